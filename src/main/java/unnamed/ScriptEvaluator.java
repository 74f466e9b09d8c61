/*
 * Holds three static routines: a small formula interpreter over a widget's opTable, an update of
 * one ground item's colours and texture at a tile, and a one-time title-screen setup that loads
 * images and sprites into shared fields. The interpreter reads client arrays such as currentLevels
 * and experience, packed values, inventory widgets and position, and folds them strictly left to
 * right into one int. Several methods take an extra int or byte and throw IllegalStateException
 * when it is not the value they expect. Runtime failures leave wrapped by ExceptionWrapper with a
 * short method tag, and the constructor always throws, so only static members are used.
 */
package unnamed;

public class ScriptEvaluator {
	static final int baseValue;
	static final int scaleValue;
	static final int maxValue;
	public static final int defaultValue;
	static final int initialValue;

	static {
		baseValue = 100;
		scaleValue = 100;
		maxValue = Integer.MAX_VALUE;
		defaultValue = 0;
		initialValue = 0;
	}

	/**
	 * Returns -2 when the widget has no opTable or index is past its end. It returns -1 when any
	 * exception occurs during evaluation, including running off the array without a 0 opcode.
	 * Otherwise it returns the accumulated value once opcode 0 is reached. There is no precedence:
	 * ops {20,5, 16, 20,3, 17, 20,4, 0} gives 5, then 5 / 3 = 1, then 1 * 4 = 4.
	 */
	static final int evaluate(Widget2 script, int index, int dummy) {
		try {
			if (script.opTable == null) {
				return -2;
			} else if (dummy != -1769195292) {
				throw new IllegalStateException();
			} else if (index >= script.opTable.length) {
				return -2;
			} else {
				try {
					int[] ops = script.opTable[index];
					int value = 0;
					int idx = 0;
					int currOp = 0;
					while (true) {
						int opcode = ops[idx++];
						// isBinaryOp holds the operand this opcode produces, 0 if none; nextOp is
						// set only by opcodes 15 to 17.
						int isBinaryOp = 0;
						int nextOp = 0;
						if (0 == opcode) {
							return value;
						}
						if (1 == opcode) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							isBinaryOp = client.currentLevels[ops[idx++]];
						}
						if (2 == opcode) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							isBinaryOp = client.baseLevels[ops[idx++]];
						}
						if (opcode == 3) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							isBinaryOp = client.experience[ops[idx++]];
						}
						if (opcode == 4) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							// Two operands form the widget id as high and low halves: 149 and 0
							// give 149 << 16 = 9764864.
							int widgetId = (ops[idx++] << 16) + ops[idx++];
							Widget2 widget = Archive.tileGrid.getWidget(widgetId, (byte) -57);
							int itemId = ops[idx++];
							countItems:
							if (-1 != itemId) {
								// A members item counts as 0 on a non-members world; the labelled
								// break skips the slot scan.
								if (ObjectDefinition2.get(itemId).members) {
									if (dummy != -1769195292) {
										throw new IllegalStateException();
									}
									if (!client.membersWorld) {
										break countItems;
									}
								}
								for (int slot = 0; slot < widget.ids.length; ++slot) {
									if (dummy != -1769195292) {
										throw new IllegalStateException();
									}
									// Slots store item id plus 1, so item 0 matches slot id 1; the
									// amounts of every matching slot are summed.
									if (widget.ids[slot] == itemId + 1) {
										isBinaryOp += widget.amounts[slot];
									}
								}
							}
						}
						if (5 == opcode) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							isBinaryOp = BitFieldUtil.packedValues[ops[idx++]];
						}
						if (6 == opcode) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							// Indexes scaleTable by base level minus 1, so a base level of 0 reads
							// index -1, throws, and makes the whole call return -1.
							isBinaryOp = Maths.scaleTable[client.baseLevels[ops[idx++]] - 1];
						}
						if (opcode == 7) {
							// Integer arithmetic: 93750 gives 93750 * 100 / 46875 = 200. The
							// product overflows int once the packed value passes about 21 million.
							isBinaryOp = BitFieldUtil.packedValues[ops[idx++]] * 100 / 46875;
						}
						if (8 == opcode) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							isBinaryOp = ActionList.sharedCache.level * -569942195;
						}
						if (opcode == 9) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							// Sums baseLevels over the 25 indices whose enabledSlots flag is set.
							for (int skill = 0; skill < 25; ++skill) {
								if (Maths.enabledSlots[skill]) {
									if (dummy != -1769195292) {
										throw new IllegalStateException();
									}
									isBinaryOp += client.baseLevels[skill];
								}
							}
						}
						if (10 == opcode) {
							int widgetId = (ops[idx++] << 16) + ops[idx++];
							Widget2 widget = Archive.tileGrid.getWidget(widgetId, (byte) -82);
							int itemId = ops[idx++];
							findItem:
							if (-1 != itemId) {
								if (ObjectDefinition2.get(itemId).members) {
									if (dummy != -1769195292) {
										throw new IllegalStateException();
									}
									if (!client.membersWorld) {
										break findItem;
									}
									if (dummy != -1769195292) {
										throw new IllegalStateException();
									}
								}
								for (int slot = 0; slot < widget.ids.length; ++slot) {
									if (dummy != -1769195292) {
										throw new IllegalStateException();
									}
									if (widget.ids[slot] == itemId + 1) {
										// Any matching slot yields 999999999; otherwise the
										// operand stays 0.
										isBinaryOp = 999999999;
										break;
									}
								}
							}
						}
						if (11 == opcode) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							isBinaryOp = 1650076865 * client.energy;
						}
						if (opcode == 12) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							isBinaryOp = client.weight * -1129974461;
						}
						if (13 == opcode) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							int flag;
							// Tests one bit: with a packed value of 5 (binary 101) and bit 2 the
							// operand is 1, and with bit 1 it is 0.
							if (0 != (BitFieldUtil.packedValues[ops[idx++]] & 1 << ops[idx++])) {
								if (dummy != -1769195292) {
									throw new IllegalStateException();
								}
								flag = 1;
							} else {
								flag = 0;
							}
							isBinaryOp = flag;
						}
						if (opcode == 14) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							isBinaryOp = ScriptOpcodes.readPackedValue(ops[idx++], -51383257);
						}
						// Opcodes 15 to 17 pick the operator applied to the next operand.
						if (opcode == 15) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							nextOp = 1;
						}
						if (opcode == 16) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							nextOp = 2;
						}
						if (opcode == 17) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							nextOp = 3;
						}
						if (18 == opcode) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							// The scaled sharedCache position is shifted right by 7 (640 gives 5)
							// and added to the cursorSprite base; opcode 19 does the same for y.
							isBinaryOp = -714035305 * FlagSnapshot.cursorSprite.baseX + (1601824715 * ActionList.sharedCache.x >> 7);
						}
						if (opcode == 19) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							isBinaryOp = 1634749657 * FlagSnapshot.cursorSprite.baseY + (ActionList.sharedCache.y * -1516248195 >> 7);
						}
						if (opcode == 20) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							isBinaryOp = ops[idx++];
						}
						// An operator opcode only records the operator, and its own operand,
						// always 0, is not applied; two operators in a row leave the later one.
						// Any other opcode applies the pending operator to its operand and resets
						// it to addition, so an unrecognised opcode adds 0 without consuming
						// operands. Division by 0 leaves value unchanged.
						if (nextOp == 0) {
							if (dummy != -1769195292) {
								throw new IllegalStateException();
							}
							if (currOp == 0) {
								if (dummy != -1769195292) {
									throw new IllegalStateException();
								}
								value += isBinaryOp;
							}
							if (currOp == 1) {
								if (dummy != -1769195292) {
									throw new IllegalStateException();
								}
								value -= isBinaryOp;
							}
							if (2 == currOp) {
								if (dummy != -1769195292) {
									throw new IllegalStateException();
								}
								if (0 != isBinaryOp) {
									if (dummy != -1769195292) {
										throw new IllegalStateException();
									}
									value /= isBinaryOp;
								}
							}
							if (currOp == 3) {
								if (dummy != -1769195292) {
									throw new IllegalStateException();
								}
								value *= isBinaryOp;
							}
							currOp = 0;
						} else {
							currOp = nextOp;
						}
					}
				} catch (Exception e) {
					return -1;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "co.mw(" + ')');
		}
	}

	/**
	 * Walks the item deque at groundItems[x][y][itemId] and changes only the first node whose item
	 * id equals the low 15 bits of idGuard (32769 gives 1) and whose quantity equals count. That
	 * node's owner record, or a new OwnerRecord(idGuard) if it has none, takes the colour and
	 * texture colour at their indices and a new revision from texture. Afterwards the record is
	 * stored back on the node.
	 */
	static void updateGroundItem(int x, int y, int itemId, int idGuard, int count, short modelColour, int colourPosition, short textureColour, int colourIndex, int texture, byte seqGuard) {
		try {
			LinkedDeque items = FlagSnapshot.cursorSprite.groundItems[x][y][itemId];
			if (items != null) {
				for (GroundItem node = (GroundItem) LinkedDeque.pollHead(items); node != null; node = (GroundItem) LinkedDeque.pollNextCursor(items)) {
					if (node.itemId * 2128121917 == (idGuard & 32767)) {
						if (seqGuard == 0) {
							throw new IllegalStateException();
						}
						if (count == node.quantity * -783328143) {
							if (seqGuard == 0) {
								throw new IllegalStateException();
							}
							OwnerRecord record = node.getOwner((byte) 26);
							if (null == record) {
								if (seqGuard == 0) {
									throw new IllegalStateException();
								}
								record = new OwnerRecord(idGuard);
							}

							if (OwnerRecord.isActive(record, (byte) 24)) {
								if (seqGuard == 0) {
									throw new IllegalStateException();
								}
								// The colour is written only when the record is active; a position
								// of -1, or one at or past the end of colorIds, leaves the colours
								// untouched.
								if (colourPosition > -1) {
									if (seqGuard == 0) {
										throw new IllegalStateException();
									}
									if (colourPosition < record.colorIds.length) {
										record.colorIds[colourPosition] = modelColour;
									}
								}
							}

							if (record.hasExtra(1251576803)) {
								if (seqGuard == 0) {
									throw new IllegalStateException();
								}
								if (colourIndex > -1 && colourIndex < record.textureIds.length) {
									if (seqGuard == 0) {
										throw new IllegalStateException();
									}
									record.textureIds[colourIndex] = textureColour;
								}
							}

							if (texture > -1) {
								if (seqGuard == 0) {
									throw new IllegalStateException();
								}
								// cachedModel is dropped together with the revision change.
								record.revision = 406964307 * texture;
								record.cachedModel = null;
							}

							node.setOwner(record, -1190605996);
							break;
						}
					}
				}

				// Sent for the tile whenever the deque exists, whether or not a node matched.
				SceneUtils.sendSceneCommand(x, y, itemId, 1553232942);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "co.ka(" + ')');
		}
	}

	ScriptEvaluator() throws Throwable {
		throw new Error();
	}

	/**
	 * Runs the full setup only while Config.shown is false and then sets it, so later calls just
	 * forward state 4 to ItemOptionAction.updateSelection. The setup sends state 0 to
	 * WidgetUtils.updateLoginState and any other state to updateSelection. It loads title.jpg and
	 * the named sprites into shared fields, and with clearLogin it empties the stored username,
	 * password and menu options.
	 */
	static void loadTitleScreen(Archive2 titleArchive, Archive2 spriteArchive, ParamConfig params, boolean clearLogin, int state, int dummy) {
		try {
			if (!Config.shown) {
				if (state == 0) {
					if (dummy <= -480575925) {
						throw new IllegalStateException();
					}

					WidgetUtils.updateLoginState(clearLogin, 150934155);
				} else {
					ItemOptionAction.updateSelection(state, (byte) -14);
				}

				Drawing.initialize();
				WidgetNodeData.widgetCache = ResourceLoader.load(titleArchive.getFile("title.jpg", "", -841497815), 191509391);
				client.setLoadState(-1);
				ScoreComparator.cache = WidgetNodeData.widgetCache.decode();
				client.setMenuState(-1);
				ClientBootstrap.selectLogo(spriteArchive, client.currentRegionId * 1852607271, 2087246757);
				IndexSnapshot.buffer = PacketWriter2.lookupEntry(spriteArchive, "titlebox", "", -1638663087);
				Keyframe.sharedBuffer = PacketWriter2.lookupEntry(spriteArchive, "titlebutton", "", -1517349173);
				Config.titleButtonLarge = PacketWriter2.lookupEntry(spriteArchive, "titlebutton_large", "", -1992265325);
				FileCache.pendingRequest = PacketWriter2.lookupEntry(spriteArchive, "play_now_text", "", -1162471081);
				PacketWriter2.lookupEntry(spriteArchive, "titlebutton_wide42,1", "", -1466334123);
				BackgroundLoader.entries = Caches.loadSprites(spriteArchive, "runes", "", -1650720697);
				CollisionMapRegion.sectors = Caches.loadSprites(spriteArchive, "title_mute", "", -1866057119);
				FileSeedSnapshot.fileStore = PacketWriter2.lookupEntry(spriteArchive, "options_radio_buttons,0", "", -1227707529);
				RegionFilter.sceneHelper = PacketWriter2.lookupEntry(spriteArchive, "options_radio_buttons,4", "", -1892551543);
				Rect.sharedHolder = PacketWriter2.lookupEntry(spriteArchive, "options_radio_buttons,2", "", -1397843100);
				Applet2.radioButtonSix = PacketWriter2.lookupEntry(spriteArchive, "options_radio_buttons,6", "", -1333633955);
				// The radio button size comes from the options_radio_buttons,0 sprite, so that
				// lookup must have succeeded before this point.
				Config.radioButtonWidth = FileSeedSnapshot.fileStore.width * -1710908375;
				Config.radioButtonHeight = FileSeedSnapshot.fileStore.height * 706539451;
				Mode7.cachedHandle = new FireEffect(BackgroundLoader.entries, params.table);
				if (clearLogin) {
					Config.loginUsername = "";
					client.resetInputState(-1);
					Config.loginPassword = "";
					Config.menuOptions = new String[8];
					Config.selectedField = 0;
				}

				Config.selectedIndex = 0;
				Rect.tag = "";
				Config.titleVisible = true;
				Config.loginPending = false;
				MenuState.resetAll((byte) -24);
				FillerField.clearCache((byte) -102);
				ScriptOpcodes2.pmHolder.setEnabled(false, (byte) 20);
				Config.shown = true;
				// Centres a 765-wide layout: on a display 1005 wide the left edge is (1005 - 765)
				// / 2 = 120. The title image draws at that edge, the second image at edge plus
				// 382, and the logo at edge plus 382 minus half its width, 18 down.
				Config.titleX = 1958836289 * ((client.displayWidth * -250679513 - 765) / 2);
				Config.titleEndX = Config.titleX * 949791079 + 1394035910;
				MapRegion.lastIndex = 800611273 * Config.titleEndX + 2078836684;
				WidgetNodeData.widgetCache.drawAt(-558458943 * Config.titleX, 0);
				ScoreComparator.cache.drawAt(382 + -558458943 * Config.titleX, 0);
				PaletteSprite.drawSpriteClipped(StringSplitter.sharedContext, 382 + Config.titleX * -558458943 - StringSplitter.sharedContext.width / 2, 18);
			} else {
				if (dummy <= -480575925) {
					throw new IllegalStateException();
				}

				if (state == 4) {
					if (dummy <= -480575925) {
						throw new IllegalStateException();
					}

					ItemOptionAction.updateSelection(4, (byte) -86);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "co.aj(" + ')');
		}
	}
}
