/*
 * Delegates every operation to one FileBuffer. seek sets the position, read and write move through
 * the file from there, and length and close pass straight through. The buffer sizes given to the
 * constructor are ignored.
 */
package unnamed;

import java.io.IOException;

/**
 * A cache file opened for random access (the sector data file, an archive's index file,
 * random.dat). Reads and writes go straight to the file at the current position, so there is
 * nothing to hold back on flush.
 */
public class Disk {

	final FileBuffer file;

	public Disk(FileBuffer file, int readBufferSize, int writeBufferSize) {
		this.file = file;
	}

	void seek(long offset) throws IOException {
		this.file.seekTo(offset);
	}

	/** Reads exactly length bytes; EOFException when the file ends first. */
	void read(byte[] data, int offset, int length, int guard) throws IOException {
		this.file.readFully(data, offset, length);
	}

	/** Writes at the current position; EOFException past the file's size limit. */
	void write(byte[] data, int offset, int length, int guard) throws IOException {
		this.file.writeBytes(data, offset, length);
	}

	long length(int guard) throws IOException {
		return this.file.length(0);
	}

	void flush(byte guard) {
	}

	/** Closes the file. */
	void release() throws IOException {
		this.file.closeFile(0);
	}

	void close(int guard) throws IOException {
		this.release();
	}

	/**
	 * Returns the whole file length, the same value as length.
	 */
	static long remaining(Disk disk, byte guard) throws IOException {
		return disk.length(0);
	}

	/**
	 * Fills all of data starting at the current position.
	 */
	static void readFully(Disk disk, byte[] data, int guard) throws IOException {
		disk.read(data, 0, data.length, guard);
	}
}
