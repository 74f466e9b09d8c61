/*
 * Reads and writes big-endian numbers, CP-1252 and UTF-8 strings, smarts and varints over one byte
 * array, advancing an encoded position. Every public method is a thin alias onto one private
 * format routine, so a name says nothing about width: the argument types pick the overload, and
 * two overloads of one name can read different widths. Writes never grow the array, so the caller
 * must size it; running past either end throws ArrayIndexOutOfBoundsException. resetWithMode hands
 * the array back to the pool and nulls it, after which any read or write throws
 * NullPointerException.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * The byte buffer: an array and a read/write position. Numbers are big-endian. Strings are CP-1252,
 * ended by a 0 byte. position is stored encoded like the callers read it: the real index is
 * position * -1275301079, and one byte forward adds 1396955417.
 *
 * The callers reach the same reads under many names, in static form (buffer first, guard last) and
 * in instance form; the guard arguments are ignored. Each name below is grouped with the format it
 * reads, as its callers expect it.
 */
public class Buffer4 extends LinkedNode {

	public byte[] data;
	public int position;

	public Buffer4(byte[] data) {
		this.data = data;
		this.position = 0;
	}

	public Buffer4(int size) {
		// The array comes from the pool, and resetWithMode is where it goes back.
		this.data = BufferPool.acquireBuffer(size, false, (byte) 0);
		this.position = 0;
	}

	// ---- the formats -------------------------------------------------------------------------

	private int index() {
		return position * -1275301079;
	}

	private int u8() {
		// The position moves first, and the byte just passed, at the new index minus 1, is read in
		// the same expression.
		return data[(position += 1396955417) * -1275301079 - 1] & 0xff;
	}

	private int u16() {
		// E.g. bytes 0x12 0x34 give 0x1234, 4660; both are read after the position has moved past
		// them.
		position += 2 * 1396955417;
		int p = index();
		return ((data[p - 2] & 0xff) << 8) + (data[p - 1] & 0xff);
	}

	private int u24() {
		position += 3 * 1396955417;
		int p = index();
		// E.g. 0x01 0x00 0x00 gives 65536; the result is always 0..16777215.
		return ((data[p - 3] & 0xff) << 16) + ((data[p - 2] & 0xff) << 8) + (data[p - 1] & 0xff);
	}

	private int s32() {
		position += 4 * 1396955417;
		int p = index();
		// The top byte's shift reaches the sign bit, so 0xFF 0xFF 0xFF 0xFE gives -2.
		return ((data[p - 4] & 0xff) << 24) + ((data[p - 3] & 0xff) << 16) + ((data[p - 2] & 0xff) << 8)
				+ (data[p - 1] & 0xff);
	}

	private long s64() {
		// Masking each half stops the low word's sign from spreading: 00 00 00 01 80 00 00 00
		// gives 0x180000000, not 0x80000000.
		long high = s32() & 0xffffffffL;
		long low = s32() & 0xffffffffL;
		return (high << 32) + low;
	}

	/** CP-1252 text up to the next 0 byte, which is skipped. */
	private String cp1252() {
		int start = index();
		// Steps past bytes until it has passed a 0; an array with no 0 after start throws
		// ArrayIndexOutOfBoundsException.
		while (data[(position += 1396955417) * -1275301079 - 1] != 0) {
		}
		// The terminator is left out: "ab" then 0 from index 10 ends at 13, so length is 13 - 10 -
		// 1 = 2.
		int length = index() - start - 1;
		return length == 0 ? "" : Cp1252Codec.decodeCp1252(data, start, length);
	}

	/** As cp1252(), but a lone 0 byte is null. */
	private String cp1252OrNull() {
		// Peeks without moving; only a lone 0 is consumed here, so a string whose first byte is 0
		// always reads as null, never as empty.
		if (data[index()] == 0) {
			position += 1396955417;
			return null;
		}
		return cp1252();
	}

