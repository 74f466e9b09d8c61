/*
 * Holds one int value as an Effect and moves it to and from buffers: each read method decodes it
 * from a Buffer4 and each write method encodes it into a ClanData, scaling by constant factors
 * both ways. The class also carries unrelated static client helpers. loadConfig caches
 * VarDefinitions, switchToLoadingState starts region loading or finishes it, and updateHoverState
 * sets a client area flag from the tile under a tracked position. isFlagged tests grid flags,
 * loadMapData refreshes actors of a loaded interface group, and isLoaded reports whether any
 * region load is pending.
 */
package unnamed;

public class MapLoader extends Effect {
   
   /**
    * Stored multiplied by a constant; readers multiply the read value by -320586155 and writers
    * multiply by -248590595 before writing.
    */
   int value;
   
   static int sequence;
   
   final ActionList actionList;
   
   static final int STATE_IDLE = 0;
   
   static final int STATE_LOADING = 1;
   
   static final int MAX_DELAY = 20;
   
   public static final int PRIORITY = 39;
   
   MapLoader(final ActionList owner) {
      // Starts from a fixed scaled constant; the owning ActionList is kept for the object's whole
      // life.
      value = 320586155;
      actionList = owner;
   }
   
   /**
    * Returns the cached definition for id when present. On a miss it loads file id of group 19
    * from VarDefinition.archive, decodes it, and caches the result under id before returning it.
    */
   public static VarDefinition loadConfig(final int id, final int guard) {
      try {
         final VarDefinition cached = (VarDefinition) Cache.lookup(VarDefinition.cache, id);
         if (cached != null) {
            if (guard <= -1023999147) {
               throw new IllegalStateException();
            }
            return cached;
         }
         else {
            final byte[] data = Archive2.loadFile(VarDefinition.archive, 19, id, -138984167);
            final VarDefinition definition = new VarDefinition();
            // When the archive has no data, an undecoded default VarDefinition is still cached, so
            // later lookups for that id return it without loading again.
            if (data != null) {
               if (guard <= -1023999147) {
                  throw new IllegalStateException();
               }
               definition.decodeStream(new Buffer4(data), 2015273201);
            }
            VarDefinition.cache.put(definition, id);
            return definition;
         }
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fn.ap(" + ')');
      }
   }
   
   /**
    * Called repeatedly while a region loads; with assertions on, the game state must be 25 or 30
    * and client.loadingRegion must be set. The first call starts a SceneLoader, later calls wait
    * for it, and the call that sees it finished tears the load down.
    */
   static void switchToLoadingState(final Actor2 actor, final int unused) {
      final int gameState = ReflectUtil.client.getGameState();
      if (!client.$assertionsOff && gameState != 25 && gameState != 30) {
         throw new AssertionError();
      }
      else if (!client.$assertionsOff && !client.loadingRegion) {
         throw new AssertionError();
      }
      else if (client.regionLoader != null) {
         // If the loader is still running, nothing happens and a later call checks again.
         if (client.regionLoader.isFinished()) {
            final SceneLoader finished = client.regionLoader;
            // The loader and task flag are cleared before onRegionLoaded, and loadingRegion and
            // the region holder only after it.
            client.regionLoader = null;
            client.regionTaskActive = false;
            client.onRegionLoaded(finished);
            client.loadingRegion = false;
            RegionHolder.region = null;
         }
      }
      else {
         // No loader exists yet, so one is built for this actor from a fresh map snapshot.
         final SceneLoader loader = new SceneLoader(client.loaderContext, 0, actor, MapState.createSnapshot(false));
         // The actor takes the loaded view's heights, tile flags and collision maps before the loader starts.
         actor.heights = loader.params.heights;
         actor.flags = loader.params.flags;
         actor.objects = loader.params.objects;
         if (!client.$assertionsOff && FlagSnapshot.cursorSprite != actor) {
            throw new AssertionError();
         }
         else {
            // The loader's result value starts as the current plane, decoded through its constant
            // factor.
            loader.resultValue = FlagSnapshot.cursorSprite.plane * 792933123;
            if (!client.$assertionsOff && RegionHolder.region != actor) {
               throw new AssertionError();
            }
            else if (!client.$assertionsOff && client.regionTaskActive) {
               throw new AssertionError();
            }
            else {
               // regionTaskActive is set and the loader stored before start(), so a later call
               // finds it in client.regionLoader and never starts a second one.
               client.regionTaskActive = true;
               if (!client.$assertionsOff && client.regionLoader != null) {
                  throw new AssertionError();
               }
               else {
                  client.regionLoader = loader;
                  loader.start();
               }
            }
         }
      }
   }
   
   public static boolean isFlagged(final Grid2 grid, final int x, final int y, final int mask) {
      // True when any bit of mask is set on the cell: flags 0b0110 with mask 0b0100 gives true,
      // and mask 0b1000 gives false.
      return (grid.flags[x][y] & mask) != 0x0;
   }
   
   @Override
   void applyAlt(final ClanData buffer) {
      // applyAlt, applyTo and execute all write the same decoded value with ClanData.writeValue.
      buffer.writeValue(value * -248590595, -797571886);
   }
   
   @Override
   void applyTo(final ClanData buffer) {
      buffer.writeValue(value * -248590595, -1034199711);
   }
   
   @Override
   void readFieldsChecked(final Buffer4 buffer, final int unused) {
      try {
         // readFieldsChecked, readFieldsAlt and readFields all read one value and store it
         // rescaled.
         value = buffer.readValue(1819967703) * -320586155;
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fn.ap(" + ')');
      }
   }
   
   @Override
   void readFieldsAlt(final Buffer4 buffer) {
      value = buffer.readValue(930883842) * -320586155;
   }
   
   @Override
   void execute(final ClanData buffer, final int unused) {
      try {
         buffer.writeValue(value * -248590595, -1694175745);
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fn.aj(" + ')');
      }
   }
   
   /**
    * Clears client.inSpecialArea, sets it when the tile lies in x 3053–3156 and y 3056–3136 or in
    * x 3072–3118 and y 9492–9535, and finally clears it again inside x 3139–3199 and y 3008–3062.
    */
   static final void updateHoverState(final int unused1, final int unused2, final int unused3, final int unused4, final short guard) {
      try {
         client.inSpecialArea = 0;
         // Fine coordinates are shifted right by 7 and added to the scene base to get world tile
         // coordinates.
         final int tileX = (ActionList.sharedCache.x * 1601824715 >> 7) + FlagSnapshot.cursorSprite.baseX * -714035305;
         final int tileY = (-1516248195 * ActionList.sharedCache.y >> 7) + 1634749657 * FlagSnapshot.cursorSprite.baseY;
         if (tileX >= 3053) {
            if (guard == 180) {
               throw new IllegalStateException();
            }
            if (tileX <= 3156) {
               if (guard == 180) {
                  throw new IllegalStateException();
               }
               if (tileY >= 3056) {
                  if (guard == 180) {
                     throw new IllegalStateException();
                  }
                  if (tileY <= 3136) {
                     if (guard == 180) {
                        throw new IllegalStateException();
                     }
                     client.inSpecialArea = -411834573;
                  }
               }
            }
         }
         if (tileX >= 3072 && tileX <= 3118) {
            if (guard == 180) {
               throw new IllegalStateException();
            }
            if (tileY >= 9492) {
               if (guard == 180) {
                  throw new IllegalStateException();
               }
               if (tileY <= 9535) {
                  if (guard == 180) {
                     return;
                  }
                  else {
                     client.inSpecialArea = -411834573;
                  }
               }
            }
         }
         // The third box overlaps the first, so tile (3145, 3060) is flagged by the first check
         // and then cleared here.
         if (1 == 1499360251 * client.inSpecialArea && tileX >= 3139 && tileX <= 3199) {
            if (guard == 180) {
               throw new IllegalStateException();
            }
            if (tileY >= 3008) {
               if (guard == 180) {
                  throw new IllegalStateException();
               }
               if (tileY <= 3062) {
                  client.inSpecialArea = 0;
               }
            }
         }
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fn.jt(" + ')');
      }
   }
   
   static final boolean isFocused(final int unused) {
      try {
         return client.focused;
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fn.ll(" + ')');
      }
   }
   
   @Override
   void readFields(final Buffer4 buffer) {
      value = buffer.readValue(-1031561445) * -320586155;
   }
   
   /**
    * Returns without effect when the interface group cannot be loaded. Otherwise it passes every
    * widget of the group, from index 0 to the last, to SceneHelper.updateActors with the given
    * width, height and revalidate flag.
    */
   static final void loadMapData(final int groupId, final int width, final int height, final boolean revalidate, final int guard) {
      try {
         if (!TileGrid2.loadInterface(Archive.tileGrid, groupId, (byte) 62)) {
            if (guard >= -815637322) {
               throw new IllegalStateException();
            }
            return;
         }
         else {
            SceneHelper.updateActors(Archive.tileGrid.groups[groupId], 0, Archive.tileGrid.groups[groupId].length - 1, -1, -1, width, height, revalidate, (byte) 24);
         }
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fn.mq(" + ')');
      }
   }

   /** True while no region load is asked for or running (script op 7108). */
   static boolean isLoaded(final int guard) {
      return !client.loadRequested && client.sceneLoader == null && client.regionLoader == null;
   }
}
