/*
 * Two static slots holding shared state, plus one helper that passes a component's flags through
 * unchanged.
 */
package unnamed;

/**
 * Holds the menu entry chosen last (so a click can be matched again after the menu was rebuilt)
 * and a scratch table.
 */
public class Players {
	static MenuEntry localPlayer;
	static short[] cachedShorts;

	/**
	 * A component's flags when no override is stored for it: its own.
	 */
	static int getPlayerIndex(int flags, int guard) {
		// Returns flags as given; the guard argument is not read.
		return flags;
	}
}
