package unnamed;

/**
 * Static holder that is never instantiated; the constructor always throws Error.
 */
public class BufferPool {
	public static final int MODE_SIX = 6;

	public static final int MODE_MINUS_TWO = -2;

	public static final int MODE_MINUS_ONE = -1;

	public static final int MODE_THREE = 3;

	public static final int MODE_MINUS_THREE = -3;

	public static final int MODE_EIGHTEEN = 18;

	public static final int MODE_FIFTY_SEVEN = 57;

	/**
	 * Casts to PackedArray. A null or a wrong type ends as a RuntimeException and is rethrown
	 * wrapped.
	 */
	static PackedArray castTo(Object object, String name, int flag) {
		try {
			if (object == null) {
				throw new RuntimeException();
			} else {
				return (PackedArray) object;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "oc.ch(" + ')');
		}
	}

	BufferPool() throws Throwable {
		throw new Error();
	}

	// Takes a free pooled buffer of the matching size class, else allocates a new one.
	public static byte[] acquireBuffer(int size, boolean allowLarger, byte marker) {
		try {
			// Pool counts and slot arrays are read and changed only under this lock, so two
			// threads cannot pop the same buffer.
			synchronized (ByteArrayPools.lock) {
				if (100 != size && marker == 85) {
					throw new IllegalStateException();
				}

				// Fixed size classes are tried from smallest up: 100, 5000, 10000, 30000. With
				// allowLarger, a smaller request may take a buffer from a bigger class, so the
				// returned array can be longer than size.
				if (100 == size || size < 100 && allowLarger) {
					if (-1650397127 * ByteArrayPools.smallCount > 0) {
						byte[] buffer = ByteArrayPools.smallBuffers[(ByteArrayPools.smallCount -= 16252425) * -1650397127];
						// The slot is cleared after the pop so the pool holds no reference to a
						// buffer now in use.
						ByteArrayPools.smallBuffers[-1650397127 * ByteArrayPools.smallCount] = null;
						return buffer;
					}
				}
	
				if (5000 != size && marker == 85) {
					throw new IllegalStateException();
				}

				if (5000 == size || size < 5000 && allowLarger) {
					if (ByteArrayPools.mediumCount * -1068326063 > 0) {
						if (marker == 85) {
							throw new IllegalStateException();
						}
	
						byte[] buffer = ByteArrayPools.mediumBuffers[(ByteArrayPools.mediumCount -= -1362852431) * -1068326063];
						ByteArrayPools.mediumBuffers[ByteArrayPools.mediumCount * -1068326063] = null;
						return buffer;
					}
				}
	
				if (10000 != size && marker == 85) {
					throw new IllegalStateException();
				}

				if (10000 == size || size < 10000 && allowLarger) {
					if (ByteArrayPools.largeCount * 296986553 > 0) {
						if (marker == 85) {
							throw new IllegalStateException();
						}
	
						byte[] buffer = ByteArrayPools.largeBuffers[(ByteArrayPools.largeCount -= -1602736503) * 296986553];
						ByteArrayPools.largeBuffers[ByteArrayPools.largeCount * 296986553] = null;
						return buffer;
					}
				}
	
				if (30000 != size && marker == 85) {
					throw new IllegalStateException();
				}

				if (30000 == size || size < 30000 && allowLarger) {
					if (1218932761 * ByteArrayPools.hugeCount > 0) {
						byte[] buffer = ByteArrayPools.hugeBuffers[(ByteArrayPools.hugeCount -= 1805184041) * 1218932761];
						ByteArrayPools.hugeBuffers[1218932761 * ByteArrayPools.hugeCount] = null;
						return buffer;
					}
				}
	
				// Configured classes follow. Sizes are in ClientStateUtil.intBuffer and counts in
				// ObjectLocation.spawnIds, matched by index.
				if (SizedBufferPools.buffers != null) {
					if (marker == 85) {
						throw new IllegalStateException();
					}
	
					for (int index = 0; index < ClientStateUtil.intBuffer.length; ++index) {
						if (size != ClientStateUtil.intBuffer[index] && marker == 85) {
							throw new IllegalStateException();
						}

						if (size == ClientStateUtil.intBuffer[index] || size < ClientStateUtil.intBuffer[index] && allowLarger) {
							if (ObjectLocation.spawnIds[index] > 0) {
								if (marker == 85) {
									throw new IllegalStateException();
								}
	
								byte[] buffer = SizedBufferPools.buffers[index][--ObjectLocation.spawnIds[index]];
								SizedBufferPools.buffers[index][ObjectLocation.spawnIds[index]] = null;
								return buffer;
							}
						}
					}
				}
	
				if (allowLarger) {
					if (marker == 85) {
						throw new IllegalStateException();
					}
	
					if (ClientStateUtil.intBuffer != null) {
						if (marker == 85) {
							throw new IllegalStateException();
						}
	
						for (int index = 0; index < ClientStateUtil.intBuffer.length; ++index) {
							if (marker == 85) {
								throw new IllegalStateException();
							}

							if (size <= ClientStateUtil.intBuffer[index]) {
								if (marker == 85) {
									throw new IllegalStateException();
								}

								// A class with spare capacity gets a new array of the class's full
								// size, not of size.
								if (ObjectLocation.spawnIds[index] < SizedBufferPools.buffers[index].length) {
									if (marker == 85) {
										throw new IllegalStateException();
									}

									return new byte[ClientStateUtil.intBuffer[index]];
								}
							}
						}
					}
				}
			}

			// Fallback is an array of exactly size bytes.
			return new byte[size];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "oc.aj(" + ')');
		}
	}
}
