/*
 * Wraps an archive group id in an immutable value, with a shared constant for group 0 that the
 * loading stages can compare against.
 */
package unnamed;

/**
 * A world map archive group the loading stages wait for: defaultPage is group 0, the area
 * definitions (PageResource.INITIAL), which the map needs before it starts.
 */
public class PageKeys {

	static final PageKeys defaultPage = new PageKeys(0);

	final int id;

	PageKeys(int id) {
		this.id = id;
	}
}
