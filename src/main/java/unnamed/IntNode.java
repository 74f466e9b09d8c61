/*
 * A Label variant holding an int value, stored multiplied by a constant in the constructor. It
 * reports kind, size, slot and count as 0, and derives its other metrics by multiplying the stored
 * value again.
 */
package unnamed;

public class IntNode extends Label {

	@Override
	public int getKind() {
		return 0;
	}

	@Override
	public int getSlot(int n) {
		try {
			return 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "il.ap(" + ')');
		}
	}

	/**
	 * getWidth, getOffset and indexOf use the same multiplier, so all three return the same
	 * number.
	 */
	@Override
	public int getWidth() {
		return value * -1325069279;
	}

	final ObjectDef owner;
	int value;
	IntNode(ObjectDef node, String text, int value) {
		super(node, text);
		owner = node;
		this.value = -330467359 * value;
	}

	@Override
	public int getSize() {
		return 0;
	}

	@Override
	public int getHeight() {
		return value * 1262354767;
	}

	@Override
	public int getDepth() {
		return value * 1732698042;
	}

	@Override
	public int getOffset() {
		return value * -1325069279;
	}

	@Override
	public int getCount() {
		return 0;
	}

	public static int getSequence(Archive archive) {
		return archive.sequence * -1923069265;
	}

	@Override
	public int indexOf(int idx) {
		try {
			return value * -1325069279;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "il.aj(" + ')');
		}
	}
}
