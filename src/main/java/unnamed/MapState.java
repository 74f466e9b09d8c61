package unnamed;

/**
 * Captures one of two sets of static map arrays, primary or secondary. It holds the array
 * references themselves, so later writes into those arrays show up here.
 */
class MapState {
   public final int[] flags;
   public final byte[][] colors;
   public final boolean reset;
   public final int[] shapes;
   public final byte[][] textures;
   public final int[] rotations;
   public final boolean primary;
   public final int[][] overlays;
   public final int[][][] heights;

   public static void setActiveFlag(Animation animation, boolean active) {
      if (animation == null) {
         animation.refresh();
      }

      // The flag is stored inverted: active true clears inactive.
      animation.inactive = !active;
   }

   public static MapState createSnapshot(boolean primary) {
      // A secondary snapshot always records reset as true. Fields must map to the same statics
      // that restoreSnapshot writes back.
      return primary ? new MapState(primary, client.primaryReset, client.primaryHeights, ExceptionWrapper.primaryOverlays, Keyframe.spanOffsets, MapData.primaryRotations, MapFlags.primaryFlags, RestClient.primaryColors, ObjectHandle.primaryTextures) : new MapState(primary, true, client.secondaryHeights, Loader.tables, RestRequest.secondaryShapes, WidgetLookup.secondaryRotations, ItemOps.secondaryFlags, ResourceResolver.keyBytes, PageKeys.secondaryTextures);
   }

   /**
    * Writes each field back to the static it was read from in createSnapshot. Keep the two
    * mappings in step.
    */
   public void restoreSnapshot() {
      if (this.primary) {
         client.primaryReset = this.reset;
         client.primaryHeights = this.heights;
         ExceptionWrapper.primaryOverlays = this.overlays;
         Keyframe.spanOffsets = this.shapes;
         MapData.primaryRotations = this.rotations;
         MapFlags.primaryFlags = this.flags;
         RestClient.primaryColors = this.colors;
         ObjectHandle.primaryTextures = this.textures;
      } else {
         // Holds for snapshots from createSnapshot, and is checked only when assertions are
         // enabled. The secondary restore writes no reset flag.
         assert this.reset;

         client.secondaryHeights = this.heights;
         Loader.tables = this.overlays;
         RestRequest.secondaryShapes = this.shapes;
         WidgetLookup.secondaryRotations = this.rotations;
         ItemOps.secondaryFlags = this.flags;
         ResourceResolver.keyBytes = this.colors;
         PageKeys.secondaryTextures = this.textures;
      }

   }

   public MapState(boolean primary, boolean reset, int[][][] heights, int[][] overlays, int[] shapes, int[] rotations, int[] flags, byte[][] colors, byte[][] textures) {
      this.primary = primary;
      this.reset = reset;
      this.heights = heights;
      this.overlays = overlays;
      this.shapes = shapes;
      this.rotations = rotations;
      this.flags = flags;
      this.colors = colors;
      this.textures = textures;
   }
}
