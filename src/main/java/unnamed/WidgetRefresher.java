/*
 * Declares three Buffer4-to-Buffer4 operations, plus static helpers that refresh matching scene
 * entries, return a widget's host and compare priority items.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;

public interface WidgetRefresher {
	static void refreshMatching(SceneState scene, HashSet ids, int baseX, int baseY) {
		if(scene == null) {
			scene.setArea(baseX, baseX, baseX, baseX, baseX);
		}

		for(MapIconBase entry : (Collection<MapIconBase>) scene.entries.values()) {
			// Entries without an icon are skipped, and the rest are re-added only when their icon
			// type is in ids.
			if(!entry.hasIcon(658468333)) {
				continue;
			}

			int id = entry.getIconType(-2053744752);
			if(ids.contains(id)) {
				// The font comes from the icon type id and is placed at the entry's scaled origin.
				scene.addEntry(ArchiveLoader.getFont(id, -1760259401), entry.originX * 1324198157, entry.originY * 1918705007, baseX, baseY, -453479202);
			}
		}

		// Runs once after the loop, even when no entry matched.
		scene.commit(ids, baseX, baseY, 817474308);
	}

	static ScriptOpcodes3 getHost(Widget2 widget) {
		if(widget == null) {
			widget.getScrollWidth();
		}

		return widget.host;
	}

	Buffer4 apply(Buffer4 input);

	Buffer4 convert(Buffer4 input);

	public static int compare(PriorityItem item, Object other) {
		if(item == null) {
			return item.compareByPriority(other);
		} else {
			// Casts other to PriorityItem, so any other type throws ClassCastException.
			return item.compareWithLevel((PriorityItem)other, (byte)-125);
		}
	}

	Buffer4 transform(Buffer4 input);
}
