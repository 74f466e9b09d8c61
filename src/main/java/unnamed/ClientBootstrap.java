/*
 * A static helper holding only the logo choice; the constructor throws, so the class is never
 * instantiated.
 */
package unnamed;

/**
 * Picks the title screen's logo.
 */
public final class ClientBootstrap {

	ClientBootstrap() throws Throwable {
		throw new Error();
	}

	/** Loads the logo group for this variant, or the plain logo when the archive has no such group. */
	static void selectLogo(Archive2 sprites, int variant, int guard) {
		// Example: variant 3 looks for "logo_3" and falls back to "logo" when that group is
		// absent.
		String name = variant == 0 ? "logo" : "logo_" + variant;
		if (!sprites.hasFile(name, "", 254899525)) {
			name = "logo";
		}
		StringSplitter.sharedContext = PacketWriter2.lookupEntry(sprites, name, "", -1638663087);
	}
}
