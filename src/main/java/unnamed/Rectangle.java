/*
 * Integer rectangle whose right and bottom edges are x + width and y + height; intersect and union
 * compute all four edges from a and b into locals before writing, so this may itself be passed as
 * a or b.
 */
package unnamed;

/**
 * An integer rectangle (x, y, width, height), the bounds of rotated shapes (ModelBounds,
 * PolygonShape). Spare rectangles are kept in a pool under its lock: BuildType.obtainPooled takes
 * one, StringCodec.releaseToPool gives one back. poolSize is read * 427165781, poolCapacity
 * * -1338182051.
 */
public final class Rectangle {
	static final int POOL_CAPACITY = 64;
	static final Rectangle[] pool = new Rectangle[POOL_CAPACITY];
	static int poolSize;
	static int poolCapacity = POOL_CAPACITY * -1402761739;

	int x;
	int y;
	int width;
	int height;

	Rectangle(int x, int y, int width, int height) {
		this.setPosition(x, y, (byte) 0);
		this.setSize(width, height, 0);
	}

	void setPosition(int x, int y, byte guard) {
		this.x = x;
		this.y = y;
	}

	void setSize(int width, int height, int guard) {
		this.width = width;
		this.height = height;
	}

	/** Takes the position of the first rectangle and the size of the second. */
	void set(Rectangle position, Rectangle size) {
		this.setPosition(position.x, position.y, (byte) 0);
		this.setSize(size.width, size.height, 0);
	}

	/** Becomes the overlap of a and b; with no overlap the size is 0. */
	void intersect(Rectangle a, Rectangle b, int guard) {
		int left = Math.max(a.x, b.x);
		int top = Math.max(a.y, b.y);
		// e.g. a (0, 0, 10, 10) and b (5, 5, 10, 10) give (5, 5, 5, 5); a (0, 0, 2, 2) and b (5,
		// 5, 1, 1) give right 2 below left 5, so the width is clamped to 0.
		int right = Math.min(a.x + a.width, b.x + b.width);
		int bottom = Math.min(a.y + a.height, b.y + b.height);
		this.setPosition(left, top, (byte) 0);
		this.setSize(Math.max(0, right - left), Math.max(0, bottom - top), 0);
	}

	/** Becomes the smallest rectangle holding both a and b. */
	void union(Rectangle a, Rectangle b, byte guard) {
		int left = Math.min(a.x, b.x);
		int top = Math.min(a.y, b.y);
		// e.g. a (0, 0, 2, 2) and b (5, 5, 1, 1) give (0, 0, 6, 6), which also covers the gap
		// between them.
		int right = Math.max(a.x + a.width, b.x + b.width);
		int bottom = Math.max(a.y + a.height, b.y + b.height);
		this.setPosition(left, top, (byte) 0);
		this.setSize(right - left, bottom - top, 0);
	}

	void checkValid() {
	}
}
