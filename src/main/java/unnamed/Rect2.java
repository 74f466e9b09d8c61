/*
 * Holds a width, height, offset and derived half sizes, stored as constant-scaled ints and
 * formatted back through other constants, plus two static helpers. One scans a KeyedEntryList by
 * identity. The other, executeScriptOp, pops operands from the shared ScriptStack int and object
 * stacks, whose positions live in ScriptStack.intStackSize and AnimThreadFactory.counter. It acts
 * on PackedArray values through helper classes, pushes any result back and returns 1. Callers must
 * push operands in the order each opcode reads them, since each branch computes slot positions
 * from those two shared counters.
 */
package unnamed;

public class Rect2 {
	static final float defaultScale = 200.0F;
	/**
	 * The constructor sets each dimension field to its argument times a constant, and the
	 * formatters read it back times a different constant, so code that reads these fields directly
	 * must apply the same multiplier the formatters use to get the printed value.
	 */
	final int offsetX;
	final int halfWidth;
	final int width;
	final int offsetY;
	final int height;
	final int halfHeight;

	/**
	 * Builds "WxH (offset X,Y)" from the four fields; toString and getSummary use the identical
	 * format, so changing one without the others makes them disagree.
	 */
	public String getDescription() {
		return String.format("%dx%d (offset %d,%d)", new Object[] { Integer.valueOf(this.width * 1802080819), Integer.valueOf(this.height * 1856428221), Integer.valueOf(this.offsetX * 1660990085), Integer.valueOf(this.offsetY * 1776427703) });
	}

	@Override
	public String toString() {
		// Gives the same text as getDescription, but a RuntimeException raised while formatting is
		// rethrown through ExceptionWrapper with a tag naming this method.
		try {
			return String.format("%dx%d (offset %d,%d)", new Object[] { Integer.valueOf(this.width * 1802080819), Integer.valueOf(this.height * 1856428221), Integer.valueOf(this.offsetX * 1660990085), Integer.valueOf(this.offsetY * 1776427703) });
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wn.toString(" + ')');
		}
	}

	Rect2(int width, int height, int offsetX, int offsetY) {
		this.width = width * -655116037;
		this.height = -1659772267 * height;
		this.offsetX = offsetX * -892504499;
		this.offsetY = 1767267079 * offsetY;
		// The half sizes come from the raw arguments by integer division before scaling, so odd
		// sizes round toward zero: width 7 gives 3, and width -7 gives -3.
		this.halfWidth = width / 2 * 662128807;
		this.halfHeight = height / 2 * -27425345;
	}

	/**
	 * Linear search that compares references with ==, so an equal but distinct entry is not found.
	 * It returns the first matching position, or -1, including when list.count times its constant
	 * is zero or negative; entries past that bound are never checked.
	 */
	public static int indexOf(KeyedEntryList list, ChatMemberBase entry) {
		int i = 0;
		while (i < 1334426563 * list.count) {
			if (list.entries[i] == entry) return i;
			i++;
		}
		return -1;
	}

	public String getSummary() {
		return String.format("%dx%d (offset %d,%d)", new Object[] { Integer.valueOf(this.width * 1802080819), Integer.valueOf(this.height * 1856428221), Integer.valueOf(this.offsetX * 1660990085),
				Integer.valueOf(this.offsetY * 1776427703) });
	}

	// Handles the array script opcodes 8000-8029; returns 2 when the opcode is not one of them.
	static int executeScriptOp(int i, CacheEntry scriptContext, boolean flag, int guard) {
		// The guard argument is only compared against a fixed threshold; in the branches that test
		// it, a value at or below that threshold throws IllegalStateException at that point, after
		// whatever stack adjustments have already run.
		try {
			// Sorts an array. When client.accessLevel times its constant is at least 5, it pops
			// two PackedArray objects for sortRange. Otherwise it reads an array id from the int
			// stack and quick-sorts ScriptStack.arrays[id] over 0..length-1, using a scratch int
			// array of the same length.
			if (i == 8000) {
				if (client.accessLevel * -1185870791 >= 5) {
					if (guard <= -689584146) throw new IllegalStateException();
					AnimThreadFactory.counter -= 511930982;
					PfPriorityComparator.sortRange(BufferPool.castTo(ScriptStack.objectStack[-486479365 * AnimThreadFactory.counter], null, 1985635628),
							(PackedArray) ScriptStack.objectStack[1 + AnimThreadFactory.counter * -486479365], -1071324675);
				} else {
					ScriptStack.intStackSize -= -1071324675;
					int arrayId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
					int length = ScriptStack.arrayLengths[arrayId];
					SoundQueueMixer.quickSortPairs(ScriptStack.arrays[arrayId], new int[length], 0, length - 1, 1344331663);
				}

				return 1;
			}

			if (i == 8001) {
				if (client.accessLevel * -1185870791 >= 5) {
					// This object path reads from and to out of two adjacent int slots and sorts
					// that range of the popped PackedArray.
					ScriptStack.intStackSize -= -2142649350;
					int from = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
					int to = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
					ArrayUtils.sortRange(BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628), from, to);
				} else {
					// This id-based path reads the id, from and to out of three adjacent int slots
					// starting at the lowered stack position.
					ScriptStack.intStackSize -= 1080993271;
					int arrayId = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
					int from = ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize];
					int to = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 2];
					int length = ScriptStack.arrayLengths[arrayId];
					// Arrays of length 0 or 1 return before sorting, so from and to are never
					// applied to them.
					if (length <= 1) {
						if (guard <= -689584146) throw new IllegalStateException();
						return 1;
					}

					RangeSorter.sortIntRange(ScriptStack.arrays[arrayId], length, from, to);
				}

				return 1;
			}

