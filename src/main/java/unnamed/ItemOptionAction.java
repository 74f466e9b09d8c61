/*
 * A ByteWriter tied to one widget. On writeByte or flush it queues a ClientScriptEvent onto the
 * client, carrying the widget as source and the widget's script arguments. Two small static
 * helpers, for the selected index and a ground item's owner, sit alongside it.
 */
package unnamed;

final class ItemOptionAction implements ByteWriter {

	final Widget2 item;
	static final int SIZE_LARGE = 100;
	static final int SIZE_SMALL = 100;
	static final int SEED = 1076101519;
	static final byte FLAG = 0;
	static final int CAPACITY = 20;
	public static final int LIMIT = 25;

	/**
	 * The byte is ignored; an event is queued only when the widget's script info has arguments.
	 */
	@Override
	public void writeByte(byte value) {
		try {
			if (this.item.getScriptInfo(-907836272).scriptArgs != null) {
				ClientScriptEvent event = new ClientScriptEvent();
				event.setSourceChecked(this.item, -1556699466);
				event.setArgumentsChecked(this.item.getScriptInfo(1125093021).scriptArgs, (byte) 33);
				LinkedDeque.appendTo(BackgroundLoader.getClient(689737897), event);
			}
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "dd.ap(" + ')');
		}
	}

	/**
	 * Stores index multiplied by 1310471197 into Config.selectedIndex, unless the stored value
	 * multiplied by -63164875 already equals index; on that match n must not be 8.
	 */
	static void updateSelection(int index, byte n) {
		try {
			if (index == -63164875 * Config.selectedIndex) {
				if (n == 8) {
					throw new IllegalStateException();
				}

				return;
			}

			Config.selectedIndex = 1310471197 * index;
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "dd.ba(" + ')');
		}
	}

	/**
	 * Same effect as writeByte, so a flush on its own also queues the script event.
	 */
	@Override
	public void flush() {
		if (this.item.getScriptInfo(122533603).scriptArgs != null) {
			ClientScriptEvent event = new ClientScriptEvent();
			event.setSourceChecked(this.item, -1284230697);
			event.setArgumentsChecked(this.item.getScriptInfo(279979387).scriptArgs, (byte) 67);
			LinkedDeque.appendTo(BackgroundLoader.getClient(-2030114218), event);
		}

	}

	public static OwnerRecord getHandler(GroundItem groundItem) {
		return groundItem.owner;
	}

	ItemOptionAction(Widget2 item) {
		this.item = item;
	}
}
