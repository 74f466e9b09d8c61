/*
 * Each getter reads MenuState's parallel arrays live at a fixed slot, so it shows whatever that
 * slot holds now, including after the menu is cleared and refilled.
 */
package unnamed;

import java.util.function.Consumer;

/**
 * A view of one slot of the menu.
 */
public class MenuEntry {
	final MenuState menu;
	final int slot;
	/** Runs when the entry is chosen, before its action. */
	Consumer<MenuEntry> handler;

	MenuEntry(MenuState menu, int slot) {
		this.menu = menu;
		this.slot = slot;
	}

	public String getOption() {
		return menu.options[slot];
	}

	public String getTarget() {
		return menu.targets[slot];
	}

	public int getAction() {
		return menu.actions[slot];
	}

	public int getIdentifier() {
		return menu.identifiers[slot];
	}

	public int getParam0() {
		return menu.params0[slot];
	}

	public int getParam1() {
		return menu.params1[slot];
	}

	public int getExtra() {
		return menu.extras[slot];
	}

	public int getWorldId() {
		return menu.worldIds[slot];
	}
}
