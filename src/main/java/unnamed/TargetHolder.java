/*
 * Holds one reference, which stays null while no target is set.
 */
package unnamed;

/** Holds a target that may be unset (ItemType.hasTarget). */
class TargetHolder {
	Object target;
}
