/*
 * A single static archive slot, null until something assigns it.
 */
package unnamed;

/**
 * Holds the config archive, set in the definitions loading stage.
 */
public class SharedArchives {
	static Archive2 archive;
}
