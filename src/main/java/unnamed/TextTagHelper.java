/*
 * Decides by parsing: a successful parse means true, and only NumberFormatException is caught, so
 * any other exception reaches the caller.
 */
package unnamed;

/**
 * Text checks for the scripts.
 */
public class TextTagHelper {
	/**
	 * Whether the text is a whole number in base 10.
	 */
	static boolean check(String text, int guard) {
		try {
			LazyResource.parseInt(text, 10, true, 500369613);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
