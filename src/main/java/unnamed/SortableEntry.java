/*
 * Orders entries by an int priority field that is compared in scaled form, after multiplying by
 * -922311383. Every comparison entry point, including Comparable's compareTo, casts its argument
 * to SortableEntry and delegates to the same subtraction.
 */
package unnamed;

import net.runelite.api.Ignore;

public class SortableEntry extends ChatMemberBase implements Ignore {
    public static final int CAPACITY = 512;

    static int sequence;

    /**
     * Stored priority; comparisons use -922311383 * priority.
     */
    int priority;

	@Override
	public int compareWith(ChatMemberBase other, byte dummy) {
		try {
			return this.comparePriority((SortableEntry) other, -1672888753);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sy.aj(" + ')');
		}
	}

	/**
	 * Returns the difference of the two scaled priorities. For example, scaled 3 against 5 gives
	 * -2, so the lower scaled priority sorts first, and equal values give 0.
	 */
	int comparePriority(SortableEntry other, int dummy) {
		try {
			return -922311383 * this.priority - other.priority * -922311383;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sy.ap(" + ')');
		}
	}

	@Override
	public int compareObject(Object other) {
		return this.comparePriority((SortableEntry) other, -1874351536);
	}

	@Override
	public int compareTo(Object other) {
		try {
			return this.comparePriority((SortableEntry) other, -99918796);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sy.compareTo(" + ')');
		}
	}

	@Override
	public int compareEntry(Object other) {
		return this.comparePriority((SortableEntry) other, -1089174368);
	}

	@Override
	public int compareValue(Object other) {
		return this.comparePriority((SortableEntry) other, -315893267);
	}

	@Override
	public int compareMember(ChatMemberBase other) {
		return this.comparePriority((SortableEntry)other, -392835316);
	}

	int comparePriorityTo(SortableEntry other) {
		return -922311383 * this.priority - other.priority * -922311383;
	}

	SortableEntry() {
	}
}
