/*
 * Runs the title screen's login box. handleKeys reads the typed keys and the last click, and edits
 * Config.username, Config.password and the field focus; draw paints the box from the same state;
 * selectWorld and drawWorlds handle the world list below it. The welcome box and the login box are
 * told apart by Config.selectedIndex, 10 being the login box. The click areas in overRemember,
 * overMute and selectWorld repeat the offsets draw uses, so moving a drawn element means changing
 * both places.
 */
package unnamed;

/**
 * Puts the login box's focus on the password when a name is already filled in, else on the name.
 */
public final class LoginScreen {

	LoginScreen() throws Throwable {
		// Never instantiated; only the static members are used.
		throw new Error();
	}

	static void refresh(int guard) {
		// Focus goes to the password (1) only when a name is present, so with a remembered name
		// the password can be typed straight away.
		Config.selectedField = Config.username != null && !Config.username.isEmpty() ? 1 : 0;
	}

	/**
	 * The title box's keys, once a cycle on the title screen: on the welcome box (stage 0) Enter
	 * opens the login box (stage 10); there typed characters go into the name or the password,
	 * backspace takes the last one off, the arrow keys and Enter in the name move between the two,
	 * and Enter in the password starts the login (LoginStage.begin) once both are filled in; a
	 * click on "Remember username" turns it on or off (client.usernameRemembered); a click on the
	 * title music's sprite mutes it or plays it again.
	 */
	static void handleKeys() {
		// The world list: asked for until it has arrived (a failed fetch is asked for again);
		// then ValueSet.resetState opens the world select (SharedState.resetPending).
		if (!SharedState.resetPending) {
			ValueSet.resetState(835442135);
		}
		// a click on "Remember username" turns remembering the name at the login on or off
		if (Config.selectedIndex * -63164875 == 10 && GameState.pressedButton * 795827763 == 1
				&& overRemember(GameState.pressedX * -1116192787, GameState.pressedY * -2083547213)) {
			client.usernameRemembered = !client.usernameRemembered;
		}
		// a click on the title music's sprite mutes it (saved) or plays it again
		if (GameState.pressedButton * 795827763 == 1 && overMute(GameState.pressedX * -1116192787, GameState.pressedY * -2083547213)) {
			IntValueCodec.setEnabled(client.preferences, !Archive.isLoaded(client.preferences, (byte) 49));
			Markers.virtualBank((byte) 0);
		}
		int count = client.typedKeyCount * 482014895;
		for (int i = 0; i < count; ++i) {
			int code = client.typedKeyCodes[i];
			char c = (char) client.typedKeyChars[i];
			// On the welcome box only Enter matters; every other key is dropped.
			if (Config.selectedIndex * -63164875 != 10) {
				if (code == 84) {
					LoginStage.setStage(10, (byte) 0);
					// Refreshed on entering the login box, so the focus follows the name already
					// filled in.
					refresh(0);
				}
				continue;
			}
			boolean password = Config.selectedField == 1;
			String text = password ? Config.password : Config.username;
			if (code == 84) {
				if (!password) {
					Config.selectedField = 1;
				} else if (!Config.username.isEmpty() && !Config.password.isEmpty()) {
					LoginStage.begin();
					// Returns at once, so keys typed after this Enter in the same cycle are
					// dropped.
					return;
				}
			} else if (code == 98 || code == 99) {
				// Up and down both swap the focus between the two fields.
				Config.selectedField = password ? 0 : 1;
			} else if (code == 85) {
				if (!text.isEmpty()) {
					text = text.substring(0, text.length() - 1);
				}
			} else if (c >= ' ' && c != 127 && text.length() < (password ? 20 : 320)) {
				text += c;
			}
			if (password) {
				Config.password = text;
			} else {
				Config.username = text;
			}
		}
	}

	/**
	 * Draws the title box over the title art with the title font (bold12): the welcome line, or
	 * the name and the hidden password, the focused one with a caret, and "Remember username" with
	 * its box (checked or not, lit under the mouse); and LoginStage.message, what the login is
	 * doing or why it failed; bottom right the title music's sprite, its second frame when muted.
	 */
	static void draw(int cycle) {
		Blitter font = FriendChatMemberEntry.staticConfig;
		int centreX = Config.titleX * -558458943 + 382;
		int y = 171;
		if (IndexSnapshot.buffer != null) {
			PaletteSprite.drawSpriteClipped(IndexSnapshot.buffer, centreX - IndexSnapshot.buffer.width / 2, y);
		}
		if (CollisionMapRegion.sectors != null) {
			PaletteSprite.drawSpriteClipped(CollisionMapRegion.sectors[Archive.isLoaded(client.preferences, (byte) 49) ? 1 : 0], centreX + MUTE_X, MUTE_Y);
		}
		if (font == null) {
			return;
		}
		// The caret shows for 20 cycles and hides for the next 20: cycles 0..19 draw it, and
		// cycles 20..39 do not.
		String caret = (cycle / 20 & 1) == 0 ? "|" : "";
		int top = y + 30;
		if (!LoginStage.message.isEmpty()) {
			centre(font, LoginStage.message, centreX, top, 0xffff00);
		}
		// In game state 20 only the message is drawn, without the fields.
		if (client.gameState * 2062449695 == 20) {
			return;
		}
		if (Config.selectedIndex * -63164875 != 10) {
			centre(font, "Welcome", centreX, top + 25, 0xffffff);
			centre(font, "Press Enter to log in", centreX, top + 50, 0xffffff);
			drawWorlds(font, centreX, WORLDS_Y);
			return;
		}
		// The password is drawn as one star per char, never as its text.
		String stars = "*".repeat(Config.password.length());
		font.drawText("Login: " + Config.username + (Config.selectedField == 0 ? caret : ""), centreX - 90, top + 25, 0xffffff, 0);
		font.drawText("Password: " + stars + (Config.selectedField == 1 ? caret : ""), centreX - 88, top + 40, 0xffffff, 0);
		PaletteSprite box = TextureSize.chooseVariant(client.usernameRemembered, overRemember(GameState.mouseX * -41687009, GameState.mouseY * -1952176513), (byte) 0);
		if (box != null) {
			PaletteSprite.drawSpriteClipped(box, centreX - 90, top + 50);
		}
		font.drawText("Remember username", centreX - 72, top + 61, 0xffffff, 0);
	}

