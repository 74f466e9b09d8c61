/*
 * Holds one fixed object reference as a LinkedNode, and getValue returns it unchanged.
 */
package unnamed;

public class WrappedValue extends LinkedNode {

	public final Object value;

	public WrappedValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return this.value;
	}
}
