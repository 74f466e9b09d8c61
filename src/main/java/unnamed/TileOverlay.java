/*
 * Holds one tile overlay's texture id, overlay id, shape and opacity as signed bytes, which start
 * at, and reset to, -1, -1, -1 and 0. The setters and copy methods all assign these same four
 * fields. The opacity tests count a tile as opaque or visible only when opacity is above zero.
 * clearPixels acts on an AnimatedTexture instead, dropping its pixel array so that
 * TextureManager's fetch methods load it again.
 */
package unnamed;

public class TileOverlay {

    byte opacity;
    byte shape;
    byte textureId;
    byte overlayId;

    /**
     * Opacity is a signed byte, so a stored value of 0x80 or above reads negative and counts as
     * not opaque, the same as 0.
     */
    public static boolean isOpaqueOf(TileOverlay other) {
        return other.opacity > 0;
    }

    public boolean isOpaqueNow() {
        return opacity > 0;
    }

    /**
     * Copies all four fields; copy, assignFrom and copyState do the same.
     */
    void copyFrom(TileOverlay other) {
        textureId = other.textureId;
        overlayId = other.overlayId;
        shape = other.shape;
        opacity = other.opacity;
    }

    /**
     * Nulling pixels sends the next TextureManager fetch of this texture back through loadPixels.
     */
    public static void clearPixels(AnimatedTexture texture) {
        if (texture == null) {
            texture.getPixels();
        }
        texture.pixels = null;
    }

    /**
     * Restores the constructor's defaults, as resetDefaults also does.
     */
    public void reset() {
        textureId = -1;
        overlayId = -1;
        shape = -1;
        opacity = 0;
    }

    public void resetDefaults() {
        textureId = -1;
        overlayId = -1;
        shape = -1;
        opacity = 0;
    }

    public boolean isOpaque() {
        return opacity > 0;
    }

    /**
     * Stores the four values unchanged; setValues, setState, update and setStatic are equivalent.
     */
    public void set(byte textureId, byte overlayId, byte shape, byte opacity) {
        this.textureId = textureId;
        this.overlayId = overlayId;
        this.shape = shape;
        this.opacity = opacity;
    }

    public static void setStatic(TileOverlay overlay, byte textureId, byte overlayId, byte shape, byte opacity) {
        if (overlay == null) {
            overlay.isVisibleNow();
        }
        overlay.textureId = textureId;
        overlay.overlayId = overlayId;
        overlay.shape = shape;
        overlay.opacity = opacity;
    }

    void assignFrom(TileOverlay other) {
        textureId = other.textureId;
        overlayId = other.overlayId;
        shape = other.shape;
        opacity = other.opacity;
    }

    public void setValues(byte textureId, byte overlayId, byte shape, byte opacity) {
        this.textureId = textureId;
        this.overlayId = overlayId;
        this.shape = shape;
        this.opacity = opacity;
    }

    public void setState(byte textureId, byte overlayId, byte shape, byte opacity) {
        this.textureId = textureId;
        this.overlayId = overlayId;
        this.shape = shape;
        this.opacity = opacity;
    }

    public TileOverlay() {
        textureId = -1;
        overlayId = -1;
        shape = -1;
        opacity = 0;
    }

    public void update(byte textureId, byte overlayId, byte shape, byte opacity) {
        this.textureId = textureId;
        this.overlayId = overlayId;
        this.shape = shape;
        this.opacity = opacity;
    }

    public void copy(TileOverlay other) {
        copyFrom(other);
    }

    void copyState(TileOverlay other) {
        textureId = other.textureId;
        overlayId = other.overlayId;
        shape = other.shape;
        opacity = other.opacity;
    }

    public boolean isVisibleNow() {
        return opacity > 0;
    }
}
