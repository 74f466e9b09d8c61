/*
 * Decodes mono Vorbis-coded sound samples. load reads the shared setup once, under the class lock,
 * into static tables: block sizes, codebooks, floors, residues, and mapping and mode indexes. It
 * then parses a sample file into raw packets. createSample runs each packet through decodeBlock
 * (floor and residue decoding, inverseTransform, window) and overlap-adds consecutive blocks into
 * 16-bit PCM. All decoding shares the static bitReader and tables, so initialize must run before
 * any decode, and decoding holds the class lock.
 */
package unnamed;

/**
 * A compressed sound sample of the music samples archive and, in its statics, the decoder setup
 * they share. The setup is the archive's group named "setup": one byte with the two block sizes
 * as powers of two (short in the low nibble, long in the high one), then a Vorbis I setup header
 * (codebooks, time transforms, floors, residues, mappings, modes), bit-packed lowest bit first. A
 * sample is a file of: int sample rate, int sample count, int loop start, int loop end, byte loop
 * flag, short packet count, then each audio packet as a short length and its bytes. Samples are
 * mono; the decoder takes type 1 floors (MixTable, SampleMixer) and type 0/1 residues
 * (FrameDecoder).
 */
public class VorbisSetup {

	/**
	 * The setup and every packet are read through this one reader. setBufferAt points it at new
	 * data each time, so only one decode may use it at once.
	 */
	static BitReader bitReader = new BitReader();
	static Codebook[] codebooks;
	static MixTable[] floors;
	static FrameDecoder[] residues;
	static int[] mappingFloors;
	static int[] mappingResidues;
	static boolean[] modeLongBlocks;
	static int[] modeMappings;
	static int[] blockSizes;
	/**
	 * Set only after every table is filled, so a setup that throws part-way through is parsed
	 * again on the next load.
	 */
	static boolean initialized;

	int sampleRate;
	int sampleCount;
	int loopStart;
	int loopEnd;
	boolean loop;
	/**
	 * Raw audio packets; they are decoded only when createSample runs.
	 */
	byte[][] packets;

	/**
	 * Reads the sample header and then the packets in file order. A packet count of 0 gives a
	 * sample that decodes to sampleCount zeros.
	 */
	VorbisSetup(byte[] data) {
		Buffer4 buffer = new Buffer4(data);
		this.sampleRate = Buffer4.readInt(buffer, 1687107415);
		this.sampleCount = Buffer4.readInt(buffer, 1687107415);
		this.loopStart = Buffer4.readInt(buffer, 1687107415);
		this.loopEnd = Buffer4.readInt(buffer, 1687107415);
		// Any nonzero byte sets the loop flag.
		this.loop = buffer.readUnsignedByte((byte) 0) != 0;
		this.packets = new byte[buffer.readUnsignedShort(0)][];
		for (int i = 0; i < this.packets.length; i++) {
			this.packets[i] = new byte[buffer.readUnsignedShort(0)];
			for (int j = 0; j < this.packets[i].length; j++) {
				this.packets[i][j] = buffer.readByte(0);
			}
		}
	}

	/**
	 * The sample at group and file of store, null while it (or, the first time, the setup) is not
	 * yet loaded or when there is none.
	 */
	static VorbisSetup load(Archive2 store, int group, int file) {
		// The lock is held only while the setup is checked and built, so two first loads running
		// at once parse it only once.
		synchronized (VorbisSetup.class) {
			if (!initialized) {
				byte[] setup = store.getFile("setup", "", 0);
				if (setup == null) {
					// Returning null without setting initialized makes the next call try the setup
					// again.
					return null;
				}
				initialize(setup);
			}
		}
		// The sample itself is read and parsed outside the lock; it needs the setup only when it
		// is decoded.
		byte[] data = Archive2.getFile(store, group, file, -138984167);
		return data == null ? null : new VorbisSetup(data);
	}

