/*
 * Turns a string into per-character layout positions and answers layout queries from them. setText
 * replaces the text and calls invalidate. invalidate walks the characters, asks advanceOf for each
 * width under the masking mode, breaks lines for kind 2 and records one Marker per character.
 * textWidth, textHeight, the alignment offsets and indexAt then read those markers back. Any
 * change to text, kind, width, state or the font must be followed by invalidate or validate,
 * because the markers are not refreshed otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of an input field laid out in a font: one Marker per character holding the character,
 * its left edge (start) and its line's top offset (end), both stored encoded. Kind 1 lays the text
 * out on one line, kind 2 wraps it at the width. state is the masking mode: 0 shows the text, 2
 * draws every character as '*', 1 all but the last.
 */
public class HashedEntry {
	/** Camera yaw (0..2047), kept here by the camera code. */
	static int cameraYaw;

	Blitter metrics;
	int state;
	int kind = 1;
	/** A single-line text ending at the width has no position after its last character. */
	boolean softWrap;
	int width;
	int lineHeight;
	/** 0 left/top, 1 centre, 2 right/bottom. */
	int alignX;
	int alignY;
	final StringBuilder text = new StringBuilder();
	final List<Marker> children = new ArrayList<>();
	/**
	 * entries is the same list object as children, not a copy.
	 */
	final List<Marker> entries = children;
	int count;

	HashedEntry(Blitter font) {
		this.metrics = font;
		// Line height is the font's ascent plus lowerExtent. With no font it is 0, and every
		// advance is 0 too.
		this.lineHeight = font == null ? 0 : font.ascent + font.lowerExtent;
	}

	static int kindOf(HashedEntry entry, int guard) {
		return entry.kind;
	}

	static Marker markerAt(HashedEntry entry, int index, int guard) {
		return entry.children.get(index);
	}

	Marker lastMarker(byte guard) {
		return children.isEmpty() ? null : children.get(children.size() - 1);
	}

	void validate() {
		invalidate(0);
	}

	static int updateHash(int hash, int value, int guard) {
		return hash * 31 + value;
	}

	int childCount() {
		return children.size();
	}

	public int length(int guard) {
		return children.size();
	}

	public int endIndex(int guard) {
		return children.size();
	}

	public TextRange subRange(int start, int end, int guard) {
		return new TextRange(this, start, end);
	}

	/** The character at (x, y) as a range (empty past the end). */
	TextRange lookup(int x, int y, int guard) {
		int index = indexAt(x, y);
		// The end is clamped to the list size, so the range is empty when indexAt returns the
		// position after the last character.
		return subRange(index, Math.min(index + 1, children.size()), guard);
	}

	public String asText(int guard) {
		return text.toString();
	}

	public void setText(String value) {
		text.setLength(0);
		text.append(value);
		invalidate(0);
	}

	/**
	 * Lays the markers out again from the text.
	 */
	void invalidate(int guard) {
		children.clear();
		int x = 0;
		int y = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int advance = advanceOf(c, i == text.length() - 1);
			// A line breaks only in kind 2, when the character would pass the width and the line
			// already holds something. This keeps a single over-wide character on its own line.
			// Example: with a width of 50 and advances of 20, the third character at x 40 would
			// reach 60, so it moves to x 0 on the next line. A newline is not moved here: it keeps
			// its place at the end of its own line, and the line break happens after it is
			// recorded.
			if (kind == 2 && (c == '\n' || width > 0 && x + advance > width && x > 0)) {
				if (c != '\n') {
					x = 0;
					y += lineHeight;
				}
			}
			Marker marker = new Marker();
			marker.symbol = c;
			// start and end hold x and the line top stored with write constants. The readers below
			// decode them with -1333754181 and -861789389.
			marker.start = x * -897855885;
			marker.end = y * -416641029;
			children.add(marker);
			if (c == '\n') {
				x = 0;
				y += lineHeight;
			} else {
				x += advance;
			}
		}
		count = children.size();
	}

	private int advanceOf(char c, boolean last) {
		if (metrics == null) {
			return 0;
		}
		int mode = state * -711471679;
		// Mode 2 draws every character as the width of '*'. Mode 1 does the same for all but the
		// text's final character, which keeps its own width.
		if (mode == 2 || mode == 1 && !last) {
			return metrics.fontMetrics['*'];
		}
		int width = metrics.fontMetrics[c & 255];
		// A character the font gives no width falls back to one space, and a tab to three spaces.
		if (width == 0) {
			return c == '\t' ? metrics.fontMetrics[' '] * 3 : metrics.fontMetrics[' '];
		}
		return width;
	}

	/** Width of the widest line. */
	int textWidth() {
		int widest = 0;
		for (Marker marker : children) {
			// Each line's right edge is the start of its last marker plus that marker's advance,
			// so the largest value over all markers is the widest line.
			widest = Math.max(widest, marker.start * -1333754181 + advanceOf(marker.symbol, marker == lastMarker((byte) 0)));
		}
		return widest;
	}

	int textHeight() {
		Marker last = lastMarker((byte) 0);
		// Empty text still counts as one line high.
		return last == null ? lineHeight : last.end * -861789389 + lineHeight;
	}

	/**
	 * Left shift that aligns the text inside a box of the given width.
	 */
	static int horizontalOffset(HashedEntry entry, int boxWidth, int guard) {
		if (entry.alignX == 1) {
			// Example: a box of 100 and a text of 60 give 20 for centre and 40 for right. A text
			// wider than the box gives a negative offset.
			return (boxWidth - entry.textWidth()) / 2;
		}
		return entry.alignX == 2 ? boxWidth - entry.textWidth() : 0;
	}

	int verticalOffset(int boxHeight, byte guard) {
		if (alignY == 1) {
			return (boxHeight - textHeight()) / 2;
		}
		return alignY == 2 ? boxHeight - textHeight() : 0;
	}

	/**
	 * Index of the character position nearest to (x, y), relative to the text's top-left.
	 */
	int indexAt(int x, int y) {
		int best = children.size();
		for (int i = 0; i < children.size(); i++) {
			Marker marker = children.get(i);
			int top = marker.end * -861789389;
			if (y < top + lineHeight && x < marker.start * -1333754181 + advanceOf(marker.symbol, false) / 2) {
				return i;
			}
			if (y >= top && y < top + lineHeight) {
				best = i + 1;
			}
		}
		return best;
	}
}
