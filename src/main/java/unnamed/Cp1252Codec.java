package unnamed;

import unnamed.ComponentNode;

public class Cp1252Codec {

    /**
     * The characters of bytes 128 to 159, the inverse of the table in encodeCp1252; 0 where the
     * code page has none.
     */
    public static final char[] extraChars = new char[]{'\u20ac', '\u0000', '\u201a', '\u0192', '\u201e',
            '\u2026', '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\u0000', '\u017d',
            '\u0000', '\u0000', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc',
            '\u2122', '\u0161', '\u203a', '\u0153', '\u0000', '\u017e', '\u0178'};

    static final int MODE_FOUR = 4;
    static final int MODE_TWO = 2;
    static final int MODE_EIGHT = 8;


    /**
     * Encodes the characters from start to end of the sequence into out, starting at offset.
     * Returns the number of characters written.
     * */
    public static int encodeToCp1252(CharSequence sequence, int start,
             int end, byte[] out, int offset) {

        // Number of characters in the range
        int length = end - start;

        // Process Unicode Characters
        for (int i = 0; i < length; i++) {

            // Get Characters at index
            char ch = sequence.charAt(i + start);

            // Characters that do not map directly to a byte
            if ((ch <= 0 || ch >= 128) && (ch < 160 || ch > 255)) {

                // Characters with a special byte value
                if (8364 == ch) {
                    out[offset + i] = -128;
                } else if (ch == 8218) {
                    out[offset + i] = -126;
                } else if (402 == ch) {
                    out[i + offset] = -125;
                } else if (8222 == ch) {
                    out[offset + i] = -124;
                } else if (ch == 8230) {
                    out[offset + i] = -123;
                } else if (8224 == ch) {
                    out[offset + i] = -122;
                } else if (ch == 8225) {
                    out[offset + i] = -121;
                } else if (710 == ch) {
                    out[offset + i] = -120;
                } else if (ch == 8240) {
                    out[i + offset] = -119;
                } else if (ch == 352) {
                    out[offset + i] = -118;
                } else if (8249 == ch) {
                    out[i + offset] = -117;
                } else if (338 == ch) {
                    out[offset + i] = -116;
                } else if (381 == ch) {
                    out[i + offset] = -114;
                } else if (ch == 8216) {
                    out[i + offset] = -111;
                } else if (ch == 8217) {
                    out[i + offset] = -110;
                } else if (ch == 8220) {
                    out[offset + i] = -109;
                } else if (ch == 8221) {
                    out[offset + i] = -108;
                } else if (8226 == ch) {
                    out[i + offset] = -107;
                } else if (ch == 8211) {
                    out[i + offset] = -106;
                } else if (8212 == ch) {
                    out[i + offset] = -105;
                } else if (ch == 732) {
                    out[i + offset] = -104;
                } else if (ch == 8482) {
                    out[offset + i] = -103;
                } else if (ch == 353) {
                    out[i + offset] = -102;
                } else if (8250 == ch) {
                    out[offset + i] = -101;
                } else if (ch == 339) {
                    out[offset + i] = -100;
                } else if (382 == ch) {
                    out[offset + i] = -98;
                } else if (376 == ch) {
                    out[i + offset] = -97;
                } else {

                    // No byte for this character, write '?'
                    out[i + offset] = 63;
                }

            } else {

                // Directly mapped characters keep their value
                out[i + offset] = (byte) ch;
            }
        }

        // Return character length
        return length;
    }

    // Title-cases a character, leaving µ and ƒ unchanged
    static char titleCaseChar(char input) {
        return input != 181 && input != 402 ? Character.toTitleCase(input) : input;
    }

