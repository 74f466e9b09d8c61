/*
 * Keeps the friend list: it decodes batches of friend records from a Buffer4 into
 * FriendChatMemberEntry objects held by the KeyedEntryList base, and records online/offline
 * changes for known friends as PendingLoginEntry nodes in pendingLogins. Each reader loops until
 * the buffer position reaches the given end. For each record it looks the name up, merges or
 * renames through the base class's remove, reinsert and add calls, and then updates the world,
 * order, rank and flags. It sorts the whole list once after the batch. The sequence counter is
 * shared across batches and gives each world change a fresh order value. The query methods look a
 * name up and can also require a nonzero world.
 */
package unnamed;

import net.runelite.api.Deque;
import net.runelite.api.FriendContainer;

public class FriendList extends KeyedEntryList implements FriendContainer
{
    /**
     * Counter shared by every reader; it is decremented each time a stored entry's world changes,
     * and the result becomes that entry's order, so later changes get values distinct from earlier
     * ones.
     */
    int sequence;

    static final int MAX_SIZE = 400;

    /**
     * Normalization mode passed to every NameKey built from the buffer; lookups in the base index
     * only match keys built with the same mode.
     */
    final NormalizeMode nameFactory;
    public static final int MAX_IGNORES = 200;
    /**
     * Nodes are appended only when an entry that already exists gets a different world, and a
     * queued node can be cancelled by the opposite change for the same name.
     */
    public NodeDeque pendingLogins = new NodeDeque();

