/*
 * Static helpers: the refresh forms all set one global redraw flag, and register stores the codec
 * in BufferStrings.codec.
 */
package unnamed;

/**
 * Asks for components to be drawn again after they change, and holds the sprites the loading
 * stages decode.
 */
public class Refresher {
	static Canvas2[] refreshCache;

	/**
	 * Marks the component as changed; the interfaces are drawn again on the next frame. A null
	 * component is allowed.
	 */
	static void refresh(Widget2 widget, int guard) {
		// The widget is not consulted, so any change redraws every interface on the next frame.
		TileGrid2.redrawRequested = true;
	}

	static void markDirty(Widget2 widget, int guard) {
		refresh(widget, guard);
	}

	static void invalidate(Widget2 widget, int guard) {
		refresh(widget, guard);
	}

	/**
	 * Keeps the chat text codec the loading stage made.
	 */
	static void register(HuffmanCodec codec, int guard) {
		BufferStrings.codec = codec;
	}
}
