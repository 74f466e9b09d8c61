/*
 * Runs the game on its own thread. start launches it once, and run builds the canvas and timer,
 * calls setUp, then loops until ended is set by stop, destroy or a closing window. Each pass runs
 * as many logic cycles as the timer reports, each polling input in cycle before doCycle, then
 * draws one frame, laying the canvas out again when the applet's size has changed. The input
 * handlers follow the canvas whenever it is replaced and are taken off when the loop exits, even
 * after an error. Subclasses supply setup, layout, wheel handling, the game step and drawing.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * The game shell: the applet the host puts in its window. Its thread runs the loop: each pass the
 * frame timer paces the logic cycles (input polled, then one step), and one frame is drawn into
 * the main buffer and handed to the host's draw.
 */
public abstract class Applet2 extends Applet implements Runnable, FocusListener, WindowListener {

	static Applet2 current;
	static volatile boolean busy;
	static long idleSince;
	// read as lastGcTime * 9063708969508075451L and lastWallTime * 6815346372791054049L
	static long lastGcTime = -8074979439566992755L;
	static long lastWallTime;
	static final boolean assertionsOff = !Applet2.class.desiredAssertionStatus();
	static int[] sumAux;
	static int[] multiplierSums;
	static int[] cachedValues;
	static PaletteSprite radioButtonSix;
	/** The logic cycle length in milliseconds. */
	static final int CYCLE_MILLIS = 20;
	/** One cycle of client.idleTime, which is read as idleTime * 1917232339. */
	static final int IDLE_CYCLE = 1960923995;

	volatile boolean ended;
	Thread thread;
	Canvas canvas;
	MainBuffer mainBuffer;
	TimerBase timer;
	MouseWheelAccumulator mouseWheel;
	int canvasWidth;
	int canvasHeight;
	/** The applet's size when the canvas was last laid out. */
	Dimension appletSize;
	/**
	 * Starts true so the first frame lays out the canvas.
	 */
	volatile boolean resized = true;

	/** Called by the host once the applet is in its window: starts the loop on its own thread. */
	@Override
	public void start() {
		// A second start while the thread exists does nothing, so one loop runs per applet.
		if (this.thread == null) {
			current = this;
			this.thread = new Thread(this, "client");
			this.thread.start();
		}
	}

	@Override
	public void stop() {
		this.ended = true;
	}

	@Override
	public final void run() {
		try {
			this.setUpCanvas();
			this.timer = TimerBase.create();
			this.setUp();
			while (!this.ended) {
				// The timer gives a count of 20 ms cycles; the loop runs that many logic steps,
				// then draws once.
				int cycles = this.timer.waitFrames(CYCLE_MILLIS, 1, (byte) -51);
				for (int i = 0; i < cycles; ++i) {
					this.cycle();
				}
				this.frame();
			}
		} catch (Throwable t) {
			// Any throwable, errors included, ends the loop and goes to the client's error report.
			client.reportError(t);
		} finally {
			// Runs on every way out of the loop, so the canvas's listeners are always removed.
			this.release();
		}
	}

	/** Makes the canvas the game draws on and hooks the input handlers to it. */
	final synchronized void setUpCanvas() {
		Container container = this;
		container.setLayout(null);
		container.setBackground(Color.black);
		// An old canvas has its listeners removed before it leaves the container, so its input
		// stops reaching the game.
		if (this.canvas != null) {
			this.detachInput(this.canvas);
			container.remove(this.canvas);
		}
		this.canvas = new ComponentCanvas(this);
		container.add(canvas);
		// With traversal keys off, Tab and the like reach the key listener instead of moving
		// focus.
		this.canvas.setFocusTraversalKeysEnabled(false);
		this.attachInput(this.canvas);
		this.canvas.requestFocus();
		this.mouseWheel = new MouseWheelAccumulator();
		this.mouseWheel.attachTo(this.canvas);
		// Makes the next frame lay out the new canvas.
		this.resized = true;
	}

