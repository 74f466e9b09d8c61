/*
 * Decodes an npc definition from its opcode stream and builds the npc's models from it. decode
 * fills the fields. getModel then either hands off to the npc picked by the current varbit or varp
 * value, or merges the model parts from the second archive, applies the recolours, lights the
 * result and caches it by npc id in modelCache. It poses the model with the action or movement
 * frame afterwards. Chathead models are built the same way from modelId but are not cached, and
 * reset empties both caches.
 */
package unnamed;

/**
 * An npc definition (config group 9), loaded by ItemComparator.loadDefinition with the archives
 * set in the definitions stage (first: configs, second: models). Stored encoded: id (read
 * * 1963982739), size (* 1827590503).
 *
 * Format, an opcode byte and its operands, up to opcode 0: 1 models (count byte, ushorts); 2 name
 * (string); 12 size (byte); 30-34 actions ("hidden" drops one) (strings); 40 recolours (count
 * byte, pairs of ushorts); 60 chathead models (count byte, ushorts); 102 head icons (count byte,
 * per icon the sprite group ushort and index ushort); 106 transforms: varbit (ushort, 65535 none),
 * varp (ushort, 65535 none), count byte, npc ids (ushorts, 65535 none; the last is the default);
 * 249 params.
 */
public class Callback2 extends LinkNode {

	static Archive2 first;
	static Archive2 second;
	static Cache cache = new Cache(64);
	static Cache modelCache = new Cache(50);

	int id;
	String name = "null";
	int size = 1 * -1434535337;
	int[] models;
	int[] modelId;
	short[] recolorFrom;
	short[] recolorTo;
	String[] actions = new String[5];
	int[] headIconGroups;
	short[] headIconIndexes;
	int[] replacementIds;
	int replacementVarbit = -1;
	int replacementVarp = -1;
	IndexedHashTable params;

