/*
 * Keeps client variables keyed by integer id, each holding an Integer or a String, and saves the
 * ids flagged as persistent to a store file. The constructor builds the persistent flags from
 * config definitions and then loads the file, so saved values are present before any setter runs.
 * Setters update the shared values map; putInt and setInt set dirty for persistent ids, and putInt
 * and putString post RuneLite VarClient change events. The save methods write every persistent
 * entry in a version 2 layout and reset dirty and lastSaveTime, and the timed checks call
 * saveState only when dirty is set and the last save is older than 60000 timestamp units. The load
 * methods accept layouts tagged 0 to 2 and keep only in-range, persistent keys.
 */
package unnamed;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VarClientStrChanged;

public class VarStore {
   /**
    * Set when a persistent id changes through setInt or putInt. Cleared after a completed or
    * failed load decode and after any save attempt. The timed save methods read it to decide
    * whether writing is needed at all.
    */
   boolean dirty;
   static final String SCHEMA_TAG = "2";
   /**
    * Indexed by variable id and sized in the constructor. Only ids with a true flag are written on
    * save or accepted on load, and an id at or beyond its length makes setInt and putInt throw.
    */
   boolean[] persistent;
   /**
    * Holds every id that has been set, persistent or not, mapped to an Integer or a String. The
    * save methods filter it by persistent, and the prune methods remove the transient ids.
    */
   Map values;
   static final int FORMAT_VERSION = 2;
   /**
    * Written after each save as the timestamp times one constant and read in the timed checks
    * times a different constant, so it only works when compared through the same expression those
    * checks use.
    */
   long lastSaveTime;
   static Cache2 context;

   /**
    * Returns the Integer stored for id, or -1 when the id is missing or holds a String. When an
    * Integer is found, check must equal the constant below, otherwise an IllegalStateException is
    * thrown and then wrapped.
    */
   int getInt(int id, int check) {
      try {
         Object value = this.values.get(id);
         if(value instanceof Integer) {
            if(check != 1330141377) {
               throw new IllegalStateException();
            } else {
               int result = ((Integer)value).intValue();
               return result;
            }
         } else {
            return -1;
         }
      } catch (RuntimeException e) {
         // Any runtime failure inside the method is rethrown through ExceptionWrapper, which every
         // guarded method in this class uses the same way.
         throw ExceptionWrapper.wrap(e, "di.aj(" + ')');
      }
   }

   /**
    * Stores a String with no dirty flag and no event, so a persistent id changed this way only
    * reaches the file when some other change triggers a save.
    */
   void setString(int id, String value) {
      this.values.put(Integer.valueOf(id), value);
   }

