/*
 * Compares SortItem objects by the names SortItem.nameOf returns. Every entry point ends in the
 * same String.compareTo. compare, equals and compareByKey wrap a RuntimeException with a tag
 * naming the call. The other static methods and compareKeysPlain let failures propagate unchanged.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders SortItem entries by String.compareTo on SortItem.nameOf, which is case-sensitive and
 * compares by UTF-16 code unit. compare, compareAscendingObj and compareDescendingObj give the
 * same order.
 */
final class PfOrderComparator2 implements Comparator {
    @Override
    public boolean equals(final Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "pw.equals(" + ')');
        }
    }

    public static int compareKeys(PfOrderComparator2 comparator, SortItem first, SortItem second) {
        if (comparator == null) {
            return comparator.compareKeysPlain(first, first);
        } else {
            // Example: "Zeta" sorts before "alpha" because 'Z' (90) is below 'a' (97). A name that
            // is a prefix of another sorts first.
            return SortItem.nameOf(first, -847329607).compareTo(SortItem.nameOf(second, 1033876436));
        }
    }

    public static boolean identityEqualsStatic(PfOrderComparator2 comparator, Object other) {
        if (comparator == null) {
            comparator.identityEquals(other);
        }

        return comparator.identityEquals(other);
    }

    /**
     * A null name from nameOf makes compareTo throw, and that failure is wrapped under the pw.ap
     * tag.
     */
    int compareByKey(SortItem first, SortItem second, byte guard) {
        try {
            return SortItem.nameOf(first, -1151408813).compareTo(SortItem.nameOf(second, 1545279232));
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "pw.ap(" + ')');
        }
    }

    /**
     * Orders exactly as compare does; no reversal is applied.
     */
    public int compareDescendingObj(Object first, Object second) {
        return this.compareByKey((SortItem)first, (SortItem)second, (byte)-39);
    }

    public boolean identityEqualsAlt(final Object other) {
        return super.equals(other);
    }

    public static int compareSortKeys(PfOrderComparator2 comparator, SortItem first, SortItem second) {
        if (comparator == null) {
            comparator.compareKeysPlain(first, first);
        }

        return SortItem.nameOf(first, -58254371).compareTo(SortItem.nameOf(second, -1346960796));
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            // Casting to SortItem throws ClassCastException for any other object, and that failure
            // is wrapped under the pw.compare tag.
            return this.compareByKey((SortItem)first, (SortItem)second, (byte)-25);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "pw.compare(" + ')');
        }
    }

    public int compareAscendingObj(Object first, Object second) {
        return this.compareByKey((SortItem)first, (SortItem)second, (byte)-39);
    }

    int compareKeysPlain(SortItem first, SortItem second) {
        return SortItem.nameOf(first, -58254371).compareTo(SortItem.nameOf(second, -1346960796));
    }

    /**
     * This is Object.equals, so it is true only for this exact instance.
     */
    public boolean identityEquals(final Object other) {
        return super.equals(other);
    }

    static final int SIZE_LIMIT = 1024;

    static int[] orderIndex;

    static final int RETRY_COUNT = 5;

    static int counter;
}
