/*
 * Holds one static folder reference and a colour helper; adjustOverlayLightness answers the two
 * marker colours itself and passes any other colour to BaseUtilHelper.adjustLightness.
 */
package unnamed;

import java.io.File;

/**
 * Holds the cache folder found at start, and shades overlay colours.
 */
public class StructComposition {

	static File directory;

	/**
	 * Shades a 16-bit HSL colour (hue and saturation in the top nine bits, lightness in the low
	 * seven) by light / 128, keeping the lightness within 2..126. -2 (no colour) gives 12345678,
	 * the colour a tile leaves undrawn; -1 gives the light as a grey level.
	 */
	static int adjustOverlayLightness(int hsl, int light, int guard) {
		if (hsl == -2) {
			return 12345678;
		}
		if (hsl == -1) {
			// Light 1 gives 2, light 200 gives 126, light 60 stays 60.
			return light < 2 ? 2 : Math.min(light, 126);
		}
		return BaseUtilHelper.adjustLightness(hsl, light, (byte) 0);
	}
}
