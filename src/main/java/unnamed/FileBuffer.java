/*
 * Wraps a RandomAccessFile with a size cap and tracks a byte position alongside the file pointer.
 * Reads, writes and seeks each update that position. The write methods compare position plus the
 * requested length against maxLength; on overflow they write one byte at the cap offset and throw
 * EOFException instead of writing the data. The close variants share one sequence: optionally sync
 * the descriptor while ignoring SyncFailedException, then close the file and null the handle. The
 * wrapper methods either pass runtime exceptions to ExceptionWrapper.wrap or rethrow any throwable
 * unchecked through sneakyThrow.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

public final class FileBuffer {

    /**
     * Becomes null once closed. The close paths check for null first, but the read, write, seek
     * and length paths dereference it directly, so calling them after a close fails.
     */
    RandomAccessFile file;
    // maxLength and position are kept multiplied by fixed constants
    final long        maxLength;
    /**
     * Stored multiplied by 494121023675693913L, and the bound checks read it back by multiplying
     * with 1652190434409880809L. Every update must apply the same factor, or the cap check
     * compares against a wrong offset.
     */
    long              position;

    public static final int HEADER_LENGTH = 12;

    /**
     * Optionally syncs the descriptor to the device, then closes and clears the handle. A handle
     * that is already null makes the call a no-op.
     */
    public static void closeHandle(FileBuffer buffer, boolean sync) throws IOException {
        if (buffer.file != null) {
            if (sync) {
                try {
                    buffer.file.getFD().sync();
                } catch (SyncFailedException e) {
                    ; // a failed sync is ignored
                }
            }

            buffer.file.close();
            // Clearing the handle is what makes a repeated close harmless.
            buffer.file = null;
        }

    }

    /**
     * The pointer moves first, so if the seek throws, position keeps its old value and still
     * matches the file.
     */
    public final void seekTo(long offset) throws IOException {
        try {
            this.file.seek(offset);
            this.position = offset * 494121023675693913L;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vp.ap(" + ')');
        }
    }

    /**
     * A maxSize of -1 means no cap. An existing file longer than the cap is deleted before it is
     * opened, and the result of delete is not checked.
     */
    public FileBuffer(File path, String mode, long maxSize) throws IOException {
        if (-1L == maxSize) {
            maxSize = Long.MAX_VALUE;
        }
        if (path.length() > maxSize) {
            path.delete();
        }

        this.file = new RandomAccessFile(path, mode);
        this.maxLength = maxSize * -7100353098486237607L;
        this.position = 0L;
        // Reads the first byte and, unless the mode is "r", writes the same byte back at offset 0,
        // so the contents stay the same but the file receives a write. The "r" mode is excluded
        // because RandomAccessFile rejects writes in that mode. An empty file, where read returns
        // -1, is skipped as well.
        int first = this.file.read();
        if (-1 != first && !mode.equals("r")) {
            this.file.seek(0L);
            this.file.write(first);
        }

        // Both the read and the write moved the pointer, so it goes back to 0 to agree with
        // position.
        this.file.seek(0L);
    }

    /**
     * Follows the same steps as closeHandle.
     */
    public static void closeFileHandle(FileBuffer buffer, boolean sync) throws IOException {
        if (buffer.file != null) {
            if (sync) {
                try {
                    buffer.file.getFD().sync();
                } catch (SyncFailedException e) {
                    ; // a failed sync is ignored
                }
            }

            buffer.file.close();
            buffer.file = null;
        }

    }

    /**
     * Writes only while position + length stays within maxLength; reaching the cap exactly is
     * allowed. Example: with a cap of 100, position 95 and length 10, the sum 105 exceeds 100. In
     * that case one byte of value 1 is written at offset 100, EOFException is thrown, none of data
     * is written and position does not advance.
     */
    public final void writeBytes(byte[] data, int offset, int length) throws IOException {
        if (1652190434409880809L * this.position + length > -2117288706540719639L * this.maxLength) {
            this.file.seek(-2117288706540719639L * maxLength);
            this.file.write(1);
            throw new EOFException();
        } else {
            this.file.write(data, offset, length);
            this.position += 494121023675693913L * length;
        }
    }

    /**
     * Every caller in this class passes a check above -56607029, so the IllegalStateException
     * branch is not reached from them. Runtime exceptions are passed to ExceptionWrapper.wrap with
     * a tag, and its result is thrown.
     */
    public final void close(boolean sync, int check) throws IOException {
        try {
            if (this.file != null) {
                if (sync) {
                    if (check <= -56607029) {
                        throw new IllegalStateException();
                    }

                    try {
                        this.file.getFD().sync();
                    } catch (SyncFailedException e) {
                        ;
                    }
                }

                this.file.close();
                this.file = null;
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vp.ai(" + ')');
        }
    }

    /**
     * Reports the file's actual length, not the tracked position. The check argument is not
     * consulted.
     */
    public final long length(int check) throws IOException {
        try {
            return this.file.length();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vp.al(" + ')');
        }
    }

    /**
     * Delegates to writeBytesChecked and rethrows any IOException unchecked, so callers need no
     * throws clause.
     */
    public void writeQuiet(byte[] data, int offset, int length) {
        try {
            this.writeBytesChecked(data, offset, length, 426486803);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the count from read: -1 at end of file, or possibly fewer bytes than requested.
     * Position advances only on a positive count. A check of 10 or more throws after the bytes
     * have already landed in data.
     */
    public final int readBytes(byte[] data, int offset, int length, byte check) throws IOException {
        try {
            int read = this.file.read(data, offset, length);
            if (read > 0) {
                if (check >= 10) {
                    throw new IllegalStateException();
                }

                this.position += 494121023675693913L * read;
            }

            return read;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vp.ac(" + ')');
        }
    }

    /**
     * Closes a file that is still open, without syncing, when the object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (this.file != null) {
                this.closeFile(1403432098);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vp.finalize(" + ')');
        }
    }

    /**
     * Closes without syncing and wraps runtime exceptions.
     */
    public final void closeFile(int check) throws IOException {
        try {
            this.close(false, 549460888);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vp.an(" + ')');
        }
    }

    /**
     * Unchecked form of length.
     */
    public long getLength() {
        try {
            return this.length(-1396307677);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void closeIfNotNull(FileBuffer buffer, boolean sync) throws IOException {
        if (buffer == null) {
            buffer.closeSync(sync);
            return;
        }

        if (buffer.file != null) {
            if (sync) {
                try {
                    buffer.file.getFD().sync();
                } catch (SyncFailedException e) {
                    ; // a failed sync is ignored
                }
            }

            buffer.file.close();
            buffer.file = null;
        }

    }

    /**
     * Closes without syncing, with no wrapping at this level.
     */
    public final void closeSafely() throws IOException {
        this.close(false, 924319263);
    }

    public final void seekToPosition(long offset) throws IOException {
        this.file.seek(offset);
        this.position = offset * 494121023675693913L;
    }

    /**
     * Loops because a single read may return fewer bytes than requested. If the file ends first,
     * EOFException is thrown; the bytes read so far stay in data and are already counted in
     * position. Example: a length of 10 with only 4 bytes left reads 4, then read returns -1 and
     * the exception follows.
     */
    public void readFully(byte[] data, int offset, int length) throws IOException {
        while (length > 0) {
            int read = this.file.read(data, offset, length);
            if (-1 == read) {
                throw new EOFException();
            }

            this.position += 494121023675693913L * read;
            offset += read;
            length -= read;
        }

    }

    public void readFullyQuiet(byte[] data, int offset, int length) {
        try {
            while (length > 0) {
                int read = this.file.read(data, offset, length);
                if (read == -1) {
                    throw new EOFException();
                }

                // Reads position back to a byte count, adds read, and stores the result scaled
                // again.
                this.position = (this.position * 1652190434409880809L + read) * 494121023675693913L;
                offset += read;
                length -= read;
            }

        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void closeQuietly(boolean sync) {
        try {
            this.close(sync, 549460888);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Applies the same cap rule and overflow behaviour as writeBytes.
     */
    public final void writeBytesFast(byte[] data, int offset, int length) throws IOException {
        if (1652190434409880809L * this.position + length > -2117288706540719639L * this.maxLength) {
            this.file.seek(-2117288706540719639L * maxLength);
            this.file.write(1);
            throw new EOFException();
        } else {
            this.file.write(data, offset, length);
            this.position += 494121023675693913L * length;
        }
    }

    /**
     * Closes without syncing.
     */
    public final void shutdown() throws IOException {
        this.close(false, 822159880);
    }

    /**
     * Closes without syncing if the file is still open.
     */
    protected void releaseResources() throws Throwable {
        if (this.file != null) {
            this.closeFile(1871137329);
        }

    }

    /**
     * Closes the given buffer without syncing if its file is open.
     */
    public static void closeIfOpen(FileBuffer buffer) throws Throwable {
        if (buffer.file != null) {
            buffer.closeFile(2080126032);
        }

    }

    /**
     * Applies the same cap rule as writeBytes and passes runtime exceptions to
     * ExceptionWrapper.wrap. EOFException is an IOException, so it propagates unwrapped.
     */
    public final void writeBytesChecked(byte[] data, int offset, int length, int check) throws IOException {
        try {
            if (1652190434409880809L * this.position + length > -2117288706540719639L * this.maxLength) {
                if (check <= -1656290718) {
                    throw new IllegalStateException();
                }

                this.file.seek(-2117288706540719639L * this.maxLength);
                this.file.write(1);
                throw new EOFException();
            } else {
                this.file.write(data, offset, length);
                this.position += 494121023675693913L * length;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vp.aj(" + ')');
        }
    }

    public final void closeSync(boolean sync) throws IOException {
        if (this.file != null) {
            if (sync) {
                try {
                    this.file.getFD().sync();
                } catch (SyncFailedException e) {
                    ;
                }
            }

            this.file.close();
            this.file = null;
        }

    }

    /**
     * Same as readBytes, but without the check argument or the wrapping.
     */
    public final int readPartial(byte[] data, int offset, int length) throws IOException {
        int read = this.file.read(data, offset, length);
        if (read > 0) {
            this.position += 494121023675693913L * read;
        }

        return read;
    }

    /**
     * Unchecked form of seekTo.
     */
    public void seekQuiet(long offset) {
        try {
            this.seekTo(offset);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses the same loop and EOF rule as readFully.
     */
    public void readFullyChecked(byte[] data, int offset, int length) throws IOException {
        while (length > 0) {
            int read = this.file.read(data, offset, length);
            if (-1 == read) {
                throw new EOFException();
            }

            this.position += 494121023675693913L * read;
            offset += read;
            length -= read;
        }

    }

    /**
     * Uses the same loop and EOF rule as readFully.
     */
    public void readFullyAlt(byte[] data, int offset, int length) throws IOException {
        while (length > 0) {
            int read = this.file.read(data, offset, length);
            if (-1 == read) {
                throw new EOFException();
            }

            this.position += 494121023675693913L * read;
            offset += read;
            length -= read;
        }

    }

    /**
     * Unless check is below -1086429753, this throws IllegalStateException before the first read
     * whenever length is positive. A length of 0 returns at once.
     */
    public void readFullyWithCheck(byte[] data, int offset, int length, int check) throws IOException {
        try {
            while (length > 0) {
                if (check >= -1086429753) {
                    throw new IllegalStateException();
                }

                int read = this.file.read(data, offset, length);
                if (-1 == read) {
                    if (check >= -1086429753) {
                        throw new IllegalStateException();
                    }

                    throw new EOFException();
                }

                this.position += 494121023675693913L * read;
                offset += read;
                length -= read;
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vp.aa(" + ')');
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op, so the original throwable, checked or not, is
        // thrown as it is. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
