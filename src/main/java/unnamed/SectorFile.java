/*
 * Reads and writes archive entries as sector chains, checking each sector's header against the
 * key, part number and archive id. Reads and writes lock the data file; sortLongPairs is an
 * unrelated quicksort over paired long arrays.
 */
package unnamed;

import java.io.IOException;

/**
 * The disk store of one archive: entries are chains of 520-byte sectors in the shared data file,
 * each entry's length and first sector six bytes at key * 6 of the archive's own index file (see
 * CacheUtil.writeSectors for the layout).
 */
public class SectorFile {

	/** One sector; shared, so every use holds the data file's lock. */
	static byte[] buffer = new byte[520];

	final Disk data;
	final Disk index;
	final int id;
	final int maxSize;

	public SectorFile(int id, Disk data, Disk index, int maxSize) {
		// Stored encoded; readSector and writeSector read it back as id * 713124561.
		this.id = id * 2075733553;
		this.data = data;
		this.index = index;
		this.maxSize = maxSize;
	}

	/** The entry for key, or null when it is absent, too long or its chain is broken. */
	byte[] readSector(int key, int guard) {
		synchronized (this.data) {
			try {
				// An index file too short to hold this key's six bytes means no entry for the key.
				if (Disk.remaining(this.index, (byte) 1) < key * 6L + 6L) {
					return null;
				}
				this.index.seek(key * 6L);
				this.index.read(buffer, 0, 6, 0);
				int length = ((buffer[0] & 255) << 16) + ((buffer[1] & 255) << 8) + (buffer[2] & 255);
				int sector = ((buffer[3] & 255) << 16) + ((buffer[4] & 255) << 8) + (buffer[5] & 255);
				// Sector 0 is never accepted as a start, and a start past the data file's last
				// whole sector is rejected.
				if (length < 0 || length > this.maxSize || sector <= 0 || sector > this.data.length(0) / 520L) {
					return null;
				}
				byte[] out = new byte[length];
				// Keys above 65535 need a four-byte key field, so the header grows to 10 bytes.
				// Example: key 5, length 1000 gives parts of 512 and 488 bytes.
				int header = key > 65535 ? 10 : 8;
				for (int offset = 0, part = 0; offset < length; part++) {
					if (sector == 0) {
						return null;
					}
					this.data.seek(sector * 520L);
					int chunk = Math.min(length - offset, 520 - header);
					this.data.read(buffer, 0, header + chunk, 0);
					int hKey;
					int hPart;
					int next;
					int hId;
					if (header == 10) {
						hKey = ((buffer[0] & 255) << 24) + ((buffer[1] & 255) << 16) + ((buffer[2] & 255) << 8) + (buffer[3] & 255);
						hPart = ((buffer[4] & 255) << 8) + (buffer[5] & 255);
						next = ((buffer[6] & 255) << 16) + ((buffer[7] & 255) << 8) + (buffer[8] & 255);
						hId = buffer[9] & 255;
					} else {
						hKey = ((buffer[0] & 255) << 8) + (buffer[1] & 255);
						hPart = ((buffer[2] & 255) << 8) + (buffer[3] & 255);
						next = ((buffer[4] & 255) << 16) + ((buffer[5] & 255) << 8) + (buffer[6] & 255);
						hId = buffer[7] & 255;
					}
					// A sector whose key, part number or low byte of the archive id differs
					// belongs to another chain, so the entry counts as broken.
					if (hKey != key || hPart != part || hId != (this.id * 713124561 & 255)) {
						return null;
					}
					if (next < 0 || next > this.data.length(0) / 520L) {
						return null;
					}
					System.arraycopy(buffer, header, out, offset, chunk);
					offset += chunk;
					sector = next;
				}
				return out;
			} catch (IOException e) {
				return null;
			}
		}
	}

	/** Writes the entry over its old chain, or as a new chain where that fails. */
	boolean writeSector(int key, byte[] src, int length, int guard) {
		synchronized (this.data) {
			if (length < 0 || length > this.maxSize) {
				throw new IllegalArgumentException("" + this.id * 713124561 + ',' + key + ',' + length);
			}
			// Returns false only when both attempts fail.
			return CacheUtil.writeSectors(this, key, src, length, true)
					|| CacheUtil.writeSectors(this, key, src, length, false);
		}
	}

	/** Sorts keys[from..to] (inclusive) ascending, moving values along. */
	public static void sortLongPairs(long[] keys, long[] values, int from, int to, int guard) {
		if (from < to) {
			int middle = (from + to) / 2;
			int left = from;
			long pivot = keys[middle];
			keys[middle] = keys[to];
			keys[to] = pivot;
			long pivotValue = values[middle];
			values[middle] = values[to];
			values[to] = pivotValue;
			// tie is 1 except when pivot is Long.MAX_VALUE, where pivot + 1 would overflow.
			int tie = pivot == Long.MAX_VALUE ? 0 : 1;
			for (int i = from; i < to; i++) {
				// At odd i a key equal to the pivot also moves left, splitting runs of equal keys
				// across both sides: pivot 5, key 5 at i = 3 goes left, at i = 2 stays right.
				if (keys[i] < pivot + (i & tie)) {
					long key = keys[i];
					keys[i] = keys[left];
					keys[left] = key;
					long value = values[i];
					values[i] = values[left];
					values[left++] = value;
				}
			}
			keys[to] = keys[left];
			keys[left] = pivot;
			values[to] = values[left];
			values[left] = pivotValue;
			sortLongPairs(keys, values, from, left - 1, guard);
			sortLongPairs(keys, values, left + 1, to, guard);
		}
	}
}
