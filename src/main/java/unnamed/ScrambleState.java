/*
 * Generates a stream of 32-bit values from a 256-entry mixing table and a 256-entry output buffer.
 * The constructor puts the seed words into the output buffer. The seed and scramble methods then
 * fold those words into the table in two passes, and remix-style methods refill the whole buffer
 * in one batch. The read methods hand out buffer entries by a scaled position and start a new
 * batch whenever that position reaches zero. All methods share the instance fields without
 * synchronization. The class also holds two unrelated static helpers: one picks one of an actor's
 * four timed slots, and one removes the shared mouse handler from an AWT component.
 */
package unnamed;

import java.awt.Component;

/**
 * <h1>SCRAMBLE STATE</h1>
 * <p>
 * This class uses ISAAC cipher (Indirection, Shift, Accumulate, Add and Count).
 * </p>
 */
public final class ScrambleState {

    //is 256 always
    int[] mixTable = new int[STATE_SIZE];

    /**
     * Carried from one batch to the next. Each batch starts by adding the scaled counter to it,
     * and each table step overwrites it with the scaled output value, so the last step of one
     * batch feeds the first step of the next.
     */
    int mixAccumulator;
    /**
     * Position into outputBuffer, kept in scaled form: every reader multiplies it by a constant
     * before use and refills the buffer when that product is zero. Each multiplier used in the
     * zero tests is odd, so the product is zero exactly when outputIndex itself is zero, and the
     * tests in the different read methods agree.
     */
    int outputIndex;

    //generated values; holds the seed before the first mix
    int[] outputBuffer = new int[STATE_SIZE];

    //is 8 always
    static final int groupSize = 8;

    //is 256 always
    static final int STATE_SIZE = 256;

    //running mix value
    int state;
    /**
     * Moved by a fixed step at the start of each batch and added, scaled, into mixAccumulator.
     * remix, advance and advanceQuiet add one step; advanceAlt subtracts a different one.
     */
    int counter;

    /**
     * Get the next generated number.
     *
     * @param ignored guard value; too small a value throws when a refill is due
     * @return the next number
     */
    public final int nextValue(int ignored) {
        // Any runtime failure, including the guard's IllegalStateException, is caught below and
        // rethrown through ExceptionWrapper.wrap with this method's tag.
        try {
            //buffer used up, generate a fresh batch
            if (0 == (-103606211 * outputIndex)) {
                // The argument only matters when the buffer is empty: at or below this threshold
                // no refill happens and the call fails instead of returning a value.
                if (ignored > 245093981) {
                    // A negative byte lets remix run its full 256-step loop. A value of 1 or more
                    // would return before any table entry changed.
                    this.remix((byte) -86);

                    //reset our cache, ready for a new roll
                    outputIndex = 406787328;
                } else throw new IllegalStateException();
            }
            // Moves outputIndex by one fixed step, then reads the entry at the new scaled
            // position. The step, the read multiplier and the reset value work only as a set;
            // changing one alone sends reads outside the 256 entries.
            return this.outputBuffer[(outputIndex -= -48742635) * -103606211];
        } catch (RuntimeException e) {
            // The tag identifies this method in the wrapped exception; whatever
            // ExceptionWrapper.wrap returns is what gets thrown.
            throw ExceptionWrapper.wrap(e, "wo.ap(" + ')');
        }
    }

