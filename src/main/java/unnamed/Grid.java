/*
 * A tiled scene graph that the map loader fills through the add methods and the renderer walks
 * every frame. Tiles are created lazily by tile(), which also creates every lower plane of the
 * column. A loc or entity is one CounterHolder shared by up to five slots of each tile its
 * footprint covers, and frame entities are also listed in temp so that clearTemp can remove them.
 * draw sorts the visible tiles farthest first, paints every plane's ground before the plane's
 * contents, and records the tile under the mouse, which drawViewport turns into a walk through
 * walkTo. The static minimap methods paint Level.canvas from the same tiles.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The scene graph of a world view: per plane and tile, the ground, walls, decorations, ground item
 * piles and game objects, plus the entities placed for one frame. It draws itself through the
 * triangle rasterizer, farthest tiles first, and records the tile under the mouse so that a click
 * on the ground can start a walk.
 */
public class Grid extends RenderableModel {

	/** Tiles farther than this from the camera are not drawn. */
	static final int DRAW_DISTANCE = 25;

	/**
	 * Number of planes in tiles; the occluder lists are always four, whatever this is.
	 */
	final int planes;

	final int width;

	final int height;

	/**
	 * Corner heights indexed [plane][x][y]; drawGround reads corners x + 1 and y + 1, so a drawn
	 * tile needs the corner beyond it.
	 */
	final int[][][] heights;

	SceneTile[][][] tiles;

	/** The lowest plane that holds any tile. */
	int minPlane;

	/** Game cycle, set by the frame code before entities are placed. */
	int cycle;

	/** Counts draws, so objects spanning several tiles are drawn once a frame. */
	int drawCount;

	/** Entities placed for the current frame. */
	final CounterHolder[] temp = new CounterHolder[5000];

	/**
	 * Slots of temp in use; addObject refuses a temporary object once it reaches temp.length
	 * (5000).
	 */
	int tempCount;

	/** Occluders per plane: {type, x0, x1, y0, y1, z0, z1}. */
	final ArrayList[] occluders = new ArrayList[4];

	/** Roof removal mode chosen in the options. */
	int mode;

	/** The mouse ray of the last draw (a direction, scaled by 65536). */
	int viewX;

	int viewY;

	int viewZ;

	/**
	 * Yaw that computeMouseRay saw when it set the ray.
	 */
	int viewAngle;

	/** While set, the next draw turns a click on the ground into a walk target. */
	boolean walking;

	/** The tile under the mouse in the last draw, -1 when none. */
	int hoverX = -1;

	int hoverY = -1;

	/** How much the last draw found this scene under the mouse: 1 on a ground tile, else 0 (TimedState ranks views by it). */
	float weight;

	/** The tile the player clicked to walk to, -1 when none is waiting. */
	int targetX = -1;

	int targetY = -1;

	/** Camera of the draw in progress. */
	int cameraX;

	int cameraZ;

	int cameraY;

	int pitchSin;

	int pitchCos;

	int yawSin;

	int yawCos;

	int pitch;

	int yaw;

	/**
	 * The tiles array is allocated once; clear only nulls its cells, so planes, width and height
	 * are fixed for the grid's life.
	 */
	public Grid(int planes, int width, int height, int[][][] heights) {
		this.planes = planes;
		this.width = width;
		this.height = height;
		this.heights = heights;
		this.tiles = new SceneTile[planes][width][height];
		// Four lists, matching the occluders array length, not the planes argument.
		for (int plane = 0; plane < 4; ++plane) {
			this.occluders[plane] = new ArrayList();
		}
		this.clear();
	}

	/** Removes everything from the scene. */
	public void clear() {
		for (int plane = 0; plane < this.planes; ++plane) {
			for (int x = 0; x < this.width; ++x) {
				for (int y = 0; y < this.height; ++y) {
					this.tiles[plane][x][y] = null;
				}
			}
		}
		for (int plane = 0; plane < 4; ++plane) {
			this.occluders[plane].clear();
		}
		// Only the used part of temp is nulled; slots past tempCount are already null, since
		// clearTemp and clear null what they release.
		for (int i = 0; i < this.tempCount; ++i) {
			this.temp[i] = null;
		}
		this.tempCount = 0;
		this.minPlane = 0;
		this.targetX = -1;
		this.targetY = -1;
	}

	void release() {
		this.clear();
	}

	public SceneTile[][][] getTiles() {
		return this.tiles;
	}

	void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Creates every missing tile from plane down to 0, so an upper tile always has tiles beneath
	 * it. For example, tile(2, 5, 5) on an empty column creates planes 0, 1 and 2 and returns the
	 * plane 2 tile.
	 */
	SceneTile tile(int plane, int x, int y) {
		for (int z = plane; z >= 0; --z) {
			if (this.tiles[z][x][y] == null) {
				this.tiles[z][x][y] = new SceneTile(z, x, y);
			}
		}
		return this.tiles[plane][x][y];
	}

	/**
	 * Sets the ground of a tile. Shape 0 is the plain underlay and shape 1 a full overlay, both
	 * flat; other shapes mix underlay and overlay in one tile model. Colours are HSL per corner
	 * (south-west, south-east, north-east, north-west), minimap colours RGB.
	 */
	public void addTile(int plane, int x, int y, int shape, int rotation, int texture, int heightSw, int heightSe, int heightNe, int heightNw,
			int underlaySw, int underlaySe, int underlayNe, int underlayNw, int overlaySw, int overlaySe, int overlayNe, int overlayNw,
			int underlayRgb, int overlayRgb) {
		// Shape 0 takes the underlay colours with no texture (-1), shape 1 the overlay colours
		// with the texture, and any other shape keeps both colour sets for a split tile.
		SceneTile tile = this.tile(plane, x, y);
		if (shape == 0) {
			tile.entity = new TileEntity(underlaySw, underlaySe, underlayNe, underlayNw, -1, underlayRgb);
		} else if (shape == 1) {
			tile.entity = new TileEntity(overlaySw, overlaySe, overlayNe, overlayNw, texture, overlayRgb);
		} else {
			tile.model = new ResourceLoader(shape, rotation, texture, new int[] {underlaySw, underlaySe, underlayNe, underlayNw},
					new int[] {overlaySw, overlaySe, overlayNe, overlayNw}, underlayRgb, overlayRgb);
		}
	}

	/**
	 * Only shaped (split) tiles have a resource; flat tiles and missing tiles give null.
	 */
	ResourceLoader getTileResource(int plane, int x, int y) {
		SceneTile tile = this.tiles[plane][x][y];
		return tile == null ? null : tile.model;
	}

	/** Sets the lowest plane a tile is drawn with. */
	public void setTileHeight(int plane, int x, int y, int minPlane) {
		SceneTile tile = this.tiles[plane][x][y];
		if (tile != null) {
			tile.minPlane = minPlane;
		}
	}

