/*
 * Wraps text with a Blitter font, keeping the wrapped lines on the instance so later width queries
 * and draws refer to the last wrap.
 */
package unnamed;

/**
 * Measures wrapped text in a font: resolveIds splits a text into lines no wider than the size
 * and leaves their numbers in ids; measure gives a line's width.
 */
public class GlyphLookup {
	static final int[] ids = new int[64];
	final Blitter font;
	String[] lines = new String[0];

	GlyphLookup(Blitter font) {
		this.font = font;
	}

	static int resolveIds(GlyphLookup glyphs, String text, int[] sizes, int[] ids) {
		// Wraps at the first size only; any further entries in sizes are ignored.
		glyphs.lines = glyphs.font.wrap(text, sizes[0]);
		// The parameter ids, not the static array, is filled; lines beyond its length stay in
		// lines but get no number.
		int count = Math.min(glyphs.lines.length, ids.length);
		for (int i = 0; i < count; i++) {
			ids[i] = i;
		}
		return count;
	}

	/**
	 * Indexes the lines of the last resolveIds call, so it must follow one.
	 */
	int measure(int line) {
		return font.textWidth(lines[line]);
	}

	void draw(String text, int x, int y, int colour, int shadow) {
		font.drawText(text, x, y, colour, shadow);
	}
}
