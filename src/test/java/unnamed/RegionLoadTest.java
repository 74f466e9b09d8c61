/*
 * Builds a region from one map square's terrain bytes and checks the heights, tile settings,
 * collision flags and ground tiles that result. square() writes four planes of 64 by 64 tiles. The
 * test sets the static map ids, map bytes and floor colour definition that MapRegionBuilder reads,
 * calls loadRegionMap, then calls loadRegions until it reports done.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

/**
 * A region built from a map square's terrain bytes: heights, tile settings and their collision,
 * and the scene's ground tiles.
 */
class RegionLoadTest {

	/**
	 * Plane 0: underlay 1 everywhere, height step 0 except (20, 20) at step 4; (10, 10) has
	 * setting 1 (floor blocked). Planes 1 to 3 end each tile at once.
	 */
	static byte[] square() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int plane = 0; plane < 4; ++plane) {
			for (int x = 0; x < 64; ++x) {
				for (int y = 0; y < 64; ++y) {
					if (plane > 0) {
						out.write(0);
						continue;
					}
					out.write(82);
					if (x == 10 && y == 10) {
						out.write(50);
					}
					out.write(1);
					out.write(x == 20 && y == 20 ? 4 : 0);
				}
			}
		}
		return out.toByteArray();
	}

	/** The rebuild of the region around chunk (406, 406), base (3200, 3200), as the loop runs it. */
	@Test
	void buildsTerrainAndSceneFromMapData() {
		Actor2 view = new Actor2(-1, 104, 104, 4, ChannelKind.FIRST);
		FlagSnapshot.cursorSprite = view;
		QuestDefinition.spanOffsets = new int[] {50 << 8 | 50};
		MapFiles.mapFileIds = new int[] {0};
		LandFiles.landFileIds = new int[] {-1};
		ResourceResolver.mapBytes = new byte[][] {square()};
		LandFiles.landBytes = new byte[1][];
		NpcLoader grass = new NpcLoader();
		grass.rgb = 0x00aa00;
		// Floor 0 gets its colour and postDecode, then is cached under key 0 so the build finds it
		// there.
		grass.postDecode(0);
		NpcLoader.cache.put(grass, 0L);

		MapRegionBuilder.loadRegionMap(406, 406, true, (short) 0);
		assertEquals(3200, view.baseX * -714035305);
		// The first call returns false and the second true, so the build takes two passes of the
		// loop; after it, the game state is 30.
		assertFalse(MapRegionBuilder.loadRegions());
		assertTrue(MapRegionBuilder.loadRegions());
		assertEquals(30, client.gameState * 2062449695);

		// Height step 4 gives -32 on that tile. Plane 1 above an unraised tile sits at -240.
		assertEquals(-32, view.heights[0][20][20]);
		assertEquals(0, view.heights[0][21][21]);
		assertEquals(-240, view.heights[1][5][5]);
		assertEquals(1, view.flags[0][10][10]);
		// The blocked setting on 10, 10 sets bit 0x200000 in that tile's collision flags but not
		// on the next tile.
		assertTrue((view.objects[0].flags[10][10] & 0x200000) != 0);
		assertEquals(0, view.objects[0].flags[11][11] & 0x200000);
		// Ground tiles exist inside the square; the view's outer ring and the squares with no
		// map data get none.
		SceneTile tile = view.grid.tiles[0][5][5];
		assertNotNull(tile);
		assertNotNull(tile.entity);
		assertNull(view.grid.tiles[0][0][5]);
		assertNull(view.grid.tiles[0][80][80]);
	}
}
