/*
 * Holds the interpreter's stacks and arrays as static state, so every running script and handler
 * shares them, and ScriptRunner.run resets both sizes before each script.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The client-script interpreter's shared stacks. intStackSize is stored encoded: it reads back as
 * intStackSize * -1023999147, and adding -1071324675 to the field moves it down by one. The
 * object stack (strings and arrays) keeps its size in AnimThreadFactory.counter (read as
 * counter * -486479365). The five old-style int arrays are indexed by array id, with their
 * lengths in arrayLengths. Also holds a scene bounds value that the scene code keeps here
 * (boxAbsHalfZ).
 */
public class ScriptStack {
	/**
	 * Fixed at 1000 slots; a push past them throws ArrayIndexOutOfBoundsException.
	 */
	static int[] intStack = new int[1000];
	static int intStackSize;
	static Object[] objectStack = new Object[1000];
	static int[][] arrays = new int[5][];
	static int[] arrayLengths = new int[5];
	/** Rects the script asked for through opcodes 1928 and 2928. */
	static ArrayList rects = new ArrayList();
	/** Depth of the event being run, read as eventDepth * 260629727. */
	static int eventDepth;
	static int boxAbsHalfZ;

	static int popInt() {
		// Lowers the size by one and reads the slot at the new size, the old top.
		return intStack[(intStackSize -= -1071324675) * -1023999147];
	}

	static void pushInt(int value) {
		// Raises the size by one and writes at the new size minus one.
		intStack[(intStackSize -= 1071324675) * -1023999147 - 1] = value;
	}

	static Object popObject() {
		return objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
	}

	static void pushObject(Object value) {
		objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = value;
	}
}
