/*
 * Reads framed server packets from client.connection and routes each payload to a handler that
 * updates game state. cycle drives the loop and readPacket assembles one packet, possibly over
 * several calls, keeping its type and size on the connection while bytes are missing. dispatch
 * decodes the payload by number, and the helpers below serve dispatch. Reflection checks queued by
 * dispatch are answered later in the same cycle. Any IOException, or too long a silence, resets
 * the game to the title screen through disconnect.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The game's reading of server packets, once per client cycle while logged in: each packet is
 * its ISAAC-keyed opcode, then a length byte (size -1) or short (size -2) where ClientOpcode gives
 * no fixed size, then the payload, which goes to the handler of that opcode. After reading, the
 * cycle keeps the connection alive and sends the queued client packets.
 */
public final class ServerPackets {

	/**
	 * Handler numbers that dispatch matches against the opcode field of the packet's ClientOpcode
	 * entry. readPacket picks that entry by the received byte's position in ClientOpcode.values(),
	 * so a constant here need not equal the byte on the wire.
	 */
	static final int REBUILD_NORMAL = 1;
	static final int IF_OPENSUB = 2;
	static final int UPDATE_INV_STOP_TRANSMIT = 4;
	static final int REBUILD_REGION = 5;
	static final int NPC_INFO = 6;
	static final int PLAYER_INFO = 12;
	static final int SYNTH_SOUND = 45;
	static final int MIDI_SONG = 49;
	static final int VARP_SMALL = 10;
	static final int IF_OPENTOP = 16;
	static final int VARP_LARGE = 13;
	static final int LOGOUT = 14;
	static final int FRIENDS_CHAT_UPDATE = 15;
	static final int UPDATE_INV_PARTIAL = 18;
	static final int FRIENDS_CHAT_FULL = 20;
	static final int CLAN_CHANNEL_FULL = 23;
	static final int FRIENDS_LIST = 27;
	static final int CLAN_CHANNEL_DELTA = 28;
	static final int UPDATE_INV_FULL = 62;
	static final int MESSAGE_GAME = 75;
	static final int REFLECTION_CHECKER = 31;
	static final int NPC_INFO_LARGE = 88;
	static final int PLAYER_OPTION = 82;
	static final int SPOT_ANIM_TILE = 34;
	static final int MESSAGE_PRIVATE = 114;
	static final int UPDATE_IGNORELIST = 121;
	static final int MESSAGE_FRIENDS_CHAT = 125;
	static final int MESSAGE_CLAN = 132;
	static final int CLAN_SETTINGS_FULL = 95;
	static final int CLAN_SETTINGS_DELTA = 113;
	static final int LOC_ADD_CHANGE = 24;
	static final int LOC_DEL = 0;
	static final int LOC_ANIM = 48;
	static final int OBJ_ADD = 71;
	static final int OBJ_COUNT = 37;
	static final int OBJ_DEL = 42;
	static final int OBJ_CUSTOMISE = 26;
	static final int OBJ_OPTIONS = 105;
	static final int IF_SETEVENTS = 122;
	static final int CAM_MOVETO = 43;
	static final int CAM_LOOKAT = 47;
	static final int CAM_RESET = 3;
	static final int IF_CLOSESUB = 7;
	static final int TRADE_OFFER = 30;
	static final int TRADE_HISTORY = 35;

	/** The layer of the scene tile that a loc of each shape (0-22) takes. */
	static final int[] LOC_LAYERS = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
	static final int AREA_SOUND = 50;
	static final int UPDATE_STAT = 41;
	static final int UPDATE_RUNENERGY = 19;
	static final int UPDATE_RUNWEIGHT = 25;

	/** Cycles without a byte from the server before the connection counts as lost. */
	static final int TIMEOUT = 750;
	/** Packets handled in one cycle at most. */
	static final int PER_CYCLE = 100;