	static void initialize(byte[] setup) {
		// Each nibble is an exponent of two, so a first byte of 0xB8 gives 256 and 2048. The & 15
		// after the shift also drops the sign bits that a negative byte brings.
		blockSizes = new int[] {1 << (setup[0] & 15), 1 << (setup[0] >> 4 & 15)};
		BitReader reader = bitReader;
		BitReader.setBufferAt(reader, setup, 0);
		// The reader starts at byte 0, so these 8 bits skip the block-size byte.
		BitReader.readBitsFrom(reader, 8, 0);
		// Counts are stored minus one, so 0 means one codebook. Each object is constructed at its
		// place in the stream, so the order of these sections must follow the header.
		codebooks = new Codebook[BitReader.readBitsFrom(reader, 8, 0) + 1];
		for (int i = 0; i < codebooks.length; i++) {
			codebooks[i] = new Codebook();
		}
		int transforms = BitReader.readBitsFrom(reader, 6, 0) + 1;
		for (int i = 0; i < transforms; i++) {
			// Each time transform is a 16-bit placeholder, read only to move past it.
			BitReader.readBitsFrom(reader, 16, 0);
		}
		floors = new MixTable[BitReader.readBitsFrom(reader, 6, 0) + 1];
		for (int i = 0; i < floors.length; i++) {
			// Only floor type 1 is accepted. Any other type stops the parse with
			// IllegalStateException and leaves initialized false.
			if (BitReader.readBitsFrom(reader, 16, 0) != 1) {
				throw new IllegalStateException("floor type");
			}
			floors[i] = new MixTable();
		}
		residues = new FrameDecoder[BitReader.readBitsFrom(reader, 6, 0) + 1];
		for (int i = 0; i < residues.length; i++) {
			residues[i] = new FrameDecoder();
		}
		int mappings = BitReader.readBitsFrom(reader, 6, 0) + 1;
		mappingFloors = new int[mappings];
		mappingResidues = new int[mappings];
		for (int i = 0; i < mappings; i++) {
			// Mapping type, skipped.
			BitReader.readBitsFrom(reader, 16, 0);
			// When the flag bit is set, 4 bits give the submap count minus one; otherwise there is
			// a single submap.
			int submaps = reader.readBitAt(0) != 0 ? BitReader.readBitsFrom(reader, 4, 0) + 1 : 1;
			if (reader.readBitAt(0) != 0) {
				// channel coupling: none for one channel, but the steps are still in the stream
				int steps = BitReader.readBitsFrom(reader, 8, 0) + 1;
				for (int step = 0; step < steps; step++) {
					BitReader.readBitsFrom(reader, 0, 0);
				}
			}
			// Reserved bits, skipped.
			BitReader.readBitsFrom(reader, 2, 0);
			if (submaps > 1) {
				// With more than one submap, the single channel's submap number is skipped.
				BitReader.readBitsFrom(reader, 4, 0);
			}
			for (int submap = 0; submap < submaps; submap++) {
				// Each submap holds a skipped time config, then its floor and residue numbers.
				BitReader.readBitsFrom(reader, 8, 0);
				int floor = BitReader.readBitsFrom(reader, 8, 0);
				int residue = BitReader.readBitsFrom(reader, 8, 0);
				// Only the first submap's floor and residue are kept, since the one channel of a
				// mono sample uses a single submap.
				if (submap == 0) {
					mappingFloors[i] = floor;
					mappingResidues[i] = residue;
				}
			}
		}
		int modes = BitReader.readBitsFrom(reader, 6, 0) + 1;
		modeLongBlocks = new boolean[modes];
		modeMappings = new int[modes];
		for (int i = 0; i < modes; i++) {
			// Each mode holds a block flag, skipped window and transform types, and the mapping
			// number.
			modeLongBlocks[i] = reader.readBitAt(0) != 0;
			BitReader.readBitsFrom(reader, 16, 0);
			BitReader.readBitsFrom(reader, 16, 0);
			modeMappings[i] = BitReader.readBitsFrom(reader, 8, 0);
		}
		initialized = true;
	}

