/*
 * Its methods depend on a set order. load reports false until all tile data is there, and render
 * and addLocIcons only use data whose isComplete is true. setRegion or setArea comes before each
 * drawImage. The image is built lazily: drawImage calls render whenever pixels is null, and
 * refresh nulls it to force a rebuild. Icons from addEntry and addLocIcons share one HashMap keyed
 * by packed map position, so a later icon at the same tile replaces an earlier one;
 * resolveDefinition and drawIcon read the map's fonts from WavLoadThreadFactory.waveSink.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * One 64 x 64 map square of the world map area being shown (Request): its image, one pixel a
 * tile, made from the tile data of the square and its zones (overlay colour over underlay colour,
 * black where a tile has neither), and its icons (entries, by packed map position): the area's
 * element icons that fall in it and one for each loc on it whose definition names a map element
 * (RegionLoader2).
 * Each frame the map gives it the screen box it covers (setArea / setRegion); the icons keep the
 * screen position they were last drawn at, for the hit tests of MapIconBase. The class also holds
 * a few unrelated statics (the instanced-chunk y unpacking and a sprite loader).
 */
public class SceneState {

	/**
	 * Square coordinates in 64-tile units; addLocIcons shifts them left by 6 to get the map tile
	 * of the square's lowest corner, so square (3, 50) starts at tile (192, 3200).
	 */
	final int squareX;
	final int squareY;
	final MapRegion square;
	/**
	 * Item2 zones, each painted over the square as an 8 x 8 block at its chunk position; this
	 * class never adds to the list.
	 */
	final List zones = new ArrayList();
	/**
	 * Keyed by the int from PackedPosition.packedOrInvalid; a second put with the same key
	 * replaces the first icon.
	 */
	final HashMap entries = new HashMap();
	/** Element ids whose icons flash (commit). */
	HashSet flashIds = new HashSet();
	/**
	 * 64 * 64 RGB values with row 0 north; null until render runs, and null again after refresh.
	 */
	int[] pixels;
	/**
	 * Set on the first complete pass, so addLocIcons can be called every frame without adding
	 * icons twice.
	 */
	boolean locIconsAdded;
	int boxX;
	int boxY;
	int boxWidth;
	int boxHeight;
	/**
	 * -1 records no pointer position, the value setArea passes.
	 */
	int pointerX = -1;
	int pointerY = -1;
	/** The component read by ItemComparator2.applyToScene (group * -2111786059, child * 59658863, slot * -1542069341). */
	int groupId;
	int childId;
	int slotId;

	SceneState(int squareX, int squareY, MapRegion square) {
		this.squareX = squareX;
		this.squareY = squareY;
		this.square = square;
	}

	/**
	 * The map label of an element: its text, its width and height in the map font of its size (an
	 * Orientation: its weight the font's index), and the size; null for an element without text.
	 */
	static ConfigType resolveDefinition(SceneState scene, Font2 element, byte guard) {
		// Returns null early when the element has no text, its size code matches no Orientation,
		// or the map or its fonts are not loaded yet.
		Orientation size = Orientation.findByOpcode(element.labelSize);
		Request map = WavLoadThreadFactory.waveSink;
		if (element.label == null || size == null || map == null || map.fonts == null) {
			return null;
		}
		Blitter font = (Blitter) map.fonts.get(size.weight * -295661391);
		// The label height is the font's ascent plus lowerExtent, and the width is measured in the
		// font of the label's size, the same one drawIcon draws it with.
		return new ConfigType(element.label, font.textWidth(element.label), font.ascent + font.lowerExtent, size);
	}

	/** Chunk y of an instanced chunk (bits 3 to 13), beside IndexRanges.extractBits' chunk x. */
	static int getChunkLocal(int packed, short guard) {
		// Shifts away bits 0 to 2, then keeps 11 bits: packed 16400 gives 2050, masked to 2.
		// unpackY computes the same value.
		return packed >> 3 & 2047;
	}

	static int unpackY(int packed, short guard) {
		return packed >> 3 & 2047;
	}

	/** A sprite from a file of an archive, null while the file is missing. */
	static PaletteSprite load(Archive2 archive, int group, int file, byte guard) {
		// A missing file stops here, before anything is decoded, so SpriteLoader is left as it
		// was.
		byte[] data = Archive2.getFile(archive, group, file, -138984167);
		if (data == null) {
			return null;
		}
		// decodeSpritePack must run first: buildSpriteFromStatics takes no argument, so it builds
		// from whatever the decode left in SpriteLoader, and no other decode may come between the
		// two calls.
		SpriteLoader.decodeSpritePack(data);
		return SpriteLoader.buildSpriteFromStatics();
	}

	/** The screen box this square covers this frame and the pointer position. */
	void setRegion(int x, int y, int width, int height, int pointerX, int pointerY) {
		this.boxX = x;
		this.boxY = y;
		this.boxWidth = width;
		this.boxHeight = height;
		this.pointerX = pointerX;
		this.pointerY = pointerY;
	}

