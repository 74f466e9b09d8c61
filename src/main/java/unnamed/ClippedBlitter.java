/*
 * Clips a rectangular source image against the clip bounds from Blitter and passes only the
 * visible part to blitRegion or blitRegionSimple. Each blit method trims rows above clipTop and
 * below clipBottom and columns outside clipLeft and clipRight. It tracks the first source and
 * destination indexes and how many pixels each side skips after a drawn row. Source rows are
 * packed one after another at the image's width, and destination rows at stride. Static helpers
 * reset a RasterView and read two Archive fields.
 */
package unnamed;

public final class ClippedBlitter extends Blitter {
   /**
    * Example with stride 100, rows clipped to 10..50 and columns to 8..90, drawing a 20x6 image at
    * (5, 8): the top trim drops 2 rows (height 4, srcOffset 40, destOffset 1005), the left trim
    * drops 3 columns (width 17, srcOffset 43, destOffset 1008, srcStep 3, destStep 83), and 17x4
    * pixels are drawn.
    */
   @Override
   final void blitClipped(byte[] data, int x, int y, int width, int height, int color, int alpha) {
      int destOffset = x + y * stride;
      // After a full-width row the destination skips the rest of its stride to reach the same
      // column one row down; each column cut below widens this skip.
      int destStep = stride - width;
      int srcStep = 0;
      int srcOffset = 0;
      if (y < clipTop) {
         int clipped = clipTop - y;
         height -= clipped;
         y = clipTop;
         // Skipped source rows are whole rows of the original width, while the destination moves
         // down by whole strides.
         srcOffset += clipped * width;
         destOffset += clipped * stride;
      }

      // clipBottom is exclusive, so the last drawn row is clipBottom - 1; no offset changes
      // because only trailing rows are dropped.
      if (y + height > clipBottom) {
         height -= y + height - clipBottom;
      }

      if (x < clipLeft) {
         int clipped = clipLeft - x;
         width -= clipped;
         x = clipLeft;
         srcOffset += clipped;
         destOffset += clipped;
         // Dropped left columns are skipped after every row on both sides; with the shorter width,
         // each source row still advances by its original length.
         srcStep += clipped;
         destStep += clipped;
      }

      // Uses the x and width already moved by the left trim, so an image wider than the clip loses
      // columns on both sides; clipRight is exclusive.
      if (x + width > clipRight) {
         int clipped = x + width - clipRight;
         width -= clipped;
         srcStep += clipped;
         destStep += clipped;
      }

      // An image wholly outside the clip ends with zero or negative width or height, so it draws
      // nothing.
      if (width > 0 && height > 0) {
         blitRegion(target, data, color, srcOffset, destOffset, width, height, destStep, srcStep, alpha);
      }
   }

   public static boolean isVisible(Archive archive) {
      return archive.visible;
   }

   public static void reset(RasterView grid, int[] pixels, int x, int y, int width, int height) {
      if (grid == null) {
         grid.setAll(pixels, x, x, x, x);
      } else {
         // Points the view at the given pixels and rectangle, with no scroll, a view as large as
         // the rectangle, and a center at half of each side rounded down (width 7 gives centerX
         // 3).
         grid.pixels = pixels;
         grid.x = x;
         grid.y = y;
         grid.width = width;
         grid.height = height;
         grid.scrollX = 0;
         grid.scrollY = 0;
         grid.viewWidth = width;
         grid.viewHeight = height;
         grid.centerX = width / 2;
         grid.centerY = height / 2;
         grid.xs.set(0, grid.xs.size());
         grid.ys.set(0, grid.ys.size());
      }
   }

   public ClippedBlitter(byte[] data) {
      super(data);
   }

   public static int getOffset(Archive archive) {
      return archive.offset * 2013299677;
   }

