/*
 * Mixes a stream tree into fixed 256-frame blocks and passes them to device hooks. prepare
 * installs the tree, init and allocate reach the format and open hooks, and each process call
 * writes blocks until the hook-reported queue reaches bufferSize. Here every hook is empty,
 * positionFor reports 0 and nothing in this class fills samples, so process returns at once. reset
 * takes the line out of the engine's thread slots, closes it and drops samples; process, prepare
 * and reset all lock on the line.
 */
package unnamed;

import java.util.Arrays;

/**
 * The sound output: every 10 ms the sound engine thread (SoundEngine) calls process, which keeps
 * about bufferSize frames queued in the device by mixing the stream tree in blocks of 256 frames
 * into samples (24-bit values, left/right interleaved in stereo) and handing each block to
 * writeBuffer. AudioLineOutput is the device line over Java Sound; this base class is the client's
 * silent fallback when no device opens (createAudioLine hands it out after a failure): it has no
 * samples, so it mixes nothing and plays nothing.
 */
public class AudioLineBase {

	/** Output in stereo (set with the sample rate by SortKeyComparator.setOutputFormat). */
	static boolean stereo;

	/** One block of mixed frames, 256 frames of 1 or 2 values. */
	int[] samples;

	/** Frames the device buffer holds, stored * 2086579059 (read * 157905339). */
	int capacity;

	/** Frames to keep queued ahead of the device, stored * -1498140945 (read * -341655537). */
	int bufferSize;

	/** The stream tree mixed into samples: the top mixer (prepare). */
	SampleStream stream;

	/** Sets the output format (AudioLineOutput picks its format and byte buffer here). */
	final void init(int guard) {
		this.configureFormat(guard);
	}

	/** Opens the device with room for capacity frames. */
	final void allocate(int capacity, int guard) throws Exception {
		this.open(capacity, guard);
	}

	/** Mixes this stream tree into the output from now on. */
	final synchronized void prepare(SampleStream stream, byte guard) {
		// Locking on the line means a new tree never replaces the old one in the middle of a
		// process pass.
		this.stream = stream;
	}

	/**
	 * One pass of the sound engine: tops the device up to bufferSize queued frames, one block of
	 * 256 frames at a time.
	 */
	final synchronized void process(int guard) {
		// A null samples block, as here or after reset, means no output, so the pass ends before
		// touching the device.
		if (this.samples == null) {
			return;
		}
		int queued = this.positionFor(2008270103);
		int target = this.bufferSize * -341655537;
		// The last block may overshoot: with a target of 1000 and 300 queued, blocks go out at
		// 300, 556 and 812 and the count ends at 1068; queued is only counted up here, never
		// re-read.
		while (queued < target) {
			this.mix(this.samples, 256);
			this.writeBuffer();
			queued += 256;
		}
	}

	/**
	 * Closes the device; the line plays nothing more, and gives up its slot in the sound engine,
	 * which a new line (ArchiveLoader.createAudioLine, after the session reset) takes.
	 */
	final synchronized void reset(int guard) {
		SoundEngine engine = WidgetEntry.widgetSource;
		// Only the engine's first two slots are checked, and any that hold this line are cleared;
		// with no engine the loop is skipped and the line still closes.
		for (int i = 0; engine != null && i < 2; i++) {
			if (engine.threads[i] == this) {
				engine.threads[i] = null;
			}
		}
		this.closeIfOpen(guard);
		// With samples gone every later process call returns at once.
		this.samples = null;
	}

	/** Mixes the next frames of the stream tree into buffer, which is cleared first. */
	final void mix(int[] buffer, int frames) {
		// Stereo clears two values per frame, so 256 frames clear 512 ints; buffer must be at
		// least that long.
		Arrays.fill(buffer, 0, stereo ? frames << 1 : frames, 0);
		if (this.stream != null) {
			this.stream.mixSamples(buffer, 0, frames);
		}
	}

	/** The number of bits set in value (1 for a power of two). */
	static int countBits(int value, int guard) {
		return Integer.bitCount(value);
	}

	// The device side, done by AudioLineOutput. The fallback line has no device: it has nothing
	// queued and takes nothing.

	protected void configureFormat(int guard) {
	}

	protected void open(int capacity, int guard) throws Exception {
	}

	protected void writeBuffer() {
	}

	protected int positionFor(int guard) {
		return 0;
	}

	protected void closeIfOpen(int guard) {
	}

	protected void flushPlayback(int guard) {
	}

	// Copies of the device methods above under other names, as AudioLineOutput carries them.

	protected int currentPosition() {
		return this.positionFor(2008270103);
	}

	protected void openLine(int capacity) throws Exception {
		this.open(capacity, 2008270103);
	}

	protected void createFormat() {
		this.configureFormat(-1333754181);
	}

	protected void flushLine() {
		this.flushPlayback(0);
	}

	protected void openLineAlt(int capacity) throws Exception {
		this.open(capacity, 2008270103);
	}

	protected void createFormatAlt() {
		this.configureFormat(-1333754181);
	}

	protected int currentPositionAlt() {
		return this.positionFor(2008270103);
	}

	protected void openLineB(int capacity) throws Exception {
		this.open(capacity, 2008270103);
	}

	protected int availableSamples() {
		return this.positionFor(2008270103);
	}

	protected void writeBufferAlt() {
		this.writeBuffer();
	}

	protected void closeLine() {
		this.closeIfOpen(0);
	}

	protected void closeLineAlt() {
		this.closeIfOpen(0);
	}

	protected void closeLineB() {
		this.closeIfOpen(0);
	}

	protected void flushAlt() {
		this.flushPlayback(0);
	}

	protected int samplePosition() {
		return this.positionFor(2008270103);
	}

	/**
	 * For CurveUtil: moves a curve's two inner control values (a, b) that lie outside the region
	 * a^2 + ab + b^2 - 2a - 2b + 1 <= 0 (where the curve keeps moving forward) onto its edge. For a
	 * below 4/3, b drops to the largest b on the edge; past that, the point goes to the edge's far
	 * end (4/3, 1/3). Both stay EPSILON inside.
	 */
	static void clampToTriangle(float[] point, byte guard) {
		float a = point[0];
		// For a = 1: half is 0.5, the root is sqrt(1 - 0) = 1 and edge is 1, so b above 1 -
		// EPSILON drops to 1 - EPSILON. The root's argument equals a(4 - 3a): it is 0 at a = 4/3,
		// where edge is 1/3, and negative for a below 0, where sqrt gives NaN, the test fails and
		// point is left unchanged.
		if (a + CurveUtil.EPSILON < 1.3333334F) {
			float half = (2.0F - a) * 0.5F;
			float edge = half + (float) Math.sqrt((a - 2.0F) * (a - 2.0F) - 4.0F * (a - 1.0F) * (a - 1.0F)) * 0.5F;
			if (point[1] + CurveUtil.EPSILON > edge) {
				point[1] = edge - CurveUtil.EPSILON;
			}
		} else {
			point[0] = 1.3333334F - CurveUtil.EPSILON;
			point[1] = 0.33333334F - CurveUtil.EPSILON;
		}
	}

}
