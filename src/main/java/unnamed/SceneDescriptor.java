/*
 * Extends a byte buffer with a keyed cipher and with bit-level reads. Each byte read subtracts the
 * next ScrambleState value, and each write adds it. Peeks read at the position without moving it
 * and take readLast instead of nextValue. The cipher must be set through a key method before any
 * ciphered access, and every reset method sets it back to null. For bit access, call a bit-mark
 * method such as syncBitPosition, read bits, then call an align method so byte reads resume at the
 * next whole byte.
 */
package unnamed;

import net.runelite.api.PacketBuffer;

public class SceneDescriptor extends Buffer4 implements PacketBuffer {
	ScrambleState cipher;
	int bitPosition;
	/**
	 * Entry n keeps the low n bits; entry 32 is -1, which keeps all bits.
	 */
	static final int[] BIT_MASKS = { 0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535,
			131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727,
			268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1 };

	/**
	 * Bits left before a limit given in bytes: a limit of 10 with bit position 75 leaves 5.
	 */
	public int bitsLeft(int limit, int alignment) {
		try {
			return 8 * limit - 1377656211 * bitPosition;
		} catch (RuntimeException exception_96_) {
			throw ErrorTrace.wrap(exception_96_, new StringBuilder().append("wx.ar(").append(')').toString());
		}
	}

	/**
	 * Bit reads take data directly, with no cipher value applied. byteIndex is the byte that holds
	 * the bit position, and bitOffset is how many of its bits are still unread, from 1 to 8.
	 */
	public int readBits(int count) {
		int byteIndex = 1377656211 * bitPosition >> 3;
		int bitOffset = 8 - (1377656211 * bitPosition & 0x7);
		int value = 0;
		// The position moves by the whole count before the loop, so it stays correct even though
		// count is used up below.
		bitPosition += -1965209445 * count;
		// Bits come most significant first. At bit position 3 with count 7, bitOffset is 5. The
		// low 5 bits of byte 0 go in shifted left by 2, then the top 2 bits of byte 1 are added.
		while (count > bitOffset) {
			value += (data[byteIndex++] & BIT_MASKS[bitOffset]) << count - bitOffset;
			count -= bitOffset;
			bitOffset = 8;
		}
		// An exact fit takes the rest of the byte. Otherwise the byte is shifted down and masked,
		// which also drops the bits that sign extension brought in.
		if (count == bitOffset)
			value += data[byteIndex] & BIT_MASKS[bitOffset];
		else
			value += data[byteIndex] >> bitOffset - count & BIT_MASKS[count];
		return value;
	}

	/**
	 * Builds a new cipher from the key and replaces any earlier one.
	 */
	public void setKey(int[] key) {
		cipher = new ScrambleState(key);
	}

	public int readUByte(int padding) {
		try {
			// After the cipher value is subtracted, the result is masked to 0..255.
			return data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(1683002130) & 0xff;
		} catch (RuntimeException exception_100_) {
			throw ErrorTrace.wrap(exception_100_, new StringBuilder().append("wx.al(").append(')').toString());
		}
	}

	@Override
	public void resetBuffer() {
		super.resetWithMode(1434785179);
		cipher = null;
		bitPosition = 0;
	}

	public int readSmartShort(byte x) {
		try {
			// Reads a one- or two-byte value. Below 128, the byte itself is the value. Otherwise
			// its low 7 bits become the high byte, so 0x81 then 0x02 gives 258. Each byte takes
			// its own cipher value.
			int firstByte = data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(2110640169) & 0xff;
			if (firstByte < 128) {
				// When the first byte is below 128, x must be 1, or an IllegalStateException is
				// thrown.
				if (x != 1)
					throw new IllegalStateException();
				return firstByte;
			}
			return (firstByte - 128 << 8)
					+ (data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(2115992902) & 0xff);
		} catch (RuntimeException exception_109_) {
			throw ErrorTrace.wrap(exception_109_, new StringBuilder().append("wx.aa(").append(')').toString());
		}
	}

