/*
 * Comparator over ChatMemberBase objects whose direction is fixed by the ascending flag. compare,
 * compareObjects and compareOther all route through compareOrdered. When ascending is set, it
 * calls compareMember on the first argument; otherwise it calls it on the second, which reverses
 * the order. A static helper queues a PendingCheck on the client and adds to its running total.
 */
package unnamed;

import java.util.Comparator;

public class PairComparator implements Comparator {
	static final int MAX_LEVEL = 19;
	final boolean ascending;

	public boolean sameAs(Object value) {
		return super.equals(value);
	}

	/**
	 * guard is checked only on the ascending path. Any value other than the one every caller here
	 * passes throws IllegalStateException, which the catch then wraps.
	 */
	int compareOrdered(ChatMemberBase host, ChatMemberBase challenger, int guard) {
		try {
			int outcome;
			if (ascending) {
				if (guard != 1581670924) {
					throw new IllegalStateException();
				}

				outcome = host.compareMember(challenger, (byte) -100);
			} else {
				outcome = challenger.compareMember(host, (byte) 16);
			}

			return outcome;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wg.ap(" + ')');
		}
	}

	@Override
	public int compare(Object baseline, Object candidate) {
		try {
			return compareOrdered((ChatMemberBase) baseline, (ChatMemberBase) candidate, 1581670924);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wg.compare(" + ')');
		}
	}

	@Override
	public boolean equals(Object reference) {
		try {
			return super.equals(reference);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wg.equals(" + ')');
		}
	}

	public int compareObjects(Object first, Object second) {
		return compareOrdered((ChatMemberBase) first, (ChatMemberBase) second, 1581670924);
	}

	/**
	 * The parameter named descending is stored as ascending, so passing true puts host-first
	 * ordering into effect.
	 */
	public PairComparator(boolean descending) {
		this.ascending = descending;
	}

	/**
	 * Adds the new PendingCheck to the client's list and grows pendingCheckTotal by an amount
	 * computed from its expectedCount, so the total rises with each queued check.
	 */
	static void addEntry(Cache2 cache, String key, byte padding) {
		try {
			PendingCheck
					cacheItem = new PendingCheck(cache, key);
			client.pendingChecks.add(cacheItem);
			client.pendingCheckTotal += -37191227 * cacheItem.expectedCount;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wg.ho(" + ')');
		}
	}

	public boolean matches(Object ref) {
		return super.equals(ref);
	}

	public int compareOther(Object a, Object b) {
		return compareOrdered((ChatMemberBase) a, (ChatMemberBase) b, 1581670924);
	}

	/**
	 * Gives the same ordering as compareOrdered but skips the guard check and the exception
	 * wrapping.
	 */
	int compareSigned(ChatMemberBase v1, ChatMemberBase v2) {
		return ascending ? v1.compareMember(v2, (byte) -57) : v2.compareMember(v1, (byte) 4);
	}

}
