/*
 * Runs a background worker that works through a shared queue of SectorRequest entries against
 * their SectorFile. A kind 0 entry has its data written to its sector; a kind 1 entry has its
 * sector read and is moved to readyQueue. The enqueue methods append under the queue lock and then
 * call Tier.startWorker. deliverCached serves a sector from a write that is still queued, and
 * otherwise from the file. pendingCount, guarded by monitor, counts down across empty polls so the
 * worker stops after idling. waitForIdle waits for that stop and then empties both queues.
 */
package unnamed;

public class RequestWorker implements Runnable {
    static final int POLL_DELAY_MS = 100;

    /**
     * Finished reads are appended here under the queue lock rather than a lock of their own.
     */
    public static LinkedDeque readyQueue = new LinkedDeque();

    public static PixelBuffer pendingFlush;

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    SectorRequest request;
                    synchronized (queue) {
                        request = (SectorRequest)LinkedDeque.pollHead(queue);
                    }

                    if (request != null) {
                        // A kind that matches neither test is neither written nor read, and goes
                        // straight to the countdown.
                        if (960110547 * request.kind == 0) { // write
                            request.file.writeSector((int) request.key, request.data, request.data.length, 1617566216);

                            // The write is unlinked only after writeSector returns. Until then,
                            // deliverCached can still find its data by scanning queue.
                            synchronized (queue) {
                                LinkedNode.unlinkNode(request);
                            }
                        } else if (960110547 * request.kind == 1) { // read
                            request.data = request.file.readSector((int) request.key, 2126428794);

                            synchronized (queue) {
                                LinkedDeque.appendTo(readyQueue, request);
                            }
                        }

                        // A handled request resets the countdown in pendingCount, and each empty
                        // poll decrements it. Once the scaled count is at most 1 and the queue
                        // is drained, the worker zeroes it, wakes waitForIdle and exits.
                        boolean drained;
                        synchronized (queue) {
                            // pollHead is used here only to check whether anything is still
                            // queued.
                            drained = LinkedDeque.pollHead(queue) == null;
                        }
                        synchronized (monitor) {
                            if (pendingCount * -1733720249 <= 1) {
                                if (!drained) {
                                    continue;
                                }
                                pendingCount = 0;
                                monitor.notifyAll();
                                break;
                            }

                            // Restores the countdown, so the idle stretch before exit is counted
                            // from this request.
                            pendingCount = -912242968;
                        }

                        continue;
                    }

                    // Each empty poll costs one 100 ms sleep and one countdown step, so the worker
                    // exits after a run of idle polls.
                    TimeUtil.sleepMillis(POLL_DELAY_MS);

