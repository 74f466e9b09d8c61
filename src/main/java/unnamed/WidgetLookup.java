/*
 * Builds a variable's definition on first request and caches it by id: file id of group 16 is read
 * as opcodes until a 0, opcode 5 setting the type from an unsigned short, and getSetting only
 * forwards to aj.
 */
package unnamed;

/**
 * A player variable's definition (config group 16): its type says what a change of the value does
 * on the client (TextSnapshot), 0 for nothing. Definitions are cached by id; a missing file gives
 * a definition of type 0.
 */
public class WidgetLookup extends LinkNode {
	static Cache cache = new Cache(64);

	/** Read * 533587421. */
	int type;

	static WidgetLookup aj(int id, int guard) {
		WidgetLookup definition = (WidgetLookup) Cache.lookup(cache, id);
		if (definition != null) {
			return definition;
		}
		definition = new WidgetLookup();
		byte[] data = Archive2.loadFile(SynchronisationClient.buffer, 16, id, -138984167);
		if (data != null) {
			Buffer4 buffer = new Buffer4(data);
			for (int opcode = buffer.readUnsignedByte((byte) 0); opcode != 0; opcode = buffer.readUnsignedByte((byte) 0)) {
				if (opcode == 5) {
					definition.type = buffer.readUnsignedShort(0) * 1353423477;
				}
			}
		}
		// A definition with no file is cached as well, as type 0, so that id is not fetched again.
		cache.put(definition, id);
		return definition;
	}

	static WidgetLookup getSetting(int id, int guard) {
		return aj(id, guard);
	}
}
