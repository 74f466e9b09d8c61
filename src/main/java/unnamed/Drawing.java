/*
 * Keeps the raster and clip as statics and draws into them directly. Every primitive trims its
 * span to the clip before writing, so coordinates outside it are allowed. drawFrame must run
 * before any draw, since target is null until then. saveState and restoreState copy the clip to
 * and from a four-int array, so a caller can narrow the clip and put it back.
 */
package unnamed;

/**
 * The 2D raster: one int RGB pixel array (target, stride pixels a row, height rows, with an
 * optional depth buffer) that every 2D draw writes into, and the clip rectangle they keep inside
 * (clipLeft/clipTop inclusive, clipRight/clipBottom exclusive). A frame buffer binds its pixels
 * here through drawFrame; the sprite and font classes extend this class and read the same state.
 */
public class Drawing extends LinkNode {
	public static int[] target;
	public static int stride;
	public static int height;
	public static float[] depth;
	public static int clipLeft = 0;
	public static int clipTop = 0;
	public static int clipRight = 0;
	public static int clipBottom = 0;
	/**
	 * Top-left of the triangle rasterizer's area inside the raster; triangle coordinates are
	 * relative to it (set by Rasterizer2.reset from the clip).
	 */
	public static int offsetX;
	public static int offsetY;

	protected Drawing() {
	}

	/**
	 * Makes pixels (width x height, row by row) the raster that later draws write into, with the
	 * clip reset to the whole area.
	 */
	public static void drawFrame(int[] pixels, int width, int height, float[] depth) {
		Drawing.target = pixels;
		Drawing.stride = width;
		Drawing.height = height;
		Drawing.depth = depth;
		// setClip trims to stride and height, so those are set first.
		setClip(0, 0, width, height);
	}

	/**
	 * Same as drawFrame for a caller that passes the height first.
	 */
	public static void drawFrameTransposed(int[] pixels, int height, int width, float[] depth) {
		drawFrame(pixels, width, height, depth);
	}

