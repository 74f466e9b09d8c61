/*
 * A Task2 step that finishes on its first check. For each new track without a player, it claims
 * the first synth whose use count is zero. It then adds the track to the active list. If no synth
 * is free for a track, it records an error and stops early, leaving later tracks unprocessed.
 */
package unnamed;

/**
 * First step of a change of tracks: gives each new track (MidiManager.visibleTracks) a synth of
 * MidiManager.pendingTracks that no track uses, and makes it active. Fails when none is free.
 */
public class PanelBase extends Task2 {

	PanelBase(Task2 nextTask) {
		super(nextTask);
		this.name = "PanelBase";
	}

	@Override
	boolean isDone(int guard) {
		for (Object entry : MidiManager.visibleTracks) {
			PendingRequest track = (PendingRequest) entry;
			if (track.player == null) {
				for (Object player : MidiManager.pendingTracks) {
					SoundContext context = (SoundContext) player;
					// A count of zero means no track holds this synth; raising the count here
					// means the next track in this loop skips it.
					if (context.remaining * 100551355 == 0) {
						track.player = context;
						context.remaining += 365521523;
						break;
					}
				}
				if (track.player == null) {
					this.setError("no free music player", (byte) 0);
					return true;
				}
			}
			// The contains check keeps a track that is already active from being added twice.
			if (!MidiManager.activeTracks.contains(track)) {
				MidiManager.activeTracks.add(track);
			}
		}
		return true;
	}
}
