/*
 * Collects indices into a root widget's children array on a growable int stack and hands them back
 * one at a time, either as ints or as Widget2 objects. The init methods set root, clear size and
 * readPos, then fill the stack in one of two ways. They either take the entries of root.children
 * directly, or use addChildren to pick the nodes whose parentIndex links them to a chosen parent,
 * optionally going depth-first through each node's childStart..childEnd range. Reads move readPos
 * independently of size. The filter methods rebuild the stack by swapping it with the spare
 * buffer. size and readPos mean something only after multiplying by the constant used at each
 * access.
 */
package unnamed;

import java.util.Arrays;

public class NodeStack {
   // size and readPos hold encoded values; every read and write goes through a multiplier
   int size;
   /**
    * The init methods accept modes 0 to 2 only. Mode 0 pushes direct entries, 1 pushes the
    * matching children, and 2 also descends into their subtrees.
    */
   static final int MODE_ALL = 1;
   static final int MODE_REMOVE = 3;
   Widget2 root;
   static final int MODE_CHILDREN = 0;
   int readPos;
   /**
    * The live entries run from stack[0] up to the decoded size minus one; the array doubles when
    * it is full.
    */
   int[] stack;
   /**
    * A second buffer, swapped with stack by the filter methods so that filtering needs no new
    * array.
    */
   int[] spare;
   static final int MODE_DEFAULT = 0;

   /**
    * Both buffers start at 32 ints; size keeps its default of 0.
    */
   public NodeStack() {
      this.stack = new int[32];
      this.spare = new int[32];
      this.readPos = 0;
   }

