/*
 * Defines a fixed set of thirteen ValueSet instances, each holding a scaled id and a set of Mode6
 * flags, and hosts several unrelated static helpers. The static block builds the instances once,
 * when the class loads. values, copyValues, cloneValues and initValues each return a new array of
 * those instances in one fixed order. The largest helper, dispatchByRange, passes a script opcode,
 * a CacheEntry and a flag to one of many range handlers and returns that handler's int. The other
 * helpers remove a key from a SceneObjectRegistry, schedule a callback for a script event and
 * reset counters in SharedState.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Implements ByteCodec2 by answering indexOf, rowCount and columnCount from the stored id alone,
 * so all three return the same number for a given instance.
 */
public class ValueSet implements ByteCodec2 {

    static final ValueSet ID5;
    static final ValueSet ID1;
    static final ValueSet ID2;
    static final ValueSet ID3;
    static final int SLOT_CAPACITY = 21;
    static final ValueSet ID10;
    static final ValueSet ID6;
    static final ValueSet ID8;
    static final ValueSet ID9;
    static final ValueSet ID11;
    static final int MAX_GROUP = 20;
    static final ValueSet ID12;
    static Cache2 sharedHandler;
    /**
     * Holds the constructor's id argument multiplied by -1268573547, with int overflow wrapping.
     * It is read only through a second multiplication by -74981187 in the three accessors.
     */
    final int id;
    /**
     * Raw Set of Mode6 values, filled only by the three-argument constructor. The two-argument
     * constructor leaves it empty, which is the case for ID4.
     */
    final Set flags;
    static final ValueSet ID4;
    static final ValueSet ID0;
    static final ValueSet ID13;

    static {
        // Instances are built for ids 0 to 13, with no instance for 7. Every constant must be
        // assigned before initValues runs on the last line of this block; otherwise the array it
        // builds would hold nulls for the fields not yet set.
        ID0 = new ValueSet("", 0, new Mode6[] { Mode6.third, Mode6.fourth });
        ID1 = new ValueSet("", 1, new Mode6[] { Mode6.second, Mode6.third, Mode6.fourth });
        ID2 = new ValueSet("", 2, new Mode6[] { Mode6.second, Mode6.first, Mode6.third });
        ID3 = new ValueSet("", 3, new Mode6[] { Mode6.second });
        ID4 = new ValueSet("", 4);
        ID5 = new ValueSet("", 5, new Mode6[] { Mode6.second, Mode6.third });
        ID6 = new ValueSet("", 6, new Mode6[] { Mode6.third });
        ID8 = new ValueSet("", 8, new Mode6[] { Mode6.second, Mode6.third });
        ID9 = new ValueSet("", 9, new Mode6[] { Mode6.second, Mode6.first });
        ID10 = new ValueSet("", 10, new Mode6[] { Mode6.second });
        ID11 = new ValueSet("", 11, new Mode6[] { Mode6.second });
        ID12 = new ValueSet("", 12, new Mode6[] { Mode6.second, Mode6.third });
        ID13 = new ValueSet("", 13, new Mode6[] { Mode6.second });
        // The returned array is discarded, so this call has no lasting effect on class state.
        initValues(-1770303370);
    }

    /**
     * Builds a new array on each call, so a caller that sorts or overwrites entries does not
     * change what later callers receive. The order does not follow id: element 0 is ID5 and
     * element 2 is ID0.
     */
    static ValueSet[] values() {
        return new ValueSet[] { ID5, ID6, ID0, ID12, ID10, ID9, ID1, ID4, ID3, ID11, ID13, ID2, ID8 };
    }

    /**
     * The flag set stays empty. The id is scaled the same way as in the three-argument
     * constructor.
     */
    ValueSet(final String name, final int id) {
        this.flags = new HashSet();
        this.id = -1268573547 * id;
    }

    /**
     * Same content and order as values().
     */
    static ValueSet[] copyValues() {
        return new ValueSet[] { ValueSet.ID5, ValueSet.ID6, ValueSet.ID0, ValueSet.ID12, ValueSet.ID10, ValueSet.ID9, ValueSet.ID1, ValueSet.ID4, ValueSet.ID3, ValueSet.ID11, ValueSet.ID13, ValueSet.ID2, ValueSet.ID8 };
    }

