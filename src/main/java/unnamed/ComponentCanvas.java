/*
 * Wraps another AWT component in a Canvas that forwards every update and paint call to it, adding
 * a method label to runtime failures in update and paint through ExceptionWrapper. The class also
 * holds static helpers that share no state with the canvas instance. One reads a bit field from a
 * ClanData word. One walks the packed scene stack and emits menu entries through
 * SortComparator.sendQuery for four entry types. One queues a member-action packet on
 * client.connection. One sets or clears a settings cookie by running a script. The helpers read
 * and write static fields of client and other classes.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Date;

/**
 * Canvas whose drawing is done entirely by the wrapped component; apart from static constants, its
 * only instance state is the delegate.
 */
public final class ComponentCanvas extends Canvas {
   static final int CANVAS_WIDTH = 202;
   public static final int CANVAS_FLAGS = 768;
   public static final int CANVAS_LAYER = 10;
   static final int CANVAS_BORDER = 8;
   /**
    * Target of all five forwarding methods, set by the constructor. If it is null, every
    * forwarding call throws NullPointerException; update and paint rewrap that with their label,
    * while the other three let it escape as is.
    */
   Component delegate;
   static final String DISPLAY_NAME_KEY = "JX_DISPLAY_NAME";

   // Returns the bits lowBit..highBit of the indexed word.
   public static int readPackedBits(ClanData data, int index, int lowBit, int highBit) {
      if (data == null) {
         data.check();
      }

      // The mask keeps bits 0 through highBit of the word; the shift below then discards the bits
      // under lowBit.
      int mask;
      // highBit 31 needs its own case because Java uses only the low five bits of an int shift
      // count. 1 << 32 equals 1, so the general formula would give a mask of 0 instead of all
      // ones.
      if (highBit == 31) {
         mask = -1;
      } else {
         // For highBit 7 this is (1 << 8) - 1 = 0xFF, keeping bits 0..7.
         mask = (1 << highBit + 1) - 1;
      }

      // Worked example with lowBit 4 and highBit 7 on word 0xABCD: 0xABCD & 0xFF = 0xCD, and 0xCD
      // >>> 4 = 0xC. The unsigned shift keeps the result non-negative even when bit 31 is kept. An
      // index outside words throws ArrayIndexOutOfBoundsException, and lowBit greater than highBit
      // yields 0.
      return (data.words[index] & mask) >>> lowBit;
   }

   /**
    * Same forwarding as update but without the exception label, so a failure reaches the caller as
    * the raw RuntimeException.
    */
   public final void forwardUpdate(Graphics graphics) {
      this.delegate.update(graphics);
   }

   @Override
   public final void update(Graphics graphics) {
      try {
         // Overriding update replaces Canvas's default behaviour of clearing the background before
         // painting, so any clearing is left to the delegate's own update.
         this.delegate.update(graphics);
      } catch (RuntimeException e) {
         // The label tags the rethrown exception with this method so ExceptionWrapper can report
         // where the failure came from.
         throw ExceptionWrapper.wrap(e, "ab.update(" + ')');
      }
   }

