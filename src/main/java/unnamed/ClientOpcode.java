/*
 * Runs the viewport and display instructions of a script interpreter, and holds a fixed table of
 * numbered client opcodes with an operand count for each. executeClientOpcode reads its arguments
 * from the shared static ScriptStack integer stack and writes results back there. It stores
 * viewport limits in static client fields and reads display and component sizes from them. The
 * opcode table is built once as static constants; values, valueArray and indexedValues each return
 * a fresh array in which slot i holds the constant built with number i. compareElements is a
 * separate comparator helper that hands off to PriorityItem.
 */
package unnamed;

/**
 * Each instance pairs an opcode number with an operand count. The only instances are the 137
 * static constants below, because the constructor is package-private and no other code here
 * creates one.
 */
public class ClientOpcode {
    /**
     * The constants are declared out of numeric order, but every constant's name matches its first
     * constructor argument. The three array methods put each one at the index equal to that
     * number, so declaration order has no effect on their output.
     */
    public static final ClientOpcode OPCODE_75 = new ClientOpcode(75, -1);
    public static final ClientOpcode OPCODE_1 = new ClientOpcode(1, -2);
    static final ClientOpcode OPCODE_2 = new ClientOpcode(2, 7);
    public static final ClientOpcode OPCODE_3 = new ClientOpcode(3, 0);
    public static final ClientOpcode OPCODE_4 = new ClientOpcode(4, 2);
    public static final ClientOpcode OPCODE_5 = new ClientOpcode(5, -2);
    public static final ClientOpcode OPCODE_6 = new ClientOpcode(6, -2);
    public static final ClientOpcode OPCODE_103 = new ClientOpcode(103, 7);
    public static final ClientOpcode OPCODE_8 = new ClientOpcode(8, 8);
    public static final ClientOpcode OPCODE_62 = new ClientOpcode(62, -2);
    public static final ClientOpcode OPCODE_10 = new ClientOpcode(10, 3);
    public static final ClientOpcode OPCODE_11 = new ClientOpcode(11, 3);
    public static final ClientOpcode OPCODE_68 = new ClientOpcode(68, 0);
    public static final ClientOpcode OPCODE_110 = new ClientOpcode(110, 9);
    public static final ClientOpcode OPCODE_14 = new ClientOpcode(14, 0);
    public static final ClientOpcode OPCODE_15 = new ClientOpcode(15, -1);
    public static final ClientOpcode OPCODE_16 = new ClientOpcode(16, 2);
    public static final ClientOpcode OPCODE_17 = new ClientOpcode(17, 4);
    public static final ClientOpcode OPCODE_18 = new ClientOpcode(18, -2);
    public static final ClientOpcode OPCODE_19 = new ClientOpcode(19, 2);
    public static final ClientOpcode OPCODE_20 = new ClientOpcode(20, -2);
    public static final ClientOpcode OPCODE_21 = new ClientOpcode(21, 1);
    public static final ClientOpcode OPCODE_22 = new ClientOpcode(22, 11);
    public static final ClientOpcode OPCODE_23 = new ClientOpcode(23, -2);
    public static final ClientOpcode OPCODE_80 = new ClientOpcode(80, 2);
    public static final ClientOpcode OPCODE_25 = new ClientOpcode(25, 2);
    public static final ClientOpcode OPCODE_120 = new ClientOpcode(120, 6);
    public static final ClientOpcode OPCODE_27 = new ClientOpcode(27, -2);
    public static final ClientOpcode OPCODE_28 = new ClientOpcode(28, -2);
    public static final ClientOpcode OPCODE_83 = new ClientOpcode(83, 5);
    public static final ClientOpcode OPCODE_119 = new ClientOpcode(119, 20);
    public static final ClientOpcode OPCODE_31 = new ClientOpcode(31, -2);
    public static final ClientOpcode OPCODE_32 = new ClientOpcode(32, 4);
    static final ClientOpcode OPCODE_33 = new ClientOpcode(33, -2);
    public static final ClientOpcode OPCODE_34 = new ClientOpcode(34, 6);
    public static final ClientOpcode OPCODE_35 = new ClientOpcode(35, -2);
    public static final ClientOpcode OPCODE_116 = new ClientOpcode(116, 20);
    public static final ClientOpcode OPCODE_37 = new ClientOpcode(37, -2);
    public static final ClientOpcode OPCODE_38 = new ClientOpcode(38, 7);
    public static final ClientOpcode OPCODE_39 = new ClientOpcode(39, 7);
    public static final ClientOpcode OPCODE_40 = new ClientOpcode(40, 0);
    public static final ClientOpcode OPCODE_41 = new ClientOpcode(41, 6);
    public static final ClientOpcode OPCODE_42 = new ClientOpcode(42, -2);
    public static final ClientOpcode OPCODE_43 = new ClientOpcode(43, -2);
    public static final ClientOpcode OPCODE_122 = new ClientOpcode(122, 12);
    public static final ClientOpcode OPCODE_45 = new ClientOpcode(45, 5);
    public static final ClientOpcode OPCODE_81 = new ClientOpcode(81, 5);
    public static final ClientOpcode OPCODE_47 = new ClientOpcode(47, -2);
    public static final ClientOpcode OPCODE_48 = new ClientOpcode(48, -1);
    public static final ClientOpcode OPCODE_49 = new ClientOpcode(49, 10);
    public static final ClientOpcode OPCODE_50 = new ClientOpcode(50, 10);
    public static final ClientOpcode OPCODE_51 = new ClientOpcode(51, 1);
    public static final ClientOpcode OPCODE_87 = new ClientOpcode(87, 7);
    public static final ClientOpcode OPCODE_46 = new ClientOpcode(46, 1);
    public static final ClientOpcode OPCODE_13 = new ClientOpcode(13, 6);
    public static final ClientOpcode OPCODE_55 = new ClientOpcode(55, -2);
    public static final ClientOpcode OPCODE_56 = new ClientOpcode(56, 5);
    public static final ClientOpcode OPCODE_57 = new ClientOpcode(57, 4);
    public static final ClientOpcode OPCODE_26 = new ClientOpcode(26, 14);
    public static final ClientOpcode OPCODE_59 = new ClientOpcode(59, 6);
    public static final ClientOpcode OPCODE_60 = new ClientOpcode(60, 6);
    public static final ClientOpcode OPCODE_61 = new ClientOpcode(61, 6);
    public static final ClientOpcode OPCODE_121 = new ClientOpcode(121, -2);
    public static final ClientOpcode OPCODE_63 = new ClientOpcode(63, 28);
    public static final ClientOpcode OPCODE_73 = new ClientOpcode(73, 14);
    public static final ClientOpcode OPCODE_65 = new ClientOpcode(65, 1);
    public static final ClientOpcode OPCODE_85 = new ClientOpcode(85, 8);
    public static final ClientOpcode OPCODE_67 = new ClientOpcode(67, 5);
    public static final ClientOpcode OPCODE_44 = new ClientOpcode(44, 9);
    public static final ClientOpcode OPCODE_69 = new ClientOpcode(69, 8);
    public static final ClientOpcode OPCODE_70 = new ClientOpcode(70, 6);
    public static final ClientOpcode OPCODE_71 = new ClientOpcode(71, -1);
    public static final ClientOpcode OPCODE_72 = new ClientOpcode(72, 1);
    public static final ClientOpcode OPCODE_54 = new ClientOpcode(54, 6);
    public static final ClientOpcode OPCODE_0 = new ClientOpcode(0, 3);
    public static final ClientOpcode OPCODE_30 = new ClientOpcode(30, -1);
    public static final ClientOpcode OPCODE_99 = new ClientOpcode(99, 7);
    public static final ClientOpcode OPCODE_77 = new ClientOpcode(77, -2);
    public static final ClientOpcode OPCODE_117 = new ClientOpcode(117, 4);
    public static final ClientOpcode OPCODE_79 = new ClientOpcode(79, 12);
    public static final ClientOpcode OPCODE_58 = new ClientOpcode(58, 4);
    public static final ClientOpcode OPCODE_7 = new ClientOpcode(7, 4);
    public static final ClientOpcode OPCODE_78 = new ClientOpcode(78, 6);
    public static final ClientOpcode OPCODE_64 = new ClientOpcode(64, 0);
    public static final ClientOpcode OPCODE_84 = new ClientOpcode(84, 8);
    public static final ClientOpcode OPCODE_105 = new ClientOpcode(105, 5);
    public static final ClientOpcode OPCODE_111 = new ClientOpcode(111, 1);
    public static final ClientOpcode OPCODE_115 = new ClientOpcode(115, 1);
    public static final ClientOpcode OPCODE_88 = new ClientOpcode(88, -2);
    public static final ClientOpcode OPCODE_89 = new ClientOpcode(89, 4);
    public static final ClientOpcode OPCODE_90 = new ClientOpcode(90, 4);
    public static final ClientOpcode OPCODE_91 = new ClientOpcode(91, 5);
    public static final ClientOpcode OPCODE_92 = new ClientOpcode(92, 3);
    public static final ClientOpcode OPCODE_53 = new ClientOpcode(53, 6);
    public static final ClientOpcode OPCODE_94 = new ClientOpcode(94, 2);
    public static final ClientOpcode OPCODE_9 = new ClientOpcode(9, 0);
    public static final ClientOpcode OPCODE_129 = new ClientOpcode(129, 7);
    public static final ClientOpcode OPCODE_97 = new ClientOpcode(97, 4);
    public static final ClientOpcode OPCODE_98 = new ClientOpcode(98, 2);
    public static final ClientOpcode OPCODE_76 = new ClientOpcode(76, 2);
    public static final ClientOpcode OPCODE_100 = new ClientOpcode(100, 0);
    public static final ClientOpcode OPCODE_101 = new ClientOpcode(101, -2);
    public static final ClientOpcode OPCODE_102 = new ClientOpcode(102, 6);
    public static final ClientOpcode OPCODE_93 = new ClientOpcode(93, -2);
    public static final ClientOpcode OPCODE_96 = new ClientOpcode(96, 0);
    public static final ClientOpcode OPCODE_74 = new ClientOpcode(74, 8);
    public static final ClientOpcode OPCODE_36 = new ClientOpcode(36, -2);
    public static final ClientOpcode OPCODE_114 = new ClientOpcode(114, -2);
    public static final ClientOpcode OPCODE_108 = new ClientOpcode(108, 8);
    public static final ClientOpcode OPCODE_109 = new ClientOpcode(109, 7);
    public static final ClientOpcode OPCODE_104 = new ClientOpcode(104, 10);
    public static final ClientOpcode OPCODE_52 = new ClientOpcode(52, 4);
    public static final ClientOpcode OPCODE_112 = new ClientOpcode(112, 9);
    public static final ClientOpcode OPCODE_113 = new ClientOpcode(113, -1);
    public static final ClientOpcode OPCODE_86 = new ClientOpcode(86, 0);
    public static final ClientOpcode OPCODE_133 = new ClientOpcode(133, 17);
    public static final ClientOpcode OPCODE_125 = new ClientOpcode(125, -2);
    public static final ClientOpcode OPCODE_12 = new ClientOpcode(12, -2);
    public static final ClientOpcode OPCODE_118 = new ClientOpcode(118, 8);
    public static final ClientOpcode OPCODE_24 = new ClientOpcode(24, 8);
    public static final ClientOpcode OPCODE_66 = new ClientOpcode(66, 6);
    public static final ClientOpcode OPCODE_29 = new ClientOpcode(29, -1);
    public static final ClientOpcode OPCODE_82 = new ClientOpcode(82, -1);
    public static final ClientOpcode OPCODE_123 = new ClientOpcode(123, -1);
    public static final ClientOpcode OPCODE_124 = new ClientOpcode(124, 22);
    public static final ClientOpcode OPCODE_107 = new ClientOpcode(107, 0);
    public static final ClientOpcode OPCODE_126 = new ClientOpcode(126, 2);
    public static final ClientOpcode OPCODE_127 = new ClientOpcode(127, 1);
    public static final ClientOpcode OPCODE_128 = new ClientOpcode(128, 2);
    public static final ClientOpcode OPCODE_106 = new ClientOpcode(106, 10);
    public static final ClientOpcode OPCODE_130 = new ClientOpcode(130, 16);
    public static final ClientOpcode OPCODE_131 = new ClientOpcode(131, 2);
    public static final ClientOpcode OPCODE_132 = new ClientOpcode(132, -2);
    public static final ClientOpcode OPCODE_95 = new ClientOpcode(95, -1);
    public static final ClientOpcode OPCODE_134 = new ClientOpcode(134, 27);
    public static final ClientOpcode OPCODE_135 = new ClientOpcode(135, 3);
    public static final ClientOpcode OPCODE_136 = new ClientOpcode(136, -2);

