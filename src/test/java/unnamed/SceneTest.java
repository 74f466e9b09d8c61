/*
 * Tests the scene built from map data. Before each test, the floor colour and locs 80 and 82 are
 * decoded from config group 6. An archive answers every model request with one triangle and
 * reports every file ready. build() then loads square 50, 50 with RegionLoadTest's terrain and the
 * LOCS bytes. Server packets go through ActorUpdateTest.dispatch and their effects are checked on
 * the view's grid. The instanced-region flags a test sets are cleared after each one so later
 * builds load normal regions.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The scene of a region built from map data: instanced chunks, the server's loc, ground item and
 * camera packets, the minimap and textured ground.
 */
class SceneTest {

	/**
	 * The locs of map square (50, 50): crate 80 (shape 10) at (17, 18), fence 82 (shape 0,
	 * rotation 0) at (24, 20), both on plane 0: the id increment, position increments + 1, info.
	 */
	static final byte[] LOCS = {81, (byte) 0x84, 0x53, 40, 0, 2, (byte) 0x86, 0x15, 0, 0, 0};

	static final int CRATE = 80;

	@BeforeEach
	void definitions() {
		NpcLoader grass = new NpcLoader();
		grass.rgb = 0x00aa00;
		grass.postDecode(0);
		NpcLoader.cache.put(grass, 0L);
		// locs 80 (model for shape 10) and 82 (model for shape 0), both models the triangle
		PacketSender.cache.clear();
		// Both caches are cleared so the locs and their models are built from this setup, not
		// taken from an earlier test.
		PacketSender.modelCache.clear();
		PacketSender.sharedCache = DefinitionDecodingTest.configs(Map.of(6, Map.of(80, new byte[] {5, 1, 0, 7, 0}, 82, new byte[] {1, 1, 0, 7, 0, 0})));
		byte[] model = ModelAnimationTest.triangle();
		ClientStateUtil.cachedArchive = new Archive2(false, false) {
			@Override
			void requestGroup(int group) {
			}

			@Override
			byte[] takeFile(int group, int file) {
				// Whatever group or file is asked for, the triangle is returned, so every loc has
				// the same model.
				return model;
			}

			@Override
			public boolean isFileReady(int group, int file, int guard) {
				return true;
			}
		};
		// An empty sequence cached under 80 is what the LOC_ANIM packet below asks for.
		SequenceLoader.cache.put(new ArchiveIndexes(), 80L);
	}

	@AfterEach
	void normalRegions() {
		client.regionFlag = false;
		client.isLocked = false;
	}

	/** Builds the region around chunk (406, 406) (base 3200, 3200: square (50, 50)) as the loop does. */
	static Actor2 build() {
		Actor2 view = new Actor2(-1, 104, 104, 4, ChannelKind.FIRST);
		FlagSnapshot.cursorSprite = view;
		QuestDefinition.spanOffsets = new int[] {50 << 8 | 50};
		MapFiles.mapFileIds = new int[] {0};
		LandFiles.landFileIds = new int[] {0};
		ResourceResolver.mapBytes = new byte[][] {RegionLoadTest.square()};
		LandFiles.landBytes = new byte[][] {LOCS};
		MapRegionBuilder.loadRegionMap(406, 406, true, (short) 0);
		// The first pass's result is ignored; the second must report the region done.
		MapRegionBuilder.loadRegions();
		assertTrue(MapRegionBuilder.loadRegions());
		return view;
	}

	/**
	 * Chunk (6, 6) of an instanced region is the source chunk (402, 402), turned a quarter: its
	 * tile (4, 4), raised in the square, lands on (4, 3) of the chunk and the crate at its (1, 2)
	 * on (2, 6), while the chunks with no source get no ground.
	 */
	@Test
	void instancedRegionPlacesEachChunkTurned() {
		client.regionFlag = true;
		// 13 by 13 chunks per plane, all -1 for no source except chunk 6, 6 on plane 0.
		client.tileFlags = new int[4][13][13];
		for (int[][] plane : client.tileFlags) {
			for (int[] row : plane) {
				java.util.Arrays.fill(row, -1);
			}
		}
		// Source chunk x 402 is packed from bit 14, y 402 from bit 3, and rotation 1 at bit 1:
		// 6586368 + 3216 + 2 = 6589586.
		client.tileFlags[0][6][6] = 402 << 14 | 402 << 3 | 1 << 1;
		Actor2 view = build();

		// Chunk 6, 6 starts at tile 48, 48, so the raised tile's (4, 3) is 52, 51 and the crate's
		// (2, 6) is 50, 54.
		assertEquals(-32, view.heights[0][52][51]);
		assertEquals(0, view.heights[0][52][52]);
		assertNotNull(view.grid.getGameObject(0, 50, 54));
		// 49, 50 is where the crate's (1, 2) would fall unturned, so its being empty shows the
		// turn.
		assertNull(view.grid.getGameObject(0, 49, 50));
		assertNotNull(view.grid.tiles[0][50][50].entity);
		// 40, 40 lies in chunk 5, 5, which has no source and so no ground tile.
		assertNull(view.grid.tiles[0][40][40]);
	}

