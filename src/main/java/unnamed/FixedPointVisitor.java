/*
 * An ArrayCounter whose four handler callbacks do nothing, plus two static helpers that turn table
 * integers into doubles by dividing by 65536 (2 to the 16th).
 */
package unnamed;

public class FixedPointVisitor extends ArrayCounter {

	static final int kind = 2;

	@Override
	void handleNone(Buffer4 stream, int start) {
	}

	static public double fixedToDouble(int value, int flags) {
		try {
			// The table value is read as 16.16 fixed point, so 98304 gives 1.5 and 32768 gives
			// 0.5.
			return WidgetUtils.lookupTableValue(value, (byte) 41) / 65536.0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.ai" + '(' + ')');
		}
	}

	@Override
	void handleRange(Buffer4 stream, int from, int to) {
		try {
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tm.ap" + '(' + ')');
		}
	}

	@Override
	void handleStart(Buffer4 stream, int totalValue) {
	}

	@Override
	void handleEnd(Buffer4 stream, int start) {
	}

	public FixedPointVisitor(int counters) {
		super(counters);
	}


	/** The sine table's value at the angle (2048 steps a turn) as a fraction: fixedToDouble's partner. */
	static double sine(int angle, int flags) {
		// Masking with 2047 wraps any angle onto the table, so 2053 reads index 5 and -1 reads
		// index 2047.
		return Rasterizer2.sinTable[angle & 2047] / 65536.0;
	}
}
