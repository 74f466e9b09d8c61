/*
 * Holds a filter with two sides, each with up to four bands whose frequency and attenuation move
 * between a start and an end setting. readFilterLow, readFilterMid and readFilterHigh parse the
 * same layout from a Buffer4: band-count nibbles, two gain bounds, per-band start values, optional
 * end values and an optional envelope. The coefficient methods then take an interpolant between
 * start and end and expand each band's pole pair into one polynomial per side. The results go into
 * the static coeffs, coeffsFixed, gain and gainFixed, so every instance shares them and each call
 * overwrites them. Only side 0 sets the gain.
 */
package unnamed;

import java.util.BitSet;

public class FilterBank {
  static int gainFixed;
  static final float maxFrequency = 100.0F;
  static final int filterOrder = 4;
  static final float baseFrequency = 32.703197F;
  /**
   * Band count per side, 0..15, taken from the high and low nibble of one header byte; the arrays
   * below hold 4 band slots per side.
   */
  int[] orders = new int[2];
  /**
   * Start and end gain values, interpolated in the coefficient methods; both are reset to 0 when
   * the header byte is 0.
   */
  int[] bounds;
  /**
   * Indexed [side][0 = start, 1 = end][band]. The readers copy start into end, so a band whose
   * presence bit is clear stays constant.
   */
  int[][][] frequencies = new int[2][2][4];
  int[][][] attenuations = new int[2][2][4];
  static final float depthScale = 8.0F;
  /**
   * Eight slots per side hold two coefficients for each of up to 4 bands.
   */
  static float[][] coeffs = new float[2][8];
  static float gain;
  static int[][] coeffsFixed = new int[2][8];

  // Expands the pole pairs of one side into polynomial coefficients, also kept in 16.16 fixed point.
  int computeCoefficients(int side, float interpolant) {
    if (side == 0) {
      // gain is 10^(-(bound*0.0030517578)/20). Example: bounds 0 and 6554 at interpolant 0.5 give
      // 3277*0.0030517578 ≈ 10.0, so gain ≈ 0.316 and gainFixed ≈ 20724.
      gain = (float) Math.pow(1.0E-1, (bounds[0] + (bounds[1] - bounds[0]) * interpolant) * 0.0030517578F / 20.0F);
      gainFixed = (int) (gain * 65536.0F);
    }
    // A side with no bands yields 0 coefficients; for side 0 the gain has still been updated just
    // above.
    if (orders[side] == 0)
      return 0;
    float attenuation = computeAttenuation(this, side, 0, interpolant);
    // The first band seeds the polynomial 1 + b z^-1 + c z^-2, where b = -2r cos(theta) and c =
    // r^2. r is the band's attenuation level and theta comes from
    // ScriptCondition.interpolateCurve.
    coeffs[side][0] = -2.0F * attenuation * (float) Math.cos(ScriptCondition.interpolateCurve(this, side, 0, interpolant));
    coeffs[side][1] = attenuation * attenuation;
    // Each further band multiplies the running polynomial by its own (1 + b z^-1 + c z^-2), and
    // the inner loop runs from high index to low so each term reads lower terms before they
    // change. Example with two bands: [0] = b1+b2, [1] = c1+b1*b2+c2, [2] = b1*c2+c1*b2, [3] =
    // c1*c2.
    for (int band = 1; band < orders[side]; band++) {
      float a = computeAttenuation(this, side, band, interpolant);
      float b = -2.0F * a * (float) Math.cos(ScriptCondition.interpolateCurve(this, side, band, interpolant));
      float c = a * a;
      coeffs[side][band * 2 + 1] = coeffs[side][band * 2 - 1] * c;
      coeffs[side][band * 2] = coeffs[side][band * 2 - 1] * b + coeffs[side][band * 2 - 2] * c;
      for (int k = band * 2 - 1; k >= 2; k--)
        coeffs[side][k] += coeffs[side][k - 1] * b + coeffs[side][k - 2] * c;
      coeffs[side][1] += coeffs[side][0] * b + c;
      coeffs[side][0] += b;
    }
    if (side == 0) {
      // Only side 0's coefficients are scaled by gain.
      for (int i = 0; i < orders[0] * 2; i++)
        coeffs[0][i] *= gain;
    }
    for (int i = 0; i < orders[side] * 2; i++) {
      // Fixed-point copies multiply by 65536 and truncate toward zero, so 0.5 becomes 32768.
      coeffsFixed[side][i] = (int) (coeffs[side][i] * 65536.0F);
    }
    // The return value is the number of valid coefficients, twice the band count.
    return orders[side] * 2;
  }

  FilterBank() {
    bounds = new int[2];
  }

