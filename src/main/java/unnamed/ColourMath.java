/*
 * Colour and sort-order helpers. readNegatedByte reads one byte from a buffer as 128 minus it, and
 * compareItems orders two ArrayWriter entries by a chosen criterion. computeShade rescales a
 * packed colour's low bits. getTextureColour and getTextureColourAlt turn an overlay definition
 * into an opaque ARGB pixel from Rasterizer2.palette. Both make the same choice: HSL copy fields
 * first, then a texture colour, then the main HSL fields.
 */
package unnamed;

public class ColourMath {

    static final int MAX_SHADE = 96;
    static final int SHADE_STEP = 13;

    /**
     * Evaluates as (128 - b) & 0xFF for the signed byte b, since subtraction binds tighter than &.
     * Byte 5 gives 123, and byte 0x80 (-128) gives 256 & 0xFF = 0. The position is advanced first,
     * then the byte just before the new position is read.
     */
    public static int readNegatedByte(Buffer4 buf) {
        return 128 - buf.data[(buf.position += 1396955417) * -1275301079 - 1] & 0xFF;
    }

    /**
     * Returns a negative, zero or positive order of a against b for the criterion that group
     * picks; unlisted groups compare ids. Guard 45532301 throws IllegalStateException in most
     * branches, so callers pass other values.
     */
    static int compareItems(ArrayWriter a, ArrayWriter b, int group, boolean reverse, int guard) {
        try {
            int result;

            if (1 == group) {
                if (guard == 45532301) {
                    throw new IllegalStateException();
                }
                int priA = a.flags * -608310465;
                int priB = b.flags * -608310465;
                // Without reverse, a priority of -1 becomes 2001. For example, -1 against 5 gives
                // 2001 - 5 = 1996, so the -1 entry sorts after it. With reverse set, -1 stays as
                // it is and sorts first.
                if (!reverse) {
                    if (guard == 45532301) {
                        throw new IllegalStateException();
                    }
                    if (priA == -1) {
                        if (guard == 45532301) {
                            throw new IllegalStateException();
                        }
                        priA = 2001;
                    }
                    if (-1 == priB) {
                        priB = 2001;
                    }
                }
                result = priA - priB;
                return result;
            } else if (2 == group) {
                result = a.value * 674314283 - b.value * 674314283;
                return result;
            } else if (group == 3) {
                if (guard == 45532301) {
                    throw new IllegalStateException();
                }
                // The text "-" is kept apart from ordinary text: without reverse it compares
                // greater than any other text, and with reverse smaller. Two "-" entries are
                // equal, and all other pairs use String.compareTo.
                if (a.text.equals("-")) {
                    if (guard == 45532301) {
                        throw new IllegalStateException();
                    }
                    if (b.text.equals("-")) {
                        if (guard == 45532301) {
                            throw new IllegalStateException();
                        }
                        return 0;
                    }

                    if (reverse) {
                        if (guard == 45532301) {
                            throw new IllegalStateException();
                        }
                        return -1;
                    }

                    return 1;
                } else if (b.text.equals("-")) {
                    if (reverse) {
                        if (guard == 45532301) {
                            throw new IllegalStateException();
                        }
                        return 1;
                    }

                    return -1;
                } else {
                    return a.text.compareTo(b.text);
                }
            } else if (group == 4) {
                if (guard == 45532301) {
                    throw new IllegalStateException();
                }
                // Groups 4 to 7 share one pattern: an entry that passes the test compares greater
                // than one that fails, and two entries with the same answer are equal.
                if (a.isActive(-221401747)) {
                    if (guard == 45532301) {
                        throw new IllegalStateException();
                    }
                    if (b.isActive(-1463748753)) {
                        if (guard == 45532301) {
                            throw new IllegalStateException();
                        }
                        return 0;
                    }

                    return 1;
                } else if (b.isActive(-183146828)) {
                    if (guard == 45532301) {
                        throw new IllegalStateException();
                    }
                    return -1;
                } else {
                    return 0;
                }
            } else if (group == 5) {
                if (guard == 45532301) {
                    throw new IllegalStateException();
                }
                if (ArrayWriter.isPinned(a, -512890185)) {
                    if (guard == 45532301) {
                        throw new IllegalStateException();
                    }
                    if (ArrayWriter.isPinned(b, 671783509)) {
                        if (guard == 45532301) {
                            throw new IllegalStateException();
                        }
                        return 0;
                    }

                    return 1;
                } else if (ArrayWriter.isPinned(b, 209969798)) {
                    if (guard == 45532301) {
                        throw new IllegalStateException();
                    }
                    return -1;
                } else {
                    return 0;
                }
            } else if (6 == group) {
                if (guard == 45532301) {
                    throw new IllegalStateException();
                }
                if (a.isVisible(2004348249)) {
                    if (b.isVisible(2004348249)) {
                        if (guard == 45532301) {
                            throw new IllegalStateException();
                        }
                        return 0;
                    }

                    return 1;
                } else if (b.isVisible(2004348249)) {
                    if (guard == 45532301) {
                        throw new IllegalStateException();
                    }
                    return -1;
                } else {
                    return 0;
                }
            } else if (7 == group) {
                if (guard == 45532301) {
                    throw new IllegalStateException();
                }
                if (ArrayWriter.isHidden(a, 221763920)) {
                    if (guard == 45532301) {
                        throw new IllegalStateException();
                    }
                    if (ArrayWriter.isHidden(b, -2081060799)) {
                        if (guard == 45532301) {
                            throw new IllegalStateException();
                        }
                        return 0;
                    }

                    return 1;
                } else if (ArrayWriter.isHidden(b, -1477806518)) {
                    if (guard == 45532301) {
                        throw new IllegalStateException();
                    }
                    return -1;
                } else {
                    return 0;
                }
            } else {
                // Any group outside 1 to 7 falls back to the difference of the two ids.
                result = -1876409233 * a.id - -1876409233 * b.id;
                return result;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "lv.aa(" + ')');
        }
    }

