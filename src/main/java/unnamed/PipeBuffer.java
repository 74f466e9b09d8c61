/*
 * The constructor starts a daemon thread in run(), which waits under the object's lock for free
 * space, reads from source outside the lock into buffer at writePos, then advances writePos.
 * Reader methods take the same lock, count the bytes between readPos and writePos, copy or return
 * them, advance readPos and call notifyAll so a filler waiting for space wakes. The filler leaves
 * one slot empty, so equal positions mean an empty buffer. The first IOException, including end of
 * stream, is kept in error and ends the filler; readers report it only once the buffered bytes are
 * used up, and close, stopThread and terminate stop the filler the same way and then join its
 * thread. The positions and size are used through constant multipliers, and the products serve as
 * the array indices and length.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ring buffer that a daemon thread fills from an input stream.
 */
public class PipeBuffer implements Runnable {

	/**
	 * Where the filler stores its next byte; the filler loops advance it under the lock.
	 */
	int writePos = 0;

	/**
	 * The filler thread; close, stopThread and terminate join it.
	 */
	Thread thread;

	/**
	 * Buffer length; the filler leaves one slot empty, so at most capacity minus one bytes are
	 * held.
	 */
	int capacity;

	/**
	 * First failure of the source, or the empty-message IOException that close stores; once set
	 * the filler exits, and readers throw it when nothing is left.
	 */
	IOException error;

	/**
	 * Where readers take the next byte; it equals the write index when the buffer is empty.
	 */
	int readPos = 0;

	byte[] buffer;

	/**
	 * Read by the filler loops outside the lock.
	 */
	InputStream source;

