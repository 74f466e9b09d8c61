/*
 * Tests one bit of the flag word: 1 << 20 gives true, and 0 or any word without that bit gives
 * false.
 */
package unnamed;

/**
 * Tests on a component's flag word for dragging.
 */
public class DragTargets {
	/**
	 * Bit 20: other components may be dropped on this one.
	 */
	static boolean isDropTarget(int flags, short guard) {
		return (flags >> 20 & 1) != 0;
	}
}
