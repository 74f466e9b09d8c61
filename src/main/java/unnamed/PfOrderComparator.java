/*
 * Compares SortItem entries by their settings' totalQuantity, and separately finds the lowest
 * terrain height under a square centred on a point. compare casts both arguments and hands them to
 * compareByOrder, and any failure comes back as an exception built by ExceptionWrapper.wrap.
 * compareDistance and compareIndex repeat the same comparison without the guard check or the
 * wrapping.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders SortItem entries ascending by settings.totalQuantity, returning only -1, 0 or 1. Arguments of
 * any other type fail the cast and are rethrown wrapped.
 */
final class PfOrderComparator implements Comparator {

	static final int ORDER_A = 106;
	static final int ORDER_B = 3;
	static final int ORDER_C = 26;

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareByOrder((SortItem) first, (SortItem) second, -1270897959);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pj.compare(" + ')');
		}
	}

	int compareByOrder(SortItem first, SortItem second, int guard) {
		try {
			int result;
			// Both sides are multiplied by the same constant before they are compared, so equal
			// stored quantities give 0.
			if (first.settings.totalQuantity * -1599847989 < second.settings.totalQuantity * -1599847989) {
				result = -1;
			} else if (second.settings.totalQuantity * -1599847989 == first.settings.totalQuantity * -1599847989) {
				// A guard at or above 307131162 turns an equal pair into an IllegalStateException
				// instead of 0. compare passes a negative guard, so this branch never throws for
				// it.
				if (guard >= 307131162) {
					throw new IllegalStateException();
				}

				result = 0;
			} else {
				result = 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pj.ap(" + ')');
		}
	}

	/**
	 * Samples ClientHelper.interpolateHeight at every tile boundary strictly inside the square,
	 * then at the centre and the four corners, and returns the smallest height found.
	 */
	static int minTileDistance(Actor2 actor, int x, int y, int plane, int size, int guard) {
		try {
			int half = size / 2;
			int left = x - half;
			int bottom = y - half;
			int right = half + x;
			int top = half + y;
			// Tiles are 128 units wide. For example, x = 300 and size = 256 give half = 128, left
			// = 172 and right = 428, so firstTileX = 1 + 1 = 2 and lastTileX = 3, and tile columns
			// 2 and 3 are sampled.
			int firstTileX = (left >> 7) + 1;
			int firstTileY = (bottom >> 7) + 1;
			int lastTileX = right >> 7;
			int lastTileY = top >> 7;
			// Starting at Integer.MAX_VALUE means that when no tile boundary falls inside the
			// square, only the five point samples decide the result.
			int min = Integer.MAX_VALUE;

			for(int tileX = firstTileX; tileX <= lastTileX; ++tileX) {
				// When at least one tile column is in range, any guard other than -218557446
				// throws IllegalStateException.
				if (guard != -218557446) {
					throw new IllegalStateException();
				}

				for(int tileY = firstTileY; tileY <= lastTileY; ++tileY) {
					int height = ClientHelper.interpolateHeight(actor, PackedPosition.tileToWorldChecked(tileX, (byte) 1), PackedPosition.tileToWorldChecked(tileY, (byte) 1), plane, (short) 206);
					min = Math.min(min, height);
				}
			}

			int result = Math.min(min, ClientHelper.interpolateHeight(actor, x, y, plane, (short) 206));
			result = Math.min(result, ClientHelper.interpolateHeight(actor, x - half, y - half, plane, (short) 206));
			result = Math.min(result, ClientHelper.interpolateHeight(actor, x - half, half + y, plane, (short) 206));
			result = Math.min(result, ClientHelper.interpolateHeight(actor, half + x, y - half, plane, (short) 206));
			result = Math.min(result, ClientHelper.interpolateHeight(actor, half + x, half + y, plane, (short) 206));
			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pj.jm(" + ')');
		}
	}

	/**
	 * Compares by reference, as Object.equals does.
	 */
	public boolean isSameObject(Object other) {
		return super.equals(other);
	}

	/**
	 * This cast is not wrapped, so a non-SortItem argument throws a bare ClassCastException.
	 */
	public int compareObjects(Object first, Object second) {
		return this.compareByOrder((SortItem) first, (SortItem) second, -678391519);
	}

	public static boolean isActive(EntityState state) {
		return state.active;
	}

	public boolean isSameRef(Object other) {
		return super.equals(other);
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pj.equals(" + ')');
		}
	}

	/**
	 * Gives the same result as compareByOrder with a passing guard, but without the exception
	 * wrapping.
	 */
	int compareDistance(SortItem first, SortItem second) {
		int result;
		if (first.settings.totalQuantity * -1599847989 < second.settings.totalQuantity * -1599847989) {
			result = -1;
		} else if (second.settings.totalQuantity * -1599847989 == first.settings.totalQuantity * -1599847989) {
			result = 0;
		} else {
			result = 1;
		}

		return result;
	}

	int compareIndex(SortItem first, SortItem second) {
		int result;
		if (first.settings.totalQuantity * -1599847989 < second.settings.totalQuantity * -1599847989) {
			result = -1;
		} else if (second.settings.totalQuantity * -1599847989 == first.settings.totalQuantity * -1599847989) {
			result = 0;
		} else {
			result = 1;
		}

		return result;
	}
}
