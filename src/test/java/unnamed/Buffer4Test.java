/*
 * Checks Buffer4's readers and writers, its CRC block finishing, SceneDescriptor's bit reads and
 * PackedArray's round trip, using the JDK's CRC32 and windows-1252 charset as references. Each
 * test either builds a buffer from literal bytes or writes into a zeroed array, then reads the
 * values back in sequence. Most tests end by checking that the offset moved by exactly the bytes
 * consumed. All reads share one position, so the order of the asserts in a test follows the order
 * of the bytes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;

class Buffer4Test {

	/**
	 * Narrows each int to a byte so that tests can list unsigned values such as 0xff; only the low
	 * 8 bits of each value are kept.
	 */
	static Buffer4 of(int... bytes) {
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			data[i] = (byte) bytes[i];
		}
		return new Buffer4(data);
	}

	/**
	 * Gives the buffer's offset from its position field, in the form the assertions compare with
	 * byte counts.
	 */
	static int index(Buffer4 buffer) {
		return buffer.position * -1275301079;
	}

	@Test
	void readsBigEndianNumbersAndCp1252Strings() {
		// Bytes in read order: 0x81, 0xff, two shorts, a three-byte medium, an int, a long, 'a'
		// and 0x80 ended by 0, a lone 0 for the null string, then "x" ended by 0, which makes 27
		// bytes in all.
		Buffer4 b = of(0x81, 0xff, 0x12, 0x34, 0xff, 0xfe, 0x01, 0x02, 0x03, 0x80, 0, 0, 1,
				1, 2, 3, 4, 5, 6, 7, 8, 'a', 0x80, 0, 0, 'x', 0);
		// 0x81 reads as 129 here, while the next byte, 0xff, read signed gives -1.
		assertEquals(129, Buffer4.readUnsignedByte(b, (byte) 0));
		assertEquals(-1, b.readByte(587875902));
		assertEquals(0x1234, b.readUnsignedShort(0));
		// 0xfffe read as a signed short is 65534 - 65536 = -2.
		assertEquals(-2, b.readShort(0));
		assertEquals(0x010203, b.readMedium((byte) 0));
		assertEquals(0x80000001, Buffer4.readInt(b, 1687107415));
		assertEquals(0x0102030405060708L, b.readLong(0));
		// 0x80 decodes to the euro sign in windows-1252, and the terminating 0 is consumed but not
		// returned.
		assertEquals("a\u20ac", b.readString((byte) 0));
		// A string whose first byte is its terminator reads as null and consumes that one byte.
		assertNull(b.readNullableString((byte) 0));
		assertEquals("x", b.readNullableString((byte) 0));
		assertEquals(27, index(b));
	}

	@Test
	void eachCp1252CopyMapsTheCodePageLikeTheCharset() {
		// Takes every character from extraChars with the zero entries dropped, and adds ASCII
		// letters and é, so both the table lookups and the characters that map to themselves are
		// tested.
		String text = new String(Cp1252Codec.extraChars).replace("\0", "") + "Az\u00e9";
		// The JDK charset gives the reference bytes that each encoder and decoder below must
		// match.
		byte[] expected = text.getBytes(java.nio.charset.Charset.forName("windows-1252"));
		byte[] out = new byte[text.length()];
		Cp1252Codec.encodeToCp1252(text, 0, text.length(), out, 0);
		assertArrayEquals(expected, out);
		for (int i = 0; i < text.length(); ++i) {
			assertEquals(expected[i], Cp1252Codec.toWin1252ByteInt(text.charAt(i)));
		}
		assertEquals(text, Cp1252Codec.decodeCp1252Alt(expected, 0, expected.length));
		assertEquals(text, Cp1252Codec.decodeCp1252Masked(expected, 0, expected.length));
	}

	@Test
	void readsTheSmartForms() {
		// Unsigned smart: one byte under 128, else a short minus 32768.
		Buffer4 b = of(0x05, 0x81, 0x05, 0x7f);
		// 0x05 is under 128, so it is read as one byte: 5.
		assertEquals(5, Buffer4.readPositionDelta(b, 0));
		// 0x81 has its high bit set, so the short 0x8105 = 33029 is read, and 33029 - 32768 = 261.
		assertEquals(261, Buffer4.readSmall(b, 0));
		assertEquals(127, Buffer4.readLength(b, 0));
		// Signed smart: a byte minus 64, else a short minus 49152.
		b = of(0x3f, 0x40, 0xff, 0xff, 0x80, 0x00);
		// 0x3f - 64 = -1 and 0x40 - 64 = 0, while 0xffff - 49152 = 16383 and 0x8000 - 49152 =
		// -16384.
		assertEquals(-1, Buffer4.readShortSmart(b, (byte) 0));
		assertEquals(0, Buffer4.readShortSmart(b, (byte) 0));
		assertEquals(16383, Buffer4.readShortSmart(b, (byte) 0));
		assertEquals(-16384, Buffer4.readShortSmart(b, (byte) 0));
		// The delta form sums unsigned smarts while they are 32767, as the loc data ids need.
		b = of(0xff, 0xff, 0x02, 0x01);
		// 0xffff is the unsigned smart 32767, so it is added and reading goes on; 0x02 ends the
		// sum at 32767 + 2 = 32769.
		assertEquals(32769, b.readDelta(0));
		assertEquals(1, b.readVarint(0));
		assertEquals(4, index(b));
	}

	@Test
	void writesReadBackWithTheReadersThatTheFilesPairThemWith() {
		Buffer4 out = new Buffer4(new byte[64]);
		// Values are packed back to back; 40000 is out of range for a signed short but fits in 16
		// unsigned bits.
		out.writeByte(2, (byte) 0);
		out.writeShort(40000, (byte) 0);
		out.writeInt(-5, (byte) 0);
		out.writeLong(-2L);
		Buffer4.writeString(out, "na\u00efve \u2122", 0);
		Buffer4.writeStringV3(out, "path/\u00e9\u20ac", 0);
		// 127 takes the one-byte form, while 128 needs the two-byte form, 128 + 32768 = 0x8080.
		out.writeSmart(127, (byte) 0);
		out.writeSmart(128, (byte) 0);
		int end = index(out);

		// Reading from a copy cut at the written length lets the final offset check show that
		// every writer's bytes were consumed exactly.
		Buffer4 in = new Buffer4(Arrays.copyOf(out.data, end));
		// VarStore writes a version byte and short counts, and reads them back with these.
		assertEquals(2, Buffer4.readTag(in, (byte) 0));
		// This readInt reads the two-byte unsigned short: 40000 comes back unchanged, where a
		// signed read would give 40000 - 65536 = -25536.
		assertEquals(40000, in.readInt(0));
		assertEquals(-5, Buffer4.readInt(in, 1687107415));
		assertEquals(-2L, in.readLong(0));
		assertEquals("na\u00efve \u2122", in.readString((byte) 0));
		assertEquals("path/\u00e9\u20ac", Buffer4.readStringV3(in, 0));
		assertEquals(127, Buffer4.readLength(in, 0));
		assertEquals(128, Buffer4.readLength(in, 0));
		assertEquals(end, index(in));
	}

	@Test
	void finishBlockAppendsTheCrcOfTheBlock() {
		Buffer4 out = new Buffer4(new byte[16]);
		out.writeByte(9, (byte) 0);
		out.writeInt(0x01020304, (byte) 0);
		// The block starts at offset 1, so the CRC covers the four int bytes but not the leading
		// 9.
		int value = Buffer4.finishBlock(out, 1, 0);
		CRC32 crc = new CRC32();
		crc.update(new byte[] { 1, 2, 3, 4 });
		assertEquals((int) crc.getValue(), value);
		// Moves back to offset 5, the end of the block, where the CRC was appended as an int.
		out.position = 5 * 1396955417;
		assertEquals(value, Buffer4.readInt(out, 1687107415));
	}

	@Test
	void packetBufferReadsBitsMostSignificantFirst() {
		SceneDescriptor b = new SceneDescriptor(8);
		b.data = new byte[] { 0x7f, (byte) 0xb3, 0x55, 0x42 };
		// The bits below come from 0xb3 = 10110011 onward, so reading starts just past the 0x7f.
		b.position = 1396955417;
		b.setBitMark(0);
		assertEquals(1, b.readBits(1));
		assertEquals(0b011, b.readBits(3));
		// Crosses into the next byte: 0011 then 01.
		assertEquals(0b001101, b.readBits(6));
		// These are the last six bits of 0x55 = 01010101, and the 1 + 3 + 6 + 6 = 16 bits read end
		// exactly on a byte boundary.
		assertEquals(0b010101, b.readBits(6, 0));
		// Since the bits already end on a boundary, aligning skips nothing and lands at offset 3,
		// so the byte reader then gets 0x42.
		SceneDescriptor.alignWithFlag(b, 0);
		assertEquals(3, index(b));
		assertEquals(0x42, b.readUnsignedByte((byte) 0));
	}

	@Test
	void packedArrayRoundTripsThroughItsOwnWriter() {
		// count 3, tag 0 (ints), then the ints
		Buffer4 in = of(0, 3, 0, 0, 0, 0, 1, 0xff, 0xff, 0xff, 0xfe, 0x7f, 0, 0, 0);
		// Reads 15 bytes: the two-byte count, the tag, and three 4-byte ints, including 0xfffffffe
		// as -2.
		PackedArray array = PackedArray.readArray(in);
		assertArrayEquals(new int[] { 1, -2, 0x7f000000 }, Arrays.copyOf(array.getInts(), 3));
		Buffer4 out = new Buffer4(new byte[32]);
		array.write(out, (byte) 0);
		// Writing the array back must reproduce all 15 input bytes and stop there.
		assertArrayEquals(Arrays.copyOf(in.data, 15), Arrays.copyOf(out.data, index(out)));
	}
}