	/**
	 * Construction always throws, so no instance exists and everything is reached through the
	 * static methods.
	 */
	ServerPackets() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns at once without a stream. Otherwise it reads at most PER_CYCLE packets, then, if
	 * still connected, counts an idle cycle, answers one queued reflection check and flushes what
	 * was queued for sending.
	 */
	static void cycle() {
		PacketWriter connection = client.connection;
		if (connection.getStream((byte) 0) == null) {
			return;
		}
		try {
			// a packet that logs out ends the connection: nothing is read after it
			for (int i = 0; i < PER_CYCLE && connection.getStream((byte) 0) != null && readPacket(connection); i++) {
			}
			// A handler such as LOGOUT may have reset the game during the loop, and then nothing
			// more is done on this connection.
			if (connection.getStream((byte) 0) == null) {
				return;
			}
			// readPacket zeroes idleCycles whenever a new opcode arrives, and the increment
			// follows in that same cycle. The session therefore ends on the 750th following cycle
			// without a new opcode.
			if (++connection.idleCycles > TIMEOUT) {
				disconnect("Connection lost.");
				return;
			}
			// Called once per cycle, so at most one answer packet is built per cycle however many
			// checks are queued.
			answerReflectionCheck(connection);
			AnimationFrameSet.tickAndFlush(false, 266942547);
			connection.flush(0);
		} catch (IOException e) {
			disconnect("Connection lost.");
		}
	}

	/** Reads one whole packet when it has arrived and hands it to its handler. */
	static boolean readPacket(PacketWriter connection) throws IOException {
		NetStream stream = connection.getStream((byte) 0);
		SceneDescriptor in = connection.inputBuffer;
		// A null currentPacket means the previous packet was finished. Otherwise this call resumes
		// a packet whose opcode, and perhaps its length, arrived earlier, so neither is read
		// twice.
		if (connection.currentPacket == null) {
			if (!stream.hasPending(1)) {
				return false;
			}
			stream.readBlock(in.data, 0, 1, 0);
			in.position = 0;
			int opcode = in.readUByte(0);
			ClientOpcode[] types = ClientOpcode.values();
			// A byte past the end of ClientOpcode.values() cannot be framed, so the stream is
			// given up as an IOException, which cycle turns into a disconnect.
			if (opcode >= types.length) {
				throw new IOException("unknown server packet " + opcode);
			}
			connection.currentPacket = types[opcode];
			// packetSize now holds the entry's fixed payload size, or -1 or -2 when a length byte
			// or short still has to be read.
			connection.packetSize = connection.currentPacket.operandCount * -1430198149 * 202917935;
			connection.idleCycles = 0;
		}
		int size = connection.packetSize * -59638065;
		// Once the length is read, packetSize is overwritten with the real size. A later call that
		// is still waiting for the payload then skips this step instead of reading the length
		// again.
		if (size == -1) {
			if (!stream.hasPending(1)) {
				return false;
			}
			stream.readBlock(in.data, 0, 1, 0);
			size = in.data[0] & 0xff;
			connection.packetSize = size * 202917935;
		} else if (size == -2) {
			if (!stream.hasPending(2)) {
				return false;
			}
			stream.readBlock(in.data, 0, 2, 0);
			// Big-endian: the bytes 0x01 0x2C give 1 * 256 + 44 = 300.
			size = (in.data[0] & 0xff) << 8 | in.data[1] & 0xff;
			connection.packetSize = size * 202917935;
		}
		// The payload is read only when all of it is pending, so a handler always gets the whole
		// packet starting at in.data[0].
		if (!stream.hasPending(size)) {
			return false;
		}
		stream.readBlock(in.data, 0, size, 0);
		in.position = 0;
		ClientOpcode packet = connection.currentPacket;
		// The types of the last three packets are shifted along before the handler runs.
		connection.thirdLastPacket = connection.secondLastPacket;
		connection.secondLastPacket = connection.lastPacket;
		connection.lastPacket = packet;
		// Cleared before the handler runs, so the next call starts with a fresh opcode.
		connection.currentPacket = null;
		// size marks where the payload ends for the handlers that read up to the end, because in
		// holds this packet from position 0.
		dispatch(packet.opcode * -2131371087, in, size);
		return true;
	}

