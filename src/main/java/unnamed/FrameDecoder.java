/*
 * Reads a header from the shared VorbisSetup bit reader and then decodes partitioned values into a
 * float array. The constructor must run first. It fixes the decoded range, the partition stride,
 * the classification count and the classbook index. It also builds a table that gives, for each
 * class and each of eight passes, the codebook that supplies values, or -1 for none. Each decode
 * method zeroes the output, reads classifications with the classbook on pass 0, and on every pass
 * adds codebook vectors into the partitions whose class has a book for that pass.
 */
package unnamed;

public class FrameDecoder {

	/**
	 * A 16-bit field read first. 0 selects the spread-out placement of vector entries inside a
	 * partition; any other value writes them one after another.
	 */
	int channelMode;
	/**
	 * Start and end of the decoded span, as indices into the output array. The span holds
	 * (endOffset - startOffset) / stride whole partitions.
	 */
	int startOffset;
	int endOffset;
	/**
	 * Values per partition, stored as the 24-bit field plus one, so the header alone never yields
	 * zero.
	 */
	int stride;
	/**
	 * Number of classifications: a 6-bit field plus one, so 1 to 64. It is also the radix used to
	 * split a classbook entry into per-partition classes.
	 */
	int codebookSize;
	/**
	 * Index into VorbisSetup.codebooks of the book whose entries encode classifications.
	 */
	int codebookIndex;
	/**
	 * Flat table of codebookSize * 8 slots indexed by class * 8 + pass. Each slot holds a codebook
	 * index, or -1 when that class reads nothing on that pass.
	 */
	int[] codewordMap;

	/**
	 * True only when cache.state multiplied by 7418749, with int wraparound, equals exactly 1.
	 */
	public static boolean isFlagSet(Cache2 cache) {
		return 1 == cache.state * 7418749;
	}
	
	/**
	 * For a non-null actor, prefers valueList converted through ParallelArrays and falls back to
	 * definition.toArray when valueList is null.
	 */
	public static int[] toIntArray(ActorEntity actor) {
		if(actor == null) {
			return actor.toIntArray();
		}
		
		return null != actor.valueList ? ParallelArrays.getValuesOf(actor.valueList, (byte) -32)
				: actor.definition.toArray(-1248001642);
	}
	
	FrameDecoder() {
		// Every field is read from the shared VorbisSetup.bitReader in this fixed order. The
		// reader must already sit at the start of this header, and it is left just past it.
		BitReader bitReader = VorbisSetup.bitReader;
		channelMode = BitReader.readBitsFrom(bitReader, 16, -1047753609);
		startOffset = BitReader.readBitsFrom(bitReader, 24, 304461026);
		endOffset = BitReader.readBitsFrom(bitReader, 24, -472043980);
		stride = BitReader.readBitsFrom(bitReader, 24, 615437851) + 1;
		codebookSize = BitReader.readBitsFrom(bitReader, 6, -1609683416) + 1;
		codebookIndex = BitReader.readBitsFrom(bitReader, 8, 1981131989);
		int[] cascades = new int[codebookSize];

		int i;
		int highBits;
		int lowBits;
		for (i = 0; i < codebookSize; ++i) {
			highBits = 0;
			// Each class gets an 8-bit pass mask: 3 low bits always, then a flag bit and, if the
			// flag is set, 5 high bits shifted up by 3. Example: low 5 with high 2 gives 5 | 2 <<
			// 3 = 21, which sets passes 0, 2 and 4.
			lowBits = BitReader.readBitsFrom(bitReader, 3, 97089705);
			boolean hasHighBits = 0 != bitReader.readBitAt(1251257833);
			if (hasHighBits) {
				highBits = BitReader.readBitsFrom(bitReader, 5, -1544196722);
			}

			cascades[i] = lowBits | highBits << 3;
		}

		codewordMap = new int[codebookSize * 8];

		// Slot i belongs to class i >> 3 and pass i & 7. An 8-bit book index is read only where
		// that pass bit is set in the class's mask, in class-then-pass order. With mask 21, class
		// 0 reads books for slots 0, 2 and 4 and stores -1 in the other five.
		for (i = 0; i < 8 * codebookSize; ++i) {
			codewordMap[i] = ((cascades[i >> 3] & 1 << (i & 7)) != 0) ? BitReader
					.readBitsFrom(bitReader, 8, -1306355338) : -1;
		}

	}

