/*
 * Declares per-plane map queries by x and y, returning booleans, int arrays of flags, rows or
 * columns, or a PackedPosition. It also declares operations that add, remove, push and pop Buffer4
 * regions and attach, detach or reset WorldMapArea entities.
 */
package unnamed;

public interface RegionAccess {
	boolean isWalkable(int plane, int x, int y);

	void addObject(Buffer4 region);

	boolean isBlockedAt(int plane, int x, int y);

	void addEntity(WorldMapArea entity, int plane);

	int[] getRegionFlags(int plane, int x, int y);

	void removeObject(Buffer4 region, int level);

	void removeEntity(WorldMapArea entity);

	void attachEntity(WorldMapArea entity);

	void detachEntity(WorldMapArea entity);

	void resetEntity(WorldMapArea entity);

	int[] getFlagsRow(int plane, int x, int y);

	boolean isOpenAt(int plane, int x, int y);

	boolean hasFlag(int plane, int x, int y);

	boolean isWithinBounds(int x, int y);

	boolean isValidPlane(int plane, int x);

	/**
	 * Unlike the other queries, size comes first and level last.
	 */
	boolean testArea(int size, int x, int y, int level);

	int[] getRowData(int plane, int x, int y);

	PackedPosition getComponent(int plane, int x, int y);

	PackedPosition getComponentAt(int x, int y);

	void pushObject(Buffer4 region);

	void popObject(Buffer4 region);

	int[] getColumnData(int plane, int x, int y, int height);

	void removeItem(Buffer4 region);
}
