/*
 * Reads bits least-significant-first from a byte array through a cursor made of a byte index
 * (bytePos) and a bit offset inside that byte (bitPos), both stored scaled by one constant and
 * read back through another. A reset call such as resetBuffer or setBufferAt must come first to
 * set the array and start byte and to zero the bit offset. After that, the single-bit and
 * multi-bit readers all advance the same cursor, so calls can be mixed. The class also holds
 * static helpers: a recursive per-cycle walk over a widget tree, a script-stack text handler and a
 * cache clear.
 */
package unnamed;

public class BitReader {
   /**
    * Source bytes; null until a reset call supplies an array, so a read before then throws
    * NullPointerException.
    */
   byte[] data;
   /**
    * Index of the current byte, kept scaled: every write multiplies by one constant and every read
    * by another.
    */
   int bytePos = 0;
   /**
    * Offset of the next bit inside data[bytePos], scaled like bytePos; every reader leaves it in
    * 0..7 once read back.
    */
   int bitPos = 0;
   static final int wordBits = 32;
   static final int bufferLimit = 10;

   public static void setBufferAt(BitReader reader, byte[] data, int offset) {
      if(reader == null) {
         reader.readBitAt(offset);
      }

      // Points the reader at byte offset of data with a zero bit offset, the same effect as
      // resetBuffer.
      reader.data = data;
      reader.bytePos = -1390309869 * offset;
      reader.bitPos = 0;
   }

