/*
 * Hit-tests and positions an abstract world map icon for RuneLite's WorldMapIcon interface, with
 * subclasses supplying the type, size and definition getters. A point is tested against two boxes
 * anchored at originX and originY. The first box is anchored by the horizontal and vertical modes
 * of a Font2 looked up from getIconType and sized by getIconWidth and getIconHeight. The second
 * comes from getIconDefinition, with its width from the id field and its height from the level
 * field. The containsTile methods try the first box and fall back to the second. The guarded
 * methods route any RuntimeException, including their own IllegalStateException, through
 * ErrorWrapper.wrap.
 */
package unnamed;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.worldmap.WorldMapIcon;

public abstract class MapIconBase implements WorldMapIcon {
	/**
	 * Vertical anchor of both hit boxes; this class reads it only as originY times 1918705007 and
	 * never assigns it.
	 */
	int originY;
	public final PackedPosition tileBounds;
	/**
	 * Horizontal anchor of both hit boxes; it is read only as originX times 1324198157.
	 */
	int originX;
	/**
	 * Position returned by getBounds and turned into a WorldPoint by getCoordinate.
	 */
	public final PackedPosition iconBounds;

	abstract int getIconSize();

	/**
	 * localX, localY and plane are each multiplied by their own constant before the WorldPoint is
	 * built, so the result follows whatever getBounds returns, which here is iconBounds.
	 */
	@Override
	public WorldPoint getCoordinate() {
		PackedPosition position = ((MapIconBase) this).getBounds();
		return new WorldPoint(1137350719 * position.localX,
				      -1165521101 * position.localY,
				      719968039 * position.plane);
	}

	public abstract int getIconType(int i);

