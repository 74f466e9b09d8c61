/*
 * An Effect that carries an int value and an enabled flag. The read methods fill both from a
 * Buffer4: value comes from readValue, and enabled is true when readFlag returns 1. The apply and
 * execute methods write the pair to a ClanData through writeToggle. Static helpers alongside test
 * a cache for an id, report a PageState's loaded flag, parse a five-field WidgetEntry, and find
 * the id of the node before a cached ChatMessage.
 */
package unnamed;

public class ToggleSetting extends Effect {
    static Cache2 sharedRegistry;
    boolean enabled;
    static int counter;
    static final int MAX_ENTRIES = 8;
    final ActionList actionList;
    static String label;
    /**
     * Stored as the read value times 4517357; every writer multiplies it by -1359579163 before
     * passing it to writeToggle.
     */
    int value;
    public static final int DEFAULT_CAPACITY = 8192;
    
    /**
     * applyAlt, applyTo and execute write the same scaled value and flag; they differ only in the
     * constant passed to writeToggle.
     */
    @Override
    void applyAlt(final ClanData outBuffer) {
        outBuffer.writeToggle(value * -1359579163, enabled, 988362974);
    }
    
    /**
     * True when the cache's lookup returns a non-null entry for id.
     */
    public static boolean hasEntry(final Cache2 cache, final int id) {
        if (cache == null) {
            cache.validate(id);
        }
        return cache.lookup(id, (byte)75) != null;
    }
    
    public static boolean isActive(final PageState state) {
        return state.loaded;
    }
    
    /**
     * Works like readFields, but a guard of 774071844 or more throws IllegalStateException when
     * the flag reads 1.
     */
    @Override
    void readFieldsChecked(final Buffer4 buffer4, final int guard) {
        try {
            value = buffer4.readValue(1486000293) * 4517357;
            boolean flag;
            if (Buffer4.readFlag(buffer4, (byte)3) == 1) {
                if (guard >= 774071844) {
                    throw new IllegalStateException();
                }
                flag = true;
            }
            else {
                flag = false;
            }
            enabled = flag;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fy.ap(" + ')');
        }
    }
    
    ToggleSetting(final ActionList actionList) {
        super();
        // -4517357 is the read scaling applied to -1.
        value = -4517357;
        this.actionList = actionList;
    }
    
    /**
     * All five fields are read before any test, so the buffer advances even when null is returned.
     * An entry is built only when value and the second flag are at least 1 and the third and
     * fourth flags are at least 0. A null buffer also yields null, and a guard of 32768 or less
     * throws on the accepting path.
     */
    static WidgetEntry readDescriptor(final Buffer4 buffer4, final int guard) {
        try {
            if (buffer4 != null) {
                if (guard <= 32768) {
                    throw new IllegalStateException();
                }
                final int value = buffer4.readValue(-436527299);
                final int firstFlag = Buffer4.readFlag(buffer4, (byte)(-34));
                final int secondFlag = Buffer4.readFlag(buffer4, (byte)(-71));
                final int thirdFlag = Buffer4.readFlag(buffer4, (byte)61);
                final int fourthFlag = Buffer4.readFlag(buffer4, (byte)(-17));
                if (value >= 1) {
                    if (guard <= 32768) {
                        throw new IllegalStateException();
                    }
                    if (secondFlag >= 1) {
                        if (guard <= 32768) {
                            throw new IllegalStateException();
                        }
                        if (thirdFlag >= 0) {
                            if (guard <= 32768) {
                                throw new IllegalStateException();
                            }
                            if (fourthFlag >= 0) {
                                if (guard <= 32768) {
                                    throw new IllegalStateException();
                                }
                                final WidgetEntry entry = new WidgetEntry(value, firstFlag, secondFlag, thirdFlag, fourthFlag);
                                return entry;
                            }
                        }
                    }
                }
            }
            return null;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fy.ac(" + ')');
        }
    }
    
    @Override
    void applyTo(final ClanData outBuffer) {
        outBuffer.writeToggle(value * -1359579163, enabled, -1105598542);
    }
    
    @Override
    void execute(final ClanData outBuffer, final int guard) {
        try {
            outBuffer.writeToggle(value * -1359579163, enabled, -385151813);
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fy.aj(" + ')');
        }
    }
    
    /**
     * readFields and readFieldsAlt differ only in the constants passed to the buffer calls.
     */
    @Override
    void readFields(final Buffer4 buffer4) {
        value = buffer4.readValue(-1345560759) * 4517357;
        enabled = (Buffer4.readFlag(buffer4, (byte)(-21)) == 1);
    }
    
    @Override
    void readFieldsAlt(final Buffer4 buffer4) {
        value = buffer4.readValue(626344721) * 4517357;
        enabled = (Buffer4.readFlag(buffer4, (byte)(-58)) == 1);
    }
    
    /**
     * Returns -1 when id is not cached or when its entry's prev link is the list sentinel;
     * otherwise it returns the previous node's id times 1352901255. On either -1 path, a guard at
     * or below -2093641787 throws instead.
     */
    static int lookupIndex(final int id, final int guard) {
        try {
            final ChatMessage node2 = (ChatMessage)GroundItemCache.itemCache.get(id);
            if (node2 == null) {
                if (guard <= -2093641787) {
                    throw new IllegalStateException();
                }
                return -1;
            }
            if (node2.prev == GroundItemCache.sentinel.sentinel) {
                if (guard <= -2093641787) {
                    throw new IllegalStateException();
                }
                return -1;
            }
            return ((ChatMessage)node2.prev).id * 1352901255;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fy.am(" + ')');
        }
    }
}
