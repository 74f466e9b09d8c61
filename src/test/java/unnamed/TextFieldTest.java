package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class TextFieldTest {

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
		state.setValue(3, (byte) 0);
		type(keys, "abcd");
		assertEquals("abc", state.text());

		state.setFlagged(0, 0, (byte) 0);
		assertFalse(keys.testChar('z'));
		assertEquals("abc", state.text());
	}
}
