/*
 * Three float coordinates and a flag. markDirty sets the flag and validate clears it; neither
 * touches the coordinates.
 */
package unnamed;

/**
 * A position of floats with a dirty flag: set after a change, cleared once the position has been
 * taken into account.
 */
public class Vector3 {

	float x;

	float y;

	float z;

	boolean dirty;

	/** Marks the position changed. */
	void markDirty(int guard) {
		this.dirty = true;
	}

	/** Takes the change into account. */
	void validate() {
		this.dirty = false;
	}
}
