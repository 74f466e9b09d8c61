/*
 * Runs the world map in a fixed order: start stores the archives and fonts and calls loadAreas,
 * which reads every area definition once and attaches the first. attach only records the area as
 * pending with a new PageState; each refresh advances that loader until it reports 100, when
 * finishLoad builds the squares, icons and overview and centres the view. draw calls refresh every
 * frame, so loading and following the player need no other driver. The view centre (centreX,
 * offset) is kept relative to the area's lowest square, and the box fields set by draw,
 * handleMouse or addMapMenuOptions are what screenX/screenY and mapX/mapY convert against.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The world map (WavLoadThreadFactory.waveSink), started by the LOAD_WORLD_MAP stage with the world
 * map, geography and ground archives, the map fonts and the map scene sprites. It reads the area
 * definitions (group "area" of the world map archive), loads the details of the area it shows
 * (PageState, DefinitionArchive: squares, zones, element icons) and their tile data, and draws
 * the area's squares, icons and the player into the component of content type 1400 (draw).
 * Positions on the map are map tiles; the area's sections map game tiles to them and back. The
 * view follows the player (setPosition, refresh) until the map is dragged. A press on the map
 * picks the game tile under the pointer (target) and fires the click event of the icon under it.
 */
public class Request {

	/** Script event of a click on a map element icon (see Scheduler2). */
	static final int ELEMENT_CLICKED = 10;

	Archive2 worldMap;
	Archive2 geography;
	Archive2 ground;
	ClippedBlitter font;
	ArrayList fonts;
	PaletteSprite[] mapScenes;
	/** The area definitions by id, read once the group is there. */
	HashMap areas;
	DefinitionArchive mainArea;
	/** The area shown, with its details. */
	DefinitionArchive parent;
	DefinitionArchive pending;
	PageState pageLoader;
	/** The shown area's overview image and icons (OverlayRenderer). */
	Link overview;
	/** SceneState by map square (x << 16 | y). */
	final HashMap squares = new HashMap();
	/** View centre in map tiles, relative to the area's lowest square: x, and y (offset * -1380436465). */
	int centreX;
	int offset;
	/** Pixels a map tile. */
	float zoom = 4.0F;
	/**
	 * Cleared by a drag of at least one tile; resetFrames sets it again.
	 */
	boolean following = true;
	/**
	 * -1 until setPosition is called; until then no player dot is drawn and the view is not moved
	 * to the player.
	 */
	int playerPlane = -1;
	int playerX;
	int playerY;
	/** The game tile picked by the last press on the map. */
	PackedPosition target;
	MapIconBase hovered;
	/**
	 * Component box in screen pixels from the latest draw or mouse call; the coordinate
	 * conversions use it.
	 */
	int boxX;
	int boxY;
	int boxWidth;
	int boxHeight;
	/**
	 * Pointer and view centre at the press; a drag moves the centre relative to these, not step by
	 * step.
	 */
	int dragStartX;
	int dragStartY;
	int dragCentreX;
	int dragCentreY;
	boolean dragging;
	/**
	 * Counts draw calls and drives the 50-frame flash cycle.
	 */
	int frame;
	/** Element ids whose icons are not shown (SampleStream.isNotMember tests it). */
	final HashSet memberIds = new HashSet();
	/** Element ids whose icons flash while enabled. */
	HashSet flashIds = new HashSet();
	/** Flashing on; icons shown (UrlCodec.setHidden); the shown area's data all loaded; map off. */
	boolean enabled;
	boolean visible = true;
	boolean finished;
	/**
	 * When set, refresh does nothing and draw leaves a black box.
	 */
	boolean inactive;
	/** The frame flashing stops at, read delay * 1562667097; -1 flashes on. */
	int delay = -197418985;
	/** The client's signature seeds, recorded by the CHECK_TITLE_FILES stage. */
	int hashSeed;
	int clientSeed;

	Request() {
	}

	/** The map instance the loading stages keep in WorldMapArea.worldMapLoader. */
	Request load(int guard) {
		return this;
	}

