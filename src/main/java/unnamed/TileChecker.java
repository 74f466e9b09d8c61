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

  /**
   * Reads a reflection check request (server packet 31, a short length), which
   * ReflectionLoader.writeReflectedValues answers: the check's id (int, sent back), the entry
   * count (byte), then each entry: its kind (byte: 0 read a static int field, 1 set one to the
   * value below, 2 a field's modifiers, 3 call a static method, 4 a method's modifiers), the class
   * name and the member name (strings); for 1 the value (int); for 3 and 4 the parameter count
   * (byte) and each parameter type's name (string, as Class.getName gives it); for 3 then each
   * argument as a length (int) and its Java-serialized bytes. A class or member that can't be had
   * gets a code sent in place of its value: -1 no such class, -2 not allowed, -3 null, -4 no such
   * member (or another exception), -5 another error.
   */
  static TileChecker readRequest(Buffer4 in) {
    TileChecker check = new TileChecker();
    check.count = Buffer4.readInt(in, 1687107415) * -159673163;
    int count = in.readUnsignedByte((byte) 0);
    check.index = count * 1544709131;
    check.ids = new int[count];
    check.sizes = new int[count];
    check.fields = new Field[count];
    check.offsets = new int[count];
    check.methods = new Method[count];
    check.tileData = new byte[count][][];
    for (int key = 0; key < count; key++) {
      int kind = check.ids[key] = in.readUnsignedByte((byte) 0);
      String className = in.readString((byte) 0);
      String member = in.readString((byte) 0);
      String[] types = null;
      if (kind == 1) {
        check.offsets[key] = Buffer4.readInt(in, 1687107415);
      } else if (kind == 3 || kind == 4) {
        types = new String[in.readUnsignedByte((byte) 0)];
        for (int i = 0; i < types.length; i++) {
          types[i] = in.readString((byte) 0);
        }
        if (kind == 3) {
          check.tileData[key] = new byte[types.length][];
          for (int i = 0; i < types.length; i++) {
            check.tileData[key][i] = new byte[Buffer4.readInt(in, 1687107415)];
            in.readBytes(check.tileData[key][i], 0, check.tileData[key][i].length);
          }
        }
      }
      try {
        Class<?> type = Class.forName(className);
        if (types == null) {
          check.fields[key] = type.getDeclaredField(member);
        } else {
          for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(member) && java.util.Arrays.equals(types,
                java.util.Arrays.stream(method.getParameterTypes()).map(Class::getName).toArray())) {
              check.methods[key] = method;
            }
          }
          if (check.methods[key] == null) {
            throw new NoSuchMethodException(member);
          }
        }
      } catch (ClassNotFoundException e) {
        check.sizes[key] = -1;
      } catch (SecurityException e) {
        check.sizes[key] = -2;
      } catch (NullPointerException e) {
        check.sizes[key] = -3;
      } catch (Exception e) {
        check.sizes[key] = -4;
      } catch (Throwable e) {
        check.sizes[key] = -5;
      }
    }
    return check;
  }
}
