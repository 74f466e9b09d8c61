/*
 * Wraps a definition with a count and an extra, and check fails when no definition is set. Also
 * holds the music jingles archive and a static that turns a scene's last mouse ray into a unit
 * direction in SceneHelper.viewMatrix.
 */
package unnamed;

/**
 * A widget's handle on a definition it shows (overlayHandle): the definition, a count and an
 * optional extra. Also hosts statics of other jobs: the music jingles archive, and the setting of
 * the mouse ray direction from a scene's last draw.
 */
public class ObjectRef {

	static Cache2 pathGrid;

	ConfigType definition;

	/** Read * 211326051. */
	int count;

	Object extra;

	/** Fails when the handle has no definition. */
	void check() {
		// Any use that needs the definition must call this first, so an empty handle fails early.
		if (this.definition == null) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Points SceneHelper.viewMatrix along the mouse ray (x, y, z) of a scene's last draw, given
	 * scaled by 65536.
	 */
	static void setView(int x, int y, int z, int angle, byte guard) {
		// Dividing by 65536 undoes the fixed-point scale, and normalizing keeps only the
		// direction. For example, (131072, 0, 0) becomes (1, 0, 0).
		SceneHelper.viewMatrix.set((float) x / 65536.0F, (float) y / 65536.0F, (float) z / 65536.0F, 0);
		SceneHelper.viewMatrix.normalize(0);
	}
}
