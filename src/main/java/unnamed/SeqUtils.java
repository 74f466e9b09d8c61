/*
 * Three lookup helpers scan a SceneObjectRegistry in iteration order and return the first Actor2
 * whose players table finds the key, otherwise falling back to SceneObjectRegistry.resolveCurrent;
 * they differ only in the constant passed there. rotate shifts the int, long or object contents of
 * a PackedArray in place.
 */
package unnamed;

public class SeqUtils {

	public static final int FLAG = 4;

	public static Actor2 findEntry(int index, SceneObjectRegistry registry) {
		for (Actor2 actor2 : registry) {
			if (actor2.players.lookup(index) != null)
				return actor2;
		}
		return SceneObjectRegistry.resolveCurrent(registry, 1217665002);
	}

	SeqUtils() throws Throwable {
		throw new Error();
	}

	public static Actor2 findEntryByKey(int key, SceneObjectRegistry objects) {
		for (Actor2 entry : objects) {
			if (entry.players.lookup(key) != null)
				return entry;
		}
		return SceneObjectRegistry.resolveCurrent(objects, 1780202210);
	}

	public static Actor2 findEntryFor(int key, SceneObjectRegistry objects) {
		for (Actor2 candidate : objects) {
			if (candidate.players.lookup(key) != null)
				return candidate;
		}
		return SceneObjectRegistry.resolveCurrent(objects, 232483037);
	}

	public static void rotate(PackedArray array, int amount, int flags) {
		try {
			ArrayReadChecks.checkArray(array, (byte) -65);
			int size = array.getSize((byte) -46);
			if (size <= 1) {
				// Arrays of zero or one element are left as they are for any flags; beyond that,
				// flags other than 1749663243 make zero rotations, negative remainders and long
				// arrays throw IllegalStateException.
				if (flags != 1749663243) {
					return;
				}
				return;
			}
			// Java's % keeps the sign of amount, so size 5 with amount -2 gives -2, which the next
			// step turns into 3; amount 7 gives 2.
			int rotation = amount % size;
			if (0 == rotation) {
				if (flags != 1749663243) {
					throw new IllegalStateException();
				}
				return;
			}
			if (rotation < 0) {
				if (flags != 1749663243) {
					throw new IllegalStateException();
				}
				rotation += size;
			}
			// Rotation by three reversals
			if (array.type == ValueType.TAG_INTEGER) {
				int[] ints = array.getIntArray((byte) -82);
				// Reversing all, then the first rotation elements, then the rest shifts every
				// element right: [1,2,3,4,5] with rotation 2 becomes [5,4,3,2,1], then
				// [4,5,3,2,1], then [4,5,1,2,3].
				ArrayCopy.reverseRange(ints, 0, size - 1, (byte) -46);
				ArrayCopy.reverseRange(ints, 0, rotation - 1, (byte) -63);
				ArrayCopy.reverseRange(ints, rotation, size - 1, (byte) -15);
			} else if (ValueType.TAG_LONG == array.type) {
				if (flags != 1749663243) {
					throw new IllegalStateException();
				}
				long[] longs = array.longsOf(2081269873);
				WidgetUtils.reverseLongArray(longs, 0, size - 1, (byte) 3);
				WidgetUtils.reverseLongArray(longs, 0, rotation - 1, (byte) 3);
				WidgetUtils.reverseLongArray(longs, rotation, size - 1, (byte) 3);
			} else {
				// Any other element type is rotated as an Object array.
				Object[] objects = array.getObjects((short) 3204);
				ArrayWriter.reverseRange(objects, 0, size - 1, (byte) -31);
				ArrayWriter.reverseRange(objects, 0, rotation - 1, (byte) -119);
				ArrayWriter.reverseRange(objects, rotation, size - 1, (byte) -50);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tn.ag" + '(' + ')');
		}
	}

}
