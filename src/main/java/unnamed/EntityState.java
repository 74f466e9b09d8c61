/*
 * Keeps an editable field's text in a HashedEntry and edits it through a selection running from
 * anchor to caret, both character indexes. Every edit goes through replaceSelection, which cuts
 * the input to maxLength, puts anchor and caret after the new text, records the text's hash and
 * tells textListener. Every caret move goes through setIndex, which clamps the index and tells
 * caretListener. Comparing hash with flushedHash shows whether edits are pending until
 * markFlushed. Movement, deletion and clipboard commands first set the selection and then reuse
 * these two paths.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

/**
 * The editing state of a text-input component (type 12): its laid-out text, the selection
 * (anchor to caret; the caret is kept in baseValue, stored encoded), focus, the view's scroll and
 * the field's limits. Edits return whether anything changed; the change listeners hear about
 * text changes (first) and caret moves (second).
 */
public class EntityState {
	/**
	 * Laid-out text; its text builder is edited in place, and invalidate(0) then redoes the
	 * layout.
	 */
	HashedEntry entry;
	/**
	 * Fixed end of the selection; it equals the caret when nothing is selected.
	 */
	int anchor;
	/**
	 * Holds the caret; it is read and written only through caret() and setCaret.
	 */
	int baseValue;
	/** Focused. */
	boolean active;
	/** May take focus and be edited. */
	boolean allowed = true;
	/** 0 many lines (Enter types a line feed), 1 one line (Enter submits). */
	int lineMode = 1;
	/** With line mode 1, shift+Enter still types a line feed. */
	boolean newlineAllowed;
	/**
	 * Integer.MAX_VALUE means no limit; setValue maps negative limits to it, and getValue2621
	 * reports it as 0.
	 */
	int maxLength = Integer.MAX_VALUE;
	int maxLines;
	/**
	 * Offsets of the view into the laid-out text; they are added to press and drag points.
	 */
	int scrollX;
	int scrollY;
	/** Rows one page scrolls by. */
	int pageLines = 10;
	/**
	 * Hash of the text after the last edit or setText; it differs from flushedHash while edits are
	 * pending.
	 */
	int hash;
	int flushedHash;
	int keyCode;
	int posX;
	int posY;
	int minIndex;
	/**
	 * The caret in plain form, set alongside baseValue by setCaret.
	 */
	int currentIndex;
	/**
	 * Starts as the same object as entry.
	 */
	HashedEntry region;
	/**
	 * Told of text changes by writeByte(0), and flushed by markFlushed.
	 */
	ByteWriter textListener;
	/**
	 * Told by writeByte(0) when setIndex moves the caret or the anchor.
	 */
	ByteWriter caretListener;

	EntityState(Blitter font) {
		this.entry = new HashedEntry(font);
		this.region = this.entry;
	}

	int caret() {
		return baseValue * 1025189585;
	}

	private void setCaret(int index) {
		baseValue = index * -1336085967;
		currentIndex = index;
	}

	/**
	 * Puts the caret at index (kept inside the text); the anchor follows unless select is set.
	 */
	void setIndex(int index, boolean select, int guard) {
		// The index is clamped to 0..length, so moves past either end stop there; the listener
		// hears only when the caret or the anchor really changes.
		index = Math.max(0, Math.min(index, entry.length(0)));
		int old = caret();
		int oldAnchor = anchor;
		setCaret(index);
		// Without select the selection collapses onto the new caret.
		if (!select) {
			anchor = index;
		}
		if ((old != index || oldAnchor != anchor) && caretListener != null) {
			caretListener.writeByte((byte) 0);
		}
	}

	void resetTo(int anchor, int caret, int guard) {
		this.anchor = anchor;
		setCaret(caret);
	}

	boolean hasSelection(byte guard) {
		return anchor != caret();
	}

	void clearSelection(byte guard) {
		anchor = caret();
	}

	int selectionStart() {
		return Math.min(anchor, caret());
	}

	int selectionEnd() {
		return Math.max(anchor, caret());
	}

	public String text() {
		return entry.asText(0);
	}

