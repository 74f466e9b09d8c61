/*
 * Defines an abstract placement with a public origin, width and height, whose subclasses supply
 * three yes-or-no tests at a cell (x, y, z) of a Grid2. The static loadFromJson fills an ObjectDef
 * from a JSON payload one section at a time. Each section sits in its own try block, so a bad or
 * missing section clears only its own part of the target and the load goes on.
 */
package unnamed;

import org.json.JSONObject;

public abstract class AbstractPlacement {
   public int originX;
   public int originY;
   public int width;
   public int height;
   static String defaultLabel;
   public static final int MAX_SIZE = 1024;

   protected AbstractPlacement() {
      super();
   }

   protected abstract boolean matchAt(int x, int y, int z, Grid2 grid, int guard);

   protected abstract boolean matchSide(int x, int y, int z, Grid2 grid);

   /**
    * Returns false only when version is below 2 and the payload has no "message" object. In every
    * other case it returns true, even when each section fell back to its cleared state.
    */
   public static boolean loadFromJson(ObjectDef target, JSONObject payload, int version, UrlFetcher fetcher) {
      if (target == null) {
         target.reset();
      }

      JSONObject fragment = payload;
      // Versions below 2 nest everything under "message" and carry arrays of images and labels.
      // Later versions read a single image and label from the top level of the payload.
      if (version < 2) {
         try {
            fragment = fragment.getJSONObject("message");
         } catch (Exception e) {
            target.resetAll((byte)-1);
            return false;
         }

         try {
            target.loadImages(fragment.getJSONArray("images"), fetcher, -755065702);
         } catch (Exception e) {
            target.images.clear();
         }

         try {
            target.loadLabels(fragment.getJSONArray("labels"), 786164144);
         } catch (Exception e) {
            target.labels.clear();
         }
      } else {
         try {
            ObjectDef.loadImage(target, fragment.getJSONObject("image"), fetcher, (short)16256);
         } catch (Exception e) {
            target.images.clear();
         }

         try {
            target.loadLabel(fragment.getJSONObject("label"), -1522939766);
         } catch (Exception e) {
            target.labels.clear();
         }
      }

      try {
         target.loadBehaviour(fragment.getJSONObject("behaviour"), -1680833943);
      } catch (Exception e) {
         // When the behaviour section fails, the behaviour is dropped and textureRect is set back
         // to 0, 0, 1, 1.
         target.behaviour = null;
         target.textureRect[0] = 0.0F;
         target.textureRect[1] = 0.0F;
         target.textureRect[2] = 1.0F;
         target.textureRect[3] = 1.0F;
         target.behaviours.clear();
      }

      try {
         if (fragment.optJSONObject("meta") != null) {
            target.loadMeta(fragment.getJSONObject("meta"), (byte)124);
         }
      } catch (Exception e) {
         target.metaKeys.clear();
         target.metaValues.clear();
      }

      // Only version 2 reads id and priority. If the priority parse fails, id may already have
      // been assigned.
      if (2 == version) {
         try {
            target.id = fragment.getString("id");
            // Priority is kept multiplied by 1129763915; MapRegion.getIndex reads it back by
            // multiplying by 393041251.
            target.priority = Integer.parseInt(fragment.getString("priority")) * 1129763915;
         } catch (Exception e) {
         }
      }

      return true;
   }

   protected abstract boolean matchCorner(int x, int y, int z, Grid2 grid);
}
