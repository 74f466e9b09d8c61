/*
 * Decodes item definitions from archive group 10 and caches them by id. get decodes the opcode
 * stream, then strips member actions on non-member worlds before caching. getModel picks a stack
 * variant by quantity, or builds the item's own model with recolours and retextures. Models are
 * cached by id in modelCache. getModelWithOwner builds a per-owner model from an OwnerRecord's
 * colours and keeps it in that record.
 */
package unnamed;

/**
 * An item definition (config group 10), loaded by id and cached. Its noted, placeholder and
 * linked variants name a template and a linked item; stack variants replace the model for larger
 * quantities. Int fields are stored encoded as their callers read them: cost (read * 1622718377),
 * highlight (the stackable flag, * -309978589), notedId (* -1514200885), notedFlag
 * (* -1422682627), certId (* 1059633187), certFlag (* 802093423), placeholderId (* -1831816829),
 * placeholderFlag (* -901362915), slotIndex (* -1774877811), category (* 474800435), zoom
 * (* 1188093707), rotation (* -116921361), elevation (* -1772409553), offsetX (* -227075985),
 * offsetY (* 466227481), shadowSize (* 1080594167), sizeX (* -572521637), xOffset
 * (* 1057872141), yOffset (* 1011807771), zOffset (* 521009573).
 *
 * Format, an opcode byte and its operands, up to opcode 0: 1 model (ushort); 2 name (string);
 * 4 zoom, 5 rotation, 6 elevation, 7 sizeX (ushorts); 8 offsetX, 9 offsetY (shorts); 10 shadow
 * (ushort); 11 stackable; 12 cost (int); 13 category (ushort); 16 members; 23-25 worn offsets x, y
 * and z (shorts); 30-34 ground actions and 35-39 inventory options ("hidden" drops one) (strings);
 * 40 recolours (count byte, pairs of ushorts); 41 sub-options of an option (option byte, count
 * byte, strings); 42 shift-click option (signed byte); 43 retextures (count byte, pairs of ushorts); 97 noted template, 98 noted link,
 * 99 cert template, 100 cert link, 148 placeholder template, 149 placeholder link (ushorts);
 * 101-110 stack variants (ushort id, ushort count); 65 tradeable in trade offers (ck); 249 params.
 */
public class ObjectDefinition2 extends LinkNode {

	static Archive2 archive;
	static Archive2 modelArchive;
	static boolean membersWorld;
	static Cache cache = new Cache(64);
	static Cache modelCache = new Cache(50);
	static Cache spriteCache = new Cache(100);
	static Cache iconCache = new Cache(200);

	int id;
	int modelId;
	String name = "null";
	/**
	 * Field defaults are written through the same encoding as decoded values, so they read back
	 * the same way.
	 */
	int zoom = 2000 * 1987277987;
	int rotation;
	int elevation;
	int sizeX;
	int offsetX;
	int offsetY;
	int shadowSize;
	int highlight;
	int cost = 1 * 2092817561;
	int category = -1 * -1186332165;
	boolean members;
	int xOffset;
	int yOffset;
	int zOffset;
	/**
	 * Ground actions default to Take in slot 2. Inventory options default to Drop in slot 4.
	 */
	String[] actions = {null, null, "Take", null, null};
	String[] options = {null, null, null, null, "Drop"};
	String[][] optionParams;
	int slotIndex = -2 * -1218349243;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	int notedId = -1 * 2121286883;
	int notedFlag = -1 * 1169747797;
	int certId = -1 * 476166027;
	int certFlag = -1 * 1525974415;
	int placeholderId = -1 * 112780587;
	int placeholderFlag = -1 * 934203189;
	/**
	 * stackIds and stackCounts are parallel arrays of 10, created only when a stack variant is
	 * decoded; a count of 0 marks an empty slot.
	 */
	int[] stackIds;
	int[] stackCounts;
	IndexedHashTable params;

	/** The item with this id; an id without data keeps the defaults. */
	static ObjectDefinition2 get(int id) {
		// The cache is checked first, so a definition is decoded and the members strip applied
		// only once per id until the cache evicts it.
		ObjectDefinition2 definition = (ObjectDefinition2) Cache.lookup(cache, id);
		if (definition != null) {
			return definition;
		}
		definition = new ObjectDefinition2();
		definition.id = id;
		byte[] data = Archive2.getFile(archive, 10, id, 0);
		if (data != null) {
			definition.decode(new Buffer4(data));
		}
		// On a non-member world, members items lose all ground actions and keep only inventory
		// option 4. That is Drop unless opcode 39 replaced it.
		if (!membersWorld && definition.members) {
			definition.actions = new String[5];
			definition.options = new String[] {null, null, null, null, definition.options[4]};
		}
		cache.put(definition, id);
		return definition;
	}