			// Pops one array and writes 1 when it is null and 0 otherwise into the int slot just
			// below the adjusted int stack size, which pushes a boolean result.
			if (8002 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				PackedArray array = (PackedArray) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
				int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
				int result;
				if (array == null) {
					if (guard <= -689584146) throw new IllegalStateException();
					result = 1;
				} else result = 0;

				ScriptStack.intStack[slot] = result;
				return 1;
			}

			// Pushes the array's size, or 0 when the popped object is null instead of throwing.
			if (8003 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				PackedArray array = (PackedArray) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
				int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
				int size;
				if (array != null) {
					if (guard <= -689584146) throw new IllegalStateException();
					size = array.getSize((byte) -65);
				} else size = 0;

				ScriptStack.intStack[slot] = size;
				return 1;
			}

			// Pops two arrays, taking the lower slot as first and the upper as second, and pushes
			// StringNode.compare's int result.
			if (8004 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				AnimThreadFactory.counter -= 511930982;
				PackedArray first = (PackedArray) ScriptStack.objectStack[-486479365 * AnimThreadFactory.counter];
				PackedArray second = (PackedArray) ScriptStack.objectStack[1 + AnimThreadFactory.counter * -486479365];
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = StringNode.compare(first, second, -514255612);
				return 1;
			}

