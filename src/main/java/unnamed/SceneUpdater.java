/*
 * Walks view.npcs in iteration order and hands each npc's index to NpcPlacement.addNpc.
 */
package unnamed;

/**
 * Places the npcs of a view in the view's scene for the current frame: all of them in the first
 * pass, none left for the second.
 */
public class SceneUpdater {

	static void addEntities(Actor2 view, boolean first, byte guard) {
		if (!first) {
			return;
		}
		for (java.util.Iterator it = view.npcs.iterator(); it.hasNext();) {
			ActorEntity npc = (ActorEntity) it.next();
			NpcPlacement.addNpc(view, npc.index * -133638623, true, 250024176);
		}
	}
}
