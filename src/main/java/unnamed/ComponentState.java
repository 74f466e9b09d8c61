/*
 * Adapts FriendBase to FriendsChatMember. getSlotId reads back the world that setSlot stores, and
 * compareTo orders members by primaryKey through NameKey.compareKeys; the two list-change hooks
 * are empty.
 */
package unnamed;

import net.runelite.api.FriendsChatMember;

/**
 * A member of the friends chat channel (FriendsChatManagerImpl): world and rank as FriendBase
 * holds them.
 */
public class ComponentState extends FriendBase implements FriendsChatMember {

	ComponentState() {
	}

	String getName(int guard) {
		return this.getName();
	}

	int getSlotId(int guard) {
		return this.world * -654684761;
	}

	/** Sets the member's world and the order number of this change. */
	void setSlot(int world, int order, int guard) {
		this.world = world * 1241614871;
		this.order = order * -1995466197;
	}

	/** The friend list changed; the member keeps no friend state to forget. */
	static void resetEntry(ComponentState entry, byte guard) {
	}

	/** The ignore list changed; likewise nothing to forget. */
	static void releaseEntry(ComponentState entry, byte guard) {
	}

	/**
	 * The inverse of GraphicsUtil.pow2Scale: the setting value whose scale is value
	 * (128 gives 0, 256 gives 256, 512 gives 512).
	 */
	static int convertFov(int value, int guard) {
		// Example: 181 gives 128, since log2 181 is about 7.5.
		return (int) Math.round(256.0 * (Math.log(value) / Math.log(2.0) - 7.0));
	}

	@Override
	public int compareTo(Object other) {
		// Comparing with anything other than a ComponentState throws ClassCastException.
		return NameKey.compareKeys(this.primaryKey, ((ComponentState) other).primaryKey, -1272671100);
	}
}
