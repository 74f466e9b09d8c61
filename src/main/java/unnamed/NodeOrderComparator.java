/*
 * Groups three static helpers that share no state. openUrl hands a url to the operating system or
 * to the hosting page. writeCp1252 puts chat text into a buffer as a length smart followed by
 * codec bytes. projectZ is the depth half of the mouse ray's pitch rotation, paired with
 * Node2.projectY.
 */
package unnamed;

/**
 * Static helpers: opening a web page outside the client, writing chat text, and the camera pitch
 * step of the mouse ray.
 */
final class NodeOrderComparator {
	/**
	 * Throws so that the class can never be instantiated.
	 */
	NodeOrderComparator() throws Throwable {
		throw new Error();
	}

	/**
	 * Opens url with the system's opener: mode 0 Windows, 1 macOS, 2 any other system. Mode 3
	 * asks the page that hosts the client to call its script function of that name with the url.
	 */
	static void openUrl(String url, int mode, String function, byte guard) {
		try {
			// Modes 0 to 2 start an external process. Every other mode, not just 3, falls through
			// to the page-script call.
			if (mode == 0) {
				// cmd's start takes the first quoted argument as a window title, so the quoted j
				// fills that slot and the url is opened as the target.
				Runtime.getRuntime().exec(new String[] {"cmd", "/c", "start", "\"j\"", url});
			} else if (mode == 1) {
				Runtime.getRuntime().exec(new String[] {"/usr/bin/open", url});
			} else if (mode == 2) {
				Runtime.getRuntime().exec(new String[] {"xdg-open", url});
			} else {
				// Quotes in the url become %22 so they cannot end the string literal built into
				// the script call.
				EventDispatcher.runScript(ReflectUtil.client, function + "(\"" + url.replace("\"", "%22") + "\")", 0);
			}
		} catch (Throwable e) {
			// Every failure, whether from exec or from the script call, is logged here and never
			// reaches the caller.
			Config2.logError("Failed to open " + url, e, (byte) 74);
		}
	}

	/**
	 * Writes text as chat text: its CP-1252 length as a smart, then its bytes through the chat
	 * codec (read back by BufferStrings).
	 */
	static void writeCp1252(Buffer4 buffer, String text, byte guard) {
		// CP-1252 uses one byte per character, so the array is exactly text.length long. The smart
		// written next is that length, not the encoded size.
		byte[] bytes = new byte[text.length()];
		Cp1252Codec.encodeCp1252(text, 0, text.length(), bytes, 0);
		buffer.writeSmart(bytes.length, (byte) 0);
		// The position is read from its encoded form, advanced by the byte count the codec
		// returns, and stored back in encoded form.
		int position = buffer.position * -1275301079;
		position += BufferStrings.codec.encode(bytes, 0, bytes.length, buffer.data, position);
		buffer.position = position * 1396955417;
	}

	/** The depth of a view-space point (y, z) turned back by the camera pitch (sine, cosine). */
	static int projectZ(int y, int z, int sine, int cosine, int guard) {
		// Same fixed-point rule as projectY. For example, y 0, z 100, sine 0 and cosine 65536 give
		// 100.
		return z * cosine - y * sine >> 16;
	}
}
