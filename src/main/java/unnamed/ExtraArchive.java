package unnamed;

/**
 * Holds the skeletons archive that animation frames name (set with the sequence definitions).
 */
public class ExtraArchive {
	static Archive2 archive;
}