	/** Unsigned smart: one byte 0..127, else a short minus 32768 (0..32767). */
	private int usmart() {
		int peek = data[index()] & 0xff;
		// E.g. 0x05 gives 5, and 0x80 0x64 gives 0x8064 - 32768 = 100.
		return peek < 128 ? u8() : u16() - 32768;
	}

	/** Signed smart: one byte minus 64 (-64..63), else a short minus 49152 (-16384..16383). */
	private int ssmart() {
		int peek = data[index()] & 0xff;
		// E.g. 0x41 gives 1, and 0xC0 0x00 gives 49152 - 49152 = 0.
		return peek < 128 ? u8() - 64 : u16() - 49152;
	}

	/** Unsigned smarts summed while each is 32767, so any size fits. */
	private int incrSmart() {
		int total = 0;
		int part;
		// E.g. a part of 32767 then 5 gives 32772; the first part below 32767 ends the sum.
		while ((part = usmart()) == 32767) {
			total += 32767;
		}
		return total + part;
	}

	/** Seven bits a byte, high group first; a set top bit means more follow. */
	private int varInt() {
		int b = data[(position += 1396955417) * -1275301079 - 1];
		int value = 0;
		// Bytes are signed, so b < 0 is the continuation bit; 0x81 0x00 gives (1 << 7) | 0 = 128.
		// The loop has no byte limit, so groups past 32 bits shift out.
		while (b < 0) {
			value = (value | b & 0x7f) << 7;
			b = data[(position += 1396955417) * -1275301079 - 1];
		}
		return value | b;
	}

	private void put8(int value) {
		data[(position += 1396955417) * -1275301079 - 1] = (byte) value;
	}

	private void put16(int value) {
		put8(value >> 8);
		put8(value);
	}

	private void put32(int value) {
		put8(value >> 24);
		put8(value >> 16);
		put8(value >> 8);
		put8(value);
	}

	private void put64(long value) {
		put32((int) (value >> 32));
		put32((int) value);
	}

	private void putVarInt(int value) {
		// Each outer test adds a higher byte only when the value needs it, so 127 is one byte and
		// 128 is 0x81 0x00, which varInt reads back as 128; a negative value takes five bytes.
		// put8 keeps the low 8 bits of each shifted value.
		if ((value & ~0x7f) != 0) {
			if ((value & ~0x3fff) != 0) {
				if ((value & ~0x1fffff) != 0) {
					if ((value & ~0xfffffff) != 0) {
						put8(value >>> 28 | 0x80);
					}
					put8(value >>> 21 | 0x80);
				}
				put8(value >>> 14 | 0x80);
			}
			put8(value >>> 7 | 0x80);
		}
		put8(value & 0x7f);
	}

	private void putCp1252(String text) {
		// Text after an embedded 0 char is dropped, so the written string ends at its first
		// terminator.
		int end = text.indexOf(0);
		if (end < 0) {
			end = text.length();
		}
		// The position moves by the byte count encodeCp1252 returns, then the 0 terminator
		// follows.
		position += Cp1252Codec.encodeCp1252(text, 0, end, data, index()) * 1396955417;
		put8(0);
	}

	// ---- unsigned byte -----------------------------------------------------------------------

	public int readUnsignedByte(byte guard) {
		return u8();
	}

	public int readUnsignedByte(int guard) {
		return u8();
	}

	public int readByte() {
		return u8();
	}

	/** A signed byte: the friends chat's member count, -1 (255) for no member list. */
	public int readCount(byte guard) {
		return (byte) u8();
	}

	public int skipValue(byte guard) {
		return u8();
	}

	public int readOpcode(int guard) {
		return u8();
	}

	public int readFlag(int guard) {
		return u8();
	}

