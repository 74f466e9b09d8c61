/*
 * Decodes one cached config definition from an opcode stream and builds its models from the
 * archives. Each loader first looks the id up in the shared cache. On a miss it reads file id of
 * group 3 from ClanData.configArchive and feeds it to decodeStream, which loops over opcodes and
 * hands each to decodeOpcode, then caches the result. The model ids, five slot ids and recolor and
 * texture pairs decoded there are later read by the readiness checks and model builders, which all
 * load through ClientStateUtil.cachedArchive, so both archives must be set first. addActorOptions
 * adds an npc's menu entries from its definition.
 */
package unnamed;

import java.lang.management.GarbageCollectorMXBean;

public class ObjectDefinition extends LinkNode {

    public static final int DEFAULT_FLAG = 0;
    static final int SLOT_COUNT = 7;
    static GarbageCollectorMXBean gcBean;
    /**
     * Shared by every loader: definitions are put here under their id and found again with
     * Cache.lookup, and each of the clear and flush methods empties it.
     */
    static Cache cache = new Cache(64);
    public static int loadCount;
    /**
     * Defaults to false; opcode 3 sets it to true, and no opcode sets it back.
     */
    public boolean hasCollision;
    /**
     * Kept in multiplied form: decoding stores byte * 889820555 and every comparison reads it as
     * configId * -504403421, so any new writer or reader must use these same two constants.
     */
    int configId;
    /**
     * Null until opcode 2 is decoded; while it is null the model builders return null and the
     * readiness checks return true.
     */
    int[] modelIds;
    /**
     * Five slots filled by opcodes 60 upward, with opcode 60 writing slot 0 and opcode 61 writing
     * slot 1; -1 marks an empty slot, which the slot builders and slot readiness checks skip.
     */
    int[] multiModelIds = {-1, -1, -1, -1, -1};
    /**
     * Allocated together with textureTo by opcode 41 from one count, so index i of both arrays
     * forms one texture pair.
     */
    short[] textureFrom;
    short[] recolorTo;
    /**
     * Allocated together with recolorTo by opcode 40 from one count; the builders loop over
     * recolorFrom.length and read recolorTo at the same index.
     */
    short[] recolorFrom;
    short[] textureTo;

    ObjectDefinition() {
        // A definition whose file has no opcode 1 keeps this multiplied default, which the
        // matchesId methods decode like any stored value.
        configId = -889820555;
    }

    /**
     * Mode 1 compares id + 7 with the decoded configId, and any other mode compares id directly;
     * with a decoded id of 12, matchesIdD(5, 1) and matchesIdD(12, 0) are both true.
     */
    public boolean matchesIdD(int id, int mode) {
        if (mode == 1) {
            return 7 + id == configId * -504403421;
        }
        return id == configId * -504403421;
    }

    /**
     * Returns true when no model ids were decoded. Otherwise it asks the cached archive about each
     * id in group 0 and returns false if any is not ready; the loop does not stop at the first
     * miss, so every id is queried.
     */
    public static boolean modelsReady(ObjectDefinition definition) {
        if (definition.modelIds == null) {
            return true;
        }
        boolean result = true;
        for (int i = 0; i < definition.modelIds.length; i++) {
            if (!ClientStateUtil.cachedArchive.isFileReady(definition.modelIds[i], 0, -125534129)) {
                result = false;
            }
        }
        return result;
    }

