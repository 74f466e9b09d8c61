/*
 * Compares SortItem objects by their settings.price, scaling each price by the same constant,
 * through one guarded core routine behind the Comparator entry points. compare wraps any
 * RuntimeException with a tag naming the call. compareByValue and compareByCount repeat the same
 * test without the guard and without wrapping. The class also offers identity-based equality and a
 * static check of a Date against a fixed calendar cutoff.
 */
package unnamed;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders SortItem entries by settings.price. compare, compareAscending and compareDescending all
 * call compareEntries, so they give the same order.
 */
final class KeyComparator implements Comparator {
    /**
     * Both prices go through the same multiplication, so equal prices always give 0. A guard at or
     * below 1661805988 throws, but all three callers here pass larger values.
     */
    int compareEntries(SortItem first, SortItem second, int guard) {
        try {
            int result;
            if (-1391958347 * first.settings.price < second.settings.price * -1391958347) {
                result = -1;
            } else {
                if (-1391958347 * second.settings.price != first.settings.price * -1391958347) {
                    return 1;
                }

                result = 0;
            }

            if (guard <= 1661805988) {
                throw new IllegalStateException();
            } else {
                return result;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "pt.ap(" + ')');
        }
    }

    /**
     * This is Object.equals, so it is true only for this same instance.
     */
    public boolean identityEquals(final Object other) {
        return super.equals(other);
    }

    public boolean identityEqualsAlt(final Object other) {
        return super.equals(other);
    }

    int compareByValue(SortItem first, SortItem second) {
        if (-1391958347 * first.settings.price < second.settings.price * -1391958347) {
            return -1;
        } else {
            return -1391958347 * second.settings.price == first.settings.price * -1391958347 ? 0 : 1;
        }
    }

    public int compareAscending(Object first, Object second) {
        return this.compareEntries((SortItem)first, (SortItem)second, 1834596028);
    }

    public int compareDescending(Object first, Object second) {
        return this.compareEntries((SortItem)first, (SortItem)second, 1821781329);
    }

    /**
     * Applies the same identity test as identityEquals, with any runtime failure wrapped under a
     * pt.equals tag.
     */
    @Override
    public boolean equals(final Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "pt.equals(" + ')');
        }
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            return this.compareEntries((SortItem)first, (SortItem)second, 2133499597);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "pt.compare(" + ')');
        }
    }

    int compareByCount(SortItem first, SortItem second) {
        if (-1391958347 * first.settings.price < second.settings.price * -1391958347) {
            return -1;
        } else {
            return -1391958347 * second.settings.price == first.settings.price * -1391958347 ? 0 : 1;
        }
    }

    static boolean isAfter1900(Date date, int guard) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Fields 2, 5 and 1 are Calendar.MONTH, DAY_OF_MONTH and YEAR, so the cutoff is the
            // first day of the first month of that year. The current time of day is kept.
            calendar.set(2, 0);
            calendar.set(5, 1);
            calendar.set(1, 1900);
            // after is strict, so a date exactly at the cutoff gives false. A null date throws,
            // and that failure is wrapped under the pt.au tag.
            return date.after(calendar.getTime());
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "pt.au(" + ')');
        }
    }

    public static final int DEFAULT_ORDER = 0;

    KeyComparator() {
    }

    static final int LIMIT = 1002;
}
