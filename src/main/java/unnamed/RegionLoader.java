/*
 * Loads and caches two kinds of audio data from two archives: Vorbis setup records from indexStore
 * and sound samples built from track sets in dataStore. Both kinds are kept in one 256-bucket
 * entryCache and told apart by bit 32 of the key from computeKey. The getEntry and getModel
 * variants turn a single index into a group/file pair and delegate to loadEntry or loadModel,
 * which check the cache before loading and store what they load. The file also holds static
 * helpers: a character test, a widget binder, a track-volume update, and loadRegions, which reads
 * a scene buffer into shared region arrays.
 */
package unnamed;

import java.util.ArrayList;

public class RegionLoader {

    final static int BLOCK_SHIFT = 5;

    /**
     * Archive that VorbisSetup.load reads setup records from; its two checks also decide how an
     * index maps to a group and file in the getEntry variants.
     */
    Archive2 indexStore;

    /**
     * Setup lookups call computeKey with setupKey true and sample lookups with false; the XOR with
     * bit 32 always changes the key, so one group and file give two distinct keys.
     */
    BucketHashTable entryCache;

    static Cache2 sharedPool;

    final static int MAX_SHIFT = 14;

    /**
     * Archive that SoundTrackSet.loadSoundFromArchiveC reads from; the getModel variants check it
     * the same way indexStore is checked for setups.
     */
    Archive2 dataStore;

    /**
     * When the index store's hasGroup check returns 1, index is the file within group 0;
     * otherwise, when hasFile(index) returns 1, index is the group and file 0 is used; any other
     * result throws a plain RuntimeException. getEntry, getEntryByIndex, getEntryOnly and
     * getEntryWord repeat this rule.
     */
    public static LazyValue fetchEntry(RegionLoader audio, int index) {
        if (audio.indexStore.hasGroup((byte) 113) == 1)
            return audio.loadEntry(0, index, 1683270197);
        else if (audio.indexStore.hasFile(index, -1900348139) == 1)
            return audio.loadEntry(index, 0, 1483832803);
        else
            throw new RuntimeException();
    }

