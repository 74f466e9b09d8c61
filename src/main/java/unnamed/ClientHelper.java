/*
 * Supplies audio lines for ResourceSource, answering each request with a new AudioLineOutput, and
 * holds static helpers that work on shared client state. The script helpers read arguments from
 * and push results onto ScriptStack.intStack, whose top is tracked by ScriptStack.intStackSize,
 * and ScriptStack.objectStack, whose top is tracked by AnimThreadFactory.counter; the values they
 * push come from client.tradeOffers and WorldState.tradeHistory. renderTileDecorations paints 4x4
 * pixel marks and map icons for one tile into Level.canvas.pixels, taking them from three object
 * layers of a Grid. The remaining helpers feed opcodes from a Buffer4 into a PacketSender until a
 * zero opcode, remap a tile coordinate by rotation, and interpolate terrain height inside a tile.
 */
package unnamed;

public class ClientHelper implements ResourceSource {
    public static final int SIZE_LIMIT = 1280;
    static final int FLAG_ONE = 1;
    static final int LEVEL_MAX = 25;
    public static final int TYPE_TWO = 2;
    public static final int OPCODE_98 = 98;
    public static final int OPCODE_41 = 41;
    public static final int OPCODE_101 = 101;
    static final int FLAG_FOUR = 4;

    @Override
    public AudioLineBase fallback() {
        return new AudioLineOutput();
    }

    ClientHelper() {
    }

    @Override
    public AudioLineBase secondary() {
        return new AudioLineOutput();
    }

    @Override
    public AudioLineBase primary() {
        return new AudioLineOutput();
    }

