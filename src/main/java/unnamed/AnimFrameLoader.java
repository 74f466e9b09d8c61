/*
 * Parses a packed byte record into parallel 128-entry tables, then resolves its flagged entries
 * against a region. The constructor reads the stream strictly in order: zero-terminated run
 * tables, delta-coded heights, run-coded flags, shades, colors and codec modes, per-codec envelope
 * data, optional alpha and color curves that rescale those tables, and finally per-codec timing
 * bytes. The decode methods walk the set bits of a BitSet and turn each nonzero flag into a
 * LazyValue from the region. Each resolved value is stored in tiles and appended to pending, and
 * its flag is zeroed, so a repeated call only retries entries that failed. releaseFlags and
 * clearFlags set the flag table to null, after which the decode methods cannot run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;

public class AnimFrameLoader extends LinkedNode {
    /**
     * Resolved value per entry, written by the decode methods; an entry stays null until its flag
     * resolves.
     */
    LazyValue[] tiles;
    /**
     * Per-entry height built from two delta-coded byte passes (low, then high shifted by 8), plus
     * the top bit when bit 1 of the entry's flag minus one is set.
     */
    short[] heights;

    /**
     * Shade per entry, stored as the read byte minus one; only entries with a nonzero flag are
     * written, the rest stay 0.
     */
    byte[] shades;

    /**
     * Color level per entry, first (byte + 16) << 2, then offset by the color curve when one is
     * present and clamped to 0..128.
     */
    byte[] colorSteps;

    /**
     * Codec per flagged entry; every entry in one mode run references the same ByteCodec instance,
     * and zero-flag entries stay null.
     */
    ByteCodec[] modes;

    /**
     * Alpha per entry: a byte plus one read at a flag-run start, then scaled in 1/64 units by the
     * alpha curve when one is present.
     */
    byte[] alphaSteps;

    /**
     * Per-entry lookup key; zero means nothing to resolve or already resolved, otherwise flag
     * minus one carries the source in bit 0 and the key from bit 2 up.
     */
    int[] flags;

    /**
     * Read as a byte plus one after the curves and stored multiplied by a constant.
     */
    int count;

    /**
     * Values that passed the null check, appended once per stretch of equal flags in the order
     * decoding met them.
     */
    ArrayList<LazyValue> pending = new ArrayList<>(8);

    static final int PENDING_CAPACITY = 8;

    static boolean flag;

    public static final int MARKER = 13;

    /**
     * Same effect as releaseFlags; the argument is ignored, and a runtime exception is rethrown
     * wrapped with a tag.
     */
    void clearFlags(int unused) {
        try {
            this.flags = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nw.aj(" + ')');
        }
    }

    /**
     * Static form of decodeTiles on the given loader's tables; the loop that follows matches that
     * method's body.
     */
    public static boolean decodeFlagged(AnimFrameLoader loader, RegionLoader region, BitSet set) {
        if (loader == null) {
            loader.decodeTiles(region, set);
        }

        boolean complete = true;
        int lastFlag = 0;
        LazyValue value = new LazyValue();
        int end;
        // Walks each run of consecutive set bits: nextClearBit gives the exclusive end and the
        // next search starts there, so every set index is visited once.
        for (int start = set.nextSetBit(0); start != -1; start = set.nextSetBit(end)) {
            end = set.nextClearBit(start);

            for (int index = start; index < end; ++index) {
                if (set.get(index)) {
                    int flag = loader.flags[index];
                    if (flag != 0) {
                        // Consecutive entries with the same flag reuse the value already looked
                        // up, so the region is queried once per stretch of equal flags.
                        if (flag != lastFlag) {
                            lastFlag = flag;
                            // Example: flag 6 becomes 5, odd, so the entry comes from
                            // region.getEntry with key 1; flag 9 becomes 8, even, so a model is
                            // built for key 2.
                            --flag;
                            if ((flag & 1) == 0) {
                                value = new LazyValue(RegionLoader.getModelByRegion(region, flag >> 2, (short) -26816));
                            } else {
                                value = region.getEntry(flag >> 2, -1351651374);
                            }

                            // A null-checked value clears complete and is not queued; its flag is
                            // left set, so a later call retries that entry.
                            if (value.isNullChecked((byte) 96)) {
                                complete = false;
                            } else {
                                loader.pending.add(loader.pending.size(), value);
                            }
                        }

                        // Tested again here because later entries in a stretch skip the lookup and
                        // must still be left unresolved when it failed.
                        if (!value.isNullChecked((byte) 95)) {
                            loader.tiles[index] = value;
                            loader.flags[index] = 0;
                        }
                    }
                }
            }
        }

        return complete;
    }

    /**
     * Same walk as decodeTiles, but guard must be below the threshold or an IllegalStateException
     * is thrown at the first set bit; runtime exceptions leave wrapped with a tag.
     */
    boolean decodeSetFlagged(RegionLoader region, BitSet set, int guard) {
        try {
            boolean complete = true;
            int lastFlag = 0;
            LazyValue value = new LazyValue();
            int end;
            for (int start = set.nextSetBit(0); start != -1; start = set.nextSetBit(end)) {
                if (guard >= -988336549) {
                    throw new IllegalStateException();
                }

                end = set.nextClearBit(start);

                for (int index = start; index < end; ++index) {
                    if (guard >= -988336549) {
                        throw new IllegalStateException();
                    }

                    if (set.get(index)) {
                        if (guard >= -988336549) {
                            throw new IllegalStateException();
                        }

                        int flag = this.flags[index];
                        if (flag != 0) {
                            if (guard >= -988336549) {
                                throw new IllegalStateException();
                            }

                            if (flag != lastFlag) {
                                if (guard >= -988336549) {
                                    throw new IllegalStateException();
                                }

                                lastFlag = flag;
                                --flag;
                                if ((flag & 1) == 0) {
                                    if (guard >= -988336549) {
                                        throw new IllegalStateException();
                                    }

                                    value = new LazyValue(RegionLoader.getModelByRegion(region, flag >> 2, (short) -2050));
                                } else {
                                    value = region.getEntry(flag >> 2, -1412463801);
                                }

                                if (value.isNullChecked((byte) 88)) {
                                    if (guard >= -988336549) {
                                        throw new IllegalStateException();
                                    }

                                    complete = false;
                                } else {
                                    this.pending.add(this.pending.size(), value);
                                }
                            }

                            if (!value.isNullChecked((byte) 20)) {
                                if (guard >= -988336549) {
                                    throw new IllegalStateException();
                                }

                                this.tiles[index] = value;
                                this.flags[index] = 0;
                            }
                        }
                    }
                }
            }

            return complete;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nw.ap(" + ')');
        }
    }

    /**
     * Attaches matrix under the frame set's base root and only then raises rootValid and dirty, so
     * neither is set if addChild throws.
     */
    public static void linkChildren(FrameSet frameSet, Matrix2 matrix) {
        Matrix2.addChild(frameSet.baseRoot, matrix, -1662681798);
        frameSet.rootValid = true;
        frameSet.dirty = true;
    }

    /**
     * Does nothing for a null callback; the boolean is ignored.
     */
    public static void flushIfPresent(ComponentNode callback, boolean unused) {
        if (callback != null) {
            callback.flush();
        }
    }

    /**
     * Resolves the flagged entries whose indices are set in set and returns false if any lookup
     * came back null-checked. Zero flags are skipped, so a second call after a partial pass only
     * retries the unresolved entries.
     */
    boolean decodeTiles(RegionLoader region, BitSet set) {
        boolean complete = true;
        int lastFlag = 0;
        // Placeholder only: lastFlag starts at 0, so the first nonzero flag always differs and
        // replaces it before any isNullChecked test.
        LazyValue value = new LazyValue();
        int end;
        for (int start = set.nextSetBit(0); start != -1; start = set.nextSetBit(end)) {
            end = set.nextClearBit(start);

            for (int index = start; index < end; ++index) {
                if (set.get(index)) {
                    int flag = this.flags[index];
                    if (flag != 0) {
                        if (flag != lastFlag) {
                            lastFlag = flag;
                            --flag;
                            if ((flag & 1) == 0) {
                                value = new LazyValue(RegionLoader.getModelByRegion(region, flag >> 2, (short) -3948));
                            } else {
                                value = region.getEntry(flag >> 2, 306158032);
                            }

                            if (value.isNullChecked((byte) 104)) {
                                complete = false;
                            } else {
                                this.pending.add(this.pending.size(), value);
                            }
                        }

                        if (!value.isNullChecked((byte) 4)) {
                            this.tiles[index] = value;
                            this.flags[index] = 0;
                        }
                    }
                }
            }
        }

        return complete;
    }

    /**
     * The decode methods index flags directly, so none of them may run after this.
     */
    void releaseFlags() {
        this.flags = null;
    }

    /**
     * Acts on four opcode values derived from contentType and leaves the widget unchanged for any
     * other value; guard must be below the threshold, or some branches return or throw before
     * updating.
     */
    static final void applyCameraUpdate(Widget2 widget, int guard) {
        try {
            int opcode = widget.contentType * 1644965835;
            if (324 == opcode) {
                // While yaw is still -1, both client fields are seeded from the widget's two
                // sprite ids; once set they are kept.
                if (client.clientYaw * 1454406263 == -1) {
                    if (guard >= -2056545603) {
                        return;
                    }

                    client.clientYaw = widget.spriteId * -1014773773;
                    client.clientPitch = widget.altSpriteId * 1373815395;
                }

                // 324 shows yaw when caches.index is 1 and pitch otherwise; 325 below makes the
                // opposite choice.
                if (client.caches.index * 557987011 == 1) {
                    if (guard >= -2056545603) {
                        throw new IllegalStateException();
                    }

                    widget.spriteId = client.clientYaw * 230238523;
                } else {
                    widget.spriteId = client.clientPitch * -841729443;
                }
            } else if (325 == opcode) {
                if (guard >= -2056545603) {
                    throw new IllegalStateException();
                }

                if (-1 == client.clientYaw * 1454406263) {
                    if (guard >= -2056545603) {
                        throw new IllegalStateException();
                    }

                    client.clientYaw = widget.spriteId * -1014773773;
                    client.clientPitch = widget.altSpriteId * 1373815395;
                }

                if (1 == client.caches.index * 557987011) {
                    if (guard >= -2056545603) {
                        return;
                    }

                    widget.spriteId = client.clientPitch * -841729443;
                } else {
                    widget.spriteId = client.clientYaw * 230238523;
                }
            } else if (opcode == 327) {
                widget.rotationX = 1579559358;
                // rotationY follows the sine of tick / 40 scaled by 256 and masked to 0..2047, so
                // negative sines wrap high: -0.5 gives -128 & 2047 = 1920. 327 and 328 differ only
                // in modelId.
                widget.rotationY = ((int) (Math.sin((double) (client.tick * -195102339) / 40.0D) * 256.0D) & 2047) * 187579239;
                widget.modelType = -1038057287;
                widget.modelId = 0;
            } else if (328 == opcode) {
                if (guard >= -2056545603) {
                    throw new IllegalStateException();
                }

                widget.rotationX = 1579559358;
                widget.rotationY = ((int) (Math.sin((double) (client.tick * -195102339) / 40.0D) * 256.0D) & 2047) * 187579239;
                widget.modelType = -1038057287;
                widget.modelId = 1554705435;
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nw.ni(" + ')');
        }
    }

    /**
     * Decodes the record in bytes; every later read depends on the stream position left by the
     * earlier ones, so the steps below must keep their order.
     */
    AnimFrameLoader(byte[] bytes) {
        tiles = new LazyValue[128];
        heights = new short[128];
        alphaSteps = new byte[128];
        colorSteps = new byte[128];
        modes = new ByteCodec[128];
        shades = new byte[128];
        flags = new int[128];
        Buffer4 buffer = new Buffer4(bytes);
        // each run-length table is terminated by a zero byte
        int shadeRunCount;
        // The scan only peeks at data to count run bytes, and readByte then consumes them. N run
        // bytes give N + 1 values because the last value covers the rest of the table: runs 3 and
        // 2 mean values for 3 entries, 2 entries and all remaining ones.
        for (shadeRunCount = 0; buffer.data[buffer.position * -1275301079 + shadeRunCount] != 0; shadeRunCount++) {
        }
        byte[] shadeRuns = new byte[shadeRunCount];
        for (int index = 0; index < shadeRunCount; index++) {
            shadeRuns[index] = buffer.readByte(587875902);
        }
        buffer.position += 1396955417;
        shadeRunCount++;
        // shadeOffset marks where the shade value bytes begin; the position then skips that block,
        // which the shade loop later reads straight from data.
        int shadeOffset = -1275301079 * buffer.position;
        buffer.position += shadeRunCount * 1396955417;
        int colorRunCount;
        for (colorRunCount = 0; buffer.data[-1275301079 * buffer.position + colorRunCount] != 0; colorRunCount++) {
        }
        byte[] colorRuns = new byte[colorRunCount];
        for (int index = 0; index < colorRunCount; index++) {
            colorRuns[index] = buffer.readByte(587875902);
        }
        buffer.position += 1396955417;
        colorRunCount++;
        // Same layout as the shade table; colorOffset is consumed by the color loop.
        int colorOffset = -1275301079 * buffer.position;
        buffer.position += 1396955417 * colorRunCount;
        int modeRunCount;
        for (modeRunCount = 0; buffer.data[buffer.position * -1275301079 + modeRunCount] != 0; modeRunCount++) {
        }
        byte[] modeRuns = new byte[modeRunCount];
        for (int index = 0; index < modeRunCount; index++) {
            modeRuns[index] = buffer.readByte(587875902);
        }
        buffer.position += 1396955417;
        modeRunCount++;
        // Maps each mode run to a codec: run 0 uses codec 0, run 1 codec 1. Each later byte either
        // allocates the next codec (0) or names an earlier one, lowered by one when it is at most
        // the current codec so the current one is skipped. Example: bytes 0, 1 give indices 0, 1,
        // 2, 0 and three codecs.
        byte[] modeIndices = new byte[modeRunCount];
        int modeCount;
        if (modeRunCount > 1) {
            modeIndices[1] = 1;
            int current = 1;
            modeCount = 2;
            for (int index = 2; index < modeRunCount; index++) {
                int value = Buffer4.readUnsignedByte(buffer, (byte) -45);
                if (value == 0) {
                    // zero allocates a new mode
                    current = modeCount++;
                } else {
                    if (value <= current) {
                        value--;
                    }
                    current = value;
                }
                modeIndices[index] = (byte) current;
            }
        } else {
            // With no mode runs there is a single codec, shared by all flagged entries.
            modeCount = modeRunCount;
        }
        ByteCodec[] codecs = new ByteCodec[modeCount];
        for (int index = 0; index < codecs.length; index++) {
            // Only the envelope sizes are read here; their contents come after all per-entry
            // tables.
            ByteCodec codec = codecs[index] = new ByteCodec();
            int envelopeSize = Buffer4.readUnsignedByte(buffer, (byte) -1);
            if (envelopeSize > 0) {
                codec.envelope = new byte[2 * envelopeSize];
            }
            int releaseSize = Buffer4.readUnsignedByte(buffer, (byte) 27);
            if (releaseSize > 0) {
                // The release envelope holds one pair more than its count and starts with value
                // 64; its last pair's value is never read and stays 0.
                codec.releaseEnvelope = new byte[2 + 2 * releaseSize];
                codec.releaseEnvelope[1] = 64;
            }
        }
        int alphaPointCount = Buffer4.readUnsignedByte(buffer, (byte) 76);
        // A zero point count leaves the curve null, which later skips the matching rescale.
        byte[] alphaCurve = alphaPointCount > 0 ? new byte[alphaPointCount * 2] : null;
        int colorPointCount = Buffer4.readUnsignedByte(buffer, (byte) 23);
        byte[] colorCurve = colorPointCount > 0 ? new byte[colorPointCount * 2] : null;
        int flagRunCount;
        for (flagRunCount = 0; buffer.data[-1275301079 * buffer.position + flagRunCount] != 0; flagRunCount++) {
        }
        byte[] flagRuns = new byte[flagRunCount];
        for (int index = 0; index < flagRunCount; index++) {
            flagRuns[index] = buffer.readByte(587875902);
        }
        buffer.position += 1396955417;
        flagRunCount++;
        // heights are delta-encoded, low byte then high byte
        int low = 0;
        // Example: low deltas 5 and 3 give low bytes 5 and 8; the second pass adds the running sum
        // of the high deltas shifted left by 8.
        for (int index = 0; index < 128; index++) {
            low += Buffer4.readUnsignedByte(buffer, (byte) 50);
            heights[index] = (short) low;
        }
        int high = 0;
        for (int index = 0; index < 128; index++) {
            high += Buffer4.readUnsignedByte(buffer, (byte) 2);
            heights[index] += high << 8;
        }
        // A new flag is read as an unsigned short at each run start; -1 remaining never returns to
        // 0, so the last flag covers every further entry.
        int flagRemaining = 0;
        int flagRunIndex = 0;
        int currentFlag = 0;
        for (int index = 0; index < 128; index++) {
            if (flagRemaining == 0) {
                if (flagRunIndex < flagRuns.length) {
                    flagRemaining = flagRuns[flagRunIndex++];
                } else {
                    flagRemaining = -1;
                }
                currentFlag = buffer.readUnsignedShort((byte) -17);
            }
            // Example: flag 3 gives 2, bit 1 set, so 32768 is added.
            heights[index] += (currentFlag - 1 & 2) << 14;
            flags[index] = currentFlag;
            flagRemaining--;
        }
        // Shade, color and mode runs count flagged entries only; zero-flag entries neither use up
        // a run slot nor get a value.
        int shadeRemaining = 0;
        int shadeRunIndex = 0;
        int shade = 0;
        for (int index = 0; index < 128; index++) {
            if (0 != flags[index]) {
                if (shadeRemaining == 0) {
                    if (shadeRunIndex < shadeRuns.length) {
                        shadeRemaining = shadeRuns[shadeRunIndex++];
                    } else {
                        shadeRemaining = -1;
                    }
                    // Reads the next shade byte from the block marked by shadeOffset, not through
                    // position.
                    shade = buffer.data[shadeOffset++] - 1;
                }
                shades[index] = (byte) shade;
                shadeRemaining--;
            }
        }
        int colorRemaining = 0;
        int colorRunIndex = 0;
        int color = 0;
        for (int index = 0; index < 128; index++) {
            if (0 != flags[index]) {
                if (0 == colorRemaining) {
                    if (colorRunIndex < colorRuns.length) {
                        colorRemaining = colorRuns[colorRunIndex++];
                    } else {
                        colorRemaining = -1;
                    }
                    // Addition binds before the shift: byte 4 gives (4 + 16) << 2 = 80.
                    color = buffer.data[colorOffset++] + 16 << 2;
                }
                colorSteps[index] = (byte) color;
                colorRemaining--;
            }
        }
        int modeRemaining = 0;
        int modeRunIndex = 0;
        ByteCodec currentCodec = null;
        for (int index = 0; index < 128; index++) {
            if (flags[index] != 0) {
                if (modeRemaining == 0) {
                    // The codec is picked before the run index advances, so run i uses
                    // modeIndices[i].
                    currentCodec = codecs[modeIndices[modeRunIndex]];
                    if (modeRunIndex < modeRuns.length) {
                        modeRemaining = modeRuns[modeRunIndex++];
                    } else {
                        modeRemaining = -1;
                    }
                }
                modes[index] = currentCodec;
                modeRemaining--;
            }
        }
        // Alpha runs reuse the flag runs; a new alpha byte is read only at a run start whose flag
        // is positive, so a run of zero flags keeps the previous alpha.
        int alphaRemaining = 0;
        int alphaRunIndex = 0;
        int alpha = 0;
        for (int index = 0; index < 128; index++) {
            if (alphaRemaining == 0) {
                if (alphaRunIndex < flagRuns.length) {
                    alphaRemaining = flagRuns[alphaRunIndex++];
                } else {
                    alphaRemaining = -1;
                }
                if (flags[index] > 0) {
                    alpha = Buffer4.readUnsignedByte(buffer, (byte) -13) + 1;
                }
            }
            alphaSteps[index] = (byte) alpha;
            alphaRemaining--;
        }
        count = (Buffer4.readUnsignedByte(buffer, (byte) 57) + 1) * -1125999017;
        // Envelope values fill the odd slots; the release loop stops early, leaving its first
        // value 64 and its last value 0.
        for (int index = 0; index < modeCount; index++) {
            ByteCodec codec = codecs[index];
            if (codec.envelope != null) {
                for (int point = 1; point < codec.envelope.length; point += 2) {
                    codec.envelope[point] = buffer.readByte(587875902);
                }
            }
            if (codec.releaseEnvelope != null) {
                for (int point = 3; point < codec.releaseEnvelope.length - 2; point += 2) {
                    codec.releaseEnvelope[point] = buffer.readByte(587875902);
                }
            }
        }
        if (alphaCurve != null) {
            for (int point = 1; point < alphaCurve.length; point += 2) {
                alphaCurve[point] = buffer.readByte(587875902);
            }
        }
        if (null != colorCurve) {
            for (int point = 1; point < colorCurve.length; point += 2) {
                colorCurve[point] = buffer.readByte(587875902);
            }
        }
        // Positions fill the even slots as running sums of byte plus one, release envelopes first,
        // then main envelopes: bytes 4 and 9 give 5 and 15, and slot 0 stays 0.
        for (int index = 0; index < modeCount; index++) {
            ByteCodec codec = codecs[index];
            if (null != codec.releaseEnvelope) {
                int offset = 0;
                for (int point = 2; point < codec.releaseEnvelope.length; point += 2) {
                    offset = 1 + offset + Buffer4.readUnsignedByte(buffer, (byte) 45);
                    codec.releaseEnvelope[point] = (byte) offset;
                }
            }
        }
        for (int index = 0; index < modeCount; index++) {
            ByteCodec codec = codecs[index];
            if (null != codec.envelope) {
                int offset = 0;
                for (int point = 2; point < codec.envelope.length; point += 2) {
                    offset = offset + 1 + Buffer4.readUnsignedByte(buffer, (byte) 94);
                    codec.envelope[point] = (byte) offset;
                }
            }
        }
        // The first curve position is absolute and the rest are running sums as with the
        // envelopes; alphaSteps is then scaled by curve value / 64 with rounding, e.g. 100 at
        // value 32 gives (3200 + 32) >> 6 = 50.
        if (alphaCurve != null) {
            int position = Buffer4.readUnsignedByte(buffer, (byte) -12);
            alphaCurve[0] = (byte) position;
            for (int point = 2; point < alphaCurve.length; point += 2) {
                position = 1 + position + Buffer4.readUnsignedByte(buffer, (byte) -57);
                alphaCurve[point] = (byte) position;
            }
            byte start = alphaCurve[0];
            byte startValue = alphaCurve[1];
            // Entries before the first point use the first value; entries from the last point on
            // use the last value.
            for (int index = 0; index < start; index++) {
                alphaSteps[index] = (byte) (alphaSteps[index] * startValue + 32 >> 6);
            }
            // interpolate the scale linearly between curve points
            for (int point = 2; point < alphaCurve.length; point += 2) {
                byte end = alphaCurve[point];
                byte endValue = alphaCurve[1 + point];
                // Starts at startValue times the span plus half a span for rounding and grows by
                // endValue - startValue per entry. Example: span 4 from 64 to 0 gives 258, 194,
                // 130, 66, so scales 64, 48, 32, 16.
                int accumulator = startValue * (end - start) + (end - start) / 2;
                for (int key = start; key < end; key++) {
                    int span = end - start;
                    int sign = accumulator >>> 31;
                    // Adding the sign bit and subtracting it again turns Java's truncating
                    // division into floor division for negative accumulators: -1 over 4 gives -1,
                    // not 0.
                    int scale = (sign + accumulator) / span - sign;
                    alphaSteps[key] = (byte) (32 + scale * alphaSteps[key] >> 6);
                    accumulator += endValue - startValue;
                }
                start = end;
                startValue = endValue;
            }
            for (int index = start; index < 128; index++) {
                alphaSteps[index] = (byte) (startValue * alphaSteps[index] + 32 >> 6);
            }
            Object released = null;
        }
        if (colorCurve != null) {
            int position = Buffer4.readUnsignedByte(buffer, (byte) -76);
            colorCurve[0] = (byte) position;
            for (int point = 2; point < colorCurve.length; point += 2) {
                position = 1 + position + Buffer4.readUnsignedByte(buffer, (byte) -74);
                colorCurve[point] = (byte) position;
            }
            byte start = colorCurve[0];
            // Color curve values are doubled and added as offsets; colorSteps is read unsigned so
            // stored bytes above 127 are not taken as negative before clamping.
            int startValue = colorCurve[1] << 1;
            for (int index = 0; index < start; index++) {
                int value = (colorSteps[index] & 0xff) + startValue;
                if (value < 0) {
                    value = 0;
                }
                if (value > 128) {
                    value = 128;
                }
                colorSteps[index] = (byte) value;
            }
            // interpolate the offset linearly between curve points, clamped to 0..128
            for (int point = 2; point < colorCurve.length; point += 2) {
                byte end = colorCurve[point];
                int endValue = colorCurve[1 + point] << 1;
                int accumulator = (end - start) * startValue + (end - start) / 2;
                for (int key = start; key < end; key++) {
                    int span = end - start;
                    int sign = accumulator >>> 31;
                    int step = (sign + accumulator) / span - sign;
                    int value = (colorSteps[key] & 0xff) + step;
                    if (value < 0) {
                        value = 0;
                    }
                    if (value > 128) {
                        value = 128;
                    }
                    colorSteps[key] = (byte) value;
                    accumulator += endValue - startValue;
                }
                start = end;
                startValue = endValue;
            }
            for (int index = start; index < 128; index++) {
                int value = (colorSteps[index] & 0xff) + startValue;
                if (value < 0) {
                    value = 0;
                }
                if (value > 128) {
                    value = 128;
                }
                colorSteps[index] = (byte) value;
            }
            Object released = null;
        }
        // Timing bytes follow in fixed groups: sustain for every codec, then the envelope, release
        // and sustain rates, then vibrato depth, rate and delay.
        for (int index = 0; index < modeCount; index++) {
            codecs[index].sustain = Buffer4.readUnsignedByte(buffer, (byte) 52) * 1642708325;
        }
        // Each optional rate byte is present only when the envelope, release envelope or sustain
        // it depends on was read earlier, so these loops must keep this order.
        for (int index = 0; index < modeCount; index++) {
            ByteCodec codec = codecs[index];
            if (codec.envelope != null) {
                codec.envelopeRate = Buffer4.readUnsignedByte(buffer, (byte) 70) * -2120073043;
            }
            if (null != codec.releaseEnvelope) {
                codec.releaseRate = Buffer4.readUnsignedByte(buffer, (byte) 11) * -2076860893;
            }
            if (codec.sustain * -1695994771 > 0) {
                codec.sustainRate = Buffer4.readUnsignedByte(buffer, (byte) -29) * 377337171;
            }
        }
        for (int index = 0; index < modeCount; index++) {
            codecs[index].vibratoDepth = Buffer4.readUnsignedByte(buffer, (byte) 42) * 1850733873;
        }
        // The vibrato rate is read only for a positive depth, and the delay only for a positive
        // rate, so a codec without depth consumes neither byte.
        for (int index = 0; index < modeCount; index++) {
            ByteCodec codec = codecs[index];
            if (-853720111 * codec.vibratoDepth > 0) {
                codec.vibratoRate = Buffer4.readUnsignedByte(buffer, (byte) 2) * -1775233667;
            }
        }
        for (int index = 0; index < modeCount; index++) {
            ByteCodec codec = codecs[index];
            if (1325714389 * codec.vibratoRate > 0) {
                codec.vibratoDelay = Buffer4.readUnsignedByte(buffer, (byte) -53) * -1621838299;
            }
        }
    }
}