   /**
    * Walks widgets[from..to] inclusive and updates each widget whose parent id equals groupId and
    * parent index equals subId. Type 0 widgets recurse into their child range, their children
    * array and any attached interface group; type 6 widgets advance animation and rotation by
    * client.cycleDelta. A hidden widget is skipped, except that a type 0 widget without
    * checkHidden is still entered when it is NpcLoader.hoveredWidget.
    */
   static final void updateEntities(Widget2[] widgets, int from, int to, int groupId, int subId, int mode) {
      try {
         for(int index = from; index <= to; ++index) {
            if(mode == -49333214) {
               return;
            }

            Widget2 widget = widgets[index];
            if(widget == null) {
               if(mode == -49333214) {
                  throw new IllegalStateException();
               }
               continue;
            }

            // Both the parent id and the parent index must match for a widget to belong to this
            // level.
            if(widget.parentId * -795816131 != groupId) {
               continue;
            }

            if(mode == -49333214) {
               throw new IllegalStateException();
            }

            if(widget.parentIndex * -1883874225 != subId) {
               continue;
            }

            if(widget.checkHidden) {
               if(mode == -49333214) {
                  throw new IllegalStateException();
               }

               if(SizeTable.isHidden(widget, (byte)0)) {
                  continue;
               }
            }

            if(-985509085 * widget.type == 0) {
               if(mode == -49333214) {
                  throw new IllegalStateException();
               }

               if(!widget.checkHidden) {
                  if(mode == -49333214) {
                     throw new IllegalStateException();
                  }

                  if(SizeTable.isHidden(widget, (byte)0)) {
                     if(mode == -49333214) {
                        throw new IllegalStateException();
                     }

                     if(widget != NpcLoader.hoveredWidget) {
                        if(mode == -49333214) {
                           throw new IllegalStateException();
                        }

                        continue;
                     }
                  }
               }

               // The children must name this widget's id and childIndex as their parent.
               updateEntities(widgets, widget.childStart * -1093557263, widget.childEnd * -603567659, 171818037 * widget.id, widget.childIndex * -744024149, -1450928520);
               if(null != widget.children) {
                  // The separate children array is matched with slot -1, so only entries whose
                  // parentIndex is -1 are processed.
                  updateEntities(widget.children, 0, widget.children.length - 1, 171818037 * widget.id, -1, -1525876254);
               }

               // Only a widget with childIndex -1 is looked up in client.interfaceParents by its
               // id. A loaded group is walked whole with group and slot -1, which reaches the
               // group's top-level widgets.
               if(widget.childIndex * -744024149 == -1) {
                  WidgetNodeData node = (WidgetNodeData)BucketHashTable.lookupStatic(client.interfaceParents, 171818037 * widget.id);
                  if(node != null) {
                     if(mode == -49333214) {
                        return;
                     }

                     int nodeIndex = node.nodeId * -450283911;
                     if(TileGrid2.loadInterface(Archive.tileGrid, nodeIndex, (byte)-64)) {
                        updateEntities(Archive.tileGrid.groups[nodeIndex], 0, Archive.tileGrid.groups[nodeIndex].length - 1, -1, -1, -1689163348);
                     }
                  }
               }
            }

            if(6 == -985509085 * widget.type) {
               if(mode == -49333214) {
                  return;
               }

               done: {
                  // Animation is skipped only when both sequence ids are -1. If one is set,
                  // checkConditions still chooses, and a chosen -1 is dropped by the check below.
                  if(widget.sequenceId * 1530023549 == -1) {
                     if(widget.altSequenceId * -372687561 == -1) {
                        break done;
                     }

                     if(mode == -49333214) {
                        throw new IllegalStateException();
                     }
                  }

                  int seqId;
                  if(SoundEngine.checkConditions(widget, -336178722)) {
                     if(mode == -49333214) {
                        throw new IllegalStateException();
                     }

                     seqId = widget.altSequenceId * -372687561;
                  } else {
                     seqId = 1530023549 * widget.sequenceId;
                  }

                  if(-1 != seqId) {
                     if(mode == -49333214) {
                        throw new IllegalStateException();
                     }

                     ArchiveIndexes sequence = SequenceLoader.load(seqId, -1728911948);
                     // Time-based sequences collect elapsed cycles in frameCycle. Each full frame
                     // duration strictly exceeded is consumed and moves frameIndex on. Example:
                     // durations [4,4,4], frame 0, frameCycle 3 and cycleDelta 6 give 9, then 5 at
                     // frame 1, then 1 at frame 2.
                     if(!sequence.usesFrameCount((byte)-55)) {
                        widget.frameCycle += -74388035 * client.cycleDelta;

                        while(widget.frameCycle * -816151335 > sequence.frameDurations[widget.frameIndex * 1852857817]) {
                           if(mode == -49333214) {
                              throw new IllegalStateException();
                           }

                           widget.frameCycle -= sequence.frameDurations[widget.frameIndex * 1852857817] * -497173655;
                           widget.frameIndex += 1785352809;
                           // Past the last frame, frameIndex steps back by loopOffset; a result
                           // outside 0..length-1 restarts at 0. Example: 5 frames, loopOffset 2:
                           // index 5 becomes 3.
                           if(widget.frameIndex * 1852857817 >= sequence.frameIds.length) {
                              if(mode == -49333214) {
                                 throw new IllegalStateException();
                              }

                              widget.frameIndex -= -107144615 * sequence.loopOffset;
                              if(widget.frameIndex * 1852857817 >= 0) {
                                 if(mode == -49333214) {
                                    return;
                                 }

                                 if(widget.frameIndex * 1852857817 >= sequence.frameIds.length) {
                                    if(mode == -49333214) {
                                       throw new IllegalStateException();
                                    }

                                    widget.frameIndex = 0;
                                 }
                              } else {
                                 widget.frameIndex = 0;
                              }
                           }

                           Refresher.markDirty(widget, -523606907);
                        }
                     } else {
                        // Frame-count sequences move frameIndex by cycleDelta directly, wrap
                        // against getFrameCount by the same loopOffset rule, and mark the widget
                        // dirty once.
                        widget.frameIndex += -2062864195 * client.cycleDelta;
                        int length = sequence.getFrameCount(-749342072);
                        if(1852857817 * widget.frameIndex >= length) {
                           if(mode == -49333214) {
                              return;
                           }

                           widget.frameIndex -= -107144615 * sequence.loopOffset;
                           if(1852857817 * widget.frameIndex >= 0) {
                              if(mode == -49333214) {
                                 throw new IllegalStateException();
                              }

                              if(1852857817 * widget.frameIndex >= length) {
                                 if(mode == -49333214) {
                                    throw new IllegalStateException();
                                 }

                                 widget.frameIndex = 0;
                              }
                           } else {
                              widget.frameIndex = 0;
                           }
                        }

                        Refresher.markDirty(widget, 106429134);
                     }
                  }
               }

               // Rotation runs regardless of animation, but only for widgets not flagged
               // checkHidden.
               if(0 != widget.rotationSpeed * 2140261231) {
                  if(mode == -49333214) {
                     throw new IllegalStateException();
                  }

                  if(!widget.checkHidden) {
                     if(mode == -49333214) {
                        return;
                     }

                     // The speed packs two signed 16-bit halves: the arithmetic shift gives X from
                     // the high half, and shifting left then right by 16 sign-extends Y from the
                     // low half. Example: 0x0003FFFE gives X 3 and Y -2.
                     int deltaX = widget.rotationSpeed * 2140261231 >> 16;
                     int deltaY = widget.rotationSpeed * 2140261231 << 16 >> 16;
                     int stepX = deltaX * (client.cycleDelta * 1608579381);
                     int stepY = deltaY * (client.cycleDelta * 1608579381);
                     // Masking with 2047 wraps angles into 0..2047. Example: Y speed -2,
                     // cycleDelta 3, angle 4 gives (4 - 6) & 2047 = 2046.
                     widget.rotationX = (stepX + widget.rotationX * 633337365 & 2047) * -1363859139;
                     widget.rotationY = 187579239 * (widget.rotationY * 1024831575 + stepY & 2047);
                     Refresher.markDirty(widget, -1770140606);
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "ef.ne(" + ')');
      }
   }

   /**
    * Returns bit bitPos of the current byte, counting from the least significant bit, then
    * advances the cursor.
    */
   int readBitAt(int count) {
      try {
         int bit = this.data[1294101531 * this.bytePos] >> -1856328269 * this.bitPos & 1;
         // Subtracting this constant adds one bit in the scaled form every write of bitPos uses.
         // The bits above the low three carry into bytePos, so after bit 7 the cursor moves to bit
         // 0 of the next byte.
         this.bitPos -= 398472837;
         this.bytePos += -1390309869 * (-1856328269 * this.bitPos >> 3);
         this.bitPos = (this.bitPos * -1856328269 & 7) * -398472837;
         return bit;
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "ef.aj(" + ')');
      }
   }

   /**
    * Assembles count bits little-endian, so the first bits read land in the lowest result bits.
    * The loop drains the rest of each byte (8 - bitPos bits) and the tail takes the leftover bits.
    * Example: bitPos 5, count 6 takes bits 5..7 as result bits 0..2, then bits 0..2 of the next
    * byte as bits 3..5, leaving bitPos 3. A count of zero or less returns 0.
    */
   int readBitsLow(int count) {
      int result = 0;
      int shift = 0;

      int chunk;
      for(; count >= 8 - bitPos * -1856328269; count -= chunk) {
         chunk = 8 - bitPos * -1856328269;
         // The mask drops the sign-extended high bits that shifting a negative byte brings in,
         // keeping exactly chunk bits.
         result += (data[1294101531 * bytePos] >> -1856328269 * bitPos & (1 << chunk) - 1) << shift;
         bitPos = 0;
         // Moves to the next byte, where reading restarts at bit 0.
         bytePos -= 1390309869;
         shift += chunk;
      }

      if(count > 0) {
         result += (data[bytePos * 1294101531] >> bitPos * -1856328269 & (1 << count) - 1) << shift;
         // bitPos stays below 8 here, because a count reaching the end of the byte was already
         // taken by the loop.
         bitPos += count * -398472837;
      }

      return result;
   }

   /**
    * Same algorithm and cursor as readBitsLow.
    */
   int readBitsAlt(int count) {
      int result = 0;
      int shift = 0;

      int chunk;
      for(; count >= 8 - bitPos * -1856328269; count -= chunk) {
         chunk = 8 - bitPos * -1856328269;
         result += (data[1294101531 * bytePos] >> -1856328269 * bitPos & (1 << chunk) - 1) << shift;
         bitPos = 0;
         bytePos -= 1390309869;
         shift += chunk;
      }

      if(count > 0) {
         result += (data[bytePos * 1294101531] >> bitPos * -1856328269 & (1 << count) - 1) << shift;
         bitPos += count * -398472837;
      }

      return result;
   }

   /**
    * Same one-bit step as readBitAt, taking no argument; readBitPrev, readBitFrom and readBitNext
    * repeat it.
    */
   int readBitStep() {
      int bit = data[1294101531 * bytePos] >> -1856328269 * bitPos & 1;
      bitPos -= 398472837;
      bytePos += -1390309869 * (-1856328269 * bitPos >> 3);
      bitPos = (bitPos * -1856328269 & 7) * -398472837;
      return bit;
   }

   int readBitPrev() {
      int bit = data[1294101531 * bytePos] >> -1856328269 * bitPos & 1;
      bitPos -= 398472837;
      bytePos += -1390309869 * (-1856328269 * bitPos >> 3);
      bitPos = (bitPos * -1856328269 & 7) * -398472837;
      return bit;
   }

   public static int readBitFrom(BitReader reader) {
      int bit = reader.data[1294101531 * reader.bytePos] >> -1856328269 * reader.bitPos & 1;
      reader.bitPos -= 398472837;
      reader.bytePos += -1390309869 * (-1856328269 * reader.bitPos >> 3);
      reader.bitPos = (reader.bitPos * -1856328269 & 7) * -398472837;
      return bit;
   }

   int readBitNext() {
      int bit = data[1294101531 * bytePos] >> -1856328269 * bitPos & 1;
      bitPos -= 398472837;
      bytePos += -1390309869 * (-1856328269 * bitPos >> 3);
      bitPos = (bitPos * -1856328269 & 7) * -398472837;
      return bit;
   }

   /**
    * Leaves the reader without data; a reset call must precede any read.
    */
   BitReader() {
      this.data = null;
   }

   /**
    * Replaces the source array, starts at byte pos and clears the bit offset, dropping any
    * position in the previous array.
    */
   void resetBuffer(byte[] data, int pos) {
      this.data = data;
      this.bytePos = -1390309869 * pos;
      this.bitPos = 0;
   }

   void resetBufferAlt(byte[] data, int pos) {
      this.data = data;
      this.bytePos = -1390309869 * pos;
      this.bitPos = 0;
   }

   void resetBufferTail(byte[] data, int pos) {
      this.data = data;
      this.bytePos = -1390309869 * pos;
      this.bitPos = 0;
   }
   
   /**
    * Empties the shared StructDefinition.cache.
    */
   public static void flushStack(byte b) {
      try {
         StructDefinition.cache.clear();
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "ef.aj(" + ')');
      }
   }

   /**
    * Sets data and the start byte as resetBuffer does.
    */
   void resetBufferRange(byte[] data, int pos, int limit) {
      try {
         this.data = data;
         this.bytePos = -1390309869 * pos;
         this.bitPos = 0;
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "ef.an(" + ')');
      }
   }

