// Stand-in for the outside API (net.runelite.api): an event the client posts through its callbacks.
package net.runelite.api.events;

/** A grand exchange search is about to run; a subscriber that consumes it runs its own instead. */
public final class GrandExchangeSearched
{
	private boolean consumed;

	public void consume()
	{
		consumed = true;
	}

	public boolean isConsumed()
	{
		return consumed;
	}
}
