/*
 * Fills a flag table once at class load and computes the axis-aligned rectangle that encloses a
 * shape after rotation. computeRotatedBounds turns the shape's offset and half sizes by two
 * factors taken from the orientation, adds the position, and passes the corner extremes to a
 * pooled rectangle factory.
 */
package unnamed;

public class ModelBounds {
	static final int TILE_512;
	static final int TILE_32;
	static final int TILE_128;
	static final int TILE_256;
	static final int TILE_64;
	/**
	 * Seventeen slots: slot 0 is set to 0, and the loop writes one value per step at the slot
	 * IntHashTable.chunkCount gives.
	 */
	static final int[] flagTable;

	static {
		TILE_512 = 512;
		TILE_32 = 32;
		TILE_128 = 128;
		TILE_256 = 256;
		TILE_64 = 64;
		flagTable = new int[17];
		flagTable[0] = 0;
		// one flag set for each 128-unit step of the 2048-unit angle range
		int i = 0;
		while (i < 2048) {
			int i_1_ = IntHashTable.chunkCount(i, (byte) 97);
			// Flags are ORed in for each range the angle falls in. For 0, only the below-512 and
			// equals-0 tests hold, giving 0x8B0. For 512, the 0-to-1024 and equals-512 tests give
			// 0x590.
			int i_2_ = 0;
			if (i > 0 && i < 1024)
				i_2_ |= 0x110;
			if (i > TILE_512 && i < 1536)
				i_2_ |= 0x440;
			if (i > 1024)
				i_2_ |= 0x220;
			if (i > 1536 || i < TILE_512)
				i_2_ |= 0x880;
			if (i == 0 || 1024 == i)
				i_2_ |= 0x30;
			if (TILE_512 == i || 1536 == i)
				i_2_ |= 0x480;
			flagTable[i_1_] = i_2_;
			i += 128;
		}
	}

	static int chunkCount(int i) {
		// Arithmetic shift, then plus one: 0 and 127 give 1, 128 gives 2, and -1 gives 0.
		return (i >> 7) + 1;
	}

	ModelBounds() throws Throwable {
		// Always throws, so no instance can be created.
		throw new Error();
	}

	static int toChunkCount(int i) {
		return (i >> 7) + 1;
	}

	// Axis-aligned bounds of the shape's rectangle after rotating it by the orientation
	public static Rectangle computeRotatedBounds(HashUtil hashUtil, PolygonShape shape) {
		int ax1 = 1660990085 * shape.offsetX;
		int ay1 = shape.offsetY * 1776427703;
		int bx1 = -1259741417 * shape.halfWidth;
		int by1 = -416978369 * shape.halfHeight;
		int rotation = hashUtil.getOrientation((byte) 43);
		int offsetX = hashUtil.getX(1210473697);
		int offsetY = hashUtil.getY((byte) -61);
		double cosine = FixedPointVisitor.sine(rotation, 53);
		double m = FixedPointVisitor.fixedToDouble(rotation, 1832546646);
		int ax2 = (int) (ax1 * cosine - (ay1 * m));
		int ay2 = (int) (ax1 * m + ay1 * cosine);
		ax2 += offsetX;
		ay2 += offsetY;
		int bx2 = (int) (bx1 * cosine - (by1 * m));
		int by2 = (int) (bx1 * m + by1 * cosine);
		int cx2 = (int) (bx1 * cosine + by1 * m);
		int cy2 = (int) (by1 * cosine - (bx1 * m));
		// Each corner is the centre plus or minus one of two rotated half-size vectors. With
		// factors 1 and 0 and half sizes 3 and 2, the corners span ±3 and ±2 around the centre.
		int dx2 = ax2 - bx2;
		int dy2 = ay2 + by2;
		int ex2 = ax2 + cx2;
		int ey2 = ay2 + cy2;
		int fx2 = ax2 + bx2;
		int fy2 = ay2 - by2;
		int gx2 = ax2 - cx2;
		int gy2 = ay2 - cy2;
		int rxLo = Math.min(dx2, Math.min(ex2, Math.min(fx2, gx2)));
		int rxHi = Math.max(dx2, Math.max(ex2, Math.max(fx2, gx2)));
		int ryLo = Math.min(dy2, Math.min(ey2, Math.min(fy2, gy2)));
		int ryHi = Math.max(dy2, Math.max(ey2, Math.max(fy2, gy2)));
		// Width and height count both edges, so the ±3 by ±2 example gives a 7 by 5 rectangle.
		return BuildType.obtainPooled(rxLo, ryLo, rxHi - rxLo + 1, ryHi - ryLo + 1, -1316115372);
	}
}
