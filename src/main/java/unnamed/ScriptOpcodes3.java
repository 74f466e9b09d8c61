/*
 * Holds a text-input component's focus flag and script argument arrays, and runs the 2500-range
 * opcodes on a popped component.
 */
package unnamed;

/**
 * The focus state and scripts of a text-input component: the script run when the text is
 * submitted (stackA) and the one run when focus is gained or lost (stackC).
 */
public class ScriptOpcodes3 {
	final Flag focusFlag = new Flag();
	Object[] stackA;
	Object[] stackC;
	/** Run when the text changes. */
	Object[] scriptArgs;

	/**
	 * A mutable boolean: isSet and isRaised both return value, which setValue writes.
	 */
	static final class Flag {
		boolean value;

		boolean isSet(int guard) {
			return value;
		}

		boolean isRaised(int guard) {
			return value;
		}

		void setValue(boolean value, byte guard) {
			this.value = value;
		}
	}

	/**
	 * Script opcodes 2500-2599: the 1500 getters applied to the component whose id is popped from
	 * the int stack.
	 */
	static int executeStatOp(int opcode, CacheEntry script, boolean flag, int guard) {
		// Pops the component id inline, just as ScriptStack.popInt does.
		Widget2 widget = Archive.tileGrid.getWidget(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], (byte) -124);
		Widget2 saved = DefinitionsPrimary.primaryWidget;
		DefinitionsPrimary.primaryWidget = widget;
		try {
			return ScriptOpRange1500.execute(opcode - 1000, script, true, (byte) -8);
		} finally {
			// Restored even when the 1500 handler throws, so the caller keeps its own component.
			DefinitionsPrimary.primaryWidget = saved;
		}
	}
}
