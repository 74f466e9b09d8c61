/*
 * Groups static client helpers with a small ByteCodec2 implementation whose two fields are stored
 * multiplied by constants and multiplied again when read. commitSettings copies pending input
 * fields into current ones under a lock. processUpdate pushes one brightness value to the
 * rasterizer, textures, audio sink and preferences. resetClientState clears session state across
 * many shared holders, rebuildLocalState reads actor updates from a buffer and checks its length,
 * and foldAccent maps accented characters to plain letters. The larger methods rethrow any
 * RuntimeException through ExceptionWrapper.aj with a method tag, and several compare a token
 * argument with a fixed value and throw IllegalStateException on a mismatch.
 */
package unnamed;

import java.util.Arrays;

public class ClientUtils implements ByteCodec2 {
	static long cacheKey;
	final public int index;
	final int stride;
	static Resampler stateHolder;
	/**
	 * Built from two zeros, so every accessor returns 0 for it, since 0 times any constant is 0;
	 * the three array getters all hand out this one object.
	 */
	final static ClientUtils defaultInstance = new ClientUtils(0, 0);
	static final int ONE = 1;

	static int frameCounter;

	public static final int LIMIT = 28;

	// static method: copies the pending values over under the shared lock
	public static void commitSettings(int token) {
		try {
			// Holding GameState.ar makes the copy and the reset of GameState.at one step for any
			// writer that also locks it, so a press recorded by such a writer lands wholly before
			// or after this commit.
			synchronized (GameState.ar) {
				GameState.mouseButton = GameState.mouseState * 117282851;
				GameState.mouseX = 1404146261 * GameState.ak;
				GameState.mouseY = -1423545557 * GameState.az;
				GameState.aa = 8450793421353065585L * GameState.aw;
				GameState.pressedButton = GameState.at * -2039459719;
				GameState.pressedX = GameState.ae * 701363381;
				GameState.pressedY = GameState.av * -1901643931;
				GameState.au = 4577002666813065293L * GameState.ao;
				// Clearing at means the next commit writes 0 into pressedButton unless a new press
				// is stored first; the other pending fields keep their values.
				GameState.at = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.aj(e, "aa.aj(" + ')');
		}
	} // end commitSettings

	/**
	 * Ignores code and returns the same value as rowCount, which is 0 for defaultInstance.
	 */
	@Override
	public int indexOf(byte code) {
		try {
			return this.stride * -97929993;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.aj(e, "aa.aj(" + ')');
		}
	}

	static Resource cache;

	/**
	 * Applies one brightness value dt to each consumer in turn; the wave sink is skipped when
	 * WavLoadThreadFactory.waveSink is null, and the last step stores dt in client.preferences.
	 */
	static final void processUpdate(double dt) {
		try {
			// Runs before applyBrightness, which reads Rasterizer2.state.textureLoader.
			Rasterizer2.setBrightness(dt);
			TextureManager.applyBrightness((TextureManager) Rasterizer2.state.textureLoader,
					dt);
			if (null != WavLoadThreadFactory.waveSink) {
				WavLoadThreadFactory.waveSink.ao((byte) -80);
			}

			// Emptying the icon cache after the change means entries built earlier are not reused,
			// so later lookups must rebuild them.
			ObjectDefinition2.iconCache.clear();
			client.preferences.setBrightness(dt);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.aj(e, "aa.nv(" + ')');
		}
	}

	/**
	 * Each call builds a new one-element array, so a caller may overwrite its slot without
	 * affecting other callers, though the element itself is the shared defaultInstance.
	 */
	public static ClientUtils[] getAllInstances() {
		return new ClientUtils[] { defaultInstance };
	}

	/**
	 * Same as getAllInstances: a fresh array holding defaultInstance.
	 */
	public static ClientUtils[] getInstanceArray() {
		return new ClientUtils[] { defaultInstance };
	}

	@Override
	public int rowCount() {
		return -97929993 * this.stride;
	}

	@Override
	public int columnCount() {
		// Uses a different constant from rowCount and indexOf.
		return this.stride * 2143212347;
	}

	// static method: full client state reset
	static void resetClientState(int token) {
		try {
			client.jr_2 = 4635754108454754739L;
			// The task count is reset only when a task exists; with a token other than 1551218912
			// the method returns here, before any other state is touched.
			if (Level.task != null) {
				if (token != 1551218912) {
					return;
				}
				Level.task.count = 0;
			}

			client.ah = true;
			client.jh_2 = true;
			client.nv = 4313877157477346649L;

			AmbientSound.clearAllSounds();
			// The writer queue is reset first, then the buffered count, input position, current
			// packet, three previous packets, packet size and idle counter are cleared, so the
			// connection starts with no partial or remembered packet.
			PacketWriter.resetQueue(client.cs, (byte) 110);
			client.cs.bufferedBytes = 0;
			client.cs.inputBuffer.position = 0;
			client.cs.currentPacket = null;
			client.cs.lastPacket = null;
			client.cs.secondLastPacket = null;
			client.cs.thirdLastPacket = null;
			client.cs.packetSize = 0;
			client.cs.idleCycles = 0;

			client.jn_2 = 0;
			client.lb_2 = 0;
			client.oj_2 = 0;
			client.menu.entryCount = 0;
			client.menu.refresh(-1);
			client.menuOpen = false;

			client.idleTime = 0;
			GroundItemCache.groups.clear();
			GroundItemCache.itemCache.clear();
			IntrusiveList.clearStatic(GroundItemCache.sentinel);
			GroundItemCache.seed = 0;

			client.ho_2 = 0;
			client.sk_2 = false;
			SoundQueue.count = 0;
			client.tg(-1);
			client.mr_2 = 0;
			client.gu_2 = 0;
			Matrix.shared = null;
			client.vk_2 = 0;

			client.uz = 1557761453;
			client.uu = 0;
			client.us = 0;
			client.ok_2 = Mode2.THREE;
			client.os = Mode2.THREE;
			client.worldViews.resetRegistry(102645349);

			client.gv_2 = 1511140419;
			client.projectiles.clear();
			client.mouseEvents.clear();
			client.timerEvents.clear();
			// The loop bound is the scaled SequenceLoader.archiveId; with a wrong token a bound
			// above 5000 throws before the loop starts.
			if (1189518373 * SequenceLoader.archiveId > 5000
					&& token != 1551218912) {
				throw new IllegalStateException();
			}
			// When nn_2 is false only the entries whose WidgetLookup.aj lookup is non-null are
			// zeroed, each followed by client.yz; when it is true both arrays are filled with 0
			// wholesale and yz is not called.
			if (!client.nn_2) {
				for (int i = 0; i < 1189518373 * SequenceLoader.archiveId; ++i) {
					if (token != 1551218912) {
						throw new IllegalStateException();
					}

					if (WidgetLookup.aj(i, -1333180455) != null) {
						if (token != 1551218912) {
							return;
						}

						BitFieldUtil.spareValues[i] = 0;
						BitFieldUtil.packedValues[i] = 0;
						client.yz(i);
					}
				}
			} else {
				if (token != 1551218912) {
					throw new IllegalStateException();
				}

				Arrays.fill(BitFieldUtil.spareValues, 0);
				Arrays.fill(BitFieldUtil.packedValues, 0);
			}

			if (NodeKey.sharedStore != null) {
				if (token != 1551218912) {
					return;
				}

				VarStore.removeTransient(NodeKey.sharedStore, (byte) 29);
			}

			client.mw_2 = 608185183;
			// Unloads the current root interface from Archive.tileGrid unless its decoded id is
			// -1; the field is overwritten just below either way.
			if (-1 != client.rootInterface * 905001027) {
				if (token != 1551218912) {
					throw new IllegalStateException();
				}

				Archive.tileGrid.unload(905001027 * client.rootInterface, -2038463720);
			}

			// Every entry of the old table is handed to handleTarget before the table is replaced with a
			// new eight-bucket table, because the entries are not reachable after the swap.
			for (WidgetNodeData wnd = (WidgetNodeData) client.interfaceParents.first(); null != wnd; wnd = (WidgetNodeData) client.interfaceParents
					.nextEntry()) {
				if (token != 1551218912) {
					throw new IllegalStateException();
				}

				RegionFilter.handleTarget(wnd, true, (byte) 0);
			}

			client.rootInterface = -1907545195;
			client.interfaceParents = new BucketHashTable(8);
			client.mk = null;
			// The menu is cleared a second time, after handleTarget has run for every interface
			// entry.
			client.menu.entryCount = 0;
			client.menu.refresh(-1);
			client.menuOpen = false;

			Caches.pn(client.caches, null, null, new int[] { 0, 0, 0, 0, 0 }, 0,
					-1, (byte) -77);

			// Assumes chatNames, chatMuted, tradeOffers and refreshSlots hold at least 8, 8, 8 and 100 elements.
			for (int i = 0; i < 8; ++i) {
				if (token != 1551218912) {
					throw new IllegalStateException();
				}

				client.chatNames[i] = null;
				client.ke(i);
				client.chatMuted[i] = false;
			}

			// Replaces the container table with a new 32-bucket table rather than emptying the old
			// one.
			ItemStore.containers = new BucketHashTable(32);
			client.ja_2 = true;

			for (int i = 0; i < 100; ++i) {
				if (token != 1551218912) {
					throw new IllegalStateException();
				}

				client.refreshSlots[i] = true;
			}

			SortByPosition.sendServiceRequest((byte) -57);
			ParamUtils.cache = null;
			Social.instance.primaryList.clearAll(0);
			Social.instance.secondaryList.clearAll(0);
			Social.instance.primaryList.pendingLogins.clear();
			client.uc(-1);
			ScreenState.hu_2 = null;
			Arrays.fill(client.clanChannels, null);
			OptionSet.holder = null;
			client.hm(-1);
			Arrays.fill(client.clanSettings, null);

			// Each of the 8 trade slots gets a new PlayerState before client.fw is called for that
			// index.
			for (int i = 0; i < 8; ++i) {
				if (token != 1551218912) {
					throw new IllegalStateException();
				}

				client.tradeOffers[i] = new PlayerState();
				client.fw(i);
			}

			WorldState.tradeHistory = null;
			client.ik_2 = 0;
			client.id_2 = 0;
			client.if__2 = 0;
			client.ip_2 = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.aj(e, "aa.hd(" + ')');
		}
	}

	// static method: updates local state from the buffer and checks its size
	static final void rebuildLocalState(Actor2 region, boolean doRender,
			SceneDescriptor buf, int token) {
		// Runs before the try block, so an exception from client.bw is not wrapped with the aa.le
		// tag.
		client.bw(region, doRender, buf);
		try {
			// Both counters are zeroed before the three readers below, and the loop then walks the
			// first removedNpcCount entries of removedNpcs.
			client.removedNpcCount = 0;
			client.updatedNpcCount = 0;
			ActorEntity.readMovement(region, buf);
			ActorEntity.readAdded(region, doRender, buf);
			ActorEntity.readUpdates(region, buf);

			// For each index recorded by the readers, an NPC whose removed flag is set loses its
			// definition and value list and is unlinked; entries without the flag are left as they
			// are.
			for (int i = 0; i < 675119733 * client.removedNpcCount; ++i) {
				// In this method the token 1076101432 is the one that throws; any other value
				// passes.
				if (token == 1076101432) {
					throw new IllegalStateException();
				}

				int idx = client.removedNpcs[i];
				ActorEntity player = (ActorEntity) region.npcs.get(idx);
				if (player.removed) {
					if (token == 1076101432) {
						throw new IllegalStateException();
					}

					player.definition = null;
					player.valueList = null;
					player.unlinkChain();
				}
			}

			// After all readers the decoded buffer position must equal the decoded packet size,
			// meaning every byte was consumed; e.g. position 40 against size 42 throws a
			// RuntimeException whose message joins 40, ClientInfo.aj and 42, and client.hf runs
			// only on a match.
			if (client.cs.packetSize * -59638065 != buf.position * -1275301079) {
				if (token == 1076101432) {
					throw new IllegalStateException();
				}

				throw new RuntimeException(String.valueOf(-1275301079 * buf.position) + ClientInfo.aj
						+ -59638065 * client.cs.packetSize);
			} else {
				client.hf(region, doRender, buf);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.aj(e, "aa.le(" + ')');
		}
	}// end rebuildLocalState

	// static method: accent folding
	static char foldAccent(char c, Options charSet, int token) {
		try {
			// Only characters 192 to 255, the Latin-1 accented range, go through the table below;
			// anything else reaches the checks for 338, 339 and 376.
			if (c >= 192) {
				// A token other than -888727155 throws on the first check reached, but characters
				// below 192 other than the three special ones return unchanged without any check.
				if (token != -888727155) {
					throw new IllegalStateException();
				}

				if (c <= 255) {
					if (token != -888727155) {
						throw new IllegalStateException();
					}

					// Each range maps to one base letter, e.g. 201 (É) lies in 200..203 and
					// returns 'E'; codes in no range, such as 208 (Ð), 215 (×), 216 (Ø), 222 (Þ),
					// 247 (÷) and 254 (þ), fall through and come back unchanged.
					if (c >= 192 && c <= 198) {
						return 'A';
					}

					if (199 == c) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						return 'C';
					}

					if (c >= 200) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						if (c <= 203) {
							if (token != -888727155) {
								throw new IllegalStateException();
							}

							return 'E';
						}
					}

					if (c >= 204 && c <= 207) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						return 'I';
					}

					// Ñ (209) and ñ (241) are folded only when charSet is not Options.ac; for
					// Options.ac they come back unchanged.
					if (209 == c && Options.ac != charSet) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						return 'N';
					}

					if (c >= 210) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						if (c <= 214) {
							return 'O';
						}
					}

					if (c >= 217) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						if (c <= 220) {
							if (token != -888727155) {
								throw new IllegalStateException();
							}

							return 'U';
						}
					}

