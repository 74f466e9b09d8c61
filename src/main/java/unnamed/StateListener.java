package unnamed;

public interface StateListener {
	void onMove(Buffer4 buffer, int value);

	void onEnter(Buffer4 buffer);

	/**
	 * Copies transform, flag, model and animation fields from source, but both colours from
	 * template. Then it resets frame, hidden and dirty, so target starts unplayed and visible.
	 */
	static void copyState(ObjectDefinition2 target, ObjectDefinition2 source, ObjectDefinition2 template) {
		if (target == null)
			target.getXan2d();

		target.scaleX = 1 * source.scaleX;
		target.scaleY = 1 * source.scaleY;
		target.scaleZ = source.scaleZ * 1;
		target.offsetX = source.offsetX * 1;
		target.offsetY = source.offsetY * 1;
		target.rotation = 1 * source.rotation;
		target.tint = 1 * source.tint;
		target.flagsA = source.flagsA;
		target.flagsB = source.flagsB;
		target.modelId = source.modelId;
		target.animId = source.animId;
		target.opacity = 1 * source.opacity;
		target.colorA = template.colorA;
		target.colorB = template.colorB;
		target.frame = 0;
		target.hidden = false;
		target.dirty = false;
	}

	void onExit(Buffer4 buffer);
}
