/*
 * Animates a graphics object placed in the scene and reports it to client callbacks. The
 * constructor stores the position and start cycle, loads the sequence named by the object's
 * definition and posts a created event. advanceFrames, advanceCycles, step and the static advance
 * then move the frame as cycles pass, until it runs past the last frame and finished is set. The
 * model getters build a transformed model from the definition, passing -1 once finished. Static
 * helpers project a scene point to viewport coordinates and start or restart an actor's animation
 * sequence.
 */
package unnamed;

import net.runelite.api.GraphicsObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GraphicsObjectCreated;

/**
 * The GraphicsObject getters hand the stored position, level, start cycle, frame, id and animation
 * to code outside the class.
 */
public final class SpotAnimationObject extends RenderableModel implements GraphicsObject {
    static final int FIVE = 5;
    public static final int PRIORITY = 46;
    public static final int MAX_LEVEL = 49;

    public void setY(int y) {
        this.y = y * 1675343525;
    }

    /**
     * The constructor calls this as its last step, so subscribers see every field already set.
     */
    public void postCreatedEvent() {
        GraphicsObjectCreated createdEvent = new GraphicsObjectCreated(this);
        ReflectUtil.client.getCallbacks().post(createdEvent);
    }



    @Override
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public LocalPoint getLocation() {
        // Built fresh on each call from getX, getY and plane.
        return new LocalPoint(getX(), getY(), plane);
    }

    public int getX() {
        return x * 970777365;
    }

    int x;
    int startCycle;
    int id;

    /**
     * Runs the same stepping as advanceFrames on the given object; see there for how frames move.
     */
    public static void advance(SpotAnimationObject spotAnimationObject, int cycles) {
        if (spotAnimationObject == null) {
            spotAnimationObject.postCreatedEvent();
        }

        if (spotAnimationObject.finished) {
            return;
        }

        spotAnimationObject.cycleAccumulator += 1278575599 * cycles;

        if (!spotAnimationObject.animation.usesFrameCount((byte) 93)) {
            while (-1393685745 * spotAnimationObject.cycleAccumulator > spotAnimationObject.animation.frameLengths[spotAnimationObject.animationFrame * -513314587]) {
                spotAnimationObject.cycleAccumulator -= 1278575599 * spotAnimationObject.animation.frameLengths[spotAnimationObject.animationFrame * -513314587];
                spotAnimationObject.animationFrame += 164547821;
                if (spotAnimationObject.animationFrame * -513314587 >= spotAnimationObject.animation.frameIds.length) {
                    spotAnimationObject.finished = true;
                    break;
                }

                PlayMode.playRandomSound(spotAnimationObject.plane, spotAnimationObject.animation, spotAnimationObject.animationFrame * -513314587, 970777365 * spotAnimationObject.x, -164806355 * spotAnimationObject.y, false, -1728566992);
            }
        } else {
            spotAnimationObject.animationFrame += 164547821 * cycles;
            if (-513314587 * spotAnimationObject.animationFrame >= spotAnimationObject.animation.getFrameCount(-749342072)) {
                spotAnimationObject.finished = true;
            } else {
                PlayMode.playRandomSound(spotAnimationObject.plane, spotAnimationObject.animation, spotAnimationObject.animationFrame * -513314587, 970777365 * spotAnimationObject.x, -164806355 * spotAnimationObject.y, false, -1728566992);
            }
        }
    }

    int y;

    int z;

    int animationFrame;

    ArchiveIndexes animation;

    int cycleAccumulator;

    int level;

    Actor2 plane;


    @Override
    public int getAnimationFrame() {
        return animationFrame * -513314587;
    }

    @Override
    protected final Model getModelOrNull() {

        final LocDefinition objectDef = LocDefinition.getDefinition(1625796813 * this.id);
        Model model;
        if (!this.finished) {
            model = objectDef.getTransformedModel(2096895730 * this.animationFrame, (byte) -102);
        } else {
            model = objectDef.getTransformedModel(-1, (byte) -16);
        }

        if (null == model) {
            return null;
        }
        return model;
    }

    boolean finished;

    @Override
    public boolean finished() {
        return finished;
    }

    /**
     * Delegates to advanceFrames with the same cycle count.
     */
    final void step(int cycles, int dummy) {
        this.advanceFrames(cycles);
    }


