package unnamed;

public interface FrameSource {

	Frame getFrame(int frameIndex);

	Frame getCurrent();

	/**
	 * Both objects are cast to ChatMemberBase; other types throw ClassCastException.
	 */
	static int resolveFrame(SortOrder order, Object first, Object second) {
		if (order == null) {
			order.isSameObject(first);
		}

		return order.compareRecords((ChatMemberBase) first, (ChatMemberBase) second, (byte) -56);
	}

	Frame getDefault();

	Frame getFallback();
}
