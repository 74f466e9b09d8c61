/*
 * Converts arrays of 16-bit samples from one rate to another using a fixed-point polyphase
 * windowed-sinc filter. The constructor reduces the two rates by their greatest common divisor and
 * precomputes one coefficient row per input phase. When the rates match it builds no table, and
 * every method then returns its input unchanged, because each one tests filterTable for null
 * first. The three resample methods share one convolution, and the scale methods map a count by
 * the same output-to-input ratio.
 */
package unnamed;

import javax.net.ssl.HandshakeCompletedListener;

public class Resampler {

	public static void requireNonNull(ComponentNode callback, HandshakeCompletedListener listener) {
		if (callback == null) {
			callback.invoke();
		}
	}

	static final int TAPS = 14;

	static final int BASE_RATE = 7;

	static final int PHASES = 9;

	static Archive2 sharedCache;

	/**
	 * Null when the source and target rates are equal. Otherwise the phase carried between input
	 * samples selects a row, so that phase must stay below the row count.
	 */
	int[][] filterTable;
	int inRate;
	int outRate;

	public static int scaleRate(Resampler r, int value) {
		if (r.filterTable != null) {
			// The long cast keeps value times the output step from overflowing int before the
			// division.
			value = (int) ((long) value * (-545473125 * r.outRate) / (-364807419 * r.inRate));
		}
		return value;
	}

	public Resampler(int sourceRate, int targetRate) {
		if (targetRate == sourceRate) {
			return;
		}

		// For example, 44100 to 22050 gives a gcd of 22050, inUnits 2 and outUnits 1, so only two
		// rows are built.
		int gcd = BitUtils.gcd(sourceRate, targetRate);
		int inUnits = sourceRate / gcd;
		int outUnits = targetRate / gcd;
		inRate = inUnits * 1776884173;
		outRate = -207658861 * outUnits;
		// Windowed-sinc filter coefficients, one row per input phase
		filterTable = new int[inUnits][TAPS];
		for (int phase = 0; phase < inUnits; phase++) {
			int[] row = filterTable[phase];
			double center = 6.0D + (double) phase / (double) inUnits;
			// Only taps near the centre are filled, clipped to 0..TAPS. In that example, phase 0
			// centres at 6.0 and fills taps 0 to 12, leaving row[13] at zero, while phase 1
			// centres at 6.5 and fills taps 0 to 13.
			int tapStart = (int) Math.floor(1.0D + (center - 7.0D));
			if (tapStart < 0) {
				tapStart = 0;
			}

			int tapEnd = (int) Math.ceil(7.0D + center);
			if (tapEnd > TAPS) {
				tapEnd = TAPS;
			}

			double amp = (double) outUnits / (double) inUnits;
			for (; tapStart < tapEnd; tapStart++) {
				double arg = ((double) tapStart - center) * 3.141592653589793D;
				double gain = amp;
				// Near zero, sin(x)/x is taken as its limit of 1, which avoids a 0/0 at the centre
				// tap.
				if (arg < -1.0E-4D || arg > 1.0E-4D) {
					gain *= Math.sin(arg) / arg;
				}

				gain *= 0.54D + 0.46D * Math.cos(((double) tapStart - center) * 0.2243994752564138D);
				// Stored as 16.16 fixed point and rounded to nearest. The centre tap of phase 0
				// above, with gain 0.5 and window 1.0, becomes 32768.
				row[tapStart] = (int) Math.floor(65536.0D * gain + 0.5D);
			}
		}
	}

