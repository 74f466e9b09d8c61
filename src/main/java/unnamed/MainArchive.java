package unnamed;

/**
 * Holds the animation frames archive (set with the sequence definitions).
 */
public class MainArchive {
	static Archive2 archive;
}
