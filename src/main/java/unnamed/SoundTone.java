/*
 * Decodes one tone from a buffer and synthesizes it as 22050 Hz samples. decode fills the
 * envelopes, harmonic tables and filter. synthesize resets every envelope, then for each sample
 * reads each envelope once, adds vibrato to the frequency and tremolo to the amplitude and sums
 * the harmonics through wave; afterwards it applies the echo, the filter and a 16-bit clamp. The
 * noise and sine tables are built once and shared by every tone.
 */
package unnamed;

import java.util.Random;

/**
 * One tone of a synthesized sound effect (SoundTrackSet): oscillators (harmonics) of one waveform
 * whose pitch and volume follow envelopes over the tone's duration, with optional vibrato,
 * tremolo and on/off gating, an echo and a filter (FilterBank). Read by decode in this order:
 * <ul>
 * <li>pitch envelope (Envelope.readEnvelope: its mode is the waveform, 1 square, 2 sine, 3 saw,
 * 4 noise, 0 none; its start and end are the frequency range in Hz), volume envelope (start and
 * end: amplitude range, 32767 full scale);</li>
 * <li>three optional parts, each present when its first byte is not 0 (then read again as the
 * envelope's mode): vibrato (rate envelope in Hz, its mode the waveform, then depth envelope in
 * Hz), tremolo (rate envelope, then depth envelope as a fraction of 65536 of the volume), gate
 * (the tone sounds while the envelope is at or above 32768);</li>
 * <li>up to 10 harmonics, each a byte volume in percent (0 ends the list), a signed byte
 * semitone offset and a short delay in ms;</li>
 * <li>short echo delay in ms, short echo feedback in percent, short duration and short offset in
 * ms, then the filter (FilterBank.readFilterLow, with its envelope).</li>
 * </ul>
 * Envelope values (0-65535) move each range from start to end.
 */
public class SoundTone {

	static final int[] noise = new int[32768];
	static final int[] sine = new int[32768];

	static {
		// A fixed seed makes the noise table the same on every run; & 2 minus 1 gives only -1 or
		// +1.
		Random random = new Random(0L);
		for (int i = 0; i < 32768; i++) {
			noise[i] = (random.nextInt() & 2) - 1;
			// One full sine period over the 32768 entries, peaking at 16384.
			sine[i] = (int) (Math.sin(i * Math.PI / 16384.0) * 16384.0);
		}
	}

	Envelope pitch;
	Envelope volume;
	Envelope vibratoRate;
	Envelope vibratoDepth;
	Envelope tremoloRate;
	Envelope tremoloDepth;
	Envelope gate;
	final int[] harmonicVolumes = new int[10];
	final int[] harmonicSemitones = new int[10];
	final int[] harmonicDelays = new int[10];
	int harmonics;
	int echoDelay;
	int echoFeedback;
	/** Length in ms. */
	int duration;
	/** Start within the sound effect, in ms. */
	int offset;
	FilterBank filter;
	Envelope filterEnvelope;

	final void decode(Buffer4 buffer) {
		this.pitch = new Envelope();
		this.pitch.readEnvelope(buffer);
		this.volume = new Envelope();
		this.volume.readEnvelope(buffer);
		if (Buffer4.readUnsignedByte(buffer, (byte) 0) != 0) {
			buffer.position -= 1396955417;
			this.vibratoRate = new Envelope();
			this.vibratoRate.readEnvelope(buffer);
			this.vibratoDepth = new Envelope();
			this.vibratoDepth.readEnvelope(buffer);
		}
		if (Buffer4.readUnsignedByte(buffer, (byte) 0) != 0) {
			buffer.position -= 1396955417;
			this.tremoloRate = new Envelope();
			this.tremoloRate.readEnvelope(buffer);
			this.tremoloDepth = new Envelope();
			this.tremoloDepth.readEnvelope(buffer);
		}
		if (Buffer4.readUnsignedByte(buffer, (byte) 0) != 0) {
			buffer.position -= 1396955417;
			this.gate = new Envelope();
			this.gate.readEnvelope(buffer);
		}
		// harmonics ends as the count read: the first 0 volume or the tenth entry stops it.
		for (this.harmonics = 0; this.harmonics < 10; this.harmonics++) {
			int volume = Buffer4.readUnsignedByte(buffer, (byte) 0);
			if (volume == 0) {
				break;
			}
			this.harmonicVolumes[this.harmonics] = volume;
			this.harmonicSemitones[this.harmonics] = buffer.readByte(0);
			this.harmonicDelays[this.harmonics] = buffer.readUnsignedShort(0);
		}
		this.echoDelay = buffer.readUnsignedShort(0);
		this.echoFeedback = buffer.readUnsignedShort(0);
		this.duration = buffer.readUnsignedShort(0);
		this.offset = buffer.readUnsignedShort(0);
		this.filter = new FilterBank();
		this.filterEnvelope = new Envelope();
		// applyFilter steps filterEnvelope, which is passed to readFilterLow here.
		this.filter.readFilterLow(buffer, this.filterEnvelope);
	}

