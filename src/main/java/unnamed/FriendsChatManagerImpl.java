/*
 * Holds friends-chat channel state: owner, channel name, kick rank, the local rank, and a keyed
 * list of ComponentState members inherited from KeyedEntryList. The read methods parse packets
 * from a Buffer4. Full-list readers replace the whole member list, while single-update readers
 * add, update or remove one member. Every member write calls setSlot with a fresh value derived
 * from memberCounter, then calls updateRankIfOwner so rank follows the entry whose name matches
 * chatConfig.getDefaultName. onRekey and onEntryChanged post join and leave events through the
 * client callbacks.
 */
package unnamed;

import net.runelite.api.FriendsChatManager;
import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;

public class FriendsChatManagerImpl extends KeyedEntryList implements FriendsChatManager {
   /**
    * Stays null until a full list is read, so getOwner can return null before that.
    */
   public String owner = null;
   /**
    * Channel name, also null until a full list has been read.
    */
   public String name = null;
   /**
    * Raw byte from the full-list header; getKickRank maps it through FriendsChatRank.valueOf.
    */
   public byte kickRank;
   /**
    * Stored with a multiplier applied. Read it only through getRankValue and write it only through
    * updateRankIfOwner or updateRankOnJoin, so the stored form stays consistent.
    */
   public int rank;
   /**
    * Advanced by a fixed step on every member write, so each setSlot call receives a new value.
    */
   int memberCounter = 846221747;
   final ChatConfig chatConfig;
   /**
    * Normalization applied to every NameKey built from packet names, so lookups match keys that
    * are already stored.
    */
   final NormalizeMode nodeLoader;

   @Override
   public String getName() {
      return this.name;
   }

   public int getRankValue() {
      return this.rank * 1806065849;
   }