	void attachInput(Component component) {
		component.addMouseListener(GameState.mouseHandler);
		component.addMouseMotionListener(GameState.mouseHandler);
		component.addFocusListener(GameState.mouseHandler);
		component.addKeyListener(client.keyboard);
		component.addFocusListener(client.keyboard);
		component.addFocusListener(this);
	}

	void detachInput(Component component) {
		ScrambleState.detachListeners(component, (byte) 0);
		component.removeKeyListener(client.keyboard);
		component.removeFocusListener(client.keyboard);
		component.removeFocusListener(this);
		if (this.mouseWheel != null) {
			MouseWheelAccumulator.detachFrom(this.mouseWheel, component);
		}
	}

	/**
	 * Sizes the canvas to the applet, up to the largest size the client allows, centred across
	 * it, and makes a main buffer of that size when it changed.
	 */
	final void layoutCanvas(int maxWidth, int maxHeight) {
		Dimension size = this.getSize();
		this.appletSize = size;
		// Clamped to 1..max, with an applet size of 0 taken as the maximum. Example: a 1000 by 600
		// applet with a maximum of 765 by 503 gets a 765 by 503 canvas.
		int width = Math.max(1, Math.min(size.width > 0 ? size.width : maxWidth, maxWidth));
		int height = Math.max(1, Math.min(size.height > 0 ? size.height : maxHeight, maxHeight));
		// Centred horizontally only, at (1000 - 765) / 2 = 117 in that example, and kept at the
		// top.
		this.canvas.setBounds(Math.max(0, (size.width - width) / 2), 0, width, height);
		// A new buffer and canvasResized come only before the first buffer exists or when the size
		// actually changed.
		if (this.mainBuffer == null || width != this.canvasWidth || height != this.canvasHeight) {
			this.canvasWidth = width;
			this.canvasHeight = height;
			this.mainBuffer = new MainBuffer(width, height, this.canvas, false);
			this.canvasResized(width, height);
		}
		this.resized = false;
	}

	/** Polls the input copied from the event thread, then runs one step of the game. */
	final void cycle() {
		// GameState.aa is sampled before polling, so a different value afterwards counts as mouse
		// movement.
		long moved = GameState.aa;
		ClientUtils.commitSettings(0);
		boolean keys = client.keyboard.poll();
		int rotation = this.mouseWheel.readRotation(0);
		this.pollWheel(rotation);
		// the idle time in cycles (script op 3327 reads it): a key or the mouse (moved, pressed,
		// wheel) starts it again
		boolean input = keys || GameState.aa != moved || GameState.pressedButton != 0 || rotation != 0;
		// Each cycle without input adds one encoded unit, and any input resets the count to 0.
		client.idleTime = input ? 0 : client.idleTime + IDLE_CYCLE;
		this.doCycle();
	}

	/** Draws one frame into the main buffer and hands it to the host. */
	final void frame() {
		// the window's size is followed: a new size lays the canvas out again
		if (this.resized || !this.getSize().equals(this.appletSize)) {
			// Either the flag or a size that differs from the last layout calls resizeCanvas.
			this.resizeCanvas();
		}
		this.mainBuffer.present();
		this.doDraw(this.mainBuffer);
		this.mainBuffer.setPixel(0, 0, 0);
	}

	abstract void setUp();

	abstract void resizeCanvas();

	abstract void canvasResized(int width, int height);

	abstract void pollWheel(int rotation);

	abstract void doCycle();

	abstract void doDraw(MainBuffer buffer);

