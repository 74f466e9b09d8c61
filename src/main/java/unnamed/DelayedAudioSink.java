/*
 * Forwards blocks of samples to every stream in a list of outputs and fires queued tasks at set
 * sample positions. The delay queue holds Task nodes kept in ascending order of their flags field,
 * which is read as an offset in samples. The consumed field counts samples passed since offsets
 * were last rebased, and nextDelay mirrors the head task's offset, or is -1 when the queue is
 * empty. Each block method splits its request at nextDelay, forwards up to that point, rebases,
 * runs the head task and then reschedules or removes it, looping on what is left. Public entry
 * points synchronize on the sink, and each task runs while its own monitor is held.
 */
package unnamed;

public class DelayedAudioSink extends SampleStream {

	/**
	 * Output streams; addOutput and attachOutput push to the front, so the most recently added
	 * stream is visited first.
	 */
	LinkedDeque outputs = new LinkedDeque();

	/**
	 * Tasks ordered by offset with the soonest at the head; insertDelayed and expireDelayed keep
	 * nextDelay in step with that head.
	 */
	LinkedDeque delayQueue = new LinkedDeque();

	/**
	 * Samples passed since the last rebase; it stays at or below nextDelay while tasks are queued,
	 * because every block is cut at that boundary.
	 */
	int consumed = 0;

	/**
	 * Offset of the head task relative to the last rebase, or -1 when no task is queued and blocks
	 * pass straight through.
	 */
	int nextDelay = -1;

	@Override
	public final synchronized void fillBlock(int[] buffer, int offset, int length) {
		while (true) {
			if (nextDelay < 0) {
				forwardSamples(buffer, offset, length);
				return;
			}
			// The comparison is strict, so a block ending exactly on the task's offset takes the
			// split path with a deficit equal to the whole block; the task then fires before
			// returning and length reaches 0.
			if (consumed + length < nextDelay) {
				consumed += length;
				forwardSamples(buffer, offset, length);
				return;
			}
			// Samples left before the task is due; this is zero when the task is already due, and
			// then nothing is forwarded and the task runs at once.
			int deficit = nextDelay - consumed;
			forwardSamples(buffer, offset, deficit);
			offset += deficit;
			length -= deficit;
			consumed += deficit;
			// Rebasing makes offsets relative to the current position, so the head's offset
			// becomes 0 and the value returned by run is read as a fresh delay from now.
			rebaseDelaysStatic(this);
			Task task = (Task) LinkedDeque.pollHead(this.delayQueue);
			synchronized (task) {
				int remaining = task.run(this);
				// A negative result retires the task and refreshes nextDelay; otherwise the result
				// becomes the task's new offset and it is re-sorted, starting the search from its
				// successor.
				if (remaining < 0) {
					task.flags = 0;
					expireDelayed(task);
				} else {
					task.flags = remaining;
					insertDelayed(task.next, task);
				}
			}
			if (length == 0) {
				break;
			}
		}
	}

	/**
	 * Subtracts consumed from every queued offset and from nextDelay, then zeroes consumed; for
	 * example, tasks at 100 and 250 with 100 consumed become 0 and 150. Nothing changes while
	 * consumed is zero.
	 */
	void rebaseDelays() {
		if (consumed > 0) {
			for (Task task = (Task) LinkedDeque.pollHead(delayQueue); task != null;
					task = (Task) LinkedDeque.pollNextCursor(delayQueue)) {
				task.flags = task.flags - consumed;
			}
			nextDelay -= consumed;
			consumed = 0;
		}
	}

	/**
	 * Unlinks the stream node directly through LinkedNode, under the sink's lock.
	 */
	public final synchronized void removeOutput(SampleStream stream) {
		LinkedNode.unlinkNode(stream);
	}

	/**
	 * Walks forward from anchor past each task whose offset is at most the new one and stops at
	 * the first larger offset or at the sentinel, then links the task there. nextDelay is reread
	 * from the head, which exists because a task was just linked.
	 */
	void insertDelayed(LinkedNode anchor, Task task) {
		LinkedNode cursor = anchor;
		while (cursor != delayQueue.sentinel && ((Task) cursor).flags <= task.flags) {
			cursor = cursor.next;
		}
		LinkedDeque.linkAfter(task, cursor);
		nextDelay = ((Task) delayQueue.sentinel.next).flags;
	}

