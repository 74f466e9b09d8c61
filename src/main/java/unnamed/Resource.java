/*
 * Holds a URL together with a volatile byte array and a volatile integer state, alongside several
 * unrelated static helpers. Each instance's state starts from the static initialState times a
 * constant. isDirty, isChanged, isStale, isModified and the static isChangedStatic all report
 * whether state, times its own multiplier, differs from initialState times another. clearCaches
 * empties a long list of static caches and unloads shared stores, while logMessage, hasFlag and
 * formatInt are small standalone utilities. Many methods rethrow any RuntimeException through
 * ErrorReporter.wrap with a short tag.
 */
package unnamed;

import java.net.URL;

public class Resource {

	/**
	 * Declared volatile, so a write on one thread is visible to the status checks run on another.
	 */
	volatile int state;

	static final int MAGIC = 1076101507;

	final URL url;

	/**
	 * Returned directly by getData, getBytes and getPayload, so every caller receives this same
	 * array.
	 */
	volatile byte[] data;

	public static final int MAX_SIZE = 47;

	static final int HEADER_SIZE = 12;

	static int counter;

	static {
		counter = 186532954;
	}

	public static final int MIN_SIZE = 4;

	public static final int DEFAULT_SIZE = 32;

	/**
	 * Static form of isChanged, and it needs a non-null resource. When the state differs, it
	 * throws IllegalStateException if i equals one fixed value; otherwise it returns true.
	 */
	public static boolean isChangedStatic(Resource resource, int i) {
		if (resource == null) {
			resource.isChanged(i);
		}

		try {
			boolean z;
			if (2047674915 * resource.state != 2132140187 * Resource.initialState) {
				if (i == -1465691690) {
					throw new IllegalStateException();
				}
				z = true;
			} else {
				z = false;
			}
			return z;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "eo.ap(" + ')');
		}
	}

	/**
	 * All five state checks read this value live, so reassigning it shifts their baseline even for
	 * instances already constructed.
	 */
	static int initialState = -595002771;

	/**
	 * Only state and url are set here; data starts out null.
	 */
	Resource(URL url) {
		this.state = -1580381399 * Resource.initialState;
		this.url = url;
	}

	/**
	 * Same comparison as isChanged, isStale and isModified, but without the argument check or the
	 * error wrapping.
	 */
	public boolean isDirty() {
		return 2047674915 * state != 2132140187 * initialState;
	}

	/**
	 * Needs a non-null resource, and returns the same text as urlText and the three getUrl
	 * methods.
	 */
	public static String toUrlString(Resource resource, byte b) {
		if (resource == null) {
			resource.urlText(b);
		}

		try {
			return resource.url.toString();
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "eo.an(" + ')');
		}
	}

	/**
	 * i only matters when the state differs: one fixed value of i then raises
	 * IllegalStateException, which the catch block wraps.
	 */
	public boolean isChanged(int i) {
		try {
			boolean z;
			// Compares against initialState, as isDirty does.
			if (2047674915 * state != 2132140187 * initialState) {
				if (i == -1465691690) {
					throw new IllegalStateException();
				}
				z = true;
			} else {
				z = false;
			}
			return z;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "eo.ap(" + ')');
		}
	}

	public boolean isStale() {
		// Uses the same multiplier on state as isDirty.
		return 2047674915 * state != 2132140187 * initialState;
	}

	/**
	 * Clears caches and unloads shared stores in a fixed order. The first block, down to
	 * ArrayUtil.cache, runs whatever i is. After that, each guarded step tests i only when its
	 * object is non-null. A mismatch there either returns at once, leaving every later cache
	 * untouched, or throws IllegalStateException, which the catch block wraps. Some steps have no
	 * check and run whenever they are reached: the LookupTables.mainTable, ByteBlob.cache,
	 * ScriptOpcodes2.scriptContext, SceneUtils.cacheBuffer and VarStore.context unloads, and the
	 * plain calls between guards.
	 */
	static final void clearCaches(int i) {
		try {
			ObjectDefinition.clearCache();
			MiscUtil.reset((byte) 15);
			ClientLoader.cache.clear();
			RowConfig.cache.clear();
			LocDefinition.clearModelCache((short) 7076);
			Definition.iconCache.clear();
			GameUtil.stopService(1853390031);
			ChatLineStore.flushStatics(-1523037483);
			CacheUtil.flushStores((byte) 2);
			Definition.cache.clear();
			Definition.modelCache.clear();
			Definition.spriteCache.clear();
			client.clearStatics(609156043);
			SequenceLoader.clearStatics(477485197);
			ArchiveLoader.cache.clear();
			PacketSender.cache.clear();
			PacketSender.modelCache.clear();
			PacketSender.spriteCache.clear();
			PacketSender.textCache.clear();
			Font2.cache.clear();
			WidgetLookup.cache.clear();
			RestThreadFactory.shutdownAll((byte) 2);
			ObjectDefinition2.cache.clear();
			ObjectDefinition2.modelCache.clear();
			ObjectDefinition2.spriteCache.clear();
			EntityDefinition2.cache.clear();
			BufferStrings.resetCaches(-58633690);
			LocDefinition.definitionCache.clear();
			LocDefinition.modelCache.clear();
			BitReader.flushStack((byte) 0);
			ArrayUtil.cache.clear();
			// Null stores are skipped entirely, so a mismatched i stops the method only at the
			// first guarded store that is non-null.
			if (Buffer2.current != null) {
				if (i != 1531496980) {
					return;
				}

				Buffer2.current.reset((byte) 35);
			}

			if (null != ArchiveIndexes.current) {
				if (i != 1531496980) {
					return;
				}

				ArchiveIndexes.current.reset((byte) 108);
			}

			RootRefiner.reset(-435382010);
			RegionBounds.resetCaches((byte) 1);
			ClientCaches.clearAll(-148647852);
			ArrayCopy.cache.clear();
			WidgetUtils.cache.clear();
			ClientUtils2.cache.clear();
			Callback2.reset(313659595);
			SequenceLoader.cache.clear();
			LocDefinition.clearObjectCache((byte) 14);
			client.primaryCache.clear();
			client.secondaryCache.clear();
			TextureSize.resetCaches(-1078160846);
			if (Archive.tileGrid != null) {
				TileGrid2.release(Archive.tileGrid, (byte) -1);
			}

			if (Rasterizer2.state.textureLoader != null) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				((TextureManager) Rasterizer2.state.textureLoader).clearTextures(-1338366436);
			}

			RootRefiner.release(543543108);
			client.sceneCache.reset((byte) -57);
			if (ChunkData.animArchive != null) {
				if (i != 1531496980) {
					return;
				}

				ChunkData.animArchive.unload(-886647923);
			}

			if (CryptoUtils.cachedKey != null) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				CryptoUtils.cachedKey.unload(-1164779088);
			}

			if (null != RegionLoader.sharedPool) {
				if (i != 1531496980) {
					return;
				}

				RegionLoader.sharedPool.unload(-1657618076);
			}

			if (CharKind.sharedSource != null) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				CharKind.sharedSource.unload(-410596828);
			}

			if (LookupTables.mainTable != null) {
				LookupTables.mainTable.unload(-356419638);
			}

			if (null != NullSafeComparator.sharedPool) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				NullSafeComparator.sharedPool.unload(-1045159838);
			}

			if (null != ByteBlob.cache) {
				ByteBlob.cache.unload(-283641456);
			}

			if (PacketType.handler != null) {
				if (i != 1531496980) {
					return;
				}

				PacketType.handler.unload(-825815127);
			}

			if (CacheSpriteLoader.cacheLoader != null) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				CacheSpriteLoader.cacheLoader.unload(-299816924);
			}

			if (null != ScriptOpcodes2.scriptContext) {
				ScriptOpcodes2.scriptContext.unload(-652163075);
			}

			if (null != OverlayArchive.overlayPool) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				OverlayArchive.overlayPool.unload(-367657320);
			}

			if (SceneUtils.cacheBuffer != null) {
				SceneUtils.cacheBuffer.unload(-1154062925);
			}

			if (ObjectRef.pathGrid != null) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				ObjectRef.pathGrid.unload(51355055);
			}

			if (SceneLayer.fallbackSource != null) {
				if (i != 1531496980) {
					return;
				}

				SceneLayer.fallbackSource.unload(-211464113);
			}

			if (ValueSet.sharedHandler != null) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				ValueSet.sharedHandler.unload(-1986539861);
			}

			if (WorldMapArea.worldMapCache != null) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				WorldMapArea.worldMapCache.unload(-379257028);
			}

			if (VarStore.context != null) {
				VarStore.context.unload(-1225130832);
			}

			if (null != Scheduler2.pendingCallback) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				Scheduler2.pendingCallback.unload(-1655589834);
			}

			if (StringNode.sharedCache != null) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				StringNode.sharedCache.unload(-330445715);
			}

			if (null != ToggleSetting.sharedRegistry) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				ToggleSetting.sharedRegistry.unload(-1294867041);
			}

			if (null != LazyValue.cache) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				LazyValue.cache.unload(-1052893872);
			}

			if (GeographyStore.geography != null) {
				if (i != 1531496980) {
					return;
				}

				GeographyStore.geography.unload(-105175808);
			}

			if (null != WorldMapStore.worldMap) {
				if (i != 1531496980) {
					throw new IllegalStateException();
				}

				WorldMapStore.worldMap.unload(-1187034466);
			}

		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "eo.hf(" + ')');
		}
	}

	/**
	 * Returns the same text as toUrlString and the getUrlString, getUrlName and getUrlLabel
	 * methods.
	 */
	public String urlText(byte b) {
		try {
			return url.toString();
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "eo.an(" + ')');
		}
	}

	public byte[] getData(int i) {
		try {
			return data;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "eo.aj(" + ')');
		}
	}

	public byte[] getBytes() {
		return data;
	}

	public byte[] getPayload() {
		return data;
	}

	public String getUrlString() {
		return url.toString();
	}

	public String getUrlName() {
		return url.toString();
	}

	public String getUrlLabel() {
		return url.toString();
	}

	/**
	 * Appends TextStrings.lineSuffix to s and passes the result to
	 * PfPriorityComparator.logMessage, together with the fixed arguments 0, an empty string and
	 * byte 0.
	 */
	static final void logMessage(String s, int i) {
		try {
			PfPriorityComparator.logMessage(0, "", new StringBuilder().append(s).append(TextStrings.lineSuffix).toString(), (byte) 0);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "eo.aj(" + ')');
		}
	}

	public boolean isModified() {
		return 2047674915 * state != 2132140187 * initialState;
	}

	/**
	 * Returns true when i shares at least one set bit with the value flag.indexOf returns. For
	 * example, i = 6 with a result of 4 gives true, and with a result of 1 gives false. A null
	 * flag throws, and the exception is wrapped.
	 */
	public static boolean hasFlag(int i, FlagTable flag, int i1) {
		try {
			return (i & (flag.indexOf((byte) 10))) != 0;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "eo.ap(" + ')');
		}
	}

	/**
	 * Only a non-negative i with z set goes to Sorter.formatNumber, passed along with 10 and z. A
	 * negative i, or z false, falls back to Integer.toString, so -5 gives "-5" in both cases. When
	 * z is set, i1 must exceed a fixed threshold, or IllegalStateException is raised before any
	 * formatting.
	 */
	public static String formatInt(int i, boolean z, int i1) {
		try {
			if (z) {
				if (i1 <= 616015385) {
					throw new IllegalStateException();
				}

				if (i >= 0) {
					return Sorter.formatNumber(i, 10, z, (byte) 1);
				}

				if (i1 <= 616015385) {
					throw new IllegalStateException();
				}
			}

			return Integer.toString(i);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, "eo.al(" + ')');
		}
	}

	/** The first of the three fonts the SPRITES loading stage resolves (the definitions' font). */
	static ClippedBlitter primary;
}
