/*
 * Runs a background worker thread that takes URL requests from a shared queue and hands each one
 * to the subclass's process method, and provides helpers that set connection defaults, read a
 * whole response body into a Resource and record its HTTP status there. Submitters add a Resource
 * to the queue while holding this object's monitor and then notify; the worker waits on the same
 * monitor while the queue is empty. Stopping sets a volatile flag, notifies and joins the thread.
 * The class also holds separate static routines: a key-ordered quicksort over parallel arrays, a
 * masked table lookup, a reader that fills an IndexedHashTable from a Buffer4, and a script-opcode
 * handler for chat and filter settings that reads and writes ScriptStack and sends packets.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Background worker that fetches URLs one at a time.
 * <p>
 * Maintains a queue of pending {@link Resource} requests. A single
 * low-priority thread drains the queue and hands each request to
 * {@link #process}; the helpers here read the full response body and
 * record the HTTP status code on the resource.
 * Callers submit work with {@link #submit(java.net.URL)} and receive
 * the queued {@code Resource}.
 */
public abstract class UrlFetcher implements Runnable {
    static final int CHUNK_SIZE = 9;

    /**
     * Pending requests in first-in, first-out order. LinkedList is not thread-safe, so every add
     * and poll in this class happens inside a block synchronized on this fetcher.
     */
    Queue queue;
    /**
     * The worker thread, created and started by the constructor with priority 1, the lowest Java
     * allows. The stop methods join it to wait for run to return.
     */
    final Thread thread;
    /**
     * Holds the constructor's version argument multiplied by a constant. The User-Agent header
     * multiplies it by a second constant each time the header is built.
     */
    int version;
    /**
     * The worker loop reads this on every pass without holding the lock, so it is volatile; that
     * way a stop request from another thread is visible. Once the loop sees true it exits, and any
     * requests still queued are left unprocessed.
     */
    volatile boolean stopped;
    static boolean enabled;

    /**
     * Handles one dequeued request on the calling loop's thread. The flag tells the loops apart:
     * run passes 0, drainQueue passes 98 and drainQueueFast passes -27. Any Exception it throws is
     * logged by the loop, which then carries on.
     */
    abstract void process(Resource resource, byte flag) throws IOException;

    /**
     * The queue is created before start because the new thread's run polls it at once.
     */
    UrlFetcher(int version) {
        this.queue = new LinkedList();
        this.thread = new Thread(this);
        this.thread.setPriority(1);
        this.thread.start();
        this.version = version * 1565793047;
    }

    /**
     * Prepares a connection that has not connected yet. URLConnection throws IllegalStateException
     * from setRequestProperty once it is connected, so this must run before getInputStream or
     * getResponseCode.
     */
    void applyDefaults(URLConnection connection) {
        // Both timeouts are 5000 milliseconds. A connect or read that takes longer throws
        // SocketTimeoutException, an IOException, which the readers below turn into null data and
        // responseCode turns into its default status.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setUseCaches(false);
        // Connection: close asks the server to end the connection after one response, so each
        // fetch uses its own connection.
        connection.setRequestProperty("Connection", "close");
        // The value is a fixed prefix followed by the version field times a constant, built fresh
        // on each call from the current field.
        connection.setRequestProperty(
            "User-Agent",
            "OldSchoolRuneScape/" + (version * -1823159129));
    }

    /**
     * Applies the same settings as applyDefaults. Any RuntimeException, such as the
     * IllegalStateException from an already-connected connection, is rethrown through
     * ErrorWrapper.wrap with a tag for this method.
     */
    void configure(URLConnection connection, int magic) {
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty(
                "User-Agent",
                "OldSchoolRuneScape/" + (version * -1823159129));
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.an(").append(')').toString());
        }
    }

