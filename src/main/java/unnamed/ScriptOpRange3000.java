/*
 * Handles the client-action opcodes; each takes its arguments off the script stacks and returns 1,
 * and other opcodes return 2.
 */
package unnamed;

/**
 * Script opcodes 3000-3199: client actions. 3100 pops a string and adds it to the chat box as a
 * game message; 3101 pops a url string and an int (1 opens it in the browser) and opens it;
 * 3102 pops a string and sends it to the server as a chat command.
 */
public class ScriptOpRange3000 {
	static int execute(int opcode, CacheEntry script, boolean flag, byte guard) {
		if (opcode == 3100) {
			PfPriorityComparator.logMessage(0, "", (String) ScriptStack.popObject(), (byte) 0);
			return 1;
		}
		if (opcode == 3101) {
			// The flag comes off the int stack and the url off the object stack, so their pop
			// order does not matter.
			boolean browser = ScriptStack.popInt() == 1;
			DefinitionArchive.openUrl((String) ScriptStack.popObject(), browser, "openjs", false, 0);
			return 1;
		}
		if (opcode == 3102) {
			SortComparator.sendChatCommand((String) ScriptStack.popObject(), (byte) 9);
			return 1;
		}
		return 2;
	}
}
