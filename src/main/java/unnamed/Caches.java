/*
 * Keeps a player's look as kit and colour arrays, a gender and an npc override, and turns it into
 * a posed model. Every change (update, cyclePart, cycleColor) ends in rehash, whose 64-bit value
 * keys mainCache. So getModel builds, merges and lights the kit models only when that hash is
 * missing, and otherwise just poses the cached model. writeTo sends the design as a
 * length-prefixed block, and readValue packs parts of it into one int. The static loadSprites and
 * the timeout field are separate helpers kept in the same class.
 */
package unnamed;

/**
 * A player's appearance: the body kit (or worn item) in each of 12 equipment slots (sizes: kit id
 * + 256, item id + 512, 0 for none), five body colours (extras), gender (index, read * 557987011,
 * 1 female) and the npc it is shown as instead (variant, read * -2143866431, -1 none). It builds
 * the player's model from the kits and poses it. Also holds the cache of built player models and
 * a few statics of other jobs (a preference timeout, the sprites of two title buttons).
 */
public class Caches {

	/** Built player models by appearance hash, and models still loading. */
	static Cache mainCache = new Cache(260);

	static SceneCache secondaryCache = new SceneCache();

	static int count;

	/** The body part each of the 7 designable slots shows, and where it sits in the 12 slots. */
	static final int[] SLOT_INDICES = {8, 11, 4, 6, 9, 7, 10};

	int[] sizes = new int[12];

	int[] extras = new int[5];

	/**
	 * Starts as the same array as extras; update replaces both together, so they keep pointing at
	 * one array.
	 */
	int[] entry = this.extras;

	int index;

	/** Body type written with the design (read * 544418477). */
	int size;

	/**
	 * Stored encoded so that it reads -1 (no npc) until update sets one.
	 */
	int variant = -1 * 1016585793;

	/**
	 * Key of mainCache; it only matches the current look if rehash has run after the last change
	 * to sizes, extras or index.
	 */
	long hash;

	/** Preference timeout (read * -1904131029). */
	int timeout;

	Caches() {
	}

	/**
	 * Sets the appearance: equipment (null: the gender's default kits, the first kit of each body
	 * part), colours, gender and the npc shown instead (-1 none).
	 */
	static void update(Caches caches, int[] equipment, Object unused, int[] colours, int gender, int npc, byte guard) {
		// With no equipment given, each of the 7 body parts gets the gender's default kit, written
		// into a fresh 12-slot array.
		if (equipment == null) {
			equipment = new int[12];
			for (int part = 0; part < 7; ++part) {
				SampleMixer2.matchWidgets(gender, equipment, part, (byte) 0);
			}
		}
		// The array is held, not copied, so later edits to it also change this appearance, and
		// only rehash brings the hash up to date.
		caches.sizes = equipment;
		// A null colour array keeps the current colours.
		if (colours != null) {
			caches.extras = colours;
			caches.entry = colours;
		}
		caches.index = gender * 1109597163;
		caches.variant = npc * 1016585793;
		// Recomputed last so the model cache key covers the new kits, colours and gender.
		caches.rehash();
	}

	static void pn(Caches caches, int[] equipment, Object unused, int[] colours, int gender, int npc, byte guard) {
		update(caches, equipment, unused, colours, gender, npc, guard);
	}

	void rehash() {
		// Starts from the gender, then folds in all 12 slots and then the 5 colours as h = h * 31
		// + value; the npc override is not part of it, and getModel does not use it either.
		long hash = this.index * 557987011;
		for (int value : this.sizes) {
			hash = hash * 31 + value;
		}
		for (int value : this.extras) {
			hash = hash * 31 + value;
		}
		this.hash = hash;
	}

	/** Shows the next (or previous) selectable kit of the body part in designable slot part. */
	void cyclePart(int part, boolean forward, byte guard) {
		int slot = SLOT_INDICES[part];
		int current = this.sizes[slot] - 256;
		int kits = ObjectDefinition.loadCount * -2122223381;
		int bodyPart = part;
		// Tries each other kit once in the chosen direction; step == kits lands back on the
		// current kit. When no kit fits, the slot is left as it was and no rehash happens.
		for (int step = 1; step <= kits; ++step) {
			// Adding kits before the second % makes backward steps wrap: with 100 kits, current 0
			// and one step back, (-1 % 100 + 100) % 100 = 99.
			int candidate = ((forward ? current + step : current - step) % kits + kits) % kits;
			ObjectDefinition kit = ObjectDefinition.loadDefinition(candidate);
			// A kit counts only if it loads, has hasCollision unset and matches this body part and
			// the current gender.
			if (kit != null && !kit.hasCollision && kit.matchesId(bodyPart, this.index * 557987011, 0)) {
				this.sizes[slot] = candidate + 256;
				this.rehash();
				return;
			}
		}
	}