    public void advanceFrames(int cycles) {
        // Once finished, further steps change nothing, so cycleAccumulator and animationFrame keep
        // their last values.
        if (this.finished) {
            return;
        }

        this.cycleAccumulator += 1278575599 * cycles;
        // Frame-length mode: while the carried cycles exceed the current frame's length, that
        // length is spent and the frame moves on. Passing the last index sets finished; otherwise
        // the new frame's sound is played. With lengths {3, 4}, frame 0 and 8 cycles: 8 > 3 leaves
        // 5 on frame 1, then 5 > 4 leaves 1 on frame 2, which is past the end. With exactly 3
        // cycles the frame stays, since the test is strict.
        if (!this.animation.usesFrameCount((byte) -103)) {
            while (-1393685745 * this.cycleAccumulator > this.animation.frameLengths[-513314587 * this.animationFrame]) {
                this.cycleAccumulator -= 1278575599 * this.animation.frameLengths[-513314587 * this.animationFrame];
                this.animationFrame += 164547821;
                if (this.animationFrame * -513314587 >= this.animation.frameIds.length) {
                    this.finished = true;
                    break;
                }
                PlayMode.playRandomSound(this.plane, this.animation, -513314587 * this.animationFrame, 970777365 * this.x, -164806355 * this.y, false, -1728566992);
            }
        } else {
            // Frame-count mode: cycles are added straight to the frame index, so skipped frames
            // play no sound; only the frame landed on does. From frame 2 with 3 cycles and a count
            // of 4, the index reaches 5 and the object finishes silently.
            this.animationFrame += 164547821 * cycles;
            if (-513314587 * this.animationFrame >= this.animation.getFrameCount(-749342072)) {
                this.finished = true;
            } else {
                PlayMode.playRandomSound(this.plane, this.animation, this.animationFrame * -513314587, 970777365 * this.x, -164806355 * this.y, false, -1728566992);
            }
        }
    }

    @Override
    public int getStartCycle() {
        return 1242994835 * this.startCycle;
    }

    @Override
    public int getId() {
        return id * 1625796813;
    }


    @Override
    protected final Model getSecondaryModel() {
        final LocDefinition definition = LocDefinition.getDefinition(995377309 * this.id);
        Model model;
        if (!this.finished) {
            model = definition.getTransformedModel(-1686411338 * this.animationFrame, (byte) 69);
        } else {
            model = definition.getTransformedModel(-1, (byte) -44);
        }
        if (null == model) {
            return null;
        }
        return model;
    }

    @Override
    protected final Model getActiveModel(byte dummy) {
        return currentFrame();
    }

    public int getY() {
        return y * -164806355;
    }

    @Override
    public int getLevel() {
        return level * -1342436349;
    }

    /**
     * Same stepping as advanceFrames.
     */
    final void advanceCycles(int cycles) {
        if (this.finished) {
            return;
        }

        this.cycleAccumulator += 1278575599 * cycles;
        if (!this.animation.usesFrameCount((byte) 25)) {
            while (-1393685745 * this.cycleAccumulator > this.animation.frameLengths[-513314587 * this.animationFrame]) {
                this.cycleAccumulator -= 1278575599 * this.animation.frameLengths[-513314587 * this.animationFrame];
                this.animationFrame += 164547821;
                if (this.animationFrame * -513314587 >= this.animation.frameIds.length) {
                    this.finished = true;
                    break;
                }
                PlayMode.playRandomSound(this.plane, this.animation, -513314587 * this.animationFrame, 970777365 * this.x, -164806355 * this.y, false, -1728566992);
            }
        } else {
            this.animationFrame += 164547821 * cycles;
            if (-513314587 * this.animationFrame >= this.animation.getFrameCount(-749342072)) {
                this.finished = true;
            } else {
                PlayMode.playRandomSound(this.plane, this.animation, this.animationFrame * -513314587, 970777365 * this.x, -164806355 * this.y, false, -1728566992);
            }
        }
    }

