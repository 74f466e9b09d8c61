/*
 * Decodes operands and frame bounds from a Buffer4 and fires script events on widget trees. The
 * six readOperand methods share one rule: a 2-bit mode taken from a packed byte picks whether
 * zero, a byte, a short or a Buffer4.readValue result is read. The decodeFrame methods turn tile
 * coordinates into world bounds on a HashUtil and optionally read a four-value frame.
 * processWidgetEvents walks widget arrays recursively and queues ClientScriptEvents, and loadGroup
 * builds FrameLoaders, caching only the ones that succeed.
 */
package unnamed;

public class WidgetUtil {

	static int widgetCounter;

	public static final int NO_VALUE = -2;

	static final int WIDGET_TYPE_A = 33;
	
	static final int WIDGET_TYPE_B = 52;

	/**
	 * Mode 0 reads nothing and returns 0, so the buffer position moves only for modes 1 to 3. The
	 * byte is sign-extended before the shift, which the mask of 3 makes harmless: for (byte)0xC0
	 * with shift 6, -64 >> 6 is -1 and & 3 gives mode 3.
	 */
	public static int readOperandFirst(Buffer4 buffer, byte packed, int shift) {
		int mode = packed >> shift & 3;

		if (3 == mode) {
			return Buffer4.readValue(buffer, 1687107415);
		}
		if (2 == mode) {
			return buffer.readShort(-259429154);
		}
		if (mode == 1) {
			return buffer.readByte(587875902);
		}

		return 0;
	}

	public static int readOperandSecond(Buffer4 buffer, byte packed, int shift) {
		int mode = packed >> shift & 3;

		if (3 == mode) {
			return Buffer4.readValue(buffer, 1687107415);
		}
		if (2 == mode) {
			return buffer.readShort(1658634997);
		}
		if (mode == 1) {
			return buffer.readByte(587875902);
		}

		return 0;
	}

	/**
	 * Resets layer and mode to 0, then reads a count byte; a zero count leaves the frame unchanged
	 * and consumes only that byte. Java evaluates the four readTagged arguments left to right, so
	 * they run in the order of offsets 0, 2, 4 and 6 against the same buffer.
	 */
	public static void decodeFrameFirst(Buffer4 buffer, HashUtil hash, int x, int y) {
		hash.setBounds(PackedPosition.tileToWorldChecked(x, (byte) 1), PackedPosition.tileToWorldChecked(y, (byte) 1), (byte) 7);
		hash.setLayer(0, -1858390628);
		hash.setMode(0, (byte) 55);

		byte count = buffer.readByte(587875902);
		if (0 != count) {
			hash.setFrame(TaskDrainer.readTagged(buffer, count, 0, -1985791585),
					TaskDrainer.readTagged(buffer, count, 2, -2019110252),
					TaskDrainer.readTagged(buffer, count, 4, -2064931188),
					TaskDrainer.readTagged(buffer, count, 6, -2038678930), -2144446115);
		}
	}

	/**
	 * Same 2-bit mode rule as readOperandFirst: 0 reads nothing, 1 a byte, 2 a short, 3 readValue.
	 */
	public static int readOperandThird(Buffer4 buffer, byte packed, int shift) {
		int mode = packed >> shift & 3;

		if (3 == mode) {
			return Buffer4.readValue(buffer, 1687107415);
		}
		if (2 == mode) {
			return buffer.readShort(-375188812);
		}
		if (mode == 1) {
			return buffer.readByte(587875902);
		}

		return 0;
	}

	/**
	 * Same sequence as decodeFrameFirst: bounds from the tile coordinates, layer and mode reset to
	 * 0, then an optional four-value frame when the count byte is nonzero.
	 */
	public static void decodeFrameSecond(Buffer4 buffer, HashUtil hash, int x, int y) {
		hash.setBounds(PackedPosition.tileToWorldChecked(x, (byte) 1), PackedPosition.tileToWorldChecked(y, (byte) 1), (byte) 69);
		hash.setLayer(0, -1858390628);
		hash.setMode(0, (byte) 122);

		byte count = buffer.readByte(587875902);
		if (0 != count) {
			hash.setFrame(TaskDrainer.readTagged(buffer, count, 0, -1968538664),
					TaskDrainer.readTagged(buffer, count, 2, -1968837566),
					TaskDrainer.readTagged(buffer, count, 4, -1932789752),
					TaskDrainer.readTagged(buffer, count, 6, -2139736955), -2146942809);
		}
	}

