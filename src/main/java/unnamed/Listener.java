package unnamed;

import java.util.ArrayList;

/**
 * A player in a world view: its name (parts[0] + separator + parts[1] + level text + parts[2] in
 * menus), combat level, team, appearance and friend status. ActionList.sharedCache is the local
 * player. Encoded ints: level read * -569942195, clanRank * -747621259, flags (team) *
 * 2133757471, sourceId (index) * -133638623.
 */
public class Listener extends Actor {

	/** Name prefix, name and suffix as menus show them. */
	String[] parts = new String[] {"", "", ""};

	String separator = "";

	NameKey nameKey;

	int level;

	/** Skill total shown instead of the combat level when non-zero. */
	int clanRank;

	int flags;

	int sourceId;

	/** The body kits, colours and gender the player looks like. */
	Caches settings;

	/** Friend status (PRESENT, ABSENT; DEFAULT while not checked) and clan status. */
	ValueKind kind = ValueKind.DEFAULT;

	ValueKind state = ValueKind.DEFAULT;

	/** The view the player is in, -1 for the top-level one. */
	int viewId = -1;

	Listener() {
	}

	/** Whether the player is a friend; checked against the friends list on first use. */
	boolean hasFlag(byte guard) {
		if (this.kind == ValueKind.DEFAULT) {
			ReflectionLoader.setStateFromFlag(this);
		}
		return this.kind == ValueKind.PRESENT;
	}

	/** Friend and clan status are looked up again on next use. */
	void validate() {
		this.kind = ValueKind.DEFAULT;
		this.state = ValueKind.DEFAULT;
	}

	/** Reached only through a null player in Mode3, where the call itself throws. */
	void handle(int value) {
		this.validate();
	}

	int getX(int guard) {
		return this.x * 1601824715;
	}

	int getY(byte guard) {
		return this.y * -1516248195;
	}

	int getPlane(int guard) {
		return Actor2.forId(this.viewId).getPlane();
	}

	Actor2 getCurrentWorld(int guard) {
		return Actor2.forId(this.viewId);
	}

	/** A player's model: its appearance posed by its animations. */
	@Override
	protected Model getActiveModel(byte dummy) {
		if (this.settings == null) {
			return null;
		}
		Model model = this.settings.getModel(this.sequence * -211433003, this.sequenceFrame * 1610883401, this.movementSequence * -1236863861, this.movementFrame * 1378985189);
		if (model != null) {
			model.prepare();
			this.modelHeight = model.modelHeight;
		}
		return model;
	}

	/** Per-cycle refresh of a player: friend status is checked again. */
	static void update(Listener player, int guard) {
		player.validate();
	}

	/** The music tracks playing now, for the fades that replace them. */
	static ArrayList buildList(byte guard) {
		return new ArrayList(MidiManager.activeTracks);
	}

	static ArrayList collectRequests(byte guard) {
		return new ArrayList(MidiManager.activeTracks);
	}
}