    /**
     * Holds the constructor's opcode argument multiplied by a constant, wrapped to 32 bits, not
     * the raw number. For example, OPCODE_0 stores 0 here whatever the multiplier is. Code that
     * compares against this field must use the same scaled form.
     */
    public final int opcode;
    /**
     * Scaled the same way as opcode. The arguments include -1 and -2 as well as non-negative
     * counts, and each is multiplied before storage, so OPCODE_3 (argument 0) stores 0 while the
     * others store the wrapped product.
     */
    public final int operandCount;

    /**
     * Both multiplications use int arithmetic, so large products wrap silently rather than
     * throwing.
     */
    ClientOpcode(int opcode, int operandCount) {
        this.opcode = -1983541935 * opcode;
        this.operandCount = -2002602317 * operandCount;
    }

    /**
     * Each call builds a new 137-element array in index order 0 to 136. A caller may reorder or
     * overwrite it without affecting other callers or the constants.
     */
    public static ClientOpcode[] values() {
        return new ClientOpcode[]{OPCODE_0, OPCODE_1, OPCODE_2, OPCODE_3, OPCODE_4, OPCODE_5, OPCODE_6, OPCODE_7, OPCODE_8, OPCODE_9, OPCODE_10, OPCODE_11, OPCODE_12, OPCODE_13, OPCODE_14, OPCODE_15, OPCODE_16, OPCODE_17, OPCODE_18, OPCODE_19, OPCODE_20, OPCODE_21, OPCODE_22, OPCODE_23, OPCODE_24, OPCODE_25, OPCODE_26, OPCODE_27, OPCODE_28, OPCODE_29, OPCODE_30, OPCODE_31, OPCODE_32, OPCODE_33, OPCODE_34, OPCODE_35, OPCODE_36, OPCODE_37, OPCODE_38, OPCODE_39, OPCODE_40, OPCODE_41, OPCODE_42, OPCODE_43, OPCODE_44, OPCODE_45, OPCODE_46, OPCODE_47, OPCODE_48, OPCODE_49, OPCODE_50, OPCODE_51, OPCODE_52, OPCODE_53, OPCODE_54, OPCODE_55, OPCODE_56, OPCODE_57, OPCODE_58, OPCODE_59, OPCODE_60, OPCODE_61, OPCODE_62, OPCODE_63, OPCODE_64, OPCODE_65, OPCODE_66, OPCODE_67, OPCODE_68, OPCODE_69, OPCODE_70, OPCODE_71, OPCODE_72, OPCODE_73, OPCODE_74, OPCODE_75, OPCODE_76, OPCODE_77, OPCODE_78, OPCODE_79, OPCODE_80, OPCODE_81, OPCODE_82, OPCODE_83, OPCODE_84, OPCODE_85, OPCODE_86, OPCODE_87, OPCODE_88, OPCODE_89, OPCODE_90, OPCODE_91, OPCODE_92, OPCODE_93, OPCODE_94, OPCODE_95, OPCODE_96, OPCODE_97, OPCODE_98, OPCODE_99, OPCODE_100, OPCODE_101, OPCODE_102, OPCODE_103, OPCODE_104, OPCODE_105, OPCODE_106, OPCODE_107, OPCODE_108, OPCODE_109, OPCODE_110, OPCODE_111, OPCODE_112, OPCODE_113, OPCODE_114, OPCODE_115, OPCODE_116, OPCODE_117, OPCODE_118, OPCODE_119, OPCODE_120, OPCODE_121, OPCODE_122, OPCODE_123, OPCODE_124, OPCODE_125, OPCODE_126, OPCODE_127, OPCODE_128, OPCODE_129, OPCODE_130, OPCODE_131, OPCODE_132, OPCODE_133, OPCODE_134, OPCODE_135, OPCODE_136};
    }