   /**
    * Works on the top of ScriptStack.objectStack, whose depth is AnimThreadFactory.counter read
    * through its multiplier. A type 11 widget has the string on top passed through resolveText and
    * written back to that slot; any other type gets an empty string there. Depth is unchanged and
    * 1 is returned.
    */
   static int handleOpcode(Widget2 widget, int check) {
      try {
         if(-985509085 * widget.type != 11) {
            if(check != 277847933) {
               throw new IllegalStateException();
            } else {
               ScriptStack.objectStack[AnimThreadFactory.counter * -486479365 - 1] = "";
               return 1;
            }
         } else {
            // The decrement before indexing pops and the increment before indexing minus one
            // pushes, so both touch one slot.
            String s = (String)ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
            ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = widget.resolveText(s, -64077353);
            return 1;
         }
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "ef.ax(" + ')');
      }
   }

   /**
    * Static form of readBitsAt for a passed-in reader, moving that reader's cursor the same way.
    */
   public static int readBitsFrom(BitReader reader, int count, int check) {
      if(reader == null) {
         reader.readBitsAt(count, count);
      }

      try {
         int result = 0;
         int shift = 0;

         int chunk;
         for(; count >= 8 - reader.bitPos * -1856328269; count -= chunk) {
            if(check == -1531844526) {
               throw new IllegalStateException();
            }

            chunk = 8 - reader.bitPos * -1856328269;
            result += (reader.data[1294101531 * reader.bytePos] >> -1856328269 * reader.bitPos & (1 << chunk) - 1) << shift;
            reader.bitPos = 0;
            reader.bytePos -= 1390309869;
            shift += chunk;
         }

         if(count > 0) {
            if(check == -1531844526) {
               throw new IllegalStateException();
            }

            result += (reader.data[reader.bytePos * 1294101531] >> reader.bitPos * -1856328269 & (1 << count) - 1) << shift;
            reader.bitPos += count * -398472837;
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "ef.ap(" + ')');
      }
   }

   /**
    * readBitsLow's algorithm with failures wrapped. Reading past the end of data raises
    * ArrayIndexOutOfBoundsException, and bytes consumed before the failure stay consumed.
    */
   int readBitsAt(int count, int check) {
      try {
         int result = 0;
         int shift = 0;

         int chunk;
         for(; count >= 8 - this.bitPos * -1856328269; count -= chunk) {
            if(check == -1531844526) {
               throw new IllegalStateException();
            }

            chunk = 8 - this.bitPos * -1856328269;
            result += (this.data[1294101531 * this.bytePos] >> -1856328269 * this.bitPos & (1 << chunk) - 1) << shift;
            this.bitPos = 0;
            this.bytePos -= 1390309869;
            shift += chunk;
         }

         if(count > 0) {
            if(check == -1531844526) {
               throw new IllegalStateException();
            }

            result += (this.data[this.bytePos * 1294101531] >> this.bitPos * -1856328269 & (1 << count) - 1) << shift;
            this.bitPos += count * -398472837;
         }

         return result;
      } catch (RuntimeException e) {
         throw ExceptionReporter.wrap(e, "ef.ap(" + ')');
      }
   }
}
