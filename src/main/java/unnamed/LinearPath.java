/*
 * Finds a child component from an interface and component pair packed into one id.
 */
package unnamed;

/**
 * Component lookup by interface, component and child slot.
 */
public class LinearPath {
	static Widget2 lookupWidget(int group, int component, int slot, int guard) {
		// The group goes in the high 16 bits: group 3 with component 5 gives 3 << 16 | 5 = 196613.
		return TileGrid2.getChild(Archive.tileGrid, group << 16 | component, slot, (byte) 0);
	}
}
