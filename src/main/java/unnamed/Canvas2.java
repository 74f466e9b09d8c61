/*
 * Pixel operations on one sprite: mirroring, colour mixing, outlining, shadowing, rotated drawing
 * and padding to the full canvas. Plain drawing is handed to HolderIterator and TileGrid. The rest
 * works on the pixel array directly, where x + y * width addresses a pixel and 0 marks a
 * transparent one.
 */
package unnamed;

import net.runelite.api.SpritePixels;

/**
 * A sprite of int RGB pixels (0 is transparent): width x height pixels placed at offsetX/offsetY
 * inside a canvasWidth x canvasHeight box. It draws into the Drawing raster, clipped to its
 * bounds.
 */
public final class Canvas2 extends Drawing implements SpritePixels {
	public int[] pixels;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int canvasWidth;
	public int canvasHeight;

	public Canvas2() {
	}

	public Canvas2(int width, int height) {
		this(new int[width * height], width, height);
	}

	public Canvas2(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = this.canvasWidth = width;
		this.height = this.canvasHeight = height;
	}

	/**
	 * A copy flipped left to right, offsets mirrored inside the canvas.
	 */
	public Canvas2 decode() {
		Canvas2 mirror = new Canvas2(width, height);
		mirror.canvasWidth = canvasWidth;
		mirror.canvasHeight = canvasHeight;
		// The mirrored offset moves the gap to the other side: canvas 32 wide and sprite 20 wide
		// at offsetX 4 leave 8 on the right, so the copy sits at 32 - 20 - 4 = 8.
		mirror.offsetX = canvasWidth - width - offsetX;
		mirror.offsetY = offsetY;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				mirror.pixels[x + y * width] = pixels[width - 1 - x + y * width];
			}
		}
		return mirror;
	}

	/**
	 * Draws the sprite with its top-left canvas corner at (x, y), skipping transparent pixels.
	 */
	public void drawAt(int x, int y) {
		HolderIterator.drawClipped(this, x, y, 0, 0);
	}

	public void drawRegion(int x, int y, int mode, int value) {
		HolderIterator.drawClipped(this, x, y, mode, value);
	}

	public void drawSprite(int targetX, int targetY, int offsetX, int offsetY, int rotation, int zoom) {
		TileGrid.drawRotatedSprite(this, targetX, targetY, offsetX, offsetY, rotation, zoom);
	}

	/**
	 * Copies the clipped rows from src into dst: each non-zero source pixel is mixed with colour
	 * in proportion alpha/256 (alpha 0 leaves it as is).
	 */
	public static void blit(int[] dst, int[] src, int unused, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep, int alpha, int colour) {
		// alpha is the colour's weight and keep is the pixel's, both out of 256; the colour parts
		// are premultiplied once, outside the loop.
		int keep = 256 - alpha;
		int red = (colour >> 16 & 255) * alpha;
		int green = (colour >> 8 & 255) * alpha;
		int blue = (colour & 255) * alpha;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int pixel = src[srcIndex++];
				if (pixel != 0) {
					// Example: alpha 64, colour red 255 and pixel red 100 give (100 * 192 + 255 *
					// 64) >> 8 = 138.
					int r = (pixel >> 16 & 255) * keep + red >> 8;
					int g = (pixel >> 8 & 255) * keep + green >> 8;
					int b = (pixel & 255) * keep + blue >> 8;
					dst[destIndex] = r << 16 | g << 8 | b;
				}
				// The destination index advances past transparent pixels too, so both indexes stay
				// in step.
				destIndex++;
			}
			// destStep and srcStep jump from the end of one copied row to the start of the next in
			// each array.
			destIndex += destStep;
			srcIndex += srcStep;
		}
	}

	/**
	 * Paints colour on every transparent pixel that touches a non-transparent one of another
	 * colour, above, below, left or right.
	 */
	public static void outline(Canvas2 sprite, int colour) {
		int w = sprite.width;
		int h = sprite.height;
		// Neighbours are read from a copy taken before painting, so the outline is one pixel wide
		// and does not grow from pixels painted in the same pass.
		int[] before = sprite.pixels.clone();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = x + y * w;
				if (before[i] != 0) {
					continue;
				}
				if (x > 0 && edge(before[i - 1], colour) || x < w - 1 && edge(before[i + 1], colour)
						|| y > 0 && edge(before[i - w], colour) || y < h - 1 && edge(before[i + w], colour)) {
					sprite.pixels[i] = colour;
				}
			}
		}
	}

	private static boolean edge(int pixel, int colour) {
		// Pixels already in the outline colour do not count, so a second outline call adds
		// nothing.
		return pixel != 0 && pixel != colour;
	}

	/**
	 * Drops a shadow of colour one pixel down and right of the shape.
	 */
	public void tint(int colour) {
		// Walks from bottom-right to top-left, so a pixel painted here is never read again as an
		// upper-left source and the shadow stays one pixel deep. Row 0 and column 0 never get
		// shadow.
		for (int y = height - 1; y > 0; y--) {
			for (int x = width - 1; x > 0; x--) {
				int i = x + y * width;
				if (pixels[i] == 0 && pixels[i - 1 - width] != 0) {
					pixels[i] = colour;
				}
			}
		}
	}

	/**
	 * Draws the sprite rotated by angle (0..2047) and scaled by zoom/256 around (anchorX, anchorY)
	 * into a w x h area at (x, y); row i of the area is filled only from starts[i] for lengths[i]
	 * pixels.
	 */
	public void drawRotatedMasked(int x, int y, int w, int h, int anchorX, int anchorY, int angle, int zoom, int[] starts, int[] lengths) {
		// The angle is in 2048ths of a turn: 512 is a quarter turn.
		double radians = (angle & 2047) * Math.PI / 1024.0D;
		// 16.16 fixed-point steps scaled by 256/zoom: zoom 256 draws at full size and 512 twice as
		// large; zoom must not be 0.
		int sin = (int) (Math.sin(radians) * 65536.0D) * 256 / zoom;
		int cos = (int) (Math.cos(radians) * 65536.0D) * 256 / zoom;
		// Source position of the area's top-left corner, found by stepping back half the area from
		// the anchor along the rotated axes.
		int startX = (anchorX << 16) - (w / 2) * cos - (h / 2) * sin;
		int startY = (anchorY << 16) + (w / 2) * sin - (h / 2) * cos;
		for (int row = 0; row < h && row < starts.length; row++) {
			int py = y + row;
			int from = starts[row];
			int rowX = startX + row * sin + from * cos;
			int rowY = startY + row * cos - from * sin;
			// Only the masked span of the row is visited; lengths needs an entry for every row
			// used.
			for (int col = from; col < from + lengths[row]; col++) {
				int px = x + col;
				int sx = rowX >> 16;
				int sy = rowY >> 16;
				// Pixels outside the Drawing clip or outside the sprite are skipped; source pixels
				// inside are copied as they are, 0 included.
				if (px >= clipLeft && px < clipRight && py >= clipTop && py < clipBottom && sx >= 0 && sy >= 0 && sx < width && sy < height) {
					target[px + py * stride] = pixels[sx + sy * width];
				}
				rowX += cos;
				rowY -= sin;
			}
		}
	}

	/**
	 * Spreads the sprite over its whole canvas: the pixels become canvasWidth x canvasHeight with
	 * the old ones at their offsets, and the offsets become 0 (the loading stage does this to the
	 * sprite it loads alone, before it is drawn with masks that cover the whole box).
	 */
	public void start() {
		// Already full size, so there is nothing to move.
		if (this.width == this.canvasWidth && this.height == this.canvasHeight) {
			return;
		}
		// Example: with a 32x32 canvas and a 20x10 sprite at offset (4, 6), source row 0 lands at
		// 6 * 32 + 4 = 196.
		int[] full = new int[this.canvasWidth * this.canvasHeight];
		for (int y = 0; y < this.height; y++) {
			System.arraycopy(this.pixels, y * this.width, full, (y + this.offsetY) * this.canvasWidth + this.offsetX, this.width);
		}
		this.pixels = full;
		this.width = this.canvasWidth;
		this.height = this.canvasHeight;
		this.offsetX = 0;
		this.offsetY = 0;
	}
}
