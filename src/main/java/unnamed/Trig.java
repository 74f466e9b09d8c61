/*
 * Fixed-point trigonometry on a circle of 16384 steps. Sine and cosine tables are filled once and
 * indexed by masking any int angle into range. Angles convert from a vector through atan2 and to
 * radians as a float. processEntities walks an Actor2's pendingSpawns list, counts down two
 * per-entry timers and calls client.spawnObject for entries that pass their checks.
 */
package unnamed;

public class Trig {
	static final int SIZE = 16384;
	static final int[] SIN = new int[SIZE];

	static final int COS_SIZE = SIZE;
	static final int[] COS = new int[COS_SIZE];

	// Sine and cosine scaled by 16384, with SIZE steps per full turn.
	static {
		final double _internal = (Math.PI * 2 / SIZE);
		for (int i = 0; i < SIZE; i++) {
			// The int cast truncates toward zero: index 0 gives SIN 0 and COS 16384, and index
			// 4096 gives SIN 16384 and COS 0.
			Trig.SIN[i] = (int) (16384.0D * Math.sin(i * _internal));
			Trig.COS[i] = (int) (16384.0D * Math.cos(i * _internal));
		}
	}

	public static int cos(int angle) {
		// This parses as angle & (SIZE - 1), so -1 maps to 16383 and 16384 maps to 0.
		return COS[angle & SIZE - 1];
	}

	public static int sin(int angle) {
		return SIN[angle & SIZE - 1];
	}

	public static int cos2(int angle) {
		return COS[angle & SIZE - 1];
	}

	public static int cos3(int angle) {
		return COS[angle & SIZE - 1];
	}

	public static int sin2(int angle) {
		return SIN[angle & SIZE - 1];
	}

	public static int sin3(int angle) {
		return SIN[angle & SIZE - 1];
	}

	public static int angle(int y, int x) {
		// Negative results wrap: (1,0) gives 4096, (-1,0) gives -4096, which masks to 12288, and
		// (0,0) gives 0.
		return (int) Math.round((SIZE / (2 * Math.PI)) * Math.atan2(y, x)) & SIZE - 1;
	}

	public static int angle2(int y, int x) {
		return (int) Math.round((SIZE / (2 * Math.PI)) * Math.atan2(y, x)) & SIZE - 1;
	}

	public static int angle3(int y, int x) {
		return (int) Math.round((SIZE / (2 * Math.PI)) * Math.atan2(y, x)) & SIZE - 1;
	}

	public static int angle4(int y, int x) {
		return (int) Math.round((SIZE / (2 * Math.PI)) * Math.atan2(y, x)) & SIZE - 1;
	}

	public static float toRadians(int angle) {
		// Wraps first, then scales, so 4096 gives about pi/2.
		return (float) ((Math.PI * 2 / SIZE) * (float) (angle & SIZE - 1));
	}

	Trig() throws Throwable {
		throw new Error();
	}

	public static float toRadians2(int angle) {
		return (float) ((Math.PI * 2 / SIZE) * (float) (angle & SIZE - 1));
	}

	static final void processEntities(Actor2 loader, int guard) {
		try {
			for (OptionSet entity = (OptionSet) LinkedDeque.pollHead(loader.pendingSpawns); entity != null; entity = (OptionSet) LinkedDeque.pollNextCursor(loader.pendingSpawns)) {
				// Passing 1100859011 as the guard returns early or throws at many points.
				if (guard == 1100859011) {
					return;
				}

				if (1567800059 * entity.seedValue > 0) {
					entity.seedValue -= 1028800563;
				}

				if (1567800059 * entity.seedValue == 0) {
					if (guard == 1100859011) {
						throw new IllegalStateException();
					}

					// Types 11 become 10 and types 5 to 8 become 4, so 7 becomes 4 and 9 stays 9;
					// an unsupported type leaves the entry linked.
					if (entity.flagsA * 1164039879 >= 0) {
						int id = entity.flagsA * 1164039879;
						int type = -968275809 * entity.countB;
						PacketSender handler = KeyNormalizer.lookup(id, 264960282);
						if (type == 11) {
							if (guard == 1100859011) {
								throw new IllegalStateException();
							}

							type = 10;
						}

						if (type >= 5) {
							if (guard == 1100859011) {
								return;
							}

							if (type <= 8) {
								if (guard == 1100859011) {
									throw new IllegalStateException();
								}

								type = 4;
							}
						}

						if (!handler.supportsType(type, 1192098449)) {
							continue;
						}
					}

					client.spawnObject(loader, -1209225183 * entity.sizeA, 2100731413 * entity.countD, 55581095 * entity.sizeB, entity.offsetA * -1626548053, 1164039879 * entity.flagsA, entity.slotValue * -166971769, -968275809 * entity.countB, -99312829 * entity.countC, -1029185959);
					LinkedNode.unlinkNode(entity);
				} else {
					// The second timer runs only while the first is nonzero, and it acts only at
					// zero with scaled sizeB and offsetA each in 1..102.
					if (entity.depth * -1217862617 > 0) {
						entity.depth -= -744076393;
					}

					if (-1217862617 * entity.depth != 0 || 55581095 * entity.sizeB < 1) {
						continue;
					}

					if (guard == 1100859011) {
						throw new IllegalStateException();
					}

					if (-1626548053 * entity.offsetA < 1) {
						continue;
					}

					if (guard == 1100859011) {
						return;
					}

					if (entity.sizeB * 55581095 > 102 || -1626548053 * entity.offsetA > 102) {
						continue;
					}

					if (guard == 1100859011) {
						throw new IllegalStateException();
					}

					if (895143665 * entity.hashCache >= 0) {
						int id = 895143665 * entity.hashCache;
						int type = 762403611 * entity.offsetB;
						PacketSender handler = KeyNormalizer.lookup(id, 1934858791);
						if (11 == type) {
							type = 10;
						}

						if (type >= 5) {
							if (guard == 1100859011) {
								throw new IllegalStateException();
							}

							if (type <= 8) {
								if (guard == 1100859011) {
									throw new IllegalStateException();
								}

								type = 4;
							}
						}

						if (!handler.supportsType(type, 170463887)) {
							if (guard == 1100859011) {
								throw new IllegalStateException();
							}

							continue;
						}
					}

					client.spawnObject(loader, -1209225183 * entity.sizeA, 2100731413 * entity.countD, 55581095 * entity.sizeB, -1626548053 * entity.offsetA, 895143665 * entity.hashCache, entity.flagsB * -1823725945, 762403611 * entity.offsetB, entity.countC * -99312829, -1029185959);
					entity.depth = 744076393;
					// The entry is dropped when both ids are -1, or when the two sets have equal
					// ids, slot values and types; otherwise depth restarts and it fires again
					// later.
					if (895143665 * entity.hashCache == 1164039879 * entity.flagsA) {
						if (guard == 1100859011) {
							throw new IllegalStateException();
						}

						if (-1 == 1164039879 * entity.flagsA) {
							LinkedNode.unlinkNode(entity);
							continue;
						}
					}

					if (entity.flagsA * 1164039879 != 895143665 * entity.hashCache) {
						continue;
					}

					if (guard == 1100859011) {
						return;
					}

					if (entity.slotValue * -166971769 != -1823725945 * entity.flagsB || entity.offsetB * 762403611 != entity.countB * -968275809) {
						continue;
					}

					if (guard == 1100859011) {
						return;
					}

					LinkedNode.unlinkNode(entity);
				}
			}

		} catch (RuntimeException e) {
			throw RuntimeExceptionWrapper.wrap(e, "ur.kj(" + ')');
		}
	}
}
