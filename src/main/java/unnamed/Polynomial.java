/*
 * Evaluates a polynomial from its coefficient array; only the entries from 0 to degree are read,
 * so the array may be longer.
 */
package unnamed;

/**
 * A polynomial by its coefficients, lowest power first, up to the given degree.
 */
public class Polynomial {

	final float[] coefficients;

	final int degree;

	Polynomial(float[] coefficients, int degree) {
		this.coefficients = coefficients;
		this.degree = degree;
	}

	float evaluate(float x) {
		float value = 0.0F;
		// Horner's rule, from the highest power down. For coefficients [1,2,3], degree 2 and x =
		// 2: 3, then 3*2+2 = 8, then 8*2+1 = 17, which equals 1 + 2*2 + 3*4.
		for (int i = this.degree; i >= 0; --i) {
			value = value * x + this.coefficients[i];
		}
		return value;
	}
}
