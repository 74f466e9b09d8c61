/*
 * Keeps DoublyLinked nodes in a circular list closed by a sentinel head, plus a cursor for
 * step-wise walks. Linking a node that already sits in a list unlinks it first, then splices it in
 * before head, which makes it the tail. The first-node calls return head.next without removing it
 * and park the cursor on its successor. nextNode, nextForward and nextFromCursor then return the
 * cursor node and advance, giving null once head comes round again.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.Deque;

public class NodeDeque implements Deque {
   DoublyLinked head;
   DoublyLinked cursor;

   /**
    * An empty deque is the head linked to itself in both directions.
    */
   public NodeDeque() {
      this.head = new DoublyLinked();
      this.head.next = this.head;
      this.head.previous = this.head;
   }

   /**
    * Example on an empty deque: node gets previous and next equal to head, then head.next and
    * head.previous both become node.
    */
   public void linkLast(DoublyLinked node) {
      if(node.previous != null) {
         node.unlink();
      }

      node.previous = this.head.previous;
      node.next = this.head;
      node.previous.next = node;
      node.next.previous = node;
   }

   public static void linkLastOf(NodeDeque deque, DoublyLinked node) {
      if(deque == null) {
         deque.linkLast(node);
      }

      if(node.previous != null) {
         node.unlink();
      }

      node.previous = deque.head.previous;
      node.next = deque.head;
      node.previous.next = node;
      node.next.previous = node;
   }

   public void appendNode(DoublyLinked node) {
      if(node.previous != null) {
         node.unlink();
      }

      node.previous = this.head.previous;
      node.next = this.head;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * This does not remove the node; on an empty deque it returns null and sets the cursor to null.
    */
   public static DoublyLinked takeFirstOf(NodeDeque deque) {
      DoublyLinked node = deque.head.next;
      if(node == deque.head) {
         deque.cursor = null;
         return null;
      } else {
         deque.cursor = node.next;
         return node;
      }
   }

   public static DoublyLinked takeFirstNode(NodeDeque deque) {
      DoublyLinked node = deque.head.next;
      if(node == deque.head) {
         deque.cursor = null;
         return null;
      } else {
         deque.cursor = node.next;
         return node;
      }
   }

   public static boolean hasValidHash(HashedEntry entry) {
      return entry.count * 1313383587 > 1;
   }

   public static DoublyLinked takeHeadNode(NodeDeque deque) {
      DoublyLinked node = deque.head.next;
      if(node == deque.head) {
         deque.cursor = null;
         return null;
      } else {
         deque.cursor = node.next;
         return node;
      }
   }

   public Iterator iterator() {
      // The iterator steps by next from head and removes nodes through DoublyLinked.unlink.
      return new DequeCursor<DoublyLinked>(this.head, node -> node.next, DoublyLinked::unlink);
   }

   /**
    * Needs the cursor set by a first-node call; it returns the cursor node and moves the cursor
    * on, returning null once the cursor reaches head.
    */
   public DoublyLinked nextNode() {
      DoublyLinked node = this.cursor;
      if(node == this.head) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public void addElement(PendingLoginEntry entry) {
      this.linkLast(entry);
   }

   public static DoublyLinked nextNodeOf(NodeDeque deque) {
      DoublyLinked node = deque.cursor;
      if(node == deque.head) {
         deque.cursor = null;
         return null;
      } else {
         deque.cursor = node.next;
         return node;
      }
   }

   public DoublyLinked pollFirst() {
      DoublyLinked node = this.head.next;
      if(node == this.head) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public static DoublyLinked pollHead(NodeDeque deque) {
      if(deque == null) {
         return deque.nextFromCursor();
      } else {
         DoublyLinked node = deque.head.next;
         if(node == deque.head) {
            deque.cursor = null;
            return null;
         } else {
            deque.cursor = node.next;
            return node;
         }
      }
   }

   public DoublyLinked nextForward() {
      DoublyLinked node = this.cursor;
      if(node == this.head) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public void clear() {
      Iterator iterator = this.iterator();

      // Unlinks nodes one at a time through the iterator until none remain.
      while(iterator.hasNext()) {
         iterator.next();
         iterator.remove();
      }

   }

   public void addLast(Object element) {
      // Elements must be PendingLoginEntry instances; any other type fails the cast with
      // ClassCastException.
      this.addElement((PendingLoginEntry)element);
   }

   public DoublyLinked nextFromCursor() {
      DoublyLinked node = this.cursor;
      if(node == this.head) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }
}
