/*
 * Models a piecewise-linear envelope as a list of segments. Scaled by a rate, levels[i] gives the
 * sample at which segment i ends, and times[i] gives the amplitude it ends at. Segment data is
 * read from a Buffer4 stream in this order: a mode byte, two signed loop bytes, then a count and
 * that many pairs of unsigned shorts. All stepping methods advance one shared cursor
 * (segmentIndex, position, value, increment, segmentEnd), so a reset must come before a fresh
 * pass. A separate static routine mixes the word tables of a ScrambleState.
 */
package unnamed;

public class Envelope {

    /**
     * Defaults to 2 to match the two-entry arrays built by the constructor; readSegments
     * overwrites it with the count from the stream.
     */
    int segmentCount = 2;
    int segmentIndex;
    /**
     * Per-segment end points as fractions of 65536; multiplied by the rate they become sample
     * positions.
     */
    int[] levels;
    /**
     * Per-segment amplitudes as unsigned 16-bit values, shifted into 15-bit fixed point when
     * loaded into value.
     */
    int[] times;
    int position;
    int value;
    /**
     * Per-sample change of value in the same fixed point, kept across steps until the next segment
     * boundary.
     */
    int increment;
    int segmentEnd;
    int mode;
    int loopStart;
    int loopEnd;

    /**
     * Rewinds the stepping cursor to the first segment without touching the segment arrays or
     * header fields.
     */
    final void reset() {
        this.segmentEnd = 0;
        this.segmentIndex = 0;
        this.increment = 0;
        this.value = 0;
        this.position = 0;
    }

    /**
     * Header order matters: mode is read unsigned, the loop bounds signed, and only then the
     * segment list.
     */
    final void readEnvelope(Buffer4 stream) {
        mode = Buffer4.readUnsignedByte(stream, (byte) -58);
        loopStart = Buffer4.readByte(stream, 1687107415);
        loopEnd = Buffer4.readByte(stream, 1687107415);
        readSegments(stream);
    }

    // Steps the envelope one sample, interpolating linearly in 15-bit fixed point.
    public static int advanceEnvelope(Envelope envelope, int rate) {
        if (envelope.position >= envelope.segmentEnd) {
            // At a boundary, value snaps to the current segment's amplitude and the index moves
            // on; the clamp below holds it at the last segment so later boundaries never index
            // past the arrays.
            envelope.value = envelope.times[envelope.segmentIndex++] << 15;
            if (envelope.segmentIndex >= envelope.segmentCount) {
                envelope.segmentIndex = envelope.segmentCount - 1;
            }

            envelope.segmentEnd = (int) (envelope.levels[envelope.segmentIndex] / 65536.0 * rate);
            if (envelope.segmentEnd > envelope.position) {
                // Dividing only when the end lies ahead avoids a zero or negative span; otherwise
                // the previous slope is kept.
                envelope.increment = ((envelope.times[envelope.segmentIndex] << 15) - envelope.value) / (envelope.segmentEnd - envelope.position);
            }
        }

        envelope.value += envelope.increment;
        ++envelope.position;
        // Returns the value from before this step's increment, so the first sample of a segment is
        // its starting amplitude.
        return envelope.value - envelope.increment >> 15;
    }

    public static void resetEnvelope(Envelope envelope) {
        if (envelope == null) {
            envelope.reset();
        }

        envelope.segmentEnd = 0;
        envelope.segmentIndex = 0;
        envelope.increment = 0;
        envelope.value = 0;
        envelope.position = 0;
    }

    /**
     * With the default segments and rate 100, the first call sets value to 0, segmentEnd to
     * (int)(65535 / 65536.0 * 100) = 99 and increment to (65535 << 15) / 99 = 21691423, then
     * returns 0; later calls ramp toward 65535 by sample 99.
     */
    final int nextSample(int rate) {
        if (position >= segmentEnd) {
            value = times[segmentIndex++] << 15;
            if (segmentIndex >= segmentCount) {
                segmentIndex = segmentCount - 1;
            }

            segmentEnd = (int) (levels[segmentIndex] / 65536.0 * rate);
            if (segmentEnd > position) {
                increment = ((times[segmentIndex] << 15) - value) / (segmentEnd - position);
            }
        }

        value += increment;
        ++position;
        return value - increment >> 15;
    }

    /**
     * Reads the same layout as readSegments into the given envelope: a count byte, then a level
     * and a time per segment, each an unsigned short.
     */
    public static void readSegmentsInto(Envelope envelope, Buffer4 stream) {
        if (envelope == null) {
            envelope.readEnvelopeHeader(stream);
        }

        envelope.segmentCount = Buffer4.readUnsignedByte(stream, (byte) 31);
        // Fresh arrays sized to the count replace the old ones; the cursor fields are left as they
        // were, so a reset is what restarts stepping on the new segments.
        envelope.levels = new int[envelope.segmentCount];
        envelope.times = new int[envelope.segmentCount];

        for (int i = 0; i < envelope.segmentCount; ++i) {
            envelope.levels[i] = stream.readUnsignedShort(-369851919);
            envelope.times[i] = stream.readUnsignedShort(1668275675);
        }

    }

