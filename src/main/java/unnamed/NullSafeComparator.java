/*
 * Orders FriendBase entries by whether their scaled world value is non-zero. With ascending set,
 * entries with a non-zero world come before entries with a zero world, and the order flips
 * otherwise. Pairs that are both zero or both non-zero go to the inherited compareTieBreak.
 * compare, compareForward and compareReverse funnel into compareWithOrder. The class also holds
 * three unrelated static helpers: a parser that builds a CacheEntry script from bytes, a bounded
 * search over a PackedArray, and a mapper from a numeric difference to a colour tag.
 */
package unnamed;

public class NullSafeComparator extends Locale2 {
   final boolean ascending;
   static final int MAX_TYPE = 28;
   public static Cache2 sharedPool;
   static final int MAX_SLOT = 7;
   static int counter;

   /**
    * With ascending true, a non-zero first against a zero second returns -1, so first sorts
    * earlier, and a zero first against a non-zero second returns 1. Two non-zero worlds skip both
    * returns and reach the tie-break, as do two zero worlds.
    */
   int compareWithOrder(FriendBase first, FriendBase second, int check) {
      try {
         if(0 != first.world * -654684761) {
            if(check >= 1276071245) {
               throw new IllegalStateException();
            }

            if(second.world * -654684761 == 0) {
               if(check >= 1276071245) {
                  throw new IllegalStateException();
               }

               return this.ascending?-1:1;
            }
         } else if(0 != second.world * -654684761) {
            if(check >= 1276071245) {
               throw new IllegalStateException();
            }

            return this.ascending?1:-1;
         }

         return this.compareTieBreak(first, second, -1145058452);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ek.ap(" + ')');
      }
   }

   /**
    * Parses a byte layout with the leading string operand and instructions from offset 0, then a
    * 12-byte header, then the switch tables, and last a 2-byte length of those tables. The header
    * holds the instruction count as an int plus four unsigned shorts. The method reads the tail
    * first to learn where the instructions stop, then rewinds to 0.
    */
   static CacheEntry decodeTable(byte[] data, byte check) {
      try {
         CacheEntry script = new CacheEntry();
         Buffer4 buffer = new Buffer4(data);
         buffer.position = (buffer.data.length - 2) * 1396955417;
         int switchLength = buffer.readUnsignedShort(1671307992);
         // end is where the instruction stream stops: total length minus the trailing 2 bytes, the
         // switch data and the 12 header bytes. For example, 100 bytes with switchLength 20 give
         // end 66. The header then fills 66 to 77, the switch data 78 to 97, and the length 98 to
         // 99.
         int end = buffer.data.length - 2 - switchLength - 12;
         buffer.position = 1396955417 * end;
         int instructionCount = Buffer4.readInt(buffer, 1687107415);
         script.stringArgumentCount = buffer.readUnsignedShort(1695756030) * 303690603;
         script.argumentCount = buffer.readUnsignedShort(-848192556) * -1839917605;
         script.localIntCount = buffer.readUnsignedShort(-1020664776) * 1312668423;
         script.localStringCount = buffer.readUnsignedShort(2001662224) * -1966162743;
         int switchCount = Buffer4.readUnsignedByte(buffer, (byte)64);
         int index;
         if(switchCount > 0) {
            if(check != 8) {
               throw new IllegalStateException();
            }

            script.switchTables = script.allocateSwitchTables(switchCount, (byte)0);

            for(index = 0; index < switchCount; ++index) {
               if(check != 8) {
                  throw new IllegalStateException();
               }

               int entryCount = buffer.readUnsignedShort(-2082152779);
               int capacity;
               // Each table is sized from its entry count through PackedCoords.roundUpPow2, or 1
               // when the count is 0. It is then filled with key and target pairs, each read as
               // two ints.
               if(entryCount > 0) {
                  if(check != 8) {
                     throw new IllegalStateException();
                  }

                  capacity = PackedCoords.roundUpPow2(entryCount, -2045936356);
               } else {
                  capacity = 1;
               }

               IndexedHashTable switchTable = new IndexedHashTable(capacity);
               script.switchTables[index] = switchTable;

               while(entryCount-- > 0) {
                  int key = Buffer4.readInt(buffer, 1687107415);
                  int target = Buffer4.readInt(buffer, 1687107415);
                  switchTable.put(new IntValueNode(target), key);
               }
            }
         }

         // The nullable string sits before the first opcode, so position returns to 0 to read it
         // first.
         buffer.position = 0;
         script.stringOperand = buffer.readNullableString((byte)-11);
         script.instructions = new int[instructionCount];
         script.intOperands = new int[instructionCount];
         script.stringOperands = new String[instructionCount];
         index = 0;

         // The loop stops at end, where the header starts. The arrays are sized from
         // instructionCount, so the stream between is expected to hold exactly that many opcodes.
         while(-1275301079 * buffer.position < end) {
            if(check != 8) {
               throw new IllegalStateException();
            }

            int opcode = buffer.readUnsignedShort(207002516);
            // The operand width depends on the opcode. Opcode 3 reads a string; 21, 38, 39 and 63
            // read one unsigned byte; other opcodes up to 99 read a 4-byte int; opcodes above 99
            // read one unsigned byte. Each operand goes in the slot sharing its opcode's index,
            // and the other operand array keeps its default there.
            switch(opcode) {
            case 3:
               script.stringOperands[index] = buffer.readString((byte)-7);
               break;
            case 21:
            case 38:
            case 39:
            case 63:
               script.intOperands[index] = Buffer4.readUnsignedByte(buffer, (byte)-4);
               break;
            default:
               if(opcode <= 99) {
                  if(check != 8) {
                     throw new IllegalStateException();
                  }

                  script.intOperands[index] = Buffer4.readInt(buffer, 1687107415);
               } else {
                  script.intOperands[index] = Buffer4.readUnsignedByte(buffer, (byte)61);
               }
            }

            script.instructions[index++] = opcode;
         }

         return script;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ek.ai(" + ')');
      }
   }

   /**
    * Searches from start (inclusive) to end (exclusive) and returns the first matching index, or
    * -1. A start below 0 becomes 0, and an end that is negative or past the size becomes the size.
    * For example, size 5 with start -3 and end -1 scans 0 to 4, while start 4 with end 2 scans
    * nothing and returns -1.
    */
   public static int indexOf(PackedArray array, Object value, int start, int end, int check) {
      try {
         if(start < 0) {
            if(check <= 2011232390) {
               throw new IllegalStateException();
            }

            start = 0;
         }

         if(end >= 0) {
            if(end > array.getSize((byte)-44)) {
               if(check <= 2011232390) {
                  throw new IllegalStateException();
               }

               end = array.getSize((byte)-114);
            }
         } else {
            end = array.getSize((byte)-114);
         }

         Object[] objects;
         int index;
         if(ValueType.TAG_INTEGER == array.type) {
            if(check <= 2011232390) {
               throw new IllegalStateException();
            }

            int[] ints = array.getIntArray((byte)-44);
            // value is unboxed, so it must be an Integer here and a Long in the long branch. A
            // null or any other type throws, and the exception is rethrown through the wrapper.
            int intValue = (Integer)value;

            for(index = start; index < end; ++index) {
               if(intValue == ints[index]) {
                  if(check <= 2011232390) {
                     throw new IllegalStateException();
                  }

                  return index;
               }
            }
         } else if(array.type == ValueType.TAG_LONG) {
            if(check <= 2011232390) {
               throw new IllegalStateException();
            }

            long[] longs = array.longsOf(1680857664);
            long longValue = (Long)value;

            for(index = start; index < end; ++index) {
               if(check <= 2011232390) {
                  throw new IllegalStateException();
               }

               if(longs[index] == longValue) {
                  if(check <= 2011232390) {
                     throw new IllegalStateException();
                  }

                  return index;
               }
            }
         } else {
            objects = array.getObjects((short)3204);

            for(index = start; index < end; ++index) {
               if(check <= 2011232390) {
                  throw new IllegalStateException();
               }

               // Identity is tried before equals, so a null value matches a null slot, and each
               // non-null slot is compared using that slot's equals.
               if(objects[index] == value) {
                  return index;
               }

               if(check <= 2011232390) {
                  throw new IllegalStateException();
               }

               if(null != objects[index]) {
                  if(check <= 2011232390) {
                     throw new IllegalStateException();
                  }

                  if(objects[index].equals(value)) {
                     return index;
                  }
               }
            }
         }

         return -1;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ek.aj(" + ')');
      }
   }

   public int compareReverse(Object first, Object second) {
      return this.compareWithOrder((FriendBase)first, (FriendBase)second, -1759642778);
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         return this.compareWithOrder((FriendBase)first, (FriendBase)second, 1269819791);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ek.compare(" + ')');
      }
   }

   int compareByKey(FriendBase first, FriendBase second) {
      if(0 != first.world * -654684761) {
         if(second.world * -464643027 == 0) {
            return this.ascending?-1:1;
         }
      } else if(0 != second.world * -562117465) {
         return this.ascending?1:-1;
      }

      return this.compareTieBreak(first, second, -1782403603);
   }

   public static int compareNullsFirst(NullSafeComparator comparator, FriendBase first, FriendBase second) {
      // a null comparator is dereferenced here, throwing NullPointerException
      if (comparator == null) {
         comparator.compareByKey(first, first);
      }

      if(0 != first.world * 1955048750) {
         if(second.world * -654684761 == 0) {
            return comparator.ascending?-1:1;
         }
      } else if(0 != second.world * -654684761) {
         return comparator.ascending?1:-1;
      }

      return comparator.compareTieBreak(first, second, -1439622285);
   }

   public NullSafeComparator(boolean ascending) {
      this.ascending = ascending;
   }

   /**
    * Picks one of nine colour tags from delta = other - base, in bands of three: below -9, -9 to
    * -7, -6 to -4, -3 to -1, exactly 0, 1 to 3, 4 to 6, 7 to 9, and above 9. For example, base 10
    * and other 15 give delta 5, which fails the > 6 test and matches > 3.
    */
   static final String colourForDelta(int base, int other, int check) {
      try {
         int delta = other - base;
         if(delta < -9) {
            if(check >= 1544162019) {
               throw new IllegalStateException();
            } else {
               return MapIconBase.colorTag(16711680, 128598371);
            }
         } else if(delta < -6) {
            if(check >= 1544162019) {
               throw new IllegalStateException();
            } else {
               return MapIconBase.colorTag(16723968, 128598371);
            }
         } else if(delta < -3) {
            if(check >= 1544162019) {
               throw new IllegalStateException();
            } else {
               return MapIconBase.colorTag(16740352, 128598371);
            }
         } else if(delta < 0) {
            if(check >= 1544162019) {
               throw new IllegalStateException();
            } else {
               return MapIconBase.colorTag(16756736, 128598371);
            }
         } else if(delta > 9) {
            return MapIconBase.colorTag(65280, 128598371);
         } else if(delta > 6) {
            if(check >= 1544162019) {
               throw new IllegalStateException();
            } else {
               return MapIconBase.colorTag(4259584, 128598371);
            }
         } else if(delta > 3) {
            if(check >= 1544162019) {
               throw new IllegalStateException();
            } else {
               return MapIconBase.colorTag(8453888, 128598371);
            }
         } else if(delta > 0) {
            if(check >= 1544162019) {
               throw new IllegalStateException();
            } else {
               return MapIconBase.colorTag(12648192, 128598371);
            }
         } else {
            return MapIconBase.colorTag(16776960, 128598371);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ek.md(" + ')');
      }
   }

   public int compareForward(Object first, Object second) {
      return this.compareWithOrder((FriendBase)first, (FriendBase)second, 978489925);
   }
}
