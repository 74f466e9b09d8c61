/*
 * Each archive loads in stages driven by poll: the downloader's master table must arrive before
 * the index is sought, and the index must be decoded before any group is checked. Disk reads come
 * back through store and server answers through downloaded. Both test the data with matches and
 * pass good groups to accept, which marks them in validGroups and hands their bytes to setGroup
 * only when requested marks them as wanted. Callers keep loading moving by polling getPercent,
 * isReady or groupPercent.
 */
package unnamed;

/**
 * An archive backed by the disk cache and the cache server. Its index comes from the master
 * store (key: the archive id) when the copy there matches the CRC of the server's master table,
 * else from the server. Its groups come from its own sector file when their CRC and version match
 * the index, else from the server, and a downloaded group is written back to disk. With preload
 * set, every group is checked (and fetched when needed) as soon as the index is known; getPercent
 * reports how far that has gone.
 */
public class Cache2 extends Archive2 {

	final SectorFile disk;
	final SectorFile master;
	final CacheDownloader downloader;
	final int archiveId;
	final boolean preload;
	int state;
	boolean indexRequested;
	boolean[] validGroups;
	boolean[] requested;
	int validCount;
	int verified;

	public Cache2(SectorFile disk, SectorFile master, CacheDownloader downloader, int archiveId, boolean releaseGroups,
			boolean releaseFiles, boolean preload, boolean unusedA, boolean unusedB) {
		super(releaseGroups, releaseFiles);
		this.disk = disk;
		this.master = master;
		this.downloader = downloader;
		this.archiveId = archiveId;
		this.preload = preload;
		downloader.register(this);
		this.poll();
	}

	/**
	 * Moves loading on: asks for the index once the master table is in, then checks the groups
	 * on disk when preloading.
	 */
	void poll() {
		// Applies downloads finished since the last call first, so the checks below see the newest
		// index and groups.
		this.downloader.deliver();
		if (this.groupIds == null) {
			// The index can only be checked against the master table, so nothing is asked for
			// until masterCrcs is set; indexRequested keeps it to one request.
			if (!this.indexRequested && this.downloader.masterCrcs != null) {
				this.indexRequested = true;
				if (this.master != null) {
					RequestWorker.deliverCached(this.archiveId, this.master, this);
				} else {
					this.downloader.request(255, this.archiveId, true);
				}
			}
			return;
		}
		if (this.preload) {
			// verified persists across calls, so each group is queued for checking only once;
			// without a disk store it is fetched as a non-urgent request.
			for (; this.verified < this.groupCount; this.verified++) {
				int group = this.groupIds[this.verified];
				if (this.disk == null) {
					this.downloader.request(this.archiveId, group, false);
				} else {
					RequestWorker.deliverCached(group, this.disk, this);
				}
			}
		}
	}

	@Override
	void requestGroup(int group) {
		// requested is indexed by group id and exists only once the index is decoded; a group
		// already asked for is not queued twice.
		if (this.groupIds == null || !this.hasGroupId(group) || this.requested[group]) {
			return;
		}
		this.requested[group] = true;
		if (this.disk != null) {
			RequestWorker.deliverCached(group, this.disk, this);
		} else {
			this.downloader.request(this.archiveId, group, true);
		}
	}

	/**
	 * Takes an entry read from disk: the index from the master store, or a group from this
	 * archive's store. A missing or mismatched entry is fetched from the server instead.
	 */
	void store(SectorFile file, int key, byte[] data, boolean fromDisk, int guard) {
		if (file == this.master) {
			if (data != null && crc(data, 0, data.length) == this.downloader.masterCrcs[this.archiveId]) {
				this.setIndex(data);
			} else {
				// A missing or mismatched index copy is fetched urgently from the server, as group
				// archiveId of archive 255.
				this.downloader.request(255, this.archiveId, true);
			}
			return;
		}
		if (this.groupIds == null || !this.hasGroupId(key)) {
			return;
		}
		if (this.matches(key, data)) {
			this.accept(key, data);
		} else {
			// A bad disk copy is fetched urgently only when the group was asked for; a preload
			// check fetches it as a prefetch.
			this.downloader.request(this.archiveId, key, this.requested[key]);
		}
	}

