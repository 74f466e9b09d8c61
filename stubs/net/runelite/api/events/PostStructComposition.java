// Stand-in for the outside API (net.runelite.api): an event the client posts through its callbacks.
package net.runelite.api.events;

/** A struct definition (the client's own type) was loaded. */
public final class PostStructComposition
{
	private Object structComposition;

	public Object getStructComposition()
	{
		return structComposition;
	}

	public void setStructComposition(Object structComposition)
	{
		this.structComposition = structComposition;
	}
}
