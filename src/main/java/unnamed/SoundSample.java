/*
 * Holds PCM samples as shorts together with a sample rate, loop bounds and two flags, and rescales
 * them through a Resampler. readFrom, readFromAlt and readInto each resample the array, convert
 * the rate and map the loop points. All three change the sample in place and return that same
 * object rather than a copy.
 */
package unnamed;

public class SoundSample extends AbstractSelector {
   public int sampleRate;

   public int loopStart;

   public short[] samples;

   int loopEnd;
   /**
    * Set only by the constructor. SoundTrackSet passes true when its mix clamped every value to
    * the byte range.
    */
   boolean eightBit = false;
   public boolean loop;

   public SoundSample readFrom(Resampler resampler) {
      this.samples = resampler.resample(this.samples, -1201159595);
      this.sampleRate = resampler.scale(this.sampleRate, (byte)-48);
      // Equal loop points (an empty span) are mapped once so they stay equal. Distinct points are
      // mapped separately, and if mapping collapses them, start is moved back one so the span
      // keeps at least one sample.
      if(this.loopStart == this.loopEnd) {
         this.loopStart = this.loopEnd = resampler.scaleLength(this.loopStart, 1880169499);
      } else {
         this.loopStart = resampler.scaleLength(this.loopStart, 1881632545);
         this.loopEnd = resampler.scaleLength(this.loopEnd, 1851542730);
         if(this.loopStart == this.loopEnd) {
            --this.loopStart;
         }
      }

      return this;
   }

   boolean isEightBit() {
      return this.eightBit;
   }

   SoundSample(int sampleRate, short[] samples, int loopStart, int loopEnd, boolean loop, boolean eightBit) {
      this.sampleRate = sampleRate;
      this.samples = samples;
      this.loopStart = loopStart;
      this.loopEnd = loopEnd;
      this.loop = loop;
      this.eightBit = eightBit;
   }

   /**
    * Despite the name, this mutates and returns this object through readInto.
    */
   public SoundSample readFromCopy(Resampler resampler) {
      return readInto(this, resampler);
   }

   boolean isEightBitChecked() {
      return this.eightBit;
   }

   public static SoundSample readInto(SoundSample sample, Resampler resampler) {
      if(sample == null) {
         return sample.readFromAlt(resampler);
      } else {
         // Same steps as readFromAlt, applied to the passed sample.
         sample.samples = resampler.resample(sample.samples, -1201159595);
         sample.sampleRate = resampler.scale(sample.sampleRate, (byte)-119);
         if(sample.loopStart == sample.loopEnd) {
            sample.loopStart = sample.loopEnd = resampler.scaleLength(sample.loopStart, 2018286690);
         } else {
            sample.loopStart = resampler.scaleLength(sample.loopStart, 1836084358);
            sample.loopEnd = resampler.scaleLength(sample.loopEnd, 1767462304);
            if(sample.loopStart == sample.loopEnd) {
               --sample.loopStart;
            }
         }

         return sample;
      }
   }

   public SoundSample readFromAlt(Resampler resampler) {
      this.samples = resampler.resample(this.samples, -1201159595);
      this.sampleRate = resampler.scale(this.sampleRate, (byte)-119);
      if(this.loopStart == this.loopEnd) {
         this.loopStart = this.loopEnd = resampler.scaleLength(this.loopStart, 2018286690);
      } else {
         this.loopStart = resampler.scaleLength(this.loopStart, 1836084358);
         this.loopEnd = resampler.scaleLength(this.loopEnd, 1767462304);
         if(this.loopStart == this.loopEnd) {
            --this.loopStart;
         }
      }

      return this;
   }
}
