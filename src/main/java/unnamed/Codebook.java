/*
 * Parses one codebook from the shared setup bit reader and turns it into the structures the
 * decoder reads codeword by codeword. The constructor reads in stream order (sync, sizes, lengths,
 * lookup table), so it must start on a codebook's first bit, because every read consumes the same
 * reader. It then calls buildDecodeTree, which assigns codewords from the lengths and lays them
 * out in decodeTree through flatten. decodeEntry and vectorFor each read one codeword afterwards.
 */
package unnamed;

/**
 * A codebook of the compressed-sample decoder, read from VorbisSetup.bitReader in the layout of
 * the Vorbis I setup header: entry count, codeword lengths (ordered, sparse or not) and the
 * optional vector lookup table (type 1 lattice or type 2 list). decodeTree is the codeword tree
 * FadeOutTask.findEndIndex walks: an inner node holds the index of its 1 branch and has its 0
 * branch right after it; a leaf holds ~entry.
 */
public class Codebook {

	int dimensions;
	int entries;
	int[] lengths;
	int[] decodeTree;
	/** The vector of each entry (dimensions values each), null without a lookup table. */
	float[][] vectors;

	Codebook() {
		BitReader reader = VorbisSetup.bitReader;
		if (BitReader.readBitsFrom(reader, 24, 0) != 0x564342) {
			throw new IllegalStateException("codebook sync");
		}
		this.dimensions = BitReader.readBitsFrom(reader, 16, 0);
		this.entries = BitReader.readBitsFrom(reader, 24, 0);
		this.lengths = new int[this.entries];
		// A clear bit means one length per entry; a set bit means the ordered form, which gives
		// runs of entries with lengths rising by one.
		if (reader.readBitAt(0) == 0) {
			boolean sparse = reader.readBitAt(0) != 0;
			for (int i = 0; i < this.entries; i++) {
				// In the sparse form an entry whose flag is clear keeps length 0, which marks it
				// unused, and buildDecodeTree gives it no codeword.
				if (!sparse || reader.readBitAt(0) != 0) {
					this.lengths[i] = BitReader.readBitsFrom(reader, 5, 0) + 1;
				}
			}
		} else {
			int length = BitReader.readBitsFrom(reader, 5, 0) + 1;
			for (int i = 0; i < this.entries; length++) {
				// Each run's count takes ilog(entries left) bits. With 5 entries and first length
				// 2: ilog(5) = 3 bits read 2, so entries 0 and 1 get length 2; then ilog(3) = 2
				// bits read 3, so entries 2 to 4 get length 3.
				int count = BitReader.readBitsFrom(reader, ilog(this.entries - i), 0);
				// The i < entries test stops a count that runs past the last entry.
				for (int j = 0; j < count && i < this.entries; j++) {
					this.lengths[i++] = length;
				}
			}
		}
		int lookupType = BitReader.readBitsFrom(reader, 4, 0);
		if (lookupType == 1 || lookupType == 2) {
			float minimum = unpackFloat(BitReader.readBitsFrom(reader, 32, 0));
			float delta = unpackFloat(BitReader.readBitsFrom(reader, 32, 0));
			int valueBits = BitReader.readBitsFrom(reader, 4, 0) + 1;
			boolean sequence = reader.readBitAt(0) != 0;
			// Type 1 keeps lookup1Values(entries, dimensions) values that all entries share; type
			// 2 keeps one value per entry and dimension.
			int lookupValues = lookupType == 1 ? lookup1Values(this.entries, this.dimensions) : this.entries * this.dimensions;
			int[] multiplicands = new int[lookupValues];
			for (int i = 0; i < lookupValues; i++) {
				multiplicands[i] = BitReader.readBitsFrom(reader, valueBits, 0);
			}
			this.vectors = new float[this.entries][this.dimensions];
			for (int entry = 0; entry < this.entries; entry++) {
				float last = 0.0F;
				int divisor = 1;
				for (int d = 0; d < this.dimensions; d++) {
					// Type 1 takes each dimension's value as a digit of the entry number in base
					// lookupValues: with 3 values and 2 dimensions, entry 5 uses 5 % 3 = 2, then 5
					// / 3 % 3 = 1.
					int offset = lookupType == 1 ? entry / divisor % lookupValues : entry * this.dimensions + d;
					float value = multiplicands[offset] * delta + minimum + last;
					this.vectors[entry][d] = value;
					// With the sequence flag, each value adds to the one before it, so the vector
					// is a running sum.
					if (sequence) {
						last = value;
					}
					divisor *= lookupValues;
				}
			}
		} else if (lookupType != 0) {
			throw new IllegalStateException("codebook lookup type " + lookupType);
		}
		// Runs last, once lengths is complete.
		this.buildDecodeTree();
	}

