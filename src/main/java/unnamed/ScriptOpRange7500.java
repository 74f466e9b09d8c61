/*
 * Looks up database row values for scripts, falling back to the table's defaults through
 * columnValues, and pushes them onto the script stacks.
 */
package unnamed;

/**
 * Script opcodes 7500-7599: database rows (RowConfig). 7500 pops a row id, a column and an
 * index and pushes that value of the column (ints on the int stack, other values on the object
 * stack); 7501 pops a row id and a column and pushes how many values the column holds (0 for
 * none); 7502 pops a row id and pushes the id of its table. A column the row does not hold has
 * the values its table (ObjectDefinition3) gives it by default.
 */
public class ScriptOpRange7500 {
	static int execute(int opcode, CacheEntry script, boolean flag, byte guard) {
		if (opcode == 7500) {
			ScriptStack.intStackSize -= 1080993271;
			// Three ints were dropped; base holds the row id, base + 1 the column and base + 2 the
			// value index, in push order.
			int base = ScriptStack.intStackSize * -1023999147;
			Object[] values = columnValues(RowConfig.load(ScriptStack.intStack[base]), ScriptStack.intStack[base + 1]);
			Object value = values[ScriptStack.intStack[base + 2]];
			// Only Integer values go to the int stack; strings, other objects and null go to the
			// object stack.
			if (value instanceof Integer) {
				ScriptStack.pushInt(((Integer) value).intValue());
			} else {
				ScriptStack.pushObject(value);
			}
			return 1;
		}
		if (opcode == 7501) {
			ScriptStack.intStackSize -= -2142649350;
			int base = ScriptStack.intStackSize * -1023999147;
			Object[] values = columnValues(RowConfig.load(ScriptStack.intStack[base]), ScriptStack.intStack[base + 1]);
			// Null means neither the row nor its table has values for the column.
			ScriptStack.pushInt(values == null ? 0 : values.length);
			return 1;
		}
		if (opcode == 7502) {
			ScriptStack.pushInt(RowConfig.load(ScriptStack.popInt()).tableId * -1548193487);
			return 1;
		}
		return 2;
	}

	/** The row's values of the column, else its table's defaults for it (null for none). */
	static Object[] columnValues(RowConfig row, int column) {
		Object[] values = ScriptCondition.getRow(row, column);
		if (values == null) {
			// The table's default values, indexed by column; either level can be null.
			Object[][] defaults = FillerField.loadCached(row.getTableID(), 0).values;
			values = defaults == null ? null : defaults[column];
		}
		return values;
	}
}
