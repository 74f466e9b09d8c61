package unnamed;

/**
 * The task the INIT_TASK loading stage hands to the task handler at priority 10. Nothing in the
 * client reads anything from it, so it has no work and ends at once.
 */
public class BackgroundTask implements Runnable {
	@Override
	public void run() {
	}
}
