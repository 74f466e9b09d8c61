package unnamed;

/**
 * The type of PacketReader, the typed key/value reader.
 */
public interface FlagHolder {
}
