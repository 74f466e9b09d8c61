/*
 * Carries a sub-view and its placement in the parent, and converts points between the two frames
 * using the same sin and cos tables in both directions. toWorld subtracts the sub-view's centre,
 * rotates by the orientation and adds the position. toLocal subtracts the position, rotates by the
 * negated angle and adds the centre, so each undoes the other up to rounding. The getters only
 * read location, height, plane and index; update and resize act on the carried world.
 */
package unnamed;

/**
 * A world entity: a moving sub-view (a ship, say) drawn inside its parent view. It has its own
 * world view, a position in the parent (fine x and y, height, orientation) and its definition;
 * the parent's scene takes the sub-view's scene as one entity each frame, and coordinates are
 * turned between the sub-view and the parent by its position. Also the entry type of a hash chain
 * (NodeHashTable) holding a handle, and of ParamConfig's table.
 */
public class ConfigEntry2 extends ChainNode {

	/** The sub-view the entity carries. */
	Actor2 world;

	/** Where it is in the parent: position and angle. */
	HashUtil location = new HashUtil();

	EntityDefinition2 definition;

	/** The entity's index in the parent view, and its kind (read * -638841979). */
	int index;

	int typeId;

	/** Height of the entity's floor in the parent, and the plane it stands on. */
	int height;

	int plane;

	/** Which pass of the frame places it (ResourceLoader.renderPhase). */
	Phase phase = Phase.NONE;

	/** Whether the entity left the view; its entries are skipped until it comes back. */
	boolean inactive;

	/** Chain entry use: the handle, the count of entries (read * -2035456374) and the entries. */
	HashUtil handle;

	int count;

	ConfigEntry2[] entries;

	ConfigEntry2() {
	}

	static boolean isInactive(ConfigEntry2 entry, int guard) {
		return entry.inactive;
	}

	int getIndex(int guard) {
		return this.plane;
	}

	int getX(int guard) {
		return this.location.getX(0);
	}

	int getY(byte guard) {
		return this.location.getY((byte) 0);
	}

	int getZ(int guard) {
		return this.height;
	}

	int getOrientation(short guard) {
		return this.location.getAngle((byte) 0);
	}

	int getId(int guard) {
		return this.index;
	}

	/**
	 * getValueA, getValueB and getValueC return x, y and plane under other names.
	 */
	int getValueA(int guard) {
		return this.getX(guard);
	}

	int getValueB(byte guard) {
		return this.getY(guard);
	}

	int getValueC(int guard) {
		return this.plane;
	}

	/** Takes the next position from the server's movement unless the scene update is skipped. */
	void update(boolean skipScene, byte guard) {
		// Only the carried sub-view's plane follows this entity's plane; with no sub-view, nothing
		// changes.
		if (this.world != null) {
			this.world.plane = this.plane * -881504341;
		}
	}

	/** Resizes the sub-view to width by height tiles. */
	void resize(int width, int height) {
		// Replaces the sub-view with a new one, so whatever the old one held is dropped.
		this.world = new Actor2(this.index, width, height, 4, ChannelKind.SECOND);
	}

	/**
	 * A point of the sub-view (fine x, y relative to its centre) in parent coordinates: turned by
	 * the entity's angle and moved to its position. The point is pooled: release it after use.
	 */
	Point2 toWorld(int x, int y, byte guard) {
		// The sub-view's width and height times 64 are taken as its centre; with no sub-view the
		// centre is 0, so points are only rotated about the entity's position.
		int centerX = this.world == null ? 0 : this.world.width * 1099364355 * 64;
		int centerY = this.world == null ? 0 : this.world.height * 583189071 * 64;
		int dx = x - centerX;
		int dy = y - centerY;
		int angle = this.getOrientation((short) 0);
		// Masking with 2047 keeps any orientation a valid table index, and >> 16 brings the
		// products back from the tables' fixed-point scale.
		int sin = Rasterizer2.sinTable[angle & 2047];
		int cos = Rasterizer2.cosTable[angle & 2047];
		// A point at the sub-view's centre has dx = dy = 0, so it lands exactly on the entity's
		// position at any angle.
		int worldX = (dy * sin + dx * cos >> 16) + this.getX(0);
		int worldY = (dy * cos - dx * sin >> 16) + this.getY((byte) 0);
		return Geometry.createPoint((float) worldX, 0.0F, (float) worldY, 0);
	}

	/** A parent point in the sub-view's coordinates: the inverse of toWorld. */
	Point2 toLocal(int x, int y, int guard) {
		int centerX = this.world == null ? 0 : this.world.width * 1099364355 * 64;
		int centerY = this.world == null ? 0 : this.world.height * 583189071 * 64;
		int dx = x - this.getX(0);
		int dy = y - this.getY((byte) 0);
		// Negating and masking the angle gives the reverse rotation. It is applied after removing
		// the position and before adding the centre back, the opposite order to toWorld.
		int angle = -this.getOrientation((short) 0) & 2047;
		int sin = Rasterizer2.sinTable[angle];
		int cos = Rasterizer2.cosTable[angle];
		int localX = (dy * sin + dx * cos >> 16) + centerX;
		int localY = (dy * cos - dx * sin >> 16) + centerY;
		return Geometry.createPoint((float) localX, 0.0F, (float) localY, 0);
	}

	int resolveIndex(int guard) {
		return this.plane;
	}
}
