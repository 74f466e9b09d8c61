/*
 * Draws interface components of type 6 and steps them through the game loop. Models serves the
 * triangle model, a two-frame group and a skin from one archive, and an in-memory config archive
 * holds sequence 7 and three kits. open() decodes a one-component interface 5 and rebuilds the
 * tile grid with the models archive, and draw() renders interface 5 into a fresh 200 x 200 pixel
 * array. The tests compare pixel arrays taken before and after game cycles or tick changes. The
 * setup must run first, because it installs the local player, the packet queue, the cache
 * directory and the archives these draws read.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Model components (type 6) drawn and stepped through their sequence by the game loop, the
 * character design's turning model of the player, and the design's gender with its default kits.
 */
class ModelComponentsAndDesignTest {

	/** Model 3 (ModelAnimationTest's triangle), frames 0 and 1 of frame group 9 and skin 0. */
	static class Models extends DefinitionsContentAndLinksTest.Configs {
		@Override
		public int[] getFileIds(int group, byte guard) {
			// Every group lists files 0 and 1, which gives frame group 9 its two frames.
			return new int[] {0, 1};
		}

		@Override
		public int getFileCount(int group, int guard) {
			return 2;
		}

		@Override
		public boolean isFileReady(int group, int file, int guard) {
			// Every file reports ready, so no load has to wait on a request.
			return true;
		}

		@Override
		byte[] takeFile(int group, int file) {
			// skin 0 translates group 1; frame 1 moves the triangle's third corner 5 in x, -3 in z
			return group == 0 ? new byte[] {1, 1, 1, 1} : group == 3 ? ModelAnimationTest.triangle() : file == 0 ? new byte[] {0, 0, 0} : new byte[] {0, 0, 1, 5, 69, 61};
		}
	}

	/**
	 * Made with allocate in the setup and handed by open() to the tile grid as its models source.
	 */
	Models models;

	/** A top-level model component in the interface format, 200 x 200 at (0, 0), seen from above. */
	static byte[] modelComponent(int contentType, int modelType, int model, int sequence) throws IOException {
		// In these tests contentType 0 gives a plain model and 327 gives the design's player
		// model.
		return DefinitionDecodingTest.bytes(out -> {
			out.write(6);
			out.writeShort(contentType);
			out.write(new byte[] {0, 0, 0, 0, 0, (byte) 200, 0, (byte) 200, 0, 0, 0, 0, (byte) 255, (byte) 255, 0, 0, 0, 0, 0});
			out.write(modelType);
			out.writeInt(model);
			out.writeShort(512);
			out.writeShort(0);
			out.writeShort(100);
			out.writeInt(sequence);
			// no name, label, options or scripts
			out.write(new byte[11]);
		});
	}

	/** Interface 5 of this component, its models from models; the component. */
	Widget2 open(byte[] component) {
		InterfaceButtonsAndOffersTest.interfaces(Map.of(5, new byte[][] {component}));
		// The grid is rebuilt around the decoded interfaces so that it loads models from models.
		Archive.tileGrid = new TileGrid2(Archive.tileGrid.interfaces, models, null, null, null);
		return Archive.tileGrid.getWidget(5 << 16, (byte) 0);
	}

	/** Interface 5 drawn into a blank 200 x 200 frame; the pixels. */
	static int[] draw() {
		int[] pixels = new int[200 * 200];
		// drawFrame makes the array the drawing target before the interface is drawn into it.
		Drawing.drawFrame(pixels, 200, 200, null);
		TileGrid2.drawInterface(5, 0, 0, 200, 200);
		return pixels;
	}

