/*
 * Mixes one sample into an int buffer through writeBlock. For each frame, move first wraps or ends
 * the position. The frame then interpolates between neighbouring samples, scales by level and pan,
 * and advances position and the volume ramp in stepFade. skipSamples runs the same steps without
 * output, so position, loops and fades stay in step. Ending sets ended and unlinks the node, after
 * which move returns false and both loops stop. The fade setters and block methods are
 * synchronized, so a change from another thread lands between blocks.
 */
package unnamed;

/**
 * Plays one SoundSample into the mix: a position in 1/256 sample steps moved by step per output
 * frame (256 plays the sample at its own rate), a volume (256 puts a full-scale sample at the
 * output's full 24-bit scale) and a pan (0 left, 8192 centre, 16384 right). The sample repeats its
 * loop window (the whole sample when it has none) loops more times, -1 for ever. A volume ramp
 * (setFade) moves the volume over a number of frames; setRate fades to silence and ends the
 * stream. An ended stream leaves any list it sits in.
 */
public class SampleSource extends SampleStream {

	int position;
	int step;
	/** Volume target of the ramp; volume itself is held * 256 in level. */
	int volume;
	/**
	 * level is the current volume times 256; levelStep is added once per frame while fadeFrames
	 * counts down to zero.
	 */
	int level;
	int levelStep;
	int fadeFrames;
	int pan;
	int loops;
	boolean ended;
	boolean endAfterFade;

	SampleSource(SoundSample sample, int step, int volume, int pan) {
		this.currentSource = sample;
		this.step = step;
		this.volume = volume;
		this.level = volume << 8;
		this.pan = pan;
	}

	/** A stream at rate percent of the sample's own rate (100 is its own rate), centred. */
	static SampleSource create(SoundSample sample, int rate, int volume) {
		// Example: rate 50 gives step 128, half a sample per frame.
		return new SampleSource(sample, rate * 256 / 100, volume, 8192);
	}

	/** A stream whose step is rate (1/256 samples per frame), at volume and pan. */
	static SampleSource create(SoundSample sample, int rate, int volume, int pan) {
		return new SampleSource(sample, rate, volume, pan);
	}

	static SampleSource createCopy(SoundSample sample, int rate, int volume, int pan) {
		return new SampleSource(sample, rate, volume, pan);
	}

	static SampleSource createCopyScaled(SoundSample sample, int rate, int volume, int pan) {
		return new SampleSource(sample, rate, volume, pan);
	}

	/** True while the stream still has something to play. */
	static boolean isExhausted(SampleSource source) {
		return !source.ended;
	}

	boolean isPlaying() {
		return !this.ended;
	}

	int getStart() {
		return this.step;
	}

	int getEnd() {
		return this.volume;
	}

	int getStep() {
		return this.pan;
	}

	int getStartAlt() {
		return this.step;
	}

	int getEndAlt() {
		return this.volume;
	}

	int getLengthAlt() {
		return this.pan;
	}

	void setLoops(int loops) {
		this.loops = loops;
	}

	void setLoopsAlt(int loops) {
		this.loops = loops;
	}

	/** Sets the volume at once. */
	synchronized void setVolume(int volume) {
		this.volume = volume;
		this.level = volume << 8;
		this.fadeFrames = 0;
	}

	/** Moves the volume to target over frames frames. */
	synchronized void setFade(int frames, int target) {
		this.volume = target;
		if (frames <= 0) {
			this.level = target << 8;
			this.fadeFrames = 0;
		} else {
			// The per-frame step is rounded toward zero. Example: level 25600 (volume 100) fading
			// to 0 over 3 frames steps by -8533 per frame, and stepFade sets the exact target on
			// the last frame.
			this.levelStep = ((target << 8) - this.level) / frames;
			this.fadeFrames = frames;
		}
	}

	void setPitch(int frames, int target) {
		this.setFade(frames, target);
	}

	/** Fades to silence over frames frames and ends there. */
	synchronized void setRate(int frames) {
		this.setFade(frames, 0);
		this.endAfterFade = true;
		// With no frames, setFade has already set level to 0, so the stream ends at once.
		if (frames <= 0) {
			this.end();
		}
	}

	void advanceBy(int frames) {
		this.setRate(frames);
	}

	void end() {
		this.ended = true;
		// Unlinking takes the stream out of whatever list holds it, even when end is reached
		// partway through a block.
		LinkedNode.unlinkNode(this);
	}

