/*
 * A single static field that stays null until something assigns it; nothing here creates or sizes
 * the buffer.
 */
package unnamed;

/**
 * Holds the frame buffer the client draws the game frame into (the MainBuffer made for the
 * canvas); the title flames write straight into its pixels.
 */
public class Viewport {
	public static PixelBuffer buffer;
}
