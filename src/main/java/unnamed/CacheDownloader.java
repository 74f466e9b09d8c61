/*
 * Archives call register and request from their polling thread; request queues a Download, keyed
 * in pending by archive and group, and starts the network thread on first use. That thread
 * pipelines queued requests up to twenty, reads answers in order against the head of sent, and
 * moves finished downloads to done. deliver drains done on the archive side and routes each
 * result: the master table to setMaster, archive 255 groups as indexes, the rest as groups. A
 * network failure drops the socket and requeues everything in flight.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads groups from the cache server (host and port: the system properties cache.host and
 * cache.port, by default localhost:43595) on its own daemon thread.
 *
 * The client opens with the byte 15 and the server answers 0. Each request is four bytes and more:
 * 1 (urgent) or 0 (prefetch), the archive id byte, the group id int; the server answers each in
 * order with the archive id byte, the group id int, a length int and that many bytes: the group's
 * container followed by its two-byte version, as stored on disk (length 0 when it has none).
 * Archive 255 holds each archive's index as group (archive id), and group 255 of it is the master
 * table: per archive, the CRC int and version int of its index.
 *
 * Urgent requests are sent first; prefetch requests wait while the downloader is disabled. At
 * most 20 requests are in flight. Finished downloads are handed to their archives by deliver, on
 * the thread that polls the archives.
 */
public class CacheDownloader implements Runnable {

	static final int MAX_IN_FLIGHT = 20;

	final String host;
	final int port;
	/**
	 * Indexed by archive id, so ids 0 to 254; 255 is the index archive itself.
	 */
	final Cache2[] archives = new Cache2[255];
	final ArrayDeque<Download> urgent = new ArrayDeque<>();
	final ArrayDeque<Download> prefetch = new ArrayDeque<>();
	final ArrayDeque<Download> sent = new ArrayDeque<>();
	final List<Download> done = new ArrayList<>();
	final HashMap<Long, Download> pending = new HashMap<>();
	int[] masterCrcs;
	boolean enabled = true;
	Thread thread;
	Socket socket;

