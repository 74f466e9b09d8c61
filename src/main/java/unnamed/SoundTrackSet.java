/*
 * Decodes up to ten SoundTone tracks plus loop start and end times in milliseconds from an archive
 * file. It mixes those tracks into a single 22050 Hz short buffer, which toSound wraps in a
 * SoundSample. mixTracksTo sizes the buffer from the latest track end, synthesizes each track and
 * adds it at its offset with clamping. The trim methods move every track offset and the loop
 * window earlier by whole 20 ms steps; they only change the result if they run before mixing. The
 * several load, mix and trim methods have identical bodies.
 */
package unnamed;

public class SoundTrackSet {

   static final int SAMPLE_RATE = 22050;

   /**
    * Loop start in milliseconds, converted to a sample index in toSound. The window counts only
    * when start < end, which the trim methods check.
    */
   int start;

   int end;

   /**
    * A slot stays null when its flag byte in the constructor was zero, and every loop skips null
    * slots.
    */
   final SoundTone[] tracks = new SoundTone[10];

   /**
    * Returns null when the archive has no such file; otherwise it decodes the file immediately
    * through the constructor.
    */
   public static SoundTrackSet loadSoundFromArchive(Archive2 archive, int group, int file) {
      byte[] data = Archive2.getFile(archive, group, file, -138984167);
      return data == null?null:new SoundTrackSet(new Buffer4(data));
   }

   SoundTrackSet(Buffer4 buffer) {
      for(int i = 0; i < 10; ++i) {
         // A zero byte marks an empty slot; a nonzero byte means a track starts at that byte.
         if(Buffer4.readByte(buffer, (byte)-67) != 0) {
            // step back so the track decoder rereads this byte
            buffer.position -= 1396955417;
            this.tracks[i] = new SoundTone();
            this.tracks[i].decode(buffer);
         }
      }

      // The loop bounds follow all ten track slots, so the whole track section must be consumed
      // first.
      this.start = buffer.readValue(926807297);
      this.end = buffer.readValue(190298024);
   }

