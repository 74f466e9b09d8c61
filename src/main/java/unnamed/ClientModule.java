package unnamed;

/**
 * The type of ScriptOpcodes2.activeModule, a static slot nothing fills or reads yet.
 */
class ClientModule {
}
