/*
 * Defines three fixed orientation constants, each holding a code and a level, and exposes the
 * level through the ByteCodec2 row, column and index methods. It also carries two static helpers:
 * one checks a session, the other binds a list to an iterator.
 */
package unnamed;

public class Orientation2 implements ByteCodec2 {
	public static final Orientation2 ORIGIN;
	static final Orientation2 UNIT;
	final int level;
	public final int code;
	static final Orientation2 DOUBLE;
	public static final int COUNT = 6;

	static {
		ORIGIN = new Orientation2(0, 0);
		UNIT = new Orientation2(1, 1);
		DOUBLE = new Orientation2(2, 2);
	}

	public static Orientation2[] getValues() {
		// Each call builds a new array, so a caller can change it without touching the constants;
		// DOUBLE comes first.
		return new Orientation2[] { DOUBLE, ORIGIN, UNIT };
	}

	Orientation2(int i, int i_0_) {
		code = i * -1663258267;
		level = 390973851 * i_0_;
	}

	public static boolean hasAttachedSession(client code) {
		return code.attachedSession != null;
	}

	@Override
	public int rowCount() {
		return level * 1176597651;
	}

	@Override
	public int indexOf(byte b) {
		try {
			return level * 1176597651;
		} catch (RuntimeException runtimeexception) {
			throw ErrorTrace.wrap(runtimeexception, new StringBuilder().append("wu.aj(").append(')').toString());
		}
	}

	public static void setLinked(NodeListIterator iterator, NodeList list) {
		if (iterator == null)
			iterator.bindList(list);
		else {
			// Sets the list first, then resets the iterator so that iteration starts over on the
			// new list.
			iterator.list = list;
			NodeListIterator.reset(iterator);
		}
	}

	public static Orientation2[] getValuesCopy() {
		return new Orientation2[] { DOUBLE, ORIGIN, UNIT };
	}

	@Override
	public int columnCount() {
		return level * 1176597651;
	}

	public static Orientation2[] getValuesAlt() {
		return new Orientation2[] { DOUBLE, ORIGIN, UNIT };
	}
}
