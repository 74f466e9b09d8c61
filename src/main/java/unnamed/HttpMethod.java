/*
 * Defines five fixed request-method constants, each pairing a small id with a name and two flags,
 * hasPayload and expectsReply, which several accessors return unchanged. The id is stored
 * multiplied by a constant, and the ByteCodec2 methods return it multiplied again by other
 * constants. The class also carries two static routines: processMessage maps a widget's decoded
 * content type to actions on client.caches or to a queued packet, and renderTile clears marked
 * tiles in a 64 by 64 area on four planes, then reads tile data for that area from a byte array.
 */
package unnamed;

public class HttpMethod implements ByteCodec2 {
  int id;
  static final HttpMethod DELETE;
  static final HttpMethod PUT;
  static final HttpMethod PATCH;
  public static final HttpMethod GET;
  String name;
  public static final HttpMethod POST = new HttpMethod(0, "POST", true, true);
  boolean hasPayload;
  boolean expectsReply;
  static final int LIMIT = 17;
  /** The slot of the item selected for use (MenuAction, read as pendingCount * 1559372579). */
  static int pendingCount;
  static PaletteSprite pendingHandler;
  static final int TIMEOUT = 360;

  /**
   * Returns the method's hasPayload flag and never reads check; as in the other wrapped methods
   * here, a RuntimeException is rethrown through ExceptionWrapper.wrap with a tag string.
   */
  public static boolean hasPayloadFor(HttpMethod method, int check) {
    if (method == null) {
      return method.hasPayloadAt(check);
    }

    try {
      boolean result = method.hasPayload;
      return result;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, "ag.ap(" + ')');
    }
  }

  boolean getExpectsReply() {
    return this.expectsReply;
  }

  public String nameAt(int check) {
    try {
      return this.name;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, "ag.an(" + ')');
    }
  }

  boolean expectsReplyAt(int check) {
    try {
      return this.expectsReply;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, "ag.ai(" + ')');
    }
  }

  @Override
  public int indexOf(byte check) {
    try {
      return 968537279 * this.id;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, "ag.aj(" + ')');
    }
  }

  public String getName() {
    return this.name;
  }

  @Override
  public int rowCount() {
    return 968537279 * this.id;
  }

  @Override
  public int columnCount() {
    return -1915419072 * this.id;
  }

  boolean hasPayloadFlag() {
    return this.hasPayload;
  }

  /**
   * Decodes the widget's content type into an action number and dispatches on it; every acting
   * branch except action 324 throws IllegalStateException when check is -1640094837 or above, so
   * callers must pass a smaller value.
   */
  static final boolean processMessage(Widget2 widget, int check) {
    try {
      int action = 1644965835 * widget.contentType;
      if (205 == action) {
        if (check >= -1640094837) {
          throw new IllegalStateException();
        }

        client.actionState = -1761250506;
        return true;
      }

      if (action >= 300) {
        if (check >= -1640094837) {
          throw new IllegalStateException();
        }

        if (action <= 313) {
          if (check >= -1640094837) {
            throw new IllegalStateException();
          }

          // Actions 300 to 313 pair up into part indices 0 to 6: for 307, index is (307 - 300) / 2
          // = 3 and parity is 1, so part 3 cycles forward, while 306 gives the same index but
          // cycles backward.
          int index = (action - 300) / 2;
          int parity = action & 1;
          Caches caches = client.caches;
          boolean forward;
          if (parity == 1) {
            if (check >= -1640094837) {
              throw new IllegalStateException();
            }

            forward = true;
          } else {
            forward = false;
          }

          caches.cyclePart(index, forward, (byte) 93);
        }
      }

      if (action >= 314 && action <= 323) {
        if (check >= -1640094837) {
          throw new IllegalStateException();
        }

        // Same pairing over 314 to 323, giving color indices 0 to 4: 314 gives index 0 with even
        // parity, so it cycles backward, and 323 gives index 4 forward.
        int index = (action - 314) / 2;
        int parity = action & 1;
        Caches caches = client.caches;
        boolean forward;
        if (1 == parity) {
          if (check >= -1640094837) {
            throw new IllegalStateException();
          }

          forward = true;
        } else {
          forward = false;
        }

        caches.cycleColor(index, forward, (byte) 0);
      }

      // Actions 324 and 325 choose variant 0 and 1; like the range actions, they act but fall
      // through to return false.
      if (action == 324) {
        client.caches.selectVariant(0, (byte) 1);
      }

      if (action == 325) {
        if (check >= -1640094837) {
          throw new IllegalStateException();
        }

        client.caches.selectVariant(1, (byte) 1);
      }

      if (action == 326) {
        if (check >= -1640094837) {
          throw new IllegalStateException();
        }

        // Action 326 builds a packet with the connection's cipher, serializes the cache state into
        // its buffer, and only then queues it on the same connection.
        PooledObject packet = BufferFactory.createSession(ItemType.SUBMIT, client.connection.cipher, (byte) 21);
        client.caches.writeTo(packet.buffer, -1723457576);
        client.connection.queue(packet, (byte) -128);
        return true;
      }

      // Only actions 205 and 326 return true; other values, handled or not, return false.
      return false;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, "ag.nd(" + ')');
    }
  }

  public String getLabel() {
    return this.name;
  }

  public String getToken() {
    return this.name;
  }

  boolean expectsReplyFlag() {
    return this.expectsReply;
  }

  boolean expectsReplyState() {
    return this.expectsReply;
  }

  HttpMethod(int id, String name, boolean hasPayload, boolean expectsReply) {
    // the id is kept in encoded form
    this.id = 981121855 * id;
    this.name = name;
    this.hasPayload = hasPayload;
    this.expectsReply = expectsReply;
  }

  /**
   * Works on the 64 by 64 area starting at baseX, baseY on all four planes; a check other than
   * -1862927163 either throws or, at the start of a plane in the second pass, returns early.
   */
  static final void renderTile(Actor2 region, byte[] data, int baseX, int baseY, int offsetX, int offsetY, int check) {
    try {
      // First pass runs only when the region has object grids: each tile that Grid2.isMarked
      // reports on a plane is re-marked through markTile before any new data is read.
      if (region.objects != null) {
        if (check != -1862927163) {
          throw new IllegalStateException();
        }

        for (int plane = 0; plane < 4; ++plane) {
          Grid2 grid = region.objects[plane];

          for (int x = baseX; x < baseX + 64; ++x) {
            if (check != -1862927163) {
              throw new IllegalStateException();
            }

            for (int y = baseY; y < baseY + 64; ++y) {
              if (check != -1862927163) {
                throw new IllegalStateException();
              }

              if (Grid2.isMarked(grid, x, y, -1845914854)) {
                if (check != -1862927163) {
                  throw new IllegalStateException();
                }

                grid.markTile(x, y, 1073741824, -1595343754);
              }
            }
          }
        }
      }

      Buffer4 buffer = new Buffer4(data);

      // Every readTile call shares one buffer, so the data is consumed in plane, then x, then y
      // order, 4 × 64 × 64 = 16384 calls in all.
      for (int plane = 0; plane < 4; ++plane) {
        if (check != -1862927163) {
          return;
        }

        for (int dx = 0; dx < 64; ++dx) {
          if (check != -1862927163) {
            throw new IllegalStateException();
          }

          for (int dy = 0; dy < 64; ++dy) {
            if (check != -1862927163) {
              throw new IllegalStateException();
            }

            int x = dx + baseX;
            int y = dy + baseY;
            // The tile's own coordinates go first, then the same coordinates shifted by the
            // offsets; with baseX 128, dx 5 and offsetX 64, x is 133 and the shifted x is 197.
            LocationReader.readTile(region, buffer, plane, x, y, x + offsetX, y + offsetY, 0, -1882954735);
          }
        }
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, "ag.ai(" + ')');
    }
  }

  boolean hasPayloadAt(int check) {
    try {
      return this.hasPayload;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, "ag.ap(" + ')');
    }
  }

  static {
    // Only GET and POST set hasPayload, and only GET leaves expectsReply false; ids run 0 to 4
    // with POST as 0.
    GET = new HttpMethod(1, "GET", true, false);
    PUT = new HttpMethod(2, "PUT", false, true);
    PATCH = new HttpMethod(3, "PATCH", false, true);
    DELETE = new HttpMethod(4, "DELETE", false, true);
  }
}