    /**
     * Builds exactly the same array contents and order as values(). A new array is made on every
     * call, so the two results are never the same object.
     */
    public static ClientOpcode[] valueArray() {
        return new ClientOpcode[]{OPCODE_0, OPCODE_1, OPCODE_2, OPCODE_3, OPCODE_4, OPCODE_5, OPCODE_6, OPCODE_7, OPCODE_8, OPCODE_9, OPCODE_10, OPCODE_11, OPCODE_12, OPCODE_13, OPCODE_14, OPCODE_15, OPCODE_16, OPCODE_17, OPCODE_18, OPCODE_19, OPCODE_20, OPCODE_21, OPCODE_22, OPCODE_23, OPCODE_24, OPCODE_25, OPCODE_26, OPCODE_27, OPCODE_28, OPCODE_29, OPCODE_30, OPCODE_31, OPCODE_32, OPCODE_33, OPCODE_34, OPCODE_35, OPCODE_36, OPCODE_37, OPCODE_38, OPCODE_39, OPCODE_40, OPCODE_41, OPCODE_42, OPCODE_43, OPCODE_44, OPCODE_45, OPCODE_46, OPCODE_47, OPCODE_48, OPCODE_49, OPCODE_50, OPCODE_51, OPCODE_52, OPCODE_53, OPCODE_54, OPCODE_55, OPCODE_56, OPCODE_57, OPCODE_58, OPCODE_59, OPCODE_60, OPCODE_61, OPCODE_62, OPCODE_63, OPCODE_64, OPCODE_65, OPCODE_66, OPCODE_67, OPCODE_68, OPCODE_69, OPCODE_70, OPCODE_71, OPCODE_72, OPCODE_73, OPCODE_74, OPCODE_75, OPCODE_76, OPCODE_77, OPCODE_78, OPCODE_79, OPCODE_80, OPCODE_81, OPCODE_82, OPCODE_83, OPCODE_84, OPCODE_85, OPCODE_86, OPCODE_87, OPCODE_88, OPCODE_89, OPCODE_90, OPCODE_91, OPCODE_92, OPCODE_93, OPCODE_94, OPCODE_95, OPCODE_96, OPCODE_97, OPCODE_98, OPCODE_99, OPCODE_100, OPCODE_101, OPCODE_102, OPCODE_103, OPCODE_104, OPCODE_105, OPCODE_106, OPCODE_107, OPCODE_108, OPCODE_109, OPCODE_110, OPCODE_111, OPCODE_112, OPCODE_113, OPCODE_114, OPCODE_115, OPCODE_116, OPCODE_117, OPCODE_118, OPCODE_119, OPCODE_120, OPCODE_121, OPCODE_122, OPCODE_123, OPCODE_124, OPCODE_125, OPCODE_126, OPCODE_127, OPCODE_128, OPCODE_129, OPCODE_130, OPCODE_131, OPCODE_132, OPCODE_133, OPCODE_134, OPCODE_135, OPCODE_136};
    }

