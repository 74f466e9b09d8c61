/*
 * Holds one clan's settings as parallel member arrays plus a settings map, together with the
 * mutators an ActionList's effects call, one per effect number. Members are added at the end,
 * removed by shifting the later ones down, and edited in place by index. The five arrays grow
 * together so that one index reaches all of a member's data, and check verifies their lengths. The
 * Buffer4 constructor reads full settings straight from a packet, and sanitize escapes names for
 * display.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A clan's settings, which the effects of an ActionList change: the member list (hash, name,
 * rank, join day and a word of packed extra bits per member), the clan's name (text), five
 * flag fields, and settings kept by key. hash names the clan and revision counts the lists
 * applied; an ActionList applies only to the settings with its hash and revision. Both are stored
 * encoded: hash reads as hash * 2512164053598525247L, revision as revision * 620751083.
 *
 * The class also holds the config archive (group 3 and others) and the text escaping that the
 * friends chat applies to the names it shows.
 */
public class ClanData {
	static Archive2 configArchive;

	long hash;
	int revision;
	String text;
	boolean enabled;
	byte level;
	byte mode;
	byte tint;
	byte scale;
	int value;
	int memberCount;
	long[] memberHashes = new long[0];
	String[] memberNames = new String[0];
	byte[] memberRanks = new byte[0];
	int[] joinDayOffsets = new int[0];
	int[] words = new int[0];
	final HashMap settings = new HashMap();

	ClanData() {
	}

	/** Empty settings of the clan with this hash, at revision 0. */
	ClanData(long hash) {
		// The hash is kept encoded, multiplied here and read back with the other factor; revision
		// starts at 0.
		this.hash = hash * -6702840309556930369L;
	}

	/**
	 * The whole settings (the full clan settings packet): the hash (long), the revision (int), the
	 * clan's name, a member count (short) and each member's name and rank (byte), then a count
	 * (short) of int settings, each a key and a value (ints).
	 */
	ClanData(Buffer4 buffer) {
		this(buffer.readLong(0));
		this.revision = Buffer4.readInt(buffer, 1687107415) * -196116541;
		this.text = buffer.readString((byte) 0);
		for (int count = buffer.readUnsignedShort(0); count > 0; count--) {
			// Members in the full packet carry no hash, so they get 0, which effect 13 can set
			// later.
			this.writeEntry(0L, buffer.readString((byte) 0), buffer.readByte(587875902), 0);
		}
		for (int count = buffer.readUnsignedShort(0); count > 0; count--) {
			this.writePair(Buffer4.readInt(buffer, 1687107415), Buffer4.readInt(buffer, 1687107415), (short) 0);
		}
	}

	String[] getMemberNames() {
		return this.memberNames;
	}

	byte[] getMemberRanks() {
		return this.memberRanks;
	}

	/** Throws when the member arrays do not hold the member count. */
	void check() {
		if (this.memberCount > this.memberNames.length || this.memberCount > this.memberRanks.length
				|| this.memberCount > this.joinDayOffsets.length || this.memberCount > this.words.length
				|| this.memberCount > this.memberHashes.length) {
			throw new IllegalStateException();
		}
	}

	/** Adds a member at the end of the list (effect 1). */
	void writeEntry(long hash, String name, int rank, int guard) {
		int index = this.memberCount;
		// When full, all five arrays grow by 8 together, for example from 8 to 16 slots, so they
		// keep equal length.
		if (index == this.memberNames.length) {
			int size = index + 8;
			this.memberHashes = Arrays.copyOf(this.memberHashes, size);
			this.memberNames = Arrays.copyOf(this.memberNames, size);
			this.memberRanks = Arrays.copyOf(this.memberRanks, size);
			this.joinDayOffsets = Arrays.copyOf(this.joinDayOffsets, size);
			this.words = Arrays.copyOf(this.words, size);
		}
		this.memberHashes[index] = hash;
		this.memberNames[index] = name;
		this.memberRanks[index] = (byte) rank;
		// A new member's join day and extra bits start at 0.
		this.joinDayOffsets[index] = 0;
		this.words[index] = 0;
		this.memberCount = index + 1;
	}

