/*
 * Holds static helpers: a normal density formula in three identical copies, a control-code test,
 * and an accessor for a request's frame.
 */
package unnamed;

public class GaussianMath {
	/**
	 * ASCII codes for '+' and space.
	 */
	public static final int PLUS_CHAR = 43;
	public static final int SPACE_CHAR = 32;

	/**
	 * Returns true exactly for codes 10 through 17. Every code except 10 also requires check above
	 * 1, otherwise an IllegalStateException is wrapped and rethrown.
	 */
	public static boolean isControlCode(int code, byte check) {
		try {
			if(code != 10) {
				if(check <= 1) {
					throw new IllegalStateException();
				}
				if(11 != code) {
					if(check <= 1) {
						throw new IllegalStateException();
					}
					if(12 != code && 13 != code) {
						if(check <= 1) {
							throw new IllegalStateException();
						}
						if(code != 14) {
							if(check <= 1) {
								throw new IllegalStateException();
							}
							if(code != 15) {
								if(check <= 1) {
									throw new IllegalStateException();
								}
								if(code != 16) {
									if(check <= 1) {
										throw new IllegalStateException();
									}
									if(code != 17) {
										return false;
									}
									if(check <= 1) {
										throw new IllegalStateException();
									}
								}
							}
						}
					}
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "rn.ap(" + ')');
		}
	}

	/**
	 * Standardises x to z and returns exp(-z²/2)/√(2π)/deviation; at x equal to mean with
	 * deviation 1 this gives about 0.3989.
	 */
	public static double gaussianPdf(double x, double mean, double deviation) {
		x = (x - mean) / deviation;
		return Math.exp(-x * x / 2.0D) / Math.sqrt(6.283185307179586D) / deviation;
	}

	public static double gaussianDensity(double x, double mean, double deviation) {
		x = (x - mean) / deviation;
		return Math.exp(-x * x / 2.0D) / Math.sqrt(6.283185307179586D) / deviation;
	}

	public static Frame2 getFrame(RestRequest request) {
		return request.frame;
	}

	public static double normalDensity(double x, double mean, double deviation) {
		x = (x - mean) / deviation;
		return Math.exp(-x * x / 2.0D) / Math.sqrt(6.283185307179586D) / deviation;
	}

	/**
	 * Throws on construction, so the class is only used through its static members.
	 */
	GaussianMath() throws Throwable {
		throw new Error();
	}
}
