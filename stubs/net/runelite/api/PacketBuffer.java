// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

/** The packet buffer with bit access; its reset methods are the byte buffer's own. */
public interface PacketBuffer
{
}
