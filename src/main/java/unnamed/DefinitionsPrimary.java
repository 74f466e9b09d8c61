package unnamed;

/**
 * The component a running script acts on when an opcode asks for the active component (the
 * other slot is HuffmanCodec.midiManager).
 */
public class DefinitionsPrimary {
	static Widget2 primaryWidget;
}
