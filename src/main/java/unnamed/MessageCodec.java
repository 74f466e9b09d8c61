/*
 * Builds outgoing text-message packets from a message string, and turns short code-byte arrays
 * into PALETTE values. Each encode method takes a session packet and writes a leading 0 and the
 * type. It then strips one leading colour prefix and one effect prefix from the message, matching
 * them case-insensitively. Next it writes the resulting colour, the effect, any decoded code
 * bytes, the CP1252 text and, for one type only, an extra byte, and finally records the length.
 * The parse methods read the code characters between the hex prefix and a ':', and the
 * mapToPalette methods turn code bytes into PALETTE entries.
 */
package unnamed;

public class MessageCodec {
	// Colour values indexed by code byte.
	static final int[] PALETTE = new int[]{16777215, 14942979, 16747520, 16772352, 32806, 2375822,
			7547266, 16720268, 11884176, 5261772, 10724259, 13970688, 15693351, 16577588, 494960,
			2208255, 10178454, 16756679, 13722276, 8105443, 16751190, 2543274, 7591918, 10246609,
			10021057, 11894492, 2894892, 9699842, 6371605, 13680896, 4882723, 14504, 8388736,
			14025328, 10682978, 4004472};
	/**
	 * Equals the cap of eight that the parse methods' scratch arrays and the mapToPalette length
	 * checks use, although they write the literal 8 rather than this constant.
	 */
	static final int MAX_BYTES = 8;
	static ClippedBlitter cache;

	/**
	 * Skips the first PREFIX_HEX.length() characters without checking them, then reads 0-9 as 0..9
	 * and lowercase a-z as 10..35 until a ':'. Returns null if the colon comes first or never
	 * comes, if a ninth character comes before it, or if any other character, uppercase included,
	 * is met. Example: for the prefix followed by "1z:hi" the result is {1, 35}.
	 */
	static byte[] parseHexCode(String text) {
		int prefixLength = MessagePrefixes.PREFIX_HEX.length();
		byte[] codes = new byte[8];

		// count is both the number of codes read so far and the offset past the prefix, so running
		// out of text before a ':' ends the loop and returns null.
		for (int count = 0; count + prefixLength < text.length(); ) {
			char ch = text.charAt(count + prefixLength);
			if (ch == ':') {
				if (count == 0) {
					return null;
				}

				// Trims the eight-slot scratch array down to the codes actually read.
				byte[] result = new byte[count];
				System.arraycopy(codes, 0, result, 0, count);
				return result;
			}

			// Tested after the colon check, so exactly eight codes followed by ':' still succeed,
			// while a ninth code character fails.
			if (count == codes.length) {
				return null;
			}

			if (ch < '0' || ch > '9') {
				if (ch < 'a' || ch > 'z') {
					return null;
				}

				// 87 is 'a' minus 10, so 'a' becomes 10 and 'z' becomes 35; the 48 below is '0',
				// so digits keep their face value.
				ch = (char) (ch - 87);
			} else {
				ch = (char) (ch - 48);
			}

			codes[count++] = (byte) ch;
		}

		return null;
	}

	/**
	 * Always throws, so the class is used only through its static members.
	 */
	MessageCodec() throws Throwable {
		throw new Error();
	}

