/*
 * Provides static fixed-point and depth helpers plus two small routines. Each rotate method
 * combines x and y with the sinZ and cosZ factors and shifts right by 16, treating the factors as
 * 16.16 values; several of them compute identical expressions. depthScale and inverseDepth map
 * depths through fixed rational formulas. renderObjects applies animation to each renderable of a
 * scene, and computeActorFlags looks up a widget's flags in a shared table.
 */
package unnamed;

public class TrigMath {
// ==================== ROTATION MATH ====================

        TrigMath() throws Throwable {
                // Throws on construction, so no instance can be created through this constructor.
                throw new Error();
        }

        /**
         * Rotates point (x,y) by angle pair (sinZ, cosZ)
         */
        static final int rotateSumX(int x, int y, int sinZ, int cosZ) {
                // Example: x 100, y 0 and sinZ 32768 (0.5) give 3276800 >> 16 = 50. Products are
                // int, so with factors near 65536, inputs beyond about 32767 in magnitude wrap.
                return ((x * sinZ + y * cosZ) >> 16);
        }

        static final int rotateSumY(int x, int y, int sinZ, int cosZ) {
                return ((x * sinZ + y * cosZ) >> 16);
        }

        static final int rotateDiffX(int x, int y, int sinZ, int cosZ) {
                // The arithmetic shift rounds toward negative infinity, so a product of -1 yields
                // -1, not 0.
                return ((y * sinZ - x * cosZ) >> 16);
        }

        static final int rotateDiffY(int x, int y, int sinZ, int cosZ) {
                return ((y * sinZ - x * cosZ) >> 16);
        }

        static final int rotateDiffS(int x, int y, int sinZ, int cosZ) {
                return ((x * sinZ - y * cosZ) >> 16);
        }

        static final int rotateSumW(int x, int y, int sinZ, int cosZ) {
                return ((sinZ * y + x * cosZ) >> 16);
        }

        static final int rotateDiffV(int x, int y, int sinZ, int cosZ) {
                return ((sinZ * y - cosZ * x) >> 16);
        }

        static final int rotateSumV(int x, int y, int sinZ, int cosZ) {
                return ((sinZ * y + x * cosZ) >> 16);
        }

        static final int rotateSumZ(int x, int y, int sinZ, int cosZ) {
                return ((x * sinZ + y * cosZ) >> 16);
        }

        static final int rotateSumU(int x, int y, int sinZ, int cosZ) {
                return ((sinZ * y + x * cosZ) >> 16);
        }

        static final int rotateDiffW(int x, int y, int sinZ, int cosZ) {
                return ((y * sinZ - x * cosZ) >> 16);
        }

        static final int rotateDiffU(int x, int y, int sinZ, int cosZ) {
                return ((sinZ * y - cosZ * x) >> 16);
        }

        /**
         * Equals 1.0075567 - 75.56675 / (10075 - v). So v 10000 gives 0, v 0 gives about 1.00006,
         * and v 10075 divides by zero.
         */
        static final float depthScale(int v) {
                float depth = 10075.0F - v;
                return (depth * 1.0075567F - 75.56675F) / depth;
        }

        static final int rotateDiffT(int x, int y, int sinZ, int cosZ) {
                return ((sinZ * y - cosZ * x) >> 16);
        }

        static final int rotateDiffZ(int x, int y, int sinZ, int cosZ) {
                return ((y * sinZ - x * cosZ) >> 16);
        }



        public static void renderObjects(final Geometry scene, final int deltaTicks, int doNotApplyAnimations) {
                if (null == scene) {
                        scene.configure(deltaTicks, deltaTicks, deltaTicks, deltaTicks, deltaTicks);
                }

                // Calls setAnimation on the renderables in list order, passing deltaTicks and
                // doNotApplyAnimations through. Each element is cast to Listener, so any other
                // element type throws ClassCastException.
                for (int i = 0; i < scene.renderables.size(); i++) {
                        final Listener renderable = (Listener) scene.renderables.get(i);

                        SpotAnimationObject.setAnimation(renderable, deltaTicks, doNotApplyAnimations, (byte) 49);
                }
        }

        public static final float inverseDepth(float normalizedDepth) {
                float minimumRenderDistance = 75.0F;
                float maximumRenderDistance = 10000.0F;
                // 750000 is the product of the two named distances and 9925 is their difference.
                // So normalizedDepth 0 maps to 0, and 1 maps to (10000 - 75) / 9925 = 1.
                return (750000.0F / (10000.0F - 9925.0F * normalizedDepth) - 75.0F) / 9925.0F;
        }
  static int computeActorFlags(Widget2 widget, final int dummy) {

                try {
                        int key1 = 1213224984;
                        // The key puts the scaled widget id in the upper 32 bits and adds the
                        // scaled child index. A table hit supplies the flags; otherwise the
                        // widget's default flags are used.
                        IntValueNode entry = (IntValueNode) BucketHashTable.lookupStatic(client.flagTable, ((long) (widget.id * 171818037) << 32) + widget.childIndex * -744024149);

                        int flags;
                        if (entry != null) {
                                flags = entry.getValue();
                        } else {
                                flags = 23408241 * widget.defaultFlags;
                        }

                        // Bit 21 (2097152) is forced on whenever client.flagOverride is set,
                        // whatever the source of the flags.
                        if (client.flagOverride) {
                                flags |= 2097152;
                        }

                        return flags;
                } catch (RuntimeException e) {
                        throw ExceptionWrapper.wrap(e, "ji.ou(" + ')');
                }
        }

}
