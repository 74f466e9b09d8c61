/*
 * The constructor reads the floor header in order: partition count and classes, then for each
 * class its dimension, subclass bits, master book and subclass books, then the multiplier, the
 * range bits and the x list. positions[0] is left at 0 and positions[1] is set to 2^rangeBits, so
 * the curve spans the whole range; the other points follow partition by partition. decode reads
 * one value per position and gives SampleMixer a clone of positions, so packets never write the
 * header's arrays.
 */
package unnamed;

/**
 * The setup of a type 1 floor of the compressed-sample decoder (Vorbis I floor 1), read from
 * VorbisSetup.bitReader: partitions of classes, each with a dimension, subclass books and a master
 * book, the amplitude multiplier (1-4) and the x positions of the curve's points. decode reads a
 * packet's point values into a SampleMixer, whose renderSamples then draws the curve with the
 * helpers here (findLower/findUpper, interpolate, renderLine) onto the residue.
 */
public class MixTable {

	/** The value range of each multiplier. */
	static final int[] ranges = {256, 128, 86, 64};

	/** Amplitude of each curve value: 0 is -140 dB, 255 is 1. */
	static final float[] factors = new float[256];

	static {
		for (int i = 0; i < 256; i++) {
			// Each step of i is about 140 / 255, or 0.55 dB.
			factors[i] = (float) Math.pow(1.0649863E-7, (255 - i) / 255.0);
		}
	}

	int multiplier;
	int[] positions;
	int[] partitionClasses;
	int[] classDimensions;
	int[] classSubclasses;
	int[] classMasterBooks;
	int[][] subclassBooks;

