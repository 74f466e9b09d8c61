/*
 * Keeps LinkNode objects in a circular doubly linked list closed by a sentinel head: head.next2 is
 * the first node and head.prev the last, and an empty list has the head pointing at itself. Every
 * insert first unlinks a node that already has a prev link, so a node sits in one list at a time.
 * Several add and peek methods are exact duplicates.
 */
package unnamed;

public final class NodeDeque2 {

   /**
    * Sentinel that is never returned to callers; the peek methods compare against it to detect an
    * empty list.
    */
   LinkNode head = new LinkNode();

   public void addLast(LinkNode node) {
      if (node.prev != null) {
         node.unlinkFromList();
      }

      // Links the node between the old tail (head.prev) and the head. The node's own links must be
      // set first, because the next two lines reach the neighbours through the node.
      node.prev = this.head.prev;
      node.next2 = this.head;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   public LinkNode getFirst() {
      LinkNode first = this.head.next2;
      // Returns null when the list is empty; the node stays in the list.
      return first == this.head ? null : first;
   }

   /**
    * Same as getFirst.
    */
   public LinkNode peekFirst() {
      LinkNode first = this.head.next2;
      return first == this.head ? null : first;
   }

   public static void insertAfterHead(NodeDeque2 deque, LinkNode node) {
      if (deque == null) {
         deque.peekFirst();
      }

      if (node.prev != null) {
         node.unlinkFromList();
      }

      // Links the node between the head and the old first node, as addFirst does.
      node.prev = deque.head;
      node.next2 = deque.head.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   /**
    * Same as addLast.
    */
   public void addLastAlt(LinkNode node) {
      if (node.prev != null) {
         node.unlinkFromList();
      }

      node.prev = this.head.prev;
      node.next2 = this.head;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   /**
    * Self-linking the sentinel is what makes an empty list's first lookup land on the head.
    */
   public NodeDeque2() {
      this.head.next2 = this.head;
      this.head.prev = this.head;
   }

   /**
    * Inserts right after the head, so the node becomes the one getFirst returns.
    */
   public void addFirst(LinkNode node) {
      if (node.prev != null) {
         node.unlinkFromList();
      }

      node.prev = this.head;
      node.next2 = this.head.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   /**
    * Same as getFirst: the first node is returned but not unlinked.
    */
   public LinkNode pollFirst() {
      LinkNode first = this.head.next2;
      return first == this.head ? null : first;
   }

   /**
    * Same as addLast.
    */
   public void addLastCopy(LinkNode node) {
      if (node.prev != null) {
         node.unlinkFromList();
      }

      node.prev = this.head.prev;
      node.next2 = this.head;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   /**
    * Same as addLast.
    */
   public void addLastDup(LinkNode node) {
      if (node.prev != null) {
         node.unlinkFromList();
      }

      node.prev = this.head.prev;
      node.next2 = this.head;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   /**
    * Same as addFirst.
    */
   public void addFirstAlt(LinkNode node) {
      if (node.prev != null) {
         node.unlinkFromList();
      }

      node.prev = this.head;
      node.next2 = this.head.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   /**
    * Same as addFirst.
    */
   public void addFirstCopy(LinkNode node) {
      if (node.prev != null) {
         node.unlinkFromList();
      }

      node.prev = this.head;
      node.next2 = this.head.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }

   /**
    * Same as addFirst.
    */
   public void addFirstDup(LinkNode node) {
      if (node.prev != null) {
         node.unlinkFromList();
      }

      node.prev = this.head;
      node.next2 = this.head.next2;
      node.prev.next2 = node;
      node.next2.prev = node;
   }
}
