/*
 * Holds a pending Resource and turns its data into a Canvas2 on the first getter call made after
 * Resource.isChangedStatic reports true; from then on only the Canvas2 is kept. The URL
 * constructor queues the download through UrlFetcher.enqueue. The three getters run the same
 * check, load and drop sequence on the shared resource and source fields, so a load done by one is
 * seen by all. Two static helpers sit alongside: one sums interpolated heights for an actor and a
 * matching world entity, and one parses a signed integer in radix 2 to 36.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds a pending source until its data can be turned into a Canvas2. After that, only the loaded
 * icon is kept.
 */
public class LazyResource {
   static final int DEFAULT_TIMEOUT = 10;
   /**
    * Null until a load succeeds; once set, the getters return it without looking at source again.
    */
   Canvas2 resource;
   public static final int TIMEOUT = 6;
   /**
    * Set to null the first time isChangedStatic reports true, whether or not data was present, so
    * each instance tries to load at most once.
    */
   Resource source;

   /**
    * Starts from the actor's own interpolateHeight value and, when cursorSprite.worldEntities has
    * an entry under the scaled actor id, adds a second interpolateHeight for cursorSprite at that
    * entry's three values; a guard of 0 is rejected only on that second path.
    */
   static int countWithExtras(Actor2 actor, int x, int y, int z, byte guard) {
      try {
         int total = ClientHelper.interpolateHeight(actor, x, y, z, (short)206);
         ConfigEntry2 entry = (ConfigEntry2)FlagSnapshot.cursorSprite.worldEntities.get(-139155621 * actor.id);
         if(entry != null) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            total += ClientHelper.interpolateHeight(FlagSnapshot.cursorSprite, entry.getValueA(-2147167479), entry.getValueB((byte)32), entry.getValueC(-1094984939), (short)206);
         }

         return total;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oj.ji(" + ')');
      }
   }

   LazyResource(Resource source) {
      this.source = source;
   }

   /**
    * Returns null while the source is not ready; null data at that point leaves this returning
    * null on every later call, since the source is dropped anyway. Callers must pass a guard above
    * 3, which is checked only while nothing is loaded.
    */
   Canvas2 getResource(byte guard) {
      try {
         if(null == this.resource) {
            if(guard <= 3) {
               throw new IllegalStateException();
            }

            if(this.source != null) {
               if(Resource.isChangedStatic(this.source, -2101621413)) {
                  if(this.source.getData(464742367) != null) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     this.resource = ResourceLoader.load(this.source.getData(-1774961964), -659727120);
                  }

                  this.source = null;
               }
            }
         }

         return this.resource;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "oj.ap(" + ')');
      }
   }

   /**
    * The same sequence as getResource, without the guard checks.
    */
   Canvas2 fetchResource() {
      if(null == this.resource) {
         if(this.source != null) {
            if(Resource.isChangedStatic(this.source, 1041550640)) {
               if(this.source.getData(-48379327) != null) {
                  this.resource = ResourceLoader.load(this.source.getData(-1774192652), -1784596051);
               }

               this.source = null;
            }
         }
      }

      return this.resource;
   }

   Canvas2 resolveResource() {
      if(null == this.resource) {
         if(this.source != null) {
            if(Resource.isChangedStatic(this.source, -760896253)) {
               if(this.source.getData(1388844201) != null) {
                  this.resource = ResourceLoader.load(this.source.getData(1086986295), -701932434);
               }

               this.source = null;
            }
         }
      }

      return this.resource;
   }

   /**
    * A malformed URL leaves source null, so every getter returns null for this instance.
    */
   LazyResource(String url, UrlFetcher fetcher) {
      try {
         source = UrlFetcher.enqueue(fetcher, new URL(url), -1038208159);
      } catch (MalformedURLException e) {
         source = null;
      }
   }

   /**
    * Accepts an optional leading minus, or a plus when acceptPlus is set, followed by digits and
    * letters of either case. Empty input, a lone sign, a digit not below radix, or a plus while
    * acceptPlus is false all raise NumberFormatException. varargIndex must exceed 285308726, or
    * any non-empty input is rejected at its first character.
    */
   public static int parseInt(CharSequence input, int radix, boolean acceptPlus, int varargIndex) {
      try {
         if (radix < 2 || radix > 36) {
            if (radix >= 2 && varargIndex <= 285308726) {
               throw new IllegalStateException();
            }
            throw new IllegalArgumentException("" + radix);
         }
         boolean negative = false;
         boolean validDigits = false;
         int result = 0;
         int length = input.length();
         for (int i = 0; i < length; ++i) {
            int c = input.charAt(i);
            if (0 == i) {
               if (varargIndex <= 285308726) {
                  throw new IllegalStateException();
               }
               if (45 == c) {
                  if (varargIndex <= 285308726) {
                     throw new IllegalStateException();
                  }
                  negative = true;
                  continue;
               }
               if (43 == c) {
                  if (varargIndex <= 285308726) {
                     throw new IllegalStateException();
                  }
                  if (acceptPlus) {
                     if (varargIndex <= 285308726) {
                        throw new IllegalStateException();
                     }
                     continue;
                  }
               }
            }
            digit: {
               if (c >= 48) {
                  if (varargIndex <= 285308726) {
                     throw new IllegalStateException();
                  }
                  if (c <= 57) {
                     if (varargIndex <= 285308726) {
                        throw new IllegalStateException();
                     }
                     c -= 48;
                     break digit;
                  }
               }
               if (c >= 65) {
                  if (varargIndex <= 285308726) {
                     throw new IllegalStateException();
                  }
                  if (c <= 90) {
                     if (varargIndex <= 285308726) {
                        throw new IllegalStateException();
                     }
                     // 'A' (65) minus 55 gives 10 and 'a' (97) minus 87 also gives 10, so both
                     // cases map 'A' to 'Z' onto 10 to 35.
                     c -= 55;
                     break digit;
                  }
               }
               if (c >= 97) {
                  if (varargIndex <= 285308726) {
                     throw new IllegalStateException();
                  }
                  if (c <= 122) {
                     if (varargIndex <= 285308726) {
                        throw new IllegalStateException();
                     }
                     c -= 87;
                     break digit;
                  }
               }
               throw new NumberFormatException();
            }
            if (c >= radix) {
               throw new NumberFormatException();
            }
            if (negative) {
               if (varargIndex <= 285308726) {
                  throw new IllegalStateException();
               }
               // Negative digits are added instead, so "-2147483648" reaches Integer.MIN_VALUE
               // without passing through +2147483648, which an int cannot hold.
               c = -c;
            }
            // Wraparound is caught by dividing back. With result 214748364, radix 10 and digit 8,
            // newResult wraps to -2147483648, and dividing that by 10 gives -214748364 rather than
            // the old result.
            int newResult = result * radix + c;
            // overflow check
            if (newResult / radix != result) {
               if (varargIndex <= 285308726) {
                  throw new IllegalStateException();
               }
               throw new NumberFormatException();
            }
            result = newResult;
            validDigits = true;
         }
         if (!validDigits) {
            if (varargIndex <= 285308726) {
               throw new IllegalStateException();
            }
            throw new NumberFormatException();
         }
         return result;
      }
      catch (RuntimeException e) {
         // NumberFormatException and IllegalArgumentException are also rethrown through
         // ExceptionWrapper.wrap, not as is.
         throw ExceptionWrapper.wrap(e, "oj.ai(" + ')');
      }
   }
}
