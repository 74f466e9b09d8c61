/*
 * One static range test; e.g. 47 and 14 pass, 52 and 16 do not.
 */
package unnamed;

/**
 * Menu opcode classes.
 */
public class MenuOpcodes {
	/**
	 * The player options (44 to 51) and using an item or a spell on a player (14, 15).
	 */
	static boolean isPlayerAction(int opcode, byte guard) {
		return opcode >= 44 && opcode <= 51 || opcode == 14 || opcode == 15;
	}
}
