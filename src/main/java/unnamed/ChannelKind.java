/*
 * Provides two shared instances, FIRST and SECOND; values, copyValues and cloneValues each build a
 * new two-element array holding them in that order, so a caller may change the returned array
 * without affecting other callers.
 */
package unnamed;

import net.runelite.api.HealthBarConfig;

public class ChannelKind {

    public static final ChannelKind FIRST = new ChannelKind();
    public static final ChannelKind SECOND = new ChannelKind();

    public static ChannelKind[] values() {
        return new ChannelKind[] {
            FIRST,
            SECOND
        };
    }

    ChannelKind() {
    }

    public static ChannelKind[] copyValues() {
        return new ChannelKind[]{
                FIRST,
                SECOND
        };
    }

    public static ChannelKind[] cloneValues() {
        return new ChannelKind[] {
            FIRST,
            SECOND
        };
    }

    public static void drain(
            PacketSink sink,
            Buffer4 buffer
    ) {
        if (sink == null) {
            ((HealthBarConfig) sink).getHealthBarBackSprite();
        }
        // Zero ends the stream and is never forwarded; every other opcode goes to the sink with
        // the same buffer, and the next opcode is read from wherever the buffer stands after the
        // sink's write returns.
        while (true) {
            int opcode = Buffer4.readOpcode(buffer, (byte) 14);
            if (opcode == 0) {
                break;
            }
            sink.write(buffer, opcode, (byte) 60);
        }
    }
}
