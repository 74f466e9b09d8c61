/*
 * Holds parallel arrays of range starts and lengths and answers whether an index falls in the
 * range at a given position. count and size are stored scaled by constants and scaled back by
 * their getters.
 */
package unnamed;

public class IndexRanges extends LinkNode {
	public final int count;
	public final int size;
	public final int[] lengths;
	public final int[] starts;

	public int[] getStarts() {
		return starts;
	}

	public int[] getLengths() {
		return lengths;
	}

	public int getSize() {
		return size * 2137417273;
	}

	public int getCount() {
		return count * 1125397623;
	}

	public boolean contains(int index, int location) {
		return containsChecked(index, location, -1157994802);
	}

	public boolean containsUnchecked(int index, int location) {
		// An out-of-range location gives false instead of an array index exception.
		if (location < 0 || location >= starts.length) {
			return false;
		} else {
			// Both ends are inclusive. With start 10 and length 5, indexes 10 through 15 match, so
			// a range covers length + 1 values.
			return index >= starts[location] && index <= starts[location] + lengths[location];
		}
	}

	public boolean containsChecked(int index, int location, int dummy) {
		try {
			if (location >= 0) {
				// the guard value must stay above -1259822635
				if (dummy <= -1259822635) {
					throw new IllegalStateException();
				}
				if (location < starts.length) {
					if (dummy <= -1259822635) {
						throw new IllegalStateException();
					}
					if (index >= starts[location] && index <= starts[location] + lengths[location]) {
						if (dummy <= -1259822635) {
							throw new IllegalStateException();
						}
						return true;
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			// Any runtime exception, such as one from a lengths array shorter than starts, is
			// rethrown through ErrorWrapper with a tag.
			throw ErrorWrapper.wrap(e, new StringBuilder().append("nr.ap(").append(')').toString());
		}
	}

	IndexRanges(int i, int j, int[] lengths, int[] starts, int mode) {
		count = 1375855943 * i;
		size = j * 215590921;
		this.lengths = lengths;
		this.starts = starts;
	}

	static final int DEFAULT_MODE = 171;

	public static int extractBits(int i, int dummy) {
		// Returns bits 14 through 23 of i, since the mask 1023 keeps ten bits after the shift.
		// dummy is ignored.
		return i >> (14) & 1023;
	}
}
