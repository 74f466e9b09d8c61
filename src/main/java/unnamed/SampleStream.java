/*
 * An abstract audio node that subclasses fill, skip and traverse through its abstract methods. The
 * final mix methods decide on each call whether to write samples or only skip them, based on the
 * volatile enabled flag. Two unrelated static helpers, a membership test and a size estimate, sit
 * alongside them.
 */
package unnamed;

public abstract class SampleStream extends LinkedNode {

	int bufferPos;
	AbstractSelector currentSource;
	SampleStream nextStream;
	/**
	 * Volatile, so a change made on another thread is seen by the next mix call; starts true.
	 */
	volatile boolean enabled = true;

	protected abstract void setGain(int value);

	int getMaxVolume() {
		return 255;
	}

	protected abstract void readInto(int[] samples, int offset, int length);

	protected abstract SampleStream getLeft();

	protected abstract int getLength();

	protected abstract SampleStream getRight();

	protected abstract void writeBlock(int[] samples, int offset, int length);

	protected abstract int getOffset();

	protected abstract SampleStream getNextNode();

	protected abstract void readBlock(int[] samples, int offset, int length);

	protected abstract SampleStream getPrevNode();

	protected abstract SampleStream getChild();

	protected SampleStream() {
	}

	protected abstract int getCount();

	protected abstract void fillBlock(int[] samples, int offset, int length);

	/**
	 * True when request.memberIds does not contain id.
	 */
	public static boolean isNotMember(Request request, int id) {
		return !request.memberIds.contains(id);
	}

	/**
	 * When enabled, writeBlock receives the samples; when disabled, skipSamples receives the same
	 * length, so the subclass is still told how many samples passed. mixSamplesAlt, mixSamplesB
	 * and mixSamplesC behave the same.
	 */
	final void mixSamples(int[] samples, int offset, int length) {
		if (this.enabled) {
			this.writeBlock(samples, offset, length);
		} else {
			this.skipSamples(length);
		}
	}

	/**
	 * 39 bytes, plus each of the eight strings' length plus 2. Example: with all eight strings
	 * empty the result is 39 + 16 = 55. A null string field throws NullPointerException.
	 */
	public static int estimateSize(InfoRecord record) {
		if (record == null) {
			// dereferences null on purpose so a missing record fails here
			record.check();
		}

		int size = 1 * 8 + 31;
		size += record.name.length() + 2;
		size += record.version.length() + 2;
		size += record.vendor.length() + 2;
		size += record.model.length() + 2;
		size += record.locale.length() + 2;
		size += record.architecture.length() + 2;
		size += record.description.length() + 2;
		size += record.extra.length() + 2;
		return size;
	}

	protected abstract void skipSamples(int length);

	final void mixSamplesAlt(int[] samples, int offset, int length) {
		if (this.enabled) {
			this.writeBlock(samples, offset, length);
		} else {
			this.skipSamples(length);
		}
	}

	int getFlags() {
		return 400005868;
	}

	final void mixSamplesB(int[] samples, int offset, int length) {
		if (this.enabled) {
			this.writeBlock(samples, offset, length);
		} else {
			this.skipSamples(length);
		}

	}

	protected abstract SampleStream getTail();

	final void mixSamplesC(int[] samples, int offset, int length) {
		if (this.enabled) {
			this.writeBlock(samples, offset, length);
		} else {
			this.skipSamples(length);
		}

	}

	/** The first stream under this one (getRight), under the name SoundQueueMixer gives it. */
	protected SampleStream getFirstStream() {
		return this.getRight();
	}

	/** The next stream under this one (getLeft), under the name SoundQueueMixer gives it. */
	protected SampleStream getNextStream() {
		return this.getLeft();
	}
}