	/** The tone's sampleCount samples at 22050 Hz over duration ms, 16-bit range. */
	final int[] synthesize(int sampleCount, int duration) {
		int[] output = new int[sampleCount];
		// Under 10 ms, or with no samples asked for, the tone is silence.
		if (duration < 10 || sampleCount == 0) {
			return output;
		}
		// Envelopes restart, so each call synthesizes the tone from its beginning.
		this.reset();
		int[] phases = new int[this.harmonics];
		int[] delays = new int[this.harmonics];
		double[] ratios = new double[this.harmonics];
		for (int h = 0; h < this.harmonics; h++) {
			// Delays go from ms to samples: 100 ms is 2205.
			delays[h] = this.harmonicDelays[h] * 22050 / 1000;
			// Semitone offset to frequency ratio: 12 gives 2.0 and -12 gives 0.5.
			ratios[h] = Math.pow(2.0, this.harmonicSemitones[h] / 12.0);
		}
		int vibratoPhase = 0;
		int tremoloPhase = 0;
		for (int i = 0; i < sampleCount; i++) {
			// Each envelope is read once per sample with sampleCount as its length, so it spans
			// the whole tone.
			double frequency = range(this.pitch, this.pitch.nextSample(sampleCount));
			int amplitude = (int) range(this.volume, this.volume.nextSample(sampleCount));
			if (this.vibratoRate != null) {
				double rate = range(this.vibratoRate, this.vibratoRate.nextSample(sampleCount));
				double depth = range(this.vibratoDepth, this.vibratoDepth.nextSample(sampleCount));
				// Vibrato moves the frequency by up to depth Hz either way, as wave returns at
				// most ±16384.
				frequency += depth * wave(this.vibratoRate.mode, vibratoPhase) / 16384.0;
				vibratoPhase += (int) (rate * 65536.0 / 22050.0);
			}
			if (this.tremoloRate != null) {
				double rate = range(this.tremoloRate, this.tremoloRate.nextSample(sampleCount));
				double depth = range(this.tremoloDepth, this.tremoloDepth.nextSample(sampleCount));
				// Tremolo depth 65536 swings the amplitude between 0 and double.
				amplitude += (int) (amplitude * depth / 65536.0 * wave(this.tremoloRate.mode, tremoloPhase) / 16384.0);
				tremoloPhase += (int) (rate * 65536.0 / 22050.0);
			}
			// Sounding only while the gate envelope is in its upper half.
			boolean on = this.gate == null || this.gate.nextSample(sampleCount) >= 32768;
			// Phase steps are 65536 per period: 440 Hz gives 1307 per sample.
			int step = (int) (frequency * 65536.0 / 22050.0);
			for (int h = 0; h < this.harmonics; h++) {
				// Until its delay, a harmonic neither sounds nor moves its phase.
				if (i < delays[h]) {
					continue;
				}
				if (on) {
					// Amplitude 32767 at volume 100 and a wave peak of 16384 gives 32767 after the
					// >> 14.
					output[i] += (int) ((long) amplitude * this.harmonicVolumes[h] / 100 * wave(this.pitch.mode, phases[h]) >> 14);
				}
				// A gated-off harmonic still advances its phase, so it resumes mid-wave rather
				// than from 0.
				phases[h] += (int) (step * ratios[h]);
			}
		}
		if (this.echoDelay > 0 && this.echoFeedback > 0) {
			int delay = this.echoDelay * 22050 / 1000;
			// In place, so echoes feed back: at 50 percent each repeat is half the one before.
			for (int i = delay; i < sampleCount; i++) {
				output[i] += output[i - delay] * this.echoFeedback / 100;
			}
		}
		// Run only when the filter has taps in either direction.
		if (this.filter.orders[0] > 0 || this.filter.orders[1] > 0) {
			this.applyFilter(output, sampleCount);
		}
		for (int i = 0; i < sampleCount; i++) {
			// Clamped to the 16-bit range after echo and filter may have overshot it.
			output[i] = Math.max(-32768, Math.min(32767, output[i]));
		}
		return output;
	}

