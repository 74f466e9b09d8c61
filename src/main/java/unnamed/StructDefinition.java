/*
 * Decodes a struct's param table from its config bytes and answers param lookups by id. decode
 * reads opcodes until it meets 0, and for opcode 249 it passes the current params to
 * ParamUtils.readParams and keeps what that returns; finish does nothing. The getters pass on a
 * default the caller chooses to ParamUtils, and getId returns sourceId.
 */
package unnamed;

/**
 * A struct (config group 34): a table of params. Format: opcode 249, the param table (see
 * ParamUtils.readParams); opcode 0 ends it.
 */
public class StructDefinition extends LinkNode {

	static Archive2 archive;
	static Cache cache = new Cache(64);

	IndexedHashTable params;
	/** The id it was asked for, -1 until the lookup sets it. */
	int sourceId = -1;

	static void decode(StructDefinition struct, Buffer4 buffer, int guard) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 249) {
				struct.params = ParamUtils.readParams(buffer, struct.params);
			}
		}
	}

	void finish(int guard) {
	}

	int getId() {
		return this.sourceId;
	}

	int getIntParam(int id, int defaultValue, int guard) {
		return ParamUtils.getIntParam(this.params, id, defaultValue);
	}

	String getStringParam(int id, String defaultValue, int guard) {
		return ParamUtils.getStringParam(this.params, id, defaultValue);
	}
}
