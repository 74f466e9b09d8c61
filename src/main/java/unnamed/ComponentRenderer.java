/*
 * Draws a single-line text field with a selection highlight and a caret. Layout and colour setters
 * store the box position, size, padding, selection bounds and four colours in encoded fields. The
 * draw methods read those fields back, clip to the box, split the entry's text into the parts
 * before, inside and after the selection, fill a box behind each selected glyph, draw the three
 * parts in their colours and, if enabled, a vertical caret line. A layout setter and a colour
 * setter should run before drawing, since fields left at zero give a zero-sized clip and zero
 * colours. The draw methods share one algorithm and vary in receiver, exception wrapping, a mode
 * byte and which canvas calls they use; a percent-encoder and small label and list helpers sit
 * alongside.
 */
package unnamed;

/**
 * Holds one widget's layout, selection and colours; instances are filled by the setLayout-style
 * and setColours-style calls and then drawn by the instance draw methods or passed to the static
 * ones.
 */
public class ComponentRenderer {
    // Field values are stored multiplied by odd constants and multiplied back when read.
    int x;
    /**
     * With x, the top-left corner of the clip box that the text is drawn inside.
     */
    int y;
    /**
     * Width of the clip box; also passed to HashedEntry.horizontalOffset to place the text
     * horizontally.
     */
    int width;
    /**
     * Height of the clip box; also caps the caret height and is passed to verticalOffset.
     */
    int rowHeight;
    /**
     * Subtracted from the text origin, so a larger value moves the text left relative to the box
     * while the clip stays put.
     */
    int paddingLeft;
    /**
     * Subtracted from the origin's y in the same way, moving the text up inside the box.
     */
    int paddingTop;
    /**
     * Caret end of the selection: the caret is placed at the end of the range from 0 to this
     * value, even when it is below selectionStart.
     */
    int selectionEnd = 0;
    /**
     * Other end of the selection; the draw methods order the pair before splitting, and an equal
     * pair gives a zero-length selected range.
     */
    int selectionStart = 0;
    /**
     * When true, the draw methods add a vertical caret line at the selectionEnd position.
     */
    boolean border;
    /**
     * Colour of the text outside the selection and of the main caret line.
     */
    int primaryColour;
    /**
     * Passed as the second colour to every text draw and used for a second caret line one pixel
     * right and down; -1 suppresses that line.
     */
    int secondaryColour;
    /**
     * Colour of the selected text.
     */
    int tertiaryColour;
    /**
     * Fill colour of the boxes drawn behind each selected glyph.
     */
    int outlineColour;
    static final int ORIGIN = 0;

    /**
     * Stores every layout and selection value, each with its own multiplier; nothing is checked,
     * so negative sizes or bounds past the text end reach the draw methods as given.
     */
    public void setLayout(int x, int y, int width, int rowHeight, int paddingLeft, int paddingTop, int selectionEnd, int selectionStart, boolean border) {
        this.x = x * 1952972527;
        this.y = y * 1451434179;
        this.width = width * 1530080771;
        this.rowHeight = rowHeight * -2114606617;
        this.paddingLeft = paddingLeft * 1805453055;
        this.paddingTop = paddingTop * -1894725789;
        this.selectionEnd = selectionEnd * 1905836177;
        this.selectionStart = selectionStart * 1392395843;
        this.border = border;
    }

    /**
     * Static form of setColours: writes the four colours straight into the component's fields with
     * the same multipliers.
     */
    public static void setColoursOf(ComponentRenderer component, int primary, int secondary, int tertiary, int outline) {
        if (component == null) {
            component.setColours(primary, primary, primary, primary, primary);
            return;
        }
        component.primaryColour = primary * -1362136571;
        component.secondaryColour = secondary * -1273030311;
        component.tertiaryColour = tertiary * -1030071643;
        component.outlineColour = outline * -1409513153;
    }

