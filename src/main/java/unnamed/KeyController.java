/*
 * Routes keyboard and character input to one focused Widget2 held in target, editing its
 * EntityState and passing events on to the widget's Buffer2. The int key handlers set rightHeld
 * for key 81 and leftHeld for key 82. They send other accepted keys to a dispatch switch that maps
 * each code to an edit, cursor, clipboard or submit action. testPair and testIntAlt clear the two
 * flags again. The char handlers insert allowed characters into an editable entity and request a
 * refresh. Focus changes go through the set, attach, clear and release methods, which keep the
 * widget's focusFlag in step with target and queue a ClientScriptEvent from its stackC arguments
 * when focus is gained or lost.
 */
package unnamed;

public class KeyController implements IntRangeTest {

    static final int FLAG_COUNT = 2;
    static final int RESERVED_CODE = 55;

    /**
     * Set when key 82 is accepted and cleared when testPair or testIntAlt sees key 82. While it is
     * set, the dispatch switches take each key's alternate branch: word-wise delete, select-all,
     * clipboard copy/cut/paste, scrolling, or whole-text start/end.
     */
    boolean leftHeld;
    /**
     * Widget that receives input; while it is null every handler returns false. It is replaced
     * only through the set/attach methods and emptied through clearTarget, releaseCurrent or
     * releaseTarget, which also update the widget's focusFlag.
     */
    Widget2 target;
    /**
     * Set when key 81 is accepted and cleared on its release. It is passed unchanged as the
     * boolean argument to every cursor and page call, and it is one of the two conditions for
     * inserting a line feed on key 84 when the line mode is nonzero.
     */
    boolean rightHeld;

    /**
     * Starts with nothing focused and neither flag set, so all input is ignored until a widget is
     * attached.
     */
    public KeyController() {
        this.target = null;
        this.leftHeld = false;
        this.rightHeld = false;
    }

