/*
 * Defines three fixed Orientation constants, each holding a weight, an opcode and a threshold
 * stored multiplied by fixed constants, and offers several lookups that scan a fresh array of
 * those constants for a matching opcode, plus threshold tests on a float. Alongside them sit
 * static helpers: a 16-bit fixed-point blend, a scene-tile search, two call sequences that act on
 * client globals, and a script interpreter branch. executeScriptOp handles string and character
 * opcodes 4100 to 4124. It pops operands from the shared ScriptStack object and int stacks, whose
 * positions live in AnimThreadFactory.counter and ScriptStack.intStackSize, and pushes one result.
 * Most methods catch RuntimeException and rethrow it through ExceptionWrapper.wrap with a short
 * method tag.
 */
package unnamed;

import java.util.Date;

/**
 * Each constant keeps its constructor arguments in scaled form, and every reader of opcode or
 * threshold in this class multiplies the field by a fixed constant before using it.
 */
public class Orientation {

   /**
    * SECOND is created in its declaration, while THIRD and FIRST are assigned in the static block
    * at the end of the class; until that block runs, those two fields are null.
    */
   public static final Orientation SECOND = new Orientation(1, 2, 0);
   public static final Orientation THIRD;
   public static final Orientation FIRST;
   final int weight;
   /**
    * Each opcode lookup multiplies this field by 1477585423 before comparing it with the requested
    * value.
    */
   final int opcode;
   /**
    * The three threshold comparisons multiply this field by -774051667 and convert the product to
    * float.
    */
   final int threshold;
   static final int FLAG_ONE = 1;

   /**
    * Scans the constants in SECOND, FIRST, THIRD order and returns the first whose scaled opcode
    * equals var0, or null when none matches.
    */
   static Orientation findByValue(int var0, int var1) {
      try {
         Orientation[] var2 = valuesOf(520118040);

         for(int var3 = 0; var3 < var2.length; ++var3) {
            Orientation var4 = var2[var3];
            if(var0 == var4.opcode * 1477585423) {
               // A match with var1 at or above -483156038 throws IllegalStateException instead of
               // returning the constant. A miss returns null whatever var1 is.
               if(var1 >= -483156038) {
                  throw new IllegalStateException();
               }

               return var4;
            }
         }

         return null;
      } catch (RuntimeException var5) {
         throw ExceptionWrapper.wrap(var5, "ki.aj(" + ')');
      }
   }

   /**
    * Each argument is multiplied by its own constant, with int wraparound, before it is stored.
    * FIRST, for example, passes weight 2, opcode 1 and threshold 2.
    */
   Orientation(int var1, int var2, int var3) {
      this.weight = var1 * 1734588497;
      this.opcode = var2 * 1207272687;
      this.threshold = -1727218907 * var3;
   }

   /**
    * Builds a new array on each call, so a caller that overwrites entries leaves the constants and
    * other callers untouched. valuesCopy, valuesArray, constants and valuesOf return the same
    * order.
    */
   static Orientation[] values() {
      return new Orientation[]{SECOND, FIRST, THIRD};
   }

   /**
    * Returns true when var1 is at least the scaled threshold. A true result also requires var2
    * above 9813668; otherwise IllegalStateException is thrown and rewrapped. A false result never
    * checks var2.
    */
   boolean meetsThreshold(float var1, int var2) {
      try {
         boolean var3;
         if(var1 >= (float)(-774051667 * this.threshold)) {
            if(var2 <= 9813668) {
               throw new IllegalStateException();
            }

            var3 = true;
         } else {
            var3 = false;
         }

         return var3;
      } catch (RuntimeException var4) {
         throw ExceptionWrapper.wrap(var4, "ki.an(" + ')');
      }
   }

   /**
    * Uses the same comparison as meetsThreshold but without the var2 check. A NaN input compares
    * false, so it always returns false.
    */
   boolean atLeastThreshold(float var1) {
      return var1 >= (float)(-774051667 * this.threshold);
   }

   static Orientation[] valuesCopy() {
      return new Orientation[]{SECOND, FIRST, THIRD};
   }

   /**
    * Blends var2 and var0 with weights var1 and var3 in 16.16 fixed point. For example, var1 =
    * 32768, var2 = 100, var3 = 32768 and var0 = 200 give (3276800 + 6553600) >> 16 = 150. Products
    * wrap silently on int overflow, and the arithmetic shift rounds negative sums toward negative
    * infinity.
    */
   static final int mix(int var0, int var1, int var2, int var3, byte var4) {
      try {
         return (var1 * var2 + var3 * var0) >> 16;
      } catch (RuntimeException var6) {
         throw ExceptionWrapper.wrap(var6, "ki.an(" + ')');
      }
   }

