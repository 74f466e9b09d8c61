/*
 * Handles per-frame input for a tree of interface widgets, and also defines three fixed SceneLayer
 * constants that report slot-derived values through ByteCodec2. processEntities walks an inclusive
 * slice of a widget array and keeps only widgets whose parent id and parent index match the
 * caller's. For each kept widget it computes a screen box clipped to the parent's box, then turns
 * mouse state, key shortcuts and change counters into ClientScriptEvent objects queued on client
 * lists. Type-0 containers recurse with a narrowed clip and a scroll-shifted origin. Hover, drag,
 * click, drop-target and tooltip state is shared through static fields on client, GameState,
 * NpcLoader and TextStrings, and later widgets in a walk overwrite what earlier ones set. packKey
 * folds two tile coordinates and a height into one int.
 */
package unnamed;

/**
 * Three fixed instances are created below, each pairing a code value with a slot. indexOf,
 * columnCount and rowCount each derive their result from slot alone, and none of them reads code.
 */
public class SceneLayer implements ByteCodec2 {
    /**
     * PRIMARY, SECONDARY and TERTIARY take slots 0, 1 and 2, so each constant has its own slot.
     * Their code values are 1, 2 and 0.
     */
    static final SceneLayer PRIMARY = new SceneLayer(1, 0);
    static final SceneLayer SECONDARY = new SceneLayer(2, 1);
    static final SceneLayer TERTIARY = new SceneLayer(0, 2);
    /**
     * Holds codeValue scaled by a constant factor in the constructor, so it does not equal the raw
     * value passed in. Compare it only with values scaled the same way.
     */
    public final int code;
    static Cache2 fallbackSource;
    static final int ZERO_CODE = 0;
    /**
     * Holds slotValue scaled by a constant factor. columnCount and indexOf multiply it by one
     * constant and rowCount by another, so the stored value is never returned as it is.
     */
    final int slot;

