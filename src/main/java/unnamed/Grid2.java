/*
 * Keeps one int of collision bits per tile of a plane and lets scene loading add and remove them.
 * Callers pass absolute tile coordinates, which set, removeFlag, markTile and the removers turn
 * into array indexes by subtracting the decoded xOffset and yOffset; addFlag takes array indexes
 * directly. Walls go through addEntryAt and addWall, object footprints through addEntry, and floor
 * marks through blockTile and markEdge. Removal works by finding the bits an add would have set
 * and clearing exactly those.
 */
package unnamed;

/**
 * Collision map of one plane of a world view: a flag word per tile. Bit 30 marks a tile whose map
 * square is not loaded yet; walls set the direction bits 0x1..0x80 (projectile-blocking walls the
 * same bits shifted left by 9), solid objects 0x100 (0x20000 when they block projectiles, plus
 * 0x2000000), floor decorations 0x40000 and blocked floor 0x200000. Edge tiles are all blocked.
 */
public class Grid2 {

	/** [x][y] flag words. */
	int[][] flags;

	/** Read * 377417723 (write * 1973338931). */
	int xOffset;

	/** Read * -1259822635 (write * -2038984835). */
	int yOffset;

	/** Read * 342382951 (write * 245412439). */
	int width;

	/** Read * 571563245 (write * -583311131). */
	int height;

	public Grid2(int width, int height) {
		this.xOffset = 0;
		this.yOffset = 0;
		// Sizes are stored with their write constants; every read multiplies by the read constant,
		// as isMarked and removeWall do.
		this.width = width * 245412439;
		this.height = height * -583311131;
		this.flags = new int[width][height];
		// flags has to be allocated before reset runs, since reset works on this grid.
		this.reset();
	}

	/**
	 * Blocks the border (the first row and column and the last five) and marks every inner tile as
	 * not loaded.
	 */
	public void reset() {
		ClientUtils2.resetGrid(this);
	}

	/** True when (x, y), made relative to the map, lies inside it. */
	public static boolean isMarked(Grid2 grid, int x, int y, int guard) {
		// Example: with a decoded xOffset of 64 and a width of 104, x = 70 becomes column 6 and
		// passes, while x = 63 gives -1 and fails. Only the bounds are tested; no flag bits are
		// read.
		x -= grid.xOffset * 377417723;
		y -= grid.yOffset * -1259822635;
		return x >= 0 && y >= 0 && x < grid.width * 342382951 && y < grid.height * 571563245;
	}

	/** Clears the flag bits of mask on (x, y). */
	public void markTile(int x, int y, int mask, int guard) {
		// There is no bounds check, so a tile outside the array throws
		// ArrayIndexOutOfBoundsException.
		this.flags[x - this.xOffset * 377417723][y - this.yOffset * -1259822635] &= ~mask;
	}

	/** Sets the flag bits of flag on the map-relative tile (column, row). */
	public void addFlag(int column, int row, int flag, int guard) {
		// column and row index flags with no offset subtracted, so absolute coordinates must be
		// converted first.
		this.flags[column][row] |= flag;
	}

	void set(int x, int y, int flag) {
		// All add paths write through here. OR keeps the bits other walls or objects already set
		// on the tile, and a tile off the array throws.
		this.flags[x - this.xOffset * 377417723][y - this.yOffset * -1259822635] |= flag;
	}

	/** The floor of (x, y) blocks movement. */
	public void blockTile(int x, int y, byte guard) {
		this.set(x, y, 0x200000);
	}

	/** A floor decoration on (x, y) blocks movement. */
	public void markEdge(int x, int y, byte guard) {
		this.set(x, y, 0x40000);
	}

	/** Blocks the sizeX by sizeY footprint of a solid object whose corner is (x, y). */
	public static void addEntry(Grid2 grid, int x, int y, int sizeX, int sizeY, boolean blocksProjectiles, int guard) {
		IntMap.fillRegion(grid, x, y, sizeX, sizeY, 0, blocksProjectiles);
	}

	/**
	 * Sets the wall bits of a wall of the given shape (0 straight, 1 and 3 corners, 2 two sides)
	 * and rotation on (x, y) and on the neighbour across it.
	 */
	public void addEntryAt(int x, int y, int shape, int rotation, boolean blocksProjectiles, int guard) {
		// The movement bits are set first. With blocksProjectiles the same pattern is repeated
		// shifted left by 9, so 0x80 becomes 0x10000 and 0x8 becomes 0x1000.
		this.addWall(x, y, shape, rotation, 0);
		if (blocksProjectiles) {
			this.addWall(x, y, shape, rotation, 9);
		}
	}

