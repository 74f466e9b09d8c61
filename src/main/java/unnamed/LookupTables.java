/*
 * A single static slot that other code fills and reads; it has no logic.
 */
package unnamed;

/**
 * Holds the client scripts archive.
 */
public class LookupTables {
	static Cache2 mainTable;
}
