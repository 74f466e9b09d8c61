package unnamed;

/**
 * The type of ScriptOpcodes2.activeResource, a static slot nothing fills or reads yet.
 */
class ClientResource {
}