	/** Forgets the element sprites loaded so far. */
	static void resetState(int guard) {
		Font2.cache.clear();
	}

	void start(Archive2 worldMap, Archive2 geography, Archive2 ground, ClippedBlitter font, ArrayList fonts, PaletteSprite[] mapScenes, int guard) {
		this.worldMap = worldMap;
		this.geography = geography;
		this.ground = ground;
		this.font = font;
		this.fonts = fonts;
		this.mapScenes = mapScenes;
		this.loadAreas();
	}

	/** Reads the area definitions once their group is there and starts on the main (first) area. */
	boolean loadAreas() {
		// Reading happens once; later calls return at once.
		if (this.areas != null) {
			return true;
		}
		int group = this.worldMap.getGroupId(PageResource.INITIAL.key, (byte) 0);
		// False while the group is missing or not yet fetched, so refresh returns and tries again
		// next time.
		if (group == -1 || !Archive2.isEntryReady(this.worldMap, group, (byte) 0)) {
			return false;
		}
		HashMap read = new HashMap();
		int[] files = this.worldMap.getFileIds(group, (byte) 0);
		for (int i = 0; files != null && i < files.length; i++) {
			byte[] data = Archive2.getFile(this.worldMap, group, files[i], 0);
			// A file with no data is skipped rather than failing the whole read.
			if (data == null) {
				continue;
			}
			DefinitionArchive area = new DefinitionArchive();
			area.readFromBuffer(new Buffer4(data), files[i]);
			read.put(files[i], area);
			if (this.mainArea == null) {
				this.mainArea = area;
			}
		}
		this.areas = read;
		// Attaches the main area only when nothing is shown or pending, so an area chosen
		// meanwhile is kept.
		if (this.mainArea != null && this.parent == null && this.pending == null) {
			this.attach(this.mainArea, 0);
		}
		return true;
	}

	WorldMapArea find(int id, int guard) {
		return this.areas == null ? null : (WorldMapArea) this.areas.get(id);
	}

	/** Starts showing an area; its details load over the next refreshes. */
	void attach(WorldMapArea area, int guard) {
		// Ignores null, the area already shown (compared by id) and the one already pending;
		// otherwise a new PageState replaces any earlier loader.
		if (area == null || this.parent != null && this.parent.getIdValue() == area.getIdValue() || area == this.pending) {
			return;
		}
		this.pending = (DefinitionArchive) area;
		this.pageLoader = new PageState(this.worldMap);
		this.pageLoader.setPageName(area.name, (byte) 64);
		this.finished = false;
	}

	/** Drops the shown area. */
	void release() {
		// The read definitions stay, so a later attach can show an area again without rereading
		// them.
		this.parent = null;
		this.pending = null;
		this.overview = null;
		this.squares.clear();
		this.hovered = null;
		this.finished = false;
	}

	/** The area containing a game position, the shown one first. */
	DefinitionArchive areaAt(int plane, int x, int y) {
		if (this.parent != null && WorldMapArea.containsElement(this.parent, plane, x, y)) {
			return this.parent;
		}
		if (this.areas != null) {
			// The other areas come in HashMap order, so when several hold the position, which one
			// is found is not fixed.
			for (Iterator i = this.areas.values().iterator(); i.hasNext(); ) {
				DefinitionArchive area = (DefinitionArchive) i.next();
				if (WorldMapArea.containsElement(area, plane, x, y)) {
					return area;
				}
			}
		}
		return null;
	}

	/**
	 * The player's game position; the map switches to the area holding it while it follows the
	 * player or shows none, or always when force is set.
	 */
	void setPosition(int plane, int x, int y, boolean force, int guard) {
		this.playerPlane = plane;
		this.playerX = x;
		this.playerY = y;
		if (this.parent == null || force || this.following) {
			// attach ignores a null area, so a position outside every area leaves the current one
			// shown.
			this.attach(this.areaAt(plane, x, y), 0);
		}
	}

