/*
 * Exercises the disk cache from the sector files upwards. It covers SectorFile chains for keys in
 * a shared data file, and Cache2 parsing a hand-built index and its groups with version and CRC
 * checks. It also runs a full download from a local CacheServer, followed by a second start that
 * must find everything on disk. All files live in a JUnit temporary directory. Writes after a
 * download happen through RequestWorker's queue on another thread, so the tests poll with short
 * sleeps (writesDone, loaded, readSoon) instead of expecting the data at once.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import cacheserver.CacheDataGenerator;
import cacheserver.CacheServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheArchiveTest {

	@TempDir
	Path dir;

	Disk open(String name, long max) throws IOException {
		// Each Disk wraps a read-write file that is capped at max bytes.
		return new Disk(new FileBuffer(new File(this.dir.toFile(), name), "rw", max), 0, 0);
	}

	static byte[] bytes(int length, int seed) {
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++) {
			// The seed changes the content so that blocks from different writes can be told apart.
			data[i] = (byte) (i * 7 + seed);
		}
		return data;
	}

	@Test
	void sectorFileWritesThenReadsChains() throws IOException {
		Disk data = this.open("main_file_cache.dat2", 1 << 20);
		// Two index files share one data file, so their chains must stay separate within it.
		SectorFile store = new SectorFile(2, data, this.open("main_file_cache.idx2", 1 << 20), 100000);
		SectorFile other = new SectorFile(3, data, this.open("main_file_cache.idx3", 1 << 16), 100000);
		byte[] three = bytes(1200, 1);
		byte[] wide = bytes(600, 2);
		assertTrue(store.writeSector(3, three, three.length, 0));
		// Key 70000 is larger than 16 bits can hold.
		assertTrue(store.writeSector(70000, wide, wide.length, 0));
		assertTrue(other.writeSector(3, bytes(10, 3), 10, 0));
		assertArrayEquals(three, store.readSector(3, 0));
		assertArrayEquals(wide, store.readSector(70000, 0));
		assertArrayEquals(bytes(10, 3), other.readSector(3, 0));
		// rewriting reuses the old chain
		long size = data.length(0);
		byte[] shorter = bytes(700, 4);
		assertTrue(store.writeSector(3, shorter, shorter.length, 0));
		assertEquals(size, data.length(0));
		assertArrayEquals(shorter, store.readSector(3, 0));
		// Key 9 was never written, so reading it gives null.
		assertNull(store.readSector(9, 0));
	}

	/**
	 * Builds a container made of a type byte, the body length, the raw length for compressed
	 * types, and then the body.
	 */
	static byte[] container(int type, byte[] raw) throws IOException {
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		if (type == 1) {
			try (BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(packed, 1)) {
				out.write(raw);
			}
		} else if (type == 2) {
			try (GZIPOutputStream out = new GZIPOutputStream(packed)) {
				out.write(raw);
			}
		} else {
			packed.write(raw);
		}
		byte[] body = packed.toByteArray();
		if (type == 1) {
			// The four header bytes that bzip2 writes are dropped, so the body starts at the first
			// block.
			body = Arrays.copyOfRange(body, 4, body.length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.write(type);
		data.writeInt(body.length);
		if (type != 0) {
			data.writeInt(raw.length);
		}
		data.write(body);
		return out.toByteArray();
	}

	/**
	 * Appends the version as two big-endian bytes; the index CRCs below leave these two bytes out.
	 */
	static byte[] versioned(byte[] container, int version) {
		byte[] out = Arrays.copyOf(container, container.length + 2);
		out[out.length - 2] = (byte) (version >> 8);
		out[out.length - 1] = (byte) version;
		return out;
	}

	@Test
	void archiveLoadsIndexAndGroupsFromDiskAndAsksForBadOnes() throws IOException {
		Disk data = this.open("main_file_cache.dat2", 1 << 20);
		SectorFile master = new SectorFile(255, data, this.open("main_file_cache.idx255", 1 << 16), 100000);
		SectorFile disk = new SectorFile(2, data, this.open("main_file_cache.idx2", 1 << 16), 100000);

		byte[] alpha = versioned(container(0, bytes(30, 5)), 1);
		// group 5: files 1 and 4 in two chunks (file 1: 3 + 2 bytes, file 4: 1 + 4 bytes)
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DataOutputStream group = new DataOutputStream(raw);
		group.write(new byte[] {1, 2, 3, 40});
		group.write(new byte[] {4, 5, 41, 42, 43, 44});
		// Chunk sizes are delta-coded within each chunk: 3 then 3-2 = 1, then 2 then 2+2 = 4. The
		// final byte gives the chunk count, 2.
		group.writeInt(3);
		group.writeInt(-2);
		group.writeInt(2);
		group.writeInt(2);
		group.write(2);
		byte[] beta = versioned(container(1, raw.toByteArray()), 7);
		byte[] gamma = versioned(container(2, bytes(50, 6)), 2);

		ByteArrayOutputStream index = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(index);
		// Index format 6 with a revision int and flag 1, which adds name hashes. The three group
		// ids are delta-coded as 0, 0+5, 5+1, giving 0, 5, 6.
		out.write(6);
		out.writeInt(1);
		out.write(1);
		out.writeShort(3);
		out.writeShort(0);
		out.writeShort(5);
		out.writeShort(1);
		for (String name : new String[] {"alpha", "beta", "gamma"}) {
			out.writeInt(Archive2.hashName(name));
		}
		for (byte[] stored : new byte[][] {alpha, beta, gamma}) {
			out.writeInt(Archive2.crc(stored, 0, stored.length - 2));
		}
		// The versions 1, 7, 2 match those passed to versioned(), and the file counts that follow
		// are 1, 2, 1.
		out.writeInt(1);
		out.writeInt(7);
		out.writeInt(2);
		out.writeShort(1);
		out.writeShort(2);
		out.writeShort(1);
		// File ids are delta-coded within each group: 0 for group 0; 1 then 1+3 = 4 for group 5; 0
		// for group 6.
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(3);
		out.writeShort(0);
		// One name hash per file, in the same order as the file ids.
		out.writeInt(0);
		out.writeInt(Archive2.hashName("one"));
		out.writeInt(Archive2.hashName("four"));
		out.writeInt(0);
		byte[] indexContainer = container(2, index.toByteArray());

		assertTrue(master.writeSector(2, indexContainer, indexContainer.length, 0));
		assertTrue(disk.writeSector(0, alpha, alpha.length, 0));
		assertTrue(disk.writeSector(5, beta, beta.length, 0));
		// Group 6 is stored with version 9 where the index says 2, so it does not match and has to
		// be fetched.
		byte[] stale = gamma.clone();
		stale[stale.length - 1] = 9;
		assertTrue(disk.writeSector(6, stale, stale.length, 0));

		CacheDownloader downloader = new CacheDownloader("localhost", 1);
		downloader.masterCrcs = new int[255];
		// The master CRC matches the stored index, so the index is taken from disk.
		downloader.masterCrcs[2] = Archive2.crc(indexContainer, 0, indexContainer.length);
		Cache2 archive = new Cache2(disk, master, downloader, 2, false, true, true, false, false);

		assertTrue(archive.isIndexReady((byte) 0));
		// Two of the three groups are valid on disk, which gives 66 percent.
		assertEquals(66, archive.getPercent(0));
		// The name hash ignores case here, since "BETA" finds the group hashed as "beta".
		assertEquals(5, archive.getGroupId("BETA", (byte) 0));
		assertEquals(4, archive.getFileId(5, "four", 0));
		// The count is 5, one more than the highest file id, not the two files present.
		assertEquals(5, archive.getFileCount(5, 0));
		assertArrayEquals(new int[] {1, 4}, archive.getFileIds(5, (byte) 0));
		// File 1 is rebuilt from its two chunks, 1, 2, 3 and 4, 5.
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, Archive2.getFile(archive, 5, 1, 0));
		assertArrayEquals(new byte[] {40, 41, 42, 43, 44}, archive.readFile("beta", "four", 0));
		// released files come back from disk
		assertArrayEquals(new byte[] {40, 41, 42, 43, 44}, archive.readFile("beta", "four", 0));
		assertArrayEquals(bytes(30, 5), Archive2.getSingleFileData(archive, 0, 0));
		// the stale group is asked of the server, urgently once something waits for it
		assertNull(Archive2.getFile(archive, 6, 0, 0));
		assertFalse(archive.isReady(0));
		// Pending downloads are keyed by archive in the high 32 bits and group in the low 32 bits.
		CacheDownloader.Download asked = downloader.pending.get(2L << 32 | 6);
		assertTrue(asked != null && asked.urgent);
		// the server's copy completes the archive and is written back to disk
		archive.downloaded(6, gamma, false);
		assertEquals(100, archive.getPercent(0));
		assertArrayEquals(bytes(50, 6), Archive2.getFile(archive, 6, 0, 0));
		// readSoon waits for the background write until the stored copy ends in version 2's low
		// byte.
		assertArrayEquals(gamma, readSoon(disk, 6));
	}

	/** Opens the 25 archives of the loading stages on the disk cache in dir, as a start does. */
	Cache2[] start(File dir, int port) throws IOException {
		// One shared data file, a master index for 255, one index file for each of the 25
		// archives, and a single downloader shared by all of them.
		dir.mkdirs();
		Disk data = new Disk(new FileBuffer(new File(dir, "main_file_cache.dat2"), "rw", 1 << 26), 0, 0);
		SectorFile master = new SectorFile(255, data,
				new Disk(new FileBuffer(new File(dir, "main_file_cache.idx255"), "rw", 1 << 20), 0, 0), 500000);
		CacheDownloader downloader = new CacheDownloader("localhost", port);
		Cache2[] archives = new Cache2[25];
		for (int i = 0; i < archives.length; i++) {
			SectorFile disk = new SectorFile(i, data,
					new Disk(new FileBuffer(new File(dir, "main_file_cache.idx" + i), "rw", 1 << 20), 0, 0), 1000000);
			archives[i] = new Cache2(disk, master, downloader, i, false, true, true, false, false);
		}
		return archives;
	}

	static boolean writesDone() {
		// Reads the queue head while holding the queue's lock; null means no write is waiting.
		synchronized (RequestWorker.queue) {
			return LinkedDeque.pollHead(RequestWorker.queue) == null;
		}
	}

	static boolean loaded(Cache2[] archives) throws InterruptedException {
		// Polls up to 500 times at 20 ms intervals, about ten seconds, until every archive reports
		// 100 percent.
		for (int tries = 0; tries < 500; tries++) {
			int done = 0;
			for (Cache2 archive : archives) {
				done += archive.getPercent(0) == 100 ? 1 : 0;
			}
			if (done == archives.length) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	@Test
	void downloadsTheArchivesThenLoadsThemFromDisk() throws Exception {
		File served = new File(this.dir.toFile(), "served");
		// The generator fills served with the cache files, and port 0 lets the server pick a free
		// port, which port() reports.
		CacheDataGenerator.main(new String[] {served.getPath()});
		File cache = new File(this.dir.toFile(), "cache");
		CacheServer server = new CacheServer(served, 0);
		new Thread(server).start();
		try {
			Cache2[] archives = this.start(cache, server.port());
			assertTrue(loaded(archives));
			assertTrue(archives[10].contains("huffman", "", 0));
			assertEquals(256, archives[10].readFile("huffman", "", 0).length);
		} finally {
			server.close();
		}
		// the disk worker has written every downloaded group once its queue is empty
		for (int tries = 0; tries < 500 && !writesDone(); tries++) {
			Thread.sleep(20);
		}
		// a server that holds the indexes but no group: all of them must come from disk now
		File indexesOnly = new File(this.dir.toFile(), "indexes");
		indexesOnly.mkdirs();
		// After the move, served no longer holds 255, and the new server serves only that
		// directory.
		Files.move(new File(served, "255").toPath(), new File(indexesOnly, "255").toPath());
		CacheServer second = new CacheServer(indexesOnly, 0);
		new Thread(second).start();
		try {
			Cache2[] archives = this.start(cache, second.port());
			assertTrue(loaded(archives));
			assertEquals(256, archives[10].readFile("huffman", "", 0).length);
		} finally {
			second.close();
		}
	}

	static byte[] readSoon(SectorFile disk, int key) {
		for (int i = 0; i < 100; i++) {
			byte[] data = disk.readSector(key, 0);
			// A last byte of 2 marks the server's copy of the group; the stale copy ends in 9 and
			// keeps the loop waiting.
			if (data != null && data[data.length - 1] == 2) {
				return data;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Gives null after about five seconds of tries.
		return null;
	}
}
