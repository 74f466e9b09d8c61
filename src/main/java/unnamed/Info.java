/*
 * Holds six box values that the constructor stores with write constants. Each read must use the
 * matching read constant from the class comment.
 */
package unnamed;

/**
 * A model's box for one orientation: centre offsets and half extents, tested against the mouse
 * ray. Encoded: offsetX read * 513748147, offsetY * 934249539, offsetZ * -391804225, extentX *
 * 834848893, extentY * 1653333789, extentZ * -1902189619.
 */
public class Info {

	int offsetX;

	int offsetY;

	int offsetZ;

	int extentX;

	int extentY;

	int extentZ;

	Info(int offsetX, int offsetY, int offsetZ, int extentX, int extentY, int extentZ) {
		this.offsetX = offsetX * -1569496453;
		this.offsetY = offsetY * 1311631467;
		this.offsetZ = offsetZ * -581245633;
		this.extentX = extentX * -603787051;
		this.extentY = extentY * 1834081077;
		this.extentZ = extentZ * 1237893381;
	}
}
