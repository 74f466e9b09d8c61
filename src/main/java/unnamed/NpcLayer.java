/*
 * Adds a view's other players to its scene, only on the first of two passes per frame.
 */
package unnamed;

/**
 * Places the players of a view, other than the local one, in the view's scene for the current
 * frame: all of them in the first pass, none left for the second.
 */
public class NpcLayer {

	static void addNpcs(Actor2 view, boolean first, byte guard) {
		// The second pass adds nothing, so each player is placed once per frame.
		if (!first) {
			return;
		}
		int local = client.localPlayerIndex * -1617175157;
		for (java.util.Iterator it = view.players.iterator(); it.hasNext();) {
			Listener player = (Listener) it.next();
			int index = player.sourceId * -133638623;
			// The local player is left out here and every other listed player is added.
			if (index != local) {
				HashUtil.addToScene(view, index, true, 250024176);
			}
		}
	}
}
