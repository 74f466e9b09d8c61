/*
 * Models a player and decodes the player info packet, which moves, adds, removes and updates the
 * players of a world view. readPlayerInfo walks the bit-packed part in a fixed order: the local
 * player, then the listed players, then the added players. It collects the players that have
 * update blocks into updated, aligns to a byte, and hands each of them to readUpdate in that same
 * order. Friend and clan status are cached in kind and state and dropped by validate, so hasFlag
 * looks them up again on next use.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A player in a world view: its name (parts[0] + separator + parts[1] + level text + parts[2] in
 * menus), combat level, team, appearance and friend status. ActionList.sharedCache is the local
 * player. Encoded ints: level read * -569942195, clanRank * -747621259, flags (team) *
 * 2133757471, sourceId (index) * -133638623.
 */
public class Listener extends Actor {

	/** Name prefix, name and suffix as menus show them. */
	String[] parts = new String[] {"", "", ""};

	String separator = "";

	NameKey nameKey;

	int level;

	/** Skill total shown instead of the combat level when non-zero. */
	int clanRank;

	int flags;

	int sourceId;

	/** The body kits, colours and gender the player looks like. */
	Caches settings;

	/** Friend status (PRESENT, ABSENT; DEFAULT while not checked) and clan status. */
	ValueKind kind = ValueKind.DEFAULT;

	ValueKind state = ValueKind.DEFAULT;

	/** The view the player is in, -1 for the top-level one. */
	int viewId = -1;

	Listener() {
	}

	/** Whether the player is a friend; checked against the friends list on first use. */
	boolean hasFlag(byte guard) {
		// The lookup runs at most once until validate resets kind to DEFAULT.
		if (this.kind == ValueKind.DEFAULT) {
			ReflectionLoader.setStateFromFlag(this);
		}
		return this.kind == ValueKind.PRESENT;
	}

	/** Friend and clan status are looked up again on next use. */
	void validate() {
		this.kind = ValueKind.DEFAULT;
		this.state = ValueKind.DEFAULT;
	}

	/** Reached only through a null player in Mode3, where the call itself throws. */
	void handle(int value) {
		this.validate();
	}

	int getX(int guard) {
		return this.x * 1601824715;
	}

	int getY(byte guard) {
		return this.y * -1516248195;
	}

	int getPlane(int guard) {
		return Actor2.forId(this.viewId).getPlane();
	}

	Actor2 getCurrentWorld(int guard) {
		return Actor2.forId(this.viewId);
	}

	/** A player's model: its appearance posed by its animations. */
	@Override
	protected Model getActiveModel(byte dummy) {
		// A player with no appearance yet has no model.
		if (this.settings == null) {
			return null;
		}
		Model model = this.settings.getModel(this.sequence * -211433003, this.sequenceFrame * 1610883401, this.movementSequence * -1236863861, this.movementFrame * 1378985189);
		if (model != null) {
			model.prepare();
			// modelHeight is copied only when a model was built; a null model keeps the old
			// height.
			this.modelHeight = model.modelHeight;
		}
		return this.withSpotAnimations(model);
	}

	/** Per-cycle refresh of a player: friend status is checked again. */
	static void update(Listener player, int guard) {
		player.validate();
	}

	/** The music tracks playing now, for the fades that replace them. */
	static ArrayList buildList(byte guard) {
		// A new list holding the same tracks, so callers may change it without touching
		// MidiManager.activeTracks.
		return new ArrayList(MidiManager.activeTracks);
	}

	static ArrayList collectRequests(byte guard) {
		// The same snapshot as buildList.
		return new ArrayList(MidiManager.activeTracks);
	}

	// The player info packet (ServerPackets.PLAYER_INFO), read with bit access like the npc info
	// (ActorEntity), into the view's players and client.playerIndex (the local player, then the
	// others in the order the server lists them):
	// the local player: 1 bit "changed"; when set, 2 bits: 0 update blocks only, 1 walk (3 bits
	//   direction), 2 run (two directions), 3 placed (7 bits x, 7 bits y: its tile in the view);
	//   walk, run and placed end with 1 bit "has update blocks".
	// the other players listed before: 8 bits how many the server still lists (the rest are
	//   removed), then for each of those 1 bit "changed" and 2 bits as above, 3 being removed.
	// added players while 22 bits or more remain: 11 bits index (2047 ends), x then y offset from
	//   the local player's tile (5 bits signed), 1 bit "has update blocks".
	// then, from the next byte, for each player with update blocks in that order a mask byte:
	//   1 appearance (gender byte; 12 slots, each a byte 0 for none or a short 256 + kit or 512 +
	//   item; 5 colour bytes; name; combat level byte), 2 sequence (ushort, 65535 none; byte delay),
	//   4 spot animation, 8 hitsplat (as Actor.readSpotAnimation and Actor.readHitsplat read them),
	//   16 public chat (the text, huffman: see BufferStrings).
	static final Listener[] updated = new Listener[2048];

