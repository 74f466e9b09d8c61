/*
 * Forwards the picking box corners and guard unchanged to SceneBounds.setSceneBounds.
 */
package unnamed;

/**
 * Sets the box the mouse ray is tested against.
 */
public class BoundsUpdater {

	static void setSceneBounds(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, byte guard) {
		SceneBounds.setSceneBounds(minX, minY, minZ, maxX, maxY, maxZ, guard);
	}
}
