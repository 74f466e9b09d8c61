/*
 * Holds up to 50 pending sounds in static parallel arrays, where slot i of every array describes
 * the same sound and count marks the first free slot. enqueueSound appends at count, and the
 * remove methods shift later slots down by one. The play methods check the user's volume
 * preferences and the free space before passing a sound to SoundEngine2.queueSound;
 * playRandomSound first picks a weighted sound for an animation frame. The class is static-only.
 */
package unnamed;

import java.util.ArrayList;

public class SoundQueue {

	/**
	 * Parallel arrays: any write or shift must touch all eight arrays at the same index, or the
	 * slots stop describing one sound.
	 */
	static final int[] ids;

	static final SoundTrackSet[] sounds;

	static final int[] volumes;

	static final int[] sizes;

	static final int[] lengths;

	static final int[] radii;

	static final int[] delays;

	static final boolean[] flags;

	/**
	 * Scaled storage, read through a multiplier; the play methods compare the result with
	 * MAX_QUEUED.
	 */
	static int count;

	/**
	 * Length of every array; enqueueSound writes without checking, so callers must keep the count
	 * below this.
	 */
	static final int MAX_QUEUED = 50;

	static final int SMALL_STEP = 24;

	static final int LARGE_STEP = 56;

	static {
		sounds = new SoundTrackSet[MAX_QUEUED];
		delays = new int[MAX_QUEUED];
		ids = new int[MAX_QUEUED];
		volumes = new int[MAX_QUEUED];
		radii = new int[MAX_QUEUED];
		lengths = new int[MAX_QUEUED];
		sizes = new int[MAX_QUEUED];
		flags = new boolean[MAX_QUEUED];
		count = 0;
	}

	/**
	 * Lowers the count first, then copies slots i+1 into i from n up to the new count; for
	 * example, with count 5, removing slot 1 leaves count 4, with slots 1..3 holding old slots
	 * 2..4. n must be below the old count.
	 */
	static void removeSoundAt(int n) {
		count -= -1454248375;
        for (int i = n; i < count * -1562287111; ++i) {
            ids[i] = ids[i + 1];
            sounds[i] = sounds[i + 1];
            volumes[i] = volumes[i + 1];
            sizes[i] = sizes[i + 1];
            lengths[i] = lengths[i + 1];
            radii[i] = radii[i + 1];
            delays[i] = delays[i + 1];
            flags[i] = flags[i + 1];
        }
	}

	/**
	 * Plays nothing when the queue is full, the sequence has no frameSounds, frame n has no entry,
	 * or its list is empty.
	 */
	static void playRandomSound(Actor2 entity, ArchiveIndexes animSquence, int n, int x, int y, boolean flag) {
		if (count * -1562287111 >= MAX_QUEUED) {
			return;
		}
		if (animSquence.frameSounds == null) {
			return;
		}
		if (!animSquence.frameSounds.containsKey(n)) {
			return;
		}
		ArrayList<WidgetEntry> actualList = (ArrayList<WidgetEntry>) animSquence.frameSounds.get(n);
		if (actualList.isEmpty()) {
			return;
		}
		int index = 0;
		if (actualList.size() > 1) {
			// Weighted pick: roll 1..100 and walk the cumulative weights.
			int rand = 1 + (int) (Math.random() * 100.0);
			int total = 0;
			for (WidgetEntry widgetEntry : actualList) {
				int previousTotal = total;
				total += 415853017 * widgetEntry.hash;
				// With scaled weights 30 and 70, a roll of 1..29 picks the first and 30..99 the
				// second; a roll of 100, or any roll above the weight total, leaves index equal to
				// the size and nothing plays.
				if (previousTotal <= rand && rand < total) {
					break;
				}
				++index;
			}
			if (index >= actualList.size()) {
				return;
			}
		}
		WidgetEntry widgetEntry = (WidgetEntry) actualList.get(index);
		// The low five bits select the kind: non-zero needs a non-zero area-sound volume and zero
		// needs a non-zero sound volume, as the next condition checks.
		int n2 = 1411426351 * widgetEntry.offsetX & 31;
		if ((n2 <= 0 || client.preferences.getAreaSoundVolume(1854878187) != 0) && (0 != n2 || client.preferences.getSoundVolume(168578034) != 0)) {
			if (widgetEntry == null) {
				return;
			}
			// A zero value queues a non-positional sound at coordinates 0 and only when flag is
			// true; otherwise x and y are shifted, so x = 320 gives (320 - 64) >> 7 = 2.
			if (1411426351 * widgetEntry.offsetX == 0) {
				if (!flag) {
					return;
				}
				SoundEngine2.queueSound(-139155621 * entity.id, 389269371 * widgetEntry.index, 0, 0, 0, 1449960993 * widgetEntry.offsetY, -1933155739 * widgetEntry.count, 0, animSquence.broadcast, 1632522404);
			} else {
				SoundEngine2.queueSound(-139155621 * entity.id, 389269371 * widgetEntry.index, x - 64 >> 7, y - 64 >> 7, 1411426351 * widgetEntry.offsetX, 1449960993 * widgetEntry.offsetY, -1933155739 * widgetEntry.count, 0, animSquence.broadcast, 2015261601);
			}
		}
	}

