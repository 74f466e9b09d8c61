/*
 * Hash table of ChainNode objects keyed by a long stamp. Each bucket is a circular doubly linked
 * list closed by a sentinel, and the bucket index is the key masked with bucketCount - 1. Inserts
 * link a node right after its bucket's sentinel and record the key in stamp; lookups walk the
 * bucket backwards through prevChain and leave the shared cursor field just past the match.
 * Several lookup, insert and clear methods are exact duplicates, and byIndex serves RuneLite's
 * IndexedObjectSet.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;

public final class NodeHashTable implements Iterable, IndexedObjectSet {

   /**
    * Shared iterator handed out by iterateFromStart and iterateAll, so those two calls reset and
    * reuse one iteration state.
    */
   final DequeIterator iterator;
   ChainNode[] buckets;
   /**
    * Position left by the last lookup: the node after the match in the backward walk, or null
    * after a miss or a clear.
    */
   ChainNode cursor;
   /**
    * Must be a power of two for the mask to reach every bucket. With 8, key 13 goes to 13 & 7 = 5;
    * with 6 the mask is 5, and buckets 2 and 3 are never used.
    */
   int bucketCount;

   public NodeHashTable(int size) {
      this.bucketCount = size;
      this.buckets = new ChainNode[size];

      // Each bucket starts as an empty circular list headed by a sentinel node.
      int i;
      for (i = 0; i < size; ++i) {
         ChainNode sentinel = this.buckets[i] = new ChainNode();
         sentinel.prevChain = sentinel;
         sentinel.nextChain = sentinel;
      }

      this.iterator = new DequeIterator(this);
   }

   public ChainNode findNode(long key) {
      // Masking keeps the index non-negative even for negative keys.
      ChainNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      // Starts at the bucket's oldest node, because inserts go in after the sentinel; with
      // duplicate keys, the earliest inserted node is found first.
      this.cursor = bucket.prevChain;

      while (this.cursor != bucket) {
         if (this.cursor.stamp == key) {
            ChainNode node = this.cursor;
            this.cursor = this.cursor.prevChain;
            return node;
         }

         this.cursor = this.cursor.prevChain;
      }

      this.cursor = null;
      return null;
   }

   @Override
   public Iterator iterator() {
      // Returns a fresh iterator per call, so loops built on this method do not disturb one
      // another or the shared iterator.
      return new DequeIterator(this);
   }

   public Iterator iterateFromStart() {
      // Resets the shared iterator; a second call restarts any iteration still using it.
      this.iterator.reset();
      return this.iterator;
   }

   public Iterator iterateAll() {
      this.iterator.reset();
      return this.iterator;
   }

   public void addNode(ChainNode link, long key) {
      // A non-null nextChain is taken as membership of some chain, which is left first. Existing
      // nodes with the same key are not replaced, so a key can appear more than once.
      if (link.nextChain != null) {
         link.unlinkChain();
      }

      ChainNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      // Inserts directly after the sentinel: the node's links are set first, then both neighbours
      // are pointed back at it.
      link.nextChain = head.nextChain;
      link.prevChain = head;
      link.nextChain.prevChain = link;
      link.prevChain.nextChain = link;
      link.stamp = key;
   }

   /**
    * Same as findNode.
    */
   public ChainNode search(long key) {
      ChainNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.cursor = bucket.prevChain;

      while (this.cursor != bucket) {
         if (this.cursor.stamp == key) {
            ChainNode node = this.cursor;
            this.cursor = this.cursor.prevChain;
            return node;
         }

         this.cursor = this.cursor.prevChain;
      }

      this.cursor = null;
      return null;
   }

   /**
    * Same as findNode.
    */
   public ChainNode lookup(long key) {
      ChainNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.cursor = bucket.prevChain;

      while (this.cursor != bucket) {
         if (this.cursor.stamp == key) {
            ChainNode node = this.cursor;
            this.cursor = this.cursor.prevChain;
            return node;
         }

         this.cursor = this.cursor.prevChain;
      }

      this.cursor = null;
      return null;
   }

   /**
    * Same as addNode.
    */
   public void putNode(ChainNode link, long key) {
      if (link.nextChain != null) {
         link.unlinkChain();
      }

      ChainNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      link.nextChain = head.nextChain;
      link.prevChain = head;
      link.nextChain.prevChain = link;
      link.prevChain.nextChain = link;
      link.stamp = key;
   }

   public static void refreshSize(ConfigEntry2 entry, int width, int height) {
      if (entry == null) {
         entry.resize(width, width);
         return;
      }
   }

   public ChainNode getNode(long stamp) {
      return this.get(stamp);
   }

   @Override
   public ChainNode byIndex(int stamp) {
      // Widens the int to a long key, so byIndex(5) finds the node stored under 5L.
      return this.getNode((long)stamp);
   }

   /**
    * Same as findNode; getNode and byIndex go through here.
    */
   public ChainNode get(long key) {
      ChainNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.cursor = bucket.prevChain;

      while (this.cursor != bucket) {
         if (this.cursor.stamp == key) {
            ChainNode node = this.cursor;
            this.cursor = this.cursor.prevChain;
            return node;
         }

         this.cursor = this.cursor.prevChain;
      }

      this.cursor = null;
      return null;
   }

   /**
    * Same as addNode. Only the order of the two neighbour updates differs, and both orders give
    * the same links.
    */
   public void insertNode(ChainNode link, long key) {
      if (link.nextChain != null) {
         link.unlinkChain();
      }

      ChainNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      link.nextChain = head.nextChain;
      link.prevChain = head;
      link.prevChain.nextChain = link;
      link.nextChain.prevChain = link;
      link.stamp = key;
   }

   /**
    * Static form of findNode.
    */
   public static ChainNode findInTable(NodeHashTable table, long key) {
      ChainNode bucket = table.buckets[(int)(key & (long)(table.bucketCount - 1))];
      table.cursor = bucket.prevChain;

      while (table.cursor != bucket) {
         if (table.cursor.stamp == key) {
            ChainNode entry = table.cursor;
            table.cursor = table.cursor.prevChain;
            return entry;
         }

         table.cursor = table.cursor.prevChain;
      }

      table.cursor = null;
      return null;
   }

   public void clear() {
      // Unlinks each bucket's nodes from the oldest end until the sentinel points at itself again;
      // the loop relies on unlinkChain removing the node from its bucket.
      for (int i = 0; i < this.bucketCount; ++i) {
         ChainNode sentinel = this.buckets[i];

         ChainNode next;
         while ((next = sentinel.prevChain) != sentinel) {
            next.unlinkChain();
         }
      }

      // cursor could still reference a removed node, so it is dropped.
      this.cursor = null;
   }

   /**
    * Same as clear.
    */
   public void clearAll() {
      for (int i = 0; i < this.bucketCount; ++i) {
         ChainNode sentinel = this.buckets[i];

         ChainNode next;
         while ((next = sentinel.prevChain) != sentinel) {
            next.unlinkChain();
         }
      }

      this.cursor = null;
   }

   public static void insertIntoTable(NodeHashTable table, ChainNode entry, long key) {
      if (table == null) {
         table.insertNode(entry, key);
      }

      // Static form of addNode from here on.
      if (entry.nextChain != null) {
         entry.unlinkChain();
      }

      ChainNode head = table.buckets[(int)(key & (long)(table.bucketCount - 1))];
      entry.nextChain = head.nextChain;
      entry.prevChain = head;
      entry.nextChain.prevChain = entry;
      entry.prevChain.nextChain = entry;
      entry.stamp = key;
   }

   /**
    * Same as findNode.
    */
   public ChainNode find(long key) {
      ChainNode bucket = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.cursor = bucket.prevChain;

      while (this.cursor != bucket) {
         if (this.cursor.stamp == key) {
            ChainNode node = this.cursor;
            this.cursor = this.cursor.prevChain;
            return node;
         }

         this.cursor = this.cursor.prevChain;
      }

      this.cursor = null;
      return null;
   }

   public static void clearTable(NodeHashTable table) {
      if (table == null) {
         table.clear();
         return;
      }

      // Static form of clear from here on.
      for (int i = 0; i < table.bucketCount; ++i) {
         ChainNode sentinel = table.buckets[i];

         ChainNode next;
         while ((next = sentinel.prevChain) != sentinel) {
            next.unlinkChain();
         }
      }

      table.cursor = null;
   }
}
