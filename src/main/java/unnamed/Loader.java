/*
 * Loads one skeletal animation and poses bones from it. The constructor reads the header and the
 * skeleton at once, then runs decode on the shared executor, or inline when no executor is set.
 * isLoaded is false only while a submitted decode is still running, and dispatch must wait for it,
 * since primaryCurves stays null until decode assigns it. Each dispatch borrows a matrix from a
 * pool, fills it from nine sampled channels, hands it to the bone and returns it to the pool.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A skeletal animation: keyframe curves for the bones of its skeleton (primaryCurves, by bone and
 * transform channel) and for other targets (secondaryCurves), read from the animation keyframes
 * archive on the shared executor. dispatch poses one bone for one frame.
 */
public class Loader extends LinkNode {

	/** Shared pool for decoding animations and their curves; threadCount read * 1097451871. */
	static ThreadPoolExecutor executor;

	static int threadCount;

	/** Channels per bone: rotation x, y, z, translation x, y, z, scale x, y, z. */
	static final int CHANNELS = 9;

	Envelope2[][] primaryCurves;

	Envelope2[][] secondaryCurves;

	/** True once an alpha curve is found, or while the decode has not finished. */
	boolean flagged;

	/** How the frame index is read by the curves (from the data). */
	int mode;

	final NetworkConfig base;

	/**
	 * Null when the decode ran inline, so isLoaded is then true.
	 */
	Future task;

	/**
	 * Reads the animation id (group << 16 | file) from the keyframes archive and the skeleton it
	 * names from the bases archive, then decodes the curves on the executor.
	 */
	Loader(Archive2 frames, Archive2 bases, int id) {
		byte[] data = Archive2.getFile(frames, id >> 16 & 65535, id & 65535, -138984167);
		Buffer4 buffer = new Buffer4(data);
		int version = buffer.readUnsignedByte(0);
		int baseId = buffer.readUnsignedShort(0);
		byte[] baseData = Archive2.getFile(bases, baseId, 0, -138984167);
		this.base = new NetworkConfig(baseId, baseData);
		this.flagged = true;
		if (executor != null) {
			this.task = executor.submit(new PreloadTask(this, buffer, version));
		} else {
			this.decode(buffer, version, 0);
		}
	}

	/** Whether the curves are read (a loader still decoding counts as not ready). */
	boolean isLoaded() {
		return this.task == null || this.task.isDone();
	}

	static int readMode(Loader loader, byte guard) {
		return loader.mode;
	}

	void decode(Buffer4 buffer, int version, int guard) {
		// Two shorts that the decode does not use are read past to keep the following reads in
		// step.
		buffer.readUnsignedShort(0);
		buffer.readUnsignedShort(0);
		this.mode = buffer.readUnsignedByte(0);
		int count = buffer.readUnsignedShort(0);
		AnimationFrameSet skeleton = this.base.tail;
		// A skeleton without a bone frame set gives zero rows, so every bone curve is out of range
		// and dropped.
		int bones = skeleton == null ? 0 : skeleton.frameCount();
		int groups = 0;
		// Rows are wide enough for the highest channel group and never narrower than the nine
		// channels dispatch reads: a highest group of 5 gives 6, which is widened to 9.
		for (CurveMode channel : CurveMode.allValues()) {
			groups = Math.max(groups, channel.getGroup() + 1);
		}
		this.primaryCurves = new Envelope2[bones][Math.max(groups, CHANNELS)];
		this.secondaryCurves = new Envelope2[this.base.count * 1997181401][Math.max(groups, CHANNELS)];
		boolean alpha = false;
		ArrayList jobs = new ArrayList();
		for (int i = 0; i < count; ++i) {
			Tier kind = Tier.fromId(buffer.readUnsignedByte(0));
			int slot = buffer.readUnsignedShort(0);
			CurveMode channel = CurveMode.forKey(buffer.readUnsignedByte(0));
			Envelope2 curve = new Envelope2();
			// The points are read even for curves that are then dropped, so the buffer stays in
			// step with the next entry.
			curve.readPoints(buffer, version, (byte) 0);
			if (kind == Tier.FIVE) {
				alpha = true;
			}
			// Only kind ONE curves are per bone; every other kind, FIVE included, goes to
			// secondaryCurves.
			Envelope2[][] target = kind == Tier.ONE ? this.primaryCurves : this.secondaryCurves;
			// Curves for slots past the table, or for channels with a negative group, are read and
			// then discarded.
			if (slot < target.length && channel.getGroup() >= 0) {
				jobs.add(new CurveLoadJob(this, curve, kind, channel, slot));
			}
		}
		for (Object job : jobs) {
			((CurveLoadJob) job).runJob();
		}
		// flagged takes its real value only here, after every job has run.
		this.flagged = alpha;
	}

	static float sample(Envelope2 curve, int frame, float fallback) {
		return curve == null ? fallback : curve.sampleValue(frame);
	}

	/**
	 * Poses bone position of the skeleton for frame offset: its rotation, translation and scale
	 * channels are sampled and the bone's local transform is set from them.
	 */
	void dispatch(int offset, FrameSet bone, int position, int mode, short guard) {
		// A bone past the table, or one without curves, is left with its current transform.
		if (position >= this.primaryCurves.length || this.primaryCurves[position] == null) {
			return;
		}
		Envelope2[] curves = this.primaryCurves[position];
		// Missing channels default to no rotation or translation and a scale of 1.
		float rotationX = sample(curves[0], offset, 0.0F);
		float rotationY = sample(curves[1], offset, 0.0F);
		float rotationZ = sample(curves[2], offset, 0.0F);
		float translateX = sample(curves[3], offset, 0.0F);
		float translateY = sample(curves[4], offset, 0.0F);
		float translateZ = sample(curves[5], offset, 0.0F);
		float scaleX = sample(curves[6], offset, 1.0F);
		float scaleY = sample(curves[7], offset, 1.0F);
		float scaleZ = sample(curves[8], offset, 1.0F);
		Matrix2 matrix = Label.acquire(0);
		matrix.reset(0);
		matrix.m00 = scaleX;
		matrix.m11 = scaleY;
		matrix.m22 = scaleZ;
		// The rotations multiply onto the scale in x, y, z order; matrix products do not commute,
		// so reordering them changes the pose.
		matrix.multiply(Matrix2.rotation(0, rotationX), 0);
		matrix.multiply(Matrix2.rotation(1, rotationY), 0);
		matrix.multiply(Matrix2.rotation(2, rotationZ), 0);
		matrix.translateX = translateX;
		matrix.translateY = translateY;
		matrix.translateZ = translateZ;
		IntValueNode.markReady(bone, matrix);
		// The matrix goes back to the pool after markReady and must not be used after this.
		matrix.release(0);
	}
}
