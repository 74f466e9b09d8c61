/*
 * Iterates over an IndexCache's entries with a counter that is compared against owner.getSize.
 * Each step takes the next id and returns the object cached under it in owner.cache, or loads it
 * through owner.loadEntry on a miss. The remove method is unsupported. Static helpers adjust an
 * EntityState's index, return its entry and derive a slot from a HashUtil.
 */
package unnamed;

import java.util.Iterator;

class TableIterator implements Iterator {

    /**
     * Kept scaled; the bound checks read it as 261099391 * index.
     */
    int index;
    final IndexCache owner;

    @Override
    public Object next() {
        try {
            // Updates the counter first, then reads it through the same 261099391 factor as
            // hasNext and subtracts one to get the entry id.
            int entryId = (this.index -= 476073857) * 261099391 - 1;
            FixedPointVisitor cached = (FixedPointVisitor) ObjectCache.getAndRefreshChecked(this.owner.cache, entryId);
            // A cache hit is returned directly; only a miss calls loadEntry.
            return cached != null ? cached : this.owner.loadEntry(entryId, -1143491372);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vw.next(" + ')');
        }
    }

    public static void unsupported(TableIterator iterator) {
        if (iterator == null) {
            iterator.hasNext();
        }

        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasNext() {
        try {
            return 261099391 * this.index < this.owner.getSize((byte) -8);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vw.hasNext(" + ')');
        }
    }

    @Override
    public void remove() {
        try {
            // UnsupportedOperationException is itself a RuntimeException, so the catch hands it to
            // ExceptionWrapper.wrap and throws the result.
            throw new UnsupportedOperationException();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vw.remove(" + ')');
        }
    }

    /**
     * An active state without forceSet gets the larger of its scaled minIndex and currentIndex.
     * Otherwise the index advances by one, but only while currentIndex is still below the entry's
     * length.
     */
    public static void adjustWindow(EntityState state, boolean forceSet) {
        if (state == null) {
            state.validate();
        }

        if (state.isActive((byte) 1) && !forceSet) {
            state.setIndex(Math.max(254579846 * state.minIndex, state.currentIndex * 1069850864), forceSet, -920286337);
        } else if (1225557103 * state.currentIndex < state.entry.length(1746390272)) {
            state.setIndex(1 + -1683060305 * state.currentIndex, forceSet, -634488232);
        }
    }

    public static void unsupportedAlt(TableIterator iterator) {
        if (iterator == null) {
            iterator.hasNext();
        }
        throw new UnsupportedOperationException();
    }

    public static int slotIndex(HashUtil hashUtil) {
        // The shift is arithmetic, so a negative scaled y stays negative.
        return -1276273555 * hashUtil.y >> 7;
    }

    /**
     * Same steps as next, without the exception wrapping.
     */
    public Object nextEntry() {
        int entryId = (this.index -= 476073857) * 261099391 - 1;
        FixedPointVisitor cached = (FixedPointVisitor) ObjectCache.getAndRefreshChecked(this.owner.cache, entryId);
        return cached != null ? cached : this.owner.loadEntry(entryId, -1143491372);
    }

    public static HashedEntry rowOf(EntityState state) {
        return state.entry;
    }

    /**
     * Applies the same bound test as hasNext.
     */
    public boolean hasRemaining() {
        return 261099391 * this.index < this.owner.getSize((byte) -50);
    }

    TableIterator(IndexCache owner) {
        this.owner = owner;
    }

    /**
     * Applies the same bound test as hasNext.
     */
    public boolean hasMore() {
        return 261099391 * this.index < this.owner.getSize((byte) -88);
    }
}
