/*
 * Holds a comparison mode and operand and checks them against an IntRangeTest, and also carries
 * static helpers for a script interpreter. Before a check, the shared static activeFlag is set
 * from the instance's savedFlag; afterwards it is cleared or set again, so callers can see whether
 * a check is running. runOpcode pops a widget id from ScriptStack, reads one widget or entity
 * property, and pushes the result onto the int or object stack. The other helpers join strings,
 * interpolate FilterBank frequencies and fetch tuple rows. Runtime exceptions in the larger
 * methods are passed through ExceptionWrapper.wrap with a short tag string.
 */
package unnamed;

public class ScriptCondition {
   static final int MODE_INT = 1;
   /**
    * Takes the value defaultFlag has when the instance is created, so later changes to defaultFlag
    * do not reach conditions built earlier.
    */
   public boolean savedFlag = defaultFlag;
   // Stored encoded; every read multiplies by a decoding constant.
   int operand;
   static final int MODE_CHAR = 3;
   static final int MODE_INT_ALT = 1;
   /**
    * Shared by every instance: applySavedFlag copies an instance's savedFlag here, and clearActive
    * resets it to false whichever instance calls it.
    */
   public static boolean activeFlag = false;
   static final int MODE_BOOLEAN = 4;
   static final int MODE_NONE = 0;
   /**
    * Read only when a condition is constructed, as the starting value of savedFlag.
    */
   public static boolean defaultFlag = false;
   // Stored encoded; every read multiplies by a decoding constant.
   int mode;
   static final int MODE_SHORT = 2;

