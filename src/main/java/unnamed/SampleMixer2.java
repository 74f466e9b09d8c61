/*
 * Paces a loop to a target interval per call. sleepTicks, sleepTicksLegacy and waitFrames each
 * read the clock and compare it with the reading stored ten calls earlier in a ring of ten
 * samples. From that they derive a phase step and a sleep length, sleep, and return how many
 * updates the caller should run. All three share samples, cursor, step, level and phase with no
 * locking, so calls are meant to run one after another. resetTimer and markStart clear the ring,
 * and the static helpers cover a mask test, area and definition slot lookups, and building a
 * sprite canvas from loader buffers.
 */
package unnamed;

public class SampleMixer2 extends TimerBase {

    /**
     * Returns the area's visible field as it is.
     */
    public static boolean isHidden(WorldMapArea area) {
        return area.visible;
    }

    public static void clearSlot(Request anim, int slot) {
        if (anim == null) {
            anim.release();
        } else {
            // Looks up the area for slot and attaches it only when found; if no area is found, the
            // request is left unchanged.
            WorldMapArea area = anim.find(slot, -780573043);
            if (null != area) {
                anim.attach(area, 1171755590);
            }
        }
    }

    /**
     * Ring of ten clock readings, one per pacing call; a zero entry means that slot holds no
     * reading yet.
     */
    long[] samples;
    /**
     * Accumulator that each pacing call advances by step until it reaches 256; only the remainder
     * below 256 is kept between calls.
     */
    int phase;
    /**
     * Phase increment per update, derived from how fast the last ten calls ran.
     */
    int step;
    /**
     * Milliseconds to sleep in the current pacing call; never below minInterval and, unless
     * minInterval is larger, never above ticks.
     */
    int level;
    long timestamp;
    /**
     * Ring slot holding the oldest reading; it is compared with now, overwritten, then advanced by
     * one modulo 10 on each call.
     */
    int cursor;
    static Canvas2 sprite;
    static final int SLOT_LIMIT = 34;
    public static final int CHANNEL_COUNT = 49;
    static final float DEFAULT_RATIO = 0.5F;

    SampleMixer2() {
        this.samples = new long[10];
        this.step = 1151031552;

        this.level = -997486239;
        this.phase = 0;
        // Every slot starts with the current time, so the first pacing call already has a
        // reference reading instead of falling back to the previous step and sleep.
        this.timestamp = ClientUtils2.nextTimestamp((byte) -110) * 5045525098828165347L;
        for (int i = 0; i < 10; i++) {
            this.samples[i] = this.timestamp * -151150028214479669L;
        }
    }

