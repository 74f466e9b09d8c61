/*
 * A plain holder of four floats with no behaviour of its own; callers fill the fields and read
 * them.
 */
package unnamed;

/**
 * One row of an affine transform: the factors applied to x, y and z and the offset added.
 */
public class Transform {

	float xFactor;

	float yFactor;

	float zFactor;

	float offset;
}
