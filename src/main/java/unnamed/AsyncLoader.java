/*
 * Runs one daemon worker thread, started by the constructor, that drains a first-in first-out
 * queue of ReadHandle requests built by enqueue and addRequest. The worker either opens a Socket
 * to a host name and port, starts a daemon thread for a Runnable at a given priority, or opens a
 * URL stream. It stores what it made in the handle's result and sets status to 1, or to 2 if
 * anything is thrown. The head, tail and closing fields are shared and only changed while holding
 * the loader's monitor. stop and shutdown set closing and join the worker. The class also carries
 * static helpers for characters, table lookups and definition loading.
 */
package unnamed;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

public class AsyncLoader implements Runnable {

	public static int mode;

	static char toTitleChar(char c, byte guard) {
		try {
			if (c != '\u00b5') {
				if (guard != -1) {
					throw new IllegalStateException();
				}

				if (c != '\u0192') {
					return Character.toTitleCase(c);
				}

				if (guard != -1) {
					throw new IllegalStateException();
				}
			}

			return c;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "in.an(" + ')');
		}
	}

	/**
	 * The worker started by the constructor; stop and shutdown join it.
	 */
	Thread thread;
	static final int TYPE_THREAD = 2;
	/**
	 * Checked before the queue on every pass, so once it is set the worker returns even while
	 * requests are still queued.
	 */
	boolean closing = false;
	static PaletteSprite[] pools;

	/**
	 * For a loader, this does the same as stop: it sets closing under the monitor, wakes every
	 * waiter, then joins the worker. An interrupt during join is swallowed, so this can return
	 * before the worker has ended.
	 */
	public static void shutdown(AsyncLoader loader) {
		if (loader == null) {
			loader.run();
		} else {
			synchronized (loader) {
				loader.closing = true;
				loader.notifyAll();
			}

			try {
				loader.thread.join();
			} catch (InterruptedException ignored) {
				;
			}

		}
	}

	static final int TYPE_URL = 0x4;
	public static final int TYPE_STREAM = 4;
	static final int TIMEOUT = 60;

	/**
	 * Returns fallback when the table is null or has no entry for key; otherwise it casts the
	 * entry's value to String. A non-String value throws ClassCastException, which is wrapped. A
	 * guard of 287845059 or more throws on both fallback paths.
	 */
	static String getStringOr(IndexedHashTable table, int key, String fallback, int guard) {
		try {
			if (null == table) {
				if (guard >= 287845059) {
					throw new IllegalStateException();
				}

				return fallback;
			} else {
				WrappedValue wrapped = (WrappedValue) table.find(key);
				if (wrapped == null) {
					if (guard >= 287845059) {
						throw new IllegalStateException();
					}

					return fallback;
				} else {

					return (String) wrapped.value;

				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "in.an(" + ')');
		}
	}

	/**
	 * Queues a kind-2 request, so the worker starts a daemon thread for runnable and uses arg as
	 * that thread's priority.
	 */
	public static ReadHandle submit(AsyncLoader loader, Runnable runnable, int arg) {
		if (loader == null) {
			loader.stop(arg);
		}

		return loader.enqueue(2, arg, 0, runnable, (byte) 84);
	}
	/**
	 * Singly linked queue through ReadHandle.next: the worker takes from head and new requests are
	 * appended at tail. Both are null when the queue is empty.
	 */
	ReadHandle head = null;
	ReadHandle tail = null;

	/** Drops the requests still queued and not yet taken by the thread. */
	final synchronized void reset(int guard) {
		// Handles already returned for the dropped requests are never completed by the worker.
		this.head = null;
		this.tail = null;
	}
	static Rectangle instance;
	/**
	 * Waits on the monitor until a request arrives or closing is set, and unlinks the head under
	 * the lock. It performs the request after leaving the lock, so enqueuers are not blocked
	 * during slow network calls. ThreadDeath is rethrown; every other Throwable only marks the
	 * handle with status 2.
	 */
	@Override
	public final void run() {
		try {
			while (true) {
				ReadHandle next;

				synchronized (this) {
					while (true) {
						if (closing) {

							return;
						}

						if (null != head) {
							break;
						}

						// An interrupt or spurious wake loops back to recheck closing and head.
						try {
							wait();
						} catch (InterruptedException ignored) {
							;
						}
					}
					next = head;
					head = head.next;
					// Clearing tail when the last node is taken keeps enqueue from appending to a
					// node that is no longer linked.
					if (head == null) {
						tail = null;
					}
				}

				try {
					// The stored type times this constant selects the action: 1 opens a Socket to
					// payload as host with intArg as port, TYPE_THREAD starts payload as a daemon
					// thread, and TYPE_URL opens payload as a URL.
					int type = 218261761 * next.type;

					if (1 == type) {
						next.result = new Socket(InetAddress.getByName((String) next.payload), next.intArg);
					} else if (type == TYPE_THREAD) {
						Thread worker = new Thread((Runnable) next.payload);
						worker.setDaemon(true);
						worker.start();
						// intArg serves as the port for sockets and as the priority for threads. A
						// priority outside 1..10 throws here after the thread has already started,
						// so the handle gets status 2 while that thread keeps running.
						worker.setPriority(next.intArg);
						next.result = worker;
					} else if (type == TYPE_URL) {
						next.result = new DataInputStream(((URL) next.payload).openStream());
					}

					// Also reached when the type matches no branch, leaving result unset.
					next.status = 1;
				} catch (ThreadDeath death) {
					throw death;
				} catch (Throwable ignored) {
					next.status = 2;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "in.run(" + ')');
		}
	}

	/**
	 * Builds a handle from kind, priority and payload, appends it at the tail under the monitor
	 * and wakes one waiter. guard is checked only when the queue is non-empty, and it throws when
	 * 15 or less. Every caller here passes a guard above 15, for example 104 from requestFile.
	 */
	final ReadHandle enqueue(int kind, int priority, int extra, Object payload, byte guard) {
		try {
			ReadHandle handle = new ReadHandle();
			handle.type = kind * -921790719;
			handle.intArg = priority;
			handle.payload = payload;

			synchronized (this) {
				if (null != tail) {
					if (guard <= 15) {
						throw new IllegalStateException();
					}

					tail.next = handle;
					tail = handle;
				} else {
					head = handle;
					tail = handle;
				}
				notify();
			}

			return handle;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "in.aj(" + ')');
		}
	}

	/**
	 * Sets closing under the monitor, wakes all waiters, then joins the worker. Requests still
	 * queued stay unprocessed, and an interrupt during the join ends the wait early.
	 */
	public final void stop(int guard) {
		try {

			synchronized (this) {

				closing = true;
				notifyAll();
			}

			try {
				thread.join();
			} catch (InterruptedException ignored) {
				;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "in.ap(" + ')');
		}
	}

	/**
	 * Kind 2: the worker starts runnable as a daemon thread at the given priority.
	 */
	public final ReadHandle submitTask(Runnable runnable, int priority, int extra) {
		try {
			return enqueue(2, priority, 0, runnable, (byte) 27);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "in.ai(" + ')');
		}
	}

	/**
	 * The same loop as run, but executed on the calling thread and without exception wrapping. If
	 * the worker is also alive, both take from the same queue under the same monitor, so each
	 * request is taken by only one of them.
	 */
	public final void runQueue() {
		while (true) {
			ReadHandle next;

			synchronized (this) {
				while (true) {
					if (closing) {
						return;
					}

					if (null != head) {
						break;
					}

					try {
						wait();
					} catch (InterruptedException ignored) {
					}
				}
				next = head;
				head = head.next;
				if (head == null) {
					tail = null;
				}
			}

			try {
				int type = 218261761 * next.type;
				if (1 == type) {
					next.result = new Socket(InetAddress.getByName((String) next.payload), next.intArg);
				} else if (type == TYPE_THREAD) {
					Thread worker = new Thread((Runnable) next.payload);
					worker.setDaemon(true);
					worker.start();
					worker.setPriority(next.intArg);
					next.result = worker;
				} else if (type == TYPE_URL) {
					next.result = new DataInputStream(((URL) next.payload).openStream());
				}

				next.status = 1;
			} catch (ThreadDeath death) {
				throw death;
			} catch (Throwable ignored) {
				next.status = 2;
			}
		}
	}

	static final int TYPE_TASK = 1;

	/**
	 * Same loop as runQueue, run on the caller's thread until closing is set.
	 */
	public final void processQueue() {
		while (true) {
			ReadHandle next;

			synchronized (this) {
				while (true) {
					if (closing) {
						return;
					}

					if (null != head) {
						break;
					}

					try {
						wait();
					} catch (InterruptedException ignored) {
						;
					}
				}
				next = head;
				head = head.next;
				if (head == null) {
					tail = null;
				}
			}

			try {
				int type = 218261761 * next.type;
				if (1 == type) {
					next.result = new Socket(InetAddress.getByName((String) next.payload), next.intArg);
				} else if (type == TYPE_THREAD) {
					Thread worker = new Thread((Runnable) next.payload);
					worker.setDaemon(true);
					worker.start();
					worker.setPriority(next.intArg);
					next.result = worker;
				} else if (type == TYPE_URL) {
					next.result = new DataInputStream(((URL) next.payload).openStream());
				}

				next.status = 1;
			} catch (ThreadDeath death) {
				throw death;
			} catch (Throwable ignored) {
				next.status = 2;
			}
		}
	}

	/**
	 * Same append and notify as enqueue, without the guard check or exception wrapping.
	 */
	final ReadHandle addRequest(int kind, int priority, int extra, Object payload) {
		ReadHandle handle = new ReadHandle();
		handle.type = kind * -921790719;
		handle.intArg = priority;
		handle.payload = payload;

		synchronized (this) {
			if (null != tail) {
				tail.next = handle;
				tail = handle;
			} else {
				head = handle;
				tail = handle;
			}
			notify();
		}

		return handle;
	}

	/**
	 * Kind 1 makes the worker open a Socket, resolving name as a host name and using priority as
	 * the port.
	 */
	public final ReadHandle requestFile(String name, int priority) {
		return enqueue(1, priority, 0, name, (byte) 104);
	}

	/**
	 * Like requestFile, this is a kind-1 socket request to name on port priority.
	 */
	public final ReadHandle requestResource(String name, int priority) {
		return enqueue(1, priority, 0, name, (byte) 49);
	}

	public static String vendor;
	/**
	 * vendor and RuntimeInfo.javaVersion keep the defaults "Unknown" and "1.6" if reading the
	 * system properties throws. closing is set before the worker starts, so its first check sees
	 * false.
	 */
	public AsyncLoader() {
		vendor = "Unknown";
		RuntimeInfo.javaVersion = "1.6";

		try {
			vendor = System.getProperty("java.vendor");
			RuntimeInfo.javaVersion = System.getProperty("java.version");
		} catch (Exception ignored) {}

		this.closing = false;
		this.thread = new Thread(this);
		this.thread.setPriority(10);
		this.thread.setDaemon(true);
		this.thread.start();
	}

	public final ReadHandle submitThreadTask(Runnable runnable, int priority) {
		return enqueue(2, priority, 0, runnable, (byte) 126);
	}

	public final ReadHandle submitDaemon(Runnable runnable, int priority) {
		return enqueue(2, priority, 0, runnable, (byte) 21);
	}

	/**
	 * Returns the cached definition for id, or reads file id of group 11 from the archive, decodes
	 * it if data was found, finishes it and caches it. A missing file still yields a finished
	 * default definition, which is cached too. guard must be 8 on the cached and data paths.
	 */
	public static EntityDefinition2 loadDefinition(int id, byte guard) {
		try {
			EntityDefinition2 cached = (EntityDefinition2) Cache.lookup(EntityDefinition2.cache, id);
			if (cached != null) {
				if (guard != 8) {
					throw new IllegalStateException();
				}

				return cached;
			} else {
				byte[] data = Archive2.readFile(EntityDefinition2.archive, 11, id, -138984167);
				EntityDefinition2 def = new EntityDefinition2();
				if (null != data) {
					if (guard != 8) {
						throw new IllegalStateException();
					}

					def.decodeOpcodes(new Buffer4(data), -522712173);
				}

				def.finish(-1060451547);
				EntityDefinition2.cache.put(def, id);
				return def;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "in.aj(" + ')');
		}
	}

	/**
	 * True only for 'A'..'Z' and 'a'..'z'; for example '[' is above 'Z' but below 'a', so it is
	 * false. A guard of 1 or more throws for any character from 'A' up.
	 */
	public static boolean isAsciiLetter(char character, byte guard) {
		try {
			if (character >= 'A') {
				if (guard >= 1) {
					throw new IllegalStateException();
				}

				if (character <= 'Z') {
					return true;
				}

				if (guard >= 1) {
					throw new IllegalStateException();
				}
			}

			if (character >= 'a') {
				if (guard >= 1) {
					throw new IllegalStateException();
				}

				if (character <= 'z') {
					if (guard >= 1) {
						throw new IllegalStateException();
					}

					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "in.am(" + ')');
		}
	}

	/**
	 * Kind-1 socket request: address is resolved as the host and port is passed through intArg.
	 */
	public final ReadHandle requestSocket(String address, int port) {
		return enqueue(1, port, 0, address, (byte) 31);
	}

	/**
	 * Also a kind-1 socket request, with type used as the port; flags is not passed on.
	 */
	public final ReadHandle requestTyped(String name, int type, short flags) {
		try {
			return enqueue(1, type, 0, name, (byte) 92);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "in.an(" + ')');
		}
	}
}
