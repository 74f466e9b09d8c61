/*
 * Animates a scrolling fire. A 128-column by 256-row intensity grid moves up by the number of
 * elapsed ticks, is cooled by a smoothed random heat map, is reseeded along its bottom rows, gets
 * sparks and is box-blurred. It is then alpha-blended onto Viewport.buffer through a 256-entry
 * palette indexed by intensity. The stepping entry points such as drawFire and drawBuffer build
 * the buffers through initFire when they are missing, turn the caller's tick into an elapsed
 * count, call simulateFire and then renderFire. renderFire picks the palette, fading from paletteA
 * toward paletteB or paletteC while a burst or gust timer runs, and drawToScreen writes each row
 * shifted sideways by windTable. The clearing methods null the buffers and palettes so that the
 * next step rebuilds them.
 */
package unnamed;

/**
 * Instances share only the static fields; every buffer, table and timer belongs to one instance.
 */
public class FireEffect {
    /**
     * Palette built from paletteInit row 1; outputBuffer fades toward it while burstTimer is
     * running.
     */
    int[] paletteB;
    static final int FIRE_HEIGHT = 256;
    static final int MAX_BLEND = 1024;
    static final int BLEND_HIGH = 768;
    static final int FIRE_ROWS = 256;
    static final int heatRowLimit = 41;
    /**
     * Rows 0, 1 and 2 each supply five colour stops to buildWarmPalette in initFire, so at least
     * three rows of five are needed.
     */
    final int[][] paletteInit;
    /**
     * Horizontal sway for each fire row, index 0 at the top; new values enter at the bottom and
     * shift up with the flames.
     */
    int[] windTable;
    static final int FIRE_WIDTH = 128;
    /**
     * The 256-entry palette actually used for drawing, indexed by flame intensity; every render
     * refills it from paletteA, paletteB or paletteC.
     */
    int[] outputBuffer;
    /**
     * Base palette from paletteInit row 0, used unchanged when no burst or gust is running.
     */
    int[] paletteA;
    /**
     * Palette from paletteInit row 2; outputBuffer fades toward it while gustTimer is running and
     * no burst is.
     */
    int[] paletteC;
    /**
     * Grows with every simulated step and is spent on sparks only when the blur radius is above
     * zero, so sparks owed by skipped steps carry over.
     */
    int sparkCount;
    /**
     * One of the first 12 entries is picked at random to mask each new heat map, so at least 12
     * are needed.
     */
    PaletteSprite[] sprites;
    int gustTimer;
    /**
     * Flame intensities 0..255 in a 128-wide, 256-tall grid, indexed row*128+column; row 0 is
     * drawn topmost and every step moves content toward it.
     */
    int[] fireBuffer;
    /**
     * Scratch grid holding the horizontal blur pass before the vertical pass writes back into
     * fireBuffer.
     */
    int[] blurBuffer;
    /**
     * Cooling amounts 0..255 on the same 128 by 256 layout; the scroll position slides it under
     * the fire, and the wrap mask needs its length to be a power of two.
     */
    int[] heatMap;
    /**
     * Second buffer for the smoothing passes; it is swapped with heatMap after each pass and must
     * be as long as heatMap.
     */
    int[] heatMapBack;
    /**
     * How far the heat map has slid under the fire; once it passes the end of the map a new map is
     * made.
     */
    int scrollOffset;
    int windPhase;
    /**
     * Tick saved by the last stepping call; zero means none has been saved, so a tick that is
     * itself zero looks like a first call again.
     */
    int lastTick;
    int burstTimer;
    /**
     * Of the methods here, only drawFire checks this switch; the other stepping methods draw
     * regardless.
     */
    public static boolean drawingEnabled = true;
    public static final int ticksPerFrame = 24;

    /**
     * Rebuilds the cooling map: it clears it, drops 5000 random values of 0..255 on random cells,
     * smooths them over 20 passes, then zeroes the cells under the sprite's opaque pixels. Both
     * heat buffers must hold 32768 cells, since the random index reaches 32767.
     */
    final void initHeat(PaletteSprite sprite) {
        int i;
        for (i = 0; i < this.heatMap.length; ++i) {
            this.heatMap[i] = 0;
        }
        for (i = 0; i < 5000; ++i) {
            // Random cells may repeat; a later draw simply overwrites an earlier one, so fewer
            // than 5000 cells may end up non-zero.
            int n = (int) (Math.random() * 128.0 * 256.0);
            this.heatMap[n] = (int) (Math.random() * 256.0);
        }
        // smooth the random noise by averaging neighbours
        for (i = 0; i < 20; ++i) {
            for (int x = 1; x < 255; ++x) {
                for (int y = 1; y < 127; ++y) {
                    // The outer loop picks the row and the inner loop the column, 128 cells per
                    // row. Skipping the outer ring keeps n-128, n+128, n-1 and n+1 inside the
                    // grid.
                    int n = (x << 7) + y;
                    // Border cells are never written by this average, so after each swap they keep
                    // whatever that buffer held before.
                    heatMapBack[n] = (this.heatMap[n - 128] + (this.heatMap[n + 1] + this.heatMap[n - 1]) + this.heatMap[128 + n]) / 4;
                }
            }
            // Swapping instead of copying makes each averaged buffer the input of the next pass;
            // after the 20th swap heatMap holds the final result.
            int[] swap = this.heatMap;
            this.heatMap = heatMapBack;
            heatMapBack = swap;
        }
        // cut the sprite's shape out of the heat map
        if (sprite != null) {
            i = 0;
            for (int x = 0; x < sprite.height; ++x) {
                for (int y = 0; y < sprite.width; ++y) {
                    // pixels is walked row by row with one running index, so it must hold at least
                    // width*height entries.
                    if (sprite.pixels[i++] != 0) {
                        // An opaque pixel at sprite row x, column y clears column offsetX+16+y of
                        // row offsetY+16+x. Zero heat means no cooling, so flames rise through
                        // that shape undimmed. The offsets must keep the index inside the map.
                        int n = sprite.offsetX + (16 + y);
                        int row = x + 16 + sprite.offsetY;
                        this.heatMap[(row << 7) + n] = 0;
                    }
                }
            }
        }
    }

    /**
     * Guarded per-frame entry: it does nothing while drawingEnabled is false and otherwise runs
     * the drawBuffer sequence with n as the screen x and n2 as the current tick. n3 is not read.
     */
    void drawFire(int n, int n2, int n3) {
        if (FireEffect.drawingEnabled) {
            try {
                int tick = n2;
                int x = n;
                FireEffect fire = this;
                int guard = -1859968506;
                try {
                    // The buffers are built on first use and again after any clearing method has
                    // nulled them.
                    if (null == fire.fireBuffer) {
                        if (guard >= 456558820) {
                            throw new IllegalStateException();
                        }
                        initFire(fire, 2008830665);
                    }
                    // A zero lastTick means no tick has been saved yet, so the current one is
                    // stored before elapsed is derived from it.
                    if (0 == 783368111 * fire.lastTick) {
                        if (guard >= 456558820) {
                            throw new IllegalStateException();
                        }
                        fire.lastTick = -633505969 * tick;
                    }
                    int elapsed = tick - fire.lastTick * 783368111;
                    // Gaps of 256 ticks or more are dropped instead of simulated. This keeps n
                    // within 1..255 for simulateFire, whose row loops start at 256-n. For example,
                    // an elapsed of 300 becomes 0 and only a render happens.
                    if (elapsed >= 256) {
                        elapsed = 0;
                    }
                    // The tick is saved on every call, including one whose gap was dropped, so the
                    // next call measures from here.
                    fire.lastTick = tick * -633505969;
                    // A zero or negative elapsed, from the same tick twice or a tick going
                    // backwards, skips the simulation but still redraws.
                    if (elapsed > 0) {
                        if (guard >= 456558820) {
                            throw new IllegalStateException();
                        }
                        fire.simulateFire(elapsed, -1564936823);
                    }
                    fire.renderFire(x, -2077962892);
                } catch (RuntimeException t) {
                    throw ExceptionWrapper.wrap(t, "cb.al(" + ')');
                }
            } catch (Exception ex) {
                // Any exception that reaches this handler is logged at debug level and not
                // rethrown, so a failed frame does not abort the caller.
                client.logger.debug("failed drawing fire", ex);
            }
        }
    }

