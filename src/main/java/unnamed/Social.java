/*
 * Keeps one friend list and one ignore list behind the static instance. readFriendList and
 * readIgnoreList each take a buffer and the payload's end position. showPendingLogins drains the
 * due notices that the friend list queued.
 */
package unnamed;

/**
 * The player's friend list (primaryList) and ignore list (secondaryList), one of each, in
 * Social.instance. Reading a friend list packet updates the friends, queues a notice for each
 * friend whose world changed, and makes the chat lines and friends chat members look up their
 * friend state again; the queued notices are shown in the chat box once due. An ignore list
 * packet fills the ignore list.
 */
public class Social {
	static Social instance = new Social();

	final FriendList primaryList = new FriendList(Locale2.standard);
	final KeyedEntryList secondaryList = new IgnoreList();

	Social() {
	}

	/** A friend list packet: friend records up to end. */
	void readFriendList(Buffer4 buf, int end) {
		this.primaryList.readFriendList(buf, end);
		Orientation.flushPending(368561288);
	}

	/**
	 * An ignore list packet: names up to end, each added after the others (SortableEntry.priority)
	 * unless listed already or the list is full. The chat lines look up their ignore state again.
	 */
	void readIgnoreList(Buffer4 buf, int end) {
		// end is the packet size, since the payload starts at position 0.
		while (buf.position * -1275301079 < end) {
			NameKey name = new NameKey(buf.readString((byte) 0), Locale2.standard);
			// Duplicate names and names past capacity are skipped silently, while the rest of the
			// payload is still read.
			if (this.secondaryList.lookupPrimaryIndexed(name, 0) == null && !this.secondaryList.isAtCapacity()) {
				SortableEntry entry = (SortableEntry) this.secondaryList.addEntry(name);
				// The counter is static, so every added entry gets a higher value than any before
				// it, across calls.
				entry.priority = ++SortableEntry.sequence * 337626905;
			}
		}
		KeyedEntryList.sortStatic(this.secondaryList, 0);
		GroundItemCache.clearAll();
	}

	/**
	 * Shows the notices that are due (PendingLoginEntry.timestamp, in seconds) as game messages:
	 * a friend on a world has logged in, a friend on world 0 has logged out.
	 */
	void showPendingLogins() {
		// Converted to seconds to match the notices' timestamps.
		long now = ClientUtils2.nextTimestamp((byte) 0) / 1000L;
		NodeDeque queue = this.primaryList.pendingLogins;
		for (PendingLoginEntry login = (PendingLoginEntry) NodeDeque.pollHead(queue); login != null; login = (PendingLoginEntry) queue.nextNode()) {
			// Notices that are not yet due stay queued for a later call. The loop goes on, so due
			// notices further along are still shown.
			if (login.timestamp * 35294047 > now) {
				continue;
			}
			String text = login.getName() + (login.world > 0 ? " has logged in." : " has logged out.");
			ArrayCounter.addMessage(0, "", text, null, 0);
			// Unlinked once shown, so each notice appears only once.
			login.unlink();
		}
	}

	/** The ignore list: SortableEntry entries, at most FriendList.MAX_IGNORES. */
	static final class IgnoreList extends KeyedEntryList {
		IgnoreList() {
			super(FriendList.MAX_IGNORES);
		}

		@Override
		ChatMemberBase newEntry(byte guard) {
			return new SortableEntry();
		}

		@Override
		ChatMemberBase makeEntry() {
			return new SortableEntry();
		}

		@Override
		ChatMemberBase makeDefaultEntry() {
			return new SortableEntry();
		}

		@Override
		ChatMemberBase[] allocateArray(int size, int guard) {
			return new SortableEntry[size];
		}

		@Override
		ChatMemberBase[] newEntryArray(int size) {
			return new SortableEntry[size];
		}

		@Override
		ChatMemberBase[] createEntryArray(int size) {
			return new SortableEntry[size];
		}
	}
}