	public CacheDownloader(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public CacheDownloader() {
		this(System.getProperty("cache.host", "localhost"), Integer.getInteger("cache.port", 43595));
	}

	void register(Cache2 archive) {
		this.archives[archive.archiveId] = archive;
		if (this.masterCrcs == null) {
			// The first registration asks for the master table, without which no archive can check
			// its index.
			this.request(255, 255, true);
		}
	}

	/** Allows or holds back the prefetch requests. */
	public synchronized void setEnabled(boolean enabled, byte guard) {
		this.enabled = enabled;
		this.notifyAll();
	}

	/** Queues a group unless it is already queued; an urgent request moves a queued prefetch up. */
	synchronized void request(int archive, int group, boolean isUrgent) {
		// Archive in the high 32 bits, group as unsigned low 32 bits: archive 2, group 5 gives
		// 0x0000000200000005.
		long key = (long) archive << 32 | group & 0xffffffffL;
		Download download = this.pending.get(key);
		if (download != null) {
			// Only a download still waiting in prefetch can be moved up; one already sent keeps
			// its flag.
			if (isUrgent && !download.urgent && this.prefetch.remove(download)) {
				download.urgent = true;
				this.urgent.add(download);
			}
			return;
		}
		download = new Download(archive, group, isUrgent);
		this.pending.put(key, download);
		(isUrgent ? this.urgent : this.prefetch).add(download);
		if (this.thread == null) {
			this.thread = new Thread(this, "cache downloader");
			this.thread.setDaemon(true);
			this.thread.start();
		}
		this.notifyAll();
	}

	/** Percentage received of a group being downloaded. */
	synchronized int progress(int archive, int group) {
		Download download = this.pending.get((long) archive << 32 | group & 0xffffffffL);
		if (download == null || download.data == null || download.data.length == 0) {
			return 0;
		}
		// Example: 2048 of 8192 bytes gives 25; the entry leaves pending when finished, so a
		// completed group reads 0 here.
		return download.received * 100 / download.data.length;
	}

	/** Hands the finished downloads to their archives. */
	void deliver() {
		Download[] finished;
		synchronized (this) {
			if (this.done.isEmpty()) {
				return;
			}
			// Copied and cleared under the lock, then handed out without it, so the network thread
			// is not held up while archives decode and check data.
			finished = this.done.toArray(new Download[0]);
			this.done.clear();
		}
		for (Download download : finished) {
			if (download.archive == 255 && download.group == 255) {
				this.setMaster(download.data);
			} else if (download.archive == 255) {
				if (download.group < 255 && this.archives[download.group] != null) {
					// Group g of archive 255 is archive g's index, passed with group -1.
					this.archives[download.group].downloaded(-1, download.data, true);
				}
			} else if (this.archives[download.archive] != null) {
				this.archives[download.archive].downloaded(download.group, download.data, false);
			}
		}
	}

	void setMaster(byte[] data) {
		byte[] table = PlayerUpdater.decompressBuffer(data, 0);
		int[] crcs = new int[255];
		// Eight bytes per archive; only the first four, the CRC, are kept, and archives past the
		// table's end keep 0.
		for (int i = 0; i < table.length / 8 && i < 255; i++) {
			crcs[i] = (table[i * 8] & 255) << 24 | (table[i * 8 + 1] & 255) << 16 | (table[i * 8 + 2] & 255) << 8
					| table[i * 8 + 3] & 255;
		}
		this.masterCrcs = crcs;
	}

	@Override
	public void run() {
		DataInputStream in = null;
		DataOutputStream out = null;
		while (true) {
			try {
				if (this.socket == null) {
					this.socket = new Socket(this.host, this.port);
					// A read that stalls for 30 seconds throws, which drops and reopens the
					// connection.
					this.socket.setSoTimeout(30000);
					in = new DataInputStream(this.socket.getInputStream());
					out = new DataOutputStream(this.socket.getOutputStream());
					out.write(15);
					out.flush();
					if (in.read() != 0) {
						throw new IOException("cache server refused the connection");
					}
				}
				Download next = null;
				synchronized (this) {
					// Sleeps while nothing is in flight and nothing can be sent; a prefetch counts
					// only while enabled.
					while (this.sent.isEmpty() && this.urgent.isEmpty() && (!this.enabled || this.prefetch.isEmpty())) {
						this.wait();
					}
					// Sends while under twenty are in flight; at the cap, or with nothing to send,
					// it reads the next answer instead.
					if (this.sent.size() < MAX_IN_FLIGHT) {
						next = this.urgent.poll();
						if (next == null && this.enabled) {
							next = this.prefetch.poll();
						}
						if (next != null) {
							this.sent.add(next);
						}
					}
				}
				if (next != null) {
					out.write(next.urgent ? 1 : 0);
					out.write(next.archive);
					out.writeInt(next.group);
					out.flush();
					continue;
				}
				int archive = in.readUnsignedByte();
				int group = in.readInt();
				int length = in.readInt();
				Download download;
				synchronized (this) {
					download = this.sent.peek();
				}
				// Answers come in request order, so the first one sent must match; anything else
				// is treated as a broken connection.
				if (download == null || download.archive != archive || download.group != group || length < 0) {
					throw new IOException("unexpected answer " + archive + "/" + group);
				}
				// data is set before reading so progress can divide by the full length, and
				// 4096-byte chunks let it climb as bytes arrive.
				download.data = new byte[length];
				while (download.received < length) {
					int read = in.read(download.data, download.received, Math.min(4096, length - download.received));
					if (read < 0) {
						throw new IOException("cache server closed the connection");
					}
					download.received += read;
				}
				synchronized (this) {
					this.sent.poll();
					this.pending.remove((long) archive << 32 | group & 0xffffffffL);
					this.done.add(download);
				}
			} catch (IOException e) {
				// Any failure, timeouts included, requeues what was in flight and retries after a
				// second; an interrupt ends the thread.
				this.reset();
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ignored) {
					return;
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Drops the connection; what was in flight is asked for again on the next one. */
	synchronized void reset() {
		try {
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException ignored) {
		}
		this.socket = null;
		while (!this.sent.isEmpty()) {
			// Taking from the back and adding to the front keeps the original order: sent A, B, C
			// go back as A, B, C ahead of the older waiting requests.
			Download download = this.sent.pollLast();
			download.data = null;
			download.received = 0;
			(download.urgent ? this.urgent : this.prefetch).addFirst(download);
		}
	}

	/** One group asked of the server. */
	static final class Download {
		final int archive;
		final int group;
		boolean urgent;
		byte[] data;
		int received;

		Download(int archive, int group, boolean urgent) {
			this.archive = archive;
			this.group = group;
			this.urgent = urgent;
		}
	}
}
