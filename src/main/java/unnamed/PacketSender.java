package unnamed;

public class PacketSender extends LinkNode {
}
