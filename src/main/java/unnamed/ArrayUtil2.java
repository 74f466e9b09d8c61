/*
 * Two static helpers: one turns a CharSequence into a String, the other returns to login screen
 * 24.
 */
package unnamed;

/** Static helpers: a name's text form, and the login screen a reset returns to. */
final class ArrayUtil2 {
	/** Copy of ScriptOps.lastIndex (read * -1910804681), kept when the settings change. */
	static int lastIndexMirror;

	ArrayUtil2() throws Throwable {
		// Throwing on construction keeps the class static-only.
		throw new Error();
	}

	/** The text of a cleaned name, or null for none. */
	static String toText(CharSequence text) {
		return text == null ? null : text.toString();
	}

	/** Shows the login message screen (24) with the message lines it holds. */
	static void refresh(byte guard) {
		ItemOptionAction.updateSelection(24, (byte) 0);
	}
}
