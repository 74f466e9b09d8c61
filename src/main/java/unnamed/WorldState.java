/*
 * Only keeps the trade history list in one shared static field.
 */
package unnamed;

/**
 * Holds the trade history list that the 3914-3939 script ops read and sort, or null when none
 * has been received.
 */
public class WorldState {
	static PfList tradeHistory;
}
