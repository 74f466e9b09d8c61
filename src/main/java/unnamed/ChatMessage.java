/*
 * Holds one chat line (type, name, sender, text, id and a timestamp in whole seconds) as a linked
 * node exposed through the RuneLite MessageNode interface. Setting or initialising the name also
 * derives a NameKey, and that key drives two cached lookups: kindA records whether the name is in
 * Social's secondaryList and kindB whether it is in primaryList. Both lookups start as UNSET and
 * are filled in on first query by the isKind* methods, so any re-initialisation must reset them to
 * force a fresh lookup. A leading "|" on the text of clan chat types marks the group variants:
 * getType reports it, getValue hides it and setValue keeps it. The class also carries standalone
 * static helpers for actor option lookup, widget press and drag handling, fixed-point sums,
 * unsigned bit limits and icon sizes.
 */
package unnamed;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

public class ChatMessage extends LinkNode implements MessageNode {

    /**
     * Chat type kept in scaled form; getChatType multiplies by a different constant to return it,
     * and the init methods store it through the matching constant.
     */
    int typeId;
    String name;
    String value;
    /**
     * Sequence number taken in each init method, stored scaled and read back through getId.
     */
    int id;
    /**
     * Set from client.cycle at init time, scaled like the other int fields.
     */
    int world;
    /**
     * Seconds since the epoch, cast to int; set at construction and again whenever
     * updateNameFromText runs.
     */
    public int timestamp = (int) (System.currentTimeMillis() / 1000);
    /**
     * Lookup key for both Social lists; null when name is null, in which case the list checks
     * receive a null key.
     */
    NameKey nameKey;
    String sender;
    /**
     * Cached secondaryList membership for nameKey: UNSET means not looked up yet, YES or NO is the
     * stored answer.
     */
    ValueKind kindA;
    /**
     * Cached primaryList membership for nameKey, with the same three states as kindA.
     */
    ValueKind kindB = ValueKind.UNSET;

    static final int MESSAGE_LEVEL = 3;
    /**
     * Cleared by updateNameFromText, so each new initialisation drops any earlier formatted text.
     */
    public String runeLiteFormatMessage;
    static int sharedValue;
    static final int MAGIC = 1076101600;

    /**
     * Clears the formatted text and restamps the time, then replaces nameKey with the part of the
     * name after its last '>' (char 62). Unlike setName, a name with no '>' leaves nameKey
     * unchanged, so the key built by rebuildNameKey remains. Example: "<img=1>Bob" gives the key
     * for "Bob". Only messageName is read; the other arguments are ignored.
     */
    public void updateNameFromText(int messageType, String messageName, String sender, String messageValue) {
        this.runeLiteFormatMessage = null;
        this.timestamp = (int) (System.currentTimeMillis() / 1000);
        if (messageName != null) {
            int prefixEnd = messageName.lastIndexOf(62);
            if (prefixEnd != -1) {
                String cleanName = messageName.substring(prefixEnd + 1);
                this.setNameKey(new NameKey(cleanName, Locale2.standard));
            }
        }
    }

