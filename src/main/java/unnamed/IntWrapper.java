/*
 * value is a plain field, so a change made through a shared reference is seen by every holder of
 * that reference.
 */
package unnamed;

/**
 * A boxed int a menu-op handler may change.
 */
public class IntWrapper {
	int value;

	IntWrapper(int value) {
		this.value = value;
	}
}
