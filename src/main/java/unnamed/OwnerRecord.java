/*
 * A per-item record whose colour and texture arrays start as copies of the item definition's.
 * Because they are copies, a script can recolour them without touching the shared definition.
 */
package unnamed;

/**
 * A ground item's own colours, which scripts may change (see ScriptEvaluator); the item's model
 * with them is kept in cachedModel until the next change. revision is stored encoded (read
 * * -479740965).
 */
public class OwnerRecord {
	short[] colorIds;
	short[] textureIds;
	int revision;
	Model cachedModel;

	OwnerRecord(int itemId) {
		// itemId & 32767 keeps the low 15 bits, so any higher bits in the id are ignored when the
		// definition is looked up.
		ObjectDefinition2 definition = ObjectDefinition2.get(itemId & 32767);
		if (definition.recolorTo != null) {
			this.colorIds = definition.recolorTo.clone();
		}
		if (definition.retextureTo != null) {
			this.textureIds = definition.retextureTo.clone();
		}
	}

	/**
	 * This is true only when the definition had recolours to copy; the textures are checked
	 * separately by hasExtra.
	 */
	static boolean isActive(OwnerRecord record, byte guard) {
		return record.colorIds != null;
	}

	boolean hasExtra(int guard) {
		return this.textureIds != null;
	}
}
