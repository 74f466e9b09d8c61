/*
 * Defines a fixed set of PacketType instances, each built from a small integer that is kept in
 * code, plus aliases naming the cache archives they stand for. Two static helpers sit alongside
 * these. writeState serializes a Caches object into a Buffer4 in a fixed order. tryFlush updates
 * an EntityState's hash and flushes the state when it reports ready.
 */
package unnamed;

public class PacketType {
    public static final PacketType TYPE_10 = new PacketType(10);

    public static final PacketType TYPE_3 = new PacketType(3);

    public static final PacketType TYPE_13 = new PacketType(13);

    public static final PacketType TYPE_11 = new PacketType(11);

    public static final PacketType TYPE_23 = new PacketType(23);

    public static final PacketType TYPE_7 = new PacketType(7);

    static PaletteSprite[] fieldTable;

    public static final PacketType TYPE_5 = new PacketType(5);

    public static final PacketType TYPE_1 = new PacketType(1);

    public static final PacketType TYPE_20 = new PacketType(20);

    public static final PacketType TYPE_6 = new PacketType(6);

    /**
     * Like TYPE_21 and TYPE_25, this type has no archive alias below.
     */
    static final PacketType TYPE_255 = new PacketType(255);

    public static final PacketType TYPE_19 = new PacketType(19);

    public static final PacketType TYPE_2 = new PacketType(2);

    public static final PacketType TYPE_14 = new PacketType(14);

    public static final PacketType TYPE_21 = new PacketType(21);

    public static final PacketType TYPE_18 = new PacketType(18);

    public static final PacketType TYPE_15 = new PacketType(15);

    public static final PacketType TYPE_0 = new PacketType(0);

    public static final PacketType TYPE_12 = new PacketType(12);

    public static final PacketType TYPE_17 = new PacketType(17);

    public static final PacketType TYPE_22 = new PacketType(22);

    static final PacketType TYPE_25 = new PacketType(25);

    static final PacketType TYPE_24 = new PacketType(24);

    /**
     * Holds the scaled form set in the constructor, not the raw value passed to it.
     */
    public final int code;

    public static final PacketType TYPE_8 = new PacketType(8);

    public static final PacketType TYPE_4 = new PacketType(4);

    static Cache2 handler;

    public static final PacketType TYPE_9 = new PacketType(9);

    /**
     * Writes the scaled size, then seven per-slot sizes, then five extras. A reader must take them
     * in the same order and count.
     */
    public static void writeState(Caches caches, Buffer4 buffer) {
        buffer.writeInt(caches.size * 544418477, (byte)40);

        int current;
        for (int slot = 0; slot < 7; ++slot) {
            int[] sizes = caches.sizes;
            int kindIndex = slot;
            // build the kind-to-slot lookup table on first use
            if (null == CharKind.table) {
                // Seven entries map each CharKind code to the sizes index of the matching
                // SpriteSource. The null check lets later calls reuse the same static table.
                CharKind.table = new int[7];
                CharKind.table[CharKind.NONE.code * 1662999537] = 1587448925 * SpriteSource.none.value;
                CharKind.table[CharKind.FIRST.code * 1662999537] = 1587448925 * SpriteSource.first.value;
                CharKind.table[CharKind.SECOND.code * 1662999537] = 1587448925 * SpriteSource.second.value;
                CharKind.table[CharKind.THIRD.code * 1662999537] = 1587448925 * SpriteSource.third.value;
                CharKind.table[CharKind.FOURTH.code * 1662999537] = 1587448925 * SpriteSource.fourth.value;
                CharKind.table[CharKind.FIFTH.code * 1662999537] = 1587448925 * SpriteSource.fifth.value;
                CharKind.table[CharKind.SIXTH.code * 1662999537] = 1587448925 * SpriteSource.sixth.value;
            }

            // Slot i reads sizes through table[i], so the output follows CharKind codes rather
            // than the raw order of sizes.
            current = sizes[CharKind.table[kindIndex]];
            // A zero size is written as -1; any other size is written with a constant added to it.
            if (0 == current) {
                buffer.writeSmart(-1, (byte)-99);
            } else {
                buffer.writeSmart(current - -965224518, (byte)-6);
            }
        }

        // current is reused as the loop index for the five extras, each of which is written as a
        // full int.
        for (current = 0; current < 5; ++current) {
            buffer.writeInt(caches.extras[current], (byte)20);
        }
    }

    /**
     * Folds hash into the state's hash first. It then flushes and returns true only if the state
     * reports ready; otherwise it leaves the state unflushed and returns false.
     */
    public static boolean tryFlush(EntityState state, int hash) {
        if (state == null) {
            return state.canFlush(hash);
        } else {
            HashedEntry.updateHash(state.hash, hash, -1929689515);
            if (state.isReady(-1166231532)) {
                state.markFlushed((byte)-104);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The code is the value times an odd constant, which is one-to-one on 32-bit ints, so distinct
     * values always give distinct codes.
     */
    PacketType(int value) {
        this.code = value * 2129853333;
    }

    // The archives of the cache, by the id that names each archive's index and disk files.
    static final PacketType ANIMATIONS = TYPE_0;
    static final PacketType SKELETONS = TYPE_1;
    static final PacketType CONFIGS = TYPE_2;
    static final PacketType INTERFACES = TYPE_3;
    static final PacketType SOUND_EFFECTS = TYPE_4;
    static final PacketType MAPS = TYPE_5;
    static final PacketType MUSIC_TRACKS = TYPE_6;
    static final PacketType MODELS = TYPE_7;
    static final PacketType SPRITES = TYPE_8;
    static final PacketType TEXTURES = TYPE_9;
    static final PacketType BINARY = TYPE_10;
    static final PacketType MUSIC_JINGLES = TYPE_11;
    static final PacketType GENERAL_DATA = TYPE_12;
    static final PacketType FONTS = TYPE_13;
    static final PacketType MUSIC_SAMPLES = TYPE_14;
    static final PacketType MUSIC_PATCHES = TYPE_15;
    static final PacketType EXTRA_CONFIG = TYPE_17;
    static final PacketType WORLD_MAP_GEOGRAPHY = TYPE_18;
    static final PacketType WORLD_MAP = TYPE_19;
    static final PacketType WORLD_MAP_GROUND = TYPE_20;
    static final PacketType ANIMATION_KEYFRAMES = TYPE_22;
    static final PacketType SPRITE_IDS = TYPE_23;
    static final PacketType OVERLAYS = TYPE_24;
}
