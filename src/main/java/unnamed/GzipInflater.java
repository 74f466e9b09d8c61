/*
 * Inflates gzip data held in a Buffer4 into a caller's array. Each inflate method checks the two
 * gzip ID bytes at the buffer's read offset and feeds the deflate body, which lies between the
 * 10-byte header and the 8-byte trailer, to the one raw Inflater in the inflater field. It then
 * resets that Inflater so the next call starts clean. decodeHex separately parses a short run of
 * base-36 digits that follow a text prefix.
 */
package unnamed;

import java.util.zip.Inflater;

public class GzipInflater {

	/**
	 * Created on first use with nowrap set, because the gzip header and trailer are skipped by
	 * hand; every inflate method of this instance shares it.
	 */
	Inflater inflater;

	public static final int LEVEL = 9;

	/**
	 * The arguments are ignored; the inflater is built lazily instead.
	 */
	GzipInflater(int i, int limit, int limit2) {
		/* empty */
	}

	/* Reads base-36 digits that follow the prefix, up to a ':' */
	static byte[] decodeHex(String string, int i) {
		try {
			// Digits are read from just after TextStrings.prefix and stored one per byte, at most
			// 8. For example, the prefix followed by "1z:" yields {1, 35}.
			int prefixLength = TextStrings.prefix.length();
			int count = 0;
			byte[] digits = new byte[8];
			while (true) {
				int index = count + prefixLength;
				if (index >= string.length()) {
					// When i is at or above this constant, each such check throws
					// IllegalStateException, which the catch wraps; otherwise input with no ':'
					// returns null.
					if (i >= -1023999147)
						throw new IllegalStateException();
					return null;
				}
				char ch = string.charAt(index);
				if (ch == ':') {
					if (i >= -1023999147)
						throw new IllegalStateException();
					if (count == 0) {
						if (i >= -1023999147)
							throw new IllegalStateException();
						return null;
					}
					byte[] result = new byte[count];
					System.arraycopy(digits, 0, result, 0, count);
					return result;
				}
				// A ninth digit before ':' makes the whole parse return null.
				if (count == digits.length) {
					if (i >= -1023999147)
						throw new IllegalStateException();
					return null;
				}
				char c;
				if (ch >= '0') {
					if (i >= -1023999147)
						throw new IllegalStateException();
				}
				if (ch >= '0' && ch <= '9')
					c = (char) (ch - 48);
				else {
					if (ch < 'a' || ch > 'z')
						return null;
					if (i >= -1023999147)
						throw new IllegalStateException();
					// Subtracting 'W' (87) maps 'a' to 10 and 'z' to 35; a character outside 0-9
					// and a-z returns null above.
					c = (char) (ch - 'W');
				}
				digits[count++] = (byte) c;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "xg.aj(" + ')');
		}
	}

	public void inflate(Buffer4 streamer, byte[] bytes) {
		// 1543958156 is above 433879399, so neither guard in inflateGzip fires, and a buffer
		// without the gzip ID bytes reaches the final throw.
		this.inflateGzip(streamer, bytes, 1543958156);
	}

