/*
 * Answers the social opcodes from the current friends chat channel and the friends and ignore
 * lists, pushing each answer onto the script stacks. Sort opcodes build a comparator with order,
 * attach it with setComparator, then sort in place with sortStatic.
 */
package unnamed;

/**
 * Script opcodes 3600-3699: the friends chat channel the player is in (ParamUtils.cache).
 * 3600 pushes its member count, or -1 outside a channel; 3601 its name and 3602 its owner's
 * ("" outside); 3603 its kick rank and 3604 the player's rank (0 outside); 3605 pops a member
 * index and pushes that member's name.
 *
 * The friends list (Social.instance.primaryList) and the ignore list (secondaryList): 3606 and
 * 3608 push their sizes, 3607 and 3609 pop an index and push that name. 3610 and 3620 drop the
 * list's order (back to the entries' own); 3611-3619 (friends) and 3621-3622 (ignores) pop 1 for
 * ascending (else descending) and add an order after those set before, which decides only
 * between entries they find equal, and sort the list: 3611 by name, 3612 by world, 3613 by rank,
 * 3614 online first, 3615 by login order among the online, 3616 by login order, 3617 by login
 * order and 3618 by name among those on the player's world, 3619 by the entries' own order; 3621
 * by name and 3622 by the order they were added.
 */
public class ScriptOpRange3600 {
	static int execute(int opcode, CacheEntry script, boolean flag, int guard) {
		// Read once; null outside a channel, which 3600-3604 check before reading it.
		FriendsChatManagerImpl channel = ParamUtils.cache;
		switch (opcode) {
			case 3600:
				ScriptStack.pushInt(channel == null ? -1 : channel.entryCount());
				return 1;
			case 3601:
				ScriptStack.pushObject(channel == null || channel.name == null ? "" : channel.name);
				return 1;
			case 3602:
				ScriptStack.pushObject(channel == null || channel.owner == null ? "" : channel.owner);
				return 1;
			case 3603:
				ScriptStack.pushInt(channel == null ? 0 : channel.kickRank);
				return 1;
			case 3604:
				ScriptStack.pushInt(channel == null ? 0 : channel.getRankValue());
				return 1;
			case 3605:
				ScriptStack.pushObject(NameKey.sourceOf(channel.getIndexed(ScriptStack.popInt()).getNameKey(0), 0));
				return 1;
			case 3606:
			case 3608:
				ScriptStack.pushInt((opcode == 3606 ? Social.instance.primaryList : Social.instance.secondaryList).entryCount());
				return 1;
			case 3607:
			case 3609:
				// The popped index is passed straight to getIndexed on the chosen list.
				ScriptStack.pushObject((opcode == 3607 ? Social.instance.primaryList : Social.instance.secondaryList).getIndexed(ScriptStack.popInt()).getName());
				return 1;
			case 3610:
			case 3620:
				(opcode == 3610 ? Social.instance.primaryList : Social.instance.secondaryList).resetComparator(0);
				return 1;
			default:
				// 3620 is caught by the case above, so only 3611-3619 and 3621-3622 get here;
				// anything else in the range returns 2.
				if (opcode < 3611 || opcode > 3622 || opcode == 3620) {
					return 2;
				}
				// Opcodes below 3620 sort friends; 3621 and 3622 sort the ignore list.
				KeyedEntryList list = opcode < 3620 ? Social.instance.primaryList : Social.instance.secondaryList;
				// A popped 1 means ascending; any other value, such as 0 or 2, means descending.
				// Example: 3612 with 0 adds ItemComparator(false).
				list.setComparator(order(opcode, ScriptStack.popInt() == 1));
				KeyedEntryList.sortStatic(list, 0);
				return 1;
		}
	}

	/** The list order that a sort opcode adds. */
	static java.util.Comparator order(int opcode, boolean ascending) {
		// 3611 and 3621 fall to the default, SortOrder; 3619 and 3622 share PairComparator, so
		// friends and ignores use the same class for their own or added order.
		switch (opcode) {
			case 3612:
				return new ItemComparator(ascending);
			case 3613:
				return new SortByIndex(ascending);
			case 3614:
				return new NullSafeComparator(ascending);
			case 3615:
				return new EntryComparator(ascending);
			case 3616:
				return new ScoreComparator(ascending);
			case 3617:
				return new SortByPosition(ascending);
			case 3618:
				return new SortKeyComparator(ascending);
			case 3619:
			case 3622:
				return new PairComparator(ascending);
			default:
				return new SortOrder(ascending);
		}
	}
}