	/**
	 * Deciphers length bytes one at a time into buffer, starting at offset.
	 */
	public void readBytes(byte[] buffer, int offset, int length, int totalLength) {
		try {
			for (int index = 0; index < length; index++) {
				if (totalLength <= -2052630120)
					break;
				buffer[offset + index] = (byte) (data[(this.position += 1396955417) * -1275301079 - 1]
						- cipher.nextValue(1065182619));
			}
		} catch (RuntimeException exception_114_) {
			throw ErrorTrace.wrap(exception_114_, new StringBuilder().append("wx.am(").append(')').toString());
		}
	}

	/**
	 * Same effect as syncBitPosition; markBitPos, markBitPosAlt, startBitAccess and beginRead do
	 * the same.
	 */
	public void setBitMark(int padding) {
		try {
			bitPosition = position * -183365992;
		} catch (RuntimeException exception_121_) {
			throw ErrorTrace.wrap(exception_121_, new StringBuilder().append("wx.ah(").append(')').toString());
		}
	}

	public static boolean isLongForm(SceneDescriptor buffer) {
		if (buffer == null)
			buffer.resetBuffer();
		// Looks at the next byte without moving position, using readLast instead of nextValue. It is
		// true when that byte is 128 or more.
		int firstByte = buffer.data[buffer.position * -1275301079] - buffer.cipher.readLast(1418930151) & 0xff;
		if (firstByte < 128)
			return false;
		return true;
	}

	/**
	 * Same bit reading as readBits, except that in the exact-fit case it throws
	 * IllegalStateException when trusted is 822177018 or more.
	 */
	public int readBitsChecked(int bitCount, int trusted) {
		try {
			int byteIndex = 1377656211 * bitPosition >> 3;
			int bitOffset = 8 - (1377656211 * bitPosition & 0x7);
			int value = 0;
			bitPosition += -1965209445 * bitCount;
			while (bitCount > bitOffset) {
				value += (data[byteIndex++] & BIT_MASKS[bitOffset]) << bitCount - bitOffset;
				bitCount -= bitOffset;
				bitOffset = 8;
			}
			if (bitCount == bitOffset) {
				if (trusted >= 822177018)
					throw new IllegalStateException();
				value += data[byteIndex] & BIT_MASKS[bitOffset];
			} else
				value += data[byteIndex] >> bitOffset - bitCount & BIT_MASKS[bitCount];
			return value;
		} catch (RuntimeException exception_136_) {
			throw ErrorTrace.wrap(exception_136_, new StringBuilder().append("wx.ag(").append(')').toString());
		}
	}

	public static void alignToByte(SceneDescriptor buffer) {
		if (buffer == null)
			buffer.readSmartAlt();
		// Rounds the bit position up to the next whole byte. A position already on a boundary
		// stays put, so 16 bits gives byte 2.
		buffer.position = 1396955417 * ((7 + 1377656211 * buffer.bitPosition) / 8);
	}

	@Override
	public void clearBuffer() {
		super.resetWithMode(246266963);
		cipher = null;
		bitPosition = 0;
	}

	@Override
	public void releaseBuffer() {
		super.resetWithMode(1389861110);
		cipher = null;
		bitPosition = 0;
	}

	public int remainingBytes(int limit, int padding) {
		try {
			// Bytes from the current position up to limit; the result turns negative once the
			// position passes limit.
			return limit - -1275301079 * position;
		} catch (RuntimeException exception_59_) {
			throw ErrorTrace.wrap(exception_59_, new StringBuilder().append("wx.ad(").append(')').toString());
		}
	}

	public void syncBitPosition() {
		// Starts bit access at the current byte position. Call this before any bit read.
		bitPosition = position * -183365992;
	}

	/**
	 * Same test as isLongForm: true means the next two-form read will take two bytes.
	 */
	public static boolean hasSmallValue(SceneDescriptor buffer) {
		int firstByte = buffer.data[buffer.position * -1275301079] - buffer.cipher.readLast(507946452) & 0xff;
		if (firstByte < 128)
			return false;
		return true;
	}

	public SceneDescriptor(int i) {
		super(i);
	}

	public int readUByteRaw() {
		// Next byte with its cipher value removed, as 0..255.
		return data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(555002301) & 0xff;
	}

