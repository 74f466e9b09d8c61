/*
 * Wraps any int angle into the 2048-entry table, so -1 reads entry 2047.
 */
package unnamed;

/** Sine lookup into the rasterizer's table: 2048 steps a turn, scaled by 65536. */
final class TileCoord {
	static int sine(int angle, int guard) {
		return Rasterizer2.sinTable[angle & 2047];
	}
}
