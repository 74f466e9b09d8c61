/*
 * Implements ValueCodec for Integer values. The read, readValue and readDefaultValue methods each
 * return Buffer4.readInt, and the write paths cast the value to Integer and hand it to putInt with
 * differing byte arguments.
 */
package unnamed;

final class IntegerCodec implements ValueCodec {

    static Archive2 registry;

    public static int count;
    static final String JX_CHARACTER_ID = "JX_CHARACTER_ID";

    void writeInt(Integer value, Buffer4 buffer) {
        buffer.putInt(value, (byte) 98);
    }

    @Override
    public Object read(Buffer4 buffer, byte discriminator) {
        try {
            return Buffer4.readInt(buffer, 1687107415);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vy.aj(" + ')');
        }
    }

    @Override
    public void write(Object fieldCodec, Buffer4 jxValue, int check) {
        try {
            this.writeIntChecked((Integer) fieldCodec, jxValue, -1559092440);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vy.ap(" + ')');
        }
    }

    @Override
    public void writeDefault(Object fieldCodec, Buffer4 jxValue) {
        // Unlike write, a failed cast here is not wrapped, because writeIntChecked wraps only its
        // own call.
        this.writeIntChecked((Integer) fieldCodec, jxValue, -1553226265);
    }

    @Override
    public Object readValue(Buffer4 jxValue) {
        return Buffer4.readInt(jxValue, 1687107415);
    }

    @Override
    public Object readDefaultValue(Buffer4 buffer) {
        return Buffer4.readInt(buffer, 1687107415);
    }

    void writeIntUnchecked(Integer value, Buffer4 buffer) {
        buffer.putInt(value, (byte) 79);
    }

    void writeIntRaw(Integer value, Buffer4 buffer) {
        buffer.putInt(value, (byte) 101);
    }

    void writeIntChecked(Integer jxValue, Buffer4 output, int check) {
        try {
            output.putInt(jxValue, (byte) 23);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vy.ac(" + ')');
        }
    }
}
