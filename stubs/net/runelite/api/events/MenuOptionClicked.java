// Stand-in for the outside API (net.runelite.api): an event the client posts through its callbacks.
package net.runelite.api.events;

/** A menu entry (the client's own type) was clicked; a subscriber that consumes it stops the action. */
public final class MenuOptionClicked
{
	private final Object menuEntry;
	private boolean consumed;

	public MenuOptionClicked(Object menuEntry)
	{
		this.menuEntry = menuEntry;
	}

	public Object getMenuEntry()
	{
		return menuEntry;
	}

	public void consume()
	{
		consumed = true;
	}

	public boolean isConsumed()
	{
		return consumed;
	}
}
