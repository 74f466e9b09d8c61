/*
 * Walks an IntrusiveList from the node after its sentinel along next2 links, and can unlink the
 * node it last handed out. next and nextFromQueue move the next field on and record lastReturned.
 * remove, advance and removeLastReturned unlink that node and clear it, so each one needs a fresh
 * next call first. Two static helpers also live here: one clips and blits a sprite, and the other
 * rewinds a NodeListIterator and returns its first node.
 */
package unnamed;

import java.util.Iterator;

public class HolderIterator implements Iterator {
   LinkNode next;
   LinkNode lastReturned = null;
   IntrusiveList holder;

   HolderIterator(IntrusiveList holder) {
      this.holder = holder;
      this.next = this.holder.sentinel.next2;
      this.lastReturned = null;
   }

   public void advance() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         // The next field already holds the following node, so unlinking this one leaves the walk
         // in place.
         this.lastReturned.unlinkFromList();
         this.lastReturned = null;
      }
   }

   public boolean hasMore() {
      return this.next != this.holder.sentinel;
   }

   public Object nextFromQueue() {
      LinkNode node = this.next;
      // At the sentinel this returns null and sets next to null, instead of throwing
      // NoSuchElementException.
      if(node == this.holder.sentinel) {
         node = null;
         this.next = null;
      } else {
         this.next = node.next2;
      }

      this.lastReturned = node;
      return node;
   }

   public boolean hasRemaining() {
      return this.next != this.holder.sentinel;
   }

   public Object next() {
      LinkNode node = this.next;
      if(node == this.holder.sentinel) {
         node = null;
         this.next = null;
      } else {
         this.next = node.next2;
      }

      this.lastReturned = node;
      return node;
   }

   public void remove() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlinkFromList();
         this.lastReturned = null;
      }
   }

   // Clips the sprite against the raster clip bounds before blitting it.
   public static void drawClipped(Canvas2 sprite, int x, int y, int mode, int value) {
      if(sprite == null) {
         sprite.drawRegion(x, x, x, x);
      }

      if(mode == -2032840093) {
         sprite.drawAt(x, y);
      } else {
         int drawX = x + sprite.offsetX;
         int drawY = y + sprite.offsetY;
         int destIndex = drawX + drawY * Canvas2.stride;
         int srcIndex = 0;
         int drawHeight = sprite.height;
         int drawWidth = sprite.width;
         // srcStep starts at 0 because sprite rows are packed end to end, while destStep jumps
         // from the end of a row to the start of the next row in the target.
         int destStep = Canvas2.stride - drawWidth;
         int srcStep = 0;
         int clipped;
         // Example: drawY 3 rows above clipTop gives clipped 3, so height drops by 3 and both
         // indices skip 3 rows, srcIndex by 3 * width and destIndex by 3 * stride.
         if(drawY < Canvas2.clipTop) {
            clipped = Canvas2.clipTop - drawY;
            drawHeight -= clipped;
            drawY = Canvas2.clipTop;
            srcIndex += clipped * drawWidth;
            destIndex += clipped * Canvas2.stride;
         }

         if(drawY + drawHeight > Canvas2.clipBottom) {
            drawHeight -= drawY + drawHeight - Canvas2.clipBottom;
         }

         // Hidden left columns move both start indices right and widen both row steps, so each row
         // skips those columns in both source and target.
         if(drawX < Canvas2.clipLeft) {
            clipped = Canvas2.clipLeft - drawX;
            drawWidth -= clipped;
            drawX = Canvas2.clipLeft;
            srcIndex += clipped;
            destIndex += clipped;
            srcStep += clipped;
            destStep += clipped;
         }

         if(drawX + drawWidth > Canvas2.clipRight) {
            clipped = drawX + drawWidth - Canvas2.clipRight;
            drawWidth -= clipped;
            srcStep += clipped;
            destStep += clipped;
         }

         if(drawWidth > 0 && drawHeight > 0) {
            Canvas2.blit(Canvas2.target, sprite.pixels, 0, srcIndex, destIndex, drawWidth, drawHeight, destStep, srcStep, mode, value);
         }

      }
   }

   public static LinkedNode rewindAndNext(NodeListIterator iterator) {
      if(iterator == null) {
         iterator.hasNext();
      }

      // reset puts the cursor on the first node, and next then returns that node, or null for an
      // empty list.
      NodeListIterator.reset(iterator);
      return (LinkedNode)iterator.next();
   }

   public void removeLastReturned() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlinkFromList();
         this.lastReturned = null;
      }
   }

   public boolean hasNext() {
      return this.hasMore();
   }
}
