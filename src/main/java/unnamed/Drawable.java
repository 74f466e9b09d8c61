/*
 * Declares accessors for the bounds, padding, scale, alpha and keyed lookups of a drawable item.
 * The default methods forward to the keyed lookups with fixed keys, and the static helpers draw
 * clipped text through a Blitter and read a Loader's flag.
 */
package unnamed;

public interface Drawable {
	int getMaxX();

	int getIndexAt(byte key);

	int getMinY();

	default int getDefaultValue() {
		return getValueAt(1537061280);
	}

	float getScale();

	int getCountAt(int key);

	int getOffset();

	int getPaddingY();

	int getCount();

	int getLength();

	static void drawLabel(Blitter blitter, String text, int x, int y, int clipX, int clipY) {
		if (blitter == null) blitter.drawBox(text, x, x, x, x, x);
		if (text == null) return;
		blitter.setClip(clipX, clipY);
		Blitter.drawText(blitter, text, x, y);
	}

	int getMaxY();

	int getValueAt(int key);

	int getPaddingX();

	default int getDefaultIndex() {
		return getIndexAt((byte) -71);
	}

	int getMinX();

	default int getDefaultCount() {
		return getCountAt(-2121730630);
	}

	float getAlpha();

	int getStride();

	static boolean isFlagged(Loader loader) {
		return loader.flagged;
	}
}
