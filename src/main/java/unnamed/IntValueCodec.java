/*
 * Holds one int value decoded from a buffer and writes it into ClanData through writeValue. The
 * three read overrides fill storedValue and the three apply overrides consume it. The class also
 * carries several static helpers that share global state with the rest of the client. One runs a
 * region render pass, one dispatches widget script opcodes 1700 to 1709 over ScriptStack, one
 * eases three global values toward targets, and one turns the mouse position relative to an area's
 * centre into a direction.
 */
package unnamed;

public class IntValueCodec extends Effect {
	public static final int HIGH_BIT = 1 << 30;
	final ActionList owner;
	int storedValue = -318244653;
	static final String MAIN_FILE_CACHE_IDX = "main_file_cache.idx";

	@Override
	void applyAlt(ClanData target) {
		target.writeValue(684515493 * this.storedValue, (byte) -13);
	}

	@Override
	void readFieldsChecked(Buffer4 buffer, int dummy) {
		try {
			// The int is stored multiplied by 318244653. Every reader in this class multiplies
			// storedValue by 684515493, so both factors must change together.
			this.storedValue = buffer.readInt(-592887215) * 318244653;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gj.ap(" + ')');
		}
	}

	@Override
	void execute(ClanData target, int dummy) {
		try {
			target.writeValue(684515493 * this.storedValue, (byte) -44);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gj.aj(" + ')');
		}
	}

	static final void renderRegion(int index, int x, int y, int width, int height, int offsetX, int offsetY,
			int dummy) {
		// preRenderRegion runs before the load check, and postRenderRegion runs on both branches,
		// so the two calls stay paired whether or not the group loads.
		client.preRenderRegion(index, x, y, width, height, offsetX, offsetY);
		try {
			// Entities of the region are processed only when the interface group loads
			// ready. Otherwise the region is closed with no entity pass.
			if (!TileGrid2.loadInterface(Archive.tileGrid, index, (byte) 67)) {
				if (dummy < -1684225001)
					client.postRenderRegion(index, x, y, width, height, offsetX, offsetY);
				else
					client.postRenderRegion(index, x, y, width, height, offsetX, offsetY);
			} else {
				// The entity pass covers every entry of the group array, from index 0 through
				// length - 1.
				SceneLayer.processEntities(Archive.tileGrid.groups[index], 0, Archive.tileGrid.groups[index].length - 1,
						-1, -1, x, y, width, height, offsetX, offsetY, (byte) -4);
				client.postRenderRegion(index, x, y, width, height, offsetX, offsetY);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gj.mu(" + ')');
		}
	}

	IntValueCodec(ActionList owner) {
		this.owner = owner;
	}

	@Override
	void readFields(Buffer4 buffer) {
		this.storedValue = buffer.readInt(-1398582599) * 318244653;
	}

	@Override
	void readFieldsAlt(Buffer4 buffer) {
		this.storedValue = buffer.readInt(-219372053) * 318244653;
	}

	public static void setEnabled(Preferences archive, boolean enabled) {
		if (archive == null)
			archive.getStoredValue(0);
		archive.enabled = enabled;
		GroundItemCache.savePreferences(-83752932);
	}

	public static String getLabel(ObjectDef def) {
		if (def == null)
			return def.buildLabel();
		return def.label;
	}

	/**
	 * Runs one widget script opcode against the primary widget or the midi manager, chosen by
	 * useTileCache. Returns 1 when the opcode is handled here and 2 for any other value, which
	 * includes 1705 and 1706. Opcodes 1708 and 1709 return whatever their delegate returns.
	 */
	static int executeScriptOp(int opcode, CacheEntry entry, boolean useTileCache, int dummy) {
		try {
			Widget2 widget = (useTileCache ? DefinitionsPrimary.primaryWidget : HuffmanCodec.midiManager);
			if (1700 == opcode) {
				if (dummy >= 378013839)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (widget.itemId
						* -876976075);
				return 1;
			}
			if (1701 == opcode) {
				if (dummy >= 378013839)
					throw new IllegalStateException();
				// When the scaled itemId is -1, the result is 0 rather than the widget's quantity.
				if (-1 != widget.itemId * -876976075)
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147
							- 1] = widget.itemQuantity * -756517917;
				else
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;

				return 1;
			}
			if (opcode == 1702) {
				if (dummy >= 378013839)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147
						- 1] = widget.childIndex * -744024149;
				return 1;
			}
			if (1703 == opcode) {
				// 1703 and 1704 change intStackSize in the opposite direction to 1700 to 1702 and
				// index without the minus one, so they take their arguments from the stack.
				int id = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				EntityDefinition2 definition = AsyncLoader.loadDefinition(id, (byte) 8);
				// isSolidChecked decides where the result goes. If true, a string param built from
				// the definition's name goes to the object stack. Otherwise, an int param built
				// from the scaled size goes to the int stack.
				if (definition.isSolidChecked(-1117656565)) {
					if (dummy >= 378013839)
						throw new IllegalStateException();
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = widget
							.getStringParam(id, definition.name, -2015973166);
				} else
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = widget
							.getIntParam(id, 116433547 * definition.size, (byte) 92);

				return 1;
			}
			if (1704 == opcode) {
				// The first stack value is the lookup id and the second is the param key passed to
				// setParam, so the order of these two reads matters.
				Object object = MenuAction.lookupObjectDef(
						ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], -525825899);
				widget.setParam(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], object,
						-175970997);
				return 1;
			}
			if (opcode == 1707) {
				int[] stack = ScriptStack.intStack;
				int index = (ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1;
				int flag;
				// Writes 1 when isFlagSet holds and 0 otherwise.
				if (widget.isFlagSet(532478764)) {
					if (dummy >= 378013839)
						throw new IllegalStateException();
					flag = 1;
				} else
					flag = 0;
				stack[index] = flag;
				return 1;
			}
			if (opcode == 1708) {
				if (dummy >= 378013839)
					throw new IllegalStateException();
				return ClientHelper.executeStringScriptOp(widget, 1230215838);
			}
			if (opcode == 1709)
				return BitReader.handleOpcode(widget, 277847933);
			return 2;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gj.ao(" + ')');
		}
	}

	/**
	 * Eases frameCounter, Archive.cameraZ and sortDepth toward their targets. Each step is
	 * instanceCount * distance / 1000 + sequence, using the unscaled values. Example: with
	 * instanceCount 200 and sequence 4, a distance of 500 gives a step of 104; a distance of 3
	 * gives 4, which overshoots and is clamped.
	 */
	static final void approachTargets(int firstTarget, int secondTarget, int thirdTarget, byte dummy) {
		try {
			if (1902216119 * ClientUtils.frameCounter < firstTarget) {
				int step = (474088695 * MapRegion.instanceCount * (firstTarget - 1902216119 * ClientUtils.frameCounter)
						/ 1000 + -734235235 * MapLoader.sequence);
				ClientUtils.frameCounter += -187577849 * step;
				if (1902216119 * ClientUtils.frameCounter > firstTarget) {
					if (dummy >= 6)
						return;
					ClientUtils.frameCounter = firstTarget * -187577849;
				}
			}
			// The decreasing check runs after the increasing one. After an increase, the value is
			// either still below the target or clamped to it, so this branch does not also fire,
			// and each value moves in only one direction per call.
			if (1902216119 * ClientUtils.frameCounter > firstTarget) {
				if (dummy >= 6)
					throw new IllegalStateException();
				int step = (MapRegion.instanceCount * 474088695
						* (1902216119 * ClientUtils.frameCounter - firstTarget) / 1000 + -734235235 * MapLoader.sequence);
				ClientUtils.frameCounter -= -187577849 * step;
				if (1902216119 * ClientUtils.frameCounter < firstTarget) {
					if (dummy >= 6)
						throw new IllegalStateException();
					ClientUtils.frameCounter = firstTarget * -187577849;
				}
			}
			// cameraZ has its own pair of scale constants, but the step formula is the same as for
			// frameCounter.
			if (2037321977 * Archive.cameraZ < secondTarget) {
				if (dummy >= 6)
					throw new IllegalStateException();
				int step = (MapRegion.instanceCount * 474088695 * (secondTarget - 2037321977 * Archive.cameraZ) / 1000
						+ -734235235 * MapLoader.sequence);
				Archive.cameraZ += 2002301257 * step;
				if (2037321977 * Archive.cameraZ > secondTarget) {
					if (dummy >= 6)
						throw new IllegalStateException();
					Archive.cameraZ = 2002301257 * secondTarget;
				}
			}
			if (Archive.cameraZ * 2037321977 > secondTarget) {
				if (dummy >= 6)
					throw new IllegalStateException();
				int step = (MapLoader.sequence * -734235235
						+ MapRegion.instanceCount * 474088695 * (2037321977 * Archive.cameraZ - secondTarget) / 1000);
				Archive.cameraZ -= 2002301257 * step;
				if (2037321977 * Archive.cameraZ < secondTarget) {
					if (dummy >= 6)
						throw new IllegalStateException();
					Archive.cameraZ = secondTarget * 2002301257;
				}
			}
			if (-113374809 * Scheduler2.sortDepth < thirdTarget) {
				if (dummy >= 6)
					throw new IllegalStateException();
				int step = (MapRegion.instanceCount * 474088695
						* (thirdTarget - -113374809 * Scheduler2.sortDepth) / 1000 + (-734235235 * MapLoader.sequence));
				Scheduler2.sortDepth += -2102784489 * step;
				if (Scheduler2.sortDepth * -113374809 > thirdTarget) {
					if (dummy >= 6)
						return;
					Scheduler2.sortDepth = -2102784489 * thirdTarget;
				}
			}
			// sortDepth follows the same pattern. If the step is 0, which happens when sequence is
			// 0 and the scaled distance is under 1000 / instanceCount, the value does not move.
			if (Scheduler2.sortDepth * -113374809 > thirdTarget) {
				if (dummy >= 6)
					return;
				int step = ((MapRegion.instanceCount * 474088695
						* (Scheduler2.sortDepth * -113374809 - thirdTarget) / 1000) + (-734235235 * MapLoader.sequence));
				Scheduler2.sortDepth -= -2102784489 * step;
				if (-113374809 * Scheduler2.sortDepth < thirdTarget)
					Scheduler2.sortDepth = -2102784489 * thirdTarget;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gj.im(" + ')');
		}
	}

	@Override
	void applyTo(ClanData target) {
		target.writeValue(684515493 * this.storedValue, (byte) 15);
	}

	static int computeScreenAngle(int x, int y, IndexRanges ranges, byte dummy) {
		try {
			// The centre is x plus half of the scaled ranges.count, and y plus half of the scaled
			// ranges.size. Integer division rounds down, so a count of 7 adds 3.
			int centerX = x + 1125397623 * ranges.count / 2;
			int centerY = y + 2137417273 * ranges.size / 2;
			int deltaX = -41687009 * GameState.mouseX - centerX;
			int deltaY = -1952176513 * GameState.mouseY - centerY;
			// deltaY is passed before deltaX.
			int angle = IndexedPriorityQueue.quantizedAngle(deltaY, deltaX, (byte) -33);
			// Subtracting cameraYaw makes the angle relative to the camera. The & 0x7ff applies
			// after the subtraction and wraps the result into 0 to 2047, so a difference of -10
			// becomes 2038.
			int screenAngle = angle - -822079937 * client.cameraYaw & 0x7ff;
			return SceneLoader2.angleToDirection(screenAngle, -845589785);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gj.ns(" + ')');
		}
	}
}
