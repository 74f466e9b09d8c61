/*
 * Keeps a viewport's width and height, an offset pair with its negations and the space left past
 * each offset, a zoom level, an enabled flag and an out-of-bounds flag. Every offset setter
 * recomputes negOffset and remainder in the same pass, using the current width and height. The
 * bounds checks write only outOfBounds, which callers read afterwards.
 */
package unnamed;

public class Camera {
	static final int SMALL_SIZE = 128;
	static final int LARGE_SIZE = 512;
	int remainderX;
	static final float NEAR_DISTANCE = 75.0F;
	static final float FAR_DISTANCE = 9925.0F;
	/**
	 * FAR_DISTANCE equals MAX_DISTANCE minus NEAR_DISTANCE (10000 - 75), SCALE_FACTOR matches
	 * 10000 / 9925, and ZOOM_DISTANCE matches 75 times that ratio.
	 */
	static final float SCALE_FACTOR = 1.0075567F;
	static final float ZOOM_DISTANCE = 75.56675F;
	TileOverlay buffer = new TileOverlay();
	boolean outOfBounds;
	int width;
	int state;
	int remainderY;
	public ComponentNode listener;
	public boolean enabled;
	int offsetY;
	static final float MAX_DISTANCE = 10000.0F;
	int negOffsetY;
	int negOffsetX;
	public int zoom;
	int[] history;
	int height;
	int offsetX;

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Every call that returns yields false.
	 */
	public static boolean isReady(Model entity) {
		if (entity == null) {
			entity.invalidate();
		}
		return false;
	}

	/**
	 * Starts enabled with zoom 512 and a 1024-entry history; width and height stay 0 until set, so
	 * centering before that gives all-zero offsets.
	 */
	Camera() {
		buffer = new TileOverlay();
		outOfBounds = false;
		enabled = true;
		state = 0;
		zoom = 512;
		history = new int[1024];
	}

	public int getNegOffsetX() {
		return negOffsetX;
	}

	/**
	 * All three coordinates are tested against width, inclusive at both ends: with width 100, (0,
	 * 100, 50) is in bounds and (50, 101, 0) sets outOfBounds.
	 */
	void checkOutOfBounds(int x, int y, int z) {
		if (x >= 0 && x <= this.width
				&& y >= 0 && y <= this.width
				&& z >= 0 && z <= this.width) {
			this.outOfBounds = false;
		} else {
			this.outOfBounds = true;
		}
	}

	public int getRemainderX() {
		return remainderX;
	}

	/**
	 * Example: width 200, height 100, x 150, y 50, z 80, w 30 gives offsetX 100, negOffsetX -100,
	 * remainderX 100, offsetY 50, remainderY 50.
	 */
	void setOffsets(int x, int y, int z, int w) {
		this.offsetX = x - y;
		this.offsetY = z - w;
		this.negOffsetX = -this.offsetX;
		this.remainderX = this.width - this.offsetX;
		this.negOffsetY = -this.offsetY;
		this.remainderY = this.height - this.offsetY;
	}

	void setOffsetsAlt(int x, int y, int z, int w) {
		this.offsetX = x - y;
		this.offsetY = z - w;
		this.negOffsetX = -this.offsetX;
		this.remainderX = this.width - this.offsetX;
		this.negOffsetY = -this.offsetY;
		this.remainderY = this.height - this.offsetY;
	}

	/**
	 * Integer halving puts the odd pixel on the remainder side: width 101 gives offsetX 50 and
	 * remainderX 51.
	 */
	void centerOffsets() {
		this.offsetX = this.width / 2;
		this.offsetY = this.height / 2;
		this.negOffsetX = -this.offsetX;
		this.remainderX = this.width - this.offsetX;
		this.negOffsetY = -this.offsetY;
		this.remainderY = this.height - this.offsetY;
	}

	void resetCenter() {
		this.offsetX = this.width / 2;
		this.offsetY = this.height / 2;
		this.negOffsetX = -this.offsetX;
		this.remainderX = this.width - this.offsetX;
		this.negOffsetY = -this.offsetY;
		this.remainderY = this.height - this.offsetY;
	}

	public void setZoom(int level) {
		this.zoom = level;
	}

	public int getNegOffsetY() {
		return negOffsetY;
	}

	public int getRemainderY() {
		return this.remainderY;
	}

	void setOffsetsCopy(int x, int y, int offsetX, int offsetY) {
		this.offsetX = x - y;
		this.offsetY = offsetX - offsetY;
		this.negOffsetX = -this.offsetX;
		this.remainderX = this.width - this.offsetX;
		this.negOffsetY = -this.offsetY;
		this.remainderY = this.height - this.offsetY;
	}

	public int getZoom() {
		return zoom;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getOffsetX() {
		return offsetX;
	}

	void checkBounds(int x, int y, int z) {
		if (x >= 0 && x <= this.width && y >= 0 && y <= this.width && z >= 0 && z <= this.width) {
			this.outOfBounds = false;
		} else {
			this.outOfBounds = true;
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Negated form of the same test, so the result matches checkBounds for every input.
	 */
	void checkBoundsStrict(int x, int y, int z) {
		if (x < 0 || x > this.width || y < 0 || y > this.width || z < 0 || z > this.width) {
			this.outOfBounds = true;
		} else {
			this.outOfBounds = false;
		}
	}

	void checkBoundsMixed(int x, int y, int z) {
		if (x < 0 || x > this.width || y < 0 || y > this.width || z < 0 || z > this.width) {
			this.outOfBounds = true;
		} else {
			this.outOfBounds = false;
		}
	}
}
