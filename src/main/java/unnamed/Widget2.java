/*
 * Holds one interface component decoded from the interface archive, plus the state the client
 * keeps for it while it is shown. decode reads the common header, a type-specific block, the name,
 * label, options and script references, then an optional button part. id must be set before
 * decode, because parentId is built from it. Type 12 components create text-input state
 * (EntityState, Buffer2, ScriptOpcodes3) lazily; type 11 components keep a Holder of key/value
 * pairs that refreshMedia fills from fetched content. applyLayout, updateChildren and
 * relayoutChildren place components inside a parent from the raw position, the modes and the
 * scroll extents.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.runelite.api.widgets.Widget;

/**
 * An interface component. A group (one interface) is a flat array of components decoded from the
 * interface archive (group = interface id, file = component index, id = group << 16 | index). A
 * layer (type 0) holds the components of the group whose parentId is its id, laid out inside it
 * and drawn over it, plus the components scripts created on it (children). Types: 0 layer,
 * 3 rectangle, 4 text, 5 sprite (or item icon), 6 model, 9 line, 11 web content, 12 text input.
 *
 * <p>Int fields are stored encoded; each is read as field * (the multiplier its readers use).
 */
public class Widget2 implements Widget {
	int id = 2065385955;
	int parentId = 1232404459;
	int parentIndex = -998455983;
	int childIndex = -926100227;
	int type;
	int buttonType;
	int contentType;
	int x;
	int y;
	int width;
	int height;
	int rawX;
	int rawY;
	int rawWidth;
	int rawHeight;
	int xMode;
	int yMode;
	int widthMode;
	int heightMode;
	int extentX;
	int extentY;
	int scrollX;
	int scrollY;
	int scrollWidth;
	int scrollHeight;
	int itemId = -601074205;
	int itemQuantity;
	int lastUpdateCycle;
	int lastVarCheck;
	int lastInventoryCheck;
	int lastStatCheck;
	int frameIndex;
	int frameCycle;
	int sequenceId = -463215317;
	int altSequenceId = -776013959;
	int rotationX;
	int rotationY;
	int rotationSpeed;
	int childStart;
	int childEnd = 642472067;
	int hoverMode;
	int hoverTarget = -1027920439;
	/** An item's quantity mode, ItemIconType.buildItemIcon's stack mode (* -1033802861). */
	int flags;
	/** The event flags (* 23408241), read after the server's for the slot (client.flagTable). */
	int defaultFlags;
	int defaultOption = 52326763;
	int spriteId = -230238523;
	int altSpriteId = -385994571;
	int modelType;
	int modelId = -1554705435;
	/** Model zoom. */
	int clipY;
	int clipX;
	int sourceX;
	int sourceY;
	int sourceWidth;
	int sourceHeight;
	int scaleX;
	int scriptValue2607;
	int scriptValue2609;
	int scriptValue2610;
	int scriptValue2611;
	int scriptValue2612;

	/** Plain drawing values, set by the decoder. */
	int colour;
	int fontId = -1;
	boolean filled;
	int alpha;
	int textAlignX;
	int textAlignY;
	boolean textShadow;