    /**
     * Walks the widgets in [start, end] whose parent matches, clips them against the given bounds,
     * queues their script events and recurses into their children.
     */
    static final void processEntities(Widget2[] widgets, int start, int end, int tileX, int tileY, int clipX0, int clipY0, int clipX1, int clipY1, int offsetX, int offsetY, byte stopCode) {
        // The hook receives every argument before any filtering, including the range and clip
        // bounds. It runs even when stopCode later ends the walk early. Clip bounds are half-open:
        // a point counts when it is at least clipX0/clipY0 and below clipX1/clipY1.
        // offsetX/offsetY are added to each widget's own x/y to give its screen origin. Whenever
        // stopCode equals 26, the walk returns at the many checks below. The recursive calls
        // further down pass 21 and 8.
        client.onProcessWidgets(widgets, start, end, tileX, tileY, clipX0, clipY0, clipX1, clipY1, offsetX, offsetY);
        try {

            for (int index = start; index <= end; index++) {
                Widget2 widget = widgets[index];
                // A widget passes only when it is non-null and its parentId equals tileX and its
                // parentIndex equals tileY, each read through its field's constant factor. It must
                // also be active, have non-zero flags from computeActorFlags or lookupEntry, or be
                // the currently clicked widget. Null slots and widgets with other parents are
                // skipped silently.
                if (null != widget && tileX == widget.parentId * -795816131 && tileY == widget.parentIndex * -1883874225 && (widget.isActive(861115063) || TrigMath.computeActorFlags(widget, 1213224984) != 0 || SortComparator.lookupEntry(widget, 1390735869) != 0 || client.clickedWidget == widget)) {
                    // A hidden scripted widget is always skipped. For a non-scripted widget, only
                    // a hidden type-0 container is skipped, and the current hoveredWidget is kept
                    // even when hidden. Skipping through continue also skips the widget's
                    // children, because recursion happens later in this same iteration.
                    if (widget.scripted) {
                        if (stopCode == 26) {
                            return;
                        }

                        if (SizeTable.isHidden(widget, (byte) 0)) {
                            continue;
                        }
                    } else if (0 == widget.type * -985509085 && widget != NpcLoader.hoveredWidget && SizeTable.isHidden(widget, (byte) 0)) {
                        continue;
                    }

                    // A type 11 widget reloads its media first. Only when refreshMedia returns
                    // true is a pending refresh consumed and onRefresh queued. The onRefresh event
                    // is not marked ready, so the click-blocking sweeps further down do not remove
                    // it.
                    if (-985509085 * widget.type == 11) {
                        if (widget.refreshMedia(Archive.current, PointCodec.sharedFetcher, -2108864829)) {
                            // When a refresh is pending, the steps run in this order: mark the
                            // widget dirty, lay out its child array again against it, then write
                            // the data holder's current value into slot 3 of its store. onRefresh
                            // is queued only after these steps, and it is queued even when
                            // consumeRefresh returned false.
                            if (widget.consumeRefresh(1140266216)) {
                                Refresher.markDirty(widget, -567443688);
                                Widget2.relayoutChildren(widget.children, widget, true, (byte) 3);
                                widget.getDataHolder(493474550).getStore(-713405175).store(3, widget.getDataHolder(-2724228).currentValue((byte) 20), (byte) 74);
                            }

                            if (null != widget.onRefresh) {
                                ClientScriptEvent event = new ClientScriptEvent();
                                event.source = widget;
                                event.arguments = widget.onRefresh;
                                LinkedDeque.appendTo(client.scriptEvents, event);
                            }
                        }
                    } else if (-985509085 * widget.type == 12 && widget.refreshInput(Archive.current, -286543611)) {
                        Refresher.markDirty(widget, -595626451);
                    }

                    // screenX/screenY are the widget's position plus the parent's offset, which
                    // already includes the parent's scroll shift. The min/max values computed next
                    // form a half-open box [minX, maxX) by [minY, maxY), clipped to the parent's
                    // clip. That box is used for every hit test below.
                    int screenX = widget.x * 1720170959 + offsetX;
                    int screenY = offsetY + widget.y * -314541625;
                    int maxX;
                    int minX;
                    int minY;
                    int maxY;
                    // A type 9 widget may have a negative width or height, so its endpoints are
                    // ordered and then widened by one to include the far edge. Example: screenX 50
                    // with width -10 gives right 40. The swap makes left 40 and right 50, and
                    // right then becomes 51, so columns 40 to 50 count.
                    if (widget.type * -985509085 == 9) {
                        if (stopCode == 26) {
                            return;
                        }

                        int left = screenX;
                        int top = screenY;
                        int right = screenX + widget.width * -1805166981;
                        int bottom = -2133353239 * widget.height + screenY;
                        if (right < left) {
                            int swap = left;
                            left = right;
                            right = swap;
                        }

                        if (bottom < top) {
                            if (stopCode == 26) {
                                return;
                            }

                            int swap = top;
                            top = bottom;
                            bottom = swap;
                        }

                        right++;
                        bottom++;
                        // Each side is clamped into the parent clip. If the widget lies wholly
                        // outside the clip, min ends up at or past max and the box is empty, which
                        // the check further down treats as not visible.
                        minX = left > clipX0 ? left : clipX0;
                        int clampedTop;
                        if (top > clipY0) {
                            if (stopCode == 26) {
                                return;
                            }

                            clampedTop = top;
                        } else {
                            clampedTop = clipY0;
                        }

                        minY = clampedTop;
                        maxX = right < clipX1 ? right : clipX1;
                        int clampedBottom;
                        if (bottom < clipY1) {
                            if (stopCode == 26) {
                                return;
                            }

                            clampedBottom = bottom;
                        } else {
                            clampedBottom = clipY1;
                        }

                        maxY = clampedBottom;
                    } else {
                        // Other types span [screenX, screenX + width) with no reordering. A
                        // negative width or height therefore leaves an empty box rather than a
                        // flipped one.
                        int right = screenX + -1805166981 * widget.width;
                        int bottom = screenY + -2133353239 * widget.height;
                        minX = screenX > clipX0 ? screenX : clipX0;
                        minY = screenY > clipY0 ? screenY : clipY0;
                        int clampedRight;
                        if (right < clipX1) {
                            if (stopCode == 26) {
                                return;
                            }

                            clampedRight = right;
                        } else {
                            clampedRight = clipX1;
                        }

                        maxX = clampedRight;
                        maxY = bottom < clipY1 ? bottom : clipY1;
                    }

                    // The dragged widget's screen origin is recorded on every frame the walk
                    // reaches it. draggedWidgetSeen is set alongside it so the fields can be told
                    // apart from stale values.
                    if (client.draggedWidget == widget) {
                        if (stopCode == 26) {
                            return;
                        }

                        client.draggedWidgetSeen = true;
                        client.draggedWidgetX = screenX * -1493711369;
                        client.draggedWidgetY = screenY * -202067399;
                    }

                    // matched becomes 1 only for key-focusable widgets. Mode 0 matches any of
                    // them. Mode 2 matches when the upper 16 bits of the widget id equal
                    // keyFocusId; for example, id 327683 shifted right by 16 gives 5, so focus id
                    // 5 matches. Mode 3 needs the whole id to equal keyFocusId. Any other mode
                    // matches nothing.
                    int matched = 0;
                    if (widget.keyFocusable) {
                        switch (245093981 * client.keyFocusMode) {
                            case 0:
                                matched = 1;
                                break;
                            case 2:
                                if (widget.id * 171818037 >>> 16 == client.keyFocusId * 2080643147) {
                                    if (stopCode == 26) {
                                        return;
                                    }

                                    matched = 1;
                                }
                                break;
                            case 3:
                                if (171818037 * widget.id == 2080643147 * client.keyFocusId) {
                                    if (stopCode == 26) {
                                        return;
                                    }

                                    matched = 1;
                                }
                        }
                    }

                    // A scripted widget whose clipped box is empty is skipped entirely, children
                    // included, unless it holds key focus. A non-scripted widget always continues
                    // past this point, even with an empty box.
                    if (matched != 0 || (!widget.scripted || minX < maxX && minY < maxY)) {
                        if (widget.scripted) {
                            // A click-blocking scripted widget under the mouse removes every ready
                            // event already on scriptEvents, including those queued by widgets
                            // earlier in this walk. It also clears their mouseOver flags, cancels
                            // any drag, and resets client state when no menu is open. Events
                            // queued without ready, such as refresh, timer or change events, stay
                            // queued. The dragged and clicked widgets are cleared only when
                            // EntryComparator.sequence reads zero.
                            if (widget.blocksClicks) {
                                if (GameState.mouseX * -41687009 >= minX && -1952176513 * GameState.mouseY >= minY && -41687009 * GameState.mouseX < maxX) {
                                    if (stopCode == 26) {
                                        return;
                                    }

                                    if (-1952176513 * GameState.mouseY < maxY) {
                                        for (ClientScriptEvent event = (ClientScriptEvent) LinkedDeque.pollHead(client.scriptEvents); event != null; event = (ClientScriptEvent) LinkedDeque.pollNextCursor(client.scriptEvents)) {
                                            if (event.ready) {
                                                LinkedNode.unlinkNode(event);
                                                event.source.mouseOver = false;
                                            }
                                        }

                                        AppletHolder.cancelDrag(-510830099);
                                        if (EntryComparator.sequence * 2105061489 == 0) {
                                            client.draggedWidget = null;
                                            client.clickedWidget = null;
                                        }

                                        if (!client.menuOpen) {
                                            ComponentCache.resetClientState((byte) 1);
                                        }
                                    }
                                }
                            } else if (widget.blocksScroll && -41687009 * GameState.mouseX >= minX) {
                                if (stopCode == 26) {
                                    return;
                                }

                                if (GameState.mouseY * -1952176513 >= minY && -41687009 * GameState.mouseX < maxX && GameState.mouseY * -1952176513 < maxY) {
                                    for (ClientScriptEvent event = (ClientScriptEvent) LinkedDeque.pollHead(client.scriptEvents); event != null; event = (ClientScriptEvent) LinkedDeque.pollNextCursor(client.scriptEvents)) {
                                        if (event.ready && event.arguments == event.source.onScroll) {
                                            LinkedNode.unlinkNode(event);
                                        }
                                    }
                                }
                            }
                        }

                        int boundX = -41687009 * GameState.mouseX;
                        int boundY = GameState.mouseY * -1952176513;
                        // The box test for pointerInside uses the cursor from
                        // client.getCursorX/getCursorY rather than the GameState mouse fields that
                        // every other hit test uses. Its result gates only the menu and viewport
                        // calls below.
                        int pointerX = client.getCursorX();
                        int pointerY = client.getCursorY();
                        boolean inside;
                        if (pointerX >= minX && pointerY >= minY && pointerX < maxX && pointerY < maxY) {
                            if (stopCode == 26) {
                                return;
                            }

                            inside = true;
                        } else {
                            inside = false;
                        }

                        boolean pointerInside = inside;
                        // Content types 1337 and 1338 replace the normal handling. They run only
                        // the viewport menu click or the minimap click, and they skip key
                        // shortcuts, listeners, hover handling and recursion into children, all of
                        // which live in the else branch.
                        if (1644965835 * widget.contentType == 1337) {
                            if (!client.viewportLocked && (!client.menuOpen && pointerInside)) {
                                // The viewport click receives the cursor and the clipped box
                                // origin. It runs only while the viewport is unlocked, no menu is
                                // open and the cursor is inside the box.
                                ComponentCanvas.handleMenuClick(pointerX, pointerY, minX, minY, (byte) -18);
                            }
                        } else if (1644965835 * widget.contentType == 1338) {
                            Grid.clickMinimap(widget, screenX, screenY, (byte) 7);
                        } else {
                            // Content type 1400 hands the raw mouse state and the unclipped widget
                            // box to waveSink on every frame. Further down it adds map menu
                            // entries in place of the widget's own menu entries.
                            if (1644965835 * widget.contentType == 1400) {
                                WavLoadThreadFactory.waveSink.handleMouse(GameState.mouseX * -41687009, GameState.mouseY * -1952176513, pointerInside, screenX, screenY, -1805166981 * widget.width, widget.height * -2133353239, (byte) -107);
                            }

                            // Menu entries are built only when no menu is open and the cursor is
                            // inside the clipped box. Everything after this runs whether or not
                            // the cursor is inside.
                            if (!client.menuOpen && pointerInside) {
                                if (widget.contentType * 1644965835 == 1400) {
                                    Request.addMapMenuOptions(WavLoadThreadFactory.waveSink, screenX, screenY, -1805166981 * widget.width, widget.height * -2133353239, pointerX, pointerY, (byte) 29);
                                } else {
                                    ScriptOpcodes.processEntityMenu(widget, 1027591305);
                                }
                            }

                            // Key shortcuts are checked only when matched was set by the key-focus
                            // switch above.
                            if (matched != 0) {
                                if (stopCode == 26) {
                                    return;
                                }

                                // key shortcut groups: each group fires its option when one of its keys passes the modifier checks
                                for (int group = 0; group < widget.keyTriggers.length; group++) {
                                    // For each group, hasValid records that some key in the group
                                    // was newly pressed or is still held. passes records that one
                                    // of those keys also cleared the repeat timer and modifier
                                    // checks. Both reset for every group, so the timer reset at
                                    // the end of the loop looks at this group alone.
                                    int hasValid = 0;
                                    int passes = 0;
                                    // A group with a null trigger array keeps hasValid at 0, so
                                    // its timer is reset below whenever the timer array exists.
                                    if (hasValid == 0 && widget.keyTriggers[group] != null) {
                                        for (int member = 0; member < widget.keyTriggers[group].length; member++) {
                                            boolean cachedMatch = false;
                                            // A held key counts only once keyRepeatCycles exists,
                                            // and that array is first created when some group
                                            // fires. Until then, a key must be newly pressed in
                                            // this cycle to trigger anything.
                                            if (widget.keyRepeatCycles != null) {
                                                cachedMatch = client.keyboard.isKeyDown(widget.keyTriggers[group][member], -730972907);
                                            }

                                            if (!Context.wasKeyPressed(widget.keyTriggers[group][member], 399227565)) {
                                                if (stopCode == 26) {
                                                    return;
                                                }

                                                if (!cachedMatch) {
                                                    continue;
                                                }
                                            }

                                            // hasValid is set before the timer and modifier
                                            // checks. A group whose key is down but is still
                                            // waiting, or is missing a modifier, therefore keeps
                                            // its timer instead of having it reset.
                                            hasValid = 1;
                                            if (widget.keyRepeatCycles != null) {
                                                if (stopCode == 26) {
                                                    return;
                                                }

                                                // A stored repeat cycle later than the current cycle
                                                // stops scanning this group's keys. The comparison
                                                // is strict, so the group fires again on the cycle
                                                // equal to the stored value.
                                                if (widget.keyRepeatCycles[group] > -195102339 * client.cycle) {
                                                    break;
                                                }
                                            }

                                            // Modifier bits work as follows: 8 rejects the key
                                            // when any of keys 86, 82 or 81 is down, 2 requires
                                            // 86, 1 requires 82 and 4 requires 81. A zero byte
                                            // accepts the key with no checks, and a failed check
                                            // moves on to the group's next key. Example: flags 3
                                            // need both 86 and 82 held. keyModifiers must have an
                                            // entry for every trigger key.
                                            byte opFlags = widget.keyModifiers[group][member];
                                            if (0 != opFlags) {
                                                if (stopCode == 26) {
                                                    return;
                                                }

                                                if ((opFlags & 8) != 0 && (client.keyboard.isKeyDown(86, 1447462916) || client.keyboard.isKeyDown(82, -228273163) || client.keyboard.isKeyDown(81, 1046371750))) {
                                                    continue;
                                                }

                                                if (0 != (opFlags & 2)) {
                                                    if (stopCode == 26) {
                                                        return;
                                                    }

                                                    if (!client.keyboard.isKeyDown(86, 1601861224)) {
                                                        continue;
                                                    }
                                                }

                                                if ((opFlags & 1) != 0 && !client.keyboard.isKeyDown(82, 955011093) || 0 != (opFlags & 4) && !client.keyboard.isKeyDown(81, 1587852191)) {
                                                    continue;
                                                }
                                            }

                                            passes = 1;
                                            break;
                                        }
                                    }

                                    // Groups 0 to 9 run option group+1 on the widget through
                                    // ObjectHandle.handle. Group 10 enters target selection using
                                    // the widget's flags; its action text falls back to
                                    // TextStrings.defaultActionName, and its name is built from
                                    // spellName followed by a colour tag. Groups above 10 fire
                                    // nothing but still update their timers below.
                                    if (passes != 0) {
                                        if (group < 10) {
                                            ObjectHandle.handle(1 + group, 171818037 * widget.id, widget.childIndex * -744024149, widget.itemId * -876976075, "", 1537085852);
                                        } else if (group == 10) {
                                            if (stopCode == 26) {
                                                return;
                                            }

                                            Mode3.processSelection((byte) 5);
                                            StringValueCodec.openInterface(widget.id * 171818037, -744024149 * widget.childIndex, ParamUtils.extractField(TrigMath.computeActorFlags(widget, 1213224984), 1654077773), -876976075 * widget.itemId, -1878851311);
                                            client.targetActionText = TextUtils.nonBlankText(widget, (byte) 21);
                                            if (client.targetActionText == null) {
                                                client.targetActionText = TextStrings.defaultActionName;
                                            }

                                            client.targetName = new StringBuilder().append(widget.spellName).append(MapIconBase.colorTag(16777215, 128598371)).toString();
                                        }

                                        // keyRepeatDelays and keyFirstDelays are indexed by group,
                                        // so each needs at least as many entries as keyTriggers.
                                        // Both timer arrays are created lazily at
                                        // keyTriggers.length the first time any group fires.
                                        int delay = widget.keyRepeatDelays[group];
                                        if (null == widget.keyRepeatCycles) {
                                            if (stopCode == 26) {
                                                return;
                                            }

                                            widget.keyRepeatCycles = new int[widget.keyTriggers.length];
                                        }

                                        if (widget.keyFirstDelays == null) {
                                            if (stopCode == 26) {
                                                return;
                                            }

                                            widget.keyFirstDelays = new int[widget.keyTriggers.length];
                                        }

                                        // A zero stored cycle marks a first fire, which waits
                                        // delay plus the first delay. Later fires wait delay
                                        // alone. Example: at cycle 100 with delay 5 and first
                                        // delay 20, the stored cycle is 125; cycles 101 to 124
                                        // stop at the timer check, and 125 fires again and stores
                                        // 130. A zero delay stores Integer.MAX_VALUE, so the group
                                        // does not repeat until its keys are released.
                                        if (delay != 0) {
                                            if (widget.keyRepeatCycles[group] == 0) {
                                                widget.keyRepeatCycles[group] = delay + widget.keyFirstDelays[group] + client.cycle * -195102339;
                                            } else {
                                                widget.keyRepeatCycles[group] = delay + client.cycle * -195102339;
                                            }
                                        } else {
                                            widget.keyRepeatCycles[group] = Integer.MAX_VALUE;
                                        }
                                    }

                                    // When no key of the group is down, the group's timer returns
                                    // to zero, so the next press counts as a first fire again with
                                    // the longer wait.
                                    if (hasValid == 0 && null != widget.keyRepeatCycles) {
                                        widget.keyRepeatCycles[group] = 0;
                                    }
                                }
                            }

                            // This scripted block turns mouse, change and key state into events.
                            // Non-scripted widgets get hover, tooltip and scrollbar handling
                            // further down instead.
                            if (widget.scripted) {
                                if (stopCode == 26) {
                                    return;
                                }

                                boolean activated = false;
                                // hovered tests the current mouse against the clipped box.
                                // activated means a button is held over the box: button 1, or
                                // button 4 while BackgroundLoader.ready is false. inBox means a
                                // press this frame, under the same button rule, whose press point
                                // lies inside the box.
                                boolean hovered = client.isMouseOver(minX, minY, maxX, maxY);
                                clickCheck:
                                {
                                    if (1 != -1444120391 * GameState.mouseButton) {
                                        if (BackgroundLoader.ready || GameState.mouseButton * -1444120391 != 4) {
                                            break clickCheck;
                                        }

                                        if (stopCode == 26) {
                                            return;
                                        }
                                    }

                                    if (hovered) {
                                        activated = true;
                                    }
                                }

                                boolean inBox = false;
                                if ((GameState.pressedButton * 795827763 == 1 || !BackgroundLoader.ready && 4 == 795827763 * GameState.pressedButton) && (-1116192787 * GameState.pressedX >= minX && GameState.pressedY * -2083547213 >= minY)) {
                                    if (stopCode == 26) {
                                        return;
                                    }

                                    if (GameState.pressedX * -1116192787 < maxX && -2083547213 * GameState.pressedY < maxY) {
                                        inBox = true;
                                    }
                                }

                                if (inBox) {
                                    // A press inside the box passes its offset from the widget
                                    // origin to beginSceneLoad. This happens before any mouse or
                                    // script events are queued for the widget.
                                    CurveLoadWorker.beginSceneLoad(widget, GameState.pressedX * -1116192787 - screenX, GameState.pressedY * -2083547213 - screenY, -79877532);
                                }

                                // For a widget that accepts mouse events, a press adds a kind-0
                                // PlacedObject and a held button adds a kind-1 one. Both carry the
                                // current mouse position relative to the widget origin, and both
                                // can be queued in the same frame.
                                if (widget.acceptsMouseEvents(-161360964)) {
                                    if (stopCode == 26) {
                                        return;
                                    }

                                    if (inBox) {
                                        if (stopCode == 26) {
                                            return;
                                        }

                                        LinkedDeque.appendTo(client.mouseEvents, new PlacedObject(0, -41687009 * GameState.mouseX - screenX, -1952176513 * GameState.mouseY - screenY, widget));
                                    }

                                    if (activated) {
                                        LinkedDeque.appendTo(client.mouseEvents, new PlacedObject(1, -41687009 * GameState.mouseX - screenX, GameState.mouseY * -1952176513 - screenY, widget));
                                    }
                                }

                                if (1644965835 * widget.contentType == 1400) {
                                    // The map receives hovered ANDed with activated and with
                                    // inBox, so it only sees holds and presses that happen over
                                    // the box.
                                    Request.handleMapInput(WavLoadThreadFactory.waveSink, pointerX, pointerY, hovered & activated, hovered & inBox, (byte) 5);
                                }

                                // A widget becomes the drop target when another widget is being
                                // dragged, this one is hovered, and isDropTarget accepts its
                                // flags. Later widgets in the walk overwrite earlier ones.
                                if (client.draggedWidget != null && widget != client.draggedWidget && hovered) {
                                    if (stopCode == 26) {
                                        return;
                                    }

                                    if (DragTargets.isDropTarget(TrigMath.computeActorFlags(widget, 1213224984), (short) 409)) {
                                        if (stopCode == 26) {
                                            return;
                                        }

                                        client.dropTarget = widget;
                                    }
                                }

                                // As with the dragged widget, the clicked widget's screen origin
                                // is recorded on every visit, and clickedWidgetSeen is set
                                // alongside it.
                                if (client.clickedWidget == widget) {
                                    client.clickedWidgetSeen = true;
                                    client.clickedWidgetX = screenX * 840436239;
                                    client.clickedWidgetY = screenY * 790624495;
                                }

                                if (widget.listenersEnabled) {
                                    // onScroll uses hovered before the drag and menu clearing
                                    // below, so wheel events still queue while a menu is open or a
                                    // drag is running. The event's mouseY field carries the wheel
                                    // rotation rather than a position.
                                    if (hovered && client.mouseWheelRotation * -1851707445 != 0 && null != widget.onScroll) {
                                        ClientScriptEvent event = new ClientScriptEvent();
                                        event.ready = true;
                                        event.source = widget;
                                        event.mouseY = client.mouseWheelRotation * -1617885061;
                                        event.arguments = widget.onScroll;
                                        LinkedDeque.appendTo(client.scriptEvents, event);
                                    }

                                    // While any widget is dragged or a menu is open, press, hold
                                    // and hover are all cleared. A widget that was pressed or
                                    // hovered therefore receives its release and leave events in
                                    // this frame.
                                    if (null == client.draggedWidget) {
                                        if (client.menuOpen) {
                                            if (stopCode == 26) {
                                                return;
                                            }

                                            inBox = false;
                                            activated = false;
                                            hovered = false;
                                        }
                                    } else {
                                        inBox = false;
                                        activated = false;
                                        hovered = false;
                                    }

                                    // pressed works as a latch. onClick fires once on the press
                                    // edge, onClickRepeat fires on each frame the button stays
                                    // down (the press frame included when the button is held), and
                                    // onRelease fires once when activated drops. onClickRepeat is
                                    // tested before the release test, so one frame never produces
                                    // both.
                                    if (!widget.pressed && inBox) {
                                        widget.pressed = true;
                                        if (widget.onClick != null) {
                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.ready = true;
                                            event.source = widget;
                                            // Event coordinates are relative to the widget origin.
                                            // onClick uses the press point, and the other handlers
                                            // use the current mouse position.
                                            event.mouseX = 361162191 * (GameState.pressedX * -1116192787 - screenX);
                                            event.mouseY = 1313018897 * (-2083547213 * GameState.pressedY - screenY);
                                            event.arguments = widget.onClick;
                                            LinkedDeque.appendTo(client.scriptEvents, event);
                                        }
                                    }

                                    if (widget.pressed) {
                                        if (stopCode == 26) {
                                            return;
                                        }

                                        if (activated && null != widget.onClickRepeat) {
                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.ready = true;
                                            event.source = widget;
                                            event.mouseX = (-41687009 * GameState.mouseX - screenX) * 361162191;
                                            event.mouseY = 1313018897 * (GameState.mouseY * -1952176513 - screenY);
                                            event.arguments = widget.onClickRepeat;
                                            LinkedDeque.appendTo(client.scriptEvents, event);
                                        }
                                    }

                                    // Release and leave events go to lateScriptEvents, while the
                                    // other listener events go to scriptEvents. The click-blocking
                                    // sweeps above only search scriptEvents.
                                    if (widget.pressed && !activated) {
                                        widget.pressed = false;
                                        if (widget.onRelease != null) {
                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.ready = true;
                                            event.source = widget;
                                            event.mouseX = (GameState.mouseX * -41687009 - screenX) * 361162191;
                                            event.mouseY = (GameState.mouseY * -1952176513 - screenY) * 1313018897;
                                            event.arguments = widget.onRelease;
                                            LinkedDeque.appendTo(client.lateScriptEvents, event);
                                        }
                                    }

                                    // onHold fires on every frame the button is held over the
                                    // widget, whether or not the press started on this widget.
                                    if (activated && widget.onHold != null) {
                                        ClientScriptEvent event = new ClientScriptEvent();
                                        event.ready = true;
                                        event.source = widget;
                                        event.mouseX = 361162191 * (GameState.mouseX * -41687009 - screenX);
                                        event.mouseY = (-1952176513 * GameState.mouseY - screenY) * 1313018897;
                                        event.arguments = widget.onHold;
                                        LinkedDeque.appendTo(client.scriptEvents, event);
                                    }

                                    // mouseOver mirrors pressed. onMouseOver fires on entry,
                                    // onMouseRepeat on each hovered frame including the entry
                                    // frame, and onMouseLeave once on exit.
                                    if (!widget.mouseOver && hovered) {
                                        widget.mouseOver = true;
                                        if (null != widget.onMouseOver) {
                                            if (stopCode == 26) {
                                                return;
                                            }

                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.ready = true;
                                            event.source = widget;
                                            event.mouseX = 361162191 * (-41687009 * GameState.mouseX - screenX);
                                            event.mouseY = (-1952176513 * GameState.mouseY - screenY) * 1313018897;
                                            event.arguments = widget.onMouseOver;
                                            LinkedDeque.appendTo(client.scriptEvents, event);
                                        }
                                    }

                                    if (widget.mouseOver) {
                                        if (stopCode == 26) {
                                            return;
                                        }

                                        if (hovered && widget.onMouseRepeat != null) {
                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.ready = true;
                                            event.source = widget;
                                            event.mouseX = 361162191 * (GameState.mouseX * -41687009 - screenX);
                                            event.mouseY = (-1952176513 * GameState.mouseY - screenY) * 1313018897;
                                            event.arguments = widget.onMouseRepeat;
                                            LinkedDeque.appendTo(client.scriptEvents, event);
                                        }
                                    }

                                    if (widget.mouseOver && !hovered) {
                                        widget.mouseOver = false;
                                        if (null != widget.onMouseLeave) {
                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.ready = true;
                                            event.source = widget;
                                            event.mouseX = (GameState.mouseX * -41687009 - screenX) * 361162191;
                                            event.mouseY = (-1952176513 * GameState.mouseY - screenY) * 1313018897;
                                            event.arguments = widget.onMouseLeave;
                                            LinkedDeque.appendTo(client.lateScriptEvents, event);
                                        }
                                    }

                                    // onTimer is queued on timerEvents on every frame the widget
                                    // is reached. It is not marked ready, so the click-blocking
                                    // sweeps leave it alone.
                                    if (null != widget.onTimer) {
                                        if (stopCode == 26) {
                                            return;
                                        }

                                        ClientScriptEvent event = new ClientScriptEvent();
                                        event.source = widget;
                                        event.arguments = widget.onTimer;
                                        LinkedDeque.appendTo(client.timerEvents, event);
                                    }

                                    // change logs keep the last 32 entries; older gaps fire unconditionally
                                    if (widget.onVarChange != null && client.varChangeCount * -314106663 > 380780679 * widget.lastVarCheck) {
                                        // The log is a 32-slot ring read at index tick & 31.
                                        // Example: with lastVarCheck 40 and varChangeCount 45,
                                        // ticks 40 to 44 are scanned in slots 8 to 12, and one
                                        // onVarChange is queued on the first match before scanning
                                        // stops. With no trigger list, or a gap above 32, one
                                        // event is queued without scanning. lastVarCheck then
                                        // moves to the current count whether or not anything
                                        // fired.
                                        varCheck:
                                        {
                                            if (widget.varTriggers != null) {
                                                if (-314106663 * client.varChangeCount - widget.lastVarCheck * 380780679 <= 32) {
                                                    int tick = 380780679 * widget.lastVarCheck;

                                                    varScan:
                                                    while (tick < -314106663 * client.varChangeCount) {
                                                        int keyCode = client.changedVars[tick & 31];

                                                        for (int probe = 0; probe < widget.varTriggers.length; probe++) {
                                                            if (widget.varTriggers[probe] == keyCode) {
                                                                ClientScriptEvent event = new ClientScriptEvent();
                                                                event.source = widget;
                                                                event.arguments = widget.onVarChange;
                                                                LinkedDeque.appendTo(client.scriptEvents, event);
                                                                break varScan;
                                                            }
                                                        }

                                                        ++tick;
                                                    }
                                                    break varCheck;
                                                }

                                                if (stopCode == 26) {
                                                    return;
                                                }
                                            }

                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.source = widget;
                                            event.arguments = widget.onVarChange;
                                            LinkedDeque.appendTo(client.scriptEvents, event);
                                        }

                                        widget.lastVarCheck = -153751649 * client.varChangeCount;
                                    }

                                    // Inventory changes follow the same 32-slot ring rules, using
                                    // changedInventories and inventoryTriggers. At most one
                                    // onInventoryChange is queued per frame, and
                                    // lastInventoryCheck advances either way.
                                    if (widget.onInventoryChange != null && 473012747 * client.inventoryChangeCount > widget.lastInventoryCheck * 192102523) {
                                        if (stopCode == 26) {
                                            return;
                                        }

                                        if (widget.inventoryTriggers != null && 473012747 * client.inventoryChangeCount - 192102523 * widget.lastInventoryCheck <= 32) {
                                            int tick = widget.lastInventoryCheck * 192102523;

                                            inventoryScan:
                                            while (tick < 473012747 * client.inventoryChangeCount) {
                                                if (stopCode == 26) {
                                                    return;
                                                }

                                                int keyCode = client.changedInventories[tick & 31];

                                                for (int probe = 0; probe < widget.inventoryTriggers.length; probe++) {
                                                    if (widget.inventoryTriggers[probe] == keyCode) {
                                                        ClientScriptEvent event = new ClientScriptEvent();
                                                        event.source = widget;
                                                        event.arguments = widget.onInventoryChange;
                                                        LinkedDeque.appendTo(client.scriptEvents, event);
                                                        break inventoryScan;
                                                    }
                                                }

                                                ++tick;
                                            }
                                        } else {
                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.source = widget;
                                            event.arguments = widget.onInventoryChange;
                                            LinkedDeque.appendTo(client.scriptEvents, event);
                                        }

                                        widget.lastInventoryCheck = client.inventoryChangeCount * 1056931761;
                                    }

                                    // Stat changes follow the same scheme, using changedStats and
                                    // statTriggers. An absent trigger list or a gap above 32
                                    // queues one event without scanning.
                                    if (widget.onStatChange != null && 682163419 * client.statChangeCount > -587478263 * widget.lastStatCheck) {
                                        statCheck:
                                        {
                                            if (null != widget.statTriggers) {
                                                if (stopCode == 26) {
                                                    return;
                                                }

                                                if (client.statChangeCount * 682163419 - -587478263 * widget.lastStatCheck <= 32) {
                                                    int tick = widget.lastStatCheck * -587478263;

                                                    statScan:
                                                    while (tick < 682163419 * client.statChangeCount) {
                                                        int keyCode = client.changedStats[tick & 31];

                                                        for (int probe = 0; probe < widget.statTriggers.length; probe++) {
                                                            if (widget.statTriggers[probe] == keyCode) {
                                                                ClientScriptEvent event = new ClientScriptEvent();
                                                                event.source = widget;
                                                                event.arguments = widget.onStatChange;
                                                                LinkedDeque.appendTo(client.scriptEvents, event);
                                                                break statScan;
                                                            }
                                                        }

                                                        ++tick;
                                                    }
                                                    break statCheck;
                                                }
                                            }

                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.source = widget;
                                            event.arguments = widget.onStatChange;
                                            LinkedDeque.appendTo(client.scriptEvents, event);
                                        }

                                        widget.lastStatCheck = 909569475 * client.statChangeCount;
                                    }

                                    // The eight counters below (chat, friends, clan, stock, misc,
                                    // group, social and status) are all compared against the
                                    // single shared lastUpdateCycle. Any counter that has moved
                                    // past it queues its handler once, if that handler exists.
                                    if (-507172899 * client.chatCycle > -241170865 * widget.lastUpdateCycle) {
                                        if (stopCode == 26) {
                                            return;
                                        }

                                        if (widget.onChatUpdate != null) {
                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.source = widget;
                                            event.arguments = widget.onChatUpdate;
                                            LinkedDeque.appendTo(client.scriptEvents, event);
                                        }
                                    }

                                    if (client.friendsCycle * 712972335 > -241170865 * widget.lastUpdateCycle && null != widget.onFriendsUpdate) {
                                        ClientScriptEvent event = new ClientScriptEvent();
                                        event.source = widget;
                                        event.arguments = widget.onFriendsUpdate;
                                        LinkedDeque.appendTo(client.scriptEvents, event);
                                    }

                                    if (client.clanCycle * -1525396867 > widget.lastUpdateCycle * -241170865 && null != widget.onClanUpdate) {
                                        ClientScriptEvent event = new ClientScriptEvent();
                                        event.source = widget;
                                        event.arguments = widget.onClanUpdate;
                                        LinkedDeque.appendTo(client.scriptEvents, event);
                                    }

                                    if (1927736037 * client.stockCycle > widget.lastUpdateCycle * -241170865 && widget.onStockUpdate != null) {
                                        ClientScriptEvent event = new ClientScriptEvent();
                                        event.source = widget;
                                        event.arguments = widget.onStockUpdate;
                                        LinkedDeque.appendTo(client.scriptEvents, event);
                                    }

                                    if (28106117 * client.miscCycle > -241170865 * widget.lastUpdateCycle && null != widget.onMiscUpdate) {
                                        ClientScriptEvent event = new ClientScriptEvent();
                                        event.source = widget;
                                        event.arguments = widget.onMiscUpdate;
                                        LinkedDeque.appendTo(client.scriptEvents, event);
                                    }

                                    if (-811651397 * client.groupCycle > -241170865 * widget.lastUpdateCycle && null != widget.onGroupUpdate) {
                                        ClientScriptEvent event = new ClientScriptEvent();
                                        event.source = widget;
                                        event.arguments = widget.onGroupUpdate;
                                        LinkedDeque.appendTo(client.scriptEvents, event);
                                    }

                                    if (client.socialCycle * -1184427713 > widget.lastUpdateCycle * -241170865 && null != widget.onSocialUpdate) {
                                        if (stopCode == 26) {
                                            return;
                                        }

                                        ClientScriptEvent event = new ClientScriptEvent();
                                        event.source = widget;
                                        event.arguments = widget.onSocialUpdate;
                                        LinkedDeque.appendTo(client.scriptEvents, event);
                                    }

                                    if (-1832433719 * client.statusCycle > -241170865 * widget.lastUpdateCycle && null != widget.onStatusUpdate) {
                                        if (stopCode == 26) {
                                            return;
                                        }

                                        ClientScriptEvent event = new ClientScriptEvent();
                                        event.source = widget;
                                        event.arguments = widget.onStatusUpdate;
                                        LinkedDeque.appendTo(client.scriptEvents, event);
                                    }

                                    // lastUpdateCycle is overwritten even when no update handler
                                    // exists, so a handler assigned later only sees updates that
                                    // come after this frame.
                                    widget.lastUpdateCycle = 1915984963 * client.updateCycle;
                                    // onKeyTyped receives one event per entry in typedKeyCodes and
                                    // typedKeyChars, in order, up to typedKeyCount. Each event
                                    // carries both the key code and the char.
                                    if (null != widget.onKeyTyped) {
                                        for (int entry = 0; entry < client.typedKeyCount * 482014895; ++entry) {
                                            if (stopCode == 26) {
                                                return;
                                            }

                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.source = widget;
                                            event.typedKeyCode = -193676117 * client.typedKeyCodes[entry];
                                            event.typedKeyChar = client.typedKeyChars[entry] * -1680799213;
                                            event.arguments = widget.onKeyTyped;
                                            LinkedDeque.appendTo(client.scriptEvents, event);
                                        }
                                    }

                                    if (widget.onKeyPressed != null) {
                                        // Pressed key ids, and the released ones below, come from
                                        // the keyboard as arrays. Each id gets its own event with
                                        // typedKeyCode set and no char.
                                        int[] keyIds = client.keyboard.getPressedKeys((byte) 38);

                                        for (int entry = 0; entry < keyIds.length; ++entry) {
                                            if (stopCode == 26) {
                                                return;
                                            }

                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.source = widget;
                                            event.typedKeyCode = keyIds[entry] * -193676117;
                                            event.arguments = widget.onKeyPressed;
                                            LinkedDeque.appendTo(client.scriptEvents, event);
                                        }
                                    }

                                    if (null != widget.onKeyReleased) {
                                        int[] keyIds = client.keyboard.getReleasedKeys((byte) -119);

                                        for (int entry = 0; entry < keyIds.length; ++entry) {
                                            ClientScriptEvent event = new ClientScriptEvent();
                                            event.source = widget;
                                            event.typedKeyCode = keyIds[entry] * -193676117;
                                            event.arguments = widget.onKeyReleased;
                                            LinkedDeque.appendTo(client.scriptEvents, event);
                                        }
                                    }
                                }
                            }

                            // A non-scripted widget stops here, children included, while a drag is
                            // running or a menu is open.
                            if (!widget.scripted) {
                                if (null != client.draggedWidget || client.menuOpen) {
                                    continue;
                                }

                                // Hovering a widget with hoverTarget at 0 or above, or with a
                                // non-zero hoverMode, sets hoveredWidget. A hoverTarget indexes
                                // the same widgets array, so it must lie within that array. Later
                                // widgets in the walk overwrite earlier ones.
                                if ((-898268281 * widget.hoverTarget >= 0 || widget.hoverMode * -824756439 != 0) && -41687009 * GameState.mouseX >= minX) {
                                    if (stopCode == 26) {
                                        return;
                                    }

                                    if (GameState.mouseY * -1952176513 >= minY && GameState.mouseX * -41687009 < maxX) {
                                        if (stopCode == 26) {
                                            return;
                                        }

                                        if (-1952176513 * GameState.mouseY < maxY) {
                                            if (widget.hoverTarget * -898268281 >= 0) {
                                                NpcLoader.hoveredWidget = widgets[widget.hoverTarget * -898268281];
                                            } else {
                                                NpcLoader.hoveredWidget = widget;
                                            }
                                        }
                                    }
                                }

                                // A type 8 widget under the mouse becomes
                                // TextStrings.tooltipWidget, replacing any set earlier in the
                                // walk.
                                if (-985509085 * widget.type == 8) {
                                    if (stopCode == 26) {
                                        return;
                                    }

                                    if (GameState.mouseX * -41687009 >= minX && -1952176513 * GameState.mouseY >= minY && -41687009 * GameState.mouseX < maxX && -1952176513 * GameState.mouseY < maxY) {
                                        TextStrings.tooltipWidget = widget;
                                    }
                                }

                                // When the content is taller than the widget, a scrollbar at the
                                // widget's right edge, x = screenX + width, handles drag input
                                // over the full unclipped height.
                                if (944072121 * widget.scrollHeight > widget.height * -2133353239) {
                                    Mode3.handleScrollbarDrag(widget, screenX + -1805166981 * widget.width, screenY, widget.height * -2133353239, widget.scrollHeight * 944072121, GameState.mouseX * -41687009, -1952176513 * GameState.mouseY, 274708225);
                                }
                            }

                            // A type 0 container recurses twice. First it walks the slice
                            // [childStart, childEnd] of the same array whose parent is this
                            // widget's id and child index, then the widget's own children array
                            // with parent index -1. Both walks get this widget's clipped box as
                            // their clip and an origin shifted back by scrollX/scrollY. Example:
                            // screenX 100 with scrollX 30 places a child at x 10 on screen x 80.
                            if (0 == -985509085 * widget.type) {
                                processEntities(widgets, -1093557263 * widget.childStart, -603567659 * widget.childEnd, 171818037 * widget.id, -744024149 * widget.childIndex, minX, minY, maxX, maxY, screenX - 127427793 * widget.scrollX, screenY - widget.scrollY * 178093445, (byte) 21);
                                if (widget.children != null) {
                                    processEntities(widget.children, 0, widget.children.length - 1, 171818037 * widget.id, -1, minX, minY, maxX, maxY, screenX - widget.scrollX * 127427793, screenY - 178093445 * widget.scrollY, (byte) 8);
                                }

                                // Only top-level containers, those with childIndex -1, look up an
                                // attached node in interfaceParents. The lookup runs after both
                                // recursive walks have finished.
                                if (-744024149 * widget.childIndex == -1) {
                                    if (stopCode == 26) {
                                        return;
                                    }

                                    WidgetNodeData node = (WidgetNodeData) BucketHashTable.lookupStatic(client.interfaceParents, widget.id * 171818037);
                                    if (null != node) {
                                        // A node with modalMode 0 under the mouse, with no menu
                                        // open, clears ready events and mouseOver flags the same
                                        // way a click-blocking widget does. It does not cancel the
                                        // drag.
                                        if (node.modalMode * -2106237637 == 0) {
                                            if (stopCode == 26) {
                                                return;
                                            }

                                            if (GameState.mouseX * -41687009 >= minX) {
                                                if (stopCode == 26) {
                                                    return;
                                                }

                                                if (GameState.mouseY * -1952176513 >= minY && GameState.mouseX * -41687009 < maxX && (GameState.mouseY * -1952176513 < maxY && !client.menuOpen)) {
                                                    for (ClientScriptEvent event = (ClientScriptEvent) LinkedDeque.pollHead(client.scriptEvents); null != event; event = (ClientScriptEvent) LinkedDeque.pollNextCursor(client.scriptEvents)) {
                                                        if (event.ready) {
                                                            LinkedNode.unlinkNode(event);
                                                            event.source.mouseOver = false;
                                                        }
                                                    }

                                                    if (EntryComparator.sequence * 2105061489 == 0) {
                                                        client.draggedWidget = null;
                                                        client.clickedWidget = null;
                                                    }

                                                    if (!client.menuOpen) {
                                                        ComponentCache.resetClientState((byte) 1);
                                                    }
                                                }
                                            }
                                        }

                                        // renderRegion receives the node id, the clipped box and
                                        // the unclipped origin for every attached node, whether
                                        // modal or not.
                                        IntValueCodec.renderRegion(-450283911 * node.nodeId, minX, minY, maxX, maxY, screenX, screenY, -1908803879);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures anywhere in the walk, including inside the recursive calls, are
            // wrapped by ExceptionWrapper with a fixed label and rethrown.
            throw ExceptionWrapper.wrap(e, "hr.mz(" + ')');
        }
    }

    /**
     * indexOf ignores its byte argument and returns the same value as columnCount.
     */
    @Override
    public int indexOf(byte b) {
        try {
            return -46270567 * slot;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "hr.aj(" + ')');
        }
    }

    @Override
    public int columnCount() {
        return -46270567 * slot;
    }

    /**
     * rowCount scales slot by a different constant than columnCount, so the two results generally
     * differ. For PRIMARY, whose stored slot is zero, all three methods return zero.
     */
    @Override
    public int rowCount() {
        return 1526635754 * slot;
    }

    // packs the three values into one key; tileY is halved once per height threshold passed
    static final int packKey(int tileX, int tileY, int height, byte strict) {
        // Each height above 179, 192, 217 and 243 halves tileY once more, so height 250 divides it
        // by 16 in four truncating steps. When strict is 1 or more, any height above 179 throws
        // IllegalStateException instead, and the catch below wraps it.
        try {
            if (height > 179) {
                if (strict >= 1) {
                    throw new IllegalStateException();
                }

                tileY /= 2;
            }

            if (height > 192) {
                if (strict >= 1) {
                    throw new IllegalStateException();
                }

                tileY /= 2;
            }

            if (height > 217) {
                if (strict >= 1) {
                    throw new IllegalStateException();
                }

                tileY /= 2;
            }

            if (height > 243) {
                if (strict >= 1) {
                    throw new IllegalStateException();
                }

                tileY /= 2;
            }

            // height/2 fills the low 7 bits only while height is below 256, and tileY/32 sits at
            // bit 7 with 3 bits before the tileX part at bit 10. Larger values spill into
            // neighbouring fields rather than failing. Division truncates toward zero for
            // negatives. Example: tileX 100, tileY 640, height 200 halves tileY twice to 160,
            // giving 25*1024 + 5*128 + 100 = 26340.
            return (tileX / 4 << 10) + (tileY / 32 << 7) + height / 2;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "hr.av(" + ')');
        }
    }

    /**
     * Ignores its argument and returns SceneHelper.sceneX scaled by a constant. Nothing in the
     * body reads a cycle counter.
     */
    static final int currentCycle(short cycle) {
        try {
            return SceneHelper.sceneX * 317529445;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "hr.au(" + ')');
        }
    }

    /**
     * Both arguments are scaled by constants before they are stored, so code and slot never hold
     * the raw values passed in.
     */
    SceneLayer(int codeValue, int slotValue) {
        this.code = -1201583321 * codeValue;
        this.slot = slotValue * 1687907497;
    }
}
