/*
 * Only a static int, kept encoded for the picking code.
 */
package unnamed;

/**
 * Holds the centre along z of the box tested by SceneHelper's picking (read * 1911563409).
 */
public class BoxCenterZ {

	static int counter;
}
