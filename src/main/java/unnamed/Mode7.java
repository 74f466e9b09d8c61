/*
 * Seven shared Mode7 instances, each holding a scaled weight and a scaled ordinal. rowCount,
 * columnCount and indexOf all return the same value computed from the ordinal. isStatic, isDefault
 * and isZero pick out instances by identity.
 */
package unnamed;

public class Mode7 implements ByteCodec2 {

	static final Mode7 SCRIPTED;
	public static final Mode7 NONE = new Mode7(2, 0);
	final int ordinalValue;
	public static final Mode7 STATIC = new Mode7(1, 2);
	static final Mode7 DYNAMIC;
	static final Mode7 DEFAULT;
	final int weight;
	static final Mode7 FIXED;
	static FireEffect cachedHandle;

	static {
		// These four are assigned after the inline initializers of NONE and STATIC have run,
		// because static initialization follows textual order.
		SCRIPTED = new Mode7(4, 5);
		FIXED = new Mode7(5, 6);
		DYNAMIC = new Mode7(3, 7);
		DEFAULT = new Mode7(0, 8);
	}

	@Override
	public int rowCount() {
		return -1701016191 * ordinalValue;
	}

	public static String getName(AuthScheme scheme) {
		return scheme.name;
	}

	@Override
	public int indexOf(byte b) {
		try {
			return -1701016191 * ordinalValue;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wc.aj(" + ')');
		}
	}

	@Override
	public int columnCount() {
		return -1701016191 * ordinalValue;
	}

	/**
	 * Returns true only for STATIC. For STATIC it throws IllegalStateException when b is 1 or
	 * more, so callers must pass zero or a negative byte.
	 */
	public boolean isZero(byte b) {
		try {
			boolean result;
			if (STATIC == this) {
				if (b >= 1) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wc.ap(" + ')');
		}
	}

	/**
	 * Both arguments are stored multiplied by fixed constants, and readers multiply ordinalValue
	 * by another constant before returning it.
	 */
	Mode7(int weightValue, int ordinalIndex) {
		weight = weightValue * 1716913231;
		ordinalValue = 993636993 * ordinalIndex;
	}

	public boolean isStatic() {
		return STATIC == this;
	}

	public boolean isDefault() {
		return DEFAULT == this;
	}

}
