/*
 * Empties the SoundContext's priority queue of NodeKey tasks, evaluating each node's owner through
 * LazyValue until the queue is empty or the cancel flag is set. Each removal happens while the
 * queue is locked, but the evaluation runs outside the lock, so other threads can use the queue in
 * the meantime. readTagged reads a value whose width is chosen by two bits of a control byte.
 */
package unnamed;

import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

class TaskDrainer implements Callable {
	static boolean isClientReady(byte guard) {
		return client.readyFlag;
	}

	static final int MAX_BATCH = 10000;

	final SoundContext outer;
	final AtomicBoolean cancelled;

	public Object drain() {
		PriorityQueue queue = outer.taskQueue;
		while (true) {
			NodeKey node = null;
			synchronized (queue) {
				boolean empty = queue.isEmpty();
				// The flag is checked before each removal, so cancelling stops the loop only after
				// the task now running finishes.
				if (empty || cancelled.get()) {
					break;
				}
				node = (NodeKey) queue.remove();
			}
			LazyValue.tryGetValueOf(node.owner, (byte) 0);
		}
		return null;
	}

	@Override
	public Object call() {
		try {
			PriorityQueue queue = outer.taskQueue;
			while (true) {
				NodeKey node = null;
				synchronized (queue) {
					if (queue.isEmpty() || cancelled.get()) {
						return null;
					}
					node = (NodeKey) queue.remove();
				}
				LazyValue.tryGetValueOf(node.owner, (byte) 33);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("nt.call(").append(')').toString());
		}
	}

	public static int readTagged(Buffer4 buffer, byte ctrl, int shift, int ms) {
		try {
			// Example: ctrl 0b00001100 with shift 2 gives tag 3, which reads an int. Tag 0 reads
			// nothing and returns 0.
			int tag = ctrl >> shift & 3;
			if (3 == tag) {
				if (ms >= -1928522448) {
					throw new IllegalStateException();
				}
				return Buffer4.readIntValue(buffer, 1687107415);
			} else if (2 == tag) {
				if (ms >= -1928522448) {
					throw new IllegalStateException();
				}
				return buffer.readShortValue(1583850087);
			} else if (tag == 1) {
				if (ms >= -1928522448) {
					throw new IllegalStateException();
				}
				return buffer.readByteValue(587875902);
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("nt.aj(").append(')').toString());
		}
	}

	TaskDrainer(SoundContext arg0, AtomicBoolean cancel) {
		super();
		outer = arg0;
		cancelled = cancel;
	}
}
