/*
 * Pairs a value type with an optional default. Both matches and getDefault read defaultValue,
 * where null means the type has no default.
 */
package unnamed;

/**
 * The type of one key of a typed config store: its value type (descriptor) and, where it has one,
 * its default value.
 */
public abstract class TypeDef extends LinkNode {

	ValueType descriptor;
	Object defaultValue;

	/** True when the type gives a default value. */
	boolean matches(int guard) {
		return this.defaultValue != null;
	}

	Object getDefault(int guard) {
		return this.defaultValue;
	}
}
