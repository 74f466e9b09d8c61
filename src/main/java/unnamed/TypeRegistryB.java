/*
 * Both lookups pass the id straight to ObjectDefinition2.get. blend interpolates with integer
 * division, so blend(0, 10, 1, 3) gives 3.
 */
package unnamed;

/**
 * Item definition lookups by id, and linear blending.
 */
public class TypeRegistryB {

	static ObjectDefinition2 get(int id, int guard) {
		return ObjectDefinition2.get(id);
	}

	static ObjectDefinition2 getDefinition(int id, int guard) {
		return ObjectDefinition2.get(id);
	}

	/** a at fraction 0, b at fraction scale, linear in between. */
	static int blend(int a, int b, int fraction, int scale, byte guard) {
		// A scale of zero throws ArithmeticException, and (b - a) * fraction must fit in an int.
		return a + (b - a) * fraction / scale;
	}
}
