/*
 * Decodes one tile's terrain entries, writing the height into the region and the overlay, settings
 * and underlay into shared per-plane tables. Entries are read until one of the two ending opcodes,
 * so a call always leaves the buffer at the start of the next tile.
 */
package unnamed;

/**
 * Reads the terrain of one tile from a map square's "m" file.
 */
public class LocationReader {

	/**
	 * Reads tile (x, y) of plane: entries until one ends the tile. 0 ends it with a height from
	 * the noise at world position (worldX, worldY) on plane 0, or 240 above the plane below; 1
	 * ends it with a stored height (8 units a step); 2..49 give the overlay (a short id), its shape
	 * ((entry - 2) / 4) and rotation ((entry - 2 + rotation) & 3); 50..81 the tile settings; 82 and
	 * above the underlay (entry - 81). A tile outside the view is read and dropped.
	 */
	static void readTile(Actor2 region, Buffer4 buffer, int plane, int x, int y, int worldX, int worldY, int rotation, int guard) {
		int[][][] heights = region.heights;
		byte[][][] flags = region.flags;
		// The last row and column of heights are outside the readable range; tiles there go
		// through the skipping loop below.
		if (plane >= 0 && plane < 4 && x >= 0 && y >= 0 && x < heights[0].length - 1 && y < heights[0][0].length - 1) {
			// The settings are cleared first, so a tile with no 50..81 entry ends up with 0.
			flags[plane][x][y] = 0;
			while (true) {
				int opcode = buffer.readOpcode(0);
				if (opcode == 0) {
					if (plane == 0) {
						heights[0][x][y] = -noiseHeight(worldX + 932731, worldY + 556238) * 8;
					} else {
						// A tile on an upper plane with no stored height sits 240 units more
						// negative than the plane below.
						heights[plane][x][y] = heights[plane - 1][x][y] - 240;
					}
					return;
				}
				if (opcode == 1) {
					int height = Buffer4.readPacked(buffer, (byte) 0);
					// A stored 1 counts as 0. On plane 0 a stored 5 gives -40; on plane 1 above
					// that tile, a stored 3 gives -40 - 24 = -64.
					if (height == 1) {
						height = 0;
					}
					if (plane == 0) {
						heights[0][x][y] = -height * 8;
					} else {
						heights[plane][x][y] = heights[plane - 1][x][y] - height * 8;
					}
					return;
				}
				if (opcode <= 49) {
					DecorStore.decorIds[plane][x][y] = (short) buffer.readShortValue(0);
					ArrayCounter.locTypes[plane][x][y] = (byte) ((opcode - 2) / 4);
					RotationStore.locRotations[plane][x][y] = (byte) (opcode - 2 + rotation & 3);
				} else if (opcode <= 81) {
					// Stored as opcode - 49, so 50 gives 1 and 81 gives 32.
					flags[plane][x][y] = (byte) (opcode - 49);
				} else {
					FloorStore.locIds[plane][x][y] = (short) (opcode - 81);
				}
			}
		}
		// Tiles out of range still consume their entries so the buffer stays aligned; only a
		// height (1) or an overlay (2..49) carries extra data.
		while (true) {
			int opcode = buffer.readOpcode(0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				Buffer4.readPacked(buffer, (byte) 0);
				return;
			}
			if (opcode <= 49) {
				buffer.readShortValue(0);
			}
		}
	}

	/** The ground height (10..60 steps) that smoothed noise gives a tile with no stored height. */
	static int noiseHeight(int x, int y) {
		// Three noise octaves of falling weight, at full, half and quarter strength, each centred
		// on 128.
		int value = AmbientSound.interpolate(x + 45365, y + 91923, 4, 0) - 128 + (AmbientSound.interpolate(x + 10294, y + 37821, 2, 0) - 128 >> 1) + (AmbientSound.interpolate(x, y, 1, 0) - 128 >> 2);
		// A raw sum of 100 gives 30 + 35 = 65, which is clamped to 60; a sum of -100 gives 5,
		// which is raised to 10.
		value = (int) ((double) value * 0.3D) + 35;
		if (value < 10) {
			value = 10;
		} else if (value > 60) {
			value = 60;
		}
		return value;
	}
}
