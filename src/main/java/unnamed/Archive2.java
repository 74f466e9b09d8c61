/*
 * Turns an encoded index and packed groups into byte arrays, one per file. decodeIndex must run
 * first: it sizes every per-group table by the highest group id, and each lookup checks fileIds
 * through hasGroupId before touching those tables. Packed data reaches groups through setGroup,
 * prompted by requestGroup. takeFile unpacks a group into its files on first read and, depending
 * on the two final flags, drops the packed copy or the handed-out file. The many static and
 * instance wrappers all end in takeFile, takeFileFlat, tryLoadGroup, getGroupId or hasFile.
 */
package unnamed;

/**
 * An archive of groups, each group a packed container of one or more files. The index (reference
 * table) lists the group ids with their name hashes, CRCs, versions and file ids; a group is
 * unpacked into its files on first use. Where the packed groups come from (disk, download) is up
 * to the subclass.
 */
public abstract class Archive2 {

	/** Decodes the gzip containers; one shared instance, callers lock on it. */
	static GzipInflater decoder = new GzipInflater();

	/**
	 * Number of groups the index lists, which is less than the table size when the ids skip
	 * values.
	 */
	int groupCount;
	/**
	 * Group ids in index order; the other per-group arrays are indexed by these ids, not by
	 * position.
	 */
	int[] groupIds;
	/**
	 * Null when the index carries no names; otherwise -1 for ids the index does not list.
	 */
	int[] groupNameHashes;
	int[] groupCrcs;
	int[] groupVersions;
	/**
	 * Highest file id + 1 per group, which sizes the file table; it is not the count of listed
	 * files.
	 */
	int[] fileCounts;
	int[][] fileIds;
	int[][] fileNameHashes;
	/**
	 * Packed group bytes as setGroup delivered them, null until then or once released after
	 * unpacking.
	 */
	Object[] groups;
	/**
	 * Unpacked files per group, indexed by file id; slots for unlisted ids stay null.
	 */
	Object[][] files;
	/**
	 * Set by unpackGroup and cleared by unload; it keeps a group held after releaseGroups has
	 * dropped its packed bytes.
	 */
	boolean[] unpacked;
	/**
	 * When true, unpackGroup drops the packed copy, so a later unpack needs the group requested
	 * again.
	 */
	final boolean releaseGroups;
	/**
	 * When true, takeFile hands each file out once and then forgets it.
	 */
	final boolean releaseFiles;

	Archive2(boolean releaseGroups, boolean releaseFiles) {
		this.releaseGroups = releaseGroups;
		this.releaseFiles = releaseFiles;
	}

	/** Asks the backing store for a group's packed data; it arrives through setGroup. */
	abstract void requestGroup(int group);

	/** Percentage of one group's download, 100 once it is held. */
	int groupPercent(int group) {
		return this.held(group) ? 100 : 0;
	}

	/** A group is held while its packed data is, or once it has been unpacked. */
	boolean held(int group) {
		return this.groups[group] != null || this.unpacked[group];
	}