	/**
	 * Shows the next (or previous) colour of body colour slot part, going round the 256 colours
	 * that the appearance's one byte per colour carries.
	 */
	void cycleColor(int part, boolean forward, byte guard) {
		// & 255 wraps both ways: 255 forward gives 0, and 0 backward gives -1 & 255 = 255.
		this.extras[part] = this.extras[part] + (forward ? 1 : -1) & 255;
		this.rehash();
	}

	/** Sets the gender (0 male, 1 female) with its default kits. */
	void selectVariant(int gender, byte guard) {
		DequeIterator.updateIndex(this, gender);
	}

	void applyTimeout(int timeout) {
		this.timeout = timeout * -1524016509;
	}

	/**
	 * Writes the design (body type, the kit of each of the 7 slots, the five colours) after a
	 * length byte, as its packet's variable size calls for.
	 */
	void writeTo(Buffer4 buffer, int guard) {
		// The length byte is reserved first, because its value is only known once the state has
		// been written.
		buffer.writePlaceholder(0, (byte) 0);
		int start = buffer.position * -1275301079;
		PacketType.writeState(this, buffer);
		// The length is the number of bytes written since start; for example, 20 bytes of state
		// give a length byte of 20.
		buffer.writeLengthByte(buffer.position * -1275301079 - start, (byte) 0);
	}

	/** The id of the head this appearance shows in chat: kits and colours packed. */
	int readValue(short guard) {
		if (this.variant * -2143866431 != -1) {
			return 305419896 + this.variant * -2143866431;
		}
		return (this.sizes[0] << 15) + this.sizes[1] + (this.sizes[11] << 5) + (this.sizes[8] << 10) + (this.extras[0] << 25) + (this.extras[4] << 20);
	}

	/**
	 * The player's model: the kits' models merged, lit, and posed by the sequence frame (or,
	 * without a sequence, the movement frame). Null while a kit's models are loading.
	 */
	Model getModel(int sequence, int frame, int movementSequence, int movementFrame) {
		// The base model is cached by appearance hash before any pose is applied, so every
		// animation frame reuses it.
		Model model = (Model) Cache.lookup(mainCache, this.hash);
		if (model == null) {
			ModelData2[] parts = new ModelData2[12];
			int count = 0;
			for (int slot = 0; slot < 12; ++slot) {
				int value = this.sizes[slot];
				// Only kit values (256..511) give models; items (512 and up) and empty slots (0)
				// add nothing here.
				if (value >= 256 && value < 512) {
					ObjectDefinition kit = ObjectDefinition.loadDefinition(value - 256);
					// A kit id with no definition is skipped rather than blocking the model.
					if (kit == null) {
						continue;
					}
					// Returns before anything is cached, so the next call tries again once the
					// kit's models are downloaded.
					if (!ObjectDefinition.modelsReady(kit)) {
						return null;
					}
					ModelData2 part = kit.buildModel(1616456205);
					if (part != null) {
						parts[count++] = part;
					}
				}
			}
			// No kit at all means no model, and nothing is cached.
			if (count == 0) {
				return null;
			}
			ModelData2 merged = new ModelData2(parts, count);
			model = merged.toModel(64, 850, -30, -50, -30);
			mainCache.put(model, this.hash);
		}
		// The action sequence overrides the movement one, and its frame goes with it; with both -1
		// the base model is returned unposed.
		int id = sequence != -1 ? sequence : movementSequence;
		int at = sequence != -1 ? frame : movementFrame;
		if (id == -1) {
			return model;
		}
		ArchiveIndexes definition = SequenceLoader.getSequence(id, -85576001);
		// An unknown sequence id leaves the model unposed instead of failing.
		return definition == null ? model : ArchiveIndexes.applyFrame(definition, model, at, -1971453857);
	}

	/** The sprites of file file in group group of the sprites archive, by name; null until loaded. */
	static PaletteSprite[] loadSprites(Archive2 archive, String group, String file, int guard) {
		// Names become ids in two steps: the group first, then the file within that group.
		int groupId = archive.getGroupId(group, (byte) 0);
		int fileId = archive.getFileId(groupId, file, 0);
		return SpriteLoader.loadSpriteArray(archive, groupId, fileId);
	}
}
