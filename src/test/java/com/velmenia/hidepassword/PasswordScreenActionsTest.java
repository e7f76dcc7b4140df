/*
 * Checks which button Enter presses on a login form. pressed() keeps only the "pressed: " lines
 * and joins them with no separator, so a second press would spoil the equality.
 */
package com.velmenia.hidepassword;

import static com.velmenia.hidepassword.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PasswordScreenActionsTest {
	private static String pressed(String... inputs) throws Exception {
		return play(null, inputs).lines().filter(line -> line.startsWith("pressed: ")).reduce("", String::concat);
	}

	@Test
	void enterPicksALoginLabelBeforeANearerButton() throws Exception {
		// OK is chosen even though Help sits nearer the box and "Back to login" also contains the
		// word login.
		assertEquals("pressed: OK", pressed("form Login", "box Password", "button Help", "button Back to login", "button OK", "enter"));
		// Short words must match the whole label, so "Okay" is no login label and the nearest button wins.
		assertEquals("pressed: Help", pressed("form Login", "box Password", "button Help", "button Okay", "enter"));
	}

	@Test
	void enterFallsBackToTheNearestButtonBelowThatIsNotNegative() throws Exception {
		// Help lies above the box and Cancel below it is negative, so Go, the next button below,
		// is pressed.
		assertEquals("pressed: Go", pressed("form Login", "button Help", "box Password", "button Cancel", "button Go", "enter"));
	}
}