    /**
     * Advances the fire by n rows through the same steps, in the same order, as simulateFire, with
     * no checks. n must be 1..255: the gust draw divides by it and the row loops start at 256-n.
     */
    final void updateFire(final int n) {
        this.scrollOffset += n * -421016448;
        // Once the scroll passes the end of the heat map it is wound back and a new map is made,
        // masked by a random sprite.
        if (this.scrollOffset * 578426025 > this.heatMap.length) {
            this.scrollOffset -= -338833511 * this.heatMap.length;
            final PaletteSprite sprite = this.sprites[(int) (Math.random() * 12.0)];
            this.initHeatMasked(sprite, (short) 28166);
        }
        // move the fire up by n rows, cooling it with the scrolling heat map
        int i = n * 128;
        // j counts the cells of the 256-n rows that take data from n rows further down.
        int j = 128 * (256 - n);
        int k = 0;
        while (k < j) {
            // Each cell takes the cell n rows below it, less n times the heat under it divided by
            // 6, floored at 0. Ascending order matters because the sources sit at higher indices
            // that are not yet overwritten. The & wraps the heat index. Example: n=2, source 200,
            // heat 90 gives 200 - 2*90/6 = 170.
            int n2 = this.fireBuffer[i + k] - n * this.heatMap[this.scrollOffset * 578426025 + k & this.heatMap.length - 1] / 6;
            if (n2 < 0) {
                n2 = 0;
            }
            this.fireBuffer[k++] = n2;
        }
        // Reseeds the freed bottom n rows: columns 11 to 117 become 255 with a 50% chance each,
        // and columns 0..10 and 118..127 always get 0, which keeps the flame base off the edges.
        int n3 = 10;
        int n4 = 128 - n3;
        for (int l = 256 - n; l < 256; ++l) {
            i = l * 128;
            for (j = 0; j < 128; ++j) {
                k = (int) (Math.random() * 100.0);
                if (k < 50 && j > n3 && j < n4) {
                    this.fireBuffer[j + i] = 255;
                }
                else {
                    this.fireBuffer[j + i] = 0;
                }
            }
        }
        // The burst and gust timers count down only while positive, and each decrement is
        // proportional to n.
        if (this.burstTimer * 2081377781 > 0) {
            this.burstTimer -= -1232283276 * n;
        }
        if (this.gustTimer * -898660321 > 0) {
            this.gustTimer -= -201863300 * n;
        }
        // With neither timer running, one random draw in 0..2000/n-1 may start one: 0 starts a
        // burst, 1 a gust. For example, n=4 gives 500 outcomes, so each starts with a 1 in 500
        // chance, roughly 1 in 2000 per tick whatever n is.
        if (this.burstTimer * 2081377781 == 0 && this.gustTimer * -898660321 == 0) {
            j = (int) (Math.random() * (2000 / n));
            if (j == 0) {
                this.burstTimer = -1931906048;
            }
            if (j == 1) {
                this.gustTimer = -137397248;
            }
        }
        // windTable moves up with the fire so each row keeps the sway it was born with; the loop
        // reads ahead of where it writes, so ascending order keeps the values intact.
        for (j = 0; j < 256 - n; ++j) {
            this.windTable[j] = this.windTable[j + n];
        }
        for (j = 256 - n; j < 256; ++j) {
            // Each new bottom entry is the sum of three sines with amplitudes 16, 14 and 12, so it
            // stays within -42..42. windPhase moves on after each entry, so consecutive rows
            // differ.
            this.windTable[j] = (int)(Math.sin(this.windPhase * 1152502803 / 14.0) * 16.0 + Math.sin(this.windPhase * 1152502803 / 15.0) * 14.0 + Math.sin(this.windPhase * 1152502803 / 16.0) * 12.0);
            this.windPhase -= 8528357;
        }
        this.sparkCount += n * 1390684689;
        // The blur radius is n plus one bit of client.cycle, halved and rounded down: n=1 gives 0
        // or 1 depending on that bit, and n=3 gives 1 or 2. At radius 0 neither sparks nor blur
        // run this call.
        int blurRadius = (n + (client.cycle * -195102339 & 0x1)) / 2;
        if (blurRadius > 0) {
            int w = 128;
            int pad = 2;
            int innerWidth = w - pad - pad;
            int l;
            // Each owed spark sets one random cell in rows 128..255 and columns 2..125 to 192;
            // sparkCount is cleared only after they are placed.
            for (l = 0; l < this.sparkCount * 266516004; ++l) {
                int x = (int) (Math.random() * innerWidth) + pad;
                int y = (int) (Math.random() * w) + w;
                this.fireBuffer[(y << 7) + x] = 192;
            }
            this.sparkCount = 0;
            // horizontal box blur
            for (int row = 0; row < 256; ++row) {
                // Running-sum box blur: acc holds those cells of the row from i-r to i+r that
                // exist. Near the ends fewer cells are summed but the divisor stays 2r+1, so the
                // edges fade. For example, r=1 at column 0 gives (f[0]+f[1])/3.
                int acc = 0;
                final int off = 128 * row;
                for (i = -blurRadius; i < 128; ++i) {
                    if (blurRadius + i < 128) {
                        acc += this.fireBuffer[off + i + blurRadius];
                    }
                    if (i - (1 + blurRadius) >= 0) {
                        acc -= this.fireBuffer[off + i - (blurRadius + 1)];
                    }
                    if (i >= 0) {
                        this.blurBuffer[off + i] = acc / (2 * blurRadius + 1);
                    }
                }
            }
            // vertical box blur
            for (l = 0; l < 128; ++l) {
                // The same running sum runs down each column, reading blurBuffer and writing back
                // into fireBuffer, so the grid ends up blurred both ways.
                int acc = 0;
                for (i = -blurRadius; i < 256; ++i) {
                    final int off = i * 128;
                    if (i + blurRadius < 256) {
                        acc += this.blurBuffer[off + l + blurRadius * 128];
                    }
                    if (i - (blurRadius + 1) >= 0) {
                        acc -= this.blurBuffer[off + l - (blurRadius + 1) * 128];
                    }
                    if (i >= 0) {
                        this.fireBuffer[off + l] = acc / (1 + 2 * blurRadius);
                    }
                }
            }
        }
    }

    /**
     * Mixes two packed RGB colours, weighting n2 by n3 and n by 256-n3 out of 256. Red and blue
     * are scaled together under 0xFF00FF and green alone under 0xFF00, and the masks drop the bits
     * that spill below each channel before the shift. For example, black and white at n3=128 give
     * 0x7F7F7F. b is not read.
     */
    final int blendColor(final int n, final int n2, final int n3, final byte b) {
        try {
            final int n4 = 256 - n3;
            return (n3 * (n2 & 0xFF00FF) + n4 * (n & 0xFF00FF) & 0xFF00FF00) + (n3 * (n2 & 0xFF00) + n4 * (n & 0xFF00) & 0xFF0000) >> 8;
        }
        catch (RuntimeException t) {
            throw ExceptionWrapper.wrap(t, "cb.aa(" + ')');
        }
    }