	/**
	 * Replaces the selection with value, cut to the maximum length; the caret ends after it.
	 */
	boolean replaceSelection(String value) {
		int start = selectionStart();
		int end = selectionEnd();
		// Room is the limit minus the text kept outside the selection: maxLength 10 and a text of
		// 8 with 3 selected leave 5 characters for value.
		int room = maxLength - (entry.text.length() - (end - start));
		if (value.length() > room) {
			// When the text is already over the limit, room is negative and value is cut to
			// nothing.
			value = value.substring(0, Math.max(0, room));
		}
		// No selection removed and nothing inserted means no change: it returns false and no
		// listener hears anything.
		if (start == end && value.isEmpty()) {
			return false;
		}
		entry.text.replace(start, end, value);
		// The layout must be redone because the builder was edited directly.
		entry.invalidate(0);
		anchor = start + value.length();
		// setCaret, not setIndex, so caretListener hears nothing of the caret move an edit causes.
		setCaret(anchor);
		// The new hash marks the edit as pending for canFlush.
		hash = entry.text.toString().hashCode();
		if (textListener != null) {
			textListener.writeByte((byte) 0);
		}
		return true;
	}

	boolean insertChar(char c, int guard) {
		return replaceSelection(String.valueOf(c));
	}

	boolean insertChar(int c, int guard) {
		return insertChar((char) c, guard);
	}

	void deleteBackward(byte guard) {
		// With no selection, the character before the caret is selected and then removed; at index
		// 0 nothing is selected and nothing changes.
		if (!hasSelection(guard) && caret() > 0) {
			anchor = caret() - 1;
		}
		replaceSelection("");
	}

	void deleteForward(int guard) {
		// Same as deleteBackward, with the character after the caret.
		if (!hasSelection((byte) 0) && caret() < entry.length(0)) {
			anchor = caret() + 1;
		}
		replaceSelection("");
	}

	void deleteWordBackward(int guard) {
		// Selects back to the start of the previous word, taking any whitespace just before the
		// caret with it.
		if (!hasSelection((byte) 0)) {
			anchor = wordStart(caret());
		}
		replaceSelection("");
	}

	void deleteWordForward(int guard) {
		if (!hasSelection((byte) 0)) {
			anchor = wordEnd(caret());
		}
		replaceSelection("");
	}

	private int wordStart(int index) {
		String text = text();
		// Skips whitespace before index, then the word before that: in "ab cd", index 5 gives 3,
		// and index 3 skips the space and gives 0.
		while (index > 0 && Character.isWhitespace(text.charAt(index - 1))) {
			index--;
		}
		while (index > 0 && !Character.isWhitespace(text.charAt(index - 1))) {
			index--;
		}
		return index;
	}

	private int wordEnd(int index) {
		String text = text();
		// Mirror of wordStart: skips whitespace and then the word after index.
		while (index < text.length() && Character.isWhitespace(text.charAt(index))) {
			index++;
		}
		while (index < text.length() && !Character.isWhitespace(text.charAt(index))) {
			index++;
		}
		return index;
	}

	void moveLeft(boolean select, int guard) {
		// Without select, an existing selection collapses to its left end and the caret does not
		// step.
		if (!select && hasSelection((byte) 0)) {
			setIndex(selectionStart(), false, guard);
		} else {
			setIndex(caret() - 1, select, guard);
		}
	}

	void moveRight(boolean select, int guard) {
		// Without select, an existing selection collapses to its right end.
		if (!select && hasSelection((byte) 0)) {
			setIndex(selectionEnd(), false, guard);
		} else {
			setIndex(caret() + 1, select, guard);
		}
	}

	static void moveWordLeft(EntityState state, boolean select, byte guard) {
		state.setIndex(state.wordStart(state.caret()), select, guard);
	}

	void moveWordRight(boolean select, byte guard) {
		setIndex(wordEnd(caret()), select, guard);
	}

	private int lineStart(int index) {
		// lastIndexOf gives -1 when no line feed comes before index, which makes the line start 0;
		// a line feed just before index makes the start index itself.
		int start = text().lastIndexOf('\n', index - 1);
		return start + 1;
	}

	private int lineEnd(int index) {
		// The next line feed at or after index, or the text length on the last line.
		int end = text().indexOf('\n', index);
		return end < 0 ? text().length() : end;
	}

	void moveToLineStart(boolean select, byte guard) {
		setIndex(lineStart(caret()), select, guard);
	}

	void moveToLineEnd(boolean select, byte guard) {
		setIndex(lineEnd(caret()), select, guard);
	}

	static void moveToTextStart(EntityState state, boolean select, int guard) {
		state.setIndex(0, select, guard);
	}

