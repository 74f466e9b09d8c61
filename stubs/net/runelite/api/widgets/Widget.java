// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api.widgets;

/** An interface component; the client code only casts to it and passes it on. */
public interface Widget
{
}
