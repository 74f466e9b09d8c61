/*
 * Defines a set of distinct, field-less PoolRegistry instances that are told apart only by
 * identity, and binds them to loading-stage names at the bottom. The class also holds three
 * helpers. One returns a fresh Priority array; the other two hand out recycled Point2 or cached
 * ArrayWriter objects from shared static arrays and counters.
 */
package unnamed;

public class PoolRegistry {

    static final PoolRegistry POOL_AM;
    static final PoolRegistry POOL_AG;
    static final PoolRegistry POOL_AT;
    static final PoolRegistry POOL_AC;
    static final PoolRegistry POOL_AZ;
    static final PoolRegistry POOL_AN;
    static final PoolRegistry POOL_AH;
    static final PoolRegistry POOL_AI;
    static final PoolRegistry POOL_AR;
    /**
     * POOL_AP and POOL_AJ are built at declaration; all the others, POOL_AD included, are built in
     * the static block.
     */
    static final PoolRegistry POOL_AP = new PoolRegistry();
    static final PoolRegistry POOL_AW;
    static final PoolRegistry POOL_AF;
    static final PoolRegistry POOL_AA;
    static final PoolRegistry POOL_AU;
    static final int SIZE_LIMIT = 39;
    static final PoolRegistry POOL_AJ = new PoolRegistry();
    static final PoolRegistry POOL_AK;
    static final PoolRegistry POOL_AL;

    /**
     * Returns a new five-element array on each call, NONE through HUGE; the byte argument is not
     * read.
     */
    static Priority[] getAllCategories(byte dummy) {
        try {
            return new Priority[]{Priority.NONE, Priority.SMALL, Priority.MEDIUM, Priority.LARGE, Priority.HUGE};
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ce.ap(" + ')');
        }
    }

    public static Point2 takeFromPool(int dummy) {
        try {
            // Pops under the pool lock. With the counter at zero a new Point2 is made; otherwise
            // the counter steps down, and the entry at the new top is passed to Point2.release and
            // returned, no longer counted in the pool.
            synchronized (Point2.pool) {
                if (0 == -294581773 * PfOrderComparator2.counter) {
                    // A dummy of 65535 or less throws, but only on the empty-pool path.
                    if (dummy <= 65535) throw new IllegalStateException();
                    return new Point2();
                }
                Point2.release(Point2.pool[(PfOrderComparator2.counter -= 978499387) * -294581773], (byte) 127);
                return Point2.pool[PfOrderComparator2.counter * -294581773];
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ce.aj(" + ')');
        }
    }

    static ArrayWriter takeNextWriter(int dummy) {
        try {
            // Hands out ComponentCache.cacheEntries in order: while position is below count,
            // position steps up and the entry just passed is returned. Once position reaches
            // count, every call returns null.
            if (2061487393 * ArrayWriter.position < ArrayWriter.count * 642460741) {
                if (dummy != -880809566) throw new IllegalStateException();
                return ComponentCache.cacheEntries[(ArrayWriter.position += 89126625) * 2061487393 - 1];
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ce.ah(" + ')');
        }
    }

    static {
        POOL_AN = new PoolRegistry();
        POOL_AI = new PoolRegistry();
        POOL_AL = new PoolRegistry();
        POOL_AC = new PoolRegistry();
        POOL_AA = new PoolRegistry();
        POOL_AM = new PoolRegistry();
        POOL_AH = new PoolRegistry();
        POOL_AG = new PoolRegistry();
        POOL_AU = new PoolRegistry();
        POOL_AR = new PoolRegistry();
        // POOL_AD is assigned here even though its declaration comes later; Java allows a static
        // field to be assigned before its declaration.
        POOL_AD = new PoolRegistry();
        POOL_AF = new PoolRegistry();
        POOL_AK = new PoolRegistry();
        POOL_AZ = new PoolRegistry();
        POOL_AW = new PoolRegistry();
        POOL_AT = new PoolRegistry();
    }

    final static PoolRegistry POOL_AD;


    PoolRegistry() {
    }

    // The loading stages client.state steps through, in ClientLoader's order.
    static final PoolRegistry INIT_SOUND_ARCHIVES = POOL_AM;
    /**
     * These aliases must stay below the static block: static initialisers run in textual order, so
     * placed above it they would copy null.
     */
    static final PoolRegistry LOAD_SOUND_ARCHIVES = POOL_AG;
    static final PoolRegistry INIT_AUDIO = POOL_AT;
    static final PoolRegistry LOAD_TITLE_SPRITES = POOL_AC;
    static final PoolRegistry CHECK_TITLE_FILES = POOL_AZ;
    static final PoolRegistry INIT_GAME_ARCHIVES = POOL_AN;
    static final PoolRegistry LOAD_GAME_ARCHIVES = POOL_AH;
    static final PoolRegistry INIT_SCENE = POOL_AI;
    static final PoolRegistry INIT_DEFINITIONS = POOL_AR;
    static final PoolRegistry LOAD_SPRITES = POOL_AP;
    static final PoolRegistry INIT_TEXTURES = POOL_AW;
    static final PoolRegistry LOAD_TEXTURES = POOL_AF;
    static final PoolRegistry INIT_TASK = POOL_AA;
    static final PoolRegistry LOAD_HUFFMAN = POOL_AU;
    static final PoolRegistry LOAD_REMAINING_ARCHIVES = POOL_AJ;
    static final PoolRegistry LOAD_WORLD_MAP = POOL_AK;
    static final PoolRegistry FINISHED = POOL_AL;
    static final PoolRegistry IDLE = POOL_AD;
    /**
     * Same instance as INIT_SOUND_ARCHIVES, so the two compare equal by identity.
     */
    static final PoolRegistry DEFAULT_POOL = INIT_SOUND_ARCHIVES;
}