	/** Hands a packet's payload (at the front of in, size bytes) to its handler. */
	static void dispatch(int opcode, SceneDescriptor in, int size) {
		// A number without a branch here does nothing; its payload was already read whole, so the
		// stream stays in step.
		if (opcode == REBUILD_NORMAL) {
			RegionLoader.loadRegions(false, in, -1000000000);
		} else if (opcode == REBUILD_REGION) {
			RegionLoader.loadRegions(true, in, -1000000000);
		} else if (opcode == NPC_INFO) {
			ClientUtils.rebuildLocalState(FlagSnapshot.cursorSprite, false, in, 0);
		} else if (opcode == PLAYER_INFO) {
			Listener.readPlayerInfo(FlagSnapshot.cursorSprite, in, size);
		} else if (opcode == MIDI_SONG) {
			// song id, then the old track's fade-out delay and length, the new one's fade-in delay
			// and length (cycles)
			ArrayList songs = new ArrayList();
			// Only one song is queued, at the music volume set in the preferences when the packet
			// arrives.
			songs.add(new PendingRequest(ValueSet.sharedHandler, in.readUnsignedShort(0), 0, client.preferences.getMusicVolume(0), false));
			ScriptOps.setupOverlay(songs, in.readUnsignedShort(0), in.readUnsignedShort(0), in.readUnsignedShort(0), in.readUnsignedShort(0), false, 0);
		} else if (opcode == SYNTH_SOUND) {
			// sound effect id, loops, delay (cycles)
			SoundQueue.playEffectIfEnabled(in.readUnsignedShort(0), in.readUnsignedByte((byte) 0), in.readUnsignedShort(0));
		} else if (opcode == MESSAGE_GAME) {
			// The chat type comes through Buffer4.readLength, then a byte that is 1 when a sender
			// name follows; any other value gives an empty name. The text is read last.
			int type = Buffer4.readLength(in, 0);
			String name = Buffer4.readUnsignedByte(in, (byte) 0) == 1 ? in.readString((byte) 0) : "";
			PfPriorityComparator.logMessage(type, name, in.readString((byte) 0), (byte) 0);
		} else if (opcode == UPDATE_INV_FULL) {
			// Container id, slot count, then for each slot the item id plus one and, for a
			// non-empty slot, a quantity. Example: id field 0 gives item -1 with quantity 0 and no
			// quantity bytes; id field 997 then byte 5 gives item 996 times 5.
			int container = in.readUnsignedShort(0);
			int count = in.readUnsignedShort(0);
			ItemStore.clearContainer(container);
			for (int slot = 0; slot < count; slot++) {
				int id = in.readUnsignedShort(0) - 1;
				ItemStore.setItemAt(container, slot, id, id < 0 ? 0 : quantity(in));
			}
			inventoryChanged(container);
		} else if (opcode == UPDATE_INV_PARTIAL) {
			int container = in.readUnsignedShort(0);
			// Slot updates run until the position reaches the payload's end. Each is a slot index
			// read through Buffer4.readLength and an item in the same form as the full update.
			while (in.position * -1275301079 < size) {
				int slot = Buffer4.readLength(in, 0);
				int id = in.readUnsignedShort(0) - 1;
				ItemStore.setItemAt(container, slot, id, id < 0 ? 0 : quantity(in));
			}
			inventoryChanged(container);
		} else if (opcode == UPDATE_INV_STOP_TRANSMIT) {
			int container = in.readUnsignedShort(0);
			ItemStore.unregisterContainer(container);
			// The change is still recorded, so the listeners run after the container is
			// unregistered.
			inventoryChanged(container);
		} else if (opcode == IF_OPENSUB) {
			// Parent component (int), interface group (ushort), then a mode byte, passed on in
			// that order.
			int parent = Buffer4.readInt(in, 1687107415);
			int group = in.readUnsignedShort(0);
			int modal = in.readUnsignedByte((byte) 0);
			PacketWriter2.switchWorld(parent, group, modal, -598932649);
		} else if (opcode == IF_OPENTOP) {
			client.rootInterface = in.readUnsignedShort(0) * 1907545195;
			ArrayCopy.refreshSceneObjects(client.rootInterface * 905001027, 1555809520);
		} else if (opcode == VARP_SMALL || opcode == VARP_LARGE) {
			int var = in.readUnsignedShort(0);
			// VARP_SMALL carries a signed byte and VARP_LARGE an int. Either replaces the whole
			// value before refreshSetting and applyUpdates react to that var.
			BitFieldUtil.packedValues[var] = opcode == VARP_SMALL ? in.readByte(587875902) : Buffer4.readInt(in, 1687107415);
			client.refreshSetting(var);
			TextSnapshot.applyUpdates(var, 2138164969);
		} else if (opcode == FRIENDS_CHAT_FULL) {
			// an empty packet: the player left the channel
			if (size == 0) {
				ParamUtils.cache = null;
			} else {
				// The manager is made on the first non-empty full list and then reused, so later
				// full lists are read into the same object.
				if (ParamUtils.cache == null) {
					ParamUtils.cache = new FriendsChatManagerImpl(Locale2.standard, new ChatConfig());
				}
				ParamUtils.cache.readFullList(in);
			}
		} else if (opcode == FRIENDS_CHAT_UPDATE) {
			// A delta that arrives with no channel open is ignored; its bytes go with the packet.
			if (ParamUtils.cache != null) {
				FriendsChatManagerImpl.readSingleUpdate(ParamUtils.cache, in);
			}
		} else if (opcode == CLAN_CHANNEL_FULL) {
			int index = in.readUnsignedByte((byte) 0);
			// A payload of the slot byte alone (size 1) empties the slot, and a longer one builds
			// a new channel from the rest.
			client.clanChannels[index] = size > 1 ? new ClanChannelImpl(in) : null;
			// Stamps the change with the current updateCycle. Every clan channel or clan settings
			// change below sets the same stamp.
			client.clanCycle = client.updateCycle * -1597749263;
		} else if (opcode == CLAN_CHANNEL_DELTA) {
			ClanChannelImpl channel = client.clanChannels[in.readUnsignedByte((byte) 0)];
			if (channel != null) {
				new RecordSet(in).applyTo(channel);
				client.clanCycle = client.updateCycle * -1597749263;
			}
		} else if (opcode == FRIENDS_LIST) {
			// size is passed as the end position, because the list starts at position 0 of the
			// payload.
			Social.instance.readFriendList(in, size);
			client.friendsCycle = client.updateCycle * 985790435;
		} else if (opcode == LOGOUT) {
			// Logs out with an empty reason.
			disconnect("");
		} else if (opcode == REFLECTION_CHECKER) {
			// the layout: TileChecker.readRequest; the cycle sends the answer
			StorageConfig.cache.add(TileChecker.readRequest(in));
		} else if (opcode == NPC_INFO_LARGE) {
			// as NPC_INFO, for a large view: the added npcs' offsets take 8 bits
			ClientUtils.rebuildLocalState(FlagSnapshot.cursorSprite, true, in, 0);
		} else if (opcode == PLAYER_OPTION) {
			// slot byte (0-7), 1 when the option ranks below the others (its op + 2000), the
			// option's text (an empty string takes the slot's away)
			int slot = in.readUnsignedByte((byte) 0);
			client.chatMuted[slot] = in.readUnsignedByte((byte) 0) == 1;
			String option = in.readString((byte) 0);
			client.chatNames[slot] = option.isEmpty() ? null : option;
		} else if (opcode == SPOT_ANIM_TILE) {
			// spot animation id (ushort), scene tile x and y (bytes), height above the ground and
			// delay in cycles (bytes)
			Actor2 view = FlagSnapshot.cursorSprite;
			int id = in.readUnsignedShort(0);
			// Tile coordinates become fine units at the tile's centre: tile 10 gives 10 * 128 + 64
			// = 1344.
			int x = in.readUnsignedByte((byte) 0) * 128 + 64;
			int y = in.readUnsignedByte((byte) 0) * 128 + 64;
			int plane = view.plane * 792933123;
			// The height byte is subtracted from the ground height interpolated at (x, y) on the
			// view's plane.
			int z = ClientHelper.interpolateHeight(view, x, y, plane, (short) 206) - in.readUnsignedByte((byte) 0);
			// The last byte is the delay, and the current gameCycle is passed along with it.
			view.graphicsObjects.addLast(new SpotAnimationObject(view, id, plane, x, y, z, in.readUnsignedByte((byte) 0), client.gameCycle * -195102339));
		} else if (opcode == MESSAGE_PRIVATE) {
			// the sender's name, then the text (huffman: see BufferStrings); chat type 3
			PfPriorityComparator.logMessage(3, in.readString((byte) 0), BufferStrings.readString(in), (byte) 0);
		} else if (opcode == MESSAGE_FRIENDS_CHAT || opcode == MESSAGE_CLAN) {
			// the channel's name, the sender's name, then the text (huffman); chat type 9 for the
			// friends chat, 41 for the clan
			String channel = in.readString((byte) 0);
			String name = in.readString((byte) 0);
			ArrayCounter.addMessage(opcode == MESSAGE_CLAN ? 41 : 9, name, BufferStrings.readString(in), channel, 0);
		} else if (opcode == UPDATE_IGNORELIST) {
			// As for the friend list, size is the end position of the names.
			Social.instance.readIgnoreList(in, size);
			client.friendsCycle = client.updateCycle * 985790435;
		} else if (opcode == CLAN_SETTINGS_FULL) {
			// the slot, then the settings as ClanData reads them (none: the slot alone)
			int index = in.readUnsignedByte((byte) 0);
			client.clanSettings[index] = size > 1 ? new ClanData(in) : null;
			client.clanCycle = client.updateCycle * -1597749263;
		} else if (opcode == CLAN_SETTINGS_DELTA) {
			// the slot, then the changes as ActionList reads them
			ClanData settings = client.clanSettings[in.readUnsignedByte((byte) 0)];
			if (settings != null) {
				new ActionList(in).runEffects(settings, 0);
				client.clanCycle = client.updateCycle * -1597749263;
			}
		} else if (opcode == LOC_ADD_CHANGE) {
			// scene tile x, y, shape << 2 | rotation, loc id (ushort), cycles before it shows
			// (byte), cycles it stays before the loc it replaced comes back (ushort, 65535: for good)
			int x = in.readUnsignedByte((byte) 0);
			int y = in.readUnsignedByte((byte) 0);
			int info = in.readUnsignedByte((byte) 0);
			int id = in.readUnsignedShort(0);
			int delay = in.readUnsignedByte((byte) 0);
			int lifetime = in.readUnsignedShort(0);
			// A lifetime of 65535 becomes -1, so the old loc is never restored; any other value is
			// passed on unchanged.
			queueLocChange(x, y, info, id, delay, lifetime == 65535 ? -1 : lifetime);
		} else if (opcode == LOC_DEL) {
			// scene tile x, y, shape << 2 | rotation: the loc of that shape's layer goes
			queueLocChange(in.readUnsignedByte((byte) 0), in.readUnsignedByte((byte) 0), in.readUnsignedByte((byte) 0), -1, 0, -1);
		} else if (opcode == LOC_ANIM) {
			// scene tile x, y, shape << 2 | rotation, animation (ushort): the loc of that shape's
			// layer plays it
			int x = in.readUnsignedByte((byte) 0);
			int y = in.readUnsignedByte((byte) 0);
			int info = in.readUnsignedByte((byte) 0);
			// info >> 2 is the shape and info & 3 the rotation. Example: info 41 gives shape 10,
			// rotation 1 and layer LOC_LAYERS[10] = 2.
			NativeByteBuffer.processFrame(x, y, info >> 2, info & 3, LOC_LAYERS[info >> 2], in.readUnsignedShort(0), (byte) 0);
		} else if (opcode == OBJ_ADD) {
			// scene tile x, y, item id (ushort), count (int): a ground item on the tile, with all
			// five options (OBJ_OPTIONS changes them)
			ObjectLocation.addSpawnToTile(FlagSnapshot.cursorSprite.plane * 792933123, in.readUnsignedByte((byte) 0), in.readUnsignedByte((byte) 0), in.readUnsignedShort(0), Buffer4.readInt(in, 1687107415), 31, 0, 0, 0, false, 1866450658);
		} else if (opcode == OBJ_OPTIONS) {
			// scene tile x, y, item id (ushort), options (byte, bit n allows option n, 0-4): the
			// first of those items on the tile offers only those
			MenuAction.setSceneObjectState(FlagSnapshot.cursorSprite.plane * 792933123, in.readUnsignedByte((byte) 0), in.readUnsignedByte((byte) 0), in.readUnsignedShort(0), in.readUnsignedByte((byte) 0), (byte) 0);
		} else if (opcode == OBJ_COUNT) {
			// scene tile x, y, item id (ushort), count (int), new count (int): the first of those
			// items on the tile with that count takes the new one
			HttpConnector.removeLocation(FlagSnapshot.cursorSprite.plane * 792933123, in.readUnsignedByte((byte) 0), in.readUnsignedByte((byte) 0), in.readUnsignedShort(0), Buffer4.readInt(in, 1687107415), Buffer4.readInt(in, 1687107415), 313395296);
		} else if (opcode == OBJ_DEL) {
			// scene tile x, y, item id (ushort): the first of those items on the tile goes
			removeGroundItem(in.readUnsignedByte((byte) 0), in.readUnsignedByte((byte) 0), in.readUnsignedShort(0));
		} else if (opcode == OBJ_CUSTOMISE) {
			// scene tile x, y, item id (ushort), count (int), recolour slot (byte, 255 none), colour
			// (ushort), retexture slot (byte, 255 none), texture (ushort): the first of those items
			// on the tile with that count takes its own colour or texture
			int plane = FlagSnapshot.cursorSprite.plane * 792933123;
			int x = in.readUnsignedByte((byte) 0);
			int y = in.readUnsignedByte((byte) 0);
			int id = in.readUnsignedShort(0);
			int count = Buffer4.readInt(in, 1687107415);
			// Narrowed to a signed byte, so 255 (none) arrives as -1.
			int colourSlot = (byte) in.readUnsignedByte((byte) 0);
			// The colour ushort keeps its 16 bits in a short.
			short colour = (short) in.readUnsignedShort(0);
			int textureSlot = (byte) in.readUnsignedByte((byte) 0);
			// The arguments go in a different order from the payload: colour before its slot, and
			// texture before its slot.
			ScriptEvaluator.updateGroundItem(plane, x, y, id, count, colour, colourSlot, (short) in.readUnsignedShort(0), textureSlot, -1, (byte) 1);
		} else if (opcode == CAM_MOVETO) {
			// scene tile x, y, height above the ground there (ushort), then the easing: a fixed
			// step (byte) and a step per 1000 of the distance left (byte): the camera moves there
			Buffer2.targetX = in.readUnsignedByte((byte) 0) * 60798721;
			CameraTarget.targetY = in.readUnsignedByte((byte) 0) * 1785054769;
			AnimationFrameSet.instanceCount = in.readUnsignedShort(0) * 142990807;
			cameraSpeed(in);
			client.cameraPositionOverride = false;
			// Locked until CAM_RESET clears the flag.
			client.isLocked = true;
		} else if (opcode == CAM_LOOKAT) {
			// scene tile x, y, height above the ground there (ushort), step (byte), step per 1000
			// (byte): the camera turns to look there
			GroundItemCache.tickCounter = in.readUnsignedByte((byte) 0) * -1332651623;
			// The same shape as CAM_MOVETO, written to the look-at fields instead.
			Priority.lastVersion = in.readUnsignedByte((byte) 0) * -693113375;
			CameraFocus.focusHeight = in.readUnsignedShort(0) * -255712393;
			cameraSpeed(in);
			client.cameraAngleOverride = false;
			client.isLocked = true;
		} else if (opcode == CAM_RESET) {
			// the camera follows the player again
			client.isLocked = false;
		} else if (opcode == AREA_SOUND) {
			// a sound at a tile of the main view: x, y (ushorts, world tiles), sound effect id
			// (ushort), range and fade start (bytes, tiles), loops (byte), delay (byte, cycles)
			Actor2 view = FlagSnapshot.cursorSprite;
			// World tiles are made relative to the view's base: world x 3222 with a base of 3200
			// gives scene x 22.
			int x = in.readUnsignedShort(0) - view.baseX * -714035305;
			int y = in.readUnsignedShort(0) - view.baseY * 1634749657;
			int sound = in.readUnsignedShort(0);
			int range = in.readUnsignedByte((byte) 0);
			int fadeStart = in.readUnsignedByte((byte) 0);
			int loops = in.readUnsignedByte((byte) 0);
			// The delay byte is read inside the call, after loops, which matches the payload
			// order.
			TileGrid.dispatchEvent(view.plane * 792933123, x, y, range, sound, fadeStart, loops, in.readUnsignedByte((byte) 0), 2027047154);
		} else if (opcode == IF_CLOSESUB) {
			// the id of the component the sub-interface is open in (group << 16 | component)
			WidgetNodeData node = (WidgetNodeData) BucketHashTable.lookupStatic(client.interfaceParents, Buffer4.readInt(in, 1687107415));
			// A component with nothing open in it is ignored.
			if (node != null) {
				RegionFilter.handleTarget(node, true, (byte) 0);
			}
		} else if (opcode == IF_SETEVENTS) {
			// component id (s32, group << 16 | component), first and last slot (s16 each; -1 the
			// component itself), flags (s32): the slots' flags, read before the component's own
			// (TrigMath.computeActorFlags, SortComparator.lookupEntry) until its interface closes
			long component = (long) Buffer4.readInt(in, 1687107415) << 32;
			int first = in.readShort(0);
			int last = in.readShort(0);
			int flags = Buffer4.readInt(in, 1687107415);
			// Each slot's older node is unlinked before the new one goes in, so a key never holds
			// two flag nodes. When first is greater than last, nothing is written.
			for (int slot = first; slot <= last; slot++) {
				LinkedNode old = BucketHashTable.lookupStatic(client.flagTable, component + slot);
				if (old != null) {
					LinkedNode.unlinkNode(old);
				}
				BucketHashTable.putNodeStatic(client.flagTable, new IntValueNode(flags), component + slot);
			}
		} else if (opcode == TRADE_OFFER) {
			// slot (0-7), state (progress in bits 0-2, bit 3 a sell offer), item (u16), price,
			// quantity, quantity done, amount spent (s32 each)
			PlayerState offer = client.tradeOffers[in.readUnsignedByte((byte) 0)];
			offer.state = in.readByte(587875902);
			offer.itemId = in.readUnsignedShort(0) * 105702715;
			offer.price = Buffer4.readInt(in, 1687107415) * -1801726051;
			offer.totalQuantity = Buffer4.readInt(in, 1687107415) * 2014567395;
			offer.quantitySold = Buffer4.readInt(in, 1687107415) * -1739527597;
			offer.spent = Buffer4.readInt(in, 1687107415) * -975594709;
			// Both trade packets set the same stamp.
			client.stockCycle = client.updateCycle * 1113570345;
		} else if (opcode == TRADE_HISTORY) {
			// the history's offers as PfList reads them: item (u16), 1 for sell offers (u8), count
			// (u16), then per offer name and title (strings), world (u16), time (s64), price and
			// quantity (s32)
			WorldState.tradeHistory = new PfList(in, false);
			client.stockCycle = client.updateCycle * 1113570345;
		} else if (opcode == UPDATE_STAT) {
			// skill (u8), current level (u8), experience (s32); the base level is the highest
			// whose experience (Maths.scaleTable[level - 2]) it reaches
			int skill = in.readUnsignedByte((byte) 0);
			client.currentLevels[skill] = in.readUnsignedByte((byte) 0);
			int experience = Buffer4.readInt(in, 1687107415);
			client.experience[skill] = experience;
			// Starts at 1 and becomes level + 2 for each table entry the experience reaches, so
			// the last entry reached wins. Example: reaching scaleTable[0] but not [1] gives 2,
			// and reaching all 98 gives 99.
			client.baseLevels[skill] = 1;
			for (int level = 0; level < 98; level++) {
				if (experience >= Maths.scaleTable[level]) {
					client.baseLevels[skill] = level + 2;
				}
			}
			// The incremented count minus one, masked with 31, picks a slot in a ring of 32, so
			// the 33rd change overwrites the first.
			client.changedStats[(client.statChangeCount += 2006884179) * 682163419 - 1 & 31] = skill;
		} else if (opcode == UPDATE_RUNENERGY) {
			// run energy in hundredths of a percent (u16)
			client.energy = in.readUnsignedShort(0) * -20159679;
			client.miscCycle = client.updateCycle * -631616247;
		} else if (opcode == UPDATE_RUNWEIGHT) {
			// weight in kg (s16)
			client.weight = in.readShort(0) * -1683144853;
			client.miscCycle = client.updateCycle * -631616247;
		}
	}