   /**
    * Same clipping as blitClipped, but draws through blitRegionSimple, which takes no alpha.
    */
   @Override
   final void blitClippedSimple(byte[] data, int x, int y, int width, int height, int color) {
      int destOffset = x + y * stride;
      int destStep = stride - width;
      int srcStep = 0;
      int srcOffset = 0;
      if (y < clipTop) {
         int clipped = clipTop - y;
         height -= clipped;
         y = clipTop;
         srcOffset += clipped * width;
         destOffset += clipped * stride;
      }

      if (y + height > clipBottom) {
         height -= y + height - clipBottom;
      }

      if (x < clipLeft) {
         int clipped = clipLeft - x;
         width -= clipped;
         x = clipLeft;
         srcOffset += clipped;
         destOffset += clipped;
         srcStep += clipped;
         destStep += clipped;
      }

      if (x + width > clipRight) {
         int clipped = x + width - clipRight;
         width -= clipped;
         srcStep += clipped;
         destStep += clipped;
      }

      if (width > 0 && height > 0) {
         blitRegionSimple(target, data, color, srcOffset, destOffset, width, height, destStep, srcStep);
      }
   }

   /**
    * Clips exactly as blitClipped and passes the same arguments to blitRegion.
    */
   @Override
   final void blitClippedAlt(byte[] data, int x, int y, int width, int height, int color, int alpha) {
      int destOffset = x + y * stride;
      int destStep = stride - width;
      int srcStep = 0;
      int srcOffset = 0;
      if (y < clipTop) {
         int clipped = clipTop - y;
         height -= clipped;
         y = clipTop;
         srcOffset += clipped * width;
         destOffset += clipped * stride;
      }

      if (y + height > clipBottom) {
         height -= y + height - clipBottom;
      }

      if (x < clipLeft) {
         int clipped = clipLeft - x;
         width -= clipped;
         x = clipLeft;
         srcOffset += clipped;
         destOffset += clipped;
         srcStep += clipped;
         destStep += clipped;
      }

      if (x + width > clipRight) {
         int clipped = x + width - clipRight;
         width -= clipped;
         srcStep += clipped;
         destStep += clipped;
      }

      if (width > 0 && height > 0) {
         blitRegion(target, data, color, srcOffset, destOffset, width, height, destStep, srcStep, alpha);
      }
   }

   public ClippedBlitter(byte[] data, int[] set1, int[] set2, int[] set3, int[] set4, int[] set5, byte[][] seta) {
      super(data, set1, set2, set3, set4, seta);
   }

   /**
    * Clips exactly as blitClipped and passes the same arguments to blitRegion.
    */
   @Override
   final void blitClippedMirror(byte[] data, int x, int y, int width, int height, int color, int alpha) {
      int destOffset = x + y * stride;
      int destStep = stride - width;
      int srcStep = 0;
      int srcOffset = 0;
      if (y < clipTop) {
         int clipped = clipTop - y;
         height -= clipped;
         y = clipTop;
         srcOffset += clipped * width;
         destOffset += clipped * stride;
      }

      if (y + height > clipBottom) {
         height -= y + height - clipBottom;
      }

      if (x < clipLeft) {
         int clipped = clipLeft - x;
         width -= clipped;
         x = clipLeft;
         srcOffset += clipped;
         destOffset += clipped;
         srcStep += clipped;
         destStep += clipped;
      }

      if (x + width > clipRight) {
         int clipped = x + width - clipRight;
         width -= clipped;
         srcStep += clipped;
         destStep += clipped;
      }

      if (width > 0 && height > 0) {
         blitRegion(target, data, color, srcOffset, destOffset, width, height, destStep, srcStep, alpha);
      }
   }

   /**
    * Clips exactly as blitClippedSimple and draws through blitRegionSimple.
    */
   @Override
   final void blitClippedSimpleMirror(byte[] data, int x, int y, int width, int height, int color) {
      int destOffset = x + y * stride;
      int destStep = stride - width;
      int srcStep = 0;
      int srcOffset = 0;
      if (y < clipTop) {
         int clipped = clipTop - y;
         height -= clipped;
         y = clipTop;
         srcOffset += clipped * width;
         destOffset += clipped * stride;
      }

      if (y + height > clipBottom) {
         height -= y + height - clipBottom;
      }

      if (x < clipLeft) {
         int clipped = clipLeft - x;
         width -= clipped;
         x = clipLeft;
         srcOffset += clipped;
         destOffset += clipped;
         srcStep += clipped;
         destStep += clipped;
      }

      if (x + width > clipRight) {
         int clipped = x + width - clipRight;
         width -= clipped;
         srcStep += clipped;
         destStep += clipped;
      }

      if (width > 0 && height > 0) {
         blitRegionSimple(target, data, color, srcOffset, destOffset, width, height, destStep, srcStep);
      }
   }
}