	/**
	 * Same 2-bit mode dispatch as the other readOperand methods; only the mode selected by the
	 * shift is read.
	 */
	public static int readOperandFourth(Buffer4 buffer, byte packed, int shift) {
		int mode = packed >> shift & 3;

		if (3 == mode) {
			return Buffer4.readValue(buffer, 1687107415);
		}
		if (2 == mode) {
			return buffer.readShort(1860555082);
		}
		if (mode == 1) {
			return buffer.readByte(587875902);
		}

		return 0;
	}

	/**
	 * Mode 0 leaves the buffer untouched and yields 0, as in the other readOperand variants.
	 */
	public static int readOperandFifth(Buffer4 buffer, byte packed, int shift) {
		int mode = packed >> shift & 3;

		if (3 == mode) {
			return Buffer4.readValue(buffer, 1687107415);
		}
		if (2 == mode) {
			return buffer.readShort(-875146320);
		}
		if (mode == 1) {
			return buffer.readByte(587875902);
		}

		return 0;
	}

	/**
	 * Identical mode selection to readOperandFirst; callers choose the shift to pick one of the
	 * four 2-bit fields in the packed byte.
	 */
	public static int readOperandSixth(Buffer4 buffer, byte packed, int shift) {
		int mode = packed >> shift & 3;

		if (3 == mode) {
			return Buffer4.readValue(buffer, 1687107415);
		}
		if (2 == mode) {
			return buffer.readShort(1933101932);
		}
		if (mode == 1) {
			return buffer.readByte(587875902);
		}

		return 0;
	}

	/**
	 * Same decode as decodeFrameFirst; the count byte is always read, and the four tagged values
	 * are read only when it is nonzero.
	 */
	public static void decodeFrameThird(Buffer4 buffer, HashUtil hash, int x, int y) {
		hash.setBounds(PackedPosition.tileToWorldChecked(x, (byte) 1), PackedPosition.tileToWorldChecked(y, (byte) 1), (byte) -46);
		hash.setLayer(0, -1858390628);
		hash.setMode(0, (byte) 82);

		byte count = buffer.readByte(587875902);
		if (0 != count) {
			hash.setFrame(TaskDrainer.readTagged(buffer, count, 0, -2107037285),
					TaskDrainer.readTagged(buffer, count, 2, -2115804999),
					TaskDrainer.readTagged(buffer, count, 4, -2093193886),
					TaskDrainer.readTagged(buffer, count, 6, -2060300415), -2145011027);
		}
	}

