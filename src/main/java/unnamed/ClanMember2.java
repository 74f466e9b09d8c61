/*
 * Wraps one clan channel member (a name key, a world number and a raw rank byte) behind the
 * ClanChannelMember interface, and also holds two static scene helpers. getName derives a display
 * name from the key, getRank turns the rank byte into a ClanRank through the client, and compareTo
 * orders members by that name. addLocation puts an animated DynamicObject in front of an object
 * already placed on a tile, choosing the slot by layer and shape. refreshMinimap moves the wave
 * sink to the current focus tile and refreshes it.
 */
package unnamed;

import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.clan.ClanRank;

public class ClanMember2 implements ClanChannelMember {
   
   /**
    * Name key read by getPlayer and getName; getName yields null while it is null.
    */
   public NameKey player;
   
   public static final int FLAG_BIT_16 = 65536;
   
   /**
    * Kept multiplied by a constant factor, so getWorld multiplies it by a second constant rather
    * than returning it as stored.
    */
   public int world;
   
   static PaletteSprite[] entries;
   
   /**
    * Raw rank id, passed unchanged to client.getClanRank by getRank.
    */
   public byte rank;
   
   static final int LIMIT = 20;
   
   @Override
   public ClanRank getRank() {
      return client.getClanRank(getRankId());
   }
   
   public NameKey getPlayer() {
      return player;
   }
   
   @Override
   public String getName() {
      final NameKey nameKey = getPlayer();
      if (nameKey == null) {
         return null;
      }
      final String name = nameKey.getSourceCopy();
      return (name == null) ? null : name.replace('\u00a0', ' ');
   }
   
   public byte getRankId() {
      return rank;
   }
   
   /**
    * No previous name is kept, so this is null for every member.
    */
   @Override
   public String getPrevName() {
      return null;
   }
   
