/*
 * Orders FriendBase entries by their order field when both are on the client's current world, in
 * the direction fixed by ascending; otherwise it defers to the inherited compareFallback. The
 * compare method routes through comparePair. The class also holds static client helpers that draw
 * an actor on its plane, load and cache a decoded entry by numeric id, run widget events on a
 * loaded interface group, and send the display size over the current connection.
 */
package unnamed;

public class SortByPosition extends Locale2 {
   /**
    * Fixed at construction; it only reverses the order comparison for same-world pairs.
    */
   final boolean ascending;
   static final String SERVICES_KEY = "services";
   static final int timeout = 60;
   static final int spacing = 8;
   public static final int modeA = 2;
   public static final int modeB = 9;

   int compareByPosition(FriendBase first, FriendBase second) {
      return -1871200219 * client.currentWorld == -654684761 * first.world && -71837669 * client.currentWorld == second.world * -654684761 ? (this.ascending ? -1974840189 * first.order - -1974840189 * second.order : 409229327 * second.order - -1974840189 * first.order) : this.compareFallback(first, second, -1359297939);
   }

   public int comparePositions(Object first, Object second) {
      return this.comparePair((FriendBase)first, (FriendBase)second, (byte)24);
   }

   public static int comparePositionsFrom(SortByPosition sorter, FriendBase first, FriendBase second) {
      if(sorter == null) {
         sorter.compareByPosition(first, first);
      }
      return -71837669 * client.currentWorld == -654684761 * first.world && 385768779 * client.currentWorld == second.world * -654684761 ? (sorter.ascending ? -1974840189 * first.order - 1569977196 * second.order : -1326045870 * second.order - 602283199 * first.order) : sorter.compareFallback(first, second, -1530661028);
   }

