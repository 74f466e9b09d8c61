/*
 * Advances every NPC's facing and animations by one tick, and carries a few client UI helpers:
 * scrollbar dragging and wheel scrolling, redraw marking, ending a target selection, and drawing a
 * masked minimap marker. updateAllPlanes walks client.worldViews and each view's npcs, handing
 * every entry to updateActor. updateActor runs fixed stages in order: Actor.beforeSequenceUpdate,
 * turning toward a target or facing tile, stepping orientation, the movement sequence, spot
 * animations, the main sequence, the sequenceDelay countdown, then Actor.afterSequenceUpdate.
 * Frame changes call PlayMode.playRandomSound, and a finished main sequence either posts a
 * RuneLite AnimationChanged event or, while Actor.deferEvents is set, records it in pendingFlags.
 * Mode3 also serves as a small ByteCodec2 type with four shared instances that report their stored
 * valueByte.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.events.AnimationChanged;

/**
 * Each instance wraps one byte. The four constants below pair valueBytes 0, 1, 2 and 3 with index
 * arguments 0, 3, 2 and 1, so for the three non-NONE entries index order runs opposite to value
 * order.
 */
public class Mode3 implements ByteCodec2 {
   static final int BUILD_DIVISOR = 49;
   static final Mode3 NONE = new Mode3(0, (byte)0);
   static final Mode3 FIRST = new Mode3(3, (byte)1);
   static final Mode3 SECOND = new Mode3(2, (byte)2);
   static final Mode3 THIRD = new Mode3(1, (byte)3);
   static Thread thread;
   /**
    * Holds the constructor's index argument only in scaled form. The ByteCodec2 methods in this
    * class answer from valueByte, not from index.
    */
   final int index;
   final byte valueByte;

   Mode3(int index, byte valueByte) {
      this.index = index * 1464424491;
      this.valueByte = valueByte;
   }

