/*
 * Runs the client's game loop against generated cache data served over a local cache server. It
 * checks saved settings, the remembered login name and how mouse, wheel and key input reach
 * interface 0. The data is generated into a temporary directory and served once for the whole
 * class. Before each test, openTheGameFrame reloads configs and interface 0 and lays it out in 765
 * by 503. Tests then drive the mouse handler or keyboard and call cycle, which commits settings,
 * polls the keyboard and runs one game step. The archives and client fields are statics shared by
 * all tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cacheserver.CacheDataGenerator;
import cacheserver.CacheServer;

/**
 * The saved settings and the input that reaches scripts, on the stand-in cache data as the cache
 * server serves it: interface 0's band top left (the counter of client var 50, the draggable box,
 * the scroll layer, the key text) run by the game loop, and the title screen's login box.
 */
class PreferencesAndInputTest {

	/**
	 * Static, so the once-per-class setup can generate and serve its files there.
	 */
	@TempDir
	static Path dir;
	static CacheServer server;
	static Cache2[] archives;
	static final Canvas canvas = new Canvas();

	@BeforeAll
	static void serveTheStandInData() throws Exception {
		File served = new File(dir.toFile(), "served");
		// The generator writes the cache files into served; the server then serves them from its
		// own thread, and port() gives the port the download must use.
		CacheDataGenerator.main(new String[] {served.getPath()});
		server = new CacheServer(served, 0);
		new Thread(server).start();
		archives = new CacheArchiveTest().start(new File(dir.toFile(), "cache"), server.port());
		// If any archive failed to download, setup fails here instead of in every test.
		assertTrue(CacheArchiveTest.loaded(archives));
		// the web fetches' thread the client starts with (interface 0's web content asks it)
		PointCodec.sharedFetcher = new HttpConnector(true, 1);
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	/** The game frame (interface 0) open and laid out in the fixed 765 x 503 canvas. */
	@BeforeEach
	void openTheGameFrame() {
		// The cache directory is also where the loop writes the kept client vars that a new
		// VarStore reads back.
		ReflectUtil.cacheFile = dir.toFile();
		ResourceRequest.sourceId = new Context(AuthScheme.GAME);
		NullSafeComparator.sharedPool = archives[2];
		ConfigInitializer.initialize(archives[2], 0);
		SequenceLoader.initialize(archives[2], null, null, null, 0);
		LookupTables.mainTable = archives[12];
		Archive.tileGrid = new TileGrid2(archives[3], archives[7], archives[8], archives[13], archives[2]);
		TileGrid2.loadInterface(Archive.tileGrid, 0, (byte) 0);
		client.rootInterface = 0;
		client.displayWidth = 765 * -2082631529;
		client.displayHeight = 503 * 124978811;
		Widget2[] frame = Archive.tileGrid.groups[0];
		// Laying out group 0's components in the 765 by 503 area gives them the positions the
		// mouse tests aim at.
		SceneHelper.updateActors(frame, 0, frame.length - 1, -1, -1, 765, 503, false, (byte) 0);
		// A fresh VarStore per test keeps var values from passing between tests.
		NodeKey.sharedStore = new VarStore();
	}

	/** One cycle of the loop as Applet2.cycle runs it in the game: the input, then the game's step. */
	static void cycle() {
		// Keeps the loop's order: settings are committed, the keys gathered since the last poll
		// become visible, then the game step runs the scripts.
		ClientUtils.commitSettings(0);
		client.keyboard.poll();
		client.gameCycle();
	}

	static void mouse(int id, int x, int y, int modifiers) {
		// Every event has click count 1 and button 1. Anything other than a press or release, a
		// move included, goes to mouseDragged.
		MouseEvent event = new MouseEvent(canvas, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_PRESSED) {
			GameState.mouseHandler.mousePressed(event);
		} else if (id == MouseEvent.MOUSE_RELEASED) {
			GameState.mouseHandler.mouseReleased(event);
		} else {
			GameState.mouseHandler.mouseDragged(event);
		}
	}

	/** The band's component with this text (the band sits at 8, 8). */
	static Widget2 withText(String text) {
		// Searches only group 0 and returns the first component whose text is equal; when none
		// matches, the test fails with that text as the message.
		for (Widget2 widget : Archive.tileGrid.groups[0]) {
			if (widget != null && text.equals(widget.text)) {
				return widget;
			}
		}
		throw new AssertionError(text);
	}

	@Test
	void aKeptClientVarSetInTheGameIsBackAtTheNextStart() {
		// client var 50 is kept across sessions (config group 19), 49 is not
		NodeKey.sharedStore.setInt(50, 3);
		NodeKey.sharedStore.setInt(49, 7);
		// One cycle is enough for the loop to have written the kept var to the file.
		cycle();

		// the next start reads the file the loop wrote: the kept var is there, the other not
		VarStore next = new VarStore();
		assertEquals(3, next.getInt(50, 1330141377));
		assertEquals(-1, next.getInt(49, 1330141377));
	}

	@Test
	void aRememberedNameIsInTheLoginBoxAtTheNextStart() {
		// what the login's SceneDescriptor.setName saves (GroundItemCache.savePreferences hands
		// the serialized preferences to client.writePreferences)
		Preferences saved = new Preferences();
		saved.storedName = "alice";
		// Writing the serialized preferences and loading them back puts the name into
		// client.preferences the way a restart would.
		client.writePreferences(saved.serialize());
		client.preferences = Preferences.load();
		// preferences older than required take the title to its notice (stage 12): no sign-in
		// host is asked for a pending login
		client.requiredPreferenceValue = 2 * 756249379;
		// The title screen draws into a 765 by 503 frame, the fixed canvas size.
		Drawing.drawFrame(new int[765 * 503], 765, 503, null);
		ParamConfig params = new ParamConfig();
		params.decodeChecked(archives[23], 784420122);
		// Emptying the username first shows that the name found after loading came from the saved
		// preferences.
		Config.shown = false;
		Config.username = "";

		ScriptEvaluator.loadTitleScreen(archives[10], archives[8], params, true, 0, 0);
		// Reset straight away so the raised required value does not reach the next test.
		client.requiredPreferenceValue = 0;
		assertEquals("alice", Config.username);
		assertTrue(client.usernameRemembered);
		// Only the name comes back; the password is left empty.
		assertEquals("", Config.password);
	}

	@Test
	void aTypedKeyReachesTheOnKeyScriptAsTyped() {
		Widget2 key = withText("Key");
		client.keyboard.keyTyped(new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'q'));
		client.keyboard.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		// Both key events arrive before the one cycle; the text shows only the later press, with
		// the game's code 48 and its char a.
		cycle();
		// the last key typed: a, the game's key 48
		assertEquals("Key 48 a", key.text);
	}

