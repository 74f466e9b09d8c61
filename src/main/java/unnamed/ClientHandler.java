package unnamed;

/**
 * The type of ScriptOpcodes2.activeHandler, a static slot nothing fills or reads yet.
 */
class ClientHandler {
}
