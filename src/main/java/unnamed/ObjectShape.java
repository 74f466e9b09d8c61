/*
 * Gives each loc shape used by animation packets a fixed numbered instance.
 */
package unnamed;

/**
 * Loc shapes that a loc animation packet names. id read * -1095876367.
 */
public class ObjectShape {

	static final ObjectShape WALL_L = new ObjectShape(2);

	static final ObjectShape WALL_DECOR_STRAIGHT = new ObjectShape(4);

	static final ObjectShape WALL_DECOR_STRAIGHT_OFFSET = new ObjectShape(5);

	static final ObjectShape WALL_DECOR_DIAGONAL_OFFSET = new ObjectShape(6);

	static final ObjectShape WALL_DECOR_DIAGONAL = new ObjectShape(7);

	static final ObjectShape WALL_DECOR_DIAGONAL_BOTH = new ObjectShape(8);

	static final ObjectShape CENTREPIECE_STRAIGHT = new ObjectShape(10);

	static final ObjectShape CENTREPIECE_DIAGONAL = new ObjectShape(11);

	final int id;

	ObjectShape(int id) {
		// Stored in encoded form, decoded by the read factor given in the class comment.
		this.id = id * -1505185775;
	}
}
