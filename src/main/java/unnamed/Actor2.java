/*
 * Owns everything loaded for one area: per-plane heights, tile settings, collision maps and ground
 * item piles, the scene graph built on those heights, and the tables of actors and effects in it.
 * The constructor sizes every array from the tile width and height, and resetState empties them in
 * place for a new map instead of allocating new ones. spawnObject edits the scene and the
 * collision map together so the two stay in agreement. forId resolves a view id to its instance
 * through the client registry.
 */
package unnamed;

/**
 * A world view: one loaded area of the world with its own scene graph, collision maps, tile heights
 * and settings, and the players, npcs, spot animations, ground items, pending loc changes and
 * ambient sounds in it. The top-level one (id -1) is FlagSnapshot.cursorSprite; others are kept in
 * client.worldViews (SceneObjectRegistry) by id.
 */
public class Actor2 extends LinkedNode implements net.runelite.api.WorldView {

	/** Read * -139155621 (write * 175845587); -1 for the top-level view. */
	int id;

	/** The plane the local player is on. Read * 792933123 (write * -881504341). */
	int plane;

	/** World x of the view's tile 0. Read * -714035305 (write * -847462361). */
	int baseX;

	/** World y of the view's tile 0. Read * 1634749657 (write * -1025281175). */
	int baseY;

	/** Tiles along x. Read * 1099364355 (write * -2100464981). */
	int width;

	/** Tiles along y. Read * 583189071 (write * -1902046033). */
	int height;

	final ChannelKind kind;

	/** Corner heights, [plane][x][y] with one more corner than tiles along each axis. */
	int[][][] heights;

	/** Tile settings, [plane][x][y]: bit 0 blocks the floor, bit 1 a bridge, bit 4 hides. */
	byte[][][] flags;

	/** Collision map per plane. */
	Grid2[] objects;

	/** The scene graph the view is drawn from. */
	Grid grid;

	/** Players by index. */
	NodeHashTable players;

	/** Npcs by index. */
	NodeHashTable npcs;

	/** Moving sub-views (world entities) by id. */
	NodeHashTable worldEntities;

	/** Spot animations placed on tiles (SpotAnimationObject). */
	LinkedDeque graphicsObjects;

	/** Ground item piles, [plane][x][y]; null where a tile holds none. */
	LinkedDeque[][][] groundItems;

	/** Timed loc spawns and removals (OptionSet). */
	LinkedDeque pendingSpawns;

	/** Sounds of the locs in the view (AmbientSound). */
	LinkedDeque ambientSounds;

	public Actor2(int id, int width, int height, int planes, ChannelKind kind) {
		this.id = id * 175845587;
		this.width = width * -2100464981;
		this.height = height * -1902046033;
		this.kind = kind;
		this.plane = 0;
		// Heights have one extra corner along each axis, so a 104 by 104 view stores 105 by 105
		// per plane; flags, collision and ground items are per tile. Four planes are always
		// allocated, whatever plane count the grid gets.
		this.heights = new int[4][width + 1][height + 1];
		this.flags = new byte[4][width][height];
		this.objects = new Grid2[4];
		for (int plane = 0; plane < 4; ++plane) {
			this.objects[plane] = new Grid2(width, height);
		}
		this.grid = new Grid(planes, width, height, this.heights);
		this.players = new NodeHashTable(2048);
		this.npcs = new NodeHashTable(1024);
		this.worldEntities = new NodeHashTable(16);
		this.graphicsObjects = new LinkedDeque();
		this.groundItems = new LinkedDeque[4][width][height];
		this.pendingSpawns = new LinkedDeque();
		this.ambientSounds = new LinkedDeque();
	}

	/** The view with that id: the top-level view for -1. */
	public static Actor2 forId(int id) {
		// When the registry is missing, the top-level view is returned as well.
		if (id == -1 || client.worldViews == null) {
			return FlagSnapshot.cursorSprite;
		}
		// Any other id is looked up in the registry; an unknown id gives whatever getObjectById
		// returns for it.
		return client.worldViews.getObjectById(id);
	}

	public static Actor2 lookup(int id) {
		return forId(id);
	}

	/** The player at index in the view, or null. */
	static Listener getListener(Actor2 view, int index, int guard) {
		return (Listener) view.players.get(index);
	}

	/** Occluders are built only for the top-level view. */
	static boolean shouldBuildLinks(Actor2 view, byte guard) {
		// Only the top-level view, whose decoded id is -1, answers true.
		return view.id * -139155621 == -1;
	}

	public Grid getScene() {
		return this.grid;
	}

	Grid getScene(int guard) {
		return this.grid;
	}

	public int getPlane() {
		return this.plane * 792933123;
	}

	LinkedDeque getAmbientSounds(int guard) {
		return this.ambientSounds;
	}

	/** Adds the ambient sound of a loc placed at (x, y). */
	void registerObject(int plane, int x, int y, PacketSender def, int rotation, int guard) {
		// The view's decoded id is stored with the sound, along with the placement and the
		// definition.
		this.ambientSounds.addLast(new AmbientSound(this.id * -139155621, plane, x, y, rotation, def));
	}

