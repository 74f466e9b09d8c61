/*
 * Processes a list of pending requests against the shared MidiManager.activeTracks collection. For
 * each request still in that collection, it steps the request's player counter down, resets the
 * player once the counter reaches zero, dispatches the request's group and file ids through
 * Applet2.dispatch, and removes the request from activeTracks. All four run methods use this loop,
 * and every path returns true. Any exception during a request is logged, reported through
 * reportFailure and clears all of activeTracks, which ends the pass early. The static
 * setClampedLevel limits a level to the range 0 to 127 before storing it in client.preferences.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class ClearRequestTask extends Task2
{
   
   /**
    * PendingRequest entries supplied by the constructor; the loops read this list but only remove
    * entries from activeTracks, so the list keeps its contents.
    */
   ArrayList pending;
   static byte[][][] scratchBuffer;
   
   @Override
   public boolean runPending() {
      // An empty list returns at once without touching activeTracks.
      if(this.pending.isEmpty()) {
         return true;
      } else {
         Iterator iterator = this.pending.iterator();
         
         while(iterator.hasNext()) {
            PendingRequest request = (PendingRequest) iterator.next();
            try {
               // Only requests still present in activeTracks are handled, so a second pass over
               // the same list skips requests that were already dispatched and removed.
               if(MidiManager.activeTracks.contains(request)) {
                  // A null list entry that matches a null in activeTracks is just removed; no
                  // player is touched and nothing is dispatched.
                  if(request == null) {
                     MidiManager.activeTracks.remove(request);
                  } else {
                     // The counter is stepped down only while this check finds it positive.
                     if(request.player.remaining * 100551355 > 0) {
                        request.player.remaining -= 365521523;
                     }
                     
                     // When the counter reaches zero, the player is reset, marked done and set to
                     // state 0, in that order.
                     if(0 == request.player.remaining * -384734763) {
                        request.player.reset(354234421);
                        request.player.markDone(-443754512);
                        request.player.setState(0, 517259283);
                     }
                     
                     // Dispatch happens whether or not the counter reached zero. Removal comes
                     // after it, so a request whose dispatch throws is cleared by the catch below
                     // rather than by this removal.
                     Applet2.dispatch(1904445923 * request.groupId, request.fileId * -1196301321, -1661712162);
                     MidiManager.activeTracks.remove(request);
                  }
               }
            } catch (Exception e) {
               // Any failure stops the whole pass: the error is logged and reported, every active
               // track is dropped, and the rest of the list is not visited.
               Config2.logError((String) null, e, (byte) 74);
               this.reportFailure(e.getMessage(), (byte) 1);
               MidiManager.activeTracks.clear();
               return true;
            }
         }
         
         return true;
      }
   }
   
   @Override
   public boolean runPendingChecked(int dummy) {
      try {
         if(this.pending.isEmpty()) {
            if(dummy != 1822823713) {
               throw new IllegalStateException();
            } else {
               return true;
            }
         } else {
            Iterator iterator = this.pending.iterator();
            
            while(iterator.hasNext()) {
               if(dummy != 1822823713) {
                  throw new IllegalStateException();
               }
               
               PendingRequest request = (PendingRequest) iterator.next();
               
               try {
                  if(MidiManager.activeTracks.contains(request)) {
                     // From here down, the argument checks sit inside the per-request try. A
                     // mismatch at these points is logged and clears activeTracks instead of
                     // propagating.
                     if(dummy != 1822823713) {
                        throw new IllegalStateException();
                     } else if(request == null) {
                        if(dummy != 1822823713) {
                           throw new IllegalStateException();
                        } else {
                           MidiManager.activeTracks.remove(request);
                        }
                     } else {
                        if(request.player.remaining * 100551355 > 0) {
                           if(dummy != 1822823713) {
                              throw new IllegalStateException();
                           }
                           
                           request.player.remaining -= 365521523;
                        }
                        
                        if(0 == request.player.remaining * 100551355) {
                           request.player.reset(354234421);
                           request.player.markDone(-2106757363);
                           request.player.setState(0, -603511807);
                        }
                        
                        Applet2.dispatch(1904445923 * request.groupId, request.fileId * -1196301321, -1661712162);
                        MidiManager.activeTracks.remove(request);
                     }
                  }
               } catch (Exception e) {
                  Config2.logError((String) null, e, (byte) 74);
                  this.reportFailure(e.getMessage(), (byte) -59);
                  MidiManager.activeTracks.clear();
                  return true;
               }
            }
            
            return true;
         }
      } catch (RuntimeException e) {
         // Runtime failures from the argument checks outside the inner try are wrapped with a
         // context label and rethrown.
         throw ExceptionWrapper.wrap(e, "rx.ap(" + ')');
      }
   }
   
   @Override
   public boolean runPendingBulk() {
      if(this.pending.isEmpty()) {
         return true;
      } else {
         Iterator iterator = this.pending.iterator();
         
         while(iterator.hasNext()) {
            PendingRequest request = (PendingRequest) iterator.next();
            try {
               if(MidiManager.activeTracks.contains(request)) {
                  if(request == null) {
                     MidiManager.activeTracks.remove(request);
                  } else {
                     if(request.player.remaining * 100551355 > 0) {
                        request.player.remaining -= 365521523;
                     }
                     
                     if(0 == request.player.remaining * 100551355) {
                        request.player.reset(354234421);
                        request.player.markDone(-1355045939);
                        request.player.setState(0, -957223820);
                     }
                     
                     Applet2.dispatch(1904445923 * request.groupId, request.fileId * -1196301321, -1661712162);
                     MidiManager.activeTracks.remove(request);
                  }
               }
            } catch (Exception e) {
               Config2.logError((String) null, e, (byte) 74);
               this.reportFailure(e.getMessage(), (byte) -103);
               MidiManager.activeTracks.clear();
               return true;
            }
         }
         
         return true;
      }
   }
   
   @Override
   public boolean runPendingDelayed() {
      if(this.pending.isEmpty()) {
         return true;
      } else {
         Iterator iterator = this.pending.iterator();
         
         while(iterator.hasNext()) {
            PendingRequest request = (PendingRequest) iterator.next();
            try {
               if(MidiManager.activeTracks.contains(request)) {
                  if(request == null) {
                     MidiManager.activeTracks.remove(request);
                  } else {
                     if(request.player.remaining * 100551355 > 0) {
                        request.player.remaining -= 365521523;
                     }
                     
                     if(0 == request.player.remaining * 100551355) {
                        request.player.reset(354234421);
                        request.player.markDone(-1955079179);
                        request.player.setState(0, 776786496);
                     }
                     
                     Applet2.dispatch(1904445923 * request.groupId, request.fileId * -1196301321, -1661712162);
                     MidiManager.activeTracks.remove(request);
                  }
               }
            } catch (Exception e) {
               Config2.logError((String) null, e, (byte) 74);
               this.reportFailure(e.getMessage(), (byte) -15);
               MidiManager.activeTracks.clear();
               return true;
            }
         }
         
         return true;
      }
   }
   
   public ClearRequestTask(Task2 parent, ArrayList pending) {
      // The parent task goes to Task2, and the given list reference is stored as is.
      super(parent);
      this.name = "ClearRequestTask";
      this.pending = pending;
   }
   
   static final void setClampedLevel(int level, byte dummy) {
      try {
         // Clamps before storing: for example, -5 becomes 0, 200 becomes 127 and 64 stays 64.
         int clamped = Math.min(Math.max(level, 0), 127);
         client.preferences.setLevel(clamped, -822849015);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "rx.ny(" + ')');
      }
   }
}