    /**
     * Static draw of a component's text onto the canvas; a null canvas returns before the clip is
     * touched.
     */
    public static void drawWidget(ComponentRenderer component, HashedEntry entry, ClippedBlitter canvas) {
        if (component == null) {
            component.drawWidgetInstance(entry, canvas);
        }
        if (canvas == null) {
            return;
        }
        // The canvas ascent both turns the box top into a baseline and bounds the caret height.
        int blitHeight = canvas.ascent;
        // Caret height is the smaller of the row height and 90% of the ascent, truncated:
        // rowHeight 20 with ascent 12 gives min(20, 10) = 10.
        int minimum = Math.min(component.rowHeight * -690267689, (int) (blitHeight * 0.9F));
        // The entry supplies a horizontal offset computed from the box width and a vertical one
        // from the row height.
        int baseX = HashedEntry.horizontalOffset(entry, 936209579 * component.width, -972277552);
        int baseY = entry.verticalOffset(-690267689 * component.rowHeight, (byte) 0);
        // Origin is box corner plus entry offset minus padding: x 100, baseX 5, paddingLeft 3
        // gives originX 102; originY also adds the ascent so it lies on the baseline.
        int originX = baseX + (component.x * -1080496113 - component.paddingLeft * -1489897217);
        int originY = baseY + (component.y * 723292139 - 1948185163 * component.paddingTop) + blitHeight;
        // Clip covers (x, y) to (x + width, y + rowHeight), so text moved by the offsets or
        // padding is cut at the box edges; this method does not reset the clip afterwards.
        Drawing.setClip(component.x * -1080496113, component.y * 723292139, component.x * -1080496113 + 936209579 * component.width, 723292139 * component.y + -690267689 * component.rowHeight);
        int spanStart = -1554532757 * component.selectionStart;
        int spanEnd = -337444751 * component.selectionEnd;
        // Ordering the bounds keeps the three ranges consecutive: selectionStart 7 and
        // selectionEnd 3 become 3 to 7, while the caret range below still ends at 3.
        if (spanStart > spanEnd) {
            int temp = spanStart;
            spanStart = spanEnd;
            spanEnd = temp;
        }
        // Text is split into 0 to start, start to end, and end to the entry length.
        TextRange before = entry.subRange(0, spanStart, 1633479561);
        TextRange selected = entry.subRange(spanStart, spanEnd, 939833770);
        TextRange after = entry.subRange(spanEnd, entry.length(1959896966), 1437797438);
        // Uses the raw selectionEnd, not the ordered end, so the caret follows that side of a
        // reversed selection.
        TextRange all = entry.subRange(0, component.selectionEnd * -337444751, -259904901);
        // Highlight boxes are filled first so the text drawn afterwards lies on top of them.
        if (!selected.isEmptyAt(-258576131)) {
            // Each box is as tall as the canvas's upper plus lower extent.
            int baseline = canvas.upperExtent + canvas.lowerExtent;
            for (int index = 0; index < selected.getSpanLength(1857265310); index++) {
                // Each marker gives a glyph's x (start) and y (end) within the range; its box
                // starts there, is raised by the ascent from the baseline, and is as wide as the
                // marker's symbol on this canvas.
                Marker marker = selected.getTokenAt(index, -1158032911);
                int drawX = marker.start * -1333754181 + originX;
                int glyph = Blitter.charWidth(canvas, marker.symbol);
                Drawing.fillRect(drawX, -861789389 * marker.end + originY - blitHeight, glyph, baseline, 1945757375 * component.outlineColour);
            }
        }
        if (!before.isEmptyAt(-153717040)) {
            // Before and after use the primary colour, the selection the tertiary colour; all
            // three pass the secondary colour and -1 and start from the same origin.
            canvas.drawRange(before, originX, originY, 1940884173 * component.primaryColour, 534093545 * component.secondaryColour, -1);
        }
        if (!selected.isEmptyAt(-1981437532)) {
            canvas.drawRange(selected, originX, originY, 1154874669 * component.tertiaryColour, component.secondaryColour * 534093545, -1);
        }
        if (!after.isEmptyAt(-818420423)) {
            canvas.drawRange(after, originX, originY, 1940884173 * component.primaryColour, 534093545 * component.secondaryColour, -1);
        }
        // endPointAt yields a pair of boxed Integers, the x and y offset of the end of the range
        // up to selectionEnd; the caret starts there.
        if (component.border) {
            ComponentCache pair = all.endPointAt(-1917036672);
            int markerX = originX + ((Integer) pair.first).intValue();
            int markerY = originY + ((Integer) pair.second).intValue();
            // The caret runs from markerY to markerY minus the caret height: markerY 50 with
            // height 10 spans y 50 to 40.
            int markerBottom = markerY - minimum;
            Drawing.drawLine(markerX, markerY, markerX, markerBottom, component.primaryColour * 1940884173);
            // A secondary colour of -1 skips the offset line; any other value draws it one pixel
            // right and down of the caret.
            if (534093545 * component.secondaryColour != -1) {
                Drawing.drawLine(1 + markerX, markerY + 1, 1 + markerX, markerBottom + 1, 534093545 * component.secondaryColour);
            }
        }
    }

