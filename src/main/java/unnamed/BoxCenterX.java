/*
 * A single encoded static int read by the picking code.
 */
package unnamed;

/**
 * Holds the centre along x of the box tested by SceneHelper's picking (read * -1768702051).
 */
public class BoxCenterX {

	static int counter;
}
