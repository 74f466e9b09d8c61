/*
 * Draws palette-indexed sprites into the shared pixel buffer inherited from Drawing, either
 * one-to-one or nearest-neighbour scaled, and always clipped to the current clip rectangle. Each
 * sprite stores a trimmed block of width×height byte indices placed at offsetX/offsetY inside an
 * originalWidth×originalHeight canvas. Every draw method follows the same steps: it turns the
 * position into a destination index using stride, clips each edge, and then hands the result to
 * one of the row-copying loops. Those loops treat index 0 as transparent and look up every other
 * index in the palette. Palette tinting changes the colour array in place, and padding expands the
 * trimmed block to the full canvas.
 */
package unnamed;

import net.runelite.api.IndexedSprite;

final public class PaletteSprite extends Drawing implements IndexedSprite {
	
	/**
	 * Full canvas size. The trimmed pixel block sits inside this area, and the scaled draws divide
	 * by it to get their step size.
	 */
	public int originalWidth;
	public int originalHeight;
	/**
	 * Row-major indices, width per row. The copy loops read width*height entries, so this array's
	 * length must match the current width and height.
	 */
	public byte[] pixels;
	/**
	 * Looked up with the unsigned byte value (index & 255), so it needs up to 256 entries. Entry 0
	 * is never read by the draw loops because index 0 is skipped.
	 */
	public int[] palette;
	public int width;
	public int height;
	/**
	 * Position of the trimmed block's top-left corner inside the canvas. Unscaled draws add it to
	 * the draw position.
	 */
	public int offsetX;
	public int offsetY;
	
	
	@Override
	public int getOriginalWidth() {
		return originalWidth;
	}

	@Override
	public int getOriginalHeight() {
		return originalHeight;
	}
	@Override
	public byte[] getPixels() {
		return pixels;
	}

	@Override
	public int[] getPalette() {
		return palette;
	}

	PaletteSprite() {
	}

