/*
 * Sets a Listener's state field to ValueKind.DEFAULT.
 */
package unnamed;

public interface Resettable {

    static void resetState(Listener listener) {
        if(listener == null) {
            listener.validate();
        }
        listener.state = ValueKind.DEFAULT;
    }
}
