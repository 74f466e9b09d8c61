/*
 * Holds five int fields, each stored as its argument times a fixed constant, plus two static
 * routines over shared client state. sendComponentState picks a clan channel by index, or
 * OptionSet.holder when the index is negative. For a member at subComponent with rank -1, it
 * queues a session with the name's slot byte, the index, subComponent and the name. checkAllReady
 * walks client.pendingChecks from a stored cursor and stops at the first check that is not ready,
 * so a later call resumes there.
 */
package unnamed;

public class WidgetEntry {
	
	public int index;
	public int hash;
	public int count;
	public int offsetX;
	public int offsetY;
	
	static final int BUFFER_SIZE = 4096;
	static SoundEngine widgetSource;
	
	/**
	 * A guard at or below -837646423 throws IllegalStateException, which the catch rethrows
	 * wrapped.
	 */
	static final void sendComponentState(int iface, int subComponent, int guard) {
		try {
			ClanChannelImpl found;
			if (iface >= 0) {
				if (guard <= -837646423) throw new IllegalStateException();
				found = client.clanChannels[iface];
			} else found = OptionSet.holder;
			
			ClanChannelImpl channel = found;
			// A missing channel, a negative subComponent, or one past the member count sends
			// nothing.
			if (null != channel && subComponent >= 0) {
				if (guard <= -837646423) throw new IllegalStateException();
				if (subComponent < channel.countMembers((byte) -75)) {
					ClanMember2 member = (ClanMember2) channel.members.get(subComponent);
					// Only members with rank -1 go on; any other rank returns with nothing queued.
					if (member.rank != -1) {
						if (guard <= -837646423) throw new IllegalStateException();
						return;
					}

					String sourceOf = NameKey.sourceOf(member.player, 1363775063);
					PooledObject session = BufferFactory.createSession(ItemType.memberAction, client.connection.cipher, (byte) 27);
					// The first byte is 3 plus the slot value getNameSlot gives for the name.
					session.buffer.writeByte(3 + FriendsChatManagerImpl.getNameSlot(sourceOf, -464378745), (byte) 88);
					session.buffer.writeByte(iface, (byte) 11);
					session.buffer.writeShort(subComponent, (byte) -12);
					Buffer4.writeString(session.buffer, sourceOf, -1559098139);
					client.connection.queue(session, (byte) -128);
					return;
				}

				if (guard <= -837646423) return;
			}

		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrap(cause, "ia.ov(" + ')');
		}
	}

	WidgetEntry(int index, int hash, int count, int offsetX, int offsetY) {
		// Each field is reset to a default, then overwritten with its argument times a constant,
		// so the stored values are not the raw arguments.
		this.index = 0;
		this.hash = -1906538903;
		this.count = 0;
		this.offsetX = 0;
		this.offsetY = 0;
		this.index = index * -1580662861;
		this.hash = -1906538903 * hash;
		this.count = count * 1784184685;
		this.offsetX = -316301617 * offsetX;
		this.offsetY = -47686175 * offsetY;
	}

	static boolean checkAllReady(byte mode) {
		try {
			// A null list counts as ready.
			if (null != client.pendingChecks) {
				if (client.pendingCheckIndex * 2034510043 < client.pendingChecks.size()) {
					while (2034510043 * client.pendingCheckIndex < client.pendingChecks.size()) {
						if (mode <= 5) throw new IllegalStateException();
						if (!((PendingCheck) client.pendingChecks.get(2034510043 * client.pendingCheckIndex)).checkAllReady((byte) -75)) {
							if (mode <= 5) throw new IllegalStateException();
							return false;
						}

						// The cursor moves forward only past ready checks, so checks already
						// passed are not asked again.
						client.pendingCheckIndex += 413373267;
					}

					return true;
				}

				if (mode <= 5) throw new IllegalStateException();
			}

			return true;
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrap(cause, "ia.hs(" + ')');
		}
	}

}
