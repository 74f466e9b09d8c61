/*
 * Keeps a shared 64-entry cache, cleared by two identical static methods, and places one config
 * entry into its actor's scene. updateMovement packs a flag key for the entry and sets its height.
 * It stamps the grid cycle, updates the entry and adds it to the actor's grid. Only when that add
 * succeeds and skipScene is false does it re-add the local player, the other listed players and
 * the graphics objects on the world's plane. The constructor always throws, so the class is used
 * only through its static members.
 */
package unnamed;

public class EntityMovement extends LinkNode {
	public static final int MAX_SLOTS = 15;
	static final int ENCODE_LIMIT = 7680;
	/**
	 * Shared cache, also cleared through LocDefinition.clearObjectCache.
	 */
	static Cache cache = new Cache(64);
	static final int HALF_SIZE = 128;
	static final int MAX_STEPS = 34;

	public static void clearCache() {
		cache.clear();
	}

	public static void init(Archive2 archive) {
	}

	public static void clearCacheAlt() {
		cache.clear();
	}

	EntityMovement() throws Throwable {
		throw new Error();
	}

	// Places the entry in the scene and, unless skipped, re-adds the surrounding entities and graphics objects.
	static void updateMovement(Actor2 actor, ConfigEntry2 entry, boolean skipScene, byte guard) {
		// Whenever guard is 14 or more, each checkpoint below ends the call early by an exception
		// or a return, so callers must pass a smaller value.
		try {
			boolean interactive;
			// The interactive flag is true only for an interactive definition with skipScene
			// false.
			if (entry.definition.interactive) {
				if (guard >= 14) {
					throw new IllegalStateException();
				}

				if (!skipScene) {
					if (guard >= 14) {
						throw new IllegalStateException();
					}

					interactive = true;
				} else {
					interactive = false;
				}
			} else {
				interactive = false;
			}

			boolean interactiveFlag = interactive;
			// The key combines the index, the tile coordinates (pixel x and y shifted right by 7,
			// so x 1600 gives tile 12), the literal 4, the flag, the type id and the actor id.
			long flags = PathGrid.packFlags(entry.getIndex(1380827961), entry.getX(-2083366624) >> 7, entry.getY((byte) -66) >> 7, 4, interactiveFlag, -638841979 * entry.typeId, actor.id * -139155621, -1077612941);
			// Height is taken at the entry's exact position on the actor's plane before update and
			// the grid add run.
			entry.height = ClientHelper.interpolateHeight(actor, entry.getX(-2040900040), entry.getY((byte) 64), actor.plane * 792933123, (short) 206);
			entry.world.grid.cycle = client.cycle * -195102339;
			entry.update(skipScene, (byte) 29);
			// A false result from addEntity skips every refresh step below.
			if (actor.grid.addEntity(792933123 * actor.plane, entry.getX(-2040068540), entry.getY((byte) -61), entry.getZ(-2129373747), 60, entry.world.grid, entry.getOrientation((short) 29186), flags, false)) {
				if (guard >= 14) {
					return;
				}

				if (!skipScene) {
					if (guard >= 14) {
						throw new IllegalStateException();
					}

					WidgetUtils.processClientFlag(entry.world, -193316470);
					Actor2 world = entry.world;
					int localIndex;
					// The local player is added first, and only when its index is non-negative and
					// present in the world's player table.
					if (client.localPlayerIndex * -1617175157 >= 0 && null != world.players.lookup(client.localPlayerIndex * -1617175157)) {
						localIndex = client.localPlayerIndex * -1617175157;
						HashUtil.addToScene(world, localIndex, false, 250024176);
					}

					// The two addEntities calls, with true then false, bracket the player loop;
					// keep that order.
					SceneUpdater.addEntities(entry.world, true, (byte) 5);
					Actor2 playerWorld = entry.world;
					int count = client.indexList.count * -2126448481;
					int[] indices = client.indexList.indices;

					int i;
					for (i = 0; i < count; ++i) {
						if (guard >= 14) {
							throw new IllegalStateException();
						}

						// The local player was already added above, and the skipped index is never
						// added.
						if (indices[i] != client.localPlayerIndex * -1617175157) {
							if (guard >= 14) {
								throw new IllegalStateException();
							}

							if (client.skippedNpcIndex * 1658742543 != indices[i]) {
								HashUtil.addToScene(playerWorld, indices[i], true, 250024176);
							}
						}
					}

					SceneUpdater.addEntities(entry.world, false, (byte) 5);
					Actor2 objectWorld = entry.world;

					// Walks the graphics list with a cursor; objects on another plane, or already
					// finished, fall through to the unlink below.
					for (SpotAnimationObject graphic = (SpotAnimationObject) LinkedDeque.pollHead(objectWorld.graphicsObjects); null != graphic; graphic = (SpotAnimationObject) LinkedDeque.pollNextCursor(objectWorld.graphicsObjects)) {
						if (guard >= 14) {
							return;
						}

						if (-1342436349 * graphic.level == objectWorld.plane * 792933123) {
							if (guard >= 14) {
								throw new IllegalStateException();
							}

							if (!graphic.finished) {
								// An object whose start cycle lies ahead stays linked but is not
								// drawn this pass.
								if (-195102339 * client.cycle >= 1242994835 * graphic.startCycle) {
									if (guard >= 14) {
										throw new IllegalStateException();
									}

									graphic.step(1608579381 * client.cycleDelta, 65536);
									// Stepping can finish the object, in which case it is removed
									// instead of added.
									if (graphic.finished) {
										LinkedNode.unlinkNode(graphic);
										continue;
									}

									objectWorld.grid.addEntity(-1342436349 * graphic.level, graphic.x * 970777365, -164806355 * graphic.y, graphic.z * -1188767781, 60, graphic, 0, -1L, false);
								}
								continue;
							}

							if (guard >= 14) {
								return;
							}
						}

						LinkedNode.unlinkNode(graphic);
					}
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hq.jy(" + ')');
		}
	}
}
