/*
 * Shifting the product right by 16 undoes the 65536 scale: cos 65536 with sin 0 returns x.
 */
package unnamed;

/**
 * Fixed-point rotation of a point about the vertical axis (sines scaled by 65536).
 */
public class Rotation {

	/** The x of (x, z) turned by the angle with the given sine and cosine. */
	static int rotateX(int x, int z, int sin, int cos, byte guard) {
		return x * cos - z * sin >> 16;
	}
}