	/**
	 * Event 0 queues a widget's onClick script, and event 1 queues its onEvent script. Widgets
	 * whose type test yields zero are handled as containers: their children are processed first by
	 * recursion, and if childIndex reads as -1, any interface-parent node stored under the widget
	 * id is passed with the same event to drawSprite. Null entries are skipped.
	 */
	static final void processWidgetEvents(Widget2[] widgets, int event, byte guard) {
		try {
			for (int index = 0; index < widgets.length; index++) {
				if (guard == 16) {
					throw new IllegalStateException();
				}
				Widget2 widget = widgets[index];
				if (widget == null) {
					if (guard == 16) {
						throw new IllegalStateException();
					}
					continue;
				}
				if (widget.type * -985509085 == 0) {
					if (guard == 16) {
						return;
					}
					if (widget.children != null) {
						if (guard == 16) {
							throw new IllegalStateException();
						}
						processWidgetEvents(widget.children, event, (byte) -23);
					}
					if (-1 == -744024149 * widget.childIndex) {
						if (guard == 16) {
							return;
						}
						WidgetNodeData node = (WidgetNodeData) BucketHashTable.lookupStatic(client.interfaceParents,
								171818037 * widget.id);
						if (null != node) {
							if (guard == 16) {
								throw new IllegalStateException();
							}
							SortByPosition.drawSprite(-450283911 * node.nodeId, event, -376284385);
						}
					}
				}
				if (0 == event && widget.onClick != null) {
					if (guard == 16) {
						throw new IllegalStateException();
					}
					ClientScriptEvent evt = new ClientScriptEvent();
					evt.source = widget;
					evt.arguments = widget.onClick;
					ValueSet.configureLimits(evt, 518781276);
				}
				if (1 == event) {
					if (guard == 16) {
						throw new IllegalStateException();
					}
					if (null != widget.onEvent) {
						if (guard == 16) {
							throw new IllegalStateException();
						}

						// A widget with a nonnegative childIndex fires only if the widget found by
						// its id still holds this exact instance at that slot, so stale or
						// detached copies are skipped.
						if (widget.childIndex * -744024149 >= 0) {
							if (guard == 16) {
								throw new IllegalStateException();
							}
							Widget2 other = Archive.tileGrid.getWidget(widget.id * 171818037, (byte) -24);
							if (null == other) {
								continue;
							}
							if (guard == 16) {
								throw new IllegalStateException();
							}

							if (other.children == null) {
								continue;
							}
							if (guard == 16) {
								throw new IllegalStateException();
							}

							if (widget.childIndex * -744024149 >= other.children.length) {
								continue;
							}
							if (guard == 16) {
								throw new IllegalStateException();
							}

							if (other.children[-744024149 * widget.childIndex] != widget) {
								if (guard == 16) {
									throw new IllegalStateException();
								}
								continue;
							}
						}

						ClientScriptEvent evt = new ClientScriptEvent();
						evt.source = widget;
						evt.arguments = widget.onEvent;
						ValueSet.configureLimits(evt, 518781276);
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "kv.nl(" + ')');
		}
	}

	/**
	 * Returns a cached FrameLoader if one exists; otherwise every file in the group and the
	 * referenced base in mapArchive must be available. On a miss or a constructor failure it
	 * returns null and caches nothing, so a later call tries again.
	 */
	static FrameLoader loadGroup(int groupId, int guard) {
		try {
			FrameLoader cached = (FrameLoader) Cache.lookup(ArchiveIndexes.frameCache, groupId);
			if (null != cached) {
				if (guard >= -51294888) {
					throw new IllegalStateException();
				}
				return cached;
			}

			Archive2 frameArchive = ChunkData.animArchive;
			Archive2 mapArchive = RegionLoader.sharedPool;

			boolean ok = true;

			int firstFile = -1;

			int[] ids = frameArchive.getFileIds(groupId, (byte) 124);

			for (int i = 0; i < ids.length; i++) {
				if (guard >= -51294888) {
					throw new IllegalStateException();
				}
				byte[] data = frameArchive.getFile(groupId, ids[i], -1626650413);
				if (data == null) {
					if (guard >= -51294888) {
						throw new IllegalStateException();
					}
					ok = false;
				} else if (firstFile == -1) {
					if (guard >= -51294888) {
						throw new IllegalStateException();
					}
					// The base id is the first two bytes of the first available file, big-endian:
					// bytes 0x01 0x2C give 300.
					firstFile = (data[0] & 0xff) << 8 | data[1] & 0xff;
				}
			}
			if (firstFile != -1) {
				if (guard >= -51294888) {
					throw new IllegalStateException();
				}
				if (null == mapArchive.getFile(firstFile, 0, -1626650413)) {
					if (guard >= -51294888) {
						throw new IllegalStateException();
					}
					ok = false;
				}
			} else {
				ok = false;
			}
			
			FrameLoader loader;
			if (ok == false) {
				if (guard >= -51294888) {
					throw new IllegalStateException();
				}
				loader = null;
			} else {
				try {
					loader = new FrameLoader(frameArchive, mapArchive, groupId);
				} catch (Exception e) {
					loader = null;
				}
			}
			
			FrameLoader result = loader;
			if (null != result) {
				if (guard >= -51294888) {
					throw new IllegalStateException();
				}
				ArchiveIndexes.frameCache.put(result, groupId);
			}
			return result;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "kv.an(" + ')');
		}
	}

	/**
	 * Throws on construction, so the class is used only through its static members.
	 */
	WidgetUtil() throws Throwable {
		throw new Error();
	}
}
