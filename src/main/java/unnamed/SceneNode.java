/*
 * A data record with no methods: every field is written and read by the sound code around it,
 * which keeps one of these per sounding note. The three references tie the note to its stream,
 * sample and patch, while the int fields carry the mixer's progress from one update to the next.
 * Only sustainLevel starts at a value other than the Java defaults.
 */
package unnamed;

/**
 * One sounding note of a SoundContext, mixed by its SoundQueueMixer: the stream that plays the
 * patch's sample for the key, and the note's state. Stored * multiplier as the mixer reads them:
 * priority the frames until the next update of the note (* -1638674219), height the channel and
 * offsetY the key (* 1968669737, * -1408115263), colorB the release position, negative while the
 * key is held (* -2063857771), depth the phase of the channel's retrigger (* -1474220555, wrapping
 * at 2^20). The other copies of these names (offsetX, frame, flags, colorA, tileX, width) are what
 * SoundQueueMixer.mixNodeChecked reads.
 */
public class SceneNode extends LinkedNode {

	SampleSource animRef;
	SoundSample spriteRef;
	AnimFrameLoader textureRef;
	int priority;
	int height;
	int offsetY;
	int depth;
	int colorB;
	int offsetX;
	int frame;
	int flags;
	int colorA;
	int tileX;
	int width;

	/** The key's envelopes and vibrato (textureRef.modes[key]), null for none. */
	ByteCodec codec;
	int velocity;
	/** Exclusive group of the key, -1 for none: a new note of the group ends the others. */
	int group;
	/** Position in the note's envelope, in 1/64 steps. */
	int envelopePosition;
	/** Level left after the decay of a held note, 65536 for none. */
	int sustainLevel = 65536;
	int vibratoPhase;
	int updates;
	/** Released while the channel's sustain pedal was down: the release waits for the pedal. */
	boolean sustained;
}