	/**
	 * Decodes the index: format byte (5 to 7), a version int from format 6 on, a flags byte (bit 0:
	 * names), the group count, group ids as deltas, then per group the name hash, CRC, version, file
	 * count, file id deltas and per file the name hash. Ids are shorts before format 7 and smart ints
	 * (short below 32768, else int with the top bit set) from it on.
	 */
	void decodeIndex(byte[] data) {
		// The index is passed through PlayerUpdater.decompressBuffer before parsing, the same way
		// groups are in unpackGroup.
		IndexReader in = new IndexReader(PlayerUpdater.decompressBuffer(data, 0));
		int format = in.u8();
		if (format < 5 || format > 7) {
			throw new RuntimeException("index format " + format);
		}
		if (format >= 6) {
			// The version is read only to step past it; nothing keeps it.
			in.int32();
		}
		boolean named = (in.u8() & 1) != 0;
		this.groupCount = in.id(format);
		this.groupIds = new int[this.groupCount];
		// Ids are delta coded: deltas 0, 3 and 2 give ids 0, 3 and 5, and last ends at 5.
		int last = -1;
		for (int i = 0, id = 0; i < this.groupCount; i++) {
			this.groupIds[i] = id += in.id(format);
			last = Math.max(last, id);
		}
		// Tables span 0..last so they can be indexed by id; in the example size is 6 and ids 1, 2
		// and 4 keep empty slots. With no groups, size is 0.
		int size = last + 1;
		this.groupCrcs = new int[size];
		this.groupVersions = new int[size];
		this.fileCounts = new int[size];
		this.fileIds = new int[size][];
		this.groups = new Object[size];
		this.files = new Object[size][];
		this.unpacked = new boolean[size];
		if (named) {
			// Filled with -1 first so that unlisted ids do not carry a hash of 0.
			this.groupNameHashes = filled(size);
			for (int i = 0; i < this.groupCount; i++) {
				this.groupNameHashes[this.groupIds[i]] = in.int32();
			}
		}
		for (int i = 0; i < this.groupCount; i++) {
			this.groupCrcs[this.groupIds[i]] = in.int32();
		}
		for (int i = 0; i < this.groupCount; i++) {
			this.groupVersions[this.groupIds[i]] = in.int32();
		}
		// Every group's file count is read before any file ids, matching the section order of the
		// format.
		int[] counts = new int[size];
		for (int i = 0; i < this.groupCount; i++) {
			counts[this.groupIds[i]] = in.id(format);
		}
		for (int i = 0; i < this.groupCount; i++) {
			int group = this.groupIds[i];
			int[] ids = new int[counts[group]];
			int max = -1;
			// File ids are deltas too and restart at 0 in each group; the table is sized by the
			// highest id, so ids 0 and 4 give a five-slot table.
			for (int j = 0, id = 0; j < ids.length; j++) {
				ids[j] = id += in.id(format);
				max = Math.max(max, id);
			}
			this.fileIds[group] = ids;
			this.fileCounts[group] = max + 1;
			this.files[group] = new Object[max + 1];
		}
		if (named) {
			this.fileNameHashes = new int[size][];
			for (int i = 0; i < this.groupCount; i++) {
				int group = this.groupIds[i];
				// File name hashes follow the listed ids in order; unlisted slots stay -1.
				this.fileNameHashes[group] = filled(this.fileCounts[group]);
				for (int id : this.fileIds[group]) {
					this.fileNameHashes[group][id] = in.int32();
				}
			}
		}
	}

	private static int[] filled(int size) {
		int[] array = new int[size];
		java.util.Arrays.fill(array, -1);
		return array;
	}

	/**
	 * Standard CRC-32 of the byte range, its 32-bit value cast to a signed int.
	 */
	static int crc(byte[] data, int offset, int length) {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(data, offset, length);
		return (int) crc.getValue();
	}

	/**
	 * The hash that the index stores for a group or file name: each character of the lower-cased
	 * name folded in by h * 31 + c.
	 */
	public static int hashName(String name) {
		// Lower-casing first, in the default locale, makes lookups ignore case.
		String lower = name.toLowerCase();
		int hash = 0;
		for (int i = 0; i < lower.length(); i++) {
			char c = lower.charAt(i);
			// (hash << 5) - hash is hash * 31 with int overflow wrapping; for "ab" the hash is 97,
			// then 97 * 31 + 98 = 3105.
			hash = (hash << 5) - hash + c;
		}
		return hash;
	}

	/**
	 * Guards every table access: false before decodeIndex, for negative or too-large ids, and for
	 * ids inside the range that the index does not list.
	 */
	boolean hasGroupId(int group) {
		return this.fileIds != null && group >= 0 && group < this.fileIds.length && this.fileIds[group] != null;
	}

	/** Stores a group's packed data, as the backing store delivers it. */
	void setGroup(int group, byte[] data) {
		// Replaces any packed data already held and leaves the unpacked flag as it is.
		this.groups[group] = data;
	}

	/** Group id for a name, or -1. */
	public int getGroupId(String name, byte guard) {
		// Null when the index had no names flag, so every name lookup fails.
		if (this.groupNameHashes == null) {
			return -1;
		}
		int hash = hashName(name);
		// Scans in index order and returns the first matching hash, so two names with equal hashes
		// resolve to the earlier-listed id.
		for (int i = 0; i < this.groupCount; i++) {
			if (this.groupNameHashes[this.groupIds[i]] == hash) {
				return this.groupIds[i];
			}
		}
		return -1;
	}

