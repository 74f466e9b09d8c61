/*
 * One static switch, false until something sets it.
 */
package unnamed;

/** When set, the ground item menu leaves out the use and target entries (ComponentCanvas). */
final class EventQueue {
	static boolean debugMode;
}
