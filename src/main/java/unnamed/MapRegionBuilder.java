/*
 * Turns a map region's files into a scene. Terrain records fill per-tile height, flag, floor-id,
 * overlay-id, overlay-shape and overlay-rotation stores. Location records become models in the
 * grid and entries in each plane's Grid2, and the graphics builders turn the stores into shaded
 * tiles and merged occluders. The stores are static arrays kept in other classes: buildRegion
 * allocates them, the readers and addLocation fill them, a graphics builder releases each plane's
 * arrays after drawing it, and clearRegionCaches drops them all. loadRegionMap requests a load,
 * fetchRegionFiles reports false until the files are present, and buildRegion reads all terrain
 * before any locations.
 */
package unnamed;

final public class MapRegionBuilder {

	/**
	 * Unit tile step for each of the four rotations, read as a pair with dirDy: rotation 0 is +x,
	 * 1 is -y, 2 is -x and 3 is +y. Shape 5 in addLocation multiplies the pair by its offset.
	 */
	static final int[] dirDx = { 1, 0, -1, 0 };
	static final int[] dirDy = { 0, -1, 0, 1 };
	/**
	 * One bit per rotation in bits 4 to 7. addLocation passes it as the decoration mask for shapes
	 * 1 and 3, while dirMasks passes bits 0 to 3 for shapes 0, 2, 4 and 5.
	 */
	static final int[] edgeSizes = { 16, 32, 64, 128 };
	static final int[] dirMasks = { 1, 2, 4, 8 };
	/**
	 * Diagonal sign pair per rotation, read with dirSignY: rotation 0 is (+1, -1), 1 is (-1, -1),
	 * 2 is (-1, +1) and 3 is (+1, +1). Shapes 6 and 8 in addLocation multiply it by their offset.
	 */
	static final int[] dirSignX = { 1, -1, -1, 1 };
	static final int[] dirSignY = { -1, -1, 1, 1 };
	public static final int flagBit = 1;
	public static final int unitFlag = 1;
	static final int ringStepC = 585;
	static final int ringStepB = 2340;
	static final int ringStepA = 1170;
	static final int mapRegionCap = 2000;
	/**
	 * Per-vertex light for the plane being drawn. buildRegion sizes it (width + 1) by (height + 1)
	 * so the far corner of the last tile has an entry. Each graphics builder refills its interior
	 * for every plane and then reads it at the four corners of each tile.
	 */
	static int[][] shadeMap;
	/**
	 * Starts at a random whole step: Math.random() * 17 truncates to 0..16 and minus 8 gives
	 * -8..8, stored multiplied by 20711731. Each graphics build adds another -2..2 steps and
	 * clamps the product it compares against -8 and 8. The same product is added to every flat
	 * hue.
	 */
	static int windX = ((int) (Math.random() * 17.0) - 8) * 20711731;
	/**
	 * Same scheme with 33 steps, -16..16, clamped by the product compared against -16 and 16. That
	 * product is added to the lightness of the flat colours before the lightness is clamped to
	 * 0..255.
	 */
	static int windY = ((int) (Math.random() * 33.0) - 16) * 1892722837;
	/**
	 * Lowest plane on which a tile or location was handled. buildRegion resets it, and the tile
	 * loops and addLocation store the current plane whenever it compares below the stored value.
	 * buildRegion then copies it into the grid's minPlane.
	 */
	static int lowestPlane = -1393946037;

	/**
	 * Walks the inclusive box x0..x0 + w by y0..y0 + h on plane 0 and leaves out tiles in the last
	 * column or row of the height array. It stores a fixed blend byte for each tile and copies
	 * onto each edge tile the height of its neighbour just outside the box.
	 */
	static final void flattenRegionClamped(
		Actor2 region,
		int x0,
		int y0,
		int w,
		int h
	) {
		int[][][] heights = region.heights;
		int maxX = region.width * -1669541087 - 1;
		int maxY = 583189071 * region.height - 1;
		for (int y = y0; y <= h + y0; y++) {
			for (int x = x0; x <= x0 + w; x++) {
				if (
					x >= 0
					&& (x < heights[0].length - 1 && (y >= 0 && y < heights[0][0].length - 1))
				) {
					TileShading.blendMap[0][x][y] = (byte) 34493402;
					if (x == x0 && x > 0) {
						heights[0][x][y] = heights[0][x - 1][y];
					}
					if (x == x0 + w && x < maxX) {
						heights[0][x][y] = heights[0][x + 1][y];
					}
					if (y0 == y && y > 0) {
						heights[0][x][y] = heights[0][x][y - 1];
					}
					if (y == y0 + h && y < maxY) {
						heights[0][x][y] = heights[0][x][y + 1];
					}
				}
			}
		}
	}

	/**
	 * Reads one location file but places only the entries of one 8x8 chunk on one source plane.
	 * Those entries are turned by rotation and placed in the destination chunk whose first tile is
	 * (baseX, baseY) on plane. buildChunks calls it in its second pass with the square's location
	 * file.
	 */
	static final void readLocations(
		Actor2 region,
		byte[] data,
		int plane,
		int baseX,
		int baseY,
		int targetPlane,
		int regionX,
		int regionY,
		int rotation
	) {
		Buffer4 buffer = new Buffer4(data);
		// Location ids are stored as gaps. Each group starts with a varint that is added to the
		// running id, so a first gap of 1 gives id 0, and a gap of 0 ends the file.
		int packedPos = -1;
		while (true) {
			int groupSkip = buffer.readVarint(-53317489);
			if (groupSkip == 0) {
				return;
			}
			packedPos += groupSkip;
			// Inside a group the tile key advances by delta - 1, so a delta of 1 repeats the
			// previous key and a delta of 0 closes the group. The key packs y in bits 0 to 5, x in
			// bits 6 to 11 and the level above that: key 4170 is level 1, x 1, y 10.
			int tileKey = 0;
			while (true) {
				int delta = Buffer4.readDelta(buffer, -1843523693);
				if (0 == delta) {
					break;
				}
				tileKey += delta - 1;
				int localY = tileKey & 0x3f;
				int localX = tileKey >> 6 & 0x3f;
				int level = tileKey >> 12;
				// The info value packs the shape above bit 1 and the orientation in the low two
				// bits: info 42 is shape 10, orientation 2.
				int info = Buffer4.readPacked(buffer, (byte) -20);
				int type = info >> 2;
				int orientation = info & 3;
				// Only entries on the source plane inside the window regionX..regionX + 7 by
				// regionY..regionY + 7 are placed. Every other entry has already been read, so the
				// buffer stays in step.
				if (
					targetPlane == level
					&& (localX >= regionX && (localX < regionX + 8 && localY >= regionY && localY < 8 + regionY))
				) {
					PacketSender def = FileStorage.loadDefinition(packedPos, 1939548248);
					int originX = baseX;
					int offX = localX & 7;
					int offY = localY & 7;
					int rot = rotation;
					// An odd orientation swaps the footprint before the chunk rotation is applied,
					// so a 1x3 definition at orientation 1 covers 3x1 tiles.
					int sizeX = -1313509743 * def.sizeX;
					int sizeY = def.sizeY * 3692313;
					if ((orientation & 1) == 1) {
						int swap = sizeX;
						sizeX = sizeY;
						sizeY = swap;
					}
					// The destination x is the in-chunk offset after turning the chunk. Rotation 2
					// mirrors it inside the 8-tile span less the footprint, so offX 2 with width 2
					// gives 7 - 2 - 1 = 4, keeping the whole footprint inside the chunk.
					int r = rot & 3;
					int along;
					if (0 == r) {
						along = offX;
					} else if (r == 1) {
						along = offY;
					} else if (2 == r) {
						along = 7 - offX - (sizeX - 1);
					} else {
						along = 7 - offY - (sizeY - 1);
					}
					int tx = originX + along;
					int ty = baseY + ClientHelper.rotateTileCoordinate(
						offX,
						offY,
						rotation,
						-1313509743 * def.sizeX,
						def.sizeY * 3692313,
						orientation,
						(byte) 0
					);
					// An anchor on the region's outer ring is dropped, so tx and ty stay within
					// 1..width - 2 and 1..height - 2, leaving the next tile over inside the arrays
					// for addLocation's corner reads.
					if (tx > 0 && ty > 0 && tx < region.width * 1099364355 - 1 && ty < region.height * 583189071 - 1) {
						// When bit 2 is set in plane 1's flags for the tile, the Grid2 entry goes
						// one plane lower. Plane 0 then gives -1 and slot stays null.
						int levelIdx = plane;
						if ((region.flags[1][tx][ty] & 2) == 2) {
							--levelIdx;
						}
						Grid2 slot = (Grid2) null;
						if (levelIdx >= 0 && null != region.objects) {
							slot = region.objects[levelIdx];
						}
						// The final rotation adds the chunk rotation to the entry's own
						// orientation modulo 4; the & binds after the +, so 3 + 2 gives 1.
						MapRegionBuilder.addLocation(
							region,
							plane,
							tx,
							ty,
							packedPos,
							rotation + orientation & 3,
							type,
							slot
						);
					}
				}
			}
		}
	}

	/**
	 * Always throws, so no instance can be made and every member is used statically.
	 */
	MapRegionBuilder() throws Throwable {
		throw new Error();
	}

	/**
	 * Weighted 3x3 average of SortItem.hashSeed around (x, y): each of the four corners counts
	 * 1/16, each of the four edges 1/8 and the centre 1/4, which sums to one. Each group is
	 * divided before the groups are added, so rounding happens three times. If every value were
	 * 64, the result would be 256 / 16 + 256 / 8 + 64 / 4 = 64.
	 */
	static final int blendedLightAt(int x, int y) {
		int sumCorners = SortItem.hashSeed(x - 1, y - 1, (short) 228) + SortItem.hashSeed(1 + x, y - 1, (short) 228) + SortItem.hashSeed(x - 1, y + 1, (short) 228) + SortItem.hashSeed(x + 1, y + 1, (short) 228);
		int sumEdges = SortItem.hashSeed(x - 1, y, (short) 228) + SortItem.hashSeed(x + 1, y, (short) 228) + SortItem.hashSeed(x, y - 1, (short) 228) + SortItem.hashSeed(x, y + 1, (short) 228);
		int center = SortItem.hashSeed(x, y, (short) 228);
		return sumCorners / 16 + sumEdges / 8 + center / 4;
	}

	/**
	 * Works on the inclusive box x0..x0 + w by y0..y0 + h of plane 0. buildRegion passes w = 63
	 * for a full 64-tile square and buildChunks passes 7 for one chunk. Tiles in the last column
	 * or row of the height array are left alone.
	 */
	static final void flattenRegion(Actor2 region, int x0, int y0, int w, int h) {
		int[][][] heights = region.heights;
		int maxX = region.width * 1099364355 - 1;
		int maxY = region.height * 583189071 - 1;
		for (int y = y0; y <= h + y0; y++) {
			for (int x = x0; x <= x0 + w; x++) {
				if (
					x >= 0
					&& x < heights[0].length - 1
					&& y >= 0
					&& y < heights[0][0].length - 1
				) {
					// The highest byte value makes the shading pass darken these tiles. With 127
					// on a vertex and on its four neighbours, 31 + 15 + 31 + 15 + 63 = 155 is
					// subtracted from its light.
					TileShading.blendMap[0][x][y] = (byte) 127;
					// Each edge tile takes the height of its neighbour just outside the box, so
					// the patch meets its surroundings. At a corner two of these tests pass, and
					// the y neighbour wins because it is written later.
					if (x == x0 && x > 0) {
						heights[0][x][y] = heights[0][x - 1][y];
					}
					if (x == x0 + w && x < maxX) {
						heights[0][x][y] = heights[0][x + 1][y];
					}
					if (y0 == y && y > 0) {
						heights[0][x][y] = heights[0][x][y - 1];
					}
					if (y == y0 + h && y < maxY) {
						heights[0][x][y] = heights[0][x][y + 1];
					}
				}
			}
		}
	}