	void setArea(int x, int y, int width, int height, int guard) {
		// Passes -1 for both pointer coordinates, the same value the fields start with.
		this.setRegion(x, y, width, height, -1, -1);
	}

	/** Adds an icon of an element at map tile (baseX + x, baseY + y). */
	void addEntry(Font2 element, int x, int y, int baseX, int baseY, int guard) {
		// The plane is always 0 here, unlike the loc icons of addLocIcons, which take the square's
		// plane.
		PackedPosition position = new PackedPosition(0, baseX + x, baseY + y);
		// The LocObject keeps only the position and the element id; an icon already at this
		// position is replaced.
		this.entries.put(position.packedOrInvalid(), new LocObject(null, position, element.id, null));
	}

	/** The element ids whose icons flash in this square. */
	void commit(HashSet ids, int baseX, int baseY, int guard) {
		// The caller's set itself is kept, not a copy, so later changes the caller makes to it
		// show here.
		this.flashIds = ids;
	}

	/** Drops the image, which is made again on the next draw (after a brightness change). */
	void refresh(int x, int y, int z) {
		// Any call discards the whole image, whatever the arguments.
		this.pixels = null;
	}

	/** Loads the tile data; false while some of it is still missing. */
	boolean load(Archive2 geography) {
		// Starts true, so a square with no tile data and no zones counts as loaded at once.
		boolean loaded = true;
		if (this.square != null) {
			this.square.loadArchive(geography);
			// Assigned rather than combined, since this is the first contribution.
			loaded = this.square.isComplete();
		}
		for (Iterator i = this.zones.iterator(); i.hasNext(); ) {
			Item2 zone = (Item2) i.next();
			zone.loadArchive(geography);
			// &= does not stop early, so loadArchive is called on every zone each time, even after
			// one has been found incomplete.
			loaded &= zone.isComplete();
		}
		return loaded;
	}

