/*
 * Stores the one config archive in six static holders, so each of those definition kinds reads the
 * same archive once this has run.
 */
package unnamed;

/**
 * Hands the config archive, in the definitions loading stage, to the definition kinds that read
 * it from a holder no other step of that stage sets: floor underlays and overlays, structs, client
 * variable definitions, database rows and inventories.
 */
public class ConfigInitializer {

	static void initialize(Archive2 configs, int guard) {
		NpcLoader.archive = configs;
		Overlay.archive = configs;
		StructDefinition.archive = configs;
		VarDefinition.archive = configs;
		IntegerCodec.registry = configs;
		ArchiveLoader.archive = configs;
	}
}
