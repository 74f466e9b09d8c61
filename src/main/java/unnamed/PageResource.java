/*
 * Three fixed constants, each carrying the string used to locate its part of an area in the world
 * map archive. Their order, INITIAL, MIDDLE, LAST, is the order in which PageState waits for them.
 */
package unnamed;

/**
 * The parts of a world map area in the world map archive, in the order PageState waits for them:
 * the area's definition (file named after the area in group "area"), its overview image
 * (optional, in group "overview"), then its details (file "details" in the area's own group).
 */
public class PageResource {

	static final PageResource INITIAL = new PageResource("area");
	static final PageResource MIDDLE = new PageResource("overview");
	static final PageResource LAST = new PageResource("details");

	/**
	 * For INITIAL and MIDDLE this is a group name; for LAST it is the file name within the area's
	 * own group.
	 */
	final String key;

	PageResource(String key) {
		this.key = key;
	}
}