   static Orientation[] valuesArray() {
      return new Orientation[]{SECOND, FIRST, THIRD};
   }

   /**
    * Performs the same scan as findByValue without its extra argument check, returning null when
    * no constant matches. Because the array holds three constants, at most three comparisons are
    * made.
    */
   static Orientation findByOpcode(int var0) {
      Orientation[] var1 = valuesOf(737091602);

      for(int var2 = 0; var2 < var1.length; ++var2) {
         Orientation var3 = var1[var2];
         if(var0 == var3.opcode * 1477585423) {
            return var3;
         }
      }

      return null;
   }

   /**
    * Performs the same three-element scan as findByOpcode, returning the first match in SECOND,
    * FIRST, THIRD order or null.
    */
   static Orientation lookupByOpcode(int var0) {
      Orientation[] var1 = valuesOf(-1144141850);

      for(int var2 = 0; var2 < var1.length; ++var2) {
         Orientation var3 = var1[var2];
         if(var0 == var3.opcode * 1477585423) {
            return var3;
         }
      }

      return null;
   }

   /**
    * Every opcode lookup calls this to get a fresh array of the three constants.
    */
   static Orientation[] valuesOf(int var0) {
      try {
         return new Orientation[]{SECOND, FIRST, THIRD};
      } catch (RuntimeException var2) {
         throw ExceptionWrapper.wrap(var2, "ki.ap(" + ')');
      }
   }

   /**
    * Returns null when tiles[var1][var2][var3] is empty. Otherwise it scans the first count
    * entries, with count scaled by its multiplier, and returns the earliest entry of type 2 whose
    * scaled tileX and tileY equal var2 and var3, or null. An index outside the grid throws, and
    * that exception is not caught here.
    */
   public static CounterHolder findSceneObject(Grid var0, int var1, int var2, int var3) {
      SceneTile var4 = var0.tiles[var1][var2][var3];
      if(var4 == null) {
         return null;
      } else {
         for(int var5 = 0; var5 < var4.count * 119181115; ++var5) {
            CounterHolder var6 = var4.entries[var5];
            // bits 16..18 of the tag hold the object type
            if((int)(-2880859857278335301L * var6.tag >>> 16 & 7L) == 2 && var6.tileX * -57568011 == var2 && var6.tileY * -708340929 == var3) {
               return var6;
            }
         }

         return null;
      }
   }

   /**
    * Listeners are notified first. Only when ParamUtils.cache exists does the method clear that
    * cache's members, and in that case var0 must equal 368561288. Any other value throws a wrapped
    * IllegalStateException after the listeners have already been notified.
    */
   static final void flushPending(int var0) {
      try {
         ArrayCopy.notifyListeners(1677146219);
         if(null != ParamUtils.cache) {
            if(var0 != 368561288) {
               throw new IllegalStateException();
            }

            FriendsChatManagerImpl.clearAllMembers(ParamUtils.cache, 700549413);
         }

      } catch (RuntimeException var2) {
         throw ExceptionWrapper.wrap(var2, "ki.oj(" + ')');
      }
   }

   static Orientation[] constants() {
      return new Orientation[]{SECOND, FIRST, THIRD};
   }

   /**
    * Performs the same three-element scan as findByOpcode and returns null on a miss.
    */
   static Orientation findByCode(int var0) {
      Orientation[] var1 = valuesOf(1720227782);

      for(int var2 = 0; var2 < var1.length; ++var2) {
         Orientation var3 = var1[var2];
         if(var0 == var3.opcode * 1477585423) {
            return var3;
         }
      }

      return null;
   }

