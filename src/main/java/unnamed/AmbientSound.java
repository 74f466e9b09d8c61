/*
 * Models one area sound tied to a scene object: the constructor turns the object's tile position
 * and footprint into a local-unit rectangle (tile × 128), and copies a looping sound id, falloff
 * distances, a background-sound delay range and an optional list of one-shot background sounds
 * from the definition. Each tick, updateSounds walks every world view's sound list with the
 * listener's position, decides which sounds are in scope, fades them by distance, starts or
 * re-levels their looping streams and times random background sounds. The refresh methods re-read
 * a transformable object's current definition and stop the loop only when its sound changes. The
 * clearAll methods stop and detach every stream before emptying the lists. Every int field is
 * stored multiplied by a constant and multiplied by another constant wherever it is read.
 */
package unnamed;

import java.util.Iterator;
import net.runelite.api.AmbientSoundEffect;
import net.runelite.api.coords.LocalPoint;

public final class AmbientSound extends LinkNode implements AmbientSoundEffect {

   /**
    * Looping sound id; updateSounds skips an entry whose id reads as -1 when it also has no
    * background list, and it loads a stream only when the id is zero or more.
    */
   int soundId;

   /**
    * Level the sound sits on; updateSounds compares it with the current plane, or with the owner's
    * id when the sound belongs to the top-level view.
    */
   final int plane;

   /**
    * Lower x edge in local units, the tile x shifted left by 7 (so tile 10 gives 1280).
    */
   final int baseX;

   final int baseY;

   /**
    * Shortest delay between background sounds; together with maxDistance it bounds the random
    * countdown kept in volume.
    */
   int timer;

   /**
    * Stream of the looping sound while it is attached to the nodeCache mixer, or null when nothing
    * is playing; stopSound and releaseSound detach it and reset it to null.
    */
   SampleSource soundHandle;

   /**
    * Upper y edge in local units, (y + length) << 7, so the rectangle spans baseY up to this
    * value.
    */
   final int maxY;

   /**
    * Distance in local units at which the sound falls silent; updateSounds stops both streams once
    * the listener's excess distance reaches it.
    */
   int falloffEnd;

   /**
    * Distance in local units where fading starts; between this and falloffEnd the gain drops
    * linearly.
    */
   int falloffStart;

   /**
    * Definition kept for objects with transforms, passed to PacketSender.transform on each
    * refresh; null for fixed objects.
    */
   final PacketSender source;

   final int maxX;

   /**
    * Countdown until the next background sound; updateSounds subtracts the elapsed time and plays
    * a sound once it reaches zero or below.
    */
   int volume;

   /**
    * Longest delay between background sounds, the upper bound of the random countdown.
    */
   int maxDistance;

   /**
    * Ids of one-shot background sounds; one is picked uniformly at random each time the countdown
    * runs out. Null means none.
    */
   int[] backgroundIds;

   static NetStream netStream;

   /**
    * Stream of the background sound that is currently playing, or null between plays.
    */
   SampleSource backgroundHandle;

   /**
    * World-view index, used to find the sound's owner entry and its view when its corners are
    * transformed.
    */
   final int index;

   public static final int SOUND_LIMIT = 1009;

   static final int MIN_SIZE = 18;

   public static final int DEFAULT_SIZE = 44;

   /**
    * Re-resolves the definition through PacketSender.transform and copies its sound settings; when
    * transform yields null, the sound is cleared to no id, zero distances and no background list.
    * A guard of 7 throws, and onUpdate passes -51.
    */
   void refresh(byte guard) {
      try {
         // The old id is kept so the looping stream is stopped only when the resolved sound is
         // different; an unchanged sound keeps playing without a restart.
         int previousId = 635755441 * this.soundId;
         PacketSender definition = PacketSender.transform(this.source, (byte)0);
         if (null != definition) {
            if (guard == 7) {
               throw new IllegalStateException();
            }

            this.soundId = 17886213 * definition.ambientSoundId;
            // Distances go through tilesToLocal here, while the constructor shifts tile counts by
            // 7 itself.
            this.falloffEnd = EntityModel.tilesToLocal(definition.ambientSoundDistance * -170752953, (byte)1) * -1342939759;
            this.falloffStart = EntityModel.tilesToLocal(definition.ambientSoundFadeStart * -1722828763, (byte)1) * -926539479;
            this.timer = 391249881 * definition.ambientSoundMinDelay;
            this.maxDistance = -231338833 * definition.ambientSoundMaxDelay;
            this.backgroundIds = definition.ambientSoundIds;
         } else {
            this.soundId = -1383501137;
            this.falloffEnd = 0;
            this.falloffStart = 0;
            this.timer = 0;
            this.maxDistance = 0;
            this.backgroundIds = null;
         }

         // Only the loop is stopped; a background sound already playing runs to its end.
         if (this.soundId * 635755441 != previousId) {
            this.stopSound(-760509835);
         }

      } catch (RuntimeException ex) {
         // Runtime failures are rethrown through ExceptionWrapper.wrap with a short tag string;
         // the same pattern wraps the guarded accessors below.
         throw ExceptionWrapper.wrap(ex, "bu.an(" + ')');
      }
   }

