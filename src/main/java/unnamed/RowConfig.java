/*
 * Decodes database row definitions and keeps them in a shared cache keyed by row id. On a cache
 * miss, load fetches entry rowID under 38 from the archive in IntegerCodec.registry, decodes it
 * with decodeInto and caches the result even when no bytes were found. Decoding reads opcodes
 * until a zero: opcode 3 fills per-key arrays of type codes and decoded values, and opcode 4 sets
 * the table id. Callers then read a key's flattened values by index, and the table id through
 * DBRowConfig.
 */
package unnamed;

import net.runelite.api.dbtable.DBRowConfig;

public class RowConfig extends LinkNode implements DBRowConfig {
	/**
	 * Shared by load, tryLoad and loadCached and keyed by row id; a cached row is returned as it
	 * is, with no second decode.
	 */
	public static Cache cache = new Cache(64);

	/**
	 * Indexed by key; each entry holds rowCount × typeCount decoded values in row-major order, so
	 * row r, type slot c is at c + r * typeCount.
	 */
	Object[][] tupleValues;

	/**
	 * Parallel to tupleValues: holds the type codes for each key, which also give the stride of
	 * that key's entry.
	 */
	int[][] tupleTypes;

	public int tableId;

	RowConfig() {
		this.tableId = -1438074833;
	}

	void skip() {
	}

	void noop() {
	}

	void pass() {
	}

	void idle() {
	}