    /**
     * Static twin of drawWidget taking a mode byte; any RuntimeException in the body is rethrown
     * through ExceptionWrapper.wrap with a fixed tag.
     */
    public static void drawWidgetChecked(ComponentRenderer component, HashedEntry entry, ClippedBlitter canvas, byte mode) {
        if (component == null) {
            component.drawWidgetTry(entry, canvas, mode);
            return;
        }
        try {
            if (canvas == null) {
                // Both branches return, so a null canvas draws nothing whatever the mode.
                if (mode == 121) {
                    return;
                }
                return;
            }
            int blitHeight = canvas.ascent;
            int minimum = Math.min(component.rowHeight * -690267689, (int) (blitHeight * 0.9F));
            int baseX = HashedEntry.horizontalOffset(entry, 936209579 * component.width, -199854140);
            int baseY = entry.verticalOffset(-690267689 * component.rowHeight, (byte) 0);
            int originX = baseX + (component.x * -1080496113 - component.paddingLeft * -1489897217);
            int originY = baseY + (component.y * 723292139 - 1948185163 * component.paddingTop) + blitHeight;
            Drawing.setClip(component.x * -1080496113, component.y * 723292139, component.x * -1080496113 + 936209579 * component.width, 723292139 * component.y + -690267689 * component.rowHeight);
            int spanStart = -1554532757 * component.selectionStart;
            int spanEnd = -337444751 * component.selectionEnd;
            if (spanStart > spanEnd) {
                // With mode 121, reversed bounds throw here instead of being swapped.
                if (mode == 121) {
                    throw new IllegalStateException();
                }
                int temp = spanStart;
                spanStart = spanEnd;
                spanEnd = temp;
            }
            TextRange before = entry.subRange(0, spanStart, -589457764);
            TextRange selected = entry.subRange(spanStart, spanEnd, -1846907211);
            TextRange after = entry.subRange(spanEnd, entry.length(2020322175), 1731749192);
            TextRange all = entry.subRange(0, component.selectionEnd * -337444751, -1545627620);
            if (!selected.isEmptyAt(587668122)) {
                // With mode 121, a non-empty selection returns at this point, after the clip is
                // set but before anything is drawn.
                if (mode == 121) {
                    return;
                }
                int baseline = canvas.upperExtent + canvas.lowerExtent;
                for (int index = 0; index < selected.getSpanLength(-1902758053); index++) {
                    if (mode == 121) {
                        throw new IllegalStateException();
                    }
                    Marker marker = selected.getTokenAt(index, -2067560159);
                    int drawX = marker.start * -1333754181 + originX;
                    int glyph = Blitter.charWidth(canvas, marker.symbol);
                    Drawing.fillRect(drawX, -861789389 * marker.end + originY - blitHeight, glyph, baseline, 1945757375 * component.outlineColour);
                }
            }
            if (!before.isEmptyAt(-2034339495)) {
                if (mode == 121) {
                    // With mode 121, a non-empty before part throws here before any text is drawn.
                    throw new IllegalStateException();
                }
                canvas.drawRange(before, originX, originY, 1940884173 * component.primaryColour, 534093545 * component.secondaryColour, -1);
            }
            if (!selected.isEmptyAt(552874339)) {
                if (mode == 121) {
                    throw new IllegalStateException();
                }
                canvas.drawRange(selected, originX, originY, 1154874669 * component.tertiaryColour, component.secondaryColour * 534093545, -1);
            }
            if (!after.isEmptyAt(466398025)) {
                canvas.drawRange(after, originX, originY, 1940884173 * component.primaryColour, 534093545 * component.secondaryColour, -1);
            }
            if (component.border) {
                ComponentCache pair = all.endPointAt(-1917036672);
                int markerX = originX + ((Integer) pair.first).intValue();
                int markerY = originY + ((Integer) pair.second).intValue();
                int markerBottom = markerY - minimum;
                Drawing.drawLine(markerX, markerY, markerX, markerBottom, component.primaryColour * 1940884173);
                if (534093545 * component.secondaryColour != -1) {
                    // With mode 121 the offset caret line is skipped while the main line is
                    // already drawn.
                    if (mode == 121) {
                        return;
                    }
                    Drawing.drawLine(1 + markerX, markerY + 1, 1 + markerX, markerBottom + 1, 534093545 * component.secondaryColour);
                }
            }
        } catch (RuntimeException e) {
            // The wrap result is thrown, so callers receive the wrapped exception rather than the
            // original one.
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("xz.an(").append(')').toString());
        }
    }

    /**
     * Stores the same values with the same multipliers as setLayout; the flag byte is not read,
     * and a RuntimeException is rethrown wrapped.
     */
    public void setLayoutChecked(int x, int y, int width, int rowHeight, int paddingLeft, int paddingTop, int selectionEnd, int selectionStart, boolean border, byte flag) {
        try {
            this.x = x * 1952972527;
            this.y = y * 1451434179;
            this.width = width * 1530080771;
            this.rowHeight = rowHeight * -2114606617;
            this.paddingLeft = paddingLeft * 1805453055;
            this.paddingTop = paddingTop * -1894725789;
            this.selectionEnd = selectionEnd * 1905836177;
            this.selectionStart = selectionStart * 1392395843;
            this.border = border;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("xz.ap(").append(')').toString());
        }
    }

    /**
     * Looks up a font by the icon's type, applies it to the scene at (x, y), then draws the icon
     * with that font and scale; the font is applied before the icon is drawn.
     */
    public static void drawLabel(SceneState scene, MapIconBase icon, int x, int y, float scale) {
        if (scene == null) {
            scene.setRegion(x, x, x, x, x, x);
        }
        Font2 font = ArchiveLoader.getFont(icon.getIconType(-2038361466), -290890537);
        scene.applyFont(font, x, y, (byte) 1);
        scene.drawIcon(icon, font, x, y, scale, -1995127823);
    }

    /**
     * Stores the four colours with the multipliers the draw methods undo when reading them; the
     * fifth argument is not stored.
     */
    public void setColours(int primary, int secondary, int tertiary, int outline, int unused) {
        try {
            primaryColour = primary * -1362136571;
            secondaryColour = secondary * -1273030311;
            tertiaryColour = tertiary * -1030071643;
            outlineColour = outline * -1409513153;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("xz.aj(").append(')').toString());
        }
    }

    /**
     * Same stores and multipliers as setLayout, so either setter leaves identical field values.
     */
    public void setLayoutPadded(int x, int y, int width, int rowHeight, int paddingLeft, int paddingTop, int selectionEnd, int selectionStart, boolean border) {
        this.x = x * 1952972527;
        this.y = y * 1451434179;
        this.width = width * 1530080771;
        this.rowHeight = rowHeight * -2114606617;
        this.paddingLeft = paddingLeft * 1805453055;
        this.paddingTop = paddingTop * -1894725789;
        this.selectionEnd = selectionEnd * 1905836177;
        this.selectionStart = selectionStart * 1392395843;
        this.border = border;
    }

    /**
     * Same stores and multipliers as setLayout.
     */
    public void setLayoutAlt(int x, int y, int width, int rowHeight, int paddingLeft, int paddingTop, int selectionEnd, int selectionStart, boolean border) {
        this.x = x * 1952972527;
        this.y = y * 1451434179;
        this.width = width * 1530080771;
        this.rowHeight = rowHeight * -2114606617;
        this.paddingLeft = paddingLeft * 1805453055;
        this.paddingTop = paddingTop * -1894725789;
        this.selectionEnd = selectionEnd * 1905836177;
        this.selectionStart = selectionStart * 1392395843;
        this.border = border;
    }

    /**
     * Returns list.isEmptyNodes() unchanged, so a list that call reports as empty counts as ready.
     */
    public static boolean isReady(NodeList list) {
        if (list == null) {
            list.createIterator();
        }
        return list.isEmptyNodes();
    }

    /**
     * Instance form of drawWidget: reads this object's fields and follows the same steps, order,
     * clip and caret rule.
     */
    public void drawWidgetInstance(HashedEntry entry, ClippedBlitter canvas) {
        if (canvas == null) {
            return;
        }
        int blitHeight = canvas.ascent;
        // Same caret-height rule: min(rowHeight, 90% of the ascent).
        int minimum = Math.min(rowHeight * -690267689, (int) (blitHeight * 0.9F));
        int baseX = HashedEntry.horizontalOffset(entry, 936209579 * width, 301545330);
        int baseY = entry.verticalOffset(-690267689 * rowHeight, (byte) 0);
        int originX = baseX + (x * -1080496113 - paddingLeft * -1489897217);
        int originY = baseY + (y * 723292139 - 1948185163 * paddingTop) + blitHeight;
        Drawing.setClip(x * -1080496113, y * 723292139, x * -1080496113 + 936209579 * width, 723292139 * y + -690267689 * rowHeight);
        int spanStart = -1554532757 * selectionStart;
        int spanEnd = -337444751 * selectionEnd;
        // Bounds are ordered as in drawWidget; only the highlight and the three text parts use the
        // ordered pair.
        if (spanStart > spanEnd) {
            int temp = spanStart;
            spanStart = spanEnd;
            spanEnd = temp;
        }
        TextRange before = entry.subRange(0, spanStart, 1985134588);
        TextRange selected = entry.subRange(spanStart, spanEnd, -1280678599);
        TextRange after = entry.subRange(spanEnd, entry.length(1550001928), 1983529907);
        // Caret range again ends at the raw selectionEnd.
        TextRange all = entry.subRange(0, selectionEnd * -337444751, 519043747);
        if (!selected.isEmptyAt(-1456955546)) {
            int baseline = canvas.upperExtent + canvas.lowerExtent;
            for (int index = 0; index < selected.getSpanLength(908764920); index++) {
                Marker marker = selected.getTokenAt(index, -1602223684);
                int drawX = marker.start * -1333754181 + originX;
                int glyph = Blitter.charWidth(canvas, marker.symbol);
                Drawing.fillRect(drawX, -861789389 * marker.end + originY - blitHeight, glyph, baseline, 1945757375 * this.outlineColour);
            }
        }
        if (!before.isEmptyAt(-1843156181)) {
            canvas.drawRange(before, originX, originY, 1940884173 * primaryColour, 534093545 * secondaryColour, -1);
        }
        if (!selected.isEmptyAt(-760933426)) {
            canvas.drawRange(selected, originX, originY, 1154874669 * tertiaryColour, secondaryColour * 534093545, -1);
        }
        if (!after.isEmptyAt(-1667743484)) {
            canvas.drawRange(after, originX, originY, 1940884173 * primaryColour, 534093545 * secondaryColour, -1);
        }
        if (border) {
            ComponentCache pair = all.endPointAt(-1917036672);
            int markerX = originX + ((Integer) pair.first).intValue();
            int markerY = originY + ((Integer) pair.second).intValue();
            int markerBottom = markerY - minimum;
            Drawing.drawLine(markerX, markerY, markerX, markerBottom, primaryColour * 1940884173);
            if (534093545 * secondaryColour != -1) {
                Drawing.drawLine(1 + markerX, markerY + 1, 1 + markerX, markerBottom + 1, 534093545 * secondaryColour);
            }
        }
    }

    /**
     * Same stores as setColoursOf, into the given component.
     */
    public static void setColoursAlt(ComponentRenderer component, int primary, int secondary, int tertiary, int outline) {
        if (component == null) {
            component.setColours(primary, primary, primary, primary, primary);
            return;
        }
        component.primaryColour = primary * -1362136571;
        component.secondaryColour = secondary * -1273030311;
        component.tertiaryColour = tertiary * -1030071643;
        component.outlineColour = outline * -1409513153;
    }

    /**
     * Another instance copy of the drawWidget steps, with the same ranges, colours and caret rule.
     */
    public void drawWidgetAlt(HashedEntry entry, ClippedBlitter canvas) {
        if (canvas == null) {
            return;
        }
        int blitHeight = canvas.ascent;
        int minimum = Math.min(rowHeight * -690267689, (int) (blitHeight * 0.9F));
        int baseX = HashedEntry.horizontalOffset(entry, 936209579 * width, 1741316571);
        int baseY = entry.verticalOffset(-690267689 * rowHeight, (byte) 0);
        int originX = baseX + (x * -1080496113 - paddingLeft * -1489897217);
        int originY = baseY + (y * 723292139 - 1948185163 * paddingTop) + blitHeight;
        Drawing.setClip(x * -1080496113, y * 723292139, x * -1080496113 + 936209579 * width, 723292139 * y + -690267689 * rowHeight);
        int spanStart = -1554532757 * selectionStart;
        int spanEnd = -337444751 * selectionEnd;
        if (spanStart > spanEnd) {
            int temp = spanStart;
            spanStart = spanEnd;
            spanEnd = temp;
        }
        TextRange before = entry.subRange(0, spanStart, -1414082253);
        TextRange selected = entry.subRange(spanStart, spanEnd, -12497403);
        TextRange after = entry.subRange(spanEnd, entry.length(1740776282), -783033121);
        // Caret range ends at the raw selectionEnd, as in the other draw methods.
        TextRange all = entry.subRange(0, selectionEnd * -337444751, 504038001);
        if (!selected.isEmptyAt(672508028)) {
            int baseline = canvas.upperExtent + canvas.lowerExtent;
            for (int index = 0; index < selected.getSpanLength(1722797765); index++) {
                Marker marker = selected.getTokenAt(index, -681853876);
                int drawX = marker.start * -1333754181 + originX;
                int glyph = Blitter.charWidth(canvas, marker.symbol);
                Drawing.fillRect(drawX, -861789389 * marker.end + originY - blitHeight, glyph, baseline, 1945757375 * this.outlineColour);
            }
        }
        if (!before.isEmptyAt(-285098287)) {
            canvas.drawRange(before, originX, originY, 1940884173 * primaryColour, 534093545 * secondaryColour, -1);
        }
        if (!selected.isEmptyAt(420601478)) {
            canvas.drawRange(selected, originX, originY, 1154874669 * tertiaryColour, secondaryColour * 534093545, -1);
        }
        if (!after.isEmptyAt(-2016431417)) {
            canvas.drawRange(after, originX, originY, 1940884173 * primaryColour, 534093545 * secondaryColour, -1);
        }
        if (border) {
            ComponentCache pair = all.endPointAt(-1917036672);
            int markerX = originX + ((Integer) pair.first).intValue();
            int markerY = originY + ((Integer) pair.second).intValue();
            int markerBottom = markerY - minimum;
            Drawing.drawLine(markerX, markerY, markerX, markerBottom, primaryColour * 1940884173);
            if (534093545 * secondaryColour != -1) {
                Drawing.drawLine(1 + markerX, markerY + 1, 1 + markerX, markerBottom + 1, 534093545 * secondaryColour);
            }
        }
    }

    // Letters, digits and ".-*_" pass through, space becomes '+', anything else becomes %XX.
    public static String urlEncode(CharSequence sequence, byte flag) {
        // A RuntimeException is rethrown through ExceptionWrapper.wrap; this includes the
        // IllegalStateException raised on the first character when flag is zero or negative, while
        // an empty sequence returns "" for any flag.
        try {
            int length = sequence.length();
            // Capacity equals the input length, which fits when nothing is escaped; each escaped
            // char grows the output to three characters.
            StringBuilder builder = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                if (flag <= 0) {
                    throw new IllegalStateException();
                }
                char charAt = sequence.charAt(i);
                // Breaking out of this labelled block appends the character unchanged at the end
                // of the loop; escaping paths use continue to skip that append.
                passThrough: {
                    // 97 is 'a'; characters above 'z' fall through and fail every later test, so
                    // they get escaped.
                    if (charAt >= 97) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (charAt <= 'z') {
                            break passThrough;
                        }
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                    }
                    // Characters between 'Z' and 'a', such as '[' or '`', also fail every test and
                    // are escaped.
                    if (charAt >= 'A') {
                        if (charAt <= 'Z') {
                            break passThrough;
                        }
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                    }
                    if (charAt >= '0') {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (charAt <= '9') {
                            break passThrough;
                        }
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                    }
                    // '.', '-', '*' and '_' reach the end of the labelled block and are appended
                    // unchanged.
                    if ('.' != charAt) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (charAt != '-') {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            if (charAt != '*') {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                                if (charAt != '_') {
                                    // A space becomes '+' rather than a hex escape.
                                    if (' ' == charAt) {
                                        if (flag <= 0) {
                                            throw new IllegalStateException();
                                        }
                                        builder.append('+');
                                        continue;
                                    }
                                    // Any other character is turned into one byte by Cp1252Codec
                                    // and written as '%' plus two uppercase hex digits.
                                    byte encoded = Cp1252Codec.toCp1252Byte(charAt);
                                    builder.append('%');
                                    // The shift sign-extends negative bytes, so the mask keeps
                                    // only the high nibble: byte 0xE9 (-23) gives high 14 and low
                                    // 9, written as "%E9".
                                    int high = encoded >> 4 & 0xF;
                                    if (high >= 10) {
                                        if (flag <= 0) {
                                            throw new IllegalStateException();
                                        }
                                        // Adding 55 maps 10 to 15 onto 'A' to 'F' (65 to 70);
                                        // adding 48 maps 0 to 9 onto '0' to '9'.
                                        builder.append((char) (high + 55));
                                    } else {
                                        builder.append((char) (48 + high));
                                    }
                                    int low = encoded & 0xF;
                                    if (low >= 10) {
                                        if (flag <= 0) {
                                            throw new IllegalStateException();
                                        }
                                        builder.append((char) (low + 55));
                                        continue;
                                    } else {
                                        builder.append((char) (48 + low));
                                        continue;
                                    }
                                }
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                            }
                        }
                    }
                }
                // Reached for letters, digits and '.', '-', '*', '_'.
                builder.append(charAt);
            }
            return builder.toString();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("xz.ap(").append(')').toString());
        }
    }

    /**
     * Instance form of drawWidgetChecked with the same mode rules, but it ends the after range at
     * entry.endIndex and draws the selected and after parts with renderRange; the before part
     * still uses drawRange.
     */
    public void drawWidgetTry(HashedEntry entry, ClippedBlitter canvas, byte mode) {
        try {
            if (canvas == null) {
                if (mode == 121) {
                    return;
                }
                return;
            }
            int blitHeight = canvas.ascent;
            int minimum = Math.min(rowHeight * -690267689, (int) (blitHeight * 0.9F));
            int baseX = HashedEntry.horizontalOffset(entry, 936209579 * width, -199854140);
            int baseY = entry.verticalOffset(-690267689 * rowHeight, (byte) 0);
            int originX = baseX + (x * -1080496113 - paddingLeft * -1489897217);
            int originY = baseY + (y * 723292139 - 1948185163 * paddingTop) + blitHeight;
            Drawing.setClip(x * -1080496113, y * 723292139, x * -1080496113 + 936209579 * width, 723292139 * y + -690267689 * rowHeight);
            int spanStart = -1554532757 * selectionStart;
            int spanEnd = -337444751 * selectionEnd;
            if (spanStart > spanEnd) {
                // With mode 121, reversed bounds throw instead of being swapped.
                if (mode == 121) {
                    throw new IllegalStateException();
                }
                int temp = spanStart;
                spanStart = spanEnd;
                spanEnd = temp;
            }
            TextRange before = entry.subRange(0, spanStart, -589457764);
            TextRange selected = entry.subRange(spanStart, spanEnd, -1846907211);
            TextRange after = entry.subRange(spanEnd, entry.endIndex(2020322175), 1731749192);
            TextRange all = entry.subRange(0, selectionEnd * -337444751, -1545627620);
            if (!selected.isEmptyAt(587668122)) {
                // With mode 121, a non-empty selection returns here after the clip is set.
                if (mode == 121) {
                    return;
                }
                int baseline = canvas.upperExtent + canvas.lowerExtent;
                for (int index = 0; index < selected.getSpanLength(-1902758053); index++) {
                    if (mode == 121) {
                        throw new IllegalStateException();
                    }
                    Marker marker = selected.getTokenAt(index, -2067560159);
                    int drawX = marker.start * -1333754181 + originX;
                    int glyph = Blitter.charWidth(canvas, marker.symbol);
                    Drawing.fillRect(drawX, -861789389 * marker.end + originY - blitHeight, glyph, baseline, 1945757375 * outlineColour);
                }
            }
            if (!before.isEmptyAt(-2034339495)) {
                if (mode == 121) {
                    throw new IllegalStateException();
                }
                canvas.drawRange(before, originX, originY, 1940884173 * primaryColour, 534093545 * secondaryColour, -1);
            }
            if (!selected.isEmptyAt(552874339)) {
                if (mode == 121) {
                    throw new IllegalStateException();
                }
                // The selected part goes through renderRange with the tertiary colour, after the
                // highlight boxes.
                canvas.renderRange(selected, originX, originY, 1154874669 * tertiaryColour, secondaryColour * 534093545, -1);
            }
            if (!after.isEmptyAt(466398025)) {
                // The after part also goes through renderRange, in the primary colour.
                canvas.renderRange(after, originX, originY, 1940884173 * primaryColour, 534093545 * secondaryColour, -1);
            }
            if (border) {
                ComponentCache pair = all.endPointAt(-1917036672);
                int markerX = originX + ((Integer) pair.first).intValue();
                int markerY = originY + ((Integer) pair.second).intValue();
                int markerBottom = markerY - minimum;
                Drawing.drawLine(markerX, markerY, markerX, markerBottom, primaryColour * 1940884173);
                if (534093545 * secondaryColour != -1) {
                    // With mode 121 the offset caret line is skipped.
                    if (mode == 121) {
                        return;
                    }
                    Drawing.drawLine(1 + markerX, markerY + 1, 1 + markerX, markerBottom + 1, 534093545 * secondaryColour);
                }
            }
        } catch (RuntimeException e) {
            // Failures are rethrown wrapped, with the same tag as drawWidgetChecked.
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("xz.an(").append(')').toString());
        }
    }
}
