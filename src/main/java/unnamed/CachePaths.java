package unnamed;

/**
 * The fixed folders searched for an existing cache folder or random.dat.
 */
public class CachePaths {
	static String[] directories;
}