	/**
	 * Bit 1 of decode's flag byte; isActive reports only this.
	 */
	boolean scripted;
	/** Made by a script with its place and size given as fractions of the parent. */
	boolean isScaled;
	boolean hidden;
	boolean checkHidden;
	boolean pressed;
	boolean mouseOver;
	boolean blocksClicks;
	boolean blocksScroll;
	boolean keyFocusable;
	boolean listenersEnabled = true;
	boolean hasMenu;
	boolean scriptFlag;
	boolean hideKey;
	String name = "";
	String text = "";
	String label = "";
	String targetName = "";
	String spellName = "";
	String[] options;
	String[][] optionExtras;
	Object optionHandler;
	Widget2[] children;
	Widget2 parent;
	int[][] keyTriggers;
	byte[][] keyModifiers;
	int[] keyRepeatCycles;
	int[] keyRepeatDelays;
	int[] keyFirstDelays;
	int[] varTriggers;
	int[] inventoryTriggers;
	int[] statTriggers;
	int[][] opTable;
	int[] comparisonTypes;
	int[] comparisonValues;
	int[] ids;
	int[] amounts;
	int[] slotMarkers;
	Object[] onLoad;
	Object[] onClick;
	Object[] onClickRepeat;
	Object[] onRelease;
	Object[] onHold;
	Object[] onMouseOver;
	Object[] onMouseRepeat;
	Object[] onMouseLeave;
	Object[] onTimer;
	Object[] onVarChange;
	Object[] onInventoryChange;
	Object[] onStatChange;
	Object[] onRefresh;
	Object[] onScroll;
	Object[] onChatUpdate;
	Object[] onFriendsUpdate;
	Object[] onClanUpdate;
	Object[] onStockUpdate;
	Object[] onMiscUpdate;
	Object[] onGroupUpdate;
	Object[] onSocialUpdate;
	Object[] onStatusUpdate;
	Object[] onKeyTyped;
	Object[] onKeyPressed;
	Object[] onKeyReleased;
	Object[] onEvent;
	Object[] opArguments;
	Object[] loadArguments;
	Object[] scriptArguments;
	Object[] pendingArguments;
	Object[] eventArgs;
	ByteCodec2 scriptSource;
	ObjectRef overlayHandle;
	CacheSpriteLoader spriteLoader;
	/** The text-input state (type 12). */
	EntityState handler;
	Buffer2 inputFilter;
	ScriptOpcodes3 host;
	/**
	 * Created on the first setParam; until then compute always falls back.
	 */
	Map<Integer, Object> params;
	/** Type 11: a small key/value document the scripts read and write. */
	Holder holder;

	/**
	 * The state behind a type 11 component: values by key, a current value and a changed mark;
	 * the address of its content, the request for it, the content item read from it and the
	 * item's first image.
	 */
	static final class Holder {
		/**
		 * Holds both the values scripts write and those refreshMedia copies in. The keys url and
		 * params drive getActionType, getTarget and getParams.
		 */
		final Map<Object, Object> values = new HashMap<>();
		Object current;
		boolean changed;
		String address;
		Resource request;
		ObjectDef item;
		LazyResource image;

		/**
		 * getStore and getValues both return the holder itself.
		 */
		Holder getStore(int guard) {
			return this;
		}

		Holder getValues(int guard) {
			return this;
		}

		/**
		 * store and put both write straight into values; a repeated key replaces the old value.
		 */
		void store(Object key, Object value, byte guard) {
			values.put(key, value);
		}

		void put(Object key, Object value, byte guard) {
			values.put(key, value);
		}

		Object currentValue(byte guard) {
			return current;
		}

		Object current(byte guard) {
			return current;
		}
	}

	Widget2() {
	}

