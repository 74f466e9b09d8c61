/*
 * Static helpers that split an int id into bit fields, open an asynchronous read and report client
 * errors. Several methods repeat one expression: decodeIndex, getSlot and getBlock mask the low
 * bits and subtract 1, five others shift right by 4 and mask, and two take everything from bit 12
 * up.
 */
package unnamed;

public class Config2
{
	static final int SHIFT = 4;

	static final int MASK_LOW = (int)(Math.pow(2.0D, 4.0D) - 1.0D) * -1274366181;

	static final int MASK_HIGH = (int)(Math.pow(2.0D, 8.0D) - 1.0D) * -1838843891;

	public static int decodeIndex(int id)
	{
		return (id & MASK_LOW * 1109838611) - 1;
	}

	public static int getSecond(int id)
	{
		return id >>> 4 & 1109366469 * MASK_HIGH;
	}

	public static int getChunk(int id)
	{
		// Keeps only bits 12 and up; e.g. id 0x5123 gives 0x5.
		return id >>> 12;
	}

	public static int getChunkOffset(int id)
	{
		return id >>> 12;
	}

	public static int getSubIndex(int id)
	{
		return id >>> 4 & 1109366469 * MASK_HIGH;
	}

	public static int getSubMask(int id)
	{
		return id >>> 4 & 1109366469 * MASK_HIGH;
	}

	public static ReadHandle createInput(AsyncLoader loader, String name, int id)
	{
		if (loader == null)
			loader.stop(id);

		return loader.enqueue(1, id, 0, name, (byte) 105);
	}


	/**
	 * Throws on construction, so the class is used only through its static members.
	 */
	Config2() throws Throwable
	{
		throw new Error();
	}



	public static int getGroup(int id)
	{
		return id >>> 4 & 1109366469 * MASK_HIGH;
	}

	public static int getSlot(int id)
	{
		return (id & MASK_LOW * 1109838611 ) -1;
	}

	public static int getLevel(int id)
	{
		return id >>> 4 & 1109366469 * MASK_HIGH;
	}


	public static int getBlock(int id)
	{
		return (id & MASK_LOW * 1109838611) - 1;
	}


	public static void logError(String message, Throwable error, byte mode) {
		Throwable cause = error;
		// An EmptyMessageException with an empty message is replaced by its cause, so the log and
		// the callbacks show the underlying error.
		if ((error instanceof EmptyMessageException) && "".equals(error.getMessage())) {
			cause = error.getCause();
		}
		if (message == null) {
			client.logger.error("Client error", cause);
		} else {
			client.logger.error("Client error: {}", message, cause);
		}
		ReflectUtil.client.getCallbacks().error(message, cause);
	}
}