    /**
     * Casts both arguments to PriorityItem and delegates to PriorityItem.comparePriority. Passing
     * any other type raises ClassCastException at the cast.
     */
    public static int compareElements(SortOrder order, Object first, Object second) {
        if (order == null) return order.compare(first, first);
        // The order argument is not consulted on this path; the comparison result comes entirely
        // from comparePriority.
        return PriorityItem.comparePriority((PriorityItem) first, (PriorityItem) second);
    }

    // Returns 1 when the viewport instruction was handled, 2 when the opcode is not one of them.
    static int executeClientOpcode(int opcode, CacheEntry scriptContext, boolean flag, int guard) {
        // Every branch that matches an opcode first checks guard against one fixed value and
        // throws IllegalStateException if it differs. The catch below turns that, and any stack
        // index failure, into the wrapped exception. The final return of 2 for an unknown opcode
        // runs without checking guard.
        try {
            if (6200 == opcode) {
                if(guard != 1588788298) throw new IllegalStateException();
                // The stored stack size is adjusted by a constant first. The two arguments are
                // then read at the scaled index and the slot just above it, so this adjustment
                // must happen before the reads.
                ScriptStack.intStackSize -= -2142649350;
                // Both arguments are passed through GraphicsUtil.pow2Scale before the short cast.
                // The cast keeps only the low 16 bits, so a scaled result above 32767 becomes
                // negative and falls into the default below.
                client.viewportFovSmall = (short) GraphicsUtil.pow2Scale(ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize], (byte) 120);
                // Zero or negative means no usable value, and the field falls back to 256. For
                // example, an input that scales to 40000 casts to -25536, which is negative, so
                // the field becomes 256.
                if (client.viewportFovSmall <= 0) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    client.viewportFovSmall = 256;
                }

                // The second argument sits one slot above the first and gets the same scaling and
                // the same 256 default, but without a second guard check.
                client.viewportFovLarge = (short) GraphicsUtil.pow2Scale(ScriptStack.intStack[1 + -1023999147 * ScriptStack.intStackSize], (byte) 21);
                if (client.viewportFovLarge <= 0) {
                    client.viewportFovLarge = 256;
                }

                return 1;
            } else if (opcode == 6201) {
                // Unlike 6200, both values are stored as given, without pow2Scale.
                if(guard != 1588788298) throw new IllegalStateException();
                ScriptStack.intStackSize -= -2142649350;
                // Zoom height comes from the lower slot and zoom width from the one above. Opcode
                // 6204 pushes them back in the same order, so a later read sees them at the same
                // relative positions.
                client.viewportZoomHeight = (short) ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
                if (client.viewportZoomHeight <= 0) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    client.viewportZoomHeight = 256;
                }

