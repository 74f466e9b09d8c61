package unnamed;

/**
 * Puts the login box's focus on the password when a name is already filled in, else on the name.
 */
public final class LoginScreen {

	LoginScreen() throws Throwable {
		throw new Error();
	}

	static void refresh(int guard) {
		Config.selectedField = Config.username != null && !Config.username.isEmpty() ? 1 : 0;
	}
}
