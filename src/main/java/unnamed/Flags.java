/*
 * Static helpers that test a bit against a FlagTable-derived mask and reset a StateHolder entry's
 * mask; the class cannot be instantiated.
 */
package unnamed;

public abstract class Flags {
	public static void clearState(StateHolder holder) {
		if (holder == null) holder.clear();
		holder.entry.mask = -1396955417;
	}

	public static boolean hasFlag(int flags, FlagTable flag) {
		return (flags & flag.indexOf((byte) 82)) != 0;
	}

	Flags() throws Throwable {
		throw new Error();
	}
}
