/*
 * One static reference to a Cache2, shared by the code that opens it and the code that reads it.
 */
package unnamed;

/**
 * Holds the archive opened last in the game-archives stage (id 24), which the interface store
 * also reads.
 */
public class OverlayArchive {
	static Cache2 overlayPool;
}
