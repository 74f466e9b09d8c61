/*
 * Holds a fixed level value, with shared instances for levels 0 and 1, and a static helper that
 * switches an EntityState's active flag. The state becomes active only when it is both requested
 * and allowed, and turning it off resets it to its base value.
 */
package unnamed;

public class StateFlag
{
    final int level;

    static final StateFlag DEFAULT;

    public static final int MAX_LEVEL = 20;

    public static final StateFlag NONE = new StateFlag(0);

    static
    {
        DEFAULT = new StateFlag(1);
    }

    /**
     * Returns true only when the active flag changed. An inactive result always calls resetTo with
     * baseValue, even if the state was already inactive.
     */
    public static boolean applyFlag(EntityState state, boolean enable)
    {
        if (state == null)
        {
            state.refresh();
        }

        boolean active = enable && state.allowed;
        boolean changed = state.active != active;
        state.active = active;

        if (!state.active)
        {
            state.resetTo(1025189585 * state.baseValue, state.baseValue * 1025189585, 108139308);
        }

        return changed;
    }

    StateFlag(int value)
    {
        this.level = value * 1105823573;
    }
}
