/*
 * Holds two static helpers. One updates an entry's state and invalidates the entry on change; the
 * other returns a widget's text only when the text is non-blank and the widget's flags allow it.
 */
package unnamed;

public class TextUtils {
	public static final int MAX_ITEMS = 1000000;
	static final int ITEM_DEPTH = 4;
	public static final String EMPTY = "";
	public static final int VERSION = 1401;
	static final int CAPACITY = 128;

	TextUtils() throws Throwable {
		throw new Error();
	}

	public static void setIndex(HashedEntry entry, int index) {
		// Skipping equal values avoids invalidating the entry when nothing changed.
		if(-711471679 * entry.state != index) {
			entry.state = index * 229196353;
			entry.invalidate(-346087628);
		}

	}

	static String nonBlankText(Widget2 widget, byte check) {
		try {
			if(ParamUtils.extractField(TrigMath.computeActorFlags(widget, 1213224984), 1786743593) == 0) {
				if(check == 1) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else if(null != widget.text) {
				if(check == 1) {
					throw new IllegalStateException();
				} else if(!widget.text.trim().isEmpty()) {
					return widget.text;
				} else if(check == 1) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "mq.oz(" + ')');
		}
	}
}
