/*
 * Static state shared by the title and login screens; the constructor throws, so the class is
 * never instantiated. The name and password fields start as empty strings, never null. The one
 * method, tryLoad, reads a sprite file from an archive and, only when the file is present, hands
 * its bytes to SpriteLoader.decodeSpritePack, which fills the shared sprite buffers.
 */
package unnamed;

/**
 * The title and login screen's state: where the title art sits, the login box's stage, field and
 * typed name and password, the menu option words, and the files the title screen needs.
 * Int fields are stored encoded: titleX is read as titleX * -558458943, titleEndX as
 * titleEndX * 800611273, selectedIndex (the login box's stage) as selectedIndex * -63164875 and
 * worldId as worldId * -467516851.
 */
public final class Config {

	/** The binary archive's files the title screen reads. */
	static final String[] binaryFiles = {"title.jpg"};
	/** The sprite archive's groups the title screen reads. */
	static final String[] spriteFiles = {"logo", "titlebox", "titlebutton", "titlebutton_large", "play_now_text", "runes", "title_mute",
			"options_radio_buttons,0", "options_radio_buttons,2", "options_radio_buttons,4", "options_radio_buttons,6"};
	/** Sprite groups counted when the archive lists them and skipped when it does not. */
	static final String[] optionalSpriteFiles = {"titlebutton_wide42,1"};

	static int titleX;
	static int titleEndX;
	static int selectedIndex;
	/** The component of the item selected for use (MenuAction). */
	static int worldId;
	static boolean shown;
	static boolean dirty;
	static boolean titleVisible;
	static boolean loginPending;
	static int selectedField;
	static String username = "";
	static String password = "";
	/** What the title screen's clearLogin wipes, kept apart from the name the login box shows. */
	static String loginUsername = "";
	static String loginPassword = "";
	/**
	 * Eight option words, each null until something sets it.
	 */
	static String[] menuOptions = new String[8];
	static PaletteSprite titleButtonLarge;
	/** The options radio button sprite's size, kept encoded as the title screen loads it. */
	static int radioButtonWidth;
	static int radioButtonHeight;
	static String id;
	static String optionText;
	static String genericActionText;
	static String useActionText;
	static String[] dateDigits;

	Config() throws Throwable {
		throw new Error();
	}

	/** Decodes a sprite file into the shared sprite buffers; false when the archive lacks it. */
	static boolean tryLoad(Archive2 source, int group, int file, byte guard) {
		// A missing file returns false before any decode, leaving the shared buffers as the last
		// successful load left them.
		byte[] data = Archive2.readFile(source, group, file, -138984167);
		if (data == null) {
			return false;
		}
		SpriteLoader.decodeSpritePack(data);
		return true;
	}
}
