/*
 * Builds one world map area from hand-written bytes and checks what DefinitionArchive and
 * WorldMapArea make of it. The checks cover its name, bounds, squares and icons, the game-to-map
 * conversion through a whole-square section and a chunk section and back, and the tile and icon a
 * Request picks under a press. definition() and details() hold the two byte layouts, and area()
 * decodes them together. The last test runs the same bytes through Request.finishLoad by way of an
 * Archive2 whose lookups are replaced.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** A world map area decoded from its bytes, its game/map conversions and a click on its map. */
class WorldMapTest {

	/**
	 * Game x 650 sits above the low 14 bits and y 1300 in them, the same packing as the icon
	 * positions in details(), where 2600 << 14 | 340 reads back as x 2600.
	 */
	static final int ORIGIN = 650 << 14 | 1300;

	/**
	 * Area "north": game squares 10-11 x 20-21 (planes 0-1) shown at map squares 40-41 x 5-6, and
	 * (section type 3) the chunks 2-3 x 4 of game square 30, 30 shown at chunks 0-1 x 7 of map
	 * square 42, 6.
	 */
	static byte[] definition() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write("north\0North\0".getBytes(StandardCharsets.ISO_8859_1));
		out.writeInt(ORIGIN);
		out.writeInt(0);
		out.writeInt(0);
		out.write(0);
		out.write(1);
		out.write(50);
		out.write(2);
		out.write(0);
		out.write(0);
		out.write(2);
		// Game bounds first (min x, min y, max x, max y), then the map bounds in the same order:
		// game 10-11 x 20-21 shown at map 40-41 x 5-6.
		for (int value : new int[] {10, 20, 11, 21, 40, 5, 41, 6}) {
			out.writeShort(value);
		}
		out.write(3);
		out.write(0);
		out.write(1);
		out.writeShort(30);
		out.writeShort(30);
		// Chunks 2 to 3 on chunk row 4 of the game square, matched in order to chunks 0 to 1 on
		// row 7 of the map square written next, so game chunk 3 becomes map chunk 1.
		out.write(new byte[] {2, 4, 3, 4});
		out.writeShort(42);
		out.writeShort(6);
		out.write(new byte[] {0, 7, 1, 7});
		return bytes.toByteArray();
	}

	/** One square (map 40, 5 holding game 10, 20), no zones, two icons, the second hidden. */
	static byte[] details() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1);
		out.write(new byte[] {0, 0, 1});
		out.writeShort(40);
		out.writeShort(5);
		out.writeShort(10);
		out.writeShort(20);
		// These two values come back as the square's archiveId 7 and fileId 3 in the first test.
		out.writeShort(7);
		out.writeShort(3);
		out.writeShort(0);
		// Two icons follow, each an element short, a packed position int and a flag byte; the
		// first is element 4, the second has flag 1 and is hidden.
		out.writeShort(2);
		out.writeShort(4);
		out.writeInt(2600 << 14 | 340);
		out.write(0);
		out.writeShort(5);
		out.writeInt(2610 << 14 | 350);
		out.write(1);
		return bytes.toByteArray();
	}

	static DefinitionArchive area() throws IOException {
		DefinitionArchive area = new DefinitionArchive();
		// Id 9 is what getIdValue returns; with false the hidden second icon is skipped, so
		// entries ends up holding one icon.
		area.readKeySets(new Buffer4(definition()), new Buffer4(details()), 9, false);
		return area;
	}

	@Test
	void decodesAnAreaWithItsSectionsSquaresAndIcons() throws IOException {
		DefinitionArchive area = area();
		assertEquals("north", area.getName());
		assertEquals("North", area.getLabel(0));
		assertEquals(9, area.getIdValue());
		assertTrue(area.isVisible(0));
		assertEquals(50, WorldMapArea.zoomOf(area, 0));
		// the sections widen the bounds to the map squares they show
		assertEquals(40, WorldMapArea.minXOf(area, 0));
		assertEquals(42, WorldMapArea.maxXOf(area));
		assertEquals(5, WorldMapArea.minYOf(area, 0));
		assertEquals(6, area.getMaxYValue((byte) 0));
		MapRegion square = (MapRegion) area.primaryKeys.iterator().next();
		// Each field is read back through the multiplier shown, which gives the plain square
		// numbers written in details().
		assertEquals(40, square.regionX * 1748187353);
		assertEquals(10, square.baseX2 * -2064708809);
		assertEquals(7, square.archiveId * -1602899163);
		assertEquals(3, square.fileId * 1984284143);
		// a hidden icon is skipped unless all are asked for
		assertEquals(1, area.entries.size());
		LocObject icon = (LocObject) area.entries.get(0);
		assertEquals(4, icon.getIconType(0));
		assertEquals(2600, icon.iconBounds.localX * 1137350719);
	}

	@Test
	void mapsGameTilesToTheMapAndBack() throws IOException {
		DefinitionArchive area = area();
		// game (650, 1300) is in square 10, 20: 30 squares east and 15 south on the map
		assertArrayEquals(new int[] {650 + 30 * 64, 1300 - 15 * 64}, WorldMapArea.getElementPixels(area, 1, 650, 1300, 1804150712));
		PackedPosition back = area.findElementAt(650 + 30 * 64, 1300 - 15 * 64, (byte) 0);
		assertEquals(650, back.localX * 1137350719);
		assertEquals(1300, back.localY * -1165521101);
		// the chunk section: game chunk (3, 4) of square 30, 30 is map chunk (1, 7) of square 42, 6
		int gameX = 30 * 64 + 3 * 8 + 5;
		int gameY = 30 * 64 + 4 * 8 + 2;
		int[] map = WorldMapArea.getElementPixels(area, 0, gameX, gameY, 1804150712);
		assertArrayEquals(new int[] {42 * 64 + 8 + 5, 6 * 64 + 56 + 2}, map);
		back = area.findElementAt(map[0], map[1], (byte) 0);
		assertEquals(gameX, back.localX * 1137350719);
		assertEquals(gameY, back.localY * -1165521101);
		// outside the planes or the squares there is no conversion
		assertNull(WorldMapArea.getElementPixels(area, 2, 650, 1300, 1804150712));
		// x 1920 is chunk 0 of square 30, outside the section's chunks 2-3, so it has no map
		// position.
		assertNull(WorldMapArea.getElementPixels(area, 0, 30 * 64, gameY, 1804150712));
		// Map square 43 is past the area's largest map x of 42.
		assertNull(area.findElementAt(43 * 64, 6 * 64, (byte) 0));
	}

	@Test
	void aPressOnTheMapPicksTheTileUnderItAndTheIconThere() throws IOException {
		Font2 element = new Font2(4);
		element.iconKey = 77;
		// Element 4 is the icon's type, so it goes at index 4, with a 10 by 10 image cached under
		// its key 77 for the drawing below.
		Font2.fonts = new Font2[] {null, null, null, null, element};
		Font2.cache.put(new Canvas2(10, 10), 77);
		DefinitionArchive area = area();
		Request map = new Request();
		map.parent = area;
		SceneState square = map.square(40, 5);
		MapIconBase icon = (MapIconBase) area.entries.get(0);
		square.entries.put(icon.iconBounds.packedOrInvalid(), icon);
		map.centreOn(2600, 340);
		map.zoom = 2.0F;
		// The box starts at 100, 100 and is 200 by 200, so its centre is 200, 200, where tile
		// 2600, 340 is shown at zoom 2.
		map.handleMouse(0, 0, false, 100, 100, 200, 200, (byte) 0);
		// the icon is placed where it is drawn: at the centre of the box
		square.drawIcon(icon, element, map.screenX(2600), map.screenY(340), map.zoom, 0);
		assertSame(icon, map.iconAt(201, 205));
		assertNull(map.iconAt(230, 205));
		// 10 pixels right and 20 up of the centre: 5 map tiles east, 10 north
		Request.handleMapInput(map, 210, 180, false, true, (byte) 0);
		// The target is in game tiles: map tile 2605, 350 less the section's shift of 30 squares
		// east and 15 south gives 685, 1310.
		assertEquals(2605 - 30 * 64, map.target.localX * 1137350719);
		assertEquals(350 + 15 * 64, map.target.localY * -1165521101);
	}

	@Test
	void twoIconsOnNeighbouringTilesBothGoIntoTheirSquare() throws IOException {
		byte[] details = details();
		// the second icon (shown) on the tile east of the first
		java.nio.ByteBuffer.wrap(details, details.length - 5, 5).putInt(2601 << 14 | 340).put((byte) 0);
		byte[] definition = definition();
		Request map = new Request();
		// requestGroup does nothing, and getFile returns the definition for group "area" and the
		// details for any other group, so finishLoad reads the test's bytes.
		map.worldMap = new Archive2(false, false) {
			@Override
			void requestGroup(int group) {
			}

			@Override
			public byte[] getFile(String group, String file, int guard) {
				return group.equals("area") ? definition : details;
			}
		};
		map.pending = area();
		map.finishLoad();
		// After the change both icons are shown, and both positions (2600 and 2601, 340) fall in
		// map square 40, 5.
		assertEquals(2, map.square(40, 5).icons().size());
	}
}