	/** File id for a name within a group, or -1. */
	public int getFileId(int group, String name, int guard) {
		if (this.fileNameHashes == null || !this.hasGroupId(group)) {
			return -1;
		}
		int hash = hashName(name);
		for (int id : this.fileIds[group]) {
			if (this.fileNameHashes[group][id] == hash) {
				return id;
			}
		}
		return -1;
	}

	/**
	 * Unpacks a held group into its files. A group of one file is that file; a group of several
	 * ends with a chunk count byte, before it the chunk table (per chunk and file a delta int of
	 * the size), and before that the chunks, each holding a piece of every file in id order.
	 */
	boolean unpackGroup(int group) {
		// There is nothing to unpack until the packed bytes arrive; a group that was unpacked and
		// then released also lands here.
		if (this.groups[group] == null) {
			return false;
		}
		byte[] data = PlayerUpdater.decompressBuffer((byte[]) this.groups[group], 0);
		// The packed copy is dropped only after decompression, and unpacked is set right after, so
		// held stays true.
		if (this.releaseGroups) {
			this.groups[group] = null;
		}
		this.unpacked[group] = true;
		int[] ids = this.fileIds[group];
		Object[] out = this.files[group];
		// A one-file group is the whole decompressed data, with no chunk table.
		if (ids.length == 1) {
			out[ids[0]] = data;
			return true;
		}
		// The trailing count byte is read unsigned, so a group can have up to 255 chunks.
		int chunks = data[data.length - 1] & 255;
		// The table holds chunks * files ints of 4 bytes each and ends just before the count byte;
		// with 2 files and 1 chunk in 30 bytes it starts at 30 - 1 - 8 = 21.
		int table = data.length - 1 - chunks * ids.length * 4;
		int[] sizes = new int[ids.length];
		IndexReader in = new IndexReader(data);
		in.pos = table;
		// The first pass only totals each file's size across the chunks. Within a chunk each int
		// is a delta from the previous file's size in that chunk: ints 5 and 3 give file 0 five
		// bytes and file 1 eight.
		for (int c = 0; c < chunks; c++) {
			for (int f = 0, size = 0; f < ids.length; f++) {
				sizes[f] += size += in.int32();
			}
		}
		byte[][] parts = new byte[ids.length][];
		int[] filled = new int[ids.length];
		for (int f = 0; f < ids.length; f++) {
			parts[f] = new byte[sizes[f]];
		}
		// The second pass rereads the same table and copies each piece in turn, with chunk data
		// running from offset 0 in chunk-then-file order; in the example, bytes 0-4 go to file 0
		// and bytes 5-12 to file 1.
		in.pos = table;
		int offset = 0;
		for (int c = 0; c < chunks; c++) {
			for (int f = 0, size = 0; f < ids.length; f++) {
				size += in.int32();
				System.arraycopy(data, offset, parts[f], filled[f], size);
				filled[f] += size;
				offset += size;
			}
		}
		// Files are stored under their listed ids, not their positions.
		for (int f = 0; f < ids.length; f++) {
			out[ids[f]] = parts[f];
		}
		return true;
	}

	/**
	 * A file's bytes, unpacking its group when held and asking for the group when not (then null).
	 * With releaseFiles set, the unpacked file is dropped once handed out.
	 */
	byte[] takeFile(int group, int file) {
		// Ids outside the group's table give null without any request.
		if (!this.hasGroupId(group) || file < 0 || file >= this.files[group].length) {
			return null;
		}
		if (this.files[group][file] == null) {
			// The held packed data is tried first. Only if that fails is the group requested, and
			// the second unpack catches a store that delivers through setGroup during
			// requestGroup.
			if (!this.unpackGroup(group)) {
				this.requestGroup(group);
				if (!this.unpackGroup(group)) {
					// The group is still missing: the result is null, and the request has been
					// made.
					return null;
				}
			}
		}
		byte[] data = (byte[]) this.files[group][file];
		// After release, the next read of this file unpacks the group again, which needs the
		// packed bytes still held or a new request.
		if (this.releaseFiles) {
			this.files[group][file] = null;
		}
		return data;
	}

