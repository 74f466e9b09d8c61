/*
 * Scales the 7 lightness bits of a packed HSL colour and keeps the bits above them.
 */
package unnamed;

/**
 * Shades the colour of an underlay.
 */
public class BaseUtilHelper {

	/**
	 * The HSL colour with its lightness scaled by light / 128 and kept within 2..126; 12345678
	 * (drawn as nothing) for a tile with no underlay (-1).
	 */
	static int adjustLightness(int hsl, int light, byte guard) {
		if (hsl == -1) {
			return 12345678;
		}
		// E.g. 0x1240 with light 96: 64 * 96 / 128 = 48, giving 0x1230.
		light = (hsl & 127) * light / 128;
		if (light < 2) {
			light = 2;
		} else if (light > 126) {
			light = 126;
		}
		return (hsl & 0xff80) + light;
	}
}