	@Test
	void enterInAFieldWithoutASubmitScriptRunsNothing() {
		// With the field focused and Enter fed in but no submit script set, the cycle must finish
		// without an exception.
		client.componentTracker.setTargetFocused(TextFieldTest.field());
		client.componentTracker.testInt(TextFieldTest.ENTER);
		assertDoesNotThrow(PreferencesAndInputTest::cycle);
	}

	@Test
	void theWheelScrollsTheScrollLayerUnderTheMouse() {
		Widget2 line = withText("Line 1");
		Widget2 layer = Archive.tileGrid.getWidget(line.parentId * -795816131, (byte) 0);
		// A move to 190, 20 puts the pointer over the layer, inside the band that starts at 8, 8.
		mouse(MouseEvent.MOUSE_MOVED, 190, 20, 0);
		// two steps down, as client.pollWheel keeps them
		client.mouseWheelRotation = 2 * -861536797;
		cycle();
		// Two wheel steps give a scroll of 30.
		assertEquals(30, layer.scrollY * 178093445);
	}

	@Test
	void theViewportIsLaidOutByTheCanvasHeightAndShape() {
		// The frame and the display size both change to 1000 by 700, so drawGame lays out the
		// larger canvas.
		Drawing.drawFrame(new int[1000 * 700], 1000, 700, null);
		client.displayWidth = 1000 * -2082631529;
		client.displayHeight = 700 * 124978811;
		client.rootInterface = -1907545195;
		client.drawGame(30);
		// 434 high and more: the second zoom of op 6201 (320), by the height
		assertEquals(0, client.viewportY * -134624175);
		// The zoom scales with the height: 320 * 700 / 334 = 670, and the rasterizer is given the
		// same scale.
		assertEquals(320 * 700 / 334, client.viewportZoom * 1874270005);
		assertEquals(320 * 700 / 334, Rasterizer2.getScale());

		// op 6202's limits: past the widest shape at the least zoom, bars above and below
		client.viewportWidthMax = 300;
		client.viewportHeightMin = 300;
		client.drawGame(30);
		// The limits are put back right after this draw so later tests see the full range.
		client.viewportWidthMax = 32767;
		client.viewportHeightMin = 1;
		// Held to width 300, the viewport is 654 high, and 700 - 654 = 46 is split into 23 above
		// and 23 below. The zoom becomes 300 * 654 / 334 = 587.
		assertEquals(23, client.viewportY * -134624175);
		assertEquals(654, client.viewportHeight * 819474861);
		assertEquals(300 * 654 / 334, client.viewportZoom * 1874270005);
	}

	@Test
	void aPressedBoxWithADragParentIsDraggedInsideIt() {
		Widget2 box = null;
		for (Widget2 widget : Archive.tileGrid.groups[0]) {
			// Picks the component whose flags, shifted right 17 and masked to 3 bits, equal 1; if
			// several match, the last one is kept.
			if (widget != null && (widget.defaultFlags * 23408241 >> 17 & 7) == 1) {
				box = widget;
			}
		}
		int x = box.x * 1720170959;
		// the box is at 8 + 144, 8 + 12, 16 x 16
		mouse(MouseEvent.MOUSE_PRESSED, 160, 28, InputEvent.BUTTON1_DOWN_MASK);
		cycle();
		// The press makes the box the dragged widget and its parent the clicked widget.
		assertSame(box, client.draggedWidget);
		assertSame(Archive.tileGrid.getWidget(box.parentId * -795816131, (byte) 0), client.clickedWidget);

		mouse(MouseEvent.MOUSE_DRAGGED, 260, 60, InputEvent.BUTTON1_DOWN_MASK);
		cycle();
		// The drag moves 260 - 160 = 100 right and 60 - 28 = 32 down; the drag is confirmed before
		// the release.
		assertTrue(client.pendingConfirmed);
		mouse(MouseEvent.MOUSE_RELEASED, 260, 60, 0);
		cycle();
		// dropped 100 to the right; down only to the band's bottom (40 - 16)
		Widget2[] frame = Archive.tileGrid.groups[0];
		// The relayout applies the dropped position to box.x and box.y so they can be compared.
		SceneHelper.updateActors(frame, 0, frame.length - 1, -1, -1, 765, 503, false, (byte) 0);
		assertEquals(x + 100, box.x * 1720170959);
		assertEquals(24, box.y * -314541625);
		assertEquals(null, client.draggedWidget);
	}
}
