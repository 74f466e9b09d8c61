/*
 * Read-only queries by texture id for pixel arrays, average colours and flag tests; the rasterizer
 * and the minimap depend only on this interface, not on the loader behind it.
 */
package unnamed;

/**
 * The texture loader the triangle rasterizer and the minimap read textures through
 * (Rasterizer2.state.textureLoader); TextureManager is the one implementation.
 */
public interface TextureSource {
	int[] getTexturePixels(int id, int guard);

	/** The texture's average colour (HSL), 0 for an empty slot. */
	int getTextureColor(int id, int guard);

	boolean isTextureTranslucent(int id);

	boolean isFlagged(int id, int guard);

	boolean hasNoFlags(int id);

	boolean hasNoFlagsAt(int id);

	boolean isAnimatedTexture(int id, int guard);

	int[] fetchPixels(int id);

	int[] fetchTexturePixels(int id);

	int[] fetchAnimatedPixels(int id);

	int getDefaultColor(int id);

	int getColor(int id);

	int getAverageColor(int id);

	boolean isTextureLoaded(int id);
}
