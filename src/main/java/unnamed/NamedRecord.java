/*
 * A record of a name, an int count and a byte of flags read from a Buffer4 and turned into a clan
 * channel member. Each of the five read methods uses the same layout: an optional leading 255
 * marker, then a string, an int, a byte, and one skipped value. applyTo and writeRecord both build
 * a ClanMember2 from the fields and add it through ClanChannelImpl.addMemberStatic, so a read must
 * come first or the name stays null.
 */
package unnamed;

public class NamedRecord extends RecordBase {

    int count;
    final RecordSet recordSet;
    public static final int MAX_SLOTS = 67;
    String text;
    byte flags;

    @Override
    void applyTo(ClanChannelImpl channel, byte dummy) {
        try {
            ClanMember2 member = new ClanMember2();
            member.player = new NameKey(this.text);
            // The stored count becomes the member's world, and the flags byte becomes its rank.
            member.world = count * 209445181;
            member.rank = this.flags;
            ClanChannelImpl.addMemberStatic(channel, member, 1054867355);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ga.aj(" + ')');
        }
    }

    @Override
    void read(Buffer4 buffer, int dummy) {
        try {
            // anything other than the 255 marker belongs to the record, so step back one byte
            if (Buffer4.readUnsignedByte(buffer, (byte) 5) != 255) {
                buffer.position -= 1396955417;
                // After the rewind, the value starting at the non-marker byte is skipped whole
                // before the name is read.
                buffer.skipValue(2092727732);
            }

            this.text = buffer.readString((byte) 45);
            this.count = buffer.readInt(1139127024) * -1790207383;
            this.flags = buffer.readByte(587875902);
            // Every read method ends by skipping one trailing value, so the position lands after
            // the whole record.
            buffer.skipValue(1509551150);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ga.ap(" + ')');
        }
    }

    @Override
    void readPayload(Buffer4 buffer) {
        // Same layout as read: a marker of 255 is consumed alone, and any other byte starts a
        // value that is skipped.
        if (Buffer4.readUnsignedByte(buffer, (byte) 18) != 255) {
            buffer.position -= 1396955417;
            buffer.skipValue(1525333893);
        }

        this.text = buffer.readString((byte) 0);
        this.count = buffer.readInt(-1409344738) * -1790207383;
        this.flags = buffer.readByte(587875902);
        buffer.skipValue(1423904458);
    }

    @Override
    void readFields(Buffer4 buffer) {
        if (Buffer4.readUnsignedByte(buffer, (byte) 21) != 255) {
            buffer.position -= 1396955417;
            buffer.skipValue(1622621435);
        }

        this.text = buffer.readString((byte) -63);
        this.count = buffer.readInt(-2002977097) * -1790207383;
        this.flags = buffer.readByte(587875902);
        buffer.skipValue(1433826417);
    }

    NamedRecord(RecordSet recordSet) {
        // text stays null until one of the read methods fills it.
        this.text = null;
        this.recordSet = recordSet;
    }

    @Override
    void readBody(Buffer4 buffer) {
        if (Buffer4.readUnsignedByte(buffer, (byte) 46) != 255) {
            buffer.position -= 1396955417;
            buffer.skipValue(1866269294);
        }

        this.text = buffer.readString((byte) -61);
        this.count = buffer.readInt(459973900) * -1790207383;
        this.flags = buffer.readByte(587875902);
        buffer.skipValue(1716470313);
    }

    @Override
    void readTail(Buffer4 buffer) {
        if (Buffer4.readUnsignedByte(buffer, (byte) -5) != 255) {
            buffer.position -= 1396955417;
            buffer.skipValue(1510083000);
        }

        this.text = buffer.readString((byte) 69);
        this.count = buffer.readInt(1117255177) * -1790207383;
        this.flags = buffer.readByte(587875902);
        buffer.skipValue(1904729635);
    }

    @Override
    void writeRecord(ClanChannelImpl channel) {
        // Builds the same member as applyTo, so both paths add identical entries to the channel.
        ClanMember2 member = new ClanMember2();
        member.player = new NameKey(this.text);
        member.world = count * 209445181;
        member.rank = this.flags;
        ClanChannelImpl.addMemberStatic(channel, member, -166719600);
    }
}