	/** Decodes the whole sample, at its own rate or, given a resampler, at the resampler's. */
	SoundSample createSample(Resampler resampler) {
		// Sized to the header's sample count. Decoded samples past it are dropped, and any
		// shortfall stays silent.
		float[] output = new float[this.sampleCount];
		// The lock limits the shared bitReader and tables to one decode at a time.
		synchronized (VorbisSetup.class) {
			float[] previous = null;
			int written = 0;
			for (byte[] packet : this.packets) {
				float[] block = decodeBlock(packet);
				// Packets that are not audio are skipped without breaking the overlap chain.
				if (block == null) {
					continue;
				}
				// The first block only supplies its second half for overlap; nothing is written
				// for its first half.
				if (previous != null) {
					int previousSize = previous.length;
					int size = block.length;
					// Output runs from the previous block's centre to the current block's centre,
					// and start is where the current block begins on the previous block's index
					// scale. With two 256-sample blocks, start is 128 and count is 128, giving
					// previous[128..255] plus block[0..127]. With a long 2048 block followed by a
					// short 256 block, start is 1472 and count is 576: previous[1024..1471] goes
					// out alone, then previous[1472..1599] plus block[0..127].
					int start = previousSize * 3 / 4 - size / 4;
					int count = previousSize / 4 + size / 4;
					for (int i = 0; i < count && written < output.length; i++, written++) {
						int at = previousSize / 2 + i;
						// When a short block comes before a long one, at runs past the end of
						// previous. Those positions count as zero while only the long block's
						// rising slope is added.
						float value = at < previousSize ? previous[at] : 0.0F;
						int in = at - start;
						if (in >= 0 && in < size) {
							value += block[in];
						}
						output[written] = value;
					}
				}
				previous = block;
			}
		}
		short[] samples = new short[this.sampleCount];
		for (int i = 0; i < samples.length; i++) {
			// Scaled to 16 bits and clamped, so 1.0 gives 32768, which is stored as 32767.
			int value = (int) (output[i] * 32768.0F);
			samples[i] = (short) Math.max(-32768, Math.min(32767, value));
		}
		SoundSample sample = new SoundSample(this.sampleRate, samples, this.loopStart, this.loopEnd, this.loop, false);
		// Without a resampler the sample keeps its own rate.
		return resampler == null ? sample : sample.readFrom(resampler);
	}

	/** One audio packet: its windowed block of samples, null for a packet that is not audio. */
	static float[] decodeBlock(byte[] packet) {
		BitReader reader = bitReader;
		BitReader.setBufferAt(reader, packet, 0);
		// A set first bit marks a packet that is not audio.
		if (reader.readBitAt(0) != 0) {
			return null;
		}
		// The mode number takes as many bits as Codebook.ilog gives for the highest mode index.
		int mode = BitReader.readBitsFrom(reader, Codebook.ilog(modeMappings.length - 1), 0);
		boolean longBlock = modeLongBlocks[mode];
		int size = blockSizes[longBlock ? 1 : 0];
		boolean previousLong = false;
		boolean nextLong = false;
		// Only long blocks say whether their neighbours are long; short blocks always get the
		// plain short window.
		if (longBlock) {
			previousLong = reader.readBitAt(0) != 0;
			nextLong = reader.readBitAt(0) != 0;
		}
		int mapping = modeMappings[mode];
		SampleMixer floor = floors[mappingFloors[mapping]].decode(reader);
		boolean audible = floor.enabled;
		// The floor and residue fill the size/2 spectral coefficients that inverseTransform turns
		// into size samples.
		float[] spectrum = new float[size / 2];
		// The residue is told whether the floor is off. An off floor also skips renderSamples
		// below, leaving the spectrum as the residue left it.
		residues[mappingResidues[mapping]].decodeInterleaved(spectrum, size / 2, !audible, reader);
		if (audible) {
			floor.renderSamples(spectrum, size / 2, 0);
		}
		float[] block = inverseTransform(spectrum);
		window(block, longBlock, previousLong, nextLong);
		return block;
	}

	/** Multiplies the block by its window, whose slopes follow the sizes of the blocks beside it. */
	static void window(float[] block, boolean longBlock, boolean previousLong, boolean nextLong) {
		// Slopes follow sin(pi/2 * sin^2), so the overlapping halves of neighbouring windows
		// square-sum to one. A long block beside a short one narrows that slope to shortSize,
		// centred at a quarter (left) or three quarters (right). With size 2048 and shortSize 256,
		// the left slope covers 448..575, with zero before it and one after.
		int size = block.length;
		int shortSize = blockSizes[0];
		int leftStart = 0;
		int leftEnd = size / 2;
		int rightStart = size / 2;
		int rightEnd = size;
		if (longBlock && !previousLong) {
			leftStart = size / 4 - shortSize / 4;
			leftEnd = size / 4 + shortSize / 4;
		}
		if (longBlock && !nextLong) {
			rightStart = size * 3 / 4 - shortSize / 4;
			rightEnd = size * 3 / 4 + shortSize / 4;
		}
		for (int i = 0; i < size; i++) {
			double weight;
			// On a narrowed side, the weight outside the slope is zero.
			if (i < leftStart || i >= rightEnd) {
				weight = 0.0;
			} else if (i < leftEnd) {
				double x = Math.sin((i - leftStart + 0.5) / (leftEnd - leftStart) * Math.PI / 2.0);
				weight = Math.sin(Math.PI / 2.0 * x * x);
			} else if (i >= rightStart) {
				double x = Math.sin((i - rightStart + 0.5) / (rightEnd - rightStart) * Math.PI / 2.0 + Math.PI / 2.0);
				weight = Math.sin(Math.PI / 2.0 * x * x);
			} else {
				weight = 1.0;
			}
			block[i] *= weight;
		}
	}

