/*
 * Decodes interface groups on demand, caches fonts and sprites by id, and draws a group into the
 * raster. loadInterface decodes every file of a group, then links each layer to the index range of
 * its children, and only then marks the group loaded. getWidget and getChild go through it, so any
 * lookup may start decoding. drawInterface walks the top-level components, and drawWidgets
 * recurses into layers, their script-made children and any interface attached to them, narrowing
 * the clip at each level. unload and release drop decoded groups so that the next lookup decodes
 * them again.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads interfaces from the interface archive (group = interface id, one file per component,
 * decoded by Widget2.decode) and keeps the fonts and sprites they draw with. A component file is:
 * u8 type, u16 content type, s16 x, s16 y, u16 width, u16 height, u8 x/y/width/height modes,
 * u16 parent component index (65535: top level), u8 bits (1 hidden, 2 scripted, 4 has menu,
 * 8 blocks clicks, 16 blocks scroll), s32 event flags; then by type: layer u16 scroll width, u16 scroll
 * height; rectangle and line s32 colour, u8 filled, u8 transparency; text and text input u16 font
 * (65535 none), string text, s32 colour, u8 horizontal and u8 vertical alignment, u8 shadow;
 * sprite s32 sprite, s32 item, s32 quantity; model u8 model type, s32 model, u16 x and u16 y
 * rotation, u16 zoom, s32 animation; web content string address (of its JSON content item, on the
 * world list's server); then string name (the text of its button option), string
 * label (the target shown after its options), u8 option count and the options, and the
 * scripts (Widget2.readScript): on load, click, mouse over, mouse leave, timer, key typed,
 * scroll, option; a text input adds on submit, on focus and on change, web content on refresh;
 * last, optional, the button type, conditions and op table (Widget2.readButton).
 */
public class TileGrid2 {
	/** Set when the local players need their appearance updated. */
	static boolean pending;
	/** Set whenever something asks for the interfaces to be drawn again. */
	static boolean redrawRequested;

	final Archive2 interfaces;
	final Archive2 models;
	final Archive2 sprites;
	final Archive2 fonts;
	final Archive2 extra;
	Widget2[][] groups;
	boolean[] loaded;
	final Map<Integer, ClippedBlitter> fontCache = new HashMap<>();
	final Map<Integer, Canvas2> spriteCache = new HashMap<>();

	TileGrid2(Archive2 interfaces, Archive2 models, Archive2 sprites, Archive2 fonts, Archive2 extra) {
		this.interfaces = interfaces;
		this.models = models;
		this.sprites = sprites;
		this.fonts = fonts;
		this.extra = extra;
		// There is at least one slot, so the arrays exist even for an empty archive; loadInterface
		// refuses any group id at or past the count.
		int count = Math.max(interfaces.size((byte) 0), 1);
		this.groups = new Widget2[count][];
		this.loaded = new boolean[count];
	}

	/**
	 * Makes sure the interface is decoded; false while its data is not there yet.
	 */
	static boolean loadInterface(TileGrid2 store, int group, byte guard) {
		if (group < 0 || group >= store.loaded.length) {
			return false;
		}
		if (store.loaded[group]) {
			return true;
		}
		// The group's data may not be there yet; returning false leaves loaded unset, so the next
		// call tries again.
		if (!store.interfaces.loadGroup(group)) {
			return false;
		}
		int count = store.interfaces.getFileCount(group, 0);
		if (store.groups[group] == null) {
			store.groups[group] = new Widget2[count];
		}
		for (int file = 0; file < count; file++) {
			if (store.groups[group][file] == null) {
				// A file with no data leaves its slot null, yet the group is still marked loaded,
				// so lookups of that index return null.
				byte[] data = Archive2.getFile(store.interfaces, group, file, 0);
				if (data != null) {
					Widget2 widget = new Widget2();
					// The id packs group and file: group 3 and file 5 give (3 << 16) + 5 = 196613
					// before the stored scaling.
					widget.id = ((group << 16) + file) * -2065385955;
					widget.decode(new Buffer4(data));
					store.groups[group][file] = widget;
					if (widget.type * -985509085 == 12) {
						RegionLoader.loadConfigs(widget, 0);
					}
				}
			}
		}
		// Linking has to wait until every file is decoded, because a layer's children may come
		// later in the group.
		linkChildren(store.groups[group]);
		store.loaded[group] = true;
		return true;
	}