	/**
	 * Writes, in order: a 0 byte, type, colour, effect, the code bytes if any, the message text,
	 * and extra only when type equals CurveMode.THREE's index. Example: a message starting with
	 * the hex prefix and then "1a:" gives codes {1, 10} and colour 12 + 2 = 14. The text is then
	 * cut after the prefix length + 2 + 1 characters, the 1 being the colon.
	 */
	public static PooledObject encodeMessagePacket(int type, String message, Options options, int extra) {
		PooledObject packet = BufferFactory.createSession(ItemType.SESSION, client.session.cipher, (byte) 75);
		packet.buffer.writeByte(0, (byte) 5);
		// start is taken just after the leading 0. The difference computed at the end therefore
		// counts the type byte and everything after it, and it is passed to setLengthPrefix.
		int start = packet.buffer.position * -1275301079;
		packet.buffer.writeByte(type, (byte) 124);
		// Prefixes are matched on a lowercased copy but cut from the original string, so the text
		// that is sent keeps its case.
		String lower = message.toLowerCase();
		int colour = 0;
		byte[] codes = null;
		// The chain stops at the first prefix that matches, so if one prefix constant begins with
		// another, the one listed earlier wins. The hex form is tried only after PREFIX_0 to
		// PREFIX_12 have all failed.
		if (lower.startsWith(MessagePrefixes.PREFIX_0)) {
			colour = 0;
			message = message.substring(MessagePrefixes.PREFIX_0.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_1)) {
			colour = 1;
			message = message.substring(MessagePrefixes.PREFIX_1.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_2)) {
			colour = 2;
			message = message.substring(MessagePrefixes.PREFIX_2.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_3)) {
			colour = 3;
			message = message.substring(MessagePrefixes.PREFIX_3.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_4)) {
			colour = 4;
			message = message.substring(MessagePrefixes.PREFIX_4.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_5)) {
			colour = 5;
			message = message.substring(MessagePrefixes.PREFIX_5.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_6)) {
			colour = 6;
			message = message.substring(MessagePrefixes.PREFIX_6.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_7)) {
			colour = 7;
			message = message.substring(MessagePrefixes.PREFIX_7.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_8)) {
			colour = 8;
			message = message.substring(MessagePrefixes.PREFIX_8.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_9)) {
			colour = 9;
			message = message.substring(MessagePrefixes.PREFIX_9.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_10)) {
			colour = 10;
			message = message.substring(MessagePrefixes.PREFIX_10.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_11)) {
			colour = 11;
			message = message.substring(MessagePrefixes.PREFIX_11.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_12)) {
			colour = 12;
			message = message.substring(MessagePrefixes.PREFIX_12.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_HEX)) {
			// If decoding returns null, colour stays 0 and the hex prefix stays in the message,
			// which is then sent as ordinary text. A non-empty result gives a colour of 12 plus
			// the code count, above the fixed values 0 to 12.
			codes = GzipInflater.decodeHex(lower, -1336132449);
			if (codes != null) {
				colour = 12 + codes.length;
				message = message.substring(MessagePrefixes.PREFIX_HEX.length() + codes.length + 1);
			}
		}

		// Recomputed because the message may have been shortened. An effect prefix is only
		// recognised after any colour prefix, so a colour prefix placed after an effect prefix
		// stays in the text.
		lower = message.toLowerCase();
		int effect = 0;
		if (lower.startsWith(MessagePrefixes.SUFFIX_1)) {
			effect = 1;
			message = message.substring(MessagePrefixes.SUFFIX_1.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_2)) {
			effect = 2;
			message = message.substring(MessagePrefixes.SUFFIX_2.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_3)) {
			effect = 3;
			message = message.substring(MessagePrefixes.SUFFIX_3.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_4)) {
			effect = 4;
			message = message.substring(MessagePrefixes.SUFFIX_4.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_5)) {
			effect = 5;
			message = message.substring(MessagePrefixes.SUFFIX_5.length());
		}

		packet.buffer.writeByte(colour, (byte) 35);
		packet.buffer.writeByte(effect, (byte) 111);
		// No count is written for the codes; it can only be recovered as colour minus 12.
		if (null != codes) {
			for (int index = 0; index < codes.length; ++index) {
				packet.buffer.writeByte(codes[index], (byte) 63);
			}
		}

		NodeOrderComparator.writeCp1252(packet.buffer, message, (byte) 38);
		// The trailing byte exists for that one type only, so packets of that type are one byte
		// longer than others with the same text.
		if (type == CurveMode.THREE.indexOf((byte) 95)) {
			packet.buffer.writeByte(extra, (byte) 52);
		}

		// Must come last: the length covers every byte written since start, including the optional
		// extra byte.
		packet.buffer.setLengthPrefix(packet.buffer.position * -1275301079 - start, 518274467);
		return packet;
	}

