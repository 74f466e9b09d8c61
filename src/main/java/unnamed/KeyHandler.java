/*
 * Turns AWT key and focus events into game input in two phases: the listener methods run on the
 * event thread and only append to queued and queuedTyped, and poll, once a cycle, drains both
 * under the same lock, updating held and replacing pressed and released. Every method that touches
 * the queues is synchronized, so an event that arrives during a poll waits and is applied in the
 * next cycle. A key without a game code is consumed and otherwise ignored, but its typed char
 * still counts if it is printable.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

/**
 * The keyboard: the event thread queues each press, release, typed char and focus change; once a
 * cycle poll() applies them: the held keys, the keys pressed and released this cycle, the typed
 * keys that widgets read (client.typedKeyCodes/typedKeyChars/typedKeyCount), and each event handed
 * to the focused text field's controller (client.componentTracker) as a ScriptCondition.
 * Key codes are the game's: 13 escape, 48 A, 65 C, 66 X, 67 V, 81 shift, 82 control, 84 enter,
 * 85 backspace, 86 alt, 96-99 left/right/up/down, 101 delete, 102 home, 103 end, 104 page up,
 * 105 page down.
 */
public final class KeyHandler implements KeyListener, FocusListener {

	/**
	 * Indexed by game code; its 112 slots cover every code codeOf returns, the highest being 105.
	 * Only poll writes it.
	 */
	final boolean[] held = new boolean[112];
	/**
	 * Pending events in arrival order: mode 1 press and mode 2 release (operand the game code),
	 * mode 3 typed char (operand the char), and mode 4 focus (operand 1 gained, 0 lost).
	 */
	final ArrayList<ScriptCondition> queued = new ArrayList<>();
	/**
	 * Pending typed entries as {game code, char}; the code is -1 for a bare typed char, and the
	 * char is 0 when the press had none.
	 */
	final ArrayList<int[]> queuedTyped = new ArrayList<>();
	/**
	 * The codes pressed during the last poll. Each poll replaces the array rather than editing it;
	 * it is empty before the first poll.
	 */
	int[] pressed = new int[0];
	int[] released = new int[0];
	/** The char of the last key pressed with a game code: its typed char adds no second entry. */
	int pressedChar = -1;

	/** The game's code for a key, or -1 for a key the game does not use. */
	static int codeOf(int awtCode) {
		switch (awtCode) {
		case KeyEvent.VK_ESCAPE: return 13;
		case KeyEvent.VK_A: return 48;
		case KeyEvent.VK_C: return 65;
		case KeyEvent.VK_X: return 66;
		case KeyEvent.VK_V: return 67;
		case KeyEvent.VK_SHIFT: return 81;
		case KeyEvent.VK_CONTROL: return 82;
		case KeyEvent.VK_ENTER: return 84;
		case KeyEvent.VK_BACK_SPACE: return 85;
		case KeyEvent.VK_ALT: return 86;
		case KeyEvent.VK_LEFT: return 96;
		case KeyEvent.VK_RIGHT: return 97;
		case KeyEvent.VK_UP: return 98;
		case KeyEvent.VK_DOWN: return 99;
		case KeyEvent.VK_DELETE: return 101;
		case KeyEvent.VK_HOME: return 102;
		case KeyEvent.VK_END: return 103;
		case KeyEvent.VK_PAGE_UP: return 104;
		case KeyEvent.VK_PAGE_DOWN: return 105;
		default: return -1;
		}
	}

	@Override
	public synchronized void keyPressed(KeyEvent event) {
		int code = codeOf(event.getKeyCode());
		if (code >= 0) {
			this.queued.add(new ScriptCondition(1, code));
			char c = event.getKeyChar();
			this.queuedTyped.add(new int[] {code, c == KeyEvent.CHAR_UNDEFINED ? 0 : c});
			// Remembered so the keyTyped that follows for the same char adds no second typed
			// entry: pressing A queues {48, 'a'}, and the typed 'a' then matches and is skipped.
			this.pressedChar = c;
		}
		event.consume();
	}

	@Override
	public synchronized void keyReleased(KeyEvent event) {
		int code = codeOf(event.getKeyCode());
		if (code >= 0) {
			this.queued.add(new ScriptCondition(2, code));
		}
		event.consume();
	}

	@Override
	public synchronized void keyTyped(KeyEvent event) {
		char c = event.getKeyChar();
		// Control chars below space and DEL (127) are dropped, so Enter and backspace reach
		// widgets only through their press entries.
		if (c != KeyEvent.CHAR_UNDEFINED && c >= ' ' && c != 127) {
			this.queued.add(new ScriptCondition(3, c));
			if (c != this.pressedChar) {
				this.queuedTyped.add(new int[] {-1, c});
			}
			// Cleared so that a later typed char equal to an old press is not skipped.
			this.pressedChar = -1;
		}
		event.consume();
	}

	@Override
	public synchronized void focusGained(FocusEvent event) {
		this.queued.add(new ScriptCondition(4, 1));
	}

	@Override
	public synchronized void focusLost(FocusEvent event) {
		// A key still held when focus goes would never see its release, so a release is queued for
		// each held key; held itself is cleared when poll applies them.
		for (int code = 0; code < this.held.length; ++code) {
			if (this.held[code]) {
				this.queued.add(new ScriptCondition(2, code));
			}
		}
		this.queued.add(new ScriptCondition(4, 0));
	}

	/** Applies the events queued since the last cycle; true when there were any. */
	synchronized boolean poll() {
		boolean input = !this.queued.isEmpty();
		// The queue size bounds both counts, so these arrays cannot overflow; they are trimmed to
		// size below.
		int[] pressed = new int[this.queued.size()];
		int[] released = new int[this.queued.size()];
		int pressedCount = 0;
		int releasedCount = 0;
		for (ScriptCondition event : this.queued) {
			int mode = event.mode * 252360605;
			int code = event.operand * 326721991;
			if (mode == 1) {
				this.held[code] = true;
				pressed[pressedCount++] = code;
			} else if (mode == 2) {
				this.held[code] = false;
				released[releasedCount++] = code;
			}
			// Every event, whether press, release, typed char or focus, is also handed to the
			// focused text field's controller, in arrival order.
			ScriptCondition.evaluate(event, client.componentTracker, (byte) 0);
		}
		this.queued.clear();
		this.pressed = java.util.Arrays.copyOf(pressed, pressedCount);
		this.released = java.util.Arrays.copyOf(released, releasedCount);
		// Typed entries beyond the client's array length are dropped: if the arrays were 128 long
		// and 200 entries were queued, only the first 128 would be copied, and the rest are
		// cleared with the queue.
		int count = Math.min(this.queuedTyped.size(), client.typedKeyCodes.length);
		for (int i = 0; i < count; ++i) {
			int[] typed = this.queuedTyped.get(i);
			client.typedKeyCodes[i] = typed[0];
			client.typedKeyChars[i] = typed[1];
		}
		client.typedKeyCount = count * 1376264271;
		this.queuedTyped.clear();
		return input;
	}

	boolean isKeyDown(int code, int guard) {
		// Codes outside 0..111 read as not held instead of throwing.
		return code >= 0 && code < this.held.length && this.held[code];
	}

	boolean get(int code, int guard) {
		return this.isKeyDown(code, guard);
	}

	boolean isSettingEnabled(int code, int guard) {
		return this.isKeyDown(code, guard);
	}

	int[] getPressedKeys(byte guard) {
		return this.pressed;
	}

	int[] getReleasedKeys(byte guard) {
		return this.released;
	}
}
