/*
 * Defines a fixed set of menu action constants, each carrying an id, a priority and two flags, and
 * exposes the stored id through the three ByteCodec2 accessors. The main routine, handleMenuClick,
 * takes the fields of a clicked menu entry and looks up its MenuEntry, rebuilding it from the
 * local player's remembered entry when the menu no longer holds it. It then posts a
 * MenuOptionClicked event and runs the entry's handler. Unless the event was consumed, it
 * dispatches on the op code to send a network packet, change client selection or target state, or
 * flip a widget-bound variable. Two smaller helpers resolve an index to an object and set the
 * flags of a ground item on a tile.
 */
package unnamed;

import net.runelite.api.events.MenuOptionClicked;

public class MenuAction
  implements ByteCodec2
{
  /**
   * Set from the constructor's last argument; among the shown constants only EXAMINE has it false.
   */
  public final boolean closeOnClick;
  static final MenuAction WALK;
  static final MenuAction EXAMINE;
  static final MenuAction CANCEL;
  static final MenuAction PLAYER_FOLLOW;
  static final MenuAction OBJECT_USE;
  static final MenuAction NPC_USE;
  static final MenuAction CONTINUE;
  static final MenuAction PLAYER_ACTION;
  /**
   * NONE is built in its field initializer with id 0 and priority -1, so it exists before the
   * static block builds the other constants.
   */
  static final MenuAction NONE = new MenuAction(0, -1, true, false, true);
  static final MenuAction NPC_TALK;
  static final MenuAction PLAYER_TRADE;
  static final MenuAction WIDGET_USE;
  static final MenuAction PLAYER_ATTACK;
  static final MenuAction GROUND_ITEM_TAKE;
  static final MenuAction GROUND_ITEM_USE;
  static final MenuAction NPC_ATTACK;
  /**
   * Holds the constructor's priority scaled by a constant; anything comparing priorities must read
   * it through the matching scaling.
   */
  public final int priority;
  /**
   * True only for WALK and EXAMINE among the shown constants; NONE and every other action pass
   * false.
   */
  public final boolean topLevel;
  static final MenuAction GROUND_ITEM_WALK;
  /**
   * Holds the constructor's id scaled by a constant; indexOf, rowCount and columnCount all return
   * it multiplied by the same read-back factor.
   */
  final int id;

  /**
   * Assigns ids 1 to 16 in order with rising priorities (0 up to 52), so the priority order of
   * these constants follows their id order.
   */
  static
  {
    WALK = new MenuAction(1, 0, true, true, true);
    EXAMINE = new MenuAction(2, 1, true, true, false);
    CANCEL = new MenuAction(3, 2, false, false, true);
    CONTINUE = new MenuAction(4, 3, false, false, true);
    OBJECT_USE = new MenuAction(5, 10, false, false, true);
    NPC_USE = new MenuAction(6, 22, false, false, true);
    PLAYER_ATTACK = new MenuAction(7, 41, false, false, true);
    PLAYER_ACTION = new MenuAction(8, 42, false, false, true);
    PLAYER_FOLLOW = new MenuAction(9, 43, false, false, true);
    NPC_TALK = new MenuAction(10, 44, false, false, true);
    PLAYER_TRADE = new MenuAction(11, 45, false, false, true);
    GROUND_ITEM_USE = new MenuAction(12, 46, false, false, true);
    WIDGET_USE = new MenuAction(13, 47, false, false, true);
    GROUND_ITEM_TAKE = new MenuAction(14, 48, false, false, true);
    GROUND_ITEM_WALK = new MenuAction(15, 49, false, false, true);
    NPC_ATTACK = new MenuAction(16, 52, false, false, true);
  }

  /**
   * Returns the same value as rowCount and columnCount and ignores its byte argument; a
   * RuntimeException is rethrown wrapped with a tag naming the method.
   */
  @Override
  public int indexOf(byte ignored)
  {
    try
    {
      return -581203091 * this.id; } catch (RuntimeException localRuntimeException) { throw ExceptionWrapper.wrap(localRuntimeException, "pn.aj(" + ')');
    }
  }

  /**
   * Same result as indexOf and columnCount: the scaled id read back through its multiplier.
   */
  @Override
  public int rowCount()
  {
    return -581203091 * this.id;
  }

  /**
   * Returns null for index -1. Any other index is looked up among the ValueType values and read
   * through ObjectReader.
   */
  static Object lookupObjectDef(int index, int check)
  {
    try
    {
      // Index -1 short-circuits before any lookup; with that one check value it throws
      // IllegalStateException instead of returning null.
      if (-1 == index) {
        if (check == -1185530898) {
          throw new IllegalStateException();
        }
        return null;
      }

      // The resolved ValueType is passed straight to ObjectReader.read, so a failed lookup
      // surfaces through ObjectReader rather than here; any RuntimeException is wrapped with a
      // tag.
      return ObjectReader.read((ValueType)AnimThreadFactory.findById(ValueType.values(1900564714), index, (byte)1), (byte)-110); } catch (RuntimeException localRuntimeException) { throw ExceptionWrapper.wrap(localRuntimeException, "pn.cz(" + ')');
    }
  }

  /**
   * Same value as indexOf and rowCount.
   */
  @Override
  public int columnCount()
  {
    return -581203091 * this.id;
  }

  /**
   * Builds a new array on each call with all 17 constants in a fixed order that is not sorted by
   * id, so callers may change the result freely.
   */
  public static MenuAction[] getAllActions() {
    return new MenuAction[] { NPC_ATTACK, CONTINUE, NPC_TALK, GROUND_ITEM_WALK, PLAYER_ATTACK, PLAYER_TRADE, WIDGET_USE, NPC_USE, PLAYER_FOLLOW, NONE, EXAMINE, PLAYER_ACTION, OBJECT_USE, WALK, CANCEL, GROUND_ITEM_TAKE, GROUND_ITEM_USE };
  }

  /**
   * Identical to getAllActions: a separate fresh array with the same 17 constants in the same
   * order.
   */
  public static MenuAction[] getAllActionsCopy()
  {
    return new MenuAction[] { NPC_ATTACK, CONTINUE, NPC_TALK, GROUND_ITEM_WALK, PLAYER_ATTACK, PLAYER_TRADE, WIDGET_USE, NPC_USE, PLAYER_FOLLOW, NONE, EXAMINE, PLAYER_ACTION, OBJECT_USE, WALK, CANCEL, GROUND_ITEM_TAKE, GROUND_ITEM_USE };
  }

  /**
   * Entry point for a menu click. The byte argument is unused. A canvas position of -1, -1 marks a
   * click with no canvas position and only changes whether a missing entry is logged. The
   * MenuOptionClicked event and the entry handler can rewrite param0, param1 and identifier before
   * dispatch. Action, option, target, item and world always come from the arguments.
   */
  public static final void handleMenuClick(int param0, int param1, int action, int identifier, int itemId, int worldId, String option, String target, int canvasX, int canvasY, byte ignored)
  {
    // A null result means the current menu state has no entry matching these fields.
    MenuEntry entry = client.createEntry(client.menuState, param0, param1, action, identifier, itemId, worldId, option, target);
    int match = 0;
    if (Players.localPlayer != null)
    {
      // match is 1 only when every field equals the local player's remembered entry; option and
      // target are compared with ==, so only the identical String references match.
      match = (Players.localPlayer.getAction() == action) && (Players.localPlayer.getIdentifier() == identifier) && (Players.localPlayer.getOption() == option) && (Players.localPlayer.getTarget() == target) && (Players.localPlayer.getParam0() == param0) && (Players.localPlayer.getParam1() == param1) && (Players.localPlayer.getExtra() == itemId) && (Players.localPlayer.getWorldId() == worldId) ? 1 : 0;
    }

    // Recreate the entry from the remembered one when the menu no longer holds it
    if ((entry == null) && (match != 0))
    {
      int slot;
      // Appends at the end while fewer than 500 entries exist and bumps the count. A full menu
      // overwrites slot 0. Example: a count of 499 gives slot 499 and a new count of 500; the next
      // rebuild then writes slot 0.
      if (client.menuState.entryCount * -1865588633 < 500)
      {
        slot = client.menuState.entryCount * -1865588633;
        client.menuState.entryCount = ((slot + 1) * -1286620329);
      }
      else {
        slot = 0;
      }
      client.menuState.actions[slot] = action;
      client.menuState.identifiers[slot] = identifier;
      client.menuState.options[slot] = option;
      client.menuState.targets[slot] = target;
      client.menuState.params0[slot] = param0;
      client.menuState.params1[slot] = param1;
      client.menuState.extras[slot] = itemId;
      client.menuState.worldIds[slot] = worldId;
      client.menuState.dismissed[slot] = false;
      client.menuState.callbacks[slot] = null;
      // Reuses the MenuEntry object already pooled for this slot and only allocates one when the
      // slot has none yet.
      entry = client.menuState.entries[slot];

      if (entry == null) {
        entry = client.menuState.entries[slot] = new MenuEntry(client.menuState, slot);
      }

      // Copies the remembered handler so the rebuilt entry runs the same callback as the original.
      entry.handler = Players.localPlayer.handler;
    }

    if (entry == null)
    {
      // An unmatched click is only worth a warning when it came from the canvas; a click without a
      // canvas position is dropped silently.
      if ((canvasX != -1) || (canvasY != -1))
      {
        client.logger.warn("Unable to find clicked menu op {} targ {} action {} id {} p0 {} p1 {} world {}", option, target, Integer.valueOf(action), Integer.valueOf(identifier), Integer.valueOf(param0), Integer.valueOf(param1), Integer.valueOf(worldId));
      }
    }
    else {
      client.logger.trace("Menu click op {} targ {} action {} id {} p0 {} p1 {} world {}", option, target, Integer.valueOf(action), Integer.valueOf(identifier), Integer.valueOf(param0), Integer.valueOf(param1), Integer.valueOf(worldId));

      MenuOptionClicked event = new MenuOptionClicked(entry);
      // Subscribers see the event before the entry's own handler runs.
      ReflectUtil.client.getCallbacks().post(event);

      // The handler runs even when a subscriber has already consumed the event. Its exceptions are
      // logged and swallowed, so one faulty callback never stops the click from being processed.
      if (entry.handler != null) {
        try {
          entry.handler.accept(entry);
        } catch (Exception e) {
          client.logger.warn("exception in menu callback", e);
        }
      }

      // Consumption is checked only after both the subscribers and the handler, so either can
      // cancel the rest of the dispatch.
      if (event.isConsumed())
      {
        return;
      }
      // Re-reads the three fields that subscribers or handlers may have changed on the entry.
      param0 = entry.getParam0();
      param1 = entry.getParam1();
      identifier = entry.getIdentifier();
    }

    int y = canvasY;
    int x = canvasX;
    String menuTarget = target;
    String menuOption = option;
    int world = worldId;
    int item = itemId;
    int id = identifier;
    int op = action;
    int p1 = param1;
    int p0 = param0;
    int guard = -99;
    // Everything after this acts on the world view for the clicked world id; with no such view the
    // click does nothing more.
    Actor2 view = client.worldViews.getObjectAt(world, (short)3211);
    if (view != null) {
      // Base tile coordinates of the view. Scene-relative p0 and p1 are added to these before
      // being written as tile coordinates in packets. Example: a base x of 3200 and p0 of 15 gives
      // tile x 3215.
      int baseX = -714035305 * view.baseX;
      int baseY = 1634749657 * view.baseY;
      // playerTable holds view.npcs and listTable holds view.players. ActorEntity branches look
      // ids up in the first and Listener branches in the second, and they send nothing when the id
      // is absent.
      NodeHashTable playerTable = view.npcs;
      NodeHashTable listTable = view.players;
      // Folds an op offset by 2000 onto its base op, so 2009 is dispatched exactly like 9.
      if (op >= 2000) {
        op -= 2000;
      }

      // Op 23 sends no packet: it clears the grid target while the client is paused and sets it
      // otherwise.
      if (op == 23) {
        if (client.paused) {
          view.grid.resetTarget();
        }
        else {
          view.grid.setTarget(true);
        }

      }

      // The branches below are separate ifs rather than an else chain, but each tests one op
      // value, so a click normally takes only one of them. Ops 57 and 1007 are the exception: they
      // can reach both the object handling and the use-selection step at the end.
      if (19 == op) {
        // Packet-sending branches first record the canvas click position and the scene params in
        // the client click fields; the packet body then follows in the exact field order the
        // receiver expects.
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_19, client.networkClient.cipher, (byte)88);
        packet.buffer.writeShort(baseX + p0, (byte)15);
        // Each packet carries the state of client setting 82 as a 0 or 1 field, written with a
        // different encoding per op.
        packet.buffer.writeBitFlag(client.settings.isSettingEnabled(82, 1201761088) ? 1 : 0, -1206435127);
        packet.buffer.writeShort(p1 + baseY, (byte)-114);
        packet.buffer.writeShort(id, (byte)87);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 28 sends the widget op and then, when the widget's first op-table row starts with 5,
      // flips the variable named in that row. 1 - v turns 0 into 1 and 1 into 0.
      if (op == 28) {
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_WIDGET, client.networkClient.cipher, (byte)66);
        packet.buffer.writeByteOffset(p1, (byte)15);
        client.networkClient.send(packet, (byte)-128);
        Widget2 widget = Archive.tileGrid.getWidget(p1, (byte) -120);
        if ((null != widget) && (null != widget.opTable) && (5 == widget.opTable[0][0])) {
          int varIndex = widget.opTable[0][1];
          BitFieldUtil.packedValues[varIndex] = (1 - BitFieldUtil.packedValues[varIndex]);
          // The changed variable is refreshed and its updates applied right after the write, so
          // anything bound to it sees the new value.
          client.refreshSetting(varIndex);
          TextSnapshot.applyUpdates(varIndex, 2138164969);
        }
      }

      // Op 16 also writes PanelGroup.instanceCount, Config.worldId and HttpMethod.pendingCount,
      // which the use-selection step at the end fills from the selected item.
      if (16 == op) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_16, client.networkClient.cipher, (byte)87);
        packet.buffer.writeShort(id, -681352197);
        packet.buffer.writeEnabled(PanelGroup.instanceCount * 2069856621, -31632026);
        packet.buffer.writeByteOffset(Config.worldId * -467516851, (byte)38);
        SceneDescriptor out = packet.buffer;
        int flag;
        if (client.settings.isSettingEnabled(82, 195540692)) {
          if (guard >= 1) {
            return;
          }
          flag = 1;
        } else {
          flag = 0;
        }
        out.writeBitFlag(flag, -1645630254);
        packet.buffer.writeShort(p1 + baseY, -681352197);
        packet.buffer.writeShort(HttpMethod.pendingCount * 1559372579, -681352197);
        Buffer4.writeValue(packet.buffer, p0 + baseX, 1700014651);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 51 sends the player id only when that player is in listTable.
      if (op == 51) {
        if (guard >= 1) {
          return;
        }
        if (null != (Listener)listTable.get(id)) {
          if (guard >= 1) {
            return;
          }
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          client.clickScreenX = (p0 * -105151203);
          client.clickScreenY = (p1 * 889496383);
          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_51, client.networkClient.cipher, (byte)-36);
          packet.buffer.writeShort(id, -681352197);
          packet.buffer.writeFlag(client.settings.isSettingEnabled(82, 356277536) ? 1 : 0, 1683063198);
          client.networkClient.send(packet, (byte)-128);
        }
      }

      // Op 13 sends only when the id is a known entry in playerTable.
      if ((op == 13) && (null != (ActorEntity)playerTable.get(id))) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_13, client.networkClient.cipher, (byte)23);
        packet.buffer.writeFlag(client.settings.isSettingEnabled(82, 119508792) ? 1 : 0, 1683063198);
        packet.buffer.writeShort(id, -681352197);
        client.networkClient.send(packet, (byte)-128);
      }

      // Ops 1008 to 1012 go to the shared op handler with p0 and p1 wrapped in IntWrapper; every
      // other op breaks out of this block.
      extendedOp: {
        if ((1008 != op) && (op != 1009)) {
          if (guard >= 1) {
            return;
          }
          if ((op != 1010) && (op != 1011) && (1012 != op)) {
            break extendedOp;
          }
        }
        OpHandlerHolder.handler.onMenuOp(op, id, new IntWrapper(p0), new IntWrapper(p1), (byte)-8);
      }

      // Op 24 sends the widget op only when the widget exists. A widget with a positive content
      // type is first passed to processMessage, and a false result suppresses the packet.
      if (24 == op) {
        if (guard >= 1) {
          return;
        }
        Widget2 widget = Archive.tileGrid.getWidget(p1, (byte) -43);
        if (widget != null) {
          if (guard >= 1) {
            return;
          }
          boolean allowed = true;
          if (1644965835 * widget.contentType > 0) {
            allowed = HttpMethod.processMessage(widget, -1673463596);
          }

          if (allowed) {
            PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_WIDGET, client.networkClient.cipher, (byte)4);
            packet.buffer.writeByteOffset(p1, (byte)125);
            client.networkClient.send(packet, (byte)-128);
          }
        }
      }

      // Op 21 writes the id, the setting-82 flag, then the absolute y and x tile coordinates.
      if (21 == op) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_21, client.networkClient.cipher, (byte)-85);
        packet.buffer.writeShort(id, -681352197);
        Buffer4.writeBooleanValue(packet.buffer, client.settings.isSettingEnabled(82, 1657128728) ? 1 : 0, -2096512444);
        packet.buffer.writeShort(baseY + p1, -681352197);
        packet.buffer.writeShort(p0 + baseX, (byte)47);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 18 writes the absolute x, the setting-82 flag, the absolute y, then the id.
      if (18 == op) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_18, client.networkClient.cipher, (byte)-39);
        packet.buffer.writeShort(p0 + baseX, -681352197);
        packet.buffer.writeByteSigned(client.settings.isSettingEnabled(82, -94147507) ? 1 : 0, (byte)92);
        packet.buffer.writeShort(p1 + baseY, (byte)-92);
        Buffer4.writeValue(packet.buffer, id, -1694813792);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 9 sends the flag and the id, but only for an id found in playerTable.
      if ((op == 9) && (null != (ActorEntity)playerTable.get(id))) {
        if (guard >= 1) {
          return;
        }
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_9, client.networkClient.cipher, (byte)77);
        packet.buffer.writeBitFlag(client.settings.isSettingEnabled(82, 810351620) ? 1 : 0, -158462989);
        packet.buffer.writeShort(id, (byte)76);
        client.networkClient.send(packet, (byte)-128);
      }

      // Ops 57 and 1007 on an existing child widget (p1 is the component, p0 the child index) go
      // to ObjectHandle with the item and the menu target.
      if (((op == 57) || (op == 1007)) && (TileGrid2.getChild(Archive.tileGrid, p1, p0, (byte)82) != null)) {
        if (guard >= 1) {
          return;
        }
        ObjectHandle.handle(id, p1, p0, item, menuTarget, 1875052207);
      }

      // Op 1001 needs no table lookup and sends the absolute y, the flag, the id and the absolute
      // x.
      if (1001 == op) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_1001, client.networkClient.cipher, (byte)38);
        packet.buffer.writeShort(p1 + baseY, -681352197);
        Buffer4.writeBooleanValue(packet.buffer, client.settings.isSettingEnabled(82, 679500530) ? 1 : 0, -2072198288);
        packet.buffer.writeEnabled(id, 1726447005);
        packet.buffer.writeShort(p0 + baseX, (byte)75);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 15 also sends the current target-mode fields (the selector, targetChildId and
      // targetFlags) along with the player id.
      if ((op == 15) && (null != (Listener)listTable.get(id))) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_15, client.networkClient.cipher, (byte)-96);
        Buffer4.writeIntValue(packet.buffer, ReflectionLoader.selector * 2100281859, -1716233462);
        packet.buffer.writeShort(client.targetChildId * -1805685543, -681352197);
        packet.buffer.writeEnabled(id, -1446905742);
        packet.buffer.writeShort(client.targetFlags * -865398809, -681352197);
        packet.buffer.writeFlag(client.settings.isSettingEnabled(82, -611286777) ? 1 : 0, 1683063198);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 60 uses a different click marker, records the id as the selection, and skips the scene
      // click fields; its packet holds the id alone.
      if (op == 60) {
        if (guard >= 1) {
          return;
        }
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 289063361;
        client.clickFlag = 0;
        client.selectionId = (id * 1128736437);
        client.selectionFlags = -277163266;
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_60, client.networkClient.cipher, (byte)-57);
        packet.buffer.writeByteSigned(id, (byte)72);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 29 sends the widget op and then sets the bound variable to the widget's first
      // comparison value. It writes and refreshes only when the value differs, so repeated clicks
      // cause no redundant updates.
      if (29 == op) {
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_WIDGET, client.networkClient.cipher, (byte)23);
        packet.buffer.writeByteOffset(p1, (byte)54);
        client.networkClient.send(packet, (byte)-128);
        Widget2 widget = Archive.tileGrid.getWidget(p1, (byte) -113);
        if ((widget != null) && (null != widget.opTable) && (5 == widget.opTable[0][0])) {
          int varIndex = widget.opTable[0][1];

          if (widget.comparisonValues[0] != BitFieldUtil.packedValues[varIndex]) {
            BitFieldUtil.packedValues[varIndex] = widget.comparisonValues[0];
            client.refreshSetting(varIndex);
            TextSnapshot.applyUpdates(varIndex, 1901398431);
          }
        }

      }

      // Op 10 sends the flag then the id, for an id found in playerTable.
      if ((op == 10) && (null != (ActorEntity)playerTable.get(id))) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_10, client.networkClient.cipher, (byte)92);
        SceneDescriptor out = packet.buffer;
        int flag;
        if (client.settings.isSettingEnabled(82, 2050668786)) {
          if (guard >= 1) {
            return;
          }
          flag = 1;
        } else {
          flag = 0;
        }
        out.writeFlag(flag, 1683063198);
        Buffer4.writeValue(packet.buffer, id, 1276818923);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 3 writes the id, the absolute y, the absolute x and the flag.
      if (op == 3) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_3, client.networkClient.cipher, (byte)-7);
        packet.buffer.writeEnabled(id, -1058784671);
        Buffer4.writeValue(packet.buffer, baseY + p1, -447269073);
        packet.buffer.writeEnabled(p0 + baseX, 839687295);
        Buffer4.writeBooleanValue(packet.buffer, client.settings.isSettingEnabled(82, 1551744377) ? 1 : 0, -1927722336);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 49 sends the id and flag for a player found in listTable.
      if ((op == 49) && (null != (Listener)listTable.get(id))) {
        if (guard >= 1) {
          return;
        }
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_49, client.networkClient.cipher, (byte)-48);
        packet.buffer.writeShort(id, -681352197);
        SceneDescriptor out = packet.buffer;
        int flag;
        if (client.settings.isSettingEnabled(82, 570169636)) {
          if (guard >= 1) {
            return;
          }
          flag = 1;
        } else {
          flag = 0;
        }
        Buffer4.writeBooleanValue(out, flag, -2082220410);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 1 carries the selected item's values from the use-selection step together with the id
      // and absolute tile coordinates.
      if (op == 1) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_1, client.networkClient.cipher, (byte)2);
        Buffer4.writeValue(packet.buffer, p1 + baseY, -1699362177);
        packet.buffer.writeShort(PanelGroup.instanceCount * 2069856621, -681352197);
        Buffer4.writeValue(packet.buffer, HttpMethod.pendingCount * 1559372579, 1356321754);
        packet.buffer.writeEnabled(id, 1012482637);
        packet.buffer.writeShort(p0 + baseX, -681352197);
        packet.buffer.writeByteOffset(Config.worldId * -467516851, (byte)87);
        SceneDescriptor out = packet.buffer;
        int flag;
        if (client.settings.isSettingEnabled(82, 694915190)) {
          if (guard >= 1) {
            return;
          }
          flag = 1;
        } else {
          flag = 0;
        }
        out.writeFlag(flag, 1683063198);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 1004 records only the canvas click fields, not the scene ones, before sending the
      // absolute y, the id and the absolute x.
      if (op == 1004) {
        if (guard >= 1) {
          return;
        }
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_1004, client.networkClient.cipher, (byte)37);
        packet.buffer.writeShort(baseY + p1, (byte)-69);
        packet.buffer.writeShort(id, (byte)8);
        packet.buffer.writeEnabled(baseX + p0, -412581573);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 6 writes the id, the absolute x, the flag and the absolute y, with no table check.
      if (6 == op) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_6, client.networkClient.cipher, (byte)-91);
        packet.buffer.writeShort(id, (byte)-76);
        packet.buffer.writeShort(p0 + baseX, -681352197);
        packet.buffer.writeByteSigned(client.settings.isSettingEnabled(82, -345637999) ? 1 : 0, (byte)41);
        packet.buffer.writeShort(p1 + baseY, -681352197);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 12 sends the id and the flag for an id found in playerTable.
      if ((12 == op) && (null != (ActorEntity)playerTable.get(id))) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_12, client.networkClient.cipher, (byte)-66);
        Buffer4.writeValue(packet.buffer, id, -1972915783);
        packet.buffer.writeFlag(client.settings.isSettingEnabled(82, 52051370) ? 1 : 0, 1683063198);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 44 sends the id and the flag for a player found in listTable.
      if ((op == 44) && (null != (Listener)listTable.get(id))) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_44, client.networkClient.cipher, (byte)21);
        packet.buffer.writeShort(id, -681352197);
        Buffer4.writeBooleanValue(packet.buffer, client.settings.isSettingEnabled(82, 216615766) ? 1 : 0, -1818885283);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 14 sends the player id with the selected item's values set by the use-selection step.
      if ((op == 14) && (null != (Listener)listTable.get(id))) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_14, client.networkClient.cipher, (byte)-82);
        Buffer4.writeBooleanValue(packet.buffer, client.settings.isSettingEnabled(82, 110294092) ? 1 : 0, -2098617490);
        packet.buffer.writeShort(id, (byte)78);
        packet.buffer.writeShort(HttpMethod.pendingCount * 1559372579, -681352197);
        packet.buffer.writeByteOffset(Config.worldId * -467516851, (byte)110);
        packet.buffer.writeShort(PanelGroup.instanceCount * 2069856621, (byte)-111);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 8 sends the target-mode fields and the flag with an id from playerTable.
      if ((op == 8) && (null != (ActorEntity)playerTable.get(id))) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_8, client.networkClient.cipher, (byte)87);
        packet.buffer.writeShortAlt(ReflectionLoader.selector * 2100281859, (byte)-114);
        Buffer4.writeValue(packet.buffer, client.targetFlags * -865398809, 218774192);
        Buffer4.writeValue(packet.buffer, client.targetChildId * -1805685543, 1064517042);
        packet.buffer.writeByteSigned(client.settings.isSettingEnabled(82, 909527899) ? 1 : 0, (byte)96);
        packet.buffer.writeShort(id, (byte)25);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 1002 sends only the id, with no table lookup and no scene click fields.
      if (op == 1002) {
        if (guard >= 1) {
          return;
        }
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_1002, client.networkClient.cipher, (byte)-117);
        Buffer4.writeValue(packet.buffer, id, -1163902508);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 48 sends the id then the flag for a player in listTable.
      if ((op == 48) && (null != (Listener)listTable.get(id))) {
        if (guard >= 1) {
          return;
        }
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_48, client.networkClient.cipher, (byte)20);
        packet.buffer.writeShort(id, (byte)37);
        SceneDescriptor out = packet.buffer;
        int flag;
        if (client.settings.isSettingEnabled(82, 2141890713)) {
          if (guard >= 1) {
            return;
          }
          flag = 1;
        } else {
          flag = 0;
        }
        out.writeBitFlag(flag, -1870263447);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 47 sends the id then the flag for a player in listTable.
      if ((op == 47) && (null != (Listener)listTable.get(id))) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_47, client.networkClient.cipher, (byte)-12);
        packet.buffer.writeEnabled(id, 2002682624);
        SceneDescriptor out = packet.buffer;
        int flag;
        if (client.settings.isSettingEnabled(82, -675222726)) {
          if (guard >= 1) {
            return;
          }
          flag = 1;
        } else {
          flag = 0;
        }
        out.writeByteSigned(flag, (byte)17);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 58 needs the child widget at p1/p0. A widget with op arguments first gets a script
      // event carrying the op id and the menu target. The packet is sent either way, with p0 and
      // p1 written raw rather than offset by the base coordinates.
      if (58 == op) {
        Widget2 widget = TileGrid2.getChild(Archive.tileGrid, p1, p0, (byte)95);
        if (widget != null) {
          if (null != widget.opArguments) {
            ClientScriptEvent scriptEvent = new ClientScriptEvent();
            scriptEvent.source = widget;
            scriptEvent.op = (-1396244387 * id);
            scriptEvent.opbase = menuTarget;
            scriptEvent.arguments = widget.opArguments;
            ValueSet.configureLimits(scriptEvent, 518781276);
          }

          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_58, client.networkClient.cipher, (byte)-36);
          Buffer4.writeIntValue(packet.buffer, ReflectionLoader.selector * 2100281859, -2020077490);
          packet.buffer.writeShort(client.targetFlags * -865398809, -681352197);
          packet.buffer.writeShort(p0, -681352197);
          Buffer4.writeUnsignedValue(packet.buffer, p1, (byte)-71);
          packet.buffer.writeEnabled(client.targetChildId * -1805685543, 1455182056);
          packet.buffer.writeShort(item, (byte)-26);
          client.networkClient.send(packet, (byte)-128);
        }
      }

      // Op 46 sends the flag then the id for a player in listTable.
      if (op == 46) {
        if (guard >= 1) {
          return;
        }
        if (null != (Listener)listTable.get(id)) {
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          client.clickScreenX = (p0 * -105151203);
          client.clickScreenY = (p1 * 889496383);
          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_46, client.networkClient.cipher, (byte)11);
          SceneDescriptor out = packet.buffer;
          int flag;
          if (client.settings.isSettingEnabled(82, 1965584439)) {
            if (guard >= 1) {
              return;
            }
            flag = 1;
          } else {
            flag = 0;
          }
          out.writeFlag(flag, 1683063198);
          Buffer4.writeValue(packet.buffer, id, 1252865011);
          client.networkClient.send(packet, (byte)-128);
        }
      }

      // Op 11 sends the flag then the id for an id in playerTable.
      if ((op == 11) && (null != (ActorEntity)playerTable.get(id))) {
        client.clickParamA = (x * 1615407459);
        client.clickParamB = (y * 143282957);
        client.clickMarker = 578126722;
        client.clickFlag = 0;
        client.clickScreenX = (p0 * -105151203);
        client.clickScreenY = (p1 * 889496383);
        PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_11, client.networkClient.cipher, (byte)7);
        packet.buffer.writeFlag(client.settings.isSettingEnabled(82, -575367646) ? 1 : 0, 1683063198);
        packet.buffer.writeShort(id, (byte)-52);
        client.networkClient.send(packet, (byte)-128);
      }

      // Op 25 enters target mode on the child widget: it processes the prior selection, opens the
      // interface with flags derived from the widget, clears selectionState and sets the action
      // text and target name. Because every later branch sits in the else, op 25 also skips the
      // selection release and the use-selection step.
      if (op == 25) {
        Widget2 widget = TileGrid2.getChild(Archive.tileGrid, p1, p0, (byte)121);
        if (null != widget) {
          Mode3.processSelection((byte)-88);
          StringValueCodec.openInterface(p1, p0, ParamUtils.extractField(TrigMath.computeActorFlags(widget, 1213224984), 1846599985), item, -1807803944);
          client.selectionState = 0;
          client.targetActionText = TextUtils.nonBlankText(widget, (byte)-33);
          // A widget with no non-blank text falls back to the default text, so targetActionText is
          // never left null.
          if (client.targetActionText == null) {
            client.targetActionText = TextStrings.defaultText;
          }

          // Scripted widgets show their text followed by a colour tag; others show their name
          // wrapped between two colour tags.
          if (widget.scripted) {
            client.targetName = (widget.text + MapIconBase.colorTag(16777215, 128598371));
          } else {
            client.targetName = (MapIconBase.colorTag(65280, 128598371) + widget.name + MapIconBase.colorTag(16777215, 128598371));
          }
        }
      }
      else {
        // Op 5 writes the id, the absolute y, the flag and the absolute x.
        if (op == 5) {
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          client.clickScreenX = (p0 * -105151203);
          client.clickScreenY = (p1 * 889496383);
          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_5, client.networkClient.cipher, (byte)-61);
          Buffer4.writeValue(packet.buffer, id, 317446813);
          packet.buffer.writeEnabled(baseY + p1, 1823765300);
          packet.buffer.writeBitFlag(client.settings.isSettingEnabled(82, 1736634293) ? 1 : 0, 1513104380);
          Buffer4.writeValue(packet.buffer, p0 + baseX, -2038489248);
          client.networkClient.send(packet, (byte)-128);
        }

        // Op 2 combines the target-mode fields with the id and the absolute coordinates.
        if (2 == op) {
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          client.clickScreenX = (p0 * -105151203);
          client.clickScreenY = (p1 * 889496383);
          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_2, client.networkClient.cipher, (byte)42);
          Buffer4.writeIntValue(packet.buffer, ReflectionLoader.selector * 2100281859, -1534009028);
          packet.buffer.writeShort(id, -681352197);
          packet.buffer.writeShort(client.targetFlags * -865398809, -681352197);
          packet.buffer.writeShort(baseY + p1, (byte)7);
          SceneDescriptor out = packet.buffer;
          int flag;
          if (client.settings.isSettingEnabled(82, 1641839988)) {
            if (guard >= 1) {
              return;
            }
            flag = 1;
          } else {
            flag = 0;
          }
          out.writeByteSigned(flag, (byte)45);
          packet.buffer.writeShort(client.targetChildId * -1805685543, (byte)-93);
          packet.buffer.writeShort(baseX + p0, -681352197);
          client.networkClient.send(packet, (byte)-128);
        }

        // Op 1003 records only the canvas click fields. When the id is in playerTable it sends the
        // definition id, resolving the replacement first when the definition has replacement ids.
        // A null replacement sends nothing.
        if (op == 1003) {
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          ActorEntity entity = (ActorEntity)playerTable.get(id);
          if (entity != null) {
            Callback2 callback = entity.definition;
            if (null != callback.replacementIds) {
              callback = callback.resolveReplacement(-1450874891);
            }

            if (callback != null) {
              PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_1003, client.networkClient.cipher, (byte)53);
              packet.buffer.writeShort(1963982739 * callback.id, (byte)-125);
              client.networkClient.send(packet, (byte)-128);
            }
          }
        }

        // Op 50 sends the id then the flag for a player in listTable.
        if ((50 == op) && (null != (Listener)listTable.get(id))) {
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          client.clickScreenX = (p0 * -105151203);
          client.clickScreenY = (p1 * 889496383);
          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_50, client.networkClient.cipher, (byte)-9);
          packet.buffer.writeShort(id, -681352197);
          packet.buffer.writeByteSigned(client.settings.isSettingEnabled(82, 357871669) ? 1 : 0, (byte)23);
          client.networkClient.send(packet, (byte)-128);
        }

        // Op 45 sends the id then the flag for a player in listTable.
        if ((op == 45) && (null != (Listener)listTable.get(id))) {
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          client.clickScreenX = (p0 * -105151203);
          client.clickScreenY = (p1 * 889496383);
          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_45, client.networkClient.cipher, (byte)-22);
          packet.buffer.writeEnabled(id, 1917457583);
          packet.buffer.writeByteSigned(client.settings.isSettingEnabled(82, 1607348478) ? 1 : 0, (byte)64);
          client.networkClient.send(packet, (byte)-128);
        }

        // Op 17 mixes the target-mode fields with the id, the absolute coordinates and the flag.
        if (op == 17) {
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          client.clickScreenX = (p0 * -105151203);
          client.clickScreenY = (p1 * 889496383);
          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_17, client.networkClient.cipher, (byte)-3);
          packet.buffer.writeShort(baseX + p0, -681352197);
          packet.buffer.writeEnabled(client.targetFlags * -865398809, -718641260);
          Buffer4.writeValue(packet.buffer, id, 616040299);
          packet.buffer.writeByteOffset(ReflectionLoader.selector * 2100281859, (byte)48);
          packet.buffer.writeShort(client.targetChildId * -1805685543, -681352197);
          Buffer4.writeValue(packet.buffer, p1 + baseY, 1919573607);
          packet.buffer.writeFlag(client.settings.isSettingEnabled(82, 2102320074) ? 1 : 0, 1683063198);
          client.networkClient.send(packet, (byte)-128);
        }

        // Op 26 sends nothing and only resets client state.
        if (26 == op)
        {
          ClientHelper2.resetClientState(-1004608485);
        }

        // Op 20 writes the flag, the absolute x, the absolute y, then the id.
        if (op == 20) {
          if (guard >= 1) {
            return;
          }
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          client.clickScreenX = (p0 * -105151203);
          client.clickScreenY = (p1 * 889496383);
          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_20, client.networkClient.cipher, (byte)-101);
          packet.buffer.writeBitFlag(client.settings.isSettingEnabled(82, 1468365179) ? 1 : 0, 713057299);
          packet.buffer.writeShort(baseX + p0, (byte)36);
          packet.buffer.writeShort(baseY + p1, (byte)8);
          Buffer4.writeValue(packet.buffer, id, 1249796563);
          client.networkClient.send(packet, (byte)-128);
        }

        // Op 7 sends the selected item's values with an id from playerTable.
        if ((7 == op) && (null != (ActorEntity)playerTable.get(id))) {
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          client.clickScreenX = (p0 * -105151203);
          client.clickScreenY = (p1 * 889496383);
          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_7, client.networkClient.cipher, (byte)-82);
          packet.buffer.writeShort(2069856621 * PanelGroup.instanceCount, (byte)41);
          packet.buffer.writeByteSigned(client.settings.isSettingEnabled(82, 625136364) ? 1 : 0, (byte)37);
          packet.buffer.writeByteOffset(Config.worldId * -467516851, (byte)71);
          packet.buffer.writeEnabled(id, -1846010386);
          packet.buffer.writeShort(HttpMethod.pendingCount * 1559372579, (byte)-123);
          client.networkClient.send(packet, (byte)-128);
        }

        // Op 30 acts only when no object is selected yet: it sends the message, stores the child
        // widget as the selection and refreshes it. A second op 30 while one is selected does
        // nothing.
        if ((op == 30) && (client.selectedObject == null)) {
          CurveUtil.sendMessage(p1, p0, -2047482711);
          client.selectedObject = TileGrid2.getChild(Archive.tileGrid, p1, p0, (byte)114);
          Refresher.refresh(client.selectedObject, 2042046603);
        }

        // Op 4 writes the absolute y, the id, the flag and the absolute x.
        if (op == 4) {
          if (guard >= 1) {
            return;
          }
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          client.clickScreenX = (p0 * -105151203);
          client.clickScreenY = (p1 * 889496383);
          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_4, client.networkClient.cipher, (byte)-58);
          Buffer4.writeValue(packet.buffer, baseY + p1, 1808296787);
          Buffer4.writeValue(packet.buffer, id, 22523878);
          Buffer4.writeBooleanValue(packet.buffer, client.settings.isSettingEnabled(82, -596521512) ? 1 : 0, -1815846352);
          packet.buffer.writeShort(baseX + p0, -681352197);
          client.networkClient.send(packet, (byte)-128);
        }

        // Op 22 writes the absolute x, the id, the absolute y and the flag.
        if (op == 22) {
          client.clickParamA = (x * 1615407459);
          client.clickParamB = (y * 143282957);
          client.clickMarker = 578126722;
          client.clickFlag = 0;
          client.clickScreenX = (p0 * -105151203);
          client.clickScreenY = (p1 * 889496383);
          PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_22, client.networkClient.cipher, (byte)1);
          Buffer4.writeValue(packet.buffer, baseX + p0, -1040005003);
          packet.buffer.writeShort(id, (byte)-3);
          packet.buffer.writeShort(p1 + baseY, -681352197);
          packet.buffer.writeFlag(client.settings.isSettingEnabled(82, 1201864641) ? 1 : 0, 1683063198);
          client.networkClient.send(packet, (byte)-128);
        }

        // An item selected for use is let go after any op other than 25, and its component
        // (Config.worldId) is refreshed.
        if (0 != client.selectionState * 1538387369) {
          if (guard >= 1) {
            return;
          }
          client.selectionState = 0;
          Refresher.refresh(Archive.tileGrid.getWidget(Config.worldId * -467516851, (byte) 17), 1596271789);
        }

        // Any pending target selection is processed for every op that reaches this point.
        if (client.targetSelected)
          Mode3.processSelection((byte)34);

        // Use, an item component's option (op 57 or 1007), selects its item for the use entries
        // and their packets: its slot (the child index), id, component and name.
        if ((op == 57 || op == 1007) && Constants.useLabel.equals(menuOption)) {
          // Runs after the release step above, so choosing Use on a new item drops the old
          // selection first. The new values are then stored in the fields that ops 1, 7, 14 and 16
          // write into their packets.
          client.selectionState = -960559463;
          HttpMethod.pendingCount = p0 * 846341259;
          PanelGroup.instanceCount = item * 72593509;
          Config.worldId = p1 * -459487611;
          client.selectionName = MapIconBase.colorTag(16748608, 128598371) + TypeRegistryB.getDefinition(item, 0).name + MapIconBase.colorTag(16777215, 128598371);
          Refresher.refresh(Archive.tileGrid.getWidget(p1, (byte) 17), 1596271789);
        }
      }
    }
  }

  /**
   * Stores id and priority scaled by constants and the two named flags unchanged; the accessors
   * and priority readers undo the scaling on read.
   */
  MenuAction(int id, int priority, boolean flag, boolean topLevel, boolean closeOnClick)
  {
    this.id = (-1665321371 * id);
    this.priority = (priority * 1325659189);
    this.topLevel = topLevel;
    this.closeOnClick = closeOnClick;
  }

  /**
   * Sets flags on the first ground item on the given level and tile whose id matches the low 15
   * bits of itemId; for example 0x8005 matches item 5. An empty tile or no match changes nothing.
   */
  static void setSceneObjectState(int level, int x, int y, int itemId, int value, byte ignored)
  {
    try
    {
      LinkedDeque tile = FlagSnapshot.cursorSprite.groundItems[level][x][y];
      if (tile != null)
      {
        // Walks the tile's deque through its cursor; the loop stops at the first match, so
        // duplicates further along keep their flags.
        for (GroundItem groundItem = (GroundItem)LinkedDeque.pollHead(tile); null != groundItem; groundItem = (GroundItem)LinkedDeque.pollNextCursor(tile)) {
          if (groundItem.itemId * 2128121917 == (itemId & 0x7FFF)) {
            if (ignored >= 16) {
              return;
            }

            groundItem.setFlagsChecked(value, -1705903802);
            return;
          }
        }
        return;
      }
      return;
    } catch (RuntimeException localRuntimeException) {
      // Any RuntimeException from the lookup or the flag update is rethrown wrapped with a tag
      // naming the method.
      throw ExceptionWrapper.wrap(localRuntimeException, "pn.ko(" + ')');
    }
  }
}
