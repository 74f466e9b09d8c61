/*
 * Keeps nodes in a circular doubly linked list closed by a sentinel: the head is sentinel.next,
 * the tail is sentinel.previous, and the deque is empty when the sentinel points to itself. Insert
 * methods first detach a node still linked elsewhere, then splice it beside an anchor. Poll and
 * peek methods unlink an end node. The cursor methods walk without unlinking: a start method
 * returns an end node and parks cursor on its neighbour, and step methods return cursor and move
 * it until they reach the sentinel.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.Deque;

public class LinkedDeque implements Deque {
   /**
    * Node the next cursor step returns; null when no walk is active or the last walk reached the
    * sentinel.
    */
   LinkedNode cursor;
   // Sentinel node: an empty deque links the sentinel to itself
   public LinkedNode sentinel = new LinkedNode();

   /**
    * Starts a forward walk: returns the head without unlinking it and sets cursor to the node
    * after it, for pollNextCursor, nextCursorPrev or cursorPrev to continue; an empty deque clears
    * cursor and returns null.
    */
   public static LinkedNode pollHead(LinkedDeque deque) {
      if (null == deque) {
         return deque.pollTailFirst();
      }

      LinkedNode node = deque.sentinel.next;
      if (node == deque.sentinel) {
         deque.cursor = null;
         return null;
      } else {
         deque.cursor = node.next;
         return node;
      }
   }

   /**
    * A node whose previous is set counts as linked and is removed from its old list first, so it
    * never sits in two lists. Its own links are set before the neighbours are pointed at it,
    * because those updates go through node.previous and node.next.
    */
   public void insertHead(LinkedNode node) {
      if (node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Removes and returns the tail, or null when empty.
    */
   public static LinkedNode pollTailStatic(LinkedDeque deque) {
      if (null == deque) {
         deque.peekFirstNode();
      }

      LinkedNode node = deque.sentinel.previous;
      if (node == deque.sentinel) {
         return null;
      } else {
         LinkedNode.unlinkNode(node);
         return node;
      }
   }

   /**
    * Starts a backward walk through pollTailCursor.
    */
   public LinkedNode pollTail() {
      return pollTailCursor(this);
   }

   /**
    * Unlinks from the head until the sentinel points to itself, then clears cursor so no walk
    * continues into detached nodes; clearAll, clearList and emptyList do the same.
    */
   public void clearNodes() {
      while(true) {
         LinkedNode node = this.sentinel.next;
         if (node == this.sentinel) {
            this.cursor = null;
            return;
         }

         LinkedNode.unlinkNode(node);
      }
   }

   /**
    * Backward step: returns cursor and moves it to the previous node; at the sentinel it clears
    * cursor and returns null, ending the walk. It expects cursor set by a start method.
    */
   public LinkedNode nextCursor() {
      LinkedNode node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.previous;
         return node;
      }
   }

   /**
    * Same as insertHead; pushFront and pushFrontNode match it.
    */
   public void addFirst(LinkedNode node) {
      if (node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Splices the node between the old tail and the sentinel. On an empty deque, node.previous and
    * node.next both become the sentinel, and the sentinel's next and previous both become the
    * node.
    */
   public void addLastNode(LinkedNode node) {
      if (node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Same as nextCursor; prevCursor and previousCursor match it.
    */
   public LinkedNode advanceCursor() {
      LinkedNode node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.previous;
         return node;
      }
   }

   /**
    * Links node just before anchor, between anchor.previous and anchor; anchor must already be
    * linked so anchor.previous is non-null. linkAfter and insertBefore do the same.
    */
   public static void insertAfter(LinkedNode node, LinkedNode anchor) {
      if (node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = anchor.previous;
      node.next = anchor;
      node.previous.next = node;
      node.next.previous = node;
   }

   public LinkedNode pollLast() {
      LinkedNode node = this.sentinel.previous;
      if (node == this.sentinel) {
         return null;
      } else {
         LinkedNode.unlinkNode(node);
         return node;
      }
   }

   /**
    * Same splice as addLastNode, on the given deque.
    */
   public static void appendTo(LinkedDeque deque, LinkedNode node) {
      if (null == deque) {
         deque.prependNode(node);
      }

      if (node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = deque.sentinel.previous;
      node.next = deque.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   public void clearAll() {
      while(true) {
         LinkedNode node = this.sentinel.next;
         if (node == this.sentinel) {
            this.cursor = null;
            return;
         }

         LinkedNode.unlinkNode(node);
      }
   }

   public void clearList() {
      while(true) {
         LinkedNode node = this.sentinel.next;
         if (node == this.sentinel) {
            this.cursor = null;
            return;
         }

         LinkedNode.unlinkNode(node);
      }
   }

   public void emptyList() {
      while(true) {
         LinkedNode node = this.sentinel.next;
         if (node == this.sentinel) {
            this.cursor = null;
            return;
         }

         LinkedNode.unlinkNode(node);
      }
   }

   public static void linkAfter(LinkedNode node, LinkedNode anchor) {
      if (node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = anchor.previous;
      node.next = anchor;
      node.previous.next = node;
      node.next.previous = node;
   }

   public void pushFront(LinkedNode node) {
      if (node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Starts a backward walk: returns the tail without unlinking it and parks cursor on the node
    * before it; an empty deque clears cursor and returns null.
    */
   public static LinkedNode pollTailCursor(LinkedDeque deque) {
      if (null == deque) {
         return deque.cursorPrev();
      }

      LinkedNode node = deque.sentinel.previous;
      if (node == deque.sentinel) {
         deque.cursor = null;
         return null;
      } else {
         deque.cursor = node.previous;
         return node;
      }
   }

   /**
    * Forward counterpart of nextCursor, moving cursor through next.
    */
   public static LinkedNode pollNextCursor(LinkedDeque deque) {
      if (null == deque) {
         return deque.previousCursor();
      }

      LinkedNode node = deque.cursor;
      if (node == deque.sentinel) {
         deque.cursor = null;
         return null;
      } else {
         deque.cursor = node.next;
         return node;
      }
   }

   @Override
   public void clear() {
      this.clearNodes();
   }

   /**
    * Removes and returns the head, or null when empty; peekFirst, pollFirstNode and peekFirstNode
    * do the same.
    */
   public LinkedNode peekHead() {
      LinkedNode node = this.sentinel.next;
      if (node == this.sentinel) {
         return null;
      } else {
         LinkedNode.unlinkNode(node);
         return node;
      }
   }

   public void pushFrontNode(LinkedNode node) {
      if (node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public LinkedNode pollFirstNode() {
      LinkedNode node = this.sentinel.next;
      if (node == this.sentinel) {
         return null;
      } else {
         LinkedNode.unlinkNode(node);
         return node;
      }
   }

   /**
    * Starts a forward walk through pollHead.
    */
   public LinkedNode pollHeadCursor() {
      return pollHead(this);
   }

   public void appendNode(LinkedNode node) {
      appendTo(this, node);
   }

   /**
    * Not part of the list: forwards its arguments to renderer.draw with the renderer's first layer
    * and a fixed final argument.
    */
   public static int render(Renderer renderer, int x, int y, int z, AbstractPlacement placement, Grid2 grid, boolean flag, int[] primary, int[] secondary) {
      return renderer.draw(x, y, z, placement, grid, flag, primary, secondary, renderer.layers[0], 361155674);
   }

   /**
    * The sentinel starts linked to itself, the empty state every emptiness check compares against.
    */
   public LinkedDeque() {
      this.sentinel.next = this.sentinel;
      this.sentinel.previous = this.sentinel;
   }

   /**
    * Delegates to BackgroundLoader.takeFirstNode with this deque.
    */
   public LinkedNode nodeFactoryHead() {
      return BackgroundLoader.takeFirstNode(this);
   }

   /**
    * Removes and returns the tail, or null when empty; peekTailNode and pollLast do the same.
    */
   public LinkedNode peekTail() {
      LinkedNode node = this.sentinel.previous;
      if (node == this.sentinel) {
         return null;
      } else {
         LinkedNode.unlinkNode(node);
         return node;
      }
   }

   /**
    * The element must be a LinkedNode, or the cast throws ClassCastException.
    */
   @Override
   public void addLast(Object node) {
      this.appendNode((LinkedNode)node);
   }

   public LinkedNode peekTailNode() {
      LinkedNode node = this.sentinel.previous;
      if (node == this.sentinel) {
         return null;
      } else {
         LinkedNode.unlinkNode(node);
         return node;
      }
   }

   /**
    * Hands DequeCursor the sentinel, a step through next, and LinkedNode::unlinkNode for removal.
    */
   @Override
   public Iterator iterator() {
      return new DequeCursor<LinkedNode>(this.sentinel, node -> node.next, LinkedNode::unlinkNode);
   }

   /**
    * Same as pollTailCursor; pollTailSecond, pollTailThird and pollTailFirst match it.
    */
   public LinkedNode pollTailCursorNode() {
      LinkedNode node = this.sentinel.previous;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.previous;
         return node;
      }
   }

   public LinkedNode pollTailSecond() {
      LinkedNode node = this.sentinel.previous;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.previous;
         return node;
      }
   }

   public LinkedNode pollTailThird() {
      LinkedNode node = this.sentinel.previous;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.previous;
         return node;
      }
   }

   /**
    * Exchanges sentinels and cursors, so each deque takes over the other's whole list in constant
    * time without relinking any node, and a walk in progress moves with its nodes.
    */
   public void swapContents(LinkedDeque other) {
      LinkedNode oldSentinel = this.sentinel;
      LinkedNode oldCursor = this.cursor;
      this.sentinel = other.sentinel;
      this.cursor = other.cursor;
      other.sentinel = oldSentinel;
      other.cursor = oldCursor;
   }

   /**
    * Forward step like pollNextCursor; cursorPrev is identical.
    */
   public LinkedNode nextCursorPrev() {
      LinkedNode node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public static void insertBefore(LinkedNode node, LinkedNode anchor) {
      if (node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = anchor.previous;
      node.next = anchor;
      node.previous.next = node;
      node.next.previous = node;
   }

   public LinkedNode prevCursor() {
      LinkedNode node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.previous;
         return node;
      }
   }

   public LinkedNode peekFirst() {
      LinkedNode node = this.sentinel.next;
      if (node == this.sentinel) {
         return null;
      } else {
         LinkedNode.unlinkNode(node);
         return node;
      }
   }

   /**
    * Same result as addFirst with the assignments reordered; node.next reads sentinel.next before
    * the last line overwrites it.
    */
   public void prependNode(LinkedNode node) {
      if (node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.next = this.sentinel.next;
      node.previous = this.sentinel;
      node.next.previous = node;
      node.previous.next = node;
   }

   public LinkedNode previousCursor() {
      LinkedNode node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.previous;
         return node;
      }
   }

   /**
    * Forward step through pollNextCursor.
    */
   public LinkedNode pollHeadNode() {
      return pollNextCursor(this);
   }

   public LinkedNode pollTailFirst() {
      LinkedNode node = this.sentinel.previous;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.previous;
         return node;
      }
   }

   public LinkedNode peekFirstNode() {
      LinkedNode node = this.sentinel.next;
      if (node == this.sentinel) {
         return null;
      } else {
         LinkedNode.unlinkNode(node);
         return node;
      }
   }

   public LinkedNode cursorPrev() {
      LinkedNode node = this.cursor;
      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }
}
