package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class TimedState {

	static final int MODULUS = 503;
	long remaining;
	long startTick;
	long endTick;
	long activeTime;
	long waitTime;
	int sizeX;
	int ticksElapsed;
	public boolean dirty = false;
	int counter;
	int lastIndex;

	public void configure(int size, byte guard) {
		try {
			this.remaining = ClientUtils2.nextTimestamp((byte) -5) * 8953840013857754099L;
			this.sizeX = size * 255568907;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.an(" + ')');
		}
	}

	public void tick() {
		this.tickTimers((byte) -60);
	}

	public void tickTimers(byte guard) {
		try {
			if (-1L != this.remaining * -2756715986817579717L) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}

				this.activeTime = (ClientUtils2.nextTimestamp((byte) -107) + 2756715986817579717L * this.remaining) * -811132688087090905L;
				this.remaining = -8953840013857754099L;
			}

			this.counter -= 1460485251;
			this.dirty = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.ai(" + ')');
		}
	}

	public void step() {
		this.tickTimers((byte) -80);
	}

	public static void tickChecked(TimedState state, byte guard) {
		if (state == null) {
			state.resetFlags(guard);
		}

		try {
			state.tickTimers((byte) -32);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.ac(" + ')');
		}
	}

	public void resetIdle() {
		this.startTick = ClientUtils2.nextTimestamp((byte) -124) * -3082866194333271901L;
	}

	public static void updateEnd(TimedState state) {
		if (state == null) {
			state.commit();
		} else {
			if (-1L != state.startTick * -5186246260006454517L) {
				state.endTick = (ClientUtils2.nextTimestamp((byte) -80) + 5186246260006454517L * state.startTick) * -227962628478706015L;
				state.startTick = 3082866194333271901L;
			}

		}
	}

	public void clearDirtyState(byte guard) {
		try {
			this.dirty = false;
			this.ticksElapsed = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.al(" + ')');
		}
	}

	public void endIdle() {
		if (-1L != this.startTick * -5186246260006454517L) {
			this.endTick = (ClientUtils2.nextTimestamp((byte) 7) + 5186246260006454517L * this.startTick) * -227962628478706015L;
			this.startTick = 3082866194333271901L;
		}

	}

	public void update() {
		this.tickTimers((byte) -3);
	}

	public void markDirty() {
		if (-1L != this.remaining * -2756715986817579717L) {
			this.activeTime = (ClientUtils2.nextTimestamp((byte) -85) + 2756715986817579717L * this.remaining) * -811132688087090905L;
			this.remaining = -8953840013857754099L;
		}

		this.counter -= 1460485251;
		this.dirty = true;
	}

	public void clearDirty() {
		this.dirty = false;
		this.ticksElapsed = 0;
	}

	public TimedState() {
		this.startTick = 3082866194333271901L;
		this.remaining = -8953840013857754099L;
		this.activeTime = 0L;
		this.endTick = 0L;
		this.waitTime = 0L;
		this.sizeX = 0;
		this.ticksElapsed = 0;
		this.counter = 0;
		this.lastIndex = 0;
	}

	public void pulse() {
		this.tickTimers((byte) -92);
	}

	public void commit() {
		if (-1L != this.remaining * -2756715986817579717L) {
			this.activeTime = (ClientUtils2.nextTimestamp((byte) -8) + 2756715986817579717L * this.remaining) * -811132688087090905L;
			this.remaining = -8953840013857754099L;
		}

		this.counter -= 1460485251;
		this.dirty = true;
	}

	public static void checkedReset(TimedState state, int guard) {
		if (state == null) {
			state.setEndTimer(guard);
		}

		try {
			if (-1L != state.startTick * -5186246260006454517L) {
				if (guard <= -298159011) {
					throw new IllegalStateException();
				}

				state.endTick = (ClientUtils2.nextTimestamp((byte) -94) + 5186246260006454517L * state.startTick) * -227962628478706015L;
				state.startTick = 3082866194333271901L;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.aj(" + ')');
		}
	}

	// Maps a ligature or sharp s to a plain letter, '\0' when the character is none of them.
	static char foldLigature(char c, int guard) {
		try {
			switch(c) {
				case '\u00df':
					if (guard >= 2026343681) {
						throw new IllegalStateException();
					}

					return 's';
				case '\u00e6':
					if (guard >= 2026343681) {
						throw new IllegalStateException();
					}

					return 'e';
				case '\u0152':
					if (guard >= 2026343681) {
						throw new IllegalStateException();
					}

					return 'E';
				case '\u0153':
					if (guard >= 2026343681) {
						throw new IllegalStateException();
					}

					return 'e';
				case '\u00c6':
					if (guard >= 2026343681) {
						throw new IllegalStateException();
					}

					return 'E';
				default:
					return '\u0000';
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.an(" + ')');
		}
	}

	public static void writeState(TimedState state, Buffer4 buffer, int guard) {
		if (state == null) {
			state.writeFields(buffer, guard);
		}

		try {
			long endValue = state.endTick * -1824326462402132639L / 10L;
			if (endValue < 0L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				endValue = 0L;
			} else if (endValue > 65535L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				endValue = 65535L;
			}

			buffer.writeShort((int) endValue, (byte) -21);
			long activeValue = state.activeTime * 8339549994759054999L / 10L;
			if (activeValue < 0L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				activeValue = 0L;
			} else if (activeValue > 65535L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				activeValue = 65535L;
			}

			buffer.writeShort((int) activeValue, (byte) -103);
			long waitValue = state.waitTime * 2555429578384353639L / 10L;
			if (waitValue < 0L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				waitValue = 0L;
			} else if (waitValue > 65535L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				waitValue = 65535L;
			}

			buffer.writeShort((int) waitValue, (byte) -14);
			buffer.writeShort(418938787 * state.sizeX, (byte) -126);
			buffer.writeShort(455389409 * state.ticksElapsed, (byte) 27);
			buffer.writeShort(-766636587 * state.counter, (byte) -70);
			buffer.writeShort(-913599717 * state.lastIndex, (byte) -77);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.aa(" + ')');
		}
	}

	// Queues one marker per tile, using the first actor found for that tile.
	static final void renderMarkers(int x, int y, int flag) {
		try {
			int[] ids = new int[client.actorList.getObjectCount(-989361076)];
			float[] weights = new float[client.actorList.getObjectCount(-989361076)];
			int index = 0;

			for(Iterator it = client.actorList.iterator(); it.hasNext(); ++index) {
				if (flag == 1223786213) {
					throw new IllegalStateException();
				}

				Actor2 actor = (Actor2) it.next();
				ids[index] = -139155621 * actor.id;
				weights[index] = actor.grid.weight;
			}

			ConfigType.sortByKey(weights, ids, 1240421715);
			HashMap firstByTile = new HashMap();

			for(int i = ids.length - 1; i >= 0; --i) {
				if (flag == 1223786213) {
					return;
				}

				if (weights[i] > 0.0F || ids[i] == -1) {
					Direction tile = SceneObjectRegistry.getLayerTile(client.actorList, ids[i], -689967196);
					if (!firstByTile.containsKey(tile)) {
						if (flag == 1223786213) {
							throw new IllegalStateException();
						}

						firstByTile.put(tile, ids[i]);
					}
				}
			}

			for(int i = 0; i < ids.length; ++i) {
				if (flag == 1223786213) {
					throw new IllegalStateException();
				}

				int id = ids[i];
				Direction tile = SceneObjectRegistry.getLayerTile(client.actorList, id, 277635565);
				Integer firstId = (Integer) firstByTile.get(tile);
				if (firstId != null) {
					if (flag == 1223786213) {
						throw new IllegalStateException();
					}

					if (!firstId.equals(id)) {
						if (flag == 1223786213) {
							throw new IllegalStateException();
						}
					} else if (tile == Direction.NORTH) {
						if (flag == 1223786213) {
							return;
						}

						SortComparator.sendQuery(TextStrings.markerAction, "", 23, 0, x, y, 0, false, id, 1652993907);
					} else if (tile == Direction.SOUTH) {
						if (flag == 1223786213) {
							throw new IllegalStateException();
						}

						Point2 hit = ClientStateUtil.intersectPlane(FlagSnapshot.cursorSprite.grid, 1220971317 * client.cameraY, ClientUtils.frameCounter * 1902216119, Archive.cameraZ * 2037321977, -113374809 * Scheduler2.sortDepth, 516505048);
						if (null != hit) {
							if (flag == 1223786213) {
								throw new IllegalStateException();
							}

							Point2 camera = Geometry.createPoint(-625832873 * client.cameraX, client.cameraY * 1220971317, 2087472901 * client.cameraZ, 1073162049);
							Point2 offset = TileFlagsTask.copyRecycled(hit, 69677009);
							offset.subtract(camera, 48971614);
							Point2 direction = offset;
							Point2 crossed = TileFlagsTask.copyRecycled(Point2.referenceAxis, 69677009);
							crossed.cross(direction, (byte) 52);
							Point2 normal = crossed;
							// Angle in 2048 units, rounded to one of 16 headings.
							int angle = (int) ((float) Math.atan2(SceneTileHelper.measureDistance(normal, Point2.upAxis, -1022923594), (double) SceneTileHelper.measureDistance(Point2.referenceAxis, direction, 808018633)) / 6.283185307179586D * 2048.0D) & 2047;
							angle += 64;
							int heading = (angle & 2047) / 128;
							SortComparator.sendQuery(TextStrings.directionAction, "", 60, heading, 0, 0, 0, false, id, 2098291953);
							Point2.release(camera, -1889902095);
							Point2.release(direction, -1845444160);
							Point2.release(normal, -2082824146);
							Point2.release(hit, -1929680823);
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.lc(" + ')');
		}
	}

	public void resetFlags(byte guard) {
		try {
			this.clearDirtyState((byte) -32);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.ac(" + ')');
		}
	}

	public static void setIdleStatic(TimedState state, int guard) {
		if (state == null) {
			state.setStartTimer(guard);
		} else {
			try {
				state.startTick = ClientUtils2.nextTimestamp((byte) -98) * -3082866194333271901L;
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "pi.ap(" + ')');
			}
		}
	}

	public void setEndTimer(int guard) {
		try {
			if (-1L != this.endTick * -5186246260006454517L) {
				if (guard <= -298159011) {
					throw new IllegalStateException();
				}

				this.remaining = (ClientUtils2.nextTimestamp((byte) -94) + 5186246260006454517L * this.endTick) * -227962628478706015L;
				this.startTick = 3082866194333271901L;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.aj(" + ')');
		}
	}

	public void writeFields(Buffer4 buffer, int guard) {
		try {
			long remainingValue = this.remaining * -1824326462402132639L / 10L;
			if (remainingValue < 0L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				remainingValue = 0L;
			} else if (remainingValue > 65535L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				remainingValue = 65535L;
			}

			buffer.writeShortLE((int) remainingValue, (byte) -21);
			long endValue = this.endTick * 8339549994759054999L / 10L;
			if (endValue < 0L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				endValue = 0L;
			} else if (endValue > 65535L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				endValue = 65535L;
			}

			buffer.writeShortAlt((int) endValue, (byte) -103);
			long activeValue = this.activeTime * 2555429578384353639L / 10L;
			if (activeValue < 0L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				activeValue = 0L;
			} else if (activeValue > 65535L) {
				if (guard == 512381345) {
					throw new IllegalStateException();
				}

				activeValue = 65535L;
			}

			buffer.writeShortLE((int) activeValue, (byte) -14);
			buffer.writeShortLE(418938787 * this.sizeX, (byte) -126);
			buffer.writeShort(455389409 * this.ticksElapsed, (byte) 27);
			buffer.writeShortLE(-766636587 * this.counter, (byte) -70);
			buffer.writeShortAlt(-913599717 * this.lastIndex, (byte) -77);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.aa(" + ')');
		}
	}

	public void setStartTimer(int guard) {
		try {
			if (-1L != this.remaining * -5186246260006454517L) {
				if (guard <= -298159011) {
					throw new IllegalStateException();
				}

				this.remaining = (ClientUtils2.nextTimestamp((byte) -94) + 5186246260006454517L * this.activeTime) * -227962628478706015L;
				this.endTick = 3082866194333271901L;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pi.aj(" + ')');
		}
	}
}
