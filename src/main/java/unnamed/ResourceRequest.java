/*
 * Three shared font requests are listed in a fixed order, and callers pick fonts by the constant
 * indices 0, 1 and 2, which must match that order.
 */
package unnamed;

/**
 * A font the loading stage asks for by file name (the same name in the sprite and the font
 * archives). requestList gives them in a fixed order, and firstIndex, secondIndex and thirdIndex
 * are the places of the small, normal and bold fonts in it and in the loaded list. The class also
 * holds the running game's context (its store name names the preference files).
 */
public class ResourceRequest {
	static final ResourceRequest SMALL = new ResourceRequest("plain11");
	static final ResourceRequest NORMAL = new ResourceRequest("plain12");
	static final ResourceRequest BOLD = new ResourceRequest("bold12");
	static final int firstIndex = 0;
	static final int secondIndex = 1;
	static final int thirdIndex = 2;
	static Context sourceId;

	final String name;

	ResourceRequest(String name) {
		this.name = name;
	}

	/**
	 * Each call builds a new array, so a caller may reorder or change it without touching the
	 * constants.
	 */
	static ResourceRequest[] requestList(int guard) {
		return new ResourceRequest[] {SMALL, NORMAL, BOLD};
	}
}
