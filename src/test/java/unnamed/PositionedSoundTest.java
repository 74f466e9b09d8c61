/*
 * Places sounds in the world and checks how loud they play at a given distance from the camera
 * focus. Each test first calls mainView, which sets the shared static view, base and focus, gives
 * fresh preferences and empties the sound queue. The test then feeds a server packet, a sequence
 * frame or a loc file. It reads what was queued from SoundQueue's arrays and the resulting volume
 * from SoundEngine2 or the ambient sound's handle. The queue, focus and view are statics shared by
 * every test, so mainView must come first in each one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cacheserver.CacheDataGenerator;
import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Sounds with a place: area sounds, frame sounds of a sequence, and the ambient sounds of locs. */
class PositionedSoundTest {

	/** The main view, base 3168,3168, the camera focus on the middle of its tile 54,50 (3222,3218). */
	static Actor2 mainView() {
		// The 104 by 104, four-plane view is also stored in FlagSnapshot.cursorSprite below, the
		// same static the other scene tests set before any packet or region code runs.
		Actor2 view = SceneObjectRegistry.spawnCurrent(client.worldViews, 104, 104, 4);
		view.baseX = 3168 * -847462361;
		view.baseY = 3168 * -1025281175;
		FlagSnapshot.cursorSprite = view;
		// The focus is the middle of a tile: 54 * 128 + 64 = 6976 units, and tile 54 past base
		// 3168 is world x 3222.
		client.focusX = (54 * 128 + 64) * 458039143;
		client.focusY = (50 * 128 + 64) * -70965811;
		client.preferences = new Preferences();
		// Emptying the queue here makes the queue indexes asserted in each test start at 0.
		SoundQueue.count = 0;
		return view;
	}

	@Test
	void areaSoundPacketIsLouderNearTheFocusAndSilentOutOfRange() {
		mainView();
		// sound 1 within 10 tiles, fading from 2, once: on the focus tile, 6 and 12 tiles east
		for (int x : new int[] {3222, 3228, 3234}) {
			// Each x is split into its high and low byte for the packet. For example, 3228 >> 8 =
			// 12 and 3228 & 255 = 156. The y bytes 0x0c, 0x92 give 3218 the same way.
			ActorUpdateTest.dispatch(ServerPackets.AREA_SOUND, "", x >> 8, x & 255, 0x0c, 0x92, 0, 1, 10, 2, 1, 0);
		}
		// All three packets are queued, even the one past the range; the range shows up only in
		// the volume.
		assertEquals(3, SoundQueue.count * -1562287111);
		assertEquals(1, SoundQueue.ids[2]);
		assertEquals(1, SoundQueue.lengths[2]);
		// Range 10 with fading from tile 2 leaves 8 fading tiles. At 0 tiles the volume is the
		// full 127. At 6 tiles, 4 of the 8 remain, so 127 * 4 / 8 = 63. At 12 tiles, past the
		// range, it is 0.
		assertEquals(127, SoundEngine2.volumeOf(0));
		assertEquals(127 * 4 / 8, SoundEngine2.volumeOf(1));
		assertEquals(0, SoundEngine2.volumeOf(2));
	}

	/** Sequence 130 of the stand-in data: two frames, sound 130 on frame 1 (range 8, fade start 4). */
	static ArchiveIndexes sequence() {
		ArchiveIndexes sequence = new ArchiveIndexes();
		sequence.decode(new Buffer4(new byte[] {1, 0, 2, 0, 20, 0, 20, 0, 0, 0, 1, 0, (byte) 130, 0, (byte) 130,
				13, 2, 0, 1, 0, (byte) 130, 0, 1, 8, 4, 0, 1, 0, 5, 0, 0, 0, 0, 0}));
		return sequence;
	}

