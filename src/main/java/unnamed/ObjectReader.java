/*
 * Moves a script array's values between the script stacks. read pops by type and apply pushes by
 * type, and each changes the stack size in the opposite way, so a read followed by apply restores
 * the stack.
 */
package unnamed;

/**
 * Moves a value of a script array's element type between the script stacks: ints on the int
 * stack, strings and longs on the object stack.
 */
public class ObjectReader {
	/** Pops a value of type. */
	static Object read(ValueType type, byte guard) {
		if (type == ValueType.TAG_INTEGER) {
			// Ints come from the int stack and are boxed as Integer; every other type comes from
			// the object stack.
			return Integer.valueOf(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147]);
		}
		return ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
	}

	/** Pushes value, of type. */
	static void apply(ValueType type, Object value, byte guard) {
		if (type == ValueType.TAG_INTEGER) {
			// A push writes one slot above the previous top, at the raised size minus one. value
			// must be an Integer when type is an int.
			ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ((Integer) value).intValue();
		} else {
			ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = value;
		}
	}
}