    /**
     * Handles a key code for the focused widget. acceptsKey decides whether the key is acted on
     * here, but onKey's result is returned either way, so the buffer decides whether the key
     * counts as consumed. Example: an accepted key 82 sets leftHeld and returns onKey(82). An
     * accepted key 85 goes to dispatchControl, which deletes backward and returns true, so the
     * widget is refreshed.
     */
    @Override
    public boolean testIntPair(int key, int seed) {
        try {
            if (this.target == null) {
                return false;
            } else {
                Buffer2 buffer = this.target.getBuffer(208431443);
                if (null == buffer) {
                    // With no buffer, a seed at or below 1169964509 throws instead of returning
                    // false.
                    if (seed <= 1169964509) {
                        throw new IllegalStateException();
                    }
                    return false;
                } else {
                    if (buffer.acceptsKey(key, (byte)78)) {
                        // keys 81 and 82 only track modifier state
                        switch(key) {
                        case 81:
                            this.rightHeld = true;
                            break;
                        case 82:
                            this.leftHeld = true;
                            break;
                        default:
                            // dispatchControl is given the one seed it accepts without throwing. A
                            // true result means the key was handled, so the widget is redrawn
                            // through Refresher.
                            if (this.dispatchControl(key, 384027461)) {
                                Refresher.refresh(this.target, 363788879);
                            }
                        }
                    }

                    // Reached whether or not acceptsKey passed, so an unaccepted key still reaches
                    // the buffer's own handler.
                    return buffer.onKey(key, -107984970);
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown wrapped with a tag naming this method.
            throw ExceptionWrapper.wrap(e, "kp.ap(" + ')');
        }
    }

    /**
     * Releasing key 81 or 82 clears the matching flag. Every key, those two included, returns
     * false, so a release is never reported as consumed. The seed is not read.
     */
    @Override
    public boolean testPair(int key, int seed) {
        try {
            switch(key) {
            case 81:
                this.rightHeld = false;
                return false;
            case 82:
                this.leftHeld = false;
                return false;
            default:
                return false;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kp.aj(" + ')');
        }
    }

    /**
     * Inserts a typed character into the focused entity. It needs a target, a character CharKind
     * allows, a non-null editable EntityState and a buffer; if any is missing it returns false. On
     * every guarded path seed must equal -1362136571, otherwise IllegalStateException is thrown
     * before the return.
     */
    @Override
    public boolean testCharInt(char c, int seed) {
        try {
            if (this.target == null) {
                if (seed != -1362136571) {
                    throw new IllegalStateException();
                }
                return false;
            } else if (!CharKind.isAllowedChar(c, -1652971352)) {
                if (seed != -1362136571) {
                    throw new IllegalStateException();
                }
                return false;
            } else {
                // The entity is looked up before the buffer, so a widget without an EntityState
                // returns false even if it has a buffer.
                EntityState entity = Widget2.getEntityState(this.target, 29908838);
                if (null != entity) {
                    if (seed != -1362136571) {
                        throw new IllegalStateException();
                    }

                    // A non-editable entity skips the buffer entirely and falls through to return
                    // false.
                    if (entity.isEditable((byte)0)) {
                        Buffer2 buffer = this.target.getBuffer(-1244426891);
                        if (null == buffer) {
                            if (seed != -1362136571) {
                                throw new IllegalStateException();
                            }

                            return false;
                        }

                        // acceptsChar gates only the insertion; onChar below is still called and
                        // its result returned.
                        if (buffer.acceptsChar(c, 1282664652)) {
                            if (seed != -1362136571) {
                                throw new IllegalStateException();
                            }

                            // insertChar returning true means the text changed, so only then is
                            // the widget refreshed.
                            if (entity.insertChar(c, -588414067)) {
                                if (seed != -1362136571) {
                                    throw new IllegalStateException();
                                }

                                Refresher.refresh(this.target, -1450358564);
                            }
                        }

                        // Reached only for an editable entity; the buffer's verdict is returned
                        // even when nothing was inserted.
                        return buffer.onChar(c, -1243263995);
                    }

                    if (seed != -1362136571) {
                        throw new IllegalStateException();
                    }
                }

                return false;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kp.an(" + ')');
        }
    }

    /**
     * Ignores both arguments and always returns false.
     */
    @Override
    public boolean testBoolInt(boolean control, int seed) {
        try {
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kp.ai(" + ')');
        }
    }

    /**
     * Maps a key code to an action on the focused editable entity. It returns true for every
     * listed code, even when that code's action was skipped because leftHeld was clear. Unknown
     * codes, no target, no entity or a non-editable entity give false. seed must be 384027461 on
     * each guarded path or IllegalStateException is thrown; testIntPair and testInt pass exactly
     * that value.
     */
    boolean dispatchControl(int keyCode, int seed) {
        try {
            if (this.target == null) {
                if (seed != 384027461) {
                    throw new IllegalStateException();
                }
                return false;
            } else {
                EntityState entity = Widget2.getEntityState(this.target, -698804656);
                if (null != entity) {
                    if (seed != 384027461) {
                        throw new IllegalStateException();
                    }
                    if (entity.isEditable((byte)0)) {
                        switch(keyCode) {
                        // Key 13 drops focus, which can queue the widget's stackC event through
                        // clearTarget.
                        case 13:
                            this.clearTarget(-2033261522);
                            return true;
                        // Keys 48, 65, 66 and 67 act only while leftHeld is set. Without it they
                        // still return true, so the key is swallowed with no effect and the caller
                        // refreshes anyway.
                        case 48:
                            if (this.leftHeld) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }

                                entity.selectAll(2141211753);
                            }

                            return true;
                        case 65:
                            if (this.leftHeld) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }
                                // The clipboard is fetched from Applet2 for the client on each use
                                // and handed straight to the entity.
                                entity.copy(Applet2.getClipboard(ReflectUtil.client, -1835886088), -861855548);
                            }

                            return true;
                        case 66:
                            if (this.leftHeld) {
                                EntityState.cut(entity, Applet2.getClipboard(ReflectUtil.client, -1662102096), 1474840361);
                            }

                            return true;
                        case 67:
                            if (this.leftHeld) {
                                entity.paste(Applet2.getClipboard(ReflectUtil.client, -1964094890), 695037232);
                            }

                            return true;
                        // Key 84 in line mode 0 inserts a line feed (char 10). In any other mode
                        // it inserts a line feed only when rightHeld is set and allowsNewline
                        // agrees. Otherwise the widget's stackA arguments are queued as a
                        // ClientScriptEvent and focus is cleared. Example: line mode 1 with
                        // rightHeld clear sends the script event and leaves target null.
                        case 84:
                            if (entity.getLineMode((short)7015) == 0) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }

                                // insertChar's result is not used here; the true returned below
                                // already makes the caller refresh.
                                entity.insertChar(10, 1367483373);
                            } else {
                                if (this.rightHeld) {
                                    if (seed != 384027461) {
                                        throw new IllegalStateException();
                                    }

                                    if (entity.allowsNewline((byte)90)) {
                                        if (seed != 384027461) {
                                            throw new IllegalStateException();
                                        }

                                        entity.insertChar(10, -1412842172);
                                        // Returns early so the submit path below is skipped.
                                        return true;
                                    }
                                }

                                // Reached when rightHeld is clear or allowsNewline returned false.
                                ScriptOpcodes3 opcodes = this.target.getOpcodes(-623229618);
                                ClientScriptEvent event = new ClientScriptEvent();
                                event.setSourceChecked(this.target, -1813232884);
                                event.setArgumentsChecked(opcodes.stackA, (byte)73);
                                // Appended before clearTarget runs, so on the client's queue this
                                // submit event comes ahead of any unfocus event that clearTarget
                                // adds.
                                LinkedDeque.appendTo(BackgroundLoader.getClient(735711302), event);
                                this.clearTarget(-851526037);
                            }

                            return true;
                        // Key 85 deletes backward, one word at a time while leftHeld is set.
                        case 85:
                            if (this.leftHeld) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }

                                entity.deleteWordBackward(510585660);
                            } else {
                                entity.deleteBackward((byte)-23);
                            }

                            return true;
                        // Keys 96 to 99 move the cursor. leftHeld picks word moves for 96 and 97
                        // and scrolling for 98 and 99, and rightHeld is forwarded to each move
                        // call.
                        case 96:
                            if (this.leftHeld) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }

                                EntityState.moveWordLeft(entity, this.rightHeld, (byte)-96);
                            } else {
                                entity.moveLeft(this.rightHeld, -158017368);
                            }

                            return true;
                        case 97:
                            if (this.leftHeld) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }

                                entity.moveWordRight(this.rightHeld, (byte)93);
                            } else {
                                entity.moveRight(this.rightHeld, 974803781);
                            }

                            return true;
                        case 98:
                            if (this.leftHeld) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }

