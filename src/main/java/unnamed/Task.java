/*
 * Abstract task node kept in a linked structure. Subclasses supply lifecycle hooks and
 * sink-dependent run, priority and weight values, while isQueueEmpty checks whether a
 * HashedEntry's entries are empty.
 */
package unnamed;

abstract public class Task extends LinkedNode {

	public static boolean isQueueEmpty(HashedEntry queue) {
		if (queue == null) {
			queue.validate();
		}

		return queue.entries.isEmpty();
	}

	int flags;

	Task() throws Throwable {
		throw new Error();
	}

	abstract void prepare();

	abstract int run(DelayedAudioSink sink);

	abstract void finish();

	abstract void reset2();

	abstract int priority(DelayedAudioSink sink);

	abstract int weight(DelayedAudioSink sink);
}
