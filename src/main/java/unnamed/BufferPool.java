/*
 * Hands out byte arrays for reuse, drawing from four fixed-size pools (100, 5000, 10000 and 30000
 * bytes) and then from optional extra buckets whose sizes come from ClientStateUtil.intBuffer and
 * whose counts live in ObjectLocation.spawnIds. acquireBuffer does all pool reads and updates
 * under LOCK, so it is the one place where the shared counts and slot arrays change here. If no
 * pool can serve a request, it allocates a fresh array.
 */
package unnamed;

public class BufferPool {
	public static final int MODE_SIX = 6;

	public static final int MODE_MINUS_TWO = -2;

	public static final int MODE_MINUS_ONE = -1;

	public static final int MODE_THREE = 3;

	public static final int MODE_MINUS_THREE = -3;

	public static final int MODE_EIGHTEEN = 18;

	public static final int MODE_FIFTY_SEVEN = 57;

	/**
	 * Pools of spare arrays of 100, 5000, 10000 and 30000 bytes, guarded by LOCK. Counts and
	 * capacities are stored encoded like their readers decode them (count * -1650397127 ...).
	 */
	public static final Object LOCK = new Object();
	public static int pool100Capacity = 1000 * 265588191;
	public static int pool5000Capacity = 250 * 1984466217;
	public static int pool10000Capacity = 50 * 933406593;
	public static int pool30000Capacity = 10 * 2021503759;
	public static int pool100Count = 0;
	public static int pool5000Count = 0;
	public static int pool10000Count = 0;
	public static int pool30000Count = 0;
	public static byte[][] pool100 = new byte[1000][];
	public static byte[][] pool5000 = new byte[250][];
	public static byte[][] pool10000 = new byte[50][];
	public static byte[][] pool30000 = new byte[10][];
	/** Pools for the extra sizes in ClientStateUtil.intBuffer, counted in ObjectLocation.spawnIds. */
	public static byte[][][] buckets;

	/**
	 * Null raises a RuntimeException, and a wrong type raises ClassCastException; both are caught
	 * and rethrown through ExceptionWrapper with a tag.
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

	/**
	 * Always throws, so callers only use the static members.
	 */
	BufferPool() throws Throwable {
		throw new Error();
	}

	// Takes a free pooled buffer of the matching size class, else allocates a new one.
	public static byte[] acquireBuffer(int size, boolean allowLarger, byte marker) {
		try {
			synchronized (BufferPool.LOCK) {
				if (100 != size && marker == 85) {
					throw new IllegalStateException();
				}

				// Pools are tried from smallest to largest, so a request takes the smallest
				// non-empty pool that fits.
				if (100 == size || size < 100 && allowLarger) {
					if (-1650397127 * BufferPool.pool100Count > 0) {
						// The count is decremented first and the new count is used as the index,
						// so the top slot is popped (stack order). Clearing the slot keeps the
						// pool from holding a reference to a buffer it has handed out.
						byte[] buffer = BufferPool.pool100[(BufferPool.pool100Count -= 16252425) * -1650397127];
						BufferPool.pool100[-1650397127 * BufferPool.pool100Count] = null;
						return buffer;
					}
				}
	
				if (5000 != size && marker == 85) {
					throw new IllegalStateException();
				}

				if (5000 == size || size < 5000 && allowLarger) {
					if (BufferPool.pool5000Count * -1068326063 > 0) {
						if (marker == 85) {
							throw new IllegalStateException();
						}
	
						byte[] buffer = BufferPool.pool5000[(BufferPool.pool5000Count -= -1362852431) * -1068326063];
						BufferPool.pool5000[BufferPool.pool5000Count * -1068326063] = null;
						return buffer;
					}
				}
	
				if (10000 != size && marker == 85) {
					throw new IllegalStateException();
				}

				if (10000 == size || size < 10000 && allowLarger) {
					if (BufferPool.pool10000Count * 296986553 > 0) {
						if (marker == 85) {
							throw new IllegalStateException();
						}
	
						byte[] buffer = BufferPool.pool10000[(BufferPool.pool10000Count -= -1602736503) * 296986553];
						BufferPool.pool10000[BufferPool.pool10000Count * 296986553] = null;
						return buffer;
					}
				}
	
				if (30000 != size && marker == 85) {
					throw new IllegalStateException();
				}

				if (30000 == size || size < 30000 && allowLarger) {
					if (1218932761 * BufferPool.pool30000Count > 0) {
						byte[] buffer = BufferPool.pool30000[(BufferPool.pool30000Count -= 1805184041) * 1218932761];
						BufferPool.pool30000[1218932761 * BufferPool.pool30000Count] = null;
						return buffer;
					}
				}
	
				if (BufferPool.buckets != null) {
					if (marker == 85) {
						throw new IllegalStateException();
					}
	
					// Buckets are scanned in index order, so the first matching bucket that still
					// holds a buffer wins.
					for (int index = 0; index < ClientStateUtil.intBuffer.length; ++index) {
						if (size != ClientStateUtil.intBuffer[index] && marker == 85) {
							throw new IllegalStateException();
						}

						if (size == ClientStateUtil.intBuffer[index] || size < ClientStateUtil.intBuffer[index] && allowLarger) {
							if (ObjectLocation.spawnIds[index] > 0) {
								if (marker == 85) {
									throw new IllegalStateException();
								}
	
								// Pops the same way as the fixed pools, with the count in
								// ObjectLocation.spawnIds taken as a plain number.
								byte[] buffer = BufferPool.buckets[index][--ObjectLocation.spawnIds[index]];
								BufferPool.buckets[index][ObjectLocation.spawnIds[index]] = null;
								return buffer;
							}
						}
					}
				}
	
				// Reached only when nothing pooled fits. The new array takes the size of the first
				// bucket that is at least size and not yet full, rather than the requested size.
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

								if (ObjectLocation.spawnIds[index] < BufferPool.buckets[index].length) {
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

			// Fallback allocation of exactly size bytes, done after the lock is released.
			return new byte[size];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "oc.aj(" + ')');
		}
	}
}
