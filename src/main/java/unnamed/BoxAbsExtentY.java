/*
 * One static int, stored encoded, for the picking code; no logic.
 */
package unnamed;

/**
 * Holds the absolute half extent along y of the box tested by SceneHelper's picking (read *
 * 1877000185).
 */
public class BoxAbsExtentY {

	static int counter;
}
