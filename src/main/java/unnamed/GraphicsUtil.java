/*
 * Static helpers in a class that cannot be instantiated, because its constructor throws Error: one
 * rewrites matching face texture entries of a model, one fetches a widget from a two-level cache
 * and loads its group on a miss, and one computes a power-of-two scale.
 */
package unnamed;

public class GraphicsUtil {

   public static final int FLAG_37 = 37;
   public static final int FLAG_1 = 1;
   public static final int FLAG_35 = 35;
   public static final int FLAG_6 = 6;
   public static final int FLAG_0 = 0;
   public static final int FLAG_2 = 2;
   public static final int FLAG_34 = 34;
   public static final int FLAG_21 = 21;
   public static final int FLAG_7 = 7;
   public static final int FLAG_60 = 60;


   protected GraphicsUtil() throws Throwable {
      throw new Error();
   }

   public static void replaceShort(ModelData2 model, short from, short to) {
      if(model == null) {
         model.replaceColor(from, from);
      }

      // Leaves the model unchanged when it has no face textures; only the first faceCount entries
      // are checked.
      if(model.faceTextures != null) {
         for(int i = 0; i < model.faceCount; ++i) {
            if(model.faceTextures[i] == from) {
               model.faceTextures[i] = to;
            }
         }

      }
   }

   public static Widget2 getCachedWidget(TileGrid2 lookup, int widgetId) {
      if(lookup == null) {
         lookup.getWidget(widgetId, (byte) 0);
      }

      // The widget id packs the group in its high 16 bits and the child in its low 16 bits.
      // Example: 0x00050003 gives group 5, child 3.
      int group = widgetId >> 16;
      int child = widgetId & 0xffff;
      // On a cache miss it calls loadInterface; if loading succeeds, the slot is read again, and
      // it may still be null.
      return null != lookup.groups[group] && lookup.groups[group][child] != null || TileGrid2.loadInterface(lookup, group, (byte)-40)?lookup.groups[group][child]:null;
   }

   static int pow2Scale(int value, byte dummy) {
      try {
         // The exponent is value/256+7, so 0 gives 128, 256 gives 256 and -256 gives 64.
         return (int)Math.pow(2.0D, value / 256.0F + 7.0F);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tw.bz(" + ')');
      }
   }
}
