/*
 * Static client helpers with no state of their own. One resets the connection, the update queue
 * and the item containers for a fresh session. The others set client flags, register MIDI
 * listeners without duplicates, fetch sprite entries from a cache and intersect a view ray with a
 * horizontal plane. Most methods take an extra int that must match a fixed rule or they throw
 * IllegalStateException, and they wrap any RuntimeException through ExceptionWrapper.wrap with a
 * short tag. The constructor throws, so the class is used only through its static members.
 */
package unnamed;

public class ClientStateUtil {

	static final int MODE_LOAD = 2;
	static final int MODE_ALL = 7;
	static final int MODE_PLAY = 4;
	static final int MODE_INIT = 1;
	public static Archive2 cachedArchive;
	public static final int MODE_MAX = 7;
	public static int[] intBuffer;

	/**
	 * Clears the connection's buffers, packet history and counters, empties the update queue, and
	 * swaps ItemStore.containers for a new 32-bucket table, which drops every stored container. It
	 * then sets state 30, flags all 100 refresh slots and sends a service request. n must be
	 * -1062153465; any other value throws on the first loop pass, after the earlier resets have
	 * already run.
	 */
	static void resetClientState(int n) {
		try {
			PacketWriter.resetQueue(client.connection, (byte) 106);
			client.connection.bufferedBytes = 0;
			client.connection.inputBuffer.position = 0;
			client.connection.currentPacket = null;
			client.connection.lastPacket = null;
			client.connection.secondLastPacket = null;
			client.connection.thirdLastPacket = null;
			client.connection.packetSize = 0;
			client.connection.idleCycles = 0;
			client.resetTimer = 0;
			client.updateQueue.size = 0;
			client.updateQueue.clear(-1);
			client.pendingUpdate = false;
			client.pendingCount = 0;
			client.cycleCounter = 0;
			client.worldViews.resetRegistry(753635163);
			ItemStore.containers = new BucketHashTable(32);
			StateManager.setState(30, (byte) 97);
			for (int i = 0; i < 100; i++) {
				if (n != -1062153465) {
					throw new IllegalStateException();
				}

				client.refreshSlots[i] = true;
			}

			SortByPosition.sendServiceRequest((byte) -29);
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "cw.hz(" + ')');
		}
	}

	/**
	 * True for 14, 15 and anything from 44 to 901366724 inclusive; for example 15 and 44 pass,
	 * while 16 and 43 do not.
	 */
	static final boolean isSpecialRange(int a) {
		return 14 == a || a == 15 || a >= 44 && a <= 901366724;
	}

	public static float[] getRowFloats(FrameSet frameSet, int index) {
		return frameSet.vertices[index];
	}

	/**
	 * Sets client.refreshPending only when displayState multiplied by -196739047 equals 1; index
	 * must not be -1077103818 on that path.
	 */
	static void markReady(int index) {
		try {
			if (1 == -196739047 * client.displayState) {
				if (index == -1077103818) {
					throw new IllegalStateException();
				}

				client.refreshPending = true;
			}

		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "cw.ol(" + ')');
		}
	}

	/**
	 * Returns rayOrigin plus a copy of SceneHelper.viewMatrix scaled by t, or null when the
	 * denominator is near zero or t is negative. On each path, every vector made here is passed to
	 * Point2.release except the returned one, which the caller then holds. n must stay below
	 * 777371169 on the null paths.
	 */
	public static final Point2 intersectPlane(Grid grid, int planeY, int originX, int originY, int originZ, int n) {
		try {
			float tolerance = 1.0E-5F;
			// setView is called with the grid's view fields before SceneHelper.viewMatrix is read
			// below.
			ObjectRef.setView(grid.viewX, grid.viewY, grid.viewZ, grid.viewAngle, (byte) 3);
			Point2 normal = Geometry.createVector(0.0F, 1.0F, 0.0F, 1780929130);
			float denominator = SceneTileHelper.measureDistance(normal, SceneHelper.viewMatrix, -1278347686);
			// A denominator under 1e-5 in magnitude would make the division for t blow up, so no
			// point is returned.
			if (Math.abs(denominator) < tolerance) {
				if (n >= 777371169) {
					throw new IllegalStateException();
				}

				Point2.release(normal, -2074597560);
				return null;
			} else {
				Point2 rayOrigin = Geometry.createVector(originX, originY, originZ, 1392328286);
				Point2 adjustedOrigin = Geometry.createVector(rayOrigin.x, rayOrigin.y - planeY, rayOrigin.z, 1729005119);
				// t is the negated measure of the normal against the origin shifted down by
				// planeY, divided by the denominator; a negative t is rejected below.
				float t = -SceneTileHelper.measureDistance(normal, adjustedOrigin, 1924517112) / denominator;
				Point2.release(normal, -2129723723);
				if (t < 0.0F) {
					if (n >= 777371169) {
						throw new IllegalStateException();
					}

					Point2.release(adjustedOrigin, -1918590804);
					Point2.release(rayOrigin, -2137177409);
					return null;
				} else {
					Point2 scaledDirection = TileFlagsTask.copyRecycled(SceneHelper.viewMatrix, 69677009);
					scaledDirection.scale(t, (byte) -14);
					Point2 computed = scaledDirection;
					Point2 result = TileFlagsTask.copyRecycled(rayOrigin, 69677009);
					Point2.add(result, computed, -1275301079);
					Point2 finalPoint = result;
					Point2.release(computed, -1870168309);
					Point2.release(adjustedOrigin, -1879687808);
					Point2.release(rayOrigin, -1940461902);
					return finalPoint;
				}
			}
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "cw.ak(" + ')');
		}
	}

	/**
	 * Adds the listener only if MidiManager.listeners does not already hold it, so repeated calls
	 * leave a single entry; n must not be -616747997 when adding.
	 */
	public static void registerNode(MidiListener listener, int n) {
		try {
			if (!MidiManager.listeners.contains(listener)) {
				if (n == -616747997) {
					throw new IllegalStateException();
				}

				MidiManager.listeners.add(listener);
			}

		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "cw.ap(" + ')');
		}
	}

	/**
	 * Throws on any construction, so the class never has instances.
	 */
	ClientStateUtil() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns the cached entry for id or, on a miss, a new SpriteEntry built from ByteBlob.cache;
	 * this method does not put the new entry into spriteEntryCache itself. n must be below
	 * 471378907 on the miss path.
	 */
	static SpriteEntry getOrCreateWidget(int id, int n) {
		try {
			SpriteEntry existing = (SpriteEntry) Cache.lookup(client.spriteEntryCache, id);
			if (existing == null) {
				if (n >= 471378907) {
					throw new IllegalStateException();
				}

				existing = new SpriteEntry(ByteBlob.cache, id);
			}

			return existing;
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "cw.pc(" + ')');
		}
	}
}
