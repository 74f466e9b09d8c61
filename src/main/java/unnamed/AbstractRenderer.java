/*
 * Keeps one shared, settable distance, starting at 3500, behind a static getter.
 */
package unnamed;

/**
 * The scene's far plane: how far from the camera the scene is drawn.
 */
public class AbstractRenderer {
	static int levelIndex = 3500;

	static int getLevelIndex() {
		return levelIndex;
	}
}
