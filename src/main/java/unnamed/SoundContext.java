/*
 * Turns a MIDI file into mixed audio. setTrack merges and sorts the file's events and records
 * which keys each patch plays. loadPatches fetches those patches and queues their samples for
 * decoding until it reports ready, and play starts the clock. While playing, run alternates mixing
 * with event handling so each event lands on its frame; note, controller and program events change
 * per-channel state and the notes table, and the note mixer calls back each update to move
 * envelopes and vibrato. Track state is changed and mixed only under the object's lock.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * The music synth: plays one music track (a standard MIDI file, read with javax.sound.midi) through
 * the instrument patches of the patch archive (AnimFrameLoader) and their samples. It is a stream
 * of the output mix: as it mixes, it runs the track's events at their frames, and its notes
 * (SceneNode) sound through its SoundQueueMixer, which calls back here (isSilenced, mixRemainder,
 * applyDirection) to update them every 10 ms. Patches come from group (bank + program) of the
 * patch archive; channel 9 starts on bank 128 (configure). Compressed samples are decoded on the
 * context's own thread (taskQueue, drained by TaskDrainer) before the track starts.
 *
 * Controllers: 0 bank, 1 modulation (vibrato depth), 7 volume, 10 pan, 11 expression, 64 sustain
 * pedal, 80 retrigger on, 81 retrigger rate (value / 8 per second), 82 retrigger into the loop,
 * 120/123 sound/notes off, 121 reset.
 */
public class SoundContext extends SampleStream {

	/** Patch of each channel (bank + program); maskedValues holds the program. */
	final int[] values = new int[16];
	final int[] maskedValues = new int[16];
	/**
	 * Patch each channel returns to when play starts, and the starting point of setTrack's key
	 * scan; set by configure.
	 */
	final int[] initialPatches = new int[16];
	/**
	 * Bank of each channel, already shifted left 7, so controller 0 value 1 gives 128 and a later
	 * program change adds the program to it.
	 */
	final int[] banks = new int[16];
	/**
	 * The latest controller 7, 11 and 10 values of each channel, read by volume() and pan().
	 */
	final int[] volumes = new int[16];
	final int[] expressions = new int[16];
	final int[] pans = new int[16];
	/**
	 * Pitch wheel as a 14-bit value; 8192 means no bend.
	 */
	final int[] bends = new int[16];
	/**
	 * Controller 1 value, added to the codec's vibrato depth in step().
	 */
	final int[] modulations = new int[16];
	/** Bit 1: the sustain pedal is down; bit 4: notes retrigger at sampleRates / 2^20 per second. */
	int[] channelFlags = new int[16];
	int[] sampleRates = new int[16];
	/** Nonzero: a retriggered note starts again at its loop, fading in. */
	int[] loopFlags = new int[16];
	/**
	 * The Alt names refer to the same three array objects, so a write through either name is seen
	 * through both.
	 */
	int[] channelFlagsAlt = this.channelFlags;
	int[] sampleRatesAlt = this.sampleRates;
	int[] loopFlagsAlt = this.loopFlags;

	/**
	 * At most one note per channel and key; remove clears a slot only while it still holds that
	 * same note.
	 */
	final SceneNode[][] notes = new SceneNode[16][128];
	final SoundQueueMixer mixer = new SoundQueueMixer(this);
	/**
	 * Patches loaded so far, keyed like usedKeys by bank + program; kept across tracks until
	 * release clears them.
	 */
	final Map<Integer, AnimFrameLoader> patches = new HashMap<>();