                                entity.scrollUp(560851405);
                            } else {
                                entity.moveUp(this.rightHeld, (short)8220);
                            }

                            return true;
                        case 99:
                            if (this.leftHeld) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }

                                entity.scrollDown(143282957);
                            } else {
                                EntityState.moveDown(entity, this.rightHeld, -766864718);
                            }

                            return true;
                        // Key 101 deletes forward, one word at a time while leftHeld is set.
                        case 101:
                            if (this.leftHeld) {
                                entity.deleteWordForward(375710087);
                            } else {
                                entity.deleteForward(73104931);
                            }

                            return true;
                        // Keys 102 and 103 go to the line start or end, or to the start or end of
                        // the whole text while leftHeld is set.
                        case 102:
                            if (this.leftHeld) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }

                                EntityState.moveToTextStart(entity, this.rightHeld, 2078190668);
                            } else {
                                entity.moveToLineStart(this.rightHeld, (byte)1);
                            }

                            return true;
                        case 103:
                            if (this.leftHeld) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }

                                entity.moveToTextEnd(this.rightHeld, (byte)0);
                            } else {
                                entity.moveToLineEnd(this.rightHeld, (byte)49);
                            }

                            return true;
                        // Keys 104 and 105 page up or down, or scroll the view by a page while
                        // leftHeld is set.
                        case 104:
                            if (this.leftHeld) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }

                                entity.scrollPageUp(this.rightHeld, (byte)-34);
                            } else {
                                EntityState.movePageUp(entity, this.rightHeld, 1664348731);
                            }

                            return true;
                        case 105:
                            if (this.leftHeld) {
                                if (seed != 384027461) {
                                    throw new IllegalStateException();
                                }

                                entity.scrollPageDown(this.rightHeld, 636097359);
                            } else {
                                entity.movePageDown(this.rightHeld, -1189458116);
                            }

                            return true;
                        // Any other code is not handled, so testIntPair and testInt skip the
                        // refresh.
                        default:
                            return false;
                        }
                    }

                    // An entity that exists but is not editable ends here and returns false, as
                    // does a missing entity.
                    if (seed != 384027461) {
                        throw new IllegalStateException();
                    }
                }

                return false;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kp.ad(" + ')');
        }
    }

    /**
     * Seedless counterpart of testPair: clears the flag for key 81 or 82 and returns false for
     * every key.
     */
    @Override
    public boolean testIntAlt(int key) {
        switch(key) {
        case 81:
            this.rightHeld = false;
            return false;
        case 82:
            this.leftHeld = false;
            return false;
        default:
            return false;
        }
    }

    /**
     * Same key table as dispatchControl without the seed checks. Each listed code returns true
     * after its action, or after nothing when leftHeld is required but clear. Any other code, a
     * missing target, a missing entity or a non-editable entity returns false.
     */
    boolean dispatchAction(int key) {
        if (this.target == null) {
            return false;
        } else {
            EntityState entity = Widget2.getEntityState(this.target, 1846356433);
            // A null entity short-circuits before isEditable is called.
            if (null != entity && entity.isEditable((byte)0)) {
                switch(key) {
                case 13:
                    this.clearTarget(-658475240);
                    return true;
                case 48:
                    if (this.leftHeld) {
                        entity.selectAll(2103337503);
                    }

                    return true;
                case 65:
                    if (this.leftHeld) {
                        entity.copy(Applet2.getClipboard(ReflectUtil.client, -2034098293), -1077753332);
                    }

                    return true;
                case 66:
                    if (this.leftHeld) {
                        EntityState.cut(entity, Applet2.getClipboard(ReflectUtil.client, -1065677069), -429083680);
                    }

                    return true;
                case 67:
                    if (this.leftHeld) {
                        entity.paste(Applet2.getClipboard(ReflectUtil.client, -1674600650), 1539583660);
                    }

                    return true;
                // When the line mode is nonzero, a line feed needs both rightHeld and
                // allowsNewline. Failing either sends the stackA script event and drops focus.
                case 84:
                    if (entity.getLineMode((short)26214) == 0) {
                        // insertChar's return value is ignored; the true below lets the caller
                        // refresh instead.
                        entity.insertChar(10, -787733896);
                    } else if (this.rightHeld && entity.allowsNewline((byte)95)) {
                        entity.insertChar(10, 2126205963);
                    } else {
                        ScriptOpcodes3 opcodes = this.target.getOpcodes(-92932715);
                        ClientScriptEvent event = new ClientScriptEvent();
                        event.setSourceChecked(this.target, -1874244127);
                        event.setArgumentsChecked(opcodes.stackA, (byte)80);
                        LinkedDeque.appendTo(BackgroundLoader.getClient(739931967), event);
                        // Focus is cleared only after the submit event is appended, so the submit
                        // comes before any unfocus event.
                        this.clearTarget(-1941182296);
                    }

                    return true;
                case 85:
                    if (this.leftHeld) {
                        entity.deleteWordBackward(-1295038176);
                    } else {
                        entity.deleteBackward((byte)-23);
                    }

                    return true;
                case 96:
                    if (this.leftHeld) {
                        EntityState.moveWordLeft(entity, this.rightHeld, (byte)-51);
                    } else {
                        entity.moveLeft(this.rightHeld, -862018447);
                    }

                    return true;
                case 97:
                    if (this.leftHeld) {
                        entity.moveWordRight(this.rightHeld, (byte)105);
                    } else {
                        entity.moveRight(this.rightHeld, 1230985795);
                    }

                    return true;
                case 98:
                    if (this.leftHeld) {
                        entity.scrollUp(569389461);
                    } else {
                        entity.moveUp(this.rightHeld, (short)8220);
                    }

                    return true;
                case 99:
                    if (this.leftHeld) {
                        entity.scrollDown(143282957);
                    } else {
                        EntityState.moveDown(entity, this.rightHeld, -766864718);
                    }

                    return true;
                case 101:
                    if (this.leftHeld) {
                        entity.deleteWordForward(-154101408);
                    } else {
                        entity.deleteForward(73104931);
                    }

                    return true;
                case 102:
                    if (this.leftHeld) {
                        EntityState.moveToTextStart(entity, this.rightHeld, 1773770556);
                    } else {
                        entity.moveToLineStart(this.rightHeld, (byte)1);
                    }

                    return true;
                case 103:
                    if (this.leftHeld) {
                        entity.moveToTextEnd(this.rightHeld, (byte)0);
                    } else {
                        entity.moveToLineEnd(this.rightHeld, (byte)49);
                    }

                    return true;
                case 104:
                    if (this.leftHeld) {
                        entity.scrollPageUp(this.rightHeld, (byte)23);
                    } else {
                        EntityState.movePageUp(entity, this.rightHeld, 1299816086);
                    }

                    return true;
                case 105:
                    if (this.leftHeld) {
                        entity.scrollPageDown(this.rightHeld, -668682026);
                    } else {
                        entity.movePageDown(this.rightHeld, -1189458116);
                    }

                    return true;
                default:
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Seedless counterpart of testCharInt. Once a target, an allowed character, an editable entity
     * and a buffer are present, onChar's result is returned. The character is inserted, and the
     * widget refreshed, only if acceptsChar and then insertChar both return true.
     */
    @Override
    public boolean testChar(char c) {
        if (this.target == null) {
            return false;
        } else if (!CharKind.isAllowedChar(c, 699353887)) {
            return false;
        } else {
            EntityState entity = Widget2.getEntityState(this.target, 1104467310);
            if (null != entity && entity.isEditable((byte)0)) {
                Buffer2 buffer = this.target.getBuffer(-878369040);
                if (null == buffer) {
                    return false;
                } else {
                    // The && short-circuits, so insertChar is not called for a character the
                    // buffer rejects.
                    if (buffer.acceptsChar(c, -1905819896) && entity.insertChar(c, -458698353)) {
                        Refresher.refresh(this.target, -6953634);
                    }

                    return buffer.onChar(c, -1243263995);
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Ignores its argument and always returns false.
     */
    @Override
    public boolean testFlag(boolean control) {
        return false;
    }

    /**
     * Seedless counterpart of testIntPair; a missing buffer just returns false. Keys 81 and 82 set
     * rightHeld and leftHeld, and other accepted keys go to dispatchControl with its required
     * seed.
     */
    @Override
    public boolean testInt(int key) {
        if (this.target == null) {
            return false;
        } else {
            Buffer2 buffer = this.target.getBuffer(-272592301);
            if (null == buffer) {
                return false;
            } else {
                // acceptsKey gates flag tracking and dispatch, not the final onKey call.
                if (buffer.acceptsKey(key, (byte)-29)) {
                    switch(key) {
                    case 81:
                        this.rightHeld = true;
                        break;
                    case 82:
                        this.leftHeld = true;
                        break;
                    default:
                        if (this.dispatchControl(key, 384027461)) {
                            Refresher.refresh(this.target, 2051571145);
                        }
                    }
                }

                return buffer.onKey(key, -783098919);
            }
        }
    }

    /**
     * Drops the controller's focused widget. target is nulled before any event is queued. The
     * stackC event is queued only if focusFlag was set and stackC is non-null, so releasing a
     * widget that never gained focus sends nothing. focusFlag ends false whenever the widget has
     * opcodes.
     */
    public static void releaseTarget(KeyController controller) {
        if(controller == null) {
            controller.releaseCurrent();
        }
        if (null == controller.target) {
        } else {
            // The opcodes and the widget reference are read before target is nulled, because the
            // widget is still needed as the event source.
            ScriptOpcodes3 opcodes = controller.target.getOpcodes(1863327827);
            Widget2 widget = controller.target;
            controller.target = null;
            if (null == opcodes) {
            } else {
                if (opcodes.focusFlag.isSet(340679446) && opcodes.stackC != null) {
                    ClientScriptEvent event = new ClientScriptEvent();
                    event.setSourceChecked(widget, -1871940737);
                    event.setArgumentsChecked(opcodes.stackC, (byte)32);
                    LinkedDeque.appendTo(BackgroundLoader.getClient(-439643546), event);
                }

                opcodes.focusFlag.setValue(false, (byte)1);
            }
        }
    }

    /**
     * Returns the focused widget or null; the argument is ignored.
     */
    public Widget2 getTarget(int dummy) {
        try {
            return this.target;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kp.ag(" + ')');
        }
    }

    /**
     * Same result as getTarget, without the argument.
     */
    public Widget2 getTargetNow() {
        return this.target;
    }

    /**
     * Same steps as testChar written as nested ifs: insertion needs acceptsChar first, and
     * onChar's result is returned either way.
     */
    @Override
    public boolean testCharAlt(char c) {
        if(this.target == null) {
            return false;
        }
        else if (!CharKind.isAllowedChar(c, -1247182531)) {
            return false;
        } else {
            EntityState entity = Widget2.getEntityState(this.target, 453283034);
            if(null != entity && entity.isEditable((byte) 0)) {
                Buffer2 buffer = this.target.getBuffer(-1838402547);
                if(null == buffer) {
                    return false;
                }
                else {
                    if(buffer.acceptsChar(c, 216128412)) {
                        if(entity.insertChar(c, -672181503)) {
                            Refresher.refresh(this.target, -600217717);
                        }
                    }

                    return buffer.onChar(c, -1243263995);
                }
            }
            else {
                return false;
            }
        }
    }

    /**
     * Focuses widget, or clears focus when it is null. Switching to a different widget first runs
     * clearTarget, so the old widget loses focus before target changes. The stackC event is queued
     * only while focusFlag is clear, then the flag is set, so focusing the same widget twice
     * queues one event. Example: with A focused, setTargetFocused(B) lowers A's flag, queues B's
     * event and raises B's flag.
     */
    public void setTargetFocused(Widget2 widget) {
        if(null != widget) {
            if(this.target != widget) {
                this.clearTarget(-2099839269);
                this.target = widget;
            }

            // Opcodes are read even when the widget was already the target, so a flag lowered
            // elsewhere is raised again here.
            ScriptOpcodes3 opcodes = widget.getOpcodes(-747313610);
            if(null != opcodes) {
                // Queued only when focusFlag moves from clear to set and stackC is present.
                if(! opcodes.focusFlag.isSet(576328023) && null != opcodes.stackC) {
                    ClientScriptEvent event = new ClientScriptEvent();
                    event.setSourceChecked(widget, -1523722883);
                    event.setArgumentsChecked(opcodes.stackC, (byte) 45);
                    LinkedDeque.appendTo(BackgroundLoader.getClient(1079393557), event);
                }

                opcodes.focusFlag.setValue(true, (byte) 1);
            }
        } else {
            this.clearTarget(-1640032143);
        }
    }

    /**
     * Checked variant of setTargetFocused. With a non-null widget, any dummy at or below
     * 2086850911 returns at once and changes nothing, so the focusing path needs a larger value. A
     * null widget clears focus whatever dummy is.
     */
    public void setTarget(Widget2 widget, int dummy) {
        try {
            if(null != widget) {
                if(dummy <= 2086850911) {
                    return;
                }
                if(this.target != widget) {
                    if(dummy <= 2086850911) {
                        throw new IllegalStateException();
                    }
                    this.clearTarget(-415344306);
                    this.target = widget;
                }

                ScriptOpcodes3 opcodes = widget.getOpcodes(1664094290);
                if(null != opcodes) {
                    if(dummy <= 2086850911) {
                        throw new IllegalStateException();
                    }
                    if(! opcodes.focusFlag.isSet(1285481850)) {
                        if(dummy <= 2086850911) {
                            throw new IllegalStateException();
                        }
                        if(null != opcodes.stackC) {
                            if(dummy <= 2086850911) {
                                return;
                            }
                            ClientScriptEvent event = new ClientScriptEvent();
                            event.setSourceChecked(widget, -1605970309);
                            event.setArgumentsChecked(opcodes.stackC, (byte) 75);
                            LinkedDeque.appendTo(BackgroundLoader.getClient(-1666467891), event);
                        }
                    }

                    opcodes.focusFlag.setValue(true, (byte) 1);
                }
            } else {
                this.clearTarget(-564430136);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kp.au(" + ')');
        }
    }

    /**
     * Same behaviour as setTargetFocused, without the argument checks of setTarget.
     */
    public void attachTarget(Widget2 widget) {
        if(null != widget) {
            if(this.target != widget) {
                this.clearTarget(-349227512);
                this.target = widget;
            }

            ScriptOpcodes3 opcodes = widget.getOpcodes(429514000);
            if(null != opcodes) {
                if(! opcodes.focusFlag.isSet(1996009065) && null != opcodes.stackC) {
                    ClientScriptEvent event = new ClientScriptEvent();
                    event.setSourceChecked(widget, -1302413250);
                    event.setArgumentsChecked(opcodes.stackC, (byte) 32);
                    LinkedDeque.appendTo(BackgroundLoader.getClient(529250207), event);
                }

                opcodes.focusFlag.setValue(true, (byte) 1);
            }
        } else {
            this.clearTarget(-321550691);
        }
    }

    /**
     * Instance form of releaseTarget. It nulls target first, queues the stackC event when isRaised
     * reports true and stackC exists, and then lowers focusFlag.
     */
    public void releaseCurrent() {
        if(null == this.target) {
        }
        else {
            ScriptOpcodes3 opcodes = this.target.getOpcodes(1863327827);
            Widget2 widget = this.target;
            this.target = null;
            if(null == opcodes) {
            }
            else {
                if(opcodes.focusFlag.isRaised(340679446) && opcodes.stackC != null) {
                    ClientScriptEvent event = new ClientScriptEvent();
                    event.setSourceChecked(widget, -1871940737);
                    event.setArgumentsChecked(opcodes.stackC, (byte) 32);
                    LinkedDeque.appendTo(BackgroundLoader.getClient(-439643546), event);
                }

                opcodes.focusFlag.setValue(false, (byte) 1);
            }
        }
    }

    /**
     * Removes focus from the current widget and always nulls target first. It queues the widget's
     * stackC event when focusFlag was set, then lowers the flag. dummy must be below -310768181,
     * otherwise the call throws or returns early on the guarded paths. Every call in this class
     * passes a smaller value.
     */
    public void clearTarget(int dummy) {
        try {
            if(null == this.target) {
            } else {
                ScriptOpcodes3 opcodes = this.target.getOpcodes(591921840);
                Widget2 widget = this.target;
                // Nulled before the event is appended, so the controller already reports no focus
                // once the event is on the queue.
                this.target = null;
                if(null == opcodes) {
                    if(dummy >= -310768181) {
                        throw new IllegalStateException();
                    }
                } else {
                    if(opcodes.focusFlag.isSet(-391484751)) {
                        if(dummy >= -310768181) {
                            return;
                        }

                        if(opcodes.stackC != null) {
                            if(dummy >= -310768181) {
                                throw new IllegalStateException();
                            }

                            ClientScriptEvent event = new ClientScriptEvent();
                            event.setSourceChecked(widget, -1876854781);
                            event.setArgumentsChecked(opcodes.stackC, (byte) 124);
                            LinkedDeque.appendTo(BackgroundLoader.getClient(-2060372641), event);
                        }
                    }

                    // Runs whether or not an event was queued, so the flag also ends false for a
                    // widget without stackC.
                    opcodes.focusFlag.setValue(false, (byte) 1);
                }

            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kp.ar(" + ')');
        }
    }

    /**
     * Sets ten static fields in other classes to null, dropping the arrays they referenced; dummy
     * is ignored.
     */
    static void clearCaches(int dummy) {
        try {
            Players.cachedShorts = null;
            ArrayCounter.cachedBytes = null;
            TileFlagsTask.tileFlags = null;
            ClearRequestTask.scratchBuffer = null;
            MapRegionBuilder.shadeMap = null;
            HashedKey.scratch = null;
            ObjectLocation.tmpIds = null;
            PfOrderComparator2.orderIndex = null;
            Applet2.cachedValues = null;
            ArrayWriter.cachedBuffer = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "kp.aj(" + ')');
        }
    }

    /**
     * Same result as getTarget, under another name.
     */
    public Widget2 getSelected() {
        return this.target;
    }

    /**
     * A third copy of the key table, matching dispatchAction apart from the argument constants. It
     * returns true for each handled code, including modifier-gated codes whose action was skipped,
     * and false for unknown codes or when there is no editable entity.
     */
    boolean dispatchTab(int key) {
        if(this.target == null) {
            return false;
        }
        else {
            EntityState entity = Widget2.getEntityState(this.target, 1880732297);
            if(null != entity && entity.isEditable((byte) 0)) {
                switch(key) {
                    case 13:
                        this.clearTarget(-1356573904);
                        return true;
                    case 48:
                        if(this.leftHeld) {
                            entity.selectAll(2107600521);
                        }

                        return true;
                    case 65:
                        if(this.leftHeld) {
                            entity.copy(Applet2.getClipboard(ReflectUtil.client, -1266622633), -2113258280);
                        }

                        return true;
                    case 66:
                        if(this.leftHeld) {
                            EntityState.cut(entity, Applet2.getClipboard(ReflectUtil.client, -1853808451), -669020710);
                        }

                        return true;
                    case 67:
                        if(this.leftHeld) {
                            entity.paste(Applet2.getClipboard(ReflectUtil.client, -1185468938), 239994609);
                        }

                        return true;
                    // Key 84 follows the same order as in dispatchAction: line mode 0 inserts a
                    // line feed, then rightHeld with allowsNewline inserts one, and any other case
                    // submits stackA and drops focus.
                    case 84:
                        if(entity.getLineMode((short) 25370) == 0) {
                            entity.insertChar(10, -352429771);
                        } else if(this.rightHeld && entity.allowsNewline((byte) 65)) {
                            entity.insertChar(10, -335325425);
                        } else {
                            ScriptOpcodes3 opcodes = this.target.getOpcodes(1181663367);
                            ClientScriptEvent event = new ClientScriptEvent();
                            event.setSourceChecked(this.target, -1031616237);
                            event.setArgumentsChecked(opcodes.stackA, (byte) 59);
                            LinkedDeque.appendTo(BackgroundLoader.getClient(733452090), event);
                            this.clearTarget(-1775414092);
                        }

                        return true;
                    case 85:
                        if(this.leftHeld) {
                            entity.deleteWordBackward(-469852983);
                        } else {
                            entity.deleteBackward((byte) 90);
                        }

                        return true;
                    case 96:
                        if(this.leftHeld) {
                            EntityState.moveWordLeft(entity, this.rightHeld, (byte) -16);
                        } else {
                            entity.moveLeft(this.rightHeld, -1271071818);
                        }

                        return true;
                    case 97:
                        if(this.leftHeld) {
                            entity.moveWordRight(this.rightHeld, (byte) 102);
                        } else {
                            entity.moveRight(this.rightHeld, 216453407);
                        }

                        return true;
                    case 98:
                        if(this.leftHeld) {
                            entity.scrollUp(641585774);
                        } else {
                            entity.moveUp(this.rightHeld, (short) 8220);
                        }

                        return true;
                    case 99:
                        if(this.leftHeld) {
                            entity.scrollDown(143282957);
                        } else {
                            EntityState.moveDown(entity, this.rightHeld, -766864718);
                        }

                        return true;
                    case 101:
                        if(this.leftHeld) {
                            entity.deleteWordForward(1861687722);
                        } else {
                            entity.deleteForward(73104931);
                        }

                        return true;
                    case 102:
                        if(this.leftHeld) {
                            EntityState.moveToTextStart(entity, this.rightHeld, 1952745991);
                        } else {
                            entity.moveToLineStart(this.rightHeld, (byte) 1);
                        }

                        return true;
                    case 103:
                        if(this.leftHeld) {
                            entity.moveToTextEnd(this.rightHeld, (byte) 0);
                        } else {
                            entity.moveToLineEnd(this.rightHeld, (byte) 49);
                        }

                        return true;
                    case 104:
                        if(this.leftHeld) {
                            entity.scrollPageUp(this.rightHeld, (byte) -34);
                        } else {
                            EntityState.movePageUp(entity, this.rightHeld, 984674505);
                        }

                        return true;
                    case 105:
                        if(this.leftHeld) {
                            entity.scrollPageDown(this.rightHeld, -919090706);
                        } else {
                            entity.movePageDown(this.rightHeld, -1189458116);
                        }

                        return true;
                    default:
                        return false;
                }
            } else {
                return false;
            }
        }
    }
}
