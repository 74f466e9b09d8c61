/*
 * Converts view-local fine coordinates into a pooled top-level point, using the view's world
 * entity when there is one.
 */
package unnamed;

/**
 * Turns a position in a view into top-level coordinates.
 */
public class RenderFactory {

	/**
	 * The point (x, 0, y) for fine coordinates of the view, moved by the view's world entity when
	 * the view is not the top-level one. The point is pooled: release it after use.
	 */
	static Point2 createPoint(Actor2 view, int x, int y, byte guard) {
		// An id of -1 marks the top-level view, which needs no moving.
		if (view != null && view.id * -139155621 != -1) {
			ConfigEntry2 entity = (ConfigEntry2) FlagSnapshot.cursorSprite.worldEntities.get(view.id * -139155621);
			if (entity != null) {
				Point2 world = entity.toWorld(x, y, guard);
				world.y = world.z;
				world.z = 0.0F;
				return world;
			}
		}
		// Also reached when the entity lookup finds nothing, which gives the unmoved point.
		return Geometry.obtain((float) x, (float) y, 0.0F, 0);
	}

	static Point2 transformPoint(Actor2 view, int x, int y, byte guard) {
		return createPoint(view, x, y, guard);
	}
}
