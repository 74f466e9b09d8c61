/*
 * Holds a compiled script decoded from bytes, and a shared static Cache of decoded scripts that
 * the lookup methods fill. A script is parallel arrays of opcodes, int operands and string
 * operands, plus argument and local counts and optional switch tables. Each lookup checks the
 * cache first. On a miss it fetches bytes from LookupTables.mainTable, decodes them with
 * NullSafeComparator.decodeTable and puts the result back, so a later call with the same key can
 * skip decoding. The class also carries an age, a size and overridable value accessors used when
 * an instance serves as an object-cache entry; the base getValue returns null.
 */
package unnamed;

import net.runelite.api.Script;

public class CacheEntry extends LinkNode implements Script {
	static final int classId;
	/**
	 * Read as a C string from offset 0, ahead of the first opcode.
	 */
	String stringOperand;
	static boolean membersLoaded;
	/**
	 * Opcode per instruction; intOperands and stringOperands use the same index, and each
	 * instruction fills at most one of the two slots at its index, leaving the other 0 or null.
	 */
	int[] instructions;
	static final int bufferSize;
	String[] stringOperands;
	// A call pops argumentCount ints and stringArgumentCount objects into the first locals.
	int stringArgumentCount;
	int argumentCount;
	int localIntCount;
	int localStringCount;
	int[] intOperands;
	/**
	 * Shared by every lookup method: getScript keys it by the raw id and the named lookups by id
	 * << 16.
	 */
	static Cache cache;
	/**
	 * One table per switch, mapping a case key to an IntValueNode holding its value; stays null
	 * when the script declares no switches.
	 */
	IndexedHashTable[] switchTables;

	static {
		classId = 71;
		bufferSize = 51;
		cache = new Cache(128);
	}

	/**
	 * clearCache, resetCache and flushCache all empty this same shared cache, so the next lookup
	 * of any id fetches and decodes again.
	 */
	static void clearCache() {
		cache.clear();
	}