	@Test
	void frameSoundOfASequenceIsQueuedAtTheActor() {
		Actor2 view = mainView();
		// the second sound of frame 1 has no loops, so ToggleSetting.readDescriptor drops it
		ArchiveIndexes sequence = sequence();
		assertEquals(1, sequence.soundEffects.get(1).size());
		// Frame 0 has no sound, so nothing is queued; only the call for frame 1 queues sound 130,
		// placed at the given tile.
		PlayMode.playRandomSound(view, sequence, 0, 54 * 128 + 64, 50 * 128 + 64, true, -1728566992);
		assertEquals(0, SoundQueue.count * -1562287111);
		PlayMode.playRandomSound(view, sequence, 1, 54 * 128 + 64, 50 * 128 + 64, true, -1728566992);
		assertEquals(1, SoundQueue.count * -1562287111);
		assertEquals(130, SoundQueue.ids[0]);
		assertEquals(-1, SoundQueue.sizes[0]);
		// The queued volume packs the place and the range: x in the third byte, y in the second
		// and the range in the lowest. Here 54 << 16 | 50 << 8 | 8 = 3551752. The fade start 4
		// goes to radii instead.
		assertEquals(54 << 16 | 50 << 8 | 8, SoundQueue.volumes[0]);
		assertEquals(4, SoundQueue.radii[0]);
		assertEquals(1, SoundQueue.lengths[0]);
	}

	@Test
	void soundOfTheMainViewFadesWithDistanceAndOneWithoutPlaceDoesNot() {
		Actor2 view = mainView();
		// Volume 100 is what the synth sound with no place plays at below.
		client.preferences.soundVolume = 100;
		// the frame sound of an actor 6 tiles east of the focus, then sound 1 with no place
		PlayMode.playRandomSound(view, sequence(), 1, 60 * 128 + 64, 50 * 128 + 64, false, -1728566992);
		ActorUpdateTest.dispatch(ServerPackets.SYNTH_SOUND, "", 0, 1, 1, 0, 0);
		// The placed sound is 6 tiles east with range 8 and fade start 4, so 2 of its 4 fading
		// tiles remain: 127 * 2 / 4 = 63. The synth sound plays at the preference's 100 instead.
		assertEquals(127 * 2 / 4, SoundEngine2.volumeOf(0));
		assertEquals(100, SoundEngine2.volumeOf(1));
	}

	@Test
	void ambientSoundOfAPlacedLocIsHeardNearIt() throws IOException {
		Actor2 view = mainView();
		// loc 130 with ambient sound 131 heard within 6 tiles, and the sound's tone
		PacketSender.cache.clear();
		// Clearing the loc cache first makes loc 130 come from these config group 6 bytes rather
		// than from an entry an earlier test left.
		PacketSender.sharedCache = DefinitionDecodingTest.configs(Map.of(6, Map.of(130, new byte[] {78, 0, (byte) 131, 6, 0})));
		byte[] tone = CacheDataGenerator.tone(2, 1500, 12000, 12000, 400, new int[] {100, 0}, 0, 200);
		SceneUtils.cacheBuffer = new Cache2(null, null, new CacheDownloader("localhost", 1), 4, false, false, false, false, false) {
			@Override
			byte[] takeFile(int group, int file) {
				// Only group 131, the ambient sound's tone, has data; every other request gets
				// null.
				return group == 131 ? tone : null;
			}
		};
		ClientUtils.stateHolder = new Resampler(22050, 22050);
		NodeKeyComparator.nodeCache = new DelayedAudioSink();
		// the loc file: loc 130 on tile 27,50, shape 10
		int position = (27 << 6 | 50) + 1;
		AuthScheme.decodeRegion(view, new byte[] {(byte) 0x80, (byte) 131, (byte) (0x80 | position >> 8), (byte) position, 40, 0, 0}, 0, 0, 70000);
		AmbientSound sound = (AmbientSound) LinkedDeque.pollHead(view.getAmbientSounds(0));

		// the listener on the middle of the tiles 2 and 4 west of it (its edge 192 and 448 units
		// off, the first 64 free, out of 768), then far off
		TimeUtil.updateNearbyEntities(null, 0, 25 * 128 + 64, 50 * 128 + 64, 1, -461920171);
		// Two tiles west, the edge is 192 units off. After the free 64, 128 of the 768 are used,
		// leaving 640 / 768 of 127 = 105. Four tiles west, 448 - 64 = 384 are used, giving 127 *
		// 384 / 768 = 63.
		assertEquals(127 * 640 / 768, sound.soundHandle.volume);
		TimeUtil.updateNearbyEntities(null, 0, 23 * 128 + 64, 50 * 128 + 64, 1, -461920171);
		assertEquals(127 * 384 / 768, sound.soundHandle.volume);
		TimeUtil.updateNearbyEntities(null, 0, 54 * 128 + 64, 50 * 128 + 64, 1, -461920171);
		// Out of range, the handle is dropped altogether rather than kept at volume 0.
		assertNull(sound.soundHandle);
	}
}
