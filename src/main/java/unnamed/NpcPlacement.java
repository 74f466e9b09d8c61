/*
 * Places a single npc of a view into the view's scene.
 */
package unnamed;

/**
 * Places one npc of a view in the view's scene for the current frame.
 */
public class NpcPlacement {

	/** Adds npc index (see HashUtil.place). */
	static void addNpc(Actor2 view, int index, boolean lowPriority, int guard) {
		// The npc is looked up by index in the view's npc list, and index is passed on as the
		// placement key.
		HashUtil.place(view, (Actor) view.npcs.get(index), 1, index);
	}
}
