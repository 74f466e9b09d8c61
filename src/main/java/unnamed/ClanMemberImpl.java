/*
 * Presents one member of a ClanData's parallel arrays as a ClanMember: the index selects the name,
 * rank and join-day entry, which are read from the list again on each call. Equality and hashing
 * use the name and rank only.
 */
package unnamed;

import java.time.LocalDate;

import net.runelite.api.clan.ClanMember;
import net.runelite.api.clan.ClanRank;

public class ClanMemberImpl implements ClanMember {

    public final int memberIndex;
    public final ClanData clanList;

    @Override
    public String toString() {
        return "ClanMemberImpl(getName=" + getName() + ", getRank=" + getRank() + ")";
    }
    @Override
    public String getName() {
        return clanList.getMemberNames()[memberIndex];
    }
    @Override
    public ClanRank getRank() {
        // The raw stored rank is converted by client.toClanRank on each call.
        return client.toClanRank(clanList.getMemberRanks()[memberIndex]);
    }
    @Override
    public LocalDate getJoinDate() {
        // The stored offset counts days from epoch day 11745, so an offset of 10 gives
        // LocalDate.ofEpochDay(11755).
        return LocalDate.ofEpochDay(11745 + clanList.joinDayOffsets[memberIndex]);
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClanMemberImpl)) {
            return false;
        }
        ClanMemberImpl other = (ClanMemberImpl) o;
        // canEqual lets a subclass refuse equality from both sides; the index, the list and the
        // join date are never compared.
        if (!other.canEqual(this)) {
            return false;
        }
        String name = getName();
        String otherName = other.getName();
        if (name == null ? otherName != null : !name.equals(otherName)) {
            return false;
        }
        ClanRank rank = getRank();
        ClanRank otherRank = other.getRank();
        if (rank == null ? otherRank != null : !rank.equals(otherRank)) {
            return false;
        }
        return true;
    }
    public boolean canEqual(Object o) {
        return o instanceof ClanMemberImpl;
    }
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        String name = getName();
        // With a null name and a null rank the result is (1*59+43)*59+43 = 6061.
        result = result * PRIME + (name == null ? 43 : name.hashCode());
        ClanRank rank = getRank();
        return result * PRIME + (rank == null ? 43 : rank.hashCode());
    }

    public ClanMemberImpl(ClanData clanList, int memberIndex) {
        this.clanList = clanList;
        this.memberIndex = memberIndex;
    }
}
