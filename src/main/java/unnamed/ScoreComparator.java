/*
 * Orders FriendBase entries by their order field, scaled by a constant, ascending or descending,
 * and hosts static helpers for loading. compare and the other compare methods all go through
 * compareScores with the one key value that passes its check. getOrCreateTask caches loaders by id
 * and creates a shared thread pool the first time a loader is built. Every wrapped method rethrows
 * runtime failures through ExceptionWrapper.wrap with a fixed tag.
 */
package unnamed;

import java.util.Comparator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScoreComparator implements Comparator{

	static final int ZERO = 0;
	static final int SIX = 6;
	/**
	 * Selects the sign of the comparison; set once in the constructor.
	 */
	final boolean ascending;
	static final int FIFTEEN = 15;
	public static final int NINETEEN = 19;
	static Canvas2 cache;
	public static final int SIXTEEN = 16;
	public static final int THIRTEEN = 13;

	/**
	 * Ascending subtracts second's scaled order from first's, descending the reverse; the
	 * ascending path throws unless i equals the value compare passes.
	 */
	public static int compareScores(ScoreComparator comparator, FriendBase first, FriendBase second, int i) {
		if (comparator == null) {
			return comparator.compareScoreDiff(first, first, i);
		}
		try {
			if (comparator.ascending) {
				if (i != -461915513) {
					throw new IllegalStateException();
				}
				return -1974840189 * first.order - -1974840189 * second.order;
			}
			return -1974840189 * second.order - -1974840189 * first.order;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("ez.ap(").append(')').toString());
		}
	}

	public ScoreComparator(boolean ascending) {
		this.ascending = ascending;
		}

	public int compare(Object o, Object o1) {
        try {
            return ScoreComparator.compareScores(this, (FriendBase) o, (FriendBase) o1, -461915513);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ez.compare(").append(')').toString());
        }
    }

    public boolean equals(Object o) {
        try {
            return super.equals(o);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ez.equals(").append(')').toString());
        }
    }

    /**
     * Gives the same result as compare, only without wrapping exceptions.
     */
    public int compareReversed(Object o, Object o1) {
        return ScoreComparator.compareScores(this, (FriendBase) o, (FriendBase) o1, -461915513);
    }

    public boolean identityEquals(Object o) {
        return super.equals(o);
    }

    /**
     * Overwrites position with bitPosition times a constant.
     */
    public static void resetCounter(SceneDescriptor buffer) {
        buffer.position = buffer.bitPosition * -183365992;
    }

    /**
     * Searches all categories for id and falls back to Priority.NONE when nothing matches, so the
     * normal path never returns null.
     */
    static Priority lookupDefault(int id, int key) {
        try {
            Priority priority = (Priority) AnimThreadFactory.findById(PoolRegistry.getAllCategories((byte) 1), id, (byte) 1);
            if (null == priority) {
                if (key <= -861270220) {
                    throw new IllegalStateException();
                }
                priority = Priority.NONE;
            }
            return priority;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ez.an(").append(')').toString());
        }
    }

    /**
     * Ascending subtracts second's order from first's, descending the reverse; each order is
     * multiplied by a constant before subtracting.
     */
    int scoreDifference(FriendBase first, FriendBase second) {
        return ascending ? -1974840189 * first.order - 933463547 * second.order : -1974840189 * second.order - -1974840189 * first.order;
    }

    public static boolean equalsDelegate(ScoreComparator comparator, Object o) {
        if (comparator == null) {
            comparator.compareAsc(o, o);
        }
        return comparator.identityEquals(o);
    }

    /**
     * Casts o; a null or a value of another type ends in a wrapped exception, so a return value is
     * never null. tag is unused.
     */
    static PackedArray asPackedArray(int tag, Object o, int key) {
        try {
            PackedArray array = (PackedArray)o;
            if(array == null) {
                if(key >= -1023999147) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException();
            }
            return array;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ez.ai(").append(')').toString());
        }
    }

    public int compareAsc(Object o, Object o1) {
        return ScoreComparator.compareScores(this, (FriendBase) o, (FriendBase) o1, -461915513);
    }

    /**
     * Returns the cached loader for id when one exists, otherwise builds one once ArchiveCheck
     * reports both archives ready for id.
     */
    static Loader getOrCreateTask(int id, byte b) {
        try {
            Loader cached = (Loader) Cache.lookup(ArchiveIndexes.loaders, id);
            if (cached != null) {
                if (b != 1) {
                    throw new IllegalStateException();
                }
                return cached;
            }
            Archive2 archive = ChunkData.animArchive;
            Archive2 archive2 = RegionLoader.sharedPool;
            Loader created;
            // Not ready yields null without caching, so a later call checks again.
            if (!ArchiveCheck.isReady(archive, archive2, id, -714407408)) {
                if (b != 1) {
                    throw new IllegalStateException();
                }
                created = null;
            } else {
                // the shared executor is created on first use
                if (Loader.executor == null) {
                    if (b != 1) {
                        throw new IllegalStateException();
                    }
                    Loader.threadCount = Runtime.getRuntime().availableProcessors() * 1902432927;
                    // With a core size of 0, threads beyond the first start only when the bounded
                    // queue is full, and tasks past that are rejected by the default policy.
                    Loader.executor = new ThreadPoolExecutor(0, Loader.threadCount * 1097451871, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(100 + Loader.threadCount * -1923962596), new AnimThreadFactory());
                }
                try {
                    created = new Loader(archive, archive2, id);
                } catch (Exception e) {
                    created = null;
                }
            }
            Loader result = created;
            // Only successful loaders are cached.
            if (null != result) {
                ArchiveIndexes.loaders.put(result, id);
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ez.al(").append(')').toString());
        }
    }

    /**
     * Same ordering and key check as compareScores, called on an instance.
     */
    int compareScoreDiff(FriendBase first, FriendBase second, int key) {
        try {
            if (ascending) {
                if (key != -461915513) {
                    throw new IllegalStateException();
                }
                return -1974840189 * first.order - -1974840189 * second.order;
            }
            return -1974840189 * second.order - -1974840189 * first.order;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("ez.ap(").append(')').toString());
        }
    }

}
