/*
 * Declares three int reads of wheel notches, of which only readRotation takes an argument.
 */
package unnamed;

/**
 * A source of mouse-wheel rotation: each read returns the notches since the last read.
 */
public interface WheelSource {

	int readRotation(int guard);

	int takeRotation();

	int pollRotation();
}
