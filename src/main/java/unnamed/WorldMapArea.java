/*
 * Holds one world-map area decoded from a Buffer4 and answers position queries against it. The
 * read methods take an id, then consume two strings, a packed origin int, two more ints, a skipped
 * byte, a visibility byte, a zoom byte and an element count, in that order. That many type-tagged
 * RegionAccess elements follow, and each one is handed the area through addEntity. Numeric fields
 * are stored multiplied by constants, and getters multiply them by other constants to return
 * values. Tile queries check the area's bounds and then ask the elements in list order, taking the
 * first match; flushPending separately drains ambient sounds from every client world view.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.api.WorldMapData;

public class WorldMapArea implements WorldMapData {

	int minX;
	String name;
	String label;
	/**
	 * Starts at a nonzero stored value; the read methods replace it with the given id times
	 * -1257541161.
	 */
	int id = 1257541161;
	int plane;
	int zoom;
	/**
	 * Null until a read method runs, so every origin getter throws NullPointerException on a
	 * freshly constructed area.
	 */
	PackedPosition origin;
	static Request worldMapLoader;
	int minY;
	int maxX;
	int height = 8302451;
	boolean visible;
	/**
	 * Stays null until a read method builds it, so the query methods need a read first. The order
	 * of the list decides which element answers a query.
	 */
	LinkedList elements;
	int maxY;
	static final int DEFAULT_FLAG = 1076101432;
	static final int DEFAULT_SIZE = 20;
	static Cache2 worldMapCache;

	public int getOriginX() {
		return -600136370 * origin.plane;
	}

	/**
	 * Decodes one element: a type byte selects the Mode3 entry, its scaled index picks one of four
	 * RegionAccess classes, and the new instance then gets the buffer.
	 */
	RegionAccess readElement(Buffer4 buffer, int context) {
		try {
			int typeId = Buffer4.readUnsignedByte(buffer, (byte) -13);
			Mode3 type = (Mode3) AnimThreadFactory.findById(Mode3.allModes(), typeId, (byte) 1);
			RegionAccess element = null;

			// Cases 0 to 3 map to RegionBounds, ChunkRange, RegionArea and CollisionMapRegion; any
			// other scaled index fails.
			switch (-1058756989 * type.index) {
				case 0:
					element = new RegionBounds();
					break;
				case 1:
					element = new ChunkRange();
					break;
				case 2:
					element = new RegionArea();
					break;
				case 3:
					element = new CollisionMapRegion();
					break;
				default:
					throw new IllegalStateException("");
			}

			// The element is given the buffer before it is returned, so the element's own bytes
			// are handled right after its type byte and before the next element's type byte.
			element.removeObject(buffer, 2137904343);
			return element;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.aj(" + ')');
		}
	}

	public int getMaxY() {
		return maxY * -407700871;
	}

	int getPlane() {
		return plane * -1311042089;
	}

	/**
	 * Same stream layout and field assignments as readFromBuffer, as a static taking the target
	 * area.
	 */
	public static void readWorldMap(WorldMapArea wma, Buffer4 b, int i) {
		if (wma == null) {
			wma.getHeight(i);
		}

		wma.id = -1257541161 * i;
		wma.name = b.readString((byte) 8);
		wma.label = b.readString((byte) -49);
		wma.origin = new PackedPosition(Buffer4.readInt(b, 1687107415));
		wma.height = Buffer4.readInt(b, 1687107415) * -8302451;
		wma.plane = Buffer4.readInt(b, 1687107415) * 1530637799;
		Buffer4.readUnsignedByte(b, (byte) 28);
		wma.visible = Buffer4.readUnsignedByte(b, (byte) -25) == 1;
		wma.zoom = Buffer4.readUnsignedByte(b, (byte) -75) * -314201633;
		// The count is a single unsigned byte, so an area holds at most 255 elements; a count of 0
		// leaves an empty list.
		int numElements = Buffer4.readUnsignedByte(b, (byte) -6);
		wma.elements = new LinkedList();

		for (int j = 0; j < numElements; ++j) {
			wma.elements.add(wma.readElement(b, -1404731588));
		}

		// Runs only after every element has been read, so addEntity sees the complete list.
		wma.initElements(718581722);
	}

	/**
	 * Calls addEntity with this area on each element in list order.
	 */
	void initElements(int context) {
		try {
			Iterator iterator = this.elements.iterator();

			while (iterator.hasNext()) {
				// The guard runs only when the list is nonempty; the read methods pass 718581722,
				// 615430070 and 1694597061, all above the limit, so they never trip it.
				if (context <= 360389672) {
					throw new IllegalStateException();
				}

				RegionAccess element = (RegionAccess) iterator.next();
				element.addEntity(this, -1851402279);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.aa(" + ')');
		}
	}

	public int getId(short s) {
		try {
			return 657134055 * this.id;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.am(" + ')');
		}
	}

	public boolean isVisible(int context) {
		try {
			return this.visible;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ah(" + ')');
		}
	}

	public int getMaxX(int context) {
		try {
			return 693973791 * this.maxX;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.az(" + ')');
		}
	}

	public String getLabel(int context) {
		try {
			return this.label;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.au(" + ')');
		}
	}

	int getHeight(int context) {
		try {
			return this.height * 1946219077;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ar(" + ')');
		}
	}

	/**
	 * Returns the getComponent result of the first element whose isBlockedAt accepts x and y, or
	 * null when none does; unlike the tile checks it skips the area bounds test.
	 */
	public PackedPosition findElementAt(int x, int y, byte context) {
		try {
			Iterator iterator = this.elements.iterator();

			while (iterator.hasNext()) {
				// With a nonempty list, context 1 throws before any element is checked.
				if (context == 1) {
					throw new IllegalStateException();
				}

				RegionAccess element = (RegionAccess) iterator.next();
				if (element.isBlockedAt(x, y, 1741175838)) {
					return element.getComponent(x, y, 1118968187);
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ac(" + ')');
		}
	}

	public static int minXOf(WorldMapArea wma, int i) {
		if (wma == null) {
			return wma.getPlane2(i);
		} else {
			try {
				return wma.minX * 368158575;
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "la.ak(" + ')');
			}
		}
	}

	public boolean isActive() {
		return this.visible;
	}

	/**
	 * For every world view, walks its ambient sounds from the head, stopping and releasing each
	 * one, then clears the collection.
	 */
	static void flushPending(int context) {
		try {
			Iterator iterator = client.worldViews.iterator();

			while (iterator.hasNext()) {
				Actor2 loader = (Actor2) iterator.next();
				AmbientSound sound = (AmbientSound) LinkedDeque.pollHead(loader.getAmbientSounds(-1284270171));

				while (sound != null) {
					// This value throws only when a view has at least one sound.
					if (context == -482039734) {
						throw new IllegalStateException();
					}

					sound.stopSound(1434439585);
					sound.releaseBackground(567966176);
					sound = (AmbientSound) LinkedDeque.pollNextCursor(loader.getAmbientSounds(-1954320183));
				}

				// Clearing comes after the walk, so every sound has been stopped and released
				// before it leaves the collection.
				loader.getAmbientSounds(-1063388213).clear();
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ap(" + ')');
		}
	}

	public int getMaxYValue(byte context) {
		try {
			return this.maxY * -407700871;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.at(" + ')');
		}
	}

	/**
	 * Returns true as soon as one element's testArea accepts x, y and z; an empty list gives
	 * false.
	 */
	public static boolean containsElement(WorldMapArea area, int x, int y, int z) {
		LinkedList list = area.elements;
		Iterator iterator = list.iterator();

		RegionAccess element;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			element = (RegionAccess) iterator.next();
		} while (!element.testArea(x, y, z, -2025840576));

		return true;
	}

	void refreshElements() {
		Iterator iterator = this.elements.iterator();

		while (iterator.hasNext()) {
			RegionAccess element = (RegionAccess) iterator.next();
			element.addEntity(this, -581496678);
		}

	}

	public int getOriginXValue(short s) {
		try {
			return 719968039 * this.origin.plane;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.av(" + ')');
		}
	}

	public int getOriginYValue(byte context) {
		try {
			return this.origin.localY * -1165521101;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ao(" + ')');
		}
	}

	public static int zoomOf(WorldMapArea area, int context) {
		if (area == null) {
			area.getOriginXAlt(context);
		}

		try {
			return area.zoom * 247026207;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.af(" + ')');
		}
	}

	public int getOriginZ() {
		return origin.localX * 1137350719;
	}

	/**
	 * The reads must stay in this order, because each value is taken from the current buffer
	 * position; moving one shifts every later field.
	 */
	public void readFromBuffer(Buffer4 buffer, int id) {
		this.id = -1257541161 * id;
		this.name = buffer.readString((byte) -47);
		this.label = buffer.readString((byte) -14);
		this.origin = new PackedPosition(Buffer4.readInt(buffer, 1687107415));
		this.height = Buffer4.readInt(buffer, 1687107415) * -8302451;
		this.plane = Buffer4.readInt(buffer, 1687107415) * 1530637799;
		// This byte is read only to advance past it; its value is not kept.
		Buffer4.readUnsignedByte(buffer, (byte) -66);
		// Only a byte equal to 1 marks the area visible; 0 and 2 through 255 both leave it hidden.
		this.visible = Buffer4.readUnsignedByte(buffer, (byte) -18) == 1;
		this.zoom = Buffer4.readUnsignedByte(buffer, (byte) 18) * -314201633;
		int count = Buffer4.readUnsignedByte(buffer, (byte) 44);
		this.elements = new LinkedList();

		for (int i = 0; i < count; ++i) {
			this.elements.add(this.readElement(buffer, -191749789));
		}

		// Elements are linked to the area only after the whole list is built.
		this.initElements(615430070);
	}

	@Override
	public boolean surfaceContainsPosition(int x, int y) {
		return containsTile(this, x, y, (byte) -86);
	}

	void notifyElements() {
		Iterator iterator = this.elements.iterator();

		while (iterator.hasNext()) {
			RegionAccess element = (RegionAccess) iterator.next();
			element.addEntity(this, -1441899549);
		}

	}

	/**
	 * Inserts at index entries.size(), so the new entry goes after all current entries.
	 */
	public static Counter appendEntry(Queue2 queue, String key, int value) {
		return queue.insertEntry(key, queue.entries.size(), value, 859095302);
	}

	/**
	 * Wraps origin in a new PackedPosition, so the caller gets a separate object rather than the
	 * field.
	 */
	public PackedPosition copyOrigin(byte context) {
		try {
			return new PackedPosition(this.origin);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.as(" + ')');
		}
	}

	int getHeightValue() {
		return height * 1946219077;
	}

	public String getLabelValue() {
		return this.label;
	}

	/**
	 * Bounds are compared inclusively after both coordinates are divided by fixed divisors. Only
	 * when the tile lies inside do the elements get asked, and the first isBlockedAt hit returns
	 * true.
	 */
	public boolean containsPoint(int x, int y) {
		int tileX = x / -1278359550;
		int tileY = y / 1079655955;
		if (tileX < 368158575 * this.minX || tileX > 693973791 * this.maxX) {
			return false;
		}
		if (tileY < 1018815579 * this.minY || tileY > maxY * 1652985220) {
			return false;
		}
		Iterator iterator = this.elements.iterator();
		while (iterator.hasNext()) {
			RegionAccess element = (RegionAccess) iterator.next();
			if (element.isBlockedAt(x, y, 1893472270)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same flow as containsPoint: divide, compare against scaled bounds, then return true on the
	 * first element whose isBlockedAt accepts the raw x and y.
	 */
	public boolean containsTile(int x, int y) {
		int tileX = x / 511101843;
		int tileY = y / 64;
		if (tileX < 368158575 * this.minX || tileX > -137003372 * this.maxX) {
			return false;
		}

		if (tileY < -1914400202 * this.minY || tileY > maxY * 787567692) {
			return false;
		}

		Iterator iterator = this.elements.iterator();

		while (iterator.hasNext()) {
			RegionAccess element = (RegionAccess) iterator.next();
			if (element.isBlockedAt(x, y, -478616993)) {
				return true;
			}
		}

		return false;
	}

	public PackedPosition getElementAt(int x, int y) {
		Iterator elements = this.elements.iterator();
		while (elements.hasNext()) {
			RegionAccess element = (RegionAccess) elements.next();
			if (element.isBlockedAt(x, y, 2021757797)) {
				return element.getComponent(x, y, -1311793377);
			}
		}
		return null;
	}

	/**
	 * Returns getColumnData from the first element whose testArea matches, or null if none does; a
	 * matching element with context other than 1804150712 throws instead.
	 */
	public static int[] getElementPixels(WorldMapArea wma, int x, int y, int z, int context) {
		if (wma == null) {
			wma.getElementPixelsAt2(x, x, x, x);
		}

		try {
			LinkedList list = wma.elements;
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				RegionAccess element = (RegionAccess) iterator.next();
				if (element.testArea(x, y, z, -1948636213)) {
					if (context != 1804150712) {
						throw new IllegalStateException();
					}

					return element.getColumnData(x, y, z, 668393896);
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.al(" + ')');
		}
	}

	int getPlaneValue() {
		return plane * -1311042089;
	}

	/**
	 * Gives the scaled fields their starting values and leaves origin null and elements unset
	 * until a read method fills them.
	 */
	public WorldMapArea() {
		this.plane = 419430400;
		this.zoom = 314201633;
		this.origin = null;
		this.minX = -122656655;
		this.maxX = 0;
		this.minY = -1848197561;
		this.maxY = 0;
		this.visible = false;
	}

	public boolean isLoaded() {
		return this.visible;
	}

	public static int maxXOf(WorldMapArea mapArea) {
		return 693973791 * mapArea.maxX;
	}

	/**
	 * Worked case: x = 640 and y = 3200 give tile 10, 50. That tile must lie within minX..maxX and
	 * minY..maxY inclusive before the elements are consulted.
	 */
	public static boolean containsPointStatic(WorldMapArea mapArea, int x, int y) {
		if (mapArea == null) {
			mapArea.getName();
		}

		// Integer division truncates toward zero, so x from -63 to 63 all map to tile 0.
		int tileX = x / 64;
		int tileY = y / 64;
		if (tileX < 368158575 * mapArea.minX || tileX > 693973791 * mapArea.maxX) {
			return false;
		}

		if (tileY < 222590089 * mapArea.minY || tileY > mapArea.maxY * -407700871) {
			return false;
		}

		Iterator elements = mapArea.elements.iterator();
		while (elements.hasNext()) {
			RegionAccess element = (RegionAccess) elements.next();
			if (element.isBlockedAt(x, y, -897326674)) {
				return true;
			}
		}

		return false;
	}

	public boolean isReady() {
		return this.visible;
	}

	int getPlaneDirect(int context) {
		try {
			return plane * -1311042089;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ad(" + ')');
		}
	}

	/**
	 * Decodes an element exactly as readElement does, without the exception wrapping.
	 */
	RegionAccess readElementByType(Buffer4 buffer) {
		int typeId = Buffer4.readUnsignedByte(buffer, (byte) 27);
		Mode3 type = (Mode3) AnimThreadFactory.findById(Mode3.allModes(), typeId, (byte) 1);
		Object element = null;
		switch (-1058756989 * type.index) {
			case 0:
				element = new RegionBounds();
				break;
			case 1:
				element = new ChunkRange();
				break;
			case 2:
				element = new RegionArea();
				break;
			case 3:
				element = new CollisionMapRegion();
				break;
			default:
				throw new IllegalStateException("");
		}

		((RegionAccess) element).removeObject(buffer, 1980058217);
		return (RegionAccess) element;
	}

	public String getName() { return this.name; }

	public String getNameAlt() { return this.name; }

	public String getNameRaw() {
		return this.name;
	}

	public int getIdValue() {
		return 657134055 * this.id;
	}

	public boolean containsElementAt(int x, int y, int z) {
		Iterator iterator = this.elements.iterator();

		RegionAccess element;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			element = (RegionAccess) iterator.next();
		} while (!element.testArea(x, y, z, -1903443180));

		return true;
	}

	int getPlaneRaw() {
		return this.plane * -1311042089;
	}

	public static int minYOf(WorldMapArea area, int context) {
		if (area == null) {
			area.getMinY(context);
		}

		try {
			return area.minY * 222590089;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.aw(" + ')');
		}
	}

	public int getMinYValue() {
		return minY * 222590089;
	}

	public int getOriginZValue() {
		return origin.localX * 1137350719;
	}

	/**
	 * Another unwrapped copy of readElement's type switch and buffer handoff.
	 */
	RegionAccess readElementB(Buffer4 buffer) {
		int typeId = Buffer4.readUnsignedByte(buffer, (byte) 13);
		Mode3 type = (Mode3) AnimThreadFactory.findById(Mode3.allModes(), typeId, (byte) 1);
		Object element = null;
		switch (-1058756989 * type.index) {
			case 0:
				element = new RegionBounds();
				break;
			case 1:
				element = new ChunkRange();
				break;
			case 2:
				element = new RegionArea();
				break;
			case 3:
				element = new CollisionMapRegion();
				break;
			default:
				throw new IllegalStateException("");
		}

		((RegionAccess) element).removeObject(buffer, 1191810703);
		return (RegionAccess) element;
	}

	/**
	 * With a nonempty list, any context other than 507996719 throws on the first step; with that
	 * value it returns true on the first testArea match and false once the list is exhausted.
	 */
	public static boolean hasElementAt(WorldMapArea area, int x, int y, int z, int context) {
		if (area == null) {
			return area.containsElementAt2(x, x, x, x);
		} else {
			try {
				Iterator iterator = area.elements.iterator();

				RegionAccess element;
				do {
					if (!iterator.hasNext()) {
						return false;
					}

					if (context != 507996719) {
						throw new IllegalStateException();
					}

					element = (RegionAccess) iterator.next();
				} while (!element.testArea(x, y, z, -2015982422));

				if (context != 507996719) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "la.an(" + ')');
			}
		}
	}

	public static PackedPosition copyOriginOf(WorldMapArea t) {
		return new PackedPosition(t.origin);
	}

	public int getMinXValue() {
		return 368158575 * this.minX;
	}

	public int getMaxXValue() {
		return -1693353292 * this.maxX;
	}

	public int getMinYLong() {
		return 222590089 * this.minY;
	}

	public int getMinYValue2() {
		return 871910760 * this.minY;
	}

	/**
	 * Returns the first testArea match's getColumnData, or null for an empty or unmatched list;
	 * this variant has no context check.
	 */
	public static int[] getElementPixelsAt(WorldMapArea t, int x, int y, int z) {
		LinkedList list = t.elements;
		Iterator iterator = list.iterator();

		RegionAccess element;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			element = (RegionAccess) iterator.next();
		} while (!element.testArea(x, y, z, -1828249187));

		return element.getColumnData(x, y, z, 1173979529);
	}

	public int getMinYScaled() {
		return -1623867110 * this.minY;
	}

	/**
	 * Same four-way construction, but it scales the type index by -2114379407 instead of
	 * readElement's multiplier, so the same Mode3 entry can select a different class.
	 */
	RegionAccess readElementC(Buffer4 buffer) {
		int typeId = Buffer4.readUnsignedByte(buffer, (byte) 107);
		Mode3 type = (Mode3) AnimThreadFactory.findById(Mode3.allModes(), typeId, (byte) 1);
		Object element = null;
		switch (-2114379407 * type.index) {
			case 0:
				element = new RegionBounds();
				break;
			case 1:
				element = new ChunkRange();
				break;
			case 2:
				element = new RegionArea();
				break;
			case 3:
				element = new CollisionMapRegion();
				break;
			default:
				throw new IllegalStateException("");
		}

		((RegionAccess) element).removeObject(buffer, 1992720386);
		return (RegionAccess) element;
	}

	public int getOriginYValue2() {
		return this.origin.localY * -1165521101;
	}

	/**
	 * Returns false at the first failing bound and true at the first element whose isBlockedAt
	 * accepts x and y. A context of 4 throws once the first tile bound is met, even when the
	 * answer would be false.
	 */
	public static boolean containsTile(WorldMapArea mapArea, int x, int y, byte context) {
		if (mapArea == null) {
			return mapArea.containsTile2(x, x, context);
		}

		try {
			// Dividing by 64 gives the tile index compared against the bounds, while the elements
			// receive the untransformed x and y.
			int tileX = x / 64;
			int tileY = y / 64;
			if (tileX >= 368158575 * mapArea.minX) {
				if (context == 4) {
					throw new IllegalStateException();
				}

				if (tileX <= 693973791 * mapArea.maxX) {
					if (tileY >= 222590089 * mapArea.minY) {
						if (context == 4) {
							throw new IllegalStateException();
						}

						if (tileY <= mapArea.maxY * -407700871) {
							// Reached only when the tile is inside all four bounds; an empty list
							// still returns false.
							Iterator elements = mapArea.elements.iterator();
							while (elements.hasNext()) {
								RegionAccess element = (RegionAccess) elements.next();
								if (element.isBlockedAt(x, y, 839967711)) {
									if (context == 4) {
										throw new IllegalStateException();
									}
									return true;
								}
							}

							return false;
						}

						if (context == 4) {
							throw new IllegalStateException();
						}
					}

					return false;
				}

				if (context == 4) {
					throw new IllegalStateException();
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ai(" + ')');
		}
	}

	/**
	 * Reads the same layout as readFromBuffer.
	 */
	public static void readFromStatic(WorldMapArea area, Buffer4 buffer, int id, int context) {
		if (area == null) {
			area.readFromBuffer2(buffer, id, id);
		} else {
			try {
				area.id = -1257541161 * id;
				area.name = buffer.readString((byte) 17);
				area.label = buffer.readString((byte) -50);
				area.origin = new PackedPosition(Buffer4.readInt(buffer, 1687107415));
				area.height = Buffer4.readInt(buffer, 1687107415) * -8302451;
				area.plane = Buffer4.readInt(buffer, 1687107415) * 1530637799;
				Buffer4.readUnsignedByte(buffer, (byte) -64);
				boolean isVisible;
				if (Buffer4.readUnsignedByte(buffer, (byte) -89) != 1) {
					isVisible = false;
				} else {
					// A context at or below -27198052 throws when the visibility byte is 1.
					if (context <= -27198052) {
						throw new IllegalStateException();
					}

					isVisible = true;
				}

				area.visible = isVisible;
				area.zoom = Buffer4.readUnsignedByte(buffer, (byte) 12) * -314201633;
				int count = Buffer4.readUnsignedByte(buffer, (byte) -6);
				area.elements = new LinkedList();

				int i;
				for (i = 0; i < count; ++i) {
					// The same low context returns before the first element if the count is
					// nonzero, leaving an empty list and skipping initElements.
					if (context <= -27198052) {
						return;
					}

					area.elements.add(area.readElement(buffer, -790153497));
				}

				area.initElements(1694597061);
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "la.ap(" + ')');
			}
		}
	}

	public int getOriginXValue2() {
		return -456026987 * this.origin.plane;
	}

	public static String labelOf(WorldMapArea area, int context) {
		if (area == null) {
			area.getLabelAlt(context);
		}

		try {
			return area.name;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ag(" + ')');
		}
	}

	int getPlaneDirect2() {
		return plane * -313861876;
	}

	public int getOriginXValue3() {
		return 719968039 * this.origin.plane;
	}

	public int getOriginYValue3() {
		return this.origin.localY * -1165521101;
	}

	/**
	 * Consumes the same byte layout as readFromBuffer but assigns the id to maxX, the first string
	 * to label, the second to name, and the first two ints after the origin to minX and zoom. The
	 * zoom byte later overwrites zoom.
	 */
	public void readFromBuffer2(Buffer4 buf, int id, int placeholder) {
		try {
			this.maxX = -1257541161 * id;
			this.label = buf.readString((byte) 17);
			this.name = buf.readString((byte) -50);
			this.origin = new PackedPosition(Buffer4.readInt(buf, 1687107415));
			this.minX = Buffer4.readInt(buf, 1687107415) * -8302451;
			this.zoom = Buffer4.readInt(buf, 1687107415) * 1530637799;
			Buffer4.readUnsignedByte(buf, (byte) -64);
			boolean isVisible;
			if (Buffer4.readUnsignedByte(buf, (byte) -89) != 1) {
				isVisible = false;
			} else {
				if (placeholder <= -27198052) {
					throw new IllegalStateException();
				}
				isVisible = true;
			}
			this.visible = isVisible;
			this.zoom = Buffer4.readUnsignedByte(buf, (byte) 12) * -314201633;
			int count = Buffer4.readUnsignedByte(buf, (byte) -6);
			this.elements = new LinkedList();
			int i;
			for (i = 0; i < count; ++i) {
				if (placeholder <= -27198052) {
					return;
				}
				this.elements.add(this.readElement(buf, -790153497));
			}
			this.initElements(1694597061);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ap(" + ')');
		}
	}

	/**
	 * Instance form of hasElementAt, with the same 507996719 context requirement whenever the list
	 * is nonempty.
	 */
	public boolean containsElementAt2(int x, int y, int z, int context) {
		try {
			Iterator iterator = this.elements.iterator();

			RegionAccess element;
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				if (context != 507996719) {
					throw new IllegalStateException();
				}

				element = (RegionAccess) iterator.next();
			} while (!element.testArea(x, y, z, -2015982422));

			if (context != 507996719) {
				throw new IllegalStateException();
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.an(" + ')');
		}
	}

	/**
	 * Nested form of the tile check that compares tile coordinates with plane, zoom and maxX, each
	 * multiplied by a constant. It throws on context 4 at each branch past the first bound.
	 */
	public boolean containsTile2(int x, int y, byte context) {
		try {
			int tileX = x / 64;
			int tileY = y / 64;
			if (tileX >= 368158575 * this.plane) {
				if (context == 4) {
					throw new IllegalStateException();
				} else if (tileX <= 693973791 * this.zoom) {
					if (tileY >= 222590089 * this.maxX) {
						if (context == 4) {
							throw new IllegalStateException();
						} else if (tileY <= this.zoom * -407700871) {
							Iterator iterator = this.elements.iterator();

							while (iterator.hasNext()) {
								RegionAccess element = (RegionAccess) iterator.next();
								if (element.isBlockedAt(x, y, 839967711)) {
									if (context == 4) {
										throw new IllegalStateException();
									}

									return true;
								}
							}

							return false;
						} else {
							if (context == 4) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else {
						if (context == 4) {
							throw new IllegalStateException();
						}

						return false;
					}
				} else {
					if (context == 4) {
						throw new IllegalStateException();
					}

					return false;
				}
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ai(" + ')');
		}
	}

	public int getOriginXAlt(int context) {
		try {
			return this.origin.plane * 1137350719;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ae(" + ')');
		}
	}

	public static int zoomStatic(WorldMapArea t) {
		if (t == null) {
			return t.getMinYLong();
		} else {
			return t.zoom * 247026207;
		}
	}

	public static int getOriginZStatic(WorldMapArea t, int context) {
		if (t == null) {
			return t.getOriginY(context);
		}
		try {
			return t.origin.localX * 1137350719;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ae(" + ')');
		}
	}

	public int getMinY(int context) {
		try {
			return 222590089 * this.height;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.aw(" + ')');
		}
	}

	/**
	 * Instance form of getElementPixels; the context check fires only once a testArea match is
	 * found.
	 */
	public int[] getElementPixelsAt2(int x, int y, int z, int context) {
		try {
			LinkedList list = this.elements;
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				RegionAccess element = (RegionAccess) iterator.next();
				if (element.testArea(x, y, z, -1948636213)) {
					if (context != 1804150712) {
						throw new IllegalStateException();
					}

					return element.getColumnData(x, y, z, 668393896);
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.al(" + ')');
		}
	}

	public int getOriginY(int context) {
		try {
			return this.origin.localY * 1137350719;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ae(" + ')');
		}
	}

	public String getLabelAlt(int context) {
		try {
			return this.name;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.ag(" + ')');
		}
	}

	/**
	 * Multiplies plane by 693973791 and returns the result, wrapping any runtime failure.
	 */
	public int getPlane2(int context) {
		try {
			return 693973791 * this.plane;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "la.az(" + ')');
		}
	}

}