    public static boolean invokeOrFalse(ComponentNode node) {
        try {
            if (null == node) {
                node.invoke();
            }

            return false;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static byte toCp1252Byte(char in) {
        byte out;

        // Characters outside the directly mapped Latin-1 ranges
        if ((in <= 0 || in >= 128) && (in < 160 || in > 255)) {

            // Handle special characters that differ from Unicode
            if (8364 == in) {
                out = -128;
            } else if (8218 == in) {
                out = -126;
            } else if (402 == in) {
                out = -125;
            } else if (8222 == in) {
                out = -124;
            } else if (in == 8230) {
                out = -123;
            } else if (8224 == in) {
                out = -122;
            } else if (in == 8225) {
                out = -121;
            } else if (in == 710) {
                out = -120;
            } else if (in == 8240) {
                out = -119;
            } else if (in == 352) {
                out = -118;
            } else if (8249 == in) {
                out = -117;
            } else if (in == 338) {
                out = -116;
            } else if (in == 381) {
                out = -114;
            } else if (8216 == in) {
                out = -111;
            } else if (8217 == in) {
                out = -110;
            } else if (8220 == in) {
                out = -109;
            } else if (in == 8221) {
                out = -108;
            } else if (8226 == in) {
                out = -107;
            } else if (in == 8211) {
                out = -106;
            } else if (8212 == in) {
                out = -105;
            } else if (in == 732) {
                out = -104;
            } else if (in == 8482) {
                out = -103;
            } else if (in == 353) {
                out = -102;
            } else if (in == 8250) {
                out = -101;
            } else if (339 == in) {
                out = -100;
            } else if (in == 382) {
                out = -98;
            } else if (376 == in) {
                out = -97;
            } else {
                out = 63;
            }
        } else {

            // Latin-1 characters map directly to their byte value
            out = (byte) in;
        }

        return out;
    }

    public static boolean isPrintableChar(char in) {
        if (in >= ' ' && in < 127 || in > 127 && in < 160
                || in > 160 && in <= 255) {
            return true;
        }

        // Otherwise look the character up in the extra character table
        if (0 != in) {
            char[] chars = extraChars;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == in) {
                    return true;
                }
            }
        }

        return false;
    }

    // To Win1252
    public static byte toWindows1252Byte(char in) {
        byte out;

        // Characters outside the directly mapped Latin-1 ranges
        if ((in <= 0 || in >= 128) && (in < 160 || in > 255)) {

            // Handle special characters that differ from Unicode
            if (8364 == in) {
                out = -128;
            } else if (8218 == in) {
                out = -126;
            } else if (402 == in) {
                out = -125;
            } else if (8222 == in) {
                out = -124;
            } else if (in == 8230) {
                out = -123;
            } else if (8224 == in) {
                out = -122;
            } else if (in == 8225) {
                out = -121;
            } else if (in == 710) {
                out = -120;
            } else if (in == 8240) {
                out = -119;
            } else if (in == 352) {
                out = -118;
            } else if (8249 == in) {
                out = -117;
            } else if (in == 338) {
                out = -116;
            } else if (in == 381) {
                out = -114;
            } else if (8216 == in) {
                out = -111;
            } else if (8217 == in) {
                out = -110;
            } else if (8220 == in) {
                out = -109;
            } else if (in == 8221) {
                out = -108;
            } else if (8226 == in) {
                out = -107;
            } else if (in == 8211) {
                out = -106;
            } else if (8212 == in) {
                out = -105;
            } else if (in == 732) {
                out = -104;
            } else if (in == 8482) {
                out = -103;
            } else if (in == 353) {
                out = -102;
            } else if (in == 8250) {
                out = -101;
            } else if (339 == in) {
                out = -100;
            } else if (in == 382) {
                out = -98;
            } else if (376 == in) {
                out = -97;
            } else {
                out = 63;
            }

        } else {

            // Latin-1 characters map directly to their byte value
            out = (byte) in;
        }

        return out;
    }

