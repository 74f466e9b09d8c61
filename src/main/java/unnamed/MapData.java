package unnamed;

/**
 * Holds the rotations array of the primary map state saved and restored by MapState.
 */
public class MapData {

	static int[] primaryRotations;
}
