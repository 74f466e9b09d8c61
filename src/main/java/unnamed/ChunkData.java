package unnamed;

/**
 * Holds the animation frames archive, and the ids the last name search found.
 */
public class ChunkData {
	static Cache2 animArchive;
	static short[] searchResults;
	static ChunkData defaultInstance;
}
