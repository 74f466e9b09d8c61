/*
 * The read variants share one layout, and the apply variants all forward the stored values. Beside
 * them, interpolateTransform blends position and angle from two transforms into a third and
 * touches no snapshot state.
 */
package unnamed;

/**
 * Effect carrying an index and a timestamp. Every decode variant reads the index first and then a
 * long. Every apply variant passes both to ClanData.setIndexTimestamp.
 */
public class IndexSnapshot extends Effect {

	@Override
	void applyTo(final ClanData os) {
		ClanData.setIndexTimestamp(os, index * 409837471, timestamp * -3973325281832991069L);
	}

	static final int BUFFER_SIZE = 14;

	@Override
	void readFieldsChecked(Buffer4 installation, int i) {
		try {
			index = Buffer4.readIndex(installation,
					1687107415) * 927448159;
			timestamp = installation.readLong(1788730651) * 5601191179326840075L;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gp.ap(" + ')');
		}
	}

	@Override
	void execute(ClanData os, int i) {
		try {
			ClanData.setIndexTimestamp(os, index * 409837471,
					timestamp * -3973325281832991069L);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gp.aj(" + ')');
		}
	}

	@Override
	void applyAlt(ClanData os) {
		ClanData.setIndexTimestamp(os, index * 409837471,
				timestamp * -3973325281832991069L);
	}

	@Override
	void readFields(Buffer4 installation) {
		index = (Buffer4.readIndex(installation, 1687107415)
				* 927448159);
		timestamp = installation.readLong(1998644171) * 5601191179326840075L;
	}

	/**
	 * Evaluates to 14 / 2 + 41 = 48.
	 */
	static final int HALF_BUFFER = BUFFER_SIZE / 2 + 41;

	IndexSnapshot(ActionList actionlist) {
		outer = actionlist;
	}

	@Override
	void readFieldsAlt(Buffer4 installation) {
		index = Buffer4.readIndex(installation,
				1687107415) * 927448159;
		timestamp = installation.readLong(2101107787) * 5601191179326840075L;
	}

	public static final int MAX_ENTRIES = 500 * 10;

	static final int HASH_SEED = 1076101408;

	int index;

	final ActionList outer;

	static final int MAX_INDEX = 45 + 45;

	long timestamp;

	static PaletteSprite buffer;

	/**
	 * t is clamped to 0..1, so -0.5 acts as 0 and 2 acts as 1. Positions move by the truncated
	 * fraction of the delta; for example, x from 100 to 200 at t = 0.25 gives 125.
	 */
	static void interpolateTransform(HashUtil sourceTransform, HashUtil destTransform,
			float t, HashUtil outTransform, int i) {
		try {
			float clampedT = Math.max(0.0F, Math.min(t, 1.0F));
			int deltaX = (destTransform.getX(1017776113)
					- sourceTransform.getX(1108844744));
			int deltaY = (destTransform.getY((byte) -122)
					- sourceTransform.getY((byte) -114));
			outTransform.setPosition(sourceTransform.getX(931491907) + (int) (clampedT * deltaX),
					sourceTransform.getY((byte) -126) + (int) (clampedT * deltaY),
					(byte) 77);
			int angleStart = sourceTransform.getAngle((byte) 38);
			// The masked difference lies in 0..2047. For example, start 2000 and end 100 give (100
			// - 2000) & 2047 = 148, a forward turn across zero.
			int angleEnd = destTransform.getAngle((byte) -33) - angleStart & 2047;
			int interpolatedAngle;
			// turn the shorter way around the 2048-unit circle
			if (angleEnd > 1024) {
				// Here start 100 and end 2000 give 1900, which becomes -148. The guard i is
				// checked only on this branch and must be below -1638282036.
				if (i >= -1638282036) {
					throw new IllegalStateException();
				}
				angleEnd = 2048 - angleEnd;
				interpolatedAngle = -angleEnd;
			} else
				interpolatedAngle = angleEnd;
			// The sum is passed unmasked, so it can fall below 0 or rise above 2047.
			outTransform.setAngle(sourceTransform.getAngle((byte) 24) + (int) (interpolatedAngle * clampedT),
					(byte) 126);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gp.ag(" + ')');
		}
	}
}
