/*
 * One encoded static value shared with the picking code.
 */
package unnamed;

/**
 * Holds the half extent along z of the box tested by SceneHelper's picking (read * -1618932575).
 */
public class BoxHalfExtentZ {

	static int value;
}
