/*
 * A track can be made from group and file names or from their ids; both constructors store the ids
 * and volume encoded. player stays null until a PanelBase assigns a free synth. The flags fading,
 * marked, paused and finished are set and read by the music tasks as the track moves from loading
 * to playing.
 */
package unnamed;

/**
 * A music track to play: its file in a music archive, the volume to bring it to, the synth
 * (player) that plays it once a PanelBase gives it one, and its current volume, which the fade
 * tasks move. Stored * multiplier as its readers decode them: groupId * 1904445923, fileId *
 * -1196301321, maxVolume * 1553516633.
 */
public class PendingRequest {

	Archive2 archive;
	int groupId;
	int fileId;
	int maxVolume;
	/** Volume sent to the player, 0 up to maxVolume. */
	float volume;
	/** A fade task moves the volume; a change of the music volume leaves it alone meanwhile. */
	boolean fading;
	/** Set on an active track by one change of tracks; a second change drops it. */
	boolean marked;
	/** The track's file is read and handed to its player, which waits for its patches. */
	boolean paused;
	/** Its loading is finished: the track plays. */
	boolean finished;
	/** Played once; otherwise it starts over at its end. */
	final boolean playOnce;
	SoundContext player;

	/** The track named file in the group named group of archive (as the title music). */
	PendingRequest(Archive2 archive, String group, String file, int volume, boolean playOnce) {
		// The group id is looked up by name twice, giving the same id; the file is then looked up
		// by name within that group.
		this(archive, archive.getGroupId(group, (byte) 0), archive.getFileId(archive.getGroupId(group, (byte) 0), file, 0), volume, playOnce);
	}

	/** The track at group and file of archive, to be played at volume (0-255). */
	PendingRequest(Archive2 archive, int group, int file, int volume, boolean playOnce) {
		this.archive = archive;
		// Stored encoded; readers must decode with the multipliers listed above, or they will get
		// unrelated numbers.
		this.groupId = group * -1310981173;
		this.fileId = file * -429011513;
		this.maxVolume = volume * -1471545367;
		this.playOnce = playOnce;
	}
}
