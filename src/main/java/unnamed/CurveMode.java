/*
 * Defines seventeen fixed CurveMode constants, NONE through SIXTEEN, created once in the static
 * initializer with codes 0 to 16 and a group value each. Key, code and group are stored multiplied
 * by one constant and multiplied by another constant when read, so every accessor does a single
 * multiplication. The ByteCodec2 methods indexOf, rowCount and columnCount all return the same
 * value read from code. The static lookups pass an id to AnimThreadFactory.findById over the list
 * from WidgetNodeData.getAllModes and substitute NONE when that returns null. A bit test and a
 * Category array factory sit alongside.
 */
package unnamed;

public class CurveMode implements ByteCodec2 {
    static final CurveMode SIXTEEN;
    static final CurveMode ONE;
    static final CurveMode TWO;
    static final CurveMode THIRTEEN;
    public static final int MAX_SLOT = 63;
    static final CurveMode FIVE;
    static final CurveMode SIX;
    static final CurveMode SEVEN;
    static final CurveMode EIGHT;
    static final CurveMode NINE;
    /**
     * Holds the constructor's code times 618668349; indexOf, rowCount and columnCount each read it
     * by multiplying by -807748075.
     */
    final int code;
    static final CurveMode ELEVEN;
    static final CurveMode TWELVE;
    static final CurveMode TEN;
    static final CurveMode FOURTEEN;
    static final CurveMode FIFTEEN;
    static final CurveMode THREE;
    final int key;
    static final CurveMode NONE;
    /**
     * Holds the constructor's group times 23672583; every group accessor multiplies it by
     * -500922697.
     */
    final int group;
    public static final int MAX_BIG = 1011;
    static final CurveMode FOUR;
    public static final int MAX_BYTE = 85;
    