	/** Adds the next count frames of the sample into buffer from frame offset. */
	@Override
	protected synchronized void writeBlock(int[] buffer, int offset, int count) {
		SoundSample sample = (SoundSample) this.currentSource;
		short[] data = sample.samples;
		// Eight-bit samples are shifted up by 8 so that both depths reach the same scale.
		int shift = sample.eightBit ? 8 : 0;
		boolean stereo = AudioLineBase.stereo;
		for (int i = 0; i < count && this.move(sample); i++) {
			int index = this.position >> 8;
			// The last sample has no neighbour, so it is interpolated with itself.
			int next = index + 1 < data.length ? data[index + 1] : data[index];
			int fraction = this.position & 255;
			// Example: samples 100 and 200 at fraction 64 give (100*192 + 200*64) >> 8 = 125.
			int value = (data[index] * (256 - fraction) + next * fraction >> 8) << shift;
			int gain = this.level >> 8;
			if (stereo) {
				// Each side stays at 8192 from its own side through the centre and falls toward 0
				// as the pan moves away. Example: gain 256 at pan 8192 gives 256*8192 >> 13 = 256
				// on both channels.
				int left = this.pan < 8192 ? 8192 : 16384 - this.pan;
				int right = this.pan > 8192 ? 8192 : this.pan;
				// Stereo buffers interleave channels, so frame f uses slots 2f and 2f+1.
				buffer[offset + i << 1] += value * (gain * left >> 13);
				buffer[(offset + i << 1) + 1] += value * (gain * right >> 13);
			} else {
				buffer[offset + i] += value * gain;
			}
			this.position += this.step;
			this.stepFade();
		}
	}

	/** Moves on count frames without output, as writeBlock would. */
	@Override
	protected synchronized void skipSamples(int count) {
		SoundSample sample = (SoundSample) this.currentSource;
		for (int i = 0; i < count && this.move(sample); i++) {
			this.position += this.step;
			this.stepFade();
		}
	}

	/**
	 * Before each frame: back to the loop start when the position passed the loop end and loops
	 * remain, the end of the stream when it passed the end of the sample. False once ended.
	 */
	boolean move(SoundSample sample) {
		if (this.ended) {
			return false;
		}
		int length = sample.samples.length;
		// A loop count of 0 skips wrapping, so the stream ends at the sample's end.
		if (this.loops != 0) {
			int start = sample.loopStart;
			int end = sample.loopEnd;
			// An unset or invalid loop window falls back to the whole sample.
			if (start < 0 || start >= end || end > length) {
				start = 0;
				end = length;
			}
			if (end > start && this.position >= end << 8) {
				// The overshoot past the loop end is kept, modulo the window. Example: with window
				// 100..200, position 205*256 becomes 105*256.
				this.position = (start << 8) + (this.position - (end << 8)) % (end - start << 8);
				// Only positive counts are decremented, so any negative count repeats without end.
				if (this.loops > 0) {
					this.loops--;
				}
			}
		}
		// A position below zero also ends the stream.
		if (this.position >> 8 >= length || this.position < 0) {
			this.end();
			return false;
		}
		return true;
	}

	void stepFade() {
		if (this.fadeFrames > 0) {
			this.level += this.levelStep;
			// At the end of the ramp, level is set to the exact target to undo the rounding of
			// levelStep; a fade started by setRate ends the stream here.
			if (--this.fadeFrames == 0) {
				this.level = this.volume << 8;
				if (this.endAfterFade) {
					this.end();
				}
			}
		}
	}

	// The other names of the fill and skip above, and the stream-tree walk: a sample stream has no
	// streams under it.

	@Override
	protected void readInto(int[] buffer, int offset, int count) {
		this.writeBlock(buffer, offset, count);
	}

	@Override
	protected void readBlock(int[] buffer, int offset, int count) {
		this.writeBlock(buffer, offset, count);
	}

	@Override
	protected void fillBlock(int[] buffer, int offset, int count) {
		this.writeBlock(buffer, offset, count);
	}

	@Override
	protected void setGain(int count) {
		this.skipSamples(count);
	}

	@Override
	protected SampleStream getLeft() {
		return null;
	}

	@Override
	protected SampleStream getRight() {
		return null;
	}

	@Override
	protected SampleStream getNextNode() {
		return null;
	}

	@Override
	protected SampleStream getPrevNode() {
		return null;
	}

	@Override
	protected SampleStream getChild() {
		return null;
	}

	@Override
	protected SampleStream getTail() {
		return null;
	}

	@Override
	protected int getLength() {
		return 0;
	}

	@Override
	protected int getOffset() {
		return 0;
	}

	@Override
	protected int getCount() {
		return 0;
	}
}
