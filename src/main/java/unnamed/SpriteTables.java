/*
 * Static holder for a shared frame Cache and the CurveShape list; the constructor always throws an
 * Error, so no instance is made.
 */
package unnamed;

public class SpriteTables extends LinkNode {

	/**
	 * Each call returns a new array of the nine constants.
	 */
	static CurveShape[] allTypes(int i) {
		try {
			return (new CurveShape[] {
					CurveShape.FIRST, CurveShape.SECOND, CurveShape.THIRD, CurveShape.FOURTH, CurveShape.FIFTH,
					CurveShape.SIXTH, CurveShape.SEVENTH, CurveShape.EIGHTH, CurveShape.NINTH });
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gt.ap(" + ')');
		}
	}

	public static void clearCache() {
		frameCache.clear();
	}

	SpriteTables() throws Throwable {
		throw new Error();
	}

	static final int BATCH_COUNT = 3;

	static Cache frameCache = new Cache(64);
}
