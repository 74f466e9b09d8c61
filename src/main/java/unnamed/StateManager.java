/*
 * Changes client.gameState only when the requested state differs; repeating the current state does
 * nothing, and entering state 0 also clears Config.shown.
 */
package unnamed;

/**
 * Moves the client to another game state: 0 loading, 5 and 10 the title screen, 20 the login,
 * 25 loading a region, 30 in game.
 */
public final class StateManager {

	StateManager() throws Throwable {
		throw new Error();
	}

	static void setState(int state, byte guard) {
		if (state != client.gameState * 2062449695) {
			client.gameState = state * 260177887;
			if (state == 0) {
				Config.shown = false;
			}
		}
	}
}
