/*
 * Loc definitions are loaded on demand. get first checks the shared cache, and otherwise decodes
 * group 6 of sharedCache through ClientHelper.processIncomingData, which hands each opcode to ai.
 * finishLoad then settles the interactive flag before the definition is cached. transform and
 * resolve pick the variant shown for the current varbit or varp value. modelsFor and buildModel
 * turn model ids into a recoloured, rotated Model, cached by id, shape and rotation. All instances
 * share the static caches, so an instance returned by get is the same object every caller sees.
 */
package unnamed;

/**
 * A loc (world object) definition (config group 6), loaded by id and cached. Int fields are
 * stored encoded as their callers read them: id (read * 658886313), sizeX (* -1313509743), sizeY
 * (* 3692313), modelId (the animation, * -975603183), interactive (* 128986749), blockType
 * (* -1311878701), contourOffset (* 2042264865), isRaised (* 1026205903), mapSceneId
 * (* 471018605), ambientSoundId (* 604993141), ambientSoundDistance (* -170752953),
 * ambientSoundFadeStart (* -1722828763), ambientSoundMinDelay (* 1311063897),
 * ambientSoundMaxDelay (* 316223597), typeId (the map function, * -616747997).
 *
 * Format, an opcode byte and its operands, up to opcode 0: 1 models with their shapes (count byte,
 * per model ushort id and shape byte); 5 models for shape 10 (count byte, ushorts); 2 name
 * (string); 14 size x, 15 size y (bytes); 17 walkable (block type 0, projectiles pass); 18
 * projectiles pass; 19 interactive (byte); 21 contoured (offset ushort); 22 raised; 24 animation
 * (ushort); 27 block type 1; 28 no edges; 30-34 actions ("hidden" drops one) (strings); 40
 * recolours (count byte, pairs of ushorts); 62 map scene (ushort); 74 always loaded (skipCheck);
 * 77 transforms: varbit (ushort, 65535 none), varp (ushort, 65535 none), count byte, loc ids
 * (ushorts, 65535 none; the last is the default); 78 ambient sound (ushort id, distance byte);
 * 79 ambient sound delays (ushorts min, max), fade start (byte), background ids (count byte,
 * ushorts); 82 map function (ushort); 89 random animation start; 249 params.
 */
public class PacketSender extends LinkNode {

	/**
	 * get reads each definition's data from group 6 of this archive.
	 */
	static Archive2 sharedCache;
	/** The low-memory flag handed over with the archive. */
	static boolean loggedIn;
	/**
	 * Holds up to 4096 decoded definitions keyed by plain loc id; modelCache holds built models
	 * under the key computed in buildModel.
	 */
	static Cache cache = new Cache(4096);
	static Cache modelCache = new Cache(500);
	static Cache spriteCache = new Cache(30);
	static Cache textCache = new Cache(30);

	int id;
	String name = "null";
	String[] actions = new String[5];
	int sizeX = 1 * 350491249;
	int sizeY = 1 * -1977805527;
	int[] modelIds;
	int[] modelShapes;
	short[] recolorFrom;
	short[] recolorTo;
	/**
	 * Opcode 17 sets this to 0 and opcode 27 sets it to 1; without either it stays 2.
	 */
	int blockType = 2 * -988336549;
	/**
	 * Opcodes 17 and 18 clear this.
	 */
	boolean objectFlags = true;
	boolean blocksRoute = true;
	boolean hasEdges = true;
	/**
	 * -1 means undecided; finishLoad replaces it, so a finished definition never keeps -1 here.
	 */
	int interactive = -1 * 1345665749;
	int contourOffset = -1 * -809416991;
	int isRaised;
	/**
	 * -1 means no animation; opcode 24 maps 65535 to this same -1.
	 */
	int modelId = -1 * -1380141327;
	boolean extraData = true;
	boolean skipCheck;
	int mapSceneId = -1 * -347095707;
	int typeId = -1 * -383589493;
	int[] transforms;
	/**
	 * -1 means no varbit; transform then falls back to transformVarp, and if that is also -1 it
	 * uses the last transform entry.
	 */
	int transformVarbit = -1;
	int transformVarp = -1;
	int ambientSoundId = -1 * -935974435;
	int ambientSoundDistance;
	int ambientSoundFadeStart;
	int ambientSoundMinDelay;
	int ambientSoundMaxDelay;
	int[] ambientSoundIds;
	IndexedHashTable params;

