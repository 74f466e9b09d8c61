/*
 * Lends the component whose id is popped to the 1800-range handlers for one call.
 */
package unnamed;

/**
 * Script opcodes 2800-2899: WavLoadThreadFactory's 1800 ops (the component's op mask, an option's
 * text, its name) on the component whose id is popped first.
 */
public class ScriptOpRange2800 {
	static int execute(int opcode, CacheEntry script, boolean flag, byte guard) {
		Widget2 widget = Archive.tileGrid.getWidget(ScriptStack.popInt(), (byte) 0);
		Widget2 saved = DefinitionsPrimary.primaryWidget;
		DefinitionsPrimary.primaryWidget = widget;
		try {
			return WavLoadThreadFactory.executeScriptOp(opcode - 1000, script, true, 0);
		} finally {
			// Restored in finally so the caller's component comes back even when the handler
			// throws.
			DefinitionsPrimary.primaryWidget = saved;
		}
	}
}