    /**
     * Reads the body into resource.data and stores the scaled status in resource.state, but magic
     * must be 64. With a known length, any other value returns before reading. With an unknown
     * length, it throws IllegalStateException at the first chunk. The success path and the failure
     * path use the same status factor.
     */
    void readBodyChecked(URLConnection connection, Resource resource, byte magic) {
        try {
            DataInputStream inputStream = null;

            try {
                try {
                    // getContentLength returns -1 when the length is unknown, which selects the
                    // growth branch below. A length of 0 gives an empty array without reading.
                    int contentLength = connection.getContentLength();
                    inputStream = new DataInputStream(connection.getInputStream());
                    byte[] data;

                    if (contentLength >= 0) {
                        if (magic != 64)
                            return;
                        data = new byte[contentLength];
                        // readFully blocks until the array is full. If the stream ends first it
                        // throws EOFException, an IOException, so a body shorter than its declared
                        // length leaves data null through the catch below.
                        inputStream.readFully(data);
                    } else {
                        data = new byte[0];
                        // The chunk buffer comes from Applet2.takeBuffer. On each pass only its
                        // first bytesRead bytes are valid, so the copy uses bytesRead rather than
                        // chunk.length.
                        byte[] chunk = Applet2.takeBuffer(5000, (byte) 58);

                        for (int bytesRead = inputStream.read(chunk);
                                 bytesRead > -1;
                                 bytesRead = inputStream.read(chunk)) {
                            // The magic check runs before each chunk is appended. The
                            // IllegalStateException it throws is not an IOException, so it skips
                            // the IOException catch and reaches the Throwable handler, which
                            // records the status and rethrows it for wrapping.
                            if (magic != 64)
                                throw new IllegalStateException();
                            // Each chunk allocates a new, larger array and copies the old data and
                            // the chunk into it, so the total copying grows with the square of the
                            // number of chunks. For example, with 3000 bytes held and a read of
                            // 2000, the buffer holds 5000 bytes: the old data at 0..2999 and the
                            // chunk at 3000..4999.
                            byte[] buffer = new byte[bytesRead + data.length];
                            System.arraycopy(data, 0, buffer, 0, data.length);
                            System.arraycopy(chunk, 0, buffer, data.length, bytesRead);
                            data = buffer;
                        }

                        // The buffer is handed back through PendingCheck.releaseBuffer only after
                        // the last read has used it.
                        PendingCheck.releaseBuffer(chunk, 1196147180);
                    }

                    // data is assigned only after the whole body has arrived, so an earlier
                    // Resource.data value is replaced either by a complete array or, on
                    // IOException, by null. A partial array is never stored.
                    resource.data = data;
                } catch (IOException exception) {
                    // An IOException from opening or reading the stream leaves data null; the
                    // status is still recorded below.
                    resource.data = null;
                }
            } catch (Throwable throwable) {
                // Any other throwable records the status before it propagates, so the resource
                // gets a state even when an unexpected error escapes the read.
                resource.state = responseCode(connection, -614165280)
                                 * 1986590091;
                throw throwable;
            }
            // On the normal path the status is looked up after the body has been read, so it is
            // the code of the response that was just consumed.
            resource.state = responseCode(connection, -614165280)
                             * 1986590091;

            // The stream is closed after data and state are set, and errors from close are
            // ignored. Magic is checked once more here; a failure throws the same
            // IllegalStateException, which the outer handler wraps.
            if (inputStream != null) {
                if (magic != 64)
                    throw new IllegalStateException();
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    // ignored
                }
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.ai(").append(')').toString());
        }
    }

    /**
     * Reads the whole response body into resource.data, or stores null on an IOException, then
     * stores responseCode times a factor in resource.state. It works on any URLConnection, because
     * responseCode supplies a default status when the connection is not HTTP.
     */
    void readBody(URLConnection connection, Resource resource) {
        DataInputStream inputStream = null;
        boolean failed = false;

        try {
            try {
                int contentLength = connection.getContentLength();
                inputStream = new DataInputStream(connection.getInputStream());
                byte[] data;

                // This is the same two-way read as readBodyChecked, without any magic checks: one
                // exact-size array when the length is declared, a growing copy when it is not.
                if (contentLength >= 0) {
                    data = new byte[contentLength];
                    inputStream.readFully(data);
                } else {
                    data = new byte[0];
                    byte[] chunk = Applet2.takeBuffer(-235765734, (byte) 58);

                    for (int bytesRead = inputStream.read(chunk);
                             bytesRead > -1;
                             bytesRead = inputStream.read(chunk)) {
                        byte[] buffer = new byte[bytesRead + data.length];
                        System.arraycopy(data, 0, buffer, 0, data.length);
                        System.arraycopy(chunk, 0, buffer, data.length, bytesRead);
                        data = buffer;
                    }

                    PendingCheck.releaseBuffer(chunk, 1196147180);
                }

                resource.data = data;
            } catch (IOException exception) {
                resource.data = null;
                // failed is set only by IOException. A non-IO error takes the Throwable path
                // instead, and that path writes the state with the same factor as the success
                // path.
                failed = true;
            }
        } catch (Throwable throwable) {
            resource.state = responseCode(connection, -614165280)
                             * 1986590091;
            throw throwable;
        }
        // the stored status factor depends on whether the read failed
        resource.state = responseCode(connection, -614165280)
                         * (failed ? -1434590893 : 1986590091);

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException exception) {
                // ignored
            }
        }
    }

    /**
     * Returns the HTTP status of the connection. It falls back to a default taken from
     * Resource.counter times a constant when the connection is null, is not an HttpURLConnection,
     * or getResponseCode throws IOException. A non-null connection requires magic -614165280;
     * every caller in this class passes that value, and any other throws IllegalStateException,
     * which is wrapped.
     */
    int responseCode(URLConnection connection, int magic) {
        try {
            // The default is computed before the checks, so every return path, including a
            // swallowed IOException, has a value.
            int responseCode = Resource.counter * 542409307;

            if (connection != null) {
                if (magic != -614165280)
                    throw new IllegalStateException();
                try {
                    if (connection instanceof HttpURLConnection) {
                        if (magic != -614165280)
                            throw new IllegalStateException();
                        // getResponseCode connects if needed and can block up to the connection's
                        // timeouts. It returns -1 when the reply cannot be read as valid HTTP.
                        responseCode
                            = ((HttpURLConnection) connection)
                                  .getResponseCode();
                    }
                } catch (IOException ioexception) {
                    // ignored
                }
            }

            return responseCode;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.aj(").append(')').toString());
        }
    }

    /**
     * Does the same lookup as responseCode, without the magic check or the RuntimeException
     * wrapping.
     */
    int fetchResponseCode(URLConnection connection) {
        int responseCode = Resource.counter * 542409307;

        if (connection != null) {
            try {
                if (connection instanceof HttpURLConnection)
                    responseCode
                        = ((HttpURLConnection) connection)
                              .getResponseCode();
            } catch (IOException ioexception) {
                // ignored
            }
        }

        return responseCode;
    }

    /**
     * Wraps the URL in a new Resource, adds it to the fetcher's queue and wakes the worker. It
     * returns right away, before any fetching; the worker later receives this same object from the
     * queue.
     */
    public static Resource enqueue(UrlFetcher urlFetcher, URL url, int magic) {
        if (urlFetcher == null)
            return urlFetcher.createRequest(url, magic);
        try {
            Resource resource = new Resource(url);
            // Adding and notifying under the fetcher's monitor pairs with the worker's
            // synchronized poll and wait. Either the worker finds the item on its next poll, or a
            // wait that is in progress is woken by the notify.
            synchronized (urlFetcher) {
                urlFetcher.queue.add(resource);
                urlFetcher.notify();
                return resource;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.al(").append(')').toString());
        }
    }

    abstract void prepare(Resource resource) throws IOException;

    abstract void complete(Resource resource) throws IOException;

    /**
     * Worker loop: takes one Resource at a time under the lock, waits while the queue is empty,
     * and calls process outside the lock so submitters are not blocked during a fetch.
     */
    @Override
    public void run() {
        try {
            while (!this.stopped) {
                try {
                    Resource resource;
                    synchronized (this) {
                        resource = (Resource) this.queue.poll();
                        // An empty queue parks the thread in wait, which releases the monitor.
                        // After a notify, a spurious wake-up or an interrupt, continue returns to
                        // the stopped check and then polls again.
                        if (resource == null) {
                            try {
                                this.wait();
                            } catch (InterruptedException interruptedexception) {
                                // ignored
                            }
                            continue;
                        }
                    }
                    // Flag 0 marks calls from this loop.
                    this.process(resource, (byte) 0);
                } catch (Exception exception) {
                    // Any Exception from process is logged and the loop moves on, so one failing
                    // request does not end the worker. An Error is not caught here and ends the
                    // thread.
                    Config2.logError(null, exception, (byte) 74);
                }
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.run(").append(')').toString());
        }
    }

    /**
     * Static counterpart of fetchResponseCode. A null connection yields the Resource.counter
     * default.
     */
    public static int responseCodeOf(UrlFetcher urlFetcher,
            URLConnection connection) {
        if (urlFetcher == null)
            urlFetcher.applyDefaults(connection);
        int responseCode = Resource.counter * 542409307;

        if (connection != null) {
            try {
                if (connection instanceof HttpURLConnection)
                    responseCode
                        = ((HttpURLConnection) connection)
                              .getResponseCode();
            } catch (IOException ioexception) {
                // ignored
            }
        }

        return responseCode;
    }

    /**
     * Asks the worker to exit and waits for it. Requests still queued when the worker sees the
     * flag are not processed.
     */
    public static void shutdown(UrlFetcher urlFetcher) {
        if (urlFetcher == null)
            urlFetcher.drainQueueFast();

        // The flag is set before the notify, so a worker woken from wait finds it at the loop
        // check and exits instead of waiting again.
        urlFetcher.stopped = true;
        synchronized (urlFetcher) {
            urlFetcher.notify();
        }

        try {
            // join blocks until run returns. Called from the worker thread itself, for example
            // inside process, it would wait on its own thread forever.
            urlFetcher.thread.join();
        } catch (InterruptedException interruptedexception) {
            // ignored
        }
    }

    abstract void retry(Resource resource) throws IOException;

    /**
     * Instance form of shutdown, with RuntimeException wrapping; it sets the flag, wakes a waiting
     * worker and joins it in the same order.
     */
    public void stop(byte magic) {
        try {
            this.stopped = true;
            synchronized (this) {
                this.notify();
            }

            try {
                this.thread.join();
            } catch (InterruptedException interruptedexception) {
                // ignored
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.ac(").append(')').toString());
        }
    }

    /**
     * Instance form of enqueue: same Resource creation, same add and notify under this object's
     * monitor.
     */
    public Resource createRequest(URL url, int magic) {
        try {
            Resource resource = new Resource(url);
            synchronized (this) {
                this.queue.add(resource);
                this.notify();
                return resource;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.al(").append(')').toString());
        }
    }

    /**
     * Static variant of readBody. It looks up the status through urlFetcher.responseCode, so it
     * needs a fetcher to query.
     */
    public static void readBodyStatic(UrlFetcher urlFetcher,
            URLConnection connection, Resource resource) {
        if (urlFetcher == null)
            urlFetcher.applyDefaults(connection);
        DataInputStream inputStream = null;
        boolean failed = false;

        try {
            try {
                int contentLength = connection.getContentLength();
                inputStream = new DataInputStream(connection.getInputStream());
                byte[] data;

                if (contentLength >= 0) {
                    data = new byte[contentLength];
                    inputStream.readFully(data);
                } else {
                    data = new byte[0];
                    byte[] chunk = Applet2.takeBuffer(5000, (byte) 58);

                    for (int bytesRead = inputStream.read(chunk);
                             bytesRead > -1;
                             bytesRead = inputStream.read(chunk)) {
                        byte[] buffer = new byte[bytesRead + data.length];
                        System.arraycopy(data, 0, buffer, 0, data.length);
                        System.arraycopy(chunk, 0, buffer, data.length, bytesRead);
                        data = buffer;
                    }

                    PendingCheck.releaseBuffer(chunk, 1196147180);
                }

                resource.data = data;
            } catch (IOException exception) {
                resource.data = null;
                failed = true;
            }
        } catch (Throwable throwable) {
            resource.state = urlFetcher.responseCode(connection, -614165280)
                             * 1986590091;
            throw throwable;
        }
        // Only this final write uses separate factors for success and failure; the Throwable path
        // above uses the factor that the other exit paths share.
        resource.state = urlFetcher.responseCode(connection, -614165280)
                         * (failed ? 649238958 : -1764900180);

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException exception) {
                // ignored
            }
        }
    }

    /**
     * Another static variant of readBody with the same read and close steps; only the factors in
     * the final status write differ.
     */
    public static void readBodyFor(UrlFetcher urlFetcher,
            URLConnection connection, Resource resource) {
        if (urlFetcher == null)
            urlFetcher.readBodyTimed(connection, resource);
        DataInputStream inputStream = null;
        boolean failed = false;

        try {
            try {
                int contentLength = connection.getContentLength();
                inputStream = new DataInputStream(connection.getInputStream());
                byte[] data;

                if (contentLength >= 0) {
                    data = new byte[contentLength];
                    inputStream.readFully(data);
                } else {
                    data = new byte[0];
                    byte[] chunk = Applet2.takeBuffer(5000, (byte) 58);

                    for (int bytesRead = inputStream.read(chunk);
                             bytesRead > -1;
                             bytesRead = inputStream.read(chunk)) {
                        byte[] buffer = new byte[bytesRead + data.length];
                        System.arraycopy(data, 0, buffer, 0, data.length);
                        System.arraycopy(chunk, 0, buffer, data.length, bytesRead);
                        data = buffer;
                    }

                    PendingCheck.releaseBuffer(chunk, 1196147180);
                }

                resource.data = data;
            } catch (IOException exception) {
                resource.data = null;
                failed = true;
            }
        } catch (Throwable throwable) {
            resource.state = urlFetcher.responseCode(connection, -614165280)
                             * 1986590091;
            throw throwable;
        }
        resource.state = urlFetcher.responseCode(connection, -614165280)
                         * (failed ? 1986590091 : 1599285636);

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException exception) {
                // ignored
            }
        }
    }

    /**
     * Reads the body like readBody, but a finally block stores the status. A success, an
     * IOException and any other throwable therefore all record responseCode times one factor.
     */
    void readBodyFinally(URLConnection connection, Resource resource) {
        DataInputStream inputStream = null;

        try {
            int contentLength = connection.getContentLength();
            inputStream = new DataInputStream(connection.getInputStream());
            byte[] data;

            if (contentLength >= 0) {
                data = new byte[contentLength];
                inputStream.readFully(data);
            } else {
                data = new byte[0];
                byte[] chunk = Applet2.takeBuffer(5000, (byte) 58);

                for (int bytesRead = inputStream.read(chunk);
                         bytesRead > -1;
                         bytesRead = inputStream.read(chunk)) {
                    byte[] buffer = new byte[bytesRead + data.length];
                    System.arraycopy(data, 0, buffer, 0, data.length);
                    System.arraycopy(chunk, 0, buffer, data.length, bytesRead);
                    data = buffer;
                }

                PendingCheck.releaseBuffer(chunk, 1196147180);
            }

            resource.data = data;
        } catch (IOException exception) {
            resource.data = null;
        } finally {
            // finally runs after the catch, so when an IOException occurs, data is already null by
            // the time the status is written.
            resource.state = responseCode(connection, -614165280)
                             * 1986590091;
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException exception) {
                // ignored
            }
        }
    }

    /**
     * Runs the worker loop on the calling thread and passes 98 to process; unlike run, it has no
     * RuntimeException wrapper. If the worker is also running, the two threads compete for items,
     * but each Resource goes to only one of them because poll happens under the monitor.
     */
    public void drainQueue() {
        while (!this.stopped) {
            try {
                Resource resource;
                synchronized (this) {
                    resource = (Resource) this.queue.poll();
                    if (resource == null) {
                        try {
                            this.wait();
                        } catch (InterruptedException interruptedexception) {
                            // ignored
                        }
                        continue;
                    }
                }
                this.process(resource, (byte) 98);
            } catch (Exception exception) {
                Config2.logError(null, exception, (byte) 74);
            }
        }
    }

    /**
     * Same loop as drainQueue, with flag -27. It returns only after stopped becomes true, so the
     * caller blocks until another thread stops the fetcher.
     */
    public void drainQueueFast() {
        while (!this.stopped) {
            try {
                Resource resource;
                synchronized (this) {
                    resource = (Resource) this.queue.poll();
                    if (resource == null) {
                        try {
                            this.wait();
                        } catch (InterruptedException interruptedexception) {
                            // ignored
                        }
                        continue;
                    }
                }
                this.process(resource, (byte) -27);
            } catch (Exception exception) {
                Config2.logError(null, exception, (byte) 74);
            }
        }
    }

    /**
     * Queues a request for the worker and returns it at once, using the same steps as enqueue and
     * createRequest but without the RuntimeException wrapping.
     */
    public Resource submit(URL url) {
        Resource resource = new Resource(url);
        synchronized (this) {
            this.queue.add(resource);
            this.notify();
            return resource;
        }
    }

    /**
     * Sets the same timeouts, cache setting and headers as applyDefaults, with the same rule that
     * the connection must not have connected yet.
     */
    void applyDefaultsAgain(URLConnection connection) {
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setUseCaches(false);
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty(
            "User-Agent",
            "OldSchoolRuneScape/" + (version * -1823159129));
    }

    /**
     * Same reading steps as readBody; only the status factors on the success and failure paths
     * differ.
     */
    void readBodyTimed(URLConnection connection, Resource resource) {
        DataInputStream inputStream = null;
        boolean failed = false;

        try {
            try {
                int contentLength = connection.getContentLength();
                inputStream = new DataInputStream(connection.getInputStream());
                byte[] data;

                if (contentLength >= 0) {
                    data = new byte[contentLength];
                    inputStream.readFully(data);
                } else {
                    data = new byte[0];
                    byte[] chunk = Applet2.takeBuffer(-1634120508, (byte) 58);

                    for (int bytesRead = inputStream.read(chunk);
                             bytesRead > -1;
                             bytesRead = inputStream.read(chunk)) {
                        byte[] buffer = new byte[bytesRead + data.length];
                        System.arraycopy(data, 0, buffer, 0, data.length);
                        System.arraycopy(chunk, 0, buffer, data.length, bytesRead);
                        data = buffer;
                    }

                    PendingCheck.releaseBuffer(chunk, 1196147180);
                }

                resource.data = data;
            } catch (IOException exception) {
                resource.data = null;
                failed = true;
            }
        } catch (Throwable throwable) {
            resource.state = responseCode(connection, -614165280)
                             * 1986590091;
            throw throwable;
        }
        resource.state = responseCode(connection, -614165280)
                         * (failed ? -1691564369 : 1965038959);

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException exception) {
                // ignored
            }
        }
    }

    /**
     * Same structure as readBodyFinally: the finally block writes the status after a success,
     * after an IOException, and before any other throwable propagates.
     */
    void readBodyInto(URLConnection connection, Resource resource) {
        DataInputStream inputStream = null;

        try {
            int contentLength = connection.getContentLength();
            inputStream = new DataInputStream(connection.getInputStream());
            byte[] data;

            if (contentLength >= 0) {
                data = new byte[contentLength];
                inputStream.readFully(data);
            } else {
                data = new byte[0];
                byte[] chunk = Applet2.takeBuffer(5000, (byte) 58);

                for (int bytesRead = inputStream.read(chunk);
                         bytesRead > -1;
                         bytesRead = inputStream.read(chunk)) {
                    byte[] buffer = new byte[bytesRead + data.length];
                    System.arraycopy(data, 0, buffer, 0, data.length);
                    System.arraycopy(chunk, 0, buffer, data.length, bytesRead);
                    data = buffer;
                }

                PendingCheck.releaseBuffer(chunk, 1196147180);
            }

            resource.data = data;
        } catch (IOException exception) {
            resource.data = null;
        } finally {
            resource.state = responseCode(connection, -614165280)
                             * 1986590091;
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException exception) {
                // ignored
            }
        }
    }

    /**
     * Masking with 0x3fff keeps the index in 0..16383 for any int, negatives included. For
     * example, 16385 maps to 1 and -1 maps to 16383.
     */
    public static int lookupTable(int interpIndex, int tableIndex) {
        try {
            return Trig.SIN[interpIndex & 0x3fff];
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.an(").append(')').toString());
        }
    }

    public Resource submitLater(URL url) {
        Resource resource = new Resource(url);
        synchronized (this) {
            this.queue.add(resource);
            this.notify();
            return resource;
        }
    }

    public static void stopThread(UrlFetcher urlFetcher, byte magic) {
        if (urlFetcher == null)
            urlFetcher.stop(magic);

        try {
            urlFetcher.stopped = true;
            synchronized (urlFetcher) {
                urlFetcher.notify();
            }

            try {
                urlFetcher.thread.join();
            } catch (InterruptedException interruptedexception) {
                // ignored
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.ac(").append(')').toString());
        }
    }

    /**
     * Reads a count and then that many entries from buffer into hashTable. When no table is
     * passed, it creates one sized by PackedCoords.roundUpPow2(count); a table that is passed in
     * is added to and returned. Each entry is a flag byte, a key read by readMedium, and then a
     * value whose type depends on the flag.
     */
    static final IndexedHashTable readEntries(Buffer4 buffer,
            IndexedHashTable hashTable, int minorVersion) {
        try {
            // The count is an unsigned byte, so 0..255 entries; with 0 the loop never runs and the
            // table is returned unchanged or newly created and empty.
            int count = Buffer4.readUnsignedByte(buffer, (byte) -53);

            if (hashTable == null) {
                int size = PackedCoords.roundUpPow2(count, -634112531);
                hashTable = new IndexedHashTable(size);
            }

            for (int index = 0; count > index; index++) {
                // minorVersion must be above -54313126 whenever count is nonzero; otherwise the
                // first entry throws IllegalStateException, which is then wrapped.
                if (minorVersion <= -54313126)
                    throw new IllegalStateException();

                // Only a flag of exactly 1 selects a string value; any other flag value reads an
                // int.
                boolean text = Buffer4.readUnsignedByte(buffer, (byte) 16) == 1;
                int hash = buffer.readMedium((byte) 41);
                LinkedNode node;

                if (text) {
                    if (minorVersion <= -54313126)
                        throw new IllegalStateException();

                    node = new WrappedValue(buffer.readString((byte) 70));
                } else
                    node = new IntValueNode(Buffer4.readInt(buffer, 1687107415));

                // Strings are wrapped as WrappedValue and ints as IntValueNode, both stored under
                // the key that was read.
                hashTable.put(node, hash);
            }

            return hashTable;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.ap(").append(')').toString());
        }
    }

    /**
     * Sorts keys[startIndex..endIndex], bounds included, in ascending order by quicksort, moving
     * values in step so each value stays with its key. A range where startIndex >= endIndex is
     * left as is. magic must not be 1651476785: that value throws at the start, or returns midway
     * and leaves the range partly rearranged. The recursive calls pass other values.
     */
    public static void sortByKey(long[] keys, int[] values,
            int startIndex, int endIndex, int magic) {
        try {
            if (startIndex < endIndex) {
                if (magic == 1651476785)
                    throw new IllegalStateException();

                int middleIndex = (endIndex + startIndex) / 2;
                int leftIndex = startIndex;
                long pivotKey = keys[middleIndex];
                keys[middleIndex] = keys[endIndex];
                keys[endIndex] = pivotKey;
                int pivotValue = values[middleIndex];
                values[middleIndex] = values[endIndex];
                values[endIndex] = pivotValue;
                // keys equal to the pivot go left on odd indices, unless the pivot is Long.MAX_VALUE
                int overflowGuard;
                // Adding 1 to Long.MAX_VALUE would wrap to Long.MIN_VALUE and make the test false
                // for every key at an odd index. A guard of 0 keeps the plain less-than test.
                if (pivotKey == Long.MAX_VALUE) {
                    if (magic == 1651476785)
                        throw new IllegalStateException();
                    overflowGuard = 0;
                } else
                    overflowGuard = 1;

                for (int index = startIndex; index < endIndex; index++) {
                    if (magic == 1651476785)
                        return;

                    // For example, with pivot 5 and keys of 5 at indices 2 and 3, index 2 tests 5
                    // < 5 and stays right, while index 3 tests 5 < 6 and moves left. Runs of equal
                    // keys are split across both sides instead of piling onto one.
                    if (keys[index] < pivotKey + (index & overflowGuard)) {
                        if (magic == 1651476785)
                            return;

                        long swapKey = keys[index];
                        keys[index] = keys[leftIndex];
                        keys[leftIndex] = swapKey;
                        int swapValue = values[index];
                        values[index] = values[leftIndex];
                        values[leftIndex++] = swapValue;
                    }
                }

                // leftIndex marks the first element that was not moved left, and the pivot is
                // swapped into that slot. Everything before it is less than or equal to the pivot,
                // everything after it is greater or equal, and the pivot slot is excluded from
                // both recursive calls.
                keys[endIndex] = keys[leftIndex];
                keys[leftIndex] = pivotKey;
                values[endIndex] = values[leftIndex];
                values[leftIndex] = pivotValue;
                // Example: keys {3,1,2} with values {a,b,c} over 0..2 picks pivot 1, and the pivot
                // ends at index 0, giving {1,2,3} and {b,c,a}. The left call gets 0..-1 and
                // returns at once; the right call sorts 1..2, which is already in order.
                sortByKey(keys, values, startIndex, leftIndex - 1,
                          -762741930);
                sortByKey(keys, values, leftIndex + 1, endIndex,
                          -1462678848);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.ah(").append(')').toString());
        }
    }

    /**
     * Handles a set of script opcodes in the 5000 range for chat filters, message-entry lookups,
     * reports and messages. Each case reads operands from ScriptStack.intStack or
     * ScriptStack.objectStack at slots computed from ScriptStack.intStackSize and
     * AnimThreadFactory.counter, adjusts those counters, and writes results back the same way. It
     * returns 1 for a matched opcode. Most cases require magic above 2 and otherwise throw
     * IllegalStateException, which is wrapped.
     */
    static int executeOpcode(int opcode, CacheEntry cacheEntry,
            boolean runWeight, byte magic) {
        try {
            // 5000 writes client.chatFilter, multiplied by a constant, as one int result.
            if (5000 == opcode) {
                if (magic <= 2)
                    throw new IllegalStateException();
                ScriptStack.intStack[-1023999147
                                     * (ScriptStack.intStackSize -= 1071324675) - 1]
                    = 1218523195 * client.chatFilter;
                return 1;
            }
            // 5001 reads three ints. The first becomes chatFilter, the second is looked up through
            // SortKind.findByKey to set GameConstants.sharedCache, and the third becomes
            // tradeFilter. All three settings then go out in one FILTER_SETTINGS packet, in that
            // order.
            if (opcode == 5001) {
                if (magic <= 2)
                    throw new IllegalStateException();
                ScriptStack.intStackSize -= 1080993271;
                client.chatFilter = ScriptStack
                                        .intStack[ScriptStack.intStackSize * -1023999147] * -1929238285;
                GameConstants.sharedCache
                    = SortKind.findByKey(
                          ScriptStack
                              .intStack[1 + -1023999147 * ScriptStack.intStackSize]);
                // An unknown key falls back to SortKind.THIRD, so sharedCache is non-null when its
                // code is written into the packet.
                if (null == GameConstants.sharedCache) {
                    if (magic <= 2)
                        throw new IllegalStateException();
                    GameConstants.sharedCache = SortKind.THIRD;
                }
                client.tradeFilter = (ScriptStack.intStack
                                          [ScriptStack.intStackSize * -1023999147 + 2]
                                      * 795506427);
                PooledObject connection
                    = BufferFactory.createSession(ItemType.FILTER_SETTINGS,
                          client.serverConnection.cipher, (byte) -25);
                connection.buffer.writeByte(client.chatFilter * 1218523195, (byte) 86);
                connection.buffer.writeByte(-2086882757 * GameConstants.sharedCache.code,
                                            (byte) 72);
                connection.buffer.writeByte(-839048141 * client.tradeFilter, (byte) 59);
                client.serverConnection.send(connection, (byte) -128);
                return 1;
            }
            // 5002 reads a name string and two ints and sends a PLAYER_REPORT packet containing,
            // in order: a byte equal to getNameSlot(name) plus 2, the name, the first int minus 1,
            // and the second int.
            if (opcode == 5002) {
                if (magic <= 2)
                    throw new IllegalStateException();
                String name
                    = (String) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491)
                                                       * -486479365];
                ScriptStack.intStackSize -= -2142649350;
                int value = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
                int extra
                    = ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize];
                PooledObject connection
                    = BufferFactory.createSession(ItemType.PLAYER_REPORT,
                          client.serverConnection.cipher, (byte) -1);
                connection.buffer.writeByte((FriendsChatManagerImpl
                                                 .getNameSlot(name, -420521584)
                                             + 2),
                                            (byte) 81);
                Buffer4.writeString(connection.buffer, name, -1559098139);
                connection.buffer.writeByte(value - 1, (byte) 27);
                connection.buffer.writeByte(extra, (byte) 11);
                client.serverConnection.send(connection, (byte) -128);
                return 1;
            }
            // 5003 looks up a ChatMessage by two ints and writes its id, world, name, sender and
            // value, using empty strings in place of nulls, followed by a status int.
            if (opcode == 5003) {
                if (magic <= 2)
                    throw new IllegalStateException();
                ScriptStack.intStackSize -= -2142649350;
                ChatMessage entry
                    = BackgroundLoader
                          .lookupEntry(ScriptStack
                                           .intStack[ScriptStack.intStackSize * -1023999147],
                                       ScriptStack
                                           .intStack[1 + ScriptStack.intStackSize * -1023999147],
                                       (byte) 66);
                if (null != entry) {
                    if (magic <= 2)
                        throw new IllegalStateException();
                    // Each write first adjusts intStackSize by a constant and then indexes
                    // intStack with the updated counter times another constant, minus one. The
                    // order of these writes is the order in which the script receives its results.
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 1352901255 * entry.id;
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = -370937945 * entry.world;
                    Object[] names = ScriptStack.objectStack;
                    int nameSlot = (AnimThreadFactory.counter += 255965491) * -486479365 - 1;
                    String name;
                    if (entry.name != null) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        name = entry.name;
                    } else
                        name = "";
                    names[nameSlot] = name;
                    Object[] labels = ScriptStack.objectStack;
                    int labelSlot = (AnimThreadFactory.counter += 255965491) * -486479365 - 1;
                    String label;
                    if (entry.sender != null) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        label = entry.sender;
                    } else
                        label = "";
                    labels[labelSlot] = label;
                    Object[] descriptions = ScriptStack.objectStack;
                    int descriptionSlot = (AnimThreadFactory.counter += 255965491) * -486479365 - 1;
                    String description;
                    if (null != entry.value) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        description = entry.value;
                    } else
                        description = "";
                    descriptions[descriptionSlot] = description;
                    int[] ints = ScriptStack.intStack;
                    int statusSlot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
                    int status;
                    // The status is 1 when isKindBChecked holds, otherwise 2 when isKindAReady
                    // holds, otherwise 0. Because B is tested first, an entry that matches both
                    // reports 1.
                    if (ChatMessage.isKindBChecked(entry, (byte) 13)) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        status = 1;
                    } else if (entry.isKindAReady(2146226873)) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        status = 2;
                    } else
                        status = 0;
                    ints[statusSlot] = status;
                } else {
                    // A missing entry still writes the same sequence of two ints, three strings
                    // and one int, with -1 as the id and 0 or empty strings elsewhere. The script
                    // therefore reads a fixed layout whether or not the lookup hit.
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = -1;
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                }
                return 1;
            }
            // 5004 does the same with one int looked up through GroundItemCache.lookupItem,
            // writing typeId where 5003 writes id.
            if (opcode == 5004) {
                if (magic <= 2)
                    throw new IllegalStateException();
                ChatMessage entry
                    = GroundItemCache.lookupItem(ScriptStack.intStack[(ScriptStack.intStackSize
                                                              -= -1071324675)
                                                             * -1023999147]);
                if (null != entry) {
                    if (magic <= 2)
                        throw new IllegalStateException();
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = -742473955 * entry.typeId;
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = -370937945 * entry.world;
                    Object[] names = ScriptStack.objectStack;
                    int nameSlot = (AnimThreadFactory.counter += 255965491) * -486479365 - 1;
                    String name;
                    if (null != entry.name) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        name = entry.name;
                    } else
                        name = "";
                    names[nameSlot] = name;
                    Object[] labels = ScriptStack.objectStack;
                    int labelSlot = (AnimThreadFactory.counter += 255965491) * -486479365 - 1;
                    String label;
                    if (null != entry.sender) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        label = entry.sender;
                    } else
                        label = "";
                    labels[labelSlot] = label;
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = null != entry.value ? entry.value : "";
                    int[] ints = ScriptStack.intStack;
                    int statusSlot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
                    int status;
                    if (ChatMessage.isKindBChecked(entry, (byte) -29)) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        status = 1;
                    } else if (entry.isKindAReady(2146322918)) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        status = 2;
                    } else
                        status = 0;
                    ints[statusSlot] = status;
                } else {
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = -1;
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                }
                return 1;
            }
            // 5005 writes the code of GameConstants.sharedCache, or -1 when it is null. The
            // non-null path has no magic check.
            if (5005 == opcode) {
                if (null == GameConstants.sharedCache) {
                    if (magic <= 2)
                        throw new IllegalStateException();
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = -1;
                } else
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = -2086882757 * GameConstants.sharedCache.code;
                return 1;
            }
            // 5008 sends a text string and one int through MessageCodec.encodeMessagePacket,
            // passing -1 as the last argument where 5010 passes a second int.
            if (5008 == opcode) {
                if (magic <= 2)
                    throw new IllegalStateException();
                String text
                    = (String) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491)
                                                       * -486479365];
                PooledObject connection
                    = (MessageCodec.encodeMessagePacket
                       (ScriptStack
                            .intStack[(ScriptStack.intStackSize
                                       -= -1071324675) * -1023999147],
                        text, KeyStore.language, -1));
                client.serverConnection.send(connection, (byte) -128);
                return 1;
            }
            // 5009 reads a name string and a message string and sends them in a PRIVATE_MESSAGE
            // packet behind a length byte.
            if (5009 == opcode) {
                if (magic <= 2)
                    throw new IllegalStateException();
                AnimThreadFactory.counter -= 511930982;
                String name
                    = (String) ScriptStack.objectStack[AnimThreadFactory.counter * -486479365];
                String message
                    = (String) ScriptStack.objectStack[(-486479365
                                                        * AnimThreadFactory.counter) + 1];
                PooledObject connection
                    = BufferFactory.createSession(ItemType.PRIVATE_MESSAGE,
                          client.serverConnection.cipher, (byte) -31);
                // A placeholder byte is written first, and start is taken from buffer.position
                // just after it. After the name and the CP1252-encoded message are written,
                // writeLengthByte receives the same expression minus start, so the value grows
                // with the bytes written for name and message.
                connection.buffer.writePlaceholder(0, (byte) 8);
                int start = -1275301079 * connection.buffer.position;
                Buffer4.writeString(connection.buffer, name, -1559098139);
                NodeOrderComparator.writeCp1252(connection.buffer, message,
                                                (byte) 76);
                connection.buffer.writeLengthByte((-1275301079 * connection.buffer.position
                                               - start),
                                              (byte) 113);
                client.serverConnection.send(connection, (byte) -128);
                return 1;
            }
            // 5010 reads a text string and two ints and passes all three, together with
            // KeyStore.language, to encodeMessagePacket before sending the result.
            if (opcode == 5010) {
                if (magic <= 2)
                    throw new IllegalStateException();
                String text
                    = (String) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491)
                                                       * -486479365];
                ScriptStack.intStackSize -= -2142649350;
                int value = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
                int extra
                    = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1023999147];
                PooledObject connection
                    = (MessageCodec.encodeMessagePacket
                       (value, text, KeyStore.language, extra));
                client.serverConnection.send(connection, (byte) -128);
                return 1;
            }
            // 5015 writes the name behind ActionList.sharedCache.nameKey through NameKey.sourceOf.
            // It writes an empty string when either the cache or its key is null, so the script
            // always receives a string.
            if (5015 == opcode) {
                if (magic <= 2)
                    throw new IllegalStateException();
                String name;
                if (null != ActionList.sharedCache) {
                    if (magic <= 2)
                        throw new IllegalStateException();
                    if (null != ActionList.sharedCache.nameKey) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        name
                            = NameKey.sourceOf(ActionList.sharedCache.nameKey,
                                               411835733);
                    } else
                        name = "";
                } else
                    name = "";
                ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                    = name;
                return 1;
            }
            // 5016 writes tradeFilter multiplied by a constant, the counterpart of 5000 for the
            // trade setting.
            if (opcode == 5016) {
                if (magic <= 2)
                    throw new IllegalStateException();
                ScriptStack.intStack[-1023999147
                                     * (ScriptStack.intStackSize -= 1071324675) - 1]
                    = client.tradeFilter * -839048141;
                return 1;
            }
            // 5017 reads one int and writes GroundItemCache.getCount of it.
            if (5017 == opcode) {
                if (magic <= 2)
                    throw new IllegalStateException();
                int value
                    = ScriptStack.intStack[(ScriptStack.intStackSize
                                            -= -1071324675) * -1023999147];
                ScriptStack.intStack[-1023999147
                                     * (ScriptStack.intStackSize -= 1071324675) - 1]
                    = GroundItemCache.getCount(value);
                return 1;
            }
            // 5018 reads one int and writes the result of Label.resolveNode for it.
            if (opcode == 5018) {
                if (magic <= 2)
                    throw new IllegalStateException();
                int value
                    = ScriptStack.intStack[(ScriptStack.intStackSize
                                            -= -1071324675) * -1023999147];
                ScriptStack.intStack[-1023999147
                                     * (ScriptStack.intStackSize -= 1071324675) - 1]
                    = Label.resolveNode(value, (byte) -2);
                return 1;
            }
            // 5019 reads one int and writes ToggleSetting.lookupIndex of it; this case has no
            // magic check.
            if (opcode == 5019) {
                int value
                    = ScriptStack.intStack[(ScriptStack.intStackSize
                                            -= -1071324675) * -1023999147];
                ScriptStack.intStack[-1023999147
                                     * (ScriptStack.intStackSize -= 1071324675) - 1]
                    = ToggleSetting.lookupIndex(value, 958330632);
                return 1;
            }
            // 5020 reads one string and passes it to Controls.handleText, writing no result.
            if (opcode == 5020) {
                if (magic <= 2)
                    throw new IllegalStateException();
                Controls.handleText((String) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491)
                                                                     * -486479365],
                                    (short) 18606);
                return 1;
            }
            // 5021 stores the string lowercased and trimmed in client.filterText, so 5022 later
            // returns the normalized form. A null string throws NullPointerException, which is
            // wrapped.
            if (5021 == opcode) {
                if (magic <= 2)
                    throw new IllegalStateException();
                client.filterText
                    = ((String) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491)
                                                        * -486479365]).toLowerCase().trim();
                return 1;
            }
            if (opcode == 5022) {
                if (magic <= 2)
                    throw new IllegalStateException();
                ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                    = client.filterText;
                return 1;
            }
            // 5023 prints the string to standard output; println prints "null" for a null
            // reference.
            if (5023 == opcode) {
                if (magic <= 2)
                    throw new IllegalStateException();
                String text
                    = (String) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491)
                                                       * -486479365];
                System.out.println(text);
                return 1;
            }
            // 5030 works like 5003 but writes two more results after the status, an empty string
            // and a 0, on both the hit path and the miss path.
            if (opcode == 5030) {
                if (magic <= 2)
                    throw new IllegalStateException();
                ScriptStack.intStackSize -= -2142649350;
                ChatMessage entry
                    = BackgroundLoader
                          .lookupEntry(ScriptStack
                                           .intStack[-1023999147 * ScriptStack.intStackSize],
                                       ScriptStack
                                           .intStack[-1023999147 * ScriptStack.intStackSize + 1],
                                       (byte) -55);
                if (entry != null) {
                    if (magic <= 2)
                        throw new IllegalStateException();
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = entry.id * 1352901255;
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = entry.world * -370937945;
                    Object[] names = ScriptStack.objectStack;
                    int nameSlot = (AnimThreadFactory.counter += 255965491) * -486479365 - 1;
                    String name;
                    if (entry.name != null) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        name = entry.name;
                    } else
                        name = "";
                    names[nameSlot] = name;
                    Object[] labels = ScriptStack.objectStack;
                    int labelSlot = (AnimThreadFactory.counter += 255965491) * -486479365 - 1;
                    String label;
                    if (entry.sender != null) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        label = entry.sender;
                    } else
                        label = "";
                    labels[labelSlot] = label;
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = null != entry.value ? entry.value : "";
                    int[] ints = ScriptStack.intStack;
                    int statusSlot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
                    int status;
                    if (ChatMessage.isKindBChecked(entry, (byte) -4)) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        status = 1;
                    } else if (entry.isKindAReady(2147354182)) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        status = 2;
                    } else
                        status = 0;
                    ints[statusSlot] = status;
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                } else {
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = -1;
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                }
                return 1;
            }
            // 5031 adds the same two trailing results, an empty string and a 0, to the 5004 lookup
            // on both paths.
            if (5031 == opcode) {
                if (magic <= 2)
                    throw new IllegalStateException();
                ChatMessage entry
                    = GroundItemCache.lookupItem(ScriptStack.intStack[(ScriptStack.intStackSize
                                                              -= -1071324675)
                                                             * -1023999147]);
                if (null != entry) {
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = entry.typeId * -742473955;
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = -370937945 * entry.world;
                    Object[] names = ScriptStack.objectStack;
                    int nameSlot = (AnimThreadFactory.counter += 255965491) * -486479365 - 1;
                    String name;
                    if (null != entry.name) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        name = entry.name;
                    } else
                        name = "";
                    names[nameSlot] = name;
                    Object[] labels = ScriptStack.objectStack;
                    int labelSlot = (AnimThreadFactory.counter += 255965491) * -486479365 - 1;
                    String label;
                    if (entry.sender != null) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        label = entry.sender;
                    } else
                        label = "";
                    labels[labelSlot] = label;
                    Object[] descriptions = ScriptStack.objectStack;
                    int descriptionSlot = (AnimThreadFactory.counter += 255965491) * -486479365 - 1;
                    String description;
                    if (null != entry.value) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        description = entry.value;
                    } else
                        description = "";
                    descriptions[descriptionSlot] = description;
                    int[] ints = ScriptStack.intStack;
                    int statusSlot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
                    int status;
                    if (ChatMessage.isKindBChecked(entry, (byte) -90)) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        status = 1;
                    } else if (entry.isKindAReady(2146984781)) {
                        if (magic <= 2)
                            throw new IllegalStateException();
                        status = 2;
                    } else
                        status = 0;
                    ints[statusSlot] = status;
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                } else {
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = -1;
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1]
                        = "";
                    ScriptStack.intStack[-1023999147
                                         * (ScriptStack.intStackSize -= 1071324675) - 1]
                        = 0;
                }
                return 1;
            }
            // Any opcode not matched above returns 2 without touching the stacks or their
            // counters.
            return 2;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, new StringBuilder().append("es.bc(").append(')').toString());
        }
    }
}