    @Override
    public void reset(byte b) {
        try {
            for (int i = 0; i < 10; i++) {
                if (b != 2) {
                    throw new IllegalStateException();
                }
                this.samples[i] = 0L;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iy.ap(" + ')');
        }
    }

    @Override
    public int waitFrames(
            int ticks,
            int minLevel,
            byte b
    ) {
        try {
            // Keeps the step and sleep from the last call, so they can be restored when the oldest
            // slot is still empty.
            int originalStep = 39582953 * step;
            int originalLevel = level * -1309093215;
            this.step = 2019953740;
            this.level = -997486239;
            this.timestamp = ClientUtils2.nextTimestamp((byte) -104) * 5045525098828165347L;
            // An empty slot means fewer than ten readings since the last clear, so the previous
            // step and sleep are kept; if the clock has not moved past the old reading, the reset
            // values set just above stand.
            if (samples[-1528897589 * cursor] == 0L) {
                if (b == 24) {
                    throw new IllegalStateException();
                }
                this.step = originalStep * 507812697;
                this.level = originalLevel * -997486239;
            } else if (-151150028214479669L * timestamp > samples[cursor * -1528897589]) {
                if (b == 24) {
                    throw new IllegalStateException();
                }
                // Step is 256 when ten calls took exactly ten target intervals: with ticks 20 and
                // 200 ms elapsed, 20 * 2560 / 200 = 256; faster calls give a larger step.
                int expectedStep = (int) (ticks * 2560 / (timestamp * -151150028214479669L - samples[cursor * -1528897589]));
                this.step = 507812697 * expectedStep;
            }
            // A step below 25 is replaced by a fixed fallback.
            if (39582953 * step < 25) {
                if (b == 24) {
                    throw new IllegalStateException();
                }
                this.step = -189584463;
            }
            // Running faster than the target resets step and sets the sleep to the target interval
            // minus the average of the last ten intervals: with ticks 20 and 100 ms over ten
            // calls, step would be 512 and the sleep 20 - 100 / 10 = 10 ms.
            if (step * 39582953 > 256) {
                if (b == 24) {
                    throw new IllegalStateException();
                }
                this.step = 1151031552;
                this.level = (int) (ticks - ((timestamp * -151150028214479669L - samples[cursor * -1528897589]) / 10L)) * -997486239;
            }
            // The sleep is capped at one target interval.
            if (level * -1309093215 > ticks) {
                if (b == 24) {
                    throw new IllegalStateException();
                }
                this.level = -997486239 * ticks;
            }
            // Now replaces the oldest reading and the cursor moves on, so the next call measures
            // against the reading after it.
            samples[cursor * -1528897589] = -151150028214479669L * timestamp;
            cursor = 641650147 * ((cursor * -1528897589 + 1) % 10);
            // Pushes every stored reading forward by the sleep length, so time spent sleeping is
            // not counted as elapsed in later rate measurements; empty slots stay zero and still
            // mean no reading.
            if (level * -1309093215 > 1) {
                if (b == 24) {
                    throw new IllegalStateException();
                }
                for (int i = 0; i < 10; i++) {
                    if (b == 24) {
                        throw new IllegalStateException();
                    }
                    if (samples[i] != 0L) {
                        if (b == 24) {
                            throw new IllegalStateException();
                        }
                        samples[i] = samples[i] + (-1309093215 * level);
                    }
                }
            }
            // minInterval is applied after the cap at ticks, so it wins when the two conflict.
            if (level * -1309093215 < minLevel) {
                if (b == 24) {
                    throw new IllegalStateException();
                }
                this.level = minLevel * -997486239;
            }
            TimeUtil.sleepMillis(level * -1309093215);
            int count = 0;
            // count is the number of step additions needed for phase to reach 256: with phase 100
            // and step 64, phase goes 164, 228, 292 and count is 3; phase then keeps 292 & 255 =
            // 36 for the next call.
            while (phase * 1109702157 < 256) {
                if (b == 24) {
                    throw new IllegalStateException();
                }
                count++;
                phase += step * 1440376653;
            }
            phase = -1947367227 * (1109702157 * phase & 255);
            return count;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iy.aj(" + ')');
        }
    }

    /**
     * Clearing the ring makes the next ten pacing calls keep the step and sleep from before the
     * clear.
     */
    @Override
    public void resetTimer() {
        for (int i = 0; i < 10; i++) {
            samples[i] = 0L;
        }
    }

    /**
     * Same effect as resetTimer.
     */
    @Override
    public void markStart() {
        for (int i = 0; i < 10; i++) {
            samples[i] = 0L;
        }
    }

    static final void sleepQuietly(long millis) {
        try {
            try {
                // Swallowing the interruption leaves the thread's interrupt status cleared after
                // an early wake.
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // an interrupted sleep just ends early
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iy.aj(" + ')');
        }
    }

    public static boolean matchesMask(MaskedEntry entry) {
        if (entry == null) {
            entry.validate();
        }
        // True when the active flag bits and the entry's mask share at least one set bit.
        return (ClientFlags.active.getBits((byte) 36) & 1101765481 * entry.mask) != 0;
    }

    /**
     * Same pacing steps as waitFrames without the byte argument; returns the number of updates to
     * run.
     */
    @Override
    public int sleepTicks(
            int ticks,
            int minInterval
    ) {
        int originalStep = 39582953 * step;
        int originalLevel = level * -1309093215;
        step = 2019953740;
        level = -997486239;
        timestamp = ClientUtils2.nextTimestamp((byte) -18) * 5045525098828165347L;
        if (samples[-1528897589 * cursor] == 0L) {
            step = originalStep * 507812697;
            level = originalLevel * -997486239;
        } else if (-151150028214479669L * timestamp > samples[cursor * -1528897589]) {
            step = 507812697 * (int) (ticks * 2560 / (timestamp * -151150028214479669L - samples[cursor * -1528897589]));
        }
        if (39582953 * step < 25) {
            step = -189584463;
        }
        if (step * 39582953 > 256) {
            step = 1151031552;
            level = -997486239 * ((int) (ticks - ((timestamp * -151150028214479669L - samples[cursor * -1528897589]) / 10L)));
        }
        if (level * -1309093215 > ticks) {
            level = -997486239 * ticks;
        }
        samples[cursor * -1528897589] = -151150028214479669L * timestamp;
        cursor = 641650147 * ((cursor * -1528897589 + 1) % 10);
        if (level * -1309093215 > 1) {
            for (int i4 = 0; i4 < 10; i4++) {
                if (samples[i4] != 0L) {
                    samples[i4] = samples[i4] + (-1309093215 * level);
                }
            }
        }
        if (level * -1309093215 < minInterval) {
            level = minInterval * -997486239;
        }
        TimeUtil.sleepMillis(level * -1309093215);
        int updatesRequired;
        for (updatesRequired = 0; phase * 1109702157 < 256; phase += step * 1440376653) {
            updatesRequired++;
        }
        phase = -1947367227 * (1109702157 * phase & 255);
        return updatesRequired;
    }

    /**
     * Same steps as sleepTicks.
     */
    @Override
    public int sleepTicksLegacy(
            int ticks,
            int minInterval
    ) {
        int originalStep = 39582953 * step;
        int originalLevel = level * -1309093215;
        step = 2019953740;
        level = -997486239;
        timestamp = ClientUtils2.nextTimestamp((byte) -20) * 5045525098828165347L;
        if (samples[-1528897589 * cursor] == 0L) {
            step = originalStep * 507812697;
            level = originalLevel * -997486239;
        } else if (-151150028214479669L * timestamp > samples[cursor * -1528897589]) {
            step = 507812697 * (int) (ticks * 2560 / (timestamp * -151150028214479669L - samples[cursor * -1528897589]));
        }
        if (39582953 * step < 25) {
            step = -189584463;
        }
        if (step * 39582953 > 256) {
            step = 1151031552;
            level = -997486239 * ((int) (ticks - ((timestamp * -151150028214479669L - samples[cursor * -1528897589]) / 10L)));
        }
        if (level * -1309093215 > ticks) {
            level = -997486239 * ticks;
        }
        samples[cursor * -1528897589] = -151150028214479669L * timestamp;
        cursor = 641650147 * ((cursor * -1528897589 + 1) % 10);
        if (level * -1309093215 > 1) {
            for (int i4 = 0; i4 < 10; i4++) {
                if (samples[i4] != 0L) {
                    samples[i4] = samples[i4] + (-1309093215 * level);
                }
            }
        }
        if (level * -1309093215 < minInterval) {
            level = minInterval * -997486239;
        }
        TimeUtil.sleepMillis(level * -1309093215);
        int updatesRequired;
        for (updatesRequired = 0; phase * 1109702157 < 256; phase += step * 1440376653) {
            updatesRequired++;
        }
        phase = -1947367227 * (1109702157 * phase & 255);
        return updatesRequired;
    }

    static void matchWidgets(int id, int[] indices, int group, byte b) {
        try {
            // Scans loaded definitions in slot order and stops at the first non-null one without
            // the collision flag that matches group and id; if none match, indices is left
            // unchanged.
            for (int slot = 0; slot < -2122223381 * ObjectDefinition.loadCount; slot++) {
                if (b == 8) {
                    throw new IllegalStateException();
                }
                ObjectDefinition def = GroundItem.loadDefinition(slot, -2145441165);
                if (null != def) {
                    if (b == 8) {
                        throw new IllegalStateException();
                    }
                    if (!def.hasCollision) {
                        if (b == 8) {
                            throw new IllegalStateException();
                        }
                        if (def.matchesId(group, id, -1231571640)) {
                            if (b == 8) {
                                return;
                            }
                            int[] out = indices;
                            int key = group;
                            // The table is built on first use, mapping each of the seven CharKind
                            // codes to the matching SpriteSource value, and later calls reuse it.
                            if (null == CharKind.table) {
                                if (b == 8) {
                                    throw new IllegalStateException();
                                }
                                CharKind.table = new int[7];
                                CharKind.table[CharKind.NONE.code * 1662999537] = 1587448925 * SpriteSource.none.value;
                                CharKind.table[CharKind.FIRST.code * 1662999537] = 1587448925 * SpriteSource.first.value;
                                CharKind.table[CharKind.SECOND.code * 1662999537] = 1587448925 * SpriteSource.second.value;
                                CharKind.table[CharKind.THIRD.code * 1662999537] = 1587448925 * SpriteSource.third.value;
                                CharKind.table[CharKind.FOURTH.code * 1662999537] = 1587448925 * SpriteSource.fourth.value;
                                CharKind.table[CharKind.FIFTH.code * 1662999537] = 1587448925 * SpriteSource.fifth.value;
                                CharKind.table[CharKind.SIXTH.code * 1662999537] = 1587448925 * SpriteSource.sixth.value;
                            }
                            // group indexes the seven-entry table directly, so a group outside 0
                            // to 6 ends in a wrapped ArrayIndexOutOfBoundsException; the match's
                            // slot is stored offset by 256.
                            out[CharKind.table[key]] = slot + 256;
                            return;
                        }
                    }
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iy.ap(" + ')');
        }
    }

    /**
     * Builds a canvas from the first entry of each loader buffer, turning every pixel index into a
     * colour through the palette.
     */
    static Canvas2 loadSprite(int i) {
        try {
            Canvas2 canvas = new Canvas2();
            canvas.canvasWidth = -2021921949 * SpriteLoader.canvasWidth;
            canvas.canvasHeight = SpriteLoader.canvasHeight * -1601557679;
            canvas.offsetX = SpriteLoader.offsetX[0];
            canvas.offsetY = BitFieldUtil.packedCache[0];
            canvas.width = Mode5.scratch[0];
            canvas.height = SizeTable.heights[0];
            // width times height pixels are read, so pixelData[0] must hold at least that many
            // bytes.
            int requiredLength = canvas.height * canvas.width;
            byte[] data = SpriteLoader.pixelData[0];
            canvas.pixels = new int[requiredLength];
            for (int j = 0; j < requiredLength; j++) {
                if (i <= -1324681625) {
                    throw new IllegalStateException();
                }
                // & 255 turns the signed byte into a palette index from 0 to 255.
                canvas.pixels[j] = SpriteLoader.palette[data[j] & 255];
            }
            // The loader buffers are released after use, so another call before they are filled
            // again fails with a wrapped NullPointerException.
            SpriteLoader.offsetX = null;
            BitFieldUtil.packedCache = null;
            Mode5.scratch = null;
            SizeTable.heights = null;
            SpriteLoader.palette = null;
            SpriteLoader.pixelData = null;
            return canvas;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "iy.ar(" + ')');
        }
    }
}
