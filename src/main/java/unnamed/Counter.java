/*
 * Holds an int kept multiplied by a constant, read back through two getters, and wraps a long
 * array in a long-typed PackedArray.
 */
package unnamed;

public class Counter {
	static final int MAX_LENGTH = 54;
	static final int SLOT_COUNT = 21;
	// Stored multiplied by a constant; decoded by the getters.
	int value;

	public int getValue() {
		return value * -1018179181;
	}

	public int getValueChecked(int guard) {
		try {
			return value * -1018179181;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rc.ap(" + ')');
		}
	}

	Counter(int initial, boolean flag) {
		value = initial * 1826944155;
	}

	static PackedArray createBuffer(long[] data, byte guard) {
		try {
			PackedArray pa = new PackedArray(ValueType.TAG_LONG, false);
			// The PackedArray refers to the caller's array itself; size and capacity both store
			// its length times different constants.
			pa.longs = data;
			pa.size = data.length * 1090132113;
			pa.capacity = data.length * 451687193;
			return pa;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rc.ad(" + ')');
		}
	}
}