   int getFalloffEnd() {
      return -296222467 * this.falloffEnd;
   }

   /**
    * Builds the sound from an object placed at tile (x, y). Example: x 10, y 20, sizeX 2, sizeY 3,
    * orientation 1 gives width 3 and length 2, so x spans 1280 to 1664 and y spans 2560 to 2816.
    */
   AmbientSound(int index, int plane, int x, int y, int orientation, PacketSender definition) {
      this.index = index * -194220031;
      this.plane = plane * 316111821;
      this.baseX = (x << 7) * -569211555;
      this.baseY = (y << 7) * -1602378791;
      int width = definition.sizeX * -1313509743;
      int length = definition.sizeY * 3692313;
      // a quarter-turned object swaps its footprint
      if (orientation == 1 || orientation == 3) {
         width = definition.sizeY * 3692313;
         length = definition.sizeX * -1313509743;
      }

      // The + binds tighter than <<, so this is (x + width) << 7: the far edge of the footprint,
      // not the last tile.
      this.maxX = (x + width << 7) * 1916848909;
      this.maxY = (y + length << 7) * -439525223;
      this.soundId = 604993141 * definition.ambientSoundId * 1383501137;
      this.falloffEnd = (definition.ambientSoundDistance * -170752953 << 7) * -1342939759;
      // One tile is subtracted before scaling and the result is clamped at 0: a fade start of 3
      // gives 256, while 1 or 0 gives 0.
      this.falloffStart = Math.max(definition.ambientSoundFadeStart * -1722828763 - 1 << 7, 0) * -926539479;
      this.timer = definition.ambientSoundMinDelay * 1311063897 * -1270401919;
      this.maxDistance = definition.ambientSoundMaxDelay * 316223597 * -386279413;
      this.backgroundIds = definition.ambientSoundIds;
      // only objects that can change form keep their definition for later refreshes
      if (definition.transforms != null) {
         this.source = definition;
      } else {
         this.source = null;
      }

      // Only sounds with background ids get a first countdown, drawn at random from the range
      // between the minimum and the maximum delay.
      if (null != this.backgroundIds) {
         this.volume = (this.timer * 106761089 + (int)(Math.random() * (double)(this.maxDistance * 86766499 - 106761089 * this.timer))) * -894351213;
      }

   }

   @Override
   public int getSoundEffectId() {
      return this.soundId * 635755441;
   }