	void refresh() {
		this.refresh(0);
	}

	/** Goes on loading and keeps the view on the player while it follows. */
	void refresh(int guard) {
		if (this.inactive || this.worldMap == null || !this.loadAreas()) {
			return;
		}
		// finishLoad runs once the loader reports 100; until then the previous area, if any, stays
		// shown.
		if (this.pending != null && this.pageLoader.advanceState(0) == 100) {
			this.finishLoad();
		}
		if (this.parent == null) {
			return;
		}
		boolean loaded = true;
		for (Iterator i = this.squares.values().iterator(); i.hasNext(); ) {
			SceneState square = (SceneState) i.next();
			// &= calls load on every square even after one fails, so all keep loading; finished is
			// true only once each reports success.
			loaded &= square.load(this.geography);
			square.addLocIcons();
		}
		this.finished = loaded;
		if (this.following && this.playerPlane != -1) {
			int[] map = WorldMapArea.getElementPixels(this.parent, this.playerPlane, this.playerX, this.playerY, 1804150712);
			// A player outside the shown area maps to null and leaves the view where it is.
			if (map != null) {
				this.centreOn(map[0], map[1]);
			}
		}
	}

	/** Reads the details of the area loaded by pageLoader and lays out its squares and icons. */
	void finishLoad() {
		DefinitionArchive area = this.pending;
		byte[] definition = this.worldMap.getFile(PageResource.INITIAL.key, area.name, 0);
		byte[] details = this.worldMap.getFile(area.name, PageResource.LAST.key, 0);
		// pending is cleared before the data is checked, so if either file is missing the load is
		// dropped until another attach.
		this.pending = null;
		if (definition == null || details == null) {
			return;
		}
		DefinitionArchive loaded = new DefinitionArchive();
		loaded.readKeySets(new Buffer4(definition), new Buffer4(details), area.getIdValue(), true);
		this.squares.clear();
		for (Iterator i = loaded.primaryKeys.iterator(); i.hasNext(); ) {
			MapRegion square = (MapRegion) i.next();
			int x = square.regionX * 1748187353;
			int y = square.regionY * 1530858233;
			// Squares are keyed x << 16 | y; e.g. square (50, 51) is 3276851.
			this.squares.put(x << 16 | y, new SceneState(x, y, square));
		}
		for (Iterator i = loaded.secondaryKeys.iterator(); i.hasNext(); ) {
			Item2 zone = (Item2) i.next();
			// square() makes an empty entry for a zone or icon whose square had none.
			this.square(zone.mapSquareX, zone.mapSquareY).zones.add(zone);
		}
		Link link = new Link();
		int overview = this.worldMap.getGroupId(PageResource.MIDDLE.key, (byte) 0);
		int file = overview == -1 ? -1 : this.worldMap.getFileId(overview, area.name, 0);
		if (file != -1) {
			link.background = SceneState.load(this.worldMap, overview, file, (byte) 0);
		}
		for (Iterator i = loaded.entries.iterator(); i.hasNext(); ) {
			MapIconBase icon = (MapIconBase) i.next();
			int x = icon.iconBounds.localX * 1137350719;
			int y = icon.iconBounds.localY * -1165521101;
			// An icon belongs to the square holding its map position (x >> 6, y >> 6).
			this.square(x >> 6, y >> 6).entries.put(icon.iconBounds.packedOrInvalid(), icon);
			link.icons.add(icon);
		}
		int minX = WorldMapArea.minXOf(loaded, 0) << 6;
		int minY = WorldMapArea.minYOf(loaded, 0) << 6;
		link.viewX = minX * 883790301;
		link.viewY = minY * 234260657;
		// Bounds in map tiles, with 64 added so the highest square is included; e.g. squares 40 to
		// 42 give a left edge of 2560 and a width of 2688 + 64 - 2560 = 192, three squares.
		link.viewWidth = ((WorldMapArea.maxXOf(loaded) << 6) + 64 - minX) * -504612073;
		link.viewHeight = ((loaded.getMaxYValue((byte) 0) << 6) + 64 - minY) * -133318031;
		this.overview = link;
		this.parent = loaded;
		this.hovered = null;
		int zoom = WorldMapArea.zoomOf(loaded, 0);
		// The area's zoom is a percentage of 4 pixels a tile: 50 gives 2.0; zero or less keeps 4.
		this.zoom = zoom > 0 ? zoom * 4 / 100.0F : 4.0F;
		PackedPosition origin = loaded.copyOrigin((byte) 0);
		int[] map = WorldMapArea.getElementPixels(loaded, origin.plane * 719968039, origin.localX * 1137350719, origin.localY * -1165521101, 1804150712);
		if (map != null) {
			this.centreOn(map[0], map[1]);
		} else {
			// With no origin inside the area, centres on the middle of its bounds.
			this.centreOn((minX + (WorldMapArea.maxXOf(loaded) << 6) + 64) / 2, (minY + (loaded.getMaxYValue((byte) 0) << 6) + 64) / 2);
		}
	}