	/**
	 * Reads one component: see TileGrid2 for the layout of the data.
	 */
	void decode(Buffer4 in) {
		// Fields come in archive order and are kept encoded, each multiplied as it is stored.
		type = in.readUnsignedByte(0) * -1661242229;
		contentType = in.readUnsignedShort(0) * -1591542301;
		rawX = in.readShort(0) * 1286184287;
		rawY = in.readShort(0) * 691788265;
		rawWidth = in.readUnsignedShort(0) * -676756989;
		rawHeight = in.readUnsignedShort(0) * -223339757;
		xMode = in.readUnsignedByte(0) * -793564269;
		yMode = in.readUnsignedByte(0) * 1666743909;
		widthMode = in.readUnsignedByte(0) * 1383657693;
		heightMode = in.readUnsignedByte(0) * -462080729;
		int parent = in.readUnsignedShort(0);
		// 65535 means no parent (-1). Otherwise the parent's index joins this component's own
		// group bits, so group 5 with parent 3 gives 5 << 16 | 3; id must already hold this
		// component's id.
		parentId = (parent == 65535 ? -1 : id * 171818037 & ~65535 | parent) * -1232404459;
		// Flag byte: bit 0 hidden, 1 scripted, 2 menu, 3 blocks clicks, 4 blocks scroll. For
		// example, 5 sets hidden and hasMenu.
		int bits = in.readUnsignedByte(0);
		hidden = (bits & 1) != 0;
		scripted = (bits & 2) != 0;
		hasMenu = (bits & 4) != 0;
		blocksClicks = (bits & 8) != 0;
		blocksScroll = (bits & 16) != 0;
		defaultFlags = in.readInt() * 186176145;
		// The stored type turned back into its plain value to choose the branch below.
		int kind = type * -985509085;
		if (kind == 0) {
			scrollWidth = in.readUnsignedShort(0) * 1026063197;
			scrollHeight = in.readUnsignedShort(0) * 1091113097;
		} else if (kind == 3 || kind == 9) {
			colour = in.readInt();
			filled = in.readUnsignedByte(0) == 1;
			alpha = in.readUnsignedByte(0);
		} else if (kind == 4 || kind == 12) {
			// 65535 marks no font and becomes -1.
			fontId = in.readUnsignedShort(0);
			if (fontId == 65535) {
				fontId = -1;
			}
			text = in.readString((byte) 0);
			colour = in.readInt();
			textAlignX = in.readUnsignedByte(0);
			textAlignY = in.readUnsignedByte(0);
			textShadow = in.readUnsignedByte(0) == 1;
		} else if (kind == 5) {
			spriteId = in.readInt() * 230238523;
			itemId = in.readInt() * 601074205;
			itemQuantity = in.readInt() * -292787765;
			// its count shown (quantity mode 1)
			flags = -1958516069;
		} else if (kind == 6) {
			modelType = in.readUnsignedByte(0) * 1510375461;
			modelId = in.readInt() * 1554705435;
			rotationX = in.readUnsignedShort(0) * -1363859139;
			rotationY = in.readUnsignedShort(0) * 187579239;
			clipY = in.readUnsignedShort(0) * -196391081;
			sequenceId = in.readInt() * 463215317;
		} else if (kind == 11) {
			// Creates the holder here, so every type 11 component has one after decode.
			getDataHolder(0).address = in.readString((byte) 0);
		}
		name = in.readString((byte) 0);
		label = in.readString((byte) 0);
		int optionCount = in.readUnsignedByte(0);
		// With no options the array stays null, not empty.
		if (optionCount > 0) {
			options = new String[optionCount];
			for (int i = 0; i < optionCount; i++) {
				options[i] = in.readString((byte) 0);
			}
		}
		// Script references follow in a fixed order; each is null when its count byte is 0.
		onLoad = readScript(in);
		onClick = readScript(in);
		onMouseOver = readScript(in);
		onMouseLeave = readScript(in);
		onTimer = readScript(in);
		onKeyTyped = readScript(in);
		onScroll = readScript(in);
		opArguments = readScript(in);
		// Input components carry three more references, kept on their ScriptOpcodes3.
		if (kind == 12) {
			ScriptOpcodes3 scripts = getOpcodes(0);
			scripts.stackA = readScript(in);
			scripts.stackC = readScript(in);
			scripts.scriptArgs = readScript(in);
		}
		if (kind == 11) {
			onRefresh = readScript(in);
		}
		// The button part is read only while bytes remain. A record that ends here leaves
		// buttonType, the conditions and the op table at their defaults.
		if (in.position * -1275301079 < in.data.length) {
			readButton(in);
		}
	}

