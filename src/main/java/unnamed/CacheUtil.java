/*
 * Writes and flushes cache data held in a sector file, and supplies small helpers: URL validation,
 * a one-element default array, a plane-based index and a handler for a few client script opcodes.
 * writeSectors stores a payload as a chain of 520-byte sectors in the data file and records its
 * length and first sector in a 6-byte index entry. It either rewrites an existing chain in place,
 * checking each sector header, or appends a new chain at the end of the file. Runtime failures in
 * the wrapped helpers are rethrown through ExceptionWrapper with a short tag.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class CacheUtil {

	static final int MAX_SECTOR_COUNT = 1020;

	static final int MAX_BLOCK_SIZE = 70;

	public static final int FORMAT_VERSION = 2;

	static final int HEADER_SIZE = 11;
	
	/**
	 * Flushes the master index store and then the data store; a RuntimeException from either is
	 * wrapped, so the second flush is skipped if the first throws.
	 */
	public static void flushStores(byte guard) {
		try {
			CurveInterpolator.masterIndexFile.flush((byte) 0);
			CurveInterpolator.dataFile.flush((byte) 0);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "ku.an(" + ')');
		}
	}

	CacheUtil() {
		/* empty */
	}

	/**
	 * Builds a new single-element array holding ClientUtils.defaultInstance on every call.
	 */
	public static ClientUtils[] getDefaultTypes(int guard) {
		try {
			return (new ClientUtils[] { ClientUtils.defaultInstance });
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "ku.ap(" + ')');
		}
	}

	/**
	 * Returns false for null and otherwise reports whether java.net.URL can parse the string; only
	 * the syntax is checked, and no connection is opened.
	 */
	static boolean isValidUrl(String spec, int guard) {
		try {
			if (null == spec) {
				if (guard <= -829510339) {
					throw new IllegalStateException();
				}
				return false;
			} else {
				try {
					new URL(spec);
					return true;
				} catch (MalformedURLException malformedurlexception) {
					return false;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "ku.ap(" + ')');
		}
	}

	/**
	 * Returns false instead of throwing on any IOException, an index entry past the end of the
	 * index file, or a sector header that does not match. Keys above 65535 use a 10-byte header
	 * (4-byte key) and 510-byte payloads; smaller keys use 8 bytes (2-byte key) and 512. For
	 * example, 1200 bytes under a small key fill three sectors with 512, 512 and 176 bytes.
	 * Holding the lock on file.data keeps the header and payload writes of one call from
	 * interleaving with other writers of the same file.
	 */
	public static boolean writeSectors(SectorFile file, int key, byte[] src, int length, boolean existing) {
		synchronized (file.data) {
			try {
				int sectorCount;
				if (existing) {
					// An index entry spans bytes key*6 to key*6+5, so an index too short to hold
					// it means the key was never stored.
					if (Disk.remaining(file.index, (byte) 1) < key * 6 + 6) {
						return false;
					}
					file.index.seek(key * 6);
					file.index.read(SectorFile.buffer, 0, 6, (short) 3181);
					sectorCount = (SectorFile.buffer[5] & 0xff) + ((SectorFile.buffer[4] & 0xff) << 8)
							+ ((SectorFile.buffer[3] & 0xff) << 16);
					// A first sector of zero or beyond the sectors present in the data file makes
					// the entry unusable, and the call gives up.
					if (sectorCount <= 0
							|| sectorCount > file.data.length(-1518146265) / 520L) {
						return false;
					}
				} else {
					// Rounding up means a partly written last sector is never shared; a new chain
					// starts after it. Sector 0 is never used, so an empty file starts at sector
					// 1.
					sectorCount = (int) ((file.data.length(-1151107035) + 519L) / 520L);
					if (sectorCount == 0) {
						sectorCount = 1;
					}
				}
				int offset = 0;
				int part = 0;
				
				// Walk (or extend) the sector chain, writing one block per sector
				for (int sector = sectorCount; offset < length; part++) {
					int nextSector = 0;
					if (existing) {
						// Rewriting is allowed only when the existing header matches this key,
						// this part number and the file-id byte; otherwise the chain belongs to
						// something else and the call stops.
						file.data.seek(520L * sector);
						int hKey;
						int hPart;
						int hId;
						if (key > 65535) {
							file.data.read(SectorFile.buffer, 0, 10, -1952631544);
							hKey = (SectorFile.buffer[3] & 0xff)
									+ ((SectorFile.buffer[0] & 0xff) << 24)
									+ ((SectorFile.buffer[1] & 0xff) << 16)
									+ ((SectorFile.buffer[2] & 0xff) << 8);
							hPart = (SectorFile.buffer[5] & 0xff)
									+ ((SectorFile.buffer[4] & 0xff) << 8);
							nextSector = (SectorFile.buffer[8] & 0xff)
									+ ((SectorFile.buffer[7] & 0xff) << 8)
									+ ((SectorFile.buffer[6] & 0xff) << 16);
							hId = SectorFile.buffer[9] & 0xff;
						} else {
							file.data.read(SectorFile.buffer, 0, 8, -1646797957);
							hKey = ((SectorFile.buffer[0] & 0xff) << 8) + (SectorFile.buffer[1] & 0xff);
							hPart = (SectorFile.buffer[3] & 0xff) + ((SectorFile.buffer[2] & 0xff) << 8);
							nextSector = ((SectorFile.buffer[5] & 0xff) << 8)
									+ ((SectorFile.buffer[4] & 0xff) << 16)
									+ (SectorFile.buffer[6] & 0xff);
							hId = SectorFile.buffer[7] & 0xff;
						}
						if (hKey != key || part != hPart || (file.id * 713124561 & 0xff) != hId) {
							return false;
						}
						if (nextSector < 0
								|| nextSector > file.data.length(-1440131140) / 520L) {
							return false;
						}
					}
					// The old chain has ended (or this is a new chain), so later sectors are taken
					// from the end of the file and existing switches off for the rest of the loop.
					if (nextSector == 0) {
						existing = false;
						nextSector = (int) ((file.data.length(-2026010108) + 519L) / 520L);
						if (nextSector == 0) {
							nextSector++;
						}
						// While the current sector is itself the last one, the file length does
						// not yet include it, so the computed end sector equals it; stepping past
						// prevents a sector from pointing to itself.
						if (nextSector == sector) {
							nextSector++;
						}
					}
					if (key > 65535) {
						// A next-sector value of 0 marks the final sector of the chain.
						if (length - offset <= 510) {
							nextSector = 0;
						}
						SectorFile.buffer[0] = (byte) (key >> 24);
						SectorFile.buffer[1] = (byte)(key >> 16);
						SectorFile.buffer[2] = (byte)(key >> 8);
						SectorFile.buffer[3] = (byte)key;
						SectorFile.buffer[4] = (byte)(part >> 8);
						SectorFile.buffer[5] = (byte)part;
						SectorFile.buffer[6] = (byte)(nextSector >> 16);
						SectorFile.buffer[7] = (byte)(nextSector >> 8);
						SectorFile.buffer[8] = (byte)nextSector;
						SectorFile.buffer[9] = (byte)(file.id * 713124561);
						file.data.seek(sector * 520L);
						file.data.write(SectorFile.buffer, 0, 10, -35342544);
						int chunk = length - offset;
						if (chunk > 510) {
							chunk = 510;
						}
						file.data.write(src, offset, chunk, 2117319965);
						offset += chunk;
					} else {
						if (length - offset <= 512) {
							nextSector = 0;
						}
						SectorFile.buffer[0] = (byte) (key >> 8);
						SectorFile.buffer[1] = (byte)key;
						SectorFile.buffer[2] = (byte)(part >> 8);
						SectorFile.buffer[3] = (byte)part;
						SectorFile.buffer[4] = (byte)(nextSector >> 16);
						SectorFile.buffer[5] = (byte)(nextSector >> 8);
						SectorFile.buffer[6] = (byte)nextSector;
						SectorFile.buffer[7] = (byte)(file.id * 713124561);
						file.data.seek(520L * sector);
						file.data.write(SectorFile.buffer, 0, 8, 1023602564);
						int chunk = length - offset;
						if (chunk > 512) {
							chunk = 512;
						}
						file.data.write(src, offset, chunk, 1468646928);
						offset += chunk;
					}
					sector = nextSector;
				}

				// Index entry: 3-byte length followed by 3-byte first sector
				SectorFile.buffer[0] = (byte) (length >> 16);
				SectorFile.buffer[1] = (byte)(length >> 8);
				SectorFile.buffer[2] = (byte)length;
				SectorFile.buffer[3] = (byte)(sectorCount >> 16);
				SectorFile.buffer[4] = (byte)(sectorCount >> 8);
				SectorFile.buffer[5] = (byte)sectorCount;
				file.index.seek(6 * key);
				file.index.write(SectorFile.buffer, 0, 6, (byte) 91);
				return true;
			} catch (IOException ioexception) {
				return false;
			}
		}
	}

	/**
	 * Scales the area's plane field by a fixed multiplier; nothing else is read.
	 */
	public static int getIndex(WorldMapArea area) {
		return area.plane * -1311042089;
	}

	/**
	 * Returns 1 when the opcode is one of 5504, 5505, 5506, 5530 or 5531 and 2 otherwise, so the
	 * caller can try another handler. Arguments and results pass through ScriptStack.intStack,
	 * whose size field is adjusted before each access.
	 */
	static int runClientOp(int opcode, CacheEntry entry, boolean flag, int guard) {
		try {
			if (opcode == 5504) {
				if (guard >= 972521302) {
					throw new IllegalStateException();
				}
				ScriptStack.intStackSize -= -2142649350;
				int first = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				int second = ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize];
				// While the client is locked the two read values are discarded, but the opcode
				// still counts as handled.
				if (!client.isLocked) {
					if (guard >= 972521302) {
						throw new IllegalStateException();
					}
					client.pendingTarget = first * 1754674055;
					// applyPending runs after pendingTarget is set and before pendingIndex, so it
					// sees the new target together with the old index.
					client.applyPending(-1);
					client.pendingIndex = -1047469633 * second;
				}
				return 1;
			}
			if (opcode == 5505) {
				if (guard >= 972521302) {
					throw new IllegalStateException();
				}
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 583344695
						* client.pendingTarget;
				return 1;
			} else if (5506 == opcode) {
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147
						- 1] = -822079937 * client.pendingIndex;
				return 1;
			} else if (opcode == 5530) {
				if (guard >= 972521302) {
					throw new IllegalStateException();
				}
				int value = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				// Negative values are clamped to zero before being stored, so 5531 never reads
				// back a negative value.
				if (value < 0) {
					if (guard >= 972521302) {
						throw new IllegalStateException();
					}
					value = 0;
				}
				client.queuedValue = value * -1334822797;
				return 1;
			} else {
				if (5531 == opcode) {
					if (guard >= 972521302) {
						throw new IllegalStateException();
					}
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675)
							* -1023999147 - 1] = 1554066619 * client.queuedValue;
					return 1;
				} else {
					return 2;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "ku.bb(" + ')');
		}
	}
}
