/*
 * Accepts values through accept and push; nameOf returns a control's name.
 */
package unnamed;

public interface Sink {

   static String nameOf(Controls controls) {
      return controls.name;
   }

   void accept(Object value);

   void push(Object value);

}
