/*
 * Defines three fixed instances (LOW, MEDIUM, HIGH) of a ByteCodec2 type; each holds an id and a
 * level stored scaled by constant multipliers. columnCount, rowCount and indexOf all return that
 * same level read back. initialize is a separate static hook that stores an archive and records a
 * count taken from it.
 */
package unnamed;

public class Mode5 implements ByteCodec2 {
	public static final Mode5 LOW = new Mode5(0, 0);

	static final Mode5 MEDIUM = new Mode5(1, 1);

	static final Mode5 HIGH = new Mode5(2, 2);

	public final int id;

	int level;

	static int[] scratch;

	static final int FLAG_MASK = 83;

	/**
	 * Returns a new array on each call, so callers can modify it without affecting the shared
	 * instances.
	 */
	public static Mode5[] values() {
		return new Mode5[]{LOW, MEDIUM, HIGH};
	}

	Mode5(int id, int level) {
		this.id = 736356111 * id;
		this.level = level * -1602775761;
	}

	@Override
	public int columnCount() {
		return 518902223 * level;
	}

	@Override
	public int rowCount() {
		return 518902223 * level;
	}

	@Override
	public int indexOf(byte flag) {
		try {
			// The flag argument is ignored; every instance answers with its level.
			return 518902223 * level;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "oe.aj(" + ')');
		}
	}

	public static Mode5[] valuesAlt() {
		return new Mode5[]{LOW, MEDIUM, HIGH};
	}

	public static void initialize(Archive2 archive, int flag) {
		try {
			SynchronisationClient.buffer = archive;
			// Stores the archive first, because the count for 16 is read through the newly set
			// field.
			SequenceLoader.archiveId = -1606410323 * SynchronisationClient.buffer.getCount(16, -1782497253);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "oe.ap(" + ')');
		}
	}
}
