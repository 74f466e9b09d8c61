/*
 * Holds an optional SoundSample that is either supplied ready-made or built on first use from a
 * VorbisSetup, with a lock around the one-time conversion. All state lives in a SceneTileHelper
 * holder: its source, its table and its lock. A null holder means there is no value, and the
 * lock-taking getters then return null. The blocking getters wait for the lock, while the
 * try-getters return null instead of waiting; both kinds call resolve while holding it. The file
 * also carries advanceLoading, a polled step that starts a SceneLoader and later completes it.
 */
package unnamed;

public class LazyValue extends LinkedNode {
   /**
    * Null when built without a value; assigned only in the constructors, so a null check stays
    * valid for the instance's life.
    */
   SceneTileHelper holder;
   static Model loader;
   public static final int STATE_EMPTY = 0;
   static final int RETRY_LIMIT = 22;
   static Cache2 cache;
   static final int BUFFER_SIZE = 1024;

   public SoundSample tryGetValue() {
      // tryLock gives up at once if another thread holds the lock, so a null result can mean
      // either no value or a busy lock.
      if (this.holder != null && this.holder.lock.tryLock()) {
         SoundSample value;
         try {
            value = this.resolve(-1782893794);
         } finally {
            this.holder.lock.unlock();
         }

         return value;
      } else {
         return null;
      }
   }

   /**
    * The source is set up front, so resolve returns it without touching the table. A null source
    * (a sample not loaded yet) leaves holder null, as a null setup does.
    */
   public LazyValue(SoundSample val) {
      if(val != null) {
         this.holder = new SceneTileHelper((VorbisSetup)null, val);
      }
   }

