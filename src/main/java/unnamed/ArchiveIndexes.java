/*
 * Decodes one sequence definition from its opcode stream and poses models at its frames. decode
 * reads opcodes until 0 and hands each to decodeOpcode, which fills the frame arrays, encoded
 * ints, flags and per-frame sound maps. applyFrame splits a packed frame id into a frame group,
 * loaded through WidgetUtil.loadGroup, and a file, then applies that frame to a copy of the base
 * model. The skeletal opcodes only set the id and range that isSkeletal and frameCount read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An animation sequence definition (config group 12). Frames are either packed ids
 * (frame group << 16 | file) with a length each, or, for a skeletal sequence, a keyframe set id
 * and a frame range. Int fields are stored encoded: loopOffset (read * 1840097905), maxLoops
 * (* 956126653), priority (* -1915224377), precedence (* 443579069), restartMode (* -56769107).
 *
 * Its format, one opcode byte then the operands, ends with opcode 0: 1 frame count (ushort), the
 * frame lengths, the frame files and the frame groups (ushorts); 2 loop offset (ushort);
 * 4 stretches; 5 priority (byte); 8 max loops (byte); 9 precedence (byte); 10 restart mode
 * (byte); 11 loop limited; 13 sounds: count (byte), per sound the frame (ushort) and the sound
 * (ToggleSetting.readDescriptor: id ushort, then weight, loops, range and fade start bytes);
 * 14 skeletal set id (int); 15 skeletal frame range start and end (ushorts); 16 local sounds;
 * 17 broadcast sounds.
 */
public class ArchiveIndexes extends LinkNode {

	/** The loaders of skeletal frame sets, by id. */
	static Cache loaders = new Cache(100);
	/** The frame groups, by group id. */
	static Cache frameCache = new Cache(100);
	static Cache primaryCache = new Cache(64);
	static Cache secondaryCache = new Cache(100);
	static Cache tertiaryCache = new Cache(100);
	static IndexCache altHolder;
	static TerrainLoader current;

	/**
	 * Each entry packs a frame group in the high 16 bits and a file in the low 16.
	 */
	int[] frameIds;
	int[] frameLengths;
	int[] frameDurations;
	int loopOffset = -2057885329;
	boolean stretches;
	int priority = 5 * 1969709815;
	int maxLoops = 99 * -1327198827;
	int precedence = -1081856149;
	int restartMode = 2 * -585243099;
	boolean loopLimited;
	/**
	 * Stays -1 unless opcode 14 sets it; a negative id read there still counts as not skeletal.
	 */
	int skeletalId = -1;
	int rangeStart;
	int rangeEnd;
	HashMap<Integer, ArrayList<WidgetEntry>> frameSounds;
	HashMap<Integer, ArrayList<WidgetEntry>> soundEffects;
	boolean localSounds;
	boolean broadcast;
	int state;

	void decode(Buffer4 buffer) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 0);
			if (opcode == 0) {
				return;
			}
			this.decodeOpcode(buffer, opcode);
		}
	}

	/**
	 * Opcodes 3, 6, 7 and 12, and anything above 17, match no branch and read no operands.
	 */
	void decodeOpcode(Buffer4 buffer, int opcode) {
		if (opcode == 1) {
			int count = buffer.readUnsignedShort(0);
			this.frameLengths = new int[count];
			this.frameIds = new int[count];
			for (int i = 0; i < count; i++) {
				this.frameLengths[i] = buffer.readUnsignedShort(0);
			}
			for (int i = 0; i < count; i++) {
				this.frameIds[i] = buffer.readUnsignedShort(0);
			}
			for (int i = 0; i < count; i++) {
				// Groups come after all the files and are added in shifted, so group 3 with file 7
				// becomes 3 << 16 | 7 = 196615.
				this.frameIds[i] += buffer.readUnsignedShort(0) << 16;
			}
			// This is the same array, not a copy, so a change made through one field shows through
			// the other.
			this.frameDurations = this.frameLengths;
		} else if (opcode == 2) {
			this.loopOffset = buffer.readUnsignedShort(0) * 2057885329;
		} else if (opcode == 4) {
			this.stretches = true;
		} else if (opcode == 5) {
			this.priority = Buffer4.readUnsignedByte(buffer, (byte) 0) * 1969709815;
		} else if (opcode == 8) {
			this.maxLoops = Buffer4.readUnsignedByte(buffer, (byte) 0) * -1327198827;
		} else if (opcode == 9) {
			this.precedence = Buffer4.readUnsignedByte(buffer, (byte) 0) * 1081856149;
		} else if (opcode == 10) {
			this.restartMode = Buffer4.readUnsignedByte(buffer, (byte) 0) * -585243099;
		} else if (opcode == 11) {
			this.loopLimited = true;
		} else if (opcode == 13) {
			int count = Buffer4.readUnsignedByte(buffer, (byte) 0);
			this.frameSounds = new HashMap<>();
			for (int i = 0; i < count; i++) {
				int frame = buffer.readUnsignedShort(0);
				WidgetEntry sound = ToggleSetting.readDescriptor(buffer, 65536);
				if (sound != null) {
					// A null sound is skipped; several sounds on one frame collect in that frame's
					// list.
					this.frameSounds.computeIfAbsent(frame, f -> new ArrayList<>()).add(sound);
				}
			}
			// Both fields refer to the same map.
			this.soundEffects = this.frameSounds;
		} else if (opcode == 14) {
			this.skeletalId = buffer.readInt();
		} else if (opcode == 15) {
			this.rangeStart = buffer.readUnsignedShort(0);
			this.rangeEnd = buffer.readUnsignedShort(0);
		} else if (opcode == 16) {
			this.localSounds = true;
		} else if (opcode == 17) {
			this.broadcast = true;
		}
	}

	boolean isSkeletal(byte guard) {
		return this.skeletalId >= 0;
	}

	/** True when the sequence runs by a frame count (skeletal) rather than its frame list. */
	boolean usesFrameCount(byte guard) {
		return this.isSkeletal(guard);
	}

	int frameCount(int guard) {
		// A range from 10 to 25 gives 15; without opcode 15 both ends are 0 and the count is 0.
		return this.rangeEnd - this.rangeStart;
	}

	int getFrameCount(int guard) {
		return this.frameCount(guard);
	}

	/**
	 * The base model posed at one frame of the sequence: a copy with the frame's transforms
	 * applied; the base itself while the frame group is not loaded or the sequence has no such frame.
	 */
	static Model applyFrame(ArchiveIndexes sequence, Model base, int frame, int guard) {
		// A sequence with no frame list, such as a skeletal one, or a frame out of range returns
		// base itself.
		if (sequence.frameIds == null || frame < 0 || frame >= sequence.frameIds.length) {
			return base;
		}
		int packed = sequence.frameIds[frame];
		// packed >> 16 is the frame group; a group that is not loaded yet gives null, and base is
		// returned.
		FrameLoader frames = WidgetUtil.loadGroup(packed >> 16, -51294889);
		if (frames == null) {
			return base;
		}
		// The low 16 bits pick the frame within the group; the transforms go onto the model
		// Model.copy returns, not onto base directly.
		Model model = Model.copy(base, !frames.hasAlphaFrame(packed & 65535));
		model.animate(frames, packed & 65535);
		return model;
	}

	/** The owner (world view id, -1 for the top-level one) in bits 52-63 of a packed tag. */
	static int unpackOwner(long packed) {
		// The arithmetic shift keeps the sign, so twelve set top bits give -1 and a top field of 5
		// gives 5.
		return (int) (packed >> 52);
	}
}
