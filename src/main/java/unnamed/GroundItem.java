/*
 * Models one item lying on a scene tile. It exposes its id, quantity, timers, ownership and a
 * small flag set through the TileItem interface, and gives the renderer a model looked up from its
 * item id. Every model getter picks between a quantity-based model and an owner-specific one,
 * depending on whether an OwnerRecord is attached, so assigning or clearing the owner changes what
 * is drawn. Position is held in x, y and plane. getTile resolves that position against the scene
 * of the view found for plane, and updateQuantity uses getTile to post a quantity-change event.
 * reset records the first placed item it sees in a shared static.
 */
package unnamed;

import net.runelite.api.TileItem;
import net.runelite.api.events.ItemQuantityChanged;

public final class GroundItem extends RenderableModel implements TileItem {
   static final int maxFlagBits = 31;
   /**
    * When non-null, the model getters build the model from the definition plus this record instead
    * of from the quantity.
    */
   OwnerRecord owner;
   /**
    * x and y start at -1. That value means not placed: getTile then returns null, and
    * updateQuantity and reset do nothing.
    */
   public int x;
   public int plane;
   public int y;

   /**
    * Held in stored form. getId and all three model getters multiply it by the same constant, so
    * they agree on which definition is used.
    */
   int itemId;
   int quantity;
   /**
    * Written by setFlags and setFlagsChecked as the given value times one constant, and read by
    * the isFlag methods after multiplying by another. Write it only through those setters so reads
    * see the expected bits.
    */
   int flags;
   int ownership;

   /**
    * spawnTime and despawnTime hold absolute tick values. The getters turn them into tick counts
    * relative to the current client tick.
    */
   int spawnTime;
   int despawnTime;
   boolean privateFlag;

   static final int flagBitLimit = 30;

   /**
    * Set by reset to the first placed item while it is still null. Nothing in this class clears it
    * back to null.
    */
   public static GroundItem firstItem;

   @Override
   protected final Model getSecondaryModel() {
      ObjectDefinition2 definition = ObjectDefinition2.get(this.itemId * 2128121917);
      // Without an owner the model depends on definition and quantity; with an owner it depends on
      // definition and owner record, and quantity is ignored.
      return this.owner == null ? definition.getModel(this.quantity * -783328143, 606248190) : ObjectDefinition2.getModelWithOwner(definition, this.owner, -327540493);
   }

   @Override
   protected final Model getModelOrNull() {
      ObjectDefinition2 definition = ObjectDefinition2.get(this.itemId * 2128121917);
      return this.owner == null ? definition.getModel(this.quantity * -783328143, 606248190) : ObjectDefinition2.getModelWithOwner(definition, this.owner, 644226989);
   }

