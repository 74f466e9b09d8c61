/*
 * Holds a store name, plus a static key check that reads client.keyboard.
 */
package unnamed;

/**
 * The game the client runs as: its store name prefixes the files the client keeps beside the
 * cache (FileStorage.openFile). Also hosts the check of keys pressed this cycle.
 */
public final class Context {
	final String storeName;

	Context(String storeName) {
		this.storeName = storeName;
	}

	/** Whether key code was pressed during the last keyboard poll. */
	static boolean wasKeyPressed(int code, int guard) {
		// Scans every code from the last poll; a key listed twice still gives a single true.
		for (int pressed : client.keyboard.getPressedKeys((byte) 0)) {
			if (pressed == code) {
				return true;
			}
		}
		return false;
	}
}
