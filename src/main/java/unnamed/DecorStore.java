/*
 * One static array, null until assigned, shared by every reader of the region's tiles.
 */
package unnamed;

/**
 * Holds the overlay id of each tile of the region being built: [plane][x][y], read from the map
 * file.
 */
public class DecorStore {

	static short[][][] decorIds;
}
