/*
 * Holds constant strings only; separator, clientTag and colorName are the same "->" object, so any
 * of them stands for the others.
 */
package unnamed;

/**
 * Pieces of menu and chat text: the arrow between a used item or spell and its target, the
 * brackets around a combat level, and the separator in a region error.
 */
public class ClientInfo {
	static final String separator = "->";
	static final String clientTag = separator;
	static final String colorName = separator;
	static final String colorOpen = "(";
	static final String colorClose = ")";
	static final String aj = ",";
}
