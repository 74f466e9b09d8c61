/*
 * Runs script opcodes 3300 to 3333 that read client state, such as game cycle, levels, experience,
 * world and account values, and the results of ItemStore, ScriptOps, FormattedException,
 * ArchiveLoader and PackedPosition calls. It writes each result onto the shared ScriptStack
 * arrays, and also keeps a synchronized cache of TimeZone objects keyed by zone id. executeOpcode
 * is one if/else chain: a matching branch pops any operands from ScriptStack.intStack, computes
 * one value, writes it back and returns 1, while an unmatched opcode returns 2. Any
 * RuntimeException inside leaves through ExceptionWrapper.wrap. Loading the class seeds the
 * time-zone cache with Europe/London.
 */
package unnamed;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

@Obfuscated
public final class ScriptOpcodes2
{

    public static final int BUFFER_SIZE = 512;
    /**
     * Equals 24 × 60 × 60 × 1000, the milliseconds in a 24-hour day.
     */
    public static final long MILLIS_PER_DAY = 86400000L;
    /**
     * Raw map from zone id to TimeZone; both lookup methods lock on this map, so every read and
     * insert goes through that monitor.
     */
    static final HashMap timeZoneCache = new HashMap();
    /**
     * Code point of the character 'A'.
     */
    public static final int ASCII_UPPER_A = 65;
    static Cache2 scriptContext;
    public static final int RESERVED_CODE = 11745;
    static int stateCounter;
    static ClientComponent activeComponent;
    static ClientResource activeResource;
    static ClientHandler activeHandler;
    static final int SLOT_COUNT = 12;
    static ClientModule activeModule;
    static ParamConfig paramConfig;
    /**
     * Built eagerly when the class loads, before any static method here runs.
     */
    static FontLoader fontLoader = new FontLoader();
    static Actor2 sceneRef;

    static
    {
        // Resolves Europe/London through getTimeZone with guard -104, which is below 7, so the
        // miss is filled rather than thrown. The cache therefore holds that zone once class
        // loading ends; the Calendar built from it is not kept.
        Calendar.getInstance(getTimeZone("Europe/London", (byte) -104));
    }

