// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

/** An RGB sprite; the client code only casts to it. */
public interface SpritePixels
{
}