	/** The file of a group that holds one, or of the one group when the archive has one. */
	byte[] takeFileFlat(int id) {
		// With a single group, id is read as a file id in group 0; otherwise it is a group id
		// whose one file is taken at id 0.
		if (this.groupCount == 1) {
			return this.takeFile(0, id);
		}
		if (this.hasGroupId(id) && this.fileIds[id].length == 1) {
			return this.takeFile(id, 0);
		}
		return null;
	}

	/** True once the group's files can be read; asks for the group otherwise. */
	boolean tryLoadGroup(int group) {
		if (!this.hasGroupId(group)) {
			return false;
		}
		if (this.held(group)) {
			return true;
		}
		// A store that fills the group synchronously makes the second held check true at once.
		this.requestGroup(group);
		return this.held(group);
	}

	public static byte[] getFile(Archive2 archive, int group, int file, int guard) {
		return archive.takeFile(group, file);
	}

	public static byte[] readFile(Archive2 archive, int group, int file, int guard) {
		return archive.takeFile(group, file);
	}

	public static byte[] fetch(Archive2 archive, int group, int file, int guard) {
		return archive.takeFile(group, file);
	}

	public static byte[] fetchFile(Archive2 archive, int group, int file, int guard) {
		return archive.takeFile(group, file);
	}

	public static byte[] getData(Archive2 archive, int group, int file, int guard) {
		return archive.takeFile(group, file);
	}

	public static byte[] getFileData(Archive2 archive, int group, int file, int guard) {
		return archive.takeFile(group, file);
	}

	public static byte[] loadFile(Archive2 archive, int group, int file, int guard) {
		return archive.takeFile(group, file);
	}

	public static byte[] loadFileBytes(Archive2 archive, int group, int file, int guard) {
		return archive.takeFile(group, file);
	}

	public static byte[] takeFile(Archive2 archive, int group, int file, int guard) {
		return archive.takeFile(group, file);
	}

	public static byte[] gp(Archive2 archive, int group, int file, int guard) {
		return archive.takeFile(group, file);
	}

	public static byte[] getFile(Archive2 archive, int id, int guard) {
		return archive.takeFileFlat(id);
	}

	public static byte[] fetchFile(Archive2 archive, int id, int guard) {
		return archive.takeFileFlat(id);
	}

	public static byte[] findFile(Archive2 archive, int id, int guard) {
		return archive.takeFileFlat(id);
	}

	public static byte[] getSingleFileData(Archive2 archive, int id, int guard) {
		return archive.takeFileFlat(id);
	}

	/** The first file of a group. */
	public static byte[] readGroup(Archive2 archive, int group, int guard) {
		// Takes the first id the index lists, which need not be 0.
		return archive.hasGroupId(group) ? archive.takeFile(group, archive.fileIds[group][0]) : null;
	}

	public static boolean isEntryReady(Archive2 archive, int group, byte guard) {
		return archive.tryLoadGroup(group);
	}

	public byte[] getFile(int group, int file, int guard) {
		return this.takeFile(group, file);
	}

	public byte[] getFile(int group, int file, int[] keys, byte guard) {
		return this.takeFile(group, file);
	}

	public byte[] loadFile(int group, int file, int guard) {
		return this.takeFile(group, file);
	}

	/** A file by group and file name; null until the group is held. */
	public byte[] getFile(String group, String file, int guard) {
		int id = this.getGroupId(group, (byte) 0);
		// An unknown file name gives -1, which takeFile rejects as out of range, so the result is
		// null.
		return id == -1 ? null : this.takeFile(id, this.getFileId(id, file, 0));
	}

	public byte[] readFile(String group, String file, int guard) {
		return this.getFile(group, file, guard);
	}

	/** True once a file named by group and file name can be read; asks for its group if not. */
	public boolean contains(String group, String file, int guard) {
		int id = this.getGroupId(group, (byte) 0);
		// Both names are checked before tryLoadGroup, so unknown names never cause a request.
		return id != -1 && this.getFileId(id, file, 0) != -1 && this.tryLoadGroup(id);
	}

	public boolean hasFile(String group, String file, int guard) {
		return this.contains(group, file, guard);
	}

	public int indexOf(String name, byte guard) {
		return this.getGroupId(name, guard);
	}

	public int lookupFile(String name, byte guard) {
		return this.getGroupId(name, guard);
	}

	public int findIndex(String name, byte guard) {
		return this.getGroupId(name, guard);
	}

