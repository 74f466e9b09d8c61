/*
 * Supplies ModelFrameReader frames by index, or as the current, default or fallback frame;
 * resolveFrame compares two objects as ChatMemberBase records through a SortOrder.
 */
package unnamed;

public interface FrameSource {

	ModelFrameReader getFrame(int frameIndex);

	ModelFrameReader getCurrent();

	static int resolveFrame(SortOrder order, Object first, Object second) {
		if (order == null) {
			order.isSameObject(first);
		}

		return order.compareRecords((ChatMemberBase) first, (ChatMemberBase) second, (byte) -56);
	}

	ModelFrameReader getDefault();

	ModelFrameReader getFallback();
}
