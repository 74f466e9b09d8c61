/*
 * A map icon tied to a ConfigType: the constructor sizes it from a sprite fetched for its type,
 * and the getters decode stored fields by multiplying them back with constants. Width-style
 * getters read sizeY, height-style getters read sizeX, and getIconX and getIconType both read
 * plane. Static helpers pack bits and coordinates, and isFlagSet returns an Archive's flag.
 */
package unnamed;

public class LocObject extends MapIconBase {
	final int sizeX;
	final ConfigType definition;
	static final int FLAG_SHIFT = 4;
	final int plane;
	static final int SIZE_BASE = 17;
	static final int MAX_SPAN = 72;
	final int sizeY;

	/**
	 * ORs value with a mask from BitUtils.getMask sized highBit - shift + 1 and moved up by shift.
	 * For example, shift 4 and highBit 7 ask for a four-bit mask starting at bit 4.
	 */
	public static int packBits(final int value, final int shift, final int highBit, final byte pad) {
		try {
			return value | BitUtils.getMask(1 + (highBit - shift)) << shift;
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lo.al(").append(')').toString());
		}
	}

	@Override
	ConfigType getIconDefinitionAlt() {
		return this.definition;
	}

	LocObject(final PackedPosition p1, final PackedPosition p2, final int plane, final ConfigType definition) {
		super(p1, p2);
		// plane must be stored before the sprite lookup below, because getIconType reads it to
		// choose the font.
		this.plane = plane * -762740715;
		this.definition = definition;
		final Canvas2 sprite = ArchiveLoader.getFont(this.getIconType(-2048972291), -424956973).getMapIcon(false);
		// Without a sprite both sizes are zero, so every size-based getter returns 0.
		if (sprite != null) {
			this.sizeY = -1343465937 * sprite.width;
			this.sizeX = -1860738039 * sprite.height;
		} else {
			this.sizeY = 0;
			this.sizeX = 0;
		}

	}

	@Override
	int getIconWidth(final int dummy) {
		try {
			return -1573211953 * this.sizeY;
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lo.ai(").append(')').toString());
		}
	}

	@Override
	int getIconHeight(final int dummy) {
		try {
			return this.sizeX * -584619463;
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lo.al(").append(')').toString());
		}
	}

	@Override
	public int getIconX() {
		return -1554100419 * this.plane;
	}

	@Override
	int getIconY() {
		return this.sizeX * 787305890;
	}

	@Override
	int getIconLayer() {
		return -1573211953 * this.sizeY;
	}

	@Override
	int getIconSize() {
		return -1573211953 * this.sizeY;
	}

	@Override
	ConfigType getIconDefinition(final int dummy) {
		try {
			return this.definition;
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lo.an(").append(')').toString());
		}
	}

	@Override
	int getIconZ() {
		return this.sizeX * -584619463;
	}

	public static boolean isFlagSet(final Archive archive) {
		return archive.flag;
	}

	@Override
	int getIconFlags() {
		return this.sizeX * 1609147677;
	}

	@Override
	int getIconTileSize() {
		return this.sizeX * -1186981498;
	}

	@Override
	int getIconAlpha() {
		return this.sizeX * -584619463;
	}

	@Override
	public int getIconType(final int dummy) {
		try {
			return -1554100419 * this.plane;
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lo.aj(").append(')').toString());
		}
	}

	public static int packCoords(final int level, final int baseX, final int dummy) {
		try {
			// Subtraction binds before the shift, so level 0 with baseX 10 gives 10 + (-3 << 8) =
			// 10 - 768 = -758.
			return baseX + (-3 - level << 8);
		} catch (final RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuilder().append("lo.aj(").append(')').toString());
		}
	}
}
