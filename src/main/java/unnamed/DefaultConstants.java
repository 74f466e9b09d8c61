/*
 * One static field, null until assigned; the class keeps no other state.
 */
package unnamed;

/** Holds the music samples archive, which the music loading actions (LoadAction) read. */
final class DefaultConstants {
	static Cache2 registryCache;
}