					if (221 == c) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						return 'Y';
					}

					// ß (223) becomes the single lowercase letter 's', not "ss".
					if (c == 223) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						return 's';
					}

					if (c >= 224) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						if (c <= 230) {
							if (token != -888727155) {
								throw new IllegalStateException();
							}

							return 'a';
						}
					}

					if (231 == c) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						return 'c';
					}

					if (c >= 232) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						if (c <= 235) {
							if (token != -888727155) {
								throw new IllegalStateException();
							}

							return 'e';
						}
					}

					if (c >= 236) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						if (c <= 239) {
							return 'i';
						}
					}

					if (c == 241 && charSet != Options.ac) {
						return 'n';
					}

					if (c >= 242) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						if (c <= 246) {
							return 'o';
						}
					}

					if (c >= 249) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						if (c <= 252) {
							if (token != -888727155) {
								throw new IllegalStateException();
							}

							return 'u';
						}
					}

					// Both 253 (ý) and 255 (ÿ) return 'y'.
					if (c == 253) {
						return 'y';
					}

					if (token != -888727155) {
						throw new IllegalStateException();
					}

					if (c == 255) {
						if (token != -888727155) {
							throw new IllegalStateException();
						}

						return 'y';
					}
				}
			}

			// Œ (338), œ (339) and Ÿ (376) lie outside Latin-1 and are handled here; the ligatures
			// fold to a single 'O' or 'o'.
			if (338 == c) {
				if (token != -888727155) {
					throw new IllegalStateException();
				}

				return 'O';
			} else if (c == 339) {
				if (token != -888727155) {
					throw new IllegalStateException();
				}

				return 'o';
			} else if (376 == c) {
				return 'Y';
			} else {
				return c;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.aj(e, "aa.aj(" + ')');
		}
	}// end foldAccent

	// constructor: stores both values in encoded form
	ClientUtils(int index, int stride) {
		// Both arguments are stored multiplied by constants; rowCount, columnCount and indexOf
		// multiply stride again on read, while index is public and readers see the stored product.
		this.index = 587954869 * index;
		this.stride = stride * -12759865;
	}

	public static ClientUtils[] getInstanceCopy() {
		return new ClientUtils[] { defaultInstance };
	}

}