    public static byte toWin1252ByteInt(char value) {

        int out;

        // Characters outside the directly mapped range
        if ((value <= 0 || value >= 128) && (value < 160 || value > 255)) {

            if (8364 == value) {
                out = -128;
            } else if (value == 8218) {
                out = -126;
            } else if (402 == value) {
                out = -125;
            } else if (8222 == value) {
                out = -124;
            } else if (8230 == value) {
                out = -123;
            } else if (8224 == value) {
                out = -122;
            } else if (8225 == value) {
                out = -121;
            } else if (710 == value) {
                out = -120;
            } else if (8240 == value) {
                out = -119;
            } else if (value == 352) {
                out = -118;
            } else if (8249 == value) {
                out = -117;
            } else if (value == 338) {
                out = -116;
            } else if (381 == value) {
                out = -114;
            } else if (8216 == value) {
                out = -111;
            } else if (8217 == value) {
                out = -110;
            } else if (value == 8220) {
                out = -109;
            } else if (value == 8221) {
                out = -108;
            } else if (value == 8226) {
                out = -107;
            } else if (8211 == value) {
                out = -106;
            } else if (value == 8212) {
                out = -105;
            } else if (value == 732) {
                out = -104;
            } else if (value == 8482) {
                out = -103;
            } else if (value == 353) {
                out = -102;
            } else if (value == 8250) {
                out = -101;
            } else if (339 == value) {
                out = -100;
            } else if (382 == value) {
                out = -98;
            } else if (value == 376) {
                out = -97;
            } else {
                out = 63;
            }
        } else {

            // Latin-1 characters map directly to their byte value
            out = (byte) value;
        }

        return (byte) out;
    }

