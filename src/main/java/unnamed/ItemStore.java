/*
 * Item containers held as two parallel arrays, itemIds and itemQuantities, where id -1 with
 * quantity 0 marks an empty slot. Containers live in the static containers table, keyed by
 * container id. The static helpers look a container up, return 0 or -1 when it is absent, create
 * it on write and unlink it on removal, while the instance methods serve the ItemContainer
 * interface over the same arrays. Both arrays must keep the same length, which the constructor and
 * the two setters maintain. ClientStateUtil.resetClientState replaces the table, which drops every
 * container.
 */
package unnamed;

import javax.annotation.Nonnull;

import net.runelite.api.Item;
import net.runelite.api.ItemContainer;

public class ItemStore extends LinkedNode implements ItemContainer {

	static final int SIZE_DEFAULT = 20;
	int[] itemIds;
	/**
	 * Keyed by container id; created with 32 buckets and replaced as a whole on client reset.
	 */
	static BucketHashTable containers;
	public static final int CONTAINER_TYPE = 56;
	static final int CONTAINER_WIDGET = 34;
	int[] itemQuantities;

	/**
	 * Counts the slots that match itemId, but returns a matching slot's quantity at once when that
	 * quantity is above 1. Example: ids [5,5,7] with quantities [1,1,1] give 2 for id 5, and ids
	 * [5] with quantity [30] give 30.
	 */
	@Override
	public int count(int itemId) {
		int total = 0;

		for (int i = 0; i < this.itemIds.length; i++) {
			if (this.itemIds[i] == itemId) {
				int qty = this.itemQuantities[i];
				if (qty > 1) {
					return qty;
				}

				total++;
			}
		}

		return total;
	}