	/**
	 * Makes the tiles of column (x, y) one plane lower: the plane 0 tile becomes the bridge drawn
	 * under the new plane 0 tile.
	 */
	public void setBridge(int x, int y) {
		// The old plane 0 tile is kept before the shift so it can become the bridge of the new
		// plane 0 tile.
		SceneTile below = this.tiles[0][x][y];
		for (int plane = 0; plane < 3; ++plane) {
			// Planes 1 to 3 move down by one; after the loop, planes 2 and 3 hold the same tile
			// until plane 3 is cleared.
			SceneTile tile = this.tiles[plane][x][y] = this.tiles[plane + 1][x][y];
			if (tile != null) {
				--tile.plane;
				for (int i = 0; i < tile.objectCount(); ++i) {
					CounterHolder object = tile.entries[i];
					// Only a loc whose footprint starts in this column is lowered, so a loc listed
					// in several tiles of the column is not lowered more than once.
					if ((object.getTag() >> 16 & 7L) == 2 && object.getSceneMinX() == x && object.getSceneMinY() == y) {
						--object.plane;
					}
				}
			}
		}
		// When plane 1 was empty, the shift left plane 0 empty, and a fresh tile is made to carry
		// the bridge.
		if (this.tiles[0][x][y] == null) {
			this.tiles[0][x][y] = new SceneTile(0, x, y);
		}
		this.tiles[0][x][y].bridge = below;
		this.tiles[3][x][y] = null;
	}

	/**
	 * Keeps a box that hides what lies behind it: type 1 a wall along y, 2 a wall along x, 4 a
	 * floor. Only its record is kept; the draw does not cull by it.
	 */
	public void addOccluder(int plane, int type, int x0, int x1, int y0, int y1, int z0, int z1) {
		this.occluders[plane].add(new int[] {type, x0, x1, y0, y1, z0, z1});
	}

	/** Lights every unlit model in the scene with the light vector (x, y, z). */
	public void applyLighting(int lightX, int lightY, int lightZ) {
		// Visits boundaries, wall decorations, floor decorations and objects, but not item piles.
		for (int plane = 0; plane < this.planes; ++plane) {
			for (int x = 0; x < this.width; ++x) {
				for (int y = 0; y < this.height; ++y) {
					SceneTile tile = this.tiles[plane][x][y];
					if (tile == null) {
						continue;
					}
					if (tile.boundary != null) {
						// A renderable that is not model data comes back unchanged, so a second
						// call does not light a model twice.
						tile.boundary.renderable1 = light(tile.boundary.renderable1, lightX, lightY, lightZ);
						tile.boundary.renderable2 = light(tile.boundary.renderable2, lightX, lightY, lightZ);
					}
					if (tile.wallDecoration != null) {
						tile.wallDecoration.renderable1 = light(tile.wallDecoration.renderable1, lightX, lightY, lightZ);
						tile.wallDecoration.renderable2 = light(tile.wallDecoration.renderable2, lightX, lightY, lightZ);
					}
					if (tile.floorDecoration != null) {
						tile.floorDecoration.renderable = light(tile.floorDecoration.renderable, lightX, lightY, lightZ);
					}
					for (int i = 0; i < tile.objectCount(); ++i) {
						CounterHolder object = tile.entries[i];
						object.renderable = light(object.renderable, lightX, lightY, lightZ);
					}
				}
			}
		}
	}

	/**
	 * Only ModelData2 is turned into a lit model, with its own ambient and contrast values;
	 * anything else passes through.
	 */
	static RenderableModel light(RenderableModel renderable, int lightX, int lightY, int lightZ) {
		if (renderable instanceof ModelData2) {
			ModelData2 data = (ModelData2) renderable;
			return data.toModel(data.ambient, data.contrast, lightX, lightY, lightZ);
		}
		return renderable;
	}

	/** Puts a floor decoration on a tile. */
	public void addGroundDecor(int plane, int x, int y, int z, RenderableModel renderable, long tag, int flags) {
		if (renderable != null) {
			// Fine coordinates are 128 per tile, and the decoration sits at the tile centre; for
			// example, x = 3 gives 3 * 128 + 64 = 448.
			this.tile(plane, x, y).floorDecoration = new FloorDecoration(x * 128 + 64, y * 128 + 64, z, renderable, tag, flags);
		}
	}

	/**
	 * Puts a loc covering sizeX by sizeY tiles from (x, y). False when the footprint leaves the
	 * scene or a tile of it is full.
	 */
	public boolean addWall(int plane, int x, int y, int z, int sizeX, int sizeY, RenderableModel renderable, int orientation, long tag, int flags) {
		// A null renderable counts as success with nothing placed.
		if (renderable == null) {
			return true;
		}
		// The position is the centre of the whole footprint; for example, x = 10 and sizeX = 2
		// give 1280 + 128 = 1408, midway across the two tiles.
		return this.addObject(plane, x, y, sizeX, sizeY, x * 128 + 64 * sizeX, y * 128 + 64 * sizeY, z, renderable, orientation, false, tag, flags);
	}

	/** Puts a wall, made of one or two renderables on the edges given by the masks. */
	public void addWallDecoration(int plane, int x, int y, int z, RenderableModel renderable1, RenderableModel renderable2, int orientation1, int orientation2, long tag, int flags) {
		if (renderable1 != null || renderable2 != null) {
			this.tile(plane, x, y).boundary = new BoundaryObject(x * 128 + 64, y * 128 + 64, z, renderable1, renderable2, orientation1, orientation2, tag, flags);
		}
	}

	/** Puts a wall decoration, pushed out from the tile centre by (xOffset, yOffset). */
	public void addGroundObject(int plane, int x, int y, int z, RenderableModel renderable1, RenderableModel renderable2, int orientation, int orientation2, int xOffset, int yOffset, long tag, int flags) {
		if (renderable1 != null) {
			this.tile(plane, x, y).wallDecoration = new WallDecoration(x * 128 + 64, y * 128 + 64, z, renderable1, renderable2, orientation, orientation2, xOffset, yOffset, tag, flags);
		}
	}

	/** Scales the push of the tile's wall decoration by offset / 16. */
	public void setWallFlags(int plane, int x, int y, int offset) {
		SceneTile tile = this.tiles[plane][x][y];
		if (tile != null) {
			WallDecoration decoration = tile.wallDecoration;
			if (decoration != null) {
				decoration.xOffset = decoration.xOffset * offset / 16;
				decoration.yOffset = decoration.yOffset * offset / 16;
			}
		}
	}

	/**
	 * Places an entity (actor, projectile, spot animation, marker or sub-scene) for the current
	 * frame, centred at (x, y) in fine units with size as its half-width.
	 */
	public boolean addEntity(int plane, int x, int y, int z, int size, RenderableModel renderable, int orientation, long tag, boolean turned) {
		if (renderable == null) {
			return true;
		}
		int minX = x - size;
		int minY = y - size;
		int maxX = x + size;
		int maxY = y + size;
		// A turned entity's box grows by one tile (128 fine units) on the sides its orientation
		// faces, with 2048 steps a turn. For example, orientation 1024 lies only in 640..1408, so
		// only maxY grows.
		if (turned) {
			if (orientation > 640 && orientation < 1408) {
				maxY += 128;
			}
			if (orientation > 1152 && orientation < 1920) {
				maxX += 128;
			}
			if (orientation > 1664 || orientation < 384) {
				minY -= 128;
			}
			if (orientation > 128 && orientation < 896) {
				minX -= 128;
			}
		}
		// The shifts turn fine units into tiles; an arithmetic shift floors negative values, so a
		// box past the low edge gives a negative tile, which addObject rejects.
		minX >>= 7;
		minY >>= 7;
		maxX >>= 7;
		maxY >>= 7;
		return this.addObject(plane, minX, minY, maxX - minX + 1, maxY - minY + 1, x, y, z, renderable, orientation, true, tag, 0);
	}

