/*
 * A single callback per opcode; each implementation reads that opcode's operands from the buffer
 * and nothing more.
 */
package unnamed;

/**
 * Takes one opcode's fields from a definition's data; ChannelKind.drain hands it each opcode
 * until the closing 0.
 */
public interface PacketSink {

	void write(Buffer4 buffer, int opcode, byte guard);
}
