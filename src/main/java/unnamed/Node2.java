/*
 * Keeps two statics of the mouse-ray pick test: the encoded half height of the box, and the y half
 * of the pitch rotation.
 */
package unnamed;

/**
 * Statics of the scene's pick test (SceneHelper, SceneBounds, GroundItemCache.isLineClear):
 * boxHalfY, the half height of the box tested against the mouse ray (stored encoded: read as
 * boxHalfY * -1200949965, written as value * -1063645701), and projectY, the y half of the ray's
 * pitch rotation (NodeOrderComparator.projectZ is the z half).
 */
public class Node2 {
	static int boxHalfY;

	Node2() {
	}

	/**
	 * The result is a fixed-point rotation with sine and cosine carrying 16 fraction bits, and the
	 * shift removes them. For example, y 100, z 0 and cosine 65536 give 100.
	 */
	static int projectY(int y, int z, int sine, int cosine, int guard) {
		return y * cosine + z * sine >> 16;
	}
}
