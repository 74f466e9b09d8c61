/*
 * Decodes one varbit definition from its opcode stream and keeps the archive and cache that loaded
 * definitions share.
 */
package unnamed;

/**
 * A varbit definition (config group 14): bits startBit..endBit of player variable index. Stored
 * encoded: index (read * 513673625), startBit (* -1071189655), endBit (* 1701175277).
 *
 * Format: opcode 1, the variable (ushort), start bit and end bit (bytes); opcode 0 ends it.
 */
public class ArrayUtil extends LinkNode {

	static final int GROUP = 14;
	static Archive2 archive;
	static Cache cache = new Cache(64);

	int index;
	int startBit;
	int endBit;

	void decode(Buffer4 buffer) {
		// An opcode other than 0 or 1 consumes only its own byte and the loop reads on, so the
		// stream must end with a 0.
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				this.index = buffer.readUnsignedShort(0) * -858309975;
				this.startBit = Buffer4.readUnsignedByte(buffer, (byte) 0) * 715697881;
				this.endBit = Buffer4.readUnsignedByte(buffer, (byte) 0) * -134654491;
			}
		}
	}

	/** A comparison result as a script value: -1, 0 or 1. */
	static int toScriptValue(int comparison, int guard) {
		return Integer.signum(comparison);
	}
}
