package unnamed;

import java.util.function.Consumer;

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
	 * Runs the entry at slot as if it had been chosen: its callback first, then the action.
	 */
	@SuppressWarnings("unchecked")
	void choose(int slot, int canvasX, int canvasY) {
		if (slot < 0 || slot >= count()) {
			return;
		}
		MenuEntry entry = entries[slot] != null ? entries[slot] : (entries[slot] = new MenuEntry(this, slot));
		if (callbacks[slot] instanceof Consumer && entry.handler == null) {
			entry.handler = (Consumer<MenuEntry>) callbacks[slot];
		}
		Players.localPlayer = entry;
		MenuAction.handleMenuClick(params0[slot], params1[slot], actions[slot], identifiers[slot], extras[slot], worldIds[slot], options[slot], targets[slot], canvasX, canvasY, (byte) -86);
	}

	/**
	 * Empties the client's menu and closes it.
	 */
	static void resetAll(byte guard) {
		client.menuState.clear();
		client.menuOpen = false;
	}
}