	public static void resetClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = stride;
		clipBottom = height;
	}

	/**
	 * Clears the whole raster to black.
	 */
	public static void initialize() {
		if (target != null) {
			// Stops at the array's end when it is shorter than stride * height; with no raster it
			// does nothing.
			java.util.Arrays.fill(target, 0, Math.min(target.length, stride * height), 0);
		}
	}

	/**
	 * Sets the clip to the rectangle left..right, top..bottom, cut to the raster.
	 */
	public static void setClip(int left, int top, int right, int bottom) {
		// Only edges that pass the raster are cut; a rectangle with left past right is kept as
		// given and then draws nothing.
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		if (right > stride) {
			right = stride;
		}
		if (bottom > height) {
			bottom = height;
		}
		clipLeft = left;
		clipTop = top;
		clipRight = right;
		clipBottom = bottom;
	}

	/**
	 * The order in state is left, top, right, bottom, the same order restoreState reads.
	 */
	public static void saveState(int[] state) {
		state[0] = clipLeft;
		state[1] = clipTop;
		state[2] = clipRight;
		state[3] = clipBottom;
	}

	public static void restoreState(int[] state) {
		clipLeft = state[0];
		clipTop = state[1];
		clipRight = state[2];
		clipBottom = state[3];
	}

	public static void fillRect(int x, int y, int width, int height, int colour) {
		fillRectAlpha(x, y, width, height, colour, 256);
	}

	/**
	 * Blends colour over the rectangle with alpha 0..256 (256 paints it over).
	 */
	public static void fillRectAlpha(int x, int y, int width, int height, int colour, int alpha) {
		// Trims the rectangle to the clip; one wholly outside ends with a width or height of 0 or
		// less, and the loops write nothing.
		if (x < clipLeft) {
			width -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			height -= clipTop - y;
			y = clipTop;
		}
		if (x + width > clipRight) {
			width = clipRight - x;
		}
		if (y + height > clipBottom) {
			height = clipBottom - y;
		}
		// step skips from the end of one row's span to the start of the next: stride 100 and width
		// 30 give 70.
		int step = stride - width;
		int index = x + y * stride;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				target[index] = alpha >= 256 ? colour : blend(target[index], colour, alpha);
				index++;
			}
			index += step;
		}
	}

	static int blend(int under, int over, int alpha) {
		int rest = 256 - alpha;
		// Red and blue are weighted in one multiply and green in another; each channel times at
		// most 256 stays inside its 16-bit slot, and >>> 8 divides by 256. Pure red over black at
		// alpha 128 gives red 127, and the result's top byte is always 0.
		return ((over & 0xff00ff) * alpha + (under & 0xff00ff) * rest & 0xff00ff00)
				+ ((over & 0xff00) * alpha + (under & 0xff00) * rest & 0xff0000) >>> 8;
	}

	public static void drawRect(int x, int y, int width, int height, int colour) {
		// The edges share corner pixels, and a height of 1 draws the same row twice.
		drawHorizontal(x, y, width, colour);
		drawHorizontal(x, y + height - 1, width, colour);
		drawVertical(x, y, height, colour);
		drawVertical(x + width - 1, y, height, colour);
	}

	public static void drawHorizontal(int x, int y, int length, int colour) {
		// A row outside the clip draws nothing; after trimming, a length of 0 or less writes
		// nothing.
		if (y < clipTop || y >= clipBottom) {
			return;
		}
		if (x < clipLeft) {
			length -= clipLeft - x;
			x = clipLeft;
		}
		if (x + length > clipRight) {
			length = clipRight - x;
		}
		int index = x + y * stride;
		for (int i = 0; i < length; i++) {
			target[index + i] = colour;
		}
	}

	public static void drawVertical(int x, int y, int length, int colour) {
		// A column outside the clip draws nothing, and the span is trimmed the same way as in
		// drawHorizontal.
		if (x < clipLeft || x >= clipRight) {
			return;
		}
		if (y < clipTop) {
			length -= clipTop - y;
			y = clipTop;
		}
		if (y + length > clipBottom) {
			length = clipBottom - y;
		}
		int index = x + y * stride;
		for (int i = 0; i < length; i++) {
			target[index + i * stride] = colour;
		}
	}

	/**
	 * Draws the line from (x0, y0) to (x1, y1), both ends included, one pixel wide.
	 */
	public static void drawLine(int x0, int y0, int x1, int y1, int colour) {
		int dx = Math.abs(x1 - x0);
		int dy = -Math.abs(y1 - y0);
		int sx = x0 < x1 ? 1 : -1;
		int sy = y0 < y1 ? 1 : -1;
		// Bresenham's error term, with dy negative. From (0,0) to (3,1) it sets (0,0), (1,0),
		// (2,1) and (3,1).
		int error = dx + dy;
		while (true) {
			// Each pixel is tested against the clip, so a line that leaves the clip is still
			// walked to its end.
			if (x0 >= clipLeft && x0 < clipRight && y0 >= clipTop && y0 < clipBottom) {
				target[x0 + y0 * stride] = colour;
			}
			if (x0 == x1 && y0 == y1) {
				return;
			}
			int e2 = 2 * error;
			if (e2 >= dy) {
				error += dy;
				x0 += sx;
			}
			if (e2 <= dx) {
				error += dx;
				y0 += sy;
			}
		}
	}

	/**
	 * Fills the circle of the given radius around (x, y), blended with alpha 0..256 (256 is
	 * opaque).
	 */
	public static void fillCircle(int x, int y, int radius, int colour, int alpha) {
		int top = Math.max(y - radius, clipTop);
		int bottom = Math.min(y + radius + 1, clipBottom);
		for (int row = top; row < bottom; row++) {
			int dy = row - y;
			// Half-width per row, truncated: radius 2 gives rows 1, 3, 5, 3 and 1 pixels wide.
			int half = (int) Math.sqrt((double) (radius * radius - dy * dy));
			int left = Math.max(x - half, clipLeft);
			int right = Math.min(x + half + 1, clipRight);
			for (int col = left; col < right; col++) {
				int index = col + row * stride;
				target[index] = alpha >= 256 ? colour : blend(target[index], colour, alpha);
			}
		}
	}

	/**
	 * Fills a shape given row by row: row i is filled from x + starts[i] for lengths[i] pixels at
	 * y + i.
	 */
	public static void fillMask(int x, int y, int colour, int[] starts, int[] lengths) {
		for (int row = 0; row < starts.length; row++) {
			// Each row is clipped on its own by drawHorizontal, and lengths needs at least as many
			// entries as starts.
			drawHorizontal(x + starts[row], y + row, lengths[row], colour);
		}
	}
}
