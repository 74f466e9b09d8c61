package unnamed;

/**
 * Holds constants only; constructing it always throws an Error.
 */
public class Constants {
	static final int UNIT = 1;
	public static final int TWO = 2;
	public static final int NEG_ONE = -1;

	Constants() throws Throwable {
		throw new Error();
	}

	// menu option words and the number suffixes of stack sizes
	static final String useLabel = "Use";
	static final String examineLabel = "Examine";
	/** The ground item option 2 when the item names none. */
	static final String defaultLabel = "Take";
	static final String thousandSuffix = "K";
	static final String millionSuffix = "M";
}
