/*
 * Defines four fixed flag sets, built once in the static block, and tests their bit fields against
 * caller-chosen mask bits. Each of the six int fields is stored multiplied by a constant, and
 * every read multiplies it by another constant first. Each test method picks one field, scales it
 * and passes it to one of two checks: matchMask, which uses the 1/8/32/128 layout, or testFlags
 * and matchTopMask, which use the 2/16/64/256 layout. The ByteCodec2 methods all read topBits.
 * runScriptOp is a separate static dispatcher that reads ids through the shared ScriptStack
 * fields, looks up definitions in TypeRegistryB and writes the results back.
 */
package unnamed;

public class DrawFlags implements ByteCodec2 {

   public static final DrawFlags FULL;
   static final DrawFlags SOLID;
   static final DrawFlags HALF;
   final int leftBits;
   /**
    * Only testTopD reads this field; every other test method reads topBits, sideBits, bottomBits,
    * leftBits or rightBits.
    */
   final int index;
   final int sideBits;
   final int topBits;
   final int bottomBits;
   final int rightBits;
   static final DrawFlags NONE;


   // Tests the given bits against the 2/16/64/256 mask layout; the guard value must be below -1309424070.
   public static boolean testFlags(DrawFlags flags, int bits, boolean primary, boolean secondary, boolean extra, int guard) {
      if(flags == null) {
         flags.matchTopMask(bits, primary, primary, primary, bits);
      }

      try {
         // The guard is checked only when primary or extra is true, so secondary alone never
         // throws; the IllegalStateException is caught below and wrapped like any other runtime
         // failure.
         if((primary || extra) && guard >= -1309424070) {
            throw new IllegalStateException();
         }

         // Exactly one of 16 or 64 is always in the mask, so even with every flag false bit 64 is
         // tested. Example: secondary=true, primary=false, extra=false gives mask 2|64=66, and
         // bits=80 gives 80&66=64, so the result is true.
         return 0 != (bits & (0 | (secondary?2:0) | (primary?16:64) | (extra?256:0)));
      } catch (RuntimeException e) {
         // Every runtime failure in the method, including the guard's exception, is rethrown
         // through ExceptionWrapper.wrap with a tag string; the other methods use the same pattern
         // with their own tags.
         throw ExceptionWrapper.wrap(e, "tv.ai(" + ')');
      }
   }