    /**
     * Runs one client-script opcode from the 3903-3939 group. It returns 1 when the opcode is
     * handled and 2 for any other opcode. Most branches throw IllegalStateException unless check
     * is 1. Each branch takes its argument from ScriptStack.intStack and writes its result back there.
     * The paired changes to ScriptStack.intStackSize must stay matched, or every later op reads the wrong
     * slot.
     */
    static int executeClientScriptOp(int _leftover, CacheEntry clientScript, boolean flag, byte check) {
        // Opcodes 3904, 3905, 3907 and 3910 never test check, so they run whatever value is
        // passed; every other handled opcode rejects any check other than 1.
        try {
            if (3903 == _leftover) {
                if (1 != check) {
                    throw new IllegalStateException();
                } else {
                    // The first update adds the step constant, and the offer index is read at the
                    // new size times the multiplier. The second update subtracts the same
                    // constant, so intStackSize ends where it began and the result goes to that
                    // product minus one. An index outside client.tradeOffers throws
                    // ArrayIndexOutOfBoundsException, which the catch at the end wraps.
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.tradeOffers[index].getSellFlag(1178336386);
                    return 1;
                }
            } else if (_leftover == 3904) {
                int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                // Stored offer fields are multiplied by a fixed constant before they are pushed,
                // and each field keeps its own constant: itemId uses the same one here and in
                // 3926, price the same in 3905 and 3925, and totalQuantity the same in 3906 and
                // 3924.
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.tradeOffers[index].itemId * -1452495885;
                return 1;
            } else if (3905 == _leftover) {
                int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1391958347 * client.tradeOffers[index].price;
                return 1;
            } else if (3906 == _leftover) {
                if (1 != check) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1599847989 * client.tradeOffers[index].totalQuantity;
                    return 1;
                }
            } else if (_leftover == 3907) {
                int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.tradeOffers[index].quantitySold * -533272101;
                return 1;
            } else if (_leftover == 3908) {
                if (1 != check) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1416606845 * client.tradeOffers[index].spent;
                    return 1;
                }
            } else if (3910 == _leftover) {
                int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                // Opcodes 3910 to 3913 each compare the offer's getProgress value with one code
                // and push 1 on a match and 0 otherwise: 0 here, then 2, 5 and 1 in the next three
                // branches.
                int rawMode = client.tradeOffers[index].getProgress(-712850993);
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0 == rawMode ? 1 : 0;
                return 1;
            } else if (3911 == _leftover) {
                if (1 != check) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    int rawMode = client.tradeOffers[index].getProgress(91552745);
                    int[] stack = ScriptStack.intStack;
                    // The slot is computed before the comparison, so intStackSize is restored even
                    // when the inner check throws.
                    int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
                    int result;
                    if (2 == rawMode) {
                        if (1 != check) {
                            throw new IllegalStateException();
                        }
                        result = 1;
                    } else {
                        result = 0;
                    }
                    stack[slot] = result;
                    return 1;
                }
            } else if (_leftover == 3912) {
                if (1 != check) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    int rawMode = client.tradeOffers[index].getProgress(2051167540);
                    int[] stack = ScriptStack.intStack;
                    int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
                    int result;
                    if (5 == rawMode) {
                        if (1 != check) {
                            throw new IllegalStateException();
                        }
                        result = 1;
                    } else {
                        result = 0;
                    }
                    stack[slot] = result;
                    return 1;
                }
            } else if (3913 == _leftover) {
                if (1 != check) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    int rawMode = client.tradeOffers[index].getProgress(-539539801);
                    int[] stack = ScriptStack.intStack;
                    int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
                    int result;
                    if (1 == rawMode) {
                        if (1 != check) {
                            throw new IllegalStateException();
                        }
                        result = 1;
                    } else {
                        result = 0;
                    }
                    stack[slot] = result;
                    return 1;
                }
            } else if (3914 == _leftover) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    // The flag is consumed even when WorldState.tradeHistory is null, so the stack stays
                    // balanced and the op becomes a no-op.
                    boolean enabled = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147] == 1;
                    if (null != WorldState.tradeHistory) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        // The comparator selects the sort key and enabled is handed over as the
                        // flag. Opcodes 3915, 3917 and 3918 follow the same pattern with
                        // indexComparator, orderComparator and defaultComparator.
                        WorldState.tradeHistory.sortItems(PfList.reverseComparator, enabled, 362770844);
                    }

                    return 1;
                }
            } else if (_leftover == 3915) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    boolean enabled = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147] == 1;
                    if (null != WorldState.tradeHistory) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        WorldState.tradeHistory.sortItems(PfList.indexComparator, enabled, 2134930459);
                    }

                    return 1;
                }
            } else if (_leftover == 3916) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    // Opcode 3916 moves intStackSize by twice the single step, which is 2 ×
                    // 1071324675 = 2142649350. It then reads enabled at the new size times the
                    // multiplier and option one slot above that. Nothing is pushed and the size is
                    // not moved back, so this op consumes two ints.
                    ScriptStack.intStackSize -= -2142649350;
                    boolean enabled = 1 == ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
                    if (check != 1) {
                        throw new IllegalStateException();
                    }

                    boolean option = ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize] == 1;
                    if (check != 1) {
                        throw new IllegalStateException();
                    }

                    if (null != WorldState.tradeHistory) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        // option is written into the shared client.in_2 comparator before the sort
                        // so that this sort uses it. The value stays set for any later use of
                        // client.in_2.
                        client.in_2.flagged = option;
                        WorldState.tradeHistory.sortItems(client.in_2, enabled, 600643415);
                    }

                    return 1;
                }
            } else if (_leftover == 3917) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    boolean enabled = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147] == 1;
                    if (WorldState.tradeHistory != null) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }

                        WorldState.tradeHistory.sortItems(PfList.orderComparator, enabled, 2090055815);
                    }

                    return 1;
                }
            } else if (_leftover == 3918) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    boolean enabled = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147] == 1;
                    if (null != WorldState.tradeHistory) {
                        if (1 != check) {
                            throw new IllegalStateException();
                        }

                        WorldState.tradeHistory.sortItems(PfList.defaultComparator, enabled, 1055881130);
                    }

                    return 1;
                }
            } else if (3919 == _leftover) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    int[] stack = ScriptStack.intStack;
                    // Only the restoring half of the usual pair of updates is applied, so this op
                    // takes no argument and just pushes the count into the new top slot.
                    int slot = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
                    int count;
                    // With no WorldState.tradeHistory the count is 0, so scripts see an empty list.
                    if (WorldState.tradeHistory == null) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }
                        count = 0;
                    } else {
                        // The count is the live size of the history list. The page opcodes that
                        // follow take an index that should lie between 0 and this count minus 1.
                        count = WorldState.tradeHistory.items.size();
                    }
                    stack[slot] = count;
                    return 1;
                }
            } else if (_leftover == 3920) {
                if (1 != check) {
                    throw new IllegalStateException();
                } else {
                    // Opcodes 3920 to 3926 read WorldState.tradeHistory without the null test used
                    // by 3914 to 3919. A null history therefore raises a NullPointerException
                    // here, which the catch at the end wraps.
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    SortItem page = (SortItem) WorldState.tradeHistory.items.get(index);
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = page.slot * 1449538329;
                    return 1;
                }
            } else if (_leftover == 3921) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    SortItem page = (SortItem) WorldState.tradeHistory.items.get(index);
                    // Name results go to the string stack ScriptStack.objectStack, advanced through
                    // AnimThreadFactory.counter, not to the int stack.
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = SortItem.nameOf(page, 1204656455);
                    return 1;
                }
            } else if (3922 == _leftover) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    SortItem page = (SortItem) WorldState.tradeHistory.items.get(index);
                    // As in 3921, the title is pushed onto the object stack and the int stack is
                    // left at the size it had after the index was read.
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = page.getTitleChecked((byte) -112);
                    return 1;
                }
            } else if (_leftover == 3923) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    SortItem page = (SortItem) WorldState.tradeHistory.items.get(index);
                    // elapsed is the current timestamp minus a scaled ClientUtils.cacheKey and a
                    // scaled page.id, in milliseconds, since the divisors below are 3600000 per
                    // hour, 60000 per minute and 1000 per second.
                    long elapsed = ClientUtils2.nextTimestamp((byte) -59) - -8488376298118017843L * ClientUtils.cacheKey - page.id * -749291582553735905L;
                    // Each unit is found by subtracting the larger units first. For elapsed =
                    // 3723000 the result is hours 1, then minutes (3723000 - 3600000) / 60000 = 2,
                    // then seconds (3723000 - 3600000 - 120000) / 1000 = 3.
                    int hours = (int) (elapsed / 3600000L);
                    int minutes = (int) ((elapsed - hours * 3600000) / 60000L);
                    int seconds = (int) ((elapsed - 3600000 * hours - minutes * 60000) / 1000L);
                    // Minutes and seconds are split into a tens digit and a ones digit so they
                    // always take two digits, while hours are not padded. The example above gives
                    // "1:02:03".
                    String text = new StringBuilder().append(hours).append(":").append(minutes / 10).append(minutes % 10).append(":")
                            .append(seconds / 10).append(seconds % 10).toString();
                    ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = text;
                    return 1;
                }
            } else if (_leftover == 3924) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    SortItem page = (SortItem) WorldState.tradeHistory.items.get(index);
                    // The page's settings fields are scaled by the same constants the offer
                    // opcodes use for totalQuantity, price and itemId.
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1599847989 * page.settings.totalQuantity;
                    return 1;
                }
            } else if (_leftover == 3925) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    SortItem page = (SortItem) WorldState.tradeHistory.items.get(index);
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = page.settings.price * -1391958347;
                    return 1;
                }
            } else if (_leftover == 3926) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    SortItem page = (SortItem) WorldState.tradeHistory.items.get(index);
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1452495885 * page.settings.itemId;
                    return 1;
                }
            } else if (3939 == _leftover) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
                    // Pushes 1 when the ck field of the object DefinitionLoader.aj returns for the
                    // index is true, and 0 otherwise.
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = DefinitionLoader.aj(index, -2088376627).ck ? 1 : 0;
                    return 1;
                }
            } else {
                // Gaps inside the range, such as 3909 and 3927 through 3938, also reach this
                // branch. A return of 2 tells the caller this group did not handle the opcode.
                return 2;
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from a branch, including the IllegalStateException thrown on a
            // bad check, is passed with this method's label string to ExceptionWrapper.aj, and the
            // result is thrown.
            throw ExceptionWrapper.aj(e, new StringBuilder().append("ax.bt(").append(')').toString());
        }
    }

    /**
     * Draws the minimap marks for one tile from three object layers of FlagSnapshot.cursorSprite.grid at plane,
     * x, y. If check is 3128 the method returns early or throws IllegalStateException, so callers
     * pass any other value.
     */
    static final void renderTileDecorations(int plane, int x, int y, int color, int altColor, short check) {
        try {
            // The layers are handled in a fixed order: the getLocKey layer first, then the
            // game-object layer, then the floor decoration. A later layer can overwrite pixels
            // that an earlier one wrote.
            Grid grid = FlagSnapshot.cursorSprite.grid;
            long tag = grid.getLocKey(plane, x, y);
            if (0L != tag) {
                // The flags pack rotation into bits 6-7 and type into bits 0-4. For flags 133 that
                // gives rotation (133 >> 6) & 3 = 2 and type 133 & 31 = 5.
                int config = grid.getObjectFlags(plane, x, y, tag);
                int rotation = config >> 6 & 3;
                int type = config & 31;
                int pixelColor = color;
                int hasTag;
                // This block only runs when tag is already non-zero, so hasTag is always 1 here
                // and the colour choice depends only on bit 19 below.
                if (tag != 0L) {
                    if (check == 3128) {
                        return;
                    }

                    hasTag = 1;
                } else {
                    hasTag = 0;
                }
                int useAltColor = hasTag;
                if (useAltColor != 0) {
                    int flagBitSet;
                    // A tile whose tag has bit 19 clear is drawn in altColor, and one with bit 19
                    // set keeps color. For example, tag 1 << 19 keeps color, while tag 1 switches
                    // to altColor.
                    if ((int) (tag >>> 19 & 1L) == 1) {
                        if (check == 3128) {
                            throw new IllegalStateException();
                        }

                        flagBitSet = 1;
                    } else {
                        flagBitSet = 0;
                    }
                    int flagBitClear;
                    if (flagBitSet == 0) {
                        if (check == 3128) {
                            throw new IllegalStateException();
                        }

                        flagBitClear = 1;
                    } else {
                        flagBitClear = 0;
                    }
                    useAltColor = flagBitClear;
                }

                if (useAltColor != 0) {
                    if (check == 3128) {
                        throw new IllegalStateException();
                    }

                    pixelColor = altColor;
                }

                int[] pixels = Level.canvas.pixels;
                // The canvas rows are 512 ints wide, since +512 steps one row down. Each tile is a
                // 4x4 block, hence 4 * x and 2048 = 4 rows * 512. 24624 = 48 * 512 + 48 adds the
                // 48-pixel margin that the icon positions also use. y is flipped, so x = 0, y =
                // 103 starts at 24624.
                int offset = 24624 + x * 4 + (103 - y) * 2048;
                PacketSender definition = FileStorage.ap(NativeByteBuffer.ai(tag), 377893275);
                // A scaled mapSceneId of -1 means the object has no icon, and the wall lines are
                // drawn instead. Otherwise only the icon is considered, and no lines are drawn for
                // this layer.
                if (-1 != definition.mapSceneId * 471018605) {
                    if (check == 3128) {
                        throw new IllegalStateException();
                    }

                    // The icon comes from PacketType.fieldTable at that index. A null entry draws
                    // nothing for this object.
                    PaletteSprite mapIcon = PacketType.fieldTable[471018605 * definition.mapSceneId];
                    if (mapIcon != null) {
                        if (check == 3128) {
                            return;
                        }

                        // The icon is centred on the object's scaled footprint. Half of the
                        // footprint size minus the icon size is added to the tile corner, with the
                        // y corner measured from 104 - y - sizeY so that taller objects start
                        // higher.
                        PaletteSprite.drawSpriteClipped(mapIcon, 48 + 4 * x + (-959071676 * definition.sizeX - mapIcon.width) / 2, 48 + 4 * (104 - y - 3692313 * definition.sizeY) + (definition.sizeY * 14769252 - mapIcon.height) / 2);
                    }
                } else {
                    // Only types 0 and 2 fall through to the straight line; any other type breaks
                    // out of the block before any pixel is written.
                    straightLine: {
                        if (type != 0) {
                            if (check == 3128) {
                                throw new IllegalStateException();
                            }

                            if (2 != type) {
                                break straightLine;
                            }

                            if (check == 3128) {
                                return;
                            }
                        }

                        // Rotation picks one side of the 4x4 block: 0 draws the left column
                        // (offsets 0, 512, 1024, 1536), 1 the top row, 2 the right column and 3
                        // the bottom row.
                        if (0 == rotation) {
                            pixels[offset] = pixelColor;
                            pixels[offset + 512] = pixelColor;
                            pixels[1024 + offset] = pixelColor;
                            pixels[1536 + offset] = pixelColor;
                        } else if (rotation == 1) {
                            if (check == 3128) {
                                throw new IllegalStateException();
                            }

                            pixels[offset] = pixelColor;
                            pixels[offset + 1] = pixelColor;
                            pixels[offset + 2] = pixelColor;
                            pixels[offset + 3] = pixelColor;
                        } else if (2 == rotation) {
                            pixels[offset + 3] = pixelColor;
                            pixels[offset + 3 + 512] = pixelColor;
                            pixels[offset + 3 + 1024] = pixelColor;
                            pixels[offset + 3 + 1536] = pixelColor;
                        } else if (rotation == 3) {
                            if (check == 3128) {
                                throw new IllegalStateException();
                            }

                            pixels[offset + 1536] = pixelColor;
                            pixels[offset + 1536 + 1] = pixelColor;
                            pixels[offset + 1536 + 2] = pixelColor;
                            pixels[offset + 1536 + 3] = pixelColor;
                        }
                    }

                    // Type 3 marks a single corner pixel, moving clockwise with rotation:
                    // top-left, top-right, bottom-right, bottom-left.
                    if (3 == type) {
                        if (check == 3128) {
                            throw new IllegalStateException();
                        }

                        if (0 == rotation) {
                            pixels[offset] = pixelColor;
                        } else if (rotation == 1) {
                            pixels[offset + 3] = pixelColor;
                        } else if (rotation == 2) {
                            if (check == 3128) {
                                throw new IllegalStateException();
                            }

                            pixels[offset + 1536 + 3] = pixelColor;
                        } else if (3 == rotation) {
                            if (check == 3128) {
                                throw new IllegalStateException();
                            }

                            pixels[offset + 1536] = pixelColor;
                        }
                    }

                    // Type 2 adds a second side, one rotation step behind the first. With the line
                    // drawn above, rotation 0 gives the left and top sides, so the two lines meet
                    // at a corner.
                    if (type == 2) {
                        if (check == 3128) {
                            throw new IllegalStateException();
                        }

                        if (3 == rotation) {
                            if (check == 3128) {
                                throw new IllegalStateException();
                            }

                            pixels[offset] = pixelColor;
                            pixels[offset + 512] = pixelColor;
                            pixels[offset + 1024] = pixelColor;
                            pixels[offset + 1536] = pixelColor;
                        } else if (rotation == 0) {
                            if (check == 3128) {
                                throw new IllegalStateException();
                            }

                            pixels[offset] = pixelColor;
                            pixels[offset + 1] = pixelColor;
                            pixels[offset + 2] = pixelColor;
                            pixels[offset + 3] = pixelColor;
                        } else if (rotation == 1) {
                            if (check == 3128) {
                                throw new IllegalStateException();
                            }

                            pixels[offset + 3] = pixelColor;
                            pixels[512 + (offset + 3)] = pixelColor;
                            pixels[offset + 3 + 1024] = pixelColor;
                            pixels[offset + 3 + 1536] = pixelColor;
                        } else if (2 == rotation) {
                            if (check == 3128) {
                                throw new IllegalStateException();
                            }

                            pixels[1536 + offset] = pixelColor;
                            pixels[offset + 1536 + 1] = pixelColor;
                            pixels[1536 + offset + 2] = pixelColor;
                            pixels[1536 + offset + 3] = pixelColor;
                        }
                    }
                }
            }

            // The second layer reuses tag and reads its own flags. Only an icon or a type-9
            // diagonal is drawn for it; other types leave the pixels untouched.
            tag = grid.getGameObjectTag(plane, x, y);
            diagonal:
            if (tag != 0L) {
                if (check == 3128) {
                    throw new IllegalStateException();
                }

                int config = grid.getObjectFlags(plane, x, y, tag);
                int rotation = config >> 6 & 3;
                int type = config & 31;
                PacketSender definition = FileStorage.ap(NativeByteBuffer.ai(tag), 356465213);
                if (definition.mapSceneId * 471018605 != -1) {
                    if (check == 3128) {
                        throw new IllegalStateException();
                    }

                    PaletteSprite mapIcon = PacketType.fieldTable[definition.mapSceneId * 471018605];
                    if (null != mapIcon) {
                        if (check == 3128) {
                            throw new IllegalStateException();
                        }

                        PaletteSprite.drawSpriteClipped(mapIcon, (definition.sizeX * -959071676 - mapIcon.width) / 2 + (48 + x * 4), (48 + (104 - y - definition.sizeY * 3692313) * 4) + (definition.sizeY * 14769252 - mapIcon.height) / 2);
                    }
                } else if (type == 9) {
                    if (check == 3128) {
                        throw new IllegalStateException();
                    }

                    // Diagonals use fixed colours rather than the caller's color and altColor,
                    // with the same bit-19 test choosing between them.
                    int pixelColor = 15658734;
                    int hasTag;
                    if (0L != tag) {
                        if (check == 3128) {
                            throw new IllegalStateException();
                        }

                        hasTag = 1;
                    } else {
                        hasTag = 0;
                    }

                    int useAltColor = hasTag;
                    if (useAltColor != 0) {
                        if (check == 3128) {
                            throw new IllegalStateException();
                        }

                        int flagBitSet;
                        if ((int) (tag >>> 19 & 1L) == 1) {
                            if (check == 3128) {
                                throw new IllegalStateException();
                            }

                            flagBitSet = 1;
                        } else {
                            flagBitSet = 0;
                        }

                        int flagBitClear;
                        if (flagBitSet == 0) {
                            if (check == 3128) {
                                throw new IllegalStateException();
                            }

                            flagBitClear = 1;
                        } else {
                            flagBitClear = 0;
                        }

                        useAltColor = flagBitClear;
                    }

                    if (useAltColor != 0) {
                        if (check == 3128) {
                            throw new IllegalStateException();
                        }

                        pixelColor = 15597568;
                    }

                    int[] pixels = Level.canvas.pixels;
                    int offset = 4 * x + 24624 + (103 - y) * 2048;
                    // Rotations 0 and 2 draw the diagonal from the bottom-left pixel to the
                    // top-right one. Rotations 1 and 3 draw it from top-left to bottom-right.
                    if (rotation == 0 || rotation == 2) {
                        if (check == 3128) {
                            throw new IllegalStateException();
                        }

                        pixels[1536 + offset] = pixelColor;
                        pixels[offset + 1024 + 1] = pixelColor;
                        pixels[2 + (512 + offset)] = pixelColor;
                        pixels[3 + offset] = pixelColor;
                        // Leaving the labelled block keeps the other diagonal from also being
                        // drawn.
                        break diagonal;
                    }

                    pixels[offset] = pixelColor;
                    pixels[1 + (offset + 512)] = pixelColor;
                    pixels[2 + (1024 + offset)] = pixelColor;
                    pixels[3 + (1536 + offset)] = pixelColor;
                }
            }

            // The floor-decoration layer only draws an icon. When the scaled mapSceneId is -1,
            // nothing is painted for it.
            tag = grid.getFloorDecorationTag(plane, x, y);
            if (0L != tag) {
                PacketSender definition = FileStorage.ap(NativeByteBuffer.ai(tag), 1520692330);
                if (471018605 * definition.mapSceneId != -1) {
                    if (check == 3128) {
                        return;
                    }

                    PaletteSprite mapIcon = PacketType.fieldTable[definition.mapSceneId * 471018605];
                    if (null != mapIcon) {
                        if (check == 3128) {
                            throw new IllegalStateException();
                        }

                        PaletteSprite.drawSpriteClipped(mapIcon, 48 + 4 * x + (-959071676 * definition.sizeX - mapIcon.width) / 2, 48 + (104 - y - definition.sizeY * 3692313) * 4 + (definition.sizeY * 14769252 - mapIcon.height) / 2);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.aj(e, new StringBuilder().append("ax.kw(").append(')').toString());
        }
    }

    public static void processIncomingData(PacketSender definition, Buffer4 buffer) {
        if (definition == null) {
            definition.getMapSceneId();
        }

        // Opcodes are read one at a time from buffer and handed, with the buffer, to
        // definition.ai. A 0 ends the loop, so the data must end with a zero opcode.
        while (true) {
            int opcode = Buffer4.xo(buffer, (byte) -29);
            if (0 == opcode) {
                return;
            }

            definition.ai(buffer, opcode, (byte) -34);
        }
    }

    /**
     * For a widget whose scaled bj is 11, takes a string from ScriptStack.objectStack and pushes the result
     * of widget.bq for it. Any other widget drops the string and pushes -1. Both paths consume one
     * string and push one int, so the two stacks stay balanced. On the non-11 path, any check
     * other than 1230215838 throws IllegalStateException.
     */
    static int executeStringScriptOp(Widget2 widget, int check) {
        try {
            if (11 != widget.type * -985509085) {
                if (check != 1230215838) {
                    throw new IllegalStateException();
                } else {
                    // The counter is moved back without reading, so the string argument is
                    // discarded. The -1 push then keeps the script's int result in step with the
                    // 11 path.
                    AnimThreadFactory.counter -= 255965491;
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1;
                    return 1;
                }
            } else {
                // The string is read at the decremented counter times its multiplier, which is the
                // slot a push onto ScriptStack.objectStack fills.
                String text = (String) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = widget.bq(text, 2125431594);
                return 1;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.aj(e, new StringBuilder().append("ax.as(").append(')').toString());
        }
    }

    public static int rotateTileCoordinate(int col, int row, int rot, int width, int height, int flipFlag, byte check) {
        try {
            // When bit 0 of flipFlag is set, width and height swap, so an object turned a quarter
            // turn is measured along its other side.
            if (1 == (flipFlag & 1)) {
                if (check != 0) {
                    throw new IllegalStateException();
                }

                int swap = width;
                width = height;
                height = swap;
            }

            // Masking keeps rot between 0 and 3 even for larger or negative values; for example,
            // -1 & 3 = 3.
            rot &= 3;
            if (rot == 0) {
                return row;
            }
            if (1 == rot) {
                if (check != 0) {
                    throw new IllegalStateException();
                }
                // The far edge of the object is mirrored within 0 to 7. For col 2 and width 2 the
                // result is 7 - 2 - 1 = 4; for width 1 it is simply 7 - col.
                return 7 - col - (width - 1);
            }
            if (2 == rot) {
                if (check != 0) {
                    throw new IllegalStateException();
                }
                return 7 - row - (height - 1);
            }
            // Rotation 3 returns col unchanged, while rotation 0 above returns row.
            return col;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.aj(e, new StringBuilder().append("ax.ap(").append(')').toString());
        }
    }

    static final int interpolateHeight(Actor2 region, int localX, int localY, int plane, short check) {
        try {
            // Local coordinates are in 128ths of a tile, so shifting by 7 gives the tile index.
            // For example, localX 200 is tile 1 with fraction 72.
            int tileX = localX >> 7;
            int tileY = localY >> 7;
            if (tileX >= 0) {
                if (check != 206) {
                    throw new IllegalStateException();
                }

                if (tileY >= 0) {
                    if (check != 206) {
                        throw new IllegalStateException();
                    }

                    // The tile indices are checked against the dimensions of region.flags[0]. Any
                    // coordinate outside them, or a negative one, falls through to the 0 returned
                    // at the end.
                    if (tileX < region.flags[0].length) {
                        if (check != 206) {
                            throw new IllegalStateException();
                        }

                        if (tileY < region.flags[0][0].length) {
                            int level = plane;
                            // On planes below 3, flag bit 2 of the tile in region.flags[1] makes the
                            // height come from the level above.
                            if (plane < 3) {
                                if (check != 206) {
                                    throw new IllegalStateException();
                                }

                                if ((region.flags[1][tileX][tileY] & 2) == 2) {
                                    if (check != 206) {
                                        throw new IllegalStateException();
                                    }

                                    ++level;
                                }
                            }

                            // The four corner heights are blended bilinearly. nearRow mixes the
                            // two corners at tileY by fracX, farRow does the same at tileY + 1,
                            // and the result mixes the two rows by fracY. With fracX = 64, corners
                            // 0 and 128 give nearRow (128 * 64 + 0 * 64) >> 7 = 64.
                            int fracX = localX & 127;
                            int fracY = localY & 127;
                            int nearRow = (region.heights[level][tileX + 1][tileY] * fracX + region.heights[level][tileX][tileY] * (128 - fracX)) >> 7;
                            int farRow = (region.heights[level][tileX][tileY + 1] * (128 - fracX) + region.heights[level][tileX + 1][tileY + 1] * fracX) >> 7;
                            return (nearRow * (128 - fracY) + farRow * fracY) >> 7;
                        }

                        if (check != 206) {
                            throw new IllegalStateException();
                        }
                    }
                }
            }

            // Off-map positions report height 0 instead of throwing.
            return 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.aj(e, new StringBuilder().append("ax.jn(").append(')').toString());
        }
    }

    @Override
    public AudioLineBase forIndex(int idx) {
        try {
            // idx is not read, so every index gets a fresh AudioLineOutput, just as the three
            // methods above do.
            return new AudioLineOutput();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.aj(e, new StringBuilder().append("ax.ap(").append(')').toString());
        }
    }
}