    /**
     * Returns the cached setup entry for the pair, or loads it. When VorbisSetup.load returns
     * null, a fresh empty LazyValue is returned and not cached, so the next call tries the archive
     * again. A loaded setup is linked into entryCache under its setup key. Callers pass guard
     * values above -1965157989, which skips the IllegalStateException branches.
     */
    LazyValue loadEntry(int groupId, int fileId, int guard) {
        try {
            long k = this.computeKey(groupId, fileId, true, (byte) 74);
            LazyValue ray = (LazyValue) BucketHashTable.lookupStatic(this.entryCache, k);

            if (null != ray) {
                if (guard <= -1965157989)
                    throw new IllegalStateException();

                return ray;
            }

            VorbisSetup setup = VorbisSetup.load(this.indexStore, groupId, fileId);
            if (null == setup) {
                if (guard <= -1965157989)
                    throw new IllegalStateException();

                return new LazyValue();
            }

            ray = new LazyValue(setup);
            this.entryCache.linkNode(ray, k);
            return ray;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dz.aj(" + ')');
        }
    }

    /**
     * Resets the widget, then resolves its two slots and binds a separate new ItemOptionAction for
     * the widget to each through EntityState.
     */
    static void loadConfigs(Widget2 iface, int unused) {
        try {
            iface.reset(1531839620);
            EntityState.bindFirst(Widget2.resolveSlot(iface, 765111122), new ItemOptionAction(iface), (byte) -18);
            EntityState.bindSecond(Widget2.resolveSlot(iface, 387459732), new ItemOptionAction(iface), -268200157);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dz.ct(" + ')');
        }
    }

    /**
     * Uses the same group/file rule as fetchEntry, but its own guard must stay above -1666636495
     * when the per-index branch is taken, and failures are wrapped with a tag.
     */
    public LazyValue getEntry(int i, int guard) {
        try {
            if (this.indexStore.hasGroup((byte) 106) == 1)
                return this.loadEntry(0, i, -276516117);
            else if (this.indexStore.hasFile(i, -1761962798) == 1) {
                if (guard <= -1666636495)
                    throw new IllegalStateException();

                return this.loadEntry(i, 0, -128382549);
            } else
                throw new RuntimeException();
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dz.ai(" + ')');
        }
    }

    /**
     * Maps index to a group/file pair in dataStore by the rule fetchEntry uses for indexStore,
     * then calls loadModel. guard must be above 50 on both paths, or IllegalStateException is
     * thrown. A null budget means loadModel applies no limit.
     */
    SoundSample getModel(int i, int[] budget, byte guard) {
        try {
            if (this.dataStore.hasGroup((byte) 7) == 1) {
                if (guard <= 50)
                    throw new IllegalStateException();

                return this.loadModel(0, i, budget, (byte) -90);
            } else if (this.dataStore.hasFile(i, -1840561223) == 1) {
                if (guard <= 50)
                    throw new IllegalStateException();

                return this.loadModel(i, 0, budget, (byte) -55);
            } else
                throw new RuntimeException();
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dz.an(" + ')');
        }
    }

    public LazyValue getEntryByIndex(int i) {
        if (this.indexStore.hasGroup((byte) 81) == 1)
            return this.loadEntry(0, i, -1635220090);
        else if (this.indexStore.hasFile(i, -1913266233) == 1)
            return this.loadEntry(i, 0, 2029615654);
        else
            throw new RuntimeException();
    }

    // Packs group and file ids into one cache key; setup entries also get bit 32 set.
    long computeKey(int groupId, int fileId, boolean setupKey, byte guard) {
        try {
            // Example: group 1 and file 2 give (2 ^ 16) | 65536 = 65554; as a setup key this
            // becomes 4294967296 ^ 65554 = 4295032850. j is an int, so it is sign-extended when it
            // is widened to long for the XOR.
            int j = fileId ^ (groupId << 4 & 0xffff | groupId >> 12) | groupId << 16;

            if (setupKey) {
                // Setup callers pass guard values such as 54, 74 and 84, all above 33; for sample
                // keys the guard is never examined.
                if (guard <= 33)
                    throw new IllegalStateException();

                return 4294967296L ^ j;
            } else {
                return j;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dz.ac(" + ')');
        }
    }

    /**
     * Same cache-or-load logic as loadEntry, without guard checks; when no setup is found, an
     * empty LazyValue is returned and not cached.
     */
    LazyValue findEntry(int groupId, int fileId) {
        long l = this.computeKey(groupId, fileId, true, (byte) 54);
        LazyValue ray = (LazyValue) BucketHashTable.lookupStatic(this.entryCache, l);

        if (null != ray) {
            return ray;
        } else {
            VorbisSetup setup = VorbisSetup.load(this.indexStore, groupId, fileId);

            if (null == setup) {
                return new LazyValue();
            } else {
                ray = new LazyValue(setup);
                this.entryCache.linkNode(ray, l);
                return ray;
            }
        }
    }

    /**
     * Repeats findEntry step for step, so a change to the setup cache rule has to be made here, in
     * findEntry and in loadEntry.
     */
    LazyValue lookupEntry(int groupId, int fileId) {
        long l = this.computeKey(groupId, fileId, true, (byte) 84);
        LazyValue ray = (LazyValue) BucketHashTable.lookupStatic(this.entryCache, l);

        if (null != ray) {
            return ray;
        } else {
            VorbisSetup setup = VorbisSetup.load(this.indexStore, groupId, fileId);

            if (null == setup) {
                return new LazyValue();
            } else {
                ray = new LazyValue(setup);
                this.entryCache.linkNode(ray, l);
                return ray;
            }
        }
    }

    public static void clearPool(Geometry self) {
        self.entries.clear();
    }

    /**
     * Applies getModel's group/file rule without a guard parameter; getModelAt, getModelFromArray,
     * getModelIndexed and getModelStatic repeat it exactly.
     */
    SoundSample getModelSimple(int i, int[] budget) {
        if (this.dataStore.hasGroup((byte) 40) == 1)
            return this.loadModel(0, i, budget, (byte) -72);
        else if (this.dataStore.hasFile(i, -1625545176) == 1)
            return this.loadModel(i, 0, budget, (byte) -89);
        else
            throw new RuntimeException();
    }

    SoundSample getModelAt(int i, int[] budget) {
        if (this.dataStore.hasGroup((byte) 3) == 1)
            return this.loadModel(0, i, budget, (byte) -73);
        else if (this.dataStore.hasFile(i, -2076665248) == 1)
            return this.loadModel(i, 0, budget, (byte) -114);
        else
            throw new RuntimeException();
    }

    /**
     * Passes no budget and guard 58, which is above getModel's limit of 50, so loading is
     * unlimited and the guard check passes.
     */
    public SoundSample getModelById(int i) {
        return this.getModel(i, null, (byte) 58);
    }

    /**
     * Static twin of loadModel without guard checks: a cache hit returns the stored sample;
     * otherwise one sample is loaded, converted, cached and charged to budget[0].
     */
    public static SoundSample fetchModel(RegionLoader audio, int groupId, int fileId, int[] budget) {
        if (audio == null)
            audio.getEntryOnly(groupId);

        long l = audio.computeKey(groupId, fileId, false, (byte) 60);
        LazyValue ray = (LazyValue) BucketHashTable.lookupStatic(audio.entryCache, l);

        if (null != ray) {
            return LazyValue.getValueOf(ray, (byte) -60);
        } else if (budget != null && budget[0] <= 0) {
            return null;
        } else {
            // When no track set is found, null is returned and nothing is cached, so a later call
            // tries the archive again.
            SoundTrackSet envelope = SoundTrackSet.loadSoundFromArchiveC(audio.dataStore, groupId, fileId);

            if (null == envelope) {
                return null;
            } else {
                SoundSample sm = envelope.toSoundDefault();
                audio.entryCache.linkNode(new LazyValue(sm), l);

                if (null != budget)
                    budget[0] -= sm.samples.length;

                return sm;
            }
        }
    }

    /**
     * Delegates to getModel with guard 112 and no budget; the short argument is ignored on this
     * path.
     */
    public static SoundSample getModelByRegion(RegionLoader audio, int i, short unused) {
        if (audio == null)
            audio.getModelShort(i, unused);

        try {
            return audio.getModel(i, null, (byte) 112);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dz.al(" + ')');
        }
    }

    SoundSample getModelFromArray(int i, int[] budget) {
        if (this.dataStore.hasGroup((byte) 67) == 1)
            return this.loadModel(0, i, budget, (byte) -87);
        else if (this.dataStore.hasFile(i, -2017682790) == 1)
            return this.loadModel(i, 0, budget, (byte) -82);
        else
            throw new RuntimeException();
    }

    public static SoundSample getModelStatic(RegionLoader audio, int i, int[] budget) {
        if (audio.dataStore.hasGroup((byte) 117) == 1)
            return audio.loadModel(0, i, budget, (byte) -73);
        else if (audio.dataStore.hasFile(i, -1810954695) == 1)
            return audio.loadModel(i, 0, budget, (byte) -84);
        else
            throw new RuntimeException();
    }

    /**
     * Both archives are stored as given; entryCache starts with 256 buckets and is shared by
     * setups and samples.
     */
    public RegionLoader(Archive2 dataStore, Archive2 indexStore) {
        new BucketHashTable(256);
        this.entryCache = new BucketHashTable(256);
        this.dataStore = dataStore;
        this.indexStore = indexStore;
    }

    public LazyValue getEntryOnly(int i) {
        if (this.indexStore.hasGroup((byte) 39) == 1)
            return this.loadEntry(0, i, 1717060441);
        else if (this.indexStore.hasFile(i, -1726312960) == 1)
            return this.loadEntry(i, 0, -931252974);
        else
            throw new RuntimeException();
    }

    public SoundSample getModelIndex(int i) {
        return this.getModel(i, null, (byte) 72);
    }

    /**
     * Core sample loader. Callers pass negative guard bytes, because any guard of 0 or more throws
     * IllegalStateException at the first guarded branch reached.
     */
    SoundSample loadModel(int groupId, int fileId, int[] budget, byte guard) {
        try {
            long k = this.computeKey(groupId, fileId, false, (byte) 64);
            LazyValue ray = (LazyValue) BucketHashTable.lookupStatic(this.entryCache, k);

            // A cache hit bypasses the budget, so samples that are already loaded are returned
            // even when budget[0] is zero or negative.
            if (null != ray) {
                if (guard >= 0)
                    throw new IllegalStateException();

                return LazyValue.getValueOf(ray, (byte) -105);
            } else {
                if (null != budget) {
                    if (guard >= 0)
                        throw new IllegalStateException();

                    if (budget[0] <= 0) {
                        if (guard >= 0)
                            throw new IllegalStateException();

                        return null;
                    }
                }

                SoundTrackSet envelope = SoundTrackSet.loadSoundFromArchiveC(this.dataStore, groupId, fileId);

                if (null == envelope) {
                    if (guard >= 0)
                        throw new IllegalStateException();

                    return null;
                }

                // The sample is cached before the budget is charged. samples.length is the amount
                // taken, so the budget counts samples, not calls.
                SoundSample sm = envelope.toSoundDefault();
                this.entryCache.linkNode(new LazyValue(sm), k);

                if (null != budget)
                    budget[0] -= sm.samples.length;

                return sm;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dz.ap(" + ')');
        }
    }

    SoundSample getModelIndexed(int i, int[] budget) {
        if (this.dataStore.hasGroup((byte) 116) == 1)
            return this.loadModel(0, i, budget, (byte) -56);
        else if (this.dataStore.hasFile(i, -1809333153) == 1)
            return this.loadModel(i, 0, budget, (byte) -111);
        else
            throw new RuntimeException();
    }

    public LazyValue getEntryWord(int i) {
        if (this.indexStore.hasGroup((byte) 25) == 1)
            return this.loadEntry(0, i, -1152507775);
        else if (this.indexStore.hasFile(i, -1664523606) == 1)
            return this.loadEntry(i, 0, 626256216);
        else
            throw new RuntimeException();
    }

    /**
     * Accepts only the ASCII ranges 0-9, A-Z and a-z. Example: '5' returns true in the first
     * range; '_' (95) passes the 'A' test but lies above 'Z' and below 'a', so it returns false;
     * 'é' (233) lies above 'z' and returns false. guard must be below 2054867171.
     */
    public static boolean isAlphanumeric(char ch, int guard) {
        try {
            if (ch >= '0') {
                if (guard >= 2054867171)
                    throw new IllegalStateException();

                if (ch <= '9')
                    return true;

                if (guard >= 2054867171)
                    throw new IllegalStateException();
            }

            if (ch >= 'A') {
                if (guard >= 2054867171)
                    throw new IllegalStateException();

                if (ch <= 'Z')
                    return true;
            }

            if (ch >= 'a') {
                if (guard >= 2054867171)
                    throw new IllegalStateException();

                if (ch <= 'z') {
                    if (guard >= 2054867171)
                        throw new IllegalStateException();

                    return true;
                }
            }

            return false;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dz.ag(" + ')');
        }
    }

    /**
     * Reads a region packet into shared static arrays and hands the result to
     * MapRegionBuilder.loadRegionMap. client.regionFlag selects the format. When it is false, the
     * packet holds a base position and the regions around it are listed. When it is true, the
     * packet holds a 4×13×13 grid of packed chunk references, and each distinct region they touch
     * is listed. beginRegionLoad runs before the try and endRegionLoad after a normal finish; an
     * exception inside is wrapped, and endRegionLoad is not reached.
     */
    static final void loadRegions(boolean regionFlag, SceneDescriptor buffer, int guard) {
        client.beginRegionLoad(regionFlag, buffer);
        try {
            client.regionFlag = regionFlag;

            int flagValue;
            if (!client.regionFlag) {
                buffer.beginRead(1970919917);
                // baseX, baseY and the region count are read from the stream in that order.
                int baseX = Buffer4.readBaseX(buffer, (byte) -122);
                int baseY = Buffer4.readBaseY(buffer, -1039715526);

                int count = buffer.readVarCount(-1639929020);
                // Four ints are read per region into regionTiles, in region order, before any file
                // lookup.
                ExceptionWrapper.regionTiles = new int[count][4];

                int file;
                for (file = 0; file < count; file++) {
                    if (guard >= -455214408)
                        throw new IllegalStateException();

                    for (int j = 0; j < 4; j++) {
                        if (guard >= -455214408)
                            throw new IllegalStateException();

                        ExceptionWrapper.regionTiles[file][j] = Buffer4.readInt(buffer, 1687107415);
                    }
                }

                // All five per-region arrays are sized by count, and the loop below writes one
                // entry per (x, y) pair. count must be at least the number of pairs visited, or
                // the write throws and is wrapped.
                QuestDefinition.spanOffsets = new int[count];
                MapFiles.mapFileIds = new int[count];
                LandFiles.landFileIds = new int[count];
                ResourceResolver.mapBytes = new byte[count][];
                LandFiles.landBytes = new byte[count][];
                file = 0;

                // Covers x and y values within 6 of the base on each axis, divided by 8. Example:
                // baseX 3200 gives 3194/8 = 399 to 3206/8 = 400, so two x values; the same on y
                // gives four regions. Each id is (x << 8) + y, and the map and land files are
                // looked up by names built from x and y.
                for (int x = (baseX - 6) / 8; x <= (baseX + 6) / 8; x++) {
                    for (int y = (baseY - 6) / 8; y <= (baseY + 6) / 8; y++) {
                        if (guard >= -455214408)
                            throw new IllegalStateException();

                        QuestDefinition.spanOffsets[file] = (x << 8) + y;
                        MapFiles.mapFileIds[file] = SceneLayer.fallbackSource.lookupFile("m" + x + "_" + y, (byte) -108);
                        LandFiles.landFileIds[file] = SceneLayer.fallbackSource.lookupFile("l" + x + "_" + y, (byte) -111);
                        ++file;
                    }
                }

                MapRegionBuilder.loadRegionMap(baseX, baseY, true, (short) -20427);
            } else {
                // The flag bit is read before baseX and the counts; its inverse becomes the third
                // argument to loadRegionMap, whereas the other branch always passes true.
                if (buffer.readFlag(-677480771) == 1) {
                    if (guard >= -455214408)
                        throw new IllegalStateException();

                    flagValue = 1;
                } else {
                    flagValue = 0;
                }

                boolean flag = flagValue != 0;
                // baseX and count go to loadRegionMap as its first two arguments; file is the
                // number of region records and sizes regionTiles and the per-region arrays.
                int baseX = Buffer4.readBaseX(buffer, (byte) -46);
                int count = buffer.readVarCount(-781975485);
                int file = buffer.readVarCount(1421064821);
                // readBitsChecked is used only between setBitMark and alignWithFlag; the readInt
                // calls for regionTiles come after alignWithFlag.
                buffer.setBitMark(2033271208);

                for (int z = 0; z < 4; z++) {
                    if (guard >= -455214408)
                        throw new IllegalStateException();

                    for (int x = 0; x < 13; x++) {
                        // The exit paths taken when guard is -455214408 or more still call
                        // endRegionLoad before returning.
                        if (guard >= -455214408) {
                            client.endRegionLoad(regionFlag, buffer);
                            return;
                        }

                        for (int y = 0; y < 13; y++) {
                            if (guard >= -455214408)
                                throw new IllegalStateException();

                            // Each of the 4 × 13 × 13 = 676 cells has a 1-bit presence flag. A
                            // present cell carries a 26-bit packed value; an absent cell is stored
                            // as -1, and the second pass skips it.
                            if (buffer.readBitsChecked(1, 14815408) == 1) {
                                if (guard >= -455214408)
                                    throw new IllegalStateException();

                                client.tileFlags[z][x][y] = buffer.readBitsChecked(26, -1926454446);
                            } else {
                                client.tileFlags[z][x][y] = -1;
                            }
                        }
                    }
                }

                SceneDescriptor.alignWithFlag(buffer, 1653139943);
                ExceptionWrapper.regionTiles = new int[file][4];

                int regionIndex;
                for (regionIndex = 0; regionIndex < file; regionIndex++) {
                    if (guard >= -455214408) {
                        client.endRegionLoad(regionFlag, buffer);
                        return;
                    }

                    for (int j = 0; j < 4; j++) {
                        if (guard >= -455214408)
                            throw new IllegalStateException();

                        ExceptionWrapper.regionTiles[regionIndex][j] = Buffer4.readInt(buffer, 1687107415);
                    }
                }

                QuestDefinition.spanOffsets = new int[file];
                MapFiles.mapFileIds = new int[file];
                LandFiles.landFileIds = new int[file];
                ResourceResolver.mapBytes = new byte[file][];
                LandFiles.landBytes = new byte[file][];
                regionIndex = 0;

                for (int z = 0; z < 4; z++) {
                    if (guard >= -455214408)
                        throw new IllegalStateException();

                    for (int x = 0; x < 13; x++) {
                        if (guard >= -455214408)
                            throw new IllegalStateException();

                        for (int y = 0; y < 13; y++) {
                            if (guard >= -455214408)
                                throw new IllegalStateException();

                            int packed = client.tileFlags[z][x][y];

                            if (-1 != packed) {
                                int chunkX = IndexRanges.extractBits(packed, -2105783114);
                                int chunkY = SceneState.getChunkLocal(packed, (short) 11992);
                                // Example: chunkX 400 and chunkY 401 give (50 << 8) + 50 = 12850,
                                // which splits below into regionX 50 and regionY 50.
                                int regionId = (chunkX / 8 << 8) + chunkY / 8;

                                // Skip regions that are already listed.
                                for (int k = 0; k < regionIndex; ++k) {
                                    if (regionId != QuestDefinition.spanOffsets[k])
                                        continue;

                                    if (guard >= -455214408) {
                                        client.endRegionLoad(regionFlag, buffer);
                                        return;
                                    }

                                    // -1 marks the id as already listed, so the block below skips
                                    // it; the scan is linear in the number of regions found so
                                    // far.
                                    regionId = -1;
                                    break;
                                }

                                // regionIndex grows only for new ids, so the arrays sized by file
                                // must hold every distinct region in the grid.
                                if (regionId != -1) {
                                    if (guard >= -455214408)
                                        throw new IllegalStateException();

                                    QuestDefinition.spanOffsets[regionIndex] = regionId;
                                    int regionX = regionId >> 8 & 0xff;
                                    int regionY = regionId & 0xff;
                                    MapFiles.mapFileIds[regionIndex] = SceneLayer.fallbackSource.lookupFile("m" + regionX + "_" + regionY, (byte) -100);
                                    LandFiles.landFileIds[regionIndex] = SceneLayer.fallbackSource.lookupFile("l" + regionX + "_" + regionY, (byte) -124);
                                    ++regionIndex;
                                }
                            }
                        }
                    }
                }

                MapRegionBuilder.loadRegionMap(baseX, count, flag == false, (short) -11770);
            }

            client.endRegionLoad(regionFlag, buffer);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dz.jo(" + ')');
        }
    }

    /**
     * When any track is active, slot times a constant is written into maxVolume of every non-null
     * entry. The first entry then gets slot applied to its player and recorded in volume, but only
     * if the entry and its player exist, the player reports ready and the entry is not fading.
     * guard must not equal -1191174189.
     */
    public static void updateMenuState(int slot, int guard) {
        try {
            if (!MidiManager.activeTracks.isEmpty()) {
                if (guard == -1191174189)
                    throw new IllegalStateException();

                for (PendingRequest action : (ArrayList<PendingRequest>) MidiManager.activeTracks) {
                    if (null == action)
                        continue;
                    action.maxVolume = -1471545367 * slot;
                }

                // Only the first entry gets the live change through its player; the other entries
                // get only the new maxVolume.
                PendingRequest action = (PendingRequest) MidiManager.activeTracks.get(0);
                if (null != action && null != action.player) {
                    if (guard == -1191174189)
                        return;

                    if (action.player.isReady(-2142649350)) {
                        if (guard == -1191174189)
                            throw new IllegalStateException();

                        if (!action.fading) {
                            if (guard == -1191174189)
                                throw new IllegalStateException();

                            action.player.apply(slot, -1508078496);
                            action.volume = slot;
                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dz.ai(" + ')');
        }
    }

    /**
     * Delegates to getModel with guard 112 and no budget, and wraps any failure with its own tag.
     */
    public SoundSample getModelShort(int i, short unused) {
        try {
            return this.getModel(i, null, (byte) 112);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "dz.al(" + ')');
        }
    }
}