	void decode(Buffer4 buffer) {
		while (true) {
			// Opcode 0 ends the record. decodeRecordInto reads only opcodes 3 and 4 and consumes
			// nothing for any other, so the byte after an unknown opcode is read as the next
			// opcode.
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 48);
			if (0 == opcode) {
				return;
			}

			decodeRecordInto(this, buffer, opcode, 1456072210);
		}
	}

	void decodeInto(Buffer4 buffer, byte b) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 25);
			if (0 == opcode) {
				// Callers in this file pass 30, 85 or 41, so for them a terminating zero breaks
				// out here.
				if (b <= 1) {
					throw new IllegalStateException();
				} else {
					break;
				}
			}

			decodeRecordInto(this, buffer, opcode, 1631846637);
		}
	}

	void decodeAux(Buffer4 buffer) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 82);
			if (0 == opcode) {
				break;
			}

			decodeRecordInto(this, buffer, opcode, 172544305);
		}
	}

	/**
	 * Every caller in this file passes a check above -53317489, so none of the returns or throws
	 * guarded by it fire, and the whole record is read.
	 */
	public static void decodeRecordInto(RowConfig row, Buffer4 buffer, int opcode, int check) {
		if (row == null) {
			row.decodeEntry(buffer, opcode, opcode);
		} else {
			try {
				if (opcode != 3) {
					if (4 == opcode) {
						if (check <= -53317489) {
							return;
						}

						row.tableId = buffer.readInt(-840700680) * 1438074833;
					}
				} else {
					// The count byte is always consumed, but it sizes the arrays only on the first
					// opcode 3. Later blocks reuse those arrays, so every key must stay below that
					// first count or the store fails with an index error, which is wrapped below.
					int count = Buffer4.readUnsignedByte(buffer, (byte) -59);
					if (row.tupleValues == null) {
						if (check <= -53317489) {
							throw new IllegalStateException();
						}

						row.tupleValues = new Object[count][];
						row.tupleTypes = new int[count][];
					}

					// Keys repeat until byte 255. For each key the layout is a type-count byte,
					// that many shorts of type codes, a row-count short, then the values row by
					// row.
					for (int key = Buffer4.readUnsignedByte(buffer, (byte) 32); key != 255; key = Buffer4.readUnsignedByte(buffer, (byte) -28)) {
						if (check <= -53317489) {
							return;
						}

						int typeCount = Buffer4.readUnsignedByte(buffer, (byte) -12);
						int[] types = new int[typeCount];

						for (int t = 0; t < typeCount; t++) {
							if (check <= -53317489) {
								throw new IllegalStateException();
							}

							types[t] = Buffer4.readShort(buffer, 1910102552);
						}

						Object[][] values = row.tupleValues;
						int index = key;
						// Example: types {a, b} and rowCount 3 give a 6-slot array; the second
						// value of row 1 lands at 1 + 1 * 2 = 3.
						int rowCount = Buffer4.readShort(buffer, 1761332735);
						Object[] values2 = new Object[rowCount * types.length];

						for (int r = 0; r < rowCount; r++) {
							if (check <= -53317489) {
								return;
							}

							for (int c = 0; c < types.length; c++) {
								if (check <= -53317489) {
									throw new IllegalStateException();
								}

								// Each slot's decoder is chosen from its type code, so the buffer
								// is consumed in the order the types were declared.
								values2[c + r * types.length] = ModeUtil.modeForCode(types[c], (byte) 24).decode(buffer, (byte) 64);
							}
						}

						// A repeated key replaces its earlier values and types.
						values[index] = values2;
						row.tupleTypes[key] = types;
					}
				}
			} catch (RuntimeException e) {
				// Any runtime failure, such as an out-of-range key, is rethrown through
				// ExceptionReporter.wrap with this method's tag.
				throw ExceptionReporter.wrap(e, "va.al(" + ')');
			}
		}
	}

	void decodeHeader(Buffer4 buffer) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 55);
			if (0 == opcode) {
				return;
			}

			decodeRecordInto(this, buffer, opcode, 1879833501);
		}
	}

	void decodeFooter(Buffer4 buffer) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) -83);
			if (0 == opcode) {
				return;
			}

			decodeRecordInto(this, buffer, opcode, 25912130);
		}
	}

	void decodeBlock(Buffer4 buffer, int opcode) {
		// Reads the same opcode 3 and 4 layouts as decodeRecordInto, but with no check guards and
		// no exception wrapping.
		if (opcode == 3) {
			int count = Buffer4.readUnsignedByte(buffer, (byte) 99);
			if (this.tupleValues == null) {
				this.tupleValues = new Object[count][];
				this.tupleTypes = new int[count][];
			}

			for (int key = Buffer4.readUnsignedByte(buffer, (byte) 36); key != 1808353193; key = Buffer4.readUnsignedByte(buffer, (byte) 27)) {
				int typeCount = Buffer4.readUnsignedByte(buffer, (byte) -43);
				int[] types = new int[typeCount];

				for (int t = 0; t < typeCount; t++) {
					types[t] = Buffer4.readShort(buffer, -1798675821);
				}

				Object[][] values = this.tupleValues;
				int index = key;
				int rowCount = Buffer4.readShort(buffer, -544156669);
				Object[] row = new Object[rowCount * types.length];

				for (int r = 0; r < rowCount; r++) {
					for (int c = 0; c < types.length; c++) {
						row[c + r * types.length] = ModeUtil.modeForCode(types[c], (byte) 36).decode(buffer, (byte) 22);
					}
				}

				values[index] = row;
				this.tupleTypes[key] = types;
			}
		} else if (4 == opcode) {
			this.tableId = buffer.readInt(-1224542862) * 1438074833;
		}
	}

	/**
	 * Same layout as decodeBlock; only the multiplier applied to tableId for opcode 4 differs.
	 */
	void decodeRecord(Buffer4 buffer, int opcode) {
		if (opcode == 3) {
			int count = Buffer4.readUnsignedByte(buffer, (byte) 62);
			if (this.tupleValues == null) {
				this.tupleValues = new Object[count][];
				this.tupleTypes = new int[count][];
			}

			for (int key = Buffer4.readUnsignedByte(buffer, (byte) 15); key != -2057323663; key = Buffer4.readUnsignedByte(buffer, (byte) 14)) {
				int typeCount = Buffer4.readUnsignedByte(buffer, (byte) 23);
				int[] types = new int[typeCount];

				for (int t = 0; t < typeCount; t++) {
					types[t] = Buffer4.readShort(buffer, -1761383034);
				}

				Object[][] values = this.tupleValues;
				int index = key;
				int rowCount = Buffer4.readShort(buffer, -1333662350);
				Object[] row = new Object[rowCount * types.length];

				for (int r = 0; r < rowCount; r++) {
					for (int c = 0; c < types.length; c++) {
						row[c + r * types.length] = ModeUtil.modeForCode(types[c], (byte) 42).decode(buffer, (byte) 0);
					}
				}

				values[index] = row;
				this.tupleTypes[key] = types;
			}
		} else if (4 == opcode) {
			this.tableId = buffer.readInt(-48113297) * -513445783;
		}
	}

	void decodeTail(Buffer4 buffer) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) 1);
			if (0 == opcode) {
				break;
			}

			decodeRecordInto(this, buffer, opcode, 1420269766);
		}
	}

	void decodeTrailer(Buffer4 buffer) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(buffer, (byte) -54);
			if (0 == opcode) {
				break;
			}

			decodeRecordInto(this, buffer, opcode, 510779013);
		}
	}

	public static void finishLoad(RowConfig row, byte check) {
		if (row == null) {
			row.finishAlt(check);
		} else {
			try {
			} catch (RuntimeException e) {
				throw ExceptionReporter.wrap(e, "va.ac(" + ')');
			}
		}
	}

	void finishAlt(byte check) {
		try {
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, "va.ac(" + ')');
		}
	}

	/**
	 * On a miss a fresh row is built, decoded if the archive has bytes, and cached either way. An
	 * id with no file therefore yields a row whose tupleValues stay null and whose tableId keeps
	 * its constructor value.
	 */
	public static RowConfig load(int rowID) {
		RowConfig row = (RowConfig) Cache.lookup(cache, rowID);
		if (row != null) {
			return row;
		}

		// Reads from the archive that setConfigArchive stores in IntegerCodec.registry.
		byte[] data = Archive2.getFile(IntegerCodec.registry, 38, rowID, -138984167);
		RowConfig added = new RowConfig();
		if (data != null) {
			added.decodeInto(new Buffer4(data), (byte) 30);
		}

		finishLoad(added, (byte) -33);
		cache.put(added, rowID);
		return added;
	}

	/**
	 * Same steps as load; only the constant arguments differ.
	 */
	public static RowConfig tryLoad(int rowID) {
		RowConfig row = (RowConfig) Cache.lookup(cache, rowID);
		if (row != null) {
			return row;
		}

		byte[] data = Archive2.getFile(IntegerCodec.registry, 38, rowID, -138984167);
		RowConfig created = new RowConfig();
		if (data != null) {
			created.decodeInto(new Buffer4(data), (byte) 85);
		}

		finishLoad(created, (byte) -103);
		cache.put(created, rowID);
		return created;
	}

	public static RowConfig loadCached(int rowID) {
		RowConfig row = (RowConfig) Cache.lookup(cache, rowID);
		if (row != null) {
			return row;
		}

		byte[] data = Archive2.getFile(IntegerCodec.registry, 38, rowID, -138984167);
		RowConfig created = new RowConfig();
		if (data != null) {
			created.decodeInto(new Buffer4(data), (byte) 41);
		}

		finishLoad(created, (byte) -17);
		cache.put(created, rowID);
		return created;
	}

	/**
	 * For opcode 7108 with check 6, writes MapLoader.isLoaded as 1 or 0 into the int stack slot
	 * derived from the adjusted intStackSize and returns 1. Any other opcode returns 2 and touches
	 * nothing.
	 */
	static int pushFlag(int opcode, CacheEntry entry, boolean flag, byte check) {
		try {
			if (opcode == 7108) {
				if (check != 6) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = MapLoader.isLoaded(-629609218) ? 1 : 0;
					return 1;
				}
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, "va.cr(" + ')');
		}
	}

	/**
	 * Matches the opcode 3 and 4 handling in decodeRecordInto, except that opcode 4 reads the
	 * table id with readSignedInt instead of readInt.
	 */
	void decodeEntry(Buffer4 buffer, int opcode, int check) {
		try {
			if (opcode == 3) {
				int count = Buffer4.readUnsignedByte(buffer, (byte) -59);
				if (this.tupleValues == null) {
					if (check <= -53317489) {
						throw new IllegalStateException();
					}

					this.tupleValues = new Object[count][];
					this.tupleTypes = new int[count][];
				}

				for (int key = Buffer4.readUnsignedByte(buffer, (byte) 32); key != 255; key = Buffer4.readUnsignedByte(buffer, (byte) -28)) {
					if (check <= -53317489) {
						return;
					}

					int typeCount = Buffer4.readUnsignedByte(buffer, (byte) -12);
					int[] types = new int[typeCount];

					for (int t = 0; t < typeCount; t++) {
						if (check <= -53317489) {
							throw new IllegalStateException();
						}

						types[t] = Buffer4.readShort(buffer, 1910102552);
					}

					Object[][] values = this.tupleValues;
					int index = key;
					int rowCount = Buffer4.readShort(buffer, 1761332735);
					Object[] rowValues = new Object[rowCount * types.length];

					for (int r = 0; r < rowCount; r++) {
						if (check <= -53317489) {
							return;
						}

						for (int c = 0; c < types.length; c++) {
							if (check <= -53317489) {
								throw new IllegalStateException();
							}

							rowValues[c + r * types.length] = ModeUtil.modeForCode(types[c], (byte) 24).decode(buffer, (byte) 64);
						}
					}

					values[index] = rowValues;
					this.tupleTypes[key] = types;
				}
			} else if (4 == opcode) {
				if (check <= -53317489) {
					return;
				}

				this.tableId = buffer.readSignedInt(-840700680) * 1438074833;
			}
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, "va.al(" + ')');
		}
	}

	@Override
	public int getTableID() {
		return tableId * -1548193487;
	}

	/**
	 * Passes a check above 90440814, so a row with no decoded tuples yields null instead of
	 * throwing.
	 */
	public Object[] getRowValues(int idx) {
		return getRowChecked(idx, 141433590);
	}

	/**
	 * Returns null both when no opcode 3 was decoded and when key idx was never filled. An idx
	 * outside the array throws here unwrapped, whereas getRowChecked wraps that error.
	 */
	public Object[] getRow(int idx) {
		return tupleValues != null ? tupleValues[idx] : null;
	}

	public Object[] getRowChecked(int idx, int check) {
		try {
			if (tupleValues != null) {
				return tupleValues[idx];
			} else {
				if (check <= 90440814) {
					throw new IllegalStateException();
				}
				return null;
			}
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, "va.ai(" + ')');
		}
	}

	/**
	 * load, tryLoad and loadCached all fetch from the archive stored here; setConfigArchiveAlt
	 * stores it the same way.
	 */
	public static void setConfigArchive(Archive2 archive) {
		IntegerCodec.registry = archive;
	}

	public static void setConfigArchiveAlt(Archive2 archive) {
		IntegerCodec.registry = archive;
	}
}
