/*
 * Reads one chunk-mapping section of a world map area from its byte stream.
 */
package unnamed;

/**
 * World map section (type 1 of WorldMapArea.readElement): a rectangle of chunks of a game square
 * shown at a rectangle of the same size in a map square. Read as: plane and plane count (u8),
 * game square x, y (u16), its chunk rectangle min x, min y, max x, max y (u8), map square x, y
 * (u16), its chunk rectangle min x, min y, max x, max y (u8).
 */
public class ChunkRange extends RegionArea {

	@Override
	public void removeObject(Buffer4 buffer, int guard) {
		this.plane = buffer.readUnsignedByte((byte) 0);
		this.planeCount = buffer.readUnsignedByte((byte) 0);
		this.gameSquareX = buffer.readUnsignedShort(0);
		this.gameSquareY = buffer.readUnsignedShort(0);
		this.gameChunkMinX = buffer.readUnsignedByte((byte) 0);
		this.gameChunkMinY = buffer.readUnsignedByte((byte) 0);
		this.gameChunkMaxX = buffer.readUnsignedByte((byte) 0);
		this.gameChunkMaxY = buffer.readUnsignedByte((byte) 0);
		this.mapSquareX = buffer.readUnsignedShort(0);
		this.mapSquareY = buffer.readUnsignedShort(0);
		this.mapChunkMinX = buffer.readUnsignedByte((byte) 0);
		this.mapChunkMinY = buffer.readUnsignedByte((byte) 0);
		this.mapChunkMaxX = buffer.readUnsignedByte((byte) 0);
		this.mapChunkMaxY = buffer.readUnsignedByte((byte) 0);
	}
}
