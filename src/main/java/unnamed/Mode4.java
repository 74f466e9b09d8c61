/*
 * Declares fourteen fixed instances and hands them out through values() in declaration order.
 */
package unnamed;

public class Mode4 {
   public static final Mode4 NONE = new Mode4(2);
   public static final Mode4 MODE_1 = new Mode4(4);
   public static final Mode4 MODE_2 = new Mode4(7);
   public static final Mode4 MODE_3 = new Mode4(7);
   public static final Mode4 MODE_4 = new Mode4(7);
   public static final Mode4 MODE_5 = new Mode4(20);
   public static final Mode4 MODE_6 = new Mode4(14);
   public static final Mode4 MODE_7 = new Mode4(11);
   public static final Mode4 MODE_8 = new Mode4(14);
   public static final Mode4 MODE_9 = new Mode4(4);
   public static final Mode4 MODE_10 = new Mode4(24);
   public static final Mode4 MODE_11 = new Mode4(-2);
   public static final Mode4 MODE_12 = new Mode4(17);
   public static final Mode4 MODE_13 = new Mode4(6);

   /**
    * Discards its argument, so the numbers passed above are not kept and instances differ only by
    * identity. MODE_2, MODE_3 and MODE_4 are distinct objects despite equal arguments.
    */
   Mode4(int value) {}

   /**
    * Builds a new array on every call, so a caller may change it without affecting other callers
    * or the constants.
    */
   public static Mode4[] values() {
      return new Mode4[]{NONE, MODE_1, MODE_2, MODE_3, MODE_4, MODE_5, MODE_6, MODE_7, MODE_8, MODE_9, MODE_10, MODE_11, MODE_12, MODE_13};
   }

   public static void apply(Archive2 archive, int check) {
      try {
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ml.ap(" + ')');
      }
   }
}
