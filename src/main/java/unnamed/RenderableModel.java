/*
 * Base for scene objects drawn through a Model: each render method asks getActiveModel for the
 * current model, copies its height into modelHeight, and forwards the call. One group passes a
 * Matrix2 straight to Model.renderFrame; the other looks up sine and cosine for two angle indexes
 * in Rasterizer2's tables and passes camera-relative coordinates to Model.renderTile.
 * getActiveModel returns null here, so nothing is drawn unless a subclass overrides it.
 */
package unnamed;

import net.runelite.api.Renderable;

public abstract class RenderableModel extends ChainNode implements Renderable {

	/**
	 * getModelHeight returns this field times -1985311067 and setModelHeight stores its argument
	 * times 877832493, while the render methods copy model.modelHeight in unchanged.
	 */
	public int modelHeight = 1659164616;

	static Widget2[] modelCache;

	@Override
	public int getModelHeight() {
		return modelHeight * -1985311067;
	}

	@Override
	public void setModelHeight(int i) {
		this.modelHeight = i * 877832493;
	}

	@Override
	public Model getModel() {
		return this.getActiveModel((byte) 27);
	}

	void renderSlot(int dstOffset, Matrix2 matrix, int x, int y, int z, long tag) {
		Model model = this.getActiveModel((byte) -64);
		if (model != null) {
			// Set before drawing so the field matches the last model drawn; when getActiveModel
			// returns null the old value stays.
			this.modelHeight = model.modelHeight * 1;
			model.renderFrame(dstOffset, matrix, x, y, z, tag);
		}
	}


	void renderSized(int pickCheck, int viewportYaw, int viewportPitch, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long rotation, int viewportMaxX, int viewportMaxY, boolean moveinv) {
		Model model = this.getActiveModel((byte) 57);
		if (model != null) {
			this.modelHeight = model.modelHeight * 1;
			// The angles are indexes into the sine and cosine tables and must lie within their
			// bounds; positions become camera-relative by subtracting the camera coordinates.
			model.renderTile(pickCheck, Rasterizer2.sinTable[viewportYaw], Rasterizer2.cosTable[viewportYaw], Rasterizer2.sinTable[viewportPitch], Rasterizer2.cosTable[viewportPitch], x - cameraX, y - cameraY, z - cameraZ, rotation);
		}
	}

	void renderFrame(int orientation, Matrix2 matrix, int x, int y, int z, long tag) {
		try {
			Model model = this.getActiveModel((byte) 20);
			if (model != null) {
				this.modelHeight = model.modelHeight * 1;
				model.renderFrame(orientation, matrix, x, y, z, tag);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "jr.jk(" + ')');
		}
	}


	/**
	 * The yaw argument lands in renderScaled's parameter named pitch and vice versa, but both are
	 * used by position, so the first angle still selects the first sine/cosine pair, as in
	 * renderTiles.
	 */
	public void renderAt(int orientation, int yaw, int pitch, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int viewportMinX, int viewportMinY, boolean moveinv) {
		this.renderScaled(orientation, yaw, pitch, x, y, z, cameraX, cameraY, cameraZ, tag, viewportMinX, viewportMinY, moveinv);
	}

	protected RenderableModel() {
	}

	protected Model getModelOrNull() {
		return null;
	}

	protected Model getSecondaryModel() {
		return null;
	}

	void renderScaled(int renderBitset, int pitch, int yaw, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long rotation, int viewportMinX, int viewportMinY, boolean moveinv) {
		try {
			Model model = this.getActiveModel((byte) -28);
			if (model != null) {
				this.modelHeight = model.modelHeight * 1;
				model.renderTile(renderBitset, Rasterizer2.sinTable[pitch], Rasterizer2.cosTable[pitch], Rasterizer2.sinTable[yaw], Rasterizer2.cosTable[yaw], x - cameraX, y - cameraY, z - cameraZ, rotation);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "jr.ed(" + ')');
		}
	}

	void renderTiles(int orientation, int yaw, int pitch, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int viewportMinX, int viewportMinY, boolean moveinv) {
		Model model = this.getActiveModel((byte) -7);
		if (model != null) {
			this.modelHeight = model.modelHeight * 1;
			model.renderTile(orientation, Rasterizer2.sinTable[yaw], Rasterizer2.cosTable[yaw], Rasterizer2.sinTable[pitch], Rasterizer2.cosTable[pitch], x - cameraX, y - cameraY, z - cameraZ, tag);
		}
	}

	void renderRotated(int orientation, Matrix2 matrix, int x, int y, int z, long tag) {
		Model model = this.getActiveModel((byte) -100);
		if (model != null) {
			this.modelHeight = model.modelHeight * 1;
			model.renderFrame(orientation, matrix, x, y, z, tag);
		}
	}

	public void renderAtDefault(int orientation, Matrix2 matrix, int x, int y, int z, long tag) {
		this.renderFrame(orientation, matrix, x, y, z, tag);
	}

	void renderShaded(int orientation, Matrix2 matrix, int x, int y, int z, long tag) {
		Model model = this.getActiveModel((byte) 18);
		if (model != null) {
			this.modelHeight = model.modelHeight * 1;
			model.renderFrame(orientation, matrix, x, y, z, tag);
		}
	}

	/**
	 * Returns null in this class; every render method and getModel rely on an override to supply a
	 * model.
	 */
	protected Model getActiveModel(byte dummy) {
		try {
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "jr.aj(" + ')');
		}
	}

	void renderLit(int orientation, Matrix2 matrix, int x, int y, int z, long tag) {
		Model model = this.getActiveModel((byte) -13);
		if (model != null) {
			this.modelHeight = model.modelHeight * 1;
			model.renderFrame(orientation, matrix, x, y, z, tag);
		}
	}


}
