/*
 * Static helpers: an area sound pass over every actor, several sleeps, and a menu text tag
 * stripper. The sound pass reads each actor's ambient sound list and checks whether each sound
 * belongs to the target node and level. It then measures how far the base point lies outside the
 * sound's rectangle, and starts, fades or stops its looping and random background sounds to match
 * that distance and the area sound volume setting. The sleep helpers wrap Thread.sleep or
 * SampleMixer2.sleepQuietly. Runtime exceptions from the sound pass and the tag stripper are
 * rethrown wrapped with a method label.
 */
package unnamed;

import java.util.Iterator;

public class TimeUtil {
   static final int DEFAULT_FLAG = 0;
   public static String label;
   public static final int MAX_LEVEL = 7;
   static final int MAX_DISTANCE = 64;

   /**
    * Throwing from the package-private constructor stops the class from being instantiated, so
    * only its static members are usable.
    */
   TimeUtil() throws Throwable {
      throw new Error();
   }

   // Starts, fades and stops the area sounds of every actor's bounds by their distance to (baseX, baseY).
   static void updateNearbyEntities(ConfigEntry2 targetNode, int targetLevel, int baseX, int baseY, int delta, int context) {
      try {
         Iterator iterator = client.actors.iterator();

         while(iterator.hasNext()) {
            // Every comparison of context with this constant returns or throws when it differs, so
            // the pass only proceeds for that one value.
            if(context != -461920171) {
               return;
            }

            Actor2 actor = (Actor2)iterator.next();

            for(AmbientSound bounds = (AmbientSound)LinkedDeque.pollHead(actor.getAmbientSounds(-1379980100)); bounds != null; bounds = (AmbientSound)LinkedDeque.pollNextCursor(actor.getAmbientSounds(-446991067))) {
               // Sounds with no looping sound (id -1) still get processed if they have a random
               // sound pool.
               if(-1 == bounds.soundId * 635755441) {
                  if(context != -461920171) {
                     return;
                  }

                  // No looping sound and no random sound pool.
                  if(null == bounds.backgroundIds) {
                     if(context != -461920171) {
                        return;
                     }

                     continue;
                  }
               }

               // The sound's node and slot are looked up from its index and plane fields; they
               // drive the match test below.
               ConfigEntry2 boundsNode = client.actors.getTrEntryFor(-1131180031 * bounds.index, 319536426);
               int boundsSlot = -275650299 * bounds.plane;
               boolean matchesTarget;
               // Sounds match either when their node is the target node and their plane equals
               // targetLevel, or when they have no node and the target's level equals targetLevel
               // with the target's id equal to the slot.
               if(boundsNode == targetNode) {
                  if(context != -461920171) {
                     throw new IllegalStateException();
                  }

                  // On the same node, the sound matches only when its plane equals targetLevel.
                  matchesTarget = boundsSlot == targetLevel;
               } else if(null != targetNode && boundsNode == null) {
                  if(targetNode.plane == targetLevel) {
                     if(context != -461920171) {
                        throw new IllegalStateException();
                     }

                     matchesTarget = targetNode.getId(-172949536) == boundsSlot;
                     if(context != -461920171) {
                        return;
                     }
                  } else {
                     matchesTarget = false;
                  }
               } else {
                  matchesTarget = false;
               }

               // A mismatch stops the looping sound and releases any background sound, so sounds
               // of another node or level go silent.
               if(!matchesTarget) {
                  if(context != -461920171) {
                     throw new IllegalStateException();
                  }

                  bounds.stopSound(2028093403);
                  bounds.releaseBackground(567966176);
               } else {
                  Actor2 boundsActor = client.actors.getObjectAt(-1131180031 * bounds.index, (short)3211);
                  // The rectangle corners are turned into points relative to the owning actor, and
                  // their integer parts bound the distance test.
                  Point2 minPoint = RenderFactory.createPoint(boundsActor, bounds.baseX * -2085882123, -1842172823 * bounds.baseY, (byte)95);
                  Point2 maxPoint = RenderFactory.createPoint(boundsActor, 1170668485 * bounds.maxX, bounds.maxY * 550171561, (byte)115);
                  int minSceneX = (int)minPoint.x;
                  int minSceneY = (int)minPoint.y;
                  int maxSceneX = (int)maxPoint.x;
                  int maxSceneY = (int)maxPoint.y;
                  // The corner coordinates were already copied into ints, so scaleByRatio does not
                  // change the distance computed below.
                  Point2.scaleByRatio(minPoint, -1851760863);
                  Point2.scaleByRatio(maxPoint, -1980813433);
                  // Distance from the base point to the bounds rectangle, summed over both axes.
                  int distance = 0;
                  // The per-axis gap from the base point to the rectangle is zero inside it. A
                  // rectangle spanning x 100..300 and y 200..400 with base (350, 150) gives 50 +
                  // 50 = 100.
                  if(baseX > maxSceneX) {
                     if(context != -461920171) {
                        throw new IllegalStateException();
                     }

                     distance += baseX - maxSceneX;
                  } else if(baseX < minSceneX) {
                     if(context != -461920171) {
                        return;
                     }

                     distance += minSceneX - baseX;
                  }

                  if(baseY > maxSceneY) {
                     if(context != -461920171) {
                        return;
                     }

                     distance += baseY - maxSceneY;
                  } else if(baseY < minSceneY) {
                     if(context != -461920171) {
                        return;
                     }

                     distance += minSceneY - baseY;
                  }

                  // The first 64 units outside the rectangle count as inside: the example's 100
                  // becomes 36, and anything within 64 becomes 0.
                  int clampedDistance = Math.max(distance - 64, 0);
                  // Sounds beyond the outer radius, or any while the area sound volume is 0, fall
                  // through to deactivation below.
                  if(clampedDistance < 443155313 * bounds.falloffEnd) {
                     if(client.preferences.getAreaSoundVolume(1854878187) != 0) {
                        // Fade linearly from full volume at the inner radius to silence at the outer radius.
                        float volumeScale;
                        if(2091518745 * bounds.falloffStart < 443155313 * bounds.falloffEnd) {
                           if(context != -461920171) {
                              return;
                           }

                           // With falloffStart 0, falloffEnd 136 and clamped distance 36, this
                           // gives (136 - 36) / 136, about 0.735. Distances at or below
                           // falloffStart clamp to 1.
                           volumeScale = Math.min(Math.max((float)(443155313 * bounds.falloffEnd - clampedDistance) / (float)(443155313 * bounds.falloffEnd - 2091518745 * bounds.falloffStart), 0.0F), 1.0F);
                        } else {
                           // When the inner radius is not below the outer one, the ratio would
                           // divide by zero or a negative span, so full volume is used.
                           volumeScale = 1.0F;
                        }

                        float scaledVolume = volumeScale;
                        // With the 0.735 scale and an area sound volume of 100, the target volume
                        // is 73 after truncation.
                        int targetVolume = (int)(scaledVolume * (float)client.preferences.getAreaSoundVolume(1854878187));
                        if(bounds.soundHandle == null) {
                           if(context != -461920171) {
                              return;
                           }

                           // A negative soundId means no looping sound, and such a sound only uses
                           // the random background pool.
                           if(bounds.soundId * 635755441 >= 0) {
                              if(context != -461920171) {
                                 return;
                              }

                              SoundTrackSet trackSet = SoundTrackSet.loadSoundFromArchiveC(SceneUtils.cacheBuffer, 635755441 * bounds.soundId, 0);
                              if(null != trackSet) {
                                 if(context != -461920171) {
                                    throw new IllegalStateException();
                                 }

                                 SampleSource emitter = SampleSource.create(SoundSample.readInto(trackSet.toSoundDefault(), ClientUtils.stateHolder), 100, targetVolume);
                                 // setLoops(-1) keeps the sound repeating until stopped. The
                                 // handle is stored so later passes only adjust its volume.
                                 emitter.setLoops(-1);
                                 NodeKeyComparator.nodeCache.attachOutput(emitter);
                                 bounds.soundHandle = emitter;
                              }
                           }
                        } else {
                           // An already playing looping sound follows the new target volume on
                           // each pass.
                           bounds.soundHandle.setVolume(targetVolume);
                        }

                        if(null == bounds.backgroundHandle) {
                           if(context != -461920171) {
                              throw new IllegalStateException();
                           }

                           if(bounds.backgroundIds != null) {
                              if(context != -461920171) {
                                 return;
                              }

                              // The volume field acts as a countdown here. It drops with delta on
                              // each pass while no background sound plays, and a new one is picked
                              // once it reaches zero or below.
                              bounds.volume -= delta * -894351213;
                              if(bounds.volume * 2140607899 <= 0) {
                                 if(context != -461920171) {
                                    return;
                                 }

                                 // Math.random() times the length truncates to 0..length-1, so
                                 // each background id has an equal chance.
                                 int altIndex = (int)(Math.random() * (double)bounds.backgroundIds.length);
                                 SoundTrackSet altTrackSet = SoundTrackSet.loadSoundFromArchiveC(SceneUtils.cacheBuffer, bounds.backgroundIds[altIndex], 0);
                                 if(altTrackSet != null) {
                                    if(context != -461920171) {
                                       throw new IllegalStateException();
                                    }

                                    SampleSource altEmitter = SampleSource.create(SoundSample.readInto(altTrackSet.toSoundDefault(), ClientUtils.stateHolder), 100, targetVolume);
                                    // Background sounds play once (loops 0), unlike the looping
                                    // sound.
                                    altEmitter.setLoops(0);
                                    NodeKeyComparator.nodeCache.attachOutput(altEmitter);
                                    bounds.backgroundHandle = altEmitter;
                                    // Next random sound after minDelay plus a random share of (maxDelay - minDelay).
                                    bounds.volume = (106761089 * bounds.timer + (int)(Math.random() * (double)(86766499 * bounds.maxDistance - 106761089 * bounds.timer))) * -894351213;
                                 }
                              }
                           }
                           // continue skips the stop calls below, so an in-range sound keeps
                           // playing even when no background sound was started.
                           continue;
                        }

                        bounds.backgroundHandle.setVolume(targetVolume);
                        // A finished background sound is cleared so the next pass resumes the
                        // countdown toward another one.
                        if(!bounds.backgroundHandle.isPlaying()) {
                           if(context != -461920171) {
                              throw new IllegalStateException();
                           }

                           bounds.backgroundHandle = null;
                        }
                        continue;
                     }

                     if(context != -461920171) {
                        return;
                     }
                  }

                  // Reached when the sound is out of range or the area volume is 0; both handles
                  // are stopped and released.
                  bounds.stopSound(232913186);
                  bounds.releaseBackground(567966176);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, new StringBuilder().append("me.aj(").append(')').toString());
      }
   }

   /**
    * Durations of 0 or less return at once. A multiple of 10 is split into duration - 1 and 1, so
    * 20 sleeps 19 then 1 and the total is unchanged. Other values sleep in one call.
    */
   public static final void sleepTicks(long duration) {
      if (duration <= 0L) {
         return;
      }

      if (0L == duration % 10L) {
         SampleMixer2.sleepQuietly(duration - 1L);
         SampleMixer2.sleepQuietly(1L);
      } else {
         SampleMixer2.sleepQuietly(duration);
      }
   }
   /**
    * An interrupt ends the sleep early and is swallowed. Thread.sleep clears the interrupt flag
    * when it throws, so the caller sees no trace of it.
    */
   static final void sleepMillis(long milliseconds) {
      try {
         Thread.sleep(milliseconds);
      } catch (InterruptedException ignored) {
      }
   }

   /**
    * Same behaviour as sleepMillis: an interrupt ends the sleep early without notice.
    */
   static final void sleepMillisQuiet(long milliseconds) {
      try {
         Thread.sleep(milliseconds);
      } catch (InterruptedException e) {
      }
   }

   /**
    * Same split as sleepTicks.
    */
   public static final void sleepTicksSafe(long duration) {
      if (duration <= 0L) {
         return;
      }

      if (0L == duration % 10L) {
         SampleMixer2.sleepQuietly(duration - 1L);
         SampleMixer2.sleepQuietly(1L);
      } else {
         SampleMixer2.sleepQuietly(duration);
      }
   }

   static final void sleepMillisOnce(long milliseconds) {
      try {
         Thread.sleep(milliseconds);
      } catch (InterruptedException e) {
      }
   }

   static final void sleepMillisRetry(long milliseconds) {
      try {
         Thread.sleep(milliseconds);
      } catch (InterruptedException e) {
      }
   }

   // Removes the priority tag of the first menu action whose tag starts the text.
   static String stripPrefix(String text, int context) {
      try {
         // Actions are checked in array order, and only the first whose tag starts the text is
         // stripped.
         MenuAction[] actions = MenuAction.getAllActions();

         for(int index = 0; index < actions.length; ++index) {
            if(context == -2050388729) {
               throw new IllegalStateException();
            }

            MenuAction action = actions[index];
            // Actions whose priority value is -1 have no tag and are skipped.
            if(-1 != action.priority * 903265821) {
               if(context == -2050388729) {
                  throw new IllegalStateException();
               }

               if(text.startsWith(TextureManager.formatImageTag(action.priority * 903265821, (byte)-93))) {
                  // Skip the tag: six characters plus the decimal digits of the priority.
                  text = text.substring(6 + Integer.toString(903265821 * action.priority).length());
                  return text;
               }
            }
         }

         // Text with no matching tag is returned unchanged. A null text fails in startsWith once a
         // tagged action is reached, and the exception is rethrown wrapped.
         return text;
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, new StringBuilder().append("me.oo(").append(')').toString());
      }
   }
}
