// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

/** A scene game object; the client code only tests for it and casts to it. */
public interface GameObject
{
}