	boolean addObject(int plane, int minX, int minY, int sizeX, int sizeY, int x, int y, int z, RenderableModel renderable, int orientation, boolean temporary, long tag, int flags) {
		// Every tile of the footprint is checked before any is changed, so a refused object leaves
		// no partial entries.
		for (int tx = minX; tx < minX + sizeX; ++tx) {
			for (int ty = minY; ty < minY + sizeY; ++ty) {
				if (tx < 0 || ty < 0 || tx >= this.width || ty >= this.height) {
					return false;
				}
				SceneTile tile = this.tiles[plane][tx][ty];
				// A tile holds at most five objects; a full tile anywhere in the footprint refuses
				// the whole object.
				if (tile != null && tile.objectCount() >= 5) {
					return false;
				}
			}
		}
		if (temporary && this.tempCount >= this.temp.length) {
			return false;
		}
		CounterHolder object = new CounterHolder();
		// The tag, tileX and tileY are kept in their stored forms, which getTag, getSceneMinX and
		// getSceneMinY read back; maxX and maxY are kept plain.
		object.tag = tag * 2077236679447563891L;
		object.flags = flags;
		object.plane = plane;
		object.x = x;
		object.y = y;
		object.z = z;
		object.renderable = renderable;
		object.orientation = orientation;
		object.tileX = minX * 67336029;
		object.tileY = minY * 296869055;
		object.maxX = minX + sizeX - 1;
		object.maxY = minY + sizeY - 1;
		for (int tx = minX; tx < minX + sizeX; ++tx) {
			for (int ty = minY; ty < minY + sizeY; ++ty) {
				// tile() creates missing tiles, including the lower planes, so the object can be
				// listed on tiles that did not exist before.
				SceneTile tile = this.tile(plane, tx, ty);
				tile.entries[tile.objectCount()] = object;
				// Steps the stored count, which objectCount reads as one more; removeObject steps
				// it back by the same amount.
				tile.count += -1566346765;
			}
		}
		if (temporary) {
			this.temp[this.tempCount++] = object;
		}
		return true;
	}

	void removeObject(CounterHolder object) {
		// Walks the footprint recorded at placement; tiles that were cleared meanwhile are
		// skipped.
		for (int tx = object.getSceneMinX(); tx <= object.maxX; ++tx) {
			for (int ty = object.getSceneMinY(); ty <= object.maxY; ++ty) {
				SceneTile tile = this.tiles[object.plane][tx][ty];
				if (tile == null) {
					continue;
				}
				int count = tile.objectCount();
				for (int i = 0; i < count; ++i) {
					if (tile.entries[i] == object) {
						// The later entries shift down so the used slots stay packed from 0, which
						// the loops over objectCount rely on. An object not listed on a tile
						// leaves that tile unchanged.
						System.arraycopy(tile.entries, i + 1, tile.entries, i, count - i - 1);
						tile.entries[count - 1] = null;
						tile.count -= -1566346765;
						break;
					}
				}
			}
		}
	}

	/** Takes out the entities placed for the last frame. */
	void clearTemp() {
		// Must run before the next frame's entities are placed; otherwise the old ones stay on
		// their tiles and use up the five slots per tile and the 5000 temp slots.
		for (int i = 0; i < this.tempCount; ++i) {
			this.removeObject(this.temp[i]);
			this.temp[i] = null;
		}
		this.tempCount = 0;
	}

	public void removeBoundary(int plane, int x, int y) {
		SceneTile tile = this.tiles[plane][x][y];
		if (tile != null) {
			tile.boundary = null;
		}
	}

	public void removeWallDecoration(int plane, int x, int y) {
		SceneTile tile = this.tiles[plane][x][y];
		if (tile != null) {
			tile.wallDecoration = null;
		}
	}

	public void removeGameObject(int plane, int x, int y) {
		// Only a loc whose footprint starts at (x, y) is found, and it is then removed from every
		// tile it covers.
		CounterHolder object = this.getGameObject(plane, x, y);
		if (object != null) {
			this.removeObject(object);
		}
	}

	public void removeFloorDecoration(int plane, int x, int y) {
		SceneTile tile = this.tiles[plane][x][y];
		if (tile != null) {
			tile.floorDecoration = null;
		}
	}

	public BoundaryObject getBoundaryObject(int plane, int x, int y) {
		SceneTile tile = this.tiles[plane][x][y];
		return tile == null ? null : tile.boundary;
	}

	public static WallDecoration getWallDecoration(Grid grid, int plane, int x, int y) {
		SceneTile tile = grid.tiles[plane][x][y];
		return tile == null ? null : tile.wallDecoration;
	}

	/** The loc (tag type 2) whose footprint starts at (x, y). */
	public CounterHolder getGameObject(int plane, int x, int y) {
		SceneTile tile = this.tiles[plane][x][y];
		if (tile == null) {
			return null;
		}
		for (int i = 0; i < tile.objectCount(); ++i) {
			CounterHolder object = tile.entries[i];
			// Bits 16 to 18 of the tag give its type. Matching the starting tile returns a
			// multi-tile loc only from the tile its footprint starts on, not from the other tiles
			// it covers.
			if ((object.getTag() >> 16 & 7L) == 2 && object.getSceneMinX() == x && object.getSceneMinY() == y) {
				return object;
			}
		}
		return null;
	}

	public FloorDecoration getFloorDecoration(int plane, int x, int y) {
		SceneTile tile = this.tiles[plane][x][y];
		return tile == null ? null : tile.floorDecoration;
	}

	/** The wall's tag on (x, y), 0 when there is no wall. */
	public long getLocKey(int plane, int x, int y) {
		SceneTile tile = this.tiles[plane][x][y];
		return tile == null || tile.boundary == null ? 0L : tile.boundary.getTag();
	}

	public long getGameObjectTag(int plane, int x, int y) {
		CounterHolder object = this.getGameObject(plane, x, y);
		return object == null ? 0L : object.getTag();
	}

	public long getFloorDecorationTag(int plane, int x, int y) {
		SceneTile tile = this.tiles[plane][x][y];
		return tile == null || tile.floorDecoration == null ? 0L : tile.floorDecoration.getTag();
	}

