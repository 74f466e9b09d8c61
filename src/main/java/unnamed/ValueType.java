/*
 * Defines four ValueType constants, each pairing an id and size with a Java class and the
 * ValueCodec that reads and writes values of that class. The decode methods pass a buffer to the
 * codec's read, and fromJavaType maps a Class back to its constant by identity over the array that
 * values returns. The same file holds executeOp, which handles widget script opcodes by reading
 * ids from ScriptStack, querying widgets, and writing results back. It also holds insertAt, which
 * inserts into a PackedArray by shifting later elements up one place.
 */
package unnamed;

public class ValueType implements ByteCodec2 {

    static final int OP_BASE = 14;
    static final int MAX_OP_OFFSET = -117;
    static final int OP_COUNT = 11;

    /**
     * The codec used to read and write values of this type.
     */
    public final ValueCodec codec;

    /**
     * The runtime class of values stored in fields of this type.
     */
    public final Class javaType;
    /**
     * Holds the constructor id times a fixed multiplier, not the id itself.
     */
    public final int id;
    /**
     * Holds the constructor size times a multiplier; indexOf, rowCount and columnCount all return
     * it multiplied by -1372458551.
     */
    public final int size;
    public static final ValueType TAG_INTEGER = new ValueType(3, 0, Integer.class, new IntegerCodec());
    public static final ValueType TAG_LONG = new ValueType(2, 1, Long.class, new LongCodec());
    public static final ValueType TAG_STRING = new ValueType(0, 2, String.class, new StringValueCodec());
    static final ValueType TAG_OBJECT = new ValueType(1, 5, PackedArray .class, new TpCodec());

