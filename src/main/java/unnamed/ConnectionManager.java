/*
 * Keeps listeners in a plain ArrayList in insertion order; other classes add and remove them
 * directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the listeners a connection notifies; Protocol.removeHandler takes one off.
 */
public class ConnectionManager {

	final List listeners = new ArrayList();
}
