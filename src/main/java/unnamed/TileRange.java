/*
 * Groups a flags value with min and max PackedPosition corners.
 */
package unnamed;

public class TileRange {

    public int flags;
    public PackedPosition min;
    public PackedPosition max;
    public static final int MAX_DEPTH = 4;

    /**
     * True when holder.state.value is non-null.
     */
    public static boolean isReady(StateHolder holder) {
        if(holder == null) {
            holder.ensureState();
        }
        return holder.state.value != null;
    }

    /**
     * flags is stored multiplied by a constant, while min and max keep the given references rather
     * than copies.
     */
    public TileRange(int flags, PackedPosition min, PackedPosition max) {
        this.flags = flags * -342870079;
        this.min = min;
        this.max = max;
    }
}
