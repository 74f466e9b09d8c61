/*
 * Decodes a byte array into a count, one value per entry, and one variable-length int row per
 * entry, then an optional AnimationFrameSet built from any bytes left over. The constructor does
 * all the parsing in a single pass over a Buffer4. The getters only hand back the stored count,
 * read through the same multiplier everywhere, and the tail. The static helpers stand apart: one
 * writes an Integer into a buffer, and the other fetches an Actor2 from a registry's object table
 * by index.
 */
package unnamed;

public class NetworkConfig extends LinkedNode {

    static final int MAX_LAYERS = 16;
    public static final int INPUT_COUNT = 5;
    public static final int OUTPUT_COUNT = 1;
    public static final int HIDDEN_COUNT = 7;
    public static final int TYPE_A = 2;
    static final int TYPE_B = 2;
    public static final int TYPE_C = 3;
    public static final int MODEL_ID = 81;
    static final int BUFFER_SIZE = 32;
    static final String PLAY_PATH = "public/v1/games/GAME_ID/play";

    int count;
    int[] weights;
    int[][] layerWeights;
    AnimationFrameSet tail;

    static Canvas2[] cache;

    /**
     * Returns the same product as getInputSize and getOutputSize, and the argument is not read.
     */
    public int getSize(int i) {
        try {
            return 1997181401 * count;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jx.ap(").append(')').toString());
        }
    }

    public AnimationFrameSet getTail(int i) {
        try {
            return tail;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jx.aj(").append(')').toString());
        }
    }

    public static void writeValue(IntegerCodec codec, Integer value, Buffer4 buffer) {
        if (codec == null) {
            codec.readDefaultValue(buffer);
        }
        buffer.writeIntegerValue(value, (byte) 66);
    }

    /**
     * Looks the index up in the registry's objectTable and casts the result, so a stored object of
     * another type throws ClassCastException.
     */
    public static Actor2 getEntry(SceneObjectRegistry registry, int index) {
        if (registry == null) {
            return registry.getObjectAtLayer(index);
        } else {
            return (Actor2) registry.objectTable.get(index);
        }
    }

    public int getInputSize() {
        return 1997181401 * count;
    }

    public int getOutputSize() {
        return 1997181401 * count;
    }

    public AnimationFrameSet getHeader() {
        return tail;
    }

    /**
     * Reads in a fixed order: the count, then one smart value per entry into weights, then every
     * row length, and only after all lengths the row contents, row by row. For two entries with
     * lengths 3 and 1, the stream holds the count, two weights, 3, 1, then four row values, and
     * the first three go to row 0.
     */
    public NetworkConfig(int version, byte[] bs) {
        Buffer4 buffer = new Buffer4(bs);
        count = Buffer4.readSmart(buffer, (byte) 9) * -2052006295;
        weights = new int[count * 1997181401];
        layerWeights = new int[1997181401 * count][];

        for(int i1 = 0; i1 < count * 1997181401; ++i1) {
            weights[i1] = Buffer4.readSmart(buffer, (byte) -42);
        }

        for(int i1 = 0; i1 < 1997181401 * count; ++i1) {
            layerWeights[i1] = new int[Buffer4.readSmart(buffer, (byte) -6)];
        }

        for(int i1 = 0; i1 < count * 1997181401; ++i1) {
            for(int i2 = 0; i2 < layerWeights[i1].length; ++i2) {
                layerWeights[i1][i2] = Buffer4.readSmart(buffer, (byte) -35);
            }
        }

        // The tail is optional: it is decoded only while the read position, scaled as stored, is
        // still short of the data length, and a count of zero or less leaves tail null.
        if (-1275301079 * buffer.position < buffer.data.length) {
            int tailCount = buffer.readOptionalCount(177203268);
            if (tailCount > 0) {
                tail = new AnimationFrameSet(buffer, tailCount);
            }
        }
    }
}
