/*
 * Converts names between text and a base-37 long, where each character is one digit taken from
 * charTable and the first character is the most significant digit. nameToBase37 folds case, maps
 * any other character to the '_' digit and strips trailing '_' digits. The decoders reverse this,
 * either as plain lowercase text or with each '_' turned into a non-breaking space and each word
 * capitalised. Several decoder and normalizer methods are exact duplicates of one another. It also
 * runs a name search over definitions for the Grand Exchange, after first posting an event that a
 * subscriber can consume to take over.
 */
package unnamed;

import java.util.Locale;

import net.runelite.api.events.GrandExchangeSearched;

public final class NameCodec {

   public static final int nameVersion = 4;
   public static final int maxNameLength = 104;
   // Alphabet of the base-37 name encoding.
   static final char[] charTable = new char[] {'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
   /**
    * Holds 37^0 through 37^11, one entry per digit position a 12-character name can occupy.
    */
   static long[] powersOf37 = new long[12];

   static {
      for (int i = 0; i < powersOf37.length; ++i) {
         powersOf37[i] = (long)Math.pow(37.0, (double)i);
      }
   }

   public static String getNameLowercase(Options options) {
      if (options == null) {
         options.validate();
      }

      // Locale.ENGLISH keeps the lowercasing independent of the default locale, so 'I' always
      // becomes 'i'.
      return Options.getName(options, 1073724113).toLowerCase(Locale.ENGLISH);
   }

   /**
    * Decodes to lowercase text: digits are peeled off least-significant first, and the builder is
    * reversed at the end.
    */
   public static String base37ToString(long v) {
      // 6582952005840035281 is 37^12, so only values of at most 12 digits are accepted; zero and
      // negatives return null.
      if (v <= 0L || v >= 6582952005840035281L) {
         return null;
      } else if (v % 37L == 0L) {
         return null;
      } else {
         int length = 0;

         // Counts the digits only to presize the builder.
         for (long t = v; 0L != t; t /= 37L) {
            ++length;
         }

         StringBuilder builder = new StringBuilder(length);

         while (v != 0L) {
            long previous = v;
            v /= 37L;
            // previous - 37 * v equals previous % 37. Example: 39 gives 'b' (39 % 37 = 2), then
            // 'a' (1), reversed to "ab".
            builder.append(charTable[(int)(previous - 37L * v)]);
         }

         return builder.reverse().toString();
      }
   }

   /**
    * Same digit walk as base37ToString, but each '_' becomes a non-breaking space (char 160), and
    * the character after it, plus the first character, is uppercased.
    */
   public static String base37ToTitleCase(long stamp) {
      if (stamp <= 0L || stamp >= 6582952005840035281L) {
         return null;
      } else if (stamp % 37L == 0L) {
         return null;
      } else {
         int count = 0;

         for (long rest = stamp; rest != 0L; rest /= 37L) {
            ++count;
         }

         StringBuilder builder = new StringBuilder(count);

         while (stamp != 0L) {
            long previous = stamp;
            stamp /= 37L;
            int ch = charTable[(int)(previous - 37L * stamp)];
            // 95 is '_'. Because digits come out in reverse, the character appended just before is
            // the one that follows the '_' in the final text; rejecting values divisible by 37
            // guarantees the builder is not empty here. Example: 1371 ("a_b") yields 'b' turned to
            // 'B', then 160, then 'a', which is reversed and capitalised to "A B" with a
            // non-breaking space.
            if (95 == ch) {
               int length = builder.length();
               builder.setCharAt(length - 1, Character.toUpperCase(builder.charAt(length - 1)));
               ch = 160;
            }

            builder.append((char)ch);
         }

         builder.reverse();
         // The most significant digit is never 0, so position 0 holds a letter or digit after
         // reversal.
         builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
         return builder.toString();
      }
   }

   /**
    * Encodes text as base 37: each character multiplies the total by 37 and adds its digit, with
    * A–Z and a–z as 1–26, 0–9 as 27–36 and anything else as 0. Example: "ab" gives 1, then 37 + 2
    * = 39.
    */
   static long nameToBase37(CharSequence name) {
      long result = 0L;
      int len = name.length();

      for (int i = 0; i < len; ++i) {
         result *= 37L;
         char ch = name.charAt(i);
         if (ch >= 'A' && ch <= 'Z') {
            result += (long)(1 + ch - 65);
         } else if (ch >= 'a' && ch <= 'z') {
            result += (long)(1 + ch - 97);
         } else if (ch >= '0' && ch <= '9') {
            result += (long)(27 + ch - 48);
         }

         // 177917621779460413 is 37^11. Once the total reaches it, twelve digits are used, so
         // longer names are cut off and the result stays below the decoders' 37^12 limit.
         if (result >= 177917621779460413L) {
            break;
         }
      }

      // Strips trailing 0 digits so trailing separators vanish, and "ab " encodes like "ab". An
      // empty or all-separator name stays 0, which the decoders reject.
      while (0L == result % 37L && result != 0L) {
         result /= 37L;
      }

      return result;
   }

   /**
    * Identical to base37ToString.
    */
   public static String base37ToStringPlain(long v) {
      if (v <= 0L || v >= 6582952005840035281L) {
         return null;
      } else if (v % 37L == 0L) {
         return null;
      } else {
         int length = 0;

         for (long t = v; 0L != t; t /= 37L) {
            ++length;
         }

         StringBuilder sb = new StringBuilder(length);

         while (v != 0L) {
            long previous = v;
            v /= 37L;
            sb.append(charTable[(int)(previous - 37L * v)]);
         }

         return sb.reverse().toString();
      }
   }

   /**
    * Identical to base37ToString.
    */
   public static String base37ToText(long v) {
      if (v <= 0L || v >= 6582952005840035281L) {
         return null;
      } else if (v % 37L == 0L) {
         return null;
      } else {
         int length = 0;

         for (long t = v; 0L != t; t /= 37L) {
            ++length;
         }

         StringBuilder builder = new StringBuilder(length);

         while (v != 0L) {
            long previous = v;
            v /= 37L;
            builder.append(charTable[(int)(previous - 37L * v)]);
         }

         return builder.reverse().toString();
      }
   }

   /**
    * Any construction throws Error; every member is static.
    */
   NameCodec() throws Throwable {
      throw new Error();
   }

   /**
    * Cleans the text through Font2.cleanName and ArrayUtil2.toText, and returns the empty string
    * instead of null, so this never returns null.
    */
   public static String normalizeName(CharSequence s) {
      String name = ArrayUtil2.toText(Font2.cleanName(s, 1831596672));
      if (name == null) {
         name = "";
      }

      return name;
   }

   /**
    * Identical to base37ToTitleCase.
    */
   public static String base37ToCapitalized(long v) {
      if (v <= 0L || v >= 6582952005840035281L) {
         return null;
      } else if (v % 37L == 0L) {
         return null;
      } else {
         int length = 0;

         for (long t = v; t != 0L; t /= 37L) {
            ++length;
         }

         StringBuilder builder = new StringBuilder(length);

         while (v != 0L) {
            long previous = v;
            v /= 37L;
            char ch = charTable[(int)(previous - 37L * v)];
            if ('_' == ch) {
               int size = builder.length();
               builder.setCharAt(size - 1, Character.toUpperCase(builder.charAt(size - 1)));
               ch = 160;
            }

            builder.append(ch);
         }

         builder.reverse();
         builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
         return builder.toString();
      }
   }

   /**
    * Identical to base37ToTitleCase.
    */
   public static String base37ToDisplayName(long v) {
      if (v <= 0L || v >= 6582952005840035281L) {
         return null;
      } else if (v % 37L == 0L) {
         return null;
      } else {
         int length = 0;

         for (long rest = v; rest != 0L; rest /= 37L) {
            ++length;
         }

         StringBuilder builder = new StringBuilder(length);

         while (v != 0L) {
            long previous = v;
            v /= 37L;
            int ch = charTable[(int)(previous - 37L * v)];
            if (95 == ch) {
               int size = builder.length();
               builder.setCharAt(size - 1, Character.toUpperCase(builder.charAt(size - 1)));
               ch = 160;
            }

            builder.append((char)ch);
         }

         builder.reverse();
         builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
         return builder.toString();
      }
   }

   /**
    * Same as normalizeName.
    */
   public static String normalizeNameAlt(CharSequence text) {
      String name = ArrayUtil2.toText(Font2.cleanName(text, 1831596672));
      if (name == null) {
         name = "";
      }

      return name;
   }

   /**
    * Same as normalizeName.
    */
   public static String normalizeNameSimple(CharSequence text) {
      String name = ArrayUtil2.toText(Font2.cleanName(text, 1831596672));
      if (name == null) {
         name = "";
      }

      return name;
   }

   /**
    * Posts GrandExchangeSearched through the client callbacks. Unless a subscriber consumes it,
    * searches the definitions whose lowercased name contains the lowercased query, publishing the
    * matching ids to ChunkData.searchResults and their count to ArrayCounter.resultCount.
    */
   static void searchGrandExchange(String query, boolean membersOnly, int check) {
      GrandExchangeSearched searched = new GrandExchangeSearched();
      ReflectUtil.client.getCallbacks().post(searched);
      if (!searched.isConsumed()) {
         boolean onlyMembers = membersOnly;
         String q = query;
         int guard = 1464100876;
         try {
            // An empty query matches every name, since indexOf("") is 0. A null query throws
            // inside the try and is wrapped below.
            String needle = q.toLowerCase();
            // Ids are stored as shorts, starting with room for 16.
            short[] matches = new short[16];
            int count = 0;

            // Walks every definition id below the bound derived from VersionInfo.version.
            for (int i = 0; i < -1725250869 * VersionInfo.version; ++i) {
               if (guard == -196431584) {
                  throw new IllegalStateException();
               }

               ObjectDefinition2 definition = ObjectDefinition2.get(i);
               if (onlyMembers) {
                  if (guard == -196431584) {
                     throw new IllegalStateException();
                  }

                  // With membersOnly set, definitions whose members flag is false are skipped.
                  if (!definition.members) {
                     continue;
                  }
               }

               // Definitions whose scaled notedFlag is not -1 are left out of the results.
               if (-1422682627 * definition.notedFlag != -1) {
                  if (guard == -196431584) {
                     return;
                  }
               } else if (definition.name.toLowerCase().indexOf(needle) == -1) {
                  if (guard == -196431584) {
                     throw new IllegalStateException();
                  }
               } else {
                  // The 251st hit aborts the search: searchResults is set to null and resultCount
                  // is overwritten instead of anything being stored.
                  if (count >= 250) {
                     ArrayCounter.resultCount = 1040410085;
                     ChunkData.searchResults = null;
                     return;
                  }

                  if (count >= matches.length) {
                     if (guard == -196431584) {
                        throw new IllegalStateException();
                     }

                     // Doubles the capacity when full (16, 32, 64, and so on), copying the count
                     // entries already stored.
                     short[] grown = new short[2 * matches.length];

                     for (int j = 0; j < count; ++j) {
                        if (guard == -196431584) {
                           throw new IllegalStateException();
                        }

                        grown[j] = matches[j];
                     }

                     matches = grown;
                  }

                  matches[count++] = (short)i;
               }
            }

            // Results are published only after the whole scan. The array may be longer than the
            // count, so readers must go by resultCount; CounterHolder.index starts over at 0 for
            // the new set.
            ChunkData.searchResults = matches;
            CounterHolder.index = 0;
            ArrayCounter.resultCount = count * -1040410085;
            String[] names = new String[ArrayCounter.resultCount * 1976217619];

            // Collects names in match order, so names[i] lines up with searchResults[i] when both
            // go to sortEntries.
            for (int i = 0; i < 1976217619 * ArrayCounter.resultCount; ++i) {
               names[i] = ObjectDefinition2.get(matches[i]).name;
            }

            SpotAnimationObject.sortEntries(names, ChunkData.searchResults, 1255062600);
         } catch (RuntimeException e) {
            // Any RuntimeException is rethrown through ErrorReporter.wrap with a fixed tag string.
            throw ErrorReporter.wrap(e, new StringBuilder().append("qy.oa(").append(')').toString());
         }
      }
   }

   public static String base37ToNameCase(long v) {
      if (v <= 0L || v >= 6582952005840035281L) {
         return null;
      } else if (v % 37L == 0L) {
         return null;
      } else {
         int length = 0;

         for (long t = v; t != 0L; t /= 37L) {
            ++length;
         }

         StringBuilder builder = new StringBuilder(length);

         while (v != 0L) {
            long previous = v;
            v /= 37L;
            char ch = charTable[(int)(previous - 37L * v)];
            if ('_' == ch) {
               int size = builder.length();
               builder.setCharAt(size - 1, Character.toUpperCase(builder.charAt(size - 1)));
               ch = 160;
            }

            builder.append(ch);
         }

         builder.reverse();
         builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
         return builder.toString();
      }
   }
}
