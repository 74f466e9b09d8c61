/*
 * An Effect that carries one int value: each read method takes it from a Buffer4 with readInt, and
 * each apply or execute method writes it to a ClanData with writeInt. The value is kept multiplied
 * by a constant on read and multiplied by another on write. The class also offers a static list of
 * DrawFlags and readString, which decodes a length-prefixed string with a caller-given cap.
 */
package unnamed;

public class ModeField extends Effect {

    static final int TYPE_COUNT = 3;
    final ActionList actionList;
    /**
     * Holds the value in its multiplied form, not as read from the buffer.
     */
    int value = 19945041;
    static int counter = 0;

    public static DrawFlags[] getTypes(int dummy) {
        try {
            return new DrawFlags[]{DrawFlags.NONE, DrawFlags.SOLID, DrawFlags.HALF, DrawFlags.FULL};
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "gc.ap(" + ')');
        }
    }

    @Override
    void readFieldsChecked(Buffer4 buffer, int dummy) {
        try {
            this.value = -19945041 * buffer.readInt(-1992677248);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "gc.ap(" + ')');
        }
    }

    @Override
    void readFields(Buffer4 buffer) {
        this.value = buffer.readInt(-710325254) * -19945041;
    }

    @Override
    void applyAlt(ClanData outBuffer) {
        outBuffer.writeInt(this.value * 997150031, 1887975067);
    }

    @Override
    void applyTo(ClanData outBuffer) {
        outBuffer.writeInt(this.value * 997150031, 1890523851);
    }

    ModeField(ActionList actionList) {
        this.actionList = actionList;
    }

    @Override
    void readFieldsAlt(Buffer4 buffer) {
        this.value = buffer.readInt(2059468037) * -19945041;
    }

    static String readString(Buffer4 buf, int len, int dummy) {
        try {
            try {
                // The length prefix is capped at len, so at most len bytes are decoded and the
                // array never exceeds the cap.
                int actualLen = Buffer4.readLength(buf, 1984544959);
                if (actualLen > len) {
                    if (dummy >= 1435154392) {
                        throw new IllegalStateException();
                    }
                    actualLen = len;
                }

                byte[] rawBytes = new byte[actualLen];
                // The buffer position advances by the count that decodeBytes returns, which is
                // then scaled like every other position update.
                buf.position += BufferStrings.codec.decodeBytes(buf.data, buf.position * -1275301079, rawBytes, 0, actualLen, 1731859669) * 1396955417;
                // The decoded bytes are turned into text as CP1252.
                return Cp1252Codec.decodeCp1252(rawBytes, 0, actualLen);
            } catch (Exception e) {
                // any decoding failure yields a fixed placeholder string
                return "Cabbage";
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "gc.ai(" + ')');
        }
    }

    @Override
    void execute(ClanData outBuffer, int dummy) {
        try {
            outBuffer.writeInt(this.value * 997150031, 2015003065);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "gc.aj(" + ')');
        }
    }

}
