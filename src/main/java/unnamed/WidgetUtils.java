/*
 * Static client helpers: a cosine table lookup, conditional NPC re-adding, walking a widget up
 * several parents, setting the login screen's stage and fields, in-place reversal of a long range,
 * and copying between packed arrays. The constructor throws, so the class is used only through its
 * static members. Most methods rethrow runtime failures through ExceptionWrapper with a short tag.
 */
package unnamed;

public class WidgetUtils extends LinkNode {
   static final int ROW_LIMIT = 5;
   static final int COLUMN_LIMIT = 32;
   public static Cache cache = new Cache(64);

   WidgetUtils() throws Throwable {
      throw new Error();
   }

   /**
    * Masking with 2047 maps any int into 0..2047, so 2048 reads entry 0 and -1 reads entry 2047;
    * the byte parameter is not read.
    */
   public static int lookupTableValue(int var0, byte var1) {
      try {
         return Rasterizer2.cosTable[var0 & 2047];
      } catch (RuntimeException var3) {
         throw ExceptionWrapper.wrap(var3, "ge.aj(" + ')');
      }
   }

   /**
    * Does nothing unless actorRefreshEnabled is set and var1 is below 1767073972; then it hands
    * the actor to NpcPlacement.addNpc with the scaled skippedNpcIndex.
    */
   static void processClientFlag(Actor2 var0, int var1) {
      try {
         if(client.actorRefreshEnabled) {
            if(var1 >= 1767073972) {
               return;
            }

            NpcPlacement.addNpc(var0, 1658742543 * client.skippedNpcIndex, false, 250024176);
         }

      } catch (RuntimeException var3) {
         throw ExceptionWrapper.wrap(var3, "ge.jd(" + ')');
      }
   }

   static Widget2 resolveWidgetChain(Widget2 var0, byte var1) {
      try {
         Widget2 var2 = var0;
         // Bits 17-19 of the flags give a hop count of 0 to 7; for example, a value of 2 there
         // means two hops up.
         int var3 = TrigMath.computeActorFlags(var2, 1213224984) >> 17 & 7;
         Widget2 var4;
         if(0 != var3) {
            for(int var5 = 0; var5 < var3; ++var5) {
               // Each hop looks up the parent by its scaled parentId; a missing widget ends the
               // walk with null.
               var2 = Archive.tileGrid.getWidget(var2.parentId * -795816131, (byte)46);
               if(null == var2) {
                  var4 = null;
                  break;
               }
            }

            var4 = var2;
         } else {
            if(var1 == -1) {
               throw new IllegalStateException();
            }

            var4 = null;
         }

         Widget2 var6 = var4;
         // Both a count of 0 and a failed lookup fall back to the widget's direct parent field.
         if(var6 == null) {
            var6 = var0.parent;
         }

         return var6;
      } catch (RuntimeException var7) {
         throw ExceptionWrapper.wrap(var7, "ge.nm(" + ')');
      }
   }

   static void updateLoginState(boolean var0, int var1) {
      try {
         int var2 = 0;
         int var10000;
         // Stage 12 when the stored preference value is below the scaled required value; otherwise
         // stage 10 if a login is pending, a session is saved or a login is queued; otherwise
         // stage 0.
         if(client.preferences.getStoredValue(-1605891095) >= 1539527819 * client.requiredPreferenceValue) {
            if(var1 != 150934155) {
               throw new IllegalStateException();
            }

            var10000 = 1;
         } else {
            var10000 = 0;
         }

         int var3 = var10000;
         if(var3 == 0) {
            if(var1 != 150934155) {
               throw new IllegalStateException();
            }

            var2 = 12;
         } else if(!ReflectUtil.client.hasPendingLogin(813580994)) {
            if(var1 != 150934155) {
               throw new IllegalStateException();
            } else {
               if(!client.hasSavedSession(ReflectUtil.client, 268272057)) {
                  if(ReflectUtil.client.hasQueuedLogin((byte)-46)) {
                     if(var1 != 150934155) {
                        throw new IllegalStateException();
                     }

                     var2 = 10;
                  }
               } else {
                  var2 = 10;
               }

            }
         } else {
            var2 = 10;
         }

         LoginStage.setStage(var2, (byte)23);
         // Clearing makes the username empty, so control then falls through to the stored-name
         // branch below.
         if(var0) {
            if(var1 != 150934155) {
               throw new IllegalStateException();
            }

            Config.username = "";
            client.resetLoginInput(-1);
            Config.password = "";
            Config.selectedField = 0;
            LoginStage.message = "";
         }

         // A non-empty username is kept: the screen is refreshed and the stored name is not
         // loaded.
         if(null != Config.username) {
            if(var1 != 150934155) {
               return;
            }

            if(!Config.username.isEmpty()) {
               if(var1 != 150934155) {
                  return;
               }

               LoginScreen.refresh(805476268);
               return;
            }
         }

         // Otherwise the stored name, if any, fills the username, and usernameRemembered records
         // whether that happened.
         if(client.preferences.getStoredName(-252238320) != null) {
            if(var1 != 150934155) {
               throw new IllegalStateException();
            }

            Config.username = client.preferences.getStoredName(-425541380);
            client.resetLoginInput(-1);
            client.usernameRemembered = true;
         } else {
            client.usernameRemembered = false;
         }

         LoginScreen.refresh(805476268);
      } catch (RuntimeException var4) {
         throw ExceptionWrapper.wrap(var4, "ge.ak(" + ')');
      }
   }

   /**
    * Reverses the inclusive range var1..var2 in place, for example [1,2,3,4] with 0 and 3 becomes
    * [4,3,2,1]. It does nothing when var1 is not below var2, and throws unless var3 is 3.
    */
   static void reverseLongArray(long[] var0, int var1, int var2, byte var3) {
      try {
         while(var1 < var2) {
            if(var3 != 3) {
               throw new IllegalStateException();
            }

            long var4 = var0[var1];
            var0[var1] = var0[var2];
            var0[var2] = var4;
            ++var1;
            --var2;
         }

      } catch (RuntimeException var6) {
         throw ExceptionWrapper.wrap(var6, "ge.ba(" + ')');
      }
   }

   /**
    * Copies length elements between two packed arrays of the same type, as System.arraycopy does
    * (overlapping ranges of one array are copied as if through a buffer).
    */
   static void copyArrayData(PackedArray source, int sourceIndex, PackedArray target, int targetIndex, int length, int guard) {
      // The guard parameter is not read, and only the source's type is checked, so the target must
      // hold the same kind of array.
      if(source.type == ValueType.TAG_INTEGER) {
         System.arraycopy(source.ints, sourceIndex, target.ints, targetIndex, length);
      } else if(source.type == ValueType.TAG_LONG) {
         System.arraycopy(source.longs, sourceIndex, target.longs, targetIndex, length);
      } else {
         System.arraycopy(source.objects, sourceIndex, target.objects, targetIndex, length);
      }
   }
}
