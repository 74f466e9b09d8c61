/*
 * Converts between raw byte arrays and ByteBlob wrappers. The three toBlob methods return null for
 * null input, wrap any array longer than their length threshold in a NativeByteBuffer, and
 * otherwise hand back the array itself or a copy when asked. toBytes and asBytes reverse this:
 * they return null, the array or its copy, or the bytes that getSlice gives for a wrapped blob.
 */
package unnamed;

@SuppressWarnings("all")
public abstract class ByteBlob {
	/**
	 * Example: a 200-byte array exceeds 136 and comes back as a NativeByteBuffer, while a 100-byte
	 * array is returned as is, or as a fresh copy when copy is true.
	 */
	public static Object toBlob(byte[] bytes, boolean copy) {
		if (bytes == null)
			return null;
		else if (bytes.length > 136) {
			ByteBlob bytegroup = new NativeByteBuffer();
			// The wrapper is filled by load before it is returned, with mode 1 at all three wrap
			// sites.
			bytegroup.load(bytes, (byte) 1);
			return bytegroup;
		} else if (copy) {
			byte[] duplicate = new byte[bytes.length];
			System.arraycopy(bytes, 0, duplicate, 0, bytes.length);
			return duplicate;
		} else
			return bytes;
	}

	abstract void load(byte[] bytes, byte mode);

	/**
	 * Same three-way choice as toBlob, only with a far larger threshold, so almost every array
	 * stays a plain byte[].
	 */
	public static Object toBlobBig(byte[] bytes, boolean copy) {
		if (bytes == null) {
			return null;
		} else if (bytes.length > 862094869) {
			ByteBlob bytegroup = new NativeByteBuffer();
			bytegroup.load(bytes, (byte) 1);
			return bytegroup;
		} else if (copy) {
			byte[] duplicate = new byte[bytes.length];
			System.arraycopy(bytes, 0, duplicate, 0, bytes.length);
			return duplicate;
		} else {
			return bytes;
		}
	}

	public static Object toBlobHuge(byte[] bytes, boolean copy) {
		if (bytes == null) {
			return null;
		} else if (bytes.length > 838695674) {
			ByteBlob bytegroup = new NativeByteBuffer();
			bytegroup.load(bytes, (byte) 1);
			return bytegroup;
		} else if (copy) {
			byte[] duplicate = new byte[bytes.length];
			System.arraycopy(bytes, 0, duplicate, 0, bytes.length);
			return duplicate;
		} else {
			return bytes;
		}
	}

	/**
	 * Accepts what the toBlob methods produce: null, a byte[] or a ByteBlob, and any other type
	 * raises IllegalArgumentException. The copy flag matters only for byte[]; a ByteBlob's bytes
	 * come from getSlice, and no copy is made here.
	 */
	public static byte[] toBytes(Object obj, boolean copy) {
		if (null == obj) {
			return null;
		} else if (obj instanceof byte[]) {
			byte[] bytes = (byte[]) ((byte[]) obj);
			if (copy) {
				byte[] duplicate = new byte[bytes.length];
				System.arraycopy(bytes, 0, duplicate, 0, bytes.length);
				return duplicate;
			} else {
				return bytes;
			}
		} else if (obj instanceof ByteBlob) {
			return ((ByteBlob) obj).getSlice(-2051282894);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Works exactly like toBytes and differs only in the argument passed to getSlice.
	 */
	public static byte[] asBytes(Object obj, boolean copy) {
		if (null == obj) {
			return null;
		} else if (obj instanceof byte[]) {
			byte[] bytes = (byte[]) ((byte[]) obj);
			if (copy) {
				byte[] duplicate = new byte[bytes.length];
				System.arraycopy(bytes, 0, duplicate, 0, bytes.length);
				return duplicate;
			} else {
				return bytes;
			}
		} else if (obj instanceof ByteBlob) {
			return ((ByteBlob) obj).getSlice(-1233193006);
		} else {
			throw new IllegalArgumentException();
		}
	}

	ByteBlob() {
	}

	abstract void setData(byte[] bytes);

	abstract byte[] getContent();

	abstract byte[] getData();

	abstract byte[] getRaw();

	abstract byte[] getSlice(int i);

	static Cache2 cache;
}
