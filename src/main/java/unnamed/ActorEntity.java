/*
 * Reads the npc info packet into a view. readMovement, readAdded and readUpdates must run in that
 * order on one buffer, because the first two queue indices in the shared updated array and
 * client.updatedNpcCount, and the third uses them. Movement goes through Actor.addStep and new
 * npcs through teleport, so the per-cycle walking code picks them up. An npc's size, model and id
 * come from its definition, falling back to 1, null and -1 when it has none.
 */
package unnamed;

/**
 * An npc in a world view: its definition (size, models, animations, actions), its index in the
 * view, and the overhead icons the server set in place of the definition's. index read *
 * -133638623.
 */
public class ActorEntity extends Actor {

	Callback2 definition;

	int index;

	/** Overhead icons set by the server, or null to use the definition's. */
	ParallelArrays valueList;

	ActorEntity() {
	}

	@Override
	int getSize() {
		return this.definition == null ? 1 : this.definition.size * 1827590503;
	}

	/** The overhead icon archive ids shown above the npc. */
	int[] toIntArray() {
		return FrameDecoder.toIntArray(this);
	}

	/** The npc's model: its definition's, posed by its animations. */
	@Override
	protected Model getActiveModel(byte dummy) {
		if (this.definition == null) {
			return null;
		}
		// The main sequence and the movement animation, each with its own frame, are passed to the
		// definition to pose the model.
		Model model = this.definition.getModel(this.sequence * -211433003, this.sequenceFrame * 1610883401, this.movementSequence * -1236863861, this.movementFrame * 1378985189);
		if (model != null) {
			model.prepare();
			// Caches the height of the prepared model on the npc.
			this.modelHeight = model.modelHeight;
		}
		return this.withSpotAnimations(model);
	}

	/** The npc's definition id. */
	int getId() {
		return this.definition == null ? -1 : this.definition.id * 1963982739;
	}

	// The npc info packet (ClientUtils.rebuildLocalState; ServerPackets.NPC_INFO for a normal
	// view, NPC_INFO_LARGE for a large one), read with bit access in three parts, into the view's
	// npcs and client.npcIndexList (the npcs in the order the server lists them):
	// readMovement: 8 bits, how many of the listed npcs the server still lists (the rest are
	//   removed), then for each of those in the list's order 1 bit "changed"; when set, 2 bits:
	//   0 update blocks only, 1 walk (3 bits direction), 2 run (two directions), 3 removed; walk
	//   and run end with 1 bit "has update blocks".
	// readAdded: new npcs while 27 bits or more remain: 15 bits index (32767 ends), x then y
	//   offset from the local player's tile (5 bits signed, 8 in a large view), 14 bits npc id,
	//   1 bit "has update blocks"; without a local player the offsets count from the view centre.
	// readUpdates: for each npc with update blocks, a mask byte: 1 sequence (ushort, 65535 none,
	//   byte delay), 2 facing target (ushort, 65535 none), 4 face tile (ushort x, ushort y, world
	//   tiles), 8 new definition (ushort npc id), 16 spot animation, 32 hitsplat (both as
	//   Actor.readSpotAnimation and Actor.readHitsplat read them).
	// Removed npcs go to client.removedNpcs (count client.removedNpcCount, read * 675119733) and the ones with
	// update blocks to updated (count client.updatedNpcCount).

	/** Set while the npc is being taken out of its view by the npc info packet. */
	boolean removed;

	static final int[] updated = new int[255];

	static final int[] DIRECTION_X = { -1, 0, 1, -1, 1, -1, 0, 1 };
	static final int[] DIRECTION_Y = { 1, 1, 1, 0, 0, -1, -1, -1 };

	static void markRemoved(ActorEntity npc) {
		npc.removed = true;
		// The index is stored at position removedNpcCount, then the count is advanced.
		client.removedNpcs[client.removedNpcCount * 675119733] = npc.index * -133638623;
		client.removedNpcCount += -1803633187;
	}

