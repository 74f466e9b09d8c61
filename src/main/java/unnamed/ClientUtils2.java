/*
 * Static helpers used by the client: nextTimestamp returns a millisecond time that compensates
 * when the system clock steps backwards, toScaledValue maps a fraction onto a curved 0 to 1 scale,
 * and layoutViewport picks a zoom for a viewport rectangle, draws black bars when the shape is out
 * of range, and stores the final rectangle and zoom in client fields. resetGrid marks the outer
 * cells of a grid differently from the interior. The constructor always throws, so the class is
 * only used through its static members.
 */
package unnamed;

import java.awt.event.WindowEvent;

public class ClientUtils2 extends LinkNode {

    static int counter = 0;
    public static final int STRIDE = 34;

    public static int getItemIndex(Item2 item) {
        return item.index * -233282044;
    }

    public static Cache cache = new Cache(64);

    public static int getWidgetSlot(Request request) {
        // Returns -1 when the request has no parent; otherwise it combines the scaled offset with
        // the parent's minYOf value times 64.
        return request.parent == null ? -1 : (request.offset * -1380436465 + WorldMapArea.minYOf(request.parent, -1031352367) * 64);
    }

    /**
     * Synchronized so that concurrent callers read and update Clock.lastTick and Clock.offset as
     * one step; the stored fields are kept multiplied by fixed constants, so each read and write
     * goes through those products.
     */
    public static final synchronized long nextTimestamp(byte dummy) {
        try {
            long now = System.currentTimeMillis();
            // When the stored tick is ahead of now, the system clock has gone backwards; the gap
            // is added into Clock.offset, which is added to now on return.
            if (Clock.lastTick * 6998361374993481925L > now) {
                if (dummy >= 8) {
                    throw new IllegalStateException();
                }

                Clock.offset += -6208404005341397613L * (Clock.lastTick * 6998361374993481925L - now);
            }

            Clock.lastTick = now * -8215479612990390771L;
            return -1414773568773019493L * Clock.offset + now;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "gb.ap(" + ')');
        }
    }

    public static final float toScaledValue(float value, int i) {
        try {
            float min = 75.0F;
            float max = 10000.0F;
            float range = max - min;
            // Computes (75*10000/(10000 - 9925*value) - 75)/9925, so 0 maps to 0 and 1 maps to 1
            // with a steep curve between: value 0.5 gives 750000/5037.5 ≈ 148.9, minus 75, divided
            // by 9925 ≈ 0.0074.
            return (min * max / (max - range * value) - min) / range;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "gb.aa(" + ')');
        }
    }

    static final void layoutViewport(int x, int y, int width, int height, boolean drawBorders, int dummy) {
        if (drawBorders) {
            Cursor.apply(FlagSnapshot.cursorSprite);
        }

        // Width and height are raised to at least 1 because both are used as divisors in the zoom
        // formulas below.
        if (width < 1) {
            width = 1;
        }

        if (height < 1) {
            height = 1;
        }

        // 334 is the reference height: at 334 or less the zoom is viewportZoomHeight, from 434 up
        // it is viewportZoomWidth, and in between it is interpolated linearly, e.g. height 384
        // gives delta 50 and the midpoint.
        int heightDelta = height - 334;
        double minZoom;
        if (heightDelta < 0) {
            minZoom = client.viewportZoomHeight;
        } else if (heightDelta >= 100) {
            minZoom = client.viewportZoomWidth;
        } else {
            minZoom = (client.viewportZoomWidth - client.viewportZoomHeight) * heightDelta / 100 + client.viewportZoomHeight;
        }

        // when the aspect ratio is out of range, black bars are drawn on the sides or at top and bottom
        double targetZoom = height * minZoom * 512.0D / (width * 334);
        int pillarMargin;
        // Too narrow a zoom is clamped to viewportWidthMin; if the matching zoom then exceeds
        // viewportHeightMax, targetZoom is recomputed as a usable width and the leftover is split
        // into equal bars on the left and right.
        if (targetZoom < client.viewportWidthMin) {
            targetZoom = client.viewportWidthMin;
            minZoom = targetZoom * width * 334.0D / (height * 512);
            if (minZoom > client.viewportHeightMax) {
                minZoom = client.viewportHeightMax;
                targetZoom = height * minZoom * 512.0D / (targetZoom * 334.0D);
                pillarMargin = (int) ((width - targetZoom) / 2.0D);
                if (drawBorders) {
                    Drawing.resetClip();
                    Drawing.fillRect(x, y, pillarMargin, height, -16777216);
                    Drawing.fillRect(x + width - pillarMargin, y, pillarMargin, height, -16777216);
                }

                x += pillarMargin;
                width -= pillarMargin * 2;
            }
        } else if (targetZoom > client.viewportWidthMax) {
            targetZoom = client.viewportWidthMax;
            minZoom = targetZoom * width * 334.0D / (height * 512);
            if (minZoom < client.viewportHeightMin) {
                minZoom = client.viewportHeightMin;
                targetZoom = targetZoom * width * 334.0D / (minZoom * 512.0D);
                pillarMargin = (int) ((height - targetZoom) / 2.0D);
                if (drawBorders) {
                    Drawing.resetClip();
                    Drawing.fillRect(x, y, width, pillarMargin, -16777216);
                    Drawing.fillRect(x, height + y - pillarMargin, width, pillarMargin, -16777216);
                }

                y += pillarMargin;
                height -= pillarMargin * 2;
            }
        }

        // The stored zoom is scaled by the final height over 334, so it uses the height left after
        // any bars were removed.
        client.viewportZoom = (int) (minZoom * height / 334.0D) * 216122141;
        // resizeViewport runs only when the size differs from the stored one, and it runs before
        // the new size is written below.
        if (width != client.viewportWidth * -8548079 || height != client.viewportHeight * 819474861) {
            client.resizeViewport(width, height);
        }

        client.viewportX = x * 1297804491;
        client.viewportY = y * -334824271;
        client.viewportWidth = width * -1297907727;
        client.viewportHeight = height * -1716364763;
    }

    public static void destroyApplet(Applet2 applet, WindowEvent event) {
        if (applet == null) {
            applet.shutdown();
        }

        applet.destroy();
    }

    public static void resetGrid(Grid2 grid) {
        if (grid == null) {
            grid.reset();
        }

        // Each cell in column 0, row 0, or the last five columns or rows gets 16777215, and every
        // other cell gets 1073741824; for width 10, columns 0 and 5 to 9 are border.
        for (int x = 0; x < grid.width * 342382951; ++x) {
            for (int y = 0; y < grid.height * 571563245; ++y) {
                if (x < 1 || y < 1 || x >= grid.width * 342382951 - 5 || y >= grid.height * 571563245 - 5) {
                    grid.flags[x][y] = 16777215;
                } else {
                    grid.flags[x][y] = 1073741824;
                }
            }
        }

    }

    ClientUtils2() throws Throwable {
        throw new Error();
    }

}