	void moveToTextEnd(boolean select, byte guard) {
		setIndex(entry.length(0), select, guard);
	}

	/**
	 * Moves the caret by lines rows, keeping its column where the line is long enough.
	 */
	private void moveLines(int lines, boolean select) {
		int index = caret();
		// The column is measured on the caret's own line before moving.
		int column = index - lineStart(index);
		// Each step up lands on the end of the previous line, the index just before its line feed;
		// it stops on the first line.
		for (; lines < 0 && lineStart(index) > 0; lines++) {
			index = lineStart(index) - 1;
		}
		// Each step down lands just after the next line feed; it stops on the last line.
		for (; lines > 0 && lineEnd(index) < text().length(); lines--) {
			index = lineEnd(index) + 1;
		}
		int start = lineStart(index);
		// The column is cut to the target line's length, so column 7 moved onto a 3-character line
		// puts the caret at that line's end.
		setIndex(Math.min(start + column, lineEnd(start)), select, 0);
	}

	void moveUp(boolean select, short guard) {
		moveLines(-1, select);
	}

	static void moveDown(EntityState state, boolean select, int guard) {
		state.moveLines(1, select);
	}

	static void movePageUp(EntityState state, boolean select, int guard) {
		state.moveLines(-state.pageLines, select);
	}

	void movePageDown(boolean select, int guard) {
		moveLines(pageLines, select);
	}

	void scrollUp(int guard) {
		scrollY = Math.max(0, scrollY - entry.lineHeight);
	}

	void scrollDown(int guard) {
		// Scrolling stays between 0 and one line short of the text height, so the last line can
		// still sit at the top.
		scrollY = Math.min(Math.max(0, entry.textHeight() - entry.lineHeight), scrollY + entry.lineHeight);
	}

	void scrollPageUp(boolean select, byte guard) {
		scrollY = Math.max(0, scrollY - entry.lineHeight * pageLines);
	}

	void scrollPageDown(boolean select, int guard) {
		scrollY = Math.min(Math.max(0, entry.textHeight() - entry.lineHeight), scrollY + entry.lineHeight * pageLines);
	}

	void selectAll(int guard) {
		// The anchor goes to 0 first; setIndex with select keeps it there while the caret goes to
		// the end.
		anchor = 0;
		setIndex(entry.length(0), true, guard);
	}

	String selectedText() {
		return text().substring(selectionStart(), selectionEnd());
	}

	static void copySelection(EntityState state, Clipboard clipboard, int guard) {
		// Without a clipboard or a selection nothing is copied, and the clipboard keeps its
		// contents.
		if (clipboard != null && state.hasSelection((byte) 0)) {
			clipboard.setContents(new StringSelection(state.selectedText()), null);
		}
	}

	void copy(Clipboard clipboard, int guard) {
		copySelection(this, clipboard, guard);
	}

	static void cut(EntityState state, Clipboard clipboard, int guard) {
		copySelection(state, clipboard, guard);
		// The selection is removed even when clipboard is null, since replaceSelection runs either
		// way.
		state.replaceSelection("");
	}

	void paste(Clipboard clipboard, int guard) {
		try {
			if (clipboard != null && clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
				String value = (String) clipboard.getData(DataFlavor.stringFlavor);
				// Single-line fields turn line feeds into spaces unless newlineAllowed is set;
				// replaceSelection then cuts the text to maxLength.
				if (lineMode != 0 && !newlineAllowed) {
					value = value.replace('\n', ' ');
				}
				replaceSelection(value);
			}
		} catch (java.io.IOException | java.awt.datatransfer.UnsupportedFlavorException e) {
			// nothing pasted
		}
	}

	boolean isEditable(byte guard) {
		return allowed;
	}

	boolean allowsNewline(byte guard) {
		return newlineAllowed;
	}

	int getLineMode(short guard) {
		return lineMode;
	}

	/**
	 * Focus on or off; losing focus collapses the selection onto the caret.
	 */
	void setFlag(boolean focused, byte guard) {
		StateFlag.applyFlag(this, focused);
	}

	boolean isActive(byte guard) {
		return active;
	}

	/**
	 * Forces the entry to lay out again; validate and checkValid do the same.
	 */
	void refresh() {
		entry.invalidate(0);
	}

	void validate() {
		refresh();
	}

	void checkValid() {
		refresh();
	}

