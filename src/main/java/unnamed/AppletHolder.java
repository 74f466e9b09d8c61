/*
 * Keeps one static PlayerSlot between the start and the end of a drag, and cancelDrag clears it to
 * null.
 */
package unnamed;

/**
 * Holds the menu entry that was current when a component drag began (ArrayCopy.copyPlayerState),
 * to be acted on if the drag ends as a click.
 */
public class AppletHolder {
	static PlayerSlot selectedSlot;

	/** Forgets the held entry. */
	static void cancelDrag(int guard) {
		selectedSlot = null;
	}
}
