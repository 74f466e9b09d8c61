/*
 * Keeps a loc's placement and its animation state, and builds a posed model each time the scene
 * asks for one. The constructor loads the sequence and, for a random start, picks a frame and
 * moves cycleStart back by part of that frame's length. getActiveModel then calls advance to bring
 * the frame up to the game cycle, builds the loc's model on the terrain under it, lights it and
 * poses it with the current frame.
 */
package unnamed;

/**
 * An animated loc in a scene: the loc's model for its shape and orientation, posed by the frame
 * of its animation that the game cycle has reached (looping by the animation's loop offset).
 * Replaces the renderable a loc had when the server starts an animation on it.
 */
public class DynamicObject extends RenderableModel {

	/**
	 * Source of the tile heights the model is fitted to, indexed by plane.
	 */
	final Actor2 view;

	final int id;

	final int type;

	/**
	 * Odd orientations swap the loc's width and length in getActiveModel.
	 */
	final int orientation;

	final int plane;

	/**
	 * Tile coordinates; getActiveModel turns them into fine units of 128 a tile.
	 */
	final int x;

	final int y;

	/**
	 * Null when there is no animation or it has run out; the model is then drawn unposed.
	 */
	ArchiveIndexes sequence;

	/**
	 * Index into the sequence's frameIds and frameLengths.
	 */
	int frame;

	/** The game cycle the current frame started at. */
	int cycleStart;

	/** What the loc showed before the animation started. */
	final RenderableModel previous;

	DynamicObject(Actor2 view, int id, int type, int orientation, int plane, int x, int y, int animationId, boolean randomStart, RenderableModel previous) {
		this.view = view;
		this.id = id;
		this.type = type;
		this.orientation = orientation;
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.previous = previous;
		this.cycleStart = client.gameCycle * -195102339;
		if (animationId != -1) {
			this.sequence = SequenceLoader.load(animationId, 111830969);
			this.frame = 0;
			if (randomStart && this.sequence != null && this.sequence.frameIds != null && this.sequence.frameIds.length > 0) {
				// The random start picks any frame and a point part way through it, by moving
				// cycleStart back by up to that frame's length.
				this.frame = (int) (Math.random() * this.sequence.frameIds.length);
				this.cycleStart -= (int) (Math.random() * this.sequence.frameLengths[this.frame]);
			}
		}
	}

	/** Steps the frame to the current game cycle; an animation that runs out is dropped. */
	void advance() {
		if (this.sequence == null || this.sequence.frameIds == null) {
			return;
		}
		int cycle = client.gameCycle * -195102339;
		// Catch-up is capped at 100 cycles, so a loc left undrawn for a long time moves forward by
		// at most 100 cycles of frames.
		int elapsed = Math.min(cycle - this.cycleStart, 100);
		// A frame ends only when the elapsed time exceeds its length: with frames of 5 cycles and
		// elapsed 12, two frames pass and 2 cycles carry over.
		while (elapsed > this.sequence.frameLengths[this.frame]) {
			elapsed -= this.sequence.frameLengths[this.frame];
			++this.frame;
			if (this.frame >= this.sequence.frameIds.length) {
				// Past the last frame, the frame steps back by the loop offset; a result outside
				// the frame range ends the animation.
				this.frame -= this.sequence.loopOffset * 1129277417 * 1610883401;
				if (this.frame < 0 || this.frame >= this.sequence.frameIds.length) {
					this.sequence = null;
					break;
				}
			}
		}
		// The leftover time is kept by moving the start back, so the next call continues
		// mid-frame.
		this.cycleStart = cycle - elapsed;
	}

	@Override
	protected Model getActiveModel(byte dummy) {
		PacketSender definition = FileStorage.loadDefinition(this.id, 0);
		if (definition == null) {
			return null;
		}
		this.advance();
		int[][] heights = this.view.heights[this.plane];
		int sizeX = definition.sizeX * -1313509743;
		int sizeY = definition.sizeY * 3692313;
		// Width and length swap for odd orientations.
		if ((this.orientation & 1) == 1) {
			int swap = sizeX;
			sizeX = sizeY;
			sizeY = swap;
		}
		// Centre of the footprint in fine units: a 2 by 1 loc at tile (10, 20) gives px 10*128+128
		// = 1408 and py 20*128+64 = 2624.
		int px = (this.x << 7) + (sizeX << 6);
		int py = (this.y << 7) + (sizeY << 6);
		// The height is the mean of four tile corners near the centre, each index clamped to the
		// height map's edges.
		int x0 = Math.min(this.x + (sizeX >> 1), heights.length - 1);
		int x1 = Math.min(this.x + (sizeX + 1 >> 1), heights.length - 1);
		int y0 = Math.min(this.y + (sizeY >> 1), heights[0].length - 1);
		int y1 = Math.min(this.y + (sizeY + 1 >> 1), heights[0].length - 1);
		int height = heights[x0][y0] + heights[x1][y0] + heights[x0][y1] + heights[x1][y1] >> 2;
		// Built for this type and orientation on the terrain at the centre point, then passed
		// through Grid.light.
		RenderableModel built = Grid.light(definition.buildModel(this.type, this.orientation, heights, px, height, py, (byte) 0), -50, -10, -50);
		if (!(built instanceof Model)) {
			return null;
		}
		Model model = (Model) built;
		// Without an animation the lit model is returned as built; otherwise
		// ArchiveIndexes.applyFrame poses the current frame on the result of Model.copy.
		if (this.sequence == null) {
			return model;
		}
		return ArchiveIndexes.applyFrame(this.sequence, Model.copy(model, true), this.frame, -1971453857);
	}
}
