/*
 * The callbacks come in two sets, seeded and unseeded, each covering key codes, typed characters
 * and the control modifier state.
 */
package unnamed;

/**
 * Receives a key event tested by a ScriptCondition: a key code pressed or released, a typed
 * character, or a modifier change. Each returns whether the event was taken.
 */
public interface IntRangeTest {
	boolean testIntPair(int key, int seed);

	boolean testPair(int key, int seed);

	boolean testCharInt(char c, int seed);

	boolean testBoolInt(boolean control, int seed);

	/** The same events without a seed, as the keyboard hands them on (KeyController). */
	boolean testInt(int key);

	boolean testIntAlt(int key);

	boolean testChar(char c);

	boolean testCharAlt(char c);

	boolean testFlag(boolean control);
}