    /**
     * getActiveModel returns this. A finished object asks for frame -1 instead of its last frame,
     * and a null model from the definition passes through as null.
     */
    public Model currentFrame() {
        final LocDefinition objectDef = LocDefinition.getDefinition(this.id * 1625796813);
        Model model;
        if (!this.finished) {
            model = objectDef.getTransformedModel(-513314587 * this.animationFrame, (byte) -1);
        } else {
            model = objectDef.getTransformedModel(-1, (byte) 41);
        }

        if (null == model) {
            return null;
        }
        return model;
    }


    public static ConfigType getDefinition(ObjectRef ref) {
        if (ref == null) {
            ref.check();
        }
        return ref.definition;
    }

        final void rewindFrames(int cycles) {
        if (this.finished) {
            return;
        }

        this.cycleAccumulator += 841378609 * cycles;
        if (!this.animation.usesFrameCount((byte) -9)) {
            while (-1393685745 * this.cycleAccumulator > this.animation.frameLengths[this.animationFrame * -2041016043]) {
                this.cycleAccumulator -= this.animation.frameLengths[-513314587 * this.animationFrame] * -1554310950;
                this.animationFrame -= 554884264;
                if (this.animationFrame * -926991506 >= this.animation.frameIds.length) {
                    this.finished = true;
                    break;
                }
                PlayMode.playRandomSound(this.plane, this.animation, this.animationFrame * 357098191, 970777365 * this.x, -164806355 * this.y, false, -1728566992);
            }
        } else {
            this.animationFrame += 164547821 * cycles;
            if (-513314587 * this.animationFrame >= this.animation.getFrameCount(-749342072)) {
                this.finished = true;
            } else {
                PlayMode.playRandomSound(this.plane, this.animation, this.animationFrame * 1173956559, 970777365 * this.x, -164806355 * this.y, false, -1728566992);
            }
        }
    }

    @Override
    public int getZ() {
        return z * -1188767781;
    }

    public void setX(int x) {
        this.x = x * -1624288195;
    }

    static void projectToScreen(Actor2 plane, int x, int y, int offsetX, int offsetY, int height, byte dummy) {
        // Points outside the scene get no screen position.
        if (x < 128 || y < 128 || x > 13056 || y > 13056) {
            client.projectedX = -585743957;
            client.projectedY = -1643822369;
            return;
        }
        // sy is the height from interpolateHeight at offsetX, offsetY on the actor's plane, minus
        // height. The camera position is then subtracted on each axis, leaving sx, ox and oy as
        // offsets from the camera.
        int sy = ClientHelper.interpolateHeight(plane, offsetX, offsetY, plane.plane * 792933123, (short) 206) - height;
        int sx = x - ClientUtils.frameCounter * 1902216119;
        int ox = sy - Archive.cameraZ * 2037321977;
        int oy = y - -113374809 * Scheduler2.sortDepth;
        // Pitch and yaw index the sine and cosine tables directly, so they must lie within the
        // tables' range.
        int sin1 = Rasterizer2.sinTable[Item2.cameraPitch * -53317489];
        int cos1 = Rasterizer2.cosTable[-53317489 * Item2.cameraPitch];
        int sin2 = Rasterizer2.sinTable[HashedEntry.cameraYaw * -120825281];
        int cos2 = Rasterizer2.cosTable[HashedEntry.cameraYaw * -120825281];
        // Rotate by yaw, then by pitch, in 16.16 fixed point.
        x = cos2 * sx + oy * sin2 >> 16;
        oy = oy * cos2 - sin2 * sx >> 16;
        y = cos1 * ox - sin1 * oy >> 16;
        oy = sin1 * ox + oy * cos1 >> 16;
        // Points with a depth under 50 after rotation, whether behind or very near the camera, get
        // no position. Otherwise x and y are scaled by zoom over depth and shifted to the viewport
        // centre: x 100, depth 500, zoom 512 and width 512 give 100*512/500 + 256 = 358.
        if (oy >= 50) {
            client.projectedX = (x * (client.viewportZoom * 1874270005) / oy + client.viewportWidth * -8548079 / 2) * 585743957;
            client.projectedY = (819474861 * client.viewportHeight / 2 + client.viewportZoom * 1874270005 * y / oy) * 1643822369;
        } else {
            client.projectedX = -585743957;
            client.projectedY = -1643822369;
        }
    }