	/** Builds decodeTree from the codeword lengths, giving codewords in entry order as Vorbis does. */
	void buildDecodeTree() {
		// available[d] holds the next free codeword of length d, left-aligned in 32 bits, or 0
		// when none is free at that depth.
		int[] available = new int[33];
		// the tree as child links first: node n has children zero[n] and one[n] (0 = none)
		int[] zero = new int[2 * this.entries + 2];
		int[] one = new int[2 * this.entries + 2];
		int[] leaf = new int[2 * this.entries + 2];
		java.util.Arrays.fill(leaf, -1);
		int nodes = 1;
		boolean first = true;
		for (int entry = 0; entry < this.entries; entry++) {
			int length = this.lengths[entry];
			if (length == 0) {
				continue;
			}
			int code;
			// The first used entry takes the all-zero codeword, and each depth down to its length
			// gets the right-hand sibling, which is that prefix followed by a 1.
			if (first) {
				code = 0;
				for (int i = 1; i <= length; i++) {
					available[i] = 1 << 32 - i;
				}
				first = false;
			} else {
				// A later entry takes the deepest free codeword no longer than its length,
				// extended with zeros, and the depths passed over get the siblings of the new
				// prefix. For lengths 1, 2, 2: entry 0 gets 0; entry 1 takes 1, leaves 11 free at
				// depth 2 and gets 10; entry 2 gets 11.
				int i = length;
				while (i > 0 && available[i] == 0) {
					i--;
				}
				// No free prefix at any depth means the lengths ask for more codewords than a
				// binary tree can hold.
				if (i == 0) {
					throw new IllegalStateException("overspecified codebook");
				}
				code = available[i];
				available[i] = 0;
				for (int j = length; j > i; j--) {
					available[j] = code + (1 << 32 - j);
				}
			}
			// Walks the codeword's bits from the top, adding nodes as needed; node 0 is the root
			// and no link points to it, so 0 can mean no child.
			int node = 0;
			for (int bit = 0; bit < length; bit++) {
				int[] branch = (code >>> 31 - bit & 1) == 0 ? zero : one;
				if (branch[node] == 0) {
					// The arrays double when full, and branch is chosen again because it still
					// points to the old array.
					if (nodes >= zero.length) {
						zero = java.util.Arrays.copyOf(zero, nodes * 2);
						one = java.util.Arrays.copyOf(one, nodes * 2);
						leaf = java.util.Arrays.copyOf(leaf, nodes * 2);
						java.util.Arrays.fill(leaf, nodes, nodes * 2, -1);
						branch = (code >>> 31 - bit & 1) == 0 ? zero : one;
					}
					branch[node] = nodes++;
				}
				node = branch[node];
			}
			leaf[node] = entry;
		}
		// flatten writes every node exactly once, so nodes slots are enough.
		this.decodeTree = new int[nodes];
		this.flatten(0, 0, zero, one, leaf);
	}

	/** Writes node's subtree at index; returns the index after it. */
	int flatten(int node, int index, int[] zero, int[] one, int[] leaf) {
		// A node with no children, such as the root when every length is 0, is written as a leaf
		// for entry 0 through the max.
		if (leaf[node] >= 0 || zero[node] == 0 && one[node] == 0) {
			this.decodeTree[index] = ~Math.max(leaf[node], 0);
			return index + 1;
		}
		// Preorder layout: the 0 subtree follows at index + 1, and the node stores where the 1
		// subtree starts, which is the index just after the 0 subtree ends.
		int next = zero[node] != 0 ? this.flatten(zero[node], index + 1, zero, one, leaf) : index + 1;
		this.decodeTree[index] = next;
		return one[node] != 0 ? this.flatten(one[node], next, zero, one, leaf) : next;
	}

	/** Reads one codeword: the entry it stands for. */
	int decodeEntry(BitReader reader) {
		return FadeOutTask.findEndIndex(this, reader);
	}

	/** Reads one codeword: the vector of its entry. */
	float[] vectorFor(BitReader reader) {
		return this.vectors[this.decodeEntry(reader)];
	}

	/**
	 * Bits needed to write value: 0 gives 0, 7 gives 3, 8 gives 4.
	 */
	static int ilog(int value) {
		return 32 - Integer.numberOfLeadingZeros(value);
	}

	/** The largest r with r^dimensions no more than entries. */
	static int lookup1Values(int entries, int dimensions) {
		// The floating-point estimate can land one off, so the two loops correct it in both
		// directions; 81 entries in 4 dimensions gives 3, since 3^4 = 81 and 4^4 = 256.
		int r = (int) Math.floor(Math.exp(Math.log(entries) / dimensions));
		while (Math.pow(r + 1, dimensions) <= entries) {
			r++;
		}
		while (r > 0 && Math.pow(r, dimensions) > entries) {
			r--;
		}
		return r;
	}

	/** A Vorbis packed float: 21-bit mantissa, 10-bit exponent biased by 788, sign. */
	static float unpackFloat(int bits) {
		// The mantissa is an integer, so exponent field 788 with mantissa 1 unpacks to 1.0; bit 31
		// gives the sign.
		int mantissa = bits & 0x1fffff;
		int exponent = (bits & 0x7fe00000) >>> 21;
		float value = (float) (mantissa * Math.pow(2.0, exponent - 788));
		return bits < 0 ? -value : value;
	}
}