    /**
     * The guard argument has no effect on the result; a RuntimeException is rethrown through
     * ExceptionWrapper.wrap tagged with the method label.
     */
    int groupOf(final int guard) {
        try {
            return this.group * -500922697;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fx.ai(" + ')');
        }
    }
    
    @Override
    public int indexOf(final byte guard) {
        try {
            return -807748075 * this.code;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fx.aj(" + ')');
        }
    }
    
    /**
     * Builds a new array on each call, so callers can change it without touching other callers.
     * The order matches the static initializer, so position i holds the mode built with code i,
     * from NONE at 0 to SIXTEEN at 16.
     */
    static CurveMode[] allValues() {
        return new CurveMode[] { CurveMode.NONE, CurveMode.ONE, CurveMode.TWO, CurveMode.THREE, CurveMode.FOUR, CurveMode.FIVE, CurveMode.SIX, CurveMode.SEVEN, CurveMode.EIGHT, CurveMode.NINE, CurveMode.TEN, CurveMode.ELEVEN, CurveMode.TWELVE, CurveMode.THIRTEEN, CurveMode.FOURTEEN, CurveMode.FIFTEEN, CurveMode.SIXTEEN };
    }
    
    @Override
    public int rowCount() {
        return -807748075 * this.code;
    }
    
    @Override
    public int columnCount() {
        return -807748075 * this.code;
    }
    
    /**
     * Returns a fresh array holding the same seventeen constants in the same order as allValues.
     */
    static CurveMode[] allValuesCopy() {
        return new CurveMode[] { CurveMode.NONE, CurveMode.ONE, CurveMode.TWO, CurveMode.THREE, CurveMode.FOUR, CurveMode.FIVE, CurveMode.SIX, CurveMode.SEVEN, CurveMode.EIGHT, CurveMode.NINE, CurveMode.TEN, CurveMode.ELEVEN, CurveMode.TWELVE, CurveMode.THIRTEEN, CurveMode.FOURTEEN, CurveMode.FIFTEEN, CurveMode.SIXTEEN };
    }
    
    /**
     * The name and size arguments are accepted but not stored; only key, code and group are kept,
     * each scaled by its own multiplier.
     */
    CurveMode(final int key, final int code, final String name, final int group, final int size) {
        this.key = key * 2147457507;
        this.code = code * 618668349;
        this.group = group * 23672583;
    }
    
    /**
     * When findById returns null for the id, NONE is returned instead, so after class
     * initialization the result is never null; forIndex, forCode and forGroup follow the same
     * pattern with a different argument to getAllModes.
     */
    static CurveMode forKey(final int id) {
        CurveMode mode = (CurveMode) AnimThreadFactory.findById(WidgetNodeData.getAllModes(293458703), id, (byte)1);
        if (null == mode) {
            mode = CurveMode.NONE;
        }
        return mode;
    }
    
    static CurveMode forIndex(final int id) {
        CurveMode mode = (CurveMode) AnimThreadFactory.findById(WidgetNodeData.getAllModes(450391067), id, (byte)1);
        if (null == mode) {
            mode = CurveMode.NONE;
        }
        return mode;
    }
    
    /**
     * Shifts value right by bit and tests the lowest bit. For value 5 (binary 101), bit 2 gives
     * true and bit 1 gives false. Java masks the shift count to 0..31. A nonzero guard throws
     * IllegalStateException, but only when the bit is set.
     */
    public static boolean isBitSet(final int value, final int bit, final byte guard) {
        try {
            boolean set;
            if (0 != (value >> bit & 0x1)) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }
                set = true;
            }
            else {
                set = false;
            }
            return set;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fx.ap(" + ')');
        }
    }
    
    static CurveMode forCode(final int id) {
        CurveMode mode = (CurveMode) AnimThreadFactory.findById(WidgetNodeData.getAllModes(-229685741), id, (byte)1);
        if (null == mode) {
            mode = CurveMode.NONE;
        }
        return mode;
    }
    
    static CurveMode forGroup(final int id) {
        CurveMode mode = (CurveMode) AnimThreadFactory.findById(WidgetNodeData.getAllModes(115664791), id, (byte)1);
        if (null == mode) {
            mode = CurveMode.NONE;
        }
        return mode;
    }
    
    int getGroup() {
        return this.group * -500922697;
    }
    
    /**
     * Returns a new five-element array, FIRST through FIFTH, on every call; guard is ignored.
     */
    static Category[] getFlagTypes(final int guard) {
        try {
            return new Category[] { Category.FIRST, Category.SECOND, Category.THIRD, Category.FOURTH, Category.FIFTH };
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fx.ap(" + ')');
        }
    }
    
    int getGroupAlt() {
        return this.group * -500922697;
    }
    
    static {
        // NONE gets group -1 and size -1. Group values repeat: ONE, TEN and SIXTEEN all pass group
        // 0, so a group value alone does not pick out one mode.
        NONE = new CurveMode(0, 0, null, -1, -1);
        ONE = new CurveMode(1, 1, null, 0, 2);
        TWO = new CurveMode(2, 2, null, 1, 2);
        THREE = new CurveMode(3, 3, null, 2, 2);
        FOUR = new CurveMode(4, 4, null, 3, 1);
        FIVE = new CurveMode(5, 5, null, 4, 1);
        SIX = new CurveMode(6, 6, null, 5, 1);
        SEVEN = new CurveMode(7, 7, null, 6, 3);
        EIGHT = new CurveMode(8, 8, null, 7, 3);
        NINE = new CurveMode(9, 9, null, 8, 3);
        TEN = new CurveMode(10, 10, null, 0, 7);
        ELEVEN = new CurveMode(11, 11, null, 1, 7);
        TWELVE = new CurveMode(12, 12, null, 2, 7);
        THIRTEEN = new CurveMode(13, 13, null, 3, 7);
        FOURTEEN = new CurveMode(14, 14, null, 4, 7);
        FIFTEEN = new CurveMode(15, 15, null, 5, 7);
        SIXTEEN = new CurveMode(16, 16, null, 0, 5);
    }
}
