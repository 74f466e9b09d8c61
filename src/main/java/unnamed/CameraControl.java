/*
 * Moves the camera part of the way toward scripted angles on each call, so repeated calls
 * converge.
 */
package unnamed;

/**
 * Turns the camera toward wanted angles while a script points it at a spot.
 */
public class CameraControl {

	/**
	 * Eases pitch and yaw toward the wanted angles (2048 steps a turn) at the speed scripts set
	 * for camera moves (MapRegion.instanceCount and MapLoader.sequence), yaw the shorter way round.
	 */
	static void setCameraAngles(int pitch, int yaw, int guard) {
		int speed = MapRegion.instanceCount * 474088695;
		int step = MapLoader.sequence * -734235235;
		int currentPitch = Item2.cameraPitch * -53317489;
		if (currentPitch < pitch) {
			// Move = speed * gap / 1000 + step, capped at the target: speed 500, gap 200 and step
			// 2 move 102.
			currentPitch = Math.min(pitch, currentPitch + speed * (pitch - currentPitch) / 1000 + step);
		} else if (currentPitch > pitch) {
			currentPitch = Math.max(pitch, currentPitch - speed * (currentPitch - pitch) / 1000 - step);
		}
		// Pitch stays within 128..383 whatever the target.
		Item2.cameraPitch = Math.min(Math.max(currentPitch, 128), 383) * -1010782609;
		int currentYaw = HashedEntry.cameraYaw * -120825281;
		// From 2000 toward 100, (100 - 2000) & 2047 = 148, so the camera turns forward through 0.
		int turn = yaw - currentYaw & 2047;
		if (turn > 1024) {
			turn -= 2048;
		}
		if (turn > 0) {
			currentYaw += Math.min(turn, speed * turn / 1000 + step);
		} else if (turn < 0) {
			currentYaw -= Math.min(-turn, speed * -turn / 1000 + step);
		}
		HashedEntry.cameraYaw = (currentYaw & 2047) * -58812993;
	}
}
