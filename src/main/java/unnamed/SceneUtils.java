/*
 * Static scene helpers: a render call with the cursor sprite, a test of value codes, clearing an
 * animated texture's pixels, inserting one PackedArray into another, and choosing a plane from the
 * client's active selection. An instance holds a Link given at construction and four int fields.
 */
package unnamed;

public final class SceneUtils {

    int chunkY;
    int chunkX;
    int chunkW;
    int chunkH;
    static Cache2 cacheBuffer;
    final Link link;
    static final String ACCESS_TOKEN_PROPERTY = "JX_ACCESS_TOKEN";

    SceneUtils(Link link) {
        this.link = link;
    }

    /**
     * Passes the first three values to Renderer2.render together with FlagSnapshot.cursorSprite;
     * the fourth parameter is not read.
     */
    static final void sendSceneCommand(int first, int second, int third, int ignored) {
        try {
            Renderer2.render(FlagSnapshot.cursorSprite, first, second, third, 1982762488);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lx.kz(" + ')');
        }
    }

    /**
     * True for 14, 15 and 44 through 51 inclusive, and false otherwise. A guard of 0 throws
     * IllegalStateException for every value except 14.
     */
    static final boolean isPunctuation(int value, byte guard) {
        try {
            if (14 != value) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                if (value != 15) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (value >= 44) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        if (value <= 51) {
                            if (guard == 0) {
                                throw new IllegalStateException();
                            }

                            return true;
                        }
                    }

                    return false;
                }
            }

            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lx.ap(" + ')');
        }
    }

    public static void clearTarget(AnimatedTexture obj) {
        if (obj == null) {
            obj.clearFrameOffsets();
        } else {
            obj.pixels = null;
        }
    }

    /**
     * Inserts all of source into target at index, which may run from 0 to target's size inclusive;
     * index equal to size appends. Any other index or guard throws, and the exception is wrapped.
     * Example: with target size 5, source size 2 and index 3, target grows to hold 7, elements 3
     * and 4 move to 5 and 6, source fills 3 and 4, and size becomes 7.
     */
    public static void insertSegment(PackedArray target, PackedArray source, int index, int guard) {
        try {
            ArrayReadChecks.checkArray(target, (byte) -65);
            DelayFadeTask.validateEntry(source, target.type, false, -849953069);
            if (index >= 0) {
                if (guard != 1694522883) {
                    throw new IllegalStateException();
                }

                if (index <= target.size * 935110769) {
                    // An empty source returns before any capacity change, leaving target
                    // untouched.
                    if (935110769 * source.size == 0) {
                        if (guard != 1694522883) {
                            throw new IllegalStateException();
                        }

                        return;
                    }

                    // Capacity is ensured before any copy so that the shifted tail fits.
                    target.ensureCapacity(935110769 * source.size + target.size * 935110769, (short) 1402);
                    if (index < target.size * 935110769) {
                        if (guard != 1694522883) {
                            throw new IllegalStateException();
                        }

                        // The tail must move before source is copied in; in the other order the
                        // shift would carry the copied elements along and lose the old tail.
                        ClanChannelImpl.copyArrayData(target, index, target, source.size * 935110769 + index, 935110769 * target.size - index, 349085922);
                    }

                    ClanChannelImpl.copyArrayData(source, 0, target, index, source.size * 935110769, 545355840);
                    target.size += 1 * source.size;
                    return;
                }

                if (guard != 1694522883) {
                    throw new IllegalStateException();
                }
            }

            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lx.ao(" + ')');
        }
    }

    /**
     * Returns the actor's plane when index is the client's active index, and entry.plane when
     * there is no active index (-1). Otherwise it checks the active scene's entry: only when that
     * entry's plane equals its world's plane does it give resolveIndex for index -1, or
     * entry.plane for other indexes. All remaining cases return -1.
     */
    static int resolveTarget(int index, ConfigEntry2 entry, Actor2 actor, int guard) {
        try {
            int result = -1;
            if (1992130453 * client.activeIndex == index) {
                if (guard <= -1711876757) {
                    throw new IllegalStateException();
                }

                result = actor.plane * 792933123;
            } else if (client.activeIndex * 1992130453 == -1) {
                result = entry.plane;
            } else {
                ConfigEntry2 activeEntry = client.activeScene.getEntry(-1854710878);
                if (792933123 * activeEntry.world.plane == activeEntry.plane) {
                    if (guard <= -1711876757) {
                        throw new IllegalStateException();
                    }

                    if (-1 == index) {
                        if (guard <= -1711876757) {
                            throw new IllegalStateException();
                        }

                        result = activeEntry.resolveIndex(946642751);
                    } else {
                        result = entry.plane;
                    }
                }
            }

            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lx.mx(" + ')');
        }
    }
}