   @Override
   public int indexOf(byte dummy) {
      try {
         return this.valueByte;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ll.aj(" + ')');
      }
   }

   /**
    * Builds a new array on each call in the order SECOND, FIRST, NONE, THIRD, the same order
    * values gives. Positions 0 to 3 therefore hold valueBytes 2, 1, 0 and 3.
    */
   static Mode3[] allModes() {
      return new Mode3[]{SECOND, FIRST, NONE, THIRD};
   }

   /**
    * Clears the bits covered by BitUtils.getMask starting at position low. The range is inclusive at
    * both ends, so low 2 and high 4 asks for a width of 3.
    */
   public static int maskBits(int value, int low, int high, int dummy) {
      try {
         // The mask is shifted so its lowest bit lands at position low, then inverted and ANDed,
         // which leaves bits outside the range as they were. For low 2 and high 4 the width passed
         // is 1 + (4 - 2) = 3 and the cleared run starts at bit 2. The dummy argument is never
         // read.
         return value & ~(BitUtils.getMask(1 + (high - low)) << low);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ll.ai(" + ')');
      }
   }

   @Override
   public int columnCount() {
      return this.valueByte;
   }

   @Override
   public int rowCount() {
      return this.valueByte;
   }

   /**
    * Multiplies client.storedKey by a fixed constant in 64-bit long arithmetic, so an overflow
    * wraps instead of failing. The byte argument is not read.
    */
   static long getStoredKey(byte dummy) {
      try {
         return 5028019790688935047L * client.storedKey;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ll.hw(" + ')');
      }
   }

   /**
    * The result depends on value alone: 2047 gives false, and 2048 or anything above gives true.
    */
   public static boolean isHighLevel(Listener listener, int value) {
      if(listener == null) {
         listener.handle(value);
      }

      return value >= 2048;
   }

   /**
    * Callers must pass -987936070. Any other value throws IllegalStateException as soon as a view
    * still has an entry to visit. Every non-null entry of each view's npcs collection goes to
    * updateActor with its definition size and a check byte of 59, which meets updateActor's
    * requirement of a value above 24.
    */
   static final void updateAllPlanes(int check) {
      try {
         Iterator viewIterator = client.worldViews.iterator();

         while(viewIterator.hasNext()) {
            Actor2 view = (Actor2)viewIterator.next();
            Iterator playerIterator = view.npcs.iterator();

            while(playerIterator.hasNext()) {
               if(check != -987936070) {
                  throw new IllegalStateException();
               }

               ActorEntity player = (ActorEntity)playerIterator.next();
               if(player != null) {
                  if(check != -987936070) {
                     throw new IllegalStateException();
                  }

                  updateActor(view, player, 1827590503 * player.definition.size, (byte)59);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ll.in(" + ')');
      }
   }

   /**
    * check must be above 24. Smaller values throw IllegalStateException or return early at many
    * points, and each early return calls Actor.afterSequenceUpdate first, so it stays paired with
    * the beforeSequenceUpdate call made before the try. Later stages read what earlier ones wrote;
    * for example, the turning step uses the targetOrientation that the facing stages have just
    * set.
    */
   static final void updateActor(Actor2 view, Actor actor, int size, byte check) {
      Actor.beforeSequenceUpdate(view, actor, size);

      try {
         // A target index of -1 means no target. Values of 65536 and up name a player at index
         // minus 65536, and lower values name an NPC directly. For example, 65541 looks up player
         // 5 and 300 looks up NPC 300.
         if(-1 != actor.targetIndex * 1814951647) {
            if(check <= 24) {
               throw new IllegalStateException();
            }

            Actor target;
            Actor2 targetView;
            if(1814951647 * actor.targetIndex >= 65536) {
               int playerIndex = 1814951647 * actor.targetIndex - 65536;
               SceneObjectRegistry views = client.worldViews;
               Iterator iterator = views.iterator();
               Actor2 found;

               // Scans every world view for one whose players table holds the index and whose id
               // is not -1. Views with id -1 are passed over, and if no view matches,
               // SceneObjectRegistry.resolveCurrent supplies the view used for the lookup.
               while(true) {
                  if(!iterator.hasNext()) {
                     found = SceneObjectRegistry.resolveCurrent(views, -612502515);
                     break;
                  }

                  if(check <= 24) {
                     throw new IllegalStateException();
                  }

                  Actor2 candidate = (Actor2)iterator.next();
                  if((Listener)candidate.players.lookup(playerIndex) == null) {
                     continue;
                  }

                  if(check <= 24) {
                     throw new IllegalStateException();
                  }

                  if(-139155621 * candidate.id == -1) {
                     continue;
                  }

                  if(check <= 24) {
                     Actor.afterSequenceUpdate(view, actor, size);
                     return;
                  }

                  found = candidate;
                  break;
               }

               targetView = found;
               target = (Actor)targetView.players.lookup(playerIndex);
            } else {
               // NPC targets are located through Widget2.findView from the same index, then read
               // from that view's npcs table.
               targetView = Widget2.findView(1814951647 * actor.targetIndex, client.worldViews, -1332034168);
               target = (Actor)targetView.npcs.lookup(1814951647 * actor.targetIndex);
            }

            // When no target is found the actor does not turn. The index is cleared only if
            // pendingTargetReset is set; otherwise the lookup is tried again on later ticks.
            if(null != target) {
               if(check <= 24) {
                  Actor.afterSequenceUpdate(view, actor, size);
                  return;
               }

               Point2 origin = Geometry.createPoint(1601824715 * actor.x, 0.0F, -1516248195 * actor.y, 1494711366);
               Point2 destination;
               // If the target sits in a different view, its position is carried into the actor's
               // view through the worldEntities transforms. A view id of -1 gets no transform of
               // its own, so only toWorld or toLocal is applied. When neither id is -1, the target
               // goes to world space first and then into the actor's local space.
               if(-139155621 * targetView.id != -139155621 * view.id) {
                  if(check <= 24) {
                     throw new IllegalStateException();
                  }

                  if(-1 == -139155621 * view.id) {
                     if(check <= 24) {
                        Actor.afterSequenceUpdate(view, actor, size);
                        return;
                     }

                     destination = ((ConfigEntry2)FlagSnapshot.cursorSprite.worldEntities.get(targetView.id * -139155621)).toWorld(target.x * 1601824715, target.y * -1516248195, (byte)19);
                  } else if(-1 == -139155621 * targetView.id) {
                     destination = ((ConfigEntry2)FlagSnapshot.cursorSprite.worldEntities.get(-139155621 * view.id)).toLocal(1601824715 * target.x, target.y * -1516248195, -1496178706);
                  } else {
                     ConfigEntry2 targetTransform = (ConfigEntry2)FlagSnapshot.cursorSprite.worldEntities.get(targetView.id * -139155621);
                     ConfigEntry2 viewTransform = (ConfigEntry2)FlagSnapshot.cursorSprite.worldEntities.get(-139155621 * view.id);
                     // The intermediate world point is released once its x and z have been passed
                     // to toLocal. Origin and destination are released only after the angle has
                     // been computed.
                     Point2 worldPoint = targetTransform.toWorld(target.x * 1601824715, -1516248195 * target.y, (byte)3);
                     destination = viewTransform.toLocal((int)worldPoint.x, (int)worldPoint.z, -1252775472);
                     Point2.release(worldPoint, -2057678928);
                  }
               } else {
                  // Same view: the target's local x and y are used as they are, with y in the z
                  // slot to match how origin was built.
                  destination = Geometry.createPoint(target.x * 1601824715, 0.0F, -1516248195 * target.y, 1625823491);
               }

               // dx and dy run from the target back to the actor, taken from x and z because each
               // tile y was stored in the z slot of its point.
               int dx = (int)(origin.x - destination.x);
               int dy = (int)(origin.z - destination.z);
               // radians scaled to the 2048-step angle range
               if(dx == 0) {
                  // With both dx and dy zero the target is on the actor's own spot, so
                  // targetOrientation is left unchanged rather than set to the 0 that atan2(0, 0)
                  // would return.
                  if(dy != 0) {
                     if(check <= 24) {
                        throw new IllegalStateException();
                     }

                     // Example: dx 1 and dy 0 give atan2 of pi/2, and times 325.949 that is 512.
                     // dx -1 gives -512, which & 2047 wraps to 1536, so every result falls in 0 to
                     // 2047.
                     actor.targetOrientation = ((int)(Math.atan2((double)dx, (double)dy) * 325.94932345220167D) & 2047) * -816745515;
                  }
               } else {
                  actor.targetOrientation = ((int)(Math.atan2((double)dx, (double)dy) * 325.94932345220167D) & 2047) * -816745515;
               }

               // Both points are released here on every path that built them, including the
               // different-view path.
               Point2.release(origin, -2097048079);
               Point2.release(destination, -1948286651);
            } else if(actor.pendingTargetReset) {
               actor.targetIndex = 1833220833;
               actor.targetChanged(-1);
               actor.pendingTargetReset = false;
            }
         }

         label2: {
            // The facing block is skipped while the actor still has path steps and stepDelay is
            // not above zero. It runs when pathLength is 0 or stepDelay is positive.
            if(-164506973 * actor.pathLength != 0) {
               if(686084937 * actor.stepDelay <= 0) {
                  break label2;
               }

               if(check <= 24) {
                  throw new IllegalStateException();
               }
            }

            int direction = -1;
            label3: {
               // A facing tile needs both coordinates other than -1. With only faceTileX set,
               // control falls through to the faceDirection check.
               if(actor.faceTileX * -315295693 != -1) {
                  if(check <= 24) {
                     Actor.afterSequenceUpdate(view, actor, size);
                     return;
                  }

                  if(-1 != actor.faceTileY * 623399329) {
                     if(check <= 24) {
                        throw new IllegalStateException();
                     }

                     // Tile coordinates are made relative to the scene base and passed through
                     // tileCenterChecked before being subtracted from the actor's local position,
                     // so both sides share one coordinate space.
                     int tileX = PackedPosition.tileCenterChecked(-315295693 * actor.faceTileX - -714035305 * FlagSnapshot.cursorSprite.baseX, -1505990509);
                     int tileY = PackedPosition.tileCenterChecked(actor.faceTileY * 623399329 - FlagSnapshot.cursorSprite.baseY * 1634749657, -1241109746);
                     int dx = 1601824715 * actor.x - tileX;
                     int dy = actor.y * -1516248195 - tileY;
                     if(dx == 0) {
                        if(check <= 24) {
                           throw new IllegalStateException();
                        }

                        // If the actor already stands on the tile centre, direction stays -1 and
                        // faceDirection is not read either, because break label3 jumps past that
                        // check.
                        if(dy == 0) {
                           break label3;
                        }

                        if(check <= 24) {
                           throw new IllegalStateException();
                        }
                     }

                     direction = (int)(Math.atan2((double)dx, (double)dy) * 325.94932345220167D) & 2047;
                     break label3;
                  }
               }

               // faceDirection is used only when no complete facing tile produced a result.
               if(actor.faceDirection * 867179357 != -1) {
                  direction = 867179357 * actor.faceDirection;
               }
            }

            // A chosen direction becomes targetOrientation. When snapOrientation is set,
            // orientation is copied at once, so the turn computed below is zero and no turn
            // animation is chosen.
            if(-1 != direction) {
               if(check <= 24) {
                  Actor.afterSequenceUpdate(view, actor, size);
                  return;
               }

               actor.targetOrientation = direction * -816745515;
               if(actor.snapOrientation) {
                  actor.orientation = actor.targetOrientation * 1359372717;
               }
            }

            // resetFacing is called whenever this block runs, whether or not a direction was
            // found.
            actor.resetFacing(1709280748);
         }

         // turn is the angle left to cover, wrapped to 0 to 2047. Values above 1024 mean the
         // shorter way is the negative direction. Example: a target of 100 and an orientation of
         // 1900 give -1800 & 2047 = 248, so the actor turns positively.
         int turn = -1721356931 * actor.targetOrientation - actor.orientation * -375352047 & 2047;
         if(turn != 0) {
            if(check <= 24) {
               throw new IllegalStateException();
            }

            actor.turnTicks += 367718377;
            short turnDirection = 1;
            if(turn > 1024) {
               turnDirection = -1;
            }

            // Orientation moves by turnSpeed in the chosen direction before the snap checks, and
            // may briefly leave the 0 to 2047 range until the normalisation below.
            actor.orientation += turnDirection * (-928035651 * actor.turnSpeed) * 317520881;
            boolean stillTurning = true;
            // A step would overshoot when turn is below turnSpeed, or above 2048 minus turnSpeed
            // when turning negatively. In those cases orientation jumps to the target and
            // stillTurning is cleared. With turnSpeed 32, a turn of 2030 snaps because 2030 >
            // 2016, while a turn of 200 just steps by 32.
            if(turn >= actor.turnSpeed * -928035651) {
               if(check <= 24) {
                  throw new IllegalStateException();
               }

               if(turn > 2048 - actor.turnSpeed * -928035651) {
                  actor.orientation = 1359372717 * actor.targetOrientation;
                  stillTurning = false;
               }
            } else {
               actor.orientation = 1359372717 * actor.targetOrientation;
               stillTurning = false;
            }

            label4: {
               // Turn animations replace only the idle animation, and only when turnSpeed is
               // positive. Within the first 25 turning ticks, a turn that completed this tick
               // keeps idle. Otherwise a negative turn uses turnLeftSequence if it is set, a
               // positive turn uses turnRightSequence if it is set, and every remaining case falls
               // back to walkSequence.
               if(-928035651 * actor.turnSpeed > 0 && actor.movementSequence * -1236863861 == actor.idleSequence * -2042472113) {
                  if(check <= 24) {
                     throw new IllegalStateException();
                  }

                  if(actor.turnTicks * -1778984871 <= 25) {
                     if(check <= 24) {
                        throw new IllegalStateException();
                     }

                     if(!stillTurning) {
                        break label4;
                     }

                     if(check <= 24) {
                        Actor.afterSequenceUpdate(view, actor, size);
                        return;
                     }
                  }

                  if(turnDirection == -1 && actor.turnLeftSequence * 1386438887 != -1) {
                     if(check <= 24) {
                        Actor.afterSequenceUpdate(view, actor, size);
                        return;
                     }

                     actor.movementSequence = actor.turnLeftSequence * -1815436139;
                  } else if(1 == turnDirection) {
                     if(check <= 24) {
                        throw new IllegalStateException();
                     }

                     if(-1 != 1051182823 * actor.turnRightSequence) {
                        actor.movementSequence = actor.turnRightSequence * 343316117;
                     } else {
                        actor.movementSequence = -663494299 * actor.walkSequence;
                     }
                  } else {
                     actor.movementSequence = -663494299 * actor.walkSequence;
                  }
               }
            }

            // Wraps orientation back into 0 to 2047 after the step. For example, 2040 plus 32
            // gives 2072, which becomes 24.
            actor.orientation = (actor.orientation * -375352047 & 2047) * 317520881;
         } else {
            // With no turn left, a pending target reset is applied here even when a target still
            // exists, and turnTicks is zeroed so the next turn counts its 25 ticks from the start.
            if(actor.pendingTargetReset) {
               actor.targetIndex = 1833220833;
               actor.targetChanged(-1);
               actor.pendingTargetReset = false;
            }

            actor.turnTicks = 0;
         }

         // Cleared every tick. Only the frame-based main sequence path further down sets it again.
         actor.sequenceStretches = false;
         label5: {
            // A movement sequence whose definition is missing, or that is neither skeletal nor has
            // frameIds, is cleared rather than advanced.
            if(-1 != actor.movementSequence * -1236863861) {
               if(check <= 24) {
                  throw new IllegalStateException();
               }

               ArchiveIndexes movement = SequenceLoader.load(actor.movementSequence * -1236863861, 1865435939);
               if(movement != null) {
                  if(check <= 24) {
                     throw new IllegalStateException();
                  }

                  if(!movement.isSkeletal((byte)-28)) {
                     if(check <= 24) {
                        throw new IllegalStateException();
                     }

                     if(null != movement.frameIds) {
                        if(check <= 24) {
                           throw new IllegalStateException();
                        }

                        // movementFrameCycle counts the ticks spent on the current frame. When it
                        // exceeds that frame's frameLengths entry, the frame advances and the
                        // count restarts at the same single step just added, not at zero.
                        actor.movementFrameCycle += 1217127127;
                        if(actor.movementFrame * 1378985189 < movement.frameIds.length) {
                           if(check <= 24) {
                              throw new IllegalStateException();
                           }

                           if(actor.movementFrameCycle * 552743143 > movement.frameLengths[actor.movementFrame * 1378985189]) {
                              actor.movementFrameCycle = 1217127127;
                              actor.movementFrame += 852719853;
                              int frame = actor.movementFrame * 1378985189;
                              int localX = 1601824715 * actor.x;
                              int localY = actor.y * -1516248195;
                              boolean isLocal;
                              // isLocal is true only for the actor held in ActionList.sharedCache.
                              // Every playRandomSound call in this method picks it the same way.
                              if(ActionList.sharedCache == actor) {
                                 if(check <= 24) {
                                    throw new IllegalStateException();
                                 }

                                 isLocal = true;
                              } else {
                                 isLocal = false;
                              }

                              PlayMode.playRandomSound(view, movement, frame, localX, localY, isLocal, -1728566992);
                           }
                        }

                        // Past the last frame, a positive loopOffset moves the frame back by that
                        // many and, for loopLimited sequences, counts a loop. The position resets
                        // to frame 0 if it lands outside the frames or the loop count reaches
                        // maxLoops. Example: with 10 frames, frame 10 and loopOffset 4 give frame
                        // 6, and with maxLoops 1 that first counted loop resets to 0.
                        if(1378985189 * actor.movementFrame >= movement.frameIds.length) {
                           if(movement.loopOffset * 1840097905 > 0) {
                              if(check <= 24) {
                                 Actor.afterSequenceUpdate(view, actor, size);
                                 return;
                              }

                              actor.movementFrame -= movement.loopOffset * 2127479453;
                              if(movement.loopLimited) {
                                 actor.movementLoops += 1865629439;
                              }

                              if(actor.movementFrame * 1378985189 >= 0) {
                                 if(check <= 24) {
                                    throw new IllegalStateException();
                                 }

                                 if(1378985189 * actor.movementFrame < movement.frameIds.length) {
                                    if(check <= 24) {
                                       throw new IllegalStateException();
                                    }

                                    if(movement.loopLimited) {
                                       if(check <= 24) {
                                          throw new IllegalStateException();
                                       }

                                       if(actor.movementLoops * -1471430401 >= movement.maxLoops * 956126653) {
                                          if(check <= 24) {
                                             Actor.afterSequenceUpdate(view, actor, size);
                                             return;
                                          }

                                          actor.movementFrameCycle = 0;
                                          actor.movementFrame = 0;
                                          actor.movementLoops = 0;
                                       }
                                    }
                                 } else {
                                    actor.movementFrameCycle = 0;
                                    actor.movementFrame = 0;
                                    actor.movementLoops = 0;
                                 }
                              } else {
                                 actor.movementFrameCycle = 0;
                                 actor.movementFrame = 0;
                                 actor.movementLoops = 0;
                              }
                           } else {
                              // Without a positive loopOffset, frame and cycle go straight back to
                              // 0, but movementLoops keeps its value.
                              actor.movementFrameCycle = 0;
                              actor.movementFrame = 0;
                           }

                           int frame = actor.movementFrame * 1378985189;
                           int localX = actor.x * 1601824715;
                           int localY = -1516248195 * actor.y;
                           boolean isLocal;
                           if(ActionList.sharedCache == actor) {
                              if(check <= 24) {
                                 throw new IllegalStateException();
                              }

                              isLocal = true;
                           } else {
                              isLocal = false;
                           }

                           // This sound plays for whatever frame the wrap produced, so a wrap back
                           // to 0 still triggers frame 0's sound.
                           PlayMode.playRandomSound(view, movement, frame, localX, localY, isLocal, -1728566992);
                        }
                        break label5;
                     }
                  }

                  // Skeletal sequences advance one frame per tick with no per-frame lengths,
                  // bounded by frameCount. Wrapping follows the same loopOffset and maxLoops rules
                  // as the frame-based path.
                  if(movement.isSkeletal((byte)-29)) {
                     if(check <= 24) {
                        throw new IllegalStateException();
                     }

                     actor.movementFrame += 852719853;
                     int frameCount = movement.frameCount(-749342072);
                     if(actor.movementFrame * 1378985189 < frameCount) {
                        if(check <= 24) {
                           throw new IllegalStateException();
                        }

                        // Each new frame still inside frameCount plays its sound; a frame past the
                        // end goes through the wrap first.
                        PlayMode.playRandomSound(view, movement, 1378985189 * actor.movementFrame, actor.x * 1601824715, actor.y * -1516248195, actor == ActionList.sharedCache, -1728566992);
                     } else {
                        if(movement.loopOffset * 1840097905 > 0) {
                           if(check <= 24) {
                              Actor.afterSequenceUpdate(view, actor, size);
                              return;
                           }

                           actor.movementFrame -= movement.loopOffset * 2127479453;
                           if(movement.loopLimited) {
                              if(check <= 24) {
                                 throw new IllegalStateException();
                              }

                              actor.movementLoops += 1865629439;
                           }

                           if(1378985189 * actor.movementFrame >= 0) {
                              if(check <= 24) {
                                 throw new IllegalStateException();
                              }

                              if(1378985189 * actor.movementFrame < frameCount) {
                                 if(movement.loopLimited) {
                                    if(check <= 24) {
                                       throw new IllegalStateException();
                                    }

                                    if(actor.movementLoops * -1471430401 >= 956126653 * movement.maxLoops) {
                                       if(check <= 24) {
                                          throw new IllegalStateException();
                                       }

                                       actor.movementFrame = 0;
                                       actor.movementFrameCycle = 0;
                                       actor.movementLoops = 0;
                                    }
                                 }
                              } else {
                                 actor.movementFrame = 0;
                                 actor.movementFrameCycle = 0;
                                 actor.movementLoops = 0;
                              }
                           } else {
                              actor.movementFrame = 0;
                              actor.movementFrameCycle = 0;
                              actor.movementLoops = 0;
                           }
                        } else {
                           actor.movementFrameCycle = 0;
                           actor.movementFrame = 0;
                        }

                        int frame = actor.movementFrame * 1378985189;
                        int localX = actor.x * 1601824715;
                        int localY = -1516248195 * actor.y;
                        boolean isLocal;
                        if(ActionList.sharedCache == actor) {
                           if(check <= 24) {
                              Actor.afterSequenceUpdate(view, actor, size);
                              return;
                           }

                           isLocal = true;
                        } else {
                           isLocal = false;
                        }

                        PlayMode.playRandomSound(view, movement, frame, localX, localY, isLocal, -1728566992);
                     }
                  } else {
                     // A sequence that is neither skeletal nor has frameIds is dropped by setting
                     // movementSequence to its cleared value.
                     actor.movementSequence = -2080035619;
                  }
               } else {
                  actor.movementSequence = -2080035619;
               }
            }
         }

         // Each spot animation on the actor is advanced independently, and finished ones are
         // unlinked from the table during the walk.
         HashTableIterator spotIterator = new HashTableIterator(actor.getSpotAnimations(1951948890));

         for(SpotAnimation spot = (SpotAnimation)spotIterator.nextFirst(); null != spot; spot = (SpotAnimation)spotIterator.next()) {
            if(check <= 24) {
               throw new IllegalStateException();
            }

            // A spot animation starts only once client.gameCycle reaches its delay. Its sequence
            // id comes from the definition's textureId field, and -1 there removes the entry and
            // lowers spotAnimationCount.
            if(spot.id * 265841997 != -1 && -195102339 * client.gameCycle >= spot.delay * -986443177) {
               int sequenceId = LocDefinition.getDefinition(265841997 * spot.id).textureId * 1901225809;
               if(sequenceId == -1) {
                  if(check <= 24) {
                     Actor.afterSequenceUpdate(view, actor, size);
                     return;
                  }

                  LinkedNode.unlinkNode(spot);
                  actor.spotAnimationCount -= 797963795;
               } else {
                  // Clamps the frame to 0 or above before it is used to index frameLengths or
                  // compared with frame counts.
                  spot.frame = Math.max(spot.frame * 779185927, 0) * -144781641;
                  ArchiveIndexes spotSequence = SequenceLoader.load(sequenceId, 2118737561);
                  if(spotSequence.frameIds != null) {
                     if(check <= 24) {
                        throw new IllegalStateException();
                     }

                     // Frame-based spot animations play once. They advance by cycle like the
                     // movement sequence but are unlinked as soon as the frame passes the end,
                     // with no loopOffset handling.
                     if(!spotSequence.isSkeletal((byte)22)) {
                        spot.cycle -= 1959761595;
                        if(spot.frame * 779185927 < spotSequence.frameIds.length && 539345293 * spot.cycle > spotSequence.frameLengths[spot.frame * 779185927]) {
                           if(check <= 24) {
                              throw new IllegalStateException();
                           }

                           spot.cycle = -1959761595;
                           spot.frame -= 144781641;
                           int frame = spot.frame * 779185927;
                           int localX = actor.x * 1601824715;
                           int localY = actor.y * -1516248195;
                           boolean isLocal;
                           if(actor == ActionList.sharedCache) {
                              if(check <= 24) {
                                 throw new IllegalStateException();
                              }

                              isLocal = true;
                           } else {
                              isLocal = false;
                           }

                           PlayMode.playRandomSound(view, spotSequence, frame, localX, localY, isLocal, -1728566992);
                        }

                        if(spot.frame * 779185927 >= spotSequence.frameIds.length) {
                           if(check <= 24) {
                              Actor.afterSequenceUpdate(view, actor, size);
                              return;
                           }

                           LinkedNode.unlinkNode(spot);
                           actor.spotAnimationCount -= 797963795;
                        }
                        // continue keeps a frame-based entry from also reaching the skeletal check
                        // below.
                        continue;
                     }
                  }

                  // Skeletal spot animations advance one frame per tick and are unlinked once past
                  // frameCount. An entry of neither kind is unlinked at once.
                  if(spotSequence.isSkeletal((byte)-38)) {
                     if(check <= 24) {
                        throw new IllegalStateException();
                     }

                     spot.frame -= 144781641;
                     int frameCount = spotSequence.frameCount(-749342072);
                     if(spot.frame * 779185927 < frameCount) {
                        if(check <= 24) {
                           Actor.afterSequenceUpdate(view, actor, size);
                           return;
                        }

                        int frame = 779185927 * spot.frame;
                        int localX = actor.x * 1601824715;
                        int localY = actor.y * -1516248195;
                        boolean isLocal;
                        if(ActionList.sharedCache == actor) {
                           if(check <= 24) {
                              throw new IllegalStateException();
                           }

                           isLocal = true;
                        } else {
                           isLocal = false;
                        }

                        PlayMode.playRandomSound(view, spotSequence, frame, localX, localY, isLocal, -1728566992);
                     } else {
                        LinkedNode.unlinkNode(spot);
                        actor.spotAnimationCount -= 797963795;
                     }
                  } else {
                     LinkedNode.unlinkNode(spot);
                     actor.spotAnimationCount -= 797963795;
                  }
               }
            }
         }

         // Holds the main sequence when all of these hold: its delay is 1 or less, its definition
         // has precedence 1, the actor has forceMoveSteps, and both forceMoveStartCycle and
         // forceMoveEndCycle are at or before the current gameCycle. The delay is then set to the
         // single step the countdown subtracts, and the method returns without advancing the
         // sequence.
         if(-211433003 * actor.sequence != -1) {
            if(check <= 24) {
               Actor.afterSequenceUpdate(view, actor, size);
               return;
            }

            if(-797422177 * actor.sequenceDelay <= 1) {
               if(check <= 24) {
                  throw new IllegalStateException();
               }

               if(1 == SequenceLoader.load(actor.sequence * -211433003, 111830969).precedence * 443579069) {
                  if(check <= 24) {
                     throw new IllegalStateException();
                  }

                  if(1766204877 * actor.forceMoveSteps > 0) {
                     if(check <= 24) {
                        throw new IllegalStateException();
                     }

                     if(1495414251 * actor.forceMoveStartCycle <= -195102339 * client.gameCycle && 483952347 * actor.forceMoveEndCycle < client.gameCycle * -195102339) {
                        actor.sequenceDelay = -359428513;
                        Actor.afterSequenceUpdate(view, actor, size);
                        return;
                     }
                  }
               }
            }
         }

         label7: {
            // The main sequence advances only when sequenceDelay is zero, so a delay counted down
            // to zero at the end of this tick takes effect on the next one.
            if(actor.sequence * -211433003 != -1 && 0 == -797422177 * actor.sequenceDelay) {
               if(check <= 24) {
                  throw new IllegalStateException();
               }

               ArchiveIndexes sequence = SequenceLoader.load(actor.sequence * -211433003, 364246112);
               if(null != sequence) {
                  if(check <= 24) {
                     throw new IllegalStateException();
                  }

                  if(!sequence.isSkeletal((byte)61)) {
                     if(check <= 24) {
                        Actor.afterSequenceUpdate(view, actor, size);
                        return;
                     }

                     if(sequence.frameIds != null) {
                        if(check <= 24) {
                           throw new IllegalStateException();
                        }

                        // Same cycle and frame stepping as the movement sequence: the cycle
                        // restarts at one step when it passes the current frame's length.
                        actor.sequenceFrameCycle -= 555969961;
                        if(actor.sequenceFrame * 1610883401 < sequence.frameIds.length) {
                           if(check <= 24) {
                              throw new IllegalStateException();
                           }

                           if(2061138279 * actor.sequenceFrameCycle > sequence.frameLengths[1610883401 * actor.sequenceFrame]) {
                              if(check <= 24) {
                                 throw new IllegalStateException();
                              }

                              actor.sequenceFrameCycle = -555969961;
                              actor.sequenceFrame -= 1145134855;
                              int frame = actor.sequenceFrame * 1610883401;
                              int localX = actor.x * 1601824715;
                              int localY = actor.y * -1516248195;
                              boolean isLocal;
                              if(ActionList.sharedCache == actor) {
                                 if(check <= 24) {
                                    throw new IllegalStateException();
                                 }

                                 isLocal = true;
                              } else {
                                 isLocal = false;
                              }

                              PlayMode.playRandomSound(view, sequence, frame, localX, localY, isLocal, -1728566992);
                           }
                        }

                        label8: {
                           // Unlike the movement wrap, loopOffset is subtracted without a positive
                           // check and every wrap counts a loop. Reaching maxLoops, or landing
                           // outside the frames, ends the sequence. Example: 8 frames, loopOffset
                           // 8 and maxLoops 2 give frame 0 with 1 loop on the first wrap, and the
                           // second wrap ends the sequence.
                           if(actor.sequenceFrame * 1610883401 >= sequence.frameIds.length) {
                              if(check <= 24) {
                                 throw new IllegalStateException();
                              }

                              actor.sequenceFrame -= sequence.loopOffset * 1129277417;
                              actor.sequenceLoops += 887223933;
                              if(1358410453 * actor.sequenceLoops >= 956126653 * sequence.maxLoops) {
                                 if(check <= 24) {
                                    throw new IllegalStateException();
                                 }

                                 // Ending sets sequence to its cleared value before any event, so
                                 // a listener that reads the actor sees the sequence already gone.
                                 actor.sequence = -1356408701;
                                 // no animation change is reported for these NPC ids
                                 if(actor instanceof ActorEntity) {
                                    switch(((ActorEntity)actor).getId()) {
                                    case 8615:
                                    case 8616:
                                    case 8617:
                                    case 8618:
                                    case 8619:
                                    case 8620:
                                    case 8621:
                                    case 8622:
                                       break label8;
                                    default:
                                       break;
                                    }
                                 }

                                 // With deferEvents set, the change is only recorded by ORing 2
                                 // into pendingFlags, which keeps its other bits. Otherwise an
                                 // AnimationChanged event is posted at once through the client
                                 // callbacks.
                                 if(Actor.deferEvents) {
                                    actor.pendingFlags |= 2;
                                 } else {
                                    AnimationChanged changed = new AnimationChanged();
                                    changed.setActor(actor);
                                    ReflectUtil.client.getCallbacks().post(changed);
                                 }
                              } else {
                                 if(1610883401 * actor.sequenceFrame >= 0) {
                                    if(1610883401 * actor.sequenceFrame < sequence.frameIds.length) {
                                       int frame = actor.sequenceFrame * 1610883401;
                                       int localX = 1601824715 * actor.x;
                                       int localY = -1516248195 * actor.y;
                                       boolean isLocal;
                                       if(ActionList.sharedCache == actor) {
                                          if(check <= 24) {
                                             throw new IllegalStateException();
                                          }

                                          isLocal = true;
                                       } else {
                                          isLocal = false;
                                       }

                                       PlayMode.playRandomSound(view, sequence, frame, localX, localY, isLocal, -1728566992);
                                       // break label8 skips the ending code but still reaches the
                                       // sequenceStretches assignment below.
                                       break label8;
                                    }

                                    if(check <= 24) {
                                       throw new IllegalStateException();
                                    }
                                 }

                                 actor.sequence = -1356408701;
                                 if(actor instanceof ActorEntity) {
                                    switch(((ActorEntity)actor).getId()) {
                                    case 8615:
                                    case 8616:
                                    case 8617:
                                    case 8618:
                                    case 8619:
                                    case 8620:
                                    case 8621:
                                    case 8622:
                                       break label8;
                                    default:
                                       break;
                                    }
                                 }

                                 if(Actor.deferEvents) {
                                    actor.pendingFlags |= 2;
                                 } else {
                                    AnimationChanged changed = new AnimationChanged();
                                    changed.setActor(actor);
                                    ReflectUtil.client.getCallbacks().post(changed);
                                 }
                              }
                           }
                        }

                        // Copies stretches from the definition. Only this frame-based path sets
                        // it; every other path leaves the false set earlier in the tick.
                        actor.sequenceStretches = sequence.stretches;
                        break label7;
                     }
                  }

                  // Skeletal main sequences advance one frame per tick against frameCount and wrap
                  // with the same loop and ending rules as the frame-based path.
                  if(sequence.isSkeletal((byte)-2)) {
                     if(check <= 24) {
                        throw new IllegalStateException();
                     }

                     actor.sequenceFrame -= 1145134855;
                     int frameCount = sequence.frameCount(-749342072);
                     if(actor.sequenceFrame * 1610883401 < frameCount) {
                        int frame = 1610883401 * actor.sequenceFrame;
                        int localX = 1601824715 * actor.x;
                        int localY = -1516248195 * actor.y;
                        boolean isLocal;
                        if(ActionList.sharedCache == actor) {
                           if(check <= 24) {
                              Actor.afterSequenceUpdate(view, actor, size);
                              return;
                           }

                           isLocal = true;
                        } else {
                           isLocal = false;
                        }

                        PlayMode.playRandomSound(view, sequence, frame, localX, localY, isLocal, -1728566992);
                     } else {
                        actor.sequenceFrame -= sequence.loopOffset * 1129277417;
                        actor.sequenceLoops += 887223933;
                        if(1358410453 * actor.sequenceLoops >= sequence.maxLoops * 956126653) {
                           if(check <= 24) {
                              throw new IllegalStateException();
                           }

                           actor.sequence = -1356408701;
                           if(actor instanceof ActorEntity) {
                              switch(((ActorEntity)actor).getId()) {
                              case 8615:
                              case 8616:
                              case 8617:
                              case 8618:
                              case 8619:
                              case 8620:
                              case 8621:
                              case 8622:
                                 break label7;
                              default:
                                 break;
                              }
                           }

                           if(Actor.deferEvents) {
                              actor.pendingFlags |= 2;
                           } else {
                              AnimationChanged changed = new AnimationChanged();
                              changed.setActor(actor);
                              ReflectUtil.client.getCallbacks().post(changed);
                           }
                        } else {
                           if(actor.sequenceFrame * 1610883401 >= 0) {
                              if(check <= 24) {
                                 throw new IllegalStateException();
                              }

                              if(1610883401 * actor.sequenceFrame < frameCount) {
                                 int frame = actor.sequenceFrame * 1610883401;
                                 int localX = 1601824715 * actor.x;
                                 int localY = -1516248195 * actor.y;
                                 boolean isLocal;
                                 if(ActionList.sharedCache == actor) {
                                    if(check <= 24) {
                                       throw new IllegalStateException();
                                    }

                                    isLocal = true;
                                 } else {
                                    isLocal = false;
                                 }

                                 PlayMode.playRandomSound(view, sequence, frame, localX, localY, isLocal, -1728566992);
                                 break label7;
                              }

                              if(check <= 24) {
                                 throw new IllegalStateException();
                              }
                           }

                           actor.sequence = -1356408701;
                           if(actor instanceof ActorEntity) {
                              switch(((ActorEntity)actor).getId()) {
                              case 8615:
                              case 8616:
                              case 8617:
                              case 8618:
                              case 8619:
                              case 8620:
                              case 8621:
                              case 8622:
                                 break label7;
                              default:
                                 break;
                              }
                           }

                           if(Actor.deferEvents) {
                              actor.pendingFlags |= 2;
                           } else {
                              AnimationChanged changed = new AnimationChanged();
                              changed.setActor(actor);
                              ReflectUtil.client.getCallbacks().post(changed);
                           }
                        }
                     }
                  } else {
                     // A main sequence that is neither skeletal nor has frameIds ends at once,
                     // with the same event handling as a normal end.
                     actor.sequence = -1356408701;
                     if(actor instanceof ActorEntity) {
                        switch(((ActorEntity)actor).getId()) {
                        case 8615:
                        case 8616:
                        case 8617:
                        case 8618:
                        case 8619:
                        case 8620:
                        case 8621:
                        case 8622:
                           break label7;
                        default:
                           break;
                        }
                     }

                     if(Actor.deferEvents) {
                        actor.pendingFlags |= 2;
                     } else {
                        AnimationChanged changed = new AnimationChanged();
                        changed.setActor(actor);
                        ReflectUtil.client.getCallbacks().post(changed);
                     }
                  }
               } else {
                  // A missing definition also ends the sequence and reports it, unless the NPC id
                  // is in the excluded range.
                  actor.sequence = -1356408701;
                  if(actor instanceof ActorEntity) {
                     switch(((ActorEntity)actor).getId()) {
                     case 8615:
                     case 8616:
                     case 8617:
                     case 8618:
                     case 8619:
                     case 8620:
                     case 8621:
                     case 8622:
                        break label7;
                     default:
                        break;
                     }
                  }

                  if(Actor.deferEvents) {
                     actor.pendingFlags |= 2;
                  } else {
                     AnimationChanged changed = new AnimationChanged();
                     changed.setActor(actor);
                     ReflectUtil.client.getCallbacks().post(changed);
                  }
               }
            }
         }

         // Counts a positive sequenceDelay down by one step after the advance, so a delay of 1
         // lets the sequence run on the next tick.
         if(actor.sequenceDelay * -797422177 > 0) {
            if(check <= 24) {
               throw new IllegalStateException();
            }

            actor.sequenceDelay -= -359428513;
         }

         // Runs on the normal path. The early returns above make the same call themselves before
         // leaving.
         Actor.afterSequenceUpdate(view, actor, size);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ll.it(" + ')');
      }
   }

   /**
    * check must be above -436353948, or the method throws or returns early. The scrollbar is 16
    * pixels wide at x, with 16-pixel arrow areas at the top and bottom of a track that is height
    * pixels tall, and scrollHeight is the content height the thumb is sized against.
    */
   static final void handleScrollbarDrag(Widget2 widget, int x, int y, int height, int scrollHeight, int mouseX, int mouseY, int check) {
      try {
         // A drag carried over from the previous call widens the horizontal grab area through
         // scrollbarGrabMargin. The flag is then cleared and is set again only if the thumb-drag
         // branch runs.
         if(client.scrollbarDragged) {
            if(check <= -436353948) {
               throw new IllegalStateException();
            }

            client.scrollbarGrabMargin = -523318112;
         } else {
            client.scrollbarGrabMargin = 0;
         }

         client.scrollbarDragged = false;
         label1: {
            // Arrow and thumb handling runs when mouseButton is 1, or when it is 4 and
            // BackgroundLoader.ready is false. Any other state skips straight to wheel handling.
            if(1 != GameState.mouseButton * -1444120391) {
               if(check <= -436353948) {
                  return;
               }

               if(BackgroundLoader.ready || 4 != GameState.mouseButton * -1444120391) {
                  break label1;
               }

               if(check <= -436353948) {
                  return;
               }
            }

            // A press in the top 16 by 16 area moves scrollY by a fixed step; the bottom area
            // below moves it by the same step the other way. Each marks the widget for refresh.
            if(mouseX >= x && mouseX < x + 16) {
               if(check <= -436353948) {
                  throw new IllegalStateException();
               }

               if(mouseY >= y && mouseY < y + 16) {
                  if(check <= -436353948) {
                     throw new IllegalStateException();
                  }

                  widget.scrollY -= -1523331788;
                  Refresher.invalidate(widget, -861269366);
                  break label1;
               }
            }

            if(mouseX >= x) {
               if(check <= -436353948) {
                  throw new IllegalStateException();
               }

               if(mouseX < 16 + x) {
                  if(check <= -436353948) {
                     return;
                  }

                  // The bottom arrow covers the last 16 pixels of the track, from y + height - 16
                  // up to but not including y + height.
                  if(mouseY >= y + height - 16 && mouseY < height + y) {
                     widget.scrollY -= 1523331788;
                     Refresher.invalidate(widget, 1732340126);
                     break label1;
                  }
               }
            }

            // Between the arrows, within the scrollbar width plus the grab margin on both sides,
            // the press positions the thumb directly.
            if(mouseX >= x - 777014125 * client.scrollbarGrabMargin) {
               if(check <= -436353948) {
                  throw new IllegalStateException();
               }

               if(mouseX < x + 16 + 777014125 * client.scrollbarGrabMargin) {
                  if(check <= -436353948) {
                     return;
                  }

                  if(mouseY >= 16 + y) {
                     if(check <= -436353948) {
                        throw new IllegalStateException();
                     }

                     if(mouseY < height + y - 16) {
                        if(check <= -436353948) {
                           return;
                        }

                        // Thumb height scales with the visible share of the content and is never
                        // below 8. Example: height 100 and scrollHeight 400 give (100 - 32) * 100
                        // / 400 = 17. A scrollHeight of 0 would throw ArithmeticException, which
                        // the catch wraps.
                        int thumbHeight = (height - 32) * height / scrollHeight;
                        if(thumbHeight < 8) {
                           if(check <= -436353948) {
                              return;
                           }

                           thumbHeight = 8;
                        }

                        // Centres the thumb on the mouse and maps its travel onto the scrollable
                        // range. Continuing the example, a mouseY 50 below y gives (50 - 16 - 8) *
                        // 300 / (68 - 17) = 7800 / 51 = 152 before scaling.
                        widget.scrollY = -380832947 * ((mouseY - y - 16 - thumbHeight / 2) * (scrollHeight - height) / (height - 32 - thumbHeight));
                        Refresher.invalidate(widget, 1560686089);
                        client.scrollbarDragged = true;
                     }
                  }
               }
            }
         }

         // Wheel scrolling applies whenever rotation is non-zero, whatever the button state, if
         // the mouse is within the horizontal span from x minus the widget width to x + 16 and
         // vertically between y and y + height.
         if(0 != client.mouseWheelRotation * -1851707445) {
            if(check <= -436353948) {
               return;
            }

            if(mouseX >= x - widget.width * -1805166981) {
               if(check <= -436353948) {
                  throw new IllegalStateException();
               }

               if(mouseY >= y) {
                  if(check <= -436353948) {
                     throw new IllegalStateException();
                  }

                  if(mouseX < x + 16) {
                     if(check <= -436353948) {
                        throw new IllegalStateException();
                     }

                     if(mouseY <= height + y) {
                        if(check <= -436353948) {
                           throw new IllegalStateException();
                        }

                        widget.scrollY += -233046109 * client.mouseWheelRotation;
                        Refresher.invalidate(widget, 1312207853);
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ll.mk(" + ')');
      }
   }

   static final void markRedraw(short dummy) {
      try {
         // Records the current frameCycle as the redraw cycle and raises
         // TileGrid2.redrawRequested. The short argument is not read.
         client.redrawCycle = client.frameCycle * 1113570345;
         TileGrid2.redrawRequested = true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ll.od(" + ')');
      }
   }

   static void processSelection(byte check) {
      try {
         // With no selection active nothing changes, apart from the check guard, which throws when
         // check is 1.
         if(!client.targetSelected) {
            if(check == 1) {
               throw new IllegalStateException();
            }

         } else {
            // The selected child is found from the tile grid using the current selector and
            // targetChildId.
            Widget2 widget = TileGrid2.getChild(Archive.tileGrid, 2100281859 * ReflectionLoader.selector, client.targetChildId * -1805685543, (byte)86);
            if(null != widget) {
               if(check == 1) {
                  throw new IllegalStateException();
               }

               // If the widget carries scriptArguments, a ClientScriptEvent built from the widget
               // and those arguments is handed to ValueSet.configureLimits.
               if(widget.scriptArguments != null) {
                  ClientScriptEvent event = new ClientScriptEvent();
                  event.source = widget;
                  event.arguments = widget.scriptArguments;
                  ValueSet.configureLimits(event, 518781276);
               }
            }

            // The selection is cleared and the widget refreshed whether or not the child lookup
            // succeeded.
            client.targetFlags = -2045547479;
            client.targetSelected = false;
            Refresher.invalidate(widget, 723659252);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ll.lb(" + ')');
      }
   }

   /**
    * Returns a new array each call in the same order as allModes: SECOND, FIRST, NONE, THIRD.
    */
   static Mode3[] values(byte dummy) {
      try {
         return new Mode3[]{SECOND, FIRST, NONE, THIRD};
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ll.ap(" + ')');
      }
   }

   static final void drawMarker(Widget2 widget, int x, int y, int unused, int check) {
      try {
         // Without a sprite mask for the widget, nothing is drawn.
         IndexRanges mask = Widget2.getSpriteMask(widget, Archive.tileGrid, false, -705806057);
         if(mask == null) {
            if(check == -1071324675) {
               throw new IllegalStateException();
            }

         } else {
            // Below minimap state 3, the marker sprite is drawn as a 25 by 25 image, rotated by
            // the current minimapAngle at scale 256 and clipped by the mask. Otherwise the mask
            // area is filled with colour 0.
            if(client.minimapState * -1166867281 < 3) {
               if(check == -1071324675) {
                  throw new IllegalStateException();
               }

               SampleMixer2.sprite.drawRotatedMasked(x, y, mask.count * 1125397623, 2137417273 * mask.size, 25, 25, client.minimapAngle * -822079937, 256, mask.starts, mask.lengths);
            } else {
               Drawing.fillMask(x, y, 0, mask.starts, mask.lengths);
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ll.nn(" + ')');
      }
   }
}
