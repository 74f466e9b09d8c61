/*
 * An immutable record of one tile's flat ground: four corner colours in the class comment's order,
 * a texture id and a minimap RGB, all fixed at construction. The constructor takes its arguments
 * in the same order as the fields.
 */
package unnamed;

/**
 * The flat ground of a tile: one HSL colour per corner (south-west, south-east, north-east,
 * north-west), the texture (-1 for none) and the colour the minimap shows.
 */
public class TileEntity {

	final int swColor;

	final int seColor;

	final int neColor;

	final int nwColor;

	final int texture;

	final int minimapRgb;

	TileEntity(int swColor, int seColor, int neColor, int nwColor, int texture, int minimapRgb) {
		this.swColor = swColor;
		this.seColor = seColor;
		this.neColor = neColor;
		this.nwColor = nwColor;
		this.texture = texture;
		this.minimapRgb = minimapRgb;
	}
}