    /**
     * Fills outputBuffer for this frame and draws. A running burst fades toward paletteB,
     * otherwise a running gust fades toward paletteC, otherwise paletteA is copied unchanged; the
     * burst wins when both run. n is the screen x of the fire's left edge, and n2 is not read.
     */
    final void renderFire(final int n, final int n2) {
        try {
            final int length = this.outputBuffer.length;
            if (this.burstTimer * 2081377781 > 0) {
                this.blendWith(this.burstTimer * 2081377781, this.paletteB, (byte)(-55));
            }
            else if (this.gustTimer * -898660321 > 0) {
                this.blendWith(this.gustTimer * -898660321, this.paletteC, (byte)(-102));
            }
            else {
                System.arraycopy(this.paletteA, 0, this.outputBuffer, 0, length);
            }
            this.drawToScreen(n, (byte)127);
        }
        catch (RuntimeException t) {
            throw ExceptionWrapper.wrap(t, "cb.am(" + ')');
        }
    }

    /**
     * Fills outputBuffer from paletteA and array by timer value n. Above 768 it fades in: 1024 is
     * all paletteA, 896 is halfway and 768 is all array. From 257 to 768 it holds array. From 256
     * down to 0 it fades back to paletteA, halfway at 128. array must be at least as long as
     * outputBuffer.
     */
    final void blendWith(final int n, final int[] array, final byte b) {
        try {
            final int length = this.outputBuffer.length;
            for (int i = 0; i < length; ++i) {
                if (b == 3) {
                    throw new IllegalStateException();
                }
                if (n > 768) {
                    if (b == 3) {
                        throw new IllegalStateException();
                    }
                    this.outputBuffer[i] = this.blendColor(this.paletteA[i], array[i], 1024 - n, (byte)(-83));
                }
                else if (n > 256) {
                    if (b == 3) {
                        throw new IllegalStateException();
                    }
                    this.outputBuffer[i] = array[i];
                }
                else {
                    this.outputBuffer[i] = this.blendColor(array[i], this.paletteA[i], 256 - n, (byte)(-28));
                }
            }
        }
        catch (RuntimeException t) {
            throw ExceptionWrapper.wrap(t, "cb.ah(" + ')');
        }
    }

    /**
     * Draws fire rows 0..253 onto screen rows 9..262 of Viewport.buffer. Each row starts at screen
     * x n plus its wind offset and is clipped to the buffer width and to Drawing's clip columns.
     * Every shown caller passes b as 127.
     */
    final void drawToScreen(final int n, final byte b) {
        try {
            int n2 = 0;
            for (int i = 1; i < 255; ++i) {
                if (b != 127) {
                    throw new IllegalStateException();
                }
                // The sway is windTable[i] scaled by (256-i)/256, so upper rows move almost the
                // full offset and rows near the bottom barely move. For example, wind 32 at i=128
                // shifts that row 16 pixels.
                int n3 = n + (this.windTable[i] * (256 - i) / 256);
                int n4 = 0;
                int n5 = 128;
                // A row starting left of x 0 skips its first -n3 source columns and begins at x 0.
                if (n3 < 0) {
                    if (b != 127) {
                        throw new IllegalStateException();
                    }
                    n4 = -n3;
                    n3 = 0;
                }
                // A row that would reach the right edge is cut so that n5 stops at the buffer
                // width.
                if (n3 + 128 >= -1974345807 * Viewport.buffer.width) {
                    if (b != 127) {
                        return;
                    }
                    n5 = -1974345807 * Viewport.buffer.width - n3;
                }
                // The destination index is screen row i+8 times the buffer width plus the clipped
                // start column.
                int n6 = n3 + (i + 8) * (Viewport.buffer.width * -1974345807);
                int n7 = n2 + n4;
                for (int j = n4; j < n5; ++j) {
                    if (b != 127) {
                        throw new IllegalStateException();
                    }
                    // The intensity is both the palette index and the opacity, and 0 draws
                    // nothing. It must stay within 0..255: the simulation floors at 0, seeds at
                    // most 255 and the blur only averages.
                    final int n8 = this.fireBuffer[n7++];
                    // The remainder by Drawing.stride gives the destination column, which must
                    // fall inside the clip window.
                    final int n9 = n6 % Drawing.stride;
                    if (n8 != 0) {
                        if (b != 127) {
                            throw new IllegalStateException();
                        }
                        if (n9 >= Drawing.clipLeft) {
                            if (b != 127) {
                                return;
                            }
                            if (n9 < Drawing.clipRight) {
                                if (b != 127) {
                                    throw new IllegalStateException();
                                }
                                // alpha-blend the palette colour over the screen pixel
                                final int n10 = n8;
                                // The palette colour gets weight n8 and the screen pixel 256-n8,
                                // with the channel masks of blendColor, and the result is forced
                                // opaque. For example, intensity 192 gives three quarters fire
                                // colour.
                                final int n11 = 256 - n8;
                                final int n12 = this.outputBuffer[n8];
                                final int n13 = Viewport.buffer.pixels[n6];
                                Viewport.buffer.pixels[n6++] = 0xFF000000 | ((n13 & 0xFF00) * n11 + (n12 & 0xFF00) * n10 & 0xFF0000) + ((n13 & 0xFF00FF) * n11 + (n12 & 0xFF00FF) * n10 & 0xFF00FF00) >> 8;
                                continue;
                            }
                        }
                    }
                    // Skipped pixels still advance the destination so it stays in step with the
                    // source.
                    ++n6;
                }
                // When the row is visible (n5 above n4), n7 has reached n2+n5, so adding 128-n5
                // moves exactly one source row on, however much was clipped.
                n2 = n7 + (128 - n5);
            }
        }
        catch (RuntimeException t) {
            throw ExceptionWrapper.wrap(t, "cb.ag(" + ')');
        }
    }

    /**
     * Regenerates the heat map the same way initHeat does: clear, scatter 5000 random values, run
     * 20 smoothing passes with buffer swaps, then zero the cells under the sprite's opaque pixels
     * when sprite is not null. Every shown caller passes an n above 164.
     */
    final void initHeatMasked(final PaletteSprite sprite, final short n) {
        try {
            int i;
            for (i = 0; i < this.heatMap.length; ++i) {
                if (n <= 164) {
                    throw new IllegalStateException();
                }
                this.heatMap[i] = 0;
            }
            for (i = 0; i < 5000; ++i) {
                if (n <= 164) {
                    throw new IllegalStateException();
                }
                final int n2 = (int)(Math.random() * 128.0 * 256.0);
                this.heatMap[n2] = (int)(Math.random() * 256.0);
            }
            for (i = 0; i < 20; ++i) {
                if (n <= 164) {
                    throw new IllegalStateException();
                }
                for (int j = 1; j < 255; ++j) {
                    if (n <= 164) {
                        return;
                    }
                    for (int k = 1; k < 127; ++k) {
                        if (n <= 164) {
                            return;
                        }
                        final int n3 = (j << 7) + k;
                        this.heatMapBack[n3] = (this.heatMap[n3 - 128] + (this.heatMap[n3 + 1] + this.heatMap[n3 - 1]) + this.heatMap[128 + n3]) / 4;
                    }
                }
                final int[] heatMap = this.heatMap;
                this.heatMap = this.heatMapBack;
                this.heatMapBack = heatMap;
            }
            if (sprite != null) {
                if (n <= 164) {
                    return;
                }
                i = 0;
                for (int j = 0; j < sprite.height; ++j) {
                    if (n <= 164) {
                        throw new IllegalStateException();
                    }
                    for (int k = 0; k < sprite.width; ++k) {
                        if (n <= 164) {
                            throw new IllegalStateException();
                        }
                        if (sprite.pixels[i++] != 0) {
                            if (n <= 164) {
                                throw new IllegalStateException();
                            }
                            final int n4 = sprite.offsetX + (16 + k);
                            final int n5 = j + 16 + sprite.offsetY;
                            this.heatMap[(n5 << 7) + n4] = 0;
                        }
                    }
                }
            }
        }
        catch (RuntimeException t) {
            throw ExceptionWrapper.wrap(t, "cb.au(" + ')');
        }
    }

