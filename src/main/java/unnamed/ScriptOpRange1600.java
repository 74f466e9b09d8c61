/*
 * Reads only the active component, never pops a component id and does not fold the opcode, so
 * 2600-range values passed here return 2, as do 1615 and 1616. Each case pushes exactly one value,
 * except 1627, which pushes two, and 1633 and 1634, which replace the top of the stack. Cases that
 * depend on a sprite loader, entity state or buffer push 0, or an empty string for text, when that
 * object is null, so a missing object never changes how many values are pushed.
 */
package unnamed;

/**
 * Script opcodes 1600-1699: the getters of ScriptCondition.runOpcode (2600-2634), read from the
 * active component instead of one popped by id, each pushing the same value.
 */
public class ScriptOpRange1600 {
	static int execute(int opcode, CacheEntry script, boolean flag, byte guard) {
		Widget2 widget = ScriptOpRange1000.active(flag);
		// One local shared by the state cases, each of which fetches it afresh through
		// Widget2.getEntityState.
		EntityState state;
		switch (opcode) {
			case 1600: ScriptStack.pushInt(widget.scrollX * 127427793); return 1;
			case 1601: ScriptStack.pushInt(widget.scrollY * 178093445); return 1;
			case 1602: ScriptStack.pushObject(widget.text); return 1;
			case 1603: ScriptStack.pushInt(widget.scrollWidth * -870665995); return 1;
			case 1604: ScriptStack.pushInt(widget.scrollHeight * 944072121); return 1;
			case 1605: ScriptStack.pushInt(widget.clipY * 1140657255); return 1;
			case 1606: ScriptStack.pushInt(widget.rotationX * 633337365); return 1;
			case 1607: ScriptStack.pushInt(widget.scriptValue2607 * -334271589); return 1;
			case 1608: ScriptStack.pushInt(widget.rotationY * 1024831575); return 1;
			case 1609: ScriptStack.pushInt(widget.scriptValue2609 * 505347959); return 1;
			case 1610: ScriptStack.pushInt(widget.scriptValue2610 * -1269649303); return 1;
			case 1611: ScriptStack.pushInt(widget.scriptValue2611 * -669158221); return 1;
			case 1612: ScriptStack.pushInt(widget.scriptValue2612 * -685908593); return 1;
			case 1613: ScriptStack.pushInt(widget.scriptSource.indexOf((byte) 122)); return 1;
			case 1614: ScriptStack.pushInt(widget.scriptFlag ? 1 : 0); return 1;
			case 1617: {
				CacheSpriteLoader loader = widget.getSpriteLoader(0);
				ScriptStack.pushInt(loader != null ? loader.offsetY * 168218257 : 0);
				return 1;
			}
			case 1618: {
				CacheSpriteLoader loader = widget.getSpriteLoader(0);
				ScriptStack.pushInt(loader != null ? loader.offsetX * -1420984831 : 0);
				return 1;
			}
			case 1619:
				state = Widget2.getEntityState(widget, 0);
				ScriptStack.pushObject(state != null ? state.getPrimaryLabel(-720542484).asText(-2133423365) : "");
				return 1;
			case 1620: {
				CacheSpriteLoader loader = widget.getSpriteLoader(0);
				ScriptStack.pushInt(loader != null ? loader.plane * -2064503183 : 0);
				return 1;
			}
			case 1621:
				state = Widget2.getEntityState(widget, 0);
				ScriptStack.pushInt(state != null ? state.getValue2621((byte) -14) : 0);
				return 1;
			case 1622:
				state = Widget2.getEntityState(widget, 0);
				ScriptStack.pushInt(state != null ? state.getValue2622((byte) -66) : 0);
				return 1;
			case 1623:
				state = Widget2.getEntityState(widget, 0);
				ScriptStack.pushInt(state != null ? state.getValue2623(1936318916) : 0);
				return 1;
			case 1624:
				state = Widget2.getEntityState(widget, 0);
				// Pushes 1 only when there is a state and its flag is set.
				ScriptStack.pushInt(state != null && state.isFlagSet(1250526920) ? 1 : 0);
				return 1;
			case 1625:
				state = Widget2.getEntityState(widget, 0);
				ScriptStack.pushInt(state != null && EntityState.isStateSet(state, -549852146) ? 1 : 0);
				return 1;
			case 1626:
				state = Widget2.getEntityState(widget, 0);
				ScriptStack.pushObject(state != null ? state.getSecondaryLabel(-265655701).readText(-2135703635) : "");
				return 1;
			case 1627: {
				state = Widget2.getEntityState(widget, 0);
				int range = state != null ? EntityState.getRangeValue(state, (short) 1139) : 0;
				int limit = state != null ? state.getLimitValue(2127553582) : 0;
				// Pushes the smaller and then the larger of range and limit, so the larger ends on
				// top: range 40 and limit 25 push 25, then 40.
				ScriptStack.pushInt(Math.min(range, limit));
				ScriptStack.pushInt(Math.max(range, limit));
				return 1;
			}
			case 1628:
				state = Widget2.getEntityState(widget, 0);
				ScriptStack.pushInt(state != null ? state.getLimitValue(2062895444) : 0);
				return 1;
			case 1629:
				state = Widget2.getEntityState(widget, 0);
				ScriptStack.pushInt(state != null ? state.getValue2629((byte) 67) : 0);
				return 1;
			case 1630:
				state = Widget2.getEntityState(widget, 0);
				ScriptStack.pushInt(state != null ? state.getValue2630((short) 9068) : 0);
				return 1;
			case 1631:
				state = Widget2.getEntityState(widget, 0);
				ScriptStack.pushInt(state != null ? EntityState.getValue2631(state, 1002910562) : 0);
				return 1;
			case 1632:
				state = Widget2.getEntityState(widget, 0);
				ScriptStack.pushInt(state != null ? state.getValue2632(1306191244) : 0);
				return 1;
			case 1633: {
				Buffer2 buffer = widget.getBuffer(0);
				// Works in place on the top slot: its int is the key, and the looked-up value, or
				// 0 with no buffer, overwrites it, so the stack size is unchanged.
				int top = ScriptStack.intStackSize * -1023999147 - 1;
				ScriptStack.intStack[top] = buffer != null ? buffer.lookupInt(ScriptStack.intStack[top], 1497564544) : 0;
				return 1;
			}
			case 1634: {
				Buffer2 buffer = widget.getBuffer(0);
				int top = ScriptStack.intStackSize * -1023999147 - 1;
				// The same in-place lookup as 1633, with the key cast to char first, so only its
				// low 16 bits count.
				ScriptStack.intStack[top] = buffer != null ? buffer.lookupChar((char) ScriptStack.intStack[top], 564490365) : 0;
				return 1;
			}
			default:
				return 2;
		}
	}
}
