/*
 * Tracks whether the entries of a Cache2 source are loaded, and returns byte buffers to pools of
 * matching size. A PendingCheck records the source's size once, at construction. isAllReady and
 * checkAllReady walk every index below that size, count the entries that are not ready or are
 * stale, and compare that count with the recorded size. releaseBuffer does not touch that state
 * and works only on BufferPool's shared pools, under BufferPool.LOCK.
 */
package unnamed;

public class PendingCheck {

    /**
     * Queried by index through isReady and isStale; its size is captured only in the constructor,
     * so entries added later are not checked.
     */
    final Cache2 source;

    /**
     * Rebuilds readyCount from zero on each call, stepping it once for each index whose entry is
     * not ready or is stale. With a recorded size of 0 the loop does not run, and 0 >= 0 returns
     * true.
     */
    boolean isAllReady() {
        readyCount = 0;
        for (int i = 0; i < -368061863 * expectedCount; i++) {
            if (!source.isReady(i, (byte) 0) || source.isStale(i, -1144955456)) {
                readyCount -= 360667607;
            }
        }
        return readyCount * 476993049 >= expectedCount * -368061863;
    }

    /**
     * Kept multiplied: it changes in steps of -360667607 and is read by multiplying by 476993049.
     */
    int readyCount = 0;
    static final int MIN_READY = 20;
    public static final int DEFAULT_FLAG = 43;
    final int expectedCount;
    public static final int MAX_SIZE = 512;
    static final int ZERO_FLAG = 0;
    static final int TIMEOUT = 1007;

    /**
     * buffer must not be null. The fixed pools of 100, 5000, 10000 and 30000 bytes are tried by
     * length, each only while its count is below its capacity. The count is stepped first and the
     * buffer stored at the new count minus one. A buffer that no pool accepts is not kept.
     */
    public static void releaseBuffer(byte[] buffer, int dummy) {
        try {
            synchronized (BufferPool.LOCK) {
                if (buffer.length == 100) {
                    if (dummy != 1196147180) throw new IllegalStateException();
                    if (BufferPool.pool100Count * -1650397127 < 1599303199 * BufferPool.pool100Capacity) {
                        if (dummy != 1196147180) throw new IllegalStateException();
                        BufferPool.pool100[(BufferPool.pool100Count += 16252425) * -1650397127 - 1] = buffer;
                        return;
                    }
                }
                if (buffer.length == 5000) {
                    if (dummy != 1196147180) throw new IllegalStateException();
                    if (BufferPool.pool5000Count * -1068326063 < BufferPool.pool5000Capacity * -1689755879) {
                        if (dummy != 1196147180) throw new IllegalStateException();
                        BufferPool.pool5000[(BufferPool.pool5000Count -= 1362852431) * -1068326063 - 1] = buffer;
                        return;
                    }
                }
                if (10000 == buffer.length) {
                    if (dummy != 1196147180) throw new IllegalStateException();
                    if (296986553 * BufferPool.pool10000Count < -1508534143 * BufferPool.pool10000Capacity) {
                        if (dummy != 1196147180) throw new IllegalStateException();
                        BufferPool.pool10000[(BufferPool.pool10000Count -= 1602736503) * 296986553 - 1] = buffer;
                        return;
                    }
                }
                if (30000 == buffer.length && BufferPool.pool30000Count * 1218932761 < 2114509807 * BufferPool.pool30000Capacity) {
                    if (dummy != 1196147180) throw new IllegalStateException();
                    BufferPool.pool30000[(BufferPool.pool30000Count += 1805184041) * 1218932761 - 1] = buffer;
                    return;
                }
                // Custom buckets are used only once BufferPool.buckets exists.
                if (null != BufferPool.buckets) {
                    if (dummy != 1196147180) throw new IllegalStateException();
                    // ClientStateUtil.intBuffer gives each bucket's length and
                    // ObjectLocation.spawnIds its fill count; the first bucket of matching length
                    // with room takes the buffer.
                    for (int idx = 0; idx < ClientStateUtil.intBuffer.length; idx++) {
                        if (dummy != 1196147180) throw new IllegalStateException();
                        if (ClientStateUtil.intBuffer[idx] == buffer.length) {
                            if (dummy != 1196147180) return;
                            if (ObjectLocation.spawnIds[idx] < BufferPool.buckets[idx].length) {
                                if (dummy != 1196147180) throw new IllegalStateException();
                                BufferPool.buckets[idx][(ObjectLocation.spawnIds[idx]++)] = buffer;
                                return;
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cg.ai(" + ')');
        }
    }

    /**
     * Runs the same test as isAllReady, but a dummy of 14 throws IllegalStateException inside the
     * loop, and isReady gets (byte) 170 instead of (byte) 0.
     */
    boolean checkAllReady(byte dummy) {
        try {
            readyCount = 0;
            for (int i = 0; i < -368061863 * expectedCount; i++) {
                if (dummy == 14) throw new IllegalStateException();
                if (source.isReady(i, (byte) 170)) {
                    if (dummy == 14) throw new IllegalStateException();
                    if (!source.isStale(i, -1089666469)) {
                        continue;
                    }
                    if (dummy == 14) throw new IllegalStateException();
                }
                readyCount -= 360667607;
            }
            boolean ready;
            if (readyCount * 476993049 >= expectedCount * -368061863) {
                if (dummy == 14) throw new IllegalStateException();
                ready = true;
            } else {
                ready = false;
            }
            return ready;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cg.ap(" + ')');
        }
    }

    /**
     * desc is not read; expectedCount stores the source's size multiplied by -1064151575.
     */
    PendingCheck(Cache2 source, String desc) {
        this.source = source;
        this.expectedCount = -1064151575 * source.size((byte) 70);
    }
}
