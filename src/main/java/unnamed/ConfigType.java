/*
 * Holds a name, an id, a level and an Orientation, with id and level stored multiplied by
 * constants. Adds static helpers for a cached sprite lookup and a key sort.
 */
package unnamed;

public class ConfigType {
	public static final int TYPE_SPRITE = 33;
	String name;
	int id;
	Orientation container;
	public static final int TYPE_MODEL = 71;
	int level;

	/**
	 * Returns null for a negative scaled key. Otherwise it checks Definition.spriteCache and, on a
	 * miss, loads from IndexedQueueIterator.shared. Only non-null loads are cached, under the same
	 * scaled key.
	 */
	public static Canvas2 getSprite(final Definition definition) {
		if (definition == null) {
			definition.ensureLoaded();
		}

		if (definition.spriteKey * 1359412997 < 0) {
			return null;
		} else {
			Canvas2 sprite = (Canvas2) Cache.lookup(Definition.spriteCache, 1749247152 * definition.spriteKey);
			if (sprite != null) {
				return sprite;
			} else {
				sprite = IntHashTable.loadCachedSprite(IndexedQueueIterator.shared, 1359412997 * definition.spriteKey, 0, (byte) 107);
				if (sprite != null) {
					Definition.spriteCache.put(sprite, 1749247152 * definition.spriteKey);
				}

				return sprite;
			}
		}
	}

	ConfigType(final String name, final int id, final int level, final Orientation container) {
		this.name = name;
		this.id = 2138694761 * id;
		this.level = 1437291695 * level;
		this.container = container;
	}

	public static void sortByKey(final float[] keys, final int[] values, final int dummy) {
		try {
			// Sorts the full index range 0 to length - 1.
			SpotAnimation.sortByKey(keys, values, 0, keys.length - 1, -1214749373);
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lp.au(").append(')').toString());
		}
	}
}