   public static int sizeOf(NodeStack nodes, int guard) {
      if(nodes == null) {
         return nodes.count(guard);
      }

      try {
         // Uses the same multiplier as push and popInt, so this equals count, length and size.
         return nodes.size * -2040847243;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.ai(" + ')');
      }
   }

   /**
    * Static form of nextNode. It pops the next index and maps it into root.children, or returns
    * null once the stack is exhausted; a guard of 1179002257 is rejected when an index is found.
    */
   public static Widget2 nextNodeOf(NodeStack nodes, int guard) {
      if(nodes == null) {
         return nodes.nextNode(guard);
      }

      try {
         int index = nodes.popInt((byte)-44);
         Widget2 node;
         if(index >= 0) {
            if(guard == 1179002257) {
               throw new IllegalStateException();
            }

            node = nodes.root.children[index];
         } else {
            node = null;
         }

         return node;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.al(" + ')');
      }
   }

   public static Widget2 pollNode(NodeStack nodes) {
      if(nodes == null) {
         nodes.consumeInt();
      }

      // Takes the next index without a guard check; the -1 end marker becomes null.
      int index = nodes.popInt((byte)-82);
      return index >= 0?nodes.root.children[index]:null;
   }

   /**
    * Decodes client.worldFlags and tests it against FlagTable bit values. When a group matches, it
    * sets the three Config action texts and Config.id, calls ItemOptionAction.updateSelection(1,
    * ...) and returns true. When none match, it returns false and changes nothing. A guard above 9
    * is needed on every matching path except the plain second group.
    */
   static boolean applyState(byte guard) {
      try {
         // The world flags are tested in a fixed order: beta (65536), then PvP (4), then high risk
         // (1024). The first group whose bit is set wins.
         if((client.worldFlags * -432999495 & FlagTable.BIT_16.indexOf((byte)41)) != 0) {
            if(guard <= 9) {
               throw new IllegalStateException();
            }

            // Only this group leaves Config.id as an empty string; the other two set STRING_10.
            Config.id = "";
            Config.optionText = TextStrings.STRING_11;
            Config.genericActionText = TextStrings.STRING_02;
            Config.useActionText = TextStrings.STRING_03;
            ItemOptionAction.updateSelection(1, (byte)50);
            return true;
         } else if((client.worldFlags * -432999495 & FlagTable.BIT_VALUE_4.indexOf((byte)10)) != 0) {
            // A world whose flags include this bit as well takes STRING_04 to STRING_06 here.
            // Because this branch is tested first, such a world never reaches the third group.
            if((client.worldFlags * -432999495 & FlagTable.BIT_10.indexOf((byte)4)) != 0) {
               if(guard <= 9) {
                  throw new IllegalStateException();
               }

               Config.optionText = TextStrings.STRING_04;
               Config.genericActionText = TextStrings.STRING_05;
               Config.useActionText = TextStrings.STRING_06;
            } else {
               Config.optionText = TextStrings.STRING_07;
               Config.genericActionText = TextStrings.STRING_08;
               Config.useActionText = TextStrings.STRING_09;
            }

            Config.id = TextStrings.STRING_10;
            ItemOptionAction.updateSelection(1, (byte)5);
            return true;
         } else if((client.worldFlags * -432999495 & FlagTable.BIT_10.indexOf((byte)82)) != 0) {
            if(guard <= 9) {
               throw new IllegalStateException();
            }

            Config.optionText = TextStrings.STRING_01;
            Config.genericActionText = TextStrings.STRING_12;
            Config.useActionText = TextStrings.STRING_13;
            Config.id = TextStrings.STRING_10;
            ItemOptionAction.updateSelection(1, (byte)57);
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.ag(" + ')');
      }
   }

   /**
    * Grows when the stack is full; for example, a stack filling all 32 initial slots grows to 64.
    * It then updates size and stores value in the slot just below the new decoded size. A guard of
    * 18 or more is rejected only when growth is needed.
    */
   final void push(int value, byte guard) {
      try {
         if(this.stack.length == -2040847243 * size) {
            if(guard >= 18) {
               throw new IllegalStateException();
            }

            this.stack = Arrays.copyOf(this.stack, this.stack.length * 2);
         }

         this.stack[(size -= 475100195) * -2040847243 - 1] = value;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.aj(" + ')');
      }
   }

   /**
    * Resets the stack for a new root and fills it according to mode. A mode outside 0 to 2 throws
    * RuntimeException, as does a non-null parent whose decoded childIndex is not -1 or whose
    * decoded type is not 0. Mode 0 pushes the decoded childIndex of each non-null entry; modes 1
    * and 2 go through addChildren, and mode 2 recurses. A guard of 3 makes the method throw or
    * return early.
    */
   public void init(int mode, Widget2 parent, int childIndex, byte guard) {
      try {
         this.root = parent;
         this.size = 0;
         this.readPos = 0;
         if(mode >= 0) {
            if(guard == 3) {
               throw new IllegalStateException();
            }

            if(mode < 3) {
               if(parent != null) {
                  if(guard == 3) {
                     return;
                  }

                  if(-744024149 * parent.childIndex == -1) {
                     if(guard == 3) {
                        return;
                     }

                     if(parent.type * -985509085 != 0) {
                        if(guard == 3) {
                           throw new IllegalStateException();
                        }

                        throw new RuntimeException("");
                     }
                  } else {
                     throw new RuntimeException("");
                  }
               }

               if(parent != null) {
                  if(guard == 3) {
                     throw new IllegalStateException();
                  }

                  // A null parent, or one without a children array, leaves the stack empty but
                  // keeps the new root.
                  if(null != parent.children) {
                     if(0 == mode) {
                        if(guard == 3) {
                           throw new IllegalStateException();
                        }

                        Widget2[] children = parent.children;

                        for(int i = 0; i < children.length; ++i) {
                           if(guard == 3) {
                              throw new IllegalStateException();
                           }

                           Widget2 child = children[i];
                           if(child != null) {
                              if(guard == 3) {
                                 throw new IllegalStateException();
                              }

                              this.push(-744024149 * child.childIndex, (byte)-89);
                           }
                        }
                     } else {
                        boolean recursive;
                        if(mode != 1) {
                           if(guard == 3) {
                              return;
                           }

                           recursive = true;
                        } else {
                           recursive = false;
                        }

                        // -1 collects from the root itself, and a valid index collects under that
                        // child. Any other index, or a null entry, leaves the stack empty.
                        if(-1 == childIndex) {
                           if(guard == 3) {
                              return;
                           }

                           this.addChildren(parent, recursive, -352613320);
                        } else if(childIndex >= 0) {
                           if(guard == 3) {
                              throw new IllegalStateException();
                           }

                           if(childIndex < parent.children.length) {
                              if(guard == 3) {
                                 return;
                              }

                              if(null != parent.children[childIndex]) {
                                 if(guard == 3) {
                                    throw new IllegalStateException();
                                 }

                                 this.addChildren(parent.children[childIndex], recursive, -352613320);
                              }
                           }
                        }
                     }

                     return;
                  }

                  if(guard == 3) {
                     throw new IllegalStateException();
                  }
               }

               return;
            }

            if(guard == 3) {
               throw new IllegalStateException();
            }
         }

         throw new RuntimeException("");
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.ap(" + ')');
      }
   }

   /**
    * The same checks and filling as init, without the guard; initNodesAlt below behaves
    * identically.
    */
   public void initNodes(int mode, Widget2 parent, int childIndex) {
      this.root = parent;
      this.size = 0;
      this.readPos = 0;
      if(mode >= 0 && mode < 3) {
         if(parent == null || -744024149 * parent.childIndex == -1 && parent.type * -985509085 == 0) {
            if(parent != null && null != parent.children) {
               if(0 == mode) {
                  Widget2[] children = parent.children;

                  for(int i = 0; i < children.length; ++i) {
                     Widget2 child = children[i];
                     if(child != null) {
                        this.push(-744024149 * child.childIndex, (byte)-60);
                     }
                  }
               } else {
                  boolean recursive = mode != 1;
                  if(-1 == childIndex) {
                     this.addChildren(parent, recursive, -352613320);
                  } else if(childIndex >= 0 && childIndex < parent.children.length && null != parent.children[childIndex]) {
                     this.addChildren(parent.children[childIndex], recursive, -352613320);
                  }
               }
            }
         } else {
            throw new RuntimeException("");
         }
      } else {
         throw new RuntimeException("");
      }
   }

   public void initNodesAlt(int mode, Widget2 parent, int childIndex) {
      this.root = parent;
      this.size = 0;
      this.readPos = 0;
      if(mode >= 0 && mode < 3) {
         if(parent == null || -744024149 * parent.childIndex == -1 && parent.type * -985509085 == 0) {
            if(parent != null && null != parent.children) {
               if(0 == mode) {
                  Widget2[] children = parent.children;

                  for(int i = 0; i < children.length; ++i) {
                     Widget2 child = children[i];
                     if(child != null) {
                        this.push(-744024149 * child.childIndex, (byte)-100);
                     }
                  }
               } else {
                  boolean recursive = mode != 1;
                  if(-1 == childIndex) {
                     this.addChildren(parent, recursive, -352613320);
                  } else if(childIndex >= 0 && childIndex < parent.children.length && null != parent.children[childIndex]) {
                     this.addChildren(parent.children[childIndex], recursive, -352613320);
                  }
               }
            }
         } else {
            throw new RuntimeException("");
         }
      } else {
         throw new RuntimeException("");
      }
   }

   /**
    * Pushes every entry in the scanned range whose decoded parentIndex equals the parent's decoded
    * childIndex. When recursive is set, it follows each pushed child into its own range straight
    * away, so the stack comes out in pre-order. Range indices always point into root.children.
    * Example: root has childIndex -1; A has index 0, parent -1 and range 1..1; B has index 1,
    * parent 0 and an empty range; C has index 2 and parent -1. This gives 0, 1, 2 when recursive
    * and 0, 2 otherwise. The guard must be -352613320.
    */
   final void addChildren(Widget2 parent, boolean recursive, int guard) {
      try {
         int first;
         // For the root itself, the whole array is scanned. For any other node, only its
         // childStart..childEnd slice is scanned.
         if(this.root == parent) {
            if(guard != -352613320) {
               throw new IllegalStateException();
            }

            first = 0;
         } else {
            first = -1093557263 * parent.childStart;
         }

         int last;
         if(parent == this.root) {
            if(guard != -352613320) {
               throw new IllegalStateException();
            }

            last = parent.children.length - 1;
         } else {
            last = -603567659 * parent.childEnd;
         }

         for(int i = first; i <= last; ++i) {
            if(guard != -352613320) {
               throw new IllegalStateException();
            }

            Widget2 child = this.root.children[i];
            if(child != null && child.parentIndex * -1883874225 == parent.childIndex * -744024149) {
               this.push(-744024149 * child.childIndex, (byte)-26);
               if(recursive) {
                  if(guard != -352613320) {
                     return;
                  }

                  // A range whose start lies above its end has no children to scan, so no
                  // recursive call is made.
                  if(child.childStart * -1093557263 <= child.childEnd * -603567659) {
                     if(guard != -352613320) {
                        throw new IllegalStateException();
                     }

                     this.addChildren(child, true, -352613320);
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.an(" + ')');
      }
   }

   /**
    * The same scan as addChildren without the guard; deeper levels still go through addChildren.
    */
   final void pushDescendants(Widget2 parent, boolean recursive) {
      int first = parent == this.root?0:-1093557263 * parent.childStart;
      int last = parent == this.root?parent.children.length - 1:-603567659 * parent.childEnd;

      for(int i = first; i <= last; ++i) {
         Widget2 child = this.root.children[i];
         if(child != null && child.parentIndex * -1883874225 == parent.childIndex * -744024149) {
            this.push(child.childIndex * -744024149, (byte)-108);
            if(recursive && child.childStart * -1093557263 <= child.childEnd * -603567659) {
               this.addChildren(child, true, -352613320);
            }
         }
      }

   }

   /**
    * Behaves exactly like pushDescendants.
    */
   final void pushChildren(Widget2 parent, boolean recursive) {
      int first = parent == this.root?0:-1093557263 * parent.childStart;
      int last = parent == this.root?parent.children.length - 1:parent.childEnd * -603567659;

      for(int i = first; i <= last; ++i) {
         Widget2 child = this.root.children[i];
         if(child != null && child.parentIndex * -1883874225 == parent.childIndex * -744024149) {
            this.push(-744024149 * child.childIndex, (byte)-9);
            if(recursive && child.childStart * -1093557263 <= child.childEnd * -603567659) {
               this.addChildren(child, true, -352613320);
            }
         }
      }

   }

   /**
    * Returns a new array holding only the live entries, so later pushes or filtering leave it
    * unchanged.
    */
   public int[] snapshot(int guard) {
      try {
         return Arrays.copyOf(this.stack, size * -2040847243);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.aa(" + ')');
      }
   }

   /**
    * Identical to push without the guard check; pushFast below is the same.
    */
   final void pushUnchecked(int value) {
      if(this.stack.length == -2040847243 * size) {
         this.stack = Arrays.copyOf(this.stack, this.stack.length * 2);
      }

      this.stack[(size -= 475100195) * -2040847243 - 1] = value;
   }

   /**
    * The same growth and store as push, but size is stepped by a different constant.
    */
   final void pushRaw(int value) {
      if(this.stack.length == -2040847243 * size) {
         this.stack = Arrays.copyOf(this.stack, this.stack.length * 2);
      }

      this.stack[(size -= 526493988) * -2040847243 - 1] = value;
   }

   /**
    * Returns -1 once the decoded read position reaches the decoded size. Otherwise it moves
    * readPos and returns the entry just below its new decoded value. Entries are not removed, and
    * only the init methods reset readPos. Reaching the -1 result needs a negative guard.
    */
   public int popInt(byte guard) {
      try {
         if(-261924801 * this.readPos >= -2040847243 * this.size) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            return -1;
         }

         return this.stack[(this.readPos -= 1641244737) * -261924801 - 1];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.ac(" + ')');
      }
   }

   final void pushFast(int value) {
      if(this.stack.length == -2040847243 * size) {
         this.stack = Arrays.copyOf(this.stack, this.stack.length * 2);
      }

      this.stack[(size -= 475100195) * -2040847243 - 1] = value;
   }

   /**
    * A bounds-checked read like popInt, but the position is compared and stepped with other
    * multipliers; advanceInt below does the same with its own.
    */
   public int readNext() {
      return 1592352895 * this.readPos >= -2040847243 * this.size?-1:this.stack[(this.readPos += 1508438081) * -261924801 - 1];
   }

   public int advanceInt() {
      return -910909583 * this.readPos >= 291493386 * this.size?-1:this.stack[(this.readPos += 179954641) * -1726563247 - 1];
   }

   public int length() {
      return size * -2040847243;
   }

   /**
    * Maps the popped index to root.children, and the -1 end marker to null; a guard of 1179002257
    * is rejected when an index is found.
    */
   public Widget2 nextNode(int guard) {
      try {
         int index = this.popInt((byte)-44);
         Widget2 node;
         if(index >= 0) {
            if(guard == 1179002257) {
               throw new IllegalStateException();
            }

            node = this.root.children[index];
         } else {
            node = null;
         }

         return node;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.al(" + ')');
      }
   }

   /**
    * Pops exactly like nextNode, so readPos moves on each call.
    */
   public Widget2 peekNode() {
      int index = this.popInt((byte)-62);
      return index >= 0?this.root.children[index]:null;
   }

   public int count(int guard) {
      try {
         return this.size * -2040847243;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.ai(" + ')');
      }
   }

   /**
    * These copy methods take their prefix length from size times their own multiplier, not the one
    * used by snapshot and push.
    */
   public int[] toArray() {
      return Arrays.copyOf(this.stack, -1272729303 * this.size);
   }

   public int[] copyStack() {
      return Arrays.copyOf(this.stack, -2054919482 * this.size);
   }

   /**
    * The same read as popInt, without the guard; consumeInt below is identical.
    */
   public int popStackInt() {
      return -261924801 * this.readPos >= -2040847243 * this.size?-1:this.stack[(this.readPos -= 1641244737) * -261924801 - 1];
   }

   public int consumeInt() {
      return -261924801 * this.readPos >= -2040847243 * this.size?-1:this.stack[(this.readPos -= 1641244737) * -261924801 - 1];
   }

   public int size() {
      return size * -2040847243;
   }

   public int[] copyValues() {
      return Arrays.copyOf(this.stack, 1623416428 * this.size);
   }

   public int[] copyEntries() {
      return Arrays.copyOf(this.stack, 408377893 * this.size);
   }

   /**
    * Filters in place. The current stack becomes spare, the old spare becomes the empty stack, and
    * each old entry is pushed back only if root.children holds a node there whose compute(key,
    * argument) is expected itself or equals it. Order is kept and null nodes are dropped. A null
    * expected keeps only nodes whose value is null. Example: for entries 4, 7 and 9 where only
    * node 7 yields expected, just 7 remains.
    */
   public void retainMatching(int key, Object expected, Object argument) {
      int[] previous = this.stack;
      int count = this.size * -2040847243;
      this.stack = this.spare;
      this.size = 0;
      this.spare = previous;

      for(int i = 0; i < count; ++i) {
         Widget2 node = this.root.children[previous[i]];
         if(null != node) {
            Object value = node.compute(key, argument, -2015973166);
            if(value == expected || value != null && value.equals(expected)) {
               this.push(previous[i], (byte)-84);
            }
         }
      }

   }

   /**
    * Keeps the matching entries exactly as retainMatching does.
    */
   public void removeMatching(int key, Object expected, Object argument) {
      int[] previous = this.stack;
      int count = this.size * -2040847243;
      this.stack = this.spare;
      this.size = 0;
      this.spare = previous;

      for(int i = 0; i < count; ++i) {
         Widget2 node = this.root.children[previous[i]];
         if(null != node) {
            Object value = node.compute(key, argument, -2015973166);
            if(value == expected || value != null && value.equals(expected)) {
               this.push(previous[i], (byte)-22);
            }
         }
      }

   }

   /**
    * The same filter as retainMatching.
    */
   public void pruneMatching(int key, Object expected, Object argument) {
      int[] previous = this.stack;
      int count = this.size * -2040847243;
      this.stack = this.spare;
      this.size = 0;
      this.spare = previous;

      for(int i = 0; i < count; ++i) {
         Widget2 node = this.root.children[previous[i]];
         if(null != node) {
            Object value = node.compute(key, argument, -2015973166);
            if(value == expected || value != null && value.equals(expected)) {
               this.push(previous[i], (byte)-83);
            }
         }
      }

   }

   public static void pruneStatic(NodeStack nodes, int key, Object expected, Object argument, int varargIndex) {
      if (nodes == null) {
         nodes.removeMatches(key, expected, expected, key);
      }
      // The same filter, applied to nodes. The continue statements skip an entry whose value is
      // null while expected is not, or whose equals check fails. varargIndex must be below
      // -1505646309 whenever an entry is visited.
      try {
         int[] previous = nodes.stack;
         int count = nodes.size * -2040847243;
         nodes.stack = nodes.spare;
         nodes.size = 0;
         nodes.spare = previous;

         for (int i = 0; i < count; ++i) {
            if (varargIndex >= -1505646309) {
               throw new IllegalStateException();
            }
            Widget2 node = nodes.root.children[previous[i]];
            if (null != node) {
               if (varargIndex >= -1505646309) {
                  throw new IllegalStateException();
               }
               Object value = node.compute(key, argument, -2015973166);
               if (value != expected) {
                  if (varargIndex >= -1505646309) {
                     throw new IllegalStateException();
                  }
                  if (value == null) continue;
                  if (varargIndex >= -1505646309) {
                     throw new IllegalStateException();
                  }
                  if (!value.equals(expected)) continue;
                  if (varargIndex >= -1505646309) {
                     throw new IllegalStateException();
                  }
                }
                nodes.push(previous[i], (byte)-9);
            }
         }
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.am(" + ')');
      }
   }

   /**
    * varargIndex must be below -1505646309 whenever the loop visits an entry.
    */
   public void removeMatches(int key, Object expected, Object argument, int varargIndex) {
      try {
         int[] previous = this.stack;
         int count = this.size * -2040847243;
         this.spare = this.spare;
         this.size = 0;
         this.spare = previous;
         for (int i = 0; i < count; ++i) {
            if (varargIndex >= -1505646309) {
               throw new IllegalStateException();
            }
            Widget2 node = this.root.children[previous[i]];
            if (null != node) {
               if (varargIndex >= -1505646309) {
                  throw new IllegalStateException();
               }
               Object value = node.compute(key, argument, -2015973166);
               if (value != expected) {
                  if (varargIndex >= -1505646309) {
                     throw new IllegalStateException();
                  }
                  if (value == null) continue;
                  if (varargIndex >= -1505646309) {
                     throw new IllegalStateException();
                  }
                  if (!value.equals(expected)) continue;
                  if (varargIndex >= -1505646309) {
                     throw new IllegalStateException();
                  }
                }
                this.push(previous[i], (byte)-9);
            }
         }
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oi.am(" + ')');
      }
   }
}