	SceneState square(int x, int y) {
		SceneState square = (SceneState) this.squares.get(x << 16 | y);
		if (square == null) {
			square = new SceneState(x, y, null);
			this.squares.put(x << 16 | y, square);
		}
		return square;
	}

	void centreOn(int mapX, int mapY) {
		this.centreX = mapX - (WorldMapArea.minXOf(this.parent, 0) << 6);
		// offset is stored in the encoded form that depthOf reads back.
		this.offset = (mapY - (WorldMapArea.minYOf(this.parent, 0) << 6)) * 1206515951;
	}

	/** View centre x in map tiles. */
	int keyOf(int guard) {
		return this.parent == null ? -1 : this.centreX + (WorldMapArea.minXOf(this.parent, 0) << 6);
	}

	/** View centre y in map tiles. */
	int depthOf(byte guard) {
		return this.parent == null ? -1 : this.offset * -1380436465 + (WorldMapArea.minYOf(this.parent, 0) << 6);
	}

	/** Back to following the player. */
	void resetFrames() {
		this.following = true;
		this.dragging = false;
	}

	/** The brightness changed: the square images are made again. */
	void ao(byte guard) {
		for (Iterator i = this.squares.values().iterator(); i.hasNext(); ) {
			((SceneState) i.next()).refresh(0, 0, 0);
		}
	}

	void clear() {
		this.memberIds.clear();
	}

	void applyHidden(boolean hidden) {
		this.visible = !hidden;
	}

	int screenX(int mapX) {
		// Box centre plus the tile distance from the view centre times zoom; e.g. box x 100, width
		// 400, centre 3200, zoom 4: map x 3210 is at 340.
		return this.boxX + this.boxWidth / 2 + (int) ((mapX - this.keyOf(0)) * this.zoom);
	}

	int screenY(int mapY) {
		// Screen y runs down and map y up, hence the subtraction; e.g. box y 50, height 300,
		// centre 3200, zoom 4: map y 3210 is at 160.
		return this.boxY + this.boxHeight / 2 - (int) ((mapY - this.depthOf((byte) 0)) * this.zoom);
	}

	/** The map tile under a screen point. */
	int mapX(int x) {
		// floor, not truncation, so points left of the centre round to the tile they are in: with
		// the box above, x 298 gives -0.5 and so tile 3199.
		return this.keyOf(0) + (int) Math.floor((x - this.boxX - this.boxWidth / 2) / this.zoom);
	}

	int mapY(int y) {
		return this.depthOf((byte) 0) - (int) Math.floor((y - this.boxY - this.boxHeight / 2) / this.zoom);
	}

	/** The component's box this frame; the icon under the pointer while it is inside. */
	void handleMouse(int mouseX, int mouseY, boolean inside, int x, int y, int width, int height, byte guard) {
		this.boxX = x;
		this.boxY = y;
		this.boxWidth = width;
		this.boxHeight = height;
		this.hovered = inside ? this.iconAt(mouseX, mouseY) : null;
	}

