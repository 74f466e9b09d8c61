/*
 * Implements the integer-arithmetic and bit-field opcodes of a script interpreter, builds entries
 * for a widget's options, fills a colour palette and reads bit fields out of a shared packed
 * array. executeStackOp works on the shared ScriptStack.intStack, reaching each slot through
 * intStackSize times -1023999147. It returns 2 for opcodes it does not handle. processEntityMenu
 * reads a widget's button type, options and sub-options and passes each entry to
 * SortComparator.sendQuery, ItemComparator.measureWidth or the client's chat-box lines.
 * initPalette fills MapRenderer.palette, and readPackedValue reads BitFieldUtil.packedValues using
 * the fields of the frame looked up for an id.
 */
package unnamed;

/**
 * Holds only static members; the constructor always throws, so the class cannot be instantiated.
 */
public final class ScriptOpcodes {
   static String lastText;
   static final int OPCODE_STEP = 3;
   static final int NEG_TWO = -2;
   public static final int DEFAULT_LEVEL = 87;

   // Runs the arithmetic and bit opcodes of the script engine; returns 1 if the opcode was handled, 2 otherwise.
   static int executeStackOp(int opcode, CacheEntry entry, boolean flag, int guard) {
      // Any RuntimeException raised by an opcode is caught and rethrown through
      // ExceptionWrapper.wrap with the tag "al.bd()". This includes ArithmeticException from a
      // zero divisor, an out-of-range stack index and a failed String cast.
      try {
         if(4000 == opcode) {
            // Most opcodes share this precondition: a guard of -145043110 or less throws
            // IllegalStateException before the stack is touched. Opcodes 4001, 4018 and 4029 have
            // no such check.
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               // intStackSize is never used as an index directly. Each access multiplies it by
               // -1023999147 and reads the two operands at that index and the one after it, and
               // the size is moved by fixed constants before and after the reads.
               ScriptStack.intStackSize -= -2142649350;
               int lhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int rhs = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
               // The result goes to the slot just below the index computed after the second
               // adjustment. The sum wraps on overflow, so Integer.MAX_VALUE plus 1 gives
               // Integer.MIN_VALUE.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = lhs + rhs;
               return 1;
            }
         } else if(4001 == opcode) {
            ScriptStack.intStackSize -= -2142649350;
            int lhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
            int rhs = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
            // The lower slot is the left operand: with 10 in the first slot and 3 in the next, the
            // result is 7.
            ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = lhs - rhs;
            return 1;
         } else if(opcode == 4002) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int lhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int rhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // The product wraps on int overflow. For example, 65536 times 65536 gives 0.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = lhs * rhs;
               return 1;
            }
         } else if(opcode == 4003) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int lhs = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
               int rhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // Java integer division truncates toward zero, so -7 and 2 give -3. A zero right
               // operand throws ArithmeticException, which the catch below wraps.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = lhs / rhs;
               return 1;
            }
         } else if(4004 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               // Uses a single operand read after one adjustment of the size. The result lies in
               // [0, bound): a bound of 6 yields 0 to 5, a bound of 0 always yields 0, and a
               // negative bound yields values between bound and 0.
               int bound = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = (int)(Math.random() * (double)bound);
               return 1;
            }
         } else if(opcode == 4005) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               int bound = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
               // Differs from 4004 only by the +1, which makes the bound inclusive: 6 yields 0 to
               // 6.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = (int)(Math.random() * (double)(bound + 1));
               return 1;
            }
         } else if(opcode == 4006) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               // linear interpolation between two points
               ScriptStack.intStackSize -= -1061656079;
               // Five operands are read from consecutive slots in this order: the start value, the
               // end value, the start position, the end position and the current position.
               int startValue = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int endValue = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               int startPos = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 2];
               int endPos = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 3];
               int pos = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 4];
               // For values 0 to 100 over positions 10 to 20 at position 15, the result is 0 + 5 *
               // 100 / 10 = 50. Multiplying before dividing keeps the integer precision. Equal
               // start and end positions divide by zero, and a large product can overflow int.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = startValue + (-startPos + pos) * (-startValue + endValue) / (endPos - startPos);
               return 1;
            }
         } else if(opcode == 4007) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int value = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int percent = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // Adds a percentage of the value, truncated: 200 with 15 gives 200 + 3000 / 100 =
               // 230. A negative percent lowers the value.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = value + value * percent / 100;
               return 1;
            }
         } else if(4008 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int value = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int bit = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // Sets one bit: 5 with bit 1 gives 7. Java uses only the low five bits of the shift
               // count, so bit 33 acts like bit 1.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = value | 1 << bit;
               return 1;
            }
         } else if(4009 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int value = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int bit = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // -1 - (1 << bit) equals ~(1 << bit), so this clears one bit: 7 with bit 1 gives 5.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = value & -1 - (1 << bit);
               return 1;
            }
         } else if(4010 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int value = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int bit = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
               int[] stack = ScriptStack.intStack;
               int target = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
               int result;
               // Tests one bit and pushes 1 when it is set and 0 otherwise. For example, 4 with
               // bit 2 pushes 1.
               if((value & 1 << bit) != 0) {
                  if(guard <= -145043110) {
                     throw new IllegalStateException();
                  }

                  result = 1;
               } else {
                  result = 0;
               }

               stack[target] = result;
               return 1;
            }
         } else if(opcode == 4011) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int lhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int rhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // Java remainder takes the sign of the left operand: -7 and 3 give -1. A zero right
               // operand throws ArithmeticException.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = lhs % rhs;
               return 1;
            }
         } else if(opcode == 4012) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int base = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int exponent = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // A zero base always gives 0, whatever the exponent. Without this branch Math.pow
               // would return 1 for exponent 0 and infinity for a negative exponent, and the int
               // cast turns infinity into Integer.MAX_VALUE.
               if(0 == base) {
                  if(guard <= -145043110) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
               } else {
                  // 2 to the 10 gives 1024. A negative exponent gives a fraction that the cast
                  // truncates (2 to the -1 gives 0), and results too large for int saturate at
                  // Integer.MAX_VALUE.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (int)Math.pow((double)base, (double)exponent);
               }

               return 1;
            }
         } else if(4013 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int value = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int degree = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // Takes the degree-th root of the first operand, and a zero value gives 0 for every
               // degree.
               if(value == 0) {
                  if(guard <= -145043110) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
                  return 1;
               } else {
                  // Degrees 2, 3 and 4 use exact library roots. For example, 81 with degree 4 is
                  // sqrt(sqrt(81)) = 3. Other degrees use pow with 1.0 / degree, where degree -2
                  // on 4 gives 0.5 and so 0.
                  switch(degree) {
                  case 0:
                     // Degree 0 yields Integer.MAX_VALUE instead of evaluating 1.0 / 0.
                     ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = Integer.MAX_VALUE;
                     break;
                  case 1:
                     ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = value;
                     break;
                  case 2:
                     // A negative value gives NaN, and the int cast turns NaN into 0. Math.cbrt in
                     // case 3 keeps the sign, so -27 gives -3.
                     ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (int)Math.sqrt((double)value);
                     break;
                  case 3:
                     ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (int)Math.cbrt((double)value);
                     break;
                  case 4:
                     ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (int)Math.sqrt(Math.sqrt((double)value));
                     break;
                  default:
                     ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (int)Math.pow((double)value, 1.0 / degree);
                  }

                  return 1;
               }
            }
         } else if(opcode == 4014) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int lhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int rhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // A bitwise AND of the two operands: 12 and 10 give 8. The OR in 4015 gives 14 for
               // the same inputs.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = lhs & rhs;
               return 1;
            }
         } else if(4015 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int lhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int rhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = lhs | rhs;
               return 1;
            }
         } else if(4016 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int lhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int rhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               int[] stack = ScriptStack.intStack;
               int target = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
               int result;
               // Pushes the smaller operand, and pushes rhs when the two are equal.
               if(lhs < rhs) {
                  if(guard <= -145043110) {
                     throw new IllegalStateException();
                  }

                  result = lhs;
               } else {
                  result = rhs;
               }

               stack[target] = result;
               return 1;
            }
         } else if(opcode == 4017) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int lhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int rhs = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // Pushes the larger operand, and pushes rhs when the two are equal.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = lhs > rhs?lhs:rhs;
               return 1;
            }
         } else if(4018 == opcode) {
            ScriptStack.intStackSize -= 1080993271;
            // Three operands are widened to long so the intermediate product cannot overflow int.
            // A divisor of 0 still throws ArithmeticException.
            long value = (long)ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
            long divisor = (long)ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
            long multiplier = (long)ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 2];
            // This computes value * multiplier / divisor. For example, 1000000 with divisor 4000
            // and multiplier 3000 gives 3000000000 / 4000 = 750000. A final result outside the int
            // range is cut to its low 32 bits by the cast.
            ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = (int)(value * multiplier / divisor);
            return 1;
         } else if(4025 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               int input = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
               // Pushes the result of BitUtils.countSetBits on the single operand.
               int output = BitUtils.countSetBits(input);
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = output;
               return 1;
            }
         } else if(opcode == 4026) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int value = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int bit = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // Toggles one bit: 5 with bit 0 gives 4, and 4 with bit 0 gives 5.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = value ^ 1 << bit;
               return 1;
            }
         } else if(opcode == 4027) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= 1080993271;
               int first = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int second = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               int third = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 2];
               // Passes three consecutive operands to LocObject.packBits and pushes its return
               // value.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = LocObject.packBits(first, second, third, (byte)-60);
               return 1;
            }
         } else if(opcode == 4028) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= 1080993271;
               int value = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int startBit = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               int endBit = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 2];
               // Passes the value, start bit and end bit to Mode3.maskBits and pushes its return
               // value.
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = Mode3.maskBits(value, startBit, endBit, -800839183);
               return 1;
            }
         } else if(opcode == 4029) {
            ScriptStack.intStackSize -= 1080993271;
            int value = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
            int startBit = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
            // The shift is 31 minus the end bit, so shifting left by it drops every bit above the
            // end bit.
            int shift = 31 - ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 2];
            // Shifts take lower precedence than +, so this is (value << shift) >>> (startBit +
            // shift), and the unsigned shift drops the bits below startBit. For example, 108 with
            // bits 2 to 4 gives shift 27 and result 3.
            ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = value << shift >>> startBit + shift;
            return 1;
         } else if(opcode == 4030) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= 9668596;
               int value = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int newBits = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               int startBit = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 2];
               int endBit = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 3];
               // The value is first passed through Mode3.maskBits with the same range, and the new
               // bits are then ORed in at startBit.
               int cleared = Mode3.maskBits(value, startBit, endBit, -800839183);
               // The field width is endBit - startBit + 1, so bits 4 to 7 give width 4. The mask
               // comes from BitUtils.getMask for that width.
               int maxBits = BitUtils.getMask(1 + (endBit - startBit));
               // Only values above maxBits are clamped to it. Values at or below it, including
               // negatives, are shifted in unchanged.
               if(newBits > maxBits) {
                  if(guard <= -145043110) {
                     throw new IllegalStateException();
                  }

                  newBits = maxBits;
               }

               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = cleared | newBits << startBit;
               return 1;
            }
         } else if(4032 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               // Works in place on the slot just below the current index and leaves intStackSize
               // unchanged. The slot is replaced with the value UrlFetcher.lookupTable returns for
               // it.
               ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize - 1] = UrlFetcher.lookupTable(ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize - 1], 1589928308);
               return 1;
            }
         } else if(opcode == 4033) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               // Also in place: the slot is replaced by Trig.cos3 of its value.
               ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize - 1] = Trig.cos3(ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize - 1]);
               return 1;
            }
         } else if(4034 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= -2142649350;
               int first = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
               int second = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
               // Passes two operands to PackedCoords.computeAngle and pushes the result.
               int angle = PackedCoords.computeAngle(first, second, -1425716591);
               ScriptStack.intStack[-1 + (ScriptStack.intStackSize -= 1071324675) * -1023999147] = angle;
               return 1;
            }
         } else if(4035 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               // In place. Math.abs leaves Integer.MIN_VALUE unchanged because its positive
               // counterpart does not fit in int.
               ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize - 1] = Math.abs(ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize - 1]);
               return 1;
            }
         } else if(4036 == opcode) {
            if(guard <= -145043110) {
               throw new IllegalStateException();
            } else {
               // The text comes from the separate ScriptStack.objectStack, indexed through
               // AnimThreadFactory.counter times -486479365. A non-String element throws
               // ClassCastException.
               String text = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
               int parsed = -1;
               // The result stays -1 unless TextTagHelper.check accepts the text; only then is
               // TintEffect.indexOfNewline pushed.
               if(TextTagHelper.check(text, 1974613356)) {
                  parsed = TintEffect.indexOfNewline(text, 568552427);
               }

               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = parsed;
               return 1;
            }
         } else {
            // No stack slot or size is changed for an opcode not listed here, so the caller can
            // offer it to another handler.
            return 2;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "al.bd(" + ')');
      }
   }

   /**
    * Builds the entries for one widget. The button type, decoded by multiplying by 1132980169,
    * selects at most one of the fixed entries for types 1 to 6. A widget with hasMenu then adds a
    * target entry or its option and sub-option entries. Throughout, a guard of 904315215 or less
    * either throws IllegalStateException or returns early.
    */
   static final void processEntityMenu(Widget2 widget, int guard) {
      try {
         if(1 == widget.buttonType * 1132980169) {
            // Type 1 adds the widget's name with action code 24.
            SortComparator.sendQuery(widget.name, "", 24, 0, 0, 171818037 * widget.id, widget.itemId * -876976075, false, -1, 1349254021);
         }

         if(2 == 1132980169 * widget.buttonType) {
            if(guard <= 904315215) {
               throw new IllegalStateException();
            }

            // Type 2 is skipped while client.targetSelected is set. Otherwise it needs non-null
            // text from TextUtils.nonBlankText, and the target text is a colour tag followed by
            // widget.targetName, with action 25.
            if(!client.targetSelected) {
               if(guard <= 904315215) {
                  throw new IllegalStateException();
               }

               String text = TextUtils.nonBlankText(widget, (byte)-34);
               if(null != text) {
                  if(guard <= 904315215) {
                     throw new IllegalStateException();
                  }

                  SortComparator.sendQuery(text, new StringBuilder().append(MapIconBase.colorTag(65280, 128598371)).append(widget.targetName).toString(), 25, 0, -1, 171818037 * widget.id, widget.itemId * -876976075, false, -1, 1349254021);
               }
            }
         }

         if(widget.buttonType * 1132980169 == 3) {
            if(guard <= 904315215) {
               throw new IllegalStateException();
            }

            // Type 3 uses the shared help text with action 26, and type 4 uses the widget name
            // with action 28.
            ItemComparator.measureWidth(TextStrings.helpText, "", 26, 0, 0, 171818037 * widget.id, -1913197673);
         }

         if(widget.buttonType * 1132980169 == 4) {
            ItemComparator.measureWidth(widget.name, "", 28, 0, 0, 171818037 * widget.id, -1913197673);
         }

         if(5 == 1132980169 * widget.buttonType) {
            if(guard <= 904315215) {
               // Unlike the other branches, a failing guard here returns, which skips every later
               // entry for this widget.
               return;
            }

            ItemComparator.measureWidth(widget.name, "", 29, 0, 0, widget.id * 171818037, -1913197673);
         }

         if(1132980169 * widget.buttonType == 6) {
            if(guard <= 904315215) {
               return;
            }

            // Type 6 adds its action-30 entry only when client.pendingTarget is null.
            if(client.pendingTarget == null) {
               if(guard <= 904315215) {
                  throw new IllegalStateException();
               }

               ItemComparator.measureWidth(widget.name, "", 30, 0, -1, 171818037 * widget.id, -1913197673);
            }
         }

         if(widget.hasMenu) {
            // While a target is selected, options are not listed. The action-58 entry is added
            // only when the widget's flags pass Tier.hasFlag and bit 32 of the decoded
            // Matrix.counter is set.
            if(client.targetSelected) {
               if(guard <= 904315215) {
                  return;
               }

               if(Tier.hasFlag(TrigMath.computeActorFlags(widget, 1213224984), (byte)-9)) {
                  if((-805103121 * Matrix.counter & 32) == 32) {
                     if(guard <= 904315215) {
                        throw new IllegalStateException();
                     }

                     // The entry text joins the target name, the client tag and the widget label,
                     // separated by single spaces.
                     SortComparator.sendQuery(client.targetActionText, new StringBuilder().append(client.targetName).append(" ").append(ClientInfo.clientTag).append(" ").append(widget.label).toString(), 58, 0, widget.childIndex * -744024149, widget.id * 171818037, -876976075 * widget.itemId, false, -1, 1349254021);
                  }
               }
            } else {
               // Options 0 to 31 are visited from highest to lowest, so entries are sent in that
               // descending order.
               for(int optionIndex = 31; optionIndex >= 0; --optionIndex) {
                  if(guard <= 904315215) {
                     throw new IllegalStateException();
                  }

                  // When the loop reaches the default option, the widget's non-blank text is added
                  // first with action 25, followed by the option's own entry.
                  if(optionIndex == -1196438339 * widget.defaultOption) {
                     if(guard <= 904315215) {
                        throw new IllegalStateException();
                     }

                     String defaultText = TextUtils.nonBlankText(widget, (byte)75);
                     if(defaultText != null) {
                        if(guard <= 904315215) {
                           throw new IllegalStateException();
                        }

                        SortComparator.sendQuery(defaultText, widget.label, 25, 0, widget.childIndex * -744024149, widget.id * 171818037, widget.itemId * -876976075, false, -1, 1349254021);
                     }
                  }

                  String resolvedOption;
                  resolve: {
                     // An option is kept when its bit is set in the looked-up entry, or when the
                     // widget has an option script (opArguments). Even then the text must be present
                     // and not blank after trim.
                     if(!CurveMode.isBitSet(SortComparator.lookupEntry(widget, 1831314180), optionIndex, (byte)0)) {
                        if(guard <= 904315215) {
                           throw new IllegalStateException();
                        }

                        if(widget.opArguments == null) {
                           if(guard <= 904315215) {
                              throw new IllegalStateException();
                           }

                           resolvedOption = null;
                           break resolve;
                        }
                     }

                     if(null != widget.options && widget.options.length > optionIndex && widget.options[optionIndex] != null) {
                        if(guard <= 904315215) {
                           throw new IllegalStateException();
                        }

                        if(!widget.options[optionIndex].trim().isEmpty()) {
                           resolvedOption = widget.options[optionIndex];
                        } else {
                           if(guard <= 904315215) {
                              throw new IllegalStateException();
                           }

                           resolvedOption = null;
                        }
                     } else {
                        resolvedOption = null;
                     }
                  }

                  // A null result means this option index adds no entry and no sub-options.
                  String optionText = resolvedOption;
                  if(optionText != null) {
                     if(guard <= 904315215) {
                        throw new IllegalStateException();
                     }

                     int actionType;
                     int menuIndex;
                     // Options after the default get action 1007 and always pass false. The
                     // default option and those before it get action 57 and pass widget.hideKey.
                     // Both pass optionIndex + 1, so option 0 is sent as 1.
                     if(optionIndex > widget.defaultOption * -1196438339) {
                        actionType = 1007;
                        menuIndex = SortComparator.sendQuery(optionText, widget.label, actionType, optionIndex + 1, -744024149 * widget.childIndex, widget.id * 171818037, widget.itemId * -876976075, false, -1, 1349254021);
                     } else {
                        actionType = 57;
                        menuIndex = SortComparator.sendQuery(optionText, widget.label, actionType, 1 + optionIndex, -744024149 * widget.childIndex, 171818037 * widget.id, widget.itemId * -876976075, widget.hideKey, -1, 1349254021);
                     }

                     // Sub-options are read only when optionExtras exists, is long enough and has
                     // a non-null array at this option index.
                     if(null != widget.optionExtras) {
                        if(guard <= 904315215) {
                           throw new IllegalStateException();
                        }

                        if(optionIndex < widget.optionExtras.length) {
                           if(guard <= 904315215) {
                              throw new IllegalStateException();
                           }

                           if(widget.optionExtras[optionIndex] != null) {
                              if(guard <= 904315215) {
                                 throw new IllegalStateException();
                              }

                              String[] extras = widget.optionExtras[optionIndex];

                              // Sub-options are visited from last to first. The packed index for
                              // option 2 and sub-option 0 is 1 << 16 | 3 = 65539.
                              for(int extraIndex = extras.length - 1; extraIndex >= 0; --extraIndex) {
                                 if(guard <= 904315215) {
                                    return;
                                 }

                                 // sub-option index in the high half, option index in the low half
                                 int packedIndex = 1 + extraIndex << 16 | 1 + optionIndex;
                                 if(extras[extraIndex] != null) {
                                    if(guard <= 904315215) {
                                       throw new IllegalStateException();
                                    }

                                    // Unlike main options, sub-option text is checked only for
                                    // emptiness, not trimmed, so whitespace-only text is still
                                    // added.
                                    if(!extras[extraIndex].isEmpty()) {
                                       if(guard <= 904315215) {
                                          throw new IllegalStateException();
                                       }

                                       String extraText = extras[extraIndex];
                                       int extraX = -744024149 * widget.childIndex;
                                       int extraY = widget.id * 171818037;
                                       int extraZ = widget.itemId * -876976075;
                                       // A sub-option is dropped when chat is disabled or when
                                       // KeyedEntryList.isMenuOptionAllowed rejects the action. It
                                       // is also dropped when the index returned by sendQuery is
                                       // negative or past the end of client.chatBox.lines.
                                       if(client.chatDisabled) {
                                          if(guard <= 904315215) {
                                             throw new IllegalStateException();
                                          }
                                       } else if(!KeyedEntryList.isMenuOptionAllowed(-1, actionType, -1792940041)) {
                                          if(guard <= 904315215) {
                                             throw new IllegalStateException();
                                          }
                                       } else if(menuIndex >= 0) {
                                          if(guard <= 904315215) {
                                             return;
                                          }

                                          if(menuIndex >= client.chatBox.lines.length) {
                                             if(guard <= 904315215) {
                                                throw new IllegalStateException();
                                             }
                                          } else {
                                             if(null == client.chatBox.lines[menuIndex]) {
                                                if(guard <= 904315215) {
                                                   return;
                                                }

                                                // A line slot is created on first use, so later
                                                // sub-options for the same index reuse it.
                                                client.chatBox.lines[menuIndex] = new TextLine(false);
                                             }

                                             // Each sub-option carries the packed index, so one
                                             // line can hold several entries, each telling its
                                             // option and sub-option apart.
                                             client.chatBox.lines[menuIndex].addEntry(extraText, "", actionType, packedIndex, extraX, extraY, extraZ, false, -1, 1522871067);
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }

               // After all options, the abandon text is added with action 30 when Tier.hasFlag
               // accepts the widget's flags with -10.
               if(Tier.hasFlag(TrigMath.computeActorFlags(widget, 1213224984), (byte)-10)) {
                  if(guard <= 904315215) {
                     throw new IllegalStateException();
                  }

                  ItemComparator.measureWidth(TextStrings.abandonText, "", 30, 0, widget.childIndex * -744024149, 171818037 * widget.id, -1913197673);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("al.mn(").append(')').toString());
      }
   }

   /**
    * Any attempt to instantiate fails with an Error, so only the static members are used.
    */
   ScriptOpcodes() throws Throwable {
      throw new Error();
   }

   /**
    * Replaces MapRenderer.palette with 2000 colours. The first 16 step through hues with rising
    * lightness, and the rest come in blocks that double in size and each share one hue. A guard of
    * 0 or less throws, or returns inside the block loop, which leaves the palette partly filled.
    */
   static void initPalette(byte guard) {
      try {
         MapRenderer.palette = new int[2000];
         int index = 0;
         int hue = 240;
         int hueStep = 12;

         while(index < 16) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            // Hues run from 240 down to 60 in steps of 12 and are divided by 360 for the HSL call.
            // Lightness rises from 0.075 at index 0 to about 0.473 at index 15, with saturation at
            // 0.9999.
            int color = ChatEntry.hslToRgb(hue / 360.0F, 0.9998999834060669D, 0.425F * index / 16.0F + 0.075F);
            MapRenderer.palette[index] = color;
            ++index;
            hue -= hueStep;
         }

         hue = 48;

         // hueStep becomes 48 / 6 = 8. Each pass fills one block, then lowers the hue by 8, giving
         // 48, 40, 32, 24, 16, 8 and finally 0.
         for(hueStep = hue / 6; index < MapRenderer.palette.length; hue -= hueStep) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            // Each block ends at twice its start index: 16 to 31, 32 to 63, and so on up to 1024
            // to 2047. This relies on index starting at 16; an index of 0 would never advance.
            int blockEnd = index * 2;
            int color = ChatEntry.hslToRgb(hue / 360.0F, 0.9998999834060669D, 0.5D);

            for(; index < blockEnd; ++index) {
               if(guard <= 0) {
                  return;
               }

               // The final block would reach 2047, so filling stops at the array length. This
               // leaves index at 2000, which ends the outer loop.
               if(index >= MapRenderer.palette.length) {
                  break;
               }

               MapRenderer.palette[index] = color;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("al.ap(").append(')').toString());
      }
   }

   /**
    * Returns the bit field described by the frame that ScriptEngine.lookupFrame gives for the id.
    * The frame's slot, start bit and end bit are each decoded by a fixed multiplier.
    */
   public static int readPackedValue(int id, int guard) {
      try {
         ArrayUtil frame = ScriptEngine.lookupFrame(id, -724431597);
         int index = 513673625 * frame.index;
         int startBit = frame.startBit * -1071189655;
         int endBit = 1701175277 * frame.endBit;
         // The mask is chosen by endBit - startBit. A negative difference, or one past the table,
         // throws ArrayIndexOutOfBoundsException, which is wrapped below.
         int mask = BitFieldUtil.bitMasks[endBit - startBit];
         // >> binds tighter than &, so the word is shifted first and then masked. For example, a
         // word of 22 with startBit 1 and a mask of 7 gives 11 & 7 = 3. The arithmetic shift's
         // sign bits fall outside any mask narrower than the remaining bits.
         return BitFieldUtil.packedValues[index] >> startBit & mask;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, new StringBuilder().append("al.ap(").append(')').toString());
      }
   }

}
