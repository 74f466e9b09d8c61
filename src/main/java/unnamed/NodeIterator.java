/*
 * Walks every node of a BucketHashTable bucket by bucket, where each bucket is a sentinel node
 * whose list is empty when its next node is itself. index is the next bucket to scan, and current
 * is the next node to return from bucket index-1. hasNext only reads this state, while next
 * advances it.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class NodeIterator implements Iterator {
   public int index;
   public LinkedNode current;
   public final BucketHashTable source;

   public NodeIterator(BucketHashTable source) {
      this.source = source;
   }

   @Override
   public boolean hasNext() {
      // Reaching the sentinel again means bucket index-1 is finished, so the remaining buckets are
      // searched for one that is not empty.
      if (this.index > 0 && this.source.buckets[this.index - 1] != this.current) {
         return true;
      } else {
         for(int i = this.index; i < this.source.bucketCount; ++i) {
            LinkedNode bucket = this.source.buckets[i];
            if (bucket != bucket.getNext()) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public LinkedNode next() {
      if (this.index > 0 && this.source.buckets[this.index - 1] != this.current) {
         LinkedNode node = this.current;
         this.current = node.getNext();
         return node;
      } else {
         while(this.index < this.source.bucketCount) {
            LinkedNode bucket = this.source.buckets[this.index++];
            LinkedNode first = bucket.getNext();
            if (bucket != first) {
               // current moves to the returned node's successor, so the next call continues along
               // this bucket.
               this.current = first.getNext();
               return first;
            }
         }

         throw new NoSuchElementException();
      }
   }
}