	/** The shown icon whose sprite or label box holds the screen point, the last drawn first. */
	MapIconBase iconAt(int x, int y) {
		if (this.parent == null || !this.visible) {
			return null;
		}
		MapIconBase found = null;
		for (Iterator i = this.squares.values().iterator(); i.hasNext(); ) {
			for (Iterator icons = ((SceneState) i.next()).icons().iterator(); icons.hasNext(); ) {
				MapIconBase icon = (MapIconBase) icons.next();
				// Icons that isNotMember rejects are neither hit nor drawn.
				if (!SampleStream.isNotMember(this, icon.getIconType(0))) {
					continue;
				}
				if (icon.containsTileA(x, y)) {
					found = icon;
				}
			}
		}
		return found;
	}

	/** While no menu is open and the pointer is on the map: finds the icon under it. */
	static void addMapMenuOptions(Request map, int x, int y, int width, int height, int pointerX, int pointerY, byte guard) {
		if (map == null) {
			return;
		}
		// The same box update as handleMouse, with the icon lookup not gated by an inside flag.
		map.boxX = x;
		map.boxY = y;
		map.boxWidth = width;
		map.boxHeight = height;
		map.hovered = map.iconAt(pointerX, pointerY);
	}

	/**
	 * A press picks the game tile under the pointer and fires the click event of the icon under
	 * it; holding the button drags the view.
	 */
	static void handleMapInput(Request map, int pointerX, int pointerY, boolean held, boolean pressed, byte guard) {
		if (map == null || map.parent == null) {
			return;
		}
		if (pressed) {
			// The pointer is turned into a map tile and then into the game tile shown there.
			map.target = map.parent.findElementAt(map.mapX(pointerX), map.mapY(pointerY), (byte) 0);
			MapIconBase icon = map.iconAt(pointerX, pointerY);
			if (icon != null) {
				map.fireElementEvent(icon, ELEMENT_CLICKED);
			}
			map.dragStartX = pointerX;
			map.dragStartY = pointerY;
			map.dragCentreX = map.keyOf(0);
			map.dragCentreY = map.depthOf((byte) 0);
			map.dragging = true;
		} else if (held && map.dragging) {
			// Movement is counted in whole tiles, truncated, so a drag shorter than one tile
			// neither moves the view nor stops following.
			int dx = (int) ((pointerX - map.dragStartX) / map.zoom);
			int dy = (int) ((pointerY - map.dragStartY) / map.zoom);
			if (dx != 0 || dy != 0) {
				map.following = false;
				// x moves against the pointer and y with it because screen y is flipped; e.g.
				// dragging 40 pixels right at zoom 4 moves the centre 10 tiles west, so the map
				// follows the pointer.
				map.centreOn(map.dragCentreX - dx, map.dragCentreY + dy);
			}
		} else {
			// Any frame that is neither a press nor a held drag ends the drag.
			map.dragging = false;
		}
	}

	void fireElementEvent(MapIconBase icon, int kind) {
		PackedPosition tile = icon.tileBounds;
		if (tile == null) {
			// An icon without its own tile uses the game tile under its map position.
			tile = this.parent.findElementAt(icon.iconBounds.localX * 1137350719, icon.iconBounds.localY * -1165521101, (byte) 0);
		}
		ClientScriptEvent event = new ClientScriptEvent();
		event.counter = kind * -497652869;
		event.arguments = new Object[] {new TileRange(icon.getIconType(0), tile, icon.iconBounds)};
		// queued, as the interface pass's events are: it runs after the pass
		LinkedDeque.appendTo(client.scriptEvents, event);
	}

