/*
 * Loads location definitions from an opcode stream and builds their models. getDefinition reads
 * archive group 13 and decodes it through an opcode table that appears in four methods. A 0 opcode
 * ends the stream. The result is cached by raw id in a 64-entry cache. The model getters load
 * model data, apply recolor and retexture pairs, and convert it with fixed extra arguments. They
 * cache the result by definition id in a 30-entry cache. The transformed getters start from a
 * copy, or from an animation frame, and then scale it and turn it in 90-degree steps.
 */
package unnamed;

public class LocDefinition extends LinkNode {
	/**
	 * From opcode 7 as an unsigned byte; added to 64 when the model is built.
	 */
	int resizeX;
	short[] colorTo;
	/**
	 * From opcodes 4 and 5; scaling is skipped only when both read back as 128.
	 */
	int offsetX;
	int offsetY;
	int id;
	int modelDataId;
	/**
	 * From opcode 2 and used as a sequence id; -1 means no animation is applied.
	 */
	public int textureId;
	/**
	 * Parallel arrays from opcode 40 with equal length, applied pairwise through recolor.
	 */
	short[] recolorFrom;
	short[] recolorTo;
	/**
	 * Parallel with colorTo from opcode 41.
	 */
	short[] textureFrom;
	/**
	 * Keyed by definition id and holding shared instances; callers that alter a model must copy it
	 * first.
	 */
	public static Cache modelCache;
	public static Cache definitionCache;
	public static Archive2 modelArchive;
	/**
	 * From opcode 6; only 90, 180 and 270 cause a turn.
	 */
	int rotation;
	public static Archive2 definitionArchive;
	int resizeZ;

	public static void setFrame(PacketWriter writer, NetStream stream) {
		if (null == writer) {
			writer.currentStream();
		}

		writer.outputStream = stream;
	}

