/*
 * Clamps a volume and applies it to every active music track.
 */
package unnamed;

/**
 * Applies the music volume option.
 */
public class SlidingPoint {

	/**
	 * Sets the music volume (0..255) of every playing track: both its target volume and the volume
	 * it plays at now.
	 */
	static void setBrightness(int volume, byte guard) {
		// Out-of-range input is clamped: -5 gives 0 and 300 gives 255.
		volume = Math.min(Math.max(volume, 0), 255);
		for (Object track : MidiManager.activeTracks) {
			PendingRequest request = (PendingRequest) track;
			// Null entries in the track list are skipped.
			if (request == null) {
				continue;
			}
			request.maxVolume = volume * -1471545367;
			request.volume = (float) volume;
			if (request.player != null) {
				request.player.setVolume(volume, -282786008);
			}
		}
	}
}
