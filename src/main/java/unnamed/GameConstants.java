/*
 * Holds shared integer limits and a static SortKind reference, and scales an area's origin plane
 * by a fixed multiplier; the constructor throws Error, so no instance can exist.
 */
package unnamed;

public class GameConstants {

	public static final int LIMIT_A = 105;
	public static final int LIMIT_B = 5000;
	static SortKind sharedCache;
	public static final int LIMIT_C = 1402;
	public static final int LIMIT_D = 40000;

	public static int readCount(WorldMapArea area) {
		return 719968039 * area.origin.plane;
	}

	GameConstants() throws Throwable {
		throw new Error();
	}
}
