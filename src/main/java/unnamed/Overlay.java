/*
 * Holds one floor overlay definition and builds the tiles, shading and occluders of a map region
 * from loaded floor data. Definitions are decoded from an opcode stream, then their RGB colours
 * are turned into hue, saturation and lightness, and the results are kept in a shared cache keyed
 * by id. renderRegion reads per-plane id, shape, rotation and blend arrays held in other classes'
 * static fields, adds lit and colour-blended tiles and heights to the region's grid, and then
 * merges flagged tiles into occluders. Each plane's input arrays are set to null once that plane
 * is done, so they must be loaded again before the region is built again.
 */
package unnamed;

/**
 * Extending LinkNode lets instances be stored in the shared Cache by id.
 */
public class Overlay extends LinkNode {

	/**
	 * Set by opcode 1 from a 24-bit value; its converted HSL ends up in hue, saturation and
	 * lightness.
	 */
	public int baseColour = 0;
	/**
	 * Shared by every fetch method, so an id decoded once is returned from here until the cache is
	 * cleared; it is built with 64 as its argument.
	 */
	static Cache cache = new Cache(64);
	/**
	 * Must be set through setArchive before any fetch method runs, because each cache miss reads
	 * group 4 of it.
	 */
	static Archive2 archive;
	public int saturationCopy;
	public int hueCopy;
	/**
	 * Set by opcode 7; when it is set, its HSL goes into the three copy fields, and renderRegion
	 * uses those for the minimap colour instead of the base colour.
	 */
	public int overlayColour;
	/**
	 * Written by rgbToHsl; computeHsl converts the base colour last, so this holds the base
	 * colour's hue even when a secondary colour exists.
	 */
	public int hue;
	public int saturation;
	public int lightness;
	/**
	 * Set by opcode 2 from one unsigned byte; renderRegion treats a read-back value of zero or
	 * more as a texture and takes the minimap colour from that texture.
	 */
	public int textureId = 1299705687;
	/**
	 * Cleared by opcode 5; on planes above 0, renderRegion will not mark a tile with an invisible
	 * overlay as occluding.
	 */
	public boolean visible = true;
	/**
	 * With hueCopy and saturationCopy, holds the HSL of overlayColour, copied out before the base
	 * colour conversion overwrites the shared HSL fields.
	 */
	public int lightnessCopy;
	public static final int DEFAULT_SIZE = 40;

	/**
	 * Builds one region in order: collision blocking, a wind shift for minimap colours, then for
	 * each plane the shading, blended underlay colours, tiles and heights. After that it applies
	 * scene lighting, marks bridges and, when Actor2.shouldBuildLinks allows, merges occluders.
	 * Any RuntimeException is rethrown wrapped with a tag naming this method.
	 */
	static final void renderRegion(Actor2 region, byte guard) {
		try {
			// Both sizes are read the same way in the occluder pass, so the two passes work over
			// the same region dimensions.
			int width = region.width * 1099364355;
			int length = region.height * 583189071;
			int[][][] heights = region.heights;
			byte[][][] settings = region.flags;
			Grid scene = region.grid;
			Grid2[] collisionMaps = region.objects;

			// Floor-blocked tiles; tiles flagged as bridges block the plane below.
			for (int plane = 0; plane < 4; ++plane) {
				for (int x = 0; x < width; ++x) {
					if (guard == 0) {
						throw new IllegalStateException();
					}

					for (int y = 0; y < length; ++y) {
						// Bit 1 of a tile's flags blocks it for movement.
						if (1 == (region.flags[plane][x][y] & 1)) {
							int collisionPlane = plane;
							// Bit 2 in plane 1's flags marks a bridge tile, so whatever is blocked
							// on a plane is recorded one plane lower; for plane 0 this gives -1,
							// which the check below skips.
							if ((region.flags[1][x][y] & 2) == 2) {
								if (guard == 0) {
									return;
								}

								collisionPlane = plane - 1;
							}

							if (collisionPlane >= 0) {
								if (guard == 0) {
									throw new IllegalStateException();
								}

								// With no collision maps the blocking pass does nothing, but the
								// rest of the build still runs.
								if (null != collisionMaps) {
									collisionMaps[collisionPlane].blockTile(x, y, (byte) 69);
								}
							}
						}
					}
				}
			}

			// Random walk: each call adds a step from -2 to +2 to the hue wind, then resets it to
			// a fixed bound whenever the read-back value leaves -8 to 8.
			MapRegionBuilder.windX += ((int) (Math.random() * 5.0D) - 2) * 20711731;
			if (-1882252805 * MapRegionBuilder.windX < -8) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				MapRegionBuilder.windX = -165693848;
			}

			if (-1882252805 * MapRegionBuilder.windX > 8) {
				if (guard == 0) {
					return;
				}

				MapRegionBuilder.windX = 165693848;
			}

			// Same walk for the lightness wind, bounded to a read-back range of -16 to 16.
			MapRegionBuilder.windY += ((int) (Math.random() * 5.0D) - 2) * 1892722837;
			if (-1801395523 * MapRegionBuilder.windY < -16) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				MapRegionBuilder.windY = -218794320;
			}

