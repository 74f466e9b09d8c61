/*
 * A shared table with no code of its own; other code fills and reads it.
 */
package unnamed;

/**
 * Holds the overlay rotation (0..3) of each tile of the region being built: [plane][x][y].
 */
public class RotationStore {

	static byte[][][] locRotations;
}
