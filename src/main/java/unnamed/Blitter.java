/*
 * Draws bitmap-font text into the shared raster. Glyph bitmaps, offsets and sizes arrive through
 * the constructor, advances and ascent through readMetrics; textWidth, drawText and wrap walk the
 * text with the same tag rules, so a measured width matches what is drawn. Subclasses do the pixel
 * copying in the blitClipped hooks, while the static blitRegion loops copy rows the caller has
 * already clipped. Each drawText call saves its colour and shadow for the three-argument form.
 */
package unnamed;

/**
 * A bitmap font drawn into the Drawing raster. The metrics file gives the advance of each of the
 * 256 characters (one unsigned byte each), then the ascent (one byte, 0 or missing: the tallest
 * glyph). Glyphs come from a sprite pack of 256 frames: offsets, sizes and palette-index pixels
 * (index 0 is blank). Text may hold tags: {@code <col=rrggbb>}, {@code </col>}, {@code <img=n>}
 * (an icon from {@link #pool}), {@code <lt>}, {@code <gt>} and {@code <br>}.
 */
public abstract class Blitter extends Drawing {
	/** Icons drawn for {@code <img=n>}. */
	public static PaletteSprite[] pool;

	public final int[] fontMetrics = new int[256];
	public int ascent;
	/** Highest glyph top above the baseline and lowest glyph bottom below it. */
	public int upperExtent;
	public int lowerExtent;
	byte[][] glyphs = new byte[256][];
	int[] glyphWidths = new int[256];
	int[] glyphHeights = new int[256];
	int[] glyphOffsetsX = new int[256];
	int[] glyphOffsetsY = new int[256];
	/** Colour and shadow (-1 for none) of the last draw; the three-argument draw reuses them. */
	int colour = 0xffffff;
	int shadow = -1;

	Blitter(byte[] data) {
		// Glyph arrays keep their empty defaults here, so text is measured but drawGlyph draws
		// nothing.
		readMetrics(data);
	}

	Blitter(byte[] data, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, byte[][] pixels) {
		this.glyphOffsetsX = offsetsX;
		this.glyphOffsetsY = offsetsY;
		this.glyphWidths = widths;
		this.glyphHeights = heights;
		this.glyphs = pixels;
		// Sentinels: the first glyph with positive height sets both; with none they stay, and the
		// extents keep what readMetrics set.
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;
		for (int c = 0; c < 256 && c < pixels.length; c++) {
			if (heights[c] > 0) {
				top = Math.min(top, offsetsY[c]);
				bottom = Math.max(bottom, offsetsY[c] + heights[c]);
			}
		}
		// Metrics must be read after the scan: the ascent they give decides the fallback and both
		// extents.
		readMetrics(data);
		if (ascent == 0 && bottom > Integer.MIN_VALUE) {
			ascent = bottom;
		}
		// E.g. glyph tops at 2 and a lowest bottom of 14 with no ascent byte: ascent becomes 14,
		// upperExtent 12, lowerExtent 0.
		if (top <= bottom) {
			upperExtent = ascent - top;
			lowerExtent = bottom - ascent;
		}
	}

	private void readMetrics(byte[] data) {
		if (data == null) {
			return;
		}
		// Data shorter than 256 bytes leaves the remaining advances 0; the ascent byte needs at
		// least 257 bytes.
		for (int c = 0; c < 256 && c < data.length; c++) {
			fontMetrics[c] = data[c] & 255;
		}
		if (data.length > 256) {
			ascent = data[256] & 255;
		}
		if (upperExtent == 0 && lowerExtent == 0) {
			upperExtent = ascent;
		}
	}

	abstract void blitClipped(byte[] data, int x, int y, int width, int height, int colour, int alpha);

	abstract void blitClippedSimple(byte[] data, int x, int y, int width, int height, int colour);

	abstract void blitClippedAlt(byte[] data, int x, int y, int width, int height, int colour, int alpha);

	abstract void blitClippedMirror(byte[] data, int x, int y, int width, int height, int colour, int alpha);

	abstract void blitClippedSimpleMirror(byte[] data, int x, int y, int width, int height, int colour);

