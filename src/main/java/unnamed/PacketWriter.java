/*
 * Collects outgoing packets in a queue and writes them to a network stream in blocks no larger
 * than the output buffer; it also carries counters for incoming data. Packets enter through
 * enqueuePacket or one of its copies, which record each packet's length, rewind its buffer and add
 * to pendingBytes. The flush methods then copy whole packets from the head of the queue into
 * outputBuffer, release them, and hand the filled part of the buffer to outputStream in one
 * writeBlock call. The stream can be attached, read, closed with a setTimeout call, or simply
 * dropped. sendPlayerAction builds an action packet for a named player and queues it on the
 * client's writer.
 */
package unnamed;

import java.io.IOException;

public class PacketWriter {

	ClientOpcode currentPacket;
	ClientOpcode lastPacket;
	Buffer4 outputBuffer;
	/**
	 * Packets waiting to be sent, in send order. Flushes consume them from the head.
	 */
	NodeList packetQueue;
	ClientOpcode secondLastPacket;
	/**
	 * Reset to 0 by most flushes after they write a block. flushCounted instead uses its scaled
	 * value as the condition for flushing.
	 */
	int flushTimer;
	int bufferedCount;
	// counters are stored encoded; pendingBytes is read as 520261313 * pendingBytes
	int pendingBytes;
	int remainingBytes;
	boolean enabled;
	int totalBytes;
	int writeCount;
	static final int magicSeed = 24624;
	/**
	 * Passed to BufferFactory.createSession when sendPlayerAction builds a packet.
	 */
	public ScrambleState cipher;
	ClientOpcode thirdLastPacket;
	/**
	 * Destination for flushed blocks. While it is null, every flush method does nothing.
	 */
	NetStream outputStream;
	SceneDescriptor inputBuffer;
	public static final int DEFAULT_VALUE = 104;

	/**
	 * Calls setTimeout on the open stream with a fixed argument, then drops the reference. With no
	 * stream it does nothing, so a second call has no effect.
	 */
	void closeStream() {
		if (null != outputStream) {
			outputStream.setTimeout(-619174265);
			outputStream = null;
		}
	}
	
