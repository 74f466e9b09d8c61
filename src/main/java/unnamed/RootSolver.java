/*
 * Finds the real roots of a polynomial inside an interval whose ends may each be inclusive or
 * exclusive, writes them into a caller-supplied array and returns how many it found. solveRoots
 * normalizes the coefficients and handles degree 0 and degree 1 directly. For higher degrees it
 * calls itself on the derivative to get the critical points, then walks the intervals between
 * them, recording ends that are near zero and passing each interval with a sign change to
 * RootRefiner.refine. findNode is a separate lookup through a request's parent.
 */
package unnamed;

public class RootSolver {
	static final int RETRY_LIMIT = 12;
	static final int BUFFER_SIZE = 5;

	/**
	 * Returns null when the request has no parent; otherwise the parent does the lookup with the
	 * request's key and depth.
	 */
	public static PackedPosition findNode(final Request request) {
		if (request.parent == null)
			return null;
		return request.parent.findElementAt(request.keyOf(1414808225), request.depthOf((byte) -9), (byte) 19);
	}

	/**
	 * coefficients[c] multiplies x to the power c, as the derivative built below shows, so
	 * degree+1 entries are read. yMin and yMax bound the search interval, and the two flags say
	 * whether each end counts as inside. Returns -1 when the polynomial is numerically zero,
	 * otherwise the number of roots written.
	 */
	public static int solveRoots(final float[] coefficients, int degree, final float yMin, final boolean bNeedsxmin, final float yMax, final boolean bNeedsxmax, final float[] roots, final int i) {
		try {
			final int length = 1 + degree;
			float localMin = 0.0F;
			// The sum of absolute coefficients is used both for the zero test and as the
			// normalization divisor.
			for (int c = 0; c < length; c++) {
				if (i == -956225897) throw new IllegalStateException();
				localMin += Math.abs(coefficients[c]);
			}

			// The tolerance grows with the size of the bounds and with the degree. It serves the
			// zero test, the trimming of leading terms, the endpoint checks and the merging of
			// close roots.
			final float threshold = (Math.abs(yMin) + Math.abs(yMax)) * (1 + degree) * CurveUtil.EPSILON;
			if (localMin <= threshold)
				return -1;

			// Dividing by the absolute sum puts every coefficient in [-1, 1], so threshold
			// comparisons are relative; for example {-1, 2} becomes {-1/3, 2/3}.
			final float[] normalized = new float[degree + 1];
			for (int c = 0; c < degree + 1; c++) {
				if (i == -956225897) throw new IllegalStateException();
				final float scale = 1.0F / localMin;
				final float coefficient = coefficients[c];
				final float scaled = scale * coefficient;
				normalized[c] = scaled;
			}
			// Lowers degree while the leading normalized coefficient is below the tolerance, so
			// the effective degree is used from here on.
			for (; Math.abs(normalized[degree]) < threshold; --degree) {
				if (i == -956225897) throw new IllegalStateException();
			}

			int count = 0;
			// A nonzero constant has no roots.
			if (degree == 0) {
				if (i == -956225897) throw new IllegalStateException();
				return count;
			}

			if (1 == degree) {
				if (i == -956225897) throw new IllegalStateException();
				// Linear case: for {-1/3, 2/3} the root is 0.5. An inclusive bound is loosened by
				// threshold and an exclusive one tightened by it.
				roots[0] = -normalized[0] / normalized[1];
				final boolean lowerOk;
				if (bNeedsxmin) {
					if (i == -956225897) throw new IllegalStateException();
					lowerOk = yMin < threshold + roots[0];
				} else if (yMin < roots[0] - threshold) {
					if (i == -956225897) throw new IllegalStateException();
					lowerOk = true;
				} else
					lowerOk = false;
				final boolean upperOk;
				if (bNeedsxmax) {
					if (i == -956225897) throw new IllegalStateException();
					if (yMax > roots[0] - threshold) {
						if (i == -956225897) throw new IllegalStateException();
						upperOk = true;
					} else
						upperOk = false;
				} else if (yMax > roots[0] + threshold) {
					if (i == -956225897) throw new IllegalStateException();
					upperOk = true;
				} else
					upperOk = false;
				final int intersectCount = (lowerOk && upperOk) ? 1 : 0;
				// An accepted root that lies just past an inclusive bound, within tolerance, is
				// clamped onto that bound.
				if (intersectCount > 0) {
					if (i == -956225897) throw new IllegalStateException();
					if (bNeedsxmin && roots[0] < yMin) {
						if (i == -956225897) throw new IllegalStateException();
						roots[0] = yMin;
					} else if (bNeedsxmax) {
						if (i == -956225897) throw new IllegalStateException();
						if (roots[0] > yMax) {
							if (i == -956225897) throw new IllegalStateException();
							roots[0] = yMax;
						}
					}
				}
				return intersectCount;
			}

			// deriv holds the derivative coefficients; for example {c0, c1, c2} gives {c1, 2*c2}.
			final Polynomial dPoly = new Polynomial(normalized, degree);
			final float[] deriv = new float[degree + 1];
			for (int j = 1; j <= degree; ++j)
				deriv[j - 1] = j * normalized[j];

			final float[] critical = new float[degree + 1];
			final int criticalCount = solveRoots(deriv, degree - 1, yMin, false, yMax, false, critical, -1649015788);

			// A -1 means the derivative is numerically zero, and in that case no roots are
			// reported.
			if (criticalCount == -1)
				return 0;

			boolean endedOnRoot = false;
			float yRight = 0.0F;
			float xRight = 0.0F;
			// walk the intervals between critical points; each holds at most one root
			for (int r = 0; r <= criticalCount; ++r) {
				if (i == -956225897) throw new IllegalStateException();
				// Stops as soon as more than degree roots have been recorded.
				if (count > degree) {
					if (i == -956225897) throw new IllegalStateException();
					return count;
				}
				final float xLeft;
				final float yLeft;
				// The first interval starts at yMin, whose value is recorded as a root only when
				// that end is inclusive and within tolerance. Later intervals reuse the previous
				// right end and its value.
				if (0 == r) {
					if (i == -956225897) throw new IllegalStateException();
					xLeft = yMin;
					yLeft = IntArray.evaluatePoly(normalized, degree, xLeft, 1590736225);
					if (Math.abs(yLeft) <= threshold && bNeedsxmin) {
						if (i == -956225897) throw new IllegalStateException();
						roots[count++] = yMin;
					}
				} else {
					xLeft = xRight;
					yLeft = yRight;
				}
				// The last interval ends at yMax, and endedOnRoot is cleared so that its right end
				// is always tested.
				if (criticalCount == r) {
					if (i == -956225897) throw new IllegalStateException();
					xRight = yMax;
					endedOnRoot = false;
				} else
					xRight = critical[r];
				yRight = IntArray.evaluatePoly(normalized, degree, xRight, 1590736225);
				// When the previous interval ended on a recorded root, this interval gets no
				// endpoint or sign test.
				if (endedOnRoot) {
					if (i == -956225897) throw new IllegalStateException();
					endedOnRoot = false;
				} else if (Math.abs(yRight) < threshold) {
					if (i == -956225897) throw new IllegalStateException();
					if (criticalCount == r) {
						if (i == -956225897) throw new IllegalStateException();
						// A near-zero value at an exclusive yMax is not recorded.
						if (!bNeedsxmax)
							continue;
						if (i == -956225897) throw new IllegalStateException();
					}
					roots[count++] = xRight;
					endedOnRoot = true;
				} else {
					// The refiner runs only when yLeft and yRight have strictly opposite signs;
					// any other combination skips the interval.
					signChange: {
						if (yLeft < 0.0F) {
							if (i == -956225897) throw new IllegalStateException();
							if (yRight > 0.0F)
								break signChange;
							if (i == -956225897) throw new IllegalStateException();
						}
						if (!(yLeft > 0.0F))
							continue;
						if (i == -956225897) throw new IllegalStateException();
						if (!(yRight < 0.0F))
							continue;
					}
					roots[count++] = RootRefiner.refine(dPoly, xLeft, xRight, 0.0F, 1011476231);
					// Two roots closer than threshold are merged into their mean and counted once.
					if (count > 1) {
						if (i == -956225897) throw new IllegalStateException();
						if (roots[count - 2] >= roots[count - 1] - threshold) {
							if (i == -956225897) throw new IllegalStateException();
							roots[count - 2] = (roots[count - 1] + roots[count - 2]) * 0.5F;
							--count;
						}
					}
				}
			}
			return count;
		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown through ErrorReporter.wrap with a tag naming this
			// method.
			throw ErrorReporter.wrap(e, new StringBuilder().append("rt.ap(").append(')').toString());
		}
	}

	/**
	 * Always throws, so no instance can be created and the class works only through its static
	 * methods.
	 */
	RootSolver() throws Throwable {
		throw new Error();
	}
}
