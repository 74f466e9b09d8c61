/*
 * A single lookup function: a cached varbit is returned at once; otherwise the definition is
 * decoded and cached before it is returned.
 */
package unnamed;

/**
 * Finds the varbit definitions that the interpreter's varbit opcodes read and write.
 */
public class ScriptEngine {
	/** The varbit id, from ArrayUtil.cache or else decoded from ArrayUtil.archive. */
	static ArrayUtil lookupFrame(int id, int guard) {
		ArrayUtil varbit = (ArrayUtil) Cache.lookup(ArrayUtil.cache, id);
		if (varbit != null) {
			return varbit;
		}
		byte[] data = Archive2.getFile(ArrayUtil.archive, ArrayUtil.GROUP, id, -138984167);
		varbit = new ArrayUtil();
		// A missing file still yields a default varbit, cached like a decoded one, so the result
		// is never null.
		if (data != null) {
			varbit.decode(new Buffer4(data));
		}
		ArrayUtil.cache.put(varbit, id);
		return varbit;
	}
}
