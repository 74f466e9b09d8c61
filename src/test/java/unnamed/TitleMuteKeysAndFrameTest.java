/*
 * Three checks on the archives that PreferencesAndInputTest's setup serves, shared through its
 * static dir and archives fields: a click on the title music's mute sprite stopping the track and
 * saving the preference, a typed key running an on-key script once, and the window's paint putting
 * the fixed-size canvas buffer on the canvas. The BeforeAll gives that setup this class's
 * temporary directory and the AfterAll stops it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The title music's mute sprite, a typed key with a game code reaching the on-key script once, and
 * the fixed canvas painted once in a larger window; on the stand-in data as the cache server
 * serves it (PreferencesAndInputTest's setup).
 */
class TitleMuteKeysAndFrameTest {

	@TempDir
	static Path dir;

	@BeforeAll
	static void serveTheStandInData() throws Exception {
		// The setup reads its directory from this static field, so it is set before the setup
		// runs.
		PreferencesAndInputTest.dir = dir;
		PreferencesAndInputTest.serveTheStandInData();
	}

	@AfterAll
	static void stop() throws Exception {
		PreferencesAndInputTest.stop();
	}

	@Test
	void aClickOnTheTitleMusicSpriteMutesItForTheNextStartAndASecondPlaysItAgain() throws Exception {
		client instance = DefinitionsContentAndLinksTest.allocate(client.class);
		Field executor = client.class.getDeclaredField("executor");
		executor.setAccessible(true);
		// A single-thread executor the test waits on later, so the saved preferences can be read
		// back.
		executor.set(instance, Executors.newSingleThreadExecutor());
		ReflectUtil.client = instance;
		ReflectUtil.cacheFile = dir.toFile();
		client.preferences = new Preferences();
		ValueSet.sharedHandler = PreferencesAndInputTest.archives[6];
		MidiManager.pendingTracks = new ArrayList<>(List.of(new SoundContext(null)));
		CollisionMapRegion.sectors = Caches.loadSprites(PreferencesAndInputTest.archives[8], "title_mute", "", -1866057119);
		Config.shown = true;
		Config.titleX = 0;
		SharedState.resetPending = true;
		StateManager.setState(10, (byte) 0);
		// the title track, as the loading stages start it, playing after a cycle
		Markers.virtualBank((byte) 0);
		// One step starts the track virtualBank queued, so exactly one track is active.
		client.step();
		assertEquals(1, MidiManager.activeTracks.size());

		// the sprite is at 382 + 340, 463
		TitleScreenTest.click(730, 470);
		assertTrue(MidiManager.activeTracks.isEmpty());
		assertTrue(MidiManager.selectedTracks.isEmpty());
		((ExecutorService) executor.get(instance)).submit(() -> { }).get();
		assertTrue(Preferences.load().enabled);

		// A second click on the same spot starts the track again.
		TitleScreenTest.click(730, 470);
		assertEquals(1, MidiManager.activeTracks.size());
	}

	@Test
	void aTypedKeyWithAGameCodeRunsTheOnKeyScriptOnce() {
		new PreferencesAndInputTest().openTheGameFrame();
		Widget2 key = PreferencesAndInputTest.withText("Key");
		Canvas canvas = PreferencesAndInputTest.canvas;
		// a typed as the event thread sees it: pressed (the game's key 48), then its char
		client.keyboard.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		client.keyboard.keyTyped(new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a'));
		PreferencesAndInputTest.cycle();
		// Press then typed counts as one typed key, and the on-key script writes the key code and
		// character into the Key text.
		assertEquals(1, client.typedKeyCount * 482014895);
		assertEquals("Key 48 a", key.text);
	}

	@Test
	void theFixedCanvasInALargerWindowIsPaintedOnceOnTheCanvas() throws Exception {
		BufferedImage onCanvas = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
		BufferedImage window = new BufferedImage(900, 620, BufferedImage.TYPE_INT_RGB);
		client instance = DefinitionsContentAndLinksTest.allocate(client.class);
		// getGraphics is redirected to onCanvas so what is drawn on the canvas can be read back.
		instance.canvas = new Canvas() {
			@Override
			public Graphics getGraphics() {
				return onCanvas.getGraphics();
			}
		};
		instance.canvasWidth = 765;
		instance.canvasHeight = 503;
		instance.mainBuffer = new MainBuffer(765, 503, instance.canvas, false);
		Arrays.fill(instance.mainBuffer.pixels, 0x406080);

		// the window's own paint, the canvas centred in it at 67, 0
		instance.paint(window.getGraphics());
		// The window stays black at (10, 10) while the canvas image holds the buffer colour there,
		// so the buffer went to the canvas and not into the window's graphics.
		assertEquals(0, window.getRGB(10, 10) & 0xffffff);
		assertEquals(0x406080, onCanvas.getRGB(10, 10) & 0xffffff);
	}
}
