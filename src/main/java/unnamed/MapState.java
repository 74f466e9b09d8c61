/*
 * Saves and restores a set of static map-loading arrays held on other classes: createSnapshot
 * stores references to the current arrays in a new MapState, and restoreSnapshot writes them back.
 * A primary snapshot also carries client.regionFlag and takes its grid from client.tileFlags. A
 * non-primary one takes client.regionChunks instead and records reset as true. Restoring writes to
 * the same fields the snapshot was taken from.
 */
package unnamed;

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

   public static void setActiveFlag(Request animation, boolean active) {
      if (animation == null) {
         animation.refresh();
      }

      // The flag is stored inverted, so passing active as true leaves inactive false.
      animation.inactive = !active;
   }

   /**
    * Arrays are stored by reference in constructor order: heights gets tileFlags or regionChunks,
    * overlays gets regionTiles, shapes gets spanOffsets, rotations gets mapFileIds, flags gets
    * landFileIds, colors gets mapBytes and textures gets landBytes.
    */
   public static MapState createSnapshot(boolean primary) {
      return primary ? new MapState(primary, client.regionFlag, client.tileFlags, ExceptionWrapper.regionTiles, QuestDefinition.spanOffsets, MapFiles.mapFileIds, LandFiles.landFileIds, ResourceResolver.mapBytes, LandFiles.landBytes) : new MapState(primary, true, client.regionChunks, ExceptionWrapper.regionTiles, QuestDefinition.spanOffsets, MapFiles.mapFileIds, LandFiles.landFileIds, ResourceResolver.mapBytes, LandFiles.landBytes);
   }

   public void restoreSnapshot() {
      if (this.primary) {
         client.regionFlag = this.reset;
         client.tileFlags = this.heights;
         ExceptionWrapper.regionTiles = this.overlays;
         QuestDefinition.spanOffsets = this.shapes;
         MapFiles.mapFileIds = this.rotations;
         LandFiles.landFileIds = this.flags;
         ResourceResolver.mapBytes = this.colors;
         LandFiles.landBytes = this.textures;
      } else {
         assert this.reset;

         client.regionChunks = this.heights;
         ExceptionWrapper.regionTiles = this.overlays;
         QuestDefinition.spanOffsets = this.shapes;
         MapFiles.mapFileIds = this.rotations;
         LandFiles.landFileIds = this.flags;
         ResourceResolver.mapBytes = this.colors;
         LandFiles.landBytes = this.textures;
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