	void decode(Buffer4 buffer, int guard) {
		// Reads opcodes until 0; each branch consumes its own operands, so the order of reads must
		// follow the format.
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 0);
			if (opcode == 0) {
				return;
			}
			// Models (1) and chathead models (60) share one layout, a count byte followed by that
			// many ushorts; only the target field differs.
			if (opcode == 1 || opcode == 60) {
				int[] ids = new int[Buffer4.readUnsignedByte(buffer, (byte) 0)];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = buffer.readUnsignedShort(0);
				}
				if (opcode == 1) {
					this.models = ids;
				} else {
					this.modelId = ids;
				}
			} else if (opcode == 2) {
				this.name = buffer.readString((byte) 0);
			} else if (opcode == 12) {
				// Stored encoded, as the field's default is.
				this.size = Buffer4.readUnsignedByte(buffer, (byte) 0) * -1434535337;
			} else if (opcode >= 30 && opcode < 35) {
				this.actions[opcode - 30] = buffer.readString((byte) 0);
				// The action text "Hidden", in any letter case, removes the action and leaves its
				// slot null.
				if (this.actions[opcode - 30].equalsIgnoreCase("Hidden")) {
					this.actions[opcode - 30] = null;
				}
			} else if (opcode == 40) {
				short[][] pairs = ObjectDefinition2.readPairs(buffer);
				this.recolorFrom = pairs[0];
				this.recolorTo = pairs[1];
			} else if (opcode == 102) {
				int count = Buffer4.readUnsignedByte(buffer, (byte) 0);
				this.headIconGroups = new int[count];
				this.headIconIndexes = new short[count];
				for (int i = 0; i < count; i++) {
					this.headIconGroups[i] = buffer.readUnsignedShort(0);
					this.headIconIndexes[i] = (short) buffer.readUnsignedShort(0);
				}
			} else if (opcode == 106) {
				this.replacementVarbit = buffer.readUnsignedShort(0);
				// 65535 is the "none" marker of the ushort format and becomes -1, which
				// resolveReplacement tests.
				this.replacementVarbit = this.replacementVarbit == 65535 ? -1 : this.replacementVarbit;
				this.replacementVarp = buffer.readUnsignedShort(0);
				this.replacementVarp = this.replacementVarp == 65535 ? -1 : this.replacementVarp;
				this.replacementIds = new int[Buffer4.readUnsignedByte(buffer, (byte) 0)];
				for (int i = 0; i < this.replacementIds.length; i++) {
					int id = buffer.readUnsignedShort(0);
					// A 65535 entry means that value shows no npc, and resolveReplacement then
					// returns null.
					this.replacementIds[i] = id == 65535 ? -1 : id;
				}
			} else if (opcode == 249) {
				this.params = ParamUtils.readParams(buffer, this.params);
			}
		}
	}

	void postDecode(byte guard) {
	}

	/**
	 * The npc this one currently shows: its transforms picked by the value of its varbit (or varp);
	 * the last entry stands for values past the others. Null for none.
	 */
	Callback2 resolveReplacement(int guard) {
		// The varbit takes precedence; the varp is only read when there is no varbit. With
		// neither, value stays -1 and the last entry is used.
		int value = -1;
		if (this.replacementVarbit != -1) {
			value = ScriptOpcodes.readPackedValue(this.replacementVarbit, 0);
		} else if (this.replacementVarp != -1) {
			value = BitFieldUtil.packedValues[this.replacementVarp];
		}
		int last = this.replacementIds.length - 1;
		// Values from 0 to last-1 pick their own entry and anything else picks the last one: with
		// 3 ids, value 1 gives ids[1], while 2, 7 or -1 give ids[2].
		int id = value >= 0 && value < last ? this.replacementIds[value] : this.replacementIds[last];
		return id == -1 ? null : ItemComparator.loadDefinition(id, (byte) 0);
	}

	/**
	 * True only once opcode 102 has been decoded.
	 */
	boolean hasData(byte guard) {
		return this.headIconGroups != null;
	}

	/** The head icons' sprite groups. */
	int[] getValues(int guard) {
		return this.headIconGroups;
	}

	/** The head icons' frame indexes in their groups. */
	short[] getFlags(int guard) {
		return this.headIconIndexes;
	}

	int[] toArray(int guard) {
		return this.headIconGroups;
	}

	/** A model of the given parts with the npc's colours; null while a part is not downloaded. */
	Model buildModel(int[] ids, Renderer2 renderer, byte guard) {
		// No model ids (opcode 1 or 60 absent) means no model.
		if (ids == null) {
			return null;
		}
		ModelData2[] parts = new ModelData2[ids.length];
		for (int i = 0; i < ids.length; i++) {
			parts[i] = ModelData2.load(second, ids[i], 0);
			// One missing part abandons the whole model rather than building part of the npc.
			if (parts[i] == null) {
				return null;
			}
		}
		// A single part is used as loaded; several are merged first.
		ModelData2 data = parts.length == 1 ? parts[0] : new ModelData2(parts, parts.length);
		if (this.recolorFrom != null) {
			for (int i = 0; i < this.recolorFrom.length; i++) {
				// Recolours apply pairwise: recolorFrom[i] becomes recolorTo[i].
				data.recolor(this.recolorFrom[i], this.recolorTo[i]);
			}
		}
		return data.toModel(64, 850, -30, -50, -30);
	}

	/** The chathead model of an npc. */
	static Model loadModel(Callback2 definition, Renderer2 renderer, int guard) {
		return definition.buildModel(definition.modelId, renderer, (byte) 0);
	}

	/**
	 * The npc's model posed at its current animation frame (the action sequence over the movement
	 * one); null while a part is not downloaded.
	 */
	Model getModel(int sequence, int frame, int movement, int movementFrame) {
		// A transforming npc never uses its own models: the chosen replacement builds and poses
		// itself, and when it is null (none shown) there is no model.
		if (this.replacementIds != null) {
			Callback2 replacement = this.resolveReplacement(0);
			return replacement == null ? null : replacement.getModel(sequence, frame, movement, movementFrame);
		}
		// Keyed by npc id, so a replacement and the base npc are cached separately.
		Model model = (Model) Cache.lookup(modelCache, this.id * 1963982739);
		if (model == null) {
			model = this.buildModel(this.models, null, (byte) 0);
			if (model == null) {
				return null;
			}
			modelCache.put(model, this.id * 1963982739);
		}
		// The action sequence comes first, then movement; the frame is applied to the cached base
		// model on every call.
		if (sequence != -1) {
			return ArchiveIndexes.applyFrame(SequenceLoader.getSequence(sequence, 0), model, frame, 0);
		}
		if (movement != -1) {
			return ArchiveIndexes.applyFrame(SequenceLoader.getSequence(movement, 0), model, movementFrame, 0);
		}
		return model;
	}

	/** Drops the decoded npcs and their models. */
	static void reset(int guard) {
		// Both the decoded definitions and their built models go, so later lookups must decode and
		// build them again.
		cache.clear();
		modelCache.clear();
	}

	int getIntParam(int id, int defaultValue, int guard) {
		return ParamUtils.getIntParam(this.params, id, defaultValue);
	}

	String getStringParam(int id, String defaultValue, int guard) {
		return ParamUtils.getStringParam(this.params, id, defaultValue);
	}
}