	/**
	 * Clears output[0..n) first, so a skipped call still leaves zeros. Decoded values are then
	 * added, not stored, at indices from startOffset up to startOffset + partitionCount * stride,
	 * which must fit inside output.
	 */
	void decodeInterleaved(float[] output, int n, boolean skip, BitReader bitReader) {
		for (int i = 0; i < n; i++)
			output[i] = 0.0F;

		if(skip) {
			return;
		}

		int dimensions = VorbisSetup.codebooks[codebookIndex].dimensions;
		// Integer division drops a trailing partial partition. A stride of 8 over 0..100 gives 12
		// partitions covering 0..96.
		int partitionCount = (endOffset - startOffset) / stride;
		int[] classifications = new int[partitionCount];

		// Eight passes match the eight slots per class in codewordMap. Classifications are read
		// only on pass 0 and reused on later passes, so pass order matters.
		for (int pass = 0; pass < 8; pass++) {
			int partition = 0;
			while (partition < partitionCount) {
				if (pass == 0) {
					// One classbook entry carries the classes of up to dimensions partitions as
					// base-codebookSize digits, with the least significant digit going to the last
					// partition. With codebookSize 4, dimensions 2 and entry 9: partition+1 gets 9
					// % 4 = 1, then 9 / 4 = 2 gives partition class 2. Digits past partitionCount
					// are dropped.
					int entry = VorbisSetup.codebooks[codebookIndex].decodeEntry(bitReader);
					for (int p = dimensions - 1; p >= 0; p--) {
						if (partition + p < partitionCount) {
							classifications[partition + p] = entry % codebookSize;
						}
						entry /= codebookSize;
					}
				}

				// Consumes as many partitions as the classbook entry described, advancing the
				// outer partition counter here and stopping early at the last partition.
				for (int dim = 0; dim < dimensions; dim++) {
					int classId = classifications[partition];
					int bookIdx = codewordMap[classId * 8 + pass];
					if (bookIdx >= 0) {
						int base = startOffset + partition * stride;
						Codebook cb = VorbisSetup.codebooks[bookIdx];
						// Mode 0 spreads each vector across the partition. With stride 8 and a
						// 2-dimensional book, inc is 4, so vector v lands at base + v and base + v
						// + 4. Other modes write vector entries back to back until stride values
						// are filled.
						if (channelMode == 0) {
							int inc = stride / cb.dimensions;
							for (int v = 0; v < inc; v++) {
								float[] entry = cb.vectorFor(bitReader);
								for (int d = 0; d < cb.dimensions; d++) {
									output[base + v + d * inc] += entry[d];
								}
							}
						} else {
							int off = 0;
							while (off < stride) {
								float[] entry = cb.vectorFor(bitReader);
								for (int d = 0; d < cb.dimensions; d++) {
									output[base + off] += entry[d];
									off++;
								}
							}
						}
					}
					partition++;
					if (partition >= partitionCount) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Reads a 4-byte int through Buffer4.readInt and reinterprets its bits as an IEEE 754 float,
	 * with no numeric conversion.
	 */
	public static float readFloat(Buffer4 buffer) {
		if(buffer == null) {
			buffer.readFloat();
		}
	
		return Float.intBitsToFloat(Buffer4.readInt(buffer, 1687107415));
	}
	
	/**
	 * Same body as decodeInterleaved. Placement is chosen by channelMode alone, not by which of
	 * the three methods is called.
	 */
	void decodeSequential(float[] output, int n, boolean skip, BitReader bitReader) {
		for (int i = 0; i < n; i++)
			output[i] = 0.0F;
		
		if(skip) {
			return;
		}
	
		int dimensions = VorbisSetup.codebooks[codebookIndex].dimensions;
		int partitionCount = (endOffset - startOffset) / stride;
		int[] classifications = new int[partitionCount];

		for (int pass = 0; pass < 8; pass++) {
			int partition = 0;
			while (partition < partitionCount) {
				if (pass == 0) {
					int entry = VorbisSetup.codebooks[codebookIndex].decodeEntry(bitReader);
					for (int p = dimensions - 1; p >= 0; p--) {
						if (partition + p < partitionCount) {
							classifications[partition + p] = entry % codebookSize;
						}
						entry /= codebookSize;
					}
				}

				for (int dim = 0; dim < dimensions; dim++) {
					int classId = classifications[partition];
					int bookIdx = codewordMap[classId * 8 + pass];
					if (bookIdx >= 0) {
						int base = startOffset + partition * stride;
						Codebook cb = VorbisSetup.codebooks[bookIdx];
						if (channelMode == 0) {
							int inc = stride / cb.dimensions;
							for (int v = 0; v < inc; v++) {
								float[] entry = cb.vectorFor(bitReader);
								for (int d = 0; d < cb.dimensions; d++) {
									output[base + v + d * inc] += entry[d];
								}
							}
						} else {
							int off = 0;
							while (off < stride) {
								float[] entry = cb.vectorFor(bitReader);
								for (int d = 0; d < cb.dimensions; d++) {
									output[base + off] += entry[d];
									off++;
								}
							}
						}
					}
					partition++;
					if (partition >= partitionCount) {
						break;
					}
				}
			}
		}
	}


	/**
	 * Same body as decodeInterleaved and decodeSequential; channelMode alone decides placement.
	 */
	void decodeStrided(float[] output, int n, boolean skip, BitReader bitReader) {
		for (int i = 0; i < n; i++)
			output[i] = 0.0F;

		if(skip) {
			return;
		}

		int dimensions = VorbisSetup.codebooks[codebookIndex].dimensions;
		int partitionCount = (endOffset - startOffset) / stride;
		int[] classifications = new int[partitionCount];

		for (int pass = 0; pass < 8; pass++) {
			int partition = 0;
			while (partition < partitionCount) {
				if (pass == 0) {
					int entry = VorbisSetup.codebooks[codebookIndex].decodeEntry(bitReader);
					for (int p = dimensions - 1; p >= 0; p--) {
						if (partition + p < partitionCount) {
							classifications[partition + p] = entry % codebookSize;
						}
						entry /= codebookSize;
					}
				}

				for (int dim = 0; dim < dimensions; dim++) {
					int classId = classifications[partition];
					int bookIdx = codewordMap[classId * 8 + pass];
					if (bookIdx >= 0) {
						int base = startOffset + partition * stride;
						Codebook cb = VorbisSetup.codebooks[bookIdx];
						if (channelMode == 0) {
							int inc = stride / cb.dimensions;
							for (int v = 0; v < inc; v++) {
								float[] entry = cb.vectorFor(bitReader);
								for (int d = 0; d < cb.dimensions; d++) {
									output[base + v + d * inc] += entry[d];
								}
							}
						} else {
							int off = 0;
							while (off < stride) {
								float[] entry = cb.vectorFor(bitReader);
								for (int d = 0; d < cb.dimensions; d++) {
									output[base + off] += entry[d];
									off++;
								}
							}
						}
					}
					partition++;
					if (partition >= partitionCount) {
						break;
					}
				}
			}
		}
	}

}
