package unnamed;

public class ByteCodec {

    int startOffset;
    byte[] buffer;
    int bufferLength;

    byte[] outputBuffer;
    int outputOffset;

    int bitPosition;
    int bitCount;
    int mode;

    int state;

    static final int FLAG_DEFAULT = 2;

    public static MenuAction[] menuActionValues(byte ignored) {
        try {
            // A new array on every call, so a caller may change it without affecting other
            // callers.
            return new MenuAction[] { MenuAction.WALK_HERE, MenuAction.EXAMINE, MenuAction.CANCEL, MenuAction.USE, MenuAction.TAKE, MenuAction.DROP, MenuAction.ATTACK, MenuAction.TALK_TO, MenuAction.PLAYER_FOLLOW, MenuAction.TRADE_WITH, MenuAction.OPEN, MenuAction.CLOSE, MenuAction.WIELD, MenuAction.WEAR, MenuAction.EAT, MenuAction.DRINK, MenuAction.CAST };
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "mu.ap(" + ')');
        }
    }

    public static void flushTarget(IndexCache cache) {
        // Holding the lock on cache.target keeps this flush from interleaving with other code that
        // locks the same object.
        synchronized (cache.target) {
            cache.target.flush();
        }
    }

    static final void placeholder(byte ignored) {
    }

    ByteCodec(){
    }
}
