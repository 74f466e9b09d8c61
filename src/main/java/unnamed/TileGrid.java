/*
 * Wraps a 64 by 64 int grid read row-major at 64 * y + x, and hosts static helpers.
 * drawRotatedSprite rasterizes a sprite rotated and scaled about a pivot into the Canvas2 target,
 * and dispatchEvent queues an area sound when preferences and queue size allow. countMatches
 * counts equal elements in a PackedArray range, and setClampedLevel stores a level limited to
 * 0..127. Methods with a catch rethrow runtime exceptions through ExceptionWrapper, tagged with a
 * short code.
 */
package unnamed;

public final class TileGrid {
	/**
	 * Row-major with 64 cells per row; callers keep x in 0..63, because x is not checked and x =
	 * 64 on row 0 reads row 1, column 0.
	 */
	final int[] pixels;
	static final int LOG_SIZE = 3;
	public static final int DEFAULT_VALUE = 0;
	public static final int CHANNEL_COUNT = 4;
	static final int GRID_AREA = 4096;

	public static int tileAt(final TileGrid grid, final int x, final int y, final byte mode) {
		if (grid == null) {
			return grid.getTileChecked(x, x, mode);
		}

		// Cell (3, 2) is index 64 * 2 + 3 = 131.
		try {
			return grid.pixels[64 * y + x];
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lj.ap(").append(')').toString());
		}
	}

	TileGrid() {
		this.pixels = new int[GRID_AREA];
	}

	TileGrid(final int[] pixels) {
		// Keeps the caller's array itself, so later writes on either side are shared; it needs at
		// least 4096 entries for the full grid.
		this.pixels = pixels;
	}

	/**
	 * Draws the sprite rotated and scaled around a pivot, writing only nonzero sprite pixels into
	 * Canvas2.target inside the clip rectangle. targetX/targetY and offsetX/offsetY are in
	 * sixteenths of a pixel.
	 */
	public static void drawRotatedSprite(final Canvas2 sprite, int targetX, int targetY, final int offsetX, final int offsetY, final int rotation, final int zoom) {
		if (sprite == null) {
			sprite.drawSprite(targetX, targetX, targetX, targetX, targetX, targetX);
			return;
		}

		// Zoom 0 makes both sin and cos factors zero, so nothing could be drawn, and the later
		// step 1.6777216E7 / zoom would be infinite.
		if (zoom == 0) {
			return;
		}

		// Moves the pivot by the sprite's own offset, converted from pixels to sixteenths.
		targetX -= sprite.offsetX << 4;
		targetY -= sprite.offsetY << 4;
		// Only the low 16 bits of rotation are used, so values 65536 apart give the same angle.
		final double rotationRadians = (rotation & 0xffff) * 9.587379924285257E-5D;
		// Sine and cosine are scaled by zoom and rounded to nearest; rotation 0 with zoom 4096
		// gives 0 and 4096.
		final int sinRotation = (int) Math.floor((Math.sin(rotationRadians) * zoom) + 0.5D);
		final int cosRotation = (int) Math.floor((Math.cos(rotationRadians) * zoom) + 0.5D);
		// The four sprite corners, in sixteenths relative to the pivot, are rotated and scaled to
		// build the destination bounding box below.
		final int x1 = ((-targetX) * cosRotation) + ((-targetY) * sinRotation);
		final int y1 = (-((-targetX) * sinRotation)) + ((-targetY) * cosRotation);
		final int x2 = (((sprite.width << 4) - targetX) * cosRotation) + ((-targetY) * sinRotation);
		final int y2 = (-(((sprite.width << 4) - targetX) * sinRotation)) + ((-targetY) * cosRotation);
		final int x3 = ((-targetX) * cosRotation) + (((sprite.height << 4) - targetY) * sinRotation);
		final int y3 = (-((-targetX) * sinRotation)) + (((sprite.height << 4) - targetY) * cosRotation);
		final int x4 = (((sprite.width << 4) - targetX) * cosRotation) + (((sprite.height << 4) - targetY) * sinRotation);
		final int y4 = (-(((sprite.width << 4) - targetX) * sinRotation)) + (((sprite.height << 4) - targetY) * cosRotation);

		int minX;
		int maxX;
		if (x1 < x2) {
			minX = x1;
			maxX = x2;
		} else {
			minX = x2;
			maxX = x1;
		}

		if (x3 < minX) {
			minX = x3;
		}

		if (x4 < minX) {
			minX = x4;
		}

		if (x3 > maxX) {
			maxX = x3;
		}

		if (x4 > maxX) {
			maxX = x4;
		}

		int minY;
		int maxY;
		if (y1 < y2) {
			minY = y1;
			maxY = y2;
		} else {
			minY = y2;
			maxY = y1;
		}

		if (y3 < minY) {
			minY = y3;
		}

		if (y4 < minY) {
			minY = y4;
		}

		if (y3 > maxY) {
			maxY = y3;
		}

		if (y4 > maxY) {
			maxY = y4;
		}

		// The >> 12 drops the fixed-point scale, rounding the minimum down and the maximum up,
		// e.g. 8193 becomes 2 and (8193 + 4095) >> 12 = 3. The offset is then added in sixteenths
		// and >> 4 gives whole pixels, again widening outward.
		minX >>= 12;
		maxX = maxX + 4095 >> 12;
		minY >>= 12;
		maxY = maxY + 4095 >> 12;
		minX += offsetX;
		maxX += offsetX;
		minY += offsetY;
		maxY += offsetY;
		minX >>= 4;
		maxX = maxX + 15 >> 4;
		minY >>= 4;
		maxY = maxY + 15 >> 4;
		if (minX < Canvas2.clipLeft) {
			minX = Canvas2.clipLeft;
		}

		if (maxX > Canvas2.clipRight) {
			maxX = Canvas2.clipRight;
		}

		if (minY < Canvas2.clipTop) {
			minY = Canvas2.clipTop;
		}

		if (maxY > Canvas2.clipBottom) {
			maxY = Canvas2.clipBottom;
		}

		// Width and height are kept negative so the loops count up to zero. minX 10 and maxX 14
		// give -4, four columns; zero or more means nothing is visible.
		final int renderWidth = minX - maxX;
		if (renderWidth >= 0) {
			return;
		}

		final int renderHeight = minY - maxY;
		if (renderHeight >= 0) {
			return;
		}

		int destOffset = minX + (minY * Canvas2.stride);
		// Per-pixel source step in 12-bit fixed point. Zoom 4096 gives a step of 4096, one sprite
		// pixel per screen pixel, and larger zoom magnifies.
		final double zoomRadians = 1.6777216E7D / zoom;
		final int sinDx = (int) Math.floor((Math.sin(rotationRadians) * zoomRadians) + 0.5D);
		final int cosDx = (int) Math.floor((Math.cos(rotationRadians) * zoomRadians) + 0.5D);
		// The + 8 samples each pixel at its centre, half a pixel in sixteenths, relative to the
		// destination offset.
		final int centerOffsetX = (minX << 4) + 8 - offsetX;
		final int centerOffsetY = (minY << 4) + 8 - offsetY;
		// Source position of the first row's left end in 12-bit fixed point; targetX << 8 turns
		// sixteenths into 4096ths. Each later row moves it by -sinDx and +cosDx.
		int sourceX = (targetX << 8) - (centerOffsetY * sinDx >> 4);
		int sourceY = (targetY << 8) + (centerOffsetY * cosDx >> 4);
		int rowX;
		int rowY;
		int pixelIndex;
		int fillAmount;
		int pixelY;
		int pixelX;
		int sourceIndex;
		// Each destination row is mapped back into the sprite in 12-bit fixed point; the span is first
		// clipped to the part that lands inside the sprite, then drawn skipping zero (transparent) pixels.
		if (cosDx == 0) {
			// The branches split on the signs of cosDx and sinDx, so each loop clips only against
			// the edges its step can cross. With both steps zero every pixel samples one fixed
			// source point, so a row is drawn whole or skipped.
			if (sinDx == 0) {
				for (rowX = renderHeight; rowX < 0; ++rowX) {
					rowY = destOffset;
					pixelIndex = sourceX;
					fillAmount = sourceY;
					pixelY = renderWidth;
					if (pixelIndex >= 0 && fillAmount >= 0 && pixelIndex - (sprite.width << 12) < 0 && fillAmount - (sprite.height << 12) < 0) {
						for (; pixelY < 0; ++pixelY) {
							// Samples at (y >> 12) * width + (x >> 12). Zero pixels are
							// transparent and skipped but still advance rowY; others are written
							// with alpha forced to 0xff.
							pixelX = sprite.pixels[(fillAmount >> 12) * sprite.width + (pixelIndex >> 12)];
							if (pixelX != 0) {
								Canvas2.target[rowY++] = pixelX | 0xff000000;
							} else {
								++rowY;
							}
						}
					}

					destOffset += Canvas2.stride;
				}
			} else if (sinDx < 0) {
				for (rowX = renderHeight; rowX < 0; ++rowX) {
					rowY = destOffset;
					pixelIndex = sourceX;
					fillAmount = sourceY + (centerOffsetX * sinDx >> 4);
					pixelY = renderWidth;
					if (pixelIndex >= 0 && pixelIndex - (sprite.width << 12) < 0) {
						// If the row starts at or below the bottom edge, whole pixels are skipped
						// to get inside. sinDx -4096 and an overshoot of 100 give (-4096 - 100) /
						// -4096 = 1, landing 3996 inside.
						pixelX = fillAmount - (sprite.height << 12);
						if (pixelX >= 0) {
							final int pixelsToTop = (sinDx - pixelX) / sinDx;
							pixelY += pixelsToTop;
							fillAmount += sinDx * pixelsToTop;
							rowY += pixelsToTop;
						}

						// Negative count of pixels before y drops below zero: y 5000 and sinDx
						// -4096 give (5000 + 4096) / -4096 = -2, sampling 5000 and 904. The
						// counter starts there when that is shorter than the row.
						pixelX = (fillAmount - sinDx) / sinDx;
						if (pixelX > pixelY) {
							pixelY = pixelX;
						}

						while (pixelY < 0) {
							final int alpha = sprite.pixels[(fillAmount >> 12) * sprite.width + (pixelIndex >> 12)];
							if (alpha != 0) {
								Canvas2.target[rowY++] = 0xff000000 | alpha;
							} else {
								++rowY;
							}

							fillAmount += sinDx;
							++pixelY;
						}
					}

					// Moving down one row steps the source perpendicular to the row direction
					// (cosDx, sinDx): by -sinDx in x and +cosDx in y.
					sourceX -= sinDx;
					destOffset += Canvas2.stride;
				}
			} else {
				for (rowX = renderHeight; rowX < 0; ++rowX) {
					rowY = destOffset;
					pixelIndex = sourceX;
					fillAmount = sourceY + (centerOffsetX * sinDx >> 4);
					pixelY = renderWidth;
					if (pixelIndex >= 0 && pixelIndex - (sprite.width << 12) < 0) {
						// Skips the pixels above the top edge, rounding up: y -100 with sinDx 4096
						// gives (4096 - 1 + 100) / 4096 = 1 pixel.
						if (fillAmount < 0) {
							pixelX = (sinDx - 1 - fillAmount) / sinDx;
							fillAmount += sinDx * pixelX;
							pixelY += pixelX;
							rowY += pixelX;
						}

						// Negative count of pixels left before y reaches height << 12. Height 2, y
						// 100 and sinDx 4096 give (1 + 100 - 8192 - 4096) / 4096 = -2, sampling
						// 100 and 4196.
						pixelX = (1 + fillAmount - (sprite.height << 12) - sinDx) / sinDx;
						if (pixelX > pixelY) {
							pixelY = pixelX;
						}

						while (pixelY < 0) {
							final int alpha = sprite.pixels[(fillAmount >> 12) * sprite.width + (pixelIndex >> 12)];
							if (alpha != 0) {
								Canvas2.target[rowY++] = 0xff000000 | alpha;
							} else {
								++rowY;
							}

							fillAmount += sinDx;
							++pixelY;
						}
					}

					sourceX -= sinDx;
					destOffset += Canvas2.stride;
				}
			}
		} else if (cosDx < 0) {
			if (sinDx == 0) {
				for (rowX = renderHeight; rowX < 0; ++rowX) {
					rowY = destOffset;
					pixelIndex = sourceX + (centerOffsetX * cosDx >> 4);
					fillAmount = sourceY;
					pixelY = renderWidth;
					if (fillAmount >= 0 && fillAmount - (sprite.height << 12) < 0) {
						pixelX = pixelIndex - (sprite.width << 12);
						if (pixelX >= 0) {
							final int pixelsToLeft = (cosDx - pixelX) / cosDx;
							pixelY += pixelsToLeft;
							pixelIndex += cosDx * pixelsToLeft;
							rowY += pixelsToLeft;
						}

						pixelX = (pixelIndex - cosDx) / cosDx;
						if (pixelX > pixelY) {
							pixelY = pixelX;
						}

						while (pixelY < 0) {
							final int alpha = sprite.pixels[(fillAmount >> 12) * sprite.width + (pixelIndex >> 12)];
							if (alpha != 0) {
								Canvas2.target[rowY++] = 0xff000000 | alpha;
							} else {
								++rowY;
							}

							pixelIndex += cosDx;
							++pixelY;
						}
					}

					sourceY += cosDx;
					destOffset += Canvas2.stride;
				}
			} else if (sinDx < 0) {
				// With both steps nonzero each axis is clipped in turn, and a skip for one edge
				// also advances the other coordinate. Each limit can only raise pixelY, so the
				// tighter one wins.
				for (rowX = renderHeight; rowX < 0; ++rowX) {
					rowY = destOffset;
					pixelIndex = sourceX + (centerOffsetX * cosDx >> 4);
					fillAmount = sourceY + (centerOffsetX * sinDx >> 4);
					pixelY = renderWidth;
					pixelX = pixelIndex - (sprite.width << 12);
					if (pixelX >= 0) {
						sourceIndex = (cosDx - pixelX) / cosDx;
						pixelY += sourceIndex;
						pixelIndex += cosDx * sourceIndex;
						fillAmount += sinDx * sourceIndex;
						rowY += sourceIndex;
					}

					pixelX = (pixelIndex - cosDx) / cosDx;
					if (pixelX > pixelY) {
						pixelY = pixelX;
					}

					pixelX = fillAmount - (sprite.height << 12);
					if (pixelX >= 0) {
						sourceIndex = (sinDx - pixelX) / sinDx;
						pixelY += sourceIndex;
						pixelIndex += cosDx * sourceIndex;
						fillAmount += sinDx * sourceIndex;
						rowY += sourceIndex;
					}

					pixelX = (fillAmount - sinDx) / sinDx;
					if (pixelX > pixelY) {
						pixelY = pixelX;
					}

					while (pixelY < 0) {
						final int alpha = sprite.pixels[(fillAmount >> 12) * sprite.width + (pixelIndex >> 12)];
						if (alpha != 0) {
							Canvas2.target[rowY++] = 0xff000000 | alpha;
						} else {
							++rowY;
						}

						pixelIndex += cosDx;
						fillAmount += sinDx;
						++pixelY;
					}

					sourceX -= sinDx;
					sourceY += cosDx;
					destOffset += Canvas2.stride;
				}
			} else {
				for (rowX = renderHeight; rowX < 0; ++rowX) {
					rowY = destOffset;
					pixelIndex = sourceX + (centerOffsetX * cosDx >> 4);
					fillAmount = sourceY + (centerOffsetX * sinDx >> 4);
					pixelY = renderWidth;
					pixelX = pixelIndex - (sprite.width << 12);
					if (pixelX >= 0) {
						sourceIndex = (cosDx - pixelX) / cosDx;
						pixelY += sourceIndex;
						pixelIndex += cosDx * sourceIndex;
						fillAmount += sinDx * sourceIndex;
						rowY += sourceIndex;
					}

					pixelX = (pixelIndex - cosDx) / cosDx;
					if (pixelX > pixelY) {
						pixelY = pixelX;
					}

					if (fillAmount < 0) {
						sourceIndex = (sinDx - 1 - fillAmount) / sinDx;
						pixelY += sourceIndex;
						pixelIndex += cosDx * sourceIndex;
						fillAmount += sinDx * sourceIndex;
						rowY += sourceIndex;
					}

					pixelX = (1 + fillAmount - (sprite.height << 12) - sinDx) / sinDx;
					if (pixelX > pixelY) {
						pixelY = pixelX;
					}

					while (pixelY < 0) {
						final int alpha = sprite.pixels[(fillAmount >> 12) * sprite.width + (pixelIndex >> 12)];
						if (alpha != 0) {
							Canvas2.target[rowY++] = 0xff000000 | alpha;
						} else {
							++rowY;
						}

						pixelIndex += cosDx;
						fillAmount += sinDx;
						++pixelY;
					}

					sourceX -= sinDx;
					sourceY += cosDx;
					destOffset += Canvas2.stride;
				}
			}
		} else if (sinDx == 0) {
			for (rowX = renderHeight; rowX < 0; ++rowX) {
				rowY = destOffset;
				pixelIndex = sourceX + (centerOffsetX * cosDx >> 4);
				fillAmount = sourceY;
				pixelY = renderWidth;
				if (fillAmount >= 0 && fillAmount - (sprite.height << 12) < 0) {
					if (pixelIndex < 0) {
						// Rounds up the pixels left of the left edge: pixelIndex -5000 with cosDx
						// 4096 gives (4095 + 5000) / 4096 = 2, landing at 3192.
						pixelX = (cosDx - 1 - pixelIndex) / cosDx;
						pixelIndex += cosDx * pixelX;
						pixelY += pixelX;
						rowY += pixelX;
					}

					pixelX = (1 + pixelIndex - (sprite.width << 12) - cosDx) / cosDx;
					if (pixelX > pixelY) {
						pixelY = pixelX;
					}

					while (pixelY < 0) {
						final int alpha = sprite.pixels[(fillAmount >> 12) * sprite.width + (pixelIndex >> 12)];
						if (alpha != 0) {
							Canvas2.target[rowY++] = 0xff000000 | alpha;
						} else {
							++rowY;
						}

						pixelIndex += cosDx;
						++pixelY;
					}
				}

				sourceY += cosDx;
				destOffset += Canvas2.stride;
			}
		} else if (sinDx < 0) {
			for (rowX = renderHeight; rowX < 0; ++rowX) {
				rowY = destOffset;
				pixelIndex = sourceX + (centerOffsetX * cosDx >> 4);
				fillAmount = sourceY + (centerOffsetX * sinDx >> 4);
				pixelY = renderWidth;
				if (pixelIndex < 0) {
					pixelX = (cosDx - 1 - pixelIndex) / cosDx;
					pixelIndex += cosDx * pixelX;
					fillAmount += sinDx * pixelX;
					pixelY += pixelX;
					rowY += pixelX;
				}

				pixelX = (1 + pixelIndex - (sprite.width << 12) - cosDx) / cosDx;
				if (pixelX > pixelY) {
					pixelY = pixelX;
				}

				pixelX = fillAmount - (sprite.height << 12);
				if (pixelX >= 0) {
					sourceIndex = (sinDx - pixelX) / sinDx;
					pixelY += sourceIndex;
					pixelIndex += cosDx * sourceIndex;
					fillAmount += sinDx * sourceIndex;
					rowY += sourceIndex;
				}

				pixelX = (fillAmount - sinDx) / sinDx;
				if (pixelX > pixelY) {
					pixelY = pixelX;
				}

				while (pixelY < 0) {
					final int alpha = sprite.pixels[(fillAmount >> 12) * sprite.width + (pixelIndex >> 12)];
					if (alpha != 0) {
						Canvas2.target[rowY++] = 0xff000000 | alpha;
					} else {
						++rowY;
					}

					pixelIndex += cosDx;
					fillAmount += sinDx;
					++pixelY;
				}

				sourceX -= sinDx;
				sourceY += cosDx;
				destOffset += Canvas2.stride;
			}
		} else {
			for (rowX = renderHeight; rowX < 0; ++rowX) {
				rowY = destOffset;
				pixelIndex = sourceX + (centerOffsetX * cosDx >> 4);
				fillAmount = sourceY + (centerOffsetX * sinDx >> 4);
				pixelY = renderWidth;
				if (pixelIndex < 0) {
					pixelX = (cosDx - 1 - pixelIndex) / cosDx;
					pixelIndex += cosDx * pixelX;
					fillAmount += sinDx * pixelX;
					pixelY += pixelX;
					rowY += pixelX;
				}

				pixelX = (1 + pixelIndex - (sprite.width << 12) - cosDx) / cosDx;
				if (pixelX > pixelY) {
					pixelY = pixelX;
				}

				if (fillAmount < 0) {
					pixelX = (sinDx - 1 - fillAmount) / sinDx;
					pixelIndex += cosDx * pixelX;
					fillAmount += sinDx * pixelX;
					pixelY += pixelX;
					rowY += pixelX;
				}

				pixelX = (1 + fillAmount - (sprite.height << 12) - sinDx) / sinDx;
				if (pixelX > pixelY) {
					pixelY = pixelX;
				}

				while (pixelY < 0) {
					final int alpha = sprite.pixels[(fillAmount >> 12) * sprite.width + (pixelIndex >> 12)];
					if (alpha != 0) {
						Canvas2.target[rowY++] = 0xff000000 | alpha;
					} else {
						++rowY;
					}

					pixelIndex += cosDx;
					fillAmount += sinDx;
					++pixelY;
				}

				sourceX -= sinDx;
				sourceY += cosDx;
				destOffset += Canvas2.stride;
			}
		}

	}

	final int getTile(final int x, final int y) {
		return this.pixels[64 * y + x];
	}

	static void dispatchEvent(final int plane, final int x, final int y, final int z, final int soundId, final int loops, final int volume, final int delay, final int auth) {
		try {
			// Nothing is played when the area-sound volume preference is 0 or volume is not
			// positive.
			if (client.preferences.getAreaSoundVolume(1854878187) != 0 && volume > 0) {
				// auth must exceed 2027047153; otherwise IllegalStateException is thrown and the
				// catch rethrows it wrapped.
				if (auth <= 2027047153) {
					throw new IllegalStateException();
				}

				// While the scaled SoundQueue.count is below 50 the sound goes to
				// SoundEngine2.playSound; at 50 or more the event is dropped.
				if (-1562287111 * SoundQueue.count < 50) {
					if (auth <= 2027047153) {
						throw new IllegalStateException();
					}

					SoundEngine2.playSound(-139155621 * FlagSnapshot.cursorSprite.id, x, y, z, soundId, loops, volume, delay, false, 1459350142);
				}
			}
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lj.al(").append(')').toString());
		}

	}

	public static int countMatches(final PackedArray arr, final Object value, int start, int end, final int auth) {
		try {
			// A negative start becomes 0, and an end below 0 or past getSize becomes getSize. A
			// start at or past end counts nothing.
			if (start < 0) {
				// auth must be 607543817; the same check repeats inside each loop.
				if (auth != 607543817) {
					throw new IllegalStateException();
				}

				start = 0;
			}

			if (end < 0 || end > arr.getSize((byte) -88)) {
				end = arr.getSize((byte) -81);
			}

			int matches = 0;
			int i;
			// The match test follows the array's type: primitive == for int and long data,
			// reference equality or equals for objects.
			if (arr.type == ValueType.TAG_INTEGER) {
				final int[] data = arr.getIntArray((byte) -100);
				// value must be an Integer here; a Long or null throws on the cast or unboxing and
				// is rethrown wrapped.
				final int eq = (Integer) value;

				for (i = start; i < end; ++i) {
					if (auth != 607543817) {
						throw new IllegalStateException();
					}

					if (data[i] == eq) {
						++matches;
					}
				}
			} else if (arr.type == ValueType.TAG_LONG) {
				if (auth != 607543817) {
					throw new IllegalStateException();
				}

				final long[] data = arr.longsOf(1901665589);
				final long eq = (Long) value;

				for (i = start; i < end; ++i) {
					if (auth != 607543817) {
						throw new IllegalStateException();
					}

					if (eq == data[i]) {
						if (auth != 607543817) {
							throw new IllegalStateException();
						}

						++matches;
					}
				}
			} else {
				final Object[] data = arr.getObjects((short) 3204);

				for (i = start; i < end; ++i) {
					if (auth != 607543817) {
						throw new IllegalStateException();
					}

					// The same reference counts at once, so a null value matches null slots;
					// otherwise null slots are skipped and equals decides. For example, value "a"
					// over [null, "a", "b"] counts 1.
					if (data[i] != value) {
						if (auth != 607543817) {
							throw new IllegalStateException();
						}

						if (null == data[i]) {
							continue;
						}

						if (auth != 607543817) {
							throw new IllegalStateException();
						}

						if (!data[i].equals(value)) {
							continue;
						}

						if (auth != 607543817) {
							throw new IllegalStateException();
						}
					}

					++matches;
				}
			}

			return matches;
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lj.ai(").append(')').toString());
		}
	}

	static final void setClampedLevel(final int level, final int dummy) {
		try {
			// Limits level to 0..127: 200 stores 127 and -5 stores 0.
			final int clampedLevel = Math.min(Math.max(level, 0), 127);
			Archive.setLevel(client.preferences, clampedLevel, 1419284958);
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lj.na(").append(')').toString());
		}
	}

	/**
	 * Same read as getTile, except that runtime exceptions such as an out-of-range index are
	 * rethrown through ExceptionWrapper.
	 */
	final int getTileChecked(final int x, final int y, final byte mode) {
		try {
			return this.pixels[64 * y + x];
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lj.ap(").append(')').toString());
		}
	}
}
