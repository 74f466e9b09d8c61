/*
 * Turns tile counts into fine units by shifting left 7, so 3 tiles give 384.
 */
package unnamed;

/**
 * Unit conversion for entity ranges.
 */
public class EntityModel {

	/** A distance in tiles in fine units (128 a tile). */
	static int tilesToLocal(int tiles, byte guard) {
		return tiles << 7;
	}
}