	/**
	 * The optional last part of a component (absent: no button type, conditions or op table):
	 * u8 button type (1 option, 2 target, 3 close, 4 toggle, 5 select, 6 pause), u8 condition
	 * count and per condition u8 comparison type (2 less, 3 greater, 4 not equal, else equal) and
	 * s32 value, u8 program count and per program u16 length and that many s32 words (the op
	 * table ScriptEvaluator runs: condition i compares program i's result).
	 */
	void readButton(Buffer4 in) {
		buttonType = in.readUnsignedByte(0) * 587522681;
		int count = in.readUnsignedByte(0);
		// A count of 0 leaves both arrays null.
		if (count > 0) {
			comparisonTypes = new int[count];
			comparisonValues = new int[count];
			for (int i = 0; i < count; i++) {
				comparisonTypes[i] = in.readUnsignedByte(0);
				comparisonValues[i] = in.readInt();
			}
		}
		count = in.readUnsignedByte(0);
		if (count > 0) {
			opTable = new int[count][];
			for (int i = 0; i < count; i++) {
				// Each program is a u16 word count followed by that many ints; a count of 0 gives
				// an empty program.
				opTable[i] = new int[in.readUnsignedShort(0)];
				for (int j = 0; j < opTable[i].length; j++) {
					opTable[i][j] = in.readInt();
				}
			}
		}
	}

	/**
	 * A script reference: argument count (0 for none), then the script id and the arguments,
	 * each a type byte (0 int, 1 string) and its value.
	 */
	static Object[] readScript(Buffer4 in) {
		// A count of 0 gives null. Otherwise each of the count entries is a type byte and a value:
		// 1 reads a string and any other byte an int. So count 2 with (0, 7) and (1, "go") gives
		// [7, "go"].
		int count = in.readUnsignedByte(0);
		if (count == 0) {
			return null;
		}
		Object[] args = new Object[count];
		for (int i = 0; i < count; i++) {
			args[i] = in.readUnsignedByte(0) == 1 ? (Object) in.readString((byte) 0) : (Object) in.readInt();
		}
		return args;
	}

	/** Scripted and listening components take part in the input walk whatever their flags. */
	boolean isActive(int guard) {
		return scripted;
	}

	/**
	 * Only types 11 and 12 answer true.
	 */
	boolean acceptsMouseEvents(int guard) {
		int kind = type * -985509085;
		return kind == 11 || kind == 12;
	}

	boolean isFlagged(int guard) {
		return scriptFlag;
	}

	boolean isFlagSet(int guard) {
		return scriptFlag;
	}

	/** Clears the component's text-input state before it is set up again (its scripts stay). */
	void reset(int guard) {
		// Dropping both makes getEntityState and getBuffer rebuild them from the current text,
		// font and size.
		handler = null;
		inputFilter = null;
	}

	/**
	 * The text-input state of a type 12 component, made on first use in the font it draws with.
	 */
	static EntityState getEntityState(Widget2 widget, int guard) {
		// Other types get null, and no state is created.
		if (widget.type * -985509085 != 12) {
			return null;
		}
		return resolveSlot(widget, guard);
	}

	static EntityState resolveSlot(Widget2 widget, int guard) {
		// Built once. The font comes from Archive.tileGrid (none while that is null), and the
		// width, alignment and text are copied at that moment. Later changes to the component do
		// not reach an existing handler until reset clears it.
		if (widget.handler == null) {
			Blitter font = Archive.tileGrid == null ? null : Archive.tileGrid.getFont(widget.fontId);
			widget.handler = new EntityState(font);
			widget.handler.entry.width = widget.width * -1805166981;
			widget.handler.entry.alignX = widget.textAlignX;
			widget.handler.entry.alignY = widget.textAlignY;
			widget.handler.setText(widget.text);
		}
		return widget.handler;
	}

	static EntityState findHandler(Widget2 widget, int guard) {
		// Unlike getEntityState, this skips the type check and creates state for any component.
		return resolveSlot(widget, guard);
	}

	Buffer2 getBuffer(int guard) {
		// Only input components get a buffer; it is made once and reused.
		if (type * -985509085 != 12) {
			return null;
		}
		if (inputFilter == null) {
			inputFilter = new Buffer2();
		}
		return inputFilter;
	}

	ScriptOpcodes3 getOpcodes(int guard) {
		// Made on the first call for any type; decode fills it for type 12.
		if (host == null) {
			host = new ScriptOpcodes3();
		}
		return host;
	}

