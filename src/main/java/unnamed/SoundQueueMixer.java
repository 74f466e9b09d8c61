/*
 * Mixes a queue of scene nodes into sample blocks on top of a delayed sink, and also carries three
 * unrelated static helpers: a paired quicksort, a minimap icon pass and a widget script opcode
 * handler. Each block override first hands the block to buffer. It then walks pendingNodes from
 * pollHead through pollNextCursor, skipping nodes that sourceContext silences. Each live node is
 * fed in chunks no longer than its counter, and after each chunk sourceContext.mixRemainder
 * decides whether the node is done. The mixing helpers can split a chunk where the node's 20-bit
 * phase wraps, swapping in a fresh SampleSource and handing a used-up old one to buffer. The skip
 * overrides follow the same path without writing samples.
 */
package unnamed;

import java.util.Iterator;

public class SoundQueueMixer extends SampleStream {

	/**
	 * Nodes mixed on each pass. Every loop restarts at pollHead and moves on with pollNextCursor,
	 * so the stream getters here share the deque's cursor and must not be interleaved with a
	 * mixing pass.
	 */
	LinkedDeque pendingNodes = new LinkedDeque();

	/**
	 * Every write and skip override touches this sink before any node. Old sources that the
	 * chunked mixers find exhausted are attached to it.
	 */
	DelayedAudioSink buffer = new DelayedAudioSink();

	/**
	 * Supplies the silencing test and the end-of-chunk callback, plus the per-channel flag, rate
	 * and loop tables that are indexed through node fields.
	 */
	SoundContext sourceContext;