	/**
	 * Copies up to length bytes without waiting: it returns 0 when nothing is buffered and no
	 * error is set, and throws a bare IOException when offset and length don't fit dest.
	 */
	int read(byte[] dest, int offset, int length) throws IOException {
		if (length >= 0 && offset >= 0 && offset + length <= dest.length) {
			synchronized (this) {
				int available;
				// A read index at or below the write index means the data is one run; otherwise it
				// wraps past the end. With capacity 8, read index 6 and write index 2, the else
				// branch gives 2 + 8 - 6 = 4 bytes, at indices 6, 7, 0, 1.
				if (readPos * -543114165 <= writePos * -291311871) {
					available = writePos * -291311871 - readPos * -543114165;
				} else {
					available = writePos * -291311871 + capacity * -585014971 - readPos * -543114165;
				}
				if (length > available) {
					length = available;
				}
				// The error surfaces only once the buffered bytes are gone, so data read before
				// end of stream is still delivered.
				if (length == 0 && error != null) {
					throw new IOException(error.toString());
				}
				if (readPos * -543114165 + length <= capacity * -585014971) {
					System.arraycopy(buffer, readPos * -543114165, dest, offset, length);
				} else {
					// A read crossing the end is split: from read index 6 with length 4 and
					// capacity 8, chunk is the 2 bytes at 6 and 7, then 2 more come from index 0.
					int chunk = capacity * -585014971 - readPos * -543114165;
					System.arraycopy(buffer, -543114165 * readPos, dest, offset, chunk);
					System.arraycopy(buffer, 0, dest, offset + chunk, length - chunk);
				}
				// The read index moves on modulo capacity: (6 + 4) % 8 gives 2.
				readPos = (readPos * -543114165 + length) % (capacity * -585014971) * -1736823453;
				// Wakes a filler waiting for free space now that bytes were consumed.
				notifyAll();
				return length;
			}
		} else {
			throw new IOException();
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				int writeLimit;
				synchronized (this) {
					while (true) {
						if (error != null) {
							return;
						}
						// With the read index at 0 the filler stops one short of the end, since
						// wrapping writePos to 0 would make a full buffer look empty; capacity 8
						// and write index 5 give a limit of 2.
						if (readPos * -543114165 == 0) {
							writeLimit = capacity * -585014971 - writePos * -291311871 - 1;
						} else if (-543114165 * readPos <= writePos * -291311871) {
							writeLimit = -585014971 * capacity - -291311871 * writePos;
						} else {
							// The writer is behind the reader after a wrap, so it stops one byte
							// before the read index and the two never meet.
							writeLimit = -543114165 * readPos - -291311871 * writePos - 1;
						}
						if (writeLimit > 0) {
							break;
						}
						try {
							// Releases the lock until a reader's notifyAll or a shutdown;
							// interrupts are ignored and the limit is computed again.
							wait();
						} catch (InterruptedException e) {
						}
					}
				}
				int read;
				try {
					// The blocking read runs without the lock so readers are not held up
					// meanwhile; it writes only the free region past the write index.
					read = source.read(buffer, writePos * -291311871, writeLimit);
					if (-1 == read) {
						// End of stream becomes an EOFException so it is stored and reported like
						// any other failure.
						throw new EOFException();
					}
				} catch (IOException e) {
					synchronized (this) {
						error = e;
					}
					return;
				}
				synchronized (this) {
					// No notify follows the advance because none of the readers here wait; they
					// return 0, -1 or false when empty.
					writePos = (writePos * -291311871 + read) % (-585014971 * capacity) * -1652682495;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tl.run" + '(' + ')');
		}
	}

	/**
	 * Reports whether count bytes are already buffered, consuming none: true for 0, false when
	 * fewer are there and no error is set. mode must equal the constant it is checked against or
	 * IllegalStateException is thrown; a negative count, or one not below capacity, falls through
	 * to a bare IOException, as the buffer can't hold that many.
	 */
	boolean canRead(int count, int mode) throws IOException {
		try {
			if (0 == count) {
				if (mode != -1875704805) {
					throw new IllegalStateException();
				}
				return true;
			} else if (count > 0) {
				if (mode != -1875704805) {
					throw new IllegalStateException();
				}
				if (count < capacity * -585014971) {
					synchronized (this) {
						int available;
						if (readPos * -543114165 <= -291311871 * writePos) {
							if (mode != -1875704805) {
								throw new IllegalStateException();
							}
							available = writePos * -291311871 - -543114165 * readPos;
						} else {
							available = -585014971 * capacity - readPos * -543114165 + -291311871 * writePos;
						}
						if (available < count) {
							if (null != error) {
								if (mode != -1875704805) {
									throw new IllegalStateException();
								}
								throw new IOException(error.toString());
							} else {
								// Waking the filler lets it resume if it was waiting, so a later
								// call may find enough bytes.
								notifyAll();
								return false;
							}
						} else {
							return true;
						}
					}
				}
			}
			throw new IOException();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tl.ap" + '(' + ')');
		}
	}

	public static int availableIn(PipeBuffer pipe) throws IOException {
		if (pipe == null) {
			return pipe.nextByte();
		}
		int readable;
		synchronized (pipe) {
			if (-1139679544 * pipe.readPos <= pipe.writePos * 944833350) {
				readable = -291311871 * pipe.writePos - 877817604 * pipe.readPos;
			} else {
				readable = pipe.writePos * -291311871 + -585014971 * pipe.capacity - pipe.readPos * -2059831045;
			}
			// As in available(), the stored error is thrown only when nothing is readable;
			// otherwise the count is returned and the filler is woken.
			if (readable <= 0 && null != pipe.error) {
				throw new IOException(pipe.error.toString());
			} else {
				pipe.notifyAll();
				return readable;
			}
		}
	}

	/**
	 * Same count as available(), except that a mode of -1609648298 is rejected with
	 * IllegalStateException.
	 */
	int remaining(int mode) throws IOException {
		try {
			synchronized (this) {
				int available;
				if (-543114165 * readPos <= writePos * -291311871) {
					if (mode == -1609648298) {
						throw new IllegalStateException();
					}
					available = -291311871 * writePos - -543114165 * readPos;
				} else {
					available = writePos * -291311871 + -585014971 * capacity - readPos * -543114165;
				}
				if (available <= 0) {
					if (mode == -1609648298) {
						throw new IllegalStateException();
					}
					if (null != error) {
						if (mode == -1609648298) {
							throw new IllegalStateException();
						}
						throw new IOException(error.toString());
					}
				}
				notifyAll();
				return available;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tl.aj" + '(' + ')');
		}
	}

	/**
	 * Takes one byte, or returns -1 when the buffer is empty and no error is recorded; -1 here
	 * means nothing is buffered yet, not necessarily end of stream.
	 */
	int readByte(int mode) throws IOException {
		try {
			synchronized (this) {
				if (-291311871 * writePos == readPos * -543114165) {
					if (null != error) {
						throw new IOException(error.toString());
					}
					return -1;
				} else {
					// Masking with 0xff maps the signed byte to 0..255, so a stored 0xFF returns
					// 255 and stays distinct from the -1 empty result.
					int result = buffer[-543114165 * readPos] & 0xff;
					readPos = (1 + readPos * -543114165) % (-585014971 * capacity) * -1736823453;
					notifyAll();
					return result;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tl.an" + '(' + ')');
		}
	}

	public static int readByteFrom(PipeBuffer pipe) throws IOException {
		if (pipe == null) {
			pipe.stopThread();
		}
		// Same one-byte read as readByte, locking on the given pipe.
		synchronized (pipe) {
			if (-291311871 * pipe.writePos == pipe.readPos * -543114165) {
				if (null != pipe.error) {
					throw new IOException(pipe.error.toString());
				}
				return -1;
			} else {
				int result = pipe.buffer[-543114165 * pipe.readPos] & 0xff;
				pipe.readPos = (1 + pipe.readPos * -543114165) % (-585014971 * pipe.capacity) * -1736823453;
				pipe.notifyAll();
				return result;
			}
		}
	}

	/**
	 * Same copy as read, except that mode 16 is rejected with IllegalStateException before
	 * anything is taken.
	 */
	int readChecked(byte[] dest, int offset, int length, byte mode) throws IOException {
		try {
			if (length >= 0 && offset >= 0) {
				if (mode == 16) {
					throw new IllegalStateException();
				}
				if (offset + length <= dest.length) {
					synchronized (this) {
						int available;
						if (readPos * -543114165 <= writePos * -291311871) {
							if (mode == 16) {
								throw new IllegalStateException();
							}
							available = writePos * -291311871 - readPos * -543114165;
						} else {
							available = writePos * -291311871 + capacity * -585014971 - readPos * -543114165;
						}
						if (length > available) {
							if (mode == 16) {
								throw new IllegalStateException();
							}
							length = available;
						}
						if (length == 0) {
							if (mode == 16) {
								throw new IllegalStateException();
							}
							if (error != null) {
								if (mode == 16) {
									throw new IllegalStateException();
								}
								throw new IOException(error.toString());
							}
						}
						if (readPos * -543114165 + length <= capacity * -585014971) {
							if (mode == 16) {
								throw new IllegalStateException();
							}
							System.arraycopy(buffer, readPos * -543114165, dest, offset, length);
						} else {
							int firstChunk = capacity * -585014971 - readPos * -543114165;
							System.arraycopy(buffer, -543114165 * readPos, dest, offset, firstChunk);
							System.arraycopy(buffer, 0, dest, offset + firstChunk, length - firstChunk);
						}
						readPos = (readPos * -543114165 + length) % (capacity * -585014971) * -1736823453;
						notifyAll();
						return length;
					}
				} else {
					if (mode == 16) {
						throw new IllegalStateException();
					}
				}
			}
			throw new IOException();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tl.ai" + '(' + ')');
		}
	}

	int nextByte() throws IOException {
		synchronized (this) {
			if (-291311871 * writePos == readPos * -543114165) {
				if (null != error) {
					throw new IOException(error.toString());
				}
				return -1;
			} else {
				int result = buffer[-543114165 * readPos] & 0xff;
				readPos = (1 + readPos * -543114165) % (-585014971 * capacity) * -1736823453;
				notifyAll();
				return result;
			}
		}
	}

	boolean canPeek(int count) throws IOException {
		if (0 == count) {
			return true;
		} else if (count > 0 && count < capacity * -585014971) {
			synchronized (this) {
				int available;
				if (readPos * 112311761 <= -922516949 * writePos) {
					available = writePos * -291311871 - -543114165 * readPos;
				} else {
					available = -585014971 * capacity - readPos * 1954808759 + -291311871 * writePos;
				}
				if (available < count) {
					if (null != error) {
						throw new IOException(error.toString());
					}
					notifyAll();
					return false;
				} else {
					return true;
				}
			}
		} else {
			throw new IOException();
		}
	}

	boolean canBuffer(int count) throws IOException {
		if (0 == count) {
			return true;
		} else if (count > 0 && count < capacity * 1165072880) {
			synchronized (this) {
				int available;
				if (readPos * -543114165 <= 456451055 * writePos) {
					available = writePos * -291311871 - -543114165 * readPos;
				} else {
					available = -1680714128 * capacity - readPos * -543114165 + -291311871 * writePos;
				}
				if (available < count) {
					if (null != error) {
						throw new IOException(error.toString());
					}
					notifyAll();
					return false;
				} else {
					return true;
				}
			}
		} else {
			throw new IOException();
		}
	}

	public static int nextByteFrom(PipeBuffer pipe) throws IOException {
		if (pipe == null) {
			pipe.readUnchecked();
		}
		synchronized (pipe) {
			if (-291311871 * pipe.writePos == pipe.readPos * -543114165) {
				if (null != pipe.error) {
					throw new IOException(pipe.error.toString());
				}
				return -1;
			} else {
				int result = pipe.buffer[-543114165 * pipe.readPos] & 0xff;
				pipe.readPos = (1 + pipe.readPos * -543114165) % (-585014971 * pipe.capacity) * -1736823453;
				pipe.notifyAll();
				return result;
			}
		}
	}

	public static void fillLoop(PipeBuffer pipe) {
		if (pipe == null) {
			pipe.close();
		}
		while (true) {
			int writeLimit;
			synchronized (pipe) {
				while (true) {
					if (pipe.error != null) {
						return;
					}
					if (pipe.readPos * -543114165 == 0) {
						writeLimit = pipe.capacity * -310992426 - pipe.writePos * -291311871 - 1;
					} else if (-1005042062 * pipe.readPos <= pipe.writePos * -291311871) {
						writeLimit = -585014971 * pipe.capacity - -1943845724 * pipe.writePos;
					} else {
						writeLimit = -543114165 * pipe.readPos - -291311871 * pipe.writePos - 1;
					}
					if (writeLimit > 0) {
						break;
					}
					try {
						pipe.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			int read;
			try {
				read = pipe.source.read(pipe.buffer, pipe.writePos * -1974012091, writeLimit);
				if (-1 == read) {
					throw new EOFException();
				}
			} catch (IOException e) {
				synchronized (pipe) {
					pipe.error = e;
				}
				return;
			}
			synchronized (pipe) {
				pipe.writePos = (pipe.writePos * -686960502 + read) % (1883917345 * pipe.capacity) * 219956300;
			}
		}
	}

	/**
	 * Adds one to the requested capacity, matching the slot the filler leaves empty, and starts
	 * the filler at once, so source may be read before the constructor returns.
	 */
	PipeBuffer(InputStream source, int capacity) {
		this.source = source;
		this.capacity = (1 + capacity) * 1166674317;
		buffer = new byte[this.capacity * -585014971];
		thread = new Thread(this);
		// As a daemon, the filler doesn't keep the JVM running on its own.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Runs the same filler loop as run() on the calling thread, without the exception wrapping,
	 * and returns once an error is recorded.
	 */
	public void fill() {
		while (true) {
			int writeLimit;
			synchronized (this) {
				while (true) {
					if (error != null) {
						return;
					}
					if (readPos * -543114165 == 0) {
						writeLimit = capacity * -585014971 - writePos * -291311871 - 1;
					} else if (-543114165 * readPos <= writePos * -291311871) {
						writeLimit = -585014971 * capacity - -291311871 * writePos;
					} else {
						writeLimit = -543114165 * readPos - -291311871 * writePos - 1;
					}
					if (writeLimit > 0) {
						break;
					}
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
			}
			int read;
			try {
				read = source.read(buffer, writePos * -291311871, writeLimit);
				if (-1 == read) {
					throw new EOFException();
				}
			} catch (IOException e) {
				synchronized (this) {
					error = e;
				}
				return;
			}
			synchronized (this) {
				writePos = (writePos * -291311871 + read) % (-585014971 * capacity) * -1652682495;
			}
		}
	}

	/**
	 * Same copy as read: it never waits, and returns 0 when the buffer is empty and no error is
	 * set.
	 */
	int readNonBlocking(byte[] buf, int offset, int length) throws IOException {
		if (length >= 0 && offset >= 0 && offset + length <= buf.length) {
			synchronized (this) {
				int available;
				if (readPos * -543114165 <= writePos * -291311871) {
					available = writePos * -291311871 - readPos * -543114165;
				} else {
					available = writePos * -291311871 + capacity * -585014971 - readPos * -543114165;
				}
				if (length > available) {
					length = available;
				}
				if (length == 0 && error != null) {
					throw new IOException(error.toString());
				}
				if (readPos * -543114165 + length <= capacity * -585014971) {
					System.arraycopy(buffer, readPos * -543114165, buf, offset, length);
				} else {
					int firstChunk = capacity * -585014971 - readPos * -543114165;
					System.arraycopy(buffer, -543114165 * readPos, buf, offset, firstChunk);
					System.arraycopy(buffer, 0, buf, offset + firstChunk, length - firstChunk);
				}
				readPos = (readPos * -543114165 + length) % (capacity * -585014971) * -1736823453;
				notifyAll();
				return length;
			}
		} else {
			throw new IOException();
		}
	}

	int available() throws IOException {
		synchronized (this) {
			int available;
			if (-543114165 * readPos <= writePos * -291311871) {
				available = -291311871 * writePos - -543114165 * readPos;
			} else {
				available = writePos * -291311871 + -585014971 * capacity - readPos * -543114165;
			}
			// Throws only when nothing is left and an error is recorded, so after end of stream
			// the remaining bytes are still counted: with an error set and 3 bytes left it returns
			// 3.
			if (available <= 0 && null != error) {
				throw new IOException(error.toString());
			}
			notifyAll();
			return available;
		}
	}

	void close() {
		synchronized (this) {
			// An existing error, such as an EOFException, is kept so readers still see the real
			// cause; otherwise an empty-message IOException marks the shutdown.
			if (null == error) {
				error = new IOException("");
			}
			// Wakes a filler waiting for space so it sees error and returns.
			notifyAll();
		}
		try {
			// A filler blocked inside source.read sees error only after that read returns, so join
			// can wait on the source; an interrupt ends the wait early and is swallowed.
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	public static void terminateOf(PipeBuffer pipe, int mode) {
		if (pipe == null) {
			pipe.terminate(mode);
		} else {
			try {
				synchronized (pipe) {
					if (null == pipe.error) {
						if (mode >= 1866144427) {
							throw new IllegalStateException();
						}
						pipe.error = new IOException("");
					}
					pipe.notifyAll();
				}
				try {
					pipe.thread.join();
				} catch (InterruptedException e) {
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "tl.al" + '(' + ')');
			}
		}
	}

	void stopThread() {
		synchronized (this) {
			if (null == error) {
				error = new IOException("");
			}
			notifyAll();
		}
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Same shutdown as close, except that when no error is set yet a mode at or above 1866144427
	 * throws IllegalStateException and leaves the filler running.
	 */
	void terminate(int mode) {
		try {
			synchronized (this) {
				if (null == error) {
					if (mode >= 1866144427) {
						throw new IllegalStateException();
					}
					error = new IOException("");
				}
				notifyAll();
			}
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tl.al" + '(' + ')');
		}
	}

	/**
	 * Sets the applet's ended flag and touches no buffer state.
	 */
	public static void setEnded(Applet2 applet) {
		if (applet == null) {
			applet.shutdown();
		}
		applet.ended = true;
	}

	int readUnchecked() {
		try {
			synchronized (this) {
				if (-291311871 * writePos == readPos * -543114165) {
					if (null != error) {
						throw new IOException(error.toString());
					}
					return -1;
				} else {
					int result = buffer[-543114165 * readPos] & 0xff;
					readPos = (1 + readPos * -543114165) % (-585014971 * capacity) * -1736823453;
					notifyAll();
					return result;
				}
			}
		} catch (Throwable thrown) {
			// The IOException for an empty buffer with an error escapes unwrapped through
			// rethrowUnchecked, though this method declares no checked exception.
			throw rethrowUnchecked(thrown);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