                    synchronized (monitor) {
                        if (-1733720249 * pendingCount <= 1) {
                            pendingCount = 0;
                            monitor.notifyAll();
                            break;
                        }

                        pendingCount -= 950530679;
                    }
                }
            } catch (Exception e) {
                Config2.logError(null, e, (byte)74);
                // Zeroing the count and notifying here keeps a caller in waitForIdle from waiting
                // on a worker that has already stopped.
                synchronized (monitor) {
                    pendingCount = 0;
                    monitor.notifyAll();
                }
            }
        } catch (RuntimeException e) {
            // Only a RuntimeException thrown by the handler itself reaches this point, because the
            // inner catch takes every Exception from the loop.
            throw ExceptionWrapper.wrap(e, "px.run(" + ')');
        }
    }

    RequestWorker() {
    }

    /**
     * Repeats run's loop without the drained check. Once the countdown is at its end, a handled
     * request stops the worker even if more are queued. A failure is only logged, and pendingCount
     * and any waiter are left as they are.
     */
    public void runLoop() {
        try {
            while (true) {
                SectorRequest request;
                synchronized (queue) {
                    request = (SectorRequest) LinkedDeque.pollHead(queue);
                }

                if (request != null) {
                    if (960110547 * request.kind == 0) {
                        request.file.writeSector((int) request.key, request.data, request.data.length, 1617566216);

                        synchronized (queue) {
                            LinkedNode.unlinkNode(request);
                        }
                    } else if (960110547 * request.kind == 1) {
                        request.data = request.file.readSector((int) request.key, 1954735206);

                        synchronized (queue) {
                            LinkedDeque.appendTo(readyQueue, request);
                        }
                    }

                    synchronized (monitor) {
                        if (pendingCount * -1733720249 <= 1) {
                            pendingCount = 0;
                            monitor.notifyAll();
                            break;
                        }

                        pendingCount = 695341570;
                    }

                    continue;
                }

                TimeUtil.sleepMillis(POLL_DELAY_MS);

                synchronized (monitor) {
                    if (-1733720249 * pendingCount <= 1) {
                        pendingCount = 0;
                        monitor.notifyAll();
                        break;
                    }

                    pendingCount -= 950530679;
                }
            }
        } catch (Exception e) {
            Config2.logError(null, e, (byte)74);
        }
    }

    /**
     * Runs the same loop as runLoop, with different scaling constants on pendingCount.
     */
    public void runLoopAlt() {
        try {
            while (true) {
                SectorRequest request;
                synchronized (queue) {
                    request = (SectorRequest) LinkedDeque.pollHead(queue);
                }

                if (request != null) {
                    if (960110547 * request.kind == 0) {
                        request.file.writeSector((int) request.key, request.data, request.data.length, 1617566216);

                        synchronized (queue) {
                            LinkedNode.unlinkNode(request);
                        }
                    } else if (960110547 * request.kind == 1) {
                        request.data = request.file.readSector((int) request.key, 1994564989);

                        synchronized (queue) {
                            LinkedDeque.appendTo(readyQueue, request);
                        }
                    }

                    synchronized (monitor) {
                        if (pendingCount * 111546486 <= 1) {
                            pendingCount = 0;
                            monitor.notifyAll();
                            break;
                        }

                        pendingCount = 1701386244;
                    }

                    continue;
                }

                TimeUtil.sleepMillis(POLL_DELAY_MS);

                synchronized (monitor) {
                    if (-714863396 * pendingCount <= 1) {
                        pendingCount = 0;
                        monitor.notifyAll();
                        break;
                    }

                    pendingCount -= 907637898;
                }
            }
        } catch (Exception e) {
            Config2.logError(null, e, (byte)74);
        }
    }

    /**
     * Queues a kind-0 request, which the worker writes to the sector named by key, and then asks
     * Tier to start the worker.
     */
    static void enqueueWrite(int key, byte[] data, SectorFile file) {
        SectorRequest entry = new SectorRequest();
        entry.kind = 0;
        entry.key = key;
        entry.data = data;
        entry.file = file;

        synchronized (queue) {
            LinkedDeque.appendTo(queue, entry);
        }

        Tier.startWorker(-1665704660);
    }

    /**
     * Builds the same kind-0 request as enqueueWrite, so the worker handles it as a write of data.
     */
    static void enqueueRead(int key, byte[] data, SectorFile file) {
        SectorRequest entry = new SectorRequest();
        entry.kind = 0;
        entry.key = key;
        entry.data = data;
        entry.file = file;

        synchronized (queue) {
            LinkedDeque.appendTo(queue, entry);
        }

        Tier.startWorker(-1672222431);
    }

    /**
     * Also queues a kind-0 request, and returns without waiting for it to be handled.
     */
    static void enqueueSync(int key, byte[] data, SectorFile file) {
        SectorRequest entry = new SectorRequest();
        entry.kind = 0;
        entry.key = key;
        entry.data = data;
        entry.file = file;

        synchronized (queue) {
            LinkedDeque.appendTo(queue, entry);
        }

        Tier.startWorker(-2124241364);
    }

    /**
     * A queued kind-0 entry for the same file and key supplies its pending data, so the cache gets
     * what that write will store rather than what is on disk. Only the scan holds the queue lock;
     * any disk read happens after the lock is released.
     */
    static void deliverCached(int key, SectorFile file, Cache2 cache) {
        byte[] data = null;
        synchronized (queue) {
            SectorRequest request;
            for (request = (SectorRequest)LinkedDeque.pollHead(queue); null != request;
                 request = (SectorRequest)LinkedDeque.pollNextCursor(queue)) {
                // key is widened to long to match request.key, and file is compared by identity.
                // The first match from the head wins.
                if (request.key == (long)key && request.file == file && 0 == 960110547 * request.kind) {
                    data = request.data;
                    break;
                }
            }
        }
        if (null != data) {
            cache.store(file, key, data, true, -2013146320);
        } else {
            byte[] sectorData = file.readSector(key, 1843485384);
            cache.store(file, key, sectorData, true, -858047207);
        }
    }

    /**
     * Waits on monitor only if the count is nonzero. With the count at 0, as the static
     * initializer leaves it, it goes straight to clearing. The clearing then drops every entry in
     * both queues, including requests never handled.
     */
    public static void waitForIdle() {
        synchronized (monitor) {
            if (pendingCount * 452882526 != 0) {
                // Sets the countdown to one fixed value and waits once. The worker's notifyAll
                // when it stops ends the wait, and an interrupt also ends it silently.
                pendingCount = 950530679;

                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        synchronized (queue) {
            queue.clearNodes();
            readyQueue.clearNodes();
        }
    }

    static void deliverCachedAsync(int key, SectorFile file, Cache2 cache) {
        byte[] data = null;
        synchronized (queue) {
            SectorRequest request;
            for (request = (SectorRequest)LinkedDeque.pollHead(queue); null != request;
                 request = (SectorRequest)LinkedDeque.pollNextCursor(queue)) {
                if (request.key == (long)key && request.file == file && 0 == 1696020066 * request.kind) {
                    data = request.data;
                    break;
                }
            }
        }
        if (null != data) {
            cache.store(file, key, data, true, -1941603403);
        } else {
            byte[] sectorData = file.readSector(key, 1862782245);
            cache.store(file, key, sectorData, true, 47538171);
        }
    }

    /**
     * In these methods, this deque is also the lock for both queue and readyQueue.
     */
    public static final LinkedDeque queue = new LinkedDeque();

    static final Object monitor;

    /**
     * Holds a scaled countdown of idle polls, which is zero when no worker is expected to run.
     * Outside the static initializer, these methods change it only while holding monitor.
     */
    static int pendingCount;

    static final int MAX_PENDING = 600;

    static final int VERSION = 22;

    static {
        monitor = new Object();
        pendingCount = 0;
    }

    /** Lets the worker finish the queued writes and stop (see waitForIdle). */
    void shutdown(int guard) {
        waitForIdle();
    }
}
