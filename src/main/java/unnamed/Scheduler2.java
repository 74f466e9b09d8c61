/*
 * Orders SortItem objects by their decoded id and dispatches client script events. compare,
 * compareObjects, compareWith and the compareId helpers all reduce to the same three-way
 * comparison of id multiplied by a fixed constant. The equals variants fall back to Object
 * identity. dispatchCallback hands the event to a JavaScriptCallback found in its first argument;
 * otherwise it resolves a script and runs it, holding client.activeEvent while it does.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.api.widgets.JavaScriptCallback;

final class Scheduler2 implements Comparator {
    static int sortDepth;
    static final int ORDER_FLAG = 4;
    static Cache2 pendingCallback;
    static final int MAX_ORDER = 64;

    public static void clearTarget(GroundItem spawnNode) {
        if (spawnNode == null) {
            spawnNode.getTile();
        }
        spawnNode.owner = null;
    }

    public int compareObjects(Object a, Object b) {
        return compareById((SortItem) a, (SortItem) b, 817586189);
    }

    /**
     * Returns -1, 0 or 1 by comparing the decoded ids as signed longs; for example, decoded ids 3
     * and 5 give -1. The long multiplication wraps, so the order follows the decoded values, not
     * the stored ones. The less-than and equal cases require check to be 817586189, or
     * IllegalStateException is thrown.
     */
    int compareById(SortItem first, SortItem second, int check) {
        try {
            int cmp;
            if (-749291582553735905L * first.id < -749291582553735905L * second.id) {
                if (check != 817586189) {
                    throw new IllegalStateException();
                }

                cmp = -1;
            } else if (first.id * -749291582553735905L
                == -749291582553735905L * second.id) {
                if (check != 817586189) {
                    throw new IllegalStateException();
                }

                cmp = 0;
            } else {
                cmp = 1;
            }

            return cmp;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pd.ap(" + ')');
        }
    }

    /**
     * Passes the fixed check value, so sorting never trips the guard. A non-SortItem argument
     * causes a ClassCastException, which is rethrown wrapped.
     */
    @Override
    public int compare(Object a, Object b) {
        try {
            return compareById((SortItem) a, (SortItem) b, 817586189);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pd.compare(" + ')');
        }
    }

    /**
     * Plain Object identity comparison.
     */
    public boolean isSameAs(Object i) {
        return super.equals(i);
    }

    public boolean equalsDefault(Object a) {
        return super.equals(a);
    }

    /**
     * Same ordering as compareById, but without the check guard or the exception wrapping.
     */
    int compareIdOrder(SortItem a, SortItem b) {
        return -749291582553735905L * a.id < -749291582553735905L * b.id ? -1
            : (a.id * -749291582553735905L
            == -749291582553735905L * b.id ? 0 : 1);
    }

    public static int compareWith(Scheduler2 n, Object i, Object other) {
        if (n == null) {
            n.isSameAs(i);
        }
        return n.compareById((SortItem) i, (SortItem) other, 817586189);
    }

    @Override
    public boolean equals(Object a) {
        try {
            return super.equals(a);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pd.equals(" + ')');
        }
    }

    /**
     * i and j reach ScriptRunner.run in that order, through the locals e and d.
     */
    static void dispatchCallback(ClientScriptEvent event, int i, int j, byte b) {
        Object[] callbacks = event.getArguments();
        // If a JavaScriptCallback sits in the first argument, it receives the whole event. Its
        // exceptions are logged and swallowed, so a failing callback does not propagate.
        if (callbacks != null && callbacks.length > 0
            && callbacks[0] instanceof JavaScriptCallback) {
            try {
                ((JavaScriptCallback) callbacks[0]).run(event);
            } catch (Exception ex) {
                client.logger.error("Error in JavaScriptCallback", ex);
            }
        } else {
            try {
                // activeEvent is set before the script is resolved and cleared in the finally
                // block, so it is null again even if resolution or the script throws.
                client.activeEvent = event;
                int d = j;
                int e = i;
                ClientScriptEvent request = event;
                // f is fixed at -44, so the f >= -1 guard never fires and the script runs whenever
                // a context is found.
                int f = -44;

                try {
                    Object[] meta = request.arguments;
                    CacheEntry context;
                    // For control codes, meta[0] must be a TileRange, and the script is resolved
                    // through its font's primary and secondary ids; ScriptGlobals.activeRange
                    // stays set after the call. Otherwise meta[0] must be an Integer definition
                    // id.
                    if (GaussianMath.isControlCode(
                        request.counter * -2110735437, (byte) 122)) {
                        if (f >= -1) {
                            throw new IllegalStateException();
                        }

                        ScriptGlobals.activeRange = (TileRange) meta[0];
                        Font2 font = ArchiveLoader.getFont(
                            ScriptGlobals.activeRange.flags * 1058527297, 2095563352);
                        context = CacheEntry.resolveScript(request.counter * -2110735437,
                            -1215653805 * font.primaryId, font.secondaryId * -1829003601);
                    } else {
                        context = DefinitionLoader.loadDefinition((Integer) meta[0],
                            734069950);
                    }

                    if (context != null && f < -1) {
                        ScriptRunner.run(request, context, e, d, (short) 31580);
                    }
                } catch (RuntimeException ex) {
                    throw ExceptionWrapper.wrap(ex, "pd.aj(" + ')');
                }
            } finally {
                client.activeEvent = null;
            }

        }
    }

    /**
     * Same three-way comparison as compareIdOrder.
     */
    int compareIdRank(SortItem b, SortItem c) {
        return -749291582553735905L * b.id < -749291582553735905L * c.id ? -1
            : (b.id * -749291582553735905L
            == -749291582553735905L * c.id ? 0 : 1);
    }

    /**
     * Same three-way comparison as compareIdOrder.
     */
    int compareIdSign(SortItem c, SortItem d) {
        return -749291582553735905L * c.id < -749291582553735905L * d.id ? -1
            : (c.id * -749291582553735905L
            == -749291582553735905L * d.id ? 0 : 1);
    }
}
