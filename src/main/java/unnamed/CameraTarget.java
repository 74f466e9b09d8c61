/*
 * Only a static value; other code sets and reads targetY.
 */
package unnamed;

/**
 * Holds the scripted camera target's y (read * -2056924463).
 */
public class CameraTarget {

	static int targetY;
}