	/**
	 * Always throws, so the class cannot be instantiated.
	 */
	SoundQueue() throws Throwable {
		throw new Error();
	}

	/**
	 * Queues a non-positional sound for entity -1 only when sound volume is non-zero, n2 is
	 * non-zero and the queue has room.
	 */
	static void playEffectIfEnabled(int n, int n2, int n3) {
		if (client.preferences.getSoundVolume(1561910996) != 0 && 0 != n2 && -1562287111 * count < MAX_QUEUED) {
			SoundEngine2.queueSound(-1, n, 0, 0, 0, 0, n2, n3, false, 1407791190);
		}
	}

	/**
	 * Fills slot count in every array and then advances count; volumes packs n3 << 16 plus n4 << 8
	 * plus n5, so 1, 2, 3 gives 66051, and values of n4 or n5 above 255 overlap the next field.
	 */
	static void enqueueSound(int n, int n2, int n3, int n4, int n5, int n6, int n7, int n8, boolean flag) {
		ids[count * -1562287111] = n;
		sounds[count * -1562287111] = null;
		volumes[count * -1562287111] = (n4 << 8) + (n3 << 16) + n5;
		sizes[count * -1562287111] = n2;
		lengths[count * -1562287111] = n7;
		radii[count * -1562287111] = n8;
		delays[count * -1562287111] = n6;
		flags[count * -1562287111] = flag;
		count += -1454248375;
	}

	/**
	 * True when both references are the same or n is null; false when only n2 is null; otherwise b
	 * decides.
	 */
	static boolean matchTrackOrNull(Node2 n2, Node2 n, boolean b) {
        if (n2 == n) {
            return true;
        }
        if (n == null) {
            return true;
        }
        if (null == n2) {
            return false;
        }
        return b;
	}

	/**
	 * Same shift as removeSoundAt.
	 */
	static void removeSoundAtAlt(int n) {
		count -= -1454248375;
        for (int i = n; i < count * -1562287111; ++i) {
            ids[i] = ids[i + 1];
            sounds[i] = sounds[i + 1];
            volumes[i] = volumes[i + 1];
            sizes[i] = sizes[i + 1];
            lengths[i] = lengths[i + 1];
            radii[i] = radii[i + 1];
            delays[i] = delays[i + 1];
            flags[i] = flags[i + 1];
        }
	}

	/**
	 * Same shift as removeSoundAt.
	 */
	static void removeSoundAtOther(int n) {
		count -= -1454248375;
        for (int i = n; i < count * -1562287111; ++i) {
            ids[i] = ids[i + 1];
            sounds[i] = sounds[i + 1];
            volumes[i] = volumes[i + 1];
            sizes[i] = sizes[i + 1];
            lengths[i] = lengths[i + 1];
            radii[i] = radii[i + 1];
            delays[i] = delays[i + 1];
            flags[i] = flags[i + 1];
        }
	}

