/*
 * Walks every file of a frame group and requires the skin group each one names to be ready,
 * stopping at the first that is not.
 */
package unnamed;

/**
 * Readiness of an animation's frames: the frame group, and the skin group that each frame names
 * in its first two bytes.
 */
public class ArchiveCheck {

	static boolean isReady(Archive2 frames, Archive2 skins, int group, int guard) {
		if (!Archive2.isEntryReady(frames, group, (byte) 0)) {
			return false;
		}
		int[] ids = frames.getFileIds(group, (byte) 0);
		for (int id : ids) {
			byte[] data = frames.getFile(group, id, 0);
			if (data == null) {
				return false;
			}
			// The two bytes are read big-endian, so 01 02 names skin group 258.
			int skin = (data[0] & 255) << 8 | data[1] & 255;
			if (!Archive2.isEntryReady(skins, skin, (byte) 0)) {
				return false;
			}
		}
		return true;
	}
}