	/**
	 * Same byte layout and prefix rules as encodeMessagePacket; only the constant arguments passed
	 * to createSession, writeByte, decodeHex and setLengthPrefix differ. A change to the format
	 * therefore has to be made in every encoder here.
	 */
	public static PooledObject encodeMessagePacketAlt(int type, String message, Options options, int extra) {
		PooledObject packet = BufferFactory.createSession(ItemType.SESSION, client.session.cipher, (byte) -14);
		packet.buffer.writeByte(0, (byte) 28);
		int start = packet.buffer.position * -1275301079;
		packet.buffer.writeByte(type, (byte) 111);
		String lower = message.toLowerCase();
		int colour = 0;
		byte[] codes = null;
		if (lower.startsWith(MessagePrefixes.PREFIX_0)) {
			colour = 0;
			message = message.substring(MessagePrefixes.PREFIX_0.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_1)) {
			colour = 1;
			message = message.substring(MessagePrefixes.PREFIX_1.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_2)) {
			colour = 2;
			message = message.substring(MessagePrefixes.PREFIX_2.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_3)) {
			colour = 3;
			message = message.substring(MessagePrefixes.PREFIX_3.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_4)) {
			colour = 4;
			message = message.substring(MessagePrefixes.PREFIX_4.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_5)) {
			colour = 5;
			message = message.substring(MessagePrefixes.PREFIX_5.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_6)) {
			colour = 6;
			message = message.substring(MessagePrefixes.PREFIX_6.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_7)) {
			colour = 7;
			message = message.substring(MessagePrefixes.PREFIX_7.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_8)) {
			colour = 8;
			message = message.substring(MessagePrefixes.PREFIX_8.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_9)) {
			colour = 9;
			message = message.substring(MessagePrefixes.PREFIX_9.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_10)) {
			colour = 10;
			message = message.substring(MessagePrefixes.PREFIX_10.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_11)) {
			colour = 11;
			message = message.substring(MessagePrefixes.PREFIX_11.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_12)) {
			colour = 12;
			message = message.substring(MessagePrefixes.PREFIX_12.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_HEX)) {
			// As in the other encoders, a null result leaves colour 0 and the hex prefix in the
			// message text.
			codes = GzipInflater.decodeHex(lower, -1280187881);
			if (codes != null) {
				colour = 12 + codes.length;
				message = message.substring(MessagePrefixes.PREFIX_HEX.length() + codes.length + 1);
			}
		}

		lower = message.toLowerCase();
		int effect = 0;
		if (lower.startsWith(MessagePrefixes.SUFFIX_1)) {
			effect = 1;
			message = message.substring(MessagePrefixes.SUFFIX_1.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_2)) {
			effect = 2;
			message = message.substring(MessagePrefixes.SUFFIX_2.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_3)) {
			effect = 3;
			message = message.substring(MessagePrefixes.SUFFIX_3.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_4)) {
			effect = 4;
			message = message.substring(MessagePrefixes.SUFFIX_4.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_5)) {
			effect = 5;
			message = message.substring(MessagePrefixes.SUFFIX_5.length());
		}

		packet.buffer.writeByte(colour, (byte) 117);
		packet.buffer.writeByte(effect, (byte) 122);
		if (null != codes) {
			for (int index = 0; index < codes.length; ++index) {
				packet.buffer.writeByte(codes[index], (byte) 95);
			}
		}

		NodeOrderComparator.writeCp1252(packet.buffer, message, (byte) 32);
		if (type == CurveMode.THREE.indexOf((byte) 48)) {
			packet.buffer.writeByte(extra, (byte) 59);
		}

		packet.buffer.setLengthPrefix(packet.buffer.position * -1275301079 - start, 260763113);
		return packet;
	}

	/**
	 * Same scanning and result rules as parseHexCode: lowercase letters are accepted as 10..35,
	 * not only digits, and between one and eight codes must come before the ':'.
	 */
	static byte[] parseDigitCode(String text) {
		int prefixLength = MessagePrefixes.PREFIX_HEX.length();
		byte[] codes = new byte[8];

		for (int count = 0; count + prefixLength < text.length(); ) {
			char ch = text.charAt(count + prefixLength);
			if (ch == ':') {
				if (count == 0) {
					return null;
				}

				byte[] result = new byte[count];
				System.arraycopy(codes, 0, result, 0, count);
				return result;
			}

			if (count == codes.length) {
				return null;
			}

			if (ch < '0' || ch > '9') {
				if (ch < 'a' || ch > 'z') {
					return null;
				}

				ch = (char) (ch - 87);
			} else {
				ch = (char) (ch - 48);
			}

			codes[count++] = (byte) ch;
		}

		return null;
	}

