/*
 * Sends a script-action packet for an interface component, resets the tracks in
 * MidiManager.selectedTracks and hands them to ScriptOps.setupOverlay, and clears a shared
 * 64-entry cache. sendScriptPacket finds the component through TileGrid2 and checks one flag bit.
 * It then writes a fixed header followed by a variable argument list into a pooled packet and
 * patches the length byte once all data is written. The three clear methods empty the same cache
 * field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class ClientActions extends LinkNode {
	static Cache cache = new Cache(64);
	static StateHolder stateHolder;

	public static void clearCache() {
		cache.clear();
	}

	/**
	 * Sends nothing when the component is missing or its computed flags lack bit 23; an a other
	 * than 8 throws before either check. Header order: placeholder byte, childId byte, groupId via
	 * writeIntReversed, packedSlot via writeShortAdd, item via writeShortLE, then the arguments.
	 */
	static void sendScriptPacket(int groupId, int childId, int packedSlot, int item, Object[] objectArray, byte a) {
		try {
			Widget2 iface = TileGrid2.getChild(Archive.tileGrid, groupId, childId, (byte) 109);
			if(a != 8) {
				throw new IllegalStateException();
			}

			if(null == iface) {
				return;
			}

			// bit 23 of the component flags must be set
			if((TrigMath.computeActorFlags(iface, 1213224984) >> 23 & 1) == 0) {
				return;
			}

			PooledObject rv = BufferFactory.createSession(ItemType.scriptAction, client.packetWriter.cipher, (byte) -16);
			rv.buffer.writeByte(0, (byte) 87);
			// The position is recorded right after the placeholder, in the same scaled form used
			// at the end, so the later subtraction counts every byte written after it, header
			// fields included.
			int i = -1275301079 * rv.buffer.position;
			rv.buffer.writeByte(childId, (byte) -72);
			Buffer4.writeIntReversed(rv.buffer, groupId, (byte) -60);
			rv.buffer.writeShortAdd(packedSlot, -797100921);
			rv.buffer.writeShortLE(item, (byte) -11);
			Object[] objectArray0 = objectArray;

			// Integers are written as ints, Strings as strings, and a PackedArray as a count
			// followed by its elements. A null writes a marker, and an object of any other type
			// writes nothing at all.
			for(int i0 = 0; i0 < objectArray0.length; ++i0) {
				Object object = objectArray0[i0];
				if(object instanceof Integer) {
					rv.buffer.writeInt(((Number) object).intValue(), (byte) 7);
				} else if(object instanceof String) {
					Buffer4.writeString(rv.buffer, (String) object, -1559098139);
				} else if(object instanceof PackedArray) {
					PackedArray packedArray = (PackedArray) object;
					int length = packedArray.getSize((byte) -118);
					rv.buffer.writeCount(length, (byte) 110);
					// Every type other than TAG_INTEGER is read as strings, so each element is
					// cast to String, and a non-String element throws ClassCastException.
					if(ValueType.TAG_INTEGER == packedArray.type) {
						int[] intArray = packedArray.getIntArray((byte) -118);

						for(int i1 = 0; i1 < length; ++i1) {
							rv.buffer.writeInt(intArray[i1], (byte) 7);
						}
					} else {
						Object[] objectArray2 = packedArray.getObjects((short) 3204);

						for(int i2 = 0; i2 < length; ++i2) {
							Buffer4.writeString(rv.buffer, (String) objectArray2[i2], -1559098139);
						}
					}
				} else if(object == null) {
					rv.buffer.writeMarker(0, (byte) 75);
				}
			}

			// write the payload length back into the placeholder byte
			rv.buffer.writeLengthByte(-1275301079 * rv.buffer.position - i, (byte) 52);
			client.packetWriter.send(rv, (byte) -128);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hg.lr(" + ')');
		}
	}

	public static void clearSpriteCache() {
		cache.clear();
	}

	ClientActions() throws Throwable {
		throw new Error();
	}

	public static void clearModelCache() {
		cache.clear();
	}

	/**
	 * Does nothing if MidiManager.selectedTracks is empty. Otherwise, each PendingRequest gets its
	 * four flags cleared, its archive set to fontArchive, maxVolume scaled from slot and volume
	 * set to 0. The entries are changed in place, collected in iteration order into a new list,
	 * and passed with MidiManager's current velocity, program, transpose and delay to
	 * ScriptOps.setupOverlay. When a is 12 and the collection is non-empty, the call throws before
	 * any entry is changed.
	 */
	public static void layoutWidgets(Archive2 fontArchive, int slot, byte a) {
		try {
			if(MidiManager.selectedTracks.isEmpty()) {
				return;
			}

			ArrayList list = new ArrayList();
			Iterator iterator = MidiManager.selectedTracks.iterator();

			while(iterator.hasNext()) {
				if(a == 12) {
					throw new IllegalStateException();
				}
				PendingRequest iface = (PendingRequest) iterator.next();
				iface.fading = false;
				iface.marked = false;
				iface.paused = false;
				iface.finished = false;
				iface.archive = fontArchive;
				iface.maxVolume = -1471545367 * slot;
				iface.volume = 0.0F;
				list.add(iface);
			}

			ScriptOps.setupOverlay(list, -1560560503 * MidiManager.velocity, MidiManager.program * -1085459079,
					MidiManager.transpose * 274586177, -201002495 * MidiManager.delay, false, 1476265596);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hg.ah(" + ')');
		}
	}
}
