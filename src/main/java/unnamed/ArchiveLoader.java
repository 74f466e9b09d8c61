/*
 * Builds records keyed by id from a static archive and decodes each into a version field. loadById
 * looks in a shared cache first. On a miss it reads the bytes for the id from archive, runs
 * decodeLoop over them and caches the new instance. Every opcode loop reads one unsigned byte per
 * step and stops at zero. Only opcode 2 reads a payload, an int stored into version; other opcodes
 * read nothing further. The class also holds static helpers for font lookup, guarded array writes
 * and audio line creation.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ArchiveLoader extends LinkNode {

	/**
	 * The stream ends at a zero opcode. The constant passed lies above the 1248017452 threshold
	 * checked in decodeOpcode, so opcode 2 is accepted.
	 */
	void decodeOpcodes(Buffer4 installation) {
		for (;;) {
			int opcode = Buffer4.readUByte(installation,
					(byte) -35);
			if (0 == opcode)
				break;
			decodeOpcode(this, installation, opcode, 1829829971);
		}
	}

	ArchiveLoader() {
	}

	static LoaderContext context;

	public int version = 0;

	/**
	 * The write happens only when hasIndex accepts the index and isValidValue accepts the value. A
	 * rejected pair leaves the array as it was and raises nothing.
	 */
	public static void setIfInRange(Buffer2 t, int index, int value) {
		if (t == null)
			t.hasIndex(index, index);
		if (t.hasIndex(index, -2031214575)) {
			if (Buffer2.isValidValue(t, value, (byte) -81))
				t.values[index] = value;
		}
	}

	static final int FLAG_MASK = 31;

	/**
	 * All four setters assign the same static archive field, so whichever runs last decides what
	 * loadById reads.
	 */
	public static void setArchive(Archive2 value) {
		archive = value;
	}

	public static void setArchiveFallback(Archive2 value) {
		archive = value;
	}

	public static void setArchiveBackup(Archive2 value) {
		archive = value;
	}

	public static void setArchiveSecondary(Archive2 value) {
		archive = value;
	}

	/**
	 * For opcode 2 the guard argument must exceed 1248017452. Otherwise an IllegalStateException
	 * is raised and rethrown through ExceptionWrapper with this method's label.
	 */
	public static void decodeOpcode(ArchiveLoader loader,
			Buffer4 installation, int opcode, int i) {
		if (loader == null)
			loader.decodeOpcodeInstance(installation, opcode, opcode);
		else {
			try {
				if (2 == opcode) {
					if (i > 1248017452)
						loader.version = (installation.readInt(-1145423076)
								* 2006205619);
					else
						throw new IllegalStateException();
				}
			} catch (RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrap(runtimeexception,
						"gq.ai(" + ')');
			}
		}
	}

	/**
	 * Returns the Font2.fonts entry when index is in range and the slot is filled. A negative
	 * index, a too large index or an empty slot falls through to a newly constructed Font2(index).
	 */
	public static Font2 getFont(int index, int i) {
		try {
			if (index >= 0) {
				if (i == 653706826)
					throw new IllegalStateException();
				if (index < Font2.fonts.length) {
					if (null != Font2.fonts[index]) {
						return Font2.fonts[index];
					}
				}
			}
			Font2 newFont = new Font2(index);
			return newFont;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gq.ap(" + ')');
		}
	}

	void decodeVersionOpcode(Buffer4 installation, int opcode) {
		if (2 == opcode)
			version = installation.readInt(1489895936) * 2006205619;
	}

	void decodeAll(Buffer4 installation) {
		for (;;) {
			int opcode = Buffer4.readUByte(installation,
					(byte) -100);
			if (0 == opcode)
				break;
			decodeOpcode(this, installation, opcode, 1769768845);
		}
	}

	void decodeVersionField(Buffer4 installation, int opcode) {
		if (2 == opcode)
			version = installation.readInt(-1889548457) * 2006205619;
	}

	static final int MAX_RETRIES = 3 * 2;

	static Archive2 archive;

	/**
	 * At the zero terminator the guard i must equal -1764341119, which is the value loadById
	 * passes, or the loop ends with an IllegalStateException.
	 */
	public static void decodeLoop(ArchiveLoader loader, Buffer4 installation, int i) {
		if (loader == null)
			loader.setVersionInstance(installation, i);
		else {
			try {
				for (;;) {
					int opcode = Buffer4.readUByte(installation,
							(byte) 103);
					if (0 == opcode) {
						if (i == -1764341119)
							break;
						throw new IllegalStateException();
					}
					decodeOpcode(loader, installation, opcode, 1696268480);
				}
			} catch (RuntimeException runtimeexception) {
				throw ExceptionWrapper.wrap(runtimeexception,
						"gq.an(" + ')');
			}
		}
	}

	public static ArchiveLoader loadById(int id) {
		ArchiveLoader fromCache = (ArchiveLoader) Cache
				.lookup(cache, id);
		if (null != fromCache)
			return fromCache;
		byte[] data = Archive2.readFile(archive,
				5, id, -138984167);
		ArchiveLoader newInstance = new ArchiveLoader();
		if (data != null)
			decodeLoop(newInstance, new Buffer4(data),
					-1764341119);
		// The instance is cached even when readFile returned null, so a missing entry yields a
		// record with version 0 that later lookups can return from the cache.
		cache.put(newInstance, id);
		return newInstance;
	}

	public static Cache cache = new Cache(64);

	/**
	 * Index must be 0 or 1, and bufferSize is raised to at least 256. Failures inside the inner
	 * block, including a second line claiming an occupied threads slot, are reported through
	 * client.reportError. They are answered with an empty AudioLineBase instead of an exception.
	 */
	public static final AudioLineBase createAudioLine(
			AsyncLoader loader, int index, int bufferSize, int i) {
		try {
			if (0 == 2085681499 * ItemComparator.sortCount)
				throw new IllegalStateException();
			if (index < 0)
				throw new IllegalArgumentException();
			if (i != -786099370)
				throw new IllegalStateException();
			if (index >= 2)
				throw new IllegalArgumentException();
			if (bufferSize < 256)
				bufferSize = 256;
			try {
				AudioLineBase line = CacheStores.activeFont.primary();
				// One 256-sample block per channel: 512 entries in stereo, 256 otherwise.
				line.samples = new int[(AudioLineBase.stereo ? 2 : 1) * 256];
				line.bufferSize = bufferSize * -1498140945;
				line.init(-1333754181);
				// Before scaling, capacity is bufferSize rounded down to a multiple of 1024 plus
				// 1024. For example, 1500 gives 2048 and 256 gives 1024.
				line.capacity = 2086579059 * ((bufferSize & ~1023) + 1024);
				if (157905339 * line.capacity > 16384)
					line.capacity = -1428373504;
				line.allocate(157905339 * line.capacity, 1897951482);
				// The sound engine and its single-thread scheduler, ticking every 10 ms, are
				// created only while widgetSource is null, so later calls reuse them.
				if (-1685787363 * Options.audioSetting > 0 && null == WidgetEntry.widgetSource) {
					WidgetEntry.widgetSource = new SoundEngine();
					SortByIndex.scheduler = Executors
							.newScheduledThreadPool(1);
					SortByIndex.scheduler.scheduleAtFixedRate(
							WidgetEntry.widgetSource, 0L, 10L,
							TimeUnit.MILLISECONDS);
				}
				if (WidgetEntry.widgetSource != null) {
					if (WidgetEntry.widgetSource.threads[index] != null)
						throw new IllegalArgumentException();
					WidgetEntry.widgetSource.threads[index] = line;
				}
				return line;
			} catch (Throwable throwable) {
				client.reportError(throwable);
				return new AudioLineBase();
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gq.ab(" + ')');
		}
	}

	void decodeOpcodeInstance(Buffer4 installation, int opcode, int i) {
		try {
			if (2 == opcode) {
				if (i > 1248017452)
					version = (installation.readIntLegacy(-1145423076)
							* 2006205619);
				else
					throw new IllegalStateException();
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gq.ai(" + ')');
		}
	}

	void setVersionInstance(Buffer4 installation, int opcode) {
		if (2 == opcode)
			version = installation.readIntDirect(1489895936) * 2006205619;
	}
}
