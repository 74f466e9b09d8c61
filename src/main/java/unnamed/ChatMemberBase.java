/*
 * Base for name-keyed list entries. It holds the current and former name keys and turns them back
 * into display names. It also sends every comparison method to compareTo, which the subclasses
 * define. setKeys sets both keys at once, while clearSlot drops only the former name.
 */
package unnamed;

import net.runelite.api.Nameable;

/**
 * One entry of a KeyedEntryList (friend, ignore or friends chat member): the name it goes by now
 * (primaryKey) and the name it had before (secondaryKey, null when none). The subclasses give
 * the order in compareTo; the other compare entry points the subclasses and comparators call all
 * come to the same order unless a subclass gives its own.
 */
public abstract class ChatMemberBase implements Nameable, Comparable {
	NameKey primaryKey;
	NameKey secondaryKey;

	ChatMemberBase() {
	}

	NameKey getNameKey(int guard) {
		return this.primaryKey;
	}

	public NameKey getKey() {
		return this.primaryKey;
	}

	/** The primary key is required; the previous name may be null. */
	void setKeys(NameKey primary, NameKey secondary, byte guard) {
		if (primary == null) {
			// Rejecting null here means an entry set through setKeys always has a current name.
			throw new NullPointerException();
		}
		this.primaryKey = primary;
		this.secondaryKey = secondary;
	}

	/** Drops the previous name (another entry has taken it over). */
	void clearSlot(int guard) {
		this.secondaryKey = null;
	}

	/** The name as received, for display. */
	@Override
	public String getName() {
		// Gives null rather than failing when no key is set.
		return this.primaryKey == null ? null : NameKey.sourceOf(this.primaryKey, 0);
	}

	public String getPrevName() {
		return this.secondaryKey == null ? null : NameKey.sourceOf(this.secondaryKey, 0);
	}

	/**
	 * Every compare method below forwards to compareTo, so overriding compareTo alone changes them
	 * all.
	 */
	public int compareMember(ChatMemberBase other, byte guard) {
		return this.compareTo(other);
	}

	public int compareMember(ChatMemberBase other) {
		return this.compareTo(other);
	}

	public int compareWith(ChatMemberBase other, byte guard) {
		return this.compareTo(other);
	}

	public int compareWith(Object other) {
		return this.compareTo(other);
	}

	public int compareObject(Object other) {
		return this.compareTo(other);
	}

	public int compareEntry(Object other) {
		return this.compareTo(other);
	}

	public int compareValue(Object other) {
		return this.compareTo(other);
	}

	public int compareWithAlt(Object other) {
		return this.compareTo(other);
	}

	public int compareWithRank(Object other) {
		return this.compareTo(other);
	}

	public int compareOther(ChatMemberBase other) {
		return this.compareTo(other);
	}
}
