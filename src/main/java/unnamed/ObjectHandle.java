/*
 * Runs interface component option op (1 to 10). If the component exists, its option script runs
 * first. Then, for ops in range, a button packet is sent, chosen from BUTTONS by op, carrying the
 * component id, child index and item.
 */
package unnamed;

/**
 * Runs option op (1 to 10) of an interface component: its option script, then the button packet
 * (component id, child index, item) of that option.
 */
public class ObjectHandle {
	/** The button packet of options 1 to 10. */
	static final ItemType[] BUTTONS = {ItemType.TYPE_17, ItemType.TYPE_18, ItemType.TYPE_23, ItemType.TYPE_24, ItemType.TYPE_63, ItemType.TYPE_67, ItemType.TYPE_80, ItemType.TYPE_85, ItemType.TYPE_86, ItemType.TYPE_90};

	static void handle(int op, int widgetId, int childIndex, int itemId, String opbase, int guard) {
		// A missing component stops everything, so neither the script nor the packet goes out.
		Widget2 widget = TileGrid2.getChild(Archive.tileGrid, widgetId, childIndex, (byte) 0);
		if (widget == null) {
			return;
		}
		// The script runs only when the component has op arguments; the packet does not depend on
		// it.
		if (widget.opArguments != null) {
			ClientScriptEvent event = new ClientScriptEvent();
			event.source = widget;
			event.setOp(op);
			event.opbase = opbase;
			event.arguments = widget.opArguments;
			client.runScriptEvent(event);
		}
		// Any op outside 1 to 10 runs its script but sends no packet. For example, op 3 sends
		// BUTTONS[2].
		if (op >= 1 && op <= BUTTONS.length) {
			PooledObject packet = BufferFactory.createSession(BUTTONS[op - 1], client.networkClient.cipher, (byte) 0);
			// The packet carries a 4-byte component id, then 2-byte child index, then 2-byte item.
			packet.buffer.writeInt(widgetId, (byte) 0);
			packet.buffer.writeShort(childIndex, 0);
			packet.buffer.writeShort(itemId, 0);
			client.networkClient.send(packet, (byte) -128);
		}
	}
}
