/*
 * Drives client.step from the sound-archive init stage and feeds mouse events to
 * GameState.mouseHandler, checking that the loading state moves one stage per step and that input
 * shows in GameState only after ClientUtils.commitSettings copies it there.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

class StartLoopTest {

	@Test
	void loopStepsThroughTheFirstLoadingStages() {
		StateManager.setState(0, (byte) 0);
		// One step from this stage moves to loading the sound archives at 20 percent.
		client.state = PoolRegistry.INIT_SOUND_ARCHIVES;
		int cycle = client.gameCycle * -195102339;

		client.step();
		assertSame(PoolRegistry.LOAD_SOUND_ARCHIVES, client.state);
		assertEquals(20, client.loadingPercent);
		assertEquals(TextStrings.SOUND_LABEL, client.loadingText);

		// nothing is served, so the stage waits with the state unchanged
		client.step();
		assertSame(PoolRegistry.LOAD_SOUND_ARCHIVES, client.state);
		// Each step counts a game cycle even while the stage waits, so two steps give cycle + 2.
		assertEquals(cycle + 2, client.gameCycle * -195102339);
	}

	@Test
	void mousePressIsSeenByTheNextCycleOnly() {
		Canvas canvas = new Canvas();
		GameState.mouseHandler.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 100, 50, 1, false, MouseEvent.BUTTON1));
		// The handler holds the press until commitSettings, so the value read before it is still
		// 0.
		assertEquals(0, GameState.pressedX * -1116192787);

		ClientUtils.commitSettings(0);
		assertEquals(100, GameState.pressedX * -1116192787);
		assertEquals(50, GameState.pressedY * -2083547213);
		assertEquals(1, GameState.pressedButton * 795827763);
		assertEquals(1, GameState.mouseButton * -1444120391);

		GameState.mouseHandler.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 100, 50, 1, false, MouseEvent.BUTTON1));
		GameState.mouseHandler.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 30, 40, 0, false));
		ClientUtils.commitSettings(0);
		// a click is reported for one cycle; the held button follows the release
		assertEquals(0, GameState.pressedButton * 795827763);
		assertEquals(0, GameState.mouseButton * -1444120391);
		// The move's position is taken at the same commit as the release.
		assertEquals(30, GameState.mouseX * -41687009);
		assertEquals(40, GameState.mouseY * -1952176513);
	}
}