   @Override
   ChatMemberBase newEntry(byte b) {
      try {
         return new ComponentState();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.ap(" + ')');
      }
   }

   @Override
   ChatMemberBase[] allocateArray(int i, int i1) {
      try {
         return new ComponentState[i];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.aj(" + ')');
      }
   }

   @Override
   public FriendsChatRank getMyRank() {
      // Maps the decoded local rank to a FriendsChatRank through valueOf.
      return FriendsChatRank.valueOf(this.getRankValue());
   }

   /**
    * Packet layout: owner string, channel name as a base-37 long, kick-rank byte, then a count.
    * Each member then carries a name string, an int slot, a rank byte and one more string. A count
    * of -1 updates only the header fields and leaves the member list untouched.
    */
   public final void readFullUpdate(Buffer4 buffer, short s) {
      try {
         setOwnerName(this, buffer.readString((byte)20), (byte)14);
         setManagerName(this, Base37Codec.decodeBase37(buffer.readLong(2042835015)), 261798949);
         this.kickRank = buffer.readByte(587875902);
         int count = buffer.readCount((byte)-83);
         if(-1 == count) {
            if(s == 1000) {
               throw new IllegalStateException();
            }

         } else {
            // Clearing before re-adding makes members missing from the packet disappear.
            this.clearAll(2063580697);

            for(int index = 0; index < count; ++index) {
               if(s == 1000) {
                  throw new IllegalStateException();
               }

               NameKey key = new NameKey(buffer.readString((byte)-71), this.nodeLoader);
               ComponentState entry = (ComponentState)this.getOrAddEntry(key, -1958564263);
               // Stores the packet's int, later compared by getSlotId on removal, together with
               // the next counter-derived value.
               entry.setSlot(buffer.readInt(635591507), (this.memberCounter += 846221747) * 1026475387 - 1, -986901278);
               entry.rank = buffer.readByte(587875902) * 633256399;
               // The trailing string is discarded, but it must still be read so the next member
               // starts at the right offset.
               buffer.readString((byte)-41);
               // Runs once per member, so the last matching entry sets rank.
               this.updateRankIfOwner(entry, -1230092492);
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.ah(" + ')');
      }
   }

   /**
    * Applies one member change. A marker byte of -128 means remove; any other value is the
    * member's rank.
    */
   public final void readEntryUpdate(Buffer4 buffer, int i) {
      try {
         NameKey key = new NameKey(buffer.readString((byte)-45), this.nodeLoader);
         int slot = buffer.readInt(1729750046);
         byte marker = buffer.readByte(587875902);
         boolean isDeltaType;
         if(marker == -128) {
            if(i <= 69206016) {
               throw new IllegalStateException();
            }

            isDeltaType = true;
         } else {
            isDeltaType = false;
         }

         if(isDeltaType) {
            // An empty list has nothing to remove, so the removal packet is ignored before any
            // lookup.
            if(this.currentCount(1168630001) == 0) {
               return;
            }

            ComponentState existing = (ComponentState)this.lookupPrimaryIndexed(key, -2076256938);
            if(null != existing) {
               if(i <= 69206016) {
                  throw new IllegalStateException();
               }

               // Removes the entry only when its stored slot equals the packet slot. A removal
               // carrying a different slot leaves the entry in place.
               if(existing.getSlotId(-1193390800) == slot) {
                  if(i <= 69206016) {
                     throw new IllegalStateException();
                  }

                  this.removeEntry(existing, (byte)45);
               }
            }
         } else {
            // This string appears only in the non-removal form and is discarded to keep the buffer
            // aligned.
            buffer.readString((byte)19);
            ComponentState existing1 = (ComponentState)this.lookupPrimaryIndexed(key, -1011059840);
            if(null == existing1) {
               // A new member is dropped once currentCount exceeds the list capacity. Existing
               // members are still updated.
               if(this.currentCount(1168630001) > 272550841 * this.capacity) {
                  if(i <= 69206016) {
                     throw new IllegalStateException();
                  }

                  return;
               }

               existing1 = (ComponentState)this.getOrAddEntry(key, 892317343);
            }

            existing1.setSlot(slot, (this.memberCounter += 846221747) * 1026475387 - 1, -1372445922);
            // Here the marker byte is the member's rank, stored with its multiplier.
            existing1.rank = marker * 633256399;
            this.updateRankIfOwner(existing1, -1169957100);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.ag(" + ')');
      }
   }

   /**
    * Stores the owner after passing it through ClanData.sanitize.
    */
   public static void setOwnerName(FriendsChatManagerImpl managerImpl, String src, byte b) {
      if(managerImpl == null) {
         managerImpl.setOwnerNameByte(src, b);
      }

      try {
         managerImpl.owner = ClanData.sanitize(src, -330686398);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.am(" + ')');
      }
   }

   /**
    * Calls ComponentState.resetEntry on each member by index, re-reading currentCount on every
    * pass.
    */
   public final void resetMembers(byte b) {
      try {
         for(int x = 0; x < this.currentCount(1168630001); ++x) {
            ComponentState.resetEntry((ComponentState)this.getAt(x, (byte)17), (byte)-32);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.au(" + ')');
      }
   }

   /**
    * Calls ComponentState.releaseEntry on each member by index.
    */
   public final void releaseMembers() {
      for(int x = 0; x < this.currentCount(1168630001); ++x) {
         ComponentState.releaseEntry((ComponentState)this.getAt(x, (byte)-17), (byte)-65);
      }

   }

   /**
    * Copies the entry's rank into this.rank only when the entry's name equals
    * chatConfig.getDefaultName.
    */
   final void updateRankIfOwner(ComponentState entry, int rank) {
      try {
         if(entry.getName(899940869).equals(this.chatConfig.getDefaultName((byte)65))) {
            this.rank = 1166145831 * entry.rank;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.ad(" + ')');
      }
   }

   @Override
   public String getOwner() {
      return this.owner;
   }

   /**
    * Returns the length plus one, so "abc" gives 4. A null string throws, and the exception is
    * rethrown wrapped.
    */
   public static int getNameSlot(String s, int i) {
      try {
         return s.length() + 1;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.bh(" + ')');
      }
   }

   @Override
   ChatMemberBase makeDefaultEntry() {
      return new ComponentState();
   }

   /**
    * Same name check and rank copy as updateRankIfOwner, but without exception wrapping.
    */
   final void updateRankOnJoin(ComponentState entry) {
      if(entry.getName(-27944644).equals(this.chatConfig.getDefaultName((byte)65))) {
         this.rank = 1166145831 * entry.rank;
      }

   }

   /**
    * Passes 500 to KeyedEntryList. nodeLoader is used by every reader and chatConfig by the rank
    * updates, so both are needed before any packet is read.
    */
   public FriendsChatManagerImpl(NormalizeMode nodeLoader, ChatConfig chatConfig) {
      super(500);
      this.nodeLoader = nodeLoader;
      this.chatConfig = chatConfig;
   }

   final void setOwnerField(String src) {
      this.owner = ClanData.sanitize(src, -330686398);
   }

   @Override
   ChatMemberBase[] newEntryArray(int i) {
      return new ComponentState[i];
   }

   @Override
   public FriendsChatRank getKickRank() {
      return FriendsChatRank.valueOf(this.getKickRankValue());
   }

   /**
    * Same parsing and removal rules as readEntryUpdate, but without the mode check or exception
    * wrapping.
    */
   public final void readSingleUpdateFlagged(Buffer4 buffer) {
      NameKey key = new NameKey(buffer.readString((byte)24), this.nodeLoader);
      int slot = buffer.readInt(-1319629916);
      byte marker = buffer.readByte(587875902);
      boolean isDeltaType;
      if(marker == -128) {
         isDeltaType = true;
      } else {
         isDeltaType = false;
      }

      if(isDeltaType) {
         if(this.currentCount(1168630001) == 0) {
            return;
         }

         ComponentState existing = (ComponentState)this.lookupPrimaryIndexed(key, 1781194603);
         if(null != existing && existing.getSlotId(-1628224429) == slot) {
            this.removeEntry(existing, (byte)51);
         }
      } else {
         buffer.readString((byte)-33);
         ComponentState existing1 = (ComponentState)this.lookupPrimaryIndexed(key, -1165648936);
         if(null == existing1) {
            if(this.currentCount(1168630001) > 272550841 * this.capacity) {
               return;
            }

            existing1 = (ComponentState)this.getOrAddEntry(key, -58376160);
         }

         existing1.setSlot(slot, (this.memberCounter += 846221747) * 1026475387 - 1, -465244972);
         existing1.rank = marker * 633256399;
         this.updateRankIfOwner(existing1, -810245434);
      }

   }

   /**
    * Same parsing and removal rules as readEntryUpdate, but without the mode check or exception
    * wrapping.
    */
   public final void readSingleUpdateDelta(Buffer4 buffer) {
      NameKey key = new NameKey(buffer.readString((byte)-33), this.nodeLoader);
      int slot = buffer.readInt(-1733848316);
      byte marker = buffer.readByte(587875902);
      boolean isDeltaType;
      if(marker == -128) {
         isDeltaType = true;
      } else {
         isDeltaType = false;
      }

      if(isDeltaType) {
         if(this.currentCount(1168630001) == 0) {
            return;
         }

         ComponentState existing = (ComponentState)this.lookupPrimaryIndexed(key, -1901992085);
         if(null != existing && existing.getSlotId(666780118) == slot) {
            this.removeEntry(existing, (byte)59);
         }
      } else {
         buffer.readString((byte)23);
         ComponentState existing1 = (ComponentState)this.lookupPrimaryIndexed(key, 1670600604);
         if(null == existing1) {
            if(this.currentCount(1168630001) > 272550841 * this.capacity) {
               return;
            }

            existing1 = (ComponentState)this.getOrAddEntry(key, -1518496682);
         }

         existing1.setSlot(slot, (this.memberCounter += 846221747) * 1026475387 - 1, -1479303878);
         existing1.rank = marker * 633256399;
         this.updateRankIfOwner(existing1, -1565188598);
      }

   }

   public final void resetAllMembers() {
      for(int x = 0; x < this.currentCount(1168630001); ++x) {
         ComponentState.resetEntry((ComponentState)this.getAt(x, (byte)-43), (byte)-21);
      }

   }

   public byte getKickRankValue() {
      return this.kickRank;
   }

   final void setManagerNameField(String s) {
      this.name = ClanData.sanitize(s, -330686398);
   }

   final void setOwnerAlt(String src) {
      this.owner = ClanData.sanitize(src, -330686398);
   }

   @Override
   ChatMemberBase makeEntry() {
      return new ComponentState();
   }

   final void setManagerNameAlt(String s) {
      this.name = ClanData.sanitize(s, -330686398);
   }

   /**
    * Same layout and count-of-minus-one rule as readFullUpdate, but without the mode check or
    * wrapping.
    */
   public final void readFullList(Buffer4 buffer) {
      setOwnerName(this, buffer.readString((byte)35), (byte)14);
      setManagerName(this, Base37Codec.decodeBase37(buffer.readLong(1268549313)), 151456174);
      this.kickRank = buffer.readByte(587875902);
      int count = buffer.readCount((byte)11);
      if(-1 == count) {
         return;
      } else {
         this.clearAll(1946126913);

         for(int index = 0; index < count; ++index) {
            NameKey key = new NameKey(buffer.readString((byte)-9), this.nodeLoader);
            ComponentState entry = (ComponentState)this.getOrAddEntry(key, -220639864);
            entry.setSlot(buffer.readInt(1907376811), (this.memberCounter += 846221747) * 1026475387 - 1, -548674934);
            entry.rank = buffer.readByte(587875902) * 633256399;
            buffer.readString((byte)-71);
            this.updateRankIfOwner(entry, -3802564);
         }

      }
   }

   public final void clearMembersList() {
      for(int x = 0; x < this.currentCount(1168630001); ++x) {
         ComponentState.resetEntry((ComponentState)this.getAt(x, (byte)43), (byte)-128);
      }

   }

   /**
    * Same layout and count-of-minus-one rule as readFullUpdate, but without the mode check or
    * wrapping.
    */
   public final void readFullListDelta(Buffer4 buffer) {
      setOwnerName(this, buffer.readString((byte)-34), (byte)14);
      setManagerName(this, Base37Codec.decodeBase37(buffer.readLong(1843725343)), 1028795446);
      this.kickRank = buffer.readByte(587875902);
      int count = buffer.readCount((byte)-92);
      if(-1 == count) {
         return;
      } else {
         this.clearAll(1330047609);

         for(int index = 0; index < count; ++index) {
            NameKey key = new NameKey(buffer.readString((byte)10), this.nodeLoader);
            ComponentState entry = (ComponentState)this.getOrAddEntry(key, -1630084693);
            entry.setSlot(buffer.readInt(1196126049), (this.memberCounter += 846221747) * 1026475387 - 1, -962993213);
            entry.rank = buffer.readByte(587875902) * 633256399;
            buffer.readString((byte)29);
            this.updateRankIfOwner(entry, -2124783902);
         }

      }
   }

   /**
    * Looks the member up under old_key and posts nothing if it is absent. Otherwise it posts
    * FriendsChatMemberJoined through postDeferred instead of dispatching it immediately.
    */
   @Override
   public void onRekey(NameKey old_key, NameKey new_key) {
      FriendsChatMember member = (FriendsChatMember)this.getEntry(old_key);
      if(member == null) {
         return;
      }

      FriendsChatMemberJoined event = new FriendsChatMemberJoined(member);
      ReflectUtil.client.getCallbacks().postDeferred(event);
   }

   /**
    * Static form of the full-list reader, using the same layout and count-of-minus-one rule.
    */
   public static void readFullListStatic(FriendsChatManagerImpl manager, Buffer4 b) {
      if(manager == null) {
         manager.clearMembersList();
      }

      setOwnerName(manager, b.readString((byte)13), (byte)14);
      setManagerName(manager, Base37Codec.decodeBase37(b.readLong(1524186319)), 1703128064);
      manager.kickRank = b.readByte(587875902);
      int count = b.readCount((byte)-95);
      if(-1 == count) {
         return;
      } else {
         manager.clearAll(201127787);

         for(int index = 0; index < count; ++index) {
            NameKey key = new NameKey(b.readString((byte)76), manager.nodeLoader);
            ComponentState entry = (ComponentState)manager.getOrAddEntry(key, 252788424);
            entry.setSlot(b.readInt(-630769308), (manager.memberCounter += 846221747) * 1026475387 - 1, -1492980430);
            entry.rank = b.readByte(587875902) * 633256399;
            b.readString((byte)-6);
            manager.updateRankIfOwner(entry, -774201602);
         }

      }
   }

   /**
    * Looks the member up by its own key and posts FriendsChatMemberLeft through postDeferred only
    * if it is found.
    */
   @Override
   public void onEntryChanged(ChatMemberBase member) {
      FriendsChatMember mem = (FriendsChatMember)this.getEntry(member.getKey());
      if(mem == null) {
         return;
      }

      FriendsChatMemberLeft event = new FriendsChatMemberLeft(mem);
      ReflectUtil.client.getCallbacks().postDeferred(event);
   }

   final void setManagerNameInt(String s, int i) {
      try {
         this.owner = ClanData.sanitize(s, -330686398);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.an(" + ')');
      }
   }

   final void setOwnerNameByte(String src, byte b) {
      try {
         this.owner = ClanData.sanitize(src, -330686398);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.am(" + ')');
      }
   }

   final void setNameOnly(String s) {
      this.name = ClanData.sanitize(s, -330686398);
   }

   /**
    * Releases every member. Any flag other than 700549413 throws IllegalStateException on the
    * first member, and the exception is rethrown wrapped. With no members, no check happens.
    */
   public final void clearMembersByFlag(int flag) {
      try {
         for(int x = 0; x < this.currentCount(1168630001); ++x) {
            if(flag != 700549413) {
               throw new IllegalStateException();
            }

            ComponentState.releaseEntry((ComponentState)this.getAt(x, (byte)-30), (byte)-26);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.ar(" + ')');
      }
   }

   /**
    * Static form of the single-member update, with the same removal and capacity rules.
    */
   public static void readSingleUpdate(FriendsChatManagerImpl managerImpl, Buffer4 buffer) {
      if(managerImpl == null) {
         managerImpl.getName();
      }

      NameKey key = new NameKey(buffer.readString((byte)-8), managerImpl.nodeLoader);
      int slot = buffer.readInt(517345001);
      byte marker = buffer.readByte(587875902);
      boolean isDeltaType;
      if(marker == -128) {
         isDeltaType = true;
      } else {
         isDeltaType = false;
      }

      if(isDeltaType) {
         if(managerImpl.currentCount(1168630001) == 0) {
            return;
         }

         ComponentState existing = (ComponentState)managerImpl.lookupPrimaryIndexed(key, 57168140);
         if(null != existing && existing.getSlotId(-1678499921) == slot) {
            managerImpl.removeEntry(existing, (byte)28);
         }
      } else {
         buffer.readString((byte)3);
         ComponentState existing1 = (ComponentState)managerImpl.lookupPrimaryIndexed(key, 1022949889);
         if(null == existing1) {
            if(managerImpl.currentCount(1168630001) > 272550841 * managerImpl.capacity) {
               return;
            }

            existing1 = (ComponentState)managerImpl.getOrAddEntry(key, 918494091);
         }

         existing1.setSlot(slot, (managerImpl.memberCounter += 846221747) * 1026475387 - 1, -2002477971);
         existing1.rank = marker * 633256399;
         managerImpl.updateRankIfOwner(existing1, -1760084698);
      }

   }

   /**
    * Static form of clearMembersByFlag, with the same flag rule.
    */
   public static void clearAllMembers(FriendsChatManagerImpl manager, int i1) {
      if(manager == null) {
         manager.clearMembersByFlag(i1);
         return;
      }

      try {
         for(int j = 0; j < manager.currentCount(1168630001); ++j) {
            if(i1 != 700549413) {
               throw new IllegalStateException();
            }

            ComponentState.releaseEntry((ComponentState)manager.getAt(j, (byte)-30), (byte)-26);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.ar(" + ')');
      }
   }

   /**
    * Stores the channel name after passing it through ClanData.sanitize.
    */
   public static void setManagerName(FriendsChatManagerImpl managerImpl, String text, int i1) {
      if(managerImpl == null) {
         managerImpl.setManagerNameInt(text, i1);
      }

      try {
         managerImpl.name = ClanData.sanitize(text, -330686398);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sq.an(" + ')');
      }
   }

   /**
    * Array factory hook that keeps every member array typed as ComponentState.
    */
   @Override
   ChatMemberBase[] createEntryArray(int i) {
      return new ComponentState[i];
   }
}
