/*
 * Decodes typed config definitions, handling the two shared opcodes here and passing the rest to
 * the subclass, and forwards chat lines to GroundItemCache.addItem.
 */
package unnamed;

/**
 * A type definition of the typed config stores (config groups 47 and 54, see IndexCache),
 * decoded by decode; opcodes it does not know go to handleNone of the subclass.
 *
 * Format, an opcode byte and its operands, up to opcode 0: 1 value type (a type code byte, see
 * ModeUtil.modeForCode); 2 default value (an int, long or string by the type, read as
 * ConfigProvider.readTyped reads values).
 *
 * The class also holds the loc shapes of the region being built (locTypes), the count of the last
 * name search (resultCount, read * 1976217619) and a byte cache the client drops on reset.
 */
public abstract class ArrayCounter extends TypeDef {

	/**
	 * Indexed [4][104][104] and allocated once, when the class loads.
	 */
	static byte[][][] locTypes = new byte[4][104][104];
	static int resultCount;
	static byte[][] cachedBytes;

	final int id;

	ArrayCounter(int id) {
		this.id = id;
	}

	abstract void handleNone(Buffer4 stream, int opcode);

	abstract void handleRange(Buffer4 stream, int from, int to);

	abstract void handleStart(Buffer4 stream, int totalValue);

	abstract void handleEnd(Buffer4 stream, int start);

	/**
	 * Loops until opcode 0; the subclass's handleNone must consume its own operands, because
	 * decode reads the next opcode right after it returns.
	 */
	static void decode(ArrayCounter type, Buffer4 buffer, int guard) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				type.descriptor = ModeUtil.modeForCode(Buffer4.readUnsignedByte(buffer, (byte) 0), (byte) 2);
			} else if (opcode == 2) {
				// The value's type comes from the descriptor that opcode 1 set, so opcode 1 has to
				// come before opcode 2 in the stream.
				Class valueType = type.descriptor.javaType;
				if (valueType == Integer.class) {
					type.defaultValue = Buffer4.readIntValue(buffer, 0);
				} else if (valueType == Long.class) {
					type.defaultValue = buffer.readLongValue(0);
				} else {
					type.defaultValue = buffer.readStringValue(0);
				}
			} else {
				type.handleNone(buffer, opcode);
			}
		}
	}

	/** Adds a chat line of this type (sender name, text, channel prefix or null) to the chat history. */
	static void addMessage(int type, String name, String text, String prefix, int guard) {
		GroundItemCache.addItem(type, name, text, prefix);
	}

	/**
	 * Makes the same call as addMessage, with the same arguments.
	 */
	static void submit(int type, String name, String text, String prefix, int guard) {
		GroundItemCache.addItem(type, name, text, prefix);
	}
}
