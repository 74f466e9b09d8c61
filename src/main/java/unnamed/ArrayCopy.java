/*
 * Static client helpers: one looks up a Tier by id and falls back to Tier.ZERO, one calls
 * resetKindB on every ChatMessage in GroundItemCache.itemCache, one copies one row of
 * client.playerSlots into a new AppletHolder.selectedSlot, one runs an interface group's onLoad
 * scripts before reporting it loaded, and one reverses an int range in place. Every method
 * rethrows any RuntimeException through ExceptionWrapper.wrap with a short tag. Several take an
 * extra argument whose only effect is to trigger an IllegalStateException.
 */
package unnamed;

import java.util.Iterator;

public class ArrayCopy extends LinkNode {
	public static final int LAYER_COUNT = 9;
	public static Cache cache = new Cache(64);

	/**
	 * Always throws Error, so construction never succeeds.
	 */
	ArrayCopy() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns the Tier that AnimThreadFactory.findById finds for fontId in the
	 * HttpConnector.getProtocols table, or Tier.ZERO when none is found; when nothing is found and
	 * flags is 20 or more, it throws IllegalStateException instead of falling back.
	 */
	static Tier getFontOrDefault(int fontId, byte flags) {
		try {
			Tier tier = (Tier) AnimThreadFactory.findById(HttpConnector.getProtocols(1131056131), fontId, (byte) 1);
			if(tier == null) {
				if(flags >= 20) {
					throw new IllegalStateException();
				}

				tier = Tier.ZERO;
			}

			return tier;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hj.an(" + ')');
		}
	}

	/**
	 * Calls resetKindB on every entry of GroundItemCache.itemCache, casting each entry to
	 * ChatMessage. An empty cache does nothing; on a non-empty cache, a count at or below
	 * -1684793436 throws before the first entry is touched.
	 */
	static void notifyListeners(int count) {
		try {
			Iterator iterator = GroundItemCache.itemCache.iterator();

			while(iterator.hasNext()) {
				if(count <= -1684793436) {
					throw new IllegalStateException();
				}

				ChatMessage node = (ChatMessage) iterator.next();
				node.resetKindB(-1758498810);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hj.aa(" + ')');
		}
	}

	/**
	 * Replaces AppletHolder.selectedSlot with a new PlayerSlot filled from index slot of each
	 * parallel array in client.playerSlots; numeric fields are stored multiplied by fixed
	 * constants, while title, label and enabled are copied unchanged.
	 */
	static void copyPlayerState(int slot, byte flag) {
		try {
			AppletHolder.selectedSlot = new PlayerSlot();
			// An out-of-range slot fails on the next line, after selectedSlot has already been
			// replaced and beginSlotUpdate called, so a failed copy leaves an empty slot selected.
			client.beginSlotUpdate(-1);
			AppletHolder.selectedSlot.slotIndex = 1998379665 * client.playerSlots.slotIndices[slot];
			AppletHolder.selectedSlot.levelCount = -1063669671 * client.playerSlots.levelCounts[slot];
			AppletHolder.selectedSlot.rowIndex = 1630110915 * client.playerSlots.rowIndices[slot];
			AppletHolder.selectedSlot.weight = 1459680937 * client.playerSlots.weights[slot];
			AppletHolder.selectedSlot.posX = client.playerSlots.positionsX[slot] * -670695453;
			AppletHolder.selectedSlot.title = client.playerSlots.titles[slot];
			AppletHolder.selectedSlot.label = client.playerSlots.labels[slot];
			AppletHolder.selectedSlot.posY = -1487372709 * client.playerSlots.positionsY[slot];
			AppletHolder.selectedSlot.enabled = client.playerSlots.enabledFlags[slot];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hj.nw(" + ')');
		}
	}

	/**
	 * Runs the onLoad scripts of every component in interface group gameResOp, then reports the
	 * group through client.interfaceLoaded. If gameResOp is -1 or TileGrid2.loadInterface returns
	 * false, no scripts run and only interfaceLoaded is called. On the paths that check it, packed
	 * must equal 1555809520 or IllegalStateException is thrown.
	 */
	static void refreshSceneObjects(int gameResOp, int packed) {
		try {
			if(gameResOp != -1) {
				if(!TileGrid2.loadInterface(Archive.tileGrid, gameResOp, (byte) 23)) {
					if(packed == 1555809520) {
						client.interfaceLoaded(gameResOp);
					} else {
						client.interfaceLoaded(gameResOp);
					}
				} else {
					Widget2[] iface = Archive.tileGrid.groups[gameResOp];

					for(int i1 = 0; i1 < iface.length; ++i1) {
						if(packed != 1555809520) {
							throw new IllegalStateException();
						}
						Widget2 component = iface[i1];
						if(component.onLoad != null) {
							if(packed != 1555809520) {
								throw new IllegalStateException();
							}
							// Components without onLoad are skipped; each remaining one gets its
							// own event, dispatched in array order before interfaceLoaded runs.
							ClientScriptEvent event = new ClientScriptEvent();
							event.source = component;
							event.arguments = component.onLoad;
							Scheduler2.dispatchCallback(event, 5000000, 0, (byte) -14);
						}
					}

					client.interfaceLoaded(gameResOp);
				}
			} else {
				if(packed != 1555809520) {
					throw new IllegalStateException();
				}
				client.interfaceLoaded(gameResOp);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hj.cg(" + ')');
		}
	}

	/**
	 * Swaps the two ends and moves inward, with j inclusive: i=0, j=3 on {1,2,3,4} gives
	 * {4,3,2,1}. When i >= j the array is left as it is, and when b is 1 the call throws before
	 * the first swap.
	 */
	static void reverseRange(int[] array, int i, int j, byte b) {
		try {
			while(i < j) {
				if(b == 1) {
					throw new IllegalStateException();
				}

				int tmp = array[i];
				array[i] = array[j];
				array[j] = tmp;
				++i;
				--j;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hj.ay(" + ')');
		}
	}
}
