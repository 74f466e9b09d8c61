/*
 * Recomputes a widget's width and height from its sizing modes and the given parent size, updates
 * dependent client state, and queues a script event when the size changes. It also unpacks a
 * length-prefixed byte buffer that may be stored raw or compressed. Sizes are stored multiplied by
 * fixed constants, so each read multiplies back before use and each write multiplies again.
 */
package unnamed;

public final class PlayerUpdater {
	int spriteId;
	int frameIndex;
	int textureRef;
	int scaleFactor;
	int alphaLevel;
	int colorIndex;
	int pathStep;
	int travelDistance;
	int delayTimer;
	int loopCount;
	int bufferSize;
	int blockX;
	int blockY;
	int blockZ;
	int tickCount;
	int speedX;
	int speedY;
	int flagMask;
	
	PlayerUpdater() {
	}
	
	static void applyPlayerUpdate(Widget2 widget, int x, int y, boolean notify, int guard) {
		try {
			// These are the sizes before recomputation, kept so the notify step at the end can
			// tell whether either dimension actually changed.
			int prevX = widget.width * -1805166981;
			int prevY = -2133353239 * widget.height;
			if (0 == widget.widthMode * -544905355) {
				widget.width = -709351535 * widget.rawWidth;
			} else if (1 == -544905355 * widget.widthMode) {
				if (guard <= -443208861) {
					throw new IllegalStateException();
				}
				// Mode 1 subtracts the raw width from the available width x, so x 800 with a raw
				// width of 50 gives 750.
				widget.width = -352773965 * (x - widget.rawWidth * 1276950699);
			} else if (2 == widget.widthMode * -544905355) {
				if (guard <= -443208861) {
					return;
				}
				// Mode 2 treats the raw width as a fraction of x in units of 1/16384: x 800 with a
				// raw width of 8192 gives 800*8192>>14 = 400.
				widget.width = -352773965 * (x * (1276950699 * widget.rawWidth) >> 14);
			}

			if (0 == 2121853591 * widget.heightMode) {
				if (guard <= -443208861) {
					throw new IllegalStateException();
				}
				widget.height = -1109733021 * widget.rawHeight;
			} else if (1 == 2121853591 * widget.heightMode) {
				if (guard <= -443208861) {
					throw new IllegalStateException();
				}
				widget.height = (y - 2112218907 * widget.rawHeight) * -1251804327;
			} else if (2121853591 * widget.heightMode == 2) {
				widget.height = (y * (2112218907 * widget.rawHeight) >> 14) * -1251804327;
			}

			// Mode 4 runs after the height pass so it can scale the freshly computed height by
			// extentX/extentY; the height check below does the reverse, deriving height from the
			// new width.
			if (4 == widget.widthMode * -544905355) {
				if (guard <= -443208861) {
					throw new IllegalStateException();
				}
				widget.width = -352773965 * (1140797911 * widget.extentX * (widget.height * -2133353239) / (widget.extentY * 1061256913));
			}

			if (widget.heightMode * 2121853591 == 4) {
				if (guard <= -443208861) {
					throw new IllegalStateException();
				}
				widget.height = widget.extentY * 1061256913 * (widget.width * -1805166981) / (widget.extentX * 1140797911) * -1251804327;
			}

			// A widget with this content type becomes the client's viewport component.
			if (1337 == widget.contentType * 1644965835) {
				if (guard <= -443208861) {
					throw new IllegalStateException();
				}
				client.viewportComponent = widget;
			}

			if (-985509085 * widget.type == 12) {
				if (guard <= -443208861) {
					throw new IllegalStateException();
				}
				// A widget of type 12 has its handler resized to the newly computed width and
				// height.
				Widget2.findHandler(widget, 1065857997).moveTo(-1805166981 * widget.width, widget.height * -2133353239, -1753491469);
			}

			if (notify) {
				if (guard <= -443208861) {
					throw new IllegalStateException();
				}
				// An event is queued only for widgets with pending arguments, and only when the
				// width or height differs from the values saved at the start.
				if (null != widget.pendingArguments) {
					if (guard <= -443208861) {
						return;
					}

					if (widget.width * -1805166981 == prevX) {
						if (guard <= -443208861) {
							throw new IllegalStateException();
						}

						if (widget.height * -2133353239 == prevY) {
							return;
						}
					}

					ClientScriptEvent event = new ClientScriptEvent();
					event.source = widget;
					event.arguments = widget.pendingArguments;
					LinkedDeque.appendTo(client.eventQueue, event);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "jt.mg(" + ')');
		}
	}

	/**
	 * The header is a type byte followed by a payload length; any non-zero type adds a four-byte
	 * output length, so the header grows from 5 bytes to 9.
	 */
	static final byte[] decompressBuffer(byte[] in, int l) {
		Buffer4 buffer = new Buffer4(in);
		int compressed = buffer.readByte();
		int uncompressed = buffer.readInt();
		// Rejects a length that would run past the end of the input, so a 105-byte input allows at
		// most 100 here.
		if (uncompressed < 0 || uncompressed > in.length - 5) {
			throw new RuntimeException();
		} else if (compressed == 0) {
			byte[] output = new byte[uncompressed];
			buffer.readBytes(output, 0, uncompressed);
			return output;
		} else {
			int outputLength = buffer.readInt();
			if (outputLength < 0 || uncompressed > in.length - 9) {
				throw new RuntimeException();
			} else {
				byte[] output = new byte[outputLength];
				if (compressed == 1) {
					Cache2.decompress(output, outputLength, in, uncompressed, 9);
				} else {
					// The decoder is one shared static instance, so calls to it are serialized
					// across threads.
					synchronized (Archive2.decoder) {
						Archive2.decoder.decodeInto(buffer, output);
					}
				}

				return output;
			}
		}
	}
}