	/**
	 * Each branch sets the blocked side on (x, y) and the opposite side on the tile across the
	 * wall, so the wall blocks from both directions. Example: shape 0, rotation 0 at (10, 10) sets
	 * 0x80 on (10, 10) and 0x8 on (9, 10). Shape 2 joins two straight sides, e.g. 0x82 = 0x80 |
	 * 0x2, with both neighbours. Every neighbour is at most one tile away, and other shapes set
	 * nothing.
	 */
	void addWall(int x, int y, int shape, int rotation, int shift) {
		if (shape == 0) {
			if (rotation == 0) {
				this.set(x, y, 0x80 << shift);
				this.set(x - 1, y, 0x8 << shift);
			} else if (rotation == 1) {
				this.set(x, y, 0x2 << shift);
				this.set(x, y + 1, 0x20 << shift);
			} else if (rotation == 2) {
				this.set(x, y, 0x8 << shift);
				this.set(x + 1, y, 0x80 << shift);
			} else {
				this.set(x, y, 0x20 << shift);
				this.set(x, y - 1, 0x2 << shift);
			}
		} else if (shape == 1 || shape == 3) {
			if (rotation == 0) {
				this.set(x, y, 0x1 << shift);
				this.set(x - 1, y + 1, 0x10 << shift);
			} else if (rotation == 1) {
				this.set(x, y, 0x4 << shift);
				this.set(x + 1, y + 1, 0x40 << shift);
			} else if (rotation == 2) {
				this.set(x, y, 0x10 << shift);
				this.set(x + 1, y - 1, 0x1 << shift);
			} else {
				this.set(x, y, 0x40 << shift);
				this.set(x - 1, y - 1, 0x4 << shift);
			}
		} else if (shape == 2) {
			if (rotation == 0) {
				this.set(x, y, 0x82 << shift);
				this.set(x - 1, y, 0x8 << shift);
				this.set(x, y + 1, 0x20 << shift);
			} else if (rotation == 1) {
				this.set(x, y, 0xa << shift);
				this.set(x, y + 1, 0x20 << shift);
				this.set(x + 1, y, 0x80 << shift);
			} else if (rotation == 2) {
				this.set(x, y, 0x28 << shift);
				this.set(x + 1, y, 0x80 << shift);
				this.set(x, y - 1, 0x2 << shift);
			} else {
				this.set(x, y, 0xa0 << shift);
				this.set(x, y - 1, 0x2 << shift);
				this.set(x - 1, y, 0x8 << shift);
			}
		}
	}

	/**
	 * Works through the offsets like set and also has no bounds check.
	 */
	void removeFlag(int x, int y, int flag) {
		this.flags[x - this.xOffset * 377417723][y - this.yOffset * -1259822635] &= ~flag;
	}

	/** Takes out the wall bits addEntryAt set. */
	void removeWall(int x, int y, int shape, int rotation, boolean blocksProjectiles) {
		// This scratch grid of the same size replays addEntryAt, which shows exactly which bits
		// that call would have set.
		Grid2 added = new Grid2(this.width * 342382951, this.height * 571563245);
		// The constructor's reset wrote border and not-loaded bits into the scratch array. Zeroing
		// it first stops those bits from being cleared out of this grid below.
		for (int[] column : added.flags) {
			java.util.Arrays.fill(column, 0);
		}
		// Copying the raw offsets makes the scratch grid map (x, y) to the same indexes as this
		// grid.
		added.xOffset = this.xOffset;
		added.yOffset = this.yOffset;
		added.addEntryAt(x, y, shape, rotation, blocksProjectiles, 0);
		// addWall only touches (x, y) and its eight neighbours, so a 3 by 3 scan covers every bit
		// it set. Tiles off the array are skipped instead of throwing.
		for (int dx = -1; dx <= 1; ++dx) {
			for (int dy = -1; dy <= 1; ++dy) {
				int cx = x - this.xOffset * 377417723 + dx;
				int cy = y - this.yOffset * -1259822635 + dy;
				if (cx >= 0 && cy >= 0 && cx < this.flags.length && cy < this.flags[0].length) {
					this.flags[cx][cy] &= ~added.flags[cx][cy];
				}
			}
		}
	}

	/** Takes out the bits addEntry set on the footprint. */
	void removeObject(int x, int y, int sizeX, int sizeY, boolean blocksProjectiles) {
		// 33554688 is 0x2000100 (0x2000000 | 0x100), and adding 131072 adds 0x20000.
		int flag = 33554688;
		if (blocksProjectiles) {
			flag += 131072;
		}
		x -= this.xOffset * 377417723;
		y -= this.yOffset * -1259822635;
		// Example: a corner of (5, 5) after the offsets, with a size of 2 by 3, clears columns 5
		// to 6 and rows 5 to 7. Tiles outside the array are skipped.
		for (int column = x; column < x + sizeX; ++column) {
			for (int row = y; row < y + sizeY; ++row) {
				if (column >= 0 && row >= 0 && column < this.flags.length && row < this.flags[0].length) {
					this.flags[column][row] &= ~flag;
				}
			}
		}
	}
}
