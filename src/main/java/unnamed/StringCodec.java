/*
 * Reads a string from a buffer and stores it as ClanData.text when applied. A number that follows
 * the string is consumed and discarded. The class also holds a Rectangle pool release guarded by
 * the pool's lock, and an in-place quicksort of int keys that carries a parallel long array along
 * with them.
 */
package unnamed;

public class StringCodec extends Effect {
	public static final int MAX_LENGTH = 20;
	final ActionList owner;
	public static final int TERMINATOR = 45;
	public static final int PAD_SIZE = 16;
	static final int STRING_TYPE = 2;
	String text;

	@Override
	void readFieldsChecked(Buffer4 buffer, int dummy) {
		try {
			this.text = buffer.readString((byte) 11);
			// The number is discarded, but it must still be read so the buffer ends past this
			// record.
			Buffer4.readNumber(buffer, 1687107415);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gn.ap(" + ')');
		}
	}

	StringCodec(ActionList owner) {
		this.owner = owner;
	}

	public static void releaseToPool(Rectangle rectangle) {
		if (rectangle == null)
			rectangle.checkValid();

		// Locking the pool array serialises changes to poolSize. When poolSize is not below
		// capacity, the rectangle is not stored.
		synchronized (Rectangle.pool) {
			if (Rectangle.poolSize * 427165781 < Rectangle.poolCapacity * -1338182051) {
				Rectangle.pool[(Rectangle.poolSize -= 1937328899) * 427165781 - 1] = rectangle;
			}
		}
	}

	@Override
	void execute(ClanData target, int dummy) {
		try {
			target.text = this.text;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gn.aj(" + ')');
		}
	}

	@Override
	void applyTo(ClanData target) {
		target.text = this.text;
	}

	/**
	 * Sorts keys from start to end inclusive in ascending order. Every swap is mirrored in values
	 * so each key stays paired with its value. When start >= end, the method returns at once,
	 * which also ends the recursion.
	 */
	public static void sortByKey(int[] keys, long[] values, int start, int end, int dummy) {
		try {
			if (start < end) {
				// The middle element becomes the pivot and is parked at end. Keys below it are
				// then gathered at the front, starting from store.
				int mid = (end + start) / 2;
				int store = start;
				int pivot = keys[mid];
				keys[mid] = keys[end];
				keys[end] = pivot;
				long pivotValue = values[mid];
				values[mid] = values[end];
				values[end] = pivotValue;
				// odd indices compare against pivot + 1 so equal keys are split between both sides
				int tieBreak;
				// When the pivot is Integer.MAX_VALUE, adding 1 would overflow to
				// Integer.MIN_VALUE, so the tie split is turned off.
				if (pivot == Integer.MAX_VALUE) {
					if (dummy != -406051341)
						throw new IllegalStateException();
					tieBreak = 0;
				} else
					tieBreak = 1;
				for (int i = start; i < end; i++) {
					if (dummy != -406051341)
						throw new IllegalStateException();
					// With pivot 5, a key of 5 at index 3 tests 5 < 6 and moves left, while the
					// same key at index 4 tests 5 < 5 and stays.
					if (keys[i] < pivot + (i & tieBreak)) {
						if (dummy != -406051341)
							throw new IllegalStateException();
						int swap = keys[i];
						keys[i] = keys[store];
						keys[store] = swap;
						long swapValue = values[i];
						values[i] = values[store];
						values[store++] = swapValue;
					}
				}
				// The pivot is placed at store, its final position. The two recursive calls then
				// sort each side without it.
				keys[end] = keys[store];
				keys[store] = pivot;
				values[end] = values[store];
				values[store] = pivotValue;
				sortByKey(keys, values, start, store - 1, -406051341);
				sortByKey(keys, values, 1 + store, end, -406051341);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gn.am(" + ')');
		}
	}

	@Override
	void readFields(Buffer4 buffer) {
		this.text = buffer.readString((byte) 34);
		Buffer4.readNumber(buffer, 1687107415);
	}

	@Override
	void readFieldsAlt(Buffer4 buffer) {
		this.text = buffer.readString((byte) 18);
		Buffer4.readNumber(buffer, 1687107415);
	}

	@Override
	void applyAlt(ClanData target) {
		target.text = this.text;
	}
}
