/*
 * Declares an abstract byte stream over a socket, with reads of single values and blocks, writes
 * of blocks, and a factory that wraps a Socket in SocketConnection. Two static helpers sit
 * alongside it. One normalises a string into the shared ClientState.staticKey. The other is a
 * quicksort over int keys that moves a parallel Object array in step.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public abstract class NetStream {
	public abstract void write(byte[] buffer, int offset, int length) throws IOException;

	public abstract boolean readFlag(int count, byte check) throws IOException;

	public abstract int readSkip(int count) throws IOException;

	public abstract int readByte(byte check) throws IOException;

	public abstract int readBlock(byte[] buffer, int offset, int length, int check) throws IOException;

	public abstract void writeBlock(byte[] buffer, int offset, int length, byte check) throws IOException;

	public abstract int readUnsigned() throws IOException;

	/**
	 * This writes shared static state, so every later reader of ClientState.staticKey sees the
	 * normalised value.
	 */
	static void setStaticKey(String value, int check) {
		try {
			ClientState.staticKey = Protocol.normalize(value, 2147464167);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tg.bx(" + ')');
		}
	}

	public static NetStream open(Socket socket, int bufferSize, int timeout) throws IOException {
		return new SocketConnection(socket, bufferSize, timeout);
	}

	public abstract boolean hasPending(int count) throws IOException;

	public abstract int available() throws IOException;

	public abstract int readAvailable(byte[] buffer, int offset, int length) throws IOException;

	public abstract void setTimeout(int timeout);

	public abstract int readShort() throws IOException;

	public abstract int readFully(byte[] buffer, int offset, int length) throws IOException;

	public abstract int readInt() throws IOException;

	public abstract void writeFully(byte[] buffer, int offset, int length) throws IOException;

	public abstract void flush();

	public abstract void writeOptional(byte[] buffer, int offset, int length) throws IOException;

	public abstract int readInto(byte[] buffer, int offset, int length) throws IOException;

	public abstract void close();

	public abstract int readLong() throws IOException;

	/**
	 * Sorts keys ascending over the inclusive range low..high and applies each swap to values too,
	 * so pairs stay together. The middle element is parked at high as the pivot, and Lomuto
	 * partitioning follows.
	 */
	public static void sortPairs(int[] keys, Object[] values, int low, int high, byte check) {
		try {
			if (low < high) {
				if (check == 1) {
					throw new IllegalStateException();
				}

				int middle = (low + high) / 2;
				int store = low;
				int pivot = keys[middle];
				keys[middle] = keys[high];
				keys[high] = pivot;
				Object pivotValue = values[middle];
				values[middle] = values[high];
				values[high] = pivotValue;
				int tieBreak;
				// Odd indices compare against pivot + 1, so keys equal to the pivot alternate
				// sides and runs of equal keys split evenly. For pivot 5, a key of 5 at index 3
				// moves left but at index 4 stays right. A pivot of Integer.MAX_VALUE would
				// overflow that sum, so the mask is zero then.
				if (Integer.MAX_VALUE == pivot) {
					if (check == 1) {
						throw new IllegalStateException();
					}

					tieBreak = 0;
				} else {
					tieBreak = 1;
				}

				int tieMask = tieBreak;

				for(int i = low; i < high; ++i) {
					if (check == 1) {
						return;
					}

					if (keys[i] < pivot + (i & tieMask)) {
						if (check == 1) {
							throw new IllegalStateException();
						}

						int key = keys[i];
						keys[i] = keys[store];
						keys[store] = key;
						Object value = values[i];
						values[i] = values[store];
						values[store++] = value;
					}
				}

				keys[high] = keys[store];
				keys[store] = pivot;
				values[high] = values[store];
				values[store] = pivotValue;
				// Recursive calls pass check values other than 1, so the guards never fire below
				// the top call.
				sortPairs(keys, values, low, store - 1, (byte)50);
				sortPairs(keys, values, store + 1, high, (byte)46);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tg.ad(" + ')');
		}
	}

	NetStream() {
	}
}
