/*
 * Leaves both script stacks untouched and ignores every parameter, whatever opcode it is given.
 */
package unnamed;

/**
 * Script opcodes 5600-5699. Like ModeUtil.codeForMode for 6900-6999, no opcode of this range
 * is in use: every one returns 2, unhandled.
 */
public class ScriptOpRange5600 {
	static int execute(int opcode, CacheEntry script, boolean flag, int guard) {
		return 2;
	}
}