    /**
     * Covers the whole array from 0 to keys.length - 1, with values passed alongside; an empty
     * array gives the range 0 to -1.
     */
    public static void sortEntries(String[] keys, short[] values, int dummy) {
        ArraySorter.sort(keys, values, 0, keys.length - 1, (byte) 1);
    }

    @Override
    public ArchiveIndexes getAnimation() {
        return animation;
    }

   	SpotAnimationObject(Actor2 plane, int id, int level, int x, int y, int z, int delay, int startCycle) {
        this.finished = false;
        this.animationFrame = 0;
        this.cycleAccumulator = 0;
        this.plane = plane;
        this.id = id * -2144355323;
        this.level = -745275733 * level;
        this.x = x * -1624288195;
        this.y = y * 1675343525;
        this.z = z * -725922733;
        // The start cycle is startCycle plus delay, so the stored start already includes the
        // delay.
        this.startCycle = (startCycle + delay) * 2001094043;
        // The sequence id is read from the definition's textureId field.
        int sequenceId = LocDefinition.getDefinition(this.id * 1625796813).textureId * 1901225809;
        // ArchiveIndexes id -1 means no animation. The object is finished at once and animation stays
        // null; every stepping method returns before reading it.
        if (-1 != sequenceId) {
            this.finished = false;
            this.animation = SequenceLoader.getSequence(sequenceId, -1172227459);
        } else {
            this.finished = true;
        }

        postCreatedEvent();
    }

    /**
     * Starts sequenceId on the actor, a player or an npc.
     */
    static void setAnimation(Actor listener, int sequenceId, int delay, byte dummy) {
        if (sequenceId == listener.sequence * -211433003) {
            if (-1 != sequenceId) {
                // The same sequence again: restart it as its restart mode says.
                int restartMode = SequenceLoader.getSequence(sequenceId, 1969842241).restartMode * -56769107;
                // Mode 1 rewinds to frame 0 with the new delay; mode 2 only clears the loop count;
                // any other mode changes nothing. Each path returns without posting an event.
                if (restartMode == 1) {
                    listener.sequenceFrame = 0;
                    listener.sequenceFrameCycle = 0;
                    listener.sequenceDelay = -359428513 * delay;
                    listener.sequenceLoops = 0;
                }
                if (restartMode == 2) {
                    listener.sequenceLoops = 0;
                }
                return;
            }
        }

        // A different sequence replaces the running one only if its priority is at least as high.
        // With a current priority of 5, a new one of 3 is ignored, while 5 or 8 takes over. A
        // sequenceId of -1 skips the check and always clears the sequence.
        if (-1 != sequenceId) {
            if (-1 != -211433003 * listener.sequence) {
                ArchiveIndexes newSequence = SequenceLoader.getSequence(sequenceId, 2134383106);
                ArchiveIndexes currentSequence = SequenceLoader.getSequence(-211433003 * listener.sequence, 1287161714);
                if (-1915224377 * newSequence.priority < -1915224377 * currentSequence.priority) {
                    return;
                }
            }
        }

        listener.sequence = 1356408701 * sequenceId;


        boolean postEvent = true;

        Actor actor = (Actor) listener;
        if(actor instanceof ActorEntity) {
            ActorEntity player = (ActorEntity) actor;

            // These player ids get no animation event.
            switch(player.getId()) {
                case 8615: case 8616: case 8617: case 8618:
                case 8619: case 8620: case 8621: case 8622:
                    postEvent = false;
            }
        }

        if(postEvent) {
            // While events are deferred, bit 2 of pendingFlags marks the change instead of posting
            // AnimationChanged now.
            if(Actor.deferEvents) {
                actor.pendingFlags |= 2;
            } else {
                AnimationChanged animationChanged = new AnimationChanged();
                animationChanged.setActor(actor);

                ReflectUtil.client.getCallbacks().post(animationChanged);
            }
        }

        // Every accepted change starts from frame 0 with the given delay and no loops, and records
        // the actor's current path length.
        listener.sequenceFrame = 0;
        listener.sequenceFrameCycle = 0;
        listener.sequenceDelay = delay * -359428513;
        listener.sequenceLoops = 0;
        listener.sequencePathLength = listener.pathLength * 1733454383;
    }

    public SpotAnimationObject() {}
}