	@BeforeEach
	void theGame(@TempDir Path home) throws Exception {
		Actor2 view = SceneObjectRegistry.spawnCurrent(client.worldViews, 104, 104, 4);
		ActorUpdateTest.localPlayer(view);
		client.menuOptionRules = new MenuOptionRules();
		client.menuState.clear();
		client.networkClient.cipher = new ScrambleState(new int[4]);
		client.networkClient.discardPackets();
		// The cache file goes to a per-test temporary directory.
		ReflectUtil.cacheFile = home.toFile();
		ResourceRequest.sourceId = new Context(AuthScheme.GAME);
		// sequence 7: frames 0 and 1 of frame group 9, one cycle each; kit 0 (body part 0) of
		// model 3, kits 1 and 2 female (body part 7)
		Archive2 configs = DefinitionsContentAndLinksTest.configs(Map.of(12, Map.of(7, new byte[] {1, 0, 2, 0, 1, 0, 1, 0, 0, 0, 1, 0, 9, 0, 9, 0}),
				3, Map.of(0, new byte[] {1, 0, 2, 1, 0, 3, 0}, 1, new byte[] {1, 7, 2, 1, 0, 3, 0}, 2, new byte[] {1, 7, 0})));
		// Sequences are loaded from this archive, which holds sequence 7.
		SequenceLoader.initialize(configs, null, null, null, 0);
		NodeKey.sharedStore = new VarStore();
		ClanData.configArchive = configs;
		models = DefinitionsContentAndLinksTest.allocate(Models.class);
		ChunkData.animArchive = RegionLoader.sharedPool = models;
		ClientStateUtil.cachedArchive = models;
		ObjectDefinition.loadCount = 3 * -1806846013;
		client.interfaceParents = new BucketHashTable(8);
		// The brightness is set before any model is lit and drawn.
		Rasterizer2.setBrightness(0.8);
	}

	@Test
	void aModelComponentOfTheOpenInterfaceShowsItsModelAndMovesThroughItsSequenceEachCycle() throws IOException {
		// Model type 1, model 3 and sequence 7.
		Widget2 component = open(modelComponent(0, 1, 3, 7));
		// The root interface is set to 5, so the game cycles below step interface 5's components.
		client.rootInterface = 5 * 1907545195;
		int[] first = draw();
		// A drawn model leaves at least one non-zero pixel in the blank frame.
		assertNotEquals(0, Arrays.stream(first).max().getAsInt());
		// a frame lasts one cycle: the second cycle passes it
		client.gameCycle();
		client.gameCycle();
		// After two one-cycle frames the component shows frame 1, which moves the third corner, so
		// the picture changes.
		assertEquals(1, component.frameIndex * 1852857817);
		assertFalse(Arrays.equals(first, draw()));
	}

	@Test
	void theDesignsModelIsThePlayerTurning() throws IOException {
		// Fills in the player's appearance, which the design model and the kit buttons read.
		Caches.update(client.caches, null, null, new int[5], 0, -1, (byte) 0);
		Widget2 design = open(modelComponent(327, 0, -1, -1));
		client.tick = 0;
		int[] first = draw();
		// Content type 327 turns the component's model type into 5.
		assertEquals(5, design.modelType * 1013029805);
		assertNotEquals(0, Arrays.stream(first).max().getAsInt());
		// A different tick turns the player model, so the second picture differs from the first.
		client.tick = 20 * -582481963;
		assertFalse(Arrays.equals(first, draw()));
	}

	@Test
	void femaleTakesTheFemaleDefaultKitsWhichBodyCyclesAndAcceptSends() throws IOException {
		Caches.update(client.caches, null, null, new int[5], 0, -1, (byte) 0);
		// sizes[8] holds a kit id plus 256, and 256 here means kit 0.
		assertEquals(0 + 256, client.caches.sizes[8]);
		InterfaceButtonsAndOffersTest.click(InterfaceButtonsAndOffersTest.load(InterfaceButtonsAndOffersTest.button(3, 325, 1, new int[0])));
		// Button 325 moves it to kit 1, the first female kit.
		assertEquals(1 + 256, client.caches.sizes[8]);
		InterfaceButtonsAndOffersTest.click(InterfaceButtonsAndOffersTest.load(InterfaceButtonsAndOffersTest.button(3, 301, 1, new int[0])));
		// Button 301 steps to the next female kit, kit 2.
		assertEquals(2 + 256, client.caches.sizes[8]);
		InterfaceButtonsAndOffersTest.click(InterfaceButtonsAndOffersTest.load(InterfaceButtonsAndOffersTest.button(3, 326, 1, new int[0])));
		// Button 326 queues the SUBMIT packet. The byte and int read next come before the kit
		// shorts.
		Buffer4 sent = InterfaceButtonsAndOffersTest.sent(ItemType.SUBMIT);
		sent.readUnsignedByte(0);
		sent.readInt();
		// body part 0's kit, as PacketType.writeState writes it
		assertEquals((2 + 256 + 965224518 + 32768) & 65535, sent.readUnsignedShort(0));
	}
}
