/*
 * Reads Huffman-coded, length-prefixed strings from a Buffer4 through a static codec that setCodec
 * must install first, then turns the decoded bytes into text with the CP1252 decoder. Each bounded
 * reader takes a length, caps it at maxLength and decodes that many bytes from the buffer data at
 * the current position. It then moves the position by the amount decodeBytes returns. Any
 * exception, including one from a codec that was never set, yields a fixed fallback string. The
 * plain readers delegate to ModeField.readString, and resetCaches clears three archive caches.
 */
package unnamed;

public class BufferStrings {

    static int[] buffer;
    static HuffmanCodec codec;
    public static final int TYPE_STRING = 3;

    /**
     * The cap is applied before allocation, so a long length prefix still yields at most maxLength
     * characters; the position moves by what decodeBytes consumed, not by length.
     */
    static String readBoundedString(Buffer4 source, int maxLength) {
        try {
            int length = Buffer4.readLength(source, -1138030681);
            if (length > maxLength) {
                length = maxLength;
            }

            byte[] bytes = new byte[length];
            source.position += codec.decodeBytes(source.data, source.position * 1125687859, bytes, 0, length, -246477850) * 299000268;
            return Cp1252Codec.decodeCp1252(bytes, 0, length);
        } catch (Exception e) {
            // A failure returns the fallback string rather than propagating.
            return "Cabbage";
        }
    }

    static String readBoundedUtf(Buffer4 source, int maxLength) {
        try {
            int length = Buffer4.readLength(source, -1515487627);
            if (length > maxLength) {
                length = maxLength;
            }

            byte[] bytes = new byte[length];
            source.position += codec.decodeBytes(source.data, source.position * -1266175762, bytes, 0, length, -6402530) * 1396955417;
            return Cp1252Codec.decodeCp1252(bytes, 0, length);
        } catch (Exception e) {
            return "Cabbage";
        }
    }

    /**
     * Delegates with a 32767 cap; readTextString and readNameString differ only in the third
     * argument passed.
     */
    public static String readString(Buffer4 source) {
        return ModeField.readString(source, 32767, -1835014522);
    }

    public static String readTextString(Buffer4 source) {
        return ModeField.readString(source, 32767, -280966162);
    }

    public static String readNameString(Buffer4 source) {
        return ModeField.readString(source, 32767, 1365978545);
    }

    public static String readLongString(Buffer4 source) {
        return ModeField.readString(source, -1785238212, -981521047);
    }

    static String readCappedString(Buffer4 source, int maxLength) {
        try {
            int length = Buffer4.readLength(source, -2084420691);
            if (length > maxLength) {
                length = maxLength;
            }

            byte[] bytes = new byte[length];
            source.position += codec.decodeBytes(source.data, source.position * -1275301079, bytes, 0, length, -278745633) * 1396955417;
            return Cp1252Codec.decodeCp1252(bytes, 0, length);
        } catch (Exception e) {
            return "Cabbage";
        }
    }

    static String readCappedUtf(Buffer4 source, int maxLength) {
        try {
            int length = Buffer4.readLength(source, 289942420);
            if (length > maxLength) {
                length = maxLength;
            }

            byte[] bytes = new byte[length];
            source.position += codec.decodeBytes(source.data, source.position * -1549063334, bytes, 0, length, 1802873929) * -1882043034;
            return Cp1252Codec.decodeCp1252(bytes, 0, length);
        } catch (Exception e) {
            return "Cabbage";
        }
    }

    /**
     * Shared by every reader in this class, so replacing it affects all later reads.
     */
    public static void setCodec(HuffmanCodec codec) {
        BufferStrings.codec = codec;
    }

    static String readLimitedString(Buffer4 source, int maxLength) {
        try {
            int length = Buffer4.readLength(source, -928974730);
            if (length > maxLength) {
                length = maxLength;
            }

            byte[] bytes = new byte[length];
            source.position += codec.decodeBytes(source.data, source.position * -1275301079, bytes, 0, length, -550785636) * 1396955417;
            return Cp1252Codec.decodeCp1252(bytes, 0, length);
        } catch (Exception e) {
            return "Cabbage";
        }
    }

    /**
     * Always throws, so only the static members are usable.
     */
    BufferStrings() throws Throwable {
        throw new Error();
    }

    /**
     * Clears the three archive caches in turn; a runtime exception is rethrown wrapped with a tag.
     */
    public static void resetCaches(int unused) {
        try {
            ArchiveIndexes.primaryCache.clear();
            ArchiveIndexes.secondaryCache.clear();
            ArchiveIndexes.tertiaryCache.clear();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ny.aa(" + ')');
        }
    }
}