	ScriptOpcodes3 getScriptInfo(int guard) {
		return getOpcodes(guard);
	}

	CacheSpriteLoader getSpriteLoader(int guard) {
		return spriteLoader;
	}

	int getScrollWidth() {
		return scrollWidth * -870665995;
	}

	/**
	 * Type 12: whether the text changed since the last look (which then counts as seen).
	 */
	boolean refreshInput(Object source, int guard) {
		// False while no handler exists. Otherwise true only when canFlush holds, and the handler
		// is marked flushed before returning.
		if (handler != null && handler.canFlush(0)) {
			handler.markFlushed((byte) 0);
			return true;
		}
		return false;
	}

	/**
	 * Type 11: whether the document changed. The first call asks fetcher for the content at the
	 * component's address (on the world list's server); once it has come in, the content item is
	 * read from it (AbstractPlacement.loadFromJson, which has its image fetched) and its labels
	 * (by name) and meta values (by key) become the document's values.
	 */
	boolean refreshMedia(Object source, Object fetcher, int guard) {
		Holder document = getDataHolder(0);
		// First stage: with an address and no request yet, the address is resolved against
		// UrlConfig.url and enqueued. A relative address resolves beside the last path segment, so
		// a.json replaces /worldlist with /a.json on the same host. A malformed address is
		// cleared, so no request is made and the result stays false.
		if (document.address != null && document.request == null) {
			try {
				document.request = UrlFetcher.enqueue((UrlFetcher) fetcher, new URL(new URL(UrlConfig.url), document.address), 0);
			} catch (MalformedURLException e) {
				document.address = null;
			}
		} else if (document.request != null && document.item == null && Resource.isChangedStatic(document.request, 0)) {
			document.item = new ObjectDef();
			byte[] data = document.request.getData(0);
			try {
				if (data != null && AbstractPlacement.loadFromJson(document.item, new JsonContent(data).getJson(), 2, (UrlFetcher) fetcher)) {
					for (Object entry : document.item.labels) {
						Label label = (Label) entry;
						// Labels of kind 1 store their description and other labels their width,
						// under the label's name; a repeated name keeps the last value.
						document.values.put(label.label, label.getKind() == 1 ? label.getDescription() : (Object) label.getWidth());
					}
					// Meta keys and values pair by index, so metaValues needs at least as many
					// entries as metaKeys.
					for (int i = 0; i < document.item.metaKeys.size(); i++) {
						document.values.put(document.item.metaKeys.get(i), document.item.metaValues.get(i));
					}
					if (!document.item.images.isEmpty()) {
						document.image = new LazyResource(((Buffer3) document.item.images.get(0)).resource);
					}
					// Set only after a successful load; it stays true until consumeRefresh clears
					// it.
					document.changed = true;
				}
			} catch (UnsupportedEncodingException e) {
				client.logger.warn("content at {} is not JSON", document.address, e);
			}
		}
		return document.changed;
	}

	boolean consumeRefresh(int guard) {
		// Reports a document change once and clears it. A component without a holder never reports
		// one, and none is created here.
		if (holder != null && holder.changed) {
			holder.changed = false;
			return true;
		}
		return false;
	}

	Holder getDataHolder(int guard) {
		// Created on first use, so decode, refreshMedia and the value readers share one holder.
		if (holder == null) {
			holder = new Holder();
		}
		return holder;
	}

	Holder getConfig(int guard) {
		return getDataHolder(guard);
	}

	boolean hitTest(int x, int y, int left, int top, int guard) {
		// Half-open box: x = left + width lies outside. Width and height must already be laid out.
		return x >= left && y >= top && x < left + width * -1805166981 && y < top + height * -2133353239;
	}

	/** Type 11: 0 opens the target as a link, 1 sends the component's params to the server. */
	static int getActionType(Widget2 widget, int guard) {
		// 0 as soon as any non-null url value is stored, else 1.
		return widget.getDataHolder(0).values.get("url") != null ? 0 : 1;
	}