	/** Sets the rank of the member at index (effect 2). */
	void writeEntry(int index, byte rank, int guard) {
		this.memberRanks[index] = rank;
	}

	/** Removes the member at index; the members after it move down one place (effects 5, 6). */
	void writeValue(int index, int guard) {
		// Example: with 5 members, removing index 1 makes the count 4 and after = 3, and members
		// 2..4 move to 1..3; index must be below the count.
		int after = --this.memberCount - index;
		System.arraycopy(this.memberHashes, index + 1, this.memberHashes, index, after);
		System.arraycopy(this.memberNames, index + 1, this.memberNames, index, after);
		System.arraycopy(this.memberRanks, index + 1, this.memberRanks, index, after);
		System.arraycopy(this.joinDayOffsets, index + 1, this.joinDayOffsets, index, after);
		System.arraycopy(this.words, index + 1, this.words, index, after);
		// Only the name in the freed last slot is cleared; the other arrays keep their old values
		// there until writeEntry overwrites all five.
		this.memberNames[this.memberCount] = null;
	}

	/** Renames the member at index (effect 10). */
	void writeNamed(int index, String name, byte guard) {
		this.memberNames[index] = name;
	}

	/** Sets the hash of the member at index, and its name when one is given (effect 13). */
	void setLabel(long hash, String name, int index, int guard) {
		this.memberHashes[index] = hash;
		if (name != null) {
			this.memberNames[index] = name;
		}
	}

	/** Sets the day the member at index joined, counted from the join-date epoch (effect 3). */
	void setJoinDay(int index, int day) {
		this.joinDayOffsets[index] = day;
	}

	/** Sets an int setting (effect 8). */
	void writePair(int key, int value, short guard) {
		// Keys and values are boxed, so the map holds Integer, Boolean and Long values side by
		// side.
		this.settings.put(key, value);
	}

	/** Sets a yes/no setting (effect 14). */
	void writeToggle(int key, boolean value, int guard) {
		this.settings.put(key, value);
	}

	/** Sets the clan's single int value (effect 15). */
	void writeInt(int value, int guard) {
		this.value = value;
	}

	/** Sets a long setting (effect 9). */
	static void setIndexTimestamp(ClanData data, int key, long value) {
		data.settings.put(key, value);
	}

	/**
	 * Puts value into bits lowBit..highBit of the member's extra word (effect 7), the bits
	 * ComponentCanvas.readPackedBits reads back.
	 */
	static void applyTint(ClanData data, int index, int value, int lowBit, int highBit, byte guard) {
		data.words[index] = putBits(data.words[index], value, lowBit, highBit);
	}

	/** Puts value into bits lowBit..highBit of an int setting, 0 when unset (effect 11). */
	static void applyShift(ClanData data, int key, int value, int lowBit, int highBit, int guard) {
		Object old = data.settings.get(key);
		// A setting that is missing, or that holds a Boolean or Long, counts as 0 and becomes an
		// Integer.
		data.settings.put(key, putBits(old instanceof Integer ? (Integer) old : 0, value, lowBit, highBit));
	}

	static int putBits(int word, int value, int lowBit, int highBit) {
		// highBit 31 needs its own case: Java shifts an int by the count mod 32, so 1 << 32 is 1
		// and the mask would come out 0.
		int mask = highBit == 31 ? -1 : (1 << highBit + 1) - 1;
		mask &= -1 << lowBit;
		// Example: lowBit 4 and highBit 7 give mask 0xF0; value bits beyond the field are dropped,
		// and bits outside it keep their old value.
		return word & ~mask | value << lowBit & mask;
	}

	/** Escapes '<' and '>' so that a name received from the server draws as written. */
	static String sanitize(String text, int guard) {
		// Null passes through unchanged.
		return text == null ? null : Blitter.processText(text);
	}

	static String ofString(String text, int guard) {
		return sanitize(text, guard);
	}
}