    /**
     * Read the current value without advancing.
     *
     * @param ignored guard value; too small a value throws when a refill is due
     * @return our last number
     */
    public final int readLast(int ignored) {
        try {
            //buffer used up, generate a fresh batch
            if (outputIndex * -103606211 == 0) {
                // Same guard as in nextValue but with a lower threshold: only arguments above it
                // allow the refill.
                if (ignored > -715008340) {
                    this.remix((byte) -109);

                    //reset our cache, ready for a new roll
                    outputIndex = 406787328;
                } else throw new IllegalStateException();
            }

            // Reads the slot one below the current scaled position and leaves outputIndex
            // unchanged, so repeated calls return the same value until a stepping read moves the
            // position.
            return this.outputBuffer[outputIndex * -103606211 - 1];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "wo.aj(" + ')');
        }
    }

    /**
     * Mix it up.
     *
     * @param ignored guard value; 1 or more stops the mixing early
     */
    final void remix(byte ignored) {
        // Runs one batch of 256 steps. Each step replaces one mixTable entry and writes the
        // matching outputBuffer entry, so afterwards the whole buffer holds new values; callers
        // reset outputIndex after calling it.
        try {
            // outState1 first holds the accumulator from before the counter is added. Inside the
            // loop it is reused to hold each new table entry.
            int outState1 = mixAccumulator;

            //advance the counter and fold it into the accumulator
            int outState2 = counter += 1382259979;

            outState2 = outState1 + outState2 * 789582087;

            // Stored before the loop because each step reads the field mixAccumulator, not the
            // local.
            mixAccumulator = outState2;

            // Step i reads mixTable[i] before replacing it. Indirect lookups can therefore hit
            // entries already rewritten in this batch, while entries above i still hold the
            // previous batch's values.
            for (int i = 0; i < STATE_SIZE; i++) {
                // Returns early when the guard is 1 or more. The counter and accumulator were
                // already updated above, so such a call changes state without producing output.
                // Every caller in this class passes a negative byte.
                if (ignored >= 1) return;

                // Kept before the entry is overwritten: it picks the indirect lookup for the new
                // entry and is added into the output. In the lines below, + binds tighter than &,
                // so i + 128 & 255 is (i + 128) & 255; i = 200 gives 72. (x & 0x3fc) >> 2 keeps
                // bits 2 to 9 of x as an index from 0 to 255: previousMix = 0x123 gives 0x120 >> 2
                // = 72.
                int previousMix = mixTable[i];

                //shift pattern depends on i mod 4
                if (0 == (i & 2)) {
                    if (ignored >= 1) return;

                    if (0 == (i & 1)) {
                        if (ignored >= 1) throw new IllegalStateException();
                        // i % 4 == 0: state is scaled, xored with a copy shifted left by 13, and
                        // scaled again. Shift binds tighter than ^, so the shift applies only to
                        // the right-hand product.
                        state = (state * -2129081933 ^ -2129081933 * state << 13) * -549253765;
                    } else {
                        // i % 4 == 1: unsigned shift right by 6.
                        state = -549253765 * (-2129081933 * state ^ -2129081933 * state >>> 6);
                    }
                } else {
                    if (0 == (i & 1)) {
                        // i % 4 == 2: shift left by 2.
                        state = -549253765 * ((-2129081933 * state) ^ (-2129081933 * state) << 2);
                    } else {
                        // i % 4 == 3: unsigned shift right by 16, so the high half of the scaled
                        // state is folded into the low half.
                        state = -549253765 * ((state * -2129081933) ^ (-2129081933 * state) >>> 16);
                    }
                }

                //fold in the entry from the opposite half of the table
                state += -549253765 * mixTable[i + 128 & 255];

                //new table entry from an indirect lookup, the running state and the accumulator
                mixTable[i] = outState1 = mixAccumulator * -587095419 + (mixTable[(previousMix & 0x3fc) >> 2] + state * -2129081933);
                //output = indirect lookup + previous entry
                outputBuffer[i] = (mixAccumulator = (previousMix + mixTable[(outState1 >> 8 & 0x3fc) >> 2]) * -1277753779) * -587095419;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "wo.an(" + ')');
        }
    }

    /**
     * Initialise the mix table from the seed in the output buffer.
     *
     * @param ignored guard value; too small a value stops or throws
     */
    final void seed(int ignored) {
        try {
            //golden ratio constant (0x9e3779b9)
            int seedA = -1640531527;
            int seedB = -1640531527;
            int seedC = -1640531527;
            int seedD = -1640531527;
            int seedE = -1640531527;
            int seedF = -1640531527;
            int seedG = -1640531527;
            int seedH = -1640531527;
            // a steps through groups of eight. It is declared here so the while loop and the final
            // pass can share it.
            int a = 0;

            // Four warm-up rounds mix the eight equal starting words among themselves before any
            // seed word is added. In each round, every step xors a word with its shifted
            // neighbour, adds the result into the word three places on, then adds the following
            // word into that neighbour. The shifts alternate left and right.
            for (int i = 0; i < 4; i++) {
                // At or below this threshold the method returns in the first round and leaves
                // mixTable and outputIndex untouched. The constructor passes a value above it.
                if (ignored <= 88409700) return;

                //mixing change the states
                seedA ^= seedB << 11;
                seedD += seedA;
                seedB += seedC;

                seedB ^= seedC >>> 2;
                seedE += seedB;
                seedC += seedD;

                seedC ^= seedD << 8;
                seedF += seedC;
                seedD += seedE;

                seedD ^= seedE >>> 16;
                seedG += seedD;
                seedE += seedF;

                seedE ^= seedF << 10;
                seedH += seedE;
                seedF += seedG;

                seedF ^= seedG >>> 4;
                seedA += seedF;
                seedG += seedH;

                seedG ^= seedH << 8;
                seedB += seedG;
                seedH += seedA;

                seedH ^= seedA >>> 9;
                seedC += seedH;
                seedA += seedB;
            }

            // First pass: adds the seed words in outputBuffer, eight at a time, into the running
            // words, mixes them and stores them in the same eight mixTable slots. The running
            // words carry over from group to group, so each stored group depends on all seed words
            // before it.
            while (a < STATE_SIZE) {
                if (ignored <= 88409700) throw new IllegalStateException();

                //mixing change the states
                seedA += outputBuffer[a];
                seedB += outputBuffer[a + 1];
                seedC += outputBuffer[a + 2];
                seedD += outputBuffer[a + 3];
                seedE += outputBuffer[a + 4];
                seedF += outputBuffer[a + 5];
                seedG += outputBuffer[a + 6];
                seedH += outputBuffer[a + 7];

                seedA ^= seedB << 11;
                seedD += seedA;
                seedB += seedC;

                seedB ^= seedC >>> 2;
                seedE += seedB;
                seedC += seedD;

                seedC ^= seedD << 8;
                seedF += seedC;
                seedD += seedE;

                seedD ^= seedE >>> 16;
                seedG += seedD;
                seedE += seedF;

                seedE ^= seedF << 10;
                seedH += seedE;
                seedF += seedG;

                seedF ^= seedG >>> 4;
                seedA += seedF;
                seedG += seedH;

                seedG ^= seedH << 8;
                seedB += seedG;
                seedH += seedA;

                seedH ^= seedA >>> 9;
                seedC += seedH;
                seedA += seedB;

                //store the mixed values
                mixTable[a] = seedA;
                mixTable[a + 1] = seedB;
                mixTable[a + 2] = seedC;
                mixTable[a + 3] = seedD;
                mixTable[a + 4] = seedE;
                mixTable[a + 5] = seedF;
                mixTable[a + 6] = seedG;
                mixTable[a + 7] = seedH;

                // STATE_SIZE is a multiple of 8, so a + 7 stays within 255.
                a += 8;
            }

            // Second pass repeats the mix over mixTable itself. The early groups, which saw only
            // the first seed words, are now also combined with the words carried over from the
            // last groups.
            for (a = 0; a < STATE_SIZE; a += 8) {
                seedA += mixTable[a];
                seedB += mixTable[a + 1];
                seedC += mixTable[a + 2];
                seedD += mixTable[a + 3];
                seedE += mixTable[a + 4];
                seedF += mixTable[a + 5];
                seedG += mixTable[a + 6];
                seedH += mixTable[a + 7];

                seedA ^= seedB << 11;
                seedD += seedA;
                seedB += seedC;

                seedB ^= seedC >>> 2;
                seedE += seedB;
                seedC += seedD;

                seedC ^= seedD << 8;
                seedF += seedC;
                seedD += seedE;

                seedD ^= seedE >>> 16;
                seedG += seedD;
                seedE += seedF;

                seedE ^= seedF << 10;
                seedH += seedE;
                seedF += seedG;

                seedF ^= seedG >>> 4;
                seedA += seedF;
                seedG += seedH;

                seedG ^= seedH << 8;
                seedB += seedG;
                seedH += seedA;

                seedH ^= seedA >>> 9;
                seedC += seedH;
                seedA += seedB;

                mixTable[a] = seedA;
                mixTable[a + 1] = seedB;
                mixTable[a + 2] = seedC;
                mixTable[a + 3] = seedD;
                mixTable[a + 4] = seedE;
                mixTable[a + 5] = seedF;
                mixTable[a + 6] = seedG;
                mixTable[a + 7] = seedH;
            }

            // Fills outputBuffer from the finished table, which overwrites the seed. Resetting the
            // position afterwards makes the next read start a full batch.
            this.remix((byte) -44);
            outputIndex = 406787328;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "wo.ai(" + ')');
        }
    }

    /**
     * Same as nextValue without the guard argument or exception wrapping: refills when empty, then
     * steps and reads.
     */
    public final int nextInt() {

        //buffer used up, generate a fresh batch
        if (0 == (-103606211 * outputIndex)) {
            this.remix((byte) -66);

            //reset our cache, ready for a new roll
            outputIndex = 406787328;
        }
        return this.outputBuffer[(outputIndex -= -48742635) * -103606211];
    }

    /**
     * Same read as readLast without the guard; the different odd multiplier in the zero test gives
     * the same result.
     */
    public final int peekValue() {

        //buffer used up, generate a fresh batch
        if (0 == outputIndex * 670359261) {
            this.remix((byte) -59);

            //reset our cache, ready for a new roll
            outputIndex = 406787328;
        }
        return this.outputBuffer[outputIndex * -103606211 - 1];
    }

    /**
     * Behaves exactly like peekValue.
     */
    public final int lastValue() {

        //buffer used up, generate a fresh batch
        if (0 == 722456219 * outputIndex) {
            this.remix((byte) -7);

            //reset our cache, ready for a new roll
            outputIndex = 406787328;
        }
        return this.outputBuffer[outputIndex * -103606211 - 1];
    }

    /**
     * Runs the same two-pass setup as seed, without guards or wrapping, on whatever outputBuffer
     * holds now. After any refill that is the previous batch of output, not the original seed.
     */
    final void scramble() {
        //golden ratio constant (0x9e3779b9)
        int seedA = -1640531527;
        int seedB = -1640531527;
        int seedC = -1640531527;
        int seedD = -1640531527;
        int seedE = -1640531527;
        int seedF = -1640531527;
        int seedG = -1640531527;
        int seedH = -1640531527;

        for (int i = 0; i < 4; i++) {

            //mixing change the states
            seedA ^= seedB << 11;
            seedD += seedA;
            seedB += seedC;

            seedB ^= seedC >>> 2;
            seedE += seedB;
            seedC += seedD;

            seedC ^= seedD << 8;
            seedF += seedC;
            seedD += seedE;

            seedD ^= seedE >>> 16;
            seedG += seedD;
            seedE += seedF;

            seedE ^= seedF << 10;
            seedH += seedE;
            seedF += seedG;

            seedF ^= seedG >>> 4;
            seedA += seedF;
            seedG += seedH;

            seedG ^= seedH << 8;
            seedB += seedG;
            seedH += seedA;

            seedH ^= seedA >>> 9;
            seedC += seedH;
            seedA += seedB;
        }

        for (int a = 0; a < STATE_SIZE; a += 8) {
            //mixing change the states
            seedA += outputBuffer[a];
            seedB += outputBuffer[a + 1];
            seedC += outputBuffer[a + 2];
            seedD += outputBuffer[a + 3];
            seedE += outputBuffer[a + 4];
            seedF += outputBuffer[a + 5];
            seedG += outputBuffer[a + 6];
            seedH += outputBuffer[a + 7];

            seedA ^= seedB << 11;
            seedD += seedA;
            seedB += seedC;

            seedB ^= seedC >>> 2;
            seedE += seedB;
            seedC += seedD;

            seedC ^= seedD << 8;
            seedF += seedC;
            seedD += seedE;

            seedD ^= seedE >>> 16;
            seedG += seedD;
            seedE += seedF;

            seedE ^= seedF << 10;
            seedH += seedE;
            seedF += seedG;

            seedF ^= seedG >>> 4;
            seedA += seedF;
            seedG += seedH;

            seedG ^= seedH << 8;
            seedB += seedG;
            seedH += seedA;

            seedH ^= seedA >>> 9;
            seedC += seedH;
            seedA += seedB;

            //store the mixed values
            mixTable[a] = seedA;
            mixTable[a + 1] = seedB;
            mixTable[a + 2] = seedC;
            mixTable[a + 3] = seedD;
            mixTable[a + 4] = seedE;
            mixTable[a + 5] = seedF;
            mixTable[a + 6] = seedG;
            mixTable[a + 7] = seedH;
        }

        for (int a = 0; a < STATE_SIZE; a += 8) {
            seedA += mixTable[a];
            seedB += mixTable[a + 1];
            seedC += mixTable[a + 2];
            seedD += mixTable[a + 3];
            seedE += mixTable[a + 4];
            seedF += mixTable[a + 5];
            seedG += mixTable[a + 6];
            seedH += mixTable[a + 7];

            seedA ^= seedB << 11;
            seedD += seedA;
            seedB += seedC;

            seedB ^= seedC >>> 2;
            seedE += seedB;
            seedC += seedD;

            seedC ^= seedD << 8;
            seedF += seedC;
            seedD += seedE;

            seedD ^= seedE >>> 16;
            seedG += seedD;
            seedE += seedF;

            seedE ^= seedF << 10;
            seedH += seedE;
            seedF += seedG;

            seedF ^= seedG >>> 4;
            seedA += seedF;
            seedG += seedH;

            seedG ^= seedH << 8;
            seedB += seedG;
            seedH += seedA;

            seedH ^= seedA >>> 9;
            seedC += seedH;
            seedA += seedB;

            mixTable[a] = seedA;
            mixTable[a + 1] = seedB;
            mixTable[a + 2] = seedC;
            mixTable[a + 3] = seedD;
            mixTable[a + 4] = seedE;
            mixTable[a + 5] = seedF;
            mixTable[a + 6] = seedG;
            mixTable[a + 7] = seedH;
        }

        this.remix((byte) -99);
        outputIndex = 406787328;
    }

    /**
     * Same batch step as remix, without the guard or try block. It leaves outputIndex as it was,
     * so reads continue from the old position in the new values.
     */
    final void advance() {
        int outState1 = mixAccumulator;

        //advance the counter and fold it into the accumulator
        int outState2 = counter += 1382259979;

        outState2 = outState1 + outState2 * 789582087;

        mixAccumulator = outState2;

        for (int i = 0; i < STATE_SIZE; i++) {

            int previousMix = mixTable[i];

            //shift pattern depends on i mod 4
            if (0 == (i & 2)) {
                if (0 == (i & 1)) {
                    state = (state * -2129081933 ^ -2129081933 * state << 13) * -549253765;
                } else {
                    state = -549253765 * (-2129081933 * state ^ -2129081933 * state >>> 6);
                }
            } else {
                if (0 == (i & 1)) {
                    state = -549253765 * ((-2129081933 * state) ^ (-2129081933 * state) << 2);
                } else {
                    state = -549253765 * ((state * -2129081933) ^ (-2129081933 * state) >>> 16);
                }
            }

            //fold in the entry from the opposite half of the table
            state += -549253765 * mixTable[i + 128 & 255];

            //new table entry from an indirect lookup, the running state and the accumulator
            mixTable[i] = outState1 = mixAccumulator * -587095419 + (mixTable[(previousMix & 0x3fc) >> 2] + state * -2129081933);
            //output = indirect lookup + previous entry
            outputBuffer[i] = (mixAccumulator = (previousMix + mixTable[(outState1 >> 8 & 0x3fc) >> 2]) * -1277753779) * -587095419;
        }
    }

    /**
     * Same 256-step loop shape as advance, but the counter step, several multipliers and the
     * paired-entry offset are different constants. outputIndex is left unchanged.
     */
    final void advanceAlt() {
        int outState1 = mixAccumulator;

        //advance the counter and fold it into the accumulator
        int outState2 = counter -= 1013728713;

        outState2 = outState1 + outState2 * 789582087;

        mixAccumulator = outState2;

        for (int i = 0; i < STATE_SIZE; i++) {

            int previousMix = mixTable[i];

            //shift pattern depends on i mod 4
            if (0 == (i & 2)) {
                if (0 == (i & 1))
                    state = (state * 1644630240 ^ -2129081933 * state << 13) * -279777810;
                else
                    state = -1164569395 * (-2129081933 * state ^ -2129081933 * state >>> 6);
            } else {
                if (0 == (i & 1)) state = -549253765 * ((-2129081933 * state) ^ (-2129081933 * state) << 2);
                else state = -549253765 * ((state * 608369183) ^ (292322495 * state) >>> 16);
            }

            // The & 255 is applied after the addition, so any offset constant still gives an index
            // from 0 to 255.
            state += -549253765 * mixTable[i + -1090496087 & 255];

            mixTable[i] = outState1 = mixAccumulator * -587095419 + (mixTable[(previousMix & 0x3fc) >> 2] + state * 2071534879);
            outputBuffer[i] = (mixAccumulator = (previousMix + mixTable[(outState1 >> 8 & 0x3fc) >> 2]) * -451946731) * -587095419;
        }
    }

    /**
     * Same two-pass setup as scramble, except that five of the eight starting words are different
     * fixed constants.
     */
    final void scrambleTable() {
        //fixed starting constants
        int seedA = -1640531527;
        int seedB = -1640531527;
        int seedC = -209176479;
        int seedD = 363333476;
        int seedE = -1640531527;
        int seedF = 790373393;
        int seedG = 284894820;
        int seedH = 793100547;

        for (int i = 0; i < 4; i++) {

            //mixing change the states
            seedA ^= seedB << 11;
            seedD += seedA;
            seedB += seedC;

            seedB ^= seedC >>> 2;
            seedE += seedB;
            seedC += seedD;

            seedC ^= seedD << 8;
            seedF += seedC;
            seedD += seedE;

            seedD ^= seedE >>> 16;
            seedG += seedD;
            seedE += seedF;

            seedE ^= seedF << 10;
            seedH += seedE;
            seedF += seedG;

            seedF ^= seedG >>> 4;
            seedA += seedF;
            seedG += seedH;

            seedG ^= seedH << 8;
            seedB += seedG;
            seedH += seedA;

            seedH ^= seedA >>> 9;
            seedC += seedH;
            seedA += seedB;
        }

        for (int a = 0; STATE_SIZE > a; a += 8) {
            //mixing change the states
            seedA += outputBuffer[a];
            seedB += outputBuffer[a + 1];
            seedC += outputBuffer[a + 2];
            seedD += outputBuffer[a + 3];
            seedE += outputBuffer[a + 4];
            seedF += outputBuffer[a + 5];
            seedG += outputBuffer[a + 6];
            seedH += outputBuffer[a + 7];

            seedA ^= seedB << 11;
            seedD += seedA;
            seedB += seedC;

            seedB ^= seedC >>> 2;
            seedE += seedB;
            seedC += seedD;

            seedC ^= seedD << 8;
            seedF += seedC;
            seedD += seedE;

            seedD ^= seedE >>> 16;
            seedG += seedD;
            seedE += seedF;

            seedE ^= seedF << 10;
            seedH += seedE;
            seedF += seedG;

            seedF ^= seedG >>> 4;
            seedA += seedF;
            seedG += seedH;

            seedG ^= seedH << 8;
            seedB += seedG;
            seedH += seedA;

            seedH ^= seedA >>> 9;
            seedC += seedH;
            seedA += seedB;

            //store the mixed values
            mixTable[a] = seedA;
            mixTable[a + 1] = seedB;
            mixTable[a + 2] = seedC;
            mixTable[a + 3] = seedD;
            mixTable[a + 4] = seedE;
            mixTable[a + 5] = seedF;
            mixTable[a + 6] = seedG;
            mixTable[a + 7] = seedH;
        }

        for (int a = 0; a < STATE_SIZE; a += 8) {
            seedA += mixTable[a];
            seedB += mixTable[a + 1];
            seedC += mixTable[a + 2];
            seedD += mixTable[a + 3];
            seedE += mixTable[a + 4];
            seedF += mixTable[a + 5];
            seedG += mixTable[a + 6];
            seedH += mixTable[a + 7];

            seedA ^= seedB << 11;
            seedD += seedA;
            seedB += seedC;

            seedB ^= seedC >>> 2;
            seedE += seedB;
            seedC += seedD;

            seedC ^= seedD << 8;
            seedF += seedC;
            seedD += seedE;

            seedD ^= seedE >>> 16;
            seedG += seedD;
            seedE += seedF;

            seedE ^= seedF << 10;
            seedH += seedE;
            seedF += seedG;

            seedF ^= seedG >>> 4;
            seedA += seedF;
            seedG += seedH;

            seedG ^= seedH << 8;
            seedB += seedG;
            seedH += seedA;

            seedH ^= seedA >>> 9;
            seedC += seedH;
            seedA += seedB;

            mixTable[a] = seedA;
            mixTable[a + 1] = seedB;
            mixTable[a + 2] = seedC;
            mixTable[a + 3] = seedD;
            mixTable[a + 4] = seedE;
            mixTable[a + 5] = seedF;
            mixTable[a + 6] = seedG;
            mixTable[a + 7] = seedH;
        }

        this.remix((byte) -105);
        outputIndex = 406787328;
    }

    /**
     * Performs the same computation as scramble, starting from the same eight equal words and
     * ending with a refill and a position reset.
     */
    final void scrambleBuffer() {
        //golden ratio constant (0x9e3779b9)
        int seedA = -1640531527;
        int seedB = -1640531527;
        int seedC = -1640531527;
        int seedD = -1640531527;
        int seedE = -1640531527;
        int seedF = -1640531527;
        int seedG = -1640531527;
        int seedH = -1640531527;

        for (int i = 0; i < 4; i++) {

            //mixing change the states
            seedA ^= seedB << 11;
            seedD += seedA;
            seedB += seedC;

            seedB ^= seedC >>> 2;
            seedE += seedB;
            seedC += seedD;

            seedC ^= seedD << 8;
            seedF += seedC;
            seedD += seedE;

            seedD ^= seedE >>> 16;
            seedG += seedD;
            seedE += seedF;

            seedE ^= seedF << 10;
            seedH += seedE;
            seedF += seedG;

            seedF ^= seedG >>> 4;
            seedA += seedF;
            seedG += seedH;

            seedG ^= seedH << 8;
            seedB += seedG;
            seedH += seedA;

            seedH ^= seedA >>> 9;
            seedC += seedH;
            seedA += seedB;
        }

        for (int a = 0; STATE_SIZE > a; a += 8) {
            //mixing change the states
            seedA += outputBuffer[a];
            seedB += outputBuffer[a + 1];
            seedC += outputBuffer[a + 2];
            seedD += outputBuffer[a + 3];
            seedE += outputBuffer[a + 4];
            seedF += outputBuffer[a + 5];
            seedG += outputBuffer[a + 6];
            seedH += outputBuffer[a + 7];

            seedA ^= seedB << 11;
            seedD += seedA;
            seedB += seedC;

            seedB ^= seedC >>> 2;
            seedE += seedB;
            seedC += seedD;

            seedC ^= seedD << 8;
            seedF += seedC;
            seedD += seedE;

            seedD ^= seedE >>> 16;
            seedG += seedD;
            seedE += seedF;

            seedE ^= seedF << 10;
            seedH += seedE;
            seedF += seedG;

            seedF ^= seedG >>> 4;
            seedA += seedF;
            seedG += seedH;

            seedG ^= seedH << 8;
            seedB += seedG;
            seedH += seedA;

            seedH ^= seedA >>> 9;
            seedC += seedH;
            seedA += seedB;

            //store the mixed values
            mixTable[a] = seedA;
            mixTable[a + 1] = seedB;
            mixTable[a + 2] = seedC;
            mixTable[a + 3] = seedD;
            mixTable[a + 4] = seedE;
            mixTable[a + 5] = seedF;
            mixTable[a + 6] = seedG;
            mixTable[a + 7] = seedH;
        }

        for (int a = 0; a < STATE_SIZE; a += 8) {
            seedA += mixTable[a];
            seedB += mixTable[a + 1];
            seedC += mixTable[a + 2];
            seedD += mixTable[a + 3];
            seedE += mixTable[a + 4];
            seedF += mixTable[a + 5];
            seedG += mixTable[a + 6];
            seedH += mixTable[a + 7];

            seedA ^= seedB << 11;
            seedD += seedA;
            seedB += seedC;

            seedB ^= seedC >>> 2;
            seedE += seedB;
            seedC += seedD;

            seedC ^= seedD << 8;
            seedF += seedC;
            seedD += seedE;

            seedD ^= seedE >>> 16;
            seedG += seedD;
            seedE += seedF;

            seedE ^= seedF << 10;
            seedH += seedE;
            seedF += seedG;

            seedF ^= seedG >>> 4;
            seedA += seedF;
            seedG += seedH;

            seedG ^= seedH << 8;
            seedB += seedG;
            seedH += seedA;

            seedH ^= seedA >>> 9;
            seedC += seedH;
            seedA += seedB;

            mixTable[a] = seedA;
            mixTable[a + 1] = seedB;
            mixTable[a + 2] = seedC;
            mixTable[a + 3] = seedD;
            mixTable[a + 4] = seedE;
            mixTable[a + 5] = seedF;
            mixTable[a + 6] = seedG;
            mixTable[a + 7] = seedH;
        }

        this.remix((byte) -89);
        outputIndex = 406787328;
    }

    /**
     * Uses the same empty test and scaled position as peekValue, but returns the mixTable entry at
     * that slot instead of the output value.
     */
    public final int peekMixTable() {
        int local_out1 = outputIndex * 1334329765;

        if (local_out1 == 0) {
            this.remix((byte) -35);
            outputIndex = 406787328;
        }
        return this.mixTable[outputIndex * -103606211 - 1];
    }

    /**
     * Performs the same computation as advance.
     */
    final void advanceQuiet() {
        int outState1 = mixAccumulator;

        //advance the counter and fold it into the accumulator
        int outState2 = counter += 1382259979;

        outState2 = outState1 + outState2 * 789582087;

        mixAccumulator = outState2;

        for (int i = 0; i < STATE_SIZE; i++) {

            int previousMix = mixTable[i];

            //shift pattern depends on i mod 4
            if (0 == (i & 2)) {
                if (0 == (i & 1)) {
                    state = (state * -2129081933 ^ -2129081933 * state << 13) * -549253765;
                } else {
                    state = -549253765 * (-2129081933 * state ^ -2129081933 * state >>> 6);
                }
            } else {
                if (0 == (i & 1)) {
                    state = -549253765 * ((-2129081933 * state) ^ (-2129081933 * state) << 2);
                } else {
                    state = -549253765 * ((state * -2129081933) ^ (-2129081933 * state) >>> 16);
                }
            }

            //fold in the entry from the opposite half of the table
            state += -549253765 * mixTable[i + 128 & 255];

            //new table entry from an indirect lookup, the running state and the accumulator
            mixTable[i] = outState1 = mixAccumulator * -587095419 + (mixTable[(previousMix & 0x3fc) >> 2] + state * -2129081933);
            //output = indirect lookup + previous entry
            outputBuffer[i] = (mixAccumulator = (previousMix + mixTable[(outState1 >> 8 & 0x3fc) >> 2]) * -1277753779) * -587095419;
        }
    }

    /**
     * Static form of peekValue on the given instance: refills it when empty and returns the slot
     * below its current position without moving it.
     */
    public static int peekFrom(ScrambleState scramble) {
        if (scramble == null) {
            scramble.peekMixTable();
        }

        //buffer used up, generate a fresh batch
        if (scramble.outputIndex * 1334329765 == 0) {
            scramble.remix((byte) -35);

            //reset our cache, ready for a new roll
            scramble.outputIndex = 406787328;
        }
        return scramble.outputBuffer[scramble.outputIndex * -103606211 - 1];
    }

    /**
     * Copies the seed words into the start of outputBuffer. Slots beyond seeds.length stay 0 from
     * array creation, and more than 256 seeds throws ArrayIndexOutOfBoundsException before
     * seeding. The argument passed to seed is above both of its thresholds, so the table and the
     * first batch are built before the constructor returns.
     */
    public ScrambleState(int[] seeds) {
        //manually load in the seeds provided
        for (int i = 0; i < seeds.length; i++) {
            outputBuffer[i] = seeds[i];
        }

        //init
        this.seed(1100004164);
    }

    /**
     * Puts a request into one of the actor's four parallel slots. It takes a free slot in rotation
     * when there is one. When all four are busy it may evict one, according to the sequence
     * definition's comparison rule.
     */
    public static void allocateSlot(Actor actor, int seqId, int value, int secondId, int secondValue, int curCycle, int delay) {
        if (actor == null) {
            actor.getIdlePoseAnimation();
        }

        // slotSet stays 1 only if every slot's cycle is at or before curCycle, meaning all slots
        // are free. slotNotSet stays 1 only if every slot is still busy.
        int slotSet = 1;
        int slotNotSet = 1;

        for (int i = 0; i < 4; i++) {
            if (actor.slotCycles[i] > curCycle) {
                slotSet = 0;
            } else {
                slotNotSet = 0;
            }
        }


        int slot = -1;
        int comparisonType = -1;
        int extraCycles = 0;

        // With a negative seqId, comparisonType stays -1 and extraCycles stays 0, so the request
        // can only take a free slot and never evicts one.
        if (seqId >= 0) {
            Definition definition = Definition.get(seqId);
            comparisonType = definition.comparisonType * -457678273;
            extraCycles = definition.extraCycles * 1800299179;
        }


        //at least one slot is free: take the next free one in rotation
        if (slotNotSet == 0) {
            // When all four slots are free, the rotation restarts at slot 0.
            if (slotSet != 0) {
                actor.nextSlot = 0;
            }


            // Tries up to four slots starting at nextSlot and moves nextSlot past each one
            // checked; since at least one slot is free, one is always found. Example: nextSlot 2,
            // slot 2 busy and slot 3 free: it checks 2, then takes 3 and leaves nextSlot at 0.
            for (int i = 0; i < 4; i++) {
                byte candidate = actor.nextSlot;
                actor.nextSlot = (byte) ((actor.nextSlot + 1) % 4);
                if (actor.slotCycles[candidate] <= curCycle) {
                    slot = candidate;
                    break;
                }
            }
        } else {
            // All slots are busy and there is no comparison rule, so the request is dropped.
            if (comparisonType == -1) {
                return;
            }
            // Slot 0 is the default choice. A comparisonType other than 0 or 1 keeps it, because
            // neither branch in the loop runs and slot 0 is overwritten.
            slot = 0;
            int lowest = 0;

            if (comparisonType == 0) {
                lowest = actor.slotCycles[0];
            } else if (1 == comparisonType) {
                lowest = actor.slotValues[0];
            }
            // Rule 0 picks the slot whose cycle ends first; rule 1 picks the slot with the
            // smallest stored value. Strict < keeps the lowest index on ties: slotCycles 50, 30,
            // 30, 40 under rule 0 gives slot 1.
            for (int index = 1; index < 4; index++) {
                if (comparisonType == 0) {
                    if (actor.slotCycles[index] < lowest) {
                        slot = index;
                        lowest = actor.slotCycles[index];
                    }
                } else if (1 == comparisonType && actor.slotValues[index] < lowest) {
                    slot = index;
                    lowest = actor.slotValues[index];
                }
            }

            // Under rule 1, the request replaces the smallest stored value only if its own value
            // is strictly larger: lowest 5 and value 5 drops the request.
            if (1 == comparisonType && lowest >= value) {
                return;
            }
        }
        if (slot < 0) {
            return;
        }
        // All five parallel arrays are written for the chosen slot together, so the slot's fields
        // stay in step.
        actor.slotIds[slot] = seqId;
        actor.slotValues[slot] = value;
        actor.slotSecondIds[slot] = secondId;
        actor.slotSecondValues[slot] = secondValue;
        // The slot stays busy while curCycle is below this sum. With curCycle 100, delay 5 and
        // extraCycles 10 it is 115, and the slot counts as free from cycle 115 on.
        actor.slotCycles[slot] = delay + curCycle + extraCycles;
    }

    /**
     * Removes GameState.mouseHandler as the component's mouse, mouse-motion and focus listener,
     * then sets GameState.mouseState to 0. A failure, such as a NullPointerException for a null
     * component, is rethrown through ExceptionWrapper.wrap.
     */
    static void detachListeners(Component component, byte ignored) {
        try {
            component.removeMouseListener(GameState.mouseHandler);
            component.removeMouseMotionListener(GameState.mouseHandler);
            component.removeFocusListener(GameState.mouseHandler);
            GameState.mouseState = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "wo.ap(" + ')');
        }
    }
}
