/*
 * Interprets client scripts on shared stacks: run seeds the locals from the event, then loops
 * fetching opcode and operand at pc, handling core opcodes inline and sending the rest to their
 * range handler. Calls push a Frame holding the caller's script, pc and locals onto frames and
 * return pops it, so nesting needs no Java recursion. Old-style arrays live in ScriptStack.arrays
 * and are bounds-checked by checkIndex.
 */
package unnamed;

/**
 * The client-script interpreter. run executes a decoded script (CacheEntry) for a script event:
 * the event's arguments after the first fill the script's int and object locals, then the
 * instructions run one by one. Opcodes below 100 are the interpreter's own (constants, vars,
 * branches, locals, calls, switches, old-style arrays, string joins); every other opcode goes to
 * ValueSet.dispatchByRange; an operand of 1 makes the handler act on
 * DefinitionsPrimary.primaryWidget, any other on HuffmanCodec.midiManager (the two components
 * that the find and create opcodes set). Results stay on ScriptStack.
 *
 * Core opcodes and their operands:
 * 0 push int operand; 1 push var operand; 2 pop into var operand; 3 push string operand;
 * 4 jump by operand; 5-10 pop b then a and jump by operand when a != b, a == b, a < b, a > b,
 * a <= b, a >= b; 11/12 push/pop int local operand; 13/14 push/pop object local operand;
 * 15 call script operand; 16 switch on a popped int through switch table operand;
 * 17 pop operand objects and push their join; 18/19 push/pop varbit operand;
 * 20/22 push/pop client int var operand; 23/24 push/pop client string var operand;
 * 25 define array operand with a popped length; 26 pop an index and push that element of array
 * operand; 27 pop an index and a value and store it in array operand; 21 return;
 * 38 pop an int; 39 pop an object; 63 push null.
 */
final class ScriptRunner {
	/** Calls nest at most this deep; one more throws. */
	static final int MAX_CALL_DEPTH = 50;
	/**
	 * Only array ids 0-4 exist, matching ScriptStack.arrays.
	 */
	static final int OLD_ARRAY_COUNT = 5;
	/**
	 * Opcode 25 accepts lengths 0 through this value inclusive.
	 */
	static final int OLD_ARRAY_MAX_LENGTH = 5000;
	/**
	 * Static and reused; each run sets frameCount to 0 and return clears the popped slot.
	 */
	static final Frame[] frames = new Frame[MAX_CALL_DEPTH];
	static int frameCount;

	/** A caller's place, kept while the script it called runs. */
	static final class Frame {
		CacheEntry script;
		int pc;
		int[] intLocals;
		Object[] objectLocals;
	}

