/*
 * Resolves a named file inside ReflectUtil.cacheFile and remembers it in FileCache.fileMap once it
 * has proven writable. It checks this by opening the file read-write and writing its first byte
 * back. It also handles two script opcodes that move a value between the int stack and
 * client.storedInt.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

public class CacheFiles {

	static File getCacheFile(String name, int guard) {
		try {
			if (!FileCache.initialized) {
				if (guard <= -1470447084) {
					throw new IllegalStateException();
				}

				// Every lookup fails until FileCache is initialized.
				throw new RuntimeException("");
			}

			File cached = (File) FileCache.fileMap.get(name);
			if (cached != null) {
				if (guard <= -1470447084) {
					throw new IllegalStateException();
				}

				return cached;
			}

			File target = new File(ReflectUtil.cacheFile, name);
			RandomAccessFile raf = null;

			try {
				// The parent directory must already exist and is never created here, though
				// opening with "rw" does create a missing file.
				if (!new File(target.getParent()).exists()) {
					throw new RuntimeException("");
				}

				// rewrite the first byte to make sure the file is writable
				raf = new RandomAccessFile(target, "rw");
				// On a new or empty file read returns -1, so the write below stores the byte 0xFF
				// and the file grows to one byte.
				int read = raf.read();
				raf.seek(0L);
				raf.write(read);
				raf.seek(0L);
				raf.close();
				FileCache.fileMap.put(name, target);
				return target;
			} catch (Exception e) {
				try {
					if (null != raf) {
						if (guard <= -1470447084) {
							throw new IllegalStateException();
						}

						raf.close();
						Object closed = null;
					}
				} catch (Exception ignored) {
					;
				}

				// Any failure closes the file if it was opened and throws a bare RuntimeException,
				// which the outer catch wraps; nothing is cached.
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "iw.ap(" + ')');
		}
	}

	public static final int KEY_SIZE = 11;
	CacheFiles() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns 1 when it handles the opcode and 2 for any other opcode. guard must be negative for
	 * either handled opcode.
	 */
	static int handleStackOp(int opcode, CacheEntry entry, boolean flag, byte guard) {
		try {
			// 7900 takes the top of the int stack, 7901 pushes the stored value back
			if (7900 == opcode) {
				if (guard >= 0) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStackSize -= -1071324675;
					// Math.max clamps a negative stack value to 0 before it is stored.
					client.storedInt = -991138561 * Math.max(ScriptStack.intStack[ScriptStack.intStackSize * -1023999147], 0);
					return 1;
				}
			} else if (opcode == 7901) {
				if (guard >= 0) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStackSize -= 1071324675;
					ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 - 1] = 1605014271 * client.storedInt;
					return 1;
				}
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "iw.cq(" + ')');
		}
	}
}
