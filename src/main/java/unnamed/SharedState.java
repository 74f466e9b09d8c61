/*
 * Three static fields with no logic, starting at false and zero.
 */
package unnamed;

/**
 * A pending reset flag and two counters that ValueSet.resetState clears.
 */
public class SharedState {
	static boolean resetPending;
	static int primaryCounter;
	static int secondaryCounter;
}