	/**
	 * Any RuntimeException, such as the NegativeArraySizeException from a negative count, is
	 * rethrown wrapped by ExceptionWrapper.
	 */
	IndexedHashTable[] allocateSwitchTables(int count, byte dummy) {
		try {
			return new IndexedHashTable[count];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "cr.ac(" + ')');
		}
	}

	public int getWidth() {
		return this.localIntCount * 1203552951;
	}

	/**
	 * On a miss fetches entry (id, 0) from mainTable; when no data comes back it returns null
	 * without caching the miss, so a later call fetches again.
	 */
	static CacheEntry getScript(int id) {
		CacheEntry cached = (CacheEntry) Cache.lookup(cache, id);
		if (null != cached) {
			return cached;
		} else {
			byte[] data = Archive2.fetch(LookupTables.mainTable, id, 0, -138984167);
			if (data == null) {
				return null;
			} else {
				CacheEntry script = NullSafeComparator.decodeTable(data, (byte) 8);
				cache.put(script, id);
				return script;
			}
		}
	}

	CacheEntry() {
	}

	public int getHeight() {
		return this.localStringCount * -1296687751;
	}

	/**
	 * Tries three keys in a fixed order and returns the first script found: ChatEntry.packPair of
	 * pairKey and id, then LocObject.packCoords of coordKey and id, then id - 512 (for id 600 that
	 * is 88); null when none loads. lookupScript and findScript follow the same order.
	 */
	static CacheEntry resolveScript(int id, int pairKey, int coordKey) {
		CacheEntry script = SortByPosition.loadCachedSprite(ChatEntry.packPair(pairKey, id, 1464755617), id, 1537693063);
		if (null != script) {
			return script;
		} else {
			script = SortByPosition.loadCachedSprite(LocObject.packCoords(coordKey, id, 1658243407), id, 1958637816);
			if (script != null) {
				return script;
			} else {
				script = SortByPosition.loadCachedSprite(id - 512, id, 2026892093);
				return script != null ? script : null;
			}
		}
	}

	IndexedHashTable[] allocateSwitchTablesA(int count) {
		return new IndexedHashTable[count];
	}

	/**
	 * Caches under id << 16 (id 3 becomes 196608), keeping these entries apart from raw ids below
	 * 65536 used by getScript. The id is found in mainTable by its decimal string, where -1 means
	 * no match. Data of one byte or less, or a null decode, returns null and caches nothing;
	 * findNamedScript and getNamedScript take the same steps.
	 */
	static CacheEntry loadNamedScript(int id, int dummy) {
		CacheEntry match = (CacheEntry) Cache.lookup(cache, id << 16);
		if (null != match) {
			return match;
		}

		String lookup = String.valueOf(id);
		int index = LookupTables.mainTable.findIndex(lookup, (byte) -60);
		if (index == -1) {
			return null;
		}

		byte[] bytes = Archive2.fetchFile(LookupTables.mainTable, index, -1397668230);
		if (bytes != null) {
			if (bytes.length <= 1) {
				return null;
			}

			CacheEntry script = NullSafeComparator.decodeTable(bytes, (byte) 8);
			if (null != script) {
				cache.put(script, id << 16);
				return script;
			}
		}

		return null;
	}

	static CacheEntry findNamedScript(int id, int dummy) {
		CacheEntry match = (CacheEntry) Cache.lookup(cache, id << 16);
		if (null != match) {
			return match;
		}

		String lookup = String.valueOf(id);
		int index = LookupTables.mainTable.findIndex(lookup, (byte) -57);
		if (index == -1) {
			return null;
		}

		byte[] bytes = Archive2.fetchFile(LookupTables.mainTable, index, -1231742281);
		if (bytes != null) {
			if (bytes.length <= 1) {
				return null;
			}

			CacheEntry script = NullSafeComparator.decodeTable(bytes, (byte) 8);
			if (null != script) {
				cache.put(script, id << 16);
				return script;
			}
		}

		return null;
	}

	static CacheEntry getNamedScript(int id, int dummy) {
		CacheEntry match = (CacheEntry) Cache.lookup(cache, id << 16);
		if (null != match) {
			return match;
		}

		String lookup = String.valueOf(id);
		int index = LookupTables.mainTable.findIndex(lookup, (byte) -29);
		if (index == -1) {
			return null;
		}

		byte[] bytes = Archive2.fetchFile(LookupTables.mainTable, index, -207585951);
		if (bytes != null) {
			if (bytes.length <= 1) {
				return null;
			}

			CacheEntry script = NullSafeComparator.decodeTable(bytes, (byte) 8);
			if (null != script) {
				cache.put(script, id << 16);
				return script;
			}
		}

		return null;
	}

	/**
	 * Indexes the entry by primaryKey, replacing whatever was there, and by secondaryKey when it
	 * has one. An older entry pushed out of that secondary key gets its secondaryKey cleared, so
	 * it no longer names a key it is not stored under. Re-adding the same entry leaves it
	 * untouched.
	 */
	public static void addEntry(KeyedEntryList list, ChatMemberBase entry) {
		list.byPrimaryKey.put(entry.primaryKey, entry);
		if (entry.secondaryKey != null) {
			ChatMemberBase previous = (ChatMemberBase) list.bySecondaryKey.put(entry.secondaryKey, entry);
			if (previous != null && entry != previous) {
				previous.secondaryKey = null;
			}
		}

	}

	/**
	 * Reads the trailer first: the value read at length - 2 is a length len, and the header starts
	 * at end = length - 2 - len - 12, which is also where the instruction stream stops. For a
	 * 100-byte buffer with len 20, end is 66. The header yields the instruction count, the four
	 * argument and local counts, and the switch tables; only then does the reader go back to
	 * offset 0.
	 */
	static CacheEntry decodeScript(byte[] data) {
		CacheEntry script = new CacheEntry();
		Buffer4 reader = new Buffer4(data);
		// The header and switch tables sit at the end of the buffer; instructions start at offset 0.
		reader.position = (reader.data.length - 2) * 1396955417;
		int len = reader.readVarInt(-1042940274);
		int end = reader.data.length - 2 - len - 12;
		reader.position = 1396955417 * end;
		int entryCount = Buffer4.readEntryCount(reader, 1687107415);
		script.stringArgumentCount = reader.readVarInt(1158980791) * 303690603;
		script.argumentCount = reader.readVarInt(1588625180) * -1839917605;
		script.localIntCount = reader.readVarInt(498317872) * 1312668423;
		script.localStringCount = reader.readVarInt(50647419) * -1966162743;
		int switchCount = Buffer4.readSmartInt(reader, (byte) -14);
		int switchIdx;
		if (switchCount > 0) {
			script.switchTables = script.allocateSwitchTables(switchCount, (byte) 0);
			for (switchIdx = 0; switchIdx < switchCount; switchIdx++) {
				int count = reader.readVarInt(1184068393);
				// Capacity is PackedCoords.roundUpPow2 of the pair count, or 1 for an empty
				// switch; each pair is stored as a value node under its key.
				IndexedHashTable table = new IndexedHashTable(count > 0 ? PackedCoords.roundUpPow2(count, 2021968249) : 1);
				script.switchTables[switchIdx] = table;
				while (count-- > 0) {
					int key = Buffer4.readEntryCount(reader, 1687107415);
					int value = Buffer4.readEntryCount(reader, 1687107415);
					table.put(new IntValueNode(value), key);
				}
			}
		}
		reader.position = 0;
		script.stringOperand = reader.readCString((byte) 9);
		// The arrays are sized by the header's count, which must cover every opcode before end,
		// since each opcode takes the next slot.
		script.instructions = new int[entryCount];
		script.intOperands = new int[entryCount];
		script.stringOperands = new String[entryCount];
		int opIdx = 0;
		while (-1275301079 * reader.position < end) {
			int opcode = reader.readVarInt(1351979044);
			// The opcode fixes the operand format: 3 reads a string, 21, 38, 39 and 63 use
			// readSmartInt, other opcodes up to 99 use readEntryCount, and opcodes above 99 use
			// readSmartInt.
			switch (opcode) {
				case 3:
					script.stringOperands[opIdx] = reader.readString((byte) 77);
					break;
				case 21:
				case 38:
				case 39:
				case 63:
					script.intOperands[opIdx] = Buffer4.readSmartInt(reader, (byte) 9);
					break;
				default:
					if (opcode <= 99) {
						script.intOperands[opIdx] = Buffer4.readEntryCount(reader, 1687107415);
					} else {
						script.intOperands[opIdx] = Buffer4.readSmartInt(reader, (byte) 3);
					}
			}
			script.instructions[opIdx++] = opcode;
		}
		return script;
	}

	@Override
	public int[] getIntOperands() {
		return this.intOperands;
	}

	/**
	 * Decodes the same layout, step for step, as decodeScript.
	 */
	static CacheEntry decodeScriptAlt(byte[] data) {
		CacheEntry script = new CacheEntry();
		Buffer4 reader = new Buffer4(data);
		// The header and switch tables sit at the end of the buffer; instructions start at offset 0.
		reader.position = (reader.data.length - 2) * 1396955417;
		int len = reader.readVarInt(-1331440052);
		int end = reader.data.length - 2 - len - 12;
		reader.position = 1396955417 * end;
		int entryCount = Buffer4.readEntryCount(reader, 1687107415);
		script.stringArgumentCount = reader.readVarInt(-1927406729) * 303690603;
		script.argumentCount = reader.readVarInt(1358508244) * -1839917605;
		script.localIntCount = reader.readVarInt(-2040762546) * 1312668423;
		script.localStringCount = reader.readVarInt(1630293660) * -1966162743;
		int switchCount = Buffer4.readSmartInt(reader, (byte) 10);
		int switchIdx;
		if (switchCount > 0) {
			script.switchTables = script.allocateSwitchTables(switchCount, (byte) 0);
			for (switchIdx = 0; switchIdx < switchCount; switchIdx++) {
				int count = reader.readVarInt(28885387);
				IndexedHashTable table = new IndexedHashTable(count > 0 ? PackedCoords.roundUpPow2(count, 2699834) : 1);
				script.switchTables[switchIdx] = table;
				while (count-- > 0) {
					int key = Buffer4.readEntryCount(reader, 1687107415);
					int value = Buffer4.readEntryCount(reader, 1687107415);
					table.put(new IntValueNode(value), key);
				}
			}
		}
		reader.position = 0;
		script.stringOperand = reader.readCString((byte) -37);
		script.instructions = new int[entryCount];
		script.intOperands = new int[entryCount];
		script.stringOperands = new String[entryCount];
		int opIdx = 0;
		while (-1275301079 * reader.position < end) {
			int opcode = reader.readVarInt(1833706291);
			switch (opcode) {
				case 3:
					script.stringOperands[opIdx] = reader.readString((byte) 19);
					break;
				case 21:
				case 38:
				case 39:
				case 63:
					script.intOperands[opIdx] = Buffer4.readSmartInt(reader, (byte) 64);
					break;
				default:
					if (opcode <= 99) {
						script.intOperands[opIdx] = Buffer4.readEntryCount(reader, 1687107415);
					} else {
						script.intOperands[opIdx] = Buffer4.readSmartInt(reader, (byte) 96);
					}
			}
			script.instructions[opIdx++] = opcode;
		}
		return script;
	}

	@Override
	public int[] getInstructions() {
		return this.instructions;
	}

	static CacheEntry lookupScript(int id, int pairKey, int coordKey) {
		CacheEntry script = SortByPosition.loadCachedSprite(ChatEntry.packPair(pairKey, id, 274925469), id, 1893482317);
		if (null != script) {
			return script;
		} else {
			script = SortByPosition.loadCachedSprite(LocObject.packCoords(coordKey, id, 1658243407), id, 1905614373);
			if (script != null) {
				return script;
			} else {
				script = SortByPosition.loadCachedSprite(id - 512, id, 939237606);
				return script != null ? script : null;
			}
		}
	}

	static void resetCache() {
		cache.clear();
	}

	static CacheEntry findScript(int id, int pairKey, int coordKey) {
		CacheEntry script = SortByPosition.loadCachedSprite(ChatEntry.packPair(pairKey, id, -108608259), id, 773938805);
		if (null != script) {
			return script;
		} else {
			script = SortByPosition.loadCachedSprite(LocObject.packCoords(coordKey, id, 1658243407), id, 1075927027);
			if (script != null) {
				return script;
			} else {
				script = SortByPosition.loadCachedSprite(id - 512, id, 1218627985);
				return script != null ? script : null;
			}
		}
	}

	IndexedHashTable[] allocateSwitchTablesB(int count) {
		return new IndexedHashTable[count];
	}

	IndexedHashTable[] allocateSwitchTablesC(int count) {
		return new IndexedHashTable[count];
	}

	IndexedHashTable[] allocateSwitchTablesD(int count) {
		return new IndexedHashTable[count];
	}

	static void flushCache() {
		cache.clear();
	}

	IndexedHashTable[] allocateSwitchTablesE(int count) {
		return new IndexedHashTable[count];
	}

	// As the entry of an ObjectCache (see StrongCacheEntry and SoftCacheEntry): its weight, the
	// aging passes since its last use, and the value it holds.
	long age;
	int size;

	/**
	 * Sets only the size; age starts at 0.
	 */
	CacheEntry(int size) {
		this.size = size;
	}

	/**
	 * Returns null in this class; peekValue, getCurrent, referent and storedValue all forward
	 * here, so an entry type that overrides getValue changes all of them at once.
	 */
	Object getValue() {
		return null;
	}

	Object peekValue() {
		return getValue();
	}

	Object getCurrent() {
		return getValue();
	}

	/**
	 * Both this and isReclaimable report false for the base entry.
	 */
	boolean isSoft() {
		return false;
	}

	boolean isReclaimable() {
		return false;
	}

	Object referent() {
		return getValue();
	}

	Object storedValue() {
		return getValue();
	}

	/** Takes the entry out of the cache's key table; detach() takes it out of the recency list. */
	void release() {
		unlink();
	}

	/**
	 * Unlinks exactly as release does.
	 */
	void discard() {
		unlink();
	}
}
