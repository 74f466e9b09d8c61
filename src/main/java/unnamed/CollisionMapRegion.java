/*
 * Describes one region record: a plane, a count of levels, and two 64-tile squares, one named by
 * baseX/baseY and one by chunkY/chunkX. Each Buffer4 reader fills all six fields in one fixed
 * order and then calls finish. The query methods shift x and y right by 6 and compare the results
 * with a stored square. The coordinate methods then move a position from one square into the
 * other, and the WorldMapArea methods grow an area so it reaches the chunk square. Fields are
 * never used raw: every read multiplies the stored int by a constant first.
 */
package unnamed;

public class CollisionMapRegion implements RegionAccess {

    static PaletteSprite[] sectors;
    static Cache regionCache;
    static final int LEVEL_LIMIT = 334;
    int chunkY;
    int chunkX;
    int regionSize;
    int baseY;
    int baseX;
    int plane;
    static final int FLAG_WALL = 1;
    public static final int FLAG_BLOCKED = 16384;

    /**
     * Maps a position inside the chunkY/chunkX square to a PackedPosition on this region's plane
     * by adding a base-and-chunk offset to x and y. Positions outside that square give null, but a
     * guard at or below -1418465971 throws IllegalStateException instead. The offset is the exact
     * negation of the one getColumnData and getRegionFlags add, so those two methods map the
     * result back.
     */
    @Override
    public PackedPosition getComponent(int x, int y, int guard) {
        try {
            if (!this.isBlockedAt(x, y, 1487230943)) {
                if (guard <= -1418465971) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                int localX = this.baseX * 52131008 - -410994112 * this.chunkY + x;
                int localY = y + (this.baseY * 870398144 - -1825467200 * this.chunkX);
                return new PackedPosition(this.plane * 199885927, localX, localY);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, including the guard throws, is rethrown through
            // ExceptionWrapper with this method's tag attached.
            throw ExceptionWrapper.wrap(e, "lw.al(" + ')');
        }
    }

    /**
     * Widens the area's four bounds so they reach the chunkY/chunkX coordinates, and moves a bound
     * only when the square lies outside it. Guard -242504637 throws IllegalStateException at the
     * first minX, maxX or maxY bound that needs moving. At the minY bound it returns instead,
     * leaving maxY untouched.
     */
    @Override
    public void addEntity(WorldMapArea area, int guard) {
        try {
            if (area.minX * 368158575 > this.chunkY * 1335755497) {
                if (guard == -242504637) {
                    throw new IllegalStateException();
                }

                area.minX = this.chunkY * 1910640423;
            }

            if (area.maxX * 693973791 < 1335755497 * this.chunkY) {
                if (guard == -242504637) {
                    throw new IllegalStateException();
                }

                area.maxX = this.chunkY * 1514688759;
            }

            if (area.minY * 222590089 > this.chunkX * -565393837) {
                if (guard == -242504637) {
                    return;
                }

                area.minY = this.chunkX * 287401211;
            }

            if (area.maxY * -407700871 < this.chunkX * -565393837) {
                if (guard == -242504637) {
                    throw new IllegalStateException();
                }

                area.maxY = this.chunkX * -835365845;
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lw.ap(" + ')');
        }
    }

    /**
     * True only when level lies in [plane, plane + regionSize) and x>>6 and y>>6 equal the
     * multiplied baseX and baseY. For example, x = 3200 gives 3200 >> 6 = 50. A guard at or above
     * -1816016193 throws as soon as level reaches the plane, so the internal callers all pass
     * values below it.
     */
    @Override
    public boolean testArea(int level, int x, int y, int guard) {
        try {
            if (level >= this.plane * 199885927) {
                if (guard >= -1816016193) {
                    throw new IllegalStateException();
                }

                if (level < this.plane * 199885927 + -297089101 * this.regionSize) {
                    if (x >> 6 == this.baseX * -468947501) {
                        if (guard >= -1816016193) {
                            throw new IllegalStateException();
                        }

                        if (this.baseY * 1020232931 == y >> 6) {
                            if (guard >= -1816016193) {
                                throw new IllegalStateException();
                            }

                            return true;
                        }
                    }

                    return false;
                }

                if (guard >= -1816016193) {
                    throw new IllegalStateException();
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lw.aj(" + ')');
        }
    }

    /**
     * True when x>>6 and y>>6 name the chunkY/chunkX square, so all x from 64*n to 64*n+63 share
     * the same n; x = 64 and x = 127 both give 1. A guard at or below -987760494 throws once x
     * matches, and the internal callers pass values above it.
     */
    @Override
    public boolean isBlockedAt(int x, int y, int guard) {
        try {
            if (this.chunkY * 1335755497 == x >> 6) {
                if (guard <= -987760494) {
                    throw new IllegalStateException();
                }

                if (-565393837 * this.chunkX == y >> 6) {
                    if (guard <= -987760494) {
                        throw new IllegalStateException();
                    }

                    return true;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lw.an(" + ')');
        }
    }

    /**
     * Once testArea admits the position, returns a new two-element array holding x and y moved by
     * this method's own chunk and base constants. Positions that testArea rejects give null.
     */
    @Override
    public int[] getRowData(int level, int x, int y) {
        if (!this.testArea(level, x, y, -1946081972)) {
            return null;
        } else {
            int[] offsets = new int[2];
            offsets[0] = x + (-213868708 * this.chunkY - this.baseX * 1823103580);
            offsets[1] = y + (-1825467200 * this.chunkX - 708510154 * this.baseY);
            return offsets;
        }
    }

    void reset() {
    }

    /**
     * Same level-range and base-square test as testArea, but without a guard, so it cannot throw.
     */
    @Override
    public boolean hasFlag(int level, int x, int y) {
        return level >= this.plane * 199885927 && level < this.plane * 199885927 + -297089101 * this.regionSize ? x >> 6 == this.baseX * -468947501 && this.baseY * 1020232931 == y >> 6 : false;
    }

    /**
     * Tests the chunk square through different multipliers than isBlockedAt and isWithinBounds, so
     * for the same fields its answer can differ from theirs.
     */
    @Override
    public boolean isValidPlane(int x, int y) {
        return this.chunkY * -1610728055 == x >> 6 && 235168375 * this.chunkX == y >> 6;
    }

    /**
     * Same bound widening as addEntity, but without a guard: a bound that already covers the chunk
     * square is left as it is.
     */
    @Override
    public void resetEntity(WorldMapArea area) {
        if (area.minX * 368158575 > this.chunkY * 1335755497) {
            area.minX = this.chunkY * 1910640423;
        }

        if (area.maxX * 693973791 < 1335755497 * this.chunkY) {
            area.maxX = this.chunkY * 1514688759;
        }

        if (area.minY * 222590089 > this.chunkX * -565393837) {
            area.minY = this.chunkX * 287401211;
        }

        if (area.maxY * -407700871 < this.chunkX * -565393837) {
            area.maxY = this.chunkX * -835365845;
        }

    }

    /**
     * Shaped like resetEntity, but the minX and minY comparisons, the maxX read and the minY
     * assignment use other multipliers. The bounds it sets can therefore differ from those the
     * other widening methods set.
     */
    @Override
    public void attachEntity(WorldMapArea area) {
        if (area.minX * 368158575 > this.chunkY * -79290939) {
            area.minX = this.chunkY * 1910640423;
        }

        if (area.maxX * 675305484 < 1335755497 * this.chunkY) {
            area.maxX = this.chunkY * 1514688759;
        }

        if (area.minY * -513580857 > this.chunkX * 1472941615) {
            area.minY = this.chunkX * -1473576208;
        }

        if (area.maxY * -407700871 < this.chunkX * -565393837) {
            area.maxY = this.chunkX * -835365845;
        }

    }

    /**
     * Same widening, with the same multipliers as resetEntity.
     */
    @Override
    public void detachEntity(WorldMapArea area) {
        if (area.minX * 368158575 > this.chunkY * 1335755497) {
            area.minX = this.chunkY * 1910640423;
        }

        if (area.maxX * 693973791 < 1335755497 * this.chunkY) {
            area.maxX = this.chunkY * 1514688759;
        }

        if (area.minY * 222590089 > this.chunkX * -565393837) {
            area.minY = this.chunkX * 287401211;
        }

        if (area.maxY * -407700871 < this.chunkX * -565393837) {
            area.maxY = this.chunkX * -835365845;
        }

    }

    /**
     * Same widening, with the same multipliers as resetEntity.
     */
    @Override
    public void removeEntity(WorldMapArea area) {
        if (area.minX * 368158575 > this.chunkY * 1335755497) {
            area.minX = this.chunkY * 1910640423;
        }

        if (area.maxX * 693973791 < 1335755497 * this.chunkY) {
            area.maxX = this.chunkY * 1514688759;
        }

        if (area.minY * 222590089 > this.chunkX * -565393837) {
            area.minY = this.chunkX * 287401211;
        }

        if (area.maxY * -407700871 < this.chunkX * -565393837) {
            area.maxY = this.chunkX * -835365845;
        }

    }

    /**
     * Same test as hasFlag, with no guard.
     */
    @Override
    public boolean isWalkable(int level, int x, int y) {
        return level >= this.plane * 199885927 && level < this.plane * 199885927 + -297089101 * this.regionSize ? x >> 6 == this.baseX * -468947501 && this.baseY * 1020232931 == y >> 6 : false;
    }

    /**
     * Same test as hasFlag, with no guard.
     */
    @Override
    public boolean isOpenAt(int level, int x, int y) {
        return level >= this.plane * 199885927 && level < this.plane * 199885927 + -297089101 * this.regionSize ? x >> 6 == this.baseX * -468947501 && this.baseY * 1020232931 == y >> 6 : false;
    }

    /**
     * For positions that testArea admits, subtracts exactly the offset getComponent adds and
     * returns {x, y} in a new array; other positions give null.
     */
    @Override
    public int[] getColumnData(int level, int x, int y, int guard) {
        try {
            if (!this.testArea(level, x, y, -1976570259)) {
                return null;
            } else {
                int[] offsets = new int[2];
                offsets[0] = x + (-410994112 * this.chunkY - this.baseX * 52131008);
                offsets[1] = y + (-1825467200 * this.chunkX - 870398144 * this.baseY);
                return offsets;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lw.ai(" + ')');
        }
    }

    @Override
    public boolean isWithinBounds(int x, int y) {
        return this.chunkY * 1335755497 == x >> 6 && -565393837 * this.chunkX == y >> 6;
    }

    /**
     * Reads plane and regionSize with readCoord, then baseX, baseY, chunkY and chunkX as var-ints.
     * The order fixes which value lands in which field, so it must match the order the bytes were
     * written in.
     */
    @Override
    public void addObject(Buffer4 buffer) {
        this.plane = Buffer4.readCoord(buffer, (byte) -2) * 2140159785;
        this.regionSize = Buffer4.readCoord(buffer, (byte) 49) * -1401359149;
        this.baseX = buffer.readVarInt(564960536) * -1988136357;
        this.baseY = buffer.readVarInt(481605235) * 857333963;
        this.chunkY = buffer.readVarInt(1025994585) * -1308035751;
        this.chunkX = buffer.readVarInt(309847843) * 1199958503;
        this.finish(-881189131);
    }

    /**
     * Like getRowData, but with its own offset constants.
     */
    @Override
    public int[] getFlagsRow(int level, int x, int y) {
        if (!this.testArea(level, x, y, -1919621284)) {
            return null;
        } else {
            int[] offsets = new int[2];
            offsets[0] = x + (-1771419472 * this.chunkY - this.baseX * 834031452);
            offsets[1] = y + (770105464 * this.chunkX - 992577745 * this.baseY);
            return offsets;
        }
    }

    /**
     * Gives the same result as getColumnData, without that method's exception wrapping.
     */
    @Override
    public int[] getRegionFlags(int level, int x, int y) {
        if (!this.testArea(level, x, y, -1844666015)) {
            return null;
        } else {
            int[] offsets = new int[2];
            offsets[0] = x + (-410994112 * this.chunkY - this.baseX * 52131008);
            offsets[1] = y + (-1825467200 * this.chunkX - 870398144 * this.baseY);
            return offsets;
        }
    }

    /**
     * Same mapping as getComponent, without the guard or the wrapping.
     */
    @Override
    public PackedPosition getComponentAt(int x, int y) {
        if (!this.isBlockedAt(x, y, 181999220)) {
            return null;
        } else {
            int localX = this.baseX * 52131008 - -410994112 * this.chunkY + x;
            int localY = y + (this.baseY * 870398144 - -1825467200 * this.chunkX);
            return new PackedPosition(this.plane * 199885927, localX, localY);
        }
    }

    /**
     * Reads in the same order as addObject, but only baseX shares addObject's multiplier, so the
     * same bytes leave different stored values.
     */
    @Override
    public void pushObject(Buffer4 buffer) {
        this.plane = Buffer4.readCoord(buffer, (byte) -48) * 640927446;
        this.regionSize = Buffer4.readCoord(buffer, (byte) -61) * 1121927035;
        this.baseX = buffer.readVarInt(1528710236) * -1988136357;
        this.baseY = buffer.readVarInt(1117068299) * 2030342793;
        this.chunkY = buffer.readVarInt(1226011519) * 621728118;
        this.chunkX = buffer.readVarInt(-1532773743) * -1973630100;
        this.finish(-1151777350);
    }

    /**
     * Same read order; plane, regionSize and chunkX use multipliers other than addObject's, while
     * baseX, baseY and chunkY match.
     */
    @Override
    public void popObject(Buffer4 buffer) {
        this.plane = Buffer4.readCoord(buffer, (byte) -36) * 1011537751;
        this.regionSize = Buffer4.readCoord(buffer, (byte) -15) * 1121927035;
        this.baseX = buffer.readVarInt(1890846657) * -1988136357;
        this.baseY = buffer.readVarInt(565864331) * 857333963;
        this.chunkY = buffer.readVarInt(1310880912) * -1308035751;
        this.chunkX = buffer.readVarInt(-190661292) * 2122018267;
        this.finish(612323066);
    }

    public static void resetIfNull(CollisionMapRegion region) {
        if (region == null) {
            region.init();
        }

    }

    CollisionMapRegion() {
    }

    /**
     * Applies the same multipliers as popObject, so the same bytes store the same values.
     */
    @Override
    public void removeItem(Buffer4 buffer) {
        this.plane = Buffer4.readCoord(buffer, (byte) 20) * 1011537751;
        this.regionSize = Buffer4.readCoord(buffer, (byte) 19) * 1121927035;
        this.baseX = buffer.readVarInt(1011818547) * -1988136357;
        this.baseY = buffer.readVarInt(1869922284) * 857333963;
        this.chunkY = buffer.readVarInt(1010112632) * -1308035751;
        this.chunkX = buffer.readVarInt(462252333) * 2122018267;
        this.finish(1247302219);
    }

    void finish(int guard) {
        try {
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lw.aa(" + ')');
        }
    }

    void init() {
    }

    /**
     * Stores the same values as removeItem, and also wraps any RuntimeException with this method's
     * tag.
     */
    @Override
    public void removeObject(Buffer4 buffer, int guard) {
        try {
            this.plane = Buffer4.readCoord(buffer, (byte) 83) * 1011537751;
            this.regionSize = Buffer4.readCoord(buffer, (byte) -49) * 1121927035;
            this.baseX = buffer.readVarInt(-1692353758) * -1988136357;
            this.baseY = buffer.readVarInt(-510728357) * 857333963;
            this.chunkY = buffer.readVarInt(1877896347) * -1308035751;
            this.chunkX = buffer.readVarInt(417567031) * 2122018267;
            this.finish(1271030023);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lw.ac(" + ')');
        }
    }
}