   final short[] mixTracks(boolean eightBit) {
      int length = 0;

      for(int i = 0; i < 10; ++i) {
         // length becomes the latest end time (offset + duration) over all present tracks, in
         // milliseconds.
         if(this.tracks[i] != null && this.tracks[i].duration + this.tracks[i].offset > length) {
            length = this.tracks[i].duration + this.tracks[i].offset;
         }
      }

      // No tracks, or no track ending after 0 ms, gives an empty array instead of a zero-length
      // mix.
      if(length == 0) {
         return new short[0];
      } else {
         // Example: a latest end of 500 ms gives 22050 * 500 / 1000 = 11025 samples.
         short[] samples = new short[SAMPLE_RATE * length / 1000];

         for(int i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               // Example: a 200 ms track at offset 100 ms yields 4410 samples written starting at
               // index 2205.
               int sampleCount = this.tracks[i].duration * SAMPLE_RATE / 1000;
               int startSample = this.tracks[i].offset * SAMPLE_RATE / 1000;
               int[] mixed = this.tracks[i].synthesize(sampleCount, this.tracks[i].duration);
               if(eightBit) {
                  for(int j = 0; j < sampleCount; ++j) {
                     // Eight-bit mode drops the low 8 bits of each synthesized value and clamps
                     // the running sum to -128..127. The 16-bit branch clamps to the short range.
                     // Clamping every sum keeps overlapping tracks from wrapping around.
                     samples[j + startSample] = (short)((byte)Math.max(-128, Math.min(samples[j + startSample] + (mixed[j] >> 8), 127)));
                  }
               } else {
                  for(int j = 0; j < sampleCount; ++j) {
                     samples[j + startSample] = (short)Math.max(-32768, Math.min(samples[j + startSample] + mixed[j], 32767));
                  }
               }
            }
         }

         return samples;
      }
   }

   public SoundSample toSound(boolean eightBit) {
      // Loop points use the same millisecond-to-sample rule as the tracks, and the loop flag is
      // always false here.
      short[] samples = this.mixTracksTo(eightBit);
      return new SoundSample(SAMPLE_RATE, samples, SAMPLE_RATE * this.start / 1000, SAMPLE_RATE * this.end / 1000, false, eightBit);
   }

   public SoundSample toSoundDefault() {
      return this.toSound(false);
   }

   public final int trimSilence() {
      // Starts above any shift a track can produce. If it is still this value afterwards, there
      // are no tracks and no loop window, and nothing moves.
      int shift = 9999999;

      int i;
      for(i = 0; i < 10; ++i) {
         // The shift is counted in 20 ms units, rounded down per track. Example: offsets 130 and
         // 250 give min(6, 12) = 6, so both move back 120 ms, to 10 and 130.
         if(this.tracks[i] != null && this.tracks[i].offset / 20 < shift) {
            shift = this.tracks[i].offset / 20;
         }
      }

      // The loop window limits the shift only when it is non-empty, so a non-negative start cannot
      // be pushed below zero.
      if(this.start < this.end && this.start / 20 < shift) {
         shift = this.start / 20;
      }

      if(shift != 9999999 && shift != 0) {
         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               this.tracks[i].offset -= shift * 20;
            }
         }

         if(this.start < this.end) {
            this.start -= shift * 20;
            this.end -= shift * 20;
         }

         // Returns the shift in 20 ms units, or 0 when nothing moved.
         return shift;
      } else {
         return 0;
      }
   }

   public SoundSample toSoundD() {
      return this.toSoundDefault();
   }

   /**
    * Called by toSound and identical to mixTracks.
    */
   final short[] mixTracksTo(boolean eightBit) {
      int length = 0;

      for(int i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].duration + this.tracks[i].offset > length) {
            length = this.tracks[i].duration + this.tracks[i].offset;
         }
      }

      if(length == 0) {
         return new short[0];
      } else {
         short[] samples = new short[SAMPLE_RATE * length / 1000];

         for(int i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               int sampleCount = this.tracks[i].duration * SAMPLE_RATE / 1000;
               int startSample = this.tracks[i].offset * SAMPLE_RATE / 1000;
               int[] mixed = this.tracks[i].synthesize(sampleCount, this.tracks[i].duration);
               if(eightBit) {
                  for(int j = 0; j < sampleCount; ++j) {
                     samples[j + startSample] = (short)((byte)Math.max(-128, Math.min(samples[j + startSample] + (mixed[j] >> 8), 127)));
                  }
               } else {
                  for(int j = 0; j < sampleCount; ++j) {
                     samples[j + startSample] = (short)Math.max(-32768, Math.min(samples[j + startSample] + mixed[j], 32767));
                  }
               }
            }
         }

         return samples;
      }
   }

   public SoundSample toSoundA() {
      return this.toSound(false);
   }

   public SoundSample toSoundB() {
      return this.toSound(false);
   }

   public SoundSample toSoundC() {
      return this.toSound(false);
   }

   /**
    * Same computation and side effects as trimSilence.
    */
   public final int trimSilenceStart() {
      int shift = 9999999;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].offset / 20 < shift) {
            shift = this.tracks[i].offset / 20;
         }
      }

      if(this.start < this.end && this.start / 20 < shift) {
         shift = this.start / 20;
      }

      if(shift != 9999999 && shift != 0) {
         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               this.tracks[i].offset -= shift * 20;
            }
         }

         if(this.start < this.end) {
            this.start -= shift * 20;
            this.end -= shift * 20;
         }

         return shift;
      } else {
         return 0;
      }
   }

   /**
    * Same computation and side effects as trimSilence.
    */
   public final int trimSilenceEnd() {
      int shift = 9999999;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].offset / 20 < shift) {
            shift = this.tracks[i].offset / 20;
         }
      }

      if(this.start < this.end && this.start / 20 < shift) {
         shift = this.start / 20;
      }

      if(shift != 9999999 && shift != 0) {
         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               this.tracks[i].offset -= shift * 20;
            }
         }

         if(this.start < this.end) {
            this.start -= shift * 20;
            this.end -= shift * 20;
         }

         return shift;
      } else {
         return 0;
      }
   }

   /**
    * Same as trimSilence; the shift has no cap beyond the start limits.
    */
   public final int trimSilenceCapped() {
      int shift = 9999999;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].offset / 20 < shift) {
            shift = this.tracks[i].offset / 20;
         }
      }

      if(this.start < this.end && this.start / 20 < shift) {
         shift = this.start / 20;
      }

      if(shift != 9999999 && shift != 0) {
         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               this.tracks[i].offset -= shift * 20;
            }
         }

         if(this.start < this.end) {
            this.start -= shift * 20;
            this.end -= shift * 20;
         }

         return shift;
      } else {
         return 0;
      }
   }

   /**
    * Same as loadSoundFromArchive.
    */
   public static SoundTrackSet loadSoundFromArchiveA(Archive2 archive, int group, int file) {
      byte[] data = Archive2.getFile(archive, group, file, -138984167);
      return data == null?null:new SoundTrackSet(new Buffer4(data));
   }

   public static SoundTrackSet loadSoundFromArchiveB(Archive2 archive, int group, int file) {
      byte[] data = Archive2.getFile(archive, group, file, -138984167);
      return data == null?null:new SoundTrackSet(new Buffer4(data));
   }

   /**
    * Identical to mixTracks, including the empty-array case and clamping.
    */
   final short[] mixTracksPacked(boolean eightBit) {
      int length = 0;

      for(int i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].duration + this.tracks[i].offset > length) {
            length = this.tracks[i].duration + this.tracks[i].offset;
         }
      }

      if(length == 0) {
         return new short[0];
      } else {
         short[] samples = new short[SAMPLE_RATE * length / 1000];

         for(int i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               int sampleCount = this.tracks[i].duration * SAMPLE_RATE / 1000;
               int startSample = this.tracks[i].offset * SAMPLE_RATE / 1000;
               int[] mixed = this.tracks[i].synthesize(sampleCount, this.tracks[i].duration);
               if(eightBit) {
                  for(int j = 0; j < sampleCount; ++j) {
                     samples[j + startSample] = (short)((byte)Math.max(-128, Math.min(samples[j + startSample] + (mixed[j] >> 8), 127)));
                  }
               } else {
                  for(int j = 0; j < sampleCount; ++j) {
                     samples[j + startSample] = (short)Math.max(-32768, Math.min(samples[j + startSample] + mixed[j], 32767));
                  }
               }
            }
         }

         return samples;
      }
   }

   /**
    * Same as loadSoundFromArchive, including null when the file is missing.
    */
   public static SoundTrackSet loadSoundFromArchiveC(Archive2 archive, int group, int file) {
      byte[] data = Archive2.getFile(archive, group, file, -138984167);
      return data == null?null:new SoundTrackSet(new Buffer4(data));
   }
}
