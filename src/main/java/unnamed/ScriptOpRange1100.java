/*
 * Follows the same resolve, fold, set and refresh sequence as ScriptOpRange1000, with one switch
 * over the folded opcode.
 */
package unnamed;

/**
 * Script opcodes 1100-1199 (on the active component) and 2100-2199 (the same on the component
 * whose id is popped first): what a component shows.
 * 1100 pops scroll x and y; 1101 colour; 1102 1 for filled; 1103 transparency; 1104 sprite id;
 * 1105 model id; 1106 model x and y angles and zoom; 1107 animation id (restarted); 1108 pops a
 * string, the text; 1109 font id; 1110 text alignment x and y; 1111 1 for a text shadow;
 * 1112 scroll width and height.
 */
public class ScriptOpRange1100 {
	static int execute(int opcode, CacheEntry script, boolean flag, short guard) {
		Widget2 widget = ScriptOpRange1000.target(opcode, flag);
		opcode = opcode % 1000 + 1000;
		switch (opcode) {
			case 1100: {
				ScriptStack.intStackSize -= -2142649350;
				// Scroll x is the first value pushed and sits at the new top index; scroll y is
				// just above it.
				int base = ScriptStack.intStackSize * -1023999147;
				widget.scrollX = ScriptStack.intStack[base] * 1564898353;
				widget.scrollY = ScriptStack.intStack[base + 1] * -380832947;
				break;
			}
			case 1101:
				// Colour, alpha, font id and text alignment are stored as popped, with no scaling.
				widget.colour = ScriptStack.popInt();
				break;
			case 1102:
				widget.filled = ScriptStack.popInt() == 1;
				break;
			case 1103:
				widget.alpha = ScriptStack.popInt();
				break;
			case 1104:
				widget.spriteId = ScriptStack.popInt() * 230238523;
				break;
			case 1105:
				// 1105 always sets modelType to the same fixed value before storing the id, so any
				// earlier model type is replaced.
				widget.modelType = 1510375461;
				widget.modelId = ScriptStack.popInt() * 1554705435;
				break;
			case 1106: {
				ScriptStack.intStackSize -= 1080993271;
				int base = ScriptStack.intStackSize * -1023999147;
				// The third value, the zoom, is stored in clipY.
				widget.rotationX = ScriptStack.intStack[base] * -1363859139;
				widget.rotationY = ScriptStack.intStack[base + 1] * 187579239;
				widget.clipY = ScriptStack.intStack[base + 2] * -196391081;
				break;
			}
			case 1107:
				widget.sequenceId = ScriptStack.popInt() * 463215317;
				// Resetting the frame and its cycle makes the sequence start from its first frame,
				// even when the id is unchanged.
				widget.frameIndex = 0;
				widget.frameCycle = 0;
				break;
			case 1108:
				// The top object is cast to String; anything else on top throws
				// ClassCastException.
				widget.text = (String) ScriptStack.popObject();
				break;
			case 1109:
				widget.fontId = ScriptStack.popInt();
				break;
			case 1110: {
				ScriptStack.intStackSize -= -2142649350;
				int base = ScriptStack.intStackSize * -1023999147;
				widget.textAlignX = ScriptStack.intStack[base];
				widget.textAlignY = ScriptStack.intStack[base + 1];
				break;
			}
			case 1111:
				widget.textShadow = ScriptStack.popInt() == 1;
				break;
			case 1112: {
				ScriptStack.intStackSize -= -2142649350;
				int base = ScriptStack.intStackSize * -1023999147;
				widget.scrollWidth = ScriptStack.intStack[base] * 1026063197;
				widget.scrollHeight = ScriptStack.intStack[base + 1] * 1091113097;
				break;
			}
			default:
				// Unknown opcodes return 2 without a refresh.
				return 2;
		}
		Refresher.refresh(widget, 0);
		return 1;
	}
}
