/*
 * Carries one point from a script to the camera; reset zeroes it once the camera has read it.
 */
package unnamed;

/**
 * A point a script hands the camera (client.cameraPositionSource, cameraPitchSource,
 * cameraYawSource): the camera takes its x, y and z (or pitch/yaw from y) each frame, then resets
 * it. Also holds the height above the ground of the point the camera looks at
 * (read * -1033918905).
 */
public class CameraFocus {

	static int focusHeight;

	int x;

	int y;

	int z;

	int getX(int guard) {
		return this.x;
	}

	int getY(int guard) {
		return this.y;
	}

	int getZ(byte guard) {
		return this.z;
	}

	/** Clears the point once the camera has taken it. */
	void reset(int guard) {
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}
}
