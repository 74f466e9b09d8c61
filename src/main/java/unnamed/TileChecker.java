package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TileChecker extends LinkedNode {

  int index;
  int count;
  int[] ids;
  int[] sizes;
  Field[] fields;
  int[] offsets;
  Method[] methods;
  byte[][][] tileData;
  static int counter;

  /**
   * Returns false if any object named in the data is not loaded yet. The data is always read on to
   * its closing 0.
   */
  static final boolean checkTiles(byte[] data, int baseX, int baseY, byte flag) {
    try {
      boolean result = true;
      Buffer4 buf = new Buffer4(data);
      // Ids are delta-coded from -1, so a first delta of 1 gives id 0. A delta of 0 ends the data.
      int x = -1;

      while (true) {
        int dx = buf.readVarint(-53317489);
        if (0 == dx) {
          return result;
        }

        x += dx;
        int y = 0;
        boolean inner = false;

        while (true) {
          // Once one in-range tile of this id has been checked, its remaining entries are read and
          // dropped until a 0.
          if (inner) {
            if (0 == Buffer4.readSmall(buf, -1039512213)) {
              break;
            }

            Buffer4.readByte(buf, (byte) -88);
          } else {
            int dy = Buffer4.readSmall(buf, -1382478457);
            if (0 == dy) {
              if (flag != 16) {
                throw new IllegalStateException();
              }
              break;
            }

            // Offsets are stored plus one. The packed value holds two 6-bit parts: for y = 130 (2
            // * 64 + 2), localX and localY are both 2.
            y += dy - 1;
            int localX = y & 0x3F;
            int localY = (y >> 6) & 0x3F;
            // The type is the byte without its low two bits.
            int type = Buffer4.readByte(buf, (byte) 9) >> 2;
            int tileX = localY + baseX;
            int tileY = baseY + localX;

            // Only tiles inside the map area are checked
            if (tileX > 0 && tileY > 0) {
              if (flag != 16) {
                throw new IllegalStateException();
              }
              // Only tiles from 1 to 102 on both axes reach the load check.
              if (tileX < 103 && tileY < 103) {
                PacketSender menu = FileStorage.getEntry(x, 897133927);

                // Some type 22 objects are skipped while the client flag is set
                if (type == 22 && client.skipType22Objects && menu.blockType * -1311878701 == 0
                    && 1 != menu.interactive * 128986749 && !menu.skipCheck) {
                  continue;
                }

                if (!menu.isLoaded(-1196111843)) {
                  client.objectLoadCounter -= 1819854885;
                  result = false;
                }

                inner = true;
              }
            }
          }
        }
      }
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "bj.am(" + ')');
    }
  }

  /**
   * Returns the widest glyph among the ids resolved from text, or 0 when none resolve. The ids
   * pass through the shared static GlyphLookup.ids array.
   */
  public static int maxWidthOf(GlyphLookup glyphs, String text, int size) {
    if (glyphs == null) {
      glyphs.draw(text, size, size, size, size);
    }

    int count = GlyphLookup.resolveIds(glyphs, text, new int[] {size}, GlyphLookup.ids);

    int maxWidth = 0;
    for (int i = 0; i < count; i++) {
      int width = glyphs.measure(GlyphLookup.ids[i]);
      if (width > maxWidth) {
        maxWidth = width;
      }
    }
    return maxWidth;
  }

  TileChecker() {
  }
}