   @Override
   protected final Model getActiveModel(byte b) {
      try {
         ObjectDefinition2 definition = ObjectDefinition2.get(this.itemId * 2128121917);
         if(this.owner == null) {
            if(b == 0) {
               throw new IllegalStateException();
            }

            return definition.getModel(this.quantity * -783328143, 606248190);
         }

         return ObjectDefinition2.getModelWithOwner(definition, this.owner, -1800854452);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dr.aj(" + ')');
      }
   }

   @Override
   public int getId() {
      return this.itemId * 2128121917;
   }

   @Override
   public int getQuantity() {
      return this.quantity * -783328143;
   }

   void setFlags(int value) {
      this.flags = value * 1963752033;
   }

   @Override
   public int getVisibleTime() {
      // Worked example: a scaled spawn tick of 100, a scaled current tick of 90 and an offset of 0
      // give 10 ticks.
      return this.spawnTime * -766714879 - client.tickCount * 2116308645 + client.tickOffset;
   }

   @Override
   public int getDespawnTime() {
      return this.despawnTime * 2130412817 - client.tickCount * 2116308645 + client.tickOffset;
   }

   @Override
   public int getOwnership() {
      return this.ownership * 644585335;
   }

   @Override
   public boolean isPrivate() {
      return this.privateFlag;
   }

   /**
    * Only bits 0 to 4 are actually tested. Any bit outside that range reports true rather than
    * failing, so callers cannot tell an out-of-range query from a set bit.
    */
   boolean isFlagSetChecked(int bit) {
      if(bit >= 0 && bit <= 4) {
         return (this.flags * -2055362143 & 1 << bit) != 0;
      } else {
         return true;
      }
   }

   boolean isFlagSetBounded(int bit, int guard) {
      try {
         if(bit >= 0 && bit <= 4) {
            if(guard <= 1117063771) {
               throw new IllegalStateException();
            } else {
               return (this.flags * -2055362143 & 1 << bit) != 0;
            }
         } else {
            return true;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dr.an(" + ')');
      }
   }

   /**
    * Same bit test as isFlagSetChecked, including the true result for bits outside 0 to 4.
    */
   boolean isFlagBit(int bit) {
      if(bit >= 0 && bit <= 4) {
         return (this.flags * -2055362143 & 1 << bit) != 0;
      } else {
         return true;
      }
   }

   boolean isFlagMask(int bit) {
      if(bit >= 0 && bit <= 4) {
         return (this.flags * -2055362143 & 1 << bit) != 0;
      } else {
         return true;
      }
   }

   void setFlagsChecked(int value, int guard) {
      try {
         this.flags = value * 1963752033;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dr.ap(" + ')');
      }

   }

   /**
    * getOwner, getHolder and getOwnerRef all return the same field. assignOwner and setOwner set
    * it; the clear and reset methods null it.
    */
   OwnerRecord getOwner(byte b) {
      try {
         return this.owner;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dr.ai(" + ')');
      }
   }

   void setOwner(OwnerRecord owner, int guard) {
      try {
         this.owner = owner;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dr.al(" + ')');
      }

   }

   void clearOwner(int guard) {
      try {
         this.owner = null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dr.am(" + ')');
      }

   }

   /**
    * Starts unplaced at (-1, -1) with a fixed initial flags value. plane defaults to 0 and owner
    * to null, so the quantity model is used until an owner is assigned.
    */
   GroundItem() {
      this.x = -1;
      this.y = -1;
      this.flags = 746770879;
   }

   public int getX() {
      return this.x;
   }

   public void setX(int x) {
      this.x = x;
   }

   public int getY() {
      return this.y;
   }

   public void setY(int y) {
      this.y = y;
   }

   /**
    * Setting or clearing the owner is what switches every model getter between the owner model and
    * the quantity model.
    */
   void assignOwner(OwnerRecord owner) {
      this.owner = owner;
   }

   void resetOwnerAlt() {
      this.owner = null;
   }

   void clearOwnerRef() {
      this.owner = null;
   }

   OwnerRecord getHolder() {
      return this.owner;
   }

   OwnerRecord getOwnerRef() {
      return this.owner;
   }

   void resetOwner() {
      this.owner = null;
   }

   public static String formatName(ObjectDefinition2 definition, int id, String defaultValue) {
      if(definition == null) {
         definition.getStringParam(id, defaultValue);
      }

      return AsyncLoader.getStringOr(definition.params, id, defaultValue, 152296442);
   }

   /**
    * Maps each byte to an entry of MessageCodec.PALETTE when guard is above -367756318; otherwise
    * it throws. Null or empty input, more than 8 bytes, a negative byte, or a byte at or past the
    * palette length returns null. Example: bytes {0, 2} give {PALETTE[0], PALETTE[2]}.
    */
   public static int[] decodeIndices(byte[] bytes, int guard) {
      try {
         if(null != bytes && bytes.length != 0) {
            if(guard > -367756318) {
               if(bytes.length <= 8) {
                  int[] result = new int[bytes.length];

                  for(int index = 0; index < bytes.length; ++index) {
                     if(guard > -367756318) {
                        if(bytes[index] < 0) {
                           return null;
                        }

                        if(guard > -367756318) {
                           if(bytes[index] < MessageCodec.PALETTE.length) {
                              result[index] = MessageCodec.PALETTE[bytes[index]];
                           } else {
                              if(guard > -367756318) {
                                 return null;
                              }

                              throw new IllegalStateException();
                           }

                           continue;
                        }

                        throw new IllegalStateException();
                     }

                     throw new IllegalStateException();
                  }

                  return result;
               } else {
                  if(guard > -367756318) {
                     return null;
                  }

                  throw new IllegalStateException();
               }
            } else {
               throw new IllegalStateException();
            }
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dr.an(" + ')');
      }
   }

   /**
    * Checks the cache first. On a miss it reads file id from group 3 of the config archive,
    * decodes it into a new definition and caches it. It returns null only when the entry is not
    * cached and no config archive is set.
    */
   public static ObjectDefinition loadDefinition(int id, int guard) {
      try {
         ObjectDefinition definition = (ObjectDefinition)Cache.lookup(ObjectDefinition.cache, id);
         if(null != definition) {
            if(guard < -1715856057) {
               return definition;
            } else {
               throw new IllegalStateException();
            }
         } else if(null == ClanData.configArchive) {
            if(guard < -1715856057) {
               return null;
            } else {
               throw new IllegalStateException();
            }
         } else {
            byte[] data = Archive2.getFile(ClanData.configArchive, 3, id, -138984167);
            definition = new ObjectDefinition();
            if(null != data) {
               ObjectDefinition.decodeStream(definition, new Buffer4(data), (byte)28);
            }

            // The definition is cached even when the file was missing, in which case an undecoded
            // default object is stored, so later calls do not read the archive again for that id.
            ObjectDefinition.cache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "dr.ap(" + ')');
      }
   }

   /**
    * Only reports the change; it does not store quantity. The event's old value comes from the
    * current field, so calling this after the field has been updated would report the new value as
    * both old and new.
    */
   public void updateQuantity(int quantity) {
      if(this.x != -1) {
         client.logger.debug("Item quantity changed: {} ({} -> {})", new Object[]{Integer.valueOf(this.getId()), Integer.valueOf(this.getQuantity()), Integer.valueOf(quantity)});

         ItemQuantityChanged event = new ItemQuantityChanged(this, this.getTile(), this.getQuantity(), quantity);
         ReflectUtil.client.getCallbacks().post(event);
      }
   }

   @Override
   public void reset() {
      // Only a placed item (x not -1) can become firstItem, and only while firstItem is still
      // unset.
      if(this.x != -1 && firstItem == null) {
         firstItem = this;
      }

   }

   /**
    * Returns null when x or y is -1 or when no view exists for plane. Otherwise the tile grid is
    * indexed by the view's own plane, not by this item's plane field.
    */
   public SceneTile getTile() {
      int tileX = this.x;
      int tileY = this.y;
      Actor2 view = Actor2.lookup(this.plane);
      return tileX != -1 && tileY != -1 && view != null?view.getScene().getTiles()[view.getPlane()][tileX][tileY]:null;
   }
}
