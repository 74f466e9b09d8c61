/*
 * A view's position, scroll, shown size and centre over a pixel array, with bit sets marking the
 * columns (xs) and rows (ys) still to be drawn again.
 */
package unnamed;

import java.util.BitSet;

/**
 * A window onto a pixel area: where it sits, how far it is scrolled, the size shown and its
 * centre, with a mark per column (xs) and row (ys) that needs drawing again.
 */
public class RasterView {
	int[] pixels;
	int x;
	int y;
	int width;
	int height;
	int scrollX;
	int scrollY;
	int viewWidth;
	int viewHeight;
	int centerX;
	int centerY;
	final BitSet xs = new BitSet();
	final BitSet ys = new BitSet();

	/** Shows the whole area unscrolled; everything is to be drawn again. */
	void setAll(int[] pixels, int x, int y, int width, int height) {
		// The reset is done by ClippedBlitter.reset, which receives this view with the new array
		// and bounds.
		ClippedBlitter.reset(this, pixels, x, y, width, height);
	}
}
