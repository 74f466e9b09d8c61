/*
 * Holds one decoded definition record: a flag, size, offset, width and height values, a byte value
 * and up to five action strings, all read from an opcode-tagged stream. Each of the four loop
 * decoders reads one unsigned byte opcode at a time and stops at 0, passing every other opcode to
 * decodeOpcodeInternal; decodeOpcode and decodeStatic apply the same table. Once size and offset
 * are decoded, computeBounds, computeBoundsAt or applyBounds builds the bounds polygon. The static
 * helpers run a few script opcodes against the shared int stack, compute a smoothed tile shade,
 * and locate, migrate and open the on-disk cache files.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class EntityDefinition extends LinkNode {
	/**
	 * Set true only by opcode 14; decoding never clears it, so a record keeps the flag once it has
	 * been seen.
	 */
	public boolean flagged = false;

	static final int OPCODE_FLAG = 2;

	static final int OPCODE_SIZE = 8;

	public static final int ID_MAX = 1008;

	/**
	 * One slot per opcode 15 to 19, at index opcode minus 15; a slot is null if its opcode never
	 * arrived or if the string equals TextStrings.nullOption, ignoring case.
	 */
	String[] actions = new String[5];

	/**
	 * A single instance built with 64 and shared by all definitions.
	 */
	public static Cache cache = new Cache(64);

	int width = 0;

	static final int OPCODE_ACTIONS = 4;

	static final int OPCODE_FLAG_END = 14;

	int height = 0;

	int offsetX = 0;

	int offsetY = 0;

	int sizeX = 0;

	int sizeY = 0;

	/**
	 * Null until one of the bounds builders runs; every bounds getter returns this same reference.
	 */
	PolygonShape bounds;

	int opcode2Value = 0;

	public static final int DEFAULT_LOC = 76;

	static final int OPCODE_ACTION_COUNT = 6;

	public int getHeight() {
		// Returns the stored field times a fixed multiplier; getHeightAt returns the same product.
		return height * 201081879;
	}

	/**
	 * Opcode table: 2 reads an unsigned byte, 14 sets the flag, 8 and 9 read signed shorts for the
	 * sizes, and 6, 7, 4 and 5 read unsigned shorts for offsetX, offsetY, width and height.
	 * Opcodes 15 to 19 read action strings, while 12 and 20 read a string and a short and discard
	 * them. Any other opcode reads nothing.
	 */
	void decodeOpcode(Buffer4 stream, int opcode) {
		if (opcode == OPCODE_FLAG) {
			opcode2Value = Buffer4.readUnsignedByte(stream, (byte) 69) * -1627971697;
		} else if (opcode == OPCODE_FLAG_END) {
			flagged = true;
		} else if (opcode == OPCODE_SIZE) {
			// The sizes are read as signed shorts, so they can be negative; the offsets, width and
			// height are read as unsigned shorts.
			sizeX = stream.readShort(1496115142) * -816523877;
		} else if (opcode == 9) {
			sizeY = stream.readShort(-492604911) * -1466045495;
		} else if (opcode == 6) {
			offsetX = stream.readUnsignedShort(1890815172) * -986433573;
		} else if (opcode == 7) {
			offsetY = stream.readUnsignedShort(1427869370) * -1759422655;
		} else if (opcode == 4) {
			width = stream.readUnsignedShort(-616509400) * 875794709;
		} else if (opcode == 5) {
			height = stream.readUnsignedShort(710807358) * -226937945;
		} else if (opcode >= 15 && opcode <= 19) {
			// For example, opcode 17 stores its string in actions[2].
			actions[opcode - 15] = stream.readString((byte) 8);
			if (actions[opcode - 15].equalsIgnoreCase(TextStrings.nullOption)) {
				actions[opcode - 15] = null;
			}
		} else if (opcode == 12) {
			// The value is discarded, but it must still be consumed so that the next opcode byte
			// is read from the right position.
			stream.readString((byte) -1);
		} else if (opcode == 20) {
			stream.readShort(-2036858167);
		}
	}

	public int getOpcode2Value() {
		return opcode2Value * 1443438447;
	}

	public EntityDefinition() {
		flagged = false;
		width = 0;
		height = 0;
		offsetX = 0;
		offsetY = 0;
		sizeX = 0;
		sizeY = 0;
		opcode2Value = 0;
	}

	public static Object[] rowValues(RowConfig rowConfig, int index) {
		// Returns null when the row has no tuple table; otherwise an index outside that table
		// throws ArrayIndexOutOfBoundsException.
		return rowConfig.tupleValues == null ? null : rowConfig.tupleValues[index];
	}

	public static void applyBounds(EntityDefinition entityDefinition, int bounds) {
		if (entityDefinition == null) {
			entityDefinition.computeBoundsAt(bounds);
		} else {
			try {
				// For a non-null definition this does the same work as computeBounds: bounds is
				// built from the two sizes and the two offsets, each taken through its own fixed
				// multiplier.
				entityDefinition.bounds = new PolygonShape(
						entityDefinition.sizeX * 249399443, entityDefinition.sizeY * 384441977,
						entityDefinition.offsetX * 603778131, entityDefinition.offsetY * -502843199);
				PolygonShape polygonShape = new PolygonShape(
						entityDefinition.sizeX * 249399443 + 362, entityDefinition.sizeY * 384441977 + 362,
						entityDefinition.offsetX * 603778131, entityDefinition.offsetY * -502843199);
			} catch (RuntimeException runtimeException) {
				throw ExceptionWrapper.wrap(runtimeException, "hf.an()");
			}
		}
	}

	/**
	 * Reads opcode bytes until a 0 byte and hands each one to decodeOpcodeInternal, so the stream
	 * must end its record with 0.
	 */
	public void decodeAll(Buffer4 buf) {
		for (;;) {
			int opcode = Buffer4.readUnsignedByte(buf, (byte) 23);
			if (opcode == 0) {
				break;
			}

			decodeOpcodeInternal(buf, opcode, 2079006302);
		}

	}

	/**
	 * Same loop as decodeAll. The guard argument is unused, and runtime errors come back wrapped
	 * with a fixed tag.
	 */
	public void decode(Buffer4 stream, short guard) {
		try {
			while (true) {
				int opcode = Buffer4.readUnsignedByte(stream, (byte) 4);
				if (opcode == 0) {
					return;
				}

				decodeOpcodeInternal(stream, opcode, 307964468);
			}
		} catch (RuntimeException runtimeException) {
			throw ExceptionWrapper.wrap(runtimeException, "hf.ap()");
		}
	}

	/**
	 * Ignores b and returns the same product as getOpcode2Value.
	 */
	public int getOpcode2ValueAt(byte b) {
		try {
			return opcode2Value * 1443438447;
		} catch (RuntimeException runtimeException) {
			throw ExceptionWrapper.wrap(runtimeException, "hf.ai()");
		}
	}

	public int getHeightAt(int i) {
		try {
			return height * 201081879;
		} catch (RuntimeException runtimeException) {
			throw ExceptionWrapper.wrap(runtimeException, "hf.ac()");
		}
	}

	// Weighted average of the tile and its eight neighbours.
	static final int computeShade(int x, int z, int b) {
		try {
			// Each group is summed and then divided, and the integer division truncates per group.
			// When all nine seeds are 100, the result is 400/16 + 400/8 + 100/4 = 25 + 50 + 25 =
			// 100.
			int corners = (SortItem.hashSeed(x - 1, z - 1, (short) 228) + SortItem.hashSeed(x + 1, z - 1, (short) 228)
					+ SortItem.hashSeed(x - 1, 1 + z, (short) 228) + SortItem.hashSeed(x + 1, z + 1, (short) 228));
			corners /= 16;

			int sides = SortItem.hashSeed(x - 1, z, (short) 228) + SortItem.hashSeed(x + 1, z, (short) 228)
					+ SortItem.hashSeed(x, z - 1, (short) 228) + SortItem.hashSeed(x, z + 1, (short) 228);
			sides /= 8;
			int center = SortItem.hashSeed(x, z, (short) 228);
			center /= 4;
			return corners + center + sides;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hf.az()");
		}
	}

	/**
	 * Returns 1 when it handled one of the opcodes 5306 to 5310 and 2 for any other opcode, so the
	 * caller can try another handler. Opcodes 5306, 5307, 5309 and 5310 throw
	 * IllegalStateException unless guard is 1.
	 */
	static int runScriptOp(int opcode, CacheEntry entry, boolean runFlag, byte guard) {
		try {
			if (5306 == opcode) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				// Moves the stack size one way and writes at the new size minus one, which pushes
				// the tier count.
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = NativeByteBuffer.getTierCount(-461915513);
				return 1;
			} else if (opcode == 5307) {
				if (guard != 1) {
					throw new IllegalStateException();
				}
				// Moves the size the opposite way and reads at the new size, which pops the value.
				// Only 1 or 2 reach resetClientState; any other value is popped and dropped.
				int value = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				if (value != 1) {
					if (guard != 1) {
						throw new IllegalStateException();
					}
					if (2 != value) {
						return 1;
					}
				}

				ClientMode.resetClientState(value, 1972631581);
				return 1;
			} else if (opcode == 5308) {
				// Pushes the current preference mode. Unlike its neighbours, this opcode does not
				// check the guard.
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.preferences.getMode((byte) -74);
				return 1;
			} else if (opcode == 5309) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				// The same pop-and-filter as 5307: only the values 1 and 2 are passed to setMode.
				int value = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				if (1 != value) {
					if (guard != 1) {
						throw new IllegalStateException();
					}
					if (value != 2) {
						return 1;
					}
					if (guard != 1) {
						throw new IllegalStateException();
					}
				}

				client.preferences.setMode(value, -758514453);
				return 1;
			} else if (opcode == 5310) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				// Pops one value and discards it.
				ScriptStack.intStackSize -= -1071324675;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException runtimeException) {
			throw ExceptionWrapper.wrap(runtimeException, "hf.bg()");
		}
	}

	/**
	 * Same terminate-on-0 loop as decodeAll.
	 */
	public void decodeFrom(Buffer4 stream) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(stream, (byte) -33);
			if (opcode == 0) {
				break;
			}

			decodeOpcodeInternal(stream, opcode, 1293115928);
		}

	}

	public int getWidth() {
		return width * -1582549443;
	}

	/**
	 * Returns the same product as getWidth and getWidthAt.
	 */
	public int getWidthCopy() {
		return width * -1582549443;
	}

	public PolygonShape getBounds() {
		return bounds;
	}

	public int getWidthAt(byte b) {
		try {
			return width * -1582549443;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hf.al()");
		}
	}

	/**
	 * Same terminate-on-0 loop as decodeAll.
	 */
	public void decodeRest(Buffer4 stream) {
		while (true) {
			int opcode = Buffer4.readUnsignedByte(stream, (byte) 40);
			if (opcode == 0) {
				break;
			}

			decodeOpcodeInternal(stream, opcode, -464737445);
		}

	}

	public static void computeBounds(EntityDefinition def) {
		// Builds bounds from sizeX, sizeY, offsetX and offsetY, each taken through its own fixed
		// multiplier. This must run after decoding, because the fields are 0 before that.
		def.bounds = new PolygonShape(249399443 * def.sizeX,
				def.sizeY * 384441977, 603778131 * def.offsetX,
				def.offsetY * -502843199);
		PolygonShape polygonShape = new PolygonShape(249399443 * def.sizeX + 362,
				384441977 * def.sizeY + 362, 603778131 * def.offsetX,
				def.offsetY * -502843199);
	}

	/**
	 * The argument is unused; the result matches computeBounds on this instance.
	 */
	public void computeBoundsAt(int offsetVal) {
		try {
			bounds = new PolygonShape(249399443 * sizeX,
					sizeY * 384441977, 603778131 * offsetX,
					offsetY * -502843199);
			PolygonShape shiftedBounds = new PolygonShape(249399443 * sizeX + 362,
					384441977 * sizeY + 362, 603778131 * offsetX,
					offsetY * -502843199);
		} catch (RuntimeException funcEx) {
			throw ExceptionWrapper.wrap(funcEx, "hf.an()");
		}
	}

	/**
	 * The table that all four loop decoders use. It matches decodeOpcode, including how unknown
	 * opcodes consume no bytes. The guard argument is unused.
	 */
	void decodeOpcodeInternal(Buffer4 stream, int opcode, int guard) {
		try {
			if (opcode == 2) {
				opcode2Value = Buffer4.readUnsignedByte(stream, (byte) 44) * -1627971697;
			} else if (opcode == 14) {
				flagged = true;
			} else if (opcode == OPCODE_SIZE) {
				sizeX = stream.readShort(1636315737) * -816523877;
			} else if (opcode == OPCODE_ACTIONS) {
				width = stream.readUnsignedShort(92031642) * 875794709;
			} else if (opcode == 5) {
				height = stream.readUnsignedShort(-685613567) * -226937945;
			} else if (opcode == 6) {
				offsetX = stream.readUnsignedShort(2091914170) * -986433573;
			} else if (opcode == 7) {
				offsetY = stream.readUnsignedShort(463395307) * -1759422655;
			} else if (opcode == 9) {
				sizeY = stream.readShort(958131963) * -1466045495;
			} else if (opcode >= 15 && opcode <= 19) {
				actions[opcode - 15] = stream.readString((byte) 24);
				if (actions[opcode - 15].equalsIgnoreCase(TextStrings.nullOption)) {
					actions[opcode - 15] = null;
				}
			} else if (opcode == 12) {
				stream.readString((byte) 13);
			} else if (opcode == 20) {
				stream.readShort(2021955561);
			}

		} catch (RuntimeException funcEx) {
			throw ExceptionWrapper.wrap(funcEx, "hf.aj()");
		}
	}

	/**
	 * Returns the field itself, as getBounds, getBoundsAlt, getBoundsSecond and getBoundsAt also
	 * do.
	 */
	public PolygonShape getBoundsCopy() {
		return bounds;
	}

	public PolygonShape getBoundsAlt() {
		return bounds;
	}

	public PolygonShape getBoundsSecond() {
		return bounds;
	}

	public PolygonShape getBoundsAt(int i) {
		try {
			return bounds;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hf.aa()");
		}
	}

	// Locates (or creates) the cache directory, records it in the locator file and opens the cache files.
	public static void initCache(String name, String suffix, String params, int storeId, int indexCount, byte b) throws IOException {
		// Every guard on b either returns early or throws when b is 100 or less, so callers must
		// pass b above 100 for any work to happen.
		try {
			if (null != suffix) {
				if (b <= 100) {
					throw new IllegalStateException();
				}
				if (!suffix.isEmpty()) {
					if (b <= 100) {
						throw new IllegalStateException();
					}
					// For example, name "game" with suffix "beta" becomes "game-beta"; a null or
					// empty suffix leaves the name unchanged.
					name = name + "-" + suffix;
				}
			}

			// Both values are stored in statics that the directory scan and the index-file loop
			// below read.
			CurveInterpolator.indexCount = indexCount * 1881287529;
			KeyStore.storeId = storeId * -1315293519;

			try {
				Base37Codec.lastName = System.getProperty("os.name");
			} catch (Exception e) {
				Base37Codec.lastName = "Unknown";
			}

			// If the os.name property cannot be read, the fallback "Unknown" keeps later calls
			// such as toLowerCase and startsWith from failing on null.
			OsInfo.osNameLower = Base37Codec.lastName.toLowerCase();
			ScriptOpcodes.lastText = null;

			// The home directory is taken from the first source that answers: a custom system
			// property, then user.home, then an environment variable, then "~/".
			try {
				ScriptOpcodes.lastText = System.getProperty("jagex.userhome");
			} catch (Exception e) {
			}

			if (null == ScriptOpcodes.lastText) {
				if (b <= 100) {
					throw new IllegalStateException();
				}
				try {
					ScriptOpcodes.lastText = System.getProperty("user.home");
				} catch (Exception e) {
				}
			}

			if (null != ScriptOpcodes.lastText) {
				if (b <= 100) {
					return;
				}
				ScriptOpcodes.lastText = ScriptOpcodes.lastText + "/";
			}

			try {
				// On Windows the environment variable tried is USERPROFILE; on other systems it is
				// HOME.
				if (OsInfo.osNameLower.startsWith("win")) {
					if (b <= 100) {
						return;
					}
					if (null == ScriptOpcodes.lastText) {
						if (b <= 100) {
							throw new IllegalStateException();
						}
						ScriptOpcodes.lastText = client.getEnvironmentVariable("USERPROFILE");
					}
				} else if (null == ScriptOpcodes.lastText) {
					ScriptOpcodes.lastText = client.getEnvironmentVariable("HOME");
				}

				if (null != ScriptOpcodes.lastText) {
					if (b <= 100) {
						throw new IllegalStateException();
					}
					ScriptOpcodes.lastText += "/";
				}
			} catch (Exception e) {
			}

			if (null == ScriptOpcodes.lastText) {
				if (b <= 100) {
					throw new IllegalStateException();
				}
				ScriptOpcodes.lastText = "~/";
			}

			// Candidate roots for the shared cache scan. The final empty entry makes the path
			// relative to the process working directory.
			CachePaths.directories = new String[]{
					"c:/rscache/",
					"/rscache/",
					"c:/windows/",
					"c:/winnt/",
					"c:/",
					ScriptOpcodes.lastText,
					"/tmp/",
					""
			};
			// Each tag embeds storeId, so stores with different ids never share a directory.
			CachePaths.tags = new String[]{
					".jagex_cache_" + KeyStore.storeId * 2142261841,
					".file_store_" + KeyStore.storeId * 2142261841
			};

			int attempt = 0;
			search:
			while (true) {
				if (attempt < 4) {
					if (b <= 100) {
						throw new IllegalStateException();
					}
					// Attempt 0 adds no suffix and attempt 2 adds "2", which gives each retry its
					// own locator file and default directory.
					String attemptSuffix = 0 == attempt ? "" : "" + attempt;
					ArrayUtil3.locatorFile = new File(ScriptOpcodes.lastText, "jagex_cl_" + name + "_" + params + attemptSuffix + ".dat");
					String cachePath = null;
					String oldCachePath = null;
					boolean rewriteLocator = false;
					if (ArrayUtil3.locatorFile.exists()) {
						if (b <= 100) {
							return;
						}
						FileBuffer locatorBuffer = null;

						readDone:
						{
							readFailed:
							{
								readOk:
								{
									try {
										try {
											locatorBuffer = new FileBuffer(ArrayUtil3.locatorFile, "rw", 10000L);
											// The buffer is sized to the whole file, and the loop
											// below fills it; a read that returns -1 before the
											// buffer is full raises IOException.
											Buffer4 stream = new Buffer4((int) locatorBuffer.length(-1896817321));

											while (stream.position * -1275301079 < stream.data.length) {
												if (b <= 100) {
													throw new IllegalStateException();
												}
												int read = locatorBuffer.readBytes(stream.data, stream.position * -1275301079, stream.data.length - stream.position * -1275301079, (byte) -97);
												if (-1 == read) {
													if (b <= 100) {
														throw new IllegalStateException();
													}
													throw new IOException();
												}

												stream.position += read * 1396955417;
											}

											stream.position = 0;
											// Record layout: a version byte from 1 to 3; for
											// versions above 1, a byte that is 1 when an old path
											// follows; then the cache path and the optional old
											// path. Versions 1 and 2 store these strings in the
											// older format, and version 3 stores them in the newer
											// one.
											int version = Buffer4.readUnsignedByte(stream, (byte) 2);
											if (version >= 1) {
												if (b <= 100) {
													throw new IllegalStateException();
												}
												if (version <= 3) {
													int hasOldPath = 0;
													if (version > 1) {
														if (b <= 100) {
															return;
														}
														hasOldPath = Buffer4.readUnsignedByte(stream, (byte) -29);
													}

													if (version <= 2) {
														if (b <= 100) {
															return;
														}
														cachePath = stream.readStringV2(1063120485);
														if (hasOldPath == 1) {
															if (b <= 100) {
																return;
															}
															oldCachePath = stream.readStringV2(1257034717);
														}
														break readOk;
													}

													cachePath = Buffer4.readStringV3(stream, 1930213022);
													if (hasOldPath == 1) {
														if (b <= 100) {
															throw new IllegalStateException();
														}
														oldCachePath = Buffer4.readStringV3(stream, 1020465735);
													}
													break readOk;
												}
											}

											// Reached only for version 0 or a version above 3. The
											// exception is caught just below, so cachePath stays
											// null.
											throw new IOException(version + "");
										} catch (Exception e) {
											e.printStackTrace();
											break readFailed;
										}
									} catch (Throwable e) {
										// Closes the locator before rethrowing, so a failure
										// outside Exception does not leave the file open.
										try {
											if (null != locatorBuffer) {
												if (b <= 100) {
													return;
												}
												locatorBuffer.closeFile(1197384461);
											}
										} catch (IOException closeError) {
										}
										throw e;
									}
								}

								try {
									if (null != locatorBuffer) {
										if (b <= 100) {
											throw new IllegalStateException();
										}
										locatorBuffer.closeFile(1632143939);
									}
									break readDone;
								} catch (IOException e) {
									break readDone;
								}
							}

							try {
								if (null != locatorBuffer) {
									locatorBuffer.closeFile(1089383019);
								}
							} catch (IOException e) {
							}
						}

						// A stored path is dropped if it no longer exists or if a test.dat write
						// probe fails, and a new location is then chosen.
						if (null != cachePath && !(new File(cachePath)).exists()) {
							cachePath = null;
						}

						if (null != cachePath && !FileSeedSnapshot.testWritable(new File(cachePath, "test.dat"), true, -581170605)) {
							if (b <= 100) {
								throw new IllegalStateException();
							}
							cachePath = null;
						}
					}

					if (null == cachePath) {
						if (b <= 100) {
							throw new IllegalStateException();
						}
						// Only the first attempt scans the shared roots. The tag loop is outside
						// the directory loop, so the first tag is tried in every root before the
						// second tag is tried.
						if (0 == attempt) {
							if (b <= 100) {
								throw new IllegalStateException();
							}
							found:
							for (int tag = 0; tag < CachePaths.tags.length; ++tag) {
								if (b <= 100) {
									return;
								}
								for (int dir = 0; dir < CachePaths.directories.length; ++dir) {
									if (b <= 100) {
										return;
									}
									File candidate = new File(CachePaths.directories[dir] + CachePaths.tags[tag] + File.separatorChar + name + File.separatorChar);
									if (candidate.exists()) {
										if (b <= 100) {
											throw new IllegalStateException();
										}
										if (FileSeedSnapshot.testWritable(new File(candidate, "test.dat"), true, 1394268940)) {
											if (b <= 100) {
												throw new IllegalStateException();
											}
											cachePath = candidate.toString();
											rewriteLocator = true;
											break found;
										}
									}
								}
							}
						}

						if (null == cachePath) {
							if (b <= 100) {
								return;
							}
							// For example, home "/home/u/", attempt 1, name "game" and params
							// "live" give "/home/u//jagexcache1/game/live/".
							cachePath = ScriptOpcodes.lastText + File.separatorChar + "jagexcache" + attemptSuffix + File.separatorChar + name + File.separatorChar + params + File.separatorChar;
							rewriteLocator = true;
						}
					}

					if (null != oldCachePath) {
						if (b <= 100) {
							throw new IllegalStateException();
						}
						// Each file is renamed into the new directory. The first rename that fails
						// stops the move, leaving the remaining files where they were; the error
						// is printed.
						File oldDir = new File(oldCachePath);
						File newDir = new File(cachePath);

						try {
							File[] oldFiles = oldDir.listFiles();

							for (int index = 0; index < oldFiles.length; ++index) {
								if (b <= 100) {
									throw new IllegalStateException();
								}
								File oldFile = oldFiles[index];
								if (!oldFile.renameTo(new File(newDir, oldFile.getName()))) {
									if (b <= 100) {
										throw new IllegalStateException();
									}
									throw new IOException();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						rewriteLocator = true;
					}

					if (rewriteLocator) {
						if (b <= 100) {
							return;
						}
						File cacheDir = new File(cachePath);
						File oldDir = null;

						try {
							// Always writes the version 3 layout, which the reader above accepts.
							FileBuffer locatorBuffer = new FileBuffer(ArrayUtil3.locatorFile, "rw", 10000L);
							Buffer4 stream = new Buffer4(500);
							stream.writeByte(3, (byte) 71);
							int hasOldPath;
							// oldDir was set to null just above, so the flag written is 0 and no
							// old path follows.
							if (null != oldDir) {
								if (b <= 100) {
									throw new IllegalStateException();
								}
								hasOldPath = 1;
							} else {
								hasOldPath = 0;
							}
							stream.writeByte(hasOldPath, (byte) 118);
							Buffer4.writeStringV3(stream, cacheDir.getPath(), 1738619050);
							if (null != oldDir) {
								if (b <= 100) {
									throw new IllegalStateException();
								}
								Buffer4.writeStringV3(stream, oldDir.getPath(), 1403040986);
							}

							locatorBuffer.writeBytesChecked(stream.data, 0, stream.position * -1275301079, 426486803);
							locatorBuffer.closeFile(1121551841);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					StructComposition.directory = new File(cachePath);
					// The directory is created if needed. If any file in it fails the write probe,
					// attempt is increased and the search restarts with the next locator file and
					// default directory.
					if (!StructComposition.directory.exists()) {
						if (b <= 100) {
							throw new IllegalStateException();
						}
						StructComposition.directory.mkdirs();
					}

					File[] cacheFiles = StructComposition.directory.listFiles();
					if (null != cacheFiles) {
						if (b <= 100) {
							throw new IllegalStateException();
						}
						for (File file : cacheFiles) {
							if (b <= 100) {
								return;
							}
							if (!FileSeedSnapshot.testWritable(file, false, -318693547)) {
								if (b <= 100) {
									throw new IllegalStateException();
								}
								attempt++;
								continue search;
							}
						}
					}
				}

				// Reached when an attempt passes its checks, or when all four attempts fail; in
				// the second case the directory from the last attempt is used, and the code throws
				// if that directory does not exist.
				ReflectUtil.cacheFile = StructComposition.directory;
				if (!ReflectUtil.cacheFile.exists()) {
					if (b <= 100) {
						return;
					}
					throw new RuntimeException("");
				}

				FileCache.initialized = true;
				try {
					// random.dat is looked for first in the home directory, then under each tag
					// and root in the same order as the directory scan.
					File randomFile = new File(ScriptOpcodes.lastText, "random.dat");
					if (!randomFile.exists()) {
						randomSearch:
						for (int x = 0; x < CachePaths.tags.length; ++x) {
							if (b <= 100) {
								return;
							}
							for (int y = 0; y < CachePaths.directories.length; ++y) {
								if (b <= 100) {
									return;
								}
								File candidate = new File(CachePaths.directories[y] + CachePaths.tags[x] + File.separatorChar + "random.dat");
								if (candidate.exists()) {
									if (b <= 100) {
										throw new IllegalStateException();
									}
									CurveInterpolator.randomDat = new Disk(new FileBuffer(candidate, "rw", 25L), 24, 0);
									break randomSearch;
								}
							}
						}
					} else {
						CurveInterpolator.randomDat = new Disk(new FileBuffer(randomFile, "rw", 25L), 24, 0);
					}

					if (CurveInterpolator.randomDat == null) {
						if (b <= 100) {
							return;
						}
						// If no random.dat was found, the file is opened in rw mode, which creates
						// it when missing, and its first byte is written back. On an empty file
						// read returns -1, so one 0xFF byte is written. The Disk is then opened
						// over it.
						RandomAccessFile file = new RandomAccessFile(randomFile, "rw");
						int value = file.read();
						file.seek(0L);
						file.write(value);
						file.seek(0L);
						file.close();
						CurveInterpolator.randomDat = new Disk(new FileBuffer(randomFile, "rw", 25L), 24, 0);
					}
				} catch (IOException e) {
				}

				// The data file and the index-255 file are opened first. Then one index file is
				// opened per configured index, named idx0 up to idx(indexCount-1); with indexCount
				// 3, these are idx0, idx1 and idx2.
				CurveInterpolator.dataFile = new Disk(new FileBuffer(CacheFiles.getCacheFile("main_file_cache.dat2", 136239038), "rw", 1048576000L), 5200, 0);
				CurveInterpolator.masterIndexFile = new Disk(new FileBuffer(CacheFiles.getCacheFile("main_file_cache.idx255", -1195766907), "rw", 1048576L), 6000, 0);
				CurveInterpolator.indexFiles = new Disk[CurveInterpolator.indexCount * -1629678375];

				for (int index = 0; index < CurveInterpolator.indexCount * -1629678375; ++index) {
					if (b <= 100) {
						return;
					}
					CurveInterpolator.indexFiles[index] = new Disk(new FileBuffer(CacheFiles.getCacheFile("main_file_cache.idx" + index, 696973799), "rw", 1048576L), 6000, 0);
				}
				return;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hf.ap()");
		}
	}

	public static void decodeStatic(EntityDefinition entity, Buffer4 buf, int opcode) {
		if (null == entity) {
			entity.getBoundsAlt();
		}

		// Applies the same opcode table as decodeOpcodeInternal, but to the definition passed in
		// rather than to this.
		if (opcode == 2) {
			entity.opcode2Value = Buffer4.readUnsignedByte(buf, (byte) 5) * -1627971697;
		} else if (opcode == 14) {
			entity.flagged = true;
		} else if (opcode == OPCODE_SIZE) {
			entity.sizeX = buf.readShort(368679042) * -816523877;
		} else if (opcode == OPCODE_ACTIONS) {
			entity.width = buf.readUnsignedShort(-429335166) * 875794709;
		} else if (opcode == 5) {
			entity.height = buf.readUnsignedShort(1704585457) * -226937945;
		} else if (opcode == 6) {
			entity.offsetX = buf.readUnsignedShort(-9245031) * -986433573;
		} else if (opcode == 7) {
			entity.offsetY = buf.readUnsignedShort(1973412011) * -1759422655;
		} else if (opcode == 9) {
			entity.sizeY = buf.readShort(496552481) * -1466045495;
		} else if (opcode >= 15 && opcode <= 19) {
			entity.actions[opcode - 15] = buf.readString((byte) -60);
			if (entity.actions[opcode - 15].equalsIgnoreCase(TextStrings.nullOption)) {
				entity.actions[opcode - 15] = null;
			}
		} else if (opcode == 12) {
			buf.readString((byte) -87);
		} else if (opcode == 20) {
			buf.readShort(1480280092);
		}

	}
}