	/**
	 * Runs script for event. maxOps bounds the instructions run (one more throws); when warnOps
	 * is above 0, passing that many instructions is logged once. The stacks are emptied first and
	 * keep what the script leaves on them.
	 */
	static void run(ClientScriptEvent event, CacheEntry script, int maxOps, int warnOps, short guard) {
		// Sized from the script's own local counts; more event arguments than slots throws
		// ArrayIndexOutOfBoundsException.
		int[] intLocals = new int[script.localIntCount * 1203552951];
		Object[] objectLocals = new Object[script.localStringCount * -1296687751];
		Object[] args = event.arguments;
		int ints = 0;
		int objects = 0;
		for (int i = 1; i < args.length; ++i) {
			Object arg = args[i];
			if (arg instanceof Integer) {
				// Integer arguments become int locals in order, with placeholder values swapped
				// for event data by eventValue.
				intLocals[ints++] = eventValue(event, ((Integer) arg).intValue());
			} else if ("event_opbase".equals(arg)) {
				// This marker string is replaced by the event's opbase object.
				objectLocals[objects++] = event.opbase;
			} else {
				objectLocals[objects++] = arg;
			}
		}
		// The event carries depth + 1 of the script that queued it (0 for a top-level event).
		ScriptStack.eventDepth = event.slot * -1271371653 * 594269983;
		// Both stack sizes and the call depth start at zero, so nothing left by an earlier run is
		// seen.
		ScriptStack.intStackSize = 0;
		AnimThreadFactory.counter = 0;
		frameCount = 0;
		int[] stack = ScriptStack.intStack;
		Object[] objectStack = ScriptStack.objectStack;
		// Starts at -1 because the fetch pre-increments, so the first instruction read is index 0.
		int pc = -1;
		int ops = 0;
		while (true) {
			// ops counts fetched instructions, so exactly maxOps may run; warnOps is matched only
			// once because ops only grows, and a warnOps of 0 never matches.
			if (++ops > maxOps) {
				throw new RuntimeException("script " + script.stringOperand + " ran over " + maxOps + " ops");
			}
			if (ops == warnOps) {
				client.logger.warn("script {} has run {} ops", script.stringOperand, Integer.valueOf(ops));
			}
			int opcode = script.instructions[++pc];
			int operand = script.intOperands[pc];
			if (opcode >= 100) {
				// A handler result of 2 marks the opcode as unhandled and stops the script here.
				if (ValueSet.dispatchByRange(opcode, script, operand == 1, 0) == 2) {
					throw new IllegalStateException("opcode " + opcode);
				}
				continue;
			}
			switch (opcode) {
				case 0:
					stack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = operand;
					break;
				case 1:
					stack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = BitFieldUtil.packedValues[operand];
					break;
				case 2:
					BitFieldUtil.packedValues[operand] = stack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
					// Called after the write so the client reacts to the new varp value.
					client.refreshSetting(operand);
					break;
				case 3:
					objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = script.stringOperands[pc];
					break;
				case 4:
					// Relative to the next instruction, since the loop adds one before fetching:
					// operand 2 at pc 10 runs pc 13 next.
					pc += operand;
					break;
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10: {
					// Both ints come off at once: a, pushed first, sits at the lower slot and b
					// above it. Example: push 3, push 7, opcode 7 jumps since 3 < 7.
					ScriptStack.intStackSize -= -2142649350;
					int a = stack[ScriptStack.intStackSize * -1023999147];
					int b = stack[ScriptStack.intStackSize * -1023999147 + 1];
					boolean jump;
					switch (opcode) {
						case 5: jump = a != b; break;
						case 6: jump = a == b; break;
						case 7: jump = a < b; break;
						case 8: jump = a > b; break;
						case 9: jump = a <= b; break;
						default: jump = a >= b;
					}
					if (jump) {
						pc += operand;
					}
					break;
				}
				case 11:
					stack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = intLocals[operand];
					break;
				case 12:
					intLocals[operand] = stack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
					break;
				case 13:
					objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = objectLocals[operand];
					break;
				case 14:
					objectLocals[operand] = objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
					break;
				case 15: {
					CacheEntry callee = DefinitionLoader.loadDefinition(operand, 0);
					if (callee == null) {
						throw new IllegalStateException("no script " + operand);
					}
					if (frameCount >= MAX_CALL_DEPTH) {
						throw new RuntimeException("calls nested over " + MAX_CALL_DEPTH);
					}
					Frame frame = new Frame();
					frame.script = script;
					// Saved pc is the call instruction itself; after return the pre-increment
					// resumes at the one after it.
					frame.pc = pc;
					frame.intLocals = intLocals;
					frame.objectLocals = objectLocals;
					frames[frameCount++] = frame;
					intLocals = new int[callee.localIntCount * 1203552951];
					objectLocals = new Object[callee.localStringCount * -1296687751];
					int intArgs = callee.argumentCount * 1497554515;
					int objectArgs = callee.stringArgumentCount * -1709334205;
					// Takes the callee's int arguments off the stack as a block, so they land in
					// its first int locals in push order.
					ScriptStack.intStackSize += intArgs * 1071324675;
					System.arraycopy(stack, ScriptStack.intStackSize * -1023999147, intLocals, 0, intArgs);
					// Likewise the object arguments fill the first object locals, in push order.
					AnimThreadFactory.counter -= objectArgs * 255965491;
					System.arraycopy(objectStack, AnimThreadFactory.counter * -486479365, objectLocals, 0, objectArgs);
					script = callee;
					// -1 so the next fetch starts the callee at instruction 0.
					pc = -1;
					break;
				}
				case 16: {
					int key = stack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
					IntValueNode target = (IntValueNode) script.switchTables[operand].find(key);
					if (target != null) {
						// Like a jump, the table's value is relative to the next instruction; a
						// missing key falls through.
						pc += target.value;
					}
					break;
				}
				case 17: {
					AnimThreadFactory.counter -= operand * 255965491;
					int base = AnimThreadFactory.counter * -486479365;
					// Joins the operand topmost objects, from base upward, and the result replaces
					// them: operand 3 leaves one string where three objects were.
					String joined = ScriptCondition.joinStrings(objectStack, base, operand, (byte) 0);
					objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = joined;
					break;
				}
				case 18:
					stack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ScriptOpcodes.readPackedValue(operand, 0);
					break;
				case 19:
					setVarbit(operand, stack[(ScriptStack.intStackSize -= -1071324675) * -1023999147]);
					break;
				case 20:
					stack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = NodeKey.sharedStore.getInt(operand, 1330141377);
					break;
				case 21: {
					if (frameCount == 0) {
						// Returning with no caller ends run, leaving results on the stacks.
						return;
					}
					Frame frame = frames[--frameCount];
					// Cleared so the frame array keeps no reference to a finished caller.
					frames[frameCount] = null;
					script = frame.script;
					pc = frame.pc;
					intLocals = frame.intLocals;
					objectLocals = frame.objectLocals;
					break;
				}
				case 22:
					NodeKey.sharedStore.putInt(operand, stack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], (byte) 5);
					break;
				case 23:
					objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = NodeKey.sharedStore.getString(operand, 436597820);
					break;
				case 24:
					NodeKey.sharedStore.putString(operand, (String) objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], 0);
					break;
				case 25: {
					int length = stack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
					// Invalid ids or lengths throw before the array is replaced, leaving the old
					// one intact.
					if (operand < 0 || operand >= OLD_ARRAY_COUNT || length < 0 || length > OLD_ARRAY_MAX_LENGTH) {
						throw new RuntimeException("array " + operand + " length " + length);
					}
					// A new Java int array starts all zero.
					ScriptStack.arrays[operand] = new int[length];
					ScriptStack.arrayLengths[operand] = length;
					break;
				}
				case 26: {
					int index = stack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
					checkIndex(operand, index);
					stack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ScriptStack.arrays[operand][index];
					break;
				}
				case 27: {
					ScriptStack.intStackSize -= -2142649350;
					// The index was pushed before the value.
					int index = stack[ScriptStack.intStackSize * -1023999147];
					checkIndex(operand, index);
					ScriptStack.arrays[operand][index] = stack[ScriptStack.intStackSize * -1023999147 + 1];
					break;
				}
				case 38:
					// Opcodes 38 and 39 discard the top int or object without reading it.
					ScriptStack.intStackSize -= -1071324675;
					break;
				case 39:
					AnimThreadFactory.counter -= 255965491;
					break;
				case 63:
					objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = null;
					break;
				default:
					throw new IllegalStateException("opcode " + opcode);
			}
		}
	}

	/** Array indexes outside the defined length throw rather than reading stale slots. */
	static void checkIndex(int array, int index) {
		if (index < 0 || index >= ScriptStack.arrayLengths[array]) {
			throw new RuntimeException("array " + array + " index " + index);
		}
	}

	/** Writes value into the bits of its varp that varbit id covers; bits outside stay. The varp counts as changed. */
	static void setVarbit(int id, int value) {
		ArrayUtil varbit = ScriptEngine.lookupFrame(id, -724431597);
		int index = 513673625 * varbit.index;
		int startBit = varbit.startBit * -1071189655;
		int endBit = 1701175277 * varbit.endBit;
		int mask = BitFieldUtil.bitMasks[endBit - startBit] << startBit;
		// Clears the field's bits, then ORs in value shifted to startBit and masked, so bits of
		// value too high for the field are dropped.
		BitFieldUtil.packedValues[index] = BitFieldUtil.packedValues[index] & ~mask | value << startBit & mask;
		client.refreshSetting(index);
	}

	/**
	 * Int arguments from Integer.MIN_VALUE + 1 to + 9 stand for the event's mouse x and y, source
	 * id, op, source child index, target id, target child index, key code and key char.
	 */
	static int eventValue(ClientScriptEvent event, int arg) {
		switch (arg) {
			case Integer.MIN_VALUE + 1:
				return event.getMouseX();
			case Integer.MIN_VALUE + 2:
				return event.getMouseY();
			case Integer.MIN_VALUE + 3:
				// Events without a source or target give -1 for these ids.
				return event.source != null ? event.source.id * 171818037 : -1;
			case Integer.MIN_VALUE + 4:
				return event.getOp();
			case Integer.MIN_VALUE + 5:
				return event.source != null ? event.source.childIndex * -744024149 : -1;
			case Integer.MIN_VALUE + 6:
				return event.target != null ? event.target.id * 171818037 : -1;
			case Integer.MIN_VALUE + 7:
				return event.target != null ? event.target.childIndex * -744024149 : -1;
			case Integer.MIN_VALUE + 8:
				return event.getTypedKeyCode();
			case Integer.MIN_VALUE + 9:
				return event.getTypedKeyChar();
			default:
				// Any other int, including ordinary literals, passes through unchanged; a literal
				// in the reserved range cannot be passed as itself.
				return arg;
		}
	}
}
