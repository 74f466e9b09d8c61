/*
 * Reads back what the rebuilt scene holds at a pending change's plane, position and layer, and
 * stores it on the change. The class cannot be instantiated, since its constructor always throws.
 */
package unnamed;

/**
 * Pending loc changes (OptionSet) after the scene is rebuilt: sizeA plane, countD layer (0 wall,
 * 1 wall decoration, 2 object, 3 floor decoration), sizeB x, offsetA y.
 */
final class QueueHandler {
	QueueHandler() throws Throwable {
		throw new Error();
	}

	/**
	 * Records the loc the rebuilt scene now holds at the change's place and layer as the one to
	 * restore (flagsA id, slotValue orientation, countB shape; id -1 when there is none).
	 */
	static void requeue(Actor2 view, OptionSet change, short guard) {
		int plane = change.sizeA * -1209225183;
		int layer = change.countD * 2100731413;
		int x = change.sizeB * 55581095;
		int y = change.offsetA * -1626548053;
		Grid scene = view.grid;
		// A tag of 0 means no loc was found; it is also left at 0 for any layer number outside 0
		// to 3.
		long tag = 0L;
		if (layer == 0) {
			tag = scene.getLocKey(plane, x, y);
		} else if (layer == 1) {
			SceneTile tile = scene.tiles[plane][x][y];
			// A missing tile, or a tile without a wall decoration, counts as empty rather than
			// failing.
			tag = tile == null || tile.wallDecoration == null ? 0L : tile.wallDecoration.getTag();
		} else if (layer == 2) {
			tag = scene.getGameObjectTag(plane, x, y);
		} else if (layer == 3) {
			tag = scene.getFloorDecorationTag(plane, x, y);
		}
		int id = -1;
		int shape = 0;
		int orientation = 0;
		if (tag != 0L) {
			int flags = scene.getObjectFlags(plane, x, y, tag);
			id = SceneHelper.getKeyHash(tag);
			// The shape is the low five bits and the orientation is bits 6 and 7. For example,
			// flags 74 (64 + 10) give shape 10 and orientation 1.
			shape = flags & 31;
			orientation = flags >> 6 & 3;
		}
		// Stored encoded to match how the change's readers decode these fields.
		change.flagsA = id * 874121975;
		change.countB = shape * -1070738593;
		change.slotValue = orientation * 831958839;
	}
}
