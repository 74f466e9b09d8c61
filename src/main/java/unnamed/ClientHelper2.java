/*
 * Walks every open sub-interface with the list's own cursor (first, then nextEntry) and passes
 * each one whose modal mode reads 0 to RegionFilter.handleTarget.
 */
package unnamed;

/**
 * Menu op 26: closes the open modal sub-interfaces, those whose modal mode is 0 (the mode that
 * SceneLayer lets block the click-through), and unloads their groups.
 */
class ClientHelper2 {

	static void resetClientState(int guard) {
		for (WidgetNodeData node = (WidgetNodeData) client.interfaceParents.first(); node != null;
				node = (WidgetNodeData) client.interfaceParents.nextEntry()) {
			if (node.modalMode * -2106237637 == 0) {
				RegionFilter.handleTarget(node, true, (byte) 0);
			}
		}
	}
}