	/** The loc with this id; an id without data keeps the defaults. */
	static PacketSender get(int id) {
		PacketSender definition = (PacketSender) Cache.lookup(cache, id);
		// A cached definition is the shared instance, so changes made to it are seen by every
		// later get of the same id.
		if (definition != null) {
			return definition;
		}
		definition = new PacketSender();
		definition.id = id * 387626393;
		byte[] data = Archive2.getFile(sharedCache, 6, id, 0);
		// With no data the definition keeps its defaults, but it is still finished and cached, so
		// the lookup is not repeated.
		if (data != null) {
			ClientHelper.processIncomingData(definition, new Buffer4(data));
		}
		// This runs even with no data: a definition with only defaults has no models and no
		// actions, so interactive becomes 0.
		definition.finishLoad(0);
		cache.put(definition, id);
		return definition;
	}

	/** Settles what the opcodes leave open: interactive when it has actions or models. */
	void finishLoad(int guard) {
		// The flag is only computed when opcode 19 did not set it; once set it is a byte value
		// from 0 to 255, never -1.
		if (this.interactive * 128986749 == -1) {
			// Only the first model's shape is checked. Shapes [10] make the loc interactive,
			// shapes [0] with no actions leave it at 0, and opcode 5 lists (no shapes) count as
			// interactive.
			boolean interactive = this.modelIds != null && (this.modelShapes == null || this.modelShapes[0] == 10);
			for (String action : this.actions) {
				interactive |= action != null;
			}
			this.interactive = (interactive ? 1 : 0) * 1345665749;
		}
	}

	int getMapSceneId() {
		return this.mapSceneId * 471018605;
	}

	/** Decodes one opcode (the loop is ClientHelper.processIncomingData). */
	void ai(Buffer4 buffer, int opcode, byte guard) {
		// Each of these opcodes replaces any earlier model list; opcode 5 leaves modelShapes null,
		// which modelsFor reads as "all models are shape 10".
		if (opcode == 1 || opcode == 5) {
			int count = Buffer4.readUnsignedByte(buffer, (byte) 0);
			this.modelIds = new int[count];
			this.modelShapes = opcode == 1 ? new int[count] : null;
			for (int i = 0; i < count; i++) {
				this.modelIds[i] = buffer.readUnsignedShort(0);
				if (opcode == 1) {
					this.modelShapes[i] = Buffer4.readUnsignedByte(buffer, (byte) 0);
				}
			}
		} else if (opcode == 2) {
			this.name = buffer.readString((byte) 0);
		} else if (opcode == 14) {
			this.sizeX = Buffer4.readUnsignedByte(buffer, (byte) 0) * 350491249;
		} else if (opcode == 15) {
			this.sizeY = Buffer4.readUnsignedByte(buffer, (byte) 0) * -1977805527;
		} else if (opcode == 17) {
			this.blockType = 0;
			this.objectFlags = false;
		} else if (opcode == 18) {
			this.objectFlags = false;
		} else if (opcode == 19) {
			this.interactive = Buffer4.readUnsignedByte(buffer, (byte) 0) * 1345665749;
		} else if (opcode == 21) {
			this.contourOffset = buffer.readUnsignedShort(0) * -809416991;
		} else if (opcode == 22) {
			this.isRaised = 1 * 1067540015;
		} else if (opcode == 24) {
			int animation = buffer.readUnsignedShort(0);
			this.modelId = (animation == 65535 ? -1 : animation) * -1380141327;
		} else if (opcode == 27) {
			this.blockType = 1 * -988336549;
		} else if (opcode == 28) {
			this.hasEdges = false;
		} else if (opcode >= 30 && opcode < 35) {
			// Opcodes 30 to 34 fill action slots 0 to 4.
			this.actions[opcode - 30] = buffer.readString((byte) 0);
			// A "Hidden" action, in any case, leaves its slot null, so it is neither shown nor
			// counted by finishLoad.
			if (this.actions[opcode - 30].equalsIgnoreCase("Hidden")) {
				this.actions[opcode - 30] = null;
			}
		} else if (opcode == 40) {
			short[][] pairs = ObjectDefinition2.readPairs(buffer);
			// The two arrays are aligned by index: recolorFrom[i] becomes recolorTo[i] in
			// buildModel.
			this.recolorFrom = pairs[0];
			this.recolorTo = pairs[1];
		} else if (opcode == 62) {
			this.mapSceneId = buffer.readUnsignedShort(0) * -347095707;
		} else if (opcode == 74) {
			this.skipCheck = true;
		} else if (opcode == 77) {
			this.transformVarbit = buffer.readUnsignedShort(0);
			// 65535 in the data means none and is stored as -1, the same as the defaults.
			this.transformVarbit = this.transformVarbit == 65535 ? -1 : this.transformVarbit;
			this.transformVarp = buffer.readUnsignedShort(0);
			this.transformVarp = this.transformVarp == 65535 ? -1 : this.transformVarp;
			this.transforms = new int[Buffer4.readUnsignedByte(buffer, (byte) 0)];
			for (int i = 0; i < this.transforms.length; i++) {
				int id = buffer.readUnsignedShort(0);
				// An entry of 65535 becomes -1, and transform returns null when it selects such an
				// entry.
				this.transforms[i] = id == 65535 ? -1 : id;
			}
		} else if (opcode == 78) {
			this.ambientSoundId = buffer.readUnsignedShort(0) * -935974435;
			this.ambientSoundDistance = Buffer4.readUnsignedByte(buffer, (byte) 0) * -1675106953;
		} else if (opcode == 79) {
			this.ambientSoundMinDelay = buffer.readUnsignedShort(0) * 793843945;
			this.ambientSoundMaxDelay = buffer.readUnsignedShort(0) * 539122021;
			this.ambientSoundFadeStart = Buffer4.readUnsignedByte(buffer, (byte) 0) * 1426957229;
			this.ambientSoundIds = new int[Buffer4.readUnsignedByte(buffer, (byte) 0)];
			for (int i = 0; i < this.ambientSoundIds.length; i++) {
				this.ambientSoundIds[i] = buffer.readUnsignedShort(0);
			}
		} else if (opcode == 82) {
			this.typeId = buffer.readUnsignedShort(0) * -383589493;
		} else if (opcode == 89) {
			this.extraData = false;
		} else if (opcode == 249) {
			// The current table is handed back to ParamUtils.readParams together with the buffer.
			this.params = ParamUtils.readParams(buffer, this.params);
		}
	}

