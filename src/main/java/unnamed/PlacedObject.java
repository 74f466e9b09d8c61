/*
 * Links a Widget2 model into a list node together with an origin point, and offers static helpers
 * that set script event arguments, scale a stack's size and read a bit field from a packed scene
 * entry.
 */
package unnamed;

public class PlacedObject extends LinkedNode {
   public Widget2 model;
   public static final int STATE_IDLE = 0;
   public int originY;
   public int originZ;
   public int originX;
   public static final int STATE_ACTIVE = 1;

   public static void setArguments(ClientScriptEvent dummy, Object[] arguments) {
      if (dummy == null) {
         dummy.getTypedKeyCode();
      }

      dummy.arguments = arguments;
   }

   /**
    * Each coordinate is stored multiplied by its own int constant, with the product wrapping on
    * overflow.
    */
   public PlacedObject(int x, int y, int z, Widget2 model) {
      this.originX = x * -1418057585;
      this.originY = 1336478995 * y;
      this.originZ = -2041744645 * z;
      this.model = model;
   }

   public static int getIndex(NodeStack stack) {
      return stack.size * -2040847243;
   }

   public static int getFlags(int x, int y) {
      try {
         // seven bits starting at bit 7 of the packed entry
         return (int)(SceneHelper.packedStack[x] >>> 7 & 127L);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ke.an(" + ')');
      }
   }
}