	public static int readUnsignedByte(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readUByte(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readByte(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readCoord(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readPlane(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readFlag(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readFormat(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readTag(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readSmartInt(Buffer4 buffer, byte guard) {
		// Despite its name, reads one plain byte; the instance readSmartInt reads two.
		return buffer.u8();
	}

	public static int readOpcode(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readSmart(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readSmall(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readTypeId(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readPackedInfo(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int readPacked(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	/** Reads the byte; callers that find no 255 step back one byte themselves. */
	public static int peekFlagByte(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	public static int xo(Buffer4 buffer, byte guard) {
		return buffer.u8();
	}

	// ---- signed byte -------------------------------------------------------------------------

	public byte readByte(int guard) {
		// Sign-extends: 0xFF gives -1, range -128..127.
		return (byte) u8();
	}

	public byte readByteValue(int guard) {
		return (byte) u8();
	}

	public byte em(int guard) {
		return (byte) u8();
	}

	// ---- unsigned short ----------------------------------------------------------------------

	public int readUnsignedShort(int guard) {
		// Unsigned, 0..65535; the other 16-bit names below read the same two bytes.
		return u16();
	}

	public int readUnsignedShort(byte guard) {
		return u16();
	}

	public int readUShort(int guard) {
		return u16();
	}

	public int readAltShort(int guard) {
		return u16();
	}

	public int readModelId(int guard) {
		return u16();
	}

	public int readSlotModelId(int guard) {
		return u16();
	}

	public int readRecolorSource(int guard) {
		return u16();
	}

	public int readRecolorTarget(int guard) {
		return u16();
	}

	public int readTextureSource(int guard) {
		return u16();
	}

	public int readTextureTarget(int guard) {
		return u16();
	}

	public int readObjectId(int guard) {
		return u16();
	}

	public int readLarge(int guard) {
		return u16();
	}

	public int readCoordinate(int guard) {
		return u16();
	}

	public int readVarInt(int guard) {
		// A fixed two-byte short, not the seven-bit varint readStringV3 uses.
		return u16();
	}

	public int readNumber(int guard) {
		return u16();
	}

	public int readValue(int guard) {
		return u16();
	}

	public int readSize(int guard) {
		return u16();
	}

	public int readLength(int guard) {
		return u16();
	}

	public int readAmount(int guard) {
		return u16();
	}

	public int readOptionalCount(int guard) {
		return u16();
	}

	public int readSmartInt(int guard) {
		return u16();
	}

	public int readId(int guard) {
		return u16();
	}

	/**
	 * The 16-bit read that several decoders name readInt: VarStore reads back with it the shorts
	 * that it writes with writeShort, and its pair copies (readVarCount, readVarKey...) as well as
	 * the short counts of Keyframe and Envelope2 share its guard constants.
	 */
	public int readInt(int guard) {
		return u16();
	}

	public int readIntLegacy(int guard) {
		return u16();
	}

	public int readIntDirect(int guard) {
		return u16();
	}

	public int readSignedInt(int guard) {
		return u16();
	}

	public int readVarCount(int guard) {
		return u16();
	}

	public int readVarKey(int guard) {
		return u16();
	}

	public int readIntVarCount(int guard) {
		return u16();
	}

	public int readStringVarCount(int guard) {
		return u16();
	}

	public int readStringVarKey(int guard) {
		return u16();
	}

	// ---- signed short ------------------------------------------------------------------------

	public int readShort(int guard) {
		// Sign-extends: 0xFF 0xFE gives -2.
		return (short) u16();
	}

	public int readShortValue(int guard) {
		return (short) u16();
	}

	// ---- medium (3 bytes) --------------------------------------------------------------------

	public int readMedium(byte guard) {
		return u24();
	}

	public int readSmall(byte guard) {
		// Reads three bytes with a byte guard; readSmall(Buffer4, byte) reads one and
		// readSmall(Buffer4, int) reads a smart.
		return u24();
	}

	public int readUShort(byte guard) {
		// Three bytes, while readUShort(int) reads two.
		return u24();
	}

	/** The title flames' palette colours (ParamConfig, opcode 3): 24-bit RGB. */
	public int readValue(byte guard) {
		// readValue(int) reads two bytes and readValue(Buffer4, int) four.
		return u24();
	}

	// ---- int ---------------------------------------------------------------------------------

	public int readInt() {
		// Four bytes; readInt(int) reads only two, so the overload chosen decides the width.
		return s32();
	}

	public static int readInt(Buffer4 buffer, int guard) {
		return buffer.s32();
	}

	public static int readInt(Buffer4 buffer, byte guard) {
		return buffer.s32();
	}

	public static int readIntValue(Buffer4 buffer, int guard) {
		return buffer.s32();
	}

	public static int readIntFrom(Buffer4 buffer, int guard) {
		return buffer.s32();
	}

	public static int readNumber(Buffer4 buffer, int guard) {
		return buffer.s32();
	}

	public static int readValue(Buffer4 buffer, int guard) {
		return buffer.s32();
	}

	public static int readEntryCount(Buffer4 buffer, int guard) {
		return buffer.s32();
	}

	public static int readIndex(Buffer4 buffer, int guard) {
		return buffer.s32();
	}

	public static int readPacked(Buffer4 buffer, int guard) {
		return buffer.s32();
	}

	public static int readByte(Buffer4 buffer, int guard) {
		// Four bytes despite the name; readByte(Buffer4, byte) reads one.
		return buffer.s32();
	}

	public static int readSmart(Buffer4 buffer, int guard) {
		return buffer.s32();
	}

	public static int ig(Buffer4 buffer, int guard) {
		return buffer.s32();
	}

	public float readFloat() {
		// The four bytes are the float's bit pattern, so 0x3F800000 gives 1.0f.
		return Float.intBitsToFloat(s32());
	}

	public float readFloat(byte guard) {
		return Float.intBitsToFloat(s32());
	}

	// ---- long --------------------------------------------------------------------------------

	public long readLong(int guard) {
		return s64();
	}

	public long readLongValue(int guard) {
		return s64();
	}

	public long readTrailer(int guard) {
		return s64();
	}

	public long skipValue(int guard) {
		// Eight bytes, while skipValue(byte) reads one.
		return s64();
	}

	// ---- smarts ------------------------------------------------------------------------------

	public static int readShort(Buffer4 buffer, int guard) {
		// A smart, while the instance readShort(int) reads a fixed two bytes.
		return buffer.usmart();
	}

	public static int readLength(Buffer4 buffer, int guard) {
		return buffer.usmart();
	}

	public static int readSmall(Buffer4 buffer, int guard) {
		return buffer.usmart();
	}

	public static int readPositionDelta(Buffer4 buffer, int guard) {
		return buffer.usmart();
	}

	public static int readShortSmart(Buffer4 buffer, byte guard) {
		return buffer.ssmart();
	}

	public int readDelta(int guard) {
		return incrSmart();
	}

	public int readVarint(int guard) {
		return incrSmart();
	}

	public static int readDelta(Buffer4 buffer, int guard) {
		return buffer.incrSmart();
	}

	// ---- strings -----------------------------------------------------------------------------

	public String readString(byte guard) {
		return cp1252();
	}

	public String readStringValue(int guard) {
		return cp1252();
	}

	public String readStringV2(int guard) {
		return cp1252();
	}

	public String readName(byte guard) {
		return cp1252();
	}

	public String readAltString(byte guard) {
		return cp1252();
	}

	public String dk(byte guard) {
		return cp1252();
	}

	/** Skips one string. */
	public String skip(byte guard) {
		return cp1252();
	}

	public String readNullableString(byte guard) {
		return cp1252OrNull();
	}

	public String readCString(byte guard) {
		return cp1252OrNull();
	}

	/** A 0 version byte, a varint length, then that many UTF-8 bytes. */
	public static String readStringV3(Buffer4 buffer, int guard) {
		// The version byte is read signed; any value but 0 throws with the position already past
		// it.
		byte version = buffer.data[(buffer.position += 1396955417) * -1275301079 - 1];
		if (version != 0) {
			throw new IllegalStateException("Invalid string version " + version);
		}
		int length = buffer.varInt();
		int start = buffer.index();
		// length counts UTF-8 bytes, not characters: 00 03 'a' 'b' 'c' gives "abc" and leaves the
		// position after 'c'.
		buffer.position += length * 1396955417;
		return new String(buffer.data, start, length, StandardCharsets.UTF_8);
	}

	public static void writeString(Buffer4 buffer, String text, int guard) {
		buffer.putCp1252(text);
	}

	public static void writeStringV3(Buffer4 buffer, String text, int guard) {
		// Writes the layout readStringV3 reads: version 0, the varint byte length, then the bytes;
		// the length from utf8Length has to match what encodeUtf8 writes for the next field to
		// line up.
		buffer.put8(0);
		buffer.putVarInt(Utf8.utf8Length(text));
		buffer.position += Utf8.encodeUtf8(buffer.data, buffer.index(), text) * 1396955417;
	}

	// ---- bytes -------------------------------------------------------------------------------

	public void readBytes(byte[] dest, int offset, int length) {
		// Copies from the current index into dest at offset; the position moves only after the
		// copy succeeds.
		System.arraycopy(data, index(), dest, offset, length);
		position += length * 1396955417;
	}

	public void writeBytes(byte[] src, int offset, int length, int guard) {
		System.arraycopy(src, offset, data, index(), length);
		position += length * 1396955417;
	}

	// ---- writes ------------------------------------------------------------------------------

	public void writeByte(int value, byte guard) {
		put8(value);
	}

	public void writeFormatByte(int value, byte guard) {
		put8(value);
	}

	public void writeShort(int value, byte guard) {
		put16(value);
	}

	public void writeShortLE(int value, byte guard) {
		// High byte first, the same bytes as writeShort.
		put16(value);
	}

	public void writeShortAlt(int value, byte guard) {
		put16(value);
	}

	public void writeEntryCount(int value, byte guard) {
		put16(value);
	}

	public void writeLength(int value, byte guard) {
		put16(value);
	}

	public void putShort(int value) {
		put16(value);
	}

	/** The unsigned smart: 0..127 in one byte, else a short plus 32768. */
	public void writeSmart(int value, byte guard) {
		// 128..32767 become 32896..65535, whose first byte is 0x80 or more, so usmart reads two
		// bytes back: 200 writes 0x80 0xE8. Values outside 0..32767 don't read back unchanged;
		// 32768 writes 0x00 0x00.
		if (value >= 0 && value < 128) {
			put8(value);
		} else {
			put16(value + 32768);
		}
	}

	public void writeInt(int value, byte guard) {
		put32(value);
	}

	public void writeInt(int value) {
		put32(value);
	}

	public void putInt(Integer value, byte guard) {
		// Unboxes, so a null value throws NullPointerException.
		put32(value);
	}

	public void writeIntegerValue(Integer value, byte guard) {
		put32(value);
	}

	public void writeLong(long value) {
		put64(value);
	}

	public void putLong(Long value) {
		put64(value);
	}

	public void putLongRaw(Long value) {
		put64(value);
	}

	public void writeBoxedLong(Long value) {
		put64(value);
	}

	/** Ends a block with the CRC-32 of its bytes from start, as an int. */
	public static int finishBlock(Buffer4 buffer, int start, int guard) {
		CRC32 crc = new CRC32();
		// The CRC covers start up to the current index, before its own four bytes are written; the
		// same value is returned.
		crc.update(buffer.data, start, buffer.index() - start);
		int value = (int) crc.getValue();
		buffer.put32(value);
		return value;
	}

	// ---- client packet fields ----------------------------------------------------------------

	public void writeShort(int value, int guard) {
		put16(value);
	}

	public void writeShortLE(int value, int guard) {
		put16(value);
	}

	public void putShort(int value, byte guard) {
		put16(value);
	}

	public void writeEnabled(int value, int guard) {
		put16(value);
	}

	public void writeCount(int value, byte guard) {
		put16(value);
	}

	public void writeValue(int value, byte guard) {
		put16(value);
	}

	public void writeParam(int value, byte guard) {
		put16(value);
	}

	public void writeIndex(int value, byte guard) {
		put16(value);
	}

	/** High byte, then the low byte plus 128. */
	public void writeShortAdd(int value, int guard) {
		// E.g. 0x1234 writes 0x12 then 0xB4 (0x34 + 128); put8 drops the carry, so a low byte of
		// 0xFF becomes 0x7F.
		put8(value >> 8);
		put8(value + 128);
	}

	public void writeByteSigned(int value, byte guard) {
		put8(value);
	}

	public void writeFlag(int value, int guard) {
		put8(value);
	}

	public void writeBitFlag(int value, int guard) {
		put8(value);
	}

	public void putByte(int value, byte guard) {
		put8(value);
	}

	public void writeMarker(int value, byte guard) {
		put8(value);
	}

	public void writePlaceholder(int value, byte guard) {
		put8(value);
	}


	public void writeByteOffset(int value, byte guard) {
		// Despite its name, writes four bytes.
		put32(value);
	}

	/** Stores length in the placeholder byte that precedes the last length bytes. */
	public void writeLengthByte(int length, byte guard) {
		// Back-patches: with a placeholder at index 20 and 5 bytes after it, the index is 26 and
		// 26 - 5 - 1 = 20. The length is cast to a byte, so 256 stores 0.
		data[index() - length - 1] = (byte) length;
	}

	public void setLengthPrefix(int length, int guard) {
		data[index() - length - 1] = (byte) length;
	}

	public static void writeValue(Buffer4 buffer, int value, int guard) {
		buffer.put16(value);
	}

	public static void writeExtra(Buffer4 buffer, int value, int guard) {
		buffer.put16(value);
	}

	public static void writeIndex(Buffer4 buffer, int value, byte guard) {
		buffer.put16(value);
	}

	public static void writeBooleanValue(Buffer4 buffer, int value, int guard) {
		buffer.put8(value);
	}

	public static void putByte(Buffer4 buffer, int value, int guard) {
		buffer.put8(value);
	}

	public static void writeIntValue(Buffer4 buffer, int value, int guard) {
		buffer.put32(value);
	}

	public static void writeUnsignedValue(Buffer4 buffer, int value, byte guard) {
		buffer.put32(value);
	}

	public static void writeId(Buffer4 buffer, int value, byte guard) {
		buffer.put32(value);
	}

	/** Low byte first. */
	public static void writeIntReversed(Buffer4 buffer, int value, byte guard) {
		// E.g. 0x01020304 writes 04 03 02 01.
		buffer.put8(value);
		buffer.put8(value >> 8);
		buffer.put8(value >> 16);
		buffer.put8(value >> 24);
	}

	public static int readBaseX(Buffer4 buffer, byte guard) {
		return buffer.u16();
	}

	public static int readBaseY(Buffer4 buffer, int guard) {
		return buffer.u16();
	}

	// ---- state -------------------------------------------------------------------------------

	public void reset() {
		// Index 0 again, since 0 encodes to 0; the array and its contents are kept.
		position = 0;
	}

	/** Only reached on a null buffer, where the call itself throws. */
	public void nullCheck() {
	}

	/** The packet buffer's releases (SceneDescriptor also drops its cipher and bit position). */
	public void resetBuffer() {
		// Every release name here ends in resetWithMode; release and recycle pass their guard,
		// which it ignores.
		resetWithMode(0);
	}

	public void clearBuffer() {
		resetWithMode(0);
	}

	public void releaseBuffer() {
		resetWithMode(0);
	}

	public void resetState() {
		resetWithMode(0);
	}

	public void release(int guard) {
		resetWithMode(guard);
	}

	public void recycle(int guard) {
		resetWithMode(guard);
	}

	/** Hands the array back to the pool; the buffer is not used afterwards. */
	public void resetWithMode(int guard) {
		// The null check stops a second release from returning the same array to the pool twice.
		if (data != null) {
			PendingCheck.releaseBuffer(data, 1196147180);
		}
		// position is left as it was; nulling data makes any later read or write throw
		// NullPointerException.
		data = null;
	}
}
