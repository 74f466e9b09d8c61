/*
 * Draws a beveled vertical scrollbar, unpacks script call arguments from the shared script stacks,
 * and clears or lists a few global values. decodeArgs moves AnimThreadFactory.counter and
 * ScriptStack.intStackSize as the object and int stack pointers, so each value it pops shortens
 * those stacks for later readers.
 */
package unnamed;

public class MiscUtil extends LinkNode {

	static final int ONE = 1;
    public static Cache buffer = new Cache(64);

	static final void drawScrollbar(int x, int y, int scrollPos, int height, int contentHeight, int extra) {
		try {
			// The two 16-pixel end sprites take the top and bottom, and the track fills the height
			// - 32 pixels between them.
			PaletteSprite.drawSpriteClipped(ClanMember2.entries[0], x, y);
			PaletteSprite.drawSpriteClipped(ClanMember2.entries[1], x, y + height - 16);
			Drawing.fillRect(x, y + 16, 16, height - 32, -1350308511 * client.scrollbarTrackColor);
			// The thumb takes the visible share of the track, with a minimum of 8 pixels: height
			// 100 and contentHeight 400 give 100 * 68 / 400 = 17.
			int thumbHeight = height * (height - 32) / contentHeight;
			if (thumbHeight < 8) {
				thumbHeight = 8;
			}

			// The offset maps scrollPos over the scrollable range contentHeight - height;
			// continuing the example, scrollPos 150 gives (68 - 17) * 150 / 300 = 25, and
			// contentHeight equal to height divides by zero.
			int thumbOffset = (height - 32 - thumbHeight) * scrollPos / (contentHeight - height);
			Drawing.fillRect(x, y + 16 + thumbOffset, 16, thumbHeight, client.scrollbarThumbColor * 761823401);
			// Two light lines on the thumb's top and left edges and two shadow lines on its right
			// and bottom edges draw the bevel.
			Drawing.drawVertical(x, thumbOffset + (y + 16), thumbHeight, -808006989 * client.scrollbarLightColor);
			Drawing.drawVertical(1 + x, y + 16 + thumbOffset, thumbHeight, -808006989 * client.scrollbarLightColor);
			Drawing.drawHorizontal(x, 16 + y + thumbOffset, 16, -808006989 * client.scrollbarLightColor);
			Drawing.drawHorizontal(x, y + 17 + thumbOffset, 16, client.scrollbarLightColor * -808006989);
			Drawing.drawVertical(15 + x, thumbOffset + (16 + y), thumbHeight, client.scrollbarShadowColor * 899368885);
			Drawing.drawVertical(x + 14, thumbOffset + (17 + y), thumbHeight - 1, client.scrollbarShadowColor * 899368885);
			Drawing.drawHorizontal(x, thumbHeight + (thumbOffset + (y + 15)), 16, 899368885 * client.scrollbarShadowColor);
			Drawing.drawHorizontal(x + 1, 14 + y + thumbOffset + thumbHeight, 15, client.scrollbarShadowColor * 899368885);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("gy.mv(").append(')').toString());
		}
	}

	// Pops one argument per type character: 'i' from the int stack, anything else from the object stack.
	static Object[] decodeArgs(int guard) {
		try {
			// The type string sits on top of the object stack, above the arguments, so it is
			// popped first. The arguments are then filled from the last index down, because the
			// last one pushed is on top: types "is" pop an object into slot 1, then an int into
			// slot 0.
			String types = (String) ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
			Object[] os = new Object[types.length()];
			for (int index = types.length() - 1; index >= 0; --index) {
	            if (guard <= 85668010) {
	                throw new IllegalStateException();
	            }

	            char typeChar = types.charAt(index);
				if (typeChar == 'i') {
					os[index] = ScriptStack.intStack[(ScriptStack.intStackSize -= -1071324675) * -1023999147];
				} else {
					os[index] = ScriptStack.objectStack[(AnimThreadFactory.counter -= 255965491) * -486479365];
				}
			}
			return os;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("gy.ay(").append(')').toString());
		}
	}

	public static void reset(byte guard) {
		try {
	        ClientLoader.cache.clear();
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("gy.ap(").append(')').toString());
		}
	}

	static PlayMode[] getTypes(int guard) {
		try {
			// Builds a new array on each call, in the order SINGLE, NONE, DOUBLE.
			return new PlayMode[]{PlayMode.SINGLE, PlayMode.NONE, PlayMode.DOUBLE};
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("gy.ap(").append(')').toString());
		}
	}

	MiscUtil() throws Throwable {
		throw new Error();
	}

}
