// Stand-in for the outside API (net.runelite.api): the host's scene-drawing hook, which the client only holds and passes on.
package net.runelite.api.hooks;

public interface DrawCallbacks
{
}
