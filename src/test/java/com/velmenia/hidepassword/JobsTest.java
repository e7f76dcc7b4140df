package com.velmenia.hidepassword;

import static com.velmenia.hidepassword.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** One test a job, each through the stand-in game with the mod loaded. */
class JobsTest {
	/**
	 * The password box ends up holding hunter2, which has seven characters, hence the seven stars
	 * expected wherever it is masked.
	 */
	static final String[] LOGIN_FORM = {"form Login", "box Password", "type hunter2", "button Log in"};

	/**
	 * Copies first and then more into a new array, so a 4-element form plus "render" gives 5
	 * elements in that order.
	 */
	static String[] with(String[] first, String... more) {
		String[] all = new String[first.length + more.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(more, 0, all, first.length, more.length);
		return all;
	}

	@Test
	void loadWritesEveryDefault() throws Exception {
		// With null no config file exists, so the run itself must create the file holding every
		// key.
		Game game = new Game(null);
		game.run();
		String config = Files.readString(game.config());
		// Each key, and some default values, including a default command and default phrases, is
		// checked as a plain substring of the written JSON.
		for (String key : new String[] {"enableChatCommandMasking", "enableGuiPasswordFieldMasking", "protectCommandHistory",
				"protectClipboard", "protectNarration", "reduceCommandSuggestionsForSensitiveCommands", "\"maskCharacter\": \"*\"",
				"\"/login\"", "\"пароль\"", "\"войти\"", "\"server address\""}) {
			assertTrue(config.contains(key), key);
		}
	}

	@Test
	void chatCommandsAreMasked() throws Exception {
		String out = play(null, "chat", "type /login hunter2", "render");
		assertTrue(out.contains("text \"/login *******\""), out);
		// hunter2 must be absent from the whole output, not just from the masked line.
		assertFalse(out.contains("hunter2"), out);
		out = play("{\"enableChatCommandMasking\": false}", "chat", "type /login hunter2", "render");
		assertTrue(out.contains("text \"/login hunter2\""), out);
	}

	@Test
	void passwordFieldsAreMasked() throws Exception {
		// Three forms in one run: only the login form's box is masked, while the server-address
		// box and the unrelated Shipping box print their text.
		String out = play(null, with(LOGIN_FORM, "render", "form Add Server", "box Server Address", "type mc.example.org", "render",
				"form Shipping", "box Item", "type apple", "render"));
		assertTrue(out.contains("text \"*******\""), out);
		assertFalse(out.contains("hunter2"), out);
		assertTrue(out.contains("text \"mc.example.org\""), out);
		assertTrue(out.contains("text \"apple\""), out);
		out = play("{\"enableGuiPasswordFieldMasking\": false}", with(LOGIN_FORM, "render"));
		assertTrue(out.contains("text \"hunter2\""), out);
	}

	@Test
	void inlineToggleRevealsAndHides() throws Exception {
		// The toggle of the 200 px box at (60,40) spans x 208-256, y 42-58.
		String out = play(null, with(LOGIN_FORM, "render", "click 230 50", "render", "click 230 50", "render",
				"form Add Server", "box Server Address", "render"));
		// Four title lines give frames 1 to 4: masked with "Показ", revealed with "Скрыть", masked
		// again after the second click, and the Add Server form with neither label.
		String[] frames = out.split("text \"(Login|Add Server)\"");
		assertTrue(frames[1].contains("text \"*******\"") && frames[1].contains("text \"Показ\""), frames[1]);
		assertTrue(frames[2].contains("text \"hunter2\"") && frames[2].contains("text \"Скрыть\""), frames[2]);
		assertTrue(frames[3].contains("text \"*******\"") && frames[3].contains("text \"Показ\""), frames[3]);
		assertFalse(frames[4].contains("Показ") || frames[4].contains("Скрыть"), frames[4]);
	}

	@Test
	void eyeButtonTogglesOnTitleAndMultiplayerOnly() throws Exception {
		// The click at 10,10 on the title screen flips the eye button, and the multiplayer frame
		// still shows the flipped state. The third frame, on the Login form, has no eye button
		// text at all.
		String out = play(null, "title", "render 10 10", "click 10 10", "multiplayer", "render 10 10", "form Login", "render 10 10");
		String[] frames = out.split("text \"(Title Screen|Play Multiplayer|Login)\"");
		assertTrue(frames[1].contains("text \"Пароль: скрыт\" at 29,12") && frames[1].contains("Сейчас пароль СКРЫТ"), frames[1]);
		assertTrue(frames[2].contains("text \"Пароль: виден\" at 29,12") && frames[2].contains("Сейчас пароль ВИДЕН"), frames[2]);
		assertFalse(frames[3].contains("Пароль"), frames[3]);
	}

	@Test
	void enterPressesTheLoginButton() throws Exception {
		// Log in wins even though Back is added first. The second run shows that a form without
		// login text presses nothing on Enter.
		String out = play(null, "form Login", "box Password", "button Back", "button Log in", "type hunter2", "enter");
		assertTrue(out.contains("pressed: Log in") && !out.contains("pressed: Back"), out);
		out = play(null, "form Add Server", "box Server Address", "button Done", "enter");
		assertFalse(out.contains("pressed"), out);
	}

	@Test
	void copyPutsMaskOnTheClipboard() throws Exception {
		// A copy before the toggle gives the mask; after the click at 230,50 reveals the field,
		// the copy gives the real text.
		String out = play(null, with(LOGIN_FORM, "copy", "click 230 50", "copy"));
		assertTrue(out.contains("clipboard: *******\n") && out.contains("clipboard: hunter2\n"), out);
		out = play("{\"protectClipboard\": false}", with(LOGIN_FORM, "copy"));
		assertTrue(out.contains("clipboard: hunter2\n"), out);
	}

	@Test
	void narrationReadsTheMask() throws Exception {
		String out = play(null, with(LOGIN_FORM, "narrate", "click 230 50", "narrate"));
		assertTrue(out.contains("narrator: Password edit box: *******\n") && out.contains("narrator: Password edit box: hunter2\n"), out);
		out = play("{\"protectNarration\": false}", with(LOGIN_FORM, "narrate"));
		// With narration unprotected the run prints exactly this one line, since nothing is
		// rendered.
		assertEquals("narrator: Password edit box: hunter2", out.strip());
	}

	@Test
	void historyKeepsPasswordCommandsMasked() throws Exception {
		String out = play(null, "chat", "type /login hunter2", "enter", "chat", "type hi", "enter", "history");
		assertTrue(out.contains("server received: /login hunter2\n"), out);
		// The server gets the command as typed, while the history holds the masked form followed
		// by "hi" in send order.
		assertTrue(out.contains("history: /login *******\nhistory: hi\n"), out);
		out = play("{\"protectCommandHistory\": false}", "chat", "type /login hunter2", "enter", "history");
		assertTrue(out.contains("history: /login hunter2\n"), out);
	}

	@Test
	void suggestionsStopForPasswordCommands() throws Exception {
		// The second type appends " hunter2" to "/login". The first frame keeps the usage marker
		// because /login alone has no argument; the second shows neither the marker nor the
		// password.
		String[] frames = play(null, "chat", "type /login", "render", "type  hunter2", "render").split("text \"Chat\"");
		assertTrue(frames[1].contains("text \"/login<--[HERE]\""), frames[1]);
		assertFalse(frames[2].contains("<--[HERE]") || frames[2].contains("hunter2"), frames[2]);
		String out = play("{\"reduceCommandSuggestionsForSensitiveCommands\": false}", "chat", "type /login hunter2", "render");
		assertTrue(out.contains("text \"/login hunter2<--[HERE]\""), out);
	}
}
