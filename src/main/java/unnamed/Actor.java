/*
 * Holds the movement, facing, animation, spot animation and hit mark state that the update packets
 * write and the per-cycle code reads. Each cycle, beforeSequenceUpdate runs first and moves the
 * actor one step toward its oldest pending tile, and afterSequenceUpdate runs after it and posts
 * any deferred animation event; the two must be called in that order. addStep and teleport fill
 * the path that beforeSequenceUpdate uses up. readSpotAnimation and readHitsplat fill the effect
 * tables, and withSpotAnimations and drawHitsplats turn them into models and screen overlays. Most
 * int fields are stored encoded, so they must be decoded with their read factor before use and
 * encoded again before they are stored.
 */
package unnamed;

import net.runelite.api.events.AnimationChanged;

/**
 * A moving entity of a world view, player or npc: its position in fine units, the path of tiles it
 * walks, its facing and target, the animations it plays (sequence, movement and turn animations),
 * its spot animations and hit marks. Each game cycle beforeSequenceUpdate steps it along its path
 * and Mode3.updateActor turns and animates it. Encoded ints: reads multiply by the factor noted,
 * writes by its inverse.
 */
public abstract class Actor extends RenderableModel {

	/** While set, animation changes are recorded in pendingFlags and posted after the update. */
	static boolean deferEvents;

	/** Fine position (128 units a tile). x read * 1601824715, y read * -1516248195. */
	int x;

	/**
	 * Stored encoded like x: decode it with its read factor, and encode it with 39972309 when
	 * storing, as teleport and beforeSequenceUpdate do.
	 */
	int y;

	/** The tiles of the path, the next one to reach last: pathX[pathLength - 1]. */
	final int[] pathX = new int[10];

	/**
	 * pathX[0] and pathY[0] always hold the newest tile queued, or the teleport tile, so new steps
	 * and the off-scene fallback are worked out from them even when pathLength is 0.
	 */
	final int[] pathY = new int[10];

	/** How each path step is taken: 0 crawl, 1 walk, 2 run. */
	final byte[] pathTraversed = new byte[10];

	/** Read * -164506973. */
	int pathLength;

	/** Steps to take at full speed to catch up. Read * 686084937. */
	int stepDelay;

	/** Path length when the current sequence started. Read * 1766204877. */
	int sequencePathLength;

	/** Main animation. sequence read * -211433003, frame * 1610883401, frame cycle * 2061138279, delay * -797422177, loops * 1358410453. */
	int sequence = -1356408701;

	int sequenceFrame;

	int sequenceFrameCycle;

	int sequenceDelay;

	int sequenceLoops;

	boolean sequenceStretches;

	/** Standing, walking or turning animation. Read * -1236863861; frame * 1378985189, frame cycle * 552743143, loops * -1471430401. */
	int movementSequence = -2080035619;

	int movementFrame;

	int movementFrameCycle;

	int movementLoops;

	/** Animation ids: idle read * -2042472113, walk * 1767744983, turn left * 1386438887, turn right * 1051182823. */
	int idleSequence = 1287053905;

	int walkSequence = -1916411367;

	int turnLeftSequence = 2094026025;

	int turnRightSequence = -68021463;


	/** Current and wanted facing, 0..2047. orientation read * -375352047, target * -1721356931. */
	int orientation;

	int targetOrientation;

	/** Facing steps a cycle (read * -928035651) and cycles spent turning (read * -1778984871). */
	int turnSpeed = 32 * 2117996181;

	int turnTicks;

	/** One facing request: a direction (read * 867179357) or a world tile (x * -315295693, y * 623399329), -1 when none. */
	int faceDirection = -171962123 * -1;

	int faceTileX = 18793211 * -1;

	int faceTileY = 400806497 * -1;

	boolean snapOrientation;

	/** The actor this one faces: npcs below 65536, players at 65536 + index; -1 none. Read * 1814951647. */
	int targetIndex = -1833220833 * -1;

	boolean pendingTargetReset;

	/** A forced movement: step count (read * 1766204877), start (* 1495414251) and end (* 483952347) cycles. */
	int forceMoveSteps;

	int forceMoveStartCycle;

	int forceMoveEndCycle;

	/** Spot animations by slot, and how many there are (read * -432258021). */
	final IndexedHashTable spotAnimations = new IndexedHashTable(4);

	int spotAnimationCount;

	/** Hit marks: four slots of type, value and end cycle, a second type and value each. */
	final int[] slotIds = new int[4];

	final int[] slotValues = new int[4];

	final int[] slotCycles = new int[4];