   /**
    * Stores the String and then posts a VarClientStrChanged event for the id. Unlike putInt it
    * never sets dirty, even for persistent ids.
    */
   void putString(int id, String value, int check) {
      try {
         this.values.put(Integer.valueOf(id), value);
         // The event is posted after the map update, so a listener that reads the id back gets the
         // new value.
         this.fireStrChanged(id, value);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.an(" + ')');
      }
   }

   /**
    * Returns the String for id, or an empty string when the id is missing or holds an Integer.
    * When a String is found, check must match the constant below or an IllegalStateException is
    * thrown.
    */
   String getString(int id, int check) {
      try {
         Object value = this.values.get(Integer.valueOf(id));
         if(value instanceof String) {
            if(check != 436597820) {
               throw new IllegalStateException();
            } else {
               String result = (String)value;
               return result;
            }
         } else {
            return "";
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.ai(" + ')');
      }
   }

   /**
    * Opens the store file named by the current source's storeName, for writing when write is true
    * and for reading otherwise. Every load and save path in this class opens the file through
    * here.
    */
   FileBuffer openStore(boolean write, int check) {
      try {
         return FileStorage.openFile("2", ResourceRequest.sourceId.storeName, write, (byte) -39);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.ac(" + ')');
      }
   }

   /**
    * Reads the whole file into memory, then decodes its version-tagged entries into values. The
    * labeled blocks route each outcome: a read or decode exception closes the file and still
    * clears dirty, an empty file or an unsupported version closes it and leaves dirty unchanged,
    * and an Error closes it and is rethrown. A guard of 1 or more makes the first check it reaches
    * return or throw; the constructor passes -51, so the full load runs.
    */
   void load(byte guard) {
      try {
         FileBuffer file = this.openStore(false, 2023706791);

         empty: {
            invalid: {
               finished: {
                  try {
                     // The array is sized from the file length so that the entire file can be
                     // decoded from memory in one buffer.
                     byte[] data = new byte[(int)file.length(-1888776514)];
                     int read;

                     // One readBytes call may return fewer bytes than asked, so the loop keeps
                     // going until the array is full. A -1 result means the file ended early,
                     // which becomes an EOFException handled by the catch below like any decode
                     // failure.
                     for(int offset = 0; offset < data.length; offset += read) {
                        if(guard >= 1) {
                           return;
                        }

                        read = file.readBytes(data, offset, data.length - offset, (byte) -105);
                        if(read == -1) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           throw new EOFException();
                        }
                     }

                     Buffer4 buffer = new Buffer4(data);
                     // When the computed remaining length is below one, the file counts as empty:
                     // control jumps to the final close and dirty is not touched.
                     if(buffer.data.length - buffer.position * -1275301079 < 1) {
                        if(guard >= 1) {
                           return;
                        }
                        break empty;
                     }

                     // The leading tag selects the layout. A value below 0 or above 2 leaves
                     // through the invalid block, which closes the file and returns with dirty
                     // unchanged.
                     int version = Buffer4.readTag(buffer, (byte) 52);
                     if(version < 0) {
                        break invalid;
                     }

                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     if(version > 2) {
                        break invalid;
                     }

                     // Version 2 layout: an entry count, then per entry a key, a type id and a
                     // value decoded by the matching ValueType.
                     if(version >= 2) {
                        if(guard >= 1) {
                           return;
                        }

                        // The entry count comes first. Each iteration reads the key, the type id
                        // and the value even when the key is later rejected, which keeps the read
                        // position aligned for the next entry.
                        int count = buffer.readInt(-1232952693);

                        for(int index = 0; index < count; ++index) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           int key = buffer.readInt(1206813234);
                           int typeId = Buffer4.readTag(buffer, (byte) 10);
                           // If no ValueType matches the type id, the decode fails and the catch
                           // below ends the load early, keeping the entries stored so far.
                           ValueType type = (ValueType)AnimThreadFactory.findById(ValueType.values(2019748820), typeId, (byte) 1);
                           Object value = type.decode(buffer, (byte) 3);
                           // Example: with 500 persistent flags, a key of -1 or 500 is read and
                           // dropped, and key 12 is stored only when persistent[12] is true.
                           if(key >= 0) {
                              if(guard >= 1) {
                                 throw new IllegalStateException();
                              }

                              if(key < this.persistent.length) {
                                 if(guard >= 1) {
                                    throw new IllegalStateException();
                                 }

                                 if(this.persistent[key]) {
                                    if(guard >= 1) {
                                       throw new IllegalStateException();
                                    }

                                    this.values.put(Integer.valueOf(key), value);
                                 }
                              }
                           }
                        }
                     } else {
                        // Tags 0 and 1 use an older layout: first a block of integer entries, each
                        // a key followed by a value from readValue, then a block that is consumed
                        // and thrown away.
                        int intCount = buffer.readInt(1544758616);

                        for(int index = 0; index < intCount; ++index) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           int key = buffer.readInt(1406416273);
                           int value = Buffer4.readValue(buffer, 1687107415);
                           if(key >= 0) {
                              if(guard >= 1) {
                                 return;
                              }

                              if(key < this.persistent.length) {
                                 if(guard >= 1) {
                                    return;
                                 }

                                 if(this.persistent[key]) {
                                    if(guard >= 1) {
                                       throw new IllegalStateException();
                                    }

                                    this.values.put(Integer.valueOf(key), Integer.valueOf(value));
                                 }
                              }
                           }
                        }

                        // Only the key of each entry in the second block is read, and skip
                        // advances past the rest of the entry, so nothing from this block reaches
                        // values.
                        int skipCount = buffer.readInt(-2102533375);

                        for(int index = 0; index < skipCount; ++index) {
                           if(guard >= 1) {
                              return;
                           }

                           buffer.readInt(-1582103074);
                           buffer.skip((byte) -107);
                        }
                     }
                  } catch (Exception e) {
                     // Any Exception, including the EOFException above or a failed decode, closes
                     // the file and ignores errors from the close. It then leaves through the
                     // finished block, so dirty is still cleared and any entries stored before the
                     // failure remain.
                     try {
                        file.closeFile(1092789398);
                     } catch (Exception closeError) {
                        ;
                     }
                     break finished;
                  } catch (Throwable t) {
                     // Errors are not absorbed: the file is closed and the Throwable rethrown.
                     try {
                        file.closeFile(1449300917);
                     } catch (Exception closeError) {
                        ;
                     }
                     throw t;
                  }

                  try {
                     // On normal completion the file is closed here, and control then falls
                     // through to the dirty reset below.
                     file.closeFile(1959495181);
                  } catch (Exception e) {
                     ;
                  }
               }

               // Reached after a full decode or a caught exception. The map now reflects what was
               // readable from the file, so nothing is marked as pending.
               this.dirty = false;
               return;
            }

            try {
               // Invalid version: the file is closed and the method returns with dirty as it was.
               file.closeFile(2122701414);
            } catch (Exception e) {
               ;
            }
            return;
         }

         try {
            // Empty file: the file is closed and dirty is left unchanged.
            file.closeFile(1142591463);
         } catch (Exception e) {
            ;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.am(" + ')');
      }
   }

   /**
    * Reports whether a persistent id has changed since the last load or save.
    */
   boolean isDirty(byte check) {
      try {
         return this.dirty;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.ag(" + ')');
      }
   }

   /**
    * Static version of the load path with no guard checks. It follows the same rules for reading
    * the whole file, checking the version, filtering each entry and closing the file. dirty is
    * cleared only after a full decode or a caught exception.
    */
   public static void loadFrom(VarStore store) {
      if(store == null) {
         store.hasChanges();
      }

      FileBuffer file = store.openStore(false, 2023706791);

      empty: {
         invalid: {
            finished: {
               try {
                  byte[] data = new byte[(int)file.length(-1551339124)];
                  int read;

                  for(int offset = 0; offset < data.length; offset += read) {
                     read = file.readBytes(data, offset, data.length - offset, (byte) -117);
                     if(read == -1) {
                        throw new EOFException();
                     }
                  }

                  Buffer4 buffer = new Buffer4(data);
                  if(buffer.data.length - buffer.position * -1275301079 < 1) {
                     break empty;
                  }

                  int version = Buffer4.readTag(buffer, (byte) -27);
                  // Versions outside 0 to 2 close the file and return without clearing dirty.
                  if(version < 0 || version > 2) {
                     break invalid;
                  }

                  if(version >= 2) {
                     int count = buffer.readInt(193470360);

                     for(int index = 0; index < count; ++index) {
                        int key = buffer.readInt(1985117773);
                        int typeId = Buffer4.readTag(buffer, (byte) -15);
                        ValueType type = (ValueType)AnimThreadFactory.findById(ValueType.values(1680339782), typeId, (byte) 1);
                        Object value = type.decode(buffer, (byte) 45);
                        // All three conditions must hold before a value is stored: key at least 0,
                        // key below persistent.length, and the key flagged. The entry's bytes are
                        // consumed whether or not it is stored.
                        if(key >= 0 && key < store.persistent.length && store.persistent[key]) {
                           store.values.put(Integer.valueOf(key), value);
                        }
                     }
                  } else {
                     int intCount = buffer.readInt(-1985997286);

                     for(int index = 0; index < intCount; ++index) {
                        int key = buffer.readInt(-370352913);
                        int value = Buffer4.readValue(buffer, 1687107415);
                        if(key >= 0 && key < store.persistent.length && store.persistent[key]) {
                           store.values.put(Integer.valueOf(key), Integer.valueOf(value));
                        }
                     }

                     // The trailing block of the older layout is read and then discarded.
                     int skipCount = buffer.readInt(1784403596);

                     for(int index = 0; index < skipCount; ++index) {
                        buffer.readInt(1275381565);
                        buffer.skip((byte) -18);
                     }
                  }
               } catch (Exception e) {
                  try {
                     file.closeFile(1892410428);
                  } catch (Exception closeError) {
                     ;
                  }
                  break finished;
               } catch (Throwable t) {
                  try {
                     file.closeFile(1163051706);
                  } catch (Exception closeError) {
                     ;
                  }
                  throw t;
               }

               try {
                  file.closeFile(1300026252);
               } catch (Exception e) {
                  ;
               }
            }

            store.dirty = false;
            return;
         }

         try {
            file.closeFile(2026526806);
         } catch (Exception e) {
            ;
         }
         return;
      }

      try {
         file.closeFile(1451146745);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Stores an int without posting an event, and marks dirty only when id is persistent. The map
    * update comes before the flag lookup, so an id at or past persistent.length is stored before
    * the array index throws.
    */
   void setInt(int id, int value) {
      this.values.put(Integer.valueOf(id), Integer.valueOf(value));
      if(this.persistent[id]) {
         this.dirty = true;
      }

   }

   /**
    * Deletes every value whose id is flagged non-persistent, and leaves persistent ids and ids
    * beyond the flag array in place. A guard of 1 or less returns at the first loop check, so
    * entries are removed only when guard is above 1. With an empty flag array nothing happens.
    */
   public static void removeTransient(VarStore store, byte guard) {
      if(store == null) {
         store.loadState(guard);
      }

      try {
         for(int index = 0; index < store.persistent.length; ++index) {
            if(guard <= 1) {
               return;
            }

            if(!store.persistent[index]) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               store.values.remove(Integer.valueOf(index));
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.al(" + ')');
      }
   }

   /**
    * Has the same effect as setString: the map is updated, with no dirty flag and no event.
    */
   void storeString(int id, String value) {
      this.values.put(Integer.valueOf(id), value);
   }

   /**
    * Resolves the registry's current object and looks id up in its worldEntities table. The result
    * is cast to ConfigEntry2, so an entry of another type throws ClassCastException.
    */
   public static ConfigEntry2 getEntry(SceneObjectRegistry registry, int id) {
      if(registry == null) {
         registry.createDefaultObject();
      }

      return (ConfigEntry2)SceneObjectRegistry.resolveCurrent(registry, 931499253).worldEntities.lookup(id);
   }

   /**
    * Writes every persistent entry in the version 2 layout in two passes. The first pass counts
    * the entries and adds up their byte sizes so the buffer is allocated at exactly the needed
    * length; the second pass writes them. guard must be 95, or an IllegalStateException is thrown
    * at the first persistent entry or second-pass step. Unless an Error escapes, dirty is cleared
    * and lastSaveTime is set afterwards.
    */
   public static void saveState(VarStore store, byte guard) {
      if(store == null) {
         store.saveSnapshot(guard);
         return;
      }

      try {
         FileBuffer file = store.openStore(true, 2023706791);

         written: {
            try {
               // Starts at 3 to cover the header: one version byte plus a two-byte entry count.
               int size = 3;
               int count = 0;
               Iterator iterator = store.values.entrySet().iterator();

               while(iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  int key = ((Integer)entry.getKey()).intValue();
                  if(store.persistent[key]) {
                     if(guard != 95) {
                        throw new IllegalStateException();
                     }

                     Object value = entry.getValue();
                     // Each entry costs 3 bytes for its two-byte key and one-byte type id, plus 4
                     // for an Integer or the getNameSlot size for a String. Example: one Integer
                     // and one String whose getNameSlot is 6 give 3 + (3+4) + (3+6) = 19 bytes.
                     size += 3;
                     if(value instanceof Integer) {
                        if(guard != 95) {
                           throw new IllegalStateException();
                        }

                        size += 4;
                     } else if(value instanceof String) {
                        if(guard != 95) {
                           throw new IllegalStateException();
                        }

                        size += FriendsChatManagerImpl.getNameSlot((String)value, -627052889);
                     }

                     ++count;
                  }
               }

               // The second pass filters by the same persistent flags as the first, so it writes
               // exactly the count entries announced in the header just after version byte 2.
               Buffer4 buffer = new Buffer4(size);
               buffer.writeByte(2, (byte) 76);
               buffer.writeShort(count, (byte) 86);
               iterator = store.values.entrySet().iterator();

               while(iterator.hasNext()) {
                  if(guard != 95) {
                     throw new IllegalStateException();
                  }

                  Map.Entry entry = (Map.Entry)iterator.next();
                  int key = ((Integer)entry.getKey()).intValue();
                  if(store.persistent[key]) {
                     if(guard != 95) {
                        throw new IllegalStateException();
                     }

                     buffer.writeShort(key, (byte) -89);
                     Object value = entry.getValue();
                     // The type byte comes from the ValueType matched to the value's class, and
                     // that type's codec then writes the value. For a class with no matching
                     // ValueType the write fails, and the catch below ends the save before
                     // anything is written.
                     buffer.writeByte(ValueType.fromJavaTypeChecked(value.getClass(), 504676340).size * -1372458551, (byte) 53);
                     ValueType type = ValueType.fromJavaTypeChecked(value.getClass(), 1603394127);
                     if(type == null) {
                        if(guard != 95) {
                           return;
                        }

                        throw new IllegalArgumentException();
                     }

                     type.codec.write(value, buffer, 872276318);
                  }
               }

               // The whole encoded buffer, up to its write position, goes to the file in one call
               // only after every entry has been encoded.
               file.writeBytesChecked(buffer.data, 0, buffer.position * -1275301079, -1289081157);
            } catch (Exception e) {
               // A failure closes the file quietly and skips to the state update, so a failed
               // write still clears dirty and resets the save time.
               try {
                  file.closeFile(1907266632);
               } catch (Exception closeError) {
                  ;
               }
               break written;
            } catch (Throwable t) {
               try {
                  file.closeFile(1399506243);
               } catch (Exception closeError) {
                  ;
               }
               throw t;
            }

            try {
               file.closeFile(1276046037);
            } catch (Exception e) {
               ;
            }
         }

         // The timed save methods compare against this new lastSaveTime before they write again.
         store.dirty = false;
         store.lastSaveTime = ClientUtils2.nextTimestamp((byte) -13) * 4203131292593906425L;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.aa(" + ')');
      }
   }

   /**
    * Unchecked lookup: returns the String for id, or an empty string when the value is missing or
    * an Integer.
    */
   String peekString(int id) {
      Object value = this.values.get(Integer.valueOf(id));
      return value instanceof String?(String)value:"";
   }

   /**
    * Same lookup as peekString: the String for id, or an empty string.
    */
   String readString(int id) {
      Object value = this.values.get(Integer.valueOf(id));
      return value instanceof String?(String)value:"";
   }

   /**
    * Opens the same store file as openStore. The only difference is the last argument passed to
    * openFile.
    */
   FileBuffer openBackup(boolean write) {
      return FileStorage.openFile("2", ResourceRequest.sourceId.storeName, write, (byte) 3);
   }

   // Saves pending changes once the last save is more than a minute old.
   public static void autoSaveIfDue(VarStore store) {
      // Both conditions must hold: a clean store is never written, and a dirty one waits until the
      // current nextTimestamp exceeds the converted save time by more than 60000. saveState
      // receives 95, the only guard it accepts.
      if(store.dirty && store.lastSaveTime * 6209705347131227977L < ClientUtils2.nextTimestamp((byte) -116) - 60000L) {
         saveState(store, (byte) 95);
      }

   }

   /**
    * Another unchecked String lookup with the same empty-string fallback.
    */
   String fetchString(int id) {
      Object value = this.values.get(Integer.valueOf(id));
      return value instanceof String?(String)value:"";
   }

   /**
    * Unguarded form of removeTransient: removes every id below persistent.length whose flag is
    * false.
    */
   void pruneTransient() {
      for(int index = 0; index < this.persistent.length; ++index) {
         if(!this.persistent[index]) {
            this.values.remove(Integer.valueOf(index));
         }
      }

   }

   /**
    * Posts a VarClientStrChanged event through the client's callbacks. The event carries only the
    * id, not the value.
    */
   public void fireStrChanged(int id, String value) {
      ReflectUtil.client.getCallbacks().post(new VarClientStrChanged(id));
   }

   /**
    * Opens the store file like openStore, with a different last argument to openFile.
    */
   FileBuffer openStream(boolean write) {
      return FileStorage.openFile("2", ResourceRequest.sourceId.storeName, write, (byte) 15);
   }

   /**
    * Posts a VarClientIntChanged event through the client's callbacks. Listeners get only the id.
    */
   public void fireIntChanged(int id, int value) {
      ReflectUtil.client.getCallbacks().post(new VarClientIntChanged(id));
   }

   /**
    * Instance form of the timed save. It calls saveState with guard 95 when dirty is set and the
    * last save is older than 60000 timestamp units.
    */
   void autoSave() {
      if(this.dirty && this.lastSaveTime * 6209705347131227977L < ClientUtils2.nextTimestamp((byte) -79) - 60000L) {
         saveState(this, (byte) 95);
      }

   }

   /**
    * Opens the same store file again, with yet another last argument to openFile.
    */
   FileBuffer openCache(boolean write) {
      return FileStorage.openFile("2", ResourceRequest.sourceId.storeName, write, (byte) -21);
   }

   /**
    * Reads the same dirty flag as isDirty, without the extra argument.
    */
   boolean hasChanges() {
      return this.dirty;
   }

   /**
    * Builds the persistent flag table from a config group's file count, with one definition per
    * id, and then loads saved values. The order matters: the flags must be filled before load
    * runs, because load drops every key whose flag is false or out of range.
    */
   VarStore() {
      int count = NullSafeComparator.sharedPool.getGroupFileCount(19, -1798800951);
      this.values = new HashMap();
      this.persistent = new boolean[count];

      for(int index = 0; index < count; ++index) {
         VarDefinition definition = MapLoader.loadConfig(index, 1551333846);
         // Each definition's flagged field decides persistence. With a count of 0 the array is
         // empty and load keeps nothing.
         this.persistent[index] = definition.flagged;
      }

      // A guard of -51 is below 1, so none of the early returns or throws in load fire.
      this.load((byte) -51);
   }

   /**
    * Another instance timed save, with the same dirty and 60000 checks as autoSave.
    */
   void saveIfStale() {
      if(this.dirty && this.lastSaveTime * 6209705347131227977L < ClientUtils2.nextTimestamp((byte) -71) - 60000L) {
         saveState(this, (byte) 95);
      }

   }

   /**
    * Guard-free form of saveState. It uses the same two-pass size calculation, version 2 header,
    * entry layout and failure handling, and ends with dirty cleared and lastSaveTime updated.
    */
   void writeStore() {
      FileBuffer file = this.openStore(true, 2023706791);

      written: {
         try {
            // Example: three persistent Integers need 3 + 3 × (3+4) = 24 bytes.
            int size = 3;
            int count = 0;
            Iterator iterator = this.values.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               int key = ((Integer)entry.getKey()).intValue();
               if(this.persistent[key]) {
                  Object value = entry.getValue();
                  size += 3;
                  if(value instanceof Integer) {
                     size += 4;
                  } else if(value instanceof String) {
                     size += FriendsChatManagerImpl.getNameSlot((String)value, -1185020328);
                  }

                  ++count;
               }
            }

            Buffer4 buffer = new Buffer4(size);
            buffer.writeByte(2, (byte) 41);
            buffer.writeShort(count, (byte) 31);
            iterator = this.values.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               int key = ((Integer)entry.getKey()).intValue();
               if(this.persistent[key]) {
                  buffer.writeShort(key, (byte) 43);
                  Object value = entry.getValue();
                  buffer.writeByte(ValueType.fromJavaTypeChecked(value.getClass(), 1534114939).size * -1372458551, (byte) 112);
                  ValueType type = ValueType.fromJavaTypeChecked(value.getClass(), 1964968484);
                  if(type == null) {
                     throw new IllegalArgumentException();
                  }

                  type.codec.write(value, buffer, -192803693);
               }
            }

            // The write is attempted only after every entry has been encoded, so an encoding
            // failure leaves this call without writing anything.
            file.writeBytesChecked(buffer.data, 0, buffer.position * -1275301079, 148440390);
         } catch (Exception e) {
            try {
               file.closeFile(1842592441);
            } catch (Exception closeError) {
               ;
            }
            break written;
         } catch (Throwable t) {
            try {
               file.closeFile(1061763768);
            } catch (Exception closeError) {
               ;
            }
            throw t;
         }

         try {
            file.closeFile(1722422720);
         } catch (Exception e) {
            ;
         }
      }

      // Runs after both success and caught failure, as in saveState.
      this.dirty = false;
      this.lastSaveTime = ClientUtils2.nextTimestamp((byte) -121) * 4203131292593906425L;
   }

   /**
    * Same timed check again: it saves only when dirty is set and the last save is older than 60000
    * timestamp units.
    */
   void saveIfDue() {
      if(this.dirty && this.lastSaveTime * 6209705347131227977L < ClientUtils2.nextTimestamp((byte) -26) - 60000L) {
         saveState(this, (byte) 95);
      }

   }

   /**
    * Returns the live map itself, so changes made through it bypass dirty tracking and change
    * events.
    */
   public Map getValues() {
      return this.values;
   }

   /**
    * Stores an int, marks dirty for persistent ids, then posts VarClientIntChanged. For a
    * persistent id, guard must be 5, otherwise an IllegalStateException is thrown after the value
    * is already stored and no event is posted. Transient ids need no particular guard.
    */
   void putInt(int id, int value, byte guard) {
      try {
         this.values.put(Integer.valueOf(id), Integer.valueOf(value));
         if(this.persistent[id]) {
            if(guard != 5) {
               throw new IllegalStateException();
            }

            this.dirty = true;
         }

         this.fireIntChanged(id, value);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.ap(" + ')');
      }
   }

   /**
    * Static timed save. When dirty is set, check must be below -486479365 or it throws; the store
    * is then saved once the last save is older than 60000 timestamp units. A clean store returns
    * without looking at check.
    */
   public static void saveIfOverdue(VarStore store, int check) {
      if(store == null) {
         store.checkOverdue(check);
      }

      try {
         if(store.dirty) {
            if(check >= -486479365) {
               throw new IllegalStateException();
            }

            if(store.lastSaveTime * 6209705347131227977L < ClientUtils2.nextTimestamp((byte) -7) - 60000L) {
               if(check >= -486479365) {
                  throw new IllegalStateException();
               }

               saveState(store, (byte) 95);
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.ah(" + ')');
      }
   }

   /**
    * Returns the dirty flag, like isDirty.
    */
   boolean isModified() {
      return this.dirty;
   }

   /**
    * Returns the dirty flag, like isDirty.
    */
   boolean isPending() {
      return this.dirty;
   }

   /**
    * Returns the dirty flag, like isDirty.
    */
   boolean needsSave() {
      return this.dirty;
   }

   /**
    * Instance form of saveState that writes the header through writeFormatByte and writeEntryCount
    * instead of writeByte and writeShort. The entries, the guard-95 rule and the state reset after
    * success or caught failure are the same.
    */
   void saveSnapshot(byte guard) {
      try {
         FileBuffer file = this.openStore(true, 2023706791);

         written: {
            try {
               int size = 3;
               int count = 0;
               Iterator iterator = this.values.entrySet().iterator();

               while(iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  int key = ((Integer)entry.getKey()).intValue();
                  if(this.persistent[key]) {
                     if(guard != 95) {
                        throw new IllegalStateException();
                     }

                     Object value = entry.getValue();
                     size += 3;
                     if(value instanceof Integer) {
                        if(guard != 95) {
                           throw new IllegalStateException();
                        }

                        size += 4;
                     } else if(value instanceof String) {
                        if(guard != 95) {
                           throw new IllegalStateException();
                        }

                        size += FriendsChatManagerImpl.getNameSlot((String)value, -627052889);
                     }

                     ++count;
                  }
               }

               Buffer4 buffer = new Buffer4(size);
               // The header reserves 3 bytes in the size sum above, so these two writes must take
               // one byte and two bytes for the buffer to hold every entry.
               buffer.writeFormatByte(2, (byte) 76);
               buffer.writeEntryCount(count, (byte) 86);
               iterator = this.values.entrySet().iterator();

               while(iterator.hasNext()) {
                  if(guard != 95) {
                     throw new IllegalStateException();
                  }

                  Map.Entry entry = (Map.Entry)iterator.next();
                  int key = ((Integer)entry.getKey()).intValue();
                  if(this.persistent[key]) {
                     if(guard != 95) {
                        throw new IllegalStateException();
                     }

                     buffer.writeShort(key, (byte) -89);
                     Object value = entry.getValue();
                     buffer.writeByte(ValueType.fromJavaTypeChecked(value.getClass(), 504676340).size * -1372458551, (byte) 53);
                     ValueType type = ValueType.fromJavaTypeChecked(value.getClass(), 1603394127);
                     if(type == null) {
                        if(guard != 95) {
                           return;
                        }

                        throw new IllegalArgumentException();
                     }

                     type.codec.write(value, buffer, 872276318);
                  }
               }

               file.writeBytesChecked(buffer.data, 0, buffer.position * -1275301079, -1289081157);
            } catch (Exception e) {
               try {
                  file.closeFile(1907266632);
               } catch (Exception closeError) {
                  ;
               }
               break written;
            } catch (Throwable t) {
               try {
                  file.closeFile(1399506243);
               } catch (Exception closeError) {
                  ;
               }
               throw t;
            }

            try {
               file.closeFile(1276046037);
            } catch (Exception e) {
               ;
            }
         }

         this.dirty = false;
         this.lastSaveTime = ClientUtils2.nextTimestamp((byte) -13) * 4203131292593906425L;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.aa(" + ')');
      }
   }

   /**
    * Static, unchecked form of getInt: returns -1 when the id is missing or holds a String.
    */
   public static int getIntFrom(VarStore store, int id) {
      Object value = store.values.get(Integer.valueOf(id));
      return value instanceof Integer?((Integer)value).intValue():-1;
   }

   /**
    * Instance form of saveIfOverdue with the same rule: when dirty, check must be below
    * -486479365, and the save runs only after 60000 timestamp units have passed.
    */
   void checkOverdue(int check) {
      try {
         if(this.dirty) {
            if(check >= -486479365) {
               throw new IllegalStateException();
            }

            if(this.lastSaveTime * 6209705347131227977L < ClientUtils2.nextTimestamp((byte) -7) - 60000L) {
               if(check >= -486479365) {
                  throw new IllegalStateException();
               }

               saveState(this, (byte) 95);
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.ah(" + ')');
      }
   }

   /**
    * Follows the same flow and outcome rules as load: an exception clears dirty, an empty or
    * invalid file leaves it, and a guard of 1 or more returns early. Counts and keys are read
    * through readVarCount, readVarKey, readIntVarCount and the string-block readers instead of
    * readInt.
    */
   void loadState(byte guard) {
      try {
         FileBuffer file = this.openStore(false, 2023706791);

         empty: {
            invalid: {
               finished: {
                  try {
                     byte[] data = new byte[(int)file.length(-1888776514)];
                     int read;

                     for(int offset = 0; offset < data.length; offset += read) {
                        if(guard >= 1) {
                           return;
                        }

                        read = file.readBytes(data, offset, data.length - offset, (byte) -105);
                        if(read == -1) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           throw new EOFException();
                        }
                     }

                     Buffer4 buffer = new Buffer4(data);
                     if(buffer.data.length - buffer.position * -1275301079 < 1) {
                        if(guard >= 1) {
                           return;
                        }
                        break empty;
                     }

                     int version = Buffer4.readTag(buffer, (byte) 52);
                     if(version < 0) {
                        break invalid;
                     }

                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     if(version > 2) {
                        break invalid;
                     }

                     if(version >= 2) {
                        if(guard >= 1) {
                           return;
                        }

                        // As in load, every entry is read in full before its key is filtered, so a
                        // rejected key does not shift the read position.
                        int count = buffer.readVarCount(-1232952693);

                        for(int index = 0; index < count; ++index) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           int key = buffer.readVarKey(1206813234);
                           int typeId = Buffer4.readTag(buffer, (byte) 10);
                           ValueType type = (ValueType)AnimThreadFactory.findById(ValueType.values(2019748820), typeId, (byte) 1);
                           Object value = type.decode(buffer, (byte) 3);
                           if(key >= 0) {
                              if(guard >= 1) {
                                 throw new IllegalStateException();
                              }

                              if(key < this.persistent.length) {
                                 if(guard >= 1) {
                                    throw new IllegalStateException();
                                 }

                                 if(this.persistent[key]) {
                                    if(guard >= 1) {
                                       throw new IllegalStateException();
                                    }

                                    this.values.put(Integer.valueOf(key), value);
                                 }
                              }
                           }
                        }
                     } else {
                        // The older layout's integer block uses a count from readIntVarCount,
                        // while each key still comes from readInt.
                        int intCount = buffer.readIntVarCount(1544758616);

                        for(int index = 0; index < intCount; ++index) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           int key = buffer.readInt(1406416273);
                           int value = Buffer4.readValue(buffer, 1687107415);
                           if(key >= 0) {
                              if(guard >= 1) {
                                 return;
                              }

                              if(key < this.persistent.length) {
                                 if(guard >= 1) {
                                    return;
                                 }

                                 if(this.persistent[key]) {
                                    if(guard >= 1) {
                                       throw new IllegalStateException();
                                    }

                                    this.values.put(Integer.valueOf(key), Integer.valueOf(value));
                                 }
                              }
                           }
                        }

                        // The trailing block is counted and skipped entry by entry, and none of it
                        // is stored.
                        int skipCount = buffer.readStringVarCount(-2102533375);

                        for(int index = 0; index < skipCount; ++index) {
                           if(guard >= 1) {
                              return;
                           }

                           buffer.readStringVarKey(-1582103074);
                           buffer.skip((byte) -107);
                        }
                     }
                  } catch (Exception e) {
                     try {
                        file.closeFile(1092789398);
                     } catch (Exception closeError) {
                        ;
                     }
                     break finished;
                  } catch (Throwable t) {
                     try {
                        file.closeFile(1449300917);
                     } catch (Exception closeError) {
                        ;
                     }
                     throw t;
                  }

                  try {
                     file.closeFile(1959495181);
                  } catch (Exception e) {
                     ;
                  }
               }

               // As in load, a full decode or a caught exception both end here with dirty cleared.
               this.dirty = false;
               return;
            }

            try {
               file.closeFile(2122701414);
            } catch (Exception e) {
               ;
            }
            return;
         }

         try {
            file.closeFile(1142591463);
         } catch (Exception e) {
            ;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "di.am(" + ')');
      }
   }
}
