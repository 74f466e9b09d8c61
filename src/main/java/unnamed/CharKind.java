package unnamed;

public class CharKind {
	public static final int COUNT = 7;
	public static final int THRESHOLD = 72;
	public static final CharKind NONE = new CharKind(0);
	public static final CharKind FIRST;
	public static final CharKind SECOND;
	public static final CharKind THIRD;
	public static final CharKind FOURTH;
	public static final CharKind FIFTH;
	public static final CharKind SIXTH;
	public final int code;
	static Cache2 sharedSource;
	static int counter;
	public static int[] table;

	static {
		FIRST = new CharKind(1);
		SECOND = new CharKind(2);
		THIRD = new CharKind(3);
		FOURTH = new CharKind(4);
		FIFTH = new CharKind(5);
		SIXTH = new CharKind(6);
		table = null;
	}

	public static LinkedNode wrapSource(BucketHashTable table, long hashcode) {
		if (table == null) {
			table.findNode(hashcode);
		}

		return BucketHashTable.lookupStatic(table, hashcode);
	}

	/**
	 * Each instance's code is the constructor argument times a fixed multiplier, in int arithmetic
	 * that wraps on overflow.
	 */
	CharKind(int int_parameter1) {
		code = int_parameter1 * -2063452911;
	}

	// Accepts printable ASCII, 0x80-0x9F, 0xA1-0xFF and the codec's extra characters.
	public static boolean isAllowedChar(char charToCheck, int field_instance) {
		try {
			if (charToCheck >= ' ') {
				if (field_instance == -384235693)
					throw new IllegalStateException();
				if (charToCheck < '\u007f')
					return true;
				if (field_instance == -384235693)
					throw new IllegalStateException();
			}
			// Only reached when the first range failed, so 0x7F itself falls through to the later
			// tests.
			if (charToCheck > '\u007f') {
				if (field_instance == -384235693)
					throw new IllegalStateException();
				if (charToCheck < '\u00a0')
					return true;
				if (field_instance == -384235693)
					throw new IllegalStateException();
			}
			// Reached for control characters, 0x7F, 0xA0 and anything above 0xFF; for example tab
			// (0x09) is accepted only if extraChars lists it.
			if (charToCheck <= '\u00a0' || charToCheck > '\u00ff') {
				// The NUL character is rejected without scanning the list.
				if ('\0' != charToCheck) {
					if (field_instance == -384235693)
						throw new IllegalStateException();
					char[] chars = Cp1252Codec.extraChars;

					for (int i = 0; i < chars.length; i++) {
						if (field_instance == -384235693)
							throw new IllegalStateException();
						if (chars[i] == charToCheck) {
							if (field_instance == -384235693)
								throw new IllegalStateException();
							return true;
						}
					}
				}

				return false;
			}
			if (field_instance == -384235693)
				throw new IllegalStateException();
			// Only 0xA1 to 0xFF remain here.
			return true;
		} catch (RuntimeException e) {
			// Any RuntimeException, including the IllegalStateException above, is rethrown through
			// ErrorReporter.wrap with a fixed label.
			throw ErrorReporter.wrap(e, new StringBuilder().append("hu.aj(").append(')').toString());
		}
	}
}
