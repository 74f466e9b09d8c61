/*
 * Keeps an AnimatedTexture table, decoded at construction from group 0 of a source archive, and
 * loads each texture's pixels on demand from a second archive using the current brightness and
 * flags. Fetched textures are pushed onto loadQueue. Budget decides whether a new load first
 * clears the texture polled from the queue tail, and every reset refills budget from capacity.
 * Changing brightness clears every texture and resets queue and budget, so later fetches reload
 * with the new value. The percent methods report how many sprite entries the archive has ready,
 * and the scroll passes advance animated textures that were fetched since the previous pass.
 */
package unnamed;

import net.runelite.api.TextureProvider;

public class TextureManager implements TextureSource, TextureProvider {

    /**
     * Textures with pixels go in at the front on each fetch, and the fetch methods poll the tail
     * when one has to be cleared.
     */
    LinkedDeque loadQueue;
    Archive2 archive;
    /**
     * Stored scaled by the constant setCapacity uses, and every reset copies it, rescaled, into
     * budget.
     */
    int capacity;
    /**
     * The fetch methods compare this, read through 1690358439, with zero, and step it down by the
     * unit setBudget scales by for each new load that does not evict.
     */
    int budget;
    double brightness;
    /**
     * Stored scaled, and read back through 1645089557 both when loading pixels and when compared
     * with NO_FLAGS.
     */
    int flags;
    /**
     * Indexed by file id within group 0, and ids with no file stay null, so the lookups that
     * dereference a slot directly need an id whose entry is present.
     */
    AnimatedTexture[] textures;

    public void setBudget(int value) {
        budget = value * -855919337;
    }

    @Override
    public double getBrightness() {
        return brightness;
    }