	@Override
	public void resetState() {
		super.resetWithMode(1651220647);
		cipher = null;
		bitPosition = 0;
	}

	public int readBitsUnchecked(int bitCount) {
		int byteIndex = 1377656211 * bitPosition >> 3;
		int bitOffset = 8 - (1377656211 * bitPosition & 0x7);
		int value = 0;
		bitPosition += -1965209445 * bitCount;
		while (bitCount > bitOffset) {
			value += (data[byteIndex++] & BIT_MASKS[bitOffset]) << bitCount - bitOffset;
			bitCount -= bitOffset;
			bitOffset = 8;
		}
		if (bitCount == bitOffset)
			value += data[byteIndex] & BIT_MASKS[bitOffset];
		else
			value += data[byteIndex] >> bitOffset - bitCount & BIT_MASKS[bitCount];
		return value;
	}

	public void setCipherKey(int[] key) {
		cipher = new ScrambleState(key);
	}

	@Override
	public void resetWithMode(int mode) {
		try {
			super.resetWithMode(-1491573770);
			cipher = null;
			bitPosition = 0;
		} catch (RuntimeException exception_128_) {
			throw ErrorTrace.wrap(exception_128_, new StringBuilder().append("wx.ap(").append(')').toString());
		}
	}

	public void setKeyArray(int[] keys) {
		cipher = new ScrambleState(keys);
	}

	public static void setKeyStatic(SceneDescriptor buffer, int[] key, byte padding) {
		if (buffer == null)
			buffer.setKeyWithFlag(key, padding);
		try {
			buffer.cipher = new ScrambleState(key);
		} catch (RuntimeException exception_145_) {
			throw ErrorTrace.wrap(exception_145_, new StringBuilder().append("wx.aj(").append(')').toString());
		}
	}

	public void setCipher(ScrambleState cipherState) {
		cipher = cipherState;
	}

	public void writeByte(int value) {
		// Adds the next cipher value and keeps only the low 8 bits, so sums past 255 wrap around.
		data[(position += 1396955417) * -1275301079 - 1] = (byte) (value + cipher.nextValue(1062560920));
	}

	/**
	 * Returns the file bytes the archive gives for start and length.
	 */
	public static byte[] getBytesFrom(Archive2 reader, int start, int length) {
		if (reader == null)
			reader.loadGroup(start);
		return reader.getFile(start, length, null, (byte) 109);
	}

	public void writeSecureByte(int value) {
		data[(position += 1396955417) * -1275301079 - 1] = (byte) (value + cipher.nextValue(793825384));
	}

	public void writeByteKeyed(int value) {
		data[(position += 1396955417) * -1275301079 - 1] = (byte) (value + cipher.nextValue(1901594513));
	}

	public int readSecureByte() {
		return data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(1976085769) & 0xff;
	}

	public static void writeByteStatic(SceneDescriptor buffer, int value, byte flag) {
		if (buffer == null)
			buffer.writeByteWithFlag(value, flag);
		try {
			buffer.data[(buffer.position += 1396955417) * -1275301079 - 1] = (byte) (value
					+ buffer.cipher.nextValue(299073305));
		} catch (RuntimeException exception_156_) {
			throw ErrorTrace.wrap(exception_156_, new StringBuilder().append("wx.ai(").append(')').toString());
		}
	}

	/**
	 * True when the next byte is 128 or more. A smaller byte throws IllegalStateException when
	 * padding is 0 or less.
	 */
	public boolean peekIsSmall(byte padding) {
		try {
			int firstByte = data[position * -1275301079] - cipher.readLast(774582226) & 0xff;
			if (firstByte < 128) {
				if (padding <= 0)
					throw new IllegalStateException();
				return false;
			}
			return true;
		} catch (RuntimeException exception_101_) {
			throw ErrorTrace.wrap(exception_101_, new StringBuilder().append("wx.ac(").append(')').toString());
		}
	}

	public boolean peekIsShort() {
		int firstByte = data[position * -1275301079] - cipher.readLast(-53331536) & 0xff;
		if (firstByte < 128)
			return false;
		return true;
	}