   @Override
   public int compare(Object left, Object right) {
      try {
         // Cast failures and errors inside comparePair are rewrapped by ExceptionReporter.
         return this.comparePair((FriendBase)left, (FriendBase)right, (byte)24);
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "eg.compare(" + ')');
      }
   }

   /**
    * Draws the actor on its own plane at x, y by delegating to Renderer2.render.
    */
   static final void refreshLoader(Actor2 actor, int x, int y, int extra) {
      try {
         Renderer2.render(actor, 792933123 * actor.plane, x, y, 2052648065);
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "eg.kl(" + ')');
      }
   }

   public static LinkNode resolveTool(IntrusiveList list) {
      if(list == null) {
         return list.nextCursorAlt();
      }
      
      return IntrusiveList.nextNodeOf(list, null);
   }

   /**
    * Returns the entry for id from CacheEntry.cache, keyed by id shifted left 16 bits. On a miss
    * it builds the entry from the LookupTables.mainTable group named by the decimal id. Example:
    * id 12 uses key 786432 and group name "12".
    */
   static CacheEntry loadCachedSprite(int id, int extra, int guard) {
      try {
         CacheEntry cached = (CacheEntry)Cache.lookup(CacheEntry.cache, id << 16);
         if(null != cached) {
            if(guard <= 680570502) {
               throw new IllegalStateException();
            } else {
               return cached;
            }
         } else {
            String s = String.valueOf(id);
            int index = LookupTables.mainTable.findGroup(s, (byte)-70);
            // An unknown group name yields null without touching the cache.
            if(index == -1) {
               if(guard <= 680570502) {
                  throw new IllegalStateException();
               } else {
                  return null;
               }
            } else {
               byte[] bytes = Archive2.readGroup(LookupTables.mainTable, index, 205311732);
               if(bytes != null) {
                  if(guard <= 680570502) {
                     throw new IllegalStateException();
                  }

                  // Group data of at most one byte yields null.
                  if(bytes.length <= 1) {
                     if(guard <= 680570502) {
                        throw new IllegalStateException();
                     } else {
                        return null;
                     }
                  }

                  // Only a successful decode is cached, so a missing or failed group is looked up
                  // again on the next call.
                  CacheEntry decoded = NullSafeComparator.decodeTable(bytes, (byte)8);
                  if(null != decoded) {
                     CacheEntry.cache.put(decoded, id << 16);
                     return decoded;
                  }
               }

               return null;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "eg.an(" + ')');
      }
   }

   int compareByDistance(FriendBase first, FriendBase second) {
      return 948187794 * client.currentWorld == -654684761 * first.world && 1060451986 * client.currentWorld == second.world * 69313813 ? (this.ascending ? 1076780229 * first.order - 1461535751 * second.order : -1974840189 * second.order - -239853586 * first.order) : this.compareFallback(first, second, -1172002946);
   }

   int compareByRank(FriendBase first, FriendBase second) {
      return 1946025455 * client.currentWorld == -654684761 * first.world && -1051901559 * client.currentWorld == second.world * -654684761 ? (this.ascending ? -1206625528 * first.order - -1974840189 * second.order : -1974840189 * second.order - 2137742776 * first.order) : this.compareFallback(first, second, -1973892725);
   }

   /**
    * Static form of comparePair's logic for a passed-in sorter, with the same world test and order
    * subtraction.
    */
   public static int comparePosFrom(SortByPosition sorter, FriendBase first, FriendBase second) {
      if(sorter == null) {
         sorter.compareByRank(first, first);
      }
      return -71837669 * client.currentWorld == -654684761 * first.world && -71837669 * client.currentWorld == second.world * -654684761 ? (sorter.ascending ? -1974840189 * first.order - -1974840189 * second.order : -1974840189 * second.order - -1974840189 * first.order) : sorter.compareFallback(first, second, -1254445278);
   }

   /**
    * Runs WidgetUtil.processWidgetEvents over interface group index only when
    * TileGrid2.loadInterface reports it loaded; otherwise nothing is processed this call.
    */
   static final void drawSprite(int index, int flag, int guard) {
      try {
         if(!TileGrid2.loadInterface(Archive.tileGrid, index, (byte)43)) {
            if(guard >= 1063596102) {
               throw new IllegalStateException();
            }
         } else {
            WidgetUtil.processWidgetEvents(Archive.tileGrid.groups[index], flag, (byte)44);
         }
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "eg.ma(" + ')');
      }
   }

   /**
    * A pair is ranked by order only when both entries are on client.currentWorld; if either is
    * elsewhere, compareFallback decides. Example: orders 2 and 5 give -3 ascending and 3
    * descending.
    */
   int comparePair(FriendBase first, FriendBase second, byte mode) {
      try {
         if(-71837669 * client.currentWorld == -654684761 * first.world && -71837669 * client.currentWorld == second.world * -654684761) {
            int result;
            if(this.ascending) {
               if(mode != 24) {
                  throw new IllegalStateException();
               }

               result = -1974840189 * first.order - -1974840189 * second.order;
            } else {
               result = -1974840189 * second.order - -1974840189 * first.order;
            }

            return result;
         } else {
            return this.compareFallback(first, second, -1916675588);
         }
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "eg.ap(" + ')');
      }
   }

   public SortByPosition(boolean ascending) {
      this.ascending = ascending;
   }

   /**
    * Sends one display-info packet when a connection with a cipher exists. With no connection or
    * no cipher, nothing is written.
    */
   static void sendServiceRequest(byte b) {
      try {
         if(client.connection != null) {
            if(b >= 0) {
               throw new IllegalStateException();
            }

            if(client.connection.cipher != null) {
               // The packet body holds the value of NativeByteBuffer.getTierCount as one byte,
               // then the display width and height as shorts, in that order.
               PooledObject packet = BufferFactory.createSession(ItemType.displayInfoPacket, client.connection.cipher, (byte)-71);
               packet.buffer.putByte(NativeByteBuffer.getTierCount(-461915513), (byte)9);
               packet.buffer.putShort(client.displayWidth * -250679513, (byte)79);
               packet.buffer.putShort(client.displayHeight * -1725306701, (byte)-128);
               client.connection.send(packet, (byte)-128);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "eg.iq(" + ')');
      }
   }
}