    public static void refreshKind(ChatMessage pChatMessage, int pLoginState) {
        if (pChatMessage == null) {
            pChatMessage.clearKindBFromKey(pLoginState);
        }
        try {
            // YES when the current nameKey is in primaryList, otherwise NO; later readers reuse
            // this answer until kindB is reset to UNSET.
            if (Social.instance.primaryList.containsKeyChecked(pChatMessage.nameKey, -133638623)) {
                pChatMessage.kindB = ValueKind.YES;
            } else {
                pChatMessage.kindB = ValueKind.NO;
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped with a tag naming this method.
            throw ExceptionWrapper.wrap(e, "bd.ai(" + ')');
        }
    }

    public String getRawValue() {
        return value;
    }

    @Override
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Walks the actor's pendingSpawns deque from its head and returns the first OptionSet whose
     * four stored fields, after scaling, equal offsetX, offsetY, bx and by in that order. An empty
     * deque or no match returns null. pSelectSub must be 8, or the first entry visited throws
     * IllegalStateException, which then leaves wrapped.
     */
    static final OptionSet findOption(Actor2 actor, int offsetX, int offsetY, int bx, int by, byte pSelectSub) {
        try {
            for (OptionSet mo = (OptionSet) LinkedDeque.pollHead(actor.pendingSpawns); mo != null; mo = (OptionSet) LinkedDeque.pollNextCursor(
                    actor.pendingSpawns)) {
                if (pSelectSub != 8) {
                    throw new IllegalStateException();
                }
                if (offsetX == mo.sizeA * -1209225183 && mo.sizeB * 55581095 == offsetY) {
                    if (pSelectSub != 8) {
                        throw new IllegalStateException();
                    }
                    if (mo.offsetA * -1626548053 == bx) {
                        if (pSelectSub != 8) {
                            throw new IllegalStateException();
                        }
                        if (2100731413 * mo.countD == by) {
                            if (pSelectSub != 8) {
                                throw new IllegalStateException();
                            }
                            return mo;
                        }
                    }
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.km(" + ')');
        }
    }

    /**
     * Handles a click on a widget component, and only when pSelectedVolume is -1042849476; any
     * other value or a null object or model returns with no effect. Type 11 components with
     * originX 0 are hit-tested and may open a URL or send an action packet; type 12 components get
     * a press when originX is 0 or a drag when it is 1.
     */
    static void processPlacedObject(PlacedObject placedObj, int pSelectedVolume) {
        try {
            if (placedObj != null && -1042849476 == pSelectedVolume && null != placedObj.model) {
                // A component that belongs to a parent must still be that parent's child at its index
                if (placedObj.model.childIndex * -744024149 >= 0 && -1042849476 == pSelectedVolume) {
                    // Each of the following returns skips the whole action: no parent, a parent
                    // with no children, an index past the end, or a different widget in that slot.
                    // Example: childIndex 3 with a parent of 3 children returns at the range
                    // check.
                    Widget2 parent = Archive.tileGrid.getWidget(-795816131 * placedObj.model.parentId, (byte) 35);
                    if (parent == null) {
                        return;
                    }

                    if (-1042849476 != pSelectedVolume) {
                        throw new IllegalStateException();
                    }

                    if (parent.children == null || parent.children.length == 0) {
                        return;
                    }

                    if (-1042849476 != pSelectedVolume) {
                        throw new IllegalStateException();
                    }

                    if (placedObj.model.childIndex * -744024149 >= parent.children.length) {
                        return;
                    }

                    if (-1042849476 != pSelectedVolume) {
                        throw new IllegalStateException();
                    }

                    if (placedObj.model != parent.children[placedObj.model.childIndex * -744024149]) {
                        return;
                    }
                }

                // originX selects the action: 0 is the only value handled for type 11.
                if (placedObj.model.type * -985509085 == 11
                        && placedObj.originX * 2105669231 == 0) {
                    if (-1042849476 != pSelectedVolume) {
                        throw new IllegalStateException();
                    }

                    // The hit test uses originY and originZ as the point, with zero offsets.
                    if (placedObj.model.hitTest(placedObj.originY * 1156891931, placedObj.originZ * 165333043, 0, 0,
                            -615899205)) {
                        if (-1042849476 != pSelectedVolume) {
                            throw new IllegalStateException();
                        }

                        // Writes the config's current value under key 1 of its value map before
                        // acting, so the stored value is updated whichever action follows.
                        placedObj.model.getConfig(371418279).getValues(-713405175).put(1,
                                placedObj.model.getConfig(1137414677).current((byte) 17), (byte) 93);

                        // Action type 0 opens the component's target string as a URL; type 1 may
                        // send a packet; any other type does nothing more.
                        switch (Widget2.getActionType(placedObj.model, 1593880837)) {
                            case 0:
                                DefinitionArchive.openUrl((String) placedObj.model.getTarget(-1652287651), true, "openjs", false, 0);
                                break;
                            case 1: {
                                boolean pEdgeClip;
                                // Tests bit 22 of the computed flags. Example: flags 0x400000
                                // shift to 1, so the packet path runs; flags 0x200000 shift to 0,
                                // so it does not.
                                if ((TrigMath.computeActorFlags(placedObj.model, 1213224984) >> 22 & 1) != 0) {
                                    if (-1042849476 != pSelectedVolume) {
                                        throw new IllegalStateException();
                                    }
                                    pEdgeClip = true;
                                } else {
                                    pEdgeClip = false;
                                }

                                if (pEdgeClip == true && -1042849476 == pSelectedVolume) {
                                    // The packet is built only when params exist; it reads
                                    // params[0], params[1] and params[2], so params needs at least
                                    // three entries.
                                    int[] params = placedObj.model.getParams((byte) -13);
                                    if (null != params && -1042849476 == pSelectedVolume) {
                                        // Field order in the packet: packed id, params[2],
                                        // component id, child index, params[0], params[1]. The
                                        // receiver reads them in this order, so it must not
                                        // change.
                                        PooledObject packet = BufferFactory.createSession(ItemType.actionPacket, client.writer.cipher,
                                                (byte) 38);
                                        Buffer4.writeId(packet.buffer, placedObj.model.getPackedId((byte) -7), (byte) -76);
                                        packet.buffer.writeValue(params[2], (byte) 3);
                                        Buffer4.writeId(packet.buffer, placedObj.model.id * 171818037, (byte) 71);
                                        packet.buffer.writeIndex(placedObj.model.childIndex * -744024149, (byte) 61);
                                        packet.buffer.writeParam(params[0], (byte) -70);
                                        Buffer4.writeExtra(packet.buffer, params[1], -1834907947);
                                        client.writer.send(packet, (byte) -128);
                                    }
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                } else if (12 == -985509085 * placedObj.model.type) {
                    if (-1042849476 != pSelectedVolume) {
                        throw new IllegalStateException();
                    }

                    // Only a non-null state that passes isValid is pressed or dragged.
                    EntityState state = Widget2.getEntityState(placedObj.model, -259608690);
                    if (null != state && -1042849476 == pSelectedVolume) {
                        if (EntityState.isValid(state, -549852146) == true && -1042849476 == pSelectedVolume) {
                            switch (2105669231 * placedObj.originX) {
                                case 0: {
                                    // A press first makes this model the tracked component and
                                    // sets the state flag, then passes the point together with
                                    // input states 82 and 81.
                                    client.componentTracker.setTarget(placedObj.model, 2103860837);
                                    state.setFlag(true, (byte) 1);
                                    state.handlePress(placedObj.originY * 1156891931, 165333043 * placedObj.originZ,
                                            client.inputState.get(82, 1647854684), client.inputState.get(81, 126133053),
                                            (byte) 3);
                                    break;
                                }
                                case 1:
                                    // A drag passes only the point, with no tracker or flag
                                    // update.
                                    EntityState.handleDrag(state, placedObj.originY * 1156891931,
                                            165333043 * placedObj.originZ, 122315677);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.jg(" + ')');
        }
    }

    @Override
    public String getValue() {
        // Strips the leading "|" only for CLAN_CHAT and CLAN_MESSAGE. Example: "|hi" on CLAN_CHAT
        // returns "hi", while on a public type it stays "|hi".
        String value = this.getRawValue();
        if (value != null && value.startsWith("|")) {
            ChatMessageType type = ChatMessageType.of(this.getChatType());
            if (type == ChatMessageType.CLAN_CHAT || type == ChatMessageType.CLAN_MESSAGE) {
                return value.substring(1);
            }
        }

        return value;
    }

    /**
     * Sets kindB back to UNSET so the next query repeats the primaryList lookup; the argument is
     * not read.
     */
    void resetKindB(int pKind) {
        try {
            this.kindB = ValueKind.UNSET;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.aj(" + ')');
        }
    }

    @Override
    public int getId() {
        return id * 1352901255;
    }

    /**
     * Recomputes kindA from secondaryList without first checking whether it is already cached.
     */
    void updateKindA() {
        boolean isIgnored = Social.instance.secondaryList.containsKeyChecked(this.nameKey, -133638623);
        this.kindA = isIgnored ? ValueKind.YES : ValueKind.NO;
    }

    @Override
    public void setValue(String value) {
        // Keeps the marker across edits: if the old clan text began with "|", the new text gets
        // one too. Example: old "|a" and new "b" store "|b". For other types, or when there was no
        // marker, the text is stored unchanged.
        String existing = this.getRawValue();
        ChatMessageType type = ChatMessageType.of(this.getChatType());
        if ((type == ChatMessageType.CLAN_CHAT || type == ChatMessageType.CLAN_MESSAGE) && existing != null && existing.startsWith("|")) {
            this.setValueText("|" + value);
        } else {
            this.setValueText(value);
        }

    }


    /**
     * Looks kindB up lazily: the list is read only while kindB is UNSET, then the cached answer
     * decides the result.
     */
    public static boolean isKindBSet(ChatMessage chatMessage) {
        if (chatMessage.kindB == ValueKind.UNSET) {
            refreshKind(chatMessage, 1605021692);
        }

        return chatMessage.kindB == ValueKind.YES;
    }

    /**
     * Derives nameKey from name after TimeUtil.stripPrefix; a null name clears the key instead of
     * throwing.
     */
    final void rebuildNameKeyFromName() {
        if (null != this.name) {
            String cleanName = TimeUtil.stripPrefix(this.name, 1204815291);
            this.nameKey = new NameKey(cleanName, Locale2.standard);
        } else {
            this.nameKey = null;
        }
    }

    /**
     * If the name is in secondaryList and pY is at least 76564315, kindA is left as it was. Every
     * caller shown passes a negative pY, so for them kindA always becomes YES or NO.
     */
    void setKindAFromNameKey(int pY) {
        try {
            boolean isIgnored = Social.instance.secondaryList.containsKeyChecked(nameKey, -133638623);
            if (isIgnored && pY >= 76564315) {
                return;
            }
            this.kindA = isIgnored ? ValueKind.YES : ValueKind.NO;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.aa(" + ')');
        }
    }

    public void setNameKey(NameKey nameKey) {
        this.nameKey = nameKey;
    }

    /**
     * Same result as rebuildNameKeyFromName, with runtime failures wrapped; the init methods call
     * it right after storing name, because it reads this.name.
     */
    final void rebuildNameKey(int pSelectSub) {
        try {
            if (null != this.name) {
                String cleanName = TimeUtil.stripPrefix(this.name, 470404464);
                this.nameKey = new NameKey(cleanName, Locale2.standard);
            } else {
                this.nameKey = null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.am(" + ')');
        }
    }

    /**
     * Resets the kindA cache to UNSET; the argument is not read.
     */
    void clearKindA(int pSelectSub) {
        try {
            this.kindA = ValueKind.UNSET;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.al(" + ')');
        }
    }

    public void setValueText(String value) {
        this.value = value;
    }

    /**
     * Same setup as init except that updateNameFromText is not called, so nameKey stays the
     * stripPrefix result and the timestamp is not renewed.
     */
    void initialize(int chatType, String chatName, String chatSender, String chatValue) {
        // The sequence number must be taken before anything else so each message gets its own id.
        this.id = SoundEngine.nextSequence(97884848) * 1009484599;
        this.world = 834343483 * client.cycle;
        this.typeId = -707396811 * chatType;
        this.name = chatName;
        this.rebuildNameKey(-1009875233);
        this.sender = chatSender;
        this.value = chatValue;
        // Both caches are reset last, so the next query looks up the new nameKey instead of a
        // previous message's answer.
        this.resetKindB(-69248190);
        this.clearKindA(-1638859666);
    }

    @Override
    public void setRuneLiteFormatMessage(String runeLiteFormatMessage) {
        this.runeLiteFormatMessage = runeLiteFormatMessage;
    }

    void clearKindBValue() {
        this.kindB = ValueKind.UNSET;
    }

    /**
     * Full setup used by the constructor. It fills the fields, builds nameKey, resets both caches,
     * then runs updateNameFromText, which may replace nameKey with the text after the last '>' and
     * renews the timestamp. Keep that call last, or rebuildNameKey would overwrite its key.
     */
    void init(int chatType, String chatName, String chatSender, String chatValue, int pSelectSub) {
        try {
            this.id = SoundEngine.nextSequence(807833514) * 1009484599;
            this.world = 834343483 * client.cycle;
            this.typeId = -707396811 * chatType;
            this.name = chatName;
            this.rebuildNameKey(-762029701);
            this.sender = chatSender;
            this.value = chatValue;
            this.resetKindB(86681800);
            this.clearKindA(-667694689);
            this.updateNameFromText(chatType, chatName, chatSender, chatValue);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.ap(" + ')');
        }
    }

    /**
     * Lazy primaryList check like isKindBSet, as an instance method.
     */
    final boolean isKindBReady() {
        if (this.kindB == ValueKind.UNSET) {
            refreshKind(this, 1605021692);
        }

        return this.kindB == ValueKind.YES;
    }

    /**
     * Lazy secondaryList check. pSelectSub must be above 2145477646 whenever kindA is UNSET or
     * YES; otherwise it throws IllegalStateException, which is wrapped. A cached NO returns false
     * without looking at the argument.
     */
    final boolean isKindAReady(int pSelectSub) {
        try {
            boolean isIgnored;
            if (this.kindA == ValueKind.UNSET) {
                if (pSelectSub <= 2145477646) {
                    throw new IllegalStateException();
                }
                this.setKindAFromNameKey(-1681697546);
            }

            if (this.kindA == ValueKind.YES) {
                if (pSelectSub <= 2145477646) {
                    throw new IllegalStateException();
                }
                isIgnored = true;
            } else {
                isIgnored = false;
            }

            return isIgnored;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.ac(" + ')');
        }
    }

    @Override
    public String getRuneLiteFormatMessage() {
        return this.runeLiteFormatMessage;
    }

    public static boolean isKindBSafe(ChatMessage pChatMessage) {
        if (pChatMessage == null) {
            pChatMessage.clearKindBState();
        }

        if (pChatMessage.kindB == ValueKind.UNSET) {
            refreshKind(pChatMessage, 1605021692);
        }
        if (pChatMessage.kindB == ValueKind.YES) {
            return true;
        }
        return false;
    }

    /**
     * Despite its name, this fills kindB from primaryList rather than clearing it.
     */
    void clearKindBState() {
        boolean isIgnored = Social.instance.primaryList.containsKeyChecked(this.nameKey, -133638623);
        this.kindB = isIgnored ? ValueKind.YES : ValueKind.NO;
    }


    void clearKindAState() {
        this.kindA = ValueKind.UNSET;
    }

    /**
     * Same lazy kindA check as isKindAReady, without the argument guard.
     */
    final boolean isKindAChecked() {
        if (this.kindA == ValueKind.UNSET) {
            this.setKindAFromNameKey(-1736918011);
        }
        return this.kindA == ValueKind.YES;
    }

    /**
     * Static form of rebuildNameKeyFromName acting on the given message.
     */
    public static void rebuildNameKeyStatic(ChatMessage pChatMessage) {
        if (null != pChatMessage.name) {
            String cleanName = TimeUtil.stripPrefix(pChatMessage.name, -1584940208);
            pChatMessage.nameKey = new NameKey(cleanName, Locale2.standard);
        } else {
            pChatMessage.nameKey = null;
        }
    }

    void refreshKindAFromKey() {
        boolean isIgnored = Social.instance.secondaryList.containsKeyChecked(this.nameKey, -133638623);
        this.kindA = isIgnored ? ValueKind.YES : ValueKind.NO;
    }

    void refreshKindAAlt() {
        boolean isIgnored = Social.instance.secondaryList.containsKeyChecked(this.nameKey, -133638623);
        this.kindA = isIgnored ? ValueKind.YES : ValueKind.NO;
    }

    /**
     * Same sequence as initialize; nameKey comes only from stripPrefix.
     */
    void initAlt(int chatType, String chatName, String chatSender, String chatValue) {
        this.id = SoundEngine.nextSequence(1123631650) * 1009484599;
        this.world = 834343483 * client.cycle;
        this.typeId = -707396811 * chatType;
        this.name = chatName;
        this.rebuildNameKey(-707982484);
        this.sender = chatSender;
        this.value = chatValue;
        this.resetKindB(1171956695);
        this.clearKindA(-501565593);
    }

    @Override
    public String getSender() {
        return this.sender;
    }

    @Override
    public ChatMessageType getType() {
        // Promotes the clan types to their group variants when the raw text starts with "|".
        // Example: CLAN_MESSAGE with "|x" reports CLAN_GIM_MESSAGE. Every other type is returned
        // as mapped.
        ChatMessageType type = ChatMessageType.of(this.getChatType());
        if (type == ChatMessageType.CLAN_CHAT) {
            String value = this.getRawValue();
            if (value != null && value.startsWith("|")) {
                type = ChatMessageType.CLAN_GIM_CHAT;
            }
        } else if (type == ChatMessageType.CLAN_MESSAGE) {
            String value = this.getRawValue();
            if (value != null && value.startsWith("|")) {
                type = ChatMessageType.CLAN_GIM_MESSAGE;
            }
        }

        return type;
    }

    /**
     * kindA is set to UNSET before init, which resets both caches again.
     */
    ChatMessage(int chatType, String chatName, String chatSender, String chatValue) {
        this.kindA = ValueKind.UNSET;
        this.init(chatType, chatName, chatSender, chatValue, 1822658981);
    }

    public int getChatType() {
        return -742473955 * this.typeId;
    }

    public static void refreshKindB(ChatMessage pChatMessage) {
        // Fills kindB from primaryList directly, ignoring any cached value.
        boolean isIgnored = Social.instance.primaryList.containsKeyChecked(pChatMessage.nameKey, -133638623);
        pChatMessage.kindB = isIgnored ? ValueKind.YES : ValueKind.NO;
    }

    @Override
    public int getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String getName() {
        return this.name;
    }

    void clearKindBAlt() {
        this.kindB = ValueKind.UNSET;
    }

    @Override
    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Same sequence as initialize and initAlt.
     */
    void initWithWorld(int chatType, String chatName, String chatSender, String chatValue) {
        this.id = SoundEngine.nextSequence(2075864872) * 1009484599;
        this.world = 834343483 * client.cycle;
        this.typeId = -707396811 * chatType;
        this.name = chatName;
        this.rebuildNameKey(-1417151087);
        this.sender = chatSender;
        this.value = chatValue;
        this.resetKindB(-466291678);
        this.clearKindA(1098696574);
    }

    /**
     * Stores the raw name, then always rebuilds nameKey from the text after the last '>', or from
     * the whole name when there is none. A null name clears the key. The cached kinds are not
     * reset here, so callers that need fresh lookups must reset them.
     */
    @Override
    public void setName(String name) {
        this.setNameText(name);
        String cleanName;
        int prefixEnd;
        if (name != null) {
            prefixEnd = name.lastIndexOf(62);
            if (prefixEnd != -1) {
                cleanName = name.substring(prefixEnd + 1);
            } else {
                cleanName = name;
            }

            this.setNameKey(new NameKey(cleanName, Locale2.standard));
        } else {
            this.setNameKey(null);
        }

    }

    void refreshKindAFlag() {
        boolean isIgnored = Social.instance.secondaryList.containsKeyChecked(this.nameKey, -133638623);
        this.kindA = isIgnored ? ValueKind.YES : ValueKind.NO;
    }

    /**
     * Fixed-point sum with 16 fractional bits: the shift applies to the whole sum, since + binds
     * tighter than >>. Example: 65536*2 + 0*5 = 131072, and >>16 gives 2. pY is not read. Products
     * that exceed int range wrap before the shift.
     */
    static final int weightedSum(int weightA, int valueA, int weightB, int valueB, int pY) {
        try {
            int result = weightA * weightB + valueA * valueB >> 16;
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.ai(" + ')');
        }
    }

    /**
     * Static lazy primaryList check; pSelectSub 2 throws IllegalStateException whenever kindB is
     * UNSET or YES.
     */
    public static boolean isKindBChecked(ChatMessage pChatMessage, byte pSelectSub) {
        if (pChatMessage == null) {
            pChatMessage.isKindAByte(pSelectSub);
        }
        try {
            if (pChatMessage.kindB == ValueKind.UNSET) {
                if (pSelectSub == 2) {
                    throw new IllegalStateException();
                }
                refreshKind(pChatMessage, 1605021692);
            }

            boolean result;
            if (pChatMessage.kindB == ValueKind.YES) {
                if (pSelectSub == 2) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }

            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.an(" + ')');
        }
    }

    /**
     * Builds a new seven-element array on each call, so callers may change it freely; the order
     * shown is the order returned.
     */
    static ItemIconType[] allIconTypes(int pSelectSub) {
        try {
            ItemIconType[] types = new ItemIconType[]{ItemIconType.ITEM_LARGE, ItemIconType.ITEM_HUGE, ItemIconType.ITEM_NONE,
                    ItemIconType.ITEM_XXL, ItemIconType.ITEM_SMALL, ItemIconType.ITEM_XL, ItemIconType.ITEM_MEDIUM};
            return types;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.ap(" + ')');
        }
    }

    /**
     * Returns 2^bitWidth - 1, computed with Math.pow. Example: 8 gives 255 and 16 gives 65535. A
     * width above 63 throws FormattedException, or IllegalStateException when pSelectedVolume is
     * not -83691962, and both leave wrapped.
     */
    public static long maxUnsignedValue(int bitWidth, int pSelectedVolume) {
        try {
            if (bitWidth > 63) {
                if (-83691962 != pSelectedVolume) {
                    throw new IllegalStateException();
                }
                throw new FormattedException(
                        "Cannot generate max unsigned value for more than 63 bits as this is greater than the boundaries of a java long. Value provided: %d",
                        new Object[]{bitWidth});
            } else {
                long result = (long) Math.pow(2.0D, bitWidth) - 1L;
                return result;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.am(" + ')');
        }
    }

    public void setNameText(String name) {
        this.name = name;
    }

    /**
     * Instance form of isKindBChecked, with the same lazy lookup and pSelectSub 2 guard.
     */
    final boolean isKindAByte(byte pSelectSub) {
        try {
            // The list is read only when kindB is UNSET. A cached YES or NO is kept as it is.
            if (this.kindB == ValueKind.UNSET) {
                if (pSelectSub == 2) {
                    throw new IllegalStateException();
                }
                refreshKind(this, 1605021692);
            }

            boolean result;
            if (this.kindB == ValueKind.YES) {
                if (pSelectSub == 2) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }

            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.an(" + ')');
        }
    }

    void clearKindBFromKey(int pSelectSub) {
        try {
            this.kindB = Social.instance.primaryList.containsKeyChecked(this.nameKey, -133638623) ? ValueKind.UNSET : ValueKind.YES;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bd.ai(" + ')');
        }
    }
}
