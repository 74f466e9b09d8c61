/*
 * Loads the client's data in stages and samples how much time the JVM spends in garbage
 * collection. advanceLoadingStage is meant to be called again and again: each call looks at
 * client.state, does the work for that one stage or reports progress when its archives are not yet
 * complete, and on success passes the next stage constant to WidgetNodeData.setCurrentInterface.
 * Archive handles created in early stages are kept in static fields on many other classes and read
 * back by later stages, so the stage order must be kept. measureGcLoad keeps its previous sample
 * in Applet2 fields between calls.
 */
package unnamed;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Holds static helpers only. The constructor always throws, so every member is used without an
 * instance.
 */
public class ClientLoader extends LinkNode {

	public static final int FRAME_RATE = 39;
	/**
	 * In this class it is touched only by clearCache, which empties it.
	 */
	static Cache cache = new Cache(64);
	static final int BUFFER_SIZE = 256;

	/**
	 * Returns the share of wall time, in percent, that the chosen collector spent collecting since
	 * the previous call. On the first call after a bean is picked it returns 0, because there is
	 * no earlier sample to compare with. Runtime failures are wrapped by ExceptionWrapper and
	 * rethrown.
	 */
	protected static int measureGcLoad(byte guard) {
		try {
			int load = 0;
			if (ObjectDefinition.gcBean != null && guard == 2) {
				throw new IllegalStateException();
			}

			// look for a usable collector bean only when none is cached or the cached one went invalid
			if (ObjectDefinition.gcBean == null || !ObjectDefinition.gcBean.isValid()) {
				try {
					// Any Throwable from the management API is swallowed. gcBean may then stay
					// null, and the method returns 0.
					Iterator iterator = ManagementFactory.getGarbageCollectorMXBeans().iterator();

					while (iterator.hasNext()) {
						if (guard == 2) {
							throw new IllegalStateException();
						}

						GarbageCollectorMXBean bean = (GarbageCollectorMXBean) iterator.next();
						// The loop does not stop at the first valid bean. If several are valid,
						// the last one in iteration order is kept.
						if (bean.isValid()) {
							if (guard == 2) {
								throw new IllegalStateException();
							}

							ObjectDefinition.gcBean = bean;
							Applet2.lastWallTime = 5844639837711461087L;
							Applet2.lastGcTime = -8074979439566992755L;
						}
					}
				} catch (Throwable ignored) {

				}
			}

			if (ObjectDefinition.gcBean != null) {
				if (guard == 2) {
					throw new IllegalStateException();
				}

				// The wall time and the collection time are read together so that both deltas
				// cover the same interval.
				long now = ClientUtils2.nextTimestamp((byte) -80);
				long collectionTime = ObjectDefinition.gcBean.getCollectionTime();
				// The stored GC time is read back through a multiplication. A result of -1 means
				// no earlier sample exists, and the load stays 0.
				if (-1L != 9063708969508075451L * Applet2.lastGcTime) {
					if (guard == 2) {
						throw new IllegalStateException();
					}

					long gcDelta = collectionTime - 9063708969508075451L * Applet2.lastGcTime;
					long wallDelta = now - Applet2.lastWallTime * 6815346372791054049L;
					// A zero wall-time delta would divide by zero. In that case the load stays 0.
					// Example: 30 ms of collection over 1000 ms of wall time gives 30*100/1000 =
					// 3.
					if (wallDelta != 0L) {
						if (guard == 2) {
							throw new IllegalStateException();
						}

						load = (int) (gcDelta * 100L / wallDelta);
					}
				}

				// Both samples are stored on every call with a bean, including the first. This is
				// why the second call is the first one that can report a load.
				Applet2.lastGcTime = 8074979439566992755L * collectionTime;
				Applet2.lastWallTime = -5844639837711461087L * now;
			}

			return load;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e,
					"hx.ac(" + ')');
		}
	}

	public static void clearCache() {
		cache.clear();
	}

	ClientLoader() throws Throwable {
		throw new Error();
	}

	/**
	 * Performs one step of the start-up sequence for the current client.state. Stages that wait on
	 * downloads return early while leaving the state unchanged, after showing a progress text when
	 * there is any. The next call checks them again. Stages that only set things up finish in a
	 * single call.
	 */
	static void advanceLoadingStage(int guard) {
	   try {
	      if(PoolRegistry.INIT_SOUND_ARCHIVES == client.state) {
	         if(guard == 852588594) {
	            throw new IllegalStateException();
	         }

	         // Each archive handle is created from a PacketType code. The boolean flags differ per
	         // archive: the FONTS archive, for example, has a false second flag where most others
	         // have true. Later stages read these handles, so this stage must run before any of
	         // them.
	         SceneUtils.cacheBuffer = FrameLoader.createRenderState(-897419331 * PacketType.SOUND_EFFECTS.code, false, true, true, false, -534466592);
	         ValueSet.sharedHandler = FrameLoader.createRenderState(PacketType.MUSIC_TRACKS.code * -897419331, true, true, true, false, -748171446);
	         Scheduler2.pendingCallback = FrameLoader.createRenderState(PacketType.SPRITES.code * -897419331, false, true, true, false, 1410978378);
	         CharKind.sharedSource = FrameLoader.createRenderState(PacketType.BINARY.code * -897419331, false, true, true, false, -1129614105);
	         CacheSpriteLoader.cacheLoader = FrameLoader.createRenderState(-897419331 * PacketType.FONTS.code, true, false, true, false, 1014922282);
	         ToggleSetting.sharedRegistry = FrameLoader.createRenderState(PacketType.MUSIC_SAMPLES.code * -897419331, false, true, true, false, -1478445675);
	         VarStore.context = FrameLoader.createRenderState(-897419331 * PacketType.MUSIC_PATCHES.code, false, true, true, false, 714556174);
	         PacketType.handler = FrameLoader.createRenderState(-897419331 * PacketType.SPRITE_IDS.code, true, true, true, false, -332742379);
	         LoadAction.showProgress(20, TextStrings.SOUND_LABEL, -739749205);
	         WidgetNodeData.setCurrentInterface(PoolRegistry.LOAD_SOUND_ARCHIVES, -1451334217);
	      } else {
	         if(client.state == PoolRegistry.LOAD_SOUND_ARCHIVES) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            // weighted share of each archive in the overall progress
	            int percent = 0 + SceneUtils.cacheBuffer.getPercent(1812723925) * 53 / 100 + ValueSet.sharedHandler.getPercent(797489448) * 5 / 100 + Scheduler2.pendingCallback.getPercent(1809345012) * 36 / 100 + CharKind.sharedSource.getPercent(1965150680) * 1 / 100 + CacheSpriteLoader.cacheLoader.getPercent(1145015128) * 1 / 100 + ToggleSetting.sharedRegistry.getPercent(1357515765) * 2 / 100 + VarStore.context.getPercent(805860202) * 1 / 100;
	            int configPercent;
	            // isReady is checked only after isIndexReady passes, so a config archive whose
	            // index is still missing counts as 0.
	            if(PacketType.handler.isIndexReady((byte) -117)) {
	               if(guard == 852588594) {
	                  return;
	               }

	               if(PacketType.handler.isReady(-1394886153)) {
	                  configPercent = 1;
	               } else {
	                  configPercent = 0;
	               }
	            } else {
	               configPercent = 0;
	            }

	            percent = percent + configPercent;
	            if(100 != percent) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               // At 0 percent no text is shown, so the earlier label stays on screen until
	               // some data has arrived.
	               if(0 != percent) {
	                  if(guard == 852588594) {
	                     throw new IllegalStateException();
	                  }

	                  LoadAction.showProgress(30, TextStrings.PROGRESS_PREFIX + percent + "%", -1573444713);
	               }

	               return;
	            }

	            // Only five archives are registered by name here. The binary, fonts and config
	            // archives are not added.
	            PairComparator.addEntry(SceneUtils.cacheBuffer, "Sound FX", (byte) -85);
	            PairComparator.addEntry(ValueSet.sharedHandler, "Music Tracks", (byte) -31);
	            PairComparator.addEntry(Scheduler2.pendingCallback, "Sprites", (byte) -106);
	            PairComparator.addEntry(ToggleSetting.sharedRegistry, "Music Samples", (byte) -79);
	            PairComparator.addEntry(VarStore.context, "Music Patches", (byte) -121);
	            // The param config is decoded from the config archive only after it is ready. The
	            // sprite stage later reads its ids from ScriptOpcodes2.paramConfig.
	            ScriptOpcodes2.paramConfig = new ParamConfig();
	            ScriptOpcodes2.paramConfig.decodeChecked(PacketType.handler, 784420122);
	            LoadAction.showProgress(40, TextStrings.SOUND_DONE, -1863488243);
	            WidgetNodeData.setCurrentInterface(PoolRegistry.INIT_AUDIO, -1451334217);
	         } else if(client.state == PoolRegistry.INIT_AUDIO) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            boolean fullQuality;
	            // fullQuality is true unless the client runs in low-memory mode. It is passed to
	            // the output format with a rate of 22050 and a value of 2.
	            if(!client.lowMemory) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               fullQuality = true;
	            } else {
	               fullQuality = false;
	            }

	            SortKeyComparator.setOutputFormat(22050, fullQuality, 2, (byte) -128);
	            ArrayList players = new ArrayList(3);
	            // The audio line is created before the mixer chain that is attached to it below.
	            Archive.mainArchive = ArchiveLoader.createAudioLine(client.asyncLoader, 0, 2048, -786099370);
	            NodeKeyComparator.nodeCache = new DelayedAudioSink();
	            DelayedAudioSink mixer = new DelayedAudioSink();
	            // The shared node cache sink is attached to the mixer before the three players, so
	            // it sits first among the mixer's outputs.
	            mixer.attachOutput(NodeKeyComparator.nodeCache);

	            // Three SoundContext players are created on the main audio line. They are attached
	            // to the mixer and also kept in the list that is handed to
	            // MidiManager.pendingTracks.
	            for (int index = 0; index < 3; ++index) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               SoundContext context = new SoundContext(Archive.mainArchive);
	               context.configure(9, 128, -1920583486);
	               mixer.attachOutput(context);
	               players.add(context);
	            }

	            Archive.mainArchive.prepare(mixer, (byte) 76);
	            // The patches, samples and sound-effect archives are published to separate holder
	            // classes, which the music code reads from there.
	            Cache2 patches = VarStore.context;
	            Cache2 samples = ToggleSetting.sharedRegistry;
	            Cache2 soundEffects = SceneUtils.cacheBuffer;
	            WindowUtil.sceneHandler = patches;
	            DefaultConstants.registryCache = samples;
	            MidiManager.player = soundEffects;
	            MidiManager.pendingTracks = players;
	            // The resampler uses the same 22050 rate as the output format set above.
	            ClientUtils.stateHolder = new Resampler(22050, 2085681499 * ItemComparator.sortCount);
	            LoadAction.showProgress(60, TextStrings.MUSIC_LABEL, -889574617);
	            Markers.virtualBank((byte) 0);
	            WidgetNodeData.setCurrentInterface(PoolRegistry.LOAD_TITLE_SPRITES, -1451334217);
	         } else if(PoolRegistry.LOAD_TITLE_SPRITES == client.state) {
	            if(guard == 852588594) {
	               return;
	            }

	            // The resolver is built once and reused on each later call while sprites are still
	            // missing.
	            if(ModeUtil.sharedState == null) {
	               if(guard == 852588594) {
	                  return;
	               }

	               ModeUtil.sharedState = new ResourceResolver(Scheduler2.pendingCallback, CacheSpriteLoader.cacheLoader);
	            }

	            // requestList is called twice. The required count comes from the first call, and
	            // the second call's result is what gets resolved.
	            int required = ResourceRequest.requestList(487820194).length;
	            client.resourceList = ModeUtil.sharedState.resolveAllChecked(ResourceRequest.requestList(932841105), 1975308889);
	            // Progress is resolved count * 100 / required. For example, 3 of 4 resources shows
	            // 75%. The stage advances only once the resolved list is at least as long as
	            // required.
	            if(client.resourceList.size() < required) {
	               LoadAction.showProgress(80, TextStrings.SPRITE_PREFIX + client.resourceList.size() * 100 / required + "%", -772367574);
	            } else {
	               // The three resources are picked by fixed indexes in ResourceRequest.
	               // Resource.primary is used again later by Archive2Utils.initialize in the
	               // definitions stage.
	               Resource.primary = (ClippedBlitter) client.resourceList.get(ResourceRequest.firstIndex);
	               ResourceLoader.secondary = (ClippedBlitter) client.resourceList.get(ResourceRequest.secondIndex);
	               FriendChatMemberEntry.staticConfig = (ClippedBlitter) client.resourceList.get(ResourceRequest.thirdIndex);
	               WorldMapArea.worldMapLoader = client.worldSource.load(-1702265326);
	               Request.resetState(-1);
	               LoadAction.showProgress(80, TextStrings.SPRITE_DONE, -1813477988);
	               WidgetNodeData.setCurrentInterface(PoolRegistry.CHECK_TITLE_FILES, -1451334217);
	            }
	         } else if(client.state == PoolRegistry.CHECK_TITLE_FILES) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            Archive2 binary = CharKind.sharedSource;
	            Archive2 sprites = Scheduler2.pendingCallback;
	            // found counts required binary files, required sprite files and optional sprite
	            // files that are both indexed and present. It is compared with the total from
	            // AnimThreadFactory.countMatches.
	            int found = 0;
	            String[] names = Config.binaryFiles;

	            int index;
	            for (index = 0; index < names.length; ++index) {
	               if(binary.contains(names[index], "", -1066816098)) {
	                  ++found;
	                  if(guard == 852588594) {
	                     return;
	                  }
	               }
	            }

	            names = Config.spriteFiles;

	            for (index = 0; index < names.length; ++index) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               if(sprites.contains(names[index], "", -1706848492)) {
	                  if(guard == 852588594) {
	                     throw new IllegalStateException();
	                  }

	                  ++found;
	               }
	            }

	            String[] optionalNames = Config.optionalSpriteFiles;

	            for (index = 0; index < optionalNames.length; ++index) {
	               if(guard == 852588594) {
	                  return;
	               }

	               String name = optionalNames[index];
	               // An optional sprite counts only when the sprite archive has an index entry for
	               // it (indexOf is not -1) and the file itself is present.
	               int fileIndex = sprites.indexOf(name, (byte) -78);
	               if(fileIndex != -1) {
	                  if(guard == 852588594) {
	                     throw new IllegalStateException();
	                  }

	                  if(sprites.contains(name, "", -1420697212)) {
	                     if(guard == 852588594) {
	                        throw new IllegalStateException();
	                     }

	                     ++found;
	                  }
	               }
	            }

	            int present = found;
	            int total = AnimThreadFactory.countMatches(Scheduler2.pendingCallback, 598380860);
	            // While files are missing, progress is present * 100 / total. For example, 45 of
	            // 60 shows 75%.
	            if(present < total) {
	               if(guard == 852588594) {
	                  return;
	               }

	               LoadAction.showProgress(90, TextStrings.MODELS_LABEL + 100 * present / total + "%", -967351694);
	            } else {
	               LoadAction.showProgress(100, TextStrings.LOAD_DONE, -1237126275);
	               // With directStart, the game archive stages are not entered from here: the
	               // state manager is set to 5 and the stage moves to IDLE.
	               if(StartupOptions.directStart) {
	                  if(guard == 852588594) {
	                     throw new IllegalStateException();
	                  }

	                  StateManager.setState(5, (byte) 94);
	                  WidgetNodeData.setCurrentInterface(PoolRegistry.IDLE, -1451334217);
	               } else {
	                  WidgetNodeData.setCurrentInterface(PoolRegistry.INIT_GAME_ARCHIVES, -1451334217);
	               }
	            }
	         } else if(PoolRegistry.IDLE == client.state) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            // IDLE only sets the state manager to 10. It does not choose another loading
	            // stage.
	            StateManager.setState(10, (byte) 111);
	         } else if(PoolRegistry.INIT_GAME_ARCHIVES == client.state) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            // These game archive handles are created in the same way as the sound archives.
	            // Only the ANIMATION_KEYFRAMES handle has true as its fifth flag.
	            ChunkData.animArchive = FrameLoader.createRenderState(PacketType.ANIMATIONS.code * -897419331, false, true, true, false, 1094717626);
	            CryptoUtils.cachedKey = FrameLoader.createRenderState(-897419331 * PacketType.ANIMATION_KEYFRAMES.code, false, true, true, true, -1305684541);
	            RegionLoader.sharedPool = FrameLoader.createRenderState(-897419331 * PacketType.SKELETONS.code, false, true, true, false, 1146952721);
	            NullSafeComparator.sharedPool = FrameLoader.createRenderState(PacketType.CONFIGS.code * -897419331, true, false, true, false, 2051715285);
	            ScriptOpcodes2.scriptContext = FrameLoader.createRenderState(PacketType.INTERFACES.code * -897419331, false, true, true, false, -1619421829);
	            SceneLayer.fallbackSource = FrameLoader.createRenderState(-897419331 * PacketType.MAPS.code, true, true, true, false, 395960276);
	            WorldMapArea.worldMapCache = FrameLoader.createRenderState(PacketType.MODELS.code * -897419331, false, true, true, false, -454062995);
	            StringNode.sharedCache = FrameLoader.createRenderState(PacketType.TEXTURES.code * -897419331, false, true, true, false, -362646677);
	            ObjectRef.pathGrid = FrameLoader.createRenderState(-897419331 * PacketType.MUSIC_JINGLES.code, false, true, true, false, -700929677);
	            LookupTables.mainTable = FrameLoader.createRenderState(PacketType.GENERAL_DATA.code * -897419331, false, true, true, false, 1061710795);
	            GeographyStore.geography = FrameLoader.createRenderState(-897419331 * PacketType.WORLD_MAP_GEOGRAPHY.code, false, true, true, false, 938366760);
	            WorldMapStore.worldMap = FrameLoader.createRenderState(-897419331 * PacketType.WORLD_MAP.code, false, true, true, false, 1336804015);
	            LazyValue.cache = FrameLoader.createRenderState(PacketType.WORLD_MAP_GROUND.code * -897419331, false, true, true, false, -558601316);
	            ByteBlob.cache = FrameLoader.createRenderState(-897419331 * PacketType.EXTRA_CONFIG.code, false, true, true, false, 22036075);
	            int archiveId = -897419331 * PacketType.OVERLAYS.code;
	            SectorFile sectorFile = null;
	            // Without CurveInterpolator.dataFile the overlay archive is built with a null sector
	            // file.
	            if(CurveInterpolator.dataFile != null) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               // The index file is chosen by archiveId, so indexFiles must have an entry for
	               // the overlay archive's id.
	               sectorFile = new SectorFile(archiveId, CurveInterpolator.dataFile, CurveInterpolator.indexFiles[archiveId], 1000000);
	            }

	            // The overlay archive is built directly as a Cache2 rather than through
	            // FrameLoader.createRenderState, so it appears only in OverlayArchive.overlayPool.
	            Cache2 overlays = new Cache2(sectorFile, BitFieldUtil.tableRef, ScriptOpcodes2.pmHolder, archiveId, false, true, true, true, true);
	            OverlayArchive.overlayPool = overlays;
	            LoadAction.showProgress(20, TextStrings.SOUND_LABEL, -2015510822);
	            WidgetNodeData.setCurrentInterface(PoolRegistry.LOAD_GAME_ARCHIVES, -1451334217);
	         } else if(client.state == PoolRegistry.LOAD_GAME_ARCHIVES) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            // weighted share of each archive in the overall progress
	            int percent = 0 + ChunkData.animArchive.getPercent(621293972) * 4 / 100 + CryptoUtils.cachedKey.getPercent(1536678765) * 1 / 100 + RegionLoader.sharedPool.getPercent(2080787206) * 2 / 100 + NullSafeComparator.sharedPool.getPercent(589650506) * 1 / 100 + ScriptOpcodes2.scriptContext.getPercent(1989508379) * 1 / 100 + SceneLayer.fallbackSource.getPercent(1562350719) * 10 / 100 + WorldMapArea.worldMapCache.getPercent(1262819681) * 65 / 100 + StringNode.sharedCache.getPercent(2137854751) * 1 / 100 + ObjectRef.pathGrid.getPercent(1126158456) * 1 / 100 + LookupTables.mainTable.getPercent(1851115355) * 6 / 100 + WorldMapStore.worldMap.getPercent(1710694759) * 1 / 100 + GeographyStore.geography.getPercent(1634291777) * 2 / 100 + LazyValue.cache.getPercent(607387038) * 2 / 100 + ByteBlob.cache.getPercent(714663822) * 1 / 100 + OverlayArchive.overlayPool.getPercent(1165303219) * 2 / 100;
	            // Only nine of the fifteen archives are registered by name. The configs,
	            // interfaces, textures, general data, extra config and overlays are left out.
	            if(percent == 100) {
	               PairComparator.addEntry(ChunkData.animArchive, "Animations", (byte) -23);
	               PairComparator.addEntry(CryptoUtils.cachedKey, "Animation Keyframes", (byte) -48);
	               PairComparator.addEntry(RegionLoader.sharedPool, "Skeletons", (byte) -124);
	               PairComparator.addEntry(SceneLayer.fallbackSource, "Maps", (byte) -76);
	               PairComparator.addEntry(WorldMapArea.worldMapCache, "Models", (byte) -98);
	               PairComparator.addEntry(ObjectRef.pathGrid, "Music Jingles", (byte) -51);
	               PairComparator.addEntry(WorldMapStore.worldMap, "World Map", (byte) -111);
	               PairComparator.addEntry(GeographyStore.geography, "World Map Geography", (byte) -22);
	               PairComparator.addEntry(LazyValue.cache, "World Map Ground", (byte) -102);
	               LoadAction.showProgress(30, TextStrings.SOUND_DONE, -2122212781);
	               WidgetNodeData.setCurrentInterface(PoolRegistry.INIT_SCENE, -1451334217);
	            } else {
	               if(0 != percent) {
	                  if(guard == 852588594) {
	                     throw new IllegalStateException();
	                  }

	                  LoadAction.showProgress(30, TextStrings.PROGRESS_PREFIX + percent + "%", -2021257268);
	               }

	            }
	         } else if(client.state == PoolRegistry.INIT_SCENE) {
	            if(guard == 852588594) {
	               return;
	            }

	            // The scene is created with a size of 104 by 104, and the canvas with a size of
	            // 512 by 512. Both are stored in two holders each.
	            SceneHolder.current = SceneFactory.create(client.regionSource, 104, 104, client.preferences.getSetting(-819637604), (byte) -8);
	            ScriptOpcodes2.sceneRef = SceneHolder.current;
	            Level.canvas = new Canvas2(512, 512);
	            LoadAction.showProgress(30, TextStrings.SCENE_LABEL, -1747166286);
	            WidgetNodeData.setCurrentInterface(PoolRegistry.INIT_DEFINITIONS, -1451334217);
	         } else if(PoolRegistry.INIT_DEFINITIONS == client.state) {
	            // The config archive must be ready before the extra config archive is checked.
	            // Only when both are ready do the definitions get wired up.
	            if(!NullSafeComparator.sharedPool.isReady(-1966323860)) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               LoadAction.showProgress(40, TextStrings.NET_PREFIX + Cache2.percentLoaded(NullSafeComparator.sharedPool, 1570176546) + "%", -1263903461);
	            } else if(!ByteBlob.cache.isReady(1809428020)) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               // This progress value is mapped into the 80 to 96 range. For example, 60
	               // percent loaded shows 60/6 + 80 = 90.
	               LoadAction.showProgress(40, TextStrings.NET_PREFIX + (Cache2.percentLoaded(LookupTables.mainTable, 1674216443) / 6 + 80) + "%", -878986155);
	            } else {
	               GroundItemCache.setArchive(NullSafeComparator.sharedPool, -1010700983);
	               FontLoader.setArchive(NullSafeComparator.sharedPool, (byte) 34);
	               Cache2 configs = NullSafeComparator.sharedPool;
	               Cache2 models = WorldMapArea.worldMapCache;
	               ClanData.configArchive = configs;
	               ClientStateUtil.cachedArchive = models;
	               // The entry count of config group 3 is stored through a multiplication, as the
	               // other counters in this class are.
	               ObjectDefinition.loadCount = ClanData.configArchive.getEntryCount(3, -1777475009) * -1806846013;
	               configs = NullSafeComparator.sharedPool;
	               models = WorldMapArea.worldMapCache;
	               boolean lowMemory = client.lowMemory;
	               PacketSender.sharedCache = configs;
	               ModelSource.renderer = models;
	               PacketSender.loggedIn = lowMemory;
	               ConfigEntry.setSources(NullSafeComparator.sharedPool, WorldMapArea.worldMapCache, -130015486);
	               Sound.archive = NullSafeComparator.sharedPool;
	               // This call needs Resource.primary, which the title sprite stage set. That is
	               // one reason the stages must run in order.
	               Archive2Utils.initialize(NullSafeComparator.sharedPool, WorldMapArea.worldMapCache, client.fileFlags, Resource.primary, (byte) 23);
	               SequenceLoader.initialize(NullSafeComparator.sharedPool, ChunkData.animArchive, CryptoUtils.cachedKey, RegionLoader.sharedPool, -1272889423);
	               configs = NullSafeComparator.sharedPool;
	               models = WorldMapArea.worldMapCache;
	               LocDefinition.definitionArchive = configs;
	               LocDefinition.modelArchive = models;
	               ArrayUtil.archive = NullSafeComparator.sharedPool;
	               Mode5.initialize(NullSafeComparator.sharedPool, -1116749936);
	               Archive.tileGrid = new TileGrid2(ScriptOpcodes2.scriptContext, WorldMapArea.worldMapCache, Scheduler2.pendingCallback, CacheSpriteLoader.cacheLoader, OverlayArchive.overlayPool);
	               Envelope2.setSharedSource(NullSafeComparator.sharedPool, 638715219);
	               DefinitionCache.archive = NullSafeComparator.sharedPool;
	               ConfigCache.archive = NullSafeComparator.sharedPool;
	               Mode4.apply(NullSafeComparator.sharedPool, -1710506864);
	               NetworkUtil.setHandler(NullSafeComparator.sharedPool, 509732699);
	               SwapSongTask.sharedPlaylist = NullSafeComparator.sharedPool;
	               ObjectDefinition3.archive = NullSafeComparator.sharedPool;
	               ConfigInitializer.initialize(NullSafeComparator.sharedPool, -610796991);
	               Buffer2.holder = new IndexCache(ResourceRequest.sourceId, 54, KeyStore.language, NullSafeComparator.sharedPool);
	               ArchiveIndexes.altHolder = new IndexCache(ResourceRequest.sourceId, 47, KeyStore.language, NullSafeComparator.sharedPool);
	               NodeKey.sharedStore = new VarStore();
	               configs = NullSafeComparator.sharedPool;
	               Cache2 sprites = Scheduler2.pendingCallback;
	               Cache2 fonts = CacheSpriteLoader.cacheLoader;
	               EntityLoader.configArchive = configs;
	               IndexedQueueIterator.shared = sprites;
	               Definition.cacheSource = fonts;
	               Request loader = WorldMapArea.worldMapLoader;
	               // The seed is built from the hash of the applet class's signers, shifted right
	               // by 2, and from the assertion flag. The result is stored on the world map
	               // loader from the title sprite stage.
	               loader.hashSeed = (Arrays
							.hashCode(ReflectUtil.client.applet.getClass().getSigners()) >> 2) * 301847296 - 594763776 + ((Applet2.assertionsOff ? 1 : 0) - 1) * 1189527552;
	               loader.clientSeed = client.computeSignature();
	               CurveLoadJob.setSharedPair(NullSafeComparator.sharedPool, Scheduler2.pendingCallback, 309025478);
	               Archive2 fontConfigs = NullSafeComparator.sharedPool;
	               Font2.fontSource = Scheduler2.pendingCallback;
	               // The font count is the number of entries in config group 35. It is stored
	               // encoded and decoded again for the array size and the loop bound.
	               IntegerCodec.count = fontConfigs.getEntryCount(35, -2020078666) * -1025069909;
	               Font2.fonts = new Font2[IntegerCodec.count * -296751613];
	               int fontId = 0;

	               while (fontId < -296751613 * IntegerCodec.count) {
	                  if(guard == 852588594) {
	                     return;
	                  }

	                  byte[] data = Archive2.loadFileBytes(fontConfigs, 35, fontId, -138984167);
	                  // A Font2 is created for every id, even when its file data is null. Only
	                  // fonts with data are read and finished, so the array has no null slots.
	                  Font2.fonts[fontId] = new Font2(fontId);
	                  if(data != null) {
	                     Font2.fonts[fontId].readFontData(new Buffer4(data), 2003340279);
	                     Font2.fonts[fontId].finishFont(-938258718);
	                  }

	                  ++fontId;
	               }

	               LoadAction.showProgress(50, TextStrings.DEFINITIONS_DONE, -1123204265);
	               WidgetNodeData.setCurrentInterface(PoolRegistry.LOAD_SPRITES, -1451334217);
	            }
	         } else if(PoolRegistry.LOAD_SPRITES == client.state) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            // Eleven sprite slots are checked. A slot that is loaded during this call is not
	            // counted until the next call, so this stage always takes at least two calls.
	            int loaded = 0;
	            if(SampleMixer2.sprite == null) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               // The sprite and tile ids come from the param config that was decoded in the
	               // sound archive stage.
	               SampleMixer2.sprite = IntHashTable.loadCachedSprite(Scheduler2.pendingCallback, 454829303 * ScriptOpcodes2.paramConfig.originA, 0, (byte) 99);
	            } else {
	               ++loaded;
	            }

	            if(null == RestClient.pendingLoader) {
	               if(guard == 852588594) {
	                  return;
	               }

	               RestClient.pendingLoader = IntHashTable.loadCachedSprite(Scheduler2.pendingCallback, 1494529275 * ScriptOpcodes2.paramConfig.widthA, 0, (byte) 28);
	            } else {
	               ++loaded;
	            }

	            if(null == PacketType.fieldTable) {
	               PacketType.fieldTable = SpriteLoader.loadSpriteArray(Scheduler2.pendingCallback, ScriptOpcodes2.paramConfig.heightA * -1445050151, 0);
	            } else {
	               ++loaded;
	            }

	            if(FrameLoader.cachedBatches == null) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               FrameLoader.cachedBatches = TimedLruCache.decodeTiles(Scheduler2.pendingCallback, ScriptOpcodes2.paramConfig.widthB * 1693420037, 0, -953413690);
	            } else {
	               ++loaded;
	            }

	            if(null == GameState.pendingTable) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               GameState.pendingTable = TimedLruCache.decodeTiles(Scheduler2.pendingCallback, 1547157943 * ScriptOpcodes2.paramConfig.sizeA, 0, -1909733034);
	            } else {
	               ++loaded;
	            }

	            if(null == BitFieldUtil.entryTable) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               BitFieldUtil.entryTable = TimedLruCache.decodeTiles(Scheduler2.pendingCallback, -686775403 * ScriptOpcodes2.paramConfig.flagsA, 0, -1710658948);
	            } else {
	               ++loaded;
	            }

	            if(null == ActionList.sharedSlots) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               ActionList.sharedSlots = TimedLruCache.decodeTiles(Scheduler2.pendingCallback, -1399935551 * ScriptOpcodes2.paramConfig.scaleA, 0, -780692798);
	            } else {
	               ++loaded;
	            }

	            if(null == Refresher.refreshCache) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               Refresher.refreshCache = TimedLruCache.decodeTiles(Scheduler2.pendingCallback, -98215633 * ScriptOpcodes2.paramConfig.scaleD, 0, 232454155);
	            } else {
	               ++loaded;
	            }

	            if(GroundItemCache.arrayCache == null) {
	               GroundItemCache.arrayCache = TimedLruCache.decodeTiles(Scheduler2.pendingCallback, ScriptOpcodes2.paramConfig.scaleB * -93119203, 0, 353829586);
	            } else {
	               ++loaded;
	            }

	            if(null == ClanMember2.entries) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               ClanMember2.entries = SpriteLoader.loadSpriteArray(Scheduler2.pendingCallback, ScriptOpcodes2.paramConfig.scaleC * 1503883711, 0);
	            } else {
	               ++loaded;
	            }

	            if(null == AsyncLoader.pools) {
	               AsyncLoader.pools = SpriteLoader.loadSpriteArray(Scheduler2.pendingCallback, ScriptOpcodes2.paramConfig.offsetB * -42548993, 0);
	            } else {
	               ++loaded;
	            }

	            // The percentage divides by 12 although there are 11 slots. For example, 6 loaded
	            // shows 6*100/12 = 50%, and the value never reaches 100 before the stage moves on.
	            if(loaded < 11) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               LoadAction.showProgress(70, TextStrings.CACHE_PREFIX + loaded * 100 / 12 + "%", -736506808);
	            } else {
	               Blitter.pool = AsyncLoader.pools;
	               // start is called on RestClient.pendingLoader, which must have loaded by this
	               // point for loaded to reach 11.
	               RestClient.pendingLoader.start();
	               // Each colour offset is in the range -10 to 10, and the shared offset is in the
	               // range -20 to 20. The palette of the first sprite in PacketType.fieldTable is
	               // therefore shifted by -30 to 30 per channel.
	               int redOffset = (int)(Math.random() * 21.0D) - 10;
	               int greenOffset = (int)(Math.random() * 21.0D) - 10;
	               int blueOffset = (int)(Math.random() * 21.0D) - 10;
	               int sharedOffset = (int)(Math.random() * 41.0D) - 20;
	               PacketType.fieldTable[0].adjustPaletteRgb(sharedOffset + redOffset, greenOffset + sharedOffset, blueOffset + sharedOffset);
	               LoadAction.showProgress(60, TextStrings.TEXTURE_LABEL, -1437535537);
	               WidgetNodeData.setCurrentInterface(PoolRegistry.INIT_TEXTURES, -1451334217);
	            }
	         } else if(client.state == PoolRegistry.INIT_TEXTURES) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            if(!StringNode.sharedCache.isReady(-2049318891)) {
	               if(guard == 852588594) {
	                  return;
	               }

	               // Progress stays at a fixed 0% until the textures archive is ready.
	               LoadAction.showProgress(70, TextStrings.TEXTURE_PREFIX + "0%", -1084418079);
	            } else {
	               Cache2 textures = StringNode.sharedCache;
	               Cache2 sprites = Scheduler2.pendingCallback;
	               double ratio = client.preferences.computeRatio((byte) 37);
	               int size;
	               if(client.lowMemory) {
	                  if(guard == 852588594) {
	                     return;
	                  }

	                  // Low-memory mode uses a texture size of 64 and otherwise 128. Both are
	                  // passed with a value of 20 and the brightness ratio from preferences.
	                  size = 64;
	               } else {
	                  size = 128;
	               }

	               client.textureProvider = new TextureManager(textures, sprites, 20, ratio, size);
	               Rasterizer2.bind(client.textureProvider);
	               // The brightness ratio is computed again from preferences rather than reused
	               // from the ratio variable above. The rasterizer must already be bound to the
	               // new provider here.
	               Rasterizer2.setBrightness(client.preferences.computeRatio((byte) 37));
	               WidgetNodeData.setCurrentInterface(PoolRegistry.LOAD_TEXTURES, -1451334217);
	            }
	         } else if(client.state == PoolRegistry.LOAD_TEXTURES) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            // This stage is repeated until the provider reports 100 opaque percent, then it
	            // moves on to start the background task.
	            int percent = TextureManager.getOpaquePercentOf(client.textureProvider, -1149354793);
	            if(percent < 100) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               LoadAction.showProgress(80, TextStrings.TEXTURE_PREFIX + percent + "%", -719213846);
	            } else {
	               LoadAction.showProgress(90, TextStrings.TEXTURE_DONE, -938206815);
	               WidgetNodeData.setCurrentInterface(PoolRegistry.INIT_TASK, -1451334217);
	            }
	         } else if(client.state == PoolRegistry.INIT_TASK) {
	            Level.task = new BackgroundTask();
	            // The task is submitted to the same async loader that created the audio line. This
	            // stage runs only once before moving on to the Huffman stage.
	            client.asyncLoader.submitTask(Level.task, 10, 25417241);
	            LoadAction.showProgress(92, TextStrings.SCENE_DONE, -979485513);
	            WidgetNodeData.setCurrentInterface(PoolRegistry.LOAD_HUFFMAN, -1451334217);
	         } else if(PoolRegistry.LOAD_HUFFMAN == client.state) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            // Until the binary archive holds the huffman file, a fixed 0% progress is shown.
	            // Once present, the file is read, decoded into a HuffmanCodec, and registered.
	            if(!CharKind.sharedSource.contains("huffman", "", -2062275599)) {
	               LoadAction.showProgress(94, TextStrings.MIDI_LABEL + 0 + "%", -1124437201);
	            } else {
	               Refresher.register(new HuffmanCodec(CharKind.sharedSource.readFile("huffman", "", -841497815)), -1336494519);
	               LoadAction.showProgress(94, TextStrings.HUFFMAN_DONE, -1342928585);
	               WidgetNodeData.setCurrentInterface(PoolRegistry.LOAD_REMAINING_ARCHIVES, -1451334217);
	            }
	         } else if(PoolRegistry.LOAD_REMAINING_ARCHIVES == client.state) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            // Each remaining archive is checked in order, and progress is shown only for the
	            // first one that is not ready. Each branch maps its own percentage: 4/5 scales 50
	            // to 40, /6+80 maps 60 to 90, and /50+96 maps 100 to 98.
	            if(!ScriptOpcodes2.scriptContext.isReady(-1226857165)) {
	               LoadAction.showProgress(96, TextStrings.HUFFMAN_PREFIX + (Cache2.percentLoaded(ScriptOpcodes2.scriptContext, 549183329) * 4 / 5) + "%", -1228619117);
	            } else if(!OverlayArchive.overlayPool.isReady(-1457581210)) {
	               if(guard == 852588594) {
	                  return;
	               }

	               LoadAction.showProgress(96, TextStrings.HUFFMAN_PREFIX + (Cache2.percentLoaded(OverlayArchive.overlayPool, 2078200223) * 4 / 5) + "%", -818503076);
	            } else if(!LookupTables.mainTable.isReady(-402885760)) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               LoadAction.showProgress(96, TextStrings.HUFFMAN_PREFIX + (Cache2.percentLoaded(LookupTables.mainTable, 1023684023) / 6 + 80) + "%", -1012784276);
	            } else if(!CacheSpriteLoader.cacheLoader.isReady(-951289235)) {
	               LoadAction.showProgress(96, TextStrings.HUFFMAN_PREFIX + (Cache2.percentLoaded(CacheSpriteLoader.cacheLoader, 2038967422) / 50 + 96) + "%", -1460421026);
	            } else {
	               LoadAction.showProgress(98, TextStrings.VERSION_LABEL, -903205404);
	               // version.dat is optional. Without it, client.versionId keeps its earlier
	               // value.
	               if(LookupTables.mainTable.hasFile("version.dat", "", 2005102300)) {
	                  if(guard == 852588594) {
	                     throw new IllegalStateException();
	                  }

	                  client.versionId = new Buffer4(LookupTables.mainTable.readFile("version.dat", "", -841497815)).readInt(1240998160) * 1790910985;
	               }

	               WidgetNodeData.setCurrentInterface(PoolRegistry.LOAD_WORLD_MAP, -1451334217);
	            }
	         } else if(PoolRegistry.LOAD_WORLD_MAP == client.state) {
	            if(guard == 852588594) {
	               throw new IllegalStateException();
	            }

	            // The world map stage waits only while the archive has pending requests and the
	            // default page is not complete. If either condition fails, the world map is
	            // treated as loaded.
	            if(WorldMapStore.worldMap.getPendingCount((byte) 10) > 0 && (guard == 852588594 || !WorldMapStore.worldMap.isComplete(PageKeys.defaultPage.id, (byte) -4))) {
	               if(guard == 852588594) {
	                  throw new IllegalStateException();
	               }

	               // The group percent is divided by 10. For example, 50 shows 5%.
	               LoadAction.showProgress(100, TextStrings.WORLD_PREFIX + WorldMapStore.worldMap.getGroupPercent(PageKeys.defaultPage.id, -11615509) / 10 + "%", -1636584965);
	            } else {
	               // The null check means the world map request is created and started only once,
	               // even if this branch is reached again.
	               if(null == WavLoadThreadFactory.waveSink) {
	                  if(guard == 852588594) {
	                     return;
	                  }

	                  WavLoadThreadFactory.waveSink = new Request();
	                  // The request uses the title sprite resources and PacketType.fieldTable from
	                  // the sprite stage, so those must already be set.
	                  WavLoadThreadFactory.waveSink.start(WorldMapStore.worldMap, GeographyStore.geography, LazyValue.cache, FriendChatMemberEntry.staticConfig, client.resourceList, PacketType.fieldTable, 97651075);
	               }

	               LoadAction.showProgress(100, TextStrings.WORLD_DONE, -1041968863);
	               if(StartupOptions.directStart) {
	                  if(guard == 852588594) {
	                     throw new IllegalStateException();
	                  }

	                  WidgetNodeData.setCurrentInterface(PoolRegistry.FINISHED, -1451334217);
	               } else {
	                  WidgetNodeData.setCurrentInterface(PoolRegistry.IDLE, -1451334217);
	               }

	               // client.pending is cleared only here, once the whole sequence has been passed
	               // through.
	               client.pending = false;
	            }
	         } else if(client.state == PoolRegistry.FINISHED) {
	            if(guard == 852588594) {
	               return;
	            }

	            // FINISHED turns off AbstractNode logging, sets the state manager to 20, and sets
	            // the initial scene from GeographyStore.
	            AbstractNode.loggingEnabled = false;
	            StateManager.setState(20, (byte) 102);
	            RegionLoader2.setActiveScene(GeographyStore.initialScene, -447441409);
	         }

	      }
	   } catch (RuntimeException e) {
	      throw ExceptionWrapper.wrap(e, "hx.hy(" + ')');
	   }
	}
}
