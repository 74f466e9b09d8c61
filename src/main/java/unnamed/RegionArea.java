/*
 * Maps one chunk of the game world to one chunk of the map and back. Reading fills each chunk
 * range with a single chunk (min equals max), so the tests accept exactly one 8 by 8 block on each
 * side. The interface's other read, test, map and bounds methods all forward to removeObject,
 * testArea, isBlockedAt, getComponent, getColumnData and addEntity. The origins on the two sides
 * (square * 64 + chunk * 8) give the offset that is added one way and subtracted the other.
 */
package unnamed;

/**
 * World map section (type 2 of WorldMapArea.readElement): one 8-tile chunk of a game square shown
 * at one chunk of a map square, over a plane range. Game positions (testArea...) map to the map
 * (getColumnData...) and back (getComponent...); ChunkRange reads a rectangle of chunks instead.
 * Read as: plane and plane count (u8), game square x, y (u16), its chunk x, y (u8), map square
 * x, y (u16), its chunk x, y (u8).
 */
public class RegionArea implements RegionAccess {

	int plane;
	int planeCount;
	int gameSquareX;
	int gameSquareY;
	int gameChunkMinX;
	int gameChunkMinY;
	int gameChunkMaxX;
	int gameChunkMaxY;
	int mapSquareX;
	int mapSquareY;
	int mapChunkMinX;
	int mapChunkMinY;
	int mapChunkMaxX;
	int mapChunkMaxY;

	RegionArea() {
	}

	@Override
	public void removeObject(Buffer4 buffer, int guard) {
		this.plane = buffer.readUnsignedByte((byte) 0);
		this.planeCount = buffer.readUnsignedByte((byte) 0);
		this.gameSquareX = buffer.readUnsignedShort(0);
		this.gameSquareY = buffer.readUnsignedShort(0);
		this.gameChunkMinX = this.gameChunkMaxX = buffer.readUnsignedByte((byte) 0);
		this.gameChunkMinY = this.gameChunkMaxY = buffer.readUnsignedByte((byte) 0);
		this.mapSquareX = buffer.readUnsignedShort(0);
		this.mapSquareY = buffer.readUnsignedShort(0);
		this.mapChunkMinX = this.mapChunkMaxX = buffer.readUnsignedByte((byte) 0);
		this.mapChunkMinY = this.mapChunkMaxY = buffer.readUnsignedByte((byte) 0);
	}

	@Override
	public void addObject(Buffer4 buffer) {
		this.removeObject(buffer, 0);
	}

	@Override
	public void pushObject(Buffer4 buffer) {
		this.removeObject(buffer, 0);
	}

	@Override
	public void popObject(Buffer4 buffer) {
		this.removeObject(buffer, 0);
	}

	@Override
	public void removeItem(Buffer4 buffer) {
		this.removeObject(buffer, 0);
	}

	/** A game position inside the section's chunks on one of its planes. */
	@Override
	public boolean testArea(int plane, int x, int y, int guard) {
		if (plane < this.plane || plane >= this.plane + this.planeCount) {
			return false;
		}
		// A tile's square is x >> 6 and its chunk within that square (x & 63) >> 3; e.g. x 3205 is
		// square 50, chunk 0. The plane must lie in plane..plane + planeCount - 1.
		return x >> 6 == this.gameSquareX && y >> 6 == this.gameSquareY && (x & 63) >> 3 >= this.gameChunkMinX && (x & 63) >> 3 <= this.gameChunkMaxX && (y & 63) >> 3 >= this.gameChunkMinY && (y & 63) >> 3 <= this.gameChunkMaxY;
	}

	@Override
	public boolean isWalkable(int plane, int x, int y) {
		return this.testArea(plane, x, y, 0);
	}

	@Override
	public boolean isOpenAt(int plane, int x, int y) {
		return this.testArea(plane, x, y, 0);
	}

	@Override
	public boolean hasFlag(int plane, int x, int y) {
		return this.testArea(plane, x, y, 0);
	}

