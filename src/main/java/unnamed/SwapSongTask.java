/*
 * Swaps the first two entries of MidiManager.activeTracks when both are present and their players
 * report ready, then finishes on that same check. Every isDone variant ends with true; the checked
 * variant throws instead when its guard is wrong and two or more tracks are listed. If either
 * track is missing or not ready, the list stays as it is and the task still ends without waiting.
 * A static helper restores heap order in an IndexedPriorityQueue by moving one entry toward the
 * root.
 */
package unnamed;

public class SwapSongTask extends Task2 {
   public static Archive2 sharedPlaylist;

   @Override
   public boolean isDoneOffset() {
      if (MidiManager.activeTracks.size() > 1) {
         if (MidiManager.activeTracks.get(0) != null && ((PendingRequest) MidiManager.activeTracks.get(0)).player.isReady(-2142649350)) {
            if (MidiManager.activeTracks.get(1) != null && ((PendingRequest) MidiManager.activeTracks.get(1)).player.isReady(-2142649350)) {
               // The first entry is held in a local so the two slots can be exchanged with two set
               // calls.
               PendingRequest first = (PendingRequest) MidiManager.activeTracks.get(0);
               MidiManager.activeTracks.set(0, MidiManager.activeTracks.get(1));
               MidiManager.activeTracks.set(1, first);
            }
         }
      }

      return true;
   }

   @Override
   public boolean isDoneChecked(int guard) {
      try {
         if (MidiManager.activeTracks.size() > 1) {
            if (guard != 1822823713) {
               throw new IllegalStateException();
            }

            if (MidiManager.activeTracks.get(0) != null) {
               if (guard != 1822823713) {
                  throw new IllegalStateException();
               }

               if (((PendingRequest) MidiManager.activeTracks.get(0)).player.isReady(-2142649350)) {
                  if (guard != 1822823713) {
                     throw new IllegalStateException();
                  }

                  if (MidiManager.activeTracks.get(1) != null && ((PendingRequest) MidiManager.activeTracks.get(1)).player.isReady(-2142649350)) {
                     if (guard != 1822823713) {
                        throw new IllegalStateException();
                     }

                     PendingRequest first = (PendingRequest) MidiManager.activeTracks.get(0);
                     MidiManager.activeTracks.set(0, MidiManager.activeTracks.get(1));
                     MidiManager.activeTracks.set(1, first);
                  }
               }
            }
         }

         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rd.ap(" + ')');
      }
   }

   @Override
   public boolean isDone() {
      if (MidiManager.activeTracks.size() > 1) {
         if (MidiManager.activeTracks.get(0) != null && ((PendingRequest) MidiManager.activeTracks.get(0)).player.isReady(-2142649350)) {
            if (MidiManager.activeTracks.get(1) != null && ((PendingRequest) MidiManager.activeTracks.get(1)).player.isReady(-2142649350)) {
               PendingRequest first = (PendingRequest) MidiManager.activeTracks.get(0);
               MidiManager.activeTracks.set(0, MidiManager.activeTracks.get(1));
               MidiManager.activeTracks.set(1, first);
            }
         }
      }

      return true;
   }

   /**
    * Moves the entry at index toward the root while it orders strictly before its parent, shifting
    * each passed parent down one level, then places the entry in the freed slot; an equal key
    * stops the climb. The parent of index i is (i - 1) >>> 1, so 5 gives 2 and 2 gives 0. Keys are
    * compared with the queue's comparator, or as Comparable when it is null.
    */
   public static void siftDown(IndexedPriorityQueue queue, int index) {
      HashedKey entry = queue.heap[index];

      int parentIndex;
      while (index > 0) {
         parentIndex = index - 1 >>> 1;
         HashedKey parent = queue.heap[parentIndex];
         if (queue.comparator != null) {
            if (queue.comparator.compare(entry.key, parent.key) >= 0) {
               break;
            }
         } else if (((Comparable) entry.key).compareTo(parent.key) >= 0) {
            break;
         }

         queue.heap[index] = parent;
         // Each entry's hash field records its heap position multiplied by a constant, so it is
         // rewritten whenever an entry moves.
         queue.heap[index].hash = 1770301135 * index;
         index = parentIndex;
      }

      queue.heap[index] = entry;
      queue.heap[index].hash = index * 1770301135;
   }

   public SwapSongTask(Task2 parent) {
      super(parent);
      name = "SwapSongTask";
   }

   @Override
   public boolean isDoneAlt() {
      if (MidiManager.activeTracks.size() <= 1) {
         return true;
      } else if (MidiManager.activeTracks.get(0) != null && ((PendingRequest) MidiManager.activeTracks.get(0)).player.isReady(-2142649350)) {
         if (MidiManager.activeTracks.get(1) != null && ((PendingRequest) MidiManager.activeTracks.get(1)).player.isReady(-2142649350)) {
            PendingRequest first = (PendingRequest) MidiManager.activeTracks.get(0);
            MidiManager.activeTracks.set(0, MidiManager.activeTracks.get(1));
            MidiManager.activeTracks.set(1, first);
         }

         return true;
      } else {
         return true;
      }
   }
}
