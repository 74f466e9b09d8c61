/*
 * Follows the same resolve, fold and refresh sequence as ScriptOpRange1000; only strings and the
 * option array change.
 */
package unnamed;

/**
 * Script opcodes 1300-1399 (on the active component) and 2300-2399 (the same on the component
 * whose id is popped first): the component's menu.
 * 1300 pops an option number (1 and up) and a string, the option's text; 1301 pops the name
 * shown after the options; 1302 the target name and 1303 the verb used when it is a target;
 * 1304 removes every option.
 */
public class ScriptOpRange1300 {
	static int execute(int opcode, CacheEntry script, boolean flag, int guard) {
		Widget2 widget = ScriptOpRange1000.target(opcode, flag);
		opcode = opcode % 1000 + 1000;
		if (opcode == 1300) {
			// The option number is popped first, so it was pushed after the text; numbers start at
			// 1.
			int index = ScriptStack.popInt() - 1;
			String text = (String) ScriptStack.popObject();
			// Checked only after both pops, so an option number of 0 or less throws with the text
			// already consumed.
			if (index < 0) {
				throw new RuntimeException();
			}
			// Grows the array to the option number and keeps earlier texts: two options and option
			// 5 give length 5, with slots 2 and 3 null.
			if (widget.options == null || index >= widget.options.length) {
				String[] options = new String[index + 1];
				if (widget.options != null) {
					System.arraycopy(widget.options, 0, options, 0, widget.options.length);
				}
				widget.options = options;
			}
			widget.options[index] = text;
		} else if (opcode == 1301) {
			widget.label = (String) ScriptStack.popObject();
		} else if (opcode == 1302) {
			widget.targetName = (String) ScriptStack.popObject();
		} else if (opcode == 1303) {
			widget.spellName = (String) ScriptStack.popObject();
		} else if (opcode == 1304) {
			// Sets null rather than an empty array.
			widget.options = null;
		} else {
			return 2;
		}
		Refresher.refresh(widget, 0);
		return 1;
	}
}