	/** Runs the samples through the filter, its coefficients moving along its envelope. */
	void applyFilter(int[] samples, int count) {
		// input keeps the unfiltered samples for the forward taps, while samples receives the
		// outputs the backward taps read.
		int[] input = samples.clone();
		int forward = 0;
		int backward = 0;
		for (int i = 0; i < count; i++) {
			// Coefficients are recomputed every 128 samples; the envelope is stepped past the
			// skipped samples so it stays in time with count.
			if ((i & 127) == 0) {
				float interpolant = this.filterEnvelope.nextSample(count) / 65536.0F;
				// The returned values are used as the number of taps in each direction.
				forward = this.filter.computeCoefficients(0, interpolant);
				backward = this.filter.computeCoefficients(1, interpolant);
				for (int skipped = 1; skipped < 128 && i + skipped < count; skipped++) {
					this.filterEnvelope.nextSample(count);
				}
			}
			long value = (long) input[i] * FilterBank.gainFixed;
			// k < i keeps the taps within the samples before i, so the first samples use fewer
			// taps.
			for (int k = 0; k < forward && k < i; k++) {
				value += (long) input[i - k - 1] * FilterBank.coeffsFixed[0][k];
			}
			for (int k = 0; k < backward && k < i; k++) {
				value -= (long) samples[i - k - 1] * FilterBank.coeffsFixed[1][k];
			}
			// >> 16 drops the fixed-point scale; the result is held within ±2^23 before the later
			// 16-bit clamp.
			samples[i] = (int) Math.max(-8388608, Math.min(8388607, value >> 16));
		}
	}

	void reset() {
		// Optional envelopes may be null and are skipped.
		Envelope[] envelopes = {this.pitch, this.volume, this.vibratoRate, this.vibratoDepth, this.tremoloRate, this.tremoloDepth, this.gate, this.filterEnvelope};
		for (Envelope envelope : envelopes) {
			if (envelope != null) {
				envelope.reset();
			}
		}
	}

	/** The envelope's value (0-65535) placed in its start-end range. */
	static double range(Envelope envelope, int value) {
		// Example: loopStart 200, loopEnd 400 and value 32768 give 300.
		return envelope.loopStart + (envelope.loopEnd - envelope.loopStart) * (value / 65536.0);
	}

	/** Waveform at phase (65536 a period), -16384 to 16384. */
	static int wave(int waveform, int phase) {
		switch (waveform) {
			case 1:
				// Square: +16384 for the first half of the period, -16384 for the second.
				return (phase & 32768) == 0 ? 16384 : -16384;
			case 2:
				// phase >> 1 fits the 65536-unit period onto the 32768-entry table.
				return sine[phase >> 1 & 32767];
			case 3:
				// Saw: rises from -16384 to 16383 over each period.
				return (phase & 65535) - 32768 >> 1;
			case 4:
				// Noise: a new ±16384 value every 4 phase units.
				return noise[phase >> 2 & 32767] * 16384;
			default:
				// Mode 0 or any other mode is silent.
				return 0;
		}
	}
}
