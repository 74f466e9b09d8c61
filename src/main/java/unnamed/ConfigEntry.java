/*
 * Reads one member update from a Buffer4 and applies it to a clan channel. Every read method uses
 * the same layout: a smart int id, a kind byte, a smart int count, a long and a string label. The
 * apply methods then find the member at that id and set its rank, world and player name from those
 * fields. setSources only stores two archives in Callback2's statics.
 */
package unnamed;

public class ConfigEntry extends RecordBase {
	byte kind;
	int id;
	int count;
	String label;
	final RecordSet owner;
	static final int MAX_ENTRIES = 338;
	
	@Override
	void read(final Buffer4 cache2, final int n) {
		try {
			this.id = cache2.readSmartInt(418839590) * 555231647;
			this.kind = cache2.readByteValue(587875902);
			this.count = cache2.readSmartInt(1198146534) * -1823739847;
			// The long is read only to move past it; without this read the label would come from
			// the wrong bytes. readState, readHeader, readExtra and readTail skip it the same way.
			cache2.readLong(1750432354);
			this.label = cache2.readString((byte)47);
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fc.ap(" + ')');
		}
	}
	
	ConfigEntry(final RecordSet owner) {
		super();
		this.id = -555231647;
		this.owner = owner;
	}
	
	public static void setSources(final Archive2 first, final Archive2 second, final int n) {
		try {
			Callback2.first = first;
			Callback2.second = second;
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fc.ap(" + ')');
		}
	}
	
	@Override
	void readState(final Buffer4 cache2) {
		this.id = cache2.readSmartInt(-1966980945) * 555231647;
		this.kind = cache2.readByteValue(587875902);
		this.count = cache2.readSmartInt(2041340662) * -1823739847;
		cache2.readLong(1445163508);
		this.label = cache2.readString((byte)59);
	}
	
	@Override
	void applyTo(final ClanChannelImpl channel, final byte b) {
		try {
			// The member must already be present at that id, since the result is cast and written
			// to with no null check.
			final ClanMember2 clanMember2 = (ClanMember2)channel.members.get(this.id * -303517089);
			clanMember2.rank = this.kind;
			clanMember2.world = this.count * -1229018579;
			clanMember2.player = new NameKey(this.label);
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fc.aj(" + ')');
		}
	}
	
	@Override
	void readHeader(final Buffer4 cache2) {
		this.id = cache2.readSmartInt(-737311416) * 555231647;
		this.kind = cache2.readByteValue(587875902);
		this.count = cache2.readSmartInt(-135207049) * -1823739847;
		cache2.readLong(1724617093);
		this.label = cache2.readString((byte)(-20));
	}
	
	@Override
	void readExtra(final Buffer4 cache2) {
		this.id = cache2.readSmartInt(1166655791) * 555231647;
		this.kind = cache2.readByteValue(587875902);
		this.count = cache2.readSmartInt(1313096475) * -1823739847;
		cache2.readLong(1696080531);
		this.label = cache2.readString((byte)(-6));
	}
	
	@Override
	void applyState(final ClanChannelImpl channel) {
		final ClanMember2 clanMember2 = (ClanMember2)channel.members.get(this.id * -303517089);
		clanMember2.rank = this.kind;
		clanMember2.world = this.count * -1229018579;
		clanMember2.player = new NameKey(this.label);
	}
	
	@Override
	void readTail(final Buffer4 cache2) {
		this.id = cache2.readSmartInt(-704867269) * 555231647;
		this.kind = cache2.readByteValue(587875902);
		this.count = cache2.readSmartInt(-1238426233) * -1823739847;
		cache2.readLong(2032390556);
		this.label = cache2.readString((byte)(-2));
	}
}