   public boolean isNullChecked(byte check) {
      try {
         boolean isNull;
         if(null == this.holder) {
            if(check <= 2) {
               throw new IllegalStateException();
            }

            isNull = true;
         } else {
            isNull = false;
         }

         return isNull;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "eh.ap(" + ')');
      }
   }

   public SoundSample getValue() {
      if (null != this.holder) {
         this.holder.lock.lock();

         SoundSample value;
         try {
            value = this.resolve(-1543842104);
         } finally {
            this.holder.lock.unlock();
         }

         return value;
      } else {
         return null;
      }
   }

   /**
    * The source starts null, so the first resolve creates the sample from holder.table.
    */
   LazyValue(VorbisSetup setup) {
      if(setup != null) {
         this.holder = new SceneTileHelper(setup, (SoundSample)null);
      }
   }

   public static SoundSample getValueOf(LazyValue lazyValue, byte check) {
      // a null instance is dereferenced here, so the NullPointerException escapes unwrapped
      if (lazyValue == null) {
         return lazyValue.getValueChecked(check);
      }
      try {
         if (null != lazyValue.holder) {
            if (check >= 8) {
               throw new IllegalStateException();
            }

            lazyValue.holder.lock.lock();

            SoundSample value;
            try {
               value = lazyValue.resolve(-1686159816);
            } finally {
               lazyValue.holder.lock.unlock();
            }

            return value;
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "eh.an(" + ')');
      }
   }

   /**
    * When source is null, it creates the sample from table with a null Resampler, stores it and
    * drops the table reference, so every later call returns the stored sample. Holding holder.lock
    * keeps that conversion to a single run. A null holder throws before any work is done.
    */
   SoundSample resolve(int check) {
      try {
         if (null == this.holder.source) {
            this.holder.source = this.holder.table.createSample((Resampler)null);
            // With table cleared, a second conversion would dereference null, so the source check
            // above must come first.
            this.holder.table = null;
         }

         return this.holder.source;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "eh.ai(" + ')');
      }
   }

   public boolean isNull() {
      return null == this.holder;
   }

   public SoundSample tryGetSafe() {
      if (this.holder != null && this.holder.lock.tryLock()) {
         SoundSample value;
         try {
            value = this.resolve(-1432613782);
         } finally {
            this.holder.lock.unlock();
         }

         return value;
      } else {
         return null;
      }
   }

   public static boolean isNullOf(LazyValue lazyValue) {
      return null == lazyValue.holder;
   }

   /**
    * Same conversion as resolve, but it takes no lock and does no exception wrapping, so the
    * caller must already keep other resolvers out.
    */
   SoundSample resolveUnlocked() {
      if (null == this.holder.source) {
         this.holder.source = this.holder.table.createSample((Resampler)null);
         this.holder.table = null;
      }

      return this.holder.source;
   }

   public SoundSample getValueLocked() {
      if (null != this.holder) {
         this.holder.lock.lock();

         SoundSample value;
         try {
            value = this.resolve(-2000310346);
         } finally {
            this.holder.lock.unlock();
         }

         return value;
      } else {
         return null;
      }
   }

   public LazyValue() {
      this.holder = null;
   }

   SoundSample resolveDirect() {
      if (null == this.holder.source) {
         this.holder.source = this.holder.table.createSample((Resampler)null);
         this.holder.table = null;
      }

      return this.holder.source;
   }

   /**
    * Polled loading step that is valid only while client.loadRequested is set; this is asserted
    * when assertions are enabled. The first call builds a SceneLoader from the current draw
    * callbacks, load context, cursorSprite and a map snapshot. It seeds the loader with the base
    * coordinates, the settings values and the plane, then starts it. Calls made while it runs do
    * nothing. Once isFinished is true, the loader is detached, its plane is copied back, and it is
    * applied and completed.
    */
   static final void advanceLoading(int check) {
      if (!client.$assertionsOff && !client.loadRequested) {
         throw new AssertionError();
      } else {
         if (client.sceneLoader == null) {
            SceneLoader newLoader = new SceneLoader(client.drawCallbacks, client.loadContext, FlagSnapshot.cursorSprite, MapState.createSnapshot(true));
            newLoader.primaryValue = newLoader.params.baseX * -714035305;
            newLoader.secondaryValue = newLoader.params.baseY * 1634749657;
            newLoader.sceneValue = LoadSettings.sceneValue * -1967414437;
            newLoader.renderValue = RenderSettings.renderValue * 1725421633;
            newLoader.resultValue = FlagSnapshot.cursorSprite.plane * 792933123;
            if (!client.$assertionsOff && client.pendingTask != null) {
               throw new AssertionError();
            }

            // Stored before start, so the next call takes the isFinished branch instead of
            // creating a second loader.
            client.sceneLoader = newLoader;
            newLoader.start();
         } else if (client.sceneLoader.isFinished()) {
            SceneLoader finished = client.sceneLoader;
            if (!client.$assertionsOff && client.pendingTask != null) {
               throw new AssertionError();
            }

            // Cleared first so that a later call can begin a fresh load.
            client.sceneLoader = null;
            client.loaderActive = false;
            FlagSnapshot.cursorSprite.plane = finished.resultValue * -881504341;
            client.applyLoader(finished);
            client.completeLoader(finished);
            if (!client.$assertionsOff && ReflectUtil.client.getState() != 25) {
               throw new AssertionError();
            }

            if (!client.$assertionsOff && client.loadRequested) {
               throw new AssertionError();
            }

            // If the draw callbacks changed while loading and are now non-null, the finished scene
            // used the old ones, so loadRequested is set again to run another load.
            if (client.drawCallbacks != finished.drawCallbacks && client.drawCallbacks != null) {
               client.logger.info("Reloading due to draw callbacks change while loading!");
               client.loadRequested = true;
            }
         }

      }
   }

   public SoundSample getValueChecked(byte check) {
      try {
         if(null != this.holder) {
            if(check >= 8) {
               throw new IllegalStateException();
            }

            this.holder.lock.lock();

            SoundSample value;
            try {
               value = this.resolve(-1686159816);
            } finally {
               this.holder.lock.unlock();
            }

            return value;
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "eh.an(" + ')');
      }
   }

   public static SoundSample tryGetValueOf(LazyValue lazyValue, byte check) {
      // a null instance is dereferenced here, so the NullPointerException escapes unwrapped
      if (lazyValue == null) {
         lazyValue.tryGetValueLocked(check);
      }
      try {
         if (lazyValue.holder != null ) {
            if (check <= -1) {
               throw new IllegalStateException();
            }

            if (lazyValue.holder.lock.tryLock()) {
               if (check <= -1) {
                  throw new IllegalStateException();
               }

               try {
                  return lazyValue.resolve(-1771676046);
               } finally {
                  lazyValue.holder.lock.unlock();
               }
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "eh.aj(" + ')');
      }
   }

   /**
    * Returns null when there is no holder or the lock is busy. The finally block releases the lock
    * even when resolve throws.
    */
   public SoundSample tryGetValueLocked(byte check) {
      try {
         if(holder != null) {
            if(check <= -1) {
               throw new IllegalStateException();
            }

            if(this.holder.lock.tryLock()) {
               if(check <= -1) {
                  throw new IllegalStateException();
               }

               try {
                  return this.resolve(-1771676046);
               } finally {
                  this.holder.lock.unlock();
               }
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "eh.aj(" + ')');
      }
   }
}