  final void readFilterLow(Buffer4 buffer, Envelope envelope) {
    // Example header 0x21 gives side 0 two bands and side 1 one band.
    int orderHeader = Buffer4.readUnsignedByte(buffer, (byte) 29);
    orders[0] = orderHeader >> 4;
    orders[1] = orderHeader & 0xf;
    if (orderHeader != 0) {
      bounds[0] = buffer.readShort(-61059303);
      bounds[1] = buffer.readShort(69966123);
      int presenceMask = Buffer4.readUnsignedByte(buffer, (byte) 37);
      for (int side = 0; side < 2; side++) {
        for (int band = 0; band < orders[side]; band++) {
          frequencies[side][0][band] = buffer.readShort(354851850);
          frequencies[side][1][band] = frequencies[side][0][band];
          attenuations[side][0][band] = buffer.readShort(-1909707187);
          attenuations[side][1][band] = attenuations[side][0][band];
        }
      }
      for (int side = 0; side < 2; side++) {
        for (int band = 0; band < orders[side]; band++) {
          // Bit side*4 + band marks a band with separate end values; for example, side 1 band 2
          // tests bit 6 (0x40).
          if ((presenceMask & 1 << side * 4 << band) != 0) {
            frequencies[side][1][band] = buffer.readShort(1745104144);
            attenuations[side][1][band] = buffer.readShort(-877597568);
          }
        }
      }
      // The envelope is read only when something changes over time: a band with end values, or
      // unequal gain bounds.
      if (presenceMask != 0 || bounds[1] != bounds[0])
        envelope.readSegments(buffer);
    } else {
      bounds[1] = 0;
      bounds[0] = 0;
    }
  }

  static float midiToOmega(float pitch) {
    // Example: pitch 0 gives 32.703197 * pi / 11025 ≈ 0.00932, and each unit of pitch doubles the
    // result.
    return 32.703197F * (float) Math.pow(2.0, pitch) * 3.1415927F / 11025.0F;
  }

  final void readFilterHigh(Buffer4 buffer, Envelope envelope) {
    int orderHeader = Buffer4.readUnsignedByte(buffer, (byte) -6);
    orders[0] = orderHeader >> 4;
    orders[1] = orderHeader & 0xf;
    if (orderHeader != 0) {
      bounds[0] = buffer.readShort(457212538);
      bounds[1] = buffer.readShort(849373553);
      int presenceMask = Buffer4.readUnsignedByte(buffer, (byte) 23);
      for (int side = 0; side < 2; side++) {
        for (int band = 0; band < orders[side]; band++) {
          frequencies[side][0][band] = buffer.readShort(1752373818);
          frequencies[side][1][band] = frequencies[side][0][band];
          attenuations[side][0][band] = buffer.readShort(276271334);
          attenuations[side][1][band] = attenuations[side][0][band];
        }
      }
      for (int side = 0; side < 2; side++) {
        for (int band = 0; band < orders[side]; band++) {
          if ((presenceMask & 1 << side * 4 << band) != 0) {
            frequencies[side][1][band] = buffer.readShort(-2043435381);
            attenuations[side][1][band] = buffer.readShort(-1954148875);
          }
        }
      }
      if (presenceMask != 0 || bounds[1] != bounds[0])
        envelope.readSegments(buffer);
    } else {
      bounds[1] = 0;
      bounds[0] = 0;
    }
  }

  float attenuationLevel(int side, int band, float interpolant) {
    float value = attenuations[side][0][band] + interpolant * (attenuations[side][1][band] - attenuations[side][0][band]);
    // Maps the interpolated attenuation through 1 - 10^(-value*0.0015258789/20). A value of 0
    // gives 0, and larger values approach 1.
    return 1.0F - (float) Math.pow(10.0, -value * 0.0015258789F / 20.0F);
  }

  float attenuationLevelAlt(int side, int band, float interpolant) {
    // Same formula as attenuationLevel.
    float raw = attenuations[side][0][band] + interpolant * (attenuations[side][1][band] - attenuations[side][0][band]);
    return 1.0F - (float) Math.pow(10.0, -raw * 0.0015258789F / 20.0F);
  }

  public static float computeAttenuation(FilterBank filterBank, int side, int bandIndex, float interpolant) {
    if (filterBank == null)
      return filterBank.attenuationGain(side, side, interpolant);
    // Example: start 0, end 13107 and interpolant 0.5 give 6553.5*0.0015258789 ≈ 10.0, so the
    // level is 1 - 10^-0.5 ≈ 0.684.
    float value = filterBank.attenuations[side][0][bandIndex] + interpolant * (filterBank.attenuations[side][1][bandIndex] - filterBank.attenuations[side][0][bandIndex]);
    return 1.0F - (float) Math.pow(10.0, -value * 0.0015258789F / 20.0F);
  }

  public static int getKeyCode(EntityState state) {
    return (-1940174109 * state.keyCode);
  }