	int scale(int value, byte flag) {
		try {
			if (filterTable != null) {
				if (flag >= 0) {
					throw new IllegalStateException();
				}

				value = (int) ((long) value * (-545473125 * outRate) / (-364807419 * inRate));
			}
			return value;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "el.aj(" + ')');
		}
	}

	/**
	 * Each input sample is added, weighted by its phase's row, into TAPS accumulator slots
	 * starting at outIndex. The phase then grows by the output step; outIndex advances by the
	 * number of whole input steps that contains, and the remainder becomes the next phase. The
	 * check argument must equal one fixed value, or an IllegalStateException is raised and wrapped
	 * by ErrorReporter.
	 */
	short[] resample(short[] samples, int check) {
		try {
			if (null != filterTable) {
				if (check != -1201159595) {
					throw new IllegalStateException();
				}

				// The TAPS extra slots hold the last sample's taps, which are written up to
				// outIndex + 13.
				int outLen = TAPS + (int) ((long) (outRate * -545473125) * (long) samples.length / (long) (-364807419 * inRate));
				int[] acc = new int[outLen];
				int outIndex = 0;
				int phase = 0;
				for (int n = 0; n < samples.length; n++) {
					if (check != -1201159595) {
						throw new IllegalStateException();
					}

					short s = samples[n];
					int[] coeffs = filterTable[phase];
					for (int k = 0; k < TAPS; k++) {
						if (check != -1201159595) {
							throw new IllegalStateException();
						}

						acc[outIndex + k] += s * coeffs[k] >> 2;
					}

					int next = phase + -545473125 * outRate;
					int steps = next / (-364807419 * inRate);
					outIndex += steps;
					phase = next - (-364807419 * inRate * steps);
				}

				samples = new short[outLen];
				for (int n = 0; n < outLen; n++) {
					if (check != -1201159595) {
						throw new IllegalStateException();
					}

					// Coefficients were shifted right by 2, which leaves 14 fractional bits.
					// Addition binds before the shift, so this rounds to nearest: for example, an
					// accumulator of 24576 gives (8192 + 24576) >> 14 = 2.
					int v = 8192 + acc[n] >> 14;
					// Clamping keeps loud sums from wrapping when they are narrowed to short.
					if (v < -32768) {
						if (check != -1201159595) {
							throw new IllegalStateException();
						}
						samples[n] = -32768;
					} else if (v > 32767) {
						if (check != -1201159595) {
							throw new IllegalStateException();
						}
						samples[n] = 32767;
					} else {
						samples[n] = (short) v;
					}
				}
			}

			return samples;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "el.ap(" + ')');
		}
	}

	int scaleLength(int length, int check) {
		try {
			if (null != filterTable) {
				if (check <= 722802127) {
					throw new IllegalStateException();
				}

				// Uses the same ratio as scale, but adds 6 where resample adds TAPS.
				length = 6 + (int) ((long) length * (long) (outRate * -545473125) / (long) (inRate * -364807419));
			}
			return length;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "el.an(" + ')');
		}
	}

	/**
	 * Same convolution, rounding and clamping as resample, without the check argument.
	 */
	short[] resampleRaw(short[] samples) {
		if (null != filterTable) {
			int outLen = TAPS + (int) ((long) (outRate * -545473125) * (long) samples.length / (long) (-364807419 * inRate));
			int[] acc = new int[outLen];
			int outIndex = 0;
			int phase = 0;
			for (int n = 0; n < samples.length; n++) {
				short s = samples[n];
				int[] coeffs = filterTable[phase];
				for (int k = 0; k < TAPS; k++) {
					acc[outIndex + k] += s * coeffs[k] >> 2;
				}

				int next = phase + -545473125 * outRate;
				int steps = next / (-364807419 * inRate);
				outIndex += steps;
				phase = next - (-364807419 * inRate * steps);
			}

			samples = new short[outLen];
			for (int n = 0; n < outLen; n++) {
				int v = 8192 + acc[n] >> 14;
				if (v < -32768) {
					samples[n] = -32768;
				} else if (v > 32767) {
					samples[n] = 32767;
				} else {
					samples[n] = (short) v;
				}
			}
		}

		return samples;
	}

	/**
	 * Computes exactly what resampleRaw computes.
	 */
	short[] resampleClamped(short[] samples) {
		if (null != filterTable) {
			int outLen = TAPS + (int) ((long) (outRate * -545473125) * (long) samples.length / (long) (-364807419 * inRate));
			int[] acc = new int[outLen];
			int outIndex = 0;
			int phase = 0;
			for (int n = 0; n < samples.length; n++) {
				short s = samples[n];
				int[] coeffs = filterTable[phase];
				for (int k = 0; k < TAPS; k++) {
					acc[outIndex + k] += s * coeffs[k] >> 2;
				}

				int next = phase + -545473125 * outRate;
				int steps = next / (-364807419 * inRate);
				outIndex += steps;
				phase = next - (-364807419 * inRate * steps);
			}

			samples = new short[outLen];
			for (int n = 0; n < outLen; n++) {
				int v = 8192 + acc[n] >> 14;
				if (v < -32768) {
					samples[n] = -32768;
				} else if (v > 32767) {
					samples[n] = 32767;
				} else {
					samples[n] = (short) v;
				}
			}
		}

		return samples;
	}
}
