/*
 * Constants plus one search helper; the constructor throws, so no instance is ever made. Each
 * constant is read by its name, so a text's position in the stage order, not its name, tells which
 * loading step shows it.
 */
package unnamed;

import java.util.Objects;

/**
 * The texts the client shows: the loading stages' progress labels (a prefix is followed by the
 * percent and "%"), menu option words and chat prefixes.
 */
public final class TextStrings {

	// loading stages, in the order ClientLoader shows them
	static final String SOUND_LABEL = "Opening the archives";
	/**
	 * A prefix ends in "- " so that the percent can follow it: PROGRESS_PREFIX with 40 shows
	 * "Loading archives - 40%".
	 */
	static final String PROGRESS_PREFIX = "Loading archives - ";
	static final String SOUND_DONE = "Loaded the archives";
	static final String MUSIC_LABEL = "Prepared the sound engine";
	static final String SPRITE_PREFIX = "Loading title sprites - ";
	static final String SPRITE_DONE = "Loaded title sprites";
	static final String MODELS_LABEL = "Checking title screen files - ";
	static final String LOAD_DONE = "Loaded the title screen";
	static final String SCENE_LABEL = "Prepared the scene";
	static final String NET_PREFIX = "Loading config - ";
	static final String DEFINITIONS_DONE = "Loaded config";
	static final String CACHE_PREFIX = "Loading sprites - ";
	static final String TEXTURE_LABEL = "Loaded sprites";
	static final String TEXTURE_PREFIX = "Loading textures - ";
	static final String TEXTURE_DONE = "Loaded textures";
	static final String SCENE_DONE = "Started the background task";
	static final String MIDI_LABEL = "Loading the word pack - ";
	static final String HUFFMAN_DONE = "Loaded the word pack";
	static final String HUFFMAN_PREFIX = "Loading interfaces - ";
	static final String VERSION_LABEL = "Loaded interfaces";
	static final String WORLD_PREFIX = "Loading the world map - ";
	static final String WORLD_DONE = "Loaded the world map";

	// menu options and chat
	static final String defaultOption = "Cancel";
	static final String nullOption = "hidden";
	static final String defaultText = "Use";
	static final String defaultActionName = "Cast";
	static final String TITLE_CHAT = "Use";
	static final String TARGET_NAME = "Attack";
	static final String SPECIAL_TAG = "Drop";
	static final String markerAction = "Walk here";
	static final String directionAction = "Face";
	static final String PREFIX_LEVEL = "level-";
	static final String PREFIX_COMBAT = "skill-";
	static final String notFoundPrefix = "Unable to find ";
	static final String prefix = "#";
	static final String DEFAULT_STRING = "";
	static final String lineSuffix = "";
	/** The option of a close button (button type 3, menu op 26). */
	static final String helpText = "Close";
	static final String abandonText = "";
	static final String statusText = "";
	static final String loginLine1 = "";
	static final String loginLine2 = "";
	static final String loginLine3 = "";

	// the world-type texts NodeStack puts on Config (no screen shows them)
	static final String STRING_01 = "";
	static final String STRING_02 = "";
	static final String STRING_03 = "";
	static final String STRING_04 = "";
	static final String STRING_05 = "";
	static final String STRING_06 = "";
	static final String STRING_07 = "";
	static final String STRING_08 = "";
	static final String STRING_09 = "";
	static final String STRING_10 = "";
	static final String STRING_11 = "";
	static final String STRING_12 = "";
	static final String STRING_13 = "";

	static Widget2 tooltipWidget;

	TextStrings() throws Throwable {
		throw new Error();
	}

	/** The first index in [start, end) whose element equals value, or -1. */
	static int indexOfRange(PackedArray array, Object value, int start, int end, byte guard) {
		// Both bounds are cut to the array: start -3 and end 10 on five elements scan 0..4, and a
		// start at or past the end finds nothing and gives -1.
		int size = array.getSize((byte) 0);
		start = Math.max(start, 0);
		end = Math.min(end, size);
		for (int i = start; i < end; ++i) {
			// Objects.equals lets value be null, which then matches a null element.
			if (Objects.equals(array.getElement(i), value)) {
				return i;
			}
		}
		return -1;
	}
}
