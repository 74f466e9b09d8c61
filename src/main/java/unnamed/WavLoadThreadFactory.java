/*
 * Creates unstarted threads with a fixed name for sound loading, and keeps the SoundContext passed
 * at construction. It also holds a script handler for three widget opcodes. The handler picks a
 * widget from one of two static sources, pushes a value derived from it onto the shared
 * ScriptStack stacks, and reports whether the opcode was handled.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

class WavLoadThreadFactory implements ThreadFactory {

	static final int MAX_LOAD_RETRIES = 25;
	public static final int LOAD_PRIORITY = 3;
	static int activeLoadCount = 0;
	final SoundContext soundContext;
	static Request waveSink;
	
	/**
	 * Returns 1 for opcodes 1800, 1801 and 1802, and 2 for any other opcode, which leaves the
	 * stacks untouched. A check of 691202777 throws IllegalStateException on the primary path and
	 * in each handled opcode, rethrown through ExceptionWrapper.wrap.
	 */
	static int executeScriptOp(int opcode, CacheEntry context, boolean usePrimary, int check) {
		try {
			boolean handled = true;
			Widget2 selected;
			// When usePrimary is true, DefinitionsPrimary.primaryWidget is used; otherwise
			// HuffmanCodec.midiManager is read.
			if (usePrimary) {
				if (check == 691202777) {
					throw new IllegalStateException();
				}
				selected = DefinitionsPrimary.primaryWidget;
			} else {
				selected = HuffmanCodec.midiManager;
			}
			Widget2 definition = selected;
			if (opcode == 1800) {
				if (check == 691202777) {
					throw new IllegalStateException();
				}
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ParamUtils.extractField(TrigMath.computeActorFlags(definition, 1213224984), 1922808815);
			} else if (1801 == opcode) {
				if (check == 691202777) {
					throw new IllegalStateException();
				}
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				// the popped option number is 1-based
				index = index - 1;
				// Missing options, an index past the end or a null entry all fall through to
				// pushing an empty string, so one value is pushed in each of these cases. For
				// example, number 2 with two options pushes options[1].
				if (null != definition.options) {
					if (check == 691202777) {
						throw new IllegalStateException();
					}
					if (index < definition.options.length) {
						if (check == 691202777) {
							throw new IllegalStateException();
						}

						if (definition.options[index] != null){
							ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = definition.options[index];
							return 1;
						}
						if (check == 691202777) {
							throw new IllegalStateException();
						}
					}
				}
				ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
			} else if (opcode == 1802) {
				if (check == 691202777) {
					throw new IllegalStateException();
				}
				// A null text is pushed as an empty string, so the object stack always receives a
				// value.
				if (null == definition.text) {
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
				} else {
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = definition.text;
				}
			} else {
				handled = false;
			}
			return !handled ? 2 : 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nl.ab(" + ')');
		}
	}
	
	@Override
	public Thread newThread(final Runnable runnable) {
		try {
			
			return new Thread(runnable, "OSRS WAV Load");
			
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nl.newThread(" + ')');
		}
	}
	
	WavLoadThreadFactory(SoundContext context) {this.soundContext = context; }

	public Thread spawnWavThread(Runnable runnable) {
		return new Thread(runnable,"OSRS WAV Load");
	}

	public Thread startWavThread(Runnable runnable) {
		return new Thread(runnable,"OSRS WAV Load");
	}

	public static Thread createWavThreadFor(WavLoadThreadFactory factory,Runnable runnable) {
		if (factory == null) {
			return factory.startWavThread(runnable);
		}
		return new Thread(runnable,"OSRS WAV Load");
	}

	public Thread buildWavThread(Runnable runnable) {
		return new Thread(runnable,"OSRS WAV Load");
	}
}
