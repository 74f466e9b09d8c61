/*
 * Two static arrays: the folders to search and the folder names tried within each.
 */
package unnamed;

/**
 * The fixed folders searched for an existing cache folder or random.dat, and the cache folder
 * names (tags) looked for in each.
 */
public class CachePaths {
	static String[] directories;
	static String[] tags;
}
