package unnamed;

/**
 * Holds the flags array of the secondary map state saved and restored by MapState.
 */
public class ItemOps {

	static int[] secondaryFlags;
}
