/*
 * A static slot for one Handler, which takes a menu op, its id, two wrapped parameters and a guard
 * byte; it stays null until assigned.
 */
package unnamed;

/**
 * Where menu ops 1008 to 1012 (the world map's options) are handed; the world map sets it.
 */
public class OpHandlerHolder {
	interface Handler {
		void onMenuOp(int op, int id, IntWrapper param0, IntWrapper param1, byte guard);
	}

	static Handler handler;
}
