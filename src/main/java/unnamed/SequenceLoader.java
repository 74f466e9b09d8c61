/*
 * Decodes sequence definitions from group 12 of the config archive on demand and keeps them in a
 * Cache built with 64, keyed by id. initialize must set the archive before the first lookup.
 * clearStatics empties this cache together with the frame and loader caches held by
 * ArchiveIndexes.
 */
package unnamed;

/**
 * Loads the animation sequence definitions (config group 12) by id from the config archive; their
 * frames and skeletons are ChunkData.animArchive and RegionLoader.sharedPool. archiveId is the
 * number of player variables (config group 16), stored encoded (read * 1189518373).
 */
public class SequenceLoader {

	static Archive2 archive;
	static Cache cache = new Cache(64);
	static int archiveId;

	/** Sets the archive the definitions come from (the others are set where they are opened). */
	static void initialize(Archive2 configs, Archive2 frames, Archive2 keyframes, Archive2 skeletons, int guard) {
		archive = configs;
	}

	/** The sequence with this id, decoded on first use; an id without data gives defaults. */
	static ArchiveIndexes getSequence(int id, int guard) {
		// A hit returns the same shared object to every caller, so a change made through one
		// reference shows through all of them.
		ArchiveIndexes sequence = (ArchiveIndexes) Cache.lookup(cache, id);
		if (sequence != null) {
			return sequence;
		}
		byte[] data = Archive2.getFile(archive, 12, id, 0);
		sequence = new ArchiveIndexes();
		if (data != null) {
			sequence.decode(new Buffer4(data));
		}
		// Stored even when the data was null, so an id without data is looked up in the archive
		// only once and keeps returning the same default object.
		cache.put(sequence, id);
		return sequence;
	}

	static ArchiveIndexes load(int id, int guard) {
		return getSequence(id, guard);
	}

	/** Drops the decoded sequences and their frames. */
	static void clearStatics(int guard) {
		cache.clear();
		ArchiveIndexes.frameCache.clear();
		ArchiveIndexes.loaders.clear();
	}
}
