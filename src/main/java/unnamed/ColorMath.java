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
		if (hsl == -1 || hsl == -2) {
			return 12345678;
		}
		int lightness = (hsl & 127) * light / 128;
		if (lightness < 2) {
			lightness = 2;
		} else if (lightness > 126) {
			lightness = 126;
		}
		return (hsl & 0xff80) + lightness;
	}
}
