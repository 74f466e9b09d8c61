/*
 * Passes a packed HSL colour to BaseUtilHelper.adjustLightness, except that -2 returns 12345678
 * directly.
 */
package unnamed;

/**
 * Shading of packed HSL colours (6 bits hue, 3 saturation, 7 lightness).
 */
public class ColorMath {
	/**
	 * The colour with its lightness scaled by light/128, kept within 2..126; -1 and -2 (no
	 * colour) give 12345678, the "invisible" marker.
	 */
	static int blendWeight(int hsl, int light, byte guard) {
		return hsl == -2 ? 12345678 : BaseUtilHelper.adjustLightness(hsl, light, guard);
	}
}