	/**
	 * Client packet 35 (a short length): the answer to the oldest queued reflection check, as
	 * ReflectionLoader.writeReflectedValues writes it (the check's id, each entry's value or code,
	 * a CRC-32 of them).
	 */
	static void answerReflectionCheck(PacketWriter connection) {
		// Nothing is sent while no check is queued.
		if (StorageConfig.cache.isEmpty()) {
			return;
		}
		PooledObject packet = BufferFactory.createSession(ItemType.TYPE_35, connection.cipher, (byte) 0);
		// Two placeholder bytes reserve room for the length, which is filled in once the body size
		// is known.
		packet.buffer.writeShort(0, 0);
		int start = packet.buffer.position * -1275301079;
		ReflectionLoader.writeReflectedValues(packet.buffer, 0);
		int length = packet.buffer.position * -1275301079 - start;
		// The length counts only the body after these two bytes, big-endian: a 300-byte body
		// writes 0x01 then 0x2C.
		packet.buffer.data[start - 2] = (byte) (length >> 8);
		packet.buffer.data[start - 1] = (byte) length;
		connection.send(packet, (byte) -128);
	}

	/** The camera's easing (CameraControl, IntValueCodec.approachTargets): fixed step, step per 1000. */
	static void cameraSpeed(SceneDescriptor in) {
		// CAM_MOVETO and CAM_LOOKAT share these fields, so the most recent camera packet sets the
		// easing for both.
		MapLoader.sequence = in.readUnsignedByte((byte) 0) * 1847113909;
		MapRegion.instanceCount = in.readUnsignedByte((byte) 0) * -20054841;
	}

