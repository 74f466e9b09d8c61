/*
 * Base for list entries that share world, order and rank fields. All three are kept multiplied, so
 * they must be read and written through the multipliers the class comment gives.
 */
package unnamed;

/**
 * A list entry with a world and a rank: a friend or a friends chat member. The int fields are
 * stored encoded: world reads as world * -654684761 (0 offline, -1 not yet known), order, the sequence number of
 * its last world change, reads as order * -1974840189, and rank as rank * -727339729.
 */
public abstract class FriendBase extends ChatMemberBase {
	int world;
	int order;
	int rank;

	/** A new entry has world -1 (never seen), so its first update always counts as a change. */
	FriendBase() {
		this.world = -1 * 1241614871;
	}
}
