/*
 * Holds one queued change of a friend's world: the friend's NameKey, the new world narrowed to a
 * short, and a timestamp. FriendList creates these through the constructor and exposes them
 * through the PendingLogin interface. formatWorld is a separate helper that formats a number as a
 * colored label.
 */
package unnamed;

import net.runelite.api.PendingLogin;

public class PendingLoginEntry extends DoublyLinked implements PendingLogin
{
    public static final int WORLD_FLAG = 32768;
    public NameKey name;
    /**
     * Set from the clock value divided by 1000 and scaled. The constructor then advances it once
     * through refreshTimestamp.
     */
    public int timestamp = (int)( ClientUtils2.nextTimestamp((byte) -91) / 1000L ) * 262312095;
    /**
     * Stored as a short, so any world above 32767 wraps to a negative value when it is cast in the
     * constructor.
     */
    public short world;

    @Override
    public short getWorld()
    {
        return this.world;
    }

    public NameKey getPlayerName()
    {
        return this.name;
    }

    @Override
    public String getName()
    {
        // Returns the source copy of the name, as held by the NameKey.
        return this.getPlayerName().getSourceCopy();
    }

    /**
     * Picks a tag and unit by size. Values below 100000 are shown in full. Values below 10000000
     * are divided by 1000 and given the thousand suffix. Larger values are divided by 1000000 and
     * given the million suffix. For example, 2500000 gives 2500 followed by the thousand suffix.
     * The first two branches throw when guard is at or above -1137960413.
     */
    static final String formatWorld(int value, int guard)
    {
        try
        {
            if (value < 100000)
            {
                if (guard >= -1137960413)
                {
                    throw new IllegalStateException();
                }

                return new StringBuilder().append("<col=ffff00>").append(value).append("</col>").toString();
            }
            else if (value < 10000000)
            {
                if (guard >= -1137960413)
                {
                    throw new IllegalStateException();
                }

                return new StringBuilder().append("<col=ffffff>").append(value / 1000).append(Constants.thousandSuffix).append("</col>").toString();
            }
            else
            {
                return new StringBuilder().append("<col=00ff80>").append(value / 1000000).append(Constants.millionSuffix).append("</col>").toString();
            }
        }
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "sd.ai(" + ')');
        }
    }

    /**
     * Ignores both arguments. It rewrites the timestamp from its current value plus 5, using the
     * same pair of multipliers as the field initializer.
     */
    public void refreshTimestamp(NameKey name, int world)
    {
        this.timestamp = (this.timestamp * 35294047 + 5) * 262312095;
    }

    PendingLoginEntry(NameKey name, int world)
    {
        this.name = name;
        this.world = (short)world;
        // Runs after name and world are set, so the timestamp is always advanced from the
        // initializer's value.
        this.refreshTimestamp(name, world);
    }
}
