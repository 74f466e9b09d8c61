package unnamed;

/**
 * Pairs a key and value with a long priority and a tag. Ordering uses only priority, while
 * equality and hashing use only value. Both priorities are multiplied by the same constant before
 * comparing, so order follows those products. All the compare helpers return -1, 1 or 0 by that
 * rule.
 */
public final class PriorityItem implements Comparable
{
   
   public static final int STATE_CODE = 2;
   Object key;
   long priority;
   Object value;
   long tag;
   
   public static int comparePriority(PriorityItem a, PriorityItem b) {
      return a.priority * -4853514340487862447L < b.priority * -4853514340487862447L ? -1 : (a.priority * -4853514340487862447L > -4853514340487862447L * b.priority ? 1 : 0);
   }
   
   PriorityItem(Object key, Object value) {
      this.key = key;
      this.value = value;
   }
   
   /**
    * With dummy of 1 or more, any unequal pair throws IllegalStateException, which is wrapped.
    * Equal priorities return 0 whatever dummy is.
    */
   int compareWithLevel(PriorityItem other, byte dummy) {
      try {
         if(this.priority * -4853514340487862447L < other.priority * -4853514340487862447L) {
            if(dummy >= 1) {
               throw new IllegalStateException();
            } else {
               return -1;
            }
         } else if(this.priority * -4853514340487862447L > -4853514340487862447L * other.priority) {
            if(dummy >= 1) {
               throw new IllegalStateException();
            } else {
               return 1;
            }
         } else {
            return 0;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sa.ap(" + ')');
      }
   }
   
   @Override
   public boolean equals(Object obj) {
      try {
         if(obj instanceof PriorityItem) {
            PriorityItem other = (PriorityItem) obj;
            // Only value decides equality; key, priority and tag are ignored. A non-PriorityItem
            // argument throws IllegalArgumentException instead of returning false, and a null
            // value raises an exception that is wrapped.
            return this.value.equals(other.value);
         } else {
            throw new IllegalArgumentException();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sa.equals(" + ')');
      }
   }
   
   @Override
   public int hashCode() {
      try {
         // Hashes value alone, matching equals, so items with equal values share a bucket whatever
         // their priority.
         return this.value.hashCode();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sa.hashCode(" + ')');
      }
   }
   
   @Override
   public int compareTo(Object obj) {
      try {
         PriorityItem other = (PriorityItem) obj;
         // Passes a negative dummy, so unequal items give -1 or 1 instead of throwing. Two items
         // with equal priority compare as 0 even when their values differ.
         return this.compareWithLevel(other, (byte) -102);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "sa.compareTo(" + ')');
      }
   }
   
   public int compareByPriority(Object obj) {
      PriorityItem other = (PriorityItem) obj;
      return this.compareWithLevel(other, (byte) -124);
   }
   
   /**
    * Behaves like equals but without wrapping, so a non-PriorityItem argument throws
    * IllegalArgumentException directly.
    */
   public boolean sameValue(Object obj) {
      if(obj instanceof PriorityItem) {
         PriorityItem other = (PriorityItem) obj;
         return this.value.equals(other.value);
      } else {
         throw new IllegalArgumentException();
      }
   }
   
   public int valueHash() {
      return this.value.hashCode();
   }
   
   public int compareByKey(Object obj) {
      PriorityItem other = (PriorityItem) obj;
      return this.compareWithLevel(other, (byte) -101);
   }
   
   public boolean sameValueAs(Object obj) {
      if(obj instanceof PriorityItem) {
         PriorityItem other = (PriorityItem) obj;
         return this.value.equals(other.value);
      } else {
         throw new IllegalArgumentException();
      }
   }
   
   public int hashValue() {
      return this.value.hashCode();
   }
   
   int comparePriorityTo(PriorityItem other) {
      // Gives the same result as the static comparePriority with this item as the first argument.
      return this.priority * -4853514340487862447L < other.priority * -4853514340487862447L ? -1 : (this.priority * -4853514340487862447L > -4853514340487862447L * other.priority ? 1 : 0);
   }
   
   int comparePriorityOther(PriorityItem other) {
      return this.priority * -4853514340487862447L < other.priority * -4853514340487862447L ? -1 : (this.priority * -4853514340487862447L > -4853514340487862447L * other.priority ? 1 : 0);
   }
   
   int comparePriorityAlt(PriorityItem other) {
      return this.priority * -4853514340487862447L < other.priority * -4853514340487862447L ? -1 : (this.priority * -4853514340487862447L > -4853514340487862447L * other.priority ? 1 : 0);
   }
}
