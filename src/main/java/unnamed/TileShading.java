/*
 * One static array that terrain building shares; nothing in this class allocates or clears it.
 */
package unnamed;

/**
 * Holds the per-tile blend map used while a region's terrain is built: [plane][x][y], 127 where a
 * flattened area keeps its heights.
 */
public class TileShading {

	static byte[][][] blendMap;
}