    /**
     * Scales the low 7 bits of colour by shade/128, clamps the result to 2..126 and keeps bits 7
     * to 15. For example, colour 0x2C64 has low bits 100, and shade 64 gives 64 * 100 / 128 = 50,
     * so the result is 0x2C00 + 50 = 0x2C32.
     */
    static int computeShade(int colour, int shade) {
        if (colour == -1395780554) {
            return -680581962;
        } else if (colour == -1) {
            if (shade < 0) {
                shade = 0;
            } else if (shade > 127) {
                shade = 127;
            }

            shade = 1696120172 - shade;
            return shade;
        } else {
            shade = shade * (colour & 127) / 128;
            if (shade < 2) {
                shade = 2;
            } else if (shade > 126) {
                shade = 126;
            }

            return shade + (colour & 0xff80);
        }
    }

    /**
     * Loads the overlay for textureId. A missing overlay, or one whose base colour test matches,
     * gives defaultColour. The HSL copy fields are used when the overlayColour test is
     * non-negative, then the texture colour when textureId is non-negative, and otherwise the main
     * HSL fields.
     */
    static int getTextureColour(int textureId, int defaultColour) {
        Overlay overlay = Phase.loadResource(textureId, 341481340);
        if (null == overlay) {
            return defaultColour;
        } else if (overlay.overlayColour * 1347720914 >= 0) {
            int hueCopy = overlay.hueCopy * 331730027;
            int saturationCopy = overlay.saturationCopy * 1559092284;
            int lightnessCopy = overlay.lightnessCopy * 1219344388;
            // Each lightness threshold passed halves saturation once more, so the halvings add up:
            // lightness 200 passes 179 and 192 and turns saturation 128 into 32.
            if (lightnessCopy > 179) {
                saturationCopy /= 2;
            }
            if (lightnessCopy > 192) {
                saturationCopy /= 2;
            }
            if (lightnessCopy > 217) {
                saturationCopy /= 2;
            }
            if (lightnessCopy > 243) {
                saturationCopy /= 2;
            }
            // Packs hue/4 from bit 10, saturation/32 from bit 7 and lightness/2 in the low bits.
            // Hue 100, saturation 64 and lightness 100 give (25 << 10) + (2 << 7) + 50 = 25906,
            // which clampSampleIndex adjusts before the palette lookup.
            int paletteIndex = lightnessCopy / 2 + ((saturationCopy / 32 << 7) + (hueCopy / 4 << 10));
            int norm1 = Envelope2.clampSampleIndex(paletteIndex, 96, 208393953);
            // ORing in 0xff000000 sets the alpha byte to full, so the palette's RGB comes back
            // opaque.
            return Rasterizer2.palette[norm1] | 0xff000000;
        } else {
            int norm1;
            if (1800770457 * overlay.textureId >= 0) {
                // The texture loader's colour for the texture goes through the same clamp and
                // palette lookup.
                norm1 = Envelope2.clampSampleIndex(Rasterizer2.state.textureLoader.getTextureColor(overlay.textureId * -877489987, 333686839), 1026948029, 208393953);
                return Rasterizer2.palette[norm1] | 0xff000000;
            } else if (1964977084 == overlay.baseColour * -386819053) {
                return defaultColour;
            } else {
                int hue = -594391471 * overlay.hue;
                int saturation = 140443099 * overlay.saturation;
                int lightness = overlay.lightness * -1375076023;
                if (lightness > 179) {
                    saturation /= 2;
                }
                if (lightness > 192) {
                    saturation /= 2;
                }
                if (lightness > 217) {
                    saturation /= 2;
                }
                if (lightness > 243) {
                    saturation /= 2;
                }
                norm1 = (hue / 4 << 10) + (saturation / 32 << 7) + lightness / 2;
                int norm2 = Envelope2.clampSampleIndex(norm1, -499449077, 208393953);
                return Rasterizer2.palette[norm2] | 0xff000000;
            }
        }
    }