	final int[] slotSecondIds = new int[4];

	final int[] slotSecondValues = new int[4];

	byte nextSlot;

	/** Bit 2: the animation changed while events were deferred. */
	int pendingFlags;

	Actor() {
	}

	IndexedHashTable getSpotAnimations(int guard) {
		return this.spotAnimations;
	}

	int getIdlePoseAnimation() {
		return this.idleSequence * -2042472113;
	}

	/** Drops the facing request once it has been taken. */
	void resetFacing(int guard) {
		this.faceTileX = 18793211 * -1;
		this.faceTileY = 400806497 * -1;
		this.faceDirection = -171962123 * -1;
	}

	/** Host hook for a changed interaction target; nothing in this client listens. */
	void targetChanged(int guard) {
	}

	/** Tiles the actor covers along each side. */
	int getSize() {
		return 1;
	}

	/** Puts the actor on tile (tileX, tileY) at once, dropping its path. */
	void teleport(int tileX, int tileY) {
		int size = this.getSize();
		// With the length and the catch-up count cleared, beforeSequenceUpdate finds nothing to
		// walk, so the actor stays on the new tile.
		this.pathLength = 0;
		this.stepDelay = 0;
		this.pathX[0] = tileX;
		this.pathY[0] = tileY;
		// Converts the tile to fine units and adds half the actor's footprint: a size-2 actor on
		// tile 10 gets 1280 + 128 = 1408, the middle of its 2 by 2 block. The result is stored
		// encoded.
		this.x = (tileX * 128 + size * 64) * 923895267;
		this.y = (tileY * 128 + size * 64) * 39972309;
	}

