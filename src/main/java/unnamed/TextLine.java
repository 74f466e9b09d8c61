/*
 * Wraps a MenuState holding the options of one sub-menu; addEntry passes every field through to
 * MenuState.send unchanged and returns its result. The static prepareWorld has nothing to do with
 * menus: it clears the temporary entities of a view's grid.
 */
package unnamed;

/**
 * The sub-menu of one menu entry: its own list of options, shown beside the entry.
 */
public class TextLine {
	final MenuState entries = new MenuState();
	final boolean open;

	TextLine(boolean open) {
		this.open = open;
	}

	int addEntry(String option, String target, int action, int identifier, int param0, int param1, int itemId, boolean shiftClick, int worldId, int guard) {
		return entries.send(option, target, action, identifier, param0, param1, itemId, shiftClick, worldId, guard);
	}

	/** Starts a frame of a view's scene: the entities placed for the last frame are taken out. */
	static void prepareWorld(Actor2 world, int guard) {
		world.grid.clearTemp();
	}
}
