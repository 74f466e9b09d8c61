/*
 * Reads script lookup tables from config group 8 of NullSafeComparator.sharedPool and copies their
 * keys or values into PackedArray values. fetch checks the shared cache first, decodes on a miss
 * and caches the result. keysOf and valuesOf decode count and copy that many entries into new
 * arrays.
 */
package unnamed;

/**
 * A lookup table that scripts read (config group 8): int keys mapped to int or string values,
 * with a default for missing keys. id is the key type and kind the value type ('s' for strings).
 * count is stored encoded (read as count * 1232725907), like defaultInt (* -311000709).
 * Stream: opcode 1 key type byte, 2 value type byte, 3 default string, 4 default int, 5 string
 * entries and 6 int entries (a short count, then int key and value each), 0 ends.
 */
public class ArrayEntry extends LinkNode {
	static final int GROUP = 8;
	static final Cache cache = new Cache(64);
	int id;
	int kind;
	String defaultString = "null";
	int defaultInt;
	int count;
	int[] keys;
	int[] intValues;
	String[] stringValues;

	/** Loads (and caches) table id; a missing file gives an empty table. */
	static ArrayEntry fetch(int id, byte guard) {
		// A cache hit returns the same instance to every caller.
		ArrayEntry entry = (ArrayEntry) Cache.lookup(cache, id);
		if (entry != null) {
			return entry;
		}
		byte[] data = Archive2.getFile(NullSafeComparator.sharedPool, GROUP, id, -138984167);
		entry = new ArrayEntry();
		// A missing file still caches an empty table, so later calls return it without reading the
		// archive again.
		if (data != null) {
			entry.decode(new Buffer4(data));
		}
		cache.put(entry, id);
		return entry;
	}

	void decode(Buffer4 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				this.id = buffer.readUnsignedByte((byte) 0);
			} else if (opcode == 2) {
				this.kind = buffer.readUnsignedByte((byte) 0);
			} else if (opcode == 3) {
				this.defaultString = buffer.readString((byte) 0);
			} else if (opcode == 4) {
				this.defaultInt = Buffer4.readInt(buffer, 0) * 191837619;
			} else if (opcode == 5 || opcode == 6) {
				// Opcodes 5 and 6 share one layout and replace keys and count, so a second such
				// opcode overwrites the entries of the first.
				int size = buffer.readUnsignedShort(0);
				this.count = size * -1474933093;
				this.keys = new int[size];
				if (opcode == 5) {
					this.stringValues = new String[size];
				} else {
					this.intValues = new int[size];
				}
				for (int i = 0; i < size; ++i) {
					this.keys[i] = Buffer4.readInt(buffer, 0);
					if (opcode == 5) {
						this.stringValues[i] = buffer.readString((byte) 0);
					} else {
						this.intValues[i] = Buffer4.readInt(buffer, 0);
					}
				}
			} else {
				// An unknown opcode aborts decoding with an exception, because its operand length
				// is unknown.
				throw new IllegalStateException("opcode " + opcode);
			}
		}
	}

	/** The number of entries. */
	int getValue(int guard) {
		return this.count * 1232725907;
	}

	/** The keys as a new int array. */
	static PackedArray keysOf(ArrayEntry entry) {
		int size = entry.count * 1232725907;
		PackedArray array = new PackedArray(ValueType.TAG_INTEGER, Integer.valueOf(0), size, size);
		// An empty table gives an empty array with nothing copied; keys is null in that case when
		// no entry opcode appeared.
		if (size > 0) {
			System.arraycopy(entry.keys, 0, array.getIntArray((byte) 0), 0, size);
		}
		return array;
	}

	/** The values as a new string array for kind 's', else as a new int array. */
	static PackedArray valuesOf(ArrayEntry entry) {
		int size = entry.count * 1232725907;
		// kind holds the type byte from opcode 2; 's' is character code 115.
		if (entry.kind == 's') {
			PackedArray array = new PackedArray(ValueType.TAG_STRING, "", size, size);
			if (size > 0) {
				System.arraycopy(entry.stringValues, 0, array.getObjects((short) 3204), 0, size);
			}
			return array;
		}
		PackedArray array = new PackedArray(ValueType.TAG_INTEGER, Integer.valueOf(0), size, size);
		if (size > 0) {
			System.arraycopy(entry.intValues, 0, array.getIntArray((byte) 0), 0, size);
		}
		return array;
	}
}
