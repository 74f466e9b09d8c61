/*
 * Decouples a writer from a slow stream: writeBytes copies bytes into a circular array under the
 * object's lock and wakes the drain thread. That thread sends each contiguous run, moves readPos
 * on only after the send, and closes the stream once reset has been called and the array is empty.
 * A send failure is kept in error and makes every later writeBytes throw.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The socket's output side: writes go into a ring buffer at once, and a daemon thread drains it
 * into the stream, so the client thread never waits on the network.
 */
public class BufferedOutput implements Runnable {

	final OutputStream out;
	final byte[] buffer;
	/** Next byte for the thread to send, and the next free byte; equal means empty. */
	int readPos;
	int writePos;
	IOException error;
	boolean closed;
	final Thread thread;

	BufferedOutput(OutputStream out, int size) {
		this.out = out;
		// One slot always stays empty so that a full array differs from an empty one: size 4 gives
		// length 5, and with both positions at 0 writeBytes sees 4 free bytes.
		this.buffer = new byte[size + 1];
		this.thread = new Thread(this);
		this.thread.setDaemon(true);
		this.thread.start();
	}

	@Override
	public void run() {
		while (true) {
			int start;
			int length;
			synchronized (this) {
				while (readPos == writePos && !closed) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
				if (readPos == writePos) {
					break;
				}
				start = readPos;
				// When the data wraps, only the run up to the array's end is sent now; the rest
				// goes on the next pass.
				length = writePos > readPos ? writePos - readPos : buffer.length - readPos;
			}
			try {
				out.write(buffer, start, length);
				out.flush();
			} catch (IOException e) {
				synchronized (this) {
					error = e;
				}
				break;
			}
			synchronized (this) {
				readPos = (readPos + length) % buffer.length;
			}
		}
		try {
			out.close();
		} catch (IOException e) {
		}
	}

	/** Queues the bytes; fails once the stream has failed, after close, or when they don't fit. */
	void writeBytes(byte[] data, int offset, int length, int guard) throws IOException {
		synchronized (this) {
			if (error != null) {
				throw new IOException(error.toString());
			}
			if (closed) {
				throw new IOException("closed");
			}
			int free = readPos <= writePos ? buffer.length - 1 - writePos + readPos : readPos - writePos - 1;
			if (length > free) {
				throw new IOException("output buffer full");
			}
			for (int i = 0; i < length; i++) {
				buffer[writePos] = data[offset + i];
				writePos = (writePos + 1) % buffer.length;
			}
			notifyAll();
		}
	}

	/** Stops taking bytes; the thread sends what is queued, then closes the stream. */
	void reset(int guard) {
		synchronized (this) {
			closed = true;
			notifyAll();
		}
	}
}