	/**
	 * Gives each layer the index range of its components (they follow it in the group).
	 */
	private static void linkChildren(Widget2[] group) {
		for (Widget2 layer : group) {
			if (layer == null || layer.type * -985509085 != 0) {
				continue;
			}
			// first -1 and last -2 stand for no child; childStart then becomes 0 and childEnd -2,
			// and drawWidgets' loop from 0 to -2 draws nothing.
			int first = -1;
			int last = -2;
			for (int i = 0; i < group.length; i++) {
				Widget2 child = group[i];
				// The range runs from the first to the last matching index, and drawWidgets later
				// skips any component inside it that has another parent: children at 2, 3 and 7
				// give the range 2..7. Every layer scans the whole group, so the cost grows with
				// layers times components.
				if (child != null && child.parentId * -795816131 == layer.id * 171818037) {
					if (first < 0) {
						first = i;
					}
					last = i;
				}
			}
			layer.childStart = Math.max(first, 0) * 1781460241;
			layer.childEnd = last * -642472067;
		}
	}

	/**
	 * The component with this id (group << 16 | index), loading its interface if need be.
	 */
	Widget2 getWidget(int id, byte guard) {
		// Id 0x30005 gives group 3 and index 5; a negative id gives a negative group, which
		// loadInterface refuses, so the result is null.
		int group = id >> 16;
		int index = id & 65535;
		if (!loadInterface(this, group, guard) || index >= groups[group].length) {
			return null;
		}
		return groups[group][index];
	}

	/**
	 * The component, or its child made by a script at childIndex (-1: the component itself).
	 */
	static Widget2 getChild(TileGrid2 store, int id, int childIndex, byte guard) {
		Widget2 widget = store.getWidget(id, guard);
		// -1 asks for the component itself, and a null component comes back as is, whatever the
		// index.
		if (childIndex == -1 || widget == null) {
			return widget;
		}
		if (widget.children == null || childIndex < 0 || childIndex >= widget.children.length) {
			return null;
		}
		return widget.children[childIndex];
	}

	void unload(int group, int guard) {
		// Only a loaded group is dropped; the next loadInterface decodes it again into new Widget2
		// objects, so references kept from before no longer match the store.
		if (group >= 0 && group < loaded.length && loaded[group]) {
			groups[group] = null;
			loaded[group] = false;
		}
	}

	static void release(TileGrid2 store, byte guard) {
		for (int group = 0; group < store.loaded.length; group++) {
			store.unload(group, 0);
		}
		// Fonts and sprites are dropped along with the groups and load again when asked for.
		store.fontCache.clear();
		store.spriteCache.clear();
	}

	ClippedBlitter getFont(int id) {
		if (id < 0) {
			return null;
		}
		ClippedBlitter font = fontCache.get(id);
		// Only a loaded font is cached; a null result is not, so a font whose data is missing is
		// tried again on every call.
		if (font == null) {
			font = SpriteLoader.loadSpriteSheet(sprites, fonts, id, 0);
			if (font != null) {
				fontCache.put(id, font);
			}
		}
		return font;
	}

	Canvas2 getSprite(int id) {
		if (id < 0) {
			return null;
		}
		Canvas2 sprite = spriteCache.get(id);
		if (sprite == null) {
			Canvas2[] frames = SpriteLoader.loadColorSprites(sprites, id, 0);
			// Only the first frame of the sprite is kept and drawn.
			if (frames != null && frames.length > 0) {
				sprite = frames[0];
				spriteCache.put(id, sprite);
			}
		}
		return sprite;
	}