	static boolean isValid(EntityState state, int guard) {
		return state.allowed;
	}

	static boolean isStateSet(EntityState state, int guard) {
		return state.active;
	}

	boolean isFlagSet(int guard) {
		return allowed;
	}

	/**
	 * A press at (x, y) inside the field's text puts the caret there; with shift it extends the
	 * selection, with control it selects the word.
	 */
	void handlePress(int x, int y, boolean control, boolean shift, byte guard) {
		// The scroll offsets move the press point into the laid-out text's coordinates before
		// indexAt looks it up.
		int index = entry.indexAt(x + scrollX, y + scrollY);
		if (control) {
			// With control, the whole word around the press is selected: the anchor goes to its
			// start and the caret to its end.
			anchor = wordStart(index);
			setIndex(wordEnd(index), true, 0);
		} else {
			setIndex(index, shift, 0);
		}
	}

	static void handleDrag(EntityState state, int x, int y, int guard) {
		// A drag always extends the selection from the anchor that the press left.
		state.setIndex(state.entry.indexAt(x + state.scrollX, y + state.scrollY), true, guard);
	}

	HashedEntry getPrimaryLabel(int guard) {
		return entry;
	}

	TextRange getSecondaryLabel(int guard) {
		// A TextRange over the selection, from its lower index to its higher one.
		return entry.subRange(selectionStart(), selectionEnd(), guard);
	}

	static int getRangeValue(EntityState state, short guard) {
		return state.anchor;
	}

	int getLimitValue(int guard) {
		return caret();
	}

	int getValue2621(byte guard) {
		return maxLength == Integer.MAX_VALUE ? 0 : maxLength;
	}

	int getValue2622(byte guard) {
		return lineMode;
	}

	int getValue2623(int guard) {
		return maxLines;
	}

	int getValue2629(byte guard) {
		return scrollX;
	}

	int getValue2630(short guard) {
		return scrollY;
	}

	static int getValue2631(EntityState state, int guard) {
		return state.entry.textWidth();
	}

	int getValue2632(int guard) {
		return state(entry);
	}

	private static int state(HashedEntry entry) {
		return entry.state * -711471679;
	}

	boolean canFlush(int guard) {
		// True while the text's hash differs from the one last flushed; edits that bring back the
		// flushed text count as no change.
		return hash != flushedHash;
	}

	boolean isReady(int guard) {
		return canFlush(guard);
	}

	void markFlushed(byte guard) {
		flushedHash = hash;
		if (textListener != null) {
			textListener.flush();
		}
	}

	void setText(String value) {
		// The text is cut to maxLength, caret and anchor go to its end, and it counts as flushed;
		// no listener is told.
		entry.setText(value.length() > maxLength ? value.substring(0, maxLength) : value);
		anchor = entry.length(0);
		setCaret(anchor);
		hash = entry.text.toString().hashCode();
		flushedHash = hash;
	}

	/**
	 * The field's box changed size: the text wraps at the new width.
	 */
	void moveTo(int width, int height, int guard) {
		entry.width = width;
		entry.invalidate(0);
	}

	/** The longest text the field takes. */
	void setValue(int maxLength, byte guard) {
		this.maxLength = maxLength < 0 ? Integer.MAX_VALUE : maxLength;
	}

	void setRange(int anchor, int caret, byte guard) {
		int length = entry.length(0);
		// Both ends are clamped into the text and no listener is told: setRange(-3, 99) on a
		// 5-character text selects 0 to 5.
		resetTo(Math.max(0, Math.min(anchor, length)), Math.max(0, Math.min(caret, length)), 0);
	}

	/** Whether the field can be edited (second argument 1) or only read. */
	void setFlagged(int index, int editable, byte guard) {
		// Any non-zero value counts as editable.
		allowed = editable != 0;
	}

	/** The caret position at index as a node. */
	IntValueNode getEntry(int index, int guard) {
		// Clamped like setIndex; the caret itself does not move.
		return new IntValueNode(Math.max(0, Math.min(index, entry.length(0))));
	}

	void applyChange(Integer index, boolean select, int guard) {
		setIndex(index, select, guard);
	}

	static void bindFirst(EntityState state, ByteWriter listener, byte guard) {
		// Replaces any earlier text listener; null stops the notices.
		state.textListener = listener;
	}

	static void bindSecond(EntityState state, ByteWriter listener, int guard) {
		state.caretListener = listener;
	}
}