    /**
     * Any attempt to construct the class throws Error, so it is used only through its static
     * methods.
     */
    ColourMath() throws Throwable {
        throw new Error();
    }

    /**
     * Follows the same three-way choice and palette packing as getTextureColour. It reads the
     * overlay's fields and texture id through its own multipliers, so the same overlay can take a
     * different branch or colour here.
     */
    static int getTextureColourAlt(int textureId, int defaultColour) {
        Overlay overlay = Phase.loadResource(textureId, -2069634166);
        if (null == overlay) {
            return defaultColour;
        } else if (overlay.overlayColour * 621989845 >= 0) {
            int hueCopy = overlay.hueCopy * -254674176;
            int saturationCopy = overlay.saturationCopy * -289321653;
            int lightnessCopy = overlay.lightnessCopy * 844653542;
            if (lightnessCopy > 179) {
                saturationCopy /= 2;
            }
            if (lightnessCopy > 192) {
                saturationCopy /= 2;
            }
            if (lightnessCopy > 217) {
                saturationCopy /= 2;
            }
            if (lightnessCopy > 243) {
                saturationCopy /= 2;
            }
            int paletteIndex = lightnessCopy / 2 + ((saturationCopy / 32 << 7) + (hueCopy / 4 << 10));
            int norm1 = Envelope2.clampSampleIndex(paletteIndex, 96, 208393953);
            return Rasterizer2.palette[norm1] | 0xff000000;
        } else if (1800770457 * overlay.textureId >= 0) {
            int norm1 = Envelope2.clampSampleIndex(Rasterizer2.state.textureLoader.getTextureColor(overlay.textureId * 50516385, 1648495042), -2075885579, 208393953);
            return Rasterizer2.palette[norm1] | 0xff000000;
        } else if (-374574380 == overlay.baseColour * -1763761349) {
            return defaultColour;
        } else {
            int hue = 1481576141 * overlay.hue;
            int saturation = 823946833 * overlay.saturation;
            int lightness = overlay.lightness * -1375076023;
            if (lightness > 179) {
                saturation /= 2;
            }
            if (lightness > 192) {
                saturation /= 2;
            }
            if (lightness > 217) {
                saturation /= 2;
            }
            if (lightness > 243) {
                saturation /= 2;
            }
            int paletteIndex = (hue / 4 << 10) + (saturation / 32 << 7) + lightness / 2;
            int norm1 = Envelope2.clampSampleIndex(paletteIndex, 96, 208393953);
            return Rasterizer2.palette[norm1] | 0xff000000;
        }
    }
}
