/*
 * send writes one entry across every parallel array at the next free slot and raises the encoded
 * count. Slots fill bottom-up, so draw and slotAt walk them in reverse to show the newest entry on
 * top. width, draw and slotAt share one geometry: rows of font.ascent + font.lowerExtent + 3
 * pixels, a 2-pixel top margin, and a width equal to the widest "option target" text plus 8. clear
 * only zeroes the count and drops the wrapper, sub-menu and callback references; the text and int
 * arrays keep their old values until they are overwritten.
 */
package unnamed;

/**
 * The right-click menu: up to 500 entries in parallel arrays (option text, target text, action,
 * identifier, two params, item id, world id, the shift-click flag, a callback) plus a sub-menu per
 * entry. The last entry added is the top of the menu and the left-click action. Several callers
 * know the arrays under other names; those names hold the same arrays.
 */
public class MenuState {
	static final int CAPACITY = 500;

	/** Stored encoded: the count is entryCount * -1865588633. */
	int entryCount;
	final String[] options = new String[CAPACITY];
	final String[] targets = new String[CAPACITY];
	final int[] actions = new int[CAPACITY];
	final int[] identifiers = new int[CAPACITY];
	final int[] params0 = new int[CAPACITY];
	final int[] params1 = new int[CAPACITY];
	final int[] extras = new int[CAPACITY];
	final int[] worldIds = new int[CAPACITY];
	final boolean[] dismissed = new boolean[CAPACITY];
	final Object[] callbacks = new Object[CAPACITY];
	final MenuEntry[] entries = new MenuEntry[CAPACITY];
	final TextLine[] lines = new TextLine[CAPACITY];

	/**
	 * Each alias is the very same array object as the field it is set from, so a write through one
	 * name is seen through the other.
	 */
	final String[] titles = options;
	final String[] labels = targets;
	final int[] opcodes = actions;
	final int[] rowIndices = actions;
	final int[] weights = identifiers;
	final int[] slotIndices = params0;
	final int[] levelCounts = params1;
	final int[] positionsX = extras;
	final int[] positionsY = worldIds;
	final boolean[] flags = dismissed;
	final boolean[] enabledFlags = dismissed;
	final Object[] data = callbacks;

	int count() {
		return entryCount * -1865588633;
	}

	/**
	 * Adds an entry on top of the menu and returns its slot, or -1 when the menu is full.
	 */
	int send(String option, String target, int action, int identifier, int param0, int param1, int itemId, boolean shiftClick, int worldId, int guard) {
		int slot = count();
		// With all 500 slots in use, nothing is written and the count stays the same.
		if (slot >= CAPACITY) {
			return -1;
		}
		options[slot] = option;
		targets[slot] = target;
		actions[slot] = action;
		identifiers[slot] = identifier;
		params0[slot] = param0;
		params1[slot] = param1;
		extras[slot] = itemId;
		dismissed[slot] = shiftClick;
		worldIds[slot] = worldId;
		// The callback and sub-menu are cleared so a reused slot does not keep the previous
		// entry's.
		callbacks[slot] = null;
		lines[slot] = null;
		entryCount = (slot + 1) * -1286620329;
		return slot;
	}

	/**
	 * Drops the wrappers and sub-menus of the slots past the count.
	 */
	void refresh(int guard) {
		for (int slot = Math.max(0, count()); slot < CAPACITY; slot++) {
			entries[slot] = null;
			lines[slot] = null;
			callbacks[slot] = null;
		}
	}

	/**
	 * Empties the menu.
	 */
	void clear() {
		entryCount = 0;
		refresh(0);
	}

	/**
	 * The slot of the option drawn at (x, y) by draw with the same corner, or -1.
	 */
	int slotAt(Blitter font, int left, int top, int x, int y) {
		// Example: ascent 12 and lowerExtent 3 give 18-pixel rows; y = top + 40 is row (40 - 2) /
		// 18 = 2, which with 5 entries is slot 5 - 1 - 2 = 2.
		int row = (y - top - 2) / (font.ascent + font.lowerExtent + 3);
		// y above top + 2 is tested on its own because integer division rounds offsets of -1 to
		// -17 toward zero, which would give row 0.
		if (x < left || y < top + 2 || row >= count() || x > left + width(font)) {
			return -1;
		}
		return count() - 1 - row;
	}

	int width(Blitter font) {
		int widest = 0;
		for (int slot = 0; slot < count(); slot++) {
			widest = Math.max(widest, font.textWidth(options[slot] + " " + targets[slot]));
		}
		// The extra 8 leaves 4 pixels on each side, matching draw's x + 4 text offset.
		return widest + 8;
	}

	/**
	 * Draws the open menu with its top-left corner at (x, y): the entry added last first.
	 */
	void draw(Blitter font, int x, int y, int highlighted) {
		int rowHeight = font.ascent + font.lowerExtent + 3;
		int width = width(font);
		// The extra 4 leaves 2 pixels above the first row and 2 below the last.
		int height = rowHeight * count() + 4;
		Drawing.fillRect(x, y, width, height, 0x5d5447);
		Drawing.drawRect(x, y, width, height, 0);
		for (int row = 0; row < count(); row++) {
			int slot = count() - 1 - row;
			int colour = slot == highlighted ? 0xffff00 : 0xffffff;
			// Each row's baseline is the row's top plus the font's ascent.
			font.drawText(options[slot] + " " + targets[slot], x + 4, y + 2 + row * rowHeight + font.ascent, colour, 0);
		}
	}

	/**
	 * Empties the client's menu and closes it.
	 */
	static void resetAll(byte guard) {
		client.menuState.clear();
		client.menuOpen = false;
	}
}