			if (MapRegionBuilder.windY * -1801395523 > 16) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				MapRegionBuilder.windY = 218794320;
			}

			for (int plane = 0; plane < 4; ++plane) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				// Shadow bytes for this plane; this array is released at the end of the plane's
				// pass.
				byte[][] shadows = TileShading.blendMap[plane];
				int baseLight = 96;
				int lightIntensity = 768;
				int lightX = -50;
				int lightY = -10;
				int lightZ = -50;
				// sqrt(5100) truncates to 71, the length of the light vector (-50, -10, -50); the
				// divisor is 768 * 71 >> 8 = 213.
				int lightLength = (int) Math.sqrt(5100.0D);
				int lightDivisor = lightIntensity * lightLength >> 8;

				// Per-tile light from the height slope, minus the blurred shadow map.
				for (int y = 1; y < length - 1; ++y) {
					for (int x = 1; x < width - 1; ++x) {
						if (guard == 0) {
							return;
						}

						// Central differences over neighbouring heights, which is why this loop
						// covers only interior tiles from 1 to size - 2.
						int slopeX = heights[plane][x + 1][y] - heights[plane][x - 1][y];
						int slopeY = heights[plane][x][y + 1] - heights[plane][x][y - 1];
						// The upward component is fixed at 256 (65536 = 256 squared). On flat
						// ground both slopes are 0, so the length is 256.
						int normalLength = (int) Math.sqrt(slopeY * slopeY + (65536 + slopeX * slopeX));
						int dotX = (slopeX << 8) / normalLength * lightX;
						int dotY = lightY * (65536 / normalLength);
						int dotZ = (slopeY << 8) / normalLength * lightZ;
						// Flat tile: dotY = -10 * (65536 / 256) = -2560, and -2560 / 213 truncates
						// to -12, so light = 96 - 12 = 84.
						int light = baseLight + (dotX + dotY + dotZ) / lightDivisor;
						// Shadow blur weights are 1/2 for the tile itself, 1/4 for the west and
						// south neighbours, and 1/8 for the east and north ones.
						int shadow = (shadows[x][y - 1] >> 2) + (shadows[x + 1][y] >> 3) + (shadows[x - 1][y] >> 2) + (shadows[x][y + 1] >> 3) + (shadows[x][y] >> 1);
						MapRegionBuilder.shadeMap[x][y] = light - shadow;
					}
				}

				for (int y = 0; y < length; ++y) {
					if (guard == 0) {
						throw new IllegalStateException();
					}

					// The five per-row accumulators must start at zero for each plane, because the
					// column sweep only adds and subtracts from them.
					HashedKey.scratch[y] = 0;
					ObjectLocation.tmpIds[y] = 0;
					PfOrderComparator2.orderIndex[y] = 0;
					Applet2.multiplierSums[y] = 0;
					ArrayWriter.counts[y] = 0;
				}

				// Underlay colours are blended over a sliding window of 5 tiles on each side.
				for (int x = -5; x < width + 5; ++x) {
					if (guard == 0) {
						throw new IllegalStateException();
					}

					for (int y = 0; y < length; ++y) {
						if (guard == 0) {
							return;
						}

						// Column x+5 is added and column x-5 removed, so after this step each
						// row's sums cover columns x-4 through x+5 (ten columns). Column c joins
						// at x = c-5 and leaves at x = c+5.
						int addX = x + 5;
						if (addX >= 0) {
							if (guard == 0) {
								return;
							}

							if (addX < width) {
								if (guard == 0) {
									throw new IllegalStateException();
								}

								int mask = (int) BitUtils.maxUnsignedValue(15);
								int underlayId = FloorStore.locIds[plane][addX][y] & mask;
								// An id of 0 means no underlay, so stored ids are one-based and
								// the definition index is id - 1.
								if (underlayId > 0) {
									if (guard == 0) {
										throw new IllegalStateException();
									}

									int underlayIndex = underlayId - 1;
									// On a cache miss the underlay is read from group 1 of its
									// archive, decoded only if data exists, finished by postDecode
									// and cached. A missing file therefore still yields and caches
									// a default definition.
									NpcLoader cached = (NpcLoader) Cache.lookup(NpcLoader.cache, underlayIndex);
									NpcLoader underlay;
									if (cached != null) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										underlay = cached;
									} else {
										byte[] data = Archive2.getFile(NpcLoader.archive, 1, underlayIndex, -138984167);
										cached = new NpcLoader();
										if (data != null) {
											if (guard == 0) {
												throw new IllegalStateException();
											}

											cached.decode(new Buffer4(data), underlayIndex, (byte) 67);
										}

										cached.postDecode(-2035936004);
										NpcLoader.cache.put(cached, underlayIndex);
										underlay = cached;
									}

									HashedKey.scratch[y] += -634986741 * underlay.hue;
									ObjectLocation.tmpIds[y] += -1484197127 * underlay.saturation;
									PfOrderComparator2.orderIndex[y] += 1152862637 * underlay.lightness;
									Applet2.multiplierSums[y] += underlay.hueMultiplier * 669447941;
									// The count of underlay tiles in the window is the divisor for
									// saturation and lightness below.
									++ArrayWriter.counts[y];
								}
							}
						}

						// Removal mirrors addition with the same factors, so a column leaves the
						// sums exactly as it entered.
						int removeX = x - 5;
						if (removeX >= 0 && removeX < width) {
							if (guard == 0) {
								throw new IllegalStateException();
							}

							int mask = (int) BitUtils.maxUnsignedValue(15);
							int underlayId = FloorStore.locIds[plane][removeX][y] & mask;
							if (underlayId > 0) {
								int underlayIndex = underlayId - 1;
								NpcLoader cached = (NpcLoader) Cache.lookup(NpcLoader.cache, underlayIndex);
								NpcLoader underlay;
								if (null != cached) {
									if (guard == 0) {
										throw new IllegalStateException();
									}

									underlay = cached;
								} else {
									byte[] data = Archive2.getFile(NpcLoader.archive, 1, underlayIndex, -138984167);
									cached = new NpcLoader();
									if (null != data) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										cached.decode(new Buffer4(data), underlayIndex, (byte) 126);
									}

									cached.postDecode(-2093127817);
									NpcLoader.cache.put(cached, underlayIndex);
									underlay = cached;
								}

								HashedKey.scratch[y] -= -634986741 * underlay.hue;
								ObjectLocation.tmpIds[y] -= -1484197127 * underlay.saturation;
								PfOrderComparator2.orderIndex[y] -= underlay.lightness * 1152862637;
								Applet2.multiplierSums[y] -= 669447941 * underlay.hueMultiplier;
								--ArrayWriter.counts[y];
							}
						}
					}

					// Only interior columns produce tiles, but the sweep above still runs across
					// the full widened range so that the window stays correct.
					if (x >= 1) {
						if (guard == 0) {
							return;
						}

						if (x < width - 1) {
							int hueSum = 0;
							int saturationSum = 0;
							int lightnessSum = 0;
							int multiplierSum = 0;
							int tileCount = 0;

							// The rows are summed the same way, covering rows y-4 through y+5, so
							// each tile sees a 10 by 10 box of underlay sums.
							for (int y = -5; y < length + 5; ++y) {
								if (guard == 0) {
									throw new IllegalStateException();
								}

								int addY = y + 5;
								if (addY >= 0 && addY < length) {
									if (guard == 0) {
										return;
									}

									hueSum += HashedKey.scratch[addY];
									saturationSum += ObjectLocation.tmpIds[addY];
									lightnessSum += PfOrderComparator2.orderIndex[addY];
									multiplierSum += Applet2.multiplierSums[addY];
									tileCount += ArrayWriter.counts[addY];
								}

								int removeY = y - 5;
								if (removeY >= 0) {
									if (guard == 0) {
										throw new IllegalStateException();
									}

									if (removeY < length) {
										hueSum -= HashedKey.scratch[removeY];
										saturationSum -= ObjectLocation.tmpIds[removeY];
										lightnessSum -= PfOrderComparator2.orderIndex[removeY];
										multiplierSum -= Applet2.multiplierSums[removeY];
										tileCount -= ArrayWriter.counts[removeY];
									}
								}

								// Border rows only feed the window; tiles are added only for rows
								// 1 to length - 2.
								if (y >= 1) {
									if (guard == 0) {
										return;
									}

									if (y < length - 1) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										// In low-memory mode, a tile whose plane-0 bit 2 is clear
										// and whose own plane has bit 16 set is skipped. The
										// continue comes after the window sums are updated, so
										// skipping a tile does not throw the sliding sums out of
										// step.
										if (client.lowMemory) {
											if (guard == 0) {
												return;
											}

											if ((settings[0][x][y] & 2) == 0) {
												if (guard == 0) {
													throw new IllegalStateException();
												}

												if ((settings[plane][x][y] & 16) != 0) {
													if (guard == 0) {
														throw new IllegalStateException();
													}
													continue;
												}
											}
										}

										// Keeps the lowest plane that produced a tile, compared
										// through the same read-back factor.
										if (plane < 321698633 * MapRegionBuilder.lowestPlane) {
											if (guard == 0) {
												throw new IllegalStateException();
											}

											MapRegionBuilder.lowestPlane = plane * -14080263;
										}

										int mask = (int) BitUtils.maxUnsignedValue(15);
										int underlayId = FloorStore.locIds[plane][x][y] & mask;
										int overlayId = DecorStore.decorIds[plane][x][y] & mask;
										// Tiles with neither layer add nothing to the scene.
										if (underlayId > 0 || overlayId > 0) {
											if (guard == 0) {
												throw new IllegalStateException();
											}

											// Corner heights in the order SW, SE, NE, NW; addTile
											// takes them in the same order.
											int heightSw = heights[plane][x][y];
											int heightSe = heights[plane][x + 1][y];
											int heightNe = heights[plane][x + 1][y + 1];
											int heightNw = heights[plane][x][y + 1];
											int shadeSw = MapRegionBuilder.shadeMap[x][y];
											int shadeSe = MapRegionBuilder.shadeMap[x + 1][y];
											int shadeNe = MapRegionBuilder.shadeMap[x + 1][y + 1];
											int shadeNw = MapRegionBuilder.shadeMap[x][y + 1];
											int underlayHsl = -1;
											int underlayMinimapHsl = -1;
											if (underlayId > 0) {
												// The tile itself is inside the window and has an
												// underlay here, so tileCount is at least 1. Hue is
												// a weighted average scaled by 256 over the summed
												// multipliers.
												int blendedHue = 256 * hueSum / multiplierSum;
												int blendedSaturation = saturationSum / tileCount;
												int blendedLightness = lightnessSum / tileCount;
												underlayHsl = SceneLayer.packKey(blendedHue, blendedSaturation, blendedLightness, (byte) -10);
												// The hue wraps through & 255: a blended hue of 250
												// with a wind of 8 gives 258 & 255 = 2. Lightness is
												// clamped to 0..255 instead.
												int shiftedHue = blendedHue + -1882252805 * MapRegionBuilder.windX & 255;
												int shiftedLightness = blendedLightness + -1801395523 * MapRegionBuilder.windY;
												if (shiftedLightness < 0) {
													shiftedLightness = 0;
												} else if (shiftedLightness > 255) {
													if (guard == 0) {
														throw new IllegalStateException();
													}

													shiftedLightness = 255;
												}

												underlayMinimapHsl = SceneLayer.packKey(shiftedHue, blendedSaturation, shiftedLightness, (byte) -106);
											}

											// Tiles above plane 0 can occlude unless they have no
											// underlay but do have a shape, or their overlay is
											// invisible.
											if (plane > 0) {
												if (guard == 0) {
													throw new IllegalStateException();
												}

												boolean occludes = true;
												if (0 == underlayId) {
													if (guard == 0) {
														throw new IllegalStateException();
													}

													if (0 != ArrayCounter.locTypes[plane][x][y]) {
														if (guard == 0) {
															throw new IllegalStateException();
														}

														occludes = false;
													}
												}

												if (overlayId > 0) {
													if (guard == 0) {
														throw new IllegalStateException();
													}

													if (!Phase.loadResource(overlayId - 1, 143150502).visible) {
														if (guard == 0) {
															throw new IllegalStateException();
														}

														occludes = false;
													}
												}

												// Only level tiles, with all four corners at the
												// same height, are marked as occluding.
												if (occludes && heightSw == heightSe && heightSw == heightNe && heightSw == heightNw) {
													if (guard == 0) {
														return;
													}

													// 2340 = 4 + 32 + 256 + 2048, the floor occluder bit
													// for each of the four levels (4 shifted left by 3
													// per level in the merge pass).
													TileFlagsTask.tileFlags[plane][x][y] |= 2340;
												}
											}

											int underlayMinimapColour = 0;
											if (underlayMinimapHsl != -1) {
												if (guard == 0) {
													throw new IllegalStateException();
												}

												// The minimap colour is looked up in the rasterizer
												// palette at a fixed lightness argument of 96; it
												// stays 0 when there is no underlay.
												underlayMinimapColour = Rasterizer2.palette[BaseUtilHelper.adjustLightness(underlayMinimapHsl, 96, (byte) 15)];
											}

											// Underlay-only tiles use shape 0 and texture -1, with
											// no overlay colours.
											if (0 == overlayId) {
												scene.addTile(plane, x, y, 0, 0, -1, heightSw, heightSe, heightNe, heightNw, BaseUtilHelper.adjustLightness(underlayHsl, shadeSw, (byte) 3), BaseUtilHelper.adjustLightness(underlayHsl, shadeSe, (byte) -59), BaseUtilHelper.adjustLightness(underlayHsl, shadeNe, (byte) -15), BaseUtilHelper.adjustLightness(underlayHsl, shadeNw, (byte) 18), 0, 0, 0, 0, underlayMinimapColour, 0);
											} else {
												// Shapes are stored one lower than addTile expects,
												// which keeps 0 free for the plain underlay tile
												// above.
												int shape = ArrayCounter.locTypes[plane][x][y] + 1;
												byte rotation = RotationStore.locRotations[plane][x][y];
												Overlay overlay = Phase.loadResource(overlayId - 1, 614173558);
												int overlayTexture = overlay.textureId * 1800770457;
												int overlayMinimapHsl;
												int overlayHsl;
												// Three cases: a texture gives the minimap colour
												// from the texture loader, with no overlay HSL; base
												// colour 16711935 (0xFF00FF) marks a hidden overlay
												// with -2 for both colours and no texture; otherwise
												// HSL is packed from the definition, with a
												// wind-shifted copy for the minimap.
												if (overlayTexture >= 0) {
													if (guard == 0) {
														throw new IllegalStateException();
													}

													overlayMinimapHsl = Rasterizer2.state.textureLoader.getTextureColor(overlayTexture, 1205864267);
													overlayHsl = -1;
												} else if (-1763761349 * overlay.baseColour == 16711935) {
													overlayHsl = -2;
													overlayTexture = -1;
													overlayMinimapHsl = -2;
												} else {
													overlayHsl = SceneLayer.packKey(-594391471 * overlay.hue, 823946833 * overlay.saturation, -1375076023 * overlay.lightness, (byte) -35);
													int shiftedHue = -1882252805 * MapRegionBuilder.windX + -594391471 * overlay.hue & 255;
													int shiftedLightness = -1801395523 * MapRegionBuilder.windY + overlay.lightness * -1375076023;
													if (shiftedLightness < 0) {
														if (guard == 0) {
															throw new IllegalStateException();
														}

														shiftedLightness = 0;
													} else if (shiftedLightness > 255) {
														shiftedLightness = 255;
													}

													overlayMinimapHsl = SceneLayer.packKey(shiftedHue, overlay.saturation * 823946833, shiftedLightness, (byte) -117);
												}

												int overlayMinimapColour = 0;
												// A -2 minimap HSL leaves the overlay's minimap
												// colour at 0.
												if (-2 != overlayMinimapHsl) {
													if (guard == 0) {
														throw new IllegalStateException();
													}

													overlayMinimapColour = Rasterizer2.palette[StructComposition.adjustOverlayLightness(overlayMinimapHsl, 96, -87947730)];
												}

												// A secondary colour replaces the overlay's minimap
												// colour, shifted by the same wind as the other
												// minimap colours.
												if (621989845 * overlay.overlayColour != -1) {
													if (guard == 0) {
														throw new IllegalStateException();
													}

													int secondaryHue = -1882252805 * MapRegionBuilder.windX + -1169962293 * overlay.hueCopy & 255;
													int secondaryLightness = -1801395523 * MapRegionBuilder.windY + overlay.lightnessCopy * -800333745;
													if (secondaryLightness < 0) {
														secondaryLightness = 0;
													} else if (secondaryLightness > 255) {
														if (guard == 0) {
															throw new IllegalStateException();
														}

														secondaryLightness = 255;
													}

													int secondaryHsl = SceneLayer.packKey(secondaryHue, overlay.saturationCopy * -289321653, secondaryLightness, (byte) -37);
													overlayMinimapColour = Rasterizer2.palette[StructComposition.adjustOverlayLightness(secondaryHsl, 96, 850241185)];
												}

												// Each corner gets underlay and overlay colours
												// shaded by that corner's light value, plus both
												// minimap colours.
												scene.addTile(plane, x, y, shape, rotation, overlayTexture, heightSw, heightSe, heightNe, heightNw, BaseUtilHelper.adjustLightness(underlayHsl, shadeSw, (byte) 80), BaseUtilHelper.adjustLightness(underlayHsl, shadeSe, (byte) -118), BaseUtilHelper.adjustLightness(underlayHsl, shadeNe, (byte) 43), BaseUtilHelper.adjustLightness(underlayHsl, shadeNw, (byte) 80), StructComposition.adjustOverlayLightness(overlayHsl, shadeSw, 388366939), StructComposition.adjustOverlayLightness(overlayHsl, shadeSe, 957201519), StructComposition.adjustOverlayLightness(overlayHsl, shadeNe, 1180797603), StructComposition.adjustOverlayLightness(overlayHsl, shadeNw, 2129856776), underlayMinimapColour, overlayMinimapColour);
											}
										}
									}
								}
							}
						}
					}
				}

				// Heights are set only after every tile on the plane has been added, using the
				// resolved height per interior tile.
				for (int y = 1; y < length - 1; ++y) {
					for (int x = 1; x < width - 1; ++x) {
						if (guard == 0) {
							return;
						}

						scene.setTileHeight(plane, x, y, SceneTileHelper.resolveHeight(region, plane, x, y, 1572018423));
					}
				}

				// These input arrays are released once the plane is built. Building the region
				// again without reloading them would fail when indexing the null plane.
				FloorStore.locIds[plane] = (short[][]) null;
				DecorStore.decorIds[plane] = (short[][]) null;
				ArrayCounter.locTypes[plane] = (byte[][]) null;
				RotationStore.locRotations[plane] = (byte[][]) null;
				TileShading.blendMap[plane] = (byte[][]) null;
			}

			// Scene lighting uses the same (-50, -10, -50) vector as the per-tile shading above.
			scene.applyLighting(-50, -10, -50);

			for (int x = 0; x < width; ++x) {
				for (int y = 0; y < length; ++y) {
					// Any tile flagged as a bridge in plane 1 is marked as a bridge in the scene.
					if ((settings[1][x][y] & 2) == 2) {
						if (guard == 0) {
							throw new IllegalStateException();
						}

						scene.setBridge(x, y);
					}
				}
			}

			// Merges flagged tiles into the largest possible occluders, three flag bits per level.
			if (Actor2.shouldBuildLinks(region, (byte) 1)) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				// The merge pass reads the region's sizes, heights and grid again; these are the
				// same fields read at the top of the method.
				int maxX = region.width * 1099364355;
				int maxY = region.height * 583189071;
				int[][][] occluderHeights = region.heights;
				scene = region.grid;
				// Each level uses three flag bits: a wall along x, a wall along y, and a floor.
				int xWallFlag = 1;
				int yWallFlag = 2;
				int floorFlag = 4;

				for (int level = 0; level < 4; ++level) {
					if (guard == 0) {
						throw new IllegalStateException();
					}

					if (level > 0) {
						if (guard == 0) {
							throw new IllegalStateException();
						}

						// Level 1 uses bits 8, 16 and 32; level 3 uses 512, 1024 and 2048.
						xWallFlag <<= 3;
						yWallFlag <<= 3;
						floorFlag <<= 3;
					}

					// A level's occluders are built from flags on every plane up to and including
					// that level.
					for (int plane = 0; plane <= level; ++plane) {
						if (guard == 0) {
							throw new IllegalStateException();
						}

						for (int y = 0; y <= maxY; ++y) {
							if (guard == 0) {
								return;
							}

							for (int x = 0; x <= maxX; ++x) {
								if (guard == 0) {
									throw new IllegalStateException();
								}

								// The run grows first along y on this plane, then down and up
								// through planes while every tile in the run carries the same bit.
								if ((TileFlagsTask.tileFlags[plane][x][y] & xWallFlag) != 0) {
									if (guard == 0) {
										throw new IllegalStateException();
									}

									int lowY = y;
									int highY = y;
									int lowPlane = plane;
									int highPlane = plane;

									for (; lowY > 0 && (TileFlagsTask.tileFlags[plane][x][lowY - 1] & xWallFlag) != 0; --lowY) {
										if (guard == 0) {
											throw new IllegalStateException();
										}
									}

									while (highY < maxY) {
										if (guard == 0) {
											return;
										}

										if ((TileFlagsTask.tileFlags[plane][x][highY + 1] & xWallFlag) == 0) {
											break;
										}

										if (guard == 0) {
											throw new IllegalStateException();
										}

										++highY;
									}

									// Moves down a plane only if the entire y run is flagged on
									// the plane below.
									lowerXWall:
									while (lowPlane > 0) {
										for (int scanY = lowY; scanY <= highY; ++scanY) {
											if (guard == 0) {
												throw new IllegalStateException();
											}

											if ((TileFlagsTask.tileFlags[lowPlane - 1][x][scanY] & xWallFlag) == 0) {
												break lowerXWall;
											}
										}

										--lowPlane;
									}

									upperXWall:
									while (highPlane < level) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										for (int scanY = lowY; scanY <= highY; ++scanY) {
											if ((TileFlagsTask.tileFlags[highPlane + 1][x][scanY] & xWallFlag) == 0) {
												if (guard == 0) {
													return;
												}
												break upperXWall;
											}
										}

										++highPlane;
									}

									// A wall needs an area of at least 8, counting tiles times
									// planes; for example, a run of 4 tiles on 2 planes qualifies.
									if ((highY - lowY + 1) * (highPlane + 1 - lowPlane) >= 8) {
										if (guard == 0) {
											return;
										}

										// Coordinates are tiles times 128. The wall runs from the
										// low plane's height up to 240 above the high plane's
										// height, both measured at the run's first tile.
										scene.addOccluder(level, 1, x * 128, x * 128, 128 * lowY, highY * 128 + 128, occluderHeights[highPlane][x][lowY] - 240, occluderHeights[lowPlane][x][lowY]);

										// Clearing the merged bits stops the same tiles from
										// starting or joining another occluder later in the scan.
										for (int clearPlane = lowPlane; clearPlane <= highPlane; ++clearPlane) {
											if (guard == 0) {
												throw new IllegalStateException();
											}

											for (int clearY = lowY; clearY <= highY; ++clearY) {
												TileFlagsTask.tileFlags[clearPlane][x][clearY] &= ~xWallFlag;
											}
										}
									}
								}

								// Mirrors the x wall with the axes swapped: it grows along x, then
								// through planes.
								if ((TileFlagsTask.tileFlags[plane][x][y] & yWallFlag) != 0) {
									if (guard == 0) {
										throw new IllegalStateException();
									}

									int lowX = x;
									int highX = x;
									int lowPlane = plane;
									int highPlane = plane;

									for (; lowX > 0; --lowX) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										if ((TileFlagsTask.tileFlags[plane][lowX - 1][y] & yWallFlag) == 0) {
											break;
										}

										if (guard == 0) {
											throw new IllegalStateException();
										}
									}

									while (highX < maxX) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										if ((TileFlagsTask.tileFlags[plane][highX + 1][y] & yWallFlag) == 0) {
											break;
										}

										if (guard == 0) {
											return;
										}

										++highX;
									}

									lowerYWall:
									while (lowPlane > 0) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										for (int scanX = lowX; scanX <= highX; ++scanX) {
											if ((TileFlagsTask.tileFlags[lowPlane - 1][scanX][y] & yWallFlag) == 0) {
												if (guard == 0) {
													throw new IllegalStateException();
												}
												break lowerYWall;
											}
										}

										--lowPlane;
									}

									upperYWall:
									while (highPlane < level) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										for (int scanX = lowX; scanX <= highX; ++scanX) {
											if (guard == 0) {
												throw new IllegalStateException();
											}

											if ((TileFlagsTask.tileFlags[highPlane + 1][scanX][y] & yWallFlag) == 0) {
												if (guard == 0) {
													throw new IllegalStateException();
												}
												break upperYWall;
											}
										}

										++highPlane;
									}

									// Uses the same area threshold of 8 as the x wall.
									if ((highPlane + 1 - lowPlane) * (highX - lowX + 1) >= 8) {
										scene.addOccluder(level, 2, lowX * 128, highX * 128 + 128, y * 128, y * 128, occluderHeights[highPlane][lowX][y] - 240, occluderHeights[lowPlane][lowX][y]);

										for (int clearPlane = lowPlane; clearPlane <= highPlane; ++clearPlane) {
											if (guard == 0) {
												throw new IllegalStateException();
											}

											for (int clearX = lowX; clearX <= highX; ++clearX) {
												if (guard == 0) {
													throw new IllegalStateException();
												}

												TileFlagsTask.tileFlags[clearPlane][clearX][y] &= ~yWallFlag;
											}
										}
									}
								}

								// Floors stay on one plane: the run grows along y, then widens
								// west and east while whole columns of the run are flagged.
								if (0 != (TileFlagsTask.tileFlags[plane][x][y] & floorFlag)) {
									if (guard == 0) {
										throw new IllegalStateException();
									}

									int lowX = x;
									int highX = x;
									int lowY = y;
									int highY = y;

									for (; lowY > 0; --lowY) {
										if (guard == 0) {
											return;
										}

										if ((TileFlagsTask.tileFlags[plane][x][lowY - 1] & floorFlag) == 0) {
											break;
										}

										if (guard == 0) {
											throw new IllegalStateException();
										}
									}

									while (highY < maxY) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										if (0 == (TileFlagsTask.tileFlags[plane][x][highY + 1] & floorFlag)) {
											break;
										}

										++highY;
									}

									westFloor:
									while (lowX > 0) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										for (int scanY = lowY; scanY <= highY; ++scanY) {
											if (guard == 0) {
												throw new IllegalStateException();
											}

											if (0 == (TileFlagsTask.tileFlags[plane][lowX - 1][scanY] & floorFlag)) {
												if (guard == 0) {
													throw new IllegalStateException();
												}
												break westFloor;
											}
										}

										--lowX;
									}

									eastFloor:
									while (highX < maxX) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										for (int scanY = lowY; scanY <= highY; ++scanY) {
											if (guard == 0) {
												throw new IllegalStateException();
											}

											if (0 == (TileFlagsTask.tileFlags[plane][highX + 1][scanY] & floorFlag)) {
												break eastFloor;
											}
										}

										++highX;
									}

									// A floor needs at least 4 tiles, such as a 2 by 2 block or a
									// 1 by 4 strip.
									if ((highX - lowX + 1) * (1 + (highY - lowY)) >= 4) {
										if (guard == 0) {
											throw new IllegalStateException();
										}

										int floorHeight = occluderHeights[plane][lowX][lowY];
										// The floor occluder is flat, at the height of its
										// south-west tile.
										scene.addOccluder(level, 4, lowX * 128, 128 * highX + 128, 128 * lowY, highY * 128 + 128, floorHeight, floorHeight);

										for (int clearX = lowX; clearX <= highX; ++clearX) {
											for (int clearY = lowY; clearY <= highY; ++clearY) {
												if (guard == 0) {
													throw new IllegalStateException();
												}

												TileFlagsTask.tileFlags[plane][clearX][clearY] &= ~floorFlag;
											}
										}
									}
								}
							}
						}
					}
				}
			}

			return;
		} catch (RuntimeException exception) {
			// The tag lets the rethrown exception name the method where it happened.
			throw ExceptionWrapper.wrap(exception, "if.ar(" + ')');
		}
	}

	/**
	 * Reads a 32-bit int and reinterprets its bits as an IEEE-754 float.
	 */
	public static float readFloat(Buffer4 buffer) {
		if (buffer == null) {
			buffer.reset();
		}

		return Float.intBitsToFloat(Buffer4.readInt(buffer, 1687107415));
	}

	/**
	 * Reads opcodes until a 0 terminator, handing each one to decodeOpcode.
	 */
	void readAttributes(Buffer4 buffer, int id) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) -70);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode, id, 1995522668);
		}
	}

	/**
	 * Opcode 1 reads a 24-bit base colour, 2 a one-byte texture, 5 hides the overlay, 7 a 24-bit
	 * secondary colour, 8 carries no data and 9 reads and discards one byte. Any other opcode is
	 * ignored without reading further bytes.
	 */
	void decodeOpcode(Buffer4 buffer, int opcode, int id, int guard) {
		try {
			if (opcode == 1) {
				this.baseColour = buffer.readMedium((byte) 57) * 916307443;
			} else if (opcode == 2) {
				if (guard <= 25401567) {
					return;
				}

				this.textureId = Buffer4.readUnsignedByte(buffer, (byte) 32) * -1299705687;
			} else if (5 == opcode) {
				if (guard <= 25401567) {
					throw new IllegalStateException();
				}

				this.visible = false;
			} else if (7 == opcode) {
				if (guard <= 25401567) {
					return;
				}

				this.overlayColour = buffer.readMedium((byte) 81) * 486928765;
			} else if (8 == opcode) {
				if (guard <= 25401567) {
					throw new IllegalStateException();
				}
			} else if (opcode == 9) {
				if (guard <= 25401567) {
					throw new IllegalStateException();
				}

				Buffer4.readUnsignedByte(buffer, (byte) 10);
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "if.ac(" + ')');
		}
	}

	/**
	 * Converts the secondary colour first and copies its HSL out, then converts the base colour.
	 * rgbToHsl writes the same three fields each time, so reversing this order would leave the
	 * copies holding the base colour.
	 */
	void computeHsl(int guard) {
		try {
			if (-1 != this.overlayColour * 621989845) {
				if (guard >= -2009734581) {
					return;
				}

				this.rgbToHsl(this.overlayColour * 621989845, (byte) 22);
				this.hueCopy = -1185653805 * this.hue;
				this.saturationCopy = this.saturation * -1692353197;
				this.lightnessCopy = -307018009 * this.lightness;
			}

			this.rgbToHsl(this.baseColour * -1763761349, (byte) -3);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "if.ai(" + ')');
		}
	}

	/**
	 * Converts a 24-bit RGB value into hue, saturation and lightness, each scaled to 256 steps.
	 */
	void rgbToHsl(int rgb, byte guard) {
		try {
			// Dividing by 256 instead of 255 maps a full channel to 0.996, not 1.0.
			double red = (double) (rgb >> 16 & 255) / 256.0D;
			double green = (double) (rgb >> 8 & 255) / 256.0D;
			double blue = (double) (rgb & 255) / 256.0D;
			double min = red;
			if (green < red) {
				if (guard == 21) {
					throw new IllegalStateException();
				}

				min = green;
			}

			if (blue < min) {
				min = blue;
			}

			double max = red;
			if (green > red) {
				if (guard == 21) {
					return;
				}

				max = green;
			}

			if (blue > max) {
				max = blue;
			}

			double hueValue = 0.0D;
			double saturationValue = 0.0D;
			// A grey colour (max equal to min) keeps hue and saturation at 0.
			double lightnessValue = (max + min) / 2.0D;
			if (max != min) {
				if (guard == 21) {
					throw new IllegalStateException();
				}

				// Saturation is divided by max + min for dark colours and by 2 - max - min for
				// light ones.
				if (lightnessValue < 0.5D) {
					saturationValue = (max - min) / (min + max);
				}

				if (lightnessValue >= 0.5D) {
					saturationValue = (max - min) / (2.0D - max - min);
				}

				// Hue is measured in sixths from whichever channel is largest. It can be negative
				// when red is largest and blue exceeds green, for example -1 for magenta.
				if (red == max) {
					if (guard == 21) {
						throw new IllegalStateException();
					}

					hueValue = (green - blue) / (max - min);
				} else if (green == max) {
					if (guard == 21) {
						throw new IllegalStateException();
					}

					hueValue = (blue - red) / (max - min) + 2.0D;
				} else if (blue == max) {
					if (guard == 21) {
						throw new IllegalStateException();
					}

					hueValue = (red - green) / (max - min) + 4.0D;
				}
			}

			// Pure red (0xFF0000): max 0.996, min 0, L 0.498, so S = 1.0 and H = 0. This gives hue
			// 0, saturation 256 (clamped to 255 below) and lightness 127.
			this.hue = (int) (hueValue / 6.0D * 256.0D) * -1583236431;
			this.saturation = (int) (256.0D * saturationValue) * -1685349711;
			this.lightness = (int) (lightnessValue * 256.0D) * 1256112377;
			// Saturation is clamped to 0..255, since a fully saturated colour computes 256.
			if (823946833 * this.saturation < 0) {
				if (guard == 21) {
					return;
				}

				this.saturation = 0;
			} else if (this.saturation * 823946833 > 255) {
				if (guard == 21) {
					throw new IllegalStateException();
				}

				this.saturation = -267446705;
			}

			if (-1375076023 * this.lightness < 0) {
				if (guard == 21) {
					throw new IllegalStateException();
				}

				this.lightness = 0;
			} else if (-1375076023 * this.lightness > 255) {
				if (guard == 21) {
					throw new IllegalStateException();
				}

				this.lightness = -1813891065;
			}

		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "if.aa(" + ')');
		}
	}

	/**
	 * Must be called before any fetch method, which reads group 4 of this archive.
	 */
	public static void setArchive(Archive2 archive) {
		Overlay.archive = archive;
	}

	/**
	 * Returns the cached definition, or reads group 4, decodes the data if present, computes its
	 * HSL and caches it. A missing file still gives and caches a default definition.
	 */
	public static Overlay fetchOverlay(int id) {
		Overlay overlay = (Overlay) Cache.lookup(cache, id);
		if (null != overlay) {
			return overlay;
		} else {
			byte[] data = Archive2.getFile(archive, 4, id, -138984167);
			overlay = new Overlay();
			if (data != null) {
				overlay.decodeStream(new Buffer4(data), id, -2131371087);
			}

			overlay.computeHsl(-2047931572);
			cache.put(overlay, id);
			return overlay;
		}
	}

	/**
	 * Behaves the same as fetchOverlay.
	 */
	public static Overlay lookupOverlay(int id) {
		Overlay overlay = (Overlay) Cache.lookup(cache, id);
		if (null != overlay) {
			return overlay;
		} else {
			byte[] data = Archive2.getFile(archive, 4, id, -138984167);
			overlay = new Overlay();
			if (data != null) {
				overlay.decodeStream(new Buffer4(data), id, -2131371087);
			}

			overlay.computeHsl(-2131255947);
			cache.put(overlay, id);
			return overlay;
		}
	}

	/**
	 * Reads the secondary hue with the same factor renderRegion uses.
	 */
	public int getHueCopy() {
		return this.hueCopy * -1169962293;
	}

	Overlay() {
		this.overlayColour = -486928765;
	}

	/**
	 * Drops every cached definition, so the next fetch decodes again from the archive.
	 */
	public static void clearCache() {
		cache.clear();
	}

	/**
	 * Does the same as clearCache.
	 */
	public static void flushCache() {
		cache.clear();
	}

	/**
	 * Same order as computeHsl: the secondary colour is converted and copied first, and the base
	 * colour last.
	 */
	void updateHsl() {
		if (-1 != this.overlayColour * 621989845) {
			this.rgbToHsl(this.overlayColour * 621989845, (byte) 48);
			this.hueCopy = -1185653805 * this.hue;
			this.saturationCopy = this.saturation * -1692353197;
			this.lightnessCopy = -307018009 * this.lightness;
		}

		this.rgbToHsl(this.baseColour * -1763761349, (byte) -28);
	}

	public int getOverlayColour() {
		return this.overlayColour * 621989845;
	}

	public int getSaturationCopy() {
		return this.saturationCopy * -289321653;
	}

	void recalcHsl() {
		if (-1 != this.overlayColour * 621989845) {
			this.rgbToHsl(this.overlayColour * -55895629, (byte) 15);
			this.hueCopy = -12361360 * this.hue;
			this.saturationCopy = this.saturation * -1692353197;
			this.lightnessCopy = -515317429 * this.lightness;
		}

		this.rgbToHsl(this.baseColour * -1763761349, (byte) 46);
	}

	public int getTextureId() {
		return this.textureId * 1800770457;
	}

	public void refreshHsl() {
		this.computeHsl(-2121417974);
	}

	void resetHsl() {
		if (-1 != this.overlayColour * 621989845) {
			this.rgbToHsl(this.overlayColour * -669265458, (byte) -65);
			this.hueCopy = -1185653805 * this.hue;
			this.saturationCopy = this.saturation * -1692353197;
			this.lightnessCopy = 1585473019 * this.lightness;
		}

		this.rgbToHsl(this.baseColour * 1618993016, (byte) -3);
	}

	void syncHsl() {
		if (-1 != this.overlayColour * 1321544720) {
			this.rgbToHsl(this.overlayColour * 637310795, (byte) -85);
			this.hueCopy = 654446393 * this.hue;
			this.saturationCopy = this.saturation * -1692353197;
			this.lightnessCopy = -307018009 * this.lightness;
		}

		this.rgbToHsl(this.baseColour * -1763761349, (byte) -90);
	}

	/**
	 * Repeats updateHsl step for step.
	 */
	void rebuildHsl() {
		if (-1 != this.overlayColour * 621989845) {
			this.rgbToHsl(this.overlayColour * 621989845, (byte) 10);
			this.hueCopy = -1185653805 * this.hue;
			this.saturationCopy = this.saturation * -1692353197;
			this.lightnessCopy = -307018009 * this.lightness;
		}

		this.rgbToHsl(this.baseColour * -1763761349, (byte) 12);
	}

	public int getLightnessCopy() {
		return this.lightnessCopy * -800333745;
	}

	/**
	 * Same opcode loop as readAttributes.
	 */
	void readExtras(Buffer4 buffer, int id) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 75);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode, id, 59361780);
		}
	}

	/**
	 * Same cache-or-load path as fetchOverlay.
	 */
	public static Overlay requireOverlay(int id) {
		Overlay overlay = (Overlay) Cache.lookup(cache, id);
		if (null != overlay) {
			return overlay;
		} else {
			byte[] data = Archive2.getFile(archive, 4, id, -138984167);
			overlay = new Overlay();
			if (data != null) {
				overlay.decodeStream(new Buffer4(data), id, -2131371087);
			}

			overlay.computeHsl(-2022449053);
			cache.put(overlay, id);
			return overlay;
		}
	}

	/**
	 * Same opcode loop as readAttributes.
	 */
	void readFooter(Buffer4 buffer, int id) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 58);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode, id, 897352350);
		}
	}

	/**
	 * Decodes a whole opcode stream into this definition.
	 */
	public void decodeBuffer(Buffer4 buffer, int id) {
		this.decodeStream(buffer, id, -2131371087);
	}

	public static void setHslOf(Overlay overlay, int rgb) {
		if (overlay == null) {
			overlay.computeHsl(rgb);
		} else {
			// For a given definition, applies the same RGB to HSL conversion and clamps as
			// rgbToHsl, writing into that definition's fields.
			double red = (double) (rgb >> 16 & 255) / 256.0D;
			double green = (double) (rgb >> 8 & 255) / 256.0D;
			double blue = (double) (rgb & 255) / 256.0D;
			double min = red;
			if (green < red) {
				min = green;
			}

			if (blue < min) {
				min = blue;
			}

			double max = red;
			if (green > red) {
				max = green;
			}

			if (blue > max) {
				max = blue;
			}

			double hueValue = 0.0D;
			double saturationValue = 0.0D;
			double lightnessValue = (max + min) / 2.0D;
			if (max != min) {
				if (lightnessValue < 0.5D) {
					saturationValue = (max - min) / (min + max);
				}

				if (lightnessValue >= 0.5D) {
					saturationValue = (max - min) / (2.0D - max - min);
				}

				if (red == max) {
					hueValue = (green - blue) / (max - min);
				} else if (green == max) {
					hueValue = (blue - red) / (max - min) + 2.0D;
				} else if (blue == max) {
					hueValue = (red - green) / (max - min) + 4.0D;
				}
			}

			overlay.hue = (int) (hueValue / 6.0D * 256.0D) * -1583236431;
			overlay.saturation = (int) (256.0D * saturationValue) * -1685349711;
			overlay.lightness = (int) (lightnessValue * 256.0D) * 1256112377;
			if (823946833 * overlay.saturation < 0) {
				overlay.saturation = 0;
			} else if (overlay.saturation * 823946833 > 255) {
				overlay.saturation = -267446705;
			}

			if (-1375076023 * overlay.lightness < 0) {
				overlay.lightness = 0;
			} else if (-1375076023 * overlay.lightness > 255) {
				overlay.lightness = -1813891065;
			}

		}
	}

	/**
	 * Reads opcodes until a 0 terminator, handing each one to decodeOpcode.
	 */
	void decodeStream(Buffer4 buffer, int id, int guard) {
		try {
			while (true) {
				int opcode = Buffer4.readUnsignedByte(buffer, (byte) -27);
				if (opcode == 0) {
					if (guard != -2131371087) {
						throw new IllegalStateException();
					}

					return;
				}

				this.decodeOpcode(buffer, opcode, id, 891623949);
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "if.al(" + ')');
		}
	}

	/**
	 * Handles the same opcodes as decodeOpcode, with opcode 8 carrying no data and unknown opcodes
	 * read no further.
	 */
	void decodeLegacy(Buffer4 buffer, int opcode, int id) {
		if (opcode == 1) {
			this.baseColour = buffer.readMedium((byte) 87) * 424259416;
		} else if (opcode == 2) {
			this.textureId = Buffer4.readUnsignedByte(buffer, (byte) -15) * 492022181;
		} else if (5 == opcode) {
			this.visible = false;
		} else if (7 == opcode) {
			this.overlayColour = buffer.readMedium((byte) 34) * 486928765;
		} else if (8 != opcode) {
			if (opcode == 9) {
				Buffer4.readUnsignedByte(buffer, (byte) -42);
			}
		}

	}

	void setHslFromRgbAlt(int rgb) {
		double red = (double) (rgb >> 16 & 0xe2c46ec2) / 256.0D;
		double green = (double) (rgb >> 8 & 255) / 256.0D;
		double blue = (double) (rgb & 255) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		double max = red;
		if (green > red) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		double hueValue = 0.0D;
		double saturationValue = 0.0D;
		double lightnessValue = (max + min) / 2.0D;
		if (max != min) {
			if (lightnessValue < 0.5D) {
				saturationValue = (max - min) / (min + max);
			}

			if (lightnessValue >= 0.5D) {
				saturationValue = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				hueValue = (green - blue) / (max - min);
			} else if (green == max) {
				hueValue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hueValue = (red - green) / (max - min) + 4.0D;
			}
		}

		this.hue = (int) (hueValue / 6.0D * 256.0D) * -1583236431;
		this.saturation = (int) (256.0D * saturationValue) * -749192841;
		this.lightness = (int) (lightnessValue * 256.0D) * -1739576571;
		if (823946833 * this.saturation < 0) {
			this.saturation = 0;
		} else if (this.saturation * 823946833 > -1258111574) {
			this.saturation = -267446705;
		}

		if (-1375076023 * this.lightness < 0) {
			this.lightness = 0;
		} else if (-1375076023 * this.lightness > -412024991) {
			this.lightness = 2030282339;
		}

	}

	public int getHue() {
		return this.hue * -594391471;
	}

	public int getLightness() {
		return this.lightness * -1375076023;
	}

	/**
	 * Same conversion as rgbToHsl, writing this definition's hue, saturation and lightness.
	 */
	void setHslFromRgb(int rgb) {
		double red = (double) (rgb >> 16 & 255) / 256.0D;
		double green = (double) (rgb >> 8 & 255) / 256.0D;
		double blue = (double) (rgb & 255) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		double max = red;
		if (green > red) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		double hueValue = 0.0D;
		double saturationValue = 0.0D;
		double lightnessValue = (max + min) / 2.0D;
		if (max != min) {
			if (lightnessValue < 0.5D) {
				saturationValue = (max - min) / (min + max);
			}

			if (lightnessValue >= 0.5D) {
				saturationValue = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				hueValue = (green - blue) / (max - min);
			} else if (green == max) {
				hueValue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hueValue = (red - green) / (max - min) + 4.0D;
			}
		}

		this.hue = (int) (hueValue / 6.0D * 256.0D) * -1583236431;
		this.saturation = (int) (256.0D * saturationValue) * -1685349711;
		this.lightness = (int) (lightnessValue * 256.0D) * 1256112377;
		if (823946833 * this.saturation < 0) {
			this.saturation = 0;
		} else if (this.saturation * 823946833 > 255) {
			this.saturation = -267446705;
		}

		if (-1375076023 * this.lightness < 0) {
			this.lightness = 0;
		} else if (-1375076023 * this.lightness > 255) {
			this.lightness = -1813891065;
		}

	}

	/**
	 * Same opcode loop as readAttributes.
	 */
	void readSegments(Buffer4 buffer, int id) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) -5);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode, id, 732213710);
		}
	}

	void setHslFromRgbMasked(int rgb) {
		double red = (double) (rgb >> 16 & 0x6832d419) / 256.0D;
		double green = (double) (rgb >> 8 & 0x2350c0e3) / 256.0D;
		double blue = (double) (rgb & 0xe81c55eb) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		double max = red;
		if (green > red) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		double hueValue = 0.0D;
		double saturationValue = 0.0D;
		double lightnessValue = (max + min) / 2.0D;
		if (max != min) {
			if (lightnessValue < 0.5D) {
				saturationValue = (max - min) / (min + max);
			}

			if (lightnessValue >= 0.5D) {
				saturationValue = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				hueValue = (green - blue) / (max - min);
			} else if (green == max) {
				hueValue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hueValue = (red - green) / (max - min) + 4.0D;
			}
		}

		this.hue = (int) (hueValue / 6.0D * 256.0D) * 543205558;
		this.saturation = (int) (256.0D * saturationValue) * -1685349711;
		this.lightness = (int) (lightnessValue * 256.0D) * 1256112377;
		if (823946833 * this.saturation < 0) {
			this.saturation = 0;
		} else if (this.saturation * -936739059 > -1298042958) {
			this.saturation = -267446705;
		}

		if (-1375076023 * this.lightness < 0) {
			this.lightness = 0;
		} else if (-1375076023 * this.lightness > 686927033) {
			this.lightness = -391980694;
		}

	}

	/**
	 * Reads the base colour with the same factor renderRegion uses for its hidden-overlay check.
	 */
	public int getBaseColour() {
		return this.baseColour * -1763761349;
	}

	public int getSaturation() {
		return this.saturation * 823946833;
	}

	/**
	 * Same cache-or-load path as fetchOverlay.
	 */
	public static Overlay loadOverlay(int id) {
		Overlay overlay = (Overlay) Cache.lookup(cache, id);
		if (null != overlay) {
			return overlay;
		} else {
			byte[] data = Archive2.getFile(archive, 4, id, -138984167);
			overlay = new Overlay();
			if (data != null) {
				overlay.decodeStream(new Buffer4(data), id, -2131371087);
			}

			overlay.computeHsl(-2125495661);
			cache.put(overlay, id);
			return overlay;
		}
	}
}
