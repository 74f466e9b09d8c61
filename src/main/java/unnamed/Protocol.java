/*
 * Holds shared constants and static helpers; the constructor throws Error, so no instance can be
 * made.
 */
package unnamed;

public class Protocol {

	static final int MODE_A = 2;

	static final int CODE_507 = 507;

	static final int MODE_B = 1;

	static final int FLAG_128 = 128;

	static final int FLAG_256 = 256;

	static final int NONE = 0;

	static final int CODE_499 = 499;

	static final int FLAG_16 = 16;

	public static final int LIMIT = 524288;

	public static void writeLong(LongCodec codec, Long value, Buffer4 buf) {
		if (codec == null) {
			codec.writeLongUnchecked(value, buf);
			return;
		}
		buf.writeBoxedLong(value);
	}

	Protocol() throws Throwable {
		throw new Error();
	}

	public static void removeHandler(ConnectionManager cm, Listener cb) {
		cm.listeners.remove(cb);
	}

	public static boolean isDefault(Mode7 mode) {
		if (mode == null) {
			mode.rowCount();
		}
		return Mode7.STATIC == mode;
	}

	/**
	 * Null, empty and '#'-prefixed strings become "", anything else comes back as is: "#top" gives
	 * "", "a.html" gives "a.html". For a non-null url, flags at or below 2147457507 throw
	 * IllegalStateException.
	 */
	public static String normalize(String url, int flags) {
		try {
			if (null != url) {
				if (flags <= 2147457507) {
					throw new IllegalStateException();
				}
				if (!url.isEmpty()) {
					if (flags <= 2147457507) {
						throw new IllegalStateException();
					}
					if (url.charAt(0) != '#') {
						return url;
					}
					if (flags <= 2147457507) {
						throw new IllegalStateException();
					}
				}
			}
			return "";
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "to.al" + '(' + ')');
		}
	}
}
