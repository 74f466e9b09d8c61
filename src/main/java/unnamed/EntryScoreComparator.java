/*
 * Orders Map.Entry objects by their Float values from highest to lowest, so a sort with it puts
 * the largest score first. compare and each alias cast both arguments to Map.Entry and end in
 * compareScores. Two unrelated static helpers sit alongside. adjustOffset moves a value by 2048 so
 * that it lies within 1024 of the scaled HashedEntry.cameraYaw. notifyClient hands the client's
 * scaled region coordinates and a flag to MapLoader.loadMapData.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

class EntryScoreComparator implements Comparator {

	final Frame2 owner;

	static final int COUNT = 59;

	static final float RATIO = 0.9F;

	EntryScoreComparator(Frame2 owner) {
		super();
		this.owner = owner;
	}

	int compareByValue(Map.Entry first, Map.Entry second) {
		// Gives the same descending order as compareScores, but a failed cast or null value
		// propagates without being wrapped.
		return ((Float) second.getValue()).compareTo((Float) first.getValue());
	}

	// shifts the value by a full turn when it is more than half a turn from the reference
	static final int adjustOffset(int value, int guard) {
		try {
			// Example: with the scaled yaw at 500, a value of 3000 is 2500 away and not below 500,
			// so direction is -1 and 952 is returned. A value of 1200 is only 700 away and comes
			// back unchanged.
			if (Math.abs(value - HashedEntry.cameraYaw * -120825281) > 1024) {
				// Callers must pass -1663738721; any other guard throws as soon as the value is
				// out of range.
				if (guard != -1663738721) {
					throw new IllegalStateException();
				}

				int direction;
				if (value < -120825281 * HashedEntry.cameraYaw) {
					if (guard != -1663738721) {
						throw new IllegalStateException();
					}

					direction = 1;
				} else {
					direction = -1;
				}

				return value + direction * 2048;
			} else {
				return value;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sp.ip(" + ')');
		}
	}

	int compareByScore(Map.Entry first, Map.Entry second) {
		return ((Float) second.getValue()).compareTo((Float) first.getValue());
	}

	public boolean identical(Object other) {
		return super.equals(other);
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sp.equals(" + ')');
		}
	}

	public static void notifyClient(client instance, boolean flag) {
		if (instance == null) {
			instance.db();
		}

		MapLoader.loadMapData(client.regionX * -302181250, -831381652 * client.regionY, client.regionPlane * 276117293, flag, -1541812481);
	}

	// sorts entries by descending Float value
	int compareScores(Map.Entry first, Map.Entry second, short guard) {
		try {
			// The arguments are swapped so that larger values come first. For first 0.5 and second
			// 2.0 the call compares 2.0 to 0.5, which is positive, so first sorts after second. A
			// null or non-Float value throws, and the exception is wrapped with the tag sp.ap.
			return ((Float) second.getValue()).compareTo(((Float) first.getValue()));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sp.ap(" + ')');
		}
	}

	public int compareEntries(Object first, Object second) {
		return this.compareScores((Map.Entry) first, (Map.Entry) second, (short) -16103);
	}

	public int compareRaw(Object first, Object second) {
		return this.compareScores((Map.Entry) first, (Map.Entry) second, (short) -16103);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			// compareScores ignores its guard, so every entry point gives the same order.
			return this.compareScores((Map.Entry) first, (Map.Entry) second, (short) -4610);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sp.compare(" + ')');
		}
	}

	public boolean sameAs(Object other) {
		return super.equals(other);
	}

	public static int compareStatic(EntryScoreComparator comparator, Object first, Object second) {
		if (comparator == null) {
			comparator.compareRaw(first, first);
		}

		return comparator.compareScores((Map.Entry) first, (Map.Entry) second, (short) 7594);
	}
}
