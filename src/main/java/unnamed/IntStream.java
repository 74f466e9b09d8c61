/*
 * Holds ints in a fixed-capacity array with a count kept in scaled form. The real count is
 * 586960285 * size, and subtracting 501768011 from size raises that count by exactly one. Push
 * methods update size first and then write at count - 1, and the clear methods set size to 0.
 * Reads index the array directly, with no check against the count. runOp is a static handler for
 * three script opcodes that works on ScriptStack's int stack rather than on an instance.
 */
package unnamed;

public class IntStream
{

    /**
     * Capacity is fixed by the constructor; a push past it fails with an array index error.
     */
    final int[] values;
    /**
     * Scaled count; zero scales to zero, so after a clear the next push writes slot 0.
     */
    int size;
    public static final int MAX_SIZE = 80;

    public void push(int val, int dummy)
    {
        try {
            // From count 0, size becomes -501768011, which scales to 1, so val lands in slot 0.
            this.values[(this.size -= 501768011) * 586960285 - 1] = val;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "sw.ap(" + ')');
        }
    }

    public int getSize(short dummy)
    {
        try {
            return 586960285 * this.size;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "sw.an(" + ')');
        }
    }

    /**
     * Clearing does not erase the array, so slots at or above the count still return older values.
     */
    public int get(int idx, byte dummy)
    {
        try {
            return this.values[idx];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "sw.aj(" + ')');
        }
    }

    public int getAt(int idx)
    {
        return this.get(idx, (byte) 135);
    }

    public void clear()
    {
        this.size = 0;
    }

    public int rawAt(int idx)
    {
        return this.values[idx];
    }

    public void pushValue(int val)
    {
        this.values[(this.size -= 501768011) * 586960285 - 1] = val;
    }

    public int indexAt(int idx)
    {
        return this.values[idx];
    }

    public int elementAt(int idx)
    {
        return this.values[idx];
    }

    public void store(int val)
    {
        this.values[(this.size -= 501768011) * 586960285 - 1] = val;
    }

    public int getSizeDefault()
    {
        return this.getSize((short) 14485);
    }

    public int slotAt(int idx)
    {
        return this.values[idx];
    }

    public IntStream(int capacity)
    {
        this.values = new int[capacity];
    }

    public int sizeOf()
    {
        return 586960285 * this.size;
    }

    public static void resetStatic(IntStream stack, int dummy)
    {
        if (stack == null) {
            stack.clear(dummy);
            return;
        }
        try {
            stack.size = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "sw.ai(" + ')');
        }
    }

    public int count()
    {
        return 586960285 * this.size;
    }

    public void reset()
    {
        this.size = 0;
    }

    public static void pushStatic(IntStream stack, int val)
    {
        stack.values[(stack.size -= 501768011) * 586960285 - 1] = val;
    }

    /**
     * For opcodes 3500, 3501 and 3502, it replaces the top int with 1 or 0 according to a
     * different client.stateFlags query for each and returns 1. Any other opcode returns 2 and
     * leaves the stack untouched. For the handled opcodes, a check at or below 185874911 throws.
     */
    static int runOp(int opcode, CacheEntry entry, boolean dummy, int check)
	{
		try {
			int x;
			if (opcode != 3500) {
				if (3501 == opcode) {
					if (check <= 185874911) throw new IllegalStateException();
					// Adding 1071324675 to intStackSize lowers the scaled depth by one, so this
					// reads the top value. The next update subtracts it back, restoring the depth,
					// so the result overwrites that same slot.
					int currentX = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
					int[] stack = ScriptStack.intStack;
					int index = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
					x = 0;
					if (client.stateFlags.isFlagActive(currentX, -1511706882)) {
						if (check <= 185874911) throw new IllegalStateException();
						x = 1;
					}
					stack[index] = x;
				} else if (opcode == 3502) {
					if (check <= 185874911) throw new IllegalStateException();
					int currentY = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
					int[] stack = ScriptStack.intStack;
					int index = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
					x = 0;
					if (client.stateFlags.hasFlag(currentY, (byte) -126)) {
						if (check <= 185874911) throw new IllegalStateException();
						x = 1;
					}
					stack[index] = x;
				} else {
					return 2;
				}
			} else {
				if (check <= 185874911) throw new IllegalStateException();
				int selectedX = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				int[] stack = ScriptStack.intStack;
				int index = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
				x = 0;
				if (client.stateFlags.isFlagSet(selectedX, 1207527438)) {
					if (check <= 185874911) throw new IllegalStateException();
					x = 1;
				}
				stack[index] = x;
			}

			return 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sw.bo(" + ')');
		}
	}

    public static int sizeStatic(IntStream stack)
    {
        return 586960285 * stack.size;
    }

    public void clear(int dummy)
    {
        try {
            this.size = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "sw.ai(" + ')');
        }
    }
}
