package unnamed;

/**
 * The type of ScriptOpcodes2.activeComponent, a static slot nothing fills or reads yet.
 */
class ClientComponent {
}
