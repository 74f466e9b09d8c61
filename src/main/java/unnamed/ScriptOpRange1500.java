/*
 * Reads only the active component, pops nothing and pushes one int per opcode. The opcode is not
 * folded, so only 1500 to 1505 match and anything else returns 2.
 */
package unnamed;

/**
 * Script opcodes 1500-1599: where the active component sits, as the layout last placed it.
 * 1500 pushes x, 1501 y, 1502 width, 1503 height, 1504 1 when hidden else 0, 1505 the id of
 * its layer (-1 at the top). ScriptOpcodes3 runs them for 2500-2599 on a component by id.
 */
public class ScriptOpRange1500 {
	static int execute(int opcode, CacheEntry script, boolean flag, byte guard) {
		Widget2 widget = ScriptOpRange1000.active(flag);
		switch (opcode) {
			case 1500:
				ScriptStack.pushInt(widget.x * 1720170959);
				return 1;
			case 1501:
				ScriptStack.pushInt(widget.y * -314541625);
				return 1;
			case 1502:
				ScriptStack.pushInt(widget.width * -1805166981);
				return 1;
			case 1503:
				ScriptStack.pushInt(widget.height * -2133353239);
				return 1;
			case 1504:
				ScriptStack.pushInt(widget.hidden ? 1 : 0);
				return 1;
			case 1505:
				// parentId holds the value opcode 100 sets for the components it creates.
				ScriptStack.pushInt(widget.parentId * -795816131);
				return 1;
			default:
				return 2;
		}
	}
}
