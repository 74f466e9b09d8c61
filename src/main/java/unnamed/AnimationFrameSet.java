/*
 * Holds an array of FrameSet entries read one after another from a buffer, links each entry to a
 * parent entry chosen by index, and hands the entries to a Loader. The constructor reads a base
 * value, builds count FrameSet objects from the same buffer, then links parents; several other
 * methods repeat that linking loop. The dispatch methods read a mode from the loader once and pass
 * each frame with its position, optionally skipping frames whose mask entry differs from a given
 * value. tickAndFlush separately sends a heartbeat packet through the client's packet writer on a
 * countdown.
 */
package unnamed;

import java.io.IOException;

public class AnimationFrameSet {
   static final boolean isDebug = !true;
   /**
    * A frame's array position is what dispatch passes to the loader and what parent links refer
    * to.
    */
   FrameSet[] frames;
   int baseIndex;
   static int instanceCount;
   /**
    * Equals 1 << 21, the bit hasLoopFlag tests.
    */
   static final int LOOP_FLAG = 2097152;


    /**
     * Returns the array itself; any RuntimeException is rethrown through ExceptionWrapper.wrap
     * with a tag for this method, as in every try block here.
     */
    FrameSet[] getFrames(int dummy) {
        try {
            return this.frames;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "jp.ai(" + ')');
        }
    }

    /**
     * Sets a frame's parent to the entry at index partCount * -375808817 when that product is
     * non-negative; a negative product leaves parent unchanged. The loop returns at once unless
     * dummy is below -2108526230; the constructor passes -2129517152, which is lower, so linking
     * runs.
     */
    void linkFrames(int dummy) {
        try {
            FrameSet[] all = this.frames;

            for(int i = 0; i < all.length; ++i) {
                if(dummy >= -2108526230) {
                    return;
                }

                FrameSet frame = all[i];
                if(frame.partCount * -375808817 >= 0) {
                    if(dummy >= -2108526230) {
                        return;
                    }

                    frame.parent = this.frames[frame.partCount * -375808817];
                }
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "jp.ap(" + ')');
        }
    }

    public int getFrameCount(int dummy) {
        try {
            return this.frames.length;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "jp.aj(" + ')');
        }
    }

    /**
     * Same linking as linkFrames without the dummy guard; resolveFrames and relinkAll repeat it,
     * and running it again just reassigns the same parents.
     */
    void resolveLinks() {
        FrameSet[] all = this.frames;

        for(int i = 0; i < all.length; ++i) {
            FrameSet frame = all[i];
            if(frame.partCount * -375808817 >= 0) {
                frame.parent = this.frames[frame.partCount * -375808817];
            }
        }

    }

    /**
     * Passes a null mask, so every frame is dispatched; dummy is ignored.
     */
    void dispatchAll(Loader loader, int offset, int dummy) {
        try {
            this.dispatchFrames(loader, offset, (boolean[])null, false, (byte)1);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "jp.al(" + ')');
        }
    }

    /**
     * Each FrameSet reads its own data from the buffer in array order, so frames must be built in
     * sequence. Parents are linked only after the array is full, since a frame may refer to a
     * later index.
     */
    AnimationFrameSet(Buffer4 buffer, int count) {
        this.frames = new FrameSet[count];
        this.baseIndex = Buffer4.readUByte(buffer, (byte)40) * 189197505;

        for(int i = 0; i < this.frames.length; ++i) {
            FrameSet frame = new FrameSet(this.baseIndex * -1493195967, buffer, false);
            this.frames[i] = frame;
        }

        this.linkFrames(-2129517152);
    }

    void resolveFrames() {
        FrameSet[] all = this.frames;

        for(int i = 0; i < all.length; ++i) {
            FrameSet frame = all[i];
            if(frame.partCount * -375808817 >= 0) {
                frame.parent = this.frames[frame.partCount * -375808817];
            }
        }

    }

    /**
     * Tests bit 21, so 2097152 gives true and 1048576 gives false; when the bit is set, dummy must
     * be negative or an IllegalStateException is thrown and rewrapped.
     */
    public static boolean hasLoopFlag(int flags, byte dummy) {
        try {
            boolean set;
            if((flags >> 21 & 1) != 0) {
                if(dummy >= 0) {
                    throw new IllegalStateException();
                }

                set = true;
            } else {
                set = false;
            }

            return (boolean)set;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "jp.ac(" + ')');
        }
    }

    /**
     * For a non-null set, an index at or past the end returns null only when dummy exceeds
     * 86181097 and otherwise throws; a negative index fails on the array access.
     */
    public static FrameSet getFrameAt(AnimationFrameSet frameSet, int index, int dummy) {
        if(frameSet == null) {
            return frameSet.frameAtChecked(index, index);
        } else {
            try {
                if (index >= frameSet.getFrameCount(-1925471965)) {
                    if(dummy <= 86181097) {
                        throw new IllegalStateException();
                    }

                    return null;
                } else {
                    return frameSet.frames[index];
                }
            } catch (RuntimeException e) {
                throw ExceptionWrapper.wrap(e, "jp.an(" + ')');
            }
        }
    }

    public int frameCount() {
        return this.frames.length;
    }

    FrameSet frameAt(int index) {
        // Null for an index at or past the end; negative indexes are not checked and throw from
        // the array access.
        return index >= this.getFrameCount(-1903898207) ?null: this.frames[index];
    }

    /**
     * Reads the loader's mode once, then sends each frame with its position and that mode. With a
     * mask, only frames whose entry equals maskValue go out, so the mask needs an entry per frame.
     * dummy must be 1 or the first iteration throws; with no frames nothing is checked.
     */
    void dispatchFrames(Loader loader, int offset, boolean[] mask, boolean maskValue, byte dummy) {
        try {
            int mode = Loader.readMode(loader, (byte)-31);
            int position = 0;
            FrameSet[] frameSets = this.getFrames(-736628100);

            for(int i = 0; i < frameSets.length; ++i) {
                if(dummy != 1) {
                    throw new IllegalStateException();
                }

                FrameSet frame = frameSets[i];
                if(mask != null) {
                    if(dummy != 1) {
                        throw new IllegalStateException();
                    }

                    if(mask[position] == maskValue) {
                        if(dummy != 1) {
                            throw new IllegalStateException();
                        }

                        loader.dispatch(offset, frame, position, mode, (short)24034);
                    }
                } else {
                    loader.dispatch(offset, frame, position, mode, (short)24034);
                }

                // Advances for skipped frames too, so position always equals the frame's array
                // index.
                ++position;
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "jp.ac(" + ')');
        }
    }

    FrameSet[] getFramesArray() {
        return this.frames;
    }

    FrameSet[] getFrameArrayCopy() {
        return this.frames;
    }

    /**
     * Like dispatchAll: a null mask sends every frame.
     */
    void dispatchOne(Loader loader, int offset) {
        this.dispatchFrames(loader, offset, (boolean[])null, false, (byte)1);
    }

    void dispatchFrameSet(Loader loader, int offset) {
        this.dispatchFrames(loader, offset, (boolean[])null, false, (byte)1);
    }

    /**
     * size, getSize and frameCount all return frames.length.
     */
    public int size() {
        return this.getFrameCount(-1540241177);
    }

    public int getSize() {
        return this.frames.length;
    }

    void dispatchFrameList(Loader loader, int offset) {
        this.dispatchFrames(loader, offset, (boolean[])null, false, (byte)1);
    }

    /**
     * Static form of the masked dispatch taking the set as an argument; mask matching and position
     * counting work as in dispatchMasked.
     */
    public static void dispatchSubset(AnimationFrameSet frame, Loader modelLoader, int offsetIndex, boolean[] filterArray, boolean filterFlag) {
        if (frame == null) {
            frame.safeFrameAt(offsetIndex);
        }
        int flags = Loader.readMode(modelLoader, (byte) -46);
        int index = 0;
        FrameSet[] framesets = frame.getFrames(2058954856);
        for (int idx = 0; idx < framesets.length; idx++) {
            FrameSet set = framesets[idx];
            if (filterArray == null || filterArray[index] == filterFlag) {
                modelLoader.dispatch(offsetIndex, set, index, flags, (short) 21411);
            }
            index++;
        }
    }

    /**
     * Same filtering as dispatchFrames without the dummy checks; a null mask sends every frame.
     */
    void dispatchMasked(Loader loader, int offset, boolean[] mask, boolean maskValue) {
        int mode = Loader.readMode(loader, (byte)21);
        int position = 0;
        FrameSet[] frameSets = this.getFrames(-532779831);

        for(int i = 0; i < frameSets.length; ++i) {
            FrameSet frame = frameSets[i];
            if(mask == null || mask[position] == maskValue) {
                loader.dispatch(offset, frame, position, mode, (short)29131);
            }

            ++position;
        }

    }

    /**
     * Same steps as dispatchSubset, differing only in the values handed to readMode and dispatch.
     */
    public static void dispatchFiltered(AnimationFrameSet frame, Loader modelLoader, int offsetIndex, boolean[] filterArray, boolean filterFlag) {
        if (frame == null) {
            frame.size();
        }
        int flags = Loader.readMode(modelLoader, (byte) 13);
        int index = 0;
        FrameSet[] framesets = frame.getFrames(4688393);
        for (int idx = 0; idx < framesets.length; idx++) {
            FrameSet set = framesets[idx];
            if (filterArray == null || filterArray[index] == filterFlag) {
                modelLoader.dispatch(offsetIndex, set, index, flags, (short) 27908);
            }
            index++;
        }
    }

    /**
     * Same steps as dispatchMasked, differing only in the values handed to readMode and dispatch.
     */
    void dispatchIndexed(Loader loader, int offset, boolean[] mask, boolean maskValue) {
        int mode = Loader.readMode(loader, (byte)-16);
        int position = 0;
        FrameSet[] frameSets = this.getFrames(-1020052889);

        for(int i = 0; i < frameSets.length; ++i) {
            FrameSet frame = frameSets[i];
            if(mask == null || mask[position] == maskValue) {
                loader.dispatch(offset, frame, position, mode, (short)31443);
            }

            ++position;
        }

    }

    // Counts down and, once the timer runs out or when forced, queues a packet and flushes the writer.
    static final void tickAndFlush(boolean force, int dummy) {
        try {
            // Runs on every call, before the timer is checked.
            ByteCodec.update((byte)55);
            client.packetWriter.flushTimer -= 50619529;
            // The timer is compared after multiplying by 991669831; below 50 and not forced,
            // nothing is sent, and dummy must be 266942547.
            if(991669831 * client.packetWriter.flushTimer < 50 && !force) {
                if(dummy != 266942547) {
                    throw new IllegalStateException();
                }
            } else {
                // Reset even when no packet goes out because the connection failed or there is no
                // stream, so the countdown restarts either way.
                client.packetWriter.flushTimer = 0;
                if(!client.connectionFailed) {
                    if(dummy != 266942547) {
                        throw new IllegalStateException();
                    }

                    if(client.packetWriter.getStream((byte)16) != null) {
                        if(dummy != 266942547) {
                            throw new IllegalStateException();
                        }

                        // The heartbeat packet is built with the writer's cipher and queued, and
                        // only then is the writer flushed.
                        PooledObject packet = BufferFactory.createSession(ItemType.heartbeat, client.packetWriter.cipher, (byte)45);
                        client.packetWriter.addPacket(packet, (byte)-128);

                        try {
                            client.packetWriter.flush(898914486);
                        } catch (IOException e) {
                            // Later calls skip the send while this flag stays set.
                            client.connectionFailed = true;
                        }
                    }
                }

            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "jp.kb(" + ')');
        }
    }

    public static void relinkAll(AnimationFrameSet frameSet) {
        FrameSet[] all = frameSet.frames;

        for(int i = 0; i < all.length; ++i) {
            FrameSet frame = all[i];
            if(frame.partCount * -375808817 >= 0) {
                frame.parent = frameSet.frames[frame.partCount * -375808817];
            }
        }

    }

    FrameSet safeFrameAt(int index) {
        return index >= this.getFrameCount(-1970351441)?null:this.frames[index];
    }

    /**
     * Instance form of the bounds rule in getFrameAt.
     */
    FrameSet frameAtChecked(int index, int dummy) {
        try {
            if (index >= this.getFrameCount(-1925471965)) {
                if(dummy <= 86181097) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                return this.frames[index];
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "jp.an(" + ')');
        }
    }
}
