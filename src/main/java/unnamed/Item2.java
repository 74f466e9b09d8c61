/*
 * read parses a zone record and readFile parses its tile data; readMapHeader forwards to readFile.
 * read checks the leading tag and fills the square, chunk and file fields. readFile sizes the
 * inherited tile arrays from planes, checks that the data's tag, square and chunk match the
 * record, then hands each of the 64 tiles to readTileData. equals and hashCode use only the map
 * square and chunk, so zones with different game squares but the same map chunk count as equal.
 */
package unnamed;

/**
 * A world map zone (the records DefinitionArchive keeps in secondaryKeys): one 8-tile chunk of a
 * game square drawn at a chunk of a map square, with the group and file of its tile data in the
 * geography archive. Its record opens with Base37Codec.ONE, then the lowest plane and plane count
 * (u8), the game square x, y (u16, readInt) and chunk x, y (u8), the map square x, y (u16) and
 * chunk x, y (u8), the group and file (u16). Its tile data opens with TileHeaderTag.DEFAULT, the game square
 * and chunk (u8 each), then 8 x 8 tiles. Equal zones share their map chunk. The class also holds
 * the camera pitch (read cameraPitch * -53317489).
 */
public class Item2 extends TerrainLoader {

	static int cameraPitch;

	int index;
	int plane;
	int planes;
	int gameSquareX;
	int gameSquareY;
	int gameChunkX;
	int gameChunkY;
	int mapSquareX;
	int mapSquareY;
	int mapChunkX;
	int mapChunkY;

	Item2() {
	}

	/** Throws IllegalStateException for a record of another kind. */
	void read(Buffer4 buffer, byte guard) {
		if (buffer.readUnsignedByte((byte) 0) != Base37Codec.ONE.value * -1167897365) {
			throw new IllegalStateException("");
		}
		this.plane = buffer.readUnsignedByte((byte) 0);
		this.planes = buffer.readUnsignedByte((byte) 0);
		this.gameSquareX = buffer.readInt(0);
		this.gameSquareY = buffer.readInt(0);
		this.gameChunkX = buffer.readUnsignedByte((byte) 0);
		this.gameChunkY = buffer.readUnsignedByte((byte) 0);
		this.mapSquareX = buffer.readInt(0);
		this.mapSquareY = buffer.readInt(0);
		this.mapChunkX = buffer.readUnsignedByte((byte) 0);
		this.mapChunkY = buffer.readUnsignedByte((byte) 0);
		// archiveId and fileId are inherited fields, stored with their write constants.
		this.archiveId = buffer.readUnsignedShort(0) * -1934413651;
		this.fileId = buffer.readUnsignedShort(0) * -716437233;
	}

	@Override
	void readFile(Buffer4 buffer, int guard) {
		// At most four planes are allocated, while only one underlay layer is kept whatever planes
		// holds.
		this.planes = Math.min(this.planes, 4);
		this.underlayIds = new short[1][8][8];
		this.overlayIds = new short[this.planes][8][8];
		this.overlayShapes = new byte[this.planes][8][8];
		this.overlayRotations = new byte[this.planes][8][8];
		this.objects = new ObjectLocation[this.planes][8][8][];
		if (buffer.readUnsignedByte((byte) 0) != TileHeaderTag.DEFAULT.value * 2081964645) {
			throw new IllegalStateException("");
		}
		// The four bytes are read in order through short-circuit ||, so after a mismatch the
		// remaining bytes are not read before the throw.
		if (buffer.readUnsignedByte((byte) 0) != this.gameSquareX || buffer.readUnsignedByte((byte) 0) != this.gameSquareY
				|| buffer.readUnsignedByte((byte) 0) != this.gameChunkX || buffer.readUnsignedByte((byte) 0) != this.gameChunkY) {
			throw new IllegalStateException("");
		}
		// Tiles are read column by column: all eight y values for x = 0, then for x = 1, and so
		// on.
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				this.readTileData(x, y, buffer, 0);
			}
		}
	}

	@Override
	void readMapHeader(Buffer4 buffer) {
		this.readFile(buffer, 0);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Item2)) {
			return false;
		}
		Item2 zone = (Item2) other;
		return zone.mapSquareX == this.mapSquareX && zone.mapSquareY == this.mapSquareY && zone.mapChunkX == this.mapChunkX && zone.mapChunkY == this.mapChunkY;
	}

	@Override
	public int hashCode() {
		// Each field goes into its own byte: map square (3, 5) with chunk (1, 2) gives 3 | 5<<8 |
		// 1<<16 | 2<<24 = 33621251. Values above 255 spill into the next byte, which only adds
		// collisions, because equal zones still hash alike.
		return this.mapSquareX | this.mapSquareY << 8 | this.mapChunkX << 16 | this.mapChunkY << 24;
	}
}