	/** Draws the loading bar and its text with the toolkit, before any game font is loaded. */
	static void drawProgress(MainBuffer buffer, int percent, String text) {
		Graphics graphics = buffer.image.getGraphics();
		int width = buffer.width * -1974345807;
		int height = buffer.height * -433062843;
		graphics.setColor(Color.black);
		graphics.fillRect(0, 0, width, height);
		// The bar is centred on the buffer: a 304 by 34 outline with 300 by 30 inside.
		int x = width / 2 - 152;
		int y = height / 2 - 18;
		graphics.setColor(new Color(140, 17, 17));
		graphics.drawRect(x, y, 303, 33);
		// Red fills 3 pixels per percent and black fills the rest: at 50 percent, 150 pixels are
		// red and 150 black.
		graphics.fillRect(x + 2, y + 2, percent * 3, 30);
		graphics.setColor(Color.black);
		graphics.drawRect(x + 1, y + 1, 301, 31);
		graphics.fillRect(x + 2 + percent * 3, y + 2, 300 - percent * 3, 30);
		graphics.setFont(new Font("Helvetica", Font.BOLD, 13));
		graphics.setColor(Color.white);
		if (text != null) {
			int textWidth = graphics.getFontMetrics().stringWidth(text);
			// The text is centred horizontally, with its baseline 22 pixels below the bar's top.
			graphics.drawString(text, (width - textWidth) / 2, y + 22);
		}
		graphics.dispose();
	}

	/**
	 * The canvas forwards its paint here, and the applet's own paint comes here too: the last
	 * frame is drawn again on the canvas only, so that the window around a smaller canvas (fixed
	 * mode) keeps its background.
	 */
	@Override
	public final void paint(Graphics graphics) {
		if (this.mainBuffer != null) {
			// Nothing is drawn before the first main buffer exists.
			this.mainBuffer.drawRect(0, 0, this.canvasWidth, this.canvasHeight);
		}
	}

	@Override
	public final void update(Graphics graphics) {
		this.paint(graphics);
	}

	/** Ends the loop; the loop's thread releases the canvas when it leaves. */
	@Override
	public void destroy() {
		this.ended = true;
		// current is cleared only while it still points at this applet.
		if (current == this) {
			current = null;
		}
	}

	final void shutdown() {
		this.destroy();
	}

	/** Lets go of the canvas and its input handlers once the loop has stopped. */
	final synchronized void release() {
		if (this.canvas != null) {
			this.detachInput(this.canvas);
		}
	}

	final void onWindowEvent(WindowEvent event) {
		// Only a closing event ends the loop; other window events are ignored.
		if (event.getID() == WindowEvent.WINDOW_CLOSING) {
			this.destroy();
		}
	}

	@Override
	public final void focusGained(FocusEvent event) {
		ModeUtil.clearIfIdle(this);
	}

	@Override
	public final void focusLost(FocusEvent event) {
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		ClientUtils2.destroyApplet(this, event);
	}

	@Override
	public final void windowClosed(WindowEvent event) {
	}

	@Override
	public final void windowOpened(WindowEvent event) {
	}

	@Override
	public final void windowIconified(WindowEvent event) {
	}

	@Override
	public final void windowDeiconified(WindowEvent event) {
	}

	@Override
	public final void windowActivated(WindowEvent event) {
	}

	@Override
	public final void windowDeactivated(WindowEvent event) {
	}

	/** The system clipboard, or null where there is none (headless). */
	static Clipboard getClipboard(client instance, int guard) {
		try {
			return Toolkit.getDefaultToolkit().getSystemClipboard();
		} catch (Exception e) {
			// Any failure, such as a headless toolkit, gives null, so callers must check the
			// result.
			return null;
		}
	}

	/** A byte array of at least size bytes from the shared pool. */
	static byte[] takeBuffer(int size, byte guard) {
		return BufferPool.acquireBuffer(size, false, guard);
	}

	// A music track that stopped or finished lets go of its archive file; the audio side does it.
	static void dispatch(int group, int file, int guard) {
		MidiManager.unloadTrack(group, file);
	}

	static void releaseSlot(int group, int file, int guard) {
		MidiManager.unloadTrack(group, file);
	}

	static void unloadTrack(int group, int file, int guard) {
		MidiManager.unloadTrack(group, file);
	}
}