	/**
	 * The inverse MDCT: size/2 coefficients to size samples, y[n] = sum X[k] cos(2pi/size (n + 1/2 +
	 * size/4)(k + 1/2)), through a DCT-IV done with a complex FFT of size/4 points.
	 */
	static float[] inverseTransform(float[] coefficients) {
		// half is N/2 coefficients; quarter, N/4, must be a power of two for fft.
		int half = coefficients.length;
		int quarter = half / 2;
		double[] real = new double[quarter];
		double[] imaginary = new double[quarter];
		// Pre-twiddle: pairs each even coefficient with a mirrored odd one, making quarter complex
		// values rotated by -(k + 1/4)pi/half.
		for (int k = 0; k < quarter; k++) {
			double a = coefficients[2 * k];
			double b = coefficients[half - 1 - 2 * k];
			double angle = -Math.PI * (k + 0.25) / half;
			double c = Math.cos(angle);
			double s = Math.sin(angle);
			real[k] = a * c - b * s;
			imaginary[k] = a * s + b * c;
		}
		fft(real, imaginary);
		double[] dct = new double[half];
		// Post-twiddle: unpacks the FFT output into the half-length DCT-IV, with even outputs from
		// the front and odd outputs mirrored from the back.
		for (int n = 0; n < quarter; n++) {
			double angle = -Math.PI * n / half;
			double c = Math.cos(angle);
			double s = Math.sin(angle);
			dct[2 * n] = real[n] * c - imaginary[n] * s;
			dct[half - 1 - 2 * n] = -(real[n] * s + imaginary[n] * c);
		}
		int size = half * 2;
		float[] block = new float[size];
		// Unfolds the DCT-IV into N samples using the MDCT's symmetries. For N of 256, n 0 takes
		// dct[64], n 64 takes -dct[127] and n 192 takes -dct[0].
		for (int n = 0; n < size; n++) {
			int m = n + half / 2;
			if (m < half) {
				block[n] = (float) dct[m];
			} else if (m < 2 * half) {
				block[n] = (float) -dct[2 * half - 1 - m];
			} else {
				block[n] = (float) -dct[m - 2 * half];
			}
		}
		return block;
	}

	/** In-place radix-2 FFT (e^-i), length a power of two. */
	static void fft(double[] real, double[] imaginary) {
		int n = real.length;
		// Bit-reversal permutation: j tracks the reversed index of i by adding one from the top
		// bit. For n of 8 it swaps 1 with 4 and 3 with 6, and the i < j test swaps each pair only
		// once.
		for (int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			if (i < j) {
				double t = real[i];
				real[i] = real[j];
				real[j] = t;
				t = imaginary[i];
				imaginary[i] = imaginary[j];
				imaginary[j] = t;
			}
		}
		// Butterflies over spans that double each pass, with twiddle e^(-2pi i k/length). Each
		// twiddle is computed per butterfly rather than taken from a table.
		for (int length = 2; length <= n; length <<= 1) {
			double angle = -2.0 * Math.PI / length;
			for (int start = 0; start < n; start += length) {
				for (int k = 0; k < length / 2; k++) {
					double c = Math.cos(angle * k);
					double s = Math.sin(angle * k);
					int a = start + k;
					int b = a + length / 2;
					double xr = real[b] * c - imaginary[b] * s;
					double xi = real[b] * s + imaginary[b] * c;
					real[b] = real[a] - xr;
					imaginary[b] = imaginary[a] - xi;
					real[a] += xr;
					imaginary[a] += xi;
				}
			}
		}
	}
}
