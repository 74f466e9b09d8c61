/*
 * Fills a map area from two buffers and also holds standalone helpers for loading a sprite,
 * opening a URL and decoding UTF-8 bytes. The area's base fields come from the first buffer
 * through WorldMapArea.readFromStatic. The second buffer is then read strictly in sequence: a
 * count-prefixed set of MapRegion records, a count-prefixed set of Item2 records, and finally a
 * count-prefixed list of entries. Each read step replaces the previous collection rather than
 * appending to it. Because all three parts share one cursor in the second buffer, they must be
 * consumed in that order.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class DefinitionArchive extends WorldMapArea {

	static boolean dirty;

	/**
	 * Item2 records from the second buffer's middle section; records equal under Item2's equals
	 * collapse into one.
	 */
	HashSet secondaryKeys;

	/**
	 * LocObject entries in buffer order; hidden ones are present only when the caller asked for
	 * all entries.
	 */
	List entries;

	public static final int BUFFER_SIZE = 0x20;

	/**
	 * MapRegion records from the first section of the second buffer.
	 */
	HashSet primaryKeys;

	/**
	 * The decoder writes into SpriteLoader's static state and buildSpriteFromStatics reads it
	 * back, so the two calls must stay paired and in this order. A missing file returns null,
	 * unless guard equals the checked constant, in which case it throws.
	 */
	public static PaletteSprite loadArchive(Archive2 archive, int fileId, int guard) {
		try {
			byte[] data = Archive2.getFile(archive, fileId, -1058312743);
			boolean loaded;
			if (data == null) {
				if (guard == -1807423427) {
					throw new IllegalStateException();
				}
				loaded = false;
			} else {
				SpriteLoader.decodeSpritePack(data);
				loaded = true;
			}
			if (!loaded) {
				if (guard == -1807423427) {
					throw new IllegalStateException();
				}
				return null;
			}
			return SpriteLoader.buildSpriteFromStatics();
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "ls.ah(" + ')');
		}
	}

	/**
	 * Each entry is an id, a packed position and a flag, and a flag of 1 marks it hidden. With
	 * three entries flagged 0, 1, 0, all=false keeps two of them and all=true keeps three. Callers
	 * pass 213471121, and with that value none of the guard checks throw.
	 */
	public static void readEntriesStatic(DefinitionArchive archive, Buffer4 buffer, boolean all, int guard) {
		if (archive == null) {
			archive.readEntriesChecked(buffer, all, guard);
		}
		try {
			// A fresh list is created, so a second read discards the earlier entries.
			archive.entries = new LinkedList();
			int count = buffer.readSize(-580790751);
			for (int i = 0; i < count; i++) {
				int id = buffer.readValue(428808784);
				PackedPosition pos = new PackedPosition(Buffer4.readPacked(buffer, 1687107415));
				int visibility = Buffer4.readFlag(buffer, (byte) -16);
				boolean hidden = visibility == 1;
				if (hidden && guard != 213471121) {
					throw new IllegalStateException();
				}
				if (!all) {
					if (guard != 213471121) {
						throw new IllegalStateException();
					}
					if (hidden) {
						continue;
					}
					if (guard != 213471121) {
						throw new IllegalStateException();
					}
				}
				archive.entries.add(new LocObject(null, pos, id, null));
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "ls.cv(" + ')');
		}
	}

	/**
	 * The regions, items and entries must be read in this order because they share buffer2's
	 * cursor. A record whose read throws IllegalStateException is dropped, but the loop still
	 * advances, so exactly count attempts are made.
	 */
	void readKeySets(Buffer4 buffer1, Buffer4 buffer2, int value, boolean all) {
		WorldMapArea.readFromStatic(this, buffer1, value, 1763303172);
		int count = buffer2.readSize(-802906172);
		// The count serves only as the initial capacity; a count of zero yields an empty set.
		this.primaryKeys = new HashSet(count);
		int i = 0;
		while (i < count) {
			MapRegion region = new MapRegion();
			try {
				region.readFull(buffer2, (byte) 0);
			} catch (IllegalStateException ex) {
				++i;
				continue;
			}
			this.primaryKeys.add(region);
			++i;
		}
		int secondaryCount = buffer2.readSize(-2043416858);
		this.secondaryKeys = new HashSet(secondaryCount);
		int j = 0;
		while (j < secondaryCount) {
			Item2 item = new Item2();
			try {
				item.read(buffer2, (byte) -88);
			} catch (IllegalStateException ex) {
				++j;
				continue;
			}
			this.secondaryKeys.add(item);
			++j;
		}

		// Entries are read last, after both key sets have been consumed from buffer2.
		readEntriesStatic(this, buffer2, all, 213471121);
	}

	/**
	 * Performs the same sequence as readKeySets and differs only in the constant arguments it
	 * passes to the readers.
	 */
	void readKeySetsCopy(Buffer4 buffer, Buffer4 buffer2, int value, boolean all) {
		WorldMapArea.readFromStatic(this, buffer, value, 547729197);
		int count = buffer2.readSize(947687648);
		this.primaryKeys = new HashSet(count);
		int i = 0;
		while (i < count) {
			MapRegion region = new MapRegion();
			try {
				region.readFull(buffer2, (byte) 0);
			} catch (IllegalStateException ex) {
				++i;
				continue;
			}
			this.primaryKeys.add(region);
			++i;
		}
		int secondaryCount = buffer2.readSize(-1662390646);
		this.secondaryKeys = new HashSet(secondaryCount);
		int j = 0;
		while (j < secondaryCount) {
			Item2 item = new Item2();
			try {
				item.read(buffer2, (byte) -117);
			} catch (IllegalStateException ex) {
				++j;
				continue;
			}
			this.secondaryKeys.add(item);
			++j;
		}
		readEntriesStatic(this, buffer2, all, 213471121);
	}

	/**
	 * Reads the same entry layout as readEntriesStatic but has no guard checks; an entry is kept
	 * when all is set or its flag is not 1.
	 */
	void readFilteredEntries(Buffer4 buffer, boolean all) {
		this.entries = new LinkedList();
		int count = buffer.readSize(163465347);
		int i = 0;
		while (i < count) {
			int id = buffer.readValue(-547803505);
			PackedPosition pos = new PackedPosition(Buffer4.readPacked(buffer, 1687107415));
			int visibility = Buffer4.readFlag(buffer, (byte) 11);
			boolean isHidden = visibility == 1;
			if (all || !isHidden) {
				this.entries.add(new LocObject(null, pos, id, null));
			}
			++i;
		}
	}

	/**
	 * Static form of the key-set read. When either count is nonzero, guard must be above
	 * -1540998577, otherwise the first loop pass throws and the wrapper reports it under the
	 * "ls.cn(" tag. With both counts at zero the guard is never tested.
	 */
	public static void readKeySetsStatic(DefinitionArchive archive, Buffer4 buffer1, Buffer4 buffer2, int value, boolean all, int guard) {
		if (archive == null) {
			archive.readKeySetsChecked(buffer1, buffer1, value, all, value);
			return;
		}
		try {
			WorldMapArea.readFromStatic(archive, buffer1, value, 336452102);
			int count = buffer2.readSize(1345658382);
			archive.primaryKeys = new HashSet(count);
			int i = 0;
			while (i < count) {
				if (guard <= -1540998577) {
					throw new IllegalStateException();
				}
				MapRegion region = new MapRegion();
				try {
					region.readFull(buffer2, (byte) 0);
				} catch (IllegalStateException ex) {
					++i;
					continue;
				}
				archive.primaryKeys.add(region);
				++i;
			}
			int secondaryCount = buffer2.readSize(-35803319);
			archive.secondaryKeys = new HashSet(secondaryCount);
			int j = 0;
			while (j < secondaryCount) {
				if (guard <= -1540998577) {
					throw new IllegalStateException();
				}
				Item2 item = new Item2();
				try {
					item.read(buffer2, (byte) -103);
				} catch (IllegalStateException ex) {
					++j;
					continue;
				}
				archive.secondaryKeys.add(item);
				++j;
			}
			readEntriesStatic(archive, buffer2, all, 213471121);

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "ls.cn(" + ')');
		}
	}

	/**
	 * Unless preferShell is set, it first tries Desktop browsing. If that is unavailable or fails,
	 * it picks a launcher mode: 0 on Windows without preferShell, 1 on macOS, 2 otherwise, and 3
	 * when useBrowser is false.
	 */
	static void openUrl(String url, boolean useBrowser, String mode, boolean preferShell, int back) {
		try {
			if (useBrowser) {
				if (back == -121408475) {
					throw new IllegalStateException();
				}
				if (!preferShell && Desktop.isDesktopSupported()) {
					if (back == -121408475) {
						return;
					}
					if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						if (back == -121408475) {
							throw new IllegalStateException();
						}
						try {
							// Any failure, including a malformed URI, is swallowed so that control
							// drops to the OS-specific launcher.
							Desktop.getDesktop().browse(new URI(url));
							return;
						} catch (Exception ex) {
							// fall back to the launcher below
						}
					}
				}
				// On Windows with preferShell set, this branch is skipped and control falls
				// through to mode 2.
				if (OsInfo.osNameLower.startsWith("win")) {
					if (back == -121408475) {
						throw new IllegalStateException();
					}
					if (!preferShell) {
						if (back == -121408475) {
							throw new IllegalStateException();
						}
						NodeOrderComparator.openUrl(url, 0, "openjs", (byte) -1);
						return;
					}
				}
				if (OsInfo.osNameLower.startsWith("mac")) {
					// Only the macOS mode forwards the caller's mode string; the other modes pass
					// "openjs".
					NodeOrderComparator.openUrl(url, 1, mode, (byte) -1);
					return;
				}
				NodeOrderComparator.openUrl(url, 2, "openjs", (byte) -1);
			} else {
				NodeOrderComparator.openUrl(url, 3, "openjs", (byte) -1);
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "ls.aj(" + ')');
		}
	}

	// Malformed sequences, overlong forms and four-byte sequences decode to U+FFFD.
	public static String decodeUtf8(byte[] bytes, int offset, int length, int guard) {
		try {
			// Each input byte yields at most one char, so length chars is enough; out counts the
			// chars written and trims the result. Guard must exceed 1246775550 or most byte paths
			// throw.
			char[] chars = new char[length];
			int pos = offset;
			int out = 0;
			int end = length + offset;
			while (pos < end) {
				// Masking turns the signed byte into 0 to 255.
				int b = bytes[pos++] & 255;
				int c;
				if ((b >= 128)) {
					// A byte from 0x80 to 0xBF is a continuation byte with no lead, so it becomes
					// U+FFFD on its own.
					if ((b < 192)) {
						if ((guard <= 1246775550)) {
							throw new IllegalStateException();
						}
						c = 65533;
					} else if ((b < 224)) {
						if (((pos < end))) {
							if ((guard <= 1246775550)) {
								throw new IllegalStateException();
							}
							// When the follow byte is not a continuation, only the lead is
							// consumed and that byte is decoded afresh on the next pass.
							if ((128 != (bytes[pos] & 192))) {
								c = 65533;
							} else {
								if ((guard <= 1246775550)) {
									throw new IllegalStateException();
								}
								// C3 A9 gives (3 << 6) | 41 = 233, which is U+00E9.
								c = bytes[pos++] & 63 | (b & 31) << 6;
								if ((c < 128)) {
									if ((guard <= 1246775550)) {
										throw new IllegalStateException();
									}
									c = 65533;
								}
							}
						} else {
							c = 65533;
						}
					} else if ((b < 240)) {
						if ((guard <= 1246775550)) {
							throw new IllegalStateException();
						}
						// A three-byte form needs two more bytes before end; otherwise only the
						// lead is consumed.
						if (((pos + 1 >= end) || (128 != (bytes[pos] & 192)))) {
							c = 65533;
						} else {
							if ((guard <= 1246775550)) {
								throw new IllegalStateException();
							}
							if ((128 != (bytes[pos + 1] & 192))) {
								c = 65533;
							} else {
								if ((guard <= 1246775550)) {
									throw new IllegalStateException();
								}
								// E2 82 AC gives (2 << 12) | (2 << 6) | 44 = 8364, which is
								// U+20AC.
								c = (bytes[pos++] & 63) << 6 | bytes[pos++] & 63 | (b & 15) << 12;
								if ((c < 2048)) {
									if ((guard <= 1246775550)) {
										throw new IllegalStateException();
									}
									c = 65533;
								}
							}
						}
					} else if ((b < 248)) {
						if ((pos + 2 >= end)) {
							c = 65533;
						} else {
							if ((guard <= 1246775550)) {
								throw new IllegalStateException();
							}
							if (((bytes[pos] & 192) != 128)) {
								c = 65533;
							} else {
								if ((guard <= 1246775550)) {
									throw new IllegalStateException();
								}
								if (((128 != (bytes[pos + 1] & 192)))) {
									c = 65533;
								} else {
									if ((guard <= 1246775550)) {
										throw new IllegalStateException();
									}
									if (((bytes[2 + pos] & 192) != 128)) {
										c = 65533;
									} else {
										// The three continuation bytes are consumed even though
										// the result is replaced, so a complete sequence yields
										// one U+FFFD instead of four.
										c = (b & 7) << 18 | (bytes[pos++] & 63) << 12 | (bytes[pos++] & 63) << 6 | bytes[pos++] & 63;
										if (c >= 65536) {
											if ((guard <= 1246775550)) {
												throw new IllegalStateException();
											}
											if (c <= 1114111) {
												c = 65533;
											} else {
												if ((guard <= 1246775550)) {
													throw new IllegalStateException();
												}
												c = 65533;
											}
										} else {
											c = 65533;
										}
									}
								}
							}
						}
					} else {
						// Bytes from 0xF8 to 0xFF never start a valid sequence.
						c = 65533;
					}
				} else {
					if ((guard <= 1246775550)) {
						throw new IllegalStateException();
					}
					// A zero byte is also mapped to U+FFFD rather than kept as NUL.
					if ((b == 0)) {
						c = 65533;
					} else {
						c = b;
					}
				}
				chars[out++] = (char) c;
			}
			return new String(chars, 0, out);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "ls.an(" + ')');
		}
	}

	DefinitionArchive() {
	}

	public static void touchFriendsChat(client client) {
		if (client == null) {
			client.getFriendsChatManager();
		}
	}

	/**
	 * Instance form of readEntriesStatic that reads the count and ids through readLength and
	 * readNumber; i must be 213471121 for hidden or filtered entries not to throw.
	 */
	void readEntriesChecked(Buffer4 buffer, boolean all, int i) {
		try {
			this.entries = new LinkedList();
			int count = buffer.readLength(-580790751);
			for (int n = 0; n < count; n++) {
				int id = buffer.readNumber(428808784);
				PackedPosition pos = new PackedPosition(Buffer4.readPacked(buffer, 1687107415));
				int visibility = Buffer4.readFlag(buffer, (byte) -16);
				boolean hidden = visibility == 1;
				if (hidden && i != 213471121) {
					throw new IllegalStateException();
				}
				if (!all) {
					if (i != 213471121) {
						throw new IllegalStateException();
					}
					if (hidden) {
						continue;
					}
					if (i != 213471121) {
						throw new IllegalStateException();
					}
				}
				this.entries.add(new LocObject(null, pos, id, null));
			}
			return;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "ls.cv(" + ')');
		}
	}

	/**
	 * Instance form of readKeySetsStatic; it reads the two counts with readNumber and readAmount
	 * and then reads entries through the static reader.
	 */
	void readKeySetsChecked(Buffer4 buffer1, Buffer4 buffer2, int value, boolean all, int guard) {
		try {
			WorldMapArea.readFromStatic(this, buffer1, value, 336452102);
			int count = buffer2.readNumber(1345658382);
			this.primaryKeys = new HashSet(count);
			int i = 0;
			while (i < count) {
				if ((guard <= -1540998577)) {
					throw new IllegalStateException();
				}
				MapRegion region = new MapRegion();
				try {
					region.readFull(buffer2, (byte) 0);
				} catch (IllegalStateException ex) {
					++i;
					continue;
				}
				this.primaryKeys.add(region);
				++i;
			}
			int secondaryCount = buffer2.readAmount(-35803319);
			this.secondaryKeys = new HashSet(secondaryCount);
			int j = 0;
			while (j < secondaryCount) {
				if ((guard <= -1540998577)) {
					throw new IllegalStateException();
				}
				Item2 item = new Item2();
				try {
					item.read(buffer2, (byte) -103);
				} catch (IllegalStateException ex) {
					++j;
					continue;
				}
				this.secondaryKeys.add(item);
				++j;
			}
			readEntriesStatic(this, buffer2, all, 213471121);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "ls.cn(" + ')');
		}
	}

}
