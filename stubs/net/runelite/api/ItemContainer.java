// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

public interface ItemContainer
{
	int getId();

	Item[] getItems();

	Item getItem(int slot);

	boolean contains(int itemId);

	int count(int itemId);

	int count();

	int size();

	int find(int itemId);
}