			// Reads start, end and a value id from three adjacent int slots; lookupObjectDef turns
			// the id into the value to search for. A null array yields -1 rather than an
			// exception.
			if (i == 8005) {
				if (guard <= -689584146) throw new IllegalStateException();
				ScriptStack.intStackSize -= 1080993271;
				int start = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				int end = ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize];
				Object value = MenuAction.lookupObjectDef(ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 2], 2036939580);
				PackedArray array = (PackedArray) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
				int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
				int index;
				if (array != null) {
					if (guard <= -689584146) throw new IllegalStateException();
					index = NullSafeComparator.indexOf(array, value, start, end, 2068972439);
				} else index = -1;

				ScriptStack.intStack[slot] = index;
				return 1;
			}

			// Uses the same operand layout and null fallback as 8005, but searches with
			// TextStrings.indexOfRange.
			if (8006 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				ScriptStack.intStackSize -= 1080993271;
				int start = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				int end = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
				Object value = MenuAction.lookupObjectDef(ScriptStack.intStack[2 + ScriptStack.intStackSize * -1023999147], 1701800571);
				PackedArray array = (PackedArray) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
				int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
				int index;
				if (null != array) {
					if (guard <= -689584146) throw new IllegalStateException();
					index = TextStrings.indexOfRange(array, value, start, end, (byte) 1);
				} else index = -1;

				ScriptStack.intStack[slot] = index;
				return 1;
			}

			// Uses the same layout and pushes the number of matches in the range, or 0 for a null
			// array.
			if (i == 8007) {
				if (guard <= -689584146) throw new IllegalStateException();
				ScriptStack.intStackSize -= 1080993271;
				int start = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				int end = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
				Object value = MenuAction.lookupObjectDef(ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 2], -212544770);
				PackedArray array = (PackedArray) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
				int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
				int count;
				if (array != null) {
					if (guard <= -689584146) throw new IllegalStateException();
					count = TileGrid.countMatches(array, value, start, end, 607543817);
				} else count = 0;

				ScriptStack.intStack[slot] = count;
				return 1;
			}

			// Pops an array and finds the position of its minimum; the result's stack depends on
			// the array type. Integer arrays push the element onto the int stack, or -1 when the
			// index is negative. String arrays push the element onto the object stack, with ""
			// standing in for a null element or no index. Any other type throws
			// IllegalStateException, and a null array fails at array.type with
			// NullPointerException, which the catch wraps.
			if (8008 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				int index = Matrix.findMinIndex(array, (byte) 1);
				if (array.type == ValueType.TAG_INTEGER) {
					if (guard <= -689584146) throw new IllegalStateException();
					int[] ints = ScriptStack.intStack;
					int pointer = ScriptStack.intStackSize -= 1071324675;
					int value;
					if (index >= 0) {
						if (guard <= -689584146) throw new IllegalStateException();
						value = array.getIntArray((byte) - 44)[index];
					} else value = -1;

					ints[pointer * -1023999147 - 1] = value;
				} else {
					if (array.type != ValueType.TAG_STRING)
						throw new IllegalStateException();

					if (guard <= -689584146) throw new IllegalStateException();
					Object element;
					if (index >= 0) {
						if (guard <= -689584146) throw new IllegalStateException();
						element = array.getObjects((short) 3204)[index];
					} else element = null;

					String text = (String) (String) element;
					// The object counter is adjusted back up by the same amount it was lowered, so
					// the string overwrites the slot the array was read from.
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = null != text ? text : "";
				}

				return 1;
			}

			// Mirrors 8008, using indexOfMax with the same -1 and "" fallbacks.
			if (8009 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				int index = AbstractNode.indexOfMax(array, 1841229055);
				if (ValueType.TAG_INTEGER == array.type) {
					if (guard <= -689584146) throw new IllegalStateException();
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = index >= 0 ? array.getIntArray((byte) - 62)[index] : -1;
				} else {
					if (array.type != ValueType.TAG_STRING)
						throw new IllegalStateException();

					if (guard <= -689584146) throw new IllegalStateException();
					String text = (String) (String) (index >= 0 ? array.getObjects((short) 3204)[index] : null);
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = null != text ? text : "";
				}

				return 1;
			}

			// Reads start, end and a value id, resolves the value, and fills that range of the
			// popped array with it; this branch has no guard test.
			if (8010 == i) {
				ScriptStack.intStackSize -= 1080993271;
				int start = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
				int end = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1023999147];
				Object value = MenuAction.lookupObjectDef(ScriptStack.intStack[2 + ScriptStack.intStackSize * -1023999147], -21353857);
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				Buffer3.fillRange(array, value, start, end, (byte) -95);
				return 1;
			}

			// Unlike 8010, the third int is used as a raw value and passed to fillRamp along with
			// start, end and a constant 1.
			if (8011 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				ScriptStack.intStackSize -= 1080993271;
				int start = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				int end = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
				int value = ScriptStack.intStack[2 + ScriptStack.intStackSize * -1023999147];
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				AuthScheme.fillRamp(array, start, 1, end, value, 1087577696);
				return 1;
			}

			// Pops an array and hands it to SocketConnection.sendMessage; nothing is pushed.
			if (8012 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				SocketConnection.sendMessage(array, (byte) 3);
				return 1;
			}

			// Reads one int as the rotation amount, then pops the array and rotates it; nothing is
			// pushed.
			if (8013 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				int amount = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				SeqUtils.rotate(array, amount, 1749663243);
				return 1;
			}

			// Reads two adjacent ints and passes them with the popped array to swapElements.
			if (8014 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				ScriptStack.intStackSize -= -2142649350;
				int index = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
				int value = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				ArrayUtils.swapElements(array, index, value);
				return 1;
			}

			// Reads from, to and destIndex, then pops two arrays; the lower object slot is the
			// target and the one above it is the source given to copyRange.
			if (8015 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				ScriptStack.intStackSize -= 1080993271;
				int from = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				int to = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
				int destIndex = ScriptStack.intStack[2 + ScriptStack.intStackSize * -1023999147];
				AnimThreadFactory.counter -= 511930982;
				PackedArray target = BufferPool.castTo(ScriptStack.objectStack[AnimThreadFactory.counter * -486479365], null, 1985635628);
				PackedArray source = BufferPool.castTo(ScriptStack.objectStack[-486479365 * AnimThreadFactory.counter + 1], null, 1985635628);
				SortItem.copyRange(target, source, from, to, destIndex, (byte) -20);
				return 1;
			}

			// Pushes sumValues narrowed by an int cast, so any part of the sum beyond 32 bits is
			// dropped.
			if (8016 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
				ScriptStack.intStack[slot] = (int) ArrayUtils.sumValues(array);
				return 1;
			}

			// Reads the key from the int stack, then adjusts the size again and writes
			// findRouteStep's result just below it; both adjustments must stay paired, or later
			// opcodes read the wrong slots.
			if (8017 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				int key = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				int result = PathGrid.findRouteStep(array, key, 1721632644);
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = result;
				return 1;
			}

			// Pops two objects as strings, the text below the separator, and pushes
			// StringSplitter.split's result into the text's slot. A non-String object fails the
			// cast with ClassCastException, which the catch wraps; this branch has no guard test.
			if (8018 == i) {
				AnimThreadFactory.counter -= 511930982;
				String text = (String) ScriptStack.objectStack[AnimThreadFactory.counter * -486479365];
				String separator = (String) ScriptStack.objectStack[1 + AnimThreadFactory.counter * -486479365];
				ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = StringSplitter.split(text, separator, -1810322857);
				return 1;
			}

			// Pops an array and a separator string and pushes the joined string into the array's
			// slot.
			if (i == 8019) {
				if (guard <= -689584146) throw new IllegalStateException();
				AnimThreadFactory.counter -= 511930982;
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[-486479365 * AnimThreadFactory.counter], null, 1985635628);
				String separator = (String) ScriptStack.objectStack[1 + AnimThreadFactory.counter * -486479365];
				ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = RestThreadFactory.joinStrings(array, separator, 818276252);
				return 1;
			}

			// Reads an expected kind and an entry id, fetches the ArrayEntry, and throws
			// RuntimeException when its kind differs. Because the check comes before the push, a
			// mismatch leaves the object stack unchanged by this opcode; otherwise it pushes the
			// entry's values.
			if (i == 8020) {
				ScriptStack.intStackSize -= -2142649350;
				int expectedId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
				int entryId = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
				ArrayEntry handle = ArrayEntry.fetch(entryId, (byte) 0);
				if (expectedId != handle.kind) {
					if (guard <= -689584146) throw new IllegalStateException();
					throw new RuntimeException();
				}

				ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = ArrayEntry.valuesOf(handle);
				return 1;
			}

			// Works like 8020, but checks handle.id against the first operand and pushes the
			// entry's keys.
			if (8021 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				ScriptStack.intStackSize -= -2142649350;
				int typeId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
				int entryId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
				ArrayEntry handle = ArrayEntry.fetch(entryId, (byte) 0);
				if (handle.id != typeId) {
					if (guard <= -689584146) throw new IllegalStateException();
					throw new RuntimeException();
				}

				ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = ArrayEntry.keysOf(handle);
				return 1;
			}

			// Creates a new array from a type, length and capacity. A capacity below length is
			// raised to length, and then both must lie in 0..5000 or a RuntimeException is thrown.
			// Type 115 makes a string array filled with "", types 105 and 49 make integer arrays
			// filled with 0, and any other code makes an integer array filled with -1. Example:
			// type 105, length 10, capacity 4 becomes capacity 10 and pushes a zero-filled integer
			// array.
			if (i == 8022) {
				if (guard <= -689584146) throw new IllegalStateException();
				ScriptStack.intStackSize -= 1080993271;
				int type = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				int length = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1023999147];
				int capacity = ScriptStack.intStack[2 + ScriptStack.intStackSize * -1023999147];
				if (capacity < length) {
					if (guard <= -689584146) throw new IllegalStateException();
					capacity = length;
				}

				if (length >= 0) {
					if (guard <= -689584146) throw new IllegalStateException();
					if (length <= 5000) {
						if (guard <= -689584146) throw new IllegalStateException();
						if (capacity >= 0) {
							if (guard <= -689584146) throw new IllegalStateException();
							if (capacity <= 5000) {
								if (115 == type) {
									if (guard <= -689584146) throw new IllegalStateException();
									ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = new PackedArray(ValueType.TAG_STRING, "", length, capacity);
								} else {
									if (type != 105) {
										if (guard <= -689584146) throw new IllegalStateException();
										if (type != 49) {
											ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = new PackedArray(ValueType.TAG_INTEGER, Integer.valueOf(-1), length, capacity);
											return 1;
										}

										if (guard <= -689584146) throw new IllegalStateException();
									}

									ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = new PackedArray(ValueType.TAG_INTEGER, Integer.valueOf(0), length, capacity);
								}

								return 1;
							}

							if (guard <= -689584146) throw new IllegalStateException();
						}
					}
				}

				throw new RuntimeException();
			}

			// Reads a new length and pops the array; a length outside 0..5000 throws
			// RuntimeException, and otherwise setLengthChecked applies it.
			if (i == 8023) {
				if (guard <= -689584146) throw new IllegalStateException();
				int length = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				if (length >= 0) {
					if (guard <= -689584146) throw new IllegalStateException();
					if (length <= 5000) {
						array.setLengthChecked(length, -306311565);
						return 1;
					}

					if (guard <= -689584146) throw new IllegalStateException();
				}

				throw new RuntimeException();
			}

			// Resolves the value from an id and inserts it at the array's current size, which
			// appends it.
			if (i == 8024) {
				if (guard <= -689584146) throw new IllegalStateException();
				Object value = MenuAction.lookupObjectDef(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], 1032523676);
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				ValueType.insertAt(array, array.getSize((byte) -87), value, 2074141572);
				return 1;
			}

			// Works like 8024, but inserts at an index read from the int slot below the value id.
			if (8025 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				ScriptStack.intStackSize -= -2142649350;
				int index = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
				Object value = MenuAction.lookupObjectDef(ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1], 1865117662);
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				ValueType.insertAt(array, index, value, 2146201950);
				return 1;
			}

			// Removes the element at the given index and passes it, together with the array's
			// type, to ObjectReader.apply.
			if (8026 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				Object removed = ArrayUtils.removeAtTwo(array, index);
				ObjectReader.apply(array.type, removed, (byte) 98);
				return 1;
			}

			// Pops the target (lower slot) and the source (upper slot) and inserts the source at
			// the target's current size, which appends it.
			if (8027 == i) {
				if (guard <= -689584146) throw new IllegalStateException();
				AnimThreadFactory.counter -= 511930982;
				PackedArray target = BufferPool.castTo(ScriptStack.objectStack[AnimThreadFactory.counter * -486479365], null, 1985635628);
				PackedArray source = BufferPool.castTo(ScriptStack.objectStack[AnimThreadFactory.counter * -486479365 + 1], null, 1985635628);
				SceneUtils.insertSegment(target, source, target.getSize((byte) -110), 1694522883);
				return 1;
			}

			// Works like 8027, but inserts at an index read first from the int stack.
			if (i == 8028) {
				if (guard <= -689584146) throw new IllegalStateException();
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				AnimThreadFactory.counter -= 511930982;
				PackedArray target = BufferPool.castTo(ScriptStack.objectStack[AnimThreadFactory.counter * -486479365], null, 1985635628);
				PackedArray source = BufferPool.castTo(ScriptStack.objectStack[-486479365 * AnimThreadFactory.counter + 1], null, 1985635628);
				SceneUtils.insertSegment(target, source, index, 1694522883);
				return 1;
			}

			// Reads start and end and removes that range from the popped array.
			if (i == 8029) {
				if (guard <= -689584146) throw new IllegalStateException();
				ScriptStack.intStackSize -= -2142649350;
				int start = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
				int end = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
				PackedArray array = BufferPool.castTo(ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365], null, 1985635628);
				Phase.removeRange(array, start, end, -1023999147);
				return 1;
			}

			return 2;
		} catch (RuntimeException e) {
			// Any RuntimeException from an opcode, including those thrown for bad lengths or
			// mismatched handles, is rethrown through ExceptionWrapper with this method's tag;
			// stack counters that were already moved stay moved.
			throw ExceptionWrapper.wrap(e, "wn.ci(" + ')');
		}
	}
}