	MixTable() {
		BitReader reader = VorbisSetup.bitReader;
		// 5 bits allow up to 31 partitions.
		int partitions = BitReader.readBitsFrom(reader, 5, 0);
		this.partitionClasses = new int[partitions];
		int maxClass = -1;
		for (int i = 0; i < partitions; i++) {
			// A 4-bit class number from 0 to 15; the largest one used sizes the class arrays.
			this.partitionClasses[i] = BitReader.readBitsFrom(reader, 4, 0);
			maxClass = Math.max(maxClass, this.partitionClasses[i]);
		}
		this.classDimensions = new int[maxClass + 1];
		this.classSubclasses = new int[maxClass + 1];
		this.classMasterBooks = new int[maxClass + 1];
		this.subclassBooks = new int[maxClass + 1][];
		for (int c = 0; c <= maxClass; c++) {
			// The dimension is stored minus one: 3 bits give 1 to 8.
			this.classDimensions[c] = BitReader.readBitsFrom(reader, 3, 0) + 1;
			this.classSubclasses[c] = BitReader.readBitsFrom(reader, 2, 0);
			if (this.classSubclasses[c] != 0) {
				this.classMasterBooks[c] = BitReader.readBitsFrom(reader, 8, 0);
			}
			// 2^subclass books per class: 1, 2, 4 or 8.
			this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];
			for (int j = 0; j < this.subclassBooks[c].length; j++) {
				// Stored plus one, so a stored 0 becomes -1, which decode treats as "no book,
				// value 0".
				this.subclassBooks[c][j] = BitReader.readBitsFrom(reader, 8, 0) - 1;
			}
		}
		this.multiplier = BitReader.readBitsFrom(reader, 2, 0) + 1;
		int rangeBits = BitReader.readBitsFrom(reader, 4, 0);
		int count = 2;
		for (int i = 0; i < partitions; i++) {
			// Two fixed end points plus each partition's class dimension; e.g. partitions whose
			// classes have dimensions 3 and 2 give 7 points.
			count += this.classDimensions[this.partitionClasses[i]];
		}
		this.positions = new int[count];
		this.positions[1] = 1 << rangeBits;
		int at = 2;
		for (int i = 0; i < partitions; i++) {
			for (int j = 0; j < this.classDimensions[this.partitionClasses[i]]; j++) {
				this.positions[at++] = BitReader.readBitsFrom(reader, rangeBits, 0);
			}
		}
	}

	/**
	 * Reads one packet's point values: a SampleMixer over a fresh copy of the positions, not
	 * enabled when the floor is unused in this packet (the channel is silent).
	 */
	SampleMixer decode(BitReader reader) {
		int count = this.positions.length;
		int[] weights = new int[count];
		// The first bit says whether this floor is used in the packet at all.
		if (reader.readBitAt(0) == 0) {
			return new SampleMixer(this, false, this.positions.clone(), weights, new boolean[count]);
		}
		// The end-point values are read in the bits a value below ranges[multiplier - 1] needs;
		// e.g. multiplier 1 reads ilog(255) bits.
		int bits = Codebook.ilog(ranges[this.multiplier - 1] - 1);
		weights[0] = BitReader.readBitsFrom(reader, bits, 0);
		weights[1] = BitReader.readBitsFrom(reader, bits, 0);
		int at = 2;
		for (int partition : this.partitionClasses) {
			int dimension = this.classDimensions[partition];
			int subclassBits = this.classSubclasses[partition];
			// The master book's value packs one subclass choice per point, subclassBits each,
			// lowest first; e.g. 2 bits and value 0b1101 pick subclass 1 for the first point and 3
			// for the second.
			int mask = (1 << subclassBits) - 1;
			int value = 0;
			if (subclassBits > 0) {
				value = VorbisSetup.codebooks[this.classMasterBooks[partition]].decodeEntry(reader);
			}
			for (int j = 0; j < dimension; j++) {
				int book = this.subclassBooks[partition][value & mask];
				value >>>= subclassBits;
				// A book of -1 gives the point the value 0 without reading any bits.
				weights[at++] = book >= 0 ? VorbisSetup.codebooks[book].decodeEntry(reader) : 0;
			}
		}
		return new SampleMixer(this, true, this.positions.clone(), weights, new boolean[count]);
	}

	/** The point before index with the largest position below its position. */
	int findLower(int[] positions, int index) {
		// Only points before index are searched, and found starts at 0, so point 0 is the answer
		// when none lies lower.
		int found = 0;
		int best = -1;
		for (int i = 0; i < index; i++) {
			if (positions[i] < positions[index] && positions[i] > best) {
				best = positions[i];
				found = i;
			}
		}
		return found;
	}

	/** The point before index with the smallest position above its position. */
	int findUpper(int[] positions, int index) {
		int found = 0;
		int best = Integer.MAX_VALUE;
		for (int i = 0; i < index; i++) {
			if (positions[i] > positions[index] && positions[i] < best) {
				best = positions[i];
				found = i;
			}
		}
		return found;
	}

	/** The value at x on the line from (x0, y0) to (x1, y1), rounded toward y0. */
	int interpolate(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		// Example: (0, 10) to (8, 2) at x = 3 gives offset 8 * 3 / 8 = 3, so 10 - 3 = 7.
		int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	/** Multiplies samples x0 to x1 (not x1 itself, nor past count) by the line's factors. */
	void renderLine(int x0, int y0, int x1, int y1, float[] samples, int count) {
		int dy = y1 - y0;
		int dx = x1 - x0;
		// base is the whole step per sample, step is one more in dy's direction, and remainder is
		// the leftover |dy| spread over dx; e.g. (0, 0) to (4, 6) gives base 1, step 2, remainder
		// 2.
		int base = dy / dx;
		int step = dy < 0 ? base - 1 : base + 1;
		int remainder = Math.abs(dy) - Math.abs(base) * dx;
		int y = y0;
		int error = 0;
		// A line starting at or past count changes nothing, and the loop also stops at count.
		if (x0 < count) {
			samples[x0] *= factors[y];
		}
		for (int x = x0 + 1; x < x1 && x < count; x++) {
			// The error grows by remainder each sample and takes the larger step once it reaches
			// dx; in the example above, samples 1 to 3 get y = 1, 3 and 4.
			error += remainder;
			if (error >= dx) {
				error -= dx;
				y += step;
			} else {
				y += base;
			}
			samples[x] *= factors[y];
		}
	}
}
