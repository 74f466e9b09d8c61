/*
 * Gives each of a tile's four loc layers a fixed numbered instance.
 */
package unnamed;

/**
 * The layers of a scene tile a loc can sit in. id read * -421975081.
 */
public class ObjectLayer {

	static final ObjectLayer WALL = new ObjectLayer(0);

	static final ObjectLayer WALL_DECORATION = new ObjectLayer(1);

	static final ObjectLayer GAME_OBJECT = new ObjectLayer(2);

	static final ObjectLayer FLOOR_DECORATION = new ObjectLayer(3);

	final int id;

	ObjectLayer(int id) {
		// Stored in encoded form, decoded by the read factor given in the class comment.
		this.id = id * 495712231;
	}
}