	/** The shape and rotation flags ((rotation << 6) + shape) of the object with that tag. */
	public int getObjectFlags(int plane, int x, int y, long tag) {
		// Checks boundary, wall decoration, floor decoration, then objects, and returns the low 8
		// bits of the first match; -1 when no layer has the tag or the tile is missing.
		SceneTile tile = this.tiles[plane][x][y];
		if (tile == null) {
			return -1;
		}
		if (tile.boundary != null && tile.boundary.getTag() == tag) {
			return tile.boundary.flags & 255;
		}
		if (tile.wallDecoration != null && tile.wallDecoration.getTag() == tag) {
			return tile.wallDecoration.flags & 255;
		}
		if (tile.floorDecoration != null && tile.floorDecoration.getTag() == tag) {
			return tile.floorDecoration.flags & 255;
		}
		for (int i = 0; i < tile.objectCount(); ++i) {
			if (tile.entries[i].getTag() == tag) {
				return tile.entries[i].flags & 255;
			}
		}
		return -1;
	}

	/** Whether the tile still holds an object with that tag: its layer, or -1. */
	public int indexOf(int plane, int x, int y, long tag) {
		// The layers are checked in the order 0 boundary, 1 wall decoration, 2 object, 3 floor
		// decoration, so if a tag is on more than one layer, the earlier layer wins.
		SceneTile tile = this.tiles[plane][x][y];
		if (tile == null) {
			return -1;
		}
		if (tile.boundary != null && tile.boundary.getTag() == tag) {
			return 0;
		}
		if (tile.wallDecoration != null && tile.wallDecoration.getTag() == tag) {
			return 1;
		}
		for (int i = 0; i < tile.objectCount(); ++i) {
			if (tile.entries[i].getTag() == tag) {
				return 2;
			}
		}
		if (tile.floorDecoration != null && tile.floorDecoration.getTag() == tag) {
			return 3;
		}
		return -1;
	}

	/** The next draw turns the click into a walk to the tile under the mouse. */
	void setTarget(boolean walking) {
		this.walking = walking;
	}

	void resetTarget() {
		this.walking = false;
		this.targetX = -1;
		this.targetY = -1;
	}

	/** Host hook for a loc whose animation was replaced; nothing in this client listens. */
	static void onObjectUpdated(int plane, int x, int y, int type, int orientation, int layer, int animationId) {
	}

	/** Host hook for a changed setting; nothing in this client listens. */
	static void onSettingChanged(int index) {
	}

	/** Whether a player gets menu entries: every player that exists. */
	static boolean isVisibleFor(Listener player, boolean forceHidden) {
		// forceHidden hides even an existing player.
		return player != null && !forceHidden;
	}

	/**
	 * Draws the scene from the camera at (cameraX, cameraY) in fine units and cameraZ high,
	 * looking with pitch and yaw (2048 steps a turn), planes from the lowest up to plane + the
	 * ones above it that are not hidden. Tiles are drawn farthest first; each tile draws its
	 * ground, then floor decoration, items, walls, wall decorations and objects.
	 */
	public void draw(int cameraX, int cameraZ, int cameraY, int pitch, int yaw, int plane) {
		this.cameraX = cameraX;
		this.cameraZ = cameraZ;
		this.cameraY = cameraY;
		// Masking keeps angles in 0..2047, so negative or oversized angles still index the tables.
		this.pitch = pitch & 2047;
		this.yaw = yaw & 2047;
		this.pitchSin = Rasterizer2.sinTable[this.pitch];
		this.pitchCos = Rasterizer2.cosTable[this.pitch];
		this.yawSin = Rasterizer2.sinTable[this.yaw];
		this.yawCos = Rasterizer2.cosTable[this.yaw];
		Model.cameraX = cameraX;
		Model.cameraZ = cameraZ;
		Model.cameraY = cameraY;
		Model.cameraPitch = this.pitch;
		Model.cameraYaw = this.yaw;
		// A new draw count lets drawContents recognise objects already drawn this draw through
		// another tile.
		++this.drawCount;
		// Cleared before drawing because drawGround and pickGround set the hover only when the
		// mouse falls on a tile.
		this.hoverX = -1;
		this.hoverY = -1;
		this.computeMouseRay();
		int cameraTileX = cameraX >> 7;
		int cameraTileY = cameraY >> 7;
		// The window is 25 tiles each side of the camera tile, clamped to the scene, with the max
		// bounds exclusive. For example, camera tile 10 gives x from 0 to 35.
		int minX = Math.max(0, cameraTileX - DRAW_DISTANCE);
		int maxX = Math.min(this.width, cameraTileX + DRAW_DISTANCE);
		int minY = Math.max(0, cameraTileY - DRAW_DISTANCE);
		int maxY = Math.min(this.height, cameraTileY + DRAW_DISTANCE);
		int count = (maxX - minX) * (maxY - minY);
		// Math.max keeps the array size non-negative when the camera lies far outside the scene;
		// the loops then add nothing.
		long[] order = new long[Math.max(count, 0)];
		int n = 0;
		for (int x = minX; x < maxX; ++x) {
			for (int y = minY; y < maxY; ++y) {
				int dx = x - cameraTileX;
				int dy = y - cameraTileY;
				// Farthest first: the key sorts by negated distance.
				order[n++] = ((long) (100000 - (dx * dx + dy * dy)) << 32) | (x << 16) | y;
			}
		}
		java.util.Arrays.sort(order, 0, n);
		// Per plane, the ground of every tile first, then what stands on the tiles, so the ground
		// never covers an object that reaches over a nearer tile.
		for (int z = this.minPlane; z < this.planes; ++z) {
			for (int pass = 0; pass < 2; ++pass) {
				for (int i = 0; i < n; ++i) {
					int x = (int) (order[i] >> 16 & 0xffff);
					int y = (int) (order[i] & 0xffff);
					SceneTile tile = this.tiles[z][x][y];
					// A tile is drawn when it lies on or below the view plane, or when its
					// minPlane allows it to show from the view plane.
					if (tile != null && (tile.minPlane <= plane || z <= plane)) {
						if (pass == 0) {
							this.drawGround(tile);
						} else {
							this.drawContents(tile);
						}
					}
				}
			}
		}
		// TimedState ranks views by this weight, so a view with the mouse over its ground counts
		// as 1.
		this.weight = this.hoverX != -1 ? 1.0F : 0.0F;
		// A walk target is taken only when the menu asked for one, a tile was under the mouse, and
		// the mouse was inside the viewport.
		if (this.walking && this.hoverX != -1 && SceneHelper.sceneBusy) {
			this.targetX = this.hoverX;
			this.targetY = this.hoverY;
		}
		// The walk request lasts exactly one draw, whether or not it found a tile.
		this.walking = false;
	}