    // Reads the attribute of the given opcode from the buffer.
    public static void decodeOpcode(ObjectDefinition definition, Buffer4 buffer, int opcode, int dummy) {
        if (definition == null) {
            definition.decodeOpcodeInst(buffer, opcode, opcode);
            return;
        }

        // Each branch reads only its own payload, leaving the buffer at the next opcode. Opcode 1
        // reads one byte; 2 reads a count byte then that many shorts; 40 and 41 read a count byte
        // then that many short pairs; 3 reads nothing; 60 upward reads one short. Other opcodes
        // read nothing.
        try {
            if (1 == opcode) {
                // The guards act only when dummy is at most 1065291128; decodeStream passes
                // 1203941921 and decodeAll passes 1825914368, so on those paths every branch runs
                // through.
                if (dummy <= 1065291128) {
                    throw new IllegalStateException();
                }
                // A byte of 12 is stored as 12 * 889820555 with int wraparound; matchesId
                // multiplies the field by -504403421 before it compares.
                definition.configId = Buffer4.readUnsignedByte(buffer, (byte) 34) * 889820555;
            } else if (2 == opcode) {
                if (dummy <= 1065291128) {
                    throw new IllegalStateException();
                }
                int modelCount = Buffer4.readUnsignedByte(buffer, (byte) -72);
                // Replaces any earlier list. A count of 0 leaves an empty, non-null array, so
                // modelsReady returns true and buildModelOf merges zero parts.
                definition.modelIds = new int[modelCount];
                for (int i = 0; i < modelCount; i++) {
                    if (dummy <= 1065291128) {
                        return;
                    }
                    definition.modelIds[i] = buffer.readUnsignedShort(198556895);
                }
            } else if (3 == opcode) {
                if (dummy <= 1065291128) {
                    throw new IllegalStateException();
                }
                definition.hasCollision = true;
            } else if (40 == opcode) {
                if (dummy <= 1065291128) {
                    throw new IllegalStateException();
                }
                int recolorCount = Buffer4.readUnsignedByte(buffer, (byte) 61);
                definition.recolorFrom = new short[recolorCount];
                definition.recolorTo = new short[recolorCount];

                for (int i = 0; i < recolorCount; i++) {
                    if (dummy <= 1065291128) {
                        throw new IllegalStateException();
                    }
                    // The unsigned short is narrowed to short, so values above 32767 turn
                    // negative: 40000 is stored as -25536 and passed on in that form to recolor.
                    definition.recolorFrom[i] = (short) buffer.readUnsignedShort(-307545082);
                    definition.recolorTo[i] = (short) buffer.readUnsignedShort(1381436425);
                }
            } else if (41 == opcode) {
                if (dummy <= 1065291128) {
                    throw new IllegalStateException();
                }
                int textureCount = Buffer4.readUnsignedByte(buffer, (byte) 68);
                definition.textureFrom = new short[textureCount];
                definition.textureTo = new short[textureCount];
                for (int i = 0; i < textureCount; i++) {
                    if (dummy <= 1065291128) {
                        return;
                    }
                    definition.textureFrom[i] = (short) buffer.readUnsignedShort(361572387);
                    definition.textureTo[i] = (short) buffer.readUnsignedShort(-542261067);
                }
            } else if (opcode >= 60 && opcode < 70) {
                if (dummy <= 1065291128) {
                    throw new IllegalStateException();
                }
                // The slot is opcode minus 60, so opcode 62 sets slot 2 and leaves the other slots
                // at -1 or their earlier value.
                definition.multiModelIds[opcode - 60] = buffer.readUnsignedShort(-194759337);
            }
        } catch (RuntimeException cause) {
            // Any runtime failure in a branch, whether a guard's IllegalStateException or a failed
            // buffer read, leaves through ExceptionWrapper.wrap with a fixed tag.
            throw ExceptionWrapper.wrap(cause, "ho.al(" + ')');
        }

    }