    /**
     * Reads records until the buffer position reaches end. The cap check happens after the whole
     * record has been read, so a skipped record still advances the buffer, and the next record
     * starts at the right place.
     */
    public static void readFriendsStatic(FriendList list, Buffer4 buffer, int end)
    {
        if (list == null)
        {
            list.newEntryArray(end);
        }

        // The position is read through the same multiplier that every loop in this class uses, so
        // end must be given in the same units.
        while (buffer.position * -1275301079 < end)
        {
            // A leading byte of exactly 1 marks a rename: previousName then names an entry that
            // should be merged into, or renamed to, name.
            boolean replace = Buffer4.readUnsignedByte(buffer, (byte)-114) == 1;
            NameKey name = new NameKey(buffer.readString((byte)71), list.nameFactory);
            NameKey previousName = new NameKey(buffer.readString((byte)-40), list.nameFactory);
            int world = buffer.readUnsignedShort(1634925065);
            int rank = Buffer4.readUnsignedByte(buffer, (byte)62);
            int flags = Buffer4.readUnsignedByte(buffer, (byte)57);
            // Bit value 2 of the flags byte sets visible and bit value 1 sets flagged; other bits
            // are ignored. For example, 3 sets both and 2 sets only visible.
            boolean visible = (flags & 2) != 0;
            boolean flagged = 0 != (flags & 1);

            // When the world is positive, three extra fields (a string, a byte and an int) follow,
            // and they are read only to move past them. A trailing string is always present and is
            // skipped the same way on the next step.
            if (world > 0)
            {
                buffer.readString((byte)16);
                Buffer4.readUnsignedByte(buffer, (byte)24);
                Buffer4.readInt(buffer, 1687107415);
            }

            buffer.readString((byte)71);

            // A name that does not normalize under nameFactory aborts the whole batch with
            // IllegalStateException, so the sort at the end does not run for that call.
            if (name == null || !name.hasNormalized(-1532633398))
            {
                throw new IllegalStateException();
            }

            // The result is null when the name is not yet in the list; that case takes the add
            // branch below.
            FriendChatMemberEntry entry = (FriendChatMemberEntry)list.lookupPrimaryIndexed(name, -2097744308);

            if (replace)
            {
                FriendChatMemberEntry previousEntry = (FriendChatMemberEntry)list.lookupPrimaryIndexed(previousName, -957955194);

                // For a rename there are three cases. If no old entry exists, or it is the same
                // object, nothing changes. If both old and new entries exist, the old one is
                // dropped as a duplicate and the new one is kept. If only the old one exists, it
                // is reused and renamed by the reinsert below.
                if (previousEntry != null && entry != previousEntry)
                {
                    if (entry != null)
                    {
                        list.removeEntry(previousEntry, (byte)41);
                    }
                    else
                    {
                        entry = previousEntry;
                    }
                }
            }

            if (null != entry)
            {
                list.reinsertEntry(entry, name, previousName, 883528265);

                // Only a change of world on an existing entry reaches the pending-login queue. New
                // entries added below never queue a login.
                if (world != -654684761 * entry.world)
                {
                    boolean add = true;
                    PendingLoginEntry login;

                    // Walks the queue from its head looking for a node with the same name. A node
                    // that records the opposite transition is unlinked instead of adding a new
                    // node. For example, a node queued with world 0 followed by a record with
                    // world 301 cancels the queued node, and nothing new is appended.
                    for (login = (PendingLoginEntry)NodeDeque.pollHead(list.pendingLogins); null != login; login = (PendingLoginEntry)list.pendingLogins.nextNode())
                    {
                        if (login.name.equals(name))
                        {
                            if (0 != world && 0 == login.world)
                            {
                                login.unlink();
                                add = false;
                            }
                            else if (world == 0 && 0 != login.world)
                            {
                                login.unlink();
                                add = false;
                            }
                        }
                    }

                    // If no opposite node was found, including when the queue is empty, the new
                    // world is appended at the tail.
                    if (add)
                    {
                        list.pendingLogins.linkLast(new PendingLoginEntry(name, world));
                    }
                }
            }
            else
            {
                // Enforces the capacity of 400 given to the base constructor. Unknown names beyond
                // it are dropped silently, but existing entries are still updated.
                if (list.currentCount(1168630001) >= 400)
                {
                    continue;
                }

                entry = (FriendChatMemberEntry)list.addEntry(name, previousName, (byte)40);
            }

            // Order and world are rewritten only when the world actually differs, so a record that
            // repeats the same world keeps the entry's current position in the sort.
            if (world != -654684761 * entry.world)
            {
                entry.order = ((list.sequence -= 1638656985) * -730326121 - 1) * -1995466197;

                // When the stored world was -1 and the new world is 0, the fresh order value is
                // negated. This puts the entry's order on the other side of zero from entries
                // whose world changed in other ways.
                if (-1 == entry.world * -654684761 && 0 == world)
                {
                    entry.order = -(entry.order * 1);
                }

                entry.world = world * 1241614871;
            }

            // Rank and both flags are overwritten for every accepted record, even when the world
            // is unchanged.
            entry.rank = rank * 633256399;
            entry.visible = visible;
            entry.flagged = flagged;
        }

        // Runs once after all records, so entries added or renamed in this batch are sorted
        // together with the rest.
        KeyedEntryList.sortStatic(list, 1510389710);
    }

    /**
     * Element type for the arrays the base class allocates, so every slot can be cast back to
     * FriendChatMemberEntry.
     */
    @Override
    ChatMemberBase[] createEntryArray(int size)
    {
        return new FriendChatMemberEntry[size];
    }

    /**
     * Returns false when the name is not listed. Otherwise it returns true, unless requireOnline
     * is set and the stored world reads as 0.
     */
    public static boolean isFriend(FriendList list, NameKey name, boolean requireOnline)
    {
        if (list == null)
        {
            return list.hasFriend(name, requireOnline);
        }
        else
        {
            FriendChatMemberEntry entry = (FriendChatMemberEntry)KeyedEntryList.lookupOrFail(list, name, (byte)19);

            if (entry == null)
            {
                return false;
            }
            else
            {
                // With requireOnline false, any listed name counts. With it true, only a nonzero
                // stored world counts.
                return !requireOnline || 0 != entry.world * -654684761;
            }
        }
    }

