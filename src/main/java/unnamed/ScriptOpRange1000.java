/*
 * Each execute call first resolves the component, then folds the opcode into the 1000 range, sets
 * fields from the stack and refreshes the component. The target and active helpers are shared by
 * the 1100, 1300 and 1400 ranges.
 */
package unnamed;

/**
 * Script opcodes 1000-1099 (on the active component) and 2000-2099 (the same on the component
 * whose id is popped first): where a component sits and whether it shows.
 * 1000 pops x, y, x mode and y mode; 1001 pops width, height, width mode and height mode;
 * 1003 pops 1 to hide the component, 0 to show it; 1005 pops whether it blocks clicks to what
 * lies below and 1006 whether it blocks scrolling. The layout places it from these on the next
 * pass.
 */
public class ScriptOpRange1000 {
	static int execute(int opcode, CacheEntry script, boolean flag, int guard) {
		// Resolved before the opcode is folded, because only the original value tells whether a
		// component id must be popped.
		Widget2 widget = ScriptOpRange1000.target(opcode, flag);
		// 2001 becomes 1001 and 1003 stays 1003, so one set of cases serves both ranges.
		opcode = opcode % 1000 + 1000;
		if (opcode == 1000) {
			ScriptStack.intStackSize -= 9668596;
			// The four values are read upward from here: x, y, x mode and y mode, in the order
			// they were pushed.
			int base = ScriptStack.intStackSize * -1023999147;
			widget.rawX = ScriptStack.intStack[base] * 1286184287;
			widget.rawY = ScriptStack.intStack[base + 1] * 691788265;
			widget.xMode = ScriptStack.intStack[base + 2] * -793564269;
			widget.yMode = ScriptStack.intStack[base + 3] * 1666743909;
		} else if (opcode == 1001) {
			ScriptStack.intStackSize -= 9668596;
			int base = ScriptStack.intStackSize * -1023999147;
			widget.rawWidth = ScriptStack.intStack[base] * -676756989;
			widget.rawHeight = ScriptStack.intStack[base + 1] * -223339757;
			widget.widthMode = ScriptStack.intStack[base + 2] * 1383657693;
			widget.heightMode = ScriptStack.intStack[base + 3] * -462080729;
		} else if (opcode == 1003) {
			widget.hidden = ScriptStack.popInt() == 1;
		} else if (opcode == 1005) {
			widget.blocksClicks = ScriptStack.popInt() == 1;
		} else if (opcode == 1006) {
			widget.blocksScroll = ScriptStack.popInt() == 1;
		} else {
			// For a 2000-range opcode, the component id has already been popped by this point.
			return 2;
		}
		// Every handled opcode refreshes the component.
		Refresher.refresh(widget, 0);
		return 1;
	}

	/** For opcodes 2000 and up the component whose id is popped, else the active one. */
	static Widget2 target(int opcode, boolean flag) {
		return opcode >= 2000 ? Archive.tileGrid.getWidget(ScriptStack.popInt(), (byte) 0) : active(flag);
	}

	/** The active component the flag picks. */
	static Widget2 active(boolean flag) {
		return flag ? DefinitionsPrimary.primaryWidget : HuffmanCodec.midiManager;
	}
}
