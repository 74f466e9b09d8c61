/*
 * Compares SortItem objects by their slot products, and every comparison method follows the same
 * three steps. Equal products give 0, then the flagged current-world match is checked, and
 * otherwise the smaller product comes first. compare and the Object wrappers route through
 * compareWithSeed, while the static variants take the comparator as an argument. The class also
 * carries unrelated static helpers: in-place XTEA deciphering of a buffer range, sending a chat
 * command packet, a widget flag lookup, a gated query send, a 7-bit mask and message logging.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders SortItem entries by their slot products. When flagged is set, an entry matching
 * client.currentWorld sorts ahead of all others.
 */
public class SortComparator implements Comparator
{
	public static final int PRIORITY_LIMIT = 8;
	final static int ITEM_LIMIT = 50;
	static final int CHECKSUM_SEED = 1076101378;
	static final int FIELD_SHIFT_A = 8;
	static final int FIELD_SHIFT_B = 6;
	static final int BASE_SHIFT = 30;
	/**
	 * Defaults to false, in which case every comparison is a plain ascending order by slot
	 * product.
	 */
	boolean flagged;

	SortComparator() {
		/* empty */
	}

	/**
	 * Identity equality from Object, so two distinct comparators never compare equal, whatever
	 * their flagged state. Failures are rewrapped with the tag bn.equals().
	 */
	@Override
	public boolean equals(Object object) {
		try {
			return super.equals(object);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("bn.equals(").append(')')
							.toString());
		}
	}

	@Override
	public int compare(Object left, Object right) {
		try {
			return compareWithSeed((SortItem) left, (SortItem) right,
					819275693);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("bn.compare(").append(')')
							.toString());
		}
	}

	/**
	 * Same ordering as compareEntries, but it reads flagged from the comparator passed in.
	 */
	public static int compareStatic(SortComparator comparator, SortItem first,
			SortItem second) {
		if (null == comparator)
			return comparator.compareSimple(first, first);
		if (1449538329 * second.slot == 1449538329 * first.slot)
			return 0;
		if (comparator.flagged) {
			if (first.slot * 1449538329 == client.currentWorld * -71837669)
				return -1;
			if (1449538329 * second.slot == client.currentWorld * -71837669)
				return 1;
		}
		return (first.slot * 1449538329 < 1449538329 * second.slot ? -1
				: 1);
	}

	/**
	 * Example with flagged true and a current world that matches b's product: the products differ
	 * and a does not match, so 1 is returned and b sorts first. Equal products return 0 before the
	 * flagged test, so an item ties with itself.
	 */
	int compareEntries(SortItem a, SortItem b) {
		if (1449538329 * b.slot == 1449538329 * a.slot)
			return 0;
		if (flagged) {
			if (a.slot * 1449538329 == client.currentWorld * -71837669)
				return -1;
			if (1449538329 * b.slot == client.currentWorld * -71837669)
				return 1;
		}
		return a.slot * 1449538329 < 1449538329 * b.slot ? -1 : 1;
	}

	/* XTEA-deciphers the buffer bytes between start and end in place. */
	public static void decipherBuffer(Buffer4 buffer, int[] keys,
			int start, int end) {
		// The caller's position is saved here and restored at the end, so deciphering does not
		// move the buffer cursor.
		int origPos = buffer.position;
		buffer.position = 1396955417 * start;
		// Only whole 8-byte blocks are processed. For example, start 0 and end 20 give 2 blocks,
		// and the last 4 bytes stay as they are.
		int blocks = (end - start) / 8;
		for (int block = 0; block < blocks; block++) {
			int l = Buffer4.readInt(buffer, 1687107415);
			int r = Buffer4.readInt(buffer, 1687107415);
			// The starting sum equals delta times 32 wrapped to 32 bits. Subtracting delta once
			// per round therefore returns it to zero after the 32 rounds.
			int sum = -957401312;
			int delta = -1640531527;
			int rounds = 32;
			while (rounds-- > 0) {
				// Each round updates r, then steps sum, then updates l, the reverse of the
				// encipher order. keys must hold at least 4 ints because the indices are masked
				// with 0x3.
				r -= l + ((l << 4 ^ l >>> 5)) ^ sum + keys[(sum >>> 11)
						& 0x3];
				sum -= delta;
				l -= r + ((r << 4 ^ r >>> 5)) ^ keys[sum & 0x3]
						+ sum;
			}
			buffer.position -= -1709258552;
			buffer.writeInt(l, (byte) 83);
			buffer.writeInt(r, (byte) 90);
		}
		buffer.position = origPos;
	}

	/**
	 * Holds the ordering behind compare, compareObjects and compareRaw. _seed matters only when it
	 * equals 16711935, which makes every return path throw IllegalStateException. None of the
	 * shown callers pass that value.
	 */
	int compareWithSeed(SortItem a, SortItem b, int _seed) {
		try {
			if (1449538329 * b.slot == 1449538329 * a.slot) {
				if (16711935 == _seed)
					throw new IllegalStateException();
				return 0;
			}
			if (flagged) {
				if (16711935 == _seed)
					throw new IllegalStateException();
				if (a.slot * 1449538329 == client.currentWorld * -71837669) {
					if (16711935 == _seed)
						throw new IllegalStateException();
					return -1;
				}
				if (1449538329 * b.slot == client.currentWorld * -71837669) {
					if (16711935 == _seed)
						throw new IllegalStateException();
					return 1;
				}
			}
			int result;
			if (a.slot * 1449538329 < 1449538329 * b.slot) {
				if (16711935 == _seed)
					throw new IllegalStateException();
				result = -1;
			} else
				result = 1;
			return result;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("bn.ap(").append(')')
							.toString());
		}
	}

	public boolean equalsIdentity(Object object) {
		return super.equals(object);
	}

	int compareSimple(SortItem a, SortItem b) {
		if (1449538329 * b.slot == 1449538329 * a.slot)
			return 0;
		if (flagged) {
			if (a.slot * 1449538329 == client.currentWorld * -71837669)
				return -1;
			if (1449538329 * b.slot == client.currentWorld * -71837669)
				return 1;
		}
		return a.slot * 1449538329 < 1449538329 * b.slot ? -1 : 1;
	}

	int compareAlternate(SortItem a, SortItem b) {
		if (1449538329 * b.slot == 1449538329 * a.slot)
			return 0;
		if (flagged) {
			if (a.slot * 1449538329 == client.currentWorld * -71837669)
				return -1;
			if (1449538329 * b.slot == client.currentWorld * -71837669)
				return 1;
		}
		return (a.slot * 1449538329 < 1449538329 * b.slot ? -1 : 1);
	}

	/**
	 * Same result as compare, but without the compare-level exception rewrapping.
	 */
	public int compareObjects(Object left, Object right) {
		return compareWithSeed((SortItem) left, (SortItem) right,
				1385242953);
	}

	public int compareRaw(Object left, Object right) {
		return compareWithSeed((SortItem) left, (SortItem) right,
				-2136927249);
	}

	public static void resetState(Request animation) {
		if (null == animation)
			animation.resetFrames();
		animation.delay = -197418985;
	}

	/**
	 * Identity equality, identical to equals and equalsIdentity.
	 */
	public boolean equalsBase(Object object) {
		return super.equals(object);
	}

	public static int compareStaticAlternate(SortComparator comparator, SortItem first,
			SortItem second) {
		if (null == comparator)
			comparator.compareSimple(first, first);
		if (1449538329 * second.slot == 1449538329 * first.slot)
			return 0;
		if (comparator.flagged) {
			if (first.slot * 1449538329 == client.currentWorld * -71837669)
				return -1;
			if (1449538329 * second.slot == client.currentWorld * -71837669)
				return 1;
		}
		return (first.slot * 1449538329 < 1449538329 * second.slot ? -1
				: 1);
	}

	/**
	 * An empty command sends nothing, and with a priority of 8 or below it throws instead of
	 * returning.
	 */
	static final void sendChatCommand(String command, byte priority) {
		try {
			if (command.equals("")) {
				if (priority <= 8)
					throw new IllegalStateException();
				return;
			}
			// Builds an ACTION packet tied to the session cipher. It writes the command's name
			// slot as a short and then the command string, in that field order, and sends the
			// packet through client.session.
			PooledObject opInfo = BufferFactory.createSession(
					ItemType.ACTION, client.session.cipher, (byte) -11);
			opInfo.buffer
					.writeShort(
							FriendsChatManagerImpl.getNameSlot(command,
									-1145877511),
							(byte) 60);
			Buffer4.writeString(opInfo.buffer, command, -1559098139);
			client.session.send(opInfo, (byte) -128);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("bn.oi(").append(')')
							.toString());
		}
	}

	/**
	 * An entry in client.flagTable overrides the widget's own value. Only on a miss does the
	 * method fall back to Players.getPlayerIndex on the widget's default flags.
	 */
	static int lookupEntry(Widget2 widget, int guard) {
		try {
			// The key packs the id product into the upper 32 bits and adds the child-index product
			// below it. A negative low part borrows from the upper half.
			IntValueNode cacheNode = ((IntValueNode) BucketHashTable
					.lookupStatic(client.flagTable,
							((long) (171818037 * widget.id) << 32)
									+ -744024149 * widget.childIndex));
			if (null != cacheNode) {
				if (guard <= -607735159)
					throw new IllegalStateException();
				return cacheNode.getValue();
			}
			return Players.getPlayerIndex((23408241 * widget.defaultFlags),
					-1342978777);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("bn.oy(").append(')')
							.toString());
		}
	}

	/**
	 * Returns -1 without sending while client.sessionActive is true or when the option is not
	 * allowed for cacheIndex. Otherwise it forwards the query arguments to chatSender.send and
	 * returns that result. A _dummy of 1336478995 or below throws instead of returning -1.
	 */
	static final int sendQuery(String query, String category, int option,
			int id, int hash, int threadId, int retries,
			boolean lookupFlag, int cacheIndex, int _dummy) {
		try {
			if (client.sessionActive) {
				if (_dummy
						<= 1336478995)
					throw new IllegalStateException();
				return -1;
			}
			if (!KeyedEntryList.isMenuOptionAllowed(cacheIndex, option,
					-1876225837)) {
				if (_dummy <= 1336478995)
					throw new IllegalStateException();
				return -1;
			}
			return client.chatSender.send(query, category, option, id,
					hash, threadId, retries, lookupFlag, cacheIndex,
					-832751536);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("bn.lf(").append(')')
							.toString());
		}
	}

	/**
	 * Keeps the low 7 bits, so the result is always 0 to 127. For example, 0x1FF gives 127 and
	 * 0x80 gives 0.
	 */
	public static int lowBits(long bits) {
		try {
			return (int) (bits >>> 0 & 0x7fL);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("bn.aj(").append(')')
							.toString());
		}
	}

	/**
	 * Passes the message to PfPriorityComparator.logMessage with a fixed code 30 and an empty
	 * string as the second argument.
	 */
	static final void printMessage(String message, int _dummy) {
		try {
			PfPriorityComparator.logMessage(30, "", message, (byte) 15);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("bn.ap(").append(')')
							.toString());
		}
	}
}