    /**
     * Builds a 256-entry palette from five colour stops as four 64-entry ramps, n to n2, n2 to n3,
     * n3 to n4 and n4 to n5. Each entry is FriendList.blendColor of the two stops at step 0..63.
     */
    static int[] buildWarmPalette(final int n, final int n2, final int n3, final int n4, final int n5) {
        final int[] array = new int[256];
        for (int i = 0; i < 64; ++i) {
            array[i] = FriendList.blendColor(n, n2, i, (byte)63);
        }
        for (int j = 0; j < 64; ++j) {
            array[j + 64] = FriendList.blendColor(n2, n3, j, (byte)63);
        }
        for (int k = 0; k < 64; ++k) {
            array[k + 128] = FriendList.blendColor(n3, n4, k, (byte)23);
        }
        for (int l = 0; l < 64; ++l) {
            array[l + 192] = FriendList.blendColor(n4, n5, l, (byte)82);
        }
        return array;
    }

    /**
     * Same four-ramp layout as buildWarmPalette; only the byte passed to FriendList.blendColor
     * differs.
     */
    static int[] buildCoolPalette(final int n, final int n2, final int n3, final int n4, final int n5) {
        final int[] array = new int[256];
        for (int i = 0; i < 64; ++i) {
            array[i] = FriendList.blendColor(n, n2, i, (byte)33);
        }
        for (int j = 0; j < 64; ++j) {
            array[j + 64] = FriendList.blendColor(n2, n3, j, (byte)51);
        }
        for (int k = 0; k < 64; ++k) {
            array[k + 128] = FriendList.blendColor(n3, n4, k, (byte)125);
        }
        for (int l = 0; l < 64; ++l) {
            array[l + 192] = FriendList.blendColor(n4, n5, l, (byte)45);
        }
        return array;
    }

    /**
     * Nulls the palettes and grids and resets scrollOffset and sparkCount, so the next stepping
     * call rebuilds everything through initFire. windTable, windPhase, lastTick and both timers
     * are kept, so the sway and any running fade carry on. n is not read.
     */
    void clearBuffers(final int n) {
        try {
            this.outputBuffer = null;
            this.paletteB = null;
            this.paletteC = null;
            this.paletteA = null;
            this.heatMap = null;
            this.heatMapBack = null;
            this.fireBuffer = null;
            this.blurBuffer = null;
            this.scrollOffset = 0;
            this.sparkCount = 0;
        }
        catch (RuntimeException t) {
            throw ExceptionWrapper.wrap(t, "cb.ai(" + ')');
        }
    }

    public static void seedHeatOf(final FireEffect fireEffect, final PaletteSprite paletteSprite) {
        if (fireEffect == null) {
            fireEffect.resetState();
            return;
        }
        int i;
        // Same regeneration as initHeat, applied to fireEffect; its heatMap and heatMapBack must
        // already hold 32768 cells.
        for (i = 0; i < fireEffect.heatMap.length; ++i) {
            fireEffect.heatMap[i] = 0;
        }
        for (i = 0; i < 5000; ++i) {
            final int n = (int)(Math.random() * 128.0 * 256.0);
            fireEffect.heatMap[n] = (int)(Math.random() * 256.0);
        }
        for (i = 0; i < 20; ++i) {
            for (int j = 1; j < 255; ++j) {
                for (int k = 1; k < 127; ++k) {
                    final int n2 = (j << 7) + k;
                    fireEffect.heatMapBack[n2] = (fireEffect.heatMap[n2 - 128] + (fireEffect.heatMap[n2 + 1] + fireEffect.heatMap[n2 - 1]) + fireEffect.heatMap[128 + n2]) / 4;
                }
            }
            final int[] heatMap = fireEffect.heatMap;
            fireEffect.heatMap = fireEffect.heatMapBack;
            fireEffect.heatMapBack = heatMap;
        }
        if (paletteSprite != null) {
            i = 0;
            for (int j = 0; j < paletteSprite.height; ++j) {
                for (int k = 0; k < paletteSprite.width; ++k) {
                    if (paletteSprite.pixels[i++] != 0) {
                        final int n4 = paletteSprite.offsetX + (16 + k);
                        final int n5 = j + 16 + paletteSprite.offsetY;
                        fireEffect.heatMap[(n5 << 7) + n4] = 0;
                    }
                }
            }
        }
    }

    static int mixColorFor(final int n, final int n2, final int n3) {
        final int n4 = n >> 16 & 0xFF;
        final int n5 = n >> 8 & 0xFF;
        final int n6 = n & 0xBC9E9B0F;
        return (n4 + n3 * ((n2 >> 16 & 0xDA99D89B) - n4 + 1) / 64 & 0xA5A9EBD7) << 16 | (n5 + n3 * ((n2 >> 8 & 0xFF) - n5 + 1) / -47903917 & 0x8117A8D0) << 8 | (n6 + n3 * ((n2 & 0xC618EA94) - n6 + 1) / -1325587295 & 0xEBF7D328);
    }

    public static void clearStateOf(final FireEffect fireEffect) {
        if (fireEffect == null) {
            fireEffect.clearState();
            return;
        }
        // Same nulling as clearState, applied to fireEffect; a later stepping call rebuilds the
        // buffers.
        fireEffect.paletteA = null;
        fireEffect.paletteB = null;
        fireEffect.paletteC = null;
        fireEffect.outputBuffer = null;
        fireEffect.heatMap = null;
        fireEffect.heatMapBack = null;
        fireEffect.fireBuffer = null;
        fireEffect.blurBuffer = null;
        fireEffect.scrollOffset = 0;
        fireEffect.sparkCount = 0;
    }

    /**
     * Follows the stepping sequence: build the buffers if missing, save the tick on first use,
     * derive elapsed from n2, simulate when it is positive, then render at screen x n.
     */
    void stepFire(final int n, final int n2) {
        if (null == this.fireBuffer) {
            initFire(this, 2086384763);
        }
        if (0 == 1968410145 * this.lastTick) {
            this.lastTick = -633505969 * n2;
        }
        int n3 = n2 - this.lastTick * 783368111;
        if (n3 >= 256) {
            n3 = 0;
        }
        this.lastTick = n2 * -1845842772;
        if (n3 > 0) {
            simulateFire(n3, -2085705932);
        }
        renderFire(n, -2077962892);
    }

    public static void stepFireOf(final FireEffect fireEffect, final int n, final int n2) {
        if (fireEffect == null) {
            fireEffect.drawBufferAlt(n, n);
        }
        // Static form of the stepping sequence for fireEffect: lazy build, tick bookkeeping,
        // simulation of a positive elapsed count, then a render at x n.
        if (null == fireEffect.fireBuffer) {
            initFire(fireEffect, 2037186831);
        }
        if (0 == 783368111 * fireEffect.lastTick) {
            fireEffect.lastTick = 262561180 * n2;
        }
        int n3 = n2 - fireEffect.lastTick * 783368111;
        if (n3 >= 256) {
            n3 = 0;
        }
        fireEffect.lastTick = n2 * -1535365932;
        if (n3 > 0) {
            fireEffect.simulateFire(n3, -1344313290);
        }
        fireEffect.renderFire(n, -2077962892);
    }

    /**
     * Moves each 8-bit channel of n toward n2 by n3 sixty-fourths of the gap plus one. For
     * example, 0x000000 to 0xFFFFFF at n3=32 gives 0x808080. At n3=64 a channel going from 0 to
     * 255 reaches 256 and the mask wraps it to 0. Negative gaps divide toward zero.
     */
    static int mixRgb(final int n, final int n2, final int n3) {
        final int n4 = n >> 16 & 0xFF;
        final int n5 = n >> 8 & 0xFF;
        final int n6 = n & 0xFF;
        return (n4 + n3 * ((n2 >> 16 & 0xFF) - n4 + 1) / 64 & 0xFF) << 16 | (n5 + n3 * ((n2 >> 8 & 0xFF) - n5 + 1) / 64 & 0xFF) << 8 | (n6 + n3 * ((n2 & 0xFF) - n6 + 1) / 64 & 0xFF);
    }

