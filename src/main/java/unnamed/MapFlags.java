package unnamed;

/**
 * Holds the flags array of the primary map state saved and restored by MapState.
 */
public class MapFlags {

	static int[] primaryFlags;
}
