// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

public interface IterableHashTable<T extends Node> extends Iterable<T>
{
	T get(long hash);

	void put(T node, long hash);
}