	Object getTarget(int guard) {
		return getDataHolder(guard).values.get("url");
	}

	int[] getParams(byte guard) {
		Object value = getDataHolder(0).values.get("params");
		// A missing value, or one that is not an int[], gives three zeros rather than null.
		return value instanceof int[] ? (int[]) value : new int[3];
	}

	int getPackedId(byte guard) {
		return id * 171818037;
	}

	String resolveText(String key, int guard) {
		Object value = getDataHolder(0).values.get(key);
		// Missing keys read as an empty string; other values go through toString, so an Integer 5
		// gives "5".
		return value == null ? "" : value.toString();
	}

	int bq(String key, int guard) {
		Object value = getDataHolder(0).values.get(key);
		// Anything but an Integer, including a missing key, gives -1.
		return value instanceof Integer ? (Integer) value : -1;
	}

	/** Sets the object shown (model widgets) and whether it is greyed; the scripts' op 1207. */
	void configure(Object context, boolean greyed, byte guard) {
		// Only the greyed flag is kept; isFlagged and isFlagSet read it back.
		scriptFlag = greyed;
	}

	Object compute(int key, Object fallback, int guard) {
		// Falls back when params is null, the key is absent or its value is null.
		Object value = params == null ? null : params.get(key);
		return value == null ? fallback : value;
	}

	int getIntParam(int key, int fallback, byte guard) {
		// Casts the stored value, so a key that holds a String throws ClassCastException here.
		return (Integer) compute(key, fallback, 0);
	}

	String getStringParam(int key, String fallback, int guard) {
		// A stored value that is not a String throws ClassCastException.
		return (String) compute(key, fallback, 0);
	}

	void setParam(int key, Object value, int guard) {
		// The map is created on the first write.
		if (params == null) {
			params = new HashMap<>();
		}
		params.put(key, value);
	}

	void moveTo(int x, int y) {
		// Sets an absolute position with both modes 0, then asks Refresher to redo the component.
		rawX = x * 1286184287;
		rawY = y * 691788265;
		xMode = 0;
		yMode = 0;
		Refresher.refresh(this, 0);
	}

	void setBounds(int x, int y, int width, int height) {
		moveTo(x, y);
		rawWidth = width * -676756989;
		rawHeight = height * -223339757;
		// The size modes are reset to 0 along with the position modes.
		widthMode = 0;
		heightMode = 0;
	}

	/**
	 * The view in the registry that holds npc index, else the current one.
	 */
	static Actor2 findView(int npcIndex, SceneObjectRegistry views, int guard) {
		// Returns the first view, in iteration order, that both holds the npc and has an id other
		// than -1.
		for (java.util.Iterator it = views.iterator(); it.hasNext();) {
			Actor2 view = (Actor2) it.next();
			if (view.npcs.lookup(npcIndex) != null && view.id * -139155621 != -1) {
				return view;
			}
		}
		// With no match, falls back to the registry's current view.
		return SceneObjectRegistry.resolveCurrent(views, -612502515);
	}

	/**
	 * The shape of the component's sprite row by row (first opaque column and run length), used
	 * to draw the minimap inside it; null when the sprite is not loaded.
	 */
	static IndexRanges getSpriteMask(Widget2 widget, TileGrid2 store, boolean alternate, int guard) {
		int sprite = (alternate ? widget.altSpriteId * 1373815395 : widget.spriteId * -1014773773);
		Canvas2 image = store == null ? null : store.getSprite(sprite);
		if (image == null) {
			return null;
		}
		// One entry per row. start is the first opaque column shifted by offsetX, and length runs
		// to the last opaque column, counting the transparent pixels between. A row [0, 5, 0, 7,
		// 0] gives start 1 + offsetX and length 3; an all-transparent row gives offsetX and 0.
		int[] starts = new int[image.height];
		int[] lengths = new int[image.height];
		for (int row = 0; row < image.height; row++) {
			int first = -1;
			int last = -1;
			for (int col = 0; col < image.width; col++) {
				// Only the pixel value 0 counts as transparent.
				if (image.pixels[col + row * image.width] != 0) {
					if (first < 0) {
						first = col;
					}
					last = col;
				}
			}
			starts[row] = Math.max(first, 0) + image.offsetX;
			lengths[row] = first < 0 ? 0 : last - first + 1;
		}
		return new IndexRanges(image.width, image.height, lengths, starts, 0);
	}

