/*
 * Percent-encodes text for URLs, and also shuts down a RandomSource's executor and sets a
 * Request's visibility. Both encoders apply one rule: ASCII letters, digits and . - * _ pass
 * through, a space becomes '+', and every other character becomes '%' followed by two uppercase
 * hex digits of its CP1252 byte.
 */
package unnamed;

public class UrlCodec {
	/**
	 * Example: with '&' mapping to byte 0x26, "a b&" becomes "a+b%26".
	 */
	public static String encodeCustom(CharSequence text) {
		int length = text.length();
		// The capacity is only a starting size; each escaped character adds three chars to the
		// output.
		StringBuilder builder = new StringBuilder(length);

		for (int index = 0; index < length; ++index) {
			char ch = text.charAt(index);
			if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z')
					&& (ch < '0' || ch > '9')
					&& '.' != ch && '-' != ch && '*' != ch && '_' != ch) {
				if (' ' == ch) {
					builder.append('+');
					continue;
				}

				byte value = Cp1252Codec.toCp1252Byte(ch);
				builder.append('%');
				// The mask is needed because the byte is signed: -23 shifts to -2, and & 15 makes
				// it 14, giving 'E', so the result is %E9.
				int nibble = value >> 4 & 15;
				if (nibble >= 10) {
					// 55 is 'A' minus 10, so nibbles 10..15 become 'A'..'F'.
					builder.append((char) (nibble + 55));
				} else {
					builder.append((char) (48 + nibble));
				}

				nibble = value & 15;
				if (nibble >= 10) {
					builder.append((char) (nibble + 55));
				} else {
					builder.append((char) (48 + nibble));
				}
			} else {
				builder.append(ch);
			}
		}

		return builder.toString();
	}

	/**
	 * Shuts the executor down and then clears the field; the field must be non-null when this is
	 * called.
	 */
	public static void shutdownExecutor(RandomSource source) {
		if (source == null) {
			source.close();
		}

		source.executor.shutdown();
		source.executor = null;
	}

	UrlCodec() throws Throwable {
		throw new Error();
	}

	/**
	 * Stores the inverse, so hidden true leaves visible false.
	 */
	public static void setHidden(Request request, boolean hidden) {
		if (request == null) {
			request.applyHidden(hidden);
			return;
		}

		request.visible = !hidden;
	}

	/**
	 * Gives the same output as encodeCustom for every input, with the same escaping and '+' rules.
	 */
	public static String urlEncode(CharSequence text) {
		int length = text.length();
		StringBuilder builder = new StringBuilder(length);

		for (int index = 0; index < length; ++index) {
			char ch = text.charAt(index);
			if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z')
					&& (ch < '0' || ch > '9')
					&& '.' != ch && '-' != ch && '*' != ch && '_' != ch) {
				if (' ' == ch) {
					builder.append('+');
					continue;
				}

				byte value = Cp1252Codec.toCp1252Byte(ch);
				builder.append('%');
				int nibble = value >> 4 & 15;
				if (nibble >= 10) {
					builder.append((char) (nibble + 55));
				} else {
					builder.append((char) (48 + nibble));
				}

				nibble = value & 15;
				if (nibble >= 10) {
					builder.append((char) (nibble + 55));
				} else {
					builder.append((char) (nibble + 48));
				}
			} else {
				builder.append(ch);
			}
		}

		return builder.toString();
	}
}
