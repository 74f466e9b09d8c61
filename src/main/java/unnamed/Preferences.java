/*
 * Four values are saved and loaded: the version byte, the area sound volume, the name and the
 * enabled flag. load reads them in the same order that serialize writes them. The volume and
 * display settings below the saved block are held only in memory. When there is no cache
 * directory, no file, or a read fails, defaults are used.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The player's saved client preferences: the version the login screen checks, the remembered name,
 * the area sound volume and the title music's mute (enabled). They are written to preferences.dat
 * in the cache directory (client.writePreferences) and read back from it at start.
 */
public final class Preferences {

	static final int VERSION = 1;

	/**
	 * New preferences carry the current VERSION, so a fresh save records it.
	 */
	int storedValue = VERSION;
	String storedName;
	int areaSoundVolume = 127;

	/** The saved preferences, or defaults when none are saved or they cannot be read. */
	static Preferences load() {
		Preferences preferences = new Preferences();
		// Without a cache directory there is no file to read, and the defaults are returned.
		File file = ReflectUtil.cacheFile == null ? null : new File(ReflectUtil.cacheFile, "preferences.dat");
		if (file != null && file.isFile()) {
			try {
				Buffer4 buffer = new Buffer4(Files.readAllBytes(file.toPath()));
				// The read order must match serialize: version byte, volume byte, name string,
				// enabled byte.
				preferences.storedValue = buffer.readUnsignedByte((byte) 0);
				preferences.areaSoundVolume = buffer.readUnsignedByte((byte) 0);
				String name = buffer.readString((byte) 0);
				// serialize writes "" for a missing name, so an empty name reads back as null.
				preferences.storedName = name.isEmpty() ? null : name;
				preferences.enabled = buffer.readUnsignedByte((byte) 0) == 1;
			} catch (IOException | RuntimeException e) {
				client.logger.warn("unable to read preferences", e);
				return new Preferences();
			}
		}
		return preferences;
	}

	Buffer4 serialize() {
		Buffer4 buffer = new Buffer4(100);
		buffer.writeByte(this.storedValue, (byte) 0);
		buffer.writeByte(this.areaSoundVolume, (byte) 0);
		// A null name is written as the empty string, because load treats the empty string as no
		// name.
		Buffer4.writeString(buffer, this.storedName == null ? "" : this.storedName, 0);
		buffer.writeByte(this.enabled ? 1 : 0, (byte) 0);
		return buffer;
	}

	int getStoredValue(int guard) {
		return this.storedValue;
	}

	String getStoredName(int guard) {
		return this.storedName;
	}

	int getAreaSoundVolume(int guard) {
		return this.areaSoundVolume;
	}

	// The sound settings (not saved): sound effects and area sounds 0-127, music 0-255.
	int soundVolume = 127;
	int musicVolume = 255;

	int getSoundVolume(int guard) {
		return this.soundVolume;
	}

	int getMusicVolume(int guard) {
		return this.musicVolume;
	}

	/** Sets the area sound volume (the options' setting, clamped to 0-127 by the caller). */
	void setLevel(int volume, int guard) {
		// No clamping is done here, so values outside 0 to 127 are stored as given.
		this.areaSoundVolume = volume;
	}

	// The display settings (not saved): the window mode scripts choose (1 fixed, 2 resizable), the
	// roof removal mode the scene starts with, and the brightness ratio (0.6 to 0.9).
	int windowMode = 1;
	int roofMode;
	double brightness = 0.8;
	// Flags the options set through their static accessors; enabled (saved) mutes the title music
	// (Archive.isLoaded), nothing else reads the others.
	boolean enabled;
	boolean ready;
	boolean flagged;

	int getMode(byte guard) {
		return this.windowMode;
	}

	void setMode(int mode, int guard) {
		this.windowMode = mode;
	}

	int getSetting(int guard) {
		return this.roofMode;
	}

	double computeRatio(byte guard) {
		return this.brightness;
	}

	void setBrightness(double ratio) {
		this.brightness = ratio;
	}
}