	/**
	 * Sums the quantities of every slot holding itemId; a missing container or itemId -1 gives 0.
	 * Example: ids [4,-1,4] with quantities [2,0,3] give 5 for id 4. The loop is bounded by
	 * itemQuantities but indexes itemIds, so it relies on equal lengths; sumQuantityById and
	 * sumQuantityForId do the same.
	 */
	static int countItemById(int containerId, int itemId) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container == null) {
			return 0;
		} else if (-1 == itemId) {
			return 0;
		} else {
			int total = 0;

			for (int i = 0; i < container.itemQuantities.length; i++) {
				if (container.itemIds[i] == itemId) {
					total += container.itemQuantities[i];
				}
			}

			return total;
		}
	}

	@Override
	public boolean contains(int itemId) {
		int[] ids = this.itemIds;
		int length = ids.length;

		for (int i = 0; i < length; i++) {
			int id = ids[i];
			if (id == itemId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns -1 for a missing container or an index outside the slots, the same value that marks
	 * an empty slot.
	 */
	static int getItemIdAt(int containerId, int index) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container == null) {
			return -1;
		} else {
			return index >= 0 && index < container.itemIds.length ? container.itemIds[index] : -1;
		}
	}

	/**
	 * Returns 0 for a missing container or an out-of-range index, which matches an empty slot's
	 * quantity; getQuantityAtSlot, getQuantityAtAlt and getQuantityAtIndex behave the same.
	 */
	static int getQuantityAt(int containerId, int index) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container == null) {
			return 0;
		} else {
			return index >= 0 && index < container.itemQuantities.length
					? container.itemQuantities[index]
					: 0;
		}
	}

	static int getQuantityAtSlot(int containerId, int slotIndex) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container == null) {
			return 0;
		} else {
			return slotIndex >= 0 && slotIndex < container.itemQuantities.length
					? container.itemQuantities[slotIndex]
					: 0;
		}
	}

	/**
	 * Returns null for out-of-range indexes and for empty slots, and otherwise a new Item on each
	 * call.
	 */
	@Override
	public Item getItem(int index) {
		return index >= 0 && index < this.itemIds.length && this.itemIds[index] != -1
				? new Item(this.itemIds[index], this.itemQuantities[index])
				: null;
	}

	/**
	 * Creates and links the container on its first write, then grows both arrays to index + 1 if
	 * needed, copying the old slots and filling the gap with -1 and 0. Example: with one slot and
	 * index 3, slot 0 is copied, slots 1 and 2 become empty and slot 3 gets the item. A negative
	 * index skips the growth and fails on the write, after a new container has already been
	 * linked. setItemAtSlot does the same.
	 */
	static void setItemAt(int containerId, int index, int itemId, int quantity) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container == null) {
			container = new ItemStore();
			containers.linkNode(container, containerId);
		}

		if (container.itemIds.length <= index) {
			int[] newIds = new int[index + 1];
			int[] newQtys = new int[index + 1];

			for (int i = 0; i < container.itemIds.length; i++) {
				newIds[i] = container.itemIds[i];
				newQtys[i] = container.itemQuantities[i];
			}

			for (int i = container.itemIds.length; i < index; i++) {
				newIds[i] = -1;
				newQtys[i] = 0;
			}

			container.itemIds = newIds;
			container.itemQuantities = newQtys;
		}

		container.itemIds[index] = itemId;
		container.itemQuantities[index] = quantity;
	}

	static int getQuantityAtAlt(int containerId, int slotIndex) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container == null) {
			return 0;
		} else {
			return slotIndex >= 0 && slotIndex < container.itemQuantities.length
					? container.itemQuantities[slotIndex]
					: 0;
		}
	}

	static int sumQuantityById(int containerId, int itemId) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container == null) {
			return 0;
		} else if (-1 == itemId) {
			return 0;
		} else {
			int total = 0;

			for (int i = 0; i < container.itemQuantities.length; i++) {
				if (container.itemIds[i] == itemId) {
					total += container.itemQuantities[i];
				}
			}

			return total;
		}
	}

	/**
	 * Empties every slot but keeps the array length and the container's place in the table;
	 * resetContainer does the same.
	 */
	static void clearContainer(int containerId) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container != null) {
			for (int i = 0; i < container.itemIds.length; i++) {
				container.itemIds[i] = -1;
				container.itemQuantities[i] = 0;
			}
		}
	}

	static int sumQuantityForId(int containerId, int itemId) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container == null) {
			return 0;
		} else if (-1 == itemId) {
			return 0;
		} else {
			int total = 0;

			for (int i = 0; i < container.itemQuantities.length; i++) {
				if (container.itemIds[i] == itemId) {
					total += container.itemQuantities[i];
				}
			}

			return total;
		}
	}

	/**
	 * Removes the container from the table, so later reads return 0 or -1 and the next setter
	 * creates a new one. disposeContainer, releaseContainer, destroyContainer and discardContainer
	 * do the same.
	 */
	static void unregisterContainer(int containerId) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container != null) {
			LinkedNode.unlinkNode(container);
		}
	}

	static int getQuantityAtIndex(int containerId, int index) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container == null) {
			return 0;
		} else {
			return index >= 0 && index < container.itemQuantities.length
					? container.itemQuantities[index]
					: 0;
		}
	}

	/**
	 * Index of the first slot holding itemId, or -1; find(-1) returns the first empty slot.
	 */
	@Override
	public int find(int itemId) {
		for (int i = 0; i < this.itemIds.length; i++) {
			if (this.itemIds[i] == itemId) {
				return i;
			}
		}

		return -1;
	}

	static void resetContainer(int containerId) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container != null) {
			for (int i = 0; i < container.itemIds.length; i++) {
				container.itemIds[i] = -1;
				container.itemQuantities[i] = 0;
			}
		}
	}

	/**
	 * The node's hash narrowed to int; the static helpers link each container under its container
	 * id.
	 */
	@Override
	public int getId() {
		return (int) this.getHash();
	}

	static void disposeContainer(int containerId) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container != null) {
			LinkedNode.unlinkNode(container);
		}
	}

	static void releaseContainer(int containerId) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container != null) {
			LinkedNode.unlinkNode(container);
		}
	}

	/**
	 * Counts only the non-empty slots, unlike size(), which counts all slots.
	 */
	@Override
	public int count() {
		int count = 0;
		int[] ids = this.itemIds;

		for (int item : ids) {
			if (item != -1) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Empty slots are included as Item(-1, 0), so the array length always equals size().
	 */
	@Override
	@Nonnull
	public Item[] getItems() {
		Item[] items = new Item[this.itemIds.length];

		for (int i = 0; i < this.itemIds.length; i++) {
			items[i] = new Item(this.itemIds[i], this.itemQuantities[i]);
		}

		return items;
	}

	static void setItemAtSlot(int containerId, int slotIndex, int itemId, int quantity) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container == null) {
			container = new ItemStore();
			containers.linkNode(container, containerId);
		}

		if (container.itemIds.length <= slotIndex) {
			int[] newIds = new int[slotIndex + 1];
			int[] newQtys = new int[slotIndex + 1];

			for (int i = 0; i < container.itemIds.length; i++) {
				newIds[i] = container.itemIds[i];
				newQtys[i] = container.itemQuantities[i];
			}

			for (int i = container.itemIds.length; i < slotIndex; i++) {
				newIds[i] = -1;
				newQtys[i] = 0;
			}

			container.itemIds = newIds;
			container.itemQuantities = newQtys;
		}

		container.itemIds[slotIndex] = itemId;
		container.itemQuantities[slotIndex] = quantity;
	}

	/**
	 * A new container holds one empty slot, so neither array starts at zero length.
	 */
	ItemStore() {
		this.itemIds = new int[] { -1 };
		this.itemQuantities = new int[] { 0 };
	}

	static {
		containers = new BucketHashTable(32);
	}

	static void destroyContainer(int containerId) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container != null) {
			LinkedNode.unlinkNode(container);
		}
	}

	@Override
	public int size() {
		return this.itemIds.length;
	}

	static void discardContainer(int containerId) {
		ItemStore container = (ItemStore) BucketHashTable.lookupStatic(containers, containerId);
		if (container != null) {
			LinkedNode.unlinkNode(container);
		}
	}
}