	/** Whether x, y is on the "Remember username" line: its box (13 x 13) or its text. */
	static boolean overRemember(int x, int y) {
		// This matches the box position in draw: the box sits at the title centre - 90 and at top
		// 171 + 30 + 50 = 251, and the area runs 150 wide to take in the text.
		int left = Config.titleX * -558458943 + 382 - 90;
		int top = 171 + 30 + 50;
		return x >= left && x < left + 150 && y >= top && y < top + 13;
	}

	/** The title music's sprite: its left top (x from the title's centre); a click on it. */
	static final int MUTE_X = 340;
	static final int MUTE_Y = 463;

	static boolean overMute(int x, int y) {
		PaletteSprite sprite = CollisionMapRegion.sectors == null ? null : CollisionMapRegion.sectors[0];
		int left = Config.titleX * -558458943 + 382 + MUTE_X;
		// The sprite's size is taken from frame 0; with no sprites loaded, no click hits.
		return sprite != null && x >= left && x < left + sprite.width && y >= MUTE_Y && y < MUTE_Y + sprite.height;
	}

	/**
	 * The world select's columns: heading and the key it sorts by (ColourMath.compareItems: 0 the
	 * id, 2 the population, 1 the location, 4 the members flag); the heading row's baseline, then
	 * a world a row, and a column's width.
	 */
	static final String[] COLUMNS = {"World", "Players", "Location", "Type"};
	static final int[] KEYS = {0, 2, 1, 4};
	static final int WORLDS_Y = 281;
	static final int ROW = 15;
	static final int COLUMN = 80;

	/**
	 * The open world select: the headings, then the fetched worlds in their sorted order (the
	 * first five), the one the login goes to in white.
	 */
	static void drawWorlds(Blitter font, int centreX, int y) {
		ArrayWriter[] worlds = ComponentCache.cacheEntries;
		if (!SharedState.resetPending || worlds == null) {
			return;
		}
		// The four columns span 4 * 80 = 320 pixels, centred, with the first at centre - 150.
		int left = centreX - 2 * COLUMN + 10;
		for (int column = 0; column < COLUMNS.length; ++column) {
			font.drawText(COLUMNS[column], left + column * COLUMN, y, 0xff981f, 0);
		}
		for (int i = 0; i < worlds.length && i < 5; ++i) {
			ArrayWriter world = worlds[i];
			int id = world.id * -1876409233;
			String[] cells = {Integer.toString(id), Integer.toString(world.value * 674314283), Integer.toString(world.flags * -608310465),
					world.isActive(0) ? "Members" : "Free"};
			for (int column = 0; column < cells.length; ++column) {
				// The world the login goes to is drawn in white, the others in yellow.
				font.drawText(cells[column], left + column * COLUMN, y + (i + 1) * ROW, id == client.currentWorld * -71837669 ? 0xffffff : 0xffff00, 0);
			}
		}
	}

	/**
	 * A left click on the open world select: on a heading it sorts the worlds by that column
	 * (Frame2.sortSlots), ascending, or descending when they are sorted ascending by it already;
	 * on a world it makes that world the one the login goes to (GameUtil.applyPlayerUpdate).
	 */
	static void selectWorld() {
		ArrayWriter[] worlds = ComponentCache.cacheEntries;
		// Clicks count only while the list is shown and the login box is closed.
		if (!SharedState.resetPending || worlds == null || GameState.pressedButton * 795827763 != 1 || Config.selectedIndex * -63164875 == 10) {
			return;
		}
		int x = GameState.pressedX * -1116192787 - (Config.titleX * -558458943 + 382 - 2 * COLUMN + 10);
		// Rows start 12 pixels above the heading's baseline, so row 0 (y 269..283) is the headings
		// and row n is the world drawn at WORLDS_Y + n * ROW. A click at y 289 gives (289 - 269) /
		// 15 = 1, the first world; floorDiv makes clicks above the list negative.
		int row = Math.floorDiv(GameState.pressedY * -2083547213 - (WORLDS_Y - 12), ROW);
		if (x < 0 || x >= COLUMNS.length * COLUMN || row < 0 || row > Math.min(worlds.length, 5)) {
			return;
		}
		if (row == 0) {
			int key = KEYS[x / COLUMN];
			// The sort direction is 1, unless the worlds are already sorted by this key with
			// direction 1, which turns it to 0.
			Frame2.sortSlots(key, ArrayWriter.slotIds[0] == key && ArrayWriter.slotValues[0] == 1 ? 0 : 1, -1685025551);
		} else {
			// Rows under the headings are one-based: row 1 picks worlds[0].
			GameUtil.applyPlayerUpdate(worlds[row - 1], 0);
		}
	}

	static void centre(Blitter font, String text, int x, int y, int colour) {
		// Centres the text by subtracting half its width from x.
		font.drawText(text, x - font.textWidth(text) / 2, y, colour, 0);
	}
}
