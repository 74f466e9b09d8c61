/*
 * Wraps a mutable int in a LinkedNode so it can serve as the API's IntegerNode, and adds two
 * static helpers: a readiness check that returns false for null, and one that copies a matrix into
 * a FrameSet's base root and sets its rootValid and dirty flags.
 */
package unnamed;

import net.runelite.api.IntegerNode;

public class IntValueNode extends LinkedNode implements IntegerNode {

    public int value;

    public static boolean checkNullSafe(ComponentNode callback) {
        if (callback != null) {
            return callback.isReady();
        } else {
            return false;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }

    public static void markReady(FrameSet frameSet, Matrix2 matrix) {
        Matrix2.copyInto(frameSet.baseRoot, matrix, -1662681798);
        frameSet.rootValid = true;
        frameSet.dirty = true;
    }

    public IntValueNode(int value) {
        this.value = value;
    }
}
