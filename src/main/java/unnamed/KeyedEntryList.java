/*
 * Keeps a bounded, insertion-ordered array of ChatMemberBase entries, with two HashMaps that index
 * the same entries by their primary and secondary NameKey. addEntry and createOrAddEntry reject a
 * primary key already present, create an entry through the abstract factory, append it to the
 * array and then index it. Removal finds the entry by reference, shifts the array tail down and
 * then drops its map keys, so the array and both maps stay in step. Rekeying unindexes under the
 * old keys before setKeys and reindexes after. The class also serves the NameableContainer view,
 * keeps an optional comparator for sorting, and holds a static menu-option check that does not
 * touch list state.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Nameable;
import net.runelite.api.NameableContainer;

/**
 * Subclasses supply entry and array creation. The hook onEntryChanged is empty here and runs on
 * removeEntry; onRekey is also empty and runs at the end of the three-argument addEntry.
 */
public abstract class KeyedEntryList implements NameableContainer {
	// stored encoded; the real capacity is capacity * 272550841
	final int capacity;
	// stored encoded; the real count is count * 1334426563
	int count = 0;
	/**
	 * Backing array. Only slots below the real count are live, and getEntries hands out this array
	 * itself.
	 */
	ChatMemberBase[] entries;
	/**
	 * Maps each entry's primaryKey to the entry. There is at most one entry per primary key
	 * because addEntry rejects duplicates.
	 */
	HashMap byPrimaryKey;
	/**
	 * Maps secondaryKey to entry. When a second entry claims the same secondary key, indexEntry
	 * takes the key away from the earlier holder.
	 */
	HashMap bySecondaryKey;
	/**
	 * Null means natural ordering in sortEntries. The setComparator variants store a new
	 * comparator only while this is null; otherwise they chain onto it when it is a Locale2.
	 */
	Comparator comparator;

	/**
	 * removeEntry calls this before taking the entry out, so an onEntryChanged override still
	 * finds the entry in the array and the maps.
	 */
	public void onEntryAdded(ChatMemberBase entry) {
		this.onEntryChanged(entry);
	}

	abstract ChatMemberBase[] newEntryArray(int size);

	public final void discardComparator() {
		this.comparator = null;
	}

	abstract ChatMemberBase[] allocateArray(int size, int sentinelValue);

	public int entryCount() {
		return 1334426563 * this.count;
	}

