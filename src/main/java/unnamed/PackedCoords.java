/*
 * Holds a rectangle's origin and size, each stored multiplied by a fixed constant. The
 * constructor, setCoords and assignCoords all write the four fields the same way, and getSizeX
 * returns sizeX multiplied by another constant. Two unrelated static math helpers sit alongside
 * them.
 */
package unnamed;

public class PackedCoords extends LinkedNode {

	int originX;
	int originY;
	int sizeX;
	int sizeY;

	static int sharedIndex;
	static final char FILL_CHAR = 'À';

	PackedCoords(int x, int y, int width, int height) {
		this.originX = -1110406903 * x;
		this.originY = y * 414936683;
		this.sizeX = -1380923459 * width;
		this.sizeY = 930203877 * height;
	}

	void setCoords(int x, int y, int width, int height, int unused) {
		try {
			this.originX = -1110406903 * x;
			this.originY = y * 414936683;
			this.sizeX = -1380923459 * width;
			this.sizeY = 930203877 * height;
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "cv.ap(" + ')');
		}
	}

	/**
	 * Scales the atan2 result and masks it to 0..16383. Example: atan2(1, 0) ≈ 1.5708 gives 4096,
	 * and atan2(-1, 0) gives -4096, which the mask turns into 12288.
	 */
	public static int computeAngle(int y, int x, int unused) {
		try {
			return (int) Math.round(Math.atan2(y, x) * 2607.5945876176133d) & 16383;
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "cv.aj(" + ')');
		}
	}

	/**
	 * Spreads the highest set bit of n - 1 into every lower bit, then adds 1. Example: 5 becomes
	 * 4, then 7, then 8; 8 stays 8 and 0 gives 0. Inputs above 2^30 overflow to Integer.MIN_VALUE.
	 */
	public static int roundUpPow2(int n, int unused) {
		try {
			n--;
			n |= n >>> 1;
			n |= n >>> 2;
			n |= n >>> 4;
			n |= n >>> 8;
			n |= n >>> 16;
			return n + 1;
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "cv.ac(" + ')');
		}
	}

	public int getSizeX() {
		return -969200747 * this.sizeX;
	}

	void assignCoords(int x, int y, int width, int height) {
		this.originX = -1110406903 * x;
		this.originY = y * 414936683;
		this.sizeX = -1380923459 * width;
		this.sizeY = 930203877 * height;
	}
}
