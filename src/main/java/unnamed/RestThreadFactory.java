/*
 * Creates the threads that run REST requests for a client. Each thread-building method, including
 * the `ThreadFactory` entry point `newThread`, makes a daemon thread at priority 5 in the group
 * picked at construction. Threads are named from the client name, "-rest-request-" and a shared
 * AtomicInteger, so concurrent callers still get distinct numbers. Static helpers test separator
 * characters, join a packed string array and shut down the two shared clients.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory for REST requests
 */
public class RestThreadFactory implements ThreadFactory {
    final ThreadGroup group;
    final RestClient client;
    final AtomicInteger requestCounter;
    static final String TOKEN_PATH = "shield/oauth/token";
    static final int MIN_NAME = 12;
    static final int MAX_NAME = 36;
    static int instanceCount;

    RestThreadFactory(RestClient restClient) {
        this.client = restClient;
        // Numbering starts at 1, so the first thread of client "api" is named
        // "api-rest-request-1". `getAndIncrement` hands each caller a distinct number even when
        // threads race.
        this.requestCounter = new AtomicInteger(1);
        SecurityManager securityManager = System.getSecurityManager();
        // Uses the security manager's thread group if one is installed, otherwise the group of the
        // thread building this factory.
        this.group = null != securityManager ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
    }

    static final boolean isSeparator(char c, int i) {
        try {
            // Returns true for the non-breaking space (160), space, underscore and hyphen; any
            // other character gives false.
            if (c != 160) {
                if (i == 602374303) {
                    throw new IllegalStateException();
                }
                if (' ' != c) {
                    if (i == 602374303) {
                        throw new IllegalStateException();
                    }
                    if ('_' != c) {
                        if (i == 602374303) {
                            throw new IllegalStateException();
                        }
                        if ('-' != c) {
                            return false;
                        }
                        if (i == 602374303) {
                            throw new IllegalStateException();
                        }
                    }
                }
            }
            return true;
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrap(re, "aw.an(" + ')');
        }
    }

    public Thread createThread(Runnable runnable) {
        // A stack size of 0 means no size is requested and the JVM default applies. Daemon status
        // lets the JVM exit while request threads are still alive.
        Thread thread = new Thread(this.group, runnable, this.client.name + "-rest-request-" + this.requestCounter.getAndIncrement(), 0L);
        thread.setDaemon(true);
        thread.setPriority(5);
        return thread;
    }

    public Thread createRequestThread(Runnable runnable) {
        Thread thread = new Thread(this.group, runnable, this.client.name + "-rest-request-" + this.requestCounter.getAndIncrement(), 0L);
        thread.setDaemon(true);
        thread.setPriority(5);
        return thread;
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable runnable) {
        try {
            // Builds the same kind of thread as the helper methods above; an executor calls this
            // method through `ThreadFactory`.
            Thread thread = new Thread(this.group, runnable, this.client.name + "-rest-request-" + this.requestCounter.getAndIncrement(), 0L);
            thread.setDaemon(true);
            thread.setPriority(5);
            return thread;
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrap(re, "aw.newThread(" + ')');
        }
    }

    public Thread buildThread(Runnable runnable) {
        Thread thread = new Thread(this.group, runnable, this.client.name + "-rest-request-" + this.requestCounter.getAndIncrement(), 0L);
        thread.setDaemon(true);
        thread.setPriority(5);
        return thread;
    }

    public Thread makeThread(Runnable runnable) {
        Thread thread = new Thread(this.group, runnable, this.client.name + "-rest-request-" + this.requestCounter.getAndIncrement(), 0L);
        thread.setDaemon(true);
        thread.setPriority(5);
        return thread;
    }

    public static String joinStrings(PackedArray packedArray, String str, int i) {
        try {
            // The array is validated as a string array before its contents are cast to String[]
            // below.
            DelayFadeTask.validateEntry(packedArray, ValueType.TAG_STRING, false, -1780205721);
            int size = packedArray.getSize((byte) -19);
            String[] objects = (String[]) packedArray.getObjects((short) 3204);
            // An empty array yields "", and a single element is returned as it is without building
            // a new string.
            if (size == 0) {
                if (i >= 1408923910) {
                    throw new IllegalStateException();
                }
                return "";
            } else if (1 == size) {
                return objects[0];
            } else {
                int length = str.length();
                // The exact output length is computed first: for ["a","bc"] joined with ", " it is
                // 2×1 separator chars plus 1+2 element chars, 5 in all, giving "a, bc".
                int i2 = length * (size - 1);
                for (int i3 = 0; i3 < size; i3++) {
                    i2 += objects[i3].length();
                }
                char[] cArr = new char[i2];
                int i4 = 0;
                for (int i5 = 0; i5 < size; i5++) {
                    if (i >= 1408923910) {
                        throw new IllegalStateException();
                    }
                    // The separator goes before every element except the first, so there is none
                    // at either end.
                    if (i5 > 0) {
                        if (i >= 1408923910) {
                            throw new IllegalStateException();
                        }
                        str.getChars(0, length, cArr, i4);
                        i4 += length;
                    }
                    objects[i5].getChars(0, objects[i5].length(), cArr, i4);
                    i4 += objects[i5].length();
                }
                String str2 = new String(cArr);
                return str2;
            }
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrap(re, "aw.at(" + ')');
        }
    }

    public static TextRange buildKey(EntityState entityState) {
        return entityState.region.lookup(entityState.posX * -1575115033, entityState.posY * 1436928611, -31714155);
    }

    public static Direction[] getAll(int i) {
        try {
            // Builds a new three-element array on each call, so a caller that changes it does not
            // affect other callers.
            return new Direction[]{Direction.NONE, Direction.NORTH, Direction.SOUTH};
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrap(re, "aw.ap(" + ')');
        }
    }

    public static void shutdownAll(byte b) {
        try {
            // Shuts down the primary client and then the secondary one; if the first shutdown
            // throws, the second is not reached.
            RestClient.primary.shutdown();
            RestClient.secondary.shutdown();
        } catch (RuntimeException re) {
            throw ExceptionWrapper.wrap(re, "aw.an(" + ')');
        }
    }
}
