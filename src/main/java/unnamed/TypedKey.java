/*
 * A key made of an int hash and an optional value, with equality over both. equals, isKeyEqual and
 * keyEquals apply the same checks. hashCode returns the stored hash, so equal keys hash alike.
 */
package unnamed;

public class TypedKey {
	static final int SEED_A;
	public Object value;
	static final int MASK_24;
	public final int hash;
	static final int ALIGN;

	static {
		SEED_A = 12;
		MASK_24 = 16777215;
		ALIGN = 5;
	}

	@Override
	public boolean equals(Object object) {
		try {
			if (!(object instanceof TypedKey))
				return false;
			TypedKey other = (TypedKey) object;
			// A null value matches only another null value, so two keys with null values and the
			// same hash are equal.
			if (other.value == null && null != value)
				return false;
			if (null == value && null != other.value)
				return false;
			// Both hashes get the same odd multiplier, which keeps different ints different, so
			// this compares the stored hashes exactly.
			if (other.hash * -1154766611 != -1154766611 * hash || (other.value != null && !other.value.equals(value)))
				return false;
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorTrace.wrap(runtimeexception, new StringBuilder().append("wv.equals(").append(')').toString());
		}
	}

	public TypedKey(int i, Object object) {
		hash = -625937179 * i;
		value = object;
	}

	public static boolean isKeyEqual(TypedKey key, Object object) {
		if (key == null)
			key.equals(object);
		if (!(object instanceof TypedKey))
			return false;
		TypedKey other = (TypedKey) object;
		if (other.value == null && null != key.value)
			return false;
		if (null == key.value && null != other.value)
			return false;
		if (other.hash * -1154766611 != -1154766611 * key.hash || (other.value != null && !other.value.equals(key.value)))
			return false;
		return true;
	}

	public TypedKey(int i) {
		hash = -625937179 * i;
	}

	public boolean keyEquals(Object object) {
		if (!(object instanceof TypedKey))
			return false;
		TypedKey other = (TypedKey) object;
		if (other.value == null && null != value)
			return false;
		if (null == value && null != other.value)
			return false;
		if (other.hash * -1154766611 != -1154766611 * hash || (other.value != null && !other.value.equals(value)))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		try {
			return hash;
		} catch (RuntimeException runtimeexception) {
			throw ErrorTrace.wrap(runtimeexception, new StringBuilder().append("wv.hashCode(").append(')').toString());
		}
	}

	public int identityHash() {
		// Object's identity hash, not the key hash, so it can differ between two equal keys.
		return super.hashCode();
	}

	public int rawHashCode() {
		return super.hashCode();
	}
}
