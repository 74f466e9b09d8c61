/*
 * Holds two static helpers that work on shared client state. drainQueue walks the pending spawn
 * list of FlagSnapshot.cursorSprite: entries whose scaled seed is -1 are sent back to
 * QueueHandler.requeue, and all other entries are unlinked. shiftUnsigned12 drops the low twelve
 * bits of a value. Any runtime failure is rethrown through ExceptionWrapper with a short tag.
 */
package unnamed;

public class CoreUtil {
    public static final int MASK_BITS = 149;
    public static final int FLAG_LIMIT = 25;

    static final void drainQueue(byte b) {
        try {
            // The walk starts with pollHead and then uses pollNextCursor on the same deque, so
            // each call consumes the deque's cursor from the head.
            for (OptionSet node = (OptionSet) LinkedDeque.pollHead(
                FlagSnapshot.cursorSprite.pendingSpawns); null != node;
                node = (OptionSet) LinkedDeque.pollNextCursor(FlagSnapshot.cursorSprite.pendingSpawns)) {
                // A node whose scaled seed is -1 has its depth reset to 0 and is requeued. This
                // branch requires b to be negative, or IllegalStateException is thrown.
                if (1567800059 * node.seedValue == -1) {
                    if (b >= 0) {
                        throw new IllegalStateException();
                    }
                    node.depth = 0;
                    QueueHandler.requeue(FlagSnapshot.cursorSprite, node, (short) -6519);
                } else {
                    LinkedNode.unlinkNode(node);
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pc.ks(" + ')');
        }
    }

    /**
     * The constructor always throws, so the class is used only through its static members.
     */
    CoreUtil() throws Throwable {
        throw new Error();
    }

    public static int shiftUnsigned12(int e, int length) {
        try {
            // length is ignored. The shift is unsigned, so the result is never negative: for
            // example 20480 >>> 12 = 5, and -1 >>> 12 = 1048575.
            return e >>> 12;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pc.ap(" + ')');
        }
    }
}
