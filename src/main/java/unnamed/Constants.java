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
}
