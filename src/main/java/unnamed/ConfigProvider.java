/*
 * Resolves integer keys to TypeDef entries through lookups that subclasses supply, and either
 * returns a type's default value or decodes a key-value pair from a Buffer4. Every public accessor
 * starts from lookupType, so subclasses decide which keys exist. get, getPair and getAt return
 * null when no type is found or when the found type fails matches. The three buffer readers read
 * an id, resolve its TypeDef, and then pick the value's format from the Java class named in the
 * type's descriptor.
 */
package unnamed;

public abstract class ConfigProvider extends AbstractNode implements ItemCache {
	public static final int SIZE_FLAG = 76;

	protected ConfigProvider(Context context, Options options, int size) {
		super(context, options, size);
	}

	/**
	 * getSize, getLength, getCapacity and getCount all return the same product of id. getLimit
	 * uses a different multiplier, so it is not interchangeable with them.
	 */
	public int getSize(byte check) {
		try {
			return this.id * 1850309007;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tf.aj(" + ')');
		}
	}

	@Override
	public Object get(int key) {
		TypeDef type = this.lookupType(key, 1059633187);
		if (null != type && type.matches(-1746136761)) {
			return type.getDefault(75590710);
		} else {
			return null;
		}
	}

	/**
	 * Every call in this class passes the same second argument, 1059633187, so only the key varies
	 * between lookups.
	 */
	protected abstract TypeDef lookupType(int key, int check);

	protected abstract TypeDef getTypeDef(int key);

	protected abstract TypeDef findType(int key);

	public int getLength() {
		return this.id * 1850309007;
	}

	public int getCapacity() {
		return this.id * 1850309007;
	}

	public int getCount() {
		return this.id * 1850309007;
	}

	public int getLimit() {
		return this.id * -1038624847;
	}

	@Override
	public Object getPair(int key, int check) {
		try {
			TypeDef type = this.lookupType(key, 1059633187);
			if (null != type) {
				// A null type skips the guard below and returns null directly. Only a found type
				// that fails matches reaches the check comparison.
				if (type.matches(-1950642532)) {
					return type.getDefault(839639554);
				}

				if (check <= 988336549) {
					throw new IllegalStateException();
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tf.an(" + ')');
		}
	}

	@Override
	public Object getAt(int key) {
		TypeDef type = this.lookupType(key, 1059633187);
		if (null != type && type.matches(-1657684452)) {
			return type.getDefault(-278882521);
		} else {
			return null;
		}
	}

	public TypedKey readTyped(Buffer4 buffer, int check) {
		try {
			// The id comes first in the buffer and decides how the rest is decoded. It must
			// resolve to a TypeDef, because type is dereferenced below without a null check.
			int key = buffer.readId(-39383528);
			TypeDef type = this.lookupType(key, 1059633187);
			TypedKey entry = new TypedKey(key);
			// Only Integer, Long, String and StateListener implementations can be decoded. Any
			// other class ends in IllegalStateException before a value is read.
			Class valueType = type.descriptor.javaType;
			if (valueType == Integer.class) {
				if (check == -1819222245) {
					throw new IllegalStateException();
				}

				entry.value = Buffer4.readIntValue(buffer, 1687107415);
			} else if (valueType == Long.class) {
				if (check == -1819222245) {
					throw new IllegalStateException();
				}

				entry.value = buffer.readLongValue(1864299157);
			} else if (valueType == String.class) {
				entry.value = buffer.readStringValue(561498507);
			} else {
				if (!StateListener.class.isAssignableFrom(valueType)) {
					throw new IllegalStateException();
				}

				// The listener class needs an accessible no-argument constructor for newInstance.
				// The new object then fills itself from the buffer through onMove.
				try {
					StateListener listener = (StateListener)valueType.newInstance();
					listener.onMove(buffer, -462040995);
					entry.value = listener;
				} catch (InstantiationException e) {
				} catch (IllegalAccessException e) {
				}
			}

			return entry;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tf.ai(" + ')');
		}
	}

	/**
	 * Decodes the same way as readTyped but without the check guards or exception wrapping, so a
	 * RuntimeException here reaches the caller unchanged.
	 */
	public TypedKey readEntry(Buffer4 buffer) {
		int key = buffer.readId(2119499465);
		TypeDef type = this.lookupType(key, 1059633187);
		TypedKey entry = new TypedKey(key);
		Class valueType = type.descriptor.javaType;
		if (valueType == Integer.class) {
			entry.value = Buffer4.readIntValue(buffer, 1687107415);
		} else if (valueType == Long.class) {
			entry.value = buffer.readLongValue(1371475592);
		} else if (valueType == String.class) {
			entry.value = buffer.readStringValue(1644112970);
		} else {
			if (!StateListener.class.isAssignableFrom(valueType)) {
				throw new IllegalStateException();
			}

			try {
				StateListener listener = (StateListener)valueType.newInstance();
				listener.onMove(buffer, -493519918);
				entry.value = listener;
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
		}

		return entry;
	}

	/**
	 * Takes the same steps as readEntry; only the constant arguments passed to the buffer and
	 * listener calls differ.
	 */
	public TypedKey readRecord(Buffer4 buffer) {
		int key = buffer.readId(-2136953263);
		TypeDef type = this.lookupType(key, 1059633187);
		TypedKey entry = new TypedKey(key);
		Class valueType = type.descriptor.javaType;
		if (valueType == Integer.class) {
			entry.value = Buffer4.readIntValue(buffer, 1687107415);
		} else if (valueType == Long.class) {
			entry.value = buffer.readLongValue(1611649667);
		} else if (valueType == String.class) {
			entry.value = buffer.readStringValue(61418000);
		} else {
			if (!StateListener.class.isAssignableFrom(valueType)) {
				throw new IllegalStateException();
			}

			try {
				StateListener listener = (StateListener)valueType.newInstance();
				listener.onMove(buffer, -1280195813);
				entry.value = listener;
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
		}

		return entry;
	}
}