	/**
	 * Same checks and call as playEffectIfEnabled.
	 */
	static void playEffectWithin(int n, int n2, int n3) {
		if (client.preferences.getSoundVolume(124140027) != 0 && 0 != n2 && -1562287111 * count < MAX_QUEUED) {
			SoundEngine2.queueSound(-1, n, 0, 0, 0, 0, n2, n3, false, 2137194976);
		}
	}

	/**
	 * Same checks and call as playEffectIfEnabled.
	 */
	static void playEffectCapped(int n, int n2, int n3) {
		if (client.preferences.getSoundVolume(545138179) != 0 && n2 != 0 && -1562287111 * count < MAX_QUEUED) {
			SoundEngine2.queueSound(-1, n, 0, 0, 0, 0, n2, n3, false, 1297471488);
		}
	}

	/**
	 * Queues a positional sound tied to FlagSnapshot.cursorSprite's id, only when area volume is
	 * non-zero, n7 is positive and the queue has room.
	 */
	static void playLocalEffect(int n, int n2, int n3, int n4, int n5, int n6, int n7, int n8) {
		if (client.preferences.getAreaSoundVolume(1854878187) != 0 && n7 > 0 && -1562287111 * count < MAX_QUEUED) {
			SoundEngine2.queueSound(-139155621 * FlagSnapshot.cursorSprite.id, n2, n3, n4, n5, n6, n7, n8, false, 1849642874);
		}
	}

	/**
	 * Same shift as removeSoundAt.
	 */
	static void removeSoundAtThird(int n) {
		count -= -1454248375;
        for (int i = n; i < count * -1562287111; ++i) {
            ids[i] = ids[i + 1];
            sounds[i] = sounds[i + 1];
            volumes[i] = volumes[i + 1];
            sizes[i] = sizes[i + 1];
            lengths[i] = lengths[i + 1];
            radii[i] = radii[i + 1];
            delays[i] = delays[i + 1];
            flags[i] = flags[i + 1];
        }
	}

	/**
	 * Same result as matchTrackOrNull.
	 */
	static boolean matchTrackOrNullAlt(Node2 n2, Node2 n, boolean b) {
        if (n2 == n) {
            return true;
        }
        if (n == null) {
            return true;
        }
        if (null == n2) {
            return false;
        }
        return b;
	}

	/**
	 * Same result as matchTrackOrNull.
	 */
	static boolean matchTrackOrNullB(Node2 n2, Node2 n, boolean b) {
        if (n2 == n) {
            return true;
        }
        if (n == null) {
            return true;
        }
        if (null == n2) {
            return false;
        }
        return b;
	}

	/**
	 * Same result as matchTrackOrNull.
	 */
	static boolean matchTrackOrNullC(Node2 n2, Node2 n, boolean b) {
        if (n2 == n) {
            return true;
        }
        if (n == null) {
            return true;
        }
        if (null == n2) {
            return false;
        }
        return b;
	}

	/**
	 * Same result as matchTrackOrNull.
	 */
	static boolean matchTrackOrNullD(Node2 n2, Node2 n, boolean b) {
        if (n2 == n) {
            return true;
        }
        if (n == null) {
            return true;
        }
        if (null == n2) {
            return false;
        }
        return b;
	}

	/**
	 * Same checks and call as playLocalEffect.
	 */
	static void playLocalEffectAlt(int n, int n2, int n3, int n4, int n5, int n6, int n7, int n8) {
		if (client.preferences.getAreaSoundVolume(1854878187) != 0 && n7 > 0 && -1562287111 * count < MAX_QUEUED) {
			SoundEngine2.queueSound(-139155621 * FlagSnapshot.cursorSprite.id, n2, n3, n4, n5, n6, n7, n8, false, 1612180364);
		}
	}
}
