/*
 * Derives a box's centre, half extents and absolute half extents from its min and max corners,
 * storing them in static fields of several classes. It then passes the full extents to
 * SceneHelper.viewMatrix and marks the viewport set. Also extracts a 2-bit rotation from an
 * encoded int and clears a 64-entry cache.
 */
package unnamed;

public class SceneBounds extends LinkNode {
    static final int SHIFT_A = 5;

    static final int OFFSET_DEFAULT = -1200;
    static final int SHIFT_B = 8;
    static Cache cache = new Cache(64);

    SceneBounds() throws Throwable {
        throw new Error();
    }

    public static void clearCache() {
        cache.clear();
    }

    public static void clearCacheB() {
        cache.clear();
    }

    /**
     * Takes bits 1 and 2, giving 0 to 3: encoded 13 (binary 1101) gives (13 >> 1) & 3 = 6 & 3 = 2.
     */
    public static int extractRotation(int encoded, int b) {
        try {
            return encoded >> 1 & 3;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "hk.ai(" + ')');
        }
    }

    /**
     * Centres and half extents use int division, which truncates toward zero: minX=-3, maxX=4
     * gives centre 1/2 = 0 and half extent 7/2 = 3. Each value is stored multiplied by a fixed
     * constant. The absolute half extents first multiply the stored half extent by another
     * constant, then apply Math.abs, then rescale.
     */
    static void setSceneBounds(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, byte flags) {
        try {
            BoxCenterX.counter = -374358347 * ((maxX + minX) / 2);
            IntHashTable.boxCenterY = ((maxY + minY) / 2) * -1373663465;
            BoxCenterZ.counter = ((minZ + maxZ) / 2) * -520086415;
            CurveInterpolator.boxHalfX = ((maxX - minX) / 2) * -1664882685;
            Node2.boxHalfY = ((maxY - minY) / 2) * -1063645701;
            BoxHalfExtentZ.value = ((maxZ - minZ) / 2) * 1193269089;
            NamedIntCodec.lastIndex = Math.abs(-887356757 * CurveInterpolator.boxHalfX) * -568012199;
            BoxAbsExtentY.counter = Math.abs(Node2.boxHalfY * -1200949965) * -2136485303;
            ScriptStack.boxAbsHalfZ = Math.abs(BoxHalfExtentZ.value * -1618932575) * 1922620247;
            // Full, unhalved extents go to setExtents. viewportSet is assigned only after update
            // returns, so an exception in either call leaves it unchanged.
            SceneHelper.viewMatrix.setExtents(maxX - minX, maxY - minY, maxZ - minZ, 1254081913);
            SceneHelper.viewMatrix.update(-1388656432);
            SceneHelper.viewportSet = true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "hk.ad(" + ')');
        }
    }
}
