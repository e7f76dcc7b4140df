package com.velmenia.hidepassword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class HidePasswordConfigTest {
	@Test
	void commandsAreNormalisedAndOneMaskCharIsUsed() throws Exception {
		// The entry " Secret " still matches /SECRET, and /login stays plain, so the list replaces
		// the defaults. The null and empty entries do not get in the way. Only the first character
		// of "#!" masks, so "ab" becomes "##", yet the file keeps "#!" and gains the missing keys.
		Game game = new Game("{\"authenticationCommands\": [\" Secret \", null, \"\"], \"maskCharacter\": \"#!\"}");
		String out = game.run("chat", "type /SECRET ab", "render", "chat", "type /login ab", "render");
		assertTrue(out.contains("text \"/SECRET ##\"") && out.contains("text \"/login ab\""), out);
		String config = Files.readString(game.config());
		assertTrue(config.contains("\"maskCharacter\": \"#!\"") && config.contains("\"protectNarration\": true"), config);
	}

	@Test
	void nullListsAndAnEmptyMaskGetTheDefaults() throws Exception {
		// A null phrase list and an empty mask fall back to the defaults, both when masking (seven
		// stars for hunter2) and in the rewritten file.
		Game game = new Game("{\"passwordScreenPhrases\": null, \"maskCharacter\": \"\"}");
		String out = game.run(JobsTest.with(JobsTest.LOGIN_FORM, "render"));
		assertTrue(out.contains("text \"*******\""), out);
		String config = Files.readString(game.config());
		assertTrue(config.contains("\"maskCharacter\": \"*\"") && config.contains("\"пароль\""), config);
	}

	@Test
	void aBrokenFileGivesDefaultsAndIsLeftAsItIs() throws Exception {
		// JSON that does not parse is not overwritten, but the defaults still apply, so the /login
		// argument is masked.
		Game game = new Game("{broken");
		String out = game.run("chat", "type /login ab", "render");
		assertTrue(out.contains("text \"/login **\""), out);
		assertEquals("{broken", Files.readString(game.config()));
	}

	@Test
	void anEditedFileIsReadAgainWithinASecond() throws Exception {
		// This resolves against the test JVM's own working directory, not a game directory under
		// target/.
		Path file = FabricLoader.getInstance().getConfigDir().resolve("hidepassword.json");
		Files.deleteIfExists(file);
		assertEquals("*", HidePasswordConfig.get().maskGlyph());
		Files.writeString(file, "{\"maskCharacter\": \"#\"}");
		// 1100 ms leaves 100 ms spare beyond the one second within which an edit must be seen.
		Thread.sleep(1100);
		assertEquals("#", HidePasswordConfig.get().maskGlyph());
	}
}
