/*
 * Three independent bit sets, one per script test; each test reads only its own set.
 */
package unnamed;

import java.util.BitSet;

/**
 * The client state flags the scripts test by id (ops 3500, 3501, 3502: isFlagSet, isFlagActive,
 * hasFlag), client.stateFlags: three sets of ids. No packet of this client sets one, so each test
 * is false until something does.
 */
public final class StateFlags {

	final BitSet set = new BitSet();
	final BitSet active = new BitSet();
	final BitSet flagged = new BitSet();

	boolean isFlagSet(int id, int guard) {
		// BitSet.get throws on a negative index, so a negative id reads false instead.
		return id >= 0 && this.set.get(id);
	}

	boolean isFlagActive(int id, int guard) {
		return id >= 0 && this.active.get(id);
	}

	boolean hasFlag(int id, byte guard) {
		return id >= 0 && this.flagged.get(id);
	}
}
