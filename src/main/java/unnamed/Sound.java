/*
 * Holds the config archive and shades a terrain colour channel by handing the colour and light
 * level on to BaseUtilHelper.adjustLightness.
 */
package unnamed;

/**
 * Shades the colour channels of terrain while a region is built; also holds the config archive
 * the kit definitions read.
 */
public class Sound {

	static Cache2 archive;

	/** The HSL colour with its lightness scaled by light / 128 and kept within 2..126. */
	static int shadeChannel(int hsl, int light, int guard) {
		return BaseUtilHelper.adjustLightness(hsl, light, (byte) 0);
	}
}