	/**
	 * A loc added with a delay and a lifetime shows after the delay and goes after the lifetime;
	 * a standing loc takes an animation and is removed; a ground item appears, changes its count
	 * and goes.
	 */
	@Test
	void locAndGroundItemPacketsChangeTheScene() {
		Actor2 view = build();
		ActorUpdateTest.dispatch(ServerPackets.LOC_ADD_CHANGE, "", 30, 30, 40, 0, CRATE, 2, 0, 3);
		// Each processEntities call steps the pending loc once: absent after the first, present
		// after the second, gone after the third.
		Trig.processEntities(view, 0);
		assertNull(view.grid.getGameObject(0, 30, 30));
		Trig.processEntities(view, 0);
		assertNotNull(view.grid.getGameObject(0, 30, 30));
		Trig.processEntities(view, 0);
		assertNull(view.grid.getGameObject(0, 30, 30));

		ActorUpdateTest.dispatch(ServerPackets.LOC_ANIM, "", 17, 18, 40, 0, 80);
		// The crate placed from LOCS at 17, 18 renders as a DynamicObject once the animation
		// packet arrives.
		assertTrue(view.grid.getGameObject(0, 17, 18).renderable instanceof DynamicObject);
		ActorUpdateTest.dispatch(ServerPackets.LOC_DEL, "", 17, 18, 40);
		Trig.processEntities(view, 0);
		assertNull(view.grid.getGameObject(0, 17, 18));

		ActorUpdateTest.dispatch(ServerPackets.OBJ_ADD, "", 30, 31, 0, 80, 0, 0, 0, 5);
		// The new item is the top of the tile's item layer; after OBJ_DEL the tile has no item
		// layer at all.
		assertEquals(5, ((GroundItem) view.grid.tiles[0][30][31].itemLayer.top).getQuantity());
		ActorUpdateTest.dispatch(ServerPackets.OBJ_COUNT, "", 30, 31, 0, 80, 0, 0, 0, 5, 0, 0, 0, 12);
		assertEquals(12, ((GroundItem) view.grid.tiles[0][30][31].itemLayer.top).getQuantity());
		ActorUpdateTest.dispatch(ServerPackets.OBJ_DEL, "", 30, 31, 0, 80);
		assertNull(view.grid.tiles[0][30][31].itemLayer);
	}

	/**
	 * The minimap image holds each tile's minimap colour and the fence's mark on its west edge;
	 * drawn in its component around the local player, the player's dot is its centre.
	 */
	@Test
	void minimapShowsGroundLocsAndThePlayer() {
		Actor2 view = build();
		Level.canvas = new Canvas2(512, 512);
		Grid.drawMinimap(view, 0);
		// Each tile is 4 by 4 pixels of the 512-wide image, with tile row 103 at the top. 24624 =
		// 48 * 512 + 48 is the corner, so tile row y starts (103 - y) * 2048 further on and column
		// x at x * 4.
		int fence = 24624 + 24 * 4 + (103 - 20) * 2048;
		assertEquals(view.grid.tiles[0][5][5].entity.minimapRgb, Level.canvas.pixels[24624 + 5 * 4 + (103 - 5) * 2048]);
		// The fence paints its tile's first pixel column 0xee0000; the next pixel keeps the tile's
		// colour.
		assertEquals(0xee0000, Level.canvas.pixels[fence]);
		assertEquals(view.grid.tiles[0][24][20].entity.minimapRgb, Level.canvas.pixels[fence + 1]);

		Listener local = new Listener();
		// The player stands in the middle of tile 24, 20, the fence's tile.
		local.x = (24 * 128 + 64) * 923895267;
		local.y = (20 * 128 + 64) * 39972309;
		view.players.putNode(local, 1);
		ActionList.sharedCache = local;
		Archive.tileGrid = new TileGrid2(ClientStateUtil.cachedArchive, null, null, null, null);
		int[] disc = new int[9 * 9];
		java.util.Arrays.fill(disc, 1);
		// Sprite 5 is a 9 by 9 mask of ones, so all of the 9 by 9 component is drawn.
		Archive.tileGrid.spriteCache.put(5, new Canvas2(disc, 9, 9));
		Widget2 minimap = new Widget2();
		minimap.spriteId = 5 * 230238523;
		int[] raster = new int[9 * 9];
		Drawing.drawFrame(raster, 9, 9, null);
		// With angle 0, the fence's mark is straight left of the player's dot at 4, 4.
		client.minimapAngle = 0;
		Grid.drawMinimapComponent(minimap, 0, 0);
		assertEquals(0xffffff, raster[4 + 4 * 9]);
		// two pixels west of the player's, the tile's west edge
		assertEquals(0xee0000, raster[2 + 4 * 9]);
	}

