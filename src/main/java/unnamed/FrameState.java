/*
 * Holds per-entry drawing state for a fixed ObjectDef owner: four float coordinates, a sprite id,
 * width, index and name.
 */
package unnamed;

public class FrameState {

	public int width;

	static final int LAYER_A = 0x2;
	public int index;
	public float[] coords;
	final ObjectDef owner;
	public int spriteId;
	public String name;
	static final int LAYER_B = 1;
	FrameState(ObjectDef owner) {
		super();
		this.owner = owner;
		this.coords = new float[4];
		this.spriteId = 2081037589;
		this.width = 231703435;
		this.index = 0;
	}

	static final int MAX_LEVEL = 500;
}