    /**
     * Clears every non-null texture through SceneUtils.clearTarget, replaces the queue with an
     * empty one and refills budget from capacity, so the next fetch of any texture goes through
     * loadPixels again. The brightness setters call this after storing the new value.
     */
    public void clearTextures(int code) {
        try {
            for (int i1 = 0; i1 < textures.length; i1++) {
                if (code >= 1041602304) {
                    throw new IllegalStateException();
                }
                if (null != textures[i1]) {
                    if (code >= 1041602304) {
                        throw new IllegalStateException();
                    }
                    SceneUtils.clearTarget(textures[i1]);
                }
            }
            loadQueue = new LinkedDeque();
            budget = -1246835363 * capacity;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jv.aa(").append(')').toString());
        }
    }

    /**
     * A texture that already has pixels is pushed to the queue front, marked loaded and returned
     * without touching budget. Otherwise loadPixels is tried. On success, either the texture
     * polled from the queue tail is cleared, when budget reads as zero, or budget is stepped down.
     * An empty slot or a failed load yields null.
     */
    @Override
    public int[] getTexturePixels(int id, int guard) {
        try {
            AnimatedTexture jq1 = textures[id];
            if (null != jq1) {
                if (guard <= -1071324675) {
                    throw new IllegalStateException();
                }
                if (jq1.pixels != null) {
                    if (guard <= -1071324675) {
                        throw new IllegalStateException();
                    }
                    loadQueue.pushFront(jq1);
                    jq1.loaded = true;
                    return jq1.pixels;
                }
                // loadPixels gets the current brightness and the flags as read back, so pixels
                // built earlier keep the old brightness until the table is cleared.
                if (jq1.loadPixels(brightness, flags * 1645089557, archive)) {
                    if (guard <= -1071324675) {
                        throw new IllegalStateException();
                    }
                    if (0 == budget * 1690358439) {
                        if (guard <= -1071324675) {
                            throw new IllegalStateException();
                        }
                        // Budget is used up, so the polled texture loses its pixels before the new
                        // one joins the queue.
                        SceneUtils.clearTarget((AnimatedTexture) LinkedDeque.pollTailStatic(loadQueue));
                    } else {
                        budget -= -855919337;
                    }
                    loadQueue.pushFront(jq1);
                    jq1.loaded = true;
                    return jq1.pixels;
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jv.an(").append(')').toString());
        }
    }

    /**
     * Returns the texture's fileId, or 0 for an empty slot; getColor, getAverageColor and
     * getDefaultColor give the same result.
     */
    @Override
    public int getTextureColor(int id, int guard) {
        try {
            if (null != textures[id]) {
                if (guard <= -1080238852) {
                    throw new IllegalStateException();
                }
                return textures[id].fileId;
            }
            return 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jv.ai(").append(')').toString());
        }
    }

    /**
     * Reports hasAlpha, and an empty slot throws NullPointerException here. isTextureLoaded and
     * isAnimatedTexture read the same field.
     */
    @Override
    public boolean isTextureTranslucent(int id) {
        return textures[id].hasAlpha;
    }

    /**
     * True only when the stored flags, read through 1645089557, equal NO_FLAGS. The id is not
     * consulted, so every texture gets the same answer, as in hasNoFlags and hasNoFlagsAt.
     */
    @Override
    public boolean isFlagged(int id, int guard) {
        try {
            boolean z;
            if (NO_FLAGS == 1645089557 * flags) {
                if (guard == 298246320) {
                    throw new IllegalStateException();
                }
                z = true;
            } else {
                z = false;
            }
            return z;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jv.ac(").append(')').toString());
        }
    }

    @Override
    public boolean hasNoFlags(int id) {
        return NO_FLAGS == 1645089557 * flags;
    }

    /**
     * For each non-null texture with a nonzero animationDirection that was fetched since the last
     * pass, scrolls it by id through scrollTilesAlt and clears loaded, so a texture is not
     * scrolled again until it is fetched again. The pass ends by running the drawAboveOverheads
     * callback.
     */
    public void refresh(int id, byte b) {
        try {
            for (int i1 = 0; i1 < textures.length; i1++) {
                if (b <= 32) {
                    throw new IllegalStateException();
                }
                AnimatedTexture jq1 = textures[i1];
                if (null != jq1) {
                    if (b <= 32) {
                        drawOverheads(id);
                        return;
                    }
                    if (jq1.animationDirection != 0) {
                        if (b <= 32) {
                            drawOverheads(id);
                            return;
                        }
                        if (jq1.loaded) {
                            if (b <= 32) {
                                throw new IllegalStateException();
                            }
                            jq1.scrollTilesAlt(id);
                            jq1.loaded = false;
                        }
                    }
                }
            }
            drawOverheads(id);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jv.am(").append(')').toString());
        }
    }

    /**
     * Gives the percentage of sprite ids, across all textures, whose archive entries are ready,
     * rounded down by integer division. Two textures with 3 and 1 sprite ids and 2 ready entries
     * give 2*100/4 = 50. An empty table returns 100, but a table whose textures carry no sprite
     * ids returns 0.
     */
    public int getOpaquePercent() {
        if (0 == this.textures.length) {
            return 100;
        } else {
            int i = 0;
            int i1 = 0;
            AnimatedTexture[] ap = this.textures;

            for (int i2 = 0; i2 < ap.length; i2++) {
                AnimatedTexture jq1 = ap[i2];
                if (jq1 != null && null != jq1.spriteIds) {
                    i += jq1.spriteIds.length;
                    int[] am = jq1.spriteIds;

                    for (int i3 = 0; i3 < am.length; i3++) {
                        int i4 = am[i3];
                        if (Archive2.isEntryReady(this.archive, i4, (byte) 56)) {
                            i1++;
                        }
                    }
                }
            }

            if (0 == i) {
                return 0;
            } else {
                return i1 * 100 / i;
            }
        }
    }

    /**
     * Same count as getOpaquePercent, differing only in the byte passed to isEntryReady.
     */
    public int getTranslucentPercent() {
        if (0 == this.textures.length) {
            return 100;
        } else {
            int i = 0;
            int i1 = 0;
            AnimatedTexture[] ap = this.textures;

            for (int i2 = 0; i2 < ap.length; i2++) {
                AnimatedTexture jq1 = ap[i2];
                if (jq1 != null && null != jq1.spriteIds) {
                    i += jq1.spriteIds.length;
                    int[] am = jq1.spriteIds;

                    for (int i3 = 0; i3 < am.length; i3++) {
                        int i4 = am[i3];
                        if (Archive2.isEntryReady(this.archive, i4, (byte) -63)) {
                            i1++;
                        }
                    }
                }
            }

            if (0 == i) {
                return 0;
            } else {
                return i1 * 100 / i;
            }
        }
    }

    /**
     * Pixels are built with the brightness in force at load time, so the new value is followed by
     * clearing every texture. scaleBrightness, adjustBrightness, setBrightnessValue and
     * applyBrightness do the same.
     */
    public void updateBrightness(double brightness) {
        this.brightness = brightness;
        clearTextures(679352911);
    }

    /**
     * Same pass as flushPendingTextures, but it scrolls through scrollTilesAlt and does not run
     * the overhead callback that refresh runs.
     */
    public static void flushPending(TextureManager manager, int i) {
        if (manager == null) {
            manager.flushPendingTextures(i);
        } else {
            for (int i1 = 0; i1 < manager.textures.length; i1++) {
                AnimatedTexture jq1 = manager.textures[i1];
                if (null != jq1 && jq1.animationDirection != 0 && jq1.loaded) {
                    jq1.scrollTilesAlt(i);
                    jq1.loaded = false;
                }
            }
        }
    }

    public void adjustBrightness(double brightness) {
        this.brightness = brightness;
        clearTextures(-369283316);
    }

    /**
     * Static form of the ready-entry percentage, computed the same way as getOpaquePercentAt for
     * the given manager.
     */
    public static int getOpaquePercentOf(TextureManager manager, int i) {
        if (manager == null) {
            return manager.getOpaquePercentAt(i);
        } else {
            try {
                if (0 == manager.textures.length) {
                    return 100;
                } else {
                    int i1 = 0;
                    int i2 = 0;
                    AnimatedTexture[] ap = manager.textures;

                    for (int i3 = 0; i3 < ap.length; i3++) {
                        if (i <= -1847033810) {
                            throw new IllegalStateException();
                        }

                        AnimatedTexture jq1 = ap[i3];
                        if (jq1 != null) {
                            if (i <= -1847033810) {
                                throw new IllegalStateException();
                            }

                            if (null != jq1.spriteIds) {
                                i1 += jq1.spriteIds.length;
                                int[] am = jq1.spriteIds;

                                for (int i4 = 0; i4 < am.length; i4++) {
                                    int i5 = am[i4];
                                    if (Archive2.isEntryReady(manager.archive, i5, (byte) 0)) {
                                        if (i <= -1847033810) {
                                            throw new IllegalStateException();
                                        }

                                        i2++;
                                    }
                                }
                            }
                        }
                    }

                    if (0 == i1) {
                        if (i <= -1847033810) {
                            throw new IllegalStateException();
                        }

                        return 0;
                    } else {
                        return i2 * 100 / i1;
                    }
                }
            } catch (RuntimeException e) {
                throw ExceptionWrapper.wrap(e, new StringBuilder().append("jv.ap(").append(')').toString());
            }
        }
    }

    /**
     * Same ready-entry percentage as getOpaquePercent.
     */
    public int getSolidPercent() {
        if (0 == this.textures.length) {
            return 100;
        } else {
            int i = 0;
            int i1 = 0;
            AnimatedTexture[] ap = this.textures;

            for (int i2 = 0; i2 < ap.length; i2++) {
                AnimatedTexture jq1 = ap[i2];
                if (jq1 != null && null != jq1.spriteIds) {
                    i += jq1.spriteIds.length;
                    int[] am = jq1.spriteIds;

                    for (int i3 = 0; i3 < am.length; i3++) {
                        int i4 = am[i3];
                        if (Archive2.isEntryReady(this.archive, i4, (byte) 21)) {
                            i1++;
                        }
                    }
                }
            }

            if (0 == i) {
                return 0;
            } else {
                return i1 * 100 / i;
            }
        }
    }

    /**
     * Static form of flushTextures: clears each texture, starts a new queue and refills budget
     * from capacity, and leaves brightness unchanged.
     */
    public static void resetTextures(TextureManager manager) {
        if (manager == null) {
            manager.getBrightness();
        }

        for (int i = 0; i < manager.textures.length; i++) {
            if (null != manager.textures[i]) {
                SceneUtils.clearTarget(manager.textures[i]);
            }
        }

        manager.loadQueue = new LinkedDeque();
        manager.budget = -1246835363 * manager.capacity;
    }

    public void scaleBrightness(double brightness) {
        this.brightness = brightness;
        clearTextures(-942698017);
    }

    /**
     * Sets capacity and budget to 128 whatever the arguments are. The constructor calls it last,
     * so these values replace the ones derived from its own argument.
     */
    public void init(Archive2 source, Archive2 archive, int i, double d, int i1) {
        setCapacity(128);
        setBudget(128);
    }

    /**
     * Same lookup, load and eviction as getTexturePixels, without the guard argument;
     * fetchTexturePixels and fetchAnimatedPixels repeat it.
     */
    @Override
    public int[] fetchPixels(int id) {
        AnimatedTexture jq1 = textures[id];
        if (null != jq1) {
            if (jq1.pixels != null) {
                loadQueue.pushFront(jq1);
                jq1.loaded = true;
                return jq1.pixels;
            }
            if (jq1.loadPixels(brightness, flags * 1645089557, archive)) {
                if (0 == budget * 1690358439) {
                    SceneUtils.clearTarget((AnimatedTexture) LinkedDeque.pollTailStatic(loadQueue));
                } else {
                    budget -= -855919337;
                }
                loadQueue.pushFront(jq1);
                jq1.loaded = true;
                return jq1.pixels;
            }
        }
        return null;
    }

    /**
     * Delegates to applyBrightness, which stores the value and clears every texture.
     */
    @Override
    public void setBrightness(double d) {
        applyBrightness(this, d);
    }

    @Override
    public int getDefaultColor(int i) {
        return getTextureColor(i, 1205864267);
    }

    @Override
    public int[] fetchTexturePixels(int id) {
        AnimatedTexture jq1 = textures[id];
        if (null != jq1) {
            if (jq1.pixels != null) {
                loadQueue.pushFront(jq1);
                jq1.loaded = true;
                return jq1.pixels;
            }
            if (jq1.loadPixels(brightness, flags * 1645089557, archive)) {
                if (0 == budget * 1690358439) {
                    SceneUtils.clearTarget((AnimatedTexture) LinkedDeque.pollTailStatic(loadQueue));
                } else {
                    budget -= -855919337;
                }
                loadQueue.pushFront(jq1);
                jq1.loaded = true;
                return jq1.pixels;
            }
        }
        return null;
    }

    /**
     * Goes through getTexturePixels, so it shares its queue and budget handling.
     */
    @Override
    public int[] load(int i) {
        return getTexturePixels(i, 1086905002);
    }

    @Override
    public AnimatedTexture[] getTextures() {
        return textures;
    }

    @Override
    public int getColor(int i) {
        if (null != textures[i]) {
            return textures[i].fileId;
        }
        return 0;
    }

    public static void applyBrightness(TextureManager manager, double brightness) {
        if (manager == null) {
            manager.setBrightnessValue(brightness);
        }
        try {
            manager.brightness = brightness;
            manager.clearTextures(997416188);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jv.aj(").append(')').toString());
        }
    }

    @Override
    public int getAverageColor(int i) {
        if (null != textures[i]) {
            return textures[i].fileId;
        }
        return 0;
    }

    @Override
    public boolean isTextureLoaded(int i) {
        return textures[i].hasAlpha;
    }

    /**
     * Capacity and budget are set from the arguments here, then overwritten by init at the end.
     * The table is sized by the file count of group 0 and filled at each listed id, so ids not
     * listed stay null. When the archive lists no ids, the table is empty and the percent methods
     * return 100.
     */
    public TextureManager(Archive2 source, Archive2 archive, int i, double brightness, int flags) {
        this.loadQueue = new LinkedDeque();
        this.budget = 0;
        this.brightness = 1.0;
        this.flags = -565043584;
        this.archive = archive;
        this.capacity = i * -23416573;
        this.budget = -1246835363 * this.capacity;
        this.brightness = brightness;
        this.flags = -272849859 * flags;
        int[] is = source.getGroupIds(0, (byte) 96);
        if (null != is) {
            int length = is.length;
            this.textures = new AnimatedTexture[source.getFileCount(0, -1621693112)];

            for (int i2 = 0; i2 < length; i2++) {
                Buffer4 wt1 = new Buffer4(Archive2.readFile(source, 0, is[i2], -138984167));
                this.textures[is[i2]] = new AnimatedTexture(wt1);
            }
        } else {
            this.textures = new AnimatedTexture[0];
        }
        this.init(source, archive, i, brightness, flags);
    }

    static final int MAX_LOADED_PER_FRAME = 4;
    public static final int NO_FLAGS = 64;

    /**
     * Builds an inline image tag such as <img=5> for id 5; the byte argument is unused.
     */
    static String formatImageTag(int i, byte b) {
        try {
            return new StringBuilder().append("<img=").append(i).append(">").toString();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jv.ap(").append(')').toString());
        }
    }

    @Override
    public boolean hasNoFlagsAt(int i) {
        return NO_FLAGS == 1645089557 * flags;
    }

    public void flushTextures() {
        for (int i = 0; i < textures.length; i++) {
            if (null != textures[i]) {
                SceneUtils.clearTarget(textures[i]);
            }
        }

        loadQueue = new LinkedDeque();
        budget = -1246835363 * capacity;
    }

    @Override
    public boolean isAnimatedTexture(int id, int guard) {
        try {
            return textures[id].hasAlpha;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jv.al(").append(')').toString());
        }
    }

    public void setCapacity(int i) {
        capacity = i * -23416573;
    }

    /**
     * Runs the client's drawAboveOverheads callback and ignores the argument. refresh calls it
     * after its scroll pass.
     */
    public void drawOverheads(int i) {
        ReflectUtil.client.getCallbacks().drawAboveOverheads();
    }

    /**
     * Same reset as flushTextures and resetTextures.
     */
    public void resetAll() {
        for (int i = 0; i < this.textures.length; i++) {
            if (null != this.textures[i]) {
                SceneUtils.clearTarget(this.textures[i]);
            }
        }
        this.loadQueue = new LinkedDeque();
        this.budget = -1246835363 * this.capacity;
    }

    @Override
    public int[] fetchAnimatedPixels(int id) {
        AnimatedTexture jq1 = this.textures[id];
        if (null != jq1) {
            if (jq1.pixels != null) {
                this.loadQueue.pushFront(jq1);
                jq1.loaded = true;
                return jq1.pixels;
            }
            if (jq1.loadPixels(this.brightness, this.flags * 1645089557, this.archive)) {
                if (0 == this.budget * 1690358439) {
                    SceneUtils.clearTarget((AnimatedTexture) LinkedDeque.pollTailStatic(this.loadQueue));
                } else {
                    this.budget -= -855919337;
                }
                this.loadQueue.pushFront(jq1);
                jq1.loaded = true;
                return jq1.pixels;
            }
        }
        return null;
    }

    /**
     * Same ready-entry percentage as getOpaquePercent, with byte 0 passed to isEntryReady.
     */
    public int getOpaquePercentAt(int i) {
        try {
            if (0 == this.textures.length) {
                return 100;
            } else {
                int i1 = 0;
                int i2 = 0;
                AnimatedTexture[] ap = this.textures;

                for (int i3 = 0; i3 < ap.length; i3++) {
                    if (i <= -1847033810) {
                        throw new IllegalStateException();
                    }

                    AnimatedTexture jq1 = ap[i3];
                    if (jq1 != null) {
                        if (i <= -1847033810) {
                            throw new IllegalStateException();
                        }

                        if (null != jq1.spriteIds) {
                            i1 += jq1.spriteIds.length;
                            int[] au = jq1.spriteIds;

                            for (int i4 = 0; i4 < au.length; i4++) {
                                int i5 = au[i4];
                                if (Archive2.isEntryReady(this.archive, i5, (byte) 0)) {
                                    if (i <= -1847033810) {
                                        throw new IllegalStateException();
                                    }

                                    i2++;
                                }
                            }
                        }
                    }
                }

                if (0 == i1) {
                    if (i <= -1847033810) {
                        throw new IllegalStateException();
                    }

                    return 0;
                } else {
                    return i2 * 100 / i1;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("jv.ap(").append(')').toString());
        }
    }

    public void setBrightnessValue(double brightness) {
        this.brightness = brightness;
        clearTextures(679352911);
    }

    /**
     * Scrolls each loaded animated texture through scrollTiles and clears loaded, so only textures
     * fetched again before the next call are scrolled then. Unlike refresh, it does not run the
     * overhead callback.
     */
    public void flushPendingTextures(int i) {
        for (int i1 = 0; i1 < this.textures.length; i1++) {
            AnimatedTexture jq1 = this.textures[i1];
            if (null != jq1 && jq1.animationDirection != 0 && jq1.loaded) {
                jq1.scrollTiles(i);
                jq1.loaded = false;
            }
        }
    }
}
