/*
 * No stack access happens here; each parameter, opcode included, is ignored by the body.
 */
package unnamed;

/**
 * Script opcodes 7600-7699. Like ModeUtil.codeForMode for 6900-6999, no opcode of this range
 * is in use: every one returns 2, unhandled.
 */
public class ScriptOpRange7600 {
	static int execute(int opcode, CacheEntry script, boolean flag, byte guard) {
		return 2;
	}
}
