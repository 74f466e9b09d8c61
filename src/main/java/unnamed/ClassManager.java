package unnamed;

/**
 * An entry of a map's entry table: an id, a tag and where it is (x, y stored encoded).
 */
public class ClassManager {
	int id;
	int tag;
	int x;
	int y;

	int getId(int guard) {
		return id;
	}

	boolean hasTag(int tag) {
		return this.tag == tag;
	}
}