	static void readMovement(Actor2 view, SceneDescriptor buf) {
		buf.syncBitPosition();
		IndexList list = client.npcIndexList;
		int known = list.count * -2126448481;
		int kept = 0;
		int count = buf.readBits(8);
		// Walks the old list in order and moves the survivors to the front. kept never exceeds i,
		// so a write never lands on an entry that has not been read yet.
		for (int i = 0; i < known; ++i) {
			ActorEntity npc = (ActorEntity) view.npcs.get(list.indices[i]);
			// An index with no npc is dropped without reading any bits.
			if (npc == null) {
				continue;
			}
			// Npcs past the server's count are removed without reading bits for them. Example:
			// with 5 listed and a count of 3, entries 3 and 4 are removed.
			if (i >= count) {
				markRemoved(npc);
				continue;
			}
			if (buf.readBits(1) == 0) {
				list.indices[kept++] = list.indices[i];
				continue;
			}
			int type = buf.readBits(2);
			if (type == 3) {
				markRemoved(npc);
				continue;
			}
			list.indices[kept++] = list.indices[i];
			for (int step = 0; step < type; ++step) {
				int direction = buf.readBits(3);
				int tileX = npc.pathX[0] + DIRECTION_X[direction];
				int tileY = npc.pathY[0] + DIRECTION_Y[direction];
				// The type doubles as the step speed, 1 walk and 2 run, as pathTraversed uses it.
				// Each step starts from pathX[0], the newest tile, so a run's second direction
				// continues from the first.
				npc.addStep(tileX, tileY, (byte) type);
			}
			// Type 0 always has update blocks; for type 0 the || skips reading the extra bit that
			// walk and run carry.
			if (type == 0 || buf.readBits(1) == 1) {
				updated[client.updatedNpcCount++] = npc.index * -133638623;
			}
		}
		// The list shrinks to the survivors, and readAdded appends new npcs after them.
		list.count = kept * -514186401;
	}

	static void readAdded(Actor2 view, boolean large, SceneDescriptor buf) {
		int bits = large ? 8 : 5;
		int limit = client.cs.packetSize * -59638065;
		// Stops when fewer than 27 bits remain before the packet's end, or on index 32767.
		while (buf.bitsLeft(limit, 0) >= 27) {
			int index = buf.readBits(15);
			if (index == 32767) {
				break;
			}
			int dx = buf.readBits(bits);
			int dy = buf.readBits(bits);
			// The offsets are two's complement; 1 << bits - 1 means 1 << (bits - 1). Example with
			// 5 bits: 30 is at least 16, so it becomes 30 - 32 = -2.
			if (dx >= 1 << bits - 1) {
				dx -= 1 << bits;
			}
			if (dy >= 1 << bits - 1) {
				dy -= 1 << bits;
			}
			int id = buf.readBits(14);
			boolean blocks = buf.readBits(1) == 1;
			// An npc already in the table is reused and its removed mark cleared; otherwise a new
			// one is added, with its index stored encoded.
			ActorEntity npc = (ActorEntity) view.npcs.get(index);
			if (npc == null) {
				npc = new ActorEntity();
				npc.index = index * 1872244193;
				view.npcs.putNode(npc, index);
			}
			npc.removed = false;
			npc.definition = ItemComparator.loadDefinition(id, (byte) 0);
			Listener local = ActionList.sharedCache;
			// The offsets count from the local player's newest path tile.
			int originX = local != null ? local.pathX[0] : view.width * 1099364355 / 2;
			int originY = local != null ? local.pathY[0] : view.height * 583189071 / 2;
			npc.teleport(originX + dx, originY + dy);
			IndexList list = client.npcIndexList;
			// Appended at the end of the list, then the count is advanced.
			list.indices[list.count * -2126448481] = index;
			list.count -= 514186401;
			if (blocks) {
				updated[client.updatedNpcCount++] = index;
			}
		}
		// Bit reads end here, so readUpdates reads whole bytes.
		SceneDescriptor.alignToByte(buf);
	}

	static void readUpdates(Actor2 view, SceneDescriptor buf) {
		// Blocks come in the order readMovement and then readAdded queued the indices.
		for (int i = 0; i < client.updatedNpcCount; ++i) {
			ActorEntity npc = (ActorEntity) view.npcs.get(updated[i]);
			// Within a block, the fields follow in ascending mask-bit order, which the packet
			// layout must match.
			int mask = buf.readUnsignedByte((byte) 0);
			if ((mask & 1) != 0) {
				int sequence = buf.readUnsignedShort(0);
				SpotAnimationObject.setAnimation(npc, sequence == 65535 ? -1 : sequence, buf.readUnsignedByte((byte) 0), (byte) 0);
			}
			if ((mask & 2) != 0) {
				int target = buf.readUnsignedShort(0);
				// A value of 65535 clears the target to -1.
				npc.targetIndex = (target == 65535 ? -1 : target) * -1833220833;
			}
			if ((mask & 4) != 0) {
				npc.faceTileX = buf.readUnsignedShort(0) * 18793211;
				npc.faceTileY = buf.readUnsignedShort(0) * 400806497;
			}
			if ((mask & 8) != 0) {
				npc.definition = ItemComparator.loadDefinition(buf.readUnsignedShort(0), (byte) 0);
			}
			if ((mask & 16) != 0) {
				readSpotAnimation(npc, buf);
			}
			if ((mask & 32) != 0) {
				readHitsplat(npc, buf);
			}
		}
	}
}