   /**
    * Looks at the object in the given layer on (plane, x, y) and, when one is there, replaces its
    * renderable with a DynamicObject built from the object's id (taken from its tag) that wraps
    * the old renderable as its last argument. Grid.onObjectUpdated runs on every path, whether or
    * not an object was found. The result is true only when an object was updated.
    */
   static boolean addLocation(final int plane, final int x, final int y, int type, final int orientation, final int layer, final int animationId, final int guard) {
      try {
         final Grid grid = FlagSnapshot.cursorSprite.grid;
         if (layer == -421975081 * ObjectLayer.WALL.id) {
            if (guard == -1272844863) {
               throw new IllegalStateException();
            }
            final BoundaryObject boundary = grid.getBoundaryObject(plane, x, y);
            if (boundary != null) {
               if (guard == -1272844863) {
                  throw new IllegalStateException();
               }
               final int id = NativeByteBuffer.extractBits(2401494802445669407L * boundary.tag);
               // An L-shaped wall gets two animated parts: type 2 with orientation + 4, and type 2
               // with (orientation + 1) & 3, so orientation 3 gives 7 and 0.
               if (ObjectShape.WALL_L.id * -1095876367 == type) {
                  if (guard == -1272844863) {
                     throw new IllegalStateException();
                  }
                  boundary.renderable1 = new DynamicObject(FlagSnapshot.cursorSprite, id, 2, orientation + 4, plane, x, y, animationId, false, boundary.renderable1);
                  boundary.renderable2 = new DynamicObject(FlagSnapshot.cursorSprite, id, 2, orientation + 1 & 0x3, plane, x, y, animationId, false, boundary.renderable2);
               }
               else {
                  boundary.renderable1 = new DynamicObject(FlagSnapshot.cursorSprite, id, type, orientation, plane, x, y, animationId, false, boundary.renderable1);
               }
               Grid.onObjectUpdated(plane, x, y, type, orientation, layer, animationId);
               return true;
            }
         }
         else if (-421975081 * ObjectLayer.WALL_DECORATION.id == layer) {
            if (guard == -1272844863) {
               throw new IllegalStateException();
            }
            final WallDecoration decoration = Grid.getWallDecoration(grid, plane, x, y);
            if (decoration != null) {
               final int id = NativeByteBuffer.extractBits(-7395594187873777427L * decoration.tag);
               if (ObjectShape.WALL_DECOR_STRAIGHT.id * -1095876367 == type || -1095876367 * ObjectShape.WALL_DECOR_STRAIGHT_OFFSET.id == type) {
                  decoration.renderable1 = new DynamicObject(FlagSnapshot.cursorSprite, id, 4, orientation, plane, x, y, animationId, false, decoration.renderable1);
               }
               else if (ObjectShape.WALL_DECOR_DIAGONAL_OFFSET.id * -1095876367 == type) {
                  if (guard == -1272844863) {
                     throw new IllegalStateException();
                  }
                  decoration.renderable1 = new DynamicObject(FlagSnapshot.cursorSprite, id, 4, orientation + 4, plane, x, y, animationId, false, decoration.renderable1);
               }
               else if (-1095876367 * ObjectShape.WALL_DECOR_DIAGONAL.id == type) {
                  // Orientation 3 gives 4 + (5 & 3) = 5 here.
                  decoration.renderable1 = new DynamicObject(FlagSnapshot.cursorSprite, id, 4, 4 + (2 + orientation & 0x3), plane, x, y, animationId, false, decoration.renderable1);
               }
               else if (type == -1095876367 * ObjectShape.WALL_DECOR_DIAGONAL_BOTH.id) {
                  if (guard == -1272844863) {
                     throw new IllegalStateException();
                  }
                  decoration.renderable1 = new DynamicObject(FlagSnapshot.cursorSprite, id, 4, orientation + 4, plane, x, y, animationId, false, decoration.renderable1);
                  decoration.renderable2 = new DynamicObject(FlagSnapshot.cursorSprite, id, 4, 4 + (2 + orientation & 0x3), plane, x, y, animationId, false, decoration.renderable2);
               }
               Grid.onObjectUpdated(plane, x, y, type, orientation, layer, animationId);
               return true;
            }
         }
         else if (layer == ObjectLayer.GAME_OBJECT.id * -421975081) {
            if (guard == -1272844863) {
               throw new IllegalStateException();
            }
            final CounterHolder gameObject = grid.getGameObject(plane, x, y);
            // The diagonal centrepiece shape is remapped to the straight one even when no game
            // object is on the tile, so onObjectUpdated below also receives the remapped type.
            if (ObjectShape.CENTREPIECE_DIAGONAL.id * -1095876367 == type) {
               if (guard == -1272844863) {
                  throw new IllegalStateException();
               }
               type = -1095876367 * ObjectShape.CENTREPIECE_STRAIGHT.id;
            }
            if (null != gameObject) {
               if (guard == -1272844863) {
                  throw new IllegalStateException();
               }
               gameObject.renderable = new DynamicObject(FlagSnapshot.cursorSprite, NativeByteBuffer.extractBits(gameObject.tag * -2880859857278335301L), type, orientation, plane, x, y, animationId, false, gameObject.renderable);
               Grid.onObjectUpdated(plane, x, y, type, orientation, layer, animationId);
               return true;
            }
         }
         else if (ObjectLayer.FLOOR_DECORATION.id * -421975081 == layer) {
            if (guard == -1272844863) {
               throw new IllegalStateException();
            }
            final FloorDecoration floorDecoration = grid.getFloorDecoration(plane, x, y);
            if (floorDecoration != null) {
               if (guard == -1272844863) {
                  throw new IllegalStateException();
               }
               // Floor decorations are always rebuilt as type 22, whatever type was passed in.
               floorDecoration.renderable = new DynamicObject(FlagSnapshot.cursorSprite, NativeByteBuffer.extractBits(floorDecoration.tag * 4010746377285225209L), 22, orientation, plane, x, y, animationId, false, floorDecoration.renderable);
               Grid.onObjectUpdated(plane, x, y, type, orientation, layer, animationId);
               return true;
            }
         }
         // Reached when the layer matched no branch or the tile held no object in that layer.
         Grid.onObjectUpdated(plane, x, y, type, orientation, layer, animationId);
         return false;
      }
      catch (RuntimeException e) {
         // Any RuntimeException is rethrown through ExceptionWrapper.wrap with a fixed tag string.
         throw ExceptionWrapper.wrap(e, "fm.kq(" + ')');
      }
   }
   
   @Override
   public int getWorld() {
      return world * 691312845;
   }
   
   public static boolean hasExtra(final ObjectRef ref) {
      return null != ref.extra;
   }
   
   @Override
   public int compareTo(final Nameable other) {
      // Both names must be non-null. getName returns null for a member without a key or source
      // copy, and calling compareTo on that null fails.
      return this.getName().compareTo(other.getName());
   }
   
   ClanMember2() {}
   
   /**
    * Does nothing while WavLoadThreadFactory.waveSink is null. Otherwise it sets the sink's
    * position to the current plane and the focus tile in world coordinates, then refreshes it.
    */
   static void refreshMinimap(final byte unused) {
      try {
         if (null != WavLoadThreadFactory.waveSink) {
            // Focus coordinates are shifted right by 7 (divided by 128) to get a tile offset that
            // is added to the scene base, so a focus x of 640 adds 5 tiles to baseX.
            WavLoadThreadFactory.waveSink.setPosition(792933123 * FlagSnapshot.cursorSprite.plane, FlagSnapshot.cursorSprite.baseX * -714035305 + (-625832873 * client.focusX >> 7), (client.focusY * 2087472901 >> 7) + FlagSnapshot.cursorSprite.baseY * 1634749657, false, 1392543000);
            WavLoadThreadFactory.waveSink.refresh(2045784796);
         }
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fm.ij(" + ')');
      }
   }
}