	@Override
	protected int getLength() {
		try {
			return 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nm.am(" + ')');
		}
	}

	@Override
	protected void writeBlock(int[] samples, int offset, int count) {
		try {
			buffer.writeBlock(samples, offset, count);

			for (SceneNode node = (SceneNode) LinkedDeque.pollHead(pendingNodes); null != node; node = (SceneNode) LinkedDeque.pollNextCursor(pendingNodes)) {
				if (!sourceContext.isSilenced(node, (byte) 85)) {
					int pos = offset;
					int left = count;

					// Example: count 256 and a node counter of 100. That mixes 100 frames, then
					// pos becomes offset+100, left becomes 156, and mixRemainder is asked. If it
					// returns false, the counter is read again for the rest.
					do {
						// When the rest of the block fits inside the node's counter, the node is
						// mixed to the block end and the loop ends without asking mixRemainder.
						if (left <= node.priority * -1638674219) {
							mixNodeSamples(this, node, samples, pos, left, pos + left, 1355104735);
							// Takes the frames just mixed off the node's counter, so the next
							// block resumes from what is left.
							node.priority -= 92989565 * left;
							break;
						}

						// Mixes only up to the counter, using pos+left as the end so that a
						// faded-out old source can fill to the block end.
						mixNodeSamples(this, node, samples, pos, node.priority * -1638674219, left + pos, 1355104735);
						pos += -1638674219 * node.priority;
						left -= node.priority * -1638674219;
					} while (!sourceContext.mixRemainder(node, samples, pos, left, -1155467481));
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nm.ah(" + ')');
		}
	}

	/**
	 * Does nothing when Matrix.shared is null. Otherwise it records the cycle, flushes the matrix
	 * and draws one icon per entry of cursorSprite.players.
	 */
	static void drawMinimapIcons(int guard) {
		try {
			if (null != Matrix.shared) {
				if (guard <= -399280744)
					throw new IllegalStateException();
				client.lastIconCycle = client.cycleCounter * -11304261;
				Matrix.shared.flush(-988852815);
				Iterator iterator = FlagSnapshot.cursorSprite.players.iterator();

				while (iterator.hasNext()) {
					if (guard <= -399280744)
						break;
					Listener listener = (Listener) iterator.next();
					// Icon position is the sprite base plus the listener coordinate shifted right
					// by 7, which is a floor division by 128. For example, a scaled x of 640 adds
					// 5.
					MapRenderer.drawIcon(Matrix.shared, FlagSnapshot.cursorSprite.baseX * -714035305 + (listener.x * 1601824715 >> 7), 1634749657 * FlagSnapshot.cursorSprite.baseY + (listener.y * -1516248195 >> 7), -815412750);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nm.ob(" + ')');
		}
	}

	/**
	 * Sorts keys[lo..hi] ascending, in place, and moves values in step so pairs stay matched. It
	 * uses a middle pivot and a single-pointer partition, recursing on both sides. Ranges with lo
	 * >= hi are left as they are.
	 */
	public static void quickSortPairs(int[] keys, int[] values, int lo, int hi, int guard) {
		try {
			if (lo < hi) {
				if (guard == -1921474818)
					throw new IllegalStateException();
				int mid = (lo + hi) / 2;
				int store = lo;
				// The middle element becomes the pivot and is parked at hi during the scan,
				// together with its value.
				int pivot = keys[mid];
				keys[mid] = keys[hi];
				keys[hi] = pivot;
				int pivotValue = values[mid];
				values[mid] = values[hi];
				values[hi] = pivotValue;
				// bias lets keys equal to the pivot go left on odd j, which spreads duplicates
				// across both sides. It is 0 when the pivot is Integer.MAX_VALUE, so pivot + 1
				// cannot overflow.
				int bias = pivot == 2147483647 ? 0 : 1;

				int j;
				for (j = lo; j < hi; ++j) {
					if (guard == -1921474818)
						throw new IllegalStateException();
					// Example: keys [3,1,2] with lo 0 and hi 2. The pivot is 1 and the array
					// becomes [3,2,1]. Neither 3 nor 2 is below 1 + (j & 1), so store stays 0, the
					// pivot is swapped into slot 0 giving [1,2,3], and the recursion covers (0,-1)
					// and (1,2).
					if (keys[j] < pivot + (j & bias)) {
						if (guard == -1921474818)
							throw new IllegalStateException();
						int tmpKey = keys[j];
						keys[j] = keys[store];
						keys[store] = tmpKey;
						int tmpValue = values[j];
						values[j] = values[store];
						// store advances only after both arrays are swapped, so keys[store] and
						// values[store] refer to the same pair.
						values[store++] = tmpValue;
					}
				}

				// Moves the pivot pair into its final slot, store. Everything left of store is
				// below the biased pivot.
				keys[hi] = keys[store];
				keys[store] = pivot;
				values[hi] = values[store];
				values[store] = pivotValue;
				quickSortPairs(keys, values, lo, store - 1, -2076474985);
				quickSortPairs(keys, values, store + 1, hi, -1674836882);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nm.aa(" + ')');
		}
	}

	/**
	 * Returns 1 when the opcode was handled and 2 when it is not one of the opcodes listed here.
	 * Opcodes of 2000 and up pop a widget id and are handled as the opcode minus 1000. Lower
	 * opcodes act on primaryWidget or midiManager, depending on useLocal.
	 */
	static int runScriptOp(int opcode, CacheEntry script, boolean useLocal, short guard) {
		try {
			Widget2 widget;
			if (opcode >= 2000) {
				opcode -= 1000;
				widget = Archive.tileGrid.getWidget(ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147], (byte) -58);
			} else {
				Widget2 target;
				if (useLocal) {
					if (guard != 255)
						throw new IllegalStateException();
					target = DefinitionsPrimary.primaryWidget;
				} else {
					target = HuffmanCodec.midiManager;
				}
				widget = target;
			}
			// The widget is refreshed before any change is applied.
			Refresher.refresh(widget, 690905080);

			// Opcodes 1200, 1205 and 1212 fall through to the item-icon setup below. Every other
			// opcode is dispatched in this block.
			if (opcode != 1200 && opcode != 1205) {
				if (guard != 255)
					throw new IllegalStateException();
				if (1212 != opcode) {
					if (opcode == 1201) {
						if (guard != 255)
							throw new IllegalStateException();
						widget.modelType = -1274216374;
						// Pops a model id from the int stack.
						widget.modelId = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147] * 1554705435;
						return 1;
					} else if (opcode == 1202) {
						if (guard != 255)
							throw new IllegalStateException();
						widget.modelType = 236159087;
						// Model id comes from the shared settings instead of the stack.
						widget.modelId = ActionList.sharedCache.settings.readValue((short) 30525) * 1554705435;
						return 1;
					} else if (opcode == 1207) {
						boolean flagValue;
						// Only a popped value of exactly 1 counts as true; any other value gives
						// false.
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147] == 1) {
							if (guard != 255)
								throw new IllegalStateException();
							flagValue = true;
						} else {
							flagValue = false;
						}
						boolean result = flagValue;
						widget.configure(ActionList.sharedCache.settings, result, (byte) 0);
						return 1;
					} else if (1208 == opcode) {
						int first = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
						// 1208, 1209 and 1210 need a handler and raise a RuntimeException with an
						// empty message when it is missing.
						if (widget.handler == null) {
							if (guard != 255)
								throw new IllegalStateException();
							throw new RuntimeException("");
						}
						widget.handler.setValue(first, (byte) -93);
						return 1;
					} else if (1209 == opcode) {
						if (guard != 255)
							throw new IllegalStateException();
						// Lowers the stack size so that the two entries at the new top can be read
						// as first and second.
						ScriptStack.intStackSize -= -2142649350;
						int first = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
						int second = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1023999147];
						if (null == widget.handler) {
							if (guard != 255)
								throw new IllegalStateException();
							throw new RuntimeException("");
						} else {
							widget.handler.setRange(first, second, (byte) 23);
							return 1;
						}
					} else if (opcode == 1210) {
						if (guard != 255)
							throw new IllegalStateException();
						int first = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
						if (null == widget.handler) {
							if (guard != 255)
								throw new IllegalStateException();
							throw new RuntimeException("");
						} else {
							widget.handler.setFlagged(557987011 * ActionList.sharedCache.settings.index, first, (byte) -109);
							return 1;
						}
					} else {
						return 2;
					}
				}
				if (guard != 255)
					throw new IllegalStateException();
			}

			// Pops the item id and quantity. The icon's source and clip fields are then copied
			// from that item's definition.
			ScriptStack.intStackSize -= -2142649350;
			int first = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
			int second = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
			widget.itemId = first * 601074205;
			widget.itemQuantity = -292787765 * second;
			ObjectDefinition2 definition = ObjectDefinition2.get(first);
			widget.sourceX = definition.rotation * -116921361;
			widget.sourceY = definition.elevation * -1772409553;
			widget.sourceWidth = -572521637 * definition.sizeX;
			widget.sourceHeight = 1188093707 * definition.zoom;
			widget.clipX = definition.offsetX * -227075985;
			widget.clipY = 466227481 * definition.offsetY;
			// The quantity mode (ItemIconType.buildItemIcon's stack mode): 1205 0, no count; 1212 or
			// a stackable item (definition mode 1) 1, the count; else 2, the count when above one.
			if (1205 == opcode) {
				if (guard != 255)
					throw new IllegalStateException();
				widget.flags = 0;
			} else {
				int flagA = 1212 == opcode ? 1 : 0;
				int flagB;
				if (1 == definition.highlight * -309978589) {
					if (guard != 255)
						throw new IllegalStateException();
					flagB = 1;
				} else {
					flagB = 0;
				}
				if ((flagA | flagB) != 0) {
					if (guard != 255)
						throw new IllegalStateException();
					widget.flags = -1958516069;
				} else {
					widget.flags = 377935158;
				}
			}
			// Rescales clipY by a ratio against scaleX if it is positive, otherwise against
			// rawWidth if that is positive. If neither is positive, clipY keeps the definition
			// value.
			if (widget.scaleX * 1687014423 > 0) {
				if (guard != 255)
					throw new IllegalStateException();
				widget.clipY = -196391081 * (2141293792 * widget.clipY / (widget.scaleX * 1687014423));
			} else if (widget.rawWidth * 1276950699 > 0) {
				if (guard != 255)
					throw new IllegalStateException();
				widget.clipY = -196391081 * (widget.clipY * 2141293792 / (widget.rawWidth * 1276950699));
			}
			return 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nm.ad(" + ')');
		}
	}

	@Override
	protected void skipSamples(int count) {
		try {
			buffer.skipSamples(count);

			for (SceneNode node = (SceneNode) LinkedDeque.pollHead(pendingNodes); node != null; node = (SceneNode) LinkedDeque.pollNextCursor(pendingNodes)) {
				if (!sourceContext.isSilenced(node, (byte) 6)) {
					int left = count;

					do {
						if (left <= node.priority * -1638674219) {
							advanceNodeChecked(node, left, 23067036);
							node.priority -= left * 92989565;
							break;
						}

						advanceNodeChecked(node, node.priority * -1638674219, 23067036);
						left -= -1638674219 * node.priority;
					} while (!sourceContext.mixRemainder(node, null, 0, left, 1318605471));
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nm.au(" + ')');
		}
	}

	@Override
	protected int getCount() {
		// Always 0, like getOffset.
		return 0;
	}

	@Override
	protected int getOffset() {
		return 0;
	}

	@Override
	protected SampleStream getRight() {
		try {
			SceneNode node = (SceneNode) LinkedDeque.pollHead(pendingNodes);
			if (node == null) {
				return null;
			} else {
				if (null != node.animRef) {
					return node.animRef;
				} else {
					return getLeft();
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nm.ac(" + ')');
		}
	}

	@Override
	protected SampleStream getFirstStream() {
		SceneNode node = (SceneNode) LinkedDeque.pollHead(pendingNodes);
		if (node == null) {
			return null;
		}
		if (null != node.animRef) {
			return node.animRef;
		}
		return getLeft();
	}

	@Override
	protected SampleStream getChild() {
		SceneNode node;
		do {
			node = (SceneNode) LinkedDeque.pollNextCursor(pendingNodes);

			if (node == null) {
				return null;
			}
		} while (node.animRef == null);

		return node.animRef;
	}

	/**
	 * Variant of mixNodeSamples that reads the alternate channel tables. When channel flag bit 4
	 * is set and colorA is negative, the node's current source is split where the phase wraps. The
	 * rest of count always goes to node.animRef at the end.
	 */
	void mixNodeChecked(SceneNode node, int[] samples, int offset, int count, int end, int guard) {
		try {
			if (0 != (sourceContext.channelFlagsAlt[node.height * 1968669737] & 4) && node.colorA * -2063857771 < 0) {
				if (guard != 1355104735)
					throw new IllegalStateException();
				int step = sourceContext.sampleRatesAlt[1968669737 * node.depth] / (ItemComparator.sortCount * 2085681499);

				while (true) {
					// Frames until the phase passes 1048576, rounded up. For example, with step
					// 4096 and phase 0, (1048575+4096)/4096 is 256.
					int chunk = (1048575 + step - node.height * -1474220555) / step;
					if (chunk > count) {
						if (guard != 1355104735)
							throw new IllegalStateException();
						node.offsetX = node.frame + count * step * -918923683;
						break;
					}

					node.animRef.readInto(samples, offset, chunk);
					offset += chunk;
					count -= chunk;
					node.colorA = node.flags + (step * chunk - 1048576) * -918923683;
					// Fade length: sortCount/100, capped at 262144/step. For example, with
					// sortCount 22050 and step 4096 this is min(220, 64), which is 64.
					int limit = ItemComparator.sortCount * 2085681499 / 100;
					int maxLimit = 262144 / step;
					if (maxLimit < limit) {
						if (guard != 1355104735)
							throw new IllegalStateException();
						limit = maxLimit;
					}

					// The old source is kept so it can fade out over the rest of the block while
					// the new one takes over.
					SampleSource old = node.animRef;
					if (0 == sourceContext.loopFlagsAlt[node.tileX * 1968669737]) {
						if (guard != 1355104735)
							throw new IllegalStateException();
						node.animRef = SampleSource.createCopy(node.spriteRef, old.getStartAlt(), old.getEndAlt(), old.getStart());
					} else {
						node.animRef = SampleSource.createCopyScaled(node.spriteRef, old.getStartAlt(), 0, old.getLengthAlt());
						SoundContext context = sourceContext;
						boolean reversed;
						if (node.textureRef.heights[node.offsetX * -1408115263] < 0) {
							if (guard != 1355104735)
								throw new IllegalStateException();
							reversed = true;
						} else {
							reversed = false;
						}
						context.applyDirection(node, reversed, 1746515813);
						node.animRef.setPitch(limit, old.getStart());
					}

					if (node.textureRef.heights[node.width * -1408115263] < 0) {
						if (guard != 1355104735)
							throw new IllegalStateException();
						node.animRef.setLoopsAlt(-1);
					}

					// After fading, the old source writes up to end, not just count. If it is
					// exhausted it goes to buffer.
					old.advanceBy(limit);
					old.fillBlock(samples, offset, end - offset);
					if (SampleSource.isExhausted(old)) {
						if (guard != 1355104735)
							throw new IllegalStateException();
						buffer.attachOutput(old);
					}
				}
			}

			node.animRef.writeBlock(samples, offset, count);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nm.ap(" + ')');
		}
	}

	/**
	 * Skip counterpart of the chunked mixer. The node's phase is advanced by frames*step modulo
	 * 2^20. If a wrap occurs, the source is replaced and frames is cut to the frames that lie past
	 * the wrap.
	 */
	void advanceNodeChecked(SceneNode node, int frames, int guard) {
		try {
			if (0 != (sourceContext.channelFlags[1968669737 * node.height] & 4)) {
				if (guard != 23067036)
					throw new IllegalStateException();
				if (node.colorB * -2063857771 < 0) {
					if (guard != 23067036)
						throw new IllegalStateException();
					int step = sourceContext.sampleRates[1968669737 * node.height] / (2085681499 * ItemComparator.sortCount);
					// Example: step 4096, phase 1048000 and 10 frames. stepCount is 1, the new
					// phase is (1048000+40960)&1048575 = 40384, and frames becomes 40384/4096 = 9.
					// So the new source skips only 9 frames.
					int stepCount = (1048575 + step - node.depth * -1474220555) / step;
					node.depth = -918923683 * (node.depth * -1474220555 + frames * step & 1048575);
					if (stepCount <= frames) {
						if (guard != 23067036)
							throw new IllegalStateException();
						if (0 == sourceContext.loopFlags[1968669737 * node.height]) {
							if (guard != 23067036)
								throw new IllegalStateException();
							// When the loop flag is zero, the new source keeps the old end.
							// Otherwise the end is 0 and the direction is set from the texture
							// heights.
							node.animRef = SampleSource.create(node.spriteRef, node.animRef.getStart(), node.animRef.getEnd(), node.animRef.getStep());
						} else {
							node.animRef = SampleSource.create(node.spriteRef, node.animRef.getStart(), 0, node.animRef.getStep());
							SoundContext context = sourceContext;
							boolean reversed;
							if (node.textureRef.heights[-1408115263 * node.offsetY] < 0) {
								if (guard != 23067036)
									return;
								reversed = true;
							} else {
								reversed = false;
							}
							context.applyDirection(node, reversed, 1746515813);
						}

						if (node.textureRef.heights[node.offsetY * -1408115263] < 0) {
							if (guard != 23067036)
								return;
							node.animRef.setLoops(-1);
						}

						frames = -1474220555 * node.depth / step;
					}
				}
			}

			node.animRef.skipSamples(frames);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nm.aj(" + ')');
		}
	}

	@Override
	protected void fillBlock(int[] samples, int offset, int count) {
		buffer.writeBlock(samples, offset, count);

		for (SceneNode node = (SceneNode) LinkedDeque.pollHead(pendingNodes); null != node; node = (SceneNode) LinkedDeque.pollNextCursor(pendingNodes)) {
			if (!sourceContext.isSilenced(node, (byte) 22)) {
				int pos = offset;
				int left = count;

				do {
					if (left <= node.priority * -465170313) {
						mixNodeSamples(this, node, samples, pos, left, pos + left, 1355104735);
						node.priority -= -1367654949 * left;
						break;
					}

					mixNodeSamples(this, node, samples, pos, node.priority * -93118263, left + pos, 1355104735);
					pos += -209796684 * node.priority;
					left -= node.priority * 2063298205;
				} while (!sourceContext.mixRemainder(node, samples, pos, left, 899786310));
			}
		}
	}

	/**
	 * Unchecked form of advanceNodeChecked. It replaces the source when the phase wraps, then
	 * skips the remaining frames.
	 */
	void advanceNode(SceneNode node, int frames) {
		if (0 != (sourceContext.channelFlags[1968669737 * node.height] & 4)) {
			if (node.colorB * -2063857771 < 0) {
				int step = sourceContext.sampleRates[212040867 * node.height] / (2085681499 * ItemComparator.sortCount);
				int stepCount = (1048575 + step - node.depth * 593494963) / step;
				node.depth = -918923683 * (node.depth * -1474220555 + frames * step & 0xb1514abd);

				if (stepCount <= frames) {
					if (0 == sourceContext.loopFlags[1968669737 * node.height])
						node.animRef = SampleSource.create(node.spriteRef, node.animRef.getStart(), node.animRef.getEnd(), node.animRef.getStep());
					else {
						node.animRef = SampleSource.create(node.spriteRef, node.animRef.getStart(), 0, node.animRef.getStep());
						sourceContext.applyDirection(node, node.textureRef.heights[1780938930 * node.offsetY] < 0, 1746515813);
					}

					if (node.textureRef.heights[node.offsetY * 1693986898] < 0)
						node.animRef.setLoops(-1);
					frames = -1474220555 * node.depth / step;
				}
			}
		}

		node.animRef.skipSamples(frames);
	}

	@Override
	protected SampleStream getLeft() {
		try {
			SceneNode node;
			do {
				node = (SceneNode) LinkedDeque.pollNextCursor(pendingNodes);
				if (node == null) {
					return null;
				}
			} while (node.animRef == null);
			return node.animRef;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nm.aa(" + ')');
		}
	}

	@Override
	protected void setGain(int count) {
		buffer.skipSamples(count);

		for (SceneNode node = (SceneNode) LinkedDeque.pollHead(pendingNodes); node != null; node = (SceneNode) LinkedDeque.pollNextCursor(pendingNodes)) {
			if (!sourceContext.isSilenced(node, (byte) 30)) {
				int left = count;

				do {
					if (left <= node.priority * -1015248063) {
						advanceNodeChecked(node, left, 23067036);
						node.priority -= left * 92989565;
						break;
					}

					advanceNodeChecked(node, node.priority * -1638674219, 23067036);
					left -= -2055341850 * node.priority;
				} while (!sourceContext.mixRemainder(node, null, 0, left, -2112301551));
			}
		}
	}

	@Override
	protected SampleStream getPrevNode() {
		return getChild();
	}

	@Override
	protected SampleStream getNextStream() {
		SceneNode node;
		do {
			node = (SceneNode) LinkedDeque.pollNextCursor(pendingNodes);

			if (node == null) {
				return null;
			}
		} while (node.animRef == null);

		return node.animRef;
	}

	@Override
	protected void readBlock(int[] samples, int offset, int count) {
		buffer.writeBlock(samples, offset, count);

		for (SceneNode node = (SceneNode) LinkedDeque.pollHead(pendingNodes); null != node; node = (SceneNode) LinkedDeque.pollNextCursor(pendingNodes)) {
			if (!sourceContext.isSilenced(node, (byte) 105)) {
				int pos = offset;
				int left = count;

				do {
					if (left <= node.priority * -1638674219) {
						mixNodeSamples(this, node, samples, pos, left, pos + left, 1355104735);
						node.priority -= 92989565 * left;
						break;
					}

					mixNodeSamples(this, node, samples, pos, node.priority * -1638674219, left + pos, 1355104735);
					pos += 889817066 * node.priority;
					left -= node.priority * -1218444905;
				} while (!sourceContext.mixRemainder(node, samples, pos, left, -810640719));
			}
		}
	}

	@Override
	protected void readInto(int[] samples, int offset, int count) {
		buffer.writeBlock(samples, offset, count);

		for (SceneNode node = (SceneNode) LinkedDeque.pollHead(pendingNodes); null != node; node = (SceneNode) LinkedDeque.pollNextCursor(pendingNodes)) {
			if (!sourceContext.isSilenced(node, (byte) 101)) {
				int pos = offset;
				int left = count;

				do {
					if (left <= node.priority * -1638674219) {
						mixNodeSamples(this, node, samples, pos, left, pos + left, 1355104735);
						node.priority -= 92989565 * left;
						break;
					}

					mixNodeSamples(this, node, samples, pos, node.priority * -1638674219, left + pos, 1355104735);
					pos += -95916621 * node.priority;
					left -= node.priority * -1638674219;
				} while (!sourceContext.mixRemainder(node, samples, pos, left, 1766732307));
			}
		}
	}

	/**
	 * Mixes one node's current source into samples[offset, offset+count). When channel flag bit 4
	 * is set and colorB is negative, the range is cut at each phase wrap: the current source
	 * covers the frames up to the wrap, a new source is created from spriteRef, and the old one is
	 * faded over limit frames and written up to end.
	 */
	public static void mixNodeSamples(SoundQueueMixer mixer, SceneNode node, int[] samples, int offset, int count, int end, int guard) {
		if (mixer == null) {
			mixer.mixNodeChecked(node, samples, offset, offset, offset, offset);
		}

		try {
			if (0 != (mixer.sourceContext.channelFlags[node.height * 1968669737] & 4) && node.colorB * -2063857771 < 0) {
				if (guard != 1355104735)
					throw new IllegalStateException();
				int step = mixer.sourceContext.sampleRates[1968669737 * node.height] / (ItemComparator.sortCount * 2085681499);

				while (true) {
					// Example: step 4096, phase 0, count 300. The first chunk is 256 frames, which
					// leaves 44 and a phase of 0 after the wrap. On the next pass 256 > 44, so the
					// phase just grows by 44*4096 and the new source writes those 44 frames.
					int chunk = (1048575 + step - node.depth * -1474220555) / step;
					if (chunk > count) {
						if (guard != 1355104735)
							throw new IllegalStateException();
						node.depth += count * step * -918923683;
						break;
					}

					node.animRef.writeBlock(samples, offset, chunk);
					offset += chunk;
					count -= chunk;
					// Removes one full 1048576 cycle from the advanced phase. This keeps it in [0,
					// 1048576) when each chunk ends exactly past the wrap.
					node.depth += (step * chunk - 1048576) * -918923683;
					int limit = ItemComparator.sortCount * 2085681499 / 100;
					int maxLimit = 262144 / step;
					if (maxLimit < limit) {
						if (guard != 1355104735)
							throw new IllegalStateException();
						limit = maxLimit;
					}

					SampleSource old = node.animRef;
					if (0 == mixer.sourceContext.loopFlags[node.height * 1968669737]) {
						if (guard != 1355104735)
							throw new IllegalStateException();
						node.animRef = SampleSource.create(node.spriteRef, old.getStart(), old.getEnd(), old.getStep());
					} else {
						// A looping channel's new source gets end 0, a direction taken from the
						// texture heights, and a fade over limit frames.
						node.animRef = SampleSource.create(node.spriteRef, old.getStart(), 0, old.getStep());
						SoundContext context = mixer.sourceContext;
						boolean reversed;
						if (node.textureRef.heights[node.offsetY * -1408115263] < 0) {
							if (guard != 1355104735)
								throw new IllegalStateException();
							reversed = true;
						} else {
							reversed = false;
						}

						context.applyDirection(node, reversed, 1746515813);
						node.animRef.setFade(limit, old.getEnd());
					}

					// A negative height entry sets the new source to loop without end, using -1 as
					// the count.
					if (node.textureRef.heights[node.offsetY * -1408115263] < 0) {
						if (guard != 1355104735)
							throw new IllegalStateException();
						node.animRef.setLoops(-1);
					}

					old.setRate(limit);
					old.writeBlock(samples, offset, end - offset);
					// Exhausted old sources are handed to the mixer's buffer instead of being
					// dropped.
					if (SampleSource.isExhausted(old)) {
						if (guard != 1355104735)
							throw new IllegalStateException();
						mixer.buffer.attachOutput(old);
					}
				}
			}

			node.animRef.writeBlock(samples, offset, count);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "nm.ap(" + ')');
		}
	}

	/**
	 * Same phase-split mixing as mixNodeSamples, without the guard checks.
	 */
	public static void mixSamples(SoundQueueMixer mixer, SceneNode node, int[] samples, int offset, int count, int end) {
		if (0 != (mixer.sourceContext.channelFlags[node.height * 1968669737] & 4) && node.colorB * -2063857771 < 0) {
			int step = mixer.sourceContext.sampleRates[1968669737 * node.height] / (ItemComparator.sortCount * 2085681499);

			while (true) {
				int chunk = (1048575 + step - node.depth * -1474220555) / step;
				if (chunk > count) {
					node.depth += count * step * -918923683;
					break;
				}

				node.animRef.writeBlock(samples, offset, chunk);
				offset += chunk;
				count -= chunk;
				node.depth += (step * chunk - 1048576) * -918923683;
				int limit = ItemComparator.sortCount * 2085681499 / 100;
				int maxLimit = 262144 / step;
				if (maxLimit < limit)
					limit = maxLimit;

				SampleSource old = node.animRef;
				if (0 == mixer.sourceContext.loopFlags[node.height * 1968669737])
					node.animRef = SampleSource.create(node.spriteRef, old.getStart(), old.getEnd(), old.getStep());
				else {
					node.animRef = SampleSource.create(node.spriteRef, old.getStart(), 0, old.getStep());
					mixer.sourceContext.applyDirection(node, node.textureRef.heights[node.offsetY * -1408115263] < 0, 1746515813);
					node.animRef.setFade(limit, old.getEnd());
				}

				if (node.textureRef.heights[node.offsetY * -1408115263] < 0)
					node.animRef.setLoops(-1);

				old.setRate(limit);
				old.writeBlock(samples, offset, end - offset);
				if (SampleSource.isExhausted(old))
					mixer.buffer.attachOutput(old);
			}
		}

		node.animRef.writeBlock(samples, offset, count);
	}

	/**
	 * Static form of advanceNodeChecked, taking the mixer explicitly.
	 */
	public static void advanceNodeSamples(SoundQueueMixer mixer, SceneNode node, int frames) {
		if (0 != (mixer.sourceContext.channelFlags[1968669737 * node.height] & 4)) {
			if (node.colorB * -2063857771 < 0) {
				int step = mixer.sourceContext.sampleRates[1968669737 * node.height] / (2085681499 * ItemComparator.sortCount);
				int stepCount = (1048575 + step - node.depth * -1474220555) / step;
				node.depth = -918923683 * (node.depth * -1474220555 + frames * step & 1048575);

				if (stepCount <= frames) {
					if (0 == mixer.sourceContext.loopFlags[1968669737 * node.height])
						node.animRef = SampleSource.create(node.spriteRef, node.animRef.getStart(), node.animRef.getEnd(), node.animRef.getStep());
					else {
						node.animRef = SampleSource.create(node.spriteRef, node.animRef.getStart(), 0, node.animRef.getStep());
						mixer.sourceContext.applyDirection(node, node.textureRef.heights[-1408115263 * node.offsetY] < 0, 1746515813);
					}

					if (node.textureRef.heights[node.offsetY * -1408115263] < 0)
						node.animRef.setLoops(-1);
					frames = -1474220555 * node.depth / step;
				}
			}
		}

		node.animRef.skipSamples(frames);
	}

	/**
	 * Same steps as advanceNodeSamples: the phase advance, the source swap on a wrap, and the
	 * reduced skip.
	 */
	public static void advanceSamples(SoundQueueMixer mixer, SceneNode node, int frames) {
		if (0 != (mixer.sourceContext.channelFlags[1968669737 * node.height] & 4)) {
			if (node.colorB * -2063857771 < 0) {
				int step = mixer.sourceContext.sampleRates[1968669737 * node.height] / (ItemComparator.sortCount * 2085681499);
				int stepCount = (1048575 + step - node.depth * -1474220555) / step;
				node.depth = -918923683 * (node.depth * -1474220555 + frames * step & 1048575);

				if (stepCount <= frames) {
					if (0 == mixer.sourceContext.loopFlags[1968669737 * node.height])
						node.animRef = SampleSource.create(node.spriteRef, node.animRef.getStart(), node.animRef.getEnd(), node.animRef.getStep());
					else {
						node.animRef = SampleSource.create(node.spriteRef, node.animRef.getStart(), 0, node.animRef.getStep());
						mixer.sourceContext.applyDirection(node, node.textureRef.heights[-1408115263 * node.offsetY] < 0, 1746515813);
					}

					if (node.textureRef.heights[node.offsetY * -1408115263] < 0)
						node.animRef.setLoops(-1);
					frames = -1474220555 * node.depth / step;
				}
			}
		}

		node.animRef.skipSamples(frames);
	}

	/**
	 * Binds the context whose tables and callbacks every mixing pass reads. The queue and buffer
	 * start empty.
	 */
	SoundQueueMixer(SoundContext sourceContext) {
		this.sourceContext = sourceContext;
	}

	static Cache2 sharedPool;

	@Override
	protected SampleStream getNextNode() {
		return this.getRight();
	}

	@Override
	protected SampleStream getTail() {
		return this.getLeft();
	}
}
