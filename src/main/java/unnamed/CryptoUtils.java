/*
 * Holds a hex-parsed exponent and modulus pair and two static helpers that work on shared global
 * state. executeOpcode serves three script opcodes. For each it pops operands from
 * ScriptStack.intStack, resolves an ArrayEntry by handle, searches its keys, and pushes exactly
 * one result onto the object or int stack, falling back to a default when nothing matches.
 * collectEntries filters PendingRequest items into MidiManager's visibleTracks and, on one path,
 * into selectedTracks as well. Both helpers rewrap runtime failures through ExceptionWrapper with
 * a short tag.
 */
package unnamed;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

public class CryptoUtils 
{
	/**
	 * Throwing an Error here makes any attempt to instantiate the class fail, so all use goes
	 * through the static members.
	 */
	CryptoUtils() throws Throwable 
	{
		throw new Error();
	}

	
	/**
	 * Parsed as base 16, so the value is 65537.
	 */
	final static BigInteger publicExponent = new BigInteger("10001", 16);

	static final BigInteger modulus = new BigInteger("ae61e0df7f65fd97a15baecac264daec7a47f83b616b4e579aae49391d857ccb73cbc45e5b8fd2b02f9134af7098eabbf3096999d0c2facbad8f5b087bbad6820bf6b54e6a8d070de5ccf10a1548afe95d995258045c1b1fb400f9cc36ed62e0ab01175270885ef38081f33d9a6ce565cce9641100b02b0d8548955eeac2ef29",16);

