/*
 * refine bisects a sign change of the polynomial minus the target. reset and release each clear
 * one pool under that pool's own lock and zero its counter.
 */
package unnamed;

/**
 * Finds a root of a polynomial between two points where it changes sign. Also hosts the clearing
 * of the pooled points and matrices when memory is freed.
 */
public class RootRefiner {

	/** Bisects [left, right] until the interval is below the float precision there. */
	static float refine(Polynomial polynomial, float left, float right, float target, int guard) {
		float leftValue = polynomial.evaluate(left) - target;
		// At most 64 halvings; the middle check ends the loop sooner, once no float lies strictly
		// between the two ends.
		for (int i = 0; i < 64; ++i) {
			float middle = (left + right) * 0.5F;
			if (middle == left || middle == right) {
				break;
			}
			float value = polynomial.evaluate(middle) - target;
			if (value == 0.0F) {
				return middle;
			}
			// Keeps the half whose ends differ in sign. Example: x*x - 2 on [1, 2]: the middle 1.5
			// gives 0.25, whose sign differs from left's -1, so right becomes 1.5.
			if ((value < 0.0F) == (leftValue < 0.0F)) {
				left = middle;
				leftValue = value;
			} else {
				right = middle;
			}
		}
		return (left + right) * 0.5F;
	}

	/** Empties the pool of points. */
	static void reset(int guard) {
		synchronized (Point2.pool) {
			java.util.Arrays.fill(Point2.pool, null);
			PfOrderComparator2.counter = 0;
		}
	}

	/** Empties the pool of matrices. */
	static void release(int guard) {
		synchronized (Matrix2.POOL) {
			java.util.Arrays.fill(Matrix2.POOL, null);
			Matrix2.poolSize = 0;
		}
	}
}
