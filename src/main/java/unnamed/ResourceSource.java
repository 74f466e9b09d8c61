/*
 * Supplies AudioLineBase instances by role or by index, plus a static helper that stamps a
 * TimedState with the next timestamp and a size.
 */
package unnamed;

public interface ResourceSource {
   static void applySettings(TimedState state, int value) {
      // a null state is dereferenced here, throwing NullPointerException
      if (state == null) {
         state.tick();
         return;
      }
      state.remaining = ClientUtils2.nextTimestamp((byte)-66) * 8953840013857754099L;
      state.sizeX = 255568907 * value;
   }
   AudioLineBase primary();
   AudioLineBase secondary();
   AudioLineBase forIndex(int index);
   AudioLineBase fallback();
}
