/*
 * Orders TextureSize objects by ascending pixel area: compare casts both arguments and hands them
 * to compareItems, which subtracts the two areas. Any RuntimeException is rethrown through
 * ExceptionWrapper with a short tag. The class also holds static helpers that do not depend on the
 * comparator: a script-command handler that sets a page option flag from the int stack, a widget
 * move-or-resize step driven by a SceneState, and a title getter.
 */
package unnamed;

import java.util.Comparator;

public class ItemComparator2 implements Comparator {
   public static final int MAX_SCORE = 55;

   @Override
   public int compare(Object first, Object second) {
      try {
         // Arguments that are not TextureSize fail the cast, and the ClassCastException is wrapped
         // like any other RuntimeException.
         return this.compareItems((TextureSize)first, (TextureSize)second, 212589587);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ky.compare(" + ')');
      }
   }

   public static boolean equalsStatic(ItemComparator2 comparator, Object other) {
      if(comparator == null) {
         comparator.equals(other);
      }

      return comparator.superEquals(other);
   }

   int compareItems(TextureSize first, TextureSize second, int guard) {
      try {
         // The sign of the difference gives the order: areas 16 and 64 give -48, so first sorts
         // before second.
         return first.getPixelArea(620059588) - second.getPixelArea(-966192366);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ky.ap(" + ')');
      }
   }

   public boolean equalsBase(Object other) {
      return super.equals(other);
   }

   @Override
   public boolean equals(Object other) {
      try {
         return super.equals(other);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ky.equals(" + ')');
      }
   }

   public static String getLabel(SortItem page) {
      return page.title;
   }

   public int compareObjects(Object first, Object second) {
      return this.compareItems((TextureSize)first, (TextureSize)second, -1831880708);
   }

   static int handleCommand(int opcode, CacheEntry entry, boolean flag, int guard) {
      try {
         // Only opcode 7463 is handled here and returns 1. Every other opcode returns 2 untouched.
         if(opcode == 7463) {
            if(guard >= 2100315893) {
               throw new IllegalStateException();
            }

            boolean value;
            // Moves ScriptStack.intStackSize and reads the int at the resulting index. Only a
            // value of 1 enables the flag, and any other value disables it.
            if(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147] == 1) {
               if(guard >= 2100315893) {
                  throw new IllegalStateException();
               }

               value = true;
            } else {
               value = false;
            }

            boolean enabled = value;
            PageState.setOptionFlag(enabled, 1702418681);
            return 1;
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ky.cu(" + ')');
      }
   }

   public int compareAlt(Object first, Object second) {
      return this.compareItems((TextureSize)first, (TextureSize)second, -702797275);
   }

   int compareRaw(TextureSize first, TextureSize second) {
      return first.getPixelArea(50103676) - second.getPixelArea(-627937449);
   }

   public static void applyToScene(SceneState scene, int x, int y, int target) {
      if(scene == null) {
         scene.refresh(x, x, x);
      } else {
         // When lookupWidget finds no widget for the scene's group, child and slot, the method
         // returns with nothing changed.
         Widget2 icon = LinearPath.lookupWidget(scene.groupId * -2111786059, 59658863 * scene.childId, -1542069341 * scene.slotId, -1735785577);
         if(icon == null) {
            return;
         }

         // If target equals the scene's slot value, the widget is only moved. Otherwise target is
         // passed for both remaining size arguments of setBounds.
         if(target == -1542069341 * scene.slotId) {
            icon.moveTo(x, y);
         } else {
            icon.setBounds(x, y, target, target);
         }
      }

   }

   ItemComparator2() {}

   private boolean superEquals(Object other) {
      return super.equals(other);
   }
}
