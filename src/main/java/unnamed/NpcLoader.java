/*
 * Decodes an underlay's RGB colour and turns it into HSL blend values. The scene averages these
 * over nearby tiles, with hue pre-weighted by hueMultiplier. decode must run before postDecode,
 * since postDecode reads only rgb.
 */
package unnamed;

/**
 * A floor underlay definition (config group 1): a colour whose hue, saturation and lightness the
 * scene blends over the tiles around each one. hue is weighted by hueMultiplier (the colour's
 * strength), so that the blend 256 * sum(hue) / sum(hueMultiplier) gives the mean hue 0-255.
 * Stored encoded: hue (read * -634986741), saturation (* -1484197127), lightness (* 1152862637),
 * hueMultiplier (* 669447941).
 *
 * Format: opcode 1, the RGB colour (3 bytes); opcode 0 ends it.
 */
public class NpcLoader extends LinkNode {

	static Archive2 archive;
	static Cache cache = new Cache(64);
	static Widget2 hoveredWidget;
	static Archive2 renderer;

	int rgb;
	int hue;
	int saturation;
	int lightness;
	int hueMultiplier;

	void decode(Buffer4 buffer, int id, byte guard) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 0);
			if (opcode == 0) {
				return;
			}
			// Only opcode 1 carries operands here; the loop ends on opcode 0.
			if (opcode == 1) {
				this.rgb = buffer.readMedium((byte) 0);
			}
		}
	}

	/** Works out the blend values from the colour. */
	void postDecode(int guard) {
		// Channels are divided by 256, so full intensity becomes 255/256 and scaled values stay at
		// or below 255.
		double red = (this.rgb >> 16 & 255) / 256.0;
		double green = (this.rgb >> 8 & 255) / 256.0;
		double blue = (this.rgb & 255) / 256.0;
		double min = Math.min(red, Math.min(green, blue));
		double max = Math.max(red, Math.max(green, blue));
		double h = 0.0;
		double s = 0.0;
		double l = (min + max) / 2.0;
		// Grey has max equal to min, which leaves saturation and hue at 0. For 0x808080, l is 0.5,
		// s is 0 and the weight becomes 1.
		if (max != min) {
			s = l < 0.5 ? (max - min) / (max + min) : (max - min) / (2.0 - max - min);
			if (red == max) {
				h = (green - blue) / (max - min);
			} else if (green == max) {
				h = 2.0 + (blue - red) / (max - min);
			} else {
				h = 4.0 + (red - green) / (max - min);
			}
		}
		// Dividing by 6 turns the six-sector hue into 0 to 1, and adding 1 wraps negative
		// magenta-side hues. For example, -0.25/6 becomes about 0.958.
		h /= 6.0;
		if (h < 0.0) {
			h += 1.0;
		}
		// The weight is largest for saturated mid-lightness colours. It is clamped to at least 1
		// so the blend divisor sum(hueMultiplier) is never 0.
		int weight = (int) (s * (l < 0.5 ? l : 1.0 - l) * 512.0);
		weight = Math.max(weight, 1);
		// The clamp covers s = 1, which would otherwise give 256. For 0xFF0000: s is 1, so
		// saturation is 255; l is about 0.498, so lightness is 127; the weight is 255 and hue is
		// 0.
		this.saturation = Math.min((int) (s * 256.0), 255) * 248459081;
		this.lightness = Math.min((int) (l * 256.0), 255) * 1787494949;
		this.hueMultiplier = weight * -42975795;
		this.hue = (int) (h * weight) * 1575842979;
	}
}
