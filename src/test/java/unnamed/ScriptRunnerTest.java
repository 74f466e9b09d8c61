/*
 * Assembles small scripts into the byte layout NullSafeComparator.decodeTable reads, registers
 * each in CacheEntry.cache under an id, and runs it either through a widget's onLoad (via
 * ArrayCopy.refreshSceneObjects) or through Scheduler2.dispatchCallback with a ClientScriptEvent
 * whose first argument is that id. After each run the tests read the shared ScriptStack int and
 * object stacks and the widgets the script changed. The BeforeEach gives every test a one-layer
 * interface in group 0 of Archive.tileGrid and clears the two widget slots the component ops
 * write, so only the current test's effects are seen.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScriptRunnerTest {

	/** Builds a script in the layout NullSafeComparator.decodeTable reads. */
	static final class Asm {
		/**
		 * Each entry is an opcode and its operand, an Integer for most opcodes or a String for
		 * opcode 3; load writes them in this order, so an entry's index is its instruction index.
		 */
		final List<Object[]> code = new ArrayList<>();
		/**
		 * Switch tables as flat key, jump sequences, written by load in the order table was
		 * called.
		 */
		final List<int[]> switches = new ArrayList<>();
		/**
		 * Counts written into the footer by load; the footer order, string args first, differs
		 * from the order locals takes them in.
		 */
		int stringArgs;
		int intArgs;
		int intLocals;
		int stringLocals;

		/**
		 * Takes int args, string args, int locals, string locals, while load writes string args,
		 * int args, int locals, string locals.
		 */
		Asm locals(int intArgs, int stringArgs, int intLocals, int stringLocals) {
			this.intArgs = intArgs;
			this.stringArgs = stringArgs;
			this.intLocals = intLocals;
			this.stringLocals = stringLocals;
			return this;
		}

		Asm op(int opcode, int operand) {
			code.add(new Object[] { opcode, operand });
			return this;
		}

		/**
		 * The operand is unused but 0 is still written, one byte or four by load's rule.
		 */
		Asm op(int opcode) {
			return op(opcode, 0);
		}

		/**
		 * Opcode 3 carries a string literal instead of an int; load writes it as ISO-8859-1 bytes
		 * ended by a zero byte.
		 */
		Asm str(String value) {
			code.add(new Object[] { 3, value });
			return this;
		}

		/** A switch table of key, jump pairs. */
		Asm table(int... pairs) {
			switches.add(pairs);
			return this;
		}

		/**
		 * Index the next instruction will get; branches are relative, so callers compute jump
		 * operands from it as in localsBranchesAndCalls.
		 */
		int here() {
			return code.size();
		}

		/**
		 * Writes a zero byte, the instructions, then a footer of instruction count, the four
		 * counts as 16-bit values, the switch block and last the block's length, so the reader can
		 * find the block from the end; then decodes the bytes and caches the script under id.
		 */
		CacheEntry load(int id) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0);
			for (Object[] ins : code) {
				int opcode = (Integer) ins[0];
				// Opcodes always take two big-endian bytes.
				u16(out, opcode);
				if (opcode == 3) {
					out.writeBytes(((String) ins[1]).getBytes(StandardCharsets.ISO_8859_1));
					out.write(0);
				} else if (opcode >= 100 || opcode == 21 || opcode == 38 || opcode == 39 || opcode == 63) {
					// Opcodes of 100 and above and 21, 38, 39 and 63 take a one-byte operand;
					// ByteArrayOutputStream.write keeps only its low eight bits.
					out.write((Integer) ins[1]);
				} else {
					// All other opcodes take a four-byte big-endian operand.
					s32(out, (Integer) ins[1]);
				}
			}
			s32(out, code.size());
			u16(out, stringArgs);
			u16(out, intArgs);
			u16(out, intLocals);
			u16(out, stringLocals);
			ByteArrayOutputStream table = new ByteArrayOutputStream();
			// One byte holds the table count.
			table.write(switches.size());
			for (int[] pairs : switches) {
				// Each table starts with its pair count, e.g. table(5, 1) writes 1 and then 5 and
				// 1 as four-byte ints.
				u16(table, pairs.length / 2);
				for (int value : pairs) {
					s32(table, value);
				}
			}
			out.writeBytes(table.toByteArray());
			// For one table with one pair the block is 1 + 2 + 8 = 11 bytes.
			u16(out, table.size());
			CacheEntry script = NullSafeComparator.decodeTable(out.toByteArray(), (byte) 8);
			// The id is what a ClientScriptEvent's first argument names to pick the script.
			CacheEntry.cache.put(script, id);
			return script;
		}

		/**
		 * Big-endian 16 bits; each write keeps only the low byte of its value.
		 */
		static void u16(ByteArrayOutputStream out, int v) {
			out.write(v >> 8);
			out.write(v);
		}

		/**
		 * The unsigned shift keeps the high half in range for negative values, e.g. -1 is written
		 * as 0xffff then 0xffff.
		 */
		static void s32(ByteArrayOutputStream out, int v) {
			u16(out, v >>> 16);
			u16(out, v & 0xffff);
		}
	}

	static ClientScriptEvent event(Object... arguments) {
		ClientScriptEvent event = new ClientScriptEvent();
		event.arguments = arguments;
		return event;
	}

	/**
	 * A fresh event with the script id first and the script's arguments after; every test passes
	 * the same other arguments.
	 */
	static void run(Object... arguments) {
		Scheduler2.dispatchCallback(event(arguments), 500000, 475000, (byte) -44);
	}

	/**
	 * The int stack's size as the asserts compare it.
	 */
	static int ints() {
		return ScriptStack.intStackSize * -1023999147;
	}

	/**
	 * The count the asserts compare with the strings left on the object stack.
	 */
	static int objects() {
		return AnimThreadFactory.counter * -486479365;
	}

	/**
	 * The only component of group 0, rebuilt before each test.
	 */
	Widget2 layer;

	@BeforeEach
	void interfaceWithOneLayer() {
		// requestGroup does nothing, so only the group filled below exists and nothing is fetched.
		Archive.tileGrid = new TileGrid2(new Archive2(false, false) {
			@Override
			void requestGroup(int group) {
			}
		}, null, null, null, null);
		layer = new Widget2();
		layer.id = 0 * -2065385955;
		layer.type = 0;
		Archive.tileGrid.groups[0] = new Widget2[] { layer };
		// Marking group 0 loaded lets lookups of id 0 find layer without a load.
		Archive.tileGrid.loaded[0] = true;
		// Both slots are written by component ops, so clearing them lets assertSame and assertNull
		// see only this test's writes.
		DefinitionsPrimary.primaryWidget = null;
		HuffmanCodec.midiManager = null;
	}

	@Test
	void onLoadScriptOfAnOpenedInterfaceRunsThroughTheHandlers() {
		// 4000 adds (ScriptOpcodes), 4101 joins two strings (Orientation), 100 creates a text
		// component in the layer, 1108 sets its text, 1602 reads it back.
		new Asm().locals(0, 0, 1, 1)
				.op(11, 0).op(0, 5).op(4000)
				.str("ab").op(13, 0).op(4101)
				.op(0, 0).op(0, 4).op(0, 0).op(100, 1)
				.str("hi").op(1108, 1)
				.op(1602, 1)
				.op(21).load(1000);
		// Script 1000 with int argument 37 and string argument "cd": 37 + 5 = 42 and "ab" + "cd" =
		// "abcd" are the values the asserts expect.
		layer.onLoad = new Object[] { 1000, 37, "cd" };

		ArrayCopy.refreshSceneObjects(0, 1555809520);

		// Left on the stacks: the sum, then the joined string and the text 1602 read back.
		assertEquals(1, ints());
		assertEquals(42, ScriptStack.intStack[0]);
		assertEquals(2, objects());
		assertEquals("abcd", ScriptStack.objectStack[0]);
		assertEquals("hi", ScriptStack.objectStack[1]);
		// The component opcode 100 made is layer's first child and also the one
		// DefinitionsPrimary.primaryWidget holds, which 1108 and 1602 then act on.
		Widget2 text = layer.children[0];
		assertSame(text, DefinitionsPrimary.primaryWidget);
		assertEquals(4, text.type * -985509085);
		assertEquals(0, text.parentId * -795816131);
		assertEquals("hi", text.text);
	}

	@Test
	void localsBranchesAndCalls() {
		// callee: (int a, int b, string s) pushes a + b and s + "!"
		new Asm().locals(2, 1, 2, 1)
				.op(11, 0).op(11, 1).op(4000)
				.op(13, 0).str("!").op(4101)
				.op(21).load(2002);
		// caller: sum = 0; for (i = 1; i <= 4; i++) sum += i; then call 2002(sum, 10, "x")
		Asm caller = new Asm().locals(0, 0, 2, 0)
				.op(0, 0).op(12, 1).op(0, 1).op(12, 0);
		// Body start: op(11, 0), op(0, 4) and op(8, 9) sit at loop to loop + 2, and op(8, 9) jumps
		// nine past the next instruction, over the eight body instructions and the back jump, once
		// i passes 4.
		int loop = caller.here();
		caller.op(11, 0).op(0, 4).op(8, 9)
				.op(11, 1).op(11, 0).op(4000).op(12, 1)
				.op(11, 0).op(0, 1).op(4000).op(12, 0);
		// Here here() is loop + 11, so the operand is -12 and the jump lands on loop + 12 - 12 =
		// loop; the sum is 1 + 2 + 3 + 4 = 10, and the callee adds the 10 passed after it to give
		// 20.
		caller.op(4, loop - caller.here() - 1)
				.op(11, 1).op(0, 10).str("x").op(15, 2002)
				.op(21).load(2001);

		run(2001);

		assertEquals(1, ints());
		assertEquals(20, ScriptStack.intStack[0]);
		assertEquals(1, objects());
		assertEquals("x!", ScriptStack.objectStack[0]);
	}

	@Test
	void switchJumpsOnlyForAKeyInItsTable() {
		// Table 0 maps key 5 to a jump of 1: key 5 skips the push of 100 and leaves only 200, any
		// other key falls through and pushes 100 then 200.
		new Asm().locals(0, 0, 1, 0).table(5, 1)
				.op(11, 0).op(16, 0).op(0, 100).op(0, 200)
				.op(21).load(3001);

		run(3001, 5);
		assertEquals(1, ints());
		assertEquals(200, ScriptStack.intStack[0]);

		run(3001, 6);
		// The count is 2, not 3, so each dispatch starts with empty stacks.
		assertEquals(2, ints());
		assertEquals(100, ScriptStack.intStack[0]);
	}

	@Test
	void arraysOldAndNew() {
		// old array 2 of length 3, element 1 = 9, read back; then a new int array of length 3
		// (8022) whose size (8003) is pushed.
		new Asm()
				.op(0, 3).op(25, 2)
				.op(0, 1).op(0, 9).op(27, 2)
				.op(0, 1).op(26, 2)
				.op(0, 105).op(0, 3).op(0, 3).op(8022)
				.op(8003)
				.op(0, 3).op(26, 2)
				.op(21).load(4001);

		// The final read is index 3 of the length-3 array 2, so the run throws, yet the values
		// pushed before it stay: 9 from element 1 and the size 3.
		assertThrows(RuntimeException.class, () -> run(4001));
		assertEquals(9, ScriptStack.intStack[0]);
		assertEquals(3, ScriptStack.intStack[1]);
		assertEquals(0, objects());
	}

	@Test
	void eventValuesStandForTheEventsFields() {
		new Asm().locals(0, 0, 2, 1)
				.op(11, 0).op(11, 1).op(13, 0).op(21).load(5001);
		// The event's op, its source's id and its opbase replace these arguments at dispatch,
		// giving 7, 0 and "Door".
		ClientScriptEvent event = event(5001, Integer.MIN_VALUE + 4, Integer.MIN_VALUE + 3, "event_opbase");
		event.setOp(7);
		event.source = layer;
		event.opbase = "Door";

		Scheduler2.dispatchCallback(event, 500000, 475000, (byte) -44);

		assertEquals(7, ScriptStack.intStack[0]);
		assertEquals(0, ScriptStack.intStack[1]);
		assertEquals("Door", ScriptStack.objectStack[0]);
	}

	@Test
	void componentOpsByIdAndFind() {
		// 2000 places the component popped by id; 201 finds it into the second slot; 1500
		// reads its x after a layout would place it, so only raw values are checked here.
		new Asm()
				.op(0, 10).op(0, 20).op(0, 1).op(0, 2).op(0, 0).op(2000)
				.op(0, 0).op(201, 0)
				.op(0, 12345).op(201, 1)
				.op(21).load(6001);

		run(6001);

		// 2000 pops 0 as the id of layer and gives it x 10, y 20 and modes 1 and 2.
		assertEquals(10, layer.rawX * 861798047);
		assertEquals(20, layer.rawY * -142438823);
		assertEquals(1, layer.xMode * 70757019);
		assertEquals(2, layer.yMode * -712309907);
		// 201 with operand 0 finds id 0, pushes 1 and keeps layer in HuffmanCodec.midiManager;
		// with operand 1 it finds no 12345, pushes 0 and leaves DefinitionsPrimary.primaryWidget
		// null.
		assertSame(layer, HuffmanCodec.midiManager);
		assertNull(DefinitionsPrimary.primaryWidget);
		assertEquals(2, ints());
		assertEquals(1, ScriptStack.intStack[0]);
		assertEquals(0, ScriptStack.intStack[1]);
	}

	@Test
	void optionsAndListenersOfTheActiveComponent() {
		// 1300 sets option 2 (growing the options), 1400 sets the click listener from a script
		// reference (script id 77, int 5, string "s", type string "iis"), 1408 the var listener
		// with its two trigger ids.
		new Asm()
				.op(0, 0).op(201, 1)
				.str("Open").op(0, 2).op(1300, 1)
				.op(0, 77).op(0, 5).str("s").str("iis").op(1400, 1)
				.op(0, 300).op(0, 301).op(0, 2).op(0, 78).str("i").op(1408, 1)
				.op(38)
				.op(21).load(8001);

		run(8001);

		// Option 2 grows options to length 2 and fills index 1, leaving index 0 null.
		assertEquals(2, layer.options.length);
		assertNull(layer.options[0]);
		assertEquals("Open", layer.options[1]);
		// The click listener keeps the script id and its arguments without the type string; 1408
		// pops the trigger ids with their count 2 before the script reference.
		assertEquals(java.util.List.of(77, 5, "s"), java.util.List.of(layer.onClick));
		assertEquals(java.util.List.of(78), java.util.List.of(layer.onVarChange));
		assertEquals(300, layer.varTriggers[0]);
		assertEquals(301, layer.varTriggers[1]);
		// Every pushed value was consumed, so both stacks end empty.
		assertEquals(0, ints());
		assertEquals(0, objects());
	}

	@Test
	void limitsAndUnknownOpcodesStopTheScript() {
		// A jump of -1 lands on itself, so the script never ends by itself; 7002 calls itself
		// without end, and 50 and 8200 are opcodes the runner does not handle.
		new Asm().op(4, -1).load(7001);
		assertThrows(RuntimeException.class, () -> run(7001));

		new Asm().op(15, 7002).op(21).load(7002);
		assertThrows(RuntimeException.class, () -> run(7002));

		new Asm().op(50).load(7003);
		assertThrows(RuntimeException.class, () -> run(7003));

		new Asm().op(8200).load(7004);
		assertThrows(RuntimeException.class, () -> run(7004));
	}
}