	void drawGround(SceneTile tile) {
		// The bridge lies beneath this tile, so it is painted first.
		if (tile.bridge != null) {
			this.drawGround(tile.bridge);
		}
		int x = tile.x;
		int y = tile.y;
		// Tiles moved down by setBridge keep the heights of the plane they were built on.
		int heightPlane = tile.plane;
		SceneTile base = this.tiles[0][x][y];
		// Tiles in a bridged column were lowered one plane by setBridge, so they read the heights
		// of the plane above. The bridge itself keeps its own plane; for example, a tile built on
		// plane 1 that is now plane 0 reads heights[1].
		if (base != null && base.bridge != null && tile != base.bridge) {
			++heightPlane;
		}
		if (tile.entity != null) {
			TileEntity paint = tile.entity;
			// A flat tile paints both triangles with the same colours and texture.
			this.drawGround(heightPlane, x, y, paint.swColor, paint.seColor, paint.neColor, paint.nwColor, paint.swColor, paint.seColor, paint.neColor, paint.nwColor, true, true, true,
					paint.texture, paint.texture);
		} else if (tile.model != null) {
			ResourceLoader model = tile.model;
			// For a split tile, each triangle takes the overlay or the underlay according to its
			// flag; only an overlay triangle gets the texture.
			int[] first = model.firstOverlay ? model.overlay : model.underlay;
			int[] second = model.secondOverlay ? model.overlay : model.underlay;
			this.drawGround(heightPlane, x, y, first[0], first[1], first[2], first[3], second[0], second[1], second[2], second[3], model.splitRising, true, true,
					model.firstOverlay ? model.texture : -1, model.secondOverlay ? model.texture : -1);
		} else {
			// A tile with no ground still takes part in hover picking, so a click over it can
			// start a walk.
			this.pickGround(heightPlane, x, y);
		}
	}

	void drawContents(SceneTile tile) {
		if (tile.bridge != null) {
			this.drawContents(tile.bridge);
		}
		int x = tile.x;
		int y = tile.y;
		// Contents are painted bottom up: floor decoration, item pile, wall, wall decoration, then
		// objects, so later ones cover earlier ones.
		if (tile.floorDecoration != null) {
			FloorDecoration decoration = tile.floorDecoration;
			this.drawRenderable(decoration.renderable, 0, decoration.x, decoration.z, decoration.y, decoration.getTag());
		}
		if (tile.itemLayer != null) {
			SceneTileObject items = tile.itemLayer;
			int z = items.getZ();
			// The three pile layers share the tile centre and the pile's height, and all carry the
			// pile's hash as their tag.
			this.drawRenderable(items.bottom, 0, x * 128 + 64, z, y * 128 + 64, items.getHash());
			this.drawRenderable(items.middle, 0, x * 128 + 64, z, y * 128 + 64, items.getHash());
			this.drawRenderable(items.top, 0, x * 128 + 64, z, y * 128 + 64, items.getHash());
		}
		if (tile.boundary != null) {
			BoundaryObject wall = tile.boundary;
			this.drawRenderable(wall.renderable1, 0, wall.x, wall.z, wall.y, wall.getTag());
			this.drawRenderable(wall.renderable2, 0, wall.x, wall.z, wall.y, wall.getTag());
		}
		if (tile.wallDecoration != null) {
			WallDecoration decoration = tile.wallDecoration;
			// orientation * 512 turns the decoration by quarter turns of the 2048-step circle;
			// only the first model is pushed out by the offset.
			this.drawRenderable(decoration.renderable1, decoration.orientation * 512, decoration.x + decoration.xOffset, decoration.z, decoration.y + decoration.yOffset, decoration.getTag());
			this.drawRenderable(decoration.renderable2, decoration.orientation2 * 512, decoration.x, decoration.z, decoration.y, decoration.getTag());
		}
		// An object spanning several tiles is drawn once, with the farthest of them.
		for (int i = 0; i < tile.objectCount(); ++i) {
			CounterHolder object = tile.entries[i];
			// Tiles are visited farthest first, so the first visit, which stamps the draw count,
			// is from the farthest tile the object covers.
			if (object.drawCycle != this.drawCount) {
				object.drawCycle = this.drawCount;
				this.drawRenderable(object.renderable, object.orientation, object.x, object.z, object.y, object.getTag());
			}
		}
	}

	void drawRenderable(RenderableModel renderable, int orientation, int x, int z, int y, long tag) {
		if (renderable != null) {
			renderable.renderAt(orientation, this.pitch, this.yaw, x, z, y, this.cameraX, this.cameraZ, this.cameraY, tag, 0, 0, false);
		}
	}

	/**
	 * Projects a point of the scene (fine x, height z, fine y) to the raster area: {screenX,
	 * screenY, depth}, or null when it lies too close or behind the camera.
	 */
	int[] project(int x, int z, int y) {
		// Moves the point relative to the camera, turns it by yaw and then by pitch, with the
		// table values scaled by 65536 (hence >> 16), and divides by depth.
		int dx = x - this.cameraX;
		int dz = z - this.cameraZ;
		int dy = y - this.cameraY;
		int t = dy * this.yawSin + dx * this.yawCos >> 16;
		dy = dy * this.yawCos - dx * this.yawSin >> 16;
		dx = t;
		t = dz * this.pitchCos - dy * this.pitchSin >> 16;
		dy = dz * this.pitchSin + dy * this.pitchCos >> 16;
		dz = t;
		// Points fewer than 50 fine units in front of the camera are refused, which also keeps the
		// divisor positive.
		if (dy < 50) {
			return null;
		}
		// For example, a point 500 units straight ahead at centre offset 0 projects to the raster
		// centre, with depth 500.
		return new int[] {Rasterizer2.getCenterX() + dx * Rasterizer2.getScale() / dy, Rasterizer2.getCenterY() + dz * Rasterizer2.getScale() / dy, dy};
	}