    // Handles widget script opcodes 2700-2709; returns 2 for opcodes it does not handle.
    static int executeOp(int op, CacheEntry context, boolean executeModeFlag, int dummy) {
        try {
            // Where a branch checks dummy, 869405095 aborts with IllegalStateException; the 2704
            // and 2709 branches never check it. Every branch except 2708 and 2709 returns 1 once
            // its result is written.
            if (op == 2700) {
                if (dummy == 869405095) {
                    throw new IllegalStateException();
                }
                // 2700 reads a widget id from the int stack and writes that widget's scaled itemId
                // back into the slot below the new size.
                Widget2 follower = Archive.tileGrid.getWidget(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], (byte) 34);
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = follower.itemId * -876976075;
                return 1;
            } else if (op == 2701) {
                if (dummy == 869405095) {
                    throw new IllegalStateException();
                }
                Widget2 follower = Archive.tileGrid.getWidget(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], (byte) 13);
                // When the scaled item id is -1 the result written is 0; otherwise it is the
                // widget's scaled quantity.
                if (-1 != follower.itemId * -876976075) {
                    if (dummy == 869405095) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -756517917 * follower.itemQuantity;
                } else {
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
                }

                return 1;
            } else if (op == 2702) {
                int widgetId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                // 2702 writes 1 when client.interfaceParents holds an entry for the widget id, and
                // 0 otherwise.
                WidgetNodeData follower = (WidgetNodeData) BucketHashTable.lookupStatic(client.interfaceParents, widgetId);
                if (null != follower) {
                    if (dummy == 869405095) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 1;
                } else {
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
                }

                return 1;
            } else if (2703 == op) {
                if (dummy == 869405095) {
                    throw new IllegalStateException();
                }
                // 2703 adjusts the size once by a larger step and reads three consecutive slots
                // from that base: the param id, then the parent and child ids used for the widget
                // lookup.
                ScriptStack.intStackSize -= 1080993271;
                int paramId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
                Widget2 widget = TileGrid2.getChild(Archive.tileGrid, ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize], ScriptStack.intStack[2 + -1023999147 * ScriptStack.intStackSize], (byte) 83);
                EntityDefinition2 definition = AsyncLoader.loadDefinition(paramId, (byte) 8);
                // When isSolidChecked is true the string param, looked up with definition.name
                // passed along, goes onto objectStack; otherwise the int param, looked up with the
                // scaled definition.size, goes onto the int stack.
                if (definition.isSolidChecked(-1493357906)) {
                    if (dummy == 869405095) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = widget.getStringParam(paramId, definition.name, -2015973166);
                } else {
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = widget.getIntParam(paramId, definition.size * 116433547, (byte) -5);
                }
                return 1;
            } else if (2704 == op) {
                // 2704 reads parent, child and param-value key from three slots, then adjusts the
                // size again to read the param id under which the looked-up object is stored on
                // the widget.
                ScriptStack.intStackSize -= 1080993271;
                Widget2 widget = TileGrid2.getChild(Archive.tileGrid, ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize], ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize], (byte) 107);
                Object paramValue = MenuAction.lookupObjectDef(ScriptStack.intStack[2 + -1023999147 * ScriptStack.intStackSize], 260374822);
                widget.setParam(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], paramValue, 414263398);
                return 1;
            } else if (op == 2706) {
                if (dummy == 869405095) {
                    throw new IllegalStateException();
                }
                // 2706 writes the scaled client.rootInterface.
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.rootInterface * 905001027;
                return 1;
            } else if (2707 == op) {
                Widget2 widget = Archive.tileGrid.getWidget(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], (byte) -108);
                int[] stack = ScriptStack.intStack;
                int index = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
                int result;
                // 2707 writes 1 or 0 depending on widget.isFlagged.
                if (widget.isFlagged(1567175746)) {
                    if (dummy == 869405095) {
                        throw new IllegalStateException();
                    }
                    result = 1;
                } else {
                    result = 0;
                }
                stack[index] = result;
                return 1;
            } else if (2708 == op) {
                if (dummy == 869405095) {
                    throw new IllegalStateException();
                }
                // 2708 and 2709 pass the looked-up widget to another handler and return that
                // handler's result instead of 1.
                return ClientHelper.executeStringScriptOp(Archive.tileGrid.getWidget(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], (byte) -37), 1230215838);
            } else {
                // Any other opcode, including 2705, returns 2 without touching the stack.
                return op == 2709 ? BitReader.handleOpcode(Archive.tileGrid.getWidget(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], (byte) -93), 277847933) : 2;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ve.bl(" + ')');
        }
    }

    ValueType(int id, int size, Class type, ValueCodec serializer) {
        this.id = id * -1715499123;
        this.size = size * -874841991;
        this.javaType = type;
        this.codec = serializer;
    }

    /**
     * allValues, values, values2, values3 and values4 each build a new array in the same order, so
     * a caller that reorders or overwrites the result does not affect other callers.
     */
    public static ValueType[] allValues() {
        return new ValueType[]{TAG_LONG, TAG_STRING, TAG_OBJECT, TAG_INTEGER};
    }

    @Override
    public int indexOf(byte dummy) {
        try {
            return -1372458551 * this.size;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ve.aj(" + ')');
        }
    }

    public static boolean isEnabled(SampleMixer sampleStream) {
        return sampleStream.enabled;
    }

    public Object decode(Buffer4 buffer, byte dummy) {
        try {
            // Each decode variant passes the buffer unchanged to codec.read and differs only in
            // the byte argument.
            return this.codec.read(buffer, (byte) -108);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ve.ai(" + ')');
        }
    }

    @Override
    public int rowCount() {
        return -1372458551 * this.size;
    }

    @Override
    public int columnCount() {
        return -1372458551 * this.size;
    }

    public static ValueType[] values3() {
        return new ValueType[]{TAG_LONG, TAG_STRING, TAG_OBJECT, TAG_INTEGER};
    }

    public Object decodeDefault(Buffer4 buffer) {
        return this.codec.read(buffer, (byte) 71);
    }

    public static ValueType[] values(int dummy) {
        try {
            return new ValueType[]{TAG_LONG, TAG_STRING, TAG_OBJECT, TAG_INTEGER};
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ve.ap(" + ')');
        }
    }

    public Object decodeAlt(Buffer4 buffer) {
        return this.codec.read(buffer, (byte) 79);
    }

    /**
     * Matching is by identity on javaType, so int.class, long.class or any class not listed
     * returns null; for example fromJavaType(Long.class) returns TAG_LONG.
     */
    public static ValueType fromJavaType(Class type) {
        ValueType[] types = values(2140850079);

        for (int i = 0; i < types.length; ++i) {
            ValueType candidate = types[i];
            if (type == candidate.javaType) {
                return candidate;
            }
        }

        return null;
    }

    public static ValueType fromJavaTypeChecked(Class type, int dummy) {
        try {
            ValueType[] types = values(1767468630);

            for (int i = 0; i < types.length; ++i) {
                ValueType candidate = types[i];
                if (type == candidate.javaType) {
                    return candidate;
                }
            }

            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ve.an(" + ')');
        }
    }

    public Object decodeFirst(Buffer4 buffer) {
        return this.codec.read(buffer, (byte) 65);
    }

    public static ValueType[] values2() {
        return new ValueType[]{TAG_LONG, TAG_STRING, TAG_OBJECT, TAG_INTEGER};
    }

    public Object decodeLast(Buffer4 buffer) {
        return this.codec.read(buffer, (byte) -55);
    }

    /**
     * Inserts at an index from 0 to the logical size inclusive, where the logical size is size
     * times 935110769. It grows capacity to size + 1, moves elements from index onward up one
     * slot, sets the value and increases size by one. For example, with size 3 and index 1,
     * elements 1 and 2 move to 2 and 3, the value lands at 1, and size becomes 4.
     */
    public static void insertAt(PackedArray array, int index, Object value, int dummy) {
        try {
            ArrayReadChecks.checkArray(array, (byte) -113);
            if (index >= 0) {
                // For a non-negative index, a dummy at or below 2046781279 throws before the array
                // changes.
                if (dummy <= 2046781279) {
                    throw new IllegalStateException();
                }
                if (index <= 935110769 * array.size) {
                    array.ensureCapacity(1 + 935110769 * array.size, (short) 1402);
                    // Inserting at index equal to the size appends, so no elements are copied.
                    if (index < array.size * 935110769) {
                        if (dummy <= 2046781279) {
                            throw new IllegalStateException();
                        }
                        ClanChannelImpl.copyArrayData(array, index, array, index + 1, 935110769 * array.size - index, 1153716543);
                    }

                    PackedArray.setAt(array, index, value, 928924774);
                    array.size += 1090132113;
                    return;
                }
                if (dummy <= 2046781279) {
                    throw new IllegalStateException();
                }
            }
            // A negative index, or one greater than the size, reaches this throw.
            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ve.ae(" + ')');
        }
    }

    public static ValueType[] values4() {
        return new ValueType[]{TAG_LONG, TAG_STRING, TAG_OBJECT, TAG_INTEGER};
    }

}
