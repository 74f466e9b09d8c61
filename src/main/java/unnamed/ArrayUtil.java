package unnamed;

/**
 * A varbit: the bits startBit..endBit (inclusive) of the varp index. The fields are stored
 * encoded: index is read as index * 513673625, startBit as * -1071189655, endBit as
 * * 1701175277. Loaded by ScriptEngine.lookupFrame from config group 14 of archive: opcode 1
 * then a short index, a start bit byte and an end bit byte; 0 ends.
 */
public class ArrayUtil extends LinkNode {
	static final int GROUP = 14;
	static Archive2 archive;
	static final Cache cache = new Cache(64);
	int index;
	int startBit;
	int endBit;

	void decode(Buffer4 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 0);
			if (opcode == 0) {
				return;
			}
			if (opcode != 1) {
				throw new IllegalStateException("opcode " + opcode);
			}
			this.index = buffer.readUnsignedShort(0) * -858309975;
			this.startBit = buffer.readUnsignedByte((byte) 0) * 715697881;
			this.endBit = buffer.readUnsignedByte((byte) 0) * -134654491;
		}
	}

	/** A comparison result as a script value: -1, 0 or 1. */
	static int toScriptValue(int comparison, int guard) {
		return Integer.signum(comparison);
	}
}