    /**
     * Reads the same header layout as readEnvelope and readEnvelopeFields.
     */
    final void readEnvelopeHeader(Buffer4 stream) {
        mode = Buffer4.readUnsignedByte(stream, (byte) -77);
        loopStart = Buffer4.readByte(stream, 1687107415);
        loopEnd = Buffer4.readByte(stream, 1687107415);
        readSegments(stream);
    }

    /**
     * Plain int multiplication, so the product wraps on overflow.
     */
    public static int decodeField(Grid2 field) {
        return field.xOffset * 1577024656;
    }

    // Seeds eight words with the golden-ratio constant and mixes them through the state tables.
    public static void scrambleBlock(ScrambleState state) {
        if (state == null) {
            state.scrambleBuffer();
            return;
        }

        int v0 = -1640531527, v1 = -1640531527, v2 = -1640531527, v3 = -1640531527, v4 = -1640531527, v5 = -1640531527, v6 = -1640531527, v7 = -1640531527;

        // Four rounds with no table input spread the identical seeds, so the eight words diverge
        // before any data is added.
        for (int i = 0; i < 4; ++i) {
            v7 ^= v6 << 11;
            v4 += v7;
            v6 += v5;
            v6 ^= v5 >>> 2;
            v3 += v6;
            v5 += v4;
            v5 ^= v4 << 8;
            v2 += v5;
            v4 += v3;
            v4 ^= v3 >>> 16;
            v1 += v4;
            v3 += v2;
            v3 ^= v2 << 10;
            v0 += v3;
            v2 += v1;
            v2 ^= v1 >>> 4;
            v7 += v2;
            v1 += v0;
            v1 ^= v0 << 8;
            v6 += v1;
            v0 += v7;
            v0 ^= v7 >>> 9;
            v5 += v0;
            v7 += v6;
        }

        // Adds each group of eight outputBuffer words to the running words, mixes them with the
        // same shift-and-add pattern, and stores the results in the matching mixTable slots; both
        // tables must hold at least 256 entries.
        for (int dst = 0; dst < 256; dst += 8) {
            v7 += state.outputBuffer[dst];
            v6 += state.outputBuffer[dst + 1];
            v5 += state.outputBuffer[dst + 2];
            v4 += state.outputBuffer[dst + 3];
            v3 += state.outputBuffer[dst + 4];
            v2 += state.outputBuffer[dst + 5];
            v1 += state.outputBuffer[dst + 6];
            v0 += state.outputBuffer[dst + 7];
            v7 ^= v6 << 11;
            v4 += v7;
            v6 += v5;
            v6 ^= v5 >>> 2;
            v3 += v6;
            v5 += v4;
            v5 ^= v4 << 8;
            v2 += v5;
            v4 += v3;
            v4 ^= v3 >>> 16;
            v1 += v4;
            v3 += v2;
            v3 ^= v2 << 10;
            v0 += v3;
            v2 += v1;
            v2 ^= v1 >>> 4;
            v7 += v2;
            v1 += v0;
            v1 ^= v0 << 8;
            v6 += v1;
            v0 += v7;
            v0 ^= v7 >>> 9;
            v5 += v0;
            v7 += v6;
            state.mixTable[dst] = v7;
            state.mixTable[dst + 1] = v6;
            state.mixTable[dst + 2] = v5;
            state.mixTable[dst + 3] = v4;
            state.mixTable[dst + 4] = v3;
            state.mixTable[dst + 5] = v2;
            state.mixTable[dst + 6] = v1;
            state.mixTable[dst + 7] = v0;
        }

        // A second pass over mixTable feeds the first pass's results back in, so each stored word
        // depends on the whole outputBuffer, not only on the groups before it.
        for (int src = 0; src < 256; src += 8) {
            v7 += state.mixTable[src];
            v6 += state.mixTable[src + 1];
            v5 += state.mixTable[src + 2];
            v4 += state.mixTable[src + 3];
            v3 += state.mixTable[src + 4];
            v2 += state.mixTable[src + 5];
            v1 += state.mixTable[src + 6];
            v0 += state.mixTable[src + 7];
            v7 ^= v6 << 11;
            v4 += v7;
            v6 += v5;
            v6 ^= v5 >>> 2;
            v3 += v6;
            v5 += v4;
            v5 ^= v4 << 8;
            v2 += v5;
            v4 += v3;
            v4 ^= v3 >>> 16;
            v1 += v4;
            v3 += v2;
            v3 ^= v2 << 10;
            v0 += v3;
            v2 += v1;
            v2 ^= v1 >>> 4;
            v7 += v2;
            v1 += v0;
            v1 ^= v0 << 8;
            v6 += v1;
            v0 += v7;
            v0 ^= v7 >>> 9;
            v5 += v0;
            v7 += v6;
            state.mixTable[src] = v7;
            state.mixTable[src + 1] = v6;
            state.mixTable[src + 2] = v5;
            state.mixTable[src + 3] = v4;
            state.mixTable[src + 4] = v3;
            state.mixTable[src + 5] = v2;
            state.mixTable[src + 6] = v1;
            state.mixTable[src + 7] = v0;
        }

        // remix runs only after both passes have filled mixTable, and outputIndex is set last.
        state.remix((byte) -112);
        state.outputIndex = 406787328;
    }