    @Override
    public int indexOf(final byte b) {
        // Returns the same product as rowCount and columnCount. The result comes from id alone.
        try {
            return this.id * -74981187;
        }
        catch (RuntimeException ex) {
            // A RuntimeException is rethrown as whatever ExceptionReporter.wrap returns, tagged
            // with a fixed label string.
            throw ExceptionReporter.wrap(ex, "qm.aj(" + ')');
        }
    }

    /**
     * Clears the key from both maps of the registry. The two removals run one after the other with
     * no condition between them, so the second still runs when the first map had no entry.
     */
    public static void removeKey(final SceneObjectRegistry registry, final int key) {
        registry.tileMap.remove(Integer.valueOf(key));
        registry.overrideMap.remove(Integer.valueOf(key));
    }

    @Override
    public int rowCount() {
        // Multiplies the stored id by -74981187, with int arithmetic wrapping on overflow.
        return this.id * -74981187;
    }

    @Override
    public int columnCount() {
        return this.id * -74981187;
    }

    /**
     * Builds the same thirteen-element array, in the same order, as values().
     */
    static ValueSet[] initValues(final int key) {
        try {
            return new ValueSet[] { ValueSet.ID5, ValueSet.ID6, ValueSet.ID0, ValueSet.ID12, ValueSet.ID10, ValueSet.ID9, ValueSet.ID1, ValueSet.ID4, ValueSet.ID3, ValueSet.ID11, ValueSet.ID13, ValueSet.ID2, ValueSet.ID8 };
        }
        catch (RuntimeException ex) {
            throw ExceptionReporter.wrap(ex, "qm.ap(" + ')');
        }
    }

    static ValueSet[] cloneValues() {
        return new ValueSet[] { ValueSet.ID5, ValueSet.ID6, ValueSet.ID0, ValueSet.ID12, ValueSet.ID10, ValueSet.ID9, ValueSet.ID1, ValueSet.ID4, ValueSet.ID3, ValueSet.ID11, ValueSet.ID13, ValueSet.ID2, ValueSet.ID8 };
    }

    /**
     * Adds each Mode6 in the given array to flags. Because flags is a Set, repeated modes collapse
     * into one entry. A null array would throw NullPointerException at modeArray.length. For
     * example, ID2 ends up with three flags: second, first and third.
     */
    ValueSet(final String name, final int id, final Mode6[] modes) {
        this.flags = new HashSet();
        this.id = -1268573547 * id;
        final Mode6[] modeArray = modes;
        for (int i = 0; i < modeArray.length; ++i) {
            final Mode6 mode = modeArray[i];
            this.flags.add(mode);
        }
    }

    /**
     * Passes the event and the fixed values 500000 and 475000 to Scheduler2.dispatchCallback. A
     * RuntimeException from that call is wrapped and rethrown.
     */
    public static void configureLimits(final ClientScriptEvent clientScriptEvent, final int arg) {
        try {
            Scheduler2.dispatchCallback(clientScriptEvent, 500000, 475000, (byte)(-44));
        }
        catch (RuntimeException ex) {
            throw ExceptionReporter.wrap(ex, "qm.ap(" + ')');
        }
    }

