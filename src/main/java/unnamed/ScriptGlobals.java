/*
 * A single static field, null until it is assigned.
 */
package unnamed;

/**
 * The tile range of the trigger event being dispatched (events of kinds 10 to 17 carry it as
 * their first argument instead of a script id).
 */
public class ScriptGlobals {
	static TileRange activeRange;
}
