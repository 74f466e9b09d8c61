/*
 * Defines one friends-chat member entry and a total ordering over such entries, used to sort
 * member lists. The ordering puts members on client.currentWorld first, then members on any
 * non-zero world, then visible ones, then flagged ones. It breaks remaining ties on order,
 * ascending for online entries and descending for offline ones. Every interface comparison method
 * hands its argument to compareFriends, so all sort paths share the same rules. The only outside
 * state read is client.currentWorld, so the ordering changes whenever the client moves to another
 * world.
 */
package unnamed;

import net.runelite.api.Friend;

public class FriendChatMemberEntry extends FriendBase implements Friend {
   static final int MAX_SIZE = 200;
   /**
    * Third sort rule: when both world checks tie, an entry with visible set sorts ahead of one
    * without it.
    */
   boolean visible;
   /**
    * Fourth sort rule, used after visible ties: flagged entries sort ahead of unflagged ones.
    */
   boolean flagged;
   public static ClippedBlitter staticConfig;

   @Override
   public int compareWith(Object other) {
      // The cast means that comparing against anything other than a FriendChatMemberEntry throws
      // ClassCastException.
      return compareFriends(this, (FriendChatMemberEntry)other, -1426302519);
   }

   @Override
   public int compareMember(ChatMemberBase entry, byte b) {
      try {
         // Any RuntimeException, including a failed cast, is rethrown through
         // ExceptionWrapper.wrap with a tag naming this method.
         return compareFriends(this, (FriendChatMemberEntry)entry, 238910028);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ss.aj(" + ')');
      }
   }

   @Override
   public int compareTo(Object other) {
      try {
         // Natural ordering for Comparable, so sorting a member list with it puts current-world
         // members at the front.
         return compareFriends(this, (FriendChatMemberEntry)other, 905314729);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ss.compareTo(" + ')');
      }
   }

   public static boolean isEnabledFlags(DrawFlags drawFlags, boolean z, boolean z1, boolean z2) {
      if(drawFlags == null) {
         return drawFlags.testBottomQ(z, z, z);
      } else {
         return DrawFlags.testFlags(drawFlags, drawFlags.sideBits * 1256904109, z, z1, z2, -1700148269);
      }
   }

   // Orders entries on the current world first, then online ones, then by the two flags, then by sort key.
   public static int compareFriends(FriendChatMemberEntry first, FriendChatMemberEntry second, int i) {
      if(first == null) {
         first.compareInstance(first, i);
      }

      try {
         // Rule one: an entry on the current world beats one that is not. Both sides multiply
         // their world field by the same constant before comparing with client.currentWorld, so
         // the comparison stays consistent.
         if(-71837669 * client.currentWorld == -654684761 * first.world) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(client.currentWorld * -71837669 != -654684761 * second.world) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         // Mirror of the previous check, which keeps the result antisymmetric. When both entries
         // are on the current world, neither check returns and the later rules decide.
         if(client.currentWorld * -71837669 == -654684761 * second.world) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(-71837669 * client.currentWorld != first.world * -654684761) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return 1;
            }
         }

         // Rule two treats a world of zero as offline, so an online first against an offline
         // second returns -1.
         if(first.world * -654684761 != 0) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(-654684761 * second.world == 0) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         // Mirror of rule two. After these checks both entries are either online or offline
         // together.
         if(0 != -654684761 * second.world && 0 == -654684761 * first.world) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            return 1;
         }

         // Rule three is visibility; it is reached only when both world rules tie.
         if(first.visible) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(!second.visible) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         if(!first.visible) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(second.visible) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return 1;
            }
         }

         // Rule four is the flagged field, checked only when visibility also ties.
         if(first.flagged) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(!second.flagged) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         if(!first.flagged) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(second.flagged) {
               return 1;
            }
         }

         // Both entries share online status here, so first.world alone picks the direction. For
         // example, orders 3 and 7 on two online entries give 3 - 7 = -4, so the first entry sorts
         // first. The same pair offline gives 4, which reverses them.
         if(0 != first.world * -654684761) {
            return -1974840189 * first.order - second.order * -1974840189;
         } else {
            return -1974840189 * second.order - -1974840189 * first.order;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ss.ap(" + ')');
      }
   }

   @Override
   public int compareWithAlt(Object other) {
      return compareFriends(this, (FriendChatMemberEntry)other, -455160087);
   }

   @Override
   public int compareWithRank(Object other) {
      return compareFriends(this, (FriendChatMemberEntry)other, -153244462);
   }

   /**
    * Applies the same rules in the same order as compareFriends, but with no mode argument and no
    * exception wrapping. Change the two together so that every sort path agrees.
    */
   public static int compareFriendsFast(FriendChatMemberEntry first, FriendChatMemberEntry second) {
      if(-71837669 * client.currentWorld == -654684761 * first.world && client.currentWorld * -71837669 != -654684761 * second.world) {
         return -1;
      } else if(client.currentWorld * -71837669 == -654684761 * second.world && -71837669 * client.currentWorld != first.world * -654684761) {
         return 1;
      } else if(first.world * -654684761 != 0 && -654684761 * second.world == 0) {
         return -1;
      } else if(0 != -654684761 * second.world && 0 == -654684761 * first.world) {
         return 1;
      } else if(first.visible && !second.visible) {
         return -1;
      } else if(!first.visible && second.visible) {
         return 1;
      } else if(first.flagged && !second.flagged) {
         return -1;
      } else if(!first.flagged && second.flagged) {
         return 1;
      } else {
         return 0 != first.world * -654684761?-1974840189 * first.order - second.order * -1974840189:-1974840189 * second.order - -1974840189 * first.order;
      }
   }

   public static String formatName(NameKey key) {
      return key == null?key.getNormalizedForm():NameKey.sourceOf(key, 1005967017);
   }

   /**
    * Package-private no-argument constructor. visible and flagged start false, so a fresh entry
    * loses ties on both rules.
    */
   FriendChatMemberEntry() {}

   @Override
   public int compareOther(ChatMemberBase other) {
      return compareFriends(this, (FriendChatMemberEntry)other, 220041886);
   }

   /**
    * Instance form with this as the first entry. It applies the same world rules as
    * compareFriends, then its own checks on flagged and visible, then the order tie break.
    */
   int compareInstance(FriendChatMemberEntry other, int i) {
      try {
         if(-71837669 * client.currentWorld == -654684761 * this.world) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(client.currentWorld * -71837669 != -654684761 * other.world) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         if(client.currentWorld * -71837669 == -654684761 * other.world) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(-71837669 * client.currentWorld != this.world * -654684761) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return 1;
            }
         }

         if(this.world * -654684761 != 0) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(-654684761 * other.world == 0) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         if(0 != -654684761 * other.world && 0 == -654684761 * this.world) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            return 1;
         }

         if(this.flagged) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(!other.flagged) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         if(!this.visible) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(other.visible) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return 1;
            }
         }

         if(this.flagged) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(!other.visible) {
               if(i == -693296560) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         if(!this.flagged) {
            if(i == -693296560) {
               throw new IllegalStateException();
            }

            if(other.visible) {
               return 1;
            }
         }

         // The order tie break follows the same direction rule as compareFriends: ascending when
         // online, descending when offline.
         if(0 != this.world * -654684761) {
            return -1974840189 * this.order - other.order * -1974840189;
         } else {
            return -1974840189 * other.order - -1974840189 * this.order;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ss.ap(" + ')');
      }
   }
}