    // Routes a script opcode to the handler for its range; opcodes from 8100 up yield 2.
    static int dispatchByRange(int opcode, final CacheEntry cacheEntry, final boolean flag, final int check) {
        // The bounds rise from branch to branch and the first one the opcode falls below wins, so
        // each opcode reaches exactly one branch. Any negative opcode takes the first branch. For
        // example, 2050 fails every test up to opcode < 2000 and reaches the opcode < 2100 branch,
        // which calls ScriptOpRange1000.
        try {
            if (opcode < 1000) {
                // In most branches, a check argument equal to 1327377919 throws
                // IllegalStateException instead of dispatching. The catch below then wraps that
                // exception.
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange0.execute(opcode, cacheEntry, flag, (byte)(-57));
            }
            else if (opcode < 1100) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange1000.execute(opcode, cacheEntry, flag, -727783969);
            }
            else if (opcode < 1200) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange1100.execute(opcode, cacheEntry, flag, (short)10549);
            }
            else if (opcode < 1300) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return SoundQueueMixer.runScriptOp(opcode, cacheEntry, flag, (short)255);
            }
            else if (opcode < 1400) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange1300.execute(opcode, cacheEntry, flag, 1296407636);
            }
            else if (opcode < 1500) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange1400.execute(opcode, cacheEntry, flag, -1505647590);
            }
            else if (opcode < 1600) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange1500.execute(opcode, cacheEntry, flag, (byte)(-8));
            }
            else if (opcode < 1700) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange1600.execute(opcode, cacheEntry, flag, (byte)16);
            }
            else if (opcode < 1800) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return IntValueCodec.executeScriptOp(opcode, cacheEntry, flag, -788083369);
            }
            else if (opcode < 1900) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return WavLoadThreadFactory.executeScriptOp(opcode, cacheEntry, flag, 584657797);
            }
            else if (opcode < 2000) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return EntryComparator.executeScript(opcode, cacheEntry, flag, -1448059673);
            }
            else if (opcode < 2100) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                // ScriptOpRange1000 also serves 1000–1099, here with a different trailing
                // constant. The same pairing holds for ScriptOpRange1100 at 1100 and 2100,
                // SoundQueueMixer at 1200 and 2200, ScriptOpRange1300 at 1300 and 2300,
                // ScriptOpRange1400 at 1400 and 2400, and EntryComparator at 1900 and 2900.
                return ScriptOpRange1000.execute(opcode, cacheEntry, flag, 161789998);
            }
            else if (opcode < 2200) {
                // This branch has no check test, so opcodes 2100–2199 dispatch whatever check
                // holds. The same is true for the 2700, 2800, 3000, 3200, 4000 and 5100 branches
                // and for the final else.
                return ScriptOpRange1100.execute(opcode, cacheEntry, flag, (short)11761);
            }
            else if (opcode < 2300) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return SoundQueueMixer.runScriptOp(opcode, cacheEntry, flag, (short)255);
            }
            else if (opcode < 2400) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange1300.execute(opcode, cacheEntry, flag, 2030382396);
            }
            else if (opcode < 2500) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange1400.execute(opcode, cacheEntry, flag, -1505647590);
            }
            else if (opcode < 2600) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpcodes3.executeStatOp(opcode, cacheEntry, flag, -1355916216);
            }
            else if (opcode < 2700) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptCondition.runOpcode(opcode, cacheEntry, flag, -2126328720);
            }
            else if (opcode < 2800) {
                return ValueType.executeOp(opcode, cacheEntry, flag, -367562232);
            }
            else if (opcode < 2900) {
                return ScriptOpRange2800.execute(opcode, cacheEntry, flag, (byte)(-28));
            }
            else if (opcode < 3000) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return EntryComparator.executeScript(opcode, cacheEntry, flag, -1633782347);
            }
            else if (opcode < 3200) {
                // This branch covers 200 opcodes, 3000–3199, because the previous bound is 3000
                // and this one is 3200.
                return ScriptOpRange3000.execute(opcode, cacheEntry, flag, (byte)7);
            }
            else if (opcode < 3300) {
                return ScriptOpRange3200.execute(opcode, cacheEntry, flag, 1720990204);
            }
            else if (opcode < 3400) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpcodes2.executeOpcode(opcode, cacheEntry, flag, 556184353);
            }
            else if (opcode < 3500) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return CryptoUtils.executeOpcode(opcode, cacheEntry, flag, (byte)15);
            }
            else if (opcode < 3600) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return IntStream.runOp(opcode, cacheEntry, flag, 1121677806);
            }
            else if (opcode < 3700) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange3600.execute(opcode, cacheEntry, flag, 1950321020);
            }
            else if (opcode < 3800) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return Buffer3.selectMode(opcode, cacheEntry, flag, 2117270441);
            }
            else if (opcode < 3900) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange3800.execute(opcode, cacheEntry, flag, 1914105162);
            }
            else if (opcode < 4000) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ClientHelper.executeClientScriptOp(opcode, cacheEntry, flag, (byte)1);
            }
            else if (opcode < 4100) {
                return ScriptOpcodes.executeStackOp(opcode, cacheEntry, flag, 1158018141);
            }
            else if (opcode < 4200) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return Orientation.executeScriptOp(opcode, cacheEntry, flag, 638556091);
            }
            else if (opcode < 4300) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return DrawFlags.runScriptOp(opcode, cacheEntry, flag, 893853754);
            }
            else if (opcode < 5100) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                // Covers 4300–5099, the widest single range in the chain.
                return UrlFetcher.executeOpcode(opcode, cacheEntry, flag, (byte)21);
            }
            else if (opcode < 5400) {
                // Covers 5100–5399.
                return EntityDefinition.runScriptOp(opcode, cacheEntry, flag, (byte)1);
            }
            else if (opcode < 5600) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return CacheUtil.runClientOp(opcode, cacheEntry, flag, -915945820);
            }
            else if (opcode < 5700) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange5600.execute(opcode, cacheEntry, flag, 1771448669);
            }
            else if (opcode < 6300) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                // Covers 5700–6299.
                return ClientOpcode.executeClientOpcode(opcode, cacheEntry, flag, 1588788298);
            }
            else if (opcode < 6600) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOps.runOpcode(opcode, cacheEntry, flag, 2146023728);
            }
            else if (opcode < 6700) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange6600.execute(opcode, cacheEntry, flag, 414181365);
            }
            else if (opcode < 6800) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange6700.execute(opcode, cacheEntry, flag, (byte)(-42));
            }
            else if (opcode < 6900) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange6800.execute(opcode, cacheEntry, flag, -1413898369);
            }
            else if (opcode < 7000) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ModeUtil.codeForMode(opcode, cacheEntry, flag, (byte)4);
            }
            else if (opcode < 7100) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange7000.execute(opcode, cacheEntry, flag, (byte)73);
            }
            else if (opcode < 7200) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return RowConfig.pushFlag(opcode, cacheEntry, flag, (byte)6);
            }
            else if (opcode < 7500) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                // Covers 7200–7499.
                return ItemComparator2.handleCommand(opcode, cacheEntry, flag, 549627622);
            }
            else if (opcode < 7600) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange7500.execute(opcode, cacheEntry, flag, (byte)94);
            }
            else if (opcode < 7700) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return ScriptOpRange7600.execute(opcode, cacheEntry, flag, (byte)(-1));
            }
            else if (opcode < 8000) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                // Covers 7700–7999.
                return CacheFiles.handleStackOp(opcode, cacheEntry, flag, (byte)(-77));
            }
            else if (opcode < 8100) {
                if (check == 1327377919) {
                    throw new IllegalStateException();
                }
                return Rect2.executeScriptOp(opcode, cacheEntry, flag, 287206824);
            }
            else {
                // Returns 2 without calling a handler or testing check. For example, opcode 8100
                // or Integer.MAX_VALUE ends here.
                return 2;
            }
        }
        catch (RuntimeException ex) {
            // Any RuntimeException thrown by a handler or by a check test is wrapped with a fixed
            // label and rethrown, so callers see only the wrapped form.
            throw ExceptionReporter.wrap(ex, "qm.ac(" + ')');
        }
    }

    /**
     * Changes state only when BackgroundLoader.loadResources returns true and threshold is above
     * 835442134. For example, threshold 835442134 itself returns with nothing changed, while
     * 835442135 resets.
     */
    static void resetState(final int threshold) {
        try {
            // loadResources runs on every call, even when threshold alone would lead to no change,
            // because it is tested first.
            if (BackgroundLoader.loadResources(-3407872)) {
                if (threshold <= 835442134) {
                    return;
                }
                // Sets the pending flag, then zeroes both counters. No other state is touched.
                SharedState.resetPending = true;
                SharedState.primaryCounter = 0;
                SharedState.secondaryCounter = 0;
            }
        }
        catch (RuntimeException ex) {
            // A RuntimeException from loadResources is wrapped with a fixed label before it
            // reaches the caller.
            throw ExceptionReporter.wrap(ex, "qm.as(" + ')');
        }
    }
}