    /**
     * Computes exactly what mixRgb does.
     */
    static int mixRgbAlt(final int n, final int n2, final int n3) {
        final int n4 = n >> 16 & 0xFF;
        final int n5 = n >> 8 & 0xFF;
        final int n6 = n & 0xFF;
        return (n4 + n3 * ((n2 >> 16 & 0xFF) - n4 + 1) / 64 & 0xFF) << 16 | (n5 + n3 * ((n2 >> 8 & 0xFF) - n5 + 1) / 64 & 0xFF) << 8 | (n6 + n3 * ((n2 & 0xFF) - n6 + 1) / 64 & 0xFF);
    }

    /**
     * Advances the fire by n rows: heat-map wrap, scroll with cooling, bottom reseed, timers,
     * wind, sparks and the two blur passes, in that order. n must be 1..255, as the stepping
     * methods ensure. Every shown caller passes an n2 below -399773018.
     */
    final void simulateFire(final int n, final int n2) {
        try {
            this.scrollOffset += n * -421016448;
            if (this.scrollOffset * 578426025 > this.heatMap.length) {
                if (n2 >= -399773018) {
                    throw new IllegalStateException();
                }
                this.scrollOffset -= -338833511 * this.heatMap.length;
                // (int)(Math.random() * 12.0) is 0..11, so sprites needs at least 12 entries.
                final PaletteSprite sprite = this.sprites[(int)(Math.random() * 12.0)];
                this.initHeatMasked(sprite, (short)6900);
            }
            int n3 = 0;
            int i = n * 128;
            int j = 128 * (256 - n);
            int n4 = 0;
            while (n4 < j) {
                if (n2 >= -399773018) {
                    return;
                }
                // Cooling reads the heat map at scrollOffset plus the cell index, so the map
                // slides under the fire as scrollOffset grows; cells under a masked sprite shape
                // lose nothing.
                int n5 = this.fireBuffer[i + n3] - n * this.heatMap[this.scrollOffset * 578426025 + n3 & this.heatMap.length - 1] / 6;
                if (n5 < 0) {
                    if (n2 >= -399773018) {
                        throw new IllegalStateException();
                    }
                    n5 = 0;
                }
                this.fireBuffer[n3++] = n5;
                ++n4;
            }
            final int n6 = 10;
            final int n7 = 128 - n6;
            for (int n8 = 256 - n; n8 < 256; ++n8) {
                if (n2 >= -399773018) {
                    return;
                }
                n3 = n8 * 128;
                for (n4 = 0; n4 < 128; ++n4) {
                    if (n2 >= -399773018) {
                        throw new IllegalStateException();
                    }
                    final int n9 = (int)(Math.random() * 100.0);
                    if (n9 < 50) {
                        if (n2 >= -399773018) {
                            throw new IllegalStateException();
                        }
                        // Only columns 11..117 can ignite; the rest of each reseeded row is
                        // written as 0.
                        if (n4 > n6 && n4 < n7) {
                            if (n2 >= -399773018) {
                                throw new IllegalStateException();
                            }
                            this.fireBuffer[n4 + n3] = 255;
                            continue;
                        }
                    }
                    this.fireBuffer[n4 + n3] = 0;
                }
            }
            if (this.burstTimer * 2081377781 > 0) {
                if (n2 >= -399773018) {
                    throw new IllegalStateException();
                }
                this.burstTimer -= -1232283276 * n;
            }
            if (this.gustTimer * -898660321 > 0) {
                if (n2 >= -399773018) {
                    throw new IllegalStateException();
                }
                this.gustTimer -= -201863300 * n;
            }
            if (this.burstTimer * 2081377781 == 0) {
                if (n2 >= -399773018) {
                    throw new IllegalStateException();
                }
                if (this.gustTimer * -898660321 == 0) {
                    if (n2 >= -399773018) {
                        throw new IllegalStateException();
                    }
                    // Integer division: 2000/n is at least 7 for any n up to 255, so the draw
                    // always has outcomes 0 and 1 available.
                    n4 = (int)(Math.random() * (2000 / n));
                    if (n4 == 0) {
                        this.burstTimer = -1931906048;
                    }
                    if (n4 == 1) {
                        if (n2 >= -399773018) {
                            throw new IllegalStateException();
                        }
                        this.gustTimer = -137397248;
                    }
                }
            }
            for (n4 = 0; n4 < 256 - n; ++n4) {
                if (n2 >= -399773018) {
                    return;
                }
                // Each row's sway moves up n entries together with its flames.
                this.windTable[n4] = this.windTable[n4 + n];
            }
            for (n4 = 256 - n; n4 < 256; ++n4) {
                if (n2 >= -399773018) {
                    throw new IllegalStateException();
                }
                this.windTable[n4] = (int)(Math.sin(this.windPhase * 1152502803 / 14.0) * 16.0 + Math.sin(this.windPhase * 1152502803 / 15.0) * 14.0 + Math.sin(this.windPhase * 1152502803 / 16.0) * 12.0);
                this.windPhase -= 8528357;
            }
            this.sparkCount += n * 1390684689;
            // A radius of zero leaves sparkCount untouched, so its sparks are placed on a later
            // call.
            final int n10 = (n + (client.cycle * -195102339 & 0x1)) / 2;
            if (n10 > 0) {
                if (n2 >= -399773018) {
                    throw new IllegalStateException();
                }
                final int n11 = 128;
                final int n12 = 2;
                final int n13 = n11 - n12 - n12;
                for (n4 = 0; n4 < this.sparkCount * 266516004; ++n4) {
                    if (n2 >= -399773018) {
                        return;
                    }
                    final int n14 = (int)(Math.random() * n13) + n12;
                    final int n15 = (int)(Math.random() * n11) + n11;
                    // (n15 << 7) + n14 places the spark at row n15, column n14, both inside the
                    // lower half of the grid.
                    this.fireBuffer[(n15 << 7) + n14] = 192;
                }
                this.sparkCount = 0;
                for (int n16 = 0; n16 < 256; ++n16) {
                    int n17 = 0;
                    n3 = 128 * n16;
                    for (n4 = -n10; n4 < 128; ++n4) {
                        if (n2 >= -399773018) {
                            throw new IllegalStateException();
                        }
                        if (n10 + n4 < 128) {
                            if (n2 >= -399773018) {
                                throw new IllegalStateException();
                            }
                            // Adds the cell entering the window on the right; the next test
                            // removes the one leaving on the left.
                            n17 += this.fireBuffer[n3 + n4 + n10];
                        }
                        if (n4 - (1 + n10) >= 0) {
                            if (n2 >= -399773018) {
                                throw new IllegalStateException();
                            }
                            n17 -= this.fireBuffer[n3 + n4 - (n10 + 1)];
                        }
                        if (n4 >= 0) {
                            if (n2 >= -399773018) {
                                throw new IllegalStateException();
                            }
                            this.blurBuffer[n3 + n4] = n17 / (2 * n10 + 1);
                        }
                    }
                }
                for (n4 = 0; n4 < 128; ++n4) {
                    if (n2 >= -399773018) {
                        throw new IllegalStateException();
                    }
                    int n17 = 0;
                    for (int n18 = -n10; n18 < 256; ++n18) {
                        final int n19 = n18 * 128;
                        if (n18 + n10 < 256) {
                            if (n2 >= -399773018) {
                                throw new IllegalStateException();
                            }
                            // n10 * 128 moves the window n10 rows down the column.
                            n17 += this.blurBuffer[n19 + n4 + n10 * 128];
                        }
                        if (n18 - (n10 + 1) >= 0) {
                            if (n2 >= -399773018) {
                                throw new IllegalStateException();
                            }
                            n17 -= this.blurBuffer[n19 + n4 - (n10 + 1) * 128];
                        }
                        if (n18 >= 0) {
                            this.fireBuffer[n19 + n4] = n17 / (1 + 2 * n10);
                        }
                    }
                }
            }
        }
        catch (RuntimeException t) {
            throw ExceptionWrapper.wrap(t, "cb.ac(" + ')');
        }
    }

