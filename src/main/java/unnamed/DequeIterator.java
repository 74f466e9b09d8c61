/*
 * Iterates every node stored in a NodeHashTable, where each entry of buckets is a head node and
 * that bucket's nodes form a circular chain leading back to the head. The position is held in two
 * fields: index is one past the bucket being walked, and current is the next node to hand out.
 * hasNext and its twins skip past empty buckets and leave current on a real node, next and prev
 * return that node and step along prevChain or nextChain, and lastNode lets the removal methods
 * unlink the node just returned.
 */
package unnamed;

import java.util.Iterator;

public class DequeIterator implements Iterator {
   /**
    * Next node to return; equals buckets[index - 1] once the current bucket has no nodes left.
    */
   ChainNode current;
   int index;
   NodeHashTable table;
   /**
    * Node most recently returned by next or prev; null after a removal or reset, which makes the
    * removal methods throw IllegalStateException.
    */
   ChainNode lastNode = null;

   /**
    * Static form of hasNext, moving the given iterator's bucket position in the same way.
    */
   public static boolean findNext(DequeIterator iterator) {
      if (iterator.current != iterator.table.buckets[iterator.index - 1]) {
         return true;
      } else {
         do {
            if (iterator.index >= iterator.table.bucketCount) {
               return false;
            }

            // The value of index before the increment is the bucket tested; a bucket is empty when
            // its head's prevChain points back to the head itself.
            if (((ChainNode)iterator.table.buckets[iterator.index++]).prevChain != iterator.table.buckets[-1 + iterator.index]) {
               iterator.current = ((ChainNode)iterator.table.buckets[-1 + iterator.index]).prevChain;
               return true;
            }

            iterator.current = iterator.table.buckets[iterator.index - 1];
         } while(true);
      }
   }

   /**
    * Starts at bucket 0's first node; if bucket 0 is empty, current equals its head and the next
    * hasNext call moves on to bucket 1.
    */
   void reset() {
      this.current = this.table.buckets[0].prevChain;
      this.index = 1;
      this.lastNode = null;
   }

   DequeIterator(NodeHashTable table) {
      this.table = table;
      this.reset();
   }

   /**
    * Not part of iteration: forwards index to Caches.update with the cache's current entry and
    * null for the two reference arguments.
    */
   public static void updateIndex(Caches caches, int index) {
      // The stored index is kept multiplied by a constant; only update when it differs
      if (index != (caches.index * 557987011)) {
         Caches.update(caches, null, null, caches.entry, index, -1, (byte)-114);
      }
   }

   /**
    * Returns true at once while current sits inside a bucket; otherwise scans later buckets up to
    * bucketCount and leaves current on the first node of the first non-empty one, so repeated
    * calls skip nothing.
    */
   @Override
   public boolean hasNext() {
      if (this.current != this.table.buckets[this.index - 1]) {
         return true;
      } else {
         do {
            if (this.index >= this.table.bucketCount) {
               return false;
            }

            if (((ChainNode)this.table.buckets[this.index++]).prevChain != this.table.buckets[-1 + this.index]) {
               this.current = ((ChainNode)this.table.buckets[-1 + this.index]).prevChain;
               return true;
            }

            this.current = this.table.buckets[this.index - 1];
         } while(true);
      }
   }

   /**
    * Allowed once per returned node; next has already moved current past that node, so unlinking
    * it does not break the walk.
    */
   @Override
   public void remove() {
      if (this.lastNode == null) {
         throw new IllegalStateException();
      } else {
         this.lastNode.unlinkChain();
         this.lastNode = null;
      }
   }

   /**
    * Same as hasNext.
    */
   public boolean hasNextNode() {
      if (this.current != this.table.buckets[this.index - 1]) {
         return true;
      } else {
         do {
            if (this.index >= this.table.bucketCount) {
               return false;
            }

            if (((ChainNode)this.table.buckets[this.index++]).prevChain != this.table.buckets[-1 + this.index]) {
               this.current = ((ChainNode)this.table.buckets[-1 + this.index]).prevChain;
               return true;
            }

            this.current = this.table.buckets[this.index - 1];
         } while(true);
      }
   }

   /**
    * Returns null instead of throwing when exhausted. Example: bucket 0 done, buckets 1 and 2
    * empty, bucket 3 holding A: the loop reads buckets 1 and 2, sees their prevChain is the head,
    * then returns A with index 4.
    */
   @Override
   public Object next() {
      if (this.current != this.table.buckets[this.index - 1]) {
         ChainNode node = this.current;
         this.current = node.prevChain;
         this.lastNode = node;
         return node;
      } else {
         do {
            if (this.index >= this.table.bucketCount) {
               return null;
            }

            ChainNode node = ((ChainNode)this.table.buckets[this.index++]).prevChain;
            if (node != this.table.buckets[-1 + this.index]) {
               this.current = node.prevChain;
               this.lastNode = node;
               return node;
            }
         } while(true);
      }
   }

   /**
    * Same as remove.
    */
   public void removeLastReturned() {
      if (this.lastNode == null) {
         throw new IllegalStateException();
      } else {
         this.lastNode.unlinkChain();
         this.lastNode = null;
      }
   }

   /**
    * Same as remove.
    */
   public void discardLastReturned() {
      if (this.lastNode == null) {
         throw new IllegalStateException();
      } else {
         this.lastNode.unlinkChain();
         this.lastNode = null;
      }
   }

   /**
    * Same as reset.
    */
   void rewind() {
      this.current = this.table.buckets[0].prevChain;
      this.index = 1;
      this.lastNode = null;
   }

   /**
    * Same as reset.
    */
   void restart() {
      this.current = this.table.buckets[0].prevChain;
      this.index = 1;
      this.lastNode = null;
   }

   /**
    * Mirror of next that follows nextChain within each chain; buckets are still visited in
    * ascending order and the same current, index and lastNode fields are used.
    */
   public Object prev() {
      if (this.current != this.table.buckets[-1 + this.index]) {
         ChainNode node = this.current;
         this.current = node.nextChain;
         this.lastNode = node;
         return node;
      } else {
         do {
            if (this.index >= this.table.bucketCount) {
               return null;
            }

            ChainNode node = ((ChainNode)this.table.buckets[this.index++]).nextChain;
            if (node != this.table.buckets[-1 + this.index]) {
               this.current = node.nextChain;
               this.lastNode = node;
               return node;
            }
         } while(true);
      }
   }
}