   /**
    * Reads sideBits scaled and tests it in the 1/8/32/128 layout, passing the only guard value
    * matchMask accepts.
    */
   public boolean testSideA(boolean primary, boolean secondary, boolean extra, int dummy) {
      try {
         return this.matchMask(this.sideBits * 1256904109, primary, secondary, extra, 629555742);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.al(" + ')');
      }
   }

   /**
    * Returns scaled topBits whatever the argument is, so it always equals rowCount and columnCount
    * for the same instance.
    */
   @Override
   public int indexOf(byte dummy) {
      try {
         return this.topBits * 280771563;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.aj(" + ')');
      }
   }

   @Override
   public int rowCount() {
      // This reads topBits with the same multiplier as indexOf and columnCount, so the row
      // and column counts match.
      return this.topBits * 280771563;
   }

   /**
    * Static form of testSideX, with the same scaling and guard; a null flags argument raises
    * NullPointerException at the field read.
    */
   public static boolean testFlagsAn(DrawFlags flags, boolean primary, boolean secondary, boolean extra) {
      return flags.matchMask(flags.sideBits * 1256904109, primary, secondary, extra, 629555742);
   }

   /**
    * The guard -2043582545 is below -1309424070, so testFlags' guard check passes for any flag
    * combination.
    */
   public static boolean testFlagsAd(DrawFlags flags, boolean primary, boolean secondary, boolean extra, int dummy) {
      if(flags == null) {
         flags.testTopD(primary, primary, primary, dummy);
      }

      try {
         return testFlags(flags, flags.leftBits * 1079798799, primary, secondary, extra, -2043582545);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.ad(" + ')');
      }
   }

   /**
    * Each argument is multiplied by its own constant before it is stored, and readers use
    * different constants, so a raw field value is never compared directly.
    */
   DrawFlags(int indexValue, int top, int side, int bottom, int left, int right) {
      this.index = indexValue * -1808568483;
      this.topBits = 1473254595 * top;
      this.sideBits = side * 1279481381;
      this.bottomBits = -842906321 * bottom;
      this.leftBits = 1580270319 * left;
      this.rightBits = 466292419 * right;
   }

   /**
    * Builds a new array on each call in index order, so callers can change it without affecting
    * allValues or later calls.
    */
   public static DrawFlags[] allValues2() {
      return new DrawFlags[]{NONE, SOLID, HALF, FULL};
   }

   /**
    * Tests rightBits in the 1/8/32/128 layout; testSideBv does the same computation.
    */
   public boolean testSideG(boolean primary, boolean secondary, boolean extra, byte dummy) {
      try {
         return this.matchMask(this.rightBits * -671116821, primary, secondary, extra, 629555742);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.ag(" + ')');
      }
   }

   /**
    * Feeds scaled leftBits to matchMask (1/8/32/128), while testTopH feeds the same scaled value
    * to matchTopMask (2/16/64/256), so the two can disagree for the same flags.
    */
   public static boolean testFlagsAh(DrawFlags flags, boolean primary, boolean secondary, boolean extra, byte dummy) {
      if(flags == null) {
         flags.testTopH(primary, primary, primary, dummy);
      }

      try {
         return flags.matchMask(flags.leftBits * 1079798799, primary, secondary, extra, 629555742);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.ah(" + ')');
      }
   }

   /**
    * Applies testFlags' 2/16/64/256 mask to the caller's bits directly, with no guard check and no
    * exception wrapping.
    */
   public static boolean testFlagsBl(DrawFlags flags, int bits, boolean primary, boolean secondary, boolean extra) {
      return flags == null?flags.testSideBl(primary, primary, primary):0 != (bits & (0 | (secondary?2:0) | (primary?16:64) | (extra?256:0)));
   }

   /**
    * The guard -1485829667 is below -1309424070, so the guard check in testFlags passes.
    */
   public boolean testBottom(boolean primary, boolean secondary, boolean extra, short dummy) {
      try {
         return testFlags(this, 1496392143 * this.bottomBits, primary, secondary, extra, -1485829667);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.ar(" + ')');
      }
   }

   /**
    * Static form of testSideM: the same scaled bottomBits goes through matchMask with the accepted
    * guard.
    */
   public static boolean testFlagsAb(DrawFlags flags, boolean primary, boolean secondary, boolean extra) {
      return flags.matchMask(1496392143 * flags.bottomBits, primary, secondary, extra, 629555742);
   }

   /**
    * Scales bottomBits by a different constant than testSideM, testBottomA and testBottomQ, so on
    * the same instance each can test a different value.
    */
   public boolean testBottomY(boolean primary, boolean secondary, boolean extra) {
      return this.matchMask(-1096830729 * this.bottomBits, primary, secondary, extra, 629555742);
   }

   @Override
   public int columnCount() {
      return this.topBits * 280771563;
   }

   /**
    * Same contents and order as allValues2, also built fresh on each call.
    */
   public static DrawFlags[] allValues() {
      return new DrawFlags[]{NONE, SOLID, HALF, FULL};
   }

   public boolean testSideX(boolean primary, boolean secondary, boolean extra) {
      return this.matchMask(this.sideBits * 1256904109, primary, secondary, extra, 629555742);
   }

   /**
    * Tests the caller's bits inline with the mask terms shown, without a guard check or wrapping;
    * the mask terms for the false primary case and for extra differ from matchSideMask.
    */
   public static boolean testFlagsAz(DrawFlags flags, int bits, boolean primary, boolean secondary, boolean extra) {
      return flags == null?flags.matchSideMask(bits, primary, primary, primary):0 != (bits & (0 | (secondary?1:0) | (primary?8:441962893) | (extra?-1442681326:0)));
   }

   /**
    * Uses the same mask as matchMask but has no guard and no wrapping. Example: bits=8 with
    * primary=true gives mask 8 and true; with primary=false the mask is 32 and the result is
    * false.
    */
   boolean matchSideMask(int bits, boolean primary, boolean secondary, boolean extra) {
      return 0 != (bits & (0 | (secondary?1:0) | (primary?8:32) | (extra?128:0)));
   }

   /**
    * Uses the 2/16/64 layout with its own term for extra, and has no guard check.
    */
   boolean matchBottomMask(int bits, boolean primary, boolean secondary, boolean extra) {
      return 0 != (bits & (0 | (secondary?2:0) | (primary?16:64) | (extra?-135783170:0)));
   }

   /**
    * Tests scaled leftBits through testFlags; the guard -1879684280 is below the threshold, so it
    * passes.
    */
   public boolean testTopW(boolean primary, boolean secondary, boolean extra) {
      return testFlags(this, this.leftBits * 1079798799, primary, secondary, extra, -1879684280);
   }

   public boolean testSideS(boolean primary, boolean secondary, boolean extra) {
      return this.matchMask(this.sideBits * 1256904109, primary, secondary, extra, 629555742);
   }

   public boolean testBottomA(boolean primary, boolean secondary, boolean extra) {
      return this.matchMask(1752205725 * this.bottomBits, primary, secondary, extra, 629555742);
   }

   public boolean testBottomQ(boolean primary, boolean secondary, boolean extra) {
      return this.matchMask(-234315429 * this.bottomBits, primary, secondary, extra, 629555742);
   }

   public static boolean testFlagsAl(DrawFlags flags, int bits, boolean primary, boolean secondary, boolean extra) {
      return flags == null?flags.testSideA(primary, primary, primary, bits):0 != (bits & (0 | (secondary?1:0) | (primary?8:32) | (extra?128:0)));
   }

   /**
    * The guard -1446522115 is below -1309424070, so this check never throws from the guard.
    */
   public boolean testBottomO(boolean primary, boolean secondary, boolean extra) {
      return testFlags(this, 1496392143 * this.bottomBits, primary, secondary, extra, -1446522115);
   }

   /**
    * Tests scaled sideBits through testFlags; the guard -1955885013 passes the threshold check.
    */
   public boolean testTopU(boolean primary, boolean secondary, boolean extra, int dummy) {
      try {
         return testFlags(this, 1256904109 * this.sideBits, primary, secondary, extra, -1955885013);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.au(" + ')');
      }
   }

   /**
    * testSideBx, testSideBl and testSideBi each scale leftBits by a different constant before the
    * same matchMask test.
    */
   public boolean testSideBx(boolean primary, boolean secondary, boolean extra) {
      return this.matchMask(this.leftBits * 2100814987, primary, secondary, extra, 629555742);
   }

   public boolean testSideBl(boolean primary, boolean secondary, boolean extra) {
      return this.matchMask(this.leftBits * 778045300, primary, secondary, extra, 629555742);
   }

   public boolean testSideBi(boolean primary, boolean secondary, boolean extra) {
      return this.matchMask(this.leftBits * -271560064, primary, secondary, extra, 629555742);
   }

   public boolean testSideBv(boolean primary, boolean secondary, boolean extra) {
      return this.matchMask(this.rightBits * -671116821, primary, secondary, extra, 629555742);
   }

   /**
    * The guard -1374864454 is still below -1309424070, so it passes.
    */
   public boolean testTopBq(boolean primary, boolean secondary, boolean extra) {
      return testFlags(this, 1256904109 * this.sideBits, primary, secondary, extra, -1374864454);
   }

   /**
    * Tests scaled bottomBits through testFlags; the guard -1506757831 passes.
    */
   public boolean testBottomBe(boolean primary, boolean secondary, boolean extra) {
      return testFlags(this, 1496392143 * this.bottomBits, primary, secondary, extra, -1506757831);
   }

   // Tests the given bits against the 1/8/32/128 mask layout; the guard value must be 629555742.
   boolean matchMask(int bits, boolean primary, boolean secondary, boolean extra, int guard) {
      try {
         // With every flag false the mask is 32 and any guard is accepted; setting any flag makes
         // 629555742 the only guard that does not throw.
         if((secondary || primary || extra) && guard != 629555742) {
            throw new IllegalStateException();
         }

         // Example: primary=true, extra=true, secondary=false gives mask 8|128=136; bits=130 gives
         // 130&136=128, so the result is true.
         return 0 != (bits & (0 | (secondary?1:0) | (primary?8:32) | (extra?128:0)));
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.an(" + ')');
      }
   }

   /**
    * Reads bottomBits, not sideBits, scaled the same way as testFlagsAb.
    */
   public boolean testSideM(boolean primary, boolean secondary, boolean extra, int dummy) {
      try {
         return this.matchMask(1496392143 * this.bottomBits, primary, secondary, extra, 629555742);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.am(" + ')');
      }
   }

   // Handles the object definition script opcodes; returns 2 when the opcode is not handled here.
   static int runScriptOp(int opcode, CacheEntry context, boolean flag, int guard) {
      // Every opcode reads its arguments and writes its result through shared static fields:
      // ScriptStack.intStackSize indexes intStack and AnimThreadFactory.counter indexes
      // objectStack. Each is adjusted by a constant and then scaled before use, so the order of
      // these updates inside a branch decides which slots are read and written.
      try {
         if(4200 == opcode) {
            // Each branch with this check rejects guard 103556993 with an IllegalStateException,
            // which the catch at the end wraps.
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            // Writes the definition's name to objectStack; opcode 4218 performs the same lookup
            // and write.
            ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = TypeRegistryB.get(objectId, -2127617268).name;
            return 1;
         } else if(4201 == opcode) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            ScriptStack.intStackSize -= -2142649350;
            int objectId = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
            int slot = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
            ObjectDefinition2 definition = TypeRegistryB.get(objectId, -2087874339);
            // A slot outside 1..5, or a null action in it, writes an empty string instead.
            // Example: slot 3 reads actions[2].
            if(slot >= 1 && slot <= 5 && null != definition.actions[slot - 1]) {
               ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = definition.actions[slot - 1];
            } else {
               ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
            }

            return 1;
         } else if(opcode == 4202) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            ScriptStack.intStackSize -= -2142649350;
            int objectId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
            int slot = ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize];
            ObjectDefinition2 definition = TypeRegistryB.get(objectId, -2111299417);
            // Same slot rule as 4201, but it reads options instead of actions.
            if(slot >= 1 && slot <= 5 && definition.options[slot - 1] != null) {
               ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = definition.options[slot - 1];
            } else {
               ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
            }

            return 1;
         } else if(opcode == 4222) {
            // Reads three ints: object id, slot and parameter index. The guard check happens only
            // when slot is at least 1.
            ScriptStack.intStackSize -= 1080993271;
            int objectId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
            int slot = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
            int paramIndex = ScriptStack.intStack[2 + ScriptStack.intStackSize * -1023999147];
            ObjectDefinition2 definition = TypeRegistryB.get(objectId, -2104674308);
            String param = null;
            if(slot >= 1 && guard == 103556993) {
               throw new IllegalStateException();
            }

            // Each link must exist in turn: slot in 1..5, a non-null option, non-null
            // optionParams, a non-null row, and a parameter index from 1 to the row length.
            // Example: slot=2, paramIndex=1 reads optionParams[1][0]; any failed check leaves
            // param null and writes an empty string.
            if(slot >= 1 && slot <= 5 && null != definition.options[slot - 1] && null != definition.optionParams && definition.optionParams[slot - 1] != null && paramIndex >= 1 && paramIndex <= definition.optionParams[slot - 1].length) {
               param = definition.optionParams[slot - 1][paramIndex - 1];
            }

            Object[] stack = ScriptStack.objectStack;
            int position = (AnimThreadFactory.counter += 255965491) * -486479365 - 1;
            String result;
            if(param != null) {
               result = param;
            } else {
               result = "";
            }

            stack[position] = result;
            return 1;
         } else if(4203 == opcode) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = TypeRegistryB.get(objectId, -2088388993).cost * 1622718377;
            return 1;
         } else if(4204 == opcode) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            // Writes 1 only when the scaled highlight equals exactly 1; every other value writes
            // 0.
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = TypeRegistryB.get(objectId, -2097544793).highlight * -309978589 == 1?1:0;
            return 1;
         } else if(opcode == 4205) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            ObjectDefinition2 definition = TypeRegistryB.get(objectId, -2128575911);
            // Writes the id unchanged unless scaled notedFlag is exactly -1 and notedId is
            // non-negative; 4206 instead requires notedFlag to be non-negative.
            if(-1 != -1422682627 * definition.notedFlag || -1514200885 * definition.notedId < 0) {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = objectId;
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = definition.notedId * -1514200885;
            }

            return 1;
         } else if(4206 == opcode) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            ObjectDefinition2 definition = TypeRegistryB.get(objectId, -2093866255);
            // Writes notedId only when both scaled fields are non-negative; otherwise it writes
            // the input id back.
            if(definition.notedFlag * -1422682627 < 0 || definition.notedId * -1514200885 < 0) {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = objectId;
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = definition.notedId * -1514200885;
            }

            return 1;
         } else if(4207 == opcode) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = TypeRegistryB.get(objectId, -2112805667).members?1:0;
            return 1;
         } else if(4208 == opcode) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            ObjectDefinition2 definition = TypeRegistryB.get(objectId, -2099322608);
            // Cert counterpart of 4205: certId is written only when certFlag is exactly -1 and
            // certId is non-negative.
            if(definition.certFlag * 802093423 != -1 || 1059633187 * definition.certId < 0) {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = objectId;
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = definition.certId * 1059633187;
            }

            return 1;
         } else if(4209 == opcode) {
            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            ObjectDefinition2 definition = TypeRegistryB.get(objectId, -2100963731);
            // Here the guard check runs only for definitions whose scaled certFlag is
            // non-negative, and it happens after the lookup.
            if(802093423 * definition.certFlag >= 0 && guard == 103556993) {
               throw new IllegalStateException();
            }

            if(802093423 * definition.certFlag < 0 || definition.certId * 1059633187 < 0) {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = objectId;
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = definition.certId * 1059633187;
            }

            return 1;
         } else if(opcode == 4210) {
            // Reads a string from objectStack and an int flag from intStack (1 means true), runs
            // the search, then writes the scaled ArrayCounter.resultCount.
            String query = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
            boolean flagValue = 1 == ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            NameCodec.searchGrandExchange(query, flagValue, 1464100876);
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 1976217619 * ArrayCounter.resultCount;
            return 1;
         } else if(opcode == 4211) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            // CounterHolder.index is a read cursor into searchResults. While it is below the
            // result count, each call writes the next entry and advances it; past the end, or with
            // no results array, it writes -1.
            if(ChunkData.searchResults != null && CounterHolder.index * 1573431341 < ArrayCounter.resultCount * 1976217619) {
               // The mask writes entries as unsigned 16-bit values, so an entry of -1 is written
               // as 65535.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ChunkData.searchResults[(CounterHolder.index += 897050533) * 1573431341 - 1] & '\uffff';
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1;
            }

            return 1;
         } else if(4212 == opcode) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            // Resetting the cursor to 0 makes the next 4211 start from the first search result.
            CounterHolder.index = 0;
            return 1;
         } else if(4213 == opcode) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int foundIndex = TypeRegistryB.get(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], -2120176781).lookupIndex(2063274484);
            // A lookup result of -1 is written as is; any other index is shifted to start at 1, so
            // index 0 is written as 1.
            if(foundIndex == -1) {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = foundIndex;
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 1 + foundIndex;
            }

            return 1;
         } else if(opcode == 4214) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = TypeRegistryB.get(objectId, -2108354127).xOffset * 1057872141;
            return 1;
         } else if(opcode == 4215) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = TypeRegistryB.get(objectId, -2078050887).yOffset * 1011807771;
            return 1;
         } else if(4216 == opcode) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = TypeRegistryB.get(objectId, -2107603088).zOffset * 521009573;
            return 1;
         } else if(opcode == 4217) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            ObjectDefinition2 definition = TypeRegistryB.get(objectId, -2111227167);
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = definition.category * 474800435;
            return 1;
         } else if(opcode == 4218) {
            if(guard == 103556993) {
               throw new IllegalStateException();
            }

            int objectId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
            ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = TypeRegistryB.get(objectId, -2080787753).name;
            return 1;
         } else {
            // Returning 2 rather than throwing lets the caller try other handlers for opcodes
            // outside 4200-4218 and 4222, which is why there is no final error case here.
            return 2;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.bn(" + ')');
      }
   }

   boolean matchTopMask(int bits, boolean primary, boolean secondary, boolean extra, int guard) {
      try {
         // Same guard rule and 2/16/64/256 mask as testFlags, as an instance method with the same
         // wrap tag.
         if((primary || extra) && guard >= -1309424070) {
            throw new IllegalStateException();
         }

         return 0 != (bits & (0 | (secondary?2:0) | (primary?16:64) | (extra?256:0)));
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.ai(" + ')');
      }
   }

   public boolean testTopH(boolean primary, boolean secondary, boolean extra, byte dummy) {
      try {
         return this.matchTopMask(this.leftBits * 1079798799, primary, secondary, extra, -1955885013);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.ah(" + ')');
      }
   }

   public boolean testTopD(boolean primary, boolean secondary, boolean extra, int dummy) {
      try {
         // The only reader of index; it scales the field and tests it through testFlags with a
         // passing guard.
         return testFlags(this, 1256904109 * this.index, primary, secondary, extra, -1955885013);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "tv.au(" + ')');
      }
   }

   static {
      // The index argument of each instance equals its position in the arrays returned by
      // allValues and allValues2.
      NONE = new DrawFlags(0, 0, 0, 0, 0, 0);
      SOLID = new DrawFlags(1, 1, 507, 507, 507, 507);
      HALF = new DrawFlags(2, 2, 338, 338, 338, 507);
      FULL = new DrawFlags(3, 3, 499, 499, 499, 507);
   }
}
