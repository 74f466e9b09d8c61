/*
 * A single static field, left null until some code assigns a view to it.
 */
package unnamed;

/**
 * Holds the top-level world view the loading stages created.
 */
public class SceneHolder {

	static Actor2 current;
}
