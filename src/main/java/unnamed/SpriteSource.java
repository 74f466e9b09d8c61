/*
 * Seven constant instances tie the body parts to equipment slots; the constructor stores each slot
 * already multiplied, so value is never read as the plain slot number.
 */
package unnamed;

/**
 * The equipment slot that each of the seven body parts (CharKind) shows: head 8, jaw 11, torso 4,
 * arms 6, hands 9, legs 7, feet 10. value is read * 1587448925.
 */
final class SpriteSource {
	static final SpriteSource none = new SpriteSource(8);
	static final SpriteSource first = new SpriteSource(11);
	static final SpriteSource second = new SpriteSource(4);
	static final SpriteSource third = new SpriteSource(6);
	static final SpriteSource fourth = new SpriteSource(9);
	static final SpriteSource fifth = new SpriteSource(7);
	static final SpriteSource sixth = new SpriteSource(10);

	final int value;

	SpriteSource(int slot) {
		this.value = slot * 1146071029;
	}
}
