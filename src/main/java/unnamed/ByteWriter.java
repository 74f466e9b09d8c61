/*
 * Declares a byte sink with flush, plus a helper that writes ints as variable-length integers,
 * seven bits per byte.
 */
package unnamed;

public interface ByteWriter {
	public void writeByte(byte value);

	public void flush();

	public static void writeVarInt(Buffer4 buffer, int i) {
		if (buffer == null) {
			buffer.writeInt(i);
		}

		while (true) {
			if (i >= 0 && i <= 127) {
				buffer.writeByte(i, (byte) 0x1B);
				break;
			}

			buffer.writeByte(0x80 | i & 0x7F, (byte) 0x6B);
			i >>>= 7;
		}		
	}
}
