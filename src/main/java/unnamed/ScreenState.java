/*
 * Nothing more than one static Object field named hu_2.
 */
package unnamed;

/** A screen-state object the client drops when it resets its interface state (ClientUtils). */
final class ScreenState {
	static Object hu_2;
}
