/*
 * Iterates a NodeList from the node after its sentinel, following next links, and can unlink the
 * node it last returned. cursor holds the node the next call hands out, and lastReturned holds the
 * node a removal acts on. reset puts the cursor back on the first node and clears lastReturned,
 * and each removal needs a next or advance call before it.
 */
package unnamed;

import java.util.Iterator;

public class NodeListIterator implements Iterator {
   NodeList list;
   LinkedNode cursor;
   LinkedNode lastReturned = null;

   void setList(NodeList list) {
      this.list = list;
      reset(this);
   }

   NodeListIterator(NodeList list) {
      Orientation2.setLinked(this, list);
   }

   public static void reset(NodeListIterator iterator) {
      if(iterator == null) {
         iterator.unlinkLastReturned();
      }

      // With no list bound, the cursor is null, so hasRemaining reports false.
      iterator.cursor = iterator.list != null?iterator.list.sentinel.next:null;
      iterator.lastReturned = null;
   }

   void bindList(NodeList list) {
      this.list = list;
      reset(this);
   }

   void unlinkLastReturned() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         LinkedNode.unlinkNode(this.lastReturned);
         this.lastReturned = null;
      }
   }

   public boolean hasRemaining() {
      // The null test makes hasNext false after next has returned null at the sentinel.
      return this.cursor != this.list.sentinel && this.cursor != null;
   }

   void rewind() {
      this.cursor = this.list != null?this.list.sentinel.next:null;
      this.lastReturned = null;
   }

   public Object advance() {
      LinkedNode node = this.cursor;
      if(node == this.list.sentinel) {
         node = null;
         this.cursor = null;
      } else {
         this.cursor = node.next;
      }

      this.lastReturned = node;
      return node;
   }

   public boolean hasMore() {
      return this.hasRemaining();
   }

   public void removeLastReturned() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         LinkedNode.unlinkNode(this.lastReturned);
         this.lastReturned = null;
      }
   }

   public Object next() {
      LinkedNode node = this.cursor;
      // At the sentinel this returns null, clears the cursor and sets lastReturned to null, so a
      // following remove throws IllegalStateException.
      if(node == this.list.sentinel) {
         node = null;
         this.cursor = null;
      } else {
         this.cursor = node.next;
      }

      this.lastReturned = node;
      return node;
   }

   public boolean hasNext() {
      return this.hasRemaining();
   }

   public void remove() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         // The cursor already holds the following node, so removing lastReturned keeps the walk in
         // place.
         LinkedNode.unlinkNode(this.lastReturned);
         this.lastReturned = null;
      }
   }

   public void discardLastReturned() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         LinkedNode.unlinkNode(this.lastReturned);
         this.lastReturned = null;
      }
   }
}
