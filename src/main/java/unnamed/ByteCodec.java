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
            return MenuAction.getAllActions();
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "mu.ap(" + ')');
        }
    }

    public static void flushTarget(IndexCache cache) {
        // Holding the lock on cache.cache keeps this flush from interleaving with other code that
        // locks the same object.
        synchronized (cache.cache) {
            cache.cache.clear();
        }
    }

    static final void placeholder(byte ignored) {
    }

    ByteCodec(){
    }

    // As a key's settings in an instrument patch (AnimFrameLoader, SceneNode): the envelope and
    // release curves (pairs of position, level) and their rates, the sustain, and the vibrato.
    byte[] envelope;
    byte[] releaseEnvelope;
    int sustain;
    int envelopeRate;
    int releaseRate;
    int sustainRate;
    int vibratoDepth;
    int vibratoRate;
    int vibratoDelay;

    /** Runs a pass of the music line, so sound keeps playing while the loop is busy loading. */
    static void update(byte guard) {
        if (Archive.mainArchive != null) {
            Archive.mainArchive.process(-855755305);
        }
    }
}
