/*
 * Reads none of its parameters and changes no state on the script stacks.
 */
package unnamed;

/**
 * Script opcodes 7000-7099. Like ModeUtil.codeForMode for 6900-6999, no opcode of this range
 * is in use: every one returns 2, unhandled.
 */
public class ScriptOpRange7000 {
	static int execute(int opcode, CacheEntry script, boolean flag, byte guard) {
		return 2;
	}
}
