/*
 * Holds two static routines. foldCaseKey turns a character into a sort key that places the upper
 * and lower case of a letter next to each other. renderSamples decodes a SampleMixer's point
 * weights from neighbour predictions and then scales a sample buffer along the resulting piecewise
 * curve. The constructor always throws, so only the static members are used.
 */
package unnamed;

public class WaveformRenderer {
	public static final int FLAG_64 = 64;

	public static final int FLAG_131072 = 131072;

	public static final int FLAG_1024 = 1024;

	public static final int FLAG_128 = 128;

	static int foldCaseKey(char ch, Options options, int guard) {
		try {
			// Example: 'a' (97) gives 97 << 4 = 1552 and 'A' gives 1553, so an upper-case letter
			// sorts just after its lower case. A guard at or below -876976075 throws.
			int key = ch << 4;
			if (Character.isUpperCase(ch)) {
				ch = Character.toLowerCase(ch);
				key = (ch << 4) + 1;
			} else if (guard <= -876976075) {
				throw new IllegalStateException();
			} else {
				if (Character.isTitleCase(ch)) {
					ch = Character.toLowerCase(ch);
					key = (ch << 4) + 1;
				}
			}

			if ('\u00f1' == ch && guard <= -876976075) {
				throw new IllegalStateException();
			} else {
				// Under Spanish (Options.ac), both cases of this letter collapse to the fixed key 1762.
				// Under other options they keep their shifted key.
				if ('\u00f1' == ch) {
					if (Options.ac == options) {
						if (guard <= -876976075) {
							throw new IllegalStateException();
						}

						key = 1762;
					}
				}

				return key;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pv.ai(" + ')');
		}
	}

	public static void renderSamples(SampleMixer mixer, float[] samples, int sampleCount) {
		int bufferLength = mixer.table.positions.length;
		MixTable table = mixer.table;
		// multiplier indexes ranges starting from 1, so it must be at least 1. maxWeight is the
		// upper bound of each prediction's window.
		int maxWeight = MixTable.ranges[mixer.table.multiplier - 1];
		boolean[] marks = mixer.marks;
		boolean[] marksView = mixer.marks;
		// The first two points are always marked active, and they anchor the first predictions.
		marksView[1] = true;
		marks[0] = true;

		int index;
		// decode each weight relative to the value predicted from its neighbours
		for (index = 2; index < bufferLength; ++index) {
			int left = mixer.table.findLower(mixer.indices, index);
			int right = mixer.table.findUpper(mixer.indices, index);
			int predicted = mixer.table.interpolate(mixer.indices[left], mixer.weights[left], mixer.indices[right],
					mixer.weights[right], mixer.indices[index]);
			int delta = mixer.weights[index];
			// span is twice the smaller distance from the prediction to 0 or to maxWeight.
			// Example: with maxWeight 30 and predicted 10, headroom is 20 and span is 20.
			int headroom = maxWeight - predicted;
			int span = predicted;
			if (headroom < predicted) {
				span = headroom;
			}

			span <<= 1;
			if (delta != 0) {
				boolean[] leftMarks = mixer.marks;
				int leftSlot = left;
				marksView = mixer.marks;
				marksView[right] = true;
				leftMarks[leftSlot] = true;
				mixer.marks[index] = true;
				// Deltas at or beyond span fall outside the symmetric zone and map onto the wider
				// side. Predicted 10 with headroom 20 and delta 25 gives 25; predicted 25 with
				// headroom 5 and delta 12 gives 30 - 12 - 1 = 17.
				if (delta >= span) {
					if (headroom > predicted) {
						mixer.weights[index] = predicted + (delta - predicted);
					} else {
						mixer.weights[index] = predicted - delta + headroom - 1;
					}
				} else if (0 != (delta & 1)) {
					mixer.weights[index] = predicted - (delta + 1) / 2;
				} else {
					mixer.weights[index] = delta / 2 + predicted;
				}
			} else {
				// A zero delta leaves the point inactive, and its weight is the prediction
				// unchanged.
				mixer.marks[index] = false;
				mixer.weights[index] = predicted;
			}
		}

		mixer.sortRange(0, bufferLength - 1, -1693269829);
		int position = 0;
		int level = mixer.weights[0] * mixer.table.multiplier;

		// Walks the active points, passing each segment to renderLine from the last point's
		// position and level to the next point. A point at or past sampleCount ends the call
		// without the tail pass.
		for (index = 1; index < bufferLength; ++index) {
			if (mixer.marks[index]) {
				int end = mixer.indices[index];
				int nextLevel = mixer.weights[index] * mixer.table.multiplier;
				mixer.table.renderLine(position, level, end, nextLevel, samples, sampleCount);
				if (end >= sampleCount) {
					return;
				}

				position = end;
				level = nextLevel;
			}
		}

		MixTable finalTable = mixer.table;
		// Samples after the last active point are scaled by the factor for the final level, which
		// is the last weight times multiplier.
		float gain = MixTable.factors[level];

		for (index = position; index < sampleCount; ++index) {
			samples[index] *= gain;
		}

	}

	/**
	 * Construction always fails, so only the static members are usable.
	 */
	WaveformRenderer() throws Throwable {
		throw new Error();
	}

	public static final int FLAG_32768 = 32768;

	public static final int FLAG_2 = 2;

	public static final int FLAG_1 = 1;
}
