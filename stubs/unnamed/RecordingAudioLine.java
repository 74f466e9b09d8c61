// Stand-in for the sound device, for machines without one: a line that takes the client's mixed
// PCM at the rate a device would play it and records it instead of playing it.
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output line that plays nothing: it consumes frames in real time at the output rate, as a
 * device would, so the client's sound engine keeps it topped up; every block it is given goes, as
 * signed 16-bit little-endian PCM (left/right interleaved in stereo), to a file, and every 10
 * seconds of sound it prints the peak and RMS level of that stretch. The launcher selects it with
 * -Daudio.record=file.pcm.
 */
public final class RecordingAudioLine extends AudioLineBase {

	/** Gives out recording lines writing to one file, as the client's audio line provider. */
	public static final class Provider implements ResourceSource {
		final File file;

		public Provider(File file) {
			this.file = file;
		}

		@Override
		public AudioLineBase primary() {
			return new RecordingAudioLine(this.file);
		}

		@Override
		public AudioLineBase secondary() {
			return this.primary();
		}

		@Override
		public AudioLineBase forIndex(int index) {
			return this.primary();
		}

		@Override
		public AudioLineBase fallback() {
			return this.primary();
		}
	}

	final File file;
	OutputStream out;
	int rate;
	int capacity;
	long startNanos;
	long framesWritten;
	byte[] bytes;
	long windowFrames;
	long windowPeak;
	double windowSquares;

	RecordingAudioLine(File file) {
		this.file = file;
	}

	@Override
	protected void configureFormat(int guard) {
		this.rate = ItemComparator.sortCount * 2085681499;
		this.bytes = new byte[256 << (stereo ? 2 : 1)];
	}

	@Override
	protected void open(int capacity, int guard) throws IOException {
		this.capacity = capacity;
		this.out = new BufferedOutputStream(new FileOutputStream(this.file));
		this.startNanos = System.nanoTime();
	}

	/** Frames written and not yet "played": the device clock runs at the output rate. */
	@Override
	protected int positionFor(int guard) {
		long played = (System.nanoTime() - this.startNanos) * this.rate / 1000000000L;
		if (played > this.framesWritten) {
			// an underrun: the clock waits for the writer, as a device's would
			this.startNanos += (played - this.framesWritten) * 1000000000L / this.rate;
			played = this.framesWritten;
		}
		return (int) Math.min(this.capacity, this.framesWritten - played);
	}

	@Override
	protected void writeBuffer() {
		int values = stereo ? 512 : 256;
		for (int i = 0; i < values; i++) {
			int sample = this.samples[i];
			if ((sample + 8388608 & ~0xffffff) != 0) {
				sample = 0x7fffff ^ sample >> 31;
			}
			int value = sample >> 8;
			this.bytes[2 * i] = (byte) value;
			this.bytes[2 * i + 1] = (byte) (value >> 8);
			this.windowPeak = Math.max(this.windowPeak, Math.abs(value));
			this.windowSquares += (double) value * value;
		}
		try {
			this.out.write(this.bytes, 0, values * 2);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		this.framesWritten += 256;
		this.windowFrames += 256;
		if (this.windowFrames >= this.rate * 10L) {
			double rms = Math.sqrt(this.windowSquares / (this.windowFrames * (stereo ? 2 : 1)));
			System.out.println("audio: " + this.framesWritten / this.rate + " s recorded, last 10 s peak " + this.windowPeak + " rms " + Math.round(rms));
			try {
				this.out.flush();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			this.windowFrames = 0;
			this.windowPeak = 0;
			this.windowSquares = 0.0;
		}
	}

	@Override
	protected void closeIfOpen(int guard) {
		if (this.out != null) {
			try {
				this.out.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			this.out = null;
		}
	}
}