	/**
	 * Same rebasing as rebaseDelays, applied to the given sink; the block methods call this form.
	 */
	public static void rebaseDelaysStatic(DelayedAudioSink sink) {
		if (sink == null) {
			sink.rebaseDelaysD();
		}
		if (sink.consumed > 0) {
			for (Task task = (Task) LinkedDeque.pollHead(sink.delayQueue); task != null;
					task = (Task) LinkedDeque.pollNextCursor(sink.delayQueue)) {
				task.flags = task.flags - sink.consumed;
			}
			sink.nextDelay -= sink.consumed;
			sink.consumed = 0;
		}
	}

	@Override
	protected SampleStream getRight() {
		return (SampleStream) LinkedDeque.pollHead(outputs);
	}

	/**
	 * When the callback has replacement ids, it resolves one replacement and loads that model,
	 * returning null if none resolves; otherwise it builds the callback's own model id with the
	 * renderer.
	 */
	public static Model openComponent(Callback2 callback, Renderer2 renderer) {
		if (null != callback.replacementIds) {
			Callback2 replacement = callback.resolveReplacement(-1901309642);
			if (null != replacement) {
				return Callback2.loadModel(replacement, renderer, -2074592033);
			} else {
				return null;
			}
		} else {
			return callback.buildModel(callback.modelId, renderer, (byte) 40);
		}
	}

	@Override
	protected SampleStream getLeft() {
		return (SampleStream) LinkedDeque.pollNextCursor(outputs);
	}

	@Override
	protected SampleStream getNextNode() {
		return (SampleStream) LinkedDeque.pollHead(outputs);
	}

	@Override
	protected int getLength() {
		return 0;
	}

	/**
	 * Hands the same buffer range to each output's mixSamplesAlt in list order; with no outputs,
	 * the buffer is left untouched.
	 */
	void forwardSamples(int[] buffer, int offset, int length) {
		SampleStream node = (SampleStream) LinkedDeque.pollHead(outputs);
		while (node != null) {
			node.mixSamplesAlt(buffer, offset, length);
			node = (SampleStream) LinkedDeque.pollNextCursor(outputs);
		}
	}

	@Override
	public final synchronized void skipSamples(int count) {
		while (true) {
			if (nextDelay < 0) {
				forwardSkip(count);
				return;
			}
			if (consumed + count < nextDelay) {
				consumed += count;
				forwardSkip(count);
				return;
			}
			int deficit = nextDelay - consumed;
			forwardSkip(deficit);
			count -= deficit;
			consumed += deficit;
			rebaseDelaysStatic(this);
			Task task = (Task) LinkedDeque.pollHead(this.delayQueue);
			synchronized (task) {
				int remaining = task.run(this);
				if (remaining < 0) {
					task.flags = 0;
					expireDelayed(task);
				} else {
					task.flags = remaining;
					insertDelayed(task.next, task);
				}
			}
			if (count == 0) {
				break;
			}
		}
	}

	/**
	 * Advances each output by count samples without touching any buffer.
	 */
	void forwardSkip(int count) {
		SampleStream node = (SampleStream) LinkedDeque.pollHead(outputs);
		while (node != null) {
			node.skipSamples(count);
			node = (SampleStream) LinkedDeque.pollNextCursor(outputs);
		}
	}

	public final synchronized void addOutput(SampleStream stream) {
		outputs.pushFront(stream);
	}

	public final synchronized void unlinkOutput(SampleStream stream) {
		LinkedNode.unlinkNode(stream);
	}

	@Override
	protected SampleStream getTail() {
		return (SampleStream) LinkedDeque.pollNextCursor(outputs);
	}

	/**
	 * Takes no lock itself; attachOutput is synchronized.
	 */
	public void attachOutputPublic(SampleStream stream) {
		attachOutput(stream);
	}

	void rebaseDelaysB() {
		if (consumed > 0) {
			for (Task task = (Task) LinkedDeque.pollHead(delayQueue); task != null;
					task = (Task) LinkedDeque.pollNextCursor(delayQueue)) {
				task.flags = task.flags - consumed;
			}
			nextDelay -= consumed;
			consumed = 0;
		}
	}

