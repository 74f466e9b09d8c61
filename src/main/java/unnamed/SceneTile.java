/*
 * A plain data node: apart from the constructor and objectCount, its fields are filled and read by
 * scene code outside it. Only x and y are fixed, while plane and minPlane start equal and can be
 * reassigned.
 */
package unnamed;

/**
 * One tile of a scene graph: its ground (a flat paint or a shaped model), the wall, wall
 * decoration, floor decoration, ground item pile and up to five game objects standing on it, and
 * the bridge tile drawn beneath it.
 */
public class SceneTile {

	int plane;

	final int x;

	final int y;

	/** The lowest plane this tile is drawn with (set from the tile settings). */
	int minPlane;

	/** The flat-shaded ground, or null. */
	TileEntity entity;

	/** The shaped (overlay) ground, or null. */
	ResourceLoader model;

	BoundaryObject boundary;

	WallDecoration wallDecoration;

	FloorDecoration floorDecoration;

	SceneTileObject itemLayer;

	/** Game objects on the tile, count of them read * 119181115 (write * -1566346765). */
	CounterHolder[] entries = new CounterHolder[5];

	/**
	 * Stored scaled; objectCount returns the plain number, so read it through that method.
	 */
	int count;

	/** The tile that was on the plane below before a bridge moved it here. */
	SceneTile bridge;

	/** The frame this tile was last drawn in. */
	int drawCycle;

	SceneTile(int plane, int x, int y) {
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.minPlane = plane;
	}

	int objectCount() {
		return this.count * 119181115;
	}
}
