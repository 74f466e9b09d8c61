/*
 * Runs a REST request as a Callable: `call` and `fetch` poll the request every 10 ms until `poll`
 * returns false, then return the request's result. An IOException while polling becomes a
 * `Controls` object carrying the message, so the caller gets the error as a result value. The
 * static helpers do unrelated jobs: closing a gap in a keyed entry array, emptying a linked deque,
 * setting vector coordinates and checking an index.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Callable that services a REST query
 */
public class RestQueryTask implements Callable {
    public static final int DEFAULT_TIMEOUT = 127;
    final RestClient client;
    final RestRequest request;
    public static final int SHORT_TIMEOUT = 96;
    static final int RETRY_COUNT = 24;

    RestQueryTask(RestClient restClient, RestRequest restRequest) {
        this.client = restClient;
        this.request = restRequest;
    }

    public static void removeAt(KeyedEntryList keyedEntryList, int i) {
        if (keyedEntryList == null) {
            keyedEntryList.getSize();
        }
        keyedEntryList.count -= -1971942165;
        if (i < 1334426563 * keyedEntryList.count) {
            // Shifts the entries after `i` one slot left to close the gap; when `i` is already at
            // the end of the live range nothing is copied.
            System.arraycopy(keyedEntryList.entries, i + 1, keyedEntryList.entries, i, (1334426563 * keyedEntryList.count) - i);
        }
    }

    public Object fetch() throws Exception {
        try {
            // Each poll that returns true means the request is not yet done, so the thread sleeps
            // 10 ms before polling again.
            while (RestRequest.poll(this.request, 1125787379)) {
                TimeUtil.sleepMillis(10L);
            }
        } catch (IOException e) {
            return new Controls("Error servicing REST query: " + e.getMessage());
        }
        return RestRequest.getResult(this.request, (byte) 27);
    }

    // Unlinks nodes until only the sentinel remains
    public static void clearQueue(LinkedDeque queue) {
        // The deque is empty once the sentinel links to itself, so each pass removes whatever node
        // currently follows it.
        while (queue.sentinel.next != queue.sentinel) {
            LinkedNode.unlinkNode(queue.sentinel.next);
        }
    }

    public static void setCoordinates(Vector3 vector, float x, float y, float z) {
        if (vector == null) {
            vector.validate();
        }
        vector.markDirty(-17505632);
        vector.x = x;
        vector.y = y;
        vector.z = z;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        try {
            try {
                // Same polling loop as `fetch`; this is the entry point an executor calls.
                while (RestRequest.poll(this.request, 354357555)) {
                    TimeUtil.sleepMillis(10L);
                }
            } catch (IOException e) {
                return new Controls("Error servicing REST query: " + e.getMessage());
            }
            return RestRequest.getResult(this.request, (byte) 7);
        } catch (RuntimeException re) {
            // Only RuntimeExceptions reach here, because IOException is turned into a result
            // above; they are rethrown tagged with this method's marker.
            throw ExceptionWrapper.wrap(re, "av.call(" + ')');
        }
    }

    static void checkIndex(PackedArray packedArray, int size, int i) {
        try {
            if (size < 0 || (i > 940265533 && size >= packedArray.getSize((byte) -54))) {
                throw new RuntimeException();
            }
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrap(re, "av.al(" + ')');
        }
    }
}