    public static boolean isPrintableLatin(char in) {
        if (in >= ' ' && in < 127 || (in > 127 && in < 160
                || in > 160 && in <= 255)) {
            return true;
        }

        // Otherwise look the character up in the extra character table
        if (0 != in) {
            char[] chars = extraChars;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == in) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String decodeCp1252(byte[] input, int offset, int length) {
        char[] out = new char[length];
        int writeIndex = 0;

        for (int i = 0; i < length; ++i) {
            int value = input[offset + i] & 255;
            if (value != 0) {
                if (value >= 128 && value < 160) {
                    int mapped = extraChars[value - 128];
                    if (0 == mapped) {
                        mapped = 63;
                    }

                    value = mapped;
                }

                out[writeIndex++] = (char) value;
            }
        }

        return new String(out, 0, writeIndex);
    }

    public static boolean isPrintableExtended(char in) {
        if (in >= ' ' && in < 127 || in > 127 && in < 160
                || in > 160 && in <= 255) {
            return true;
        }

        // Otherwise look the character up in the extra character table
        if (0 != in) {
            char[] chars = extraChars;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == in) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isPrintableSymbol(char in) {
        if (in >= ' ' && in < 127 || in > 127 && in < 160
                || in > 160 && in <= 255) {
            return true;
        }

        // Otherwise look the character up in the extra character table
        if (0 != in) {
            char[] chars = extraChars;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == in) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String decodeCp1252Alt(byte[] input, int offset, int length) {
        char[] out = new char[length];
        int writeIndex = 0;

        for (int i = 0; i < length; i++) {
            int value = input[offset + i] & 255;
            if (value != 0) {
                if (value >= 128 && value < 160) {
                    int mapped = extraChars[value - 128];
                    if (0 == mapped) {
                        mapped = 63;
                    }

                    value = mapped;
                }

                out[writeIndex++] = (char) value;
            }
        }

        return new String(out, 0, writeIndex);
    }

    public static boolean isPrintableAscii(char in) {
        if (in >= ' ' && in < 127 || (in > 127 && in < 160
                || in > 160 && in <= 255)) {
            return true;
        }

        // Otherwise look the character up in the extra character table
        if (0 != in) {
            char[] chars = extraChars;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == in) {
                    return true;
                }
            }
        }

        return false;
    }

    static char titleCaseSafe(char input) {
        return input != 181 && input != 402 ? Character.toTitleCase(input) : input;
    }

    // Updates the scene for the current cycle and adds npcs, projectiles and spot animations to it
    static final void updateClientState(short check) {
        try {
            client.drawCounter -= 1692021011;
            FlagSnapshot.cursorSprite.grid.cycle = -195102339 * client.gameCycle;
            if (client.destinationX * 1610442037 == ActionList.sharedCache.x * 1601824715 >> 7) {
                if (check != 366) {
                    return;
                }

                if (ActionList.sharedCache.y * -1516248195 >> 7 == client.destinationY * 1200409791) {
                    if (check != 366) {
                        throw new IllegalStateException();
                    }

                    client.destinationX = 0;
                }
            }

            Actor2 world = FlagSnapshot.cursorSprite;
            TextLine.prepareWorld(world, -1109800401);
            world = FlagSnapshot.cursorSprite;
            int markerIndex = FlagTable.getCurrentSlot(-1644953953);
            if (world == FlagSnapshot.cursorSprite) {
                if (check != 366) {
                    throw new IllegalStateException();
                }

                if (markerIndex >= 0) {
                    if (check != 366) {
                        throw new IllegalStateException();
                    }

                    if (60 == client.menu.actions[markerIndex]) {
                        if (check != 366) {
                            throw new IllegalStateException();
                        }

                        int angle = 128 * client.menu.identifiers[markerIndex];
                        Model model = FloorOverlayDefinition.markerModel;
                        int distance = Math.max(384, 2000 - client.markerDistance * -546427286);
                        int markerX = client.markerOriginX * -625832873 - (int) (FixedPointVisitor.sine(angle, 1823407610) * distance);
                        int markerY = client.markerOriginY * 2087472901 - (int) (WidgetUtils.lookupTableValue(angle, (byte) 95) / 65536.0 * distance);
                        long tag = PathGrid.packFlags(world.plane * 792933123, markerX >> 7, markerY >> 7, 5, false, -1, -139155621 * world.id,
                                -570469037);
                        world.grid.addEntity(792933123 * world.plane, markerX, markerY, client.markerHeight * 1220971317, 60, model, angle, tag, false);
                    }
                }
            }

            HashUtil.processWorld(FlagSnapshot.cursorSprite, 49180846);
            world = FlagSnapshot.cursorSprite;
            if (client.focusedNpcIndex * -1617175157 >= 0) {
                if (check != 366) {
                    return;
                }

                if (world.npcs.get(client.focusedNpcIndex * -1617175157) != null) {
                    if (check != 366) {
                        throw new IllegalStateException();
                    }

                    NpcPlacement.addNpc(world, -1617175157 * client.focusedNpcIndex, false, 250024176);
                }
            }

            TimerBase.updateTask(FlagSnapshot.cursorSprite, 663652645);
            ResourceLoader.renderPhase(FlagSnapshot.cursorSprite, Phase.CLOSED, (byte) -52);
            ResourceLoader.renderPhase(FlagSnapshot.cursorSprite, Phase.NONE, (byte) 18);
            NpcLayer.addNpcs(FlagSnapshot.cursorSprite, true, (byte) 5);
            world = FlagSnapshot.cursorSprite;
            int npcCount = client.npcIndexList.count * -2126448481;
            int[] npcIndices = client.npcIndexList.indices;

            for (int index = 0; index < npcCount; ++index) {
                if (check != 366) {
                    throw new IllegalStateException();
                }

                if (-1617175157 * client.focusedNpcIndex != npcIndices[index]) {
                    if (check != 366) {
                        throw new IllegalStateException();
                    }

                    if (1658742543 * client.skippedNpcIndex != npcIndices[index]) {
                        NpcPlacement.addNpc(world, npcIndices[index], true, 250024176);
                    }
                }
            }

            NpcLayer.addNpcs(FlagSnapshot.cursorSprite, false, (byte) 5);

            for (Projectile projectile = (Projectile) LinkedDeque.pollHead(client.projectiles); null != projectile;
                 projectile = (Projectile) LinkedDeque.pollNextCursor(client.projectiles)) {
                if (check != 366) {
                    throw new IllegalStateException();
                }

                if (-195102339 * client.gameCycle > projectile.endCycle * -1528490365) {
                    if (check != 366) {
                        throw new IllegalStateException();
                    }

                    LinkedNode.unlinkNode(projectile);
                } else if (-195102339 * client.gameCycle >= projectile.startCycle * 599838015) {
                    projectile.update(client.projectileContext, client.gameCycle * -195102339, 1608579381 * client.elapsedCycles, 38345978);
                    FlagSnapshot.cursorSprite.grid.addEntity(projectile.plane * 1760636453, (int) projectile.x, (int) projectile.y, (int) projectile.z,
                            60, projectile, 2065503699 * projectile.orientation, -1L, false);
                }
            }

            world = FlagSnapshot.cursorSprite;

            for (SpotAnimationObject spotAnimation = (SpotAnimationObject) LinkedDeque.pollHead(world.graphicsObjects); null != spotAnimation;
                 spotAnimation = (SpotAnimationObject) LinkedDeque.pollNextCursor(world.graphicsObjects)) {
                if (check != 366) {
                    throw new IllegalStateException();
                }

                if (792933123 * world.plane == spotAnimation.level * -1342436349) {
                    if (check != 366) {
                        return;
                    }

                    if (!spotAnimation.finished) {
                        if (client.gameCycle * -195102339 >= spotAnimation.startCycle * 1242994835) {
                            if (check != 366) {
                                throw new IllegalStateException();
                            }

                            spotAnimation.step(1608579381 * client.elapsedCycles, 65536);
                            if (spotAnimation.finished) {
                                if (check != 366) {
                                    throw new IllegalStateException();
                                }

                                LinkedNode.unlinkNode(spotAnimation);
                                continue;
                            }

                            world.grid.addEntity(spotAnimation.level * -1342436349, 970777365 * spotAnimation.x,
                                    spotAnimation.y * -164806355, -1188767781 * spotAnimation.z, 60, spotAnimation, 0,
                                    -1L, false);
                        }

                        continue;
                    }

                    if (check != 366) {
                        throw new IllegalStateException();
                    }
                }

                LinkedNode.unlinkNode(spotAnimation);
            }

            ResourceLoader.renderPhase(FlagSnapshot.cursorSprite, Phase.ACTIVE, (byte) -16);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, ")");
        }
    }

