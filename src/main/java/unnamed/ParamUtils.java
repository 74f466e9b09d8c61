/*
 * Reads parameter tables from a buffer and looks up typed values in them with fallbacks.
 * readParams and readParamTable parse the same layout: a smart count, then for each entry a smart
 * type flag, an unsigned short key and a string or int value, linked into the table under that
 * key. The getters return the default when the table is null or the key is absent, and cast the
 * node they find to the type they expect.
 */
package unnamed;

public class ParamUtils {
    static final float EPSILON = 1.0E-4F;
    public static final int TYPE_COUNT = 5;
    static FriendsChatManagerImpl cache;
    static final int MAX_SIZE = 1000;
    static final int EIGHT = 8;
    static final int LARGE_BLOCK = 262144;

    static final IndexedHashTable readParams(Buffer4 buf, IndexedHashTable table) {
        // When no table is passed, one is created sized from the count through
        // PackedCoords.roundUpPow2; a table that is passed in keeps its size and gains the
        // entries.
        int count = Buffer4.readSmart(buf, (byte) 93);
        if (table == null) {
            int size = PackedCoords.roundUpPow2(count, -1285501410);
            table = new IndexedHashTable(size);
        }

        for (int i = 0; i < count; i++) {
            // Only a flag of 1 marks a string value; every other flag reads an int.
            int isString = Buffer4.readSmart(buf, (byte) 22) == 1 ? 1 : 0;
            int key = buf.readUShort((byte) 116);
            LinkedNode node;
            if (isString != 0) {
                node = new WrappedValue(buf.readString((byte) 15));
            } else {
                node = new IntValueNode(Buffer4.readIntValue(buf, 1687107415));
            }

            table.linkNode(node, key);
        }

        return table;
    }

    static String getStringParam(IndexedHashTable table, int key, String defaultValue) {
        if (null == table) {
            return defaultValue;
        }
        // A key that holds an int node makes this cast throw ClassCastException.
        WrappedValue wrapped = (WrappedValue) table.find(key);
        if (wrapped == null) {
            return defaultValue;
        }
        return (String) wrapped.value;
    }

    public static int extractField(int value, int guard) {
        try {
            // Takes the six bits from 11 to 16, so the result lies in 0..63; 2048 gives 1 and
            // 0x1F800 gives 63.
            return value >> 11 & 63;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("hc.ai(").append(')').toString());
        }
    }

    public static boolean matches(NodeList list, Object node) {
        if (list == null)
            list.identityHash();
        // Returns whatever ChatLineStore.addNodeTo reports; node must be a LinkedNode or the cast
        // throws.
        return ChatLineStore.addNodeTo(list, (LinkedNode) node);
    }

    static final IndexedHashTable readParamTable(Buffer4 buf, IndexedHashTable table) {
        // Parses the same layout as readParams.
        int count = Buffer4.readSmart(buf, (byte) -46);
        if (table == null) {
            int size = PackedCoords.roundUpPow2(count, 1150183787);
            table = new IndexedHashTable(size);
        }
        for (int i = 0; i < count; ++i) {
            int isString = Buffer4.readSmart(buf, (byte)32) == 1 ? 1 : 0;
            int key = buf.readUShort((byte)54);
            LinkedNode thingy;
            if (isString != 0) {
                thingy = new WrappedValue(buf.readString((byte)12));
            }
            else {
                thingy = new IntValueNode(Buffer4.readIntValue(buf, 1687107415));
            }

            table.linkNode(thingy, key);
        }
        return table;
    }

    static int getIntParam(IndexedHashTable table, int id, int defaultValue) {
        if (table == null) {
            return defaultValue;
        } else {
            // Uses the same defaults as getStringParam; a string node under id makes this cast
            // throw.
            IntValueNode valueNode = (IntValueNode) table.find(id);
            return null == valueNode ? defaultValue : valueNode.value;
        }
    }

    static String getStringParamOr(IndexedHashTable table, int i, String defaultValue) {
        if (null == table) {
            return defaultValue;
        }

        // Behaves the same as getStringParam.
        WrappedValue ht = (WrappedValue) table.find(i);
        if (ht == null) {
            return defaultValue;
        }

        return (String) ht.value;
    }

    static int getIntParamDefault(IndexedHashTable table, int i, int defaultValue) {
        if (table == null) {
            return defaultValue;
        }
        // Behaves the same as getIntParam.
        IntValueNode node = (IntValueNode) table.find(i);
        if (null == node) {
            return defaultValue;
        }

        return node.value;
    }

    ParamUtils() throws Throwable {
        throw new Error();
    }
}