   /**
    * Runs one string or character opcode from 4100 to 4124 against the shared script stacks. It
    * returns 1 when the opcode was handled and 2 when the opcode is outside this group. Most
    * branches require var3 above 38821306 and throw IllegalStateException otherwise.
    */
   static int executeScriptOp(int var0, CacheEntry var1, boolean var2, int var3) {
      try {
         int var4;
         if(var0 == 4100) {
            if(var3 <= 38821306) {
               throw new IllegalStateException();
            } else {
               // To pop a string, 255965491 is subtracted from AnimThreadFactory.counter and the
               // scaled counter is used as the index; ints are popped the same way through
               // intStackSize. To push, the step is added back and the value is written at the
               // scaled counter minus one. Opcode 4100 appends the popped int's decimal digits, so
               // "x" and 5 give "x5".
               String var18 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
               var4 = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
               ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var18 + var4;
               return 1;
            }
         } else if(4101 == var0) {
            if(var3 <= 38821306) {
               throw new IllegalStateException();
            } else {
               // Subtracts 511930982, twice the single step, so two strings are read at once. The
               // earlier-pushed string ends up first in the concatenation.
               AnimThreadFactory.counter -= 511930982;
               String var17 = (String)ScriptStack.objectStack[-486479365 * AnimThreadFactory.counter];
               String var5 = (String)ScriptStack.objectStack[1 + AnimThreadFactory.counter * -486479365];
               ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var17 + var5;
               return 1;
            }
         } else if(var0 == 4102) {
            if(var3 <= 38821306) {
               throw new IllegalStateException();
            } else {
               String var16 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
               var4 = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
               // Works like 4100, except the int is formatted by Resource.formatInt with true
               // before it is appended.
               ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var16 + Resource.formatInt(var4, true, 1327721359);
               return 1;
            }
         } else if(var0 == 4103) {
            // This branch has no var3 check. A null string throws NullPointerException, which is
            // wrapped like any other failure.
            String var15 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
            ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var15.toLowerCase();
            return 1;
         } else {
            if(var0 == 4104) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  // The day count is multiplied by 86400000 ms per day, so an input of 0 gives
                  // (11745 + 0) * 86400000 = 1014768000000 ms. The sum is computed in long, so
                  // large counts do not overflow.
                  var4 = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                  // the argument is a day count, offset by 11745 days from the epoch
                  long var6 = (11745L + var4) * 86400000L;
                  DateNames.calendar.setTime(new Date(var6));
                  // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. The zero-based
                  // MONTH indexes row 0 of monthNames, and the pushed text is day, month name and
                  // year joined by hyphens.
                  int var8 = DateNames.calendar.get(5);
                  int var9 = DateNames.calendar.get(2);
                  int var11 = DateNames.calendar.get(1);
                  ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var8 + "-" + DateNames.monthNames[0][var9] + "-" + var11;
                  return 1;
               }
            } else if(var0 == 4105) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  AnimThreadFactory.counter -= 511930982;
                  String var14 = (String)ScriptStack.objectStack[AnimThreadFactory.counter * -486479365];
                  String var13 = (String)ScriptStack.objectStack[-486479365 * AnimThreadFactory.counter + 1];
                  // Pushes the later-pushed string when shared settings exist and their scaled
                  // index is nonzero. With no settings, or an index of 0, the earlier-pushed
                  // string is pushed.
                  if(null != ActionList.sharedCache.settings) {
                     if(var3 <= 38821306) {
                        throw new IllegalStateException();
                     }

                     if(0 != ActionList.sharedCache.settings.index * 557987011) {
                        ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var13;
                        return 1;
                     }
                  }

                  ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var14;
                  return 1;
               }
            } else if(var0 == 4106) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  var4 = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                  // Pushes the popped int as plain decimal text, without the formatInt step that
                  // 4102 applies.
                  ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = Integer.toString(var4);
                  return 1;
               }
            } else if(4107 == var0) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  AnimThreadFactory.counter -= 511930982;
                  // Pops two strings and pushes one int. That int is compareText of the
                  // earlier-pushed and later-pushed strings under KeyStore.language, passed
                  // through ArrayUtil.toScriptValue.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ArrayUtil.toScriptValue(ClientScriptEvent.compareText((String)ScriptStack.objectStack[-486479365 * AnimThreadFactory.counter], (String)ScriptStack.objectStack[1 + AnimThreadFactory.counter * -486479365], KeyStore.language, 255327322), 1968824318);
                  return 1;
               }
            } else if(var0 == 4108) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  String var19 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
                  ScriptStack.intStackSize -= -2142649350;
                  int var20 = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
                  int var22 = ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize];
                  // The second popped int selects a file from CacheSpriteLoader.cacheLoader, and a
                  // new ClippedBlitter is built from its bytes on every call. The pushed int is
                  // lineCount for the string with the first int.
                  byte[] var23 = Archive2.getFile(CacheSpriteLoader.cacheLoader, var22, 0, -138984167);
                  ClippedBlitter var24 = new ClippedBlitter(var23);
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = var24.lineCount(var19, var20);
                  return 1;
               }
            } else if(4109 == var0) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  String var25 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
                  ScriptStack.intStackSize -= -2142649350;
                  int var26 = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
                  int var28 = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1023999147];
                  byte[] var29 = Archive2.getFile(CacheSpriteLoader.cacheLoader, var28, 0, -138984167);
                  ClippedBlitter var30 = new ClippedBlitter(var29);
                  // Takes the same operands as 4108 but pushes lineWidth instead of lineCount.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = var30.lineWidth(var25, var26);
                  return 1;
               }
            } else if(var0 == 4110) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  AnimThreadFactory.counter -= 511930982;
                  String var31 = (String)ScriptStack.objectStack[-486479365 * AnimThreadFactory.counter];
                  String var32 = (String)ScriptStack.objectStack[AnimThreadFactory.counter * -486479365 + 1];
                  // After the two strings, an int is popped. A value of 1 selects the
                  // earlier-pushed string, and any other value selects the later one.
                  if(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147] == 1) {
                     if(var3 <= 38821306) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var31;
                  } else {
                     ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var32;
                  }

                  return 1;
               }
            } else if(4111 == var0) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  String var5 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
                  // Replaces the popped string with the result of Blitter.processText on it.
                  ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = Blitter.processText(var5);
                  return 1;
               }
            } else if(4112 == var0) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  String var21 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
                  int var27 = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                  // The char cast keeps only the low 16 bits of the int, so 65 appends 'A' and
                  // larger values are truncated.
                  ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var21 + (char)var27;
                  return 1;
               }
            } else if(var0 == 4113) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  var4 = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                  // Pushes 1 or 0 depending on PreloadTask.isPrintable for the popped int cast to
                  // char.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = PreloadTask.isPrintable((char)var4, -929572055)?1:0;
                  return 1;
               }
            } else if(4114 == var0) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  var4 = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                  int[] var48 = ScriptStack.intStack;
                  // The result slot is computed before the test, so the int stack depth is
                  // unchanged overall. It pushes 1 when RegionLoader.isAlphanumeric accepts the
                  // char.
                  int var49 = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
                  int var50;
                  if(RegionLoader.isAlphanumeric((char)var4, 935967589)) {
                     if(var3 <= 38821306) {
                        throw new IllegalStateException();
                     }

                     var50 = 1;
                  } else {
                     var50 = 0;
                  }

                  var48[var49] = var50;
                  return 1;
               }
            } else if(4115 == var0) {
               var4 = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
               int[] var48 = ScriptStack.intStack;
               int var49 = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
               int var50;
               // Has the same shape as 4114 but uses AsyncLoader.isAsciiLetter, and var3 is
               // checked only when the test passes. A non-letter therefore pushes 0 whatever var3
               // is.
               if(AsyncLoader.isAsciiLetter((char)var4, (byte)-29)) {
                  if(var3 <= 38821306) {
                     throw new IllegalStateException();
                  }

                  var50 = 1;
               } else {
                  var50 = 0;
               }

               var48[var49] = var50;
               return 1;
            } else if(4116 == var0) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  var4 = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                  int[] var48 = ScriptStack.intStack;
                  int var49 = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
                  int var50;
                  // Has the same shape as 4114 but uses CharUtils.isDigit on the char.
                  if(CharUtils.isDigit((char)var4, (byte)10)) {
                     if(var3 <= 38821306) {
                        throw new IllegalStateException();
                     }

                     var50 = 1;
                  } else {
                     var50 = 0;
                  }

                  var48[var49] = var50;
                  return 1;
               }
            } else if(4117 == var0) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  String var33 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
                  // A null slot pushes 0, so null and an empty string give the same result.
                  if(null != var33) {
                     if(var3 <= 38821306) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = var33.length();
                  } else {
                     ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
                  }

                  return 1;
               }
            } else if(4118 == var0) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  String var34 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
                  ScriptStack.intStackSize -= -2142649350;
                  int var35 = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
                  int var7 = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
                  // Bounds are not clamped. A negative start, an end past the length, or a start
                  // above the end throws StringIndexOutOfBoundsException, which is wrapped with
                  // this method's tag.
                  ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var34.substring(var35, var7);
                  return 1;
               }
            } else if(var0 == 4119) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  String var36 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
                  StringBuilder var37 = new StringBuilder(var36.length());
                  // strips everything between '<' and '>'
                  boolean var38 = false;

                  // The var3 check sits inside the loop, so an empty string pushes "" even when
                  // var3 is low.
                  for(var4 = 0; var4 < var36.length(); ++var4) {
                     if(var3 <= 38821306) {
                        throw new IllegalStateException();
                     }

                     char var39 = var36.charAt(var4);
                     // A '<' starts skipping and a '>' ends it, and neither bracket is copied.
                     // "a<b>c" gives "ac", an unclosed "a<b" gives "a", and a lone '>' is simply
                     // dropped.
                     if('<' == var39) {
                        if(var3 <= 38821306) {
                           throw new IllegalStateException();
                        }

                        var38 = true;
                     } else if('>' == var39) {
                        var38 = false;
                     } else if(!var38) {
                        if(var3 <= 38821306) {
                           throw new IllegalStateException();
                        }

                        var37.append(var39);
                     }
                  }

                  ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var37.toString();
                  return 1;
               }
            } else if(var0 == 4120) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  String var40 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
                  var4 = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                  // Pushes the index of the first char whose code equals the popped int, or -1
                  // when no such char exists.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = var40.indexOf(var4);
                  return 1;
               }
            } else if(var0 == 4121) {
               if(var3 <= 38821306) {
                  throw new IllegalStateException();
               } else {
                  AnimThreadFactory.counter -= 511930982;
                  String var41 = (String)ScriptStack.objectStack[AnimThreadFactory.counter * -486479365];
                  String var42 = (String)ScriptStack.objectStack[AnimThreadFactory.counter * -486479365 + 1];
                  var4 = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                  // Pushes the position of the later-pushed string inside the earlier one,
                  // searching from the popped int, following String.indexOf rules for out-of-range
                  // starts.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = var41.indexOf(var42, var4);
                  return 1;
               }
            } else if(var0 == 4122) {
               String var43 = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
               // The uppercase counterpart of 4103, also without a var3 check; it uses the default
               // locale.
               ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var43.toUpperCase();
               return 1;
            } else if(4123 == var0) {
               // Subtracts 767896473, three single steps, so three strings are read at once.
               // Missing settings push the third string.
               AnimThreadFactory.counter -= 767896473;
               String var44 = (String)ScriptStack.objectStack[-486479365 * AnimThreadFactory.counter];
               String var45 = (String)ScriptStack.objectStack[AnimThreadFactory.counter * -486479365 + 1];
               String var46 = (String)ScriptStack.objectStack[-486479365 * AnimThreadFactory.counter + 2];
               if(ActionList.sharedCache.settings == null) {
                  if(var3 <= 38821306) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var46;
                  return 1;
               }

               // A variant of 0 selects the first-pushed string, 1 selects the second, and any
               // other value selects the third.
               switch(ActionList.sharedCache.settings.variant * -2143866431) {
               case 0:
                  ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var44;
                  break;
               case 1:
                  ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var45;
                  break;
               default:
                  ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = var46;
               }

               return 1;
            } else if(var0 == 4124) {
               int[] var48 = ScriptStack.intStack;
               int var49 = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
               int var50;
               // Nothing is popped, so the int stack grows by one. The pushed value is the scaled
               // variant, or -1 when there are no settings.
               if(ActionList.sharedCache.settings != null) {
                  if(var3 <= 38821306) {
                     throw new IllegalStateException();
                  }

                  var50 = ActionList.sharedCache.settings.variant * -2143866431;
               } else {
                  var50 = -1;
               }

               var48[var49] = var50;
               return 1;
            } else {
               // No stack is touched for opcodes outside 4100 to 4124.
               return 2;
            }
         }
      } catch (RuntimeException var47) {
         throw ExceptionWrapper.wrap(var47, "ki.bs(" + ')');
      }
   }

   /**
    * Calls updateSelection with 24 first, then passes the three TextStrings login lines to
    * PlayerSlot.storeCredentials.
    */
   static void resetViewport(int var0) {
      try {
         ItemOptionAction.updateSelection(24, (byte)32);
         PlayerSlot.storeCredentials(TextStrings.loginLine1, TextStrings.loginLine2, TextStrings.loginLine3, -1936767088);
      } catch (RuntimeException var2) {
         throw ExceptionWrapper.wrap(var2, "ki.aq(" + ')');
      }
   }

   /**
    * Gives the same result as atLeastThreshold for every input.
    */
   boolean reachesThreshold(float var1) {
      return var1 >= (float)(-774051667 * this.threshold);
   }

   static {
      // Runs after SECOND's initializer, in textual order. Once it finishes, values() and the
      // other array builders contain no nulls.
      THIRD = new Orientation(0, 0, 4);
      FIRST = new Orientation(2, 1, 2);
   }
}
