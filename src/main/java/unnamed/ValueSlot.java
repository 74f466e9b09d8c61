/*
 * A single mutable Object field with no behaviour of its own.
 */
package unnamed;

/** A slot that may hold a value (PfPriorityComparator.hasValue, StateHolder.state). */
class ValueSlot {
	Object value;
}