                // The fallback for width is 320, unlike 256 for height. An argument of 0, or one
                // whose low 16 bits give a negative short such as 65535, ends up as 320.
                client.viewportZoomWidth = (short) ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
                if (client.viewportZoomWidth <= 0) {
                    client.viewportZoomWidth = 320;
                }

                return 1;
            } else if (6202 == opcode) {
                if(guard != 1588788298) throw new IllegalStateException();
                // This instruction uses a different size adjustment from 6200 and 6201 and reads
                // four slots, from the scaled index up to index plus 3. They are taken in the
                // order height minimum, height maximum, width minimum and width maximum.
                ScriptStack.intStackSize -= 9668596;
                // A non-positive minimum becomes 1. Clamping it before the maximum is read lets
                // the maximum check below compare against the corrected value.
                client.viewportHeightMin = (short) ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
                if (client.viewportHeightMin <= 0) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    client.viewportHeightMin = 1;
                }

                // A maximum of 0 or less means no upper limit and becomes 32767, the largest
                // short. A positive maximum below the minimum is raised to the minimum. For
                // example, minimum 600 and maximum 400 leave both at 600, while minimum 0 and
                // maximum 500 give 1 and 500.
                client.viewportHeightMax = (short) ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
                if (client.viewportHeightMax <= 0) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    client.viewportHeightMax = 32767;
                } else if (client.viewportHeightMax < client.viewportHeightMin) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    // After this step, viewportHeightMax >= viewportHeightMin always holds,
                    // because both paths above either set the maximum to 32767 or make it at least
                    // the minimum.
                    client.viewportHeightMax = client.viewportHeightMin;
                }

                // Width limits follow the same rules as height, from slots +2 and +3: a minimum at
                // or below 0 becomes 1.
                client.viewportWidthMin = (short) ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 2];
                if (client.viewportWidthMin <= 0) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    client.viewportWidthMin = 1;
                }

                // A maximum at or below 0 becomes 32767, and one below the width minimum is raised
                // to it. The width limits do not depend on the height limits.
                client.viewportWidthMax = (short) ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 3];
                if (client.viewportWidthMax <= 0) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    client.viewportWidthMax = 32767;
                } else if (client.viewportWidthMax < client.viewportWidthMin) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    client.viewportWidthMax = client.viewportWidthMin;
                }

                return 1;
            } else if (opcode == 6203) {
                if(guard != 1588788298) throw new IllegalStateException();
                // With no viewport component, the script still gets two values so that its stack
                // stays balanced, and -1 marks that no size is available.
                if (client.viewportComponent != null) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    // The layout runs before the reads below. Without it, viewportWidth
                    // and viewportHeight would hold whatever an earlier layout left
                    // there. The component's width and height fields are multiplied by constants,
                    // as the fields here are.
                    ClientUtils2.layoutViewport(0, 0, client.viewportComponent.width * -1805166981, client.viewportComponent.height * -2133353239, false, -1546790714);
                    // Each push changes the stored size inside the index expression and then
                    // writes one below the scaled result, so the size update always happens before
                    // the slot is chosen. Width is pushed first and height second. Both come out
                    // multiplied by constants as they are written.
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.viewportWidth * -8548079;
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 819474861 * client.viewportHeight;
                } else {
                    // These are the same two pushes as in the other branch, with -1 in place of
                    // both sizes.
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1;
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1;
                }

                return 1;
            } else if (6204 == opcode) {
                if(guard != 1588788298) throw new IllegalStateException();
                // These are the raw short values stored by 6201, after any 256 or 320 defaults,
                // pushed height first and then width.
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.viewportZoomHeight;
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.viewportZoomWidth;
                return 1;
            } else if (6205 == opcode) {
                if(guard != 1588788298) throw new IllegalStateException();
                // The stored field-of-view values pass through ComponentState.convertFov before
                // being pushed, unlike 6204, which pushes its fields unchanged. The small value
                // goes first and the large value second, matching the order 6200 read them.
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ComponentState.convertFov(client.viewportFovSmall, 135299876);
                ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ComponentState.convertFov(client.viewportFovLarge, 135299876);
                return 1;
            } else {
                if (opcode == 6220) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    // Always pushes the constant 0 and reads no client state.
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
                    return 1;
                } else if (6221 == opcode) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    // Like 6220, pushes the constant 0 no matter what the client holds.
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
                    return 1;
                } else if (opcode == 6222) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    // The canvas width and height come from the client, not from the viewport
                    // component. They are unaffected by the limits set in opcode 6202.
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -250679513 * client.displayWidth;
                    return 1;
                } else if (6223 == opcode) {
                    if(guard != 1588788298) throw new IllegalStateException();
                    // Like 6222, this reads a client display field rather than the component,
                    // scaled by its own constant.
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.displayHeight * -1725306701;
                    return 1;
                } else {
                    // Here 2 tells the caller that this handler does not own the opcode, so it can
                    // try another handler. Nothing is read from or written to the stack on this
                    // path.
                    return 2;
                }
            }
        } catch (RuntimeException e) {
            // Every RuntimeException is rethrown through ExceptionWrapper.wrap with a fixed tag
            // string. This includes a guard mismatch and an array index out of bounds from a stack
            // underflow or overflow, so callers never see the raw exception type.
            throw ExceptionWrapper.wrap(e, "mv.br(" + ')');
        }
    }

    public static ClientOpcode[] indexedValues() {
        // The array length of 137 matches the highest constant number, 136, plus one. Adding a
        // constant with a higher number would need a larger array here, and matching entries in
        // values() and valueArray().
        ClientOpcode[] mvs = new ClientOpcode[137];
        // Each slot is filled one by one, so indexedValues()[n] is the constant built with number
        // n. The result has the same contents as values() but is built by direct assignment.
        mvs[0] = OPCODE_0;
        mvs[1] = OPCODE_1;
        mvs[2] = OPCODE_2;
        mvs[3] = OPCODE_3;
        mvs[4] = OPCODE_4;
        mvs[5] = OPCODE_5;
        mvs[6] = OPCODE_6;
        mvs[7] = OPCODE_7;
        mvs[8] = OPCODE_8;
        mvs[9] = OPCODE_9;
        mvs[10] = OPCODE_10;
        mvs[11] = OPCODE_11;
        mvs[12] = OPCODE_12;
        mvs[13] = OPCODE_13;
        mvs[14] = OPCODE_14;
        mvs[15] = OPCODE_15;
        mvs[16] = OPCODE_16;
        mvs[17] = OPCODE_17;
        mvs[18] = OPCODE_18;
        mvs[19] = OPCODE_19;
        mvs[20] = OPCODE_20;
        mvs[21] = OPCODE_21;
        mvs[22] = OPCODE_22;
        mvs[23] = OPCODE_23;
        mvs[24] = OPCODE_24;
        mvs[25] = OPCODE_25;
        mvs[26] = OPCODE_26;
        mvs[27] = OPCODE_27;
        mvs[28] = OPCODE_28;
        mvs[29] = OPCODE_29;
        mvs[30] = OPCODE_30;
        mvs[31] = OPCODE_31;
        mvs[32] = OPCODE_32;
        mvs[33] = OPCODE_33;
        mvs[34] = OPCODE_34;
        mvs[35] = OPCODE_35;
        mvs[36] = OPCODE_36;
        mvs[37] = OPCODE_37;
        mvs[38] = OPCODE_38;
        mvs[39] = OPCODE_39;
        mvs[40] = OPCODE_40;
        mvs[41] = OPCODE_41;
        mvs[42] = OPCODE_42;
        mvs[43] = OPCODE_43;
        mvs[44] = OPCODE_44;
        mvs[45] = OPCODE_45;
        mvs[46] = OPCODE_46;
        mvs[47] = OPCODE_47;
        mvs[48] = OPCODE_48;
        mvs[49] = OPCODE_49;
        mvs[50] = OPCODE_50;
        mvs[51] = OPCODE_51;
        mvs[52] = OPCODE_52;
        mvs[53] = OPCODE_53;
        mvs[54] = OPCODE_54;
        mvs[55] = OPCODE_55;
        mvs[56] = OPCODE_56;
        mvs[57] = OPCODE_57;
        mvs[58] = OPCODE_58;
        mvs[59] = OPCODE_59;
        mvs[60] = OPCODE_60;
        mvs[61] = OPCODE_61;
        mvs[62] = OPCODE_62;
        mvs[63] = OPCODE_63;
        mvs[64] = OPCODE_64;
        mvs[65] = OPCODE_65;
        mvs[66] = OPCODE_66;
        mvs[67] = OPCODE_67;
        mvs[68] = OPCODE_68;
        mvs[69] = OPCODE_69;
        mvs[70] = OPCODE_70;
        mvs[71] = OPCODE_71;
        mvs[72] = OPCODE_72;
        mvs[73] = OPCODE_73;
        mvs[74] = OPCODE_74;
        mvs[75] = OPCODE_75;
        mvs[76] = OPCODE_76;
        mvs[77] = OPCODE_77;
        mvs[78] = OPCODE_78;
        mvs[79] = OPCODE_79;
        mvs[80] = OPCODE_80;
        mvs[81] = OPCODE_81;
        mvs[82] = OPCODE_82;
        mvs[83] = OPCODE_83;
        mvs[84] = OPCODE_84;
        mvs[85] = OPCODE_85;
        mvs[86] = OPCODE_86;
        mvs[87] = OPCODE_87;
        mvs[88] = OPCODE_88;
        mvs[89] = OPCODE_89;
        mvs[90] = OPCODE_90;
        mvs[91] = OPCODE_91;
        mvs[92] = OPCODE_92;
        mvs[93] = OPCODE_93;
        mvs[94] = OPCODE_94;
        mvs[95] = OPCODE_95;
        mvs[96] = OPCODE_96;
        mvs[97] = OPCODE_97;
        mvs[98] = OPCODE_98;
        mvs[99] = OPCODE_99;
        mvs[100] = OPCODE_100;
        mvs[101] = OPCODE_101;
        mvs[102] = OPCODE_102;
        mvs[103] = OPCODE_103;
        mvs[104] = OPCODE_104;
        mvs[105] = OPCODE_105;
        mvs[106] = OPCODE_106;
        mvs[107] = OPCODE_107;
        mvs[108] = OPCODE_108;
        mvs[109] = OPCODE_109;
        mvs[110] = OPCODE_110;
        mvs[111] = OPCODE_111;
        mvs[112] = OPCODE_112;
        mvs[113] = OPCODE_113;
        mvs[114] = OPCODE_114;
        mvs[115] = OPCODE_115;
        mvs[116] = OPCODE_116;
        mvs[117] = OPCODE_117;
        mvs[118] = OPCODE_118;
        mvs[119] = OPCODE_119;
        mvs[120] = OPCODE_120;
        mvs[121] = OPCODE_121;
        mvs[122] = OPCODE_122;
        mvs[123] = OPCODE_123;
        mvs[124] = OPCODE_124;
        mvs[125] = OPCODE_125;
        mvs[126] = OPCODE_126;
        mvs[127] = OPCODE_127;
        mvs[128] = OPCODE_128;
        mvs[129] = OPCODE_129;
        mvs[130] = OPCODE_130;
        mvs[131] = OPCODE_131;
        mvs[132] = OPCODE_132;
        mvs[133] = OPCODE_133;
        mvs[134] = OPCODE_134;
        mvs[135] = OPCODE_135;
        mvs[136] = OPCODE_136;
        // A new array is returned on each call, so callers own it and may change it freely.
        return mvs;
    }
}