	/**
	 * Empties the view for a new map: the scene, collision, settings, the actors' tables, spot
	 * animations, ground items, pending loc changes and sounds.
	 */
	void resetState(byte guard) {
		// Clears the arrays and tables in place; the sizes fixed by the constructor are kept.
		this.grid.clear();
		for (int plane = 0; plane < 4; ++plane) {
			this.objects[plane].reset();
			// Walks the tile columns of flags, width columns on each plane.
			for (int x = 0; x < this.flags[plane].length; ++x) {
				java.util.Arrays.fill(this.flags[plane][x], (byte) 0);
				java.util.Arrays.fill(this.heights[plane][x], 0);
				java.util.Arrays.fill(this.groundItems[plane][x], null);
			}
		}
		this.players.clear();
		this.npcs.clear();
		this.worldEntities.clear();
		this.graphicsObjects.clear();
		this.pendingSpawns.clear();
		this.ambientSounds.clear();
	}

	/** Releases what the view holds when it leaves the registry. */
	void dispose() {
		this.resetState((byte) 0);
	}

	/** The world entity that carries this view, or null for the top-level one. */
	ConfigEntry2 getEntry(int guard) {
		// Looked up by this view's id in the top-level view's world entity table.
		return (ConfigEntry2) FlagSnapshot.cursorSprite.worldEntities.get(this.id * -139155621);
	}

	@Override
	public int getId() {
		return this.id * -139155621;
	}

	/**
	 * Applies a timed loc change on (x, y): the loc in layer (0 wall, 1 wall decoration, 2 game
	 * object, 3 floor decoration) is taken out with its collision, then loc id (if not -1) is
	 * placed with its orientation and shape.
	 */
	void spawnObject(int plane, int layer, int x, int y, int id, int orientation, int shape, int delay) {
		int width = this.width * 1099364355;
		int height = this.height * 583189071;
		// Only inner tiles are edited; the outer ring, where x or y is 0 or size - 1, is ignored.
		// Example: in a 104-tile view, x must be 1..102.
		if (x < 1 || y < 1 || x > width - 2 || y > height - 2) {
			return;
		}
		Grid2 collision = this.objects[plane];
		// A tag of 0 means the layer is empty on that tile, so nothing is removed.
		long tag = 0L;
		if (layer == 0) {
			tag = this.grid.getLocKey(plane, x, y);
		} else if (layer == 1) {
			WallDecoration decoration = Grid.getWallDecoration(this.grid, plane, x, y);
			tag = decoration == null ? 0L : decoration.getTag();
		} else if (layer == 2) {
			tag = this.grid.getGameObjectTag(plane, x, y);
		} else if (layer == 3) {
			tag = this.grid.getFloorDecorationTag(plane, x, y);
		}
		if (tag != 0L) {
			int flags = this.grid.getObjectFlags(plane, x, y, tag);
			// The loc's flags pack the shape in the low five bits and the rotation in bits 6 and
			// 7: flags of 0x45 give shape 5 and rotation 1.
			int oldShape = flags & 31;
			int oldRotation = flags >> 6 & 3;
			PacketSender old = FileStorage.loadDefinition(NativeByteBuffer.extractBits(tag), 0);
			// Collision is undone only for locs whose definition is marked interactive. A missing
			// definition still removes the scene node but leaves collision as it is.
			boolean blocks = old != null && old.interactive * 128986749 != 0;
			if (layer == 0) {
				this.grid.removeBoundary(plane, x, y);
				if (blocks) {
					collision.removeWall(x, y, oldShape, oldRotation, old.objectFlags);
				}
			} else if (layer == 1) {
				this.grid.removeWallDecoration(plane, x, y);
			} else if (layer == 2) {
				this.grid.removeGameObject(plane, x, y);
				if (blocks) {
					int sizeX = old.sizeX * -1313509743;
					int sizeY = old.sizeY * 3692313;
					// An odd rotation swaps the footprint, so a 2 by 3 loc at rotation 1 clears 3
					// by 2.
					if ((oldRotation & 1) == 1) {
						int swap = sizeX;
						sizeX = sizeY;
						sizeY = swap;
					}
					collision.removeObject(x, y, sizeX, sizeY, old.objectFlags);
				}
			} else if (layer == 3) {
				this.grid.removeFloorDecoration(plane, x, y);
				// A floor decoration clears its flag only when the value is exactly 1, unlike the
				// nonzero test used for walls and game objects.
				if (old != null && old.interactive * 128986749 == 1) {
					collision.removeFlag(x, y, 0x40000);
				}
			}
		}
		// A negative id only removes; otherwise the new loc is placed after the old one is gone.
		if (id >= 0) {
			int level = plane;
			// When plane 1 marks the tile as a bridge (bit 1), the loc is added one level higher,
			// never above level 3.
			if (level < 3 && (this.flags[1][x][y] & 2) == 2) {
				++level;
			}
			// addLocation also marks the shading and occluder arrays of a region build, which
			// are dropped once the region is built: here it marks scratch ones
			TileShading.blendMap = new byte[4][width + 1][height + 1];
			TileFlagsTask.tileFlags = new int[4][width + 1][height + 1];
			MapRegionBuilder.addLocation(this, level, x, y, id, orientation, shape, collision);
			// Nulled straight after the call, so the scratch arrays exist only for this one
			// placement.
			TileShading.blendMap = null;
			TileFlagsTask.tileFlags = null;
		}
	}
}
