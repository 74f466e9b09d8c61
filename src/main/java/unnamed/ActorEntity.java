package unnamed;

/**
 * An npc in a world view: its definition (size, models, animations, actions), its index in the
 * view, and the overhead icons the server set in place of the definition's. index read *
 * -133638623.
 */
public class ActorEntity extends Actor {

	Callback2 definition;

	int index;

	/** Overhead icons set by the server, or null to use the definition's. */
	ParallelArrays valueList;

	ActorEntity() {
	}

	@Override
	int getSize() {
		return this.definition == null ? 1 : this.definition.size * 1827590503;
	}

	/** The overhead icon archive ids shown above the npc. */
	int[] toIntArray() {
		return FrameDecoder.toIntArray(this);
	}

	/** The npc's model: its definition's, posed by its animations. */
	@Override
	protected Model getActiveModel(byte dummy) {
		if (this.definition == null) {
			return null;
		}
		Model model = this.definition.getModel(this.sequence * -211433003, this.sequenceFrame * 1610883401, this.movementSequence * -1236863861, this.movementFrame * 1378985189);
		if (model != null) {
			model.prepare();
			this.modelHeight = model.modelHeight;
		}
		return model;
	}

	/** The npc's definition id. */
	int getId() {
		return this.definition == null ? -1 : this.definition.id * 1963982739;
	}
}
