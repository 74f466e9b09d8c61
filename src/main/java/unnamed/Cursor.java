/*
 * apply has an empty body, so the view passed in, null or not, is left untouched.
 */
package unnamed;

/**
 * ClientUtils2.layoutViewport calls apply before it draws the viewport's borders. The view keeps
 * no state of its own about the borders, so there is nothing to change on it; the only caller
 * draws no borders.
 */
final class Cursor {
	static void apply(Actor2 view) {
	}
}
