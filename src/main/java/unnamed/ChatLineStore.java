/*
 * Keeps a chat history of up to 100 messages in an array, with the newest at index 0. The four
 * insert methods (addLine, insertLine, insertLineAtFront and pushLine) all run the same steps.
 * Each takes the message in the last slot, shifts the held messages down one place, reuses or
 * creates a message at the front, and grows the length until it reaches 100. Readers go through
 * the length kept in count, and removeMessageNode closes the gap left by a removed message and
 * shortens that length.
 */
package unnamed;

import java.security.SecureRandom;

import net.runelite.api.ChatLineBuffer;
import net.runelite.api.MessageNode;

public class ChatLineStore implements ChatLineBuffer {

    /**
     * Fixed 100-slot array: slot 0 holds the newest message and slot 99 holds the one recycled by
     * the next insert.
     */
    ChatMessage[] lines;
    /**
     * Held message count, kept multiplied: readers multiply by -1886364519 and setCount stores
     * -956418135 times the plain value, so change it only through setCount or the same step the
     * insert methods use.
     */
    int count;
    static int sequence;
    static final int LINE_LIMIT = 5;
    static SecureRandom random;
    public static final int CHANNEL_ALL = 0x61;

    ChatLineStore() {
        lines = new ChatMessage[100];
    }

