/*
 * Static slots that other classes read and write, a few instance fields behind one-line accessors,
 * and a plain write and a plain read of Preferences fields.
 */
package unnamed;

/**
 * Static holders: the interface store, and the audio output line built in the INIT_AUDIO stage.
 */
public class Archive {
	static TileGrid2 tileGrid;
	static AudioLineBase mainArchive;
	/** Camera height (read * 2037321977), kept here by the scene code. */
	static int cameraZ;
	/** Handed to type 11 and 12 components when they refresh; they only look at their own state. */
	static Object current;
	/** Read by ClippedBlitter's accessors; no archive is shown or offset in this client. */
	boolean visible;
	int offset;
	/** One-line accessors of RegionBounds.getSize, LocObject.isFlagSet and IntNode.getSequence (read size * -842595355). */
	int size;
	boolean flag;
	int sequence;

	int calculateSize() {
		return this.size * -842595355;
	}

	/** Sets the sound effects volume (0-127) of the preferences. */
	static void setLevel(Preferences settings, int level, int guard) {
		// Stores level as given, because nothing here holds it to the 0-127 range.
		settings.soundVolume = level;
	}

	/** Whether the title music is muted (IntValueCodec.setEnabled sets it). */
	static boolean isLoaded(Preferences settings, byte guard) {
		return settings.enabled;
	}
}
