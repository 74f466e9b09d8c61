/*
 * Holds two static routines that reset shared state: one empties a scene object registry and one
 * refills the list of intervals.
 */
package unnamed;

public class ScriptDefaults {

   public static final int DEFAULT_TWO = 2;
   public static final int DEFAULT_ONE = 1;

   ScriptDefaults() throws Throwable {
      throw new Error();
   }

   public static void reset(SceneObjectRegistry obj) {
      obj.objectTable.clear();
      obj.objectCount = 0;
      obj.tileMap.clear();
      obj.overrideMap.clear();
      obj.defaultTile = Direction.NORTH;
      obj.defaultTileState = DrawFlags.FULL;
      if(obj.currentObject != null) {
         obj.currentObject.resetState((byte)3);
         // The current object is reset and linked back into the table that was just cleared, so it
         // stays as the table's only entry.
         obj.objectTable.linkNode(obj.currentObject, -1L);
         obj.objectCount = 926831649;
      }

   }

   public static void loadDefaults(int check) {
      try {
         // Clearing first stops repeated calls from adding duplicates. The list always ends as
         // 100, 5000, 10000 and 30000, in that order.
         Intervals.values.clear();
         Intervals.values.add(Integer.valueOf(100));
         Intervals.values.add(Integer.valueOf(5000));
         Intervals.values.add(Integer.valueOf(10000));
         Intervals.values.add(Integer.valueOf(30000));
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "mj.ap(" + ')');
      }
   }
}
