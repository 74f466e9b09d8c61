/*
 * Static slot for the world view whose region is loading.
 */
package unnamed;

/**
 * Holds the world view whose region is being loaded.
 */
public class RegionHolder {

	static Actor2 region;
}
