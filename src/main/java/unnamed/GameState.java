/*
 * Gathers AWT mouse and focus events for the game canvas into volatile fields, always writing them
 * under the lock ar, which is the single handler instance itself. A press records the press
 * position, time and button and also sets the held button; moves, drags and entries record the
 * pointer position and time. A release or a loss of focus clears only the held button, and leaving
 * the canvas writes the same pointer values the fields start with. Holding the lock for each
 * update keeps every group of fields consistent while the game copies them.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The mouse handler. The event thread writes the volatile fields under the lock ar; once a cycle
 * ClientUtils.commitSettings copies them into the fields the game reads (mouseX, mouseY,
 * mouseButton, pressedX, pressedY, pressedButton). Buttons: 1 left, 2 right, 4 middle; 0 none.
 * All values are stored encoded the way the copy and its readers decode them.
 */
public final class GameState implements MouseListener, MouseMotionListener, FocusListener {

	static final GameState mouseHandler = new GameState();
	/**
	 * The same object as mouseHandler, so locking ar and locking the handler are the same lock.
	 */
	static final Object ar = mouseHandler;

	// written by the event thread
	static volatile int mouseState;
	/**
	 * Starts at the stored value that mouseExited writes, as does az, so before any event the
	 * pointer reads the same as after leaving the canvas.
	 */
	static volatile int ak = -612562589 * -1;
	static volatile int az = 2102726909 * -1;
	static volatile long aw;
	static volatile int at;
	static volatile int ae;
	static volatile int av;
	static volatile long ao;

	// the copies the game reads: mouseButton * -1444120391, mouseX * -41687009,
	// mouseY * -1952176513, pressedButton * 795827763, pressedX * -1116192787,
	// pressedY * -2083547213
	static int mouseButton;
	static int mouseX;
	static int mouseY;
	static long aa;
	static int pressedButton;
	static int pressedX;
	static int pressedY;
	static long au;

	static Canvas2[] pendingTable;

	GameState() {
	}

	/**
	 * Right button or a meta-down press gives 2, the middle button gives 4, and anything else,
	 * including a press with no button reported, counts as left (1).
	 */
	static int buttonOf(MouseEvent event) {
		if (event.getButton() == MouseEvent.BUTTON3 || event.isMetaDown()) {
			return 2;
		}
		return event.getButton() == MouseEvent.BUTTON2 ? 4 : 1;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		int button = buttonOf(event);
		// All five press fields change inside one lock, so a copy never sees a new position paired
		// with an old button or time.
		synchronized (ar) {
			ae = event.getX() * 1048734321;
			av = event.getY() * 27282783;
			ao = Clock.nextTime() * -4370351190222966651L;
			at = button * 1710126099;
			mouseState = button * -854169501;
		}
		// Consuming popup triggers keeps the platform's context menu from acting on the canvas.
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		synchronized (ar) {
			// Only the held button is cleared; the press position, time and button stay for the
			// game to read.
			mouseState = 0;
		}
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		// Entering is handled as a move, so the pointer position is current as soon as the mouse
		// comes back.
		this.mouseMoved(event);
	}

	@Override
	public void mouseExited(MouseEvent event) {
		synchronized (ar) {
			// The same values the fields are initialised with, so "outside the canvas" always
			// reads the same.
			ak = 612562589;
			az = -2102726909;
		}
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		this.mouseMoved(event);
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		synchronized (ar) {
			ak = event.getX() * -612562589;
			az = event.getY() * 2102726909;
			aw = Clock.nextTime() * 9112035142143779985L;
		}
	}

	@Override
	public void focusGained(FocusEvent event) {
	}

	@Override
	public void focusLost(FocusEvent event) {
		synchronized (ar) {
			// Clears the held button because a release that happens while the window is unfocused
			// never arrives, and the button would otherwise stay held.
			mouseState = 0;
		}
	}
}
