/*
 * A Runnable whose run returns at once; it only carries a volatile active flag and a count for
 * other code to reset.
 */
package unnamed;

/**
 * The task the INIT_TASK loading stage hands to the task handler at priority 10. Nothing in the
 * client reads anything from it, so it has no work and ends at once. The reset at logout marks it
 * inactive (active) and rewinds its count of entries.
 */
public class BackgroundTask implements Runnable {
	volatile boolean active = true;
	int count;

	@Override
	public void run() {
	}
}
