/*
 * Wraps a TCP Socket as a NetStream: reads go to a PipeBuffer over the socket's input stream, and
 * writes go to a BufferedOutput over its output stream, both sized by the constructor. Each read
 * override is a single PipeBuffer call: remaining, readByte, canRead or readChecked. setTimeout,
 * close and flush run the same teardown, and closeInternal, closeDelayed and finalize reach it
 * through setTimeout. The static sendMessage and isActive use no connection state.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public class SocketConnection extends NetStream
	{

	Socket socket;

	PipeBuffer input;

	BufferedOutput output;

	@Override
	public int readUnsigned() throws IOException
		{
		return this.input.remaining(616877231);
		}

	@Override
	public boolean readFlag(int count, byte check) throws IOException
		{
		try {
			// readFlag and hasPending both ask input.canRead with the count; readFlag's check byte
			// is not passed on.
			return this.input.canRead(count, -1875704805);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tt.aj(" + ')');
		}
		}

	@Override
	public int readSkip(int check) throws IOException
		{
		try {
			return this.input.remaining(1370488548);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tt.an(" + ')');
		}
		}

	@Override
	public int readByte(byte check) throws IOException
		{
		try {
			return this.input.readByte(-1339112877);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tt.ai(" + ')');
		}
		}

	@Override
	public int readBlock(byte[] buffer, int offset, int length, int check) throws IOException
		{
		try {
			return this.input.readChecked(buffer, offset, length, (byte) -12);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tt.al(" + ')');
		}
		}

	protected void closeInternal()
		{
		this.setTimeout(-2061183499);
		}

	@Override
	public void setTimeout(int check)
		{
		try {
			// The output is reset before the socket closes, and an IOException from close is
			// swallowed, so a failed close still goes on to PipeBuffer.terminateOf.
			this.output.reset(354210365);

			try {
				this.socket.close();
			} catch (IOException e) {
			}

			PipeBuffer.terminateOf(this.input, 58065257);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tt.aa(" + ')');
		}
		}

	public static void sendMessage(PackedArray array, byte check)
		{
		try
			{
			ArrayReadChecks.checkArray(array, (byte) -120);
			int size = array.getSize((byte) -38);

			// With one element or none there is nothing to pass on: the method returns when check
			// is 3 and otherwise throws IllegalStateException, which the catch wraps.
			if (size <= 1)
				{
				if (check != 3) {
					throw new java.lang.IllegalStateException();
				}
				return;
				}

			// The element type picks the backing array, and each helper gets that array with
			// bounds 0 and size - 1; for example, size 4 passes 0 and 3.
			if (ValueType.TAG_INTEGER == array.type)
				{
				ArrayCopy.reverseRange(array.getIntArray((byte) -127), 0, size - 1, (byte) -58);
				} else if (array.type == ValueType.TAG_LONG)
				{
				WidgetUtils.reverseLongArray(array.longsOf(1496538553), 0, size - 1, (byte) 3);
				} else
				{
				ArrayWriter.reverseRange(array.getObjects((short) 3204), 0, size - 1, (byte) 0);
				}

			} catch (RuntimeException e)
			{
			throw ExceptionWrapper.wrap(e, "tt.ah(" + ')');
			}
		}

	@Override
	public void writeBlock(byte[] data, int off, int len, byte check) throws IOException
		{
		try {
			this.output.writeBytes(data, off, len, -594582294);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tt.ac(" + ')');
		}
		}

	public static boolean isActive(Request request)
		{
		// True until the request's finished flag is set; a null request throws
		// NullPointerException.
		return !request.finished;
		}

	protected void closeDelayed()
		{
		this.setTimeout(-1881340527);
		}

	@Override
	public boolean hasPending(int x) throws IOException
		{
		return this.input.canRead(x, -1875704805);
		}

	@Override
	public int readInto(byte[] buffer, int offset, int length) throws IOException
		{
		return this.input.readChecked(buffer, offset, length, (byte) -57);
		}

	@Override
	public int available() throws IOException
		{
		return this.input.remaining(1255419491);
		}

	@Override
	public int readLong() throws IOException
		{
		return this.input.remaining(-702178411);
		}

	@Override
	public int readShort() throws IOException
		{
		return this.input.readByte(421635294);
		}

	@Override
	public int readInt() throws IOException
		{
		return this.input.readByte(-1179456598);
		}

	@Override
	public int readFully(byte[] buffer, int byteOffset, int byteCount) throws IOException
		{
		return this.input.readChecked(buffer, byteOffset, byteCount, (byte) -60);
		}

	@Override
	protected void finalize()
		{
		try
			{
			// When the collector finalizes a connection that was never closed, it still goes
			// through the full teardown and its socket is closed.
			this.setTimeout(797434832);
			} catch (RuntimeException e)
			{
			throw ExceptionWrapper.wrap(e, "tt.finalize(" + ')');
			}
		}

	@Override
	public int readAvailable(byte[] buffer, int byteOffset, int byteCount) throws IOException
		{
		return this.input.readChecked(buffer, byteOffset, byteCount, (byte) -29);
		}

	@Override
	public void writeFully(byte[] data, int off, int len) throws IOException
		{
		this.output.writeBytes(data, off, len, -103743052);
		}

	@Override
	public void writeOptional(byte[] data, int off, int len) throws IOException
		{
		this.output.writeBytes(data, off, len, -918277022);
		}

	@Override
	public void write(byte[] data, int off, int len) throws IOException
		{
		this.output.writeBytes(data, off, len, -1904003382);
		}

	@Override
	public void close()
		{
		// This is the same sequence as setTimeout but without the wrapping catch, so a runtime
		// failure here propagates unwrapped.
		this.output.reset(354210365);

		try {
			this.socket.close();
		} catch (IOException e) {
		}

		PipeBuffer.terminateOf(this.input, 153951852);
		}

	@Override
	public void flush()
		{
		// flush runs the same three teardown steps as close.
		this.output.reset(354210365);

		try {
			this.socket.close();
		} catch (IOException e) {
		}

		PipeBuffer.terminateOf(this.input, 453513932);
		}

	SocketConnection(Socket socket, int inputSize, int outputSize) throws IOException
		{
		this.socket = socket;
		// A blocking read gives up after 30 seconds with SocketTimeoutException, Nagle's algorithm
		// is off so small writes are not held back, and both kernel buffers are requested at 64
		// KiB.
		this.socket.setSoTimeout(30000);
		this.socket.setTcpNoDelay(true);
		this.socket.setReceiveBufferSize(65536);
		this.socket.setSendBufferSize(65536);
		// The streams are obtained after the options are set; getInputStream throws IOException on
		// a closed or unconnected socket, which fails the constructor.
		this.input = new PipeBuffer(this.socket.getInputStream(), inputSize);
		this.output = new BufferedOutput(this.socket.getOutputStream(), outputSize);
		}
	}
