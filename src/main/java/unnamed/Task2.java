/*
 * Runs a step through a chain of methods that subclasses override, and keeps a result flag, a
 * failure flag with its message, and the follow-up task. The default chain goes from isDone
 * through advance and isDoneChecked to runPendingChecked, which answers true. A subclass therefore
 * overrides the one link it needs, and every caller above it sees that answer, including all the
 * public no-argument variants. Accessors under several names read the same three fields.
 */
package unnamed;

/**
 * One step of a music change, queued in MidiManager.actionQueue or run side by side in a
 * PanelGroup. The queue calls the step (isDone, also named isReady and isFinished) once per
 * service until it reports done; then a failed task ends the whole change, else its follow-up task
 * (given to the constructor) takes its place, and result is what the service reports.
 */
public abstract class Task2 {

	final Task2 nextTask;
	String name;
	boolean result;
	boolean failed;
	String error;

	Task2(Task2 nextTask) {
		this.nextTask = nextTask;
	}

	/**
	 * Runs one step; true once the task is done. The subclasses give it under their own names,
	 * which these defaults reach in turn.
	 */
	boolean isDone(int guard) {
		// isReady and isFinished call this, so an override of isDone must not call either of them,
		// or the calls recurse without end.
		return this.advance(guard);
	}

	boolean advance(int guard) {
		return this.isDoneChecked(guard);
	}

	boolean isDoneChecked(int guard) {
		return this.runPendingChecked(guard);
	}

	boolean runPendingChecked(int guard) {
		// With no override anywhere in the chain, the task is done on its first call.
		return true;
	}

	boolean isReady(int guard) {
		return this.isDone(guard);
	}

	boolean isFinished(int guard) {
		return this.isDone(guard);
	}

	// Unguarded copies of the step that some subclasses carry.

	public boolean checkDone() {
		// Each no-argument variant calls isDone with the same fixed argument, so they all give one
		// answer.
		return this.isDone(1822823713);
	}

	public boolean isFinished() {
		return this.isDone(1822823713);
	}

	public boolean isComplete() {
		return this.isDone(1822823713);
	}

	public boolean isDone() {
		return this.isDone(1822823713);
	}

	public boolean isDoneOffset() {
		return this.isDone(1822823713);
	}

	public boolean isDoneAlt() {
		return this.isDone(1822823713);
	}

	public boolean runPending() {
		return this.isDone(1822823713);
	}

	public boolean runPendingBulk() {
		return this.isDone(1822823713);
	}

	public boolean runPendingDelayed() {
		return this.isDone(1822823713);
	}

	public boolean tick() {
		return this.isDone(1822823713);
	}

	public boolean tickFade() {
		return this.isDone(1822823713);
	}

	public boolean tickFadeAlt() {
		return this.isDone(1822823713);
	}

	boolean runStep(int guard) {
		return this.result;
	}

	boolean getResult(int guard) {
		return this.result;
	}

	Task2 getNextTask(int guard) {
		return this.nextTask;
	}

	Task2 followUp(int guard) {
		return this.nextTask;
	}

	Task2 getFollowUp(int guard) {
		return this.nextTask;
	}

	boolean hasFailed(byte guard) {
		return this.failed;
	}

	boolean hasError(byte guard) {
		return this.failed;
	}

	String getError(int guard) {
		return this.error;
	}

	String errorMessage(int guard) {
		return this.error;
	}

	String getErrorMessage(int guard) {
		return this.error;
	}

	/** Ends the task as failed with message, which the queue prints when it removes the task. */
	void setError(String message, byte guard) {
		// Nothing here clears failed again, so a task that has failed stays failed.
		this.failed = true;
		this.error = message;
	}

	void logError(String message, byte guard) {
		this.setError(message, guard);
	}

	void reportFailure(String message, byte guard) {
		this.setError(message, guard);
	}
}
