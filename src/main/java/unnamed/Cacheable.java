/*
 * A plain holder of one Disk reference, with no behavior of its own.
 */
package unnamed;

/** Something backed by a cache file that Mode.flushBuffer flushes. */
class Cacheable {
	Disk buffer;
}