	void decode(Buffer4 buffer) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 0);
			if (opcode == 0) {
				return;
			}
			this.decodeOpcode(buffer, opcode);
		}
	}

	/** Recolours or retextures (opcodes 40, 43): a count byte, then pairs of ushorts; [0] from, [1] to. */
	static short[][] readPairs(Buffer4 buffer) {
		int count = Buffer4.readUnsignedByte(buffer, (byte) 0);
		// Row 0 holds the originals and row 1 the replacements, in matching order. A count of 0
		// gives empty arrays.
		short[][] pairs = new short[2][count];
		for (int i = 0; i < count; i++) {
			pairs[0][i] = (short) buffer.readUnsignedShort(0);
			pairs[1][i] = (short) buffer.readUnsignedShort(0);
		}
		return pairs;
	}

	void decodeOpcode(Buffer4 buffer, int opcode) {
		if (opcode == 1) {
			this.modelId = buffer.readUnsignedShort(0);
		} else if (opcode == 2) {
			this.name = buffer.readString((byte) 0);
		} else if (opcode == 4) {
			this.zoom = buffer.readUnsignedShort(0) * 1987277987;
		} else if (opcode == 5) {
			this.rotation = buffer.readUnsignedShort(0) * 1739629327;
		} else if (opcode == 6) {
			this.elevation = buffer.readUnsignedShort(0) * 2088319439;
		} else if (opcode == 7) {
			this.sizeX = buffer.readUnsignedShort(0) * -871861037;
		} else if (opcode == 8) {
			this.offsetX = buffer.readShort(0) * -714783089;
		} else if (opcode == 9) {
			this.offsetY = buffer.readShort(0) * -1978221783;
		} else if (opcode == 10) {
			this.shadowSize = buffer.readUnsignedShort(0) * 1615893191;
		} else if (opcode == 11) {
			this.highlight = 1 * -1365219957;
		} else if (opcode == 12) {
			this.cost = buffer.readInt() * 2092817561;
		} else if (opcode == 13) {
			this.category = buffer.readUnsignedShort(0) * -1186332165;
		} else if (opcode == 16) {
			this.members = true;
		} else if (opcode == 23) {
			this.xOffset = buffer.readShort(0) * 1214750149;
		} else if (opcode == 24) {
			this.yOffset = buffer.readShort(0) * 735507475;
		} else if (opcode == 25) {
			this.zOffset = buffer.readShort(0) * 346572333;
		} else if (opcode >= 30 && opcode < 35) {
			this.actions[opcode - 30] = buffer.readString((byte) 0);
			// Hidden, in any letter case, clears the slot, so that action is not offered.
			if (this.actions[opcode - 30].equalsIgnoreCase("Hidden")) {
				this.actions[opcode - 30] = null;
			}
		} else if (opcode >= 35 && opcode < 40) {
			this.options[opcode - 35] = buffer.readString((byte) 0);
		} else if (opcode == 40) {
			short[][] pairs = ObjectDefinition2.readPairs(buffer);
			this.recolorFrom = pairs[0];
			this.recolorTo = pairs[1];
		} else if (opcode == 41) {
			// The option byte indexes a five-slot array, so it must be 0 to 4.
			int option = Buffer4.readUnsignedByte(buffer, (byte) 0);
			if (this.optionParams == null) {
				this.optionParams = new String[5][];
			}
			String[] subOptions = new String[Buffer4.readUnsignedByte(buffer, (byte) 0)];
			for (int i = 0; i < subOptions.length; i++) {
				subOptions[i] = buffer.readString((byte) 0);
			}
			this.optionParams[option] = subOptions;
		} else if (opcode == 42) {
			// The cast to byte makes the value signed, so 255 is stored as -1.
			this.slotIndex = (byte) Buffer4.readUnsignedByte(buffer, (byte) 0) * -1218349243;
		} else if (opcode == 43) {
			short[][] pairs = ObjectDefinition2.readPairs(buffer);
			this.retextureFrom = pairs[0];
			this.retextureTo = pairs[1];
		} else if (opcode == 65) {
			this.ck = true;
		} else if (opcode == 97) {
			this.notedId = buffer.readUnsignedShort(0) * 2121286883;
		} else if (opcode == 98) {
			this.notedFlag = buffer.readUnsignedShort(0) * 1169747797;
		} else if (opcode == 99) {
			this.certId = buffer.readUnsignedShort(0) * 476166027;
		} else if (opcode == 100) {
			this.certFlag = buffer.readUnsignedShort(0) * 1525974415;
		} else if (opcode > 100 && opcode <= 110) {
			if (this.stackIds == null) {
				this.stackIds = new int[10];
				this.stackCounts = new int[10];
			}
			this.stackIds[opcode - 101] = buffer.readUnsignedShort(0);
			this.stackCounts[opcode - 101] = buffer.readUnsignedShort(0);
		} else if (opcode == 148) {
			this.placeholderId = buffer.readUnsignedShort(0) * 112780587;
		} else if (opcode == 149) {
			this.placeholderFlag = buffer.readUnsignedShort(0) * 934203189;
		} else if (opcode == 249) {
			// The existing table is passed in, so repeated 249 opcodes can feed one table.
			this.params = ParamUtils.readParams(buffer, this.params);
		}
	}

	/** The shift-click option's index, or -1 (see Keyframe.findIndex). */
	int lookupIndex(int guard) {
		return Keyframe.findIndex(this);
	}

	String getStringParam(int id, String defaultValue) {
		return ParamUtils.getStringParam(this.params, id, defaultValue);
	}

	/**
	 * The model for a quantity: the stack variant whose count the quantity reaches, else this
	 * item's own model with its recolours; null while the model is not downloaded.
	 */
	Model getModel(int quantity, int guard) {
		// The last slot whose nonzero count is reached wins. With counts {2, 5, 0, ...}, quantity
		// 7 picks slot 1, quantity 3 picks slot 0 and quantity 1 skips the search.
		if (this.stackIds != null && quantity > 1) {
			int stackId = -1;
			for (int i = 0; i < 10; i++) {
				if (quantity >= this.stackCounts[i] && this.stackCounts[i] != 0) {
					stackId = this.stackIds[i];
				}
			}
			if (stackId != -1) {
				// The variant is asked for quantity 1, so it uses its own model and never looks
				// for variants again.
				return get(stackId).getModel(1, guard);
			}
		}
		// Cached by this item's id; a stack variant's model is cached under the variant's id.
		Model model = (Model) Cache.lookup(modelCache, this.id);
		if (model != null) {
			return model;
		}
		// A missing model is not cached, so a later call tries again.
		model = this.buildModel(this.recolorTo, this.retextureTo);
		if (model != null) {
			modelCache.put(model, this.id);
		}
		return model;
	}

	Model buildModel(short[] colours, short[] textures) {
		ModelData2 data = ModelData2.load(modelArchive, this.modelId, 0);
		if (data == null) {
			return null;
		}
		// colours and textures are indexed alongside recolorFrom and retextureFrom, so each needs
		// at least as many entries.
		if (this.recolorFrom != null) {
			for (int i = 0; i < this.recolorFrom.length; i++) {
				data.recolor(this.recolorFrom[i], colours[i]);
			}
		}
		if (this.retextureFrom != null) {
			for (int i = 0; i < this.retextureFrom.length; i++) {
				GraphicsUtil.replaceShort(data, this.retextureFrom[i], textures[i]);
			}
		}
		return data.toModel(64, 768, -50, -10, -50);
	}

	/** The model with a ground item's own colours; built once per change of the record. */
	static Model getModelWithOwner(ObjectDefinition2 definition, OwnerRecord record, int guard) {
		// The model is built once and reused until something clears cachedModel.
		if (record.cachedModel == null) {
			record.cachedModel = definition.buildModel(record.colorIds, record.textureIds);
		}
		return record.cachedModel;
	}

	int getIntParam(int id, int defaultValue, int guard) {
		return ParamUtils.getIntParam(this.params, id, defaultValue);
	}

	String getStringParam(int id, String defaultValue, int guard) {
		return ParamUtils.getStringParam(this.params, id, defaultValue);
	}

	/** Whether trade offers may hold the item (script op 3939). */
	boolean ck;
}