    // Runs a client-state script opcode; returns 1 when handled, 2 otherwise.
    static int executeOpcode(int opcode, CacheEntry entry, boolean flag, int guard)
    {
        // Array index errors, helper failures and the guard IllegalStateException all land in the
        // single catch at the end of this method.
        try
        {
            if (3300 == opcode)
            {
                // 3300 takes no operands; the compound assignment both moves intStackSize and
                // yields the index written, so the stored size and the slot used stay in step.
                // Most branches below end with this same push form.
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -195102339 * client.gameCycle;
                return 1;
            } else if (opcode == 3301)
            {
                // A guarded branch throws before touching either stack, so a call with this guard
                // value leaves ScriptStack unchanged and surfaces only as a wrapped exception.
                if (guard == -714294190)
                {
                    throw new IllegalStateException();
                } else
                {
                    // Two operands are removed with a single size adjustment, then read from the
                    // slot at the new size and the one above it; the push that follows puts one
                    // result in their place.
                    ScriptStack.intStackSize -= -2142649350;
                    int first = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
                    int second = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1023999147];
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ItemStore.getItemIdAt(first, second);
                    return 1;
                }
            } else
            {
                // Declared outside the inner branches so that every later branch can reuse it for
                // its first operand.
                int first;
                if (opcode == 3302)
                {
                    if (guard == -714294190)
                    {
                        throw new IllegalStateException();
                    } else
                    {
                        ScriptStack.intStackSize -= -2142649350;
                        first = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
                        int second = ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize];
                        ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ScriptOps.lookupValue(first, second, 616480864);
                        return 1;
                    }
                } else
                {
                    int second;
                    if (3303 == opcode)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            ScriptStack.intStackSize -= -2142649350;
                            first = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
                            second = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1023999147];
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = FormattedException.sumCountsFor(first, second, -1183707887);
                            return 1;
                        }
                    } else if (3304 == opcode)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            // Pops one id; if loadById returns null, reading version throws
                            // NullPointerException, which the catch wraps.
                            first = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ArchiveLoader.loadById(first).version * -1935930757;
                            return 1;
                        }
                    } else if (3305 == opcode)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            first = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                            // The popped value indexes client.currentLevels directly with no range
                            // check, so an out-of-range operand raises
                            // ArrayIndexOutOfBoundsException inside the try.
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.currentLevels[first];
                            return 1;
                        }
                    } else if (3306 == opcode)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            first = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.baseLevels[first];
                            return 1;
                        }
                    } else if (3307 == opcode)
                    {
                        // Unlike its neighbours, 3307 has no guard test, so it runs for every
                        // guard value.
                        first = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                        ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.experience[first];
                        return 1;
                    } else if (opcode == 3308)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            // Uses FlagSnapshot.cursorSprite for plane and base offsets and
                            // ActionList.sharedCache for fine position; the results are combined
                            // in PackedPosition.pack.
                            first = FlagSnapshot.cursorSprite.plane * 792933123;
                            // The shift by 7 divides the scaled fine coordinate by 128, rounding
                            // toward negative infinity: 640 gives 5, and -1 gives -1.
                            int x = (ActionList.sharedCache.x * 1601824715 >> 7) + FlagSnapshot.cursorSprite.baseX * -714035305;
                            int y = (-1516248195 * ActionList.sharedCache.y >> 7) + FlagSnapshot.cursorSprite.baseY * 1634749657;
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = PackedPosition.pack(first, x, y, 1894277494);
                            return 1;
                        }
                    } else if (opcode == 3309)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            first = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                            // 3309 to 3311 each pop one packed value and push one field taken from
                            // it by PackedPosition.
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = PackedPosition.getLocalX(first, -825282933);
                            return 1;
                        }
                    } else if (opcode == 3310)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            first = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = PackedPosition.getPlane(first, (short) 20496);
                            return 1;
                        }
                    } else if (3311 == opcode)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            first = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = PackedPosition.getLocalYField(first, -1032160004);
                            return 1;
                        }
                    } else if (opcode == 3312)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            // Pushes 1 when client.membersWorld is true and 0 otherwise; both arms
                            // of the inner test give 1.
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.membersWorld ? (-714294190 == guard ? 1 : 1) : 0;
                            return 1;
                        }
                    } else if (3313 == opcode)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            ScriptStack.intStackSize -= -2142649350;
                            // 3313 to 3315 repeat 3301 to 3303 but add 32768 to the first operand
                            // before the call, so an operand of 5 reaches the helper as 32773.
                            first = 32768 + ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
                            second = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1023999147];
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ItemStore.getItemIdAt(first, second);
                            return 1;
                        }
                    } else if (3314 == opcode)
                    {
                        // No guard test here, unlike 3313 and 3315.
                        ScriptStack.intStackSize -= -2142649350;
                        first = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147] + 32768;
                        second = ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize];
                        ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ScriptOps.lookupValue(first, second, 234910550);
                        return 1;
                    } else if (3315 == opcode)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            ScriptStack.intStackSize -= -2142649350;
                            first = 32768 + ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
                            second = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = FormattedException.sumCountsFor(first, second, 277401445);
                            return 1;
                        }
                    } else if (opcode == 3316)
                    {
                        // The push depends on the scaled account level: 1 pushes 0, while 3 pushes
                        // 3. Only in the branch that would push the level does the guard value
                        // throw.
                        if (1237270805 * client.accountLevel >= 2)
                        {
                            if (guard == -714294190)
                            {
                                throw new IllegalStateException();
                            } else
                            {
                                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.accountLevel * 1237270805;
                            }
                        } else
                        {
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
                        }

                        return 1;
                    } else if (opcode == 3317)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.worldFlags * -432999495;
                            return 1;
                        }
                    } else if (opcode == 3318)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.currentWorld * -71837669;
                            return 1;
                        }
                    } else if (3321 == opcode)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            // Integer division truncates: a scaled energy of 9950 pushes 99, and
                            // 99 pushes 0. Opcode 3331 pushes the same value undivided.
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.energy * 1650076865 / 100;
                            return 1;
                        }
                    } else if (opcode == 3322)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.weight * -1129974461;
                            return 1;
                        }
                    } else if (3323 == opcode)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.isMember ? (guard == -714294190 ? 1 : 1) : 0;
                            return 1;
                        }
                    } else if (3324 == opcode)
                    {
                        // No guard test; pushes the scaled current region id as is.
                        ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.currentRegionId * 1852607271;
                        return 1;
                    } else if (3325 == opcode)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            // Pops four operands in one adjustment, then reads them from
                            // consecutive slots starting at the new size.
                            ScriptStack.intStackSize -= 9668596;
                            first = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
                            second = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
                            int third = ScriptStack.intStack[2 + -1023999147 * ScriptStack.intStackSize];
                            int fourth = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 3];
                            // Arguments go to pack in the order third, second, fourth, not in
                            // stack order, and the first operand is kept apart as an addend.
                            int packed = PackedPosition.pack(third, second, fourth, 2003523200);
                            // The sum is plain int addition, so a large offset wraps past
                            // Integer.MAX_VALUE rather than failing.
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = first + packed;
                            return 1;
                        }
                    } else if (opcode == 3326)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 1885040757 * client.loginState;
                            return 1;
                        }
                    } else if (opcode == 3327)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 1917232339 * client.idleTime;
                            return 1;
                        }
                    } else if (3331 == opcode)
                    {
                        // Same source as 3321 but without the division by 100.
                        ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.energy * 1650076865;
                        return 1;
                    } else if (3332 == opcode)
                    {
                        first = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                        // Indexes client.levelModifiers with the popped operand and no range
                        // check, and has no guard test.
                        ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.levelModifiers[first];
                        return 1;
                    } else if (3333 == opcode)
                    {
                        if (guard == -714294190)
                        {
                            throw new IllegalStateException();
                        } else
                        {
                            // Writes to objectStack at an index derived from
                            // AnimThreadFactory.counter rather than intStackSize, so intStack is
                            // left as it was.
                            ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = client.displayValue;
                            return 1;
                        }
                    } else
                    {
                        // Opcodes in the span with no branch, such as 3319, 3320 and 3328 to 3330,
                        // also return 2, as does anything outside it.
                        return 2;
                    }
                }
            }
        } catch (RuntimeException e)
        {
            // Rethrows the throwable that ExceptionWrapper.wrap builds from the caught exception
            // and this fixed tag, for every branch alike.
            throw ExceptionWrapper.wrap(e, "mw.bm(" + ')');
        }
    }

    /**
     * Returns the cached TimeZone for id, creating and storing it on a miss; repeated calls with
     * the same id return the same instance.
     */
    static TimeZone getTimeZone(String id, byte guard)
    {
        try
        {
            TimeZone result;
            // The lookup, creation and insert happen under one lock, so two threads missing on the
            // same id cannot both insert.
            synchronized (timeZoneCache)
            {
                TimeZone zone = (TimeZone) timeZoneCache.get(id);
                if (null == zone)
                {
                    // The guard is tested only on a miss: an id already cached is returned
                    // whatever the guard, while an uncached id with guard 7 or more throws and
                    // caches nothing.
                    if (guard >= 7)
                    {
                        throw new IllegalStateException();
                    }

                    // TimeZone.getTimeZone yields the GMT zone for an id it does not recognize,
                    // and that GMT instance is then cached under the unrecognized id.
                    zone = TimeZone.getTimeZone(id);
                    timeZoneCache.put(id, zone);
                }

                result = zone;
            }

            return result;
        } catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "mw.ap(" + ')');
        }
    }

    /**
     * Same lookup and fill as getTimeZone, without the guard test or the exception wrapping; it
     * takes the same lock, so both methods see and fill one shared set of entries.
     */
    static TimeZone getTimeZoneCached(String id)
    {
        synchronized (timeZoneCache)
        {
            TimeZone zone = (TimeZone) timeZoneCache.get(id);
            if (null == zone)
            {
                zone = TimeZone.getTimeZone(id);
                timeZoneCache.put(id, zone);
            }

            return zone;
        }
    }

    /**
     * Every call throws Error, so no instance can be made and the class is used only through its
     * static members.
     */
    ScriptOpcodes2() throws Throwable
    {
        throw new Error();
    }

    /** Downloads the archives' groups from the cache server; every Cache2 shares it. */
    static CacheDownloader pmHolder = new CacheDownloader();
}
