/*
 * Five field-less instances, told apart only by which one a reference holds.
 */
package unnamed;

/** Five constants (CurveMode.getFlagTypes). */
final class Category {
	static final Category FIRST = new Category();
	static final Category SECOND = new Category();
	static final Category THIRD = new Category();
	static final Category FOURTH = new Category();
	static final Category FIFTH = new Category();
}
