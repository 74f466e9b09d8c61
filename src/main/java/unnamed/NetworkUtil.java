/*
 * Holds static helpers. One removes an actor from a SceneObjectRegistry and releases the actor's
 * scene; another sets the archive that EntityDefinition2 uses.
 */
package unnamed;

public class NetworkUtil {
    public static final int FLAG_10 = 10;

    public static final int FLAG_15 = 15;

    /**
     * A null actor leaves the registry unchanged. Both maps are keyed by the actor's id, as in
     * SceneObjectRegistry.
     */
    public static void removeEntry(SceneObjectRegistry registry, Actor2 actor) {
        if (registry == null) {
            registry.buildDefaultRenderInfo();
        }

        if (null != actor) {
            registry.tileMap.remove(Integer.valueOf(-139155621 * actor.id));
            registry.overrideMap.remove(Integer.valueOf(-139155621 * actor.id));
            // Once both map entries are gone, the actor's scene is released and the actor is
            // unlinked from its list. Only then is objectCount lowered by one scaled step.
            actor.getScene(886649248).release();
            LinkedNode.unlinkNode(actor);
            registry.objectCount -= 926831649;
        }
    }

    static String label;

    public static final int FLAG_14 = 14;

    public static final int FLAG_8 = 8;

    public static void setHandler(Archive2 archive, int guard) {
        try {
            EntityDefinition2.archive = archive;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "py.ap(" + ')');
        }
    }

    /**
     * Construction always fails, so the class is usable only through its static members.
     */
    NetworkUtil() throws Throwable {
        throw new Error();
    }

    /**
     * Masks a long down to its low 32 bits.
     */
    static final long UINT_MASK = 4294967295L;

    public static final int FLAG_4 = 4;
}