	/**
	 * Draws interface group into the raster in the box (x, y, width, height): the components of
	 * the top level, then each layer's contents clipped to it, scrolled by it.
	 */
	static void drawInterface(int group, int x, int y, int width, int height) {
		TileGrid2 store = Archive.tileGrid;
		// Nothing is drawn, and redrawRequested stays set, until the group can be loaded.
		if (store == null || !loadInterface(store, group, (byte) 0)) {
			return;
		}
		// The caller's clip is saved before drawing and restored afterwards, because drawWidgets
		// changes the clip for each component.
		int[] clip = new int[4];
		Drawing.saveState(clip);
		SceneHelper.updateActors(store.groups[group], 0, store.groups[group].length - 1, -1, -1, width, height, false, (byte) 0);
		// Top-level components have parent id and parent index -1; the box is both the first clip
		// and the origin that the components' x and y are added to.
		drawWidgets(store, store.groups[group], 0, store.groups[group].length - 1, -1, -1, x, y, x + width, y + height, x, y);
		Drawing.restoreState(clip);
		redrawRequested = false;
	}

	static void drawWidgets(TileGrid2 store, Widget2[] widgets, int start, int end, int parentId, int parentIndex, int left, int top, int right, int bottom, int offsetX, int offsetY) {
		// Draws the components in start..end, both ends inclusive, whose parent id and parent
		// index match; the end is also capped at the array length.
		for (int index = start; index <= end && index < widgets.length; index++) {
			Widget2 widget = widgets[index];
			if (widget == null || widget.parentId * -795816131 != parentId || widget.parentIndex * -1883874225 != parentIndex || SizeTable.isHidden(widget, (byte) 0)) {
				continue;
			}
			int wx = offsetX + widget.x * 1720170959;
			int wy = offsetY + widget.y * -314541625;
			// Once the drag is confirmed, the dragged component is drawn at the drag position
			// instead of its layout position.
			if (widget == client.draggedWidget && client.pendingConfirmed) {
				wx = client.dragX;
				wy = client.dragY;
			}
			int w = widget.width * -1805166981;
			int h = widget.height * -2133353239;
			// min and max give the component box cut to the parent's clip box; for a layer, an
			// empty cut skips the layer and everything it holds.
			int minX = Math.max(wx, left);
			int minY = Math.max(wy, top);
			int maxX = Math.min(wx + w, right);
			int maxY = Math.min(wy + h, bottom);
			// Each component starts from the parent's clip, because the component before it may
			// have narrowed the clip.
			Drawing.setClip(left, top, right, bottom);
			if (widget.contentType * 1644965835 > 0) {
				AnimFrameLoader.applyCameraUpdate(widget, -2100000000);
			}
			int kind = widget.type * -985509085;
			if (kind == 0) {
				if (minX >= maxX || minY >= maxY) {
					continue;
				}
				if (widget.contentType * 1644965835 == 1400 && WavLoadThreadFactory.waveSink != null) {
					Drawing.setClip(minX, minY, maxX, maxY);
					WavLoadThreadFactory.waveSink.draw(wx, wy, w, h);
				}
				// Children are placed relative to the layer moved back by its scroll: in a layer
				// at y 100 scrolled by 40, a child at y 10 shows at y 70.
				int innerX = wx - widget.scrollX * 127427793;
				int innerY = wy - widget.scrollY * 178093445;
				// Three kinds of content are drawn inside the cut box: components of this group in
				// the layer's range, children made by scripts (parent index -1), and an interface
				// attached to the layer, found only when the layer's childIndex is -1 and drawn
				// unscrolled at the layer's corner.
				drawWidgets(store, widgets, widget.childStart * -1093557263, widget.childEnd * -603567659, widget.id * 171818037, widget.childIndex * -744024149, minX, minY, maxX, maxY, innerX, innerY);
				if (widget.children != null) {
					drawWidgets(store, widget.children, 0, widget.children.length - 1, widget.id * 171818037, -1, minX, minY, maxX, maxY, innerX, innerY);
				}
				WidgetNodeData node = widget.childIndex * -744024149 == -1 ? (WidgetNodeData) BucketHashTable.lookupStatic(client.interfaceParents, widget.id * 171818037) : null;
				if (node != null && loadInterface(store, node.nodeId * -450283911, (byte) 0)) {
					Widget2[] sub = store.groups[node.nodeId * -450283911];
					drawWidgets(store, sub, 0, sub.length - 1, -1, -1, minX, minY, maxX, maxY, wx, wy);
				}
				// The scrollbar sits just right of the layer, outside the layer's own box, so the
				// parent's clip is restored first.
				Drawing.setClip(left, top, right, bottom);
				if (widget.scrollHeight * 944072121 > h) {
					MiscUtil.drawScrollbar(wx + w, wy, widget.scrollY * 178093445, h, widget.scrollHeight * 944072121, 0);
				}
			} else if (kind == 3) {
				if (widget.filled) {
					// Transparency 0 gives an opaque fill; any other transparency is passed as 256
					// minus it, so 64 gives 192.
					if (widget.alpha == 0) {
						Drawing.fillRect(wx, wy, w, h, widget.colour);
					} else {
						Drawing.fillRectAlpha(wx, wy, w, h, widget.colour, 256 - widget.alpha);
					}
				} else {
					Drawing.drawRect(wx, wy, w, h, widget.colour);
				}
			} else if (kind == 4) {
				ClippedBlitter font = store.getFont(widget.fontId);
				if (font != null) {
					Drawing.setClip(minX, minY, maxX, maxY);
					// A shadow of 0 is passed when textShadow is set, and -1 when it is not.
					drawText(font, widget.text, wx, wy, w, h, widget.colour, widget.textShadow ? 0 : -1, widget.textAlignX, widget.textAlignY);
				}
			} else if (kind == 5) {
				Drawing.setClip(minX, minY, maxX, maxY);
				// Content type 1338 shows the minimap, a set item id shows that item's icon, and
				// otherwise the sprite by id is drawn.
				if (widget.contentType * 1644965835 == 1338) {
					Grid.drawMinimapComponent(widget, wx, wy);
				} else if (widget.itemId * -876976075 != -1) {
					Canvas2 icon = ItemIconType.buildItemIcon(widget.itemId * -876976075, widget.itemQuantity * -756517917, 1, 0x302020, widget.flags * -1033802861, false, -700000000);
					if (icon != null) {
						icon.drawAt(wx, wy);
					}
				} else {
					Canvas2 sprite = store.getSprite(widget.spriteId * -1014773773);
					if (sprite != null) {
						sprite.drawAt(wx, wy);
					}
				}
			} else if (kind == 6) {
				Model model = componentModel(store, widget);
				if (model != null) {
					// as an item's icon is drawn (ItemIconType.buildItemIcon): turned by its angles,
					// zoom away, centred in the component
					Drawing.setClip(minX, minY, maxX, maxY);
					Rasterizer2.reset();
					// The origin is the component's centre, measured from the top-left corner of
					// the cut box where the clip starts.
					Rasterizer2.setOrigin(wx + w / 2 - minX, wy + h / 2 - minY);
					// pitch indexes the sine and cosine tables directly, so it has to lie in
					// 0..2047. With pitch 0 the model sits modelHeight / 2 down and zoom away,
					// since sine 0 is 0 and cosine 0 is 65536.
					int pitch = widget.rotationX * 633337365;
					int zoom = widget.clipY * 1140657255;
					model.prepare();
					model.draw(0, widget.rotationY * 1024831575, 0, pitch, 0, (Rasterizer2.sinTable[pitch] * zoom >> 16) + model.modelHeight * -1985311067 / 2,
							Rasterizer2.cosTable[pitch] * zoom >> 16);
				}
			} else if (kind == 9) {
				Drawing.drawLine(wx, wy, wx + w, wy + h, widget.colour);
			} else if (kind == 12) {
				// The field needs both its state and its font; without either, nothing is drawn.
				EntityState state = Widget2.getEntityState(widget, 0);
				ClippedBlitter font = store.getFont(widget.fontId);
				if (state != null && font != null) {
					ComponentRenderer view = new ComponentRenderer();
					// the caret shows while the field has the keyboard's focus (KeyController)
					view.setLayout(wx, wy, w, h, state.scrollX, state.scrollY, state.caret(), state.anchor, state.active && widget.getOpcodes(0).focusFlag.isSet(0));
					view.setColours(widget.colour, widget.textShadow ? 0 : -1, 0xffffff, 0x3366cc, 0);
					ComponentRenderer.drawWidget(view, state.entry, font);
				}
			} else if (kind == 11) {
				// While the holder or its image is missing, nothing is drawn.
				Canvas2 image = widget.holder == null || widget.holder.image == null ? null : widget.holder.image.getResource((byte) 10);
				if (image != null) {
					Drawing.setClip(minX, minY, maxX, maxY);
					image.drawAt(wx, wy);
				}
			}
		}
	}

