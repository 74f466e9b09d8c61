/*
 * Packs a Loader, a Buffer4 and a version so that decoding can run as a Callable; call and runTask
 * both pass the stored buffer and version to the loader's decode and return null. Static helpers
 * here test characters and read shared values.
 */
package unnamed;

import java.util.concurrent.Callable;

class PreloadTask implements Callable {
   final Buffer4 buffer;
   final int version;
   final Loader loader;
   public static final int TASK_ID = 33;

   public Object runTask() {
      this.loader.decode(this.buffer, this.version, 2135234395);
      return null;
   }

   /**
    * Runtime failures from decode come back wrapped by ExceptionWrapper; on an executor they reach
    * Future.get as an ExecutionException.
    */
   @Override
   public Object call() {
      try {
         this.loader.decode(this.buffer, this.version, 2055032565);
         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fl.call(" + ')');
      }
   }

   PreloadTask(Loader loader, Buffer4 buffer, int version) {
      this.loader = loader;
      this.buffer = buffer;
      this.version = version;
   }

   public static AnimationFrameSet getHandle(NetworkConfig networkConfig) {
      return networkConfig.tail;
   }

   // Accepts printable ASCII, printable Latin-1 and a few CP1252 extras.
   public static boolean isPrintable(char c, int guard) {
      try {
         // The guard must be -929572055 on every path that reaches a check. Example: 'A' (65)
         // returns true in the first range, while 128 misses both ranges and matches none of the
         // five listed values, so it returns false.
         if(c >= 32) {
            if(guard != -929572055) {
               throw new IllegalStateException();
            }

            if(c <= 126) {
               if(guard != -929572055) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         if(c >= 160) {
            if(guard != -929572055) {
               throw new IllegalStateException();
            }

            if(c <= 255) {
               if(guard != -929572055) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         if(c != 8364) {
            if(guard != -929572055) {
               throw new IllegalStateException();
            }

            if(338 != c) {
               if(guard != -929572055) {
                  throw new IllegalStateException();
               }

               if('\u2014' != c) {
                  if(guard != -929572055) {
                     throw new IllegalStateException();
                  }

                  if(c != 339) {
                     if('\u0178' != c) {
                        return false;
                     }

                     if(guard != -929572055) {
                        throw new IllegalStateException();
                     }
                  }
               }
            }
         }

         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fl.ad(" + ')');
      }
   }

   static final boolean isReady(int dummy) {
      try {
         // Returns the shared SceneHelper.sceneBusy flag unchanged.
         return SceneHelper.sceneBusy;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fl.ag(" + ')');
      }
   }
}
