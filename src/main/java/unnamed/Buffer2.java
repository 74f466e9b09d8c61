/*
 * A 256-entry int table indexed by character code, plus a restricted flag: lookups give 0 for
 * unset or out-of-range codes, acceptsChar admits everything unless restricted and then only set
 * codes, and reset clears both.
 */
package unnamed;

/**
 * The key and character filter of a text-input component: a table of 256 values, one per
 * character code, that scripts can read back; a non-empty table restricts typing to the
 * characters that have a value.
 */
public class Buffer2 {
	static Buffer2 current;
	static IndexCache holder;
	/** Camera target x, kept here by the camera code. */
	static int targetX;

	final int[] values = new int[256];
	boolean restricted;

	boolean hasIndex(int index, int guard) {
		return index >= 0 && index < values.length;
	}

	boolean isSet(int index, int guard) {
		return hasIndex(index, guard) && values[index] != 0;
	}

	void validate(int index) {
		if (!hasIndex(index, 0)) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
	}

	static boolean isValidValue(Buffer2 buffer, int value, byte guard) {
		// Only the sign matters; the buffer is not read.
		return value >= 0;
	}

	int lookupInt(int index, int guard) {
		return isSet(index, guard) ? values[index] : 0;
	}

	int lookupChar(char c, int guard) {
		// A char above 255 is out of range and reads 0.
		return lookupInt(c, guard);
	}

	boolean acceptsChar(char c, int guard) {
		return !restricted || isSet(c, guard);
	}

	/**
	 * Whether the character was used up by the field (it always is).
	 */
	boolean onChar(char c, int guard) {
		return true;
	}

	boolean acceptsKey(int key, byte guard) {
		return true;
	}

	boolean onKey(int key, int guard) {
		return true;
	}

	void reset(byte guard) {
		java.util.Arrays.fill(values, 0);
		restricted = false;
	}
}