	/** Takes what the server sent: the index (group 255 of the master archive) or a group. */
	void downloaded(int group, byte[] data, boolean index) {
		if (index) {
			// A second index, or one whose CRC differs from the master table, is ignored; an
			// accepted one is saved in the master store under the archive id.
			if (this.groupIds == null && crc(data, 0, data.length) == this.downloader.masterCrcs[this.archiveId]) {
				this.setIndex(data);
				if (this.master != null) {
					RequestWorker.enqueueWrite(this.archiveId, data, this.master);
				}
			}
			return;
		}
		if (this.groupIds == null || !this.hasGroupId(group) || !this.matches(group, data)) {
			return;
		}
		if (this.disk != null) {
			// The checked copy, version bytes included, is written back so later loads can read it
			// from disk.
			RequestWorker.enqueueWrite(group, data, this.disk);
		}
		this.accept(group, data);
	}

	void setIndex(byte[] data) {
		this.decodeIndex(data);
		this.validGroups = new boolean[this.groups.length];
		this.requested = new boolean[this.groups.length];
		this.state = -1512628779;
	}

	/** A stored group ends with its two-byte version; the CRC covers what comes before. */
	boolean matches(int group, byte[] data) {
		if (data == null || data.length < 2) {
			return false;
		}
		// Example: for 10 bytes, bytes 8 and 9 give the big-endian version and the CRC covers
		// bytes 0 to 7; only the low 16 bits of the index version are compared.
		int version = (data[data.length - 2] & 255) << 8 | data[data.length - 1] & 255;
		return crc(data, 0, data.length - 2) == this.groupCrcs[group] && version == (this.groupVersions[group] & 65535);
	}

	void accept(int group, byte[] data) {
		if (!this.validGroups[group]) {
			this.validGroups[group] = true;
			this.validCount++;
		}
		if (this.requested[group]) {
			this.requested[group] = false;
			// Groups that were only checked by preloading are counted but not loaded into memory.
			this.setGroup(group, data);
		}
	}

	/** Share of the groups checked or fetched while preloading, in percent. */
	@Override
	public int getPercent(int guard) {
		this.poll();
		if (this.groupIds == null) {
			return 0;
		}
		if (!this.preload || this.groupCount == 0) {
			return 100;
		}
		// Example: 30 of 120 groups valid gives 25.
		return this.validCount * 100 / this.groupCount;
	}

	public boolean isIndexReady(byte guard) {
		this.poll();
		return this.groupIds != null;
	}

	@Override
	public boolean isReady(int guard) {
		this.poll();
		return this.groupIds != null && super.isReady(guard);
	}

	/** True when the index lists the group (PendingCheck counts groups it need not wait for). */
	public boolean isReady(int group, byte guard) {
		return this.hasGroupId(group);
	}

	/** True when the group's copy on disk (or the one fetched) has been found good. */
	public boolean isStale(int group, int guard) {
		return this.validGroups != null && this.validGroups[group];
	}

	@Override
	int groupPercent(int group) {
		this.poll();
		// A held group reports 100 without a request; otherwise asking for it here is what starts
		// its load, and the downloader's received share is reported.
		if (this.held(group)) {
			return 100;
		}
		this.requestGroup(group);
		return this.downloader.progress(this.archiveId, group);
	}

	/** Groups asked for and not yet held. */
	public int getPendingCount(byte guard) {
		this.poll();
		int count = 0;
		if (this.requested != null) {
			for (boolean pending : this.requested) {
				if (pending) {
					count++;
				}
			}
		}
		return count;
	}

	public void validate(int group) {
		this.requestGroup(group);
	}

	public Object lookup(int group, byte guard) {
		return this.hasGroupId(group) ? this.groups[group] : null;
	}

	public static int percentLoaded(Cache2 archive, int guard) {
		return Archive2.percentLoaded(archive, guard);
	}

	/** Decodes a bzip2 container's stream (see Bzip2Decoder). */
	static void decompress(byte[] output, int outputLength, byte[] in, int length, int offset) {
		Bzip2Decoder.decompress(output, outputLength, in, length, offset);
	}
}