  float attenuationRatio(int side, int band, float interpolant) {
    // Same formula as attenuationLevel.
    float value = attenuations[side][0][band] + interpolant * (attenuations[side][1][band] - attenuations[side][0][band]);
    return 1.0F - (float) Math.pow(10.0, -value * 0.0015258789F / 20.0F);
  }

  float frequencyAt(int side, int band, float interpolant) {
    float value = frequencies[side][0][band] + interpolant * (frequencies[side][1][band] - frequencies[side][0][band]);
    // The interpolated value times 0.00012207031 becomes the exponent for midiToOmega; for
    // example, 8192 gives 2^1, one doubling above the base.
    return midiToOmega(value * 0.00012207031F);
  }

  /**
   * Repeats computeCoefficients step for step and writes the same static arrays and gain fields.
   */
  int computeCoefficientsAlt(int side, float interpolant) {
    if (side == 0) {
      gain = (float) Math.pow(1.0E-1, (bounds[0] + (bounds[1] - bounds[0]) * interpolant) * 0.0030517578F / 20.0F);
      gainFixed = (int) (gain * 65536.0F);
    }
    if (orders[side] == 0)
      return 0;
    float attenuation = computeAttenuation(this, side, 0, interpolant);
    coeffs[side][0] = -2.0F * attenuation * (float) Math.cos(ScriptCondition.interpolateCurve(this, side, 0, interpolant));
    coeffs[side][1] = attenuation * attenuation;
    for (int band = 1; band < orders[side]; band++) {
      float a = computeAttenuation(this, side, band, interpolant);
      float b = -2.0F * a * (float) Math.cos(ScriptCondition.interpolateCurve(this, side, band, interpolant));
      float c = a * a;
      coeffs[side][band * 2 + 1] = coeffs[side][band * 2 - 1] * c;
      coeffs[side][band * 2] = coeffs[side][band * 2 - 1] * b + coeffs[side][band * 2 - 2] * c;
      for (int k = band * 2 - 1; k >= 2; k--)
        coeffs[side][k] += coeffs[side][k - 1] * b + coeffs[side][k - 2] * c;
      coeffs[side][1] += coeffs[side][0] * b + c;
      coeffs[side][0] += b;
    }
    if (side == 0) {
      for (int i = 0; i < orders[0] * 2; i++)
        coeffs[0][i] *= gain;
    }
    for (int i = 0; i < orders[side] * 2; i++) {
      coeffsFixed[side][i] = (int) (coeffs[side][i] * 65536.0F);
    }
    return orders[side] * 2;
  }

  final void readFilterMid(Buffer4 buffer, Envelope envelope) {
    // Parses the same layout as readFilterLow.
    int orderHeader = Buffer4.readUnsignedByte(buffer, (byte) -6);
    orders[0] = orderHeader >> 4;
    orders[1] = orderHeader & 0xf;
    if (orderHeader != 0) {
      bounds[0] = buffer.readShort(970311733);
      bounds[1] = buffer.readShort(-2113491527);
      int presenceMask = Buffer4.readUnsignedByte(buffer, (byte) 76);
      for (int side = 0; side < 2; side++) {
        for (int band = 0; band < orders[side]; band++) {
          frequencies[side][0][band] = buffer.readShort(1871743364);
          frequencies[side][1][band] = frequencies[side][0][band];
          attenuations[side][0][band] = buffer.readShort(-335966927);
          attenuations[side][1][band] = attenuations[side][0][band];
        }
      }
      for (int side = 0; side < 2; side++) {
        for (int band = 0; band < orders[side]; band++) {
          if ((presenceMask & 1 << side * 4 << band) != 0) {
            frequencies[side][1][band] = buffer.readShort(638047569);
            attenuations[side][1][band] = buffer.readShort(-1154707754);
          }
        }
      }
      if (presenceMask != 0 || bounds[1] != bounds[0])
        envelope.readSegments(buffer);
    } else {
      bounds[1] = 0;
      bounds[0] = 0;
    }
  }

  static float midiToOmegaAlt(float pitch) {
    return 32.703197F * (float) Math.pow(2.0, pitch) * 3.1415927F / 11025.0F;
  }

  float attenuationGain(int side, int band, float interpolant) {
    // Same formula as attenuationLevel.
    float value = attenuations[side][0][band] + interpolant * (attenuations[side][1][band] - attenuations[side][0][band]);
    return 1.0F - (float) Math.pow(10.0, -value * 0.0015258789F / 20.0F);
  }

  float bandOmega(int side, int band, float interpolant) {
    // Same interpolation as frequencyAt, converted through midiToOmegaAlt.
    float value = frequencies[side][0][band] + interpolant * (frequencies[side][1][band] - frequencies[side][0][band]);
    return midiToOmegaAlt(value * 0.00012207031F);
  }
}
