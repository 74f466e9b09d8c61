/*
 * Pairs an int array with a stored length and provides Horner evaluation of a polynomial.
 */
package unnamed;

/**
 * An int array with its length (read * -874743009), as ValueKind.copyInts reads it; also hosts
 * the polynomial evaluation of RootSolver.
 */
class IntArray {
	int length;
	int[] values;

	void ensureLoaded() {
	}

	/** The polynomial with the coefficients (lowest power first) of the given degree, at x. */
	static float evaluatePoly(float[] coefficients, int degree, float x, int guard) {
		// Horner's rule starts at the top coefficient, then multiplies by x and adds each lower
		// coefficient in turn. For [1, 2, 3] with degree 2 and x = 2, this gives (3·2+2)·2+1 = 17.
		// coefficients needs at least degree + 1 entries.
		float result = coefficients[degree];
		for (int i = degree - 1; i >= 0; --i) {
			result = result * x + coefficients[i];
		}
		return result;
	}
}
