/*
 * Draws title screen frames into a shared pixel array to check the mirrored background and the
 * moving red flames, decodes the flames' palette from a settings record with ParamConfig, and
 * clicks the world select to sort the worlds and choose one. Clicks take the client's own input
 * path: mouseHandler, then ClientUtils.commitSettings, then client.step. The AfterEach resets the
 * world, mode and world-select statics the last test changes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The title screen: its background and flames, the flames' palette, and the world select. */
class TitleScreenTest {

	@AfterEach
	void noWorldChosen() {
		ScriptOps.lastIndex = 0;
		client.modeFlag = 0;
		client.membersWorld = false;
		client.currentWorld = 0;
		client.currentRegionId = 0;
		SharedState.resetPending = false;
		ComponentCache.cacheEntries = null;
		ArrayWriter.slotIds = new int[] {0, 1, 2, 4};
		ArrayWriter.slotValues = new int[] {1, 1, 1, 1};
	}

	/** A frame of the title screen as client.doDraw draws it: the background, then the flames. */
	static int[] frame(FireEffect flames, int cycle) {
		// Background first, then the fire at x 0 and x 637.
		Level.redraw((byte) 6);
		flames.drawFire(0, cycle, 0);
		flames.drawFire(637, cycle, 0);
		// Cloned because the next frame draws over the same array; the mask drops the top byte so
		// frames compare by colour alone.
		int[] pixels = Viewport.buffer.pixels.clone();
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] &= 0xffffff;
		}
		return pixels;
	}

	@Test
	void theBackgroundShowsWithItsMirroredHalfAndTheFlamesBurnRedAndMove() throws IOException {
		// A 383-wide image whose colour rises by one every two pixels in x, so a pixel's value
		// shows its column.
		BufferedImage image = new BufferedImage(383, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 383; x++) {
			for (int y = 0; y < 300; y++) {
				image.setRGB(x, y, 0x203060 + x / 2);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// Encoded as PNG and read back through ResourceLoader.
		WidgetNodeData.widgetCache = ResourceLoader.load(png.toByteArray(), 0);
		ScoreComparator.cache = WidgetNodeData.widgetCache.decode();
		StringSplitter.sharedContext = new PaletteSprite();
		Config.titleX = 0;
		Config.selectedIndex = 0;
		int[] screen = new int[765 * 300];
		Drawing.drawFrame(screen, 765, 300, null);
		// The buffer wraps screen with its drawing primitives emptied, so any pixel found came
		// from code writing the array itself.
		Viewport.buffer = new PixelBuffer() {
			{
				this.pixels = screen;
				this.width = 765 * -257226415;
			}

			@Override
			public void drawRect(int x, int y, int rectWidth, int rectHeight) {
			}

			@Override
			public void copyRegion(int x, int y, int regionWidth, int regionHeight) {
			}

			@Override
			public void fillRect(int x, int y, int rectWidth, int rectHeight, byte check) {
			}

			@Override
			public void setPixel(int x, int y, int colour) {
			}

			@Override
			public void plot(int x, int y) {
			}
		};
		int[][] palettes = {{0x400000, 0xc00000, 0xff3000, 0xff9000, 0xffe080}, {0x400000, 0xc00000, 0xff3000, 0xff9000, 0xffe080},
				{0x400000, 0xc00000, 0xff3000, 0xff9000, 0xffe080}};
		FireEffect flames = new FireEffect(new PaletteSprite[12], palettes);
		int[] before = null;
		// Sixty frames let the flames build before the checked frame.
		for (int cycle = 1; cycle <= 60; cycle++) {
			before = frame(flames, cycle);
		}
		int[] after = frame(flames, 61);

		// below the flames: the left half's pixel and its mirror in the right half
		assertEquals(0x203060 + 10 / 2, after[10 + 290 * 765]);
		// The mirror of column 10 in a 765-wide row is 764 - 10 = 754, written as 382 + 372.
		assertEquals(after[10 + 290 * 765], after[382 + 372 + 290 * 765]);
		int red = 0;
		for (int y = 9; y < 263; y++) {
			for (int x = 0; x < 128; x++) {
				int pixel = after[x + y * 765];
				// Counts pixels in the left 128 columns of rows 9 to 262 whose red exceeds blue by
				// more than 40.
				red += (pixel >> 16) > (pixel & 0xff) + 40 ? 1 : 0;
			}
		}
		assertTrue(red > 100, red + " red pixels");
		assertFalse(Arrays.equals(before, after));
	}

	@Test
	void theFlamesPaletteIsReadAsColours() {
		int[] colours = {0xff0000, 0xc00000, 0xff3000, 0xff9000, 0xffe080, 0x000040, 0x2000a0, 0x6040ff, 0xa080ff, 0xe0e0ff, 0x004000,
				0x00a020, 0x40ff40, 0xa0ff80, 0xe0ffe0};
		// Byte 3, then 15 colours of three bytes each from index 1, so 47 bytes with one zero byte
		// left at the end.
		byte[] record = new byte[2 + 3 * colours.length];
		record[0] = 3;
		for (int i = 0; i < colours.length; i++) {
			record[1 + 3 * i] = (byte) (colours[i] >> 16);
			record[2 + 3 * i] = (byte) (colours[i] >> 8);
			record[3 + 3 * i] = (byte) colours[i];
		}
		Archive2 settings = new Archive2(false, false) {
			{
				// Only group 3 has a file, file 0, which takeFile serves.
				this.fileIds = new int[][] {null, null, null, {0}};
			}

			@Override
			void requestGroup(int group) {
			}

			@Override
			byte[] takeFile(int group, int file) {
				return group == 3 && file == 0 ? record : null;
			}
		};
		ParamConfig params = new ParamConfig();
		params.decodeChecked(settings, 784420122);
		// Five colours per palette: table[0] takes colours 0 to 4 and table[2] colours 10 to 14.
		assertArrayEquals(Arrays.copyOfRange(colours, 0, 5), params.table[0]);
		assertArrayEquals(Arrays.copyOfRange(colours, 10, 15), params.table[2]);
	}

	/**
	 * A world with the id, population, location and members flag the world select sorts on.
	 */
	static ArrayWriter world(int id, int population, int location, boolean members) {
		ArrayWriter world = new ArrayWriter();
		world.id = id * 1184471695;
		world.value = population * 1100859011;
		world.flags = location * 1690272959;
		world.groupId = (members ? 1 : 0) * -1729452839;
		return world;
	}

	/** A left click at (x, y) on the title screen, seen by the next cycle. */
	static void click(int x, int y) {
		Canvas canvas = new Canvas();
		GameState.mouseHandler.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		GameState.mouseHandler.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		// The commit makes press and release visible before the step handles the click.
		ClientUtils.commitSettings(0);
		client.step();
	}

	static int[] ids() {
		return Arrays.stream(ComponentCache.cacheEntries).mapToInt(world -> world.id * -1876409233).toArray();
	}

	@Test
	void aHeadingClickSortsTheWorldsAndAWorldClickIsTheOneTheLoginGoesTo() {
		ComponentCache.cacheEntries = new ArrayWriter[] {world(1, 12, 2, false), world(2, 40, 0, true), world(3, 5, 1, true)};
		SharedState.resetPending = true;
		Config.shown = true;
		Config.titleX = 0;
		Config.selectedIndex = 0;
		StateManager.setState(10, (byte) 0);
		client.modeFlag = 1 * -888939819;

		// the headings' row: World at x 232, Players 312, Location 392, Type 472
		click(320, 275);
		// Players sorts by population 5, 12, 40 to give 3, 1, 2; a second click on the same
		// heading reverses it.
		assertArrayEquals(new int[] {3, 1, 2}, ids());
		click(320, 275);
		assertArrayEquals(new int[] {2, 1, 3}, ids());
		click(400, 275);
		// Location 0, 1, 2 gives 2, 3, 1; Type then puts the free world 1 first with 2 and 3 in
		// their previous order.
		assertArrayEquals(new int[] {2, 3, 1}, ids());
		click(480, 275);
		assertArrayEquals(new int[] {1, 2, 3}, ids());

		// the first row: world 1, at port 40000 + 1 outside mode 0
		click(240, 290);
		// The first row holds world 1 after the last sort.
		assertEquals(1, client.currentWorld * -71837669);
		assertEquals(40001, LoginStage.port());
	}
}
