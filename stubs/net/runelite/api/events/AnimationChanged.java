// Stand-in for the outside API (net.runelite.api): an event the client posts through its callbacks.
package net.runelite.api.events;

/** An actor (the client's own type) changed its animation. */
public final class AnimationChanged
{
	private Object actor;

	public Object getActor()
	{
		return actor;
	}

	public void setActor(Object actor)
	{
		this.actor = actor;
	}
}
