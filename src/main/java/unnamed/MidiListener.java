/*
 * A single-method callback that receives a key and its new value for each change.
 */
package unnamed;

/**
 * Told of the music's changes (MidiManager.addListener, ClientStateUtil.registerNode): pitch
 * bends, controller values and program changes of the playing tracks.
 */
public interface MidiListener {
	void onValueChange(int key, int value, int guard);
}
