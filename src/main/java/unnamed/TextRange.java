/*
 * Represents a span of marker positions, start inclusive and end exclusive, inside a HashedEntry.
 * It derives the span's text, length, the marker at a relative position, and the width and end
 * point of its last character. Text and width lookups go through HashedEntry.markerAt. Widths
 * index source.metrics.fontMetrics by the marker's symbol, and boundary tests read the entry's
 * state and its last marker. Several methods repeat the same logic with a different extra
 * argument: the emptiness tests, the length accessors, the text readers, the width helpers and the
 * boundary predicates.
 */
package unnamed;

public class TextRange {
	static final int LIMIT = 57;
	/**
	 * Entry whose markers this range indexes; all text, width and boundary lookups read through
	 * it.
	 */
	HashedEntry source;
	/**
	 * start and end are stored multiplied by constants, and every read here applies a fixed
	 * factor: 1102890637 for start and 277099519 for end. New code must read them the same way and
	 * not use the raw field.
	 */
	int start = 0;
	int end = 0;

	/**
	 * Kind 2 always gives true. Kind 1 gives true unless the entry soft-wraps and index is the
	 * range's last position, end-1. Any other kind gives false. isBeyondLimit applies the same
	 * rules.
	 */
	public static boolean hasNextAt(final TextRange range, final int index) {
		if (HashedEntry.kindOf(range.source, -1074436534) == 2) return true;
		if (HashedEntry.kindOf(range.source, -1074436534) != 1 || range.source.softWrap && 277099519 * range.end - 1 == index) return false;
		return true;
	}
	/**
	 * An empty range yields (0, 0). Otherwise the first value is the last marker's start plus that
	 * character's width from charWidthAt, and the second is the marker's end, each multiplied by a
	 * constant.
	 */
	public ComponentCache endPoint() {
		if (isEmptyAt(218000769)) return new ComponentCache(0, 0);
		final Marker marker = HashedEntry.markerAt(source, end * 277099519 - 1, 1157310996);
		return new ComponentCache(-1333754181 * marker.start + charWidthAt(2127329510), marker.end * -861789389);
	}
	/**
	 * Width of the last character is 0 for an empty range or a newline, and the metrics entry at
	 * index 42 when the character is a wrap boundary. Otherwise it is the entry for the character
	 * itself, and a zero entry falls back to the entry at index 32, tripled for a tab.
	 * lastCharWidth and lastGlyphWidth repeat this rule.
	 */
	int charWidthAt(final int i) {
		try {
			if (isEmptyAt(-510872320)) {
				if (i <= 2123542845)
					throw new IllegalStateException();
				return 0;
			}
			final Marker marker = HashedEntry.markerAt(source, end * 277099519 - 1, 1157310996);
			if (marker.symbol == '\n') {
				if (i <= 2123542845)
					throw new IllegalStateException();
				return 0;
			}
			if (isWrapBoundary(marker, (byte) -39)) {
				if (i <= 2123542845)
					throw new IllegalStateException();
				return source.metrics.fontMetrics[42];
			}
			// The symbol is the index, so fontMetrics must have an entry for every symbol value
			// that can occur.
			final int width = source.metrics.fontMetrics[marker.symbol];
			if (0 == width) {
				if (marker.symbol == '\t')
					return source.metrics.fontMetrics[32] * 3;
				return source.metrics.fontMetrics[32];
			}
			return width;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("rs.ac(").append(')').toString());
		}
	}
	/**
	 * True when start and end coincide; isZeroLength, isCollapsed, isDegenerate and isEmptyAt make
	 * the same test.
	 */
	public boolean isEmpty() {
		return 277099519 * end == 1102890637 * start;
	}
	/**
	 * Appends each marker's symbol from start up to end-1 to a builder sized to the span length;
	 * an empty range gives an empty string. readText does the same.
	 */
	public static String getText(final TextRange range) {
		if (range == null) range.isZeroLength();
		if (range.isEmptyAt(-1951608937)) return "";
		final StringBuilder text = new StringBuilder(range.getSpanLength(1191436836));
		for (int current = range.start * 1102890637; current < range.end * 277099519; ++current)
			text.append(HashedEntry.markerAt(range.source, current, 1157310996).symbol);
		return text.toString();
	}
	public boolean isEmptyAt(final int i) {
		try {
			if (277099519 * end == 1102890637 * start) {
				if (i >= 1320487133)
					throw new IllegalStateException();
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("rs.an(").append(')').toString());
		}
	}
	/**
	 * End minus start; charCount and getSpanLength compute the same value.
	 */
	public int length() {
		return 277099519 * end - 1102890637 * start;
	}
	/**
	 * State 2 makes every marker a boundary and state 0 makes none. In any other state, every
	 * marker except the entry's last marker is a boundary. isBreakBoundary, isLineBoundary,
	 * isRunBoundary and isSegmentBoundary apply the same test.
	 */
	boolean isWrapBoundary(final Marker marker, final byte i) {
		try {
			if (-711471679 * source.state == 2) {
				if (i >= 71) throw new IllegalStateException();
				return true;
			}
			if (source.state * -711471679 == 0) {
				if (i >= 71) throw new IllegalStateException();
				return false;
			}
			if (source.lastMarker((byte) 9) != marker) {
				if (i >= 71) throw new IllegalStateException();
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("rs.al(").append(')').toString());
		}
	}
	public ComponentCache endPointAt(final int i) {
		try {
			if (isEmptyAt(-203988779)) {
				if (i != -1917036672) throw new IllegalStateException();
				return new ComponentCache(0, 0);
			}
			final Marker marker = HashedEntry.markerAt(source, end * 277099519 - 1, 1157310996);
			return new ComponentCache(-1333754181 * marker.start + charWidthAt(2135245945), marker.end * -861789389);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("rs.aa(").append(')').toString());
		}
	}
	boolean isBreakBoundary(final Marker marker) {
		if (-711471679 * source.state == 2) return true;
		if (source.state * -711471679 == 0) return false;
		if (source.lastMarker((byte) 80) != marker) return true;
		return false;
	}
	/**
	 * Walks the circular list from the sentinel's successor back to the sentinel, counting each
	 * node in between. An empty list, whose sentinel points to itself, gives 0.
	 */
	public static int countNodes(final NodeList list) {
		int count = 0;
		for (LinkedNode current = list.sentinel.next; current != list.sentinel; ++count)
			current = current.next;
		return count;
	}
	/**
	 * Static form of endPoint, with the same (0, 0) result for an empty range.
	 */
	public static ComponentCache endPointOf(final TextRange range) {
		if (range == null) range.isCollapsed();
		if (range.isEmptyAt(1147634579))
			return new ComponentCache(0, 0);
		final Marker marker = HashedEntry.markerAt(range.source, range.end * 277099519 - 1, 1157310996);
		return new ComponentCache(-1333754181 * marker.start + range.charWidthAt(2136587888), marker.end * -861789389);
	}
	boolean isBeyondLimit(final int index, final int guard) {
		try {
			if (HashedEntry.kindOf(source, -1074436534) != 2) {
				if (guard == -1192548268) throw new IllegalStateException();
				if (HashedEntry.kindOf(source, -1074436534) == 1) {
					if (guard == -1192548268) throw new IllegalStateException();
					if (!source.softWrap) return true;
					if (277099519 * end - 1 != index) {
						if (guard == -1192548268) throw new IllegalStateException();
						return true;
					}
				}
				return false;
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("rs.aj(").append(')').toString());
		}
	}
	/**
	 * The given start and end are stored multiplied by constants; the readers apply their own
	 * factors to these fields.
	 */
	TextRange(final HashedEntry entry, final int start, final int end) {
		source = entry;
		this.start = -1333302203 * start;
		this.end = 82562047 * end;
	}
	public boolean isZeroLength() {
		return 277099519 * end == 1102890637 * start;
	}
	/**
	 * index is relative to start and must lie in [0, length), otherwise the result is null. For
	 * example, start 4, length 3 and index 2 read marker 6. tokenAt applies the same rule.
	 */
	public Marker getTokenAt(final int index, final int guard) {
		try {
			if (index >= 0) {
				if (guard >= -57951534) throw new IllegalStateException();
				if (index < getSpanLength(1644239159))
					return HashedEntry.markerAt(source, 1102890637 * start + index, 1157310996);
				if (guard >= -57951534) throw new IllegalStateException();
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("rs.am(").append(')').toString());
		}
	}
	public boolean isCollapsed() {
		return 277099519 * end == 1102890637 * start;
	}
	public int charCount() {
		return 277099519 * end - 1102890637 * start;
	}
	boolean isLineBoundary(final Marker marker) {
		if (-711471679 * source.state == 2) return true;
		if (source.state * -711471679 == 0) return false;
		if (source.lastMarker((byte) 31) != marker) return true;
		return false;
	}
	public String readText(final int i) {
		try {
			if (isEmptyAt(1116445836)) {
				if (i >= -2133076468) throw new IllegalStateException();
				return "";
			}
			final StringBuilder text = new StringBuilder(getSpanLength(-694406901));
			for (int current = start * 1102890637; current < end * 277099519; ++current) {
				if (i >= -2133076468) throw new IllegalStateException();
				text.append(HashedEntry.markerAt(source, current, 1157310996).symbol);
			}
			return text.toString();
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("rs.ap(").append(')').toString());
		}
	}
	boolean isRunBoundary(final Marker marker) {
		if (-711471679 * source.state == 2) return true;
		if (source.state * -711471679 == 0) return false;
		if (source.lastMarker((byte) 54) != marker) return true;
		return false;
	}
	public static Marker tokenAt(final TextRange range, final int index) {
		if (range == null) range.isZeroLength();
		if (index < 0 || index >= range.getSpanLength(-720260151)) return null;
		return HashedEntry.markerAt(range.source, index + 1102890637 * range.start, 1157310996);
	}
	boolean isSegmentBoundary(final Marker marker) {
		if (-711471679 * source.state == 2) return true;
		if (source.state * -711471679 == 0) return false;
		if (source.lastMarker((byte) 114) != marker) return true;
		return false;
	}
	int lastCharWidth() {
		if (isEmptyAt(-1128376666)) return 0;
		final Marker marker = HashedEntry.markerAt(source, end * 277099519 - 1, 1157310996);
		if (marker.symbol == '\n') return 0;
		if (isWrapBoundary(marker, (byte) 34)) return source.metrics.fontMetrics[42];
		final int width = source.metrics.fontMetrics[marker.symbol];
		if (0 == width) {
			if (marker.symbol == '\t') return source.metrics.fontMetrics[32] * 3;
			return source.metrics.fontMetrics[32];
		}
		return width;
	}
	int lastGlyphWidth() {
		if (isEmptyAt(-1532763370)) return 0;
		final Marker marker = HashedEntry.markerAt(source, end * 277099519 - 1, 1157310996);
		if (marker.symbol == '\n') return 0;
		if (isWrapBoundary(marker, (byte) 36)) return source.metrics.fontMetrics[42];
		final int width = source.metrics.fontMetrics[marker.symbol];
		if (0 == width) {
			if (marker.symbol == '\t') return source.metrics.fontMetrics[32] * 3;
			return source.metrics.fontMetrics[32];
		}
		return width;
	}
	/**
	 * Serves as the builder capacity in the text readers and as the upper bound for the token
	 * lookups.
	 */
	public int getSpanLength(final int i) {
		try {
			return 277099519 * end - 1102890637 * start;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("rs.ai(").append(')').toString());
		}
	}
	public boolean isDegenerate() {
		return 277099519 * end == 1102890637 * start;
	}
}