	public int findGroup(String name, byte guard) {
		return this.getGroupId(name, guard);
	}

	public boolean isFileReady(int group, int file, int guard) {
		if (!this.hasGroupId(group) || file < 0 || file >= this.files[group].length) {
			return false;
		}
		// A file that is still unpacked counts as ready even when its group's packed bytes were
		// released.
		return this.files[group][file] != null || this.tryLoadGroup(group);
	}

	public boolean loadGroup(int group) {
		return this.tryLoadGroup(group);
	}

	/** True once every group is held; asks for the missing ones. */
	public boolean isReady(int guard) {
		if (this.groupIds == null) {
			return false;
		}
		boolean ready = true;
		for (int i = 0; i < this.groupCount; i++) {
			// &= rather than && keeps the loop going, so every missing group is requested in one
			// pass.
			ready &= this.tryLoadGroup(this.groupIds[i]);
		}
		return ready;
	}

	/** The number of groups. */
	public int hasGroup(byte guard) {
		return this.groupCount;
	}

	/** Size of a group's file table (highest file id + 1). */
	public int hasFile(int group, int guard) {
		return this.hasGroupId(group) ? this.fileCounts[group] : 0;
	}

	public int getFileCount(int group, int guard) {
		return this.hasFile(group, guard);
	}

	public int getEntryCount(int group, int guard) {
		return this.hasFile(group, guard);
	}

	public int getGroupFileCount(int group, int guard) {
		return this.hasFile(group, guard);
	}

	public int getCount(int group, int guard) {
		return this.hasFile(group, guard);
	}

	public int[] getFileIds(int group, byte guard) {
		return this.hasGroupId(group) ? this.fileIds[group] : null;
	}

	public int[] getGroupIds(int group, byte guard) {
		return this.getFileIds(group, guard);
	}

	/** Size of the group table (highest group id + 1). */
	public int size(byte guard) {
		// fileCounts has one slot per group id up to the highest, so an index with ids 0, 3 and 5
		// reports 6.
		return this.fileCounts == null ? 0 : this.fileCounts.length;
	}

	/** Drops every unpacked file; the groups are unpacked again when next read. */
	public void unload(int guard) {
		if (this.files != null) {
			for (int i = 0; i < this.files.length; i++) {
				if (this.files[i] != null) {
					java.util.Arrays.fill(this.files[i], null);
				}
				// Clearing unpacked means a group whose packed bytes were released is no longer
				// held and must be requested again.
				this.unpacked[i] = false;
			}
		}
	}

	/** How far the archive has loaded, in percent: here, whether its index is in. */
	public int getPercent(int guard) {
		return this.groupIds == null ? 0 : 100;
	}

	/** Share of the groups held, in percent. */
	public static int percentLoaded(Archive2 archive, int guard) {
		if (archive.groupIds == null) {
			return 0;
		}
		if (archive.groupCount == 0) {
			return 100;
		}
		int held = 0;
		for (int i = 0; i < archive.groupCount; i++) {
			if (archive.held(archive.groupIds[i])) {
				held++;
			}
		}
		// The integer percentage rounds down: 3 of 4 held gives 75, and 1 of 3 gives 33.
		return held * 100 / archive.groupCount;
	}

	public boolean isComplete(int group, byte guard) {
		return this.hasGroupId(group) && this.held(group);
	}

	public int getGroupPercent(int group, int guard) {
		return this.hasGroupId(group) ? this.groupPercent(group) : 0;
	}

	/** Reads the big-endian numbers of an index or a group's chunk table. */
	static final class IndexReader {
		final byte[] data;
		int pos;

		IndexReader(byte[] data) {
			this.data = data;
		}

		int u8() {
			return this.data[this.pos++] & 255;
		}

		int u16() {
			// Big-endian: the high byte comes first.
			return this.u8() << 8 | this.u8();
		}

		int int32() {
			return this.u16() << 16 | this.u16();
		}

		int id(int format) {
			// In format 7, an id whose first byte has the top bit set takes 4 bytes with that bit
			// masked off, so 80 00 01 00 gives 256; otherwise it takes two bytes, so 01 02 gives
			// 258.
			if (format >= 7 && this.data[this.pos] < 0) {
				return this.int32() & Integer.MAX_VALUE;
			}
			return this.u16();
		}
	}
}