	/**
	 * Handles the same opcodes as decodeOpcode, minus the guard and wrapping. An opcode not listed
	 * reads nothing.
	 */
	void decodeParams(Buffer4 buffer, int opcode) {
		if (1 == opcode) {
			this.modelDataId = buffer.readUnsignedShort(1457948929) * 1756853453;
		} else if (2 == opcode) {
			this.textureId = buffer.readUnsignedShort(744355666) * 5980593;
		} else if (4 == opcode) {
			this.offsetX = buffer.readUnsignedShort(557683240) * -918287421;
		} else if (5 == opcode) {
			this.offsetY = buffer.readUnsignedShort(261991228) * -1524624531;
		} else if (6 == opcode) {
			this.rotation = buffer.readUnsignedShort(759880837) * -1640182813;
		} else if (7 == opcode) {
			this.resizeX = Buffer4.readUnsignedByte(buffer, (byte) -20) * 1651576893;
		} else if (8 == opcode) {
			this.resizeZ = Buffer4.readUnsignedByte(buffer, (byte) 3) * 1289449023;
		} else if (9 == opcode) {
			buffer.skipValue((byte) -49);
		} else if (40 == opcode) {
			// Count is 0 to 255, and 0 gives empty arrays. Each unsigned short is cast to short,
			// so 40000 is stored as -25536.
			int count = Buffer4.readUnsignedByte(buffer, (byte) -97);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];

			for (int i = 0; i < count; ++i) {
				this.recolorFrom[i] = (short) buffer.readUnsignedShort(-1693734497);
				this.recolorTo[i] = (short) buffer.readUnsignedShort(1248714105);
			}
		} else if (41 == opcode) {
			int count = Buffer4.readUnsignedByte(buffer, (byte) 94);
			this.textureFrom = new short[count];
			this.colorTo = new short[count];

			for (int i = 0; i < count; ++i) {
				this.textureFrom[i] = (short) buffer.readUnsignedShort(404408295);
				this.colorTo[i] = (short) buffer.readUnsignedShort(-71551046);
			}
		}

	}

	// Reads the value of one opcode; the byte argument only serves as a guard value.
	void decodeOpcode(Buffer4 buffer, int opcode, byte guard) {
		try {
			if (1 == opcode) {
				if (guard == 96) {
					throw new IllegalStateException();
				}

				this.modelDataId = buffer.readUnsignedShort(636932511) * 1756853453;
			} else if (2 == opcode) {
				if (guard == 96) {
					throw new IllegalStateException();
				}

				this.textureId = buffer.readUnsignedShort(-501965064) * 5980593;
			} else if (4 == opcode) {
				if (guard == 96) {
					throw new IllegalStateException();
				}

				this.offsetX = buffer.readUnsignedShort(-926477692) * -918287421;
			} else if (5 == opcode) {
				this.offsetY = buffer.readUnsignedShort(1768638164) * -1524624531;
			} else if (6 == opcode) {
				if (guard == 96) {
					throw new IllegalStateException();
				}

				this.rotation = buffer.readUnsignedShort(1516276514) * -1640182813;
			} else if (7 == opcode) {
				if (guard == 96) {
					throw new IllegalStateException();
				}

				this.resizeX = Buffer4.readUnsignedByte(buffer, (byte) -72) * 1651576893;
			} else if (8 == opcode) {
				if (guard == 96) {
					return;
				}

				this.resizeZ = Buffer4.readUnsignedByte(buffer, (byte) 3) * 1289449023;
			} else if (9 == opcode) {
				if (guard == 96) {
					return;
				}

				buffer.skipValue((byte) 20);
			} else if (40 == opcode) {
				if (guard == 96) {
					throw new IllegalStateException();
				}

				int count = Buffer4.readUnsignedByte(buffer, (byte) 23);
				this.recolorFrom = new short[count];
				this.recolorTo = new short[count];

				for (int i = 0; i < count; ++i) {
					this.recolorFrom[i] = (short) buffer.readUnsignedShort(550660054);
					this.recolorTo[i] = (short) buffer.readUnsignedShort(-1716416248);
				}
			} else if (41 == opcode) {
				int count = Buffer4.readUnsignedByte(buffer, (byte) -1);
				this.textureFrom = new short[count];
				this.colorTo = new short[count];

				for (int i = 0; i < count; ++i) {
					this.textureFrom[i] = (short) buffer.readUnsignedShort(1169727662);
					this.colorTo[i] = (short) buffer.readUnsignedShort(1485970187);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hp.an(" + ')');
		}
	}

	/**
	 * Static form of getModel for a given definition; a cache hit skips loading and recoloring
	 * entirely.
	 */
	public static Model buildModel(LocDefinition definition) {
		Model model = (Model) Cache.lookup(modelCache, definition.id * -1701957071);
		if (model == null) {
			ModelData2 data = ModelData2.load(modelArchive, definition.modelDataId * 995465221, 0);
			if (data == null) {
				return null;
			} else {
				if (definition.recolorFrom != null) {
					for (int i = 0; i < definition.recolorFrom.length; ++i) {
						data.recolor(definition.recolorFrom[i], definition.recolorTo[i]);
					}
				}

				if (null != definition.textureFrom) {
					for (int i = 0; i < definition.textureFrom.length; ++i) {
						GraphicsUtil.replaceShort(data, definition.textureFrom[i], definition.colorTo[i]);
					}
				}

				// Arguments are resizeX plus 64 and resizeZ plus 850, followed by the fixed -30,
				// -50, -30.
				model = data.toModel(definition.resizeX * 1994917653 + 64, 1904574911 * definition.resizeZ + 850, -30,
						-50, -30);
				// Because it is cached by id, later changes to the definition's arrays do not show
				// until the cache is cleared.
				modelCache.put(model, definition.id * -1701957071);
				return model;
			}
		} else {
			return model;
		}
	}

	/**
	 * A guard of 1 throws at each checkpoint.
	 */
	public final Model getTransformedModel(int frame, byte guard) {
		try {
			Model base = this.getModel(-625895714);
			if (null == base) {
				if (guard == 1) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				Model model;
				if (1901225809 * this.textureId != -1) {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					// Without a sequence or a frame, the base is copied, so scaling and rotation
					// never touch the cached instance.
					if (frame != -1) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						ArchiveIndexes sequence = SequenceLoader.getSequence(1901225809 * this.textureId, -85576001);
						model = ArchiveIndexes.applyFrame(sequence, base, frame, -1971453857);
					} else {
						model = Model.copy(base, true);
					}
				} else {
					model = Model.copy(base, true);
				}

				// A scale of 128 by 128 leaves the model unchanged; 128 by 256 still scales.
				if (304266475 * this.offsetX == 128) {
					if (128 != offsetY * 583921253) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						model.scale(offsetX * 304266475, offsetY * 583921253, offsetX * 304266475);
					}
				} else {
					model.scale(offsetX * 304266475, offsetY * 583921253, offsetX * 304266475);
				}

				if (0 != rotation * 2066928075) {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					// 90 gives one quarter turn, 180 two and 270 three; any other value applies
					// none.
					if (90 == rotation * 2066928075) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						model.rotate90();
					}

					if (rotation * 2066928075 == 180) {
						model.rotate90();
						model.rotate90();
					}

					if (rotation * 2066928075 == 270) {
						if (guard == 1) {
							throw new IllegalStateException();
						}

						model.rotate90();
						model.rotate90();
						model.rotate90();
					}
				}

				return model;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hp.ai(" + ')');
		}
	}

	/**
	 * A guard of 65280 or more throws only on a cache miss. A hit returns the shared cached model.
	 */
	public final Model getModel(int guard) {
		try {
			Model model = (Model) Cache.lookup(modelCache, id * -1701957071);
			if (null == model) {
				if (guard >= 65280) {
					throw new IllegalStateException();
				}

				ModelData2 data = ModelData2.load(modelArchive, modelDataId * 995465221, 0);
				if (data == null) {
					return null;
				}

				int i;
				if (this.recolorFrom != null) {
					if (guard >= 65280) {
						throw new IllegalStateException();
					}

					for (i = 0; i < this.recolorFrom.length; ++i) {
						if (guard >= 65280) {
							throw new IllegalStateException();
						}

						data.recolor(this.recolorFrom[i], this.recolorTo[i]);
					}
				}

				if (null != this.textureFrom) {
					if (guard >= 65280) {
						throw new IllegalStateException();
					}

					for (i = 0; i < this.textureFrom.length; ++i) {
						GraphicsUtil.replaceShort(data, this.textureFrom[i], this.colorTo[i]);
					}
				}

				model = data.toModel(1994917653 * this.resizeX + 64, this.resizeZ * 1904574911 + 850, -30, -50, -30);
				modelCache.put(model, id * -1701957071);
			}

			return model;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hp.al(" + ')');
		}
	}

	/**
	 * Leaves modelCache and definitionCache untouched.
	 */
	public static void clearModelCache(short guard) {
		try {
			ObjectDefinition3.cache.clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hp.aj(" + ')');
		}
	}

	/**
	 * A missing file still yields a default definition. That definition is cached, so later
	 * lookups do not read the archive again.
	 */
	public static LocDefinition getDefinition(int definitionId) {
		LocDefinition definition = (LocDefinition) Cache.lookup(definitionCache, definitionId);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = Archive2.getFile(definitionArchive, 13, definitionId, -138984167);
			definition = new LocDefinition();
			// The id is set before decoding so the model cache key is ready.
			definition.id = definitionId * -2136873263;
			if (null != data) {
				decodeInto(definition, new Buffer4(data), -1535012807);
			}

			definitionCache.put(definition, definitionId);
			return definition;
		}
	}

	public static void decodeInto(LocDefinition definition, Buffer4 buffer, int guard) {
		if (null == definition) {
			definition.decodeAll(buffer, guard);
		}

		try {
			// Reads opcodes until a 0 opcode. A guard of -1639038250 throws at that end marker
			// instead of returning.
			while (true) {
				int opcode = Buffer4.readUnsignedByte(buffer, (byte) 14);
				if (opcode == 0) {
					if (guard == -1639038250) {
						throw new IllegalStateException();
					}

					return;
				}

				definition.decodeOpcode(buffer, opcode, (byte) -1);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hp.aj(" + ')');
		}
	}

	/**
	 * Same opcode table again, without checks.
	 */
	void decodeField(Buffer4 buffer, int opcode) {
		if (1 == opcode) {
			this.modelDataId = buffer.readUnsignedShort(-955477762) * 1756853453;
		} else if (2 == opcode) {
			this.textureId = buffer.readUnsignedShort(79949019) * 5980593;
		} else if (4 == opcode) {
			this.offsetX = buffer.readUnsignedShort(235034471) * -918287421;
		} else if (5 == opcode) {
			this.offsetY = buffer.readUnsignedShort(1038085009) * -1524624531;
		} else if (6 == opcode) {
			this.rotation = buffer.readUnsignedShort(-1212620644) * -1640182813;
		} else if (7 == opcode) {
			this.resizeX = Buffer4.readUnsignedByte(buffer, (byte) -9) * 1651576893;
		} else if (8 == opcode) {
			this.resizeZ = Buffer4.readUnsignedByte(buffer, (byte) 3) * 1289449023;
		} else if (9 == opcode) {
			buffer.skipValue((byte) 15);
		} else if (40 == opcode) {
			int count = Buffer4.readUnsignedByte(buffer, (byte) -89);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];

			for (int i = 0; i < count; ++i) {
				this.recolorFrom[i] = (short) buffer.readUnsignedShort(1429875518);
				this.recolorTo[i] = (short) buffer.readUnsignedShort(1212880753);
			}
		} else if (41 == opcode) {
			int count = Buffer4.readUnsignedByte(buffer, (byte) -22);
			this.textureFrom = new short[count];
			this.colorTo = new short[count];

			for (int i = 0; i < count; ++i) {
				this.textureFrom[i] = (short) buffer.readUnsignedShort(-1311816323);
				this.colorTo[i] = (short) buffer.readUnsignedShort(579470828);
			}
		}

	}

	public final Model getModelRotated(int frame) {
		Model base = this.getModel(-396269543);
		if (null == base) {
			return null;
		} else {
			Model model;
			// Uses the same animation or copy step as getModelRotatedAlt.
			if (1901225809 * textureId != -1 && frame != -1) {
				ArchiveIndexes sequence = SequenceLoader.getSequence(1901225809 * textureId, 1537668054);
				model = ArchiveIndexes.applyFrame(sequence, base, frame, -1971453857);
			} else {
				model = Model.copy(base, true);
			}

			if (-444457912 * offsetX != 1040259052 || -768820062 != offsetY * 583921253) {
				model.scale(offsetX * 304266475, offsetY * 583921253, offsetX * 304266475);
			}

			if (0 != rotation * 2066928075) {
				if (1910430029 == rotation * -288687761) {
					model.rotate90();
				}

				if (rotation * 2066928075 == 180) {
					model.rotate90();
					model.rotate90();
				}

				if (rotation * 1226351005 == -713453965) {
					model.rotate90();
					model.rotate90();
					model.rotate90();
				}
			}

			return model;
		}
	}

	public final Model getModelRotatedAlt(int frame) {
		Model base = this.getModel(-449458176);
		if (null == base) {
			return null;
		} else {
			Model model;
			if (1901225809 * textureId != -1 && frame != -1) {
				ArchiveIndexes sequence = SequenceLoader.getSequence(1901225809 * textureId, -1651679567);
				model = ArchiveIndexes.applyFrame(sequence, base, frame, -1971453857);
			} else {
				model = Model.copy(base, true);
			}

			// Scales unless both factors read back as 128, then turns by rotation as
			// getTransformedModel does.
			if (304266475 * offsetX != 128 || 128 != offsetY * 583921253) {
				model.scale(offsetX * 304266475, offsetY * 583921253, offsetX * 304266475);
			}

			if (0 != rotation * 2066928075) {
				if (90 == rotation * 2066928075) {
					model.rotate90();
				}

				if (rotation * 2066928075 == 180) {
					model.rotate90();
					model.rotate90();
				}

				if (rotation * 2066928075 == 270) {
					model.rotate90();
					model.rotate90();
					model.rotate90();
				}
			}

			return model;
		}
	}

	/**
	 * Same as getModel without the guard; the returned model is the shared cached instance.
	 */
	public final Model getBaseModel() {
		Model model = (Model) Cache.lookup(modelCache, id * -1701957071);
		if (model == null) {
			ModelData2 data = ModelData2.load(modelArchive, modelDataId * 995465221, 0);
			if (data == null) {
				return null;
			} else {
				int i;
				if (recolorFrom != null) {
					for (i = 0; i < recolorFrom.length; ++i) {
						data.recolor(recolorFrom[i], recolorTo[i]);
					}
				}

				if (null != textureFrom) {
					for (i = 0; i < textureFrom.length; ++i) {
						GraphicsUtil.replaceShort(data, textureFrom[i], colorTo[i]);
					}
				}

				model = data.toModel(resizeX * 1994917653 + 64, 1904574911 * resizeZ + 850, -30, -50, -30);
				modelCache.put(model, id * -1701957071);
				return model;
			}
		} else {
			return model;
		}
	}

	/**
	 * Returns the cached instance itself, not a copy.
	 */
	public final Model getModelCopy() {
		Model model = (Model) Cache.lookup(modelCache, id * -1701957071);
		if (model == null) {
			ModelData2 data = ModelData2.load(modelArchive, modelDataId * 995465221, 0);
			if (data == null) {
				return null;
			} else {
				int i;
				if (recolorFrom != null) {
					for (i = 0; i < recolorFrom.length; ++i) {
						data.recolor(recolorFrom[i], recolorTo[i]);
					}
				}

				if (null != textureFrom) {
					for (i = 0; i < textureFrom.length; ++i) {
						GraphicsUtil.replaceShort(data, textureFrom[i], colorTo[i]);
					}
				}

				model = data.toModel(resizeX * 1994917653 + 64, 1904574911 * resizeZ + 850, -30, -50, -30);
				modelCache.put(model, id * -1701957071);
				return model;
			}
		} else {
			return model;
		}
	}

	public final Model getModelScaled() {
		Model model = (Model) Cache.lookup(modelCache, id * -1701957071);
		if (model == null) {
			ModelData2 data = ModelData2.load(modelArchive, modelDataId * 995465221, 0);
			if (data == null) {
				return null;
			} else {
				int i;
				if (recolorFrom != null) {
					for (i = 0; i < recolorFrom.length; ++i) {
						data.recolor(recolorFrom[i], recolorTo[i]);
					}
				}

				if (null != textureFrom) {
					for (i = 0; i < textureFrom.length; ++i) {
						GraphicsUtil.replaceShort(data, textureFrom[i], colorTo[i]);
					}
				}

				model = data.toModel(resizeX * 1994917653 + 64, 1904574911 * resizeZ + 850, -30, -50,
						-30);
				modelCache.put(model, id * -1701957071);
				return model;
			}
		} else {
			return model;
		}
	}

	public final Model getModelSimple() {
		Model model = (Model) Cache.lookup(modelCache, id * -1701957071);
		if (model == null) {
			ModelData2 data = ModelData2.load(modelArchive, modelDataId * 995465221, 0);
			if (data == null) {
				return null;
			} else {
				int i;
				if (recolorFrom != null) {
					for (i = 0; i < recolorFrom.length; ++i) {
						data.recolor(recolorFrom[i], recolorTo[i]);
					}
				}

				if (null != textureFrom) {
					for (i = 0; i < textureFrom.length; ++i) {
						GraphicsUtil.replaceShort(data, textureFrom[i], colorTo[i]);
					}
				}

				model = data.toModel(resizeX * 1994917653 + 64, 1904574911 * resizeZ + 850, -30, -50, -30);
				modelCache.put(model, id * -1701957071);
				return model;
			}
		} else {
			return model;
		}
	}

	/**
	 * Starts with zero rotation and resize; the other fields keep whatever opcodes leave.
	 */
	LocDefinition() {
		this.textureId = -5980593;
		this.offsetX = -1576672896;
		this.offsetY = -1878411648;
		this.rotation = 0;
		this.resizeX = 0;
		this.resizeZ = 0;
	}

	/**
	 * Clears EntityMovement's shared cache, not either cache of this class.
	 */
	public static void clearObjectCache(byte guard) {
		try {
			EntityMovement.cache.clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hp.aj(" + ')');
		}
	}

	/**
	 * Instance form of decodeInto. The -1 passed on never matches decodeOpcode's guard.
	 */
	void decodeAll(Buffer4 buffer, int guard) {
		try {
			while (true) {
				int opcode = Buffer4.readUnsignedByte(buffer, (byte) 14);
				if (opcode == 0) {
					if (guard == -1639038250) {
						throw new IllegalStateException();
					}

					return;
				}

				this.decodeOpcode(buffer, opcode, (byte) -1);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "hp.aj(" + ')');
		}
	}

	static {
		definitionCache = new Cache(64);
		modelCache = new Cache(30);
	}
}
