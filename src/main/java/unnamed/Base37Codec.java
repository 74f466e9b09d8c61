/*
 * Turns a positive long into a string by taking its base-37 digits and mapping each one through
 * NameCodec.charTable. It also queues an outgoing packet that carries one int.
 */
package unnamed;

public class Base37Codec {

    final int value;

    static final Base37Codec ZERO = new Base37Codec(0);
    static final Base37Codec ONE = new Base37Codec(1);
    static String lastName;

    public static String decodeBase37(long encoded) {
        try {
            // Zero, negative values and values at or above the fixed upper bound all return null.
            if (encoded > 0L && encoded < 6582952005840035281L) {
                // A lowest base-37 digit of 0 also yields null.
                if (encoded % 37L == 0L) {
                    return null;
                } else {
                    int length = 0;

                    // Counts the digits only to size the builder; for 38 the loop sees 38, then 1,
                    // giving a length of 2.
                    for (long remaining = encoded; 0L != remaining; remaining /= 37L) {
                        ++length;
                    }

                    StringBuilder builder = new StringBuilder(length);

                    while (encoded != 0L) {
                        long previous = encoded;
                        encoded /= 37L;
                        // previous - 37 * encoded is the remainder, so digits come out least
                        // significant first.
                        builder.append(NameCodec.charTable[(int) (previous - 37L * encoded)]);
                    }

                    return builder.reverse().toString();
                }
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lb.aj(" + ')');
        }
    }

    Base37Codec(int index) {
        this.value = -1185481789 * index;
    }

    static void sendPacket(int value, int context) {
        try {
            PooledObject packet = BufferFactory.createSession(ItemType.SEND_VALUE, client.packetWriter.cipher, (byte) 53);
            packet.buffer.writeInt(value, (byte) 36);
            client.packetWriter.queuePacket(packet, (byte) -128);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lb.ik(" + ')');
        }
    }

}
