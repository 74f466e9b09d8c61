/*
 * Gathers static helpers for a script interpreter and its media. Image bytes are decoded into a
 * pixel Canvas2, two ArrayWriter entries are compared on one or two keys, and quantities are read
 * from a hashed ItemStore. runOpcode runs the script opcodes 6500 to 6527: it pops arguments from
 * and pushes results onto the shared ScriptStack int stack (sized by ScriptStack.intStackSize) and
 * object stack (sized by AnimThreadFactory.counter). setupOverlay retires old MidiManager tracks
 * and rebuilds MidiManager.actionQueue as a chain of load, delay, fade and swap tasks. Most
 * methods take a trailing guard int, throw IllegalStateException when it fails a fixed comparison,
 * and rewrap any RuntimeException through ExceptionWrapper with a short tag.
 */
package unnamed;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class ScriptOps
{
	static final int				CHUNK_SIZE	= 14;
	static final int				CHANNEL_COUNT	= 5;
	static final int				FLAG_BITS	= 7;
	static Font						font;
	public static final int			PRIORITY_HIGH	= 3;
	static int						lastIndex;
	/**
	 * Turning off the ImageIO disk cache makes ImageIO.read buffer streams in memory instead of
	 * creating temporary files.
	 */
	static
	{
		ImageIO.setUseCache(false);
	}
	/**
	 * Decodes an encoded image held in memory into a Canvas2 of default-RGB int pixels. This
	 * method never returns null: an unreadable format, an IOException or an interrupted pixel grab
	 * all give an empty 0 by 0 canvas.
	 */
	public static final Canvas2 decodeImage(final byte[] imagedatainbytes)
	{
		Canvas2 canvas = null;        

		try {
			BufferedImage image;
			// Callers that lock on ImageIO.class read one at a time, so concurrent decodes through
			// this method do not overlap inside ImageIO.
			synchronized (ImageIO.class)
			{
				image = ImageIO.read(new ByteArrayInputStream(imagedatainbytes));
			}
			// ImageIO.read returns null when no registered reader recognises the bytes, and that
			// case falls through to the empty canvas.
			if (image != null)
			{
				final int width = image.getWidth();
				final int height = image.getHeight();
				// The pixels are stored row by row with a scan width equal to the image width. For
				// example, a 4 by 3 image fills a 12-int array, and pixel (x, y) is at y*4 + x.
				final int[] pixels = new int[width * height];
				final PixelGrabber pixelgrabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
				// grabPixels blocks until the whole rectangle has been copied into pixels, so the
				// canvas is built only from complete data.
				pixelgrabber.grabPixels();
				canvas = new Canvas2(pixels, width, height);
			}
		}
		catch (IOException exception2)
		{
		}
		catch (InterruptedException exception)
		{
		}
		// The fallback also covers a partly decoded image whose grab was interrupted, because
		// canvas is assigned only after grabPixels returns.
		return canvas == null ? new Canvas2(0, 0) : canvas;
	}
	/**
	 * Throwing in the constructor keeps the class from being instantiated, so it is used only
	 * through its static members.
	 */
	ScriptOps() throws Throwable
	{
		throw new Error();
	}
	/**
	 * Compares two entries first on the key first_lenght, negating that result when bln is set,
	 * and returns it if it is nonzero. On a tie it returns 0 when second_length is -1, or else
	 * compares on second_length, negated when bln3 is set. The guard must equal 1095983329 or
	 * three of the four return paths throw. For example, with a tie on the first key,
	 * second_length 2, bln3 true and a second compareItems result of 5, the method returns -5.
	 */
	static int compareSpans(final ArrayWriter first, final ArrayWriter second, final int first_lenght,
			final boolean bln, final int second_length, final boolean bln3, final int guard)
	{
		try
		{
			final int compare_exec = ColourMath.compareItems(first, second, first_lenght, bln, -1100328681);
			if (compare_exec != 0)
			{
				if (guard != 1095983329)
				{
					throw new IllegalStateException();
				}
				if (bln)
				{
					return -compare_exec;
				}
				else
				{
					return compare_exec;
				}
			}
			// A second_length of -1 means there is no secondary key, so equal primary keys make
			// the entries equal.
			if (second_length == (-1))
			{
				if (guard != 1095983329)
				{
					throw new IllegalStateException();
				}
				return 0;
			}
			final int compare = ColourMath.compareItems(first, second, second_length, bln3, 1698848142);
			if (bln3)
			{
				if (guard != 1095983329)
				{
					throw new IllegalStateException();
				}
				return -compare;
			}
			else
			{
				return compare;
			}
		}
		catch (final RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, (("bv.ac(" + ')')));
		}
	}
	/**
	 * Returns the count field multiplied by a fixed factor, the same way the other scaled fields
	 * in this class are read.
	 */
	public static int getCount(final ObjectRef objectRef) {
		return (objectRef.count * 211326051);
	}
	/**
	 * Finds the ItemStore that BucketHashTable.lookupStatic files under hash in
	 * ItemStore.containers, and returns its itemQuantities entry at index. A missing store, a
	 * negative index or an index past the end all give 0. The guard must exceed 70757019 on every
	 * path except a negative index. For example, with three quantities and index 3, the guard is
	 * checked and then 0 is returned.
	 */
	static int lookupValue(final int hash, final int index, int guard)
	{
		try
		{
			final ItemStore itemStore = (ItemStore) BucketHashTable.lookupStatic(ItemStore.containers, hash);
			if (itemStore == null)
			{
				if (guard <= 70757019)
				{
					throw new IllegalStateException();
				}
				return 0;
			}
			if (index >= 0)
			{
				if (guard <= 70757019)
				{
					throw new IllegalStateException();
				}
				if (index < itemStore.itemQuantities.length)
				{
					return itemStore.itemQuantities[index];
				}
				if (guard <= 70757019)
				{
					throw new IllegalStateException();
				}
			}
			return 0;
		}
		catch (final RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, (("bv.aj(" + ')')));
		}
	}
	/**
	 * Runs one script opcode against ScriptStack and returns 1 if the opcode was handled. Opcodes
	 * that reach the switch without a matching case, such as 6503, 6508 or 6517, return 2. Every
	 * handled branch needs guard above 1634749657. In each branch the stack size is adjusted
	 * before the slot index is computed from it, so each value goes into the slot the adjustment
	 * has just claimed.
	 */
	static int runOpcode(final int opcode, final CacheEntry entry, final boolean bl, int guard)
	{
		try
		{
			// Opcode 6500 pushes 1 if BackgroundLoader.loadResources reports true, and 0
			// otherwise.
			if (6500 == opcode)
			{
				if (guard <= 1634749657)
				{
					throw new IllegalStateException();
				}
				final int[] stack = ScriptStack.intStack;
				ScriptStack.intStackSize -= 1071324675;
				final int[] target = stack;
				final int top = ScriptStack.intStackSize * -1023999147;
				final int falseValue = 0;
				final int slot = top - 1;

				int pushed = falseValue;
				if (BackgroundLoader.loadResources(-3407872))
				{
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					pushed = 1;
				}
				target[slot] = pushed;
				return 1;
			}
			else if (opcode == 6501)
			{
				if (guard <= 1634749657)
				{
					throw new IllegalStateException();
				}
				// Opcode 6501 pushes six values from the entry Mode2.loadCacheEntry returns: id,
				// groupId, name, value, flags and label. Ints go to the int stack and the two
				// strings go to the object stack, in this fixed order that scripts depend on.
				final ArrayWriter itemDef = Mode2.loadCacheEntry(-2122497663);
				if (null != itemDef)
				{
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1876409233 * (itemDef.id);
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 1101765481 * itemDef.groupId;
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = itemDef.name;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (itemDef.value * 674314283);
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = itemDef.flags * -608310465;
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = itemDef.label;
				}
				else
				{
					// With no entry, the same six slots are filled with -1, 0, "", 0, 0 and "".
					// This keeps the depth of both stacks the same as in the found case.
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
				}
				return 1;
			}
			else if (6502 == opcode)
			{
				if (guard <= 1634749657)
				{
					throw new IllegalStateException();
				}
				// Opcode 6502 behaves like 6501, except that the entry comes from
				// PoolRegistry.takeNextWriter.
				final ArrayWriter itemDef = PoolRegistry.takeNextWriter(-880809566);
				if (null != itemDef)
				{
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (itemDef.id) * -1876409233;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (itemDef.groupId) * 1101765481;
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = itemDef.name;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (itemDef.value) * 674314283;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (itemDef.flags) * (-608310465);
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = itemDef.label;
				}
				else
				{
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
				}
				return 1;
			}
			else if (opcode == 6506)
			{
				if (guard <= 1634749657)
				{
					throw new IllegalStateException();
				}
				// Opcode 6506 adjusts the size by the negated push constant, which reverses one
				// push, so the index read is the popped top value, an entry id.
				final int intStackSize = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				ArrayWriter result = null;

				// Scans the first ArrayWriter.count cached entries in order and keeps the first
				// whose id matches. With duplicate ids the lowest index wins, and with no match
				// the six defaults are pushed.
				for (int cacheEntryIndex = 0; cacheEntryIndex < ArrayWriter.count * 642460741; ++cacheEntryIndex)
				{
					if ((ComponentCache.cacheEntries[cacheEntryIndex].id) * -1876409233 != intStackSize)
					{
						continue;
					}
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					result = ComponentCache.cacheEntries[cacheEntryIndex];
					break;
				}
				if (result != null)
				{
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1876409233 * result.id;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (result.groupId) * 1101765481;
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = result.name;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 674314283 * (result.value);
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (result.flags) * (-608310465);
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = result.label;
				}
				else
				{
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
				}
				return 1;
			}
			else if (opcode == 6507)
			{
				if (guard <= 1634749657)
				{
					throw new IllegalStateException();
				}
				// pops four int arguments at once
				ScriptStack.intStackSize -= 9668596;
				// The four arguments are read from the lowest popped slot upward. Slots 1 and 3
				// become flags only when they hold exactly 1, so any other value means false. All
				// four arguments are then passed on to Sorter.sortWorlds.
				final int intStackSize = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				final boolean secondFlag = 1 == ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize + 1];
				final int thirdValue = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 2];
				boolean flagHm;
				if (1 == ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 3])
				{
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					flagHm = true;
				}
				else
				{
					flagHm = false;
				}
				final boolean fourthFlag = flagHm;
				Sorter.sortWorlds(intStackSize, secondFlag, thirdValue, fourthFlag, 1767180444);
				return 1;
			}
			else if (opcode == 6511)
			{
				if (guard <= 1634749657)
				{
					throw new IllegalStateException();
				}
				// Opcode 6511 pops an index. Only an index in the range 0 to one less than
				// ArrayWriter.count selects a cached entry. For example, with five entries, an
				// index of 5 or -1 pushes the six defaults.
				final int intStackSize = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				if (intStackSize >= 0)
				{
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					if (intStackSize < 642460741 * ArrayWriter.count)
					{
						if (guard <= 1634749657)
						{
							throw new IllegalStateException();
						}

						final ArrayWriter result = ComponentCache.cacheEntries[intStackSize];
						ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (result.id) * -1876409233;
						ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (result.groupId) * 1101765481;
						ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = result.name;
						ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 674314283 * (result.value);
						ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (result.flags) * (-608310465);
						ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = result.label;
						return 1;
					}
				}
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1;
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
				ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
				ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 0;
				ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = "";
				return 1;
			}
			else if (opcode == 6512)
			{
				if (guard <= 1634749657)
				{
					throw new IllegalStateException();
				}
				boolean flagHm;
				// Opcode 6512 pops one int and sets client.flagHm to true only when that int is 1.
				if (ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147] == 1)
				{
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					flagHm = true;
				}
				else
				{
					flagHm = false;
				}
				client.flagHm = flagHm;
				return 1;
			}
			else if (6513 == opcode)
			{
				if (guard <= 1634749657)
				{
					throw new IllegalStateException();
				}
				// Opcodes 6513 to 6516 each pop two ints, the first a definition id and the second
				// a param id, and look up the param's definition. If that param definition is
				// string-typed, one string is pushed onto the object stack; otherwise one int is
				// pushed onto the int stack. Each passes along the param definition's name or its
				// scaled size.
				ScriptStack.intStackSize -= -2142649350;
				final int intStackSize = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				final int paramId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
				final EntityDefinition2 animationDefinition6 = AsyncLoader.loadDefinition(paramId, (byte) 8);
				if (animationDefinition6.isStringType(-1599570339))
				{
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					// The string case passes the param definition's name to getStringParam along
					// with the param id.
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = ItemComparator.loadDefinition(intStackSize, (byte) 3).getStringParam(paramId,
							animationDefinition6.name, -1540643466);
				}
				else
				{
					// The int case passes the param definition's size, read through its
					// multiplier, to getIntParam along with the param id.
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ItemComparator.loadDefinition(intStackSize, (byte) 65).getIntParam(paramId, 116433547 * animationDefinition6.size,
							-825806141);
				}
				return 1;
			}
			else if (opcode == 6514)
			{
				if (guard <= 1634749657)
				{
					throw new IllegalStateException();
				}
				ScriptStack.intStackSize -= -2142649350;
				final int intStackSize = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				final int paramId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
				final EntityDefinition2 animationDefinition6 = AsyncLoader.loadDefinition(paramId, (byte) 8);
				if (animationDefinition6.isStringType(210055175))
				{
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					// Opcode 6514 reads the param from the FileStorage entry for the popped id
					// instead of the definition that ItemComparator loads.
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = FileStorage.get(intStackSize, 1332889636)
							.getStringParam(paramId, animationDefinition6.name, (byte) 111);
				}
				else
				{
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = FileStorage.get(intStackSize, 1284952577).getIntParam(paramId,
							116433547 * animationDefinition6.size, 2115548433);
				}
				return 1;
			}
			else if (6515 == opcode)
			{
				if (guard <= 1634749657)
				{
					throw new IllegalStateException();
				}
				ScriptStack.intStackSize -= -2142649350;
				final int intStackSize = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				final int paramId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
				final EntityDefinition2 animationDefinition6 = AsyncLoader.loadDefinition(paramId, (byte) 8);
				if (animationDefinition6.isStringType(-283503934))
				{
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					// Opcode 6515 reads the param from ObjectDefinition2.get for the popped id.
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = ObjectDefinition2.get(intStackSize)
							.getStringParam(paramId, animationDefinition6.name, 71099086);
				}
				else
				{
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = ObjectDefinition2.get(intStackSize).getIntParam(paramId,
							116433547 * animationDefinition6.size, 1601824715);
				}
				return 1;
			}
			else if (opcode == 6516)
			{
				if (guard <= 1634749657)
				{
					throw new IllegalStateException();
				}
				ScriptStack.intStackSize -= -2142649350;
				final int intStackSize = ScriptStack.intStack[-1023999147 * ScriptStack.intStackSize];
				final int paramId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
				final EntityDefinition2 animationDefinition6 = AsyncLoader.loadDefinition(paramId, (byte) 8);
				if (animationDefinition6.isStringType(194663188))
				{
					// Opcode 6516 reads the param from the struct composition that SceneTileObject
					// returns for the popped id.
					ScriptStack.objectStack[(AnimThreadFactory.counter += 255965491) * -486479365 - 1] = SceneTileObject.getStructComposition(intStackSize, 2102457966)
							.getStringParam(paramId, animationDefinition6.name, -1013723568);
				}
				else
				{
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = SceneTileObject.getStructComposition(intStackSize, 2102457966).getIntParam(paramId, 116433547
							* animationDefinition6.size, -2087359290);
				}
				return 1;
			}
			else
			{
				// res starts at 2 so that an opcode matching no case below is reported as
				// unhandled.
				int res = 2;
				switch (opcode)
				{
				case 6518:
				{
					final int[] stack = ScriptStack.intStack;
					ScriptStack.intStackSize -= 1071324675;
					final int[] target = stack;
					final int top = ScriptStack.intStackSize * -1023999147;
					final int falseValue = 0;
					final int slot = top - 1;

					int pushed = falseValue;
					// Opcode 6518 pushes 1 when client.flagJg is set, and 0 otherwise.
					if (client.flagJg)
					{
						if (guard <= 1634749657)
						{
							throw new IllegalStateException();
						}
						pushed = 1;
					}
					target[slot] = pushed;
					res = 1;
				}
				break;
				case 6519:
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					// Opcode 6519 pushes client.statusValue read through its multiplier.
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = client.statusValue * -2043107529;
					res = 1;
					break;
				case 6520:
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					// Opcodes 6520 and 6521 neither pop nor push anything; they only report that
					// they were handled.
					res = 1;
					break;
				case 6521:
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					res = 1;
					break;
				case 6522:
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					// Opcodes 6522 and 6523 each drop one object and one int argument by reversing
					// one push on each stack, and use neither value.
					AnimThreadFactory.counter -= 255965491;
					ScriptStack.intStackSize -= -1071324675;
					res = 1;
					break;
				case 6523:
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					AnimThreadFactory.counter -= 255965491;
					ScriptStack.intStackSize -= -1071324675;
					res = 1;
					break;
				case 6524:
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					// Opcode 6524 pushes -1, opcodes 6525 and 6526 push 1, and opcode 6527 pushes
					// client.value.
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = -1;
					res = 1;
					break;
				case 6525:
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 1;
					res = 1;
					break;
				case 6526:
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = 1;
					res = 1;
					break;
				case 6527:
					if (guard <= 1634749657)
					{
						throw new IllegalStateException();
					}
					ScriptStack.intStack[(ScriptStack.intStackSize -= 1071324675) * -1023999147 - 1] = (client.value * 1955317323);
					res = 1;
					break;
				}
				return res;
			}
		}
		catch (final RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, (("bv.bk(" + ')')));
		}
	}
	/**
	 * Rebuilds the music action queue for the track names in strings. An empty list returns at
	 * once and leaves every queue untouched; the guard must differ from 1953406005 there and at
	 * each later check. When b is set, pending regions are cleared instead of sweeping active
	 * tracks. After collectEntries chooses the selected tracks, the four timings are stored and
	 * the queue is filled.
	 */
	public static void setupOverlay(final ArrayList strings, final int outDelay, final int outTime, final int inDelay, final int inTime, final boolean b, int guard)
	{
		try
		{
			if (strings.isEmpty())
			{
				if (guard == 1953406005)
				{
					throw new IllegalStateException();
				}
				return;
			}
			// The new tracks and the queue are cleared before repopulating (collectEntries
			// rebuilds the selection). If no tracks are selected afterwards, the queue stays empty.
			MidiManager.visibleTracks.clear();
			MidiManager.actionQueue.clear();
			if (b)
			{
				if (guard == 1953406005)
				{
					throw new IllegalStateException();
				}
				RegionLoader2.clearPending(-39130042);
			}
			else
			{
				// Active tracks are retired over two calls. An unmarked entry is only marked, and
				// one already marked is stopped, released, rewound and removed. Null entries are
				// removed at once, and the decrement of i after each removal revisits the element
				// that shifted into that index. For example, [A unmarked, null, B marked] ends as
				// [A marked].
				for (int i = 0; i < MidiManager.activeTracks.size(); ++i)
				{
					final PendingRequest sampleQueueItem = (PendingRequest) MidiManager.activeTracks.get(i);
					if (null == sampleQueueItem)
					{
						MidiManager.activeTracks.remove(i);
						--i;
					}
					else if (sampleQueueItem.marked)
					{
						if (guard == 1953406005)
						{
							throw new IllegalStateException();
						}
						// The player's remaining count is lowered only while it is still positive,
						// so it never goes below zero here.
						if (100551355 * sampleQueueItem.player.remaining > 0)
						{
							if (guard == 1953406005)
							{
								throw new IllegalStateException();
							}
							sampleQueueItem.player.remaining -= 365521523;
						}
						sampleQueueItem.player.stop(354234421);
						sampleQueueItem.player.release(-212984978);
						sampleQueueItem.player.setPosition(0, 332361070);
						MidiManager.activeTracks.remove(i);
						--i;
					}
					else
					{
						sampleQueueItem.marked = true;
					}
				}
			}
			// collectEntries fills MidiManager.selectedTracks from strings. The emptiness test
			// below depends on it running after the clears above.
			CryptoUtils.collectEntries(strings, b, 190228448);
			if (MidiManager.selectedTracks.isEmpty())
			{
				if (guard == 1953406005)
				{
					return;
				}
				return;
			}
			else
			{
				// Each timing argument is stored scaled and read back with the matching multiplier
				// when the tasks are built. outDelay becomes velocity, outTime becomes program,
				// inDelay becomes transpose and inTime becomes delay.
				MidiManager.velocity = -1908901447 * outDelay;
				MidiManager.program = outTime * 213656777;
				MidiManager.transpose = inDelay * -1588644415;
				MidiManager.delay = 952045057 * inTime;
				// Every rebuilt queue begins with a PanelBase followed by a LoadAction built on
				// the scene handler, the registry cache and the shared player. Only then come the
				// fade steps.
				MidiManager.actionQueue.add(new PanelBase(null));
				MidiManager.actionQueue.add(new LoadAction(null, WindowUtil.sceneHandler, DefaultConstants.registryCache, MidiManager.player));
				final ArrayList list = new ArrayList();
				// The swap is wrapped around a fade-in that starts at volume 0, and its length
				// comes from the inTime value.
				list.add(new SwapSongTask(new FadeInTask(null, 0, true, -201002495 * MidiManager.delay)));
				if (!MidiManager.activeTracks.isEmpty())
				{
					if (guard == 1953406005)
					{
						throw new IllegalStateException();
					}
					final ArrayList list3 = new ArrayList();
					// While tracks are still active, one group runs two branches: the swap and
					// fade-in delayed by the inDelay value, and a fade-out of the collected
					// requests. That fade-out lasts for the outTime value and is delayed by the
					// outDelay value.
					list3.add(new DelayFadeTask(new PanelGroup(null, list), 274586177 * MidiManager.transpose));
					final ArrayList list4 = Listener.collectRequests((byte) -21);
					list3.add(new DelayFadeTask(new FadeOutTask(new ClearRequestTask(null, list4), 0, false, MidiManager.program * -1085459079), -1560560503
							* MidiManager.velocity));
					MidiManager.actionQueue.add(new PanelGroup(null, list3));
				}
				else
				{
					// With nothing active there is nothing to fade out. The queue only waits for
					// the inDelay value and then runs the swap and fade-in group.
					MidiManager.actionQueue.add(new DelayFadeTask(null, 274586177 * MidiManager.transpose));
					MidiManager.actionQueue.add(new PanelGroup(null, list));
				}
			}
		}

		catch (final RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, (("bv.an(" + ')')));
		}
	}
}
