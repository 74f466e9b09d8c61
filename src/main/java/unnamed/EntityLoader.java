/*
 * One static slot for the config archive, shared by every reader.
 */
package unnamed;

/**
 * Holds the config archive, set in the definitions loading stage.
 */
public class EntityLoader {
	static Archive2 configArchive;
}
