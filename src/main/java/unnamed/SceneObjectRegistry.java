/*
 * Keeps a registry of Actor2 objects in an IndexedHashTable, plus one current object and a running
 * count, alongside two HashMaps that give each integer key a Direction and a DrawFlags. Lookups in
 * those maps fall back to registry-wide defaults when a key has no entry. Creation goes through
 * newObject or identical code: build an Actor2, link it under the caller's key and bump the count.
 * Removal clears the map entries under the object's computed id, releases its scene, unlinks it
 * and lowers the count; removeObject also notifies callbacks and disposes the object first. Other
 * methods use the current object's worldEntities, build a Point2 for the object at
 * client.activeIndex, or read a typed array from a Buffer4.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class SceneObjectRegistry implements Iterable<Actor2> {

	/**
	 * Holds every registered Actor2; find, iteration and findObjectAt all read it, and creation
	 * and removal keep objectCount in step with it.
	 */
	final IndexedHashTable objectTable;

	/**
	 * Per-key Direction entries, read with a fallback to defaultTile; every write in this class
	 * also writes overrideMap under the same key.
	 */
	final HashMap tileMap;

	/**
	 * Per-key DrawFlags entries, read with a fallback to defaultTileState, kept in step with
	 * tileMap.
	 */
	final HashMap overrideMap;

	/**
	 * Set by the createCurrent family; findObjectAt returns it when no object contains the point,
	 * the worldEntities lookups read through it, and resetRegistry relinks it.
	 */
	Actor2 currentObject;

	/**
	 * Moved by one fixed step on each link and unlink, and read only through getters that multiply
	 * it, so code must not compare or display the raw field.
	 */
	int objectCount;

	/**
	 * Fallback Direction for keys absent from tileMap; resetRegistry sets it to NORTH.
	 */
	Direction defaultTile;

	/**
	 * Fallback DrawFlags for keys absent from overrideMap; resetRegistry sets it to FULL.
	 */
	DrawFlags defaultTileState;

    /**
     * Allocates the three tables at capacity 16 and then applies the reset defaults; currentObject
     * is still null here, so nothing is relinked.
     */
    SceneObjectRegistry() {
        this.objectTable = new IndexedHashTable(16);
        this.tileMap = new HashMap(16);
        this.overrideMap = new HashMap(16);
        this.objectCount = 0;
        this.resetRegistry(753635163);
    }

    /**
     * Empties the table and both maps and restores the defaults; if a current object exists, it
     * survives as the only entry, with its state reset and linked again under key -1.
     */
    void resetRegistry(int n) {
        try {
            this.objectTable.clear();
            this.objectCount = 0;
            this.tileMap.clear();
            this.overrideMap.clear();
            this.defaultTile = Direction.NORTH;
            this.defaultTileState = DrawFlags.FULL;
            if (this.currentObject != null) {
                if (n >= 2013656131) {
                    throw new IllegalStateException();
                }
                this.currentObject.resetState((byte)41);
                this.objectTable.linkNode(this.currentObject, -1L);
                // Assigned rather than added to, because the table was just cleared and now holds
                // exactly this one object.
                this.objectCount = 926831649;
            }
        } catch (RuntimeException e) {
            // Rethrows any runtime failure wrapped with a tag naming this method, the same pattern
            // used by the other wrapped methods here.
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.at(").append(')').toString());
        }
    }

    /**
     * Changes the fallback for every key without its own entry; keys already in the maps keep
     * their values.
     */
    void assignDefaults(Direction direction, DrawFlags drawFlags) {
        this.defaultTile = direction;
        this.defaultTileState = drawFlags;
    }

    /**
     * Writes both maps for key n, replacing any earlier entries, so a later lookup of n no longer
     * sees the defaults.
     */
    void putTileEntry(int n, Direction direction, DrawFlags drawFlags) {
        this.tileMap.put(n, direction);
        this.overrideMap.put(n, drawFlags);
    }

    /**
     * Creates the object under key -1 with ChannelKind.SECOND, unlike createCurrent which uses
     * FIRST; the previous current object stays linked in the table.
     */
    Actor2 createAndSetCurrent(int n, int n2, int n3, byte b) {
        try {
            this.currentObject = this.newObject(-1, n, n2, n3, ChannelKind.SECOND, -501226202);
            return this.currentObject;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.ap(").append(')').toString());
        }
    }

    /**
     * Scans objects in table order and returns the first whose rectangle contains the point (n,
     * n2), with left and top edges inclusive and right and bottom exclusive; objects whose
     * computed id is -1 are skipped, and the current object is returned when nothing matches.
     */
    Actor2 findObjectAt(int n, int n2, byte b) {
        try {
            Iterator iterator = this.iterator();
            while (iterator.hasNext()) {
                if (b <= 3) {
                    throw new IllegalStateException();
                }
                Actor2 actor2 = (Actor2)iterator.next();
                if (-1 == actor2.id * -139155621) {
                    if (b <= 3) {
                        throw new IllegalStateException();
                    }
                    continue;
                }
                int left = actor2.baseX * -714035305;
                int top = 1634749657 * actor2.baseY;
                int right = left + actor2.width * 1099364355;
                int bottom = top + 583189071 * actor2.height;
                // For example, left 10 and width 5 give right 15, so n = 14 hits and n = 15
                // misses.
                if (n >= left) {
                    if (b <= 3) {
                        throw new IllegalStateException();
                    }
                    if (n2 >= top) {
                        if (b <= 3) {
                            throw new IllegalStateException();
                        }
                        if (n < right) {
                            if (b <= 3) {
                                throw new IllegalStateException();
                            }
                            if (n2 < bottom) {
                                return actor2;
                            }
                        }
                    }
                }
            }
            return this.currentObject;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.am(").append(')').toString());
        }
    }

    /**
     * Same effect as assignDefaults.
     */
    void setDefaultsAlt(Direction direction, DrawFlags drawFlags) {
        this.defaultTile = direction;
        this.defaultTileState = drawFlags;
    }

    /**
     * Looks n up in the current object's worldEntities; with no current object the field access
     * throws NullPointerException.
     */
    ConfigEntry2 getTrEntryByLayer(int n) {
        return (ConfigEntry2)SceneObjectRegistry.resolveCurrent(this, 1140562020).worldEntities.find(n);
    }

    /**
     * Same writes as putTileEntry, under the error wrapper.
     */
    void putLayerEntry(int n, Direction direction, DrawFlags drawFlags, byte b) {
        try {
            this.tileMap.put(n, direction);
            this.overrideMap.put(n, drawFlags);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.af(").append(')').toString());
        }
    }

    /**
     * Returns the Direction stored for n, or defaultTile when there is none.
     */
    public Direction getLayer(int n) {
        return SceneObjectRegistry.getLayerTile(this, n, -2012698633);
    }

    /**
     * Removes both entries so later lookups of n return the defaults; removing an absent key
     * leaves the maps unchanged.
     */
    void removeLayerEntry(int n, byte b) {
        try {
            this.tileMap.remove(n);
            this.overrideMap.remove(n);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.ak(").append(')').toString());
        }
    }

    void clearTileEntry(int n) {
        this.tileMap.remove(n);
        this.overrideMap.remove(n);
    }

    void clearTileEntryAlt(int n) {
        this.tileMap.remove(n);
        this.overrideMap.remove(n);
    }

    /**
     * Same steps as newObject without the error wrapper; the count rises on every call.
     */
    Actor2 createPlainObject(int n, int n2, int n3, int n4, ChannelKind channelKind) {
        Actor2 actor2 = new Actor2(n, n2, n3, n4, channelKind);
        this.objectTable.linkNode(actor2, n);
        this.objectCount += 926831649;
        return actor2;
    }

    Actor2 createTrackedObject(int n, int n2, int n3, int n4, ChannelKind channelKind) {
        Actor2 actor2 = new Actor2(n, n2, n3, n4, channelKind);
        this.objectTable.linkNode(actor2, n);
        this.objectCount += 926831649;
        return actor2;
    }

    Actor2 createObjectEntry(int n, int n2, int n3, int n4, ChannelKind channelKind) {
        Actor2 actor2 = new Actor2(n, n2, n3, n4, channelKind);
        this.objectTable.linkNode(actor2, n);
        this.objectCount += 926831649;
        return actor2;
    }

    /**
     * Uses a key computed from client.activeIndex rather than a caller-supplied one, against the
     * current object's worldEntities.
     */
    ConfigEntry2 getTrEntryCurrent() {
        return (ConfigEntry2)SceneObjectRegistry.resolveCurrent(this, -332271721).worldEntities.find(1992130453 * client.activeIndex);
    }

    ConfigEntry2 getCurrentTrEntry() {
        return (ConfigEntry2)SceneObjectRegistry.resolveCurrent(this, -541252610).worldEntities.find(1992130453 * client.activeIndex);
    }

    /**
     * Static form of putTileEntry for callers holding a registry reference.
     */
    public static void storeTileEntry(SceneObjectRegistry sceneObjectRegistry, int n, Direction direction, DrawFlags drawFlags) {
        sceneObjectRegistry.tileMap.put(n, direction);
        sceneObjectRegistry.overrideMap.put(n, drawFlags);
    }

    /**
     * Linear combination x*xFactor + y*yFactor + z*zFactor + offset; with factors 1, 2, 3, offset
     * 4 and point (1, 1, 1), the result is 10.
     */
    public static float applyTransform(Transform transform, float x, float y, float z) {
        return z * transform.zFactor + (y * transform.yFactor + x * transform.xFactor) + transform.offset;
    }

    /**
     * Looks up the object under key n and hands it to removeObject; a null lookup result makes
     * removeObject do nothing.
     */
    void removeObjectSlot(int n) {
        this.removeObject((Actor2)this.objectTable.find(n), 513111511);
    }

    ConfigEntry2 getTrEntryById(int n) {
        return (ConfigEntry2)SceneObjectRegistry.resolveCurrent(this, 713818406).worldEntities.find(n);
    }

    /**
     * Unlike removeObject, skips the despawn callback and dispose; the map keys are the object's
     * computed id, which is not necessarily the key it was linked under.
     */
    void dropObjectRecord(Actor2 actor2) {
        if (null != actor2) {
            this.tileMap.remove(-139155621 * actor2.id);
            this.overrideMap.remove(-139155621 * actor2.id);
            actor2.getScene(841920235).release();
            LinkedNode.unlinkNode(actor2);
            this.objectCount -= 926831649;
        }
    }

    public Actor2 getSelectedObject() {
        return this.currentObject;
    }

    /**
     * Only looks up the object linked under the key computed from client.activeIndex; nothing is
     * created.
     */
    Actor2 createDefaultObject() {
        return this.getObjectAt(1992130453 * client.activeIndex, (short)3211);
    }

    /**
     * Returns the count by multiplying the stored field.
     */
    int getObjectCount(int n) {
        try {
            return 134623201 * this.objectCount;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.ar(").append(')').toString());
        }
    }

    /**
     * Same steps as dropObjectRecord.
     */
    void dropObject(Actor2 actor2) {
        if (null != actor2) {
            this.tileMap.remove(-139155621 * actor2.id);
            this.overrideMap.remove(-139155621 * actor2.id);
            actor2.getScene(408024346).release();
            LinkedNode.unlinkNode(actor2);
            this.objectCount -= 926831649;
        }
    }

    /**
     * Same steps as dropObjectRecord.
     */
    void dropObjectEntry(Actor2 actor2) {
        if (null != actor2) {
            this.tileMap.remove(-139155621 * actor2.id);
            this.overrideMap.remove(-139155621 * actor2.id);
            actor2.getScene(1529973862).release();
            LinkedNode.unlinkNode(actor2);
            this.objectCount -= 926831649;
        }
    }

    /**
     * Direct table lookup by key under the error wrapper.
     */
    public Actor2 getObjectAt(int n, short s) {
        try {
            return (Actor2)this.objectTable.find(n);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.al(").append(')').toString());
        }
    }

    ConfigEntry2 getTrEntry(int n) {
        return (ConfigEntry2)SceneObjectRegistry.resolveCurrent(this, 503622073).worldEntities.find(n);
    }

    /**
     * Static form of removeObjectSlot.
     */
    public static void removeObjectById(SceneObjectRegistry sceneObjectRegistry, int n) {
        sceneObjectRegistry.removeObject((Actor2)sceneObjectRegistry.objectTable.find(n), 1707187887);
    }

    /**
     * Same lookup as createDefaultObject; the render-info builders use it to pick their object.
     */
    Actor2 createDefaultCurrent(int n) {
        try {
            return this.getObjectAt(client.activeIndex * 1992130453, (short)3211);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.aa(").append(')').toString());
        }
    }

    /**
     * Returns the DrawFlags stored for n, or defaultTileState when there is none.
     */
    DrawFlags getTileOverride(int n) {
        DrawFlags drawFlags = (DrawFlags)this.overrideMap.get(n);
        return (drawFlags != null) ? drawFlags : this.defaultTileState;
    }

    /**
     * Same lookup as getTileOverride, under the error wrapper.
     */
    DrawFlags getTileState(int n, int n2) {
        try {
            DrawFlags drawFlags = (DrawFlags)this.overrideMap.get(n);
            DrawFlags result;
            if (drawFlags != null) {
                if (n2 <= 483187141) {
                    throw new IllegalStateException();
                }
                result = drawFlags;
            } else {
                result = this.defaultTileState;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.aw(").append(')').toString());
        }
    }

    ConfigEntry2 getTrEntryFor(int n, int n2) {
        try {
            return (ConfigEntry2)SceneObjectRegistry.resolveCurrent(this, -984975512).worldEntities.find(n);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.ah(").append(')').toString());
        }
    }

    /**
     * Builds the Actor2 from n through n4 and channelKind, links it under key n and adds one step
     * to the count.
     */
    Actor2 newObject(int n, int n2, int n3, int n4, ChannelKind channelKind, int n5) {
        try {
            Actor2 actor2 = new Actor2(n, n2, n3, n4, channelKind);
            this.objectTable.linkNode(actor2, n);
            this.objectCount += 926831649;
            return actor2;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.aj(").append(')').toString());
        }
    }

    public Actor2 getObjectById(int n) {
        return this.getObjectAt(n, (short)3211);
    }

    int getCount() {
        return 134623201 * this.objectCount;
    }

    void removeObjectAtSlot(int n, byte b) {
        try {
            this.removeObject((Actor2)this.objectTable.find(n), 1443339860);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.an(").append(')').toString());
        }
    }

    void removeObjectAt(int n) {
        this.removeObject((Actor2)this.objectTable.find(n), 1783294106);
    }

    void setDefaultsChecked(Direction defaultTile, DrawFlags defaultTileState, byte b) {
        try {
            this.defaultTile = defaultTile;
            this.defaultTileState = defaultTileState;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.ad(").append(')').toString());
        }
    }

    public Actor2 getCurrentObject() {
        return this.currentObject;
    }

    public Actor2 getActiveObject() {
        return this.currentObject;
    }

    public Actor2 getCurrentObjectAt(int n) {
        try {
            return this.currentObject;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.ac(").append(')').toString());
        }
    }

    void clearTileEntryOther(int n) {
        this.tileMap.remove(n);
        this.overrideMap.remove(n);
    }

    /**
     * Returns the registry's current object, which may be null.
     */
    public static Actor2 resolveCurrent(SceneObjectRegistry sceneObjectRegistry, int n) {
        if (sceneObjectRegistry == null) {
            return sceneObjectRegistry.getCurrentObjectAt(n);
        }
        try {
            return sceneObjectRegistry.currentObject;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.ac(").append(')').toString());
        }
    }

    /**
     * Sets the current object to a new one created under key -1 with ChannelKind.FIRST.
     */
    public static Actor2 spawnCurrentChecked(SceneObjectRegistry sceneObjectRegistry, int n, int n2, int n3, byte b) {
        if (sceneObjectRegistry == null) {
            sceneObjectRegistry.createAndSetCurrent(n, n, n, b);
        }
        try {
            sceneObjectRegistry.currentObject = sceneObjectRegistry.newObject(-1, n, n2, n3, ChannelKind.FIRST, -501226202);
            return sceneObjectRegistry.currentObject;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.ap(").append(')').toString());
        }
    }

    /**
     * Static form of createCurrent.
     */
    public static Actor2 spawnCurrent(SceneObjectRegistry sceneObjectRegistry, int n, int n2, int n3) {
        if (sceneObjectRegistry == null) {
            return sceneObjectRegistry.createDefaultObject();
        }
        sceneObjectRegistry.currentObject = sceneObjectRegistry.newObject(-1, n, n2, n3, ChannelKind.FIRST, -501226202);
        return sceneObjectRegistry.currentObject;
    }

    /**
     * Returns the Direction stored for n, or the registry's defaultTile.
     */
    public static Direction getLayerTile(SceneObjectRegistry sceneObjectRegistry, int n, int n2) {
        if (sceneObjectRegistry == null) {
            sceneObjectRegistry.getTileAt(n, n);
        }
        try {
            Direction direction = (Direction)sceneObjectRegistry.tileMap.get(n);
            Direction result;
            if (null != direction) {
                if (n2 >= 591421915) {
                    throw new IllegalStateException();
                }
                result = direction;
            } else {
                result = sceneObjectRegistry.defaultTile;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.az(").append(')').toString());
        }
    }

    /**
     * Public entry to newObject with a caller-chosen key.
     */
    public Actor2 createObject(int n, int n2, int n3, int n4, ChannelKind channelKind) {
        return this.newObject(n, n2, n3, n4, channelKind, -501226202);
    }

    // Reads a length-prefixed array whose element kind (int, long or string) follows the length.
    public static PackedArray readObjectArray(Buffer4 buffer, int i) {
        try {
            int n = buffer.readLength(227111088);
            // Lengths outside 0..5000 reach the RuntimeException below before any array is
            // allocated, which bounds how much a stream can make this method allocate.
            if (n >= 0) {
                if (n <= 5000) {
                    int type = Buffer4.readTypeId(buffer, (byte)(-9));
                    // Type id 0 builds the PackedArray directly, 1 goes through
                    // Counter.createBuffer with longs, and 2 through
                    // ChatLineStore.createStringList with strings.
                    if (type == 0) {
                        int[] array = new int[n];
                        for (int j = 0; j < n; ++j) {
                            array[j] = Buffer4.readInt(buffer, 1687107415);
                        }
                        PackedArray packedArray = new PackedArray(ValueType.TAG_INTEGER, false);
                        packedArray.ints = array;
                        // Size and capacity are both set from the array length, each with its own
                        // multiplier, so the array starts full.
                        packedArray.size = array.length * 1090132113;
                        packedArray.capacity = 451687193 * array.length;
                        return packedArray;
                    }
                    if (1 == type) {
                        if (i <= 2012510157) {
                            throw new IllegalStateException();
                        }
                        long[] array2 = new long[n];
                        for (int k = 0; k < n; ++k) {
                            array2[k] = buffer.readLong(1413794069);
                        }
                        return Counter.createBuffer(array2, (byte)(-59));
                    }
                    if (2 == type) {
                        if (i <= 2012510157) {
                            throw new IllegalStateException();
                        }
                        String[] array3 = new String[n];
                        for (int l = 0; l < n; ++l) {
                            if (i <= 2012510157) {
                                throw new IllegalStateException();
                            }
                            array3[l] = buffer.readString((byte)31);
                        }
                        return ChatLineStore.createStringList(array3, 954628671);
                    }
                    // Any other type id fails.
                    throw new RuntimeException();
                }
                if (i <= 2012510157) {
                    throw new IllegalStateException();
                }
            }
            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.az(").append(')').toString());
        }
    }

    /**
     * Same lookup as getTrEntryCurrent, under the error wrapper.
     */
    ConfigEntry2 getTrEntryAt(int n) {
        try {
            return (ConfigEntry2)SceneObjectRegistry.resolveCurrent(this, 279587139).worldEntities.find(1992130453 * client.activeIndex);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.ag(").append(')').toString());
        }
    }

    public Actor2 getObjectAtLayer(int n) {
        return this.getObjectAt(n, (short)3211);
    }

    Actor2 createCurrent(int n, int n2, int n3) {
        this.currentObject = this.newObject(-1, n, n2, n3, ChannelKind.FIRST, -501226202);
        return this.currentObject;
    }

    /**
     * Direct table lookup without the error wrapper.
     */
    public Actor2 getObject(int n) {
        return (Actor2)this.objectTable.find(n);
    }

    Actor2 getDefaultObject() {
        return this.getObjectAt(client.activeIndex * 1992130453, (short)3211);
    }

    /**
     * Instance form of getLayerTile.
     */
    Direction getTileAt(int n, int n2) {
        try {
            Direction direction = (Direction)this.tileMap.get(n);
            Direction result;
            if (null != direction) {
                if (n2 >= 591421915) {
                    throw new IllegalStateException();
                }
                result = direction;
            } else {
                result = this.defaultTile;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.az(").append(')').toString());
        }
    }

    int getCountValue() {
        return 134623201 * this.objectCount;
    }

    /**
     * Calls despawnObject before unlinking, so the callback sees the object while it is still in
     * the table with its map entries intact; the unlink steps then match dropObject.
     */
    void removeObject(Actor2 actor2, int i) {
        this.despawnObject(actor2);
        try {
            if (null != actor2) {
                if (i <= -1750315508) {
                    throw new IllegalStateException();
                }
                this.tileMap.remove(-139155621 * actor2.id);
                this.overrideMap.remove(-139155621 * actor2.id);
                actor2.getScene(2069779269).release();
                LinkedNode.unlinkNode(actor2);
                this.objectCount -= 926831649;
            }
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.ai(").append(')').toString());
        }
    }

    int getObjectTotal() {
        return 134623201 * this.objectCount;
    }

    /**
     * Notifies client.callbacks when set, then disposes the object; it leaves the table, maps and
     * count unchanged, so calling it alone leaves the object registered.
     */
    public void despawnObject(Actor2 actor2) {
        if (actor2 != null && client.callbacks != null) {
            client.callbacks.despawnWorldView(actor2);
        }
        if (actor2 != null) {
            actor2.dispose();
        }
    }

    /**
     * Takes the object at client.activeIndex, gets its Listener for client.selectedIndex, builds a
     * Point2 from the listener's X and Y, and copies the listener's plane onto the point.
     */
    Point2 buildRenderInfo(int n) {
        try {
            Actor2 actor2 = this.createDefaultCurrent(-491115880);
            Listener listener = Actor2.getListener(actor2, client.selectedIndex * 1658742543, -1889777543);
            Point2 point = RenderFactory.createPoint(actor2, listener.getX(-2053941595), listener.getY((byte)9), (byte)(-73));
            point.plane = listener.getPlane(-553357420);
            return point;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.au(").append(')').toString());
        }
    }

    /**
     * Same steps as buildRenderInfo without the error wrapper.
     */
    Point2 buildCurrentRenderInfo() {
        Actor2 actor2 = this.createDefaultCurrent(-1444238327);
        Listener listener = Actor2.getListener(actor2, client.selectedIndex * 1658742543, 28422859);
        Point2 point = RenderFactory.createPoint(actor2, listener.getX(-2135637290), listener.getY((byte)(-32)), (byte)13);
        point.plane = listener.getPlane(1546719937);
        return point;
    }

    /**
     * Same effect as assignDefaults.
     */
    void updateDefaults(Direction defaultTile, DrawFlags defaultTileState) {
        this.defaultTile = defaultTile;
        this.defaultTileState = defaultTileState;
    }

    /**
     * Same steps as buildCurrentRenderInfo.
     */
    Point2 buildDefaultRenderInfo() {
        Actor2 actor2 = this.createDefaultCurrent(-1623509733);
        Listener listener = Actor2.getListener(actor2, client.selectedIndex * 1658742543, -1572198976);
        Point2 point = RenderFactory.createPoint(actor2, listener.getX(-2127628728), listener.getY((byte)(-75)), (byte)3);
        point.plane = listener.getPlane(-767894910);
        return point;
    }

    /**
     * The unchecked cast holds only because objectTable contains nothing but Actor2; findObjectAt
     * relies on the same fact when it casts each element.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Iterator<Actor2> iterator() {
        try {
            return this.objectTable.iterator();
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("cj.iterator(").append(')').toString());
        }
    }

    /**
     * Raw-typed form of iterator().
     */
    public Iterator objectIterator() {
        return this.objectTable.iterator();
    }

    /**
     * Raw-typed form of iterator().
     */
    public Iterator iterateObjects() {
        return this.objectTable.iterator();
    }
}
