package unnamed;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens the link behind a component in the user's browser.
 */
public class Dispatcher {
	static void dispatch(Object target, boolean external, boolean secure, int guard) {
		if (target == null || !Desktop.isDesktopSupported()) {
			return;
		}
		try {
			Desktop.getDesktop().browse(new URI(target.toString()));
		} catch (Exception e) {
			client.logger.warn("cannot open {}", target, e);
		}
	}
}