	/**
	 * Queues a change of the loc of the shape's layer on scene tile (x, y) of the top-level view
	 * (view.pendingSpawns, which Trig.processEntities runs each cycle): after delay cycles it
	 * becomes loc id (-1: none) with that shape and rotation, and after lifetime cycles (-1:
	 * never) the loc it replaced comes back. A change queued before for the tile and layer is
	 * taken over (ChatMessage.findOption); a new one first notes the loc standing there
	 * (QueueHandler.requeue).
	 */
	static void queueLocChange(int x, int y, int info, int id, int delay, int lifetime) {
		Actor2 view = FlagSnapshot.cursorSprite;
		int plane = view.plane * 792933123;
		int layer = LOC_LAYERS[info >> 2];
		// An existing change for the same plane, tile and layer is reused. A second packet that
		// arrives before the first has run therefore replaces its target instead of queuing twice.
		OptionSet change = ChatMessage.findOption(view, plane, x, y, layer, (byte) 8);
		if (change == null) {
			change = new OptionSet();
			change.sizeA = plane * 1645138913;
			change.sizeB = x * -1978204649;
			change.offsetA = y * 2008572419;
			change.countD = layer * 733299005;
			// Only a new change is noted here, and it is noted before it joins the front of the
			// queue.
			QueueHandler.requeue(view, change, (short) 0);
			view.pendingSpawns.addFirst(change);
		}
		// The target, shape, rotation, delay and lifetime are overwritten for a new and a reused
		// change alike.
		change.hashCache = id * 1304453649;
		change.offsetB = (info >> 2) * 1917945619;
		change.flagsB = (info & 3) * 2066988855;
		change.depth = delay * -744076393;
		change.seedValue = lifetime * 1028800563;
	}