	/**
	 * Linear scan comparing references, not equals, so only the very object stored matches. A
	 * match throws when sentinelValue is 1 or more; the callers here pass -50, -22, -61 and -35,
	 * so they get the index back.
	 */
	final int indexOfIdentity(ChatMemberBase element, byte sentinelValue) {
		try {
			int i = 0;
			while (i < this.count * 1334426563) {
				if (this.entries[i] == element) {
					if (sentinelValue >= 1) {
						throw new IllegalStateException();
					}
					return i;
				}

				++i;
			}

			return -1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bb(" + ')');
		}
	}

	/**
	 * True when the real count equals the real capacity. Reaching the full branch with any
	 * sentinel other than -2045087471 throws instead.
	 */
	public boolean isFullChecked(int sentinelValue) {
		try {
			if (272550841 * this.capacity == this.count * 1334426563) {
				if (sentinelValue != -2045087471) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bm(" + ')');
		}
	}

	/**
	 * A key whose hasNormalized check fails is never found. Otherwise the primary map is checked
	 * before the secondary one. The sentinel must be -133638623, which containsKey passes, or the
	 * first two branches throw.
	 */
	public boolean containsKeyChecked(NameKey keyToLookFor, int sentinelValue) {
		try {
			if (!keyToLookFor.hasNormalized(-1633679824)) {
				if (sentinelValue != -133638623) {
					throw new IllegalStateException();
				}
				return false;
			} else if (this.byPrimaryKey.containsKey(keyToLookFor)) {
				if (sentinelValue != -133638623) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				return this.bySecondaryKey.containsKey(keyToLookFor);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.be(" + ')');
		}
	}

	@Override
	public Nameable findByName(String name) {
		return this.getEntry(new NameKey(name, Locale2.standard));
	}

	/**
	 * Removes the entry filed under this primary key. On a miss it throws when sentinelValue is 8
	 * or less and returns false above that; removeIfPresent and removeQuiet return false without
	 * that check.
	 */
	public final boolean removeChecked(NameKey keyToLookFor, byte sentinelValue) {
		try {
			ChatMemberBase entry = this.lookupPrimaryIndexed(keyToLookFor, 97935787);
			if (entry == null) {
				if (sentinelValue <= 8) {
					throw new IllegalStateException();
				}
				return false;
			}
			this.removeEntry(entry, (byte) 118);
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bj(" + ')');
		}
	}

	/**
	 * The order matters: the hook runs first, then the array slot is closed, then the maps are
	 * cleared. removeFromIndexes reads the entry's current keys, so they must not change before
	 * this call.
	 */
	final void removeEntry(ChatMemberBase element, byte sentinelValue) {
		this.onEntryAdded(element);
		try {
			int index = this.indexOfIdentity(element, (byte) -50);
			// An entry that is not in the array is left alone, and so are its map entries.
			if (-1 == index) {
				return;
			}
			this.removeIndex(index, (byte) 1);
			removeFromIndexes(this, element, 1883110426);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bt(" + ')');
		}
	}

	/**
	 * Both branches of the duplicate test throw, so a primary key already present ends in a
	 * wrapped IllegalStateException. The new entry gets its keys before it is appended and
	 * indexed, because indexEntry files it under those keys; onRekey is told last.
	 */
	ChatMemberBase addEntry(NameKey primary, NameKey secondary, byte sentinelValue) {
		try {
			if (this.lookupPrimaryIndexed(primary, 1285006838) != null) {
				if (sentinelValue <= 4) {
					throw new IllegalStateException();
				}
				throw new IllegalStateException();
			}
			ChatMemberBase newEntry = this.newEntry((byte) 1);
			newEntry.setKeys(primary, secondary, (byte) 72);
			this.appendEntry(newEntry, (byte) 1);
			this.indexEntry(newEntry, -2028676701);
			this.notifyRekey(primary, secondary);
			return newEntry;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bs(" + ')');
		}
	}

	/**
	 * Adds without a secondary key. A duplicate primary key still throws.
	 */
	ChatMemberBase addEntry(NameKey primary) {
		return this.addEntry(primary, null, (byte) 105);
	}

	/**
	 * Static form of removeIndex. It updates the stored count first and then shifts the tail left
	 * over the removed slot. Only the array is touched, so the caller must still drop the entry's
	 * map keys.
	 */
	public static void removeAt(KeyedEntryList list, int index) {
		if (list == null) {
			list.reset();
			return;
		}
		list.count -= -1971942165;
		if (index < list.count * 1334426563) {
			System.arraycopy(list.entries, index + 1, list.entries, index, list.count * 1334426563 - index);
		}
	}

	public final void dropComparator() {
		this.comparator = null;
	}

	/**
	 * Empties the array and both maps. The comparator is kept.
	 */
	public void clearAll(int unused) {
		try {
			this.count = 0;
			Arrays.fill(this.entries, (Object) null);
			this.byPrimaryKey.clear();
			this.bySecondaryKey.clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bv(" + ')');
		}
	}

	public final void resetComparator(int i) {
		try {
			this.comparator = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bk(" + ')');
		}
	}

	abstract ChatMemberBase makeDefaultEntry();

	abstract ChatMemberBase[] createEntryArray(int size);

	public int size() {
		return 1334426563 * this.count;
	}

	/**
	 * Looks in the primary map only; findEntry also falls back to secondary keys.
	 */
	public ChatMemberBase getEntry(NameKey keyToLookFor) {
		return this.lookupPrimaryIndexed(keyToLookFor, -1626983323);
	}

	/**
	 * Tries the primary map first and then the secondary one, so an entry is found by either key.
	 * If one key is primary for one entry and secondary for another, the primary holder wins.
	 */
	public ChatMemberBase findEntry(NameKey keyToLookFor) {
		ChatMemberBase entry = this.lookupPrimaryIndexed(keyToLookFor, -616427971);
		return null != entry ? entry : this.lookupSecondaryIndexed(keyToLookFor, 695323366);
	}

	/**
	 * Files the entry under its primary key, replacing any mapping there, and also under its
	 * secondary key when it has one. If a different entry already held that secondary key, that
	 * entry loses its secondaryKey and gets clearSlot(-1), so each secondary key belongs to one
	 * entry. A sentinel of 336207179 throws whenever an earlier holder is found; the callers here
	 * pass other values.
	 */
	final void indexEntry(ChatMemberBase entry, int sentinelValue) {
		try {
			this.byPrimaryKey.put(entry.primaryKey, entry);
			if (null != entry.secondaryKey) {
				ChatMemberBase existing = (ChatMemberBase) this.bySecondaryKey.put(entry.secondaryKey, entry);
				if (null != existing) {
					if (sentinelValue == 336207179) {
						throw new IllegalStateException();
					}
					if (entry != existing) {
						if (sentinelValue == 336207179) {
							throw new IllegalStateException();
						}
						existing.secondaryKey = null;
						existing.clearSlot(-1);
					}
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.by(" + ')');
		}
	}

	/**
	 * Compares the real count with the real capacity. appendEntry makes no such check, so this is
	 * the test to run before adding.
	 */
	public boolean isAtCapacity() {
		return 272550841 * this.capacity == this.count * 1334426563;
	}

	abstract ChatMemberBase newEntry(byte sentinelValue);

	/**
	 * Same reference scan as indexOfEntry, reached through a static call.
	 */
	public static int indexOfStatic(KeyedEntryList list, ChatMemberBase element) {
		if (list == null) {
			list.discardComparator();
		}
		int i = 0;
		while (i < list.count * 1334426563) {
			if (list.entries[i] == element) {
				return i;
			}

			++i;
		}

		return -1;
	}

	final int indexOfEntry(ChatMemberBase element) {
		int i = 0;
		while (i < this.count * 1334426563) {
			if (this.entries[i] == element) {
				return i;
			}

			++i;
		}

		return -1;
	}

	/**
	 * If a comparator is already set and is not a Locale2, the argument is dropped. If it is a
	 * Locale2, chain attaches the new comparator to it.
	 */
	public final void setComparator(Comparator comparator) {
		if (null == this.comparator) {
			this.comparator = comparator;
		} else if (this.comparator instanceof Locale2) {
			((Locale2) this.comparator).chain(comparator, 951128096);
		}
	}

	public final boolean removeIfPresent(NameKey keyToLookFor) {
		ChatMemberBase entry = this.lookupPrimaryIndexed(keyToLookFor, 528855753);
		if (null != entry) {
			this.removeEntry(entry, (byte) 25);
		}

		return null != entry;
	}

	/**
	 * Returns the backing array itself, including slots past the count; getMembers returns a
	 * trimmed copy.
	 */
	public ChatMemberBase[] getEntries() {
		return this.entries;
	}

	/**
	 * Same array and map removal as removeEntry, without calling the change hook.
	 */
	final void removeEntryFast(ChatMemberBase element) {
		int index = this.indexOfIdentity(element, (byte) -22);
		if (-1 != index) {
			this.removeIndex(index, (byte) 1);
			removeFromIndexes(this, element, 843220548);
		}

	}

	public int numEntries() {
		return 1334426563 * this.count;
	}

	/**
	 * Updates the stored count before shifting, so the copy length uses the count after removal.
	 * Example: if the updated real count is 4 and index is 1, the 3 entries in slots 2 to 4 move
	 * into slots 1 to 3, overwriting the removed one. A last-slot index copies nothing. A sentinel
	 * other than 1 skips the shift; every caller here passes 1.
	 */
	final void removeIndex(int index, byte sentinelValue) {
		try {
			this.count -= -1971942165;
			if (index < 1334426563 * this.count) {
				if (sentinelValue != 1) {
					return;
				}
				System.arraycopy(this.entries, index + 1, this.entries, index, this.count * 1334426563 - index);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.br(" + ')');
		}
	}

	/**
	 * Writes the entry into the secondary map under its primaryKey. The second put returns the
	 * entry that the first put just stored, so the branch that clears an earlier holder finds this
	 * same entry; a sentinel of 336207179 still throws there.
	 */
	final void indexSecondary(ChatMemberBase entry, int sentinelValue) {
		try {
			this.bySecondaryKey.put(entry.primaryKey, entry);
			if (null != entry.primaryKey) {
				ChatMemberBase previous = (ChatMemberBase) this.bySecondaryKey.put(entry.primaryKey, entry);
				if (null != previous) {
					if (sentinelValue == 336207179) {
						throw new IllegalStateException();
					}
					if (entry != previous) {
						if (sentinelValue == 336207179) {
							throw new IllegalStateException();
						}
						previous.primaryKey = null;
						previous.clearSlot(-1);
					}
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.by(" + ')');
		}
	}

	/**
	 * Same steps as removeEntryFast: a reference scan, then the array shift, then the map cleanup.
	 */
	final void removeElement(ChatMemberBase element) {
		int index = this.indexOfIdentity(element, (byte) -61);
		if (-1 != index) {
			this.removeIndex(index, (byte) 1);
			removeFromIndexes(this, element, 757460981);
		}

	}

	/**
	 * Bounds come from the real count, not the array length, so a slot past the count throws even
	 * when the array has room.
	 */
	public final ChatMemberBase getIndexed(int index) {
		if (index >= 0 && index < this.count * 1334426563) {
			return this.entries[index];
		} else {
			throw new ArrayIndexOutOfBoundsException(index);
		}
	}

	public boolean containsKey(NameKey keyToLookFor) {
		return this.containsKeyChecked(keyToLookFor, -133638623);
	}

	/**
	 * Sorts only the live prefix. With no comparator, natural ordering applies and the entries
	 * must be Comparable. The maps hold entries, not positions, so they stay valid after sorting.
	 */
	public final void sortEntries() {
		if (this.comparator == null) {
			Arrays.sort(this.entries, 0, this.count * 1334426563);
		} else {
			Arrays.sort(this.entries, 0, this.count * 1334426563, this.comparator);
		}

	}

	/**
	 * Returns null for a key that fails hasNormalized, without consulting the map.
	 */
	ChatMemberBase lookupSecondary(NameKey keyToLookFor) {
		return !keyToLookFor.hasNormalized(-926184810) ? null : (ChatMemberBase) this.bySecondaryKey.get(keyToLookFor);
	}

	/**
	 * Returns the real count; the int argument plays no part.
	 */
	public int currentCount(int i) {
		try {
			return this.count * 1334426563;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bq(" + ')');
		}
	}

	/**
	 * Throws when the primary key had no mapping, and in that case the secondary map is left
	 * untouched.
	 */
	final void unlinkChecked(ChatMemberBase entry) {
		if (null == this.byPrimaryKey.remove(entry.primaryKey)) {
			throw new IllegalStateException();
		} else {
			if (null != entry.secondaryKey) {
				this.bySecondaryKey.remove(entry.secondaryKey);
			}

		}
	}

	/**
	 * Unindexes under the old keys before setKeys and indexes under the new ones after. Calling
	 * setKeys first would make removeFromIndexes look up the new keys, which can throw or remove
	 * another entry's mapping.
	 */
	final void reinsertEntry(ChatMemberBase entry, NameKey primaryKey, NameKey secondaryKey, int sentinelValue) {
		try {
			removeFromIndexes(this, entry, 2052121543);
			entry.setKeys(primaryKey, secondaryKey, (byte) 62);
			this.indexEntry(entry, -1263325098);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bg(" + ')');
		}
	}

	/**
	 * A key that fails hasNormalized gives null, except that the sentinel -1073969011 makes that
	 * case throw.
	 */
	ChatMemberBase lookupPrimaryIndexed(NameKey keyToLookFor, int sentinelValue) {
		try {
			if (!keyToLookFor.hasNormalized(-2104544015)) {
				if (sentinelValue == -1073969011) {
					throw new IllegalStateException();
				}
				return null;
			}
			return (ChatMemberBase) this.byPrimaryKey.get(keyToLookFor);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bw(" + ')');
		}
	}

	public void onRekey(NameKey keyToLookFor, NameKey existing) {
	}

	/**
	 * Same as unlinkChecked: a missing primary mapping throws before the secondary key is touched.
	 */
	final void unlinkEntry(ChatMemberBase entry) {
		if (null == this.byPrimaryKey.remove(entry.primaryKey)) {
			throw new IllegalStateException();
		} else {
			if (null != entry.secondaryKey) {
				this.bySecondaryKey.remove(entry.secondaryKey);
			}

		}
	}

	/**
	 * Same check as containsKeyChecked, without the sentinel.
	 */
	public boolean containsEntryAny(NameKey keyToLookFor) {
		if (!keyToLookFor.hasNormalized(-804993521)) {
			return false;
		} else if (this.byPrimaryKey.containsKey(keyToLookFor)) {
			return true;
		} else {
			return this.bySecondaryKey.containsKey(keyToLookFor);
		}
	}

	/**
	 * Same rule as setComparator: it stores the comparator when none is set, chains it when the
	 * current one is a Locale2, and otherwise drops it.
	 */
	public final void setComparatorSafe(Comparator comparator) {
		if (null == this.comparator) {
			this.comparator = comparator;
		} else if (this.comparator instanceof Locale2) {
			((Locale2) this.comparator).chain(comparator, 951128096);
		}
	}

	/**
	 * A key that fails hasNormalized returns null only with the sentinel 695323366, which every
	 * caller in this class passes; any other value throws.
	 */
	ChatMemberBase lookupSecondaryIndexed(NameKey keyToLookFor, int sentinelValue) {
		try {
			if (!keyToLookFor.hasNormalized(-1280747212)) {
				if (sentinelValue != 695323366) {
					throw new IllegalStateException();
				}
				return null;
			}
			return (ChatMemberBase) this.bySecondaryKey.get(keyToLookFor);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bf(" + ')');
		}
	}

	/**
	 * Primary-map lookup with no sentinel; a key that fails hasNormalized gives null.
	 */
	ChatMemberBase lookupPrimaryOnly(NameKey key) {
		return key.hasNormalized(-1737729313) ? (ChatMemberBase) this.byPrimaryKey.get(key) : null;
	}

	/**
	 * allocateArray runs during construction, before subclass field initializers. Each map starts
	 * with an initial capacity of maxSize / 8, for example 12 when maxSize is 100, and grows as it
	 * fills; below 8 that is 0, which HashMap accepts.
	 */
	KeyedEntryList(int maxSize) {
		this.comparator = null;
		this.capacity = maxSize * -749876599;
		this.entries = this.allocateArray(maxSize, -308089342);
		this.byPrimaryKey = new HashMap(maxSize / 8);
		this.bySecondaryKey = new HashMap(maxSize / 8);
	}

	/**
	 * Secondary-map counterpart of lookupPrimaryOnly.
	 */
	ChatMemberBase lookupSecondaryOnly(NameKey key) {
		return key.hasNormalized(-705129683) ? (ChatMemberBase) this.bySecondaryKey.get(key) : null;
	}

	public boolean containsEntryKey(NameKey x) {
		if (!x.hasNormalized(-1198698358)) {
			return false;
		} else {
			return this.byPrimaryKey.containsKey(x) ? true : this.bySecondaryKey.containsKey(x);
		}
	}

	/**
	 * Same as resetComparator: clears the comparator so sorting falls back to natural order.
	 */
	public final void resetSorterIndexed(int sentinelValue) {
		try {
			this.comparator = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bk(" + ')');
		}
	}

	public boolean containsEntry(NameKey keyToLookFor) {
		if (!keyToLookFor.hasNormalized(-1542963610)) {
			return false;
		} else if (this.byPrimaryKey.containsKey(keyToLookFor)) {
			return true;
		} else {
			return this.bySecondaryKey.containsKey(keyToLookFor);
		}
	}

	/**
	 * Updates the stored count and then writes to the slot just below the new real count, which is
	 * the first free slot. No capacity check is made here, so the array must have room. If the
	 * store throws, the count has already changed.
	 */
	final void appendEntry(ChatMemberBase entry, byte sentinelValue) {
		try {
			this.entries[(this.count -= 1971942165) * 1334426563 - 1] = entry;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bz(" + ')');
		}
	}

	public final void clearComparator() {
		this.comparator = null;
	}

	/**
	 * Forwards to the onRekey hook, which does nothing unless a subclass overrides it.
	 */
	public void notifyRekey(NameKey original, NameKey currentSearchKey) {
		this.onRekey(original, currentSearchKey);
	}

	/**
	 * Removes the primary mapping and throws if there was none. A sentinel of -150329039 or below
	 * returns early instead, and in the second test that happens before the secondary key is
	 * removed. Every caller here passes a larger value, so both maps are cleared.
	 */
	public static void removeFromIndexes(KeyedEntryList list, ChatMemberBase entry, int sentinelValue) {
		if (list == null) {
			list.indexSecondary(entry, sentinelValue);
		}
		try {
			if (null == list.byPrimaryKey.remove(entry.primaryKey)) {
				if (sentinelValue <= -150329039) {
					return;
				}
				throw new IllegalStateException();
			}
			if (null != entry.secondaryKey) {
				if (sentinelValue <= -150329039) {
					return;
				}
				list.bySecondaryKey.remove(entry.secondaryKey);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bu(" + ')');
		}
	}

	abstract ChatMemberBase makeEntry();

	/**
	 * Follows the setComparator rules, but a sentinel of 1608310507 throws in both branches that
	 * would set or chain.
	 */
	public final void setComparatorBase(Comparator comparator, int sentinelValue) {
		try {
			if (this.comparator == null) {
				if (sentinelValue == 1608310507) {
					throw new IllegalStateException();
				}
				this.comparator = comparator;
			} else if (this.comparator instanceof Locale2) {
				if (sentinelValue == 1608310507) {
					throw new IllegalStateException();
				}
				((Locale2) this.comparator).chain(comparator, 951128096);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bh(" + ')');
		}
	}

	/**
	 * Same removal steps as removeEntryFast, without the change hook.
	 */
	final void removeSilently(ChatMemberBase element) {
		int index = this.indexOfIdentity(element, (byte) -35);
		if (-1 != index) {
			this.removeIndex(index, (byte) 1);
			removeFromIndexes(this, element, -68405041);
		}

	}

	public boolean containsEntryOf(NameKey keyToLookFor) {
		if (!keyToLookFor.hasNormalized(-760062615)) {
			return false;
		} else if (this.byPrimaryKey.containsKey(keyToLookFor)) {
			return true;
		} else {
			return this.bySecondaryKey.containsKey(keyToLookFor);
		}
	}

	/**
	 * Looks in the primary map, then the secondary one. A primary hit throws when sentinel is 13.
	 */
	public static ChatMemberBase lookupOrFail(KeyedEntryList list, NameKey key, byte sentinel) {
		if (list == null) {
			list.getOrFallback(key, sentinel);
		}
		try {
			ChatMemberBase entry = list.lookupPrimaryIndexed(key, 2063565076);
			if (entry != null) {
				if (sentinel == 13) {
					throw new IllegalStateException();
				}
				return entry;
			} else {
				return list.lookupSecondaryIndexed(key, 695323366);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bo(" + ')');
		}
	}

	/**
	 * Same as removeIfPresent: true only when an entry was found and removed.
	 */
	public final boolean removeQuiet(NameKey keyToLookFor) {
		ChatMemberBase entry = this.lookupPrimaryIndexed(keyToLookFor, -1799048037);
		if (null != entry) {
			this.removeEntry(entry, (byte) 78);
		}

		return entry != null;
	}

	/**
	 * Like indexEntry, but a displaced secondary-key holder only has its secondaryKey nulled.
	 * clearSlot is not called and there is no sentinel check.
	 */
	public static void putStatic(KeyedEntryList list, ChatMemberBase entry) {
		list.byPrimaryKey.put(entry.primaryKey, entry);
		if (entry.secondaryKey != null) {
			ChatMemberBase oldEntry = (ChatMemberBase) list.bySecondaryKey.put(entry.secondaryKey, entry);
			if (null != oldEntry && entry != oldEntry) {
				oldEntry.secondaryKey = null;
			}
		}

	}

	/**
	 * Reports the real capacity, not the number of entries held; getCount gives that.
	 */
	@Override
	public int getSize() {
		return 272550841 * this.capacity;
	}

	public final ChatMemberBase getAt(int index, byte sentinelValue) {
		try {
			if (index >= 0) {
				if (sentinelValue == 0) {
					throw new IllegalStateException();
				}
				if (index < 1334426563 * this.count) {
					return this.entries[index];
				}
				if (sentinelValue == 0) {
					throw new IllegalStateException();
				}
			}
			throw new ArrayIndexOutOfBoundsException(index);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bn(" + ')');
		}
	}

	ChatMemberBase createOrAddEntry(NameKey primary, NameKey secondary) {
		if (this.lookupPrimaryIndexed(primary, 951349504) != null) {
			throw new IllegalStateException();
		} else {
			ChatMemberBase newEntry;
			newEntry = this.newEntry((byte) 1);
			newEntry.setKeys(primary, secondary, (byte) 25);
			this.appendEntry(newEntry, (byte) 1);
			this.indexEntry(newEntry, -391476406);
			return newEntry;
		}
	}

	public void onEntryChanged(ChatMemberBase entry) {
	}

	@Override
	public int getCount() {
		return this.count * 1334426563;
	}

	/**
	 * Copies the first getCount entries into a new array, so callers see no trailing slots and
	 * cannot write into the backing array.
	 */
	@Override
	public Nameable[] getMembers() {
		return Arrays.copyOf(this.getEntries(), this.getCount());
	}

	public static ChatMemberBase lookupAny(KeyedEntryList list, NameKey key) {
		if (list == null) {
			list.containsKey(key);
		}
		ChatMemberBase entry = list.lookupPrimaryIndexed(key, -328978177);
		if (entry != null) {
			return entry;
		} else {
			return list.lookupSecondaryIndexed(key, 695323366);
		}
	}

	/**
	 * Same lookup as findEntry: primary map first, then secondary.
	 */
	public ChatMemberBase findEntryOrFallback(NameKey key) {
		ChatMemberBase entry = this.lookupPrimaryIndexed(key, 411306179);
		return null != entry ? entry : this.lookupSecondaryIndexed(key, 695323366);
	}

	/**
	 * Same as clearAll: empties the array and both maps and keeps the comparator.
	 */
	public void reset() {
		this.count = 0;
		Arrays.fill(this.entries, (Object) null);
		this.byPrimaryKey.clear();
		this.bySecondaryKey.clear();
	}

	/**
	 * Same as putStatic: the displaced holder loses only its secondaryKey.
	 */
	public static void putIndexed(KeyedEntryList list, ChatMemberBase entry) {
		if (list == null) {
			list.getSize();
		}
		list.byPrimaryKey.put(entry.primaryKey, entry);
		if (null != entry.secondaryKey) {
			ChatMemberBase oldEntry = (ChatMemberBase) list.bySecondaryKey.put(entry.secondaryKey, entry);
			if (oldEntry != null && entry != oldEntry) {
				oldEntry.secondaryKey = null;
			}

		}
	}

	/**
	 * Static form of reinsertEntry, with the same unindex, setKeys, reindex order.
	 */
	public static void replaceEntry(KeyedEntryList list, ChatMemberBase entry, NameKey newPrimaryKey, NameKey newSecondaryKey) {
		if (list == null) {
			list.reset();
			return;
		}
		removeFromIndexes(list, entry, 1924965597);
		entry.setKeys(newPrimaryKey, newSecondaryKey, (byte) 68);
		list.indexEntry(entry, -1626581058);
	}

	/**
	 * Always adds a new entry: an existing primary key makes addEntry throw rather than return the
	 * entry already there.
	 */
	ChatMemberBase getOrAddEntry(NameKey key, int sentinelValue) {
		try {
			return this.addEntry(key, null, (byte) 125);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bd(" + ')');
		}
	}

	/**
	 * Static form of sortEntries, with the same natural-order fallback when no comparator is set.
	 */
	public static void sortStatic(KeyedEntryList list, int sentinelValue) {
		if (list == null) {
			list.resetSorterIndexed(sentinelValue);
		}
		try {
			if (list.comparator == null) {
				Arrays.sort(list.entries, 0, list.count * 1334426563);
			} else {
				Arrays.sort(list.entries, 0, list.count * 1334426563, list.comparator);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bc(" + ')');
		}
	}

	/**
	 * Stores the ClanData built from value as the manager's name.
	 */
	public static void setName(FriendsChatManagerImpl manager, String value) {
		if (manager == null) {
			manager.setNameOnly(value);
		}
		manager.name = ClanData.ofString(value, -330686398);
	}

	/**
	 * The first NameKey becomes the primary key and the second the secondary, the order in which
	 * addEntry passes them to setKeys. Unindexing happens before the keys change.
	 */
	public static void replaceEntryStatic(KeyedEntryList list, ChatMemberBase entry, NameKey oldName, NameKey newName) {
		if (list == null) {
			list.getSize();
		}
		removeFromIndexes(list, entry, 290342714);
		entry.setKeys(oldName, newName, (byte) 17);
		list.indexEntry(entry, 1649520664);
	}

	/**
	 * Same append as appendEntry without the exception wrapping; the array must have a free slot.
	 */
	final void appendElement(ChatMemberBase element) {
		this.entries[(this.count -= 1971942165) * 1334426563 - 1] = element;
	}

	/**
	 * Looks in the primary map, then the secondary one. A primary hit throws when sentinelValue is
	 * 13.
	 */
	public ChatMemberBase getOrFallback(NameKey primaryKey, byte sentinelValue) {
		try {
			ChatMemberBase result = this.lookupPrimaryIndexed(primaryKey, 2063565076);
			if (null != result) {
				if (sentinelValue == 13) {
					throw new IllegalStateException();
				}
				return result;
			} else {
				return this.lookupSecondaryIndexed(primaryKey, 695323366);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.bo(" + ')');
		}
	}

	// Checks the option rules of the entity at index against the menu opcode
	static boolean isMenuOptionAllowed(int index, int opcode, int sentinelValue) {
		// Every sentinel test in this method throws when sentinelValue is -1264926639 or more, so
		// callers must pass a smaller value for any opcode that reaches one.
		try {
			// Opcodes of 2000 and up are folded down by 2000 before classification, so 2003 is
			// checked as 3.
			if (opcode >= 2000) {
				if (sentinelValue >= -1264926639) {
					throw new IllegalStateException();
				}
				opcode -= 2000;
			}
			MenuOptionRules rules = client.menuOptionRules.lookup(index, 1410781430);
			// A value of -1 means there is no index. This flag and whether index is the local one
			// are passed to every rules check below.
			boolean noIndex = -1 == index;
			boolean matchesLocal;
			if (1992130453 * client.localIndex == index) {
				if (sentinelValue >= -1264926639) {
					throw new IllegalStateException();
				}
				matchesLocal = true;
			} else {
				matchesLocal = false;
			}
			boolean isLocal = matchesLocal;
			// Always true; it goes to each rules check unchanged.
			boolean enabled = true;
			int objectFlag;
			// Opcodes 1 to 6 and 1001 count as object options; any other opcode sets the flag to
			// 0.
			objectCheck: {
				if (opcode != 1) {
					if (sentinelValue >= -1264926639) {
						throw new IllegalStateException();
					}
					if (2 != opcode) {
						if (sentinelValue >= -1264926639) {
							throw new IllegalStateException();
						}
						if (opcode >= 3) {
							if (sentinelValue >= -1264926639) {
								throw new IllegalStateException();
							}
							if (opcode <= 6) {
								objectFlag = 1;
								break objectCheck;
							}
							if (sentinelValue >= -1264926639) {
								throw new IllegalStateException();
							}
						}
						if (1001 != opcode) {
							objectFlag = 0;
						} else {
							objectFlag = 1;
						}
					} else {
						objectFlag = 1;
					}
				} else {
					objectFlag = 1;
				}
			}
			int objectOption = objectFlag;
			// Each check below stands on its own, and the first refusal returns false. For
			// example, opcode 3 fails here if the rules forbid object actions, before any other
			// group is looked at.
			if (objectOption != 0 && !rules.allowsObjectActions(enabled, noIndex, isLocal, -3654380)) {
				if (sentinelValue >= -1264926639) {
					throw new IllegalStateException();
				}
				return false;
			}
			int groundItemFlag;
			// Opcodes 16 to 22 count as ground item options.
			if (16 != opcode) {
				if (sentinelValue >= -1264926639) {
					throw new IllegalStateException();
				}
				if (opcode != 17) {
					if (sentinelValue >= -1264926639) {
						throw new IllegalStateException();
					}
					if (opcode >= 18) {
						if (sentinelValue >= -1264926639) {
							throw new IllegalStateException();
						}
						if (opcode <= 22) {
							if (sentinelValue >= -1264926639) {
								throw new IllegalStateException();
							}
							groundItemFlag = 1;
						} else {
							groundItemFlag = 0;
						}
					} else {
						groundItemFlag = 0;
					}
				} else {
					groundItemFlag = 1;
				}
			} else {
				groundItemFlag = 1;
			}
			int groundItemOption = groundItemFlag;
			if (groundItemOption != 0 && !rules.allowsGroundItemActions(enabled, noIndex, isLocal, 1212486692)) {
				if (sentinelValue >= -1264926639) {
					throw new IllegalStateException();
				}
				return false;
			}
			int npcFlag;
			// Opcodes 7 to 13 count as NPC options.
			if (opcode != 7) {
				if (sentinelValue >= -1264926639) {
					throw new IllegalStateException();
				}
				if (8 != opcode) {
					if (sentinelValue >= -1264926639) {
						throw new IllegalStateException();
					}
					if (opcode >= 9) {
						if (sentinelValue >= -1264926639) {
							throw new IllegalStateException();
						}
						if (opcode <= 13) {
							if (sentinelValue >= -1264926639) {
								throw new IllegalStateException();
							}
							npcFlag = 1;
						} else {
							npcFlag = 0;
						}
					} else {
						npcFlag = 0;
					}
				} else {
					npcFlag = 1;
				}
			} else {
				npcFlag = 1;
			}
			int npcOption = npcFlag;
			if (npcOption != 0) {
				if (sentinelValue >= -1264926639) {
					throw new IllegalStateException();
				}
				if (!MenuOptionRules.allowsNpcActions(rules, enabled, noIndex, isLocal, (byte) 11)) {
					if (sentinelValue >= -1264926639) {
						throw new IllegalStateException();
					}
					return false;
				}
			}
			// Whether an opcode is a player action is decided by MenuOpcodes.isPlayerAction, not
			// by a range here.
			if (MenuOpcodes.isPlayerAction(opcode, (byte) -119)) {
				if (sentinelValue >= -1264926639) {
					throw new IllegalStateException();
				}
				if (!rules.allowsPlayerActions(enabled, noIndex, isLocal, (byte) 76)) {
					if (sentinelValue >= -1264926639) {
						throw new IllegalStateException();
					}
					return false;
				}
			}
			// Opcodes 1002, 1004 and 1003 each get their own examine check against the rules.
			if (1002 == opcode) {
				if (sentinelValue >= -1264926639) {
					throw new IllegalStateException();
				}
				if (!rules.allowsObjectExamine(enabled, noIndex, isLocal, 361284116)) {
					if (sentinelValue >= -1264926639) {
						throw new IllegalStateException();
					}
					return false;
				}
			}
			if (1004 == opcode) {
				if (sentinelValue >= -1264926639) {
					throw new IllegalStateException();
				}
				if (!rules.allowsGroundItemExamine(enabled, noIndex, isLocal, (short) 370)) {
					if (sentinelValue >= -1264926639) {
						throw new IllegalStateException();
					}
					return false;
				}
			}
			if (opcode == 1003) {
				if (sentinelValue >= -1264926639) {
					throw new IllegalStateException();
				}
				if (!MenuOptionRules.allowsNpcExamine(rules, enabled, noIndex, isLocal, 442464399)) {
					if (sentinelValue >= -1264926639) {
						throw new IllegalStateException();
					}
					return false;
				}
			}
			// Reached when every check that applied allowed the opcode. An opcode in none of the
			// groups here that is also not a player action returns true.
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "st.lz(" + ')');
		}
	}

}
