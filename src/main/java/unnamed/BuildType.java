/*
 * Defines four named build types, each holding a label and a code derived from its ordinal, and
 * returns them in arrays. It also hosts a Rectangle pool accessor and a check for whether a
 * RandomSource's seed future has finished.
 */
package unnamed;

public class BuildType {

    static final BuildType LIVE = new BuildType("LIVE", 0);
    static final BuildType BUILDLIVE = new BuildType("BUILDLIVE", 3);
    public final int code;
    public final String label;

    static final BuildType RC;
    static final BuildType WIP;

    static final int DEFAULT_CAPACITY = 30;

    static {
        RC = new BuildType("RC", 1);
        WIP = new BuildType("WIP", 2);
    }

    /**
     * Under the pool's lock, takes the top pooled rectangle and resets its position and size, or
     * allocates a new one when the pool is empty.
     */
    public static Rectangle obtainPooled(int x, int y, int width, int height, int unused) {
        try {
            synchronized (Rectangle.pool) {
                if (0 == Rectangle.poolSize * 427165781) {
                    return new Rectangle(x, y, width, height);
                } else {
                    Rectangle.poolSize -= -1937328899;
                    Rectangle.pool[Rectangle.poolSize * 427165781].setPosition(x, y, (byte) -115);
                    Rectangle.pool[427165781 * Rectangle.poolSize].setSize(width, height, -1062658463);
                    return Rectangle.pool[427165781 * Rectangle.poolSize];
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oa.aj(" + ')');
        }
    }

    /**
     * True once the seed future completes in any way, including failure or cancellation.
     */
    public static boolean isLoaded(RandomSource source) {
        return source.seedFuture.isDone();
    }

    BuildType(String label, int ordinal) {
        this.label = label;
        this.code = 2058981489 * ordinal;
    }

    /**
     * Each call returns a new array, listed as LIVE, BUILDLIVE, WIP, RC rather than by ordinal.
     */
    public static BuildType[] copyValues() {
        return new BuildType[] { LIVE, BUILDLIVE, WIP, RC };
    }

    public static BuildType[] snapshotValues() {
        return new BuildType[] { LIVE, BUILDLIVE, WIP, RC };
    }

    public static BuildType[] listValues() {
        return new BuildType[] { LIVE, BUILDLIVE, WIP, RC };
    }
}
