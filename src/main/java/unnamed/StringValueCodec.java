/*
 * Implements ValueCodec for strings: every write goes through Buffer4.writeString and every read
 * through Buffer4.readString, and the write path casts the value to String. The interface methods
 * differ only in the byte or int arguments they pass on. openInterface is a separate static
 * helper. It may build a ClientScriptEvent from a child widget's load arguments, then records the
 * selected target on client and related statics and refreshes the widget.
 */
package unnamed;

import java.util.Iterator;

final class StringValueCodec implements ValueCodec {
   
   static final String SPLIT_REGEX = "\\.";
   
   static Iterator pendingIterator;
   
   public static final int ID = 12;
   
   static final int LIMIT = 100;

   
   StringValueCodec() {
   }

   
   void writeString(String value, Buffer4 buffer) {
      Buffer4.writeString(buffer, value, -1559098139);
   }

   
   @Override
   public Object readValue(Buffer4 buffer) {
      return buffer.readString((byte) -112);
   }

   
   @Override
   public void write(Object value, Buffer4 buffer, int dummy) {
      try {
         // A value that is not a String fails this cast with ClassCastException, which the catch
         // passes to ExceptionWrapper.wrap.
         this.writeStringChecked((String)value, buffer, -991662182);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vb.ap(" + ')');
      }
   }

   
   @Override
   public void writeDefault(Object value, Buffer4 buffer) {
      this.writeStringChecked((String)value, buffer, -1134332637);
   }

   
   void writeStringChecked(String value, Buffer4 buffer, int dummy) {
      try {
         Buffer4.writeString(buffer, value, -1559098139);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vb.ac(" + ')');
      }
   }

   
   @Override
   public Object readDefaultValue(Buffer4 buffer) {
      return buffer.readString((byte) -18);
   }

   
   void writeStringRaw(String value, Buffer4 buffer) {
      Buffer4.writeString(buffer, value, -1559098139);
   }

   
   @Override
   public Object read(Buffer4 buffer, byte dummy) {
      try {
         return buffer.readString((byte) 50);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vb.aj(" + ')');
      }
   }

   
   static void openInterface(int widgetId, int childId, int itemSlot, int flags, int check) {
      try {
         Widget2 widget = TileGrid2.getChild(Archive.tileGrid, widgetId, childId, (byte) 119);
         if (widget != null && widget.loadArguments != null) {
            // This check applies only when the widget has load arguments: a check value at or
            // above the bound returns before any target state is set, and a lower one configures
            // the event and carries on.
            if (check >= -1769995850) {
               return;
            }
            ClientScriptEvent event = new ClientScriptEvent();
            event.source = widget;
            event.arguments = widget.loadArguments;
            ValueSet.configureLimits(event, 518781276);
         }

         // Runs whether or not a widget was found, and refresh receives the lookup result as it
         // is, which may be null.
         client.targetFlags = 2045547479 * flags;
         client.targetSelected = true;
         ReflectionLoader.selector = -2068285269 * widgetId;
         client.targetChildId = -438152343 * childId;
         Matrix.counter = itemSlot * 1522349327;
         Refresher.refresh(widget, -1078130875);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vb.ly(" + ')');
      }
   }
   
}
