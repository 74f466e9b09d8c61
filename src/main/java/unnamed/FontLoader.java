/*
 * Holds one static archive for font loading and, for each instance, a map of fonts by id that
 * clear empties.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The fonts scripts asked for during a session, by id; emptied when the session ends.
 */
public class FontLoader {
	static Archive2 archive;
	/**
	 * Keys are font ids.
	 */
	final Map<Integer, ClippedBlitter> fonts = new HashMap<>();

	static void setArchive(Archive2 source, byte guard) {
		archive = source;
	}

	void clear(int guard) {
		fonts.clear();
	}
}
