/*
 * Callbacks for enter, exit and move events, each given a Buffer4.
 */
package unnamed;

public interface StateListener {
	void onMove(Buffer4 buffer, int value);

	void onEnter(Buffer4 buffer);

	void onExit(Buffer4 buffer);
}
