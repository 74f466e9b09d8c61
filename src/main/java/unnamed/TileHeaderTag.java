/*
 * Wraps one int tag that is kept encoded. DEFAULT is the tag built from 1, and reset does nothing
 * with its argument.
 */
package unnamed;

/**
 * The tag a world map square's tile data opens with. value read * 2081964645.
 */
public class TileHeaderTag {

	static final TileHeaderTag DEFAULT = new TileHeaderTag(1);

	final int value;

	TileHeaderTag(int value) {
		this.value = value * 1480826733;
	}

	/** Nothing is cached per tag, so a reset after logout has nothing to drop. */
	static void reset(int guard) {
	}
}