	/** A ground tile with a texture is drawn in the texture's texels, shaded by its lightness. */
	@Test
	void texturedGroundTakesItsTexels() {
		RasterTest.Files definitions = new RasterTest.Files();
		definitions.files.put(3, new byte[] {0, 0, 0, 1, 0, 9, 0, 0, 0, 0, 0, 0});
		RasterTest.Files sprites = new RasterTest.Files();
		sprites.files.put(9, RasterTest.spritePack(64, 0, 0, 64, 64, new int[] {0x804020}, new byte[64 * 64]));
		// Bytes 1 to 4096, the index block after the leading 0, are set to 1, so every pixel takes
		// the one palette colour.
		java.util.Arrays.fill(sprites.files.get(9), 1, 1 + 64 * 64, (byte) 1);
		Rasterizer2.bind(new TextureManager(definitions, sprites, 20, 1.0, 64));
		Grid grid = new Grid(4, 8, 8, new int[4][9][9]);
		grid.addTile(0, 3, 4, 1, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 64, 64, 64, 64, 0, 0);
		int[] raster = new int[40 * 40];
		Drawing.drawFrame(raster, 40, 40, null);
		Rasterizer2.reset();
		grid.draw(3 * 128 + 64, -600, 2 * 128, 383, 0, 0);
		int texels = 0;
		for (int pixel : raster) {
			texels += pixel == 0x804020 ? 1 : 0;
		}
		// More than 100 pixels exactly equal to the texel colour show the tile was filled from the
		// texture.
		assertTrue(texels > 100);
		// Unbinding keeps the texture manager out of other tests' drawing.
		Rasterizer2.bind(null);
	}

	/**
	 * The camera packets hold the camera: it moves to its target and stays when the player moves;
	 * after the reset it follows the player again.
	 */
	@Test
	void cameraPacketsHoldTheCameraUntilTheReset() {
		Actor2 view = new Actor2(-1, 104, 104, 4, ChannelKind.FIRST);
		FlagSnapshot.cursorSprite = view;
		Listener local = new Listener();
		local.x = 40 * 128 * 923895267;
		local.y = 40 * 128 * 39972309;
		view.players.putNode(local, 1);
		ActionList.sharedCache = local;
		Drawing.drawFrame(new int[20 * 20], 20, 20, null);
		ActorUpdateTest.dispatch(ServerPackets.CAM_LOOKAT, "", 40, 40, 0, 0, 0, 0);
		ActorUpdateTest.dispatch(ServerPackets.CAM_MOVETO, "", 10, 12, 1, 0, 255, 0);
		// 50 frames give the camera time to reach its target, the middle of tile 10, 12: 10 * 128
		// + 64 = 1344.
		for (int i = 0; i < 50; i++) {
			Grid.drawViewport(0, 0, 20, 20, 0, 0);
		}
		assertEquals(10 * 128 + 64, ClientUtils.frameCounter * 1902216119);
		assertEquals(12 * 128 + 64, Scheduler2.sortDepth * -113374809);
		// Moving the player one tile east leaves the held camera on its target.
		local.x = 41 * 128 * 923895267;
		Grid.drawViewport(0, 0, 20, 20, 0, 0);
		assertEquals(10 * 128 + 64, ClientUtils.frameCounter * 1902216119);

		ActorUpdateTest.dispatch(ServerPackets.CAM_RESET, "");
		Grid.drawViewport(0, 0, 20, 20, 0, 0);
		// After the reset, one frame settles the follow position; a further one-tile move, 128
		// units, then shifts it by exactly 128.
		int following = ClientUtils.frameCounter * 1902216119;
		local.x = 42 * 128 * 923895267;
		Grid.drawViewport(0, 0, 20, 20, 0, 0);
		assertEquals(following + 128, ClientUtils.frameCounter * 1902216119);
	}
}