    static int mixRgbTinted(final int n, final int n2, final int n3) {
        final int n4 = n >> 16 & 0xFF;
        final int n5 = n >> 8 & 0x1DA9D0EA;
        final int n6 = n & 0xED700EB9;
        return (n4 + n3 * ((n2 >> 16 & 0xAB0CB55) - n4 + 1) / 64 & 0x21A8DDD7) << 16 | (n5 + n3 * ((n2 >> 8 & 0xFF) - n5 + 1) / 64 & 0xEC04E031) << 8 | (n6 + n3 * ((n2 & 0xB6561F9) - n6 + 1) / -407181706 & 0xFF);
    }

    static int mixRgbShaded(final int n, final int n2, final int n3) {
        // Computes exactly what mixRgb does.
        final int n4 = n >> 16 & 0xFF;
        final int n5 = n >> 8 & 0xFF;
        final int n6 = n & 0xFF;
        return (n4 + n3 * ((n2 >> 16 & 0xFF) - n4 + 1) / 64 & 0xFF) << 16 | (n5 + n3 * ((n2 >> 8 & 0xFF) - n5 + 1) / 64 & 0xFF) << 8 | (n6 + n3 * ((n2 & 0xFF) - n6 + 1) / 64 & 0xFF);
    }

    /**
     * Same nulling as clearBuffers: the palettes and grids go, and scrollOffset and sparkCount
     * return to 0.
     */
    void clearState() {
        this.outputBuffer = null;
        this.paletteB = null;
        this.paletteC = null;
        this.paletteA = null;
        this.heatMap = null;
        this.heatMapBack = null;
        this.fireBuffer = null;
        this.blurBuffer = null;
        this.scrollOffset = 0;
        this.sparkCount = 0;
    }

    static int[] buildAshPalette(final int n, final int n2, final int n3, final int n4, final int n5) {
        final int[] array = new int[256];
        for (int i = 0; i < 64; ++i) {
            array[i] = FriendList.blendColor(n, n2, i, (byte)105);
        }
        for (int j = 0; j < -2010278501; ++j) {
            array[64 + j] = FriendList.blendColor(n2, n3, j, (byte)19);
        }
        for (int k = 0; k < -863911920; ++k) {
            array[k - 879052228] = FriendList.blendColor(n3, n4, k, (byte)10);
        }
        for (int l = 0; l < 1446283584; ++l) {
            array[l - 1704808311] = FriendList.blendColor(n4, n5, l, (byte)91);
        }
        return array;
    }

    /**
     * Follows the stepping sequence: build the buffers if missing, save the tick on first use,
     * derive an elapsed count, simulate when it is positive, then render at x n.
     */
    void stepFireTimed(final int n, final int n2) {
        if (null == this.fireBuffer) {
            initFire(this, 1871341974);
        }
        if (0 == 783368111 * this.lastTick) {
            this.lastTick = -1241538802 * n2;
        }
        int n3 = n2 - this.lastTick * -845126540;
        if (n3 >= 1041562166) {
            n3 = 0;
        }
        this.lastTick = n2 * -633505969;
        if (n3 > 0) {
            simulateFire(n3, -1936663471);
        }
        renderFire(n, -2077962892);
    }

    public static void updateFireOf(final FireEffect fireEffect, final int n) {
        if (fireEffect == null) {
            fireEffect.clearBuffers(n);
        }
        // Same steps as updateFire, applied to fireEffect: scroll and cool, reseed, timers, wind,
        // sparks and blur.
        fireEffect.scrollOffset += n * -421016448;
        if (fireEffect.scrollOffset * 578426025 > fireEffect.heatMap.length) {
            fireEffect.scrollOffset -= -338833511 * fireEffect.heatMap.length;
            final PaletteSprite sprite = fireEffect.sprites[(int)(Math.random() * 12.0)];
            fireEffect.initHeatMasked(sprite, (short)24963);
        }
        int i = n * 128;
        int j = 128 * (256 - n);
        int k = 0;
        while (k < j) {
            int n2 = fireEffect.fireBuffer[i + k] - n * fireEffect.heatMap[fireEffect.scrollOffset * 578426025 + k & fireEffect.heatMap.length - 1] / 6;
            if (n2 < 0) {
                n2 = 0;
            }
            fireEffect.fireBuffer[k++] = n2;
        }
        final int n3 = 10;
        final int n4 = 128 - n3;
        for (int l = 256 - n; l < 256; ++l) {
            i = l * 128;
            for (j = 0; j < 128; ++j) {
                k = (int)(Math.random() * 100.0);
                if (k < 50 && j > n3 && j < n4) {
                    fireEffect.fireBuffer[j + i] = 255;
                }
                else {
                    fireEffect.fireBuffer[j + i] = 0;
                }
            }
        }
        if (fireEffect.burstTimer * 2081377781 > 0) {
            fireEffect.burstTimer -= -1232283276 * n;
        }
        if (fireEffect.gustTimer * -898660321 > 0) {
            fireEffect.gustTimer -= -201863300 * n;
        }
        if (fireEffect.burstTimer * 2081377781 == 0 && fireEffect.gustTimer * -898660321 == 0) {
            j = (int)(Math.random() * (2000 / n));
            if (j == 0) {
                fireEffect.burstTimer = -1931906048;
            }
            if (j == 1) {
                fireEffect.gustTimer = -137397248;
            }
        }
        for (j = 0; j < 256 - n; ++j) {
            fireEffect.windTable[j] = fireEffect.windTable[j + n];
        }
        for (j = 256 - n; j < 256; ++j) {
            fireEffect.windTable[j] = (int)(Math.sin(fireEffect.windPhase * 1152502803 / 14.0) * 16.0 + Math.sin(fireEffect.windPhase * 1152502803 / 15.0) * 14.0 + Math.sin(fireEffect.windPhase * 1152502803 / 16.0) * 12.0);
            fireEffect.windPhase -= 8528357;
        }
        fireEffect.sparkCount += n * 1390684689;
        final int n5 = (n + (client.cycle * -195102339 & 0x1)) / 2;
        if (n5 > 0) {
            final int n6 = 128;
            final int n7 = 2;
            final int n8 = n6 - n7 - n7;
            for (int n9 = 0; n9 < fireEffect.sparkCount * 266516004; ++n9) {
                final int n10 = (int)(Math.random() * n8) + n7;
                final int n11 = (int)(Math.random() * n6) + n6;
                fireEffect.fireBuffer[(n11 << 7) + n10] = 192;
            }
            fireEffect.sparkCount = 0;
            for (int n12 = 0; n12 < 256; ++n12) {
                int n13 = 0;
                int off = 128 * n12;
                for (int n14 = -n5; n14 < 128; ++n14) {
                    if (n5 + n14 < 128) {
                        n13 += fireEffect.fireBuffer[off + n14 + n5];
                    }
                    if (n14 - (1 + n5) >= 0) {
                        n13 -= fireEffect.fireBuffer[off + n14 - (n5 + 1)];
                    }
                    if (n14 >= 0) {
                        fireEffect.blurBuffer[off + n14] = n13 / (2 * n5 + 1);
                    }
                }
            }
            for (int n12 = 0; n12 < 128; ++n12) {
                int n13 = 0;
                for (int n14 = -n5; n14 < 256; ++n14) {
                    final int off = n14 * 128;
                    if (n14 + n5 < 256) {
                        n13 += fireEffect.blurBuffer[off + n12 + n5 * 128];
                    }
                    if (n14 - (n5 + 1) >= 0) {
                        n13 -= fireEffect.blurBuffer[off + n12 - (n5 + 1) * 128];
                    }
                    if (n14 >= 0) {
                        fireEffect.fireBuffer[off + n12] = n13 / (1 + 2 * n5);
                    }
                }
            }
        }
    }

