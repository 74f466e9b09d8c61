/*
 * Resolves names to files under ReflectUtil.cacheFile and remembers each result in a shared
 * Hashtable. The four getters run the same steps and share that table. A lookup throws while
 * initialized is false. On a miss, the parent directory must already exist; the file is then
 * opened read-write, its first byte is rewritten in place, and the handle is closed. Only after
 * that does the name go into fileMap, so a failed check leaves no entry. applyPalette runs
 * intersect and then union on a target rectangle.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;

public class FileCache {
	
	/**
	 * Starts false in the static block; while it is false, every getter throws before touching the
	 * disk.
	 */
	static boolean initialized;
	/**
	 * Shared by all four getters, so a name resolved through one of them is returned by the others
	 * without being checked again.
	 */
	static Hashtable fileMap;
	static final int MAX_ENTRIES = 8;
	static PaletteSprite pendingRequest;
	public static final int FLAG_A = 2;
	public static final int FLAG_B = 13;
	static final int FLAG_C = 46;
	
	/**
	 * For a non-null target, intersect runs before union, both with the same two rectangles.
	 */
	public static void applyPalette(Rectangle target, Rectangle first, Rectangle second) {
		if (target == null) target.set(target, target);
		else {
			target.intersect(first, second, 1075824849);
			target.union(first, second, (byte) 97);
		}
	}
	
	/**
	 * Always throws, so this class is used only through its static members.
	 */
	FileCache() throws Throwable {
		throw new Error();
	}

	static File getCacheFile(String name) {
		if (initialized) {
			File existing = (File) fileMap.get(name);
			if (existing != null) return existing;
			else {
				// The name is resolved relative to ReflectUtil.cacheFile, so it may hold
				// subdirectories, but their parent must already exist.
				File target = new File(ReflectUtil.cacheFile, name);
				RandomAccessFile randomAccess = null;

				try {
					File parent = new File(target.getParent());
					// Mode "rw" creates a missing file but never missing directories, so a missing
					// parent fails here and not at open.
					if (!parent.exists()) throw new RuntimeException("");
					// Rewrite the first byte in place to check the file is writable.
					randomAccess = new RandomAccessFile(target, "rw");
					// On an empty file read() returns -1, and write keeps only the low 8 bits, so
					// the file ends up as the single byte 0xFF.
					int value = randomAccess.read();
					randomAccess.seek(0L);
					randomAccess.write(value);
					randomAccess.seek(0L);
					randomAccess.close();
					// The name is cached only after the write check succeeds, so a name that fails
					// is checked again on its next lookup.
					fileMap.put(name, target);
					return target;
				} catch (Exception e) {
					// Closes the handle only if it was opened and ignores any close error; the
					// RuntimeException thrown after it carries no cause.
					try {
						if (null != randomAccess) {
							randomAccess.close();
						}
					} catch (Exception ignored) {
					}

					throw new RuntimeException();
				}
			}
		} else throw new RuntimeException("");
	}
	
	/**
	 * Runs the same lookup and write check as getCacheFile and reads and fills the same fileMap.
	 */
	static File getDataFile(String name) {
		if (initialized) {
			File existing = (File) fileMap.get(name);
			if (existing != null) return existing;
			else {
				File target = new File(ReflectUtil.cacheFile, name);
				RandomAccessFile randomAccess = null;

				try {
					File parent = new File(target.getParent());
					if (!parent.exists()) throw new RuntimeException("");
					// Rewrite the first byte in place to check the file is writable.
					randomAccess = new RandomAccessFile(target, "rw");
					int value = randomAccess.read();
					randomAccess.seek(0L);
					randomAccess.write(value);
					randomAccess.seek(0L);
					randomAccess.close();
					fileMap.put(name, target);
					return target;
				} catch (Exception e) {
					try {
						if (null != randomAccess) {
							randomAccess.close();
						}
					} catch (Exception ignored) {
					}

					throw new RuntimeException();
				}
			}
		} else throw new RuntimeException("");
	}

	/**
	 * Runs the same steps as getCacheFile, so it can return a File cached by any of the other
	 * getters.
	 */
	static File getIndexFile(String name) {
		if (initialized) {
			File existing = (File) fileMap.get(name);
			if (existing != null) return existing;
			else {
				File target = new File(ReflectUtil.cacheFile, name);
				RandomAccessFile randomAccess = null;

				try {
					File parent = new File(target.getParent());
					if (!parent.exists()) throw new RuntimeException("");
					// Rewrite the first byte in place to check the file is writable.
					randomAccess = new RandomAccessFile(target, "rw");
					int value = randomAccess.read();
					randomAccess.seek(0L);
					randomAccess.write(value);
					randomAccess.seek(0L);
					randomAccess.close();
					fileMap.put(name, target);
					return target;
				} catch (Exception e) {
					try {
						if (null != randomAccess) {
							randomAccess.close();
						}
					} catch (Exception ignored) {
					}

					throw new RuntimeException();
				}
			}
		} else throw new RuntimeException("");
	}
	
	/**
	 * Runs the same steps as getCacheFile against the shared fileMap.
	 */
	static File getSaveFile(String name) {
		if (initialized) {
			File existing = (File) fileMap.get(name);
			if (existing != null) return existing;
			else {
				File target = new File(ReflectUtil.cacheFile, name);
				RandomAccessFile randomAccess = null;

				try {
					File parent = new File(target.getParent());
					if (!parent.exists()) throw new RuntimeException("");
					// Rewrite the first byte in place to check the file is writable.
					randomAccess = new RandomAccessFile(target, "rw");
					int value = randomAccess.read();
					randomAccess.seek(0L);
					randomAccess.write(value);
					randomAccess.seek(0L);
					randomAccess.close();
					fileMap.put(name, target);
					return target;
				} catch (Exception e) {
					try {
						if (null != randomAccess) {
							randomAccess.close();
						}
					} catch (Exception ignored) {
					}

					throw new RuntimeException();
				}
			}
		} else throw new RuntimeException("");
	}

	/**
	 * After this, the next lookup of any name repeats the disk check.
	 */
	public static void clearFileMap() {
		fileMap.clear();
	}

	public static void resetFileMap() {
		fileMap.clear();
	}
	
	static {
		initialized = false;
		fileMap = new Hashtable(16);
	}

}
