/*
 * Builds a square texture from one to four palette sprites and animates it by scrolling its pixel
 * grid. The constructor reads the definition from a buffer. loadPixels then checks that every
 * sprite is present, tints and brightens each palette, and paints the layers into a pixel array of
 * size*size entries. The scroll methods shift that array by whole rows or within rows with
 * wrap-around, swapping it with a scratch array shared by all instances. The Texture accessors
 * expose the pixels, direction, speed and the U/V values that callers set.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import net.runelite.api.Texture;

public class AnimatedTexture extends LinkedNode implements Texture {
   public float scrollV;
   /**
    * Selects the scroll: 1 and 3 move whole rows (1 with the offset negated), 2 and 4 move columns
    * within each row (2 negated), and 0 or any other value leaves the pixels alone.
    */
   int animationDirection;
   static final int MODE_SCROLL_A = 1;
   static final int MODE_SCROLL_B = 2;
   /**
    * Row-major packed RGB values, size*size long; null before loadPixels succeeds and after
    * clearPixels, and every scroll method returns early while it is null.
    */
   int[] pixels;
   public float scrollU;
   /**
    * Shared by every instance: each scroll pass writes into it and then swaps it with pixels, so
    * the old pixel array becomes the next scratch and calls on different instances must not
    * overlap.
    */
   static int[] scratchBuffer;
   int fileId;
   boolean hasAlpha;
   int[] spriteIds;
   /**
    * Holds count - 1 values (null when count is 1, which is harmless because layer 0 never reads
    * it); loadPixels reads entry i - 1 for layer i and paints that layer only when the entry is 0.
    */
   int[] frameDelays;
   int[] frameOffsets;
   /**
    * One int per layer, used by loadPixels as the tint colour, with its red and blue bytes applied
    * together and its green byte separately.
    */
   int[] frameIndices;
   static final int MODE_NONE = 0;
   /**
    * Multiplies ticks in the scroll methods, giving rows per tick in row mode and columns per tick
    * in column mode.
    */
   int animationSpeed;
   static final int MODE_PING = 3;
   boolean loaded = false;

   @Override
   public void setU(float scrollU) {
      this.scrollU = scrollU;
   }

   @Override
   public int getAnimationDirection() {
      return this.animationDirection;
   }

    /**
     * Looks up the entity's entry for its current index and passes that entry's value, unboxed
     * from Integer, with the flag to applyChange on the same entity.
     */
    public static void queueChange(EntityState entity, boolean flag) {
        entity.applyChange((Integer) entity.getEntry(entity.currentIndex * 1436928611, -290666808).value, flag, -958587369);
    }

    /**
     * Returns false before touching pixels when any sprite is missing from the archive; otherwise
     * it replaces pixels with a fresh array and returns true. The scroll methods treat any array
     * that is not 4096 long as 128 wide, so size should be 64 or 128.
     */
    boolean loadPixels(double brightness, int size, Archive2 spriteArchive) {
        for (int spriteIdx = 0; spriteIdx < this.spriteIds.length; ++spriteIdx) {
            if (Archive2.findFile(spriteArchive, this.spriteIds[spriteIdx], -995109373) == null) {
                return false;
            }
        }

        int pixelCount = size * size;
        this.pixels = new int[pixelCount];

        for (int i2 = 0; i2 < this.spriteIds.length; ++i2) {
            PaletteSprite sprite2 = (DefinitionArchive.loadArchive(spriteArchive, this.spriteIds[i2], 313341039));
            sprite2.restoreOriginalSize();
            byte[] pixelBytes = sprite2.pixels;
            // palette refers to the sprite's own array, so the tint and brightness passes below
            // rewrite the loaded sprite's colours in place.
            int[] palette = sprite2.palette;
            int tint = this.frameIndices[i2];
            int rgb;
            int r;
            int g;
            int r2;
            // Recolour the greyscale palette entries with the tint colour.
            if ((tint & ~0xffffff) == 50331648) {
                // rgb keeps the tint's red and blue bytes; r holds its green byte.
                rgb = tint & 0xff00ff;
                r = tint >> 8 & 255;

                for (r2 = 0; r2 < palette.length; ++r2) {
                    int paletteColour = palette[r2];
                    // True only for grey entries: the low 16 bits must equal the value shifted
                    // right by 8, which forces red, green and blue to the same byte.
                    if ((paletteColour & 65535) == paletteColour >> 8) {
                        int alpha = paletteColour & 255;
                        // Each channel is scaled by the grey level over 256; e.g. a green tint
                        // byte of 200 and grey 128 give 200 * 128 = 25600, and masking with 0xff00
                        // leaves green 100. Red and blue share one multiply because the empty byte
                        // between them keeps the products apart.
                        g = rgb * alpha >> 8 & 0xff00ff;
                        int b = r * alpha & '\uff00';
                        palette[r2] = g | b;
                    }
                }
            }

            for (rgb = 0; rgb < palette.length; ++rgb) {
                // Runs after the tint, so tinted and untinted entries alike get the brightness
                // change.
                palette[rgb] = Rasterizer2.adjustBrightness(palette[rgb], brightness);
            }

            // Layer 0 has no blend entry and is always painted; a later painted layer overwrites
            // earlier ones completely.
            if (i2 == 0) {
                rgb = 0;
            } else {
                rgb = this.frameDelays[i2 - 1];
            }

            // Layers with a non-zero blend value are not drawn.
            int idx;
            if (rgb == 0) {
                // Same width copies index for index, reading size*size bytes, so the sprite needs
                // at least that many pixels.
                if (sprite2.width == size) {
                    for (idx = 0; idx < pixelCount; ++idx) {
                        this.pixels[idx] = palette[pixelBytes[idx] & 255];
                    }
                } else if (sprite2.width == 64 && size == 128) {
                    for (idx = 0, r = 0; r < size; ++r) {
                        for (g = 0; g < size; ++g) {
                            this.pixels[idx++] = palette[pixelBytes[(g >> 1) + (r >> 1 << 6)] & 255];
                        }
                    }
                } else {
                    // Any other width/size pair throws, and pixels has already been replaced by
                    // the new array at that point.
                    if (sprite2.width != 128 || size != 64) {
                        throw new RuntimeException();
                    }

                    // Halving: output row r, column g takes source g * 2 + r * 2 * 128, every
                    // other pixel of every other row; e.g. row 1, column 1 reads 2 + 256 = 258.
                    for (idx = 0, r = 0; r < size; ++r) {
                        for (g = 0; g < size; ++g) {
                            this.pixels[idx++] = palette[pixelBytes[(g << 1) + (r << 1 << 7)] & 255];
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Shifts pixels by ticks * animationSpeed rows or columns with wrap-around; the result is
     * written into the scratch array and swapped in, so after a pass that moves, pixels is a
     * different array object.
     */
    void scrollPixels(int ticks) {
      if(this.pixels != null) {
         if(this.animationDirection == MODE_SCROLL_A || this.animationDirection == MODE_PING) {
            if(scratchBuffer == null || scratchBuffer.length < this.pixels.length) {
               scratchBuffer = new int[this.pixels.length];
            }

            // 4096 entries means a 64-wide texture; any other length is treated as 128 wide.
            int width = this.pixels.length == 4096?64:128;
            int length = this.pixels.length;
            int offset = width * ticks * this.animationSpeed;
            // The offset is a whole number of rows, and masking with length - 1 wraps indices
            // because 4096 and 16384 are powers of two; negative offsets wrap the same way. E.g.
            // width 64, ticks 2, speed 3 give 384 = 6 rows, so in mode 1 output pixel i takes
            // source i - 384, moving content 6 rows toward higher indices.
            int mask = length - 1;
            if(this.animationDirection == MODE_SCROLL_A) {
               offset = -offset;
            }

            for(int i = 0; i < length; ++i) {
               // + binds tighter than &, so the whole sum is masked, not the offset alone.
               scratchBuffer[i] = this.pixels[i + offset & mask];
            }

            int[] previous = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = previous;
         }

         if(this.animationDirection == MODE_SCROLL_B || this.animationDirection == 4) {
            if(scratchBuffer == null || (scratchBuffer.length < this.pixels.length)) {
               scratchBuffer = new int[this.pixels.length];
            }

            int width = this.pixels.length == 4096?64:128;
            int length = this.pixels.length;
            int offset = ticks * this.animationSpeed;
            // Only the column wraps, using width - 1, and each row keeps its place; e.g. speed 1
            // and ticks 5 in mode 2 give offset -5, so column 0 takes column (0 - 5) & 63 = 59 of
            // a 64-wide row.
            int mask = width - 1;
            if(this.animationDirection == MODE_SCROLL_B) {
               offset = -offset;
            }

            for(int row = 0; row < length; row += width) {
               for(int column = 0; column < width; ++column) {
                  scratchBuffer[row + column] = this.pixels[row + (column + offset & mask)];
               }
            }

            int[] previous = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = previous;
         }

      }
   }

   /**
    * Performs the same shifts as scrollPixels, step for step, and uses the same shared scratch
    * array.
    */
   void scrollTiles(int ticks) {
      if(this.pixels != null) {
         if(this.animationDirection == MODE_SCROLL_A || this.animationDirection == MODE_PING) {
            if(scratchBuffer == null || scratchBuffer.length < this.pixels.length) {
               scratchBuffer = new int[this.pixels.length];
            }

            int width = this.pixels.length == 4096?64:128;
            int length = this.pixels.length;
            int offset = width * ticks * this.animationSpeed;
            int mask = length - 1;
            if(this.animationDirection == MODE_SCROLL_A) {
               offset = -offset;
            }

            for(int i = 0; i < length; ++i) {
               scratchBuffer[i] = this.pixels[i + offset & mask];
            }

            int[] previous = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = previous;
         }

         if(this.animationDirection == MODE_SCROLL_B || this.animationDirection == 4) {
            if(scratchBuffer == null || scratchBuffer.length < this.pixels.length) {
               scratchBuffer = new int[this.pixels.length];
            }

            int width = this.pixels.length == 4096?64:128;
            int length = this.pixels.length;
            int offset = ticks * this.animationSpeed;
            int mask = width - 1;
            if(this.animationDirection == MODE_SCROLL_B) {
               offset = -offset;
            }

            for(int row = 0; row < length; row += width) {
               for(int column = 0; column < width; ++column) {
                  scratchBuffer[row + column] = this.pixels[row + (column + offset & mask)];
               }
            }

            int[] previous = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = previous;
         }

      }
   }

   /**
    * Selects the map at index in entry.maps, clamping negative indexes to 0, and returns the value
    * stored under key cast to a List; a key with no mapping yields null.
    */
   public static List lookupList(SpriteEntry entry, Object key, int index) {
      if (entry == null) {
         entry.getList(key, index);
      }

      if (index < 0) {
         index = 0;
      }

      return (List) ((Map) entry.maps.get(index)).get(key);
   }



   /**
    * Same shifts and scratch swap as scrollPixels.
    */
   void scrollTilesAlt(int ticks) {
      if(this.pixels != null) {
         if(this.animationDirection == MODE_SCROLL_A || this.animationDirection == MODE_PING) {
            if(scratchBuffer == null || (scratchBuffer.length < this.pixels.length)) {
               scratchBuffer = new int[this.pixels.length];
            }

            int width = this.pixels.length == 4096?64:128;
            int length = this.pixels.length;
            int offset = width * ticks * this.animationSpeed;
            int mask = length - 1;
            if(this.animationDirection == MODE_SCROLL_A) {
               offset = -offset;
            }

            for(int i = 0; i < length; ++i) {
               scratchBuffer[i] = this.pixels[i + offset & mask];
            }

            int[] previous = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = previous;
         }

         if(this.animationDirection == MODE_SCROLL_B || this.animationDirection == 4) {
            if(scratchBuffer == null || scratchBuffer.length < this.pixels.length) {
               scratchBuffer = new int[this.pixels.length];
            }

            int width = this.pixels.length == 4096?64:128;
            int length = this.pixels.length;
            int offset = ticks * this.animationSpeed;
            int mask = width - 1;
            if(this.animationDirection == MODE_SCROLL_B) {
               offset = -offset;
            }

            for(int row = 0; row < length; row += width) {
               for(int column = 0; column < width; ++column) {
                  scratchBuffer[row + column] = this.pixels[row + (column + offset & mask)];
               }
            }

            int[] previous = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = previous;
         }

      }
   }

   /**
    * Same shifts and scratch swap as scrollPixels.
    */
   void scrollLarge(int ticks) {
      if(this.pixels != null) {
         if(this.animationDirection == MODE_SCROLL_A || this.animationDirection == MODE_PING) {
            if(scratchBuffer == null || scratchBuffer.length < this.pixels.length) {
               scratchBuffer = new int[this.pixels.length];
            }

            int width = this.pixels.length == 4096?64:128;
            int length = this.pixels.length;
            int offset = width * ticks * this.animationSpeed;
            int mask = length - 1;
            if(this.animationDirection == MODE_SCROLL_A) {
               offset = -offset;
            }

            for(int i = 0; i < length; ++i) {
               scratchBuffer[i] = this.pixels[i + offset & mask];
            }

            int[] previous = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = previous;
         }

         if(this.animationDirection == MODE_SCROLL_B || this.animationDirection == 4) {
            if(scratchBuffer == null || scratchBuffer.length < this.pixels.length) {
               scratchBuffer = new int[this.pixels.length];
            }

            int width = this.pixels.length == 4096?64:128;
            int length = this.pixels.length;
            int offset = ticks * this.animationSpeed;
            int mask = width - 1;
            if(this.animationDirection == MODE_SCROLL_B) {
               offset = -offset;
            }

            for(int row = 0; row < length; row += width) {
               for(int column = 0; column < width; ++column) {
                  scratchBuffer[row + column] = this.pixels[row + (column + offset & mask)];
               }
            }

            int[] previous = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = previous;
         }

      }
   }

   @Override
   public float getV() {
      return this.scrollV;
   }

    /**
     * Reads fields in a fixed order that must match the encoded definition: file id, alpha flag,
     * layer count (1 to 4, otherwise RuntimeException), count sprite ids, count - 1 blend bytes,
     * count - 1 offset bytes, count tint ints, then direction and speed.
     */
    AnimatedTexture(Buffer4 buffer) {
      this.fileId = buffer.readUShort(-420312251);
      this.hasAlpha = Buffer4.readUByte(buffer, (byte)4) == 1;
      int count = Buffer4.readUByte(buffer, (byte)46);
      if(count >= 1 && count <= 4) {
         this.spriteIds = new int[count];

         int i;
         for(i = 0; i < count; ++i) {
            this.spriteIds[i] = buffer.readUShort(-1681322876);
         }

         if(count > 1) {
            this.frameDelays = new int[count - 1];

            for(i = 0; i < count - 1; ++i) {
               this.frameDelays[i] = Buffer4.readUByte(buffer, (byte)-71);
            }
         }

         if(count > 1) {
            this.frameOffsets = new int[count - 1];

            for(i = 0; i < count - 1; ++i) {
               this.frameOffsets[i] = Buffer4.readUByte(buffer, (byte)36);
            }
         }

         this.frameIndices = new int[count];

         for(i = 0; i < count; ++i) {
            this.frameIndices[i] = Buffer4.readInt(buffer, 1687107415);
         }

         this.animationDirection = Buffer4.readUByte(buffer, (byte)33);
         this.animationSpeed = Buffer4.readUByte(buffer, (byte)98);
         this.pixels = null;
      } else {
         throw new RuntimeException();
      }
   }

   @Override
   public void setV(float v) {
      this.scrollV = v;
   }

   @Override
   public int getAnimationSpeed() {
      return this.animationSpeed;
   }

   /**
    * Returns the live array, not a copy; because scroll passes swap arrays, a reference held
    * across a scroll then points at the scratch array.
    */
   @Override
   public int[] getPixels() {
      return this.pixels;
   }

   /**
    * Same shifts and scratch swap as scrollPixels.
    */
   void scrollLargeAlt(int ticks) {
      if(this.pixels != null) {
         if(this.animationDirection == MODE_SCROLL_A || this.animationDirection == MODE_PING) {
            if(scratchBuffer == null || (scratchBuffer.length < this.pixels.length)) {
               scratchBuffer = new int[this.pixels.length];
            }

            int width = this.pixels.length == 4096?64:128;
            int length = this.pixels.length;
            int offset = width * ticks * this.animationSpeed;
            int mask = length - 1;
            if(this.animationDirection == MODE_SCROLL_A) {
               offset = -offset;
            }

            for(int i = 0; i < length; ++i) {
               scratchBuffer[i] = this.pixels[i + offset & mask];
            }

            int[] previous = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = previous;
         }

         if(this.animationDirection == MODE_SCROLL_B || this.animationDirection == 4) {
            if(scratchBuffer == null || scratchBuffer.length < this.pixels.length) {
               scratchBuffer = new int[this.pixels.length];
            }

            int width = this.pixels.length == 4096?64:128;
            int length = this.pixels.length;
            int offset = ticks * this.animationSpeed;
            int mask = width - 1;
            if(this.animationDirection == MODE_SCROLL_B) {
               offset = -offset;
            }

            for(int row = 0; row < length; row += width) {
               for(int column = 0; column < width; ++column) {
                  scratchBuffer[row + column] = this.pixels[row + (column + offset & mask)];
               }
            }

            int[] previous = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = previous;
         }

      }
   }

   @Override
   public boolean isLoaded() {
      return this.loaded;
   }

   @Override
   public float getU() {
      return this.scrollU;
   }

   /**
    * After this, scrolling does nothing and getPixels returns null until loadPixels succeeds
    * again.
    */
   void clearPixels() {
      this.pixels = null;
   }

   void clearFrameOffsets() {
      this.frameOffsets = null;
   }
}
