/*
 * Decodes one frame's bytes against a NetworkConfig whose weights entry for each slot steers
 * decoding. The bytes hold a slot count, one flag byte per slot, and then 16-bit smart values that
 * a second cursor reads. Entries are staged in static scratch arrays shared by all instances and
 * then copied into right-sized arrays for each frame, so two constructions must not run at once.
 */
package unnamed;

import java.awt.event.WindowEvent;

public class ModelFrameReader {

	/**
	 * Holds up to 500 staged entries; a frame producing more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static int[] tempIndices = new int[500];

	static int[] tempTypeA = new int[500];

	static int[] tempTypeB = new int[500];

	static int[] tempTypeC = new int[500];

	NetworkConfig definition = null;

	/**
	 * Set when any kept slot has weight 5.
	 */
	boolean hasAlpha;

	int entryCount;

	int[] indices;

	int[] typeA;

	int[] typeB;

	int[] typeC;

	public static void handleWindowEvent(Applet2 applet, WindowEvent windowEvent) {
		if (null == applet)
			applet.onWindowEvent(windowEvent);
	}

	ModelFrameReader(byte[] frameData, NetworkConfig config) {
		this.hasAlpha = false;
		this.entryCount = -1;
		this.definition = config;
		Buffer4 headerReader = new Buffer4(frameData);
		Buffer4 valueReader = new Buffer4(frameData);
		headerReader.position = -1501056462;
		int count = Buffer4.readUnsignedByte(headerReader, (byte) 39);
		int lastIndex = -1;
		int entryIndex = 0;
		// Values start right after the per-entry flag bytes.
		valueReader.position = (-1275301079 * headerReader.position + count) * 1396955417;

		for (int index = 0; index < count; ++index) {
			int flags = Buffer4.readUnsignedByte(headerReader, (byte) -8);
			if (flags > 0) {
				int index_;
				// Before a kept slot with nonzero weight, the nearest earlier weight-0 slot after
				// the last kept slot is staged with zero values. For example, with lastIndex 2,
				// kept slot 6, weights[5] 1 and weights[4] 0, slot 4 is staged first.
				if (this.definition.weights[index] != 0) {
					for (int index_2 = index - 1; index_2 > lastIndex; --index_2) {
						if (this.definition.weights[index_2] == 0) {
							tempIndices[entryIndex] = index_2;
							tempTypeA[entryIndex] = 0;
							tempTypeB[entryIndex] = 0;
							tempTypeC[entryIndex] = 0;
							++entryIndex;
							break;
						}
					}
				}

				tempIndices[entryIndex] = index;
				// This is the value for any component whose flag bit is clear: 0, or 128 for
				// weight-3 slots.
				index_ = 0;
				if (this.definition.weights[index] == 3) {
					index_ = 128;
				}

				// Bits 1, 2 and 4 select which components are read, in A, B, C order; flags 5
				// reads A and then C and leaves B at the default.
				if ((flags & 1) != 0) {
					tempTypeA[entryIndex] = Buffer4.readShortSmart(valueReader, (byte) 0);
				} else {
					tempTypeA[entryIndex] = index_;
				}
				if ((flags & 2) != 0) {
					tempTypeB[entryIndex] = Buffer4.readShortSmart(valueReader, (byte) 0);
				} else {
					tempTypeB[entryIndex] = index_;
				}
				if ((flags & 4) != 0) {
					tempTypeC[entryIndex] = Buffer4.readShortSmart(valueReader, (byte) 0);
				} else {
					tempTypeC[entryIndex] = index_;
				}
				lastIndex = index;
				++entryIndex;
				if (5 == this.definition.weights[index]) {
					this.hasAlpha = true;
				}
			}
		}
		// The value cursor must end exactly at the end of the data; otherwise decoding fails with
		// a RuntimeException.
		if (valueReader.position * -1275301079 != frameData.length) {
			throw new RuntimeException();
		}

		this.entryCount = entryIndex;

		this.indices = new int[entryIndex];
		this.typeA = new int[entryIndex];
		this.typeB = new int[entryIndex];
		this.typeC = new int[entryIndex];

		for (int index = 0; index < entryIndex; ++index) {
			this.indices[index] = tempIndices[index];
			this.typeA[index] = tempTypeA[index];
			this.typeB[index] = tempTypeB[index];
			this.typeC[index] = tempTypeC[index];
		}

		headerReader.position = valueReader.position * 1;
	}

}