	/** Samples waiting to be decoded, in cache key order. */
	final PriorityQueue taskQueue = new PriorityQueue(16, Comparator.comparingLong(node -> ((NodeKey) node).owner.hash));
	/**
	 * One worker at most, so at most one TaskDrainer runs at a time.
	 */
	final ThreadPoolExecutor decoder = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new WavLoadThreadFactory(this));
	/**
	 * Handed to each TaskDrainer; release sets it, and queueDecode clears it before starting a new
	 * drainer.
	 */
	final AtomicBoolean cancelled = new AtomicBoolean();
	/**
	 * The last drainer submitted, checked by queueDecode so a new one is started only when none is
	 * running.
	 */
	Future draining;

	/** Tracks that use this player, stored * 365521523 (read * 100551355). */
	int remaining;
	int masterVolume = 256;

	// The track: its events in time order, where it is, and the frames until the next event.
	long[] eventTicks;
	MidiMessage[] events;
	long endTick;
	int resolution;
	/**
	 * Index of the next event to run.
	 */
	int eventIndex;
	/**
	 * Output frames per MIDI tick at the current tempo. framesUntilEvent counts down to the next
	 * event and may dip slightly below 0, carrying the rounding into the next wait.
	 */
	double framesPerTick;
	double framesUntilEvent;
	/**
	 * Stays false after setTrack until play is called; stopTrack clears it.
	 */
	boolean playing;
	boolean looping;
	/** Keys each patch plays in the track. */
	final Map<Integer, BitSet> usedKeys = new HashMap<>();

	/** A synth for the output line. */
	SoundContext(AudioLineBase line) {
		// Without this the pool's core thread would stay alive as long as the synth, even with
		// nothing to decode.
		this.decoder.allowCoreThreadTimeOut(true);
	}

	static int outputRate() {
		// A rate that is not positive falls back to 22050 Hz, so tempo and pitch math never scale
		// by zero.
		int rate = ItemComparator.sortCount * 2085681499;
		return rate > 0 ? rate : 22050;
	}

	static int updateFrames() {
		// Frames in one 10 ms update, e.g. 220 at 22050 Hz; at least 1 so an update never has zero
		// length.
		return Math.max(1, outputRate() / 100);
	}

	/** Gives channel the patch it starts a track with (channel 9, the drums, bank 128). */
	synchronized void configure(int channel, int patch, int guard) {
		// Kept apart from values so play and setTrack's key scan can return to it after a track's
		// program changes.
		this.initialPatches[channel] = patch;
		this.setValue(channel, patch);
	}

	/** A program change: channel plays patch from now on. */
	void setValue(int channel, int patch) {
		this.values[channel] = patch;
		// Patch ids are bank + program with the bank in steps of 128, so the low 7 bits are the
		// program: 128 + 5 gives 5.
		this.maskedValues[channel] = patch & 127;
		this.notifyChanged(channel, patch, 2001892277);
	}

	void notifyChanged(int channel, int patch, int guard) {
		MidiManager.fireProgramChange(channel, patch);
	}

	// ---- the track ------------------------------------------------------------------------------

	/**
	 * Reads a track (a standard MIDI file) to play next, and the keys it plays on each patch.
	 * False when the data is no MIDI file.
	 */
	synchronized boolean setTrack(byte[] data, boolean looping) {
		Sequence sequence;
		try {
			// A file that fails to parse returns false before stopTrack, so the current track
			// keeps playing.
			sequence = MidiSystem.getSequence(new ByteArrayInputStream(data));
		} catch (Exception e) {
			return false;
		}
		ArrayList<MidiEvent> list = new ArrayList<>();
		// Events of all tracks go into one list, since playback runs a single cursor over them.
		for (Track track : sequence.getTracks()) {
			for (int i = 0; i < track.size(); i++) {
				list.add(track.get(i));
			}
		}
		// stable: events of one tick keep their track order
		list.sort(Comparator.comparingLong(MidiEvent::getTick));
		// The old track's notes are cut before its arrays are replaced; playing stays false until
		// play.
		this.stopTrack();
		this.eventTicks = new long[list.size()];
		this.events = new MidiMessage[list.size()];
		for (int i = 0; i < list.size(); i++) {
			this.eventTicks[i] = list.get(i).getTick();
			this.events[i] = list.get(i).getMessage();
		}
		this.endTick = sequence.getTickLength();
		// At least 1, so framesPerTick never divides by zero.
		this.resolution = Math.max(1, sequence.getResolution());
		this.looping = looping;
		this.usedKeys.clear();
		// Replays bank and program changes from the starting patches to learn which patch each
		// note-on sounds on; a note-on of velocity 0 is a note-off and marks no key.
		int[] patch = this.initialPatches.clone();
		int[] bank = new int[16];
		for (MidiMessage message : this.events) {
			if (!(message instanceof ShortMessage)) {
				continue;
			}
			ShortMessage event = (ShortMessage) message;
			int channel = event.getChannel();
			if (event.getCommand() == ShortMessage.CONTROL_CHANGE && event.getData1() == 0) {
				// Same shift as control(), so the scan's patch ids match the ones noteOn looks up.
				bank[channel] = event.getData2() << 7;
			} else if (event.getCommand() == ShortMessage.PROGRAM_CHANGE) {
				patch[channel] = bank[channel] + event.getData1();
			} else if (event.getCommand() == ShortMessage.NOTE_ON && event.getData2() > 0) {
				this.usedKeys.computeIfAbsent(patch[channel], id -> new BitSet(128)).set(event.getData1());
			}
		}
		return true;
	}

	/**
	 * Loads the patches the track plays, from group (bank + program) of patchArchive, and their
	 * samples through samples; queues the compressed ones for decoding. True once all of them can
	 * play. A patch the archive lacks is left out: its notes stay silent.
	 */
	synchronized boolean loadPatches(Archive2 patchArchive, RegionLoader samples) {
		// Only patches the track plays are loaded, each with just the keys marked for it.
		boolean ready = true;
		for (Map.Entry<Integer, BitSet> entry : this.usedKeys.entrySet()) {
			int id = entry.getKey();
			AnimFrameLoader patch = this.patches.get(id);
			if (patch == null) {
				// A patch with no group in the archive could never become ready, so it is skipped
				// instead of holding up the track.
				if (!patchArchive.hasGroupId(id)) {
					continue;
				}
				byte[] data = Archive2.getFile(patchArchive, id, 0, -138984167);
				// Data not there yet: the call reports not ready, and the patch is not cached, so
				// the next call fetches it again.
				if (data == null) {
					ready = false;
					continue;
				}
				patch = new AnimFrameLoader(data);
				// Cached across calls, so later calls only check its samples.
				this.patches.put(id, patch);
			}
			if (!patch.decodeTiles(samples, entry.getValue())) {
				ready = false;
			}
			for (LazyValue value : patch.pending) {
				// A sample with a holder but no decoded source still needs decoding; queueDecode
				// keeps it from being queued twice.
				if (value.holder != null && value.holder.source == null) {
					this.queueDecode(value);
					ready = false;
				}
			}
		}
		return ready;
	}

	void queueDecode(LazyValue value) {
		synchronized (this.taskQueue) {
			// A linear scan by identity, so one sample is queued once even when loadPatches runs
			// many times before it is decoded.
			for (Object node : this.taskQueue) {
				if (((NodeKey) node).owner == value) {
					return;
				}
			}
			this.taskQueue.add(new NodeKey(value));
		}
		// A drainer is submitted only when none is running; cancelled is cleared first so an
		// earlier release does not stop the new one.
		if (this.draining == null || this.draining.isDone()) {
			this.cancelled.set(false);
			this.draining = this.decoder.submit(new TaskDrainer(this, this.cancelled));
		}
	}

	/** Starts the track read by setTrack from its beginning. */
	synchronized void play() {
		// Without a track loaded by setTrack there is nothing to start.
		if (this.events == null) {
			return;
		}
		for (int channel = 0; channel < 16; channel++) {
			// Every channel starts from default controllers, bank 0 and its configured patch, so a
			// replay sounds like the first play.
			this.resetChannel(channel);
			this.banks[channel] = 0;
			this.setValue(channel, this.initialPatches[channel]);
		}
		this.eventIndex = 0;
		// 500000 microseconds per quarter note is the MIDI default tempo; at 22050 Hz and
		// resolution 480 this gives 22.96875 frames per tick.
		this.framesPerTick = 500000.0 * outputRate() / (1000000.0 * this.resolution);
		// The wait before the first event; an event at tick 0 leaves it 0, so run handles it
		// before mixing anything.
		this.framesUntilEvent = this.events.length > 0 ? this.eventTicks[0] * this.framesPerTick : 0;
		this.playing = true;
	}

	void resetChannel(int channel) {
		// Controller defaults: volume 100, expression 127, pan centre 64, bend centre 8192; bank
		// and patch are left alone.
		this.volumes[channel] = 100;
		this.expressions[channel] = 127;
		this.pans[channel] = 64;
		this.bends[channel] = 8192;
		this.modulations[channel] = 0;
		this.channelFlags[channel] = 0;
		this.sampleRates[channel] = 0;
		this.loopFlags[channel] = 0;
	}

	/** Stops the track; its sounding notes fade out. */
	void stopTrack() {
		// Notes are cut rather than released, so they stop quickly instead of running their
		// release envelopes.
		this.playing = false;
		this.events = null;
		this.eventTicks = null;
		for (int channel = 0; channel < 16; channel++) {
			for (int key = 0; key < 128; key++) {
				if (this.notes[channel][key] != null) {
					this.cut(this.notes[channel][key]);
				}
			}
		}
	}

	synchronized void stop(int guard) {
		this.stopTrack();
	}

	synchronized void reset(int guard) {
		this.stopTrack();
	}

	/** Stops the track and lets go of its patches and of the samples still queued for decoding. */
	synchronized void release(int guard) {
		this.stopTrack();
		// With the patches dropped, the next loadPatches fetches them from the archive again.
		this.patches.clear();
		// The running TaskDrainer holds this same flag; clearing the queue under its lock, as
		// queueDecode takes it, drops whatever is still waiting.
		this.cancelled.set(true);
		synchronized (this.taskQueue) {
			this.taskQueue.clear();
		}
	}

	void markDone(int guard) {
		this.release(guard);
	}

	boolean isPlaying(int guard) {
		return this.playing;
	}

	boolean isActive(int guard) {
		return this.playing;
	}

	boolean isReady(int guard) {
		return this.playing;
	}

	/** The volume of the whole track, 0-255. */
	void setVolume(int volume, int guard) {
		// volume() scales by masterVolume >> 8, so 256, the starting value, leaves notes as they
		// are and 128 halves them.
		this.masterVolume = volume;
	}

	void setPosition(int volume, int guard) {
		this.setVolume(volume, guard);
	}

	void setState(int volume, int guard) {
		this.setVolume(volume, guard);
	}

	void apply(int volume, int guard) {
		this.setVolume(volume, guard);
	}

	// ---- mixing ---------------------------------------------------------------------------------

	@Override
	protected synchronized void writeBlock(int[] buffer, int offset, int count) {
		// Synchronized, like setTrack, play and loadPatches, so mixing never sees a track half
		// replaced.
		this.run(buffer, offset, count);
	}

	@Override
	protected synchronized void skipSamples(int count) {
		// A null buffer makes run advance events and notes without writing audio.
		this.run(null, 0, count);
	}

	/** Mixes (or, with no buffer, skips) count frames, running the events that fall in them. */
	void run(int[] buffer, int offset, int count) {
		while (this.playing && count > 0) {
			// Mixes up to the next event's frame, rounding up: with 22.97 frames left it mixes 23
			// and leaves -0.03, which the next wait absorbs.
			int frames = (int) Math.min(count, Math.max(0.0, Math.ceil(this.framesUntilEvent)));
			if (frames > 0) {
				this.mixNotes(buffer, offset, frames);
				offset += frames;
				count -= frames;
				this.framesUntilEvent -= frames;
			}
			// A wait of 0 or less runs the next tick at once, so several ticks can fall between
			// two frames.
			if (this.framesUntilEvent <= 0.0) {
				this.nextEvents();
			}
		}
		// Frames left once the track stops are still mixed, so notes cut by stopTrack finish their
		// fades.
		if (count > 0) {
			this.mixNotes(buffer, offset, count);
		}
	}

	void mixNotes(int[] buffer, int offset, int count) {
		if (buffer != null) {
			this.mixer.writeBlock(buffer, offset, count);
		} else {
			this.mixer.skipSamples(count);
		}
	}

	/** Runs the events of the next tick, or starts over or stops at the end of the track. */
	void nextEvents() {
		int count = this.events.length;
		// Past the last event, a looping track starts over at the default tempo and any other
		// stops; a track of length 0 never loops, since it would add no wait and spin.
		if (this.eventIndex >= count) {
			if (!this.looping || this.endTick <= 0) {
				this.stopTrack();
				return;
			}
			this.eventIndex = 0;
			this.framesPerTick = 500000.0 * outputRate() / (1000000.0 * this.resolution);
			this.framesUntilEvent += this.eventTicks[0] * this.framesPerTick;
			return;
		}
		long tick = this.eventTicks[this.eventIndex];
		// All events of one tick run together, in the stable order setTrack gave them.
		while (this.eventIndex < count && this.eventTicks[this.eventIndex] == tick) {
			this.handle(this.events[this.eventIndex++]);
			// If handling an event stopped the track, events is null and the rest of the tick is
			// skipped.
			if (this.events == null) {
				return;
			}
		}
		// After the last event the wait runs to the track's end tick, so a looping track keeps its
		// trailing silence.
		long next = this.eventIndex < count ? this.eventTicks[this.eventIndex] : Math.max(this.endTick, tick);
		this.framesUntilEvent += (next - tick) * this.framesPerTick;
	}

	void handle(MidiMessage message) {
		if (message instanceof MetaMessage) {
			MetaMessage meta = (MetaMessage) message;
			byte[] data = meta.getData();
			if (meta.getType() == 0x51 && data.length == 3) {
				// Tempo meta event, three bytes of microseconds per quarter note: 600000 at 22050
				// Hz and resolution 480 gives 27.5625 frames per tick.
				int tempo = (data[0] & 255) << 16 | (data[1] & 255) << 8 | data[2] & 255;
				this.framesPerTick = (double) tempo * outputRate() / (1000000.0 * this.resolution);
			}
			return;
		}
		if (!(message instanceof ShortMessage)) {
			return;
		}
		ShortMessage event = (ShortMessage) message;
		int channel = event.getChannel();
		int data1 = event.getData1();
		int data2 = event.getData2();
		switch (event.getCommand()) {
			case ShortMessage.NOTE_OFF:
				this.noteOff(channel, data1);
				break;
			case ShortMessage.NOTE_ON:
				// A note-on with velocity 0 is a note-off, as in the MIDI standard.
				if (data2 > 0) {
					this.noteOn(channel, data1, data2);
				} else {
					this.noteOff(channel, data1);
				}
				break;
			case ShortMessage.CONTROL_CHANGE:
				this.control(channel, data1, data2);
				break;
			case ShortMessage.PROGRAM_CHANGE:
				// The bank from controller 0 is added, giving the same bank + program ids the
				// patch map uses.
				this.setValue(channel, this.banks[channel] + data1);
				break;
			case ShortMessage.PITCH_BEND:
				// Two 7-bit bytes, low first: data1 0 and data2 64 make 8192, the centre.
				this.bends[channel] = data2 << 7 | data1;
				MidiManager.firePitchChange(channel, this.bends[channel]);
				break;
			default:
				break;
		}
	}

	void control(int channel, int controller, int value) {
		switch (controller) {
			case 0:
				// Shifted so value 1 gives bank 128, the drums bank configured on channel 9.
				this.banks[channel] = value << 7;
				break;
			case 1:
				this.modulations[channel] = value;
				break;
			case 7:
				this.volumes[channel] = value;
				break;
			case 10:
				this.pans[channel] = value;
				break;
			case 11:
				this.expressions[channel] = value;
				break;
			case 64:
				// Pedal down at 64 or more; lifting it releases every note whose key went up while
				// it was down.
				if (value >= 64) {
					this.channelFlags[channel] |= 1;
				} else {
					this.channelFlags[channel] &= ~1;
					for (SceneNode note : this.notes[channel]) {
						if (note != null && note.sustained) {
							this.release(note);
						}
					}
				}
				break;
			case 80:
				this.channelFlags[channel] = value >= 64 ? this.channelFlags[channel] | 4 : this.channelFlags[channel] & ~4;
				break;
			case 81:
				// value 16 becomes 2^21, two retriggers a second.
				this.sampleRates[channel] = value << 17;
				break;
			case 82:
				this.loopFlags[channel] = value >= 64 ? 1 : 0;
				break;
			case 120:
			case 123:
				for (SceneNode note : this.notes[channel]) {
					if (note != null) {
						// 120 cuts notes at once; 123 releases them, so their release envelopes
						// still play.
						if (controller == 120) {
							this.cut(note);
						} else {
							this.release(note);
						}
					}
				}
				break;
			case 121:
				// Reset leaves bank and patch as they are.
				this.resetChannel(channel);
				break;
			default:
				break;
		}
		// Every controller is reported, including ones this switch ignores.
		MidiManager.fireValueChange(controller, value);
	}

	void noteOn(int channel, int key, int velocity) {
		AnimFrameLoader patch = this.patches.get(this.values[channel]);
		// A note on a patch or key not loaded, or whose sample is not decoded yet, is dropped
		// without sound.
		if (patch == null || patch.tiles[key] == null) {
			return;
		}
		SoundSample sample = patch.tiles[key].tryGetValue();
		if (sample == null || sample.samples.length == 0) {
			return;
		}
		// A repeated key cuts the earlier note on it.
		if (this.notes[channel][key] != null) {
			this.cut(this.notes[channel][key]);
		}
		int group = patch.shades[key];
		// A key group of 0 or more cuts every other note on the channel from the same patch and
		// group, so they never sound together.
		if (group >= 0) {
			for (SceneNode note : this.notes[channel]) {
				if (note != null && note.textureRef == patch && note.group == group) {
					this.cut(note);
				}
			}
		}
		SceneNode note = new SceneNode();
		// height and offsetY carry the channel and key, which remove, step, volume and pan read
		// back.
		note.height = channel * 2107004953;
		note.offsetY = key * -102288831;
		note.colorB = -1 * -462484547;
		note.textureRef = patch;
		note.spriteRef = sample;
		note.codec = patch.modes[key];
		note.velocity = velocity;
		note.group = group;
		// The stream starts at the note's pitch, volume and pan; mixRemainder updates them from
		// then on.
		note.animRef = SampleSource.create(sample, this.step(note), this.volume(note), this.pan(note));
		// A negative heights entry marks a looping key; step masks the sign off to get the root
		// pitch.
		if (patch.heights[key] < 0) {
			note.animRef.setLoops(-1);
		}
		note.priority = updateFrames() * 92989565;
		this.notes[channel][key] = note;
		// Handed to the note mixer, which drives its updates from now on.
		this.mixer.pendingNodes.addLastNode(note);
	}

	void noteOff(int channel, int key) {
		SceneNode note = this.notes[channel][key];
		if (note == null) {
			return;
		}
		// With the sustain pedal down the note keeps sounding and is released when the pedal
		// lifts.
		if ((this.channelFlags[channel] & 1) != 0) {
			note.sustained = true;
		} else {
			this.release(note);
		}
	}

	/** Lets the note go: its release envelope runs from the next update. */
	void release(SceneNode note) {
		note.sustained = false;
		// A negative counter means the note is still held; it is set to 0 only then, so releasing
		// twice does not restart the release envelope.
		if (note.colorB * -2063857771 < 0) {
			note.colorB = 0;
		}
	}

	/** Ends the note at once, with a 5 ms fade. */
	void cut(SceneNode note) {
		SampleSource stream = note.animRef;
		if (stream != null && stream.isPlaying()) {
			// outputRate() / 200 frames is 5 ms, e.g. 110 at 22050 Hz; the stream goes to the
			// mixer's buffer so its fade plays out after the note is removed.
			stream.setRate(outputRate() / 200);
			this.mixer.buffer.attachOutput(stream);
		}
		this.remove(note);
	}

	void remove(SceneNode note) {
		// Unlinked from the mixer's note list before the table slot is cleared.
		LinkedNode.unlinkNode(note);
		int channel = note.height * 1968669737;
		int key = note.offsetY * -1408115263;
		// A newer note on the same key keeps its slot.
		if (this.notes[channel][key] == note) {
			this.notes[channel][key] = null;
		}
	}

	// ---- what the note mixer asks -------------------------------------------------------------------

	/** True for a note whose sample has ended: it leaves the mixer. */
	boolean isSilenced(SceneNode note, byte guard) {
		// The note also leaves the table, so a new note-on finds the key free.
		if (note.animRef == null || !note.animRef.isPlaying()) {
			this.remove(note);
			return true;
		}
		return false;
	}

	/**
	 * The note's update, due at frame offset of the block: moves its envelopes and vibrato and sets
	 * its stream's pitch, volume and pan for the next 10 ms. True when the note has ended: its
	 * stream fades out over the rest of the block (and past it in the mixer's buffer).
	 */
	boolean mixRemainder(SceneNode note, int[] buffer, int offset, int count, int guard) {
		SampleSource stream = note.animRef;
		int frames = updateFrames();
		// The final update: the stream fades over one update's frames, and the rest of the block
		// is mixed here.
		if (this.advance(note)) {
			stream.setRate(frames);
			if (buffer != null) {
				stream.writeBlock(buffer, offset, count);
			} else {
				stream.skipSamples(count);
			}
			if (SampleSource.isExhausted(stream)) {
				this.mixer.buffer.attachOutput(stream);
			}
			this.remove(note);
			return true;
		}
		// A live note: pitch and pan take their new values at once, while volume goes through
		// setFade over the next update's frames.
		stream.step = this.step(note);
		stream.pan = this.pan(note);
		stream.setFade(frames, this.volume(note));
		note.priority = frames * 92989565;
		return false;
	}

	/** A retriggered note's new stream starts at the sample's loop when the key loops. */
	void applyDirection(SceneNode note, boolean looping, int guard) {
		// position carries 8 fraction bits, like step where 256 reads one sample per frame; a
		// sample without a loop keeps its start.
		if (looping && note.spriteRef.loopStart < note.spriteRef.loopEnd) {
			note.animRef.position = note.spriteRef.loopStart << 8;
		}
	}

	/** One 10 ms step of the note's envelopes; true once it is silent for good. */
	boolean advance(SceneNode note) {
		// Counts updates; it times the vibrato delay in step and the sustain decay below.
		note.updates++;
		ByteCodec codec = note.codec;
		int release = note.colorB * -2063857771;
		// A counter of 0 or more means released; without a release envelope the note ends at once.
		if (release >= 0) {
			if (codec == null || codec.releaseEnvelope == null) {
				return true;
			}
			// Adds 1 to 256 per update in 1/64 envelope steps, so a masked rate of 63 moves one
			// step every 10 ms; the note ends once it passes the release envelope's last point.
			release += (codec.releaseRate * -176750197 & 255) + 1;
			note.colorB = release * -462484547;
			return release >> 6 >= (codec.releaseEnvelope[codec.releaseEnvelope.length - 2] & 255);
		}
		if (codec != null && codec.envelope != null) {
			note.envelopePosition += (codec.envelopeRate * -1121377499 & 255) + 1;
			// The second-to-last byte is the last point's position, so ended means the held
			// envelope has run out.
			boolean ended = note.envelopePosition >> 6 >= (codec.envelope[codec.envelope.length - 2] & 255);
			// An envelope ending at value 0 is silent, so the note ends without a release.
			if (ended && codec.envelope[codec.envelope.length - 1] == 0) {
				return true;
			}
			int sustain = codec.sustain * -1695994771;
			// After the envelope, every (sustainRate + 1)th update takes sustain / 1024 of the
			// level away: sustain 64 removes a sixteenth each time.
			if (ended && sustain > 0 && note.updates % ((codec.sustainRate * -54241573 & 255) + 1) == 0) {
				note.sustainLevel -= (int) ((long) note.sustainLevel * sustain >> 10);
			}
		}
		return false;
	}

	/** The note's level now, 0-64: its envelope while held, its release envelope after. */
	static int level(SceneNode note) {
		ByteCodec codec = note.codec;
		int release = note.colorB * -2063857771;
		if (release >= 0) {
			// A released note without a release envelope has level 0; a held note without an
			// envelope plays at the full 64.
			return codec == null || codec.releaseEnvelope == null ? 0 : interpolate(codec.releaseEnvelope, release);
		}
		return codec == null || codec.envelope == null ? 64 : interpolate(codec.envelope, note.envelopePosition);
	}

	/** The value at position (1/64 steps) of an envelope of (position, value) byte pairs. */
	static int interpolate(byte[] envelope, int position) {
		int previousPosition = envelope[0] & 255;
		int previousValue = envelope[1];
		// Before the first point the first value holds, and after the last point the last value
		// holds.
		if (position >> 6 < previousPosition) {
			return previousValue;
		}
		for (int point = 2; point < envelope.length; point += 2) {
			int pointPosition = envelope[point] & 255;
			int value = envelope[point + 1];
			// Between points the value is linear: points (0, 0) and (10, 64) at position 320 give
			// 32. Equal positions never divide by zero, as position can't be both at or past one
			// point and before the next.
			if (position < pointPosition << 6) {
				int span = pointPosition - previousPosition << 6;
				return previousValue + (value - previousValue) * (position - (previousPosition << 6)) / span;
			}
			previousPosition = pointPosition;
			previousValue = value;
		}
		return previousValue;
	}

	/** The stream's step for the note: its key against the sample's pitch, bend and vibrato. */
	int step(SceneNode note) {
		int channel = note.height * 1968669737;
		int key = note.offsetY * -1408115263;
		AnimFrameLoader patch = note.textureRef;
		// Pitch is in 1/256 semitones; a key equal to the root stored in heights plays at the
		// sample's own rate.
		int pitch = (key << 8) - (patch.heights[key] & 32767);
		// The 14-bit bend shifted right 4 moves between -512 and 511, about two semitones either
		// way.
		pitch += this.bends[channel] - 8192 >> 4;
		ByteCodec codec = note.codec;
		int depth = this.modulations[channel];
		int rate = 16;
		// The codec's vibrato adds to the modulation wheel only once the note has had more updates
		// than its delay.
		if (codec != null && codec.vibratoDepth * -853720111 > 0 && note.updates > codec.vibratoDelay * 769291693) {
			depth += codec.vibratoDepth * -853720111;
			rate = codec.vibratoRate * 1325714389;
		}
		if (depth > 0) {
			// The sine period is 2048 phase units; the default rate 16 adds 32 per update, a
			// period of 64 updates or 640 ms. Depth 127 swings about one semitone.
			note.vibratoPhase += rate * 2;
			pitch += (int) (depth * 2 * Math.sin(note.vibratoPhase * Math.PI / 1024.0));
		}
		// 3072 units per octave: a 22050 Hz sample played one octave above its root at 22050 Hz
		// output gives step 512.
		double ratio = Math.pow(2.0, pitch / 3072.0) * note.spriteRef.sampleRate / outputRate();
		return (int) (256.0 * ratio);
	}

	/** The stream's volume for the note (256 full scale). */
	int volume(SceneNode note) {
		int channel = note.height * 1968669737;
		int key = note.offsetY * -1408115263;
		AnimFrameLoader patch = note.textureRef;
		// Velocity, volume and expression are each full at 127: 256 * 127 * 127 / 127 * 127 /
		// 16129 gives 256.
		long volume = 256L * note.velocity * this.volumes[channel] / 127 * this.expressions[channel] / 16129;
		// Then scaled by the key's and a patch-wide factor, 128 each as unity, by the envelope
		// level (64 full) and by sustainLevel with 65536 as unity.
		volume = volume * (patch.alphaSteps[key] & 255) / 128;
		volume = volume * (patch.count * -993317529) / 128;
		volume = volume * level(note) / 64;
		volume = volume * note.sustainLevel >> 16;
		return (int) (volume * this.masterVolume >> 8);
	}

	/** The note's pan, 0-16384: the channel's, moved by the key's. */
	int pan(SceneNode note) {
		int channel = note.height * 1968669737;
		int key = note.offsetY * -1408115263;
		// Both terms are in units of 128, so MIDI pan 64 with a key offset of 64 gives 8192, the
		// centre; pan 127 with key 80 gives 18304, clamped to 16384.
		int pan = this.pans[channel] * 128 + ((note.textureRef.colorSteps[key] & 255) - 64) * 128;
		return Math.max(0, Math.min(16384, pan));
	}

	// ---- the stream tree: the notes' mixer is the one stream under this one ----------------------

	@Override
	protected SampleStream getRight() {
		// The note mixer is the only stream under this one, reached through both getRight and
		// getNextNode.
		return this.mixer;
	}

	@Override
	protected SampleStream getNextNode() {
		return this.mixer;
	}

	@Override
	protected SampleStream getLeft() {
		return null;
	}

	@Override
	protected SampleStream getPrevNode() {
		return null;
	}

	@Override
	protected SampleStream getChild() {
		return null;
	}

	@Override
	protected SampleStream getTail() {
		return null;
	}

	@Override
	protected void readInto(int[] buffer, int offset, int count) {
		// Every block read goes through writeBlock, so it takes the lock and runs the track's
		// events too.
		this.writeBlock(buffer, offset, count);
	}

	@Override
	protected void readBlock(int[] buffer, int offset, int count) {
		this.writeBlock(buffer, offset, count);
	}

	@Override
	protected void fillBlock(int[] buffer, int offset, int count) {
		this.writeBlock(buffer, offset, count);
	}

	@Override
	protected void setGain(int count) {
		this.skipSamples(count);
	}

	@Override
	protected int getLength() {
		return 0;
	}

	@Override
	protected int getOffset() {
		return 0;
	}

	@Override
	protected int getCount() {
		return 0;
	}
}
