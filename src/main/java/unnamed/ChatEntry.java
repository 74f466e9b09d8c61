/*
 * Holds an entry made of a sender name and a long id. Three read methods fill it from a Buffer4
 * using one layout, and three apply methods pass the same id, sender and 0 to ClanData.writeEntry.
 * The static helpers stand apart: drawChatMessage adds menu queries labelled with a listener's
 * name and level, hslToRgb packs a colour as RGB, canInteract tests a text range, and packPair
 * joins two ints.
 */
package unnamed;

public class ChatEntry extends Effect {
	String sender;
	public static final int CHAT_TYPE = 82;
	final ActionList owner;
	static final int MAX_LINES = 7;
	public static final int FLAG_BYTE = 8;
	static int messageCount;
	/**
	 * Stays at the constructor's default unless a read finds a flag byte other than 255.
	 */
	long hashId;
	
	@Override
	void readFieldsChecked(final Buffer4 cache2, final int n) {
		try {
			// A flag byte of 255 means no id is present, so only the name is read. Otherwise the
			// position is moved back before the long is read. readFields and readFieldsAlt follow
			// the same layout.
			if (Buffer4.peekFlagByte(cache2, (byte)1) != 255) {
				if (n >= 774071844) {
					throw new IllegalStateException();
				}
				cache2.position -= 1396955417;
				this.hashId = cache2.readLong(1780081304) * -703408428279702213L;
			}
			this.sender = cache2.readName((byte)(-42));
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fe.ap(" + ')');
		}
	}
	
	@Override
	void readFields(final Buffer4 cache2) {
		if (Buffer4.peekFlagByte(cache2, (byte)102) != 255) {
			cache2.position -= 1396955417;
			this.hashId = cache2.readLong(1858349021) * -703408428279702213L;
		}
		this.sender = cache2.readName((byte)64);
	}
	
	@Override
	void readFieldsAlt(final Buffer4 cache2) {
		if (Buffer4.peekFlagByte(cache2, (byte)26) != 255) {
			cache2.position -= 1396955417;
			this.hashId = cache2.readLong(1407561406) * -703408428279702213L;
		}
		this.sender = cache2.readName((byte)(-26));
	}
	
	ChatEntry(final ActionList owner) {
		super();
		this.hashId = 703408428279702213L;
		this.owner = owner;
		// Sender stays null until a read method runs, so execute and the apply methods pass null
		// if called first.
		this.sender = null;
	}
	
	@Override
	void execute(final ClanData out, final int n) {
		try {
			out.writeEntry(this.hashId * 3986657128780362739L, this.sender, 0, 1118505887);
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fe.aj(" + ')');
		}
	}
	
	@Override
	void applyTo(final ClanData out) {
		out.writeEntry(this.hashId * 3986657128780362739L, this.sender, 0, 1269937038);
	}
	
	static final void drawChatMessage(final Listener listener, int i, int n, final int n2, final int n3, final byte b) {
		// Adds nothing for a listener rejected by Grid.isVisibleFor, for one whose sourceId
		// matches client.skippedNpcIndex, or once the chat log holds 400 or more entries.
		if (!Grid.isVisibleFor(listener, false)) {
			return;
		}
		final int n4 = n3;
		final int width = n2;
		final int n5 = n;
		final int n6 = i;
		final Listener listener2 = listener;
		int n7 = -1;
		try {
			if (client.skippedNpcIndex * 1658742543 == listener2.sourceId * -133638623) {
				if (n7 != -1) {
					throw new IllegalStateException();
				}
			}
			else {
				if (client.chatLog.entryCount * -1865588633 < 400) {
					String s;
					// A clanRank of 0 builds the label from the level, coloured by its gap to the
					// shared cache's level. Any other rank shows the rank with the combat prefix
					// and no gap colour.
					if (0 == -747621259 * listener2.clanRank) {
						s = listener2.parts[0] + listener2.separator + listener2.parts[1] + NullSafeComparator.colourForDelta(-569942195 * listener2.level, ActionList.sharedCache.level * -569942195, -346950824) + " " + ClientInfo.colorOpen + TextStrings.PREFIX_LEVEL + -569942195 * listener2.level + ClientInfo.colorClose + listener2.parts[2];
					}
					else {
						s = listener2.parts[0] + listener2.separator + listener2.parts[1] + " " + ClientInfo.colorOpen + TextStrings.PREFIX_COMBAT + -747621259 * listener2.clanRank + ClientInfo.colorClose + listener2.parts[2];
					}
					// Selection mode 1 adds one query with code 14. A selected target adds code
					// 15, but only while bit 0x8 of the scaled Matrix.counter is set. Otherwise
					// one query is added per non-empty chat slot, walking from slot 7 down to 0.
					if (client.selectionState * 1538387369 == 1) {
						if (n7 != -1) {
							return;
						}
						SortComparator.sendQuery(TextStrings.TITLE_CHAT, client.selectionName + " " + ClientInfo.colorName + " " + MapIconBase.colorTag(16777215, 128598371) + s, 14, n6, n5, width, -1, false, n4, 1894960746);
					}
					else if (client.targetSelected) {
						if ((Matrix.counter * -805103121 & 0x8) == 0x8) {
							if (n7 != -1) {
								throw new IllegalStateException();
							}
							SortComparator.sendQuery(client.targetActionText, client.targetName + " " + ClientInfo.colorName + " " + MapIconBase.colorTag(16777215, 128598371) + s, 15, n6, n5, width, -1, false, n4, 2099500297);
						}
					}
					else {
						for (int j = 7; j >= 0; --j) {
							if (null != client.chatNames[j]) {
								if (n7 != -1) {
									return;
								}
								int n8 = 0;
								// For the TARGET_NAME slot, mode THREE drops it, ONE adds 2000,
								// and ZERO adds 2000 only for a listener above the shared cache's
								// level. Non-zero flags on both sides then override this: matching
								// flags give 2000 and differing flags give 0. Only when either
								// flag is zero does mode FOUR add 2000 for a listener whose
								// hasFlag is true.
								if (client.chatNames[j].equalsIgnoreCase(TextStrings.TARGET_NAME)) {
									if (Mode2.THREE == client.chatFilterMode) {
										if (n7 != -1) {
											throw new IllegalStateException();
										}
										continue;
									}
									if (Mode2.ONE != client.chatFilterMode) {
										if (client.chatFilterMode == Mode2.ZERO) {
											if (n7 != -1) {
												throw new IllegalStateException();
											}
											if (-569942195 * listener2.level > -569942195 * ActionList.sharedCache.level) {
												if (n7 != -1) {
													throw new IllegalStateException();
												}
												n8 = 2000;
											}
										}
									}
									else {
										n8 = 2000;
									}
									if (0 != ActionList.sharedCache.flags * 2133757471 && 0 != 2133757471 * listener2.flags) {
										if (n7 != -1) {
											return;
										}
										if (ActionList.sharedCache.flags * 2133757471 == 2133757471 * listener2.flags) {
											if (n7 != -1) {
												throw new IllegalStateException();
											}
											n8 = 2000;
										}
										else {
											n8 = 0;
										}
									}
									else if (client.chatFilterMode == Mode2.FOUR) {
										if (n7 != -1) {
											return;
										}
										if (listener2.hasFlag((byte)7)) {
											if (n7 != -1) {
												throw new IllegalStateException();
											}
											n8 = 2000;
										}
									}
								}
								else if (client.chatMuted[j]) {
									if (n7 != -1) {
										throw new IllegalStateException();
									}
									n8 = 2000;
								}
								// Example: chatPriorities[j] of 5 gives 2005 on a muted slot and 5
								// on an unmuted one.
								final int n9 = n8 + client.chatPriorities[j];
								SortComparator.sendQuery(client.chatNames[j], MapIconBase.colorTag(16777215, 128598371) + s, n9, n6, n5, width, -1, false, n4, 1432181521);
							}
						}
					}
					// Only the first log entry with action 23 gets the new label, tagged with
					// colour 16777215 (0xFFFFFF); later matches keep their old text.
					for (int j = 0; j < client.chatLog.entryCount * -1865588633; ++j) {
						if (n7 != -1) {
							throw new IllegalStateException();
						}
						if (client.chatLog.actions[j] == 23) {
							client.chatLog.targets[j] = MapIconBase.colorTag(16777215, 128598371) + s;
							return;
						}
					}
					return;
				}
				if (n7 != -1) {
					throw new IllegalStateException();
				}
			}
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fe.mp(" + ')');
		}
	}
	
	/**
	 * Takes hue, saturation and lightness as fractions and packs the result as red<<16, green<<8,
	 * blue, each scaled by 256. Zero saturation gives grey, so lightness 0.5 gives 0x808080.
	 * Example: hue 0, saturation 0.5, lightness 0.5 gives n4 0.75 and n5 0.25. That yields red 192
	 * and green and blue 64, returning 0xC04040.
	 */
	public static final int hslToRgb(final double n, final double n2, final double n3) {
		try {
			double r = n3;
			double g = n3;
			double b = n3;
			if (n2 != 0.0) {
				double n4;
				if (n3 < 0.5) {
					n4 = n3 * (1.0 + n2);
				}
				else {
					n4 = n3 + n2 - n2 * n3;
				}
				final double n5 = 2.0 * n3 - n4;
				// Red samples the hue plus a third and blue the hue minus a third, each wrapped
				// back into 0..1. A hue of 0 therefore reads red at 1/3 and blue at 2/3.
				double n6 = n + 1.0 / 3.0;
				if (n6 > 1.0) {
					--n6;
				}
				final double n7 = n;
				double n8 = n - 1.0 / 3.0;
				if (n8 < 0.0) {
					++n8;
				}
				if (n6 * 6.0 < 1.0) {
					r = n5 + (n4 - n5) * 6.0 * n6;
				}
				else if (2.0 * n6 < 1.0) {
					r = n4;
				}
				else if (3.0 * n6 < 2.0) {
					r = n5 + (n4 - n5) * (2.0 / 3.0 - n6) * 6.0;
				}
				else {
					r = n5;
				}
				if (n7 * 6.0 < 1.0) {
					g = n5 + (n4 - n5) * 6.0 * n7;
				}
				else if (2.0 * n7 < 1.0) {
					g = n4;
				}
				else if (3.0 * n7 < 2.0) {
					g = n5 + (n4 - n5) * (2.0 / 3.0 - n7) * 6.0;
				}
				else {
					g = n5;
				}
				if (n8 * 6.0 < 1.0) {
					b = n5 + (n4 - n5) * 6.0 * n8;
				}
				else if (2.0 * n8 < 1.0) {
					b = n4;
				}
				else if (3.0 * n8 < 2.0) {
					b = n5 + (n4 - n5) * (2.0 / 3.0 - n8) * 6.0;
				}
				else {
					b = n5;
				}
			}
			return (int)(256.0 * b) + (((int)(256.0 * r) << 16) + ((int)(256.0 * g) << 8));
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fe.ap(" + ')');
		}
	}
	
	@Override
	void applyAlt(final ClanData out) {
		out.writeEntry(this.hashId * 3986657128780362739L, this.sender, 0, -460392841);
	}
	
	/**
	 * True for a source of kind 2, or of kind 1 unless it soft-wraps and n equals the range's end
	 * value minus one.
	 */
	public static boolean canInteract(final TextRange r, final int n) {
		return HashedEntry.kindOf(r.source, -1074436534) == 2 || (HashedEntry.kindOf(r.source, -1074436534) == 1 && (!r.source.softWrap || 277099519 * r.end - 1 != n));
	}
	
	/**
	 * Example: n 3 and n2 5 give 3*256+5 = 773. An n2 of 256 or more adds into n's bits, and n3
	 * takes no part.
	 */
	public static int packPair(final int n, final int n2, final int n3) {
		try {
			return (n << 8) + n2;
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fe.ap(" + ')');
		}
	}
}