	static Cache2 cachedKey;
	public static final int FLAG_ONE = 1;
	static final int FLAG_TWO = 2;
	static final int FLAG_NINETEEN = 19;
	public static final int FLAG_TWENTY_TWO = 22;
	
	
	/**
	 * Every handled branch requires priority 15 before each stack access. Any other value throws
	 * IllegalStateException, which the catch rewraps with the tag bp.be().
	 */
	static int executeOpcode(int op, CacheEntry ctx, boolean skip,
			byte priority) {
		try {
			if (3400 == op) {
				if (priority != 15)
					throw new IllegalStateException();
				// Pops two ints, the handle and then the key, which are read from the new top
				// index and the slot just above it.
				ScriptStack.intStackSize -= -2142649350;
				int handle = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
				int key = ScriptStack.intStack[
						ScriptStack.intStackSize * -1023999147 + 1];
				ArrayEntry entry = ArrayEntry.fetch(handle, (byte) 0);
				if (entry.kind != 's') {
					/* empty */
				}
				// Linear scan over keys. On the first match the string is pushed and entry is set
				// to null to mark a hit, so the default push below is skipped.
				for (int index = 0; (index < 1232725907 * entry.count); index++) {
					if (priority != 15)
						throw new IllegalStateException();
					if (key == entry.keys[index]) {
						if (priority != 15)
							throw new IllegalStateException();
						ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491)
								* -486479365
								- 1] = entry.stringValues[index];
						entry = null;
						break;
					}
				}
				// A still non-null entry means no key matched, so the array's default string is
				// pushed instead and the script always receives one result.
				if (null != entry) {
					if (priority != 15)
						throw new IllegalStateException();
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491)
							* -486479365
							- 1] = entry.defaultString;
				}
				return 1;
			}
			if (3408 == op) {
				if (priority != 15)
					throw new IllegalStateException();
				// Pops four ints in order: type id, expected kind, lookup key and target key.
				ScriptStack.intStackSize -= 9668596;
				int typeId = ScriptStack.intStack[ScriptStack.intStackSize
						* -1023999147];
				int expectedKind = ScriptStack.intStack[ScriptStack.intStackSize
						* -1023999147 + 1];
				int lookupKey = ScriptStack.intStack[ScriptStack.intStackSize
						* -1023999147 + 2];
				int targetId = ScriptStack.intStack[ScriptStack.intStackSize
						* -1023999147 + 3];
				ArrayEntry entry = ArrayEntry.fetch(lookupKey,
						(byte) 0);
				// A value is searched for only when both the fetched entry's id and its kind
				// match. Otherwise control falls through to the typed default below.
				if (typeId == entry.id) {
					if (priority != 15)
						throw new IllegalStateException();
					if (entry.kind == expectedKind) {
						for (int index = 0; index < (1232725907
								* entry.count); index++) {
							if (priority != 15)
								throw new IllegalStateException();
							if ((entry.keys[index] == targetId)) {
								if (priority != 15)
									throw new IllegalStateException();
								// 115 is the char code of 's', the kind opcode 3400 works with.
								// String arrays therefore push to the object stack and every other
								// kind pushes to the int stack.
								if (115 == expectedKind) {
									if (priority != 15)
										throw new IllegalStateException();
									ScriptStack.objectStack[((AnimThreadFactory.counter += 255965491)
											* -486479365) - 1] = (entry.stringValues[
											index]);
								} else
									ScriptStack.intStack[((ScriptStack.intStackSize -= 1071324675)
											* -1023999147) - 1] = (entry.intValues[index]);
								entry = null;
								break;
							}
						}
						if (null != entry) {
							if (priority != 15)
								throw new IllegalStateException();
							if (115 == expectedKind) {
								ScriptStack.objectStack[((AnimThreadFactory.counter += 255965491)
										* -486479365) - 1] = (entry.defaultString);
							} else
								ScriptStack.intStack[((ScriptStack.intStackSize -= 1071324675)
										* -1023999147) - 1] = (-311000709 * (entry.defaultInt));
						}
						return 1;
					}
					if (priority != 15)
						throw new IllegalStateException();
				}
				// On an id or kind mismatch, an empty default of the requested type is pushed,
				// DEFAULT_STRING or 0, which keeps one result per call.
				if (115 == expectedKind) {
					if (priority != 15)
						throw new IllegalStateException();
					ScriptStack.objectStack[((AnimThreadFactory.counter += 255965491)
							* -486479365) - 1] = (TextStrings.DEFAULT_STRING);
				} else
					ScriptStack.intStack[((ScriptStack.intStackSize -= 1071324675)
							* -1023999147) - 1] = 0;
				return 1;
			}
			if (3411 == op) {
				if (priority != 15)
					throw new IllegalStateException();
				// Pops one handle and pushes the entry's getValue result back onto the int stack.
				ArrayEntry entry = ArrayEntry.fetch(
								ScriptStack.intStack[((ScriptStack.intStackSize -= -1071324675) * -1023999147)],
								(byte) 0);
				ScriptStack.intStack[((ScriptStack.intStackSize -= 1071324675) * -1023999147) - 1] = (entry
						.getValue(599549872));
				return 1;
			}
			// Any other opcode returns 2 and leaves the stacks as they were, in contrast to 1 for
			// the three opcodes handled above.
			return 2;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("bp.be(").append(')').toString());
		}
	}

	/**
	 * Adds each request whose group and file fields are not -1 to visibleTracks. When removeFlag
	 * is false, selectedTracks is cleared first and receives the same requests. visibleTracks is
	 * never cleared here, so repeated calls append again. A _dummy of 57189158 or below returns
	 * early or throws.
	 */
	static void collectEntries(ArrayList list, boolean removeFlag,
			int _dummy) {
		try {
			if (!removeFlag) {
				if (_dummy <= 57189158)
					return;
				MidiManager.selectedTracks.clear();
			}
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				if (_dummy <= 57189158)
					throw new IllegalStateException();
				// An element that is not a PendingRequest throws ClassCastException, which the
				// catch rewraps with the tag bp.au().
				PendingRequest request = (PendingRequest) iterator.next();
				if (-1 != 1904445923 * request.groupId) {
					if (_dummy <= 57189158)
						return;
					// Requests with an unset file field are skipped for both lists.
					if (-1 == request.fileId * -1196301321) {
						if (_dummy <= 57189158)
							throw new IllegalStateException();
						continue;
					}
					if (!removeFlag) {
						if (_dummy <= 57189158)
							throw new IllegalStateException();
						MidiManager.selectedTracks.add(request);
					}
					MidiManager.visibleTracks.add(request);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuilder().append("bp.au(").append(')').toString());
		}
	}
}
