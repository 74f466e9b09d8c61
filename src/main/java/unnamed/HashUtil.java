/*
 * Holds an entity's position state and places actors into a view's scene. The getters decode the
 * stored x, y and angle, and the setters encode them; setRange shifts the position by reading both
 * coordinates, adding the deltas and writing them back. processWorld picks the local player and
 * addToScene fetches a player from the view. place then turns the actor's fine coordinates into a
 * tile, a tag and a ground height before handing the actor to the view's grid.
 */
package unnamed;

/**
 * Where a world entity is: fine x and y (128 a tile), the angle it faces (0..2047), its layer and
 * mode, and four frame values read with its position. Fields are stored encoded (x read as
 * x * 732307795, y as y * -1276273555, angle as angle * 1903007061).
 */
public class HashUtil {
	int x;
	int y;
	int angle;
	int layer;
	int mode;
	final int[] frame = new int[4];

	int getX(int guard) {
		return x * 732307795;
	}

	int getY(byte guard) {
		return y * -1276273555;
	}

	int getAngle(byte guard) {
		return angle * 1903007061;
	}

	int getOrientation(byte guard) {
		return getAngle(guard);
	}

	void setPosition(int x, int y, byte guard) {
		this.x = x * -1034761509;
		this.y = y * -164180635;
	}

	void setBounds(int x, int y, byte guard) {
		setPosition(x, y, guard);
	}

	void setAngle(int angle, byte guard) {
		// & 2047 wraps the angle into 0..2047 before it is stored, so 2048 is stored as 0 and -1
		// as 2047.
		this.angle = (angle & 2047) * 1394982909;
	}

	void setLayer(int layer, int guard) {
		this.layer = layer;
	}

	void setMode(int mode, byte guard) {
		this.mode = mode;
	}

	void setFrame(int a, int b, int c, int d, int guard) {
		frame[0] = a;
		frame[1] = b;
		frame[2] = c;
		frame[3] = d;
	}

	void set(HashUtil other, int guard) {
		assign(other);
	}

	void assign(HashUtil other) {
		x = other.x;
		y = other.y;
		angle = other.angle;
		layer = other.layer;
		mode = other.mode;
		// The frame values are copied into this object's own array, so a later change to other's
		// frame array does not show here.
		System.arraycopy(other.frame, 0, frame, 0, 4);
	}

	/**
	 * Moves the position by (dx, dy), when the region it is measured from moves.
	 */
	static void setRange(HashUtil state, int dx, int dy, int guard) {
		state.setPosition(state.getX(0) + dx, state.getY((byte) 0) + dy, (byte) 0);
	}

	/** Places the local player of a view in the view's scene for the current frame. */
	static void processWorld(Actor2 view, int guard) {
		int local = client.localPlayerIndex * -1617175157;
		// A negative index is skipped before the table lookup, and a null entry is skipped as
		// well.
		if (local >= 0 && view.players.get(local) != null) {
			addToScene(view, local, false, 250024176);
		}
	}

	/** Places player index of a view in the view's scene for the current frame. */
	static void addToScene(Actor2 view, int index, boolean other, int guard) {
		place(view, (Actor) view.players.get(index), 0, index);
	}

	/**
	 * Places an actor of a view (type 0 a player, 1 an npc) in the view's scene for the current
	 * frame, at its position and ground height, tagged with its type, index and the view's id. An
	 * actor off the scene is left out.
	 */
	static void place(Actor2 view, Actor actor, int type, int index) {
		if (actor == null) {
			return;
		}
		int x = actor.x * 1601824715;
		int y = actor.y * -1516248195;
		// Fine coordinates are 128 per tile, so >> 7 gives the tile: x = 1300 is tile 10.
		int tileX = x >> 7;
		int tileY = y >> 7;
		if (tileX < 0 || tileY < 0 || tileX >= view.width * 1099364355 || tileY >= view.height * 583189071) {
			return;
		}
		int plane = view.plane * 792933123;
		// The tag carries plane, tile, type, index and view id, and the height is sampled at the
		// fine position, not at the tile corner.
		long tag = PathGrid.packFlags(plane, tileX, tileY, type, true, index, view.id * -139155621, 0);
		int height = ClientHelper.interpolateHeight(view, x, y, plane, (short) 206);
		// The size passed is actor.getSize() * 64 - 4, so an actor of size 1 gives 60.
		view.grid.addEntity(plane, x, y, height, actor.getSize() * 64 - 4, actor, actor.orientation * -375352047, tag, false);
	}
}
