// Stand-in for the outside API (net.runelite.api): an event the client posts through its callbacks.
package net.runelite.api.events;

import net.runelite.api.TileItem;

/** The quantity of an item on a tile (the client's own tile type) changed. */
public final class ItemQuantityChanged
{
	private final TileItem item;
	private final Object tile;
	private final int oldQuantity;
	private final int newQuantity;

	public ItemQuantityChanged(TileItem item, Object tile, int oldQuantity, int newQuantity)
	{
		this.item = item;
		this.tile = tile;
		this.oldQuantity = oldQuantity;
		this.newQuantity = newQuantity;
	}

	public TileItem getItem()
	{
		return item;
	}

	public Object getTile()
	{
		return tile;
	}

	public int getOldQuantity()
	{
		return oldQuantity;
	}

	public int getNewQuantity()
	{
		return newQuantity;
	}
}
