/*
 * Defines the contract for codecs that move one value type to and from a Buffer4: a checked
 * write/read pair, a default write/read pair and readValue. The static helpers copy a rank when a
 * name matches and write a 16-bit value into the buffer's array.
 */
package unnamed;

public interface ValueCodec {

    public void write(Object value, Buffer4 buffer, int check);

    public Object read(Buffer4 buffer, byte check);

    public void writeDefault(Object value, Buffer4 data);

    public Object readValue(Buffer4 buffer);

    static void copyIfEqual(FriendsChatManagerImpl entry, ComponentState state) {
        if (entry == null) {
            entry.updateRankOnJoin(state);
        } else if (state.getName(-89469810).equals(entry.chatConfig.getDefaultName((byte) 65))) {
            entry.rank = 2027223961 * state.rank;
        }
    }

    static void writeShort(Buffer4 buffer, int value) {
        if (buffer == null) {
            buffer.putShort(value);
        }

        // Buffer4 wire format: big-endian, high byte first.
        buffer.data[(buffer.position += 1396955417) * -1275301079 - 1] = (byte) (value >> 8);
        // Position updates before each store, and the index is the updated value read through
        // -1275301079, minus one. The byte cast keeps the low 8 bits, after value >> 8 has taken
        // bits 8 to 15.
        buffer.data[(buffer.position += 1396955417) * -1275301079 - 1] = (byte) value;
    }

    public Object readDefaultValue(Buffer4 buffer);
}
