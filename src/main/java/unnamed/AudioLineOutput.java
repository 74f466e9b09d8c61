/*
 * Plays mixed samples through a Java Sound SourceDataLine as 16-bit signed little-endian PCM, with
 * one or two channels chosen by the inherited stereo flag. A format method first builds the
 * AudioFormat and a byte buffer for 256 frames. An open method then gets, opens and starts a line
 * with the requested frame capacity and records that capacity in position. Writes convert the
 * inherited samples array into buffer for the line, and close methods release the line and null
 * it.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class AudioLineOutput extends AudioLineBase {
	AudioFormat format;

	SourceDataLine line;

	/**
	 * Requested capacity in frames, stored scaled by a fixed multiplier and read back scaled by
	 * another; set on each successful open.
	 */
	int position;

	byte[] buffer;

	@Override
	protected int currentPosition() {
		// Queued frames: stored capacity minus the line's free bytes in frames, shifting by 2 for
		// stereo (4 bytes a frame) or 1 for mono (2 bytes); 1024 free bytes in stereo count as 256
		// frames.
		return this.position * 389796733 - (this.line.available() >> (stereo ? 2 : 1));
	}

	@Override
	protected void configureFormat(int dummy) {
		try {
			float rate = ItemComparator.sortCount * 2085681499;
			int channels;
			if (stereo) {
				// In stereo a dummy other than this fixed value throws IllegalStateException
				// before format or buffer is set.
				if (dummy != -1333754181) {
					throw new IllegalStateException();
				}
				channels = 2;
			} else {
				channels = 1;
			}
			this.format = new AudioFormat(rate, 16, channels, true, false);
			int shift;
			if (stereo) {
				if (dummy != -1333754181) {
					throw new IllegalStateException();
				}
				shift = 2;
			} else {
				shift = 1;
			}
			// 256 frames: 256 << 2 = 1024 bytes in stereo (2 channels of 2 bytes), 256 << 1 = 512
			// in mono.
			this.buffer = new byte[256 << shift];
		} catch (RuntimeException runtime) {
			// Failures are rethrown via ExceptionWrapper.wrap, tagged with a fixed label string.
			throw ExceptionWrapper.wrap(runtime, new StringBuilder().append("aq.ap(").append(')').toString());
		}
	}

	@Override
	protected void open(int capacity, int guard) throws LineUnavailableException {
		try {
			try {
				int shift;
				if (stereo) {
					// In stereo a guard at or below this value returns with no new line opened.
					if (guard <= -161163488) {
						return;
					}
					shift = 2;
				} else {
					shift = 1;
				}
				this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, capacity << shift));
				this.line.open();
				this.line.start();
				this.position = capacity * -254181931;
			} catch (LineUnavailableException unavailable) {
				// Retries only when countBits of the capacity is not 1, reopening with the
				// capacity passed through PackedCoords.roundUpPow2; otherwise line is cleared and
				// the failure reaches the caller.
				if (AudioLineBase.countBits(capacity, 2064953132) != 1) {
					if (guard <= -161163488) {
						throw new IllegalStateException();
					}
					this.open(PackedCoords.roundUpPow2(capacity, 133623512), 2105837020);
				} else {
					this.line = null;
					throw unavailable;
				}
			}
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrap(runtime, new StringBuilder().append("aq.aj(").append(')').toString());
		}
	}

	@Override
	protected void writeBuffer() {
		int sampleCount = 256;
		if (stereo) {
			sampleCount <<= 1;
		}
		for (int sampleIndex = 0; sampleIndex < sampleCount; sampleIndex++) {
			int sample = samples[sampleIndex];
			// clamp to the signed 24-bit range
			if (0 != (sample + 8388608 & ~0xffffff)) {
				// Out-of-range values saturate: sample >> 31 is 0 for positives, giving 0x7fffff,
				// and -1 for negatives, giving -0x800000.
				sample = 0x7fffff ^ sample >> 31;
			}
			// Keeps the top 16 of the 24 bits, low byte first: 0x123456 becomes bytes 0x34, 0x12.
			this.buffer[2 * sampleIndex] = (byte) (sample >> 8);
			this.buffer[1 + 2 * sampleIndex] = (byte) (sample >> 16);
		}
		// Blocking write of 2 bytes per sample: 1024 bytes in stereo, 512 in mono.
		this.line.write(this.buffer, 0, sampleCount << 1);
	}

	@Override
	protected void openLine(int capacity) throws LineUnavailableException {
		try {
			this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, capacity << (stereo ? 2 : 1)));
			this.line.open();
			this.line.start();
			this.position = capacity * -254181931;
		} catch (LineUnavailableException unavailable) {
			if (AudioLineBase.countBits(capacity, 631559919) != 1) {
				// The retry goes through open with a guard above its early-return threshold, so it
				// always requests a line.
				this.open(PackedCoords.roundUpPow2(capacity, 980299003), 1278261551);
			} else {
				this.line = null;
				throw unavailable;
			}
		}
	}

	@Override
	protected void createFormat() {
		this.format = new AudioFormat(ItemComparator.sortCount * 2085681499, 16, stereo ? 2 : 1, true, false);
		this.buffer = new byte[256 << (stereo ? 2 : 1)];
	}

	@Override
	protected void flushLine() {
		// Discards data queued in the line but not yet played; the line stays open.
		this.line.flush();
	}

	@Override
	protected void openLineAlt(int capacity) throws LineUnavailableException {
		try {
			this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, capacity << (stereo ? 2 : 1)));
			this.line.open();
			this.line.start();
			this.position = capacity * -254181931;
		} catch (LineUnavailableException unavailable) {
			if (AudioLineBase.countBits(capacity, 2128545631) != 1) {
				this.open(PackedCoords.roundUpPow2(capacity, -460283585), 827889931);
			} else {
				this.line = null;
				throw unavailable;
			}
		}
	}

	@Override
	protected void createFormatAlt() {
		this.format = new AudioFormat(ItemComparator.sortCount * 2085681499, 16, stereo ? 2 : 1, true, false);
		this.buffer = new byte[256 << (stereo ? 2 : 1)];
	}

	@Override
	protected int currentPositionAlt() {
		return this.position * 389796733 - (this.line.available() >> (stereo ? 2 : 1));
	}

	@Override
	protected void openLineB(int capacity) throws LineUnavailableException {
		try {
			this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, capacity << (stereo ? 2 : 1)));
			this.line.open();
			this.line.start();
			this.position = capacity * -254181931;
		} catch (LineUnavailableException unavailable) {
			if (AudioLineBase.countBits(capacity, 715928812) != 1) {
				this.open(PackedCoords.roundUpPow2(capacity, -1873864455), 314126143);
			} else {
				this.line = null;
				throw unavailable;
			}
		}
	}

	@Override
	protected int availableSamples() {
		return this.position * 389796733 - (this.line.available() >> (stereo ? 2 : 1));
	}

	@Override
	protected void writeBufferAlt() {
		int sampleCount = -130902293;
		if (stereo) {
			sampleCount <<= 1;
		}
		for (int sampleIndex = 0; sampleIndex < sampleCount; sampleIndex++) {
			int sample = samples[sampleIndex];
			if (0 != (sample - 350397425 & ~0xffffff)) {
				sample = 0x7fffff ^ sample >> -735588535;
			}
			this.buffer[2 * sampleIndex] = (byte) (sample >> 8);
			this.buffer[1 + 2 * sampleIndex] = (byte) (sample >> 16);
		}
		this.line.write(this.buffer, 0, sampleCount << 1);
	}

	@Override
	protected void closeLine() {
		// The null check makes a repeated close a no-op, and clearing line lets an open method
		// replace it.
		if (this.line != null) {
			this.line.close();
			this.line = null;
		}
	}

	@Override
	protected void closeLineAlt() {
		if (this.line != null) {
			this.line.close();
			this.line = null;
		}
	}

	@Override
	protected void closeLineB() {
		if (this.line != null) {
			this.line.close();
			this.line = null;
		}
	}

	@Override
	protected void flushAlt() {
		this.line.flush();
	}

	@Override
	protected int positionFor(int guard) {
		try {
			int smoothed = this.position * 389796733;
			int available = this.line.available();
			int shift;
			if (stereo) {
				// In stereo a guard at or below this value throws instead of returning a position.
				if (guard <= 1132227365) {
					throw new IllegalStateException();
				}
				shift = 2;
			} else {
				shift = 1;
			}
			return smoothed - (available >> shift);
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrap(runtime, new StringBuilder().append("aq.an(").append(')').toString());
		}
	}

	@Override
	protected void flushPlayback(int dummy) {
		try {
			this.line.flush();
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrap(runtime, new StringBuilder().append("aq.ac(").append(')').toString());
		}
	}

	AudioLineOutput() {}

	@Override
	protected int samplePosition() {
		return this.position * 389796733 - (this.line.available() >> (stereo ? 2 : 1));
	}

	@Override
	protected void closeIfOpen(int dummy) {
		try {
			if (this.line != null) {
				this.line.close();
				this.line = null;
			}
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrap(runtime, new StringBuilder().append("aq.al(").append(')').toString());
		}
	}
}
