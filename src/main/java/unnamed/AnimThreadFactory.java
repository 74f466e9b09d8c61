/*
 * Creates animation-loading threads that all carry one fixed name, through the ThreadFactory
 * method and three equivalent helpers. It also holds static helpers that work on shared global
 * state: updateQueue and removeEntry act on the SoundQueue count and its parallel arrays,
 * setBounds writes MidiManager fields, and countMatches and findById search file lists and codecs.
 * Most of these methods rethrow any RuntimeException wrapped by ErrorReporter with a short tag.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class AnimThreadFactory implements ThreadFactory {

	public static final int STACK_SIZE = 2048;
	static final int ONE = 1;
	static final int QUEUE_LIMIT = 256;
	static int counter;

	public Thread createNamedThread(Runnable runnable) {
		return new Thread(runnable, "OSRS Maya Anim Load");
	}

	/**
	 * Plays soundId with the given loops and delay only when the sound volume is nonzero, loops is
	 * nonzero and fewer than 50 sounds are queued; with loops 0 nothing is played.
	 */
	static void updateQueue(int soundId, int loops, int delay, int guard) {
		try {
			if (client.preferences.getSoundVolume(-393852336) != 0) {
				if (guard != 84524813) {
					throw new IllegalStateException();
				}
				if (loops != 0 && -1562287111 * SoundQueue.count < 50) {
					if (guard != 84524813) {
						throw new IllegalStateException();
					}
					SoundEngine2.play(-1, soundId, 0, 0, 0, 0, loops, delay, false, 1549729269);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("gz.ai(").append(')').toString());
		}
	}

	public static void releaseAll(SoundEngine state) {
		if (state == null) {
			state.closeStreams();
			return;
		}

		// The try surrounds the whole loop, so an exception from the first slot's reset is logged
		// and the second slot is left unreset.
		try {
			for (int index = 0; index < 2; ++index) {
				AudioLineBase line = state.threads[index];
				if (null != line) {
					line.reset(-855755305);
				}
			}
		} catch (Exception e) {
			Config2.logError(null, e, (byte) 74);
		}
	}

	/**
	 * Uses the same fixed name as the helper methods; a failing constructor is rethrown wrapped.
	 */
	@Override
	public Thread newThread(Runnable runnable) {
		try {
			return new Thread(runnable, "OSRS Maya Anim Load");
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("gz.newThread(").append(')').toString());
		}
	}

	public Thread createWorker(Runnable runnable) {
		return new Thread(runnable, "OSRS Maya Anim Load");
	}

	public Thread spawnThread(Runnable runnable) {
		return new Thread(runnable, "OSRS Maya Anim Load");
	}

	public static Thread threadFor(AnimThreadFactory factory, Runnable runnable) {
		// A null factory still yields a thread with the same name.
		return factory != null ? factory.spawnThread(runnable) : new Thread(runnable, "OSRS Maya Anim Load");
	}

	static int countMatches(Archive2 indexes, int guard) {
		try {
			// Starts from the binary and sprite file counts and adds one for each optional sprite
			// name the index finds; with 3 binary files, 2 sprite files and 2 of 4 optional names
			// found, the result is 7.
			int total = Config.binaryFiles.length + Config.spriteFiles.length;
			String[] strings = Config.optionalSpriteFiles;

			for (int index = 0; index < strings.length; ++index) {
	            if (guard <= -1449240215) {
	                throw new IllegalStateException();
	            }
	            if (indexes.indexOf(strings[index], (byte) -74) != -1) {
	                if (guard <= -1449240215) {
	                    throw new IllegalStateException();
	                }
	                ++total;
	            }
			}
			return total;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("gz.ap(").append(')').toString());
		}
	}

	static void setBounds(int position, int program, int transpose, int delay, byte guard) {
		try {
			// Each argument is stored scaled by its own constant multiplier; position lands in
			// velocity and the byte guard is not used.
			MidiManager.velocity = position * -1908901447;
			MidiManager.program = program * 213656777;
			MidiManager.transpose = -1588644415 * transpose;
			MidiManager.delay = 952045057 * delay;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("gz.ar(").append(')').toString());
		}
	}

	public static ByteCodec2 findById(ByteCodec2[] codecs, int id, byte guard) {
		try {
			// Returns the first codec whose column count equals id, or null when none matches or
			// the array is empty.
			for (ByteCodec2 codec : codecs) {
	            if (guard != 1) {
	                throw new IllegalStateException();
	            }
	            if (id == codec.columnCount()) {
	                if (guard != 1) {
	                    throw new IllegalStateException();
	                }
	                return codec;
	            }
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("gz.ap(").append(')').toString());
		}
	}

	static void removeEntry(int start, int guard) {
		try {
			// The count is lowered before the shift so the loop stops at the new last index while
			// index + 1 still reaches the old last slot; with 5 entries and start 2, slots 3 and 4
			// move down to 2 and 3, and slot 4 keeps its old values.
			SoundQueue.count -= -1454248375;
			client.updateSoundQueue(-1);

			// shift the remaining entries down over the removed slot
			for (int index = start; index < SoundQueue.count * -1562287111; ++index) {
	            if (guard != 151652605) {
	                throw new IllegalStateException();
	            }
	            SoundQueue.ids[index] = SoundQueue.ids[index + 1];
				SoundQueue.sounds[index] = SoundQueue.sounds[1 + index];
				SoundQueue.volumes[index] = SoundQueue.volumes[index + 1];
				SoundQueue.sizes[index] = SoundQueue.sizes[index + 1];
				SoundQueue.lengths[index] = SoundQueue.lengths[index + 1];
				SoundQueue.radii[index] = SoundQueue.radii[index + 1];
				SoundQueue.delays[index] = SoundQueue.delays[1 + index];
				SoundQueue.flags[index] = SoundQueue.flags[1 + index];
			}
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("gz.an(").append(')').toString());
		}
	}

}
