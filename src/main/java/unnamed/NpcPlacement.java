package unnamed;

/**
 * Places one npc of a view in the view's scene for the current frame.
 */
public class NpcPlacement {

	/**
	 * Adds npc index at its position and ground height, tagged as an npc (type 1) with its index
	 * and the view's id. An npc off the scene is left out.
	 */
	static void addNpc(Actor2 view, int index, boolean lowPriority, int guard) {
		ActorEntity npc = (ActorEntity) view.npcs.get(index);
		if (npc == null) {
			return;
		}
		int size = npc.getSize();
		int x = npc.x * 1601824715;
		int y = npc.y * -1516248195;
		int tileX = x >> 7;
		int tileY = y >> 7;
		if (tileX < 0 || tileY < 0 || tileX >= view.width * 1099364355 || tileY >= view.height * 583189071) {
			return;
		}
		int plane = view.plane * 792933123;
		long tag = PathGrid.packFlags(plane, tileX, tileY, 1, true, index, view.id * -139155621, 0);
		int height = ClientHelper.interpolateHeight(view, x, y, plane, (short) 206);
		view.grid.addEntity(plane, x, y, height, size * 64 - 64 + 60, npc, npc.orientation * -375352047, tag, false);
	}
}
