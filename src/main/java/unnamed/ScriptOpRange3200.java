/*
 * Queues a sound effect from three ints taken off the script stack.
 */
package unnamed;

/**
 * Script opcodes 3200-3299: sounds. 3200 pops a sound effect id, a loop count and a delay and
 * queues the effect (when sound is enabled).
 */
public class ScriptOpRange3200 {
	static int execute(int opcode, CacheEntry script, boolean flag, int guard) {
		if (opcode == 3200) {
			ScriptStack.intStackSize -= 1080993271;
			// base is the lowest dropped slot, so the three ints are read in the order they were
			// pushed.
			int base = ScriptStack.intStackSize * -1023999147;
			AnimThreadFactory.updateQueue(ScriptStack.intStack[base], ScriptStack.intStack[base + 1], ScriptStack.intStack[base + 2], 84524813);
			return 1;
		}
		return 2;
	}
}
