/*
 * A Task2 step whose isDone reports true on the first check; its only effect is the place it takes
 * in the chain before nextTask.
 */
package unnamed;

/** A pause of one service of the music queue before the step queued after it. */
public class PauseAction extends Task2 {

	PauseAction(Task2 nextTask) {
		super(nextTask);
		this.name = "PauseAction";
	}

	@Override
	boolean isDone(int guard) {
		return true;
	}
}
