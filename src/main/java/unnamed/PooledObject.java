/*
 * Keeps up to 300 reusable instances in the static stack pool, counted by poolSize. The obtain
 * methods pop the top entry or allocate a new instance when the stack is empty. recycle and
 * returnToPool push an instance if there is room and otherwise drop it. create and createCompact
 * fill an acquired instance with a type, a size from the type's capacity, a buffer chosen by that
 * size and a first byte from the type's slot, and reset state to 0. resample converts audio
 * samples between rates through a filter table.
 */
package unnamed;

public class PooledObject extends LinkedNode {

   public SceneDescriptor buffer;
   public int state;
   public int size;
   /** Bytes written, set when queued; read as length * 940379717. */
   public int length;
   public static final int MAX_SIZE = 42;
   static final int MIN_SIZE = 1;
   public static final int SMALL_SIZE = 260;
   public static final int SHORT_SIZE = 20;
   public static final int LARGE_SIZE = 10000;
   static final int PAYLOAD_SIZE = 22;
   public ItemType type;
   static PooledObject[] pool = new PooledObject[300];
   static int pending;
   static int poolSize = 0;

   PooledObject() {}

   // Reuses a pooled instance when one is available.
   public static PooledObject obtain() {
      return 0 == -828420271 * poolSize?new PooledObject():pool[(poolSize -= 1551619659) * 251904867];
   }

   public static PooledObject create(ItemType type, ScrambleState random) {
      PooledObject packet = TextureSize.acquireBuffer((byte)117);
      packet.type = type;
      packet.size = 12056767 * type.capacity;
      if(983772662 * packet.size == -1) {
         packet.buffer = new SceneDescriptor(24598024);
      } else if(packet.size * 216022518 == -688532334) {
         packet.buffer = new SceneDescriptor(-207811553);
      } else if(-559764159 * packet.size <= 18) {
         packet.buffer = new SceneDescriptor(20);
      } else if(-559764159 * packet.size <= 98) {
         packet.buffer = new SceneDescriptor(1233604666);
      } else {
         packet.buffer = new SceneDescriptor(1939459971);
      }

      packet.buffer.setCipherWithFlag(random, 310859004);
      SceneDescriptor.writeByteStatic(packet.buffer, 1612412926 * packet.type.slot, (byte)115);
      packet.state = 0;
      return packet;
   }

   public static void release(PooledObject object, byte check) {
      if(object == null) {
         object.release(check);
         return;
      }

      try {
         if(poolSize * 251904867 >= pool.length) {
            if(check <= 16) {
               return;
            }
         } else {
            pool[(poolSize += 1551619659) * 251904867 - 1] = object;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "mk.an(" + ')');
      }

   }

   public static PooledObject obtainFromPool() {
      return 0 == 251904867 * poolSize?new PooledObject():pool[(poolSize -= 1551619659) * 251904867];
   }

   public static PooledObject obtainFromPoolAlt() {
      return 0 == 251904867 * poolSize?new PooledObject():pool[(poolSize -= 1551619659) * 251904867];
   }

   public static void recycle(PooledObject object) {
      if(object == null) {
         object.returnToPool();
         return;
      }

      // When the stack is full the object is not kept. A push increments the count first and
      // stores at count - 1, so entries fill slots upward from 0 and the next pop returns the most
      // recent one.
      if(poolSize * 251904867 >= pool.length) {
         return;
      }

      pool[(poolSize += 1551619659) * 251904867 - 1] = object;
   }

   public void returnToPool() {
      if(poolSize * 251904867 < pool.length) {
         pool[(poolSize += 1551619659) * 251904867 - 1] = this;
      }

   }

   // Mixes every input sample into the output through the filter table.
   public static short[] resample(Resampler resampler, short[] samples) {
      // With a null filter table the input array itself is returned unchanged.
      if(null != resampler.filterTable) {
         // The output holds samples.length scaled by out rate over in rate, plus 14 slots for the
         // filter's tail. With the rate fields reading 11025 in and 22050 out, 100 samples give 14
         // + 200 = 214.
         int outLength = 14 + (int)((long)(resampler.outRate * -545473125) * (long)samples.length / (long)(-364807419 * resampler.inRate));
         int[] mixed = new int[outLength];
         int outPos = 0;
         int phase = 0;

         for(int i = 0; i < samples.length; ++i) {
            int sample = samples[i];
            int[] filter = resampler.filterTable[phase];

            // Each input sample is spread over 14 consecutive outputs starting at outPos, weighted
            // by the current phase's filter row and shifted right by 2.
            for(int tap = 0; tap < 14; ++tap) {
               mixed[tap + outPos] += filter[tap] * sample >> 2;
            }

            // phase accumulates the out rate. Whole multiples of the in rate advance outPos and
            // the remainder becomes the next phase; at 11025 in and 22050 out, step is 2 and phase
            // stays 0.
            int position = phase + resampler.outRate * -545473125;
            int step = position / (-364807419 * resampler.inRate);
            outPos += step;
            phase = position - -364807419 * resampler.inRate * step;
         }

         samples = new short[outLength];

         for(int i = 0; i < outLength; ++i) {
            // Adding 8192 before the shift by 14 rounds to the nearest step: a sum of 40960
            // becomes (40960 + 8192) >> 14 = 3. Results outside the 16-bit range clamp to -32768
            // or 32767.
            int value = 8192 + mixed[i] >> 14;
            if(value < -32768) {
               samples[i] = -32768;
            } else if(value > 32767) {
               samples[i] = 32767;
            } else {
               samples[i] = (short)value;
            }
         }
      }

      return samples;
   }

   /**
    * Follows the same steps as create, with different constants in its size comparisons.
    */
   public static PooledObject createCompact(ItemType type, ScrambleState random) {
      PooledObject packet = TextureSize.acquireBuffer((byte)117);
      packet.type = type;
      packet.size = -553046087 * type.capacity;
      if(1730460206 * packet.size == -1) {
         packet.buffer = new SceneDescriptor(-1660421044);
      } else if(packet.size * -559764159 == -2) {
         packet.buffer = new SceneDescriptor(-1755868167);
      } else if(-559764159 * packet.size <= 18) {
         packet.buffer = new SceneDescriptor(20);
      } else if(-559764159 * packet.size <= 98) {
         packet.buffer = new SceneDescriptor(-924681765);
      } else {
         packet.buffer = new SceneDescriptor(-1542890395);
      }

      packet.buffer.setCipherWithFlag(random, 45521371);
      SceneDescriptor.writeByteStatic(packet.buffer, 2036164418 * packet.type.slot, (byte)69);
      packet.state = 0;
      return packet;
   }

   public void release(byte check) {
      try {
         if(pending * 251904867 >= pool.length) {
            if(check <= 16) {
               return;
            }
         } else {
            pool[(poolSize = pending + 1551619659) * 251904867 - 1] = this;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "mk.an(" + ')');
      }
   }

	/** The width of the title screen's radio button sprite, stored * -1710908375 (ScriptEvaluator.loadTitleScreen). */
	static int titleWidth;
}
