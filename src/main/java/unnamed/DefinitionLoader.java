/*
 * Loads CacheEntry definitions through CacheEntry.cache, falling back to decoding bytes read from
 * LookupTables.mainTable. Also hashes character sequences and forwards ids to
 * ObjectDefinition2.get.
 */
package unnamed;

public class DefinitionLoader extends LinkNode {
   public static final int FLAG_SET = 1;
   public static Cache cache = new Cache(64);
   static final int FLAG_NONE = 0;

   /**
    * A cache hit returns at once, unless flag is 1649683765 or more, which throws. On a miss,
    * entry (id, 0) is decoded and cached under id. A missing file returns null without caching
    * anything, so later calls read the archive again.
    */
   static CacheEntry loadDefinition(int id, int flag) {
      try {
         CacheEntry def = (CacheEntry)Cache.lookup(CacheEntry.cache, id);
         if(null != def) {
            if(flag >= 1649683765) {
               throw new IllegalStateException();
            }

            return def;
         } else {
            byte[] data = Archive2.getFile(LookupTables.mainTable, id, 0, -138984167);
            if(data == null) {
               return null;
            } else {
               def = NullSafeComparator.decodeTable(data, (byte)8);
               CacheEntry.cache.put(def, id);
               return def;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "hh.ap(" + ')');
      }
   }

   /**
    * Multiplies by 31 at each step, since (vc << 5) - vc is vc*31, then adds the Cp1252 byte of
    * each char, letting int overflow wrap. If 'a' and 'b' map to 97 and 98, "ab" gives 97*31+98 =
    * 3105. An empty sequence gives 0.
    */
   public static int hashString(CharSequence seq, byte b) {
      try {
         int len = seq.length();
         int vc = 0;

         for(int i = 0; i < len; ++i) {
            vc = (vc << 5) - vc + Cp1252Codec.toCp1252Byte(seq.charAt(i));
         }

         return vc;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "hh.aa(" + ')');
      }
   }

   DefinitionLoader() throws Throwable {
      throw new Error();
   }

   /** The item definition id (the trade-offer script ops read it). */
   static ObjectDefinition2 aj(int id, int guard) {
      return ObjectDefinition2.get(id);
   }
}