	public int readSmartInt() {
		// Same two-form rule as readSmartShort without the guard, giving 0 to 32767;
		// readUShortSmart and readLargeSmart behave the same way.
		int firstByte = data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(1111192053) & 0xff;
		if (firstByte < 128)
			return firstByte;
		return (firstByte - 128 << 8)
				+ (data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(347691961) & 0xff);
	}

	public int readUShortSmart() {
		int firstByte = data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(1015703377) & 0xff;
		if (firstByte < 128)
			return firstByte;
		return (firstByte - 128 << 8)
				+ (data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(1062694974) & 0xff);
	}

	public int readLargeSmart() {
		int firstByte = data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(2078250504) & 0xff;
		if (firstByte < 128)
			return firstByte;
		return (firstByte - 128 << 8)
				+ (data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(949161109) & 0xff);
	}

	public void setCipherWithFlag(ScrambleState cipherState, int padding) {
		try {
			cipher = cipherState;
		} catch (RuntimeException exception_98_) {
			throw ErrorTrace.wrap(exception_98_, new StringBuilder().append("wx.an(").append(')').toString());
		}
	}

	public void markBitPos() {
		bitPosition = position * -183365992;
	}

	public void markBitPosAlt() {
		bitPosition = position * -183365992;
	}

	public int readSmartAlt() {
		return data[(position += 1396955417) * -1275301079 - 1] - cipher.nextValue(2093178629) & 0xff;
	}

	public static void alignWithFlag(SceneDescriptor buffer, int flag) {
		if (buffer == null) {
			buffer.alignByteBoundary(flag);
			return;
		}
		try {
			buffer.position = 1396955417 * ((7 + 1377656211 * buffer.bitPosition) / 8);
		} catch (RuntimeException exception_92_) {
			throw ErrorTrace.wrap(exception_92_, new StringBuilder().append("wx.au(").append(')').toString());
		}
	}

	public void alignBytes() {
		position = 1396955417 * ((7 + 1377656211 * bitPosition) / 8);
	}

	public void alignBytesAlt() {
		// Rounds the bit position up to a whole byte so byte reads can resume. 13 bits gives
		// position 2.
		position = 1396955417 * ((7 + 1377656211 * bitPosition) / 8);
	}

	public int bitsLeftFor(int limit) {
		return 8 * limit - 1377656211 * bitPosition;
	}

	public static int bitsLeftStatic(SceneDescriptor buffer, int limit) {
		return 8 * limit - 1377656211 * buffer.bitPosition;
	}

	public int remainingBytesFor(int limit) {
		// Bytes left before limit at the current position.
		return limit - -1275301079 * position;
	}

	public void setKeyWithFlag(int[] key, byte padding) {
		try {
			cipher = new ScrambleState(key);
		} catch (RuntimeException exception_147_) {
			throw ErrorTrace.wrap(exception_147_, new StringBuilder().append("wx.aj(").append(')').toString());
		}
	}

	public void writeByteWithFlag(int value, byte padding) {
		try {
			data[(position += 1396955417) * -1275301079 - 1] = (byte) (value + cipher.nextValue(299073305));
		} catch (RuntimeException exception_163_) {
			throw ErrorTrace.wrap(exception_163_, new StringBuilder().append("wx.ai(").append(')').toString());
		}
	}

	public static void setName(Preferences archive, String name) {
		if (archive == null) {
			archive.getStoredName(0);
		}
		// The name is stored before savePreferences is called, so it is already in place when that
		// call runs.
		archive.storedName = name;
		GroundItemCache.savePreferences(850480929);
	}

	public void alignByteBoundary(int padding) {
		try {
			position = 1396955417 * ((7 + 1377656211 * bitPosition) / 8);
		} catch (RuntimeException exception_160_) {
			throw ErrorTrace.wrap(exception_160_, new StringBuilder().append("wx.au(").append(')').toString());
		}
	}

	/**
	 * Delegates to readBits; guard has no effect.
	 */
	public int readBits(int count, int guard) {
		return readBits(count);
	}

	public void startBitAccess(int guard) {
		bitPosition = position * -183365992;
	}

	public void beginRead(int guard) {
		bitPosition = position * -183365992;
	}
}