    Cp1252Codec() throws Throwable {
        throw new Error();
    }

    public static int encodeCp1252(CharSequence sequence, int start,
             int end, byte[] out, int offset) {

        // Number of characters in the range
        int length = end - start;

        for (int i = 0; i < length; i++) {
            char ch = sequence.charAt(i + start);

            // Characters outside the directly mapped Latin-1 ranges
            if ((ch <= 0 || ch >= 128) && (ch < 160 || ch > 255)) {

                // Handle special characters that differ from Unicode
                if (8364 == ch) {
                    out[i + offset] = -128;
                } else if (ch == 8218) {
                    out[offset + i] = -126;
                } else if (402 == ch) {
                    out[i + offset] = -125;
                } else if (8222 == ch) {
                    out[offset + i] = -124;
                } else if (ch == 8230) {
                    out[offset + i] = -123;
                } else if (8224 == ch) {
                    out[offset + i] = -122;
                } else if (ch == 8225) {
                    out[offset + i] = -121;
                } else if (710 == ch) {
                    out[offset + i] = -120;
                } else if (ch == 8240) {
                    out[i + offset] = -119;
                } else if (ch == 352) {
                    out[offset + i] = -118;
                } else if (8249 == ch) {
                    out[i + offset] = -117;
                } else if (338 == ch) {
                    out[offset + i] = -116;
                } else if (381 == ch) {
                    out[i + offset] = -114;
                } else if (ch == 8216) {
                    out[i + offset] = -111;
                } else if (ch == 8217) {
                    out[i + offset] = -110;
                } else if (ch == 8220) {
                    out[offset + i] = -109;
                } else if (ch == 8221) {
                    out[offset + i] = -108;
                } else if (8226 == ch) {
                    out[i + offset] = -107;
                } else if (ch == 8211) {
                    out[i + offset] = -106;
                } else if (8212 == ch) {
                    out[i + offset] = -105;
                } else if (ch == 732) {
                    out[i + offset] = -104;
                } else if (ch == 8482) {
                    out[offset + i] = -103;
                } else if (ch == 353) {
                    out[i + offset] = -102;
                } else if (8250 == ch) {
                    out[offset + i] = -101;
                } else if (ch == 339) {
                    out[offset + i] = -100;
                } else if (382 == ch) {
                    out[offset + i] = -98;
                } else if (376 == ch) {
                    out[i + offset] = -97;
                } else {

                    // No CP1252 byte for this character, write '?'
                    out[i + offset] = 63;
                }

            } else {

                // Latin-1 characters map directly to their byte value
                out[i + offset] = (byte) ch;
            }
        }

        return length;
    }