    /**
     * Clears the shared NpcLoader.cache; the int argument is not read.
     */
    public static void flushStatics(int dummy) {
        try {
            NpcLoader.cache.clear();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cd.aj(" + ')');
        }
    }

    /**
     * The dummy byte only guards: a value of 1 or less throws IllegalStateException at the first
     * guarded branch reached, which ErrorWrapper.wrap then rethrows.
     */
    ChatMessage addLine(int type, String name, String prefix, String text, byte dummy) {
        try {
            // Slot 99 is read before the shift overwrites it, so once the history is full the
            // oldest message object is reused for the new line.
            ChatMessage line = lines[99];
            // Shifts from the end toward the front so nothing is overwritten before it is copied;
            // at a length of 100, i == 100 is skipped because lines[100] is past the end. Example:
            // length 3 copies C to slot 3, B to 2, then A to 1.
            for (int i = count * -1886364519; i > 0; i--) {
                if (dummy <= 1) throw new IllegalStateException();
                if (100 == i) {
                    if (dummy <= 1) throw new IllegalStateException();
                } else {
                    lines[i] = lines[i - 1];
                }
            }
            if (line == null) {
                if (dummy <= 1) throw new IllegalStateException();
                // ChatMessage takes text before prefix, the reverse of this method's parameter
                // order.
                line = new ChatMessage(type, name, text, prefix);
            } else {
                // A reused message is detached and unlinked before init, so it leaves the lists it
                // was in before it is refilled.
                line.detach();
                line.unlink();
                line.init(type, name, text, prefix, 1239697184);
            }
            lines[0] = line;
            // The length grows by one setCount step only below 100; at 100 the recycled oldest
            // line leaves the length unchanged.
            if (count * -1886364519 < 100) {
                if (dummy <= 1) throw new IllegalStateException();
                count -= 956418135;
            }
            return line;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cd.ap(" + ')');
        }
    }

    /**
     * getCount, getCountChecked, getLength and countLines all return the same length read through
     * -1886364519.
     */
    int getCount() {
        return count * -1886364519;
    }

    public void setCount(int count) {
        this.count = -956418135 * count;
    }

    public static boolean addNodeTo(NodeList list, LinkedNode entry) {
        if (list == null) {
            return list.addNode(entry);
        }
        list.appendNode(entry);
        return true;
    }

    /**
     * Static form of addLine on a given store, without the dummy guard; insertLineAtFront and
     * pushLine repeat these steps.
     */
    public static ChatMessage insertLine(ChatLineStore store, int type, String name, String prefix, String text) {
        ChatMessage line = store.lines[99];
        for (int i = store.count * -1886364519; i > 0; i--) {
            if (100 != i) {
                store.lines[i] = store.lines[i - 1];
            }
        }
        if (line == null) {
            line = new ChatMessage(type, name, text, prefix);
        } else {
            line.detach();
            line.unlink();
            line.init(type, name, text, prefix, 2018740254);
        }
        store.lines[0] = line;
        if (store.count * -1886364519 < 100) {
            store.count -= 956418135;
        }
        return line;
    }

    int getCountChecked(byte dummy) {
        try {
            return count * -1886364519;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cd.an(" + ')');
        }
    }

    @Override
    public int getLength() {
        return -1886364519 * count;
    }

    ChatMessage insertLineAtFront(int type, String name, String prefix, String text) {
        ChatMessage line = lines[99];
        for (int i = count * -1886364519; i > 0; i--) {
            if (100 != i) {
                lines[i] = lines[i - 1];
            }
        }
        if (line == null) {
            line = new ChatMessage(type, name, text, prefix);
        } else {
            line.detach();
            line.unlink();
            line.init(type, name, text, prefix, 1935017272);
        }
        lines[0] = line;
        if (count * -1886364519 < 100) {
            count -= 956418135;
        }
        return line;
    }

    public static ChatMessage pushLine(ChatLineStore store, int type, String name, String prefix, String text) {
        ChatMessage line = store.lines[99];
        for (int i = store.count * -1886364519; i > 0; i--) {
            if (100 != i) {
                store.lines[i] = store.lines[i - 1];
            }
        }
        if (line == null) {
            line = new ChatMessage(type, name, text, prefix);
        } else {
            line.detach();
            line.unlink();
            line.init(type, name, text, prefix, 1460775717);
        }
        store.lines[0] = line;
        if (store.count * -1886364519 < 100) {
            store.count -= 956418135;
        }
        return line;
    }

    /**
     * Returns null for a negative index or for one at or beyond the length.
     */
    ChatMessage getLineAt(int index) {
        return index >= 0 && index < -1886364519 * count ? lines[index] : null;
    }

    int getCapacityCount() {
        return 1163487047 * count;
    }

    @Override
    public void removeMessageNode(MessageNode messageNode) {
        // Works on the backing array itself, so the shift below changes the stored history
        // directly.
        MessageNode[] buffered = getLines();
        int count = getLength();
        int index = -1;

        // Matches by identity; only the first occurrence is removed, and a node that is not held
        // leaves everything unchanged.
        for (int i = 0; i < count; ++i) {
            if (buffered[i] == messageNode) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }

        assert count - 1 >= index;

        // Example: with length 4 and index 1, slots 2 and 3 move to 1 and 2, slot 3 is cleared and
        // the length becomes 3.
        System.arraycopy(buffered, index + 1, buffered, index, count - 1 - index);
        buffered[count - 1] = null;
        setCount(count - 1);
        // The node must be a LinkNode; enqueue and remove run only after the array and length are
        // updated.
        LinkNode linkNode = (LinkNode) messageNode;
        linkNode.enqueue();
        linkNode.remove();
    }

    int countLines() {
        return count * -1886364519;
    }

    ChatMessage getLineIfValid(int index, byte dummy) {
        try {
            if (index >= 0) {
                if (dummy <= 1) throw new IllegalStateException();
                if (index < -1886364519 * count) return lines[index];
                if (dummy <= 1) throw new IllegalStateException();
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cd.aj(" + ')');
        }
    }

    @Override
    public MessageNode[] getLines() {
        // Returns the live array, not a copy; bound reads by getLength().
        return lines;
    }

    /**
     * Wraps source in a string-tagged PackedArray without copying it, so later changes to source
     * show through; size and capacity are both set from source.length, each in its own multiplier.
     */
    public static PackedArray createStringList(String[] source, int dummy) {
        try {
            PackedArray packed = new PackedArray(ValueType.TAG_STRING, false);
            packed.objects = source;
            packed.size = 1090132113 * source.length;
            packed.capacity = 451687193 * source.length;
            return packed;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cd.af(" + ')');
        }
    }
}
