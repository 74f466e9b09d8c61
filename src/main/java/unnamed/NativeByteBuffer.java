/*
 * Keeps a byte array outside the Java heap: in raw memory from sun.misc.Unsafe when getUnsafe's
 * reflective lookup succeeds, and in a direct ByteBuffer otherwise. load, free and getSlice choose
 * their path by whether UNSAFE is null, with address and length describing the raw block. setData
 * and the getData, getContent and getRaw readers always use the direct buffer. The static helpers
 * do not touch this storage.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import sun.misc.Unsafe;

public class NativeByteBuffer extends ByteBlob
{

    /**
     * Start of the raw block from Unsafe.allocateMemory, or 0 when none is held.
     */
    public long address;
    public static final Unsafe UNSAFE = getUnsafe();
    public int length;
    public static final int SIZE = 25;
    static final int FLAG = 2;
    ByteBuffer buffer;
    static
    {
        // Logged once when the class loads without Unsafe; every instance then uses the direct
        // buffer path.
        if (UNSAFE == null)
	{
	    client.logger.info("unable to find Unsafe, using direct buffer");
        }
    }
    public static void releaseLock(ObjectCache cache, Object key, long value)
    {
        if (cache == null)
        {
            cache.putQuiet(key, value);
        }
        else
        {
            cache.putSized(key, value, 1);
        }
    }
    NativeByteBuffer()
    {}

    @Override
    byte[] getSlice(int offset)
    {
        if (UNSAFE != null)
        {
            // Copies the length bytes at address into a new heap array; without Unsafe, the whole
            // direct buffer is copied after its position is reset, since get reads from the
            // current position.
            byte[] tmp = new byte[length];
            UNSAFE.copyMemory((Object)null, address, tmp, Unsafe.ARRAY_BYTE_BASE_OFFSET, length);
            return tmp;
        }
        else
        {
            byte[] tmp = new byte[buffer.capacity()];
            buffer.position(0);
            buffer.get(tmp);
            return tmp;
        }
    }
    @Override
    void load(byte[] data,byte dummy1)
    {
        if (UNSAFE != null)
        {
            // The assert requires that no block is held, so free must run before a second load on
            // the same instance.
            assert this.address == 0L;

            long newAddress = UNSAFE.allocateMemory(data.length);
            UNSAFE.copyMemory(data, Unsafe.ARRAY_BYTE_BASE_OFFSET, (Object)null, newAddress, data.length);
            this.address = newAddress;
            this.length = data.length;
        }
        else
        {
            buffer = ByteBuffer.allocateDirect(data.length);
            buffer.position(0);
            buffer.put(data);
        }
    }
    @Override
    void setData(byte[] data)
    {
        // Always takes the direct buffer path, even when UNSAFE is set.
        this.buffer = ByteBuffer.allocateDirect(data.length);
        ((Buffer) this.buffer).position(0);
        this.buffer.put(data);
    }
    static int getTierCount(int dummy0)
    {
        try
        {
        int tiers;
        // Two tiers when client.resizable, else one; the dummy0 check runs only on the resizable
        // branch, and its exception is wrapped like any other.
        if (client.resizable)
        {
            if(dummy0!=-461915513) throw new IllegalStateException();
            tiers = 2;
        }
        else
        {
            tiers = 1;
        }
        return tiers;}
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "nb.ii(" + ')');
        }
    }
    public void free()
    {
        // Resetting address and length lets load run again; without Unsafe this method releases
        // nothing.
        if (UNSAFE != null)
        {
            UNSAFE.freeMemory(address);
            address = 0L;
            length = 0;
        }
    }
    @Override
    byte[] getData()
    {
        // Reads only the direct buffer, which load fills only when UNSAFE is null. Position goes
        // back to 0 because get advances it, and the call goes through Buffer, whose position
        // method returns Buffer on every Java release.
        byte[] tmp = new byte[buffer.capacity()];
        ((Buffer) buffer).position(0);
        buffer.get(tmp);
        return tmp;
    }
    public static Unsafe getUnsafe()
    {try
    {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        // The field is used only when it has type Unsafe and is static and final; any other shape,
        // or any exception from reflection, yields null.
        if (theUnsafe.getType().equals(Unsafe.class))
        {
            int mods = theUnsafe.getModifiers();
            if (Modifier.isStatic(mods) && Modifier.isFinal(mods))
            {
	        theUnsafe.setAccessible(true);
                return (Unsafe)theUnsafe.get(null);
            }
        }
        return null;
    }
    catch (Exception e)
    {
        return null;
    }
    }
    public void setData2(byte[] data)
    {
        this.load(data,(byte)1);
    }
    public static int extractBits(long value)
    {try
    {
        // Keeps bits 20..51 of value, and the int cast turns bit 51 into the sign; e.g. (7L << 20)
        // | 0x3FF gives 7.
        value >>>= 20;
        return (int)(value & 4294967295L);
    }catch(RuntimeException e){throw ExceptionWrapper.wrap(e,"nb.ai(" + ')');}
        
    }
    @Override
    byte[] getContent()
    {
        byte[] tmp = new byte[buffer.capacity()];
        ((Buffer) buffer).position(0);
        buffer.get(tmp);
        return tmp;
    }
    static boolean processFrame(int dummy0,int dummy1,int dummy2,int dummy3,int frameCount,int dummy5,byte dummy6)
    {
        try
        {
            boolean isReal = ClanMember2.addLocation(792933123 * FlagSnapshot.cursorSprite.plane,dummy0,dummy1,dummy2,dummy3,frameCount,dummy5,-616676745);
            return isReal;
        }
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, "nb.kf(" + ')');
        }
    }
    @Override
    byte[] getRaw()
    {
        byte[] tmp = new byte[buffer.capacity()];
        ((Buffer) buffer).position(0);
        buffer.get(tmp);
        return tmp;
    }

    /** The id in a packed scene tag (see extractBits). */
    static int ai(long tag) {
        return extractBits(tag);
    }
}
