/*
 * Packs bytes into a bit stream of variable-length prefix codes and unpacks them again. The
 * constructor takes one code length per symbol, gives each symbol a code left-aligned in a 32-bit
 * int, and at the same time builds the int array tree that the decoders walk one bit at a time.
 * The encode variants read codes and codeLengths, while the decode variants read only tree, so
 * both sides agree only when built from the same length table. Bits are written and read most
 * significant first, and each encoder starts on a byte boundary at outputOffset. The static icon
 * and MIDI queue helpers share no state with the codec.
 */
package unnamed;

public class HuffmanCodec
{

	/**
	 * Same bit packing as encode below, but the shift count in the keep-or-clear step
	 * uses a different constant, which keeps the same bits as encode's.
	 */
	int encodeBits(byte[] input,int inputOffset,int inputLength,byte[] output,int outputOffset)
	{
		// Holds the byte being filled in its low 8 bits, and carries the partial last byte of one
		// code into the next symbol.
		int encoded=0;
		int bits = outputOffset << 3;
		int end = inputLength + inputOffset;
		for (int i=inputOffset; i<end; i++)
                {
			int symbol = 0xff & input[i];
			int code = this.codes[symbol];
			byte codeLength = this.codeLengths[symbol];
			if (0 == codeLength)
                        {
				// A zero length means the symbol has no code; the message is the unsigned symbol
				// value, e.g. "200" for byte 0xC8.
				throw new RuntimeException(""+symbol);
			}
			int offset = bits >> 3;
			int bitOffset = bits & 7;
			// Java uses only the low five bits of an int shift count, so this shifts by 9. Since
			// -bitOffset lies in -7..0, the result is still 0 when bitOffset is 0 and -1
			// otherwise.
			encoded &= (-bitOffset >> 1743383273);
			int fill = (offset) + ((bitOffset + codeLength - 1) >> 3);
			bitOffset += 24;
			output[offset] = (byte) (encoded |= code >>> bitOffset);
			if (offset < fill)
                        {
				offset++;
				bitOffset -= 8;
				output[offset] = (byte) (encoded= code >>> bitOffset);
				if (offset < fill)
                                {
					offset++;
					bitOffset-=8;
					output[offset] = (byte) (encoded = code >>> bitOffset);
					if (offset < fill)
                                        {
						offset++;
						bitOffset-=8;
						output[offset] = (byte) (encoded = code >>> bitOffset);
						if (offset < fill)
                                                {
							offset++;
							bitOffset-=8;
							output[offset] = (byte) (encoded = code << -bitOffset);
						}
					}
				}
                        }
                        bits += codeLength;
                }
		// + binds tighter than >>, so this rounds up to whole bytes; subtracting outputOffset
		// gives the bytes written, e.g. 13 bits from offset 0 give 2.
		return (bits + 7 >> 3) - outputOffset;
	}
	/**
	 * Same packing and result as encode, but inside a try block. Every RuntimeException is
	 * rethrown through ExceptionWrapper.wrap with a fixed tag, including a missing code, an index
	 * out of range and the IllegalStateException thrown whenever dummy1 is not above its
	 * threshold.
	 */
	int encodeChecked(byte[] input,int inputOffset,int inputLength,byte[] output,int outputOffset, int dummy1)
	{
		try
		{
		int encoded=0;
		int bits = outputOffset << 3;
		int end = inputLength + inputOffset;
		for (int i=inputOffset; i<end; i++){if(dummy1<=551694217) throw new IllegalStateException();
			int symbol = 0xff & input[i];
			int code = this.codes[symbol];
			byte codeLength = this.codeLengths[symbol];
			if (0 == codeLength){if(dummy1<=551694217) throw new IllegalStateException();
				throw new RuntimeException(""+symbol);
			}
			int offset = bits >> 3;
			int bitOffset = bits & 7;
			encoded &= (-bitOffset >> 31);
			int fill = (offset) + ((bitOffset + codeLength - 1) >> 3);
			bitOffset += 24;
			output[offset] = (byte) (encoded |= code >>> bitOffset);
			// The empty if arms are encode's nested conditions turned inside out; each further
			// byte is still written only while offset is below fill.
			if (offset >= fill){if(dummy1<=551694217) throw new IllegalStateException();
			}
			else
			{
				offset++;
				bitOffset -= 8;
				output[offset] = (byte) (encoded= code >>> bitOffset);
				if (offset >= fill){if(dummy1<=551694217) throw new IllegalStateException();
				}
				else
				{
					offset++;
					bitOffset-=8;
					output[offset] = (byte) (encoded = code >>> bitOffset);
					if (offset < fill)
					{
						offset++;
						bitOffset-=8;
						output[offset] = (byte) (encoded = code >>> bitOffset);
						if (offset >= fill){if(dummy1<=551694217) throw new IllegalStateException();
						}
						else
						{
							offset++;
							bitOffset-=8;
							output[offset] = (byte) (encoded = code << -bitOffset);
						}
					}
				}
                        }
                        bits += codeLength;
                }
		return (bits + 7 >> 3) - outputOffset;
		}
		catch(RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, "na.ap(" + ')');
		}
	}
        
	/**
	 * Decodes exactly length symbols from input, starting at byte offset, into output at
	 * outputOffset, using the tree built by the constructor; failures are rethrown through
	 * ExceptionWrapper.wrap.
	 */
	int decodeBytes(byte[] input,int offset,byte[] output,int outputOffset,int length, int dummy1)
	{
                try
                {
		// With nothing to decode, no input byte is read and the count of bytes consumed is 0.
		if (0 == length)
                {
			return 0;
		}
		// Index into tree, where 0 is the root: a 1 bit jumps to the child index stored at
		// tree[node], and a 0 bit moves to node + 1.
		int node = 0;
		int limit = length + outputOffset;
		int start = offset;
		int bit;
		int value;
                // each input bit walks one step down the tree; negative entries are leaves holding ~symbol
                while (true)
		{
			// The eight blocks below test bits 0x80 down to 0x01, most significant first, in the
			// order encode writes them; the sign test stands in for 0x80 because the byte is
			// signed.
			bit = input[offset];
			if (bit < 0)
			{if(dummy1<=-1361635705) throw new IllegalStateException();
				node = this.tree[node];
			}
			else
                        {
				node ++;
                        }
                        if ((value = this.tree[node]) < 0){if(dummy1<=-1361635705) throw new IllegalStateException();
				// ~value restores the symbol, and the walk restarts at the root, so one code may
				// end mid-byte and the next continue in the same byte.
				output[outputOffset++] = (byte) ~value;
                                // Leaving here skips offset++, so a partly used last byte is still
                                // counted by the return.
                                if (outputOffset >= limit){if(dummy1<=-1361635705) throw new IllegalStateException();
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x40))
			{
				node = this.tree[node];
			}
			else
                        {
				node ++;
                        }
                        if ((value = this.tree[node]) < 0){if(dummy1<=-1361635705) throw new IllegalStateException();
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit)
                                {
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x20)){if(dummy1<=-1361635705) throw new IllegalStateException();
				node = this.tree[node];
			}
			else
                        {
				node ++;
                        }
                        if ((value = this.tree[node]) < 0){if(dummy1<=-1361635705) throw new IllegalStateException();
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit){if(dummy1<=-1361635705) throw new IllegalStateException();
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x10))
                        {if(dummy1<=-1361635705) throw new IllegalStateException();
				node = this.tree[node];
			}else
                        {
				node++;
                        }
                        if ((value = this.tree[node]) < 0){if(dummy1<=-1361635705) throw new IllegalStateException();
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit)
                                {
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x08))
                        {
				node = this.tree[node];
			}else{
				node ++;
                        }
                        if ((value = this.tree[node]) < 0){
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit){if(dummy1<=-1361635705) throw new IllegalStateException();
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x04))
			{if(dummy1<=-1361635705) throw new IllegalStateException();
				node = this.tree[node];
			}else
                        {
				node++;
                        }
                        if ((value = this.tree[node]) < 0){if(dummy1<=-1361635705) throw new IllegalStateException();
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit){if(dummy1<=-1361635705) throw new IllegalStateException();
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x02))
			{if(dummy1<=-1361635705) throw new IllegalStateException();
				node = this.tree[node];
			}else
                        {
				node ++;
                        }
                        if ((value = this.tree[node]) < 0){if(dummy1<=-1361635705) throw new IllegalStateException();
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit){if(dummy1<=-1361635705) throw new IllegalStateException();
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x01))
			{if(dummy1<=-1361635705) throw new IllegalStateException();
				node = this.tree[node];
			}
			else
                        {
				node ++;
                        }
                        if ((value = this.tree[node]) < 0){if(dummy1<=-1361635705) throw new IllegalStateException();
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit)
                                {if(dummy1<=-1361635705) throw new IllegalStateException();
                                        break;
                                }
                                node = 0;
			}
			// All eight bits of this byte are used. The loop ends only after length symbols, so
			// input must hold at least that many complete codes.
			offset++;
                }
		// Counts the input bytes touched, including a last byte only partly used; e.g. three
		// symbols of 3 bits each end in the second byte, giving 2.
		return offset + 1 - start;
                }
                catch(RuntimeException e)
                {
                        throw ExceptionWrapper.wrap(e, "na.aj(" + ')');
                }
	}
	/**
	 * Writes the code of each input byte as one bit stream from byte outputOffset and returns how
	 * many output bytes it covers. A code is up to 32 bits, left-aligned, so starting late in a
	 * byte it can span five bytes, hence the five nested writing steps.
	 */
	int encode(byte[] input,int inputOffset,int inputLength,byte[] output,int outputOffset)
	{
		int encoded=0;
		// Positions are counted in bits, so outputOffset * 8 plus the sum of all code lengths must
		// stay within int range.
		int bits = outputOffset << 3;
		int end = inputLength + inputOffset;
		for (int i=inputOffset; i<end; i++)
                {
			// The mask gives 0..255 because Java bytes are signed; codes and codeLengths are
			// indexed by that value.
			int symbol = 0xff & input[i];
			int code = this.codes[symbol];
			byte codeLength = this.codeLengths[symbol];
			if (0 == codeLength)
                        {
				throw new RuntimeException(""+symbol);
			}
			int offset = bits >> 3;
			int bitOffset = bits & 7;
			// keep the bits already written to this byte only when it is partly filled
			encoded &= (-bitOffset >> 31);
			// Index of the last byte this code reaches; e.g. bitOffset 3 and length 7 cover bits
			// 3..9, so fill is offset + 1.
			int fill = (offset) + ((bitOffset + codeLength - 1) >> 3);
			// Shifting code right by bitOffset + 24 puts its first bits just below those already
			// written: with bitOffset 3 it shifts by 27, leaving the code's first five bits in the
			// byte's low five bits.
			bitOffset += 24;
			output[offset] = (byte) (encoded |= code >>> bitOffset);
			// Each further byte shifts 8 less to take the next 8 code bits; these bytes start
			// empty, so encoded is replaced rather than ORed.
			if (offset < fill)
                        {
				offset++;
				bitOffset -= 8;
				output[offset] = (byte) (encoded= code >>> bitOffset);
				if (offset < fill)
                                {
					offset++;
					bitOffset-=8;
					output[offset] = (byte) (encoded = code >>> bitOffset);
					if (offset < fill)
                                        {
						offset++;
						bitOffset-=8;
						output[offset] = (byte) (encoded = code >>> bitOffset);
						if (offset < fill)
                                                {
							offset++;
							bitOffset-=8;
							// By the fifth byte the shift has gone negative: with bitOffset 3 it
							// reaches -5, so code << 5 puts the code's last three bits at the top
							// of that byte.
							output[offset] = (byte) (encoded = code << -bitOffset);
						}
					}
				}
                        }
                        // encoded keeps the last byte written, so when a code ends mid-byte the
                        // next symbol's OR adds to it.
                        bits += codeLength;
                }
		return (bits + 7 >> 3) - outputOffset;
	}
        public static final int BLOCK_SIZE = 16;
        /**
         * Static form of decodeBytes that reads the given codec's tree, with the same bit order,
         * stopping rule and return value, but without dummy checks or exception wrapping.
         */
        public static int decodeWithTree(HuffmanCodec codec,byte[] input,int offset,byte[] output,int outputOffset,int length)
        {
		if (codec == null)
                {
			codec.encodeBits(input, offset, offset, input, offset);
		}
		if (0 == length)
                {
			return 0;
		}
		int node = 0;
		int limit = length + outputOffset;
		int start = offset;
		int bit;
		int value;
                while (true)
		{
			bit = input[offset];
			if (bit < 0)
			{
				node = codec.tree[node];
			}
			else{node ++;
                        }
                        if ((value = codec.tree[node]) < 0){
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit)
                                {
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x40))
			{
				node = codec.tree[node];
			}
			else
                        {
				node ++;
                        }
                        if ((value = codec.tree[node]) < 0){
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit)
                                {
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x20))
			{
				node = codec.tree[node];
			}
			else{node ++;
                        }
                        if ((value = codec.tree[node]) < 0){
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit)
                                {
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x10))
                        {
				node = codec.tree[node];
			}
			else
                        {
				node ++;
                        }
                        if ((value = codec.tree[node]) < 0){
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit)
                                {
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x08))
                        {
				node = codec.tree[node];
			}else
                        {
				node ++;
                        }
                        if ((value = codec.tree[node]) < 0){
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit)
                                {
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x04))
			{
				node = codec.tree[node];
			}
			else
                        {
				node++;
                        }
                        if ((value = codec.tree[node]) < 0){
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit)
                                {
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x02))
			{
				node = codec.tree[node];
			}else{node ++;
                        }
                        if ((value = codec.tree[node]) < 0){
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit){
                                        break;
                                }
                                node = 0;
			}
			if (0 != (bit & 0x01))
			{
				node = codec.tree[node];
			}
			else
                        {
				node ++;
                        }
                        if ((value = codec.tree[node]) < 0){
				output[outputOffset++] = (byte) ~value;
                                if (outputOffset >= limit)
                                {
                                        break;
                                }
                                node = 0;
			}
			offset++;
                }
		return offset + 1 - start;
	}

        static Widget2 midiManager;
        /**
         * Length in bits of each symbol's code, indexed by symbol, where 0 marks a symbol with no
         * code; this is the caller's own array.
         */
        byte[] codeLengths;
        /**
         * Decoding tree as a flat array: a 0 bit goes to the next slot, a 1 bit goes to the index
         * stored in the slot, and a negative entry is a leaf holding ~symbol.
         */
        int[] tree;
        /**
         * Each symbol's code, left-aligned so its first bit is bit 31 and every bit past its
         * length is 0.
         */
        int[] codes;
        public HuffmanCodec(byte[] codeLengths)
	{
		codes = new int[codeLengths.length];
		this.codeLengths = codeLengths;
		// array[n] holds the next free code of length n, left-aligned; all start at 0, so the
		// first symbol with a code gets all zero bits.
		int[] array = new int[33];
		tree = new int[8];
                int maxCodeLength = 0;
                // Symbols are taken in index order; e.g. lengths 1, 2, 2 give the three symbols
                // codes 0, 10 and 11.
                for (int symbol = 0; symbol < codeLengths.length; symbol++)
                {
			byte codeLength = codeLengths[symbol];
                        if (0 != codeLength)
                        {
				// The bit at the last position of a code of this length; e.g. length 2 gives 1 <<
				// 30.
				int mask = 1 << 32-codeLength;
				int current = array[codeLength];
				codes[symbol] = current;
				int value;
				// A code ending in 0 leaves its sibling ending in 1 as the next free code of this
				// length. Shorter lengths whose next code equals current had it as a prefix and
				// must move on: their own last bit is set, or if it is already set they take the
				// next code of the next shorter length.
				if (0 == (current & mask))
				{
					value = current | mask;
					for (int index = codeLength - 1; index >= 1; index --)
					{
						int other = array[index];
						if (current != other)
                                                {
							break;
						}
						mask = 1 << 32 - index;
						if (0 != (other & mask))
                                                {
							array[index] = array[index - 1];
							break;
						}
						array[index] = other | mask;
					}
				}
				else
                                {
					// The code ends in 1, so the codes under this prefix are used up and the next
					// free code comes from the next shorter length.
					value = array[codeLength - 1];
                                }
                                array[codeLength] = value;
				// Longer lengths whose next code still began with the code just taken now start
				// from value instead.
				for (int index = 1+codeLength; index <= 32; index ++)
				{
					if (current == array[index])
                                        {
						array[index] = value;
					}
                                }
                                // insert the code into the decoding tree, growing it when needed
                                int offset = 0;
				for (int i = 0; i < codeLength; i ++)
				{
					// Tests the code's bits from the top, in the same order the decoders read
					// them.
					mask = Integer.MIN_VALUE >>> i;
					if (0 != (current & mask))
                                        {
						// 0 in a slot means no 1-branch child yet; such a slot is given
						// maxCodeLength as its child index.
						if (0 == tree[offset])
                                                {
							tree[offset] = maxCodeLength;
                                                }
                                                offset = tree[offset];
					}
					else
                                        {
						offset++;
                                        }
                                        // Doubles the tree when the walk steps past its end; the
                                        // new slots are 0, which counts as unset.
                                        if (offset >= tree.length)
					{
						int[] newTree = new int[2 * tree.length];
						for (int index = 0; index < tree.length; index++)
                                                {
							newTree[index] = tree[index];
						}
						tree = newTree;
					}
					mask >>>= 1;
				}
				// The slot where the code ends holds ~symbol, which is negative for every symbol
				// from 0 up; that sign is how the decoders spot a leaf.
				tree[offset] = ~symbol;
				// When the leaf lies at or past maxCodeLength, maxCodeLength is raised to one past
				// it; that value is the index the next new 1-branch child receives.
				if (offset>=maxCodeLength)
                                {
					maxCodeLength = 1+offset;
				}
                        }
                }
	}

        /**
         * Same packing and return value as encode, without exception wrapping.
         */
        int encodeChecked2(byte[] input,int inputOffset,int inputLength,byte[] output,int outputOffset)
	{
		int encoded=0;
		int bits = outputOffset << 3;
		int end = inputLength + inputOffset;
		for (int i=inputOffset; i<end; i++)
                {
			int symbol = 0xff & input[i];
			int code = this.codes[symbol];
			byte codeLength = this.codeLengths[symbol];
			if (0 == codeLength)
                        {
				throw new RuntimeException(""+symbol);
			}
			int offset = bits >> 3;
			int bitOffset = bits & 7;
			// Only the low five bits of the shift count are used, giving 13; with -bitOffset in
			// -7..0 the mask is still 0 or -1, as in encode.
			encoded &= (-bitOffset >> -1208184339);
			int fill = (offset) + ((bitOffset + codeLength - 1) >> 3);
			bitOffset += 24;
			output[offset] = (byte) (encoded |= code >>> bitOffset);
			if (offset < fill)
                        {
				offset++;
				bitOffset -= 8;
				output[offset] = (byte) (encoded= code >>> bitOffset);
				if (offset < fill)
                                {
					offset++;
					bitOffset-=8;
					output[offset] = (byte) (encoded = code >>> bitOffset);
					if (offset < fill)
                                        {
						offset++;
						bitOffset-=8;
						output[offset] = (byte) (encoded = code >>> bitOffset);
						if (offset < fill)
                                                {
							offset++;
							bitOffset-=8;
							output[offset] = (byte) (encoded = code << -bitOffset);
						}
					}
				}
                        }
                        bits += codeLength;
                }
		return (bits + 7 >> 3) - outputOffset;
	}
        static Request getSharedState(int dummy0)
        {
                try
                {
                        return WavLoadThreadFactory.waveSink;
                }
                catch (RuntimeException e)
                {
                        throw ExceptionWrapper.wrap(e, "na.gb(" + ')');
                }
        }
        public static Canvas2 loadMapIcon(Definition def)
        {
                // The product 323586839 * def.iconId serves as the check, the cache key and the
                // load key; a negative value means no icon.
                if ((323586839 * def.iconId) < 0)
                {
                        return null;
                }
                else
                {
                        Canvas2 icon = (Canvas2) Cache.lookup(Definition.iconCache, 323586839 * def.iconId);
                        if (null != icon)
                        {
                                return icon;
                        }
                        else
                        {
                                // On a cache miss the icon is loaded through
                                // IntHashTable.loadCachedSprite.
                                icon = IntHashTable.loadCachedSprite(IndexedQueueIterator.shared, 323586839 * def.iconId, 0,(byte) 68);
                                // Only a loaded icon is cached, so a failed load is tried again on
                                // the next call.
                                if (null != icon)
                                {
                                        Definition.iconCache.put(icon, 323586839 * def.iconId);
                                }
                                return icon;
                        }
                }
        }
        /**
         * Handles only the head of MidiManager.actionQueue per call and returns that task's
         * result; it returns false when the queue is empty or the head is null or has failed.
         */
        public static boolean serviceMidi(short dummy0)
    {
        try
        {
        boolean result = false;
        boolean failed = false;
        if (!MidiManager.actionQueue.isEmpty())
        {if(dummy0>=(short)255) throw new IllegalStateException();
            Task2 task = (Task2)MidiManager.actionQueue.get(0);
            if (null == task)
            {if(dummy0>=(short)255) throw new IllegalStateException();
                // A null entry is dropped so the next call reaches the task behind it.
                MidiManager.actionQueue.remove(0);
            }
            else if (task.isFinished(1822823713))
            {if(dummy0>=(short)255) throw new IllegalStateException();
                if (task.hasError((byte)-68))
                {if(dummy0>=(short)255) throw new IllegalStateException();
                    System.out.println("Error in midimanager.service: " + task.getErrorMessage(613479130));
                    failed = true;
                }
                else
                {
                    if (task.getFollowUp(-1526635376) != null)
                    {if(dummy0>=(short)255) throw new IllegalStateException();
                        // The follow-up goes in at index 1, behind the finished head, so once the
                        // head is removed below it becomes the next task served.
                        MidiManager.actionQueue.add(1, task.getFollowUp(-1427406340));
                    }
                    result = task.getResult(608601100);
                }
                MidiManager.actionQueue.remove(0);
            }
            else
            {
                // An unfinished head stays queued, and its current result is returned.
                result = task.getResult(-1131207223);
            }
        }
        // An error drops every queued task and then calls RegionLoader2.clearPending.
        if (failed)
        {if(dummy0>=(short)255) throw new IllegalStateException();
            MidiManager.actionQueue.clear();
            RegionLoader2.clearPending(-39130042);
        }
        return result;}
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "na.ag(" + ')');
        }
    }
}
