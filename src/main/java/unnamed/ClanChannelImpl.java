/*
 * Holds one clan channel's state (name, hash, timestamp, the two rank bytes and the member list),
 * parsed from a Buffer4 and exposed through RuneLite's ClanChannel interface. The constructor
 * fills the fields through readFieldsVersioned, while readFields and readFieldsStatic parse the
 * same record layout into an existing channel. Name lookups either scan the list in order,
 * matching case-insensitively, or binary-search it through sortedIndices, a cached array of member
 * positions ordered by normalized name. Each add or remove method clears that cache so the next
 * sorted lookup rebuilds it, and the notifying variants post ClanMemberJoined or ClanMemberLeft
 * through the client callbacks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;

public class ClanChannelImpl extends LinkedNode implements ClanChannel {
   static final int MAX_MEMBERS_HINT = 44;
   /**
    * Set from the long read right after the hash, multiplied by a fixed constant before storing.
    */
   public long timestamp;
   public byte rank;
   public byte kickRank;
   public String clanName = null;
   /**
    * Raw list of ClanMember2; positions in it are the indices used by sortedIndices,
    * notifyMemberLeft and the remove methods.
    */
   public List members;
   /**
    * Lazily built by getSortedIndices or buildSortedIndices; entry i is the members index of the
    * i-th name in sorted order, and null means it must be rebuilt.
    */
   int[] sortedIndices;
   /**
    * Set by flag bit 1; when true each member record carries an extra long that is read and
    * dropped.
    */
   boolean hasExtendedFlag;
   /**
    * Starts true and the parse methods only set it to true; when false, member records carry no
    * name and every display-name lookup throws.
    */
   boolean displayNamesEnabled = true;

   static {
      new BitSet(65536);
   }

   /**
    * Record layout: flags byte, optional version byte, hash long, timestamp long, name string, an
    * ignored int, kickRank byte, rank byte, unsigned short member count, then one record per
    * member. For example, flags 5 with a version byte of 3 makes each member record start with a
    * long and end with an int.
    */
   void readFields(Buffer4 var1) {
      // Flag bits: 1 = extra value per member, 2 = display names present, 4 = explicit version follows
      int var2 = Buffer4.readUnsignedByte(var1, (byte)91);
      if(0 != (var2 & 1)) {
         this.hasExtendedFlag = true;
      }

      if(0 != (var2 & 2)) {
         this.displayNamesEnabled = true;
      }

      // The version defaults to 2, so the trailing int per member is only read when bit 4 supplies
      // a version of 3 or more.
      int var3 = 2;
      if((var2 & 4) != 0) {
         var3 = Buffer4.readUnsignedByte(var1, (byte)-25);
      }

      this.hash = var1.readLong(1312496166);
      this.timestamp = var1.readLong(1747251286) * 5319801436572484459L;
      this.clanName = var1.readString((byte)-33);
      // Read and dropped so that the rank bytes after it line up.
      var1.readInt(-1491043594);
      this.kickRank = var1.readByte(587875902);
      this.rank = var1.readByte(587875902);
      int var4 = var1.readUnsignedShort(-1010215332);
      // The list is only created when the count is positive; a count of 0 leaves members as it
      // was.
      if(var4 > 0) {
         this.members = new ArrayList(var4);

         for(int var5 = 0; var5 < var4; ++var5) {
            ClanMember2 var6 = new ClanMember2();
            if(this.hasExtendedFlag) {
               var1.readLong(2046608510);
            }

            if(this.displayNamesEnabled) {
               var6.player = new NameKey(var1.readString((byte)37));
            }

            var6.rank = var1.readByte(587875902);
            var6.world = var1.readUnsignedShort(1066994977) * 573379589;
            if(var3 >= 3) {
               var1.readInt(1610196865);
            }

            // The index always equals the current size, so records are appended in wire order.
            this.members.add(var5, var6);
         }
      }

   }

   public ClanChannelImpl(Buffer4 var1) {
      // The value 75 is above 3, so none of the early exits or throws in readFieldsVersioned fire.
      this.readFieldsVersioned(var1, (byte)75);
   }

   public int[] getSortedIndices2() {
      // Passes a value below -1946213025, which lets the builder's guard pass.
      return this.buildSortedIndices(-1982180383);
   }

   @Override
   public String getName() {
      return this.clanName;
   }

   public int size() {
      return this.members.size();
   }

   /**
    * The byte parameter is not read; a failure is rethrown through ExceptionWrapper with a tag.
    */
   public int countMembers(byte var1) {
      try {
         return this.members.size();
      } catch (RuntimeException var3) {
         throw ExceptionWrapper.wrap(var3, "gd.ai(" + ')');
      }
   }

   /**
    * Picks the backing array by the source's type tag only, so the target must hold the same kind
    * of array. Exceptions from System.arraycopy, such as out-of-range bounds, are rewrapped.
    */
   static void copyArrayData(PackedArray var0, int var1, PackedArray var2, int var3, int var4, int var5) {
      try {
         if(ValueType.TAG_INTEGER == var0.type) {
            if(var5 <= -117633722) {
               throw new IllegalStateException();
            }

            System.arraycopy(var0.ints, var1, var2.ints, var3, var4);
         } else if(var0.type == ValueType.TAG_LONG) {
            System.arraycopy(var0.longs, var1, var2.longs, var3, var4);
         } else {
            System.arraycopy(var0.objects, var1, var2.objects, var3, var4);
         }

      } catch (RuntimeException var7) {
         throw ExceptionWrapper.wrap(var7, "gd.bl(" + ')');
      }
   }

   /**
    * Only posts the event; callers add the member to the list first, as addMemberAndNotify does.
    */
   public void onMemberJoined(ClanMember2 var1) {
      ReflectUtil.client.getCallbacks().post(new ClanMemberJoined(this, var1));
   }

   /**
    * Linear scan in list order, not sorted order: returns the first member whose name matches
    * ignoring case, or -1 when none does.
    */
   public int indexOfDisplayName(String var1) {
      if(!this.displayNamesEnabled) {
         throw new RuntimeException("Displaynames not available");
      } else {
         for(int var2 = 0; var2 < this.members.size(); ++var2) {
            if(NameKey.sourceOf(((ClanMember2)this.members.get(var2)).player, -1710128703).equalsIgnoreCase(var1)) {
               return var2;
            }
         }

         return -1;
      }
   }

   public static int indexOfDisplayNameStatic(ClanChannelImpl var0, String var1) {
      if(!var0.displayNamesEnabled) {
         throw new RuntimeException("Displaynames not available");
      } else {
         for(int var2 = 0; var2 < var0.members.size(); ++var2) {
            if(NameKey.sourceOf(((ClanMember2)var0.members.get(var2)).player, -1528230118).equalsIgnoreCase(var1)) {
               return var2;
            }
         }

         return -1;
      }
   }

   @Override
   public List getMembers() {
      // Returns the backing list itself; changes made through it do not clear sortedIndices.
      return this.members;
   }

   /**
    * When the cache is empty, fills parallel arrays of normalized names and identity indices
    * 0..n-1, then sortByName reorders the indices along with the names over the range 0 to n-1.
    * findMember's binary search relies on this order agreeing with String.compareTo on normalized
    * names.
    */
   public int[] buildSortedIndices(int var1) {
      try {
         if(null == this.sortedIndices) {
            if(var1 >= -1946213025) {
               throw new IllegalStateException();
            }

            String[] var2 = new String[this.members.size()];
            this.sortedIndices = new int[this.members.size()];

            for(int var3 = 0; var3 < this.members.size(); ++var3) {
               var2[var3] = ((ClanMember2)this.members.get(var3)).player.getNormalizedKey(-1085399342);
               this.sortedIndices[var3] = var3;
            }

            AmbientSound.sortByName(var2, this.sortedIndices, 0, var2.length - 1, 1184372130);
         }

         return this.sortedIndices;
      } catch (RuntimeException var4) {
         throw ExceptionWrapper.wrap(var4, "gd.ap(" + ')');
      }
   }

   public int memberCount() {
      return this.members.size();
   }

   /**
    * Appends, clears the cache, then posts the join event, so listeners already see the member in
    * the list.
    */
   void addMemberAndNotify(ClanMember2 var1, int var2) {
      try {
         this.members.add(var1);
         this.sortedIndices = null;
         this.onMemberJoined(var1);
      } catch (RuntimeException var4) {
         throw ExceptionWrapper.wrap(var4, "gd.aj(" + ')');
      }
   }

   public void notifyMemberLeft(int var1) {
      // Must run before the member is removed, since it reads the member at that index.
      ClanMember2 var2 = (ClanMember2)this.getMembers().get(var1);
      ReflectUtil.client.getCallbacks().post(new ClanMemberLeft(this, var2));
   }

   /**
    * Silent variants: same list update and cache reset, but no event is posted.
    */
   void addMemberEntry(ClanMember2 var1) {
      this.members.add(var1);
      this.sortedIndices = null;
   }

   void removeMemberAt(int var1) {
      this.members.remove(var1);
      this.sortedIndices = null;
   }

   void removeMember(int var1, int var2) {
      // The event goes first; removing first would post the next member or go out of range at the
      // end.
      this.notifyMemberLeft(var1);

      try {
         this.members.remove(var1);
         this.sortedIndices = null;
      } catch (RuntimeException var4) {
         throw ExceptionWrapper.wrap(var4, "gd.an(" + ')');
      }
   }

   /**
    * Same layout as readFields, but var2 must be above 3: at 3 or less, flag bit 1 or bit 4 in the
    * records throws, while flag bit 2 or a positive count returns with the fields only partly set.
    */
   void readFieldsVersioned(Buffer4 var1, byte var2) {
      try {
         int var3 = Buffer4.readUnsignedByte(var1, (byte)-79);
         if(0 != (var3 & 1)) {
            if(var2 <= 3) {
               throw new IllegalStateException();
            }

            this.hasExtendedFlag = true;
         }

         if(0 != (var3 & 2)) {
            if(var2 <= 3) {
               return;
            }

            this.displayNamesEnabled = true;
         }

         int var4 = 2;
         if(0 != (var3 & 4)) {
            var4 = Buffer4.readUnsignedByte(var1, (byte)38);
         }

         this.hash = var1.readLong(2112423898);
         this.timestamp = var1.readLong(2011601724) * 5319801436572484459L;
         this.clanName = var1.readString((byte)48);
         var1.readInt(669427689);
         this.kickRank = var1.readByte(587875902);
         this.rank = var1.readByte(587875902);
         int var5 = var1.readUnsignedShort(-1743291753);
         if(var5 > 0) {
            if(var2 <= 3) {
               return;
            }

            this.members = new ArrayList(var5);

            for(int var6 = 0; var6 < var5; ++var6) {
               ClanMember2 var7 = new ClanMember2();
               if(this.hasExtendedFlag) {
                  if(var2 <= 3) {
                     throw new IllegalStateException();
                  }

                  var1.readLong(2101291206);
               }

               if(this.displayNamesEnabled) {
                  var7.player = new NameKey(var1.readString((byte)9));
               }

               var7.rank = var1.readByte(587875902);
               var7.world = var1.readUnsignedShort(-2077050653) * 573379589;
               if(var4 >= 3) {
                  if(var2 <= 3) {
                     throw new IllegalStateException();
                  }

                  var1.readInt(350244825);
               }

               this.members.add(var6, var7);
            }
         }

      } catch (RuntimeException var9) {
         throw ExceptionWrapper.wrap(var9, "gd.ac(" + ')');
      }
   }

   /**
    * Same lazy build as buildSortedIndices, without the guard parameter.
    */
   public int[] getSortedIndices() {
      if(null == this.sortedIndices) {
         String[] var1 = new String[this.members.size()];
         this.sortedIndices = new int[this.members.size()];

         for(int var2 = 0; var2 < this.members.size(); ++var2) {
            var1[var2] = ((ClanMember2)this.members.get(var2)).player.getNormalizedKey(-1085399342);
            this.sortedIndices[var2] = var2;
         }

         AmbientSound.sortByName(var1, this.sortedIndices, 0, var1.length - 1, 1184372130);
      }

      return this.sortedIndices;
   }

   /**
    * Same scan as indexOfDisplayName, but inside the try, so even the "Displaynames not available"
    * error reaches the caller wrapped. If var2 equals -282552413, it throws on the first iteration
    * of a non-empty list.
    */
   public int findMemberIndex(String var1, int var2) {
      try {
         if(!this.displayNamesEnabled) {
            throw new RuntimeException("Displaynames not available");
         } else {
            for(int var3 = 0; var3 < this.members.size(); ++var3) {
               if(var2 == -282552413) {
                  throw new IllegalStateException();
               }

               if(NameKey.sourceOf(((ClanMember2)this.members.get(var3)).player, -1656274936).equalsIgnoreCase(var1)) {
                  if(var2 == -282552413) {
                     throw new IllegalStateException();
                  }

                  return var3;
               }
            }

            return -1;
         }
      } catch (RuntimeException var4) {
         throw ExceptionWrapper.wrap(var4, "gd.al(" + ')');
      }
   }

   public static int findMemberIndexStatic(ClanChannelImpl var0, String var1, int var2) {
      if(var0 == null) {
         return var0.findMemberIndex(var1, var2);
      } else {
         try {
            if(!var0.displayNamesEnabled) {
               throw new RuntimeException("Displaynames not available");
            } else {
               for(int var3 = 0; var3 < var0.members.size(); ++var3) {
                  if(var2 == -282552413) {
                     throw new IllegalStateException();
                  }

                  if(NameKey.sourceOf(((ClanMember2)var0.members.get(var3)).player, -1656274936).equalsIgnoreCase(var1)) {
                     if(var2 == -282552413) {
                        throw new IllegalStateException();
                     }

                     return var3;
                  }
               }

               return -1;
            }
         } catch (RuntimeException var4) {
            throw ExceptionWrapper.wrap(var4, "gd.al(" + ')');
         }
      }
   }

   /**
    * Inline copy of addMemberAndNotify for a given channel: append, clear the cache, then post the
    * join event.
    */
   public static void addMemberStatic(ClanChannelImpl var0, ClanMember2 var1, int var2) {
      if(var0 == null) {
         var0.addMemberAndNotify(var1, var2);
      } else {
         try {
            var0.members.add(var1);
            var0.sortedIndices = null;
            var0.onMemberJoined(var1);
         } catch (RuntimeException var4) {
            throw ExceptionWrapper.wrap(var4, "gd.aj(" + ')');
         }
      }
   }

   /**
    * Parses the record layout described at readFields into an existing channel.
    */
   public static void readFieldsStatic(ClanChannelImpl var0, Buffer4 var1) {
      if(var0 == null) {
         var0.getSortedIndices2();
      }

      int var2 = Buffer4.readUnsignedByte(var1, (byte)-13);
      if(0 != (var2 & 1)) {
         var0.hasExtendedFlag = true;
      }

      if(0 != (var2 & 2)) {
         var0.displayNamesEnabled = true;
      }

      int var3 = 2;
      if((var2 & 4) != 0) {
         var3 = Buffer4.readUnsignedByte(var1, (byte)24);
      }

      var0.hash = var1.readLong(1583384269);
      var0.timestamp = var1.readLong(1436046608) * 5319801436572484459L;
      var0.clanName = var1.readString((byte)14);
      var1.readInt(-218838038);
      var0.kickRank = var1.readByte(587875902);
      var0.rank = var1.readByte(587875902);
      int var4 = var1.readUnsignedShort(505691940);
      if(var4 > 0) {
         var0.members = new ArrayList(var4);

         for(int var5 = 0; var5 < var4; ++var5) {
            ClanMember2 var6 = new ClanMember2();
            if(var0.hasExtendedFlag) {
               var1.readLong(1482521240);
            }

            if(var0.displayNamesEnabled) {
               var6.player = new NameKey(var1.readString((byte)-12));
            }

            var6.rank = var1.readByte(587875902);
            var6.world = var1.readUnsignedShort(-1016446130) * 573379589;
            if(var3 >= 3) {
               var1.readInt(-1576288522);
            }

            var0.members.add(var5, var6);
         }
      }

   }

   /**
    * Lazily allocates slotMarkers to the length of ids, then stores Integer.MAX_VALUE at slot
    * var1. An index past the end throws, and the error is rewrapped.
    */
   static final void resetSlotMarker(Widget2 var0, int var1, int var2) {
      try {
         if(null == var0.ids) {
            if(var2 != 388896101) {
               return;
            }

            throw new RuntimeException();
         }

         if(null == var0.slotMarkers) {
            if(var2 != 388896101) {
               return;
            }

            var0.slotMarkers = new int[var0.ids.length];
         }

         var0.slotMarkers[var1] = Integer.MAX_VALUE;
      } catch (RuntimeException var4) {
         throw ExceptionWrapper.wrap(var4, "gd.aw(" + ')');
      }
   }

   @Override
   public ClanChannelMember findMember(String var1) {
      // Normalizes the query with the standard locale; a null result means no member can match.
      var1 = (new NameKey(var1, Locale2.standard)).getNormalized();
      if(var1 == null) {
         return null;
      } else {
         List var2 = this.getMembers();
         int[] var3 = this.getSortedIndices2();
         int var4 = 0;
         int var5 = var3.length - 1;

         // binary search over the members in name order
         while(var4 <= var5) {
            // The addition binds before the unsigned shift, so this is (lo + hi) / 2 and stays
            // non-negative even if the sum overflows. For example, with 3 members, lo 0 and hi 2
            // give mid 1; a smaller name there moves lo to 2.
            int var6 = var4 + var5 >>> 1;
            ClanMember2 var7 = (ClanMember2)var2.get(var3[var6]);
            int var8 = var7.getPlayer().getNormalized().compareTo(var1);
            if(var8 < 0) {
               var4 = var6 + 1;
            } else {
               if(var8 <= 0) {
                  return var7;
               }

               var5 = var6 - 1;
            }
         }

         return null;
      }
   }
}