	/**
	 * The model a model component shows by its model type (1 a model, 2 an npc, 3 the local
	 * player, 4 an item, 5 the character design, which the local player wears), posed at the frame
	 * of the sequence BitReader.updateEntities steps; null while it loads.
	 */
	static Model componentModel(TileGrid2 store, Widget2 widget) {
		// The alternate sequence plays when SoundEngine.checkConditions holds for the component.
		int sequence = SoundEngine.checkConditions(widget, -336178722) ? widget.altSequenceId * -372687561 : widget.sequenceId * 1530023549;
		int frame = widget.frameIndex * 1852857817;
		int id = widget.modelId * 1537543699;
		Model model;
		switch (widget.modelType * 1013029805) {
			case 1:
				ModelData2 data = ModelData2.load(store.models, id, 0);
				model = data == null ? null : data.toModel(64, 850, -30, -50, -30);
				break;
			case 2:
				// Npc, player and design models come back already posed by their own getModel with
				// the sequence and frame; only types 1 and 4 are posed here, by applyFrame.
				return ItemComparator.loadDefinition(id, (byte) 0).getModel(sequence, frame, -1, 0);
			case 3:
			case 5:
				return client.caches.getModel(sequence, frame, -1, 0);
			case 4:
				model = ObjectDefinition2.get(id).getModel(1, 606248190);
				break;
			default:
				return null;
		}
		// With no sequence (-1) the model is returned unposed, and a null model stays null.
		return model == null || sequence == -1 ? model : ArchiveIndexes.applyFrame(SequenceLoader.getSequence(sequence, 0), model, frame, 0);
	}

	/**
	 * Draws text in a box, line by line, aligned 0 left/top, 1 centre, 2 right/bottom.
	 */
	static void drawText(Blitter font, String text, int x, int y, int width, int height, int colour, int shadow, int alignX, int alignY) {
		String[] lines = font.wrap(text, width);
		int lineHeight = font.ascent + font.lowerExtent;
		int total = lines.length * lineHeight;
		// Three lines of height 12 make 36; in a box 50 high, centring puts the top of the first
		// line at y + 7.
		int top = alignY == 1 ? y + (height - total) / 2 : alignY == 2 ? y + height - total : y;
		for (int i = 0; i < lines.length; i++) {
			int lineWidth = font.textWidth(lines[i]);
			int left = alignX == 1 ? x + (width - lineWidth) / 2 : alignX == 2 ? x + width - lineWidth : x;
			// Each line is drawn at its baseline, which lies ascent below the top of the line.
			font.drawText(lines[i], left, top + i * lineHeight + font.ascent, colour, shadow);
		}
	}
}
