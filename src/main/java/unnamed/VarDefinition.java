/*
 * Holds a config definition whose only decoded property is the flagged boolean, set by opcode 2 in
 * an opcode stream ended by 0. The three load methods share one body: they return the cached
 * definition for an id, or read entry (19, id) from archive, decode it if present and cache the
 * result even when the file is missing. Also encodes text to Windows-1252 bytes and builds a
 * scaled child Widget2 sized from its parent. Several clear methods empty the same 64-entry cache.
 */
package unnamed;

public class VarDefinition extends LinkNode {

	/**
	 * Source of the raw bytes for all three loaders; it is passed to Archive2.getFile as it is.
	 */
	public static Archive2 archive;
	static Cache cache = new Cache(64);
	static final int OPCODE_BASE = 24;
	public static final int OPCODE_STEP = 6;
	public static final int OPCODE_LIMIT = 38;
	/**
	 * Starts false; decoding opcode 2 sets it, and nothing here clears it.
	 */
	public boolean flagged = false;

	// encodes characters as Windows-1252 bytes; unmappable characters become '?'
	public static int encodeCp1252(CharSequence sequence, int start, int end, byte[] byteArray, int out, short s) {
		try {
			// Writes exactly end - start bytes starting at byteArray[out] and returns that count,
			// one byte per char, so input index i+start lands at output index i+out.
			int length = end - start;

			for(int i = 0; i < length; ++i) {
				char c = sequence.charAt(i + start);
				// When s is 4122, the first non-zero char throws IllegalStateException.
				if(c > 0 && s == 4122) {
					throw new IllegalStateException();
				}

				// Chars 1 to 127 and 160 to 255 keep their value, so 'é' (233) is stored as byte
				// -23. Char 0 and chars 128 to 159 fall through to the switch, match no case, and
				// become 63.
				if(c > 0 && c < 128 || c >= 160 && c <= 255) {
					byteArray[i + out] = (byte) c;
				} else {
					// Maps the typographic characters that Windows-1252 places at 0x80 to 0x9F to
					// their signed byte values, so the euro sign becomes -128 (0x80).
					switch(c) {
					case '\u20ac': byteArray[i + out] = -128; break;
					case '\u201a': byteArray[i + out] = -126; break;
					case '\u0192': byteArray[i + out] = -125; break;
					case '\u201e': byteArray[i + out] = -124; break;
					case '\u2026': byteArray[i + out] = -123; break;
					case '\u2020': byteArray[i + out] = -122; break;
					case '\u2021': byteArray[i + out] = -121; break;
					case '\u02c6': byteArray[i + out] = -120; break;
					case '\u2030': byteArray[i + out] = -119; break;
					case '\u0160': byteArray[i + out] = -118; break;
					case '\u2039': byteArray[i + out] = -117; break;
					case '\u0152': byteArray[i + out] = -116; break;
					case '\u017d': byteArray[i + out] = -114; break;
					case '\u2018': byteArray[i + out] = -111; break;
					case '\u2019': byteArray[i + out] = -110; break;
					case '\u201c': byteArray[i + out] = -109; break;
					case '\u201d': byteArray[i + out] = -108; break;
					case '\u2022': byteArray[i + out] = -107; break;
					case '\u2013': byteArray[i + out] = -106; break;
					case '\u2014': byteArray[i + out] = -105; break;
					case '\u02dc': byteArray[i + out] = -104; break;
					case '\u2122': byteArray[i + out] = -103; break;
					case '\u0161': byteArray[i + out] = -102; break;
					case '\u203a': byteArray[i + out] = -101; break;
					case '\u0153': byteArray[i + out] = -100; break;
					case '\u017e': byteArray[i + out] = -98; break;
					case '\u0178': byteArray[i + out] = -97; break;
					default: byteArray[i + out] = 63;
					}
				}
			}

			return length;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hi.ai(" + ')');
		}
	}

	public static void resetConfigCache() {
		cache.clear();
	}

	public static void flushConfigCache() {
		cache.clear();
	}

	/**
	 * Reads unsigned opcodes until the 0 terminator and passes every other opcode to decodeField.
	 */
	void decodeLoop(Buffer4 buffer) {
		while(true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) -73);
			if(opcode == 0) {
				return;
			}

			decodeField(this, buffer, opcode, -1898017727);
		}
	}

	VarDefinition() {
	}

	/**
	 * A miss always creates and caches a definition, so a missing file yields a cached default
	 * with flagged false rather than null.
	 */
	public static VarDefinition loadConfig(int id) {
		VarDefinition def = (VarDefinition) Cache.lookup(cache, id);
		if(def != null) {
			return def;
		} else {
			byte[] dat = Archive2.getFile(archive, 19, id, -138984167);
			def = new VarDefinition();
			if(dat != null) {
				def.decodeStream( new Buffer4(dat), 2015273201);
			}

			cache.put(def, id);
			return def;
		}
	}

	public static void trimConfigCache() {
		cache.clear();
	}

	/**
	 * Same body as loadConfig: never returns null.
	 */
	public static VarDefinition loadConfigFromArchive(int id) {
		VarDefinition def = (VarDefinition) Cache.lookup(cache, id);
		if(def != null) {
			return def;
		} else {
			byte[] dat = Archive2.getFile(archive, 19, id, -138984167);
			def = new VarDefinition();
			if(dat != null) {
				def.decodeStream(new Buffer4(dat), 2015273201);
			}

			cache.put(def, id);
			return def;
		}
	}

	/**
	 * Same body as loadConfig, so it also returns a non-null definition in every case.
	 */
	public static VarDefinition loadConfigOrNull(int id) {
		VarDefinition def = (VarDefinition) Cache.lookup(cache, id);
		if(def != null) {
			return def;
		} else {
			byte[] dat = Archive2.getFile(archive, 19, id, -138984167);
			def = new VarDefinition();
			if(dat != null) {
				def.decodeStream(new Buffer4(dat), 2015273201);
			}

			cache.put(def, id);
			return def;
		}
	}

	public static void purgeConfigCache() {
		cache.clear();
	}

	/**
	 * Returns ChunkData.defaultInstance whatever flag is.
	 */
	public static ChunkData getDefaultType(int flag) {
		try {
			return ChunkData.defaultInstance;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hi.ap(" + ')');
		}
	}

	/**
	 * Opcodes carry no payload here: nothing is read from buffer, so the next byte is taken as the
	 * next opcode. Opcode 2 sets flagged but throws when flags is not -1898017727.
	 */
	void decodeEntry(Buffer4 buffer, int opcode, int flags) {
		try {
			if(opcode == 2) {
				if(flags != -1898017727) {
					throw new IllegalStateException();
				}
				this.flagged = true;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hi.ai(" + ')');
		}
	}

	/**
	 * Same opcode-2 rule as decodeEntry, without the flags check.
	 */
	void decodeValue(Buffer4 buffer, int opcode) {
		if(opcode == 2) {
			this.flagged = true;
		}

	}

	public static void pruneMask(VarStore store) {
		if(store == null) {
			store.pruneTransient();
		}

		// Removes from store.values the Integer key of each index whose persistent entry is false:
		// persistent {true, false} removes key 1 and keeps key 0.
		for(int index = 0; index < store.persistent.length; ++index) {
			if(!store.persistent[index]) {
				store.values.remove(Integer.valueOf(index));
			}
		}

	}

	/**
	 * Decoder used by all three loaders: reads opcodes until 0 and passes each to decodeField. If
	 * flags is not 2015273201, the terminator throws IllegalStateException after every earlier
	 * opcode has already been applied.
	 */
	void decodeStream(Buffer4 buffer, int flags) {
		try {
			while(true) {
				int opcode = Buffer4.readUnsignedByte(buffer, (byte) 1);
				if(opcode == 0) {
					if(flags != 2015273201) {
						throw new IllegalStateException();
					}
					return;
				}

				decodeField(this, buffer, opcode, -1898017727);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hi.an(" + ')');
		}
	}

	/**
	 * For a non-null definition, opcode 2 sets flagged, throwing when flags is not -1898017727;
	 * any other opcode leaves it as it is.
	 */
	public static void decodeField(VarDefinition definition, Buffer4 buffer, int opcode, int flags) {
		if(definition == null) {
			definition.decodeEntry(buffer, opcode, opcode);
		} else {
			try {
				if(opcode == 2) {
					if(flags != -1898017727) {
						throw new IllegalStateException();
					}

					definition.flagged = true;
				}

			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "hi.ai(" + ')');
			}
		}
	}

	/**
	 * flags is treated as the opcode: 2 sets flagged, and any other value leaves it.
	 */
	public static void decodeAttribute(VarDefinition definition, Buffer4 buffer, int flags) {
		if(definition == null) {
			definition.decodeValue(buffer, flags);
		} else {
			if(flags == 2) {
				definition.flagged = true;
			}

		}
	}

	/**
	 * Same rule as decodeAttribute: a flags value of 2 sets flagged.
	 */
	public static void decodeOpcode(VarDefinition definition, Buffer4 buffer, int flags) {
		if(definition == null) {
			definition.decodeStream(buffer, flags);
		} else {
			if(flags == 2) {
				definition.flagged = true;
			}

		}
	}

	/**
	 * A flags value of 2 sets flagged; any other value changes nothing.
	 */
	public static void decodeFlags(VarDefinition definition, Buffer4 buffer, int flags) {
		if(definition == null) {
			definition.decodeLoop(buffer);
		}

		if(flags == 2) {
			definition.flagged = true;
		}

	}

	/**
	 * Creates a scaled Widget2 under parent at childIndex with the given mode values. ratios must
	 * hold at least four entries: x, y, width and height fractions of the parent's decoded width
	 * and height, truncated toward zero. For example, ratios[0]=0.25 with a decoded parent width
	 * of 200 gives an x of 50 before it is rescaled for storage.
	 */
	static Widget2 copyScaledObject(int type, Widget2 parent, int childIndex, int xMode, int yMode, int widthMode, int heightMode, float[] ratios, byte b) {
		try {
			Widget2 widget = new Widget2();
			widget.type = -1661242229 * type;
			widget.parentId = parent.id * -1244172199;
			widget.childIndex = childIndex * 926100227;
			widget.isScaled = true;
			widget.xMode = xMode * -793564269;
			widget.yMode = yMode * 1666743909;
			widget.widthMode = 1383657693 * widthMode;
			widget.heightMode = heightMode * -462080729;
			// position and size are fractions of the parent's size
			widget.rawX = 1286184287 * ((int) (ratios[0] * (float) (-1805166981 * parent.width)));
			widget.rawY = 691788265 * ((int) (ratios[1] * (float) (-2133353239 * parent.height)));
			widget.rawWidth = -676756989 * ((int) (ratios[2] * (float) (-1805166981 * parent.width)));
			widget.rawHeight = -223339757 * ((int) (ratios[3] * (float) (parent.height * -2133353239)));
			return widget;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hi.ap(" + ')');
		}
	}
}
