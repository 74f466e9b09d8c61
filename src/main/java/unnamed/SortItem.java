/*
 * Represents an entry read from a Buffer4 record, together with a PlayerState built from that
 * record. Also holds unrelated static helpers: a coordinate noise hash, pooled Quaternion
 * acquisition, and bounds-checked copying between PackedArray instances. The constructor reads
 * fields in a fixed order that must match the layout of the record. Name and title are exposed
 * through plain getters and through variants that wrap runtime failures.
 */
package unnamed;

public class SortItem {
    public final PlayerState settings;
    public final long id;
    public static final int SIZE = 36;
    String name;
    String title;
    public final int slot;

    /**
     * b is ignored.
     */
    public String getTitleChecked(byte b) {
        try {
            return title;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pf.aj(" + ')');
        }
    }

    // Integer noise hash of a grid coordinate, reduced to 0..255.
    static final int hashSeed(int x, int y, short s) {
        try {
            // Combines the coordinates into one int; for example x=1, y=2 gives 115 before mixing.
            int hash = x + y * 57;
            hash ^= hash << 13;
            hash *= hash * hash * 15731 + 789221;
            // Adding the constant and masking with 2147483647 clears the sign bit. The shift by 19
            // then keeps the top 12 of the 31 bits, and & 255 keeps the low 8 of those, so the
            // result always lies in 0..255.
            return (hash + 1376312589 & 2147483647) >> 19 & 255;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pf.aw(" + ')');
        }
    }

    /**
     * Reads name, title, slot, id, price and quantity in that order, storing slot and id
     * multiplied by constants. settings starts with progress bits set to 2, the given sell flag,
     * price and total quantity from the record, zero sold and spent, and itemId taken from i.
     */
    SortItem(Buffer4 stream, byte flag, int i) {
        name = stream.readString((byte) -70);
        title = stream.readString((byte) -11);
        slot = stream.readInt(-873426905) * 1236498729;
        id = stream.readLong(1779461644) * 7313344527875014367L;
        int requiredPrice = Buffer4.readIntFrom(stream, 1687107415);
        int quantity = Buffer4.readIntFrom(stream, 1687107415);
        settings = new PlayerState();
        settings.setProgressBits(2, (byte) 3);
        settings.setSellFlag(flag, -1957803218);
        settings.price = requiredPrice * -1801726051;
        settings.totalQuantity = 2014567395 * quantity;
        settings.quantitySold = 0;
        settings.spent = 0;
        settings.itemId = i * 105702715;
    }

    public static String nameOf(SortItem c, int n) {
        if (c == null) {
            c.getTitleAt(n);
        }

        try {
            return c.name;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pf.ap(" + ')');
        }
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Under the pool lock, decrements the count and returns the pooled Quaternion at the new
     * index, reset to identity. The lock keeps the decrement and the pick together. With an empty
     * pool it creates a new Quaternion, but only when n is below -113374809; otherwise it throws
     * IllegalStateException.
     */
    public static Quaternion acquireBuffer(int n) {
        try {
            synchronized (Quaternion.pool) {
                if (0 == Quaternion.poolCount * 1880340437) {
                    if (n >= -113374809) {
                        throw new IllegalStateException();
                    }

                    return new Quaternion();
                } else {
                    Quaternion.setIdentityStatic(Quaternion.pool[
                        (Quaternion.poolCount -= 879085949)
                            * 1880340437], 1116163955);
                    return Quaternion.pool[1880340437 * Quaternion.poolCount];
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pf.ap(" + ')');
        }
    }

    /**
     * Copies len elements from source at srcPos to target at destPos, after checking both arrays'
     * types. A len of -1 means the rest of the source, so size 10 with srcPos 3 copies 7 elements.
     * A len of 0 copies nothing. Whenever b is 4, the method returns or throws early without
     * copying.
     */
    public static void copyRange(PackedArray source, PackedArray target, int srcPos, int destPos, int len, byte b) {
        try {
            ArrayReadChecks.checkArray(source, (byte) -2);
            DelayFadeTask.validateEntry(target, source.type, true, -265362144);
            int srcLen = source.getSize((byte) -106);
            int dstLen = target.getSize((byte) -122);
            if (-1 == len) {
                if (b == 4) {
                    return;
                }

                len = source.getSize((byte) -41) - srcPos;
            }

            if (len != 0) {
                if (b == 4) {
                    return;
                }

                // A copy onto the same array at the same position is a no-op and returns at once.
                if (target == source) {
                    if (b == 4) {
                        throw new IllegalStateException();
                    }

                    if (destPos == srcPos) {
                        if (b == 4) {
                            return;
                        }

                        return;
                    }
                }

                // The source range must fit within srcLen, destPos must be non-negative, and the
                // destination end must fit within dstLen. For example, dstLen 5 with destPos 3 and
                // len 3 fails, because 6 > 5. Failures throw a plain RuntimeException, which is
                // then wrapped.
                if (srcPos < 0 || srcPos + len > srcLen) {
                    throw new RuntimeException();
                }

                if (b == 4) {
                    return;
                }

                if (destPos < 0) {
                    throw new RuntimeException();
                }

                if (b == 4) {
                    throw new IllegalStateException();
                }

                if (destPos + len > dstLen) {
                    throw new RuntimeException();
                }

                WidgetUtils.copyArrayData(source, srcPos, target, destPos,
                    len, 1145049713);
                return;
            }

        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pf.ar(" + ')');
        }
    }

    /**
     * a is ignored; the title is returned as stored.
     */
    public String getTitleAt(int a) {
        try {
            return title;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pf.ap(" + ')');
        }
    }
}