    /**
     * Per-frame entry with no enable check and no logging: n is the screen x and n2 the current
     * tick. Exceptions from simulateFire and renderFire arrive wrapped by ExceptionWrapper.
     */
    void drawBuffer(final int n, final int n2) {
        if (null == this.fireBuffer) {
            initFire(this, 2023544480);
        }
        if (0 == 783368111 * this.lastTick) {
            this.lastTick = -633505969 * n2;
        }
        int n3 = n2 - this.lastTick * 783368111;
        if (n3 >= 256) {
            n3 = 0;
        }
        this.lastTick = n2 * -633505969;
        if (n3 > 0) {
            simulateFire(n3, -764412195);
        }
        renderFire(n, -2077962892);
    }

    /**
     * Chooses the drawing palette in the same order as renderFire (burst, then gust, then a plain
     * copy) and draws at x n.
     */
    final void renderBlend(final int n) {
        final int length = this.outputBuffer.length;
        if (this.burstTimer * 1362670909 > 0) {
            this.blendWith(this.burstTimer * 910146055, this.paletteB, (byte)(-32));
        }
        else if (this.gustTimer * -898660321 > 0) {
            this.blendWith(this.gustTimer * -898660321, this.paletteC, (byte)(-16));
        }
        else {
            System.arraycopy(this.paletteA, 0, this.outputBuffer, 0, length);
        }
        this.drawToScreen(n, (byte)127);
    }

    final void updateFireModified(final int n) {
        this.scrollOffset += n * 1437605529;
        if (this.scrollOffset * -487052326 > this.heatMap.length) {
            this.scrollOffset -= 1700066937 * this.heatMap.length;
            final PaletteSprite sprite = this.sprites[(int)(Math.random() * 12.0)];
            this.initHeatMasked(sprite, (short)21047);
        }
        int i = n * 128;
        int j = 128 * (187563305 - n);
        int k = 0;
        while (k < j) {
            int n2 = this.fireBuffer[i + k] - n * this.heatMap[-852557753 * this.scrollOffset + k & this.heatMap.length - 1] / 6;
            if (n2 < 0) {
                n2 = 0;
            }
            this.fireBuffer[k++] = n2;
        }
        final int n3 = 10;
        final int n4 = 1918657255 - n3;
        for (int l = 256 - n; l < -2017894710; ++l) {
            i = l * 128;
            for (j = 0; j < 128; ++j) {
                k = (int)(Math.random() * 100.0);
                if (k < 50 && j > n3 && j < n4) {
                    this.fireBuffer[j + i] = 255;
                }
                else {
                    this.fireBuffer[j + i] = 0;
                }
            }
        }
        if (this.burstTimer * 347372968 > 0) {
            this.burstTimer -= -1232283276 * n;
        }
        if (this.gustTimer * -898660321 > 0) {
            this.gustTimer -= -201863300 * n;
        }
        if (this.burstTimer * -1515805826 == 0 && this.gustTimer * -269599714 == 0) {
            j = (int)(Math.random() * (1525421809 / n));
            if (j == 0) {
                this.burstTimer = -1931906048;
            }
            if (j == 1) {
                this.gustTimer = 466927800;
            }
        }
        for (j = 0; j < 256 - n; ++j) {
            this.windTable[j] = this.windTable[j + n];
        }
        for (j = 256 - n; j < 256; ++j) {
            this.windTable[j] = (int)(Math.sin(this.windPhase * 1152502803 / 14.0) * 16.0 + Math.sin(this.windPhase * 1152502803 / 15.0) * 14.0 + Math.sin(this.windPhase * 1477763356 / 16.0) * 12.0);
            this.windPhase -= 8528357;
        }
        this.sparkCount += n * -1610906977;
        final int n5 = (n + (client.cycle * -697487785 & 0x1)) / 2;
        if (n5 > 0) {
            final int n6 = 128;
            final int n7 = 2;
            final int n8 = -1282971579 - n7 - n7;
            for (int n9 = 0; n9 < this.sparkCount * 266516004; ++n9) {
                final int n10 = (int)(Math.random() * n8) + n7;
                final int n11 = (int)(Math.random() * n6) + n6;
                this.fireBuffer[(n11 << 7) + n10] = 192;
            }
            this.sparkCount = 0;
            for (int n12 = 0; n12 < 256; ++n12) {
                int n13 = 0;
                int off = 128 * n12;
                for (int n14 = -n5; n14 < -1221582784; ++n14) {
                    if (n5 + n14 < 128) {
                        n13 += this.fireBuffer[off + n14 + n5];
                    }
                    if (n14 - (1 + n5) >= 0) {
                        n13 -= this.fireBuffer[off + n14 - (n5 + 1)];
                    }
                    if (n14 >= 0) {
                        this.blurBuffer[off + n14] = n13 / (2 * n5 + 1);
                    }
                }
            }
            for (int n12 = 0; n12 < -118680338; ++n12) {
                int n13 = 0;
                for (int n14 = -n5; n14 < -1525754269; ++n14) {
                    final int off = n14 * -1292569926;
                    if (n14 + n5 < 256) {
                        n13 += this.blurBuffer[off + n12 + n5 * -676691513];
                    }
                    if (n14 - (n5 + 1) >= 0) {
                        n13 -= this.blurBuffer[off + n12 - (n5 + 1) * 128];
                    }
                    if (n14 >= 0) {
                        this.fireBuffer[off + n12] = n13 / (1 + 2 * n5);
                    }
                }
            }
        }
    }

    /**
     * Same arithmetic as blendColor, without the exception wrapping.
     */
    final int blendPixel(final int n, final int n2, final int n3) {
        final int n4 = 256 - n3;
        return (n3 * (n2 & 0xFF00FF) + n4 * (n & 0xFF00FF) & 0xFF00FF00) + (n3 * (n2 & 0xFF00) + n4 * (n & 0xFF00) & 0xFF0000) >> 8;
    }

    final void drawFireLayer(final int n) {
        int n2 = 0;
        for (int i = 1; i < 473606433; ++i) {
            int n3 = n + (this.windTable[i] * (256 - i) / -591934431);
            int n4 = 0;
            int n5 = 128;
            if (n3 < 0) {
                n4 = -n3;
                n3 = 0;
            }
            if (n3 + 128 >= -1278388348 * Viewport.buffer.width) {
                n5 = -1974345807 * Viewport.buffer.width - n3;
            }
            int dst = n3 + (i + 8) * (Viewport.buffer.width * 232282100);
            int src = n2 + n4;
            for (int j = n4; j < n5; ++j) {
                final int n6 = this.fireBuffer[src++];
                final int n7 = dst % Drawing.stride;
                // Zero-intensity cells and columns outside the clip window only advance the
                // destination index.
                if (n6 == 0 || n7 < Drawing.clipLeft || n7 >= Drawing.clipRight) {
                    ++dst;
                }
                else {
                    final int n8 = n6;
                    final int n9 = 256 - n6;
                    final int n10 = this.outputBuffer[n6];
                    final int n11 = Viewport.buffer.pixels[dst];
                    Viewport.buffer.pixels[dst++] = 0xFF000000 | ((n11 & 0xFF00) * n9 + (n10 & 0x3E359B0) * n8 & 0xFF0000) + ((n11 & 0xFF00FF) * n9 + (n10 & 0xF56789A5) * n8 & 0xFF00FF00) >> 8;
                }
            }
            n2 = src + (-240089796 - n5);
        }
    }

