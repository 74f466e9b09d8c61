/*
 * Covers script ops reading enums, structs, item params, varbits and database rows. It also covers
 * a web content component fetched from a local HTTP server, the opening of its link, the world
 * list fetched again after a failure, and a map icon's label box. Before each test a client
 * instance is made without its constructor and given callbacks that record error messages; after
 * each test both are unset and any server is stopped. configs points every definition loader's
 * static archive at one Configs and clears the caches. run loads an assembled script as id 900 and
 * runs it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.event.MouseWheelEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.runelite.api.MainBufferProvider;
import net.runelite.api.hooks.Callbacks;

/**
 * Definitions read back by script ops, database rows and their tables, a web content component
 * with its link, the world list asked for again, and a world map icon's label.
 */
class DefinitionsContentAndLinksTest {

	/** The errors the host was told of. */
	final List<String> errors = new ArrayList<>();
	HttpServer server;

	/** An instance made without its constructor: the client (none can be built headless), a cache. */
	static <T> T allocate(Class<T> type) throws Exception {
		// Unsafe.allocateInstance creates the object without running any constructor, so its
		// fields keep their default values until set.
		Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		return type.cast(((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(type));
	}

	/** The config archive, with its files by group and id. */
	static class Configs extends Cache2 {
		Map<Integer, Map<Integer, byte[]>> groups;

		Configs() {
			super(null, null, null, 2, false, false, false, false, false);
		}

		@Override
		byte[] takeFile(int group, int file) {
			// groups is set by configs() after allocation, and a missing group or file gives null.
			return this.groups.getOrDefault(group, Map.of()).get(file);
		}
	}

	/** The host the client reports to: a client instance and its callbacks. */
	@BeforeEach
	void host() throws Exception {
		ReflectUtil.client = allocate(client.class);
		client.callbacks = new Callbacks() {
			public void post(Object event) {
			}

			public void postDeferred(Object event) {
			}

			public void draw(MainBufferProvider provider, Graphics graphics, int x, int y) {
			}

			public void drawAboveOverheads() {
			}

			public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
				return event;
			}

			public void error(String message, Throwable cause) {
				// Only error messages are kept, and the link test compares them.
				errors.add(message);
			}

			public void despawnWorldView(Object worldView) {
			}
		};
	}

	@AfterEach
	void stop() {
		ReflectUtil.client = null;
		client.callbacks = null;
		// Only tests that start a server set this field, so the others skip the stop.
		if (this.server != null) {
			this.server.stop(0);
		}
	}

	static Archive2 configs(Map<Integer, Map<Integer, byte[]>> groups) throws Exception {
		Configs configs = allocate(Configs.class);
		configs.groups = groups;
		ObjectDefinition2.archive = configs;
		ObjectDefinition2.cache.clear();
		EntityDefinition2.archive = configs;
		EntityDefinition2.cache.clear();
		StructDefinition.archive = configs;
		StructDefinition.cache.clear();
		NullSafeComparator.sharedPool = configs;
		ArrayEntry.cache.clear();
		ArrayUtil.archive = configs;
		ArrayUtil.cache.clear();
		IntegerCodec.registry = configs;
		RowConfig.cache.clear();
		ObjectDefinition3.archive = configs;
		ObjectDefinition3.cache.clear();
		return configs;
	}

	static void run(ScriptRunnerTest.Asm script) {
		script.load(900);
		ScriptRunnerTest.run(900);
	}

	@Test
	void enumsStructAndItemParamsAndVarbitsAreReadBackByScripts() throws Exception {
		TreeMap<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();
		// Group 11 holds params 10 and 11 (11 a string with the default none). Group 10 holds item
		// 10, giving param 10 the value 25, and group 34 holds struct 10, giving param 11 the
		// value Gold. Group 8 holds enum 10, mapping key 2 to Two, and group 14 holds varbit 10 on
		// varp 1, bits 2 to 5.
		groups.put(11, Map.of(10, new byte[] {1, 'i', 2, 0, 0, 0, 4, 0}, 11, DefinitionDecodingTest.bytes(out -> {
			out.write(new byte[] {1, 's', 5});
			DefinitionDecodingTest.string(out, "none");
			out.write(0);
		})));
		groups.put(10, Map.of(10, new byte[] {(byte) 249, 1, 0, 0, 0, 10, 0, 0, 0, 25, 0}));
		groups.put(34, Map.of(10, DefinitionDecodingTest.bytes(out -> {
			out.write(new byte[] {(byte) 249, 1, 1, 0, 0, 11});
			DefinitionDecodingTest.string(out, "Gold");
			out.write(0);
		})));
		groups.put(8, Map.of(10, DefinitionDecodingTest.bytes(out -> {
			out.write(new byte[] {1, 'i', 2, 's', 5, 0, 1});
			out.writeInt(2);
			DefinitionDecodingTest.string(out, "Two");
			out.write(0);
		})));
		groups.put(14, Map.of(10, new byte[] {1, 0, 1, 2, 5, 0}));
		configs(groups);
		// 0b1101100 shifted right by 2 is 0b11011, and keeping bits 2 to 5 leaves the low four,
		// 0b1011.
		BitFieldUtil.packedValues[1] = 0b1101100;

		// enum 10's value of key 2 and of key 3 (its default), struct 10's string param 11,
		// item 10's int param 10 and its default for param 11, varbit 10 (bits 2-5 of varp 1)
		run(new ScriptRunnerTest.Asm()
				.op(0, 'i').op(0, 's').op(0, 10).op(0, 2).op(3408)
				.op(0, 'i').op(0, 's').op(0, 10).op(0, 3).op(3408)
				.op(0, 10).op(0, 11).op(6516)
				.op(0, 10).op(0, 10).op(6515)
				.op(0, 10).op(0, 11).op(6515)
				.op(18, 10).op(21));
		// Results land in op order: the enum's two strings, the struct's, the item's default
		// string, then the item's int and the varbit.
		assertEquals("Two", ScriptStack.objectStack[0]);
		// The enum sets no default string, so the missing key 3 gives the text null.
		assertEquals("null", ScriptStack.objectStack[1]);
		assertEquals("Gold", ScriptStack.objectStack[2]);
		assertEquals("none", ScriptStack.objectStack[3]);
		assertEquals(25, ScriptStack.intStack[0]);
		assertEquals(0b1011, ScriptStack.intStack[1]);
	}

	@Test
	void aColumnARowDoesNotHoldComesFromItsTable() throws Exception {
		TreeMap<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();
		// table 10: column 0 a string, column 1 an int with the default 7; row 10 holds column 0
		groups.put(39, Map.of(10, DefinitionDecodingTest.bytes(out -> {
			out.write(new byte[] {1, 2, 0, 1, 0, 0, 0, 2, (byte) 129, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 7, (byte) 255, 0});
		})));
		groups.put(38, Map.of(10, DefinitionDecodingTest.bytes(out -> {
			out.write(new byte[] {3, 2, 0, 1, 2, 1});
			DefinitionDecodingTest.string(out, "Row");
			out.write(new byte[] {(byte) 255, 4, 0, 10, 0});
		})));
		configs(groups);

		run(new ScriptRunnerTest.Asm()
				.op(0, 10).op(0, 0).op(0, 0).op(7500)
				.op(0, 10).op(0, 1).op(0, 0).op(7500)
				.op(0, 10).op(0, 1).op(7501)
				.op(0, 10).op(7502).op(21));
		// Column 0 comes from row 10 and column 1 from the table's default of 7.
		assertEquals("Row", ScriptStack.objectStack[0]);
		assertEquals(7, ScriptStack.intStack[0]);
		assertEquals(1, ScriptStack.intStack[1]);
		assertEquals(10, ScriptStack.intStack[2]);
	}

	static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A web content component (type 11) at /content.json on the world list's server, 32 x 32. */
	Widget2 webContent(int port) throws IOException {
		UrlConfig.url = "http://localhost:" + port + "/worldlist";
		Widget2 widget = new Widget2();
		// Type 11, then 21 zero bytes, the content path, and zero bytes for the rest of the
		// format.
		widget.decode(new Buffer4(DefinitionDecodingTest.bytes(out -> {
			out.write(11);
			out.write(new byte[21]);
			DefinitionDecodingTest.string(out, "/content.json");
			out.write(new byte[3]);
			out.write(new byte[9]);
		})));
		widget.width = 32 * -352773965;
		widget.height = 32 * -1251804327;
		return widget;
	}

	@Test
	void webContentComesThroughTheFetcherWithItsImage() throws Exception {
		// Port 0 lets the system choose a free port, which is read back to build the URLs.
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		int port = this.server.getAddress().getPort();
		this.server.createContext("/content.json", exchange -> reply(exchange, ("{\"image\": {\"url\": \"http://localhost:" + port
				+ "/image.png\", \"rect\": [0, 0, 1, 1]}, \"label\": {\"name\": \"title\", \"text\": \"Welcome\"},"
				+ " \"behaviour\": {\"type\": \"static\", \"rect\": [0, 0, 1, 1]}, \"meta\": {\"url\": \"http://example.invalid/\"}}").getBytes()));
		this.server.createContext("/image.png", exchange -> {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new java.awt.image.BufferedImage(5, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
			reply(exchange, png.toByteArray());
		});
		this.server.start();
		Widget2 widget = webContent(port);
		UrlFetcher fetcher = new HttpConnector(true, 1);

		long end = System.currentTimeMillis() + 5000;
		boolean changed = false;
		// The fetch completes off this thread, so refreshMedia is polled until it reports a
		// change, up to 5 seconds.
		while (!changed && System.currentTimeMillis() < end) {
			changed = widget.refreshMedia(null, fetcher, 0);
			Thread.sleep(10);
		}
		assertTrue(changed);
		// consumeRefresh reports the change, and a further refreshMedia with nothing new returns
		// false.
		assertTrue(widget.consumeRefresh(0));
		assertFalse(widget.refreshMedia(null, fetcher, 0));
		assertEquals("Welcome", widget.resolveText("title", 0));
		assertEquals("http://example.invalid/", widget.getTarget(0));
		Canvas2 image = null;
		// The image from its url arrives later, so it is polled within the same deadline. Its
		// width of 5 matches the served PNG.
		while (image == null && System.currentTimeMillis() < end) {
			image = widget.holder.image.getResource((byte) 10);
			Thread.sleep(10);
		}
		assertEquals(5, image.width);
	}

	@Test
	void aClickOnWebContentOpensItsLinkThroughTheLaunchers() throws IOException {
		Widget2 widget = webContent(1);
		widget.getDataHolder(0).values.put("url", "http://example.invalid/page");
		String system = OsInfo.osNameLower;
		// The OS name is forced so the Windows launcher runs, and the finally block restores it
		// for later tests.
		OsInfo.osNameLower = "windows";
		try {
			// headless there is no desktop browser: the Windows launcher runs, and fails here
			ChatMessage.processPlacedObject(new PlacedObject(0, 5, 5, widget), -1042849476);
		} finally {
			OsInfo.osNameLower = system;
		}
		// The failed launch reaches callbacks.error, and it is the only message recorded.
		assertEquals(List.of("Failed to open http://example.invalid/page"), this.errors);
	}

	@Test
	void theWorldListIsAskedForAgainAfterAFailedFetch() throws Exception {
		int port;
		// The socket that claimed the port is closed again, so nothing listens there and the first
		// fetch fails.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		UrlConfig.url = "http://localhost:" + port + "/worldlist";
		PointCodec.sharedFetcher = new HttpConnector(true, 1);
		SharedState.resetPending = false;
		// With no cached world list, handleKeys starts a fetch and stores its Resource in
		// ClientUtils.cache.
		ClientUtils.cache = null;
		LoginScreen.handleKeys();
		Resource first = ClientUtils.cache;
		assertNotNull(first);
		long end = System.currentTimeMillis() + 5000;
		// The cache entry changing shows the failed fetch was replaced by a new request, while
		// resetPending stays false.
		while (ClientUtils.cache == first && System.currentTimeMillis() < end) {
			LoginScreen.handleKeys();
			Thread.sleep(10);
		}
		assertFalse(SharedState.resetPending);

		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Once a server answers on the same port, a later request succeeds, sets resetPending and
		// stores the first world, whose id reads as 301.
		this.server.createContext("/worldlist", exchange -> reply(exchange, new byte[] {0, 0, 0, 0, 0, 1, 1, 45, 0, 0, 0, 0, 0, 1, 70, 0, 0}));
		this.server.start();
		while (!SharedState.resetPending && System.currentTimeMillis() < end) {
			LoginScreen.handleKeys();
			Thread.sleep(10);
		}
		assertTrue(SharedState.resetPending);
		assertEquals(301, ComponentCache.cacheEntries[0].id * -1876409233);
	}

	@Test
	void aLocIconOnTheMapHasItsElementsLabelInTheFontOfItsSize() throws IOException {
		TreeMap<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();
		// Loc 10 refers through opcode 82 to map element 4, the Font2 placed at index 4 of
		// Font2.fonts.
		groups.put(6, Map.of(10, new byte[] {82, 0, 4, 0}));
		Archive2 configs = DefinitionDecodingTest.configs(groups);
		PacketSender.sharedCache = configs;
		PacketSender.cache.clear();
		Font2 element = new Font2(4);
		// Opcode 7 gives the label Mill, and opcode 8 gives it size 1.
		element.readFontData(new Buffer4(DefinitionDecodingTest.bytes(out -> {
			out.write(7);
			DefinitionDecodingTest.string(out, "Mill");
			out.write(new byte[] {8, 1, 0});
		})), 0);
		Font2.fonts = new Font2[] {null, null, null, null, element};
		// size 1 draws in font 2 (its weight): 6 pixels a letter, 10 high
		ArrayList fonts = new ArrayList();
		byte[] metrics = new byte[257];
		java.util.Arrays.fill(metrics, (byte) 6);
		// Entry 256 is 8, and with lowerExtent 2 on font 2 the line is 10 high.
		metrics[256] = 8;
		for (int i = 0; i < 3; i++) {
			fonts.add(new ClippedBlitter(metrics));
		}
		((Blitter) fonts.get(2)).lowerExtent = 2;
		Request map = new Request();
		map.fonts = fonts;
		WavLoadThreadFactory.waveSink = map;
		try {
			RegionLoader2 icon = new RegionLoader2(new PackedPosition(0, 3200, 3200), new PackedPosition(0, 3200, 3200), 10, null);
			map.square(50, 50).drawIcon(icon, element, 100, 50, 2.0F, 0);
			// the label's box: 24 wide, centred under the spot, 10 high
			assertTrue(icon.containsTileA(112, 60));
			assertFalse(icon.containsTileA(113, 60));
			assertFalse(icon.containsTileA(100, 61));
		} finally {
			WavLoadThreadFactory.waveSink = null;
		}
	}
}
