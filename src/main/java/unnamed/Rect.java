/*
 * Holds the four edges of a rectangle, each multiplied by its own constant when the constructor
 * stores it. Its many getters multiply the stored field by another constant. Several getters
 * compute the same product under different names, and the static readLeft computes the same value
 * as getLeft.
 */
package unnamed;

public class Rect {

    int bottom;

    static String tag;

    int top;

    int right;

    int left;

    static PaletteSprite sharedHolder;

    int getBottom() {
        return 1043069727 * this.bottom;
    }

    /**
     * The unused argument and the try block only add a wrapped RuntimeException with a short tag;
     * the returned value is the same product as getRightValue.
     */
    int getRight(int unused) {
        try {
            return -1835601643 * this.right;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "du.an(" + ')');
        }
    }

    int getTop(int unused) {
        try {
            return this.top * -2120145705;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "du.aj(" + ')');
        }
    }

    int getLeft() {
        return -1637381969 * this.left;
    }

    int getBottomAt(int unused) {
        try {
            return 1043069727 * this.bottom;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "du.ai(" + ')');
        }
    }

    int getTopValue() {
        return this.top * -2120145705;
    }

    int getLeftValue() {
        return -1637381969 * this.left;
    }

    int getLeftCopy() {
        return -1637381969 * this.left;
    }

    /**
     * Stores each edge times its own constant, so code that assigns these fields directly must
     * apply the same constant, because every getter multiplies the raw field again.
     */
    Rect(final int left, final int top, final int right, final int bottom) {
        this.left = 1995492943 * left;
        this.top = top * 1049366247;
        this.right = right * 1220400701;
        this.bottom = -762855201 * bottom;
    }

    int getRightValue() {
        return -1835601643 * this.right;
    }

    int getRightCopy() {
        return -1835601643 * this.right;
    }

    int getRightAlt() {
        return -1835601643 * this.right;
    }

    public static int readLeft(final Rect self, final int iteration) {
        if (self == null) {
            return self.getLeftAt(iteration);
        }

        try {
            return -1637381969 * self.left;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "du.ap(" + ')');
        }
    }

    /**
     * Multiplies by a different constant from getRightValue, getRightCopy and getRightAlt, so it
     * cannot stand in for them.
     */
    int getRightScaled() {
        return 422249685 * this.right;
    }

    public static void clampMenuX(final client clientInstance) {
        if (clientInstance == null) {
            clientInstance.getMenuX();
        }
    }

    int getBottomScaled() {
        return 1043069727 * this.bottom;
    }

    /**
     * Also uses its own multiplier for the right edge, distinct from both getRightValue and
     * getRightScaled.
     */
    int getRightTimes() {
        return 192033695 * this.right;
    }

    int getBottomValue() {
        return 1043069727 * this.bottom;
    }

    int getLeftAt(int unused) {
        try {
            return -1637381969 * this.left;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "du.ap(" + ')');
        }
    }
}