	/** Takes the first ground item with that id off scene tile (x, y) of the top-level view. */
	static void removeGroundItem(int x, int y, int id) {
		int plane = FlagSnapshot.cursorSprite.plane * 792933123;
		LinkedDeque items = FlagSnapshot.cursorSprite.groundItems[plane][x][y];
		// Stops at the first match, so of several items with the same id on the tile only one
		// goes. A tile without a list changes nothing.
		for (GroundItem item = items == null ? null : (GroundItem) LinkedDeque.pollHead(items); item != null; item = (GroundItem) LinkedDeque.pollNextCursor(items)) {
			if (item.itemId * 2128121917 == id) {
				LinkedNode.unlinkNode(item);
				break;
			}
		}
		// Sent whether or not an item was removed.
		SceneUtils.sendSceneCommand(plane, x, y, 0);
	}

	/** Records a changed inventory for the components' on-inventory-change listeners. */
	static void inventoryChanged(int container) {
		// The incremented count minus one, masked with 31, picks the slot in a ring of 32, so the
		// 33rd change overwrites the first.
		client.changedInventories[(client.inventoryChangeCount += -270622301) * 473012747 - 1 & 31] = container;
	}

	/** A quantity: one byte, or 255 and an int. */
	static int quantity(SceneDescriptor in) {
		// Example: byte 7 gives 7, and byte 255 followed by the int 1000000 gives 1000000. The
		// value 255 itself therefore needs the int form.
		int quantity = in.readUnsignedByte((byte) 0);
		return quantity == 255 ? Buffer4.readInt(in, 1687107415) : quantity;
	}

	/**
	 * Ends the session through the game's reset (AuthScheme.resetGame: the client vars saved, the
	 * session state cleared, the connection closed, the loading stages run again to the title
	 * screen). The reason goes to LoginStage.message, which the title screen's load clears with the
	 * typed login (ScriptEvaluator.loadTitleScreen, clearLogin).
	 */
	static void disconnect(String reason) {
		AuthScheme.resetGame(-714035305);
		// the login box takes the keys, not the text field that had them in the game
		KeyController.releaseTarget(client.componentTracker);
		LoginStage.message = reason;
	}
}