	static void readPlayerInfo(Actor2 view, SceneDescriptor buf, int size) {
		Listener local = ActionList.sharedCache;
		IndexList list = client.playerIndex;
		// The old indices are copied first because list.indices is overwritten in place as players
		// are kept or added.
		int[] previous = java.util.Arrays.copyOf(list.indices, list.count * -2126448481);
		int count = 0;
		int blocks = 0;
		buf.syncBitPosition();
		if (local != null) {
			// The local player always comes first in the new list.
			list.indices[count++] = local.sourceId * -133638623;
			if (readMovement(local, true, buf) == 1) {
				updated[blocks++] = local;
			}
		}
		int listed = buf.readBits(8);
		int seen = 0;
		for (int index : previous) {
			Listener player = (Listener) view.players.get(index);
			if (player == null || player == local) {
				continue;
			}
			// Only as many of the previous players as the server lists are read; every one after
			// them is removed without reading bits. With 5 previous others and a listed count of
			// 3, the last 2 are unlinked.
			int state = seen++ < listed ? readMovement(player, false, buf) : -1;
			if (state == -1) {
				player.unlinkChain();
				continue;
			}
			list.indices[count++] = index;
			if (state == 1) {
				updated[blocks++] = player;
			}
		}
		// One added player takes exactly 22 bits (11 + 5 + 5 + 1), so fewer remaining bits cannot
		// hold another; index 2047 also ends the list.
		while (buf.bitsLeft(size, 0) >= 22) {
			int index = buf.readBits(11);
			if (index == 2047) {
				break;
			}
			int dx = buf.readBits(5);
			int dy = buf.readBits(5);
			Listener player = new Listener();
			player.sourceId = index * 1872244193;
			player.settings = new Caches();
			view.players.putNode(player, index);
			// dx << 27 >> 27 sign-extends the 5-bit field: 3 stays 3, 31 becomes -1 and 16 becomes
			// -16. Without a local player, the offsets are taken from the view's centre.
			player.teleport((local != null ? local.pathX[0] : view.width * 1099364355 / 2) + (dx << 27 >> 27),
					(local != null ? local.pathY[0] : view.height * 583189071 / 2) + (dy << 27 >> 27));
			list.indices[count++] = index;
			if (buf.readBits(1) == 1) {
				updated[blocks++] = player;
			}
		}
		list.count = count * -514186401;
		// The update blocks start on a byte boundary after the bits.
		SceneDescriptor.alignToByte(buf);
		for (int i = 0; i < blocks; ++i) {
			readUpdate(updated[i], buf);
		}
	}

	/** A listed player's movement: -1 removed, else 1 when update blocks follow. */
	static int readMovement(Listener player, boolean local, SceneDescriptor buf) {
		// 0 means the player is unchanged and has no update blocks.
		if (buf.readBits(1) == 0) {
			return 0;
		}
		int type = buf.readBits(2);
		if (type == 0) {
			return 1;
		}
		if (type == 3) {
			// Type 3 removes any other player; for the local player it instead places it at the
			// 7-bit tile.
			if (!local) {
				return -1;
			}
			player.teleport(buf.readBits(7), buf.readBits(7));
		} else {
			// The type is also the step count, 1 for walk and 2 for run; each step starts from the
			// current head of the path, pathX[0].
			for (int step = 0; step < type; ++step) {
				int direction = buf.readBits(3);
				player.addStep(player.pathX[0] + ActorEntity.DIRECTION_X[direction], player.pathY[0] + ActorEntity.DIRECTION_Y[direction], (byte) type);
			}
		}
		// The trailing bit says whether update blocks follow, 0 or 1.
		return buf.readBits(1);
	}

	static void readUpdate(Listener player, SceneDescriptor buf) {
		int mask = buf.readUnsignedByte((byte) 0);
		if ((mask & 1) != 0) {
			int gender = buf.readUnsignedByte((byte) 0);
			int[] equipment = new int[12];
			for (int slot = 0; slot < 12; ++slot) {
				int high = buf.readUnsignedByte((byte) 0);
				// A zero byte is an empty slot; any other byte is the high byte of a short: bytes
				// 2 then 5 give 2 << 8 | 5 = 517, which is 512 + item 5.
				equipment[slot] = high == 0 ? 0 : high << 8 | buf.readUnsignedByte((byte) 0);
			}
			int[] colours = new int[5];
			for (int i = 0; i < 5; ++i) {
				colours[i] = buf.readUnsignedByte((byte) 0);
			}
			// Players added by readPlayerInfo already have settings; this covers any player that
			// does not.
			if (player.settings == null) {
				player.settings = new Caches();
			}
			Caches.update(player.settings, equipment, null, colours, gender, -1, (byte) 0);
			player.parts[1] = buf.readString((byte) 0);
			// The key is rebuilt with each appearance, so it follows a renamed player.
			player.nameKey = new NameKey(player.parts[1], Locale2.standard);
			player.level = buf.readUnsignedByte((byte) 0) * 2034561413;
		}
		if ((mask & 2) != 0) {
			int sequence = buf.readUnsignedShort(0);
			// 65535 stands for no sequence and becomes -1; the byte after it is the delay.
			SpotAnimationObject.setAnimation(player, sequence == 65535 ? -1 : sequence, buf.readUnsignedByte((byte) 0), (byte) 0);
		}
		if ((mask & 4) != 0) {
			Actor.readSpotAnimation(player, buf);
		}
		if ((mask & 8) != 0) {
			Actor.readHitsplat(player, buf);
		}
		if ((mask & 16) != 0) {
			// Public chat is logged as message type 2 under the player's name.
			PfPriorityComparator.logMessage(2, player.parts[1], BufferStrings.readString(buf), (byte) 0);
		}
	}
}
