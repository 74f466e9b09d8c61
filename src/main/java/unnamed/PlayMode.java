/*
 * Holds five play mode constants, picks and plays one weighted sound for an actor, refreshes the
 * cursor sprite's grid mode and counts the significant bits of an int. playRandomSound reads the
 * sound list for an id, chooses an entry, checks the matching volume preference and hands the
 * entry to SoundEngine2.play, and it does nothing once 50 sounds are queued. The constructor
 * ignores its id, so the constants differ only by identity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class PlayMode {

	static final PlayMode QUAD;
	static final PlayMode DOUBLE;
	static final PlayMode TRIPLE;
	static final PlayMode NONE = new PlayMode(0);
	static final PlayMode SINGLE = new PlayMode(1);
	public static final int LIMIT = 5;
	static final String MAIN_NAME = "scape main";

	static {
		// NONE and SINGLE are built at their declarations, before this block creates DOUBLE,
		// TRIPLE and QUAD.
		DOUBLE = new PlayMode(2);
		TRIPLE = new PlayMode(3);
		QUAD = new PlayMode(4);
	}

	static void playRandomSound(Actor2 actor, ArchiveIndexes sound, int id, int localTileX, int localTileY, boolean synthesize, int guard) {
		try {
			if (SoundQueue.count * -1562287111 >= 50) {
	            if (guard != -1728566992)
	                return;
	            return;
	        }

	        ArrayList matches;
			// Nothing plays when the sound map is null, lacks the id, or maps it to an empty list.
			if (sound.soundEffects != null) {
	            if (guard != -1728566992)
	                throw new IllegalStateException();
				if (sound.soundEffects.containsKey(id)) {
					matches = (ArrayList) sound.soundEffects.get(id);
					if (matches.isEmpty()) {
	                    if (guard != -1728566992)
	                        throw new IllegalStateException();
						return;
					}

					int index = 0;
	                if (matches.size() > 1) {
	                    if (guard != -1728566992)
	                        throw new IllegalStateException();

						// weighted pick: roll 1..100 against the running total of the entry weights
						int roll = 1 + (int) (Math.random() * 100.0D);
						// Each entry covers the range [prev, total), and the loop breaks at the
						// first range that holds the roll. With weights 30 and 70 and a roll of
						// 45, the first range [0, 30) misses and the second range [30, 100) hits,
						// which leaves index at 1.
						int total = 0;

						for (Iterator iterator = matches.iterator(); iterator.hasNext(); ++index) {
	                        if (guard != -1728566992)
	                            return;
	                        WidgetEntry e = (WidgetEntry) iterator.next();
							int prev = total;
							total += 415853017 * e.hash;
							if (prev <= roll) {
	                            if (guard != -1728566992)
	                                throw new IllegalStateException();
	                            if (roll < total) {
	                                if (guard != -1728566992)
	                                    throw new IllegalStateException();
									break;
								}
							}
						}

						// When no range holds the roll, the loop runs off the end with index equal
						// to the size, and nothing plays.
						if (index >= matches.size()) {
							return;
						}
					}

					WidgetEntry entry = (WidgetEntry) matches.get(index);
					// The low five bits of the scaled offsetX choose the volume check: a nonzero
					// value needs the area sound volume and zero needs the sound volume.
					int maxDistance = 1411426351 * entry.offsetX & 0x1f;
					if (maxDistance > 0) {
	                    if (guard != -1728566992)
	                        return;
	                    if (client.preferences.getAreaSoundVolume(1854878187) == 0) {
	                        return;
	                    }
	                    if (guard != -1728566992)
	                        throw new IllegalStateException();
					}

					if (0 == maxDistance) {
	                    if (guard != -1728566992)
	                        throw new IllegalStateException();
	                    if (client.preferences.getSoundVolume(198499288) == 0) {
	                        if (guard != -1728566992)
	                            throw new IllegalStateException();
	                        return;
	                    }
	                }

	                if (entry == null) {
	                    if (guard != -1728566992)
	                        throw new IllegalStateException();
	                    return;
	                }

	                // Tests the whole scaled offsetX rather than the masked distance. A zero value
	                // plays without a position and only when synthesize is set; otherwise each
	                // local coordinate is converted as (x - 64) >> 7, so 192 gives 1.
	                if (1411426351 * entry.offsetX == 0) {
	                    if (guard != -1728566992)
	                        throw new IllegalStateException();
	                    if (!synthesize) {
	                        if (guard != -1728566992)
	                            throw new IllegalStateException();
	                        return;
	                    }

	                    SoundEngine2.play(actor.id * -139155621, 389269371 * entry.index, 0, 0, 0, 1449960993 * entry.offsetY, -1933155739 * entry.count, 0, sound.localSounds, 1960932181);
					} else {
						SoundEngine2.play(actor.id * -139155621, 389269371 * entry.index, localTileX - 64 >> 7, localTileY - 64 >> 7, 1411426351 * entry.offsetX, 1449960993 * entry.offsetY, -1933155739 * entry.count, 0, sound.localSounds, 1823176216);
					}

				} else {
	                if (guard != -1728566992)
	                    throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("ha.ap(").append(')').toString());
		}

	}

	static void refreshState(int guard) {
		try {
			// Acts only while a cursor sprite exists, setting its grid mode from a preference
			// setting.
			if (FlagSnapshot.cursorSprite != null) {
	            if (guard >= 1341102426) {
	                throw new IllegalStateException();
	            }
	            FlagSnapshot.cursorSprite.grid.setMode(client.preferences.getSetting(-819637604));
			}
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("ha.hx(").append(')').toString());
		}
	}

	/**
	 * Returns the count of significant bits: 0 gives 0, 1 gives 1, 8 gives 4, 255 gives 8, and any
	 * negative value gives 32. Each step narrows the range and adds the shifted width to bits, and
	 * the leftover rest of 0 or 1 supplies the top bit.
	 */
	public static int floorLog2(int value, byte guard) {
		try {
			int bits = 0;
			int rest = value;
			if (rest >= 0) {
				if (guard <= 50) {
					throw new IllegalStateException();
				}
				if (rest >= 65536) {
					if (guard <= 50) {
						throw new IllegalStateException();
					}
					rest >>>= 16;
					bits += 16;
				}
			} else {
				// A negative value has its top bit set, so the upper half is taken unconditionally
				// with an unsigned shift.
				rest >>>= 16;
				bits += 16;
			}

			if (rest >= 256) {
	            if (guard <= 50) {
	                throw new IllegalStateException();
	            }
	            rest >>>= 8;
				bits += 8;
			}

			if (rest >= 16) {
				rest >>>= 4;
				bits += 4;
			}

			if (rest >= 4) {
	            if (guard <= 50) {
	                throw new IllegalStateException();
	            }
	            rest >>>= 2;
				bits += 2;
			}

			if (rest >= 1) {
	            if (guard <= 50) {
	                throw new IllegalStateException();
	            }
	            rest >>>= 1;
				bits += 1;
			}

			return rest + bits;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("ha.aa(").append(')').toString());
		}
	}

	PlayMode(int id) {
	}

}