	// Reads base-36 digits after the hex prefix up to ':' (at most eight).
	static byte[] parseAlnumCode(String text) {
		int prefixLength = MessagePrefixes.PREFIX_HEX.length();
		byte[] codes = new byte[8];

		// An empty remainder, a remainder without ':' and a ':' straight after the prefix all lead
		// to null.
		for (int count = 0; count + prefixLength < text.length(); ) {
			char ch = text.charAt(count + prefixLength);
			if (ch == ':') {
				if (count == 0) {
					return null;
				}

				byte[] result = new byte[count];
				System.arraycopy(codes, 0, result, 0, count);
				return result;
			}

			if (count == codes.length) {
				return null;
			}

			if (ch < '0' || ch > '9') {
				if (ch < 'a' || ch > 'z') {
					return null;
				}

				ch = (char) (ch - 87);
			} else {
				ch = (char) (ch - 48);
			}

			codes[count++] = (byte) ch;
		}

		return null;
	}

	/**
	 * Follows parseHexCode exactly, so punctuation other than the closing ':' is rejected, not
	 * taken as a code.
	 */
	static byte[] parseSymbolCode(String text) {
		int prefixLength = MessagePrefixes.PREFIX_HEX.length();
		byte[] codes = new byte[8];

		for (int count = 0; count + prefixLength < text.length(); ) {
			char ch = text.charAt(count + prefixLength);
			if (ch == ':') {
				if (count == 0) {
					return null;
				}

				byte[] result = new byte[count];
				System.arraycopy(codes, 0, result, 0, count);
				return result;
			}

			if (count == codes.length) {
				return null;
			}

			if (ch < '0' || ch > '9') {
				if (ch < 'a' || ch > 'z') {
					return null;
				}

				ch = (char) (ch - 87);
			} else {
				ch = (char) (ch - 48);
			}

			codes[count++] = (byte) ch;
		}

		return null;
	}

	/**
	 * Both objects must be SortItem, otherwise the cast throws ClassCastException.
	 */
	public static int compareWith(PfOrderComparator comparator, Object left, Object right) {
		if (comparator == null) {
			comparator.isSameRef(left);
		}

		// The order comes entirely from compareByOrder; this method only adapts Object arguments
		// to its SortItem signature.
		return comparator.compareByOrder((SortItem) left, (SortItem) right, -2107902730);
	}

	/**
	 * Returns null for a null, empty or longer-than-eight array, and for any code outside 0..35,
	 * which includes negative bytes, since PALETTE has 36 entries. Otherwise entry i is
	 * PALETTE[codes[i]]. Example: {0, 35} gives {PALETTE[0], PALETTE[35]}, while {3, 36} gives
	 * null.
	 */
	public static int[] mapToPalette(byte[] codes) {
		if (null != codes && codes.length != 0 && codes.length <= 8) {
			int[] colours = new int[codes.length];

			for (int index = 0; index < codes.length; ++index) {
				// One bad code discards the whole result rather than skipping that entry.
				if (codes[index] < 0 || codes[index] >= PALETTE.length) {
					return null;
				}

				colours[index] = PALETTE[codes[index]];
			}

			return colours;
		} else {
			return null;
		}
	}

	/**
	 * Same checks and lookup as mapToPalette, so the same inputs give equal arrays.
	 */
	public static int[] mapToPaletteAlt(byte[] codes) {
		if (null != codes && codes.length != 0 && codes.length <= 8) {
			int[] colours = new int[codes.length];

			for (int index = 0; index < codes.length; ++index) {
				if (codes[index] < 0 || codes[index] >= PALETTE.length) {
					return null;
				}

				colours[index] = PALETTE[codes[index]];
			}

			return colours;
		} else {
			return null;
		}
	}

