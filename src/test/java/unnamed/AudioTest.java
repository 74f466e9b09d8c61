/*
 * Checks the sound path on data built by CacheDataGenerator. It covers a synthesized square tone,
 * a decoded Vorbis sample with its loop, fade tasks stepping a playing track's master volume, and
 * the resampler's level and band limit. The tests are independent, except that the fade test
 * clears and refills the static MidiManager.visibleTracks list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cacheserver.CacheDataGenerator;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class AudioTest {

	@Test
	void soundEffectSynthesizesItsTone() throws IOException {
		// one square tone at 441 Hz (a 50-sample period), amplitude 10000, for 100 ms
		byte[] data = CacheDataGenerator.tone(1, 441, 10000, 10000, 100, new int[] {100, 0}, 0, 0);
		// At 22050 Hz, 100 ms is 2205 samples. A 50-sample period puts sample 20 in the high half
		// and sample 30 in the low half.
		SoundSample sample = new SoundTrackSet(new Buffer4(data)).toSoundDefault();
		assertEquals(22050, sample.sampleRate);
		assertEquals(2205, sample.samples.length);
		assertEquals(10000, sample.samples[0]);
		assertEquals(10000, sample.samples[20]);
		assertEquals(-10000, sample.samples[30]);
		// Every sample must sit at plus or minus the amplitude, and each switch between the two
		// levels is counted.
		int changes = 0;
		for (int i = 1; i < sample.samples.length; i++) {
			if (Math.abs(sample.samples[i]) != 10000) {
				throw new AssertionError("sample " + i + " = " + sample.samples[i]);
			}
			if (sample.samples[i] != sample.samples[i - 1]) {
				changes++;
			}
		}
		// two changes a period: 44.1 periods in 100 ms
		assertEquals(88, changes, 1);
	}

	@Test
	void compressedSampleDecodes() throws IOException {
		// A 440 Hz sine of 2205 samples is encoded with loop start 100 and the loop flag set, then
		// decoded back.
		short[] pcm = new short[2205];
		for (int i = 0; i < pcm.length; i++) {
			pcm[i] = (short) (10000 * Math.sin(2 * Math.PI * 440 * i / 22050.0));
		}
		// The shared setup is installed before any sample is decoded with it.
		VorbisSetup.initialize(CacheDataGenerator.vorbisSetup());
		SoundSample sample = new VorbisSetup(CacheDataGenerator.vorbisSample(pcm, 22050, 100, 2000, true)).createSample(null);
		assertEquals(22050, sample.sampleRate);
		assertEquals(100, sample.loopStart);
		assertTrue(sample.loop);
		assertEquals(pcm.length, sample.samples.length);
		for (int i = 0; i < pcm.length; i++) {
			// Lossy coding is allowed an error of 400 per sample, which is 4% of the amplitude.
			assertEquals(pcm[i], sample.samples[i], 400, "sample " + i);
		}
	}

	@Test
	void fadeTasksStepTheTrackVolume() throws IOException {
		SoundContext player = new SoundContext(null);
		assertTrue(player.setTrack(CacheDataGenerator.midi(0, 60, 8), true));
		player.play();
		PendingRequest track = new PendingRequest(null, 0, 0, 200, false);
		track.player = player;
		MidiManager.visibleTracks.clear();
		MidiManager.visibleTracks.add(track);

		// A four-step fade towards 200 raises the master volume by 50 on each isDone call (50,
		// 100, 150, 200). The track stays marked as fading until the call after the last step.
		Task2 fadeIn = new FadeInTask(null, 0, true, 4);
		for (int volume = 50; volume <= 200; volume += 50) {
			assertFalse(fadeIn.isDone(1822823713));
			assertEquals(volume, player.masterVolume);
			assertTrue(track.fading);
		}
		assertTrue(fadeIn.isDone(1822823713));
		assertFalse(track.fading);

		// a fade out of no duration cuts the volume in one step; a stopped track ends the fade
		Task2 fadeOut = new FadeOutTask(null, 0, true, 0);
		assertFalse(fadeOut.isDone(1822823713));
		assertEquals(0, player.masterVolume);
		assertTrue(fadeOut.isDone(1822823713));
		track.volume = 100.0F;
		player.stop(354234421);
		// A fade created after the track has stopped reports done on its first call and leaves the
		// volume at 0.
		assertTrue(new FadeOutTask(null, 0, true, 4).isDone(1822823713));
		assertEquals(0, player.masterVolume);
	}

	@Test
	void resamplerKeepsTheLevelAndDropsWhatTheNewRateCannotHold() {
		Resampler half = new Resampler(44100, 22050);
		// Halving the rate maps 22050 to 11025.
		assertEquals(11025, half.scale(22050, (byte) -1));
		assertEquals(506, half.scaleLength(1000, 1000000000));
		short[] level = new short[1000];
		java.util.Arrays.fill(level, (short) 10000);
		// 1000 input samples give 514 output samples, slightly more than half. The level is
		// checked only in the middle, away from the ends.
		short[] out = half.resample(level, -1201159595);
		assertEquals(514, out.length);
		for (int i = 20; i < 490; i++) {
			assertEquals(10000, out[i], 200);
		}
		// 15 kHz is above the 11025 Hz the halved rate can hold
		short[] high = new short[1000];
		for (int i = 0; i < high.length; i++) {
			high[i] = (short) (10000 * Math.sin(2 * Math.PI * 15000 * i / 44100.0));
		}
		out = half.resample(high, -1201159595);
		for (int i = 20; i < 490; i++) {
			assertEquals(0, out[i], 2000);
		}
		// equal rates leave the samples as they are
		assertSame(level, new Resampler(22050, 22050).resample(level, 0));
	}
}
