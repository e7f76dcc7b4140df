package com.velmenia.hidepassword;

import static com.velmenia.hidepassword.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PasswordMaskerTest {
	@Test
	void onlyConfiguredCommandsWithAnArgumentAreMasked() throws Exception {
		String out = play(null, "chat", "type /LOGIN a b", "render", "chat", "type /logins x", "render", "chat", "type /login ", "render",
				"chat", "type hello /login x", "render", "chat", "type /reg  ab\tcd", "render");
		// Matching ignores case.
		assertTrue(out.contains("text \"/LOGIN * *\""), out);
		// Matching needs the whole command word, so /logins stays plain.
		assertTrue(out.contains("text \"/logins x\""), out);
		// Matching needs an argument after the command, so "/login " with only a space stays
		// plain.
		assertTrue(out.contains("text \"/login \""), out);
		// The command must start the line.
		assertTrue(out.contains("text \"hello /login x\""), out);
		// Each non-whitespace run is masked character by character while spaces and tabs stay, so
		// "ab\tcd" becomes "**\t**".
		assertTrue(out.contains("text \"/reg  **\t**\""), out);
		// Only the two masked commands offer the reveal toggle.
		assertEquals(2, out.split("Показ", -1).length - 1, out);
	}

	@Test
	void fieldsCountAsPasswordFieldsByWhatTheScreenSays() throws Exception {
		// Login text, the focus and being the only box add up; a second box or an exclusion phrase spoil it.
		String out = play(null, "form Account", "box Name", "type alice", "render",
				"form Account search", "box Name", "type bob", "render",
				"form Account", "box Name", "type carol", "box Nickname", "type dave", "render",
				"form Options", "box Name", "type erin", "render");
		// alice has five letters, so the one masked box prints five stars.
		assertTrue(out.contains("text \"*****\""), out);
		assertFalse(out.contains("alice"), out);
		for (String plain : new String[] {"bob", "carol", "dave", "erin"}) {
			assertTrue(out.contains("text \"" + plain + "\""), out);
		}
	}
}
