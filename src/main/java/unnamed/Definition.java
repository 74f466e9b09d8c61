/*
 * Loads hitsplat definitions on demand: get returns the cached object, or decodes the config file
 * into a new one and caches it. decode applies opcodes until it reads 0. The fields start at their
 * none values, so a missing file still yields a usable definition.
 */
package unnamed;

/**
 * A hitsplat definition (config group 32): its sprites (spriteKey, iconId: ids in the sprites
 * archive), how a new hitsplat replaces a busy slot (comparisonType) and the extra cycles it
 * stays. Stored encoded: spriteKey (read * 1359412997), iconId (* 323586839), comparisonType
 * (* -457678273), extraCycles (* 1800299179). The archives are EntityLoader.configArchive and
 * the sprites and fonts set beside it in the definitions stage.
 *
 * Format, an opcode byte and its operands, up to opcode 0: 1 sprite, 2 icon (ushorts, 65535
 * none); 3 comparison type (byte); 4 extra cycles (ushort).
 */
public class Definition extends LinkNode {

	static Cache cache = new Cache(64);
	static Cache modelCache = new Cache(64);
	static Cache spriteCache = new Cache(64);
	static Cache iconCache = new Cache(64);
	static Cache2 cacheSource;

	/**
	 * Each none value is -1 times the field's write multiplier, so reading it back gives -1.
	 */
	int spriteKey = -1 * 1105130957;
	int iconId = -1 * -1450812249;
	int comparisonType = -1 * -1691447873;
	int extraCycles;

	static Definition get(int id) {
		Definition definition = (Definition) Cache.lookup(cache, id);
		if (definition != null) {
			return definition;
		}
		definition = new Definition();
		// A missing file leaves the defaults, and that default object is cached too, so the
		// archive is not asked again for this id.
		byte[] data = Archive2.getFile(EntityLoader.configArchive, 32, id, 0);
		if (data != null) {
			definition.decode(new Buffer4(data));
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
			if (opcode == 1 || opcode == 2) {
				int sprite = buffer.readUnsignedShort(0);
				// 65535 is the none value and is turned into -1 before storing.
				sprite = sprite == 65535 ? -1 : sprite;
				if (opcode == 1) {
					this.spriteKey = sprite * 1105130957;
				} else {
					this.iconId = sprite * -1450812249;
				}
			} else if (opcode == 3) {
				this.comparisonType = Buffer4.readUnsignedByte(buffer, (byte) 0) * -1691447873;
			} else if (opcode == 4) {
				this.extraCycles = buffer.readUnsignedShort(0) * -1661040637;
			}
		}
	}

	/** Nothing is left to load once decoded. */
	void ensureLoaded() {
	}
}
