/*
 * A static array shared by the region-building code, null until it is set.
 */
package unnamed;

/**
 * Holds the underlay id of each tile of the region being built: [plane][x][y], read from the map
 * file.
 */
public class FloorStore {

	static short[][][] locIds;
}