	/**
	 * Copies the trimmed block into a zero-filled array of canvas size, so the padding becomes
	 * index 0 and draws as transparent. It does nothing when the sprite is already full size.
	 */
	public void padToOriginalSize() {
		if (this.width != this.originalWidth || this.height != this.originalHeight) {
			byte[] padded = new byte[this.originalWidth * this.originalHeight];
			int pixelIdx = 0;
			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					// Example: a 16×16 canvas with a 4×3 block at offset (5,6) sends source pixel
					// (0,0) to 5 + 6*16 = 101 and pixel (3,2) to 8 + 8*16 = 136.
					padded[x + this.offsetX + (y + this.offsetY) * this.originalWidth] = this.pixels[pixelIdx++];
				}
			}
			this.pixels = padded;
			this.width = this.originalWidth;
			this.height = this.originalHeight;
			// The offsets are reset because the padding now holds the placement. Keeping them
			// would shift every later draw a second time.
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	/**
	 * Draws the sprite at its natural size with its top-left canvas corner at (x,y). The code
	 * treats clipLeft/clipTop as the first drawable pixel and clipRight/clipBottom as one past the
	 * last.
	 */
	public void drawClippedInBounds(int x, int y) {
		int drawX = x + this.offsetX;
		int drawY = y + this.offsetY;
		int destIndex = drawX + drawY * stride;
		int srcIndex = 0;
		int drawHeight = this.height;
		int drawWidth = this.width;
		// After each row the destination jumps stride - drawWidth entries to reach the start of
		// the next row.
		int destSkip = stride - drawWidth;
		int srcSkip = 0;
		int clipped;
		// Example: for a 10×8 sprite placed 3 rows above clipTop, clipped = 3 and 5 rows remain.
		// The source start skips 30 bytes and the destination start skips 3*stride.
		if (drawY < clipTop) {
			clipped = clipTop - drawY;
			drawHeight -= clipped;
			drawY = clipTop;
			srcIndex += clipped * drawWidth;
			destIndex += clipped * stride;
		}

		if (drawY + drawHeight > clipBottom) {
			drawHeight -= drawY + drawHeight - clipBottom;
		}

		// Left clipping moves both start indices right. The clipped columns are also added to both
		// per-row skips, so each following row again starts past its hidden columns.
		if (drawX < clipLeft) {
			clipped = clipLeft - drawX;
			drawWidth -= clipped;
			drawX = clipLeft;
			srcIndex += clipped;
			destIndex += clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		// Right clipping only shortens the row. The hidden columns go into the skips so that
		// drawWidth + srcSkip still equals the full sprite width and drawWidth + destSkip equals
		// stride.
		if (drawX + drawWidth > clipRight) {
			clipped = drawX + drawWidth - clipRight;
			drawWidth -= clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		// When the sprite lies fully outside the clip rectangle, the width or height has gone to
		// zero or below, so the method returns before any buffer access.
		if (drawWidth <= 0 || drawHeight <= 0) {
			return;
		}

		drawPalettedRows(target, this.pixels, this.palette, srcIndex, destIndex, drawWidth, drawHeight, destSkip, srcSkip);
	}

	/**
	 * Adds a signed delta to each channel of every palette entry and clamps the result to 0..255.
	 * Example: red 250 + 10 gives 255, and green 5 - 10 gives 0.
	 */
	public void adjustPaletteRgb(int red, int green, int blue) {
		for (int i = 0; i < this.palette.length; i++) {
			int r = (this.palette[i] >> 16 & 255) + red;
			if (r < 0) {
				r = 0;
			} else if (r > 255) {
				r = 255;
			}

			int g = (this.palette[i] >> 8 & 255) + green;
			if (g < 0) {
				g = 0;
			} else if (g > 255) {
				g = 255;
			}

			int b = (this.palette[i] & 255) + blue;
			if (b < 0) {
				b = 0;
			} else if (b > 255) {
				b = 255;
			}

			// The entry is rebuilt from the three channels alone, so anything stored above the low
			// 24 bits is dropped. The array is changed in place, so the change shows in every
			// holder of the same array, including arrays given through setPalette.
			this.palette[i] = (r << 16) + (g << 8) + b;
		}

	}

	/**
	 * Same per-channel clamped add as adjustPaletteRgb, applied in place to the palette.
	 */
	public void adjustPaletteRgbChecked(int red, int green, int blue) {
		for (int i = 0; i < this.palette.length; i++) {
			int r = (this.palette[i] >> 16 & 255) + red;
			if (r < 0) {
				r = 0;
			} else if (r > 255) {
				r = 255;
			}

			int g = (this.palette[i] >> 8 & 255) + green;
			if (g < 0) {
				g = 0;
			} else if (g > 255) {
				g = 255;
			}

			int b = (this.palette[i] & 255) + blue;
			if (b < 0) {
				b = 0;
			} else if (b > 255) {
				b = 255;
			}

			this.palette[i] = (r << 16) + (g << 8) + b;
		}

	}

	/**
	 * Same per-channel clamped add as adjustPaletteRgb, applied in place to the palette.
	 */
	public void adjustPaletteRgbMasked(int red, int green, int blue) {
		for (int i = 0; i < this.palette.length; i++) {
			int r = (this.palette[i] >> 16 & 255) + red;
			if (r < 0) {
				r = 0;
			} else if (r > 255) {
				r = 255;
			}

			int g = (this.palette[i] >> 8 & 255) + green;
			if (g < 0) {
				g = 0;
			} else if (g > 255) {
				g = 255;
			}

			int b = (this.palette[i] & 255) + blue;
			if (b < 0) {
				b = 0;
			} else if (b > 255) {
				b = 255;
			}

			this.palette[i] = (r << 16) + (g << 8) + b;
		}

	}

	/**
	 * Same expansion as padToOriginalSize: it fills a new canvas-sized array at the stored
	 * offsets, then sets the size to the canvas and the offsets to zero.
	 */
	public void restoreOriginalSize() {
		if (this.width != this.originalWidth || this.height != this.originalHeight) {
			byte[] pixels = new byte[this.originalWidth * this.originalHeight];
			int pixelIdx = 0;
			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					pixels[x + this.offsetX + (y + this.offsetY) * this.originalWidth] = this.pixels[pixelIdx++];
				}
			}
			this.pixels = pixels;
			this.width = this.originalWidth;
			this.height = this.originalHeight;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	@Override
	public void setPixels(byte[] pixels) {
		this.pixels = pixels;
	}

	@Override
	public void setPalette(int[] palette) {
		this.palette = palette;
	}

	/**
	 * Stores the value only. Changing the width or height without replacing pixels to match leaves
	 * the draw loops indexing with the wrong row length.
	 */
	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public void setOriginalWidth(int originalWidth) {
		this.originalWidth = originalWidth;
	}

	@Override
	public void setOriginalHeight(int w) {
		this.originalHeight = w;
	}

	@Override
	public void setOffsetX(int xOff) {
		this.offsetX = xOff;
	}

	@Override
	public void setOffsetY(int yOff) {
		this.offsetY = yOff;
	}

	@Override
	public int getOffsetX() {
		return this.offsetX;
	}

	@Override
	public int getOffsetY() {
		return this.offsetY;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public void setHeight(int w) {
		this.height = w;
	}

	/**
	 * Static form of the unscaled clipped draw. It reads the trimmed pixels and offsets from spr
	 * and uses the same edge-clipping steps as drawClippedInBounds.
	 */
	public static void drawSpriteClipped(PaletteSprite spr, int x, int y) {
		if (spr == null) {
			spr.drawClippedInBounds(x, x);
		}

		x += spr.offsetX;
		y += spr.offsetY;
		int destIndex = x + y * Drawing.stride;
		int srcIndex = 0;
		int drawHeight = spr.height;
		int drawWidth = spr.width;
		int destSkip = Drawing.stride - drawWidth;
		int srcSkip = 0;
		int clipped;
		if (y < Drawing.clipTop) {
			clipped = Drawing.clipTop - y;
			drawHeight -= clipped;
			y = Drawing.clipTop;
			srcIndex += clipped * drawWidth;
			destIndex += clipped * Drawing.stride;
		}

		// The bottom test uses y after any top clip, so the remaining height stops exactly at
		// clipBottom.
		if (y + drawHeight > Drawing.clipBottom) {
			clipped = y + drawHeight - Drawing.clipBottom;
			drawHeight -= clipped;
		}

		if (x < Drawing.clipLeft) {
			clipped = Drawing.clipLeft - x;
			drawWidth -= clipped;
			x = Drawing.clipLeft;
			srcIndex += clipped;
			destIndex += clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		if (x + drawWidth > Drawing.clipRight) {
			clipped = x + drawWidth - Drawing.clipRight;
			drawWidth -= clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		if (drawWidth <= 0 || drawHeight <= 0) {
			return;
		}

		drawPalettedRows(target, spr.pixels, spr.palette, srcIndex, destIndex, drawWidth, drawHeight, destSkip, srcSkip);

	}

	/**
	 * Scales the whole canvas to width×height at (x1,y1) but samples only the trimmed block, so
	 * transparent margins cost no work. A zero width or height throws ArithmeticException at the
	 * step division.
	 */
	public static void drawScaledSpriteClipped(PaletteSprite img, int x1, int y1, int width, int height) {
		int imgWid = img.width;
		int imgHgt = img.height;
		int failedXOffset = 0;
		int failedYOffset = 0;
		int sourceOriginalWidth = img.originalWidth;
		int sourceHeight = img.originalHeight;
		// Step size in 16.16 fixed point, as source pixels per destination pixel. Example: a
		// 64-wide canvas drawn 32 wide gives 131072, which is two source pixels per step.
		int widthRatio = (sourceOriginalWidth << 16) / width;
		int HeightRatio = (sourceHeight << 16) / height;
		int nthPixelHorizontal;
		if (img.offsetX > 0) {
			// Counts the destination columns that fall in the empty left margin, rounding up. With
			// offsetX 3 and a step of 131072: (196608 + 131071) / 131072 = 2 columns. The leftover
			// 2*131072 - 196608 = 65536 puts the first sample at column 1 of the trimmed block.
			nthPixelHorizontal = ((img.offsetX << 16) + widthRatio - 1) / widthRatio;
			x1 += nthPixelHorizontal;
			failedXOffset += nthPixelHorizontal * widthRatio - (img.offsetX << 16);
		}
		if (img.offsetY > 0) {
			nthPixelHorizontal = ((img.offsetY << 16) + HeightRatio - 1) / HeightRatio;
			y1 += nthPixelHorizontal;
			failedYOffset += nthPixelHorizontal * HeightRatio - (img.offsetY << 16);
		}
		if (imgWid < sourceOriginalWidth) {
			// Only as many destination columns as land inside the trimmed block are drawn.
			// Continuing the example with a trimmed width of 20: (1310720 - 65536 + 131071) /
			// 131072 = 10. That covers samples at columns 1, 3, …, 19.
			width = ((imgWid << 16) - failedXOffset + widthRatio - 1) / widthRatio;
		}
		if (imgHgt < sourceHeight) {
			height = ((imgHgt << 16) - failedYOffset + HeightRatio - 1) / HeightRatio;
		}

		// This variable is reused here as the destination start index.
		nthPixelHorizontal = x1 + y1 * stride;
		int destSkip = stride - width;
		int clipped;
		if (y1 + height > clipBottom) {
			clipped = y1 + height - clipBottom;
			height -= clipped;
		}

		// Top clipping shifts the destination down by whole rows and moves the vertical sample
		// position forward by one step per hidden row, so the visible rows still sample the right
		// source lines.
		if (y1 < clipTop) {
			clipped = clipTop - y1;
			height -= clipped;
			nthPixelHorizontal += clipped * stride;
			failedYOffset += HeightRatio * clipped;
		}

		if (x1 + width > clipRight) {
			clipped = x1 + width - clipRight;
			width -= clipped;
			destSkip += clipped;
		}

		// Left clipping moves the horizontal sample start forward by one step per hidden column.
		// Each row's sampling restarts from this shifted value.
		if (x1 < clipLeft) {
			clipped = clipLeft - x1;
			width -= clipped;
			nthPixelHorizontal += clipped;
			failedXOffset += widthRatio * clipped;
			destSkip += clipped;
		}

		// There is no early return. When clipping leaves a height of zero or less, the row loop
		// does not run. When it leaves a width of zero or less, no column is drawn.
		drawScaledPalettedPixels(target, img.pixels, img.palette, failedXOffset, failedYOffset, nthPixelHorizontal, destSkip,
				width, height, widthRatio, HeightRatio, imgWid);
	}

	/**
	 * Same scaling, trimming and clipping steps as drawScaledSpriteClipped, then the same pixel
	 * loop.
	 */
	public static void drawScaledSprite(PaletteSprite img, int x, int y, int width, int height) {
		if (img == null) {
			img.drawScaledSelf(x, x, x, x);
		}

		int imgWid = img.width;
		int imgHgt = img.height;
		int failedXOffset = 0;
		int failedYOffset = 0;
		int sourceOriginalWidth = img.originalWidth;
		int sourceHeight = img.originalHeight;
		int widthRatio = (sourceOriginalWidth << 16) / width;
		int HeightRatio = (sourceHeight << 16) / height;
		int nthPixelHorizontal;
		if (img.offsetX > 0) {
			nthPixelHorizontal = ((img.offsetX << 16) + widthRatio - 1) / widthRatio;
			x += nthPixelHorizontal;
			failedXOffset += nthPixelHorizontal * widthRatio - (img.offsetX << 16);
		}
		if (img.offsetY > 0) {
			nthPixelHorizontal = ((img.offsetY << 16) + HeightRatio - 1) / HeightRatio;
			y += nthPixelHorizontal;
			failedYOffset += nthPixelHorizontal * HeightRatio - (img.offsetY << 16);
		}
		if (imgWid < sourceOriginalWidth) {
			width = ((imgWid << 16) - failedXOffset + widthRatio - 1) / widthRatio;
		}
		if (imgHgt < sourceHeight) {
			height = ((imgHgt << 16) - failedYOffset + HeightRatio - 1) / HeightRatio;
		}

		nthPixelHorizontal = x + y * stride;
		int destSkip = stride - width;
		int clipped;
		if (y + height > clipBottom) {
			clipped = y + height - clipBottom;
			height -= clipped;
		}

		if (y < clipTop) {
			clipped = clipTop - y;
			height -= clipped;
			nthPixelHorizontal += clipped * stride;
			failedYOffset += HeightRatio * clipped;
		}

		if (x + width > clipRight) {
			clipped = x + width - clipRight;
			width -= clipped;
			destSkip += clipped;
		}

		if (x < clipLeft) {
			clipped = clipLeft - x;
			width -= clipped;
			nthPixelHorizontal += clipped;
			failedXOffset += widthRatio * clipped;
			destSkip += clipped;
		}

		drawScaledPalettedPixels(target, img.pixels, img.palette, failedXOffset, failedYOffset, nthPixelHorizontal, destSkip,
				width, height, widthRatio, HeightRatio, imgWid);
	}

	/**
	 * Same edge clipping and opaque row copy as drawClippedInBounds, drawn at (x,y) plus the
	 * stored offsets.
	 */
	public void drawClippedAt(int x, int y) {
		int drawX = x + this.offsetX;
		int drawY = y + this.offsetY;
		int destIndex = drawX + drawY * stride;
		int srcIndex = 0;
		int drawHeight = this.height;
		int drawWidth = this.width;
		int destSkip = stride - drawWidth;
		int srcSkip = 0;
		int clipped;
		if (drawY < clipTop) {
			clipped = clipTop - drawY;
			drawHeight -= clipped;
			drawY = clipTop;
			srcIndex += clipped * drawWidth;
			destIndex += clipped * stride;
		}

		if (drawY + drawHeight > clipBottom) {
			clipped = drawY + drawHeight - clipBottom;
			drawHeight -= clipped;
		}

		if (drawX < clipLeft) {
			clipped = clipLeft - drawX;
			drawWidth -= clipped;
			drawX = clipLeft;
			srcIndex += clipped;
			destIndex += clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		if (drawX + drawWidth > clipRight) {
			clipped = drawX + drawWidth - clipRight;
			drawWidth -= clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		if (drawWidth <= 0 || drawHeight <= 0) {
			return;
		}

		drawPalettedRows(target, this.pixels, this.palette, srcIndex, destIndex, drawWidth, drawHeight, destSkip, srcSkip);
	}

	/**
	 * Same edge clipping and opaque row copy as drawClippedInBounds, drawn at (x,y) plus the
	 * stored offsets.
	 */
	public void drawClippedAtAlt(int x, int y) {
		int drawX = x + this.offsetX;
		int drawY = y + this.offsetY;
		int destIndex = drawX + drawY * stride;
		int srcIndex = 0;
		int drawHeight = this.height;
		int drawWidth = this.width;
		int destSkip = stride - drawWidth;
		int srcSkip = 0;
		int clipped;
		if (drawY < clipTop) {
			clipped = clipTop - drawY;
			drawHeight -= clipped;
			drawY = clipTop;
			srcIndex += clipped * drawWidth;
			destIndex += clipped * stride;
		}

		if (drawY + drawHeight > clipBottom) {
			clipped = drawY + drawHeight - clipBottom;
			drawHeight -= clipped;
		}

		if (drawX < clipLeft) {
			clipped = clipLeft - drawX;
			drawWidth -= clipped;
			drawX = clipLeft;
			srcIndex += clipped;
			destIndex += clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		if (drawX + drawWidth > clipRight) {
			clipped = drawX + drawWidth - clipRight;
			drawWidth -= clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		if (drawWidth <= 0 || drawHeight <= 0) {
			return;
		}

		drawPalettedRows(target, this.pixels, this.palette, srcIndex, destIndex, drawWidth, drawHeight, destSkip, srcSkip);
	}

	/**
	 * Same edge clipping and opaque row copy as drawClippedInBounds, drawn at (x,y) plus the
	 * stored offsets.
	 */
	public void drawClippedAtB(int x, int y) {
		int drawX = x + this.offsetX;
		int drawY = y + this.offsetY;
		int destIndex = drawX + drawY * stride;
		int srcIndex = 0;
		int drawHeight = this.height;
		int drawWidth = this.width;
		int destSkip = stride - drawWidth;
		int srcSkip = 0;
		int clipped;
		if (drawY < clipTop) {
			clipped = clipTop - drawY;
			drawHeight -= clipped;
			drawY = clipTop;
			srcIndex += clipped * drawWidth;
			destIndex += clipped * stride;
		}

		if (drawY + drawHeight > clipBottom) {
			clipped = drawY + drawHeight - clipBottom;
			drawHeight -= clipped;
		}

		if (drawX < clipLeft) {
			clipped = clipLeft - drawX;
			drawWidth -= clipped;
			drawX = clipLeft;
			srcIndex += clipped;
			destIndex += clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		if (drawX + drawWidth > clipRight) {
			clipped = drawX + drawWidth - clipRight;
			drawWidth -= clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		if (drawWidth <= 0 || drawHeight <= 0) {
			return;
		}

		drawPalettedRows(target, this.pixels, this.palette, srcIndex, destIndex, drawWidth, drawHeight, destSkip, srcSkip);
	}

	/**
	 * Same edge clipping and opaque row copy as drawClippedInBounds, drawn at (x,y) plus the
	 * stored offsets.
	 */
	public void drawClippedAtC(int x, int y) {
		int drawX = x + this.offsetX;
		int drawY = y + this.offsetY;
		int destIndex = drawX + drawY * stride;
		int srcIndex = 0;
		int drawHeight = this.height;
		int drawWidth = this.width;
		int destSkip = stride - drawWidth;
		int srcSkip = 0;
		int clipped;
		if (drawY < clipTop) {
			clipped = clipTop - drawY;
			drawHeight -= clipped;
			drawY = clipTop;
			srcIndex += clipped * drawWidth;
			destIndex += clipped * stride;
		}

		if (drawY + drawHeight > clipBottom) {
			clipped = drawY + drawHeight - clipBottom;
			drawHeight -= clipped;
		}

		if (drawX < clipLeft) {
			clipped = clipLeft - drawX;
			drawWidth -= clipped;
			drawX = clipLeft;
			srcIndex += clipped;
			destIndex += clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		if (drawX + drawWidth > clipRight) {
			clipped = drawX + drawWidth - clipRight;
			drawWidth -= clipped;
			srcSkip += clipped;
			destSkip += clipped;
		}

		if (drawWidth <= 0 || drawHeight <= 0) {
			return;
		}

		drawPalettedRows(target, this.pixels, this.palette, srcIndex, destIndex, drawWidth, drawHeight, destSkip, srcSkip);
	}

	/**
	 * Passes this sprite to the static scaled draw, so it follows the same trimming and clipping
	 * rules.
	 */
	public void drawScaledAt(int x, int y, int drawWidth, int drawHeight) {
		drawScaledSprite(this, x, y, drawWidth, drawHeight);
	}

	/**
	 * Instance form of the scaled draw. srcX and srcY are 16.16 sample positions within the
	 * trimmed block, and stepX and stepY come from the canvas size divided by the requested size.
	 */
	public void drawScaledClipped(int x, int y, int drawWidth, int drawHeight) {
		int spriteWidth = this.width;
		int spriteHeight = this.height;
		int srcX = 0;
		int srcY = 0;
		int fullWidth = this.originalWidth;
		int fullHeight = this.originalHeight;
		int stepX = (fullWidth << 16) / drawWidth;
		int stepY = (fullHeight << 16) / drawHeight;
		if (this.offsetX > 0) {
			int skipped = ((this.offsetX << 16) + stepX - 1) / stepX;
			x += skipped;
			srcX += skipped * stepX - (this.offsetX << 16);
		}
		if (this.offsetY > 0) {
			int skipped = ((this.offsetY << 16) + stepY - 1) / stepY;
			y += skipped;
			srcY += skipped * stepY - (this.offsetY << 16);
		}
		if (spriteWidth < fullWidth) {
			drawWidth = ((spriteWidth << 16) - srcX + stepX - 1) / stepX;
		}
		if (spriteHeight < fullHeight) {
			drawHeight = ((spriteHeight << 16) - srcY + stepY - 1) / stepY;
		}
		int destIndex = x + y * stride;
		int destSkip = stride - drawWidth;
		// The bottom is clipped first using the unshifted y. This is safe because top clipping
		// reduces the height by the hidden rows without changing y.
		if (y + drawHeight > clipBottom) {
			drawHeight -= y + drawHeight - clipBottom;
		}
		if (y < clipTop) {
			int clipped = clipTop - y;
			drawHeight -= clipped;
			destIndex += clipped * stride;
			srcY += stepY * clipped;
		}
		if (x + drawWidth > clipRight) {
			int clipped = x + drawWidth - clipRight;
			drawWidth -= clipped;
			destSkip += clipped;
		}
		// Hidden left columns move both the destination start and the sample start. The
		// destination skip grows by the same amount so that each row still moves a full stride.
		if (x < clipLeft) {
			int clipped = clipLeft - x;
			drawWidth -= clipped;
			destIndex += clipped;
			srcX += stepX * clipped;
			destSkip += clipped;
		}
		drawScaledPalettedPixels(target, this.pixels, this.palette, srcX, srcY, destIndex, destSkip, drawWidth, drawHeight, stepX, stepY, spriteWidth);
	}

	/**
	 * Same scaled, trimmed and clipped draw as drawScaledClipped. The visible rows and columns
	 * come out the same for the same inputs.
	 */
	public void drawScaledSelf(int x, int y, int drawWidth, int drawHeight) {
		int spriteWidth = this.width;
		int spriteHeight = this.height;
		int srcX = 0;
		int srcY = 0;
		int fullWidth = this.originalWidth;
		int fullHeight = this.originalHeight;
		int stepX = (fullWidth << 16) / drawWidth;
		int stepY = (fullHeight << 16) / drawHeight;
		if (this.offsetX > 0) {
			int skipped = ((this.offsetX << 16) + stepX - 1) / stepX;
			x += skipped;
			srcX += skipped * stepX - (this.offsetX << 16);
		}
		if (this.offsetY > 0) {
			int skipped = ((this.offsetY << 16) + stepY - 1) / stepY;
			y += skipped;
			srcY += skipped * stepY - (this.offsetY << 16);
		}
		if (spriteWidth < fullWidth) {
			drawWidth = ((spriteWidth << 16) - srcX + stepX - 1) / stepX;
		}
		if (spriteHeight < fullHeight) {
			drawHeight = ((spriteHeight << 16) - srcY + stepY - 1) / stepY;
		}
		int destIndex = x + y * stride;
		int destSkip = stride - drawWidth;
		if (y + drawHeight > clipBottom) {
			drawHeight -= y + drawHeight - clipBottom;
		}
		if (y < clipTop) {
			int clipped = clipTop - y;
			drawHeight -= clipped;
			destIndex += clipped * stride;
			srcY += stepY * clipped;
		}
		if (x + drawWidth > clipRight) {
			int clipped = x + drawWidth - clipRight;
			drawWidth -= clipped;
			destSkip += clipped;
		}
		if (x < clipLeft) {
			int clipped = clipLeft - x;
			drawWidth -= clipped;
			destIndex += clipped;
			srcX += stepX * clipped;
			destSkip += clipped;
		}
		drawScaledPalettedPixels(target, this.pixels, this.palette, srcX, srcY, destIndex, destSkip, drawWidth, drawHeight, stepX, stepY, spriteWidth);
	}

	/**
	 * Row copy like drawPalettedRows, except the palette value is written exactly as stored, with
	 * no bits forced into the top byte.
	 */
	static void drawPalettedRowsMasked(int[] dest, byte[] pixels, int[] palette, int srcIndex, int destIndex, int width, int height, int destSkip,
									   int srcSkip) {
		// The counts are negative and run up to zero. The width is split into groups of four plus
		// a remainder. Example: a width of 10 gives two groups of four (8 pixels) and 2 leftover
		// pixels.
		int blocks = -(width >> 2);
		int remainder = -(width & 3);
		for (int row = -height; row < 0; row++) {
			for (int col = blocks; col < 0; col++) {
				byte index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}
				index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}
				index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}
				index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}
			}
			for (int col = remainder; col < 0; col++) {
				byte index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}
			}
			// The skips move both indices from the end of the drawn part of one row to the start
			// of the drawn part of the next. The callers' clipping builds them for exactly this.
			destIndex += destSkip;
			srcIndex += srcSkip;
		}
	}

	/**
	 * Same loop as drawPalettedRowsMasked: palette values are written unchanged, and index 0 is
	 * skipped.
	 */
	static void drawPalettedRowsAlt(int[] dest, byte[] pixels, int[] palette, int srcIndex, int destIndex, int width, int height, int destSkip,
									int srcSkip) {
		int blocks = -(width >> 2);
		int remainder = -(width & 3);
		for (int row = -height; row < 0; row++) {
			for (int col = blocks; col < 0; col++) {
				byte index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}
				index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}
				index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}
				index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}
			}
			for (int col = remainder; col < 0; col++) {
				byte index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}
			}
			destIndex += destSkip;
			srcIndex += srcSkip;
		}
	}

	// Copies palette-indexed rows into dest as opaque colours, four pixels per step; index 0 is transparent.
	static void drawPalettedRows(int[] dest, byte[] pixels, int[] palette, int srcIndex, int destIndex, int width, int height, int destSkip,
								 int srcSkip) {
		int blocks = -(width >> 2);
		int remainder = -(width & 3);
		for (int row = -height; row < 0; row++) {
			for (int col = blocks; col < 0; col++) {
				byte index = pixels[srcIndex++];
				if (index != 0) {
					// ORing with -16777216 sets all top eight bits, so every written pixel gets a
					// full top byte whatever the palette entry holds.
					dest[destIndex++] = palette[index & 255] | -16777216;
				} else {
					destIndex++;
				}
				index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255] | -16777216;
				} else {
					destIndex++;
				}
				index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255] | -16777216;
				} else {
					destIndex++;
				}
				index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255] | -16777216;
				} else {
					destIndex++;
				}
			}
			for (int col = remainder; col < 0; col++) {
				byte index = pixels[srcIndex++];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255] | -16777216;
				} else {
					destIndex++;
				}
			}
			// A transparent pixel still advances destIndex. The skip therefore lines up the next
			// row whether or not the pixels were drawn.
			destIndex += destSkip;
			srcIndex += srcSkip;
		}
	}

	/**
	 * Nearest-neighbour scaled copy that writes palette values unchanged without setting the top
	 * byte. Otherwise it matches drawScaledPalettedPixels.
	 */
	static void drawScaledPalettedPixelsAlt(int[] dest, byte[] pixels, int[] palette, int srcX, int srcY, int destIndex, int destSkip,
											int width, int height, int stepX, int stepY, int sourceWidth) {
		int rowStartX = srcX;
		for (int row = -height; row < 0; row++) {
			// The row is chosen by the integer part of srcY times sourceWidth. sourceWidth is the
			// trimmed width, not the canvas width, because pixels holds only the trimmed block.
			int rowOffset = (srcY >> 16) * sourceWidth;
			for (int col = -width; col < 0; col++) {
				byte index = pixels[(srcX >> 16) + rowOffset];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}

				srcX += stepX;
			}

			srcY += stepY;
			// The horizontal sample position restarts from its clipped start on every row. The
			// per-column steps would otherwise carry over into the next row.
			srcX = rowStartX;
			destIndex += destSkip;
		}

	}

	/**
	 * Same scaled copy as drawScaledPalettedPixelsAlt, writing palette values without changing the
	 * top byte.
	 */
	static void drawScaledPalettedPixelsRaw(int[] dest, byte[] pixels, int[] palette, int srcX, int srcY, int destIndex, int destSkip,
											int width, int height, int stepX, int stepY, int sourceWidth) {
		int rowStartX = srcX;
		for (int row = -height; row < 0; row++) {
			int rowOffset = (srcY >> 16) * sourceWidth;
			for (int col = -width; col < 0; col++) {
				byte index = pixels[(srcX >> 16) + rowOffset];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255];
				} else {
					destIndex++;
				}

				srcX += stepX;
			}

			srcY += stepY;
			srcX = rowStartX;
			destIndex += destSkip;
		}

	}

	// Nearest-neighbour scaling with 16.16 fixed-point source coordinates; index 0 is transparent.
	static void drawScaledPalettedPixels(int[] dest, byte[] pixels, int[] palette, int srcX, int srcY, int destIndex, int destSkip,
										 int width, int height, int stepX, int stepY, int sourceWidth) {
		int rowStartX = srcX;
		for (int row = -height; row < 0; row++) {
			// Negative counters run up to zero, so a height or width of zero or less draws nothing
			// in that direction.
			int rowOffset = (srcY >> 16) * sourceWidth;
			for (int col = -width; col < 0; col++) {
				// Only the integer part of the 16.16 position picks the column. Example: with a
				// step of 32768, two destination columns in a row read the same source pixel.
				byte index = pixels[(srcX >> 16) + rowOffset];
				if (index != 0) {
					dest[destIndex++] = palette[index & 255] | -16777216;
				} else {
					destIndex++;
				}

				srcX += stepX;
			}

			srcY += stepY;
			srcX = rowStartX;
			destIndex += destSkip;
		}

	}

}