    /**
     * Checks only slots not set to -1, so a definition with all five slots empty returns true
     * without asking the archive; the guard fires only when dummy is at most -1873412358.
     */
    public static boolean allAltModelsLoadedIn(ObjectDefinition definition, int dummy) {
        if (definition == null) {
            return definition.modelsReadyAlt(dummy);
        }

        try {
            boolean result = true;
            for (int i = 0; i < 5; i++) {
                if (dummy <= -1873412358) {
                    throw new IllegalStateException();
                }
                if (definition.multiModelIds[i] != -1 && !ClientStateUtil.cachedArchive.isFileReady(definition.multiModelIds[i], 0, -125534129)) {
                    result = false;
                }
            }
            return result;
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "ho.ah(" + ')');
        }
    }

    /**
     * Returns the cached instance when present. On a miss with no config archive it returns null
     * and caches nothing; otherwise it reads file id of group 3, decodes it into a new definition
     * and caches that under id.
     */
    public static ObjectDefinition loadDefinition(int id) {
        ObjectDefinition cached = (ObjectDefinition) Cache.lookup(cache, id);
        if (null != cached) {
            return cached;
        }

        if (null == ClanData.configArchive) {
            return null;
        }

        byte[] rawData = Archive2.getFile(ClanData.configArchive, 3, id, -138984167);
        ObjectDefinition definition = new ObjectDefinition();
        // A missing file still yields a definition with constructor defaults. That empty
        // definition is cached too, so later calls for the same id are served from the cache
        // instead of the archive.
        if (null != rawData) {
            decodeStream(definition, new Buffer4(rawData), (byte) -6);
        }

        cache.put(definition, id);
        return definition;
    }

    /**
     * Same lookup, load and caching as loadDefinition, with -12 as the byte handed to
     * decodeStream.
     */
    public static ObjectDefinition getDefinition(int id) {
        ObjectDefinition cached = (ObjectDefinition) Cache.lookup(cache, id);
        if (null != cached) {
            return cached;
        }

        if (null == ClanData.configArchive) {
            return null;
        }

        byte[] rawData = Archive2.getFile(ClanData.configArchive, 3, id, -138984167);
        ObjectDefinition definition = new ObjectDefinition();
        if (null != rawData) {
            decodeStream(definition, new Buffer4(rawData), (byte) -12);
        }

        cache.put(definition, id);
        return definition;
    }

    /**
     * Same lookup, load and caching as loadDefinition, with 27 as the byte handed to decodeStream.
     */
    public static ObjectDefinition fetchDefinition(int id) {
        ObjectDefinition cached = (ObjectDefinition) Cache.lookup(cache, id);
        if (null != cached) {
            return cached;
        }

        if (null == ClanData.configArchive) {
            return null;
        }

        byte[] rawData = Archive2.getFile(ClanData.configArchive, 3, id, -138984167);
        ObjectDefinition definition = new ObjectDefinition();
        if (null != rawData) {
            decodeStream(definition, new Buffer4(rawData), (byte) 27);
        }

        cache.put(definition, id);
        return definition;
    }

    /**
     * Once configArchive is null, any loader that misses the cache returns null, while definitions
     * already cached are still returned.
     */
    public static void clearStatics() {
        ClanData.configArchive = null;
        ClientStateUtil.cachedArchive = null;
        loadCount = 0;
    }

    /**
     * Empties the shared cache, so the next load of each id reads and decodes its file again; the
     * archives stay set.
     */
    public static void clearCache() {
        cache.clear();
    }

    /**
     * Makes the same three resets as clearStatics.
     */
    public static void resetStatics() {
        ClanData.configArchive = null;
        ClientStateUtil.cachedArchive = null;
        loadCount = 0;
    }

    /**
     * Has the same effect as clearCache, as do flushCacheAlt, resetCache and flushCacheB.
     */
    public static void flushCache() {
        cache.clear();
    }

    public static void flushCacheAlt() {
        cache.clear();
    }

    public static void resetCache() {
        cache.clear();
    }

    public static void flushCacheB() {
        cache.clear();
    }

    /**
     * Reads opcodes until a 0 byte ends the definition. Each nonzero opcode goes to decodeOpcode
     * with 1825914368, above its guard threshold, so every attribute branch runs.
     */
    public static void decodeAll(ObjectDefinition def, Buffer4 buffer) {
        if (def == null) {
            def.allModelsLoaded();
        }

        while (true) {
            // The opcode is an unsigned byte from 0 to 255, and 0 is the terminator rather than an
            // attribute.
            int opcode = Buffer4.readUnsignedByte(buffer, (byte) 90);
            if (opcode == 0) {
                return;
            }
            decodeOpcode(def, buffer, opcode, 1825914368);
        }
    }

    /**
     * Runs the same loop as decodeAll; its 1327974682 is also above decodeOpcode's guard
     * threshold.
     */
    public static void decodeAllFrom(ObjectDefinition def, Buffer4 buffer) {
        if (def == null) {
            def.allModelsLoadedCheck();
        }

        while (true) {
            int opcode = Buffer4.readUnsignedByte(buffer, (byte) 22);
            if (opcode == 0) {
                return;
            }
            decodeOpcode(def, buffer, opcode, 1327974682);
        }
    }

    /**
     * Merges the models of the filled slots, then applies the recolor pairs and after them the
     * texture pairs.
     */
    public static ModelData2 buildMultiModelOf(ObjectDefinition definition) {

        {
            if (definition == null) {
                return definition.buildModelAlt();
            }

            // Filled slots are packed into the front of the array in slot order. For slots {-1,
            // 12, -1, 30, -1}, models 12 and 30 go to entries 0 and 1 and the count passed on is
            // 2, so the ModelData2 constructor is told of only the filled entries.
            ModelData2[] multiModels = new ModelData2[5];
            int mindex = 0;

            for (int i1 = 0; i1 < 5; i1++) {
                if (-1 != definition.multiModelIds[i1]) {
                    multiModels[mindex++] = ModelData2.load(ClientStateUtil.cachedArchive, definition.multiModelIds[i1], 0);
                }
            }

            // With every slot empty this still builds from a count of 0 and does not return null,
            // unlike buildModelOf.
            ModelData2 multi = new ModelData2(multiModels, mindex);
            if (definition.recolorFrom != null) {
                for (int i1 = 0; i1 < definition.recolorFrom.length; i1++) {
                    multi.recolor(definition.recolorFrom[i1], definition.recolorTo[i1]);
                }
            }

            if (definition.textureFrom != null) {
                for (int i1 = 0; i1 < definition.textureFrom.length; i1++) {
                    GraphicsUtil.replaceShort(multi, definition.textureFrom[i1], definition.textureTo[i1]);
                }
            }

            return multi;
        }

    }

    /**
     * Returns null while modelIds is null. Each id is loaded from the cached archive in group 0;
     * exactly one id is used directly, while zero or several are merged through the array
     * constructor.
     */
    public static ModelData2 buildModelOf(ObjectDefinition definition) {

        {
            if (null == definition.modelIds) {
                return null;
            }

            ModelData2[] models = new ModelData2[definition.modelIds.length];
            for (int i1 = 0; i1 < definition.modelIds.length; i1++) {
                models[i1] = ModelData2.load(ClientStateUtil.cachedArchive, definition.modelIds[i1], 0);
            }
            ModelData2 model;
            // With one id, the loaded model itself takes the recolor and texture changes below
            // instead of a merged model.
            if (models.length == 1) {
                model = models[0];
            } else {
                model = new ModelData2(models, models.length);
            }

            if (null != definition.recolorFrom) {
                for (int i1 = 0; i1 < definition.recolorFrom.length; i1++) {
                    model.recolor(definition.recolorFrom[i1], definition.recolorTo[i1]);
                }
            }

            if (definition.textureFrom != null) {
                for (int i1 = 0; i1 < definition.textureFrom.length; i1++) {
                    GraphicsUtil.replaceShort(model, definition.textureFrom[i1], definition.textureTo[i1]);
                }
            }

            return model;
        }

    }

    /**
     * Used by the three loaders: it decodes a 0-terminated opcode stream into definition, passing
     * 1203941921 so no guard in decodeOpcode fires.
     */
    public static void decodeStream(ObjectDefinition definition, Buffer4 buffer, byte dummy) {

        {
            if (definition == null) {
                definition.decodeStreamInst(buffer, dummy);
            }

            try {
                while (true) {
                    int opcode = Buffer4.readUnsignedByte(buffer, (byte) 22);
                    if (opcode == 0) {
                        return;
                    }
                    decodeOpcode(definition, buffer, opcode, 1203941921);
                }
            } catch (RuntimeException cause) {
                throw ExceptionWrapper.wrap(cause, "ho.ai(" + ')');
            }
        }

    }

    /**
     * An isConfig of 1 compares configId + 7 with the decoded field, and any other value compares
     * configId directly. When the ids match and dummy equals 1521663305 the method throws, and the
     * catch wraps that instead of giving a result.
     */
    public boolean matchesId(int configId, int isConfig, int dummy) {

        {
            try {
                if (isConfig == 1) {
                    return 7 + configId == this.configId * -504403421;
                }
                boolean result;
                if (configId == this.configId * -504403421) {
                    if (dummy == 1521663305) {
                        throw new IllegalStateException();
                    }
                    result = true;
                } else {
                    result = false;
                }
                return result;
            } catch (RuntimeException cause) {
                throw ExceptionWrapper.wrap(cause, "ho.ac(" + ')');
            }
        }

    }

    /**
     * Instance form of the static modelsReady, with the same rule of true when modelIds is null.
     */
    public boolean allModelsLoadedCheck() {

        {
            if (modelIds == null) {
                return true;
            }

            boolean result = true;
            for (int i1 = 0; i1 < modelIds.length; i1++) {
                if (!ClientStateUtil.cachedArchive.isFileReady(modelIds[i1], 0, -125534129)) {
                    result = false;
                }
            }

            return result;
        }

    }

    /**
     * Same comparison as matchesIdD; matchesIdC and matchesIdAlt below follow it too.
     */
    public boolean matchesIdB(int id, int mode) {

        if (mode == 1) {
            return 7 + id == configId * -504403421;
        }
        return id == configId * -504403421;
    }

    public boolean matchesIdC(int id, int mode) {

        if (mode == 1) {
            return 7 + id == configId * -504403421;
        }
        return id == configId * -504403421;
    }

    public boolean matchesIdAlt(int id, int mode) {

        if (mode == 1) {
            return 7 + id == configId * -504403421;
        }
        return id == configId * -504403421;
    }

    /**
     * Asks the archive only about slots not set to -1 and returns true when all five are empty.
     */
    public boolean allAltModelsLoaded() {

        boolean res = true;
        for (int i = 0; i < 5; i++) {
            if (-1 != multiModelIds[i] && !ClientStateUtil.cachedArchive.isFileReady(multiModelIds[i], 0, -125534129)) {
                res = false;
            }
        }

        return res;
    }

    /**
     * Checks every decoded model id without stopping early, and returns true when modelIds is
     * null.
     */
    public boolean allModelsLoaded() {

        if (modelIds == null) {
            return true;
        }

        boolean res = true;
        for (int i = 0; i < modelIds.length; i++) {
            if (!ClientStateUtil.cachedArchive.isFileReady(modelIds[i], 0, -125534129)) {
                res = false;
            }
        }

        return res;
    }

    /**
     * Only dummy -1557443859 makes it throw; any other value yields the plain readiness result of
     * allModelsLoaded.
     */
    public boolean modelsReady(int dummy) {
        try {
            if (modelIds == null) {
                if (dummy == -1557443859) {
                    throw new IllegalStateException();
                }
                return true;
            }

            boolean res = true;
            for (int i = 0; i < modelIds.length; i++) {
                if (dummy == -1557443859) {
                    throw new IllegalStateException();
                }
                if (!ClientStateUtil.cachedArchive.isFileReady(modelIds[i], 0, -125534129)) {
                    if (dummy == -1557443859) {
                        throw new IllegalStateException();
                    }
                    res = false;
                }
            }

            return res;
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "ho.aa(" + ')');
        }
    }

    /**
     * Throws once dummy is at most -1873412358; above that it gives the same result as
     * allAltModelsLoaded.
     */
    public boolean modelsReadyAlt(int dummy) {
        try {
            boolean res = true;
            for (int i = 0; i < 5; i++) {
                if (dummy <= -1873412358) {
                    throw new IllegalStateException();
                }
                if (-1 != multiModelIds[i] && !ClientStateUtil.cachedArchive.isFileReady(multiModelIds[i], 0, -125534129)) {
                    res = false;
                }
            }

            return res;
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "ho.ah(" + ')');
        }
    }

    /**
     * Same 0-terminated loop as decodeStream, decoding into this.
     */
    void decodeStreamInst(Buffer4 buffer, byte dummy) {
        try {
            while (true) {
                int opcode = Buffer4.readUnsignedByte(buffer, (byte) 22);
                if (opcode == 0) {
                    return;
                }
                decodeOpcode(this, buffer, opcode, 1203941921);
            }
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "ho.ai(" + ')');
        }
    }

    /**
     * Uses the opcode layout of decodeOpcode and writes fields of this, but reads the shorts
     * through readModelId, readRecolorSource, readRecolorTarget, readTextureSource,
     * readTextureTarget and readSlotModelId.
     */
    void decodeOpcodeInst(Buffer4 buffer, int opcode, int dummy) {

        {
            try {
                if (1 == opcode) {
                    if (dummy <= 1065291128) {
                        throw new IllegalStateException();
                    }
                    configId = Buffer4.readUnsignedByte(buffer, (byte) 34) * 889820555;
                } else if (2 == opcode) {
                    if (dummy <= 1065291128) {
                        throw new IllegalStateException();
                    }
                    int count = Buffer4.readUnsignedByte(buffer, (byte) -72);
                    modelIds = new int[count];
                    for (int i = 0; i < count; i++) {
                        if (dummy <= 1065291128) {
                            return;
                        }
                        modelIds[i] = buffer.readModelId(198556895);
                    }
                } else if (3 == opcode) {
                    if (dummy <= 1065291128) {
                        throw new IllegalStateException();
                    }
                    hasCollision = true;
                } else if (40 == opcode) {
                    if (dummy <= 1065291128) {
                        throw new IllegalStateException();
                    }
                    int count = Buffer4.readUnsignedByte(buffer, (byte) 61);
                    recolorFrom = new short[count];
                    recolorTo = new short[count];
                    for (int i = 0; i < count; i++) {
                        if (dummy <= 1065291128) {
                            throw new IllegalStateException();
                        }
                        recolorFrom[i] = (short) buffer.readRecolorSource(-307545082);
                        recolorTo[i] = (short) buffer.readRecolorTarget(1381436425);
                    }
                } else if (41 == opcode) {
                    if (dummy <= 1065291128) {
                        throw new IllegalStateException();
                    }
                    int count = Buffer4.readUnsignedByte(buffer, (byte) 68);
                    textureFrom = new short[count];
                    textureTo = new short[count];
                    for (int i = 0; i < count; i++) {
                        if (dummy <= 1065291128) {
                            return;
                        }
                        textureFrom[i] = (short) buffer.readTextureSource(361572387);
                        textureTo[i] = (short) buffer.readTextureTarget(-542261067);
                    }
                } else if (opcode >= 60 && opcode < 70) {
                    if (dummy <= 1065291128) {
                        throw new IllegalStateException();
                    }
                    multiModelIds[opcode - 60] = buffer.readSlotModelId(-194759337);
                }

            } catch (RuntimeException cause) {
                throw ExceptionWrapper.wrap(cause, "ho.al(" + ')');
            }
        }

    }

    /**
     * Every guard throws unless dummy is exactly 1616456205; with that value it builds the same
     * model as buildModelOf.
     */
    public ModelData2 buildModel(int dummy) {
        try {
            if (null == modelIds) {
                if (dummy != 1616456205) {
                    throw new IllegalStateException();
                }
                return null;
            }

            ModelData2[] models = new ModelData2[modelIds.length];
            for (int i1 = 0; i1 < modelIds.length; i1++) {
                if (dummy != 1616456205) {
                    throw new IllegalStateException();
                }
                models[i1] = ModelData2.load(ClientStateUtil.cachedArchive, modelIds[i1], 0);
            }
            ModelData2 model;
            if (models.length == 1) {
                if (dummy != 1616456205) {
                    throw new IllegalStateException();
                }
                model = models[0];
            } else {
                model = new ModelData2(models, models.length);
            }

            if (null != recolorFrom) {
                if (dummy != 1616456205) {
                    throw new IllegalStateException();
                }
                for (int i1 = 0; i1 < recolorFrom.length; i1++) {
                    if (dummy != 1616456205) {
                        throw new IllegalStateException();
                    }
                    model.recolor(recolorFrom[i1], recolorTo[i1]);
                }
            }

            if (textureFrom != null) {
                if (dummy != 1616456205) {
                    throw new IllegalStateException();
                }
                for (int i1 = 0; i1 < textureFrom.length; i1++) {
                    if (dummy != 1616456205) {
                        throw new IllegalStateException();
                    }
                    GraphicsUtil.replaceShort(model, textureFrom[i1], textureTo[i1]);
                }
            }

            return model;
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "ho.am(" + ')');
        }
    }

    /**
     * Follows the same steps as buildModelOf for this definition, with no guards; buildModelFull
     * below does the same.
     */
    public ModelData2 buildModelCopy() {
        if (null == modelIds) {
            return null;
        }

        ModelData2[] models = new ModelData2[modelIds.length];
        for (int i1 = 0; i1 < modelIds.length; i1++) {
            models[i1] = ModelData2.load(ClientStateUtil.cachedArchive, modelIds[i1], 0);
        }

        ModelData2 model;
        if (models.length == 1) {
            model = models[0];
        } else {
            model = new ModelData2(models, models.length);
        }

        if (null != recolorFrom) {
            for (int i1 = 0; i1 < recolorFrom.length; i1++) {
                model.recolor(recolorFrom[i1], recolorTo[i1]);
            }
        }
        if (textureFrom != null) {
            for (int i1 = 0; i1 < textureFrom.length; i1++) {
                GraphicsUtil.replaceShort(model, textureFrom[i1], textureTo[i1]);
            }
        }
        return model;
    }

    public ModelData2 buildModelFull() {
        if (null == modelIds) {
            return null;
        }

        ModelData2[] models = new ModelData2[modelIds.length];
        for (int i1 = 0; i1 < modelIds.length; i1++) {
            models[i1] = ModelData2.load(ClientStateUtil.cachedArchive, modelIds[i1], 0);
        }
        ModelData2 model;
        if (models.length == 1) {
            model = models[0];
        } else {
            model = new ModelData2(models, models.length);
        }

        if (null != recolorFrom) {
            for (int i1 = 0; i1 < recolorFrom.length; i1++) {
                model.recolor(recolorFrom[i1], recolorTo[i1]);
            }
        }
        if (textureFrom != null) {
            for (int i1 = 0; i1 < textureFrom.length; i1++) {
                GraphicsUtil.replaceShort(model, textureFrom[i1], textureTo[i1]);
            }
        }
        return model;
    }

    /**
     * Builds the slot model as buildMultiModelOf does, but applies the recolor pairs with
     * replaceColor rather than recolor.
     */
    public ModelData2 buildModelAlt() {
        ModelData2[] multiModels = new ModelData2[5];
        int mindex = 0;
        for (int i1 = 0; i1 < 5; i1++) {
            if (-1 != multiModelIds[i1]) {
                multiModels[mindex++] = ModelData2.load(ClientStateUtil.cachedArchive, multiModelIds[i1], 0);
            }
        }
        ModelData2 multi = new ModelData2(multiModels, mindex);
        if (recolorFrom != null) {
            for (int i1 = 0; i1 < recolorFrom.length; i1++) {
                multi.replaceColor(recolorFrom[i1], recolorTo[i1]);
            }
        }
        if (textureFrom != null) {
            for (int i1 = 0; i1 < textureFrom.length; i1++) {
                GraphicsUtil.replaceShort(multi, textureFrom[i1], textureTo[i1]);
            }
        }

        return multi;
    }

    /**
     * The guards throw when dummy is at most 469846812; above that it builds the same slot model
     * as buildMultiModelOf.
     */
    public ModelData2 buildMultiModel(int dummy) {
        try {
            ModelData2[] models = new ModelData2[5];
            int index = 0;

            for (int i1 = 0; i1 < 5; i1++) {
                if (dummy <= 469846812) {
                    throw new IllegalStateException();
                }
                if (-1 != multiModelIds[i1]) {
                    if (dummy <= 469846812) {
                        throw new IllegalStateException();
                    }
                    models[index++] = ModelData2.load(ClientStateUtil.cachedArchive, multiModelIds[i1], 0);
                }
            }

            ModelData2 multi = new ModelData2(models, index);
            if (recolorFrom != null) {
                if (dummy <= 469846812) {
                    throw new IllegalStateException();
                }
                for (int i1 = 0; i1 < recolorFrom.length; i1++) {
                    if (dummy <= 469846812) {
                        throw new IllegalStateException();
                    }
                    multi.recolor(recolorFrom[i1], recolorTo[i1]);
                }
            }
            if (textureFrom != null) {
                if (dummy <= 469846812) {
                    throw new IllegalStateException();
                }
                for (int i1 = 0; i1 < textureFrom.length; i1++) {
                    GraphicsUtil.replaceShort(multi, textureFrom[i1], textureTo[i1]);
                }
            }

            return multi;
        } catch (RuntimeException cause) {
            throw ExceptionWrapper.wrap(cause, "ho.ag(" + ')');
        }
    }

    /**
     * Same slot build as buildMultiModelOf for this definition, with recolor pairs before texture
     * pairs.
     */
    public ModelData2 buildMultiModelAlt() {
        ModelData2[] multiModels = new ModelData2[5];
        int mindex = 0;

        for (int i1 = 0; i1 < 5; i1++) {
            if (-1 != multiModelIds[i1]) {
                multiModels[mindex++] = ModelData2.load(ClientStateUtil.cachedArchive, multiModelIds[i1], 0);
            }
        }

        ModelData2 multi = new ModelData2(multiModels, mindex);
        if (recolorFrom != null) {
            for (int i1 = 0; i1 < recolorFrom.length; i1++) {
                multi.recolor(recolorFrom[i1], recolorTo[i1]);
            }
        }

        if (textureFrom != null) {
            for (int i1 = 0; i1 < textureFrom.length; i1++) {
                GraphicsUtil.replaceShort(multi, textureFrom[i1], textureTo[i1]);
            }
        }

        return multi;
    }

    /**
     * Decodes one opcode's payload into this with the layout of decodeOpcode and no guards. The
     * caller must already have read the opcode byte and must stop the stream on 0.
     */
    void decodeField(Buffer4 buffer, int opcode) {
        if (1 == opcode) {
            configId = Buffer4.readUnsignedByte(buffer, (byte) 34) * 889820555;
        } else if (2 == opcode) {
            int modelCount = Buffer4.readUnsignedByte(buffer, (byte) 22);
            this.modelIds = new int[modelCount];
            for (int i = 0; i < modelCount; i++) {
                this.modelIds[i] = buffer.readUnsignedShort(488449827);
            }
        } else if (3 == opcode) {
            hasCollision = true;
        } else if (40 == opcode) {
            int recolorCount = Buffer4.readUnsignedByte(buffer, (byte) -51);
            this.recolorFrom = new short[recolorCount];
            this.recolorTo = new short[recolorCount];

            for (int i = 0; i < recolorCount; i++) {
                this.recolorFrom[i] = (short) buffer.readUnsignedShort(-789045112);
                this.recolorTo[i] = (short) buffer.readUnsignedShort(-833872139);
            }
        } else if (41 == opcode) {
            int textureCount = Buffer4.readUnsignedByte(buffer, (byte) -56);
            this.textureFrom = new short[textureCount];
            this.textureTo = new short[textureCount];
            for (int i = 0; i < textureCount; i++) {
                this.textureFrom[i] = (short) buffer.readUnsignedShort(1648428516);
                this.textureTo[i] = (short) buffer.readUnsignedShort(800834909);
            }
        } else if (opcode >= 60 && opcode < 70) {
            multiModelIds[opcode - 60] = buffer.readUnsignedShort(-746663565);
        }
    }

    /**
     * Same layout and effect as decodeField; only the values passed to the Buffer4 reads differ.
     */
    void decodeField2(Buffer4 buffer, int opcode) {
        if (1 == opcode) {
            configId = Buffer4.readUnsignedByte(buffer, (byte) 75) * 889820555;
        } else if (2 == opcode) {
            int modelCount = Buffer4.readUnsignedByte(buffer, (byte) -13);
            this.modelIds = new int[modelCount];
            for (int i = 0; i < modelCount; i++) {
                this.modelIds[i] = buffer.readUnsignedShort(-258973844);
            }
        } else if (3 == opcode) {
            hasCollision = true;
        } else if (40 == opcode) {
            int recolorCount = Buffer4.readUnsignedByte(buffer, (byte) -39);
            this.recolorFrom = new short[recolorCount];
            this.recolorTo = new short[recolorCount];

            for (int i = 0; i < recolorCount; i++) {
                this.recolorFrom[i] = (short) buffer.readUnsignedShort(-1773139234);
                this.recolorTo[i] = (short) buffer.readUnsignedShort(1133036446);
            }
        } else if (41 == opcode) {
            int textureCount = Buffer4.readUnsignedByte(buffer, (byte) 14);
            this.textureFrom = new short[textureCount];
            this.textureTo = new short[textureCount];
            for (int i = 0; i < textureCount; i++) {
                this.textureFrom[i] = (short) buffer.readUnsignedShort(-203157628);
                this.textureTo[i] = (short) buffer.readUnsignedShort(-495581899);
            }
        } else if (opcode >= 60 && opcode < 70) {
            multiModelIds[opcode - 60] = buffer.readUnsignedShort(23474610);
        }
    }


    /**
     * Adds an npc's menu entries at (x, y): "Use" while an item is selected, the spell's action
     * while one is selected and it may target npcs, else its options 4 down to 0 (menu ops 13 to
     * 9) and Examine (1003); each entry carries the npc's index.
     */
    static void addActorOptions(ActorEntity npc, int index, int x, int y, int owner, int guard) {
        // When the Callback2 definition lists replacement ids, resolveReplacement picks the one to
        // show; a null result ends the method with no entries added.
        Callback2 definition = npc.definition;
        if (definition != null && definition.replacementIds != null) {
            definition = definition.resolveReplacement(-1450874891);
        }
        if (definition == null) {
            return;
        }
        // The label is the tag from colorTag followed by the definition's name, and every entry
        // below reuses it.
        String name = MapIconBase.colorTag(16776960, 128598371) + definition.name;
        // selectionState is kept multiplied, so it is multiplied by 1538387369 before being
        // compared with 1; in that state only the Use entry, op 7, is added.
        if (1 == 1538387369 * client.selectionState) {
            SortComparator.sendQuery(Constants.useLabel, client.selectionName + " " + ClientInfo.separator + " " + name, 7, index, x, y, -1, false, owner, 1646366733);
            return;
        }
        if (client.targetSelected) {
            // Here the stored counter is multiplied by -805103121 and tested for the bit of value
            // 2; without that bit no entry is added, and in both cases no other options follow.
            if ((-805103121 * Matrix.counter & 2) == 2) {
                SortComparator.sendQuery(client.targetActionText, client.targetName + " " + ClientInfo.separator + " " + name, 8, index, x, y, -1, false, owner, 1382056444);
            }
            return;
        }
        // Walks options 4 down to 0 and skips null ones; the op is 9 + option, so option 0 sends 9
        // and option 4 sends 13.
        for (int option = 4; option >= 0; --option) {
            if (definition.actions[option] != null) {
                SortComparator.sendQuery(definition.actions[option], name, 9 + option, index, x, y, -1, false, owner, 1691145238);
            }
        }
        // Examine, op 1003, is added after the options whenever neither selection returned
        // earlier.
        SortComparator.sendQuery(Constants.examineLabel, name, 1003, index, x, y, -1, false, owner, 1666165799);
    }
}
