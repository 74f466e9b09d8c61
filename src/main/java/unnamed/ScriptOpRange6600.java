/*
 * Pops nothing and pushes nothing; the opcode and other parameters are never read.
 */
package unnamed;

/**
 * Script opcodes 6600-6699. Like ModeUtil.codeForMode for 6900-6999, no opcode of this range
 * is in use: every one returns 2, unhandled.
 */
public class ScriptOpRange6600 {
	static int execute(int opcode, CacheEntry script, boolean flag, int guard) {
		return 2;
	}
}
