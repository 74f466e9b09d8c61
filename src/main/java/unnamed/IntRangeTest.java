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
}
