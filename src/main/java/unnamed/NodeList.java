/*
 * Stores LinkedNode objects in a circular doubly linked list closed by one sentinel node, and
 * exposes it as a Collection. Nodes are spliced in at the head, at the tail or after a given node.
 * Each insert first unlinks a node that still has a previous link, so a node sits in one list at a
 * time. Size and array copies come from walking sentinel.next round to the sentinel. The cursor
 * carries a step-wise walk: takeNextFrom returns a node and parks the cursor on its successor.
 * Several Collection methods, such as contains, remove, addAll and retainAll, just throw
 * RuntimeException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public class NodeList implements Iterable, Collection {
   /**
    * Next node for nextNode and advanceCursor; it is null before any take call and after a walk
    * hits the sentinel.
    */
   LinkedNode cursor;
   /**
    * The sentinel holds no data: its next is the head and its previous the tail, and it links to
    * itself when the list is empty.
    */
   LinkedNode sentinel = new LinkedNode();

   public Iterator iterator() {
      return new NodeListIterator(this);
   }

   public LinkedNode takeFirstNodeAlt() {
      return takeNextFrom(this, null);
   }

   public void appendNode(LinkedNode node) {
      if(node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      // Splices before the sentinel, which makes node the new tail; the two final writes go
      // through the node's own new links, so they must come after them.
      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   public static boolean addAllOf(NodeList list, Collection collection) {
      if(list == null) {
         list.getSentinel();
      }

      // Ends by throwing RuntimeException for any non-null list.
      throw new RuntimeException();
   }

   public boolean contains(Object element) {
      throw new RuntimeException();
   }

   public boolean addAllNodes(Collection collection) {
      throw new RuntimeException();
   }

   public LinkedNode getSentinel() {
      return this.sentinel;
   }

   public void purgeNodes() {
      this.clearNodes();
   }

   public void linkFirst(LinkedNode node) {
      if(node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      // Example on a list holding A: node.previous becomes the sentinel and node.next becomes A,
      // then sentinel.next and A.previous point to node, so node is the new head.
      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Same head insertion as linkFirst and addFirstNode.
    */
   public void prependNode(LinkedNode node) {
      if(node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public void addFirstNode(LinkedNode node) {
      if(node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public int identityHash() {
      return super.hashCode();
   }

   public boolean equalsIdentity(Object other) {
      return super.equals(other);
   }

   public boolean containsObj(Object element) {
      throw new RuntimeException();
   }

   public boolean retainAllNodes(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Counts by a full walk, so the cost grows linearly with the size; an empty list gives 0.
    */
   int countNodes() {
      int count = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         ++count;
      }

      return count;
   }

   public boolean removeAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean indexOfObject(Object element) {
      throw new RuntimeException();
   }

   public boolean removeAllNodesFrom(Collection collection) {
      throw new RuntimeException();
   }

   public LinkedNode takeFirstNode() {
      return takeNextFrom(this, null);
   }

   /**
    * Always reports true, as Collection.add expects when the list changed.
    */
   boolean addNode(LinkedNode node) {
      this.appendNode(node);
      return true;
   }

   /**
    * The target must have at least as many slots as there are nodes, or an
    * ArrayIndexOutOfBoundsException is thrown; no new array is made, and slots past the last node
    * are left as they were.
    */
   public Object[] toArrayInto(Object[] target) {
      int index = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         target[index++] = node;
      }

      return target;
   }

   public boolean retainNodesFrom(Collection collection) {
      throw new RuntimeException();
   }

   public Object[] toArray(Object[] target) {
      int index = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         target[index++] = node;
      }

      return target;
   }

   /**
    * Places node directly after anchor, so with the sentinel as anchor it becomes the head.
    */
   public static void linkAfterNode(LinkedNode node, LinkedNode anchor) {
      if(node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = anchor;
      node.next = anchor.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public int hashCodeIdentity() {
      return super.hashCode();
   }

   public void clearNodes() {
      // Unlinks the head until the sentinel points to itself; each pass relies on unlinkNode
      // updating sentinel.next, or the loop would not end.
      while(this.sentinel.next != this.sentinel) {
         LinkedNode.unlinkNode(this.sentinel.next);
      }

   }

   /**
    * Static form of toNodeArray; the returned array is sized to the list.
    */
   public static Object[] toNodeArrayOf(NodeList list) {
      if(list == null) {
         list.identityHash();
      }

      return list.toNodeArray();
   }

   public void clear() {
      this.clearNodes();
   }

   int countElements() {
      int count = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         ++count;
      }

      return count;
   }

   public boolean hasNoElements() {
      return this.isEmptyNodes();
   }

   public boolean isEmptyNodes() {
      return this.sentinel.next == this.sentinel;
   }

   LinkedNode pollNodeFrom(LinkedNode node) {
      if(node == null) {
         node = this.cursor.previous;
      }

      if(node == this.cursor) {
         this.cursor = null;
         return null;
      } else {
         this.sentinel = node.next;
         return node;
      }
   }

   /**
    * Places node directly after anchor, using the same steps as linkAfterNode.
    */
   public static void linkBeforeNode(LinkedNode node, LinkedNode anchor) {
      if(node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = anchor;
      node.next = anchor.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public LinkedNode takeHead() {
      return takeNextFrom(this, null);
   }

   public Object[] toArray() {
      return this.toNodeArray();
   }

   /**
    * Closes the sentinel on itself, so an empty list needs no null checks in the walks.
    */
   public NodeList() {
      this.sentinel.next = this.sentinel;
      this.sentinel.previous = this.sentinel;
   }

   LinkedNode[] toNodeArray() {
      // Sizes the array with one walk, then fills it in order with a second; for example, three
      // nodes give a length-3 array running from head to tail.
      LinkedNode[] nodes = new LinkedNode[this.countElements()];
      int index = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   public boolean checkEmpty() {
      return this.sentinel.next == this.sentinel;
   }

   int nodeTotal() {
      int count = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         ++count;
      }

      return count;
   }

   public static boolean isEmptyOf(NodeList list, Collection collection) {
      if(list == null) {
         return list.isEmpty();
      } else {
         throw new RuntimeException();
      }
   }

   public Iterator createIterator() {
      return new NodeListIterator(this);
   }

   public boolean removeElement(Object element) {
      throw new RuntimeException();
   }

   public boolean containsNodes(Collection collection) {
      throw new RuntimeException();
   }

   public boolean containsAllNodes(Collection collection) {
      throw new RuntimeException();
   }

   public boolean retainNodesTo(Collection collection) {
      throw new RuntimeException();
   }

   @Override
   public boolean equals(Object other) {
      // Equality is identity from Object; a RuntimeException is rewrapped by ExceptionWrapper with
      // a tag naming the method.
      try {
         return super.equals(other);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qh.equals(" + ')');
      }
   }

   @Override
   public int hashCode() {
      // Identity hash, rewrapped the same way on RuntimeException.
      try {
         return super.hashCode();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qh.hashCode(" + ')');
      }
   }

   /**
    * Same steps as linkAfterNode: node ends up right after anchor.
    */
   public static void linkBefore(LinkedNode node, LinkedNode anchor) {
      if(node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = anchor;
      node.next = anchor.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public Iterator createIteratorAlt() {
      return new NodeListIterator(this);
   }

   public boolean removeAllNodes(Collection collection) {
      throw new RuntimeException();
   }

   public void emptyNodes() {
      while(this.sentinel.next != this.sentinel) {
         LinkedNode.unlinkNode(this.sentinel.next);
      }

   }

   public boolean addNodeObj(Object element) {
      // Casts to LinkedNode, so any other element type fails with ClassCastException before
      // ChatLineStore.addNodeTo is reached.
      return ChatLineStore.addNodeTo(this, (LinkedNode)element);
   }

   public void resetNodes() {
      this.clearNodes();
   }

   public boolean equalsBase(Object other) {
      return super.equals(other);
   }

   public boolean addElementStub(Object element) {
      throw new RuntimeException();
   }

   public static void clearOf(NodeList list) {
      if(list == null) {
         list.createIterator();
      }

      // Same unlink loop as clearNodes, run on the given list.
      while(list.sentinel.next != list.sentinel) {
         LinkedNode.unlinkNode(list.sentinel.next);
      }

   }

   public static boolean appendNodeOf(NodeList list, LinkedNode node) {
      if(list == null) {
         list.resetNodes();
      }

      // Appends at the tail and reports true.
      list.appendNode(node);
      return true;
   }

   public boolean addAllNodesAt(Collection collection) {
      throw new RuntimeException();
   }

   public boolean addAll(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Same two walks as toNodeArray, done from outside the instance.
    */
   public static LinkedNode[] nodesOf(NodeList list) {
      if(list == null) {
         list.size();
      }

      LinkedNode[] nodes = new LinkedNode[list.countElements()];
      int index = 0;

      for(LinkedNode node = list.sentinel.next; node != list.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   /**
    * Returns start itself, or the head when start is null, and parks the cursor on its successor;
    * reaching the sentinel gives null and a null cursor.
    */
   public static LinkedNode nextAfter(NodeList list, LinkedNode start) {
      if(list == null) {
         list.addFirstNode(start);
      }

      LinkedNode node;
      if(start == null) {
         node = list.sentinel.next;
      } else {
         node = start;
      }

      if(node == list.sentinel) {
         list.cursor = null;
         return null;
      } else {
         list.cursor = node.next;
         return node;
      }
   }

   public Object[] toArrayFill(Object[] target) {
      int index = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         target[index++] = node;
      }

      return target;
   }

   public static boolean containsObjOf(NodeList list, Object element) {
      if(list == null) {
         return list.containsNode(element);
      } else {
         throw new RuntimeException();
      }
   }

   public int elementCount() {
      return this.countElements();
   }

   public int size() {
      // Recounts with a walk on every call; nothing caches the size.
      return this.countElements();
   }

   public void removeAllNodeLinks() {
      while(this.sentinel.next != this.sentinel) {
         LinkedNode.unlinkNode(this.sentinel.next);
      }

   }

   public static LinkedNode[] nodesArrayOf(NodeList list) {
      if(list == null) {
         list.nodesToArray();
      }

      LinkedNode[] nodes = new LinkedNode[list.countElements()];
      int index = 0;

      for(LinkedNode node = list.sentinel.next; node != list.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   public boolean add(Object element) {
      return ChatLineStore.addNodeTo(this, (LinkedNode)element);
   }

   /**
    * Same splice as appendNode: node becomes the tail.
    */
   public void linkLast(LinkedNode node) {
      if(node.previous != null) {
         LinkedNode.unlinkNode(node);
      }

      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   public int nodeCount() {
      return this.countElements();
   }

   public int linkCount() {
      return this.countElements();
   }

   public int totalNodes() {
      return this.countElements();
   }

   public static boolean retainAllOf(NodeList list, Collection collection) {
      if(list == null) {
         list.hashCodeIdentity();
      }

      throw new RuntimeException();
   }

   public LinkedNode takeHeadNode() {
      return takeNextFrom(this, null);
   }

   /**
    * Example with A then B: a null start returns A and sets the cursor to B, so nextNode then
    * returns B, and the following call returns null and clears the cursor.
    */
   public static LinkedNode takeNextFrom(NodeList list, LinkedNode start) {
      if(list == null) {
         return list.pollNodeFrom(start);
      } else {
         LinkedNode node;
         if(start == null) {
            node = list.sentinel.next;
         } else {
            node = start;
         }

         if(node == list.sentinel) {
            list.cursor = null;
            return null;
         } else {
            list.cursor = node.next;
            return node;
         }
      }
   }

   /**
    * Inserts at the head rather than the tail, and always returns true.
    */
   boolean insertFirstNode(LinkedNode node) {
      this.linkFirst(node);
      return true;
   }

   public boolean containsAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean containsNode(Object element) {
      throw new RuntimeException();
   }

   /**
    * The list is empty exactly when the sentinel's next is the sentinel itself.
    */
   public boolean isEmpty() {
      return this.isEmptyNodes();
   }

   LinkedNode[] nodesToArray() {
      LinkedNode[] nodes = new LinkedNode[this.nodeTotal()];
      int index = 0;

      for(LinkedNode node = this.sentinel.next; node != this.cursor; node = node.previous) {
         nodes[index++] = node;
      }

      return nodes;
   }

   public boolean addAllTail(Collection collection) {
      throw new RuntimeException();
   }

   public boolean retainAll(Collection collection) {
      throw new RuntimeException();
   }

   boolean addNodeAlt(LinkedNode node) {
      this.appendNode(node);
      return true;
   }

   /**
    * Needs the cursor set by a take call first; it returns the cursor node and moves on, matching
    * advanceCursor.
    */
   public LinkedNode nextNode() {
      LinkedNode node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public LinkedNode advanceCursor() {
      LinkedNode node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public boolean remove(Object element) {
      throw new RuntimeException();
   }
}