	/** A map position inside the section's chunks. */
	@Override
	public boolean isBlockedAt(int x, int y, int guard) {
		// The same chunk test as testArea on the map side, with no plane check.
		return x >> 6 == this.mapSquareX && y >> 6 == this.mapSquareY && (x & 63) >> 3 >= this.mapChunkMinX && (x & 63) >> 3 <= this.mapChunkMaxX && (y & 63) >> 3 >= this.mapChunkMinY && (y & 63) >> 3 <= this.mapChunkMaxY;
	}

	@Override
	public boolean isWithinBounds(int x, int y) {
		return this.isBlockedAt(x, y, 0);
	}

	@Override
	public boolean isValidPlane(int x, int y) {
		return this.isBlockedAt(x, y, 0);
	}

	/** The game tile shown at a map position, or null outside the section. */
	@Override
	public PackedPosition getComponent(int x, int y, int guard) {
		if (!this.isBlockedAt(x, y, 0)) {
			return null;
		}
		// Adds the game origin and subtracts the map origin; e.g. game square 50 chunk 2 (origin
		// 3216) shown at map square 30 chunk 5 (origin 1960) turns map x 1963 into game x 3219.
		// The plane given is always the section's lowest.
		return new PackedPosition(this.plane, x + this.gameOriginX() - this.mapOriginX(), y + this.gameOriginY() - this.mapOriginY());
	}

	@Override
	public PackedPosition getComponentAt(int x, int y) {
		return this.getComponent(x, y, 0);
	}

	/** The map position {x, y} of a game tile, or null outside the section. */
	@Override
	public int[] getColumnData(int plane, int x, int y, int guard) {
		if (!this.testArea(plane, x, y, 0)) {
			return null;
		}
		// The reverse offset: with the origins above, game x 3219 becomes map x 1963. The plane
		// only selects the section; it does not change the result.
		return new int[] {x + this.mapOriginX() - this.gameOriginX(), y + this.mapOriginY() - this.gameOriginY()};
	}

	@Override
	public int[] getRowData(int plane, int x, int y) {
		return this.getColumnData(plane, x, y, 0);
	}

	@Override
	public int[] getRegionFlags(int plane, int x, int y) {
		return this.getColumnData(plane, x, y, 0);
	}

	@Override
	public int[] getFlagsRow(int plane, int x, int y) {
		return this.getColumnData(plane, x, y, 0);
	}

	/**
	 * Game x of the section's first tile: square * 64 plus chunk * 8.
	 */
	int gameOriginX() {
		return (this.gameSquareX << 6) + (this.gameChunkMinX << 3);
	}

	int gameOriginY() {
		return (this.gameSquareY << 6) + (this.gameChunkMinY << 3);
	}

	int mapOriginX() {
		return (this.mapSquareX << 6) + (this.mapChunkMinX << 3);
	}

	int mapOriginY() {
		return (this.mapSquareY << 6) + (this.mapChunkMinY << 3);
	}

	/** Widens the area's bounds (in map squares) to take in this section's map square. */
	@Override
	public void addEntity(WorldMapArea area, int guard) {
		// The area's bounds are held encoded and read through the multipliers; each is replaced
		// when this map square lies outside it, so calling this for every section leaves the area
		// spanning all of their map squares.
		if (area.minX * 368158575 > this.mapSquareX) {
			area.minX = this.mapSquareX * -2024826993;
		}
		if (area.maxX * 693973791 < this.mapSquareX) {
			area.maxX = this.mapSquareX * -564623137;
		}
		if (area.minY * 222590089 > this.mapSquareY) {
			area.minY = this.mapSquareY * -299286087;
		}
		if (area.maxY * -407700871 < this.mapSquareY) {
			area.maxY = this.mapSquareY * -1222750263;
		}
	}

	@Override
	public void removeEntity(WorldMapArea area) {
		this.addEntity(area, 0);
	}

	@Override
	public void attachEntity(WorldMapArea area) {
		this.addEntity(area, 0);
	}

	@Override
	public void detachEntity(WorldMapArea area) {
		this.addEntity(area, 0);
	}

	@Override
	public void resetEntity(WorldMapArea area) {
		this.addEntity(area, 0);
	}
}
