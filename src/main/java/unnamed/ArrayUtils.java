/*
 * Static helpers for searching, comparing, filling, reordering, splitting, joining and resizing
 * PackedArray values, whose type field selects int storage (TAG_INTEGER), long storage (TAG_LONG)
 * or Object storage. Nearly every method reads getSize, branches on type and then works on the raw
 * array returned by getIntArray, longsOf or getObjects; most send any type other than the int and
 * long tags to the Object branch. Methods that remove elements shift the tail with
 * ClanChannelImpl.copyArrayData and then call adjustSize. Insert methods call ensureCapacity
 * before shifting, so the shifted element has a slot. Many methods appear as several copies (Two,
 * Three, Four) whose steps match and which differ only in the constant arguments passed to the
 * accessors.
 */
package unnamed;

import java.util.Arrays;

public class ArrayUtils
{
	/**
	 * Returns the index of the first smallest element, or -1 when the array is empty or its type
	 * is none of the three tags. Only a strictly smaller value replaces the result, so ties keep
	 * the earlier index: ints {4,2,7,2} give 1, not 3.
	 */
	public static int indexOfMin(PackedArray array)
	{
		ArrayReadChecks.checkArray(array,(byte)-105);
		int start = 0;
		int size = array.getSize((byte)-68);
		// -1 also means "no candidate yet", so the first element scanned is always taken.
		int result = -1;
		if(ValueType.TAG_INTEGER == array.type){
			int[] vals = array.getIntArray((byte)-87);
			for(int c=start;c<size;++c)
				if(result == -1 || vals[c] < vals[result])
					result = c;
		}
		else if(ValueType.TAG_LONG == array.type){
			long[] vals = array.longsOf(1633054279);
			for(int c=start;c<size;++c)
				if(-1 == result || vals[c] < vals[result])
					result = c;
		}
		else if(array.type == ValueType.TAG_STRING){
			// lowest holds the current minimum string. A null element can be taken only as the
			// very first candidate; after that the null check stops nulls from replacing the
			// result.
			String lowest = null;
			Object[] vals = array.getObjects((short)3204);
			for(int c=start;c<size;++c)
			{
				String str =(String)vals[c];
				if(result == -1 || (null != str && str.compareTo(lowest) < 0)) {
					result = c;
					lowest = str;
				}
			}
		}
		return result;
	}
	/**
	 * Three-way lexicographic comparison that returns -1, 0 or 1. A null array sorts before a
	 * non-null one. Within the shorter length, the first differing element decides; if that prefix
	 * matches, the shorter array is smaller. Both arrays must carry the same one of the three
	 * tags, otherwise RuntimeException. Example: {1,2} against {1,2,0} finds no difference in two
	 * elements, then 2 < 3 gives -1.
	 */
	public static int compareContents(PackedArray a,PackedArray b)
	{
		// A single reference check covers both the identical-array case and the case where both
		// are null, before the one-sided null checks.
		if(a == b)
			return 0;
		if(a  == null)
			return -1;
		if(null == b)
			return 1;
		int a_size = a.getSize((byte)-60);
		int b_size = b.getSize((byte)-89);
		// Loops run only over the common prefix, so neither array is indexed past its own size.
		int len = Math.min(a_size,b_size);
		if(ValueType.TAG_INTEGER == a.type && ValueType.TAG_INTEGER == b.type)
		{
			int[] va = a.getIntArray((byte)-41);
			int[] vb = b.getIntArray((byte)-90);
			for(int c=0;c<len;++c)
			{
				if(va[c] < vb[c])
					return -1;
				if(va[c] > vb[c])
					return 1;
			}
		}
		else if(ValueType.TAG_LONG == a.type &&  ValueType.TAG_LONG == b.type)
		{
			long[] va = a.longsOf(1338258229);
			long[] vb = b.longsOf(1712452627);
			for(int c=0;c<len;++c)
			{
				if(va[c] < vb[c])
					return -1;
				if(va[c] > vb[c])
					return 1;
			}
		}
		else if(a.type  == ValueType.TAG_STRING && ValueType.TAG_STRING == b.type)
		{
			Object[] va = a.getObjects((short)3204);
			Object[] vb = b.getObjects((short)3204);
			for (int c = 0; c < len; ++c)
			{
				// String.compareTo can return any magnitude; the branches below reduce it to -1 or
				// 1.
				int i = ((String)va[c]).compareTo((String)vb[c]);
				if (i < 0)
				{
					return -1;
				}
				if (i > 0)
				{
					return 1;
				}
			}
		}
		else
			throw new RuntimeException();

		// Reached only when the common prefix is equal, so length alone decides: sizes 3 and 3
		// give 0, and 4 against 2 gives 1.
		return a_size < b_size ? -1 : b_size == a_size ? 0 : 1;
	}
	/**
	 * Same steps as compareContents: identical null handling, prefix loop, type pairing and final
	 * size comparison, so both give the same result for the same inputs.
	 */
	public static int compareContentsStrict(PackedArray a,PackedArray b)
	{
		if(a == b)
			return 0;
		if(a  == null)
			return -1;
		if(null == b)
			return 1;
		int a_size = a.getSize((byte)-98);
		int b_size = b.getSize((byte)-37);
		int len = Math.min(a_size,b_size);
		if(ValueType.TAG_INTEGER == a.type && ValueType.TAG_INTEGER == b.type)
		{
			int[] va = a.getIntArray((byte)-115);
			int[] vb = b.getIntArray((byte)-66);
			for(int c=0;c<len;++c)
			{
				if(va[c] < vb[c])
					return -1;
				if(va[c] > vb[c])
					return 1;
			}
		}
		else if(ValueType.TAG_LONG == a.type &&  ValueType.TAG_LONG == b.type)
		{
			long[] va = a.longsOf(1826138910);
			long[] vb = b.longsOf(1717384275);
			for(int c=0;c<len;++c)
			{
				if(va[c] < vb[c])
					return -1;
				if(va[c] > vb[c])
					return 1;
			}
		}
		else if(a.type  == ValueType.TAG_STRING && ValueType.TAG_STRING == b.type)
		{
			Object[] va = a.getObjects((short)3204);
			Object[] vb = b.getObjects((short)3204);
			for (int c = 0; c < len; ++c)
			{
				int i = ((String)va[c]).compareTo((String)vb[c]);
				if (i < 0)
				{
					return -1;
				}
				if (i > 0)
				{
					return 1;
				}
			}
		}
		else
			throw new RuntimeException();

		return a_size < b_size ? -1 : b_size == a_size ? 0 : 1;
	}
	/**
	 * Forward linear search over [start, end) that returns the first matching index or -1. A
	 * negative start becomes 0. A negative end, or one past the size, becomes the size. A start at
	 * or beyond end runs no iterations. For int and long arrays, val is unboxed, so it must be an
	 * Integer or Long. Other types compare by reference or equals, so a null val matches null
	 * elements. Example: {5,3,5}, val 5, start 1, end -1 gives end 3 and returns 2.
	 */
	public static int indexOfFrom(PackedArray array,Object val,int start,int end)
	{
		if(start < 0)
			start  = 0;
		if(end < 0 || end > array.getSize((byte)-118))
			end = array.getSize((byte)-104);
		if(ValueType.TAG_INTEGER == array.type)
		{
			int[] other  = array.getIntArray((byte)-14);
			// The cast and unboxing throw ClassCastException for a wrongly boxed val and
			// NullPointerException for null, before any element is read.
			int match = (Integer)val;
			for(int c=start;c<end;++c) {
				if (match == other[c])
					return c;
			}
		}
		else if(array.type  == ValueType.TAG_LONG)
		{
			long[] other = array.longsOf(2011153009);
			long match = (Long)val;
			for(int c=start;c<end;++c){
				if(other[c] == match)
					return c;
			}
		}
		else {
			Object[] others = array.getObjects((short)3204);
			for(int c=start;c<end;++c) {
				// The reference test comes first so a null val can match a null element without
				// calling equals on null.
				if (others[c] == val || (null != others[c] && others[c].equals(val)))
					return c;
			}
		}
		return -1;
	}
	/**
	 * Uses the same clamping and matching rules as indexOfFrom, but scans from end-1 down to start
	 * and so returns the last match. Example: {5,3,5}, val 5, start 0, end 2 checks index 1 and
	 * then index 0, and returns 0.
	 */
	public static int lastIndexOfFrom(PackedArray array,Object val,int start,int end)
	{
		if(start < 0)
			start  = 0;
		if(end < 0 || end > array.getSize((byte)-103) )
			end = array.getSize((byte)-45);
		if(array.type  == ValueType.TAG_INTEGER)
		{
			int[] other  = array.getIntArray((byte)-1);
			int match = (Integer)val;
			for(int c= end-1;c >= start;--c) {
				if (other[c] == match)
					return c;
			}
		}
		else if(ValueType.TAG_LONG == array.type)
		{
			long[] other = array.longsOf(1840038547);
			long match = (Long)val;
			for(int c=end-1;c>=start;--c){
				if(match == other[c])
					return c;
			}
		}
		else
		{
			Object[] others = array.getObjects((short)3204);
			for(int c=end-1;c>=start;--c){
				if(val == others[c] || (null != others[c] && others[c].equals(val)))
					return c;
			}
		}
		return -1;
	}
	/**
	 * Deletes size elements starting at start; note that the count comes before the position. A
	 * zero count returns before the bounds check, so any start is accepted then. Otherwise start
	 * must lie below, and start+size not above, the value array.size * 935110769 that these
	 * methods use as the element count; anything else throws RuntimeException.
	 */
	public static void removeRange(PackedArray array,int size,int start)
	{
		ArrayReadChecks.checkArray(array,(byte)-114);
		if(0 == size)
			return;
		if(start < 0 || start >= array.size * 935110769 || size < 0 || start + size > array.size * 935110769)
			throw new RuntimeException();
		// The tail is moved left only when elements follow the removed block. With that count at
		// 5, start 1 and size 2, elements 3..4 move to 1..2 and adjustSize receives 3.
		if(start < (array.size ) * 935110769 - size )
			ClanChannelImpl.copyArrayData(array,start + size,array,start,(array.size ) * 935110769 - (start + size),310118164);
		array.adjustSize(array.size * 935110769 - size,(byte)22);
	}
	/**
	 * Removes the element at idx and returns it. getAt must run before the shift, because
	 * copyArrayData then overwrites slot idx with its right neighbour.
	 */
	public static Object removeAt(PackedArray array,int idx)
	{
		ArrayReadChecks.checkArray(array,(byte)-7);
		if(idx < 0 || idx >= array.size * 935110769 )
			throw new RuntimeException();
		Object ret = PackedArray.getAt(array,idx,1410578100);
		// Removing the last element needs no shift, only the smaller size passed to adjustSize.
		if(idx < (array.size * 935110769 ) - 1)
			ClanChannelImpl.copyArrayData(array,idx+1,array,idx,(935110769 * array.size) - (1 + idx),491186664);
		array.adjustSize(935110769 * array.size - 1,(byte)3);
		return ret;
	}
	/**
	 * Counts the elements in the clamped [start, end) range that match val under the same rules as
	 * indexOfFrom; an empty or inverted range gives 0. Example: {2,2,3}, val 2, start 0, end 5
	 * clamps end to 3 and returns 2.
	 */
	public static int countOccurrences(PackedArray array,Object val,int start,int end)
	{
		if(start < 0)
			start  = 0;
		if(end < 0 || end > array.getSize((byte)-82))
			end = array.getSize((byte)-111);
		int result = 0;
		if(array.type == ValueType.TAG_INTEGER)
		{
			int[] other  = array.getIntArray((byte)-7);
			int match = (Integer)val;
			for(int c= start;c < end;++c) {
				if (other[c] == match)
					result++;
			}
		}
		else if(array.type == ValueType.TAG_LONG)
		{
			long[] other = array.longsOf(1416527781);
			long match = (Long)val;
			for(int c=start;c<end;++c){
				if(match == other[c])
					result++;
			}
		}
		else
		{
			Object[] others = array.getObjects((short)3204);
			for(int c =start;c<end;++c){
				if(val == others[c] || (null != others[c] && others[c].equals(val)))
					result++;
			}
		}
		return result;
	}
	/**
	 * Reverses target[from..to] inclusive by swapping the two ends and moving inward. When from >=
	 * to, nothing changes, and the middle element of an odd-length range stays in place.
	 */
	static void reverseLongRange(long[] target,int from,int to)
	{
		while (from < to)
		{
			long tmp = target[from];
			target[from] = target[to];
			target[to] = tmp;
			++from;
			--to;
		}
	}
	/**
	 * Splits source at every non-overlapping occurrence of delim, scanning left to right, into a
	 * new TAG_STRING PackedArray. A null or empty delim throws RuntimeException. The first pass
	 * only counts pieces so the result is sized exactly; the second pass fills it. Leading,
	 * adjacent or trailing delimiters produce empty strings: "a,,b" on "," gives 2 matches and 3
	 * pieces: "a", "", "b".
	 */
	public static  PackedArray splitOn(String source,String delim)
	{
		if(null ==  delim|| delim.isEmpty())
			throw new RuntimeException();
		int dsz = delim.length();
		int result_size = 1;
		int pos = 0;
		while(true)
		{
			// The search resumes after the whole delimiter, so overlaps are not counted: "aaa" on
			// "aa" finds one match and yields "" and "a".
			int at = source.indexOf(delim,pos);
			if(at == -1)
				break;
			pos = at + dsz;
			++result_size;
		}
		PackedArray ret = new PackedArray(ValueType.TAG_STRING, null, result_size, result_size);
		pos = 0;
		int am_at = -1;
		int start  = pos;
		int idx = 0;
		// This pass must advance exactly like the counting pass so that idx stops at
		// result_size-1; any difference would leave a slot unfilled or index past the end.
		while(-1 != (am_at = source.indexOf(delim,pos))){
			ret.getObjects((short)3204)[idx++]  = source.substring(start,am_at);
			start = pos  = am_at + dsz;
		}
		// The text after the last delimiter fills the final slot; with no delimiter present, this
		// is the whole source.
		ret.getObjects((short)3204)[idx] = source.substring(start);
		return ret;
	}
	/**
	 * Same steps and result as indexOfMin: first smallest index, -1 when empty or untagged.
	 */
	public static int indexOfMinTwo(PackedArray array)
	{
		ArrayReadChecks.checkArray(array,(byte)-27);
		int start = 0;
		int size = array.getSize((byte)-52);
		int result = -1;
		if(ValueType.TAG_INTEGER == array.type){
			int[] vals = array.getIntArray((byte)-21);
			for(int c=start;c<size;++c)
				if(result == -1 || vals[c] < vals[result])
					result = c;
		}
		else if(ValueType.TAG_LONG == array.type){
			long[] vals = array.longsOf(1915961031);
			for(int c=start;c<size;++c)
				if(-1 == result || vals[c] < vals[result])
					result = c;
		}
		else if(array.type == ValueType.TAG_STRING){
			String lowest = null;
			Object[] vals = array.getObjects((short)3204);
			for(int c=start;c<size;++c)
			{
				String str =(String)vals[c];
				if(result == -1 || (null != str && str.compareTo(lowest) < 0)) {
					result = c;
					lowest = str;
				}
			}
		}
		return result;
	}
	/**
	 * Same steps and result as indexOfMin and indexOfMinTwo.
	 */
	public static int indexOfMinThree(PackedArray array)
	{
		ArrayReadChecks.checkArray(array,(byte)-62);
		int start = 0;
		int size = array.getSize((byte)-74);
		int result = -1;
		if(ValueType.TAG_INTEGER == array.type){
			int[] vals = array.getIntArray((byte)-24);
			for(int c=start;c<size;++c)
				if(result == -1 || vals[c] < vals[result])
					result = c;
		}
		else if(ValueType.TAG_LONG == array.type){
			long[] vals = array.longsOf(2121421063);
			for(int c=start;c<size;++c)
				if(-1 == result || vals[c] < vals[result])
					result = c;
		}
		else if(array.type == ValueType.TAG_STRING){
			String lowest = null;
			Object[] vals = array.getObjects((short)3204);
			for(int c=start;c<size;++c)
			{
				String str =(String)vals[c];
				if(result == -1 || (null != str && str.compareTo(lowest) < 0)) {
					result = c;
					lowest = str;
				}
			}
		}
		return result;
	}
	/**
	 * Returns the index of the first largest element, or -1 when empty or untagged. Only a
	 * strictly greater value replaces the result, so {4,9,9} gives 1. In the string branch, the
	 * variable named lowest holds the running maximum.
	 */
	public static int indexOfMax(PackedArray array)
	{
		ArrayReadChecks.checkArray(array,(byte)-107);
		int start = 0;
		int size = array.getSize((byte)-59);
		int result = -1;
		if(array.type == ValueType.TAG_INTEGER){
			int[] vals = array.getIntArray((byte)-77);
			for(int c=start;c<size;++c)
				if(result == -1 || vals[c] > vals[result])
					result = c;
		}
		else if(array.type == ValueType.TAG_LONG){
			long[] vals = array.longsOf(1766869739);
			for(int c=start;c<size;++c)
				if(-1 == result || vals[c] > vals[result])
					result = c;
		}
		else if(ValueType.TAG_STRING == array.type){
			String lowest = null;
			Object[] vals = array.getObjects((short)3204);
			for(int c=start;c<size;++c)
			{
				String str =(String)vals[c];
				if(-1 == result || (str != null && str.compareTo(lowest) > 0)) {
					result = c;
					lowest = str;
				}
			}
		}
		return result;
	}
	/**
	 * Same steps and result as indexOfMax.
	 */
	public static int indexOfMaxTwo(PackedArray array)
	{
		ArrayReadChecks.checkArray(array,(byte)-45);
		int start = 0;
		int size = array.getSize((byte)-26);
		int result = -1;
		if(array.type == ValueType.TAG_INTEGER){
			int[] vals = array.getIntArray((byte)-57);
			for(int c=start;c<size;++c)
				if(result == -1 || vals[c] > vals[result])
					result = c;
		}
		else if(array.type == ValueType.TAG_LONG){
			long[] vals = array.longsOf(2078422924);
			for(int c=start;c<size;++c)
				if(-1 == result || vals[c] > vals[result])
					result = c;
		}
		else if(ValueType.TAG_STRING == array.type){
			String lowest = null;
			Object[] vals = array.getObjects((short)3204);
			for(int c=start;c<size;++c)
			{
				String str =(String)vals[c];
				if(-1 == result || (str != null && str.compareTo(lowest) > 0)) {
					result = c;
					lowest = str;
				}
			}
		}
		return result;
	}
	/**
	 * Same steps and result as indexOfMax and indexOfMaxTwo.
	 */
	public static int indexOfMaxThree(PackedArray array)
	{
		ArrayReadChecks.checkArray(array,(byte)-17);
		int start = 0;
		int size = array.getSize((byte)17);
		int result = -1;
		if(array.type == ValueType.TAG_INTEGER){
			int[] vals = array.getIntArray((byte)-65);
			for(int c=start;c<size;++c)
				if(result == -1 || vals[c] > vals[result])
					result = c;
		}
		else if(array.type == ValueType.TAG_LONG){
			long[] vals = array.longsOf(1900920909);
			for(int c=start;c<size;++c)
				if(-1 == result || vals[c] > vals[result])
					result = c;
		}
		else if(ValueType.TAG_STRING == array.type){
			String lowest = null;
			Object[] vals = array.getObjects((short)3204);
			for(int c=start;c<size;++c)
			{
				String str =(String)vals[c];
				if(-1 == result || (str != null && str.compareTo(lowest) > 0)) {
					result = c;
					lowest = str;
				}
			}
		}
		return result;
	}
	/**
	 * Sets elements [start, start+count) to value using Arrays.fill. A negative start becomes 0.
	 * The end becomes the size when count is negative, when start+count overflows, or when it
	 * passes the size. Example: size 5, start 2, count 10 fills indexes 2..4. A start above the
	 * clamped end makes Arrays.fill throw IllegalArgumentException.
	 */
	public static void fillRange(PackedArray array,Object value,int start,int count)
	{
		ArrayReadChecks.checkArray(array,(byte)-33);
		if(start < 0)
			start = 0;
		int end = start + count;
		// end < 0 catches start + count wrapping past Integer.MAX_VALUE as well as negative sums.
		if(count < 0 || end < 0 || end > array.getSize((byte)-86))
			end = array.getSize((byte)-112);
		if(array.type  == ValueType.TAG_INTEGER)
			Arrays.fill(array.getIntArray((byte)-43),start,end,((Integer)value).intValue());
		else if(ValueType.TAG_LONG == array.type)
			Arrays.fill(array.longsOf(1953801298),start,end,((Long)value).longValue());
		else
			Arrays.fill(array.getObjects((short)3204),start,end,value);
	}
	/**
	 * Writes the arithmetic sequence initial, initial+delta, ... into the int range chosen by the
	 * same clamping as fillRange. Example: initial 10, delta 3, start 1, count 3 on a size-6 array
	 * stores 10, 13, 16 at indexes 1..3. current follows int arithmetic and wraps on overflow.
	 */
	public static void fillArithmetic(PackedArray array,int initial,int delta,int start,int count)
	{
		DelayFadeTask.validateEntry(array,ValueType.TAG_INTEGER,true,-1003396787 );
		if(start < 0)
			start  = 0;
		int end = start + count;
		if(count < 0 || end < 0 || end > array.getSize((byte)-25))
			end = array.getSize((byte)-120);
		int[] ints = array.getIntArray((byte)-111);
		int current = initial;
		for(int c = start;c<end;++c)
		{
			ints[c]  = current;
			current += delta;
		}
	}
	/**
	 * Same steps as fillArithmetic, with its own constant for validateEntry.
	 */
	public static void fillArithmeticTwo(PackedArray array,int initial,int delta,int start,int count)
	{
		DelayFadeTask.validateEntry(array,ValueType.TAG_INTEGER,true,-931832143 );
		if(start < 0)
			start  = 0;
		int end = start + count;
		if(count < 0 || end < 0 || end > array.getSize((byte)-76))
			end = array.getSize((byte)1);
		int[] ints = array.getIntArray((byte)-84);
		int current = initial;
		for(int c = start;c<end;++c)
		{
			ints[c]  = current;
			current += delta;
		}
	}
	/**
	 * Passes the full range 0..size-1 to the type's range helper: ArrayCopy.reverseRange,
	 * WidgetUtils.reverseLongArray, or reverseObjectRange, which swaps the ends inward. For Object
	 * arrays, {1,2,3} therefore becomes {3,2,1}. Arrays of 0 or 1 elements return untouched.
	 */
	public static void sortAscending(PackedArray array)
	{
		ArrayReadChecks.checkArray(array,(byte)-97);
		int size = array.getSize((byte)27);
		if(size <= 1)
			return;
		if(ValueType.TAG_INTEGER == array.type)
			ArrayCopy.reverseRange(array.getIntArray((byte)-105),0,size-1,(byte)43);
		else if(array.type == ValueType.TAG_LONG)
			WidgetUtils.reverseLongArray(array.longsOf(1981182122),0,size-1,(byte)3);
		else
			ArrayUtils.reverseObjectRange(array.getObjects((short)3204),0,size-1);
	}
	/**
	 * Same steps as sortAscending.
	 */
	public static void sortAscendingTwo(PackedArray array)
	{
		ArrayReadChecks.checkArray(array,(byte)-44);
		int size = array.getSize((byte)-72);
		if(size <= 1)
			return;
		if(ValueType.TAG_INTEGER == array.type)
			ArrayCopy.reverseRange(array.getIntArray((byte)-86),0,size-1,(byte)-34);
		else if(array.type == ValueType.TAG_LONG)
			WidgetUtils.reverseLongArray(array.longsOf(1659088481),0,size-1,(byte)3);
		else
			ArrayUtils.reverseObjectRange(array.getObjects((short)3204),0,size-1);
	}
	/**
	 * Same steps as sortAscending.
	 */
	public static void sortAscendingThree(PackedArray array)
	{
		ArrayReadChecks.checkArray(array,(byte)-121);
		int size = array.getSize((byte)-38);
		if(size <= 1)
			return;
		if(ValueType.TAG_INTEGER == array.type)
			ArrayCopy.reverseRange(array.getIntArray((byte)-68),0,size-1,(byte)-89);
		else if(array.type == ValueType.TAG_LONG)
			WidgetUtils.reverseLongArray(array.longsOf(1860056584),0,size-1,(byte)3);
		else
			ArrayUtils.reverseObjectRange(array.getObjects((short)3204),0,size-1);
	}
	/**
	 * Applies three range reversals to the array. Traced through the Object branch with
	 * reverseObjectRange, amount 2 on {a,b,c,d,e} gives {e,d,c,b,a}, then {d,e,c,b,a}, then
	 * {d,e,a,b,c}: each element moves real_amount places toward higher indexes, wrapping around.
	 */
	public static void rotateLeft(PackedArray array,int amount)
	{
		ArrayReadChecks.checkArray(array,(byte)-51);
		int size = array.getSize((byte)-91);
		if(size <= 1)
			return;
		// Java's % keeps the sign of the dividend, so -2 % 5 is -2; the check below turns it into
		// 3. Any multiple of the size, such as 10 on size 5, returns early with no change.
		int real_amount = amount % size;
		if(0 == real_amount)
			return;
		if(real_amount < 0)
			real_amount += size;
		// rotation by three reversals: whole range, then both parts
		if(array.type  == ValueType.TAG_INTEGER)
		{
			int[] ints = array.getIntArray((byte)-36);
			ArrayCopy.reverseRange(ints,0,size-1,(byte)-10);
			ArrayCopy.reverseRange(ints,0,real_amount-1,(byte)31);
			ArrayCopy.reverseRange(ints,real_amount,size-1,(byte)-10);
		}
		else if(ValueType.TAG_LONG == array.type)
		{
			long[] vals = array.longsOf(1617337908);
			WidgetUtils.reverseLongArray(vals,0,size-1,(byte)3);
			WidgetUtils.reverseLongArray(vals,0,real_amount-1,(byte)3);
			WidgetUtils.reverseLongArray(vals,real_amount,size-1,(byte)3);
		}
		else
		{
			Object[] vals = array.getObjects((short)3204);
			ArrayUtils.reverseObjectRange(vals,0,size-1);
			ArrayUtils.reverseObjectRange(vals,0,real_amount-1);
			ArrayUtils.reverseObjectRange(vals,real_amount,size-1);
		}
	}
	/**
	 * Throws RuntimeException when array is null, when type is non-null and differs from
	 * array.type, or when resizable is requested but array.resizable is false. A null type skips
	 * the type check.
	 */
	static void validateArray(PackedArray array,ValueType type,boolean resizable)
	{
		if(null == array)
			throw new RuntimeException();
		if(null != type && (array.type != type))
			throw new RuntimeException();
		if(resizable && !array.resizable)
			throw new RuntimeException();
	}
	/**
	 * Same steps as rotateLeft.
	 */
	public static void rotateLeftTwo(PackedArray array,int amount)
	{
		ArrayReadChecks.checkArray(array,(byte)-66);
		int size = array.getSize((byte)-34);
		if(size <= 1)
			return;
		int real_amount = amount % size;
		if(0 == real_amount)
			return;
		if(real_amount < 0)
			real_amount += size;
		if(array.type  == ValueType.TAG_INTEGER)
		{
			int[] ints = array.getIntArray((byte)-45);
			ArrayCopy.reverseRange(ints,0,size-1,(byte)-13);
			ArrayCopy.reverseRange(ints,0,real_amount-1,(byte)25);
			ArrayCopy.reverseRange(ints,real_amount,size-1,(byte)-76);
		}
		else if(ValueType.TAG_LONG == array.type)
		{
			long[] vals = array.longsOf(2066104003);
			WidgetUtils.reverseLongArray(vals,0,size-1,(byte)3);
			WidgetUtils.reverseLongArray(vals,0,real_amount-1,(byte)3);
			WidgetUtils.reverseLongArray(vals,real_amount,size-1,(byte)3);
		}
		else
		{
			Object[] vals = array.getObjects((short)3204);
			ArrayUtils.reverseObjectRange(vals,0,size-1);
			ArrayUtils.reverseObjectRange(vals,0,real_amount-1);
			ArrayUtils.reverseObjectRange(vals,real_amount,size-1);
		}
	}
	/**
	 * Swaps two elements after checking that both indexes lie in [0, size). Equal indexes return
	 * only after that check, so an out-of-range equal pair still throws.
	 */
	public static void swapElements(PackedArray array,int lhs,int rhs)
	{
		ArrayReadChecks.checkArray(array,(byte)-111);
		if(lhs < 0 || rhs < 0 || lhs >= array.getSize((byte)-14) || rhs >= array.getSize((byte)12))
			throw new RuntimeException();
		if(rhs == lhs)
			return;
		if(array.type  == ValueType.TAG_INTEGER)
		{
			int[] ints  = array.getIntArray((byte)-82);
			int tmp = ints[lhs];
			ints[lhs] = ints[rhs];
			ints[rhs]  = tmp;
		}
		else if(ValueType.TAG_LONG == array.type)
		{
			long[] longs  = array.longsOf(1447298398);
			long tmp = longs[lhs];
			longs[lhs]  = longs[rhs];
			longs[rhs] = tmp;
		}
		else
		{
			Object[] objects  = array.getObjects((short)3204);
			Object tmp = objects[lhs];
			objects[lhs]  = objects[rhs];
			objects[rhs] = tmp;
		}
	}
	/**
	 * Same steps as swapElements.
	 */
	public static void swapElementsTwo(PackedArray array,int lhs,int rhs)
	{
		ArrayReadChecks.checkArray(array,(byte)-94);
		if(lhs < 0 || rhs < 0 || lhs >= array.getSize((byte)19) || rhs >= array.getSize((byte)-2))
			throw new RuntimeException();
		if(rhs == lhs)
			return;
		if(array.type  == ValueType.TAG_INTEGER)
		{
			int[] ints  = array.getIntArray((byte)-11);
			int tmp = ints[lhs];
			ints[lhs] = ints[rhs];
			ints[rhs]  = tmp;
		}
		else if(ValueType.TAG_LONG == array.type)
		{
			long[] longs  = array.longsOf(1218366253);
			long tmp = longs[lhs];
			longs[lhs]  = longs[rhs];
			longs[rhs] = tmp;
		}
		else
		{
			Object[] objects  = array.getObjects((short)3204);
			Object tmp = objects[lhs];
			objects[lhs]  = objects[rhs];
			objects[rhs] = tmp;
		}
	}
	/**
	 * Same steps as rotateLeft.
	 */
	public static void rotateLeftThree(PackedArray array,int amount)
	{
		ArrayReadChecks.checkArray(array,(byte)-43);
		int size = array.getSize((byte)2);
		if(size <= 1)
			return;
		int real_amount = amount % size;
		if(0 == real_amount)
			return;
		if(real_amount < 0)
			real_amount += size;
		if(array.type  == ValueType.TAG_INTEGER)
		{
			int[] ints = array.getIntArray((byte)-123);
			ArrayCopy.reverseRange(ints,0,size-1,(byte)-60);
			ArrayCopy.reverseRange(ints,0,real_amount-1,(byte)66);
			ArrayCopy.reverseRange(ints,real_amount,size-1,(byte)28);
		}
		else if(ValueType.TAG_LONG == array.type)
		{
			long[] vals = array.longsOf(1533231840);
			WidgetUtils.reverseLongArray(vals,0,size-1,(byte)3);
			WidgetUtils.reverseLongArray(vals,0,real_amount-1,(byte)3);
			WidgetUtils.reverseLongArray(vals,real_amount,size-1,(byte)3);
		}
		else
		{
			Object[] vals = array.getObjects((short)3204);
			ArrayUtils.reverseObjectRange(vals,0,size-1);
			ArrayUtils.reverseObjectRange(vals,0,real_amount-1);
			ArrayUtils.reverseObjectRange(vals,real_amount,size-1);
		}
	}
	/**
	 * Reverses objects[start..end] inclusive in place by swapping the ends and moving inward.
	 * start >= end leaves the array unchanged.
	 */
	static void reverseObjectRange(Object[] objects,int start,int end)
	{
		while(start < end)
		{
			Object tmp = objects[start];
			objects[start] = objects[end];
			objects[end] = tmp;
			++start;
			--end;
		}
	}
	/**
	 * Same steps as reverseObjectRange.
	 */
	static void reverseObjectRangeTwo(Object[] objects,int start,int end)
	{
		while(start < end)
		{
			Object tmp = objects[start];
			objects[start] = objects[end];
			objects[end] = tmp;
			++start;
			--end;
		}
	}
	/**
	 * Sums the int elements into a long. Each element is widened before it is added, so the total
	 * does not wrap at int range: two elements of Integer.MAX_VALUE give 4294967294. An empty
	 * array gives 0.
	 */
	public static long sumValues(PackedArray vals)
	{
		DelayFadeTask.validateEntry(vals,ValueType.TAG_INTEGER,false,-1947113041);
		int[] nums = vals.getIntArray((byte)-106);
		int size = vals.getSize((byte)-84);
		long result = 0;
		for(int c=0;c<size;++c)
			result += (long)nums[c];
		return result;
	}
	/**
	 * Treats the elements as consecutive segment lengths and returns the index of the segment that
	 * contains absolute_pos. It returns -1 for a negative position or one at or past the total.
	 * Example: {3,4,2} with position 5 fails 5 < 3, becomes 2, passes 2 < 4 and returns 1.
	 * Position 9 is reduced to 0 after all three segments and returns -1.
	 */
	public static int findSegment(PackedArray array,int absolute_pos)
	{
		DelayFadeTask.validateEntry(array,ValueType.TAG_INTEGER,false,-2271429);
		if(absolute_pos < 0)
			return -1;
		int[] ints = array.getIntArray((byte)-109);
		int isz = array.getSize((byte)-85);
		for(int c=0;c<isz;++c)
		{
			if(absolute_pos < ints[c])
				return c;
			absolute_pos -= ints[c];
		}
		return -1;
	}
	/**
	 * Same clamping, matching rules and count as countOccurrences.
	 */
	public static int countInRange(PackedArray array,Object val,int start,int end)
	{
		if(start < 0)
			start  = 0;
		if(end < 0 || end > array.getSize((byte)10))
			end = array.getSize((byte)-100);
		int result = 0;
		if(array.type == ValueType.TAG_INTEGER)
		{
			int[] other  = array.getIntArray((byte)-26);
			int match = (Integer)val;
			for(int c= start;c < end;++c) {
				if (other[c] == match)
					result++;
			}
		}
		else if(array.type == ValueType.TAG_LONG)
		{
			long[] other = array.longsOf(1411965386);
			long match = (Long)val;
			for(int c=start;c<end;++c){
				if(match == other[c])
					result++;
			}
		}
		else
		{
			Object[] others = array.getObjects((short)3204);
			for(int c =start;c<end;++c){
				if(val == others[c] || (null != others[c] && others[c].equals(val)))
					result++;
			}
		}
		return result;
	}
	/**
	 * Returns early for a null array or one of at most one element; this happens before
	 * checkArray, so such arrays are never validated. Otherwise it passes the raw storage, the
	 * element count and the unchanged start and end to RangeSorter's method for the type. How
	 * start and end are interpreted is left to RangeSorter.
	 */
	public static void sortRange(PackedArray values,int start,int end)
	{
		if(null == values || values.getSize((byte)10) <= 1)
			return;
		ArrayReadChecks.checkArray(values,(byte)-34);
		if(ValueType.TAG_INTEGER == values.type)
			RangeSorter.sortIntRange(values.getIntArray((byte)-101),values.getSize((byte)-115),start,end);
		else if(values.type == ValueType.TAG_LONG)
			RangeSorter.sortLongRange(values.longsOf(1706999944),values.getSize((byte)-126),start,end);
		else
			RangeSorter.sortObjectRange(values.getObjects((short)3204),values.getSize((byte)-78),start,end);
	}
	/**
	 * Same steps and result as findSegment.
	 */
	public static int findSegmentTwo(PackedArray array,int absolute_pos)
	{
		DelayFadeTask.validateEntry(array,ValueType.TAG_INTEGER,false,-1049863014);
		if(absolute_pos < 0)
			return -1;
		int[] ints = array.getIntArray((byte)-84);
		int isz = array.getSize((byte)20);
		for(int c=0;c<isz;++c)
		{
			if(absolute_pos < ints[c])
				return c;
			absolute_pos -= ints[c];
		}
		return -1;
	}
	/**
	 * Same steps as sortRange.
	 */
	public static void sortRangeTwo(PackedArray values,int start,int end)
	{
		if(null == values || values.getSize((byte)-91) <= 1)
			return;
		ArrayReadChecks.checkArray(values,(byte)-93);
		if(ValueType.TAG_INTEGER == values.type)
			RangeSorter.sortIntRange(values.getIntArray((byte)-78),values.getSize((byte)-49),start,end);
		else if(values.type == ValueType.TAG_LONG)
			RangeSorter.sortLongRange(values.longsOf(1405436495),values.getSize((byte)-104),start,end);
		else
			RangeSorter.sortObjectRange(values.getObjects((short)3204),values.getSize((byte)-86),start,end);
	}
	/**
	 * Same steps and result as splitOn.
	 */
	public static  PackedArray splitOnAlt(String source,String delim)
	{
		if(null ==  delim|| delim.isEmpty())
			throw new RuntimeException();
		int dsz = delim.length();
		int result_size = 1;
		int pos = 0;
		while(true)
		{
			int at = source.indexOf(delim,pos);
			if(at == -1)
				break;
			pos = at + dsz;
			++result_size;
		}
		PackedArray ret = new PackedArray(ValueType.TAG_STRING, null, result_size, result_size);
		pos = 0;
		int am_at = -1;
		int start  = pos;
		int idx = 0;
		while(-1 != (am_at = source.indexOf(delim,pos))){
			ret.getObjects((short)3204)[idx++]  = source.substring(start,am_at);
			start = pos  = am_at + dsz;
		}
		ret.getObjects((short)3204)[idx] = source.substring(start);
		return ret;
	}
	/**
	 * Same steps and result as splitOn.
	 */
	public static  PackedArray splitOnAltTwo(String source,String delim)
	{
		if(null ==  delim|| delim.isEmpty())
			throw new RuntimeException();
		int dsz = delim.length();
		int result_size = 1;
		int pos = 0;
		while(true)
		{
			int at = source.indexOf(delim,pos);
			if(at == -1)
				break;
			pos = at + dsz;
			++result_size;
		}
		PackedArray ret = new PackedArray(ValueType.TAG_STRING, null, result_size, result_size);
		pos = 0;
		int am_at = -1;
		int start  = pos;
		int idx = 0;
		while(-1 != (am_at = source.indexOf(delim,pos))){
			ret.getObjects((short)3204)[idx++]  = source.substring(start,am_at);
			start = pos  = am_at + dsz;
		}
		ret.getObjects((short)3204)[idx] = source.substring(start);
		return ret;
	}
	/**
	 * Folds x, y, z and w into hc with the multiplier 31, starting from 1, all in float
	 * arithmetic. The final cast truncates toward zero and clamps at the int limits. All-zero
	 * components give 31^4 = 923521.
	 */
	public static int hashOf(Quaternion q){
		if(q == null)
			q.recycleNow();
		float hc = 1;
		hc = ((31 * hc) + q.x);
		hc = ((31 * hc) + q.y);
		hc = ((31 * hc) + q.z);
		hc = ((31 * hc) + q.w);
		return (int)hc;
	}
	/**
	 * Same steps and result as countOccurrences.
	 */
	public static int countInRangeTwo(PackedArray array,Object val,int start,int end)
	{
		if(start < 0)
			start  = 0;
		if(end < 0 || end > array.getSize((byte)9))
			end = array.getSize((byte)-102);
		int result = 0;
		if(array.type == ValueType.TAG_INTEGER)
		{
			int[] other  = array.getIntArray((byte)-128);
			int match = (Integer)val;
			for(int c= start;c < end;++c) {
				if (other[c] == match)
					result++;
			}
		}
		else if(array.type == ValueType.TAG_LONG)
		{
			long[] other = array.longsOf(1706076557);
			long match = (Long)val;
			for(int c=start;c<end;++c){
				if(match == other[c])
					result++;
			}
		}
		else
		{
			Object[] others = array.getObjects((short)3204);
			for(int c =start;c<end;++c){
				if(val == others[c] || (null != others[c] && others[c].equals(val)))
					result++;
			}
		}
		return result;
	}
	/**
	 * Same steps and result as splitOn.
	 */
	public static  PackedArray splitOnAltThree(String source,String delim)
	{
		if(null ==  delim|| delim.isEmpty())
			throw new RuntimeException();
		int dsz = delim.length();
		int result_size = 1;
		int pos = 0;
		while(true)
		{
			int at = source.indexOf(delim,pos);
			if(at == -1)
				break;
			pos = at + dsz;
			++result_size;
		}
		PackedArray ret = new PackedArray(ValueType.TAG_STRING, null, result_size, result_size);
		pos = 0;
		int am_at = -1;
		int start  = pos;
		int idx = 0;
		while(-1 != (am_at = source.indexOf(delim,pos))){
			ret.getObjects((short)3204)[idx++]  = source.substring(start,am_at);
			start = pos  = am_at + dsz;
		}
		ret.getObjects((short)3204)[idx] = source.substring(start);
		return ret;
	}
	/**
	 * Concatenates the string elements with glue between neighbours. Size 0 gives "" and size 1
	 * returns the element itself. Otherwise the char buffer is sized exactly as glue length times
	 * (size-1) plus every element length, then filled with getChars. Example: {"a","bc"} with "-"
	 * gives 1+1+2 = 4 chars, "a-bc".
	 */
	public static String joinStrings(PackedArray strs,String glue)
	{
		DelayFadeTask.validateEntry(strs,ValueType.TAG_STRING,false,-34725182 );
		int size = strs.getSize((byte)-49);
		// The cast requires the backing store to be an actual String[]; any other Object[] throws
		// ClassCastException here.
		String[] strings = (String[])strs.getObjects((short)3204);
		if(size == 0)
			return "";
		if(1 == size)
			return strings[0];
		int result_size = (glue.length()) * (size - 1);
		for(int c=0;c<size;++c)
			result_size += strings[c].length();
		char[] target = new char[result_size];
		int pos = 0;
		for(int c=0;c<size;++c)
		{
			// Glue goes before every element except the first, so it appears size-1 times, which
			// matches the size computed above.
			if(c > 0)
			{
				glue.getChars(0,glue.length(),target,pos);
				pos += glue.length();
			}
			strings[c].getChars(0,strings[c].length(),target,pos);
			pos += strings[c].length();
		}
		return new String(target);
	}
	/**
	 * Same steps as sortRange.
	 */
	public static void sortRangeThree(PackedArray values,int start,int end)
	{
		if(null == values || values.getSize((byte)0) <= 1)
			return;
		ArrayReadChecks.checkArray(values,(byte)-88);
		if(ValueType.TAG_INTEGER == values.type)
			RangeSorter.sortIntRange(values.getIntArray((byte)-94),values.getSize((byte)-81),start,end);
		else if(values.type == ValueType.TAG_LONG)
			RangeSorter.sortLongRange(values.longsOf(1715299067),values.getSize((byte)-72),start,end);
		else
			RangeSorter.sortObjectRange(values.getObjects((short)3204),values.getSize((byte)-95),start,end);
	}
	/**
	 * Same steps and result as joinStrings.
	 */
	public static String joinStringsTwo(PackedArray strs,String glue)
	{
		DelayFadeTask.validateEntry(strs,ValueType.TAG_STRING,false,-743392705 );
		int size = strs.getSize((byte)20);
		String[] strings = (String[])strs.getObjects((short)3204);
		if(size == 0)
			return "";
		if(1 == size)
			return strings[0];
		int result_size = (glue.length()) * (size - 1);
		for(int c=0;c<size;++c)
			result_size += strings[c].length();
		char[] target = new char[result_size];
		int pos = 0;
		for(int c=0;c<size;++c)
		{
			if(c > 0)
			{
				glue.getChars(0,glue.length(),target,pos);
				pos += glue.length();
			}
			strings[c].getChars(0,strings[c].length(),target,pos);
			pos += strings[c].length();
		}
		return new String(target);
	}
	/**
	 * Same steps and checks as removeRange, including the early return on a zero count.
	 */
	public static void removeRangeTwo(PackedArray array,int size,int start)
	{
		ArrayReadChecks.checkArray(array,(byte)-17);
		if(0 == size)
			return;
		if(start < 0 || start >= array.size * 935110769 || size < 0 || start + size > array.size * 935110769)
			throw new RuntimeException();
		if(start < (array.size ) * 935110769 - size )
			ClanChannelImpl.copyArrayData(array,start + size,array,start,(array.size ) * 935110769 - (start + size),-82001925);
		array.adjustSize(array.size * 935110769 - size,(byte)-70);
	}
	/**
	 * Inserts val at pos and shifts later elements right. pos may equal the element count, which
	 * appends. ensureCapacity must run before the shift so that slot count+1 exists. The element
	 * is stored with setAt, and only then is the size field advanced by the fixed constant.
	 * Anything outside [0, count] throws RuntimeException.
	 */
	public static void insertAt(PackedArray array,int pos,Object val)
	{
		ArrayReadChecks.checkArray(array,(byte)-16);
		if(pos < 0 || pos > array.size * 935110769)
			throw new RuntimeException();
		array.ensureCapacity(1 + 935110769 * array.size,(short)1402);
		// Appending at the end has nothing to shift; otherwise the count-pos elements from pos
		// move up by one.
		if(pos < array.size * 935110769)
			ClanChannelImpl.copyArrayData(array,pos,array,1+pos,935110769 * array.size - pos,1166707788);
		PackedArray.setAt(array,pos,val,928924774);
		array.size += 1090132113;
	}
	/**
	 * Same steps as insertAt.
	 */
	public static void insertAtTwo(PackedArray array,int pos,Object val)
	{
		ArrayReadChecks.checkArray(array,(byte)-51);
		if(pos < 0 || pos > array.size * 935110769)
			throw new RuntimeException();
		array.ensureCapacity(1 + 935110769 * array.size,(short)1402);
		if(pos < array.size * 935110769)
			ClanChannelImpl.copyArrayData(array,pos,array,1+pos,935110769 * array.size - pos,2018521208);
		PackedArray.setAt(array,pos,val,928924774);
		array.size += 1090132113;
	}
	/**
	 * Same steps and result as removeAt.
	 */
	public static Object removeAtTwo(PackedArray array,int idx)
	{
		ArrayReadChecks.checkArray(array,(byte)-121);
		if(idx < 0 || idx >= array.size * 935110769 )
			throw new RuntimeException();
		Object ret = PackedArray.getAt(array,idx,1271990177);
		if(idx < 935110769 * array.size - 1)
			ClanChannelImpl.copyArrayData(array,idx+1,array,idx,935110769 * array.size - (1 + idx),33747942);
		array.adjustSize(935110769 * array.size - 1,(byte)-18);
		return ret;
	}
	/**
	 * Same steps and result as findSegment.
	 */
	public static int findSegmentThree(PackedArray array,int absolute_pos)
	{
		DelayFadeTask.validateEntry(array,ValueType.TAG_INTEGER,false,-1599822909);
		if(absolute_pos < 0)
			return -1;
		int[] ints = array.getIntArray((byte)-111);
		int isz = array.getSize((byte)-113);
		for(int c=0;c<isz;++c)
		{
			if(absolute_pos < ints[c])
				return c;
			absolute_pos -= ints[c];
		}
		return -1;
	}
	/**
	 * Same steps and result as removeAt.
	 */
	public static Object removeAtThree(PackedArray array,int idx)
	{
		ArrayReadChecks.checkArray(array,(byte)-78);
		if(idx < 0 || idx >= array.size * 935110769 )
			throw new RuntimeException();
		Object ret = PackedArray.getAt(array,idx,1985849796);
		if(idx < 935110769 * array.size - 1)
			ClanChannelImpl.copyArrayData(array,idx+1,array,idx,935110769 * array.size - (1 + idx),1469672276);
		array.adjustSize(935110769 * array.size - 1,(byte)37);
		return ret;
	}
	/**
	 * Same steps as removeRange.
	 */
	public static void removeRangeThree(PackedArray array,int size,int start)
	{
		ArrayReadChecks.checkArray(array,(byte)-45);
		if(0 == size)
			return;
		if(start < 0 || start >= array.size * 935110769 || size < 0 || start + size > array.size * 935110769)
			throw new RuntimeException();
		if(start < (array.size ) * 935110769 - size )
			ClanChannelImpl.copyArrayData(array,start + size,array,start,(array.size ) * 935110769 - (start + size),593912792);
		array.adjustSize(array.size * 935110769 - size,(byte)13);
	}
	/**
	 * Same steps as insertAt.
	 */
	public static void insertAtThree(PackedArray array,int pos,Object val)
	{
		ArrayReadChecks.checkArray(array,(byte)-118);
		if(pos < 0 || pos > array.size * 935110769)
			throw new RuntimeException();
		array.ensureCapacity(1 + 935110769 * array.size,(short)1402);
		if(pos < array.size * 935110769)
			ClanChannelImpl.copyArrayData(array,pos,array,1+pos,935110769 * array.size - pos,1816197167);
		PackedArray.setAt(array,pos,val,928924774);
		array.size += 1090132113;
	}
	/**
	 * Same steps as removeRange.
	 */
	public static void removeRangeFour(PackedArray array,int size,int start)
	{
		ArrayReadChecks.checkArray(array,(byte)-59);
		if(0 == size)
			return;
		if(start < 0 || start >= array.size * 935110769 || size < 0 || start + size > array.size * 935110769)
			throw new RuntimeException();
		if(start < (array.size ) * 935110769 - size )
			ClanChannelImpl.copyArrayData(array,start + size,array,start,(array.size ) * 935110769 - (start + size),719239553);
		array.adjustSize(array.size * 935110769 - size,(byte)68);
	}
	/**
	 * Same checks as validateArray.
	 */
	static void validateArrayTwo(PackedArray array,ValueType type,boolean resizable)
	{
		if(null == array)
			throw new RuntimeException();
		if(null != type && (array.type != type))
			throw new RuntimeException();
		if(resizable && !array.resizable)
			throw new RuntimeException();
	}
	/**
	 * Same steps and result as lastIndexOfFrom.
	 */
	public static int lastIndexOfFromTwo(PackedArray array,Object val,int start,int end)
	{
		if(start < 0)
			start  = 0;
		if(end < 0 || end > array.getSize((byte)-114) )
			end = array.getSize((byte)-118);
		if(array.type  == ValueType.TAG_INTEGER)
		{
			int[] other  = array.getIntArray((byte)-83);
			int match = (Integer)val;
			for(int c= end-1;c >= start;--c) {
				if (other[c] == match)
					return c;
			}
		}
		else if(ValueType.TAG_LONG == array.type)
		{
			long[] other = array.longsOf(1810634116);
			long match = (Long)val;
			for(int c=end-1;c>=start;--c){
				if(match == other[c])
					return c;
			}
		}
		else
		{
			Object[] others = array.getObjects((short)3204);
			for(int c=end-1;c>=start;--c){
				if(val == others[c] || (null != others[c] && others[c].equals(val)))
					return c;
			}
		}
		return -1;
	}
	/**
	 * Same steps and result as splitOn.
	 */
	public static  PackedArray splitOnAltFour(String source,String delim)
	{
		if(null ==  delim|| delim.isEmpty())
			throw new RuntimeException();
		int dsz = delim.length();
		int result_size = 1;
		int pos = 0;
		while(true)
		{
			int at = source.indexOf(delim,pos);
			if(at == -1)
				break;
			pos = at + dsz;
			++result_size;
		}
		PackedArray ret = new PackedArray(ValueType.TAG_STRING, null, result_size, result_size);
		pos = 0;
		int am_at = -1;
		int start  = pos;
		int idx = 0;
		while(-1 != (am_at = source.indexOf(delim,pos))){
			ret.getObjects((short)3204)[idx++]  = source.substring(start,am_at);
			start = pos  = am_at + dsz;
		}
		ret.getObjects((short)3204)[idx] = source.substring(start);
		return ret;
	}
	/**
	 * Same checks as validateArray.
	 */
	static void validateArrayThree(PackedArray array,ValueType type,boolean resizable)
	{
		if(null == array)
			throw new RuntimeException();
		if(null != type && (array.type != type))
			throw new RuntimeException();
		if(resizable && !array.resizable)
			throw new RuntimeException();
	}
	/**
	 * Same checks as validateArray.
	 */
	static void validateArrayFour(PackedArray array,ValueType type,boolean resizable)
	{
		if(null == array)
			throw new RuntimeException();
		if(null != type && (array.type != type))
			throw new RuntimeException();
		if(resizable && !array.resizable)
			throw new RuntimeException();
	}
	/**
	 * Calls validateEntry with no required type; variants A to D pass false as the third argument
	 * and E passes true.
	 */
	static void ensureCheckedA(PackedArray array)
	{
		DelayFadeTask.validateEntry(array,null,false,-1135543706);
	}
	static void ensureCheckedB(PackedArray array)
	{
		DelayFadeTask.validateEntry(array,null,false,-1103698998);
	}
	static void ensureCheckedC(PackedArray array)
	{
		DelayFadeTask.validateEntry(array,null,false,-118334249);
	}
	static void ensureCheckedD(PackedArray array)
	{
		DelayFadeTask.validateEntry(array,null,false,-1739664637);
	}
	static void ensureCheckedE(PackedArray array)
	{
		DelayFadeTask.validateEntry(array,null,true,-1131668113);
	}
	/**
	 * Reverses target[start..end] inclusive in place, swapping ends inward; start >= end changes
	 * nothing.
	 */
	static void reverseIntRange(int[] target,int start,int end)
	{
		while (start < end)
		{
			int tmp = target[start];
			target[start] = target[end];
			target[end] = tmp;
			++start;
			--end;
		}
	}
	/**
	 * Same steps as reverseIntRange.
	 */
	static void reverseIntRangeTwo(int[] target,int start,int end)
	{
		while (start < end)
		{
			int tmp = target[start];
			target[start] = target[end];
			target[end] = tmp;
			++start;
			--end;
		}
	}
	/**
	 * Same steps as reverseLongRange.
	 */
	static void reverseLongRangeTwo(long[] target,int start,int end)
	{
		while (start < end)
		{
			long tmp = target[start];
			target[start] = target[end];
			target[end] = tmp;
			++start;
			--end;
		}
	}
	/**
	 * Same steps as reverseLongRange.
	 */
	static void reverseLongRangeThree(long[] target,int start,int end)
	{
		while (start < end)
		{
			long tmp = target[start];
			target[start] = target[end];
			target[end] = tmp;
			++start;
			--end;
		}
	}
	/**
	 * Same steps and result as joinStrings.
	 */
	public static String joinStringsThree(PackedArray strs,String glue)
	{
		DelayFadeTask.validateEntry(strs,ValueType.TAG_STRING,false,-1254807713 );
		int size = strs.getSize((byte)-39);
		String[] strings = (String[])strs.getObjects((short)3204);
		if(size == 0)
			return "";
		if(1 == size)
			return strings[0];
		int result_size = (glue.length()) * (size - 1);
		for(int c=0;c<size;++c)
			result_size += strings[c].length();
		char[] target = new char[result_size];
		int pos = 0;
		for(int c=0;c<size;++c)
		{
			if(c > 0)
			{
				glue.getChars(0,glue.length(),target,pos);
				pos += glue.length();
			}
			strings[c].getChars(0,strings[c].length(),target,pos);
			pos += strings[c].length();
		}
		return new String(target);
	}
	/**
	 * Same steps as reverseLongRange.
	 */
	static void reverseLongRangeFour(long[] target,int start,int end)
	{
		while (start < end)
		{
			long tmp = target[start];
			target[start] = target[end];
			target[end] = tmp;
			++start;
			--end;
		}
	}
	/**
	 * Throws on every construction, so the class is used only through its static members.
	 */
	ArrayUtils() throws Throwable
	{
		throw new Error();
	}
	/**
	 * Same steps as reverseObjectRange.
	 */
	static void reverseObjectRangeThree(Object[] objects,int start,int end)
	{
		while(start < end)
		{
			Object tmp = objects[start];
			objects[start] = objects[end];
			objects[end] = tmp;
			++start;
			--end;
		}
	}
	/**
	 * One fixed 5000-int array shared by every caller because it is static; final fixes the
	 * reference, not the contents.
	 */
	static final int[] scratchInts = new int[5000];
	static final int ARITY = 3;
	/**
	 * Same steps and result as findSegment.
	 */
	public static int findSegmentFour(PackedArray array, int absolute_pos)
	{
		DelayFadeTask.validateEntry(array, ValueType.TAG_INTEGER, false, -153288067);
		if (absolute_pos < 0)
			return -1;
		int[] ints = array.getIntArray((byte) -111);
		int isz = array.getSize((byte) -35);
		for (int c = 0; c < isz; ++c)
		{
			if (absolute_pos < ints[c])
				return c;
			absolute_pos -= ints[c];
		}
		return -1;
	}
	/**
	 * Picks the storage field by source.type alone, so target must hold the same kind of storage.
	 * System.arraycopy copies overlapping ranges of one array as if through a temporary, which
	 * lets the tail shifts above pass the same array as source and target. Bad indexes or lengths
	 * throw IndexOutOfBoundsException.
	 */
	static void copyRange(PackedArray source,int source_start,PackedArray target,int target_start,int len)
	{
		if(ValueType.TAG_INTEGER == source.type)
			System.arraycopy(source.ints,source_start,target.ints,target_start,len);
		else if(source.type == ValueType.TAG_LONG)
			System.arraycopy(source.longs,source_start,target.longs,target_start,len);
		else
			System.arraycopy(source.objects,source_start,target.objects,target_start,len);

	}

	/**
	 * Copies length bytes from source at sourceStart to target at targetStart.
	 */
	public static void copy(byte[] source, int sourceStart, byte[] target, int targetStart, int length)
	{
		// Overlapping ranges in the same array are copied correctly, and any out-of-range index or
		// length throws IndexOutOfBoundsException.
		System.arraycopy(source, sourceStart, target, targetStart, length);
	}
}
