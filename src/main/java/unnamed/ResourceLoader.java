/*
 * Builds the two-triangle ground of a tile that has an overlay. The constructor turns the shape
 * and rotation into two choices: which triangle takes the overlay colour, and which diagonal
 * splits the tile. The colour arrays and packed RGB values are stored as given. The static load
 * decodes image bytes through ImageIO into a Canvas2. renderPhase walks a view's world entities
 * and hands those of one phase to EntityMovement.updateMovement.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Iterator;
import javax.imageio.ImageIO;

/**
 * The shaped ground of a tile that carries an overlay: two triangles over the tile corners, each in
 * the underlay or the overlay colour by the overlay's shape and rotation. Also hosts statics of
 * other jobs: the decoding of an image file into an RGB sprite, the second title sprite, and the
 * pass that places the world entities of one draw phase into a view's scene.
 */
public class ResourceLoader {

	static ClippedBlitter secondary;

	/** Corner HSL colours, south-west, south-east, north-east, north-west. */
	final int[] underlay;

	final int[] overlay;

	final int texture;

	/** Which of the two triangles (south-west half, north-east half) shows the overlay. */
	final boolean firstOverlay;

	final boolean secondOverlay;

	/** The split runs south-west to north-east when true, else south-east to north-west. */
	final boolean splitRising;

	final int underlayRgb;

	final int overlayRgb;

	ResourceLoader(int shape, int rotation, int texture, int[] underlay, int[] overlay, int underlayRgb, int overlayRgb) {
		this.texture = texture;
		this.underlay = underlay;
		this.overlay = overlay;
		this.underlayRgb = underlayRgb;
		this.overlayRgb = overlayRgb;
		// Shape 1 is a full overlay; the others cover half the tile on a diagonal, the rotation
		// choosing which half and which diagonal.
		if (shape <= 1) {
			this.firstOverlay = true;
			this.secondOverlay = true;
			this.splitRising = true;
		} else {
			this.splitRising = (rotation & 1) == 0;
			boolean first = (rotation & 2) == 0;
			// Odd shapes swap the half, so shape 3 at rotation 0 puts the overlay on the second
			// triangle.
			if ((shape & 1) == 1) {
				first = !first;
			}
			this.firstOverlay = first;
			this.secondOverlay = !first;
		}
	}

	/**
	 * Decodes an image file (PNG, JPEG) into an RGB sprite; null when the bytes are no image.
	 */
	static Canvas2 load(byte[] data, int guard) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			// ImageIO.read gives null when no installed reader recognises the bytes.
			if (image == null) {
				return null;
			}
			int width = image.getWidth();
			int height = image.getHeight();
			Canvas2 sprite = new Canvas2(width, height);
			image.getRGB(0, 0, width, height, sprite.pixels, 0, width);
			for (int i = 0; i < sprite.pixels.length; ++i) {
				// getRGB yields ARGB, and the mask drops the alpha byte, so any transparency in
				// the image is lost and only the 24 colour bits remain.
				sprite.pixels[i] &= 0xffffff;
			}
			return sprite;
		} catch (java.io.IOException e) {
			return null;
		}
	}

	/**
	 * Places into the view's scene every world entity whose draw phase is the given one.
	 */
	static void renderPhase(Actor2 view, Phase phase, byte guard) {
		for (Iterator it = view.worldEntities.iterator(); it.hasNext();) {
			ConfigEntry2 entity = (ConfigEntry2) it.next();
			if (entity.phase == phase) {
				EntityMovement.updateMovement(view, entity, false, (byte) -23);
			}
		}
	}
}