	/**
	 * The loc this one currently shows: its transforms picked by the value of its varbit (or
	 * varp); the last entry stands for values past the others. Null for none.
	 */
	static PacketSender transform(PacketSender definition, byte guard) {
		if (definition.transforms == null) {
			return null;
		}
		int value = -1;
		if (definition.transformVarbit != -1) {
			// When both are present, the varbit takes priority over the varp.
			value = ScriptOpcodes.readPackedValue(definition.transformVarbit, 0);
		} else if (definition.transformVarp != -1) {
			value = BitFieldUtil.packedValues[definition.transformVarp];
		}
		int last = definition.transforms.length - 1;
		// For example, with transforms [5, -1, 9] last is 2: value 0 gives loc 5, value 1 gives -1
		// (null), and value 2, value 7 or no variable (-1) all give the last entry, 9.
		int id = value >= 0 && value < last ? definition.transforms[value] : definition.transforms[last];
		return id == -1 ? null : get(id);
	}

	static PacketSender resolveVariant(PacketSender definition, byte guard) {
		// Unlike resolve, this returns null for a loc without transforms.
		return transform(definition, guard);
	}

	/** The loc as it stands now: itself without transforms, else its transform (null for none). */
	static PacketSender resolve(PacketSender definition, byte guard) {
		return definition.transforms == null ? definition : transform(definition, guard);
	}

	/** The model ids for a shape: those tagged with it, or the plain list for shape 10. */
	int[] modelsFor(int shape) {
		if (this.modelIds == null) {
			return null;
		}
		// With no shape list (opcode 5), the models serve only shape 10, and the definition's own
		// array is returned, not a copy.
		if (this.modelShapes == null) {
			return shape == 10 ? this.modelIds : null;
		}
		// Only the first model tagged with the shape is used, returned as a new one-element array.
		for (int i = 0; i < this.modelShapes.length; i++) {
			if (this.modelShapes[i] == shape) {
				return new int[] {this.modelIds[i]};
			}
		}
		return null;
	}