	void rebaseDelaysC() {
		if (consumed > 0) {
			for (Task task = (Task) LinkedDeque.pollHead(delayQueue); task != null;
					task = (Task) LinkedDeque.pollNextCursor(delayQueue)) {
				task.flags = task.flags - consumed;
			}
			nextDelay -= consumed;
			consumed = 0;
		}
	}

	void insertDelayedAt(LinkedNode anchor, Task task) {
		LinkedNode cursor = anchor;
		while (cursor != delayQueue.sentinel && ((Task) cursor).flags <= task.flags) {
			cursor = cursor.next;
		}
		LinkedDeque.linkAfter(task, cursor);
		nextDelay = ((Task) delayQueue.sentinel.next).flags;
	}

	void insertDelayedSorted(LinkedNode anchor, Task task) {
		LinkedNode cursor = anchor;
		while (cursor != delayQueue.sentinel && ((Task) cursor).flags <= task.flags) {
			cursor = cursor.next;
		}
		LinkedDeque.linkAfter(task, cursor);
		nextDelay = ((Task) delayQueue.sentinel.next).flags;
	}

	/**
	 * Unlinks and resets the task, then sets nextDelay from the new head, or to -1 when only the
	 * sentinel remains.
	 */
	void removeDelayed(Task task) {
		LinkedNode.unlinkNode(task);
		task.reset2();
		LinkedNode head = delayQueue.sentinel.next;
		if (head == delayQueue.sentinel) {
			nextDelay = -1;
		} else {
			nextDelay = ((Task) head).flags;
		}
	}

	@Override
	public final synchronized void writeBlock(int[] buffer, int offset, int length) {
		while (true) {
			if (nextDelay < 0) {
				forwardSamples(buffer, offset, length);
				return;
			}
			if (consumed + length < nextDelay) {
				consumed += length;
				forwardSamples(buffer, offset, length);
				return;
			}
			int deficit = nextDelay - consumed;
			forwardSamples(buffer, offset, deficit);
			offset += deficit;
			length -= deficit;
			consumed += deficit;
			rebaseDelaysStatic(this);
			Task task = (Task) LinkedDeque.pollHead(this.delayQueue);
			synchronized (task) {
				int remaining = task.run(this);
				if (remaining < 0) {
					task.flags = 0;
					expireDelayed(task);
				} else {
					task.flags = remaining;
					insertDelayed(task.next, task);
				}
			}
			if (length == 0) {
				break;
			}
		}
	}

	@Override
	protected int getOffset() {
		return 0;
	}

	@Override
	protected SampleStream getPrevNode() {
		return (SampleStream) LinkedDeque.pollNextCursor(outputs);
	}

	@Override
	protected SampleStream getChild() {
		return (SampleStream) LinkedDeque.pollNextCursor(outputs);
	}

	void forwardSamplesB(int[] buffer, int offset, int length) {
		SampleStream node = (SampleStream) LinkedDeque.pollHead(outputs);
		while (node != null) {
			node.mixSamplesAlt(buffer, offset, length);
			node = (SampleStream) LinkedDeque.pollNextCursor(outputs);
		}
	}

	@Override
	protected int getCount() {
		return 0;
	}

	public final synchronized void unlinkOutputLater(SampleStream stream) {
		LinkedNode.unlinkNode(stream);
	}

	public final synchronized void attachOutput(SampleStream stream) {
		outputs.pushFront(stream);
	}

	@Override
	public final synchronized void readBlock(int[] buffer, int offset, int length) {
		while (true) {
			if (nextDelay < 0) {
				forwardSamples(buffer, offset, length);
				return;
			}
			if (consumed + length < nextDelay) {
				consumed += length;
				forwardSamples(buffer, offset, length);
				return;
			}
		int deficit = nextDelay - consumed;
		forwardSamples(buffer, offset, deficit);
		offset += deficit;
		length -= deficit;
		consumed += deficit;
		rebaseDelaysStatic(this);
		Task task = (Task) LinkedDeque.pollHead(this.delayQueue);
		synchronized (task) {
			int remaining = task.run(this);
			if (remaining < 0) {
				task.flags = 0;
				expireDelayed(task);
			} else {
				task.flags = remaining;
				insertDelayed(task.next, task);
			}
		}
			if (length == 0) {
				break;
			}
		}
	}