    @Override
    ChatMemberBase newEntry(byte guard)
    {
        try
        {
            return new FriendChatMemberEntry();
        }
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "sb.ap(" + ')');
        }
    }

    /**
     * Same lookup as isFriend, but the answer depends on guard. Below -1444596273 it returns false
     * for a missing name and the world test when requireOnline is set. At or above that value it
     * throws IllegalStateException in both cases. A found name with requireOnline false always
     * returns true.
     */
    public boolean hasEntry(NameKey name, boolean requireOnline, int guard)
    {
        try
        {
            FriendChatMemberEntry entry = (FriendChatMemberEntry)KeyedEntryList.lookupOrFail(this, name, (byte) -11);

            if (entry == null)
            {
                if (guard < -1444596273)
                {
                    return false;
                }

                throw new IllegalStateException();
            }

            if (requireOnline)
            {
                if (guard < -1444596273)
                {
                    return 0 != entry.world * -654684761;
                }

                throw new IllegalStateException();
            }

            return true;
        }
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "sb.an(" + ')');
        }
    }

    /**
     * Allocates the element type used for the base class's entry arrays; guard does not affect the
     * result.
     */
    @Override
    ChatMemberBase[] allocateArray(int size, int guard)
    {
        try
        {
            return new FriendChatMemberEntry[size];
        }
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "sb.aj(" + ')');
        }
    }

    /**
     * The base class calls this factory when it creates new entries, so every entry in this list
     * is a FriendChatMemberEntry.
     */
    @Override
    ChatMemberBase makeEntry()
    {
        return new FriendChatMemberEntry();
    }

    @Override
    ChatMemberBase makeDefaultEntry()
    {
        return new FriendChatMemberEntry();
    }

    /**
     * Instance form of readFriendsStatic: the same record layout, merge rules, 400-entry cap,
     * pending-login bookkeeping and final sort, applied to this list.
     */
    public void readFriendList(Buffer4 buffer, int end)
    {
        while (buffer.position * -1275301079 < end)
        {
            boolean replace = Buffer4.readUnsignedByte(buffer, (byte)3) == 1;
            NameKey name = new NameKey(buffer.readString((byte) -22), nameFactory);
            NameKey previousName = new NameKey(buffer.readString((byte)5), nameFactory);
            int world = buffer.readUnsignedShort(1629915914);
            int rank = Buffer4.readUnsignedByte(buffer, (byte) -52);
            int flags = Buffer4.readUnsignedByte(buffer, (byte)116);
            boolean visible = (flags & 2) != 0;
            boolean flagged = 0 != (flags & 1);

            if (world > 0)
            {
                {
                    buffer.readString((byte)-29);
                    Buffer4.readUnsignedByte(buffer, (byte) -3);
                    Buffer4.readInt(buffer, 1687107415);
                }
            }

            buffer.readString((byte)20);

            if (name == null || !name.hasNormalized(-1170807075))
            {
                throw new IllegalStateException();
            }

            FriendChatMemberEntry entry = (FriendChatMemberEntry)this.lookupPrimaryIndexed(name, -1170028259);

            if (replace)
            {
                FriendChatMemberEntry previousEntry = (FriendChatMemberEntry)this.lookupPrimaryIndexed(previousName, -1574404941);

                if (previousEntry != null && entry != previousEntry)
                {
                    if (entry != null)
                    {
                        this.removeEntry(previousEntry, (byte)94);
                    }
                    else
                    {
                        entry = previousEntry;
                    }
                }
            }

            if (null != entry)
            {
                this.reinsertEntry(entry, name, previousName, 1880529224);

                if (world != -654684761 * entry.world)
                {
                    boolean add = true;
                    PendingLoginEntry login;

                    for (login = (PendingLoginEntry)NodeDeque.pollHead(this.pendingLogins); null != login; login = (PendingLoginEntry)this.pendingLogins.nextNode())
                    {
                        if (login.name.equals(name))
                        {
                            if (0 != world && 0 == login.world)
                            {
                                login.unlink();
                                add = false;
                            }
                            else if (world == 0 && 0 != login.world)
                            {
                                login.unlink();
                                add = false;
                            }
                        }
                    }

                    if (add)
                    {
                        this.pendingLogins.linkLast(new PendingLoginEntry(name, world));
                    }
                }
            }
            else
            {
                if (this.currentCount(1168630001) >= 400)
                {
                    continue;
                }

                entry = (FriendChatMemberEntry)this.addEntry(name, previousName, (byte)82);
            }

            if (world != -654684761 * entry.world)
            {
                entry.order = ((this.sequence -= 1638656985) * -730326121 - 1) * -1995466197;

                if (-1 == entry.world * -654684761 && 0 == world)
                {
                    entry.order = -(entry.order * 1);
                }

                entry.world = world * 1241614871;
            }

            entry.rank = rank * 633256399;
            entry.visible = visible;
            entry.flagged = flagged;
        }

        KeyedEntryList.sortStatic(this, -917501411);
    }

    /**
     * Same test as isFriend, but the world is scaled by a different constant before it is compared
     * with 0.
     */
    public boolean hasFriend(NameKey name, boolean requireOnline)
    {
        FriendChatMemberEntry entry = (FriendChatMemberEntry)KeyedEntryList.lookupOrFail(this, name, (byte)17);

        if (entry == null)
        {
            return false;
        }
        else
        {
            return !requireOnline || 0 != entry.world * 1442105394;
        }
    }

    /**
     * Looks the name up through lookupOrFail. It returns false if the name is missing, otherwise
     * true unless requireOnline is set and the scaled world is 0. It does not read the visible
     * flag.
     */
    public boolean isFriendVisible(NameKey name, boolean requireOnline)
    {
        FriendChatMemberEntry entry = (FriendChatMemberEntry)KeyedEntryList.lookupOrFail(this, name, (byte)74);

        if (entry == null)
        {
            return false;
        }
        else
        {
            return !requireOnline || 0 != entry.world * -654684761;
        }
    }

    /**
     * Blends two 0xRRGGBB colors channel by channel. Each channel moves from its value in from
     * toward its value in to in steps of 1/64, and each result is masked to 8 bits.
     */
    static int blendColor(int from, int to, int alpha, byte guard)
    {
        try
        {
            int fromRed = from >> 16 & 255;
            int fromGreen = from >> 8 & 255;
            int fromBlue = from & 255;
            int toRed = to >> 16 & 255;
            int toGreen = to >> 8 & 255;
            int toBlue = to & 255;
            // One is added to the channel difference before scaling. For example, red 0 to 255 at
            // alpha 32 gives 0 + 32 * 256 / 64 = 128. The same formula is used for green and blue,
            // written in a different order.
            int red = fromRed + alpha * (toRed - fromRed + 1) / 64 & 255;
            int green = (toGreen - fromGreen + 1) * alpha / 64 + fromGreen & 255;
            int blue = fromBlue + alpha * (toBlue - fromBlue + 1) / 64 & 255;
            // Packs the three channels back into 0xRRGGBB; any bits above 24 in the inputs are
            // dropped.
            return red << 16 | green << 8 | blue;
        }
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "sb.aj(" + ')');
        }
    }

    /**
     * Exposes the live queue itself, not a copy, so nodes unlinked or appended by the readers are
     * seen through this view.
     */
    @Override
    public Deque getPendingLogins()
    {
        return this.pendingLogins;
    }

    /**
     * Scales the sound's stored sortIndex by a fixed multiplier; it does not touch the friend
     * list.
     */
    public static int getSortKey(AmbientSound sound)
    {
        return 1936692500 * sound.sortIndex;
    }

    @Override
    ChatMemberBase[] newEntryArray(int size)
    {
        return new FriendChatMemberEntry[size];
    }

    /**
     * nameFactory must be set before any reader runs, because every NameKey in a batch is built
     * with it.
     */
    public FriendList(NormalizeMode nameFactory)
    {
        // Capacity 400 matches the cap the readers check before adding a new entry.
        super(400);
        this.sequence = -1638656985;
        this.nameFactory = nameFactory;
    }

    /**
     * Same decoding as readFriendsStatic, but a guard at or above 1554209507 throws
     * IllegalStateException as soon as a record would be read. Any RuntimeException, including a
     * bad name, is rethrown wrapped with a location tag.
     */
    public static void readFriendUpdateStatic(FriendList list, Buffer4 buffer, int end, int guard)
    {
        if (list == null)
        {
            list.readFriendUpdate(buffer, end, end);
        }

        try
        {
            while (buffer.position * -1275301079 < end)
            {
                if (guard >= 1554209507)
                {
                    throw new IllegalStateException();
                }

                boolean replace = Buffer4.readUnsignedByte(buffer, (byte) -38) == 1;
                NameKey name = new NameKey(buffer.readString((byte)4), list.nameFactory);
                NameKey previousName = new NameKey(buffer.readString((byte) -11), list.nameFactory);
                int world = buffer.readUnsignedShort(-1950192431);
                int rank = Buffer4.readUnsignedByte(buffer, (byte) -5);
                int flags = Buffer4.readUnsignedByte(buffer, (byte)24);
                boolean visible = (flags & 2) != 0;
                boolean flagged = 0 != (flags & 1);

                if (world > 0)
                {
                    {
                        buffer.readString((byte)66);
                        Buffer4.readUnsignedByte(buffer, (byte)22);
                        Buffer4.readInt(buffer, 1687107415);
                    }
                }

                buffer.readString((byte)-35);

                if (name == null || !name.hasNormalized(-841021864))
                {
                    throw new IllegalStateException();
                }

                FriendChatMemberEntry entry = (FriendChatMemberEntry)list.lookupPrimaryIndexed(name, -1739373224);

                if (replace)
                {
                    FriendChatMemberEntry previousEntry = (FriendChatMemberEntry)list.lookupPrimaryIndexed(previousName, -1946899501);

                    if (previousEntry != null && entry != previousEntry)
                    {
                        if (entry != null)
                        {
                            list.removeEntry(previousEntry, (byte)27);
                        }
                        else
                        {
                            entry = previousEntry;
                        }
                    }
                }

                if (null != entry)
                {
                    list.reinsertEntry(entry, name, previousName, 33017802);

                    if (world != -654684761 * entry.world)
                    {
                        boolean add = true;
                        PendingLoginEntry login;

                        for (login = (PendingLoginEntry)NodeDeque.pollHead(list.pendingLogins); null != login; login = (PendingLoginEntry)list.pendingLogins.nextNode())
                        {
                            if (login.name.equals(name))
                            {
                                if (0 != world && 0 == login.world)
                                {
                                    login.unlink();
                                    add = false;
                                }
                                else if (world == 0 && 0 != login.world)
                                {
                                    login.unlink();
                                    add = false;
                                }
                            }
                        }

                        if (add)
                        {
                            list.pendingLogins.linkLast(new PendingLoginEntry(name, world));
                        }
                    }
                }
                else
                {
                    if (list.currentCount(1168630001) >= 400)
                    {
                        continue;
                    }

                    entry = (FriendChatMemberEntry)list.addEntry(name, previousName, (byte)44);
                }

                if (world != -654684761 * entry.world)
                {
                    entry.order = ((list.sequence -= 1638656985) * -730326121 - 1) * -1995466197;

                    if (-1 == entry.world * -654684761 && 0 == world)
                    {
                        entry.order = -(entry.order * 1);
                    }

                    entry.world = world * 1241614871;
                }

                entry.rank = rank * 633256399;
                entry.visible = visible;
                entry.flagged = flagged;
            }

            KeyedEntryList.sortStatic(list, 1282251053);
        }
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "sb.am(" + ')');
        }
    }

    /**
     * Instance variant with a different wire layout. It reads the name and the world-dependent
     * string with readAltString and the world with readAltShort. It resolves names through the
     * secondary index and manages the queue with pollFirst, detach, unlinkFromList and appendNode.
     * The merge, cap, order and sort steps match the other readers.
     */
    public void readFriendUpdate(Buffer4 buffer, int end, int guard)
    {
        try
        {
            while (buffer.position * -1275301079 < end)
            {
                if (guard >= 1554209507)
                {
                    throw new IllegalStateException();
                }

                boolean replace = Buffer4.readUnsignedByte(buffer, (byte) -38) == 1;
                NameKey name = new NameKey(buffer.readAltString((byte)4), this.nameFactory);
                NameKey previousName = new NameKey(buffer.readString((byte) -11), this.nameFactory);
                int world = buffer.readAltShort(-1950192431);
                int rank = Buffer4.readUnsignedByte(buffer, (byte) -5);
                int flags = Buffer4.readUnsignedByte(buffer, (byte)24);
                boolean visible = (flags & 2) != 0;
                boolean flagged = 0 != (flags & 1);

                if (world > 0)
                {
                    {
                        buffer.readAltString((byte)66);
                        Buffer4.readUnsignedByte(buffer, (byte)22);
                        Buffer4.readInt(buffer, 1687107415);
                    }
                }

                buffer.readString((byte)-35);

                if (name == null || !name.hasNormalized(-841021864))
                {
                    throw new IllegalStateException();
                }

                // Uses the secondary index instead of the primary one, so names must be keyed
                // there for existing entries to be found.
                FriendChatMemberEntry entry = (FriendChatMemberEntry)this.lookupSecondaryIndexed(name, -1739373224);

                if (replace)
                {
                    FriendChatMemberEntry previousEntry = (FriendChatMemberEntry)this.lookupSecondaryIndexed(previousName, -1946899501);

                    if (previousEntry != null && entry != previousEntry)
                    {
                        if (entry != null)
                        {
                            this.removeEntry(previousEntry, (byte)27);
                        }
                        else
                        {
                            entry = previousEntry;
                        }
                    }
                }

                if (null != entry)
                {
                    this.reinsertEntry(entry, name, previousName, 33017802);

                    if (world != -654684761 * entry.world)
                    {
                        boolean add = true;
                        PendingLoginEntry login;

                        // Queue nodes are matched with sameKey rather than equals.
                        for (login = (PendingLoginEntry)NodeDeque.pollHead(this.pendingLogins); null != login; login = (PendingLoginEntry)this.pendingLogins.pollFirst())
                        {
                            if (login.name.sameKey(name))
                            {
                                if (0 != world && 0 == login.world)
                                {
                                    login.detach();
                                    add = false;
                                }
                                else if (world == 0 && 0 != login.world)
                                {
                                    login.unlinkFromList();
                                    add = false;
                                }
                            }
                        }

                        if (add)
                        {
                            this.pendingLogins.appendNode(new PendingLoginEntry(name, world));
                        }
                    }
                }
                else
                {
                    if (this.currentCount(1168630001) >= 400)
                    {
                        continue;
                    }

                    entry = (FriendChatMemberEntry)this.addEntry(name, previousName, (byte)44);
                }

                if (world != -654684761 * entry.world)
                {
                    entry.order = ((this.sequence -= 1638656985) * -730326121 - 1) * -1995466197;

                    if (-1 == entry.world * -654684761 && 0 == world)
                    {
                        entry.order = -(entry.order * 1);
                    }

                    entry.world = world * 1241614871;
                }

                entry.rank = rank * 633256399;
                entry.visible = visible;
                entry.flagged = flagged;
            }

            KeyedEntryList.sortStatic(this, 1282251053);
        }
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "sb.am(" + ')');
        }
    }
}