	/**
	 * Writes colour wherever the glyph bitmap is set, over rows already clipped by the caller.
	 */
	static void blitRegionSimple(int[] dst, byte[] data, int colour, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep) {
		// destStep and srcStep are skipped after each row, e.g. 92 for an 8-wide glyph in a
		// 100-wide raster; zero source bytes leave the pixel as is.
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				if (data[srcOffset++] != 0) {
					dst[destOffset] = colour;
				}
				destOffset++;
			}
			destOffset += destStep;
			srcOffset += srcStep;
		}
	}

	/**
	 * As blitRegionSimple, blending colour with alpha 0..256.
	 */
	static void blitRegion(int[] dst, byte[] data, int colour, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep, int alpha) {
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				if (data[srcOffset++] != 0) {
					dst[destOffset] = blend(dst[destOffset], colour, alpha);
				}
				destOffset++;
			}
			destOffset += destStep;
			srcOffset += srcStep;
		}
	}

	public static int charWidth(Blitter font, char c) {
		// Only the low byte indexes the table, so char 0x141 uses the advance of 'A' (0x41).
		return font.fontMetrics[c & 255];
	}

	/**
	 * Width of the text in pixels, tags not counted ({@code <img>} counts its icon).
	 */
	public int textWidth(String text) {
		if (text == null) {
			return 0;
		}
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				int close = text.indexOf('>', i);
				if (close > i) {
					String tag = text.substring(i + 1, close);
					// Jumping to the '>' lets the loop's increment resume just after the tag; col
					// and unknown tags add no width, so "<col=ff0000>Hi</col>" measures as "Hi".
					i = close;
					if (tag.equals("lt")) {
						width += fontMetrics['<'];
					} else if (tag.equals("gt")) {
						width += fontMetrics['>'];
					} else if (tag.startsWith("img=")) {
						PaletteSprite icon = icon(tag);
						width += icon == null ? 0 : icon.width;
					}
					continue;
				}
			}
			width += fontMetrics[c & 255];
		}
		return width;
	}

	private static PaletteSprite icon(String tag) {
		try {
			// Non-numeric, negative or out-of-range ids, or no pool, give null, which measures as
			// 0 and draws nothing.
			int id = Integer.parseInt(tag.substring(4));
			return pool != null && id >= 0 && id < pool.length ? pool[id] : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Draws the text with its baseline at y, in colour, with a one-pixel shadow below right
	 * unless shadow is -1.
	 */
	public void drawText(String text, int x, int y, int colour, int shadow) {
		if (text == null) {
			return;
		}
		// Saved before drawing so the three-argument drawText repeats this style; current follows
		// col tags for this call only.
		this.colour = colour;
		this.shadow = shadow;
		int current = colour;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				int close = text.indexOf('>', i);
				if (close > i) {
					String tag = text.substring(i + 1, close);
					i = close;
					if (tag.startsWith("col=")) {
						try {
							// The value is hex, so <col=ff0000> gives 0xff0000; bad hex falls back
							// to the base colour.
							current = Integer.parseInt(tag.substring(4), 16);
						} catch (NumberFormatException e) {
							current = colour;
						}
						continue;
					} else if (tag.equals("/col")) {
						current = colour;
						continue;
					} else if (tag.startsWith("img=")) {
						PaletteSprite icon = icon(tag);
						if (icon != null) {
							// Icons hang from y - ascent, the same top line glyph offsets are
							// measured from, and advance x by their width.
							PaletteSprite.drawSpriteClipped(icon, x, y - ascent);
							x += icon.width;
						}
						continue;
					} else if (tag.equals("lt")) {
						c = '<';
					} else if (tag.equals("gt")) {
						c = '>';
					} else {
						continue;
					}
				}
			}
			drawGlyph(c, x, y, current, shadow);
			x += fontMetrics[c & 255];
		}
	}

	void drawGlyph(char c, int x, int y, int colour, int shadow) {
		int g = c & 255;
		// Characters with no bitmap draw nothing here, but drawText still advances x by their
		// advance width.
		if (glyphs == null || g >= glyphs.length || glyphs[g] == null || glyphWidths[g] <= 0) {
			return;
		}
		int gx = x + glyphOffsetsX[g];
		int gy = y - ascent + glyphOffsetsY[g];
		// The shadow goes first, one pixel down and right, so the glyph covers it where they
		// overlap.
		if (shadow != -1) {
			blitClippedSimple(glyphs[g], gx + 1, gy + 1, glyphWidths[g], glyphHeights[g], shadow);
		}
		blitClippedSimple(glyphs[g], gx, gy, glyphWidths[g], glyphHeights[g], colour);
	}

	/**
	 * Draws with the colour and shadow of the font's last draw.
	 */
	public static void drawText(Blitter font, String text, int x, int y) {
		font.drawText(text, x, y, font.colour, font.shadow);
	}

	/**
	 * Limits drawing to the left of right and above bottom.
	 */
	public void setClip(int right, int bottom) {
		Drawing.setClip(Drawing.clipLeft, Drawing.clipTop, right, bottom);
	}

	public void drawBox(String text, int x, int y, int right, int bottom, int colour) {
		setClip(right, bottom);
		drawText(text, x, y, colour, -1);
	}

	/**
	 * Draws each character of a laid-out range at its own place: (x + its left, y + its line
	 * offset), y being the first line's baseline. alpha below 0 draws opaque.
	 */
	public void drawRange(TextRange range, int x, int y, int colour, int shadow, int alpha) {
		for (int i = 0; i < range.getSpanLength(0); i++) {
			Marker marker = TextRange.tokenAt(range, i);
			char c = marker.symbol;
			if (c == '\n') {
				continue;
			}
			if (range.isWrapBoundary(marker, (byte) 0)) {
				c = '*';
			}
			// Positions come decoded from each marker, so no advance is summed across characters.
			int px = x + marker.start * -1333754181;
			int py = y + marker.end * -861789389;
			// Below 0 goes through drawGlyph with the shadow; 0 or more blends through blitClipped
			// and draws no shadow.
			if (alpha < 0) {
				drawGlyph(c, px, py, colour, shadow);
			} else {
				int g = c & 255;
				if (glyphs != null && g < glyphs.length && glyphs[g] != null) {
					blitClipped(glyphs[g], px + glyphOffsetsX[g], py - ascent + glyphOffsetsY[g], glyphWidths[g], glyphHeights[g], colour, alpha);
				}
			}
		}
	}

	public void renderRange(TextRange range, int x, int y, int colour, int shadow, int alpha) {
		drawRange(range, x, y, colour, shadow, alpha);
	}

	/**
	 * Splits text into lines no wider than width, breaking at spaces (and at {@code <br>}).
	 */
	public String[] wrap(String text, int width) {
		java.util.List<String> lines = new java.util.ArrayList<>();
		// The -1 limit keeps trailing empty pieces, so "a<br>" gives two lines, the second empty.
		for (String paragraph : text.split("<br>", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ", -1)) {
				String candidate = line.length() == 0 ? word : line + " " + word;
				// A line only breaks when it already holds text, so an over-wide word sits alone
				// on its line, and width 0 or less never breaks. E.g. width 50, "one" and "two" 20
				// each, space 5: "one two" fits at 45, adding " six" makes 70, so "six" starts a
				// new line.
				if (line.length() > 0 && width > 0 && textWidth(candidate) > width) {
					lines.add(line.toString());
					line = new StringBuilder(word);
				} else {
					line = new StringBuilder(candidate);
				}
			}
			// Every paragraph adds its last line even when empty, so empty text gives one empty
			// line.
			lines.add(line.toString());
		}
		return lines.toArray(new String[0]);
	}

	public int lineCount(String text, int width) {
		return wrap(text, width).length;
	}

	public int lineWidth(String text, int width) {
		int widest = 0;
		for (String line : wrap(text, width)) {
			widest = Math.max(widest, textWidth(line));
		}
		return widest;
	}

	/**
	 * Escapes '<' and '>' as tags so the text draws as written.
	 */
	public static String processText(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// E.g. "a<b" becomes "a<lt>b", which textWidth and drawText read back as one '<'.
			if (c == '<') {
				out.append("<lt>");
			} else if (c == '>') {
				out.append("<gt>");
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
