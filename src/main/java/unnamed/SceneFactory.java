/*
 * Builds the view, sets its grid mode and stores it in FlagSnapshot.cursorSprite in one step,
 * returning that same object to the caller.
 */
package unnamed;

/**
 * Creates the top-level world view when the loading stages reach the scene.
 */
public class SceneFactory {

	/**
	 * Makes the top-level world view of width by height tiles (4 planes) in client.worldViews and
	 * FlagSnapshot.cursorSprite; setting is the roof removal mode its scene starts with.
	 */
	static Actor2 create(LoaderContext source, int width, int height, int setting, byte guard) {
		Actor2 view = SceneObjectRegistry.spawnCurrent(client.worldViews, width, height, 4);
		// The mode is set before the view is stored, so FlagSnapshot.cursorSprite already holds a
		// view that carries it.
		view.grid.setMode(setting);
		FlagSnapshot.cursorSprite = view;
		return view;
	}
}
