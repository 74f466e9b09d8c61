/*
 * Keeps a slot made on demand; clear keeps the slot object and empties only its value, so a later
 * ensureState makes no new one.
 */
package unnamed;

/** A state slot and a masked entry (TileRange.isReady, Flags.clearState). */
class StateHolder {
	ValueSlot state;
	MaskedEntry entry = new MaskedEntry();

	/** Creates the state slot if there is none yet. */
	void ensureState() {
		if (this.state == null) {
			this.state = new ValueSlot();
		}
	}

	/** Empties the state slot. */
	void clear() {
		if (this.state != null) {
			this.state.value = null;
		}
	}
}