	/** Adds, once the square's tiles are there, an icon for each loc on it that names a map element. */
	void addLocIcons() {
		// Nothing happens until the square's tiles are complete, so calling this every frame does
		// the work only once.
		if (this.locIconsAdded || this.square == null || !this.square.isComplete()) {
			return;
		}
		// Set before the scan, so even a square without any named locs is scanned only once.
		this.locIconsAdded = true;
		// The plane comes from square.originX, and the game-tile origin from baseX2 and baseY2
		// shifted by 6; each icon gets both this game position and its position on the map.
		int plane = this.square.originX * 1822880975;
		int gameX = this.square.baseX2 * -2064708809 << 6;
		int gameY = this.square.baseY2 * 1038960535 << 6;
		ObjectLocation[][][][] objects = this.square.objects;
		for (int layer = 0; layer < objects.length; layer++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					ObjectLocation[] locs = objects[layer][x][y];
					for (int i = 0; locs != null && i < locs.length; i++) {
						// The loc id is read from the ObjectLocation's tileX field and resolved to
						// a definition.
						int id = locs[i].tileX * -1095827275;
						PacketSender loc = PacketSender.resolve(PacketSender.get(id), (byte) 0);
						// Only locs whose resolved definition has a typeId of zero or more get an
						// icon; a null resolve is skipped.
						if (loc != null && loc.typeId * -616747997 >= 0) {
							PackedPosition map = new PackedPosition(plane, (this.squareX << 6) + x, (this.squareY << 6) + y);
							// Keyed by the map position, so when two named locs share a tile only
							// the last one found stays; the game position is kept beside it.
							this.entries.put(map.packedOrInvalid(), new RegionLoader2(new PackedPosition(plane, gameX + x, gameY + y), map, id, this));
						}
					}
				}
			}
		}
	}

	/** Makes the image from the tile data: row 0 is the north edge. */
	void render() {
		// A fresh int array is all zero, which is black wherever no tile data paints a colour.
		int[] image = new int[64 * 64];
		if (this.square != null && this.square.isComplete()) {
			// The square is painted first and whole, so the zones painted after it overwrite their
			// 8 x 8 blocks.
			paint(image, this.square, 0, 0, 64);
		}
		for (Iterator i = this.zones.iterator(); i.hasNext(); ) {
			Item2 zone = (Item2) i.next();
			if (zone.isComplete()) {
				// Chunk coordinates times 8 give the block's corner: chunk (2, 5) covers columns
				// 16 to 23 and image rows 23 down to 16. Only chunk values 0 to 7 keep the block
				// inside the 64-wide image.
				paint(image, zone, zone.mapChunkX << 3, zone.mapChunkY << 3, 8);
			}
		}
		this.pixels = image;
	}

	/**
	 * Only plane 0 of the tile data is read, whatever plane the square is on.
	 */
	static void paint(int[] image, TerrainLoader tiles, int left, int bottom, int size) {
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				int colour = 0;
				// Ids are read as unsigned 16-bit values with 0 meaning none, which is why 1 is
				// taken off before each lookup. An overlay wins over an underlay, and an empty
				// overlayIds array counts as no overlay.
				int overlay = tiles.overlayIds.length > 0 ? tiles.overlayIds[0][x][y] & 0xffff : 0;
				int underlay = tiles.underlayIds[0][x][y] & 0xffff;
				if (overlay > 0) {
					colour = Overlay.lookupOverlay(overlay - 1).baseColour * -1763761349;
				} else if (underlay > 0) {
					colour = underlayColour(underlay - 1);
				}
				// Flips y so that row 0 is north: bottom 40 and y 3 land in row 20. The mask drops
				// the top byte of the colour.
				image[(63 - (bottom + y)) * 64 + left + x] = colour & 0xffffff;
			}
		}
	}

	static int underlayColour(int id) {
		// On a cache miss the definition is decoded from group 1 of NpcLoader.archive. When the
		// file is missing, an undecoded definition still gets postDecode and is cached, so its
		// default rgb is returned.
		NpcLoader def = (NpcLoader) Cache.lookup(NpcLoader.cache, id);
		if (def == null) {
			byte[] data = Archive2.fetchFile(NpcLoader.archive, 1, id, -138984167);
			def = new NpcLoader();
			if (data != null) {
				def.decode(new Buffer4(data), id, (byte) 0);
			}
			def.postDecode(0);
			NpcLoader.cache.put(def, id);
		}
		return def.rgb;
	}

	/** Draws the image scaled into the screen box set for this frame. */
	void drawImage() {
		// Renders on first use and again after refresh.
		if (this.pixels == null) {
			this.render();
		}
		// Intersects the square's box with the clip; a box outside the clip, or one of zero or
		// negative size, gives an empty range, so the divisions below never run with a zero size.
		int left = Math.max(this.boxX, Drawing.clipLeft);
		int right = Math.min(this.boxX + this.boxWidth, Drawing.clipRight);
		int top = Math.max(this.boxY, Drawing.clipTop);
		int bottom = Math.min(this.boxY + this.boxHeight, Drawing.clipBottom);
		for (int sy = top; sy < bottom; sy++) {
			// Nearest-pixel scaling: with a box 128 high, screen row boxY + 70 maps to image row
			// 70 * 64 / 128 = 35, offset 2240. Dividing before multiplying by 64 keeps the offset
			// on whole rows.
			int row = (sy - this.boxY) * 64 / this.boxHeight * 64;
			for (int sx = left; sx < right; sx++) {
				Drawing.target[sy * Drawing.stride + sx] = this.pixels[row + (sx - this.boxX) * 64 / this.boxWidth];
			}
		}
	}

	/** Draws an element's sprite at (x, y), placed by the element's alignment. */
	void applyFont(Font2 element, int x, int y, byte guard) {
		// Without a sprite nothing is drawn.
		Canvas2 sprite = element.getMapIcon(false);
		if (sprite == null) {
			return;
		}
		int horizontal = element.horizontal.mode * -420179143;
		int vertical = element.vertical.mode * -1202097001;
		// Horizontal mode 0 centres the sprite on x, 1 puts its right edge at x, and anything else
		// its left edge; for width 20 and x 100 the left edge is 90, 80 or 100.
		int left = horizontal == 0 ? x - sprite.width / 2 : horizontal == 1 ? x - sprite.width : x;
		// Vertical mode 0 puts the top at y, 1 puts the bottom at y, and anything else centres the
		// sprite on y.
		int top = vertical == 0 ? y : vertical == 1 ? y - sprite.height : y - sprite.height / 2;
		sprite.drawAt(left, top);
	}

	/**
	 * Places an icon at screen (x, y) for the hit tests and draws its label below it in the font
	 * of its size, once the map's scale reaches the size's threshold.
	 */
	void drawIcon(MapIconBase icon, Font2 element, int x, int y, float scale, int guard) {
		// The position is stored before any check, so hit tests see the icon even when its label
		// is not drawn.
		icon.originX = x * -883667515;
		icon.originY = y * 398647695;
		ConfigType label = icon.getIconDefinition(0);
		Request map = WavLoadThreadFactory.waveSink;
		// Stops when there is no label, no loaded fonts, or the map's scale is below the threshold
		// for the label's size.
		if (label == null || map == null || map.fonts == null || !FileSeedSnapshot.meetsThreshold(label.container, scale)) {
			return;
		}
		Blitter font = (Blitter) map.fonts.get(label.container.weight * -295661391);
		// The text is centred on x and drawn at y + ascent in colour 0xffffff.
		font.drawText(label.name, x - font.textWidth(label.name) / 2, y + font.ascent, 0xffffff, 0);
	}

	/** The icons of this square in drawing order. */
	List icons() {
		// A new list on each call, so the caller may change it without touching entries.
		return new ArrayList(this.entries.values());
	}
}
