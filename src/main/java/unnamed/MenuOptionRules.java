/*
 * Each allows method passes one rule field through allows, which first requires enabled and then
 * applies the mode. Mode 2 tests the caller's noIndex and mode 3 its isLocal; nothing else is
 * consulted. lookup of an index with no rules returns a new instance whose fields are all 0, so
 * every kind allows, and that instance is not stored in byIndex.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Which right-click options the entities of one world view may show: per kind of option (object,
 * ground item, npc, player actions, and the examine options) a mode 0 (always), 1 (never), 2 (only
 * in the top-level view) or 3 (only in the local player's view). The client keeps one instance
 * that holds the rules of every view by view index; views without rules allow everything.
 */
public class MenuOptionRules {
	final Map<Integer, MenuOptionRules> byIndex = new HashMap<>();
	int objectActions;
	int groundItemActions;
	int npcActions;
	int playerActions;
	int objectExamine;
	int groundItemExamine;
	int npcExamine;

	MenuOptionRules lookup(int index, int guard) {
		MenuOptionRules rules = byIndex.get(index);
		return rules != null ? rules : new MenuOptionRules();
	}

	private static boolean allows(int mode, boolean enabled, boolean noIndex, boolean isLocal) {
		if (!enabled) {
			return false;
		}
		// Any mode other than 1, 2 or 3, including 0, allows; e.g. mode 2 with noIndex false
		// refuses even when enabled.
		switch (mode) {
		case 1:
			return false;
		case 2:
			return noIndex;
		case 3:
			return isLocal;
		default:
			return true;
		}
	}

	boolean allowsObjectActions(boolean enabled, boolean noIndex, boolean isLocal, int guard) {
		return allows(objectActions, enabled, noIndex, isLocal);
	}

	boolean allowsGroundItemActions(boolean enabled, boolean noIndex, boolean isLocal, int guard) {
		return allows(groundItemActions, enabled, noIndex, isLocal);
	}

	/**
	 * The npc checks are static and take the rules as an argument, unlike the other kinds.
	 */
	static boolean allowsNpcActions(MenuOptionRules rules, boolean enabled, boolean noIndex, boolean isLocal, byte guard) {
		return allows(rules.npcActions, enabled, noIndex, isLocal);
	}

	boolean allowsPlayerActions(boolean enabled, boolean noIndex, boolean isLocal, byte guard) {
		return allows(playerActions, enabled, noIndex, isLocal);
	}

	boolean allowsObjectExamine(boolean enabled, boolean noIndex, boolean isLocal, int guard) {
		return allows(objectExamine, enabled, noIndex, isLocal);
	}

	boolean allowsGroundItemExamine(boolean enabled, boolean noIndex, boolean isLocal, short guard) {
		return allows(groundItemExamine, enabled, noIndex, isLocal);
	}

	static boolean allowsNpcExamine(MenuOptionRules rules, boolean enabled, boolean noIndex, boolean isLocal, int guard) {
		return allows(rules.npcExamine, enabled, noIndex, isLocal);
	}
}
