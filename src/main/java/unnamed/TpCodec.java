/*
 * Implements ValueCodec for PackedArray values. Reads go through
 * SceneObjectRegistry.readObjectArray; writes cast the value to PackedArray and have it write
 * itself into the buffer. write and writeDefault both route through the static writeTp, while
 * writeBody, writeHeader and writeChecked call the same write with different byte arguments.
 */
package unnamed;

final class TpCodec implements ValueCodec {

   
   public static void writeTp(TpCodec codec, PackedArray v, Buffer4 buffer, int dummy) {
      if(codec == null) {
         codec.writeChecked(v, buffer, dummy);
      } else {
         // write and writeDefault both pass this, so with a non-null codec this branch writes the
         // array directly.
         try {
            v.write(buffer, (byte) 10);
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "vg.ac(" + ')');
         }
      }
   }

   
   @Override
   public Object readValue(Buffer4 buffer) {
      return SceneObjectRegistry.readObjectArray(buffer, 2129617202);
   }

   
   @Override
   public Object read(Buffer4 buffer, byte dummy) {
      try {
         return SceneObjectRegistry.readObjectArray(buffer, 2076217381);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vg.aj(" + ')');
      }
   }

   
   @Override
   public void write(Object value, Buffer4 buffer, int dummy) {
      try {
         // Anything other than a PackedArray fails this cast with ClassCastException.
         writeTp(this, (PackedArray)value, buffer, 978114081);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vg.ap(" + ')');
      }
   }

   
   @Override
   public void writeDefault(Object value, Buffer4 buffer) {
      writeTp(this, (PackedArray)value, buffer, 1879001659);
   }

   
   @Override
   public Object readDefaultValue(Buffer4 buffer) {
      return SceneObjectRegistry.readObjectArray(buffer, 2080301060);
   }

   
   void writeBody(PackedArray array, Buffer4 buffer) {
      array.write(buffer, (byte) 45);
   }

   
   void writeHeader(PackedArray array, Buffer4 buffer) {
      array.write(buffer, (byte) 61);
   }

   
   void writeChecked(PackedArray array, Buffer4 buffer, int dummy) {
      try {
         array.write(buffer, (byte) 10);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "vg.ac(" + ')');
      }
   }
}