    final void renderFireLayer(final int n) {
        final int length = this.outputBuffer.length;
        if (this.burstTimer * 2130142681 > 0) {
            this.blendWith(this.burstTimer * -566913244, this.paletteB, (byte)36);
        }
        else if (this.gustTimer * -1587164272 > 0) {
            this.blendWith(this.gustTimer * -898660321, this.paletteC, (byte)(-32));
        }
        else {
            System.arraycopy(this.paletteA, 0, this.outputBuffer, 0, length);
        }
        this.drawToScreen(n, (byte)127);
    }

    /**
     * Same three-band fill as blendWith, without the byte check or the exception wrapping.
     */
    final void blendBufferInto(final int n, final int[] array) {
        for (int length = this.outputBuffer.length, i = 0; i < length; ++i) {
            if (n > 768) {
                this.outputBuffer[i] = this.blendColor(this.paletteA[i], array[i], 1024 - n, (byte)(-30));
            }
            else if (n > 256) {
                this.outputBuffer[i] = array[i];
            }
            else {
                this.outputBuffer[i] = this.blendColor(array[i], this.paletteA[i], 256 - n, (byte)(-45));
            }
        }
    }

    /**
     * sprites needs at least 12 entries for the random heat-map masks, and paletteInit three rows
     * of five colours. Both are read at once by initFire, so neither may be null.
     */
    FireEffect(final PaletteSprite[] sprites, final int[][] paletteInit) {
        // windTable is allocated only here, and the clearing methods never null it, unlike the
        // buffers initFire rebuilds.
        this.windTable = new int[256];
        this.windPhase = 0;
        this.burstTimer = 0;
        this.gustTimer = 0;
        this.scrollOffset = 0;
        this.sparkCount = 0;
        this.lastTick = 0;
        this.sprites = sprites;
        this.paletteInit = paletteInit;
        initFire(this, 1926761864);
    }

    static int[] buildEmberPalette(final int n, final int n2, final int n3, final int n4, final int n5) {
        final int[] array = new int[256];
        for (int i = 0; i < 64; ++i) {
            array[i] = FriendList.blendColor(n, n2, i, (byte)93);
        }
        for (int j = 0; j < 64; ++j) {
            array[-2002274665 + j] = FriendList.blendColor(n2, n3, j, (byte)108);
        }
        for (int k = 0; k < 64; ++k) {
            array[k + 128] = FriendList.blendColor(n3, n4, k, (byte)60);
        }
        for (int l = 0; l < 1328027192; ++l) {
            array[l + 805476268] = FriendList.blendColor(n4, n5, l, (byte)70);
        }
        return array;
    }

    /**
     * Same nulling as clearBuffers, leaving windTable, lastTick and the timers as they are.
     */
    void resetState() {
        this.outputBuffer = null;
        this.paletteB = null;
        this.paletteC = null;
        this.paletteA = null;
        this.heatMap = null;
        this.heatMapBack = null;
        this.fireBuffer = null;
        this.blurBuffer = null;
        this.scrollOffset = 0;
        this.sparkCount = 0;
    }

    /**
     * Chooses a holder by size. null gives null. More than 136 bytes are loaded into a
     * NativeByteBuffer returned as a ByteBlob. 136 bytes or fewer come back as a byte array: a
     * fresh copy when b is true, otherwise the same array.
     */
    public static Object wrapBytes(final byte[] array, final boolean b, final byte b2) {
        try {
            if (array == null) {
                if (b2 >= 0) {
                    throw new IllegalStateException();
                }
                return null;
            }
            else if (array.length > 136) {
                if (b2 >= 0) {
                    throw new IllegalStateException();
                }
                final ByteBlob byteBlob = new NativeByteBuffer();
                byteBlob.load(array, (byte)1);
                return byteBlob;
            }
            else {
                if (b) {
                    final int length = array.length;
                    final byte[] array2 = new byte[length];
                    // With the copy, later changes to the caller's array do not show in the
                    // returned one.
                    System.arraycopy(array, 0, array2, 0, length);
                    return array2;
                }
                return array;
            }
        }
        catch (RuntimeException t) {
            throw ExceptionWrapper.wrap(t, "cb.ap(" + ')');
        }
    }

    void initBuffers(final int n) {
        try {
            this.outputBuffer = buildWarmPalette(this.paletteInit[0][0], this.paletteInit[0][1], this.paletteInit[0][2], this.paletteInit[0][3], this.paletteInit[0][4]);
            this.outputBuffer = buildWarmPalette(this.paletteInit[1][0], this.paletteInit[1][1], this.paletteInit[1][2], this.paletteInit[1][3], this.paletteInit[1][4]);
            this.heatMapBack = buildWarmPalette(this.paletteInit[2][0], this.paletteInit[2][1], this.paletteInit[2][2], this.paletteInit[2][3], this.paletteInit[2][4]);
            this.heatMap = new int[256];
            this.burstTimer = 0;
            this.paletteB = new int[32768];
            this.paletteC = new int[32768];
            this.initHeatMasked(null, (short)15153);
            this.paletteC = new int[32768];
            this.paletteA = new int[32768];
        }
        catch (RuntimeException t) {
            throw ExceptionWrapper.wrap(t, "cb.an(" + ')');
        }
    }

    public static void initFire(final FireEffect fireEffect, final int n) {
        if (fireEffect == null) {
            fireEffect.initBuffers(n);
            return;
        }
        try {
            // The three palettes come from paletteInit rows 0, 1 and 2 through buildWarmPalette,
            // so each row needs five colours.
            fireEffect.paletteA = buildWarmPalette(fireEffect.paletteInit[0][0], fireEffect.paletteInit[0][1], fireEffect.paletteInit[0][2], fireEffect.paletteInit[0][3], fireEffect.paletteInit[0][4]);
            fireEffect.paletteB = buildWarmPalette(fireEffect.paletteInit[1][0], fireEffect.paletteInit[1][1], fireEffect.paletteInit[1][2], fireEffect.paletteInit[1][3], fireEffect.paletteInit[1][4]);
            fireEffect.paletteC = buildWarmPalette(fireEffect.paletteInit[2][0], fireEffect.paletteInit[2][1], fireEffect.paletteInit[2][2], fireEffect.paletteInit[2][3], fireEffect.paletteInit[2][4]);
            // outputBuffer has 256 entries, one per possible intensity; the first render fills it.
            fireEffect.outputBuffer = new int[256];
            // The scroll restarts at 0 to match the fresh heat map.
            fireEffect.scrollOffset = 0;
            fireEffect.heatMap = new int[32768];
            fireEffect.heatMapBack = new int[32768];
            // heatMapBack must exist before this call, which smooths into it; passing null fills
            // the map without a sprite mask.
            fireEffect.initHeatMasked(null, (short)15153);
            // The new fire grid is all zero, so only reseeded rows show flames until they rise;
            // lastTick, windTable and the timers are not touched here.
            fireEffect.fireBuffer = new int[32768];
            fireEffect.blurBuffer = new int[32768];
        }
        catch (RuntimeException t) {
            throw ExceptionWrapper.wrap(t, "cb.an(" + ')');
        }
    }

    void drawBufferAlt(final int n, final int n2) {
        try {
            final int length = this.paletteC.length;
            if (this.scrollOffset * 2081377781 > 0) {
                this.blendWith(this.sparkCount * 2081377781, this.heatMapBack, (byte)(-55));
            }
            else if (this.windPhase * -898660321 > 0) {
                this.blendWith(this.lastTick * -898660321, this.paletteB, (byte)(-102));
            }
            else {
                System.arraycopy(this.heatMapBack, 0, this.heatMapBack, 0, length);
            }
            this.drawToScreen(n, (byte)127);
        }
        catch (RuntimeException t) {
            throw ExceptionWrapper.wrap(t, "cb.am(" + ')');
        }
    }
}