	/**
	 * Adds a step to tile (tileX, tileY), taken at the given speed (0 crawl, 1 walk, 2 run). The
	 * path keeps the last ten steps.
	 */
	void addStep(int tileX, int tileY, byte speed) {
		int length = this.pathLength * -164506973;
		// At most nine steps are pending. When nine are queued the length stays 9, and the shift
		// below pushes the oldest one, the next to reach, past the end.
		if (length < 9) {
			++length;
		}
		// Moves every entry up one place so slot 0 is free for the newest step. Example: after a
		// teleport to A and then addStep(B), pathX is [B, A] with length 1, so the actor walks to
		// B and A stays behind as history.
		for (int i = length; i > 0; --i) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.pathTraversed[i] = this.pathTraversed[i - 1];
		}
		this.pathX[0] = tileX;
		this.pathY[0] = tileY;
		this.pathTraversed[0] = speed;
		this.pathLength = length * 2058776843;
	}

	/**
	 * Starts an actor's update: events are deferred, and the actor steps toward the next tile of
	 * its path, facing the way it walks and taking the walk animation; with no path left it
	 * stands.
	 */
	static void beforeSequenceUpdate(Actor2 view, Actor actor, int size) {
		// Set before anything moves, so animation changes made during this actor's update wait in
		// pendingFlags until afterSequenceUpdate.
		deferEvents = true;
		int x = actor.x * 1601824715;
		int y = actor.y * -1516248195;
		int limit = view.width * 1099364355 * 128;
		// The actor must stay at least one tile in from every edge of the view. Example: in a
		// 104-tile view, x must lie in 128..13183.
		if (x < 128 || y < 128 || x >= limit - 128 || y >= view.height * 583189071 * 128 - 128) {
			// Off the scene: put back on the last known tile and stop.
			actor.sequence = -1356408701;
			actor.spotAnimations.clear();
			actor.spotAnimationCount = 0;
			// Falls back to pathX[0], the newest known tile, and drops every pending step.
			actor.x = (actor.pathX[0] * 128 + size * 64) * 923895267;
			actor.y = (actor.pathY[0] * 128 + size * 64) * 39972309;
			actor.pathLength = 0;
		}
		// Sets the idle pose every cycle; only the walking branch below replaces it, so an actor
		// that stops goes back to standing. The id is decoded and then encoded again for
		// movementSequence.
		actor.movementSequence = actor.idleSequence * -2042472113 * 2080035619;
		int length = actor.pathLength * -164506973;
		// With no pending steps, any catch-up count is cleared as well.
		if (length == 0) {
			actor.stepDelay = 0;
			return;
		}
		// The oldest pending step is the one walked to, centred on the actor's footprint the same
		// way teleport does it.
		int destX = actor.pathX[length - 1] * 128 + size * 64;
		int destY = actor.pathY[length - 1] * 128 + size * 64;
		x = actor.x * 1601824715;
		y = actor.y * -1516248195;
		int direction;
		// Picks one of eight facings, 256 apart, from the signs of the offsets to the destination.
		// Example: a destination at larger x with equal y gives 1536; equal x with y < destY gives
		// 1024.
		if (x < destX) {
			direction = y < destY ? 1280 : y > destY ? 1792 : 1536;
		} else if (x > destX) {
			direction = y < destY ? 768 : y > destY ? 256 : 512;
		} else {
			direction = y < destY ? 1024 : 0;
		}
		// Only set while distance remains. On the destination the chain above falls through to 0,
		// which would otherwise turn the actor.
		if (x != destX || y != destY) {
			actor.targetOrientation = direction * -816745515;
		}
		// If the destination is more than two tiles away on either axis, the actor is placed on it
		// directly, without the walk animation.
		if (destX - x > 256 || destX - x < -256 || destY - y > 256 || destY - y < -256) {
			// Too far to walk: jump to the tile.
			x = destX;
			y = destY;
		} else {
			actor.movementSequence = actor.walkSequence * 1767744983 * 2080035619;
			// The base step is 4 fine units a cycle, so a 128-unit tile takes 32 cycles. Longer
			// queues walk faster: 6 with three or more steps pending and 8 with four or more.
			int speed = 4;
			if (length > 2) {
				speed = 6;
			}
			if (length > 3) {
				speed = 8;
			}
			int delay = actor.stepDelay * 686084937;
			// A catch-up count forces a speed of 8 while more than one step is pending, and uses
			// up one unit each cycle.
			if (delay > 0 && length > 1) {
				speed = 8;
				actor.stepDelay = (delay - 1) * 1851559673;
			}
			// The step's own speed scales the result: running doubles it and crawling halves it.
			// Example: four pending steps taken at a run give 8 << 1 = 16, which covers a tile in
			// 8 cycles.
			byte traversed = actor.pathTraversed[length - 1];
			if (traversed == 2) {
				speed <<= 1;
			} else if (traversed == 0) {
				speed >>= 1;
			}
			// Each axis moves on its own and is clamped so it never passes the destination, so a
			// diagonal move advances both axes by the full speed.
			if (x < destX) {
				x = Math.min(destX, x + speed);
			} else if (x > destX) {
				x = Math.max(destX, x - speed);
			}
			if (y < destY) {
				y = Math.min(destY, y + speed);
			} else if (y > destY) {
				y = Math.max(destY, y - speed);
			}
		}
		actor.x = x * 923895267;
		actor.y = y * 39972309;
		// Reaching the tile shortens the length, which takes the step off the path; the entry
		// itself stays in the array.
		if (x == destX && y == destY) {
			actor.pathLength = (length - 1) * 2058776843;
		}
	}

	/**
	 * Ends an actor's update: an animation change recorded while events were deferred is posted
	 * now.
	 */
	static void afterSequenceUpdate(Actor2 view, Actor actor, int size) {
		// Deferral ends here whether or not an event is posted.
		deferEvents = false;
		if ((actor.pendingFlags & 2) != 0) {
			AnimationChanged changed = new AnimationChanged();
			changed.setActor(actor);
			ReflectUtil.client.getCallbacks().post(changed);
		}
		// Cleared every cycle, so a recorded change is posted at most once.
		actor.pendingFlags = 0;
	}

	/**
	 * The spot animation block of an update (players' and npcs'): slot byte, spot animation id
	 * (ushort, 65535 takes the slot's away), height above the ground (ushort), delay in cycles
	 * (ushort).
	 */
	static void readSpotAnimation(Actor actor, SceneDescriptor buf) {
		// The four fields are read in this fixed order, which must match the packet layout.
		int slot = buf.readUnsignedByte((byte) 0);
		int id = buf.readUnsignedShort(0);
		int height = buf.readUnsignedShort(0);
		int delay = buf.readUnsignedShort(0);
		// Any effect already in the slot is unlinked first, so a slot holds at most one spot
		// animation, and an id of 65535 just empties it.
		SpotAnimation old = (SpotAnimation) actor.spotAnimations.get(slot);
		if (old != null) {
			LinkedNode.unlinkNode(old);
			actor.spotAnimationCount -= 797963795;
		}
		if (id != 65535) {
			// The third argument is the current game cycle plus the delay read. The count is
			// adjusted alongside each unlink and put, and withSpotAnimations sizes its array from
			// it.
			actor.spotAnimations.put(new SpotAnimation(id, height, client.gameCycle * -195102339 + delay, 0), slot);
			actor.spotAnimationCount += 797963795;
		}
	}

	/**
	 * The hitsplat block of an update: hitsplat type (ushort, config group 32), value (ushort),
	 * cycles it stays beyond the type's own (ushort).
	 */
	static void readHitsplat(Actor actor, SceneDescriptor buf) {
		int type = buf.readUnsignedShort(0);
		int value = buf.readUnsignedShort(0);
		// The last ushort is read inside the argument list, after type and value, so the three
		// reads stay in packet order; the slot choice is left to ScrambleState.allocateSlot.
		ScrambleState.allocateSlot(actor, type, value, -1, 0, client.gameCycle * -195102339, buf.readUnsignedShort(0));
	}

	/** The actor's model with its started spot animations, each at its frame and height. */
	Model withSpotAnimations(Model body) {
		// With no body or no spot animations, the body itself is returned, unmerged.
		if (body == null || this.spotAnimationCount * -432258021 <= 0) {
			return body;
		}
		// One entry for the body plus one per counted spot animation; the count < parts.length
		// test below keeps the loop from writing past the array.
		Model[] parts = new Model[this.spotAnimationCount * -432258021 + 1];
		int count = 0;
		parts[count++] = body;
		for (Object node : this.spotAnimations) {
			SpotAnimation spot = (SpotAnimation) node;
			// A spot animation is left out of this frame until the game cycle reaches its delay
			// value.
			if (count < parts.length && client.gameCycle * -195102339 >= spot.delay * -986443177) {
				Model part = LocDefinition.getDefinition(spot.getId()).getTransformedModel(spot.getFrame(), (byte) 0);
				if (part != null) {
					// Shifted on y by minus the spot animation's height.
					part.translate(0, -spot.getHeight(), 0);
					parts[count++] = part;
				}
			}
		}
		// If every spot animation was still waiting or had no model, the body is returned without
		// a merge.
		if (count == 1) {
			return body;
		}
		// Example: a body plus two started spot animations gives count 3, and those three parts
		// are merged into one model, which is prepared before it is returned.
		Model merged = Model.merge(parts, count);
		merged.prepare();
		return merged;
	}

	/**
	 * Draws the hitsplats of the view's players and listed npcs over the scene just drawn: each
	 * showing slot's sprite (the type's) half the actor's height above its tile, with the value
	 * on it.
	 */
	static void drawHitsplats(Actor2 view, Blitter font) {
		// Players come first, then npcs in client.npcIndexList order. A listed index with no npc
		// adds null, which the actor != null test below skips.
		java.util.List<Actor> actors = new java.util.ArrayList<>();
		for (Object player : view.players) {
			actors.add((Actor) player);
		}
		for (int i = 0; i < client.npcIndexList.count * -2126448481; ++i) {
			actors.add((Actor) view.npcs.get(client.npcIndexList.indices[i]));
		}
		for (Actor actor : actors) {
			for (int slot = 0; actor != null && slot < 4; ++slot) {
				// A slot is shown only while its end cycle is still ahead of the current game
				// cycle.
				if (actor.slotCycles[slot] <= client.gameCycle * -195102339) {
					continue;
				}
				int x = actor.x * 1601824715;
				int y = actor.y * -1516248195;
				// Projects the actor's position at half its model height; the projected point is
				// then read from client.projectedX and client.projectedY.
				SpotAnimationObject.projectToScreen(view, x, y, x, y, actor.getModelHeight() / 2, (byte) 0);
				int screenX = client.projectedX * 2046643965;
				// Stacks the slots 20 pixels apart: slot 0 is 20 above the point, slot 1 is on it,
				// and slots 2 and 3 are 20 and 40 below.
				int screenY = client.projectedY * 319882977 + (slot - 1) * 20;
				if (screenX < 0) {
					continue;
				}
				Canvas2 sprite = ConfigType.getSprite(Definition.get(actor.slotIds[slot]));
				if (sprite != null) {
					// The sprite is centred on the point by half its width and height.
					sprite.drawAt(screenX - sprite.width / 2, screenY - sprite.height / 2);
				}
				if (font != null) {
					String value = String.valueOf(actor.slotValues[slot]);
					// The value is centred on the point by half its text width, with its baseline
					// half the font's ascent below the point.
					font.drawText(value, screenX - font.textWidth(value) / 2, screenY + font.ascent / 2, 0xffffff, 0);
				}
			}
		}
	}

	@Override
	protected Model getActiveModel(byte dummy) {
		// The base class has no model; ActorEntity overrides this and adds spot animations through
		// withSpotAnimations.
		return null;
	}
}