	/**
	 * Places the component inside a parent of the given size from its raw position and modes:
	 * 0 from the left/top, 1 centred, 2 from the right/bottom, 3-5 the same as fractions of the
	 * parent in 1/16384.
	 */
	static void applyLayout(Widget2 widget, int parentWidth, int parentHeight, int guard) {
		// Uses the current width and height, so the size must be worked out before placing.
		int rawX = widget.rawX * 861798047;
		int rawY = widget.rawY * -142438823;
		int width = widget.width * -1805166981;
		int height = widget.height * -2133353239;
		widget.x = place(widget.xMode * 70757019, rawX, width, parentWidth) * -1740853969;
		widget.y = place(widget.yMode * -712309907, rawY, height, parentHeight) * -128354313;
	}

	/**
	 * With raw 10, size 100 and parent 300, mode 1 gives 110 and mode 2 gives 190. Fraction modes
	 * scale raw by parent / 16384: raw 8192 gives 150 in mode 3, 250 in mode 4 and 50 in mode 5.
	 * Mode 0 and any unknown mode use raw as it is.
	 */
	private static int place(int mode, int raw, int size, int parentSize) {
		switch (mode) {
		case 1:
			return raw + (parentSize - size) / 2;
		case 2:
			return parentSize - size - raw;
		case 3:
			return raw * parentSize >> 14;
		case 4:
			return (raw * parentSize >> 14) + (parentSize - size) / 2;
		case 5:
			return parentSize - size - (raw * parentSize >> 14);
		default:
			return raw;
		}
	}

	/**
	 * Lays out a layer's contents in its content area: its components in the group, the ones
	 * scripts made on it and an interface opened in it.
	 */
	static void updateChildren(Widget2[] group, Widget2 layer, boolean resized, byte guard) {
		// The content area is the scroll extent when one is set, otherwise the layer's own size;
		// the children lay out against it.
		int width = layer.scrollWidth * -870665995 != 0 ? layer.scrollWidth * -870665995 : layer.width * -1805166981;
		int height = layer.scrollHeight * 944072121 != 0 ? layer.scrollHeight * 944072121 : layer.height * -2133353239;
		// Lays out the group's components childStart..childEnd under this layer's id first, then
		// the children scripts made.
		SceneHelper.updateActors(group, layer.childStart * -1093557263, layer.childEnd * -603567659, layer.id * 171818037, layer.childIndex * -744024149, width, height, resized, (byte) 0);
		relayoutChildren(layer.children, layer, resized, guard);
		// Only components from the archive (childIndex -1) can host an opened interface, which is
		// looked up by this layer's id.
		if (layer.childIndex * -744024149 == -1) {
			WidgetNodeData node = (WidgetNodeData) BucketHashTable.lookupStatic(client.interfaceParents, layer.id * 171818037);
			if (node != null) {
				MapLoader.loadMapData(node.nodeId * -450283911, width, height, resized, -900000000);
			}
		}
	}

	static void relayoutChildren(Widget2[] children, Widget2 layer, boolean resized, byte guard) {
		if (children != null) {
			int width = layer.scrollWidth * -870665995 != 0 ? layer.scrollWidth * -870665995 : layer.width * -1805166981;
			int height = layer.scrollHeight * 944072121 != 0 ? layer.scrollHeight * 944072121 : layer.height * -2133353239;
			// Children span the whole array and are passed -1 as their child index.
			SceneHelper.updateActors(children, 0, children.length - 1, layer.id * 171818037, -1, width, height, resized, (byte) 0);
		}
	}
}