    public static byte encodeCp1252Byte(char in) {
        byte out;

        // Characters outside the directly mapped Latin-1 ranges
        if ((in <= 0 || in >= 128) && (in < 160 || in > 255)) {

            // Handle special characters that differ from Unicode
            if (8364 == in) {
                out = -128;
            } else if (8218 == in) {
                out = -126;
            } else if (402 == in) {
                out = -125;
            } else if (8222 == in) {
                out = -124;
            } else if (in == 8230) {
                out = -123;
            } else if (8224 == in) {
                out = -122;
            } else if (in == 8225) {
                out = -121;
            } else if (in == 710) {
                out = -120;
            } else if (in == 8240) {
                out = -119;
            } else if (in == 352) {
                out = -118;
            } else if (8249 == in) {
                out = -117;
            } else if (in == 338) {
                out = -116;
            } else if (in == 381) {
                out = -114;
            } else if (8216 == in) {
                out = -111;
            } else if (8217 == in) {
                out = -110;
            } else if (8220 == in) {
                out = -109;
            } else if (in == 8221) {
                out = -108;
            } else if (8226 == in) {
                out = -107;
            } else if (in == 8211) {
                out = -106;
            } else if (8212 == in) {
                out = -105;
            } else if (in == 732) {
                out = -104;
            } else if (in == 8482) {
                out = -103;
            } else if (in == 353) {
                out = -102;
            } else if (in == 8250) {
                out = -101;
            } else if (339 == in) {
                out = -100;
            } else if (in == 382) {
                out = -98;
            } else if (376 == in) {
                out = -97;
            } else {
                out = 63;
            }
        } else {

            // Latin-1 characters map directly to their byte value
            out = (byte) in;
        }

        return out;
    }

    public static String decodeCp1252Masked(byte[] input, int offset, int length) {
        char[] out = new char[length];
        int writeIndex = 0;

        for (int i = 0; i < length; ++i) {
            int value = input[offset + i] & 255;
            if (value != 0) {
                if (value >= 128 && value < 160) {
                    int mapped = extraChars[value - 128];
                    if (0 == mapped) {
                        mapped = 63;
                    }

                    value = mapped;
                }

                out[writeIndex++] = (char) value;
            }
        }

        return new String(out, 0, writeIndex);
    }

    public static boolean isPrintableCp1252(char in) {
        if (in >= ' ' && in < 127 || in > 127 && in < 160
                || in > 160 && in <= 255) {
            return true;
        }

        // Otherwise look the character up in the extra character table
        if (0 != in) {
            char[] chars = extraChars;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == in) {
                    return true;
                }
            }
        }

        return false;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
