/*
 * Sorts FriendBase entries. When both entries have a nonzero world value, their order fields
 * decide, ascending or descending by the flag fixed at construction. Otherwise the pair goes to
 * compareDefault. The compare entry point casts both arguments and delegates to compareKeys, as do
 * compareEntries and compareEntriesReversed, which differ only in the guard value they pass.
 * executeScript is a separate static handler for a few script opcodes: it reads operands from the
 * shared ScriptStack integer stack and either adds a Rect to ScriptStack.rects or queues a
 * ClientScriptEvent on client.scriptEvents.
 */
package unnamed;

public class EntryComparator extends Locale2 {
  /**
   * Set once in the constructor. True subtracts b's order from a's so smaller orders sort first,
   * and false swaps the operands.
   */
  final boolean ascending;
  static int sequence;

  /**
   * Returns a negative, zero or positive result in Comparator style. Example: ascending with order
   * values 3 and 7 gives 3 - 7 = -4, so a sorts first, and descending gives 4. The guard throws
   * only at or below -1437183789, and the three callers here pass larger values.
   */
  int compareKeys(FriendBase a, FriendBase b, int guard) {
    try {
      // Both world values must be nonzero for the order fields to decide; if either is zero the
      // pair goes to compareDefault.
      if (a.world * -654684761 != 0) {
        if (guard <= -1437183789)
          throw new IllegalStateException();
        if (0 != b.world * -654684761) {
          if (guard <= -1437183789)
            throw new IllegalStateException();
          int result;
          if (ascending) {
            if (guard <= -1437183789)
              throw new IllegalStateException();
            // This is a plain int subtraction, so it wraps around if the two values are more than
            // Integer.MAX_VALUE apart.
            result = a.order * -1974840189 - b.order * -1974840189;
          } else
            result = b.order * -1974840189 - a.order * -1974840189;
          return result;
        }
      }
      return compareDefault(a, b, -1917332522);
    } catch (RuntimeException e) {
      // Any RuntimeException is passed to ExceptionWrapper.wrap with a short tag, and whatever
      // that returns is thrown.
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("eb.ap(").append(')').toString());
    }
  }

  public EntryComparator(boolean ascending) {
    this.ascending = ascending;
  }

  @Override
  public int compare(Object entry1, Object entry2) {
    try {
      // Both arguments must be FriendBase; anything else fails the cast with a ClassCastException,
      // which then reaches the catch below.
      return compareKeys((FriendBase) entry1, (FriendBase) entry2, 1995010597);
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("eb.compare(").append(')').toString());
    }
  }

  public int compareEntries(Object entry1, Object entry2) {
    return compareKeys((FriendBase) entry1, (FriendBase) entry2, -1116550574);
  }

  public int compareEntriesReversed(Object entry1, Object entry2) {
    return compareKeys((FriendBase) entry1, (FriendBase) entry2, -349188965);
  }

  public static boolean checkSupported(ComponentNode callback) {
    if (null == callback)
      callback.getSupportedProtocols();
    return false;
  }

  /**
   * Applies the same rule as compareKeys in either direction of the ascending flag, without guard
   * checks or exception wrapping.
   */
  int compareAscending(FriendBase a, FriendBase b) {
    int result;
    if (a.world * -654684761 != 0 && 0 != b.world * -654684761) {
      if (ascending)
        result = a.order * -1974840189 - b.order * -1974840189;
      else
        result = b.order * -1974840189 - a.order * -1974840189;
    } else
      result = compareDefault(a, b, -2039332948);
    return result;
  }

  int compareDescending(FriendBase a, FriendBase b) {
    int result;
    if (a.world * -2075370157 != 0 && 0 != b.world * -654684761) {
      if (ascending)
        result = a.order * -1974840189 - b.order * 448560737;
      else
        result = b.order * 1697142288 - a.order * -1974840189;
    } else
      result = compareDefault(a, b, -1562371310);
    return result;
  }

  /**
   * Handles opcodes 1927, 1928, 2927, 2928 and 2929 and returns 1 when handled. It returns 0 when
   * the chosen widget has no event arguments and 2 for any other opcode.
   */
  static int executeScript(int opcode, CacheEntry cacheEntry, boolean useAlternateSlot, int guard) {
    try {
      if (opcode != 1927) {
        if (guard >= -714035305)
          throw new IllegalStateException();
        if (opcode != 2927) {
          if (1928 == opcode) {
            if (guard >= -714035305)
              throw new IllegalStateException();
            Widget2 widget;
            if (useAlternateSlot) {
              if (guard >= -714035305)
                throw new IllegalStateException();
              widget = DefinitionsPrimary.primaryWidget;
            } else
              widget = HuffmanCodec.midiManager;
            // Pops one value from ScriptStack.intStack, adjusting intStackSize before indexing.
            int b = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            // The popped value must lie in 1..10; zero, negatives or values above 10 end in a
            // RuntimeException.
            if (b >= 1) {
              if (b <= 10) {
                Rect rect = new Rect(b, widget.id * 171818037,
                    widget.childIndex * -744024149, widget.itemId * -876976075);
                ScriptStack.rects.add(rect);
                return 1;
              }
              if (guard >= -714035305)
                throw new IllegalStateException();
            }
            throw new RuntimeException();
          }
          if (2928 == opcode) {
            // Pops three values at once: a1, a2 and b come from consecutive slots starting at the
            // new top.
            ScriptStack.intStackSize -= 1080993271;
            int a1 = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
            int a2 = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
            int b = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 2];
            if (b >= 1 && b <= 10) {
              Widget2 widget = TileGrid2.getChild(Archive.tileGrid, a1, a2, (byte) 77);
              // a1 and a2 must name an existing child of Archive.tileGrid; a missing child is an
              // error, not a no-op.
              if (null == widget)
                throw new RuntimeException();
              Rect rect = new Rect(b, a1, a2, widget.itemId * -876976075);
              ScriptStack.rects.add(rect);
              return 1;
            }
            throw new RuntimeException();
          }
          if (opcode == 2929) {
            if (guard >= -714035305)
              throw new IllegalStateException();
            Object[] objects = MiscUtil.decodeArgs(1391144491);
            ScriptStack.intStackSize -= 1080993271;
            int childId = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
            int slot = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
            int interfaceId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 2];
            int keycode = -1;
            Widget2 widget = TileGrid2.getChild(Archive.tileGrid, slot, interfaceId, (byte) 71);
            if (null != widget) {
              if (guard >= -714035305)
                throw new IllegalStateException();
              // A packet is sent only when the child exists. It carries the slot, the interface
              // id, the child's item id, the popped childId and the decoded arguments.
              ClientActions.sendScriptPacket(slot, interfaceId, widget.itemId * -876976075, childId, objects, (byte) 8);
              return 1;
            }
            throw new RuntimeException();
          }
          return 2;
        }
        if (guard >= -714035305)
          throw new IllegalStateException();
      }
      // Caps nesting: once eventDepth, as read here, reaches 10, a further 1927 or 2927 call
      // throws instead of queueing.
      if (ScriptStack.eventDepth * 260629727 >= 10) {
        if (guard >= -714035305)
          throw new IllegalStateException();
        throw new RuntimeException();
      }
      Widget2 widget;
      // Only 2927 reaches this point with opcode >= 2000, so it pops a widget id from the stack.
      // 1927 instead picks one of the two shared widgets by useAlternateSlot.
      if (opcode >= 2000) {
        if (guard >= -714035305)
          throw new IllegalStateException();
        widget = Archive.tileGrid.getWidget(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], (byte) -86);
      } else if (useAlternateSlot) {
        if (guard >= -714035305)
          throw new IllegalStateException();
        widget = DefinitionsPrimary.primaryWidget;
      } else
        widget = HuffmanCodec.midiManager;
      if (null == widget.eventArgs)
        return 0;
      ClientScriptEvent event = new ClientScriptEvent();
      event.source = widget;
      event.arguments = widget.eventArgs;
      // The event's slot is derived from the current eventDepth.
      event.slot = -855689549 + 1797263853 * ScriptStack.eventDepth;
      // The event is only appended to client.scriptEvents here; nothing in this method runs it.
      LinkedDeque.appendTo(client.scriptEvents, event);
      return 1;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("eb.aq(").append(')').toString());
    }
  }
}
