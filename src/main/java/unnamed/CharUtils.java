/*
 * Keeps one Cache, built with 64 in the static block, that three static methods clear, plus a
 * toggle for a Request's enabled flag and a guarded test for ASCII digits.
 */
package unnamed;

public class CharUtils extends LinkNode {
	static Cache cache;
	public static final int ESCAPE_KEY = 27;
	public static final int SMALL_LIMIT = 5;
	public static final int LARGE_LIMIT = 1792;
	
	public static void setEnabled(Request request, boolean enabled) {
		if (request == null) request.clear();
		else request.enabled = enabled;
	}

	public static void flushCache() {
		cache.clear();
	}
	
	CharUtils() throws Throwable {
		throw new Error();
	}

	public static void resetCache() {
		cache.clear();
	}

	public static void purgeCache() {
		cache.clear();
	}

	/**
	 * Returns true only for '0' to '9'; when ch is at or above '0', any mode other than 10 throws,
	 * and every runtime error is rethrown wrapped with a fixed tag.
	 */
	public static boolean isDigit(char ch, byte mode) {
		try {
			if (ch >= '0') {
				if (mode != 10) throw new IllegalStateException();
				if (ch <= '9') {
					if (mode != 10) throw new IllegalStateException();
					return true;
				}
			}
			return false;
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrap(cause, "hz.ah(" + ')');
		}
	}
	
	static {
		cache = new Cache(64);
	}
    
    
}
