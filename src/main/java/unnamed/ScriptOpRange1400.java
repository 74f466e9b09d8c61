/*
 * Unlike the other component ranges, execute does not refresh the component; it marks it scripted
 * instead. The listener is decoded before any trigger list, so scripts push the trigger ids, then
 * their count, then the script reference.
 */
package unnamed;

/**
 * Script opcodes 1400-1499 (on the active component) and 2400-2499 (the same on the component
 * whose id is popped first): the scripts a component runs on its events. Each pops a script
 * reference as MiscUtil.decodeArgs reads it (a type string on top, then the script id and the
 * arguments); an empty one clears the listener. 1408, 1409 and 1410 then pop a count and that
 * many var, inventory or stat ids that trigger it (a count of 0 means any change).
 * In order from 1400: click, click repeat, release, hold, mouse over, mouse repeat, mouse leave,
 * timer, var change, inventory change, stat change, refresh, scroll, chat update, friends
 * update, clan update, stock update, misc update, group update, social update, status update,
 * key typed, key pressed, key released, event, option (the script an option's choice runs).
 */
public class ScriptOpRange1400 {
	static int execute(int opcode, CacheEntry script, boolean flag, int guard) {
		Widget2 widget = ScriptOpRange1000.target(opcode, flag);
		opcode = opcode % 1000 + 1000;
		// Only 1400 to 1425 are handled; 1425 reaches the default case.
		if (opcode < 1400 || opcode > 1425) {
			return 2;
		}
		Object[] listener = MiscUtil.decodeArgs(85668011);
		// An empty reference becomes null, so a null listener always means none is set.
		if (listener.length == 0) {
			listener = null;
		}
		int[] triggers = null;
		if (opcode >= 1408 && opcode <= 1410) {
			int count = ScriptStack.popInt();
			// A count of 0 or less leaves triggers null.
			if (count > 0) {
				triggers = new int[count];
				// Filled from the end, since the last id pushed comes off first: ids pushed as 5,
				// 9, 12 with count 3 give [5, 9, 12].
				while (count-- > 0) {
					triggers[count] = ScriptStack.popInt();
				}
			}
		}
		switch (opcode) {
			case 1400: widget.onClick = listener; break;
			case 1401: widget.onClickRepeat = listener; break;
			case 1402: widget.onRelease = listener; break;
			case 1403: widget.onHold = listener; break;
			case 1404: widget.onMouseOver = listener; break;
			case 1405: widget.onMouseRepeat = listener; break;
			case 1406: widget.onMouseLeave = listener; break;
			case 1407: widget.onTimer = listener; break;
			// The listener and its triggers are replaced together, so setting a listener with
			// count 0 also drops any earlier trigger list.
			case 1408: widget.onVarChange = listener; widget.varTriggers = triggers; break;
			case 1409: widget.onInventoryChange = listener; widget.inventoryTriggers = triggers; break;
			case 1410: widget.onStatChange = listener; widget.statTriggers = triggers; break;
			case 1411: widget.onRefresh = listener; break;
			case 1412: widget.onScroll = listener; break;
			case 1413: widget.onChatUpdate = listener; break;
			case 1414: widget.onFriendsUpdate = listener; break;
			case 1415: widget.onClanUpdate = listener; break;
			case 1416: widget.onStockUpdate = listener; break;
			case 1417: widget.onMiscUpdate = listener; break;
			case 1418: widget.onGroupUpdate = listener; break;
			case 1419: widget.onSocialUpdate = listener; break;
			case 1420: widget.onStatusUpdate = listener; break;
			case 1421: widget.onKeyTyped = listener; break;
			case 1422: widget.onKeyPressed = listener; break;
			case 1423: widget.onKeyReleased = listener; break;
			case 1424: widget.onEvent = listener; break;
			default: widget.opArguments = listener;
		}
		// Set even when the call clears a listener.
		widget.scripted = true;
		return 1;
	}
}
