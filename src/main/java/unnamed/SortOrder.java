/*
 * Comparator over ChatMemberBase objects that orders them by the NameKey each returns, using
 * NameKey.compareKeys. The ascending flag decides whether the first or the second argument's key
 * is passed first. compare and compareWith go through compareRecords, and compareByAscending and
 * compareReverse repeat the same ordering without exception wrapping. A static helper iterates the
 * values of an IntStore map.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class SortOrder implements Comparator {
	public static String sortKey;
	final boolean ascending;
	final static int ORDER_B = 2;
	public static final int ORDER_DEFAULT = 1;

	@Override
	public int compare(Object left, Object right) {
		try {
			return this.compareRecords((ChatMemberBase) left, (ChatMemberBase) right, (byte) -69);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wk.compare(" + ')');
		}
	}

	/**
	 * When ascending is false, the arguments are swapped before compareKeys is called. This
	 * reverses the order without negating a result, which avoids overflow on Integer.MIN_VALUE.
	 */
	int compareRecords(ChatMemberBase self, ChatMemberBase other, byte padding) {
		try {
			return this.ascending
					? NameKey.compareKeys(self.getNameKey(47529483), other.getNameKey(-988209590), -1272671100)
					: NameKey.compareKeys(other.getNameKey(1904000335), self.getNameKey(-1019570645), -1272671100);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wk.ap(" + ')');
		}
	}

	@Override
	public boolean equals(Object value) {
		try {
			return super.equals(value);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wk.equals(" + ')');
		}
	}

	/**
	 * true keeps compareKeys' own order and false reverses it.
	 */
	public SortOrder(boolean sortAscending) {
		this.ascending = sortAscending;
	}

	public boolean equalsRef(Object value) {
		return super.equals(value);
	}

	/**
	 * Returns an empty iterator when the store has no map, so callers can loop without a null
	 * check. Otherwise the iterator walks the map's live values view.
	 */
	public static Iterator iterateValues(IntStore intStore) {
		if (null == intStore.map) {
			return Collections.emptyList().iterator();
		} else {
			return intStore.map.values().iterator();
		}
	}

	public boolean isSameObject(Object reference) {
		return super.equals(reference);
	}

	int compareByAscending(ChatMemberBase a, ChatMemberBase b) {
		return this.ascending ? NameKey.compareKeys(a.getNameKey(-381138468), b.getNameKey(1802508563), -1272671100)
				: NameKey.compareKeys(b.getNameKey(-309793357), a.getNameKey(786089657), -1272671100);
	}

	public static int compareWith(SortOrder comparator, Object i, Object j) {
		if (comparator == null)
			comparator.isSameObject(i);

		// The casts happen outside compareRecords' try block, so arguments that are not
		// ChatMemberBase throw an unwrapped ClassCastException.
		return comparator.compareRecords((ChatMemberBase) i, (ChatMemberBase) j, (byte) -90);
	}

	int compareReverse(ChatMemberBase a, ChatMemberBase b) {
		return this.ascending ? NameKey.compareKeys(a.getNameKey(1447562717), b.getNameKey(716772805), -1272671100)
				: NameKey.compareKeys(b.getNameKey(55438271), a.getNameKey(1783583913), -1272671100);
	}

}
