/*
 * Turns SoundQueue entries into mixed sounds once per client cycle. The play methods only reorder
 * their arguments into queueSound. update counts the delays down, loads each due sound from the
 * sound archive, gets its volume from volumeOf and hands a stream to NodeKeyComparator.nodeCache
 * before dropping the entry.
 */
package unnamed;

/**
 * Queues sound effects (SoundQueue, 50 at most) and plays the queued ones when their delay (in
 * client cycles) has passed: the effect is synthesized from the sound effects archive (group =
 * sound id), resampled to the output rate and mixed through NodeKeyComparator.nodeCache. A sound
 * queued with a position (tile x, y and range not all 0) is heard within range tiles of the
 * camera focus, at the area sound volume, fading from fadeStart tiles on; any other at the sound
 * volume.
 */
final class SoundEngine2 {

	/** Queues a sound (SoundQueue.enqueueSound): loops plays (at least one), after delay cycles. */
	static void queueSound(int owner, int soundId, int x, int y, int range, int fadeStart, int loops, int delay, boolean local, int guard) {
		SoundQueue.enqueueSound(soundId, owner, x, y, range, delay, loops, fadeStart, local);
	}

	static void play(int owner, int soundId, int x, int y, int range, int fadeStart, int loops, int delay, boolean local, int guard) {
		queueSound(owner, soundId, x, y, range, fadeStart, loops, delay, local, guard);
	}

	static void playSound(int owner, int x, int y, int range, int soundId, int fadeStart, int loops, int delay, boolean local, int guard) {
		queueSound(owner, soundId, x, y, range, fadeStart, loops, delay, local, guard);
	}

	/** One client cycle: counts the delays down and starts the sounds that are due. */
	static void update() {
		// Nothing is counted down until both the mixer and the sound archive exist.
		if (NodeKeyComparator.nodeCache == null || SceneUtils.cacheBuffer == null) {
			return;
		}
		for (int index = 0; index < SoundQueue.count * -1562287111; index++) {
			// Every entry's delay drops each cycle; only entries reaching 0 or below go on.
			if (--SoundQueue.delays[index] > 0) {
				continue;
			}
			int soundId = SoundQueue.ids[index];
			if (SoundQueue.sounds[index] == null) {
				SoundQueue.sounds[index] = SoundTrackSet.loadSoundFromArchiveC(SceneUtils.cacheBuffer, soundId, 0);
				if (SoundQueue.sounds[index] == null && SceneUtils.cacheBuffer.hasGroupId(soundId)) {
					// still on its way from the cache server: tried again next cycle
					continue;
				}
			}
			// Entries with no sound in the archive, or out of hearing range, are dropped without
			// playing.
			int volume = volumeOf(index);
			if (SoundQueue.sounds[index] != null && volume > 0) {
				SoundSample sample = SoundSample.readInto(SoundQueue.sounds[index].toSoundDefault(), ClientUtils.stateHolder);
				SampleSource stream = SampleSource.create(sample, 100, volume);
				// lengths holds the number of plays, so 3 plays repeat twice, and 0 still plays
				// once.
				stream.setLoops(Math.max(0, SoundQueue.lengths[index] - 1));
				NodeKeyComparator.nodeCache.attachOutput(stream);
			}
			SoundQueue.removeSoundAtAlt(index);
			// Stepping back checks this index again after the removal.
			index--;
		}
	}

	/** The volume of queued sound index, 0 when it is out of hearing range. */
	static int volumeOf(int index) {
		int packed = SoundQueue.volumes[index];
		if (packed == 0 || FlagSnapshot.cursorSprite == null) {
			return client.preferences.getSoundVolume(0);
		}
		// Position packed as x << 16 | y << 8 | range, a byte each; 0 means no position.
		int x = packed >> 16 & 255;
		int y = packed >> 8 & 255;
		int range = packed & 255;
		int focusX = client.focusX * -625832873 >> 7;
		int focusY = client.focusY * 2087472901 >> 7;
		// Distance is the larger axis gap, so hearing reaches a square around the focus.
		int distance = Math.max(Math.abs(x - focusX), Math.abs(y - focusY));
		if (distance > range) {
			return 0;
		}
		int volume = client.preferences.getAreaSoundVolume(1854878187);
		int fadeStart = SoundQueue.radii[index];
		if (distance > fadeStart && range > fadeStart) {
			// Linear fade past fadeStart: range 10, fadeStart 5, distance 8 and volume 100 give
			// 40. range > fadeStart keeps the divisor positive.
			volume = volume * (range - distance) / (range - fadeStart);
		}
		return volume;
	}
}
