/*
 * Tests 2D drawing: palette sprites built from a packed sprite frame, RGB sprites under a clip,
 * and textures whose pixels come from sprites. decodeSpritePack leaves its result in
 * SpriteLoader's statics until buildSpriteFromStatics or buildSpriteArray turns it into a sprite,
 * so the decode must come right before the build. Files serves byte arrays by id as an archive, so
 * TextureManager can read definitions and sprites without a cache.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RasterTest {

	/** One sprite frame packed as SpriteLoader.decodeSpritePack reads it. */
	static byte[] spritePack(int canvas, int offsetX, int offsetY, int width, int height, int[] colours, byte[] indexes) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// The pixel data comes first: a leading 0, one index byte per pixel, then three bytes
			// per palette colour. The header follows: canvas width and height, the palette length,
			// the offset, the frame size, and a final short 1.
			out.write(0);
			out.write(indexes);
			for (int colour : colours) {
				// write keeps only the low 8 bits of each shifted value, giving the red, green and
				// blue bytes.
				out.write(colour >> 16);
				out.write(colour >> 8);
				out.write(colour);
			}
			out.writeShort(canvas);
			out.writeShort(canvas);
			// A single byte holds the palette length.
			out.write(colours.length);
			out.writeShort(offsetX);
			out.writeShort(offsetY);
			out.writeShort(width);
			out.writeShort(height);
			out.writeShort(1);
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static final int RED = 0xff0000;
	static final int BLUE = 0x0000ff;

	@Test
	void spriteDrawsInsideTheClipOnly() {
		int[] raster = new int[8 * 6];
		Drawing.drawFrame(raster, 8, 6, null);
		Drawing.setClip(2, 1, 6, 5);
		// a 3x3 sprite at offset (1, 1) of its 4x4 box; index 0 is transparent
		SpriteLoader.decodeSpritePack(spritePack(4, 1, 1, 3, 3, new int[] {RED, BLUE}, new byte[] {1, 1, 1, 1, 0, 2, 2, 2, 2}));
		PaletteSprite sprite = SpriteLoader.buildSpriteFromStatics();
		// Drawn at 0, -1, the frame's rows fall on y 0 to 2 and its columns on x 1 to 3. Every red
		// pixel lies on row 0 or column 1, both clipped, so only three blue pixels remain.
		PaletteSprite.drawSpriteClipped(sprite, 0, -1);

		int[] expected = new int[8 * 6];
		// box at (0, -1): the frame covers x 1..3, y 0..2; the clip keeps x 2..5, y 1..4
		// (2, 1) is the transparent centre; drawn pixels are made opaque
		expected[3 + 1 * 8] = BLUE | 0xff000000;
		expected[2 + 2 * 8] = BLUE | 0xff000000;
		expected[3 + 2 * 8] = BLUE | 0xff000000;
		assertArrayEquals(expected, raster);
	}

	@Test
	void spriteArrayFramesKeepTheirCanvasSize() {
		// a 3x3 frame at offset (1, 1) of its 4x4 box, built the way loadSpriteArray builds it
		SpriteLoader.decodeSpritePack(spritePack(4, 1, 1, 3, 3, new int[] {RED, BLUE}, new byte[] {1, 1, 1, 1, 0, 2, 2, 2, 2}));
		PaletteSprite sprite = SpriteLoader.buildSpriteArray()[0];
		// Padding puts the 3x3 indexes back at offset 1, 1 in a 4x4 grid, with zeros in the added
		// top row and left column.
		sprite.padToOriginalSize();

		assertEquals(4, sprite.width);
		assertEquals(4, sprite.height);
		assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 1, 1, 1, 0, 1, 0, 2, 0, 2, 2, 2}, sprite.pixels);
	}

	@Test
	void rgbSpriteSkipsZeroPixelsAndKeepsToTheClip() {
		int[] raster = new int[5 * 5];
		java.util.Arrays.fill(raster, 5);
		Drawing.drawFrame(raster, 5, 5, null);
		Drawing.setClip(1, 1, 4, 4);
		Canvas2 sprite = new Canvas2(new int[] {1, 2, 3, 4, 0, 6, 7, 8, 9}, 3, 3);
		sprite.offsetX = 1;
		// With offsetX 1, the sprite covers x 1 to 3 and y 0 to 2. The clip drops its first row, 1
		// 2 3, and the 0 in the middle row leaves the 5 underneath.
		sprite.drawAt(0, 0);
		assertArrayEquals(new int[] {
				5, 5, 5, 5, 5,
				5, 4, 5, 6, 5,
				5, 7, 8, 9, 5,
				5, 5, 5, 5, 5,
				5, 5, 5, 5, 5}, raster);
	}

	/** An archive whose groups hold one file each, given by id. */
	static final class Files extends Archive2 {
		/**
		 * Keyed by file id. Every lookup ignores the group, so each id acts as its own group with
		 * one file.
		 */
		final Map<Integer, byte[]> files = new HashMap<>();

		Files() {
			super(false, false);
		}

		/**
		 * The files are already in memory, so there is nothing to request.
		 */
		@Override
		void requestGroup(int group) {
		}

		@Override
		byte[] takeFileFlat(int id) {
			return files.get(id);
		}

		@Override
		byte[] takeFile(int group, int file) {
			return files.get(file);
		}

		@Override
		public int[] getGroupIds(int group, byte guard) {
			// Ids are returned sorted ascending, whatever group is asked for.
			return files.keySet().stream().mapToInt(Integer::intValue).sorted().toArray();
		}

		@Override
		public int getFileCount(int group, int guard) {
			// One past the largest id, so gaps count as files; an empty map gives 0.
			return files.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1) + 1;
		}
	}

	@Test
	void textureTakesItsPixelsFromItsSpriteAtBrightnessOne() {
		Files definitions = new Files();
		// texture 3: average colour 0, opaque, one layer (sprite 9), no tint, no animation
		definitions.files.put(3, new byte[] {0, 0, 0, 1, 0, 9, 0, 0, 0, 0, 0, 0});
		Files sprites = new Files();
		byte[] indexes = new byte[64 * 64];
		indexes[0] = 1;
		indexes[64 * 64 - 1] = 2;
		sprites.files.put(9, spritePack(64, 0, 0, 64, 64, new int[] {RED, BLUE}, indexes));

		TextureManager textures = new TextureManager(definitions, sprites, 20, 1.0, 64);
		int[] pixels = textures.getTexturePixels(3, 0);
		assertEquals(64 * 64, pixels.length);
		// At brightness 1.0 the sprite's colours come through unchanged: RED at pixel 0, BLUE at
		// the last pixel and index 0 as 0.
		assertEquals(RED, pixels[0]);
		assertEquals(0, pixels[1]);
		assertEquals(BLUE, pixels[64 * 64 - 1]);
		// an empty slot and a texture whose sprite is missing give no pixels
		assertNull(textures.getTexturePixels(1, 0));
		definitions.files.put(4, new byte[] {0, 0, 0, 1, 0, 8, 0, 0, 0, 0, 0, 0});
		assertNull(new TextureManager(definitions, sprites, 20, 1.0, 64).getTexturePixels(4, 0));
	}
}
