/*
 * A typed, growable array that keeps int, long or string values in one of three backing arrays
 * chosen by its ValueType, with a logical size and a capacity that are both stored in encoded form
 * and capped at 5000. The size-changing methods clear the slots they drop when shrinking and write
 * fillValue into the slots they expose when growing. The reserve and ensure methods grow the
 * backing array through computeGrowth and reallocate, so callers should secure capacity before
 * raising the size, as setLength does. readArray and readArrayValue parse the layout that write
 * and writeContents emit: a length, a type tag byte of 0, 1 or 2, then the elements.
 */
package unnamed;

import java.util.Arrays;

public class PackedArray {

    // size and capacity are stored multiplied by a constant key; reads multiply by the inverse key
    public int size;
    /**
     * Decides which backing array is live: element access uses ints for TAG_INTEGER, longs for
     * TAG_LONG and objects for every other type.
     */
    public final ValueType type;
    /**
     * Backing store for TAG_LONG arrays; it stays null for the other types unless a factory
     * assigns it.
     */
    long[] longs;
    /**
     * The limit of 5000 also appears as a literal in the capacity checks and readers, so changing
     * this constant alone does not move those bounds.
     */
    public static final int MAX_LENGTH = 5000;
    /**
     * Encoded like size: it is written as the real capacity times 451687193 and read back by
     * multiplying by 1238202665, and it tracks the length of the live backing array.
     */
    public int capacity;
    /**
     * Value written into newly exposed slots when the size grows; for int and long types it is
     * unboxed there, so a null or wrongly boxed value fails only at growth time.
     */
    Object fillValue;
    /**
     * When false, every reserve and ensure method throws instead of reallocating; the readers,
     * ofLongs and ofStrings build fixed arrays, while the wrap factories and the four-argument
     * constructor build resizable ones.
     */
    public final boolean resizable;
    public int[] ints;
    /**
     * Holds a String[] for the string type, so storing any non-String object through the set
     * methods raises ArrayStoreException.
     */
    Object[] objects;

    /**
     * Changes the logical size without checking capacity; newSize must not exceed the backing
     * array's length, or Arrays.fill throws after size has already been updated.
     */
    final void setSize(int newSize) {
        // Decodes the current size before overwriting it, because the clear and fill ranges run
        // between the old and new values.
        int oldSize = 935110769 * size;
        size = newSize * 1090132113;
        // On shrink, the slots in [newSize, oldSize) are reset to 0, 0L or null, so a later growth
        // sees defaults rather than stale values; for example, size 5 to 3 clears indices 3 and 4.
        if (newSize < oldSize) {
            if (ValueType.TAG_INTEGER == type) {
                Arrays.fill(ints, newSize, oldSize, 0);
            } else if (type == ValueType.TAG_LONG) {
                Arrays.fill(longs, newSize, oldSize, 0L);
            } else {
                Arrays.fill(objects, newSize, oldSize, null);
            }
        } else if (newSize > oldSize) {
            if (ValueType.TAG_INTEGER == type) {
                int intValue = ((Integer) fillValue);
                // A zero fill is skipped because the slots already hold 0, either from allocation,
                // from Arrays.copyOf padding or from an earlier shrink.
                if (0 != intValue) {
                    Arrays.fill(ints, oldSize, newSize, intValue);
                }
            } else if (ValueType.TAG_LONG == type) {
                long longValue = ((Long) fillValue);
                if (0L != longValue) {
                    Arrays.fill(longs, oldSize, newSize, longValue);
                }
            } else if (null != fillValue) {
                Arrays.fill(objects, oldSize, newSize, fillValue);
            }
        }
    }

    /**
     * Builds a resizable array with a backing store of exactly newCapacity slots, then grows the
     * size from 0 to newSize so that every initial slot receives fillValue.
     */
    public PackedArray(ValueType type, Object fillValue, int newSize, int newCapacity) {
        resizable = true;
        this.type = type;
        capacity = newCapacity * 451687193;
        this.fillValue = fillValue;
        if (type == ValueType.TAG_INTEGER) {
            ints = new int[newCapacity];
        } else if (type == ValueType.TAG_LONG) {
            longs = new long[newCapacity];
        } else if (type == ValueType.TAG_STRING) {
            // Any type other than the three handled here gets no backing array, so later element
            // access on such an array fails.
            objects = new String[newCapacity];
        }
        // Mode 96 is nonzero, so adjustSize performs its fills; newSize above newCapacity makes
        // the fill throw a wrapped exception.
        adjustSize(newSize, (byte) 96);
    }

