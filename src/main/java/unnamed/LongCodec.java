/*
 * Implements ValueCodec for Long values through Buffer4.putLong and readLong. The write and read
 * methods pass runtime exceptions to ExceptionWrapper.wrap, while writeDefault, readValue and
 * readDefaultValue call through directly.
 */
package unnamed;

final class LongCodec implements ValueCodec {

    /**
     * Has every bit set except the low 16.
     */
    static final int HIGH_MASK = ~0xffff;
    static final int INT_BYTES = 4;
    static final int LONG_BYTES = 8;

    void writeLong(Long value, Buffer4 buffer, int flags) {
        try {
            buffer.putLong(value);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vs.ac(" + ')');
        }
    }

    @Override
    public Object readValue(Buffer4 buffer) {
        return buffer.readLong(2092850081);
    }

    @Override
    public void write(Object value, Buffer4 buffer, int check) {
        try {
            // A non-Long value fails this cast, and the ClassCastException is wrapped.
            this.writeLong((Long) value, buffer, -2123068888);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vs.ap(" + ')');
        }
    }

    @Override
    public void writeDefault(Object value, Buffer4 buffer) {
        this.writeLong((Long) value, buffer, -664817973);
    }

    @Override
    public Object readDefaultValue(Buffer4 buffer) {
        return buffer.readLong(2145677248);
    }

    void writeLongUnchecked(Long value, Buffer4 buffer) {
        buffer.putLong(value);
    }

    @Override
    public Object read(Buffer4 buffer, byte check) {
        try {
            return buffer.readLong(2009405640);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vs.aj(" + ')');
        }
    }

    /**
     * Uses putLongRaw instead of putLong.
     */
    void writeLongRaw(Long value, Buffer4 buffer) {
        buffer.putLongRaw(value);
    }
}