	/**
	 * For a non-null writer, empties the queue and zeroes pendingBytes so the next flush finds
	 * nothing to send. A RuntimeException is rethrown through ExceptionWrapper.wrap with a fixed
	 * label.
	 */
	public static void resetQueue(PacketWriter writer, byte code) {
		if(writer == null) {
			writer.clearQueue(code);
			return;
		}
	
		try {
			writer.packetQueue.clearNodes();
			writer.pendingBytes = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "dn.ap(" + ')');
		}
	}

	/**
	 * Does nothing unless a stream is open and the scaled pendingBytes is positive. Otherwise it
	 * rewinds outputBuffer, moves whole packets from the head of the queue into it while each
	 * fits, and writes the filled bytes to the stream as one block.
	 */
	final void flushPackets() throws IOException {
		if (outputStream != null && 520261313 * pendingBytes > 0) {
			outputBuffer.position = 0;

			PooledObject packet;
			// The loop stops at the first packet whose length exceeds the space left, and that
			// packet is not unlinked or released here. With 5000 bytes of room and 4800 already
			// written, a 300-byte packet ends the loop.
			while ((null != (packet = (PooledObject) packetQueue.takeHead()))
					&& packet.length * 940379717 <= outputBuffer.data.length
							- outputBuffer.position * -1275301079) {
				outputBuffer.writeBytes(packet.buffer.data, 0, packet.length * 940379717,
						-2001944302);
				// Each copied packet is subtracted from pendingBytes with the same multiplier that
				// enqueuePacket used to add it. The packet is then unlinked and its buffer and
				// node are released, so it must not be used after this point.
				pendingBytes -= -1898584955 * packet.length;
				LinkedNode.unlinkNode(packet);
				packet.buffer.release(-1362359662);
				PooledObject.release(packet, (byte) 35);
			}

			// Only outputBuffer.position bytes go out, so one flush sends at most the 5000-byte
			// buffer even when more is pending.
			outputStream
					.writeBlock(outputBuffer.data, 0, outputBuffer.position * -1275301079, (byte) 50);
			// Written as a write-then-reset pair; flushTimer is cleared after the block is handed
			// to the stream.
			flushTimer = 0;
		}
	}

	NetStream getStream(byte code) {
		try {
			return outputStream;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "dn.ac(" + ')');
		}
	}

	void setStream(NetStream stream, byte code) {
		try {
			this.outputStream = stream;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "dn.aa(" + ')');
		}
	}

	/**
	 * Drops every queued packet without sending it and zeroes pendingBytes, skipping the
	 * per-packet buffer release that a flush performs.
	 */
	final void clearPending() {
		packetQueue.clearNodes();
		pendingBytes = 0;
	}

	/**
	 * Appends the packet and stores its length, taken from the buffer's current write position and
	 * scaled, then rewinds the position to 0 so a flush copies from the start. The packet must be
	 * fully written before this call, because bytes added afterwards are not counted.
	 */
	public final void enqueuePacket(PooledObject packet, byte code) {
		try {
			packetQueue.appendNode(packet);
			packet.length = -1824562795 * packet.buffer.position;
			packet.buffer.position = 0;
			pendingBytes += -1898584955 * packet.length;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "dn.an(" + ')');
		}
	}

	final void discardPackets() {
		packetQueue.clearNodes();
		pendingBytes = 0;
	}

	/**
	 * Same steps as flushPackets; only the constant arguments passed to the buffer and pool calls
	 * differ.
	 */
	final void flushOutput() throws IOException {
		if (outputStream != null && 520261313 * pendingBytes > 0) {
			outputBuffer.position = 0;

			PooledObject packet;
			while ((null != (packet = (PooledObject) packetQueue.takeHead()))
					&& packet.length * 940379717 <= outputBuffer.data.length
							- outputBuffer.position * -1275301079) {
				outputBuffer.writeBytes(packet.buffer.data, 0, packet.length * 940379717,
						-1969863788);
				pendingBytes -= -1898584955 * packet.length;
				LinkedNode.unlinkNode(packet);
				packet.buffer.release(647752701);
				PooledObject.release(packet, (byte) 50);
			}

			outputStream
					.writeBlock(outputBuffer.data, 0, outputBuffer.position * -1275301079, (byte) 50);
			flushTimer = 0;
		}
	}

	/**
	 * Same steps as flushPackets and flushOutput.
	 */
	final void flushAll() throws IOException {
		if (outputStream != null && 520261313 * pendingBytes > 0) {
			outputBuffer.position = 0;

			PooledObject packet;
			while ((null != (packet = (PooledObject) packetQueue.takeHead()))
					&& packet.length * 940379717 <= outputBuffer.data.length
							- outputBuffer.position * -1275301079) {
				outputBuffer.writeBytes(packet.buffer.data, 0, packet.length * 940379717,
						-2137048675);
				pendingBytes -= -1898584955 * packet.length;
				LinkedNode.unlinkNode(packet);
				packet.buffer.release(-1144379870);
				PooledObject.release(packet, (byte) 68);
			}

			outputStream
					.writeBlock(outputBuffer.data, 0, outputBuffer.position * -1275301079, (byte) 50);
			flushTimer = 0;
		}
	}

	/**
	 * Same as closeStream, with a different setTimeout argument.
	 */
	void closeOutput() {
		if (null != outputStream) {
			outputStream.setTimeout(-439653560);
			outputStream = null;
		}
	}

	/**
	 * For a non-null writer, drops the stream reference without calling setTimeout on it, unlike
	 * closeStream.
	 */
	public static void clearStream(PacketWriter packetWriter, int flag) {
		if(packetWriter == null) {
			packetWriter.flushRemaining(flag);
		}
		
		try {
			packetWriter.outputStream = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "dn.al(" + ')');
		}
	}

	void assignStream(NetStream stream) {
		this.outputStream = stream;
	}

	/**
	 * Same as clearPending and discardPackets.
	 */
	final void discardBuffered() {
		packetQueue.clearNodes();
		pendingBytes = 0;
	}

	/**
	 * Same as enqueuePacket, without the RuntimeException wrapping.
	 */
	public final void queuePacket(PooledObject packet) {
		packetQueue.appendNode(packet);
		packet.length = -1824562795 * packet.buffer.position;
		packet.buffer.position = 0;
		pendingBytes += -1898584955 * packet.length;
	}

	/**
	 * Static form of queuePacket that acts on the given writer.
	 */
	public static void addPacket(PacketWriter writer, PooledObject packet) {
		writer.packetQueue.appendNode(packet);
		packet.length = -1824562795 * packet.buffer.position;
		packet.buffer.position = 0;
		writer.pendingBytes += -1898584955 * packet.length;
	}

	/**
	 * Drops the reference only. closeStream also calls setTimeout first.
	 */
	void detachStream() {
		outputStream = null;
	}

	void closeAndDetach() {
		if (null != outputStream) {
			outputStream.setTimeout(561736214);
			outputStream = null;
		}

	}

	/**
	 * outputBuffer's 5000 bytes cap how much one flush can send. inputBuffer is sized separately at
	 * 40000.
	 */
	PacketWriter() {
		this.outputBuffer = new Buffer4(5000);
		this.inputBuffer = new SceneDescriptor(40000);
		this.packetQueue = new NodeList();
		this.lastPacket = null;
		this.bufferedCount = 0;
		this.enabled = true;
		this.remainingBytes = 0;
		this.flushTimer = 0;
		this.totalBytes = 0;
	}

	void nullStream() {
		outputStream = null;
	}

	NetStream currentStream() {
		return this.outputStream;
	}

	NetStream peekStream() {
		return outputStream;
	}

	/**
	 * When a stream is open and flag is exactly 300762287, throws IllegalStateException (wrapped
	 * by ExceptionWrapper) before anything is closed. Any other flag calls setTimeout and drops
	 * the stream.
	 */
	public static void closeIfOpen(PacketWriter writer, int flag) {
		if(writer == null) {
			writer.flushCounted(flag);
			return;
		}
		
		try {
			if (null != writer.outputStream) {
				if (flag == 300762287) {
					throw new IllegalStateException();
				}

				writer.outputStream.setTimeout(259824599);
				writer.outputStream = null;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "dn.ai(" + ')');
		}
	}

	/**
	 * Flushes like flushPackets, but while a stream is open the flag must be above 519551740,
	 * otherwise IllegalStateException is thrown. With no stream, any flag does nothing.
	 * outputStream stays attached afterwards.
	 */
	final void flushAndClose(int flag) throws IOException {
		try {
			if (outputStream != null) {
				if (flag <= 519551740) {
					throw new IllegalStateException();
				}

				if (520261313 * pendingBytes > 0) {
					if (flag <= 519551740) {
						throw new IllegalStateException();
					}

					outputBuffer.position = 0;

					// A null head and a packet that does not fit each end the loop. In both cases
					// the block gathered so far is still written.
					while (true) {
						PooledObject packet = (PooledObject) packetQueue
								.takeHead();

						if (null == packet) {
							if (flag <= 519551740) {
								throw new IllegalStateException();
							}
							break;
						}

						if (packet.length * 940379717 > outputBuffer.data.length
								- outputBuffer.position * -1275301079) {
							if (flag <= 519551740) {
								throw new IllegalStateException();
							}
							break;
						}

						outputBuffer.writeBytes(packet.buffer.data, 0,
								packet.length * 940379717, -1932272012);
						pendingBytes -= -1898584955 * packet.length;
						LinkedNode.unlinkNode(packet);
						packet.buffer.release(1494039360);
						PooledObject.release(packet, (byte) 107);
					}

					outputStream.writeBlock(outputBuffer.data, 0,
							outputBuffer.position * -1275301079, (byte) 50);
					flushTimer = 0;

				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "dn.aj(" + ')');
		}
	}

	void attachStream(NetStream stream) {
		this.outputStream = stream;
	}

	/**
	 * Scans the players listed in client.playerIndexTable for one whose nameKey equals name under
	 * Locale2.standard. It skips the entry that is ActionList.sharedCache itself and queues one
	 * action packet on client.packetWriter for the first match. check must be below -1991410574;
	 * with a larger value several branches throw IllegalStateException, which the outer catch
	 * wraps.
	 */
	static void sendPlayerAction(int mode, String name, int check) {
		try {
			// Only the first count entries of indices are read. Each is a player index, used both
			// to look up world.players and as the value written into the packet.
			int count = -2126448481 * client.playerIndexTable.count;
			int[] ids = client.playerIndexTable.indices;
			int found = 0;
			NameKey key = new NameKey(name, Locale2.standard);

			Actor2 world = ActionList.sharedCache.getCurrentWorld(-28572530);

			// With no current world nothing is searched. A message made of
			// TextStrings.notFoundPrefix, the name and a note about the null world is logged
			// instead.
			if (world == null) {
				if (check < -1991410574) {
					PfPriorityComparator.logMessage(4, "", TextStrings.notFoundPrefix
							+ name + ", current world null.", (byte) 15);

					return;
				}

				throw new IllegalStateException();
			}

			for (int a = 0; a < count; ++a) {
				if (check < -1991410574) {
					Listener listener = (Listener) world.players.get(ids[a]);
					if (null != listener) {
						if (check < -1991410574) {
							if (listener != ActionList.sharedCache) {
								if (check < -1991410574) {
									if ((null != listener.nameKey)
											&& listener.nameKey.equals(key)) {
										if (check >= -1991410574) {
											throw new IllegalStateException();
										}

										// mode picks the packet type. Modes 1, 6 and 7 write the
										// index with writeShort, and 4 with writeShortLE, each
										// followed by a 0 byte. Any other mode sends nothing yet
										// still counts as a match, so no not-found message is
										// logged.
										label101: {
											if (1 == mode) {
												if (check < -1991410574) {
													PooledObject packet = BufferFactory
															.createSession(
																	ItemType.PLAYER_ACTION_1,
																	client.packetWriter.cipher,
																	(byte) 40);
													packet.buffer.writeShort(
															ids[a],
															-681352197);
													Buffer4.putByte(
															packet.buffer,
															0, -2039543730);
													client.packetWriter
															.enqueuePacket(
																	packet,
																	(byte) -128);
													break label101;
												}
												throw new IllegalStateException();
											}

											if (4 == mode) {
												if (check < -1991410574) {
													PooledObject packet = BufferFactory
															.createSession(
																	ItemType.PLAYER_ACTION_4,
																	client.packetWriter.cipher,
																	(byte) 22);
													packet.buffer.writeShortLE(ids[a],
															-593271675);
													packet.buffer.writeByte(0,
															(byte) 62);
													client.packetWriter
															.enqueuePacket(packet,
																	(byte) -128);
													break label101;
												}
												return;
											}

											if (mode == 6) {
												PooledObject packet = BufferFactory
														.createSession(
																ItemType.PLAYER_ACTION_6,
																client.packetWriter.cipher,
																(byte) -74);
												packet.buffer
														.writeShort(ids[a], -681352197);
												Buffer4.putByte(packet.buffer, 0,
														-1797885027);
												client.packetWriter.enqueuePacket(packet, (byte) -128);
											} else if (7 == mode) {
												if (check < -1991410574) {
													PooledObject packet = BufferFactory
															.createSession(
																	ItemType.PLAYER_ACTION_7,
																	client.packetWriter.cipher,
																	(byte) 40);
													packet.buffer.writeShort(ids[a],
															-681352197);
													packet.buffer.writeByte(0,
															(byte) 30);
													client.packetWriter
															.enqueuePacket(packet,
																	(byte) -128);
												} else {
													throw new IllegalStateException();
												}
											}
										}

										// The first match ends the search, so at most one packet
										// is queued per call.
										found = 1;
										break;
									}
									continue;
								}
								throw new IllegalStateException();
							}
							continue;
						}
						throw new IllegalStateException();
					}
					continue;
				}
				throw new IllegalStateException();
			}

			// With no match, logs the not-found prefix followed by the name.
			if (found == 0) {
				if (check < -1991410574) {
					PfPriorityComparator.logMessage(4, "", TextStrings.notFoundPrefix
							+ name, (byte) 15);
					return;
				}
				return;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "dn.lp(" + ')');
		}
	}

	/**
	 * Same as the static addPacket.
	 */
	public static void appendPacket(PacketWriter writer, PooledObject pooledObject) {
		writer.packetQueue.appendNode(pooledObject);
		pooledObject.length = -1824562795 * pooledObject.buffer.position;
		pooledObject.buffer.position = 0;
		writer.pendingBytes += -1898584955 * pooledObject.length;
	}

	/**
	 * Empties the queue with clear() and resets writeCount, leaving pendingBytes as it was.
	 */
	final void clearQueue(byte code) {
		try {
			packetQueue.clear();
			writeCount = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "dn.ap(" + ')');
		}
	}

	/**
	 * Follows flushAndClose's steps and flag rule, but walks the queue with nextNode, measures
	 * packets by size rather than length, and leaves pendingBytes unchanged. After each copied
	 * packet, remainingBytes is set to totalBytes minus that packet's scaled length.
	 */
	void flushRemaining(int flag) {
		try {
			try {
				if (outputStream != null) {
					if (flag <= 519551740) {
						throw new IllegalStateException();
					}

					if (520261313 * pendingBytes > 0) {
						if (flag <= 519551740) {
							throw new IllegalStateException();
						}

						outputBuffer.position = 0;

						while (true) {
							PooledObject pooledObj = (PooledObject) packetQueue.nextNode();
							if (null == pooledObj) {
								if (flag <= 519551740) {
									throw new IllegalStateException();
								}

								break;
							}

							if (pooledObj.size * 940379717 > outputBuffer.data.length
									- outputBuffer.position * -1275301079) {
								if (flag <= 519551740) {
									throw new IllegalStateException();
								}

								break;
							}

							outputBuffer.writeBytes(pooledObj.buffer.data, 0,
									pooledObj.size * 940379717, -1932272012);
							remainingBytes = totalBytes
									- -1898584955 * pooledObj.length;
							LinkedNode.unlinkNode(pooledObj);
							pooledObj.buffer.recycle(1494039360);
							PooledObject.release(pooledObj, (byte) 107);
						}

						outputStream.writeBlock(outputBuffer.data, 0,
								outputBuffer.position * -1275301079, (byte) 50);
						flushTimer = 0;

					}
				}
			} catch (RuntimeException ex) {
				throw ExceptionWrapper.wrap(ex, "dn.aj(" + ')');
			}
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}
	

	/**
	 * Same steps as closeStream, applied to the given writer.
	 */
	public static void releaseStream(PacketWriter packetWriter) {
		if(packetWriter == null) {
			packetWriter.discardBuffered();
		}
	
		if (null != packetWriter.outputStream) {
			packetWriter.outputStream.setTimeout(-654891696);
			packetWriter.outputStream = null;
		}
	}

	/**
	 * Returns the ready field as stored; for a non-null archive no lookup happens here.
	 */
	public static boolean isReady(Preferences archive) {
		if(archive == null) {
			archive.getStoredValue(0);
		}

		return archive.ready;
	}

	/**
	 * Same shape as flushAndClose, but it flushes only when the scaled flushTimer is positive
	 * rather than pendingBytes. It measures packets by size, subtracts each copied packet from
	 * remainingBytes, and clears writeCount rather than flushTimer after writing.
	 */
	void flushCounted(int flag) {
		try {
			try {
				if (outputStream != null) {
					if (flag <= 519551740) {
						throw new IllegalStateException();
					}

					if (520261313 * flushTimer > 0) {
						if (flag <= 519551740) {
							throw new IllegalStateException();
						}

						outputBuffer.position = 0;

						while (true) {
							PooledObject pooledObj = (PooledObject) packetQueue.takeHead();
							if (null == pooledObj) {
								if (flag <= 519551740) {
									throw new IllegalStateException();
								}

								break;
							}

							if (pooledObj.size * 940379717 > outputBuffer.data.length
									- outputBuffer.position * -1275301079) {
								if (flag <= 519551740) {
									throw new IllegalStateException();
								}

								break;
							}

							outputBuffer.writeBytes(pooledObj.buffer.data, 0,
									pooledObj.size * 940379717, -1932272012);
							remainingBytes = remainingBytes
									- -1898584955 * pooledObj.size;
							LinkedNode.unlinkNode(pooledObj);
							pooledObj.buffer.recycle(1494039360);
							PooledObject.release(pooledObj, (byte) 107);
						}

						outputStream.writeBlock(outputBuffer.data, 0,
								outputBuffer.position * -1275301079, (byte) 50);
						writeCount = 0;

					}
				}
			} catch (RuntimeException ex) {
				throw ExceptionWrapper.wrap(ex, "dn.aj(" + ')');
			}
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	/**
	 * The cast to the type parameter is erased at runtime, so any Throwable, checked ones
	 * included, is thrown without being declared. The RuntimeException return type lets callers
	 * write throw rethrow(ex).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

	/** Length of the server packet being read, read as packetSize * -59638065. */
	int packetSize;
	/** Bytes of the server packet still to read. */
	int bufferedBytes;
	/** Cycles since the server last sent anything. */
	int idleCycles;

	/**
	 * This and the next three overloads only forward to enqueuePacket, passing code through.
	 */
	public final void send(PooledObject packet, byte code) {
		enqueuePacket(packet, code);
	}

	public final void queue(PooledObject packet, byte code) {
		enqueuePacket(packet, code);
	}

	public final void queuePacket(PooledObject packet, byte code) {
		enqueuePacket(packet, code);
	}

	public final void addPacket(PooledObject packet, byte code) {
		enqueuePacket(packet, code);
	}

	/**
	 * guard is ignored; the call runs flushPackets exactly as it is.
	 */
	final void flush(int guard) throws IOException {
		flushPackets();
	}
}
