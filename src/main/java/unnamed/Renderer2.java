/*
 * Rebuilds the ground item pile object of a scene tile from that tile's item list.
 */
package unnamed;

/**
 * Refreshes the pile of ground items a scene shows on a tile; also the type of a model-provider
 * record some callers pass.
 */
public class Renderer2 {

	/**
	 * Rebuilds the item pile of tile (x, y) on plane of the view from the items lying there: the
	 * newest item on top, then up to two more of other ids beneath. An empty tile loses its pile.
	 */
	static void render(Actor2 view, int plane, int x, int y, int guard) {
		SceneTile tile = view.grid.tiles[plane][x][y];
		LinkedDeque items = view.groundItems[plane][x][y];
		GroundItem first = null;
		GroundItem second = null;
		GroundItem third = null;
		if (items != null) {
			// Items are taken from the tail cursor onward; the first becomes the top, and later
			// ones fill the middle and bottom only with ids not already chosen.
			for (GroundItem item = (GroundItem) LinkedDeque.pollTailCursor(items); item != null; item = (GroundItem) items.advanceCursor()) {
				if (first == null) {
					first = item;
				} else if (second == null && item.itemId != first.itemId) {
					second = item;
				} else if (third == null && second != null && item.itemId != first.itemId && item.itemId != second.itemId) {
					third = item;
				}
			}
		}
		if (first == null) {
			if (tile != null) {
				tile.itemLayer = null;
			}
			return;
		}
		SceneTileObject pile = new SceneTileObject();
		// Height is sampled at the tile's centre, 64 fine units into a 128-unit tile.
		int height = ClientHelper.interpolateHeight(view, x * 128 + 64, y * 128 + 64, plane, (short) 206);
		pile.x = (x * 128 + 64) * 1753379551;
		pile.y = (y * 128 + 64) * 311776373;
		pile.z = height * -1772457921;
		pile.plane = plane;
		pile.hash = PathGrid.packFlags(plane, x, y, 3, false, 0, view.id * -139155621, 0) * 4725954848715643151L;
		pile.top = first;
		pile.middle = second;
		pile.bottom = third;
		// Set through view.grid.tile, while the empty case above only clears a tile already
		// present in the array.
		view.grid.tile(plane, x, y).itemLayer = pile;
	}
}