   /**
    * Static form of the condition check. It publishes savedFlag, runs the mode's test, and then
    * clears activeFlag on every return path, including a null test and an unmatched mode. A guard
    * of 3 or more makes the null-test path and the mode 4 true-operand path throw, and that
    * exception is wrapped.
    */
   public static boolean evaluate(ScriptCondition condition, IntRangeTest test, byte guard) {
      if(condition == null) {
         return condition.evaluateAndReset(test, guard);
      } else {
         // activeFlag takes savedFlag before the test runs, so code reached through the
         // IntRangeTest calls below sees the condition's own flag.
         condition.applySavedFlag(test);

         boolean result;
         try {
            if(null == test) {
               if(guard >= 3) {
                  throw new IllegalStateException();
               }

               condition.clearActive(test);
               return false;
            }

            // The stored mode is multiplied back before the switch, so the case labels 1 to 4
            // compare against the value passed to the constructor, not the stored one.
            switch(252360605 * condition.mode) {
            case 1:
               result = test.testIntPair(326721991 * condition.operand, 1360488450);
               condition.clearActive(test);
               return result;
            case 2:
               result = test.testPair(326721991 * condition.operand, -918792953);
               condition.clearActive(test);
               return result;
            case 3:
               result = test.testCharInt((char)(condition.operand * 326721991), -1362136571);
               condition.clearActive(test);
               return result;
            case 4:
               // For mode 4, an operand of exactly 1 means true and any other operand means false.
               // For example, operand 0 or 2 both call testBoolInt with false.
               boolean expected = false;
               if(326721991 * condition.operand == 1) {
                  if(guard >= 3) {
                     throw new IllegalStateException();
                  }

                  expected = true;
               }

               result = test.testBoolInt(expected, -1328180320);
               condition.clearActive(test);
               return result;
            }

            // A mode outside 1 to 4 falls through here: activeFlag is cleared and the result is
            // false without consulting the test.
            condition.clearActive(test);
            return false;
         } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrap(exception, "be.ap(" + ')');
         }
      }
   }

   /**
    * The argument is unused. The call always writes false to the static flag, so it ends any
    * active state set by any instance.
    */
   public void clearActive(IntRangeTest test) {
      activeFlag = false;
   }

   /**
    * Runs one widget-inspection opcode from 2600 to 2634. It returns 1 when the opcode was handled
    * and 2 when it is not one of these. Most branches throw IllegalStateException unless guard is
    * below -1271223950, so callers must pass such a guard. The branches for 2608, 2612, 2618, 2619
    * and 2631 skip that outer check.
    */
   static int runOpcode(int opcode, CacheEntry entry, boolean flag, int guard) {
      try {
         // The widget id is popped before the opcode is examined, so it is consumed even when the
         // method returns 2 for an unknown opcode. The counter moves in the opposite direction
         // from the push steps below.
         Widget2 widget = Archive.tileGrid.getWidget(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], (byte)-124);
         if(opcode == 2600) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            }

            // Push pattern used throughout: the encoded intStackSize is stepped first, and the
            // value is then written at the decoded size minus one. The property is multiplied by
            // its own constant so the decoded value is what gets pushed.
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 127427793 * widget.scrollX;
            return 1;
         } else if(2601 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 178093445 * widget.scrollY;
               return 1;
            }
         } else if(2602 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               // String results go to objectStack, whose depth is tracked by
               // AnimThreadFactory.counter rather than intStackSize.
               ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = widget.text;
               return 1;
            }
         } else if(2603 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = widget.scrollWidth * -870665995;
               return 1;
            }
         } else if(2604 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 944072121 * widget.scrollHeight;
               return 1;
            }
         } else if(2605 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = widget.clipY * 1140657255;
               return 1;
            }
         } else if(opcode == 2606) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 633337365 * widget.rotationX;
               return 1;
            }
         } else if(2607 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = widget.scriptValue2607 * -334271589;
               return 1;
            }
         } else if(opcode == 2608) {
            // Same push as the neighbouring opcodes, but with no guard check, so it runs whatever
            // guard is passed.
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 1024831575 * widget.rotationY;
            return 1;
         } else if(2609 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 505347959 * widget.scriptValue2609;
               return 1;
            }
         } else if(opcode == 2610) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = widget.scriptValue2610 * -1269649303;
               return 1;
            }
         } else if(opcode == 2611) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = widget.scriptValue2611 * -669158221;
               return 1;
            }
         } else if(opcode == 2612) {
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = widget.scriptValue2612 * -685908593;
            return 1;
         } else if(2613 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               // Pushes the result of indexOf on scriptSource, called with the byte argument 122.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = widget.scriptSource.indexOf((byte)122);
               return 1;
            }
         } else if(opcode == 2614) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               // The boolean is pushed as 1 for true and 0 for false.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = widget.scriptFlag?1:0;
               return 1;
            }
         } else if(2617 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               // When the widget has no sprite loader, 0 is pushed instead of the y offset. The
               // stack slot is reserved before the loader is tested.
               CacheSpriteLoader loader = widget.getSpriteLoader(601897400);
               int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
               int value = 0;
               if(loader != null) {
                  if(guard >= -1271223950) {
                     throw new IllegalStateException();
                  }

                  value = loader.offsetY * 168218257;
               }

               ScriptStack.intStack[slot] = value;
               return 1;
            }
         }

         // The if/else chain restarts here, but it still handles one opcode per call. Opcodes 2615
         // and 2616 have no branch and end with a return of 2.
         if(opcode == 2618) {
            CacheSpriteLoader loader = widget.getSpriteLoader(1757165051);
            int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
            int value = 0;
            if(null != loader) {
               if(guard >= -1271223950) {
                  throw new IllegalStateException();
               }

               value = loader.offsetX * -1420984831;
            }

            ScriptStack.intStack[slot] = value;
            return 1;
         } else if(2619 == opcode) {
            EntityState state = Widget2.getEntityState(widget, -434561526);
            // When the widget has no entity state, an empty string is pushed, so exactly one
            // object is pushed either way.
            ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = state != null?state.getPrimaryLabel(-720542484).asText(-2133423365):"";
            return 1;
         } else if(opcode == 2620) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               CacheSpriteLoader loader = widget.getSpriteLoader(1742886574);
               int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
               int value = 0;
               if(null != loader) {
                  if(guard >= -1271223950) {
                     throw new IllegalStateException();
                  }

                  value = -2064503183 * loader.plane;
               }

               ScriptStack.intStack[slot] = value;
               return 1;
            }
         } else if(opcode == 2621) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               EntityState state = Widget2.getEntityState(widget, 1851889203);
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = state != null?state.getValue2621((byte)-14):0;
               return 1;
            }
         } else if(opcode == 2622) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               EntityState state = Widget2.getEntityState(widget, 696474216);
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = state != null?state.getValue2622((byte)-66):0;
               return 1;
            }
         } else if(opcode == 2623) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               EntityState state = Widget2.getEntityState(widget, 823279178);
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = state != null?state.getValue2623(1936318916):0;
               return 1;
            }
         } else if(2624 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               EntityState state = Widget2.getEntityState(widget, 931338055);
               int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
               int value = 0;
               // Pushes 1 only when an entity state exists and its isFlagSet check passes;
               // otherwise it pushes 0.
               if(state != null && state.isFlagSet(1250526920)) {
                  if(guard >= -1271223950) {
                     throw new IllegalStateException();
                  }

                  value = 1;
               }

               ScriptStack.intStack[slot] = value;
               return 1;
            }
         } else if(opcode == 2625) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               EntityState state = Widget2.getEntityState(widget, 1544994871);
               int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
               int value = 0;
               if(null != state && EntityState.isStateSet(state, -549852146)) {
                  if(guard >= -1271223950) {
                     throw new IllegalStateException();
                  }

                  value = 1;
               }

               ScriptStack.intStack[slot] = value;
               return 1;
            }
         } else if(opcode == 2626) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               EntityState state = Widget2.getEntityState(widget, 1668782931);
               ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = state != null?state.getSecondaryLabel(-265655701).readText(-2135703635):"";
               return 1;
            }
         } else if(opcode == 2627) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               // Both values fall back to 0 when there is no entity state, so that case pushes 0
               // twice.
               EntityState state = Widget2.getEntityState(widget, -156832583);
               int rangeValue = 0;
               if(null != state) {
                  if(guard >= -1271223950) {
                     throw new IllegalStateException();
                  }

                  rangeValue = EntityState.getRangeValue(state, (short)1139);
               }

               int first = rangeValue;
               int limitValue = 0;
               if(state != null) {
                  if(guard >= -1271223950) {
                     throw new IllegalStateException();
                  }

                  limitValue = state.getLimitValue(2127553582);
               }

               int second = limitValue;
               // Pushes the smaller value first, then the larger one.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = Math.min(first, second);
               // This second push means opcode 2627 grows the int stack by two entries, while
               // every other int opcode grows it by one.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = Math.max(first, second);
               return 1;
            }
         } else if(2628 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               EntityState state = Widget2.getEntityState(widget, 1352731959);
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = state != null?state.getLimitValue(2062895444):0;
               return 1;
            }
         } else if(opcode == 2629) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               EntityState state = Widget2.getEntityState(widget, 337381567);
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = state != null?state.getValue2629((byte)67):0;
               return 1;
            }
         } else if(2630 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               EntityState state = Widget2.getEntityState(widget, 1411389509);
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = state != null?state.getValue2630((short)9068):0;
               return 1;
            }
         } else if(2631 == opcode) {
            EntityState state = Widget2.getEntityState(widget, -592019665);
            int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
            int value = 0;
            if(state != null) {
               if(guard >= -1271223950) {
                  throw new IllegalStateException();
               }

               value = EntityState.getValue2631(state, 1002910562);
            }

            ScriptStack.intStack[slot] = value;
            return 1;
         } else if(2632 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               EntityState state = Widget2.getEntityState(widget, 441958176);
               ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = null != state?state.getValue2632(1306191244):0;
               return 1;
            }
         } else if(2633 == opcode) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               // Replaces the top of the int stack in place.
               Buffer2 buffer = widget.getBuffer(-1585612160);
               ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 - 1] = buffer != null?buffer.lookupInt(ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 - 1], 1497564544):0;
               return 1;
            }
         } else if(opcode == 2634) {
            if(guard >= -1271223950) {
               throw new IllegalStateException();
            } else {
               Buffer2 buffer = widget.getBuffer(-567581356);
               // Like 2633, this rewrites the top entry without moving intStackSize. Here the
               // entry is narrowed to a char before the lookup, and 0 is stored when the widget
               // has no buffer.
               ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize - 1] = buffer != null?buffer.lookupChar(((char)ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize - 1]), 564490365):0;
               return 1;
            }
         } else {
            // Returning 2 tells the caller this handler did not recognise the opcode. Only the
            // popped widget id has changed.
            return 2;
         }
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "be.bx(" + ')');
      }
   }

   /**
    * Same dispatch as evaluate, but it leaves activeFlag alone and has no guard argument. A null
    * test or an unknown mode gives false.
    */
   boolean testCondition(IntRangeTest test) {
      if(null == test) {
         return false;
      } else {
         // Case 4 treats an operand decoding to 1 as true and anything else as false.
         switch(252360605 * this.mode) {
         case 1:
            return test.testIntPair(326721991 * this.operand, 1672669627);
         case 2:
            return test.testPair(326721991 * this.operand, -918792953);
         case 3:
            return test.testCharInt((char)(this.operand * 326721991), -1362136571);
         case 4:
            return test.testBoolInt(326721991 * this.operand == 1, 1116654181);
         default:
            return false;
         }
      }
   }

   /**
    * Dispatches on the decoded mode like testCondition, but cases 1 to 3 and case 4 in the other
    * variants multiply the stored operand by differing constants. The operand each test receives
    * therefore depends on which variant is called.
    */
   boolean testConditionWithOffset(IntRangeTest test) {
      if(null == test) {
         return false;
      } else {
         switch(252360605 * this.mode) {
         case 1:
            return test.testIntPair(2091158683 * this.operand, 1420529187);
         case 2:
            return test.testPair(-985691645 * this.operand, -918792953);
         case 3:
            return test.testCharInt((char)(this.operand * -1243578410), -1362136571);
         case 4:
            return test.testBoolInt(326721991 * this.operand == 1, -1387118697);
         default:
            return false;
         }
      }
   }

   /**
    * Both arguments are multiplied by fixed constants before storing. The class's readers multiply
    * the fields by other constants before comparing, and the switch cases expect the read value to
    * be 1 to 4.
    */
   ScriptCondition(int modeValue, int operandValue) {
      this.mode = modeValue * -1919908171;
      this.operand = operandValue * -1650978825;
   }

   /**
    * Its results match testCondition, since it uses the same multipliers and the same case-4 rule.
    * Only the int passed as each test call's last argument differs.
    */
   boolean testConditionWithBias(IntRangeTest test) {
      if(null == test) {
         return false;
      } else {
         switch(252360605 * this.mode) {
         case 1:
            return test.testIntPair(326721991 * this.operand, 1758031991);
         case 2:
            return test.testPair(326721991 * this.operand, -918792953);
         case 3:
            return test.testCharInt((char)(this.operand * 326721991), -1362136571);
         case 4:
            return test.testBoolInt(326721991 * this.operand == 1, 90028627);
         default:
            return false;
         }
      }
   }

   /**
    * Cases 1, 3 and 4 read the operand with multipliers different from those in testCondition,
    * while case 2 uses the same one.
    */
   boolean testConditionWithScale(IntRangeTest test) {
      if(null == test) {
         return false;
      } else {
         switch(252360605 * this.mode) {
         case 1:
            return test.testIntPair(-2010374104 * this.operand, 1272344227);
         case 2:
            return test.testPair(326721991 * this.operand, -918792953);
         case 3:
            return test.testCharInt((char)(this.operand * -787644836), -1362136571);
         case 4:
            return test.testBoolInt(-2058277599 * this.operand == 1, 1318785149);
         default:
            return false;
         }
      }
   }

   /**
    * The argument is unused. The call copies this instance's savedFlag into the shared activeFlag.
    */
   public void applySavedFlag(IntRangeTest test) {
      activeFlag = this.savedFlag;
   }

   /**
    * Pushes 1 and keeps the widget when it is non-null. Otherwise it pushes 0 and stores nothing,
    * so any widget stored earlier stays in place. A primary widget goes to DefinitionsPrimary.primaryWidget,
    * any other to HuffmanCodec.midiManager. Callers must pass guard above -2023669903, or a
    * non-null widget throws before anything is pushed.
    */
   static void setPendingScript(Widget2 widget, boolean primary, int guard) {
      try {
         if(null != widget) {
            if(guard <= -2023669903) {
               throw new IllegalStateException();
            }

            // The 1 is pushed before the widget is stored, so a caller reading the stack can count
            // on a non-null widget having been kept.
            ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 1;
            if(primary) {
               if(guard <= -2023669903) {
                  return;
               }

               DefinitionsPrimary.primaryWidget = widget;
               return;
            }

            HuffmanCodec.midiManager = widget;
            return;
         }

         // A null widget only pushes 0. The two static widget fields keep their earlier values.
         ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "be.ag(" + ')');
      }
   }

   /**
    * Interpolates linearly between the two frequency tables of a band at one index. The result is
    * the start value plus factor times the difference, scaled by a fixed float and passed to
    * FilterBank.midiToOmega.
    */
   public static float interpolateCurve(FilterBank bank, int band, int index, float factor) {
      // Worked case: start 1000, end 3000 and factor 0.25 give 1000 + 0.25 * 2000 = 1500 before
      // scaling. A factor outside 0 to 1 extrapolates past either end.
      return bank == null?bank.bandOmega(band, band, factor):FilterBank.midiToOmega((bank.frequencies[band][0][index] + factor * (bank.frequencies[band][1][index] - bank.frequencies[band][0][index])) * 1.2207031E-4F);
   }

   /**
    * Returns the stored row array directly, so changes through the result affect config. It gives
    * null when the config has no tuple values, and a row outside the array throws
    * ArrayIndexOutOfBoundsException.
    */
   public static Object[] getRow(RowConfig config, int row) {
      return config.tupleValues == null?null:config.tupleValues[row];
   }

   /**
    * Another dispatch over the decoded mode. Cases 1 and 2 use their own operand multipliers,
    * while cases 3 and 4 match testCondition.
    */
   boolean testConditionWithFlag(IntRangeTest test) {
      if(null == test) {
         return false;
      } else {
         switch(252360605 * this.mode) {
         case 1:
            return test.testIntPair(-69189279 * this.operand, 1783380485);
         case 2:
            return test.testPair(15123847 * this.operand, -918792953);
         case 3:
            return test.testCharInt((char)(this.operand * 326721991), -1362136571);
         case 4:
            return test.testBoolInt(326721991 * this.operand == 1, 582140119);
         default:
            return false;
         }
      }
   }

   /**
    * Concatenates count entries of values starting at offset, writing each null entry as "null".
    * Any guard equal to 94 throws on every path, and a non-CharSequence entry fails its cast; both
    * come out wrapped.
    */
   public static String joinStrings(Object[] values, int offset, int count, byte guard) {
      try {
         String result;
         // Zero entries give an empty string without touching the array, even when offset is out
         // of range.
         if(0 == count) {
            if(guard == 94) {
               throw new IllegalStateException();
            }

            result = "";
            return result;
         } else if(1 == count) {
            if(guard == 94) {
               throw new IllegalStateException();
            }

            CharSequence single = (CharSequence)values[offset];
            String text;
            if(null == single) {
               if(guard == 94) {
                  throw new IllegalStateException();
               }

               text = "null";
               return text;
            } else {
               text = single.toString();
               return text;
            }
         } else {
            // end is exclusive. For offset 2 and count 3, positions 2, 3 and 4 are read.
            int end = count + offset;
            int totalLength = 0;

            int index;
            // The first pass only measures, so the builder below is sized exactly. For ["ab",
            // null, "c"] the total is 2 + 4 + 1 = 7, and the result is "abnullc".
            for(int position = offset; position < end; ++position) {
               if(guard == 94) {
                  throw new IllegalStateException();
               }

               CharSequence sequence = (CharSequence)values[position];
               int length;
               if(null == sequence) {
                  if(guard == 94) {
                     throw new IllegalStateException();
                  }

                  // Null entries are written as "null".
                  length = 4;
               } else {
                  length = sequence.length();
               }

               totalLength += length;
            }

            // The capacity comes from the first pass, so appending in the second pass never grows
            // the buffer, provided the entries don't change between the passes.
            StringBuilder builder = new StringBuilder(totalLength);

            // The second pass reads the same range again and appends "null" wherever the first
            // pass counted 4.
            for(index = offset; index < end; ++index) {
               if(guard == 94) {
                  throw new IllegalStateException();
               }

               CharSequence sequence = (CharSequence)values[index];
               if(sequence == null) {
                  if(guard == 94) {
                     throw new IllegalStateException();
                  }

                  builder.append("null");
               } else {
                  builder.append(sequence);
               }
            }

            result = builder.toString();
            return result;
         }
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "be.ap(" + ')');
      }
   }

   /**
    * Instance form of evaluate. After a mode 1, 3 or 4 test, and after a null test, it sets
    * activeFlag back to savedFlag. After mode 2 or an unknown mode it clears the flag instead, so
    * the flag's final value depends on the mode.
    */
   boolean evaluateAndReset(IntRangeTest test, byte guard) {
      // activeFlag takes savedFlag before the null check, so even a null test leaves the saved
      // flag active.
      this.applySavedFlag(test);

      boolean result;
      try {
         if(null == test) {
            if(guard >= 3) {
               throw new IllegalStateException();
            }

            this.applySavedFlag(test);
            return false;
         }

         // The guard rules match evaluate: a guard of 3 or more throws for a null test and for
         // mode 4 with an operand decoding to 1.
         switch(252360605 * this.mode) {
         case 1:
            result = test.testIntPair(326721991 * this.operand, 1360488450);
            this.applySavedFlag(test);
            return result;
         case 2:
            // Unlike the other cases in this method, mode 2 ends by clearing activeFlag rather
            // than restoring savedFlag.
            result = test.testPair(326721991 * this.operand, -918792953);
            this.clearActive(test);
            return result;
         case 3:
            result = test.testCharInt((char)(this.operand * 326721991), -1362136571);
            this.applySavedFlag(test);
            return result;
         case 4:
            boolean expected = false;
            if(326721991 * this.operand == 1) {
               if(guard >= 3) {
                  throw new IllegalStateException();
               }

               expected = true;
            }

            result = test.testBoolInt(expected, -1328180320);
            this.applySavedFlag(test);
            return result;
         }

         // A mode outside 1 to 4 clears the shared flag and reports false.
         this.clearActive(test);
         return false;
      } catch (RuntimeException exception) {
         throw ExceptionWrapper.wrap(exception, "be.ap(" + ')');
      }
   }
}