    /**
     * Writes to the backing array with no size check, only the array's own bounds; a null or
     * wrongly boxed object throws NullPointerException or ClassCastException on the int and long
     * paths.
     */
    public static void setElement(PackedArray packedArray, int i, Object object) {
        if (ValueType.TAG_INTEGER == packedArray.type) {
            packedArray.ints[i] = (Integer)object;
        } else if (packedArray.type == ValueType.TAG_LONG) {
            packedArray.longs[i] = (Long) object;
        } else {
            packedArray.objects[i] = object;
        }
    }

    /**
     * Returns the live backing array rather than a copy; its length is the capacity, and only the
     * first getCount() entries are meaningful.
     */
    final long[] getLongs() {
        return longs;
    }

    /**
     * Shares the caller's array instead of copying it, so writes on either side are visible to the
     * other until a reallocation swaps in a new array; size and capacity both equal the array
     * length.
     */
    public static PackedArray wrapInts(int[] ints) {
        PackedArray packedArray = new PackedArray(ValueType.TAG_INTEGER, true);
        packedArray.ints = ints;
        packedArray.size = 1090132113 * ints.length;
        packedArray.capacity = ints.length * 451687193;
        return packedArray;
    }

    /**
     * Returns the live objects array, which is null for int and long arrays.
     */
    public final Object[] getObjects(short check) {
        try {
            return objects;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.an(" + ')');
        }
    }

    /**
     * Decodes the stored size by multiplying it by 935110769; the check argument is ignored.
     */
    public final int getSize(byte check) {
        try {
            return size * 935110769;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.ai(" + ')');
        }
    }

    /**
     * Boxes the primitive at index i for the int and long types; the index is checked only against
     * the array length, not against the logical size.
     */
    final Object getElement(int i) {
        if (type == ValueType.TAG_INTEGER) {
            return ints[i];
        }
        if (ValueType.TAG_LONG == type) {
            return longs[i];
        }
        return objects[i];
    }

    /**
     * Grows the backing store only when newCapacity lies in [0, 5000] and exceeds the current
     * capacity; check must be 1402, otherwise IllegalStateException is raised and then wrapped
     * with the others.
     */
    final void ensureCapacity(int newCapacity, short check) {
        try {
            if (!resizable) {
                if (check != 1402) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException();
            }
            // A negative request, or one above 5000, reaches the RuntimeException below.
            if (newCapacity >= 0) {
                if ((check != 1402)) {
                    throw new IllegalStateException();
                }
                if (newCapacity <= 5000) {
                    if (newCapacity > 1238202665 * capacity) {
                        if (check != 1402) {
                            throw new IllegalStateException();
                        }
                        // Reallocates to computeGrowth's result rather than the exact request, so
                        // repeated one-step growth still costs amortised copies.
                        reallocate(computeGrowth(this, newCapacity, -238878481), -817816324);
                    }
                    return;
                }
            }
            throw new RuntimeException();
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.am(" + ')');
        }
    }

    /**
     * Parses one serialized array: a length that must lie in [0, 5000], a type tag, then exactly
     * that many elements of the tagged kind.
     */
    public static PackedArray readArray(Buffer4 buffer) {
        int length = buffer.readLength(1790420341);
        if (length < 0 || length > 5000) {
            throw new RuntimeException();
        }
        // Tag 0 means ints, 1 means longs and 2 means strings; any other tag throws
        // RuntimeException after the length has already been consumed.
        int type = (Buffer4.readByte(buffer, (byte) -36));
        if (type == 0) {
            int[] array = new int[length];
            for (int i = 0; i < length; ++i) {
                array[i] = (Buffer4.readInt(buffer, 1687107415));
            }
            // Arrays read from a buffer are fixed: their resizable flag is false, so the reserve
            // methods reject later growth.
            PackedArray packedArray = new PackedArray(ValueType.TAG_INTEGER, false);
            packedArray.ints = array;
            packedArray.size = 1090132113 * array.length;
            packedArray.capacity = 676785238 * array.length;
            return packedArray;
        }
        if (1 == type) {
            long[] array = new long[length];
            for (int i = 0; i < length; ++i) {
                array[i] = buffer.readLong(1252294213);
            }
            // The long and string paths hand their filled arrays to Counter.createBuffer and
            // ChatLineStore.createStringList to build the result.
            return Counter.createBuffer(array, (byte) -107);
        }
        if (2 == type) {
            String[] array = new String[length];
            for (int i = 0; i < length; ++i) {
                array[i] = buffer.readString((byte) -125);
            }
            return ChatLineStore.createStringList(array, 1710741562);
        }
        throw new RuntimeException();
    }

    /**
     * Same growth rule as ensureCapacity, without the check argument or exception wrapping.
     */
    final void reserveCapacity(int newCapacity) {
        if (!resizable) {
            throw new RuntimeException();
        }
        if (newCapacity >= 0 && newCapacity <= 5000) {
            if (newCapacity > 1238202665 * capacity) {
                reallocate(PackedArray.computeGrowth(this, newCapacity, 862351434), -745722096);
            }
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Shared resize step used by the constructor and setLength; mode 0 limits it to storing the
     * new size and clearing the long and string slots on shrink, while any other mode also clears
     * int slots and fills on growth.
     */
    final void adjustSize(int newSize, byte mode) {
        try {
            int oldSize = 935110769 * size;
            size = newSize * 1090132113;
            // For int arrays under mode 0, the dropped slots keep their old values, so a later
            // growth with a zero fill would expose them again.
            if (newSize < oldSize) {
                if (ValueType.TAG_INTEGER == type) {
                    if (mode == 0) {
                        return;
                    }
                    Arrays.fill(ints, newSize, oldSize, 0);
                } else if (type == ValueType.TAG_LONG) {
                    Arrays.fill(longs, newSize, oldSize, 0L);
                } else {
                    Arrays.fill(objects, newSize, oldSize, null);
                }
            } else if (newSize > oldSize) {
                // With mode 0, growth stores the new size but leaves the exposed slots untouched.
                if (mode == 0) {
                    return;
                }
                if (ValueType.TAG_INTEGER == type) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }
                    int intValue = ((Integer) fillValue);
                    if (0 != intValue) {
                        if (mode == 0) {
                            throw new IllegalStateException();
                        }
                        Arrays.fill(ints, oldSize, newSize, intValue);
                    }
                } else if (ValueType.TAG_LONG == type) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }
                    long longValue = ((Long) fillValue);
                    if (0L != longValue) {
                        if (mode == 0) {
                            return;
                        }
                        Arrays.fill(longs, oldSize, newSize, longValue);
                    }
                } else if (null != fillValue) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }
                    Arrays.fill(objects, oldSize, newSize, fillValue);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.au(" + ')');
        }
    }

    /**
     * Serializes the first getCount() elements as the encoded length, a tag byte, then the
     * elements, which is the layout the readers expect; mode 2 aborts early.
     */
    public void write(Buffer4 buffer, byte mode) {
        try {
            buffer.writeLength(935110769 * size, (byte) 11);
            if (type == ValueType.TAG_INTEGER) {
                if ((mode == 2)) {
                    throw new IllegalStateException();
                }
                // The tag values 0, 1 and 2 written here must stay in step with the tag checks in
                // readArray and readArrayValue.
                buffer.writeByte(0, (byte) 4);
                for (int i = 0; i < size * 935110769; ++i) {
                    if ((mode == 2)) {
                        return;
                    }
                    buffer.writeInt((ints[i]), (byte) 82);
                }
            } else if (type == ValueType.TAG_LONG) {
                if (mode == 2) {
                    throw new IllegalStateException();
                }
                buffer.writeByte(1, (byte) 38);
                for (int i = 0; i < size * 935110769; ++i) {
                    buffer.writeLong((longs[i]));
                }
            } else if (ValueType.TAG_STRING == type) {
                if (mode == 2) {
                    throw new IllegalStateException();
                }
                buffer.writeByte(2, (byte) 111);
                for (int i = 0; i < 935110769 * size; ++i) {
                    if (mode == 2) {
                        throw new IllegalStateException();
                    }
                    // A null string slot is passed to writeString as is; how it is encoded depends
                    // on Buffer4.
                    Buffer4.writeString(buffer, ((String) objects[i]), -1559098139);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.ak(" + ')');
        }
    }

    /**
     * Like the other accessors, returns the live ints array, whose trailing slots beyond the size
     * are padding.
     */
    public final int[] getInts() {
        return ints;
    }

    public final int[] getIntsView() {
        return ints;
    }

    final long[] getLongArray() {
        return longs;
    }

    /**
     * Resizes the live backing array to exactly newCapacity with Arrays.copyOf, which keeps the
     * leading elements and pads with 0, 0L or null; it does nothing when the capacity is unchanged
     * or when check is -823683565.
     */
    void reallocate(int newCapacity, int check) {
        try {
            if (newCapacity != capacity * 1238202665) {
                if (check == -823683565) {
                    return;
                }
                capacity = 451687193 * newCapacity;
                if (ValueType.TAG_INTEGER == type) {
                    // Shrinking below the current size truncates elements, while size keeps its
                    // old value, so callers must shrink the size first.
                    ints = (Arrays.copyOf(ints, newCapacity));
                } else if (type == ValueType.TAG_LONG) {
                    if (check == -823683565) {
                        throw new IllegalStateException();
                    }
                    longs = Arrays.copyOf(longs, newCapacity);
                } else if (ValueType.TAG_STRING == type) {
                    if (check == -823683565) {
                        throw new IllegalStateException();
                    }
                    objects = Arrays.copyOf(objects, newCapacity);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.ag(" + ')');
        }
    }

    /**
     * Same clear-on-shrink and fill-on-growth rule as setSize, again with no capacity check.
     */
    final void fillSize(int newSize) {
        int oldSize = 935110769 * size;
        size = newSize * 1090132113;
        if (newSize < oldSize) {
            if (ValueType.TAG_INTEGER == type) {
                Arrays.fill(ints, newSize, oldSize, 0);
            } else if (type == ValueType.TAG_LONG) {
                Arrays.fill(longs, newSize, oldSize, 0L);
            } else {
                Arrays.fill(objects, newSize, oldSize, null);
            }
        } else if (newSize > oldSize) {
            if (ValueType.TAG_INTEGER == type) {
                int intValue = ((Integer) fillValue);
                if (0 != intValue) {
                    Arrays.fill(ints, oldSize, newSize, intValue);
                }
            } else if (ValueType.TAG_LONG == type) {
                long longValue = ((Long) fillValue);
                if (0L != longValue) {
                    Arrays.fill(longs, oldSize, newSize, longValue);
                }
            } else if (null != fillValue) {
                Arrays.fill(objects, oldSize, newSize, fillValue);
            }
        }
    }

    /**
     * Identical to setElement: an unchecked write through the live backing array, chosen by type.
     */
    public static void putElement(PackedArray packedArray, int i, Object object) {
        if (ValueType.TAG_INTEGER == packedArray.type) {
            packedArray.ints[i] = (Integer) object;
        } else if (packedArray.type == ValueType.TAG_LONG) {
            packedArray.longs[i] = (Long) object;
        } else {
            packedArray.objects[i] = object;
        }
    }

    /**
     * Reads index i through a boxing branch on type; for the int and long types, check must exceed
     * 975795716 or a wrapped IllegalStateException results.
     */
    public static Object getAt(PackedArray packedArray, int i, int check) {
        if (packedArray == null) {
            return packedArray.getChecked(i, i);
        }
        try {
            if (packedArray.type == ValueType.TAG_INTEGER) {
                if (check <= 975795716) {
                    throw new IllegalStateException();
                }
                return packedArray.ints[i];
            }
            if (ValueType.TAG_LONG == packedArray.type) {
                if (check <= 975795716) {
                    throw new IllegalStateException();
                }
                return packedArray.longs[i];
            }
            return packedArray.objects[i];
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.al(" + ')');
        }
    }

    /**
     * Returns the live objects array; it is null for numeric arrays.
     */
    public final Object[] getObjectArray() {
        return objects;
    }

    /**
     * Leaves every backing array null and size and capacity at zero; the factories that use it
     * assign the array and the encoded counts right after.
     */
    public PackedArray(ValueType type, boolean resizable) {
        this.type = type;
        this.resizable = resizable;
    }

    /**
     * Same boxing read as getElement.
     */
    final Object getValue(int i) {
        if (type == ValueType.TAG_INTEGER) {
            return ints[i];
        }
        if (ValueType.TAG_LONG == type) {
            return longs[i];
        }
        return objects[i];
    }

    /**
     * Instance form of setElement, with the same unboxing and ArrayStoreException behaviour.
     */
    final void set(int i, Object object) {
        if (ValueType.TAG_INTEGER == type) {
            ints[i] = (Integer) object;
        } else if (type == ValueType.TAG_LONG) {
            longs[i] = (Long) object;
        } else {
            objects[i] = object;
        }
    }

    /**
     * Safe way to change the length: it first grows the capacity if needed, then resizes with a
     * nonzero mode so that new slots receive fillValue and dropped ones are cleared.
     */
    public final void setLength(int newSize) {
        ensureCapacity(newSize, (short) 1402);
        adjustSize(newSize, (byte) -5);
    }

    /**
     * Number of meaningful elements, decoded from the stored size.
     */
    public final int getCount() {
        return size * 935110769;
    }

    /**
     * Same growth rule as reserveCapacity.
     */
    final void reserveSpace(int newCapacity) {
        if (!resizable) {
            throw new RuntimeException();
        }
        if (newCapacity >= 0 && newCapacity <= 5000) {
            if (newCapacity > 1238202665 * capacity) {
                reallocate(computeGrowth(this, newCapacity, -383181129), -1762577683);
            }
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Static form of setSize operating on the given array; the caller must already have enough
     * capacity.
     */
    public static void setSizeOf(PackedArray packedArray, int newSize) {
        int oldSize = 935110769 * packedArray.size;
        packedArray.size = newSize * 1090132113;
        if (newSize < oldSize) {
            if (ValueType.TAG_INTEGER == packedArray.type) {
                Arrays.fill(packedArray.ints, newSize, oldSize, 0);
            } else if (packedArray.type == ValueType.TAG_LONG) {
                Arrays.fill(packedArray.longs, newSize, oldSize, 0L);
            } else {
                Arrays.fill(packedArray.objects, newSize, oldSize, null);
            }
        } else if (newSize > oldSize) {
            if (ValueType.TAG_INTEGER == packedArray.type) {
                int intValue = ((Integer) packedArray.fillValue);
                if (0 != intValue) {
                    Arrays.fill(packedArray.ints, oldSize, newSize, intValue);
                }
            } else if (ValueType.TAG_LONG == packedArray.type) {
                long longValue = ((Long) packedArray.fillValue);
                if (0L != longValue) {
                    Arrays.fill(packedArray.longs, oldSize, newSize, longValue);
                }
            } else if (null != packedArray.fillValue) {
                Arrays.fill(packedArray.objects, oldSize, newSize, packedArray.fillValue);
            }
        }
    }

    /**
     * Growth target: the larger of the request and 1.5 times the current capacity, capped at 5000;
     * with capacity 10 and amount 11 it returns max(11, min(15, 5000)) = 15, and with capacity
     * 4000 and amount 4001 it returns 5000.
     */
    public static int computeGrowth(PackedArray packedArray, int amount, int check) {
        if (packedArray == null) {
            packedArray.growthFor(amount, amount);
        }
        try {
            // The cap applies only to the 1.5x term, so an amount above 5000 would pass through;
            // the callers reject such amounts before they get here.
            return Math.max(amount, Math.min(1238202665 * packedArray.capacity + (1238202665 * packedArray.capacity >> 1), 5000));
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.ah(" + ')');
        }
    }

    /**
     * Like wrapInts, shares the given array rather than copying it.
     */
    public static PackedArray wrapIntArray(int[] array) {
        PackedArray a = new PackedArray(ValueType.TAG_INTEGER, true);
        a.ints = (array);
        a.size = 1090132113 * array.length;
        a.capacity = (array.length * 451687193);
        return a;
    }

    /**
     * Returns the live ints array; the check argument is unused.
     */
    public final int[] getIntArray(byte check) {
        try {
            return ints;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.ap(" + ')');
        }
    }

    /**
     * Parses the same layout as readArray: length in [0, 5000], tag 0, 1 or 2, then the elements.
     */
    public static PackedArray readArrayValue(Buffer4 buffer) {
        int length = buffer.readLength(-1244628953);
        if (length < 0 || length > 5000) {
            throw new RuntimeException();
        }
        int type = (Buffer4.readByte(buffer, (byte) 28));
        if (type == 0) {
            int[] ints = new int[length];
            for (int i = 0; i < length; ++i) {
                ints[i] = (Buffer4.readInt(buffer, 1687107415));
            }
            PackedArray packedArray = new PackedArray(ValueType.TAG_INTEGER, false);
            packedArray.ints = ints;
            packedArray.size = 1090132113 * ints.length;
            packedArray.capacity = 451687193 * ints.length;
            return packedArray;
        }
        if (1 == type) {
            long[] longs = new long[length];
            for (int i = 0; i < length; ++i) {
                longs[i] = buffer.readLong(1946631662);
            }
            return Counter.createBuffer(longs, (byte) -83);
        }
        if (2 == type) {
            String[] strings = new String[length];
            for (int i = 0; i < length; ++i) {
                strings[i] = buffer.readString((byte) -33);
            }
            return ChatLineStore.createStringList(strings, 1989641914);
        }
        throw new RuntimeException();
    }

    /**
     * Despite its name, stores the given array itself, so the caller and this object see the same
     * elements.
     */
    public static PackedArray wrapIntArrayCopy(int[] array) {
        PackedArray a = new PackedArray(ValueType.TAG_INTEGER, true);
        a.ints = (array);
        a.size = 1090132113 * array.length;
        a.capacity = (array.length * 451687193);
        return a;
    }

    /**
     * Same growth rule as reserveCapacity and reserveSpace.
     */
    final void reserveBuffer(int newCapacity) {
        if (!resizable) {
            throw new RuntimeException();
        }
        if (newCapacity >= 0 && newCapacity <= 5000) {
            if (newCapacity > 1238202665 * capacity) {
                reallocate(computeGrowth(this, newCapacity, 1637222897), 579965783);
            }
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Wraps the given long array without copying it and marks the result as not resizable.
     */
    static PackedArray ofLongs(long[] array) {
        PackedArray a = new PackedArray(ValueType.TAG_LONG, false);
        a.longs = (array);
        a.size = 1090132113 * array.length;
        a.capacity = -1683831156 * array.length;
        return a;
    }

    public static int computeGrowthFor(PackedArray packedArray, int amount) {
        return Math.max(amount, Math.min(1238202665 * packedArray.capacity + (1824115803 * packedArray.capacity >> 1), 5000));
    }

    /**
     * Shares the array and sets size and capacity to its length; the result cannot grow.
     */
    static PackedArray ofLongsCopy(long[] array) {
        PackedArray a = new PackedArray(ValueType.TAG_LONG, false);
        a.longs = (array);
        a.size = 1090132113 * array.length;
        a.capacity = (array.length * 451687193);
        return a;
    }

    /**
     * Wraps the given strings without copying them, so the objects array is a String[] and only
     * strings can be stored later.
     */
    public static PackedArray ofStrings(String[] strings) {
        PackedArray a = new PackedArray(ValueType.TAG_STRING, false);
        a.objects = (strings);
        a.size = 1090132113 * strings.length;
        a.capacity = 451687193 * strings.length;
        return a;
    }

    /**
     * Static form of setCapacityTo: it resizes the backing array to exactly newCapacity, with no
     * bounds or resizable check.
     */
    public static void setCapacity(PackedArray packedArray, int newCapacity) {
        if (packedArray == null) {
            packedArray.setCapacityTo(newCapacity);
        }
        // An unchanged capacity skips the copy, so calling this repeatedly with the same value is
        // cheap.
        if (newCapacity != packedArray.capacity * 1238202665) {
            packedArray.capacity = (451687193 * newCapacity);
            if (ValueType.TAG_INTEGER == packedArray.type) {
                packedArray.ints = (Arrays.copyOf(packedArray.ints, newCapacity));
            } else if (packedArray.type == ValueType.TAG_LONG) {
                packedArray.longs = (Arrays.copyOf(packedArray.longs, newCapacity));
            } else if (ValueType.TAG_STRING == packedArray.type) {
                packedArray.objects = (Arrays.copyOf(packedArray.objects, newCapacity));
            }
        }
    }

    /**
     * Returns the live longs array; check is ignored.
     */
    final long[] longsOf(int check) {
        try {
            return longs;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.aj(" + ')');
        }
    }

    /**
     * Unwrapped twin of write with no mode argument; the output is the same bytes for the same
     * contents.
     */
    public void writeContents(Buffer4 buffer) {
        buffer.writeLength(935110769 * size, (byte) -95);
        if (type == ValueType.TAG_INTEGER) {
            buffer.writeByte(0, (byte) 41);
            for (int i = 0; i < size * 935110769; ++i) {
                buffer.writeInt((ints[i]), (byte) 40);
            }
        } else if (type == ValueType.TAG_LONG) {
            buffer.writeByte(1, (byte) 71);
            for (int i = 0; i < size * 935110769; ++i) {
                buffer.writeLong((longs[i]));
            }
        } else if (ValueType.TAG_STRING == type) {
            buffer.writeByte(2, (byte) 107);
            for (int i = 0; i < 935110769 * size; ++i) {
                Buffer4.writeString(buffer, ((String) objects[i]), -1559098139);
            }
        }
    }

    /**
     * Same as ofStrings: shares the array, fixed size, capacity equal to length.
     */
    public static PackedArray ofStringArray(String[] strings) {
        PackedArray a = new PackedArray(ValueType.TAG_STRING, false);
        a.objects = (strings);
        a.size = 1090132113 * strings.length;
        a.capacity = 451687193 * strings.length;
        return a;
    }

    /**
     * Checked write: for the int and long types, check must equal 928924774; string slots accept
     * any check value.
     */
    public static void setAt(PackedArray packedArray, int i, Object object, int check) {
        if (packedArray == null) {
            packedArray.setChecked(i, object, i);
        }
        try {
            if (ValueType.TAG_INTEGER == packedArray.type) {
                if (check != 928924774) {
                    throw new IllegalStateException();
                }
                packedArray.ints[i] = (Integer) object;
            } else if (packedArray.type == ValueType.TAG_LONG) {
                if (check != 928924774) {
                    throw new IllegalStateException();
                }
                packedArray.longs[i] = (Long) object;
            } else {
                packedArray.objects[i] = object;
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.ac(" + ')');
        }
    }

    /**
     * Same steps as setLength, with any failure wrapped again under its own tag.
     */
    public final void setLengthChecked(int newSize, int check) {
        try {
            ensureCapacity(newSize, (short) 1402);
            adjustSize(newSize, (byte) 9);
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.aa(" + ')');
        }
    }

    /**
     * Instance form of getAt: for the numeric types, check must exceed 975795716, and index errors
     * surface as wrapped exceptions.
     */
    final Object getChecked(int i, int check) {
        try {
            if (type == ValueType.TAG_INTEGER) {
                if (check <= 975795716) {
                    throw new IllegalStateException();
                }
                return ints[i];
            }
            if (ValueType.TAG_LONG == type) {
                if (check <= 975795716) {
                    throw new IllegalStateException();
                }
                return longs[i];
            }
            return objects[i];
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.al(" + ')');
        }
    }

    /**
     * Another unchecked typed write, identical to setElement and putElement.
     */
    public static void storeElement(PackedArray packedArray, int i, Object object) {
        if (ValueType.TAG_INTEGER == packedArray.type) {
            packedArray.ints[i] = (Integer) object;
        } else if (packedArray.type == ValueType.TAG_LONG) {
            packedArray.longs[i] = (Long) object;
        } else {
            packedArray.objects[i] = object;
        }
    }

    /**
     * Instance form of setAt with the same 928924774 check on the numeric paths.
     */
    final void setChecked(int i, Object object, int check) {
        try {
            if (ValueType.TAG_INTEGER == type) {
                if (check != 928924774) {
                    throw new IllegalStateException();
                }
                ints[i] = (Integer) object;
            } else if (type == ValueType.TAG_LONG) {
                if (check != 928924774) {
                    throw new IllegalStateException();
                }
                longs[i] = (Long) object;
            } else {
                objects[i] = object;
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.ac(" + ')');
        }
    }

    /**
     * Resizes the live backing array to exactly newCapacity; truncating below the size loses
     * elements while size is left unchanged.
     */
    void setCapacityTo(int newCapacity) {
        if (newCapacity != capacity * 1238202665) {
            capacity = 451687193 * newCapacity;
            if (ValueType.TAG_INTEGER == type) {
                ints = Arrays.copyOf(ints, newCapacity);
            } else if (type == ValueType.TAG_LONG) {
                longs = Arrays.copyOf(longs, newCapacity);
            } else if (ValueType.TAG_STRING == type) {
                objects = Arrays.copyOf(objects, newCapacity);
            }
        }
    }

    /**
     * Returns at least amount and at most 5000 unless amount itself is larger; check is ignored.
     */
    int growthFor(int amount, int check) {
        try {
            return Math.max(amount, Math.min(1238202665 * size + (1238202665 * capacity >> 1), 5000));
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "tp.ah(" + ')');
        }
    }
}
