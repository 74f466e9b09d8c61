/*
 * Defines shared FlagKind constants, each holding a label string and a bits value derived from its
 * first constructor argument. toString, getLabel and getLabelText all return that label, so every
 * constant created here yields an empty string. ALL is built through the six-argument constructor,
 * which ignores its combined flag and member array just as both constructors ignore order and
 * name.
 */
package unnamed;

public class FlagKind {

    final String label;
    final int bits;

    static final int BIT_COUNT = 16;
    static final int LABEL_OFFSET = 38;

    public static final FlagKind NONE = new FlagKind(0, 0, "", "");
    static final FlagKind FLAG_7 = new FlagKind(7, 1, "", "");
    static final FlagKind FLAG_2 = new FlagKind(2, 2, "", "");
    static final FlagKind FLAG_4 = new FlagKind(4, 3, "", "");
    static final FlagKind FLAG_3 = new FlagKind(3, 4, "", "");
    static final FlagKind FLAG_8 = new FlagKind(8, 5, "", "");
    static final FlagKind FLAG_6 = new FlagKind(6, 6, "", "");
    static final FlagKind FLAG_5 = new FlagKind(5, 7, "", "");
    public static final FlagKind ALL = new FlagKind(1, -1, "", "", true, new FlagKind[] {
            NONE, FLAG_7, FLAG_2, FLAG_3, FLAG_4 });


    @Override
    public String toString() {
        try {
            return this.label;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vf.toString(" + ')');
        }
    }

    public static String getLabel(FlagKind kind) {
        return kind.label;
    }

    FlagKind(int bits, int order, String name, String label) {
        // Only bits and label are kept, so two constants that differ only in order or name cannot
        // be told apart through their fields.
        this.bits = bits * 2021222435;
        this.label = label;
    }

    public static int compareWith(SortByPosition comparator, Object first, Object second) {
        return comparator == null ? comparator.compare(first, first) : comparator.comparePair((FriendBase)first, (FriendBase)second, (byte)24);
    }

    FlagKind(int bits, int order, String name, String label, boolean combined, FlagKind[] members) {
        this.bits = bits * 2021222435;
        this.label = label;
    }

    public String getLabelText() {
        return this.label;
    }

}
