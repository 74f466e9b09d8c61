/*
 * A single stateless function that maps any int angle to a value from 0 to 7.
 */
package unnamed;

/**
 * Turns an angle into a compass direction.
 */
public class SceneLoader2 {

	/** One of 8 directions (0 south, clockwise) for an angle of 2048 steps a turn. */
	static int angleToDirection(int angle, int guard) {
		// Adding 128, half of one 256-step sector, rounds to the nearest direction, and the mask
		// wraps the sum into one turn: 1900 gives 2028, then 7; 2000 gives 2128, masked to 80,
		// then 0; -100 gives 28, then 0.
		return (angle + 128 & 2047) >> 8;
	}
}