	public void inflateGzip(Buffer4 buffer4, byte[] bytes, int i) {
		try {
			// 31 and -117 are the gzip ID bytes 0x1f 0x8b read as signed Java bytes.
			if (31 == buffer4.data[-1275301079 * buffer4.position]) {
				if (i <= 433879399)
					throw new IllegalStateException();
				if (-117 == buffer4.data[-1275301079 * buffer4.position + 1]) {
					/* If the content is gzip, decompress the payload */
					if (inflater == null) {
						inflater = new Inflater(true);
					}
					try {
						// Input stops 8 bytes before the array end, where the CRC32 and size
						// trailer sit, so the gzip member must end exactly at the array end. For
						// example, a 100-byte array at offset 0 gives 82 deflate bytes starting at
						// index 10.
						inflater.setInput(buffer4.data, -1275301079 * buffer4.position + 10,
								buffer4.data.length - (-1275301079 * buffer4.position + 10 + 8));
						// A single call writes at most bytes.length bytes, and the reset below
						// discards any further output.
						inflater.inflate(bytes);
					} catch (Exception exception) {
						// The reset comes before the rethrow so that a failed stream leaves no
						// state behind for the next call.
						inflater.reset();
						throw new RuntimeException("");
					}
					inflater.reset();
					return;
				}
				// With a low i, a first byte of 31 without a matching second byte returns quietly
				// instead of throwing.
				if (i <= 433879399)
					return;
			}
			throw new RuntimeException("");
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "xg.ap(" + ')');
		}
	}

	public GzipInflater() {
		this(-1, 1000000, 1000000);
	}

	public void gunzip(Buffer4 buffer4, byte[] bytes) {
		// Same steps as inflateGzip without the i guards, so non-gzip input always throws.
		if ((31 == (buffer4.data[-1275301079 * buffer4.position]))
				&& (-117 == (buffer4.data[-1275301079 * buffer4.position + 1]))) {
			/* If the content is gzip, decompress the payload */
			if (inflater == null) {
				inflater = new Inflater(true);
			}
			try {
				inflater.setInput(buffer4.data, -1275301079 * buffer4.position + 10,
						buffer4.data.length - (-1275301079 * buffer4.position + 10 + 8));
				inflater.inflate(bytes);
			} catch (Exception exception) {
				inflater.reset();
				throw new RuntimeException("");
			}
			inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	public static void gunzipWith(GzipInflater gunzipper, Buffer4 b, byte[] bufferOut) {
		if (gunzipper == null) {
			gunzipper.inflate(b, bufferOut);
		}
		if ((31 == (b.data[-1275301079 * b.position]))
				&& (-117 == (b.data[-1275301079 * b.position + 1]))) {
			if (gunzipper.inflater == null) {
				gunzipper.inflater = new Inflater(true);
			}
			try {
				gunzipper.inflater.setInput(b.data, -1275301079 * b.position + 10,
						b.data.length - (-1275301079 * b.position + 10 + 8));
				gunzipper.inflater.inflate(bufferOut);
			} catch (Exception exception) {
				gunzipper.inflater.reset();
				throw new RuntimeException("");
			}
			gunzipper.inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * Same steps as gunzip.
	 */
	public void gunzipPayload(Buffer4 buffer4, byte[] bytes) {
		if ((31 == (buffer4.data[-1275301079 * buffer4.position]))
				&& (-117 == (buffer4.data[-1275301079 * buffer4.position + 1]))) {
			if (inflater == null) {
				inflater = new Inflater(true);
			}
			try {
				inflater.setInput(buffer4.data, -1275301079 * buffer4.position + 10,
						buffer4.data.length - (-1275301079 * buffer4.position + 10 + 8));
				inflater.inflate(bytes);
			} catch (Exception exception) {
				inflater.reset();
				throw new RuntimeException("");
			}
			inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * Same steps as gunzip.
	 */
	public void gunzipStream(Buffer4 payload, byte[] bufferOut) {
		if ((31 == (payload.data[-1275301079 * payload.position]))
				&& (-117 == (payload.data[-1275301079 * payload.position + 1]))) {
			/* If the content is gzip, decompress the payload */
			if (inflater == null) {
				inflater = new Inflater(true);
			}
			try {
				inflater.setInput(payload.data, -1275301079 * payload.position + 10,
						payload.data.length - (-1275301079 * payload.position + 10 + 8));
				inflater.inflate(bufferOut);
			} catch (Exception exception) {
				inflater.reset();
				throw new RuntimeException("");
			}
			inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	/** Inflates the gzip container payload at the buffer's position into out (see inflateGzip). */
	public void decodeInto(Buffer4 buffer, byte[] out) {
		this.inflate(buffer, out);
	}
}
