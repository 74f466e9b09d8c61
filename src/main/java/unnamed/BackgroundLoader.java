/*
 * Runs a LoadTask on a single-thread executor and lets callers poll it or wait for its Buffer4
 * result, with null returned on any failure. The constructor submits the task right away. The
 * shutdown methods null the executor, so no task can be submitted after them. The static
 * loadResources is polled across calls: it starts a fetch, waits for the data, then parses and
 * sorts the entry array. A few static helpers take the first node of a deque and look up chat
 * lines.
 */
package unnamed;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundLoader {
    static boolean ready;
    Future task;
    final Buffer4 buffer;
    /**
     * A single thread means the initial task and any resubmitted task run one at a time, in
     * submission order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    static PaletteSprite[] entries;
    static int[][] tables;
    final Callback callback;
    static final int capacity = 20;

    /**
     * Already submitted tasks still run to the end; submitTask and resubmitTask must not be called
     * after this.
     */
    public void shutdownExecutor(int i) {
        try {
            this.executor.shutdown();
            this.executor = null;
        } catch (RuntimeException ex) {
            throw ExceptionReporter.wrap(ex, new StringBuilder().append("am.aj(").append(')').toString());
        }
    }

    /**
     * Blocks until the task ends; interruption, cancellation or a failed task all give null, the
     * same as a null result.
     */
    public Buffer4 getResult() {
        try {
            return (Buffer4) this.task.get();
        } catch (Exception e) {
            return null;
        }
    }

    void submitTask(byte b) {
        try {
            LoadTask loadTask = new LoadTask(this, this.buffer, this.callback);
            // Replaces the previous Future, so later polls only see this task.
            this.task = this.executor.submit(loadTask);
        } catch (RuntimeException ex) {
            throw ExceptionReporter.wrap(ex, new StringBuilder().append("am.ai(").append(')').toString());
        }
    }

    // Starts the download on the first call; once it has arrived, decodes and sorts the entry list.
    static boolean loadResources(int i) {
        // Only the call that finishes parsing returns true; earlier calls return false, and the
        // caller polls again.
        try {
            try {
                if (null == ClientUtils.cache) {
                    // A wrong argument throws here, but the inner catch turns it into a false
                    // return and clears the cache.
                    if (-3407872 != i) {
                        throw new IllegalStateException();
                    }
                    // Starts the fetch and returns at once; the data is read on a later call.
                    ClientUtils.cache = UrlFetcher.enqueue(PointCodec.sharedFetcher, new URL(UrlConfig.url), 2089531643);
                    return false;
                }
                if (!Resource.isChangedStatic(ClientUtils.cache, -520081333)) {
                    return false;
                }
                if (-3407872 != i) {
                    throw new IllegalStateException();
                }
                byte[] dataBytes = ClientUtils.cache.getData(-257518754);
                Buffer4 buffer = new Buffer4(dataBytes);
                // The value is discarded; this only moves the read position past it.
                Buffer4.readSmart(buffer, 1687107415);
                ArrayWriter.count = buffer.readInt(1278043889) * 163776141;
                ComponentCache.cacheEntries = new ArrayWriter[642460741 * ArrayWriter.count];
                // The loop bound is the same product used for the array length, so every slot gets
                // an entry.
                for (int j = 0; j < 642460741 * ArrayWriter.count; ++j) {
                    if (-3407872 != i) {
                        throw new IllegalStateException();
                    }
                    ArrayWriter cacheEntry = new ArrayWriter();
                    ComponentCache.cacheEntries[j] = cacheEntry;
                    // The fields are read in a fixed order that must match the layout of the
                    // fetched bytes.
                    cacheEntry.id = buffer.readInt(534100699) * 1184471695;
                    cacheEntry.groupId = Buffer4.readSmart(buffer, 1687107415) * -1729452839;
                    cacheEntry.location = buffer.readUnsignedByte((byte) 28);
                    cacheEntry.enabled = buffer.readUnsignedByte((byte) -88);
                    cacheEntry.value = Buffer4.readShortSmart(buffer, (byte) -40) * 1100859011;
                    cacheEntry.flags = buffer.readUnsignedShort(1189396039) * 1690272959;
                    cacheEntry.reset(-1);
                    // Records the position before sorting, so each entry keeps its load order.
                    cacheEntry.index = -139077335 * j;
                }
                // The end bound is inclusive, hence length - 1.
                Sorter.sort(ComponentCache.cacheEntries, 0, ComponentCache.cacheEntries.length - 1, ArrayWriter.slotIds, ArrayWriter.slotValues, 1821660914);
                // Clearing the cache means the next call starts a new fetch.
                ClientUtils.cache = null;
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed parse also clears the cache, so the next call downloads again.
                ClientUtils.cache = null;
                return false;
            }
        } catch (RuntimeException re) {
            throw ExceptionReporter.wrap(re, new StringBuilder().append("am.ap(").append(')').toString());
        }
    }

    public boolean isDone() {
        return this.task.isDone();
    }

    public boolean hasFinished() {
        return this.task.isDone();
    }

    public boolean isComplete() {
        return this.task.isDone();
    }

    public void stopExecutor() {
        this.executor.shutdown();
        this.executor = null;
    }

    public void releaseExecutor() {
        this.executor.shutdown();
        this.executor = null;
    }

    /**
     * Same result as isDone; the argument is not used.
     */
    public boolean checkDone(short s) {
        try {
            return this.task.isDone();
        } catch (RuntimeException ex) {
            throw ExceptionReporter.wrap(ex, new StringBuilder().append("am.ap(").append(')').toString());
        }
    }

    public Buffer4 getBuffer() {
        try {
            return (Buffer4) this.task.get();
        } catch (Exception e) {
            return null;
        }
    }

    public static LinkedNode takeFirstNode(LinkedDeque deque) {
        if (deque == null) {
            deque.clearAll();
        }

        // An empty deque links the sentinel to itself, which gives null here.
        LinkedNode node = deque.sentinel.next;
        if (node == deque.sentinel) {
            return null;
        } else {
            LinkedNode.unlinkNode(node);
            return node;
        }
    }

    public BackgroundLoader(Buffer4 buffer, Callback callback) {
        this.buffer = buffer;
        this.callback = callback;
        // Submitting here means task is set before any poll or get.
        this.submitTask((byte) 8);
    }

    public Buffer4 getResultSafe(short s) {
        try {
            try {
                return (Buffer4) this.task.get();
            } catch (Exception e) {
                return null;
            }
        } catch (RuntimeException ex) {
            throw ExceptionReporter.wrap(ex, "am.an(" + ')');
        }
    }

    public static LinkedDeque getClient(int i) {
        try {
            return client.eventQueue;
        } catch (RuntimeException ex) {
            throw ExceptionReporter.wrap(ex, "am.jl(" + ')');
        }
    }

    void resubmitTask() {
        LoadTask loadTask = new LoadTask(this, this.buffer, this.callback);
        this.task = this.executor.submit(loadTask);
    }

    static ChatMessage lookupEntry(int groupId, int lineId, byte b) {
        try {
            // A group stored under this id that is not a ChatLineStore makes the cast throw, and
            // that error is wrapped.
            return ((ChatLineStore) GroundItemCache.groups.get(groupId)).getLineIfValid(lineId, (byte)21);
        } catch (RuntimeException ex) {
            throw ExceptionReporter.wrap(ex, "am.ai(" + ')');
        }
    }
}
