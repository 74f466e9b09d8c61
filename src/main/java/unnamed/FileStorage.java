/*
 * Opens per-store data files in the folder ReflectUtil.cacheFile names, and passes loc definition
 * lookups on to PacketSender.get. The five id methods all make that same call, so any of them
 * returns the same definition for an id.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Opens the small store files kept in the cache folder, and loads loc definitions by id.
 */
public class FileStorage {

	/**
	 * Opens storeName + "_" + name + ".dat" in the cache folder, at most 10000 bytes; the file is
	 * created when missing. write tells whether the caller means to write it.
	 */
	static FileBuffer openFile(String name, String storeName, boolean write, byte guard) {
		// The file name joins the store and the name: store "s" and name "n" give s_n.dat.
		File file = new File(ReflectUtil.cacheFile, storeName + "_" + name + ".dat");
		try {
			return new FileBuffer(file, "rw", 10000L);
		} catch (IOException e) {
			// A failure to open becomes an unchecked exception, so callers need no catch.
			throw new RuntimeException(e);
		}
	}

	static PacketSender loadDefinition(int id, int guard) {
		return PacketSender.get(id);
	}

	static PacketSender ap(int id, int guard) {
		return PacketSender.get(id);
	}

	static PacketSender getEntry(int id, int guard) {
		return PacketSender.get(id);
	}

	static PacketSender lookup(int id, int guard) {
		return PacketSender.get(id);
	}

	static PacketSender get(int id, int guard) {
		return PacketSender.get(id);
	}
}
