/*
 * Focuses a KeyController on a type 12 widget and types characters and key codes into it, checking
 * the text held by the widget's EntityState: caret moves, selection with shift, word deletion with
 * control, a length limit, a refusing flag and Enter ending the focus. The last test decodes such
 * a widget from interface archive bytes so that Enter queues its submit script on
 * client.eventQueue.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class TextFieldTest {

	/**
	 * Key codes given to testInt; the modifiers are ended with testIntAlt.
	 */
	static final int LEFT = 96;
	static final int RIGHT = 97;
	static final int BACKSPACE = 85;
	static final int ENTER = 84;
	static final int SHIFT = 81;
	static final int CONTROL = 82;

	static Widget2 field() {
		Widget2 field = new Widget2();
		field.type = 12 * -1661242229;
		return field;
	}

	static void type(KeyController keys, String text) {
		for (char c : text.toCharArray()) {
			keys.testChar(c);
		}
	}

	@Test
	void focusedFieldTakesTypingCaretMovesSelectionAndSubmit() {
		Widget2 field = field();
		KeyController keys = new KeyController();
		keys.setTargetFocused(field);
		type(keys, "hello");
		EntityState state = Widget2.getEntityState(field, 0);
		assertEquals("hello", state.text());

		keys.testInt(LEFT);
		keys.testInt(LEFT);
		// Two lefts put the caret after "hel", so backspace removes the second l.
		keys.testInt(BACKSPACE);
		assertEquals("helo", state.text());

		// shift+right selects the next character, and typing replaces the selection
		keys.testInt(SHIFT);
		keys.testInt(RIGHT);
		keys.testIntAlt(SHIFT);
		keys.testChar('X');
		assertEquals("heXo", state.text());

		// control+backspace deletes back to the start of the word
		keys.testInt(CONTROL);
		keys.testInt(BACKSPACE);
		keys.testIntAlt(CONTROL);
		// The caret is after X, so the word back to the start is "heX".
		assertEquals("o", state.text());
		assertEquals(0, state.getLimitValue(0));

		// Enter in a one-line field submits it and drops the focus
		keys.testInt(ENTER);
		assertNull(keys.getTargetNow());
	}

	@Test
	void readOnlyAndFullFieldsRefuseCharacters() {
		Widget2 field = field();
		KeyController keys = new KeyController();
		keys.setTargetFocused(field);
		EntityState state = Widget2.getEntityState(field, 0);
		// A limit of 3 keeps "abc" and drops the fourth character.
		state.setValue(3, (byte) 0);
		type(keys, "abcd");
		assertEquals("abc", state.text());

		state.setFlagged(0, 0, (byte) 0);
		// With the flag set testChar returns false and the text stays as it was.
		assertFalse(keys.testChar('z'));
		assertEquals("abc", state.text());
	}
	@Test
	void enterInALoadedFieldQueuesItsSubmitScript() throws Exception {
		// a text input (type 12) as the interface archive holds it: no font, no options, the
		// eight scripts empty, then on submit = script 7 with the source id, no focus or change
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
		out.write(12);
		out.write(new byte[10]);
		out.write(new byte[4]);
		out.writeShort(65535);
		out.write(2);
		out.writeInt(0);
		out.writeShort(65535);
		out.write(0);
		out.writeInt(0);
		out.write(new byte[3]);
		out.write(new byte[3]);
		out.write(new byte[8]);
		out.write(2);
		out.write(0);
		out.writeInt(7);
		out.write(0);
		// Kept as is in the queued event's arguments, which the assert checks.
		out.writeInt(Integer.MIN_VALUE + 3);
		out.write(new byte[2]);
		Archive.tileGrid = new TileGrid2(new InterfaceMenuTest.Interfaces(bytes.toByteArray()), null, null, null, null);
		Widget2 field = Archive.tileGrid.getWidget(5 << 16, (byte) 0);
		KeyController keys = new KeyController();
		keys.setTargetFocused(field);
		// Cleared so the first event polled is the one Enter queued.
		client.eventQueue.clear();
		keys.testInt(ENTER);

		ClientScriptEvent submit = (ClientScriptEvent) LinkedDeque.pollHead(client.eventQueue);
		assertArrayEquals(new Object[] {7, Integer.MIN_VALUE + 3}, submit.arguments);
	}
}