	/** Texel corners of a tile, south-west, south-east, north-east, north-west (the texture's top row north). */
	static final int[][] TILE_UV = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};

	/**
	 * Draws the ground of a tile as two triangles, the first in the sw..nw colours, the second
	 * in the sw2..nw2 ones, each with its texture (-1 none); rising splits the tile south-west to
	 * north-east.
	 */
	void drawGround(int plane, int x, int y, int sw, int se, int ne, int nw, int sw2, int se2, int ne2, int nw2, boolean rising, boolean first, boolean second,
			int texture, int texture2) {
		// a, b, c and d are the south-west, south-east, north-east and north-west corners, each at
		// 128 fine units a tile.
		int[][] h = this.heights[plane];
		int[] a = this.project(x * 128, h[x][y], y * 128);
		int[] b = this.project(x * 128 + 128, h[x + 1][y], y * 128);
		int[] c = this.project(x * 128 + 128, h[x + 1][y + 1], y * 128 + 128);
		int[] d = this.project(x * 128, h[x][y + 1], y * 128 + 128);
		// If any corner fails to project, the whole tile, hover picking included, is skipped.
		if (a == null || b == null || c == null || d == null) {
			return;
		}
		int[][] uv = TILE_UV;
		if (rising) {
			// South-east half (a, b, c) and north-west half (a, c, d).
			if (first && visible(sw)) {
				this.fill(a, b, c, sw, se, ne, texture, uv[0], uv[1], uv[2]);
			}
			if (second && visible(sw2)) {
				this.fill(a, c, d, sw2, ne2, nw2, texture2, uv[0], uv[2], uv[3]);
			}
		} else {
			if (first && visible(sw)) {
				this.fill(a, b, d, sw, se, nw, texture, uv[0], uv[1], uv[3]);
			}
			if (second && visible(sw2)) {
				this.fill(b, c, d, se2, ne2, nw2, texture2, uv[1], uv[2], uv[3]);
			}
		}
		if (SceneHelper.sceneBusy) {
			int mx = SceneHelper.sceneX * 317529445;
			int my = SceneHelper.sceneY * 1184550409;
			// Picking tests the halves a-b-c and a-c-d whichever way the tile is split, since
			// together they always cover the whole quad.
			if (inside(mx, my, a, b, c) || inside(mx, my, a, c, d)) {
				this.hoverX = x;
				this.hoverY = y;
			}
		}
	}

	/** Whether a corner colour is drawn: -1, -2 and 12345678 mark ground left out. */
	static boolean visible(int hsl) {
		return hsl != -1 && hsl != -2 && hsl != 12345678;
	}

	void pickGround(int plane, int x, int y) {
		// Unlike drawGround, this checks the x + 1 and y + 1 corners against the heights array,
		// and does nothing when the mouse is outside the viewport.
		if (!SceneHelper.sceneBusy || x + 1 >= this.heights[plane].length || y + 1 >= this.heights[plane][0].length) {
			return;
		}
		int[][] h = this.heights[plane];
		int[] a = this.project(x * 128, h[x][y], y * 128);
		int[] b = this.project(x * 128 + 128, h[x + 1][y], y * 128);
		int[] c = this.project(x * 128 + 128, h[x + 1][y + 1], y * 128 + 128);
		int[] d = this.project(x * 128, h[x][y + 1], y * 128 + 128);
		if (a == null || b == null || c == null || d == null) {
			return;
		}
		int mx = SceneHelper.sceneX * 317529445;
		int my = SceneHelper.sceneY * 1184550409;
		if (inside(mx, my, a, b, c) || inside(mx, my, a, c, d)) {
			this.hoverX = x;
			this.hoverY = y;
		}
	}

	/**
	 * Fills a ground triangle: in the blend of its corner colours, or, with a texture the loader
	 * has, in its texels (the corners at texel corners uvA, uvB, uvC of {0, 1}), the corner
	 * colours then being lightness.
	 */
	void fill(int[] a, int[] b, int[] c, int colorA, int colorB, int colorC, int texture, int[] uvA, int[] uvB, int[] uvC) {
		// A missing texture loader, a negative texture or no pixels from the loader falls back to
		// flat colour.
		int[] texels = texture < 0 || Rasterizer2.state.textureLoader == null ? null : Rasterizer2.state.textureLoader.getTexturePixels(texture, 0);
		if (texels != null) {
			// The texels are taken as a square, so 4096 texels give a side of 64, and the {0, 1}
			// corners become texel coordinates 0 or 64.
			int size = (int) Math.sqrt(texels.length);
			Rasterizer2.fillTexturedTriangle(a[1], b[1], c[1], a[0], b[0], c[0], (float) a[2], (float) b[2], (float) c[2], texels, uvA[0] * size, uvA[1] * size,
					uvB[0] * size, uvB[1] * size, uvC[0] * size, uvC[1] * size, (colorA + colorB + colorC) / 3 & 127);
			return;
		}
		// The low 16 bits of each corner value index the palette, and the three colours are
		// blended into one fill colour.
		int rgb = Model.blend(Rasterizer2.palette[colorA & 0xffff], Rasterizer2.palette[colorB & 0xffff], Rasterizer2.palette[colorC & 0xffff]);
		// The triangle bounds are set from the screen x values before the fill; both fills take
		// the screen y values first, then the x values.
		Rasterizer2.setTriangleBounds(a[0], b[0], c[0]);
		Rasterizer2.fillTriangle(a[1], b[1], c[1], a[0], b[0], c[0], (float) a[2], (float) b[2], (float) c[2], rgb);
	}

	/** Whether (px, py) lies in the projected triangle (a, b, c). */
	static boolean inside(int px, int py, int[] a, int[] b, int[] c) {
		// Each product tells on which side of an edge the point lies; longs keep the products of
		// screen offsets from overflowing.
		long d1 = (long) (px - b[0]) * (a[1] - b[1]) - (long) (a[0] - b[0]) * (py - b[1]);
		long d2 = (long) (px - c[0]) * (b[1] - c[1]) - (long) (b[0] - c[0]) * (py - c[1]);
		long d3 = (long) (px - a[0]) * (c[1] - a[1]) - (long) (c[0] - a[0]) * (py - a[1]);
		boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
		boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
		// Inside unless the signs are mixed; zeros count as inside, so points on an edge hit. For
		// example, (2, 2) gives 20, 60 and 20 against (0, 0), (10, 0), (0, 10), so it is inside.
		return !(negative && positive);
	}

	/**
	 * Turns the mouse position into the direction of the ray through it in scene space, kept in
	 * viewX/viewY/viewZ (scaled by 65536) for the ground-point queries.
	 */
	void computeMouseRay() {
		int mx = SceneHelper.sceneX * 317529445 - Rasterizer2.getCenterX();
		int my = SceneHelper.sceneY * 1184550409 - Rasterizer2.getCenterY();
		// Using the projection scale as the forward component makes the ray pass through the mouse
		// pixel for the same projection project() uses.
		int depth = Rasterizer2.getScale();
		// Undo the pitch, then the yaw, of the view-space direction (mx, my, depth).
		int up = my * this.pitchCos + depth * this.pitchSin >> 16;
		int forward = depth * this.pitchCos - my * this.pitchSin >> 16;
		int east = mx * this.yawCos - forward * this.yawSin >> 16;
		int north = mx * this.yawSin + forward * this.yawCos >> 16;
		double length = Math.sqrt((double) east * east + (double) up * up + (double) north * north);
		// A zero length would divide by zero, so it is treated as 1 and the ray stays zero.
		if (length == 0.0D) {
			length = 1.0D;
		}
		this.viewX = (int) (east * 65536.0D / length);
		this.viewY = (int) (up * 65536.0D / length);
		this.viewZ = (int) (north * 65536.0D / length);
		this.viewAngle = this.yaw;
	}

	/** Zoom of the camera's distance from its focus, set from the options. */
	static int zoom = 600;

	/**
	 * Draws the top-level world view into the viewport (x, y, width, height) of the raster: the
	 * camera orbits its focus on the local player (unless the server's camera packets hold it,
	 * client.isLocked: then Priority.updateCameraPosition eases it to their targets), the frame's
	 * entities are placed, the scene is drawn, and a click on the ground that the menu turned
	 * into a walk sends the walk. mouseX and mouseY are the mouse position on the canvas.
	 */
	static void drawViewport(int x, int y, int width, int height, int mouseX, int mouseY) {
		Actor2 view = FlagSnapshot.cursorSprite;
		Listener local = ActionList.sharedCache;
		if (view == null) {
			return;
		}
		Grid grid = view.grid;
		// The plane and other game values here are read back from their stored forms by
		// multiplying with the paired constants.
		int plane = view.plane * 792933123;
		if (local != null) {
			// Without a local player, the focus kept from an earlier frame is used.
			client.focusX = local.x * 1601824715 * 458039143;
			client.focusY = local.y * -1516248195 * -70965811;
		}
		// The pitch is clamped to 128..383 before use, and the unlocked branch writes it back
		// clamped.
		int pitch = Math.min(Math.max(Item2.cameraPitch * -53317489, 128), 383);
		int yaw = HashedEntry.cameraYaw * -120825281 & 2047;
		if (client.isLocked) {
			Priority.updateCameraPosition(1400000000);
		} else {
			int focusX = client.focusX * -625832873;
			int focusY = client.focusY * 2087472901;
			int focusZ = ClientHelper.interpolateHeight(view, focusX, focusY, plane, (short) 206) - 50;
			// A steeper pitch pulls the camera farther back; for example, pitch 128 with zoom 600
			// gives a distance of 984.
			int distance = pitch * 3 + zoom;
			// The camera sits distance away from the focus, back along the view direction.
			int pitchSin = Rasterizer2.sinTable[pitch];
			int pitchCos = Rasterizer2.cosTable[pitch];
			int yawSin = Rasterizer2.sinTable[yaw];
			int yawCos = Rasterizer2.cosTable[yaw];
			int up = distance * pitchSin >> 16;
			int back = distance * pitchCos >> 16;
			// ClientUtils.frameCounter, Scheduler2.sortDepth and Archive.cameraZ hold the camera
			// x, y and height that grid.draw reads back below.
			ClientUtils.frameCounter = (focusX + (back * yawSin >> 16)) * -187577849;
			Scheduler2.sortDepth = (focusY - (back * yawCos >> 16)) * -2102784489;
			Archive.cameraZ = (focusZ - up) * 2002301257;
			Item2.cameraPitch = pitch * -1010782609;
		}
		// the minimap turns with the camera
		client.minimapAngle = HashedEntry.cameraYaw * -120825281 * -1047469633;
		// The drawing state is saved and the viewport clipped and cleared, so the scene cannot
		// paint outside it; the state is restored after the scene.
		int[] state = new int[4];
		Drawing.saveState(state);
		Drawing.setClip(x, y, x + width, y + height);
		Drawing.fillRect(x, y, width, height, 0);
		Rasterizer2.reset();
		boolean inside = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
		SceneHelper.resetScene();
		SceneHelper.sceneBusy = inside;
		// Scene mouse coordinates are relative to the viewport's corner, as computeMouseRay and
		// the picking expect.
		SceneHelper.sceneX = (mouseX - x) * -465122195;
		SceneHelper.sceneY = (mouseY - y) * -783343559;
		Cp1252Codec.updateClientState((short) 366);
		grid.draw(ClientUtils.frameCounter * 1902216119, Archive.cameraZ * 2037321977, Scheduler2.sortDepth * -113374809, Item2.cameraPitch * -53317489, HashedEntry.cameraYaw * -120825281, plane);
		Actor.drawHitsplats(view, FriendChatMemberEntry.staticConfig);
		Drawing.restoreState(state);
		Rasterizer2.reset();
		// The target is used once and cleared, so one click sends one walk.
		if (grid.targetX != -1) {
			walkTo(view, grid.targetX, grid.targetY);
			grid.targetX = -1;
			grid.targetY = -1;
		}
	}

	/**
	 * Walks the local player to scene tile (tileX, tileY): finds a route over the collision map
	 * and, when there is one, sends the walk (the target's world tile and the run flag) and marks
	 * the destination; the server's player update then moves the player.
	 */
	static boolean walkTo(Actor2 view, int tileX, int tileY) {
		Listener local = ActionList.sharedCache;
		if (local == null) {
			return false;
		}
		// The route starts at the first entry of the local player's path.
		int startX = local.pathX[0];
		int startY = local.pathY[0];
		// The target tile goes into the RegionFilter fields the route search reads, in their
		// stored forms.
		RegionFilter target = new RegionFilter();
		target.originY = tileX * -1041169183;
		target.width = tileY * 367723207;
		int[] routeX = new int[4096];
		int[] routeY = new int[4096];
		Grid2 collision = view.objects[view.plane * 792933123];
		int length = LinkedDeque.render(Renderer.instance, startX, startY, 1, target, collision, true, routeX, routeY);
		// When no route is found, nothing is sent and the destination marker stays as it was.
		if (length <= 0) {
			return false;
		}
		// The first route entry is taken as the destination.
		int destX = routeX[0];
		int destY = routeY[0];
		PooledObject packet = BufferFactory.createSession(ItemType.TYPE_38, client.session.cipher, (byte) 75);
		// A zero byte holds the place of the length; writeLengthByte then writes the number of
		// bytes written after start. For example, two shorts and one byte give 5.
		packet.buffer.writeByte(0, (byte) 5);
		int start = packet.buffer.position * -1275301079;
		// World tiles are scene tiles plus the region base.
		packet.buffer.writeShort(destX + view.baseX * -714035305, -681352197);
		packet.buffer.writeShort(destY + view.baseY * 1634749657, -681352197);
		// Setting 82 decides the run flag byte (1 or 0).
		packet.buffer.writeByte(client.settings.isSettingEnabled(82, 1201761088) ? 1 : 0, (byte) 5);
		packet.buffer.writeLengthByte(packet.buffer.position * -1275301079 - start, (byte) 52);
		client.networkClient.send(packet, (byte) -128);
		client.destinationX = destX * -105151203;
		client.destinationY = destY * 889496383;
		return true;
	}

	/** The plane Level.canvas shows the top-level view's minimap of, -1 once a region is built. */
	static int minimapPlane = -1;

	/**
	 * Draws the minimap of the top-level view's plane into Level.canvas (512x512, 4 pixels a
	 * tile, tile (x, y) at (48 + 4x, 48 + 4 (103 - y)), north up): each tile in its minimap
	 * colours (with a bridge's tile above it), then the marks of its locs
	 * (ClientHelper.renderTileDecorations: walls, the diagonal ones and map scenes).
	 */
	static void drawMinimap(Actor2 view, int plane) {
		int[] pixels = Level.canvas.pixels;
		java.util.Arrays.fill(pixels, 0);
		// Tiles 1 to 102 are drawn, so the scene's edge tiles never show on the minimap.
		for (int y = 1; y < 103; ++y) {
			for (int x = 1; x < 103; ++x) {
				// A tile with flag 8 or 16 is left out; a tile above with flag 8 is drawn on this
				// plane, so a bridge's upper tile shows.
				if ((view.flags[plane][x][y] & 24) == 0) {
					view.grid.drawMinimapTile(pixels, plane, x, y);
				}
				if (plane < 3 && (view.flags[plane + 1][x][y] & 8) != 0) {
					view.grid.drawMinimapTile(pixels, plane + 1, x, y);
				}
			}
		}
		// The current drawing target is saved so that the loc marks can be drawn into the 512x512
		// canvas, without depth, and the game target then put back.
		int[] savedPixels = Drawing.target;
		int savedWidth = Drawing.stride;
		int savedHeight = Drawing.height;
		float[] savedDepth = Drawing.depth;
		int[] savedState = new int[4];
		Drawing.saveState(savedState);
		Rasterizer2.bindTarget(pixels, 512, 512, null);
		for (int y = 1; y < 103; ++y) {
			for (int x = 1; x < 103; ++x) {
				if ((view.flags[plane][x][y] & 24) == 0) {
					ClientHelper.renderTileDecorations(plane, x, y, 0xeeeeee, 0xee0000, (short) 0);
				}
				if (plane < 3 && (view.flags[plane + 1][x][y] & 8) != 0) {
					ClientHelper.renderTileDecorations(plane + 1, x, y, 0xeeeeee, 0xee0000, (short) 0);
				}
			}
		}
		Rasterizer2.bindTarget(savedPixels, savedWidth, savedHeight, savedDepth);
		Drawing.restoreState(savedState);
		// Remembering the plane lets drawMinimapComponent redraw only when the plane changes.
		minimapPlane = plane;
	}

	/**
	 * The 4x4 pixels of tile (x, y) on the minimap: a flat tile in its minimap colour, a shaped
	 * one each pixel in the colour of the half of the tile it lies in; colour 0 is left out.
	 */
	void drawMinimapTile(int[] pixels, int plane, int x, int y) {
		SceneTile tile = this.tiles[plane][x][y];
		if (tile == null) {
			return;
		}
		// 24624 is 48 rows of 512 plus 48 columns, with 2048 pixels per 4-row tile. For example, x
		// = 1, y = 102 gives 26676, which is row 52, column 52.
		int offset = 24624 + x * 4 + (103 - y) * 2048;
		for (int row = 0; row < 4; ++row) {
			for (int col = 0; col < 4; ++col) {
				int rgb = 0;
				if (tile.entity != null) {
					rgb = tile.entity.minimapRgb;
				} else if (tile.model != null) {
					ResourceLoader model = tile.model;
					// doubled pixel centres from the south-west corner: east 2 col + 1, north 7 - 2 row
					int east = col * 2 + 1;
					int north = 7 - row * 2;
					// With a rising split, the first half is the south-east one (east > north);
					// otherwise it is the south-west one (east + north < 8). For example, column
					// 0, row 0 gives east 1, north 7, which falls in the second half either way.
					boolean first = model.splitRising ? east > north : east + north < 8;
					rgb = (first ? model.firstOverlay : model.secondOverlay) ? model.overlayRgb : model.underlayRgb;
				}
				// Colour 0 leaves the pixel at the black the canvas was cleared to.
				if (rgb != 0) {
					pixels[offset + col + row * 512] = rgb;
				}
			}
		}
	}

	/**
	 * Draws the minimap into the component of content type 1338 at (x, y): Level.canvas turned
	 * by the minimap angle around the local player's place on it, inside the component's sprite
	 * (its mask, Widget2.getSpriteMask), and a dot for each player (the tiles that
	 * SoundQueueMixer.drawMinimapIcons marks in Matrix.shared).
	 */
	static void drawMinimapComponent(Widget2 widget, int x, int y) {
		Listener local = ActionList.sharedCache;
		Actor2 view = FlagSnapshot.cursorSprite;
		IndexRanges mask = Widget2.getSpriteMask(widget, Archive.tileGrid, false, 0);
		if (local == null || view == null || mask == null || Level.canvas == null) {
			return;
		}
		// The canvas is redrawn when the view's plane differs from the plane it was drawn for,
		// which includes the first call.
		if (minimapPlane != view.plane * 792933123) {
			drawMinimap(view, view.plane * 792933123);
		}
		int width = mask.count * 1125397623;
		int height = mask.size * 2137417273;
		int localX = local.x * 1601824715;
		int localY = local.y * -1516248195;
		int angle = client.minimapAngle * -822079937 & 2047;
		// Fine units / 32 give 4 pixels a tile, so the anchor is the local player's pixel on the
		// canvas. For example, fine (6464, 6464) gives (250, 262).
		Level.canvas.drawRotatedMasked(x, y, width, height, localX / 32 + 48, 464 - localY / 32, angle, 256, mask.starts, mask.lengths);
		if (Matrix.shared == null) {
			Matrix.shared = new Palette();
		}
		SoundQueueMixer.drawMinimapIcons(0);
		int sin = Rasterizer2.sinTable[angle];
		int cos = Rasterizer2.cosTable[angle];
		for (int[] mark : Matrix.shared.marks) {
			// the mark's offset east and south of the local player in minimap pixels, turned
			int east = (mark[0] - view.baseX * -714035305) * 4 + 2 - localX / 32;
			int south = localY / 32 - (mark[1] - view.baseY * 1634749657) * 4 - 2;
			int dotX = width / 2 + (east * cos - south * sin >> 16);
			int dotY = height / 2 + (east * sin + south * cos >> 16);
			// A dot is drawn only where its row lies inside the mask's span, so dots never show
			// outside the minimap's shape.
			if (dotY >= 0 && dotY < height && dotX >= mask.starts[dotY] && dotX < mask.starts[dotY] + mask.lengths[dotY]) {
				Drawing.fillRect(x + dotX - 1, y + dotY - 1, 3, 3, 0xffffff);
			}
		}
	}

	/**
	 * A left click on the minimap component (content type 1338) drawn at (x, y): the click's
	 * offset from the component's centre, turned by the minimap angle (4 pixels a tile), is the
	 * walk target around the local player.
	 */
	static void clickMinimap(Widget2 widget, int x, int y, byte guard) {
		Listener local = ActionList.sharedCache;
		Actor2 view = FlagSnapshot.cursorSprite;
		// Only a left press acts, and nothing happens while the menu is open.
		if (local == null || view == null || client.menuOpen || GameState.pressedButton * 795827763 != 1) {
			return;
		}
		int width = widget.width * -1805166981;
		int height = widget.height * -2133353239;
		int dx = GameState.pressedX * -1116192787 - x;
		int dy = GameState.pressedY * -2083547213 - y;
		// A press outside the component's box is ignored.
		if (dx < 0 || dy < 0 || dx >= width || dy >= height) {
			return;
		}
		dx -= width / 2;
		dy -= height / 2;
		int angle = client.minimapAngle * -822079937 & 2047;
		int sin = Rasterizer2.sinTable[angle];
		int cos = Rasterizer2.cosTable[angle];
		// The offset is turned back by the minimap angle; >> 11 removes the table scale (>> 16)
		// and multiplies by 32 fine units a pixel, which is 4 pixels a tile.
		int fineX = dy * sin + dx * cos >> 11;
		int fineY = dy * cos - dx * sin >> 11;
		// fineY is subtracted because screen y grows downward while scene y grows north; >> 7
		// turns fine units into tiles.
		walkTo(view, local.x * 1601824715 + fineX >> 7, local.y * -1516248195 - fineY >> 7);
	}
}
