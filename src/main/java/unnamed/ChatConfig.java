/*
 * Supplies the name the friends chat uses, preferring the local player's over the typed one.
 */
package unnamed;

/**
 * Tells the friends chat who the player is: the local player's name (ActionList.sharedCache),
 * or the name typed at login while no local player is known yet.
 */
public class ChatConfig {

	ChatConfig() {
	}

	String getDefaultName(byte guard) {
		Listener local = ActionList.sharedCache;
		// Falls back while there is no local player or no name key.
		if (local != null && local.nameKey != null) {
			return NameKey.sourceOf(local.nameKey, 0);
		}
		return Config.username;
	}
}
