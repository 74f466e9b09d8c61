/*
 * Holds one map area's drawing state; loadIconGroups builds a map from icon type to the icons of
 * that type, taken from the flat icons list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A world map area as the overlay draws it: its background image, its icons (grouped by icon
 * type on first need) and the part of the map it shows (view x, y, width and height, stored
 * encoded).
 */
public class Link extends LinkNode {
	PaletteSprite background;
	final List<MapIconBase> icons = new ArrayList<>();
	Map<Integer, List<MapIconBase>> iconGroups;
	int viewX;
	int viewY;
	int viewWidth;
	int viewHeight;
	boolean flagged;
	Object target;

	void loadIconGroups(int guard) {
		// A new map is built on each call, so icons added since the last call are grouped only
		// after calling again; within a group, icons keep their list order.
		iconGroups = new HashMap<>();
		for (MapIconBase icon : icons) {
			iconGroups.computeIfAbsent(icon.getIconType(0), type -> new ArrayList<>()).add(icon);
		}
	}
}
