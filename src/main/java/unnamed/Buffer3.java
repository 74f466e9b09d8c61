/*
 * Holds a four-element float array together with its owning definition and a resource, plus two
 * static helpers. fillRange writes one value across a clamped range of a PackedArray and picks the
 * backing array by the array's type tag. selectMode ignores its arguments and returns a fixed
 * result.
 */
package unnamed;

import java.util.Arrays;

public class Buffer3 {

	public float[] values;

	public Resource resource;

	final ObjectDef owner;

	static int counter;

	public static final int CAPACITY = 13;

	/**
	 * Unless guard is negative, every clamping or typed branch throws IllegalStateException. The
	 * range is clamped first: a negative start becomes 0. A negative length or a negative end
	 * fills to the array size. An end past the size is cut back to the size. Example: start 4,
	 * length 20, size 10 gives end 24, clamped to 10, so slots 4 to 9 are filled.
	 */
	public static void fillRange(PackedArray array, Object value, int start, int length, byte guard) {
		try {
			ArrayReadChecks.checkArray(array, (byte) -55);
			if(start < 0) {
				if(guard >= 0) {
					throw new IllegalStateException();
				}

				start = 0;
			}

			int end = length + start;
			if(length >= 0) {
				if(guard >= 0) {
					throw new IllegalStateException();
				}

				if(end >= 0) {
					if(end > array.getSize((byte)-52)) {
						if(guard >= 0) {
							throw new IllegalStateException();
						}

						end = array.getSize((byte)-84);
					}
				} else {
					end = array.getSize((byte)-84);
				}
			} else {
				end = array.getSize((byte)-84);
			}

			if(array.type == ValueType.TAG_INTEGER) {
				if(guard >= 0) {
					throw new IllegalStateException();
				}

				// The value must box the element type; a mismatch raises ClassCastException, which
				// the catch below wraps.
				Arrays.fill(array.getIntArray((byte)-78), start, end, ((Integer)value).intValue());
			} else if(ValueType.TAG_LONG == array.type) {
				if(guard >= 0) {
					throw new IllegalStateException();
				}

				Arrays.fill(array.longsOf(1294238043), start, end, ((Long)value).longValue());
			} else {
				Arrays.fill(array.getObjects((short)3204), start, end, value);
			}

			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ig.aa(" + ')');
		}
	}

	static int selectMode(int mode, CacheEntry entry, boolean flag, int extra) {
		try {
			// Every call returns 2, whatever the arguments.
			byte result = 2;
			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ig.bf(" + ')');
		}
	}

	Buffer3(ObjectDef owner) {
		this.owner = owner;
		// Starts as four zeros.
		this.values = new float[4];
	}
}