	@Override
	public final synchronized void readInto(int[] buffer, int offset, int length) {
		while (true) {
			if (nextDelay < 0) {
				forwardSamples(buffer, offset, length);
				return;
			}
			if (consumed + length < nextDelay) {
				consumed += length;
				forwardSamples(buffer, offset, length);
				return;
			}
			int deficit = nextDelay - consumed;
			forwardSamples(buffer, offset, deficit);
			offset += deficit;
			length -= deficit;
			consumed += deficit;
			rebaseDelaysStatic(this);
			Task task = (Task) LinkedDeque.pollHead(this.delayQueue);
			synchronized (task) {
				int remaining = task.run(this);
				if (remaining < 0) {
					task.flags = 0;
					expireDelayed(task);
				} else {
					task.flags = remaining;
					insertDelayed(task.next, task);
				}
			}
			if (length == 0) {
				break;
			}
		}
	}

	void forwardSamplesC(int[] buffer, int offset, int length) {
		SampleStream node = (SampleStream) LinkedDeque.pollHead(outputs);
		while (node != null) {
			node.mixSamplesAlt(buffer, offset, length);
			node = (SampleStream) LinkedDeque.pollNextCursor(outputs);
		}
	}

	@Override
	public final synchronized void setGain(int gain) {
		while (true) {
			if (nextDelay < 0) {
				forwardSkip(gain);
				return;
			}
			if (consumed + gain < nextDelay) {
				consumed += gain;
				forwardSkip(gain);
				return;
			}
			int deficit = nextDelay - consumed;
			forwardSkip(deficit);
			gain -= deficit;
			consumed += deficit;
			rebaseDelaysStatic(this);
			Task task = (Task) LinkedDeque.pollHead(this.delayQueue);
			synchronized (task) {
				int remaining = task.run(this);
				if (remaining < 0) {
					task.flags = 0;
					expireDelayed(task);
				} else {
					task.flags = remaining;
					insertDelayed(task.next, task);
				}
			}
			if (gain == 0) {
				break;
			}
		}
	}

	void forwardSkipB(int count) {
		SampleStream node = (SampleStream) LinkedDeque.pollHead(outputs);
		while (node != null) {
			node.skipSamples(count);
			node = (SampleStream) LinkedDeque.pollNextCursor(outputs);
		}
	}

	void forwardSkipC(int count) {
		SampleStream node = (SampleStream) LinkedDeque.pollHead(outputs);
		while (node != null) {
			node.skipSamples(count);
			node = (SampleStream) LinkedDeque.pollNextCursor(outputs);
		}
	}

	void forwardSkipD(int count) {
		SampleStream node = (SampleStream) LinkedDeque.pollHead(outputs);
		while (node != null) {
			node.skipSamples(count);
			node = (SampleStream) LinkedDeque.pollNextCursor(outputs);
		}
	}

	/**
	 * Returns the deque itself rather than a copy.
	 */
	public LinkedDeque getOutputs() {
		return outputs;
	}

	/**
	 * Static form of forwardSkip; unlike the synchronized entry points, it takes no lock on the
	 * sink.
	 */
	public static void skipOutputs(DelayedAudioSink sink, int count) {
		SampleStream node = (SampleStream) LinkedDeque.pollHead(sink.outputs);
		while (node != null) {
			node.skipSamples(count);
			node = (SampleStream) LinkedDeque.pollNextCursor(sink.outputs);
		}
	}

	/**
	 * Used when a task's run returns a negative value: it unlinks and resets the task, then sets
	 * nextDelay from the new head or to -1 if the queue is empty.
	 */
	void expireDelayed(Task task) {
		LinkedNode.unlinkNode(task);
		task.reset2();
		LinkedNode head = delayQueue.sentinel.next;
		if (head == delayQueue.sentinel) {
			nextDelay = -1;
		} else {
			nextDelay = ((Task) head).flags;
		}
	}

	void rebaseDelaysD() {
		if (consumed > 0) {
			for (Task task = (Task) LinkedDeque.pollHead(delayQueue); task != null;
					task = (Task) LinkedDeque.pollNextCursor(delayQueue)) {
				task.flags = task.flags - nextDelay;
			}
			nextDelay -= nextDelay;
			consumed = 0;
		}
	}
}