	/**
	 * Draws every plane of the region from the decoded tile stores. It passes flagged tiles to
	 * blockTile, lights each vertex from the height slope, blends floor colours over a 10 by 10
	 * window and adds each tile to the grid. Then it merges the wall and floor bits into
	 * occluders. Each plane's stores are nulled after use, so they must be filled again before
	 * another run.
	 */
	static final void buildRegionGraphics(Actor2 region) {
		int width = 1099364355 * region.width;
		int height = 583189071 * region.height;
		int[][][] heights = region.heights;
		byte[][][] flags = region.flags;
		Grid grid = region.grid;
		Grid2[] grid2s = region.objects;
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = 0; x < width; ++x) {
				for (int y = 0; y < height; ++y) {
					// Tiles with flag bit 1 go to blockTile. Under a bridge (bit 2 of plane 1's
					// flag) they go to the plane below, and on plane 0 this gives -1, so the tile
					// is skipped.
					if (1 == (region.flags[plane][x][y] & 1)) {
						int plane1 = plane;
						if ((region.flags[1][x][y] & 2) == 2) {
							--plane1;
						}
						if (plane1 >= 0 && null != grid2s) {
							grid2s[plane1].blockTile(x, y, (byte) 61);
						}
					}
				}
			}
		}
		// Math.random() * 5 truncates to 0..4, so each build moves the hue shift by -2..2 steps
		// before the clamps below.
		windX += ((int) (Math.random() * 5.0) - 2) * 20711731;
		if (-1882252805 * windX < -8) {
			windX = -165693848;
		}
		if (-1882252805 * windX > 8) {
			windX = 165693848;
		}
		windY += ((int) (Math.random() * 5.0) - 2) * 1892722837;
		if (-1801395523 * windY < -16) {
			windY = -218794320;
		}
		if (windY * -1801395523 > 16) {
			windY = 218794320;
		}
		for (int plane = 0; plane < 4; ++plane) {
			byte[][] blend = TileShading.blendMap[plane];
			int ambient = 96;
			int scale = 768;
			int lx = -50;
			int ly = -10;
			int lz = -50;
			// The light vector (-50, -10, -50) has length sqrt(5100), truncated to 71, so norm =
			// 768 * 71 >> 8 = 213.
			int k10 = (int) Math.sqrt(5100.0);
			int norm = scale * k10 >> 8;
			for (int row = 1; row < height - 1; ++row) {
				for (int col = 1; col < width - 1; ++col) {
					// Height differences across the vertex give the slope, and len is the length
					// of (dx, 256, dz). Flat ground has len 256 and light 96 + (-10 * 256) / 213 =
					// 96 - 12 = 84 before the blend term.
					int dx = heights[plane][col + 1][row] - heights[plane][col - 1][row];
					int dz = heights[plane][col][row + 1] - heights[plane][col][row - 1];
					int len = (int) Math.sqrt(dz * dz + (65536 + dx * dx));
					int shade = 96 + ((dx << 8) / len * lx + ly * (65536 / len) + lz * ((dz << 8) / len)) / norm;
					// Blend bytes around the vertex darken it with weights 1/4 at row - 1, 1/8 at
					// col + 1, 1/4 at col - 1, 1/8 at row + 1 and 1/2 at the vertex itself. This
					// is how the values that addLocation and the flatten methods store shade the
					// ground.
					int smooth = (blend[col][row - 1] >> 2) + ((blend[col + 1][row] >> 3) + (blend[col - 1][row] >> 2)) + (blend[col][row + 1] >> 3) + (blend[col][row] >> 1);
					shadeMap[col][row] = shade - smooth;
				}
			}
			// The per-y accumulators start at zero for every plane, because the sliding window
			// below only ever adds and subtracts.
			for (int row = 0; row < height; ++row) {
				HashedKey.scratch[row] = 0;
				ObjectLocation.tmpIds[row] = 0;
				PfOrderComparator2.orderIndex[row] = 0;
				Applet2.sumAux[row] = 0;
				ArrayWriter.counts[row] = 0;
			}
			// The loop slides along x; row is an x position here and col a y position. On each
			// step, column row + 5 is added and column row - 5 removed, so afterwards each y entry
			// sums columns row - 4 to row + 5. This ten-column window is partial near the edges.
			for (int row = -5; row < width + 5; ++row) {
				for (int col = 0; col < height; ++col) {
					int add = row + 5;
					if (add >= 0 && add < width) {
						int random = (int) MaskUtil.mask(15, -83691962);
						int mask = random;
						// Ids are ANDed with the value of MaskUtil.mask(15, …) and stored one
						// higher, so 0 means no floor and id - 1 is the definition index.
						int id = FloorStore.locIds[plane][add][col] & mask;
						if (id > 0) {
							int ident = id - 1;
							// Underlay definitions come from the cache first. On a miss, file 1 of
							// NpcLoader.archive is fetched and decoded only when data came
							// back; otherwise the defaults stay. The definition is then finished
							// and cached, so an id is fetched again only after it leaves the
							// cache.
							NpcLoader def = (NpcLoader) Cache.lookup(NpcLoader.cache, ident);
							if (null == def) {
								byte[] data = Archive2.fetchFile(
									NpcLoader.archive,
									1,
									ident,
									-138984167
								);
								def = new NpcLoader();
								if (null != data) {
									def.decode(new Buffer4(data), ident, (byte) 72);
								}
								def.postDecode(-2100096851);
								NpcLoader.cache.put(def, ident);
							}
							// Each floor definition adds its hue, saturation, lightness and
							// hueMultiplier to the y entry and counts once. The subtracting branch
							// below removes exactly what was added here, so an entry stays exact
							// as the window moves.
							HashedKey.scratch[col] += def.hue * -634986741;
							ObjectLocation.tmpIds[col] += -1484197127 * def.saturation;
							PfOrderComparator2.orderIndex[col] += def.lightness * 1152862637;
							Applet2.sumAux[col] += def.hueMultiplier * 669447941;
							++ArrayWriter.counts[col];
						}
					}
					int sub = row - 5;
					if (sub >= 0 && sub < width) {
						int random = (int) MaskUtil.mask(15, -83691962);
						int mask = random;
						int id = FloorStore.locIds[plane][sub][col] & mask;
						if (id > 0) {
							int ident = id - 1;
							NpcLoader def = (NpcLoader) Cache.lookup(NpcLoader.cache, ident);
							if (null == def) {
								byte[] data = Archive2.fetchFile(
									NpcLoader.archive,
									1,
									ident,
									-138984167
								);
								def = new NpcLoader();
								if (null != data) {
									def.decode(new Buffer4(data), ident, (byte) 71);
								}
								def.postDecode(-2056778147);
								NpcLoader.cache.put(def, ident);
							}
							HashedKey.scratch[col] -= -634986741 * def.hue;
							ObjectLocation.tmpIds[col] -= -1484197127 * def.saturation;
							PfOrderComparator2.orderIndex[col] -= def.lightness * 1152862637;
							Applet2.sumAux[col] -= 669447941 * def.hueMultiplier;
							--ArrayWriter.counts[col];
						}
					}
				}
				// Only interior columns produce tiles, although the edge columns still feed the
				// window.
				if (row >= 1 && row < width - 1) {
					int sumA = 0;
					int sumB = 0;
					int sumC = 0;
					int sumD = 0;
					int cnt = 0;
					// The same ten-wide window now slides along y over the column sums, so each
					// tile sees the floor ids of a 10 by 10 block around it.
					for (int k = -5; k < height + 5; ++k) {
						int addK = 5 + k;
						if (addK >= 0 && addK < height) {
							sumA += HashedKey.scratch[addK];
							sumB += ObjectLocation.tmpIds[addK];
							sumC += PfOrderComparator2.orderIndex[addK];
							sumD += Applet2.sumAux[addK];
							cnt += ArrayWriter.counts[addK];
						}
						int subK = k - 5;
						if (subK >= 0 && subK < height) {
							sumA -= HashedKey.scratch[subK];
							sumB -= ObjectLocation.tmpIds[subK];
							sumC -= PfOrderComparator2.orderIndex[subK];
							sumD -= Applet2.sumAux[subK];
							cnt -= ArrayWriter.counts[subK];
						}
						// In low-memory mode a tile is skipped only when its own flags carry 0x10
						// and plane 0's flags lack bit 2. Otherwise every interior tile is
						// considered.
						if (
							k >= 1
							&& k < height - 1
							&& (
								!client.lowMemory
								||
								(flags[0][row][k] & 2) != 0
								||
								(flags[plane][row][k] & 0x10) == 0
							)
						) {
							if (plane < lowestPlane * 321698633) {
								lowestPlane = plane * -14080263;
							}
							int random = (int) MaskUtil.mask(15, -83691962);
							int mask = random;
							int floorId = FloorStore.locIds[plane][row][k] & mask;
							int overlayId = DecorStore.decorIds[plane][row][k] & mask;
							// A tile with neither a floor id nor an overlay id adds nothing to the
							// grid.
							if (floorId > 0 || overlayId > 0) {
								// Corner heights and lights are taken in the order (x, y), (x + 1,
								// y), (x + 1, y + 1), (x, y + 1), which is the order addTile
								// receives them.
								int h00 = heights[plane][row][k];
								int h01 = heights[plane][row + 1][k];
								int h11 = heights[plane][row + 1][k + 1];
								int h10 = heights[plane][row][k + 1];
								int s00 = shadeMap[row][k];
								int s01 = shadeMap[row + 1][k];
								int s11 = shadeMap[row + 1][k + 1];
								int s10 = shadeMap[row][k + 1];
								int colA = -1;
								int colB = -1;
								if (floorId > 0) {
									// The hue is sumA divided by sumD and scaled by 256, while
									// saturation and lightness are plain means over the cnt
									// definitions in the window.
									int hue = 256 * sumA / sumD;
									int sat = sumB / cnt;
									int lum = sumC / cnt;
									colA = SceneLayer.packKey(hue, sat, lum, (byte) -46);
									// The flat colour adds the wind hue shift modulo 256 and the
									// lightness shift clamped to 0..255. It only feeds the palette
									// value, while colA keeps the unshifted blend for the lit
									// corners.
									int hueB = hue + -1882252805 * windX & 0xff;
									int lumB = lum + -1801395523 * windY;
									if (lumB < 0) {
										lumB = 0;
									} else if (lumB > 255) {
										lumB = 255;
									}
									colB = SceneLayer.packKey(hueB, sat, lumB, (byte) -12);
								}
								// On upper planes, a tile with four equal corners gets 0x924 = 4 +
								// 32 + 256 + 2048, the floor bit of all four levels, which the
								// occluder pass merges. The tile qualifies when it has a floor id
								// or overlay shape 0, and its overlay, if any, is visible.
								if (plane > 0) {
									int edge = 1;
									if (0 == floorId && 0 != ArrayCounter.locTypes[plane][row][k]) {
										edge = 0;
									}
									if (overlayId > 0 && !Phase.loadResource(overlayId - 1, 380231315).visible) {
										edge = 0;
									}
									if (edge != 0 && h00 == h01 && h00 == h11 && h00 == h10) {
										TileFlagsTask.tileFlags[plane][row][k] |= 0x924;
									}
								}
								// The palette value is the flat colour lit at the fixed level 96.
								// Without a floor id it stays 0.
								int palette = 0;
								if (colB != -1) {
									palette = Rasterizer2.palette[ColorMath.blendWeight(colB, 96, (byte) -37)];
								}
								// A tile with no overlay is added as shape 0, rotation 0, texture
								// -1, and each corner gets colA lit by that corner's light.
								if (0 == overlayId) {
									grid.addTile(
										plane,
										row,
										k,
										0,
										0,
										-1,
										h00,
										h01,
										h11,
										h10,
										ColorMath.blendWeight(colA, s00, (byte) 14),
										ColorMath.blendWeight(colA, s01, (byte) 46),
										ColorMath.blendWeight(colA, s11, (byte) 11),
										ColorMath.blendWeight(colA, s10, (byte) -10),
										0,
										0,
										0,
										0,
										palette,
										0
									);
								} else {
									// Stored overlay shapes start at 0, so the grid shape is one
									// higher; grid shape 0 is kept for tiles without an overlay.
									int shape = ArrayCounter.locTypes[plane][row][k] + 1;
									byte rotation = RotationStore.locRotations[plane][row][k];
									Overlay def = Phase.loadResource(
										overlayId - 1,
										-564205642
									);
									// A textured overlay takes colC from the texture loader and
									// sets texA to -1. Base colour 16711935 sets texA and colC to
									// -2 and the texture to -1, which leaves palC at 0 below. Any
									// other overlay packs its own colour, with the wind shifts
									// applied only to the flat copy.
									int texture = def.textureId * 1800770457;
									int colC;
									int texA;
									if (texture >= 0) {
										colC = Rasterizer2.state.textureLoader.getTextureColor(
											texture,
											79380993
										);
										texA = -1;
									} else if (-1763761349 * def.baseColour == 16711935) {
										texA = -2;
										texture = -1;
										colC = -2;
									} else {
										texA = SceneLayer.packKey(-594391471 * def.hue, 823946833 * def.saturation, -1375076023 * def.lightness, (byte) -28);
										int hueC = -1882252805 * windX + -594391471 * def.hue & 0xff;
										int lumC = -1801395523 * windY + def.lightness * -1375076023;
										if (lumC < 0) {
											lumC = 0;
										} else if (lumC > 255) {
											lumC = 255;
										}
										colC = SceneLayer.packKey(hueC, def.saturation * 823946833, lumC, (byte) -61);
									}
									int palC = 0;
									if (-2 != colC) {
										palC = Rasterizer2.palette[Sound.shadeChannel(colC, 96, 1745545405)];
									}
									// A set overlayColour replaces palC with its own shifted copy
									// colour, textured overlays included.
									if (621989845 * def.overlayColour != -1) {
										int hueD = -1882252805 * windX + -1169962293 * def.hueCopy & 0xff;
										int lumD = -1801395523 * windY + def.lightnessCopy * -800333745;
										if (lumD < 0) {
											lumD = 0;
										} else if (lumD > 255) {
											lumD = 255;
										}
										int av = SceneLayer.packKey(hueD, def.saturationCopy * -289321653, lumD, (byte) -73);
										palC = Rasterizer2.palette[Sound.shadeChannel(av, 96, 723689)];
									}
									grid.addTile(
										plane,
										row,
										k,
										shape,
										rotation,
										texture,
										h00,
										h01,
										h11,
										h10,
										ColorMath.blendWeight(colA, s00, (byte) 69),
										ColorMath.blendWeight(colA, s01, (byte) -15),
										ColorMath.blendWeight(colA, s11, (byte) -73),
										ColorMath.blendWeight(colA, s10, (byte) 9),
										Sound.shadeChannel(texA, s00, 1987766592),
										Sound.shadeChannel(texA, s01, 1109106348),
										Sound.shadeChannel(texA, s11, 1055303126),
										Sound.shadeChannel(texA, s10, 1210635106),
										palette,
										palC
									);
								}
							}
						}
					}
				}
			}
			// Once all tiles of the plane are added, each interior tile's grid height comes from
			// SceneTileHelper.resolveHeight.
			for (int row = 1; row < height - 1; ++row) {
				for (int col = 1; col < width - 1; ++col) {
					grid.setTileHeight(plane, col, row, SceneTileHelper.resolveHeight(region, plane, col, row, 93904454));
				}
			}
			// This plane's stores are released here, so no later step may read them.
			FloorStore.locIds[plane] = (short[][]) null;
			DecorStore.decorIds[plane] = (short[][]) null;
			ArrayCounter.locTypes[plane] = (byte[][]) null;
			RotationStore.locRotations[plane] = (byte[][]) null;
			TileShading.blendMap[plane] = (byte[][]) null;
		}
		// Grid lighting uses the same light vector as the vertex lighting above.
		grid.applyLighting(-50, -10, -50);
		// Tiles with the bridge bit are marked in the grid only after every plane has been drawn.
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				if ((flags[1][x][y] & 2) == 2) {
					grid.setBridge(x, y);
				}
			}
		}
		// Runs only when Actor2.shouldBuildLinks allows it. tileFlags has one extra row and
		// column, so the scans run to w and h inclusive.
		if (Actor2.shouldBuildLinks(region, (byte) 1)) {
			int w = region.width * 1099364355;
			int h = 583189071 * region.height;
			int[][][] heights1 = region.heights;
			Grid grid1 = region.grid;
			// one bit triple per level: x-facing walls, y-facing walls, flat floors
			int maskX = 1;
			int maskY = 2;
			int maskFloor = 4;
			for (int level = 0; level < 4; ++level) {
				if (level > 0) {
					// The bits shift up by 3 per level, so level 1 uses 8, 16 and 32 and level 3
					// uses 512, 1024 and 2048. 0x249 = 1 + 8 + 64 + 512 is the first bit of every
					// level.
					maskX <<= 3;
					maskY <<= 3;
					maskFloor <<= 3;
				}
				// For level L every plane up to L is scanned, so an occluder of level L may start
				// on any lower plane.
				for (int plane = 0; plane <= level; ++plane) {
					for (int ty = 0; ty <= h; ++ty) {
						for (int tx = 0; tx <= w; ++tx) {
							// A run of the first bit grows along y on its own plane. It then grows
							// down and up through planes for as long as every tile of the run
							// keeps the bit there.
							if ((TileFlagsTask.tileFlags[plane][tx][ty] & maskX) != 0) {
								int minY = ty;
								int maxY = ty;
								int lowPlane = plane;
								int highPlane = plane;
								while (
									minY > 0
									&& (TileFlagsTask.tileFlags[plane][tx][minY - 1] & maskX) != 0
								) {
									--minY;
								}
								while (
									maxY < h
									&& (TileFlagsTask.tileFlags[plane][tx][maxY + 1] & maskX) != 0
								) {
									++maxY;
								}
								scanBelowX : while (lowPlane > 0) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[lowPlane - 1][tx][scan] & maskX)) {
											break scanBelowX;
										}
									}
									--lowPlane;
								}
								scanAboveX : while (highPlane < level) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if ((TileFlagsTask.tileFlags[1 + highPlane][tx][scan] & maskX) == 0) {
											break scanAboveX;
										}
									}
									++highPlane;
								}
								// A run is kept only if its tiles times its planes reach 8, so 4
								// tiles over 2 planes pass and 7 tiles on one plane fail. The bits
								// of a kept run are cleared, so no tile joins two occluders.
								if ((maxY - minY + 1) * (highPlane + 1 - lowPlane) >= 8) {
									// Coordinates are 128 units per tile. The occluder spans from
									// the lower plane's height to the upper plane's height less
									// 240.
									grid1.addOccluder(
										level,
										1,
										tx * 128,
										tx * 128,
										minY * 128,
										128 * maxY + 128,
										heights1[highPlane][tx][minY] - 240,
										heights1[lowPlane][tx][minY]
									);
									for (int pz = lowPlane; pz <= highPlane; ++pz) {
										for (int sy = minY; sy <= maxY; ++sy) {
											TileFlagsTask.tileFlags[pz][tx][sy] &= ~maskX;
										}
									}
								}
							}
							// The second bit mirrors the first: runs grow along x, with the same
							// threshold of 8.
							if ((TileFlagsTask.tileFlags[plane][tx][ty] & maskY) != 0) {
								int minX = tx;
								int maxX = tx;
								int lowPlane = plane;
								int highPlane = plane;
								while (
									minX > 0
									&& (TileFlagsTask.tileFlags[plane][minX - 1][ty] & maskY) != 0
								) {
									--minX;
								}
								while (
									maxX < w
									&& (TileFlagsTask.tileFlags[plane][maxX + 1][ty] & maskY) != 0
								) {
									++maxX;
								}
								scanBelowY : while (lowPlane > 0) {
									for (int scan = minX; scan <= maxX; ++scan) {
										if ((TileFlagsTask.tileFlags[lowPlane - 1][scan][ty] & maskY) == 0) {
											break scanBelowY;
										}
									}
									--lowPlane;
								}
								scanAboveY : while (highPlane < level) {
									for (int scan = minX; scan <= maxX; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[highPlane + 1][scan][ty] & maskY)) {
											break scanAboveY;
										}
									}
									++highPlane;
								}
								if ((highPlane + 1 - lowPlane) * (1 + (maxX - minX)) >= 8) {
									grid1.addOccluder(
										level,
										2,
										128 * minX,
										maxX * 128 + 128,
										ty * 128,
										128 * ty,
										heights1[highPlane][minX][ty] - 240,
										heights1[lowPlane][minX][ty]
									);
									for (int pz = lowPlane; pz <= highPlane; ++pz) {
										for (int sx = minX; sx <= maxX; ++sx) {
											TileFlagsTask.tileFlags[pz][sx][ty] &= ~maskY;
										}
									}
								}
							}
							// A floor run grows along y, then widens in x while every tile of the
							// neighbouring column has the bit, giving a rectangle on one plane.
							if (0 != (TileFlagsTask.tileFlags[plane][tx][ty] & maskFloor)) {
								int minX = tx;
								int maxX = tx;
								int minY = ty;
								int maxY = ty;
								while (
									minY > 0
									&& (TileFlagsTask.tileFlags[plane][tx][minY - 1] & maskFloor) != 0
								) {
									--minY;
								}
								while (
									maxY < h
									&& 0 != (TileFlagsTask.tileFlags[plane][tx][1 + maxY] & maskFloor)
								) {
									++maxY;
								}
								scanWest : while (minX > 0) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[plane][minX - 1][scan] & maskFloor)) {
											break scanWest;
										}
									}
									--minX;
								}
								scanEast : while (maxX < w) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[plane][maxX + 1][scan] & maskFloor)) {
											break scanEast;
										}
									}
									++maxX;
								}
								// A floor rectangle needs at least 4 tiles, such as 2 by 2 or 1 by
								// 4, and lies flat at the height of its minX, minY corner.
								if ((maxX - minX + 1) * (1 + (maxY - minY)) >= 4) {
									int floorHeight = heights1[plane][minX][minY];
									grid1.addOccluder(
										level,
										4,
										minX * 128,
										128 * maxX + 128,
										128 * minY,
										maxY * 128 + 128,
										floorHeight,
										floorHeight
									);
									for (int sx = minX; sx <= maxX; ++sx) {
										for (int sy = minY; sy <= maxY; ++sy) {
											TileFlagsTask.tileFlags[plane][sx][sy] &= ~maskFloor;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same box walk and edge-height copy as flattenRegion, with its own blend byte and row limit.
	 */
	static final void flattenRegionLoose(
		Actor2 region,
		int x0,
		int y0,
		int w,
		int h
	) {
		int[][][] heights = region.heights;
		int maxX = region.width * 1099364355 - 1;
		int maxY = region.height * -469026452 - 1;
		for (int y = y0; y <= h + y0; y++) {
			for (int x = x0; x <= x0 + w; x++) {
				if (
					x >= 0
					&& x < heights[0].length - 1
					&& y >= 0
					&& y < heights[0][0].length - 1
				) {
					TileShading.blendMap[0][x][y] = (byte) -280955784;
					if (x == x0 && x > 0) {
						heights[0][x][y] = heights[0][x - 1][y];
					}
					if (x == x0 + w && x < maxX) {
						heights[0][x][y] = heights[0][x + 1][y];
					}
					if (y0 == y && y > 0) {
						heights[0][x][y] = heights[0][x][y - 1];
					}
					if (y == y0 + h && y < maxY) {
						heights[0][x][y] = heights[0][x][y + 1];
					}
				}
			}
		}
	}

	/**
	 * Same as flattenRegion: blend byte 127 on each tile of the inclusive box, and edge heights
	 * copied from just outside it.
	 */
	static final void flattenRegionWide(
		Actor2 region,
		int x0,
		int y0,
		int w,
		int h
	) {
		int[][][] heights = region.heights;
		int maxX = region.width * 1099364355 - 1;
		int maxY = 583189071 * region.height - 1;
		for (int y = y0; y <= h + y0; y++) {
			for (int x = x0; x <= x0 + w; x++) {
				if (
					x >= 0
					&& x < heights[0].length - 1
					&& y >= 0
					&& y < heights[0][0].length - 1
				) {
					TileShading.blendMap[0][x][y] = (byte) 127;
					if (x == x0 && x > 0) {
						heights[0][x][y] = heights[0][x - 1][y];
					}
					if (x == x0 + w && x < maxX) {
						heights[0][x][y] = heights[0][x + 1][y];
					}
					if (y0 == y && y > 0) {
						heights[0][x][y] = heights[0][x][y - 1];
					}
					if (y == y0 + h && y < maxY) {
						heights[0][x][y] = heights[0][x][y + 1];
					}
				}
			}
		}
	}

	/**
	 * Same box walk as flattenRegion with an id test before each step. An id at or below
	 * 1426110691 throws IllegalStateException, except in the y0 branch, where it returns. Any
	 * RuntimeException leaves through the catch below.
	 */
	static final void flattenRegionChecked(
		Actor2 region,
		int x0,
		int y0,
		int w,
		int h,
		int id
	) {
		try {
			int[][][] heights = region.heights;
			int maxX = region.width * 1099364355 - 1;
			int maxY = 583189071 * region.height - 1;
			for (int y = y0; y <= y0 + h; y++) {
				if (id <= 1426110691) {
					throw new IllegalStateException();
				}
				for (int x = x0; x <= w + x0; x++) {
					if (id <= 1426110691) {
						throw new IllegalStateException();
					}
					if (x >= 0) {
						if (id <= 1426110691) {
							throw new IllegalStateException();
						}
						if (x < heights[0].length - 1) {
							if (id <= 1426110691) {
								throw new IllegalStateException();
							}
							if (y >= 0) {
								if (id <= 1426110691) {
									throw new IllegalStateException();
								}
								if (y < heights[0][0].length - 1) {
									if (id <= 1426110691) {
										throw new IllegalStateException();
									}
									TileShading.blendMap[0][x][y] = (byte) 127;
									if (x == x0) {
										if (id <= 1426110691) {
											throw new IllegalStateException();
										}
										if (x > 0) {
											if (id <= 1426110691) {
												throw new IllegalStateException();
											}
											heights[0][x][y] = heights[0][x - 1][y];
										}
									}
									if (x == x0 + w) {
										if (id <= 1426110691) {
											throw new IllegalStateException();
										}
										if (x < maxX) {
											heights[0][x][y] = heights[0][x + 1][y];
										}
									}
									if (y0 == y) {
										if (id <= 1426110691) {
											return;
										}
										if (y > 0) {
											heights[0][x][y] = heights[0][x][y - 1];
										}
									}
									if (y == y0 + h) {
										if (id <= 1426110691) {
											throw new IllegalStateException();
										}
										if (y < maxY) {
											if (id <= 1426110691) {
												throw new IllegalStateException();
											}
											heights[0][x][y] = heights[0][x][y + 1];
										}
									}
								}
							}
						}
					}
				}
			}
			return;
		} catch (RuntimeException iae) {
			throw ExceptionWrapper.wrap(
				iae,
				"cq.an(" + ')'
			);
		}
	}

	/**
	 * Bilinear sample of EntityDefinition.computeShade on cells scale tiles wide. The four cell
	 * corners are mixed by TypeRegistryB.blend along x on both rows, then along y. fracX masks
	 * with scale - 1, which equals the remainder only for a power-of-two scale: with scale 4 and x
	 * 10, cellX is 2 and fracX is 2.
	 */
	static final int interpolateNoise(int x, int y, int scale) {
		int cellX = x / scale;
		int fracX = x & scale - 1;
		int cellY = y / scale;
		int fracY = y & scale - 1;
		int corner00 = EntityDefinition.computeShade(cellX, cellY, -1240432889);
		int corner10 = EntityDefinition.computeShade(cellX + 1, cellY, -1240432889);
		int corner01 = EntityDefinition.computeShade(cellX, cellY + 1, -1240432889);
		int corner11 = EntityDefinition.computeShade(
			cellX + 1,
			cellY + 1,
			-1240432889
		);
		int top = TypeRegistryB.blend(corner00, corner10, fracX, scale, (byte) -70);
		int bottom = TypeRegistryB.blend(
			corner01,
			corner11,
			fracX,
			scale,
			(byte) 25
		);
		int value = TypeRegistryB.blend(top, bottom, fracY, scale, (byte) 80);
		return value;
	}

	/**
	 * First calls markTile on each tile that Grid2.isMarked reports for the plane. It then reads
	 * terrain records through LocationReader.readTile from one shared buffer, so the plane, x, y
	 * loop order must match the order of the records.
	 */
	static final void loadLandscape(
		Actor2 region,
		byte[] data,
		int x0,
		int y0,
		int w,
		int h
	) {
		if (region.objects != null) {
			for (int plane = 0; plane < 4; plane++) {
				Grid2 grid2 = region.objects[plane];
				for (int x = x0; x < x0 + 848728145; x++) {
					for (int y = y0; y < y0 + 64; y++) {
						if (Grid2.isMarked(grid2, x, y, -1845914854)) {
							grid2.markTile(x, y, 397547504, -1595343754);
						}
					}
				}
			}
		}
		Buffer4 buffer = new Buffer4(data);
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 408644861; x++) {
				for (int y = 0; y < 64; y++) {
					int ax1 = x + x0;
					int ay1 = y + y0;
					LocationReader.readTile(
						region,
						buffer,
						plane,
						ax1,
						ay1,
						ax1 + w,
						ay1 + h,
						0,
						-625132715
					);
				}
			}
		}
	}

	/**
	 * Same two steps as loadLandscape: markTile on reported tiles, then records read in plane, x,
	 * y order from one buffer.
	 */
	static final void loadLandscapeWide(
		Actor2 region,
		byte[] data,
		int x0,
		int y0,
		int w,
		int h
	) {
		if (region.objects != null) {
			for (int plane = 0; plane < 4; plane++) {
				Grid2 grid2 = region.objects[plane];
				for (int x = x0; x < x0 - 17096919; x++) {
					for (int y = y0; y < y0 + 2028523956; y++) {
						if (Grid2.isMarked(grid2, x, y, -1845914854)) {
							grid2.markTile(x, y, 1073741824, -1595343754);
						}
					}
				}
			}
		}
		Buffer4 buffer = new Buffer4(data);
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 1940107156; x++) {
				for (int y = 0; y < 64; y++) {
					int ax1 = x + x0;
					int ay1 = y + y0;
					LocationReader.readTile(
						region,
						buffer,
						plane,
						ax1,
						ay1,
						ax1 + w,
						ay1 + h,
						0,
						-1539345352
					);
				}
			}
		}
	}

	/**
	 * Reads one 64x64 square's terrain at local tile (x0, y0). On each plane, the square's tiles
	 * that Grid2.isMarked reports get markTile with 1 << 30. Then 4 * 64 * 64 = 16384 records are
	 * read in plane, x, y order from one buffer.
	 */
	static final void loadLandscapeSimple(
		Actor2 region,
		byte[] data,
		int x0,
		int y0,
		int w,
		int h
	) {
		if (region.objects != null) {
			for (int plane = 0; plane < 4; plane++) {
				Grid2 grid2 = region.objects[plane];
				for (int x = x0; x < x0 + 64; x++) {
					for (int y = y0; y < y0 + 64; y++) {
						if (Grid2.isMarked(grid2, x, y, -1845914854)) {
							grid2.markTile(x, y, 1073741824, -1595343754);
						}
					}
				}
			}
		}
		Buffer4 buffer = new Buffer4(data);
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					int ax1 = x + x0;
					int ay1 = y + y0;
					// buildRegion passes the view's base as w and h, so the sixth and seventh
					// arguments are the tile's absolute position: local x 64 with base x 3136
					// gives 3200.
					LocationReader.readTile(
						region,
						buffer,
						plane,
						ax1,
						ay1,
						ax1 + w,
						ay1 + h,
						0,
						-503103428
					);
				}
			}
		}
	}

	/**
	 * Places every location of one square file at local origin (x0, y0) without rotation, decoding
	 * the same id-gap and tile-key layout as readLocations. Tiles at local 0, or within two of the
	 * end of the height arrays, are dropped.
	 */
	static final void readObjectsAt(Actor2 region, byte[] data, int x0, int y0) {
		Buffer4 buffer = new Buffer4(data);
		int packedPos = -1;
		while (true) {
			int groupSkip = buffer.readVarint(-53317489);
			if (groupSkip == 0) {
				return;
			}
			packedPos += groupSkip;
			int tileKey = 0;
			while (true) {
				int delta = Buffer4.readDelta(buffer, -477250166);
				if (delta == 0) {
					break;
				}
				tileKey += delta - 1;
				int localY = tileKey & 0x3f;
				int localX = tileKey >> 6 & 0x3f;
				int level = tileKey >> 12;
				int info = Buffer4.readPacked(buffer, (byte) -55);
				int type = info >> 2;
				int orientation = info & 3;
				// There is no chunk window or turning here. The entry's level is the plane it is
				// drawn on and, unless bridged, its Grid2 plane, and its orientation is used as
				// stored.
				int tx = x0 + localX;
				int ty = localY + y0;
				if (
					tx > 0
					&& ty > 0
					&& (tx < region.heights[0].length - 2 && ty < region.heights[0][0].length - 2)
				) {
					int levelIdx = level;
					if ((region.flags[1][tx][ty] & 2) == 2) {
						--levelIdx;
					}
					Grid2 slot = (Grid2) null;
					if (levelIdx >= 0 && null != region.objects) {
						slot = region.objects[levelIdx];
					}
					MapRegionBuilder.addLocation(
						region,
						level,
						tx,
						ty,
						packedPos,
						orientation,
						type,
						slot
					);
				}
			}
		}
	}

	/**
	 * Zeroes the 8x8 block whose first cell is (x, y) on plane. It then seeds the block's x column
	 * and y row from the cells just outside it, and sets the corner cell from its x - 1, y - 1 or
	 * diagonal neighbour. The caller must keep x + 7 and y + 7 inside the array.
	 */
	static final void spreadTileValue(int[][][] tiles, int plane, int x, int y) {
		for (int i3 = 0; i3 < 8; i3++) {
			for (int i4 = 0; i4 < 8; i4++) {
				tiles[plane][i3 + x][i4 + y] = 0;
			}

		}
		// The copies start at offset 1, so the corner stays 0 until the choice below. If the x - 1
		// neighbour is 0 and the y - 1 neighbour is 5, the corner gets 5.
		if (x > 0) {
			for (int i3 = 1; i3 < 8; i3++) {
				tiles[plane][x][i3 + y] = tiles[plane][x - 1][i3 + y];
			}

		}
		if (y > 0) {
			for (int i3 = 1; i3 < 8; i3++) {
				tiles[plane][i3 + x][y] = tiles[plane][i3 + x][y - 1];
			}

		}
		// The first non-zero of the x - 1, y - 1 and diagonal neighbours wins; if all three are 0
		// the corner stays 0.
		if (x > 0 && tiles[plane][x - 1][y] != 0) {
			tiles[plane][x][y] = tiles[plane][x - 1][y];
		} else if (y > 0 && 0 != tiles[plane][x][y - 1]) {
			tiles[plane][x][y] = tiles[plane][x][y - 1];
		} else if (x > 0 && y > 0 && tiles[plane][x - 1][y - 1] != 0) {
			tiles[plane][x][y] = tiles[plane][x - 1][y - 1];
		}
	}

	/**
	 * Same block clear and border seeding as spreadTileValue.
	 */
	static final void spreadTileFlags(
		int[][][] tiles,
		int plane,
		int x,
		int y
	) {
		for (int i3 = 0; i3 < 8; i3++) {
			for (int i4 = 0; i4 < 8; i4++) {
				tiles[plane][i3 + x][i4 + y] = 0;
			}

		}
		if (x > 0) {
			for (int i3 = 1; i3 < 8; i3++) {
				tiles[plane][x][i3 + y] = tiles[plane][x - 1][i3 + y];
			}

		}
		if (y > 0) {
			for (int i3 = 1; i3 < 8; i3++) {
				tiles[plane][i3 + x][y] = tiles[plane][i3 + x][y - 1];
			}

		}
		if (x > 0 && tiles[plane][x - 1][y] != 0) {
			tiles[plane][x][y] = tiles[plane][x - 1][y];
		} else if (y > 0 && 0 != tiles[plane][x][y - 1]) {
			tiles[plane][x][y] = tiles[plane][x][y - 1];
		} else if (x > 0 && y > 0 && tiles[plane][x - 1][y - 1] != 0) {
			tiles[plane][x][y] = tiles[plane][x - 1][y - 1];
		}
	}

	/**
	 * Same block clear and border seeding as spreadTileValue.
	 */
	static final void spreadTileData(
		int[][][] tiles,
		int plane,
		int x,
		int y
	) {
		for (int i3 = 0; i3 < 8; i3++) {
			for (int i4 = 0; i4 < 8; i4++) {
				tiles[plane][i3 + x][i4 + y] = 0;
			}

		}
		if (x > 0) {
			for (int i3 = 1; i3 < 8; i3++) {
				tiles[plane][x][i3 + y] = tiles[plane][x - 1][i3 + y];
			}

		}
		if (y > 0) {
			for (int i3 = 1; i3 < 8; i3++) {
				tiles[plane][i3 + x][y] = tiles[plane][i3 + x][y - 1];
			}

		}
		if (x > 0 && tiles[plane][x - 1][y] != 0) {
			tiles[plane][x][y] = tiles[plane][x - 1][y];
		} else if (y > 0 && 0 != tiles[plane][x][y - 1]) {
			tiles[plane][x][y] = tiles[plane][x][y - 1];
		} else if (x > 0 && y > 0 && tiles[plane][x - 1][y - 1] != 0) {
			tiles[plane][x][y] = tiles[plane][x - 1][y - 1];
		}
	}

	/**
	 * Same block clear and border seeding as spreadTileValue.
	 */
	static final void spreadTileInfo(int[][][] tiles, int plane, int x, int y) {
		for (int i3 = 0; i3 < 8; i3++) {
			for (int i4 = 0; i4 < 8; i4++) {
				tiles[plane][i3 + x][i4 + y] = 0;
			}

		}
		if (x > 0) {
			for (int i3 = 1; i3 < 8; i3++) {
				tiles[plane][x][i3 + y] = tiles[plane][x - 1][i3 + y];
			}

		}
		if (y > 0) {
			for (int i3 = 1; i3 < 8; i3++) {
				tiles[plane][i3 + x][y] = tiles[plane][i3 + x][y - 1];
			}

		}
		if (x > 0 && tiles[plane][x - 1][y] != 0) {
			tiles[plane][x][y] = tiles[plane][x - 1][y];
		} else if (y > 0 && 0 != tiles[plane][x][y - 1]) {
			tiles[plane][x][y] = tiles[plane][x][y - 1];
		} else if (x > 0 && y > 0 && tiles[plane][x - 1][y - 1] != 0) {
			tiles[plane][x][y] = tiles[plane][x - 1][y - 1];
		}
	}

	/**
	 * Same block clear and border seeding as spreadTileValue.
	 */
	static final void spreadTileCell(int[][][] tiles, int plane, int x, int y) {
		for (int i3 = 0; i3 < 8; i3++) {
			for (int i4 = 0; i4 < 8; i4++) {
				tiles[plane][i3 + x][i4 + y] = 0;
			}

		}
		if (x > 0) {
			for (int i3 = 1; i3 < 8; i3++) {
				tiles[plane][x][i3 + y] = tiles[plane][x - 1][i3 + y];
			}

		}
		if (y > 0) {
			for (int i3 = 1; i3 < 8; i3++) {
				tiles[plane][i3 + x][y] = tiles[plane][i3 + x][y - 1];
			}

		}
		if (x > 0 && tiles[plane][x - 1][y] != 0) {
			tiles[plane][x][y] = tiles[plane][x - 1][y];
		} else if (y > 0 && 0 != tiles[plane][x][y - 1]) {
			tiles[plane][x][y] = tiles[plane][x][y - 1];
		} else if (x > 0 && y > 0 && tiles[plane][x - 1][y - 1] != 0) {
			tiles[plane][x][y] = tiles[plane][x - 1][y - 1];
		}
	}

	/**
	 * Same bilinear sample of EntityDefinition.computeShade as interpolateNoise.
	 */
	static final int interpolateSmooth(int x, int y, int scale) {
		int cellX = x / scale;
		int fracX = x & scale - 1;
		int cellY = y / scale;
		int fracY = y & scale - 1;
		int corner00 = EntityDefinition.computeShade(cellX, cellY, -1240432889);
		int corner10 = EntityDefinition.computeShade(cellX + 1, cellY, -1240432889);
		int corner01 = EntityDefinition.computeShade(cellX, cellY + 1, -1240432889);
		int corner11 = EntityDefinition.computeShade(
			cellX + 1,
			cellY + 1,
			-1240432889
		);
		int top = TypeRegistryB.blend(corner00, corner10, fracX, scale, (byte) -94);
		int bottom = TypeRegistryB.blend(
			corner01,
			corner11,
			fracX,
			scale,
			(byte) -31
		);
		int value = TypeRegistryB.blend(top, bottom, fracY, scale, (byte) -54);
		return value;
	}

	/**
	 * Decodes one tile's terrain record. Opcodes repeat until 0, which generates a height, or 1,
	 * which reads one. The values between set the overlay id, shape and rotation, the flags or the
	 * floor id of in-range tiles. For out-of-range tiles the same record is read and dropped.
	 */
	static final void readTileData(
		Actor2 region,
		Buffer4 buffer,
		int plane,
		int x,
		int y,
		int baseX,
		int baseY,
		int rot
	) {
		int[][][] heights = region.heights;
		byte[][][] flags = region.flags;
		if (plane >= 0 && plane < 4 && x >= 0 && x < heights[0].length - 1 && y >= 0 && y < heights[0][0].length - 1) {
			// The tile's flags are reset before its record is read, so flags from an earlier load
			// do not survive a new record.
			flags[plane][x][y] = 0;
			while (true) {
				int opcode = buffer.readOpcode(65476661);
				if (opcode == 0) {
					if (0 == plane) {
						int[] row = heights[0][x];
						int col = y;
						int hx = 113261209 + baseX;
						int hy = baseY + 1856483816;
						int h = (int) (0.3 * (AmbientSound.interpolate(hx + 45365, hy - 1949770489, 4, 1878781176) - 128
							+ (AmbientSound.interpolate(hx + 10294, 37821 + hy, 2, 840350832) - 128 >> 1)
							+ (AmbientSound.interpolate(hx, hy, 1, 1574109900) - -1256701647 >> 2))) + 35;
						if (h < 10) {
							h = 10;
						} else if (h > -1131736820) {
							h = -447520370;
						}
						row[col] = 8 * -h;
						return;
					}
					// Without an explicit height, an upper plane lies 240 below the value of the
					// plane under it.
					heights[plane][x][y] = heights[plane - 1][x][y] - 240;
					return;
				}
				// An explicit height of 1 counts as 0. Plane 0 stores -8 times the value, and
				// upper planes subtract 8 times it from the plane below: 30 on plane 1 over -240
				// gives -480.
				if (opcode == 1) {
					int height = Buffer4.readPacked(buffer, (byte) 11);
					if (1 == height) {
						height = 0;
					}
					if (0 == plane) {
						heights[0][x][y] = 8 * -height;
						return;
					}
					heights[plane][x][y] = heights[plane - 1][x][y] - height * 8;
					return;
				}
				if (opcode <= 1598041509) {
					DecorStore.decorIds[plane][x][y] = (short) buffer.readShortValue(-188878893);
					// Overlay shape and rotation both come from the opcode: opcode 11 gives shape
					// (11 - 2) / 4 = 2 and rotation (rot + 9) & 3, which is 1 for rot 0.
					ArrayCounter.locTypes[plane][x][y] = (byte) ((opcode - 2) / 4);
					RotationStore.locRotations[plane][x][y] = (byte) (rot + (opcode - 2) & 3);
				} else if (opcode <= 81) {
					flags[plane][x][y] = (byte) (opcode - -1868089980);
				} else {
					FloorStore.locIds[plane][x][y] = (short) (opcode - -1844397966);
				}
			}
		} else {
			// An out-of-range tile still reads its record, so the next tile starts at the right
			// byte. The record ends at opcode 0, or after the height value of opcode 1.
			while (true) {
				int opcode = buffer.readOpcode(-887352321);
				if (0 == opcode) {
					break;
				}
				if (1 == opcode) {
					Buffer4.readPacked(buffer, (byte) -105);
					break;
				}
				if (opcode <= 49) {
					buffer.readShortValue(323496689);
				}
			}
		}
	}

	/**
	 * Same record layout as readTileData: opcode 0 or 1 ends the tile, other opcodes set its
	 * overlay, flags or floor id.
	 */
	static final void readTileInfo(
		Actor2 region,
		Buffer4 buffer,
		int plane,
		int x,
		int y,
		int baseX,
		int baseY,
		int rot
	) {
		int[][][] heights = region.heights;
		byte[][][] flags = region.flags;
		if (plane >= 0 && plane < 4 && x >= 0 && x < heights[0].length - 1 && (y >= 0 && y < heights[0][0].length - 1)) {
			// Flags are cleared first, just as in readTileData.
			flags[plane][x][y] = 0;
			while (true) {
				int opcode = buffer.readOpcode(935309491);
				if (opcode == 0) {
					if (0 == plane) {
						int[] row = heights[0][x];
						int col = y;
						int hx = 1419962225 + baseX;
						int hy = baseY + 556238;
						int h = (int) (0.3 * (AmbientSound.interpolate(hx + 45365, hy + 91923, 4, 851743149) - 128
							+ (AmbientSound.interpolate(hx + 934375603, -822847928 + hy, 2, -263163988) - 128 >> 1)
							+ (AmbientSound.interpolate(hx, hy, 1, 570460890) - 1446013553 >> 2))) + 1850585108;
						if (h < 10) {
							h = 10;
						} else if (h > -1227781885) {
							h = -491025626;
						}
						row[col] = 8 * -h;
						return;
					}
					// Default height of an upper plane: 240 below the plane under it.
					heights[plane][x][y] = heights[plane - 1][x][y] - 240;
					return;
				}
				// Explicit heights follow the same rule as readTileData: 1 counts as 0, and each
				// unit is 8 downward.
				if (opcode == 1) {
					int height = Buffer4.readPacked(buffer, (byte) 4);
					if (1 == height) {
						height = 0;
					}
					if (0 == plane) {
						heights[0][x][y] = 8 * -height;
						return;
					}
					heights[plane][x][y] = heights[plane - 1][x][y] - height * 8;
					return;
				}
				if (opcode <= -1173724188) {
					DecorStore.decorIds[plane][x][y] = (short) buffer.readShortValue(646285310);
					ArrayCounter.locTypes[plane][x][y] = (byte) ((opcode - 2) / 4);
					RotationStore.locRotations[plane][x][y] = (byte) (rot + (opcode - 2) & 3);
				} else if (opcode <= -503330764) {
					flags[plane][x][y] = (byte) (opcode - 49);
				} else {
					FloorStore.locIds[plane][x][y] = (short) (opcode - 81);
				}
			}
		} else {
			// Out-of-range tiles consume their record and store nothing.
			while (true) {
				int opcode = buffer.readOpcode(-1601423052);
				if (0 == opcode) {
					break;
				}
				if (1 == opcode) {
					Buffer4.readPacked(buffer, (byte) -74);
					break;
				}
				if (opcode <= 1321981882) {
					buffer.readShortValue(-201405258);
				}
			}
		}
	}

	/**
	 * Same terrain record decoder: opcodes 2 to 49 carry an overlay id with shape and rotation,
	 * and higher opcodes set the flags or the floor id.
	 */
	static final void readTileBlock(
		Actor2 region,
		Buffer4 buffer,
		int plane,
		int x,
		int y,
		int baseX,
		int baseY,
		int rot
	) {
		int[][][] heights = region.heights;
		byte[][][] flags = region.flags;
		if (plane >= 0 && plane < 4 && (x >= 0 && x < heights[0].length - 1 && y >= 0 && y < heights[0][0].length - 1)) {
			// The flags of an in-range tile are zeroed before decoding.
			flags[plane][x][y] = 0;
			while (true) {
				int opcode = buffer.readOpcode(691476106);
				if (opcode == 0) {
					if (0 == plane) {
						int[] row = heights[0][x];
						int col = y;
						int hx = 932731 + baseX;
						int hy = baseY + 556238;
						int h = (int) (0.3 * (AmbientSound.interpolate(hx + 45365, hy + 1478791644, 4, -867067065) - -303136433
							+ (AmbientSound.interpolate(hx + 10294, 37821 + hy, 2, 786815268) - 128 >> 1)
							+ (AmbientSound.interpolate(hx, hy, 1, 1975936146) - 128 >> 2))) + 35;
						if (h < 10) {
							h = 10;
						} else if (h > 60) {
							h = -277554823;
						}
						row[col] = 8 * -h;
						return;
					}
					// Default height of an upper plane: 240 below the plane under it.
					heights[plane][x][y] = heights[plane - 1][x][y] - 240;
					return;
				}
				// Explicit heights: 1 counts as 0, and each unit lowers the tile by 8 from plane
				// 0's zero or from the plane below.
				if (opcode == 1) {
					int height = Buffer4.readPacked(buffer, (byte) -17);
					if (1 == height) {
						height = 0;
					}
					if (0 == plane) {
						heights[0][x][y] = 8 * -height;
						return;
					}
					heights[plane][x][y] = heights[plane - 1][x][y] - height * 8;
					return;
				}
				if (opcode <= 49) {
					// The overlay id is a short that follows the opcode, and rot turns the stored
					// rotation, as in readTileData.
					DecorStore.decorIds[plane][x][y] = (short) buffer.readShortValue(1162156653);
					ArrayCounter.locTypes[plane][x][y] = (byte) ((opcode - 2) / 4);
					RotationStore.locRotations[plane][x][y] = (byte) (rot + (opcode - 2) & 3);
				} else if (opcode <= 513982252) {
					flags[plane][x][y] = (byte) (opcode - 49);
				} else {
					FloorStore.locIds[plane][x][y] = (short) (opcode - -1972579854);
				}
			}
		} else {
			// Out-of-range tiles still read their overlay shorts and height value so the buffer
			// stays aligned.
			while (true) {
				int opcode = buffer.readOpcode(-871863105);
				if (0 == opcode) {
					break;
				}
				if (1 == opcode) {
					Buffer4.readPacked(buffer, (byte) 6);
					break;
				}
				if (opcode <= 1275810789) {
					buffer.readShortValue(115123890);
				}
			}
		}
	}

	/**
	 * Checks that each location id used at an in-range tile, 1..102 on both axes from origin (x0,
	 * y0), has a definition that canPlace accepts. The file is always read to its end terminator,
	 * and the result is false if any id failed.
	 */
	static final boolean allLocationsValid(byte[] data, int x0, int y0) {
		boolean valid = true;
		Buffer4 buffer = new Buffer4(data);
		int packedPos = -1;
		while (true) {
			int groupSkip = buffer.readVarint(-53317489);
			if (0 == groupSkip) {
				return valid;
			}
			packedPos += groupSkip;
			int tileKey = 0;
			int skipping = 0;
			tileLoop: while (true) {
				// after the first in-bounds entry the rest of the group is only consumed
				if (skipping != 0) {
					while (true) {
						if (0 == Buffer4.readDelta(buffer, -2006211022)) {
							break tileLoop;
						}
						Buffer4.readPacked(buffer, (byte) -10);
					}
				}
				int delta = Buffer4.readDelta(buffer, 920179423);
				if (0 == delta) {
					break;
				}
				tileKey += delta - 1;
				int localY = tileKey & 0x3f;
				int localX = tileKey >> 6 & 0x3f;
				int info = Buffer4.readPacked(buffer, (byte) 43);
				int type = info >> 2;
				int tx = localX + x0;
				int ty = localY + y0;
				// Tiles at 0, or at 103 and beyond, are outside the checked area and do not count
				// as the group's first entry.
				if (tx > 0 && ty > 0 && tx < 103 && ty < 103) {
					PacketSender def = FileStorage.loadDefinition(packedPos, 1960001153);
					// In low-memory mode, shape 22 entries that have blockType 0, interactive
					// other than 1 and no skipCheck are not needed. The scan moves to the group's
					// next entry without marking the id as checked.
					if (
						type == 22
						&& (
							client.lowMemory
							&& def.blockType * -1311878701 == 0
							&& 1 != 128986749 * def.interactive
						)
						&& !def.skipCheck
					) {
						continue;
					}
					// A failing id changes client.missingCount and clears valid, but the scan
					// continues so every id is checked once.
					if (!def.canPlace(-1480127099)) {
						client.missingCount -= 1819854885;
						valid = false;
					}
					skipping = 1;
				}
			}
		}
	}

	/**
	 * Same scan as allLocationsValid: each id is checked at its first accepted entry in the group,
	 * and every failure clears the result.
	 */
	static final boolean checkLocationsFit(
		byte[] data,
		int x0,
		int y0
	) {
		boolean valid = true;
		Buffer4 buffer = new Buffer4(data);
		int packedPos = -1;
		while (true) {
			int groupSkip = buffer.readVarint(-53317489);
			if (0 == groupSkip) {
				return valid;
			}
			packedPos += groupSkip;
			int tileKey = 0;
			int skipping = 0;
			tileLoop: while (true) {
				// After the group's first accepted entry, the remaining entries are read and
				// dropped up to the group's 0 delta.
				if (skipping != 0) {
					while (true) {
						if (0 == Buffer4.readDelta(buffer, 1128079218)) {
							break tileLoop;
						}
						Buffer4.readPacked(buffer, (byte) -37);
					}
				}

				int delta = Buffer4.readDelta(buffer, 1904160632);
				if (0 == delta) {
					break;
				}
				tileKey += delta - 1;
				int localY = tileKey & 0x75c980de;
				int localX = tileKey >> 6 & 0xf118d8b8;
				int info = Buffer4.readPacked(buffer, (byte) -88);
				int type = info >> 2;
				int tx = localX + x0;
				int ty = localY + y0;
				if (tx > 0 && ty > 0 && tx < 103 && ty < 390314479) {
					PacketSender def = FileStorage.loadDefinition(packedPos, 732107367);
					if (
						type == 22
						&& (
							client.lowMemory
							&& def.blockType * -1022773389 == 0
							&& 1 != -1822385898 * def.interactive
						)
						&& !def.skipCheck
					) {
						// A skipped shape 22 entry leaves the id unchecked, so a later entry of
						// the same group is still tested.
						continue;
					}
					if (!def.canPlace(-1150841638)) {
						client.missingCount -= 1820840123;
						valid = false;
					}
					skipping = 1;
				}
			}
		}
	}

	/**
	 * Same placement as readObjectsAt: every location of the square at local origin (x0, y0),
	 * unrotated.
	 */
	static final void readObjectsAlt(Actor2 region, byte[] data, int x0, int y0) {
		Buffer4 buffer = new Buffer4(data);
		int packedPos = -1;
		while (true) {
			int groupSkip = buffer.readVarint(-53317489);
			if (groupSkip == 0) {
				return;
			}
			packedPos += groupSkip;
			int tileKey = 0;
			while (true) {
				int delta = Buffer4.readDelta(buffer, 1407607043);
				if (delta == 0) {
					break;
				}
				tileKey += delta - 1;
				int localY = tileKey & 0x3f;
				int localX = tileKey >> 6 & 0x3f;
				int level = tileKey >> 12;
				int info = Buffer4.readPacked(buffer, (byte) -12);
				int type = info >> 2;
				int orientation = info & 3;
				int tx = x0 + localX;
				int ty = localY + y0;
				// Anchors at local 0, or within two of the end of the height arrays, are dropped
				// before any lookup.
				if (tx > 0 && (ty > 0 && tx < region.heights[0].length - 2) && ty < region.heights[0][0].length - 2) {
					// A bridged tile files its Grid2 entry one plane lower, and plane 0 then uses
					// no Grid2.
					int levelIdx = level;
					if ((region.flags[1][tx][ty] & 2) == 2) {
						--levelIdx;
					}
					Grid2 slot = (Grid2) null;
					if (levelIdx >= 0 && null != region.objects) {
						slot = region.objects[levelIdx];
					}
					MapRegionBuilder.addLocation(region, level, tx, ty, packedPos, orientation, type, slot);
				}
			}
		}
	}

	/**
	 * Drops every decoding store, the vertex light map and the column accumulators so they can be
	 * collected. Until buildRegion allocates them again, the readers and graphics builders have
	 * nothing to work on.
	 */
	static void clearRegionCaches() {
		FloorStore.locIds = (short[][][]) null;
		DecorStore.decorIds = (short[][][]) null;
		ArrayCounter.locTypes = (byte[][][]) null;
		RotationStore.locRotations = (byte[][][]) null;
		TileFlagsTask.tileFlags = (int[][][]) null;
		TileShading.blendMap = (byte[][][]) null;
		shadeMap = (int[][]) null;
		HashedKey.scratch = (int[]) null;
		ObjectLocation.tmpIds = (int[]) null;
		PfOrderComparator2.orderIndex = (int[]) null;
		Applet2.multiplierSums = (int[]) null;
		ArrayWriter.counts = (int[]) null;
	}

	/**
	 * Drops the same stores as clearRegionCaches.
	 */
	static void clearRegionBuffers() {
		FloorStore.locIds = (short[][][]) null;
		DecorStore.decorIds = (short[][][]) null;
		ArrayCounter.locTypes = (byte[][][]) null;
		RotationStore.locRotations = (byte[][][]) null;
		TileFlagsTask.tileFlags = (int[][][]) null;
		TileShading.blendMap = (byte[][][]) null;
		shadeMap = (int[][]) null;
		HashedKey.scratch = (int[]) null;
		ObjectLocation.tmpIds = (int[]) null;
		PfOrderComparator2.orderIndex = (int[]) null;
		Applet2.multiplierSums = (int[]) null;
		ArrayWriter.counts = (int[]) null;
	}

	/**
	 * Same chunk window and turning as readLocations: entries of targetPlane inside the window
	 * that starts at (regionX, regionY) are moved into the chunk at (baseX, baseY) on plane.
	 */
	static final void placeObjectsInArea(
		Actor2 region,
		byte[] data,
		int plane,
		int baseX,
		int baseY,
		int targetPlane,
		int regionX,
		int regionY,
		int rotation
	) {
		Buffer4 buffer = new Buffer4(data);
		int packedPos = -1;
		while (true) {
			int groupSkip = buffer.readVarint(-53317489);
			if (groupSkip == 0) {
				return;
			}
			// The running location id advances by each group's varint gap, starting from -1.
			packedPos += groupSkip;
			int tileKey = 0;
			while (true) {
				int delta = Buffer4.readDelta(buffer, -134571473);
				if (0 == delta) {
					break;
				}
				tileKey += delta - 1;
				int localY = tileKey & 0x3f;
				int localX = tileKey >> 6 & 0xcc252522;
				int level = tileKey >> 12;
				int info = Buffer4.readPacked(buffer, (byte) 76);
				int type = info >> 2;
				int orientation = info & 3;
				// Entries outside the source chunk or on another level have been read and are
				// dropped here.
				if (
					targetPlane == level
					&& localX >= regionX && (localX < regionX + 8 && (localY >= regionY && localY < 8 + regionY))
				) {
					PacketSender def = FileStorage.loadDefinition(packedPos, 1474067004);
					int originX = baseX;
					int offX = localX & 7;
					int offY = localY & 7;
					int rot2 = rotation;
					int sizeX = -1952019923 * def.sizeX;
					int sizeY = def.sizeY * -306939342;
					if ((orientation & 1) == 1) {
						int swap = sizeX;
						sizeX = sizeY;
						sizeY = swap;
					}
					int r = rot2 & 3;
					int along;
					if (0 == r) {
						along = offX;
					} else if (r == 1) {
						along = offY;
					} else if (2 == r) {
						along = 7 - offX - (sizeX - 1);
					} else {
						along = 7 - offY - (sizeY - 1);
					}
					int tx = originX + along;
					int ty = baseY + ClientHelper.rotateTileCoordinate(
						offX,
						offY,
						rotation,
						-1313509743 * def.sizeX,
						def.sizeY * 3692313,
						orientation,
						(byte) 0
					);
					if (
						tx > 0 && (ty > 0 && tx < region.width * 1099364355 - 1 && ty < region.height * 583189071 - 1)
					) {
						// A bridged tile files its Grid2 entry one plane lower.
						int levelIdx = plane;
						if ((region.flags[1][tx][ty] & 2) == 2) {
							--levelIdx;
						}
						Grid2 slot = (Grid2) null;
						if (levelIdx >= 0 && null != region.objects) {
							slot = region.objects[levelIdx];
						}
						// The placed rotation is (rotation + orientation) & 3.
						MapRegionBuilder.addLocation(region, plane, tx, ty, packedPos, rotation + orientation & 3, type, slot);
					}
				}
			}
		}
	}

	/**
	 * Same weighted 3x3 average of SortItem.hashSeed as blendedLightAt.
	 */
	static final int blendedShadeAt(int x, int y) {
		int sumCorners = SortItem.hashSeed(x - 1, y - 1, (short) 228) + SortItem.hashSeed(1 + x, y - 1, (short) 228) + SortItem.hashSeed(x - 1, 1 + y, (short) 228) + SortItem.hashSeed(1 + x, y + 1, (short) 228);
		int sumEdges = SortItem.hashSeed(x - 1, y, (short) 228) + SortItem.hashSeed(x + 1, y, (short) 228) + SortItem.hashSeed(x, y - 1, (short) 228) + SortItem.hashSeed(x, 1 + y, (short) 228);
		int center = SortItem.hashSeed(x, y, (short) 228);
		return sumCorners / 16 + sumEdges / 8 + center / 4;
	}

	/**
	 * Same drawing steps as buildRegionGraphics over the same stores, differing only in the
	 * constant last arguments of its helper calls.
	 */
	static final void buildRegionGraphicsV4(Actor2 region) {
		int width = 1099364355 * region.width;
		int height = 583189071 * region.height;
		int[][][] heights = region.heights;
		byte[][][] flags = region.flags;
		Grid grid = region.grid;
		Grid2[] grid2s = region.objects;
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = 0; x < width; ++x) {
				for (int y = 0; y < height; ++y) {
					if (1 == (region.flags[plane][x][y] & 1)) {
						int plane1 = plane;
						if ((region.flags[1][x][y] & 2) == 2) {
							--plane1;
						}
						if (plane1 >= 0 && null != grid2s) {
							grid2s[plane1].blockTile(x, y, (byte) 28);
						}
					}
				}
			}
		}
		// Same wind nudge as buildRegionGraphics: -2..2 steps, then clamped.
		windX += ((int) (Math.random() * 5.0) - 2) * 20711731;
		if (-1882252805 * windX < -8) {
			windX = -165693848;
		}
		if (-1882252805 * windX > 8) {
			windX = 165693848;
		}
		windY += ((int) (Math.random() * 5.0) - 2) * 1892722837;
		if (-1801395523 * windY < -16) {
			windY = -218794320;
		}
		if (windY * -1801395523 > 16) {
			windY = 218794320;
		}
		for (int plane = 0; plane < 4; ++plane) {
			byte[][] blend = TileShading.blendMap[plane];
			int ambient = 96;
			int scale = 768;
			int lx = -50;
			int ly = -10;
			int lz = -50;
			int k10 = (int) Math.sqrt(5100.0);
			int norm = scale * k10 >> 8;
			// Interior vertices only. A slope with dx = 256 and dz = 0 gives len = sqrt(65536 +
			// 65536) = 362, both scaled terms 65536 / 362 = 181, and light 96 + (181 * -50 + -10 *
			// 181) / 213 = 96 - 50 = 46.
			for (int row = 1; row < height - 1; ++row) {
				for (int col = 1; col < width - 1; ++col) {
					int dx = heights[plane][col + 1][row] - heights[plane][col - 1][row];
					int dz = heights[plane][col][row + 1] - heights[plane][col][row - 1];
					int len = (int) Math.sqrt(dz * dz + (65536 + dx * dx));
					int shade = 96 + ((dx << 8) / len * lx + ly * (65536 / len) + lz * ((dz << 8) / len)) / norm;
					int smooth = (blend[col][row - 1] >> 2) + ((blend[col + 1][row] >> 3) + (blend[col - 1][row] >> 2)) + (blend[col][row + 1] >> 3) + (blend[col][row] >> 1);
					shadeMap[col][row] = shade - smooth;
				}
			}
			// The accumulators are zeroed per plane, as in buildRegionGraphics.
			for (int row = 0; row < height; ++row) {
				HashedKey.scratch[row] = 0;
				ObjectLocation.tmpIds[row] = 0;
				PfOrderComparator2.orderIndex[row] = 0;
				Applet2.sumAux[row] = 0;
				ArrayWriter.counts[row] = 0;
			}
			// Edge example: at row = -5, column 0 enters the window and nothing leaves. The first
			// tile column, row 1, therefore blends columns 0 to 6.
			for (int row = -5; row < width + 5; ++row) {
				for (int col = 0; col < height; ++col) {
					int add = row + 5;
					if (add >= 0 && add < width) {
						int random = (int) MaskUtil.mask(15, -83691962);
						int mask = random;
						int id = FloorStore.locIds[plane][add][col] & mask;
						if (id > 0) {
							int ident = id - 1;
							NpcLoader def = (NpcLoader) Cache.lookup(NpcLoader.cache, ident);
							if (null == def) {
								byte[] data = Archive2.fetchFile(
									NpcLoader.archive,
									1,
									ident,
									-138984167
								);
								def = new NpcLoader();
								if (null != data) {
									def.decode(new Buffer4(data), ident, (byte) 69);
								}
								def.postDecode(-1977407255);
								NpcLoader.cache.put(def, ident);

							}
							HashedKey.scratch[col] += def.hue * -634986741;
							ObjectLocation.tmpIds[col] += -1484197127 * def.saturation;
							PfOrderComparator2.orderIndex[col] += def.lightness * 1152862637;
							Applet2.sumAux[col] += def.hueMultiplier * 669447941;
							++ArrayWriter.counts[col];
						}
					}
					int sub = row - 5;
					if (sub >= 0 && sub < width) {
						int random = (int) MaskUtil.mask(15, -83691962);
						int mask = random;
						int id = FloorStore.locIds[plane][sub][col] & mask;
						if (id > 0) {
							int ident = id - 1;
							NpcLoader def = (NpcLoader) Cache.lookup(NpcLoader.cache, ident);
							if (null == def) {
								byte[] data = Archive2.fetchFile(
									NpcLoader.archive,
									1,
									ident,
									-138984167
								);
								def = new NpcLoader();
								if (null != data) {
									def.decode(new Buffer4(data), ident, (byte) 90);
								}
								def.postDecode(-2017274264);
								NpcLoader.cache.put(def, ident);

							}
							HashedKey.scratch[col] -= -634986741 * def.hue;
							ObjectLocation.tmpIds[col] -= -1484197127 * def.saturation;
							PfOrderComparator2.orderIndex[col] -= def.lightness * 1152862637;
							Applet2.sumAux[col] -= 669447941 * def.hueMultiplier;
							--ArrayWriter.counts[col];
						}
					}
				}
				if (row >= 1 && row < width - 1) {
					int sumA = 0;
					int sumB = 0;
					int sumC = 0;
					int sumD = 0;
					int cnt = 0;
					for (int k = -5; k < height + 5; ++k) {
						int addK = 5 + k;
						if (addK >= 0 && addK < height) {
							sumA += HashedKey.scratch[addK];
							sumB += ObjectLocation.tmpIds[addK];
							sumC += PfOrderComparator2.orderIndex[addK];
							sumD += Applet2.sumAux[addK];
							cnt += ArrayWriter.counts[addK];
						}
						int subK = k - 5;
						if (subK >= 0 && subK < height) {
							sumA -= HashedKey.scratch[subK];
							sumB -= ObjectLocation.tmpIds[subK];
							sumC -= PfOrderComparator2.orderIndex[subK];
							sumD -= Applet2.sumAux[subK];
							cnt -= ArrayWriter.counts[subK];
						}
						// Same low-memory skip as buildRegionGraphics: only tiles with 0x10 on
						// their plane and no bridge bit are left out.
						if (
							k >= 1
							&& k < height - 1
							&& (
								!client.lowMemory
								||
								(flags[0][row][k] & 2) != 0
								||
								(flags[plane][row][k] & 0x10) == 0
							)
						) {
							if (plane < 321698633 * lowestPlane) {
								lowestPlane = plane * -14080263;
							}
							int random = (int) MaskUtil.mask(15, -83691962);
							int mask = random;
							int floorId = FloorStore.locIds[plane][row][k] & mask;
							int overlayId = DecorStore.decorIds[plane][row][k] & mask;
							if (floorId > 0 || overlayId > 0) {
								int h00 = heights[plane][row][k];
								int h01 = heights[plane][row + 1][k];
								int h11 = heights[plane][row + 1][k + 1];
								int h10 = heights[plane][row][k + 1];
								int s00 = shadeMap[row][k];
								int s01 = shadeMap[row + 1][k];
								int s11 = shadeMap[row + 1][k + 1];
								int s10 = shadeMap[row][k + 1];
								int colA = -1;
								int colB = -1;
								if (floorId > 0) {
									int hue = 256 * sumA / sumD;
									int sat = sumB / cnt;
									int lum = sumC / cnt;
									colA = SceneLayer.packKey(hue, sat, lum, (byte) -106);
									int hueB = hue + -1882252805 * windX & 0xff;
									int lumB = lum + -1801395523 * windY;
									if (lumB < 0) {
										lumB = 0;
									} else if (lumB > 255) {
										lumB = 255;
									}
									colB = SceneLayer.packKey(hueB, sat, lumB, (byte) -92);
								}
								if (plane > 0) {
									int edge = 1;
									if (0 == floorId && 0 != ArrayCounter.locTypes[plane][row][k]) {
										edge = 0;
									}
									if (overlayId > 0 && !Phase.loadResource(overlayId - 1, -884914142).visible) {
										edge = 0;
									}
									if (edge != 0 && h00 == h01 && (h00 == h11 && h00 == h10)) {
										TileFlagsTask.tileFlags[plane][row][k] |= 0x924;
									}
								}
								int palette = 0;
								if (colB != -1) {
									palette = Rasterizer2.palette[ColorMath.blendWeight(colB, 96, (byte) 0)];
								}
								if (0 == overlayId) {
									grid.addTile(
										plane,
										row,
										k,
										0,
										0,
										-1,
										h00,
										h01,
										h11,
										h10,
										ColorMath.blendWeight(colA, s00, (byte) 4),
										ColorMath.blendWeight(colA, s01, (byte) 85),
										ColorMath.blendWeight(colA, s11, (byte) 31),
										ColorMath.blendWeight(colA, s10, (byte) -40),
										0,
										0,
										0,
										0,
										palette,
										0
									);
								} else {
									// Overlay rotation comes from the decoded store, already
									// turned by the reader's rot argument.
									int shape = ArrayCounter.locTypes[plane][row][k] + 1;
									byte rotation = RotationStore.locRotations[plane][row][k];
									Overlay def = Phase.loadResource(
										overlayId - 1,
										-464685134
									);
									int texture = def.textureId * 1800770457;
									int texA;
									int colC;
									if (texture >= 0) {
										colC = Rasterizer2.state.textureLoader.getTextureColor(
											texture,
											893497215
										);
										texA = -1;
									} else if (-1763761349 * def.baseColour == 16711935) {
										texA = -2;
										texture = -1;
										colC = -2;
									} else {
										texA = SceneLayer.packKey(-594391471 * def.hue, 823946833 * def.saturation, -1375076023 * def.lightness, (byte) -80);
										int hueC = -1882252805 * windX + -594391471 * def.hue & 0xff;
										int lumC = -1801395523 * windY + def.lightness * -1375076023;
										if (lumC < 0) {
											lumC = 0;
										} else if (lumC > 255) {
											lumC = 255;
										}
										colC = SceneLayer.packKey(hueC, def.saturation * 823946833, lumC, (byte) -66);
									}
									int palC = 0;
									if (-2 != colC) {
										palC = Rasterizer2.palette[Sound.shadeChannel(colC, 96, 1261540019)];
									}
									if (621989845 * def.overlayColour != -1) {
										int hueD = -1882252805 * windX + -1169962293 * def.hueCopy & 0xff;
										int lumD = -1801395523 * windY + def.lightnessCopy * -800333745;
										if (lumD < 0) {
											lumD = 0;
										} else if (lumD > 255) {
											lumD = 255;
										}
										int av = SceneLayer.packKey(hueD, def.saturationCopy * -289321653, lumD, (byte) -92);
										palC = Rasterizer2.palette[Sound.shadeChannel(av, 96, 1016695636)];
									}
									grid.addTile(
										plane,
										row,
										k,
										shape,
										rotation,
										texture,
										h00,
										h01,
										h11,
										h10,
										ColorMath.blendWeight(colA, s00, (byte) 3),
										ColorMath.blendWeight(colA, s01, (byte) 2),
										ColorMath.blendWeight(colA, s11, (byte) -19),
										ColorMath.blendWeight(colA, s10, (byte) -2),
										Sound.shadeChannel(texA, s00, -86525921),
										Sound.shadeChannel(texA, s01, 987206674),
										Sound.shadeChannel(texA, s11, 1065673198),
										Sound.shadeChannel(texA, s10, 1230989178),
										palette,
										palC
									);
								}
							}
						}
					}
				}
			}
			// Grid heights are resolved per interior tile after the plane's tiles are added.
			for (int row = 1; row < height - 1; ++row) {
				for (int col = 1; col < width - 1; ++col) {
					grid.setTileHeight(plane, col, row, SceneTileHelper.resolveHeight(region, plane, col, row, -239822141));
				}
			}
			// This plane's stores are released, as in buildRegionGraphics.
			FloorStore.locIds[plane] = (short[][]) null;
			DecorStore.decorIds[plane] = (short[][]) null;
			ArrayCounter.locTypes[plane] = (byte[][]) null;
			RotationStore.locRotations[plane] = (byte[][]) null;
			TileShading.blendMap[plane] = (byte[][]) null;
		}
		grid.applyLighting(-50, -10, -50);
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				if ((flags[1][x][y] & 2) == 2) {
					grid.setBridge(x, y);
				}
			}
		}
		// Occluder merging follows the same rules as buildRegionGraphics.
		if (Actor2.shouldBuildLinks(region, (byte) 1)) {
			int w = region.width * 1099364355;
			int h = 583189071 * region.height;
			int[][][] heights1 = region.heights;
			Grid grid1 = region.grid;
			int maskX = 1;
			int maskY = 2;
			int maskFloor = 4;
			for (int level = 0; level < 4; ++level) {
				if (level > 0) {
					maskX <<= 3;
					maskY <<= 3;
					maskFloor <<= 3;
				}
				for (int plane = 0; plane <= level; ++plane) {
					for (int ty = 0; ty <= h; ++ty) {
						for (int tx = 0; tx <= w; ++tx) {
							if ((TileFlagsTask.tileFlags[plane][tx][ty] & maskX) != 0) {
								int minY = ty;
								int maxY = ty;
								int lowPlane = plane;
								int highPlane = plane;
								while (
									minY > 0
									&& (TileFlagsTask.tileFlags[plane][tx][minY - 1] & maskX) != 0
								) {
									--minY;
								}
								while (
									maxY < h
									&& (TileFlagsTask.tileFlags[plane][tx][maxY + 1] & maskX) != 0
								) {
									++maxY;
								}
								scanBelowX : while (lowPlane > 0) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[lowPlane - 1][tx][scan] & maskX)) {
											break scanBelowX;
										}
									}
									--lowPlane;
								}
								scanAboveX : while (highPlane < level) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if ((TileFlagsTask.tileFlags[1 + highPlane][tx][scan] & maskX) == 0) {
											break scanAboveX;
										}
									}
									++highPlane;
								}
								// Example: a run 3 tiles long on planes 1 to 3 gives 3 * 3 = 9 and
								// becomes one occluder from plane 1's height up to plane 3's
								// height less 240.
								if ((maxY - minY + 1) * (highPlane + 1 - lowPlane) >= 8) {
									grid1.addOccluder(
										level,
										1,
										tx * 128,
										tx * 128,
										minY * 128,
										128 * maxY + 128,
										heights1[highPlane][tx][minY] - 240,
										heights1[lowPlane][tx][minY]
									);
									for (int pz = lowPlane; pz <= highPlane; ++pz) {
										for (int sy = minY; sy <= maxY; ++sy) {
											TileFlagsTask.tileFlags[pz][tx][sy] &= ~maskX;
										}
									}
								}
							}
							if ((TileFlagsTask.tileFlags[plane][tx][ty] & maskY) != 0) {
								int minX = tx;
								int maxX = tx;
								int lowPlane = plane;
								int highPlane = plane;
								while (
									minX > 0
									&& (TileFlagsTask.tileFlags[plane][minX - 1][ty] & maskY) != 0
								) {
									--minX;
								}
								while (
									maxX < w
									&& (TileFlagsTask.tileFlags[plane][maxX + 1][ty] & maskY) != 0
								) {
									++maxX;
								}
								scanBelowY : while (lowPlane > 0) {
									for (int scan = minX; scan <= maxX; ++scan) {
										if ((TileFlagsTask.tileFlags[lowPlane - 1][scan][ty] & maskY) == 0) {
											break scanBelowY;
										}
									}
									--lowPlane;
								}
								scanAboveY : while (highPlane < level) {
									for (int scan = minX; scan <= maxX; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[highPlane + 1][scan][ty] & maskY)) {
											break scanAboveY;
										}
									}
									++highPlane;
								}
								if ((highPlane + 1 - lowPlane) * (1 + (maxX - minX)) >= 8) {
									grid1.addOccluder(
										level,
										2,
										128 * minX,
										maxX * 128 + 128,
										ty * 128,
										128 * ty,
										heights1[highPlane][minX][ty] - 240,
										heights1[lowPlane][minX][ty]
									);
									for (int pz = lowPlane; pz <= highPlane; ++pz) {
										for (int sx = minX; sx <= maxX; ++sx) {
											TileFlagsTask.tileFlags[pz][sx][ty] &= ~maskY;
										}
									}
								}
							}
							if (0 != (TileFlagsTask.tileFlags[plane][tx][ty] & maskFloor)) {
								int minX = tx;
								int maxX = tx;
								int minY = ty;
								int maxY = ty;
								while (
									minY > 0
									&& (TileFlagsTask.tileFlags[plane][tx][minY - 1] & maskFloor) != 0
								) {
									--minY;
								}
								while (
									maxY < h
									&& 0 != (TileFlagsTask.tileFlags[plane][tx][1 + maxY] & maskFloor)
								) {
									++maxY;
								}
								scanWest : while (minX > 0) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[plane][minX - 1][scan] & maskFloor)) {
											break scanWest;
										}
									}
									--minX;
								}
								scanEast : while (maxX < w) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[plane][maxX + 1][scan] & maskFloor)) {
											break scanEast;
										}
									}
									++maxX;
								}
								// Example: a 2 by 2 flat patch at x 10..11, y 20..21 becomes the
								// rectangle 1280..1536 by 2560..2816.
								if ((maxX - minX + 1) * (1 + (maxY - minY)) >= 4) {
									int floorHeight = heights1[plane][minX][minY];
									grid1.addOccluder(
										level,
										4,
										minX * 128,
										128 * maxX + 128,
										128 * minY,
										maxY * 128 + 128,
										floorHeight,
										floorHeight
									);
									for (int sx = minX; sx <= maxX; ++sx) {
										for (int sy = minY; sy <= maxY; ++sy) {
											TileFlagsTask.tileFlags[plane][sx][sy] &= ~maskFloor;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same drawing steps as buildRegionGraphics, differing only in the constant last arguments of
	 * its helper calls.
	 */
	static final void buildRegionGraphicsV3(Actor2 region) {
		int width = 1099364355 * region.width;
		int height = 583189071 * region.height;
		int[][][] heights = region.heights;
		byte[][][] flags = region.flags;
		Grid grid = region.grid;
		Grid2[] grid2s = region.objects;
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = 0; x < width; ++x) {
				for (int y = 0; y < height; ++y) {
					if (1 == (region.flags[plane][x][y] & 1)) {
						int plane1 = plane;
						if ((region.flags[1][x][y] & 2) == 2) {
							--plane1;
						}
						if (plane1 >= 0 && null != grid2s) {
							grid2s[plane1].blockTile(x, y, (byte) 111);
						}
					}
				}
			}
		}
		// Same wind nudge and clamps as buildRegionGraphics.
		windX += ((int) (Math.random() * 5.0) - 2) * 20711731;
		if (-1882252805 * windX < -8) {
			windX = -165693848;
		}
		if (-1882252805 * windX > 8) {
			windX = 165693848;
		}
		windY += ((int) (Math.random() * 5.0) - 2) * 1892722837;
		if (-1801395523 * windY < -16) {
			windY = -218794320;
		}
		if (windY * -1801395523 > 16) {
			windY = 218794320;
		}
		for (int plane = 0; plane < 4; ++plane) {
			byte[][] blend = TileShading.blendMap[plane];
			int ambient = 96;
			int scale = 768;
			int lx = -50;
			int ly = -10;
			int lz = -50;
			int k10 = (int) Math.sqrt(5100.0);
			int norm = scale * k10 >> 8;
			// A slope with dx = -256 and dz = 0 gives scaled terms -181 and 181, so the light is
			// 96 + (9050 - 1810) / 213 = 96 + 33 = 129, brighter than flat ground's 84.
			for (int row = 1; row < height - 1; ++row) {
				for (int col = 1; col < width - 1; ++col) {
					int dx = heights[plane][col + 1][row] - heights[plane][col - 1][row];
					int dz = heights[plane][col][row + 1] - heights[plane][col][row - 1];
					int len = (int) Math.sqrt(dz * dz + (65536 + dx * dx));
					int shade = 96 + ((dx << 8) / len * lx + ly * (65536 / len) + lz * ((dz << 8) / len)) / norm;
					int smooth = (blend[col][row - 1] >> 2) + ((blend[col + 1][row] >> 3) + (blend[col - 1][row] >> 2)) + (blend[col][row + 1] >> 3) + (blend[col][row] >> 1);
					shadeMap[col][row] = shade - smooth;
				}
			}
			// The per-y accumulators are reset for every plane.
			for (int row = 0; row < height; ++row) {
				HashedKey.scratch[row] = 0;
				ObjectLocation.tmpIds[row] = 0;
				PfOrderComparator2.orderIndex[row] = 0;
				Applet2.sumAux[row] = 0;
				ArrayWriter.counts[row] = 0;
			}
			for (int row = -5; row < width + 5; ++row) {
				for (int col = 0; col < height; ++col) {
					int add = row + 5;
					if (add >= 0 && add < width) {
						int random = (int) MaskUtil.mask(15, -83691962);
						int mask = random;
						int id = FloorStore.locIds[plane][add][col] & mask;
						if (id > 0) {
							int ident = id - 1;
							NpcLoader def = (NpcLoader) Cache.lookup(NpcLoader.cache, ident);
							if (null == def) {
								byte[] data = Archive2.fetchFile(
									NpcLoader.archive,
									1,
									ident,
									-138984167
								);
								def = new NpcLoader();
								if (null != data) {
									def.decode(new Buffer4(data), ident, (byte) 13);
								}
								def.postDecode(-2000714729);
								NpcLoader.cache.put(def, ident);
							}
							HashedKey.scratch[col] += def.hue * -634986741;
							ObjectLocation.tmpIds[col] += -1484197127 * def.saturation;
							PfOrderComparator2.orderIndex[col] += def.lightness * 1152862637;
							Applet2.sumAux[col] += def.hueMultiplier * 669447941;
							++ArrayWriter.counts[col];
						}
					}
					int sub = row - 5;
					if (sub >= 0 && sub < width) {
						int random = (int) MaskUtil.mask(15, -83691962);
						int mask = random;
						int id = FloorStore.locIds[plane][sub][col] & mask;
						if (id > 0) {
							int ident = id - 1;
							NpcLoader def = (NpcLoader) Cache.lookup(NpcLoader.cache, ident);
							if (null == def) {
								byte[] data = Archive2.fetchFile(
									NpcLoader.archive,
									1,
									ident,
									-138984167
								);
								def = new NpcLoader();
								if (null != data) {
									def.decode(new Buffer4(data), ident, (byte) 6);
								}
								def.postDecode(-2099205762);
								NpcLoader.cache.put(def, ident);
							}
							HashedKey.scratch[col] -= -634986741 * def.hue;
							ObjectLocation.tmpIds[col] -= -1484197127 * def.saturation;
							PfOrderComparator2.orderIndex[col] -= def.lightness * 1152862637;
							Applet2.sumAux[col] -= 669447941 * def.hueMultiplier;
							--ArrayWriter.counts[col];
						}
					}
				}
				if (row >= 1 && row < width - 1) {
					int sumA = 0;
					int sumB = 0;
					int sumC = 0;
					int sumD = 0;
					int cnt = 0;
					// Vertically, tile k = 1 sees rows 0 to 6 of the column sums, since the window
					// is k - 4 to k + 5.
					for (int k = -5; k < height + 5; ++k) {
						int addK = 5 + k;
						if (addK >= 0 && addK < height) {
							sumA += HashedKey.scratch[addK];
							sumB += ObjectLocation.tmpIds[addK];
							sumC += PfOrderComparator2.orderIndex[addK];
							sumD += Applet2.sumAux[addK];
							cnt += ArrayWriter.counts[addK];
						}
						int subK = k - 5;
						if (subK >= 0 && subK < height) {
							sumA -= HashedKey.scratch[subK];
							sumB -= ObjectLocation.tmpIds[subK];
							sumC -= PfOrderComparator2.orderIndex[subK];
							sumD -= Applet2.sumAux[subK];
							cnt -= ArrayWriter.counts[subK];
						}
						if (
							k >= 1
							&& k < height - 1
							&& (
								!client.lowMemory
								||
								(flags[0][row][k] & 2) != 0
								||
								(flags[plane][row][k] & 0x10) == 0
							)
						) {
							if (plane < 321698633 * lowestPlane) {
								lowestPlane = plane * -14080263;
							}
							int random = (int) MaskUtil.mask(15, -83691962);
							int mask = random;
							int floorId = FloorStore.locIds[plane][row][k] & mask;
							int overlayId = DecorStore.decorIds[plane][row][k] & mask;
							if (floorId > 0 || overlayId > 0) {
								int h00 = heights[plane][row][k];
								int h01 = heights[plane][row + 1][k];
								int h11 = heights[plane][row + 1][k + 1];
								int h10 = heights[plane][row][k + 1];
								int s00 = shadeMap[row][k];
								int s01 = shadeMap[row + 1][k];
								int s11 = shadeMap[row + 1][k + 1];
								int s10 = shadeMap[row][k + 1];
								int colA = -1;
								int colB = -1;
								if (floorId > 0) {
									int hue = 256 * sumA / sumD;
									int sat = sumB / cnt;
									int lum = sumC / cnt;
									colA = SceneLayer.packKey(hue, sat, lum, (byte) -125);
									int hueB = hue + -1882252805 * windX & 0xff;
									int lumB = lum + -1801395523 * windY;
									if (lumB < 0) {
										lumB = 0;
									} else if (lumB > 255) {
										lumB = 255;
									}
									colB = SceneLayer.packKey(hueB, sat, lumB, (byte) -101);
								}
								if (plane > 0) {
									int edge = 1;
									if (0 == floorId && 0 != ArrayCounter.locTypes[plane][row][k]) {
										edge = 0;
									}
									if (overlayId > 0 && !Phase.loadResource(overlayId - 1, 856792041).visible) {
										edge = 0;
									}
									if (edge != 0 && h00 == h01 && (h00 == h11 && h00 == h10)) {
										TileFlagsTask.tileFlags[plane][row][k] |= 0x924;
									}
								}
								// The palette value stays 0 for tiles without a floor id.
								int palette = 0;
								if (colB != -1) {
									palette = Rasterizer2.palette[ColorMath.blendWeight(colB, 96, (byte) 32)];
								}
								if (0 == overlayId) {
									grid.addTile(
										plane,
										row,
										k,
										0,
										0,
										-1,
										h00,
										h01,
										h11,
										h10,
										ColorMath.blendWeight(colA, s00, (byte) 79),
										ColorMath.blendWeight(colA, s01, (byte) 69),
										ColorMath.blendWeight(colA, s11, (byte) 57),
										ColorMath.blendWeight(colA, s10, (byte) 1),
										0,
										0,
										0,
										0,
										palette,
										0
									);
								} else {
									int shape = ArrayCounter.locTypes[plane][row][k] + 1;
									byte rotation = RotationStore.locRotations[plane][row][k];
									Overlay def = Phase.loadResource(
										overlayId - 1,
										-1656756779
									);
									int texture = def.textureId * 1800770457;
									int texA;
									int colC;
									if (texture >= 0) {
										colC = Rasterizer2.state.textureLoader.getTextureColor(
											texture,
											-1071354509
										);
										texA = -1;
									} else if (-1763761349 * def.baseColour == 16711935) {
										texA = -2;
										texture = -1;
										colC = -2;
									} else {
										texA = SceneLayer.packKey(-594391471 * def.hue, 823946833 * def.saturation, -1375076023 * def.lightness, (byte) -76);
										int hueC = -1882252805 * windX + -594391471 * def.hue & 0xff;
										int lumC = -1801395523 * windY + def.lightness * -1375076023;
										if (lumC < 0) {
											lumC = 0;
										} else if (lumC > 255) {
											lumC = 255;
										}
										colC = SceneLayer.packKey(hueC, def.saturation * 823946833, lumC, (byte) -66);
									}
									int palC = 0;
									if (-2 != colC) {
										palC = Rasterizer2.palette[Sound.shadeChannel(colC, 96, 88693483)];
									}
									if (621989845 * def.overlayColour != -1) {
										int hueD = -1882252805 * windX + -1169962293 * def.hueCopy & 0xff;
										int lumD = -1801395523 * windY + def.lightnessCopy * -800333745;
										if (lumD < 0) {
											lumD = 0;
										} else if (lumD > 255) {
											lumD = 255;
										}
										int av = SceneLayer.packKey(hueD, def.saturationCopy * -289321653, lumD, (byte) -109);
										palC = Rasterizer2.palette[Sound.shadeChannel(av, 96, 616613077)];
									}
									grid.addTile(
										plane,
										row,
										k,
										shape,
										rotation,
										texture,
										h00,
										h01,
										h11,
										h10,
										ColorMath.blendWeight(colA, s00, (byte) 51),
										ColorMath.blendWeight(colA, s01, (byte) -29),
										ColorMath.blendWeight(colA, s11, (byte) -71),
										ColorMath.blendWeight(colA, s10, (byte) -110),
										Sound.shadeChannel(texA, s00, 1789243426),
										Sound.shadeChannel(texA, s01, 2032346326),
										Sound.shadeChannel(texA, s11, 966139183),
										Sound.shadeChannel(texA, s10, 2086596495),
										palette,
										palC
									);
								}
							}
						}
					}
				}
			}
			// Grid heights are resolved per interior tile.
			for (int row = 1; row < height - 1; ++row) {
				for (int col = 1; col < width - 1; ++col) {
					grid.setTileHeight(plane, col, row, SceneTileHelper.resolveHeight(region, plane, col, row, -1335149062));
				}
			}
			FloorStore.locIds[plane] = (short[][]) null;
			DecorStore.decorIds[plane] = (short[][]) null;
			ArrayCounter.locTypes[plane] = (byte[][]) null;
			RotationStore.locRotations[plane] = (byte[][]) null;
			TileShading.blendMap[plane] = (byte[][]) null;
		}
		grid.applyLighting(-50, -10, -50);
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				if ((flags[1][x][y] & 2) == 2) {
					grid.setBridge(x, y);
				}
			}
		}
		// Occluder merging follows the same rules as buildRegionGraphics.
		if (Actor2.shouldBuildLinks(region, (byte) 1)) {
			int w = region.width * 1099364355;
			int h = 583189071 * region.height;
			int[][][] heights1 = region.heights;
			Grid grid1 = region.grid;
			int maskX = 1;
			int maskY = 2;
			int maskFloor = 4;
			for (int level = 0; level < 4; ++level) {
				if (level > 0) {
					maskX <<= 3;
					maskY <<= 3;
					maskFloor <<= 3;
				}
				for (int plane = 0; plane <= level; ++plane) {
					for (int ty = 0; ty <= h; ++ty) {
						for (int tx = 0; tx <= w; ++tx) {
							if ((TileFlagsTask.tileFlags[plane][tx][ty] & maskX) != 0) {
								int minY = ty;
								int maxY = ty;
								int lowPlane = plane;
								int highPlane = plane;
								while (
									minY > 0
									&& (TileFlagsTask.tileFlags[plane][tx][minY - 1] & maskX) != 0
								) {
									--minY;
								}
								while (
									maxY < h
									&& (TileFlagsTask.tileFlags[plane][tx][maxY + 1] & maskX) != 0
								) {
									++maxY;
								}
								scanBelowX : while (lowPlane > 0) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[lowPlane - 1][tx][scan] & maskX)) {
											break scanBelowX;
										}
									}
									--lowPlane;
								}
								scanAboveX : while (highPlane < level) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if ((TileFlagsTask.tileFlags[1 + highPlane][tx][scan] & maskX) == 0) {
											break scanAboveX;
										}
									}
									++highPlane;
								}
								if ((maxY - minY + 1) * (highPlane + 1 - lowPlane) >= 8) {
									grid1.addOccluder(
										level,
										1,
										tx * 128,
										tx * 128,
										minY * 128,
										128 * maxY + 128,
										heights1[highPlane][tx][minY] - 240,
										heights1[lowPlane][tx][minY]
									);
									for (int pz = lowPlane; pz <= highPlane; ++pz) {
										for (int sy = minY; sy <= maxY; ++sy) {
											TileFlagsTask.tileFlags[pz][tx][sy] &= ~maskX;
										}
									}
								}
							}
							if ((TileFlagsTask.tileFlags[plane][tx][ty] & maskY) != 0) {
								int minX = tx;
								int maxX = tx;
								int lowPlane = plane;
								int highPlane = plane;
								while (
									minX > 0
									&& (TileFlagsTask.tileFlags[plane][minX - 1][ty] & maskY) != 0
								) {
									--minX;
								}
								while (
									maxX < w
									&& (TileFlagsTask.tileFlags[plane][maxX + 1][ty] & maskY) != 0
								) {
									++maxX;
								}
								scanBelowY : while (lowPlane > 0) {
									for (int scan = minX; scan <= maxX; ++scan) {
										if ((TileFlagsTask.tileFlags[lowPlane - 1][scan][ty] & maskY) == 0) {
											break scanBelowY;
										}
									}
									--lowPlane;
								}
								scanAboveY : while (highPlane < level) {
									for (int scan = minX; scan <= maxX; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[highPlane + 1][scan][ty] & maskY)) {
											break scanAboveY;
										}
									}
									++highPlane;
								}
								// Example: a y-facing run from x 5 to x 8 on a single plane is 4
								// tile-planes, below 8, so its bits stay set and no occluder is
								// added.
								if ((highPlane + 1 - lowPlane) * (1 + (maxX - minX)) >= 8) {
									grid1.addOccluder(
										level,
										2,
										128 * minX,
										maxX * 128 + 128,
										ty * 128,
										128 * ty,
										heights1[highPlane][minX][ty] - 240,
										heights1[lowPlane][minX][ty]
									);
									for (int pz = lowPlane; pz <= highPlane; ++pz) {
										for (int sx = minX; sx <= maxX; ++sx) {
											TileFlagsTask.tileFlags[pz][sx][ty] &= ~maskY;
										}
									}
								}
							}
							if (0 != (TileFlagsTask.tileFlags[plane][tx][ty] & maskFloor)) {
								int minX = tx;
								int maxX = tx;
								int minY = ty;
								int maxY = ty;
								while (
									minY > 0
									&& (TileFlagsTask.tileFlags[plane][tx][minY - 1] & maskFloor) != 0
								) {
									--minY;
								}
								while (
									maxY < h
									&& 0 != (TileFlagsTask.tileFlags[plane][tx][1 + maxY] & maskFloor)
								) {
									++maxY;
								}
								scanWest : while (minX > 0) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[plane][minX - 1][scan] & maskFloor)) {
											break scanWest;
										}
									}
									--minX;
								}
								scanEast : while (maxX < w) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[plane][maxX + 1][scan] & maskFloor)) {
											break scanEast;
										}
									}
									++maxX;
								}
								if ((maxX - minX + 1) * (1 + (maxY - minY)) >= 4) {
									int floorHeight = heights1[plane][minX][minY];
									grid1.addOccluder(
										level,
										4,
										minX * 128,
										128 * maxX + 128,
										128 * minY,
										maxY * 128 + 128,
										floorHeight,
										floorHeight
									);
									for (int sx = minX; sx <= maxX; ++sx) {
										for (int sy = minY; sy <= maxY; ++sy) {
											TileFlagsTask.tileFlags[plane][sx][sy] &= ~maskFloor;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads one square's terrain and keeps one 8x8 chunk of it. The destination chunk at (x0, y0)
	 * on plane first gets markTile wherever Grid2.isMarked reports. Then all 4 * 64 * 64 records
	 * are read: the chunk's records are stored turned by rotation, and every other record is
	 * consumed through an out-of-range read.
	 */
	static final void placeLocationsRotated(
		Actor2 region,
		byte[] data,
		int plane,
		int x0,
		int y0,
		int targetPlane,
		int regionX,
		int regionY,
		int rotation,
		int offsetX,
		int offsetY
	) {
		Grid2[] grid2s = region.objects;
		if (grid2s != null && (plane >= 0 && plane < grid2s.length)) {
			Grid2 grid2 = grid2s[plane];
			for (int x = x0; x < x0 + 8; x++) {
				for (int y = y0; y < y0 + 8; y++) {
					if (Grid2.isMarked(grid2, x, y, -1845914854)) {
						grid2.markTile(x, y, 1073741824, -1595343754);
					}
				}
			}
		}
		Buffer4 buffer = new Buffer4(data);
		for (int p = 0; p < 4; p++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					// Records of targetPlane inside the source chunk window are kept. The rest go
					// to readTile with x = -1 below, so the buffer moves past them.
					if (targetPlane == p && x >= regionX && x < 8 + regionX && y >= regionY && y < 8 + regionY) {
						int tileX = x0;
						int lx = x & 7;
						int ly = y & 7;
						// Turning moves in-chunk offset (lx, ly) to (lx, ly), (ly, 7 - lx), (7 -
						// lx, 7 - ly) or (7 - ly, lx) for rotation 0 to 3. With rotation 1, source
						// (2, 0) lands at (0, 5).
						int rr = rotation & 3;
						int along;
						if (rr == 0) {
							along = lx;
						} else if (1 == rr) {
							along = ly;
						} else if (2 == rr) {
							along = 7 - lx;
						} else {
							along = 7 - ly;
						}
						int tx = along + tileX;
						int ty = y0;
						int along2;
						if (rr == 0) {
							along2 = ly;
						} else if (1 == rr) {
							along2 = 7 - lx;
						} else if (rr == 2) {
							along2 = 7 - ly;
						} else {
							along2 = lx;
						}
						ty += along2;
						// The last two positions are the source tile's absolute ones. buildChunks
						// passes offsetX = (chunkX - x) * 8, so x0 + offsetX = chunkX * 8: source
						// chunk 400 at destination chunk 3 gives 24 + 3176 = 3200 plus the
						// in-chunk x. rotation is passed on so overlay rotations turn with the
						// chunk.
						LocationReader.readTile(region, buffer, plane, tx, ty, x0 + offsetX + (x & 7), (y & 7) + (offsetY + y0), rotation, -1733509263);
					} else {
						// Dropped records use plane 0 and position (-1, -1), which every range
						// test rejects.
						LocationReader.readTile(region, buffer, 0, -1, -1, 0, 0, 0, -1750251890);
					}
				}
			}
		}
	}

	/**
	 * Same drawing steps as buildRegionGraphics, differing only in the constant last arguments of
	 * its helper calls.
	 */
	static final void buildRegionGraphicsV2(Actor2 region) {
		int width = 1099364355 * region.width;
		int height = 583189071 * region.height;
		int[][][] heights = region.heights;
		byte[][][] flags = region.flags;
		Grid grid = region.grid;
		Grid2[] grid2s = region.objects;
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = 0; x < width; ++x) {
				for (int y = 0; y < height; ++y) {
					if (1 == (region.flags[plane][x][y] & 1)) {
						int plane1 = plane;
						if ((region.flags[1][x][y] & 2) == 2) {
							--plane1;
						}
						if (plane1 >= 0 && null != grid2s) {
							grid2s[plane1].blockTile(x, y, (byte) 50);
						}
					}
				}
			}
		}
		// Same wind nudge and clamps as buildRegionGraphics.
		windX += ((int) (Math.random() * 5.0) - 2) * 20711731;
		if (-1882252805 * windX < -8) {
			windX = -165693848;
		}
		if (-1882252805 * windX > 8) {
			windX = 165693848;
		}
		windY += ((int) (Math.random() * 5.0) - 2) * 1892722837;
		if (-1801395523 * windY < -16) {
			windY = -218794320;
		}
		if (windY * -1801395523 > 16) {
			windY = 218794320;
		}
		for (int plane = 0; plane < 4; ++plane) {
			byte[][] blend = TileShading.blendMap[plane];
			int ambient = 96;
			int scale = 768;
			int lx = -50;
			int ly = -10;
			int lz = -50;
			int k10 = (int) Math.sqrt(5100.0);
			int norm = scale * k10 >> 8;
			for (int row = 1; row < height - 1; ++row) {
				for (int col = 1; col < width - 1; ++col) {
					int dx = heights[plane][col + 1][row] - heights[plane][col - 1][row];
					int dz = heights[plane][col][row + 1] - heights[plane][col][row - 1];
					int len = (int) Math.sqrt(dz * dz + (65536 + dx * dx));
					int shade = 96 + ((dx << 8) / len * lx + ly * (65536 / len) + lz * ((dz << 8) / len)) / norm;
					int smooth = (blend[col][row - 1] >> 2) + ((blend[col + 1][row] >> 3) + (blend[col - 1][row] >> 2)) + (blend[col][row + 1] >> 3) + (blend[col][row] >> 1);
					shadeMap[col][row] = shade - smooth;
				}
			}
			for (int row = 0; row < height; ++row) {
				HashedKey.scratch[row] = 0;
				ObjectLocation.tmpIds[row] = 0;
				PfOrderComparator2.orderIndex[row] = 0;
				Applet2.sumAux[row] = 0;
				ArrayWriter.counts[row] = 0;
			}
			// row walks x from -5 to width + 4, so every column enters and leaves the ten-column
			// window exactly once.
			for (int row = -5; row < width + 5; ++row) {
				for (int col = 0; col < height; ++col) {
					int add = row + 5;
					if (add >= 0 && add < width) {
						int random = (int) MaskUtil.mask(15, -83691962);
						int mask = random;
						int id = FloorStore.locIds[plane][add][col] & mask;
						if (id > 0) {
							int ident = id - 1;
							NpcLoader def = (NpcLoader) Cache.lookup(NpcLoader.cache, ident);
							if (null == def) {
								byte[] data = Archive2.fetchFile(
									NpcLoader.archive,
									1,
									ident,
									-138984167
								);
								def = new NpcLoader();
								if (null != data) {
									def.decode(new Buffer4(data), ident, (byte) 79);
								}
								def.postDecode(-2056201540);
								NpcLoader.cache.put(def, ident);

							}
							HashedKey.scratch[col] += def.hue * -634986741;
							ObjectLocation.tmpIds[col] += -1484197127 * def.saturation;
							PfOrderComparator2.orderIndex[col] += def.lightness * 1152862637;
							Applet2.sumAux[col] += def.hueMultiplier * 669447941;
							++ArrayWriter.counts[col];
						}
					}
					int sub = row - 5;
					if (sub >= 0 && sub < width) {
						int random = (int) MaskUtil.mask(15, -83691962);
						int mask = random;
						int id = FloorStore.locIds[plane][sub][col] & mask;
						if (id > 0) {
							int ident = id - 1;
							NpcLoader def = (NpcLoader) Cache.lookup(NpcLoader.cache, ident);
							if (null == def) {
								byte[] data = Archive2.fetchFile(
									NpcLoader.archive,
									1,
									ident,
									-138984167
								);
								def = new NpcLoader();
								if (null != data) {
									def.decode(new Buffer4(data), ident, (byte) 95);
								}
								def.postDecode(-2002897213);
								NpcLoader.cache.put(def, ident);

							}
							HashedKey.scratch[col] -= -634986741 * def.hue;
							ObjectLocation.tmpIds[col] -= -1484197127 * def.saturation;
							PfOrderComparator2.orderIndex[col] -= def.lightness * 1152862637;
							Applet2.sumAux[col] -= 669447941 * def.hueMultiplier;
							--ArrayWriter.counts[col];
						}
					}
				}
				// Tile columns 1 to width - 2 read the finished column sums.
				if (row >= 1 && row < width - 1) {
					int sumA = 0;
					int sumB = 0;
					int sumC = 0;
					int sumD = 0;
					int cnt = 0;
					for (int k = -5; k < height + 5; ++k) {
						int addK = 5 + k;
						if (addK >= 0 && addK < height) {
							sumA += HashedKey.scratch[addK];
							sumB += ObjectLocation.tmpIds[addK];
							sumC += PfOrderComparator2.orderIndex[addK];
							sumD += Applet2.sumAux[addK];
							cnt += ArrayWriter.counts[addK];
						}
						int subK = k - 5;
						if (subK >= 0 && subK < height) {
							sumA -= HashedKey.scratch[subK];
							sumB -= ObjectLocation.tmpIds[subK];
							sumC -= PfOrderComparator2.orderIndex[subK];
							sumD -= Applet2.sumAux[subK];
							cnt -= ArrayWriter.counts[subK];
						}
						// Low-memory skip as in buildRegionGraphics.
						if (
							k >= 1
							&& k < height - 1
							&& (
								!client.lowMemory
								||
								(flags[0][row][k] & 2) != 0
								||
								(flags[plane][row][k] & 0x10) == 0
							)
						) {
							if (plane < 321698633 * lowestPlane) {
								lowestPlane = plane * -14080263;
							}
							int random = (int) MaskUtil.mask(15, -83691962);
							int mask = random;
							int floorId = FloorStore.locIds[plane][row][k] & mask;
							int overlayId = DecorStore.decorIds[plane][row][k] & mask;
							if (floorId > 0 || overlayId > 0) {
								int h00 = heights[plane][row][k];
								int h01 = heights[plane][row + 1][k];
								int h11 = heights[plane][row + 1][k + 1];
								int h10 = heights[plane][row][k + 1];
								int s00 = shadeMap[row][k];
								int s01 = shadeMap[row + 1][k];
								int s11 = shadeMap[row + 1][k + 1];
								int s10 = shadeMap[row][k + 1];
								int colA = -1;
								int colB = -1;
								if (floorId > 0) {
									int hue = 256 * sumA / sumD;
									int sat = sumB / cnt;
									int lum = sumC / cnt;
									colA = SceneLayer.packKey(hue, sat, lum, (byte) -16);
									int hueB = hue + -1882252805 * windX & 0xff;
									int lumB = lum + -1801395523 * windY;
									if (lumB < 0) {
										lumB = 0;
									} else if (lumB > 255) {
										lumB = 255;
									}
									colB = SceneLayer.packKey(hueB, sat, lumB, (byte) -110);
								}
								if (plane > 0) {
									int edge = 1;
									if (0 == floorId && 0 != ArrayCounter.locTypes[plane][row][k]) {
										edge = 0;
									}
									if (overlayId > 0 && !Phase.loadResource(overlayId - 1, 789360143).visible) {
										edge = 0;
									}
									if (edge != 0 && h00 == h01 && (h00 == h11 && h00 == h10)) {
										TileFlagsTask.tileFlags[plane][row][k] |= 0x924;
									}
								}
								int palette = 0;
								if (colB != -1) {
									palette = Rasterizer2.palette[ColorMath.blendWeight(colB, 96, (byte) -41)];
								}
								// Tiles without an overlay take corner colours from colA alone.
								if (0 == overlayId) {
									grid.addTile(
										plane,
										row,
										k,
										0,
										0,
										-1,
										h00,
										h01,
										h11,
										h10,
										ColorMath.blendWeight(colA, s00, (byte) -40),
										ColorMath.blendWeight(colA, s01, (byte) 76),
										ColorMath.blendWeight(colA, s11, (byte) 78),
										ColorMath.blendWeight(colA, s10, (byte) -85),
										0,
										0,
										0,
										0,
										palette,
										0
									);
								} else {
									int shape = ArrayCounter.locTypes[plane][row][k] + 1;
									byte rotation = RotationStore.locRotations[plane][row][k];
									Overlay def = Phase.loadResource(
										overlayId - 1,
										832585317
									);
									int texture = def.textureId * 1800770457;
									int colC;
									int texA;
									if (texture >= 0) {
										colC = Rasterizer2.state.textureLoader.getTextureColor(
											texture,
											1595602293
										);
										texA = -1;
									} else if (-1763761349 * def.baseColour == 16711935) {
										texA = -2;
										texture = -1;
										colC = -2;
									} else {
										texA = SceneLayer.packKey(-594391471 * def.hue, 823946833 * def.saturation, -1375076023 * def.lightness, (byte) -73);
										int hueC = -1882252805 * windX + -594391471 * def.hue & 0xff;
										int lumC = -1801395523 * windY + def.lightness * -1375076023;
										if (lumC < 0) {
											lumC = 0;
										} else if (lumC > 255) {
											lumC = 255;
										}
										colC = SceneLayer.packKey(hueC, def.saturation * 823946833, lumC, (byte) -65);
									}
									int palC = 0;
									if (-2 != colC) {
										palC = Rasterizer2.palette[Sound.shadeChannel(colC, 96, 1693591299)];
									}
									if (621989845 * def.overlayColour != -1) {
										int hueD = -1882252805 * windX + -1169962293 * def.hueCopy & 0xff;
										int lumD = -1801395523 * windY + def.lightnessCopy * -800333745;
										if (lumD < 0) {
											lumD = 0;
										} else if (lumD > 255) {
											lumD = 255;
										}
										int av = SceneLayer.packKey(hueD, def.saturationCopy * -289321653, lumD, (byte) -27);
										palC = Rasterizer2.palette[Sound.shadeChannel(av, 96, 603094409)];
									}
									grid.addTile(
										plane,
										row,
										k,
										shape,
										rotation,
										texture,
										h00,
										h01,
										h11,
										h10,
										ColorMath.blendWeight(colA, s00, (byte) -23),
										ColorMath.blendWeight(colA, s01, (byte) -54),
										ColorMath.blendWeight(colA, s11, (byte) -54),
										ColorMath.blendWeight(colA, s10, (byte) 22),
										Sound.shadeChannel(texA, s00, 920115165),
										Sound.shadeChannel(texA, s01, 706893596),
										Sound.shadeChannel(texA, s11, 461877890),
										Sound.shadeChannel(texA, s10, 239631496),
										palette, palC
									);
								}
							}
						}
					}
				}
			}
			// Grid heights are resolved per interior tile.
			for (int row = 1; row < height - 1; ++row) {
				for (int col = 1; col < width - 1; ++col) {
					grid.setTileHeight(plane, col, row, SceneTileHelper.resolveHeight(region, plane, col, row, -882442723));
				}
			}
			FloorStore.locIds[plane] = (short[][]) null;
			DecorStore.decorIds[plane] = (short[][]) null;
			ArrayCounter.locTypes[plane] = (byte[][]) null;
			RotationStore.locRotations[plane] = (byte[][]) null;
			TileShading.blendMap[plane] = (byte[][]) null;
		}
		grid.applyLighting(-50, -10, -50);
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				if ((flags[1][x][y] & 2) == 2) {
					grid.setBridge(x, y);
				}
			}
		}
		// Occluder merging follows the same rules as buildRegionGraphics.
		if (Actor2.shouldBuildLinks(region, (byte) 1)) {
			int w = region.width * 1099364355;
			int h = 583189071 * region.height;
			int[][][] heights1 = region.heights;
			Grid grid1 = region.grid;
			int maskX = 1;
			int maskY = 2;
			int maskFloor = 4;
			for (int level = 0; level < 4; ++level) {
				if (level > 0) {
					maskX <<= 3;
					maskY <<= 3;
					maskFloor <<= 3;
				}
				for (int plane = 0; plane <= level; ++plane) {
					for (int ty = 0; ty <= h; ++ty) {
						for (int tx = 0; tx <= w; ++tx) {
							if ((TileFlagsTask.tileFlags[plane][tx][ty] & maskX) != 0) {
								int minY = ty;
								int maxY = ty;
								int lowPlane = plane;
								int highPlane = plane;
								while (
									minY > 0
									&& (TileFlagsTask.tileFlags[plane][tx][minY - 1] & maskX) != 0
								) {
									--minY;
								}
								while (
									maxY < h
									&& (TileFlagsTask.tileFlags[plane][tx][maxY + 1] & maskX) != 0
								) {
									++maxY;
								}
								scanBelowX : while (lowPlane > 0) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[lowPlane - 1][tx][scan] & maskX)) {
											break scanBelowX;
										}
									}
									--lowPlane;
								}
								scanAboveX : while (highPlane < level) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if ((TileFlagsTask.tileFlags[1 + highPlane][tx][scan] & maskX) == 0) {
											break scanAboveX;
										}
									}
									++highPlane;
								}
								if ((maxY - minY + 1) * (highPlane + 1 - lowPlane) >= 8) {
									grid1.addOccluder(
										level,
										1,
										tx * 128,
										tx * 128,
										minY * 128,
										128 * maxY + 128,
										heights1[highPlane][tx][minY] - 240,
										heights1[lowPlane][tx][minY]
									);
									for (int pz = lowPlane; pz <= highPlane; ++pz) {
										for (int sy = minY; sy <= maxY; ++sy) {
											TileFlagsTask.tileFlags[pz][tx][sy] &= ~maskX;
										}
									}
								}
							}
							if ((TileFlagsTask.tileFlags[plane][tx][ty] & maskY) != 0) {
								int minX = tx;
								int maxX = tx;
								int lowPlane = plane;
								int highPlane = plane;
								while (
									minX > 0
									&& (TileFlagsTask.tileFlags[plane][minX - 1][ty] & maskY) != 0
								) {
									--minX;
								}
								while (
									maxX < w
									&& (TileFlagsTask.tileFlags[plane][maxX + 1][ty] & maskY) != 0
								) {
									++maxX;
								}
								scanBelowY : while (lowPlane > 0) {
									for (int scan = minX; scan <= maxX; ++scan) {
										if ((TileFlagsTask.tileFlags[lowPlane - 1][scan][ty] & maskY) == 0) {
											break scanBelowY;
										}
									}
									--lowPlane;
								}
								scanAboveY : while (highPlane < level) {
									for (int scan = minX; scan <= maxX; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[highPlane + 1][scan][ty] & maskY)) {
											break scanAboveY;
										}
									}
									++highPlane;
								}
								// A y-facing run of 2 tiles over 4 planes gives 8 and is merged
								// into one occluder.
								if ((highPlane + 1 - lowPlane) * (1 + (maxX - minX)) >= 8) {
									grid1.addOccluder(
										level,
										2,
										128 * minX,
										maxX * 128 + 128,
										ty * 128,
										128 * ty,
										heights1[highPlane][minX][ty] - 240,
										heights1[lowPlane][minX][ty]
									);
									for (int pz = lowPlane; pz <= highPlane; ++pz) {
										for (int sx = minX; sx <= maxX; ++sx) {
											TileFlagsTask.tileFlags[pz][sx][ty] &= ~maskY;
										}
									}
								}
							}
							if (0 != (TileFlagsTask.tileFlags[plane][tx][ty] & maskFloor)) {
								int minX = tx;
								int maxX = tx;
								int minY = ty;
								int maxY = ty;
								while (
									minY > 0
									&& (TileFlagsTask.tileFlags[plane][tx][minY - 1] & maskFloor) != 0
								) {
									--minY;
								}
								while (
									maxY < h
									&& 0 != (TileFlagsTask.tileFlags[plane][tx][1 + maxY] & maskFloor)
								) {
									++maxY;
								}
								scanWest : while (minX > 0) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[plane][minX - 1][scan] & maskFloor)) {
											break scanWest;
										}
									}
									--minX;
								}
								scanEast : while (maxX < w) {
									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (TileFlagsTask.tileFlags[plane][maxX + 1][scan] & maskFloor)) {
											break scanEast;
										}
									}
									++maxX;
								}
								if ((maxX - minX + 1) * (1 + (maxY - minY)) >= 4) {
									int floorHeight = heights1[plane][minX][minY];
									grid1.addOccluder(
										level,
										4,
										minX * 128,
										128 * maxX + 128,
										128 * minY,
										maxY * 128 + 128,
										floorHeight,
										floorHeight
									);
									for (int sx = minX; sx <= maxX; ++sx) {
										for (int sy = minY; sy <= maxY; ++sy) {
											TileFlagsTask.tileFlags[plane][sx][sy] &= ~maskFloor;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same bilinear sample of EntityDefinition.computeShade as interpolateNoise.
	 */
	static final int interpolateBlock(int x, int y, int scale) {
		int cellX = x / scale;
		int fracX = x & scale - 1;
		int cellY = y / scale;
		int fracY = y & scale - 1;
		int corner00 = EntityDefinition.computeShade(cellX, cellY, -1240432889);
		int corner10 = EntityDefinition.computeShade(cellX + 1, cellY, -1240432889);
		int corner01 = EntityDefinition.computeShade(cellX, cellY + 1, -1240432889);
		int corner11 = EntityDefinition.computeShade(
			cellX + 1,
			cellY + 1,
			-1240432889
		);
		int top = TypeRegistryB.blend(corner00, corner10, fracX, scale, (byte) 57);
		int bottom = TypeRegistryB.blend(
			corner01,
			corner11,
			fracX,
			scale,
			(byte) -49
		);
		int value = TypeRegistryB.blend(top, bottom, fracY, scale, (byte) -33);
		return value;
	}

	/**
	 * Integer hash of a tile position: seed = x + 57y, mixed by a shift-xor and a cubic polynomial
	 * whose int overflow wraps. The sign bit is masked off, >> 19 keeps the top 12 of the
	 * remaining 31 bits, and & 0xFF keeps the low 8 of those, so the result is 0..255.
	 */
	static final int hashNoiseB(int x, int y) {
		int seed = x + y * 57;
		int mix = seed << 13 ^ seed;
		return (1376312589 + mix * (15731 * (mix * mix) + 789221) & 0x7fffffff) >> 19 & 0xFF;
	}

	/**
	 * Adds one location with the given id, rotation rot and shape. It looks up the definition,
	 * works out the footprint, the centre and the mean ground height, and registers solid ones
	 * with the region. It then hands the model to the grid call for its shape and updates the
	 * blend bytes, occluder bits and the Grid2 passed as slot, which may be null.
	 */
	static final void addLocation(
		Actor2 region,
		int plane,
		int x,
		int y,
		int id,
		int rot,
		int shape,
		Grid2 slot
	) {
		// Same low-memory test as the tile loops: the entry is skipped only when its tile has 0x10
		// on its plane and plane 0 lacks bit 2.
		if (!client.lowMemory || 0 != (region.flags[0][x][y] & 2) || (region.flags[plane][x][y] & 0x10) == 0) {
			if (plane < 321698633 * lowestPlane) {
				lowestPlane = plane * -14080263;
			}
			PacketSender def = FileStorage.loadDefinition(id, 953947809);
			int sizeX;
			int sizeY;
			// Rotations 1 and 3 swap the footprint, so a 2x1 definition turned once covers 1x2.
			if (rot == 1 || 3 == rot) {
				sizeX = 3692313 * def.sizeY;
				sizeY = -1313509743 * def.sizeX;
			} else {
				sizeX = -1313509743 * def.sizeX;
				sizeY = 3692313 * def.sizeY;
			}
			int tileX0;
			int tileX1;
			// Height is sampled around the footprint's centre. x + sizeX / 2 and x + (sizeX + 1) /
			// 2 are the same vertex for even sizes and the two sides of the middle tile for odd
			// ones: x and x + 1 for size 1. A footprint reaching past the region's edge samples
			// its anchor tile instead.
			if (x + sizeX <= region.width * 1099364355) {
				tileX1 = x + (sizeX >> 1);
				tileX0 = x + (1 + sizeX >> 1);
			} else {
				tileX1 = x;
				tileX0 = x + 1;
			}
			int tileY0;
			int tileY1;
			if (y + sizeY <= 583189071 * region.height) {
				tileY0 = y + (sizeY >> 1);
				tileY1 = y + (1 + sizeY >> 1);
			} else {
				tileY0 = y;
				tileY1 = y + 1;
			}
			int[][] heights = region.heights[plane];
			// Mean of the four sampled corners, shifted right by 2.
			int avgHeight = heights[tileX0][tileY0] + heights[tileX1][tileY0] + heights[tileX1][tileY1] + heights[tileX0][tileY1] >> 2;
			// Centre in units of 128 per tile: x 10 with width 2 gives 1280 + 128 = 1408.
			int px = (x << 7) + (sizeX << 6);
			int py = (y << 7) + (sizeY << 6);
			long key = PathGrid.packFlags(plane, x, y, 2, -1311878701 * def.blockType == 0, id, region.id * -139155621, 1574290379);
			// The value passed last to each grid call packs rot in bits 6 and 7 and shape in bits
			// 0 to 5, plus 256 when isRaised is 1: rot 3, shape 10 gives 192 + 10 = 202.
			int colorOff = (rot << 6) + shape;
			if (1026205903 * def.isRaised == 1) {
				colorOff += 256;
			}
			// Definitions that PacketSender.isSolidSpace accepts are registered with the region at
			// the anchor tile.
			if (PacketSender.isSolidSpace(def, (byte) 22)) {
				region.registerObject(plane, x, y, def, rot, -1961178945);
			}
			Grid grid = region.grid;
			// Shape 22 goes to addGroundDecor. In low-memory mode only entries with a non-zero
			// blockType, interactive 1 or skipCheck are added.
			if (22 == shape) {
				if (!client.lowMemory || def.blockType * -1311878701 != 0 || 1 == 128986749 * def.interactive || def.skipCheck) {
					RenderableModel model1;
					// Without a model id or transforms, the definition builds a model fitted to
					// the ground heights; otherwise a DynamicObject is made for the entry.
					if (-975603183 * def.modelId == -1 && null == def.transforms) {
						model1 = def.buildModel(22, rot, heights, px, avgHeight, py, (byte) -80);
					} else {
						model1 = new DynamicObject(region, id, 22, rot, plane, x, y, -975603183 * def.modelId, def.extraData, null);
					}
					grid.addGroundDecor(plane, x, y, avgHeight, model1, key, colorOff);
					// Only interactive value 1 calls markEdge on the Grid2.
					if (1 == 128986749 * def.interactive && slot != null) {
						slot.markEdge(x, y, (byte) 20);
					}
				}
			} else if (shape != 10 && shape != 11) {
				// Shapes 12 and up are added through addWall as 1x1. On upper planes, shapes 12 to
				// 17 except 13 set the floor bit of all four levels, so they can join floor
				// occluders.
				if (shape >= 12) {
					RenderableModel model1;
					if (-1 == def.modelId * -975603183 && def.transforms == null) {
						model1 = def.buildModel(shape, rot, heights, px, avgHeight, py, (byte) -46);
					} else {
						model1 = new DynamicObject(region, id, shape, rot, plane, x, y, def.modelId * -975603183, def.extraData, null);
					}
					grid.addWall(plane, x, y, avgHeight, 1, 1, model1, 0, key, colorOff);
					if (shape >= 12 && shape <= 17 && (shape != 13 && plane > 0)) {
						TileFlagsTask.tileFlags[plane][x][y] |= 0x924;
					}
					if (0 != 128986749 * def.interactive && slot != null) {
						Grid2.addEntry(slot, x, y, sizeX, sizeY, def.objectFlags, -86143070);
					}
				} else if (0 == shape) {
					RenderableModel model1;
					if (-1 == def.modelId * -975603183 && null == def.transforms) {
						model1 = def.buildModel(0, rot, heights, px, avgHeight, py, (byte) 15);
					} else {
						model1 = new DynamicObject(region, id, 0, rot, plane, x, y, -975603183 * def.modelId, def.extraData, null);
					}
					// Shape 0 goes to addWallDecoration with one dirMasks bit. When it blocks
					// routes, the two vertices of one tile side get blend 50. When it has edges,
					// that side's bits are set for every level: 0x249 at rotations 0 and 2, and
					// 0x492 = 2 + 16 + 128 + 1024 at 1 and 3.
					grid.addWallDecoration(plane, x, y, avgHeight, model1, (RenderableModel) null, dirMasks[rot], 0, key, colorOff);
					if (0 == rot) {
						if (def.blocksRoute) {
							TileShading.blendMap[plane][x][y] = 50;
							TileShading.blendMap[plane][x][y + 1] = 50;
						}
						if (def.hasEdges) {
							TileFlagsTask.tileFlags[plane][x][y] |= 0x249;
						}
					} else if (rot == 1) {
						if (def.blocksRoute) {
							TileShading.blendMap[plane][x][y + 1] = 50;
							TileShading.blendMap[plane][x + 1][y + 1] = 50;
						}
						if (def.hasEdges) {
							TileFlagsTask.tileFlags[plane][x][y + 1] |= 0x492;
						}
					} else if (rot == 2) {
						if (def.blocksRoute) {
							TileShading.blendMap[plane][x + 1][y] = 50;
							TileShading.blendMap[plane][x + 1][y + 1] = 50;
						}
						if (def.hasEdges) {
							TileFlagsTask.tileFlags[plane][x + 1][y] |= 0x249;
						}
					} else if (rot == 3) {
						if (def.blocksRoute) {
							TileShading.blendMap[plane][x][y] = 50;
							TileShading.blendMap[plane][x + 1][y] = 50;
						}
						if (def.hasEdges) {
							TileFlagsTask.tileFlags[plane][x][y] |= 0x492;
						}
					}
					if (def.interactive * 128986749 != 0 && null != slot) {
						slot.addEntryAt(x, y, shape, rot, def.objectFlags, 538164633);
					}
					// contourOffset 16 needs no call; any other value goes to setWallFlags for the
					// tile.
					if (16 != 2042264865 * def.contourOffset) {
						grid.setWallFlags(plane, x, y, 2042264865 * def.contourOffset);
					}
				} else if (1 == shape) {
					RenderableModel model1;
					if (-975603183 * def.modelId == -1 && null == def.transforms) {
						model1 = def.buildModel(1, rot, heights, px, avgHeight, py, (byte) -86);
					} else {
						model1 = new DynamicObject(region, id, 1, rot, plane, x, y, -975603183 * def.modelId, def.extraData, null);
					}
					// Shapes 1 and 3 use the edgeSizes bits and, when they block routes, darken a
					// single vertex chosen by rotation.
					grid.addWallDecoration(plane, x, y, avgHeight, model1, (RenderableModel) null, edgeSizes[rot], 0, key, colorOff);
					if (def.blocksRoute) {
						if (rot == 0) {
							TileShading.blendMap[plane][x][y + 1] = 50;
						} else if (rot == 1) {
							TileShading.blendMap[plane][x + 1][y + 1] = 50;
						} else if (2 == rot) {
							TileShading.blendMap[plane][x + 1][y] = 50;
						} else if (rot == 3) {
							TileShading.blendMap[plane][x][y] = 50;
						}
					}
					if (def.interactive * 128986749 != 0 && null != slot) {
						slot.addEntryAt(x, y, shape, rot, def.objectFlags, 538164633);
					}
				} else if (shape == 2) {
					// Shape 2 sends two models: one at rotation rot + 4 and one at the next
					// rotation, each with its own dirMasks bit. With edges, both sides set their
					// bits.
					int nextRot = 1 + rot & 3;
					RenderableModel model1;
					RenderableModel model2;
					if (def.modelId * -975603183 == -1 && null == def.transforms) {
						model1 = def.buildModel(2, 4 + rot, heights, px, avgHeight, py, (byte) 68);
						model2 = def.buildModel(2, nextRot, heights, px, avgHeight, py, (byte) 45);
					} else {
						model1 = new DynamicObject(region, id, 2, rot + 4, plane, x, y, def.modelId * -975603183, def.extraData, null);
						model2 = new DynamicObject(region, id, 2, nextRot, plane, x, y, def.modelId * -975603183, def.extraData, null);
					}
					grid.addWallDecoration(plane, x, y, avgHeight, model1, model2, dirMasks[rot], dirMasks[nextRot], key, colorOff);
					if (def.hasEdges) {
						if (0 == rot) {
							TileFlagsTask.tileFlags[plane][x][y] |= 0x249;
							TileFlagsTask.tileFlags[plane][x][y + 1] |= 0x492;
						} else if (rot == 1) {
							TileFlagsTask.tileFlags[plane][x][y + 1] |= 0x492;
							TileFlagsTask.tileFlags[plane][x + 1][y] |= 0x249;
						} else if (rot == 2) {
							TileFlagsTask.tileFlags[plane][x + 1][y] |= 0x249;
							TileFlagsTask.tileFlags[plane][x][y] |= 0x492;
						} else if (3 == rot) {
							TileFlagsTask.tileFlags[plane][x][y] |= 0x492;
							TileFlagsTask.tileFlags[plane][x][y] |= 0x249;
						}
					}
					if (def.interactive * 128986749 != 0 && null != slot) {
						slot.addEntryAt(x, y, shape, rot, def.objectFlags, 538164633);
					}
					if (def.contourOffset * 2042264865 != 16) {
						grid.setWallFlags(plane, x, y, def.contourOffset * 2042264865);
					}
				} else if (shape == 3) {
					RenderableModel model1;
					if (-1 == def.modelId * -975603183 && def.transforms == null) {
						model1 = def.buildModel(3, rot, heights, px, avgHeight, py, (byte) -75);
					} else {
						model1 = new DynamicObject(region, id, 3, rot, plane, x, y, def.modelId * -975603183, def.extraData, null);
					}
					grid.addWallDecoration(plane, x, y, avgHeight, model1, (RenderableModel) null, edgeSizes[rot], 0, key, colorOff);
					if (def.blocksRoute) {
						if (0 == rot) {
							TileShading.blendMap[plane][x][y + 1] = 50;
						} else if (1 == rot) {
							TileShading.blendMap[plane][x + 1][y + 1] = 50;
						} else if (2 == rot) {
							TileShading.blendMap[plane][x + 1][y] = 50;
						} else if (rot == 3) {
							TileShading.blendMap[plane][x][y] = 50;
						}
					}
					if (0 != 128986749 * def.interactive && slot != null) {
						slot.addEntryAt(x, y, shape, rot, def.objectFlags, 538164633);
					}
				} else if (shape == 9) {
					// Shape 9 is added through addWall as 1x1 and, when interactive, adds its
					// whole footprint to the Grid2.
					RenderableModel model1;
					if (-1 == def.modelId * -975603183 && def.transforms == null) {
						model1 = def.buildModel(shape, rot, heights, px, avgHeight, py, (byte) -7);
					} else {
						model1 = new DynamicObject(region, id, shape, rot, plane, x, y, def.modelId * -975603183, def.extraData, null);
					}
					grid.addWall(plane, x, y, avgHeight, 1, 1, model1, 0, key, colorOff);
					if (0 != 128986749 * def.interactive && slot != null) {
						Grid2.addEntry(slot, x, y, sizeX, sizeY, def.objectFlags, -1834952628);
					}
					if (16 != 2042264865 * def.contourOffset) {
						grid.setWallFlags(plane, x, y, def.contourOffset * 2042264865);
					}
				} else if (shape == 4) {
					RenderableModel model1;
					if (-975603183 * def.modelId == -1 && null == def.transforms) {
						model1 = def.buildModel(4, rot, heights, px, avgHeight, py, (byte) 67);
					} else {
						model1 = new DynamicObject(region, id, 4, rot, plane, x, y, def.modelId * -975603183, def.extraData, null);
					}
					// Shape 4 goes to addGroundObject with the dirMasks bit of rot and no offset.
					grid.addGroundObject(plane, x, y, avgHeight, model1, (RenderableModel) null, dirMasks[rot], 0, 0, 0, key, colorOff);
				} else if (shape == 5) {
					// Shape 5 is moved out by the contourOffset of the location the grid already
					// holds at the tile, or 16 when there is none, along dirDx/dirDy: rot 1 with
					// offset 16 moves (0, -16). The result depends on that location having been
					// added first.
					int offset = 16;
					long locKey = grid.getLocKey(plane, x, y);
					if (locKey != 0L) {
						offset = FileStorage.loadDefinition(NativeByteBuffer.extractBits(locKey), 1177803297).contourOffset * 2042264865;
					}
					RenderableModel model1;
					if (-1 == -975603183 * def.modelId && null == def.transforms) {
						model1 = def.buildModel(4, rot, heights, px, avgHeight, py, (byte) -69);
					} else {
						model1 = new DynamicObject(region, id, 4, rot, plane, x, y, def.modelId * -975603183, def.extraData, null);
					}
					grid.addGroundObject(plane, x, y, avgHeight, model1, (RenderableModel) null, dirMasks[rot], 0, offset * dirDx[rot], dirDy[rot] * offset, key, colorOff);
				} else if (shape == 6) {
					// Shape 6 is moved by half the contourOffset of the location already at the
					// tile, or 8, along dirSignX/dirSignY: rot 2 with offset 8 gives (-8, 8).
					int offset = 8;
					long locKey = grid.getLocKey(plane, x, y);
					if (locKey != 0L) {
						offset = FileStorage.loadDefinition(NativeByteBuffer.extractBits(locKey), 374364555).contourOffset * 2042264865 / 2;
					}
					RenderableModel model1;
					if (-975603183 * def.modelId == -1 && null == def.transforms) {
						model1 = def.buildModel(4, 4 + rot, heights, px, avgHeight, py, (byte) 7);
					} else {
						model1 = new DynamicObject(region, id, 4, rot + 4, plane, x, y, -975603183 * def.modelId, def.extraData, null);
					}
					grid.addGroundObject(plane, x, y, avgHeight, model1, (RenderableModel) null, 256, rot, offset * dirSignX[rot], dirSignY[rot] * offset, key, colorOff);
				} else if (shape == 7) {
					// Shape 7 uses the opposite rotation, (rot + 2) & 3, with no offset.
					int nextRot = rot + 2 & 3;
					RenderableModel model1;
					if (-1 == -975603183 * def.modelId && null == def.transforms) {
						model1 = def.buildModel(4, nextRot + 4, heights, px, avgHeight, py, (byte) 41);
					} else {
						model1 = new DynamicObject(region, id, 4, nextRot + 4, plane, x, y, -975603183 * def.modelId, def.extraData, null);
					}
					grid.addGroundObject(plane, x, y, avgHeight, model1, (RenderableModel) null, 256, nextRot, 0, 0, key, colorOff);
				} else if (shape == 8) {
					// Shape 8 sends two models, one at rot and one at the opposite rotation,
					// offset like shape 6.
					int offset = 8;
					long locKey = grid.getLocKey(plane, x, y);
					if (locKey != 0L) {
						offset = FileStorage.loadDefinition(NativeByteBuffer.extractBits(locKey), 1019159960).contourOffset * 2042264865 / 2;
					}
					int nextRot = 2 + rot & 3;
					RenderableModel model1;
					RenderableModel model2;
					if (-1 == -975603183 * def.modelId && null == def.transforms) {
						model2 = def.buildModel(4, 4 + rot, heights, px, avgHeight, py, (byte) -29);
						model1 = def.buildModel(4, nextRot + 4, heights, px, avgHeight, py, (byte) -20);
					} else {
						model2 = new DynamicObject(region, id, 4, 4 + rot, plane, x, y, -975603183 * def.modelId, def.extraData, null);
						model1 = new DynamicObject(region, id, 4, 4 + nextRot, plane, x, y, def.modelId * -975603183, def.extraData, null);
					}
					grid.addGroundObject(plane, x, y, avgHeight, model2, model1, 256, rot, offset * dirSignX[rot], dirSignY[rot] * offset, key, colorOff);
				}
			} else {
				// Shapes 10 and 11 are added full size; shape 11 passes 256 to addWall instead of
				// 0.
				RenderableModel model1;
				if (-1 == def.modelId * -975603183 && null == def.transforms) {
					model1 = def.buildModel(10, rot, heights, px, avgHeight, py, (byte) 8);
				} else {
					model1 = new DynamicObject(region, id, 10, rot, plane, x, y, def.modelId * -975603183, def.extraData, null);
				}
				if (null != model1 && (grid.addWall(plane, x, y, avgHeight, sizeX, sizeY, model1, 11 == shape ? 256 : 0, key, colorOff) && def.blocksRoute)) {
					// Where addWall accepted the model and the definition blocks routes, the blend
					// bytes on every vertex of the footprint, (sizeX + 1) by (sizeY + 1), are
					// raised to at least bound. bound is a Model's extent / 4 capped at 30, else
					// 15: extent 100 gives 25 and extent 200 gives 30.
					int bound = 15;
					if (model1 instanceof Model) {
						bound = ModelUtil.modelExtent((Model) model1) / 4;
						if (bound > 30) {
							bound = 30;
						}
					}
					for (int dx = 0; dx <= sizeX; dx++) {
						for (int dy = 0; dy <= sizeY; dy++) {
							if (bound > TileShading.blendMap[plane][x + dx][y + dy]) {
								TileShading.blendMap[plane][dx + x][dy + y] = (byte) bound;
							}
						}
					}
				}
				// An interactive entry adds its whole turned footprint to the Grid2.
				if (def.interactive * 128986749 != 0 && slot != null) {
					Grid2.addEntry(slot, x, y, sizeX, sizeY, def.objectFlags, -1076895496);
				}
			}
		}
	}

	/**
	 * Same shift-xor and polynomial shape as hashNoiseB, with other multipliers.
	 */
	static final int hashNoiseC(int x, int y) {
		int seed = x + y * -867878607;
		int mix = seed << 13 ^ seed;
		return (1376312589 + mix * (-1919725927 * (mix * mix) + 789221) & 0x7fffffff) >> 19 & 0xFF;
	}

	/**
	 * Follows the pattern of clampTileColor with other masks and bounds.
	 */
	static final int clampColorBand(int colour, int lum) {
		if (-1 == colour) {
			return 12345678;
		}
		lum = (colour & 0xf7c6084d) * lum / 128;
		if (lum < 2) {
			lum = 2;
		} else if (lum > 126) {
			lum = 1653570345;
		}
		return (colour & 0xf58ec727) + lum;
	}

	/**
	 * Follows the pattern of clampTileColor with other masks, divisor and bounds.
	 */
	static final int clampColorBandB(int colour, int lum) {
		if (-494658154 == colour) {
			return -823969252;
		}
		if (-1 == colour) {
			if (lum < 2) {
				lum = 2;
			} else if (lum > 126) {
				lum = -211535063;
			}
			return lum;
		}
		lum = lum * (colour & 0x7f) / -1624626027;
		if (lum < 2) {
			lum = 2;
		} else if (lum > 126) {
			lum = 126;
		}
		return lum + (colour & 0x6864137d);
	}

	/**
	 * Follows the pattern of clampTileColor with other masks and bounds.
	 */
	static final int clampColorBandC(int colour, int lum) {
		if (-2 == colour) {
			return 12345678;
		}
		if (-1 == colour) {
			if (lum < 2) {
				lum = 2;
			} else if (lum > 1262866559) {
				lum = 126;
			}
			return lum;
		}
		lum = lum * (colour & 0x7fdf95e8) / 128;
		if (lum < 2) {
			lum = 2;
		} else if (lum > -948630799) {
			lum = -1087368056;
		}
		return lum + (colour & 0xa958dc06);
	}

	/**
	 * Another copy of the terrain record decoder. Opcode 0 generates a height and 1 reads one. 2
	 * to 49 set the overlay id, shape and rotation, 50 to 81 set the flags, and higher opcodes set
	 * the floor id.
	 */
	static final void spreadTileNoop(
		Actor2 region,
		Buffer4 buffer,
		int plane,
		int x,
		int y,
		int baseX,
		int baseY,
		int rot
	) {
		int[][][] heights = region.heights;
		byte[][][] flags = region.flags;
		if (plane >= 0 && plane < 4 && x >= 0 && x < heights[0].length - 1 && (y >= 0 && y < heights[0][0].length - 1)) {
			flags[plane][x][y] = 0;
			while (true) {
				int opcode = buffer.readOpcode(906028280);
				if (opcode == 0) {
					if (0 == plane) {
						int[] row = heights[0][x];
						int col = y;
						int hx = 932731 + baseX;
						int hy = baseY + 556238;
						int h = (int) (0.3 * (AmbientSound.interpolate(hx - 549855816, hy + 1086551681, 4, 976312737) - 128
							+ (AmbientSound.interpolate(hx + 5412734, 37821 + hy, 2, -838892943) - -299160617 >> 1)
							+ (AmbientSound.interpolate(hx, hy, 1, -514407054) - 128 >> 2))) + 35;
						// The generated height is clamped to 10..60 and stored as -8 times it, so
						// plane 0 ends between -80 and -480.
						if (h < 10) {
							h = 10;
						} else if (h > 60) {
							h = 60;
						}
						row[col] = 8 * -h;
						return;
					}
					heights[plane][x][y] = heights[plane - 1][x][y] - 894490985;
					return;
				}
				if (opcode == 1) {
					int height = Buffer4.readPacked(buffer, (byte) 76);
					if (1 == height) {
						height = 0;
					}
					if (0 == plane) {
						heights[0][x][y] = 8 * -height;
						return;
					}
					heights[plane][x][y] = heights[plane - 1][x][y] - height * 8;
					return;
				}
				if (opcode <= 49) {
					DecorStore.decorIds[plane][x][y] = (short) buffer.readShortValue(340393121);
					ArrayCounter.locTypes[plane][x][y] = (byte) ((opcode - 2) / 4);
					RotationStore.locRotations[plane][x][y] = (byte) (rot + (opcode - 2) & 3);
				} else if (opcode <= 81) {
					flags[plane][x][y] = (byte) (opcode - 49);
				} else {
					FloorStore.locIds[plane][x][y] = (short) (opcode - 1407906186);
				}
			}
		} else {
			while (true) {
				int opcode = buffer.readOpcode(241856373);
				if (0 == opcode) {
					break;
				}
				if (1 == opcode) {
					Buffer4.readPacked(buffer, (byte) -58);
					break;
				}
				if (opcode <= 49) {
					buffer.readShortValue(-231015656);
				}
			}
		}
	}

	/**
	 * Follows the pattern of clampTileColor with other masks, divisor and bounds.
	 */
	static final int clampColorBandD(int colour, int lum) {
		if (-1248667216 == colour) {
			return -1803264126;
		}
		if (-1 == colour) {
			if (lum < 2) {
				lum = 2;
			} else if (lum > 1108335359) {
				lum = -416499319;
			}
			return lum;
		}
		int scaled = lum * (colour & 0x15df79b9) / 1412186693;
		if (scaled < 2) {
			scaled = 2;
		} else if (scaled > -1853673223) {
			scaled = 1807654441;
		}
		return scaled + (colour & 0xff80);
	}

	/**
	 * Same shift-xor and polynomial shape as hashNoiseB, with other constants and masks.
	 */
	static final int hashNoise(int x, int y) {
		int seed = x + y * -22122474;
		int mix = seed << 13 ^ seed;
		return (559325348 + mix * (-1702714053 * (mix * mix) + 789221) & 0x34290c34) >> 19 & 0xbf1a4087;
	}

	public static boolean isFlagged(Link link) {
		return link.flagged;
	}

	/**
	 * Same weighted 3x3 average of SortItem.hashSeed as blendedLightAt.
	 */
	static final int blendedHeightAt(int x, int y) {
		int sumCorners = SortItem.hashSeed(x - 1, y - 1, (short) 228) + SortItem.hashSeed(1 + x, y - 1, (short) 228) + SortItem.hashSeed(x - 1, y + 1, (short) 228) + SortItem.hashSeed(x + 1, y + 1, (short) 228);
		int sumEdges = SortItem.hashSeed(x - 1, y, (short) 228) + SortItem.hashSeed(x + 1, y, (short) 228) + SortItem.hashSeed(x, y - 1, (short) 228) + SortItem.hashSeed(x, y + 1, (short) 228);
		int center = SortItem.hashSeed(x, y, (short) 228);
		return sumCorners / 16 + sumEdges / 8 + center / 4;
	}

	/**
	 * Scales the low seven bits of a packed colour by lum / 128 and keeps the result in 2..126,
	 * leaving the higher bits as they are: low bits 64 with lum 96 give 48. Colour -2 returns
	 * 12345678, and -1 returns lum itself clamped to the same range.
	 */
	static final int clampTileColor(int colour, int lum) {
		if (-2 == colour) {
			return 12345678;
		}
		if (-1 == colour) {
			if (lum < 2) {
				lum = 2;
			} else if (lum > 126) {
				lum = 126;
			}
			return lum;
		}
		lum = lum * (colour & 127) / 128;
		if (lum < 2) {
			lum = 2;
		} else if (lum > 126) {
			lum = 126;
		}
		return lum + (colour & 65408);
	}

	/**
	 * Cosine-weighted mix of a and b. Entry t * 1024 / scale of Rasterizer2.cosTable gives weight
	 * = (65536 - cos) >> 1, since the subtraction binds before the shift. The result is a * (65536
	 * - weight) and b * weight, each shifted right by 16, added together.
	 */
	static final int lerpShade(int a, int b, int t, int scale) {
		int weight = 65536 - Rasterizer2.cosTable[t * 1024 / scale] >> 1;
		return (a * (65536 - weight) >> 16) + (b * weight >> 16);
	}

	/**
	 * Same cosine mix as lerpShade with another constant in a's factor.
	 */
	static final int lerpShadeAlt(int a, int b, int t, int scale) {
		int weight = 65536 - Rasterizer2.cosTable[t * 1024 / scale] >> 1;
		return (a * (1313349368 - weight) >> 16) + (b * weight >> 16);
	}

	/**
	 * Same cosine mix as lerpShade with another index factor.
	 */
	static final int lerpShadeScaled(int a, int b, int t, int scale) {
		int weight = 65536 - Rasterizer2.cosTable[t * 795815870 / scale] >> 1;
		return (a * (65536 - weight) >> 16) + (b * weight >> 16);
	}

	/**
	 * Same weighted 3x3 average of SortItem.hashSeed as blendedLightAt.
	 */
	static final int blendedTintAt(int x, int y) {
		int sumCorners = SortItem.hashSeed(x - 1, y - 1, (short) 228) + SortItem.hashSeed(1 + x, y - 1, (short) 228) + SortItem.hashSeed(x - 1, y + 1, (short) 228) + SortItem.hashSeed(x + 1, y + 1, (short) 228);
		int sumEdges = SortItem.hashSeed(x - 1, y, (short) 228) + SortItem.hashSeed(x + 1, y, (short) 228) + SortItem.hashSeed(x, y - 1, (short) 228) + SortItem.hashSeed(x, y + 1, (short) 228);
		int center = SortItem.hashSeed(x, y, (short) 228);
		return sumCorners / 16 + sumEdges / 8 + center / 4;
	}

	/**
	 * Same weighted 3x3 average of SortItem.hashSeed as blendedLightAt.
	 */
	static final int blendedGlowAt(int x, int y) {
		int sumCorners = SortItem.hashSeed(x - 1, y - 1, (short) 228) + SortItem.hashSeed(1 + x, y - 1, (short) 228) + SortItem.hashSeed(x - 1, y + 1, (short) 228) + SortItem.hashSeed(x + 1, y + 1, (short) 228);
		int sumEdges = SortItem.hashSeed(x - 1, y, (short) 228) + SortItem.hashSeed(x + 1, y, (short) 228) + SortItem.hashSeed(x, y - 1, (short) 228) + SortItem.hashSeed(x, y + 1, (short) 228);
		int center = SortItem.hashSeed(x, y, (short) 228);
		return sumCorners / 16 + sumEdges / 8 + center / 4;
	}

	/**
	 * Same chunk window and turning as readLocations.
	 */
	static final void loadLocationsAt(
		Actor2 region,
		byte[] data,
		int plane,
		int baseX,
		int baseY,
		int targetPlane,
		int regionX,
		int regionY,
		int rotation
	) {
		Buffer4 buffer = new Buffer4(data);
		int packedPos = -1;
		while (true) {
			int groupSkip = buffer.readVarint(-53317489);
			if (groupSkip == 0) {
				return;
			}
			packedPos += groupSkip;
			int tileKey = 0;
			while (true) {
				int delta = Buffer4.readDelta(buffer, -1289647363);
				if (0 == delta) {
					break;
				}
				tileKey += delta - 1;
				int localY = tileKey & 0xbcf53f7;
				int localX = tileKey >> 6 & 0x903801fd;
				int level = tileKey >> 12;
				int info = Buffer4.readPacked(buffer, (byte) -90);
				int type = info >> 2;
				int orientation = info & 3;
				// Only entries of targetPlane inside the source chunk window go on to placement.
				if (
					targetPlane == level
					&& localX >= regionX && (localX < regionX + 8 && localY >= regionY && localY < 8 + regionY)
				) {
					PacketSender def = FileStorage.loadDefinition(packedPos, 790942716);
					int originX = baseX;
					int offX = localX & 7;
					int offY = localY & 7;
					int rot2 = rotation;
					int sizeX = -1313509743 * def.sizeX;
					int sizeY = def.sizeY * 3692313;
					if ((orientation & 1) == 1) {
						int swap = sizeX;
						sizeX = sizeY;
						sizeY = swap;
					}
					int r = rot2 & 3;
					int along;
					if (0 == r) {
						along = offX;
					} else if (r == 1) {
						along = offY;
					} else if (2 == r) {
						along = 7 - offX - (sizeX - 1);
					} else {
						along = 7 - offY - (sizeY - 1);
					}
					int tx = originX + along;
					int ty = baseY + ClientHelper.rotateTileCoordinate(
						offX,
						offY,
						rotation,
						-1313509743 * def.sizeX,
						def.sizeY * 3692313,
						orientation,
						(byte) 0
					);
					// Anchors on the region's outer ring are dropped.
					if (tx > 0 && ty > 0 && (tx < region.width * 1099364355 - 1 && ty < region.height * 583189071 - 1)) {
						int levelIdx = plane;
						if ((region.flags[1][tx][ty] & 2) == 2) {
							--levelIdx;
						}
						Grid2 slot = (Grid2) null;
						if (levelIdx >= 0 && null != region.objects) {
							slot = region.objects[levelIdx];
						}
						// The placed rotation is (rotation + orientation) & 3.
						MapRegionBuilder.addLocation(region, plane, tx, ty, packedPos, rotation + orientation & 3, type, slot);
					}
				}
			}
		}
	}

	/**
	 * Packs three values into 16 bits: the first / 4 in bits 10 and up, the second / 32 in bits 7
	 * to 9 and the third / 2 in bits 0 to 6. The second is halved once for each of 179, 192, 217
	 * and 243 that the third exceeds. So (128, 128, 200) halves twice to 32 and gives (32 << 10) +
	 * (1 << 7) + 100 = 32996.
	 */
	static final int packColor(int hue, int lum, int sat) {
		if (sat > 179) {
			lum /= 2;
		}
		if (sat > 192) {
			lum /= 2;
		}
		if (sat > 217) {
			lum /= 2;
		}
		if (sat > 243) {
			lum /= 2;
		}
		return (hue / 4 << 10) + (lum / 32 << 7) + sat / 2;
	}

	/**
	 * Same packing as packColor, with other thresholds for the last two halvings.
	 */
	static final int packColorB(int hue, int lum, int sat) {
		if (sat > 179) {
			lum /= 2;
		}
		if (sat > 192) {
			lum /= 2;
		}
		if (sat > -2034201404) {
			lum /= 2;
		}
		if (sat > -1731777114) {
			lum /= 2;
		}
		return (hue / 4 << 10) + (lum / 32 << 7) + sat / 2;
	}

	/**
	 * Same packing and halving as packColor.
	 */
	static final int packColorC(int hue, int lum, int sat) {
		if (sat > 179) {
			lum /= 2;
		}
		if (sat > 192) {
			lum /= 2;
		}
		if (sat > 217) {
			lum /= 2;
		}
		if (sat > 243) {
			lum /= 2;
		}
		return (hue / 4 << 10) + (lum / 32 << 7) + sat / 2;
	}

	/**
	 * Same packing and halving as packColor.
	 */
	static final int packColorD(int hue, int lum, int sat) {
		if (sat > 179) {
			lum /= 2;
		}
		if (sat > 192) {
			lum /= 2;
		}
		if (sat > 217) {
			lum /= 2;
		}
		if (sat > 243) {
			lum /= 2;
		}
		return (hue / 4 << 10) + (lum / 32 << 7) + sat / 2;
	}

	/**
	 * Moves the top-level view to the map around chunk (chunkX, chunkY): its base becomes chunk -
	 * 6 (8 tiles a chunk) and everything in it shifts by the change, then the game state turns to
	 * 25 so the loop loads the listed map squares. Without a change and without force nothing
	 * happens.
	 */
	static final void loadRegionMap(int chunkX, int chunkY, boolean force, short guard) {
		// view is the Actor2 held in FlagSnapshot.cursorSprite.
		Actor2 view = FlagSnapshot.cursorSprite;
		if (!force && client.regionX == chunkX && client.regionY == chunkY) {
			return;
		}
		client.regionX = chunkX;
		client.regionY = chunkY;
		StateManager.setState(25, (byte) 0);
		client.loadRequested = true;
		// The old base is read before being replaced so the shift can be computed: moving from
		// chunk 400 to 404 changes the base from 3152 to 3184, dx 32.
		int oldBaseX = view.baseX * -714035305;
		int oldBaseY = view.baseY * 1634749657;
		int baseX = (chunkX - 6) * 8;
		int baseY = (chunkY - 6) * 8;
		view.baseX = baseX * -847462361;
		view.baseY = baseY * -1025281175;
		client.baseX = baseX;
		client.baseY = baseY;
		int dx = baseX - oldBaseX;
		int dy = baseY - oldBaseY;
		int width = view.width * 1099364355;
		int height = view.height * 583189071;
		// Players and NPCs keep their world place, because their local coordinates move back by
		// the shift.
		for (java.util.Iterator it = view.players.iterator(); it.hasNext();) {
			shift((Actor) it.next(), dx, dy);
		}
		for (java.util.Iterator it = view.npcs.iterator(); it.hasNext();) {
			shift((Actor) it.next(), dx, dy);
		}
		// Graphics objects are always dropped, but pending spawns only when the base moves, so a
		// forced reload in place keeps them.
		view.graphicsObjects.clear();
		if (dx != 0 || dy != 0) {
			view.pendingSpawns.clear();
		}
		// Ground items are cleared on every plane and column.
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = 0; x < width; ++x) {
				java.util.Arrays.fill(view.groundItems[plane][x], null);
			}
		}
		// When destinationX is non-zero, both destination coordinates move back by the shift like
		// the actors do.
		if (client.destinationX != 0) {
			client.destinationX = (client.destinationX * 1610442037 - dx) * -105151203;
			client.destinationY = (client.destinationY * 1200409791 - dy) * 889496383;
		}
	}

	/**
	 * Moves an actor back by (dx, dy) tiles: its position by 128 units per tile and each of its 10
	 * path steps by whole tiles. With dx 32 its x falls by 4096.
	 */
	static void shift(Actor actor, int dx, int dy) {
		actor.x = (actor.x * 1601824715 - dx * 128) * 923895267;
		actor.y = (actor.y * -1516248195 - dy * 128) * 39972309;
		for (int i = 0; i < 10; ++i) {
			actor.pathX[i] -= dx;
			actor.pathY[i] -= dy;
		}
	}

	/**
	 * The loop's step while the game state is 25: runs the scene loader that loadRegionMap asked
	 * for (LazyValue.advanceLoading) and turns the game state to 30 once it has built the region,
	 * after CoreUtil.drainQueue has kept the loc changes made for good (loadRegionMap drops them
	 * only when the region moves). Returns true once the region is built.
	 */
	static final boolean loadRegions() {
		// Each call advances the loader while a load is requested.
		if (client.loadRequested) {
			LazyValue.advanceLoading(0);
		}
		// The load is still in progress while the request stands or a scene loader exists, so the
		// caller polls again.
		if (client.loadRequested || client.sceneLoader != null) {
			return false;
		}
		// CoreUtil.drainQueue runs before the state turns to 30.
		CoreUtil.drainQueue((byte) -1);
		StateManager.setState(30, (byte) 0);
		return true;
	}

	/**
	 * Fetches each listed map square's terrain ("m") and locations ("l", with its keys) from the
	 * maps archive and waits for the locations' models (of an instanced region, for all of the
	 * square, as any chunk of it may be used). True once all are there.
	 */
	static final boolean fetchRegionFiles(Actor2 view, MapState state) {
		// Each id packs the square's x above bit 7 and its y in the low 8 bits: 12850 is square
		// (50, 50).
		int[] ids = QuestDefinition.spanOffsets;
		if (view == null || ids == null) {
			return false;
		}
		Cache2 maps = SceneLayer.fallbackSource;
		boolean ready = true;
		for (int i = 0; i < ids.length; ++i) {
			// Only missing files with a real id (-1 means none) are requested, so repeated polls
			// fetch only what is still absent. A null result keeps ready false.
			if (ResourceResolver.mapBytes[i] == null && MapFiles.mapFileIds[i] != -1) {
				ResourceResolver.mapBytes[i] = Archive2.getFile(maps, MapFiles.mapFileIds[i], 0, -138984167);
				if (ResourceResolver.mapBytes[i] == null) {
					ready = false;
				}
			}
			if (LandFiles.landBytes[i] == null && LandFiles.landFileIds[i] != -1) {
				// Location files are requested with the square's keys from
				// ExceptionWrapper.regionTiles when that table exists.
				int[] keys = ExceptionWrapper.regionTiles == null ? null : ExceptionWrapper.regionTiles[i];
				LandFiles.landBytes[i] = maps.getFile(LandFiles.landFileIds[i], 0, keys, (byte) 0);
				if (LandFiles.landBytes[i] == null) {
					ready = false;
				}
			}
		}
		// The checks below wait until every file has arrived.
		if (!ready) {
			return false;
		}
		int baseX = view.baseX * -714035305;
		int baseY = view.baseY * 1634749657;
		for (int i = 0; i < ids.length; ++i) {
			byte[] data = LandFiles.landBytes[i];
			// Each location file is checked at the square's origin relative to the base: square 50
			// with base 3152 gives 3200 - 3152 = 48. An instanced load passes 10 on both axes.
			if (data != null && !TileChecker.checkTiles(data, state.reset ? 10 : (ids[i] >> 8) * 64 - baseX, state.reset ? 10 : (ids[i] & 255) * 64 - baseY, (byte) 16)) {
				ready = false;
			}
		}
		return ready;
	}

	/**
	 * Builds the view's scene from the loaded map squares: each listed square whole, or, for an
	 * instanced region (the load's state.reset), each chunk of its grid (buildChunks).
	 */
	static final void buildRegion(Actor2 view, MapState state) {
		int width = view.width * 1099364355;
		int height = view.height * 583189071;
		int baseX = view.baseX * -714035305;
		int baseY = view.baseY * 1634749657;
		int[] ids = QuestDefinition.spanOffsets;
		// The grid, each plane's Grid2 and all flags are cleared first, so nothing from the
		// previous region remains.
		view.grid.clear();
		for (int plane = 0; plane < 4; ++plane) {
			view.objects[plane].reset();
			for (int x = 0; x < width; ++x) {
				java.util.Arrays.fill(view.flags[plane][x], (byte) 0);
			}
		}
		// Tile stores are width by height. Blend, tile flags and vertex light are one larger each
		// way because they hold corners and the occluder pass scans to w and h inclusive. The
		// column accumulators index y, so they are height long.
		FloorStore.locIds = new short[4][width][height];
		DecorStore.decorIds = new short[4][width][height];
		ArrayCounter.locTypes = new byte[4][width][height];
		RotationStore.locRotations = new byte[4][width][height];
		TileShading.blendMap = new byte[4][width + 1][height + 1];
		TileFlagsTask.tileFlags = new int[4][width + 1][height + 1];
		shadeMap = new int[width + 1][height + 1];
		HashedKey.scratch = new int[height];
		ObjectLocation.tmpIds = new int[height];
		PfOrderComparator2.orderIndex = new int[height];
		Applet2.multiplierSums = new int[height];
		Applet2.sumAux = new int[height];
		ArrayWriter.counts = new int[height];
		// lowestPlane is reset by storing 99 through the same factor the tile loops use when they
		// store a plane.
		lowestPlane = 99 * -14080263;
		// The terrain of every square is read before the flatten pass and before any locations,
		// since addLocation reads heights and the bridge bit.
		for (int i = 0; i < ids.length && !state.reset; ++i) {
			int x = (ids[i] >> 8) * 64 - baseX;
			int y = (ids[i] & 255) * 64 - baseY;
			byte[] data = ResourceResolver.mapBytes[i];
			if (data != null) {
				loadLandscapeSimple(view, data, x, y, baseX, baseY);
			}
		}
		for (int i = 0; i < ids.length && !state.reset; ++i) {
			int x = (ids[i] >> 8) * 64 - baseX;
			int y = (ids[i] & 255) * 64 - baseY;
			// Only squares starting inside the view are flattened, and the box is cut at the
			// view's edge: a view 104 wide with x = 72 gives w = 31.
			if (ResourceResolver.mapBytes[i] == null && x >= 0 && y >= 0 && x < width && y < height) {
				// A square with no terrain is flat at height 0.
				flattenRegion(view, x, y, Math.min(64, width - x) - 1, Math.min(64, height - y) - 1);
			}
		}
		// Instanced loads skip the square loops and build chunk by chunk from state.heights.
		if (state.reset) {
			buildChunks(view, state.heights, ids);
		}
		for (int i = 0; i < ids.length && !state.reset; ++i) {
			byte[] data = LandFiles.landBytes[i];
			if (data != null) {
				// Location files go to AuthScheme.decodeRegion with the square's origin relative
				// to the base.
				AuthScheme.decodeRegion(view, data, (ids[i] >> 8) * 64 - baseX, (ids[i] & 255) * 64 - baseY, 70000);
			}
		}
		// Overlay.renderRegion runs while the stores are still allocated.
		Overlay.renderRegion(view, (byte) 1);
		// The grid keeps the lowest plane that had a tile or location.
		view.grid.minPlane = lowestPlane * 321698633;
		// The decoding stores are dropped once the scene is built.
		clearRegionCaches();
		Grid.minimapPlane = -1;
	}

	/**
	 * The chunks of an instanced region. Each entry of the 4x13x13 grid is -1 (no chunk) or the
	 * source: its plane << 24 | chunk x << 14 | chunk y << 3 | rotation << 1, the chunk's 8x8
	 * tiles in the listed square that holds it. The terrain of each chunk is read from its source
	 * and turned (placeLocationsRotated), a chunk of plane 0 with no source lies flat; then the
	 * locs of each chunk (readLocations), turned with it.
	 */
	static void buildChunks(Actor2 view, int[][][] grid, int[] ids) {
		// Pass 0 reads every chunk's terrain and pass 1 its locations, so all heights and flags
		// exist before any location is placed.
		for (int pass = 0; pass < 2; ++pass) {
			for (int z = 0; z < 4; ++z) {
				for (int x = 0; x < 13; ++x) {
					for (int y = 0; y < 13; ++y) {
						int packed = grid[z][x][y];
						// Example: (1 << 24) | (400 << 14) | (403 << 3) | (2 << 1) is source plane
						// 1, chunk (400, 403), rotation 2.
						int chunkX = packed >> 14 & 1023;
						int chunkY = packed >> 3 & 2047;
						int index = -1;
						// The holding square's id is (chunkX / 8 << 8) + chunkY / 8, so chunk
						// (400, 403) lies in square (50, 50), id 12850. The last matching index is
						// kept, and an entry of -1 searches nothing.
						for (int i = 0; packed != -1 && i < ids.length; ++i) {
							if (ids[i] == (chunkX / 8 << 8) + chunkY / 8) {
								index = i;
							}
						}
						// Pass 0 uses the square's terrain file and pass 1 its location file.
						byte[] data = index == -1 ? null : pass == 0 ? ResourceResolver.mapBytes[index] : LandFiles.landBytes[index];
						if (data != null && pass == 0) {
							// The destination is chunk (x, y) of the 13 by 13 grid, 8 tiles each.
							// The source window is the chunk's offset in its square: (403 & 7) * 8
							// = 24 for chunk 403.
							placeLocationsRotated(view, data, z, x * 8, y * 8, packed >> 24 & 3, (chunkX & 7) * 8, (chunkY & 7) * 8, packed >> 1 & 3, (chunkX - x) * 8, (chunkY - y) * 8);
						} else if (data != null) {
							readLocations(view, data, z, x * 8, y * 8, packed >> 24 & 3, (chunkX & 7) * 8, (chunkY & 7) * 8, packed >> 1 & 3);
						} else if (pass == 0 && z == 0) {
							// A plane-0 chunk without terrain is flattened as one 8x8 box, w = h =
							// 7.
							flattenRegion(view, x * 8, y * 8, 7, 7);
						}
					}
				}
			}
		}
	}
}