   /**
    * Detaches the background stream from the mixer. When a handle exists, the guard must be
    * 567966176 or IllegalStateException is thrown; each call in this class passes that value.
    */
   void releaseBackground(int guard) {
      try {
         if (null != this.backgroundHandle) {
            if (guard != 567966176) {
               throw new IllegalStateException();
            }

            NodeKeyComparator.nodeCache.removeOutput(this.backgroundHandle);
            this.backgroundHandle = null;
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.al(" + ')');
      }
   }

   /**
    * The guard argument is ignored; the value is only decoded and returned.
    */
   int getSoundId(int guard) {
      try {
         return 635755441 * this.soundId;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.ac(" + ')');
      }
   }

   public void stopBackgroundSound() {
      this.releaseBackground(567966176);
   }

   int getBaseX(byte guard) {
      try {
         return -2085882123 * this.baseX;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.aa(" + ')');
      }
   }

   int getMaxX(byte guard) {
      try {
         return 1170668485 * this.maxX;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.am(" + ')');
      }
   }

   int getBaseY(int guard) {
      try {
         return this.baseY * -1842172823;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.ah(" + ')');
      }
   }

   int getMaxY(int guard) {
      try {
         return this.maxY * 550171561;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.ag(" + ')');
      }
   }

   int getPlane(int guard) {
      try {
         return -275650299 * this.plane;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.au(" + ')');
      }
   }

   /**
    * Stops and detaches both streams of every sound in every world view, then empties each list;
    * stopping first keeps no stream attached to the mixer after its entry is dropped.
    */
   static void clearAllSounds() {
      Iterator views = client.worldViews.iterator();

      while(views.hasNext()) {
         Actor2 view = (Actor2)views.next();
         AmbientSound sound = (AmbientSound)LinkedDeque.pollHead(view.getAmbientSounds(-1614483022));

         while(sound != null) {
            sound.stopSound(-626030614);
            sound.releaseBackground(567966176);
            sound = (AmbientSound)LinkedDeque.pollNextCursor(view.getAmbientSounds(-1894968121));
         }

         view.getAmbientSounds(-386447885).clear();
      }

   }

   /**
    * Same steps as clearAllSounds.
    */
   static void clearAllSoundsAlt() {
      Iterator views = client.worldViews.iterator();

      while(views.hasNext()) {
         Actor2 view = (Actor2)views.next();
         AmbientSound sound = (AmbientSound)LinkedDeque.pollHead(view.getAmbientSounds(589791139));

         while(sound != null) {
            sound.stopSound(1093809934);
            sound.releaseBackground(567966176);
            sound = (AmbientSound)LinkedDeque.pollNextCursor(view.getAmbientSounds(-1459077089));
         }

         view.getAmbientSounds(-363103063).clear();
      }

   }

   int getFalloffStart(byte guard) {
      try {
         return 2091518745 * this.falloffStart;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.ad(" + ')');
      }
   }

   int getPlaneAlt() {
      return -275650299 * this.plane;
   }

   // Starts, adjusts or stops every ambient sound for the listener's position.
   static void updateSounds(ConfigEntry2 owner, int currentPlane, int localX, int localY, int elapsed) {
      // Arguments are the listener's owner entry, plane, local x and y, and the time since the
      // previous call, which is taken off each background countdown.
      Iterator views = client.worldViews.iterator();

      // The enclosing while(true) loops never repeat; the method returns as soon as the last view
      // has been walked.
      while(true) {
         while(true) {
            while(views.hasNext()) {
               Actor2 view = (Actor2)views.next();
               AmbientSound sound = (AmbientSound)LinkedDeque.pollHead(view.getAmbientSounds(-1925882604));

               while(sound != null) {
                  // Entries with neither a loop nor background ids are passed over, so no stream
                  // is ever made for them.
                  if (-1 != sound.soundId * -639394441 || null != sound.backgroundIds) {
                     // In scope when the sound and listener share an owner (both may be null) and
                     // the planes match, or when the sound is in the top-level view and the
                     // listener's owner has plane equal to currentPlane and an id equal to the
                     // sound's plane. Every other pairing stops and detaches both streams.
                     ConfigEntry2 soundOwner = client.worldViews.getTrEntryFor(sound.index * 202490592, 319536426);
                     int soundPlane = sound.plane * -275650299;
                     boolean inScope;
                     if (soundOwner == owner) {
                        inScope = soundPlane == currentPlane;
                     } else if (null != owner && soundOwner == null) {
                        inScope = owner.plane == currentPlane && owner.getId(-1156610920) == soundPlane;
                     } else {
                        inScope = false;
                     }

                     if (!inScope) {
                        sound.stopSound(1755737405);
                        sound.releaseBackground(567966176);
                     } else {
                        // Both corners are mapped through the sound's view into the listener's
                        // coordinates; the points are released as soon as their coordinates are
                        // copied.
                        Actor2 soundView = client.worldViews.getObjectAt(sound.index * -1131180031, (short)3211);
                        Point2 minPoint = RenderFactory.transformPoint(soundView, sound.baseX * -2085882123, sound.baseY * -1842172823, (byte)-125);
                        Point2 maxPoint = RenderFactory.transformPoint(soundView, 1170668485 * sound.maxX, sound.maxY * 83950301, (byte)-85);
                        int left = (int)minPoint.x;
                        int bottom = (int)minPoint.y;
                        int right = (int)maxPoint.x;
                        int top = (int)maxPoint.y;
                        Point2.release(minPoint, -1839400690);
                        Point2.release(maxPoint, -2081128613);
                        // distance from the listener to the sound's area
                        int distance = 0;
                        if (localX > right) {
                           distance += localX - right;
                        } else if (localX < left) {
                           distance += left - localX;
                        }

                        if (localY > top) {
                           distance += localY - top;
                        } else if (localY < bottom) {
                           distance += bottom - localY;
                        }

                        // The first 64 units, half a tile, are free, so the example's 196 becomes
                        // an excess of 132.
                        int excess = Math.max(distance - 64, 0);
                        // Sounds stay active only inside falloffEnd and while the area-sound
                        // volume setting is non-zero; otherwise both streams are stopped.
                        if (excess < sound.falloffEnd * 443155313 && client.preferences.getAreaSoundVolume(1854878187) != 0) {
                           // fade = (falloffEnd - excess) / (falloffEnd - falloffStart), clamped
                           // to 0..1, or 1 when the start is not below the end. Example: end 1280,
                           // start 256, excess 900 gives 380 / 1024 ≈ 0.37; excess 132 gives 1.12,
                           // clamped to 1.
                           float fade = sound.falloffStart * -992169099 < sound.falloffEnd * 492066218 ? Math.min(Math.max((float)(sound.falloffEnd * 317855920 - excess) / (float)(-1847154948 * sound.falloffEnd - sound.falloffStart * 982100645), 0.0F), 1.0F) : 1.0F;
                           // Gain is the area-sound volume setting scaled by fade, truncated: a
                           // setting of 100 and fade 0.37 give 37.
                           int gain = (int)(fade * (float)client.preferences.getAreaSoundVolume(1854878187));
                           // The loop is created on first use with the current gain and a loop
                           // count of -1; after that only its volume is updated each tick.
                           if (null == sound.soundHandle) {
                              if (sound.soundId * -1916874475 >= 0) {
                                 SoundTrackSet definition = SoundTrackSet.loadSoundFromArchiveC(SceneUtils.cacheBuffer, sound.soundId * 635755441, 0);
                                 if (null != definition) {
                                    SampleSource stream = SampleSource.create(SoundSample.readInto(definition.toSoundDefault(), ClientUtils.stateHolder), 100, gain);
                                    stream.setLoops(-1);
                                    NodeKeyComparator.nodeCache.attachOutput(stream);
                                    sound.soundHandle = stream;
                                 }
                              }
                           } else {
                              sound.soundHandle.setVolume(gain);
                           }

                           // Background sounds are played one at a time: the countdown runs only
                           // while none is playing.
                           if (null == sound.backgroundHandle) {
                              if (sound.backgroundIds != null) {
                                 sound.volume -= elapsed * -894351213;
                                 if (246632254 * sound.volume <= 0) {
                                    // A uniform random index into backgroundIds; if that sound
                                    // fails to load, the countdown stays at or below zero and
                                    // another pick is made on the next update.
                                    int pick = (int)(Math.random() * (double)sound.backgroundIds.length);
                                    SoundTrackSet backgroundDefinition = SoundTrackSet.loadSoundFromArchiveC(SceneUtils.cacheBuffer, sound.backgroundIds[pick], 0);
                                    if (backgroundDefinition != null) {
                                       SampleSource backgroundStream = SampleSource.create(SoundSample.readInto(backgroundDefinition.toSoundDefault(), ClientUtils.stateHolder), -298542661, gain);
                                       // Loop count 0 here, against -1 for the continuous sound,
                                       // and a new random countdown is drawn only after a stream
                                       // has started.
                                       backgroundStream.setLoops(0);
                                       NodeKeyComparator.nodeCache.attachOutput(backgroundStream);
                                       sound.backgroundHandle = backgroundStream;
                                       sound.volume = (106761089 * sound.timer + (int)(Math.random() * (double)(sound.maxDistance * 86766499 - -77257958 * sound.timer))) * -1931546597;
                                    }
                                 }
                              }
                           } else {
                              // A playing background sound follows the same gain as the loop; once
                              // it stops playing the handle is cleared so the countdown resumes on
                              // the next update.
                              sound.backgroundHandle.setVolume(gain);
                              if (!sound.backgroundHandle.isPlaying()) {
                                 sound.backgroundHandle = null;
                              }
                           }
                        } else {
                           sound.stopSound(135224585);
                           sound.releaseBackground(567966176);
                        }
                     }
                  }

                  // Advances the view's list cursor; pollHead at the start of the walk resets it.
                  sound = (AmbientSound)LinkedDeque.pollNextCursor(view.getAmbientSounds(1540245772));
               }
            }

            return;
         }
      }
   }

   /**
    * Follows the same steps as updateSounds: scope check, distance and fade, the loop stream, then
    * the background countdown.
    */
   static void updateSoundsAlt(ConfigEntry2 owner, int currentPlane, int localX, int localY, int elapsed) {
      Iterator views = client.worldViews.iterator();

      while(true) {
         while(views.hasNext()) {
            Actor2 view = (Actor2)views.next();
            AmbientSound sound = (AmbientSound)LinkedDeque.pollHead(view.getAmbientSounds(-300656192));

            while(sound != null) {
               if (-1 != sound.soundId * 1199552167 || null != sound.backgroundIds) {
                  ConfigEntry2 soundOwner = client.worldViews.getTrEntryFor(-225823449 * sound.index, 319536426);
                  int soundPlane = sound.plane * -275650299;
                  boolean inScope;
                  if (soundOwner == owner) {
                     inScope = soundPlane == currentPlane;
                  } else if (null != owner && soundOwner == null) {
                     inScope = owner.plane == currentPlane && owner.getId(-92935439) == soundPlane;
                  } else {
                     inScope = false;
                  }

                  if (!inScope) {
                     sound.stopSound(297001821);
                     sound.releaseBackground(567966176);
                  } else {
                     Actor2 soundView = client.worldViews.getObjectAt(sound.index * -1131180031, (short)3211);
                     Point2 minPoint = RenderFactory.transformPoint(soundView, sound.baseX * 1514931504, sound.baseY * -1842172823, (byte)-13);
                     Point2 maxPoint = RenderFactory.transformPoint(soundView, 1170668485 * sound.maxX, sound.maxY * 550171561, (byte)-62);
                     int left = (int)minPoint.x;
                     int bottom = (int)minPoint.y;
                     int right = (int)maxPoint.x;
                     int top = (int)maxPoint.y;
                     Point2.release(minPoint, -1827801042);
                     Point2.release(maxPoint, -1921947907);
                     int distance = 0;
                     if (localX > right) {
                        distance += localX - right;
                     } else if (localX < left) {
                        distance += left - localX;
                     }

                     if (localY > top) {
                        distance += localY - top;
                     } else if (localY < bottom) {
                        distance += bottom - localY;
                     }

                     int excess = Math.max(distance - -470930358, 0);
                     if (excess < sound.falloffEnd * 912133982 && client.preferences.getAreaSoundVolume(1854878187) != 0) {
                        float fade = sound.falloffStart * 2091518745 < sound.falloffEnd * 443155313 ? Math.min(Math.max((float)(sound.falloffEnd * 713616951 - excess) / (float)(-1044750328 * sound.falloffEnd - sound.falloffStart * 2091518745), 0.0F), 1.0F) : 1.0F;
                        int gain = (int)(fade * (float)client.preferences.getAreaSoundVolume(1854878187));
                        if (null == sound.soundHandle) {
                           if (sound.soundId * 635755441 >= 0) {
                              SoundTrackSet definition = SoundTrackSet.loadSoundFromArchiveC(SceneUtils.cacheBuffer, sound.soundId * 635755441, 0);
                              if (null != definition) {
                                 SampleSource stream = SampleSource.create(SoundSample.readInto(definition.toSoundDefault(), ClientUtils.stateHolder), -1092224783, gain);
                                 stream.setLoops(-1);
                                 NodeKeyComparator.nodeCache.attachOutput(stream);
                                 sound.soundHandle = stream;
                              }
                           }
                        } else {
                           sound.soundHandle.setVolume(gain);
                        }

                        if (null == sound.backgroundHandle) {
                           if (sound.backgroundIds != null) {
                              sound.volume -= elapsed * 1968899445;
                              if (2140607899 * sound.volume <= 0) {
                                 int pick = (int)(Math.random() * (double)sound.backgroundIds.length);
                                 SoundTrackSet backgroundDefinition = SoundTrackSet.loadSoundFromArchiveC(SceneUtils.cacheBuffer, sound.backgroundIds[pick], 0);
                                 if (backgroundDefinition != null) {
                                    SampleSource backgroundStream = SampleSource.create(SoundSample.readInto(backgroundDefinition.toSoundDefault(), ClientUtils.stateHolder), -724309892, gain);
                                    backgroundStream.setLoops(0);
                                    NodeKeyComparator.nodeCache.attachOutput(backgroundStream);
                                    sound.backgroundHandle = backgroundStream;
                                    sound.volume = (106761089 * sound.timer + (int)(Math.random() * (double)(sound.maxDistance * 86766499 - sound.timer * 106761089))) * 2116979364;
                                 }
                              }
                           }
                        } else {
                           sound.backgroundHandle.setVolume(gain);
                           if (!sound.backgroundHandle.isPlaying()) {
                              sound.backgroundHandle = null;
                           }
                        }
                     } else {
                        sound.stopSound(771319973);
                        sound.releaseBackground(567966176);
                     }
                  }
               }

               sound = (AmbientSound)LinkedDeque.pollNextCursor(view.getAmbientSounds(-2142272999));
            }
         }

         return;
      }
   }

   /**
    * Static form of refresh for a given sound, with the same copy and the same stop-on-change
    * rule.
    */
   public static void refreshStatic(AmbientSound sound) {
      if (sound == null) {
         sound.releaseBackgroundSafe();
      }

      // The previous id is compared after the copy, so the loop is stopped only when the
      // transformed definition names another sound.
      int previousId = 635755441 * sound.soundId;
      PacketSender definition = PacketSender.transform(sound.source, (byte)0);
      if (null != definition) {
         sound.soundId = 17886213 * definition.ambientSoundId;
         sound.falloffEnd = EntityModel.tilesToLocal(definition.ambientSoundDistance * -781609782, (byte)1) * -1342939759;
         sound.falloffStart = EntityModel.tilesToLocal(definition.ambientSoundFadeStart * -1722828763, (byte)1) * 1866586123;
         sound.timer = -472023736 * definition.ambientSoundMinDelay;
         sound.maxDistance = -231338833 * definition.ambientSoundMaxDelay;
         sound.backgroundIds = definition.ambientSoundIds;
      } else {
         sound.soundId = -1383501137;
         sound.falloffEnd = 0;
         sound.falloffStart = 0;
         sound.timer = 0;
         sound.maxDistance = 0;
         sound.backgroundIds = null;
      }

      if (sound.soundId * -345259683 != previousId) {
         sound.stopSound(-31143426);
      }

   }

   /**
    * Same steps as refresh, without the guard check or the exception wrapping.
    */
   void refreshState() {
      int previousId = 1953326313 * this.soundId;
      PacketSender definition = PacketSender.transform(this.source, (byte)0);
      if (null != definition) {
         this.soundId = -816269999 * definition.ambientSoundId;
         this.falloffEnd = EntityModel.tilesToLocal(definition.ambientSoundDistance * -170752953, (byte)1) * -1342939759;
         this.falloffStart = EntityModel.tilesToLocal(definition.ambientSoundFadeStart * -1722828763, (byte)1) * -926539479;
         this.timer = 391249881 * definition.ambientSoundMinDelay;
         this.maxDistance = -231338833 * definition.ambientSoundMaxDelay;
         this.backgroundIds = definition.ambientSoundIds;
      } else {
         this.soundId = -965065798;
         this.falloffEnd = 0;
         this.falloffStart = 0;
         this.timer = 0;
         this.maxDistance = 0;
         this.backgroundIds = null;
      }

      if (this.soundId * 635755441 != previousId) {
         this.stopSound(1458432488);
      }

   }

   /**
    * Detaches the loop stream without any guard check; the background stream is left alone.
    */
   void releaseSound() {
      if (null != this.soundHandle) {
         NodeKeyComparator.nodeCache.removeOutput(this.soundHandle);
         this.soundHandle = null;
      }

   }

   /**
    * Detaches the background stream without any guard check.
    */
   void releaseBackgroundHandle() {
      if (null != this.backgroundHandle) {
         NodeKeyComparator.nodeCache.removeOutput(this.backgroundHandle);
         this.backgroundHandle = null;
      }

   }

   int getSoundIdRaw() {
      return 635755441 * this.soundId;
   }

   int getFalloffEndRaw() {
      return 443155313 * this.falloffEnd;
   }

   int getBaseXRaw() {
      return -1308867911 * this.baseX;
   }

   /**
    * Same steps as clearAllSounds.
    */
   static void clearAllSoundsB() {
      Iterator views = client.worldViews.iterator();

      while(views.hasNext()) {
         Actor2 view = (Actor2)views.next();
         AmbientSound sound = (AmbientSound)LinkedDeque.pollHead(view.getAmbientSounds(-1584568634));

         while(sound != null) {
            sound.stopSound(-325818278);
            sound.releaseBackground(567966176);
            sound = (AmbientSound)LinkedDeque.pollNextCursor(view.getAmbientSounds(1204505709));
         }

         view.getAmbientSounds(-882118258).clear();
      }

   }

   int getMaxXRaw() {
      return 1170668485 * this.maxX;
   }

   int getBaseYRaw() {
      return this.baseY * -1842172823;
   }

   int getBaseYAlt() {
      return this.baseY * -1842172823;
   }

   /**
    * Replaces the holder with a new empty LinkedDeque, dropping whatever it held before.
    */
   public static void initStorage(int guard) {
      try {
         StorageConfig.holder = new LinkedDeque();
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.ap(" + ')');
      }
   }

   int getMaxYRaw() {
      return this.maxY * 550171561;
   }

   int getBaseXAlt() {
      return -2085882123 * this.baseX;
   }

   int getMaxXAlt() {
      return 2091518745 * this.falloffStart;
   }

   int getPlaneRaw() {
      return -275650299 * this.plane;
   }

   int getPlaneRawAlt() {
      return -275650299 * this.plane;
   }

   int getFalloffEndAlt() {
      return 104705728 * this.falloffEnd;
   }

   /**
    * Same steps as clearAllSounds.
    */
   static void clearAllSoundsC() {
      Iterator views = client.worldViews.iterator();

      while(views.hasNext()) {
         Actor2 view = (Actor2)views.next();
         AmbientSound sound = (AmbientSound)LinkedDeque.pollHead(view.getAmbientSounds(-1581195209));

         while(sound != null) {
            sound.stopSound(-717677986);
            sound.releaseBackground(567966176);
            sound = (AmbientSound)LinkedDeque.pollNextCursor(view.getAmbientSounds(1518198093));
         }

         view.getAmbientSounds(-67083326).clear();
      }

   }

   /**
    * Detaches the loop stream and resets the handle; a guard at or below -778949732 returns early
    * and leaves the stream attached. Runtime failures are wrapped.
    */
   void stopSound(int guard) {
      try {
         if (null != this.soundHandle) {
            if (guard <= -778949732) {
               return;
            }

            NodeKeyComparator.nodeCache.removeOutput(this.soundHandle);
            this.soundHandle = null;
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.ai(" + ')');
      }
   }

   int getFalloffEndAlt2() {
      return -1903459137 * this.falloffEnd;
   }

   /**
    * The third LocalPoint argument comes from FlagSnapshot.cursorSprite.id, not from the plane
    * field.
    */
   @Override
   public LocalPoint getMinPosition() {
      return new LocalPoint(-2085882123 * this.baseX, this.baseY * -1842172823, -139155621 * FlagSnapshot.cursorSprite.id);
   }

   void releaseBackgroundSafe2() {
      if (null != this.backgroundHandle) {
         NodeKeyComparator.nodeCache.removeOutput(this.backgroundHandle);
         this.backgroundHandle = null;
      }

   }

   @Override
   public LocalPoint getMaxPosition() {
      return new LocalPoint(1170668485 * this.maxX, this.maxY * 550171561, -139155621 * FlagSnapshot.cursorSprite.id);
   }

   int getFalloffStartAlt() {
      return 2091518745 * this.falloffStart;
   }

   /**
    * Only the looping stream is stopped; a background stream keeps its handle.
    */
   public void onRemoved() {
      this.stopSound(1434439585);
   }

   /**
    * Passes -51, which avoids the guard that throws in refresh.
    */
   public void onUpdate() {
      this.refresh((byte)-51);
   }

   int getFalloffStartAlt2() {
      return 2091518745 * this.falloffStart;
   }

   int getBaseXAlt2() {
      return -532556653 * this.baseX;
   }

   int getFalloffStartAlt3() {
      return 2091518745 * this.falloffStart;
   }

   /**
    * The field's array itself is returned, so changes made by a caller show up in this sound.
    */
   @Override
   public int[] getBackgroundSoundEffectIds() {
      return this.backgroundIds;
   }

   @Override
   public int getPlane() {
      return -275650299 * this.plane;
   }

    /**
     * Bilinear interpolation of computeShade values: x and y are split into a lattice cell (value
     * / scale) and an offset (value & (scale - 1)), which matches the remainder only when scale is
     * a power of two. Example: scale 8, x 21 gives cell 2, offset 5. The two rows are blended
     * along x, and the results are blended along y.
     */
    static final int interpolate(int x, int y, int scale, int shift) {
        try {
            int baseX = x / scale;
            int fx = x & scale - 1;
            int baseY = y / scale;
            int fy = y & scale - 1;
            int corner00 = EntityDefinition.computeShade(baseX, baseY, -1240432889);
            int corner10 = EntityDefinition.computeShade(1 + baseX, baseY, -1240432889);
            int corner01 = EntityDefinition.computeShade(baseX, 1 + baseY, -1240432889);
            int corner11 = EntityDefinition.computeShade(baseX + 1, 1 + baseY, -1240432889);
            int lowerRow = TypeRegistryB.blend(corner00, corner10, fx, scale, (byte) -59);
            int upperRow = TypeRegistryB.blend(corner01, corner11, fx, scale, (byte) -73);
            int result = TypeRegistryB.blend(lowerRow, upperRow, fy, scale, (byte) -2);
            return result;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "bu.af(" + ')');
        }
    }

    /**
     * Looks up key in params and returns its IntValueNode value, or defaultValue when the key is
     * missing. A null table returns defaultValue unless the guard equals -1662306876, which
     * throws.
     */
    static int getParam(IndexedHashTable params, int key, int defaultValue, int guard) {
      try {
         if (params == null) {
            if (guard == -1662306876) {
               throw new IllegalStateException();
            } else {
               return defaultValue;
            }
         } else {
            IntValueNode node = (IntValueNode)params.get(key);
            return null == node ? defaultValue : node.value;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.aj(" + ')');
      }
   }

   public static int getFalloffStartStatic(AmbientSound sound, int guard) {
      if (sound == null) {
         sound.getSoundIdAlt(guard);
      }

      try {
         return sound.falloffEnd * 443155313;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.ar(" + ')');
      }
   }

   /**
    * Recursive quicksort of names[low..high] that keeps ids in step, so each id stays beside its
    * name. The middle element is swapped to high as the pivot and the partition moves qualifying
    * elements below store. The pivot is then put at store and both sides are sorted. A guard at or
    * below -1905907060 returns without sorting; the recursive calls pass values above that.
    */
   public static void sortByName(String[] names, int[] ids, int low, int high, int guard) {
      try {
         if (low < high) {
            if (guard <= -1905907060) {
               return;
            }

            int mid = (low + high) / 2;
            int store = low;
            String pivot = names[mid];
            names[mid] = names[high];
            names[high] = pivot;
            int pivotId = ids[mid];
            ids[mid] = ids[high];
            ids[high] = pivotId;

            for(int i = low; i < high; ++i) {
               if (guard <= -1905907060) {
                  throw new IllegalStateException();
               }

               // A null pivot moves every element to the left side; a null name never moves left
               // unless the pivot is null.
               if (pivot == null || guard > -1905907060 && (null != names[i] && guard > -1905907060 && names[i].compareTo(pivot) < (i & 1))) {
                  if (guard <= -1905907060) {
                     throw new IllegalStateException();
                  }

                  String swapName = names[i];
                  names[i] = names[store];
                  names[store] = swapName;
                  int swapId = ids[i];
                  ids[i] = ids[store];
                  ids[store++] = swapId;
               }
            }

            // The pivot goes into its final slot at store, and its id moves with it.
            names[high] = names[store];
            names[store] = pivot;
            ids[high] = ids[store];
            ids[store] = pivotId;
            sortByName(names, ids, low, store - 1, 1184372130);
            sortByName(names, ids, store + 1, high, 2031112965);
         }

      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.ai(" + ')');
      }
   }

   int getSoundIdAlt(int guard) {
      try {
         return this.soundId * 443155313;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, "bu.ar(" + ')');
      }
   }

   void releaseBackgroundSafe() {
      if (null != this.backgroundHandle) {
         NodeKeyComparator.nodeCache.removeOutput(this.backgroundHandle);
         this.soundHandle = null;
      }

   }

   /** Read by FriendList.getSortKey; area sounds are not sorted, so it stays 0. */
   int sortIndex;
}
