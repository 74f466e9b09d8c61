/*
 * Drives the loading of new music tracks as a task that is polled until done: each call to isDone
 * advances every unstarted track as far as the arrived data allows. A track's paused flag marks
 * its data as already handed to its player, and finished marks it as started, so later calls skip
 * work that is already done. showProgress only sets the client's loading fields.
 */
package unnamed;

/**
 * Loads the new tracks (MidiManager.visibleTracks) and starts them, silent, on their synths: each
 * step reads what has arrived of the track files, the patches they play (from the patch archive)
 * and the patches' samples (synthesized ones from the sound effects archive, compressed ones from
 * the samples archive); done once every track plays. The fade-in then brings them up.
 */
public class LoadAction extends Task2 {

	final Archive2 patches;
	final RegionLoader samples;

	LoadAction(Task2 nextTask, Archive2 patches, Archive2 samples, Archive2 soundEffects) {
		super(nextTask);
		this.name = "LoadAction";
		this.patches = patches;
		// The sound effects and the samples both go into one RegionLoader, the single source that
		// loadPatches reads from.
		this.samples = new RegionLoader(soundEffects, samples);
	}

	@Override
	boolean isDone(int guard) {
		boolean done = true;
		for (Object entry : MidiManager.visibleTracks) {
			PendingRequest track = (PendingRequest) entry;
			if (track.player == null || track.finished) {
				continue;
			}
			if (!track.paused) {
				int group = track.groupId * 1904445923;
				if (!track.archive.hasGroupId(group)) {
					this.setError("no music track " + group, (byte) 0);
					// Returning true ends the task at once with the error set, leaving the other
					// tracks as they are.
					return true;
				}
				byte[] data = Archive2.getFile(track.archive, group, track.fileId * -1196301321, -138984167);
				if (data == null) {
					done = false;
					continue;
				}
				if (!track.player.setTrack(data, !track.playOnce)) {
					this.setError("bad music track " + group, (byte) 0);
					return true;
				}
				track.paused = true;
			}
			if (!track.player.loadPatches(this.patches, this.samples)) {
				done = false;
				continue;
			}
			// Starting at zero volume lets the fade-in raise each track from silence.
			track.volume = 0.0F;
			track.player.setVolume(0, 0);
			track.player.play();
			track.finished = true;
		}
		return done;
	}

	/** Shows the loading bar at percent with text (the loop draws client.loadingPercent/Text). */
	static void showProgress(int percent, String text, int guard) {
		client.loadingPercent = percent;
		client.loadingText = text;
	}
}
