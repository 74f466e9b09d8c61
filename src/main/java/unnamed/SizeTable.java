/*
 * Keeps a static height table and walks a component's parent chain.
 */
package unnamed;

/**
 * Holds the frame heights of the sprite pack being decoded (SpriteLoader's tables), and the
 * hidden test of components.
 */
public class SizeTable {
	static int[] heights;

	/**
	 * A component is hidden when it or a layer above it is.
	 */
	static boolean isHidden(Widget2 widget, byte guard) {
		// Checks the widget first, then each parent; a null widget counts as not hidden.
		for (Widget2 w = widget; w != null; w = w.parent) {
			if (w.hidden) {
				return true;
			}
		}
		return false;
	}
}
