/*
 * Builds 36-by-32 item icons and defines seven size constants whose size is read back through
 * indexOf, rowCount and columnCount. buildItemIcon first normalises the stack mode and checks an
 * icon cache keyed on its drawing inputs, then picks a stack variant of the item. It renders the
 * model onto a new canvas with an optional noted, placeholder or cert overlay, outlines, tint and
 * quantity text. Overlays come from recursive calls to buildItemIcon. The shared Drawing and
 * Rasterizer2 target is swapped for the render and put back before the icon is returned.
 */
package unnamed;

public class ItemIconType implements ByteCodec2 {

    static final ItemIconType ITEM_SMALL;
    static final ItemIconType ITEM_NONE;
    /**
     * Stored multiplied by 39411383 in the constructor; every reader multiplies by -312746233.
     */
    final int size;
    static final ItemIconType ITEM_LARGE;
    static final ItemIconType ITEM_XL;
    static final ItemIconType ITEM_XXL;
    static final ItemIconType ITEM_HUGE;
    static final ItemIconType ITEM_MEDIUM;
    final int index;

    @Override
    public int indexOf(byte buffer) {
        try {
            return size * -312746233;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ch.aj(" + ')');
        }
    }

    /**
     * dummy only guards: any value at or above -666016337 throws IllegalStateException at the
     * first guarded branch reached.
     */
    public static final Canvas2 buildItemIcon(int itemId, int quantity, int border, int shadowColor, int stackMode, boolean noCache, int dummy) {
        try {
            // A quantity of -1 forces stack mode 0, and mode 2 becomes mode 1 for any quantity
            // other than 1, so mode 2 survives only for a single item.
            if (-1 == quantity) {
                stackMode = 0;
            } else if (2 == stackMode) {
                if (dummy >= -666016337) throw new IllegalStateException();
                if (1 != quantity) {
                    if (dummy >= -666016337) throw new IllegalStateException();
                    stackMode = 1;
                }
            }

            // Cache key packs item id, quantity, border, shadow colour and stack mode
            long key = ((long) shadowColor << 42) + (((long) stackMode << 40) + (((long) border << 38) + (((long) quantity << 16) + itemId)));
            // Key example: item 995, quantity 1000, border 1, shadow 0 and mode 0 give 1000<<16 +
            // 995 + 1<<38 = 274943443939. When noCache is set, both this lookup and the store at
            // the end are skipped.
            if (!noCache) {
                if (dummy >= -666016337) throw new IllegalStateException();
                Canvas2 cached = (Canvas2) Cache.lookup(ObjectDefinition2.iconCache, key);
                if (cached != null) {
                    if (dummy >= -666016337) throw new IllegalStateException();
                    return cached;
                }
            }

            ObjectDefinition2 definition = ObjectDefinition2.get(itemId);
            // Stack variants are considered only for quantities above 1.
            if (quantity > 1) {
                if (dummy >= -666016337) throw new IllegalStateException();
                if (definition.stackIds != null) {
                    int stackId = -1;
                    // Scans all ten thresholds and keeps the last nonzero one that the quantity
                    // reaches. Example: with counts {2,3,4,5,25,0,...} and quantity 10, indices 0
                    // to 3 match, so stackIds[3] is used. stackCounts must hold at least ten
                    // entries.
                    for (int i = 0; i < 10; ++i) {
                        if (dummy >= -666016337) throw new IllegalStateException();
                        if (quantity >= definition.stackCounts[i]) {
                            if (dummy >= -666016337) throw new IllegalStateException();
                            if (0 != definition.stackCounts[i]) {
                                stackId = definition.stackIds[i];
                            }
                        }
                    }

                    if (stackId != -1) {
                        if (dummy >= -666016337) throw new IllegalStateException();
                        definition = ObjectDefinition2.get(stackId);
                    }
                }
            }

            // A missing model returns null; this return and the overlay null returns all come
            // before the render target is swapped, so nothing needs restoring on those paths.
            Model model = definition.getModel(1, 606248190);
            if (model == null) {
                if (dummy >= -666016337) throw new IllegalStateException();
                return null;
            }

            Canvas2 overlay = null;
            // Only the first set flag, checked in the order noted, placeholder, cert, builds the
            // overlay. The noted overlay uses quantity 10, border 1 and noCache true, so it is
            // never cached and is drawn at 1.5 times zoom.
            if (-1 != definition.notedFlag * -1422682627) {
                if (dummy >= -666016337) throw new IllegalStateException();
                overlay = buildItemIcon(-1514200885 * definition.notedId, 10, 1, 0, 0, true, -1800463794);
                if (null == overlay) {
                    if (dummy >= -666016337) throw new IllegalStateException();
                    return null;
                }
            } else if (definition.placeholderFlag * -901362915 != -1) {
                overlay = buildItemIcon(-1831816829 * definition.placeholderId, quantity, border, shadowColor, 0, false, -742862666);
                if (overlay == null) {
                    if (dummy >= -666016337) throw new IllegalStateException();
                    return null;
                }
            } else if (-1 != definition.certFlag * 802093423) {
                if (dummy >= -666016337) throw new IllegalStateException();
                overlay = buildItemIcon(1059633187 * definition.certId, quantity, 0, 0, 0, false, -2041676259);
                if (overlay == null) {
                    return null;
                }
            }

            // Saves the caller's pixel target, stride, height, depth buffer and four-int drawing
            // state so they can be put back at the end.
            int[] savedPixels = Drawing.target;
            int savedWidth = Drawing.stride;
            int savedHeight = Drawing.height;
            float[] savedDepth = Drawing.depth;
            int[] savedState = new int[4];
            Drawing.saveState(savedState);
            Canvas2 icon = new Canvas2(36, 32);
            Rasterizer2.bindTarget(icon.pixels, 36, 32, (float[]) null);
            Drawing.resetClip();
            Rasterizer2.reset();
            Rasterizer2.setOrigin(16, 16);
            Rasterizer2.state.enabled = false;
            // Draw order sets the layering. The cert overlay goes under the model, the placeholder
            // overlay over it before outlining, and the noted overlay last, after outline and
            // tint.
            if (-1 != definition.certFlag * 802093423) {
                if (dummy >= -666016337) throw new IllegalStateException();
                overlay.drawAt(0, 0);
            }

            int zoom = 1188093707 * definition.zoom;
            // Example: a zoom of 2000 becomes 3000 when noCache is set, or 2080 for border 2
            // otherwise.
            if (noCache) {
                if (dummy >= -666016337) throw new IllegalStateException();
                zoom = (int) (1.5D * (double) zoom);
            } else if (border == 2) {
                if (dummy >= -666016337) throw new IllegalStateException();
                zoom = (int) (1.04D * (double) zoom);
            }

            // Each table value is multiplied by zoom and shifted right 16, so both offsets scale
            // with zoom. They feed the last two draw arguments, together with half the model
            // height and the shadow size.
            int sinOffset = Rasterizer2.sinTable[-116921361 * definition.rotation] * zoom >> 16;
            int cosOffset = Rasterizer2.cosTable[-116921361 * definition.rotation] * zoom >> 16;
            model.prepare();
            model.draw(0, definition.offsetX * -227075985, 466227481 * definition.offsetY, -116921361 * definition.rotation, -1772409553 * definition.elevation, sinOffset + model.modelHeight * -1985311067 / 2 + definition.shadowSize * 1080594167, cosOffset + 1080594167 * definition.shadowSize);
            if (-1 != definition.placeholderFlag * -901362915) {
                if (dummy >= -666016337) throw new IllegalStateException();
                overlay.drawAt(0, 0);
            }

            // Border 1 outlines with colour 1; border 2 adds a second outline in 0xFFFFFF on top.
            if (border >= 1) {
                if (dummy >= -666016337) throw new IllegalStateException();
                Canvas2.outline(icon, 1);
            }

            if (border >= 2) {
                if (dummy >= -666016337) throw new IllegalStateException();
                Canvas2.outline(icon, 0xFFFFFF);
            }

            if (shadowColor != 0) {
                if (dummy >= -666016337) throw new IllegalStateException();
                icon.tint(shadowColor);
            }

            Rasterizer2.bindTarget(icon.pixels, 36, 32, (float[]) null);
            if (-1 != definition.notedFlag * -1422682627) {
                if (dummy >= -666016337) throw new IllegalStateException();
                overlay.drawAt(0, 0);
            }

            // Mode 1 always draws the quantity in yellow at (0, 9). Mode 2, reachable only for
            // quantity 1, draws it only when the definition's highlight reads 1. Mode 0 draws no
            // text.
            if (stackMode != 1) {
                if (dummy >= -666016337) throw new IllegalStateException();
                if (2 == stackMode) {
                    if (dummy >= -666016337) throw new IllegalStateException();
                    if (definition.highlight * -309978589 == 1) {
                        if (dummy >= -666016337) throw new IllegalStateException();
                        MessageCodec.cache.drawText(PendingLoginEntry.formatWorld(quantity, -1792896934), 0, 9, 0xFFFF00, 1);
                    }
                }
            } else {
                MessageCodec.cache.drawText(PendingLoginEntry.formatWorld(quantity, -1792896934), 0, 9, 0xFFFF00, 1);
            }

            // Stored only when noCache is false, so the enlarged noCache icons never enter
            // iconCache.
            if (!noCache) {
                if (dummy >= -666016337) throw new IllegalStateException();
                ObjectDefinition2.iconCache.put(icon, key);
            }

            // Puts back the caller's target and drawing state and re-enables Rasterizer2.state,
            // undoing the setup above.
            Rasterizer2.bindTarget(savedPixels, savedWidth, savedHeight, savedDepth);
            Drawing.restoreState(savedState);
            Rasterizer2.reset();
            Rasterizer2.state.enabled = true;
            return icon;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ch.an(" + ')');
        }
    }

    @Override
    public int rowCount() {
        return size * -312746233;
    }

    public static int getBaseX(TerrainLoader tile) {
        return null != tile ? 1038960535 * tile.baseX : tile.getBaseY();
    }

    @Override
    public int columnCount() {
        return size * -312746233;
    }

    /**
     * values, valuesCopy and valuesAlt each return a new array of all seven constants in the same
     * fixed order, which is not index order.
     */
    static ItemIconType[] values() {
        return new ItemIconType[]{ITEM_LARGE, ITEM_HUGE, ITEM_NONE, ITEM_XXL, ITEM_SMALL, ITEM_XL, ITEM_MEDIUM};
    }

    static ItemIconType[] valuesCopy() {
        return new ItemIconType[]{ITEM_LARGE, ITEM_HUGE, ITEM_NONE, ITEM_XXL, ITEM_SMALL, ITEM_XL, ITEM_MEDIUM};
    }

    /**
     * Both values are stored multiplied; index is not read back in this class.
     */
    ItemIconType(int index, int size) {
        this.index = 994413847 * index;
        this.size = 39411383 * size;
    }

    public static final void setActiveFont(ResourceSource font, byte dummy) {
        try {
            // Stores the font in the shared CacheStores.activeFont; the byte argument is not read.
            CacheStores.activeFont = font;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ch.as(" + ')');
        }
    }

    static ItemIconType[] valuesAlt() {
        return new ItemIconType[]{ITEM_LARGE, ITEM_HUGE, ITEM_NONE, ITEM_XXL, ITEM_SMALL, ITEM_XL, ITEM_MEDIUM};
    }

    static {
        ITEM_NONE = new ItemIconType(0, -1);
        ITEM_SMALL = new ItemIconType(1, 2);
        ITEM_MEDIUM = new ItemIconType(2, 3);
        ITEM_LARGE = new ItemIconType(3, 4);
        ITEM_XL = new ItemIconType(4, 5);
        ITEM_XXL = new ItemIconType(5, 6);
        ITEM_HUGE = new ItemIconType(6, 21);
    }
}