	/**
	 * Tests the definition box. x must lie within originX plus or minus half the scaled id width,
	 * and y between originY and originY plus the scaled level height, with both ends inclusive. A
	 * null definition gives false. Half-width uses integer division, so origin 100 and width 9
	 * accept x from 96 to 104. check must be -102006893, which every caller in this file passes;
	 * any other value throws once the definition is null or x passes the left edge.
	 */
	boolean containsPoint(int x, int y, int check) {
	    try {
	        ConfigType type = ((MapIconBase) this).getIconDefinition (111016802);
	        if (type == null) {
	            if (check != -102006893)
	                throw new IllegalStateException();
	            return false;
	        }
	        if (x >= (1324198157 * originX - -254153767 * type.id / 2)) {
	            if (check != -102006893)
	                throw new IllegalStateException();
	            if (x <= (originX * 1324198157 + -254153767 * type.id / 2)) {
	                if (y >= 1918705007 * originY) {
	                    if (check != -102006893)
	                        throw new IllegalStateException();
	                    if (y <= 1918705007 * originY + type.level * 1793098319)
	                        return true;
	                    if (check != -102006893)
	                        throw new IllegalStateException();
	                }
	                return false;
	            }
	            if (check != -102006893)
	                throw new IllegalStateException();
	        }
	        return false;
	    } catch (RuntimeException e) {
	        // Guard failures and any other RuntimeException leave through ErrorWrapper.wrap,
	        // tagged with this method's marker string.
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lr.av(").append(')').toString());
	    }
	}

	abstract ConfigType getIconDefinition(int i);

	/**
	 * Runs the same definition-box test as containsPoint, without the check argument or the
	 * exception wrapping.
	 */
	public static boolean isInside(MapIconBase icon, int x, int y) {
	    if (icon == null)
	        return ((MapIconBase) icon).hasIconType();
	    ConfigType config = ((MapIconBase) icon).getIconDefinition (2067735930);
	    if (config == null)
	        return false;
	    if (x >= (icon.originX * 1324198157 - -254153767 * config.id / 2)
	        && x <= (1324198157 * icon.originX + -254153767 * config.id / 2)
	        && y >= 1918705007 * icon.originY
	        && y <= 1918705007 * icon.originY + 1793098319 * config.level)
	        return true;
	    return false;
	}

	abstract int getIconWidth(int i);

	abstract int getIconHeight(int i);

	/**
	 * True when getIconType reports a non-negative type; a negative type means there is no
	 * font-anchored box to test. A non-negative type throws unless i is above -1101685500, and all
	 * three callers in this file pass values above it.
	 */
	boolean hasIcon(int i) {
	    try {
	        int result;
	        if (((MapIconBase) this).getIconType(-2018657569) >= 0) {
	            if (i <= -1101685500)
	                throw new IllegalStateException();
	            result = 1;
	        } else
	            result = 0;
	        return result != 0;
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lr.at(").append(')').toString());
	    }
	}

	/**
	 * Tests the font-anchored box. Horizontal mode 0 centres it on originX with both edges
	 * inclusive; mode 1 spans (originX - width, originX]; mode 2 spans [originX, originX + width).
	 * Vertical mode 0 spans [originY, originY + height), mode 1 spans (originY - height, originY],
	 * and mode 2 centres it inclusively. A mode outside 0 to 2 skips that axis, so that axis
	 * passes. Example: origin 50, width 20 and mode 1 accept x from 31 to 50. A byte of 3 trips
	 * the guards; callers here pass 24, 76 and 80.
	 */
	boolean matchesIconArea(int x, int y, byte i) {
	    try {
	        // With no icon type there is no font to fetch, so the test fails before getFont is
	        // called.
	        if (!((MapIconBase) this).hasIcon(-669353859))
	            return false;
	        Font2 font
	            = (ArchiveLoader.getFont
		       (((MapIconBase) this).getIconType(-2013157755), -1525848455));
	        int width = ((MapIconBase) this).getIconWidth(-963913416);
	        int height = ((MapIconBase) this).getIconHeight(-341446402);
	        // The mode is read as a stored value times a constant, and only the product is matched
	        // against the cases.
	        switch (-420179143 * font.horizontal.mode) {
	        case 0:
	            if (x < 1324198157 * originX - width / 2)
	                return false;
	            if (i == 3)
	                throw new IllegalStateException();
	            if (x > originX * 1324198157 + width / 2)
	                return false;
	            break;
	        case 1:
	            if (x <= 1324198157 * originX - width)
	                return false;
	            if (i == 3)
	                throw new IllegalStateException();
	            if (x > 1324198157 * originX) {
	                if (i == 3)
	                    throw new IllegalStateException();
	                return false;
	            }
	            break;
	        case 2:
	            if (x < 1324198157 * originX)
	                return false;
	            if (x >= 1324198157 * originX + width) {
	                if (i == 3)
	                    throw new IllegalStateException();
	                return false;
	            }
	            break;
	        }
	        switch (font.vertical.mode * -1202097001) {
	        case 0:
	            if (y < originY * 1918705007)
	                return false;
	            if (i == 3)
	                throw new IllegalStateException();
	            if (y >= 1918705007 * originY + height) {
	                if (i == 3)
	                    throw new IllegalStateException();
	                return false;
	            }
	            break;
	        case 1:
	            if (y <= originY * 1918705007 - height)
	                return false;
	            if (y > 1918705007 * originY) {
	                if (i == 3)
	                    throw new IllegalStateException();
	                return false;
	            }
	            break;
	        case 2:
	            if (y < 1918705007 * originY - height / 2)
	                return false;
	            if (i == 3)
	                throw new IllegalStateException();
	            if (y > originY * 1918705007 + height / 2) {
	                if (i == 3)
	                    throw new IllegalStateException();
	                return false;
	            }
	            break;
	        }
	        return true;
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lr.ae(").append(')').toString());
	    }
	}

	/**
	 * Runs the same font-anchored test as matchesIconArea, without the byte guard or the exception
	 * wrapping.
	 */
	boolean isInsideIcon(int x, int y) {
	    if (!((MapIconBase) this).hasIcon(1297508660))
	        return false;
	    Font2 font
	        = (ArchiveLoader.getFont
		   (((MapIconBase) this).getIconType(-2044750650), 758801522));
	    int width = ((MapIconBase) this).getIconWidth(-963913416);
	    int height = ((MapIconBase) this).getIconHeight(1555995091);
	    switch (-420179143 * font.horizontal.mode) {
	    case 0:
	        if (x < 1324198157 * originX - width / 2)
	            return false;
	        if (x > originX * 1324198157 + width / 2)
	            return false;
	        break;
	    case 1:
	        if (x <= 1324198157 * originX - width)
	            return false;
	        if (x > 1324198157 * originX)
	            return false;
	        break;
	    case 2:
	        if (x < 1324198157 * originX)
	            return false;
	        if (x >= 1324198157 * originX + width)
	            return false;
	        break;
	    }
	    switch (font.vertical.mode * -1202097001) {
	    case 0:
	        if (y < originY * 1918705007)
	            return false;
	        if (y >= 1918705007 * originY + height)
	            return false;
	        break;
	    case 1:
	        if (y <= originY * 1918705007 - height)
	            return false;
	        if (y > 1918705007 * originY)
	            return false;
	        break;
	    case 2:
	        if (y < 1918705007 * originY - height / 2)
	            return false;
	        if (y > originY * 1918705007 + height / 2)
	            return false;
	        break;
	    }
	    return true;
	}

	public abstract int getIconX();

	abstract ConfigType getIconDefinitionAlt();

	/**
	 * Runs the same non-negative type test as hasIcon, with no guard argument; hasIconTypeAlt,
	 * hasIconFlag and hasIconFlagAlt repeat it.
	 */
	boolean hasIconType() {
	    int i;
	    if (((MapIconBase) this).getIconType(-2070233667) >= 0)
	        i = 1;
	    else
	        i = 0;
	    return i != 0;
	}

	/**
	 * Passes getIconType's value straight through, so a negative type reaches WorldMapIcon callers
	 * unchanged.
	 */
	@Override
	public int getType() {
	    return ((MapIconBase) this).getIconType(-2005636344);
	}

	abstract int getIconY();

	abstract int getIconZ();

	abstract int getIconFlags();

	boolean hasIconTypeAlt() {
	    int i;
	    if (((MapIconBase) this).getIconType(-2122248869) >= 0)
	        i = 1;
	    else
	        i = 0;
	    return i != 0;
	}

	abstract int getIconAlpha();

	/**
	 * Links node into deque just before the sentinel, which in a sentinel-anchored ring is the
	 * tail end. A node whose previous link is set goes through LinkedNode.unlinkNode first. The
	 * node's own links are set before its neighbours are repointed, and node.previous.next is
	 * written through the new previous, so reordering these assignments breaks the ring.
	 */
	public static void insertBefore(LinkedDeque deque,
					LinkedNode node) {
	    if (deque == null)
	        deque.pollTail();
	    if (null != node.previous)
	        LinkedNode.unlinkNode(node);
	    node.previous = deque.sentinel.previous;
	    node.next = deque.sentinel;
	    node.previous.next = node;
	    node.next.previous = node;
	}

	public PackedPosition getBounds() {
	    return iconBounds;
	}

	/**
	 * True when the point hits either box. The font-anchored box is tried first, then the
	 * definition box with the guard value it requires; containsTileB differs only in its byte
	 * argument.
	 */
	boolean containsTileA(int x, int y) {
	    if (((MapIconBase) this).matchesIconArea(x, y, (byte) 24))
	        return true;
	    if (((MapIconBase) this).containsPoint(x, y, -102006893))
	        return true;
	    return false;
	}

	boolean containsTileB(int x, int y) {
	    if (((MapIconBase) this).matchesIconArea(x, y, (byte) 76))
	        return true;
	    if (((MapIconBase) this).containsPoint(x, y, -102006893))
	        return true;
	    return false;
	}

	boolean hasIconFlag() {
	    int i;
	    if (((MapIconBase) this).getIconType(-2139196372) >= 0)
	        i = 1;
	    else
	        i = 0;
	    return i != 0;
	}

	boolean hasIconFlagAlt() {
	    int i;
	    if (((MapIconBase) this).getIconType(-2035138079) >= 0)
	        i = 1;
	    else
	        i = 0;
	    return i != 0;
	}

	/**
	 * Works like containsTileA, except that a font-anchored hit throws unless check is below
	 * -262086675; definition-box hits are unaffected.
	 */
	boolean containsTileChecked(int x, int y, int check) {
	    try {
	        if (((MapIconBase) this).matchesIconArea(x, y, (byte) 80)) {
	            if (check >= -262086675)
	                throw new IllegalStateException();
	            return true;
	        }
	        if (((MapIconBase) this).containsPoint(x, y, -102006893))
	            return true;
	        return false;
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lr.aw(").append(')').toString());
	    }
	}

	abstract int getIconLayer();

	/**
	 * Another unguarded copy of the font-anchored test; its bounds must stay in step with
	 * isInsideIcon and matchesIconArea.
	 */
	boolean isInsideIconBounds(int x, int y) {
	    if (!((MapIconBase) this).hasIcon(1191098778))
	        return false;
	    Font2 font
	        = (ArchiveLoader.getFont
		   (((MapIconBase) this).getIconType(-2107594272), -1228146178));
	    int width = ((MapIconBase) this).getIconWidth(-963913416);
	    int height = ((MapIconBase) this).getIconHeight(881141434);
	    switch (-420179143 * font.horizontal.mode) {
	    case 0:
	        if (x < 1324198157 * originX - width / 2)
	            return false;
	        if (x > originX * 1324198157 + width / 2)
	            return false;
	        break;
	    case 1:
	        if (x <= 1324198157 * originX - width)
	            return false;
	        if (x > 1324198157 * originX)
	            return false;
	        break;
	    case 2:
	        if (x < 1324198157 * originX)
	            return false;
	        if (x >= 1324198157 * originX + width)
	            return false;
	        break;
	    }
	    switch (font.vertical.mode * -1202097001) {
	    case 0:
	        if (y < originY * 1918705007)
	            return false;
	        if (y >= 1918705007 * originY + height)
	            return false;
	        break;
	    case 1:
	        if (y <= originY * 1918705007 - height)
	            return false;
	        if (y > 1918705007 * originY)
	            return false;
	        break;
	    case 2:
	        if (y < 1918705007 * originY - height / 2)
	            return false;
	        if (y > originY * 1918705007 + height / 2)
	            return false;
	        break;
	    }
	    return true;
	}

	/**
	 * Builds a colour tag from Integer.toHexString, which writes lowercase hex without leading
	 * zeros: 0xFF0000 gives "<col=ff0000>" and 255 gives "<col=ff>". A negative colour gives eight
	 * hex digits.
	 */
	static String colorTag(int color, int i) {
	    try {
	        return new StringBuilder().append("<col=").append
		           (Integer.toHexString(color)).append
		           (">").toString();
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrap(e, new StringBuilder().append("lr.aj(").append(')').toString());
	    }
	}

	/**
	 * Runs the same definition-box test as isInside.
	 */
	public static boolean isInsideShifted
	    (MapIconBase icon, int x, int y) {
	    if (icon == null)
	        icon.hasIconTypeAlt();
	    ConfigType config = ((MapIconBase) icon).getIconDefinition (1530084803);
	    if (config == null)
	        return false;
	    if (x >= (icon.originX * 1324198157 - -254153767 * config.id / 2)
	        && x <= (1324198157 * icon.originX + -254153767 * config.id / 2)
	        && y >= 1918705007 * icon.originY
	        && y <= 1918705007 * icon.originY + 1793098319 * config.level)
	        return true;
	    return false;
	}

	/**
	 * Only the two bounds are set here; originX and originY start at 0.
	 */
	MapIconBase(PackedPosition tileBounds, PackedPosition iconBounds) {
	    this.tileBounds = tileBounds;
	    this.iconBounds = iconBounds;
	}

	abstract int getIconTileSize();
}