	/**
	 * Same layout and prefix handling as encodeMessagePacket, with only the helper constants
	 * changed. Callers can read its output with the same rules.
	 */
	public static PooledObject encodeFriendPacket(int type, String message, Options options, int extra) {
		PooledObject packet = BufferFactory.createSession(ItemType.SESSION, client.session.cipher, (byte) 13);
		packet.buffer.writeByte(0, (byte) 111);
		int start = packet.buffer.position * -1275301079;
		packet.buffer.writeByte(type, (byte) 59);
		String lower = message.toLowerCase();
		int colour = 0;
		byte[] codes = null;
		if (lower.startsWith(MessagePrefixes.PREFIX_0)) {
			colour = 0;
			message = message.substring(MessagePrefixes.PREFIX_0.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_1)) {
			colour = 1;
			message = message.substring(MessagePrefixes.PREFIX_1.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_2)) {
			colour = 2;
			message = message.substring(MessagePrefixes.PREFIX_2.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_3)) {
			colour = 3;
			message = message.substring(MessagePrefixes.PREFIX_3.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_4)) {
			colour = 4;
			message = message.substring(MessagePrefixes.PREFIX_4.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_5)) {
			colour = 5;
			message = message.substring(MessagePrefixes.PREFIX_5.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_6)) {
			colour = 6;
			message = message.substring(MessagePrefixes.PREFIX_6.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_7)) {
			colour = 7;
			message = message.substring(MessagePrefixes.PREFIX_7.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_8)) {
			colour = 8;
			message = message.substring(MessagePrefixes.PREFIX_8.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_9)) {
			colour = 9;
			message = message.substring(MessagePrefixes.PREFIX_9.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_10)) {
			colour = 10;
			message = message.substring(MessagePrefixes.PREFIX_10.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_11)) {
			colour = 11;
			message = message.substring(MessagePrefixes.PREFIX_11.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_12)) {
			colour = 12;
			message = message.substring(MessagePrefixes.PREFIX_12.length());
		} else if (lower.startsWith(MessagePrefixes.PREFIX_HEX)) {
			// The codes are decoded from the lowercased copy, so letters typed in uppercase reach
			// the decoder as lowercase.
			codes = GzipInflater.decodeHex(lower, -1860675559);
			if (codes != null) {
				colour = 12 + codes.length;
				message = message.substring(MessagePrefixes.PREFIX_HEX.length() + codes.length + 1);
			}
		}

		lower = message.toLowerCase();
		int effect = 0;
		if (lower.startsWith(MessagePrefixes.SUFFIX_1)) {
			effect = 1;
			message = message.substring(MessagePrefixes.SUFFIX_1.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_2)) {
			effect = 2;
			message = message.substring(MessagePrefixes.SUFFIX_2.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_3)) {
			effect = 3;
			message = message.substring(MessagePrefixes.SUFFIX_3.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_4)) {
			effect = 4;
			message = message.substring(MessagePrefixes.SUFFIX_4.length());
		} else if (lower.startsWith(MessagePrefixes.SUFFIX_5)) {
			effect = 5;
			message = message.substring(MessagePrefixes.SUFFIX_5.length());
		}

		packet.buffer.writeByte(colour, (byte) 113);
		packet.buffer.writeByte(effect, (byte) 38);
		if (null != codes) {
			for (int index = 0; index < codes.length; ++index) {
				packet.buffer.writeByte(codes[index], (byte) 54);
			}
		}

		NodeOrderComparator.writeCp1252(packet.buffer, message, (byte) 39);
		if (type == CurveMode.THREE.indexOf((byte) 19)) {
			packet.buffer.writeByte(extra, (byte) 48);
		}

		packet.buffer.setLengthPrefix(packet.buffer.position * -1275301079 - start, -583466639);
		return packet;
	}

	/**
	 * Same validation and lookup as mapToPalette; a null return means at least one check failed.
	 */
	public static int[] mapToPaletteSecond(byte[] codes) {
		if (null != codes && codes.length != 0 && codes.length <= 8) {
			int[] colours = new int[codes.length];

			for (int index = 0; index < codes.length; ++index) {
				if (codes[index] < 0 || codes[index] >= PALETTE.length) {
					return null;
				}

				colours[index] = PALETTE[codes[index]];
			}

			return colours;
		} else {
			return null;
		}
	}
}