	/** Draws the shown area into the box: squares, icons, the player and the picked tile. */
	void draw(int x, int y, int width, int height) {
		this.boxX = x;
		this.boxY = y;
		this.boxWidth = width;
		this.boxHeight = height;
		this.frame++;
		this.refresh(0);
		int[] clip = new int[4];
		Drawing.saveState(clip);
		// Drawing is limited to the box within the existing clip; the saved clip is restored on
		// every exit.
		Drawing.setClip(Math.max(x, clip[0]), Math.max(y, clip[1]), Math.min(x + width, clip[2]), Math.min(y + height, clip[3]));
		Drawing.fillRect(x, y, width, height, 0);
		if (this.parent == null || this.inactive) {
			Drawing.restoreState(clip);
			return;
		}
		// Pixels a square: 64 tiles times zoom, at least 1.
		int size = Math.max(1, (int) (64 * this.zoom));
		List shown = new ArrayList();
		for (Iterator i = this.squares.values().iterator(); i.hasNext(); ) {
			SceneState square = (SceneState) i.next();
			int left = this.screenX(square.squareX << 6);
			// A square's top edge is its highest map y, square * 64 + 64, because screen y is
			// flipped.
			int top = this.screenY((square.squareY << 6) + 64);
			// Squares wholly outside the box are neither drawn nor searched for icons.
			if (left >= x + width || top >= y + height || left + size <= x || top + size <= y) {
				continue;
			}
			square.setArea(left, top, size, size, 0);
			square.drawImage();
			shown.add(square);
		}
		// While enabled, flashing hides icons in frames 25 to 49 of every 50, until the frame
		// reaches the decoded delay, or for good when that is -1.
		boolean flashOff = this.enabled && (this.delay * 1562667097 == -1 || this.frame < this.delay * 1562667097) && this.frame % 50 >= 25;
		for (Iterator i = shown.iterator(); this.visible && i.hasNext(); ) {
			SceneState square = (SceneState) i.next();
			for (Iterator icons = square.icons().iterator(); icons.hasNext(); ) {
				MapIconBase icon = (MapIconBase) icons.next();
				int element = icon.getIconType(0);
				if (!SampleStream.isNotMember(this, element) || flashOff && (this.flashIds.contains(element) || square.flashIds.contains(element))) {
					continue;
				}
				int sx = this.screenX(icon.iconBounds.localX * 1137350719);
				int sy = this.screenY(icon.iconBounds.localY * -1165521101);
				Font2 definition = ArchiveLoader.getFont(element, 0);
				square.applyFont(definition, sx, sy, (byte) 0);
				square.drawIcon(icon, definition, sx, sy, this.zoom, 0);
				if (icon == this.hovered) {
					// The hovered icon gets a yellow outline one pixel outside its width and
					// height.
					Drawing.drawRect(sx - icon.getIconWidth(0) / 2 - 1, sy - icon.getIconHeight(0) / 2 - 1, icon.getIconWidth(0) + 2, icon.getIconHeight(0) + 2, 0xffff00);
				}
			}
		}
		if (this.playerPlane != -1) {
			int[] player = WorldMapArea.getElementPixels(this.parent, this.playerPlane, this.playerX, this.playerY, 1804150712);
			if (player != null) {
				// Half a tile is added so the dot sits at the tile's centre; the player dot is
				// white with radius 3, the picked tile's red with radius 2.
				Drawing.fillCircle(this.screenX(player[0]) + (int) (this.zoom / 2), this.screenY(player[1]) - (int) (this.zoom / 2), 3, 0xffffff, 256);
			}
		}
		if (this.target != null) {
			int[] picked = WorldMapArea.getElementPixels(this.parent, this.target.plane * 719968039, this.target.localX * 1137350719, this.target.localY * -1165521101, 1804150712);
			if (picked != null) {
				Drawing.fillCircle(this.screenX(picked[0]) + (int) (this.zoom / 2), this.screenY(picked[1]) - (int) (this.zoom / 2), 2, 0xff0000, 256);
			}
		}
		// Highlights go in the box's bottom-left quarter; frame 0 is passed when flashing is off.
		OverlayRenderer.drawHighlights(this.overview, x, y + height - height / 4, width / 4, height / 4, this.flashIds, this.enabled ? this.frame : 0, 50);
		Drawing.restoreState(clip);
	}
}
