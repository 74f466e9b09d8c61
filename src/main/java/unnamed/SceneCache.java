/*
 * Keeps a single Cache of scene models, built with an argument of 50, and reset empties it in one
 * call.
 */
package unnamed;

/**
 * A cache of models built for the scene, made active for the loading scene; emptied when memory
 * is freed.
 */
public class SceneCache {

	final Cache models = new Cache(50);

	void reset(byte guard) {
		this.models.clear();
	}
}