    /**
     * A third copy of the header reader; it differs from the others only in the byte passed to
     * readUnsignedByte.
     */
    final void readEnvelopeFields(Buffer4 stream) {
        mode = Buffer4.readUnsignedByte(stream, (byte) -59);
        loopStart = Buffer4.readByte(stream, 1687107415);
        loopEnd = Buffer4.readByte(stream, 1687107415);
        readSegments(stream);
    }

    /**
     * Zeroes the stepping cursor; the arrays and header stay intact.
     */
    public static void clearEnvelope(Envelope envelope) {
        if (envelope == null) {
            envelope.clearSegments();
        }

        envelope.segmentEnd = 0;
        envelope.segmentIndex = 0;
        envelope.increment = 0;
        envelope.value = 0;
        envelope.position = 0;
    }

    /**
     * Same stepping rule as nextSample, applied to this instance's fields.
     */
    final int nextSampleAt(int rate) {
        if (position >= segmentEnd) {
            value = times[segmentIndex++] << 15;
            if (segmentIndex >= segmentCount) {
                segmentIndex = segmentCount - 1;
            }

            segmentEnd = (int) (levels[segmentIndex] / 65536.0 * rate);
            if (segmentEnd > position) {
                increment = ((times[segmentIndex] << 15) - value) / (segmentEnd - position);
            }
        }

        value += increment;
        ++position;
        return value - increment >> 15;
    }

    /**
     * Rewinds through direct field writes, with the same effect as reset for a non-null envelope.
     */
    public static void rewindEnvelope(Envelope envelope) {
        if (envelope == null) {
            envelope.reset();
        } else {
            envelope.segmentEnd = 0;
            envelope.segmentIndex = 0;
            envelope.increment = 0;
            envelope.value = 0;
            envelope.position = 0;
        }
    }

    /**
     * The segment count is one unsigned byte, so at most 255 segments; each segment reads its
     * level before its time.
     */
    final void readSegments(Buffer4 stream) {
        segmentCount = Buffer4.readUnsignedByte(stream, (byte) 73);
        levels = new int[segmentCount];
        times = new int[segmentCount];

        for (int i = 0; i < segmentCount; ++i) {
            levels[i] = stream.readUnsignedShort(-2036590165);
            times[i] = stream.readUnsignedShort(-664816595);
        }

    }

    /**
     * Another copy of the stepping rule; since every variant shares one cursor, interleaving them
     * advances the same envelope.
     */
    final int nextSampleRate(int rate) {
        if (position >= segmentEnd) {
            value = times[segmentIndex++] << 15;
            if (segmentIndex >= segmentCount) {
                segmentIndex = segmentCount - 1;
            }

            segmentEnd = (int) (levels[segmentIndex] / 65536.0 * rate);
            if (segmentEnd > position) {
                increment = ((times[segmentIndex] << 15) - value) / (segmentEnd - position);
            }
        }

        value += increment;
        ++position;
        return value - increment >> 15;
    }

    /**
     * The default shape is one linear ramp from amplitude 0 at the start to 65535 at the end of
     * the rate span.
     */
    Envelope() {
        this.levels = new int[2];
        this.times = new int[2];
        this.levels[0] = 0;
        this.levels[1] = 65535;
        this.times[0] = 0;
        this.times[1] = 65535;
    }

    /**
     * Static form of the stepping rule that takes the envelope explicitly; it updates the same
     * fields as the instance versions.
     */
    public static int advanceEnvelopeCopy(Envelope envelope, int rate) {
        if (envelope.position >= envelope.segmentEnd) {
            envelope.value = envelope.times[envelope.segmentIndex++] << 15;
            if (envelope.segmentIndex >= envelope.segmentCount) {
                envelope.segmentIndex = envelope.segmentCount - 1;
            }

            envelope.segmentEnd = (int) (envelope.levels[envelope.segmentIndex] / 65536.0 * rate);
            if (envelope.segmentEnd > envelope.position) {
                envelope.increment = ((envelope.times[envelope.segmentIndex] << 15) - envelope.value) / (envelope.segmentEnd - envelope.position);
            }
        }

        envelope.value += envelope.increment;
        ++envelope.position;
        return envelope.value - envelope.increment >> 15;
    }

    /**
     * Zeroes count, end and index; levels and times keep their contents, and value, increment and
     * position are not touched.
     */
    final void clearSegments() {
        segmentCount = 0;
        segmentEnd = 0;
        segmentIndex = 0;
        segmentCount = 0;
        segmentEnd = 0;
    }
}
