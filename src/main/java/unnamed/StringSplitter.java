/*
 * Splits a string on a non-empty separator into a PackedArray of strings, counting pieces in a
 * first pass so the array is sized exactly, then filling it in a second pass.
 */
package unnamed;

import java.util.BitSet;

public class StringSplitter extends LinkedNode {
  
  BitSet      asciiFlags;
  static PaletteSprite sharedContext;
  
  static final int DEFAULT_SIZE = 35;
  
  int         seed;
  
  public static PackedArray split ( final String toSplit , final String splitBy, final int extra ) {
    try {
      if ( null == splitBy ) throw new RuntimeException();
      // The call fails unless extra equals this exact value.
      if ( extra != -1810322857 ) throw new IllegalStateException();
      // An empty separator would match at prevOffset every time and never advance, so both loops
      // would spin forever.
      if ( splitBy.isEmpty() ) throw new RuntimeException();

      int stringWidth = splitBy.length() ;   
      int numElements = 1 ;

      // Count how many elements there are.
      int prevOffset = 0 ;   
      int splitAt = 0 ;
      // Example: "a,b," split by "," matches at 1 and 3, giving numElements 3.
      for (;splitAt != -1 ; ) {
        splitAt = toSplit.indexOf(splitBy, prevOffset) ;
        if ( splitAt != -1 ) {
          if ( extra != -1810322857 ) throw new IllegalStateException();
          numElements++ ;
          // Skipping the whole separator keeps matches from overlapping, so "aaa" split by "aa"
          // yields two pieces.
          prevOffset = splitAt + stringWidth ;
        }   
      }   

      PackedArray array = new PackedArray ( ValueType.TAG_STRING, null, numElements, numElements ) ;
      prevOffset = 0 ;  
      int elementCount = 0 ;
  
      for (;;) {
        splitAt = toSplit.indexOf(splitBy, prevOffset) ;
        if ( splitAt == -1 ) break ;
        Object[] array0 = array.getObjects( (short) 3204 ) ;
        array0[elementCount++] = toSplit.substring( prevOffset, splitAt ) ;
        prevOffset = splitAt + stringWidth ;
      }
      // The text after the last separator fills the final slot, which is empty for a trailing
      // separator.
      array.getObjects( (short) 3204) [elementCount] = toSplit.substring( prevOffset ) ;
  
      return array ;
    } catch ( RuntimeException e ) {
      throw ErrorReporter.wrap( e, new StringBuilder().append("nv.aw(").append(')').toString() ) ;
    }
  }

  StringSplitter( final int backoff ) {
    super();
    // The int product wraps silently on overflow.
    this.seed = ( -1178158399 * backoff );
    asciiFlags = new BitSet ( 128 );
  }

}