	/** True when every model of the loc is downloaded (asks for those that are not). */
	boolean isLoaded(int guard) {
		if (this.modelIds == null) {
			return true;
		}
		boolean ready = true;
		for (int model : this.modelIds) {
			// &= is used rather than &&, so isFileReady is called for every model even after one
			// is found missing.
			ready &= ClientStateUtil.cachedArchive.isFileReady(model, 0, 0);
		}
		return ready;
	}

	boolean canPlace(int guard) {
		return this.isLoaded(guard);
	}

	/** True when the loc has a model for the shape. */
	boolean supportsType(int shape, int guard) {
		return this.modelsFor(shape) != null;
	}

	/**
	 * The loc's model for a shape and rotation at a place; null while its models are not
	 * downloaded. heights, x, height and y are where it stands (used by contoured locs' callers).
	 */
	RenderableModel buildModel(int shape, int rotation, int[][] heights, int x, int height, int y, byte guard) {
		// Shape 11 reuses the shape 10 models, although the cache key below keeps the original
		// shape.
		int[] ids = this.modelsFor(shape == 11 ? 10 : shape);
		if (ids == null) {
			return null;
		}
		// Example: id 5, shape 10, rotation 1 gives (5 << 10) + 80 + 1 = 5201. Keys stay distinct
		// only while the shape is below 128 and the rotation below 8.
		long key = ((long) (this.id * 658886313) << 10) + (shape << 3) + rotation;
		Model model = (Model) Cache.lookup(modelCache, key);
		if (model == null) {
			ModelData2[] parts = new ModelData2[ids.length];
			for (int i = 0; i < ids.length; i++) {
				parts[i] = ModelData2.load(ClientStateUtil.cachedArchive, ids[i], 0);
				// If any part is missing, nothing is cached, so a later call tries again once the
				// model is downloaded.
				if (parts[i] == null) {
					return null;
				}
			}
			ModelData2 data = parts.length == 1 ? parts[0] : new ModelData2(parts, parts.length);
			if (this.recolorFrom != null) {
				for (int i = 0; i < this.recolorFrom.length; i++) {
					// Recolours are applied to the model data before it becomes a Model, so the
					// cached model already carries them.
					data.recolor(this.recolorFrom[i], this.recolorTo[i]);
				}
			}
			model = data.toModel(64, 768, -50, -10, -50);
			// Only the low two bits of rotation count, giving 0 to 3 quarter turns.
			for (int i = 0; i < (rotation & 3); i++) {
				model.rotate90();
			}
			modelCache.put(model, key);
		}
		return model;
	}

	int getIntParam(int id, int defaultValue, int guard) {
		return ParamUtils.getIntParam(this.params, id, defaultValue);
	}

	String getStringParam(int id, String defaultValue, byte guard) {
		return ParamUtils.getStringParam(this.params, id, defaultValue);
	}

	/**
	 * Whether the loc makes sound (an ambient sound or background sounds), itself or, for a loc
	 * with transforms, any of them: the map build registers such locs with the view's sounds.
	 */
	static boolean isSolidSpace(PacketSender definition, byte guard) {
		// For a loc without transforms, only its own sound fields are checked.
		if (definition.transforms == null) {
			return definition.ambientSoundId * 604993141 != -1 || definition.ambientSoundIds != null;
		}
		for (int id : definition.transforms) {
			// Entries of -1 are skipped. Each other entry is loaded through get, which also fills
			// the definition cache.
			if (id != -1) {
				PacketSender variant = get(id);
				if (variant.ambientSoundId * 604993141 != -1 || variant.ambientSoundIds != null) {
					return true;
				}
			}
		}
		return false;
	}

	/** The members flag changed: the item definitions follow it, and the loaded ones are dropped. */
	static void updatePlayerId(boolean members, byte guard) {
		// The flag is set before the caches are cleared, so every item definition loaded
		// afterwards sees the new value.
		ObjectDefinition2.membersWorld = members;
		ObjectDefinition2.cache.clear();
		ObjectDefinition2.modelCache.clear();
		ObjectDefinition2.iconCache.clear();
	}
}
