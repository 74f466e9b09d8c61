/*
 * Builds outgoing packet buffers. createSession takes a node from TextureSize.acquireBuffer,
 * records the item type and a size derived from its capacity, picks a buffer length from that
 * size, attaches the given cipher and writes the type's slot as the opening byte, leaving the
 * node's state at 0. allModes supplies the Mode4 constants in a fixed order.
 */
package unnamed;

public class BufferFactory implements Factory {
	static final int TYPE_SHORT = 2;
	public static final int LARGE_CAPACITY = 112;
	public static final int SMALL_CAPACITY = 25;
	static final int MEDIUM_CAPACITY = 25;
	public static final int DEFAULT_FLAG = 0;
	
	public static PooledObject createSession(final ItemType itemType, final ScrambleState iSAACCipher2, final byte b) {
		try {
			final PooledObject packetBufferNode = TextureSize.acquireBuffer((byte)117);
			packetBufferNode.type = itemType;
			packetBufferNode.size = 12056767 * itemType.capacity;
			// Size codes -1 and -2 are tested before the range checks because both are below 18
			// and would otherwise get a 20-byte buffer. -1 gives 260 bytes, -2 gives 10000, up to
			// 18 gives 20, up to 98 gives 100, and anything larger gives 260, so a size of 50 gets
			// a 100-byte buffer.
			if (-559764159 * packetBufferNode.size == -1) {
				if (b == 8) {
					throw new IllegalStateException();
				}
				packetBufferNode.buffer = new SceneDescriptor(260);
			}
			else if (packetBufferNode.size * -559764159 == -2) {
				if (b == 8) {
					throw new IllegalStateException();
				}
				packetBufferNode.buffer = new SceneDescriptor(10000);
			}
			else if (-559764159 * packetBufferNode.size <= 18) {
				if (b == 8) {
					throw new IllegalStateException();
				}
				packetBufferNode.buffer = new SceneDescriptor(20);
			}
			else if (-559764159 * packetBufferNode.size <= 98) {
				if (b == 8) {
					throw new IllegalStateException();
				}
				packetBufferNode.buffer = new SceneDescriptor(100);
			}
			else {
				packetBufferNode.buffer = new SceneDescriptor(260);
			}
			packetBufferNode.buffer.setCipherWithFlag(iSAACCipher2, -1661646364);
			SceneDescriptor.writeByteStatic(packetBufferNode.buffer, -1436688485 * itemType.slot, (byte)47);
			packetBufferNode.state = 0;
			return packetBufferNode;
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "ff.aj(" + ')');
		}
	}
	
	public static Mode4[] allModes(final int i) {
		try {
			// A new array is built on each call, so a caller may change it without affecting
			// others; NONE is at index 0 and MODE_13 at index 13.
			return new Mode4[] { Mode4.NONE, Mode4.MODE_1, Mode4.MODE_2, Mode4.MODE_3, Mode4.MODE_4, Mode4.MODE_5, Mode4.MODE_6, Mode4.MODE_7, Mode4.MODE_8, Mode4.MODE_9, Mode4.MODE_10, Mode4.MODE_11, Mode4.MODE_12, Mode4.MODE_13 };
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "ff.ap(" + ')');
		}
	}
}