   @Override
   public final void paint(Graphics graphics) {
      try {
         // All painting is done by the delegate; this canvas draws nothing of its own.
         this.delegate.paint(graphics);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ab.paint(" + ')');
      }
   }

   /**
    * Behaves exactly like forwardUpdate: a direct forward with no exception label.
    */
   public final void redrawComponent(Graphics graphics) {
      this.delegate.update(graphics);
   }

   /**
    * Builds menu entries for the stack of scene entries in SceneHelper.packedStack. Each entry is
    * decoded into position, slot, type, id and owner, and the owning loader is resolved. The type
    * then decides how entries are sent: type 2 through definitions, type 1 through loader.npcs,
    * type 0 through loader.players, type 3 through loader.groundItems. The local player's entry is
    * held back and added after the loop.
    */
   static final void handleMenuClick(int mouseX, int mouseY, int menuX, int menuY, byte dummy) {
      try {
         if(0 == 1538387369 * client.selectionState) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            if(!client.targetSelected) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               // Markers are drawn only when selectionState is 0 and no target is selected, using
               // the mouse position relative to the menu origin; otherwise the mouse and menu
               // coordinates are not used.
               TimedState.renderMarkers(mouseX - menuX, mouseY - menuY, 1290024262);
            }
         }

         // localTag stays -1 until the local player's own entry is met; -1 means no deferred entry
         // is added after the loop.
         long localTag = -1L;
         int localOwner = 0;
         // lastTag holds the tag of the previous entry so that runs of the same tag are processed
         // once.
         long lastTag = -1L;

         // Entries are visited from index 0 up to the scaled stack pointer, so a pointer of 0 adds
         // nothing.
         for(int entryIndex = 0; entryIndex < -1755695005 * SceneHelper.stackPointer; ++entryIndex) {
            long tag = FadeInTask.getLongTableEntry(entryIndex, 32745861);
            // Only consecutive duplicates are skipped. For tags A, A, B, A the loop processes A, B
            // and then A again, because lastTag has become B.
            if(tag != lastTag) {
               lastTag = tag;
               int position = SortComparator.lowBits(SceneHelper.packedStack[entryIndex]);
               int slot = PlacedObject.getFlags(entryIndex, 1734690149);
               // The type comes from bits 16..18 of the packed value, giving 0..7. Only 0..3 are
               // handled below; other values produce no entries.
               int type = (int)(SceneHelper.packedStack[entryIndex] >>> 16 & 7L);
               int id = NativeByteBuffer.extractBits(SceneHelper.packedStack[entryIndex]);
               int owner = ArchiveIndexes.unpackOwner(SceneHelper.packedStack[entryIndex]);
               ConfigEntry2 node = null;
               Actor2 loader = null;
               // The lookup is made before the owner's sign is checked. For negative owners, node
               // is either replaced or ignored because loader stays null.
               node = (ConfigEntry2)FlagSnapshot.cursorSprite.worldEntities.lookup(owner);
               // An owner of 0 or more needs a world-entity node that is present and not inactive.
               // A missing node leaves loader null, and the entry is skipped further down.
               if(owner >= 0) {
                  if(dummy == 0) {
                     return;
                  }

                  if(null != node) {
                     if(dummy == 0) {
                        throw new IllegalStateException();
                     }

                     if(ConfigEntry2.isInactive(node, -1337003944)) {
                        if(dummy == 0) {
                           throw new IllegalStateException();
                        }
                        continue;
                     }

                     loader = node.world;
                  }
               } else if(-1 == owner) {
                  if(dummy == 0) {
                     throw new IllegalStateException();
                  }

                  node = null;
                  loader = FlagSnapshot.cursorSprite;
               }

               if(null == loader) {
                  if(dummy == 0) {
                     throw new IllegalStateException();
                  }
                  continue;
               }

               // resolveTarget yields the plane used to index grid, pendingSpawns and groundItems;
               // -1 means no plane, and the entry is skipped.
               int plane = SceneUtils.resolveTarget(owner, node, loader, -243816846);
               if(plane == -1) {
                  if(dummy == 0) {
                     throw new IllegalStateException();
                  }
                  continue;
               }

               if(type == 2) {
                  if(dummy == 0) {
                     throw new IllegalStateException();
                  }

                  // A type-2 entry is used only if loader.grid still holds the same tag at this
                  // plane, position and slot.
                  if(loader.grid.indexOf(plane, position, slot, tag) >= 0) {
                     if(dummy == 0) {
                        return;
                     }

                     PacketSender post = KeyNormalizer.getDefinition(id, 1329406005);
                     // A definition with transforms is replaced by the variant resolveVariant
                     // picks. That result may be null, which the next check skips.
                     if(null != post.transforms) {
                        if(dummy == 0) {
                           throw new IllegalStateException();
                        }

                        post = PacketSender.resolveVariant(post, (byte)0);
                     }

                     if(post == null) {
                        if(dummy == 0) {
                           throw new IllegalStateException();
                        }
                        continue;
                     }

                     // override stays null unless a pendingSpawns entry matches. When set, it can
                     // hide options and replace their text.
                     OptionSet override = null;

                     for(OptionSet entry = (OptionSet)LinkedDeque.pollHead(loader.pendingSpawns); null != entry; entry = (OptionSet)LinkedDeque.pollNextCursor(loader.pendingSpawns)) {
                        // The first pending entry whose scaled sizeA, sizeB, offsetA and hashCache
                        // equal plane, position, slot and id becomes the override; the break keeps
                        // it the first match.
                        if(plane == entry.sizeA * -1209225183) {
                           if(dummy == 0) {
                              return;
                           }

                           if(position == entry.sizeB * 55581095) {
                              if(dummy == 0) {
                                 throw new IllegalStateException();
                              }

                              if(slot == entry.offsetA * -1626548053) {
                                 if(dummy == 0) {
                                    throw new IllegalStateException();
                                 }

                                 if(entry.hashCache * 895143665 == id) {
                                    if(dummy == 0) {
                                       throw new IllegalStateException();
                                    }

                                    override = entry;
                                    break;
                                 }
                              }
                           }
                        }
                     }

                     // In use mode, meaning not dirty and selectionState 1, a single opcode-1
                     // entry is added. The continue then skips the target, action and examine
                     // entries for this tag.
                     if(!DefinitionArchive.dirty) {
                        if(dummy == 0) {
                           return;
                        }

                        if(1 == 1538387369 * client.selectionState) {
                           SortComparator.sendQuery(Constants.useLabel, new StringBuilder().append(client.selectionName).append(" ").append(ClientInfo.separator).append(" ").append(MapIconBase.colorTag(65535, 128598371)).append(post.name).toString(), 1, id, position, slot, -1, false, owner, 1646366733);
                           continue;
                        }
                     }

                     // With a target selected, an opcode-2 entry is added only when not dirty and
                     // bit value 4 of the scaled Matrix.counter is set. The continue means no
                     // action or examine entries follow, even when that entry was not added.
                     if(client.targetSelected) {
                        if(dummy == 0) {
                           throw new IllegalStateException();
                        }

                        if(!DefinitionArchive.dirty) {
                           if(dummy == 0) {
                              throw new IllegalStateException();
                           }

                           if((-805103121 * Matrix.counter & 4) == 4) {
                              if(dummy == 0) {
                                 throw new IllegalStateException();
                              }

                              SortComparator.sendQuery(client.targetActionText, new StringBuilder().append(client.targetName).append(" ").append(ClientInfo.separator).append(" ").append(MapIconBase.colorTag(65535, 128598371)).append(post.name).toString(), 2, id, position, slot, -1, false, owner, 1382056444);
                           }
                        }
                        continue;
                     }

                     String[] actions = post.actions;
                     if(null != actions) {
                        if(dummy == 0) {
                           throw new IllegalStateException();
                        }

                        // Options go from 4 down to 0, so option 4's entry is sent first and
                        // option 0's last. Opcodes are 0→3, 1→4, 2→5, 3→6, 4→1001. actions needs
                        // at least five elements, or this throws.
                        for(int option = 4; option >= 0; --option) {
                           if(!DefinitionArchive.dirty) {
                              if(override != null) {
                                 if(dummy == 0) {
                                    throw new IllegalStateException();
                                 }

                                 // When an override exists, an option whose flag is clear is left
                                 // out entirely.
                                 if(!OptionSet.testFlagStatic(override, option, -833030301)) {
                                    if(dummy == 0) {
                                       throw new IllegalStateException();
                                    }
                                    continue;
                                 }
                              }

                              String action = actions[option];
                              // Override text takes the place of the definition's action text only
                              // where the override holds a value for that option.
                              if(override != null && override.hasValueChecked(option, 269484304)) {
                                 if(dummy == 0) {
                                    return;
                                 }

                                 action = override.getElementChecked(option, -1924785581);
                              }

                              // A null action, whether from the definition or the override, adds
                              // no entry for that option.
                              if(null != action) {
                                 if(dummy == 0) {
                                    return;
                                 }

                                 int opcode = 0;
                                 if(option == 0) {
                                    if(dummy == 0) {
                                       return;
                                    }

                                    opcode = 3;
                                 }

                                 if(1 == option) {
                                    if(dummy == 0) {
                                       throw new IllegalStateException();
                                    }

                                    opcode = 4;
                                 }

                                 if(2 == option) {
                                    opcode = 5;
                                 }

                                 if(3 == option) {
                                    if(dummy == 0) {
                                       throw new IllegalStateException();
                                    }

                                    opcode = 6;
                                 }

                                 if(4 == option) {
                                    opcode = 1001;
                                 }

                                 SortComparator.sendQuery(action, new StringBuilder().append(MapIconBase.colorTag(65535, 128598371)).append(post.name).toString(), opcode, id, position, slot, -1, false, owner, 1691145238);
                              }
                           }
                        }
                     }

                     // Examine is added with opcode 1002 whenever neither use nor target mode
                     // consumed the tag, even if actions is null. It carries post.id rather than
                     // id, so a resolved variant's id is sent.
                     SortComparator.sendQuery(Constants.examineLabel, new StringBuilder().append(MapIconBase.colorTag(65535, 128598371)).append(post.name).toString(), 1002, 658886313 * post.id, position, slot, -1, false, owner, 1666165799);
                  }
               }

               // Type-1 entries look their id up in loader.npcs; a missing entry adds nothing.
               if(type == 1) {
                  if(dummy == 0) {
                     throw new IllegalStateException();
                  }

                  ActorEntity actor = (ActorEntity)loader.npcs.get(id);
                  if(null == actor) {
                     if(dummy == 0) {
                        return;
                     }
                     continue;
                  }

                  // The stacking pass runs only for a size-1 actor whose x and y both have low
                  // seven bits equal to 64; for example, x = 6464 = 50 * 128 + 64 passes.
                  if(1 == 1827590503 * actor.definition.size) {
                     if(dummy == 0) {
                        throw new IllegalStateException();
                     }

                     if(64 == (1601824715 * actor.x & 127)) {
                        if(dummy == 0) {
                           throw new IllegalStateException();
                        }

                        if((actor.y * -1516248195 & 127) == 64) {
                           if(dummy == 0) {
                              throw new IllegalStateException();
                           }

                           // Every other size-1 entry in npcIndexList at exactly the same x and y
                           // gets its own options before this actor's, using that entry's scaled
                           // index field as its id.
                           for(int actorIndex = 0; actorIndex < client.npcIndexList.count * -2126448481; ++actorIndex) {
                              if(dummy == 0) {
                                 return;
                              }

                              ActorEntity actor2 = (ActorEntity)loader.npcs.get(client.npcIndexList.indices[actorIndex]);
                              if(actor2 != null) {
                                 if(dummy == 0) {
                                    throw new IllegalStateException();
                                 }

                                 if(actor2 != actor) {
                                    if(dummy == 0) {
                                       return;
                                    }

                                    if(1827590503 * actor2.definition.size == 1) {
                                       if(dummy == 0) {
                                          throw new IllegalStateException();
                                       }

                                       if(actor.x * 1601824715 == actor2.x * 1601824715) {
                                          if(dummy == 0) {
                                             return;
                                          }

                                          if(actor.y * -1516248195 == actor2.y * -1516248195) {
                                             if(dummy == 0) {
                                                throw new IllegalStateException();
                                             }

                                             ObjectDefinition.addActorOptions(actor2, -133638623 * actor2.index, position, slot, owner, -2097338588);
                                          }
                                       }
                                    }
                                 }
                              }
                           }

                           // Entries in activeIndexes whose player stands at the same x and y are
                           // also added, through drawChatMessage.
                           int count = -2126448481 * client.activeIndexes.count;
                           int[] indexes = client.activeIndexes.indices;

                           for(int listIndex = 0; listIndex < count; ++listIndex) {
                              Listener builder = (Listener)loader.players.get(indexes[listIndex]);
                              if(null != builder) {
                                 if(dummy == 0) {
                                    throw new IllegalStateException();
                                 }

                                 if(builder.x * 1601824715 == actor.x * 1601824715) {
                                    if(dummy == 0) {
                                       throw new IllegalStateException();
                                    }

                                    if(actor.y * -1516248195 == builder.y * -1516248195) {
                                       ChatEntry.drawChatMessage(builder, indexes[listIndex], position, slot, owner, (byte)-1);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }

                  // The actor's own options are added last, after any co-located ones. This runs
                  // whether or not the stacking pass above ran.
                  ObjectDefinition.addActorOptions(actor, id, position, slot, owner, -1499314234);
               }

               // Type-0 entries look their id up in loader.players; a missing entry is skipped.
               if(type == 0) {
                  if(dummy == 0) {
                     throw new IllegalStateException();
                  }

                  Listener builder = (Listener)loader.players.get(id);
                  if(builder == null) {
                     if(dummy == 0) {
                        throw new IllegalStateException();
                     }
                     continue;
                  }

                  // Same stacking rule as type 1: only when both coordinates have low seven bits
                  // equal to 64 are co-located entries added first.
                  if(64 == (builder.x * 1601824715 & 127)) {
                     if(dummy == 0) {
                        throw new IllegalStateException();
                     }

                     if(64 == (-1516248195 * builder.y & 127)) {
                        if(dummy == 0) {
                           return;
                        }

                        for(int actorIndex = 0; actorIndex < client.npcIndexList.count * -2126448481; ++actorIndex) {
                           if(dummy == 0) {
                              throw new IllegalStateException();
                           }

                           ActorEntity other = (ActorEntity)loader.npcs.get(client.npcIndexList.indices[actorIndex]);
                           if(other != null) {
                              if(dummy == 0) {
                                 return;
                              }

                              if(1 == 1827590503 * other.definition.size) {
                                 if(dummy == 0) {
                                    throw new IllegalStateException();
                                 }

                                 if(1601824715 * other.x == builder.x * 1601824715 && -1516248195 * other.y == builder.y * -1516248195) {
                                    if(dummy == 0) {
                                       throw new IllegalStateException();
                                    }

                                    // Here the id comes from npcIndexList.indices instead of the
                                    // actor's index field as in the type-1 pass.
                                    ObjectDefinition.addActorOptions(other, client.npcIndexList.indices[actorIndex], position, slot, owner, -1447822624);
                                 }
                              }
                           }
                        }

                        int count = -2126448481 * client.activeIndexes.count;
                        int[] indexes = client.activeIndexes.indices;

                        for(int listIndex = 0; listIndex < count; ++listIndex) {
                           if(dummy == 0) {
                              return;
                           }

                           Listener otherBuilder = (Listener)loader.players.get(indexes[listIndex]);
                           // The builder itself is excluded so it isn't added twice, since it gets
                           // its own entry below.
                           if(null != otherBuilder && builder != otherBuilder) {
                              if(dummy == 0) {
                                 throw new IllegalStateException();
                              }

                              if(otherBuilder.x * 1601824715 == 1601824715 * builder.x) {
                                 if(dummy == 0) {
                                    throw new IllegalStateException();
                                 }

                                 if(otherBuilder.y * -1516248195 == -1516248195 * builder.y) {
                                    if(dummy == 0) {
                                       return;
                                    }

                                    ChatEntry.drawChatMessage(otherBuilder, indexes[listIndex], position, slot, owner, (byte)-1);
                                 }
                              }
                           }
                        }
                     }
                  }

                  // Every player but the local one is added immediately. The local player's tag
                  // and owner are saved instead, and a later local entry overwrites an earlier
                  // one.
                  if(client.localIndex * -1617175157 != id) {
                     if(dummy == 0) {
                        throw new IllegalStateException();
                     }

                     ChatEntry.drawChatMessage(builder, id, position, slot, owner, (byte)-1);
                  } else {
                     localTag = tag;
                     localOwner = owner;
                  }
               }

               // Type-3 entries read a queue from loader.groundItems indexed by plane, position
               // and slot; a null queue adds nothing.
               if(type == 3) {
                  if(dummy == 0) {
                     throw new IllegalStateException();
                  }

                  LinkedDeque queue = loader.groundItems[plane][position][slot];
                  if(null != queue) {
                     if(dummy == 0) {
                        throw new IllegalStateException();
                     }

                     // The queue is walked from its tail cursor forward with advanceCursor, and
                     // each item gets its own entries.
                     for(GroundItem spawn = (GroundItem)LinkedDeque.pollTailCursor(queue); null != spawn; spawn = (GroundItem)queue.advanceCursor()) {
                        if(dummy == 0) {
                           throw new IllegalStateException();
                        }

                        ObjectDefinition2 def = TypeRegistryB.getDefinition(2128121917 * spawn.itemId, -2134224453);
                        // In use mode, which applies only when debugMode is off and selectionState
                        // is 1, one opcode-16 entry is added per item and its remaining entries
                        // are skipped.
                        if(!EventQueue.debugMode) {
                           if(dummy == 0) {
                              throw new IllegalStateException();
                           }

                           if(client.selectionState * 1538387369 == 1) {
                              if(dummy == 0) {
                                 return;
                              }

                              SortComparator.sendQuery(Constants.useLabel, new StringBuilder().append(client.selectionName).append(" ").append(ClientInfo.separator).append(" ").append(MapIconBase.colorTag(16748608, 128598371)).append(def.name).toString(), 16, spawn.itemId * 2128121917, position, slot, -1, false, owner, 1607631668);
                              continue;
                           }
                        }

                        if(client.targetSelected) {
                           if(dummy == 0) {
                              return;
                           }

                           if(!EventQueue.debugMode) {
                              if(dummy == 0) {
                                 throw new IllegalStateException();
                              }

                              // Target mode adds opcode 17 only when bit value 1 of the scaled
                              // Matrix.counter is set. This branch never adds examine.
                              if(1 == (-805103121 * Matrix.counter & 1)) {
                                 if(dummy == 0) {
                                    throw new IllegalStateException();
                                 }

                                 SortComparator.sendQuery(client.targetActionText, new StringBuilder().append(client.targetName).append(" ").append(ClientInfo.separator).append(" ").append(MapIconBase.colorTag(16748608, 128598371)).append(def.name).toString(), 17, 2128121917 * spawn.itemId, position, slot, -1, false, owner, 1826101831);
                              }
                           }
                        } else {
                           String[] objectActions = def.actions;

                           // Options go from 4 down to 0 and map to opcodes 18..22. The whole
                           // option block is skipped while debugMode is on.
                           for(int option = 4; option >= 0; --option) {
                              if(dummy == 0) {
                                 return;
                              }

                              if(!EventQueue.debugMode) {
                                 if(dummy == 0) {
                                    throw new IllegalStateException();
                                 }

                                 // An option is offered only when the item's own flag for that
                                 // index is set.
                                 if(!spawn.isFlagSetBounded(option, 1508702421)) {
                                    if(dummy == 0) {
                                       return;
                                    }
                                    continue;
                                 }

                                 if(objectActions != null) {
                                    if(dummy == 0) {
                                       throw new IllegalStateException();
                                    }

                                    if(objectActions[option] != null) {
                                       int opcode = 0;
                                       if(0 == option) {
                                          if(dummy == 0) {
                                             return;
                                          }

                                          opcode = 18;
                                       }

                                       if(1 == option) {
                                          if(dummy == 0) {
                                             throw new IllegalStateException();
                                          }

                                          opcode = 19;
                                       }

                                       if(option == 2) {
                                          if(dummy == 0) {
                                             throw new IllegalStateException();
                                          }

                                          opcode = 20;
                                       }

                                       if(3 == option) {
                                          if(dummy == 0) {
                                             throw new IllegalStateException();
                                          }

                                          opcode = 21;
                                       }

                                       if(option == 4) {
                                          if(dummy == 0) {
                                             throw new IllegalStateException();
                                          }

                                          opcode = 22;
                                       }

                                       SortComparator.sendQuery(objectActions[option], new StringBuilder().append(MapIconBase.colorTag(16748608, 128598371)).append(def.name).toString(), opcode, 2128121917 * spawn.itemId, position, slot, -1, false, owner, 1864539253);
                                       continue;
                                    }
                                 }

                                 // Option 2 without action text still gets an entry, labelled with
                                 // Constants.defaultLabel and using opcode 20, the same opcode
                                 // option 2 has when it has text.
                                 if(option == 2) {
                                    if(dummy == 0) {
                                       return;
                                    }

                                    SortComparator.sendQuery(Constants.defaultLabel, new StringBuilder().append(MapIconBase.colorTag(16748608, 128598371)).append(def.name).toString(), 20, 2128121917 * spawn.itemId, position, slot, -1, false, owner, 1599676616);
                                 }
                              }
                           }

                           // Examine uses opcode 1004 and the item id. It is added for every item
                           // outside target mode that use mode did not consume.
                           SortComparator.sendQuery(Constants.examineLabel, new StringBuilder().append(MapIconBase.colorTag(16748608, 128598371)).append(def.name).toString(), 1004, 2128121917 * spawn.itemId, position, slot, -1, false, owner, 1819493801);
                        }
                     }
                  }
               }
            } else if(dummy == 0) {
               return;
            }
         }

         if(dummy != 0) {
            // The local player's deferred entry is added after every other entry from the loop.
            if(-1L != localTag) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               // Here position and slot are rebuilt from the saved tag itself: tileY is bits
               // 7..13, so it ranges 0..127, and tileX comes from lowBits of the same tag.
               int tileX = SortComparator.lowBits(localTag);
               int tileY = (int)(localTag >>> 7 & 127L);
               ChatEntry.drawChatMessage((Listener)FlagSnapshot.cursorSprite.players.get(-1617175157 * client.localIndex), client.localIndex * -1617175157, tileX, tileY, localOwner, (byte)-1);
            }

         }
      } catch (RuntimeException e) {
         // Any runtime failure in the menu building is rethrown with this method's label.
         throw ExceptionWrapper.wrap(e, "ab.lh(" + ')');
      }
   }

   /**
    * Queues a member-action packet for member childIndex of memberLists[parentId]. Nothing is sent
    * when the list is null, the index is out of range, or the member's rank is not -1.
    */
   static final void sendInterfaceAction(int parentId, int childIndex, int dummy) {
      try {
         if(client.memberLists[parentId] == null) {
            if(dummy >= 1642133685) {
               throw new IllegalStateException();
            }
         } else {
            if(childIndex >= 0) {
               if(dummy >= 1642133685) {
                  throw new IllegalStateException();
               }

               // Valid indices are 0 up to countMembers() - 1. A negative index fails the check
               // above, and a larger one falls to the else branch.
               if(childIndex < client.memberLists[parentId].countMembers((byte)-58)) {
                  ClanMember2 menuWidget = (ClanMember2)client.memberLists[parentId].members.get(childIndex);
                  if(-1 != menuWidget.rank) {
                     if(dummy >= 1642133685) {
                        throw new IllegalStateException();
                     }

                  } else {
                     // The packet is created with ItemType.memberAction and the connection's
                     // cipher before any field is written.
                     PooledObject packet = BufferFactory.createSession(ItemType.memberAction, client.connection.cipher, (byte)19);
                     String target = NameKey.sourceOf(menuWidget.player, -1607585471);
                     int slot = FriendsChatManagerImpl.getNameSlot(target, -778826787);
                     // The first byte is 3 plus the value getNameSlot gives for the member's name.
                     // It is followed by one byte, a two-byte short and the name as a string.
                     packet.buffer.writeByte(3 + slot, (byte)107);
                     packet.buffer.writeByte(parentId, (byte)38);
                     packet.buffer.writeShort(childIndex, (byte)-41);
                     // The name is produced again with sourceOf rather than reusing target. The
                     // string written is therefore whatever sourceOf returns on this second call.
                     Buffer4.writeString(packet.buffer, NameKey.sourceOf(menuWidget.player, -2031443084), -1559098139);
                     // Nothing goes out until the packet is queued on client.connection; the
                     // queue's own sending order decides when.
                     client.connection.queue(packet, (byte)-128);
                  }
               } else {
                  if(dummy >= 1642133685) {
                     throw new IllegalStateException();
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ab.ok(" + ')');
      }
   }

   public final void forwardPaint(Graphics graphics) {
      this.delegate.paint(graphics);
   }

   /**
    * Stores the settings string in NodeRemover.label, then writes it to a browser cookie through a
    * script assignment. An empty string produces an already expired cookie. Any failure while
    * building or running the script is swallowed, so the label is still updated.
    */
   static void setCookie(String settings, int dummy) {
      try {
         // This assignment comes before the inner try, so it holds even when cookie writing fails,
         // including for a null settings, whose isEmpty call is caught by the Throwable handler.
         NodeRemover.label = settings;

         try {
            // The prefix and domain come from parameters named "18" and "13". A null parameter
            // becomes the text "null" when concatenated into the cookie.
            String prefix = ReflectUtil.client.getParameter(Integer.toString(18));
            String domain = ReflectUtil.client.getParameter(Integer.toString(13));
            String cookie = prefix + "settings=" + settings + "; version=1; path=/; domain=" + domain;
            String fullCookie;
            // Empty settings give Max-Age=0 and an expiry in the past, so the cookie is removed
            // instead of stored.
            if(settings.isEmpty()) {
               fullCookie = cookie + "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";
            } else {
               fullCookie = cookie + "; Expires=";
               // 94608000000 ms equals 94608000 s, that is 1095 days of 86400 seconds, counted
               // from nextTimestamp.
               long time = ClientUtils2.nextTimestamp((byte)-31) + 94608000000L;
               DateNames.calendar.setTime(new Date(time));
               // Calendar field numbers 7, 5, 2, 1, 11, 12 and 13 are DAY_OF_WEEK, DAY_OF_MONTH,
               // MONTH, YEAR, HOUR_OF_DAY, MINUTE and SECOND.
               int dayOfWeek = DateNames.calendar.get(7);
               int day = DateNames.calendar.get(5);
               int month = DateNames.calendar.get(2);
               int year = DateNames.calendar.get(1);
               int hour = DateNames.calendar.get(11);
               int minute = DateNames.calendar.get(12);
               int second = DateNames.calendar.get(13);
               // dayNames takes dayOfWeek - 1 because Calendar numbers Sunday as 1, and the
               // zero-based MONTH indexes monthNames[0] directly. Because the left operand is
               // already a String, day / 10 and day % 10 are appended as separate digits, so day 7
               // becomes "07" and hour 14 becomes "14".
               String timeString = DateNames.dayNames[dayOfWeek - 1] + ", " + day / 10 + day % 10 + "-" + DateNames.monthNames[0][month] + "-" + year + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10 + ":" + second / 10 + second % 10 + " GMT";
               // Max-Age repeats the same 1095-day span in seconds, matching the Expires time.
               fullCookie = fullCookie + timeString + "; Max-Age=" + 94608000L;
            }

            // The cookie is set by running a document.cookie assignment through
            // EventDispatcher.runScript on ReflectUtil.client.
            EventDispatcher.runScript(ReflectUtil.client, "document.cookie=\"" + fullCookie + "\"", 1967870338);
         } catch (Throwable ignored) {
            // failures are ignored
         }

      } catch (RuntimeException e) {
         // Only runtime failures from outside the inner try reach this handler and are rethrown
         // with this method's label.
         throw ExceptionWrapper.wrap(e, "ab.oe(" + ')');
      }
   }

   /**
    * Only the delegate is stored; every forwarding method reads it on each call.
    */
   ComponentCanvas(Component delegate) {
      this.delegate = delegate;
   }
}
